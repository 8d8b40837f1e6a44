package NorviRix;

import zenvedex.textField.DateField;

import javax.swing.text.BadLocationException;

/**
 * Date field "yyyy/mm/dd" that remembers the value it was given, to tell whether it was changed.
 */
public class ConfigDateTextField extends DateField {
  /** the value given by setInitValue; null when there was none */
  public String initStr = null;

  public void setInitValue(String value) {
    // an empty value is no value
    initStr = (value == null || value.trim().length() == 0) ? null : value;
    setText(initStr == null ? "" : initStr);
  }

  /** the "yyyy/mm/dd" text, blanks where no digit is typed */
  public String getDateText() {
    try {
      // Only the first emptydate.length() characters are read, which is the length of the
      // "yyyy/mm/dd" mask.
      return getText(0, emptydate.length());
    }
    catch (BadLocationException e) {
      return null;
    }
  }

  public boolean isChanged() {
    String s = getDateText();
    if (initStr == null)
      return s != null && !s.equals(emptydate);
    // With an initial value, a failed read (null) counts as changed.
    return !initStr.equals(s);
  }
}
