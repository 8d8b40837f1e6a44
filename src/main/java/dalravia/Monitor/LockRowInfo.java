package dalravia.Monitor;

import dalravia.tableModel.DBARowInfo;

/**
 * One lock of the lock table, its cells in the column order of LockTableModel; the object's raw id
 * follows the shown columns.
 */
public class LockRowInfo extends DBARowInfo {
  public static final int NAME = 0;
  public static final int LK_GRAN = 1;
  public static final int OBJECT_ID = 2;
  public static final int USER_NAME = 3;
  public static final int LK_CONNECTION = 4;
  public static final int LK_CURRENT_MODE = 5;
  public static final int LK_NEW_MODE = 6;
  public static final int LK_STATUS = 7;
  public static final int OID = 8;

  public LockRowInfo(String object_id, String object_name, String lk_gran, int lk_connection,
                     String user_name, String lk_status, String lk_current_mode,
                     String lk_new_mode, String oid) {
    // Cells go in the order of the index constants, not of the parameters; the connection is boxed
    // so equal compares it by value, and the OID at 8 lies past the eight headers.
    super(new Object[] {object_name, lk_gran, object_id, user_name, Integer.valueOf(lk_connection),
                        lk_current_mode, lk_new_mode, lk_status, oid});
  }
}
