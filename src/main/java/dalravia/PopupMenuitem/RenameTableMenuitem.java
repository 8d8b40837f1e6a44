package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Table.RenameTableDlg;
import dalravia.Table.TableInfo;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Popup item of a table: renames the selected table, or moves it to another owner.
 */
public class RenameTableMenuitem extends JMenuItem
{
    private static final long serialVersionUID = 8842209755018411694L;

    public RenameTableMenuitem()
    {
        this.setText(DbFrame.frame.res.getString("Rename_Table"));
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("RenameTableMenuItem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        // Works on the tree's current selection rather than on a node given to it, so the
        // selection must be a table node when this runs.
        TableTreeNode node = (TableTreeNode) DbFrame.frame.treePanel.getLastSelectedTreeNode();
        // The dialog works on the table's panel, so the panel is shown first when it is not yet.
        Component comp = node.getDisplayPanel();
        if (!(comp instanceof TableInfo)) {
            node.displayInPrimary();
            // Read again after displayInPrimary, since the component taken before was not a
            // TableInfo.
            comp = node.getDisplayPanel();
        }
        // The table's owner and name as they are now; the dialog may change either.
        RenameTableDlg dlg = new RenameTableDlg((TableInfo) comp, DbFrame.frame,
                DbFrame.frame.res.getString("Rename_Table"), true,
                node.getTableOwner(), node.getTableName());
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setVisible(true);
    }
}
