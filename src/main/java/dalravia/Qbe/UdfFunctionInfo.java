package dalravia.Qbe;

/**
 * One function that the query builder offers to apply to a column: its name, its description and
 * example, and the column types it takes.
 */
public class UdfFunctionInfo {
  /**
   * name is what toString and UdfFunctionSetting.getUdfName return.
   */
  public String name = null;
  public String description = null;
  public String example = null;

  /**
   * The type groups the function takes, as UdfFunctionsBuilder names them ("string", "int", ...).
   */
  private String[] types = null;

  public UdfFunctionInfo(String name, String description, String example, String[] types) {
    this.name = name;
    this.description = description;
    this.example = example;
    this.types = types;
  }

  /**
   * Whether the function takes columns of the given type group.
   */
  public boolean isApplied(String group) {
    // An exact, case-sensitive match against the group names; e.g. types holding only
    // UdfFunctionsBuilder.STRING make isAppliedString true and every other isApplied method false.
    for (int i = 0; i < types.length; i++) {
      if (types[i].equals(group))
        return true;
    }
    return false;
  }

  /**
   * Each of these asks about one group constant of UdfFunctionsBuilder.
   */
  public boolean isAppliedBinary() {
    return isApplied(UdfFunctionsBuilder.BINARY);
  }

  public boolean isAppliedString() {
    return isApplied(UdfFunctionsBuilder.STRING);
  }

  public boolean isAppliedDate() {
    return isApplied(UdfFunctionsBuilder.DATE);
  }

  public boolean isAppliedNumeric() {
    return isApplied(UdfFunctionsBuilder.NUMERIC);
  }

  public boolean isAppliedFile() {
    return isApplied(UdfFunctionsBuilder.FILE);
  }

  public boolean isAppliedInt() {
    return isApplied(UdfFunctionsBuilder.INTEGER);
  }

  public boolean isAppliedBolb() {
    return isApplied(UdfFunctionsBuilder.BLOB);
  }

  public boolean isAppliedClob() {
    return isApplied(UdfFunctionsBuilder.CLOB);
  }

  public boolean isAppliedTime() {
    return isApplied(UdfFunctionsBuilder.TIME);
  }

  public boolean isAppliedTimeStamp() {
    return isApplied(UdfFunctionsBuilder.TIMESTAMP);
  }

  /**
   * The function combo box shows the name, and the dialog's OK reads the name back from it.
   */
  @Override
  public String toString() {
    return name;
  }
}
