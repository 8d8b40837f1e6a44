/*
 * Base popup item that keeps the tree node its subclasses act on.
 */
package dalravia.PopupMenuitem;

import dalravia.TreeNode.DBATreeNode;

import javax.swing.JMenuItem;

public class AbstractMenuitem extends JMenuItem
{
    DBATreeNode _node=null;

    public AbstractMenuitem(DBATreeNode node)
    {
        _node=node;
    }
}
