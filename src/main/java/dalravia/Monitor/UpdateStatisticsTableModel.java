package dalravia.Monitor;

import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * The sessions running UPDATE STATISTICS: the connection, then the five progress values of the
 * whole run, of the current table and of the current index.
 */
@SuppressWarnings("serial")
public class UpdateStatisticsTableModel extends DbaTableModel {
  /**
   * Read once when the class loads, so the column names keep the locale current at that time.
   */
  private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());

  public UpdateStatisticsTableModel() {
    super(getNames());
  }

  /**
   * Each group's values are shown from the fifth to the first, as the panel fills them.
   */
  private static String[] getNames() {
    String[] groups = {res.getString("UPD_STAT_TOTAL"), res.getString("UPD_STAT_TABLE"),
                       res.getString("UPD_STAT_INDEX")};
    // Sixteen columns: the connection, then three groups of five. Column 1 + g * 5 + i is numbered
    // 5 - i; e.g. g = 1, i = 0 gives column 6, the table group's "5".
    String[] names = new String[16];
    names[0] = res.getString("Connection_ID");
    for (int g = 0; g < groups.length; g++) {
      for (int i = 0; i < 5; i++)
        names[1 + g * 5 + i] = groups[g] + " " + (5 - i);
    }
    return names;
  }

  public void addValue(Object[] values) {
    addValue(new DBARowInfo(values));
  }
}
