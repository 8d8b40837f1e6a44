/*
 * Acts as the table category node. It opens a TableList panel, refreshes the table branch of the
 * tree, and marks its label as filtered when owner or name is set.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.Table.TableList;

public class TableListTreeNode extends DatabaseTreeNode {
    private static final long serialVersionUID = 9066390359803640658L;

    public String owner = null;
    public String name = null;

    public TableListTreeNode(int type) {
        super(type);
    }

    public DbaTabbedPane displayObject() {
        // If building the panel fails, the message is printed and null is returned instead of the
        // exception propagating.
        try {
            return new TableList(this);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    public void refresh() {
        DbFrame.frame.treePanel.refreshTableTree(getRoot());
        display(true);
    }

    public String toString() {
        if ((owner == null) && (name == null)) {
            return super.toString();
        } else {
            return super.toString() + res.getString("filtered");
        }
    }
}
