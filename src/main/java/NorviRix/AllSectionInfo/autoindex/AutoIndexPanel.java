package NorviRix.AllSectionInfo.autoindex;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;

import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The auto index server: whether it builds the indexes that queries need by itself (idxsvr, off
 * when not set), from when (idxtm, "yyyy/mm/dd hh:mm:ss") and how often (idxtv, "days-hh:mm:ss").
 * The statistics server's panel is this one under its own keywords.
 */
public class AutoIndexPanel extends DbaPanel {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private String[] keywords;
  private String serverDefault;
  private JCheckBox svrCheckBox = new JCheckBox();
  private JLabel tmLabel = new JLabel();
  private JLabel tvLabel = new JLabel();
  private ConfigDateTimeObject tmObject = new ConfigDateTimeObject();
  private ConfigTimeIntervalObject tvObject = new ConfigTimeIntervalObject(365, 0, null, null);

  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public AutoIndexPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    // Switch, start time and interval, in that order. With no server default an unset switch shows
    // as off.
    this(helpres, helpId, new String[] {"idxsvr", "idxtm", "idxtv"},
        "Build_auto_index_automatically", null);
  }

  /**
   * A server set by the keywords of its switch (serverDefault when not set), start time and
   * interval; textKey names the check box's text.
   */
  protected AutoIndexPanel(HelpResourceBundle helpres, String helpId, String[] keywords,
                           String textKey, String serverDefault) {
    super(helpres, helpId);
    // Exactly this order is used by index 0 to 2 in jbInit and addComponents.
    this.keywords = keywords;
    this.serverDefault = serverDefault;
    // A failure while building is only printed and leaves the panel partly built.
    try {
      jbInit(textKey);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit(String textKey) throws Exception {
    // "idxsvr" gives "IdxsvrCheckBox"; each keyword must not be empty.
    svrCheckBox.setName(capitalize(keywords[0]) + "CheckBox");
    tmObject.setName(capitalize(keywords[1]) + "Object");
    tvObject.setName(capitalize(keywords[2]) + "Object");
    svrCheckBox.setText(res.getString(textKey));
    tmLabel.setText(res.getString("Start_time"));
    tvLabel.setText(res.getString("Interval"));
    // ReflectionAction calls the method by this name, so the statistics panel uses the same
    // handler.
    svrCheckBox.addActionListener(new ReflectionAction(this, "idxsvrCheckBoxActionPerformed"));
    // Three rows of two: the check box beside an empty cell, then a label beside each field.
    JPanel grid = new JPanel(new GridLayout(3, 2, 5, 5));
    grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    grid.add(svrCheckBox);
    grid.add(new JLabel());
    grid.add(tmLabel);
    grid.add(tmObject);
    grid.add(tvLabel);
    grid.add(tvObject);
    this.setLayout(new BorderLayout());
    this.add(grid, BorderLayout.NORTH);
  }

  /** adds the items of the panel to v */
  public void addComponents(Vector v) {
    v.add(new ConfigItem(keywords[0], svrCheckBox, serverDefault));
    v.add(new ConfigItem(keywords[1], tmObject));
    // An unset interval shows as one day.
    v.add(new ConfigItem(keywords[2], tvObject, "1-00:00:00"));
  }

  private static String capitalize(String keyword) {
    return Character.toUpperCase(keyword.charAt(0)) + keyword.substring(1);
  }

  /** the start time and interval can be set only while the server is on */
  public void idxsvrCheckBoxActionPerformed(ActionEvent e) {
    // A disabled check box disables the fields whatever its state.
    boolean on = svrCheckBox.isEnabled() && svrCheckBox.isSelected();
    tmLabel.setEnabled(on);
    tmObject.setComponentEnabled(on);
    tvLabel.setEnabled(on);
    tvObject.setEnabled(on);
  }

  /**
   * Only the check box is switched here; the fields follow it through the handler.
   */
  public void setAllEnabled(boolean flag) {
    svrCheckBox.setEnabled(flag);
    idxsvrCheckBoxActionPerformed(null);
  }
}
