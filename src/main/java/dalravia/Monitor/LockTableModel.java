package dalravia.Monitor;

import dalravia.tableModel.DbaTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

/**
 * The locks held or waited for, one LockRowInfo a row; the rows of the last refresh are kept to
 * tell which cells changed.
 */
@SuppressWarnings("serial")
public class LockTableModel extends DbaTableModel implements MonitorTableModel {
  private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());
  private Vector old_data = new Vector();

  public LockTableModel() {
    super(new String[] {res.getString("Object_Name"), res.getString("Lock_Granularity"),
                        res.getString("Object_ID"), res.getString("User_Name"),
                        res.getString("Connection_ID"), res.getString("Lock_Mode"),
                        res.getString("Waiting_Mode"), res.getString("Lock_Status")});
  }

  private Object[] getRow(int row) {
    // Nine cells: the eight shown plus the hidden OID, which the match needs.
    Object[] values = new Object[LockRowInfo.OID + 1];
    for (int col = 0; col < values.length; col++)
      values[col] = getValueAt(row, col);
    return values;
  }

  /**
   * Keeps the current rows as those of the last refresh before clearing.
   */
  @Override
  public void removeAll() {
    // Taken before super.removeAll empties the rows; until a refresh has kept rows, every cell
    // counts as changed.
    old_data.removeAllElements();
    for (int row = 0; row < getRowCount(); row++)
      old_data.add(getRow(row));
    super.removeAll();
  }

  /**
   * A lock is the same row when its object, granularity and connection are.
   */
  public boolean isUpdated(int row, int col) {
    Object[] values = getRow(row);
    for (int i = 0; i < old_data.size(); i++) {
      Object[] old_values = (Object[]) old_data.elementAt(i);
      // The first old row matching on OID, granularity and connection decides.
      if (equal(old_values[LockRowInfo.OID], values[LockRowInfo.OID])
          && equal(old_values[LockRowInfo.LK_GRAN], values[LockRowInfo.LK_GRAN])
          && equal(old_values[LockRowInfo.LK_CONNECTION], values[LockRowInfo.LK_CONNECTION]))
        return !equal(old_values[col], values[col]);
    }
    // A lock with no match in the last refresh is new: all its cells count as changed.
    return true;
  }

  private static boolean equal(Object a, Object b) {
    return (a == null) ? b == null : a.equals(b);
  }
}
