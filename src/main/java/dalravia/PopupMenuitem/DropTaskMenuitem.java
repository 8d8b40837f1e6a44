/*
 * Menu item that drops one schedule task, given by owner and name, through the database connection
 * at the root of the tree holding its node.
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
 * Menuitem for the Treenodes which represent a schedule's tasks
 *
 */
public class DropTaskMenuitem extends JMenuItem
{
  private String name = null;
  private String owner = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node;

  /**
   * Constructor of the Taskname-delete option
   * @param DBATreeNode node
   * @param String owner
   * @param String name
   */
  public DropTaskMenuitem(DBATreeNode node, String owner, String name)
  {
    this._node = node;
    this.owner = owner;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Task"));
    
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
    this.setName("DropTaskMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }
  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // Passes owner before name, although the fields are declared in the other order. The result of
    // dropTask is not checked.
    _conn.dropTask(this.owner, this.name);
  }
}
