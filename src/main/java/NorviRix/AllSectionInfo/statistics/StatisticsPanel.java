package NorviRix.AllSectionInfo.statistics;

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
 * The statistics server: whether it updates the statistics by itself (stsvr, on when not set),
 * from when (ststm, "yyyy/mm/dd hh:mm:ss") and how often (ststv, "days-hh:mm:ss").
 */
public class StatisticsPanel extends DbaPanel {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private JCheckBox stsvrCheckBox = new JCheckBox();
  private JLabel ststmLabel = new JLabel();
  private JLabel ststvLabel = new JLabel();
  private ConfigDateTimeObject ststmObject = new ConfigDateTimeObject();
  private ConfigTimeIntervalObject ststvObject = new ConfigTimeIntervalObject(365, 0, null, null);

  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public StatisticsPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    super(helpres, helpId);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    stsvrCheckBox.setName("StsvrCheckBox");
    ststmObject.setName("StstmObject");
    ststvObject.setName("StstvObject");
    stsvrCheckBox.setText(res.getString("Update_statistics_automatically"));
    ststmLabel.setText(res.getString("Start_time"));
    ststvLabel.setText(res.getString("Interval"));
    stsvrCheckBox.addActionListener(new ReflectionAction(this, "stsvrCheckBoxActionPerformed"));
    JPanel grid = new JPanel(new GridLayout(3, 2, 5, 5));
    grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    grid.add(stsvrCheckBox);
    grid.add(new JLabel());
    grid.add(ststmLabel);
    grid.add(ststmObject);
    grid.add(ststvLabel);
    grid.add(ststvObject);
    this.setLayout(new BorderLayout());
    this.add(grid, BorderLayout.NORTH);
  }

  /** adds the items of the panel to v */
  public void addComponents(Vector v) {
    v.add(new ConfigItem("stsvr", stsvrCheckBox, "1"));
    v.add(new ConfigItem("ststm", ststmObject));
    v.add(new ConfigItem("ststv", ststvObject, "1-00:00:00"));
  }

  /** the start time and interval can be set only while the server is on */
  public void stsvrCheckBoxActionPerformed(ActionEvent e) {
    boolean on = stsvrCheckBox.isEnabled() && stsvrCheckBox.isSelected();
    ststmLabel.setEnabled(on);
    ststmObject.setComponentEnabled(on);
    ststvLabel.setEnabled(on);
    ststvObject.setEnabled(on);
  }

  public void setAllEnabled(boolean flag) {
    stsvrCheckBox.setEnabled(flag);
    stsvrCheckBoxActionPerformed(null);
  }
}
