/*
 * Builds a popup menu item that starts creating one of seven kinds of table object: foreign key,
 * index, text index, trigger, async or sync replication, or IVF text index. The label comes from
 * the localized resource bundle and the component name from the kind code. When the item is
 * clicked, this_actionPerformed passes the kind to DbFrame.frame.menubar.CreateObjectChoice as a
 * numeric choice code, adding owner, table and node only when a table name was given. For trigger
 * and replication kinds it then refreshes the matching tree branch, and every click ends with
 * tree_valueChanged(null) on the tree panel.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableSubTreeNode;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Menuitem to create an Object on a specific Table
 *
 */
public class CreateTableObjectMenuitem extends JMenuItem
{
  /**
   * Kind codes also serve as indexes into titles, so each constant must equal the position of its
   * label there; a type outside 0 to 6 makes either constructor throw
   * ArrayIndexOutOfBoundsException at setText.
   */
  public final static int FOREIGNKEY = 0;
  public final static int INDEX = 1;
  public final static int TEXTINDEX = 2;
  public final static int TRIGGER = 3;
  public final static int ASYNCREPL = 4;
  public final static int SYNCREPL = 5;
  public final static int IVFTEXTINDEX = 6;

  /**
   * Field initializers run before either constructor body, so DbFrame.frame and its res bundle
   * must already exist when an item is built; every item looks up all seven labels although it
   * shows only one.
   */
  private String titles[] = {
                               DbFrame.frame.res.getString("Create_Foreign_Key"),
                               DbFrame.frame.res.getString("Create_Index"),
                               DbFrame.frame.res.getString("Create_Text_Index"),
                               DbFrame.frame.res.getString("Create_Trigger"),
                               DbFrame.frame.res.getString("Create_Async_Replication"),
                               DbFrame.frame.res.getString("Create_Sync_Replication"),
                               DbFrame.frame.res.getString("Create_Ivf_Text_Index")
                            };
  /**
   * table_name also acts as the mode flag: null, from the one-argument constructor or from a null
   * name passed in, selects the CreateObjectChoice calls that take no owner, table or node.
   */
  private String table_owner = null;
  private String table_name = null;
  private int type = FOREIGNKEY;
  /**
   * With a table name set, the trigger and replication branches call node.getRoot() unguarded, so
   * the four-argument constructor needs a non-null node for those kinds.
   */
  private DBATreeNode node = null;

/**
 * Constructor of the Menuitem when the table/owner is known
 * @param int type
 * @param String table_owner
 * @param String table_name
 * @param DBATreeNode node
 */
  public CreateTableObjectMenuitem(int type, String table_owner, String table_name, DBATreeNode node)
  {
    this.node = node;
    this.type = type;
    this.table_owner = table_owner;
    this.table_name = table_name;
    this.setText(titles[type]);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

/**
 * Constructor of the Menuitem when the table/owner is unknown
 * @param int type
 */
  public CreateTableObjectMenuitem(int type)
  {
    this.type = type;
    this.setText(titles[type]);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sets a fixed component name for each kind, then hooks up the click handler; a type that
   * matches no case leaves the name unset but still gets the listener.
   */
  private void jbInit() throws Exception
  {
    switch(type)
    {
      case FOREIGNKEY:
        this.setName("CreateForeignKeyMenuItem");
        break;
      case INDEX:
        this.setName("CreateIndexMenuItem");
        break;
      case TEXTINDEX:
        this.setName("CreateSignatureTextIndexMenuItem");
        break;
      case TRIGGER:
        this.setName("CreateTriggerMenuItem");
        break;
      case ASYNCREPL:
        this.setName("CreateAsyncReplicationMenuItem");
        break;
      case SYNCREPL:
        this.setName("CreateSyncReplicationMenuItem");
        break;
      case IVFTEXTINDEX:
        this.setName("CreateIVFTextIndexMenuItem");
        break;

    }
    // The handler is named here by a string, so a rename of this_actionPerformed needs this
    // argument changed to match.
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  /**
   * calls the Menu for the creation of the object
   * @param e
   */
  public void this_actionPerformed(ActionEvent e)
  {
    if(table_name == null)
    {
      // Choice codes sent to CreateObjectChoice: FOREIGNKEY 2, INDEX 3, TEXTINDEX 4, TRIGGER 5,
      // ASYNCREPL 13, SYNCREPL 12, IVFTEXTINDEX 18; the else branch repeats this mapping, so the
      // two must be kept in step.
      switch(type)
      {
        case FOREIGNKEY:
          DbFrame.frame.menubar.CreateObjectChoice(2);
          break;
        case INDEX:
          DbFrame.frame.menubar.CreateObjectChoice(3);
          break;
        case TEXTINDEX:
          DbFrame.frame.menubar.CreateObjectChoice(4);
          break;
        case TRIGGER:
          DbFrame.frame.menubar.CreateObjectChoice(5);
          // With the one-argument constructor node stays null, so this refresh and the replication
          // refreshes below are skipped then.
          if(this.node != null)
            DbFrame.frame.treePanel.refreshTriggerTree(this.node.getRoot());
          break;
        case ASYNCREPL:
          DbFrame.frame.menubar.CreateObjectChoice(13);
          if(this.node != null)
            DbFrame.frame.treePanel.refreshReplicationTree(this.node.getRoot());
          break;
        case SYNCREPL:
          DbFrame.frame.menubar.CreateObjectChoice(12);
          if(this.node != null)
            DbFrame.frame.treePanel.refreshReplicationTree(this.node.getRoot());
          break;
        case IVFTEXTINDEX:
          DbFrame.frame.menubar.CreateObjectChoice(18);
          break;
      }
    }
    else
    {
      // Same choice codes as above, now with owner, table and node so that creation starts on this
      // table.
      switch(type)
      {
        case FOREIGNKEY:
          DbFrame.frame.menubar.CreateObjectChoice(2, this.table_owner, this.table_name, this.node);
          break;
        case INDEX:
          DbFrame.frame.menubar.CreateObjectChoice(3, this.table_owner, this.table_name, this.node);
          break;
        case TEXTINDEX:
          DbFrame.frame.menubar.CreateObjectChoice(4, this.table_owner, this.table_name, this.node);
          break;
        case TRIGGER:
          DbFrame.frame.menubar.CreateObjectChoice(5, this.table_owner, this.table_name, this.node);
          // The table's own branch is refreshed first, either directly when node is the table node
          // or through the parent of a table sub-node. That parent is cast to TableTreeNode and so
          // must be one. The root is then refreshed as well.
          if(this.node instanceof TableTreeNode)
          {
            DbFrame.frame.treePanel.refreshTriggerTree((TableTreeNode) this.node);
          }
          else if(this.node instanceof TableSubTreeNode)
          {
            DbFrame.frame.treePanel.refreshTriggerTree((TableTreeNode)((TableSubTreeNode) this.node).getParent());
          }
          DbFrame.frame.treePanel.refreshTriggerTree(this.node.getRoot());
          break;
        case ASYNCREPL:
          DbFrame.frame.menubar.CreateObjectChoice(13, this.table_owner, this.table_name, this.node);
          // Same two-level refresh as for triggers, applied to the replication tree; the SYNCREPL
          // case below repeats it.
          if(this.node instanceof TableTreeNode)
          {
            DbFrame.frame.treePanel.refreshReplicationTree((TableTreeNode) this.node);
          }
          else if(this.node instanceof TableSubTreeNode)
          {
            DbFrame.frame.treePanel.refreshReplicationTree((TableTreeNode)((TableSubTreeNode) this.node).getParent());
          }
          DbFrame.frame.treePanel.refreshReplicationTree(this.node.getRoot());
          break;
        case SYNCREPL:
          DbFrame.frame.menubar.CreateObjectChoice(12, this.table_owner, this.table_name, this.node);
          if(this.node instanceof TableTreeNode)
          {
            DbFrame.frame.treePanel.refreshReplicationTree((TableTreeNode) this.node);
          }
          else if(this.node instanceof TableSubTreeNode)
          {
            DbFrame.frame.treePanel.refreshReplicationTree((TableTreeNode)((TableSubTreeNode) this.node).getParent());
          }
          DbFrame.frame.treePanel.refreshReplicationTree(this.node.getRoot());
          break;
        case IVFTEXTINDEX:
          DbFrame.frame.menubar.CreateObjectChoice(18, this.table_owner, this.table_name, this.node);
          break;
      }
    }
    // Runs after every branch, including a type that matches no case, and passes null in place of
    // a selection event.
    DbFrame.frame.treePanel.tree_valueChanged(null);
  }
}
