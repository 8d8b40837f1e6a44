package NorviRix.AllSectionInfo.statistics;

import NorviRix.AllSectionInfo.autoindex.AutoIndexPanel;

import zenvedex.resource.HelpResourceBundle;

import java.awt.event.ActionEvent;

/**
 * The statistics server: whether it updates the statistics by itself (stsvr, on when not set),
 * from when (ststm, "yyyy/mm/dd hh:mm:ss") and how often (ststv, "days-hh:mm:ss").
 */
public class StatisticsPanel extends AutoIndexPanel {
  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public StatisticsPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    // The keywords go in as switch, start time, interval. "1" goes with the class comment that
    // stsvr counts as on when not set.
    super(helpres, helpId, new String[] {"stsvr", "ststm", "ststv"},
        "Update_statistics_automatically", "1");
  }

  /** the start time and interval can be set only while the server is on */
  public void stsvrCheckBoxActionPerformed(ActionEvent e) {
    // The enabling of the time and interval is left to AutoIndexPanel's handler.
    idxsvrCheckBoxActionPerformed(e);
  }
}
