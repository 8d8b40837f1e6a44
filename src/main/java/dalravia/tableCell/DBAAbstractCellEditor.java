package dalravia.tableCell;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Base of the table cell editors: keeps the value that the editor hands back when editing stops.
 * Subclasses supply the editing component.
 */
public abstract class DBAAbstractCellEditor extends AbstractCellEditor implements TableCellEditor {
	private Object value = null;

	/**
	 * Set by the subclass when editing starts; handed back unchanged when editing stops.
	 */
	public void setCellEditorValue(Object value) {
		this.value = value;
	}

	public Object getCellEditorValue() {
		return value;
	}
}
