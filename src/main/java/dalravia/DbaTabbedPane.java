package dalravia;

import com.syscom.dm.dba.sca.DbaAuthority;

import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.DbaPanel;

import java.awt.Component;

import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabs of the panels that one tree node shows, with the node and its connection at hand. The
 * frame's own tabs on the right are one too.
 */
public class DbaTabbedPane extends JTabbedPane
{
    private static final long serialVersionUID = 4160938120624151349L;

    public DBATreeNode _treeNode = null;
    public DatabaseConnection _conn = null;
    /**
     * Set by the panels that ask for the user's authority over their object.
     */
    protected DbaAuthority authority = null;

    public DbaTabbedPane()
    {
        // Registered here so that the node constructor, which calls this(), gets it too.
        this.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                this_stateChanged(e);
            }
        });
    }

    public DbaTabbedPane(DBATreeNode treeNode)
    {
        this();
        _treeNode = treeNode;
        // The node must not be null; its connection is read once, here.
        _conn = treeNode.getConnection();
    }

    /**
     * The help items follow the topic of the selected tab.
     */
    public void this_stateChanged(ChangeEvent e)
    {
        int index = getSelectedIndex();
        // No tab is selected (-1) while the pane is empty, and before the frame exists there is
        // nothing to update.
        if (index < 0 || index >= getComponentCount() || DbFrame.frame == null) return;
        Component panel = getComponentAt(index);
        if (panel instanceof DbaPanel) {
            String helpid = ((DbaPanel) panel).getHelpIDString();
            DbFrame.frame.setHelpMenuitem(helpid);
            CSH.setHelpIDString(this, helpid);
        }
    }

    /**
     * Pins the panel to one tab while its data is edited: the tabs, the tree and the database
     * menus stay where they are until releaseTabbedPanel.
     */
    public void fixTabbedPanelAt(int index)
    {
        // Selecting first matters: the lock holds whichever tab is selected at that moment.
        setSelectedIndex(index);
        Tabs.lockToSelectedTab(this);
        // DbFrame.frame must be set here; unlike the change listener, this does not check it.
        DbFrame.frame.freezeFrame(true, _conn);
    }

    /**
     * Ends fixTabbedPanelAt; harmless when the panel was not pinned.
     */
    public void releaseTabbedPanel()
    {
        Tabs.unlockTabs(this);
        DbFrame.frame.freezeFrame(false, _conn);
    }

    /**
     * Called before the panel leaves the frame; panels that hold open results or timers release
     * them here.
     */
    public void clean()
    {
    }
}
