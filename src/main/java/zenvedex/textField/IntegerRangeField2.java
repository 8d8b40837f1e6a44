package zenvedex.textField;

/**
 * IntegerRangeField given as (min, max) with the field's text at hand.
 */
public class IntegerRangeField2 extends IntegerRangeField {

	private static final long serialVersionUID = -6418000405718958271L;

	/**
	 * @param positive no negative number can be typed
	 */
	public IntegerRangeField2(int min, int max, boolean positive) {
		// Passed as max, then min, the reverse of this constructor's order.
		super(true, max, min, null, DATA_TYPE_NORMAL, positive);
	}

	public String getText() {
		return Value_Field.getText();
	}

	public void setText(String text) {
		Value_Field.setText(text);
	}
}
