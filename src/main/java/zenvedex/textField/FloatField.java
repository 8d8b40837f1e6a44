package zenvedex.textField;

import zenvedex.text.TextField;

import javax.swing.text.Document;

/**
 * Text field for a FLOAT (REAL) value: it takes only a floating point number. The value is a
 * Float, null when the text is no finished number or is out of the float range.
 */
public class FloatField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 1672837393622401283L;

	public FloatField(int columns) {
		super();
		setColumns(columns);
	}

	public Object getValue() {
		try {
			Float f = Float.valueOf(getText().trim());
			// Float.valueOf turns a value above the float range, such as "1e39", into infinity,
			// which gives null. Tiny values become 0 and are kept.
			return f.isInfinite() ? null : f;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected Document createDefaultModel() {
		return new DoubleField.NumberDocument();
	}
}
