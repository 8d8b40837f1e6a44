/*
 * Menu item that truncates the table given by owner and name through the connection of the tree
 * panel's current root.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class TruncateTableMenuitem extends JMenuItem {
    private String owner = null;
    private String name = null;


    public TruncateTableMenuitem(String owner, String name) {
        this.owner = owner;
        this.name = name;
        this.setText(DbFrame.frame.res.getString("Truncate_Table"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("TruncateTableMenuItem");
        this.addActionListener(new ReflectionAction(this,
                                                    "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e) {
        // Unlike the drop and rebuild items, this one keeps no tree node. The root is whichever is
        // current in the tree panel at click time, and no tree refresh follows.
        RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
        DatabaseConnection _conn = root.getConnection();
        _conn.truncateTable(owner,name);
    }


}
