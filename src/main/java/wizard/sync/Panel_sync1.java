/*
 * The first, introductory page of the synchronous table replication wizard. It shows a text pane
 * made by joining eight resource strings with no separators between them, next to an image. All
 * the strings come from the parent wizard's resource bundle.
 */
package wizard.sync;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_sync1 extends WizardPanel{
	private static final long serialVersionUID = 1813283197262835842L;
	private Wizard_sync parentWizard=null;
	/**
	 * The parent wizard is stored before jbInit runs, because jbInit reads its res field. A
	 * failure in jbInit is printed and leaves the page without its text or image.
	 */
	public Panel_sync1(Wizard_sync paraWizard){
		super(0);
		try {
			this.parentWizard = paraWizard;
			jbInit();
		} catch(Exception ex) {
		  ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("IntroducePanel");
		setTextPanel(
		new WizardTextPane(
			20,14,
			parentWizard.res.getString("Welcome_to_Create_Synchronous_Table_Replication_Two")+
			parentWizard.res.getString("An_elaborate_handshake_mechanism_across_the_network_allows")+
			parentWizard.res.getString("Source_and_destination_database_must_be_in_Distributed_database_mode")+
			parentWizard.res.getString("1_Name_the_Replication_Name_and_Select_Table_Name_S")+
			parentWizard.res.getString("2_Select_the_source_columns_to_be_replicated")+
			parentWizard.res.getString("3_Enter_the_WHERE_clause")+
			parentWizard.res.getString("4_Select_the_destination_columns_to_be_accepted_replicating")+
			parentWizard.res.getString("5_Final_review_of_SQL_script")
		));

		setImage(
			new JLabel(
				DBAImageResource.getResource(
					this.getClass(),
					"/jdbaimages/syncwizard-1.gif"
			)));
	}
}
