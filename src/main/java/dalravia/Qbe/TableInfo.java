package dalravia.Qbe;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Qbe.treetable.AbstractDmMutableTreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAImageResource;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A query-builder tree node for one table or view: its owner, name and alias, the columns chosen
 * from it, and the foreign keys of other tables that refer to it.
 */
public class TableInfo extends AbstractDmMutableTreeNode {
  private String schemaName = null;
  private String tableName = null;
  private String aliasName = null;
  private boolean isView = false;
  /**
   * Expanded unless set otherwise.
   */
  private boolean isExpand = true;
  private Vector columnsVector = new Vector();
  /**
   * Loaded on first use and shared by every node of the class.
   */
  private static ImageIcon tableIcon = null;
  private static ImageIcon viewIcon = null;

  /**
   * The foreign keys that refer to this table, one PkFkInfo each, filled by getBeDependedOn.
   */
  public Vector fkInfos = new Vector();

  ////////////////////////////////////////////////////////////////////////////

  /**
   * A null alias means the table has none: the alias is then the table name itself.
   */
  public TableInfo(String schemaName, String tableName, String aliasName, boolean isView) {
    this.schemaName = schemaName;
    this.tableName = tableName;
    // e.g. new TableInfo("S", "T", null, false) gets the alias "T". setTableAliasName has no such
    // fallback and stores what it is given.
    this.aliasName = (aliasName == null) ? tableName : aliasName;
    this.isView = isView;
  }

  ////////////////////////////////////////////////////////////////////////////

  public String getSchemaName() {
    return schemaName;
  }

  public String getTableName() {
    return tableName;
  }

  public String getTableAliasName() {
    return aliasName;
  }

  public void setTableAliasName(String in) {
    aliasName = in;
  }

  public boolean isView() {
    return isView;
  }

  ////////////////////////////////////////////////////////////////////////////

  /**
   * Whether the table's node is shown expanded in the tree table; kept here so that a rebuilt tree
   * opens the tables as they were.
   */
  public boolean isExpand() {
    return isExpand;
  }

  public void setExpand(boolean b) {
    isExpand = b;
  }

  ////////////////////////////////////////////////////////////////////////////

  /**
   * The chosen columns of this table, in their order in the query.
   */
  public Vector getColumnsVector() {
    return columnsVector;
  }

  ////////////////////////////////////////////////////////////////////////////

  public boolean isHaveTableAliasName() {
    // Compared without case, like the column alias.
    return !tableName.equalsIgnoreCase(aliasName);
  }

  /**
   * Whether the table belongs to the user of the current connection, so its name needs no owner.
   */
  public boolean isEqualLoginName() {
    // Reads the connection of the current root on each call, so the answer follows the database
    // selected now.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    DatabaseConnection _conn = root.getConnection();
    // Compared without case: owner "S" matches the user "s".
    return schemaName.equalsIgnoreCase(_conn.username);
  }

  ////////////////////////////////////////////////////////////////////////////

  /**
   * Reads from SYSFOREIGNKEY the foreign keys that refer to this table into fkInfos.
   */
  public void getBeDependedOn() {
    // Cleared first, so a failed read leaves the keys read before the failure, or none.
    fkInfos.removeAllElements();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
      DatabaseConnection _conn = root.getConnection();
      stmt = _conn.getDbConnection().prepareStatement(
          "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER"
          + " from SYSTEM.SYSFOREIGNKEY where PK_TBL_OWNER = ? and PK_TBL_NAME = ?");
      stmt.setString(1, schemaName);
      stmt.setString(2, tableName);
      rs = stmt.executeQuery();
      while (rs.next()) {
        // The text columns are trimmed; the two column-order values pass to PkFkInfo as raw bytes.
        fkInfos.add(new PkFkInfo(rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3).trim(),
                                 rs.getBytes(4), rs.getString(5).trim(), rs.getString(6).trim(),
                                 rs.getBytes(7)));
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  ////////////////////////////////////////////////////////////////////////////

  @Override
  public ImageIcon getImageIcon() {
    // Views and tables get different icons.
    if (isView) {
      if (viewIcon == null)
        viewIcon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/qbe/view.gif");
      return viewIcon;
    }
    if (tableIcon == null)
      tableIcon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/qbe/table.gif");
    return tableIcon;
  }

  @Override
  public String getText() {
    // Owner and table name only, without the alias and without getIDString; e.g. "S.T".
    return schemaName + "." + tableName;
  }

  @Override
  public String toString() {
    return getText();
  }
}
