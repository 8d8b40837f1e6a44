package dalravia.Qbe;

/**
 * One operand added to a selected column in the column settings dialog: an operator and either a
 * column or a typed value, e.g. "|| 'x'" or "+ t.c".
 */
public class ProjectColumnObject {
  private ColumnInfo ci = null;
  private String operator = null;
  private String projectValue = null;

  /**
   * A null column means the operand is the value set by setProjectValue.
   */
  public ProjectColumnObject(ColumnInfo ci, String operator) {
    this.ci = ci;
    this.operator = operator;
  }

  public void setProjectValue(String s) {
    projectValue = s;
  }

  @Override
  public String toString() {
    // A column operand takes precedence over the value; with neither set, the operand reads
    // "null".
    String operand = (ci != null) ? ci.getColumnInfo() : projectValue;
    // The leading space lets the text follow the column directly, e.g. "C" then " || 'x'".
    return " " + operator + " " + operand;
  }
}
