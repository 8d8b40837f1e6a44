/*
 * Lists each access-control entry joined with its user in a single-selection table, and lets the
 * user create, alter or drop entries from it. Construction builds the panel, loads the rows
 * through getAclList, then wires the selection listener and the authority object. The three
 * buttons reach their handlers by method name through ReflectionAction, so those public method
 * names must stay as they are. Every handler that changes an entry reloads the whole list
 * afterwards, and the row selection decides, through grant and the authority object, whether Alter
 * and Drop can be used.
 */
package dalravia.Acl;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class AclList extends DbaTabbedPane implements ComponentPrivilege {
    /**
     * model1 holds the raw rows and absModel wraps it for the JTable, so rows are added to model1
     * while change events are fired on absModel.
     */
    private DbaTableModel model1 = null;

    private DalraViaAbstractTableModel absModel = null;

    private JTable table1 = null;

    /**
     * The string given to ReflectionAction must match the public handler method's name exactly, or
     * the button has nothing to invoke.
     */
    private DbaButton Create_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Create"),
            'C', DBAImageResource.getResource(this.getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this,
                    "Create_Button_actionPerformed"));

    private DbaButton Alter_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Alter"), 'A',
            DBAImageResource.getResource(this.getClass(), "/jdbaimages/alter_file.gif"), new ReflectionAction(this,
                    "Alter_Button_actionPerformed"));

    private DbaButton Drop_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Drop"),
            'D', DBAImageResource.getResource(this.getClass(), "/jdbaimages/drop.gif"),
            new ReflectionAction(this, "Drop_Button_actionPerformed"));

    /**
     * Exceptions from building the panel are only printed, so the caller still gets a tab,
     * possibly only partly built.
     */
    public AclList(DBATreeNode treeNode) {
        super(treeNode);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Component初始化
    private void jbInit() throws Exception {

        this.setName("ACLsTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "acl.list");

        String columnNames[] = { DbFrame.frame.res.getString("User_Name"),
                DbFrame.frame.res.getString("ACL Order"), DbFrame.frame.res.getString("Address"),
                DbFrame.frame.res.getString("Privilege") };

        model1 = new DbaTableModel(columnNames);

        absModel = new DalraViaAbstractTableModel(model1);
        table1 = new JTable(absModel);
        table1.setName("ACLsLIstTable");
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel2.setName("ACLsButtonPanel");

        jPanel1.setLayout(new BorderLayout());
        jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

        // With single selection, each handler can take its one target row from getSelectedRow.
        table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.add(jPanel1, DbFrame.frame.res.getString("Access_Control_List"));
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.NORTH);

        jPanel2.add(Create_Button, null);
        jPanel2.add(Alter_Button, null);
        jPanel2.add(Drop_Button, null);
        Create_Button.setName("CreateButton");
        Drop_Button.setName("DropButton");
        Alter_Button.setName("AlterButton");
        jScrollPane1.getViewport().add(table1, null);

        getAclList();
        table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        initColumnSizes(table1);
        absModel.addMouseListenerToHeaderInTable(table1);

        table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));

        // Once the authority object exists, grant(false) leaves Alter and Drop disabled until a
        // row is selected; Create is switched only through grantOnce.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        grant(false);
    }

    public int getComponentType() {
    	return 23;
    }

    /**
     * Only Create is governed here, since creating an entry needs no selected row.
     */
    public void grantOnce(boolean b) {
        Create_Button.setEnabled(b);//授权一次
    }

    public void grant(boolean b) {
        Drop_Button.setEnabled(b);
        Alter_Button.setEnabled(b);
    }

    /**
     * An empty selection disables Alter and Drop at once; any selection hands the decision to
     * authority.authorise(), so selecting a row does not by itself enable them.
     */
    public void table1_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty()) {
            grant(false);
        } else {
            authority.authorise();
        }
    }

    /**
     * Clears model1 and refills it from an inner join of SYSAUTHUSER and SYSACL on USER_NAME,
     * sorted by user name, so only users that have ACL entries appear. On SQLException the
     * statement and result set are closed and the error is shown; rows added before the failure
     * stay, and no change event is fired.
     */
    private void getAclList() {
        ResultSet rs = null;
        Statement stmt = null;

        try {
            model1.removeAll();
            stmt = _conn.getDbConnection().createStatement();
            String query = "SELECT a.USER_NAME, ACLORDER,ADDRESS, PRIVILEGE FROM SYSAUTHUSER a, SYSACL b where a.USER_NAME=b.USER_NAME order by a.USER_NAME";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                model1.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)), GuiUt
                        .rightTrim(rs.getString(2)), GuiUt.rightTrim(rs.getString(3)), GuiUt.rightTrim(rs.getString(4)))));
            }
            rs.close();
            stmt.close();
            // Nulling the closed objects keeps the catch block from closing them a second time.
            rs = null;
            stmt = null;

            DbFrame.frame
                    .setStatusDisc(DbFrame.frame.res.getString("The_number_of_acl") + model1.getRowCount());
            // The event goes to absModel, the model the JTable listens to, so the view shows what
            // was loaded into model1.
            absModel.fireTableChanged(new TableModelEvent(absModel));

        } catch (SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /**
     * Only columns 0 (user name) and 2 (address) get preferred widths of 120 and 250; the other
     * columns share the rest under AUTO_RESIZE_ALL_COLUMNS.
     */
    private void initColumnSizes(JTable table) {
        TableColumn column = null;

        column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(120);
        column = table.getColumnModel().getColumn(2);
        column.setPreferredWidth(250);

    }

    /**
     * Values are placed in the same order as columnNames: user, ACL order, address, privilege.
     */
    private Object[] getRowInfo(String uName, String aclOrder, String address, String privilege) {
        Object[] rowInfo = new Object[4];

        rowInfo[0] = GuiUt.rightTrim(uName);
        rowInfo[1] = GuiUt.rightTrim(aclOrder);
        rowInfo[2] = GuiUt.rightTrim(address);
        rowInfo[3] = GuiUt.rightTrim(privilege);

        return rowInfo;
    }

    /**
     * After the create flow returns, the list is reloaded so that a new entry shows up.
     */
    public void Create_Button_actionPerformed(ActionEvent e) {
        DbFrame.frame.menubar.CreateObjectChoice(20);
        getAclList();
    }

    // Alert Button
    public void Alter_Button_actionPerformed(ActionEvent e) {
        int rowNum = -1;
        String uName;
        String aclOrder;

        rowNum = table1.getSelectedRow();

        // A selected index at or beyond the row count ends the handler; otherwise columns 0 and 1
        // (user name and ACL order) identify the entry handed to the alter flow.
        if (rowNum >= model1.getRowCount())
            return;
        uName = (String) model1.getValueAt(rowNum, 0);
        aclOrder = (String) model1.getValueAt(rowNum, 1);
        DbFrame.frame.menubar.AlterObjectChoice(20, uName, aclOrder);
        getAclList();
    }

    // drop button
    public void Drop_Button_actionPerformed(ActionEvent e) {
        int rowNum = -1;

        String uName;
        String address;
        String privilege;

        rowNum = table1.getSelectedRow();
        if (rowNum >= model1.getRowCount())
            return;

        uName = (String) model1.getValueAt(rowNum, 0);
        address = (String) model1.getValueAt(rowNum, 2);
        privilege = (String) model1.getValueAt(rowNum, 3);

        // The localized pattern gets the address as {0} and the user name as {1}, and " ?" is
        // appended to the formatted text.
        String mes_pattern = DbFrame.frame.res.getString("Do_you_want_to_drop_acl");

        MessageFormat mf = new MessageFormat(mes_pattern);

        String[] messageArgs = { address, uName };

        String message = mf.format(messageArgs);

        int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_ACL"), message
                + " ?");
        // Only reply 0, the dialog's first option, goes ahead; any other answer cancels.
        if (reply != 0)
            return;

        // The statement is picked from the Privilege column, ignoring case and surrounding spaces:
        // ALLOW gives "REVOKE ALLOW FROM " and BLOCK gives "REVOKE BLOCK FROM ". The user name
        // then passes through GuiUt.getIDString and the address is appended in single quotes; for
        // example, user U with address A becomes REVOKE ALLOW FROM followed by U's identifier form
        // and 'A'.
        String query = "";
        if (privilege.trim().equalsIgnoreCase("ALLOW"))
            query = "REVOKE ALLOW FROM ";
        else if (privilege.trim().equalsIgnoreCase("BLOCK"))
            query = "REVOKE BLOCK FROM ";

        query += (GuiUt.getIDString(uName)) + " '" + address + "'";
        boolean result = _conn.executeSQL(query);

        // Only a successful drop reloads the list; if the old row index is now past the shorter
        // table, the selection is cleared.
        if (result == true) {
            getAclList();
            if (rowNum >= table1.getRowCount())
                table1.clearSelection();
        }
    }

}
