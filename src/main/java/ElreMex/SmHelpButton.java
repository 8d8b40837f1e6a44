package ElreMex;

import zenvedex.comp.DbaButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

/**
 * The Help button of the server manager's dialogs and wizard pages. It does nothing by itself:
 * SmFrame.enableDialogHelp ties it to the help topic of its page.
 */
public class SmHelpButton extends DbaButton
{
    private static final long serialVersionUID = 4377468130295178873L;

    public SmHelpButton()
    {
        // Text, mnemonic 'H' and the 100 x 24 size are fixed when the button is built, in the
        // locale current then.
        super(new Dimension(100, 24),
              DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes",
                      LocaleManager.getLocale()).getString("Help"),
              'H',
              DBAImageResource.getResource(SmHelpButton.class, "/dbautimages/help.gif"),
              null);
        this.setName("HelpButton");
    }
}
