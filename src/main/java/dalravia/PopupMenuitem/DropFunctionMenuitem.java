/*
 * Menu item that drops one function, given by owner and name, through the database connection
 * found at the root of the tree that holds its node.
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
 * Menuitem for the Treenodes which represent a function
 *
 */
public class DropFunctionMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node;

  /**
   * Constructor of the Functionname-delete option
   * @param DBATreeNode node
   * @param String owner
   * @param String name
   */
  public DropFunctionMenuitem(DBATreeNode node, String owner, String name)
  {
    this._node = node;
    this.owner = owner;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Function"));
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
    this.setName("DropStoredProcedureMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    // The root is cast to RootTreeNode before its connection is read. The drop's result is not
    // checked here and no tree refresh follows.
    RootTreeNode root = (RootTreeNode) this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    _conn.dropFunction(this.owner, this.name);
  }
}
