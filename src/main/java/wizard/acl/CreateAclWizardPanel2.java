/*
 * Second step of the create-ACL wizard: lists every USER_NAME from SYSAUTHUSER in a table with
 * Allow and Block checkboxes. The table is filled once, in jbInit, through getUserList. Each mouse
 * release rechecks whether any box is ticked and enables Next to match. On every Next press,
 * buildUserList writes the checked users into the dialog as comma-separated allow and block lists.
 * Going back, changing boxes and returning therefore refreshes those lists.
 */
package wizard.acl;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import wizard.AbstractWizardPanel2;

/**
 * 新建ACL嚮導第二個介面
 *
 */
public class CreateAclWizardPanel2 extends AbstractWizardPanel2 {
   
	private static final long serialVersionUID = 381947710764901605L;

	private CreateAclTableCols createAclTableCols = new CreateAclTableCols();
    private DbaTable userTable = new DbaTable(createAclTableCols);

    private DatabaseConnection _conn;
    //Construct the panel 
    public CreateAclWizardPanel2(CreateAclWizardDlg dlg,
                                 AbstractWizardPanel2 previous) {
        super(1, previous);

        try {
            parentDlg = dlg;
            // Must be set before jbInit, because getUserList uses this connection.
            _conn = dlg._conn;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization 
    void jbInit() throws Exception {
        title = res.getString("Create_Acl_Step2_title");
        this.setName("AllowUsersPanel");
        userTable.setName("AllowUsersTable");
        setTextPanel(new WizardTextPane(18, 14,
                                         res.getString("Create_Acl_Step2_Description")));
        setImage(DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/aclwizard-2.gif"));

        JScrollPane userScrollPane = new JScrollPane();
		// Columns are looked up by their localized header text, so these resource strings must
		// match the headers CreateAclTableCols produces.
		setColumnWidth();

		// If the query fails, the error is shown and the table keeps only the rows added before
		// the failure. The step is still built.
		getUserList();

        userScrollPane.getViewport().add(userTable);

        JPanel panel0 = createContentPanel();
        panel0.add(userScrollPane, BorderLayout.CENTER);
		
		//Disabled by default
		Next_Button.setEnabled(false);
        DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.acl",null);

        // 偵聽Mouse事件
		userTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                userTable_mouseReleased(e);
            };
        });
    }

    private void setColumnWidth() {
        TableColumn colName = userTable.getColumn(res.getString("User"));
        TableColumn desc = userTable.getColumn(res.getString("Allow"));
        TableColumn desc2 = userTable.getColumn(res.getString("Block"));
        colName.setPreferredWidth(196);
        desc.setPreferredWidth(50);
        desc2.setPreferredWidth(50);
    }

    /**
     * Adds one row per returned user name, in the order the query returns them. On success the
     * result set and statement are closed directly. On SQLException they are closed through
     * DbaObject.close after the error is shown.
     */
    private void getUserList() {
		Statement stmt = null;
		ResultSet  rs = null;
		try {
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery("select USER_NAME from SYSAUTHUSER");
			CreateAclRowInfo rowInfo = null;
			while (rs.next()) {
				rowInfo = new CreateAclRowInfo(rs.getString(1));
				createAclTableCols.addValue(rowInfo);
			}
            rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			GuiUt.showSQLException(parentDlg, null, sqle);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

    /**
     * The third step is built once and cached, but buildUserList runs on every press. The dialog's
     * lists therefore always match the current checkboxes before the next step is shown.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
        if (next == null)
            next = new CreateAclWizardPanel3((CreateAclWizardDlg)parentDlg, this);
        buildUserList();
        ( (CreateAclWizardDlg)parentDlg).Next(next);
    }


    public void Previous_Button_actionPerformed(ActionEvent e) {
        ((CreateAclWizardDlg)parentDlg).Next(previous);
    }
    
    public String getTitle() {
    	return title;
    }
    

    /**
     * Scans the rows and stops at the first one with either box checked. The enabled state comes
     * from the last row read, so Next is enabled only when such a row exists. Example: rows
     * (false,false), (true,false), (false,false) break at the second row, and Next is enabled.
     */
    void userTable_mouseReleased(MouseEvent e) {
        int i = 0;
        int rowCount = userTable.getRowCount();
        Boolean allow = null;
        Boolean block = null;
        for (i = 0; i < rowCount; i++) {
            allow = (Boolean)userTable.getValueAt(i, 1);
            block = (Boolean)userTable.getValueAt(i, 2);
            if (allow.booleanValue() || block.booleanValue()) {
                break;
            }
        }
        Next_Button.setEnabled(allow.booleanValue() || block.booleanValue());
    }
    
    /**
     * Rebuilds both lists from scratch on each call. Each checked column of a row gets the
     * GuiUt.getIDString form of the trimmed user name plus a comma, so a row checked in both
     * columns lands in both lists. Example: A with Allow, B with Block and C with Allow give an
     * allow list of A and C and a block list of B, in that order.
     */
    void buildUserList(){
        int i = 0;
        int rowCount = userTable.getRowCount();
        Boolean allow = null;
        Boolean block = null;
        ((CreateAclWizardDlg)parentDlg).allowUserlist ="";
        ((CreateAclWizardDlg)parentDlg).blockUserlist ="";
        for (i = 0; i < rowCount; i++) {
            allow = (Boolean)userTable.getValueAt(i, 1);
            block = (Boolean)userTable.getValueAt(i, 2);
            if (allow.booleanValue()) {
                ((CreateAclWizardDlg)parentDlg).allowUserlist +=GuiUt.getIDString(userTable.getValueAt(i, 0).toString().trim()) + ",";
            }
            if (block.booleanValue()) {
                ((CreateAclWizardDlg)parentDlg).blockUserlist +=GuiUt.getIDString(userTable.getValueAt(i, 0).toString().trim()) + ",";
            }
        }  
        // Removes the trailing comma; a list with no users stays "".
        if(((CreateAclWizardDlg)parentDlg).allowUserlist.endsWith(",")){
            ((CreateAclWizardDlg)parentDlg).allowUserlist =  
                      ((CreateAclWizardDlg)parentDlg).allowUserlist.substring(0,((CreateAclWizardDlg)parentDlg).allowUserlist.length()-1);                       
        }
        if(((CreateAclWizardDlg)parentDlg).blockUserlist.endsWith(",")){
            ((CreateAclWizardDlg)parentDlg).blockUserlist =  
                      ((CreateAclWizardDlg)parentDlg).blockUserlist.substring(0,((CreateAclWizardDlg)parentDlg).blockUserlist.length()-1);                       
        }          
    }
}
