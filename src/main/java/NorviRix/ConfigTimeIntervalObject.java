/*
 * Edits a configuration value made of a day count and an hh:mm:ss time, stored as one string
 * "days-hh:mm:ss". The constructor builds an IntegerRangeField bounded by max and min and keeps
 * the default parts. jbInit then seeds both fields, lays them out with labels and adds focus
 * listeners that fill a blank time with 00:00:00 once a day count is entered. setInitValue and
 * getValue split and join on "-", and save writes getValue under the keyword or deletes the
 * keyword when no day count is set.
 */
package NorviRix;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.TimeDocument;
import zenvedex.textField.IntegerRangeField;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class ConfigTimeIntervalObject extends JPanel implements ConfigComponent {

  /**
   * rangeField and the default strings are assigned before jbInit because jbInit reads all three;
   * if anything here throws, the trace is printed and rangeField may stay null.
   */
  public ConfigTimeIntervalObject(int max, int min, String defaultRangeStr, String defaultTimeStr) {
    try {
        rangeField = new IntegerRangeField(max, min);
        dayStr = defaultRangeStr;
        intervalStr = defaultTimeStr;
        defaultStr = defaultRangeStr + "-" + defaultTimeStr;
        jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public IntegerRangeField rangeField = null;
  public ConfigTimeTextField timeTextField = new ConfigTimeTextField();
  /**
   * Field initializers run in textual order, so timeTextField already exists when time_doc wraps
   * it.
   */
  public TimeDocument time_doc = new TimeDocument(timeTextField);
  JLabel jLabel1 = new JLabel(" days ");
  JLabel jLabel2 = new JLabel(" hh:mm:ss ");

  String dayStr;
  String intervalStr;
  String defaultStr;
  private void jbInit() throws Exception {
    rangeField.setName("RangeField");
    timeTextField.setName("TimeTextField");
    this.rangeField.setInitValue(dayStr);
    this.timeTextField.setInitValue(intervalStr);
    GuiUt.setFieldWidth(timeTextField,60);
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    this.add(rangeField, null);
    this.add(jLabel1, null);
    this.add(timeTextField, null);
    this.add(jLabel2, null);
    this.timeTextField.setDocument(time_doc);
    this.timeTextField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        try{
          String text = timeTextField.getText();
          // A blank time pattern with a day count set becomes 00:00:00; otherwise an empty insert
          // at offset 8, the end of the time pattern, goes through time_doc.
          if(text.equals("  :  :  ") && rangeField.getValue() != null){
            time_doc.insertString(0,"00:00:00",null);
          }
          else{
            time_doc.insertString(8,"",null);
          }
        }
        catch(Exception ble){
            System.out.println((ble.getMessage()));
        }
      }
    });
        rangeField.Value_Field.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent e) {
            try{
              String text = timeTextField.getText();
              // This check tests the raw text of Value_Field rather than getValue, and any
              // exception is dropped without logging.
              if(text.equals("  :  :  ")  && rangeField.Value_Field.getText().length() > 0){
                time_doc.insertString(0,"00:00:00",null);
              }
            }
            catch(Exception ble){
            }
      }
        });
  }

  public void setTimeTextFieldEnabled(boolean value) {
    timeTextField.setEnabled(value);
  }

  public void insertTimeDocString(int offset, String s, AttributeSet a) {
    try {
      time_doc.insertString(offset, s, a);

    }

    catch (BadLocationException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Overrides JPanel.setEnabled but only switches the child fields and labels; super.setEnabled is
   * not called, so the panel's own enabled flag stays as it was.
   */
  public void setEnabled(boolean flag) {
    rangeField.setEnabled(flag);
    timeTextField.setEnabled(flag);
    jLabel1.setEnabled(flag);
    jLabel2.setEnabled(flag);
  }
  public int save(JdmConfig config, String keyword) {
    int rc = 0;

    // In the delete branch the result of procDelete is discarded, so 0 is returned.
    if (this.dayIsNull()) {
      //delete the item
      config.procDelete(keyword, 0);
    }
    else {
      String statusStr = this.getValue();
      //save the item with its value
      rc = config.insertPara(keyword, statusStr, 4096);

    }
    return rc;
  }
  public boolean isChanged() {
    if (this.rangeField.isChanged() == false && this.timeTextField.isChanged() == false) {
      return false;
    }
    return true;
  }

  public boolean dayIsNull() {
    //if null the existing value for this item is deleted on save
    return this.rangeField.getValue() == null;
  }

  /**
   * The value must be a non-null string containing "-". For example, "7-01:30:00" gives day "7"
   * and time "01:30:00"; without a "-", sa[1] is out of bounds. Both parts are also copied into
   * dayStr and intervalStr.
   */
  public void setInitValue(Object value) {
        defaultStr = (String) value;
        String[] sa = this.defaultStr.split("-");
        rangeField.setInitValue(dayStr = sa[0]);
        timeTextField.setInitValue(intervalStr = sa[1]);
  }
  /**
   * Returns null when the range field holds no value. Otherwise it returns the day text, "-" and
   * the first eight characters of the time field, e.g. "3" + "-" + "12:00:00" gives "3-12:00:00",
   * the form setInitValue splits. If reading the time throws BadLocationException, only the day
   * text is returned.
   */
  public String getValue() {
    String content = this.rangeField.getStringValue();
    if (content == null) {
      return null;
    }
    try {
      content = content + "-" + this.timeTextField.getText(0, 8);
    }
    catch (BadLocationException ble) {;

    }
    return content;
  }

  public void setToolTipText(String str1) {
      super.setToolTipText(str1);
      rangeField.setToolTipText(str1);
      timeTextField.setToolTipText(str1);
      
  }

}
