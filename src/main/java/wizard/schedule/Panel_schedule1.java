/*
 * First page of the schedule wizard, passing 0 to WizardPanel; it shows a welcome text joined from
 * eight strings looked up in the owning Wizard_schedule's res bundle, together with an image.
 */
package wizard.schedule;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_schedule1 extends WizardPanel {
	
	private static final long serialVersionUID = -3225006990852922565L;
	private Wizard_schedule parentWizard = null;

	public Panel_schedule1(Wizard_schedule paraWizard) {
		super(0);
		try {
			// Must be set before jbInit, which reads the resource bundle through parentWizard; an
			// exception there is only printed, leaving the page partly built.
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("IntroducePanel");
		
		// The strings are joined in order with no separator added, so any spacing or line breaks
		// must come from the resources themselves.
		setTextPanel(new WizardTextPane(20, 14,
				parentWizard.res.getString("Welcome_to_Create_Asynchronous_Table_Replication_Schedule")
						+parentWizard.res.getString("Before_creating_asynchronous_replications_to_the_remote_tables")
						+parentWizard.res.getString("You_can_create_several_schedules_for_different_remote_database_in_the_same_source_database")
						+parentWizard.res.getString("This_wizard_helps_you_create_a_new_asynchronous_table_replication_schedule_by_going_through_the_following_steps")
						+parentWizard.res.getString("1_Select_remote_database_name_database_type")
						+parentWizard.res.getString("2_Set_the_start_time_of_replicating_and_the_replicating_period")
						+parentWizard.res.getString("3_Set_the_retry_times_and_the_period_seconds_of")
						+parentWizard.res.getString("4_Final_review_of_SQL_script")
						));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/schedulewizard-1.gif")));
	}
}
