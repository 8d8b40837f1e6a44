/*
 * Builds one list entry for a create or alter option from an integer code taken from the
 * CreateObjectsDlg constants. The constructor picks a localised label from DbFrame.frame.res and
 * an image resource for the code, and decides whether the entry is enabled. The dialogs put these
 * nodes in a JList, read toString, getImageIcon and isEnable through the DBAListNode interface,
 * and read the package-visible choice field once the user confirms. The constructor is the only
 * place that writes these fields.
 */
package dalravia.MenuObject;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;

import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;

public class CreateObjectListNode implements DBAListNode{
  /**
   * Null when the code matches no case, which also makes toString return null.
   */
  private String text;
  private ImageIcon icon;
  /**
   * Starts true; only the TABLESPACE, USER, GROUP, SCHEDULE and ACL cases overwrite it.
   */
  private boolean enable = true;
  /**
   * Package-visible so the dialogs in this package can read the code after casting the selected
   * value; it keeps the constructor argument even for codes with no case.
   */
  int choice;

  public CreateObjectListNode(int i) {
    // Created for every code, though only the cases that set enable consult it.
    DbaAuthority auth = DbaAuthorityFactory.create(null);
    choice = i;
    // Codes with no case here, such as ASYNCDEST and COPYTABLE, fall to default and leave text and
    // icon null with the node enabled.
    switch (i) {
      case CreateObjectsDlg.TABLESPACE:
        text = new String(DbFrame.frame.res.getString("Create_Tablespace"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/tablespace.gif");
        // Tablespace needs both conditions at once: for example a local host where isAboveDba
        // returns false still gives enable false, and so does a remote host where it returns true.
        if (!DbFrame.frame.isLocalHost || !auth.isAboveDba())
          enable = false;
        else
          enable = true;
        break;

      case CreateObjectsDlg.TABLE:
        text = new String(DbFrame.frame.res.getString("Create_Table"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/table.gif");
        break;

      case CreateObjectsDlg.FOREIGNKEY:
        text = new String(DbFrame.frame.res.getString("Create_Foreign_Key"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/foreign_key.gif");
        break;

      case CreateObjectsDlg.INDEX:
        text = new String(DbFrame.frame.res.getString("Create_Index"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/index.gif");
        break;

      case CreateObjectsDlg.TEXTINDEX:
        text = new String(DbFrame.frame.res.getString("Create_Text_Index"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/text_index.gif");
        break;

      case CreateObjectsDlg.TRIGGER:
        text = new String(DbFrame.frame.res.getString("Create_Trigger"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/trigger.gif");
        break;

      case CreateObjectsDlg.VIEW:
        text = new String(DbFrame.frame.res.getString("Create_View"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/view.gif");
        break;

      case CreateObjectsDlg.USER:
        text = new String(DbFrame.frame.res.getString("Create_User"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/user.gif");
        // USER, GROUP, SCHEDULE and ACL share this rule: enabled exactly when isAboveDba returns
        // true, whatever the host.
        if (!auth.isAboveDba())
          enable = false;
        else
          enable = true;
        break;

      case CreateObjectsDlg.GROUP:
        text = new String(DbFrame.frame.res.getString("Create_Group"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/group.gif");
        if (!auth.isAboveDba())
          enable = false;
        else
          enable = true;
        break;

      case CreateObjectsDlg.DOMAIN:
        text = new String(DbFrame.frame.res.getString("Create_Domain"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/domain.gif");
        break;

      case CreateObjectsDlg.SYNONYM:
        text = new String(DbFrame.frame.res.getString("Create_Synonym"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/synonym.gif");
        break;

      case CreateObjectsDlg.SCHEDULE:
        text = new String(DbFrame.frame.res.getString("Create_Schedule"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/schedule.gif");
        if (!auth.isAboveDba())
          enable = false;
        else
          enable = true;
        break;

      case CreateObjectsDlg.SYNC:
        text = new String(DbFrame.frame.res.getString("Create_Sync_Replication"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/replication.gif");
        break;

      case CreateObjectsDlg.ASYNC:
        // SYNC and ASYNC share the same icon and differ only in label and choice code.
        text = new String(DbFrame.frame.res.getString("Create_Async_Replication"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/replication.gif");
        break;

      case CreateObjectsDlg.STOREDCOMMAND:
        text = new String(DbFrame.frame.res.getString("Create_Stored_Command"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/stored_command.gif");
        break;

      case CreateObjectsDlg.STOREDPROCEDURE:
        text = new String(DbFrame.frame.res.getString("Create_Stored_Procedure"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/stored_procedure.gif");
        break;

      case CreateObjectsDlg.DBLINK:
        text = new String(DbFrame.frame.res.getString("Create_Database_Link"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/database_link.gif");
        break;

      case CreateObjectsDlg.IVFTEXTINDEX:
        text = new String(DbFrame.frame.res.getString("Create_Ivf_Text_Index"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/ivf_text_index.gif");
        break;

      case CreateObjectsDlg.SCHEMA:
        text = new String(DbFrame.frame.res.getString("Create_Schema"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/schema.gif");
        break;

      // AlterObjectsDlg.ACL has the same value 20, so the alter dialog's only node also lands
      // here.
      case CreateObjectsDlg.ACL:
        text = new String(DbFrame.frame.res.getString("Create_Acl"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/acl.gif");
        if (!auth.isAboveDba())
          enable = false;
        else
          enable = true;
        break;

      case CreateObjectsDlg.JARFILE:
        text = new String(DbFrame.frame.res.getString("Create_Add_Jar"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/jarfile.gif");
        break;

     case CreateObjectsDlg.TASK:
        text = new String(DbFrame.frame.res.getString("Create_Task"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/task.gif");
        break;

      case CreateObjectsDlg.FUNCTION:
        text = new String(DbFrame.frame.res.getString("Create_Function"));
        icon = DBAImageResource.getResource(getClass(),
            "/jdbaimages/function.gif");
        break;

      default:
        break;
    }
  }

  /**
   * Null for codes with no matching case.
   */
  public ImageIcon getImageIcon () {
    return this.icon;
  }

  public String toString () {
    return this.text;
  }

  /**
   * Fixed at construction, so the authority and host checks reflect the moment the dialog built
   * its list.
   */
  public boolean isEnable () {
    return this.enable;
  }
}
