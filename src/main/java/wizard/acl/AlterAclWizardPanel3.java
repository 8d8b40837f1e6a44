/*
 * Final step of the alter-ACL wizard: builds an ALTER ACL ORDER statement from the dialog's
 * username and order, puts it in an editable SQL pane and runs it on Finish. buildSQL runs once
 * from jbInit and again whenever the previous step passes through to here. Each run regenerates
 * the text from dialog state, replacing any manual edits. When execution succeeds, a message is
 * shown and the dialog is closed. Otherwise the dialog stays open.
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
 * 更改ACL嚮導最後一個介面
 *
 */
public class AlterAclWizardPanel3 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = 7495859872438099459L;

	SQLTextPane jEditorPane1 = new SQLTextPane();
    
    /**
     * Copied from the dialog in the constructor and used only to execute the script.
     */
    private DatabaseConnection _conn;
    //Construct the panel 
    public AlterAclWizardPanel3(AlterAclWizardDlg dlg,
                                AbstractWizardPanel2 previous) {
        super(1, previous);

        try {
            parentDlg = dlg;
            _conn = dlg._conn;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization 
    void jbInit() throws Exception {
        title = res.getString("Final_review");
        setTextPanel(new WizardTextPane(18, 14,
                                         res.getString("Alter_Acl_Step4_Description")));
        setImage(DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/aclwizard-2.gif"));
        // Relabels Next as Finish; its handler executes the script instead of moving to another
        // step.
        Next_Button.setText(res.getString("Finish"));

        JScrollPane jScrollPane2 = new JScrollPane();

        jScrollPane2.getViewport().add(this.jEditorPane1, null);

        JPanel panel0 = createContentPanel();
        panel0.add(new JLabel(res.getString("Alter_Acl_SQL_Script")),
                BorderLayout.NORTH);
        panel0.add(jScrollPane2, BorderLayout.CENTER);
        

        DbFrame.frame.enableDialogHelp(this,help_Button,"wizard.create.acl",null);
        buildSQL();
    }

    public void Next_Button_actionPerformed(ActionEvent e) {
        // Runs the pane's current text after trimming, so any edits the user made to the generated
        // statement are what gets executed.
        if (_conn.executeMultiSQL(parentDlg, jEditorPane1.getText().trim(),
							 false, true)) {
			GuiUt.showInformationDlg(parentDlg, res.getString("Alter_Acl_Successful"));
			parentDlg.setVisible(false);
            parentDlg.dispose();
		}
    }


    public void Previous_Button_actionPerformed(ActionEvent e) {
        ((AlterAclWizardDlg)parentDlg).Next(previous);
    }

    /**
     * Example: username u1 with order "0" gives "ALTER ACL ORDER OF " + GuiUt.getIDString("u1") +
     * " TO ALLOW;\n". Any order other than "0" produces BLOCK. A null username leaves the pane
     * empty.
     */
    public void buildSQL() {
        String sqlStr = "";
        jEditorPane1.setText(sqlStr);
        String privilege = null;
        if( ((AlterAclWizardDlg)parentDlg).getAclorder().equalsIgnoreCase("0")){
          privilege = "ALLOW";
        }else{
          privilege = "BLOCK";
        }
        if(((AlterAclWizardDlg)parentDlg).getUsername() != null){
            sqlStr = sqlStr + "ALTER ACL ORDER OF " +
                        GuiUt.getIDString(((AlterAclWizardDlg)parentDlg).getUsername()) +
                        " TO " + privilege + ";\n";
        }
        jEditorPane1.setText(sqlStr);
    }

}
