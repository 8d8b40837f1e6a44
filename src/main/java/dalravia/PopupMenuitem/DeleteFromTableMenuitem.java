package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * DeleteFromTableMenuitem
 * Implements a menu which enables to delete all records from Table
 *
 */
public class DeleteFromTableMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;

  /**
   * Constructor of the Tablename-delete option
   * @param String owner
   * @param String name
   */
  public DeleteFromTableMenuitem(String owner, String name)
  {
    this.owner = owner;
    this.name = name;
    this.setText(DbFrame.frame.res.getString("Delete_From_Table"));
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
    this.setName("DeleteFromTableMenuitem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  /**
   * Activation of the menuitem
   * @param e
   */
  public void this_actionPerformed(ActionEvent e)
  {
    // Uses the connection of the currently selected root, not one tied to the table, so the
    // selection at click time decides the database.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    DatabaseConnection _conn = root.getConnection();
    // The result is ignored and the tree is not refreshed after deleting rows.
    if(_conn.deleteFromTable(this.owner, this.name))
    {
    }
  }
}
