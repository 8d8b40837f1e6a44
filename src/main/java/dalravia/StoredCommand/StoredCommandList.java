/*
 * Shows, as one tab, a table of stored commands read from the SYSTEM.SYSCMDINFO catalog, and lets
 * the user create, drop, execute or rebuild the selected command. jbInit builds the buttons, table
 * and layout, fills the rows through getStoredCommandList, and then sets the privilege state.
 * After that, table selection events decide which buttons are enabled. Each row holds module,
 * owner, name, a localized Valid/Invalid status and, at index 4, the parameter count that the
 * Execute action reads back to build its placeholder list. Create and Rebuild reload the rows
 * afterward, and a double click opens the matching node in the tree panel.
 */
package dalravia.StoredCommand;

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

public class StoredCommandList extends DbaTabbedPane implements ComponentPrivilege {

  //columns
  private int MODULE = 0;
  /**
   * OWNER and NAME, like MODULE, index both the table columns and each row array built by
   * getRowInfo; index 3 of that array is the status text and index 4 the parameter count.
   */
  private int OWNER = 1;
  private int NAME = 2;

  //panels and buttons
  private DbaButton Create_Button = new DbaButton(
      new Dimension(100, 24),
      DbFrame.frame.res.getString("Create"),
      'C',
      DBAImageResource.getResource(this.getClass(), "/jdbaimages/create.gif"),
      new ReflectionAction(this, "Create_Button_actionPerformed"));
  /**
   * The string passed to each ReflectionAction is the name of the public handler method further
   * down, so the two must stay in step.
   */
  private DbaButton Execute_Button = new DbaButton(
      new Dimension(100, 24),
      DbFrame.frame.res.getString("Execute"),
      'E',
      DBAImageResource.getResource(this.getClass(), "/jdbaimages/execute.gif"),
      new ReflectionAction(this, "Execute_Button_actionPerformed"));
  private DbaButton Drop_Button = new DbaButton(
      new Dimension(100, 24),
      DbFrame.frame.res.getString("Drop"),
      'D',
      DBAImageResource.getResource(this.getClass(), "/jdbaimages/drop.gif"),
      new ReflectionAction(this, "Drop_Button_actionPerformed"));
  private DbaButton rebuildButton = new DbaButton(
      new Dimension(100, 24),
      DbFrame.frame.res.getString("Rebuild"),
      'R',
      DBAImageResource.getResource(this.getClass(), "/jdbaimages/edit.gif"),
      new ReflectionAction(this, "rebuildButtonActionPerformed"));

  //tables
  private DbaTableModel model = null;
  /**
   * absModel wraps model and is what the JTable displays; the handlers below read cells from one
   * or the other using the table's selected row.
   */
  private DalraViaAbstractTableModel absModel = null;
  private JTable table = null;

  //constructor
  public StoredCommandList(DBATreeNode treeNode) {
    super(treeNode);
    try {
      // A failure while building is only printed, so the tab can appear partly built.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Order matters here: the table must exist before initColumnSizes reads its column model.
   * Execute and Rebuild are switched off and the selection listener is added only after loading,
   * so no row counts as selected until the user picks one.
   */
  private void jbInit() throws Exception {
	this.setName("StoredCommandsTabbedPane");
    //panels
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedcommand.list");
    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();

    //model
    String[] columnNames = {
        DbFrame.frame.res.getString("Module"),
        DbFrame.frame.res.getString("Schema_Name_Big"),
        DbFrame.frame.res.getString("Name"),
        DbFrame.frame.res.getString("Status")};
    model = new DbaTableModel(columnNames);
    absModel = new DalraViaAbstractTableModel(model);

    //table
    table = new JTable(absModel);
    table.setName("StoredCommandListTable");

    //layout and listeners
    jPanel1.setLayout(new BorderLayout());
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        table_mouseClicked(e);
      }
    });

    //tabbed pane
    this.add(jPanel1, DbFrame.frame.res.getTitle("Stored_Command"));
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(Create_Button, null);
    jPanel2.add(Drop_Button, null);
    jPanel2.add(Execute_Button, null);
    jPanel2.add(rebuildButton, null);
    jPanel2.setName("StoredCommandButtonPanel");
    Create_Button.setName("CreateButton");
    Drop_Button.setName("DropButton");
    Execute_Button.setName("ExecuteButton");
    rebuildButton.setName("RebuildButton");
    
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(table, null);

    //init table size, content and disable buttons
    initColumnSizes();
    getStoredCommandList();

    //privilege control
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce();
    // Drop and Rebuild start disabled whatever the authorisation allows, because no row is
    // selected yet; table_valueChanged authorises again for each selected owner.
    grant(false);

    //other actions
    Execute_Button.setEnabled(false);
    rebuildButton.setEnabled(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Selection changes reach table_valueChanged through the method name given here.
    table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));

    absModel.addMouseListenerToHeaderInTable(table);
  }

  /**
   * Fixed component type reported through ComponentPrivilege; the same value is passed to
   * openTreeNode on a double click.
   */
  public int getComponentType() {
    return 16;
  }

  /**
   * Controls only Create, which does not depend on a selected row.
   */
  public void grantOnce(boolean privi) {
    Create_Button.setEnabled(privi);
  }

  /**
   * Drop and Rebuild share one switch, so they are set together for the selected row's owner and
   * cleared together when the selection empties.
   */
  public void grant(boolean privi) {
    Drop_Button.setEnabled(privi);
    rebuildButton.setEnabled(privi);
  }

  /**
   * An empty selection turns every row action off. Otherwise the owner in view column 1 is
   * authorised, and Execute is enabled only when the status cell in column 3 equals the localized
   * Valid text, so an Invalid command cannot be run even with privilege.
   */
  public void table_valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    if (lsm.isSelectionEmpty()) {
      grant(false);
      Execute_Button.setEnabled(false);
    }
    else {
      int r = table.getSelectedRow();
      Object value = table.getValueAt(r, 1);
      String owner = (String) value;
      authority.authorise(owner);
      String s = (String) table.getValueAt(table.getSelectedRow(), 3);

      if (s.equals(DbFrame.frame.res.getString("Valid")))
        Execute_Button.setEnabled(true);
      else
        Execute_Button.setEnabled(false);
    }
  }

  /**
   * Gives the first three columns a preferred width of 100 pixels; the Status column keeps the
   * default width.
   */
  private void initColumnSizes() {
    TableColumn column = null;
    DefaultTableCellRenderer renderer = null;

    column = table.getColumnModel().getColumn(MODULE);
    column.setPreferredWidth(100);

    column = table.getColumnModel().getColumn(OWNER);
    column.setPreferredWidth(100);

    column = table.getColumnModel().getColumn(NAME);
    column.setPreferredWidth(100);
  }

  /**
   * Reloads every row of CMDTYPE 0 from the catalog, sorted by module, owner and name. On
   * SQLException the rows already added stay, both handles are closed and the error is shown. The
   * change event at the end fires on both paths, so the view repaints either way.
   */
  private void getStoredCommandList() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      // Clearing first keeps repeated reloads from duplicating rows.
      model.removeAll();
      stmt = _conn.getDbConnection().createStatement();
      String query = "select MODULENAME, CMDOWNER, CMDNAME, NUM_PARM, STATUS " +
          "from SYSTEM.SYSCMDINFO where CMDTYPE = 0 order by MODULENAME, CMDOWNER, CMDNAME";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        //add to the table model
        model.addValue(new DBARowInfo(getRowInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4), rs.getShort(5))));
      }

      rs.close();
      stmt.close();
      rs = null;
      stmt = null;

      // Writes the loaded row count into the frame's status text.
      DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
      	DbFrame.frame.res.getString("The_number_of_stored_commands_is"), 
		Integer.toString(model.getRowCount())));
    }
    catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
    absModel.fireTableChanged(new TableModelEvent(absModel));
  }

  /**
   * Module is fully trimmed while owner and name lose only trailing blanks. Status 0 maps to
   * Invalid and any other value to Valid; for example, status 1 shows Valid.
   */
  private Object[] getRowInfo(String module, String owner, String name, int num_parm, short status) {
    Object[] data = new Object[5];
    data[MODULE] = module.trim();
    data[OWNER] = GuiUt.rightTrim(owner);
    data[NAME] = GuiUt.rightTrim(name);
    data[3] = ((status == 0) ? DbFrame.frame.res.getString("Invalid") : DbFrame.frame.res.getString("Valid"));
    data[4] = new Integer(num_parm);
    return data;
  }

  public void Create_Button_actionPerformed(ActionEvent e) {
    // Opens the creation choice; once it returns, the command tree and this list are both
    // refreshed.
    DbFrame.frame.menubar.CreateObjectChoice(14);
    DbFrame.frame.treePanel.refreshCommandTree(_treeNode.getRoot());
    getStoredCommandList();
  }

  public void Drop_Button_actionPerformed(ActionEvent e) {
    int row = table.getSelectedRow();
    // A row of -1 means nothing is selected, and the handler then does nothing.
    if (row >= (table.getRowCount()) || row < 0)
      return;
    String owner = (String) model.getValueAt(row, OWNER);
    String name = (String) model.getValueAt(row, NAME);

    _conn.dropCommand(owner, name);
  }

  public void Execute_Button_actionPerformed(ActionEvent e) {
    int row = table.getSelectedRow();

    if (row >= table.getRowCount() || row < 0)
      return;

    String owner = (String) model.getValueAt(row, OWNER);
    String name = (String) model.getValueAt(row, NAME);
    int num_parm = ((Integer) model.getValueAt(row, 4)).intValue();
    // For owner OWN, name CMD1 and 3 parameters this builds EXEC COMMAND "OWN"."CMD1" (?,?,?);
    // with an empty owner it builds EXEC COMMAND "CMD1" with no parameter list when the count is
    // 0.
    StringBuffer query_sb = new StringBuffer("EXEC COMMAND \"");
    if (owner.length() > 0)
      query_sb.append(owner).append("\".\"");
    query_sb.append(name).append("\" ");
    if (num_parm > 0) {
      query_sb.append("(?");
      for (int i = 1; i < num_parm; i++)
        query_sb.append(",?");
      query_sb.append(")");
    }

    // ExecuteCommand receives the statement text and the placeholder count, which it needs in
    // order to match parameters to the question marks.
    ExecuteCommand ec = new ExecuteCommand(_conn, query_sb.toString(), num_parm);
    ec.execute();
  }

  public void rebuildButtonActionPerformed(ActionEvent e) {
    int row = table.getSelectedRow();
    if (row >= table.getRowCount() || row < 0)
      return;

    String owner = (String) model.getValueAt(row, OWNER);
    String name = (String) model.getValueAt(row, NAME);
    // For owner OWN and name CMD1 the statement is rebuild command "OWN"."CMD1".
    String sql = "rebuild command \"" + owner + "\".\"" + name + "\"";
    boolean isOK = _conn.executeSQL(DbFrame.frame, sql);
    if (isOK)
      GuiUt.showSuccessDlg(
          DbFrame.frame,
          DbFrame.frame.res.getString("Rebuild_command_successfully"),
		  null);
    
    //refresh the stored command list
    model.removeAll();
    // The list is reloaded whether or not the rebuild succeeded, so a changed status becomes
    // visible.
    getStoredCommandList();
    model.fireTableChanged(null);
  }

  private void table_mouseClicked(MouseEvent e) {
    // Only a double (or longer) click acts; single clicks are left to the selection listener.
    if (e.getClickCount() >= 2) {
      int row = table.getSelectedRow();
      if (row < 0 || row >= absModel.getRowCount()) {
        return;
      }
      String owner = (String) absModel.getValueAt(row, OWNER);
      String name = (String) absModel.getValueAt(row, NAME);
      
      // 16 is the same type that getComponentType reports, and owner and name identify which
      // command node to open.
      DbFrame.frame.treePanel.openTreeNode(_treeNode.getRoot(), 16, owner, name, null);
    }
  }
}
