/*
 * Final wizard step that turns the dialog's allow and block user lists plus its IP list into GRANT
 * ALLOW and GRANT BLOCK statements, shows them in an editable SQL pane, and on Finish runs
 * whatever the pane holds through the dialog's connection. The script is built once during
 * construction, so the dialog's list fields must already be filled when this panel is created.
 * Previous hands control back to the panel passed in as previous.
 */
package wizard.acl;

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

/**
 * CreateAclWizardPanel4. [Add an entry in ALLOW or BLOCK list]
 */
public class CreateAclWizardPanel4 extends AbstractWizardPanel2
{
	private static final long serialVersionUID=6293740579368841470L;

	SQLTextPane jEditorPane1 = new SQLTextPane();
	
  private DatabaseConnection _conn;

  public CreateAclWizardPanel4(CreateAclWizardDlg dlg, AbstractWizardPanel2 previous)
  {
    super(1, previous);
    try
    {
      // parentDlg must be assigned before jbInit, because buildSQL casts and reads it.
      parentDlg = dlg;
      this._conn = dlg._conn;
      jbInit();
    }
    catch(Exception ex)
    {
			ex.printStackTrace();
    }
  }
  
  void jbInit() throws Exception
  {
    title = res.getString("Final_review");
    setName("FinishPanel");
    // This panel's Next button acts as the finish button of the wizard.
    Next_Button.setName("FinishButton");
    setTextPanel(new WizardTextPane(18, 14, res.getString("Create_Acl_Step4_Description")));
    setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/aclwizard-2.gif"));
    
    JScrollPane jScrollPane2 = new JScrollPane();
    jScrollPane2.getViewport().add(jEditorPane1, null);
    
    JPanel panel0 = createContentPanel();
    panel0.add(new JLabel(res.getString("Create_Acl_SQL_Script")), BorderLayout.NORTH);
    panel0.add(jScrollPane2, BorderLayout.CENTER);
    
		DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.acl", null);
    
    // Build SQL
    buildSQL();
  }

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		// Runs the pane's trimmed text, so any edits the user made to the generated script are
		// what gets executed; the dialog is hidden and disposed only when executeMultiSQL returns
		// true, otherwise it stays open on this panel.
		if(_conn.executeMultiSQL(parentDlg, jEditorPane1.getText().trim(), false, true))
		{
			GuiUt.showInformationDlg(parentDlg, res.getString("Create_Acl_Successful"));
			((CreateAclWizardDlg)parentDlg).setVisible(false);
			((CreateAclWizardDlg)parentDlg).dispose();
		}
	}

	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		((CreateAclWizardDlg)parentDlg).Next(previous);
	}

	public void buildSQL()
	{
		// Each list is skipped when null or only whitespace, so with both lists empty the pane
		// ends up empty.
		String sqlStr = "";
		jEditorPane1.setText(sqlStr);
		
		// ALLOW list
		if(((CreateAclWizardDlg)parentDlg).allowUserlist != null && ((CreateAclWizardDlg)parentDlg).allowUserlist.trim().length() > 0)
		{
			// Example: allowUserlist "A, B" and iplist "L" append "GRANT ALLOW TO A, B 'L';"
			// followed by a newline.
			sqlStr = sqlStr
				+ "GRANT ALLOW" + " TO "
				+ ((CreateAclWizardDlg)parentDlg).allowUserlist + " "
				+ "'" + ((CreateAclWizardDlg)parentDlg).iplist + "'"
				+ ";\n";
		}
		
		// BLOCK list
		if(((CreateAclWizardDlg)parentDlg).blockUserlist != null && ((CreateAclWizardDlg)parentDlg).blockUserlist.trim().length() > 0)
		{
			// Both statements use the same iplist; the BLOCK statement has no trailing newline.
			sqlStr = sqlStr
				+ "GRANT BLOCK" + " TO "
				+ ((CreateAclWizardDlg)parentDlg).blockUserlist + " "
				+ "'" + ((CreateAclWizardDlg)parentDlg).iplist + "'"
				+ ";";
		}
		
		jEditorPane1.setText(sqlStr);
	}
}
