/*
 * Wizard page with an editable table of files for the new tablespace, one row per file holding
 * logical name, physical name, size, type and offset. The inner TableCols model stores RowInfo
 * rows. Its setValueAt checks each edit against the other rows, the database directory and the
 * database's dmconfig.ini. Once a logical name is entered it appends a blank row, so there is a
 * row to fill next. Offset editability follows the parent wizard's isRegular flag, and selecting a
 * cell starts editing it at once.
 */
package wizard.tablespace;

import dalravia.DatabaseConnection;
import dalravia.tableCell.PhysicalEditor;
import dalravia.tableCell.PhysicalRenderer;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaTable;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.util.JavaTypeUtil;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

/**
 * To add one or more files to a Tablespace.
 * <p>
 * For a regular tablespace on Windows the Offset column is not editable.
 * On other platforms the Offset is only modifiable when the Physical Name
 * begins with "/dev/". For an auto-extend tablespace the Offset is never editable.
 * </p>
 */
public class Panel_ts3 extends WizardPanel
{

	private static final long serialVersionUID = 2123053740684152570L;

	TableCols model;

	DbaTable jTable1;

	Wizard_ts parentWizard = null;

	/**
	 * Set by each setValueAt call: true when the last edit was rejected, false when it was stored.
	 */
	boolean error = false;

	private DatabaseConnection _conn;

	public Panel_ts3(Wizard_ts paraWizard)
	{
		super(0);

		try
		{
			this.parentWizard = paraWizard;
			// The connection must be taken before the model is built, because TableCols reads
			// _conn's database name and directory in its field initializers.
			this._conn = paraWizard._conn;
			model = new TableCols();
			jTable1 = new DbaTable(model);
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void initPhysicalColumn()
	{
		// The column is found by its header text, so this works only while parentWizard.res and
		// the model's own bundle give the same text for Physical_Name.
		TableColumn phyColumn = jTable1.getColumn(parentWizard.res.getString("Physical_Name"));
		TableCellRenderer renderer = new PhysicalRenderer(_conn.getDBDir(), parentWizard);
		TableCellEditor editor = new PhysicalEditor(_conn.getDBDir(), parentWizard);
		phyColumn.setCellRenderer(renderer);
		phyColumn.setCellEditor(editor);
	}

	private void setColumnWidth()
	{
		// Indexes 0 to 4 follow the RowInfo slot order: logical name, physical name, size, type,
		// offset.
		TableColumn logName = jTable1.getColumnModel().getColumn(0);
		TableColumn phyName = jTable1.getColumnModel().getColumn(1);
		TableColumn size = jTable1.getColumnModel().getColumn(2);
		TableColumn type = jTable1.getColumnModel().getColumn(3);
		TableColumn offset = jTable1.getColumnModel().getColumn(4);
		logName.setPreferredWidth(113);
		phyName.setPreferredWidth(355);
		size.setPreferredWidth(70);
		type.setPreferredWidth(55);
		offset.setPreferredWidth(55);

	}

	private void jbInit() throws Exception
	{
		this.setName("AddFilesPanel");
		jTable1.setName("AddFilesTable");

		PopupMenu popupMenu1 = new PopupMenu();

		JScrollPane jPanel1 = new JScrollPane();
		
		this.setImage(
				new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblspacewizard-2.gif")));

		this.setTextPanel(new WizardTextPane(16, 14,
				parentWizard.res.getString("Add_files_to_the") + parentWizard.res.getString("Please_enter_the_logical")));

		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		popupMenu1.add(new MenuItem("DATA"));

		popupMenu1.add(new MenuItem("BLOB"));

		jPanel1.getViewport().add(jTable1, "Center");

		// Index 3 is the Type column; its editor offers only DATA and BLOB.
		setTypeColumn(jTable1.getColumnModel().getColumn(3));

		// Seeds one blank DATA row; getColumnClass reads row 0, so the model needs at least one
		// row.
		RowInfo newRow = new RowInfo("", "", "", "DATA", "");

		model.addValue(newRow);

		initPhysicalColumn();

		jTable1.setUpCharEditor(2);

		jTable1.setUpIntegerEditor(4);

		jTable1.setUpCharEditor(0, new CharField(128, true));

		// Both listeners skip in-progress selection changes and start editing only once the
		// selection settles, whether it moved by row or by column.
		jTable1.addColumnSelectionListener(new TableColumnSelectionListener()
		{
			public void columnSelectionChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
					TableSelectionChanged(e);
			}
		});

		jTable1.addRowSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
					TableSelectionChanged(e);
			}
		});

		setColumnWidth();

		this.add(jPanel1, "Center");
	}

	/**
	 * Despite its parameter name, this is called with the Type column. The header tooltip is set
	 * only when the column already has a DefaultTableCellRenderer as its own header renderer;
	 * TableColumn's default header renderer is null, so otherwise nothing happens.
	 */
	private void setTypeColumn(TableColumn phyColumn)
	{
		JComboBox<String> comboBox = new JComboBox<String>();
		comboBox.addItem("DATA");
		comboBox.addItem("BLOB");
		phyColumn.setCellEditor(new DefaultCellEditor(comboBox));

		// Set up tool tips for the cells.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(parentWizard.res.getString("Click_for_combo_box"));		
		phyColumn.setCellRenderer(renderer);

		// Set up tool tip for the type column header.
		TableCellRenderer headerRenderer = phyColumn.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer)
		{
			((DefaultTableCellRenderer) headerRenderer).setToolTipText(parentWizard.res.getString("Click_the_DATA_or"));
		}
	}

	/**
	 * One table row: five values held by column index, read and written by TableCols.
	 */
	public class RowInfo
	{
		Object[] data = new Object[5];

		public RowInfo(String logical_name, String physical_name, String size, String file_type,
				String offset)
		{
			data[0] = logical_name;
			data[1] = physical_name;
			data[2] = size;
			data[3] = file_type;
			data[4] = offset;
		}

		public Object getValueAt(int index)
		{
			return data[index];
		}

		public void setValueAt(Object value, int index)
		{
			data[index] = value;
		}
	}

	public class TableCols extends AbstractTableModel
	{

		private static final long serialVersionUID = 2320044098876816173L;

		private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
				LocaleManager.getLocale());

		private String db_name = _conn.dbname;

		private String db_dir = _conn.getDBDir();

		final String[] columnNames =
		{ res.getString("Logical_Name"), res.getString("Physical_Name"), res.getString("Size"),
				res.getString("Type"), res.getString("Offset") };

		private Vector<RowInfo> data = new Vector<RowInfo>();

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return data.size();
		}

		public void addValue(RowInfo newData)
		{
			data.addElement(newData);
		}

		public String getColumnName(int col)
		{
			return columnNames[col].toString();
		}

		public Object getValueAt(int row, int col)
		{
			RowInfo rowData = data.elementAt(row);
			return rowData.getValueAt(col);
		}

		public void removeValue(int x)
		{
			data.remove(x);
		}

		/**
		 * Reports the runtime class of whatever row 0 currently holds in column c; with the seeded
		 * row that is String for every column.
		 */
		public Class<?> getColumnClass(int c)
		{
			RowInfo rowData = data.elementAt(0);
			return rowData.getValueAt(c).getClass();
		}

		/**
		 * Example on a non-Windows system in regular mode: physical name " /DEV/sda1 " trims and
		 * lowercases to "/dev/sda1", so Offset is editable; an empty name or "data1.db" keeps it
		 * locked. Columns other than Offset are always editable.
		 */
		public boolean isCellEditable(int row, int col)
		{
			if (parentWizard.isRegular)
			{
				if (GuiUt.isWindows())
				{
					if (col == 4)
						return false;
					else
						return true;
				}
				else
				{
					if (col == 4)
					{
						String s = getValueAt(row, 1).toString().trim();
						s = s.toLowerCase();
						if (s.length() <= 0)
							return false;
						if (s.startsWith("/dev/"))
							return true;
						else
							return false;
					}
					else
						return true;
				}
			}
			else
			// The offset column is never editable in auto-extend mode
			if (col == 4)
				return false;
			return true;
		}

		/**
		 * Checks whether the logical name is used by another row or is already
		 * a key in the database's dmconfig.ini.
		 * @param filename
		 * @param index
		 * @return
		 */
		private boolean isLogicalFileExists(String filename, int index)
		{
			// Rows are compared case-insensitively, skipping the row being edited and blank names;
			// the row scan runs only when there are two or more rows. If no row matches, the keys
			// of dmconfig.ini for db_name are checked the same way. When fileOpen returns
			// non-zero, the answer is false.
			boolean isFound = false;
			int size = getRowCount();
			if (size > 1)
			{
				String temp = null;
				for (int i = 0; i < size; i++)
				{
					if (i != index)
					{
						temp = (String) getValueAt(i, 0);
						if (temp.length() > 0)
						{
							if (temp.equalsIgnoreCase(filename))
							{
								isFound = true;
								break;
							}
						}
					}
				}
			}
			if (!isFound)
			{
				JdmConfig config = new JdmConfig();
				int rc = config.fileOpen("dmconfig.ini", db_name, "r");
				if (rc == 0)
				{
					List<String> list = config.getExistKeys();
					for (String item : list)
					{
						if (item.equalsIgnoreCase(filename))
						{
							isFound = true;
							break;
						}
					}
				}
				else
					return false;
				config.fileClose();
			}
			return isFound;
		}

		private String getFullPath(String file, String path)
		{
			// A name without a separator is taken as relative to path. Example with "/":
			// ("data1.db", "/db/x") and ("data1.db", "/db/x/") both give "/db/x/data1.db", while
			// "sub/a.db" is returned unchanged.
			String fileseparator = System.getProperty("file.separator");
			String filename = null;
			if (file.indexOf(fileseparator) < 0)
			{
				if (path.endsWith(fileseparator))
					filename = path + file;
				else
					filename = path + fileseparator + file;
			}
			else
				filename = file;
			return filename;
		}

		/**
		 * True if the resolved path exists on disk, or if another row's non-blank physical name
		 * resolves to the same path, ignoring case.
		 */
		private boolean isFileExists(String file, String path, int index)
		{
			String filename = getFullPath(file, path);
			File f = new File(filename);
			if (f.exists())
				return true;
			else
			{
				int size = getRowCount();
				String temp = null;
				for (int i = 0; i < size; i++)
				{
					if (i != index)
					{
						temp = (String) getValueAt(i, 1);
						if (temp.length() > 0)
						{
							temp = getFullPath(temp, path);
							if (temp.equalsIgnoreCase(filename))
								return true;
						}
					}
				}

				return false;
			}
		}

		/**
		 * Validation runs before anything is stored. A rejected logical name, physical name or
		 * size leaves the row unchanged, sets error and returns, with a dialog for the two name
		 * cases.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			error = false;
			if (value == null)
				return;

			Object orig_value = getValueAt(row, col);

			// A logical name is checked only when it changed and is non-empty; it is trimmed for
			// the check but stored as typed.
			if (col == 0 && !value.equals(orig_value) && value.toString().length() > 0
					&& isLogicalFileExists(((String) value).trim(), row))
			{
				GuiUt.showErrorDlg(parentWizard, value + " " + res.getString("file_already_exists"), null);
				error = true;
				return;
			}
			else if (col == 1)
			{
				if (!value.equals(orig_value) && value.toString().length() > 0
						&& isFileExists(((String) value).trim(), db_dir, row))
				{
					GuiUt.showErrorDlg(parentWizard, value + " " + res.getString("file_already_exists"), null);
					error = true;
					return;
				}
				// On non-Windows systems, a physical name not starting with "/dev/" clears that
				// row's Offset through a recursive call on column 4. That call passes no checks
				// and just stores the empty string.
				if (!GuiUt.isWindows() && value.toString().toLowerCase().indexOf("/dev/") != 0)
				{
					setValueAt("", row, 4);
				}
			}
			// Size must be a whole number of at least 1: "20" is stored, while "0" and "abc" are
			// rejected without a dialog.
			if (col == 2)
			{
				String fileSize = value.toString();
				if (!JavaTypeUtil.isInteger(fileSize))
				{
					error = true;
					return;
				}
				else if (Integer.parseInt(fileSize) < 1)
				{
					error = true;
					return;
				}

			}
			RowInfo rowData = data.elementAt(row);
			rowData.setValueAt(value, col);
			fireTableCellUpdated(row, col);

			int rowNumber = 0;
			rowNumber = jTable1.getRowCount();

			// Keep an empty row at the end once a logical name is entered
			if (col == 0 && !value.toString().equalsIgnoreCase(""))
			{
				// A blank row is appended when the table had one row or its last row's logical
				// name is non-empty. Example: typing "f1" into the only row gives two rows;
				// renaming row 0 later adds none because the last row is still blank.
				if (rowNumber == 1 || !"".equals(jTable1.getValueAt(rowNumber - 1, 0)))
				{
					RowInfo newRow = new RowInfo("", "", "", "DATA", "");
					data.addElement(newRow);
					jTable1.revalidate();
					jTable1.repaint();

				}
			}
		}
	}

	/**
	 * Opens the editor on the selected cell once both indexes are non-negative and inside the
	 * table.
	 */
	void TableSelectionChanged(ListSelectionEvent e)
	{
		int row = jTable1.getSelectedRow();
		int col = jTable1.getSelectedColumn();

		if (row >= 0 && col >= 0)
		{
			if (row < jTable1.getRowCount() && col < jTable1.getColumnCount())
				jTable1.editCellAt(row, col);
		}
	}
}
