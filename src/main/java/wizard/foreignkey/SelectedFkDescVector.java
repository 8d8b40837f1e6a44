package wizard.foreignkey;

import zenvedex.GuiUt;

import java.util.Vector;

/**
 * The foreign key columns in the order they were chosen, with each one's type and length at the
 * same index.
 */
public class SelectedFkDescVector extends Vector {
	/**
	 * Entry i of both vectors belongs to the column name at index i, so every change must touch
	 * all three.
	 */
	public Vector dataTypeVector = new Vector();
	public Vector dataTypeLenVector = new Vector();

	public void addColumn(FkRowInfo row) {
		addElement(row.colName);
		dataTypeVector.addElement(row.dataType);
		dataTypeLenVector.addElement(row.typeLen);
	}

	public void removeColumn(String colName) {
		// A name not in the list is ignored.
		int i = indexOf(colName);
		if (i >= 0) {
			removeElementAt(i);
			dataTypeVector.removeElementAt(i);
			dataTypeLenVector.removeElementAt(i);
		}
	}

	/** The chosen columns as an SQL column list, e.g. "c1", "c2". */
	public String toSQLString() {
		// Empty when nothing is chosen.
		String s = "";
		for (int i = 0; i < size(); i++) {
			s += (i > 0 ? ", " : "") + GuiUt.getIDString((String) elementAt(i));
		}
		return s;
	}
}
