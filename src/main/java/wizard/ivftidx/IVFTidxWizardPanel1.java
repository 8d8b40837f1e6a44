/*
 * First, introductory step of the wizard: it shows the description and image, enables only Next,
 * and passes the table owner and name it was given on to step two.
 */
package wizard.ivftidx;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel2;

public class IVFTidxWizardPanel1 extends AbstractWizardPanel2
{
    private String table_owner;
    private String table_name;

    public IVFTidxWizardPanel1(IVFTidxWizardDlg dlg, String table_owner, String table_name)
    {
        super(0, null);
        this.table_name = table_name;
        this.table_owner = table_owner;
        // Any exception from jbInit is printed and the panel is still returned, possibly only
        // partly built.
        try
        {
            parentDlg = dlg;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public IVFTidxWizardPanel1(IVFTidxWizardDlg dlg)
    {
        this(dlg, "", "");
    }

    void jbInit() throws Exception
    {

        title = res.getString("IVF_Step1_Introduction");

        this.setName("IntroducePanel");
        setTextPanel(new WizardTextPane(20, 14,
            res.getString("IVF_Step1_Description1")
            + res.getString("IVF_Step1_Description2")
        ));

        setImage(new JLabel(zenvedex.resource.DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-1.gif")));
        DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);

        Next_Button.setEnabled(true);
        Previous_Button.setEnabled(false);
    }

    public void Next_Button_actionPerformed(ActionEvent e)
    {
        // Step two is built once and reused, so going back and forward keeps what was entered
        // there.
        if (next == null)
        {
            next = new IVFTidxWizardPanel2((IVFTidxWizardDlg) parentDlg, this, this.table_owner, this.table_name);
        }
        ((IVFTidxWizardDlg) parentDlg).Next(next);
    }

    /**
     * Left empty because Previous is disabled on this first step.
     */
    public void Previous_Button_actionPerformed(ActionEvent e)
    {
    }
}
