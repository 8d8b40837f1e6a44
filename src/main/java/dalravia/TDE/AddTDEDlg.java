/*
 * Lets the user encrypt columns of one table. The combo box holds every table not owned by SYSTEM.
 * Each change of table refills the list with that table's columns not yet encrypted, read through
 * getColumns. OK builds one ALTER TABLE ... MODIFY statement for all selected columns; on success
 * it records this in isEncrypted and closes the dialog, so the caller can ask afterwards whether
 * anything changed.
 */
package dalravia.TDE;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog that encrypts columns of a table: the user picks the table, then the columns not yet
 * encrypted, and OK alters them to ENCRYPT.
 */
public class AddTDEDlg extends TDEBaseDlg
{
    private static final long serialVersionUID = -4416470135281306920L;

    private JComboBox<TableNameObject> table_Combo = new JComboBox<TableNameObject>();
    private DefaultListModel<String> columnModel = new DefaultListModel<String>();
    private JList<String> column_List = new JList<String>(columnModel);
    /**
     * Stays false unless OK's statement succeeded; cancelling or a failed statement leaves it
     * false.
     */
    private boolean isEncrypted = false;

    public AddTDEDlg(DatabaseConnection conn, Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // The connection must be set before jbInit, which reads the table names and the columns
        // through it.
        _conn = conn;
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("AddTDEDialog");
        DbaButton OK_Button = createButton("OK", 'O', "/dbautimages/ok.gif", "OK_Button_actionPerformed");
        DbaButton Cancel_Button = createButton("Cancel", 'C', "/dbautimages/cancel.gif", "Cancel_Button_actionPerformed");
        OK_Button.setName("OKButton");
        Cancel_Button.setName("CancelButton");
        table_Combo.setName("TableComboBox");
        column_List.setName("ColumnList");

        // Tables owned by SYSTEM are never offered.
        for (TableNameObject t : _conn.getTableNames())
            if (!t.owner.equalsIgnoreCase("SYSTEM"))
                table_Combo.addItem(t);
        table_Combo.addActionListener(new ReflectionAction(this, "table_Combo_actionPerformed"));

        JPanel tablePanel = new JPanel(new BorderLayout(5, 5));
        tablePanel.add(new JLabel(res.getString("Table_Name")), BorderLayout.WEST);
        tablePanel.add(table_Combo, BorderLayout.CENTER);

        JScrollPane scrollPane = new JScrollPane(column_List);
        scrollPane.setPreferredSize(new Dimension(320, 200));
        JPanel columnPanel = new JPanel(new BorderLayout(5, 5));
        columnPanel.add(new JLabel(res.getString("Columns")), BorderLayout.NORTH);
        columnPanel.add(scrollPane, BorderLayout.CENTER);

        layOut(tablePanel, columnPanel, "add_tde_dlg", new DbaButton[] { OK_Button, Cancel_Button });

        // The listener is added only after the items, so the handler is called directly to fill
        // the list for the first table.
        table_Combo_actionPerformed(null);
    }

    /**
     * Lists the columns of the chosen table that are not encrypted yet.
     */
    public void table_Combo_actionPerformed(ActionEvent e)
    {
        // Clearing first means that a table with no remaining columns, or no table at all, leaves
        // an empty list.
        columnModel.clear();
        TableNameObject t = (TableNameObject) table_Combo.getSelectedItem();
        if (t == null) return;
        // The owner and the name go in as parameters of the where clause; the third field of each
        // returned row is the value listed.
        for (String[] column : getColumns(false, " where TABLE_OWNER = ? and TABLE_NAME = ?", new String[] { t.owner, t.name }))
            columnModel.addElement(column[2]);
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        TableNameObject t = (TableNameObject) table_Combo.getSelectedItem();
        List<String> columns = column_List.getSelectedValuesList();
        // With no table or no column chosen, an error is shown and no statement is run.
        if (t == null || columns.isEmpty()) {
            GuiUt.showErrorDlg(this, res.getString("Select_columns_to_encrypt"), null);
            return;
        }
        StringBuffer query = new StringBuffer("ALTER TABLE ")
                .append(GuiUt.getIDString(t.owner)).append(".").append(GuiUt.getIDString(t.name))
                .append(" MODIFY ( ");
        // For two chosen columns C1 and C2 the statement reads ALTER TABLE owner.table MODIFY ( C1
        // ENCRYPT, C2 ENCRYPT ), with each identifier passed through GuiUt.getIDString; the comma
        // comes before every column but the first.
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) query.append(", ");
            query.append(GuiUt.getIDString(columns.get(i))).append(" ENCRYPT");
        }
        query.append(" )");
        // On failure the dialog stays open with the same choices.
        if (_conn.executeSQL(this, query.toString())) {
            isEncrypted = true;
            Cancel_Button_actionPerformed(null);
        }
    }

    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Whether OK encrypted some columns.
     */
    public boolean isEncrypted()
    {
        return isEncrypted;
    }
}
