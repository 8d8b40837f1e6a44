package dalravia;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.Preferences.PreferencesXml;
import dalravia.Tablespace.GetRatioDlg;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.privilege.UserPrivilege;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.tree.TreePath;

import queryAnalyzer.QueryFrame;

/**
 * Main frame of the administration tool: the menu bar, the toolbar, the tree of the connected
 * databases on the left, the tabs of the panels of the selected nodes on the right and a status
 * line. The one frame is reached everywhere through the static field frame.
 */
public class DbFrame extends JFrame implements LocaleChangeListener
{
    private static final long serialVersionUID = -1587362279470925371L;

    /**
     * Set first in the constructor: the menu bar, the toolbar and the tree read it while they are
     * built.
     */
    public static DbFrame frame = null;
    public static HelpResourceBundle helpres = null;
    /**
     * Read once when the class loads.
     */
    public static boolean isWindows = GuiUt.isWindows();

    public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());
    public PreferencesXml px = null;
    public DbaMenuBar menubar = null;
    public DalraViaBar toolbar = null;
    public DbaTreePane treePanel = null;
    public HelpSet mainHS = null;
    public DefaultHelpBroker mainHB = null;
    /**
     * Whether the last login succeeded; LoginDlg and DatabaseConnection set it.
     */
    public boolean isConnect = false;
    public boolean isLocalHost = true;
    /**
     * The connection whose root is being put in the tree, while no root of it can be selected.
     */
    public DatabaseConnection connecting = null;

    private String helpsetName = "JDBA.hs";
    private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private DbaTabbedPane contentPanel = new DbaTabbedPane();
    private JLabel statusLabel = new JLabel("  ");
    /**
     * The node whose panel a single click showed; the next single click shows its node in this
     * panel's tab, while a double click opens a tab of its own.
     */
    private DBATreeNode primaryNode = null;
    private Point centerLocation = null;
    private Tabs.TabPopupProvider tabPopup = Tabs.simplePopupProvider(Tabs.closableAll());

    public DbFrame()
    {
        frame = this;
        px = PreferencesXml.getPreferencesXml();
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("DbFrame");
        this.setTitle(res.getString("JDBA_Tool"));
        this.setIconImage(DBAImageResource.getResource(getClass(), "/jdbaimages/logo32.gif").getImage());
        // Closing the window goes through exitApplication, which saves the preferences before
        // ending the program.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitApplication();
            }
        });

        // The help set is loaded first, so mainHB is known when the help items are set below.
        initHelpSet();
        // The no-flicker defaults must be in place before updateUI, so the tabbed pane, created
        // with the old defaults, picks them up.
        Tabs.applyNoFlickerUIDefaults();
        contentPanel.updateUI();
        contentPanel.setName("ContentTabbedPane");
        contentPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        menubar = new DbaMenuBar();
        toolbar = new DalraViaBar();
        treePanel = new DbaTreePane();
        this.setJMenuBar(menubar);

        splitPane.setLeftComponent(treePanel);
        splitPane.setRightComponent(contentPanel);
        // The divider position and frame size come from the saved preferences.
        splitPane.setDividerLocation(px.getDividerLocation());
        splitPane.setDividerSize(5);

        statusLabel.setName("StatusLabel");
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        statusPanel.add(statusLabel, BorderLayout.CENTER);

        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(toolbar, BorderLayout.NORTH);
        contentPane.add(splitPane, BorderLayout.CENTER);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        this.setSize(new Dimension(px.getFrameWidth(), px.getFrameHeight()));

        menubar.setHelpButton(true);
        toolbar.setHelpButton(true);
        setHelpMenuitem("home");
        // Nothing is connected yet: the database menus and buttons wait for the first login.
        menubar.freezeMenuitem(true);
        toolbar.freezeMenuitem(true);

        LocaleManager.getLocaleManager().addLocaleChangeListener(this);
        LocaleManager.getLocaleManager().addLocaleChangeListener(menubar);
        LocaleManager.getLocaleManager().addLocaleChangeListener(toolbar);
    }

    // Any failure leaves mainHS and mainHB null, and every help item is then disabled.
    private void initHelpSet()
    {
        // Both are cleared first, so a reload after a locale change keeps no old help set when the
        // new one fails.
        mainHS = null;
        mainHB = null;
        try {
            helpres = new HelpResourceBundle("jdbaproperties.help");
            ClassLoader cl = DbFrame.class.getClassLoader();
            URL url = HelpSet.findHelpSet(cl, helpsetName);
            mainHS = new HelpSet(cl, url);
            mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
            // The help key on the root pane opens the home topic.
            mainHB.enableHelpKey(getRootPane(), getValidHelpID(helpres.getString("home")), null);
        }
        catch (Exception ex) {
            mainHS = null;
            mainHB = null;
            System.out.println("Help Set " + helpsetName + " not found");
        }
    }

    public static boolean isWindows()
    {
        return isWindows;
    }

    public DBAResourceBundle getResourceBundle()
    {
        return res;
    }

    public void setStatusDisc(String s)
    {
        statusLabel.setText(s);
    }

    public void setDefaultCenterLocation(Point p)
    {
        centerLocation = p;
    }

    public Point getDefaultCenterLocation()
    {
        return centerLocation;
    }

    public int getDividerLocation()
    {
        return splitPane.getDividerLocation();
    }

    /**
     * the tabs of the panels on the right
     */
    public DbaTabbedPane getContentPanel()
    {
        return contentPanel;
    }

    /**
     * Shows the panel of a node in a tab of its own, at pos when pos is a tab index, else at the
     * end.
     */
    public void setContentPanel(String title, DBATreeNode node, Component panel, int pos)
    {
        // node must not be null once panel is given, since its connection is read below.
        if (panel == null) return;
        // A node opened in a new tab keeps that tab: the next single click takes another.
        if (node == primaryNode && pos < 0)
            primaryNode = null;
        Tabs.addOrFocusTabSafe(contentPanel, title, panel, Tabs.DEFAULT_TAB_WIDTH, tabPopup, pos,
                node.getConnection());
    }

    /**
     * Shows the panel of a node in the primary tab, in place of the panel shown there before.
     */
    public void setMainContentPanel(String title, DBATreeNode node, Component panel)
    {
        if (panel == null) return;
        int pos = -1;
        // The primary tab is reused only when it shows another node's panel that is still in a
        // tab. Otherwise pos stays -1.
        if (primaryNode != null && primaryNode != node && primaryNode.getDisplayPanel() != null) {
            pos = contentPanel.indexOfComponent(primaryNode.getDisplayPanel());
            // The node's panel leaves its tab, cleaned; the node builds a new one when shown again.
            if (pos >= 0)
                primaryNode.clean();
        }
        setContentPanel(title, node, panel, pos);
        // This is set after setContentPanel, which clears primaryNode when the same node comes
        // with pos -1.
        primaryNode = node;
    }

    /**
     * Brings the panel to front when it is in a tab already.
     */
    public boolean showExistingContent(Component panel)
    {
        if (panel == null) return false;
        int idx = contentPanel.indexOfComponent(panel);
        if (idx < 0) return false;
        contentPanel.setSelectedIndex(idx);
        return true;
    }

    /**
     * The help menu item and help button show the topic of the selected panel.
     */
    public void setHelpMenuitem(String helpid)
    {
        if (mainHB == null) return;
        helpid = getValidHelpID(helpid);
        CSH.setHelpIDString(menubar.Help_Menuitem, helpid);
        CSH.setHelpIDString(menubar.Help_Popup_Menuitem, helpid);
        CSH.setHelpIDString(toolbar.helpButton, helpid);
    }

    public void setHelpID(Component comp, String id)
    {
        // Without a help broker or help IDs no topic is set.
        if (mainHB == null || helpres == null) return;
        // A node without a topic (the Databases node) shows the home page.
        String helpid = getValidHelpID(id == null ? null : helpres.getString(id));
        CSH.setHelpIDString(comp, helpid);
        setHelpMenuitem(helpid);
    }

    public void enableDialogHelp(Component comp, JButton button, String id, HelpSet hs)
    {
        GuiUt.enableDialogHelp(mainHB, mainHS, helpres, comp, button, id, hs);
    }

    /**
     * A topic that the help set does not hold shows the help's home page.
     */
    private String getValidHelpID(String helpid)
    {
        return GuiUt.getValidHelpID(mainHS, helpid);
    }

    /**
     * Shows the login dialog until a connection is made or the user cancels; after a failed
     * login, whose message the connection has shown, the dialog comes again.
     */
    public void Connect_MenuItem_actionPerformed(ActionEvent e)
    {
        while (true) {
            LoginDlg dlg = new LoginDlg(this);
            GuiUt.setCenterLocation(this, dlg);
            dlg.setVisible(true);
            DatabaseConnection conn = dlg.getConnection();
            dlg.dispose();
            // isConnect is set by the login. Both it and a live connection are needed before the
            // tree gets a root.
            if (isConnect && conn != null && conn.isConnected) {
                addConnection(conn, dlg.getDbname(), dlg.getUser());
                return;
            }
            // After a failed login, isConnect again tells whether any database is still connected.
            isConnect = !treePanel.isEmpty();
            // A null connection means the user cancelled, which ends the loop.
            if (conn == null) return;
        }
    }

    /**
     * Connects without the login dialog, as "jdba -d DB -u USER -p PASS" asks.
     */
    public void autoConnect(String dbname, String usrname, String password)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DatabaseConnection conn = new DatabaseConnection(dbname, usrname, password, this);
        // A user without privilege is disconnected here, so nothing reaches the tree.
        isConnect = initPrivilege(conn, usrname, this);
        setCursor(Cursor.getDefaultCursor());
        if (!isConnect) return;
        isLocalHost = LoginDlg.isLocalHost(dbname);
        // The name goes into the tree in the case used for the catalog lookup. An empty name is
        // left as is.
        if (usrname.length() > 0 && conn.isIDCAP()) usrname = usrname.toUpperCase();
        addConnection(conn, dbname, usrname);
    }

    /**
     * Reads the privilege of the connected user. The user must be in the catalog's list of
     * authorized users; else the connection is closed and false returned.
     */
    public boolean initPrivilege(DatabaseConnection conn, String user, Component parent)
    {
        if (conn == null || !conn.isConnected) return false;
        Connection dbconn = conn.getDbConnection();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = dbconn.prepareStatement(
                    "select DBA, RESOURCE from SYSTEM.SYSAUTHUSER where USER_NAME = ?");
            // When the connection reports IDCAP, the name is looked up in upper case.
            pstmt.setString(1, conn.isIDCAP() ? user.toUpperCase() : user);
            rs = pstmt.executeQuery();
            if (!rs.next()) {
                GuiUt.showErrorDlg(parent, res.getString("No_privilege_to_connect"), null);
                conn.disconnect();
                return false;
            }
            int dba = rs.getInt(1);
            int resource = rs.getInt(2);
            // The SYSADM test ignores case. DBA=1, RESOURCE=0 for another user gives false, false,
            // true, false.
            conn.userPrivilege = new UserPrivilege(user.equalsIgnoreCase("SYSADM"), dba == 2,
                    dba >= 1, resource >= 1);
            return true;
        }
        catch (SQLException sqle) {
            GuiUt.showSQLException(parent, null, sqle);
            conn.disconnect();
            return false;
        }
        finally {
            // Close failures are ignored so they cannot replace the result already returned.
            try {
                if (rs != null) rs.close();
                if (pstmt != null) pstmt.close();
            }
            catch (SQLException ignore) {
            }
        }
    }

    /**
     * Puts a new connection in the tree and enables the menus and buttons that the user's
     * authority allows.
     */
    private void addConnection(DatabaseConnection conn, String dbname, String user)
    {
        // The new root reads its user's authority while it is built, before the tree can select
        // it: until then the authority is that of this connection.
        connecting = conn;
        // The old root is deselected, so it cannot be the current root while the new one is built.
        treePanel.tree.clearSelection();
        treePanel.initDatabaseTree(conn, dbname, user);
        connecting = null;
        menubar.freezeMenuitem(false);
        toolbar.freezeMenuitem(false);
        enableDatabaseMenus(conn);
        // The TDE items follow the connection added last: added for a TDE database, removed
        // otherwise.
        if (conn.isDBTDE()) {
            menubar.addTDEMenuitem();
            toolbar.addTDEButton();
        }
        else {
            menubar.removeTDEMenuitem();
            toolbar.removeTDEButton();
        }
        toolbar.revalidate();
        toolbar.repaint();
        setStatusDisc(res.getString("Database_connected"));
    }

    private void enableDatabaseMenus(DatabaseConnection conn)
    {
        DbaAuthority authority = DbaAuthorityFactory.create(null);
        // Everything is enabled first and then narrowed by the authority. The reverse order would
        // leave every item on.
        menubar.setDatabaseMenuitemEnable(true);
        toolbar.setToolBarButtonEnable(true);
        menubar.checkUserPrivilege(conn, authority);
        toolbar.checkUserPrivilege(authority);
    }

    /**
     * While a panel is edited, the tree, the tabs and the database menus are frozen; unfreezing
     * gives the menus back as the user's authority allows.
     */
    void freezeFrame(boolean freeze, DatabaseConnection conn)
    {
        treePanel.freezeTreeSelection(freeze);
        menubar.freezeMenuitem(freeze);
        toolbar.freezeMenuitem(freeze);
        if (freeze) {
            Tabs.lockToSelectedTab(contentPanel);
        }
        else {
            Tabs.unlockTabs(contentPanel);
            // The menus are checked against the authority again after unfreezing.
            enableDatabaseMenus(conn);
        }
    }

    public void Disconnect_MenuItem_actionPerformed(ActionEvent e)
    {
        RootTreeNode root = treePanel.chooseDatabase(this);
        if (root == null) return;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The menus of a connection are turned off while its root is still the current one.
        if (treePanel.getConnectedDatabases().size() == 1) {
            treePanel.tree.setSelectionPath(new TreePath(root.getPath()));
            menubar.setDatabaseMenuitemEnable(false);
            toolbar.setToolBarButtonEnable(false);
        }
        try {
            // Preferences are saved for this connection before it is removed and closed. A failure
            // here does not stop the disconnect.
            px.save(root.getConnection());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        treePanel.removeDatabase(root);
        // The root leaves the tree before its connection is closed.
        root.getConnection().disconnect();
        isConnect = !treePanel.isEmpty();
        if (!isConnect) {
            // With no database left, the tabs go. primaryNode is cleared because its panel went
            // with them.
            primaryNode = null;
            contentPanel.removeAll();
            toolbar.freezeMenuitem(true);
        }
        setCursor(Cursor.getDefaultCursor());
        setStatusDisc(res.getString("Database_disconnected"));
    }

    public void Refresh_menuitem_actionPerformed(ActionEvent e)
    {
        DBATreeNode node = treePanel.getLastSelectedTreeNode();
        // A node with no root is no longer in the tree.
        if (node == null || node.getRoot() == null) return;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        treePanel.refreshTree();
        // The node's own panel is rebuilt too, unless the refresh took the node out of the tree.
        if (node.getRoot() != null && node.getDisplayPanel() != null)
            node.display(true);
        setCursor(Cursor.getDefaultCursor());
        setStatusDisc(res.getString("Refreshed"));
    }

    public void Update_Statistics_MenuItem_actionPerformed(ActionEvent e)
    {
        RootTreeNode root = treePanel.getCurrentRoot();
        if (root == null) return;
        setStatusDisc(res.getString("Update_Statistics_"));
        GetRatioDlg ratiodlg = null;
        if (isWindows)
            ratiodlg = new GetRatioDlg(this);
        else
            ratiodlg = new GetRatioDlg(this, "", true);
        ratiodlg.setTitle(res.getString("Sample_Ratio"));
        GuiUt.setCenterLocation(this, ratiodlg);
        ratiodlg.setVisible(true);
        if (ratiodlg.getResult() != JOptionPane.OK_OPTION) {
            ratiodlg.dispose();
            setStatusDisc("  ");
            return;
        }
        String ratiostr = ratiodlg.getRatio();
        ratiodlg.dispose();
        String query = "UPDATE STATISTICS";
        // The ratio is used as typed: "50" gives "UPDATE STATISTICS SAMPLE = 50". An empty or null
        // ratio gives the plain statement.
        if (ratiostr != null && ratiostr.length() > 0)
            query += " SAMPLE = " + ratiostr;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean result = root.getConnection().executeSQL(query);
        setCursor(Cursor.getDefaultCursor());
        if (result) {
            GuiUt.showInformationDlg(this, res.getString("Updated_statistics"));
            setStatusDisc(res.getString("Updated_statistics"));
        }
        else {
            setStatusDisc("  ");
        }
    }

    public void Sync_Auto_Index_Menuitem_actionPerformed(ActionEvent e)
    {
        RootTreeNode root = treePanel.getCurrentRoot();
        if (root == null) return;
        setStatusDisc(res.getString("Sync_Auto_Index_"));
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean result = root.getConnection().executeSQL("SYNC AUTO INDEX");
        setCursor(Cursor.getDefaultCursor());
        if (result) {
            GuiUt.showInformationDlg(this, res.getString("Auto_index_synchronized"));
            setStatusDisc(res.getString("Auto_index_synchronized"));
        }
        else {
            setStatusDisc("  ");
        }
    }

    public void createObjectButton_mouseReleased(MouseEvent e)
    {
        // A node must be selected for Create Object.
        if (treePanel.getLastSelectedTreeNode() == null) return;
        menubar.Create_Object_Menuitem_actionPerformed(null);
    }

    /**
     * Opens the SQL editor of a connected database in a tab, or brings it to front.
     */
    public void createJsqlQuery_actionPerformed(ActionEvent e)
    {
        RootTreeNode root = treePanel.chooseDatabase(this);
        if (root == null) return;
        // The SQL editor is built once per root and reused after that.
        if (root.jsqlFrame == null)
            root.jsqlFrame = new QueryFrame(root.getConnection(), px);
        // pos -1 opens the editor in a tab of its own.
        setContentPanel(res.getString("query") + " (" + root.getConnection().dbname + ")", root,
                root.jsqlFrame, -1);
    }

    /**
     * Saves the preferences, closes every connection and ends the program.
     */
    public void exitApplication()
    {
        try {
            RootTreeNode root = treePanel.getCurrentRoot();
            // With no current root, the preferences are saved with a null connection.
            px.save(root != null ? root.getConnection() : null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        treePanel.removeTree();
        this.setVisible(false);
        this.dispose();
        // This ends the program even while other windows are open.
        System.exit(0);
    }

    public void localeChanged(LocaleChangeEvent e)
    {
        // A null event means the current locale.
        if (e == null)
            res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes",
                    LocaleManager.getLocale());
        else
            res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes",
                    e.getLocale());
        this.setTitle(res.getString("JDBA_Tool"));
        // The help set is loaded again for the new locale, which resets mainHS and mainHB.
        initHelpSet();
        menubar.setHelpButton(false);
        toolbar.setHelpButton(false);
    }
}
