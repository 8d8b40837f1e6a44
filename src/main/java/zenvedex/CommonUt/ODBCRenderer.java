/*
 * Renders table cells with a foreground chosen from the cell's editability and the dark-window
 * flag, and gives cells holding a TableInfoObject a view or table icon.
 */
package zenvedex.CommonUt;

import zenvedex.GuiUt;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ODBCRenderer extends DefaultTableCellRenderer
{
    private ImageIcon viewImg=DBAImageResource.getResource(getClass(), "/dbautimages/view.gif");
    private ImageIcon tableImg=DBAImageResource.getResource(getClass(), "/dbautimages/table.gif");

    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        // In dark mode both branches use white; otherwise editable cells get black text and
        // read-only cells light gray.
        if(table.isCellEditable(row,col)) {
            setForeground(GuiUt.darkWindows ? Color.white : Color.black);
        }
        else {
            setForeground(GuiUt.darkWindows ? Color.white : Color.lightGray);
        }

        if(value instanceof TableInfoObject) {
            String tmp=value.toString();
            // The icon is set only when the object's text is non-empty; an empty name clears the
            // icon to null.
            if(tmp!=null && tmp.length()>0) {
                setIcon(((TableInfoObject)value).isView() ? viewImg : tableImg);
            }
            else {
                setIcon(null);
            }
        }

        return this;
    }

}
