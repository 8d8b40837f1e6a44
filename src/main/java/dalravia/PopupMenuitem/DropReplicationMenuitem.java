/*
 * Menu item that drops one replication of a table through the connection at its node's root. It
 * updates the tree panel through afterDropReplication only when the drop succeeds.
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
 * Menuitem for the Treenodes which represent a replication
 *
 */
public class DropReplicationMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;
  /**
   * replname names the replication itself, while owner and name identify the table it belongs to.
   */
  private String replname = null;
  private DBATreeNode node = null;

  /**
   * Constructor of the Replicationname-delete option
   * @param String owner
   * @param String name
   * @param String replname
   * @param DBATreeNode node
   */
  public DropReplicationMenuitem(String owner, String name, String replname, DBATreeNode node)
  {
    this.owner = owner;
    this.name = name;
    this.replname = replname;
    this.node = node;
    this.setText(DbFrame.frame.res.getString("Drop_Replication"));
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
    this.setName("DropRepMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // dropReplication takes the replication name first and then owner and table, an order that
    // differs from the constructor's order of owner, name, replname.
    if(_conn.dropReplication(this.replname, this.owner, this.name))
    {
      // Runs only on a true result, so a failed drop leaves the tree untouched; only the table's
      // owner and name are passed, not replname.
      DbFrame.frame.treePanel.afterDropReplication(node.getRoot(), this.owner, this.name);
    }
  }
}
