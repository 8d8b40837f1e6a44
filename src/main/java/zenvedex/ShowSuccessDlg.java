/*
 * Reports a success message in a read-only, wrapping text area beside an information icon. An OK
 * button closes the dialog. A More Info button appears only when extra detail text is given, and
 * it opens a nested success dialog holding that detail. jbInit builds the layout, sets the title
 * from the resource bundle, and sizes the panel from the message length.
 */
package zenvedex;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class ShowSuccessDlg extends JDialog {

	private static final long serialVersionUID = 8800387040070688314L;


    /**
     * res must stay above OK_Button, because field initializers run in order and the button label
     * reads it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());

    private String msg = null;

    private String moreinfo = null;

    private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource
            .getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));

    /**
     * The title argument is overwritten in jbInit by the bundle's "Success" text, so it never
     * shows.
     */
    public ShowSuccessDlg(Dialog comp, String title, boolean modal, String msg, String moreinfo) {
        super(comp, title, modal);
        this.msg = msg;
        this.moreinfo = moreinfo;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowSuccessDlg(Frame frame, String title, boolean modal, String msg, String moreinfo) {
        super(frame, title, modal);
        this.msg = msg;
        this.moreinfo = moreinfo;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without a title or modal flag, the dialog is always modal and also gets its title from
     * jbInit.
     */
    public ShowSuccessDlg(Dialog comp, String msg, String moreinfo) {
        super(comp);
        setModal(true);
        this.msg = msg;
        this.moreinfo = moreinfo;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowSuccessDlg(Frame frame, String msg, String moreinfo) {
        super(frame);
        setModal(true);
        this.msg = msg;
        this.moreinfo = moreinfo;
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
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            OK_Button.requestFocus();
        }
    }

    private void jbInit() throws Exception {

        setName("ShowSuccessDialog");

        OK_Button.setName("OKButton");

        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel jLabel1 = new JLabel(DBAImageResource.getResource(getClass(), "/dbautimages/information.gif"));
        // The More button is created on every build but is added to the button row only when
        // moreinfo is non-empty.
        DbaButton More_Button = new DbaButton(new Dimension(120, 24), res.getString("More_Info"), 'M', DBAImageResource
                .getResource(getClass(), "/dbautimages/combodown.gif"),
                new ReflectionAction(this, "More_Button_actionPerformed"));
        JTextArea MessageArea = new TextArea();
        JScrollPane jScrollPane2 = new JScrollPane();
        JPanel jPanel4 = new JPanel(new BorderLayout());

        setTitle(res.getString("Success"));

        MessageArea.setOpaque(true);
        // The look and feel may have no "background" entry, so a null keeps the text area's
        // default. Rebuilding the colour from its RGB value gives a plain Color rather than the
        // value held by UIManager.
        Color background = UIManager.getColor("background");
        if (background != null)
            MessageArea.setBackground(new Color(background.getRGB()));
        MessageArea.setBorder(null);
        MessageArea.setEditable(false);
        MessageArea.setLineWrap(true);
        // With line wrap on and no horizontal bar, long text wraps and scrolls only vertically.
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setBorder(null);

        jPanel4.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(MessageArea, null);
        jPanel2.add(OK_Button, null);
        if (moreinfo != null && moreinfo.length() != 0) {
            jPanel2.add(More_Button, null);
        }
        MessageArea.setText(msg);
        // Height grows with the message length, kept between 120 and 400
        int preferred_h = 30 * ((msg.getBytes().length / 50) + 1) + 50;
        preferred_h = preferred_h < 120 ? 120 : preferred_h;
        preferred_h = preferred_h > 400 ? 400 : preferred_h;
        // The width is fixed at 400 whatever the message, so only the height varies.
        JPanel panel1 = new JPanel(new BorderLayout(10, 10));
        panel1.setPreferredSize(new Dimension(400, preferred_h));
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel1.add(jLabel1, BorderLayout.WEST);
        panel1.add(jPanel4, BorderLayout.CENTER);
        panel1.add(jPanel2, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel1, BorderLayout.CENTER);
        if (moreinfo == null || moreinfo.length() == 0) {
            More_Button.setEnabled(false);
        }
    }

    /**
     * Nothing is recorded as a result here; OK only hides and disposes the dialog.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    public void More_Button_actionPerformed(ActionEvent e) {
        // Passes moreinfo as the nested dialog's message and null as its detail, so the nested
        // dialog has no More button of its own.
        GuiUt.showSuccessDlg(this, moreinfo, null);
    }

}
