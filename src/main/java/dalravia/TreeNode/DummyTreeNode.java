/*
 * Provides an inert node with optional fixed text: it has no icon, no help ID, no menu and no
 * view, and refresh and locale changes do nothing. Other shown code uses it as the only child to
 * mark a category as not yet loaded.
 */
package dalravia.TreeNode;

import dalravia.DbaTabbedPane;

import zenvedex.locale.LocaleChangeEvent;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class DummyTreeNode extends DBATreeNode
{

    /**
     * Stays null when the no-argument constructor is used, so toString then returns null.
     */
    private String _str = null;
    
    public DummyTreeNode( String str)
    {
        super();
        _str = str;
    }

    public DummyTreeNode(){
        super();
    }
    
    public String getHelpID(){
        return null;
    }
    
    public String toString(){
        return _str;
    }
    public void displayMenu(MouseEvent e){};
    public ImageIcon getImageIcon() { return null; };
    public void localeChanged(LocaleChangeEvent e) { };
    public void refresh() {return; }
    public DbaTabbedPane  displayObject(){ return null; };    
}
