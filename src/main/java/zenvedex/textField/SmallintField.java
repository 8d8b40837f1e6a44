package zenvedex.textField;

/**
 * Text field for a SMALLINT value: as IntegerField, within the range of a short; the value is a
 * Short.
 */
public class SmallintField extends IntegerField {

	private static final long serialVersionUID = -4439006860617883375L;

	public SmallintField() {
		this(false);
	}

	public SmallintField(boolean positive) {
		// No digit limit is needed, since the range already keeps the text to five digits and a
		// sign.
		super(positive ? 0 : Short.MIN_VALUE, Short.MAX_VALUE, 0, 0);
	}

	public Object getValue() {
		Long v = parse(getText());
		// The range keeps v within a short, so shortValue keeps the number.
		return v == null ? null : Short.valueOf(v.shortValue());
	}
}
