/*
 * Menu item that drops one schedule by name through the database connection held by the root of
 * the tree containing its node.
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
 * Menuitem for the Treenodes which represent a schedule
 *
 */
public class DropScheduleMenuitem extends JMenuItem
{
  private String name = null;
  /**
   * Used only to reach the tree root, whose connection runs the drop; it must be non-null by the
   * time the item is clicked.
   */
  private DBATreeNode _node = null;

  /**
   * Constructor of the Schedulename-delete option
   * @param DBATreeNode node
   * @param String name
   */
  public DropScheduleMenuitem(DBATreeNode node, String name)
  {
    this._node = node;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Drop_Schedule"));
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
    this.setName("DropScheduleMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // The result of dropSchedule is not checked, and this handler triggers no tree refresh.
    _conn.dropSchedule(this.name);
  }
}
