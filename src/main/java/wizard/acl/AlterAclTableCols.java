package wizard.acl;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The user whose ACL is altered, with Allow and Block boxes; ticking one clears the other, since
 * the ACL order is one or the other.
 */
public class AlterAclTableCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("User"), res.getString("Allow"), res.getString("Block") };
	private Vector<AlterAclRowInfo> data = new Vector<AlterAclRowInfo>();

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
		return col > 0;
	}

	public void setValueAt(Object value, int row, int col) {
		AlterAclRowInfo rowData = data.elementAt(row);
		rowData.setValueAt(value, col);
		if (Boolean.TRUE.equals(value)) {
			rowData.setValueAt(Boolean.FALSE, col == 1 ? 2 : 1);
		}
		fireTableRowsUpdated(row, row);
	}

	public void addValue(AlterAclRowInfo newData) {
		data.addElement(newData);
	}
}
