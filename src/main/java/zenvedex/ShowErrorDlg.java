/*
 * Builds an error dialog: the message sits in a read-only, wrapping text area beside an alert
 * icon, with an OK button that closes and disposes the dialog. A More Info button is added only
 * when details are given. Every constructor ends in init, which stores the texts and lays out the
 * dialog through jbInit. The details area is made on the first More Info click and toggled
 * afterwards, and pack resizes the window each time.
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

/**
 * Modal error dialog showing a message, with a "More Info" button that shows the details (such
 * as the chained SQL messages) in place when there are any.
 */
public class ShowErrorDlg extends JDialog {

	private static final long serialVersionUID = -8151170707416604416L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());

    private String msg = null;

    private String moreinfo = null;

    private JScrollPane moreScrollPane = null;

    /**
     * Created while fields are initialized, so res must be declared above it. The action names
     * OK_Button_actionPerformed only in a string, so renaming that method means changing this
     * string too.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource
            .getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));

    public ShowErrorDlg(Dialog comp, String title, boolean modal, String msg, String moreinfo) {
        super(comp, title, modal);
        init(msg, moreinfo);
    }

    public ShowErrorDlg(Frame frame, String title, boolean modal, String msg, String moreinfo) {
        super(frame, title, modal);
        init(msg, moreinfo);
    }

    public ShowErrorDlg(Dialog comp, String msg, String moreinfo) {
        super(comp);
        setModal(true);
        init(msg, moreinfo);
    }

    public ShowErrorDlg(Frame frame, String msg, String moreinfo) {
        super(frame);
        setModal(true);
        init(msg, moreinfo);
    }

    private void init(String msg, String moreinfo) {
        // A null message becomes empty so that jbInit can measure it; moreinfo may stay null,
        // which leaves More Info out.
        this.msg = msg == null ? "" : msg;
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
            // Focus is requested once the window has opened, when the button can take it.
            OK_Button.requestFocus();
        }
    }

    private void jbInit() throws Exception {
        setName("ShowErrorDialog");
        // The title is always the localized "Error", whatever the constructor was given.
        setTitle(res.getString("Error"));
        OK_Button.setName("OKButton");

        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel jLabel1 = new JLabel(DBAImageResource.getResource(getClass(), "/dbautimages/alert.gif"));
        DbaButton More_Button = new DbaButton(new Dimension(120, 24), res.getString("More_Info"), 'M', DBAImageResource
                .getResource(getClass(), "/dbautimages/combodown.gif"),
                new ReflectionAction(this, "More_Button_actionPerformed"));
        More_Button.setName("MoreButton");
        JScrollPane jScrollPane2 = createArea(msg);

        jPanel2.add(OK_Button, null);
        if (moreinfo != null && moreinfo.length() != 0) {
            jPanel2.add(More_Button, null);
        }
        // Height grows with the message length, kept between 120 and 400
        int preferred_h = 30 * ((msg.getBytes().length / 50) + 1) + 50;
        // Example: a 200-byte message gives 30*(200/50+1)+50 = 200, and an empty one gives 80,
        // which is raised to 120. From 550 bytes up the value passes 400 and is capped. Bytes are
        // counted in the platform charset, so multi-byte characters make the box taller.
        preferred_h = preferred_h < 120 ? 120 : preferred_h;
        preferred_h = preferred_h > 400 ? 400 : preferred_h;
        JPanel panel1 = new JPanel(new BorderLayout(10, 10));
        panel1.setPreferredSize(new Dimension(400, preferred_h));
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel1.add(jLabel1, BorderLayout.WEST);
        panel1.add(jScrollPane2, BorderLayout.CENTER);
        panel1.add(jPanel2, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel1, BorderLayout.CENTER);
    }

    private static JScrollPane createArea(String text) {
        JTextArea area = new TextArea();
        area.setOpaque(true);
        // The area follows the look and feel's "background" colour, copied into a new Color, when
        // one is defined; otherwise it keeps its own colour.
        Color background = UIManager.getColor("background");
        if (background != null)
            area.setBackground(new Color(background.getRGB()));
        area.setBorder(null);
        area.setEditable(false);
        // Word wrapping plus a horizontal bar that never shows means long text scrolls only
        // vertically.
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setText(text);
        // Puts the caret back at the start so the scroll pane shows the top of a long text.
        area.setCaretPosition(0);
        JScrollPane pane = new JScrollPane(area);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setBorder(null);
        return pane;
    }

    public void OK_Button_actionPerformed(ActionEvent e) {
        // Hiding the dialog ends a modal setVisible(true) in the caller, and dispose releases the
        // window.
        setVisible(false);
        dispose();
    }

    /**
     * Shows the details under the message, or hides them again.
     */
    public void More_Button_actionPerformed(ActionEvent e) {
        // The first click builds the details area and adds it at the bottom of the content pane,
        // below panel1. Later clicks only flip its visibility, and pack fits the window to
        // whatever is shown.
        if (moreScrollPane == null) {
            moreScrollPane = createArea(moreinfo);
            moreScrollPane.setBorder(BorderFactory.createEtchedBorder());
            moreScrollPane.setPreferredSize(new Dimension(400, 150));
            getContentPane().add(moreScrollPane, BorderLayout.SOUTH);
        } else {
            moreScrollPane.setVisible(!moreScrollPane.isVisible());
        }
        pack();
    }
}
