/*
 * Shows the subscribers of one replication on one base table as a tab: read-only fields for
 * replication name, base table and projected columns sit above a table with one row per
 * subscriber. Rows come from SYSTEM.SYSSUBSCRIBE, filtered by table owner, table name and
 * replication name, and are reformatted into a DbaTableModel that is wrapped for the JTable. Add
 * runs a synchronous or asynchronous destination wizard and issues ALTER REPLICATION ... ADD
 * REPLICATE TO, while Remove issues DROP REPLICATE TO for the selected row. After each successful
 * statement the rows are reloaded and the table is told to redraw.
 */
package dalravia.Replication;

import com.borland.jbcl.layout.VerticalFlowLayout;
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
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import wizard.async.ASyncRowInfo;
import wizard.async.Wizard_asyncdest;
import wizard.sync.SyncRowInfo;
import wizard.sync.Wizard_syncdest;

public class ReplicationInfo extends DbaTabbedPane implements ComponentPrivilege
{
  /**
   * These indexes are shared by the row array built in getRowInfo, the header order in jbInit and
   * the reads in Drop_Button_actionPerformed, so all three must keep the same order.
   */
  private int DB_LINK = 0;
  private int TABLE_OWNER = 1;
  private int TABLE_NAME = 2;
  private int COLUMNS = 3;
  private int FLUSH = 4;
  private int CLEAR = 5;

  /**
   * The method-name string given to ReflectionAction must match the public handler declared below.
   */
  private DbaButton Drop_Button =
      new DbaButton(new Dimension(160, 24),
                    DbFrame.frame.res.getString("Remove_Subscriber"), 'R',
                    DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
                    new ReflectionAction(this, "Drop_Button_actionPerformed"));
  private DbaButton Add_Button =
      new DbaButton(new Dimension(160, 24),
                    DbFrame.frame.res.getString("Add_Subscriber"), 'A',
                    DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"), 
                    new ReflectionAction(this, "Add_Button_actionPerformed"));

  private DbaTableModel model=null;
  private DalraViaAbstractTableModel absModel=null;
  
  private JTable table=null;
  
  private String repl_name = null;
  private String table_owner = null;
  private String table_name = null;
  private String project_column = null;
  /**
   * Holds the localized Asynchronous or Synchronous text rather than the raw code, and
   * Add_Button_actionPerformed picks its wizard by comparing against that same resource string.
   */
  private String type = null;

  private JTextField Base_Table = new TextField();
  private JTextField Project_Column = new TextField();
  private JTextField Replication_Name = new TextField();

  public ReplicationInfo(DBATreeNode treeNode, String repl_name, String table_owner, String table_name, String project_column, String type)
  {
    super(treeNode);
    
    this.repl_name = repl_name;
    this.table_owner = table_owner;
    this.table_name = table_name;
    this.project_column = project_column;
    // A code of "A", in any case and with surrounding spaces, counts as asynchronous, and every
    // other value, including empty, counts as synchronous. A null type throws here, before the try
    // block.
    this.type = type.trim().equalsIgnoreCase("A")?
                DbFrame.frame.res.getString("Asynchronous"):
                DbFrame.frame.res.getString("Synchronous");
    try
    {
      // Failures while building the UI are only printed, so the tab keeps whatever parts were
      // already added.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception 
  {
    setName("RepTabbedPane");
    
    String[] columnNames = new String[] {
                                          DbFrame.frame.res.getString("Database_Link"),
                                          DbFrame.frame.res.getString("Schema_Name_Big"),
                                          DbFrame.frame.res.getString("Table_Name"),
                                          DbFrame.frame.res.getString("Columns"),
                                          DbFrame.frame.res.getString("Flush"),
                                          DbFrame.frame.res.getString("Clear")
                                        };
    // The header array has six entries, matching the six index constants and the six widths in
    // initColumnSizes.
    model = new DbaTableModel(columnNames);
    absModel = new DalraViaAbstractTableModel(model);
    table = new JTable(absModel);
    table.setName("RepSubscribersTable");
    Add_Button.setName("AddButton");
    Drop_Button.setName("DropButton");

    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "replication.info");
    JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();

    JLabel jLabel2 = new JLabel();
    JLabel Replication_Type = new JLabel();

    jPanel1.setLayout(new BorderLayout(5, 5));
    jPanel2.setLayout(new VerticalFlowLayout());

    jLabel1.setText(DbFrame.frame.res.getString("Base_table_"));
    jLabel2.setText(DbFrame.frame.res.getString("Project_columns_"));
    Replication_Type.setText(type+DbFrame.frame.res.getString("Replication_"));
    Replication_Name.setEnabled(false);
    Replication_Name.setEditable(false);

    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane1.setPreferredSize(new Dimension(454, 20));
    Base_Table.setEnabled(false);
    Project_Column.setEnabled(false);
    this.add(jPanel1,  DbFrame.frame.res.getString("Replication"));
    jPanel1.add(jScrollPane1, "Center");
    jPanel1.add(jPanel2, "North");
    jPanel2.add(jPanel5, null);
    jPanel5.setName("RepButtonPanel");
    jPanel5.add(Add_Button, null);
    jPanel5.add(Drop_Button, null);
    
    JPanel jPanel4 = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    jPanel4.add(Replication_Type, gbc);
    gbc.gridx = 1;      
    gbc.gridwidth = 10;
    gbc.weightx = 1.0;
    jPanel4.add(Replication_Name, gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    jPanel4.add(jLabel1, gbc);
    gbc.gridx = 1;      
    gbc.gridwidth = 10;
    jPanel4.add(Base_Table, gbc);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    jPanel4.add(jLabel2, gbc);
    gbc.gridx = 1;      
    gbc.gridwidth = 10;
    jPanel4.add(Project_Column, gbc);
    JPanel jPanel40 = new JPanel(new BorderLayout());
    jPanel40.add(jPanel4, BorderLayout.WEST);
    jPanel2.add(jPanel40, null);

    Replication_Name.setText(repl_name);
    // Displayed as owner.name with trailing blanks removed, while the fields keep the untrimmed
    // values that the query and the SQL statements use.
    Base_Table.setText(GuiUt.rightTrim(table_owner)+"."+GuiUt.rightTrim(table_name));
    Project_Column.setText(project_column);
    
    jScrollPane1.getViewport().add(table, null);

    // This has to run after the table exists on the six-column model, because it reads columns 0
    // to 5 from the column model.
    initColumnSizes();

    getReplicationInfo();

    // authoriseOnce runs once at build time, and grant(false) then keeps Drop_Button off until a
    // row selection triggers authorise().
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce();

    grant(false);

    table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this,
        "table_valueChanged"));
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

  }
  public int getComponentType()
  { 
    return 20;
  }
  /**
   * Toggles only Add_Button, which does not depend on a selected row.
   */
  public void grantOnce(boolean enab)
  {
      Add_Button.setEnabled(enab);
  }
  /**
   * Toggles only Drop_Button, since removing a subscriber needs a selected row.
   */
  public void grant(boolean enab)
  {
      Drop_Button.setEnabled(enab);
  }
  public void table_valueChanged(ListSelectionEvent e) 
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    // An empty selection disables removal directly, without consulting the authority object.
    if (lsm.isSelectionEmpty())// no rows are selected
    {
      grant(false);
    }
    else 
    {
      authority.authorise();
    }
  }
  private void initColumnSizes() {
      TableColumn column = null;
      DefaultTableCellRenderer renderer = null;
      // Preferred widths in header order; AUTO_RESIZE_ALL_COLUMNS later spreads any extra space
      // across them.
      int[] width = { 100, 100, 100, 160, 60, 60 };
      for (int i = 0; i < width.length; i++) {
          column = table.getColumnModel().getColumn(i);

          column.setPreferredWidth(width[i]);
      }
  }
  private void getReplicationInfo()
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      // Clearing first lets this method serve as a refresh without duplicating rows.
      model.removeAll();

      String query = 
                     "select DB_LINK, "+ //0
                            "TABLE_OWNER, "+ //1
                            "TABLE_NAME, "+ //2
                            "PROJECT, "+ //3
                            "FLUSH, "+ //4
                            "CLEAR "+ //5
                     "from SYSTEM.SYSSUBSCRIBE "+
                     "where BASE_TABLE_OWNER = ? "+
                     "and BASE_TABLE_NAME = ? "+
                     "and REPLICATION_NAME = ? "+
                     "order by REPLICATION_NAME";
      // Owner, table and replication name are bound as parameters, so they are matched exactly as
      // held, trailing blanks included.
      stmt = _conn.getDbConnection().prepareStatement(query);
      stmt.setString(1, table_owner);
      stmt.setString(2, table_name);
      stmt.setString(3, repl_name);
      rs = stmt.executeQuery();

      while (rs.next()) 
      {
        String proj = rs.getString(4);
        String str = proj, newStr = "";
        String sub = "";
        String mark = "";
        // PROJECT holds fixed-width 128-character column name slots
        if(proj!=null && proj.length()>0)
        {
          int i = 0;
          int len = proj.length();
          // Example: a 300-character value gives slots 0-127, 128-255 and 256-299, each trimmed.
          // After the first two slots i is 128 and then 256, both below 300, so each gets ", ".
          // After the last slot i is 384, so no separator follows, giving "a, b, c".
          while(i<len)
          {
            sub = str.substring(i,Math.min(i+128,len)).trim();
            i += 128;
            mark = "";
            // The separator is left off only after the last slot, which may be shorter than 128.
            if(i >= len)
            {
              mark = "";
            }
            else
            {
              mark = ", ";
            }
            newStr += sub + mark;
          }
        }
        // newStr stays empty when PROJECT is null or empty, so getRowInfo always receives a
        // non-null column string.
        model.addValue(new DBARowInfo(getRowInfo(rs.getString(1),rs.getString(2),rs.getString(3),newStr,rs.getString(5),rs.getString(6))));
      }
      // These close calls run only on success; the catch block closes both on failure.
      rs.close();
      stmt.close();
    }
    catch (SQLException sqle)
    {
      // Rows added before the failure stay in the model, and the error is shown to the user rather
      // than rethrown.
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  private Object[] getRowInfo(String db_link, String tb_owner, String tb_name, String columns, String flush, String clear)
  {
    // Six slots, one per table column, filled through the index constants.
    Object[] data = new Object[6];
    
    data[DB_LINK] = GuiUt.rightTrim(db_link);
    data[TABLE_OWNER] = GuiUt.rightTrim(tb_owner);
    data[TABLE_NAME] = GuiUt.rightTrim(tb_name);
    
    // Split the column list on NUL characters and join the parts with commas
    String str = columns.trim();
    String resultStr = "";
    int index;
    while (true) 
    {
      // lastIndexOf(0) finds the last character with code 0. When none is left it returns -1, and
      // substring(0) then takes the whole remainder before the loop breaks. Example: A, NUL, B
      // gives index 1 and "B", then "A" with index -1, yielding "A,B".
      index = str.lastIndexOf(0);
      if(resultStr.length() == 0)
        resultStr = str.substring(index + 1);
      else
        resultStr = str.substring(index + 1) + "," + resultStr;
      if (index < 0)
        break;
      // trim also strips NUL characters at either end, so runs of NUL between names collapse: A,
      // NUL, NUL, B still yields "A,B".
      str = str.substring(0, index).trim();
    }

    data[COLUMNS] = resultStr;
    // Flush and clear are stored exactly as read, without trimming.
    data[FLUSH] = flush;
    data[CLEAR] = clear;

    return data;
  }

  public void Add_Button_actionPerformed(ActionEvent e) 
  {
    boolean result = false;
    // Branches on the localized type string set in the constructor.
    if(type.equals(DbFrame.frame.res.getString("Asynchronous")))
    {
    // The wizard gets an empty vector, which is read after show() returns; if it is still empty,
    // no statement is executed.
    Vector v = new Vector();
      Wizard_asyncdest dlg= new Wizard_asyncdest( _treeNode.getRoot(), DbFrame.frame, table_owner, table_name, v);
    GuiUt.setCenterLocation(DbFrame.frame,dlg);
    dlg.show();

    if (v.size() ==0) return;

    // Only the first element is used, and its toSQLString supplies the ADD REPLICATE TO target.
    ASyncRowInfo data = (ASyncRowInfo)v.elementAt(0);

      String query ="ALTER REPLICATION "+repl_name+" ON \""+table_owner+"\".\""+table_name+"\" "+
                "ADD REPLICATE TO "+data.toSQLString();
    result = _conn.executeSQL(query);
    }
    else
    {
    Vector v = new Vector();
      Wizard_syncdest dlg= new Wizard_syncdest( _treeNode.getRoot(), DbFrame.frame, table_owner, table_name, v);
    GuiUt.setCenterLocation(DbFrame.frame,dlg);
    dlg.show();

    if (v.size() ==0) return;

    SyncRowInfo data = (SyncRowInfo)v.elementAt(0);

      String query ="ALTER REPLICATION "+repl_name+" ON \""+table_owner+"\".\""+table_name+"\" "+
                "ADD REPLICATE TO "+data.toSQLString();
    result = _conn.executeSQL(query);
    }

    // On failure the table is left as it was, because the reload and the change event follow only
    // a successful statement.
    if (result) 
    {
      getReplicationInfo();
      // The event is fired on the wrapping model, which is the one the JTable was built on.
      absModel.fireTableChanged(new TableModelEvent(absModel));
    }
  }

  public void Drop_Button_actionPerformed(ActionEvent e) 
  {  
    int row = table.getSelectedRow();
    // Returns when nothing is selected (-1) or when the index lies past the last row.
    if (row >= table.getRowCount() || row < 0) return;

    // The view row index is used directly on the model, which matches because no sorter is set on
    // this table.
    String dblink = (String) model.getValueAt(row, this.DB_LINK);
    String tbowner = (String) model.getValueAt(row, this.TABLE_OWNER);
    String tbname = (String) model.getValueAt(row, this.TABLE_NAME);

    String str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_replication_to");
    String str2 = GuiUt.mapStringForProperty(str1, dblink);

    int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString(
        "Drop_Replication"), str2 + " ?");
    // Only a reply of 0 goes on to run the statement; any other value cancels.
    if (reply != 0) return;

    String query =
              "ALTER REPLICATION " + repl_name + " ON \"" + table_owner + "\".\"" + table_name + "\" "
              + "DROP REPLICATE TO " + dblink + ":\"" + tbowner + "\".\"" + tbname + "\"";
    boolean result = _conn.executeSQL(query);
    if (result) {
      getReplicationInfo();
      absModel.fireTableChanged(new TableModelEvent(absModel));
      // After the reload the removed row is gone, and if the old index now lies past the end,
      // clearing the selection lets table_valueChanged disable Drop_Button.
      if (row >= table.getRowCount()) {
          table.clearSelection();
      } 
    }
  }
}
