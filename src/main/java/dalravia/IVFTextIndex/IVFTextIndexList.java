/*
 * Shows the IVF text indexes of the database in a tabbed pane: one tab lists each index's
 * properties and another lists its statistics. getTextIndexInfo reads SYSTEM.SYSTEXTINDEX,
 * resolves each index's column list through getColumns, and fills both row models in step, so row
 * i of each tab describes the same index. The Create, Drop and Rebuild buttons run their statement
 * or dialog and then reload both models and fire table-changed events on the sorting wrappers.
 * When a table owner and name are given, queries are filtered to that table and both grids hide
 * the owner and table columns.
 */
package dalravia.IVFTextIndex;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class IVFTextIndexList extends DbaTabbedPane implements ComponentPrivilege
{
	/**
	 * model1, absModel1 and table1 form the properties tab; the abstract model wraps the raw model
	 * and is the one the JTable and the button handlers read through.
	 */
	private TextIndexCols model1 = null;
	private DalraViaAbstractTableModel absModel1 = null;
	private JTable table1 = null;
	/**
	 * model2, absModel2 and table2 are the statistics tab, filled by the same load as the
	 * properties tab.
	 */
	private TextIndexStatCols model2 = null;
	private DalraViaAbstractTableModel absModel2 = null;
	private JTable table2 = null;

	private DbaButton Prop_Create_Bottun = new DbaButton(new Dimension(100, 24),
			DbFrame.frame.res.getString("Create"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Prop_Create_Bottun_actionPerformed"));
	private DbaButton Prop_Rebuild_Button = new DbaButton(new Dimension(80, 24),
			DbFrame.frame.res.getString("Rebuild"), 'B',
			DBAImageResource.getResource(getClass(), "/jdbaimages/rebuild.gif"),
			new ReflectionAction(this, "Prop_Rebuild_Button_actionPerformed"));
	private DbaButton Prop_Drop_Button = new DbaButton(new Dimension(100, 24),
			DbFrame.frame.res.getString("Drop"), 'D',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));

	/**
	 * A non-null table_name switches the whole pane to per-table mode: queries are filtered, grids
	 * show three columns instead of five, and handlers take owner and table from these fields.
	 */
	private String table_owner = null;
	private String table_name = null;
	/**
	 * Static and written by getColumns on every column it reads, so after a call it holds the
	 * direction of the last column processed.
	 */
	private static boolean isDesc = false;

	public IVFTextIndexList(DBATreeNode treeNode, String table_owner, String table_name)
	{
		super(treeNode);
		this.table_owner = table_owner;
		this.table_name = table_name;
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Leaves table_owner and table_name null, so the pane lists every IVF text index in all
	 * schemas.
	 */
	public IVFTextIndexList(DBATreeNode treeNode)
	{
		super(treeNode);
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds both tabs, loads the data, then sets up authority; a failure here is only printed,
	 * leaving the pane partly built.
	 */
	private void jbInit() throws Exception
	{
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"ivftextindex.list.properties");
		DbaPanel jPanel2 = new DbaPanel(DbFrame.helpres,"ivftextindex.list.statistics");
		JScrollPane jScrollPane1 = new JScrollPane();
		JScrollPane jScrollPane2 = new JScrollPane();
		JLabel jLabel1 = new JLabel();
		JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		model1 = new TextIndexCols();
		absModel1 = new DalraViaAbstractTableModel(model1);
		table1 = new JTable(absModel1);
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		model2 = new TextIndexStatCols();
		absModel2 = new DalraViaAbstractTableModel(model2);
		table2 = new JTable(absModel2);
		jPanel1.setLayout(new BorderLayout());
		jPanel2.setLayout(new BorderLayout());
		jLabel1.setText(DbFrame.frame.res.getString("Statistics_for_IVF_Text"));
		jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
		jPanel1.add(jPanel4, BorderLayout.NORTH);
		jPanel4.setName("IVFTextIndexesButtonPanel");

		jPanel4.add(Prop_Create_Bottun, null);
		jPanel4.add(Prop_Drop_Button, null);
		jPanel4.add(Prop_Rebuild_Button, null);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table1, null);
		add(jPanel2, DbFrame.frame.res.getTitle("Statistics"));
		jPanel2.add(jScrollPane2, BorderLayout.CENTER);
		jPanel2.add(jLabel1, BorderLayout.NORTH);
		jScrollPane2.getViewport().add(table2, null);
		// Single selection keeps the Drop and Rebuild handlers working on exactly one row from
		// getSelectedRow.
		table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table1.getSelectionModel().addListSelectionListener(
			new ReflectionListSelection(this, "table1_valueChanged"));

		// Loads rows before header sort listeners and authority are attached; no change event is
		// needed because nothing has been displayed yet.
		getTextIndexInfo();
		absModel1.addMouseListenerToHeaderInTable(table1);
		absModel2.addMouseListenerToHeaderInTable(table2);

		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce();
		// Drop and Rebuild start disabled until a row selection triggers a per-owner authority
		// check.
		grant (false);
		table1.setName("PropertiesIVFTextIndexesTable");
		setName("IVFTextIndexesTabbedPane");
		Prop_Create_Bottun.setName("CreateButton");
		Prop_Drop_Button.setName("DropButton");
		Prop_Rebuild_Button.setName("RebuildButton");
	}
	//Authority support: create is granted once, drop and rebuild per selected row
	public int getComponentType() { return 21; }
	public void grantOnce(boolean granted) { Prop_Create_Bottun.setEnabled(granted); }
	public void grant(boolean granted)
	{
		Prop_Drop_Button.setEnabled(granted);
		Prop_Rebuild_Button.setEnabled(granted);
	}
	/**
	 * An empty selection disables Drop and Rebuild directly; otherwise the row's owner is passed
	 * to authorise.
	 */
	public void table1_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty()) grant(false);
		else
		{
			int r = table1.getSelectedRow();
			Object value = table1.getValueAt(r,0);
			// In all-index mode view column 0 is the schema owner, so the cell value itself is
			// used as the owner.
			String owner = (table_name != null) ? table_owner : (String)value;

			// The authority check runs again for each newly selected row, using the owner in view
			// column 0, or the fixed owner when a table is given.
			authority.authorise(owner);
		}
	}

	/**
	 * Holds one properties row in a fixed nine-slot array; only the first five slots are shown as
	 * columns.
	 */
	private class TextIndexRowInfo
	{
		Object data[] = new Object[9];

		public TextIndexRowInfo(String tb_owner, String tb_name, String name, String column,
								short text_block_size, short basic_bit_length,
								short ext_bit_length, short cluster_width, boolean isDesc)
		{
			data[0] = tb_owner;
			data[1] = tb_name;
			data[2] = name;
			data[3] = column;
			data[4] = new Short(text_block_size);
			data[5] = new Short(basic_bit_length);
			data[6] = new Short(ext_bit_length);
			data[7] = new Short(cluster_width);
			// Slot 8 stores the inverse of isDesc: TRUE for an ascending index, FALSE for a
			// descending one.
			if(isDesc)
				data[8] = Boolean.FALSE;
			else
				data[8] = Boolean.TRUE;
		}

		/**
		 * In per-table mode the owner and table slots are hidden, so view column 0 maps to data[2]
		 * (the index name) and column 2 to data[4] (text block size).
		 */
		public Object getValueAt(int index)
		{
			if (table_name != null)
			{
				return data[index + 2];
			}
			return data[index];
		}

		public void setValueAt(Object value,int index)
		{
			data[index] = value;
		}

	};

	/**
	 * Table model for the properties tab; it serves five or three column headers depending on
	 * per-table mode, with cells taken from TextIndexRowInfo.
	 */
	private class TextIndexCols extends AbstractTableModel implements ColumnSorting
	{
		private String[] columnAllNames = {DbFrame.frame.res.getString("Schema_Name_Big"),
										   DbFrame.frame.res.getString("Table_Name"),
										   DbFrame.frame.res.getString("Name"),
										   DbFrame.frame.res.getString("Column"),
										   DbFrame.frame.res.getString("Text_Block_Size")};
		private String[] columnNames = {DbFrame.frame.res.getString("Name"),
										   DbFrame.frame.res.getString("Column"),
										   DbFrame.frame.res.getString("Text_Block_Size")};
		private Vector data = new Vector();

		public TextIndexCols()
		{
		}

		public int getColumnCount()
		{
			if (table_name != null)
			{
				return columnNames.length;
			}
			return columnAllNames.length;
		}

		public int getRowCount()
		{
			return data.size();
		}

		public String getColumnName(int col)
		{
			if (table_name != null)
			{
				return columnNames[col];
			}
			return columnAllNames[col];
		}

		public Object getValueAt(int row, int col)
		{
			TextIndexRowInfo rowData = (TextIndexRowInfo) data.elementAt(row);
			return rowData.getValueAt(col);
		}

		/*
		 * JTable uses this method to determine the default renderer/
		 * editor for each cell.
		 */
		public Class getColumnClass(int c)
		{
			TextIndexRowInfo rowData = (TextIndexRowInfo) data.elementAt(0);
			return rowData.getValueAt(c).getClass();
		}

		public void addValue(TextIndexRowInfo newData)
		{
			data.addElement(newData);
		}

		public void removeAll()
		{
			data.removeAllElements();
		}

		/**
		 * Swaps two rows in place; switchOrder(0, 2) moves the former row 2 to index 0 and the
		 * former row 0 to index 2, leaving the other rows untouched.
		 */
		public void switchOrder(int godown, int goup)
		{
			Object downRow,upRow;
			downRow = data.elementAt(godown);
			upRow = data.elementAt(goup);
			data.setElementAt(downRow,goup);
			data.setElementAt(upRow,godown);
		}
	}

	/**
	 * One statistics row: owner, table, index name, number of text blocks and average text size,
	 * with the same two-slot offset in per-table mode.
	 */
	private class TextIndexStatInfo
	{
		Object data[] = new Object[5];

		public TextIndexStatInfo(String tb_owner, String tb_name, String name,
								 int num_text_block, int avg_text_size)
		{
			data[0] = tb_owner;
			data[1] = tb_name;
			data[2] = name;
			data[3] = new Integer(num_text_block);
			data[4] = new Integer(avg_text_size);
		}

		public Object getValueAt(int index)
		{
			if (table_name != null)
			{
				return data[index + 2];
			}
			return data[index];
		}

		public void setValueAt(Object value,int index)
		{
			data[index] = value;
		}

	};

	/**
	 * Statistics tab model, built like TextIndexCols but over TextIndexStatInfo rows.
	 */
	public class TextIndexStatCols extends AbstractTableModel implements ColumnSorting
	{
		private String[] columnAllNames = {DbFrame.frame.res.getString("Schema_Name_Big"),
										   DbFrame.frame.res.getString("Table_Name"),
										   DbFrame.frame.res.getString("Name"),
										   DbFrame.frame.res.getString("Num_Text_Block"),
										   DbFrame.frame.res.getString("Average_Block_Size")};
		private String[] columnNames = {DbFrame.frame.res.getString("Name"),
										   DbFrame.frame.res.getString("Num_Text_Block"),
										   DbFrame.frame.res.getString("Average_Block_Size")};
		private Vector data = new Vector();

		public int getColumnCount()
		{
			if (table_name != null)
			{
				return columnNames.length;
			}
			return columnAllNames.length;
		}

		public int getRowCount()
		{
			return data.size();
		}

		public String getColumnName(int col)
		{
			if (table_name != null)
			{
				return columnNames[col];
			}
			return columnAllNames[col];
		}

		public Object getValueAt(int row, int col)
		{
			TextIndexStatInfo rowData = (TextIndexStatInfo) data.elementAt(row);
			return rowData.getValueAt(col);
		}

		/*
		 * JTable uses this method to determine the default renderer/
		 * editor for each cell.
		 */
		public Class getColumnClass(int c)
		{
			TextIndexStatInfo rowData = (TextIndexStatInfo) data.elementAt(0);
			return rowData.getValueAt(c).getClass();
		}

		public void addValue(TextIndexStatInfo newData)
		{
			data.addElement(newData);
		}

		public void removeAll()
		{
			data.removeAllElements();
		}

		public void switchOrder(int godown, int goup)
		{
			Object downRow,upRow;
			downRow = data.elementAt(godown);
			upRow = data.elementAt(goup);
			data.setElementAt(downRow,goup);
			data.setElementAt(upRow,godown);
		}
	}

	// Doubles single quotes so the value can be placed inside a SQL string literal
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Turns the index's column-order bytes into a comma-separated list of column names looked up
	 * in SYSTEM.SYSCOLUMN, one query per column.
	 */
	public String getColumns(String name, String tb_owner, String tb_name, byte reserve_bytes[], boolean order)
	{
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;
		StringBuffer sb = new StringBuffer();
		int column_num = 0;
		try
		{
			stmt = _conn.getDbConnection().createStatement();
			int count = 0;

			// reserve_bytes holds column orders terminated by 0; a negative value marks a descending column
			while((column_num = reserve_bytes[count]) != 0)
			{
				if(column_num < 0)
				{
					// Adding 0x80 clears the sign of the byte to recover the column order; for
					// example -126 + 128 = 2, so column order 2 is read as descending.
					column_num += 0x0080;
					isDesc = true;
				}
				else
					isDesc = false;

				query = "select COLUMN_NAME from SYSTEM.SYSCOLUMN" +
						" where TABLE_OWNER = '" + escapeLiteral(tb_owner) + "'" +
						" and TABLE_NAME = '" + escapeLiteral(tb_name) + "'" +
						" and COLUMN_ORDER =" + column_num;
				rs = stmt.executeQuery(query);
				// A column order with no matching SYSCOLUMN row adds nothing to the list, and the
				// loop moves on to the next byte.
				if (rs.next())
				{
					// The separator is added only once the buffer has content, so bytes {1, 2, 0}
					// give "NAME1, NAME2" with no leading comma.
					sb.append((sb.length() > 0) ? ", " : "")
					  .append(rs.getString(1).trim());
				}
                if (order)
                {
                    sb.append(isDesc ? "desc" : "asc");
                }
				rs.close();
				count++;
			}
			stmt.close();
		}catch(SQLException E)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);
			System.out.println("Transaction failed: " + E.getMessage());
		}
		return sb.toString();
	}

	//Loads all IVF text indexes, or only those of the given table when table_name is set
	private void getTextIndexInfo()
	{
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			model1.removeAll();
			model2.removeAll();
			System.gc();
			stmt = _conn.getDbConnection().createStatement();
			// TYPE = 2 restricts the catalog rows to IVF text indexes; results are ordered by
			// index name in both tabs.
			String query = "SELECT TABLE_OWNER, TABLE_NAME, TEXTINDEX_NAME, RESERVE2, FACTOR1, FACTOR2," +
					" FACTOR3, FACTOR4, FACTOR5, FACTOR6" +
					" FROM SYSTEM.SYSTEXTINDEX" +
					" WHERE TYPE = 2";
			if (table_name != null)
			{
				query += " and TABLE_OWNER = '" + escapeLiteral(table_owner) + "'" +
					" and TABLE_NAME = '" + escapeLiteral(table_name) + "'";
			}
			query += " order by TEXTINDEX_NAME";
			rs = stmt.executeQuery(query);
			String column_name = null,tb_owner,tb_name,index_name;
			byte reserve2[] = null;
			TextIndexRowInfo aRow = null;
			TextIndexStatInfo aStatRow = null;
			short text_block_size,basic_bit_length,ext_bit_length,cluster_width = 0;
			int num_text_block;
			int avg_text_size = 0;

			while (rs.next())
			{
				tb_owner = GuiUt.rightTrim(rs.getString(1));
				tb_name = GuiUt.rightTrim(rs.getString(2));
				index_name = GuiUt.rightTrim(rs.getString(3));
				// RESERVE2 carries the zero-terminated column-order bytes that getColumns decodes.
				reserve2 = rs.getBytes(4);
				column_name = getColumns(index_name, tb_owner, tb_name, reserve2, false);
				// FACTOR1 to FACTOR4 feed the properties row; FACTOR5 and FACTOR6 feed the
				// statistics row as block count and average text size.
				text_block_size = rs.getShort(5);
				basic_bit_length = rs.getShort(6);
				ext_bit_length = rs.getShort(7);
				cluster_width = rs.getShort(8);
				num_text_block = rs.getInt(9);
				avg_text_size = rs.getInt(10);

				aRow = new TextIndexRowInfo(tb_owner, tb_name, index_name, column_name,
										   text_block_size, basic_bit_length,
										   ext_bit_length, cluster_width, isDesc);
				model1.addValue(aRow);
				aStatRow = new TextIndexStatInfo(tb_owner, tb_name, index_name,
												num_text_block, avg_text_size);
				model2.addValue(aStatRow);
			}

			// The status bar shows either the no-data message or the row count mapped into the
			// resource text.
			if (model1.getRowCount() == 0)
			{
				DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("No_data_found"));
			}
			else
			{
				DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
					DbFrame.frame.res.getString("The_number_of_ivf_text_indexes_is"),
					Integer.toString(model1.getRowCount())));
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
		}
		catch (SQLException sqle)
		{
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Drops the selected index after a yes/no confirmation, then reloads and refreshes the tree.
	 */
	public void Prop_Drop_Button_actionPerformed(ActionEvent e)
	{
		int row = table1.getSelectedRow();
		// Guards against no selection (-1) or a stale index beyond the current rows.
		if(row >= table1.getRowCount() || row < 0)
			return;
		String name;
		String tb_owner;
		String tb_name = null;
		// In all-index mode owner, table and name come from view columns 0 to 2; in per-table mode
		// the name is column 0 and the rest comes from the fields.
		if (table_name == null)
		{
			tb_owner = (String)absModel1.getValueAt(row,0);
			tb_name = (String)absModel1.getValueAt(row,1);
			name = (String)absModel1.getValueAt(row,2);
		}
		else
		{
			name = (String)absModel1.getValueAt(row,0);
			tb_owner = table_owner;
			tb_name = table_name;
		}

		String str1 = DbFrame.frame.res.getString("Do_you_want_to_drop_ivf_textindex");
		String str2 = GuiUt.mapStringForProperty(str1,name);
		int reply = GuiUt.showOptionDlg(DbFrame.frame,
			DbFrame.frame.res.getString("Drop_IVF_Text_Index"),
			str2 + " ?");
		if(reply != JOptionPane.YES_OPTION) return ;

		// Each identifier is wrapped in double quotes, so names are sent with their case and
		// characters as stored.
		String query = "DROP TEXT INDEX \"" + name + "\"" +
					   " FROM \"" + tb_owner + "\".\"" + tb_name + "\"";

		boolean result = _conn.executeSQL(query);

		if(result)
		{
			DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Text_Index") +
				name + DbFrame.frame.res.getString("has_been_droped"));
			getTextIndexInfo();
			absModel1.fireTableChanged(new TableModelEvent(absModel1));
			absModel2.fireTableChanged(new TableModelEvent(absModel2));
			// If the dropped row was the last one, the old index now points past the end; for
			// example with three rows and row 2 dropped, 2 >= 2 clears the selection and disables
			// Drop and Rebuild.
			if (row >= absModel1.getRowCount())
			{
				table1.clearSelection();
				Prop_Drop_Button.setEnabled(false);
				Prop_Rebuild_Button.setEnabled(false);
			}

			DbFrame.frame.treePanel.afterDropObject(_treeNode.getRoot(), 21);
		}
	}

	/**
	 * Reads the same row fields as the drop handler, asks for the rebuild mode, then runs the
	 * REBUILD statement.
	 */
	public void Prop_Rebuild_Button_actionPerformed(ActionEvent e)
	{
		int row = table1.getSelectedRow();
		if(row >= table1.getRowCount() || row < 0)
			return;
		String name;
		String tb_owner;
		String tb_name = null;
		if (table_name == null)
		{
			tb_owner = (String)absModel1.getValueAt(row,0);
			tb_name = (String)absModel1.getValueAt(row,1);
			name = (String)absModel1.getValueAt(row,2);
		}
		else
		{
			name = (String)absModel1.getValueAt(row,0);
			tb_owner = table_owner;
			tb_name = table_name;
		}

		RebuildIVFTextIndexDlg dlg = new RebuildIVFTextIndexDlg(DbFrame.frame,
				DbFrame.frame.res.getString("Rebuild"), true, name);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		// dlg.result and dlg.fullrb are read right after show(), so this relies on show()
		// returning only once the dialog is closed.
		dlg.show();
		if (!dlg.result)
			return;

		// Identifiers are formatted by GuiUt.getIDString, and the statement ends with FULL or
		// INCREMENTAL as chosen in the dialog.
		String query = "REBUILD TEXT INDEX " + GuiUt.getIDString(name) +
					   " FOR " + GuiUt.getIDString(tb_owner) + "." +
					   GuiUt.getIDString(tb_name) + " ";
		query += (dlg.fullrb ? "FULL" : "INCREMENTAL");

		boolean result = _conn.executeSQL(query);

		if(result)
		{
			DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("Rebuild_ivf_text_index") +
				name + ".");
			GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Ivf_Text_Index") + " " +
				name + " " + DbFrame.frame.res.getString("rebuild_successfully") + " !");
			getTextIndexInfo();
			absModel1.fireTableChanged(new TableModelEvent(absModel1));
			absModel2.fireTableChanged(new TableModelEvent(absModel2));
		}
	}

	/**
	 * Hands creation to the menu bar's create flow with this pane's owner and table (both null in
	 * all-index mode), then reloads both tabs and refreshes the tree, whether or not anything was
	 * created.
	 */
	public void Prop_Create_Bottun_actionPerformed(ActionEvent e)
	{
		DbFrame.frame.menubar.CreateObjectChoice(18,
												 table_owner, table_name, _treeNode);
		getTextIndexInfo();
		DbFrame.frame.treePanel.refreshAfterCreation(_treeNode.getRoot(), 21);
		absModel1.fireTableChanged(new TableModelEvent(absModel1));
		absModel2.fireTableChanged(new TableModelEvent(absModel2));
	}
}
