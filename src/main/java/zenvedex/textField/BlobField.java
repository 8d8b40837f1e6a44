package zenvedex.textField;

import zenvedex.text.TextField;

/**
 * Text field for a long (BLOB) value: it holds the name of the file whose content is the value.
 */
public class BlobField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -2101389036318335549L;

	public BlobField() {
		super();
	}

	public Object getValue() {
		return getText();
	}
}
