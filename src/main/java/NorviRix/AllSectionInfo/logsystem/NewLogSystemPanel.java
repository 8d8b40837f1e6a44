package NorviRix.AllSectionInfo.logsystem;

import NorviRix.AllSectionInfo.ConfigItem;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * The server's log: whether the server writes its messages to its log file (svlog, off when not
 * set).
 */
public class NewLogSystemPanel extends DbaPanel {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private JCheckBox svlogCheckBox = new JCheckBox();

  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public NewLogSystemPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    super(helpres, helpId);
    svlogCheckBox.setName("SvlogCheckBox");
    svlogCheckBox.setText(res.getString("Save_server_log_to_file"));
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.add(svlogCheckBox, BorderLayout.NORTH);
  }

  /** adds the items of the panel to v */
  public void addComponents(Vector v) {
    // The key is the keyword as it is written in the section. The box's state is read and saved
    // through this item.
    v.add(new ConfigItem("svlog", svlogCheckBox));
  }

  /**
   * Disabling the panel does not disable its children in Swing, so the check box is greyed here as
   * well.
   */
  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    svlogCheckBox.setEnabled(flag);
  }
}
