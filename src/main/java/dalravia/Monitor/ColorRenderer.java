package dalravia.Monitor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws in red the cells of a monitor table that changed at the last refresh.
 */
@SuppressWarnings("serial")
public class ColorRenderer extends DefaultTableCellRenderer {
  private MonitorTableModel model = null;

  public ColorRenderer(MonitorTableModel model) {
    this.model = model;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // The monitor tables sort their models in place, so the view row is the model row.
    int col = table.convertColumnIndexToModel(column);
    // Set on every path, since one renderer draws all cells and red would carry over; selected
    // cells are never red.
    if (isSelected)
      c.setForeground(table.getSelectionForeground());
    else if (model.isUpdated(row, col))
      c.setForeground(Color.RED);
    else
      c.setForeground(table.getForeground());
    return c;
  }
}
