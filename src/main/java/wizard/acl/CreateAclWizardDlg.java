/*
 * Runs the create-ACL wizard dialog, showing one step panel at a time in a single center slot
 * through Next. It holds the connection plus fields the steps fill in: the allowed-user list, the
 * blocked-user list and the IP list. The second step writes the two user lists and the third
 * writes the IP list, so that later steps can read them from here.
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

public class CreateAclWizardDlg extends JDialog {
    DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
                                               LocaleManager.getLocale());

    AbstractWizardPanel2 current = null;
    JPanel self = new JPanel(new BorderLayout(10, 0));
  
    /**
     * Comma-separated names, each passed through GuiUt.getIDString by the second step's
     * buildUserList. They are "" when no user is checked, and null until that step's Next is
     * pressed.
     */
    String allowUserlist = null;
    String blockUserlist = null;
    /**
     * The trimmed text of the third step's editor, set when its Next is pressed.
     */
    String iplist = null;
    RootTreeNode _root = null;
    DatabaseConnection _conn;
    public CreateAclWizardDlg(RootTreeNode root,Frame parent, boolean modal) {
        super(parent, modal);
        _root = root;
        _conn = _root.getConnection();
        this.setSize(640, 510);
        this.setName("AccessControlListDialogWizard");
        Next(new CreateAclWizardPanel1(this));
        this.getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    /**
     * Removes the panel now showing, installs the given one and titles the dialog as the wizard
     * name plus the panel's title. revalidate and repaint make the change appear at once.
     */
    public void Next(AbstractWizardPanel2 panel) {
        self.removeAll();
        current = panel;
        this.setTitle(res.getString("Create_Acl_Wizard") + " " +
                      panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        current.grabFocus();     
    }
}
