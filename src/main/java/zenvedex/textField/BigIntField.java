package zenvedex.textField;

/**
 * Text field for a BIGINT value: as IntegerField, within the range of a long; the value is a
 * Long.
 */
public class BigIntField extends IntegerField {

	private static final long serialVersionUID = 2710350005963412291L;

	public BigIntField() {
		super(Long.MIN_VALUE, Long.MAX_VALUE, 0, 0);
	}

	protected BigIntField(long min, long max) {
		super(min, max, 0, 0);
	}

	public Object getValue() {
		// Parsed again from the text on each call.
		return parse(getText());
	}
}
