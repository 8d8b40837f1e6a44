/*
 * Menu item that, when clicked, passes 1, the table's owner and name, and its tree node to the
 * main menu bar's CreateObjectChoice. Its label comes from the frame's resource bundle, and the
 * click reaches this_actionPerformed by name through ReflectionAction.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DuplicateTableMenuitem extends JMenuItem {
    private String owner = null;
    private String name = null;
    DBATreeNode _treenode;

    public DuplicateTableMenuitem(String owner, String name, DBATreeNode node) {
        this.owner = owner;
        this.name = name;
        this._treenode = node;
        this.setText(DbFrame.frame.res.getString("Duplicate_Table"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void jbInit() throws Exception {
        this.setName("DuplicateTableMenuitem");
        this.addActionListener(new ReflectionAction(this,
                "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e) {
        // All three values are the ones stored at construction; nothing is read from the tree at
        // click time.
        DbFrame.frame.menubar.CreateObjectChoice(1, this.owner, this.name,
                this._treenode);
    }
}
