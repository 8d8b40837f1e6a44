/*
 * Edits a permission table cell as a centred check box. Pressing it negates the Boolean held in
 * the model at the selected cell and immediately ends editing. The negation is queued on the event
 * thread, and the selected view row and column are converted to model indices first, so sorted or
 * reordered tables still read the right value.
 */
package dalravia.tableCell;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class PermissionEditor extends DBAAbstractCellEditor {
    private JCheckBox renderer = null;

    public PermissionEditor(final JTable in_table, final TableModel in_model) {
        final JTable table = in_table;
        final TableModel model = in_model;
        renderer = new JCheckBox();
        renderer.setHorizontalAlignment(JCheckBox.CENTER);
        renderer.setOpaque(true);

        renderer.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        int column = table.convertColumnIndexToModel(table.getSelectedColumn());
                        int row = table.convertRowIndexToModel(table.getSelectedRow());
                        Boolean old_value = (Boolean)model.getValueAt(row, column);
                        // The new value is the negated model value, so a null or non-Boolean model
                        // value cannot be toggled.
                        setCellEditorValue(new Boolean(!old_value.booleanValue()));
                        fireEditingStopped();
                    }
                });
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int col) {
        // Only a Boolean true shows checked, and the editor always uses selection colours.
        renderer.setSelected(value instanceof Boolean && ((Boolean)value).booleanValue());
        renderer.setBackground(table.getSelectionBackground());
        renderer.setForeground(table.getSelectionForeground());
        return renderer;
    }
}
