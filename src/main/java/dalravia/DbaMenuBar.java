/*
 * Builds the main window's menu bar for a database administration GUI and routes each menu choice
 * to the shared main frame `DbFrame.frame`, its tree panel, or a dialog opened for the current
 * connection. The fields create seven top-level menus and their items from the frame's resource
 * bundle, and `jbInit` assembles them in a fixed order. Outside callers drive enablement:
 * `setDatabaseMenuitemEnable` follows connect and disconnect, `checkUserPrivilege` follows the
 * user's authority, and `freezeMenuitem` locks whole menus. `localeChanged` re-reads the bundle
 * and relabels every item, and `setHelpButton` attaches context help. `DbFrame.frame` and its
 * bundle must exist before this bar is constructed, since the field initializers read them.
 */
package dalravia;

import com.syscom.dm.dba.sca.DbaAuthority;

import dalravia.MenuObject.CreateObjectsDlg;
import dalravia.Qbe.QbeContainerDlg;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.TableSubTreeNode;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import wizard.JdbaWizard;

/**
 * Items are private fields so the enable methods below can reach them; each handler runs with the
 * current tree root as its database context.
 */
public class DbaMenuBar extends JMenuBar implements LocaleChangeListener {

    private static final long serialVersionUID = 2046039208008074774L;
    /**
     * Field initializers run in textual order, so `res` must stay declared above every menu and
     * item that calls `res.getString`; moved lower, it would still be null when they run.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    //Database Menu Menuitems

    private DbaMenu Database_Menu = new DbaMenu(res.getString("Database"),'D');

    private DbaMenu Object_Menu = new DbaMenu(res.getString("Object"),'O');

    /**
     * The seven top-level menus have distinct mnemonics (D, O, S, A, T, L, H), so this one takes
     * 'L' because 'T' already belongs to the Option menu.
     */
    private DbaMenu Tool_Menu = new DbaMenu(res.getString("Tool"),'L');

    /**
     * The string given to `ReflectionAction` matches a public handler method below, so a handler
     * and its string must be renamed together.
     */
    private DbaMenuItem Connect_DB_Menuitem =
        new DbaMenuItem(
            res.getString("Connect_Database"),
            'C',
            new ReflectionAction(
                this,
                "Connect_DB_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
    private DbaMenuItem Disconnect_DB_Menuitem =
        new DbaMenuItem(
            res.getString("Disconnect_Database"),
            'D',
            new ReflectionAction(
                this,
                "Disconnect_DB_Menuitem_actionPerformed"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_MASK));
    /**
     * Alt+F4 is bound as the accelerator, so the keyboard close goes through `exitApplication`
     * like the menu item.
     */
    private DbaMenuItem Exit_Menuitem =
        new DbaMenuItem(
            res.getString("Exit"),
            'X',
            new ReflectionAction(
                this,
                "Exit_Menuitem_actionPerformed"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.ALT_MASK));

    //Object Menu Menuitems
    private DbaMenuItem Create_Object_Menuitem =
        new DbaMenuItem(
            res.getString("Create_"),
            'A',
            new ReflectionAction(
                this,
                "Create_Object_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.CTRL_MASK));

    /**
     * The Statistics and Auto Index menus are switched as whole menus by
     * `setDatabaseMenuitemEnable` and `freezeMenuitem`, while `checkUserPrivilege` sets their
     * items one by one.
     */
    private DbaMenu Statistics_Menu =
    new DbaMenu(res.getString("Statistics"),'S');
    //Auto Index Menu Menuitems
    private DbaMenu Auto_Index_Menu =
    new DbaMenu(res.getString("Auto_Index"),'A');

    /**
     * Ctrl+S opens the auto-index sync; the other Ctrl accelerators here use C, D, A, U, R, P, T,
     * M and Q, so no letter is bound twice.
     */
    private DbaMenuItem Sync_Auto_Index_Menuitem =
        new DbaMenuItem(
            res.getString("Sync_Auto_Index"),
            'S',
            new ReflectionAction(
                this,
                "Sync_Auto_Index_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));

    //Statistics Menu Menuitems
    private DbaMenuItem Update_Statistics_Menuitem =
        new DbaMenuItem(
                res.getString("Update_Statistics"),
                'U',
                new ReflectionAction(
                    this,
                    "Update_Statistics_Menuitem_actionPerformed"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.CTRL_MASK));
    private DbaMenuItem Reset_Statistics_Menuitem =
        new DbaMenuItem(
            res.getString("Reset_Statistics"),
            'R',
            new ReflectionAction(
                this,
                "Reset_Statistics_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));
    //Option Menu Menuitems
    private DbaMenu Option_Menu =
    new DbaMenu(res.getString("Option"),'T');
    /**
     * This item's enabled state is what `isRefreshable` reports, so enabling or disabling it also
     * changes that answer.
     */
    private DbaMenuItem Refresh_Menuitem =
    new DbaMenuItem(
            res.getString("Refresh"),
            'R',
            new ReflectionAction(
                this,
                "Refresh_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F5)));

    private DbaMenuItem Preferences_Menitem =
        new DbaMenuItem(
            res.getString("Preferences"),
            'P',
            new ReflectionAction(
                this,
                "Preferences_Menitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.CTRL_MASK));

    //Help Menu Menuitems
    private DbaMenu Help_Menu =
        new DbaMenu(res.getString("Help"),'H');
    /**
     * Unlike the other items this one gets no action here; its only listener is added in
     * `setHelpButton`, and until then choosing it does nothing.
     */
    DbaMenuItem Help_Menuitem = new DbaMenuItem(res.getString("Help"),'H',
            KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F1)));
    //For popup menuitem
    public DbaMenuItem Help_Popup_Menuitem =
    new DbaMenuItem(res.getString("Help"),'@');

    /**
     * No accelerator is given; the item is reached only through the Help menu.
     */
    private DbaMenuItem DBMakerHomePage_Menuitem =
        new DbaMenuItem(
            res.getString("DBMaker_Home_Page"),
            'M',
            new ReflectionAction(
                this,
                "DBMakerHomePage_Menuitem_actionPerformed"));
    private DbaMenuItem About_Menuitem =
        new DbaMenuItem(
            res.getString("About"),
            'A',
            new ReflectionAction(
                this,
                "About_Menuitem_actionPerformed"));
    //Tool Menu Menuitems
    private DbaMenuItem Server_Manager_Menuitem =
        new DbaMenuItem(
            res.getString("Server_Manager"),
            'S',
            new ReflectionAction(
                this,
                "Server_Manager_Menuitem_actionPerformed"));

    private DbaMenuItem Editor_Menuitem =
        new DbaMenuItem(
            res.getString("Config_Editor"),
            'G',
            new ReflectionAction(
                this,
                "Editor_Menuitem_actionPerformed"));

    private DbaMenuItem Monitor_Menuitem =
    new DbaMenuItem(
            res.getString("Database_Monitor_Tool"),
            'M',
            new ReflectionAction(
                this,
                "Monitor_Menuitem_actionPerformed"));

    private DbaMenuItem DataTransfer_Menuitem =
        new DbaMenuItem(
            res.getString("Data_Transfer"),
            'T',
            new ReflectionAction(
                this,
                "DataTransfer_Menuitem_actionPerformed"));

    /**
     * These hold the listeners currently attached to the two help items so `setHelpButton` can
     * remove them before attaching new ones.
     */
    private ActionListener cshListener_menuitem = null;
    private ActionListener cshListener_popup_menuitem = null;

    private DbaMenuItem Run_Time_Setting_Menuitem =
        new DbaMenuItem(
            res.getString("Run_time_setting"),
            'T',
            new ReflectionAction(
                this,
                "Run_Time_Setting_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_T,KeyEvent.CTRL_MASK));

    /**
     * This item can leave and rejoin the Option menu through `removeTDEMenuitem` and
     * `addTDEMenuitem`, so it must not be assumed to be present there.
     */
    private DbaMenuItem TDE_Setting_Menuitem =
        new DbaMenuItem(
            res.getString("Manage_TDE"),
            'M',
            new ReflectionAction(
                this,
                "TDE_Setting_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_M,KeyEvent.CTRL_MASK));
    /**
     * Enabled and disabled together with the connection state in `setDatabaseMenuitemEnable`, but
     * untouched by `checkUserPrivilege`.
     */
    private DbaMenuItem Qbe_Menuitem =
        new DbaMenuItem(
            res.getString("QBE_Entry"),
            'Q',
            new ReflectionAction(
                this,
                "Qbe_Menuitem_actionPerformed"),
                KeyStroke.getKeyStroke(KeyEvent.VK_Q,KeyEvent.CTRL_MASK));

    /**
     * Any exception from `jbInit` is printed and swallowed, so the bar may be left with only the
     * menus added before the failure.
     */
    public DbaMenuBar() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the help items only when the frame has a help broker in `mainHB`; otherwise both are
     * disabled and any listeners already attached are left in place.
     */
    public void setHelpButton(boolean first){
        if(DbFrame.frame.mainHB!=null){
            Help_Menuitem.setEnabled(true);
            Help_Popup_Menuitem.setEnabled(true);
            if(first){
                // On the first call one listener is shared by the menu item and the popup item,
                // and it is stored in both fields so a later call can remove it from each.
                cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
                cshListener_popup_menuitem = cshListener_menuitem;
                Help_Menuitem.addActionListener(cshListener_menuitem);
                Help_Popup_Menuitem.addActionListener(cshListener_popup_menuitem);
            }else{
                // Later calls remove the old listeners first so repeated calls do not stack
                // several help actions on one item, then build fresh ones from the current
                // `mainHB`.
                Help_Menuitem.removeActionListener(cshListener_menuitem);
                Help_Popup_Menuitem.removeActionListener(cshListener_popup_menuitem);
                cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
                cshListener_popup_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
                Help_Menuitem.addActionListener(cshListener_menuitem);
                Help_Popup_Menuitem.addActionListener(cshListener_popup_menuitem);
            }
        }else{
            Help_Menuitem.setEnabled(false);
            Help_Popup_Menuitem.setEnabled(false);
        }
    }

    /**
     * Assembles the bar; the fields already hold the items, so this only names them and places
     * them into menus.
     */
    private void jbInit() throws Exception {
        // Component names are fixed strings, unlike the localized text, so they stay the same when
        // `localeChanged` relabels the items.
        Connect_DB_Menuitem.setName("ConnectDatabaseMenuItem");
        Disconnect_DB_Menuitem.setName("DisconnectDatabaseMenuItem");
        Exit_Menuitem.setName("ExitMenuItem");
        Create_Object_Menuitem.setName("CreateObjectMenuItem");
        Update_Statistics_Menuitem.setName("UpdateStatisticsMenuItem");
        Sync_Auto_Index_Menuitem.setName("SyncAutoIndexMenuItem");
        Reset_Statistics_Menuitem.setName("ResetStatisticsMenuItem");
        Refresh_Menuitem.setName("RefreshMenuItem");
        Preferences_Menitem.setName("PreferencesMenuItem");
        Run_Time_Setting_Menuitem.setName("RuntimeSettingMenuItem");
        TDE_Setting_Menuitem.setName("TDESettingMenuItem");
        Qbe_Menuitem.setName("QBEMenuItem");
        Server_Manager_Menuitem.setName("JSvrmgrToolMenuItem");
        Editor_Menuitem.setName("JConfigToolMenuItem");
        Monitor_Menuitem.setName("JMonitorToolMenuItem");
        DataTransfer_Menuitem.setName("JDataTransferToolMenuItem");
        Help_Menuitem.setName("HelpMenuItem");
        DBMakerHomePage_Menuitem.setName("HomePageMenuItem");
        About_Menuitem.setName("AboutMenuItem");


        Database_Menu.add(Connect_DB_Menuitem);
        Database_Menu.add(Disconnect_DB_Menuitem);
        Database_Menu.addSeparator();
        Database_Menu.add(Exit_Menuitem);

        Object_Menu.setName("ObjectMenu");
        Object_Menu.add(Create_Object_Menuitem);

        Statistics_Menu.add(Update_Statistics_Menuitem);
        Statistics_Menu.add(Reset_Statistics_Menuitem);

        Auto_Index_Menu.add(Sync_Auto_Index_Menuitem);

        // The order here fixes the item positions: Refresh 0, Preferences 1, Run-time setting 2,
        // TDE 3, QBE 4, and `addTDEMenuitem` relies on index 3 to put TDE back in its place.
        Option_Menu.add(Refresh_Menuitem);
        Option_Menu.add(Preferences_Menitem);
        Option_Menu.add(Run_Time_Setting_Menuitem);
        Option_Menu.add(TDE_Setting_Menuitem);
        Option_Menu.add(Qbe_Menuitem);

        Tool_Menu.add(Server_Manager_Menuitem);
        Tool_Menu.add(Editor_Menuitem);
        Tool_Menu.add(Monitor_Menuitem);
        Tool_Menu.add(DataTransfer_Menuitem);

        Help_Menu.add(Help_Menuitem);
        Help_Menu.addSeparator();
        Help_Menu.add(DBMakerHomePage_Menuitem);
        Help_Menu.addSeparator();
        Help_Menu.add(About_Menuitem);
        // Menus appear left to right in the order added.
        this.add(Database_Menu);
        this.add(Object_Menu);
        this.add(Statistics_Menu);
        this.add(Auto_Index_Menu);
        this.add(Option_Menu);
        this.add(Tool_Menu);
        this.add(Help_Menu);
    }

    /**
     * Sets the items according to the highest level the authority passes, checked from DBA down to
     * connect; an authority that passes none of the three checks leaves every item as it was.
     */
    public void checkUserPrivilege(DatabaseConnection conn,DbaAuthority authority){
        if(authority.isAboveDba()){
            // DBA
            Create_Object_Menuitem.setEnabled(true);
            Update_Statistics_Menuitem.setEnabled(true);
            Reset_Statistics_Menuitem.setEnabled(true);
            Sync_Auto_Index_Menuitem.setEnabled(true);
            Run_Time_Setting_Menuitem.setEnabled(true);
            // Even a DBA gets the TDE item only when the connection reports TDE; `conn` is
            // consulted in this branch alone.
            TDE_Setting_Menuitem.setEnabled(conn.isDBTDE());
        }
        else if(authority.isResource()){
            // Resource level may create objects but not change statistics, indexes, runtime or TDE
            // settings.
            Create_Object_Menuitem.setEnabled(true);
            Update_Statistics_Menuitem.setEnabled(false);
            Reset_Statistics_Menuitem.setEnabled(false);
            Sync_Auto_Index_Menuitem.setEnabled(false);
            Run_Time_Setting_Menuitem.setEnabled(false);
            TDE_Setting_Menuitem.setEnabled(false);
        }
        else if(authority.isConnect()){
            // Connect-only users get every privileged item disabled, including object creation.
            Create_Object_Menuitem.setEnabled(false);
            Update_Statistics_Menuitem.setEnabled(false);
            Reset_Statistics_Menuitem.setEnabled(false);
            Sync_Auto_Index_Menuitem.setEnabled(false);
            Run_Time_Setting_Menuitem.setEnabled(false);
            TDE_Setting_Menuitem.setEnabled(false);
        }
    }


    /**
     * Shows the object-type picker and then hands the picked value on to the creation wizard for
     * the selected tree node.
     */
    public void Create_Object_Menuitem_actionPerformed(ActionEvent e){

        CreateObjectsDlg dlg;
        // On Windows the dialog is built with the frame alone; elsewhere the three-argument
        // constructor is used with an empty title and `true`.
        if (DbFrame.isWindows){
            dlg = new CreateObjectsDlg(DbFrame.frame);
        }
        else{
            dlg = new CreateObjectsDlg(DbFrame.frame,"",true);
        }
        GuiUt.setCenterLocation(DbFrame.frame,dlg);
        dlg.setVisible(true);

        // Read only after `setVisible` returns, so it reflects what the user chose in the dialog.
        int choice = dlg.getChoice(); //Get user selection from dialog
        // Drops the dialog reference before a collection request, since only the integer choice is
        // needed afterwards.
        dlg = null;   //Send trash to garbage collector
        System.gc();
        CreateObjectChoice(choice);
    }

    /**
     * Derives owner and table from the selected tree node: a table node gives its own, a table
     * sub-node gives its parent table's and passes that parent on, and any other node passes empty
     * strings so no owner or table is preset.
     */
    public void CreateObjectChoice(int choice){
        DBATreeNode obj = (DBATreeNode)DbFrame.frame.treePanel.tree.
                                          getSelectionPath().getLastPathComponent();
      if (obj instanceof TableTreeNode)
      {
        CreateObjectChoice(choice,((TableTreeNode)obj).getTableOwner(),((TableTreeNode)obj).getTableName(),obj);
      }
      else
      if (obj instanceof TableSubTreeNode)
      {
         // The parent of a `TableSubTreeNode` is cast to `TableTreeNode`, so sub-nodes are
         // expected to sit directly under a table node.
         TableTreeNode p_obj = (TableTreeNode)obj.getParent();
         CreateObjectChoice(choice,p_obj.getTableOwner(),p_obj.getTableName(),(DBATreeNode)obj.getParent());
       }
       else
    	   CreateObjectChoice(choice,"","",obj);//default no owner or table specified
    }

    /**
     * Uses the same node selection rules as `CreateObjectChoice`, and also passes the user name
     * and ACL order through to the alter dialog.
     */
    public void AlterObjectChoice(int choice,String name,String aclorder){
        DBATreeNode obj = (DBATreeNode)DbFrame.frame.treePanel.tree.
                                          getSelectionPath().getLastPathComponent();
      if (obj instanceof TableTreeNode)
      {
        AlterObjectChoice(choice,((TableTreeNode)obj).getTableOwner(),((TableTreeNode)obj).getTableName(),obj,name,aclorder);
      }
      else
      if (obj instanceof TableSubTreeNode)
      {
         TableTreeNode p_obj = (TableTreeNode)obj.getParent();
         AlterObjectChoice(choice,p_obj.getTableOwner(),p_obj.getTableName(),(DBATreeNode)obj.getParent(),name,aclorder);
       }
       else
         AlterObjectChoice(choice,"","",obj,name,aclorder);//default no owner or table specified
    }

    /**
     * Maps the wizard choice to an object type via `CreateObjectsDlg.getObjectType` and refreshes
     * that part of the tree under the node's root.
     */
    public void RefreshAfterCreation(int choice,DBATreeNode node){
        DbFrame.frame.treePanel.refreshAfterCreation(node.getRoot(),CreateObjectsDlg.getObjectType(choice));
    }

    /**
     * Opens the creation wizard for the given choice and, once it closes, refreshes the tree so a
     * new object can appear.
     */
    public void CreateObjectChoice(int choice,String owner,String name,DBATreeNode node){
        String classname = "wizard.JdbaWizard";
        JdbaWizard jw = null;
        JDialog dlg = null;
        try{
            // The wizard is created by class name; any failure here is printed and leaves `dlg`
            // null, so the method returns without showing anything or refreshing.
            jw = (JdbaWizard)(Class.forName(classname).newInstance());
            // Null or empty owner and name skip the setters, which is how the empty strings from
            // the default branch above reach the wizard.
            if(owner!=null && owner.length()>0)
                    jw.setOwner(owner);
            if(name!=null && name.length()>0)
                    jw.setName(name);
            dlg = jw.createDlg(node.getRoot(),choice);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        if(dlg==null) return;

        if(dlg!=null){
            GuiUt.setCenterLocation(DbFrame.frame,dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
        // Runs after the modal dialog closes, whether or not anything was created.
        RefreshAfterCreation(choice,node);
    }

    /**
     * Works like the creation path, but the dialog is built from the current root rather than from
     * `node`, which is used only for the refresh afterwards.
     */
    public void AlterObjectChoice(int choice,String owner,String name,DBATreeNode node,String username,String aclorder){
        RootTreeNode root=DbFrame.frame.treePanel.getCurrentRoot();

        String classname = "wizard.JdbaWizard";
        JdbaWizard jw = null;
        JDialog dlg = null;
        try{
            jw = (JdbaWizard)(Class.forName(classname).newInstance());
            if(owner!=null && owner.length()>0)
                    jw.setOwner(owner);
            if(name!=null && name.length()>0)
                    jw.setName(name);
            // Exceptions from this block are only printed as their message, and a null `dlg` ends
            // the method below before any refresh.
            dlg = jw.AlterDlg(root,choice,username,aclorder);
        }catch(Exception e){
            System.out.println(e.getMessage());
        }
        if(dlg==null) return;

        if(dlg!=null){
            GuiUt.setCenterLocation(DbFrame.frame,dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
        }

        RefreshAfterCreation(choice,node);
    }

    /**
     * These handlers pass a null event to the frame's own handlers, so those handlers must not
     * read the event.
     */
    public void Connect_DB_Menuitem_actionPerformed(ActionEvent e) {
        DbFrame.frame.Connect_MenuItem_actionPerformed(null);
    }

    public void Disconnect_DB_Menuitem_actionPerformed(ActionEvent e) {
        DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
    }

    /**
     * Any exception from `exitApplication` is ignored, so a failed exit leaves the application
     * running with no message.
     */
    public void Exit_Menuitem_actionPerformed(ActionEvent e) {
        try{
            DbFrame.frame.exitApplication();
        }catch(Exception ex){}
    }

    public void Update_Statistics_Menuitem_actionPerformed(ActionEvent e) {
        DbFrame.frame.Update_Statistics_MenuItem_actionPerformed(null);
    }

    /**
     * Shows progress in the status bar, runs `SET SYSINFO CLEAR` on the current root's connection,
     * and reports the boolean result.
     */
    public void Reset_Statistics_Menuitem_actionPerformed(ActionEvent e){
        DbFrame.frame.setStatusDisc(res.getString("Reset_Statistics_"));
        String query = "SET SYSINFO CLEAR";
        RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
        // `executeSQL` reports success as a boolean; a false result gets no dialog here.
        boolean result = root.getConnection().executeSQL(query);
        if(result){
            GuiUt.showInformationDlg(DbFrame.frame,res.getString("Updated_statistics"));
            DbFrame.frame.setStatusDisc(res.getString("Updated_statistics"));
        }else{
            // On failure the status text is replaced with blanks so the progress message does not
            // stay.
            DbFrame.frame.setStatusDisc("  ");
        }
    }

    public void Refresh_Menuitem_actionPerformed(ActionEvent e){
        DbFrame.frame.Refresh_menuitem_actionPerformed(null);
    }

    /**
     * Builds the preferences dialog by class name through a constructor taking a `Frame`; the only
     * checked exception caught comes from `Class.forName`.
     */
    public void Preferences_Menitem_actionPerformed(ActionEvent e) {
        try{
            JDialog dlg =
                (JDialog)GuiUt.getNewInstance(
                        "dalravia.Preferences.PreferencesDlg",
                        new Class[]{Class.forName("java.awt.Frame")},
                        new Object[]{DbFrame.frame});
            // A null dialog from `getNewInstance` ends the handler quietly.
            if(dlg==null) return;
            GuiUt.setCenterLocation(DbFrame.frame,dlg);
            dlg.setVisible(true);
            dlg = null;
            // Repaints the frame after the dialog closes so changed preferences show at once.
            DbFrame.frame.repaint();
        }catch(ClassNotFoundException cnfe){
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * Opens the TDE dialog the same way as preferences, then reloads the tree once it closes.
     */
    public void TDE_Setting_Menuitem_actionPerformed(ActionEvent e) {
        try{
	    JDialog dlg =
		(JDialog)GuiUt.getNewInstance(
		     "dalravia.TDE.TDEDlg",
		     new Class[]{Class.forName("java.awt.Frame")},
		     new Object[]{DbFrame.frame});
	    if(dlg==null){
		return;
	    }
	    GuiUt.setCenterLocation(DbFrame.frame,dlg);
	    dlg.setVisible(true);
	    dlg = null;
	    // Refreshes through the frame's refresh handler, as the Refresh item does, so TDE changes
	    // are shown in the tree.
	    DbFrame.frame.Refresh_menuitem_actionPerformed(null);
        }catch(ClassNotFoundException cnfe){
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * Picks one of three home pages from the language choice: 1 gives the first, 0 or 3 the
     * second, and any other value the third.
     */
    public void DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e){

        if(LocaleManager.getLanguageChoice()==1){
            WebBrowser.displayURL(DbFrame.frame,"http://www.product-tw.example");
        }else if(LocaleManager.getLanguageChoice()==0 || LocaleManager.getLanguageChoice()==3){
            WebBrowser.displayURL(DbFrame.frame,"http://www.product.example");
        }else{
            WebBrowser.displayURL(DbFrame.frame,"http://www.product-jp.example");
        }
    }

    /**
     * Opens the about box through a constructor taking a `Frame` and an `Integer`, passing 0 as
     * the integer.
     */
    public void About_Menuitem_actionPerformed(ActionEvent e) {
        try{
            JDialog dlg =
                (JDialog)GuiUt.getNewInstance(
                        "zenvedex.AboutBox",
                        new Class[]{
                                Class.forName("java.awt.Frame"),
                                Class.forName("java.lang.Integer")},
                        new Object[]{DbFrame.frame,new Integer(0)});
            if(dlg==null) return;
            GuiUt.setCenterLocation(DbFrame.frame,dlg);
            dlg.setVisible(true);
            dlg = null;
        }catch(ClassNotFoundException cnfe){
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * Reports whether refreshing is currently allowed, as set by `setDatabaseMenuitemEnable`.
     */
    public boolean isRefreshable(){
        if(Refresh_Menuitem.isEnabled())
            return true;
        else
            return false;
    }

    /**
     * Called as a database connection opens or closes; the Connect, Exit, Tool and Help items are
     * left alone.
     */
    public void setDatabaseMenuitemEnable(boolean enable){
        Disconnect_DB_Menuitem.setEnabled(enable);
        Object_Menu.setEnabled(enable);
        Statistics_Menu.setEnabled(enable);
        Auto_Index_Menu.setEnabled(enable);
        Refresh_Menuitem.setEnabled(enable);
        Run_Time_Setting_Menuitem.setEnabled(enable);
        RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
        // `getCurrentRoot` is always called, but with `enable` false the `&&` skips
        // `getConnection`, so disabling never asks the connection about TDE.
        TDE_Setting_Menuitem.setEnabled(enable && root.getConnection().isDBTDE());
        Qbe_Menuitem.setEnabled(enable);
    }

    /**
     * Switches whole menus rather than items, so each item keeps its own enabled state and
     * reappears unchanged when the freeze is lifted.
     */
    public void freezeMenuitem(boolean freeze){
        Object_Menu.setEnabled(!freeze);
        Statistics_Menu.setEnabled(!freeze);
        Auto_Index_Menu.setEnabled(!freeze);
        Option_Menu.setEnabled(!freeze);
    }

    /**
     * This method is called when the locale is changed.
     *
     * @param e a LocaleChangeEvent
     */
    @Override
    public void localeChanged(LocaleChangeEvent e){
        // Reloads the bundle first, since the keys below must be looked up in the new locale;
        // mnemonics and accelerators are not changed here.
        res = DbFrame.frame.getResourceBundle();
        this.Database_Menu.setText(res.getString("Database"));
        this.Connect_DB_Menuitem.setText(res.getString("Connect_Database"));
        this.Disconnect_DB_Menuitem.setText(res.getString("Disconnect_Database"));
        this.Exit_Menuitem.setText(res.getString("Exit"));
        this.Object_Menu.setText(res.getString("Object"));
        this.Create_Object_Menuitem.setText(res.getString("Create_"));
        this.Statistics_Menu.setText(res.getString("Statistics"));
        this.Update_Statistics_Menuitem.setText(res.getString("Update_Statistics"));
        this.Reset_Statistics_Menuitem.setText(res.getString("Reset_Statistics"));
        this.Auto_Index_Menu.setText(res.getString("Auto_Index"));
        this.Sync_Auto_Index_Menuitem.setText(res.getString("Sync_Auto_Index"));
        this.Option_Menu.setText(res.getString("Option"));
        this.Refresh_Menuitem.setText(res.getString("Refresh"));
        this.Preferences_Menitem.setText(res.getString("Preferences"));
        this.Help_Menu.setText(res.getString("Help"));
        this.DBMakerHomePage_Menuitem.setText(res.getString("DBMaker_Home_Page"));
        this.About_Menuitem.setText(res.getString("About"));
        this.Help_Menuitem.setText(res.getString("Help"));
        this.Help_Popup_Menuitem.setText(res.getString("Help"));
        this.Server_Manager_Menuitem.setText(res.getString("Server_Manager"));
        this.Editor_Menuitem.setText(res.getString("Config_Editor"));
        this.Tool_Menu.setText(res.getString("Tool"));
        this.Monitor_Menuitem.setText(res.getString("Database_Monitor_Tool"));
        this.DataTransfer_Menuitem.setText(res.getString("Data_Transfer"));
        this.Run_Time_Setting_Menuitem.setText(res.getString("Run_time_setting"));
        this.TDE_Setting_Menuitem.setText(res.getString("Manage_TDE"));
        this.Qbe_Menuitem.setText(res.getString("QBE_Entry"));
    }

    /**
     * Opens the QBE dialog on the current root's connection; the `true` argument is passed to its
     * constructor with the frame.
     */
    public void Qbe_Menuitem_actionPerformed(ActionEvent e) {
        QbeContainerDlg dlg = new QbeContainerDlg(
                DbFrame.frame.treePanel.getCurrentRoot().getConnection(),
                DbFrame.frame,true);
        GuiUt.setCenterLocation(DbFrame.frame,dlg);
        dlg.setVisible(true);
        dlg = null;
    }

    /**
     * Opens the runtime-setting dialog by class name, passing the frame, the database name and the
     * underlying `java.sql.Connection` of the current root.
     */
    public void Run_Time_Setting_Menuitem_actionPerformed(ActionEvent e) {
        try{
            RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();

            JDialog dlg =
            (JDialog)GuiUt.getNewInstance(
                "ElreMex.runtimesetting.RunTimeSettingDlg",
                new Class[]{
                    Class.forName("java.awt.Frame"),
                    Class.forName("java.lang.String"),
                    Class.forName("java.sql.Connection")},
                new Object[]{DbFrame.frame,root.getConnection().dbname,root.getConnection().getDbConnection()});
            if(dlg==null) return;
            GuiUt.setCenterLocation(DbFrame.frame,dlg);
            dlg.setVisible(true);
            dlg = null;
        }catch(ClassNotFoundException cnfe){
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * These handlers only start an external tool by name through `GuiUt.startTool`; no connection
     * details are passed.
     */
    public void Server_Manager_Menuitem_actionPerformed(ActionEvent e){
        GuiUt.startTool("jsvrmgr");
    }

    public void Editor_Menuitem_actionPerformed(ActionEvent e){
        GuiUt.startTool("norvirix");
    }

    public void Monitor_Menuitem_actionPerformed(ActionEvent e){
    	// Login details are handed on only on Windows and only when a tree node with a root is
    	// selected; this needs a live connection under that root.
    	DBATreeNode node = DbFrame.frame.treePanel.getLastSelectedTreeNode();
    	if(GuiUt.isWindows()
    	   && node!=null
    	   && node.getRoot()!=null){
    		DatabaseConnection conn = node.getRoot().getConnection();
    		// Each value is handed over as one argument of its own, so a space or quote in it
    		// stays inside that value.
    		GuiUt.startTool("jmonitor", conn.dbname, conn.username, conn.password);
    	}else{
    		// Without a usable node, or off Windows, the monitor starts with no database details.
    		GuiUt.startTool("jmonitor ");
    	}
    }

    public void Sync_Auto_Index_Menuitem_actionPerformed(ActionEvent e){
        DbFrame.frame.Sync_Auto_Index_Menuitem_actionPerformed(e);
    }

    /**
     * Starts the data transfer tool by name, with no connection details.
     */
    public void DataTransfer_Menuitem_actionPerformed(ActionEvent e){
        GuiUt.startTool("jdatatransfer ");
    }

    /**
     * Takes the TDE item out of the Option menu; `addTDEMenuitem` can put it back.
     */
    public void removeTDEMenuitem(){
	Option_Menu.remove(TDE_Setting_Menuitem);
    }

    public void addTDEMenuitem(){
	// The check stops a second copy from being added when the item is already in the menu.
	if(!containsMenuItem(Option_Menu,TDE_Setting_Menuitem)){
	    // Index 3 is the position `jbInit` gave this item, after Refresh, Preferences and Run-time
	    // setting.
	    Option_Menu.add(TDE_Setting_Menuitem,3);
	}
    }

    /**
     * Scans the menu's items by position and returns true as soon as one is the very same object
     * as `itemToFind`.
     */
    private static boolean containsMenuItem(JMenu menu,JMenuItem itemToFind) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // Compares by reference, so only this exact item instance counts as found; separator
            // slots come back from `getItem` as null and never match.
            if (item == itemToFind) {
                // found the item
                return true;
            }
        }
        // item not found
        return false;
    }
}
