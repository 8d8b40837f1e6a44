/*
 * Shows and edits one database user in three tabs: properties (role check boxes, maximum
 * connections and a group table), per-object permissions, and owned schemas. Each tab is filled by
 * its own query method, which clears a table model, adds rows and then fires a change on the
 * wrapping model that the JTable displays. getUserInfo has to run before getPermissionInfo,
 * because the role flags it caches decide whether permission rows are shown as fully granted. Each
 * tab's Modify, Confirm and Cancel buttons form an edit cycle, and grant decides which controls
 * are enabled from the viewer's authority and the target user's roles.
 */
package dalravia.User;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.ComponentRole;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.util.JavaTypeUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class UserInfo extends DbaTabbedPane implements ComponentPrivilege, ComponentRole {
	/**
	 * Reserved account name: its roles can never be edited here, and it always counts as SYSDBA.
	 */
	private static final String SYSADM = "SYSADM";
	
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String user = null;
	/**
	 * Role flags cached by the last getUserInfo row. grant, isAuthorised and the permission loader
	 * read them, and Confirm_Button_actionPerformed diffs the check boxes against them to decide
	 * what to grant or revoke.
	 */
	private boolean isSYSDBA = false;
	private boolean isDBA = false;
	private boolean isResource = false;
	private JTextField	User_Name = new TextField();
	private JTextField	Max_Connection = new TextField();
	private JCheckBox 	sysdba_CheckBox = new JCheckBox();
  private JCheckBox 	dba_CheckBox = new JCheckBox();
    private JCheckBox	        resource_CheckBox = new JCheckBox();
    /**
     * Value last read from the RESERVE column. It is 0 when that column is null, blank or
     * unavailable, and it is passed to the max-connection dialog as the starting value.
     */
    private int maxConnection = 0;
	
	private DbaButton Modify_Button = new DbaButton(
	    new Dimension(100, 24),
	    res.getString("Start_Modify"),
	    'M',
	    DBAImageResource.getResource( getClass(), "/jdbaimages/start_modify.gif"),
      new ReflectionAction(this, "Modify_Button_actionPerformed")
	);
	
	private DbaButton Confirm_Button = new DbaButton(
	    new Dimension(100, 24),
	    res.getString("Confirm"),
	    'N',
	    DBAImageResource.getResource( getClass(), "/jdbaimages/confirm.gif"),
      new ReflectionAction(this, "Confirm_Button_actionPerformed")
  );
	
  private DbaButton Cancel_Button = new DbaButton(
      new Dimension(100, 24),
      res.getString("Cancel"),
      'L',
      DBAImageResource.getResource( getClass(), "/jdbaimages/cancel.gif"),
      new ReflectionAction(this, "Cancel_Button_actionPerformed")
  );
	
  private DbaButton Password_Button = new DbaButton(
      new Dimension(140, 24),
      res.getString("Change_password"),
      'C',
      DBAImageResource.getResource( getClass(), "/jdbaimages/change_password.gif"),
      new ReflectionAction(this, "Password_Button_actionPerformed")
  );
  
  private DbaButton Max_Connection_Button = new DbaButton(
      new Dimension(180, 24),
      getText("Change_max_connection","Change max connection"),
      'X',
      DBAImageResource.getResource( getClass(), "/jdbaimages/change_password.gif"),
      new ReflectionAction(this, "Max_Connection_Button_actionPerformed")
  );
	
	/**
	 * Raw row store for the group table. The JTable sees it only through absModel, so refreshes
	 * are fired on absModel rather than on model.
	 */
	private UserTableModel model=new UserTableModel();
	private DalraViaAbstractTableModel absModel=new DalraViaAbstractTableModel(model);
	private JTable table=new JTable(absModel);
	
	private DbaButton Premission_Modify_Button = new DbaButton(
      new Dimension(100, 24),
      res.getString("Start_Modify"),
      'M',
      DBAImageResource.getResource( getClass(), "/jdbaimages/start_modify.gif"),
      new ReflectionAction(this, "Premission_Modify_Button_actionPerformed")
  );
	
	private DbaButton Permission_Confirm_Button = new DbaButton(
      new Dimension(100, 24),
      res.getString("Confirm"),
      'N',
      DBAImageResource.getResource( getClass() , "/jdbaimages/confirm.gif"),
      new ReflectionAction(this, "Permission_Confirm_Button_actionPerformed")
  );
	
	private DbaButton Permission_Cancel_Button = new DbaButton(
      new Dimension(100, 24),
      res.getString("Cancel"),
      'L',
      DBAImageResource.getResource( getClass(), "/jdbaimages/cancel.gif"),
      new ReflectionAction(this, "Permission_Cancel_Button_actionPerformed")
  );
	
	private UserPermissionTableModel model2=new UserPermissionTableModel();
	private DalraViaAbstractTableModel absModel2=new DalraViaAbstractTableModel(model2);
	private JTable permission_table=new JTable(absModel2);
	
	private UserSchemaTableModel model3=new UserSchemaTableModel();
	private DalraViaAbstractTableModel absModel3=new DalraViaAbstractTableModel(model3);
	private JTable schema_table=new JTable(absModel3);
	
	/**
	 * Creates the pane for one user and builds its UI at once, which also runs the initial
	 * queries.
	 */
	public UserInfo(DBATreeNode treeNode, String user){
		super(treeNode);
		// Trimmed so that equality checks against SYSADM and the connection's user name are not
		// broken by trailing blanks.
		this.user = GuiUt.rightTrim(user);
		try {
			jbInit();
		} catch (Exception e) {
			// A failure during jbInit is only printed, so the pane can still be added to the UI
			// half-built.
			e.printStackTrace();
		}
	}

	/**
	 * Lays out the three tabs, sets up the authority object, sets the initial read-only state, and
	 * then loads all data. The component names set here identify the widgets by name.
	 */
	private void jbInit() throws Exception {
		setName("UserTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "user.info.properties");
    DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "user.info.permission");
    DbaPanel jPanel5 = new DbaPanel(DbFrame.helpres, "user.info.schema");
    JPanel jPanel2 = new JPanel();
    JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JPanel jToolBar2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane3 = new JScrollPane();

		// The name field is display-only (disabled below); it shows the trimmed user name.
		User_Name.setText(user);
		jPanel1.setLayout(new BorderLayout(5,5));
		jPanel2.setLayout(new VerticalFlowLayout());
    // Two rows of four cells: name label and field plus max-connection label and field, then three
    // check boxes and an empty filler label.
    jPanel3.setLayout(new GridLayout(2, 4, 5, 5));
    jLabel1.setText(res.getString("User_Name_"));
    jLabel2.setText(getText("Max_Connection_", "Max Connection:"));
    sysdba_CheckBox.setPreferredSize(new Dimension(49, 24));
    sysdba_CheckBox.setMinimumSize(new Dimension(49, 24));
    sysdba_CheckBox.setText(res.getString("SYSDBA"));
    dba_CheckBox.setPreferredSize(new Dimension(49, 24));
    dba_CheckBox.setMinimumSize(new Dimension(49, 24));
    dba_CheckBox.setText(res.getString("DBA"));
    resource_CheckBox.setPreferredSize(new Dimension(49, 24));
    resource_CheckBox.setMinimumSize(new Dimension(49, 24));
    resource_CheckBox.setText(res.getString("Resource"));
    User_Name.setEnabled(false);
    Max_Connection.setEnabled(false);

    User_Name.setMinimumSize(new Dimension(4, 24));
    GuiUt.setFieldWidth(User_Name, 4);
    Max_Connection.setMinimumSize(new Dimension(4, 24));
    GuiUt.setFieldWidth(Max_Connection, 4);
    
    jPanel1.setPreferredSize(new Dimension(400, 400));

    jPanel4.setLayout(new BorderLayout(5,5));
    jPanel5.setLayout(new BorderLayout(5,5));
    jPanel4.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    jPanel5.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		add(jPanel1, res.getTitle("Properties"));
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jToolBar1);
    jToolBar1.setName("UserPropertiesToolBar");
    Modify_Button.setName("ModifyButton");
    Confirm_Button.setName("ConfirmButton");
    Cancel_Button.setName("CancelButton");
    Password_Button.setName("PasswordButton");
    Max_Connection_Button.setName("MaxConnectionButton");
    jToolBar1.add(Modify_Button, null);
    jToolBar1.add(Confirm_Button, null);
    jToolBar1.add(Cancel_Button, null);    
    jToolBar1.add(Password_Button, null);
    jToolBar1.add(Max_Connection_Button, null);
    jPanel3.setPreferredSize(new Dimension(600, 60));
    jPanel3.setName("UsesPropertiesButtonPanel");
    jPanel3.add(jLabel1);
    jPanel3.add(User_Name);
    jPanel3.add(jLabel2);
    jPanel3.add(Max_Connection);
    User_Name.setName("UserNameField");
    Max_Connection.setName("MaxConnectionField");
    sysdba_CheckBox.setName("SYSDBACheckBox");
    dba_CheckBox.setName("DBACheckBox");
    resource_CheckBox.setName("ResCheckBox");    
    jPanel3.add(sysdba_CheckBox);
    jPanel3.add(dba_CheckBox);
    jPanel3.add(resource_CheckBox);
    jPanel3.add(new JLabel());
    JPanel panel0 = new JPanel( new FlowLayout(FlowLayout.LEFT));
    panel0.add(jPanel3);
    jPanel2.add(panel0);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    
    add(jPanel4, res.getTitle("Permission"));    
    jPanel4.add(jToolBar2, BorderLayout.NORTH);
    jToolBar2.setName("UserPermissionToolBar");
    Premission_Modify_Button.setName("ModifyButton");
    Permission_Cancel_Button.setName("CancelButton");
    Permission_Confirm_Button.setName("ConfirmButton");
    jToolBar2.add(Premission_Modify_Button, null);
    jToolBar2.add(Permission_Confirm_Button, null);
    jToolBar2.add(Permission_Cancel_Button, null);
    jPanel4.add(jScrollPane2, BorderLayout.CENTER);
    
    add(jPanel5, res.getString("Schema"));
    jPanel5.add(jScrollPane3, BorderLayout.CENTER);
    
    jScrollPane2.getViewport().add(permission_table, null);
    jScrollPane1.getViewport().add(table, null);
    jScrollPane3.getViewport().add(schema_table, null);
    
    permission_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
    
    permission_table.getTableHeader().setReorderingAllowed(false);
        
    // Installs a BooleanEditor as the default editor for Boolean columns, so check-box cells in
    // these two tables use it.
    setUpBooleanRendererEditor(table);
    setUpBooleanRendererEditor(permission_table);
    setUpPermissionObjectRenderer(permission_table, 0);
    
    // authority must exist before setEditable and setPermissionEditable run, because both read it
    // to decide which buttons to enable.
    authority = DbaAuthorityFactory.create(this);
    // authoriseOnce is followed by the read-only switch, so the password and max-connection
    // buttons (set in grantOnce) and the edit buttons (set in grant) both start from the viewer's
    // rights.
    authority.authoriseOnce();
    setEditable(false);
    setPermissionEditable(false);
		// Order matters: the permission rows built next depend on isSYSDBA, isDBA and isResource,
		// which only this call sets.
		getUserInfo();
    getPermissionInfo();
    getSchemaInfo();
		// Column widths are set after the tables are attached to their models, because getColumn
		// needs the model's columns to exist.
		initPermissionColumnSizes(permission_table);
    initSchemaColumnSize(schema_table);

		table.setName("UserPropertiesTable");
		permission_table.setName("UserPermissionTable");
    schema_table.setName("UserSchemaTable");
    absModel2.addMouseListenerToHeaderInTable(permission_table);
	}
  
  public int getComponentType(){
    return 108 ;
  }
  
  /**
   * Enables the password and max-connection buttons according to whether the viewer may write.
   */
  public void grantOnce(boolean writable){
		Password_Button.setEnabled(writable);
		Max_Connection_Button.setEnabled(writable);
	}
	
	/**
	 * Sets the enabled state of the properties tab's controls. writable is true while editing.
	 * Modify is offered only when not editing and the viewer is above DBA. DBA and Resource can be
	 * changed when editing a user other than SYSADM, either by a SYSADM viewer or by a SYSDBA
	 * viewer whose target is not SYSDBA. SYSDBA can be changed only by a SYSADM viewer. Example: a
	 * SYSDBA viewer editing a SYSDBA target gets all three boxes disabled.
	 */
	public void grant(boolean writable){
		boolean isModified = !writable && authority.isAboveDba();
		Modify_Button.setEnabled(isModified);
    Confirm_Button.setEnabled(writable);
    Cancel_Button.setEnabled(writable);
		boolean isAuthoritied = writable && !user.equals(SYSADM) && 
			(authority.isSysadm() || (authority.isSysdba() && !isSYSDBA));
		boolean isSysdba = writable && !user.equals(SYSADM) && authority.isSysadm();
    sysdba_CheckBox.setEnabled(isSysdba);
    dba_CheckBox.setEnabled(isAuthoritied);
    resource_CheckBox.setEnabled(isAuthoritied);
	}
	
	/**
	 * True when viewing one's own account, or when a SYSDBA views a user who is neither SYSDBA nor
	 * SYSADM.
	 */
	public boolean isAuthorised(){
		return _conn.username.equals(user) ||
			(authority.isSysdba() && !isSYSDBA && !user.equals(SYSADM));
	}
	
  private void initSchemaColumnSize(JTable table) {
    TableColumn column = null;        
    column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(180);
  }
  
	private void initPermissionColumnSizes(JTable table) {
    TableColumn column = null;        
    // Nine widths: a wide first column for the object name and eight narrow ones. The permission
    // model must expose at least nine columns, or getColumn throws.
    int [] sizes={180, 60, 60, 60, 60, 60, 60, 60, 60};    
    int length=sizes.length;    
		for (int i = 0; i < length; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * Gives the object column a PermissionObjectRenderer to display the PermissionObject stored in
	 * each row.
	 */
	private void setUpPermissionObjectRenderer(JTable table, int columnIndex) {
		TableColumn column = table.getColumnModel().getColumn(columnIndex);		    
    column.setCellRenderer(new PermissionObjectRenderer());
	}

	private void setUpBooleanRendererEditor(JTable table) {
    table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));    
	}
   
	/**
	 * While editing, only Confirm and Cancel are enabled. When idle, Modify depends on
	 * authority.isAboveDba(), and Confirm and Cancel are disabled.
	 */
	private void setPermissionEditable(boolean enabled) {
		if (enabled) {
      Premission_Modify_Button.setEnabled(false);
      Permission_Cancel_Button.setEnabled(true);
      Permission_Confirm_Button.setEnabled(true);
		} else {
			if (authority.isAboveDba())
				Premission_Modify_Button.setEnabled(true);
			else
				Premission_Modify_Button.setEnabled(false);
      Permission_Cancel_Button.setEnabled(false);
      Permission_Confirm_Button.setEnabled(false);
		}
	}
	
	/**
	 * Delegates to grant, so the properties tab's edit state follows the same authority rules in
	 * both directions.
	 */
	private void setEditable(boolean enabled) {
	  grant(enabled);
	}

  // Doubles single quotes so the value can sit inside a quoted SQL literal
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }
	
	/**
	 * Rebuilds the permission table from three queries: tables and views, then commands, then
	 * procedures, each outer-joined to this user's grants. A row with no matching grant comes back
	 * with null grant columns and is shown with every flag at 0.
	 */
	private void getPermissionInfo() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			model2.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			
			String query = "select t.TABLE_OWNER, t.TABLE_NAME, t.TABLE_TYPE, sat.TABLE_NAME, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL " +
										 "from SYSTEM.SYSTABLE t outer SYSTEM.SYSAUTHTABLE sat " +
										 "where t.TABLE_OWNER = sat.TABLE_OWNER and t.TABLE_NAME = sat.TABLE_NAME and sat.GRANTEE = '"+escapeLiteral(user)+"' " ;
			// Unless the preference to show system tables is on, only rows of type TABLE or VIEW
			// are listed.
			if(!DbFrame.frame.px.getShowSystemTable()){
			  query += "and t.TABLE_TYPE in ('TABLE','VIEW') ";
			}
			query += "order by t.TABLE_TYPE ";
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				String owner = GuiUt.rightTrim(rs.getString(1));
				String name = GuiUt.rightTrim(rs.getString(2));
        String type = rs.getString(3).trim();
        // Any type containing "TABLE" maps to 0 and anything else to 2. For example, "VIEW" gives
        // 2.
        int table_type = (type.indexOf("TABLE")>=0)?0:2;
        PermissionObject obj= new PermissionObject(table_type, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name),null);

				UserPermissionRowInfo one_row = null;
				// SYSDBA and DBA users, and resource users who own the object, are listed with the
				// seven table privileges set to 1 and the last flag at 0, whatever the grant table
				// says.
				if (isSYSDBA || isDBA || (isResource && user.equalsIgnoreCase(owner))) {
          one_row = new UserPermissionRowInfo(obj, (short)1, (short)1, (short)1, (short)1, (short)1, (short)1, (short)1, (short)0);
          model2.addValue(one_row);
          continue ;
        }
        
        // The value is read only so that wasNull can tell whether the outer join found a grant row
        // for this table.
        rs.getString(4);        
        if (!rs.wasNull()) {
          short sel_all = rs.getShort(5);
          short del_all = rs.getShort(6);
          short ins_all = rs.getShort(7);
          short upd_all = rs.getShort(8);
          short alt_all = rs.getShort(9);
          short idx_all = rs.getShort(10);
          short ref_all = rs.getShort(11);
          one_row = new UserPermissionRowInfo(obj, sel_all, del_all, ins_all, upd_all, alt_all, idx_all, ref_all, (short)0);
        } else {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0);
        }
        model2.addValue(one_row);
			}
			rs.close();
      
      query = "select c.CMDOWNER, c.CMDNAME, a.OBJNAME from SYSTEM.SYSCMDINFO c outer SYSTEM.SYSAUTHEXE a " +
                 "where c.CMDOWNER = a.OWNER and c.CMDNAME = a.OBJNAME and a.OBJTYPE = 'COMMAND' and a.GRANTEE = '" + escapeLiteral(user) +"' ";
      query += "order by c.CMDOWNER, c.CMDNAME ";
      
      rs = stmt.executeQuery(query);
      while(rs.next()) {
        String owner = rs.getString(1);
        String name = rs.getString(2);
        // Command rows use kind 3 and only the last flag, which is 1 when a grant row exists or
        // when the role rule above applies.
        PermissionObject obj= new PermissionObject(3, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name),null);

        UserPermissionRowInfo one_row = null;
        if (isSYSDBA || isDBA || (isResource && user.equalsIgnoreCase(owner))) {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)1);
          model2.addValue(one_row);
          continue ;
        }       
        
        rs.getString(3);
        if (!rs.wasNull()) {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)1);
        } else {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0);
        }
        model2.addValue(one_row);
      }
      rs.close();

      query = "select p.MODULENAME, p.PROC_OWNER, p.PROC_NAME, a.OBJNAME from SYSTEM.SYSPROCINFO p outer SYSTEM.SYSAUTHEXE a " +
                 "where p.PROC_OWNER = a.OWNER and p.PROC_NAME = a.OBJNAME and a.OBJTYPE = 'PROCEDURE' and a.GRANTEE = '" + escapeLiteral(user) +"' ";
      query += "order by p.PROC_OWNER, p.PROC_NAME ";
      rs = stmt.executeQuery(query);      
      while(rs.next()) {
        String module = rs.getString(1);
        String owner = rs.getString(2);
        String name = rs.getString(3);
        // Procedure rows use kind 4 and also carry the module name. They are otherwise handled
        // like commands.
        PermissionObject obj= new PermissionObject(4, GuiUt.rightTrim(module), GuiUt.rightTrim(owner), GuiUt.rightTrim(name),null);

        UserPermissionRowInfo one_row = null;
        if (isSYSDBA || isDBA || (isResource && user.equalsIgnoreCase(owner))) {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)1);
          model2.addValue(one_row);
          continue ;
        }          
        
        rs.getString(4);
        if (!rs.wasNull()) {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)1);
        } else {
          one_row = new UserPermissionRowInfo(obj, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0);
        }
        model2.addValue(one_row);
      }
      rs.close();
      
			stmt.close();
			// The view is refreshed once, after all three result sets have been added to model2.
			absModel2.fireTableChanged(new TableModelEvent(absModel2));
		} catch (SQLException e) {
			// On failure the statement and result set are closed here and the error is shown. Rows
			// added before the error stay in model2, but no refresh is fired.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException( this, null,e);
		}
	}
  
  /**
   * Lists the names of schemas this user owns, trimmed, one per row. It reuses the pane's
   * connection and reports errors against the main frame.
   */
  private void getSchemaInfo(){
	  Statement stmt=null;
	  ResultSet rs=null;
	  
	  try {
	    stmt = _conn.getDbConnection().createStatement();
	    model3.removeAll();
	    
	    String query = "SELECT SCHEMA_NAME FROM SYSSCHEMA WHERE SCHEMA_OWNER = '" + escapeLiteral(user) + "' ";
	    rs = stmt.executeQuery(query);
	    
	    while(rs.next()) {
	      Object[] one_row = new Object[1];
          one_row[0] = rs.getString(1).trim();
          model3.addValue(one_row);
	    }
	    rs.close();
	    stmt.close();
	    absModel3.fireTableChanged(new TableModelEvent(absModel3));
	  } catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException( DbFrame.frame, null, e );
		}
  }
  
	/**
	 * Reads the user's role flags and maximum connections, then fills the group table. The flag
	 * fields are assigned inside the loop, so if no row matches they keep their previous values.
	 */
	private void getUserInfo() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = _conn.getDbConnection().createStatement();
      String query = "SELECT DBA, RESOURCE, RESERVE from SYSTEM.SYSAUTHUSER " +
          "WHERE USER_NAME = '"+escapeLiteral(user)+"'";
      boolean hasMaxConnection=true;
      // The first query asks for RESERVE as well. If it fails, the query is retried without that
      // column and hasMaxConnection is cleared, so maxConnection becomes 0.
      try{
        rs = stmt.executeQuery(query);
      }catch(SQLException sqle){
        hasMaxConnection = false;
        query = "SELECT DBA, RESOURCE from SYSTEM.SYSAUTHUSER " +
        "WHERE USER_NAME = '"+escapeLiteral(user)+"'"; 
        rs = stmt.executeQuery(query);
      }
			while (rs.next()) {
				// The DBA column encodes both roles: 2 means SYSDBA and 1 means DBA. SYSADM is
				// always treated as SYSDBA. For example, DBA=1 gives isDBA true and isSYSDBA
				// false, and DBA=2 gives the reverse.
				isSYSDBA = (rs.getShort(1) == 2) || (user.equals(SYSADM));
				isDBA = (rs.getShort(1) == 1);
        isResource = (rs.getShort(2) == 1);
        if(hasMaxConnection){
          String maxConnectionText = rs.getString(3);
          if (rs.wasNull() || maxConnectionText==null || maxConnectionText.trim().length()==0) {
            maxConnection = 0;
          }else{
            maxConnection = JavaTypeUtil.parseInt(maxConnectionText.trim());
          }
        }else{
          maxConnection = 0;
        }

        resource_CheckBox.setSelected(isResource);
        dba_CheckBox.setSelected(isDBA);
        sysdba_CheckBox.setSelected(isSYSDBA);
        Max_Connection.setText(Integer.toString(maxConnection));
        // 赋值给表格数据        
        model2.isResource=isResource;
        model2.user=user;
			}
			rs.close();

			model.removeAll();
      // Viewers above DBA get every group, with a membership flag from the outer join. Other
      // viewers get only the groups the user belongs to.
      if (authority.isAboveDba()) {
        query = "SELECT g.GROUP_NAME, m.GROUP_NAME FROM SYSTEM.SYSAUTHGROUP g outer SYSTEM.SYSAUTHMEMBER m " +
            "WHERE g.GROUP_NAME = m.GROUP_NAME AND m.MEMBER_NAME = '"+escapeLiteral(user)+"' ";
      } else {
        query = "SELECT  GROUP_NAME  FROM SYSTEM.SYSAUTHMEMBER WHERE MEMBER_NAME = '"+escapeLiteral(user)+"' ";
      }
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				Object [] one_row=new Object[2];			                 
        one_row[0]=GuiUt.rightTrim(rs.getString(1));
        // In the outer-join form column 2 is null where the user is not a member.
        if (authority.isAboveDba()) rs.getString(2);
        // In the member-only query wasNull refers to column 1, the group name, so each listed
        // group shows as a member.
        one_row[1]=new Boolean(!rs.wasNull());
			  model.addValue(one_row);
			}
			rs.close();
			stmt.close();
			absModel.fireTableChanged(new TableModelEvent(absModel));
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException( DbFrame.frame, null,e);
		}
	}	
  
  /**
   * Reloads all three tabs before enabling editing, so edits start from the current database
   * state. It pins the current tab with fixTabbedPanelAt, which the cancel path pairs with
   * releaseTabbedPanel.
   */
  public void Modify_Button_actionPerformed(ActionEvent e){
    fixTabbedPanelAt(getSelectedIndex());
    getUserInfo();
    getPermissionInfo();
    getSchemaInfo();
    setEditable(true);
    model.setEditable(true);    
    revalidate();
    repaint();
  }
  
  /**
   * Builds a script of GRANT and REVOKE statements from the difference between the check boxes and
   * the cached flags, then appends the group-table changes. Example: a SYSDBA user with both
   * SYSDBA and DBA unchecked gets REVOKE SYSDBA followed by REVOKE DBA; unchecking only SYSDBA
   * emits only REVOKE SYSDBA.
   */
  public void Confirm_Button_actionPerformed(ActionEvent e){
	  StringBuffer query_sb = new StringBuffer();
    if (!isResource && resource_CheckBox.isSelected()) {
      query_sb.append("GRANT RESOURCE TO ").append(GuiUt.getIDString(user)).append(";\n");
    }
    if (!isDBA && dba_CheckBox.isSelected()) {
      query_sb.append("GRANT DBA TO ").append(GuiUt.getIDString(user)).append(";\n");
    }
    if (!isSYSDBA && sysdba_CheckBox.isSelected()) {
      query_sb.append("GRANT SYSDBA TO ").append(GuiUt.getIDString(user)).append(";\n");
    }    
    
    if (isSYSDBA && !sysdba_CheckBox.isSelected()) {
      query_sb.append("REVOKE SYSDBA FROM ").append(GuiUt.getIDString(user)).append(";\n");
    }
    // DBA is revoked only when both boxes are cleared, because a SYSDBA user is covered by that
    // check too.
    if ((isSYSDBA||isDBA) && !sysdba_CheckBox.isSelected() && !dba_CheckBox.isSelected()) {
      query_sb.append("REVOKE DBA FROM ").append(GuiUt.getIDString(user)).append(";\n");
    }
    if (isResource && !resource_CheckBox.isSelected()) {
      query_sb.append("REVOKE RESOURCE FROM ").append(GuiUt.getIDString(user)).append(";\n");
    }    
    // Each string from the group table model becomes one more statement in the same script.
    Vector v = model.getUpdatingUser(user);
    int size = v.size();
    for(int i=0;i<size;i++){
      query_sb.append( (String) v.elementAt(i) ).append(";\n");
    }
    
    // With no changes nothing is executed. If the script fails, the method returns early and the
    // pane stays in edit mode so the user can retry.
    if(query_sb.length()>0){
      boolean result = _conn.executeMultiSQL(query_sb.toString());
      if(!result) return;
    }
	  // On success, reuses the cancel path to reload all data, leave edit mode and release the
	  // tab.
	  Cancel_Button_actionPerformed(null);            
  }
  
  /**
   * Discards edits by reloading from the database, then switches the properties tab back to
   * read-only and releases the tab pinned by Modify.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e){
    getUserInfo();
    getPermissionInfo();
    getSchemaInfo();
    setEditable(false);
    model.setEditable(false);
    releaseTabbedPanel();
  }
  
  public void Password_Button_actionPerformed(ActionEvent e) {
    PasswordDlg dlg;
    
    // The dialog is built with a different constructor on Windows than on other platforms.
    if(DbFrame.isWindows)
      dlg = new PasswordDlg(_conn, DbFrame.frame, user);
    else
      dlg = new PasswordDlg(_conn, DbFrame.frame, "", true, user);
      
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.show();
    dlg = null;
  }
  
  /**
   * Opens the dialog seeded with the cached maxConnection. After show returns, it reloads user
   * info so the field displays the stored value.
   */
  public void Max_Connection_Button_actionPerformed(ActionEvent e) {
    MaxConnectionDlg dlg;    
    dlg = new MaxConnectionDlg(_conn, DbFrame.frame, "", true, user,maxConnection);
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.show();
    dlg = null;
    this.getUserInfo();
  }
  
  
  /**
   * Unlike the properties Modify, this does not reload the data first. It only switches the
   * permission table to editable and fires a change so the view picks up the new edit state.
   */
  public void Premission_Modify_Button_actionPerformed(ActionEvent e){
    fixTabbedPanelAt(getSelectedIndex());
    setPermissionEditable(true);
    model2.setEditable(true);
    absModel2.fireTableChanged(new TableModelEvent(absModel2));
    revalidate();
    repaint();
  }
  
  /**
   * Returns the resource string, or defaultText if the bundle lookup throws for any reason, such
   * as a missing key.
   */
  private String getText(String key, String defaultText){
    try{
      return res.getString(key);
    }catch(Exception ex){
      return defaultText ;
    }
  }
  
  /**
   * Runs the model's statements for changed permission cells as one script. On failure it stays in
   * edit mode; otherwise it reloads and leaves edit mode through the cancel path.
   */
  public void Permission_Confirm_Button_actionPerformed(ActionEvent e){
    Vector v = model2.getUpdatingData(user);
	  StringBuffer query_sb = new StringBuffer();
    int size = v.size();
    for(int i=0;i<size;i++){
      query_sb.append( (String) v.elementAt(i) ).append(";\n");
    }
    if(query_sb.length()>0){
      boolean result = _conn.executeMultiSQL(query_sb.toString());
      if(!result) return;
    }
    Permission_Cancel_Button_actionPerformed(null);
  }
  
  /**
   * Reloads only the permission tab, then disables its editing and releases the pinned tab.
   */
  public void Permission_Cancel_Button_actionPerformed(ActionEvent e){
    getPermissionInfo();
    setPermissionEditable(false);
    model2.setEditable(false);
    releaseTabbedPanel();
  }    
}
