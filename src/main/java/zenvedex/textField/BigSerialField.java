package zenvedex.textField;

/**
 * Text field for a BIGSERIAL value: a Long that is not negative.
 */
public class BigSerialField extends BigIntField {

	private static final long serialVersionUID = -1130496006834525312L;

	public BigSerialField() {
		// Zero is allowed as the lowest value.
		super(0, Long.MAX_VALUE);
	}
}
