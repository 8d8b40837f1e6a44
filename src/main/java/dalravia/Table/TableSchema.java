/*
 * Displays one database table's column definitions in a grid and turns the user's edits into ALTER
 * TABLE statements. schemaTableModel holds the schema as read from SYSTEM.SYSCOLUMN. upd_model
 * holds an editable copy of the same rows plus one blank row for adding a column. Modify puts
 * upd_model into the grid. Confirm compares the two models and runs the drop-primary-key, drop,
 * add, modify and create-primary-key statements as one batch, then moves the table to another
 * tablespace if one was chosen. Cancel, and a successful Confirm, reload both models and show the
 * read-only view again. The privilege callbacks enable buttons and fill the tablespace list, and a
 * trace check box adds or removes tracing on the table.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Index.IndexList;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.ColumnTextField;
import dalravia.tableCell.TableHeaderRenderer;
import dalravia.tableModel.DBARowInfo;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel with two modes: a read-only view in which Ctrl+C copies the selected cell text, and an
 * edit mode in which rows can be edited, added, removed and reordered until Confirm or Cancel.
 */
public class TableSchema extends DbaPanel implements ComponentPrivilege 
{

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	/**
	 * Headers of the 11 read-only columns. The same order appears in getSchemeRowInfo and
	 * initSchemaColumnSizes, where 4 and 10 are the Boolean Nullable and Encrypt columns and 5 is
	 * the primary key column.
	 */
	private String SchemaColumnNames[] =  { res.getString("Name"), 
												  res.getString("Type"), 
												  res.getString("Precision"), 
												  res.getString("Scale"), 
												  res.getString("Nullable"), 
												  res.getString("Primary_Key"),
												  res.getString("Default_Attri1"), 
												  res.getString("Default_Value"),
												  res.getString("Default_Attri2"),
												  res.getString("Constraint"),
												  res.getString("Encrypt")
												  };

	
	/**
	 * Holds the schema as last read from the database. Confirm uses it as the "before" side when
	 * it compares old and new definitions, so it must not change while the user edits.
	 */
	public SchemaTableModel schemaTableModel = new SchemaTableModel(SchemaColumnNames);
	/**
	 * Editable model shown in edit mode. From the way Confirm reads it, its columns are 0 name, 1
	 * type, 2 size, 3 scale, 4 nullable, 5 give value, 6 primary key, 7 default attribute 1, 8
	 * default value, 9 default attribute 2, 10 constraint, 11 start, 12 encrypt and 13 original
	 * name, which is empty for newly added rows.
	 */
	private SchemaUpdatableTableModel  upd_model;
	private int dropOptions[] = null;
	private DbaTable Schema_Columns = new DbaTable(schemaTableModel);
	
	/**
	 * Ctrl+C key stroke. setEditable binds it either to ctrlCAction or to the table's own copy
	 * action.
	 */
	private KeyStroke controlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);
	/**
	 * Copies the selected cells as a comma-joined string. Cells that do not hold text, such as the
	 * Boolean Nullable cell, are skipped. Empty cells are skipped, and nothing is placed on the
	 * clipboard when the result is empty.
	 */
	private AbstractAction ctrlCAction = new AbstractAction("columnNameCopy") { 
		private static final long serialVersionUID = 1L;
		public void actionPerformed (ActionEvent evt) {
	          String columns = "";
	          String str = null;
	          // selectedCells holds every row and column pair of the current selection, rebuilt by
	          // TableSelectionChanged, so only the selected cells are visited, row by row.
	          for (int[] entry : selectedCells) {
	        	  Object value = Schema_Columns.getValueAt(entry[0],entry[1]);
	        	  str = (value instanceof String) ? (String)value : null;
	        	  if(str != null && str.length() > 0) {
	        		  if(columns.length() == 0){
	        			  columns = str;
	        		  }else{
	        			  columns = columns + "," + str;
	        		  }
	        	  }
	          }
	          System.out.println("columns=" + columns);
	          
	          Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			  StringSelection stringSelection =  new StringSelection(columns);	        	 
	        	// The clipboard is left untouched when no selected cell held text, so an earlier
	        	// copy is not overwritten by an empty string.
	        	if(clip != null && columns.length() > 0) {
	        		clip.setContents(stringSelection, null);
	        	}
	          }	       
	};
	
	
	/**
	 * Ctrl+C action the table had before this panel rebound the key. It is captured in the
	 * constructor and put back in edit mode.
	 */
	private Action defaultCtrlCAction = null;
	boolean pressingCTRL = false;
	/**
	 * Cross product of the selected rows and columns, as [row, column] pairs.
	 */
	Vector<int[]> selectedCells = new Vector<int[]>();
	
	/**
	 * Primary key text as loaded. Confirm compares it with Schema_PrimaryKey's text to decide
	 * whether to drop and recreate the key.
	 */
	private String orig_primarykey_str = "";
	/**
	 * Names of the primary key columns. getTableSchema fills it and the Del button removes deleted
	 * columns from it; toSQLString gives the list placed in the CREATE PRIMARY KEY clause.
	 */
	public PrimaryKeyVector primarykey = new PrimaryKeyVector();

	/**
	 * Read-only display of the primary key list. Its text, not the grid, is what Confirm compares
	 * against orig_primarykey_str.
	 */
	public JTextField Schema_PrimaryKey = new TextField();

	
	/**
	 * Tablespace choices. initTSName fills it and Confirm moves the table when the selection
	 * differs from dtsName.
	 */
	private JComboBox tsNameComboBox = new JComboBox();
	/**
	 * Selects the copy mode set on the connection before a tablespace move. It starts checked and
	 * is enabled only in edit mode on a writable tablespace.
	 */
	private JCheckBox fastCopyCheckBox = new JCheckBox();
	/**
	 * Tablespace the table currently lives in. It is read in grantOnce and updated only after a
	 * move succeeds.
	 */
	private String dtsName = null;
	/**
	 * Set once in grantOnce. While true, setEditable keeps the tablespace controls disabled in
	 * both modes.
	 */
	private boolean isReadOnlyTableSpace = false;

	private DbaButton Schema_Up_Button = new DbaButton(new Dimension(100, 24), res.getString("Up"), 'U', DBAImageResource.getResource(getClass(), "/jdbaimages/up.gif"), new ReflectionAction(this, "Schema_Up_Button_actionPerformed"));
	
	private DbaButton Schema_Down_Button = new DbaButton(new Dimension(100, 24), res.getString("Down"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/down.gif"), new ReflectionAction(this, "Schema_Down_Button_actionPerformed"));

	public DbaButton Schema_Modify_Button = new DbaButton(new Dimension(80, 24), res.getString("Start_Modify"), 'M',  DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Schema_Modify_Button_actionPerformed"));

	private DbaButton Schema_Confirm_Button = new DbaButton(new Dimension(100, 24), res.getString("Confirm"), 'N', DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Schema_Confirm_Button_actionPerformed"));

	private DbaButton Schema_Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',  DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Schema_Cancel_Button_actionPerformed"));

	private DbaButton Rename_Button = new DbaButton(new Dimension(100, 24), res.getString("Rename"), 'R',  DBAImageResource.getResource(getClass(), "/jdbaimages/rename.gif"), new ReflectionAction(this, "Rename_Button_actionPerformed"));

	/**
	 * Reflects whether tracing is on for this table. Clicking it runs add trace or remove trace at
	 * once, not on Confirm.
	 */
	private JCheckBox traceTableJCheckBox = new JCheckBox(res.getString("Trace_Table"));
	
	private DbaButton Schema_Del_Button = new DbaButton(new Dimension(100, 24), res.getString("Del"), 'E',  DBAImageResource.getResource(getClass(), "/jdbaimages/delete.gif"), new ReflectionAction(this, "Schema_Del_Button_actionPerformed"));

	TableInfo tableinfo = null;
	private String table_owner = null;
	private String table_name = null;
	/**
	 * Connection shared with the owning TableInfo. Every query in this panel goes through it.
	 */
	private DatabaseConnection _conn;
	/**
	 * Builds the panel for the table described by tableinfo. upd_model is created before
	 * getTableSchema because that method fills both models. Column renderers are set after the
	 * data is loaded. The default Ctrl+C action is captured before setEditable(false) rebinds the
	 * key. The privilege checks run last, once all buttons exist, so they can enable or disable
	 * them.
	 */
	public TableSchema(String helpid, TableInfo tableinfo) 
	{
		super(DbFrame.helpres, helpid);
		
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
		this.table_name = tableinfo.table_name;
		this._conn = this.tableinfo._conn;
		upd_model = new SchemaUpdatableTableModel(this);
		// The Encrypt column is hidden when the connected database does not use TDE; Cancel hides
		// it again after swapping models back.
		if (!_conn.isDBTDE()){
			Schema_Columns.hideColumn(schemaTableModel.ENCRYPT);
		}
		
		super.setName("TableSchemaPanel");
		Rename_Button.setName("RenameButton");
		Schema_Modify_Button.setName("ModifyButton");
		Schema_Confirm_Button.setName("ConfirmButton");
		Schema_Cancel_Button.setName("CancelButton");
		traceTableJCheckBox.setName("TraceTableCheckBox");
		Schema_Columns.setName("SchemaColumnsTable");
		tsNameComboBox.setName("TablespaceComboBox");
		fastCopyCheckBox.setName("FastCopyCheckBox");
		
		
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel  jToolBar3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel  jLabel1 = new JLabel();
		JPanel  jPanel18  = new JPanel();
	    JPanel  jPanel16  = new JPanel();
		jPanel16.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel18.setLayout(new VerticalFlowLayout());
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
		add(jPanel18,  BorderLayout.NORTH);
		add(jScrollPane1,     BorderLayout.CENTER);
		jScrollPane1.getViewport().add(Schema_Columns, null);
		jPanel18.add(jToolBar3, null);
		jToolBar3.add(Schema_Modify_Button, null);
		jToolBar3.add(Schema_Confirm_Button, null);
		jToolBar3.add(Schema_Cancel_Button, null);
		jToolBar3.add(Rename_Button, null);
		JPanel emptyPanel = new JPanel();
		emptyPanel.setPreferredSize(new Dimension(100, 0));
		jToolBar3.add(emptyPanel);
		jToolBar3.add(traceTableJCheckBox);
		
		traceTableJCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				traceTableJCheckBoxActionPerformed(e);				
			}
			
		});

		JPanel tsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tsPanel.add(new JLabel(res.getString("Tablespace_Name")));
		tsNameComboBox.setEditable(false);
		
		// Stays disabled until edit mode; setEditable enables it only when the table's tablespace
		// is writable.
		fastCopyCheckBox.setEnabled(false);
		fastCopyCheckBox.setText(res.getString("Fast_Copy"));
		fastCopyCheckBox.setSelected(true);
		GuiUt.setFieldWidth(tsNameComboBox, 270);

		fastCopyCheckBox.setPreferredSize(new Dimension(500, 24));
		tsPanel.add(tsNameComboBox);
		tsPanel.add(fastCopyCheckBox);

		authority = DbaAuthorityFactory.create(this);
		// The tablespace row is added only for users the authority reports as above DBA or as
		// resource; for others the combo box exists but is never shown.
		if (authority.isAboveDba() || authority.isResource()) jPanel18.add(tsPanel, null);

		
		Schema_PrimaryKey.setPreferredSize(new Dimension(100, 24));
		jPanel18.add(jPanel16, null);
		jPanel16.add(jLabel1);
		jPanel16.add(Schema_PrimaryKey);
		jPanel16.add(Schema_Del_Button);
		jPanel16.add(Schema_Up_Button );
		jPanel16.add(Schema_Down_Button);

		GuiUt.setFieldWidth(Schema_PrimaryKey, 300);
		jScrollPane1.setPreferredSize(new Dimension(454, 100));
		jLabel1.setText(res.getString("Primary_Key_s_"));
		Schema_PrimaryKey.setEditable(false);
		Schema_Columns.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		Schema_Columns.setColumnSelectionAllowed(true);
		Schema_Columns.setRowSelectionAllowed(true);
		// Row and column selection changes both go to TableSelectionChanged; events still
		// adjusting during a drag are ignored so the cell list is rebuilt once.
		Schema_Columns.addRowSelectionListener(new ListSelectionListener() { public void valueChanged(ListSelectionEvent e) { if (!e.getValueIsAdjusting()) {TableSelectionChanged(e); } } } );
		Schema_Columns.addColumnSelectionListener(new TableColumnSelectionListener() { public void columnSelectionChanged(ListSelectionEvent e) { if (!e.getValueIsAdjusting()) {TableSelectionChanged(e); } } } );
		// Loads both models and the primary key before the column widths and renderers are
		// applied, because initSchemaColumnSizes reads the table's columns.
		getTableSchema();
		initSchemaColumnSizes(Schema_Columns);

		// Must run before setEditable(false); after it the Ctrl+C mapping points at ctrlCAction
		// and this call would no longer return the table's own action.
		defaultCtrlCAction = (Action) Schema_Columns.getActionForKeyStroke(controlC);
		setEditable(false);
		initTraceTableJCheckBox();
		
		// authorise is called with the table's owner and name, then authoriseOnce. grant and
		// grantOnce below are this panel's privilege callbacks.
		authority.authorise(this.table_owner, this.table_name);
		authority.authoriseOnce();
	}
	
	public int getComponentType() {
		return 201;
	}

	/**
	 * Reads the table's tablespace first because both isReadOnlyTs and initTSName depend on
	 * dtsName, then fills the tablespace list according to whether that tablespace is read-only.
	 */
	public void grantOnce(boolean hasPri) {
		getDefaultTsName();		
		this.isReadOnlyTableSpace = isReadOnlyTs();
		initTSName(this.isReadOnlyTableSpace);
	}
	
	/**
	 * Rename and Modify follow the privilege flag. Del, Up and Down are managed separately by
	 * set3SchemaButtons.
	 */
	public void grant(boolean hasPri) {
		this.Rename_Button.setEnabled(hasPri);
		this.Schema_Modify_Button.setEnabled(hasPri);
	}
	
	/**
	 * Looks up the type of the tablespace named in dtsName and returns true when it is 2 or 3. The
	 * result is also true when no row is found or the query fails, because the flag starts true.
	 */
	private boolean isReadOnlyTs() {
		//check table space type
		Statement stmt = null;
		ResultSet rs = null;
		boolean isReadOnlyTs = true;
		try{
			String sql = "select TS_TYPE" +
					" from SYSTEM.SYSTABLESPACE" +
					" where TS_NAME = '" + GuiUt.singleQuoteHandle(this.dtsName) + "'";
			stmt = this._conn.getDbConnection().createStatement();
			rs = stmt.executeQuery(sql);
			// Only the first matching row is read.
			if(rs.next()){
				int type = rs.getInt(1);
				isReadOnlyTs = (type==2 || type==3);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try{
				if(rs != null){
					rs.close();
				}
				if(stmt != null){
					stmt.close();
				}
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		return isReadOnlyTs;
	}
	
	/**
	 * Fills the tablespace combo box from SYSTEM.SYSTABLESPACE, always excluding SYSTABLESPACE and
	 * TMPTABLESPACE. When the table's own tablespace is read-only, types 2 and 3 are listed as
	 * well; otherwise they are left out. The table's current tablespace is preselected when known.
	 */
	private void initTSName(boolean isReadOnlyTs) {
		//init table space name
		Statement stmt = null;
		ResultSet rs = null;
		String sql = null;
		try{
			if(isReadOnlyTs) {
				sql = "select TS_NAME" +
						" from SYSTEM.SYSTABLESPACE" +
						" WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE')";
			}else{
				sql = "select TS_NAME" +
						" from SYSTEM.SYSTABLESPACE" +
						" WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE')" +
						" AND TS_TYPE!=2" +
						" AND TS_TYPE!=3";
			}
			stmt = this._conn.getDbConnection().createStatement();
			rs = stmt.executeQuery(sql);
			String tsName = null;
			while(rs.next()){
				// Names are trimmed so they compare equal to dtsName, which is trimmed the same
				// way in getDefaultTsName.
				tsName = rs.getString(1).trim();
				this.tsNameComboBox.addItem(tsName);
			}
			// setSelectedItem only selects a name already in the list, so nothing is selected when
			// the current tablespace was filtered out or not found.
			if(dtsName!=null && dtsName.length()>0){
				this.tsNameComboBox.setSelectedItem(dtsName);
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try{
				if(rs != null){
					rs.close();
				}
				if(stmt != null){
					stmt.close();
				}
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the table's TS_NAME from SYSTEM.SYSTABLE into dtsName. If several rows came back the
	 * last one would win; with no row dtsName keeps its earlier value. Errors are shown in a
	 * dialog.
	 */
	private void getDefaultTsName() {
		Statement stmt1 = null;
		ResultSet rs1 = null;
		try{
			String sql1 = "select TS_NAME from SYSTEM.SYSTABLE" +
					" where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(this.table_owner) + "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(this.table_name) + "'";
			stmt1 = _conn.getDbConnection().createStatement();
			rs1 = stmt1.executeQuery(sql1);
			while(rs1.next()){
				dtsName = rs1.getString(1).trim();
	
			}
		} catch (SQLException e1) {
			GuiUt.showSQLException (DbFrame.frame, "", e1);
			e1.printStackTrace();
		}finally{
			try {
				if (rs1 != null){
					rs1.close();
				}
				if (stmt1 != null){
					stmt1.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the trace check box from the database. The system option lgsvr is read through the
	 * GETSYSTEMOPTION procedure; below 4 the box is disabled. Otherwise it is checked only when
	 * SYSTEM.SYSTRIGGER has a trigger for this table with RESERVE1 = 1 and a name starting with
	 * AU.
	 */
	private void initTraceTableJCheckBox(){		
		CallableStatement cstmt = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			cstmt = _conn.getDbConnection().prepareCall
			        ("{call GETSYSTEMOPTION('lgsvr', ?)}");
			    cstmt.registerOutParameter(1, Types.VARCHAR);
				cstmt.executeQuery();
				// The option comes back as a VARCHAR output parameter and is converted to an int
				// before the comparison.
				int lgsvr = JavaTypeUtil.parseInt(cstmt.getString(1), DbFrame.frame);
				if(lgsvr<4){
					traceTableJCheckBox.setEnabled(false);					
				}else{
					traceTableJCheckBox.setEnabled(true);
					String traceTableSql = "select TBNAME from SYSTEM.SYSTRIGGER where TBOWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and TBNAME = '" + GuiUt.singleQuoteHandle(table_name) + "' and RESERVE1 = 1" +
							" and TRIGNAME like 'AU%'";
					
					stmt = _conn.getDbConnection().createStatement();
					rs = stmt.executeQuery(traceTableSql);
					String tbName = null;
					while(rs.next()){
						tbName = rs.getString(1);
					}
					// Only whether any row came back matters; tbName keeps the last name read.
					if(tbName!=null){
						traceTableJCheckBox.setSelected(true);
					}else{
						traceTableJCheckBox.setSelected(false);
					}
				}
				
			} catch (SQLException e1) {
				e1.printStackTrace();
			}finally{
				try {
					if(cstmt != null){
				    	cstmt.close();
					}
					if(rs != null){
						rs.close();
					}
					if(stmt != null){
						stmt.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
	}
	
	/**
	 * Runs when the user clicks the trace box. It re-reads lgsvr and does nothing below 4;
	 * otherwise it sends add trace or remove trace for owner.table according to the box's new
	 * state. A failure is only printed, and the box keeps the state the user clicked.
	 */
	public void traceTableJCheckBoxActionPerformed(ActionEvent e) {
		CallableStatement cstmt = null;
		try {
			cstmt = _conn.getDbConnection().prepareCall
			        ("{call GETSYSTEMOPTION('lgsvr', ?)}");
			    cstmt.registerOutParameter(1, Types.VARCHAR);
				cstmt.executeQuery();
				int lgsvr = JavaTypeUtil.parseInt(cstmt.getString(1), DbFrame.frame);
				if(lgsvr<4){
					return;
				}else{
					String sql = null;
					if(traceTableJCheckBox.isSelected()){
						sql = "add trace on " + table_owner + "." + table_name;
					}else{
						sql = "remove trace on " + table_owner + "." + table_name;
					}
					_conn.executeSQL(sql);
				}			
		} catch (SQLException e1) {
			e1.printStackTrace();			
		}finally{
			try {
				if(cstmt != null){
			    	cstmt.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Switches between view mode (false) and edit mode (true). Modify is enabled only in view mode
	 * and Confirm and Cancel only in edit mode. The tablespace controls follow the mode unless the
	 * tablespace is read-only.
	 */
	private void setEditable(boolean editable) {
		if(isReadOnlyTableSpace) {
			this.tsNameComboBox.setEnabled(false);
			this.fastCopyCheckBox.setEnabled(false);
		}else{
			this.tsNameComboBox.setEnabled(editable);
			this.fastCopyCheckBox.setEnabled(editable);
		}
		
		this.Schema_Modify_Button.setEnabled(!editable);
		this.Schema_Confirm_Button.setEnabled(editable);
		this.Schema_Cancel_Button.setEnabled(editable);
		set3SchemaButtons();
		// View mode allows several ranges of cells to be selected, and Ctrl+C copies their text
		// with ctrlCAction. Edit mode uses single selection so the Up, Down and Del buttons act on
		// one row.
		if (!editable)
		{
			Schema_Columns.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			Schema_Columns.getActionMap().put("columnNameCopy", ctrlCAction);
			Schema_Columns.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(controlC,"columnNameCopy");
		} else {
			Schema_Columns.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			Schema_Columns.getActionMap().put("columnNameCopy", defaultCtrlCAction);
			Schema_Columns.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(controlC,"columnNameCopy");
		}

	}


	/**
	 * Opens the rename dialog for this table, centred on the main frame.
	 */
	public void Rename_Button_actionPerformed(ActionEvent e) 
	{
		RenameTableDlg dlg = new RenameTableDlg( tableinfo, 
											 DbFrame.frame, 
											 res.getString("Rename_Table"),true, table_owner,table_name);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.show();
	}
	


	/**
	 * Enters edit mode. The data tab is emptied, the current tab is fixed so the user cannot leave
	 * it while editing, and the grid switches to upd_model.
	 */
	public void Schema_Modify_Button_actionPerformed(ActionEvent e) 
	{
		setEditable(true);
		tableinfo.dataPanel.removeAll();
		tableinfo.dataPanel.clean();
		dropOptions = new int[schemaTableModel.getRowCount()];
		tableinfo.fixTabbedPanelAt(tableinfo.getSelectedIndex());
		// Swapping models replaces the columns, so the Encrypt column (12 in upd_model) is hidden
		// again and editors and renderers are installed by initUpdSchemaColumns.
		Schema_Columns.setModel (upd_model);
		if (!_conn.isDBTDE()){
			Schema_Columns.hideColumn(12);
		}
		initUpdSchemaColumns(Schema_Columns);
		// Selects the first row so the row buttons and cell editing start from a defined row.
		Schema_Columns.setSelectedRow(0);
		DbFrame.frame.setStatusDisc(res.getString("Start_modifying_table"));
		
	}



	/**
	 * Leaves edit mode and throws away all edits: both models are reloaded from the database, the
	 * tablespace choice is reset to dtsName and the tab is released. Confirm calls this after a
	 * successful run to refresh the view.
	 */
	public void Schema_Cancel_Button_actionPerformed(ActionEvent e) 
	{
		// A cell still being edited is stopped first, so its editor is not left open over the
		// model that is about to be replaced.
		if (Schema_Columns.isEditing())
			Schema_Columns.editingStopped(null);

		setEditable(false);
		tsNameComboBox.setSelectedItem(dtsName);
		getTableSchema();
		Schema_Columns.setModel (schemaTableModel);
		if (!_conn.isDBTDE()){
			Schema_Columns.hideColumn(schemaTableModel.ENCRYPT);
		}

		// The read-only model's renderers and widths are applied again because the model was
		// swapped.
		initSchemaColumnSizes(Schema_Columns);

		tableinfo.releaseTabbedPanel();
		
		DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying"));

	}
	
	/**
	 * Reloads both models from SYSTEM.SYSCOLUMN, one row per column ordered by COLUMN_ORDER, then
	 * marks the primary key columns. It also sets tableinfo.isExistSerial when any column is
	 * serial or bigserial. On a SQL error the rows read so far stay in the models and the blank
	 * row is not added.
	 */
	private void getTableSchema() 
	{

		tableinfo.isExistSerial = false;
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		try {
			// Both models are emptied first so a reload does not append to the previous rows.
			schemaTableModel.removeAll();
			upd_model.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			String query = "select COLUMN_ORDER, COLUMN_NAME,"+ 		//1 2
						   "TYPE_NAME,LENGTH, "+						//3 4
						   "SCALE,NULLABLE, "+							//5 6
						   "CONSTR, ASCII_DEF, PRECISION,"+       		//7 8 9
						   "RESERVE5, BIN_DEF_LEN "+					//10 11
						   "from SYSTEM.SYSCOLUMN " +
						   "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' " +
						   "and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' " +
						   "and RESERVE6>0" +
						   " order by COLUMN_ORDER";
						   
			String constraint_String = null, column_name =  null;
			String type_name = null;
			String default_value = null;
			int reserve5 = 0;
			int bin_def_len = 0;
			String defaultAttri1 = null;
			String defaultAttri2 = null;
			boolean isTDE = false;
			rs = stmt.executeQuery(query);
			rsmd = rs.getMetaData();					
						
			// RESERVE5 bits give the default attributes: bit 0x01 selects SYSTEM instead of USER,
			// 0x02 adds ON UPDATE and 0x08 marks the column encrypted. For example, 0x03 gives
			// SYSTEM and ON UPDATE, not encrypted.
			while (rs.next()) {
				reserve5 = rs.getInt(10);
				if ((reserve5 & 0x01) == 0) {
					defaultAttri1 = "USER";
				} else {
					defaultAttri1 = "SYSTEM";
				}
				if ((reserve5 & 0x02) == 0) {
					defaultAttri2 = "";
				} else {
					defaultAttri2 = "ON UPDATE";
				} 
				if ((reserve5 & 0x08) == 0) {
					isTDE=false;
				}else{
					isTDE=true;
				}
				// A NULL constraint becomes the empty string so later equals comparisons in
				// Confirm never see null.
				constraint_String = rs.getString(7);
				if (rs.wasNull())
					constraint_String = "";
				else 
					constraint_String = constraint_String.trim();

				column_name = rs.getString(2);
				type_name = rs.getString(3).trim();

				if(type_name.equalsIgnoreCase("serial") || type_name.equalsIgnoreCase("bigserial")){
					tableinfo.isExistSerial = true;
				}

				// BIN_DEF_LEN of -1 is taken to mean no stored default. The cell then shows an
				// empty string for a NOT NULL column and NULL for a nullable one; otherwise
				// ASCII_DEF is used.
				bin_def_len = rs.getInt(11);
				short nullable = rs.getShort(6);
				if (bin_def_len == -1) {
					if(nullable == 0){
						default_value = "";
					}else{
						default_value = "NULL";
					}
				} else {

					default_value = rs.getString(8);
					if (rs.wasNull())
						default_value = "";
					else {
						default_value = default_value.trim();
				
						// A default stored with surrounding single quotes is shown without them,
						// e.g. 'abc' becomes abc. isNeedQuotes adds them back when SQL is built.
						if(default_value.length() > 0) {
							if((default_value.startsWith("'"))&&(default_value.endsWith("'")))
								default_value = default_value.substring(1, default_value.length()-1);
						}
					}  // end else
				}

				// DECIMAL, NCHAR and NVARCHAR take their size from PRECISION (column 9); all other
				// types use LENGTH (column 4).
				int length;
				if (type_name.equalsIgnoreCase("DECIMAL") || type_name.equalsIgnoreCase("NCHAR") || type_name.equalsIgnoreCase("NVARCHAR"))
					length = rs.getInt(9);
				else
					length = rs.getInt(4);

				short scale = rs.getShort(5);
				column_name = GuiUt.rightTrim(column_name);

				// Each database column gives two rows built from the same values: one for the
				// read-only model and one for the editable model, both with the primary key flag
				// false until the key is read below.
				schemaTableModel.addValue(new DBARowInfo(getSchemeRowInfo(column_name, type_name, length, scale, nullable, defaultAttri1, default_value, defaultAttri2, constraint_String, false, isTDE)));

				SchemaUpdatableRowInfo upd_row = new SchemaUpdatableRowInfo(column_name, 
																		    type_name, 
																		    length, 
																		    scale,
																		    nullable,
																		    defaultAttri1,
																		    default_value, 
																		    defaultAttri2, 
																		    constraint_String,
																		    false,
																		    isTDE);
				upd_model.addValue(upd_row);

			} // end while
			rs.close();
			stmt.close();
			// A blank row at the end of upd_model is where the user types a new column; Confirm
			// skips rows whose name is empty.
			SchemaUpdatableRowInfo upd_row = new SchemaUpdatableRowInfo();

			upd_model.addValue(upd_row);
		} catch (SQLException sqle) {
			DbaObject.close(rs);	
			DbaObject.close(stmt);
			GuiUt.showSQLException (DbFrame.frame, null, sqle);
		} 

		short unique = 3;
		// The key list is cleared before IndexList.getIndexKeys refills it with this table's key
		// column names.
		primarykey.removeAllElements();
		IndexList.getIndexKeys( _conn.getDbConnection(), primarykey, table_owner, table_name);
		orig_primarykey_str = primarykey.toString();

		int num_cols = schemaTableModel.getRowCount();
		String name = null;

		// Each column whose name is in the key gets its primary key cell set in both models; in
		// upd_model that is column 6.
		for (int i = 0; i < num_cols; i++) 
		{
			name = schemaTableModel.getValueAt(i, schemaTableModel.NAME).toString();
			if ( primarykey.indexOf(name) >= 0) 
			{
				schemaTableModel.setValueAt(new Boolean(true), i, schemaTableModel.PRIMARYKEY);
				upd_model.setValueAt(new Boolean(true), i, 6);
			}
		}
		
		Schema_PrimaryKey.setText(orig_primarykey_str);
	}



	/**
	 * Moves the selected row up one place in upd_model. A running edit is committed first and its
	 * row reselected, so the move acts on the row being edited. Example: with row 3 selected, rows
	 * 2 and 3 swap and row 2 becomes selected. Row 0 and no selection (-1) do nothing.
	 */
	public void Schema_Up_Button_actionPerformed(ActionEvent e) 
	{
		if(Schema_Columns.isEditing()) {
			int edit_row = Schema_Columns.getEditingRow();
			Schema_Columns.editingStopped(null);
			Schema_Columns.setSelectedRow(edit_row);
		}
		int goup = Schema_Columns.getSelectedRow();

		if(goup > 0)
		{
			upd_model.switchOrder (goup -1, goup);
			// A full-table change event makes the grid repaint both swapped rows.
			upd_model.fireTableChanged( new TableModelEvent( upd_model ) );
			Schema_Columns.setSelectedRow (goup -1);
		}
	}



	/**
	 * Moves the selected row down one place, committing any edit first as Up does. The last row,
	 * the blank new-column row when nothing has been deleted, cannot move down, and no selection
	 * returns early.
	 */
	public void Schema_Down_Button_actionPerformed(ActionEvent e) 
	{
		if(Schema_Columns.isEditing()) {
			int edit_row = Schema_Columns.getEditingRow();
			Schema_Columns.editingStopped(null);
			Schema_Columns.setSelectedRow(edit_row);
		}
		int godown = Schema_Columns.getSelectedRow();
		
		if (godown < 0)
			return;

		if(godown < upd_model.getRowCount() -1)
		{
			
			upd_model.switchOrder (godown, godown +1);
			upd_model.fireTableChanged( new TableModelEvent( upd_model ) );
			Schema_Columns.setSelectedRow (godown +1);
		}
	}




	/**
	 * Deletes the selected row from upd_model only; the database is not touched until Confirm,
	 * which treats any original column without a matching row as dropped.
	 */
	public void Schema_Del_Button_actionPerformed(ActionEvent e) 
	{
		if(Schema_Columns.isEditing()) {
			int edit_row = Schema_Columns.getEditingRow();
			Schema_Columns.editingStopped(null);
			Schema_Columns.setSelectedRow(edit_row);
		}
		int row = Schema_Columns.getSelectedRow();
		
		// With nothing selected, or a stale index, only a status message is shown.
		if (row < 0 || row >= Schema_Columns.getRowCount()) {
			DbFrame.frame.setStatusDisc(res.getString("No_row_has_been"));
			return;
		}
		
		String name = (String) upd_model.getValueAt(row, 0);

		// A deleted column is also taken out of the primary key list and its text, so Confirm sees
		// the key as changed.
		int index = primarykey.indexOf(name);
		if (index >= 0)
		{
			primarykey.removeElementAt (index);
			Schema_PrimaryKey.setText(primarykey.toString());
		}
    
		upd_model.deleteRow(row);

		// Keeps a row selected after the delete. Example: with 5 rows, deleting row 4 leaves 4
		// rows and selects row 3; deleting row 2 selects the new row 2.
		int row_count = Schema_Columns.getRowCount();
		if (row >= row_count && row_count > 0)
			row = row_count -1;

		if (row < row_count) {
			Schema_Columns.setSelectedRow(row);
		}
		set3SchemaButtons();
	}
    
	/**
	 * Returns true when SYSTEM.SYSPUBLISH lists this table under any replication. On a SQL error
	 * the dialog is shown and false is returned.
	 */
	private boolean isReplicationEffected()
	{
		Statement stmt = null;
		ResultSet rs = null;
		boolean isFound = false;

		try {
			stmt = _conn.getDbConnection().createStatement();
			String query = "select REPLICATION_NAME from SYSTEM.SYSPUBLISH " +
						   "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) +"' " +
						   "and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' ";

			rs = stmt.executeQuery(query);

			if (rs.next())
				isFound = true;

			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			DbaObject.close(rs);	
			DbaObject.close(stmt);
			GuiUt.showSQLException (DbFrame.frame, null, sqle);
		}
		return isFound;
	}
    
	/**
	 * Returns true when SYSTEM.SYSDEPENDS has any entry whose DEPEND_NAME and DEPEND_OWNER are
	 * this table. On a SQL error it shows the dialog and returns false.
	 */
	private boolean isDependencyEffected()
	{
		Statement stmt = null;
		ResultSet rs = null;
		boolean isFound = false;

		try {
			stmt = _conn.getDbConnection().createStatement();
			String query = "select DEPEND_ID from SYSTEM.SYSDEPENDS " + 
						   "where DEPEND_NAME = '" + GuiUt.singleQuoteHandle(table_name) +"' " +
						   "and DEPEND_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' ";

			rs = stmt.executeQuery(query);

			if (rs.next())
				isFound = true;

			rs.close();
		
			stmt.close();


		} catch (SQLException sqle) {
			DbaObject.close(rs);	
			DbaObject.close(stmt);
			GuiUt.showSQLException (DbFrame.frame, null, sqle);
		}
		return isFound;
	}
    
	/**
	 * Returns the names of this table's text indexes that include the given column, joined with ",
	 * ", or an empty string. The column's COLUMN_ORDER is read first and is then searched for in
	 * each index's RESERVE2 bytes.
	 */
	private String getTextIndex(String column_name)
	{
		Statement stmt = null;
		ResultSet rs = null;
		String s = "";
	
		try{
			stmt = _conn.getDbConnection().createStatement();
			String query;
			query = "SELECT COLUMN_ORDER FROM SYSTEM.SYSCOLUMN WHERE TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "'" + " and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'" + " and COLUMN_NAME = '" + GuiUt.singleQuoteHandle(column_name) + "'" ;

			rs = stmt.executeQuery(query);
			// Stays -1 when the column is not found, so the search below finds no index for it.
			int column_order = -1;
			while(rs.next())
			{
				column_order = rs.getInt(1);
			}
			rs.close();

			query = "select TEXTINDEX_NAME, RESERVE2 from SYSTEM.SYSTEXTINDEX textidx where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) +"'" + " and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'";
			rs = stmt.executeQuery(query);
			String index_name = null;
			byte[] reserve_bytes = null;
			
			// scan the zero-terminated column order list of each text index
			while(rs.next()){	
				int i = 0;  
				index_name = rs.getString(1).trim();
				reserve_bytes = rs.getBytes(2);
				// A byte matches when it equals the column order or equals it after 128 is added.
				// The break adds each index name at most once.
				while(reserve_bytes[i] != 0){
					if ((reserve_bytes[i] == column_order) || ((reserve_bytes[i] + 128) == column_order))
					{
					  	if (s.length() == 0)
						  s = index_name;
					  	else
						  s += ", " + index_name;
					  	break;
					}
					i++;
				}
			}
			rs.close();
			stmt.close();
	
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	
	    return s;
	}

	/**
	 * Returns the names of the table's indexes that contain the given column, joined with commas
	 * and no spaces, or an empty string. The names are read through JDBC
	 * DatabaseMetaData.getIndexInfo with unique set to false, so both unique and non-unique
	 * indexes are scanned.
	 */
	private String getIndex(String column_name)
	{
		Statement stmt = null;
		ResultSet rs = null;
		String s = "";

		try{
	        stmt = _conn.getDbConnection().createStatement();
			DatabaseMetaData dbmd = _conn.getDbConnection().getMetaData();
			//Retrieves a description of the given table's indices and statistics.
			rs = dbmd.getIndexInfo(null, table_owner, table_name, false, false);
			String in_name = "";
			// Column names are compared without regard to case.
			while(rs.next())
			{
				String index_name = rs.getString("INDEX_NAME");
				String col_name = rs.getString("COLUMN_NAME");
				
				if( (col_name != null) && col_name.equalsIgnoreCase(column_name))
				{
					// Only the last added name is remembered, so consecutive rows for the same
					// index give one entry.
					if(!in_name.equalsIgnoreCase(index_name))
					{
						in_name = index_name;
						if (s.length() == 0)
							s = in_name;
						else
							s +=  "," + in_name;
					}
				}
			}
			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			DbaObject.close(rs);	
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}

		return s;
	}
	
	/**
	 * Applies the edits. It validates sizes, builds drop-primary-key, drop-column, add-column,
	 * modify and create-primary-key statements by comparing upd_model with schemaTableModel, asks
	 * for confirmation when columns are dropped or side effects are expected, runs the batch, and
	 * moves the table if another tablespace was chosen. It returns early, still in edit mode, when
	 * validation fails, the user declines or the batch fails.
	 */
	public void Schema_Confirm_Button_actionPerformed(ActionEvent e) 
	{
		// Ends any running cell edit so its value is in upd_model before the rows are read.
		Schema_Columns.editingStopped(null);

		// Both checks run against the current database state before any change; their results only
		// choose warning messages.
		boolean is_repl_effected = isReplicationEffected();
		boolean is_depend_effected = isDependencyEffected();

		/*****************************************************************************/
		// now build 3 querys:  one for add columns(addcolumn_query), 
		//					    one for modify columns(modifycolumn_query), 
		//					    and another for drop columns(dropcolumn_query)
		//
		// first: one for drop primary key (droppk_query)
		// then: build the add column query (addcolumn_query_sb) and
		// modify column query (modifycolumn_query_sb)
		// then: go through the original table schema to generate 
		//		 drop column query  (dropcolumn_query)
		// last: generate create primary key query(createpk_query)
		//
		// Note: we only check for deleted (escaped) columns in the original 
		//       table schema to see whether there are any indexes are affected
		//       since it is unnecessary for the newly added columns  
		//



		/* 
		 *  Generate: drop primary key query (droppk_query) 
		 */

		Vector idx_v = new Vector();
		String  droppk_query = "";
		// The old key is dropped only when the key text changed and the table had a key. The new
		// key, if any, is created at the end of the batch.
		if (!Schema_PrimaryKey.getText().equals(orig_primarykey_str) && orig_primarykey_str.length() > 0) 
		{
			droppk_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\"" + " DROP PRIMARY KEY" ;
		}


		/* 
		 *  new added column 
		 */		
		Vector addcolumn_order_strs = new Vector();

		StringBuffer addcolumn_query_sb = new StringBuffer();

		// First pass: any named row of type binary, char, varchar, nchar or nvarchar without a
		// size, or decimal without size and scale, shows an error and stops Confirm before any SQL
		// is built.
		int count = upd_model.getRowCount();
		String orig_constraint = null;		
		//Check the legality of input.If not , give a promptm.
		// check size existence for some special data types
		for(int i = 0; i < count; i++) {
			String type = (String) upd_model.getValueAt(i, 1);
			String name = (String) upd_model.getValueAt(i, 0);
			String size = (String) upd_model.getValueAt(i, 2);
			String scale = (String) upd_model.getValueAt(i, 3);

			// skip rows without a column name
			if(name.length() == 0) {
				continue;
			}
			
			if (type.equals("binary") || type.equals("char") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")) {
				if (size.length() == 0) {
					String rp[] = {GuiUt.getIDString(name), type};
					String s = GuiUt.mapStringForProperty(res.getString("Size_cannot_be_empty"), rp);
					GuiUt.showErrorDlg(DbFrame.frame, s, null);
					return;
				}
			}
			if (type.equals("decimal")) {
				if (size.length() == 0 || scale.length() == 0)  {
					String rp[] = {GuiUt.getIDString(name), type};
					String s = GuiUt.mapStringForProperty(res.getString("Size_and_scale_cannot_be_empty"), rp);
					GuiUt.showErrorDlg(DbFrame.frame, s, null);
					return;
				} 
			}						
		}
		
 
		
		// Second pass builds the ADD clause. A row is new when its original name (column 13) is
		// empty and it has a name; the trailing blank row and existing columns are skipped.
		for(int i = 0; i < count; i++) {
			String old_name = (String) upd_model.getValueAt(i, 13);
			String name = (String) upd_model.getValueAt(i, 0);

			// old column name will be empty for added columns
			if(old_name.length() > 0 || name.length() == 0) {
				continue;
			}
		

			// after_old becomes false when this row or any later row is an existing column,
			// meaning the new column is not at the end and needs an order clause. Example: rows A,
			// N, B with N new gives "N AFTER A"; rows A, B, N gives no order clause.
			boolean after_old = true;
			String temp = null;
			for(int j = i; j < count; j++) {
				temp = (String) upd_model.getValueAt(j, 13);
				if(temp.length() > 0) {
					after_old = false;
					break;
				}
			}	

			String type = (String) upd_model.getValueAt(i, 1);
			String size = (String) upd_model.getValueAt(i, 2);
			String scale = (String) upd_model.getValueAt(i, 3);
			Boolean nullable = (Boolean) upd_model.getValueAt(i, 4);

			String give_value = (String) upd_model.getValueAt(i, 5);
			String default_value = (String) upd_model.getValueAt(i, 8);
			String default_attri1 = (String) upd_model.getValueAt(i, 7);
			String default_attri2 = (String) upd_model.getValueAt(i, 9);
			String constraint = (String) upd_model.getValueAt(i, 10);
			String start = (String)upd_model.getValueAt(i, 11);
			Boolean isTDE = (Boolean) upd_model.getValueAt(i, 12);

			// The first new column opens "ALTER TABLE owner.table ADD ( name "; each later one
			// adds ", name ". The closing parenthesis is added after the loop.
			if(addcolumn_query_sb.length() == 0) {
				addcolumn_query_sb.append("ALTER TABLE ")
								  .append(GuiUt.getIDString(table_owner))
								  .append(".")
								  .append(GuiUt.getIDString(table_name))
								  .append(" ADD ( ")
								  .append(GuiUt.getIDString(name))
								  .append(" ");   
			} else {
				addcolumn_query_sb.append(", ")
								  .append(GuiUt.getIDString(name))
								  .append(" ");   
			}
			
			// Domain types are written in double quotes; built-in type names are written as they
			// are.
			if(_conn.getSchemaType().isDomainType(type))
				addcolumn_query_sb.append("\"").append(type).append("\"");
			else 
				addcolumn_query_sb.append(type);
			
			
			// Length types get "(size)", decimal gets "(size,scale)", and serial and bigserial get
			// "(start)" or "(1)" when no start value was given. Example: decimal with size 10 and
			// scale 2 adds " (10,2) ".
			if (type.equals("binary") || type.equals("char") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")) {
				addcolumn_query_sb.append(" (")
								  .append(size)
								  .append(") ");
			} else {
				if (type.equals("decimal")) {
					addcolumn_query_sb.append(" (")
									  .append(size)
									  .append(",")
									  .append(scale.toString())
									  .append(") ");
				} else {
					if (type.equals("serial") || type.equals("bigserial")) {
						if(start.length() > 0) {
							addcolumn_query_sb.append(" (")
											  .append(start)
											  .append(") ");
						} else {
							addcolumn_query_sb.append(" (1) ");
						}
					} else {
						addcolumn_query_sb.append(" ");
					}
				}
			}


			// Serial columns get no NULL or NOT NULL clause; all other types state their
			// nullability explicitly.
			if ( !type.equals("serial")  && !type.equals("bigserial")  ) {
				if (nullable) {
					addcolumn_query_sb.append("NULL ");
				} else {
					addcolumn_query_sb.append("NOT NULL ");
				}
				
			}

			
			// A default clause is added only when a default value was entered. A missing first
			// attribute becomes USER and a missing second one becomes empty. Example: varchar with
			// default abc adds " USER DEFAULT 'abc'  ".
			if (default_value.length() > 0) {
				if (default_attri1 == null)
					default_attri1 = "USER";
				if (default_attri2 == null)
					default_attri2 = "";
				if(isNeedQuotes(type, default_value))
					addcolumn_query_sb.append(" ")
					                  .append(default_attri1)
									  .append(" DEFAULT '")
									  .append(default_value)
									  .append("' ")
									  .append(default_attri2)
									  .append(" ");
				else	
					addcolumn_query_sb.append(" ")
					                  .append(default_attri1)
									  .append(" DEFAULT ")
									  .append(default_value)
									  .append(" ")
									  .append(default_attri2)
									  .append(" ");				
			}
			// GIVE sets the value for the new column. It is written unquoted for number types and
			// in single quotes otherwise.
			if (give_value.length() > 0)
				if (_conn.getSchemaType().isNumberType(type))
					addcolumn_query_sb.append("GIVE ")
									  .append(give_value)
									  .append(" ");
				else	
					addcolumn_query_sb.append("GIVE '")
									  .append(give_value)
									  .append("' ");
			if ((constraint.length() > 0)) {
				addcolumn_query_sb.append("CHECK ")
								  .append(constraint)
								  .append(" ");            
			}

			// check if we can change column order
			
			if(i>0) {
				// Order clauses are collected separately and joined into the MODIFY statement,
				// which runs after ADD, so the new column exists by then.
				if(after_old) {
					// no existing column follows, the new column stays at the end
				} else {
					// For any row but the first, the new column is placed AFTER the row above,
					// which may itself be a new column; an empty name above adds nothing.
					String previous = (String) upd_model.getValueAt(i-1, 0);
					if(previous.length()>0) {
						addcolumn_order_strs.addElement(GuiUt.getIDString(name)+" AFTER "+GuiUt.getIDString(previous)+" ");
					}
				}
			} else if(i+1 < upd_model.getRowCount()) {
				if(after_old) {
					// no existing column follows, the new column stays at the end
				} else {
					// The first row has no row above, so the new column is placed BEFORE the row
					// below.
					String after = (String) upd_model.getValueAt(i+1, 0);
					if(after.length()>0) {
						addcolumn_order_strs.addElement(GuiUt.getIDString(name)+" BEFORE "+GuiUt.getIDString(after)+" ");
					}
				}
			}
			// ENCRYPT is added after the other attributes of the new column.
			if(isTDE){
				addcolumn_query_sb.append("ENCRYPT ");
			}
		}
			
		// Closes the ADD list only when at least one column was added, so an empty buffer still
		// means "no ADD statement".
		if(addcolumn_query_sb.length() > 0) {
			addcolumn_query_sb.append(")");
		}

		/* 
		 *  Generate: modify column query (modifycolumn_query_sb)
		 *            drop  column query  (dropcolumn_query)
		 */
		

		Vector alter_strs = new Vector();
		String dropcolumn_query = "";
		String tempstr2 = null;
		//check each column in the original table schema
		count = schemaTableModel.getRowCount();
		// Third pass walks the original columns. getRowByOrigName finds each one's row in
		// upd_model; a negative result means the user deleted it.
		for (int i = 0; i < count; i++) {
			String orig_name =(String) schemaTableModel.getValueAt (i, schemaTableModel.NAME);
			int row = upd_model.getRowByOrigName(orig_name);

			//If column has been dropped
			
			if( row < 0){ 
				// Dropped columns are collected as a comma-separated identifier list and placed in
				// one DROP statement later.
				if (dropcolumn_query.length() == 0) {
					dropcolumn_query = GuiUt.getIDString(orig_name);
				} else {
					dropcolumn_query += ", " + GuiUt.getIDString(orig_name);
				}
				// Regular and text indexes on a dropped column are listed in a warning, e.g.
				// "Index IX1 and text index T1" followed by the localized message naming the
				// column.
				String tempstr1 = getIndex(orig_name);  //The index list whose index is created based on the column
				if (tempstr1.length() > 0)
					tempstr1 = "Index " + tempstr1;
				
				tempstr2 = getTextIndex(orig_name); 
				//The index list whose textindex is created based on the column 
				if (tempstr2.length() > 0) {
					if (tempstr1.length() > 0)
						tempstr1 = tempstr1 + " and text index " + tempstr2;
					else
						tempstr1 = "Text index " + tempstr2;
				}
			
				if (tempstr1.length() > 0) {
					idx_v.addElement(tempstr1 + " " + GuiUt.mapStringForProperty(res.getString("will_be_dropped_because_of_drop_column"), orig_name)); 
				}
			} else { //update		

				// Original and edited values are compared field by field, and each difference adds
				// one clause to alter_strs. Every clause names the column by its original name,
				// since all clauses go into one MODIFY statement.
				String orig_type = (String)schemaTableModel.getValueAt (i, schemaTableModel.TYPE);
				String orig_size = (String)schemaTableModel.getValueAt (i, schemaTableModel.SIZE);
				String orig_scale = (String)schemaTableModel.getValueAt (i, schemaTableModel.SCALE);
				Boolean orig_nullable = (Boolean)schemaTableModel.getValueAt (i, schemaTableModel.NULLABLE);

				String orig_default_value = (String)schemaTableModel.getValueAt (i, schemaTableModel.DEFAULT);
				String orig_default_attri1 = (String)schemaTableModel.getValueAt (i, schemaTableModel.DEFAULTATTRI1);
				String orig_default_attri2 = (String)schemaTableModel.getValueAt (i, schemaTableModel.DEFAULTATTRI2);
				orig_constraint = (String)schemaTableModel.getValueAt (i, schemaTableModel.CONSTRAINT);
				Boolean orig_isTDE = (Boolean)schemaTableModel.getValueAt(i,schemaTableModel.ENCRYPT);
				String name = (String) upd_model.getValueAt(row, 0);
				String type = (String) upd_model.getValueAt(row, 1);
				String size = (String) upd_model.getValueAt(row, 2);
				String scale = (String) upd_model.getValueAt(row, 3);
				Boolean nullable = (Boolean) upd_model.getValueAt(row, 4);
				String give_value = (String) upd_model.getValueAt(row, 5);	
				String default_value = (String) upd_model.getValueAt(row, 8);
				String constraint = (String) upd_model.getValueAt(row, 10);

				String start = (String)upd_model.getValueAt(row, 11);
				String default_attri1 = (String) upd_model.getValueAt(row, 7);
				String default_attri2 = (String) upd_model.getValueAt(row, 9);
				Boolean isTDE = (Boolean) upd_model.getValueAt(row, 12);

				// A changed name adds "old NAME TO new".
				if (!name.equals(orig_name)) 
					alter_strs.addElement (GuiUt.getIDString(orig_name) + " NAME TO " + GuiUt.getIDString(name));

				// A TYPE TO clause is added when the type, size or scale changed, and also
				// whenever a start value was entered, even if the type is unchanged. It carries
				// the same size suffixes as ADD.
				if (!type.equals(orig_type) || !size.equals(orig_size) || !scale.equals(orig_scale) || start.length()>0) {
					String str = "";
					if(_conn.getSchemaType().isDomainType(type))
						str = GuiUt.getIDString(orig_name) + " TYPE TO \"" + type + "\"";
					else
						str = GuiUt.getIDString(orig_name) + " TYPE TO " + type;
					
					if(type.equals("binary") || type.equals("char") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")) { 
						str += "(" + size + ")";
					}else {
						if(type.equals("decimal")) { 
							str += "(" + size + "," + scale + ")";
						}else {
							if (type.equals("serial") || type.equals("bigserial")) {
								if(start.length() > 0) {
									str += "(" + start + ")";
								} else {
									 str += "(1)";
								}
							}
						}
					}
					alter_strs.addElement (str);
				}

				/*********modify nullable*************/
				if (!nullable.equals(orig_nullable) && !type.equals("serial") && !type.equals("bigserial") ) {
					// Serial columns are skipped. Otherwise the clause states both nullabilities,
					// e.g. a NOT NULL column made nullable gives "col NOT NULL TO NULL"; a give
					// value is appended, quoted unless the type is numeric.
					String str = "";
					if(nullable)
						str = GuiUt.getIDString(orig_name) + " NOT NULL TO NULL";
					else
						str = GuiUt.getIDString(orig_name) + " NULL TO NOT NULL";
					
					if(give_value.length() > 0)
						if (_conn.getSchemaType().isNumberType(type))
							str += " GIVE " + give_value;
						else
							str += " GIVE '" + give_value + "'";
					alter_strs.addElement(str);
				}

				/*********modify default_value*********/

				if(!default_value.equals(orig_default_value) || !sameAttri(default_attri1, orig_default_attri1, "USER") || !sameAttri(default_attri2, orig_default_attri2, "")) {
					// The default clause is added when the value or either attribute changed;
					// sameAttri makes a null attribute equal to its default (USER or empty). An
					// emptied value gives DROP DEFAULT.
					String str = "";
					
					if(default_value.length() > 0) {
						if(default_attri1==null)default_attri1 = "USER";
						if(default_attri2==null)default_attri2 = "";
						if(isNeedQuotes(type, default_value))
							str = GuiUt.getIDString(orig_name) + " DEFAULT TO " + default_attri1 + " '" + default_value + "'" + " " + default_attri2;
						else
							str = GuiUt.getIDString(orig_name) + " DEFAULT TO " + default_attri1 + " " + default_value + " " + default_attri2;
					} else {
						str = GuiUt.getIDString(orig_name) + " DROP DEFAULT";
					}
					
					alter_strs.addElement(str);
				}

				/*********modify constraint*********/
				if(!constraint.equals(orig_constraint)) {
					// An emptied constraint drops it; otherwise the new check replaces the old
					// one.
					String str = "";
					if(constraint.length() > 0)	
						str = GuiUt.getIDString(orig_name) + " CONSTRAINT TO CHECK " + constraint;
					else
						str = GuiUt.getIDString(orig_name) + " DROP CONSTRAINT";
					alter_strs.addElement(str);
				}
				
				//MODIFY ENCRYPT OR DECRYPT
				if(!isTDE.equals(orig_isTDE)){
					// A changed Encrypt flag gives ENCRYPT or DECRYPT for the column.
					String str = "";
					if(isTDE){
						str = GuiUt.getIDString(orig_name) + " ENCRYPT";
					}else{
						str = GuiUt.getIDString(orig_name) + " DECRYPT";
					}
					alter_strs.addElement(str);
				}

				//Modify the column order

				if(row != i) {
					// row differs from i when the column moved. At row 0 it is placed BEFORE the
					// next row's name; otherwise AFTER the previous row's name. Empty neighbour
					// names add nothing.
					String str = "";
					if(row == 0 && row+1 < upd_model.getRowCount()) {
						String after = (String) upd_model.getValueAt(row+1, 0);
						if(after.length()>0) {
							str = GuiUt.getIDString(orig_name)+" BEFORE \""+after+"\"";
							alter_strs.addElement(str);
						}
					}  else {
						String previous = (String) upd_model.getValueAt(row-1, 0);
						if(previous.length()>0) {
							str = GuiUt.getIDString(orig_name)+" AFTER \""+previous+"\"";
							alter_strs.addElement(str);
						}
					}
				}
			} // end else
		}// end for()
			
		// Order clauses for new columns follow the clauses for existing columns in the same MODIFY
		// list.
		alter_strs.addAll(addcolumn_order_strs);
		StringBuffer modifycolumn_query_sb = new StringBuffer();

		count = alter_strs.size();
		// The MODIFY statement is opened only when at least one clause exists; the loop below
		// joins the rest with ", " and the closing parenthesis is added after the drop dialog.
		if( count > 0) {
			modifycolumn_query_sb.append("ALTER TABLE \"")
								 .append(table_owner)
								 .append("\".\"")
								 .append(table_name)
								 .append("\" MODIFY ( ")
								 .append((String)alter_strs.elementAt(0));
		}
		for(int i = 1; i < count; i++) {
			modifycolumn_query_sb.append(", ")
								 .append((String)alter_strs.elementAt(i));
		}

		/* 
		 *  get final Drop column query (dropcolumn_query)
		 */
		if( dropcolumn_query.length() > 0) {
			
			//DROP COLUMN option:RESTRICT or CASCADE
			String optionStr[] = {"", "RESTRICT", "CASCADE"};
			// The confirmation text is formatted with the list of columns to drop.
			String msg = res.getString("confirm_delete_column");
			MessageFormat mf = new MessageFormat(msg);
			String fmsg = mf.format(new String [] {dropcolumn_query});
			int option[] = new int[1];
    	
			// The dialog also returns the chosen drop option in option[0], which indexes
			// optionStr: 0 adds nothing, 1 RESTRICT, 2 CASCADE. Any reply but YES leaves Confirm
			// with nothing run.
			int reply = GuiUt.showDropOptionsDlg(DbFrame.frame, res.getString("delete_column"), fmsg, option);
			if (reply != JOptionPane.YES_OPTION) {
				return;
			}
			// Example: dropping A and B with CASCADE gives "ALTER TABLE owner.table DROP ( A, B)
			// CASCADE".
			dropcolumn_query = "ALTER TABLE " + GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name) + " DROP ( " + dropcolumn_query + ") " + optionStr[option[0]];
		}
        
		if ( modifycolumn_query_sb.length() > 0) {
			modifycolumn_query_sb.append (" )");
		} 

		/* 
		 *  get final create primary key query string (createpk_query)
		 */
		String createpk_query = "";
		// A new key is created only when the key text changed and is not empty; an emptied key is
		// only dropped.
		if (!Schema_PrimaryKey.getText().equals(orig_primarykey_str) && Schema_PrimaryKey.getText().length() > 0) {
			createpk_query = "ALTER TABLE \"" + table_owner + "\".\"" + table_name + "\"" + " PRIMARY KEY (" + primarykey.toSQLString() +")";
		} 

		/* 
		 *  prepare warning string buffer (warning_sb)
		 */
		StringBuffer query_sb = new StringBuffer();
		// The batch is built in this order: drop primary key, drop columns, add columns, modify,
		// create primary key, each ended with ";\n". ADD comes before MODIFY so order clauses can
		// name new columns, and the key is created last, after all column changes.
		StringBuffer warning_sb = new StringBuffer();
		/* 
		 *  construct the final query to alter table (query_sb)
		 */
		if ( droppk_query.length() > 0 ) {
			query_sb.append (droppk_query).append (";\n");
		}

		if ( dropcolumn_query.length() > 0 ) {
			query_sb.append (dropcolumn_query).append(";\n");
			// add warning for indexes to be dropped
			int v_size = idx_v.size();
			if (v_size > 0) {
				for (int i = 0; i < v_size; ++i) {
					warning_sb.append ((String)idx_v.elementAt(i)).append (".  ");
				}
			}
		}

		if( addcolumn_query_sb.length() > 0) {
			query_sb.append(addcolumn_query_sb.toString()).append(";\n");	
		}

		if ( modifycolumn_query_sb.length() > 0) {
			query_sb.append (modifycolumn_query_sb.toString()).append(";\n");
		}

		if ( createpk_query.length() > 0 ){
			query_sb.append (createpk_query).append(";\n");
		}

		// Replication warnings are chosen from three messages: drop and modify, drop only, or
		// modify only. Adding columns alone gives no replication warning.
		if (is_repl_effected) {
			if ( dropcolumn_query.length() > 0 ) {
				if ( modifycolumn_query_sb.length() > 0)
					warning_sb.append (res.getString("Replication_will_be_dropped1")+"  ");
				else
					warning_sb.append (res.getString("Replication_will_be_dropped2")+"  ");
			} else { 
				if ( modifycolumn_query_sb.length() > 0) 
					warning_sb.append (res.getString("Replication_will_be_dropped3")+"  ");
			}
		}

		// Dependency warnings use the same three cases as the replication warnings.
		if (is_depend_effected) {
			if ( dropcolumn_query.length() > 0 ) {
				if ( modifycolumn_query_sb.length() > 0)
					warning_sb.append(res.getString("View_storedcommand_trigger_foriegnkey_will_become_invalid1")+"  ");
				else
					warning_sb.append(res.getString("View_storedcommand_trigger_foriegnkey_will_become_invalid2")+"  ");
			} else { 
				if ( modifycolumn_query_sb.length() > 0) 
					warning_sb.append(res.getString("View_storedcommand_trigger_foriegnkey_will_become_invalid3")+"  ");
			}
		}


		if(  warning_sb.length() > 0 ) {
			// Only an explicit NO cancels; any other result from the dialog goes ahead.
			int result = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Alter_table_warning"), warning_sb.toString());
			if(result == JOptionPane.NO_OPTION) return;
		}

		if(query_sb.length() > 0)  {
			// All statements go in one call; on failure the panel stays in edit mode and keeps the
			// user's edits.
			boolean result = _conn.executeMultiSQL(query_sb.toString());
			if(result == false) return;
		}
		
		// The copy option is set on the connection even when no move follows.
		Connection dbconn = _conn.getDbConnection();
		try {
			// option 1441 selects fast (1) or normal (0) copy when moving the table
			if(fastCopyCheckBox.isSelected()) {
				((JdbcOdbcConnection)dbconn).setOption(1441, 1);
			}else{
				((JdbcOdbcConnection)dbconn).setOption(1441, 0);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		String tsName = (String) this.tsNameComboBox.getSelectedItem();
		// A move is issued only when the chosen tablespace differs from the current one, and
		// dtsName is updated only when it succeeds.
		if(tsName != null && !tsName.equals(dtsName)) {
			String msql = "alter table " + GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name) + " move tablespace " + GuiUt.getIDString(tsName);
			if(_conn.executeSQL(msql)) {
				dtsName = tsName;
			}
		}
		
		// Reuses Cancel to reload the schema from the database, leave edit mode and release the
		// tab. The dependency, permission and statistics panels are then emptied, since the schema
		// change may have made their contents stale.
		Schema_Cancel_Button_actionPerformed(null);
		//refresh depend graph view
		tableinfo.dependGraphPanel.removeAll();
		//clear privs
		tableinfo.permissionPanel.removeAll();
		//clear stats
		tableinfo.statisticsPanel.removeAll();
	}
	
	/**
	 * Compares two attribute values, treating null as dflt on either side. Example:
	 * sameAttri(null, "USER", "USER") is true; sameAttri("SYSTEM", null, "USER") is false.
	 */
	private boolean sameAttri(String a, String b, String dflt) {
		return (a == null ? dflt : a).equals(b == null ? dflt : b);
	}

	/**
	 * True when the text parses with the default locale's date-time format. DateFormat.parse
	 * accepts text that merely starts with a valid date, so trailing text does not make it false.
	 */
	private boolean isDate(String str){
		boolean flag = true;  
		try {  
		    DateFormat df = DateFormat.getDateTimeInstance();  
		    df.parse(str);  
		}catch(ParseException e) {  
		    flag = false;  
		}  
		return flag;
	}

	/**
	 * Decides whether a default must be written in single quotes: true for character types and for
	 * date-time types whose value parses as a date, but only when the value holds no single quote
	 * and no '('. Example: varchar abc gives true; upper(x) gives false.
	 */
	private boolean isNeedQuotes(String type, String default_value) {
        boolean result = false;

        if ( 	_conn.getSchemaType().isCharType(type) || (_conn.getSchemaType().isDateTimeType(type) && isDate(default_value)) ) {
        	 if(default_value.indexOf("'")<0 && default_value.indexOf('(')<0)
        	 	 result = true;
        }

        return result;
    }


	/**
	 * Enables Del, Up and Down for the selected row. All three stay off in view mode (Modify
	 * enabled) or with no selection. Example: 4 rows with row 3 selected enables Del and Up but
	 * not Down.
	 */
	private void set3SchemaButtons() 
	{
		
		int row = Schema_Columns.getSelectedRow();
		int rowcount = Schema_Columns.getRowCount();

		if (Schema_Modify_Button.isEnabled() || Schema_Columns.getSelectionModel().isSelectionEmpty())
		{
			Schema_Del_Button.setEnabled(false);
			Schema_Up_Button.setEnabled(false);
			Schema_Down_Button.setEnabled(false);
		}
		else
		{
			Schema_Del_Button.setEnabled(row >= 0 && row < rowcount);
			Schema_Up_Button.setEnabled(row > 0 && row < rowcount);
			Schema_Down_Button.setEnabled(row >= 0 && row + 1 < rowcount);
		}
	}


	/**
	 * Called on every settled selection change. It refreshes the row buttons, rebuilds
	 * selectedCells for Ctrl+C, and starts editing the lead cell so a single click enters it.
	 */
	void TableSelectionChanged(ListSelectionEvent e) 
	{
		set3SchemaButtons();
		 
		int [] rows = Schema_Columns.getSelectedRows();
		int [] cols = Schema_Columns.getSelectedColumns();
		// Rows {1, 2} and columns {0} give the pairs [1,0] and [2,0].
		selectedCells.removeAllElements();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols.length; j++) {
				selectedCells.add(new int[] {rows[i],cols[j]});
			}
		}
		
		// -1 means no lead cell; editing is only attempted inside the current bounds.
		int row = Schema_Columns.getSelectedRow();
		int col = Schema_Columns.getSelectedColumn();
		if (row < 0 || col < 0){
			return;
		}
		
		if (row < Schema_Columns.getRowCount() && col < Schema_Columns.getColumnCount()) {
			Schema_Columns.editCellAt(row, col);
		}
	}


	/**
	 * Sets widths, alignment, tooltips and header renderers for upd_model's columns 0 to 12, then
	 * installs the cell editors. The size and align arrays are indexed by column, so both must
	 * stay as long as the columns they describe.
	 */
	private void initUpdSchemaColumns(JTable table) {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;  
		int size[] = {100, 100, 60, 40, 60, 40, 60, 100, 60, 120, 120, 60, 60};
		int align[] = {SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };

		for( int i=0; i< size.length; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth ( size[i] ); 

			//nullable & encrypt
			if (i ==  4 || i == 12) {
				// Nullable and Encrypt get a Boolean editor tied to upd_model. A null renderer
				// lets JTable pick its default renderer for the column's class.
				column.setCellEditor(new BooleanEditor(Schema_Columns, upd_model));
				column.setCellRenderer(null);
				renderer = null;
			} else if(i == 6) {
				column.setCellEditor(new PrimaryKeyEditor(Schema_Columns, upd_model));
				renderer = new PrimaryKeyRenderer();
			} else {
				renderer = new DefaultTableCellRenderer();
			}	

			// Each renderer shows the column name as its tooltip.
			if (renderer != null) {
				renderer.setToolTipText (table.getColumnName(i));
				renderer.setHorizontalAlignment(align[i]);
				column.setCellRenderer (renderer);
			}
			 
			column.setHeaderRenderer(new TableHeaderRenderer());

		}		
			
		// set cell editors
		setUpSchemaEditor();
	}

	/**
	 * Applies widths, alignment and renderers to the 11 read-only columns. Column 5 uses the
	 * primary key renderer, and columns 4 and 10 keep JTable's default Boolean rendering.
	 */
	private void initSchemaColumnSizes(JTable table) 
	{
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;  
		int[] size = {100, 100, 60, 40, 60, 60, 100, 60, 100, 160, 60};
		int align[] = {SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER };
		
		for( int i=0; i< size.length; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth ( size[i] );

			//nullable & encrypt
			if (i ==  4 || i == 10) {
				column.setCellRenderer(null);	
				renderer = null;
			} else if (i == 5 ){
				renderer = new PrimaryKeyRenderer();
			}else{
				renderer = new DefaultTableCellRenderer();
			}	
				
			if (renderer != null) {
				renderer.setToolTipText (table.getColumnName(i));
				renderer.setHorizontalAlignment(align[i]);
				column.setCellRenderer (renderer);
			}         

			column.setHeaderRenderer(new TableHeaderRenderer());
		}		
	}


	/**
	 * Installs editors for the editable columns: name limited to 128 characters, size, scale,
	 * type, default value and both default attributes. The type and attribute setups also replace
	 * the renderers set in initUpdSchemaColumns, so this must run after that loop.
	 */
	private void setUpSchemaEditor () {
		Schema_Columns.setUpCharEditor( 0, new CharField(128, true) );   //varchar : 128

		setUpSchemaSizeEditor(); 
		setUpSchemaScaleEditor();

		setUpSchemaTypeEditor();
		setUpSchemaDefaultEditor();
		setUpSchemaDefaultAttri1Editor();
		setUpSchemaDefaultAttri2Editor();

		// The constraint editor is installed only when DbFrame.frame.px reports
		// getPopupConstraintEditor as true.
		if (DbFrame.frame.px.getPopupConstraintEditor())
			setUpConstraintEditor();
			
	}



	/**
	 * Builds one 11-cell row for the read-only model. The type is lowercased so Confirm's
	 * lowercase comparisons match. Default attributes are stored only when a default exists and
	 * stay null otherwise. Example: DECIMAL with size 10, scale 2 and nullable 0 gives "decimal",
	 * "10", "2" and Nullable false.
	 */
	private Object[] getSchemeRowInfo(String name, String orig_type, int size, short scale, 
									  short nullable, String defaultAttri1, String default_value, String defaultAttri2, String constraint, boolean primaryKey, boolean isTDE) 
	{
		String type = orig_type.toLowerCase();
		Object[] data = new Object[11];
		data[schemaTableModel.NAME] = name;
	
		data[schemaTableModel.TYPE] = type;

		if (!default_value.isEmpty()) {
			data[schemaTableModel.DEFAULTATTRI1] = defaultAttri1;
			data[schemaTableModel.DEFAULTATTRI2] = defaultAttri2;
		}

		// Size is shown only for length types and decimal, and scale only for decimal; other types
		// get empty strings so Confirm can compare them with equals.
		if (type.equals("binary") || type.equals("char") || type.equals("decimal") || type.equals("varchar")|| type.equals("nchar") || type.equals("nvarchar") )
			data[schemaTableModel.SIZE] = Integer.toString(size);
		else
			data[schemaTableModel.SIZE] = new String("");

		if (type.equals("decimal"))
			data[schemaTableModel.SCALE] = Integer.toString(scale);
		else
			data[schemaTableModel.SCALE] = new String("");

		if (nullable == 0)
			data[schemaTableModel.NULLABLE] = new Boolean(false);
		else
			data[schemaTableModel.NULLABLE] = new Boolean(true);
			
		data[schemaTableModel.PRIMARYKEY]=new Boolean(primaryKey);
		data[schemaTableModel.DEFAULT] = default_value;
		data[schemaTableModel.CONSTRAINT] = constraint;
		data[schemaTableModel.ENCRYPT] = isTDE;
		return data;
	}
	

	/**
	 * Default value editor for column 8; the value it returns is taken from
	 * ColumnTextField.getValue rather than from the field's raw text.
	 */
	private void setUpSchemaDefaultEditor () {
			final ColumnTextField field = new ColumnTextField();
			DefaultCellEditor editor = new DefaultCellEditor(field) {
            public Object getCellEditorValue() {
                return new String(field.getValue());
            }
			};
        		
      	TableColumn column = Schema_Columns.getColumnModel().getColumn(8); 
        column.setCellEditor(editor);
	}


	/**
	 * The type column edits through the connection's SchemaType combo box and renders as plain
	 * text with a tooltip.
	 */
	private void setUpSchemaTypeEditor () 
	{
		TableColumn column = Schema_Columns.getColumnModel().getColumn(1); 

		SchemaType schemaTypeComboBox = _conn.getSchemaType();
		column.setCellEditor(new DefaultCellEditor(schemaTypeComboBox));
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(res.getString("Type"));
		column.setCellRenderer(renderer);
	}
	
	
	/***********add a combobox of defaultAttri1***************/
	private void setUpSchemaDefaultAttri1Editor(){
		// Default attribute 1 (column 7) is chosen from a SchemaDefaultAttri1 combo box.
		TableColumn column = Schema_Columns.getColumnModel().getColumn(7); 

		SchemaDefaultAttri1 schemaDefaultAttri1ComboBox = new SchemaDefaultAttri1();
		column.setCellEditor(new DefaultCellEditor(schemaDefaultAttri1ComboBox));
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(res.getString("Default_Attri1"));
		column.setCellRenderer(renderer);
	}
	
	
	/***********add a combobox of defaultAttri2***************/
	private void setUpSchemaDefaultAttri2Editor(){
		// Default attribute 2 (column 9) is chosen from a SchemaDefaultAttri2 combo box.
		TableColumn column = Schema_Columns.getColumnModel().getColumn(9); 

		SchemaDefaultAttri2 schemaDefaultAttri2ComboBox = new SchemaDefaultAttri2();
		column.setCellEditor(new DefaultCellEditor(schemaDefaultAttri2ComboBox));
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(res.getString("Default_Attri2"));
		column.setCellRenderer(renderer);
	}

 
/**
 * Column 10 edits the check constraint through ConstraintEditor, built with a JButton.
 */
private void setUpConstraintEditor() {
    ConstraintEditor constraintEditor = new ConstraintEditor(new JButton());

    TableColumn column = Schema_Columns.getColumnModel().getColumn(10);
    column.setCellEditor(constraintEditor);
}


	/**
	 * Size (column 2) uses an integer field editor whose value is stored as a string, matching the
	 * String cells Confirm reads.
	 */
	private void setUpSchemaSizeEditor() 
	{
		Schema_Columns.setUpIntegerEditorStr( 2, 
												new IntegerField(4, true, true)  );
	}



	/**
	 * Scale (column 3) uses a smallint field editor whose value is also stored as a string.
	 */
	private void setUpSchemaScaleEditor( ) 
	{

		Schema_Columns.setUpShortEditorStr ( 3, new SmallintField( true) ); //smallint
	}

	
}
