/*
 * Menu item that drops one table, given by owner and name, through the database connection at the
 * root of the tree that holds its node.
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
 * Menuitem for the Treenodes which represent a table
 *
 */
public class DropTableMenuitem extends JMenuItem 
{
  private String owner = null;
  private String name = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node = null;

  /**
   * Constructor of the Tablename-delete option
   * @param DBATreeNode node
   * @param String owner
   * @param String name
   */
  public DropTableMenuitem(DBATreeNode node, String owner, String name)
  {
    this._node = node;
    this.owner = owner;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Table"));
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
    this.setName("DropTableMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }
  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // The result of dropTable is not checked, and this handler triggers no tree refresh.
    _conn.dropTable(this.owner, this.name);
  }
}
