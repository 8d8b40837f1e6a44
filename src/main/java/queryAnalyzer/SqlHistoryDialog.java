/*
 * Presents the stored SQL history from SqlHistoryManager in a modal, read-only table that can be
 * searched, copied from, trimmed and cleared. The table model and the entries list are filled in
 * the same order and kept index-aligned, and both delete paths rely on this to find the manager
 * entry behind a row. A sorter turns the search text into a literal, case-insensitive row filter.
 * View indexes are converted to model indexes wherever a row is read or removed. Double-clicking a
 * row stores its SQL and closes the dialog, and showDialog returns that text once the modal dialog
 * has been dismissed.
 */
package queryAnalyzer;

import dalravia.Preferences.SqlHistoryManager;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class SqlHistoryDialog extends JDialog
{
	private static final long serialVersionUID = -4208471998921084625L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager
			.getLocale());
	private JTable table;
	private DefaultTableModel model;
	/**
	 * Must stay index-aligned with the model's rows: row i of the model shows entries.get(i).
	 */
	private List<SqlHistoryManager.SqlHistoryEntry> entries;
	/**
	 * Applies both the column sorting and the search filter, so table row indexes are view indexes
	 * that must be converted before model access.
	 */
	private TableRowSorter<DefaultTableModel> sorter;
	private JTextField searchField;

	public SqlHistoryDialog(Frame parent)
	{
		// Modal, so setVisible(true) in showDialog blocks until dispose() is called.
		super(parent, "SQL History", true);
		setSize(900, 450);
		setLocationRelativeTo(parent);
		setTitle(res.getString("SQL_History"));
		entries = SqlHistoryManager.getSqlHistory();

		// Column 2 holds the SQL text, and the copy, delete and double-click code reads it by that
		// index.
		model = new DefaultTableModel(new Object[]
		{ "Database", "User", "SQL", "Time", "Duration (ms)" }, 0)
		{
			private static final long serialVersionUID = 1L;

			// disallow editing
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};

		// populate
		for (SqlHistoryManager.SqlHistoryEntry e : entries)
		{
			model.addRow(new Object[]
			{ e.db, e.user, e.sql, e.time, e.duration });
		}

		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setAutoCreateRowSorter(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// make SQL column wider
		table.getColumnModel().getColumn(2).setPreferredWidth(400);

		// table sorter and search filter
		sorter = new TableRowSorter<DefaultTableModel>(model);
		// Replaces the sorter created by setAutoCreateRowSorter, so the search filter and header
		// sorting share one sorter.
		table.setRowSorter(sorter);

		JScrollPane scroll = new JScrollPane(table);

		// search panel
		JPanel searchPanel = new JPanel(new BorderLayout(5, 5));
		searchPanel.add(new JLabel(res.getString("Search_")), BorderLayout.WEST);
		searchField = new JTextField();
		searchPanel.add(searchField, BorderLayout.CENTER);
		searchField.getDocument().addDocumentListener(new DocumentListener()
		{
			private void update()
			{
				// Blank text removes the filter; otherwise Pattern.quote makes the text literal,
				// so "a.b" matches only "a.b", and the row is kept when any column contains it in
				// any case.
				String text = searchField.getText().trim();
				if (text.isEmpty())
				{
					sorter.setRowFilter(null);
				}
				else
				{
					// case-insensitive filter over all columns
					sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}
			}

			public void insertUpdate(DocumentEvent e)
			{
				update();
			}

			public void removeUpdate(DocumentEvent e)
			{
				update();
			}

			public void changedUpdate(DocumentEvent e)
			{
				update();
			}
		});

		JButton btnDelete = new JButton(res.getString("Delete_Selected"));
		JButton btnClear = new JButton(res.getString("Clear_All"));
		JButton btnClose = new JButton(res.getString("Close"));

		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteSelected();
			}
		});
		btnClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearAll();
			}
		});
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				copySelectedSql();
				dispose();
			}
		});

		// enable delete only when there is a selection
		btnDelete.setEnabled(false);
		// Intermediate events during a drag selection are skipped; the Delete button is updated
		// once the selection settles.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
				{
					boolean hasSelection = table.getSelectedRowCount() > 0;
					btnDelete.setEnabled(hasSelection);
				}
			}
		});

		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(btnDelete);
		bottom.add(btnClear);
		bottom.add(btnClose);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(searchPanel, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		// DEL key deletes the selected entries
		table.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_DELETE)
				{
					deleteSelected();
				}
			}
		});

		// context menu
		final JPopupMenu popup = new JPopupMenu();
		JMenuItem copyItem = new JMenuItem(res.getString("Copy_SQL"));
		JMenuItem deleteItem = new JMenuItem(res.getString("Delete_Selected"));
		JMenuItem clearItem = new JMenuItem(res.getString("Clear_All"));
		copyItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String sql = copySelectedSql();
				if (sql != null)
				{
					copyToClipboard(sql);
				}
			}
		});
		deleteItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteSelected();
			}
		});
		clearItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearAll();
			}
		});
		popup.add(copyItem);
		popup.addSeparator();
		popup.add(deleteItem);
		popup.add(clearItem);

		// A double-click takes the row's SQL as the dialog's result and closes it; single clicks
		// only change the selection.
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if ((e.getClickCount() == 2))
				{
					if (table.getSelectedRow() != -1)
					{
						int row = table.getSelectedRow();
						int modelIndex = table.convertRowIndexToModel(row);
						String sqlText = (String) model.getValueAt(modelIndex, 2);
						selectedSql = sqlText;
						dispose();
					}
				}
			}

			public void mousePressed(MouseEvent e)
			{
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				maybeShowPopup(e);
			}

			// The popup trigger is checked on both press and release because platforms differ on
			// which one carries it; right-clicking an unselected row makes it the only selection,
			// while an already-selected row keeps a multi-row selection.
			private void maybeShowPopup(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					int row = table.rowAtPoint(e.getPoint());
					if (row >= 0 && !table.isRowSelected(row))
					{
						table.setRowSelectionInterval(row, row);
					}
					popup.show(table, e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Joins the SQL of the selected rows in view order, skipping null and blank texts; returns
	 * null with no selection and "" when every selected text is blank.
	 */
	private String copySelectedSql()
	{
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectedRows.length; i++)
		{
			int modelIndex = table.convertRowIndexToModel(selectedRows[i]);
			String sqlText = (String) model.getValueAt(modelIndex, 2);
			if (sqlText == null)
			{
				continue;
			}
			// trim surrounding whitespace
			sqlText = sqlText.trim();
			if (sqlText.length() == 0)
			{
				continue;
			}
			// A semicolon is added only when the previous statement lacks one; for example,
			// "SELECT 1" and "SELECT 2;" give "SELECT 1;\nSELECT 2;", and the last statement never
			// gets a semicolon appended.
			if (sb.length() > 0)
			{
				// Ensure single semicolon then newline separator
				if (sb.charAt(sb.length() - 1) != ';')
				{
					sb.append(";\n");
				}
				else
				{
					sb.append('\n');
				}
			}
			sb.append(sqlText);
		}
		return sb.toString();
	}

	private void copyToClipboard(String text)
	{
		StringSelection selection = new StringSelection(text);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(selection, null);
	}

	/**
	 * Asks for confirmation, then removes each selected row from the history manager, the table
	 * model and the entries list, using the same model index for all three.
	 */
	private void deleteSelected()
	{
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return;
		int reply = JOptionPane.showConfirmDialog(this, "Delete selected entries?", "Confirm", JOptionPane.YES_NO_OPTION);
		if (reply != JOptionPane.YES_OPTION)
			return;
		// Delete from table and manager (convert to model indexes)
		Arrays.sort(rows);
		// Going from the highest view index down means removing one row does not shift the rows
		// still to be removed.
		for (int i = rows.length - 1; i >= 0; i--)
		{
			int modelIndex = table.convertRowIndexToModel(rows[i]);
			SqlHistoryManager.SqlHistoryEntry entry = entries.get(modelIndex);
			SqlHistoryManager.removeSqlHistory(entry);
			model.removeRow(modelIndex);
			entries.remove(modelIndex);
		}
	}

	/**
	 * Empties the manager, the model and the list together, so they stay aligned at zero rows.
	 */
	private void clearAll()
	{
		int reply = JOptionPane.showConfirmDialog(this, "Clear all SQL history?", "Confirm", JOptionPane.YES_NO_OPTION);
		if (reply == JOptionPane.YES_OPTION)
		{
			SqlHistoryManager.clearSqlHistory();
			model.setRowCount(0);
			entries.clear();
		}
	}

	/**
	 * Assigned only by the double-click handler; closing in any other way leaves it null.
	 */
	private String selectedSql = null;

	/**
	 * Returns the double-clicked SQL, or null when the dialog was closed without a double-click.
	 */
	public static String showDialog(Frame parent)
	{
		SqlHistoryDialog dlg = new SqlHistoryDialog(parent);
		dlg.setVisible(true);
		return dlg.selectedSql;
	}
}
