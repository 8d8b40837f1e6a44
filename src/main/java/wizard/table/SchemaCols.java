/*
 * A Swing table model for the column definitions a table wizard page edits, with one SchemaRowInfo
 * per row. isCellEditable locks cells according to the column's type, name, default value and
 * primary-key flag. setValueAt cascades changes: naming a row appends a fresh blank row, and
 * changing the type resets precision and scale. It also allows only one JSONCOLS column.
 * Primary-key edits keep the owning Panel_tb3's selectedPK list and its PrimaryKey_TextField in
 * step with the rows.
 */
package wizard.table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SchemaCols extends AbstractTableModel {
DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
	/**
	 * Column indexes used throughout: 0 name, 1 type, 2 precision, 3 scale, 4 nullable, 5 and 7
	 * default attributes, 6 default value, 8 primary key, 9 encrypt.
	 */
	String[] columnNames = {res.getString("Name"),
							res.getString("Type"),
							res.getString("Precision"),
							res.getString("Scale"),
							res.getString("Nullable"),
							res.getString("Default_Attri1"),
							res.getString("Default_Value"),
							res.getString("Default_Attri2"),
   							res.getString("Primary_Key"),
							res.getString("Encrypt")
						   };

	private Vector data = new Vector();
	/**
	 * Owning page; setValueAt updates its selectedPK vector and PrimaryKey_TextField directly.
	 */
	private Panel_tb3 trueTb3 = null;
	private DatabaseConnection _conn;

	public SchemaCols(Panel_tb3 paraTb3) {
		super();
		trueTb3 = paraTb3;
		_conn = paraTb3._conn;
	}

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.size();
    }

    public String getColumnName(int col) {
        return columnNames[col].toString();
    }

    public Object getValueAt(int row, int col) {
        SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
	    return rowData.getValueAt(col);
    }

	 /*
     * JTable uses this method to determine the default renderer/
     * editor for each cell.  If we didn't implement this method,
     * then the last column would contain text ("true"/"false"),
     * rather than a check box.
     */
    public Class getColumnClass(int c) {
		// The class comes from row 0's value, so this needs at least one row, and Boolean columns
		// then render as check boxes.
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
		boolean myStore = true;
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		String type = rowData.getColType();
	    // A row without a name allows editing of its name cell only.
	    if (col > 0) {
			if (rowData.getColName().length() == 0)  return false;
		}
		// Scale can be edited only for decimal.
		if (col == 3) {
			if (type.equals("decimal")) {
				return true;
			}
			else {
				return false;
			}
		}
		// Precision is locked for fixed-size types in this list and for domain types; any other
		// type allows editing it.
		if (col == 2) {
			if (type.equals("smallint") || type.equals("integer") || type.equals("bigint") || type.equals("real") ||
				type.equals("double") || type.equals("date") || type.equals("time") || type.equals("oid") || type.equals("timestamp") ||
				type.equals("file") || type.equals("long varbinary") || type.equals("long varchar") ||
				type.equals("blob") || type.equals("clob") || type.equals("nclob"))  {
				return false;
			}
			else if(_conn.getSchemaType().isDomainType(type) )   // add domain types here.
				{
				     return false;
				}
			else
			   return true;
		}
		// Nullable is locked for serial, bigserial and JSONCOLS, and for primary-key rows, which
		// setValueAt forces to not-null.
		if (col == 4 ) {
			if (type.equals("serial") || type.equals("bigserial")||type.equals("JSONCOLS") ||
                                   rowData.getPrimaryKey().equals(Boolean.TRUE))   // if set -- primary key then, always check "null" checkbox and not editable
			    return false;
			else
			    return true;
		}

		// default attributes are editable only once a default value is given
		if (col == 5 || col == 7) {
				 if (rowData.getDefaultValue().isEmpty() == false)
			    return true;
					else
					return false;
		}

		// The default value is locked for file, serial and bigserial. For domain types it is
		// locked only when the type contains FILE or equals JSONCOLS; other domain types fall
		// through to editable.
		if (col == 6) {
			if (type.equals("file")||type.equals("serial")||type.equals("bigserial")) {
				return false;
			}
			else if(_conn.getSchemaType().isDomainType(type) )   // add domain types here.
			{
			      if((type.toUpperCase()).indexOf("FILE")>=0 || type.equals("JSONCOLS"))
			          return false;
			}


		}
		if (col == 8 && type.equals("JSONCOLS")) {
			return false;
		}
		return true;
	}
	public void addValue(SchemaRowInfo newData) {
		data.addElement(newData);
	}

	public void addEmptyRow() {
		// Appends a blank row whose type starts as char with precision 10, matching the row
		// setValueAt appends.
		SchemaRowInfo myRowInfo = new SchemaRowInfo("","char","10","",Boolean.TRUE,"","","",Boolean.FALSE,Boolean.FALSE);
		addValue(myRowInfo);
	}

    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    public void setValueAt(Object value, int row, int col) {
		// Null and unchanged values return early, so none of the cascades below run for them.
		if (value == null)  return;

		//set value for column[row][col]
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		Object oldValue = rowData.getValueAt(col);
		if(value.equals(oldValue)) return;

		rowData.setValueAt(value, col);

		int rowNumber = 0;

		rowNumber = data.size();
		//If user value a valid column name (not empty) for the last row
		//then add one more row which is empty and editable
		if (col == 0 && value.toString().length() > 0)
		{
			// A blank row is appended only while the table holds at most 252 rows, so the table
			// stops growing at 253 rows.
			if (
                        (rowNumber == 1 || (((String)getValueAt(rowNumber - 1, 0) != "") && rowNumber <= 252))
                                        )
           {
                              SchemaRowInfo newRow = new SchemaRowInfo("","char","10","",Boolean.TRUE,"","","",Boolean.FALSE,Boolean.FALSE);
  				    addValue(newRow);
			            fireTableChanged(new TableModelEvent(this));
		    }
		    // Renaming a primary-key row replaces the old name at the same position in selectedPK,
		    // so the key's column order is kept.
		    if (getValueAt(row,8).equals(Boolean.TRUE))  // change the primary key value by modify schema name so sync up it in primary key list
		    {
			    int i = trueTb3.selectedPK.indexOf(oldValue);
			    if (i >= 0 && i < trueTb3.selectedPK.size()) {
						trueTb3.selectedPK.removeElementAt(i);
						trueTb3.selectedPK.insertElementAt(value,i);
			    }
		    }
		}
		// type changed; also handles JSON type of columns (JSONCOLS)
		if (col == 1) {
 			String type = value.toString().toLowerCase();
			// Only one JSONCOLS column is allowed. This runs before precision and scale are touched,
			// so a duplicate restores the old type, refreshes the table and skips the rest.
			if (type.equals("jsoncols")) {
				int i;
				for (i=0; i<data.size(); i++) {
					if (i != row && value.equals(((SchemaRowInfo)data.elementAt(i)).getValueAt(1))){
							GuiUt.showErrorDlg(DbFrame.frame,  res.getString("more_than_one_JSONCOLS_column_in_a_table's_definition"), null);
							rowData.setValueAt(oldValue, col);
							fireTableChanged(new TableModelEvent(this));
							return;
					}
				}
				// A JSONCOLS column is forced nullable, its defaults are cleared and it is dropped
				// from the primary key.
				rowData.setValueAt(Boolean.TRUE, 4);
				rowData.setValueAt("", 5);
				rowData.setValueAt("", 6);
				rowData.setValueAt("", 7);
				rowData.setValueAt(Boolean.FALSE, 8);
				trueTb3.selectedPK.removeElement(getValueAt(row, 0));
                                trueTb3.PrimaryKey_TextField.setText((trueTb3.selectedPK).toString());
			}
			// With col equal to 1, col+1 is precision and col+2 is scale. Fixed-size types clear
			// precision here.
			if (type.equals("smallint") || type.equals("integer") || type.equals("bigint") || type.equals("real") ||
				type.equals("double") || type.equals("date") || type.equals("time") || type.equals("oid") || type.equals("timestamp") ||
				type.equals("file") || type.equals("long varbinary") || type.equals("long varchar") ||
				type.equals("blob") || type.equals("clob") || type.equals("nclob")||
				type.equals("jsoncols")) {
				rowData.setValueAt("", col+1);
			}
			if (type.equals("decimal") == false) {
				rowData.setValueAt("", col+2);
			}
			// For example, switching from integer, which left precision empty, to varchar sets the
			// precision to 10. An existing precision is kept.
			if ((type.equals("char") || type.equals("binary") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")) &&
				rowData.getValueAt(col+1).toString().length()==0) {
						rowData.setValueAt("10", col+1);
			}
			// Decimal always resets to precision 17, scale 6.
			if (type.equals("decimal") ) {
					rowData.setValueAt("17", col+1);
					rowData.setValueAt("6", col+2);
			}
			if (type.equals("serial") || type.equals("bigserial")) {
					rowData.setValueAt("1", col+1);
			}
			if(_conn.getSchemaType().isDomainType(type) )   // add domain types here.
			{
				rowData.setValueAt("", col+1);
				rowData.setValueAt("", col+2);
			}
			fireTableChanged(new TableModelEvent(this));
		}
		// The name is added to selectedPK only when the flag was previously false, which avoids
		// duplicates. Primary-key rows are also forced to not-null.
		if (col == 8 && getValueAt(row, col).equals(Boolean.TRUE))
		{
                        if(!((Boolean)oldValue))
				trueTb3.selectedPK.addElement(getValueAt(row, 0));
			rowData.setValueAt(Boolean.FALSE, 4); //set 'Null' to be false
			trueTb3.PrimaryKey_TextField.setText((trueTb3.selectedPK).toString());
		}
		if (col == 8 && getValueAt(row, col).equals(Boolean.FALSE))
		{
			trueTb3.selectedPK.removeElement(getValueAt(row, 0));
			trueTb3.PrimaryKey_TextField.setText((trueTb3.selectedPK).toString());
		}
	}

	/**
	 * Clears the rows without firing a TableModelEvent.
	 */
	public void removeAll() {
		data.removeAllElements();
	}
	public String getColName(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getColName();
	}
	public String getColType(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getColType();
	}
	public String getTypeSize(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getTypeSize();
	}
	public String getScale(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getScale();
	}
	public String getNullable(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getNullable();
	}
	public String getDefaultValue(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getDefaultValue();
	}
	public String getDefaultAttri1(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getDefaultAttri1();
	}
	public String getDefaultAttri2(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo)data.elementAt(row);
		return rowData.getDefaultAttri2();
	}
	/**
	 * Removes by index without firing a TableModelEvent.
	 */
	public void removeSelectedRow(int row) {
		data.remove(row);
	}

}
