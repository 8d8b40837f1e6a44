/*
 * Paints each tree node as a panel holding one label, with a view or table icon for TableInfo
 * values and a column icon for every other value. Colours come from look-and-feel keys, with fixed
 * fallbacks when a key is unset.
 */
package dalravia.Qbe.treetable;

import dalravia.Qbe.TableInfo;

import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Custom renderer for tree with background color and icons.
 */
public class QbeTreeRenderer extends JPanel implements TreeCellRenderer {
    /**
     * The one label is reused for every node, and each render call overwrites its text, icon and
     * colours, so nothing carries over from the previously painted row.
     */
    private final JLabel label = new JLabel();

    private static final String TABLE_ICON = "/jdbaimages/qbe/table.gif";
    private static final String VIEW_ICON = "/jdbaimages/qbe/view.gif";
    private static final String COL_ICON = "/jdbaimages/qbe/column.gif";

    public QbeTreeRenderer() {
        super(new BorderLayout());
        // Both the panel and the label are opaque so the computed background fills the whole cell
        // instead of letting the tree show through.
        setOpaque(true);
        label.setOpaque(true);
        label.setVerticalAlignment(SwingConstants.CENTER);
        add(label, BorderLayout.CENTER);
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean isSelected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Asking the tree for the text keeps the label consistent with what the tree itself would
        // display for this value.
        String text = tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
        label.setText(text);

        // Set icon based on node type
        Icon icon = null;
        // Any value that is not a TableInfo, null included, falls through to the column icon.
        if (value instanceof TableInfo) {
            TableInfo tableInfo = (TableInfo) value;
            if (tableInfo.isView()) {
                icon = DBAImageResource.getResource(getClass(), VIEW_ICON);
            } else {
                icon = DBAImageResource.getResource(getClass(), TABLE_ICON);
            }
        } else {
            // Column/field node
            icon = DBAImageResource.getResource(getClass(), COL_ICON);
        }
        label.setIcon(icon);

        // Dark theme colors
        Color bg = isSelected ? getColor("Tree.selectionBackground", new Color(38, 79, 120)) : getColor("Tree.textBackground", getColor("Tree.background", new Color(30, 30, 30)));
        Color fg = isSelected ? getColor("Tree.selectionForeground", Color.WHITE) : getColor("Tree.textForeground", getColor("Tree.foreground", new Color(230, 230, 230)));

        // Unselected cells try Tree.textBackground, then Tree.background, then RGB(30,30,30), and
        // selected cells use Tree.selectionBackground or RGB(38,79,120). The panel and the label
        // get the same colour, so no differently shaded strip shows around the label.
        setBackground(bg);
        label.setBackground(bg);
        label.setForeground(fg);
        return this;
    }

    /**
     * Returns the UIManager colour for the key, or the fallback when the key is unset. Nesting
     * calls chains several keys before the fixed colour.
     */
    private Color getColor(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return (c != null) ? c : fallback;
    }
}
