package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * The editable column grid of TableSchema while the schema is being modified; rows are
 * SchemaUpdatableRowInfo. The last row is kept blank for entering a new column. Checking the
 * primary key cell of a row adds its column to TableSchema.primarykey, unchecking removes it, and
 * the key field shows the list.
 */
public class SchemaUpdatableTableModel extends DbaTableModel {
	private static final long serialVersionUID = 1L;
	private static DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	private static String[] columnNames = { res.getString("Name"),
									 res.getString("Type"),
									 res.getString("Precision"),
									 res.getString("Scale"),
									 res.getString("Nullable"),
									 res.getString("Give_Value"),
									 res.getString("Primary_Key"),
									 res.getString("Default_Attri1"),
									 res.getString("Default_Value"),
									 res.getString("Default_Attri2"),
									 res.getString("Constraint"),
									 res.getString("Serial_Start"),
									 res.getString("Encrypt") };
	private TableSchema schema = null;

	public SchemaUpdatableTableModel(TableSchema schema) {
		super(columnNames);
		this.schema = schema;
	}

	private DatabaseConnection conn() {
		return schema.tableinfo._conn;
	}

	/**
	 * Nullable, primary key and encrypt are Boolean, so they show as check boxes; every other
	 * visible cell is text.
	 */
	public Class getColumnClass(int col) {
		if (col == 4 || col == 6 || col == 12)
			return Boolean.class;
		return String.class;
	}

	/**
	 * Nothing but the name is editable until the row has a name. Precision is for sized types,
	 * scale for decimal, the given value for new columns, the serial start for serial types, and
	 * the default attributes once a default value is set. A serial or key column cannot be made
	 * nullable.
	 */
	public boolean isCellEditable(int row, int col) {
		DBARowInfo r = getRowInfoAt(row);
		String name = (String)r.getValueAt(0);
		String type = (String)r.getValueAt(1);
		if (col == 0)
			return true;
		if (name.length() == 0)
			return false;
		// A domain type's precision is never editable, even when its type name is a sized one.
		boolean isDomain = conn().getSchemaType().isDomainType(type);
		switch (col) {
		case 2:
			return !isDomain && (type.equals("binary") || type.equals("char") || type.equals("varchar")
				|| type.equals("nchar") || type.equals("nvarchar") || type.equals("decimal"));
		case 3:
			return type.equals("decimal");
		case 4:
			return !(type.equals("serial") || type.equals("bigserial") || type.equals("jsoncols")
				|| Boolean.TRUE.equals(r.getValueAt(6)));
		case 5:
			// Cell 13 lies past the visible columns and holds the name the column was loaded with;
			// it is empty for a column added in this edit.
			return ((String)r.getValueAt(13)).length() == 0;
		case 6:
			return !type.equals("jsoncols");
		case 7:
		case 9:
			// Cell 8 is read as a String, so it must never be null; setValueAt writes "" there,
			// not null.
			return ((String)r.getValueAt(8)).length() > 0;
		case 8:
			return !(type.equals("file") || type.equals("serial") || type.equals("bigserial") || type.equals("jsoncols"));
		case 11:
			return type.equals("serial") || type.equals("bigserial");
		default:
			return true;
		}
	}

	public void setValueAt(Object value, int row, int col) {
		// A null value is ignored, so no cell can be cleared to null through the grid.
		if (value == null)
			return;
		DBARowInfo r = getRowInfoAt(row);
		Object oldValue = r.getValueAt(col);
		// An unchanged value returns here, before any row is added or the key list is touched.
		if (value.equals(oldValue))
			return;
		r.setValueAt(value, col);

		if (col == 0) {
			// naming the blank last row adds the next blank row
			if (row == getRowCount() - 1 && value.toString().length() > 0) {
				addValue(new SchemaUpdatableRowInfo());
				fireTableRowsInserted(row + 1, row + 1);
			}
			// a renamed key column keeps its place in the key
			if (Boolean.TRUE.equals(r.getValueAt(6))) {
				// The key is searched by the old name, because cell 0 already holds the new one.
				int i = schema.primarykey.indexOf(oldValue);
				if (i >= 0) {
					schema.primarykey.setElementAt(value, i);
					schema.Schema_PrimaryKey.setText(schema.primarykey.toString());
				}
			}
		}
		if (col == 1) {
			String type = value.toString().toLowerCase();
			// The lower-cased type replaces the value just stored, so every type test here and in
			// isCellEditable compares lower case.
			r.setValueAt(type, 1);
			if (type.equals("binary") || type.equals("char") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")) {
				// A sized type keeps a precision it already has and otherwise gets 10; decimal is
				// always reset to 17 and 6.
				if (((String)r.getValueAt(2)).length() == 0)
					r.setValueAt("10", 2);
			} else if (type.equals("decimal")) {
				r.setValueAt("17", 2);
				r.setValueAt("6", 3);
			} else {
				r.setValueAt("", 2);
			}
			if (!type.equals("decimal"))
				r.setValueAt("", 3);
			if (!type.equals("serial") && !type.equals("bigserial"))
				r.setValueAt("", 11);
			// Serial types become NOT NULL and jsoncols nullable, and all three lose their default
			// value; the attributes go back to null, as for an empty default.
			if (type.equals("serial") || type.equals("bigserial") || type.equals("jsoncols")) {
				r.setValueAt(type.equals("jsoncols") ? Boolean.TRUE : Boolean.FALSE, 4);
				r.setValueAt("", 8);
				r.setValueAt(null, 7);
				r.setValueAt(null, 9);
			}
			// A jsoncols column cannot be in the key, which matches isCellEditable.
			if (type.equals("jsoncols") && Boolean.TRUE.equals(r.getValueAt(6))) {
				r.setValueAt(Boolean.FALSE, 6);
				schema.primarykey.removeElement(r.getValueAt(0));
				schema.Schema_PrimaryKey.setText(schema.primarykey.toString());
			}
			fireTableRowsUpdated(row, row);
		}
		if (col == 6) {
			if (Boolean.TRUE.equals(value)) {
				// The key never holds the same name twice.
				if (schema.primarykey.indexOf(r.getValueAt(0)) < 0)
					schema.primarykey.addElement(r.getValueAt(0));
				// key columns are NOT NULL
				r.setValueAt(Boolean.FALSE, 4);
			} else {
				schema.primarykey.removeElement(r.getValueAt(0));
			}
			schema.Schema_PrimaryKey.setText(schema.primarykey.toString());
			// The whole row is repainted because nullable changes together with the key cell.
			fireTableRowsUpdated(row, row);
		}
		if (col == 8) {
			// default attributes go with a default value
			if (value.toString().length() == 0) {
				r.setValueAt(null, 7);
				r.setValueAt(null, 9);
			} else {
				if (r.getValueAt(7) == null)
					r.setValueAt("USER", 7);
				if (r.getValueAt(9) == null)
					r.setValueAt("", 9);
			}
			// The attribute cells change with the default value, so the whole row is repainted.
			fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * The blank last row is never removed.
	 */
	public void deleteRow(int row) {
		// Keeping it leaves a row to type a new column into.
		if (row == getRowCount() - 1)
			return;
		removeItemAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * The row of the column loaded under orig_name, or -1 once it has been deleted.
	 */
	public int getRowByOrigName(String orig_name) {
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			// orig_name must not be null; with a non-empty name only loaded columns can match,
			// since new rows have an empty cell 13.
			if (orig_name.equals(getValueAt(i, 13)))
				return i;
		}
		return -1;
	}
}
