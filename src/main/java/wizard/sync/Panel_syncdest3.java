/*
 * Wizard page offering two options, flush data and clear data, as check boxes stacked vertically
 * beside explanatory text and an image taken from the parent wizard's resources. jbInit builds the
 * page and labels the boxes.
 */
package wizard.sync;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class  Panel_syncdest3 extends WizardPanel
{
	private static final long serialVersionUID = 12050719170866070L;

	private Wizard_syncdest parentWizard = null;
	
	/**
	 * Unchecked by default; its state is read later from the field itself.
	 */
	JCheckBox clearCheckBox = new JCheckBox();
	JCheckBox flushCheckBox = new JCheckBox();

    public Panel_syncdest3(Wizard_syncdest paraWizard)
    {
      super(1);
      try
      {
        parentWizard = paraWizard;
        jbInit();
      }
      catch (Exception ex)
      {
        // Errors from jbInit are only printed, leaving the page partly built.
        ex.printStackTrace();
      }
    }

	private  void jbInit() throws Exception
	{
		setName("SyncDesFinishPanel");

		setTextPanel(new WizardTextPane(20,14,parentWizard.res.getString("Data_Initialization")
									   +parentWizard.res.getString("The_operation_just_happens_when_creating_table_replication_DBMaker_provides")				
										));
		setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/syncwizard-2.gif")));
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(flushCheckBox);
		panel0.add(clearCheckBox);
		setContent(panel0);

		clearCheckBox.setText(parentWizard.res.getString("Clear_Data"));
		flushCheckBox.setText(parentWizard.res.getString("Flush_Data"));

	}

	
}
