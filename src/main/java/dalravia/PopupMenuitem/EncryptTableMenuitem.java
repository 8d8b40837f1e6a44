/*
 * Menu item that opens an AddTDEDlg over the main frame for the connection of the tree node it was
 * built with. The dialog's title is the same localized Encrypt_Table text used as the item's
 * label.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TDE.AddTDEDlg;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class EncryptTableMenuitem extends JMenuItem {

    private static final long serialVersionUID = 4554683545779255687L;

    DBATreeNode node;

    public EncryptTableMenuitem(DBATreeNode node) {

        this.setText(DbFrame.frame.res.getString("Encrypt_Table"));
        this.node = node;
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("EncryptTableMenuitem");
        this.addActionListener(new ReflectionAction(this,
                "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e) {
        // The node's connection is read when the item is clicked, and the dialog is centred on the
        // main frame before setVisible is called.
        AddTDEDlg dlg = new AddTDEDlg(node.getConnection(), DbFrame.frame,
                DbFrame.frame.res.getString("Encrypt_Table"), true);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setVisible(true);
    }
}
