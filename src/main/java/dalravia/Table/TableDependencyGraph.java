/*
 * Draws a table's foreign-key relationships as a graph tab, with a small option bar for switching
 * the graph background. getDependencies queries SYSTEM.SYSFOREIGNKEY twice, once for tables whose
 * keys point at this table and once for tables this table points at, and fills two node lists and
 * two counters. initPanel then reads the table's columns and primary key, passes those counters
 * and lists to a DependencyScrollPane, and lays out the radio buttons above it. The pane receives
 * the lists and counts when it is constructed, so getDependencies has to run before initPanel,
 * which is the order TableInfo uses. The connection, owner, name and resource bundle are all taken
 * from the owning TableInfo.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Table dependencies graph panel
 *
 */
public class TableDependencyGraph extends DbaPanel
{
	private DBAResourceBundle res = null;
	/**
	 * Incremented once per row of the query that filters on FK_TBL_OWNER/FK_TBL_NAME, so it
	 * matches the size of dependModel after getDependencies.
	 */
	private int dependNumber = 0;// dependent table numbers count
	/**
	 * Incremented once per row of the query that filters on PK_TBL_OWNER/PK_TBL_NAME, so it
	 * matches the size of beDependedModel.
	 */
	private int beDependedNumber = 0;// being depended table numbers count

	private TableInfo tableinfo = null;
	private String table_owner = null;
	private String table_name = null;
	private JList dependList = new JList();// dependent relativities list, this
											// table depend on other tables
	private JList beDependedList = new JList();// relativities list of other
												// tables depending on this
												// table
	// Lists which store DependencyListNode
	private ArrayList<DependencyListNode> beDependedModel = null;// relative
																	// table
																	// list
																	// depending
																	// on this
																	// table
	private ArrayList<DependencyListNode> dependModel = null;// relative table
																// list of this
																// table
																// depend on

	// columns info of this table
	private ArrayList<Vector> tableColumns = null;
	// Primary key column info of this table
	private java.util.Vector<String> pkColumn = new java.util.Vector();

	// graph panel and background options
	private DependencyScrollPane DependencyPanel = null;
	private JRadioButton background1 = new JRadioButton();
	private JRadioButton background2 = new JRadioButton();
	private JLabel background = new JLabel();

	// connection of this graph, taken from the table detail panel
	private DatabaseConnection _conn;

	/**
	 * constructor
	 *
	 * @param helpid
	 *            HelpID index
	 * @param tableinfo
	 *            tableinfo table detail panel
	 */
	public TableDependencyGraph(String helpid, TableInfo tableinfo)
	{
		// The owning TableInfo creates this panel inside its own setup, after its res field
		// initializer has run, so tableinfo.res is already set when it is copied here.
		super(DbFrame.helpres, helpid);
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
		this.table_name = tableinfo.table_name;
		this.res = tableinfo.res;

		// conn of this
		this._conn = this.tableinfo._conn;
	}

	/**
	 * initialize relativities panel
	 */
	public void initPanel()
	{
		// Having any child means the panel was built already; returning here keeps a second call
		// from adding another option bar and scroll pane.
		if (this.getComponentCount() > 0)
		{
			return;
		}

		// 1. get table columns and primary key info
		this.getTableColumnMetaData(this.table_owner, this.table_name);// get
																		// table
																		// columns
																		// info
		this.getPrimaryKeyInfo(this.table_owner, this.table_name);// get table
																	// primary
																	// keys info

		// 2. create and initialize the graph scroll pane
		JScrollPane scrollPanel = new JScrollPane();
		// The counts and lists are handed over as they are at this moment, so if getDependencies
		// has not run yet the lists are still null and both counts are 0.
		DependencyPanel = new DependencyScrollPane(this._conn, table_owner, table_name, dependNumber, beDependedNumber,
				dependModel, beDependedModel, res);
		// With a null layout the graph pane places its own children at absolute bounds.
		DependencyPanel.setLayout(null);
		DependencyPanel.setVisible(true);

		// The graph pane becomes the scroll view, so it scrolls when it is larger than the tab.
		scrollPanel.getViewport().add(DependencyPanel);

		// put the components on the layout
		this.setLayout(new BorderLayout());

		background.setHorizontalAlignment(SwingConstants.RIGHT);

		background.setText(res.getString("Background"));// background
		background1.setText(res.getString("Blank"));// blank
		// ReflectionAction is given the method name, so renaming selectBackground1 or
		// selectBackground2 breaks the button link.
		background1.addActionListener(new ReflectionAction(this, "selectBackground1"));
		// setSelected does not fire an ActionEvent, so the pane keeps its starting background
		// until the user clicks a button.
		background1.setSelected(true);
		background2.setText(res.getString("Grid"));// grid
		background2.addActionListener(new ReflectionAction(this, "selectBackground2"));

		// The group makes the two buttons mutually exclusive.
		ButtonGroup background_radiobuttons = new ButtonGroup();
		background_radiobuttons.add(background1);
		background_radiobuttons.add(background2);

		background.setBounds(10, 3, 160, 20);
		// Each control is placed right after the previous one: the label spans x 10 to 170, Blank
		// starts at 170, and Grid starts at 170 + 80 + 20 = 270.
		background1.setBounds(background.getX() + background.getWidth(), 3, 80, 20);
		background2.setBounds(background1.getX() + background1.getWidth() + 20, 3, 80, 20);

		JPanel optionPanel = new JPanel();
		optionPanel.setLayout(null);
		// Only the height of 25 matters, because BorderLayout stretches the NORTH component to the
		// full width.
		optionPanel.setPreferredSize(new Dimension(this.getWidth(), 25));
		optionPanel.add(background);
		optionPanel.add(background1);
		optionPanel.add(background2);
		this.add(optionPanel, BorderLayout.NORTH);

		this.add(scrollPanel, BorderLayout.CENTER);
	}

	/**
	 * get primary key info and store primary key in Vector. note: does not
	 * deal with unique key
	 */
	private void getPrimaryKeyInfo(String tbowner, String tbname)
	{
		Connection conn = this._conn.getDbConnection();
		String pkname = "";
		try
		{
			DatabaseMetaData dbmd = conn.getMetaData();
			// A null catalog leaves the catalog out of the match; each returned row is one key
			// column.
			ResultSet rs = dbmd.getPrimaryKeys(null, tbowner, tbname);

			while (rs.next())
			{
				pkname = rs.getString("PK_NAME");

				// Rows with a null or empty PK_NAME add nothing, so a key reported without a name
				// contributes no columns.
				if (pkname != null && !pkname.equals(""))
				{ // contain primary key
					String columnName = GuiUt.rightTrim(rs.getString("COLUMN_NAME"));
					pkColumn.addElement(columnName);
				}
			}

			rs.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * get table columns relative info
	 */
	private void getTableColumnMetaData(String tbowner, String tbname)
	{
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		try
		{
			stmt = this._conn.getDbConnection().createStatement();
			// Owner and name are escaped with singleQuoteHandle before being joined into the SQL,
			// and ordering by COLUMN_ORDER keeps the rows in column position.
			String query = "select COLUMN_ORDER, "// 0
					+ "COLUMN_NAME," // 1
					+ "TYPE_NAME,"// 2
					+ "SCALE," // 3
					+ "NULLABLE," // 4
					+ "PRECISION " // 5
					+ "from SYSTEM.SYSCOLUMN " + "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(this.table_owner)
					+ "' " + "and TABLE_NAME = '" + GuiUt.singleQuoteHandle(this.table_name) + "' "
					+ "order by COLUMN_ORDER";
			rs = stmt.executeQuery(query);
			rsmd = rs.getMetaData();

			String column_name = null;
			String type_name = null;
			short nullAble = 0;
			String nullAbleToString = "";
			tableColumns = new ArrayList();

			while (rs.next())
			{
				Vector v = new Vector();

				// JDBC indexes start at 1, so index 2 is COLUMN_NAME even though the inline counts
				// above start at 0.
				column_name = GuiUt.rightTrim(rs.getString(2));
				type_name = rs.getString(3).trim();// delete surrounding
													// spaces

				nullAble = rs.getShort(5);
				// Every NULLABLE value other than columnNoNulls, including unknown, is shown as
				// "default null".
				if (nullAble == DatabaseMetaData.columnNoNulls)
				{
					nullAbleToString = "not null";
				}
				else
				{
					nullAbleToString = "default null";
				}

				// store data in row
				v.addElement(column_name);
				// Each row vector holds name, type and nullability text, in that order.
				v.addElement(type_name);
				v.addElement(nullAbleToString);
				tableColumns.add(v);
			}

			rs.close();
			stmt.close();

		} catch (SQLException e)
		{
			// These helpers close whatever was opened before the failure.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			e.printStackTrace();
		}
	}

	/**
	 * get dependency
	 */
	public void getDependencies(String tbowner, String tbname)
	{
		Statement stmt = null;
		ResultSet rs = null;
		// The counters are reset and both lists replaced so that a repeated call starts fresh.
		dependNumber = 0;
		beDependedNumber = 0;

		try
		{
			beDependedModel = new ArrayList();
			dependModel = new ArrayList();
			stmt = this._conn.getDbConnection().createStatement();
			// This first query finds the child tables, that is, rows whose referenced (PK) side is
			// this table.
			String query = "select FK_NAME, " + // count 0
					"FK_TBL_OWNER, " + // 1
					"FK_TBL_NAME, " + // 2
					"FK_COL_ORDER, " + // 3
					"PK_TBL_OWNER, " + // 4
					"PK_TBL_NAME, " + // 5
					"PK_COL_ORDER, " + // 6
					"UPD_ACT, " + // 7
					"DEL_ACT " + // 8
					"from SYSTEM.SYSFOREIGNKEY " + "where PK_TBL_OWNER = " + "'" + GuiUt.singleQuoteHandle(tbowner)
					+ "' " + "and PK_TBL_NAME = " + "'" + GuiUt.singleQuoteHandle(tbname) + "' "
					+ "order by FK_TBL_OWNER, FK_TBL_NAME ";
			rs = stmt.executeQuery(query);

			byte[] fk_col_order_bytes = null;
			byte[] pk_col_order_bytes = null;
			String fk_name = "";
			String fk_tbl_owner = "";
			String fk_tbl_name = "";
			String pk_tbl_owner = "";
			String pk_tbl_name = "";
			String upd_act = "";
			String del_act = "";

			// data for being depended table
			while (rs.next())
			{
				beDependedNumber++;
				fk_name = rs.getString(1).trim();
				fk_tbl_owner = rs.getString(2).trim();
				fk_tbl_name = rs.getString(3).trim();
				pk_tbl_owner = rs.getString(5).trim();
				pk_tbl_name = rs.getString(6).trim();
				// The column-order values are read as raw bytes and passed to the node without
				// being decoded.
				fk_col_order_bytes = rs.getBytes(4);
				pk_col_order_bytes = rs.getBytes(7);

				// Index 8 is UPD_ACT and index 9 is DEL_ACT; codes 0 to 3 map to the four
				// referential action names.
				switch (rs.getInt(8))
				{
				case 0:
					upd_act = new String("No Action");
					break;
				case 1:
					upd_act = new String("Set Null");
					break;
				case 2:
					upd_act = new String("Cascade");
					break;
				case 3:
					upd_act = new String("Set Default");
					break;
				}

				switch (rs.getInt(9))
				{
				case 0:
					del_act = new String("No Action");
					break;
				case 1:
					del_act = new String("Set Null");
					break;
				case 2:
					del_act = new String("Cascade");
					break;
				case 3:
					del_act = new String("Set Default");
					break;
				}

				// The node label is the child table, for example owner S and table ORDERS give
				// "S.ORDERS".
				DependencyListNode node = new DependencyListNode(this._conn, fk_tbl_owner + "." + fk_tbl_name, fk_name,
						fk_tbl_owner, fk_tbl_name, fk_col_order_bytes, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes,
						upd_act, del_act);
				beDependedModel.add(node);
			}
			rs.close();

			// relative table is depended by this table and added to dependModel
			query = "select FK_NAME, " + // 0
					"FK_TBL_OWNER, " + // 1
					"FK_TBL_NAME, " + // 2
					"FK_COL_ORDER, " + // 3
					"PK_TBL_OWNER, " + // 4
					"PK_TBL_NAME, " + // 5
					"PK_COL_ORDER, " + // 6
					"UPD_ACT, " + // 7
					"DEL_ACT " + // 8
					"from SYSTEM.SYSFOREIGNKEY " + "where FK_TBL_OWNER = " + "'" + GuiUt.singleQuoteHandle(tbowner)
					+ "' " + "and FK_TBL_NAME = " + "'" + GuiUt.singleQuoteHandle(tbname) + "' "
					+ "order by PK_TBL_OWNER, PK_TBL_NAME ";
			rs = stmt.executeQuery(query);

			while (rs.next())
			{
				dependNumber++;
				fk_name = rs.getString(1).trim();
				fk_tbl_owner = rs.getString(2).trim();
				fk_tbl_name = rs.getString(3).trim();
				pk_tbl_owner = rs.getString(5).trim();
				pk_tbl_name = rs.getString(6).trim();
				fk_col_order_bytes = rs.getBytes(4);
				pk_col_order_bytes = rs.getBytes(7);

				switch (rs.getInt(8))
				{
				case 0:
					upd_act = new String("No Action");
					break;
				case 1:
					upd_act = new String("Set Null");
					break;
				case 2:
					upd_act = new String("Cascade");
					break;
				case 3:
					upd_act = new String("Set Default");
					break;
				}

				switch (rs.getInt(9))
				{
				case 0:
					del_act = new String("No Action");
					break;
				case 1:
					del_act = new String("Set Null");
					break;
				case 2:
					del_act = new String("Cascade");
					break;
				case 3:
					del_act = new String("Set Default");
					break;
				}

				// In this direction the label is the parent table, built from the PK owner and
				// name.
				DependencyListNode node = new DependencyListNode(this._conn, pk_tbl_owner + "." + pk_tbl_name, fk_name,
						fk_tbl_owner, fk_tbl_name, fk_col_order_bytes, pk_tbl_owner, pk_tbl_name, pk_col_order_bytes,
						upd_act, del_act);
				dependModel.add(node);
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
		} catch (SQLException sqle)
		{
			// If a query fails, the lists keep the nodes added before the error, the counters
			// still match them, and the error is shown in a dialog on the main frame.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	// selections for particular background
	/**
	 * blank background
	 */
	public void selectBackground1(ActionEvent e)
	{
		// This only runs from the radio buttons, which exist only after initPanel has assigned
		// DependencyPanel.
		DependencyPanel.newBackground(2, 0);
	}

	/**
	 * grid background
	 */
	public void selectBackground2(ActionEvent e)
	{
		DependencyPanel.newBackground(2, 2);
	}

}
