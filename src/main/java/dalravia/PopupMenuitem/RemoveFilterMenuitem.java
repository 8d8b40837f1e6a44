/*
 * Builds the Remove Filter item for a table-list node: its action clears the node's owner and name
 * fields, then refreshes the node.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableListTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

/**
 * Popup item of the table category: drops the owner and name filter and lists every table again.
 */
public class RemoveFilterMenuitem extends AbstractMenuitem
{
    private static final long serialVersionUID = -7150439371805542913L;

    public RemoveFilterMenuitem(DBATreeNode node)
    {
        super(node);
        this.setText(DbFrame.frame.res.getString("Remove_Filter"));
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("RemoveFilterMenuItem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        // The cast assumes the item was built for a TableListTreeNode; any other node type throws
        // ClassCastException here.
        TableListTreeNode node = (TableListTreeNode) _node;
        node.owner = null;
        node.name = null;
        // Both fields are cleared before the refresh, so the reload sees no filter.
        node.refresh();
    }
}
