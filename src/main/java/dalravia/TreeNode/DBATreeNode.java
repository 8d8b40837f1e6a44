/*
 * Provides the shared base for every node in the database object tree. Each subclass builds its
 * own view in displayObject, and this class caches that view in _displayPanel and puts it into the
 * frame's content tabs. Before the cache is reused, it is checked against the tabs, and it is
 * rebuilt if its tab has since been removed. Helpers create a pane by reflection from a class
 * name, strip a pane that has only one tab, and find the RootTreeNode ancestor that holds the
 * database connection.
 */
package dalravia.TreeNode;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;

import zenvedex.locale.LocaleChangeListener;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class DBATreeNode extends DefaultMutableTreeNode implements LocaleChangeListener
{
    protected boolean loaded = false;
    /**
     * Holds the component currently shown for this node. It is either the pane from displayObject
     * or, when that pane has exactly one tab, that tab's content.
     */
    public Component _displayPanel = null;
    private boolean isFreeze = false;

    public abstract String getHelpID();

    public abstract String toString();

    public abstract void displayMenu(MouseEvent e);

    public abstract ImageIcon getImageIcon();

    /**
     * Called only when there is no usable cached panel. display casts the result to DbaTabbedPane,
     * and a null return leaves nothing cached.
     */
    protected abstract DbaTabbedPane displayObject();

    public abstract void refresh();

    /**
     * Nodes that do not override this are never matched by a search.
     */
    public boolean isFound(String module, String owner, String name)
    {
	return false;
    }

    public void display()
    {
	display(false);
    }

    /**
     * Lets the pane release its resources first, then takes it out of the frame and drops the
     * cache, so the next display call builds a fresh view.
     */
    public void clean()
    {
        if (_displayPanel instanceof DbaTabbedPane)
	    ((DbaTabbedPane)_displayPanel).clean();
        if (_displayPanel != null)
 	    DbFrame.frame.getContentPanel().remove(_displayPanel);
        _displayPanel = null;
    }

    public void display(boolean forceRemove)
    {
	int pos = -1;

	// A forced rebuild records the old tab index in pos so the new panel can take the same slot.
	// If the old panel was never in the tabs, indexOfComponent gives -1 and pos stays -1.
	if (forceRemove) {
            if (_displayPanel instanceof DbaTabbedPane)
		((DbaTabbedPane)_displayPanel).clean();
            if (_displayPanel != null) {
		pos = DbFrame.frame.getContentPanel().indexOfComponent(_displayPanel);        	
		DbFrame.frame.getContentPanel().remove(_displayPanel);
            }
            _displayPanel = null;
	}

	// The cached panel may belong to a tab the user has already closed. If it is no longer among
	// the content tabs, it is discarded so that a new one is built.
	if (_displayPanel != null) {
  	    JTabbedPane rightTabs = DbFrame.frame.getContentPanel();
            int idx = rightTabs.indexOfComponent(_displayPanel);
            if (idx < 0)
		_displayPanel  = null;
	}

	if (_displayPanel == null) {
            _displayPanel = displayObject();
            //  checkd if we need to unwrap single tab and return a panel in the tab
            _displayPanel = unwrapSingleTab((DbaTabbedPane)_displayPanel);
        }	
	
	// pos is -1 except after a forced rebuild that found the old tab.
	DbFrame.frame.setContentPanel(toString(), this, _displayPanel, pos);  
    }
    
    /**
     *  this method checked if the tabbedPane contains only one tab
     *  then the content of the first tab will be the return panel
     *  otherwise, return the tabbedpane
     */
    static public Component unwrapSingleTab(JTabbedPane tabs)
    {
        // Returns null for a null pane, the content of tab 0 when there is exactly one tab, and
        // the pane itself when it has zero tabs or two or more.
        if(tabs == null)
            return null;

        Component c = tabs;
        
        if(tabs.getTabCount()==1){
            c = tabs.getComponentAt(0);
        }            
        
        return c;
    }
    
    public Component getDisplayPanel()
    {
    	return _displayPanel;
    }

    public final void setFreeze(boolean isFreeze)
    {
       this.isFreeze = isFreeze;
    }

    public final boolean isFreeze()
    {
       return isFreeze;
    }

    /**
     * Needs classname to name a class with a public constructor that takes a single DBATreeNode.
     * It returns null if that constructor is missing, if construction throws, or if the object is
     * not a DbaTabbedPane, and it prints the cause in each case.
     */
    public DbaTabbedPane createTabbedPane(String classname)
    {
        try{
            Class<?> clazz = Class.forName(classname);
            Class<?> arg[]=new Class<?>[]{DBATreeNode.class};
            Constructor<?> ctor = clazz.getConstructor(arg);
            Object obj = ctor.newInstance(new Object[]{this});
            if( !(obj instanceof DbaTabbedPane) ){
                System.out.println("something wrong: not a DbaTabbedPane");
                return null;
            }
            DbaTabbedPane tp = (DbaTabbedPane) obj;
            return tp;
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
            return null;
        }

    }

    //need to override when the node which does not need load child
    public boolean isLoaded()
    {
        return loaded;
    }
    
    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }
    
    //get the rootnode
    public RootTreeNode getRoot(){
        if(this instanceof RootTreeNode)
            return (RootTreeNode) this;
        
        DBATreeNode parent = (DBATreeNode)this.getParent();
        if(parent!=null){
            if(parent instanceof RootTreeNode)
                return (RootTreeNode) parent;
            return parent.getRoot();
        }
        
        return null;
    }
    
    /**
     * Returns null when the node has no RootTreeNode ancestor, such as a node that has been
     * detached from the tree.
     */
    public DatabaseConnection getConnection(){
        RootTreeNode root = getRoot();
        if(root!=null)
            return root.getConnection();
        
        return null;
    }
    
    // display the dbatabbedpane in the first tabbedpane.
    public void displayInPrimary()
    {
	Component panel = getDisplayPanel();
        // When the frame reports the current panel as already shown, nothing is rebuilt or moved.
        if(DbFrame.frame.showExistingContent(panel))
            return;

        if(_displayPanel != null) {
            JTabbedPane rightTabs = DbFrame.frame.getContentPanel();
            int idx = rightTabs.indexOfComponent(_displayPanel);
            if (idx < 0)
		_displayPanel  = null;
	}

	if(_displayPanel == null) {
           _displayPanel =  displayObject();
            _displayPanel = unwrapSingleTab((DbaTabbedPane) _displayPanel);
        }	

       // Unlike display, this hands the panel to setMainContentPanel and not to setContentPanel.
       DbFrame.frame.setMainContentPanel(toString(), this, _displayPanel);
    }
    
    public void displayInNewTab()
    {
	Component panel = getDisplayPanel();
	if(DbFrame.frame.showExistingContent(panel))
            return;
        
	if(_displayPanel != null) {
            JTabbedPane rightTabs = DbFrame.frame.getContentPanel();
            int idx = rightTabs.indexOfComponent(_displayPanel);
            if (idx < 0)
		_displayPanel  = null;
	}
	
	if(_displayPanel == null) {
            _displayPanel =  displayObject();
            _displayPanel = unwrapSingleTab((DbaTabbedPane) _displayPanel);
        }	
        // An index of -1 lets the frame choose where the tab goes, because no earlier slot is
        // reused here.
        DbFrame.frame.setContentPanel(toString(), this, _displayPanel, -1);
    }

}
