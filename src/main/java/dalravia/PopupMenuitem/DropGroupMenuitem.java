/*
 * Menu item that drops one group by name, using the database connection held by the root of the
 * tree that contains the given node.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropGroupMenuitem extends JMenuItem
{
  private String name = null;
  private DBATreeNode _node;

  public DropGroupMenuitem(DBATreeNode node, String name)
  {
    this._node = node;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Group"));
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setName("DropGroupMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    // getRoot() yields a RootTreeNode directly here, so no cast is needed. The node must be
    // non-null, and the result of dropGroup is not checked.
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    _conn.dropGroup(this.name);
  }
}
