/*
 * Keeps the new table's unique constraints in a two-column DbaTableModel of name and column list.
 * Add builds a Wizard_unique_key dialog once, from the column names on the Panel_tb3 page at index
 * 2 of Wizard_tb.panels, and reuses it afterwards; a confirmed dialog adds one row. Remove deletes
 * the selected rows, and a selection listener keeps Remove enabled only while rows are selected.
 */
package wizard.table;

import dalravia.DbFrame;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

/**
 * Unique constraints page: lists the named unique constraints of the new table; Add asks for a
 * name and columns in Wizard_unique_key, Remove drops the selected rows.
 */
public class Panel_tb55 extends WizardPanel {
	DbaTableModel model = null;
	JTable jTable1 = null;
	/** The add dialog, kept while the step is shown; the wizard clears it so the columns reload. */
	Wizard_unique_key dlg = null;
	private Wizard_tb parentWizard = null;
	DbaButton Add_Button = null;
	DbaButton Remove_Button = null;

	public Panel_tb55(Wizard_tb paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("UniqueConstraintPanel");
		String[] columnNames = { parentWizard.res.getString("constraint_name"),
				parentWizard.res.getString("Column") };
		model = new DbaTableModel(columnNames);
		jTable1 = new JTable(model);
		Add_Button = new DbaButton(new Dimension(100, 24), false, parentWizard.res.getString("Add"), 'A', null,
				new ReflectionAction(this, "Add_Button_actionPerformed"));
		Remove_Button = new DbaButton(new Dimension(100, 24), false, parentWizard.res.getString("Remove"), 'R',
				null, new ReflectionAction(this, "Remove_Button_actionPerformed"));
		Add_Button.setName("AddButton");
		Remove_Button.setName("RemoveButton");

		setTextPanel(new WizardTextPane(18, 14, parentWizard.res.getString("Unique_constraints_n")
				+ parentWizard.res.getString("Add_unique_constraint")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));

		JPanel jPanel1 = new JPanel(new BorderLayout());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jTable1, null);
		JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel12.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel12.add(Add_Button, null);
		panel12.add(Remove_Button, null);
		jPanel1.add(jScrollPane2, BorderLayout.CENTER);
		jPanel1.add(panel12, BorderLayout.SOUTH);
		jTable1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
		add(jPanel1, BorderLayout.CENTER);
		// Disabled at start because the table begins with no selection.
		Remove_Button.setEnabled(false);
	}

	public void table_valueChanged(ListSelectionEvent e) {
		Remove_Button.setEnabled(jTable1.getSelectedRowCount() > 0);
	}

	/**
	 * Offers the columns named on the column step; a name and at least one column add a row.
	 */
	public void Add_Button_actionPerformed(ActionEvent e) {
		if (dlg == null) {
			// The cast assumes the page at index 2 is the column step. The same row-count rule as
			// the constraint step drops the highest-index row when there are fewer than 252 rows.
			SchemaCols cols = ((Panel_tb3) Wizard_tb.panels.elementAt(2)).jSchemaCols;
			int count = cols.getRowCount() < 252 ? cols.getRowCount() - 1 : cols.getRowCount();
			String[] columns = new String[count];
			for (int i = 0; i < count; i++) {
				columns[i] = cols.getColName(i).trim();
			}
			dlg = new Wizard_unique_key(parentWizard, "", true, columns, model);
			GuiUt.setCenterLocation(DbFrame.frame, dlg);
		} else {
			// Later clicks reuse the dialog after clear(), without rereading the column step.
			dlg.clear();
		}
		dlg.setVisible(true);
		// The dialog's fields are read once setVisible returns, and a row is added only when both
		// name and selected_cols are non-null.
		if (dlg.name != null && dlg.selected_cols != null) {
			model.addValue(new DBARowInfo(new Object[] { dlg.name, dlg.selected_cols }));
			model.fireTableDataChanged();
		}
	}

	public void Remove_Button_actionPerformed(ActionEvent e) {
		int[] selectedRows = jTable1.getSelectedRows();
		// Removes from the highest index down so earlier indices stay valid. With rows 1 and 3
		// selected, removing 1 first would shift old row 4 into slot 3, and that row would be
		// deleted instead.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			model.removeItemAt(selectedRows[i]);
		}
		model.fireTableDataChanged();
		// The button stays off until a new selection turns it back on through table_valueChanged.
		Remove_Button.setEnabled(false);
	}
}
