/*
 * Presents one database table as an editable Swing table model and writes each edit straight back
 * to that table. Each row is an ArrayList: column 0 holds the row's OID string, which is empty
 * while the row is not yet stored, and columns 1..n hold the user columns. Those columns' names,
 * domain types, defaults and nullability come from the schema model passed to the constructor. An
 * edit to a stored row runs a one-column UPDATE keyed by OID. A row with an empty OID only
 * collects values until insertNewRecord runs an INSERT and reads the new OID back. Both paths bind
 * values through pstmt_setData, which shares the defaults_base and blob_read_failed fields with
 * setValueAt.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableModel.ColumnSorting;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.textField.DBAHex;

import dbmaker.sql.JdbcOdbcPreparedStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DataTableModel extends AbstractTableModel implements ColumnSorting {
    /**
     * Gates every edit in setValueAt; isCellEditable still reports blob columns as editable when
     * this is false.
     */
    public boolean isEditable = false;
	/**
	 * Each element is an ArrayList row with getColumnCount() entries; index 0 is the OID string.
	 */
	private ArrayList data = new ArrayList();
	/**
	 * names, types, defaults and nullables are parallel vectors indexed by column-1, filled once
	 * by the constructor.
	 */
	private Vector names = new Vector();
    private Vector defaults = new Vector();
	private Vector nullables = new Vector();
    /**
     * Holds domain type names mapped through the connection's SchemaType, not the raw schema
     * types.
     */
    public Vector types = new Vector();
    private String table_owner = "";
	private String table_name = "";
	private JTable table = null;
	/**
	 * Built lazily by insertNewRecord and reused afterwards, because the column set never changes
	 * after construction.
	 */
	private String insert_sql = null;
	private DatabaseConnection _conn;
	// Offset from the bound parameter index to the schema entry used for default lookups.
	private int defaults_base = 0;
	// Set when a blob file could not be read while binding.
	private boolean blob_read_failed = false;

	/**
	 * Reads one schema row per user column. The defaults are later cast to String and the
	 * nullables to Boolean, so the schema model must supply values of those types.
	 */
	public DataTableModel(DatabaseConnection conn, TableModel schema_model, String owner, String name) {
		table_owner = owner;
		table_name = name;
		_conn = conn;
		int count = schema_model.getRowCount();
		SchemaType schemaType = _conn.getSchemaType();
		for(int i = 0; i < count; i++) {
			names.addElement(schema_model.getValueAt(i, SchemaTableModel.NAME));
			types.addElement(schemaType.getDomainType((String)schema_model.getValueAt(i, SchemaTableModel.TYPE)));
            defaults.addElement(schema_model.getValueAt(i, SchemaTableModel.DEFAULT));

		    nullables.addElement(schema_model.getValueAt(i, SchemaTableModel.NULLABLE));
		}
	}
	
	public void setTable(JTable table) {
		this.table = table;
	}

    @Override
	public int getColumnCount() {
		return names.size()+1;		// +1 : OID field
	}

    @Override
	public int getRowCount() {
		return data.size();
	}

    @Override
	public String getColumnName(int col) {
		// Column 0 is the OID column and gets a blank header.
		if(col == 0)
			return "";

		return (String)names.elementAt(col-1);
	}

    @Override
	public Object getValueAt(int row, int col) {
		// The model column maps directly to the list index, so col 0 returns the OID string.
		ArrayList v = (ArrayList)data.get(row);
		return v.get(col);
	}

    @Override
	public Class getColumnClass(int c) {
		// The class is taken from the first row's cell, falling back to Object when that cell is
		// null.
		ArrayList v = (ArrayList)data.get(0);
		if(v != null) {
			Object o = v.get(c);
			if(o != null)
				return o.getClass();
		}
		return Object.class;
	}

	public void addValue(Object new_data) {
		// Appends the row as given and fires no table-model event.
		data.add(new_data);
	}

	public void removeAll() {
		data.clear();
	}

    @Override
	public void switchOrder(int godown, int goup) {
		// Swaps two rows in place, which is how ColumnSorting reorders the model.
		Object down_row = data.get(godown);
		Object up_row = data.get(goup);
		data.set(goup, down_row);
		data.set(godown, up_row);
	}

	// OID should not be editable 
    @Override
	public boolean isCellEditable(int row, int col) {
		if(col == 0)
			return false;
		// blob-type columns are always editable
        if( (col>0) && _conn.getSchemaType().isBlobType((String)types.elementAt(col-1)) )
			return true;
		// Scalar columns follow the isEditable flag.
		return isEditable;
	}

    @Override
	public void setValueAt(Object value, int row, int col) {
		if(col == 0)	// OID
			return;

		if(!isEditable)
			return;

		// Typing a non-empty value into the last row appends a fresh blank row, so a blank input
		// row stays at the bottom.
		if( (row+1 == getRowCount()) && value!=null && value.toString().length()>0 )   // edit the last cell
		{
			addEmptyRow();
		}
        // With a single user column, a non-empty edit to the second-to-last row also appends a
        // row. For example, with 5 rows, an edit in row 3 gives 3+2==5.
        if( (getColumnCount()==2) && (row+2 == getRowCount()) && value!=null && value.toString().length()>0 )
        //   getColumnCount()==2  represent table has only two column. "OID" column and some user-defined column
        {
            addEmptyRow();
        }

		ArrayList one_row = (ArrayList)data.get(row);

        String type = (String)types.elementAt(col-1);   // -1: real data start at 1

        // Unchanged values are neither stored in the model nor sent to the database.
        if( false==isDataChanged(one_row.get(col), value, type) )  // not changed
            return;

        int col_count = getColumnCount();
		// An empty OID marks a row that is not yet in the database.
		String oid = (String)one_row.get(0);
		/**
		 * 	OID is empty. It's a new row. Just set value into row; it is saved by insertNewRecord.
		 */
		if(oid.length() == 0) {
			one_row.set(col, value);
			return;
		}

		boolean nullable = (Boolean)nullables.elementAt(col-1);
		
		// A blob edit is written only when it is a BlobCellObject that carries a filename or marks
		// NULL (size>=0 and isNull); every other value is dropped.
		if(_conn.getSchemaType().isBlobType(type)){
			if(value instanceof BlobCellObject) {
				BlobCellObject obj = (BlobCellObject)value;
                // nothing to update without a file or a NULL status change
                if((obj.filename == null || obj.filename.length() <= 0) && !(obj.size>=0 && obj.isNull))
                    return;
			}
			else
				return;
		}

		// The OID is embedded as a hex literal ('...'x), and the quoted column name comes from
		// names.
		String query =	"UPDATE "+
						"\""+table_owner+"\""+"."+"\""+table_name+"\" "+
						"SET "+
						"\""+getColumnName(col)+"\" = ? "+
						"WHERE OID = "+"'"+oid+"'x ";

		PreparedStatement pstmt = null;
		try {
			pstmt = _conn.getDbConnection().prepareStatement(query);
			// Here the only parameter index is 1, so this offset makes pstmt_setData read
			// defaults[col-1]. For example, col 3 gives defaults_base 2, and index 1 then reads
			// defaults.elementAt(2). The finally block restores 0, so insertNewRecord, whose index
			// equals the column, reads defaults[index-1].
			defaults_base = col-1;
			// Cleared before binding; pstmt_setData sets it when a blob file cannot be read, and
			// then no UPDATE runs.
			blob_read_failed = false;
			try {
				pstmt_setData(pstmt, 1, value, type, nullable);
			} finally {
				defaults_base = 0;
			}
			if(blob_read_failed) {
				pstmt.close();
				return;
			}
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;
            // The model cell changes only after executeUpdate succeeds; on SQLException it keeps
            // its old value.
            one_row.set(col, value);
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
			DbaObject.close(pstmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}
	
    /**
     * For blob columns, a change is reported whenever the new BlobCellObject has a filename or
     * marks NULL. For the listed scalar types, the string forms are compared, and null is treated
     * like an empty string: old "" with new null is unchanged, while old "5" with new "5.0" is
     * changed. All other types compare references.
     */
    private boolean isDataChanged(Object oldValue, Object newValue, String type) {
        boolean result = false;
        if (_conn.getSchemaType().isBlobType(type) && (newValue instanceof BlobCellObject)) {
            BlobCellObject newObj = (BlobCellObject)newValue;
            if((newObj.filename != null && newObj.filename.length() > 0) || (newObj.size>=0 && newObj.isNull) ) {
                result = true;
            } 
        } else {
            if(type.equalsIgnoreCase("binary") || type.equalsIgnoreCase("oid") || type.equalsIgnoreCase("char") || type.equalsIgnoreCase("nchar") || 
        		   type.equalsIgnoreCase("date") || type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("double") || type.equalsIgnoreCase("real") || 
				   type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("bigint") || type.equalsIgnoreCase("serial") || type.equalsIgnoreCase("bigserial") || 
				   type.equalsIgnoreCase("smallint") || type.equalsIgnoreCase("time") || type.equalsIgnoreCase("timestamp") || type.equalsIgnoreCase("varchar") || 
				   type.equalsIgnoreCase("nvarchar")) {
                // string length is zero means null.
                if ( ((newValue==null) && (oldValue!=null) && (oldValue.toString().length()>0) ) ||
                     ((newValue!=null) && (oldValue==null) && (newValue.toString().length()>0) ) || 
                       ( (newValue!=null) && (oldValue!=null) && (oldValue.toString().equals(newValue.toString())==false) ) 
                   )
                    result = true;
            } else {
                // This is a reference comparison, so an equal but distinct object counts as
                // changed.
                if(oldValue != newValue)
                    result = true;
            }
        }
        return result;
    }

	// value to set is user-selected one, not the default value of the field.
	private void pstmt_setData(PreparedStatement pstmt, int index, Object value, String type, boolean nullable) {
		// Binds value at index by type. Blob types other than FILE are handled first, then scalar
		// types, then FILE. For an empty value the choice is the same throughout: the column
		// default via setDefault when a default text exists, setNull when the column is nullable,
		// otherwise an empty string. An SQLException is shown in a dialog and not rethrown, so the
		// caller goes on to execute the statement.
		try {
			if (_conn.getSchemaType().isBlobType(type) && !type.equalsIgnoreCase("FILE") ) {
				if (value instanceof BlobCellObject && value.toString().length()>0) {
					BlobCellObject obj = (BlobCellObject)value;
					if (obj.filename.length() > 0) {
						FileInputStream in =null;
						// The stream is handed to the statement and not closed here, and
						// in.available() is used as the length.
						try {
							in = new FileInputStream(obj.filename);
							// NCLOB files are decoded with the connection's client charset name,
							// jsoncols files as UTF-8, and other blob types are sent as raw bytes.
							String cliLcode = _conn.getCliLcode();
							if(type.equalsIgnoreCase("NCLOB")) {
								Reader reader =new InputStreamReader(in, cliLcode);
								pstmt.setCharacterStream(index, reader, in.available());
							} 
							else if (type.equalsIgnoreCase("jsoncols")) {
								Reader reader =new InputStreamReader(in, "UTF-8");
                                pstmt.setCharacterStream(index, reader, in.available());
                			} 
							else {
								pstmt.setBinaryStream(index, in, in.available());
							}
							return;
						} catch(IOException ioe) {
							DbaObject.close(in);
							// After a failed read, control falls through to the NULL and
							// empty-string bindings below, and setValueAt then skips the UPDATE
							// because of this flag.
							blob_read_failed = true;
							GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
						}
					}
					if (obj.isNull) {
						if(type.equalsIgnoreCase("LONG VARCHAR") || type.equalsIgnoreCase("CLOB"))
							pstmt.setNull(index, Types.LONGVARCHAR);
						else if(type.equalsIgnoreCase("NCLOB"))
							pstmt.setNull(index, -10);
						else
							pstmt.setNull(index, Types.LONGVARBINARY);
						return;
					}
					// A BlobCellObject with neither a file nor the NULL mark is bound as an empty
					// string.
					pstmt.setString(index, "");
				} 
                else {
					// This branch is reached for a value that is not a non-empty BlobCellObject;
					// the column's default text decides between setDefault, NULL and an empty
					// string.
					if (((String)defaults.elementAt(index-1+defaults_base)).length() == 0) {
						if (nullable) {
							if (type.equalsIgnoreCase("LONG VARCHAR") || type.equalsIgnoreCase("CLOB"))
								pstmt.setNull(index, Types.LONGVARCHAR);
							else if(type.equalsIgnoreCase("NCLOB"))
								pstmt.setNull(index, -10);
							else
								pstmt.setNull(index, Types.LONGVARBINARY);
							return;
						} else {
							pstmt.setString(index, "");
							return;
						}
					} else {
    					if( type.equalsIgnoreCase("LONG VARCHAR") || type.equalsIgnoreCase("CLOB") )
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.LONGVARCHAR);
    					else if(type.equalsIgnoreCase("NCLOB"))
							((JdbcOdbcPreparedStatement)pstmt).setDefault(index, -10);
    					else
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.LONGVARBINARY);
						return;
					}
				}
			}

    	    // Scalar types share the same empty-value rule and otherwise bind the value's string
    	    // form or a parsed number.
    	    if (!type.equalsIgnoreCase("FILE") ) {
        	    if (type.equalsIgnoreCase("binary") || type.equalsIgnoreCase("oid") ) {
                    if(value.toString().length() == 0) {
                        if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
                            if( nullable )
                                pstmt.setNull(index, Types.BINARY);
                            else
                                pstmt.setString(index, "");
                        } 
                        else
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.BINARY);
					}
					else {
						// Binary and oid cells hold hex text, which DBAHex turns into bytes.
						byte[] bytes = DBAHex.toBytes((String)value);
                        pstmt.setBytes(index, bytes);
                    }
				} 
                else if(type.equalsIgnoreCase("char") || type.equalsIgnoreCase("nchar") || type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("bigint") || 
					  type.equalsIgnoreCase("serial") || type.equalsIgnoreCase("bigserial") || type.equalsIgnoreCase("smallint")) {
            	    // Character and integer types are both bound as strings.
            	    if(value.toString().length() == 0) {
                	    if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
                    	        pstmt.setNull(index, Types.CHAR);
							else
								pstmt.setString(index, value.toString());
                    	} else 
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.CHAR);
                	} 
                	else {
                    	pstmt.setString(index, value.toString());
                	}
            	} 
            	else if(type.equalsIgnoreCase("date")) {
                	if(value.toString().length() == 0) {
                    	if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable )
                        		pstmt.setNull(index, Types.DATE);
							else
								pstmt.setString(index, value.toString());
                    	} else 
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.DATE);
                	} 
                	else {
                    	pstmt.setString(index, value.toString());
					}
                } 
            	else if(type.equalsIgnoreCase("decimal") ) {
            		if(value.toString().length() == 0) {
                	    if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
							    pstmt.setNull(index, Types.DECIMAL);
							else
								pstmt.setString(index, value.toString());
						} else 
							((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.DECIMAL);
					}
            		else {
                    	pstmt.setString(index, value.toString());
					}
            	} 
                else if(type.equalsIgnoreCase("double")) {
					if(value == null || 
					   value.toString().length() == 0 ) {
						if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
								pstmt.setNull(index, Types.DOUBLE);
							else
								pstmt.setString(index, "");
						} else 
							((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.DOUBLE);
					}
					else {
						// Double and real values are parsed from their string form; a null value
						// counts as empty in these two branches.
						pstmt.setDouble(index, Double.valueOf(value.toString()));
					}
            	} 
                else if(type.equalsIgnoreCase("real") ) {
            		if(value == null || 
					   value.toString().length() == 0 ) {
						if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
								pstmt.setNull(index, Types.REAL);
							else
								pstmt.setString(index, "");
						} else 
							((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.REAL);
					}
            		else {
                    	pstmt.setFloat(index, Float.valueOf(value.toString()));
					}
                } 
                else if(type.equalsIgnoreCase("time")) {
                	if(value.toString().length() == 0) {
                    	if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
        	                    pstmt.setNull(index, Types.TIME);
							else
								pstmt.setString(index, value.toString());
                    	} else 
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.TIME);
                	} 
                	else {
                    	pstmt.setString(index, value.toString());
					}
            	} 
                else if(type.equalsIgnoreCase("timestamp")) {
            		if(value.toString().length() == 0) {
                	    if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
            	        	    pstmt.setNull(index, Types.TIMESTAMP);
							else
								pstmt.setString(index, value.toString());
                    	} else 
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.TIMESTAMP);
                	} 
                	else {
                    	pstmt.setString(index, value.toString());
					}
                } 
            	else if(type.equalsIgnoreCase("varchar") || type.equalsIgnoreCase("nvarchar")) {
            		if(value.toString().length() == 0) {
                	    if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {
							if( nullable)
            	    	        pstmt.setNull(index, Types.VARCHAR);
							else
								pstmt.setString(index, value.toString());
                		} else 
    						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.VARCHAR);
            		} 
            		else {
                    	pstmt.setString(index, value.toString());
            		}
            	} 
            	else {
                	// Any other type is bound as its string form.
                	pstmt.setString(index, value.toString());
            	}
        	} 
        	else {	// "FILE" type
            	// value is real file name, so we need read in the file
            	if (value instanceof BlobCellObject && value.toString().length()>0) {
                	BlobCellObject obj = (BlobCellObject)value;
                	if (obj.filename.length() > 0) {
                		if (!obj.asSystemFileObject) {
                    		pstmt.setString(index, obj.filename);
                    		return;
                		} 
                    	else {  // store the file content to db
                        	FileInputStream in = null;
                        	try {
                            	in = new FileInputStream(new File(obj.filename));
                            	pstmt.setBinaryStream(index, in, in.available());
                        	} catch(IOException ioe) {
                            	DbaObject.close(in);
                            	GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
                        	}
                        	return;
						}
                    }
                    // A NULL mark with no filename binds NULL as CHAR.
                    if (obj.isNull) {	// set NULL
                        pstmt.setNull(index, Types.CHAR);
                        return;
                    }
                    pstmt.setString(index, "");
                } 
            	else {
            		// A value that is not a non-empty BlobCellObject falls back to the default,
            		// NULL or empty-string rule.
            		if( ((String)defaults.elementAt(index-1+defaults_base)).length() == 0 ) {   // default [NULL]
						if(nullable) {
                            pstmt.setNull(index, Types.CHAR);
                        	return;
						}
						else
							pstmt.setString(index, "");
						return;
					} else {
						((JdbcOdbcPreparedStatement)pstmt).setDefault(index, Types.CHAR);
						return;
					}
				}
        	}
		} 
        catch(SQLException sqle) {
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Builds one placeholder per user column; the loop starts at 2 because the first "?" is
	 * already written. For example, 3 user columns give a column count of 4 and "VALUES (?, ?,
	 * ?)".
	 */
	private String getInsertSQL() {
		StringBuffer insert_sql_sb = new StringBuffer();
		insert_sql_sb.append("INSERT INTO ")
			.append("\""+table_owner+"\"")
			.append(".")
			.append("\""+table_name+"\"")
			.append(" VALUES (?");

		int col_count = getColumnCount();
		for(int i = 2; i < col_count; i++)
			insert_sql_sb.append(", ?");
		insert_sql_sb.append(")");
		
		return insert_sql_sb.toString();
	}

	/**
	 *	Inserts the given row and stores the OID of the new record in its first column.
 	 */
	public int insertNewRecord(int row) {
		if(insert_sql == null)
			insert_sql = getInsertSQL();

		PreparedStatement pstmt = null;
		Statement stmt = null;
		ResultSet rs = null;

		int col_count = getColumnCount();
		
		try {
			ArrayList one_row = (ArrayList)data.get(row);

			pstmt = _conn.getDbConnection().prepareStatement(insert_sql);

			// The parameter index equals the model column, and defaults_base is 0 here, so
			// defaults[i-1] is the column's default.
			for(int i = 1; i < col_count; i++) {
				pstmt_setData(	pstmt, 
								i, 
								one_row.get(i), 
								(String)types.elementAt(i-1),
								((Boolean)nullables.elementAt(i-1)).booleanValue());
			}

			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;

			stmt = _conn.getDbConnection().createStatement();
			// The new OID is read on the same connection right after the insert; if no row comes
			// back, the OID stays empty and the row still counts as new.
			String query = "SELECT LAST_OID FROM SYSCONINFO";		// get oid of new record
			rs = stmt.executeQuery(query);

			if(rs.next()) {
				String temp = rs.getString(1);
				// A SQL NULL OID is stored as "" so that OID checks with length() keep working.
				one_row.set(0, rs.wasNull() ? "" : temp);	// OID
			}
			
			rs.close(); stmt.close();
			rs = null;
			stmt = null;
		}
		catch(SQLException sqle) {
			DbaObject.close(pstmt);
			DbaObject.close(rs);
			DbaObject.close(stmt);

			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			sqle.printStackTrace();
			// Returns -1 on any failure and 0 on success; on failure the row keeps its empty OID.
			return -1;
		}
        catch (Exception ex){
          System.out.println(ex.getMessage());
          ex.printStackTrace();
          return -1;
        }

		return 0;
	}

	public int getFirstNewData() {
		int last = 0;
		// Walks up from the bottom while rows have an empty OID and returns the topmost row of
		// that trailing run. OIDs [a, b, "", ""] give 2. The result is 0 when there are no rows or
		// when the last row is stored.
		for(int i = getRowCount()-1; i >= 0; i--) {
			if(!isNewData(i))
				break;
			last = i;
		}
		return last;
    }

	public boolean isNewData(int row) {
		ArrayList one_row = (ArrayList)data.get(row);
        // A row is new exactly when its OID string is empty.
        if( one_row.get(0).toString().length()>0 )
			return false;
		return true;
	}

    public boolean withNewData(int row) {
		int col_count = getColumnCount();
		ArrayList one_row = (ArrayList)data.get(row);
		// Returns true only for an unsaved row with at least one non-empty user cell; a
		// BlobCellObject is judged by its toString.
		if( one_row.get(0).toString().length()>0 )   //  "oid" column
			return false;

        Object obj = null;
		for(int i = 1; i < col_count; i++) {
            obj =  one_row.get(i);
            if (obj!=null && one_row.get(i).toString().length()>0 )
                return true;
		}

		return false;
	}

	public void addEmptyRow() {
		int col_count = getColumnCount();
		ArrayList new_row = new ArrayList();
		// Blob cells get a blank BlobCellObject with size -1 and no NULL mark, so isDataChanged
		// does not treat it as a NULL request.
		new_row.add(new String(""));
		for(int i = 1; i < col_count; i++)
			if( _conn.getSchemaType().isBlobType((String)types.elementAt(i-1)) )
				new_row.add(new BlobCellObject("", table_owner, table_name, getColumnName(i), (String)types.elementAt(i-1), -1L, false));
			else
				new_row.add(new String(""));
		addValue(new_row);
	}

	public void removeEmptyRow() {
		int col_count = getColumnCount();
		int i = 0;
		// Removes every row whose OID is empty or null; i advances only past kept rows, because a
		// removal shifts the next row into position i.
		while(i < getRowCount()) {
			String oid = (String)getValueAt(i, 0);
			if( oid!=null && oid.length()!=0 ) {
				i++;
				continue;
			}
			data.remove(i);
		}
	}

	public void deleteRow(int row) {
		int col_count = getColumnCount();

		String oid = (String)getValueAt(row, 0);
		
		// A DELETE is sent only for rows that exist in the database; unsaved rows are just dropped
		// from the model.
		if(oid.length() > 0) {	// record id exist ; database
			Statement stmt = null;
			try {
				String query = 	"DELETE FROM "+"\""+table_owner+"\""+"."+"\""+table_name+"\" "+
								"WHERE OID="+"'"+oid+"'x";

				stmt = _conn.getDbConnection().createStatement();
				stmt.executeUpdate(query);
				stmt.close();
				stmt = null;
			}
			catch(SQLException e) {
				DbaObject.close(stmt);
				GuiUt.showSQLException(DbFrame.frame, null, e);
			}
		}
		// The row leaves the model even when the DELETE failed.
		data.remove(row);
	}
}
