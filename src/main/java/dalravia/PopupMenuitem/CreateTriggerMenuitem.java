package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Menu to create a trigger on a specific Table
 *
 */
public class CreateTriggerMenuitem extends JMenuItem
{
  private String owner = null;
  private String name = null;
  private DBATreeNode node = null;

/**
 * Constructor of the Menuitem when the tabel/owner is unknown
 */
  public CreateTriggerMenuitem()
  {
    // Null name selects the generic trigger dialog in the handler; owner and node are unused then.
    this(null, null, null);
  }

/**
 * Constructor of the Menuitem when the tabel/owner is known
 * @param String owner
 * @param String name
 * @param DBATreeNode node
 */
  public CreateTriggerMenuitem(String owner, String name, DBATreeNode node)
  {
    this.owner = owner;
    this.name = name;
    this.node = node;
    this.setText(DbFrame.frame.res.getString("Create_Trigger"));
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
    this.setName("CreateTriggerMenuItem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  /**
   * Calls the create trigger menu
   * @param e
   */
  public void this_actionPerformed(ActionEvent e)
  {
    // Only name decides the branch, so a known owner with a null name still opens the generic
    // dialog.
    if(this.name == null)
    {
      DbFrame.frame.menubar.CreateObjectChoice(5);
    }
    else
    {
      DbFrame.frame.menubar.CreateObjectChoice(5, this.owner, this.name, this.node);
    }
  }
}
