package dalravia.Qbe;

import zenvedex.GuiUt;

import java.util.Vector;

/**
 * One condition of a WHERE or HAVING clause, as listed in the wizard's condition list. Each side
 * is either a column or the text typed for it. A join condition made from a foreign key pairs the
 * key's columns of the referenced table with those of the referring table.
 */
public class ConditionInfoObject {
  private String operator = null;
  private String leftStr = null;
  private String rightStr = null;
  private ColumnInfo leftCi = null;
  private ColumnInfo rightCi = null;

  // A join condition from a foreign key
  private Vector pkColumns = null;
  private Vector fkColumns = null;
  private TableInfo pkTi = null;
  private TableInfo fkTi = null;

  /**
   * When set, the brackets wrap the whole text, a join on several columns included.
   */
  private boolean includeBrackets = false;

  ////////////////////////////////////////////////////////////////////////////

  /**
   * A condition on two sides: the column of a side, or (when its column is null) its text.
   */
  public ConditionInfoObject(String operator, String leftStr, String rightStr,
                             ColumnInfo leftCi, ColumnInfo rightCi) {
    this.operator = operator;
    this.leftStr = leftStr;
    this.rightStr = rightStr;
    this.leftCi = leftCi;
    this.rightCi = rightCi;
  }

  /**
   * A join condition: each column of pkColumns, qualified by the referenced table pkTi, equals the
   * column at the same place of fkColumns, qualified by the referring table fkTi. The texts stand
   * for the two sides where no table is given.
   */
  public ConditionInfoObject(Vector pkColumns, Vector fkColumns, TableInfo pkTi, TableInfo fkTi,
                             String leftStr, String rightStr, String operator) {
    // A non-null pkColumns is what selects the join form in getWhereClause.
    this.pkColumns = pkColumns;
    this.fkColumns = fkColumns;
    this.pkTi = pkTi;
    this.fkTi = fkTi;
    this.leftStr = leftStr;
    this.rightStr = rightStr;
    this.operator = operator;
  }

  ////////////////////////////////////////////////////////////////////////////

  public boolean isIncludeBrackets() {
    return includeBrackets;
  }

  public void setIncludeBrackets(boolean b) {
    includeBrackets = b;
  }

  ////////////////////////////////////////////////////////////////////////////

  private String getSide(String str, ColumnInfo ci) {
    // The column takes precedence over the text; a side with neither is empty.
    if (ci != null)
      return ci.toString();
    return (str == null) ? "" : str;
  }

  private String getJoinColumn(TableInfo ti, String str, ColumnInfo ci) {
    // With no table the text stands for that side in every pair, and the column is not used; e.g.
    // left text x gives "x = b.C1 AND x = b.C2".
    if (ti == null)
      return getSide(str, null);
    return GuiUt.getIDString(ti.getTableAliasName()) + "." + GuiUt.getIDString(ci.getColumnName());
  }

  /**
   * The SQL text of the condition, in brackets when they were added to it. A join on several
   * columns joins their equations with AND.
   */
  public String getWhereClause() {
    String s = "";
    if (pkColumns != null) {
      // Pairs beyond the shorter list are dropped; e.g. two key columns and three referring ones
      // give two equations.
      int size = Math.min(pkColumns.size(), fkColumns.size());
      for (int i = 0; i < size; i++) {
        if (i > 0)
          s += " AND ";
        // Each side is alias.column, e.g. A.ID = B.A_ID with the operator "=".
        s += getJoinColumn(pkTi, leftStr, (ColumnInfo) pkColumns.elementAt(i)) + " " + operator + " "
            + getJoinColumn(fkTi, rightStr, (ColumnInfo) fkColumns.elementAt(i));
      }
    }
    else {
      s = getSide(leftStr, leftCi) + " " + operator;
      String right = getSide(rightStr, rightCi);
      // An empty right side leaves just "left operator", e.g. "C IS NULL" for the operator "IS
      // NULL".
      if (right.length() > 0)
        s += " " + right;
    }
    if (includeBrackets)
      s = "(" + s + ")";
    return s;
  }

  @Override
  public String toString() {
    // The condition list shows the SQL text itself.
    return getWhereClause();
  }
}
