/*
 * Builds the first page of the restore-from-tape wizard: a text pane holding the welcome and the
 * two step lines, and the wizard image.
 */
package zallalix.taperestore;

import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JLabel;

import wizard.WizardPanel;

/**
 * First, text-only page of the restore-from-tape wizard.
 */
public class Panel_taperestore1 extends WizardPanel
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());

    public Panel_taperestore1()
    {
        super(0);
        setName("IntroducePanel");
        // The three texts are joined with no separator, so any line breaks between them must be in
        // the resource strings.
        setTextPanel(new WizardTextPane(20, 14,
            res.getString("Welcome_to_Restore_Database_from_Tape_Wizard")
            + res.getString("1_Choose_the_tape_device")
            + res.getString("2_Choose_where_each_file_goes")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/restorewizard-1.gif")));
    }
}
