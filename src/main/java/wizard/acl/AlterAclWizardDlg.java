/*
 * Runs a step-by-step dialog that changes the ACL order of one user, showing one step panel at a
 * time in a single center slot. It holds the connection, the username and the current order
 * string, which is "0" or "1". Each step calls Next to show itself or another step. The second
 * step writes the chosen order back through setAclorder, and the final step reads the username and
 * order to build its SQL.
 */
package wizard.acl;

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

public class AlterAclWizardDlg extends JDialog {
    private static final long serialVersionUID = 4872545355759472698L;

    DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
                                               LocaleManager.getLocale());

    AbstractWizardPanel2 current = null;
    JPanel self = new JPanel(new BorderLayout(10, 0));

    private String username = null;
    private String aclorder = null;

    public RootTreeNode _root;
    public DatabaseConnection _conn;

    public AlterAclWizardDlg(RootTreeNode root, Frame parent, boolean modal,
                             String username, String aclorder) {
        super(parent, modal);
        _root = root;
        _conn = _root.getConnection();
        this.username = username;
        this.aclorder = aclorder;
        this.setSize(640, 510);
        this.setName("AccessControlListDialogWizard");
        Next(new AlterAclWizardPanel1(this));
        this.getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    /**
     * Removes the panel now showing and installs the given one. The dialog is retitled as the
     * wizard name plus that panel's title, and revalidate and repaint make the swap appear at
     * once. Callers keep their panels, so going back reuses the same instance and its state.
     */
    public void Next(AbstractWizardPanel2 panel) {
        self.removeAll();
        current = panel;
        this.setTitle(res.getString("Alter_Acl_Wizard") + " " +
                      panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        current.grabFocus();
    }

    public String getUsername() {
        return username;
    }

    public String getAclorder() {
        return aclorder;
    }

    /**
     * Called by the second step when Next is pressed: "0" when Allow is checked, "1" otherwise.
     */
    public void setAclorder(String order) {
        this.aclorder = order;
    }
}
