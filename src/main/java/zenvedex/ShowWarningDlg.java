/*
 * Shows a message in a read-only text area next to an icon, with a single OK button, placed at
 * fixed pixel positions through XYLayout. The field result starts at 1 and is set to 0 only by the
 * OK handler, so a caller reads it after the dialog returns to tell whether OK was pressed. Every
 * constructor stores its arguments, then calls jbInit, packs the window and locks its size.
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ShowWarningDlg extends JDialog {


    /**
     * res must be declared before OK_Button, whose label reads it during field initialization.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());

    private String msg = null;

    private int options = 0;

    /**
     * Package-private so that callers in this package can read it. A value of 1 means the dialog
     * ended without OK, for example when it was closed from the title bar.
     */
    int result = 1;


    private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource
            .getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));

    /**
     * Build failures from jbInit are printed and swallowed, so a dialog object is still returned.
     */
    public ShowWarningDlg(Frame frame, String title, boolean modal, String msg, int options) {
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

    public ShowWarningDlg(JDialog comp, String title, boolean modal, String msg, int options) {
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
     * This form has no title and is always modal.
     */
    public ShowWarningDlg(Frame frame, String msg, int options) {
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

    public ShowWarningDlg(JDialog comp, String msg, int options) {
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

    /**
     * Focus moves to OK once, when the window first opens.
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            OK_Button.requestFocus();
        }
    }

    void jbInit() throws Exception {

        setName("ShowWarningDialog");

        OK_Button.setName("OKButton");

        JPanel panel1 = new JPanel();
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JTextArea MessageArea = new JTextArea();
        JPanel jPanel3 = new JPanel();
        JScrollPane jScrollPane2 = new JScrollPane();
        JPanel jPanel4 = new JPanel();
        JPanel jPanel5 = new JPanel();

        // XYLayout places the two child panels at absolute coordinates inside panel1, which has a
        // fixed size of 395 by 133.
        panel1.setLayout(new XYLayout());

        jPanel1.setLayout(new BorderLayout(5, 5));
        jLabel1.setPreferredSize(new Dimension(45, 35));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/information.gif"));

        // With no line wrap set, long lines scroll sideways in the scroll pane instead of
        // wrapping.
        MessageArea.setOpaque(true);
        Color background = UIManager.getColor("background");
        if (background != null)
            MessageArea.setBackground(new Color(background.getRGB()));
        MessageArea.setBorder(null);
        MessageArea.setEditable(false);

        jPanel3.setLayout(new BorderLayout());

        // The message panel is 95 pixels high and placed at y=5, so it ends at y=100, exactly
        // where the button row is placed below.
        jPanel1.setPreferredSize(new Dimension(320, 95));
        jPanel3.setPreferredSize(new Dimension(390, 100));

        jScrollPane2.setBorder(null);

        jPanel4.setLayout(new BorderLayout());

        // jPanel5 is an empty 24-pixel strip above the scroll pane that pushes the message text
        // down.
        jPanel5.setPreferredSize(new Dimension(10, 24));
        panel1.setPreferredSize(new Dimension(395, 133));

        getContentPane().add(panel1);
        jPanel1.add(jLabel1, BorderLayout.WEST);
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jScrollPane2.getViewport().add(MessageArea, null);
        jPanel2.add(OK_Button, null);
        MessageArea.setText(msg);
        panel1.add(jPanel1, new XYConstraints(5, 5, 383, -1));
        panel1.add(jPanel2, new XYConstraints(5, 100, 390, -1));
        MessageArea.setFont(MessageArea.getFont());

    }

    /**
     * The dialog is only hidden, never disposed here, so result stays readable after it closes.
     * The title-bar close keeps JDialog's default hide behaviour and leaves result at 1.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
        result = 0;
        setVisible(false);
    }

}
