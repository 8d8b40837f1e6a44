package dalravia.Qbe.treetable;

import dalravia.Qbe.ColumnInfo;
import dalravia.Qbe.TableInfo;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of the chosen tables and their columns, with the values of the tree table's columns
 * for each node: the name (the tree itself), the alias, which may be edited, and the type.
 */
public class QbeTableModel extends DefaultTreeModel {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
  /**
   * NAME is the column drawn as the tree, and these indexes follow the order of columnNames.
   */
  static final int NAME = 0;
  static final int ALIAS = 1;
  static final int TYPE = 2;
  private String[] columnNames = {res.getString("Name"), res.getString("Alias"), res.getString("Type")};

  public QbeTableModel(DefaultMutableTreeNode root) {
    super(root);
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Object getValueAt(Object node, int column) {
    switch (column) {
      case NAME:
        // The node itself is returned, because the tree column's renderer draws the tree's row and
        // ignores this value.
        return node;
      case ALIAS:
        if (node instanceof ColumnInfo)
          return ((ColumnInfo) node).getAliasName();
        if (node instanceof TableInfo)
          return ((TableInfo) node).getTableAliasName();
        return "";
      // TYPE and any other index end here: a column shows its type, a table VIEW or TABLE, other
      // nodes nothing.
      default:
        if (node instanceof ColumnInfo)
          return ((ColumnInfo) node).getType();
        if (node instanceof TableInfo)
          return ((TableInfo) node).isView() ? "VIEW" : "TABLE";
        return "";
    }
  }

  /**
   * The tree column is editable so that clicks reach the tree; the alias of a table or column is
   * edited in place.
   */
  public boolean isCellEditable(Object node, int column) {
    // Only ColumnInfo and TableInfo nodes take a new alias in setValueAt; other nodes ignore it.
    return column == NAME || (column == ALIAS && node instanceof AbstractDmMutableTreeNode);
  }

  /**
   * An empty alias gives the node back its own name.
   */
  public void setValueAt(Object value, Object node, int column) {
    if (column != ALIAS || value == null)
      return;
    // Trimmed, so an alias of only blanks counts as empty, e.g. "  " gives the column back its
    // column name.
    String alias = value.toString().trim();
    if (node instanceof ColumnInfo) {
      ColumnInfo ci = (ColumnInfo) node;
      ci.setAliasName(alias.length() > 0 ? alias : ci.getColumnName());
    }
    else if (node instanceof TableInfo) {
      TableInfo ti = (TableInfo) node;
      ti.setTableAliasName(alias.length() > 0 ? alias : ti.getTableName());
    }
    else
      return;
    // Fires the change so the tree redraws and QbeTreeTable's adapter refreshes the table rows.
    nodeChanged((DefaultMutableTreeNode) node);
  }
}
