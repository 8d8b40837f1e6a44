/*
 * Shows and edits the privileges on one database table in two views: a grid of table-level
 * privileges with one row per user or group, and a list of the table's columns where the selected
 * column shows its own insert, update and reference grid. initPanel builds the widgets once, and
 * refreshData then loads the table grid before the column grids, because each column grid is
 * seeded from the table grid's rows. Modify, Confirm and Cancel form an edit cycle. Modify unlocks
 * both kinds of model, Confirm turns every pending change into SQL and runs it, and Cancel clears
 * everything and reloads it from the system catalog. The two radio buttons swap which view fills
 * the centre of the panel.
 */
package dalravia.Table;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.PermissionEditor;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TablePermission extends DbaPanel implements ComponentPrivilege {
	private DBAResourceBundle res = null;
	private TableInfo tableinfo = null;
	private String table_owner = null;
  private String table_name = null;

  private DbaButton Permission_Cancel_Button = null;
  private DbaButton Permission_Confirm_Button = null;
  private DbaButton Permission_Modify_Button = null;

  private JRadioButton Column_Permission_Radio = null;
  private JRadioButton Table_Permission_Radio = null;

  /**
   * Holds the table-level rows. The JTable only sees it through absPermissionTableModel, whose
   * header mouse listener Modify detaches and Cancel reattaches.
   */
  private PermissionTableModel permissionTableModel = null;
  private DalraViaAbstractTableModel absPermissionTableModel = null;
  private JTable Permission_Users = null;
  private JScrollPane tablePermissionScrollPanel = null;
  /**
   * Holds one ColumnListNode per table column. Each node carries the grid, model and wrapper that
   * getColumnPermission built for it. The same list model is also handed to PermissionTableModel.
   */
  private DefaultListModel columnListModel = null;
	private JList ColumnList = null;
  private JSplitPane columnPermissionSplitPanel = null;
  private JScrollPane columnPermissionScrollPanel = null;

  /**
   * Taken from tableinfo. Used both for the catalog queries and for running the SQL that Confirm
   * collects.
   */
  private DatabaseConnection _conn;

/********* Constructor ******/

  public TablePermission(String helpid, TableInfo tableinfo) {
  	super(DbFrame.helpres, helpid);
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
  	this.table_name = tableinfo.table_name;
  	this.res = tableinfo.res;
  	_conn = this.tableinfo._conn;
  }

  	public boolean initPanel() {
  		// A panel that already has children was built by an earlier call. Returning false stops a
  		// second set of widgets from being added.
  		if (this.getComponentCount()>0) 
  			return false;

        Permission_Cancel_Button = new DbaButton(new Dimension(100,24), res.getString("Cancel"), 'C', DBAImageResource.getResource(this.getClass(),"/jdbaimages/cancel.gif"), new ReflectionAction(this, "Permission_Cancel_Button_actionPerformed"));
        Permission_Confirm_Button = new DbaButton(new Dimension(100,24), res.getString("Confirm"), 'N', DBAImageResource.getResource(this.getClass(),"/jdbaimages/confirm.gif"), new ReflectionAction(this, "Permission_Confirm_Button_actionPerformed"));
        Permission_Modify_Button = new DbaButton(new Dimension(100,24), res.getString("Start_Modify"), 'M', DBAImageResource.getResource(this.getClass(),"/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Permission_Modify_Button_actionPerformed"));

        Column_Permission_Radio = new JRadioButton();
        Table_Permission_Radio = new JRadioButton();

    	tablePermissionScrollPanel = new JScrollPane();

      columnListModel = new DefaultListModel();
    	ColumnList = new JList(columnListModel);
      columnPermissionSplitPanel = new JSplitPane();
      columnPermissionScrollPanel = new JScrollPane();

        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel jPanel6 = new JPanel();
        JScrollPane jScrollPane6 = new JScrollPane();

        // Rows live in permissionTableModel. The grid and its header listener work on the wrapper
        // around it.
        permissionTableModel = new PermissionTableModel(columnListModel, table_owner, table_name);
        absPermissionTableModel = new DalraViaAbstractTableModel(permissionTableModel);
          Permission_Users = new JTable(absPermissionTableModel) {
              private static final long serialVersionUID = 1L;

              @Override
              public Component prepareRenderer(javax.swing.table.TableCellRenderer renderer,
                                                               int row, int column) {
                  // Whatever colours the cell renderer set are overridden. Selected rows keep the
                  // selection colours, and other rows get the look-and-feel table background, or
                  // the grid's own background when UIManager has no value for that key.
                  Component component = super.prepareRenderer(renderer, row, column);

                  // for JComponents, use the L&F table background unless the row is selected
                  if (component instanceof JComponent) {
                      Color background = (isRowSelected(row)? getSelectionBackground(): UIManager.getColor("Table.background"));
                      if (background == null) {
                          background = getBackground();
                      }
                      JComponent jc = (JComponent) component;
                      jc.setOpaque(true);
                      jc.setBackground(background);
                      jc.setForeground(isRowSelected(row) ? getSelectionForeground() : getForeground());
                  }
                  return component;
              }
          };

          Color tableBackground = UIManager.getColor("Table.background");
          Color tableForeground = UIManager.getColor("Table.foreground");
          if (tableBackground != null) {
              Permission_Users.setBackground(tableBackground);
          }
          if (tableForeground != null) {
              Permission_Users.setForeground(tableForeground);
          }
          // Column reordering is off, so view positions stay the ones that initColumnSizes and
          // setUpUserGroupRenderer configure.
          Permission_Users.getTableHeader().setReorderingAllowed(false);
          Permission_Users.getTableHeader().setBackground(UIManager.getColor("TableHeader.background"));
          Permission_Users.getTableHeader().setForeground(UIManager.getColor("TableHeader.foreground"));

          jPanel6.setLayout(new BorderLayout());
        ColumnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ColumnList.addListSelectionListener(new ListSelectionListener() {
   	        public void valueChanged(ListSelectionEvent e) {
        		ColumnList_valueChanged(e);
          	}
        });
        Column_Permission_Radio.setText(res.getString("Column_Permission"));
        Column_Permission_Radio.addActionListener(new ReflectionAction(this, "Column_Permission_Radio_actionPerformed"));

        // The table view is the default. The button group keeps exactly one radio selected, and
        // both radios lead to Permission_Columns_actionPerformed.
        Table_Permission_Radio.setSelected(true);
        Table_Permission_Radio.setText(res.getString("Table_Permission"));
        Table_Permission_Radio.addActionListener(new ReflectionAction(this, "Table_Permission_Radio_actionPerformed"));
        ButtonGroup permission_radiobuttons = new ButtonGroup();
            permission_radiobuttons.add(Table_Permission_Radio);
            permission_radiobuttons.add(Column_Permission_Radio);

        jPanel6.add(jPanel2, BorderLayout.NORTH);
        	jPanel2.add(Permission_Modify_Button, null);
            jPanel2.add(Permission_Confirm_Button, null);
            jPanel2.add(Permission_Cancel_Button, null);
        jPanel6.add(Column_Permission_Radio, BorderLayout.CENTER);
        jPanel6.add(Table_Permission_Radio, BorderLayout.WEST);

        tablePermissionScrollPanel.getViewport().add(Permission_Users, null);
        // Paints the area below the last row in the same colour as the rows, falling back to the
        // viewport default when UIManager had no value.
        tablePermissionScrollPanel.getViewport().setBackground(tableBackground);
        initColumnSizes(Permission_Users);

        columnPermissionSplitPanel.add(jScrollPane6, "left");
        columnPermissionSplitPanel.add(columnPermissionScrollPanel, "right");
        columnPermissionSplitPanel.setDividerSize(3);
        // Gives the column list a 200-pixel strip on the left, with the selected column's grid on
        // the right.
        columnPermissionSplitPanel.setDividerLocation(200);

        jScrollPane6.getViewport().add(ColumnList, null);

    // Editing starts off: the model is read-only and only Modify is enabled. setPermissionEditable
    // needs the three buttons created above.
    permissionTableModel.isEditable = false;
        setPermissionEditable(false);     //Disable Permission editing at first

    setUpUserGroupRenderer(Permission_Users, 0);
  	Permission_Users.setAutoResizeMode(Permission_Users.AUTO_RESIZE_ALL_COLUMNS);
    	// Attaches the header mouse listener that Modify removes for the length of an edit.
    	absPermissionTableModel.addMouseListenerToHeaderInTable(Permission_Users);
        setUpPermissionRendererEditor(Permission_Users);
    	
    	this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.setLayout(new BorderLayout());
        this.add(tablePermissionScrollPanel, BorderLayout.CENTER);
        this.add(jPanel6, BorderLayout.NORTH);

            // The privilege check is made against the table's owner. grantOnce below is where its
            // outcome enables or disables Modify.
            authority = DbaAuthorityFactory.create(this);
            authority.authoriseOnce(table_owner);
    	
		return true;
    }
	
	public int getComponentType() {
		return 401;
	}

  /**
   * Only Modify is toggled here. Confirm and Cancel follow setPermissionEditable.
   */
  public void grantOnce(boolean isGranted) {
  	Permission_Modify_Button.setEnabled(isGranted);
  }
    
  public void grant(boolean isGranted) {
    
  }        

  public void Column_Permission_Radio_actionPerformed(ActionEvent e) {
    Permission_Columns_actionPerformed(e);
  }

  public void Table_Permission_Radio_actionPerformed(ActionEvent e) {
    Permission_Columns_actionPerformed(e);
  }

  /**
   * Builds a new grid for one column and stores it on the node, replacing any earlier one. It
   * fills the grid in two passes: first one row per table-grid row, then the column's own grants
   * from SYSAUTHCOL. The table grid must already be loaded, and its cells 4, 5 and 8 must hold
   * non-null Booleans.
   */
  private void getColumnPermission(ColumnListNode node) {

    ColumnPermissionTableModel _model = new ColumnPermissionTableModel(permissionTableModel);
    DalraViaAbstractTableModel _absModel = new DalraViaAbstractTableModel(_model);
    JTable _table = new JTable(_absModel);

    _absModel.addMouseListenerToHeaderInTable(_table);
    _table.getTableHeader().setReorderingAllowed(false);

    setUpBooleanRendererEditor(_table);
    // Renderer for the first column, and a Boolean editor for every checkbox cell of this column
    // grid.
    setUpUserGroupRenderer(_table, 0);

    node.table = _table;
    node.model = _model;
    node.absModel = _absModel;

    // The node's text is the column name, and it is used as the third query parameter.
    String column_name = node.toString();

    int size = permissionTableModel.getRowCount();
    String grantee = null;
    String _type = null;
    Boolean insert = null;
    Boolean update = null;
    Boolean reference = null;

    ColumnPermissionRowInfo one_row = null;

    for (int i=0; i<size; i++) {
      grantee = (String)permissionTableModel.getValueAt(i, 1);
      _type = (String)permissionTableModel.getValueAt(i, 0);

      insert = (Boolean)permissionTableModel.getValueAt(i, 4);
      update = (Boolean)permissionTableModel.getValueAt(i, 5);
      reference = (Boolean)permissionTableModel.getValueAt(i, 8);

      // Copies the table-level insert, update and reference flags as 1 or 0, together with the
      // grantee type, so a column row starts from what the whole table grants.
      one_row = new ColumnPermissionRowInfo(grantee,
        insert.booleanValue()?(short)1:(short)0,
        update.booleanValue()?(short)1:(short)0,
        reference.booleanValue()?(short)1:(short)0, _type);
      _model.addValue(one_row);
    }

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      Connection _Connection = _conn.getDbConnection();

      String query = "select GRANTEE, INS, UPD, REF from SYSTEM.SYSAUTHCOL au where TABLE_OWNER = ? and TABLE_NAME = ? and COLUMN_NAME = ? ";
      stmt = _Connection.prepareStatement(query);
      stmt.setString(1, table_owner);
      stmt.setString(2, table_name);
      stmt.setString(3, column_name);

      // Only grantees already seeded from the table grid can be matched. A grantee found only in
      // SYSAUTHCOL gets no row.
      size = _model.getRowCount();
      rs = stmt.executeQuery();
	    while (rs.next()) {
      	grantee = rs.getString(1).trim();
      	short ins = rs.getShort(2);
      	short upd = rs.getShort(3);
      	short ref = rs.getShort(4);
        String name = null;
        // Linear search by exact, trimmed grantee name, stopping at the first match. Flags are
        // only ever switched on. For example, a grantee with table-level update 0 and a column row
        // with UPD 1 ends with update checked, while table-level insert 1 stays checked even when
        // INS is 0.
        for (int i=0; i<size; i++) {
          name = (String)_model.getValueAt(i, 1);
          if (name.equals(grantee)) {
            if (ins==1)
              _model.setDefaultValueAt(new Boolean(ins==1), i, 2);
            if (upd==1)
              _model.setDefaultValueAt(new Boolean(upd==1), i, 3);
            if (ref==1)
              _model.setDefaultValueAt(new Boolean(ref==1), i, 4);
            break;
          }
        }
	    }
      rs.close();
      stmt.close();
    } catch(SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  /**
   * Appends one row per grantee to permissionTableModel without clearing it first. Callers that
   * reload must empty the model beforehand, as the Cancel handler does.
   */
  private void getTablePermission() {

    Statement stmt = null;
    ResultSet rs = null;
      try {
        stmt = _conn.getDbConnection().createStatement();

    String query = null;
    boolean includePublic = false;

    // Three branches joined by UNION ALL. The first gives users with their DBA and RESOURCE flags,
    // labelled USER. The second gives groups other than PUBLIC with both flags 0, where distinct
    // collapses repeated group names from the member table. The third gives PUBLIC's own grant
    // row. Owner and name are embedded as literals after singleQuoteHandle.
    query = "select USER_NAME, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL, " +
      "'USER', DBA, RESOURCE " +
      "from SYSAUTHUSER usr outer SYSAUTHTABLE au " +
      "where usr.USER_NAME = au.GRANTEE and " +
      "TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and " +
      "TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'" +
    " union all " +
    "select distinct GROUP_NAME, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL, 'GROUP', 0, 0 " +
    "from SYSAUTHMEMBER grp outer SYSAUTHTABLE au " +
		"where grp.GROUP_NAME = au.GRANTEE " +
		"and TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and " +
		"TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' and " +
		"GROUP_NAME != 'PUBLIC'" +
    " union all " +
    "select GRANTEE, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL, 'GROUP', 0, 0 " +
		"from SYSAUTHTABLE au " +
		"where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and " +
		"TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' and GRANTEE = 'PUBLIC'" +
    "";

    rs = stmt.executeQuery(query);

    PermissionRowInfo one_row = null;
    String grantee = null;
    String authority_type = null;
    while (rs.next()) {
      // Trimmed so that the comparisons with PUBLIC and with the table owner match exactly.
      grantee = (rs.getString(1)).trim();
      if (grantee.equals("PUBLIC"))
       	includePublic = true;
      authority_type = rs.getString(9);

      short dba = rs.getShort(10);
      short resource = rs.getShort(11);

      // There are three cases. A DBA user gets all seven flags set and the first marker true. The
      // table owner holding RESOURCE gets all flags set and the second marker true. Everyone else
      // takes the stored *_ALL flags; for example, a user with DBA 0 and RESOURCE 1 who is not the
      // owner lands in the last branch.
      if (dba>=1) {
        one_row = new PermissionRowInfo(grantee,
  	    (short)1,
  	    (short)1,
  	    (short)1,
  	    (short)1,
        (short)1,
        (short)1,
        (short)1, authority_type, true, false);
  	    permissionTableModel.addValue(one_row);
      } else {  	  if (resource==1 && grantee.equals(table_owner)) {
        one_row = new PermissionRowInfo(grantee,
          (short)1,
          (short)1,
          (short)1,
          (short)1,
          (short)1,
          (short)1,
          (short)1, authority_type, false, true);
  	    permissionTableModel.addValue(one_row);
        } else {
        one_row = new PermissionRowInfo(grantee, 
				rs.getShort("SEL_ALL"), 
				rs.getShort("DEL_ALL"), 
				rs.getShort("INS_ALL"),
				rs.getShort("UPD_ALL"), 
				rs.getShort("ALT_ALL"), 
				rs.getShort("IDX_ALL"),
        rs.getShort("REF_ALL"), authority_type, false, false);
  	    permissionTableModel.addValue(one_row);
      }
      
      }
    }
	  rs.close();
	  stmt.close();
    // When no PUBLIC row came back, a PUBLIC group row with no privileges and the second marker
    // true is added, so PUBLIC always appears in the grid.
    if (!includePublic) {
      one_row = new PermissionRowInfo("PUBLIC",
      (short)0,
      (short)0,
      (short)0,
      (short)0,
      (short)0,
      (short)0,
      (short)0,
      "GROUP",
      false, true);
    permissionTableModel.addValue(one_row);
    }

      } catch(SQLException sqle) {
        DbaObject.close(rs);
        DbaObject.close(stmt);
        GuiUt.showSQLException(DbFrame.frame, null, sqle);
      }
  }

    /**
     * Modify is enabled only outside editing, and Confirm and Cancel only inside it.
     */
    private void setPermissionEditable(boolean isEditable) {
        Permission_Modify_Button.setEnabled(!isEditable);
        Permission_Confirm_Button.setEnabled(isEditable);
        Permission_Cancel_Button.setEnabled(isEditable);
    }

    /**
     * Discards edits by reloading. It clears the model, releases the tab, reattaches the header
     * listener, reloads the table grid, and then rebuilds every column grid, which has to come
     * after the reload because column grids are seeded from it. Confirm also calls this after
     * successful SQL.
     */
    public void Permission_Cancel_Button_actionPerformed(ActionEvent e) {
        permissionTableModel.isEditable = false;
        permissionTableModel.removeAll();
        System.gc();
        
    tableinfo.releaseTabbedPanel();
    absPermissionTableModel.addMouseListenerToHeaderInTable(Permission_Users);

    getTablePermission();

    DefaultListModel listModel = (DefaultListModel)ColumnList.getModel();
    int count = listModel.size();

    // Each node gets a new JTable here, so the grid currently on screen goes stale until the
    // viewport is pointed at the new one below.
    for (int i=0; i<count; i++) {
      ColumnListNode node = (ColumnListNode)listModel.elementAt(i);
      getColumnPermission(node);
    }

        setPermissionEditable(false);
        // Set through the class name, so the flag is static and switches editing off for every
        // column grid at once.
        ColumnPermissionTableModel.isEditable = false;

    boolean isSelected = Column_Permission_Radio.isSelected();
    if (isSelected) {
      ColumnListNode node = (ColumnListNode)ColumnList.getSelectedValue();
      if (node!=null) {
        columnPermissionScrollPanel.getViewport().removeAll();

        columnPermissionScrollPanel.getViewport().add(node.table, null);
      }
    } else {
      // In the table view, a darker foreground and a full change event redraw the reloaded grid.
      Permission_Users.setForeground(Color.darkGray);
      absPermissionTableModel.fireTableChanged(new TableModelEvent(absPermissionTableModel));
    }

        revalidate();
        repaint();
        DbFrame.frame.setStatusDisc(res.getString("Cancel_modifying2"));
    }

  /**
   * Rebuilds the column list with one node per row of the schema panel's model, read from its NAME
   * column. Clearing the list empties the selection, which ColumnList_valueChanged ignores.
   * getTablePermission must have run first.
   */
  private void getColumnPermissionList() {
    TableModel _model = tableinfo.schemaPanel.schemaTableModel;
    int size = _model.getRowCount();
    DefaultListModel listModel = (DefaultListModel)ColumnList.getModel();
    if (listModel.size()>0) {
      listModel.removeAllElements();
    }
    String column_name = null;
    ColumnListNode node = null;
    for (int i=0; i<size; i++) {
      column_name = (String)_model.getValueAt(i, SchemaTableModel.NAME);
      node = new ColumnListNode(column_name);        
      listModel.addElement(node);
      getColumnPermission(node);
    }
    ColumnList.setModel(listModel);
  }

  /**
   * Handles both radio buttons. The column view selects the first column if none is selected and
   * shows its grid. Removing the view that is not showing has no effect, so the swap works from
   * either state.
   */
  public void Permission_Columns_actionPerformed(ActionEvent e) {
    boolean isSelected = Column_Permission_Radio.isSelected();

    if (isSelected) {
      if (ColumnList.getSelectedValue()==null && ColumnList.getModel().getSize()>0)
        ColumnList.setSelectedIndex(0);
      if (ColumnList.getSelectedValue()!=null) {
        ColumnListNode node = (ColumnListNode)ColumnList.getSelectedValue();
        columnPermissionScrollPanel.getViewport().removeAll();
        System.gc();
        columnPermissionScrollPanel.getViewport().add(node.table, null);
      }
      this.remove(tablePermissionScrollPanel);
      this.add(columnPermissionSplitPanel, BorderLayout.CENTER);
    } else {
      this.remove(columnPermissionSplitPanel);
      this.add(tablePermissionScrollPanel, BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  /**
   * Only swaps in the grid already built for the selected column. No query is run here.
   */
  void ColumnList_valueChanged(ListSelectionEvent e) {
    ColumnListNode node = (ColumnListNode)ColumnList.getSelectedValue();
    // selection is cleared when the column list is rebuilt
    if (node == null)
      return;
    columnPermissionScrollPanel.getViewport().removeAll();
    System.gc();
    columnPermissionScrollPanel.getViewport().add(node.table, null);
    columnPermissionScrollPanel.revalidate();
    columnPermissionScrollPanel.repaint();
  }

  /**
   * Collects SQL text into one vector: the table model's statements first, then each column
   * model's statements for its own column. The statements are joined with ";\n" and run in one
   * call.
   */
  public void Permission_Confirm_Button_actionPerformed(ActionEvent e) {
    Vector vector = permissionTableModel.getUpdatingPermission();
    DefaultListModel listModel = (DefaultListModel)ColumnList.getModel();
    int size = listModel.size();
    for (int i=0; i<size; i++) {
      ColumnListNode node = (ColumnListNode)listModel.elementAt(i);
      if (node.table!=null) {
        // The casts depend on getColumnPermission having wrapped each ColumnPermissionTableModel
        // in a DalraViaAbstractTableModel.
        DalraViaAbstractTableModel _absModel = (DalraViaAbstractTableModel)node.table.getModel();
        ColumnPermissionTableModel _model = (ColumnPermissionTableModel)_absModel.getModel();
        _model.getUpdatingPermission(vector, table_owner, table_name, node.column_name);
      }
    }

    StringBuffer query_sb = new StringBuffer();
    size = vector.size();
    for (int i=0; i<size; i++) {
      query_sb.append((String)vector.elementAt(i)).append(";\n");
    }

    // With nothing to run, the database is skipped. A failed run returns while still in edit mode
    // so the changes can be corrected. Otherwise the Cancel handler reloads and leaves edit mode.
    if (query_sb.length()>0) {
      boolean result = _conn.executeMultiSQL(query_sb.toString());
      if (!result)
        return ;
    }

	  	Permission_Cancel_Button_actionPerformed(null);

  }

  /**
   * Unlocks the table model and, through the class-level flag, every column grid. It detaches the
   * header listener and pins the tabbed panel at the current tab until Cancel releases it.
   */
  public void Permission_Modify_Button_actionPerformed(ActionEvent e) {
  	permissionTableModel.isEditable = true;
    ColumnPermissionTableModel.isEditable = true;
    absPermissionTableModel.removeMouseListenerToHeaderInTable(Permission_Users);
      tableinfo.fixTabbedPanelAt(tableinfo.getSelectedIndex());
      
        setPermissionEditable(true);
        
        revalidate();
        repaint();
        DbFrame.frame.setStatusDisc(res.getString("Start_modifying_table2"));
    }

  /**
   * The table grid loads before the column list because column grids copy its rows.
   * permissionTableModel is not cleared here.
   */
  public void refreshData() {
		getTablePermission();
		getColumnPermissionList();
		absPermissionTableModel.fireTableChanged(new TableModelEvent(absPermissionTableModel));
  	
  }
    /**
     * Used for the main grid and for every column grid. It only affects the first view column.
     */
    private void setUpUserGroupRenderer(JTable table, int col) {
        TableColumn column = null;
        column = table.getColumnModel().getColumn(col);

        column.setCellRenderer(new UserGroupRenderer());
    }

    private void setUpBooleanRendererEditor(JTable table) {
        // Registered as the default editor for Boolean, so every checkbox cell of a column grid
        // uses it. The main grid uses PermissionEditor instead.
        table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
    }

    private void setUpPermissionRendererEditor(JTable table) {
    	
        table.setDefaultEditor(Boolean.class, new PermissionEditor(table, table.getModel()));
    }
    
    /**
     * Sets preferred widths of 100 pixels for the first column and 60 for each of the others,
     * which the auto-resize mode then stretches or shrinks to fit. Ten columns, for example, ask
     * for 100 + 9 × 60 = 640 pixels.
     */
    private void initColumnSizes(JTable table) {
        TableColumn column = null;
        int my_nth_column = table.getColumnCount();
        column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(100);
        for (int i=1; i<my_nth_column; i++) {
            column = table.getColumnModel().getColumn(i);
                            column.setPreferredWidth(60);
    	    }
    }	
}
