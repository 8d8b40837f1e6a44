/*
 * Menu item that drops one stored procedure, identified by module, owner and name, through the
 * database connection at the root of its node's tree.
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
 * Menuitem for the Treenodes which represent a stored procedure
 *
 */
public class DropProcedureMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;
  private String module = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node = null;

  /**
   * Constructor of the Procedurename-delete option
   * @param DBATreeNode node
   * @param String module
   * @param String owner
   * @param String name
   */
  public DropProcedureMenuitem(DBATreeNode node, String module, String owner, String name)
  {
    this._node = node;
    this.module = module;
    this.owner = owner;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Stored_Procedure"));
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
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // The arguments go in the order module, owner, name, which matches the constructor's order
    // after the node. The result is not checked and no refresh follows.
    _conn.dropProcedure(this.module, this.owner, this.name);
  }
}
