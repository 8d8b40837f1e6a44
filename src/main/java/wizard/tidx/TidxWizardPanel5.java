/*
 * Final step of a text index wizard: it builds a CREATE SIGNATURE TEXT INDEX statement from
 * choices held on the owning TidxWizardDlg, shows it in an editable SQL pane, and runs it on
 * Finish. The statement is built once, during construction, from the dialog's indexName,
 * selectedTableNameObject, selected_columns, totalTextSize, scale and ordering fields, so those
 * must be set before this panel is created. Finish executes whatever text the pane holds at that
 * moment, including user edits. Previous asks the dialog to show the panel passed in as previous.
 */
package wizard.tidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

public class TidxWizardPanel5 extends AbstractWizardPanel2 {

	private static final long serialVersionUID = -3961920492576705606L;

	SQLTextPane jEditorPane1 = new SQLTextPane();

	private DatabaseConnection _conn;

	public TidxWizardPanel5(TidxWizardDlg dlg, AbstractWizardPanel2 previous2) {
		super(1, previous2);
		this._conn = dlg._conn;
		try {
			// parentDlg must be set before jbInit, since buildSQL casts it to TidxWizardDlg and
			// reads its fields.
			super.parentDlg = dlg;
			previous = previous2;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void jbInit() throws Exception {
		title = res.getString("Signature_Step5_title");
		setName("FinishPanel");// NOI18N
		Next_Button.setName("FinishButton");// NOI18N
		Next_Button.setText(res.getString("Finish"));
		// step 5 Description Text
		setTextPanel(new WizardTextPane(18, 14,new String(res
				.getString("Signature_Step5_Description1"))));
		//step 5 image
		setImage(new JLabel(DBAImageResource.getResource(getClass(),
				"/jdbaimages/tidxwizard-2.gif")));
		//Help
		DbFrame.frame.enableDialogHelp(this,help_Button,"Wizard_tidx",null);		
		
		buildSQL();
		
		JPanel panel0 = createContentPanel();
		
		panel0.add(new JLabel(res.getString("Create_Index_SQL")),BorderLayout.NORTH);

		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);
		
		panel0.add(jScrollPane2, BorderLayout.CENTER);
	}

	public void Next_Button_actionPerformed(ActionEvent e) {

	
		// On a false result the dialog stays open on this panel, so the SQL can be corrected and
		// run again.
		if (_conn.executeSQL(parentDlg,jEditorPane1.getText().trim(),false)) {
			
			GuiUt.showInformationDlg(parentDlg,res
					.getString("Signature_Step5_SQL_Creation_Successful"));
			((TidxWizardDlg)parentDlg).setVisible(false);
			((TidxWizardDlg)parentDlg).dispose();
		}
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		((TidxWizardDlg)parentDlg).Next(previous);
	}

	public void buildSQL() {
		jEditorPane1.setText("");

		// The index name is wrapped in double quotes as typed, while owner, table and column names
		// pass through GuiUt.getIDString.
		String sqlStr = "CREATE SIGNATURE TEXT INDEX \""
				+ ((TidxWizardDlg)parentDlg).indexName + "\" ON ";

		sqlStr = sqlStr + GuiUt.getIDString( ((TidxWizardDlg)parentDlg).selectedTableNameObject.owner) + "."
				+ GuiUt.getIDString( ((TidxWizardDlg)parentDlg).selectedTableNameObject.name) + " ";

		int size = ((TidxWizardDlg)parentDlg).selected_columns.length;
		ColumnObject co = null;
		String tmpStr = "";
		sqlStr = sqlStr + "( ";

		for (int i = 0; i < size; i++) {
			co = (ColumnObject) ((TidxWizardDlg)parentDlg).selected_columns[i];
			tmpStr = tmpStr + GuiUt.getIDString( co.name) + ", ";
		}
		// The loop leaves a trailing ", " after every column; trim and dropping the last character
		// remove it. For example, columns A and B give "A, B, ", then "A, B,", then "A, B". At
		// least one selected column is expected, since the cut assumes a non-empty list.
		tmpStr = tmpStr.trim();
		tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
		sqlStr = sqlStr + tmpStr + ")"
				+ " TOTAL TEXT SIZE "
				+ Integer.toString(((TidxWizardDlg)parentDlg).totalTextSize)
				+ " MB"
				+ " SCALE "
				+ Integer.toString(((TidxWizardDlg)parentDlg).scale);

		// ORDER BY is added only when isOrder is set and an order column was chosen; a table with
		// no sortable column leaves orderColumnObject null even with the box checked.
		if (((TidxWizardDlg)parentDlg).isOrder && ((TidxWizardDlg)parentDlg).orderColumnObject != null) {
			sqlStr = sqlStr + " ORDER BY " + GuiUt.getIDString( ((TidxWizardDlg)parentDlg).orderColumnObject.name);
			if ( ((TidxWizardDlg)parentDlg).isAscending) {
				sqlStr = sqlStr + " ASC";
			} else {
				sqlStr = sqlStr + " DESC";
			}
		}
		jEditorPane1.setText(sqlStr);

	}
}
