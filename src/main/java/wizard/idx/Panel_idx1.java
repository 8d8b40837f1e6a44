/*
 * Builds the opening page of the index-creation wizard. The constructor stores the table owner and
 * name, then jbInit fills the text pane from the wizard's resource strings and sets the step
 * image. There is no previous page. The next method lazily creates one Panel_idx2, handing on the
 * owner, name and this page as its back link. Because check always passes, this page never blocks
 * moving forward.
 */
package wizard.idx;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel;

public class Panel_idx1 extends AbstractWizardPanel{
	private static final long serialVersionUID = -8498512065685692058L;
    private Wizard_idx parentWizard = null;
    private String table_owner = "";
    private String table_name = "";

    public Panel_idx1(Wizard_idx paraWizard, String table_owner, String table_name) {
        super(0);
        this.table_name = table_name;
        this.table_owner = table_owner;
       
        try {
        	parentWizard = paraWizard;
            // jbInit reads parentWizard.res, so the assignment above must come first; any
            // exception is only printed, leaving a partly built page.
            jbInit();
        }
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }

	public Panel_idx1(Wizard_idx paraWizard) {
		// An empty owner and name make the second page select the first listed table, if there is
		// one.
		this(paraWizard,"","");
	}

    private void jbInit() throws Exception {
        setName("IntroducePanel");
        
        setTextPanel(new WizardTextPane(20,14,           
                   parentWizard.res.getString("Welcome_to_Create_Index") +
                   parentWizard.res.getString("An_index_provides") +
                   parentWizard.res.getString("1Name_the_index_n") +
                   parentWizard.res.getString("2Choose_the_column_s") +
                   parentWizard.res.getString("3Enter_the_WHERE") +
                   parentWizard.res.getString("4Advance_information") +
                   parentWizard.res.getString("5Final_review") ));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/idxwizard-1.gif")));
    }
           
    private AbstractWizardPanel next = null;
	@Override
	public AbstractWizardPanel previous() {
		
		return null;
	}
	@Override
	public AbstractWizardPanel next() {
		// Caching keeps the second page, and what was entered on it, when the user comes back here
		// and goes forward again.
		if(next==null)
		{
			next = new Panel_idx2(parentWizard,table_owner,table_name,this);
		}
		return next;
	}
	@Override
	public String getTitle() {
		
		return parentWizard.res.getString("Create_Index_Wizard");
	}
	@Override
	public String getHelpId() {
		return "Wizard_idx_StepOneHelpIDInformation";
	}
	@Override
	public boolean check() {
		return true;
	}
}
