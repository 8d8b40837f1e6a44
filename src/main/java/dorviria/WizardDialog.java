package dorviria;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog of an import or export wizard: it shows one page at a time, titled with the wizard's
 * title (Frame_title of its bundle) and the page's.
 */
public abstract class WizardDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = null;

    /**
     * Holds the one page shown at a time.
     */
    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    protected WizardDialog(Frame parent, boolean modal, String bundle, String name, int width,
                           int height) {
        super(parent, modal);
        // The bundle must hold Frame_title, which every page title is prefixed with.
        res = DBAResourceBundle.getDBAResourceBundle(bundle, LocaleManager.getLocale());
        setName(name);
        setSize(width, height);
        getContentPane().add(self);
    }

    /** Shows the given page in place of the current one. */
    public void Next(AbstractWizardPanel panel) {
        // A null page is ignored; this is what Previous gives on a first page.
        if (panel == null)
            return;
        self.removeAll();
        current = panel;
        setTitle(res.getString("Frame_title") + " - " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        // A page shown again after a long action does not keep a wait cursor.
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Needed after swapping the children of a visible container, or the old page stays
        // painted.
        self.revalidate();
        self.repaint();
    }
}
