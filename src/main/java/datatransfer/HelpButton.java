package datatransfer;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JButton;

/**
 * The Help button of the transfer wizard pages; DataTransferFrame.enableDialogHelp ties it to a
 * help topic.
 */
public class HelpButton extends JButton {
    private static final long serialVersionUID = 1L;

    public HelpButton() {
        // The label comes from the tool's bundle in the current locale; Alt+H presses the button.
        super(DBAResourceBundle.getDBAResourceBundle("dttproperties.DataTransferRes",
                LocaleManager.getLocale()).getString("Help"));
        setMnemonic('H');
        // Enabled by enableDialogHelp once a help set holds the page's topic.
        setEnabled(false);
    }
}
