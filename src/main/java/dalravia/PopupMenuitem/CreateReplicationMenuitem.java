/*
 * Popup item that opens the replication dialog, optionally pre-filled with one table, then passes
 * the user's choice to the menu bar's object-creation dispatcher. A null name selects the general
 * dialog and the one-argument dispatch; a name selects the table-specific dialog and a dispatch
 * that also carries owner, name and tree node.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.MenuObject.CreateReplicationDlg;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class CreateReplicationMenuitem extends JMenuItem
{
    private String owner=null;
    private String name=null;
    private DBATreeNode _treenode=null;
    /**
     * Null owner and name make this a general replication item with no table pre-selected.
     */
    public CreateReplicationMenuitem(DBATreeNode node)
    {
        this(null, null, node);
    }
    /**
     * owner,name indicate table owner and table name which should be included in this
     * replication
     */
    public CreateReplicationMenuitem(String owner, String name, DBATreeNode node)
    {
        _treenode=node;
        this.owner=owner;
        this.name=name;
        this.setText(DbFrame.frame.res.getString("Create_Replication"));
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
        this.setName("CreateRepMenuItem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        CreateReplicationDlg dlg;
        // Only name decides the mode; owner is not checked, so a name with a null owner still
        // takes the table path.
        if (name == null)
        {
            if (DbFrame.isWindows)
                dlg = new CreateReplicationDlg(DbFrame.frame);
            else
                dlg = new CreateReplicationDlg(DbFrame.frame, "", true);
        }
        else
        {
            // Windows uses the constructor without title and flag; elsewhere an empty title and
            // true are passed along with the table.
            if (DbFrame.isWindows)
                dlg = new CreateReplicationDlg(DbFrame.frame, owner, name);
            else
                dlg = new CreateReplicationDlg(DbFrame.frame, "", true, owner, name);
        }
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        int choice = dlg.getChoice();
        dlg = null;
        System.gc();
        // With a table, the choice is sent along with owner, name and node, so the creation step
        // can start from that table.
        if (name != null)
            DbFrame.frame.menubar.CreateObjectChoice(choice, owner, name, _treenode);
        else
            DbFrame.frame.menubar.CreateObjectChoice(choice);
    }
}
