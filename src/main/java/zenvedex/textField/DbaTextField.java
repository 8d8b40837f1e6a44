/*
 * Common getter through which callers read the typed value of each implementing field.
 */
package zenvedex.textField;

public interface DbaTextField {
	public Object getValue();
}
