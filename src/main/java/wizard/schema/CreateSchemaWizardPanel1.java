/*
 * First, introductory step of the schema wizard: it shows only a description and an image, and its
 * Next button opens the naming step.
 */
package wizard.schema;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

public class CreateSchemaWizardPanel1 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = -2529388793318210315L;

	/**
	 * Constructor for the CreateSchemaWizardPanel1 object
	 * 
	 * @param dlg
	 */
	public CreateSchemaWizardPanel1(CreateSchemaWizardDlg dlg) {
		super(0, null);
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("Introduction");
		this.setName("IntroducePanel");
		setTextPanel(new WizardTextPane(20,14,
			res.getString("Create_Schema_Step1_Description1")+
			res.getString("Create_Schema_Step1_Description2")));
		setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/schemawizard-1.gif"));
		// No step comes before this one, so Previous is hidden and its handler below does nothing.
		Previous_Button.setVisible(false);
		DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.schema",null);
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// The naming step is built once and kept in next, so going back and then forward again
		// reuses it with the values already typed there.
		if (next == null) next = new CreateSchemaWizardPanel2((CreateSchemaWizardDlg)parentDlg, this);
		((CreateSchemaWizardDlg)parentDlg).Next(next);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
	}
}
