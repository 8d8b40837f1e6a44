/*
 * Popup item that, when chosen, hands a table's owner, name and tree node to the menu bar's
 * object-creation dispatcher under choice 22.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class CopyTableMenuitem extends JMenuItem
{
    private String owner=null;
    private String name=null;
    DBATreeNode _treenode;
    public CopyTableMenuitem(String owner, String name, DBATreeNode treenode)
    {
        this.owner=owner;
        this.name=name;
        _treenode=treenode;
        this.setText(DbFrame.frame.res.getString("Copy_Table"));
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
        this.setName("CopyTableMenuitem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        // The four-argument form passes the source table and its node along with the choice code.
        DbFrame.frame.menubar.CreateObjectChoice(22,owner,name,_treenode);
    }
}
