package dalravia.Monitor;

/**
 * A monitor table whose rows are read again on each refresh: it tells which cells changed since the
 * last refresh, so ColorRenderer can mark them.
 */
public interface MonitorTableModel {

  /**
   * Whether the cell's value differs from the same row's value at the last refresh; a row that was
   * not there counts as changed.
   */
  boolean isUpdated(int row, int col);
}
