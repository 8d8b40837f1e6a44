package dalravia.tableCell;

import zenvedex.text.TextField;

/**
 * Text field for the default value cell of a column definition; the value is the text as typed.
 */
public class ColumnTextField extends TextField {
	private static final long serialVersionUID = 1L;

	/**
	 * The text as typed, not trimmed.
	 */
	public String getValue() {
		return getText();
	}
}
