/*
 * Menu item that drops one database user by name through the connection at its node's root.
 * Whether the item is usable is decided once, in the constructor, from the caller's authority and
 * the target user.
 */
package dalravia.PopupMenuitem;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Menuitem for the Treenodes which represent a user
 *
 */
public class DropUserMenuitem extends JMenuItem
{
  private String name = null;
  /**
   * Tells whether the user to be dropped is itself a sysdba; it feeds the enable check in the
   * constructor.
   */
  private boolean isSysdba = false;
  private DBATreeNode _node;

  /**
   * Constructor of the User-delete option
   * @param DBATreeNode node
   * @param String name
   * @param boolean isSysdba
   */
  public DropUserMenuitem(DBATreeNode node, String name, boolean isSysdba)
  {
    this._node = node;
    this.name = name;
    this.isSysdba = isSysdba;
    this.setName("DropUserMenuItem");
    this.setText(DbFrame.frame.res.getString("Drop_User"));
    try
    {
      // Enabled when the caller is sysadm, or when the caller is sysdba and the target is neither
      // named "SYSADM" nor a sysdba. For example, a sysdba caller targeting "SYSADM" gets a
      // disabled item.
      DbaAuthority authority = DbaAuthorityFactory.create(null);
      if ( ! ( authority.isSysadm() || 
              (authority.isSysdba() && (! this.name.equals("SYSADM") ) && ( ! this.isSysdba) )) ) 
      {
        this.setEnabled(false);
      } else
      {
        // The listener is attached only in the enabled case. If the authority lookup throws, the
        // exception is printed and the item gets no listener.
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void this_actionPerformed(ActionEvent e)
  {
    RootTreeNode root = this._node.getRoot();
    DatabaseConnection _conn = root.getConnection();
    // The result of dropUser is not checked, and this handler triggers no tree refresh.
    _conn.dropUser(this.name);
  }
}
