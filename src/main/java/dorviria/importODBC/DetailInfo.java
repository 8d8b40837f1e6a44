/*
 * Builds its job list once, at construction, from the previous page's table model, keeping only
 * rows that will be transferred. Execute runs every job in list order against the wizard's two
 * connections, writes all failures to one log file and sums them to decide whether to show the
 * log. Each transfer of a table it creates or replaces adds that table's primary key, indexes and
 * foreign keys to three lists. Next then passes those lists to the key pages. Execute disables
 * itself and Back, so a page runs its jobs at most once.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import dorviria.WizardPage;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.table.TableModel;

/**
 * Last page of the ODBC import: lists the chosen transfers (source and destination) and Execute
 * runs them. Each makes its destination as its mapping says (create, delete rows, append,
 * replace), then reads the source with the mapping's select and writes every row through the
 * mapping's insert, the values as parameters. Rows that fail go to the log. When created tables
 * can take the source's keys and indexes, Next leads to them.
 */
public class DetailInfo extends WizardPage {
    private static final long serialVersionUID = 1L;

    /**
     * Supplies the source and destination connections and is the parent of the dialogs this page
     * opens.
     */
    private odbcDialog odbcdlg = null;

    /**
     * Lists the jobs after construction; Execute clears it and writes one result line per job.
     */
    private JTextArea info_TextArea = new JTextArea(14, 50);
    /**
     * The handler is named by a string and must match the public method
     * execute_Button_actionPerformed below.
     */
    private DbaButton execute_Button = new DbaButton(res.getString("Execute"), 'E',
            new ReflectionAction(this, "execute_Button_actionPerformed"));
    /**
     * Starts disabled and is enabled by Execute only when some key or index was gathered.
     */
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
            new ReflectionAction(this, "next_Button_actionPerformed"));
    private DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
            new ReflectionAction(this, "back_Button_actionPerformed"));

    /** The chosen rows: source (TableInfoObject or QueryObject), destination, mapping. */
    private ArrayList<Object[]> jobs = new ArrayList<Object[]>();

    /**
     * Filled by transfer only for table sources whose destination was created or replaced; read by
     * the Next handler.
     */
    private ArrayList<PrimaryKeyInfo> pkList = new ArrayList<PrimaryKeyInfo>();
    private ArrayList<IndexInfo> indexList = new ArrayList<IndexInfo>();
    private ArrayList<ForeignKeyInfo> fkList = new ArrayList<ForeignKeyInfo>();

    /**
     * An exception from jbInit is only printed, which leaves the page partly built.
     */
    public DetailInfo(odbcDialog odbcdlg, AbstractWizardPanel previous) {
        super(odbcdlg, previous, "dttproperties.Import.dtt_ImportOdbcRes", "Page_title_DetailInfo");
        try {
            this.odbcdlg = odbcdlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the page, then reads the jobs; previous must already be set by the superclass
     * constructor, because the job source depends on its type.
     */
    void jbInit() throws Exception {
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel contentPanel = new JPanel(new BorderLayout());
        JPanel spacerPanel = new JPanel();
        WizardTextArea textArea = new WizardTextArea(title, res.getString("Press_execute"));

        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        execute_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/execute.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        info_TextArea.setEditable(false);
        next_Button.setEnabled(false);

        buttonPanel.add(back_Button);
        buttonPanel.add(execute_Button);
        buttonPanel.add(next_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        contentPanel.add(new JScrollPane(info_TextArea), BorderLayout.CENTER);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel, false);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_DetailInfo", null);

        TableModel model;
        int first;
        // SourceTableView rows begin with a chosen flag, so their source, destination and mapping
        // sit in columns 1 to 3; query rows have no flag, so columns 0 to 2 are used and every row
        // becomes a job.
        if (previous instanceof SourceTableView) {
            model = ((SourceTableView) previous).sourceTableViewTable.getModel();
            first = 1;
        } else {
            model = ((SqlQueryStatement) previous).sqlQueryModel;
            first = 0;
        }
        for (int i = 0; i < model.getRowCount(); i++) {
            // With a flag column, a row is skipped unless column 0 holds Boolean.TRUE; null or
            // false both count as not chosen.
            if (first == 1 && !Boolean.TRUE.equals(model.getValueAt(i, 0)))
                continue;
            // Example: the table row {true, src, dst, null} becomes the job {src, dst, null}, and
            // its mapping is built later in transfer.
            Object[] job = { model.getValueAt(i, first), model.getValueAt(i, first + 1),
                    model.getValueAt(i, first + 2) };
            jobs.add(job);
            info_TextArea.append(job[0] + "  ->  " + job[1] + "\n");
        }
    }

    public void execute_Button_actionPerformed(ActionEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        execute_Button.setEnabled(false);
        back_Button.setEnabled(false);
        // Clears the job list so that the per-job results printed by transfer replace it.
        info_TextArea.setText("");
        int failed = 0;
        PrintWriter log = null;
        try {
            // The log goes under user.dir with the name LogDialog looks for when its parent is
            // this wizard; FileOutputStream truncates any log left by an earlier run.
            log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
                    new File(System.getProperty("user.dir"), odbcDialog.LOG_FILE)), "UTF-8"));
        } catch (IOException ioe) {
            // If the log cannot be opened, no job runs.
            GuiUt.showErrorDlg(odbcdlg, ioe.getMessage(), null);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        for (Object[] job : jobs)
            failed += transfer(job, log);
        // Closing flushes the log before LogDialog reads the file.
        log.close();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (failed > 0) {
            LogDialog logdlg = new LogDialog(odbcdlg, true);
            logdlg.setVisible(true);
        }
        // Next is offered only when some transfer gathered a primary key, index or foreign key.
        if (pkList.size() + indexList.size() + fkList.size() > 0)
            next_Button.setEnabled(true);
    }

    /** Runs one transfer; returns the number of rows (or steps) that failed. */
    private int transfer(Object[] job, PrintWriter log) {
        // Query sources never contribute keys or indexes (see the end of this method).
        boolean isQuery = job[0] instanceof QueryObject;
        TableInfoObject dtio = (TableInfoObject) job[1];
        ColumnMapTransfer cmt = (ColumnMapTransfer) job[2];
        // A null mapping means Transform was never pressed for this row, so a default mapping is
        // built here. The destination counts as new when its owner is empty and its name is not.
        if (cmt == null) {
            boolean isNew = dtio.getOwner().length() == 0 && dtio.getName().length() != 0;
            DetailDialog ddlg = new DetailDialog(odbcdlg, true);
            if (isQuery)
                cmt = new ColumnMapTransfer(ddlg, odbcdlg, (QueryObject) job[0], dtio, isNew, true);
            else
                cmt = new ColumnMapTransfer(ddlg, odbcdlg, (TableInfoObject) job[0], dtio, isNew, false);
        }
        Connection src = odbcdlg.sourceConnection.getDbConnection();
        Connection dst = odbcdlg.destinationConnection.getDbConnection();
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int rows = 0, failed = 0;
        // The mapping's radio choices are read once; append is the case where create, replace and
        // delete are all unselected, and it changes nothing before the copy.
        boolean create = cmt.create_RadioButton.isSelected();
        boolean replace = cmt.replace_RadioButton.isSelected();
        try {
            stmt = dst.createStatement();
            // Each part goes through GuiUt.getIDString before the parts are joined as owner.name.
            String target = GuiUt.getIDString(dtio.getOwner()) + "." + GuiUt.getIDString(dtio.getName());
            // Replace drops the table and then runs the create statement. If the drop fails, the
            // catch below counts one failure and the rest of this job is skipped.
            if (replace)
                stmt.execute("drop table " + target);
            if (create || replace)
                stmt.execute(cmt.getCreateStr());
            else if (cmt.delete_RadioButton.isSelected())
                stmt.execute("delete from " + target);
            // The destination statement is closed before the variable is reused for the source
            // select; finally closes whichever statement it then holds.
            DbaObject.close(stmt);
            stmt = src.createStatement();
            rs = stmt.executeQuery(cmt.getSelectStr());
            ps = dst.prepareStatement(cmt.getInsertStr());
            // Values are bound by position, so the insert needs one placeholder for each selected
            // column, in the same order.
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // A failing row is counted and logged, and the loop goes on with the next row.
                try {
                    for (int i = 1; i <= n; i++)
                        ps.setObject(i, rs.getObject(i));
                    ps.executeUpdate();
                    rows++;
                } catch (SQLException sqle) {
                    failed++;
                    log.println(job[0] + " -> " + dtio + ": " + sqle.getMessage());
                }
            }
        } catch (SQLException sqle) {
            // A failure outside the row loop (drop, create, delete, select, prepare or fetch)
            // counts as one and ends this job.
            failed++;
            log.println(job[0] + " -> " + dtio + ": " + sqle.getMessage());
        } finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            DbaObject.close(ps);
        }
        // Example: 100 source rows of which 3 are rejected prints "src  ->  dst: 97
        // Rows_transferred, 3 Failed" with the localized words.
        info_TextArea.append(job[0] + "  ->  " + dtio + ": " + rows + " "
                + res.getString("Rows_transferred") + (failed > 0 ? ", " + failed + " "
                + res.getString("Failed") : "") + "\n");
        // The source's keys and indexes are offered for the tables this transfer made.
        if (!isQuery && (create || replace)) {
            // Keys are gathered even when some rows failed, as long as the table was created or
            // replaced.
            PrimaryKeyInfo pk = cmt.getPrimaryKeyInfo();
            if (pk != null)
                pkList.add(pk);
            indexList.addAll(cmt.getIndexInfo());
            ArrayList<ForeignKeyInfo> fks = cmt.getForeignKeyInfo();
            if (fks != null)
                fkList.addAll(fks);
        }
        return failed;
    }

    /**
     * With no primary keys or indexes, the key page is skipped and the list of foreign keys goes
     * straight to ForeignKeyView.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        if (pkList.size() + indexList.size() > 0)
            odbcdlg.Next(new PrimaryKeyView(odbcdlg, pkList, indexList, fkList));
        else
            odbcdlg.Next(new ForeignKeyView(odbcdlg, fkList));
    }
}
