/*
 * Hosts a page-by-page wizard for adding a jar file, showing one AbstractWizardPanel2 at a time
 * inside the inner panel. Each page calls Next to swap itself for the following or the previous
 * page. The dialog also holds the state the pages share: the connection taken from the root node,
 * and the jar name and path that the second page stores and the third page reads to build its SQL.
 */
package wizard.jarfile;

import dalravia.DatabaseConnection;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class AddJarfileWizardDlg extends JDialog {

    private static final long serialVersionUID = 4484888251650697928L;
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
            LocaleManager.getLocale());
    AbstractWizardPanel2 current = null;
    // inset panel used to show a single wizard page at a time
    JPanel self = new JPanel(new BorderLayout(10, 0));

    /**
     * Set by WizardPanel2 when it moves forward and read by WizardPanel3.buildSQL; null until
     * then.
     */
    String jarfile_name = null;
    String jarfile_path = null;
    RootTreeNode _root;
    DatabaseConnection _conn;

    public AddJarfileWizardDlg(final RootTreeNode root, final Frame parent, final boolean modal) {
        super(parent, modal);
        _root = root;
        _conn = _root.getConnection();
        setSize(640, 510);
        setName("AddJarDialogWizard");

        // Field initializers have already created res and self, so Next can set the title and
        // place the first page before self is put into the content pane.
        Next(new WizardPanel1(this));
        getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    /**
     * remove the current wizard panel and replace with
     * the prescribed new one
     * @param nextPanel the wizard panel to show
     */
    public void Next(final AbstractWizardPanel2 nextPanel) {
        self.removeAll();
        current = nextPanel;
        setTitle(res.getString("Add_Jarfile_Wizard") + " -- " + nextPanel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        current.grabFocus();
    }
}
