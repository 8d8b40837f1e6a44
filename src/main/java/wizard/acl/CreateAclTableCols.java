package wizard.acl;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The users of the database, each with an Allow and a Block box for the new ACL.
 */
public class CreateAclTableCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	String[] columnNames = { res.getString("User"), res.getString("Allow"), res.getString("Block") };
	private Vector<CreateAclRowInfo> data = new Vector<CreateAclRowInfo>();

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
		data.elementAt(row).setValueAt(value, col);
		fireTableCellUpdated(row, col);
	}

	public void addValue(CreateAclRowInfo newData) {
		data.addElement(newData);
	}
}
