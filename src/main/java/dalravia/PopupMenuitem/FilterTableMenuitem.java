/*
 * Builds the Filter item of a tree node's popup menu; choosing it opens a filter dialog for that
 * node, titled with the same text as the item and centered over the main frame.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Table.FilterTableDlg;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

/**
 * Popup item of the table category: asks for an owner and a name that the tables listed must
 * contain.
 */
public class FilterTableMenuitem extends AbstractMenuitem
{
    private static final long serialVersionUID = 2267601985404412270L;

    public FilterTableMenuitem(DBATreeNode node)
    {
        super(node);
        this.setText(DbFrame.frame.res.getString("Filter"));
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("FilterTableMenuItem");
        // The action is given this method's name as a string, so this_actionPerformed and this
        // string must be renamed together.
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        FilterTableDlg dlg = new FilterTableDlg(DbFrame.frame, DbFrame.frame.res.getString("Filter"),
                true, _node);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setVisible(true);
    }
}
