package dalravia;

import zenvedex.comp.DbaButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

/**
 * The Help button of the dialogs and wizards. It does nothing by itself: the frame's
 * enableDialogHelp ties it to the help topic of its dialog.
 */
public class HelpButton extends DbaButton
{
    private static final long serialVersionUID = -6290317614358170573L;

    public HelpButton()
    {
        // Every help button is 100 by 24 unless a size is given.
        this(new Dimension(100, 24));
    }

    public HelpButton(Dimension size)
    {
        // The label is read from the tool bundle under the locale current at construction.
        super(size,
              DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes",
                      LocaleManager.getLocale()).getString("Help"),
              'H',
              DBAImageResource.getResource(HelpButton.class, "/dbautimages/help.gif"),
              null);
        // All help buttons share this component name.
        this.setName("HelpButton");
    }
}
