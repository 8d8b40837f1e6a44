package dalravia.TreeNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws each node of the database tree with the icon that the node gives; a frozen node is drawn
 * disabled.
 */
public class DBATreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = -2931573406215781930L;

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The superclass sets text, default icons and the enabled state from the tree, so a node
        // disabled for freezing does not stay disabled for the next node.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof DBATreeNode) {
            DBATreeNode node = (DBATreeNode) value;
            ImageIcon icon = node.getImageIcon();
            if (icon != null) {
                setIcon(icon);
                // With the same image as disabled icon, a frozen node keeps its full-colour icon
                // and only its text is greyed.
                setDisabledIcon(icon);
            }
            if (node.isFreeze())
                setEnabled(false);
        }
        return this;
    }
}
