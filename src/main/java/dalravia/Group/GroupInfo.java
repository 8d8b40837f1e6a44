/*
 * Shows one database group in two tabs: a properties tab listing users and other groups with a
 * flag for membership in this group, and a permission tab listing tables, views, commands and
 * procedures with this group's grant flags. Both tabs are filled by catalog queries that filter on
 * the stored group name. Each query fills a row model that sits behind a
 * DalraViaAbstractTableModel wrapper, and the table shows the wrapper. Modify pins the current tab
 * and makes the model editable. Confirm asks the model for SQL statements, runs them as one batch,
 * and on success goes through the Cancel path, which leaves edit mode, reloads from the database
 * and releases the tab.
 */
package dalravia.Group;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.UserGroupRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.User.PermissionObject;
import dalravia.User.PermissionObjectRenderer;
import dalravia.User.UserPermissionRowInfo;
import dalravia.User.UserPermissionTableModel;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 *  Group Information Panel
 */
public class GroupInfo
	extends DbaTabbedPane
{
	//Group name
	private String group = null;

	//Common Buttons of the Group Tabbed Panel
	private DbaButton Modify_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Modify_Button_actionPerformed") );
	/**
	 * Confirm and Cancel are enabled only while the properties tab is in edit mode, and Modify
	 * only while it is not; setEditable keeps that rule.
	 */
	private DbaButton Confirm_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Confirm"), 'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Confirm_Button_actionPerformed") );
	private DbaButton Cancel_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Cancel"), 'L', DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed") );
	/**
	 * Holds rows of name, kind and membership flag; change events are fired on absModel, the
	 * wrapper the table displays.
	 */
	private GroupTableModel model = new GroupTableModel();
	private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(model);
	private DbaTable table = new DbaTable(absModel);

	//Common Buttons of the Permission Tabbed Panel
	private DbaButton Permission_Confirm_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Confirm"), 'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Permission_Confirm_Button_actionPerformed") );
	private DbaButton Permission_Cancel_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Cancel"), 'L', DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Permission_Cancel_Button_actionPerformed") );
	private DbaButton Permission_Modify_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Permission_Modify_Button_actionPerformed") );
	/**
	 * Holds one UserPermissionRowInfo per object; absModel2 wraps it the same way model does.
	 */
	private UserPermissionTableModel model2 = new UserPermissionTableModel();
	private DalraViaAbstractTableModel absModel2 = new DalraViaAbstractTableModel(model2);
	private DbaTable permission_table = new DbaTable(absModel2);

	/**
	 *	Initialize
	 */
	public GroupInfo( DBATreeNode treeNode, String group )
	{
		super( treeNode );
		// Every catalog query and the read-only name field use this trimmed name.
		this.group = GuiUt.rightTrim(group);
		try {
			// Build errors are printed rather than rethrown, so the constructor never throws.
			jbInit();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	private void jbInit()
		throws Exception
	{
		setName( "GroupTabbedPane" );
		JTextField Group_Name = new TextField();
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"group.info.properties");
		DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres,"group.info.permission");
		JPanel jPanel2 = new JPanel();
		JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel jPanel3 = new JPanel();
		JLabel jLabel1 = new JLabel();
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jToolBar2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane2 = new JScrollPane();

		//Set the content
		Group_Name.setText( group );

		//Set the Layout
		jPanel1.setLayout(new BorderLayout(5, 5));
		jPanel2.setLayout(new BorderLayout());
		jPanel3.setLayout(new XYLayout());
		jLabel1.setText(DbFrame.frame.res.getString("Group_Name") + ":");
		// The group name is shown for reference only and cannot be edited in this panel.
		Group_Name.setEnabled( false );
		jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel1.setPreferredSize(new Dimension(400, 400));
		jPanel4.setLayout(new BorderLayout(5, 5));
		jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		//Add the panels to the Tabbed Pane
		add(jPanel1, DbFrame.frame.res.getString("Properties"));
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.setName("GroupPropertiesToolBar");
		Modify_Button.setName("ModifyButton");
		Confirm_Button.setName("ConfirmButton");
		Cancel_Button.setName("CancelButton");
		table.setName("GroupPropertiesTable");
		jToolBar1.add(Modify_Button, null);
		jToolBar1.add(Confirm_Button, null);
		jToolBar1.add(Cancel_Button, null);
		jPanel2.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jLabel1,	 new XYConstraints( 0, 	 0, 160, 20));
		jPanel3.add(Group_Name,  new XYConstraints( 165, 0, 160, -1));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		add(jPanel4, DbFrame.frame.res.getString("Permission"));
		jPanel4.add(jToolBar2, BorderLayout.NORTH);
		jToolBar2.setName("GroupPermissionToolBar");
		Permission_Cancel_Button.setName("CancelButton");
		Permission_Confirm_Button.setName("ConfirmButton");
		Permission_Modify_Button.setName("ModifyButton");
		permission_table.setName("GroupPermissionTable");
		jToolBar2.add(Permission_Modify_Button, null);
		jToolBar2.add(Permission_Confirm_Button, null);
		jToolBar2.add(Permission_Cancel_Button, null);
		jPanel4.add(jScrollPane2, BorderLayout.CENTER);

		jScrollPane2.getViewport().add(permission_table, null);
		jScrollPane1.getViewport().add(table, null);
		permission_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.getTableHeader().setReorderingAllowed( false );

		//Set the Specified Column Renderer
		setUpUserGroupRenderer( table, 1 );

		//Set the initial status
		setEditable( false );
		// Both tabs start in view mode, with Modify enabled and Confirm and Cancel disabled.
		setPermissionEditable( false );

		//Get All group information
		getGroupInfo();

		//Get All Permission Information
		getPermissionInfo();

		// Runs after the data load and reads columns 0 to 8, so the permission model must expose
		// at least nine columns or getColumn throws.
		initPermissionColumnSizes( permission_table );

		// Column 0 holds the PermissionObject built in getPermissionInfo.
		setUpPermissionObjectRenderer( permission_table, 0 );

		//Set Up Boolean Editor
		setUpBooleanRendererEditor( table );
		// The editor is registered for the Boolean class, so it covers every Boolean column of
		// each table, including the membership flag.
		setUpBooleanRendererEditor( permission_table );

		//Add MouseListener To Table
		absModel2.addMouseListenerToHeaderInTable( permission_table );
	}

	/**
	 * Set up the boolean cell editor of the specified table
	 */
	private void setUpBooleanRendererEditor( JTable table )
	{
		// The editor gets the model the table actually uses, which is the wrapper and not the raw
		// row model.
		table.setDefaultEditor( Boolean.class, new BooleanEditor( table, table.getModel() ) );
	}

	/**
	 * Set the columns Size of the GroupPermission Table
	 */
	private void initPermissionColumnSizes(JTable table) {
		TableColumn column = null;
		// The object column is 160 pixels wide and each of the eight following columns is 60.
		int[] sizes = { 160, 60, 60, 60, 60, 60, 60, 60, 60 };

		for (int i = 0; i < sizes.length; i++) {
			column = table.getColumnModel().getColumn( i );
			column.setPreferredWidth( sizes[i] );
		}
	}

	/**
	 * Set up the the specified column in the specified table's renderer
	 */
	private void setUpPermissionObjectRenderer( JTable table, int index )
	{
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setCellRenderer(new PermissionObjectRenderer());
	}

	/**
	 * Set up the the specified column in the specified table's renderer
	 */
	private void setUpUserGroupRenderer( JTable table, int index )
	{
		TableColumn column = null;
		column = table.getColumnModel().getColumn(index);
		column.setCellRenderer( new UserGroupRenderer() );
	}

	/**
	 * Set the editable property of Common Buttons of the PermissionTabbedPane
	 */
	private void setPermissionEditable( boolean editable )
	{
		// Modify and the Confirm/Cancel pair are always in opposite states: editable=true turns
		// Modify off and the other two on.
		Permission_Modify_Button.setEnabled( !editable );
		Permission_Cancel_Button.setEnabled( editable );
		Permission_Confirm_Button.setEnabled( editable );
	}

	/**
	 * Set the editable property of Common Buttons of the PropertiesTabbedPane
	 */
	private void setEditable( boolean editable )
	{
		Modify_Button.setEnabled( !editable );
		Confirm_Button.setEnabled( editable );
		Cancel_Button.setEnabled( editable );
	}

	/**
	 * Escape single quotes for use inside an SQL string literal
	 */
	private static String escapeQuotes( String s )
	{
		// Doubles each quote so the value stays inside its SQL literal, for example O'Neil becomes
		// O''Neil; null is returned as is, and concatenating it yields the text null.
		return s == null ? null : s.replace( "'", "''" );
	}

	/**
	 * Get All information of permission
	 */
	private void getPermissionInfo()
	{
		Statement stmt = null;
		ResultSet rs = null;

		try {
			//Needed for refresh the data
			model2.removeAll();
			// One Statement serves all three queries in turn, and each ResultSet is closed before
			// the next executeQuery.
			stmt = _conn.getDbConnection().createStatement();

			//Get Table Permission Information
			String query = "select t.TABLE_OWNER, t.TABLE_NAME, t.TABLE_TYPE, sat.TABLE_NAME, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL " +
						   "from SYSTEM.SYSTABLE t outer SYSTEM.SYSAUTHTABLE sat " +
						   "where t.TABLE_OWNER = sat.TABLE_OWNER and t.TABLE_NAME = sat.TABLE_NAME and sat.GRANTEE = '" + escapeQuotes(group) + "' ";
			// When system tables are hidden, only TABLE and VIEW rows are kept.
			if( !DbFrame.frame.px.getShowSystemTable() )
				query += "and t.TABLE_TYPE in ('TABLE','VIEW') ";
			query += "order by t.TABLE_TYPE ";

			rs = stmt.executeQuery( query );

			String owner = null, name = null, module = null, type = null;
			int table_type = 0;
			UserPermissionRowInfo one_row = null;
			PermissionObject obj = null;

			while( rs.next() ) {
				owner = rs.getString(1);
				name = rs.getString(2);
				type = rs.getString(3);
				// Any type string containing TABLE maps to kind 0 and anything else, such as VIEW,
				// maps to kind 2.
				table_type = type.indexOf( "TABLE" ) >= 0 ? 0 : 2;

				obj = new PermissionObject( table_type, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null );

				// The value is read only to set wasNull: the outer join leaves sat.TABLE_NAME null
				// when this group has no grant row for the table.
				rs.getString(4);
				// A granted row copies the seven privilege columns 5 to 11 and leaves the last
				// flag at 0; a row without a grant has all eight flags at 0.
				if( !rs.wasNull() )
				{
					//GRANT
					one_row = new UserPermissionRowInfo( obj, rs.getShort(5), rs.getShort(6), rs.getShort(7), rs.getShort(8), rs.getShort(9),
														 rs.getShort(10), rs.getShort(11), (short) 0 );
				}
				else
				{
					//NOT GRANT
					one_row = new UserPermissionRowInfo( obj, (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0 );
				}

				model2.addValue( one_row );
			}

			// Closed here because the same Statement runs the next query.
			rs.close();

			//Get Command Permission Information
			query =	"select c.CMDOWNER, c.CMDNAME, a.OBJNAME from SYSTEM.SYSCMDINFO c outer SYSTEM.SYSAUTHEXE a " +
					"where c.CMDOWNER = a.OWNER and c.CMDNAME = a.OBJNAME and a.OBJTYPE = 'COMMAND' and a.GRANTEE = '" + escapeQuotes(group) + "' ";
			query += "order by c.CMDOWNER, c.CMDNAME ";

			rs = stmt.executeQuery( query );
			while( rs.next() )
			{
				owner = rs.getString( 1 );
				name = rs.getString( 2 );
				// Commands use kind 3 and carry no module name.
				obj = new PermissionObject( 3, null, GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null );

				rs.getString( 3 );
				// A non-null a.OBJNAME means an execute grant exists, and only then is the last
				// flag set to 1.
				if( !rs.wasNull() )
				{
					//GRANT
					one_row = new UserPermissionRowInfo( obj, (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 1 );
				}
				else
				{
					//NOT GRANT
					one_row = new UserPermissionRowInfo( obj, (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0 );
				}

				model2.addValue( one_row );
			}

			rs.close();

			//Get Procedure Permission Information
			query = "select p.MODULENAME, p.PROC_OWNER, p.PROC_NAME, a.OBJNAME from SYSTEM.SYSPROCINFO p outer SYSTEM.SYSAUTHEXE a " +
					"where p.PROC_OWNER = a.OWNER and p.PROC_NAME = a.OBJNAME and a.OBJTYPE = 'PROCEDURE' and a.GRANTEE = '" + escapeQuotes(group) + "' ";
			query += "order by p.PROC_OWNER, p.PROC_NAME ";

			rs = stmt.executeQuery( query );
			while( rs.next() ) {
				module = rs.getString(1);
				owner = rs.getString(2);
				name = rs.getString(3);
				// Procedures use kind 4 and, unlike the other kinds, carry the module name.
				obj = new PermissionObject( 4, GuiUt.rightTrim(module), GuiUt.rightTrim(owner), GuiUt.rightTrim(name), null );

				rs.getString(4);
				if( !rs.wasNull() )
				{
					//GRANT
					one_row = new UserPermissionRowInfo( obj, (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 1 );
				}
				else
				{
					//NOT GRANT
					one_row = new UserPermissionRowInfo( obj, (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0, (short) 0,
														 (short) 0, (short) 0 );
				}

				model2.addValue( one_row );
			}

			rs.close();
			stmt.close();

			// A single change event after all three loads makes the table redraw once with tables,
			// commands and procedures in that order.
			absModel2.fireTableChanged(new TableModelEvent(absModel2) );
		} catch( SQLException e ) {
			// On failure the resources are closed quietly and the error is shown; rows added
			// before the failure stay in model2.
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, e );
		}
	}

	/**
	 * Get All information of Group & User Member
	 */
	private void getGroupInfo()
	{
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			//Needed for Refresh
			model.removeAll();

			// Rows are built the same way as in getPermissionInfo: clear the model, query, add
			// rows, fire one event.
			stmt = _conn.getDbConnection().createStatement();
			// The first branch lists users and the second lists groups other than this one. Column
			// 3 is non-null only when a membership row ties that name to this group.
			String query =  "SELECT u.USER_NAME, 'USER' , m.MEMBER_NAME " +
						 "FROM SYSAUTHUSER u outer SYSTEM.SYSAUTHMEMBER m " +
						 "WHERE u.USER_NAME = m.MEMBER_NAME AND m.GROUP_NAME = '" + escapeQuotes(group) + "' " +
						 "union all " +
						 "SELECT g.GROUP_NAME, 'GROUP', m.GROUP_NAME " +
						 "FROM SYSTEM.SYSAUTHGROUP g outer SYSTEM.SYSAUTHMEMBER m " +
						 "WHERE g.GROUP_NAME =  m.MEMBER_NAME AND m.GROUP_NAME = '" + escapeQuotes(group) + "' " +
						 "AND g.GROUP_NAME != '" + escapeQuotes(group) + "' ";

			rs = stmt.executeQuery( query );
			while( rs.next() )
			{
				Object[] one_row =	new Object[3];
				// Only the name is fully trimmed; the kind literal is right-trimmed below.
				one_row[0] = (rs.getString(1)).trim();

				one_row[1] = GuiUt.rightTrim(rs.getString(2));
				rs.getString(3);
				// The membership flag comes from the outer join, so a user not in this group gets
				// FALSE and a member gets TRUE.
				one_row[2] = rs.wasNull() ? Boolean.FALSE : Boolean.TRUE;

				model.addValue( one_row );
			}

			rs.close();
			stmt.close();
			// Fired on the wrapper so the table and its header listener see the new rows.
			absModel.fireTableChanged( new TableModelEvent(absModel) );
		}
		catch( SQLException e )
		{
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, e );
		}
	}

	/**
	 * Put all the table cells to editable
	 */
	public void Modify_Button_actionPerformed( ActionEvent e )
	{
		// Pins the current tab; the matching releaseTabbedPanel call is in
		// Cancel_Button_actionPerformed.
		fixTabbedPanelAt( getSelectedIndex() );
		setEditable( true );
		// Cells become editable only through the model's flag; the buttons alone do not change
		// that.
		model.setEditable( true );

		validate();
		repaint();
	}

	/**
	 * Confirm the changes to Group
	 */
	public void Confirm_Button_actionPerformed( ActionEvent e )
	{
		// Returns one SQL statement per change, and these are joined with semicolon-newline into a
		// single batch.
		Vector v =  model.getUpdatingGroup( group );
		StringBuffer query_sb = new StringBuffer();
		int size = v.size();

		for( int i = 0; i < size; i++ )
		{
			query_sb.append( (String) v.elementAt(i) ).append( ";\n" );
		}

		// If nothing changed, no SQL is sent and the panel goes straight to the Cancel path.
		if( query_sb.length() > 0 )
		{
			boolean result = _conn.executeMultiSQL( query_sb.toString() );
			// On failure the method returns early, so edit mode and the user's edits stay in place
			// for another try.
			if( result == false ) return;
		}

		// On success the Cancel path leaves edit mode and reloads, so the table shows what the
		// database now holds.
		Cancel_Button_actionPerformed( null );
	}

	/**
	 * Turn off the Edit state
	 */
	public void Cancel_Button_actionPerformed( ActionEvent e )
	{
		setEditable( false );
		model.setEditable( false );
		// Reloading from the database also discards any edits that were not confirmed.
		getGroupInfo();
		releaseTabbedPanel();
	}

	/**
	 * Put the Permission Table cells to editable
	 */
	public void Permission_Modify_Button_actionPerformed( ActionEvent e )
	{
		fixTabbedPanelAt( getSelectedIndex() );
		setPermissionEditable( true );
		model2.setEditable( true );
		// Fires a change event so the table repaints its cells under the new editable state.
		absModel2.fireTableChanged( new TableModelEvent(absModel2) );

		revalidate();
		repaint();
	}

	/**
	 * Confirm the Permission changes
	 */
	public void Permission_Confirm_Button_actionPerformed( ActionEvent e )
	{
		// Permission changes are sent the same way as group changes: statements joined into one
		// batch, with an early return on failure.
		Vector v = model2.getUpdatingData( group );
		StringBuffer query_sb = new StringBuffer();
		int size = v.size();

		for( int i = 0; i < size; i++ )
		{
			query_sb.append( (String) v.elementAt(i) ).append( ";\n" );
		}

		if( query_sb.length() > 0 )
		{
			boolean result = _conn.executeMultiSQL( query_sb.toString() );
			if( result == false ) return;
		}

		// After a successful batch, or when there were no changes, this leaves edit mode and
		// reloads the permissions.
		Permission_Cancel_Button_actionPerformed( null );
	}

	/**
	 * Turn off the Edit state
	 */
	public void Permission_Cancel_Button_actionPerformed( ActionEvent e )
	{
		setPermissionEditable( false );
		model2.setEditable( false );
		// The reload rebuilds model2 from the catalog and drops any permission edits that were not
		// confirmed.
		getPermissionInfo();
		releaseTabbedPanel();
	}
}
