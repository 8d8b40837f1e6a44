/*
 * Menu item that starts a statistics update from its tree node's detail panel. It selects that
 * panel in the frame's content area. For a tablespace panel it then calls the panel's update
 * statistics handler; for a table panel it calls the handler on the table's statistics panel. Each
 * handler gets a null event.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Table.TableInfo;
import dalravia.Tablespace.TableSpaceInfo;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class UpdateStatisticsMenuitem extends AbstractMenuitem {
    private String name = null;

    public UpdateStatisticsMenuitem(DBATreeNode node) {
        super(node);
        this.name = name;
        this.setText(DbFrame.frame.res.getString("Update_Statistics"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("UpdateStatisticsMenuItem");
        this.addActionListener(new ReflectionAction(this,
                "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e) {
        Component comp = _node.getDisplayPanel();
        DbFrame.frame.getContentPanel().setSelectedComponent(comp);
        // Any other panel type is only selected, and the table case runs no matter which tab is
        // showing.
        if (comp instanceof TableSpaceInfo) {
            TableSpaceInfo tsinfo = (TableSpaceInfo) comp;
            tsinfo.Update_Statistics_Button_actionPerformed(null);
        } else if (comp instanceof TableInfo) {
            TableInfo tbinfo = (TableInfo) comp;
            tbinfo.statisticsPanel.Statistics_Update_Button_actionPerformed(null);
        }
    }
}
