/*
 * Builds a page that loads every table of the database into a list showing a check box, the owner,
 * the name and the tablespace. Select all ticks every row. Next copies the ticked rows into the
 * dialog's table list, with status 0 and an empty message, and their distinct tablespaces into its
 * tablespace list, then shows the tablespace check page. When the lists already hold rows, as
 * after going back and pressing Next again, both are replaced by new empty lists with the same
 * headers and the next page is built anew.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Page of the diagnose wizard that lists the tables of the database to choose the ones to check.
 * Next puts the chosen tables in the dialog's table list and their tablespaces in its tablespace
 * list, which the next pages check.
 */
public class RepairedTable extends AbstractWizardPanel
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());

    private String title = res.getString("wizard_title4");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel previous = null;
    /**
     * The tablespace check page, kept so it can be reused; it is set back to null whenever the
     * lists are replaced.
     */
    private AbstractWizardPanel next1 = null;

    private DefaultTableModel tables = new DefaultTableModel(new Object[] {
        res.getString("Check"), res.getString("Owner"), res.getString("Table_name"), res.getString("Tablespace")}, 0) {
        public Class getColumnClass(int column) {
            // Column 0 is Boolean, so JTable shows it as a check box, and it is the only editable
            // column; the other columns are read only.
            return column == 0 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };

    public RepairedTable(RepairTableDialog redlg, AbstractWizardPanel previous)
    {
        try {
            this.redlg = redlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setName("RepairedTablePanel");
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
        DbaButton selectAll_Button = new DbaButton(res.getString("Select_all"), 'S', new ReflectionAction(this, "selectAll_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        next_Button.setName("NextButton");
        selectAll_Button.setName("SelectAllButton");
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));

        JTable jtable = new JTable(tables);
        jtable.setName("TablesTable");
        // Gives the check column a small preferred width, so the owner, name and tablespace get
        // most of the row.
        jtable.getColumnModel().getColumn(0).setPreferredWidth(10);
        JScrollPane jscroll = new JScrollPane(jtable);
        jscroll.setPreferredSize(new Dimension(300, 80));

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        JPanel panel6 = new JPanel(new BorderLayout());
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel7.add(selectAll_Button);
        panel6.add(jscroll, BorderLayout.CENTER);
        panel6.add(panel7, BorderLayout.SOUTH);

        this.setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        this.setButtonBar(panel4);
        this.setTextArea(new WizardTextArea(title, res.getString("Choose_the_tables")));
        this.setContent(panel6);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_RepairedTable", null);

        // The tables are loaded last, after the page is laid out. An SQLException from loading
        // reaches the constructor's catch, which prints it, so the list keeps the rows read before
        // the failure.
        loadTables();
    }

    private void loadTables() throws SQLException
    {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = redlg.conn.getDbConnection().createStatement();
            // Ordered by owner and then by name, so each owner's tables are listed together.
            rs = stmt.executeQuery("SELECT TABLE_OWNER, TABLE_NAME, TS_NAME FROM SYSTEM.SYSTABLE ORDER BY TABLE_OWNER, TABLE_NAME");
            while (rs.next())
                tables.addRow(new Object[] {Boolean.FALSE, rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3).trim()});
        } finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    public void selectAll_Button_actionPerformed(ActionEvent e)
    {
        // Ticks every row by setting column 0, which the table shows at once.
        for (int i = 0; i < tables.getRowCount(); i++)
            tables.setValueAt(Boolean.TRUE, i, 0);
    }

    public void back_Button_actionPerformed(ActionEvent e)
    {
        redlg.Next(previous);
    }

    /**
     * Builds both check lists anew from the chosen tables; at least one table must be chosen.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        Vector<Object[]> chosen = new Vector<Object[]>();
        LinkedHashSet<String> tablespaces = new LinkedHashSet<String>();
        for (int i = 0; i < tables.getRowCount(); i++) {
            // Boolean.TRUE.equals also copes with a null cell, which counts as unticked.
            if (Boolean.TRUE.equals(tables.getValueAt(i, 0))) {
                String ts = (String) tables.getValueAt(i, 3);
                // Five values for a four-column list: status starts at 0, the message starts
                // empty, and the tablespace is kept unshown at index 4.
                chosen.add(new Object[] {new Integer(0), tables.getValueAt(i, 1), tables.getValueAt(i, 2), "", ts});
                // The set keeps each tablespace once, in the order first met: ticking A in TS1, B
                // in TS2 and C in TS1 gives TS1, TS2.
                tablespaces.add(ts);
            }
        }
        if (chosen.isEmpty()) {
            GuiUt.showErrorDlg(redlg, res.getString("Choose_one_table"), null);
            return;
        }
        // Rows here mean Next was pressed before; the new models keep the headers but drop the old
        // rows, so the lists never hold a table twice.
        if (redlg.checktable_model.getRowCount() > 0 || redlg.checkcatalog_model.getRowCount() > 0) {
            redlg.checktable_model = new ColumnTableModel(columnNames(redlg.checktable_model));
            redlg.checkcatalog_model = new ColumnTableModel(columnNames(redlg.checkcatalog_model));
            // Set to null so that a new tablespace page is made below instead of reusing the
            // earlier one.
            next1 = null;
        }
        for (Object[] row : chosen)
            redlg.checktable_model.addValue(row);
        for (String ts : tablespaces)
            redlg.checkcatalog_model.addValue(new Object[] {new Integer(0), ts, ""});
        if (next1 == null)
            next1 = new CheckRelatedTablespace(redlg, this);
        redlg.Next(next1);
    }

    private static String[] columnNames(ColumnTableModel model)
    {
        // Copies the headers, so the new models keep the localized names read when the dialog was
        // built.
        String[] names = new String[model.getColumnCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = model.getColumnName(i);
        return names;
    }

    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        // Disposing the dialog also closes its connection.
        redlg.dispose();
    }

    public String getTitle()
    {
        return title;
    }
}
