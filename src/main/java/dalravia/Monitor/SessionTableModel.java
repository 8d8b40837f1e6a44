package dalravia.Monitor;

import dalravia.tableModel.ColumnSorting;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Row list for the session table, with each row an Object array in columnNames order; the previous
 * refresh is kept to flag changed cells.
 */
@SuppressWarnings("serial") 
public class SessionTableModel extends AbstractTableModel implements ColumnSorting,MonitorTableModel {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",
	  LocaleManager.getLocale());
  private String[] columnNames = {
	  res.getString("Connection_ID"),
	  res.getString("User_Name"),
	  res.getString("Login_Time"),
	  res.getString("Login_IP"),
	  res.getString("Login_Host"),
	  res.getString("Current_SQL_Command"),
	  res.getString("Time_of_Current_SQL"),
	  res.getString("_Scan"),
	  res.getString("_Insert"),
	  res.getString("_Update"),
	  res.getString("_Delete"),
	  res.getString("_Tranx"),
	  res.getString("Avg_Journal_Bytes_per"),
	  res.getString("1st_Written_Journal"),
	  res.getString("1st_Written_Journal1"),
	  res.getString("_Journal_Bytes_of"),
	  res.getString("Journal_Blocks"),
	  res.getString("Waiting_For"),
      res.getString("Be_Waited_By"),
	  res.getString("Affinity_Mask"),
	  res.getString("Priority_Level"),
      res.getString("CPU_Usage"),
	  res.getString("NETEC"),
	  res.getString("NETZC"),
	  res.getString("TCPIP")
      };
  private Vector data = new Vector();
  private Vector old_data = new Vector();
  private SessionInfo info = null;
  /**
   * set SessionInfo component into SessionTableModel
   * @param info the SessionInfo component 
   */
  public void setSessionInfo(SessionInfo info){
	this.info = info;
  }
  /* （非 Javadoc）
 * @see javax.swing.table.TableModel#getColumnCount()
 */
public int getColumnCount() {
	return columnNames.length;
  }

  /* （非 Javadoc）
 * @see javax.swing.table.TableModel#getRowCount()
 */
public int getRowCount() {
	return data.size();
  }

  /* （非 Javadoc）
 * @see javax.swing.table.TableModel#getColumnName(int)
 */
public String getColumnName(int col) {
	return columnNames[col];
  }

  /* （非 Javadoc）
 * @see javax.swing.table.TableModel#getValueAt(int, int)
 */
public Object getValueAt(int row, int col) {
	// Rows must have one entry per column, or this read throws.
	Object[] rowData = (Object[])data.elementAt(row);
	return rowData[col];
  }

  /* （非 Javadoc）
 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
 */
public Class getColumnClass(int c) {
	// The class comes from row 0, so it throws on an empty table or a null cell there.
	Object[]rowData = (Object[])data.elementAt(0);
	return rowData[c].getClass();
  }

  /**
   * add a value
   * @param newData the new value instance
   */
  public void addValue(Object[] newData){
	data.addElement(newData);
  }
  
  /**
   * add a value at specified row
   * @param newData the value to be added
   * @param index the row index 
   */
  public void addValueAtIndex(Object[] newData,int index){
	data.insertElementAt(newData,index);
  }
  
  public void setValueAt(Object value, int row, int col) {
	Object[] rowData = (Object[])data.elementAt(row);
	rowData[col] = value;
  }

  /**
   * remove all values 
   */
  public void removeAll(){
	// Keeps the current rows as the old snapshot before clearing, so isUpdated compares against
	// the last refresh.
	old_data.removeAllElements();
	old_data.addAll(data);
	data.removeAllElements();
  }

  /* (非 Javadoc)
 * @see dalravia.tableModel.ColumnSorting#switchOrder(int, int)
 */
public void switchOrder(int godown, int goup){
	Object downRow = data.elementAt(godown);
	Object upRow   = data.elementAt(goup);
	data.setElementAt(downRow, goup);
	data.setElementAt(upRow, godown);
	// info must be set before any sort, or this throws.
	info.table1_valueChanged(null);
  }
  
  /**
   * check if the data has been changed
   * @param row the row index
   * @param col the column index
   */
  public boolean isUpdated(int row, int col){
	// Rows are matched by connection id in column 0, not by position, so sorting does not mark
	// cells as changed; an id missing from the old snapshot counts as changed.
	int count =old_data.size();
	int index = 0;
	Object new_connection_id = this.getValueAt(row, 0);
	Object old_connection_id = null;
	Object[] old_row = null;
	for(index=0;index<count;index++){
	  old_row = (Object[])old_data.elementAt(index);
	  old_connection_id = old_row[0];
	  if(new_connection_id.equals(old_connection_id)){
		break;
	  }
	}
	if(index <count){
	  Object old_value = old_row[col];
	  Object new_value = this.getValueAt(row, col);
	  if(old_value.equals(new_value)){
		//data not changed
		return false;
	  }
	  else{
		//data changed
        return true;
      }	
	}
	//new connection_id found
	return true;
  }
  
  /**
   * set waited infomation
   * @param waiting the connection_id which was waiting for another
   * @param waited the connection_id which was waited by another
   */
  public void setWaitInfo(String waiting, String waited){
	int size = data.size();
	for(int i=0; i<size; i++){
	  String connection_id = (String)this.getValueAt(i, 0);
	  // A trailing '*' mark is cut off before the id compare; a row can be both waiter and waited,
	  // so both checks run.
	  int pos = connection_id.lastIndexOf("*");
	  if(pos>=0){
		//remove flag '*'
		connection_id = connection_id.substring(0,pos);
	  }
	  if(connection_id.equals(waited)){
		//set Waited_By 
		String temp = (String)this.getValueAt(i, 18);
		// Column 18 is Be_Waited_By and column 17 is Waiting_For; ids are joined as "a, b", and
		// cells must hold a String, never null.
		if(temp.length()>0)
        	temp += ", "+waiting;
		else
        	temp = waiting;
		this.setValueAt(temp, i, 18);
	  }
      if(connection_id.equals(waiting)){	
		//set Waiting_For 
      	String temp = (String)this.getValueAt(i, 17);
      	if(temp.length()>0)
        temp += ", "+waited;
      	else
		temp = waited;
		this.setValueAt(temp, i, 17);
      }
	}
  }

  /* （非 Javadoc）
 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
 */
public boolean isCellEditable(int row, int col) {
	// Only column 5, Current_SQL_Command, can be edited.
	if(col==5){
	//current sql
		return true;
	}
	else{
	  return false;
	}
  }
}
