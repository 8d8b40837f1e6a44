/*
 * Builds the column-constraint step of the table wizard: a two-column table whose model reads the
 * column names live from the column step's SchemaCols and keeps the typed CHECK conditions itself.
 * The constructor creates the model and the JTable before jbInit runs, since jbInit sizes the
 * table's columns.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import wizard.WizardPanel;

/**
 * Column constraints page: one row per column of the new table, where a CHECK condition may be
 * entered for each column.
 */
public class Panel_tb4 extends WizardPanel {
	ConstraintTableCols jConstraintTableCols;
	JTable jTable1;
	private Wizard_tb parentWizard = null;

	public Panel_tb4(Wizard_tb paraWizard, SchemaCols schemaCols) {
		super(1);
		// Any failure while building is printed, and the panel is left as far as it got.
		try {
			parentWizard = paraWizard;
			jConstraintTableCols = new ConstraintTableCols(schemaCols);
			jTable1 = new JTable(jConstraintTableCols);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("ColumnConstraintPanel");
		jTable1.setName("ColumnConstraintTable");
		setTextPanel(new WizardTextPane(18, 14, parentWizard.res.getString("Column_constraints_n")
				+ parentWizard.res.getString("Enter_column_constraint")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jTable1, null);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(300);
		JPanel panel0 = createContentPanel();
		panel0.add(jScrollPane2, BorderLayout.CENTER);
	}

	/**
	 * Follows the column step's rows (leaving out its blank entry row), so columns added or renamed
	 * there show here; column 1 holds each column's CHECK condition.
	 */
	class ConstraintTableCols extends AbstractTableModel {
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
				LocaleManager.getLocale());
		String[] columnNames = { res.getString("Column"), res.getString("Check_Constraint") };
		/**
		 * Conditions are kept by row position, not by column name. The vector can be shorter than
		 * the row count, since entries are added only when a row is edited.
		 */
		private Vector<String> constraints = new Vector<String>();
		private SchemaCols schemaCols;

		ConstraintTableCols(SchemaCols schemaCols) {
			this.schemaCols = schemaCols;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getRowCount() {
			int count = schemaCols.getRowCount();
			// Below 252 rows the highest-index row is not shown. For example, 5 rows in the column
			// step give 4 here, while 252 rows give 252.
			return count < 252 ? count - 1 : count;
		}

		public Object getValueAt(int row, int col) {
			if (col == 0) {
				return schemaCols.getColName(row);
			}
			// Rows never edited, which lie past the vector's end, read as an empty condition.
			return row < constraints.size() ? constraints.elementAt(row) : "";
		}

		public boolean isCellEditable(int row, int col) {
			return col == 1;
		}

		public void setValueAt(Object value, int row, int col) {
			if (col != 1 || value == null) {
				return;
			}
			// Pads with empty strings up to the row so setElementAt has a slot. Editing row 3 on
			// an empty vector adds four entries, then sets the last one.
			while (constraints.size() <= row) {
				constraints.addElement("");
			}
			constraints.setElementAt(value.toString(), row);
			fireTableCellUpdated(row, col);
		}
	}
}
