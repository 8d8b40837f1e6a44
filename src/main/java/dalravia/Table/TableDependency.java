/*
 * Shows a table's foreign-key links as two lists: keys in other tables that reference it
 * ("Be_depended") and keys by which it references others ("Depends_on"). The constructor copies
 * the connection, resources and table identity from a TableInfo, and initPanel builds the widgets.
 * getDependencies reads SYSTEM.SYSFOREIGNKEY twice and installs fresh list models. Selecting an
 * entry writes that key's details into the five labels under its list. Double-clicking an entry
 * reloads both lists for the table at the other end of the key, so the user can walk the
 * foreign-key graph table by table.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;

public class TableDependency extends DbaPanel
{
  /**
   * Detail labels: 11, 17, 16, 15 and 14 describe the key selected in dependedList, and 18, 22,
   * 21, 20 and 19 the key selected in dependingList. Both sets are stacked in the order key name,
   * table, columns, referenced table, referenced columns.
   */
  private DBAResourceBundle res = null;
  private TableInfo tableinfo = null;
  private String table_owner = null;
  private String table_name = null;
  private javax.swing.JTextField Dependency_TableName = null;
  private javax.swing.JList dependedList = null;
  private javax.swing.JList dependingList = null;
  private javax.swing.JLabel jLabel11 = null;
  private javax.swing.JLabel jLabel14 = null;
  private javax.swing.JLabel jLabel15 = null;
  private javax.swing.JLabel jLabel16 = null;
  private javax.swing.JLabel jLabel17 = null;
  private javax.swing.JLabel jLabel18 = null;
  private javax.swing.JLabel jLabel19 = null;
  private javax.swing.JLabel jLabel20 = null;
  private javax.swing.JLabel jLabel21 = null;
  private javax.swing.JLabel jLabel22 = null;
  private DatabaseConnection _conn;

  /**
   * Only copies state from tableinfo_i and builds nothing. initPanel must run before the lists or
   * labels are touched, and getDependencies must run before any list holds data.
   */
  public TableDependency(String helpid, TableInfo tableinfo_i)
  {
    super(DbFrame.helpres, helpid);
    tableinfo = tableinfo_i;
    table_owner = tableinfo.table_owner;
    table_name = tableinfo.table_name;
    res = tableinfo.res;
    _conn = tableinfo._conn;
  }

  public boolean initPanel()
  {
    // Any existing child means the panel is already built, so a second call returns false instead
    // of adding a duplicate set of components; only the first call returns true.
    if (getComponentCount() > 0)
      return false;

    Dependency_TableName = new TextField();
    dependedList = new javax.swing.JList();
    dependingList = new javax.swing.JList();
    jLabel11 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    jLabel15 = new javax.swing.JLabel();
    jLabel16 = new javax.swing.JLabel();
    jLabel17 = new javax.swing.JLabel();
    jLabel18 = new javax.swing.JLabel();
    jLabel19 = new javax.swing.JLabel();
    jLabel20 = new javax.swing.JLabel();
    jLabel21 = new javax.swing.JLabel();
    jLabel22 = new javax.swing.JLabel();
    javax.swing.JPanel jPanel28 = new javax.swing.JPanel();
    javax.swing.JPanel jPanel23 = new javax.swing.JPanel();
    javax.swing.JScrollPane jScrollPane8 = new javax.swing.JScrollPane();
    javax.swing.JLabel jLabel12 = new javax.swing.JLabel();
    javax.swing.JPanel jPanel7 = new javax.swing.JPanel();
    javax.swing.JPanel jPanel12 = new javax.swing.JPanel();
    javax.swing.JPanel jPanel22 = new javax.swing.JPanel();
    javax.swing.JScrollPane jScrollPane7 = new javax.swing.JScrollPane();
    javax.swing.JPanel jPanel21 = new javax.swing.JPanel();
    dependedList
        .setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
    dependedList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // The handler is named by a string, so renaming dependedList_valueChanged requires changing
    // this literal too.
    dependedList
        .addListSelectionListener(new ReflectionListSelection(this, "dependedList_valueChanged"));
    dependedList.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent e)
      {
        dependedList_mouseClicked(e);
      }
    });
    dependingList
        .setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
    dependingList
        .setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // The handler is named by a string here as well; it must match dependingList_valueChanged.
    dependingList
        .addListSelectionListener(new ReflectionListSelection(this, "dependingList_valueChanged"));
    dependingList.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(java.awt.event.MouseEvent e)
      {
        dependingList_mouseClicked(e);
      }
    });
    // Captions start bare and get the key's values appended by the valueChanged handlers.
    jLabel11.setText(res.getString("Foreign_Keys") + " : ");
    jLabel14.setText(res.getString("Referenced_Columns"));
    jLabel15.setText(res.getString("Referenced_Table"));
    jLabel16.setText(res.getString("Columns"));
    jLabel17.setText(res.getString("Table_X"));
    jPanel12
        .setBorder(javax.swing.BorderFactory
            .createCompoundBorder(
                new javax.swing.border.TitledBorder(
                    javax.swing.BorderFactory
                        .createEtchedBorder(
                            java.awt.Color.white,
                            new java.awt.Color(
                                134, 134,
                                134)),
                    res.getString("Be_depended")),
                javax.swing.BorderFactory
                    .createEmptyBorder(5, 5,
                        5, 5)));
    jPanel12.setLayout(new java.awt.GridLayout(2, 2));
    jPanel12.add(jScrollPane7, null);
    jScrollPane7.getViewport().add(dependedList, null);
    jPanel12.add(jPanel21, null);
    jPanel21
        .setBorder(javax.swing.BorderFactory
            .createCompoundBorder(
                new javax.swing.border.TitledBorder(
                    javax.swing.BorderFactory
                        .createEtchedBorder(
                            java.awt.Color.white,
                            new java.awt.Color(
                                134, 134,
                                134)),
                    res.getString("Foreign_Keys")),
                javax.swing.BorderFactory
                    .createEmptyBorder(5, 5,
                        5, 5)));
    jPanel21.setLayout(new VerticalFlowLayout());
    jPanel21.add(jLabel11, null);
    jPanel21.add(jLabel17, null);
    jPanel21.add(jLabel16, null);
    jPanel21.add(jLabel15, null);
    jPanel21.add(jLabel14, null);
    jLabel18.setText(res.getString("Foreign_Keys") + " : ");
    jLabel19.setText(res.getString("Referenced_Columns"));
    jLabel20.setText(res.getString("Referenced_Table"));
    jLabel21.setText(res.getString("Columns"));
    jLabel22.setText(res.getString("Table_X"));
    jPanel28
        .setBorder(javax.swing.BorderFactory
            .createCompoundBorder(
                new javax.swing.border.TitledBorder(
                    javax.swing.BorderFactory
                        .createEtchedBorder(
                            java.awt.Color.white,
                            new java.awt.Color(
                                134, 134,
                                134)),
                    res.getString("Depends_on")),
                javax.swing.BorderFactory
                    .createEmptyBorder(5, 5,
                        5, 5)));
    jPanel28.setLayout(new java.awt.GridLayout(2, 1));
    jScrollPane8.getViewport().add(dependingList, null);
    jPanel28.add(jScrollPane8, null);
    jPanel28.add(jPanel23, null);
    jPanel23
        .setBorder(javax.swing.BorderFactory
            .createCompoundBorder(
                new javax.swing.border.TitledBorder(
                    javax.swing.BorderFactory
                        .createEtchedBorder(
                            java.awt.Color.white,
                            new java.awt.Color(
                                134, 134,
                                134)),
                    res.getString("Foreign_Keys")),
                javax.swing.BorderFactory
                    .createEmptyBorder(5, 5,
                        5, 5)));
    jPanel23.setLayout(new VerticalFlowLayout());
    jPanel23.add(jLabel18, null);
    jPanel23.add(jLabel22, null);
    jPanel23.add(jLabel21, null);
    jPanel23.add(jLabel20, null);
    jPanel23.add(jLabel19, null);
    jLabel12.setText(res.getString("Table"));
    jPanel22.setLayout(new java.awt.FlowLayout());
    jPanel22.add(jLabel12, null);
    jPanel22.add(Dependency_TableName, null);
    Dependency_TableName.setPreferredSize(new java.awt.Dimension(200, 23));
    Dependency_TableName.setEditable(false);
    jPanel7
        .setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // The two titled panels sit side by side: referencing keys on the left, referenced tables on
    // the right.
    jPanel7.setLayout(new java.awt.GridLayout(1, 2, 5, 5));
    jPanel7.add(jPanel12, null);
    jPanel7.add(jPanel28, null);
    // The read-only name field goes at the top and shows the table whose dependencies are listed;
    // getDependencies sets its text.
    this.setLayout(new java.awt.BorderLayout());
    this.add(jPanel22, java.awt.BorderLayout.NORTH);
    this.add(jPanel7, java.awt.BorderLayout.CENTER);
    return true;
  }

  /**
   * Each entry in dependedList is a key in another table that points at the current table. A
   * double-click navigates to that referencing table. Example: while SALES.CUSTOMERS is shown, a
   * double-click on key FK_ORDER_CUST of SALES.ORDERS calls getDependencies("SALES", "ORDERS").
   */
  private void dependedList_mouseClicked(java.awt.event.MouseEvent e)
  {
    if (e.getClickCount() > 1)
    {
      // getSelectedIndex is -1 when nothing is selected, so the range test below also guards
      // against a double-click on empty space.
      int selected = dependedList.getSelectedIndex();
      // The casts rely on getDependencies having installed DefaultListModel instances.
      DefaultListModel depended_model = (DefaultListModel)dependedList
          .getModel();
      DefaultListModel depending_model = (DefaultListModel)dependingList
          .getModel();
      if (selected >= 0 && selected < depended_model.size())
      {
        DependencyListNode node = (DependencyListNode)depended_model
            .elementAt(selected);
        // The old models are emptied before the reload. If the query then fails, getDependencies
        // never replaces them, and both lists show empty rather than rows belonging to the
        // previous table.
        depended_model.removeAllElements();
        depending_model.removeAllElements();
        getDependencies(node.fk_tbl_owner, node.fk_tbl_name);
      }
      // The new models start with no selection, so both detail blocks are reset to bare captions.
      // This happens even when no entry was selected.
      jLabel11.setText(res.getString("Foreign_Keys") + " : ");
      jLabel17.setText(res.getString("Table_X"));
      jLabel16.setText(res.getString("Columns"));
      jLabel15.setText(res.getString("Referenced_Table"));
      jLabel14.setText(res.getString("Referenced_Columns"));
      jLabel18.setText(res.getString("Foreign_Keys") + " : ");
      jLabel22.setText(res.getString("Table_X"));
      jLabel21.setText(res.getString("Columns"));
      jLabel20.setText(res.getString("Referenced_Table"));
      jLabel19.setText(res.getString("Referenced_Columns"));
    }
  }

  /**
   * The mirror of dependedList_mouseClicked. Entries here are keys of the current table, and a
   * double-click moves to the referenced (primary-key) table.
   */
  private void dependingList_mouseClicked(java.awt.event.MouseEvent e)
  {
    if (e.getClickCount() > 1)
    {
      int selected = dependingList.getSelectedIndex();
      DefaultListModel depended_model = (DefaultListModel)dependedList
          .getModel();
      DefaultListModel depending_model = (DefaultListModel)dependingList
          .getModel();
      if (selected >= 0 && selected < depending_model.size())
      {
        DependencyListNode node = (DependencyListNode)depending_model
            .elementAt(selected);
        depended_model.removeAllElements();
        depending_model.removeAllElements();
        getDependencies(node.pk_tbl_owner, node.pk_tbl_name);
      }
      // Both label sets are reset, as in the other handler, because neither list has a selection
      // after the reload.
      jLabel18.setText(res.getString("Foreign_Keys") + " : ");
      jLabel22.setText(res.getString("Table_X"));
      jLabel21.setText(res.getString("Columns"));
      jLabel20.setText(res.getString("Referenced_Table"));
      jLabel19.setText(res.getString("Referenced_Columns"));
      jLabel11.setText(res.getString("Foreign_Keys") + " : ");
      jLabel17.setText(res.getString("Table_X"));
      jLabel16.setText(res.getString("Columns"));
      jLabel15.setText(res.getString("Referenced_Table"));
      jLabel14.setText(res.getString("Referenced_Columns"));
    }
  }

  /**
   * Runs for every selection change in dependedList. When the selection is cleared, the index is
   * -1 and the labels keep their previous text.
   */
  public void dependedList_valueChanged(ListSelectionEvent e)
  {
    int selected = dependedList.getSelectedIndex();
    DefaultListModel depended_model = (DefaultListModel)dependedList.getModel();
    DefaultListModel depending_model = (DefaultListModel)dependingList
        .getModel();
    // The index is checked against the model size before the element is read, so an index beyond
    // the model is ignored.
    if (selected >= 0 && selected < depended_model.size())
    {
      DependencyListNode node = (DependencyListNode)depended_model
          .elementAt(selected);
      jLabel11.setText(res.getString("Foreign_Keys") + " : " + node.fk_name);
      // Names are shown qualified as owner.name, built from the trimmed values stored in the node.
      jLabel17.setText(res.getString("Table_X") + " " + node.fk_tbl_owner + "."
          + node.fk_tbl_name);
      // fk_col_order_str and pk_col_order_str are taken from the node as they are; the node
      // derives them from the raw column-order bytes.
      jLabel16.setText(res.getString("Columns") + " " + node.fk_col_order_str);
      jLabel15
          .setText(res.getString("Referenced_Table") + " " + node.pk_tbl_owner
              + "." + node.pk_tbl_name);
      jLabel14.setText(res.getString("Referenced_Columns") + " "
          + node.pk_col_order_str);
    }
  }

  /**
   * Fills the second label set from the key selected in dependingList. Otherwise it matches
   * dependedList_valueChanged, including leaving the labels unchanged when the index is -1.
   */
  public void dependingList_valueChanged(ListSelectionEvent e)
  {
    int selected = dependingList.getSelectedIndex();
    DefaultListModel depended_model = (DefaultListModel)dependedList.getModel();
    DefaultListModel depending_model = (DefaultListModel)dependingList
        .getModel();
    if (selected >= 0 && selected < depending_model.size())
    {
      DependencyListNode node = (DependencyListNode)depending_model
          .elementAt(selected);
      jLabel18.setText(res.getString("Foreign_Keys") + " : " + node.fk_name);
      jLabel22.setText(res.getString("Table_X") + " " + node.fk_tbl_owner + "."
          + node.fk_tbl_name);
      jLabel21.setText(res.getString("Columns") + " " + node.fk_col_order_str);
      jLabel20
          .setText(res.getString("Referenced_Table") + " " + node.pk_tbl_owner
              + "." + node.pk_tbl_name);
      jLabel19.setText(res.getString("Referenced_Columns") + " "
          + node.pk_col_order_str);
    }
  }

  /**
   * Loads both lists for owner.name. The first query finds keys whose primary-key side is this
   * table (the tables that depend on it). The second finds keys whose foreign-key side is this
   * table (the tables it depends on). Results go into new models that replace the old ones only
   * after both queries succeed.
   */
  public void getDependencies(String owner, String name)
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      // Building into fresh models means a failure partway through leaves the lists exactly as
      // they were before the call.
      DefaultListModel depended_model = new DefaultListModel();
      DefaultListModel depending_model = new DefaultListModel();
      stmt = _conn.getDbConnection().createStatement();
      // owner and name pass through GuiUt.singleQuoteHandle before they are placed inside the
      // quoted literals. Ordering by the referencing table groups several keys from the same table
      // together.
      String query = "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER from SYSTEM.SYSFOREIGNKEY where PK_TBL_OWNER = '"
          + GuiUt.singleQuoteHandle(owner)
          + "' and PK_TBL_NAME = '"
          + GuiUt.singleQuoteHandle(name)
          + "' order by FK_TBL_OWNER, FK_TBL_NAME ";
      rs = stmt.executeQuery(query);
      byte[] fk_col_order_bytes = null;
      byte[] pk_col_order_bytes = null;
      String fk_name = "";
      String fk_tbl_owner = "";
      String fk_tbl_name = "";
      String pk_tbl_owner = "";
      String pk_tbl_name = "";
      while (rs.next())
      { // Depended list
        // Columns are read by position, so these indexes must follow the select list: 1 key name,
        // 2 and 3 FK table, 4 FK column order, 5 and 6 PK table, 7 PK column order. Trimming
        // removes surrounding blanks so the names display cleanly and can be fed straight into a
        // later getDependencies call.
        fk_name = rs.getString(1).trim();
        fk_tbl_owner = rs.getString(2).trim();
        fk_tbl_name = rs.getString(3).trim();
        pk_tbl_owner = rs.getString(5).trim();
        pk_tbl_name = rs.getString(6).trim();
        fk_col_order_bytes = rs.getBytes(4);
        pk_col_order_bytes = rs.getBytes(7);
        // In this list each node is labelled with the referencing (FK) table, since that is the
        // table a double-click will open.
        DependencyListNode node = new DependencyListNode(_conn,
            (fk_tbl_owner + "." + fk_tbl_name), fk_name, fk_tbl_owner,
            fk_tbl_name, fk_col_order_bytes, pk_tbl_owner, pk_tbl_name,
            pk_col_order_bytes);
        depended_model.addElement(node);
      }
      // The same Statement is reused for the second query, so the first ResultSet is closed before
      // it is re-executed.
      rs.close();

      // Same columns, now filtered on the foreign-key side and ordered by the referenced table.
      query = "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER from SYSTEM.SYSFOREIGNKEY where FK_TBL_OWNER = '"
          + GuiUt.singleQuoteHandle(owner)
          + "' and FK_TBL_NAME = '"
          + GuiUt.singleQuoteHandle(name) + "' order by PK_TBL_OWNER, PK_TBL_NAME ";
      rs = stmt.executeQuery(query);
      while (rs.next())
      { // depending list
        fk_name = rs.getString(1).trim();
        fk_tbl_owner = rs.getString(2).trim();
        fk_tbl_name = rs.getString(3).trim();
        pk_tbl_owner = rs.getString(5).trim();
        pk_tbl_name = rs.getString(6).trim();
        fk_col_order_bytes = rs.getBytes(4);
        pk_col_order_bytes = rs.getBytes(7);
        // Here each node is labelled with the referenced (PK) table. Example: for key
        // FK_ORDER_CUST of SALES.ORDERS pointing at SALES.CUSTOMERS, viewing ORDERS lists it as
        // SALES.CUSTOMERS.
        DependencyListNode node = new DependencyListNode(_conn,
            (pk_tbl_owner + "." + pk_tbl_name), fk_name, fk_tbl_owner,
            fk_tbl_name, fk_col_order_bytes, pk_tbl_owner, pk_tbl_name,
            pk_col_order_bytes);
        depending_model.addElement(node);
      }
      // Installing new models clears both selections, which is why the double-click handlers reset
      // the detail labels afterwards.
      dependedList.setModel(depended_model);
      dependingList.setModel(depending_model);

      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
      // The name field changes only on success, so after an error it still names the previously
      // shown table.
      Dependency_TableName.setText(owner + "." + name);
    }
    catch (SQLException sqle)
    {
      // Whatever statement or result set is still open gets closed before the error dialog opens
      // over DbFrame.frame. The models and name field are left untouched.
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }
}
