/*
 * Menu item that drops one stored command, given by owner and name, through the database
 * connection of the tree that its node belongs to.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Menuitem for the Treenodes which represent a stored command
 *
 */
public class DropCommandMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node;

  /**
   * Constructor of the Command-delete option
   * @param DBATreeNode node
   * @param String owner
   * @param String name
   */
  public DropCommandMenuitem(DBATreeNode node, String owner, String name)
  {
    this._node = node;
    this.owner = owner;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Stored_Command"));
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
    this.setName("DropStoredCommandMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    // The root is cast to RootTreeNode, so the node must sit in a tree whose root has that type.
    // The drop's result is not checked here and no tree refresh follows.
    RootTreeNode root = (RootTreeNode) this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    _conn.dropCommand(this.owner, this.name);
  }
}
