package dalravia.TDE;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Option > Manage TDE: the encrypted columns of the current database. Add encrypts more columns
 * through AddTDEDlg, Remove decrypts the selected one. Built by name with the frame as owner.
 */
public class TDEDlg extends JDialog
{
    private static final long serialVersionUID = 6625310498716236015L;

    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private DatabaseConnection _conn = DbFrame.frame.treePanel.getCurrentRoot().getConnection();
    private DefaultTableModel model = null;
    private JTable table1 = null;
    private DbaButton Remove_Button = null;

    public TDEDlg(Frame frame)
    {
        super(frame, DbFrame.frame.getResourceBundle().getString("Manage_TDE"), true);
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
        model = new DefaultTableModel(columnNames, 0) {
            private static final long serialVersionUID = 1L;
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        table1 = new JTable(model);
        table1.setName("EncryptedColumnsTable");
        table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table1.getSelectionModel().addListSelectionListener(
                new ReflectionListSelection(this, "table_valueChanged"));

        DbaButton Add_Button = new DbaButton(new Dimension(100, 24), res.getString("Add"), 'A',
                DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
                new ReflectionAction(this, "Add_Button_actionPerformed"));
        Remove_Button = new DbaButton(new Dimension(100, 24), res.getString("Remove"), 'R',
                DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
                new ReflectionAction(this, "Remove_Button_actionPerformed"));
        DbaButton Close_Button = new DbaButton(new Dimension(100, 24), res.getString("Close"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "Close_Button_actionPerformed"));
        HelpButton Help_Button = new HelpButton();
        Add_Button.setName("AddButton");
        Remove_Button.setName("RemoveButton");
        Close_Button.setName("CloseButton");
        Remove_Button.setEnabled(false);
        DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "tde_dlg", null);

        JScrollPane scrollPane = new JScrollPane(table1);
        scrollPane.setPreferredSize(new Dimension(480, 260));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(Add_Button);
        buttonPanel.add(Remove_Button);
        buttonPanel.add(Close_Button);
        buttonPanel.add(Help_Button);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel);

        getEncryptedColumns();
    }

    /**
     * Reads the columns whose RESERVE5 has the encrypted bit 0x8.
     */
    private void getEncryptedColumns()
    {
        model.setRowCount(0);
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME, COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN order by TABLE_OWNER, TABLE_NAME, COLUMN_ORDER");
            while (rs.next()) {
                if ((rs.getInt(4) & 0x8) != 0)
                    model.addRow(new Object[] { GuiUt.rightTrim(rs.getString(1)),
                            GuiUt.rightTrim(rs.getString(2)), GuiUt.rightTrim(rs.getString(3)) });
            }
        }
        catch (SQLException sqle) {
            GuiUt.showSQLException(this, null, sqle);
        }
        finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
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
        if (row < 0) return;
        String owner = (String) model.getValueAt(row, 0);
        String table = (String) model.getValueAt(row, 1);
        String column = (String) model.getValueAt(row, 2);
        String message = GuiUt.mapStringForProperty(res.getString("Do_you_want_to_decrypt_column"),
                owner + "." + table + "." + column);
        if (GuiUt.showOptionDlg(this, res.getString("Manage_TDE"), message + "?") != JOptionPane.YES_OPTION)
            return;
        String query = "ALTER TABLE " + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(table)
                + " MODIFY ( " + GuiUt.getIDString(column) + " DECRYPT )";
        if (_conn.executeSQL(this, query))
            getEncryptedColumns();
    }

    public void Close_Button_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        this.dispose();
    }
}
