/*
 * The function and the argument flag are fixed at construction; after that, each argument slot has
 * its own getter and setter pair. Slots are kept apart by kind: plain int, plain string, combo
 * string, combo int, combo double and operand object.
 */
package dalravia.Qbe;

/**
 * A function as applied to one column in one clause of the query: the chosen function and the
 * argument values entered for it. ColumnInfo.getUdfStr builds the SQL text from it. A string
 * argument left unset is null; a number left unset is 0; an operand object is a ColumnInfo chosen
 * instead of a typed value, or null.
 */
public class UdfFunctionSetting {
  /**
   * Package-private, like hasArgument and the three plain string fields, so code in this package
   * can reach them without the getters.
   */
  UdfFunctionInfo ufi = null;
  boolean hasArgument = false;

  private int firstIntArg = 0;
  private int secondIntArg = 0;
  private int thirdIntArg = 0;

  String firstStrArg = null;
  String secondStrArg = null;
  String thirdStrArg = null;

  private String firstComboStrArg = null;
  private String secondComboStrArg = null;
  private String thirdComboStrArg = null;

  private int firstComboIntArg = 0;
  private int secondComboIntArg = 0;
  private int thirdComboIntArg = 0;

  /**
   * There are only two double slots, against three of every other kind; no third double exists.
   */
  private double firstComboDoubleArg = 0;
  private double secondComboDoubleArg = 0;

  /**
   * Typed as Object, so the setters take any value; nothing here checks that a value is a
   * ColumnInfo or null.
   */
  private Object firstObj = null;
  private Object secondObj = null;
  private Object thirdObj = null;

  /**
   * Neither argument is checked, and the function cannot be replaced later because it has no
   * setter.
   */
  public UdfFunctionSetting(UdfFunctionInfo ufi, boolean hasArgument) {
    this.ufi = ufi;
    this.hasArgument = hasArgument;
  }

  /**
   * Reads the name from the function given to the constructor, so a null function makes this throw
   * NullPointerException.
   */
  public String getUdfName() {
    return ufi.name;
  }

  public int getFirstIntArg() {
    return firstIntArg;
  }

  /**
   * Setters store the value as given, with no range check, so a negative or zero value passes
   * through unchanged.
   */
  public void setFirstIntArg(int i) {
    firstIntArg = i;
  }

  public int getSecondIntArg() {
    return secondIntArg;
  }

  public void setSecondIntArg(int i) {
    secondIntArg = i;
  }

  public int getThirdIntArg() {
    return thirdIntArg;
  }

  public void setThirdIntArg(int i) {
    thirdIntArg = i;
  }

  public String getFirstStrArg() {
    return firstStrArg;
  }

  /**
   * Setting null makes the slot read as unset again.
   */
  public void setFirstStrArg(String s) {
    firstStrArg = s;
  }

  public String getSecondStrArg() {
    return secondStrArg;
  }

  public void setSecondStrArg(String s) {
    secondStrArg = s;
  }

  public String getThirdStrArg() {
    return thirdStrArg;
  }

  public void setThirdStrArg(String s) {
    thirdStrArg = s;
  }

  public String getFirstComboStrArg() {
    return firstComboStrArg;
  }

  public void setFirstComboStrArg(String s) {
    firstComboStrArg = s;
  }

  public String getSecondComboStrArg() {
    return secondComboStrArg;
  }

  public void setSecondComboStrArg(String s) {
    secondComboStrArg = s;
  }

  public String getThirdComboStrArg() {
    return thirdComboStrArg;
  }

  public void setThirdComboStrArg(String s) {
    thirdComboStrArg = s;
  }

  public int getFirstComboIntArg() {
    return firstComboIntArg;
  }

  public void setFirstComboIntArg(int i) {
    firstComboIntArg = i;
  }

  public int getSecondComboIntArg() {
    return secondComboIntArg;
  }

  public void setSecondComboIntArg(int i) {
    secondComboIntArg = i;
  }

  public int getThirdComboIntArg() {
    return thirdComboIntArg;
  }

  public void setThirdComboIntArg(int i) {
    thirdComboIntArg = i;
  }

  public double getFirstComboDoubleArg() {
    return firstComboDoubleArg;
  }

  /**
   * The double slots start at 0.0, so a getter cannot tell an unset value from a zero that was set
   * on purpose.
   */
  public void setFirstComboDoubleArg(double d) {
    firstComboDoubleArg = d;
  }

  public double getSecondComboDoubleArg() {
    return secondComboDoubleArg;
  }

  public void setSecondComboDoubleArg(double d) {
    secondComboDoubleArg = d;
  }

  public Object getFirstObj() {
    return firstObj;
  }

  public void setFirstObj(Object o) {
    firstObj = o;
  }

  public Object getSecondObj() {
    return secondObj;
  }

  public void setSecondObj(Object o) {
    secondObj = o;
  }

  public Object getThirdObj() {
    return thirdObj;
  }

  public void setThirdObj(Object o) {
    thirdObj = o;
  }
}
