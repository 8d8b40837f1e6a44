package zallalix.createDB;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.Logical_file;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The create-database wizard: the pages fill in the keywords of the new database's section
 * (name, folders and files, journal, language, page and BLOB frame sizes), and the last page
 * writes them to dmconfig.ini and creates the database.
 */
public class CreateDBDialog extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.CreateDBRes", LocaleManager.getLocale());

    /**
     * The fields below stay null until a page fills them.
     */
    public String DBName = null;
    /** whether the database is entered through a server (DB_SVADR, DB_PTNUM) */
    public boolean multiuser = true;
    public String DB_Svadr = null;
    public String DB_PtNum = null;
    public String DB_USRID = null;
    public String DB_DBDir = null;
    public String DB_DBFil = null;
    public String DB_BBFil = null;
    public Logical_file DB_usrDB = null;
    public Logical_file DB_usrBB = null;
    public String DB_TMPDIR = null;
    public String[] DB_ITTDIR = null;
    public String[] DB_JNFil = null;
    public String DB_JNLsz = null;
    public Integer DB_Lcode = null;
    public String DB_Idcap = null;
    public String DB_Order = null;
    public String DB_PGSIZ = null;
    public String DB_Bfrsz = null;
    public String DB_Fodir = null;
    public String DB_Usrfo = null;
    public String DB_TDEMD = null;
    /** set when the last page's Finish was pressed */
    public boolean finish = false;

    private AbstractWizardPanel current = null;
    private JPanel self = new JPanel(new BorderLayout());

    public CreateDBDialog(Frame parent)
    {
        // Modal: setVisible(true) returns only once the dialog is hidden, and finish then tells
        // whether the last page finished.
        super(parent, true);
        this.setName("CreateDBDialog");
        this.setSize(680, 520);
        getContentPane().add(self);
        // The first page gets this dialog so every page can fill its fields.
        Next(new CreateDB_Introduction(this));
    }

    /**
     * Shows the given wizard page
     */
    public void Next(AbstractWizardPanel panel)
    {
        // Drops the page in view, so only the new one is shown.
        self.removeAll();
        current = panel;
        // The page's getTitle is appended as it is, not looked up as a key.
        setTitle(res.getString("Create_Database_Wizard") + " " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
    }
}
