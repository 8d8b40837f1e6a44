/*
 * Menu item that drops one tablespace by name through the database connection held by the root of
 * its node's tree.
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
 * Menuitem for the Treenodes which represent a tablespace
 *
 */
public class DropTablespaceMenuitem extends JMenuItem
{
  private String name = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node = null;

  /**
   * Constructor of the Tablespacename-delete option
   * @param DBATreeNode node
   * @param String name
   */
  public DropTablespaceMenuitem(DBATreeNode node, String name)
  {
    this._node = node;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Tablespace"));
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
    this.setName("DropTablespaceMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // The second argument is always true from this item. The result of dropTablespace is not
    // checked, and no refresh follows.
    _conn.dropTablespace(this.name, true);
  }
}
