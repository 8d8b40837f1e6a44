/*
 * Shows one database view as a tabbed pane with three tabs: its SQL definition, the user and group
 * permissions on it, and a browse-data panel. The constructor trims the owner and name, runs the
 * authority checks, and then calls jbInit, which builds the tabs and fills them from the system
 * catalog tables. Each editable tab has Start Modify, Confirm and Cancel buttons: Modify switches
 * the tab into edit mode, Confirm runs the edited SQL or permission statements, and both Confirm
 * and Cancel reload from the database and leave edit mode. The isNeedGetData flag controls whether
 * the result schema is read and whether the data tab can be used. view_def holds the last loaded
 * definition, so Confirm can skip running unchanged text.
 */
package dalravia.View;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.SchemaTableModel;
import dalravia.Table.UserGroupRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcResultSet;
import dbmaker.sql.JdbcOdbcResultSetMetaData;
import dbmaker.sql.JdbcOdbcStatement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import queryAnalyzer.QueryFrame;

public class ViewInfo
	extends DbaTabbedPane
	implements ComponentPrivilege
{
	/**
	 * Field initializers run in textual order, so this bundle must stay declared above the buttons
	 * whose labels read from it.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

	//View Properties Tab
	private SQLTextPane Prop_SQL = new SQLTextPane();

	//View Permissions Tab
	private ViewPermissionTableModel permissionTableModel = null;
	/**
	 * The JTable shows this wrapper, not permissionTableModel directly, so after the inner model
	 * is reloaded fireTableChanged must be called on this wrapper to refresh the table.
	 */
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;
	/**
	 * The string passed to ReflectionAction matches the name of a public handler method below, so
	 * renaming either one breaks the button.
	 */
	private DbaButton Permission_Cancel_Button
		= new DbaButton( new Dimension( 100, 24 ),
			res.getString( "Cancel" ),
			'C',
			DBAImageResource.getResource( getClass(), "/jdbaimages/cancel.gif" ),
			new ReflectionAction( this, "Permission_Cancel_Button_actionPerformed" ) );
	private DbaButton Permission_Confirm_Button
		= new DbaButton( new Dimension( 100, 24 ),
			res.getString( "Confirm" ),
			'N',
			DBAImageResource.getResource( getClass(), "/jdbaimages/confirm.gif" ),
			new ReflectionAction( this, "Permission_Confirm_Button_actionPerformed" ) );
	private DbaButton Permission_Modify_Button 
		= new DbaButton( new Dimension( 100, 24 ),
			res.getString( "Start_Modify" ),
			'M',
			DBAImageResource.getResource( getClass(), "/jdbaimages/start_modify.gif" ),
			new ReflectionAction( this, "Permission_Modify_Button_actionPerformed" ) );
	private DbaButton Properties_Cancel_Button
		= new DbaButton( new Dimension( 100, 24 ),
			res.getString( "Cancel" ),
			'C',
			DBAImageResource.getResource( getClass(), "/jdbaimages/cancel.gif" ),
			new ReflectionAction( this, "Properties_Cancel_Button_actionPerformed" ) );
	private DbaButton Properties_Confirm_Button
		= new DbaButton( new Dimension( 100, 24 ),
			res.getString( "Confirm" ),
			'N',
			DBAImageResource.getResource( getClass(), "/jdbaimages/confirm.gif" ),
			new ReflectionAction( this, "Properties_Confirm_Button_actionPerformed" ) );
	private DbaButton Properties_Modify_Button
		= new DbaButton( new Dimension( 100,24 ),
			res.getString( "Start_Modify" ),
			'M',
			DBAImageResource.getResource( getClass(), "/jdbaimages/start_modify.gif" ),
			new ReflectionAction( this, "Properties_Modify_Button_actionPerformed" ) );
	/**
	 * This must be declared above SchemaColumnNames, whose initializer reads it.
	 */
	DBAResourceBundle res1
		= DBAResourceBundle.getDBAResourceBundle( "jdbaproperties.dalravia.TableRes",
															LocaleManager.getLocale() );

	String view_owner = "";
	String view_name = "";
	/**
	 * Set by getViewInfo; Properties_Confirm_Button_actionPerformed compares the edited text with
	 * it, ignoring case, and runs nothing when they are equal.
	 */
	String view_def = "";

	//View Schema Tab
	private String[] SchemaColumnNames
		= { res1.getString( "Name" ),
				res1.getString( "Type" ),
				res1.getString( "Precision" ),
				res1.getString( "Scale" ),
				res1.getString( "Nullable" ),
				res1.getString( "Primary_Key" ),
				res1.getString( "Default_Attri1"),
				res1.getString( "Default_Value" ),
				res1.getString( "Default_Attri2" ),
				res1.getString( "Constraint" ),
				res1.getString( "Encrypt" ) };
	/**
	 * Filled lazily by getViewResultSchema, which returns early once the model has rows; a
	 * confirmed definition edit empties it so the next call reads the schema again.
	 */
	private SchemaTableModel schemaTableModel = new SchemaTableModel( SchemaColumnNames );

	//View Data Tab
	public ViewDataPanel viewDataPanel = null;
	/**
	 * Read in jbInit to decide whether to load the schema and enable the data tab, and in
	 * this_stateChanged before the data panel is first built.
	 */
	private boolean isNeedGetData = false;

	private boolean Prop_Editing = false;


	public ViewInfo( DBATreeNode treeNode, String view_owner, String view_name )
		{
		super( treeNode );
		try {
			// Both names are right-trimmed before they are quoted into queries and compared with
			// "SYSTEM".
			this.view_owner = GuiUt.rightTrim( view_owner );
			this.view_name = GuiUt.rightTrim( view_name );
			authority = DbaAuthorityFactory.create( this );
			// authoriseOnce runs before jbInit, so a grantOnce value set during it is the one
			// jbInit sees.
			authority.authoriseOnce( this.view_owner, this.view_name );
			jbInit();
		}
		catch( Exception e ) {
			// A failure anywhere in setup is only printed, so the pane may be left partly built.
			e.printStackTrace();
		}
	}



	/* (non-Javadoc)
	 * @see com.syscom.dm.dba.sca.ComponentPrivilege#getComponentType()
	 */
	public int getComponentType() {
		return 102;
	}



	/* (non-Javadoc)
	 * @see com.syscom.dm.dba.sca.ComponentPrivilege#grantOnce(boolean)
	 */
	public void grantOnce( boolean isGranted ) {
		// Only takes effect if it is set before jbInit runs; after that, the data panel check in
		// this_stateChanged is the only reader.
		isNeedGetData = isGranted;
	}



	/* (non-Javadoc)
	 * @see com.syscom.dm.dba.sca.ComponentPrivilege#grant(boolean)
	 */
	public void grant( boolean isGranted ) {
		// Views owned by SYSTEM never get an enabled Modify button on the permission tab, whatever
		// the grant.
		if ( view_owner.compareTo( "SYSTEM" ) == 0 )
			Permission_Modify_Button.setEnabled( false );
		else
			Permission_Modify_Button.setEnabled( isGranted );
	}



	private void jbInit()
		throws Exception
	{
		this.setName("ViewTabbedPane");
		DbaPanel jPanel1 = new DbaPanel( DbFrame.helpres, "view.info.properties" );
		DbaPanel jPanel2 = new DbaPanel( DbFrame.helpres, "view.info.permission" );
		viewDataPanel = new ViewDataPanel( "view.info.browseveiwdata", this );
		JPanel jPanel8 = new JPanel();
		jPanel8.setName("ViewSqlPanel");
		Prop_SQL.setName("ViewSqlEditor");
		JLabel jLabel3 = new JLabel();
		JScrollPane jScrollPane2 = new JScrollPane();
		JPanel jToolBar1 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JPanel jToolBar2 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JScrollPane jScrollPane3 = new JScrollPane();
		JLabel jLabel1 = new JLabel();

		// The schema is read only when data access was granted, because it runs a select against
		// the view itself.
		if ( isNeedGetData )
			getViewResultSchema();
		// The permission model must exist before setEditable(false) below, which writes its
		// isEditable field.
		this.permissionTableModel = new ViewPermissionTableModel( view_owner, view_name );
   	this.absModel = new DalraViaAbstractTableModel( permissionTableModel );
		this.table = new JTable( absModel );
		this.table.getTableHeader().setReorderingAllowed(false);
		setPreferredSize(new Dimension( 300, 300 ) );
		jPanel1.setLayout(new BorderLayout());
		jPanel8.setLayout(new BorderLayout());
		jLabel3.setText(res.getString("SQL_Script_a"));
		jPanel2.setLayout(new BorderLayout());
		jLabel1.setText( res.getString("SQL_Script_b") );
		jToolBar1.add(Properties_Modify_Button, null);
		jToolBar1.add(Properties_Confirm_Button, null);
		jToolBar1.add(Properties_Cancel_Button, null);
		jPanel8.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		jPanel1.add(jToolBar1, BorderLayout.NORTH);
		jPanel1.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jScrollPane2, BorderLayout.CENTER);
		jPanel8.add(jLabel1, BorderLayout.NORTH);
		jScrollPane2.getViewport().add(Prop_SQL, null);
		jPanel2.add(jToolBar2, BorderLayout.NORTH);
		jToolBar2.add(Permission_Modify_Button, null);
		jToolBar2.add(Permission_Confirm_Button, null);
		jToolBar2.add(Permission_Cancel_Button, null);
		jPanel2.add(jScrollPane3, BorderLayout.CENTER);
		jScrollPane3.getViewport().add(table, null);
		// Tab indexes follow the add order: 0 Properties, 1 Permissions, 2 Browse data.
		// setEditable and this_stateChanged depend on these indexes.
		add(jPanel1, res.getTitle("Properties"));
		add(jPanel2, res.getTitle("Permissions"));
		add(viewDataPanel, res.getTitle("Browse_data"));
		// Both tabs start in view mode, so only the Modify buttons are active, except that the
		// permission Modify stays off for SYSTEM views.
		setPropertiesEditable(false);
		setEditable(false);
		getViewInfo();
		getViewPermission();
		// Column 0 holds the grantee name.
		setUpUserGroupRenderer( table, 0);
		setUpBooleanRendererEditor(table);
		absModel.addMouseListenerToHeaderInTable( table );	

		addChangeListener(
			new ChangeListener() {
				public void stateChanged( ChangeEvent e ) {
					ViewInfo.this.this_stateChanged( e );
				}
			}
		);
		// This runs after setEditable(false), so any button state it sets is not overwritten by
		// that call.
		authority.authorise( view_owner );
		// Index 2 is the Browse data tab.
		if ( isNeedGetData ) 
			setEnabledAt( 2, true );
		else
			setEnabledAt( 2, false ); 
	}



	public ViewDataPanel getViewDataPanel() {
		return viewDataPanel;
	}



	/**
	 * Updates the help id for the selected tab and loads the data tab on first use.
	 */
	public void this_stateChanged( ChangeEvent e ) {
		int index = getSelectedIndex();
		// Guards against no selection (-1) and against indexes that are out of range.
		if ( index < 0 || index >= getComponentCount() ) 
			return;

		Component panel = getComponentAt( index );
		// The help menu and context help follow the help id of the selected tab, when that tab
		// supplies one.
		if( panel instanceof DbaPanel ) {
			String helpid = ( (DbaPanel)panel ).getHelpIDString();
			DbFrame.frame.setHelpMenuitem( helpid );
			CSH.setHelpIDString(this, helpid);
		}
		else if ( panel instanceof QueryFrame ) {
			String helpid = ( (QueryFrame)panel ).getHelpIDString();
			DbFrame.frame.setHelpMenuitem( helpid );
			CSH.setHelpIDString( this, helpid );
		}

		DbFrame.frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		switch( index ) {
			case 2:
				// The data panel is built once, on first selection, while it has no children;
				// Properties confirm empties it so the next visit builds it again.
				if ( viewDataPanel.getComponentCount() == 0 && isNeedGetData ) 
					viewDataPanel.initPanel();
		}
		DbFrame.frame.setCursor( Cursor.getDefaultCursor() );
	}



	/**
	 * For permission tab, to set the User/Group column render value of the permission tab table in auth
	 */
	private void setUpUserGroupRenderer( JTable table, int index ) {
		TableColumn column = null;
		Component comp = null;
		column = table.getColumnModel().getColumn(index);
		column.setCellRenderer( new UserGroupRenderer() );
	}



	/**
	 * For permission tab, to set the boolean column render value of the permission tab table in auth
	 */
	private void setUpBooleanRendererEditor( JTable table ) {
		// Every Boolean-typed cell in the table, such as the select flag, is edited through
		// BooleanEditor.
		table.setDefaultEditor( Boolean.class, new BooleanEditor( table, table.getModel() ) );
	}



	/**
	 * Switches the properties tab buttons and SQL editor between view and edit mode.
	 */
	private void setPropertiesEditable( boolean editable ) {
		// Modify is the inverse of Confirm/Cancel, so exactly one of the two modes can be entered
		// from the buttons.
		Properties_Modify_Button.setEnabled( !editable );
		Properties_Confirm_Button.setEnabled( editable );
		Properties_Cancel_Button.setEnabled( editable );
		Prop_SQL.setEditable( editable );
	}



	/**
	 * Switches the permission tab between view and edit mode.
	 */
	private void setEditable( boolean editable ) {
		// Editing the permission table is controlled by this field on the model rather than by the
		// JTable.
		permissionTableModel.isEditable = editable;
		Prop_SQL.setEditable( editable );
		if ( this.view_owner.compareTo( "SYSTEM" ) == 0 )
			Permission_Modify_Button.setEnabled( false );
		else
			Permission_Modify_Button.setEnabled( !editable );
		Permission_Confirm_Button.setEnabled( editable );
		Permission_Cancel_Button.setEnabled( editable );
		// While editing, the pane is pinned to the Permissions tab; leaving edit mode releases it.
		if ( editable )
			super.fixTabbedPanelAt( 1 );
		else
			super.releaseTabbedPanel();
	}



	/**
	 * Loads the view definition into the SQL editor.
	 */
	private void getViewInfo() {
		Statement stmt = null;
		ResultSet rs = null;
		String query;

		try {
			stmt = _conn.getDbConnection().createStatement();
			// quote the names for use inside SQL string literals
			String owner = view_owner.replace( "'", "''" );
			String name = view_name.replace( "'", "''" );
			query = "select VIEW_DEFINITION from "
						+ "SYSTEM" + ".SYSVIEWDATA "
						+ "where VIEW_OWNER = '" + owner + "' "
						+ "and VIEW_NAME = '" + name + "'";
			rs = stmt.executeQuery( query );
			// Only the first row is used; if there is none, view_def keeps its previous value and
			// that is shown.
			if ( rs.next() ) 
				view_def = rs.getString( 1 );

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			
			Prop_SQL.setText( view_def );
		}
		catch ( SQLException sqle ) {
			// On failure both handles are closed, the error is shown, and the editor text is left
			// unchanged.
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
	}



	/**
	 * Loads the user and group permissions on the view into the permission table.
	 */
	private void getViewPermission() {
		Statement stmt = null;
		ResultSet rs = null;
		String query;
		ViewPermissionRowInfo aRow;
		// Records whether the query returned a row for PUBLIC, so a default row is added only when
		// it did not.
		boolean includePublic = false;

		try {
			stmt = _conn.getDbConnection().createStatement();
			// quote the names for use inside SQL string literals
			String owner = view_owner.replace( "'", "''" );
			String name = view_name.replace( "'", "''" );
			// The three-part union returns users, groups other than PUBLIC, and any grant row for
			// PUBLIC. Column 3 is the literal type tag, and groups report 0 for the DBA and
			// RESOURCE columns.
			query = "select USER_NAME, "		// column 1
							+ "SEL_ALL, 'USER', "			//						2,3
							+ "DBA, RESOURCE "				//						4, 5
							+ "from SYSAUTHUSER usr outer SYSAUTHTABLE au "
							+ "where usr.USER_NAME = au.GRANTEE "
							+ "and TABLE_OWNER = '" + owner + "' "
							+ "and TABLE_NAME = '" + name + "'"

							+ " union all "
							+ "select GROUP_NAME, "		// column 1
							+ "SEL_ALL, 'GROUP', "		//					2,3
							+ "0, 0 "									//					4,5
							+ "from SYSAUTHMEMBER grp outer SYSAUTHTABLE au "
							+ "where grp.GROUP_NAME = au.GRANTEE "
							+ "and TABLE_OWNER = '" + owner + "' "
							+ "and TABLE_NAME = '" + name + "'"
							+ " and GROUP_NAME != '" + "PUBLIC" + "'"

							+ " union all "
							+ "select GRANTEE, "			// column 1
							+ "SEL_ALL, 'GROUP', "		//					2,3
							+ "0, 0 "									//					4,5
							+ "from SYSAUTHTABLE au "
							+ "where TABLE_OWNER = '" + owner + "' "
							+ "and TABLE_NAME = '" + name + "'"
							+ " and GRANTEE = '" + "PUBLIC" + "'";
			rs = stmt.executeQuery( query );
			while( rs.next() ) {
				String grantee = rs.getString( 1 );
				if ( grantee.equals( "PUBLIC" ) )
					includePublic = true;
				short sel_all = rs.getShort( 2 );
				String type = rs.getString( 3 );
				short dba = rs.getShort( 4 );
				short resource = rs.getShort( 5 );
				// The select flag is forced to 1 when the grantee has DBA, or has RESOURCE and is
				// the view owner. For example, the owner with RESOURCE=1 and SEL_ALL=0 is shown as
				// 1; otherwise SEL_ALL is used as stored.
				aRow = new ViewPermissionRowInfo( grantee,
					dba >= 1 ? (short)1
					: ( resource == 1 && grantee.equals( this.view_owner ) ) ? (short)1
					: sel_all, type, dba >= 1, resource == 1 );
				permissionTableModel.addValue( aRow );
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;

			if( includePublic == false ) {
				// With no PUBLIC grant row, PUBLIC is still listed, with select set to 1 and type
				// GROUP.
				aRow = new ViewPermissionRowInfo( "PUBLIC", (short)1, "GROUP" );
				permissionTableModel.addValue( aRow );
			}
		}
		catch ( SQLException sqle ) {
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
	}



	/**
	 * Fills the schema table model with the column attributes of the view's
	 * result set, unless it already holds rows.
	 */
	public SchemaTableModel getViewResultSchema()
		{
		JdbcOdbcStatement dbmaker_stmt = null;
		JdbcOdbcResultSet dbmaker_rs = null;
		JdbcOdbcResultSetMetaData dbmaker_rsmd = null;
		
		// A filled model is returned as it is, so the schema is read only once until the model is
		// emptied.
		if ( schemaTableModel.getRowCount() > 0 )
			return schemaTableModel;
			
		try {
			dbmaker_stmt = (JdbcOdbcStatement)_conn.getDbConnection().createStatement();
			// Only the column metadata is needed, so the query asks for at most one row; owner and
			// name are double-quoted as identifiers.
			dbmaker_rs = (JdbcOdbcResultSet)dbmaker_stmt.executeQuery( "Select * from \""
									+ view_owner + "\".\"" + view_name + "\" limit 0, 1" );
			dbmaker_rsmd = (JdbcOdbcResultSetMetaData)dbmaker_rs.getMetaData();

			int columnCount = dbmaker_rsmd.getColumnCount();
			String columnName = null;
			String columnTypeName = null;
			String ownerName = null;
			String tableName = null;
			int length = 0;
			int scale = 0; 
			int nullable = ResultSetMetaData.columnNullable;
			int jdbcDisplaySize = 0;

			// The loop index is 0-based, while JDBC metadata columns are 1-based, hence i + 1.
			for ( int i = 0; i < columnCount; i++ ) {
				columnName = GuiUt.rightTrim( dbmaker_rsmd.getColumnName( i + 1 ) );
				jdbcDisplaySize = dbmaker_rsmd.getColumnDisplaySize( i + 1 );
				columnTypeName = dbmaker_rsmd.getColumnTypeName( i + 1 );
				length = dbmaker_rsmd.getPrecision( i + 1 );
				// For these four types the reported precision is halved; for example an NCHAR
				// reporting 20 is shown as 10.
				if ( columnTypeName.equalsIgnoreCase( "BINARY" ) || columnTypeName.equalsIgnoreCase( "OID" )
					|| columnTypeName.equalsIgnoreCase( "NCHAR" ) || columnTypeName.equalsIgnoreCase( "NVARCHAR" ) )
					length /= 2;
				scale = dbmaker_rsmd.getScale( i + 1 );
				nullable = dbmaker_rsmd.isNullable( i + 1 );
				ownerName = dbmaker_rsmd.getSchemaName( i + 1 );
				tableName = dbmaker_rsmd.getTableName( i + 1 );
				// Defaults and constraint are left empty and the primary key flag is false,
				// because the metadata does not supply them.
				schemaTableModel.addValue( new DBARowInfo( getSchemeRowInfo( columnName, columnTypeName, length, scale,
					nullable, "", "", "", "", false ) ) );
			}
			dbmaker_rs.close();
			dbmaker_stmt.close();
		}
		catch ( SQLException sqle ) {
			DbaObject.close( dbmaker_rs );
			DbaObject.close( dbmaker_stmt );
			// Rows added before the error stay in the model, and the model is returned anyway.
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
		return schemaTableModel;
	}



	/**
	 * Builds one schema table row from the attributes of a column.
	 * Size is shown only for sized types, scale only for decimal.
	 */
	private Object[] getSchemeRowInfo( String name,
																	 String orig_type,
																	 int size,
																	 int scale,
																	 int nullable,
																	 String default_attri1,
																	 String default_value,
																	 String default_attri2,
																	 String constraint,
																	 boolean primaryKey )
		{
		// The type is lower-cased so that the comparisons below match whatever case the driver
		// returns.
		String type = orig_type.toLowerCase();

		Object[] data = new Object[10];
		data[ SchemaTableModel.NAME ] = name;
		data[ SchemaTableModel.TYPE ] = type;
		
		// A size appears only for these six types; an integer column, for example, gets an empty
		// size.
		if ( type.equals( "binary" )
			|| type.equals( "char" )
			|| type.equals( "decimal" )
			|| type.equals( "varchar" )
			|| type.equals( "nchar" )
			|| type.equals( "nvarchar" ) )
			data[ SchemaTableModel.SIZE ] = Integer.toString( size );
		else
			data[ SchemaTableModel.SIZE ] = new String( "" );

		if ( type.equals( "decimal" ) )
			data[ SchemaTableModel.SCALE ] = Integer.toString( scale );
		else
			data[ SchemaTableModel.SCALE ] = new String( "" );

		// Only 0, which is ResultSetMetaData.columnNoNulls, counts as not nullable;
		// columnNullableUnknown (2) is shown as nullable.
		if( nullable == 0 )
			data[ SchemaTableModel.NULLABLE ] = new Boolean( false );
		else
			data[ SchemaTableModel.NULLABLE ] = new Boolean( true );
		data[ SchemaTableModel.PRIMARYKEY ] = new Boolean( primaryKey );
		data[ SchemaTableModel.DEFAULT ] = default_value;
		data[ SchemaTableModel.DEFAULTATTRI1] = default_attri1;
		data[ SchemaTableModel.DEFAULTATTRI2] = default_attri2;
		data[ SchemaTableModel.CONSTRAINT] = constraint;
		return data;
	}



	/**
	 * To process the event which be fired when the permission tab "Start Modify" button be clicked
	 */
	public void Permission_Modify_Button_actionPerformed(ActionEvent e) {
		// The permissions are re-read after entering edit mode, so edits start from the current
		// database state.
		setEditable( true ) ;
		permissionTableModel.removeAll();
		getViewPermission();
		absModel.fireTableChanged( new TableModelEvent( absModel ) );

		DbFrame.frame.setStatusDisc(res.getString("Start_modifying_view"));
	}



	/**
	 * To process the event which be fired when the permission tab "Confirm" button be clicked
	 */
	public void Permission_Confirm_Button_actionPerformed(ActionEvent e) {
		// The model turns the pending edits into SQL statements, which are joined with ";\n" and
		// sent as one batch.
		Vector vector = permissionTableModel.getUpdatingPermission( view_owner, view_name );
		StringBuffer query_sb = new StringBuffer();
		int count = vector.size();

		for ( int i = 0; i < count; i++ )
			query_sb.append( (String)vector.elementAt( i ) ).append( ";\n" );
		
		if ( query_sb.length() > 0 ) {
			boolean result = _conn.executeMultiSQL( query_sb.toString() );
			// If the batch fails, the tab stays in edit mode with the user's edits kept.
			if  ( !result )
				return;
		}
		vector.removeAllElements();
		vector = null;

		// On success, the cancel path leaves edit mode and reloads the permissions as now stored.
		Permission_Cancel_Button_actionPerformed( null );
	}



	/**
	 * To process the event when the permission tab "Cancal" button be clicked
	 */
	public void Permission_Cancel_Button_actionPerformed(ActionEvent e) {
		setEditable( false ) ;
		permissionTableModel.removeAll();
		getViewPermission();
		absModel.fireTableChanged( new TableModelEvent( absModel ) );

		DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying_view"));
	}



	/**
	 * To process the event which be fired when the Propertiee tab "Cancal" button be performed
	 */
	public void Properties_Cancel_Button_actionPerformed(ActionEvent e) {
		// Reloading the definition throws away any unsaved text in the editor.
		getViewInfo();
		setPropertiesEditable( false );
		revalidate();
		repaint();
		releaseTabbedPanel();
		Properties_Modify_Button.setEnabled( true );

		DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying_view"));
	}



	/**
	 * To process the event which be fired when the propertiee tab "Confirm" button be performed
	 */
	public void Properties_Confirm_Button_actionPerformed(ActionEvent e) {
		String new_view = Prop_SQL.getText();
		String new_view_Upper = new_view.toUpperCase();
		// Only the text before the first space-delimited " AS " is checked for the view name; with
		// no such AS, sub is empty and the edit is treated as a cancel.
		int as = new_view_Upper.indexOf(" AS ");
		String sub = new_view.substring(0, as < 0 ? 0 : as + 4).toUpperCase();

		// The view name goes into the regex quoted, so regex metacharacters in it match literally.
		// sub has been upper-cased, so the name is upper-cased as well before matching.
		String regex = "\\b"  + Pattern.quote( view_name.toUpperCase() ) + "\\b";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sub);

		if ( !matcher.find() ) {
			ViewInfo.this.Properties_Cancel_Button_actionPerformed( null );
			return;
		}
		
		String query = "";
		Statement stmt = null;

		// Text equal to the stored definition, ignoring case, is not executed.
		if ( !new_view.equalsIgnoreCase( view_def ) )
			query = new_view;
		if ( query.length() > 0 ) {
			// The dialog serves only as the centered parent for any error message.
			JDialog dialog = new JDialog();
			GuiUt.setCenterLocation( DbFrame.frame, dialog );
			try {
				stmt = _conn.getDbConnection().createStatement();
				stmt.execute( query );
				stmt.close();
			}
			catch( SQLException e1 ) {
				GuiUt.showSQLException( dialog, null, e1 );
				DbaObject.close( stmt );
				e1.printStackTrace();
			}
		}		

		getViewInfo();
		setPropertiesEditable( false );
		
		//recover the view schema i.e. the column definition.
		schemaTableModel.removeAll();

		//recover the view dataTab
		viewDataPanel.removeAll();

		releaseTabbedPanel();
		Properties_Modify_Button.setEnabled( true );
	}



	/**
	 * To process the event which be fired when the Propertiee tab "Modify" button be performed
	 */
	public void Properties_Modify_Button_actionPerformed(ActionEvent e) {
		// The pane is pinned to the current tab while the definition is being edited.
		fixTabbedPanelAt( getSelectedIndex() );
		setPropertiesEditable( true );
		String sql_text = Prop_SQL.getText();
		String new_str = "";
		// Every "CREATE VIEW" is rewritten to "CREATE OR REPLACE VIEW"; for example "create  view
		// v1 as ..." becomes "CREATE OR REPLACE VIEW v1 as ...".
		Pattern p = Pattern.compile("create\\s+view\\s", Pattern.CASE_INSENSITIVE );
		Matcher match = p.matcher(sql_text);
		
		if ( match.find() ) {
			String out = match.replaceAll("CREATE OR REPLACE VIEW ");
			new_str = out;
		}
		else {
			// Text already using OR REPLACE is rewritten only to normalise its case and spacing.
			p = Pattern.compile("create\\s+or\\s+replace\\s+view\\s", Pattern.CASE_INSENSITIVE );
			match = p.matcher(sql_text);
			if ( match.find() ) {
				String out = match.replaceAll("CREATE OR REPLACE VIEW ");
				new_str = out;
			}
		}
		
		// If neither pattern matched, new_str is still empty and the editor is cleared.
		Prop_SQL.setText( new_str );
		DbFrame.frame.setStatusDisc(res.getString("Start_modifying_view"));
	}

}	/* End class ViewInfo */
