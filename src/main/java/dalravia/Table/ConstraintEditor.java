package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableCell.DBAAbstractCellEditor;

import zenvedex.GuiUt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Editor of a column's check constraint: the cell shows a button with the constraint text, and
 * pressing it opens ColumnConstraintDlg. OK stores the dialog's text in the cell; Cancel leaves
 * the cell as it was.
 */
public class ConstraintEditor extends DBAAbstractCellEditor {
	private JButton button = null;
	private boolean confirmed = false;

	public ConstraintEditor(JButton b) {
		button = b;
		button.setBorderPainted(false);
		button.setHorizontalAlignment(JButton.LEFT);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editConstraint();
			}
		});
	}

	private void editConstraint() {
		Object value = getCellEditorValue();
		// A null cell value opens the dialog with empty text.
		final ColumnConstraintDlg dlg = new ColumnConstraintDlg(DbFrame.frame, value == null ? "" : value.toString());
		// Reset before each opening, so an earlier OK does not carry over.
		confirmed = false;
		dlg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the dialog's action sets this. Closing the dialog any other way leaves it
				// false, and the edit is cancelled.
				confirmed = true;
				setCellEditorValue(dlg.getConstraintText());
			}
		});
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		// The check below reads confirmed when setVisible returns, so ColumnConstraintDlg has to
		// block here until it is closed.
		dlg.setVisible(true);
		if (confirmed)
			fireEditingStopped();
		else
			fireEditingCanceled();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		// The current value is stored before the button is shown, so Cancel keeps it.
		setCellEditorValue(value);
		button.setText(value == null ? "" : value.toString());
		return button;
	}
}
