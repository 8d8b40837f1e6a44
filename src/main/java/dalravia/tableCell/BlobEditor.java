package dalravia.tableCell;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Cell editor for large-object columns: the cell shows the blob button, whose popup menu imports,
 * exports, sets null or views the value. The edited value is the button's BlobCellObject.
 */
public class BlobEditor extends DBAAbstractCellEditor {
	private BlobEditorButtonInterface field = null;

	public BlobEditor(BlobEditorButtonInterface field, JTable table, TableModel model) {
		this.field = field;
		field.setEditor(this);
		// The buttons take different model classes, so the setTableAndModel whose model
		// parameter accepts this model is looked up.
		for (Method m : field.getClass().getMethods()) {
			Class[] p = m.getParameterTypes();
			// isInstance is false for null, so a null table or model matches no method.
			if (m.getName().equals("setTableAndModel") && p.length == 2 && p[0].isInstance(table) && p[1].isInstance(model)) {
				try {
					m.invoke(field, table, model);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the first match is called, even when its call fails.
				break;
			}
		}
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		// Any other value, e.g. null, gives the button null.
		field.setValue(value instanceof BlobCellObject ? (BlobCellObject)value : null);
		// Every implementation must be a Component.
		return (Component)field;
	}

	public Object getCellEditorValue() {
		return field.getValue();
	}
}
