package zenvedex.comp;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Column model listener for DbaTable.addColumnSelectionListener: only the column selection
 * change is left to the subclass, the other column model events are ignored.
 */
public abstract class TableColumnSelectionListener implements TableColumnModelListener {

	/**
	 * Called also while the user is still dragging; getValueIsAdjusting tells those events apart.
	 */
	public abstract void columnSelectionChanged(ListSelectionEvent e);

	/**
	 * The empty bodies let a subclass write only the selection handler.
	 */
	public void columnAdded(TableColumnModelEvent e) {
	}

	public void columnRemoved(TableColumnModelEvent e) {
	}

	public void columnMoved(TableColumnModelEvent e) {
	}

	public void columnMarginChanged(ChangeEvent e) {
	}
}
