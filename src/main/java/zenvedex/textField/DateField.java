package zenvedex.textField;

import zenvedex.DateDocument;
import zenvedex.text.TextField;

import javax.swing.text.Document;

/**
 * Date field "yyyy/mm/dd" on a DateDocument: it shows emptydate until a date is typed.
 */
public class DateField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 4338826357104545117L;

	/** The text of the field when no date is typed. */
	public static final String emptydate = DateDocument.MASK;

	public DateField() {
		super();
	}

	protected Document createDefaultModel() {
		return new DateDocument(this);
	}

	public String getDateText() {
		return getText();
	}

	/**
	 * Empty means the text is exactly the mask; a partly typed date is not empty.
	 */
	public boolean isEmpty() {
		return emptydate.equals(getText());
	}

	/**
	 * The value is the text as shown, with the mask in it when no date is typed.
	 */
	public Object getValue() {
		return getDateText();
	}
}
