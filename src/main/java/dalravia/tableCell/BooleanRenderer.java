/*
 * Renders a Boolean table cell as a centred check box that is checked only for a non-null true
 * value and enabled only when the model reports the cell editable. Colours follow the table's
 * selection or normal colours.
 */
package dalravia.tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanRenderer extends JCheckBox implements TableCellRenderer
{
    private ImageIcon notcheck = new ImageIcon("");
    private ImageIcon check = DBAImageResource.getResource(getClass(), "/jdbaimages/checkbox.gif");
    private ImageIcon greycheck = DBAImageResource.getResource(getClass(), "/jdbaimages/greycheck.gif");
    private ImageIcon greenCheck = DBAImageResource.getResource(getClass(), "/jdbaimages/greencheck.gif");

    /**
     * The colour arguments are ignored; colours come from the table on each render.
     */
    public BooleanRenderer(Color background, Color foreground)
    {
        this();
    }

    public BooleanRenderer()
    {
        setHorizontalAlignment(JCheckBox.CENTER);
    }

    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        // A non-Boolean value throws ClassCastException here, while null renders unchecked.
        Boolean b = (Boolean) value;
        boolean isEditable = table.getModel().isCellEditable(row, col);
        boolean selected = b != null && b.booleanValue();
        setSelected(selected);
        setEnabled(isEditable);

        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
