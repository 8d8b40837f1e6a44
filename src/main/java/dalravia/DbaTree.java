/*
 * Extends the application's tree component with three behaviours. The Delete key drops the table
 * behind a selected table node. Dark or bright rendering is chosen on construction and again on
 * every updateUI. Type-ahead search matches substrings instead of prefixes. In dark mode a
 * BasicTreeUI subclass draws the connecting lines in the hash color and gives each leaf a small
 * elbow mark where the expand control would be. The search scope follows the current selection,
 * and a remembered last search decides whether a sibling search may match the selected node
 * itself.
 */
package dalravia;

import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.DarkTreeArrowIcon;
import zenvedex.GuiUt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DbaTree extends zenvedex.comp.DbaTree {

  private static final long serialVersionUID = -4774351499468741339L;

  public DbaTree(DefaultTreeModel model) {

    super(model);
    // Only a TableTreeNode as the last selected node reacts to Delete. The drop request goes to
    // the connection held by that node's root, and every other node type ignores the key.
    this.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
          Object node = getLastSelectedPathComponent();
          if (node instanceof TableTreeNode) {
        	 RootTreeNode root = ((TableTreeNode)node).getRoot();
             root.getConnection().dropTable((TableTreeNode)node);
          }
        }
      }
    });

    setBackground(UIManager.getColor("Tree.background"));
    configureTreeUi();
  }

  @Override
  public void updateUI() {
    // super.updateUI installs the look and feel's default UI, which would replace the dark UI.
    // Running configureTreeUi afterwards reapplies the mode choice after each look-and-feel
    // change.
    super.updateUI();
    configureTreeUi();
  }

  private void configureTreeUi() {
    setShowsRootHandles(true);
    if (GuiUt.darkWindows) {// darkMode

      this.putClientProperty("JTree.lineStyle", "Angled");

      // These icons go into the shared UIManager defaults, so they affect any tree UI installed
      // afterwards. They are set before setUI so that the new DarkTreeUI picks them up when it
      // installs its defaults.
      UIManager.put("Tree.collapsedIcon", new DarkTreeArrowIcon(false));
      UIManager.put("Tree.expandedIcon", new DarkTreeArrowIcon(true));
      // The class check avoids reinstalling the UI on every updateUI when the dark UI is already
      // in place.
      if (getUI() == null || getUI().getClass() != DarkTreeUI.class) {
        setUI(new DarkTreeUI());
      }

    }
    else {// brightMode

      this.putClientProperty("JTree.lineStyle", "None");

      // Asks UIManager for a fresh UI for the current look and feel, and installs it only when its
      // class differs from the one in use.
      TreeUI treeUI = (TreeUI) UIManager.getUI(this);
      if (treeUI != null && (getUI() == null || getUI().getClass() != treeUI.getClass())) {
        setUI(treeUI);
      }
    }
  }

  /**
   * A basic tree UI with a left indent of 12 and a right indent of 10, drawing its legs and leaf
   * marks in the hash color.
   */
  private static class DarkTreeUI extends BasicTreeUI {
    @Override
    protected void installDefaults() {
      super.installDefaults();
      setLeftChildIndent(12);
      setRightChildIndent(10);
    }

    @Override
    protected Color getHashColor() {
      Color color = UIManager.getColor("Tree.hash");
      // Falls back to a fixed grey-blue when the look and feel defines no Tree.hash color.
      return color != null ? color : new Color(111, 122, 136);
    }

    @Override
    protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
        boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
      g.setColor(getHashColor());
      super.paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
    }

    @Override
    protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
      g.setColor(getHashColor());
      super.paintVerticalPartOfLeg(g, clipBounds, insets, path);
    }

    @Override
    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded,
        boolean hasBeenExpanded, boolean isLeaf) {
      super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
      // Draws an elbow on each leaf. For example, with bounds x=40, y=0, height 20 and a right
      // indent of 10, middleX is 31 and middleY is 10. That gives a line from x 27 to 34 at y 10,
      // plus a 4 px tick at x 27 rising from y 6 to 10.
      if (isLeaf && bounds != null) {
        Color oldColor = g.getColor();
        g.setColor(getHashColor());
        int middleX = bounds.x - getRightChildIndent() + 1;
        int middleY = bounds.y + bounds.height / 2;
        g.drawLine(middleX - 4, middleY, middleX + 3, middleY);
        g.drawLine(middleX - 4, middleY - 4, middleX - 4, middleY);
        g.setColor(oldColor);
      }
    }

    @Override
    protected void paintExpandControl(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
        boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
      // Non-leaf rows get the normal expand control. Leaf rows get the same elbow that paintRow
      // draws, at the same coordinates.
      if (!isLeaf) {
        super.paintExpandControl(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, false);
        return;
      }
      else {//折一个横线

        Color oldColor = g.getColor();
        g.setColor(getHashColor());
        int middleX = bounds.x - getRightChildIndent() + 1;
        int middleY = bounds.y + bounds.height / 2;
        g.drawLine(middleX - 4, middleY, middleX + 3, middleY);
        g.drawLine(middleX - 4, middleY - 4, middleX - 4, middleY);
        g.setColor(oldColor);
      }
    }
  }
  
  /**
   * Last prefix matched by the sibling search in getNextMatch.
   */
  private String lastSearch = "";

  /*
   * Case-insensitive substring search: children of a selected database node,
   * siblings of another selected node, otherwise all visible rows.
   */
  @Override
  public TreePath getNextMatch(String prefix, int startingRow, Position.Bias  bias) {
    // A null prefix or a starting row outside 0 to max-1 is rejected with
    // IllegalArgumentException. Both the prefix and each node's text are upper-cased, which makes
    // the comparison case-insensitive.
    int max = getRowCount();
    if (prefix == null) {
      throw new IllegalArgumentException();
    }
    if (startingRow < 0 || startingRow >= max) {
      throw new IllegalArgumentException();
    }
    prefix = prefix.toUpperCase();
    int increment = (bias == Position.Bias.Forward) ? 1 : -1;
    int row = startingRow;
    
    Object selectNode = this.getLastSelectedPathComponent();// 指针指在这个节点
    // With a database node selected, the search walks its direct children in order and returns the
    // first child whose text contains the prefix. It does not wrap, ignores the bias and returns
    // null when nothing matches. The text flags use startingRow, not the child's own row.
    if(selectNode instanceof DatabaseTreeNode) {
    	//查找表
      @SuppressWarnings("unchecked")
      Enumeration<DefaultMutableTreeNode> children =  (Enumeration) ((DatabaseTreeNode)selectNode).children();
      DefaultMutableTreeNode child = null;
      while(children.hasMoreElements()) {
            child = children.nextElement();
	    	String text =  convertValueToText(child, isRowSelected(row),  isExpanded(row), true, row,  false);
	    	   	
	    	if (text.toUpperCase().contains(prefix)) {
	    		return new TreePath(child.getPath()); 
	        }
      }
      return null;
    } else if(selectNode instanceof DBATreeNode) {
        //兄弟查找
      DefaultMutableTreeNode child = null;
      // a longer prefix of the last match may still match the selected node
      if(prefix.contains(lastSearch) && prefix.compareTo(lastSearch) > 0 ) {
          child = (DBATreeNode)selectNode;
      } else {
          child = ((DBATreeNode)selectNode).getNextSibling();
      }
      
      boolean startover = false;
      // The first pass runs to the end of the sibling list. On hitting null it wraps to the
      // parent's first child and continues until it comes back round to the selected node.
      // lastSearch changes only when a match is found.
      while( (! startover) || (startover && child != selectNode) ) {
    	  if(!startover && child == null) {//已经找到底 从头查起
              startover = true;// 从头再查一次
              child = (DefaultMutableTreeNode) ((DBATreeNode)selectNode).getParent().getChildAt(0);
              if (child == selectNode) {
                  break;
              }
          }
          
          String text =  convertValueToText(child, isRowSelected(row), 
                  isExpanded(row), true, row, false);
          if (text.toUpperCase().contains(prefix)) {
              lastSearch = prefix;
              return new TreePath(child.getPath()); 
          }
          child = ((DBATreeNode)child).getNextSibling();
      }
      return null;
    } else { 
    	// Steps from startingRow by increment and wraps with a modulo that stays non-negative. For
    	// example, with max 5, row 0 and increment -1, the next row is (0 - 1 + 5) % 5 = 4. It
    	// stops after each row has been checked once.
    	do {
	        TreePath path = getPathForRow(row);
	
	        // Convert Path to String.
	        String text = convertValueToText(path.getLastPathComponent(),
	                                         isRowSelected(row),
	                                         isExpanded(row), true, row,
	                                         false);
	
	        if (text.toUpperCase().contains(prefix)) {
	            return path;
	        }
	        row = (row + increment + max) % max;
	    } while (row != startingRow);
    	
    }
    return null;
}

}
