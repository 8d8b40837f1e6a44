/*
 * Menu item that asks the current root's database connection to disable every index of one table,
 * given by owner and name, and refreshes the whole tree panel only when that call reports success.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Menuitem which disables all indexes of a table
 * and refreshes the tree afterwards
 *
 */
public class DisableAllIndexMenuitem extends JMenuItem
{
  private static final long serialVersionUID = 124838579998771983L;
  private String owner = null;
  private String name = null;
  private DefaultMutableTreeNode _parent = null;

  /**
   * Constructor of the disable-all-indexes option
   * @param String owner
   * @param String name
   * @param DefaultMutableTreeNode
   */
  public DisableAllIndexMenuitem(String owner, String name, DefaultMutableTreeNode parent)
  {
    this.owner = owner;
    this.name = name;
    this._parent = parent;

    this.setText(DbFrame.frame.res.getString("Disable_All"));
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
    this.setName("DisableAllIndexMenuitem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    // The connection is taken from the tree panel's current root at click time rather than from a
    // stored node, so the call goes to whichever connection is current when the user clicks.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    DatabaseConnection _conn = root.getConnection();
    // A false result skips the refresh and leaves the tree as it was.
    if(_conn.disableAllIndex(this.owner, this.name))
    {
      DbFrame.frame.treePanel.refreshTree();
    }
  }
}
