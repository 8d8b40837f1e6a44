package zenvedex.comp;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;

/**
 * Progress of a backup that the backup server makes: the server's backup cannot be stopped from
 * here, so the dialog has no working Cancel and its close box does nothing; it closes when the
 * backup ends.
 */
public class BackServerProgressDialog extends ProgressDialog
{
    private static final long serialVersionUID = 5321873270160345245L;

    public BackServerProgressDialog(JDialog parentDialog, String title)
    {
        super(parentDialog, title);
        // Must follow super, which registers closeListener.
        removeWindowListener(closeListener);
        disableCancel(getContentPane());
    }

    private static void disableCancel(Container c)
    {
        for (Component child : c.getComponents()) {
            // Found by name through nested containers; under any other name the button stays
            // enabled.
            if ("CancelButton".equals(child.getName()))
                child.setEnabled(false);
            else if (child instanceof Container)
                disableCancel((Container) child);
        }
    }
}
