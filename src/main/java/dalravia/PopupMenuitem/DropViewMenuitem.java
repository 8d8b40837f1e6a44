/*
 * Menu item that drops one view, named by owner and name, through the connection held by the root
 * of the tree node it was built with. The click reaches this_actionPerformed through
 * ReflectionAction, which is given that method's name as a string; the compiler does not check the
 * string.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class DropViewMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;

  private DBATreeNode _node;

  public DropViewMenuitem(DBATreeNode node,String owner, String name )
  {
    _node = node;
    this.owner = owner;
    this.name = name;
    setText(DbFrame.frame.res.getString("Drop_View"));
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception
  {

    this.setName("DropViewMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }


  public void this_actionPerformed(ActionEvent e)
  {


    // The connection is looked up from the node's root at click time rather than kept in a field.
    RootTreeNode root = _node.getRoot();

    DatabaseConnection _conn = root.getConnection();
    _conn.dropView(owner,name);
  }

}
