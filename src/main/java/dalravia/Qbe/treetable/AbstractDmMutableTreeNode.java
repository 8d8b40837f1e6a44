package dalravia.Qbe.treetable;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the query builder's tree table: each node gives the icon and the text that the tree
 * column shows for it.
 */
public abstract class AbstractDmMutableTreeNode extends DefaultMutableTreeNode {

  public abstract ImageIcon getImageIcon();

  /**
   * The tree of QbeTreeTable shows this text instead of the node's toString.
   */
  public abstract String getText();
}
