/*
 * Introduction page of the add-jar-file wizard, shown first by the dialog; it only displays text
 * and an image and leads on to the second page.
 */
package wizard.jarfile;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import wizard.AbstractWizardPanel2;

public class WizardPanel1 extends AbstractWizardPanel2 {
    private static final long serialVersionUID = 2101361280028157879L;

    public WizardPanel1(final AddJarfileWizardDlg dlg) {
        // Passes 0 and a null previous page, since nothing comes before this page.
        super(0, null);
        try {
            parentDlg = dlg;
            jbInit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        title = res.getString("Introduction");
        setTextPanel(new WizardTextPane(20, 14, res.getString("Add_Jarfile_Step1_Description1") + res.getString("Add_Jarfile_Step1_Description2")));
        setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/jarfilewizard-1.gif"));
    }

    @Override
    public void Next_Button_actionPerformed(final ActionEvent e) {
        // The second page is built once and kept in next, so going back and forward again shows
        // the same page with the values typed earlier.
        if (next == null) {
            next = new WizardPanel2((AddJarfileWizardDlg) parentDlg, this);
        }
        ((AddJarfileWizardDlg) parentDlg).Next(next);
    }

    /**
     * Left empty because there is no earlier page to return to.
     */
    @Override
    public void Previous_Button_actionPerformed(final ActionEvent e) {
    }
}
