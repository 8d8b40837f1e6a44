package dalravia.Qbe;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * The functions the query builder offers for a column. They are listed in the bundle
 * jdbaproperties.dalravia.QbeUdfRes: the key "functions" names them in order, and for each name N
 * the keys N.types (the type groups it takes, comma separated; "none" for a function that takes
 * no column), N.description and N.example. Each function is built once per wizard run and kept
 * in the dialog's udf_ht under its name, so a setting made earlier finds the same object again.
 */
public class UdfFunctionsBuilder {
  /**
   * Type group names as the bundle's N.types lists them; "none" marks a function that takes no
   * column.
   */
  static final String BINARY = "binary";
  static final String STRING = "string";
  static final String DATE = "date";
  static final String NUMERIC = "numeric";
  static final String FILE = "file";
  static final String INTEGER = "int";
  static final String BLOB = "blob";
  static final String CLOB = "clob";
  static final String TIME = "time";
  static final String TIMESTAMP = "timestamp";
  static final String NONE = "none";

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.dalravia.QbeUdfRes", LocaleManager.getLocale());
  private Vector functions = new Vector();

  public UdfFunctionsBuilder(QbeContainerDlg dlg) {
    // Names are trimmed, so the list may have spaces after its commas.
    String[] names = res.getString("functions").split(",");
    for (int i = 0; i < names.length; i++) {
      String name = names[i].trim();
      UdfFunctionInfo ufi = new UdfFunctionInfo(name, res.getString(name + ".description"),
                                                res.getString(name + ".example"),
                                                res.getString(name + ".types").split(","));
      functions.add(ufi);
      // A name listed twice gets two entries in functions, but udf_ht keeps only the later one.
      dlg.udf_ht.put(name, ufi);
    }
  }

  /**
   * The type group of a column type, as the functions name them; null for a type no function
   * takes.
   */
  static String getTypeGroup(String type) {
    // Matching is case-insensitive but must cover the whole type: "VARCHAR" gives STRING, while
    // "varchar(20)" or "float" gives null.
    if (type.equalsIgnoreCase("binary"))
      return BINARY;
    if (type.equalsIgnoreCase("char") || type.equalsIgnoreCase("nchar")
        || type.equalsIgnoreCase("nvarchar") || type.equalsIgnoreCase("varchar"))
      return STRING;
    if (type.equalsIgnoreCase("date"))
      return DATE;
    if (type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("double")
        || type.equalsIgnoreCase("real"))
      return NUMERIC;
    if (type.equalsIgnoreCase("file"))
      return FILE;
    if (type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("smallint")
        || type.equalsIgnoreCase("serial") || type.equalsIgnoreCase("bigserial")
        || type.equalsIgnoreCase("bigint"))
      return INTEGER;
    if (type.equalsIgnoreCase("blob") || type.equalsIgnoreCase("long varbinary"))
      return BLOB;
    if (type.equalsIgnoreCase("clob") || type.equalsIgnoreCase("nclob")
        || type.equalsIgnoreCase("long varchar"))
      return CLOB;
    if (type.equalsIgnoreCase("time"))
      return TIME;
    if (type.equalsIgnoreCase("timestamp"))
      return TIMESTAMP;
    return null;
  }

  /**
   * The functions that take the column's type. The functions that take no column (NOW, PI, ...)
   * only add a value beside the column, so they are offered for the select list alone
   * (isProject); a WHERE or HAVING condition (isHaving) gets the functions of the column's type.
   */
  public Vector getSuitableFunctionList(ColumnInfo ci, boolean isProject, boolean isHaving) {
    Vector v = new Vector();
    String group = getTypeGroup(ci.getType());
    int size = functions.size();
    for (int i = 0; i < size; i++) {
      UdfFunctionInfo ufi = (UdfFunctionInfo) functions.elementAt(i);
      // For a column whose type has no group, a select list gets only the no-column functions and
      // a condition gets nothing.
      if ((group != null && ufi.isApplied(group)) || (isProject && ufi.isApplied(NONE)))
        v.add(ufi);
    }
    return v;
  }
}
