/*
 * Final review step of the schema wizard: it writes a CREATE SCHEMA statement, built from the
 * names stored in the dialog, into an editable SQL pane. On Finish it runs the pane's current text
 * on the connection. The statement is built once at construction and again by the naming step each
 * time the user moves forward, so any edits made in the pane are replaced then.
 */
package wizard.schema;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

public class CreateSchemaWizardPanel3 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = 5598256728490069007L;
	SQLTextPane jEditorPane1 = new SQLTextPane();

	private DatabaseConnection _conn;

	/**
	 * Constructor for the CreateSchemaWizardPanel3 object
	 * 
	 * @param dlg
	 * @param previous
	 */
	public CreateSchemaWizardPanel3(CreateSchemaWizardDlg dlg, AbstractWizardPanel2 previous) {
		super(1, previous);
		_conn = dlg._conn;
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("Final_review");
		this.setName("FinishPanel");
		Next_Button.setName("FinishButton");
		setTextPanel(new WizardTextPane(18,14,res.getString("Create_Schema_Step3_Description")));
		setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/schemawizard-2.gif"));
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);
		JPanel contentPanel_1 = createContentPanel();
		contentPanel_1.add(new JLabel(res.getString("Create_Schema_SQL_Script")), "North");
		contentPanel_1.add(jScrollPane2, "Center");
		DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.schema",null);
		// The names were stored by the naming step before this panel was constructed, so the first
		// build already has them.
		buildSQL();
	}
	/** Execute the SQL script after finish button is pressed. */
	public void Next_Button_actionPerformed(ActionEvent e) {
		// The pane's text is run, not the string built below, so manual edits are used; the dialog
		// closes only when execution reports success, and otherwise it stays open for another try.
		if (_conn.executeSQL(parentDlg, jEditorPane1.getText().trim(), false)) {
			GuiUt.showInformationDlg(parentDlg, 
				res.getString("Create_Schema_Successful"));
			parentDlg.setVisible(false);
			parentDlg.dispose();
		}
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		((CreateSchemaWizardDlg)parentDlg).Next(previous);
	}

	/** Build the SQL script according to the user input. */
	public void buildSQL() {
		jEditorPane1.setText("");
		// Example: schema name S1 and authorization user U1 give CREATE SCHEMA, the identifier
		// form of S1, then AUTHORIZATION and that of U1; a null authorization name leaves out the
		// clause.
		String sqlStr = "CREATE SCHEMA "+
			GuiUt.getIDString(((CreateSchemaWizardDlg)parentDlg).schema_name);
		if (((CreateSchemaWizardDlg)parentDlg).authorization_name != null) {
			sqlStr += " AUTHORIZATION "+
			GuiUt.getIDString(((CreateSchemaWizardDlg)parentDlg).authorization_name);
		}
		jEditorPane1.setText(sqlStr);
	}
}
