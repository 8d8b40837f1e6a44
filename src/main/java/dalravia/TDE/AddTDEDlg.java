package dalravia.TDE;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog that encrypts columns of a table: the user picks the table, then the columns not yet
 * encrypted, and OK alters them to ENCRYPT.
 */
public class AddTDEDlg extends JDialog
{
    private static final long serialVersionUID = -4416470135281306920L;

    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private DatabaseConnection _conn = null;
    private JComboBox<TableNameObject> table_Combo = new JComboBox<TableNameObject>();
    private DefaultListModel<String> columnModel = new DefaultListModel<String>();
    private JList<String> column_List = new JList<String>(columnModel);
    private boolean isEncrypted = false;

    public AddTDEDlg(DatabaseConnection conn, Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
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
        DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
                DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction(this, "OK_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        HelpButton Help_Button = new HelpButton();
        OK_Button.setName("OKButton");
        Cancel_Button.setName("CancelButton");
        table_Combo.setName("TableComboBox");
        column_List.setName("ColumnList");
        DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "add_tde_dlg", null);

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

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(OK_Button);
        buttonPanel.add(Cancel_Button);
        buttonPanel.add(Help_Button);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        panel.add(tablePanel, BorderLayout.NORTH);
        panel.add(columnPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel);

        table_Combo_actionPerformed(null);
    }

    /**
     * Lists the columns of the chosen table that are not encrypted yet (bit 0x8 of RESERVE5).
     */
    public void table_Combo_actionPerformed(ActionEvent e)
    {
        columnModel.clear();
        TableNameObject t = (TableNameObject) table_Combo.getSelectedItem();
        if (t == null) return;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = _conn.getDbConnection().prepareStatement(
                    "select COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ? order by COLUMN_ORDER");
            pstmt.setString(1, t.owner);
            pstmt.setString(2, t.name);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                if ((rs.getInt(2) & 0x8) == 0)
                    columnModel.addElement(GuiUt.rightTrim(rs.getString(1)));
            }
        }
        catch (SQLException sqle) {
            GuiUt.showSQLException(this, null, sqle);
        }
        finally {
            DbaObject.close(rs);
            DbaObject.close(pstmt);
        }
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        TableNameObject t = (TableNameObject) table_Combo.getSelectedItem();
        List<String> columns = column_List.getSelectedValuesList();
        if (t == null || columns.isEmpty()) {
            GuiUt.showErrorDlg(this, res.getString("Select_columns_to_encrypt"), null);
            return;
        }
        StringBuffer query = new StringBuffer("ALTER TABLE ")
                .append(GuiUt.getIDString(t.owner)).append(".").append(GuiUt.getIDString(t.name))
                .append(" MODIFY ( ");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) query.append(", ");
            query.append(GuiUt.getIDString(columns.get(i))).append(" ENCRYPT");
        }
        query.append(" )");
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
