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
 */
public class AutoIndexPanel extends DbaPanel {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private JCheckBox idxsvrCheckBox = new JCheckBox();
  private JLabel idxtmLabel = new JLabel();
  private JLabel idxtvLabel = new JLabel();
  private ConfigDateTimeObject idxtmObject = new ConfigDateTimeObject();
  private ConfigTimeIntervalObject idxtvObject = new ConfigTimeIntervalObject(365, 0, null, null);

  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public AutoIndexPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    super(helpres, helpId);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    idxsvrCheckBox.setName("IdxsvrCheckBox");
    idxtmObject.setName("IdxtmObject");
    idxtvObject.setName("IdxtvObject");
    idxsvrCheckBox.setText(res.getString("Build_auto_index_automatically"));
    idxtmLabel.setText(res.getString("Start_time"));
    idxtvLabel.setText(res.getString("Interval"));
    idxsvrCheckBox.addActionListener(new ReflectionAction(this, "idxsvrCheckBoxActionPerformed"));
    JPanel grid = new JPanel(new GridLayout(3, 2, 5, 5));
    grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    grid.add(idxsvrCheckBox);
    grid.add(new JLabel());
    grid.add(idxtmLabel);
    grid.add(idxtmObject);
    grid.add(idxtvLabel);
    grid.add(idxtvObject);
    this.setLayout(new BorderLayout());
    this.add(grid, BorderLayout.NORTH);
  }

  /** adds the items of the panel to v */
  public void addComponents(Vector v) {
    v.add(new ConfigItem("idxsvr", idxsvrCheckBox));
    v.add(new ConfigItem("idxtm", idxtmObject));
    v.add(new ConfigItem("idxtv", idxtvObject, "1-00:00:00"));
  }

  /** the start time and interval can be set only while the server is on */
  public void idxsvrCheckBoxActionPerformed(ActionEvent e) {
    boolean on = idxsvrCheckBox.isEnabled() && idxsvrCheckBox.isSelected();
    idxtmLabel.setEnabled(on);
    idxtmObject.setComponentEnabled(on);
    idxtvLabel.setEnabled(on);
    idxtvObject.setEnabled(on);
  }

  public void setAllEnabled(boolean flag) {
    idxsvrCheckBox.setEnabled(flag);
    idxsvrCheckBoxActionPerformed(null);
  }
}
