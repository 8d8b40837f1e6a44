/*
 * Menu item that starts editing in the detail panel its tree node displays. On click it brings
 * that panel to the front of the frame's content panel and checks the panel's type. For tabbed
 * panels it also checks the selected tab index. It then calls the matching modify button handler
 * with a null event, as if that button had been pressed. Panels of other types, and tab indices
 * with no case, end up selected with nothing further done.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Group.GroupInfo;
import dalravia.Schedule.ScheduleInfo;
import dalravia.StoredCommand.StoredCommandInfo;
import dalravia.StoredProcedure.StoredProcedureInfo;
import dalravia.Table.TableInfo;
import dalravia.Tablespace.TableSpaceInfo;
import dalravia.Task.TaskInfo;
import dalravia.TreeNode.DBATreeNode;
import dalravia.Trigger.TriggerInfo;
import dalravia.User.UserInfo;
import dalravia.View.ViewInfo;

import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ModifyMenuitem extends AbstractMenuitem
{

  private String name = null;


  /**
   * The node is handed to AbstractMenuitem, and the handler reads it back through the inherited
   * _node field.
   */
  public ModifyMenuitem(DBATreeNode node )
  {
     super(node);
     this.name = name;
    setText(DbFrame.frame.res.getString("Start_Modify"));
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

    this.setName("ModifyMenuitem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }


  public void this_actionPerformed(ActionEvent e)
  {
     // The panel is selected before any handler runs, so the edit starts on the panel the user can
     // see.
     Component comp = _node.getDisplayPanel();
     DbFrame.frame.getContentPanel().setSelectedComponent(comp);
     // table space.
     if(comp instanceof TableSpaceInfo)
     {
        TableSpaceInfo tsinfo = (TableSpaceInfo)comp;
        DbFrame.frame.getContentPanel().setSelectedComponent(comp);
        tsinfo.Prop_Modify_Button_actionPerformed(null);
     }
     // table.
     else if(comp instanceof TableInfo)
     {
        TableInfo tbinfo = (TableInfo)comp;
        // Per the case comments, tab 0 is schema, 1 properties, 2 permissions, 5 statistics and 6
        // data. Tabs 3 and 4 have no case, so with tab 3 showing a click only selects the panel.
        int index = tbinfo.getSelectedIndex();
        switch(index)
        {
          case 0: // schema panel
           tbinfo.schemaPanel.Schema_Modify_Button_actionPerformed(null);
          break;
         case 1: // properties panel;
             tbinfo.propertiesPanel.Prop_Modify_Button_actionPerformed(null);
          break;
        case 2: // permission panel.
            tbinfo.permissionPanel.Permission_Modify_Button_actionPerformed(null);
          break;
        case 5: // statistics panel.
            tbinfo.statisticsPanel.modifyButtonActionPreformed(null);
          break;
        case 6: // data panel.
            tbinfo.dataPanel.Modify_Button_actionPerformed(null);
          break;
        }
     } // view
     else if(comp instanceof ViewInfo)
     {
        ViewInfo viewinfo = (ViewInfo)comp;
        // Only tabs 0 and 1 lead to a handler; any other index does nothing.
        int index = viewinfo.getSelectedIndex();
        switch(index)
        {
          case 0: // properties panel;
              viewinfo.Properties_Modify_Button_actionPerformed(null);
          break;
        case 1: // permission panel.
            viewinfo.Permission_Modify_Button_actionPerformed(null);
          break;

        }
     } // trigger
     else if(comp instanceof TriggerInfo)
     {
        // Called without checking a tab index, as in the tablespace case.
        TriggerInfo trginfo = (TriggerInfo)comp;
         trginfo.Prop_Modify_Button_actionPerformed(null);
     }

     // store command.
     else if(comp instanceof StoredCommandInfo)
     {
        StoredCommandInfo scinfo = (StoredCommandInfo)comp;
        // Tab 0 goes to Sc_Modify_Button and tab 1 to Modify_Button.
        int index = scinfo.getSelectedIndex();
        switch(index)
        {
          case 0: // properties panel;
              scinfo.Sc_Modify_Button_actionPerformed(null);
          break;
        case 1: // permission panel.
            scinfo.Modify_Button_actionPerformed(null);
          break;

        }
     }

     // store procedure
     else if(comp instanceof StoredProcedureInfo)
     {
        StoredProcedureInfo spinfo = (StoredProcedureInfo)comp;
        int index = spinfo.getSelectedIndex();
        switch(index)
        {
          case 0: // properties panel;
              spinfo.Properties_Modify_Button_actionPerformed(null);
          break;
        case 1: // permission panel.
            spinfo.Modify_Button_actionPerformed(null);
          break;

        }
     } // sechdule
     else if(comp instanceof ScheduleInfo)
     {
        ScheduleInfo schedu = (ScheduleInfo)comp;
          // Schedule panels, like triggers, call one handler with no tab check.
          schedu.Modify_Button_actionPerformed(null);
     }
     // USER
     else if(comp instanceof UserInfo)
     {
        UserInfo user =  (UserInfo)comp;
        // For users, tab 0 goes to Modify_Button and tab 1 to Premission_Modify_Button.
        int index = user.getSelectedIndex();
        switch(index)
        {
        case 0: // Propetry panel.
           user.Modify_Button_actionPerformed(null);
          break;
        case 1: // Permission panel.
           user.Premission_Modify_Button_actionPerformed(null);
          break;
        }
     }
     // GROUP
     else if(comp instanceof GroupInfo)
     {
        GroupInfo group = (GroupInfo)comp;
        int index = group.getSelectedIndex();
        switch(index)
        {
        case 0: // Propetry panel.
            group.Modify_Button_actionPerformed(null);
          break;
        case 1: // Permission panel.
            group.Permission_Modify_Button_actionPerformed(null);
          break;
        }
     }

   // Task :
     else if(comp instanceof TaskInfo)
     {
        // Task panels use the same two handler names and the same index mapping as stored command
        // panels.
        TaskInfo scinfo = (TaskInfo)comp;
        int index = scinfo.getSelectedIndex();
        switch(index)
        {
          case 0: // properties panel;
              scinfo.Sc_Modify_Button_actionPerformed(null);
          break;
        case 1: // permission panel.
            scinfo.Modify_Button_actionPerformed(null);
          break;

        }
     }
  }


}
