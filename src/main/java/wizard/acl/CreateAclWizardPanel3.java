/*
 * Third step of the create-ACL wizard: a free-text editor for the allowed IP addresses. Next stays
 * disabled until the trimmed text is non-empty, and key events recheck this. On Next the trimmed
 * text is stored in the dialog's iplist. The fourth step is then built once, or its buildSQL is
 * called on later visits, before it is shown.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

/**
 * 新建ACL嚮導第三個介面
 *
 */
public class CreateAclWizardPanel3 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = -5887453278489107726L;

	SQLTextPane jEditorPane1 = new SQLTextPane();
  
    //Construct the panel 
    public CreateAclWizardPanel3(CreateAclWizardDlg dlg,
                                AbstractWizardPanel2 previous) {
        super(1, previous);

        try {
            parentDlg = dlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization 
    void jbInit() throws Exception {
        title = res.getString("Create_Acl_Step3_title");
        this.setName("AllowIPPanel");
        Next_Button.setName("NextButton");
        jEditorPane1.setName("IPEditorPane");
        setTextPanel(new WizardTextPane(18, 14,
                                         res.getString("Create_Acl_Step3_Description")));
        setImage(DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/aclwizard-2.gif"));

        JScrollPane jScrollPane2 = new JScrollPane();
        
        // keyReleased always rechecks the text. keyTyped rechecks only when
        // PlatformUtil.isKeyTypedEnabled returns true.
        jEditorPane1.addKeyListener(new KeyAdapter(){
           public void keyTyped(KeyEvent e){
        	   if(PlatformUtil.isKeyTypedEnabled())
        		   jEditorPane1_keyReleased(e);
           }
           public void keyReleased(KeyEvent e){
              jEditorPane1_keyReleased(e);
           }
        });

        jScrollPane2.getViewport().add(this.jEditorPane1, null);

        JPanel panel0 = createContentPanel();
        panel0.add(new JLabel(res.getString("Input_allowed_IP_address")),
                BorderLayout.NORTH);
        panel0.add(jScrollPane2, BorderLayout.CENTER);
        

        DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.acl",null);
        // Starts disabled, so an empty editor cannot be passed on without typing into it first.
        Next_Button.setEnabled(false);
    }

    /**
     * iplist is set before the fourth step is constructed or its buildSQL is called.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
        ((CreateAclWizardDlg)parentDlg).iplist =jEditorPane1.getText().trim();
        if (next == null)
            next = new CreateAclWizardPanel4(
                (CreateAclWizardDlg)parentDlg, this);
        else ((CreateAclWizardPanel4)next).buildSQL();

        ((CreateAclWizardDlg)parentDlg).Next(next);
    }


    public void Previous_Button_actionPerformed(ActionEvent e) {
        ((CreateAclWizardDlg)parentDlg).Next(previous);
    }
    
    /**
     * Whitespace alone counts as empty, matching the trim applied when the text is stored.
     */
    void jEditorPane1_keyReleased(KeyEvent e) {
        if(jEditorPane1.getText().trim().length() == 0){
           Next_Button.setEnabled(false); 
        }else{
            Next_Button.setEnabled(true); 
        }
    }

}
