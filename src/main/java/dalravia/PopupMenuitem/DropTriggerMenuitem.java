/*
 * Menu item that drops one trigger of a table through the connection at its node's root. It
 * updates the tree panel through afterDropTrigger only when the drop succeeds.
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
 * Menuitem for the Treenodes which represent a trigger
 *
 */
public class DropTriggerMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;
  /**
   * trgname names the trigger itself, while owner and name identify the table it is defined on.
   */
  private String trgname = null;
  private DBATreeNode node = null;

  /**
   * Constructor of the Trigger-delete option
   * @param String owner
   * @param String name
   * @param String trgname
   * @param DBATreeNode node
   */
  public DropTriggerMenuitem(String owner, String name, String trgname, DBATreeNode node)
  {
    this.owner = owner;
    this.name = name;
    this.trgname = trgname;
    this.node = node;
    this.setText(DbFrame.frame.res.getString("Drop_Trigger"));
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
    this.setName("DropTriggerMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // dropTrigger takes the trigger name first and then owner and table, an order that differs
    // from the constructor's order of owner, name, trgname.
    if(_conn.dropTrigger(this.trgname, this.owner, this.name))
    {
      // Runs only on a true result, so a failed drop leaves the tree untouched; only the table's
      // owner and name are passed, not trgname.
      DbFrame.frame.treePanel.afterDropTrigger(node.getRoot(), this.owner, this.name);
    }
  }
}
