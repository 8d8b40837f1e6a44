/*
 * Provides the main window's non-floating toolbar, whose buttons forward their events to handlers
 * on the shared DbFrame.frame instance or its menubar. The toolbar and the menu commands therefore
 * end up in the same frame handlers. Icons and localized tooltips come from the frame's resource
 * bundle, and localeChanged re-reads that bundle to refresh the tooltips. Button enable state is
 * driven from outside through checkUserPrivilege, freezeMenuitem and setToolBarButtonEnable. The
 * help button is wired by setHelpButton once the frame has a help broker. DbFrame.frame must
 * already exist when the toolbar is built, because a field initializer reads its bundle.
 */
package dalravia;

import com.syscom.dm.dba.sca.DbaAuthority;

import dalravia.TreeNode.RootTreeNode;

import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class DalraViaBar extends JToolBar implements LocaleChangeListener{
 
  private static final long serialVersionUID = 7605417855673237028L;
  private JButton connectButton = new JButton();
  private JButton disconnectButton = new JButton();
  private JButton statisticButton = new JButton();
  private JButton autoIndexButton = new JButton();
  private JButton createObjectButton = new JButton();
  private JButton refreshButton = new JButton();
  private JButton settingButton = new JButton();
  private JButton queryButton = new JButton();
  private JButton tdeButton=new JButton();
  
  JButton helpButton = new JButton();
  /**
   * Read from DbFrame.frame while the toolbar is being built, and replaced in localeChanged when
   * the language switches.
   */
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  /**
   * Remembers the listener that setHelpButton attached to helpButton, so a later call can remove
   * it before attaching its replacement.
   */
  private ActionListener cshListener_menuitem = null;

  public DalraViaBar() {
    this.setName("DalraViaBar");
    connectButton.setName("ConnectButton");
    disconnectButton.setName("DisconnecButton");
    createObjectButton.setName("CreateButton");
    statisticButton.setName("StatisticsButton");
    autoIndexButton.setName("AutoIndexButton");
    refreshButton.setName("RefreshButton");
    settingButton.setName("SettingBuuton");
    queryButton.setName("QueryButton");
    // Lays the buttons out from the left with a 2 px horizontal gap and no vertical gap.
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    this.setFloatable(false);
    this.setBorder(BorderFactory.createEtchedBorder());

    connectButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/database_connect.gif"));
    connectButton.setToolTipText(res.getString("Connect_Database"));

    disconnectButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/disconnection.gif"));
    disconnectButton.setToolTipText(res.getString("Disconnect_Database"));
    statisticButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/update_statistics_24.gif"));
    statisticButton.setToolTipText(res.getString("Update_Statistics"));
    autoIndexButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/auto_index_24.gif"));
    autoIndexButton.setToolTipText(res.getString("Sync_Auto_Index"));
    createObjectButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/create_24.gif"));
    createObjectButton.setToolTipText(res.getString("Create_"));
    refreshButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/refresh24.gif"));
    refreshButton.setToolTipText(res.getString("Refresh"));
    settingButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/setting.gif"));
    settingButton.setToolTipText(res.getString("Preferences"));
    
    tdeButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/TDE.gif"));
    tdeButton.setToolTipText(res.getString("Manage_TDE"));
    
    helpButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/About24.gif"));
    helpButton.setToolTipText(res.getString("Help"));
    queryButton.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/query.gif"));
    queryButton.setToolTipText(res.getString("query"));

    // The separator goes in first and takes component index 0. Connect through query then occupy
    // indexes 1 to 8, tde sits at 9 and help at 10; addTDEButton depends on this order.
    this.addSeparator();
    this.add(connectButton);
    this.add(disconnectButton);
    this.add(createObjectButton);
    this.add(statisticButton);
    this.add(autoIndexButton);
    this.add(refreshButton);
    this.add(settingButton);
    this.add(queryButton);
    
    this.add(tdeButton);
    this.add(helpButton);
    
    // The string arguments are the names of the handler methods below, so renaming a handler means
    // changing its string here too.
    connectButton.addActionListener(new ReflectionAction(this, "connectButton_actionPerformed"));
    disconnectButton.addActionListener(new ReflectionAction(this, "disconnectButton_actionPerformed"));
    statisticButton.addActionListener(new ReflectionAction(this, "statisticButton_actionPerformed"));
    autoIndexButton.addActionListener(new ReflectionAction(this, "autoIndexButton_actionPerformed"));
    refreshButton.addActionListener(new ReflectionAction(this, "refreshButton_actionPerformed"));
    settingButton.addActionListener(new ReflectionAction(this, "settingButton_actionPerformed"));
    tdeButton.addActionListener(new ReflectionAction(this, "tdeButton_actionPerformed"));
    queryButton.addActionListener(new ReflectionAction(this, "queryButton_actionPerformed"));
    // The create button reacts on mouse press instead of through an action listener, and it hands
    // the MouseEvent on to the frame's handler.
    createObjectButton.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        createObjectButton_mouseReleased(e);
      }
    });
  }

  /**
   * Checks the authority from widest to narrowest, and the first test that holds wins. For
   * example, a resource-level user gets create enabled but statistics and auto index disabled. If
   * none of the three tests hold, the buttons keep their current state.
   */
  public void checkUserPrivilege(DbaAuthority authority) {
    if (authority.isAboveDba()) {
      this.createObjectButton.setEnabled(true);
      this.statisticButton.setEnabled(true);
      this.autoIndexButton.setEnabled(true);
    }
    else if (authority.isResource()) {
      this.createObjectButton.setEnabled(true);
      this.statisticButton.setEnabled(false);
      this.autoIndexButton.setEnabled(false);
    }
    else if (authority.isConnect()) {
      this.createObjectButton.setEnabled(false);
      this.statisticButton.setEnabled(false);
      this.autoIndexButton.setEnabled(false);
    }
  }

  public void createObjectButton_mouseReleased(MouseEvent e) {
    // Nothing happens while the button is in its selected state.
    if (createObjectButton.isSelected()) return;
    // Mouse listeners still fire on a disabled Swing button, so this check is what keeps a
    // disabled create button from acting.
    if (!createObjectButton.isEnabled()) return;
    DbFrame.frame.createObjectButton_mouseReleased(e);
  }

  public void refreshButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.Refresh_menuitem_actionPerformed(e);

  }

  public void statisticButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.Update_Statistics_MenuItem_actionPerformed(e);
  }

  public void autoIndexButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.Sync_Auto_Index_Menuitem_actionPerformed(e);
  }

  public void connectButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.Connect_MenuItem_actionPerformed(e);
  }

  public static void disconnectButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.Disconnect_MenuItem_actionPerformed(e);
  }

  /**
   * Settings and TDE go through the frame's menubar, while the other handlers call the frame
   * directly.
   */
  public void settingButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.menubar.Preferences_Menitem_actionPerformed(e);
  }
  
  public void tdeButton_actionPerformed(ActionEvent e) {
	  DbFrame.frame.menubar.TDE_Setting_Menuitem_actionPerformed(e);
  }

  public void queryButton_actionPerformed(ActionEvent e) {
    DbFrame.frame.createJsqlQuery_actionPerformed(e);
  }

  /**
   * Passing true disables these six buttons and passing false enables them. Connect, disconnect,
   * settings and help are left as they are.
   */
  public void freezeMenuitem(boolean freeze) {
    createObjectButton.setEnabled(freeze == false);
    statisticButton.setEnabled(freeze == false);
    autoIndexButton.setEnabled(freeze == false);
    refreshButton.setEnabled(freeze == false);
    queryButton.setEnabled(freeze == false);
    
    tdeButton.setEnabled(freeze == false);
  }

  /**
   * The first call only adds a listener. Later calls remove the stored listener before adding one
   * built from the frame's current mainHB, so only one help listener stays attached. With no help
   * broker the button is disabled and the old listener is left in place.
   */
  public void setHelpButton(boolean first) {
    if (DbFrame.frame.mainHB != null) {
      helpButton.setEnabled(true);
      if (first == true) {
        cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
        helpButton.addActionListener(cshListener_menuitem);
      }
      else {
        this.helpButton.removeActionListener(cshListener_menuitem);
        cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
        helpButton.addActionListener(cshListener_menuitem);
      }
    }
    else {
      helpButton.setEnabled(false);
    }
  }

  /**
   * Connect, settings and help are not touched here.
   */
  public void setToolBarButtonEnable(boolean enable) {
    this.createObjectButton.setEnabled(enable);
    this.statisticButton.setEnabled(enable);
    this.autoIndexButton.setEnabled(enable);
    this.refreshButton.setEnabled(enable);
    this.disconnectButton.setEnabled(enable);
    this.queryButton.setEnabled(enable);
    // Because of the &&, the root's connection is consulted only when enable is true. The TDE
    // button comes on only when the current root's database reports TDE.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    if(enable && root.getConnection().isDBTDE() ){
    this.tdeButton.setEnabled(enable);
    }else{
      this.tdeButton.setEnabled(false);
    }
  }

  /**
   * 切换语言
   */
  public void localeChanged(LocaleChangeEvent e) {
    // The bundle is fetched again so the tooltips below use the new locale; icons stay the same.
    res = DbFrame.frame.getResourceBundle();
    connectButton.setToolTipText(res.getString("Connect_Database"));
    disconnectButton.setToolTipText(res.getString("Disconnect_Database"));
    statisticButton.setToolTipText(res.getString("Update_Statistics"));
    autoIndexButton.setToolTipText(res.getString("Sync_Auto_Index"));
    createObjectButton.setToolTipText(res.getString("Create_"));
    refreshButton.setToolTipText(res.getString("Refresh"));
    settingButton.setToolTipText(res.getString("Preferences"));
    helpButton.setToolTipText(res.getString("Help"));
    queryButton.setToolTipText(res.getString("query"));
   
    tdeButton.setToolTipText(res.getString("Manage_TDE"));
  }

  /**
   * Remove TDE Button.
   */
  public void removeTDEButton() {
     // Takes the button off the toolbar without changing its enabled state; addTDEButton puts it
     // back.
     this.remove(tdeButton);
  }

  /**
   * Add TDE Button back at its position if it is not on the toolbar.
   */
  public void addTDEButton() {
      // Index 9 is the slot right after queryButton (separator at 0, eight buttons at 1 to 8),
      // which puts TDE back just before help. The contains check stops the button from being added
      // twice.
      if(!containsButton( this, this.tdeButton)) {
          this.add(tdeButton, 9);
      }
  }
 
  /**
   * 判断工具栏中中是否包含此按钮
   */
  private static boolean containsButton( JToolBar toolBar, JButton buttonToFind) {
      // Compares by identity because it looks for this exact button instance, scanning the
      // components in order and stopping at the first hit.
      boolean contains = false;
          for ( int i = 0; i < toolBar.getComponentCount (); i++)
          {
              Component component = toolBar.getComponent (i);
              if ( component == buttonToFind )
              {
                  contains = true;
                  break;
              }
          }
          return contains;
  }
  

}
