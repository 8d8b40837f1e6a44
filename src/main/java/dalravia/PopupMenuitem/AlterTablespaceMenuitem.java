/*
 * Popup item that, when chosen, brings the node's tablespace panel to the front and starts that
 * panel's alter action.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Tablespace.TableSpaceInfo;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class AlterTablespaceMenuitem extends AbstractMenuitem
{
    private String name=null;
    public AlterTablespaceMenuitem(DBATreeNode node, String name)
    {
        super(node);
        this.name=name;
        this.setText(DbFrame.frame.res.getString("Alter_Tablespace"));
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
        this.setName("AlterTablespaceMenuItem");
        // The listener is given the handler's name as a string, so it must match the public method
        // below.
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        Component comp=_node.getDisplayPanel();
        // If the node's display panel is not a TableSpaceInfo, the click does nothing.
        if (comp instanceof TableSpaceInfo)
        {
            TableSpaceInfo tsinfo=(TableSpaceInfo)comp;
            DbFrame.frame.getContentPanel().setSelectedComponent(comp);
            // The alter handler is called directly with a null event.
            tsinfo.Alter_TS_Button_actionPerformed(null);
        }
    }
}
