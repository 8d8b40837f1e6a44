/*
 * Shows a warning message with Retry and Cancel buttons and records the choice in the
 * package-visible result field as a JOptionPane constant. Components are placed by an XYLayout at
 * fixed pixel positions inside a 395 by 133 panel. Retry sets YES_OPTION and Cancel sets
 * CANCEL_OPTION. Both only hide the dialog, so a caller of a modal instance reads result after
 * setVisible(true) returns. Focus starts on Retry when the window opens.
 */
package zenvedex;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ShowRetryOptionsDlg extends JDialog {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",
                                                                         LocaleManager.getLocale());
    private String msg = null;
    private int options = 0;
    /**
     * Keeps NO_OPTION when the dialog is closed from the title bar, because JDialog's default
     * close operation only hides it and no listener changes result.
     */
    int result = JOptionPane.NO_OPTION;
    /**
     * Labelled Retry but wired to OK_Button_actionPerformed by name, so a press is reported as
     * YES_OPTION; res must be declared above it because the label is read during field
     * initialisation.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("Retry"), 'R',
                                                DBAImageResource.getResource(this.getClass(),
                                                "/svrmgrimages/database.gif"),
                                                new ReflectionAction(this,
                                                                     "OK_Button_actionPerformed"));

    public ShowRetryOptionsDlg(Frame frame, String title, boolean modal, String msg, int options) {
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

    public ShowRetryOptionsDlg(JDialog comp, String title, boolean modal, String msg, int options) {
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
     * Starts untitled and non-modal, then forces modality; jbInit sets no title, so this dialog
     * has none.
     */
    public ShowRetryOptionsDlg(Frame frame, String msg, int options) {
        super(frame);
        setModal(true);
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

    public ShowRetryOptionsDlg(JDialog comp, String msg, int options) {
        super(comp);
        setModal(true);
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

    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
            OK_Button.requestFocus();
    }

    void jbInit() throws Exception {
        JPanel panel1 = new JPanel();
        XYLayout xYLayout1 = new XYLayout();
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JTextPane MessageArea = new JTextPane();
        DbaButton NO_Button = new DbaButton(new Dimension(100, 24), res.getString("No"), 'N',
                                            DBAImageResource.getResource(this.getClass(),
                                                                         "/dbautimages/none.gif"),
                                            new ReflectionAction(this, "NO_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"),
                                                                        'C', DBAImageResource.getResource(this.getClass(),
                                                                                                          "/dbautimages/cancel.gif"),
                                                new ReflectionAction(this,
                                                                     "Cancel_Button_actionPerformed"));
        JPanel jPanel3 = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
        JPanel jPanel4 = new JPanel();
        BorderLayout borderLayout2 = new BorderLayout();
        JPanel jPanel5 = new JPanel();
        panel1.setLayout(xYLayout1);
        jPanel1.setLayout(new BorderLayout(5, 5));
        // The 45 by 35 preferred size reserves a fixed slot west of the message for the warning
        // icon.
        jLabel1.setPreferredSize(new Dimension(45, 35));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(DBAImageResource.getResource(this.getClass(),
                                                     "/dbautimages/warning.gif"));
        MessageArea.setBackground(UIManager.getColor(new UIManager()));
        MessageArea.setBorder(null);
        // The text pane is read-only and borderless, so the message looks like plain text inside
        // its scroll pane.
        MessageArea.setEditable(false);
        jPanel3.setLayout(new BorderLayout());
        jPanel1.setPreferredSize(new Dimension(320, 95));
        jPanel3.setPreferredSize(new Dimension(390, 100));
        jScrollPane2.setBorder(null);
        jPanel4.setLayout(borderLayout2);
        // An empty 10 by 24 panel above the scroll pane pushes the message 24 pixels down from the
        // top of jPanel1.
        jPanel5.setPreferredSize(new Dimension(10, 24));
        panel1.setPreferredSize(new Dimension(395, 133));
        this.getContentPane().add(panel1);
        jPanel1.add(jLabel1, BorderLayout.WEST);
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jScrollPane2.getViewport().add(MessageArea, null);
        // Only Retry and Cancel go into the button row, so a button press leaves result at
        // YES_OPTION or CANCEL_OPTION.
        jPanel2.add(OK_Button, null);
        jPanel2.add(Cancel_Button, null);
        MessageArea.setText(msg);
        // jPanel1 is placed at (5, 5) with width 383 and the button row at (5, 100) with width
        // 390; the 100 equals 5 plus jPanel1's preferred height of 95.
        panel1.add(jPanel1, new XYConstraints(5, 5, 383, -1));
        panel1.add(jPanel2, new XYConstraints(5, 100, 390, -1));
        MessageArea.setFont(MessageArea.getFont());
    }

    /**
     * Only hides the dialog, so it can be shown again and its result read; nothing here disposes
     * it.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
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
