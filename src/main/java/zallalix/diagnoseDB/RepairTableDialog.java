package zallalix.diagnoseDB;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The diagnose wizard: log in to a database, check its basic system tables, choose the tables to
 * check, check their tablespaces, then the tables, and show the report. The pages share the
 * connection, the repair choices, the two check lists and the log kept here.
 */
public class RepairTableDialog extends JDialog
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());

    public SyscomCommonDatabaseConnection conn = null;
    public String dbname = null;
    public String username = null;
    public String password = null;

    /** repair every error found without asking */
    public boolean autorepiar = false;
    /**
     * the last answer of the repair options dialog: 1 repair, 2 repair all, 3 do not repair,
     * 4 repair none (0 before any answer)
     */
    public int repairoption = 0;
    /** whether the session's repair option is on */
    public boolean isRepairOn = false;
    /** whether any repair was tried */
    public boolean repaired = false;

    /** every statement run and its outcome, shown by the report */
    public StringBuffer log = new StringBuffer();
    /**
     * The platform line break, used both to write the log and to find its last line.
     */
    public String endline = System.getProperty("line.separator");

    /** the tables to check: status, owner, name, message, and (not shown) the tablespace */
    public ColumnTableModel checktable_model = new ColumnTableModel(new String[] {
        res.getString("Status"), res.getString("Owner"), res.getString("Table_name"), res.getString("Message")});
    /** the tablespaces of the tables to check: status, name, message */
    public ColumnTableModel checkcatalog_model = new ColumnTableModel(new String[] {
        res.getString("Status"), res.getString("Tablespace"), res.getString("Message")});

    private AbstractWizardPanel current = null;
    private JPanel self = new JPanel(new BorderLayout());

    public RepairTableDialog(Frame parent)
    {
        super(parent, true);
        this.setName("RepairTableDialog");
        this.setSize(680, 520);
        getContentPane().add(self);
        // The first page has no previous one, hence null.
        Next(new ChooseDataSource(this, null));
    }

    /**
     * Shows the page; a page that does its work when shown starts it on a thread of its own.
     */
    public void Next(AbstractWizardPanel panel)
    {
        // A null page is ignored, so the view stays as it is.
        if (panel == null)
            return;
        self.removeAll();
        current = panel;
        setTitle(res.getString("Diagnose_Database_Wizard") + " " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        // The page is laid out before its work starts; each time it is shown again, procStart runs
        // again on a new thread.
        if (panel instanceof ProcessPanel) {
            final ProcessPanel process = (ProcessPanel) panel;
            new Thread(new Runnable() {
                public void run() {
                    process.procStart();
                }
            }, "diagnose").start();
        }
    }

    /**
     * Turns the session's repair option on or off.
     * @return false when the statement fails
     */
    public boolean setRepairOption(SyscomCommonDatabaseConnection conn, Statement stmt, boolean on)
    {
        String query = on ? "SET REPAIR ON" : "SET REPAIR OFF";
        // a caller's statement may stand unfinished on the last line: this one goes on a line before it
        int at = log.lastIndexOf(endline);
        // With a log of "A", a line break, then "B", at lands just before B; with no line break
        // yet, at is 0, the start.
        at = at < 0 ? 0 : at + endline.length();
        try {
            stmt.execute(query);
            log.insert(at, query + " --> OK " + endline);
            // The flag changes only when the statement succeeded.
            isRepairOn = on;
            return true;
        } catch (SQLException e) {
            // The error text follows on its own line, both before any unfinished line.
            log.insert(at, query + " --> FAIL " + endline + e.getMessage() + endline);
            return false;
        }
    }

    /** closes the connection with the dialog */
    public void dispose()
    {
        // The pages' Finish and Cancel call dispose, so either one closes the connection.
        if (conn != null && conn.isConnected)
            conn.disconnect();
        super.dispose();
    }
}
