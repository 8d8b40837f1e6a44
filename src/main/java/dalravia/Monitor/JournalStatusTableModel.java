package dalravia.Monitor;

import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * The connections that hold locks and have written journal blocks, in the column order of the
 * journal user panel's query.
 */
@SuppressWarnings("serial")
public class JournalStatusTableModel extends DbaTableModel {
  private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());

  public JournalStatusTableModel() {
    // Order must stay as the query returns it: createBlockHJPCML reads user, connection id,
    // journal file and journal block from positions 0 to 3 of a journal user row.
    super(new String[] {res.getString("User_Name"), res.getString("Connection_ID"),
                        res.getString("1st_Written_Journal"), res.getString("1st_Written_Journal1"),
                        res.getString("Time_of_Current_SQL"), res.getString("Journal_Blocks"),
                        res.getString("Current_SQL_Command")});
  }

  public void addValue(Object[] values) {
    addValue(new DBARowInfo(values));
  }
}
