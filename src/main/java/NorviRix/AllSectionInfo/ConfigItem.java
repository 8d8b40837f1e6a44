package NorviRix.AllSectionInfo;

import NorviRix.ConfigComponent;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;

import zenvedex.JdmConfig;
import zenvedex.textField.IntegerRangeField;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * One keyword of a section and the component that edits it: a check box ("1" or "0"), an
 * IntegerRangeField, a combo box, a text field, or a ConfigComponent (date and time, time
 * interval). The keyword is kept without its prefix ("bmode"), as the server's system options
 * name it; saveChange writes it to dmconfig.ini under prefix + keyword ("DB_BMODE").
 */
public class ConfigItem {
  private String keyword;
  private JComponent component;
  private String defaultValue;
  private String value = null;
  /** the value the component showed after initComponent */
  private String initStr = null;

  public ConfigItem(String keyword, JComponent component) {
    this(keyword, component, null);
  }

  /**
   * @param defaultValue the value shown when the keyword has none
   */
  public ConfigItem(String keyword, JComponent component, String defaultValue) {
    this.keyword = keyword;
    this.component = component;
    this.defaultValue = defaultValue;
  }

  public String getKeyword() {
    return keyword;
  }

  /** the value read, from the server or the file; null when there is none */
  public void setValue(String value) {
    // Trimmed here; a blank value is treated as none by initComponent.
    this.value = (value == null) ? null : value.trim();
  }

  /** shows the value set by setValue (or the default value) in the component */
  public void initComponent() {
    // An empty or missing value falls back to the default, which may itself be null.
    String v = (value == null || value.length() == 0) ? defaultValue : value;
    if (component instanceof ConfigComponent) {
      // an interval with no value keeps the one it was built with
      if (v != null || !(component instanceof ConfigTimeIntervalObject))
        ((ConfigComponent) component).setInitValue(v);
    }
    else if (component instanceof AbstractButton) {
      ((AbstractButton) component).setSelected("1".equals(v));
    }
    else if (component instanceof IntegerRangeField) {
      ((IntegerRangeField) component).setInitValue(v);
    }
    else if (component instanceof JComboBox) {
      // With no value the combo keeps its selection; a value not among the items leaves the
      // selection unchanged as well.
      if (v != null)
        ((JComboBox) component).setSelectedItem(v);
    }
    else if (component instanceof JTextComponent) {
      ((JTextComponent) component).setText(v == null ? "" : v);
    }
    // The baseline is what the component shows, so a shown default counts as unchanged.
    initStr = getStringValue();
  }

  /** the value the component shows; null when it is empty */
  public String getStringValue() {
    String s = null;
    if (component instanceof ConfigTimeIntervalObject) {
      s = ((ConfigTimeIntervalObject) component).getValue();
    }
    else if (component instanceof ConfigDateTimeObject) {
      s = ((ConfigDateTimeObject) component).getDateTimeText();
    }
    else if (component instanceof AbstractButton) {
      s = ((AbstractButton) component).isSelected() ? "1" : "0";
    }
    else if (component instanceof IntegerRangeField) {
      s = ((IntegerRangeField) component).getStringValue();
    }
    else if (component instanceof JComboBox) {
      Object o = ((JComboBox) component).getSelectedItem();
      s = (o == null) ? null : o.toString();
    }
    else if (component instanceof JTextComponent) {
      s = ((JTextComponent) component).getText();
    }
    // Blank counts as no value, so a cleared field saves as a removed keyword.
    if (s != null && s.trim().length() == 0)
      return null;
    return s == null ? null : s.trim();
  }

  public boolean isChanged() {
    // These components track their own changes.
    if (component instanceof ConfigComponent)
      return ((ConfigComponent) component).isChanged();
    String s = getStringValue();
    // Both empty means unchanged.
    return (s == null) ? initStr != null : !s.equals(initStr);
  }

  /**
   * writes the value shown under prefix + keyword in the section open in dmconfig; an empty
   * value removes the keyword
   * @return the return code of JdmConfig
   */
  public int saveChange(JdmConfig dmconfig, String prefix) {
    // Prefix "DB_" and keyword "bmode" give "DB_BMODE".
    String key = (prefix + keyword).toUpperCase();
    int rc;
    if (component instanceof ConfigComponent) {
      rc = ((ConfigComponent) component).save(dmconfig, key);
    }
    else {
      String s = getStringValue();
      if (s == null)
        rc = dmconfig.procDelete(key, 0);
      else
        rc = dmconfig.insertPara(key, s, 4096);
    }
    // Only a successful write becomes the new baseline, so after a failure the item still counts
    // as changed.
    if (rc == 0) {
      value = getStringValue();
      initStr = value;
    }
    return rc;
  }
}
