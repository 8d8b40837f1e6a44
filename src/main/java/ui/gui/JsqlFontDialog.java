/*
 * Shows a modal picker with family, style and size lists plus a preview field, preselecting the
 * entries that match the font passed in. Each selection change builds a font from the three
 * current selections and applies it to the preview. OK builds the font the same way and stores it,
 * while Cancel or closing the window stores null. showDialog builds the dialog, centers it on the
 * parent, blocks on setVisible until one of those handlers hides it, and then returns getFont().
 */
package ui.gui;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * the dialog that be used to select font family / size
 *
 */
public class JsqlFontDialog extends JDialog {
  /**
   * Display names for the four styles. init, listValueChanged and okButtonActionPerformed map them
   * to and from Font style bits by exact string match, so an edit here must be mirrored in all
   * three places.
   */
  private static final String[] styleValue = {
          "Regular", "Italic", "Bold", "Blod Italic"
  };
  /**
   * Sizes are held as strings. init preselects the initial size by its decimal text, so a font of
   * size 15 leaves no size selected because "15" is absent.
   */
  private static final String[] sizeValue = {
          "6", "7", "8", "9",
          "10", "11", "12", "13", "14", "16",
          "18", "20", "22", "24", "26", "28",
          "32", "36", "40", "48",
          "56", "64", "72"
  };

  /**
   * Font handed to the constructor. It seeds the selections and the preview, and it is the
   * fallback when a chosen combination cannot be built.
   */
  private Font initFont = null;
  /**
   * Result read by getFont. It is null until a selection changes or OK is pressed, then holds the
   * last built font, and becomes null again after Cancel.
   */
  private Font font = null;


  private JLabel familyLabel = new JLabel("Family:");
  private JList familyList = null;


  private JLabel styleLabel = new JLabel("Style:");
  private JList styleList = new JList(styleValue);


  private JLabel sizeLabel = new JLabel("Size:");
  private JList sizeList = new JList(sizeValue);;


  private JLabel previewLabel = new JLabel("Preview:");
  private JTextField previewTextField = new JTextField();


  /**
   * The handler is named by a string here, so renaming okButtonActionPerformed means changing this
   * text too.
   */
  private DbaButton okButton = new DbaButton(new Dimension(100, 24),
          "OK", 'O',
          DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
          new ReflectionAction( this, "okButtonActionPerformed"));

  private DbaButton cancelButton = new DbaButton(new Dimension(100, 24),
          "Cancel", 'C',
          DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
          new ReflectionAction( this, "cancelButtonActionPerformed"));

  /**
   * @param font Initialization font data
   */
  public JsqlFontDialog(JFrame parent, Font font) {
    super(parent);
    this.initFont = font;
    // init reads initFont, so the field must be assigned first, and a null font would fail inside
    // init.
    init();
  }

  /**
   * Initialize components of this dialog
   */
  private void init() {
    // Closing from the title bar does nothing by itself. The listener below routes it through the
    // Cancel handler, so font becomes null exactly as with the button.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancelButtonActionPerformed(null);
      }
    });

    // Families come from the local graphics environment, so the list differs between machines. If
    // the initial family is absent, no family is selected.
    String[] fNames = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getAvailableFontFamilyNames();
    familyList = new JList(fNames);

    JPanel centerPanel = new JPanel(new BorderLayout());

    JPanel familyPanel = new JPanel(new BorderLayout());
    familyPanel.add(familyLabel, BorderLayout.NORTH);
    JScrollPane fms = new JScrollPane();
    fms.getViewport().add(familyList);
    familyPanel.add(fms, BorderLayout.CENTER);
    familyPanel.add(new JPanel(), BorderLayout.WEST);
    familyPanel.add(new JPanel(), BorderLayout.EAST);

    JPanel stylePanel = new JPanel(new BorderLayout());
    stylePanel.add(styleLabel, BorderLayout.NORTH);
    JScrollPane sys = new JScrollPane();
    sys.getViewport().add(styleList);
    stylePanel.add(sys, BorderLayout.CENTER);
    stylePanel.add(new JPanel(), BorderLayout.WEST);
    stylePanel.add(new JPanel(), BorderLayout.EAST);

    JPanel sizePanel = new JPanel(new BorderLayout());
    sizePanel.add(sizeLabel, BorderLayout.NORTH);
    JScrollPane szs = new JScrollPane();
    szs.getViewport().add(sizeList);
    sizePanel.add(szs, BorderLayout.CENTER);
    sizePanel.add(new JPanel(), BorderLayout.WEST);
    sizePanel.add(new JPanel(), BorderLayout.EAST);

    // Family, style and size columns sit west, center and east. The empty panels only add margins.
    centerPanel.add(familyPanel, BorderLayout.WEST);
    centerPanel.add(stylePanel, BorderLayout.CENTER);
    centerPanel.add(sizePanel, BorderLayout.EAST);
    centerPanel.add(new JPanel(), BorderLayout.NORTH);
    centerPanel.add(new JPanel(), BorderLayout.SOUTH);

    JPanel previewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    previewPanel.add(previewLabel);

    JPanel previewPanel2 = new JPanel(new BorderLayout());
    previewPanel2.add(previewPanel, BorderLayout.NORTH);
    previewPanel2.add(previewTextField);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(previewPanel2, BorderLayout.CENTER);
    southPanel.add(buttonPanel, BorderLayout.SOUTH);

    this.setLayout(new BorderLayout());
    this.add(centerPanel, BorderLayout.CENTER);
    this.add(southPanel, BorderLayout.SOUTH);

    setTitle("Font");
    // Because the dialog is modal, the setVisible(true) call in showDialog does not return until a
    // handler hides the dialog.
    setModal(true);
    setSize(480, 300);
    setResizable(false);

    //familyList
    familyList.setSelectedValue(initFont.getFamily(), true);
    familyList.setVisibleRowCount(10);
    familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    familyList.setAutoscrolls(true);
    // Scrolls the list so the preselected family is visible when the dialog opens.
    familyList.ensureIndexIsVisible(familyList.getSelectedIndex());
    // Each list gets its listener only after its own preselection, so preselecting does not call
    // listValueChanged. The preview keeps initFont until the user changes something.
    familyList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listValueChanged(e);
      }
    });
    // Double-clicking a family accepts the dialog like OK; the style and size lists do the same.
    familyList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          okButtonActionPerformed(null);
        }
      }
    });

    //styleList
    styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Maps the style bits back to a display name; Font.BOLD + Font.ITALIC equals 3, the combined
    // bold-italic value. If no branch matches, initStyle stays null and no style is preselected.
    int style = initFont.getStyle();
    String initStyle = null;
    if (style == Font.PLAIN) {
      initStyle = "Regular";
    }
    else if (style == Font.ITALIC) {
      initStyle = "Italic";
    }
    else if (style == Font.BOLD) {
      initStyle = "Bold";
    }
    else if (style == Font.BOLD + Font.ITALIC) {
      initStyle = "Blod Italic";
    }

    styleList.setSelectedValue(initStyle, true);
    styleList.setVisibleRowCount(10);
    styleList.setAutoscrolls(true);
    styleList.ensureIndexIsVisible(styleList.getSelectedIndex());
    styleList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listValueChanged(e);
      }
    });
    styleList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          okButtonActionPerformed(null);
        }
      }
    });


    //sizeList
    sizeList.setSelectedValue(initFont.getSize() + "", true);
    sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sizeList.setVisibleRowCount(10);
    sizeList.setAutoscrolls(true);
    sizeList.ensureIndexIsVisible(sizeList.getSelectedIndex());
    sizeList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listValueChanged(e);
      }
    });
    sizeList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          okButtonActionPerformed(null);
        }
      }
    });

    //previewTextField
    previewTextField.setFont(initFont);
    previewTextField.setText("How about this font?");

    setNames();
  }

  /**
   * set names for unit tester
   */
  private void setNames() {
    this.setName("FontDialog");
    familyList.setName("FamilyList");
    styleList.setName("StyleList");
    sizeList.setName("SizeList");
    previewTextField.setName("PreviewTextField");
    okButton.setName("OKButton");
    cancelButton.setName("CancelButton");
  }

  /**
   * Builds a font from the three current selections for the preview. The style text maps to PLAIN,
   * ITALIC, BOLD or BOLD+ITALIC, and an unmatched name keeps 0, which is Font.PLAIN. For example,
   * "Bold" and "14" give new Font(family, Font.BOLD, 14). If the size text is null or not a
   * number, parseInt throws and the catch falls back to initFont.
   */
  private void listValueChanged(ListSelectionEvent e) {
    String f = (String) familyList.getSelectedValue();
    String style = (String) styleList.getSelectedValue();
    String size = (String) sizeList.getSelectedValue();

    int s = 0;
    if (style.equals("Regular")) {
      s = Font.PLAIN;
    }
    else if (style.equals("Italic")) {
      s = Font.ITALIC;
    }
    else if (style.equals("Bold")) {
      s = Font.BOLD;
    }
    else if (style.equals("Blod Italic")) {
      s = Font.BOLD + Font.ITALIC;
    }
    try {
      font = new Font(f, s, Integer.parseInt(size));
    }
    catch (Exception ex) {
      font = initFont;
    }

    // validate re-lays out the field and the dialog so the metrics of the new font take effect.
    previewTextField.setFont(font);
    previewTextField.validate();
    this.validate();
  }

  /**
   * Builds the font the same way as listValueChanged, so OK stores the current selections even
   * when none was changed. It then hides and disposes the dialog, which lets showDialog return.
   */
  public void okButtonActionPerformed(ActionEvent e) {
    String f = (String) familyList.getSelectedValue();
    String style = (String) styleList.getSelectedValue();
    String size = (String) sizeList.getSelectedValue();

    int s = 0;
    if (style.equals("Regular")) {
      s = Font.PLAIN;
    }
    else if (style.equals("Italic")) {
      s = Font.ITALIC;
    }
    else if (style.equals("Bold")) {
      s = Font.BOLD;
    }
    else if (style.equals("Blod Italic")) {
      s = Font.BOLD + Font.ITALIC;
    }
    try {
      font = new Font(f, s, Integer.parseInt(size));
    }
    catch (Exception ex) {
      font = initFont;
    }

    setVisible(false);
    this.dispose();
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    // Clearing font makes getFont and showDialog return null, signalling that no font was chosen.
    font = null;
    setVisible(false);
    this.dispose();
  }

  /**
   * Overrides Component.getFont, so callers get the chosen font rather than the dialog's own
   * component font.
   */
  public Font getFont() {
    return font;
  }

  /**
   * Returns the font chosen with OK, or null after Cancel or closing the window. initFont must not
   * be null because init reads it.
   */
  public static Font showDialog(JFrame parent, String title, Font initFont) {
    JsqlFontDialog dlg = new JsqlFontDialog(parent, initFont);
    GuiUt.setCenterLocation(parent, dlg);
    dlg.setVisible(true);
    return dlg.getFont();
  }
}
