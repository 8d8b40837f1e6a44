/*
 * Menu item that asks the connection of its parent node's root to rebuild all indexes for the
 * table given by owner and name. It refreshes that root in the tree only when the call returns
 * true.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class RebuildAllIndexMenuitem extends JMenuItem {

    private static final long serialVersionUID = 1676083663431899067L;
    private String owner       = null;
    private String name        = null;


    private DBATreeNode _parent = null;

    public RebuildAllIndexMenuitem(String owner, String name, DBATreeNode parent) {
        this.owner = owner;
        this.name = name;
        this._parent = parent;
        this.setText(DbFrame.frame.res.getString("Rebuild_All"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("RebuildAllIndexMenuitem");
        this.addActionListener(new ReflectionAction(this,
                                                    "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e) {
        // The root is looked up from the parent node at click time.
        RootTreeNode root = _parent.getRoot();
        DatabaseConnection _conn = root.getConnection();
        // A false result skips the refresh, and this handler shows no message of its own.
        if(_conn.rebuildAllIndex(owner,name)) {
            DbFrame.frame.treePanel.refreshTree(root);
        }
    }
}
