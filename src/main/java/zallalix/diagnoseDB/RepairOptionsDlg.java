/*
 * Builds a dialog with the message on top, the error text in a scroll pane and four answer
 * buttons, and records in result which button was pressed. Each button calls answer, which stores
 * its code and disposes the dialog. A caller that shows the dialog modally can therefore read
 * result once the dialog is gone; closing it by the window leaves the starting value.
 */
package zallalix.diagnoseDB;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks whether an error that a check found is to be repaired. result holds the answer: 1 repair
 * it, 2 repair it and every later one without asking, 3 leave it, 4 leave it and every later one
 * without asking. Closing the dialog leaves it (3).
 */
public class RepairOptionsDlg extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());

    public int result = 3;

    public RepairOptionsDlg(Dialog owner, String title, boolean modal, String message, String errormsg)
    {
        super(owner, title, modal);
        setName("RepairOptionsDialog");
        JTextArea messageArea = new JTextArea(message);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setEditable(false);
        // The message area is neither editable nor opaque, so it reads as a label on the dialog's
        // background while still wrapping at word boundaries.
        messageArea.setOpaque(false);
        messageArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JTextArea errorArea = new JTextArea(errormsg);
        // Because setWrapStyleWord is not set here, long lines of the error text break at any
        // character, not only between words.
        errorArea.setLineWrap(true);
        errorArea.setEditable(false);
        JScrollPane scroll = new JScrollPane(errorArea);
        scroll.setPreferredSize(new Dimension(420, 100));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button(res.getString("Yes"), 'Y', "yes_actionPerformed", "YesButton"));
        buttons.add(button(res.getString("Yes_to_all"), 'A', "yesAll_actionPerformed", "YesToAllButton"));
        buttons.add(button(res.getString("No"), 'N', "no_actionPerformed", "NoButton"));
        buttons.add(button(res.getString("No_to_all"), 'O', "noAll_actionPerformed", "NoToAllButton"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(messageArea, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Disposing on close leaves result unchanged, which is how the default answer reaches the
        // caller.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    private DbaButton button(String text, char mnemonic, String method, String name)
    {
        // The method string names one of the public handlers below, so renaming a handler means
        // changing its string in the constructor too.
        DbaButton b = new DbaButton(text, mnemonic, new ReflectionAction(this, method));
        b.setName(name);
        return b;
    }

    private void answer(int r)
    {
        // result is set before dispose, so the value is already in place when a modal caller
        // resumes.
        result = r;
        dispose();
    }

    public void yes_actionPerformed(ActionEvent e) { answer(1); }

    public void yesAll_actionPerformed(ActionEvent e) { answer(2); }

    public void no_actionPerformed(ActionEvent e) { answer(3); }

    public void noAll_actionPerformed(ActionEvent e) { answer(4); }
}
