/*
 * Modal confirmation dialog that asks whether to rebuild the IVF text index named by the caller,
 * and lets the user choose an incremental or a full rebuild. The constructor builds the whole
 * layout once. OK and Cancel only hide the dialog, so the caller reads the package-visible result
 * and fullrb fields after the modal call returns. The two radio buttons share a ButtonGroup and
 * incremental starts selected, so exactly one option is always chosen.
 */
package dalravia.IVFTextIndex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RebuildIVFTextIndexDlg extends JDialog {

  /**
   * Kept as a field, unlike the incremental button, because OK reads its state. Field initializers
   * run before the constructor body, so DbFrame.frame must already exist when this dialog is
   * created.
   */
  private JRadioButton full = new JRadioButton(DbFrame.frame.res.getString("Full_rebuild"));
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  private String name = null;
  /**
   * Set true only by OK and reset to false by Cancel; callers test it once the modal dialog has
   * been hidden.
   */
  boolean result = false;
  /**
   * Written only by OK, so Cancel leaves whatever value it had before; read it only when result is
   * true.
   */
  boolean fullrb = false;

  private DbaButton OK_Button = new DbaButton(new Dimension(100, 24),
                                              DbFrame.frame.res.getString("OK"), 'O',
                                              DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                                              new ReflectionAction(this, "OK_Button_actionPerformed"));

  /**
   * Builds the components and packs them to their preferred sizes. Any exception during layout is
   * printed and the dialog object is still returned, possibly only partly built.
   */
  public RebuildIVFTextIndexDlg(Frame frame, String title, boolean modal, String name) {
    super(frame, title, modal);
    this.name = name;
    try {
      jbInit();
      pack();
      setResizable(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Always modal, with no owner frame and an empty title.
   */
  public RebuildIVFTextIndexDlg(String name) {
    this( null, "", true, name);
  }

  @Override
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_OPENED) {
      OK_Button.requestFocus();
    }
  }

  void jbInit() throws Exception {
    this.setName("RebuildIVFTextIndexDialog");
    OK_Button.setName("OKButton");
    JPanel panel1 = new JPanel(new BorderLayout( 10, 10 ));
    JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel content = new JPanel(new BorderLayout());
    JPanel option = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
    panel1.setBorder(BorderFactory.createEmptyBorder(5,10,0,10));
    getContentPane().add(panel1);
    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
                                            DbFrame.frame.res.getString("Cancel"), 'C',
                                            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                                            new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    HelpButton Help_Button = new HelpButton();
    JRadioButton incremental = new JRadioButton(DbFrame.frame.res.getString("Incremental_rebuild"));
    option.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134,134,134)),DbFrame.frame.res.getString("Rebuild_Option")),BorderFactory.createEmptyBorder(5,5,5,5)));

    buttonpanel.add(OK_Button);
    buttonpanel.add(Cancel_Button);
    buttonpanel.add(Help_Button);
    ButtonGroup bg = new ButtonGroup();
    bg.add(full);
    bg.add(incremental);
    option.add(incremental);
    option.add(full);

    content.setBorder(BorderFactory.createEmptyBorder(10,5,10,10));
    JTextArea ta = GuiUt.getDescriptionJTextArea();
    // Substitutes the index name into the localized question and appends " ?" to it.
    ta.setText(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("Do_you_want_to_rebuild_ivf_text_index"), name) + " ?");
    ta.setLineWrap(true);
    // Word-boundary wrapping is used only when LocaleManager reports language choice 0; otherwise
    // long lines break at any character.
    ta.setWrapStyleWord(LocaleManager.getLanguageChoice()==0);
    ta.setPreferredSize(new Dimension(300,100));
    ta.setEditable(false);
    content.add(ta, BorderLayout.NORTH);
    content.add(option, BorderLayout.CENTER);
    // Incremental is the default, so pressing OK without touching the options leaves fullrb false.
    incremental.setSelected(true);
    DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "ivf_TextIndex_Rebuild_Index", null);
    panel1.add(buttonpanel, BorderLayout.SOUTH);
    panel1.add(content, BorderLayout.CENTER);
    panel1.add(new JLabel(DBAImageResource.getResource(getClass(), "/dbautimages/information.gif")), BorderLayout.WEST);
  }

  public void OK_Button_actionPerformed(ActionEvent e) {
    result = true;
    // The selection is captured before hiding, because the caller reads fullrb only after the
    // dialog closes.
    fullrb = full.isSelected();
    setVisible(false);
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    result = false;
    setVisible(false);
  }
}
