package dalravia.User;

import dalravia.tableModel.ColumnSorting;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The schemas a user owns, one Object[1] holding the schema name per row.
 */
public class UserSchemaTableModel extends AbstractTableModel implements ColumnSorting {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Schema") };
	private Vector data = new Vector();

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
		return ((Object[])data.elementAt(row))[col];
	}

	public void addValue(Object[] row) {
		data.addElement(row);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	public void switchOrder(int godown, int goup) {
		Object down_row = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down_row, goup);
	}
}
