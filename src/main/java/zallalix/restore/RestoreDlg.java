package zallalix.restore;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The restore wizard: choose the database and its backup folder, the backup to restore from and
 * the incremental backups to apply, then restore. The pages hold their own state and hand it on.
 */
public class RestoreDlg extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());

    /** which file objects of an online backup are restored: 0 none, 1 system, 2 user, 3 both */
    public static int restoreFOType = 0;
    /** whether the stored procedures of an online backup are restored (1) or not (0) */
    public static int restoreSPType = 0;

    private AbstractWizardPanel current = null;
    private JPanel self = new JPanel(new BorderLayout());

    public RestoreDlg(Frame parent)
    {
        super(parent, true);
        this.setName("RestoreDialog");
        this.setSize(720, 580);
        getContentPane().add(self);
        Next(new PanelRestoreIntroduce(this));
    }

    /**
     * Shows the given wizard page
     */
    public void Next(AbstractWizardPanel panel)
    {
        // Only one page is shown at a time, so the old page is taken out before the new one goes
        // in.
        self.removeAll();
        current = panel;
        // A page's title is a key into ResWizard here, not display text, so each page must return
        // a key that exists there.
        setTitle(res.getString("Restore_Wizard") + " " + res.getString(panel.getTitle()));
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
    }
}
