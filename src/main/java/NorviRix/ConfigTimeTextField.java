package NorviRix;

import zenvedex.TimeDocument;
import zenvedex.textField.TimeField;

import javax.swing.text.BadLocationException;

/**
 * Time field "hh:mm:ss" that remembers the value it was given, to tell whether it was changed.
 */
public class ConfigTimeTextField extends TimeField {
  /** The text of the field when no time is typed. */
  public static final String emptytime = TimeDocument.MASK;

  /** the value given by setInitValue; null when there was none */
  public String initStr = null;

  public void setInitValue(String value) {
    // an empty value is no value
    initStr = (value == null || value.trim().length() == 0) ? null : value;
    setText(initStr == null ? "" : initStr);
  }

  /** the "hh:mm:ss" text, blanks where no digit is typed */
  public String getTimeText() {
    try {
      return getText(0, TimeDocument.MASK.length());
    }
    catch (BadLocationException e) {
      return null;
    }
  }

  public boolean isEmpty() {
    // This compares the whole text, while getTimeText reads only the mask's length.
    return emptytime.equals(getText());
  }

  public boolean isChanged() {
    String s = getTimeText();
    if (initStr == null)
      return s != null && !isEmpty();
    // With an initial value, a failed read (null) counts as changed.
    return !initStr.equals(s);
  }
}
