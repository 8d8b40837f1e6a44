/*
 * Represents one table column as a node in a query-by-example tree. It renders the column as SQL
 * text and offers a right-click popup for choosing an aggregate or attaching a function. toString
 * builds the table-alias-qualified name, then lets the options field pick which of five function
 * settings (projection, left or right WHERE, left or right HAVING) wraps it through getUdfStr and
 * getAggregateStr. The popup handlers write aggregateSetting and project_ufs, and showPopup reads
 * both back to set the radio buttons and the add, modify and remove items. options persists
 * between calls, so callers set it for the clause they are building before calling toString.
 */
package dalravia.Qbe;

import dalravia.DbFrame;
import dalravia.Qbe.treetable.AbstractDmMutableTreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public class ColumnInfo extends AbstractDmMutableTreeNode implements Transferable {
  /**
   * The JVM-local object MIME type means a drag within the same JVM hands over the object
   * reference itself rather than a serialized copy.
   */
  public static final DataFlavor COLUMNINFO_FLAVOR = new DataFlavor(
      DataFlavor.javaJVMLocalObjectMimeType,
      "ColumnInfo");
  /**
   * Single-element array returned as-is by getTransferDataFlavors; this node offers only its own
   * flavor.
   */
  static DataFlavor flavors[] = {ColumnInfo.COLUMNINFO_FLAVOR};
  /**
   * Field initializers run in textual order, so this bundle must stay above none_radiobutton,
   * whose label is read from it during construction.
   */
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale());  
  /**
   * Owning table; its alias name prefixes the column in every SQL fragment built here.
   */
  private TableInfo ti = null;

  /**
   * Database type name, matched case-insensitively against fixed lists to decide which menu
   * entries apply; the constructor calls equalsIgnoreCase on it, so it must not be null.
   */
  String type = null;
  String columnName = null;
  /**
   * Shared by all column nodes and loaded on first use in getImageIcon.
   */
  private static ImageIcon icon = null;
  private static String imagefilename =
      "/jdbaimages/column.gif";
  /**
   * Display text for the node, returned by getText; it starts equal to columnName.
   */
  String aliasName = null;


  /**
   * Aggregate codes stored in aggregateSetting; getAggregateStr wraps the column only for 0 to 4,
   * so NONE and any other value leave it bare.
   */
  static final int NONE = -1;
  static final int AVG = 0;
  static final int COUNT = 1;
  static final int MAX = 2;
  static final int MIN = 3;
  static final int SUM = 4;

  /**
   * Set by the radio button handlers and read by getAggregateStr and showPopup.
   */
  int aggregateSetting = NONE;
  /**
   * Built once in the constructor and reused each time showPopup is called.
   */
  JPopupMenu popup = new JPopupMenu();
  JRadioButton none_radiobutton = new JRadioButton(res.getString("no_aggregate_function"));
  JRadioButton avg_radiobutton = new JRadioButton("AVG");
  JRadioButton count_radiobutton = new JRadioButton("COUNT");
  JRadioButton max_radiobutton = new JRadioButton("MAX");
  JRadioButton min_radiobutton = new JRadioButton("MIN");
  JRadioButton sum_radiobutton = new JRadioButton("SUM");
  JMenuItem add_udf_menuitem = new JMenuItem();
  JMenuItem remove_udf_menuitem = new JMenuItem();
  JMenuItem modify_udf_menuitem = new JMenuItem();
  JMenuItem operation_menuitem = new JMenuItem();
  /**
   * Function applied in the projection context; while it is non-null, showPopup offers modify and
   * remove instead of add.
   */
  UdfFunctionSetting project_ufs = null;
  
  Vector projectVector = new Vector();
  /**
   * Stored through setPrefixProjectCol for other callers; toString does not read it.
   */
  String prefixProjectColStr = null;

  /**
   * Items chosen in ColumnProjectDlg; set to null when that dialog is cancelled.
   */
  Object[] project_oa = null;
  /**
   * Clause-specific function settings; toString applies each one only when options equals the
   * matching constant below.
   */
  UdfFunctionSetting where_left_ufs = null;
  UdfFunctionSetting where_right_ufs = null;
  UdfFunctionSetting having_left_ufs = null;
  UdfFunctionSetting having_right_ufs = null;

  /**
   * Rendering contexts for toString; setOptions accepts only these six values.
   */
  static final int NORMAL = 0;
  static final int PROJECT = 1;
  static final int LEFT_WHERE = 2;
  static final int RIGHT_WHERE = 3;
  static final int LEFT_HAVING = 4;
  static final int RIGHT_HAVING = 5;

  /**
   * With NORMAL, toString returns just the qualified column name.
   */
  int options = NORMAL;


  ////////////////////////////////////////////////////////////////////////////

  public ColumnInfo(TableInfo ti, String columnName, String type,
                    boolean isProjection) {
    this.ti = ti;
    this.columnName = columnName;
    // Because the alias starts as the column name, isHaveColumnAliasName reports false until
    // setAliasName gives it a different value.
    this.aliasName = this.columnName;
    this.type = type;
    // Each listener is given the handler's method name as a string, matching the public methods
    // defined below; renaming one of those methods means updating its string here too.
    none_radiobutton.addActionListener(new ReflectionAction(this,
        "none_radiobutton_actionPerformed"));
    avg_radiobutton.addActionListener(new ReflectionAction(this,
        "avg_radiobutton_actionPerformed"));
    count_radiobutton.addActionListener(new ReflectionAction(this,
        "count_radiobutton_actionPerformed"));
    max_radiobutton.addActionListener(new ReflectionAction(this,
        "max_radiobutton_actionPerformed"));
    min_radiobutton.addActionListener(new ReflectionAction(this,
        "min_radiobutton_actionPerformed"));
    sum_radiobutton.addActionListener(new ReflectionAction(this,
        "sum_radiobutton_actionPerformed"));
    add_udf_menuitem.addActionListener(new ReflectionAction(
        this, "add_udf_menuitem_actionPerformed"));
    remove_udf_menuitem.addActionListener(new ReflectionAction(
        this, "remove_udf_menuitem_actionPerformed"));
    modify_udf_menuitem.addActionListener(new ReflectionAction(
        this, "modify_udf_menuitem_actionPerformed"));
    operation_menuitem.addActionListener(new ReflectionAction(
        this, "operation_menuitem_actionPerformed"));
    add_udf_menuitem.setText(res.getString("add_udf"));
    remove_udf_menuitem.setText(res.getString("remove_udf"));
    modify_udf_menuitem.setText(res.getString("modify_udf"));
    operation_menuitem.setText(res.getString("columninfo_setting"));

    // Menu order: the six aggregate choices, a separator, the add, modify and remove function
    // items, a separator, then the settings item.
    popup.add(none_radiobutton);
    popup.add(avg_radiobutton);
    popup.add(count_radiobutton);
    popup.add(max_radiobutton);
    popup.add(min_radiobutton);
    popup.add(sum_radiobutton);
    popup.addSeparator();
    popup.add(add_udf_menuitem);
    popup.add(modify_udf_menuitem);
    popup.add(remove_udf_menuitem);
    popup.addSeparator();
    popup.add(operation_menuitem);


    // The settings item is enabled only for the fourteen listed type names, compared without case.
    // For example, "VARCHAR" enables it and "blob" disables it.
    if (!this.type.equalsIgnoreCase("char") && !this.type.equalsIgnoreCase("nchar")
        && !this.type.equalsIgnoreCase("nvarchar") && !this.type.equalsIgnoreCase("varchar")
        && !this.type.equalsIgnoreCase(("date")) && !this.type.equalsIgnoreCase(("decimal"))
        && !this.type.equalsIgnoreCase(("double")) && !this.type.equalsIgnoreCase(("real"))
        && !this.type.equalsIgnoreCase(("integer")) && !this.type.equalsIgnoreCase(("smallint"))
        && !this.type.equalsIgnoreCase(("bigint")) && !this.type.equalsIgnoreCase(("serial"))
        && !this.type.equalsIgnoreCase(("bigserial"))&& !this.type.equalsIgnoreCase(("timestamp"))) {
      operation_menuitem.setEnabled(false);
    } else {
      operation_menuitem.setEnabled(true);
    }
  }

  ////////////////////////////////////////////////////////////////////////////

  public int getAggregateSetting() {
    return aggregateSetting;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setAggregateSetting(int in) {
    aggregateSetting = in;
  }

  ////////////////////////////////////////////////////////////////////////////

  public String getType() {
    return type;
  }

  ////////////////////////////////////////////////////////////////////////////

  public String getColumnName() {
    return columnName;
  }

  ////////////////////////////////////////////////////////////////////////////

  @Override
  public ImageIcon getImageIcon() {
    // The first call loads the image relative to this class; later calls from any instance reuse
    // the static copy.
    if (icon == null)
      icon = DBAImageResource.getResource(this.getClass(),
          imagefilename);
    return icon;
  }

  ////////////////////////////////////////////////////////////////////////////

  public String getColumnInfo() {
    // Qualified name used as the identity of a column in getUdfStr. Both the table alias and the
    // column name go through GuiUt.getIDString before being joined with a dot.
    String s = GuiUt.getIDString(getTableInfo().getTableAliasName()) + "." + GuiUt.getIDString(columnName);
    return s;
  }

  ////////////////////////////////////////////////////////////////////////////

  public String getAggregateStr(String inStr) {
    // Wraps inStr in the chosen aggregate. For example, COUNT with "t.c" gives "COUNT(t.c)", while
    // NONE returns "t.c" unchanged.
    String s = "";
    switch (aggregateSetting) {
      case AVG:
        s = "AVG(" + inStr + ")";
        break;
      case COUNT:
        s = "COUNT(" + inStr + ")";
        break;
      case MAX:
        s = "MAX(" + inStr + ")";
        break;
      case MIN:
        s = "MIN(" + inStr + ")";
        break;
      case SUM:
        s = "SUM(" + inStr + ")";
        break;
      default:
        s = inStr;
    }
    return s;
  }
  /**
   * Concatenates the string form of each chosen item with no separator between them; project_oa
   * must be non-null here, because its length is read first.
   */
  private String getProjectStr() {
	  int size = project_oa.length;
	  String content = "";
	  Object obj = null;
	  
	  for (int i=0; i<size; ++i) {
		  obj = project_oa[i];
		  if (obj instanceof ProjectColumnObject)
			  content += ((ProjectColumnObject)obj).toString();
		  else
			  content += obj.toString();
	  }
	  return content; 
  }

  ////////////////////////////////////////////////////////////////////////////

  // Builds the SQL text that applies the given function to this column.
  public String getUdfStr(String ss, UdfFunctionSetting ufs) {
    // Each branch replaces s. If the function name matches no branch, the incoming text comes back
    // unchanged and no aggregate is applied.
    String s = ss;
    // Functions without arguments wrap the aggregated column. For example, a function F with SUM
    // set and input "t.c" gives "F(SUM(t.c))".
    if (ufs.hasArgument == false)
      s = ufs.getUdfName() + "(" + getAggregateStr(s) + ")";
    else if (ufs.getUdfName().equals("HMS")) {
      // This emits the call, then a comma, then the column, so the result is two separate list
      // items rather than a nested call. With arguments 1, 2 and 3 and no aggregate, it gives
      // "HMS(1,2,3),t.c".
      s = ufs.getUdfName() + "(" + Integer.toString(ufs.getFirstIntArg()) +
          "," + Integer.toString(ufs.getSecondIntArg()) + "," +
          Integer.toString(ufs.getThirdIntArg()) + ")" + ","
          + getAggregateStr(s);
    }
    else if (ufs.getUdfName().equals("SPACE")) {
      // Like HMS, this emits the call followed by the column as a separate item, such as
      // "SPACE(4),t.c".
      s = ufs.getUdfName() + "(" +
          Integer.toString(ufs.getFirstIntArg()) +
          ")," + getAggregateStr(s);
    }
    else if (ufs.getUdfName().equals("ADD_DAYS") || ufs.getUdfName().equals("ADD_HOURS") ||
             ufs.getUdfName().equals("ADD_MINS") || ufs.getUdfName().equals("ADD_MONTHS") ||
             ufs.getUdfName().equals("ADD_SECS") || ufs.getUdfName().equals("ADD_YEARS")) {
      // The column comes first and the integer amount second. For example, ADD_DAYS with 5 gives
      // "ADD_DAYS(t.c,5)".
      s = ufs.getUdfName() + "(" +
          getAggregateStr(s) +
          "," + Integer.toString(ufs.getFirstIntArg())
          + ")";
    }
    else if (ufs.getUdfName().equals("FTOA")) {
      // Argument order is the column, an integer, then the combo string in single quotes.
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
           "," + Integer.toString(ufs.getFirstIntArg()) +
          ",\'" + ufs.getFirstComboStrArg() +
          "\')";
    }
    else if (ufs.getUdfName().equals("HIGHLIGHT") || ufs.getUdfName().equals("HTMLHIGHLIGHT")) {
      // Argument order is the column, a quoted string, a combo integer, then two more quoted
      // strings.
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          ",\'" + ufs.getFirstStrArg() +
          "\'," + Integer.toString(ufs.getFirstComboIntArg()) +
          ",\'" + ufs.getSecondStrArg() +
          "\',\'" + ufs.getThirdStrArg() +
          "\')";
    }
    else if (ufs.getUdfName().equals("HITCOUNT")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          ",\'" + ufs.getFirstStrArg() +
          "\'," + Integer.toString(ufs.getFirstComboIntArg()) +
          ")";
    }
    else if (ufs.getUdfName().equals("HITPOS")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          ",\'" + ufs.getFirstStrArg() +
          "\'," + Integer.toString(ufs.getFirstComboIntArg()) +
          "," + Integer.toString(ufs.getSecondComboIntArg()) +
          "," + Integer.toString(ufs.getThirdComboIntArg()) +
          ")";
    }
    else if (ufs.getUdfName().equals("LEFT") || ufs.getUdfName().equals("RIGHT")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          "," + ufs.getFirstIntArg() +
          ")";
    }
    else if (ufs.getUdfName().equals("LOCATE")) {
      // Unlike most branches, the search string comes before the column, and the integer start
      // position comes last.
      s = ufs.getUdfName() + "(" + "'" + ufs.getFirstStrArg() + "'"+ "," + getAggregateStr(s) + "," + Integer.toString(ufs.getFirstIntArg()) +
          ")";
    }
    else if (ufs.getUdfName().equals("NEXT_DAY")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          ",\'" + ufs.getFirstComboStrArg() + "\')";
    }
    else if (ufs.getUdfName().equals("POSITION")) {
      // Uses the keyword form "POSITION('x' in t.c)" rather than a comma-separated argument list.
      s = ufs.getUdfName() + "(\'" +
          ufs.getFirstStrArg() + "\'" +
          " in " + getAggregateStr(s) + ")";
    }
    else if (ufs.getUdfName().equals("REPEAT")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          "," + Integer.toString(ufs.getFirstIntArg()) + ")";
    }
    else if (ufs.getUdfName().equals("REPLACE")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          "," + "\'" + ufs.getFirstStrArg() + "\'" +
          "," + "\'" + ufs.getSecondStrArg() + "\'" + ")";
    }
    else if (ufs.getUdfName().equals("SUBBLOB") || ufs.getUdfName().equals("SUBBLOBTOBIN") ||
             ufs.getUdfName().equals("SUBBLOBTOCHAR") || ufs.getUdfName().equals("SUBSTRING")) {
      s = ufs.getUdfName() + "(" + getAggregateStr(s) +
          "," + Integer.toString(ufs.getFirstIntArg()) +
          "," + Integer.toString(ufs.getSecondIntArg()) +
          ")";
    }
    else if (ufs.getUdfName().equals("TIMESTAMPADD")) {
      // The unit is a quoted combo string, followed by the integer count, with the column last.
      s = ufs.getUdfName() + "(\'" + ufs.getFirstComboStrArg() + "\'," +
          Integer.toString(ufs.getFirstIntArg()) + "," +
          getAggregateStr(s) + ")";
    }
    else if (ufs.getUdfName().equals("TRIM")) {
      // The combo value is inserted unquoted, then the quoted string, then "from" and the column.
      // For example, mode m and string "x" give "TRIM(m 'x' from t.c)".
      s = ufs.getUdfName() + "(" + ufs.getFirstComboStrArg() + " '" + ufs.getFirstStrArg() +
          "' from " + getAggregateStr(s) + ")";
    }
    else if (ufs.getUdfName().equals("ATAN2") || ufs.getUdfName().equals("HYPOT") ||
             ufs.getUdfName().equals("LDEXP") || ufs.getUdfName().equals("MOD") ||
             ufs.getUdfName().equals("POW")) {
      // Each operand is either a numeric constant, when its object is null, or another column's
      // qualified name; the incoming text s is not used. An operand gets the aggregate only when
      // it names this same column. For example, if this column is t.a with MAX, the first object
      // is t.a and the second is null with 2.0, the result is "POW(MAX(t.a),2.0)".
      s = ufs.getUdfName() + "(";
      if (ufs.getFirstObj() == null) {
        s += Double.toString(ufs.getFirstComboDoubleArg()) +
            "," ;
      }
      else {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getFirstObj()).getColumnInfo()))) {
          s += getAggregateStr(((ColumnInfo) ufs.getFirstObj()).getColumnInfo()) + ",";
        }
        else
          s += (((ColumnInfo) ufs.getFirstObj()).getColumnInfo()) + ",";
      }
      if (ufs.getSecondObj() == null) {
        s += Double.toString(ufs.getSecondComboDoubleArg()) +
            ")" ;
      }
      else {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getSecondObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ")";
        else
          s += (((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ")";
      }
    }
    else if (ufs.getUdfName().equals("CONCAT") || ufs.getUdfName().equals("DAYS_BETWEEN") ||
             ufs.getUdfName().equals("SECS_BETWEEN")) {
      // Same operand rule as above, except that a null object yields the combo string as a quoted
      // literal instead of a number.
      s = ufs.getUdfName() + "(";
      if (ufs.getFirstObj() != null) {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getFirstObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getFirstObj()).getColumnInfo()) + ",";
        else
          s += (((ColumnInfo) ufs.getFirstObj()).getColumnInfo()) + ",";
      }
      else {
        s += "'" + ufs.getFirstComboStrArg() +
            "'," ;
      }
      if (ufs.getSecondObj() != null) {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getSecondObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ")";
        else
          s += (((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ")";
      }
      else {
        s += "'" + ufs.getSecondComboStrArg() +
            "')" ;
      }
    }
    else if (ufs.getUdfName().equals("INSERT")) {
      // Builds the first operand, the two integers, then the second operand, each operand
      // following the object-or-quoted-literal rule.
      s = ufs.getUdfName() + "(";
      if (ufs.getFirstObj() == null)  {
        s += "'" + ufs.getFirstComboStrArg() +
            "'," ;
      }
      else {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getFirstObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getFirstObj()).getColumnInfo()) + ",";
        else
          s += (((ColumnInfo) ufs.getFirstObj()).getColumnInfo()) + ",";
      }
      s += Integer.toString(ufs.getFirstIntArg()) +
          "," + Integer.toString(ufs.getSecondIntArg()) + "," ;

      if (ufs.getSecondObj() == null)  {
        s += "'" + ufs.getSecondComboStrArg() +
            "')" ;
      }
      else {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getSecondObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ")";
        else
          s += (((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ")";
      }
    }
    else if (ufs.getUdfName().equals("MDY")) {
      // This column's text does not appear in the result. Each of the three parts uses its string
      // argument verbatim and unquoted when it is non-null, and the combo integer otherwise.
      s = ufs.getUdfName() + "(" ;
      if (ufs.getFirstStrArg() != null) {
        s += ufs.getFirstStrArg() + ",";
      }
      else {
        s += Integer.toString(ufs.getFirstComboIntArg()) +
            "," ;
      }
      if (ufs.getSecondStrArg() != null) {
        s += ufs.getSecondStrArg() + ",";
      }
      else {
        s += Integer.toString(ufs.getSecondComboIntArg()) +
            "," ;
      }
      if (ufs.getThirdStrArg() != null) {
        s += ufs.getThirdStrArg() +
            ")" ;
      }
      else {
        s += Integer.toString(ufs.getThirdComboIntArg()) +
            ")" ;
      }
    }
    else if (ufs.getUdfName().equals("TIMESTAMPDIFF")) {
      // Starts with the quoted unit. The first object is never consulted; the second and third
      // objects supply the two operands, or quoted literals when they are null.
      s = ufs.getUdfName() + "(\'" + ufs.getFirstComboStrArg() + "\'," ;
      if (ufs.getSecondObj() == null) {
        s += "'" + ufs.getSecondComboStrArg() +
            "'," ;
      }
      else {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getSecondObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ",";
        else
          s += (((ColumnInfo) ufs.getSecondObj()).getColumnInfo()) + ",";
      }

      if (ufs.getThirdObj() == null) {
        s += "'" + ufs.getThirdComboStrArg() +
            "')" ;
      }
      else {
        if (getColumnInfo().equalsIgnoreCase((((ColumnInfo) ufs.getThirdObj()).getColumnInfo())))
          s += getAggregateStr(((ColumnInfo) ufs.getThirdObj()).getColumnInfo()) + ")";
        else
          s += (((ColumnInfo) ufs.getThirdObj()).getColumnInfo()) + ")";
      }
    }
    else if (ufs.getUdfName().equals("CURDATE") || ufs.getUdfName().equals("CURTIME") || ufs.getUdfName().equals("DATABASE") ||
             ufs.getUdfName().equals("NOW") || ufs.getUdfName().equals("PI") || ufs.getUdfName().equals("USER")) {

      // Emits the niladic call followed by the column as a separate item, such as "NOW(),t.c".
      s = ufs.getUdfName() + "()," +
          s;
    }
    else if (ufs.getUdfName().equals("CURRENT_DATE") || ufs.getUdfName().equals("CURRENT_TIME") || ufs.getUdfName().equals("CURRENT_TIMESTAMP") ||
             ufs.getUdfName().equals("CURRENT_USER")) {
      // These are written without parentheses, such as "CURRENT_DATE,t.c".
      s = ufs.getUdfName() + "," +
          s;
    }
    else if (ufs.getUdfName().equalsIgnoreCase("extract") || ufs.getUdfName().equalsIgnoreCase("extractvalue") ||
             ufs.getUdfName().equalsIgnoreCase("existsnode")) {
      // The result is built only from the string arguments, so this column's text is left out;
      // only the second argument is quoted. These names are matched ignoring case, unlike the
      // branches above.
      s = ufs.getUdfName() + "(" + ufs.getFirstStrArg() + ", '" + ufs.getSecondStrArg() + "', " + ufs.getThirdStrArg() + ")";
    }
    else if (ufs.getUdfName().equalsIgnoreCase("checkmediaformat")) {
      s = ufs.getUdfName() + "(" + ufs.getFirstStrArg() + ", '" + ufs.getSecondStrArg() + "')";
    }
    return s;
  }

  ////////////////////////////////////////////////////////////////////////////

  @Override
  public String toString() {
    // Same qualified name as getColumnInfo. In the WHERE and HAVING contexts the aggregate is
    // applied only inside getUdfStr, so when no function is set for that context the bare name
    // comes back. Only PROJECT falls back to the aggregate on its own.
    String s = GuiUt.getIDString(getTableInfo().getTableAliasName()) + "." + GuiUt.getIDString(columnName);
    switch (options) {
      case PROJECT:
        if (project_ufs != null) {
          s = getUdfStr(s, project_ufs);
        }
        else
          s = getAggregateStr(s);
        break;
      case LEFT_WHERE:
        if (where_left_ufs != null) {
          s = getUdfStr(s, where_left_ufs);
        }
        break;
      case RIGHT_WHERE:
        if (where_right_ufs != null) {
          s = getUdfStr(s, where_right_ufs);
        }
        break;
      case LEFT_HAVING:
        if (having_left_ufs != null) {
          s = getUdfStr(s, having_left_ufs);
        }
        break;
      case RIGHT_HAVING:
        if (having_right_ufs != null) {
          s = getUdfStr(s, having_right_ufs);
        }
        break;
      default:
        break;
    }
    return s;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setAliasName(String in) {
    aliasName = in;
  }

  ////////////////////////////////////////////////////////////////////////////

  public String getAliasName() {
    return aliasName;
  }

  ////////////////////////////////////////////////////////////////////////////

  @Override
  public String getText() {
    // The tree shows the alias, not the SQL text built by toString.
    return aliasName;
  }

  ////////////////////////////////////////////////////////////////////////////

  public boolean isHaveColumnAliasName() {
    // The comparison ignores case, so alias "Name" on column "name" counts as having no alias.
    if (this.columnName.equalsIgnoreCase(aliasName))
      return false;
    else
      return true;
  }

  ////////////////////////////////////////////////////////////////////////////

  public TableInfo getTableInfo() {
    return ti;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void showPopup(MouseEvent e) {
    // AVG and SUM are shown only for the eight listed numeric types. MAX and MIN are hidden for
    // the large-object types checked next; none and COUNT stay visible for every type.
    if (type.equalsIgnoreCase("double") || type.equalsIgnoreCase("real") || type.equalsIgnoreCase("decimal") ||
        type.equalsIgnoreCase("smallint") || type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("serial") ||
        type.equalsIgnoreCase("bigint") || type.equalsIgnoreCase("bigserial")) {
      avg_radiobutton.setVisible(true);
      sum_radiobutton.setVisible(true);
    }
    else {
      avg_radiobutton.setVisible(false);
      sum_radiobutton.setVisible(false);
    }

    if (type.equalsIgnoreCase("blob") || type.equalsIgnoreCase("clob") ||
        type.equalsIgnoreCase("long varbinary") || type.equalsIgnoreCase("long varchar") ||
        type.equalsIgnoreCase("nclob") || type.equalsIgnoreCase("file")) {
      max_radiobutton.setVisible(false);
      min_radiobutton.setVisible(false);
    }
    else {
      max_radiobutton.setVisible(true);
      min_radiobutton.setVisible(true);
    }

    // The radio buttons are not grouped with each other here, so every case sets all six of them,
    // leaving only the current aggregate selected. The add, modify and remove items then follow
    // project_ufs, which allows at most one projection function.
    switch (aggregateSetting) {
      case AVG:
        none_radiobutton.setSelected(false);
        avg_radiobutton.setSelected(true);
        count_radiobutton.setSelected(false);
        max_radiobutton.setSelected(false);
        min_radiobutton.setSelected(false);
        sum_radiobutton.setSelected(false);
        if (project_ufs != null) {
          add_udf_menuitem.setEnabled(false);
          modify_udf_menuitem.setEnabled(true);
          remove_udf_menuitem.setEnabled(true);
        }
        else {
          add_udf_menuitem.setEnabled(true);
          modify_udf_menuitem.setEnabled(false);
          remove_udf_menuitem.setEnabled(false);
        }
        break;
      case COUNT:
        none_radiobutton.setSelected(false);
        avg_radiobutton.setSelected(false);
        count_radiobutton.setSelected(true);
        max_radiobutton.setSelected(false);
        min_radiobutton.setSelected(false);
        sum_radiobutton.setSelected(false);

        // COUNT on a large-object type disables all three function items, whether or not a
        // function is already set.
        if (type.equalsIgnoreCase("blob") || type.equalsIgnoreCase("clob") ||
            type.equalsIgnoreCase("long varbinary") || type.equalsIgnoreCase("long varchar") ||
            type.equalsIgnoreCase("nclob") || type.equalsIgnoreCase("file")) {
          add_udf_menuitem.setEnabled(false);
          modify_udf_menuitem.setEnabled(false);
          remove_udf_menuitem.setEnabled(false);
        }
        else {
          if (project_ufs != null) {
            add_udf_menuitem.setEnabled(false);
            modify_udf_menuitem.setEnabled(true);
            remove_udf_menuitem.setEnabled(true);
          }
          else {
            add_udf_menuitem.setEnabled(true);
            modify_udf_menuitem.setEnabled(false);
            remove_udf_menuitem.setEnabled(false);
          }
        }
        break;
      case MAX:
        none_radiobutton.setSelected(false);
        avg_radiobutton.setSelected(false);
        count_radiobutton.setSelected(false);
        max_radiobutton.setSelected(true);
        min_radiobutton.setSelected(false);
        sum_radiobutton.setSelected(false);
        if (project_ufs != null) {
          add_udf_menuitem.setEnabled(false);
          modify_udf_menuitem.setEnabled(true);
          remove_udf_menuitem.setEnabled(true);
        }
        else {
          add_udf_menuitem.setEnabled(true);
          modify_udf_menuitem.setEnabled(false);
          remove_udf_menuitem.setEnabled(false);
        }
        break;
      case MIN:
        none_radiobutton.setSelected(false);
        avg_radiobutton.setSelected(false);
        count_radiobutton.setSelected(false);
        max_radiobutton.setSelected(false);
        min_radiobutton.setSelected(true);
        sum_radiobutton.setSelected(false);
        if (project_ufs != null) {
          add_udf_menuitem.setEnabled(false);
          modify_udf_menuitem.setEnabled(true);
          remove_udf_menuitem.setEnabled(true);
        }
        else {
          add_udf_menuitem.setEnabled(true);
          modify_udf_menuitem.setEnabled(false);
          remove_udf_menuitem.setEnabled(false);
        }
        break;
      case SUM:
        none_radiobutton.setSelected(false);
        avg_radiobutton.setSelected(false);
        count_radiobutton.setSelected(false);
        max_radiobutton.setSelected(false);
        min_radiobutton.setSelected(false);
        sum_radiobutton.setSelected(true);
        if (project_ufs != null) {
          add_udf_menuitem.setEnabled(false);
          modify_udf_menuitem.setEnabled(true);
          remove_udf_menuitem.setEnabled(true);
        }
        else {
          add_udf_menuitem.setEnabled(true);
          modify_udf_menuitem.setEnabled(false);
          remove_udf_menuitem.setEnabled(false);
        }
        break;
      // Reached for NONE and for any value outside 0 to 4.
      default:
        none_radiobutton.setSelected(true);
        avg_radiobutton.setSelected(false);
        count_radiobutton.setSelected(false);
        max_radiobutton.setSelected(false);
        min_radiobutton.setSelected(false);
        sum_radiobutton.setSelected(false);
        add_udf_menuitem.setEnabled(true);
        modify_udf_menuitem.setEnabled(false);
        remove_udf_menuitem.setEnabled(false);
        if (project_ufs != null) {
          add_udf_menuitem.setEnabled(false);
          modify_udf_menuitem.setEnabled(true);
          remove_udf_menuitem.setEnabled(true);
        }
        else {
          add_udf_menuitem.setEnabled(true);
          modify_udf_menuitem.setEnabled(false);
          remove_udf_menuitem.setEnabled(false);
        }
        break;
    }
    // Shows the menu at the click point, in the coordinates of the component that received the
    // event.
    popup.show(e.getComponent(), e.getX(), e.getY());
  }

  ////////////////////////////////////////////////////////////////////////////

  public void remove_udf_menuitem_actionPerformed(ActionEvent e) {
    // Only the projection function is cleared, and options is left as it is; in the PROJECT
    // context toString then falls back to the plain aggregate.
    project_ufs = null;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void modify_udf_menuitem_actionPerformed(ActionEvent e) {
    // The candidate list comes from the shared function builder in QbeContainerDlg. On OK, the
    // chosen setting replaces project_ufs; options is not changed here.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    Vector v = QbeContainerDlg.ufb.getSuitableFunctionList(this, true, false);
    UdfFunctionDlg udfDlg = null;
    // The platform flag selects which dialog constructor is used; the non-Windows one passes an
    // empty title and true.
    if (DbFrame.isWindows)
      udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, this, v);
    else
      udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, "", true, this, v);
    udfDlg.setSize(750, 600);
    GuiUt.setCenterLocation(DbFrame.frame, udfDlg);
    // Preloads the dialog with the current function so that it can be edited.
    if (project_ufs != null)
      udfDlg.setUFI(project_ufs.ufi);
    // getResult is read straight after show, so this relies on the dialog blocking until it is
    // closed.
    udfDlg.show();
    if (udfDlg.getResult() == JOptionPane.OK_OPTION) {
      setUdfFunctionSetting(udfDlg.getUdfFunctionSetting());
      udfDlg.dispose();
    }
  }

  ////////////////////////////////////////////////////////////////////////////

  public void operation_menuitem_actionPerformed(ActionEvent e) {
    // Opens the column settings dialog; this item is enabled only for the types listed in the
    // constructor.
    ColumnProjectDlg cpDlg = null;
    if (DbFrame.isWindows)
      cpDlg = new ColumnProjectDlg(DbFrame.frame, this);
    else
      cpDlg = new ColumnProjectDlg(DbFrame.frame, "", true, this);
    cpDlg.setSize(500, 350);
    GuiUt.setCenterLocation(DbFrame.frame, cpDlg);
    cpDlg.show();
    if (cpDlg.getResult() == JOptionPane.OK_OPTION) {
      // On OK, the dialog's list contents are copied into project_oa.
      project_oa = cpDlg.listModel.toArray();
    }
    else {
      // Cancelling discards any earlier selection rather than keeping it.
      project_oa = null;
    }
  }

  ////////////////////////////////////////////////////////////////////////////

  public void add_udf_menuitem_actionPerformed(ActionEvent e) {
    // Same flow as modify, without preloading a current setting.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    Vector v = QbeContainerDlg.ufb.getSuitableFunctionList(this, true, false);
    UdfFunctionDlg udfDlg = null;
    if (DbFrame.isWindows)
      udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, this, v);
    else
      udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, "", true, this, v);
    udfDlg.setSize(750, 600);
    GuiUt.setCenterLocation(DbFrame.frame, udfDlg);
    udfDlg.show();
    if (udfDlg.getResult() == JOptionPane.OK_OPTION) {
      setUdfFunctionSetting(udfDlg.getUdfFunctionSetting());
      // Switching to PROJECT makes toString render the new function straight away.
      setOptions(ColumnInfo.PROJECT);
      udfDlg.dispose();
    }
  }

  ////////////////////////////////////////////////////////////////////////////

  public void none_radiobutton_actionPerformed(ActionEvent e) {
    // Each radio handler stores its code and hides the popup; function settings are left
    // untouched.
    setAggregateSetting(ColumnInfo.NONE);
    popup.setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////

  public void avg_radiobutton_actionPerformed(ActionEvent e) {
    setAggregateSetting(ColumnInfo.AVG);
    popup.setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////

  public void count_radiobutton_actionPerformed(ActionEvent e) {
    setAggregateSetting(ColumnInfo.COUNT);
    popup.setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////

  public void max_radiobutton_actionPerformed(ActionEvent e) {
    setAggregateSetting(ColumnInfo.MAX);
    popup.setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////

  public void min_radiobutton_actionPerformed(ActionEvent e) {
    setAggregateSetting(ColumnInfo.MIN);
    popup.setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////

  public void sum_radiobutton_actionPerformed(ActionEvent e) {
    setAggregateSetting(ColumnInfo.SUM);
    popup.setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setUdfFunctionSetting(UdfFunctionSetting ufs) {
    // Replaces only the projection function; options is not changed, so it shows in toString only
    // in the PROJECT context.
    project_ufs = ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public UdfFunctionSetting getUdfFunctionSetting() {
    return project_ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setWhereLeftUdfFuncitonSetting(UdfFunctionSetting ufs) {
    // Each of these four setters affects toString output only while options holds the matching
    // context.
    where_left_ufs = ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public UdfFunctionSetting getWhereLeftUdfFunctionSetting() {
    return where_left_ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setWhereRightUdfFuncitonSetting(UdfFunctionSetting ufs) {
    where_right_ufs = ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public UdfFunctionSetting getWhereRightUdfFunctionSetting() {
    return where_right_ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setHavingLeftUdfFuncitonSetting(UdfFunctionSetting ufs) {
    having_left_ufs = ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public UdfFunctionSetting getHavingLeftUdfFunctionSetting() {
    return having_left_ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setHavingRightUdfFuncitonSetting(UdfFunctionSetting ufs) {
    having_right_ufs = ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public UdfFunctionSetting getHavingRightUdfFunctionSetting() {
    return having_right_ufs;
  }

  ////////////////////////////////////////////////////////////////////////////

  public void setOptions(int options) {
    // Values outside 0 to 5 are ignored and the previous context is kept; for example,
    // setOptions(7) after PROJECT leaves PROJECT in place.
    switch (options) {
      case 0:
        this.options = ColumnInfo.NORMAL;
        break;
      case 1:
        this.options = ColumnInfo.PROJECT;
        break;
      case 2:
        this.options = ColumnInfo.LEFT_WHERE;
        break;
      case 3:
        this.options = ColumnInfo.RIGHT_WHERE;
        break;
      case 4:
        this.options = ColumnInfo.LEFT_HAVING;
        break;
      case 5:
        this.options = ColumnInfo.RIGHT_HAVING;
        break;
      default:
        break;
    }
  }
  
  /* Add key of Select item */
  public void setPrefixProjectCol(String s) {
    prefixProjectColStr = s;
  }
  
  public String getPrefixProjectCol() {
    return prefixProjectColStr;
  }

  /**
   *  Implementation Transferable
   */
  @Override
  public boolean isDataFlavorSupported(DataFlavor df) {
    // Only the column flavor is accepted.
    return df.equals(COLUMNINFO_FLAVOR);
  }

  @Override
  public Object getTransferData(DataFlavor df) throws
      UnsupportedFlavorException, IOException {
    if (df.equals(COLUMNINFO_FLAVOR)) {
      // Hands over this node itself, so the receiver works on the same object that was dragged.
      return this;
    } else {
      // Any other flavor is rejected with the standard exception.
      throw new UnsupportedFlavorException(df);
    }
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    // Every caller receives the same static array instance.
    return flavors;
  }
}
