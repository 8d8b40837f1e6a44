package zallalix.backup;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The backup wizard: log in to a database, choose an online or offline backup and its kind, then
 * the files and the folder (or tape) it goes to. The pages hold their own state and hand it on.
 */
public class BackupDlg extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

    private AbstractWizardPanel current = null;
    private JPanel self = new JPanel(new BorderLayout());

    public BackupDlg(Frame parent)
    {
        super(parent, true);
        this.setName("BackupDialog");
        this.setSize(720, 560);
        getContentPane().add(self);
        // The close box works as the page's Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // current is always set here, since the constructor shows the first page before
                // the dialog can appear.
                current.windowClosing();
            }
        });
        next(new LoginDatabasePanel(this));
    }

    /**
     * Shows the given wizard page
     */
    public void next(AbstractWizardPanel panel)
    {
        // The old page is taken off first, so only one page is ever in the dialog.
        self.removeAll();
        current = panel;
        // The pages give the key of their title.
        setTitle(res.getString("Backup_Wizard") + " " + res.getString(panel.getTitle()));
        self.add(current, BorderLayout.CENTER);
        // Each page is shown with the default cursor, whatever the page before it had.
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Children of a shown container were changed, so revalidate and repaint are needed for the
        // view to update.
        self.revalidate();
        self.repaint();
    }
}
