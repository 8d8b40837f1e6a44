/*
 * Asks the user for one line of text: a message label sits above a text field, with OK and Cancel
 * buttons below. Every constructor stores the message, then calls jbInit to build the layout, then
 * packs the window and fixes its size. The buttons reach their handlers through ReflectionAction
 * by method name, so renaming OK_Button_actionPerformed or cancelButtonActionPerformed also means
 * changing the matching string. After the dialog closes, the caller reads isOKPushed and
 * getInputValue to learn the outcome.
 */
package zenvedex;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class ShowSimpleInputDlg extends JDialog {


    /**
     * Field initializers run in textual order, and both button fields below read res for their
     * labels, so res must stay declared above them or they would see null.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());

    private String msg = null;

    private JTextField field = new TextField();

    private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O', DBAImageResource
            .getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));

    private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource
            .getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButtonActionPerformed"));

    /**
     * Only the OK handler sets this, so Cancel and closing the window both leave it false.
     */
    private boolean isOKPushed = false;

    /**
     * msg is assigned before jbInit because the label is built from it there. An exception during
     * the build is printed, not rethrown, so the caller still gets a dialog object.
     */
    public ShowSimpleInputDlg(Frame frame, String title, boolean modal, String msg) {
        super(frame, title, modal);
        this.msg = msg;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowSimpleInputDlg(JDialog comp, String title, boolean modal, String msg) {
        super(comp, title, modal);
        this.msg = msg;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This form takes no modal flag and always makes the dialog modal.
     */
    public ShowSimpleInputDlg(Frame frame, String title, String msg) {
        super(frame, title);
        setModal(true);
        this.msg = msg;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowSimpleInputDlg(JDialog comp, String title, String msg) {
        super(comp, title);
        setModal(true);
        this.msg = msg;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Once the window first opens, focus goes to the OK button rather than to the text field.
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            OK_Button.requestFocus();
        }
    }

    void jbInit() throws Exception {

        // Closing from the title bar disposes the window without touching isOKPushed, so it counts
        // the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setName("ShowSimpleInputDialog");

        field.setName("InputValueField");

        OK_Button.setName("OKButton");
        cancelButton.setName("CancelButton");

        // The empty panels on the four sides of the label only add spacing around the message.
        JLabel info = new JLabel(msg);
        JPanel infoPanel = new JPanel(new BorderLayout());
        infoPanel.add(info, BorderLayout.CENTER);
        infoPanel.add(new JPanel(), BorderLayout.EAST);
        infoPanel.add(new JPanel(), BorderLayout.WEST);
        infoPanel.add(new JPanel(), BorderLayout.NORTH);
        infoPanel.add(new JPanel(), BorderLayout.SOUTH);

        JPanel content = new JPanel(new BorderLayout());
        content.setLayout(new BorderLayout());
        content.add(infoPanel, BorderLayout.NORTH);
        content.add(field, BorderLayout.CENTER);
        content.add(new JPanel(), BorderLayout.EAST);
        content.add(new JPanel(), BorderLayout.WEST);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(OK_Button);
        buttonPanel.add(cancelButton);
        content.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(content);
    }

    /**
     * The text is returned whichever button closed the dialog, so check isOKPushed before trusting
     * it.
     */
    public String getInputValue() {
        return field.getText();
    }

    public boolean isOKPushed() {
        return isOKPushed;
    }

    public void OK_Button_actionPerformed(ActionEvent e) {
        isOKPushed = true;
        // For a modal dialog, hiding it lets the caller's blocked setVisible(true) call return,
        // and it can then read the result.
        setVisible(false);
        dispose();
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

}
