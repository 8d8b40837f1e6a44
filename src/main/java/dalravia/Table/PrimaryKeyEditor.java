package dalravia.Table;

import dalravia.tableCell.DBAAbstractCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Editor of a primary key cell: one press flips the Boolean and ends the edit, so the model adds
 * the column to or removes it from the key at once.
 */
public class PrimaryKeyEditor extends DBAAbstractCellEditor {
	private JCheckBox renderer = null;

	public PrimaryKeyEditor(final JTable table, final TableModel model) {
		renderer = new JCheckBox();
		renderer.setHorizontalAlignment(JCheckBox.CENTER);
		renderer.setOpaque(true);
		renderer.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// deferred until the table has selected the pressed cell
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int row = table.getEditingRow();
						int column = table.getEditingColumn();
						// Editing may have ended before the deferred run, which leaves no editing
						// cell.
						if (row < 0 || column < 0)
							return;
						// The view column is converted to its model index, and the value is read
						// from the model, not from the editor.
						Object old_value = model.getValueAt(row, table.convertColumnIndexToModel(column));
						// TRUE becomes FALSE. FALSE or null becomes TRUE.
						setCellEditorValue(Boolean.valueOf(!Boolean.TRUE.equals(old_value)));
						fireEditingStopped();
					}
				});
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		setCellEditorValue(value);
		renderer.setSelected(Boolean.TRUE.equals(value));
		// Selection colours are used because the cell being edited is the selected one.
		renderer.setBackground(table.getSelectionBackground());
		renderer.setForeground(table.getSelectionForeground());
		return renderer;
	}
}
