/*
 * Opening step of the create-ACL wizard: shows description text and an image, hides Previous and
 * enables Next. Pressing Next builds the user-selection step once and shows it.
 */
package wizard.acl;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

/**
 * 新建ACL嚮導第一個介面
 *
 */
public class CreateAclWizardPanel1 extends AbstractWizardPanel2 {
    
	private static final long serialVersionUID = -5781325740753853534L;

	//Construct the panel 
    public CreateAclWizardPanel1(CreateAclWizardDlg dlg) {
        // Passes null where later steps pass their previous panel, because this is the first step.
        super(0, null);

        try {
            parentDlg = dlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization 
    void jbInit() throws Exception {
        title = res.getString("Create_Acl_Step1_title");
        this.setName("IntroducePanel");
        setTextPanel(new WizardTextPane(20, 14,
                                         res.getString("Create_Acl_Step1_Description1") +
										 res.getString("Create_Acl_Step1_Description2")));
        setImage(DBAImageResource.getResource(this.getClass(),"/jdbaimages/aclwizard-1.gif"));        
        
        Previous_Button.setVisible(false);
        // Next is available at once here, while the following two steps start with it disabled
        // until the user gives input.
        Next_Button.setEnabled(true);
    }


    /**
     * The second step is cached in next, so returning here and pressing Next again keeps the
     * checkbox choices in its user table.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
        if (next == null)
            next = new CreateAclWizardPanel2(
                (CreateAclWizardDlg)parentDlg, this);

        ((CreateAclWizardDlg)parentDlg).Next(next);
    }


    /**
     * Left empty because the Previous button is hidden on this step.
     */
    public void Previous_Button_actionPerformed(ActionEvent e) {}
 
}
