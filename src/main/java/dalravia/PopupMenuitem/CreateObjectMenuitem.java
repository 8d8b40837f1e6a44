/*
 * Popup item that opens one kind of object-creation flow. The type given at construction indexes
 * three parallel arrays for the component name, the label and the name of the handler bound to the
 * click. Each handler maps its type to the menu bar's own choice code, which differs from the type
 * value, and passes it to CreateObjectChoice. Replication first asks a dialog which choice to use.
 */
package dalravia.PopupMenuitem;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.MenuObject.CreateReplicationDlg;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class CreateObjectMenuitem extends JMenuItem
{
    /**
     * Types 0..23 index name, text and method, so all three arrays must hold 24 entries in this
     * order.
     */
    public static final int COMMAND=0;
    public static final int DATABASELINK=1;
    public static final int DOMAIN=2;
    public static final int GROUP=3;
    public static final int PROCEDURE=4;
    public static final int REPLICATION=5;
    public static final int SCHEDULE=6;
    public static final int SYNONYM=7;
    public static final int TABLE=8;
    public static final int TABLESPACE=9;
    public static final int TRIGGER=10;
    public static final int USER=11;
    public static final int VIEW=12;
    public static final int FOREIGNKEY=13;
    public static final int INDEX=14;
    public static final int TEXTINDEX=15;
    public static final int SYNC=16;
    public static final int ASYNC=17;
    public static final int IVFTEXTINDEX=18;
    public static final int SCHEMA=19;
    public static final int ACL=20;
    public static final int ADDJARS =21;
    public static final int TASK=22;
    public static final int FUNCTION = 23;
    private String[] name =
            {
            "CreateStoredCommandMenuItem",
            "CreateDatabaseLinkMenuItem",
            "CreateDomainMenuItem",
            "CreateGroupMenuItem",
            "CreateStoredProcedureMenuItem",
            "CreateReplicationMenuItem",
            "CreateScheduleMenuItem",
            "CreateSynonymMenuItem",
            "CreateTableMenuItem",
            "CreateTablespaceMenuItem",
            "CreateTriggerMenuItem",
            "CreateUserMenuItem",
            "CreateViewMenuItem",
            "CreateForeignKeyMenuItem",
            "CreateIndexMenuItem",
            "CreateSignatureTextIndexMenuItem",
            "CreateSyncReplicationMenuItem",
            "CreateAsyncReplicationMenuItem",
            "CreateIVFTextIndexMenuItem",
            "CreateSchemaMenuItem",
            "CreateAclMenuItem",
            "CreateAddJarMenuItem",
            "CreateTaskMenuItem",
            "CreateFunctionMenuItem"
    };
    /**
     * Read from the frame's resources for each new item, so DbFrame.frame must be set first.
     */
    private String[] text=
        {
        DbFrame.frame.res.getString("Create_Stored_Command"),
        DbFrame.frame.res.getString("Create_Database_Link"),
        DbFrame.frame.res.getString("Create_Domain"),
        DbFrame.frame.res.getString("Create_Group"),
        DbFrame.frame.res.getString("Create_Stored_Procedure"),
        DbFrame.frame.res.getString("Create_Replication"),
        DbFrame.frame.res.getString("Create_Schedule"),
        DbFrame.frame.res.getString("Create_Synonym"),
        DbFrame.frame.res.getString("Create_Table"),
        DbFrame.frame.res.getString("Create_Tablespace"),
        DbFrame.frame.res.getString("Create_Trigger"),
        DbFrame.frame.res.getString("Create_User"),
        DbFrame.frame.res.getString("Create_View"),
        DbFrame.frame.res.getString("Create_Foreign_Key"),
        DbFrame.frame.res.getString("Create_Index"),
        DbFrame.frame.res.getString("Create_Text_Index"),
        DbFrame.frame.res.getString("Create_Sync_Replication"),
        DbFrame.frame.res.getString("Create_Async_Replication"),
        DbFrame.frame.res.getString("Create_Ivf_Text_Index"),
        DbFrame.frame.res.getString("Create_Schema"),
        DbFrame.frame.res.getString("Create_Acl"),
        DbFrame.frame.res.getString("Create_Add_Jar"),
        DbFrame.frame.res.getString("Create_Task"),
        DbFrame.frame.res.getString("Create_Function")
    };
    /**
     * Each entry must match a public method below that takes an ActionEvent, since the listener is
     * built from the string.
     */
    private String[] method =
        {
        "Create_Stored_Command_actionPerformed",
        "Create_Database_Link_actionPerformed",
        "Create_Domain_actionPerformed",
        "Create_Group_actionPerformed",
        "Create_Stored_Procedure_actionPerformed",
        "Create_Replication_actionPerformed",
        "Create_Schedule_actionPerformed",
        "Create_Synonym_actionPerformed",
        "Create_Table_actionPerformed",
        "Create_Tablespace_actionPerformed",
        "Create_Trigger_actionPerformed",
        "Create_User_actionPerformed",
        "Create_View_actionPerformed",
        "Create_ForeignKey_actionPerformed",
        "Create_Index_actionPerformed",
        "Create_TextIndex_actionPerformed",
        "Create_Sync_actionPerformed",
        "Create_Async_actionPerformed",
        "Create_IvfTextIndex_actionPerformed",
        "Create_Schema_actionPerformed",
        "Create_Acl_actionPerformed",
        "Create_Add_Jar_File_actionPerformed",
        "Create_Task_actionPerformed",
        "Create_Function_actionPerformed"
    };

    private int type=COMMAND;

    /**
     * A type outside 0..23 throws ArrayIndexOutOfBoundsException from the array lookups straight
     * to the caller.
     */
    public CreateObjectMenuitem(int type)
    {
        this.type=type;

        this.setName(name[this.type]);
        this.setText(this.text[this.type]);

        // creating users and ACLs needs SYSADM or SYSDBA authority
        final DbaAuthority authority = DbaAuthorityFactory.create(null);
        // A disabled user or ACL item gets no listener at all, so it cannot fire even if enabled
        // later.
        if((type==USER || type==ACL) && !(authority.isSysadm() || authority.isSysdba()))
          this.setEnabled(false);
        else
          this.addActionListener(new ReflectionAction(this,method[this.type]));
    }

     /**
      * This form sets no component name and skips the authority check, so user and ACL items made
      * here are always enabled.
      */
     public CreateObjectMenuitem(int type, Icon icon)
     {
          this.type=type;
          this.setText(this.text[this.type]);
          this.addActionListener(new ReflectionAction(this,method[this.type]));
          this.setIcon(icon);
     }
    /**
     * Type and dispatcher code differ: COMMAND (0) sends 14, TABLE (8) sends 1, TABLESPACE (9)
     * sends 0.
     */
    public void Create_Stored_Command_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(14);
    }
    public void Create_Database_Link_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(16);
    }
    public void Create_Domain_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(9);
    }
    public void Create_Group_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(8);
    }
    public void Create_Stored_Procedure_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(15);
    }
    /**
     * FUNCTION is 23 but sends 24; TASK is 22 and sends 23.
     */
    public void Create_Function_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(24);
    }
    public void Create_Replication_actionPerformed(ActionEvent e)
    {
        CreateReplicationDlg dlg;
        // Windows uses the frame-only constructor; elsewhere an empty title and a true flag are
        // passed.
        if  (DbFrame.isWindows)
          dlg=new CreateReplicationDlg(DbFrame.frame);
        else
          dlg = new CreateReplicationDlg(DbFrame.frame, "", true) ;
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        // The choice is read after show returns, so the dialog must block until closed; whatever
        // it returns is passed on unchecked.
        int choice=dlg.getChoice();
        // Drops the dialog reference and asks the JVM to collect before dispatching.
        dlg=null;
        System.gc();
        DbFrame.frame.menubar.CreateObjectChoice(choice);
    }
    public void Create_Schedule_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(11);
    }
    public void Create_Synonym_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(10);
    }
    public void Create_Table_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(1);
    }
    public void Create_Tablespace_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(0);
    }
    public void Create_Trigger_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(5);
    }
    /**
     * Reached only from an item built by the icon constructor or by a user with SYSADM or SYSDBA
     * authority.
     */
    public void Create_User_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(7);
    }
    public void Create_View_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(6);
    }
    public void Create_ForeignKey_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(2);
    }
    public void Create_Index_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(3);
    }
    public void Create_TextIndex_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(4);
    }
    /**
     * SYNC (16) sends 12 and ASYNC (17) sends 13.
     */
    public void Create_Sync_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(12);
    }
    public void Create_Async_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(13);
    }
    /**
     * From IVFTEXTINDEX (18) to ADDJARS (21) the type and the dispatcher code are the same.
     */
    public void Create_IvfTextIndex_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(18);
    }
    public void Create_Schema_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(19);
    }
    public void Create_Acl_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(20);
    }
    public void Create_Add_Jar_File_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(21);
    }
    public void Create_Task_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(23);
    }
}
