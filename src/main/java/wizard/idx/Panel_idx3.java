/*
 * Lets the user pick the columns of a new index. A list on the left holds the table's eligible
 * column names, loaded once from SYSTEM.SYSCOLUMN during construction. A table on the right holds
 * the chosen rows, each with a descending flag and a flag whose rows next() copies verbatim as
 * expressions. Add and remove actions move names between the two views, and each change ends with
 * setButtonStatus so the buttons track list size, table size and both selections. When the wizard
 * advances, next() joins the table rows into one column string in parentWizard.indexColumns and
 * hands over to a single cached Panel_idx4.
 */
package wizard.idx;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import wizard.AbstractWizardPanel;

/** 
 * This class is used to choose the index column(s).
 * 
 */
public class Panel_idx3 extends AbstractWizardPanel {
	private static final long serialVersionUID = 1020380092731746903L;

	/**
	 * Rows are added and removed here directly by the button handlers; the column layout read back
	 * elsewhere is name at 0, descending flag at 1 and expression flag at 2.
	 */
	TableCols_idx jTableCols_idx = new TableCols_idx();

	private DbaButton addButton = new DbaButton(new Dimension(90, 24), false);

	private DbaButton removeButton = new DbaButton(new Dimension(90, 24), false);

	private DbaButton addAllButton = new DbaButton(new Dimension(90, 24), false);

	private DbaButton removeAllButton = new DbaButton(new Dimension(90, 24), false);

	private DbaButton Expression_Button = new DbaButton(new Dimension(90, 24), false);
	
	DbaButton XmlIndex_Button = new DbaButton(new Dimension(260, 24), true);

	JList jList1 = new JList(); // all available columns

	DbaTable destTable = new DbaTable(jTableCols_idx); // the selected columns

	private Wizard_idx parentWizard = null;

	/** max number of the indexed columns **/
	private static final int MAX_INDEXED_COLUMN = 32;

	private AbstractWizardPanel previous = null;

	/**
	 * Created on the first next() call and reused afterwards, so whatever was typed on the
	 * following step survives going back and forward.
	 */
	private AbstractWizardPanel next = null;

	private DatabaseConnection _conn;

	/**
	 * Constructor
	 * 
	 * @param paraWizard
	 *            Wizard_idx
	 */
	public Panel_idx3(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		// Any exception from jbInit is printed and swallowed, so a failure leaves the panel partly
		// built instead of aborting the wizard.
		super(0);
		try {
			this.parentWizard = paraWizard;
			// _conn and parentWizard must be assigned before jbInit, which queries the column list
			// through them.
			this._conn = paraWizard._conn;
			this.previous = previous;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * set the columns width
	 */
	private void setColumnWidth() {

		// Preferred widths 196 and 60 for the name and descending columns; under
		// AUTO_RESIZE_ALL_COLUMNS they set the starting proportion rather than fixed sizes.
		TableColumnModel tcm = destTable.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(196);
		tcm.getColumn(1).setPreferredWidth(60);
	}

	public void setButtonStatus() {
		setButtonStatus(jList1, destTable);
	}

	/**
	 * set all button's status
	 * 
	 * @param list
	 *            the available column list
	 * @param table
	 *            the destination table
	 */
	private void setButtonStatus(JList list , JTable table) {
		// Add-all needs a non-empty list and remove-all a non-empty table, while add and remove
		// each need a selection on their own side; with 5 listed columns, 2 chosen and nothing
		// selected, only the two all buttons are enabled.
		this.addAllButton.setEnabled(list.getModel().getSize() > 0);
		this.removeAllButton.setEnabled(table.getRowCount() > 0);
		this.addButton.setEnabled(!list.getSelectionModel().isSelectionEmpty());
		this.removeButton.setEnabled(!table.getSelectionModel() .isSelectionEmpty());
		// XML index
		this.XmlIndex_Button.setEnabled(parentWizard.isXmlIndex && table.getRowCount() == 1 );
	}

	/**
	 * The actual component initialization.
	 * 
	 * @throws Exception
	 *             if fail
	 */
	private void jbInit() throws Exception {
		setName("SelectColumnsPanel");
		addAllButton.setName("AddAllButton");
		setTextPanel(new WizardTextPane(
														20,
														14,
														parentWizard.res.getString("Choose_the_column_s") + //I18n
														parentWizard.res.getString("You_can_choose_one_or")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		JScrollPane jScrollPane3 = new JScrollPane();

		addButton.setText(parentWizard.res.getString("add_"));		//I18n
		// Handlers are named by string, so renaming any of the public action or valueChanged
		// methods below means changing the matching string here too.
		addButton.addActionListener(new ReflectionAction(this,
				"Add_Button_actionPerformed"));

		removeButton.setText(parentWizard.res.getString("_remove"));	//I18n
		removeButton.addActionListener(new ReflectionAction(this,
				"Remove_Button_actionPerformed"));

		addAllButton.setText(parentWizard.res.getString("add_all_"));	//I18n
		addAllButton.addActionListener(new ReflectionAction(this,
				"Add_All_Button_actionPerformed"));

		removeAllButton.setText(parentWizard.res.getString("_remove_all"));	//I18n
		removeAllButton.addActionListener(new ReflectionAction(this,
				"Remove_All_Button_actionPerformed"));

		Expression_Button.setText(parentWizard.res.getString("expression_index"));
		Expression_Button.addActionListener(new ReflectionAction(this, "Expression_Button_actionPerformed"));

		XmlIndex_Button.setText(parentWizard.res.getString("XML_index_setting"));
		XmlIndex_Button.addActionListener(new ReflectionAction(this, "XmlIndex_Button_actionPerformed"));

		jScrollPane3.setAutoscrolls(true);
		jScrollPane2.setAutoscrolls(true);

		destTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		destTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				destTable_mouseClicked(e);
			}
		});

		// getColumnName supplies a DefaultListModel, and the add and remove code casts
		// jList1.getModel() back to that type, so this model must stay a DefaultListModel.
		jList1.setModel(getColumnName());

		jList1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jList1_mouseClicked(e);
			}
		});

		jList1.addListSelectionListener(new ReflectionListSelection(this,
				"jList1_valueChanged"));

		destTable.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table_valueChanged"));

		// Three equal cells side by side: available columns, the button column, chosen columns.
		JPanel panel0 = new JPanel(new GridLayout(1, 3, 4, 4));
		jScrollPane2.getViewport().add(jList1, null);
		jScrollPane3.getViewport().add(destTable, null);

		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						15, 15, 15, 15), 50, 0));
		panel2.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						15, 15, 15, 15), 50, 0));
		panel2.add(addAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						15, 15, 15, 15), 50, 0));
		panel2.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(Expression_Button, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(15, 15, 15, 15), 50, 0));

		
		panel0.add(jScrollPane2);
		panel0.add(panel2);
		panel0.add(jScrollPane3);
		add(panel0, BorderLayout.CENTER);
				
		// Needs the table model's first two columns to exist.
		setColumnWidth();

		// Sets the initial enabled state, since no selection event has fired yet.
		setButtonStatus(jList1, destTable);
	}

	/**
	 * Add the selected column (s) on the left list to the right table.
	 */
	private void addListToTable() {
		int[] selected = jList1.getSelectedIndices();

		// 1. the maximum # of indexed columns is 32
		if ((selected.length + jTableCols_idx.getRowCount()) > MAX_INDEXED_COLUMN) {
			GuiUt.showErrorDlg(this.parentWizard, parentWizard.res.getString("Be_indexed_Columns"), null);	//I18n
			return;
		}

		// 2. add selected cols
		DefaultListModel model = (DefaultListModel) jList1.getModel();
		Vector v = new Vector();
		// getSelectedIndices is ascending, so walking it backwards removes higher indices first
		// and keeps the lower ones valid; v therefore collects names in reverse order.
		for (int i = selected.length -1; i >= 0; i--) {
			v.addElement(model.elementAt(selected[i]).toString().trim());
			model.removeElementAt(selected[i]);
			jList1.setModel(model);
		}
		jList1.revalidate();
		jList1.repaint();
		destTable.revalidate();
		destTable.repaint();
		jList1.clearSelection();

		// Walking v backwards restores list order: selecting B at index 1 and D at index 3 gives v
		// = [D, B], and the rows are appended as B then D.
		for (int i = v.size() - 1; i >= 0; i--) {
			RowInfo_idx newRow = new RowInfo_idx(v.elementAt(i).toString());
			jTableCols_idx.addValue(newRow);
		}
		destTable.clearSelection();
		setButtonStatus(jList1, destTable);
	}

	/**
	 * Remove the selected column (s) on the table to the left list.
	 */
	private void removeTableToList() {
		int[] selectedRow = destTable.getSelectedRows();
		int currentRow = 0;
		DefaultListModel model = (DefaultListModel) jList1.getModel();
		int i = 0;
		// Rows are removed from the highest selected index down so earlier indices stay valid.
		// Only rows whose column-2 flag is false go back to the list, appended at its end; rows
		// with the flag set are dropped.
		for (i = selectedRow.length -1; i >= 0; i--) {
			if (!(Boolean) jTableCols_idx.getValueAt(selectedRow[i], 2) ) {
				model.addElement(jTableCols_idx.getValueAt(selectedRow[i], 0));				
			}
			jTableCols_idx.removeValue(selectedRow[i]);
		}
		jList1.revalidate();
		jList1.repaint();
		destTable.revalidate();
		destTable.repaint();
		destTable.clearSelection();
		jList1.clearSelection();
		setButtonStatus(jList1, destTable);
	}

	/**
	 * Expression index is specified.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Expression_Button_actionPerformed(ActionEvent e) {
		// Adds a row from RowInfo_idx's no-argument constructor, then fires an insert event
		// spanning the whole model so the table picks up the new row.
		RowInfo_idx newRow = new RowInfo_idx();
		jTableCols_idx.addValue(newRow);
		jTableCols_idx.fireTableRowsInserted(0, jTableCols_idx.getSize());
		setButtonStatus(jList1, destTable);
	}
	/**
	 * XML index is specified.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void XmlIndex_Button_actionPerformed(ActionEvent e) {
		
	}
	/**
	 * Add selected column(s) to the destination table is specified.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Add_Button_actionPerformed(ActionEvent e) {

		addListToTable();
	}

	/**
	 * Remove selected column(s) from the destination table is specified.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Remove_Button_actionPerformed(ActionEvent e) {
		removeTableToList();
	}

	/**
	 * Add all column(s) to the destination table is specified.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Add_All_Button_actionPerformed(ActionEvent e) {
		// Selects every list entry and reuses addListToTable, so the 32-column cap applies to the
		// whole set at once; the button is enabled only while the list has entries.
		jList1.clearSelection();
		jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
		addListToTable();

		setButtonStatus(jList1, destTable);
	}

	/**
	 * Remove all column(s) from the destination table is specified.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Remove_All_Button_actionPerformed(ActionEvent e) {
		int range = 0;
		DefaultListModel model = (DefaultListModel) jList1.getModel();

		// The row count is read once and row 0 is removed on each pass, so the loop empties the
		// table however the rows shift; as in removeTableToList, only rows with a false column-2
		// flag return to the list.
		range = destTable.getRowCount();
		for (int i = 0; i < range; i++) {
			if (jTableCols_idx.getValueAt(0, 2) == Boolean.FALSE) {
				model.addElement(jTableCols_idx.getValueAt(0, 0));
			}
			jTableCols_idx.removeValue(0);
		}
		jList1.revalidate();
		jList1.repaint();
		destTable.revalidate();
		destTable.repaint();
		destTable.clearSelection();

		setButtonStatus(jList1, destTable);
	}

	/**
	 * Mouse double click the column name and add to the destination table.
	 * 
	 * @param e
	 *            MouseEvent
	 */
	void jList1_mouseClicked(MouseEvent e) {
		// Only a double click adds; single clicks are left to the selection listener.
		if (e.getClickCount() == 2)
			addListToTable();
	}

	/**
	 * Mouse double click the column name and remove from the destination table
	 * to the list of all columns.
	 * 
	 * @param e
	 *            MouseEvent
	 */
	void destTable_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			removeTableToList();
	}

	/**
	 * Select a column name from the list of all columns.
	 * 
	 * @param e
	 *            ListSelectionEvent
	 */
	public void jList1_valueChanged(ListSelectionEvent e) {
		setButtonStatus(jList1, destTable);
	}

	/**
	 * Select a column name from the destination table.
	 * 
	 * @param e
	 *            ListSelectionEvent
	 */
	public void table_valueChanged(ListSelectionEvent e) {
		setButtonStatus(jList1, destTable);
	}

	/**
	 * Get all the column names from SYSTEM.SYSCOLUMN.
	 * 
	 * @return DefaultListModel
	 */
	private DefaultListModel getColumnName() {
		// Only columns of the wizard's table are listed, matched by name and owner from
		// parentWizard.tnObj; types matching LONG%, FILE and NCLOB are filtered out, and rows come
		// back in COLUMN_ORDER.
		DefaultListModel listModel = new DefaultListModel();
		TableNameObject tnObj = parentWizard.tnObj;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			String queryStr = "select COLUMN_NAME from SYSTEM.SYSCOLUMN "
					+ " where TABLE_NAME = ?"
					+ " and TABLE_OWNER = ?"
					+ " and not (TYPE_NAME like 'LONG%') and (TYPE_NAME != 'FILE') and (TYPE_NAME != 'NCLOB') "
					+ " order by COLUMN_ORDER";
			stmt = _conn.getDbConnection().prepareStatement(queryStr);
			stmt.setString(1, tnObj.name);
			stmt.setString(2, tnObj.owner);
			rs = stmt.executeQuery();
			int count = 0;
			while (rs.next()) {
				listModel.addElement(rs.getString(1));
				count++;
			}
			rs.close();
			stmt.close();
		} catch (SQLException qtne) {
			// On failure the error is shown and the model is returned with whatever names were
			// read before it, possibly none, so the panel still builds.
			GuiUt.showSQLException(this, null, qtne);
			System.out.println(qtne.getMessage());
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}

		return listModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#previous()
	 */
	@Override
	public AbstractWizardPanel previous() {
		return previous;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#next()
	 */
	@Override
	public AbstractWizardPanel next() {
		// Builds a comma-separated column string: ordinary names pass through GuiUt.getIDString,
		// expression rows are copied as typed, and a set descending flag appends " desc". Rows
		// (ID, false, false) and (UPPER(NAME), true, true) give getIDString("ID") followed by ",
		// UPPER(NAME) desc".
		String tmpStr = "";
		TableModel tm3 = destTable.getModel();
		int currentRowCount = tm3.getRowCount();
		for (int i = 0; i < currentRowCount; i++) {
			String colname = (String) tm3.getValueAt(i, 0);
			boolean isDesc = (Boolean) tm3.getValueAt(i, 1);
			boolean isExpr = (Boolean) tm3.getValueAt(i, 2);
			if (i > 0)
				tmpStr += ", ";
			if (!isExpr) {
				tmpStr += GuiUt.getIDString(colname);
			} else {
				tmpStr += colname;
			}
			if (isDesc)
				tmpStr += " desc";
		}
		parentWizard.indexColumns = tmpStr;

		// go to next panel
		if (next == null) {
			next = new Panel_idx4(this.parentWizard, this);
		}
		return next;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#getTitle()
	 */
	@Override
	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard_Choose_the");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return "Wizard_idx_StepThreeHelpIDInformation";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#check()
	 */
	@Override
	public boolean check() {
		// Commits a cell edit still in progress into the model, so a name or flag being edited
		// counts in the empty check and is not lost.
		destTable.editingStopped(null);
		if (destTable.getRowCount() == 0) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"), //I18n
					parentWizard.res.getString("Please_select_some_columns"));	//I18n
			return false;			
		}
		return true;
	}
}
