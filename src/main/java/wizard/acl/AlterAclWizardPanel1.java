/*
 * Shows the opening step of the alter-ACL wizard, with description text and an image. Previous is
 * hidden here. Pressing Next builds the second step once and hands it to the dialog.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

/**
 * 更改ACL嚮導第一個介面
 *
 */
public class AlterAclWizardPanel1 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = -5503441053113556449L;

	//Construct the panel 
    public AlterAclWizardPanel1(AlterAclWizardDlg dlg) {
        // Passes null where later steps pass their previous panel, because nothing comes before
        // this step.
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
        title = res.getString("Alter_Acl_Step1_title");
        this.setName("IntroducePanel");
        setTextPanel(new WizardTextPane(20, 14,
                                         res.getString("Alter_Acl_Step1_Description1") +
										 res.getString("Alter_Acl_Step1_Description2") )); 
        setImage(DBAImageResource.getResource(this.getClass(),"/jdbaimages/aclwizard-1.gif"));
        DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.acl",null);
        
        Previous_Button.setVisible(false);
    }


    /**
     * The second step is built only on the first click and cached in next, so coming back here and
     * pressing Next again shows the same panel with its table choices kept.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
        if (next == null)
            next = new AlterAclWizardPanel2(
                (AlterAclWizardDlg)parentDlg, this);

        ((AlterAclWizardDlg)parentDlg).Next(next);
    }


    /**
     * Left empty because the Previous button is hidden on this step.
     */
    public void Previous_Button_actionPerformed(ActionEvent e) {}
  

}
