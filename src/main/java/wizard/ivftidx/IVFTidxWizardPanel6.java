/*
 * Shows an editable CREATE IVF TEXT INDEX statement built from the choices stored on
 * IVFTidxWizardDlg, and runs that text when Next is pressed. buildSQL runs once during
 * construction and runs again each time the previous panel's Next reuses this instance. Cancel
 * deletes the logName entry from dmconfig.ini and disposes the dialog, and Previous returns to the
 * earlier panel.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

public class IVFTidxWizardPanel6 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = -8662983288527501054L;
	
	SQLTextPane jEditorPane1 = new SQLTextPane();
	private DatabaseConnection _conn;

	public IVFTidxWizardPanel6(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous) {
		super(1, previous);
		_conn = dlg._conn;
		try {
			parentDlg = dlg;
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		title = res.getString("IVF_Step6_title");
		this.setName("FinishPanel");
		this.setTextPanel(new WizardTextPane(18, 14, new String(res.getString("IVF_Step6_Description1"))));
		this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		JPanel panel0 = createContentPanel();

		panel0.add(new JLabel(res.getString("IVF_Step6_SQL_script")),
				BorderLayout.NORTH);
		panel0.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(jEditorPane1, null);			

		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
		
		buildSQL();				
	}

	/**
	 * Event handler for next button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Next_Button_actionPerformed(ActionEvent e) {
		// The pane's current text is what gets executed, so manual edits to the generated
		// statement take effect; the dialog closes only when executeSQL returns true, and
		// otherwise it stays open for correction.
		String s = jEditorPane1.getText().trim();
		if (_conn.executeSQL(parentDlg, s, false)) {
				GuiUt.showInformationDlg(parentDlg, res.getString("IVF_Step6_SQL_Creation_Successful"));
				// close the wizard after completion
				((IVFTidxWizardDlg) parentDlg).setVisible(false);
				((IVFTidxWizardDlg) parentDlg).dispose();
			}
	}

	/**
	 * Event handler for cancel button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", _conn.dbname, "r+");

		if (rc == 0) {
			rc = config.procDelete(((IVFTidxWizardDlg)parentDlg).logName, 0);
			config.fileClose();
		}
		((IVFTidxWizardDlg) parentDlg).dispose();
	}

	/**
	 * Event handler for previous button
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((IVFTidxWizardDlg) parentDlg).Next(previous);
	}
	
	
	/**
	 * 
	 * ivf index wizardDlg에서 선택한 사항을 읽어와 sql script 작성
	 * 
	 */
	public void buildSQL() {
		
		jEditorPane1.setText("");		
		// The statement is built in this order: index name, owner.table, column list, optional
		// STORAGE PATH, TOTAL TEXT SIZE and optional ORDER BY; for example, columns A and B with
		// size 500 and ascending order on C give "... ON owner.table ( A, B) TOTAL TEXT SIZE 500
		// MB ORDER BY C ASC", with the identifiers shown before they pass through getIDString.
		String sqlStr = "CREATE IVF TEXT INDEX "+GuiUt.getIDString(((IVFTidxWizardDlg)parentDlg).indexName)+" ON ";
		
		sqlStr += GuiUt.getIDString(((IVFTidxWizardDlg)parentDlg).selectedTableNameObject.owner)+".";
		sqlStr += GuiUt.getIDString(((IVFTidxWizardDlg)parentDlg).selectedTableNameObject.name)+" ";
		
	    int size = ((IVFTidxWizardDlg)parentDlg).selected_columns.length;
	    
		ColumnObject co = null;
		String tmpStr = "";
		
		sqlStr += "( ";
		
		for (int i = 0; i < size; i++) {
			co = (ColumnObject) ((IVFTidxWizardDlg)parentDlg).selected_columns[i];
			tmpStr += GuiUt.getIDString(co.name)+", ";
		}
		
		// Each column adds a trailing comma and space, as in "A, B, "; trim gives "A, B," and
		// dropping the last character gives "A, B". At least one column must be selected, because
		// an empty string would make the substring end index negative.
		tmpStr = tmpStr.trim();
		tmpStr = tmpStr.substring(0, tmpStr.length()-1);
		
		sqlStr += tmpStr+")";
			
		// STORAGE PATH is added only when logName is set.
		if(((IVFTidxWizardDlg)parentDlg).logName != null)
			sqlStr += " STORAGE PATH "+GuiUt.getIDString(((IVFTidxWizardDlg)parentDlg).logName);
		
		sqlStr += " TOTAL TEXT SIZE "+Integer.toString(((IVFTidxWizardDlg)parentDlg).totalTextSize)+" MB";
		
		// ORDER BY and its direction appear only when isOrder is true, and orderColumnObject must
		// then be non-null.
		if(((IVFTidxWizardDlg)parentDlg).isOrder){
			sqlStr += " ORDER BY "+((IVFTidxWizardDlg)parentDlg).orderColumnObject.name;
			if(((IVFTidxWizardDlg)parentDlg).isAscending)
				sqlStr += " ASC";
			else
				sqlStr += " DESC";
		}		
		
		jEditorPane1.setText(sqlStr);	
	}
}
