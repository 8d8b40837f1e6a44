/*
 * A wizard page that lists foreign-key entries in a table backed by a CreateTableFKCols model,
 * with Add and Remove buttons under it. Add opens a modal Wizard_fk_ctw dialog over the main
 * frame. Remove deletes the selected rows straight from the model. A selection listener enables
 * Remove whenever a row is selected.
 */
package wizard.table;

import dalravia.DbFrame;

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
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_tb6 extends WizardPanel
{
	/**
	 * Model that jTable1 is built on; Remove_Button_actionPerformed deletes rows from it by view
	 * index.
	 */
	CreateTableFKCols jTableCols = new CreateTableFKCols();
    JTable	jTable1 				= new JTable(jTableCols);
  	Wizard_tb parentWizard   = null;
	DbaButton Add_Button 	= null;
	DbaButton Remove_Button 	= null;

	/**
	 * Any exception from jbInit is printed and swallowed, so a failure leaves the page only partly
	 * built.
	 */
	public Panel_tb6(Wizard_tb paraWizard) {
		super(0);
		try
        {
            parentWizard = paraWizard;
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

	//Component initialization
	private void jbInit() throws Exception  {

		// Each handler is given as a method-name string, which must match the public method of
		// that name declared below.
		Add_Button		 = new DbaButton(new Dimension(100, 24), false, parentWizard.res.getString("Add"), 'A', null,
					new ReflectionAction(this,  "Add_Button_actionPerformed"));
		Remove_Button	 = new DbaButton(new Dimension(100, 24), false, parentWizard.res.getString("Remove"), 'R', null,
					new ReflectionAction(this,  "Remove_Button_actionPerformed"));


		JPanel jPanel1 = new JPanel(new BorderLayout()); 	//for Table panel.

		//for <Table> and Table.
		JScrollPane jScrollPane2 = new JScrollPane();

		//set Text Panel
		setTextPanel(new WizardTextPane(18, 14,  new String(parentWizard.res.getString("For_referential_ctw"))));

		//set Image Panel
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));

		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		//adjacent select button
		JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel12.setBorder(BorderFactory.createEmptyBorder(5,5,5,5)); //give place between buttons and title border

		panel12.add(Add_Button, null);
		panel12.add(Remove_Button, null);

		jPanel1.add(jScrollPane2, BorderLayout.CENTER);
		jPanel1.add(panel12, BorderLayout.SOUTH);  //adjacent select button

		jScrollPane2.getViewport().add(jTable1, null);

		// Keeps Remove enabled only while the selection is non-empty; see table_valueChanged.
		jTable1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));

		add(jPanel1, BorderLayout.CENTER);
      // Customize table column sizes
		initTableColumnSizes(jTable1, 60, 200, 370);

			// On a fresh page with an empty model, Remove starts disabled.
			Remove_Button.setEnabled(jTableCols.getRowCount() > 0);
       }//jbInit

	public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty())	{
			Remove_Button.setEnabled(false);
		}
		else {
			Remove_Button.setEnabled(true);
		}
	}

	 /**
	  * The dialog is built with a different constructor on Windows. Because it is modal,
	  * setVisible blocks until it closes.
	  */
	 public void Add_Button_actionPerformed(ActionEvent e) {
		Wizard_fk_ctw dlg = null;
        if(DbFrame.isWindows())
        {
        	dlg = new Wizard_fk_ctw(parentWizard, Wizard_tb.panels);
        }
		else
        {
        	dlg = new Wizard_fk_ctw(parentWizard, "", true, Wizard_tb.panels);
        }
        GuiUt.setCenterLocation(DbFrame.frame,dlg);
		dlg.setModal(true);
	    dlg.setVisible(true);
	}

	public void Remove_Button_actionPerformed(ActionEvent e) {
		int selectedRows[] = jTable1.getSelectedRows();
		// Rows are removed from the highest index down so that each removal leaves the lower
		// indexes still to be removed unchanged. For example, with [1, 3] selected, row 3 goes
		// first and then row 1, whereas going upward would delete old row 4 in place of row 3.
		for (int i = selectedRows.length - 1 ; i >= 0 ; i --)
			jTableCols.removeSelectedRow(selectedRows[i]);
		jTable1.revalidate();
        jTable1.repaint();
		// With no selection, getSelectedRow returns -1, so this test is false and the button state
		// is left to the selection listener.
		if (jTable1.getSelectedRow() >= jTable1.getRowCount()) {
			Remove_Button.setEnabled(false);
		}
	}

	 private void initTableColumnSizes(JTable table, int col1_width, int col2_width, int col3_width) {
		TableColumn column = null;
		column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(col1_width);
		column = table.getColumnModel().getColumn(1);
		column.setPreferredWidth(col2_width);
		column = table.getColumnModel().getColumn(2);
		column.setPreferredWidth(col3_width);
	}

}//Panel_tb6
