/*
 * Builds the tape device page: a labelled text field and two check boxes stacked in one column,
 * with the wizard text and image. The controls are package-private, so other classes of this
 * package can read them.
 */
package zallalix.taperestore;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wizard.WizardPanel;

/**
 * Page of the restore-from-tape wizard that names the tape device and whether the configuration
 * file and the backup history on the tape are restored too.
 */
public class Panel_taperestore2 extends WizardPanel
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());

    /**
     * Starts empty, and both check boxes start cleared.
     */
    JTextField tapeDevice_TextField = new JTextField();
    JCheckBox getConfigFromTape_CheckBox = new JCheckBox(res.getString("Restore_the_configuration_file_from_tape"));
    JCheckBox copyHistoryFromTape_CheckBox = new JCheckBox(res.getString("Restore_the_backup_history_from_tape"));

    public Panel_taperestore2(Wizard_taperestore wizard)
    {
        super(0);
        setName("TapeDevicePanel");
        tapeDevice_TextField.setName("TapeDeviceField");
        tapeDevice_TextField.setPreferredSize(new Dimension(250, 24));
        // Left-aligned row with a 5-pixel horizontal gap and no vertical gap, holding the label
        // and the 250-pixel-wide field.
        JPanel device = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        device.add(new JLabel(res.getString("Tape_device") + " :"));
        device.add(tapeDevice_TextField);
        // The device row and the two check boxes are stacked top to bottom in this order.
        JPanel content = new JPanel(new VerticalFlowLayout());
        content.add(device);
        content.add(getConfigFromTape_CheckBox);
        content.add(copyHistoryFromTape_CheckBox);
        setTextPanel(new WizardTextPane(20, 14, res.getString("Enter_the_tape_device")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/restorewizard-1.gif")));
        setContent(content);
    }
}
