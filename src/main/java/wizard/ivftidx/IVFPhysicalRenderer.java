/*
 * Draws a table cell as a directory path field with a browse button, whose label comes from the
 * main frame's resource bundle.
 */
package wizard.ivftidx;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class IVFPhysicalRenderer
    extends zenvedex.textField.DirPathField
    implements TableCellRenderer
{
    /**
     * Read from DbFrame.frame when the renderer is built, so the main frame must already exist.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    public IVFPhysicalRenderer(String path, java.awt.Component parent_comp)
    {
        super(parent_comp, path,
            null,
            true, false, null);

        setButtonText(res.getString("Select_Path"));
    }

    /**
     * The same component is returned for every cell, so each call must reset its text, colors and
     * button state.
     */
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col)
    {
        setText(value.toString());

        // Enabled tables get GuiUt's row colors and an active button; disabled ones show gray on
        // light gray with the button off.
        if (table.isEnabled())
        {
            Color background = GuiUt.tableRowBackground(table, isSelected, row);
            Color foreground = GuiUt.tableRowForeground(table, isSelected);

            setBackground(background);
            setTextBackground(background);
            setTextForeground(foreground);
            setTextFieldFlat();

            setBrowseButtonFlat(foreground);
            Browse_Button.setEnabled(true);

        }
        else
        {
            Browse_Button.setEnabled(false);
            File_Path.setForeground(java.awt.Color.gray);
            File_Path.setBackground(java.awt.Color.lightGray);
        }
        return this;
    }
}
