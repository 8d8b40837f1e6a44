/*
 * Asks a yes/no/cancel style question in a dialog with an icon, a word-wrapped message and a row
 * of buttons. The answer is left in the package-visible result field as a JOptionPane constant,
 * and the options argument decides whether the No button appears. Every button handler and the
 * close box set result and only hide the dialog; none of them dispose it. For a modal dialog,
 * setVisible(true) returns once a handler hides it, so the caller can read result right after.
 */
package zenvedex;

import com.borland.jbcl.layout.VerticalFlowLayout;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ShowOptionsDlg extends JDialog {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",
                                                                         LocaleManager.getLocale());
    private String msg = null;
    /**
     * Compared only with JOptionPane.YES_NO_CANCEL_OPTION in jbInit; any other value leaves out
     * the No button.
     */
    private int options = 0;
    /**
     * Starts as NO_OPTION and keeps that value only if the dialog is hidden without any of the
     * three handlers running.
     */
    int result = JOptionPane.NO_OPTION;
    /**
     * Kept as a field, unlike No and Cancel, because processWindowEvent needs it to set focus; it
     * must stay below res since its label is read from the bundle during field initialisation.
     */
    private DbaButton yesButton = new DbaButton(new Dimension(100, 24), res.getString("Yes"), 'Y',
                                                DBAImageResource.getResource(this.getClass(),
                                                                             "/dbautimages/ok.gif"),
                                                new ReflectionAction(this,
                                                                     "yesButtonActionPerformed"));

    public ShowOptionsDlg(Frame frame, String title, boolean modal, String msg, int options) {
        super(frame, title, modal);
        this.msg = msg;
        this.options = options;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowOptionsDlg(JDialog comp, String title, boolean modal, String msg, int options) {
        super(comp, title, modal);
        this.msg = msg;
        this.options = options;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The fixed title "Options" is not taken from the resource bundle, so it is not localised.
     */
    public ShowOptionsDlg(Frame frame, String msg, int options) {
        super(frame);
        setModal(true);
        this.msg = msg;
        this.options = options;
        setTitle("Options");
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowOptionsDlg(JDialog comp, String msg, int options) {
        super(comp);
        setModal(true);
        this.msg = msg;
        this.options = options;
        setTitle("Options");
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On WINDOW_OPENED focus goes to Yes, so Yes is the button the first key input reaches.
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
            yesButton.requestFocus();
    }

    void jbInit() throws Exception {
        this.setName("ShowOptionDialog");
        // Turning off the default close lets the listener below treat the close box exactly like
        // Cancel, so result becomes CANCEL_OPTION instead of staying NO_OPTION.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    Cancel_Button_actionPerformed(null);
                }
            });
        JPanel panel1 = new JPanel(new BorderLayout(5, 5));
        JPanel jPanel1 = new JPanel(new BorderLayout(5, 5));
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel jPanel3 = new JPanel(new VerticalFlowLayout(1));
        JLabel jLabel1 =
            new JLabel(DBAImageResource.getResource(this.getClass(), "/dbautimages/information.gif"));
        JScrollPane jScrollPane1 = new JScrollPane();
        JTextArea MessageArea = new JTextArea();
        DbaButton NO_Button = new DbaButton(new Dimension(100, 24), res.getString("No"), 'N',
                                            DBAImageResource.getResource(this.getClass(),
                                                                         "/dbautimages/none.gif"),
                                            new ReflectionAction(this, "NO_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"),
                                                                        'C', DBAImageResource.getResource(this.getClass(),
                                                                                                          "/dbautimages/cancel.gif"),
                                                new ReflectionAction(this,
                                                                     "Cancel_Button_actionPerformed"));
      // The text area is read-only and takes the look-and-feel background when one is defined, so
      // it reads as a label rather than an input.
      MessageArea.setEditable(false);
      MessageArea.setOpaque(true);
      Color background = UIManager.getColor("background");
      if (background != null)
          MessageArea.setBackground(new Color(background.getRGB()));
        MessageArea.setText(msg);
        MessageArea.setBorder(BorderFactory.createEmptyBorder());
        MessageArea.setWrapStyleWord(true);
        MessageArea.setLineWrap(true);
        yesButton.setName("YesButton");
        NO_Button.setName("NOButton");
        Cancel_Button.setName("CancelButton");
        jPanel2.add(yesButton, null);
        // For example, YES_NO_CANCEL_OPTION shows Yes, No and Cancel, while YES_NO_OPTION or
        // OK_CANCEL_OPTION shows only Yes and Cancel, so no button press can then produce
        // NO_OPTION.
        if (options == JOptionPane.YES_NO_CANCEL_OPTION) {
            jPanel2.add(NO_Button, null);
        }
        jPanel2.add(Cancel_Button, null);
        jScrollPane1.setBorder(null);
        jScrollPane1.getViewport().add(MessageArea, null);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        panel1.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        // The 400 by 120 preferred size fixes the packed size; longer messages wrap and scroll
        // inside the centre area.
        panel1.setPreferredSize(new Dimension(400, 120));
        panel1.add(jLabel1, BorderLayout.WEST);
        panel1.add(jPanel2, BorderLayout.SOUTH);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add(panel1);
    }

    /**
     * Hiding without disposing keeps the dialog reusable; the caller reads result after setVisible
     * returns.
     */
    public void yesButtonActionPerformed(ActionEvent e) {
        result = JOptionPane.YES_OPTION;
        this.setVisible(false);
    }

    public void NO_Button_actionPerformed(ActionEvent e) {
        result = JOptionPane.NO_OPTION;
        this.setVisible(false);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }
}
