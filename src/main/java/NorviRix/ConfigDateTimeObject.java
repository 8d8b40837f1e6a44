/*
 * Combines a date field and a time field into one configuration editor whose value is the text
 * "yyyy/mm/dd hh:mm:ss". A DateDocument and a TimeDocument, built in the constructor, control what
 * can be typed in each field. jbInit then lays out the fields with format labels and adds focus
 * listeners that fill a blank time with 00:00:00 once a date is present. setInitValue splits a
 * stored string into the two fields, isChanged reports a change in either field, and save writes
 * the combined text under a key or deletes the key when the date is empty or invalid.
 */
package NorviRix;

import zenvedex.DateDocument;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.TimeDocument;
import zenvedex.textField.DateTimeField;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigDateTimeObject extends JPanel implements ConfigComponent {
  /**
   * Java runs the field initializers before this body, so dateTextField and timeTextField already
   * exist when the documents wrap them, even though they are declared further down.
   */
  public ConfigDateTimeObject() {
    date_doc = new DateDocument(dateTextField);
    time_doc = new TimeDocument(timeTextField);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same as the no-argument form, but the documents also receive maximum, minimum and default
   * strings for the date and for the time.
   */
  public ConfigDateTimeObject(String strMaxDate, String strMinDate, String strDefaultDate,
                              String strMaxTime, String strMinTime, String strDefaultTime) {
    date_doc = new DateDocument(dateTextField, strMaxDate, strMinDate, strDefaultDate);
    time_doc = new TimeDocument(timeTextField, strMaxTime, strMinTime, strDefaultTime);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ConfigDateTextField dateTextField = new ConfigDateTextField();
  public ConfigTimeTextField timeTextField = new ConfigTimeTextField();

  private String initStr = null;

  /**
   * Returns null while the date is null, so a missing date never yields a half value; otherwise
   * joins the date and the time with a single space.
   */
  public String getDateTimeText() {
    if (dateTextField.getDateText() == null) {
      return null;
    }
    return dateTextField.getDateText() + " " +
        timeTextField.getTimeText();
  }

  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  DateDocument date_doc = null;
  TimeDocument time_doc = null;

  private void jbInit() throws Exception {
    dateTextField.setName("DateTextField");
    timeTextField.setName("TimeTextField");
    GuiUt.setFieldWidth(dateTextField,80);
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    jLabel1.setText(" yyyy/mm/dd ");
    GuiUt.setFieldWidth(timeTextField,60);

    jLabel2.setText(" hh:mm:ss ");
    this.add(dateTextField, null);
    this.add(jLabel1, null);
    this.add(timeTextField, null);
    this.add(jLabel2, null);
        // From here on the text of each field is held in date_doc or time_doc, which the focus
        // listeners below edit directly.
        dateTextField.setDocument(date_doc);
        timeTextField.setDocument(time_doc);
    timeTextField.addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        try{
          String text = timeTextField.getText();
          // "  :  :  " and "    /  /  " are the blank time and date patterns; a blank time next to
          // a non-blank date becomes 00:00:00. In every other case an empty insert at offset 8,
          // the end of the eight-character time pattern, goes through time_doc.
          if(text.equals("  :  :  ") && !dateTextField.getText().equals("    /  /  ")){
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
    dateTextField.addFocusListener(new FocusAdapter() {

          public void focusLost(FocusEvent e) {
            try{
              // An empty insert at offset 10, the length of the date pattern, runs the date
              // document's insert handling without adding text, before the blank-time check below.
              date_doc.insertString(10,"",null);
              String text = timeTextField.getText();
              if(text.equals("  :  :  ")&& !dateTextField.getText().equals("    /  /  ")){
                time_doc.insertString(0,"00:00:00",null);
              }
            }
            catch(Exception ble){
                System.out.println((ble.getMessage()));
            }
          }
        });
  }

  /**
   * Expects a string that DateTimeField.parseSpaceString splits into a date part and a time part,
   * taken as elements 0 and 1; null clears both fields.
   */
  public void setInitValue(Object value) {
        if(value != null) {
            initStr = (String) value;
            String[] sA = DateTimeField.parseSpaceString(initStr);
            dateTextField.setInitValue(sA[0]);
            timeTextField.setInitValue(sA[1]);
        }
        else {
            dateTextField.setInitValue(null);
            timeTextField.setInitValue(null);
        }

  }

  public boolean isChanged() {


    // True as soon as at least one of the two fields reports a change.
    if (dateTextField.isChanged() == false && timeTextField.isChanged() == false) {
      return false;
    }
    return true;
  }

  public void setComponentEnabled(boolean flag) {
    dateTextField.setEnabled(flag);
    timeTextField.setEnabled(flag);
    jLabel1.setEnabled(flag);
    jLabel2.setEnabled(flag);
  }






  /**
   * Returns -1 without touching config when the date text is null; otherwise returns the result
   * code of the delete call or the insert call.
   */
  public int save(JdmConfig config, String keyValue) {
    int rc = 0;

    String dt = dateTextField.getDateText();
    if (dt == null) { //don't need to parse
      return -1;
    }
    //make a full time. add default hh:mm:ss. It can be any time because it just want to check "yyyy/mm/dd"
    String dt_time = dt + " 00:00:00";


    // An empty date, or one that fails DateTimeField.isDate once the filler time is appended,
    // removes the key instead of saving a partial value.
    if (dt.equals(ConfigDateTextField.emptydate) ||
        DateTimeField.isDate(dt_time) == false) {
      rc = config.procDelete(keyValue, 0);
    }

    else {
      rc = config.insertPara(keyValue, this.getDateTimeText(), 51200);
      // After the insert, each field's initStr is set to the text just written.
      dateTextField.initStr = dateTextField.getDateText();
      timeTextField.initStr = timeTextField.getTimeText();
    }

    return rc;
  }

  /**
   * Puts the same tooltip on the panel and on both fields, so hovering over any part shows it.
   */
  public void setToolTipText(String str1) {
    super.setToolTipText(str1);
    dateTextField.setToolTipText(str1);
    timeTextField.setToolTipText(str1);
  }

}
