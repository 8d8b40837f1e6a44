package zenvedex.textField;

import zenvedex.TimeDocument;
import zenvedex.text.TextField;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.swing.text.Document;

/**
 * Time field "hh:mm:ss" on a TimeDocument.
 */
public class TimeField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -3957290150637325862L;

	public TimeField() {
		super();
	}

	protected Document createDefaultModel() {
		return new TimeDocument(this);
	}

	/** Sets the field to the present time plus the given number of minutes. */
	public void setTimeToNow(int minutes) {
		// Wraps at midnight: 23:50 plus 20 minutes gives 00:10:00, and a negative count goes back.
		// The clock is always 24-hour.
		setText(LocalTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
	}

	public Object getValue() {
		return getText();
	}
}
