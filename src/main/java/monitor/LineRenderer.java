/*
 * Paints each "Line" table cell with the same component: getTableCellRendererComponent stores the
 * row's DataObject and background, and paintComponent draws from them.
 */
package monitor;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the line of a DataObject, in its color and width, across the cell
 */
public class LineRenderer extends JComponent implements TableCellRenderer {
    private DataObject obj = null;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The value must be a DataObject or null; any other type fails this cast.
        obj = (DataObject) value;
        setOpaque(true);
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (obj == null)
            return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(obj.color);
        g2.setStroke(new BasicStroke(obj.linewidth));
        // The line is centred vertically and inset 4 pixels on each side. An 80 by 16 cell, for
        // example, gets a line from (4,8) to (76,8).
        g2.drawLine(4, getHeight() / 2, getWidth() - 4, getHeight() / 2);
    }
}
