/*
 * Lists the encrypted columns of the connection of the tree's current root in a read-only,
 * single-selection table, loaded through the inherited getColumns. Add opens AddTDEDlg and reloads
 * the list only when that dialog reports it encrypted something. Remove asks for confirmation,
 * runs ALTER TABLE ... MODIFY ( column DECRYPT ) and reloads on success. The Remove button is
 * enabled only while a row is selected. Buttons and the selection listener reach the public
 * handlers by method name through reflection, so renaming a handler silently unhooks it.
 */
package dalravia.TDE;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionListSelection;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Option > Manage TDE: the encrypted columns of the current database. Add encrypts more columns
 * through AddTDEDlg, Remove decrypts the selected one. Built by name with the frame as owner.
 */
public class TDEDlg extends TDEBaseDlg
{
    private static final long serialVersionUID = 6625310498716236015L;

    private DefaultTableModel model = null;
    private JTable table1 = null;
    private DbaButton Remove_Button = null;

    public TDEDlg(Frame frame)
    {
        super(frame, DbFrame.frame.getResourceBundle().getString("Manage_TDE"), true);
        // _conn must be set before jbInit, because jbInit ends by querying through it.
        _conn = DbFrame.frame.treePanel.getCurrentRoot().getConnection();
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
        this.setName("TDEDialog");
        String[] columnNames = { res.getString("Table_Owner"), res.getString("Table_Name"),
                                 res.getString("Column") };
        // The grid only displays rows; Remove reads the owner, table and column back from model
        // columns 0 to 2.
        model = new DefaultTableModel(columnNames, 0) {
            private static final long serialVersionUID = 1L;
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        table1 = new JTable(model);
        table1.setName("EncryptedColumnsTable");
        table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The selection listener calls table_valueChanged by name.
        table1.getSelectionModel().addListSelectionListener(
                new ReflectionListSelection(this, "table_valueChanged"));

        DbaButton Add_Button = createButton("Add", 'A', "/jdbaimages/create.gif", "Add_Button_actionPerformed");
        Remove_Button = createButton("Remove", 'R', "/jdbaimages/drop.gif", "Remove_Button_actionPerformed");
        DbaButton Close_Button = createButton("Close", 'C', "/dbautimages/cancel.gif", "Close_Button_actionPerformed");
        Add_Button.setName("AddButton");
        Remove_Button.setName("RemoveButton");
        Close_Button.setName("CloseButton");
        // Remove starts disabled because no row is selected yet.
        Remove_Button.setEnabled(false);

        JScrollPane scrollPane = new JScrollPane(table1);
        scrollPane.setPreferredSize(new Dimension(480, 260));
        layOut(null, scrollPane, "tde_dlg", new DbaButton[] { Add_Button, Remove_Button, Close_Button });

        getEncryptedColumns();
    }

    /**
     * Reads the encrypted columns of every table.
     */
    private void getEncryptedColumns()
    {
        // Clearing first keeps a reload from duplicating rows.
        model.setRowCount(0);
        // An empty where with no parameters reads every column, and true keeps only those with the
        // encryption bit.
        for (String[] column : getColumns(true, "", new String[0]))
            model.addRow(column);
    }

    public void table_valueChanged(ListSelectionEvent e)
    {
        Remove_Button.setEnabled(table1.getSelectedRow() >= 0);
    }

    public void Add_Button_actionPerformed(ActionEvent e)
    {
        AddTDEDlg dlg = new AddTDEDlg(_conn, DbFrame.frame, res.getString("Encrypt_Table"), true);
        GuiUt.setCenterLocation(this, dlg);
        dlg.setVisible(true);
        if (dlg.isEncrypted())
            getEncryptedColumns();
    }

    /**
     * Decrypts the selected column.
     */
    public void Remove_Button_actionPerformed(ActionEvent e)
    {
        int row = table1.getSelectedRow();
        // With no selection there is nothing to decrypt.
        if (row < 0) return;
        String owner = (String) model.getValueAt(row, 0);
        String table = (String) model.getValueAt(row, 1);
        String column = (String) model.getValueAt(row, 2);
        String message = GuiUt.mapStringForProperty(res.getString("Do_you_want_to_decrypt_column"),
                owner + "." + table + "." + column);
        if (GuiUt.showOptionDlg(this, res.getString("Manage_TDE"), message + "?") != JOptionPane.YES_OPTION)
            return;
        // Each name goes through getIDString, giving for example ALTER TABLE O.T MODIFY ( C
        // DECRYPT ).
        String query = "ALTER TABLE " + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(table)
                + " MODIFY ( " + GuiUt.getIDString(column) + " DECRYPT )";
        // The list is reloaded only when executeSQL reports success, so a failed statement leaves
        // it unchanged.
        if (_conn.executeSQL(this, query))
            getEncryptedColumns();
    }

    public void Close_Button_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        this.dispose();
    }
}
