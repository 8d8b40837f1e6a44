package wizard.foreignkey;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * The columns of the table the foreign key is made on; ticking a column appends it to the chosen
 * columns and to the column order shown on the page.
 */
public class FKTableCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("Column"), res.getString("Foreign_Key") };
	private Vector<FkRowInfo> data = new Vector<FkRowInfo>();
	private Panel_fk2 panel;

	public FKTableCols(Panel_fk2 panel) {
		this.panel = panel;
	}

	/** The chosen columns that ticking a box adds to, in the page this model is on. */
	protected SelectedFkDescVector selectedFk() {
		return panel.selectedFk;
	}

	/** The field on the page that shows the chosen columns. */
	protected JTextField columnOrder() {
		return panel.columnOrderTextField;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return data.elementAt(row).getValueAt(col);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? String.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		FkRowInfo rowData = data.elementAt(row);
		if (col != 1 || value == null || value.equals(rowData.selected)) {
			return;
		}
		rowData.selected = (Boolean) value;
		if (rowData.selected.booleanValue()) {
			selectedFk().addColumn(rowData);
		} else {
			selectedFk().removeColumn(rowData.colName);
		}
		columnOrder().setText(selectedFk().toSQLString());
		fireTableCellUpdated(row, col);
	}

	public void addValue(FkRowInfo newData) {
		data.addElement(newData);
	}

	public void removeAll() {
		data.removeAllElements();
	}
}
