/*
 * Lists every function recorded in SYSTEM.SYSPROCINFO under MODULENAME 'FUNCPROC', sorted by owner
 * and name, in a single-selection table with a sortable header. Create opens a creation dialog,
 * refreshes the procedure tree and reloads the list. Drop passes the selected owner and name to
 * the connection. A double-click opens that function's tree node. Button access comes from an
 * authority object built from this component: authoriseOnce leads to grantOnce for Create, and
 * each selection change decides Drop, with SYSTEM-owned rows always kept undroppable.
 */
package dalravia.Function;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class FunctionList extends DbaTabbedPane implements ComponentPrivilege {
/**
 * Table column indexes
 */
  private static int OWNER = 0;
  private static int NAME = 1;
  private static int REMARK=2;
  private int INPUT = 3;

  private DbaButton Create_Button = new DbaButton(new Dimension(100,24), DbFrame.frame.res.getString("Create"), 'C',
                                        DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
                    new ReflectionAction(this, "Create_Button_actionPerformed"));

  private DbaButton Drop_Button = new DbaButton(new Dimension(100,24), DbFrame.frame.res.getString("Drop"), 'D',
                                        DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
                    new ReflectionAction(this, "Drop_Button_actionPerformed"));

  private DbaTableModel model = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable table;

  public FunctionList(DBATreeNode treeNode) {
    super(treeNode);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setName("FunctionsTabbedPane");
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "Function.list");
    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();

    String[] columnNames = {DbFrame.frame.res.getString("Schema_Name_Big"),DbFrame.frame.res.getString("Name"), DbFrame.frame.res.getString("Type"),DbFrame.frame.res.getString("Num_Of_Params")};

    model = new DbaTableModel(columnNames);
    absModel = new DalraViaAbstractTableModel(model);
    table = new JTable(absModel);

    jPanel1.setLayout(new BorderLayout());
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        table_mouseClicked(e);
      }
    });
    this.add(jPanel1, DbFrame.frame.res.getTitle("Function"));
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.setName("FunctionsButtonPanel");
    Create_Button.setName("CreateButton");
    Drop_Button.setName("DropButton");
    jPanel2.add(Create_Button, null);
    jPanel2.add(Drop_Button,null);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    table.setName("FunctionsListTable");
    jScrollPane1.getViewport().add(table, null);
    // The authority object must exist before the selection listener is added, since
    // table_valueChanged calls authority.authorise.
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce();
    initColumnSizes();
    getFunctionList();
    // Drop stays off until a row is selected and authorised.
    Drop_Button.setEnabled(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(new
          ReflectionListSelection(this, "table_valueChanged"));
    absModel.addMouseListenerToHeaderInTable(table);
  }

    public int getComponentType() {
        return 28;
    }

    public void grantOnce(boolean setting) {
        Create_Button.setEnabled(setting);
    }
    public void grant(boolean setting) {
        Drop_Button.setEnabled(setting);
  }

    public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // With no selection, grant(false) disables Drop.
        if (lsm.isSelectionEmpty()) {
            grant(false);
        }
        else {
            int r = table.getSelectedRow();
            Object value = table.getValueAt(r, 0);
            String owner = ((String) value).trim();
            // The owner is trimmed and matched exactly, so a row owned by "SYSTEM" disables Drop
            // without asking the authority object.
            if (owner.compareTo("SYSTEM") == 0)
                Drop_Button.setEnabled(false);
            else
                authority.authorise(owner);
        }
    }

  /**
   * Only the owner and name columns get a preferred width of 100; the type and parameter columns
   * keep the JTable default.
   */
  private void initColumnSizes() {
    TableColumn column = null;
    DefaultTableCellRenderer cellRenderer = null;
  column = table.getColumnModel().getColumn(OWNER);
  column.setPreferredWidth(100);
    column = table.getColumnModel().getColumn(NAME);
  column.setPreferredWidth(100);
  }
  /**
   * Get the function list from system
   */
  private void getFunctionList() {
  		Statement stmt = null;
  		ResultSet rs = null;
    	try {
      		// Rows are cleared first so a reload after Create does not duplicate entries.
      		model.removeAll();
      		stmt = _conn.getDbConnection().createStatement();
      		String query = "select PROC_OWNER, PROC_NAME, REMARKS, NUM_IN_PARAMS, NUM_OUT_PARAMS from SYSTEM.SYSPROCINFO " +
      									 "Where MODULENAME='FUNCPROC'" + " order by PROC_OWNER, PROC_NAME";
      		rs = stmt.executeQuery(query);
      		while(rs.next())
	  			model.addValue(new DBARowInfo(getRowInfo(rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3).trim(), rs.getInt(4),rs.getInt(5))));
        	rs.close();
        	rs = null;
        	stmt.close();
        	stmt = null;
        	// The status bar shows the row count just loaded, inserted into the localised message.
        	DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(DbFrame.frame.res.getString("The_number_of_functions_is"), Integer.toString(model.getRowCount())));
    	} catch (SQLException sqle) {
      		DbaObject.close(rs);
      		DbaObject.close(stmt);
      		rs = null;
      		stmt = null;
      		GuiUt.showSQLException(DbFrame.frame, null, sqle);
    	}
    	// Fired even after an SQLException, so the table redraws with whatever rows were added
    	// before the failure.
    	absModel.fireTableChanged(new TableModelEvent(absModel));
  }

  private Object[] getRowInfo(String owner, String name, String remark, int num_input_params,int  num_output_params){
      // Only the four displayed columns are filled. For example, ("APP", "F1", "SQL", 2, 1) yields
      // {"APP", "F1", "SQL", 2, null, null}.
      Object[] data = new Object[6];
      data[OWNER] = GuiUt.rightTrim(owner);
      data[NAME] = GuiUt.rightTrim(name);
  	  data[REMARK]=remark;
      data[INPUT] = new Integer(num_input_params);
      return data;
  }

  /**
   * Open the create function dialog and reload the list
  */
  public void Create_Button_actionPerformed(ActionEvent e) {
  	    DbFrame.frame.menubar.CreateObjectChoice(24);
  	    // After the dialog returns, the procedure tree is rebuilt from the root and the list is
  	    // re-queried so a new function shows in both.
  	    DbFrame.frame.treePanel.refreshProcedureTree(_treeNode.getRoot());
        getFunctionList();
  }

  public void Drop_Button_actionPerformed(ActionEvent e) {
    int row = table.getSelectedRow();
    // Guards against no selection (-1) or a stale index before reading owner and name.
    if (row >= table.getRowCount() || row < 0)
      return;
    String owner = (String) absModel.getValueAt(row, OWNER);
    String name = (String) absModel.getValueAt(row, NAME);
    _conn.dropFunction(owner, name);
  }

  private void table_mouseClicked(MouseEvent e) {
    if (e.getClickCount() >= 2) {
      int row = table.getSelectedRow();
      // Fires on double-clicks and higher counts, using the selected row rather than the clicked
      // point. It returns if nothing is selected.
      if (row < 0 || row >= absModel.getRowCount()) return;
      String owner = (String) absModel.getValueAt(row,OWNER);
      String name = (String) absModel.getValueAt(row,NAME);
       DbFrame.frame.treePanel.openTreeNode(_treeNode.getRoot(), 28, null, owner, name);
    }
  }
}
