/*
 * Builds the Refresh item of a node's popup menu; its action refreshes the node given at
 * construction while the main frame shows a wait cursor.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Popup item that reloads one node: its children from the catalog and its panel.
 */
public class RefreshMenuitem extends AbstractMenuitem
{
    private static final long serialVersionUID = 5120984613047326185L;

    public RefreshMenuitem(DBATreeNode node)
    {
        super(node);
        this.setText(DbFrame.frame.res.getString("Refresh"));
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("RefreshMenuItem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The finally block restores the default cursor even when refresh throws, so the frame is
        // not left showing the wait cursor.
        try {
            _node.refresh();
        }
        finally {
            DbFrame.frame.setCursor(Cursor.getDefaultCursor());
        }
    }
}
