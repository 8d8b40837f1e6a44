/*
 * Hosts a ViewLogFile page for the given log buffer in a dialog of 600 by 560, takes its title
 * from that page and centres it on the parent.
 */
package dorviria.importJson;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * Shows the messages of a JSON import.
 */
public class LogDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public LogDialog(JDialog parent, boolean modal, StringBuffer log) {
        super(parent, modal);
        ViewLogFile page = new ViewLogFile(this, log);
        setTitle(page.getTitle());
        getContentPane().add(page, BorderLayout.CENTER);
        setSize(600, 560);
        setLocationRelativeTo(parent);
    }
}
