/*
 * Renders a path cell as a FilePathField, a text field with a browse button, whose button label is
 * localized for choosing a file or a path depending on the constructor. Each render sets the text,
 * then applies the table's row colours and flat styling to the field and its button.
 */
package dalravia.tableCell;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PhysicalRenderer extends FilePathField implements TableCellRenderer
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());

    public PhysicalRenderer(String path, Component parent_comp)
    {
        // The fourth argument is false for the file-choosing constructors and true for the
        // default_dir ones, matching their Select_File and Select_Path labels.
        super(parent_comp, path, null, false);
        setButtonText(res.getString("Select_File"));
    }
    public PhysicalRenderer(Component parent_comp, String default_dir) {
        super(parent_comp, default_dir, null, true);
        setButtonText(res.getString("Select_Path"));
    }
    /**
     * LEN_FNAME is forwarded unchanged to FilePathField.
     */
    public PhysicalRenderer(String path, Component parent_comp, int LEN_FNAME)
    {
        super(parent_comp, path, null, false, LEN_FNAME);
        setButtonText(res.getString("Select_File"));
    }
    public PhysicalRenderer(Component parent_comp, String default_dir, int LEN_FNAME) {
        super(parent_comp, default_dir, null, true, LEN_FNAME);
        setButtonText(res.getString("Select_Path"));
    }
    
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        // A null value throws here.
        String text = value.toString();
        setText(text);
        // Colours come from GuiUt, based on selection state and row index.
        Color background = GuiUt.tableRowBackground(table, isSelected, row);
        Color foreground = GuiUt.tableRowForeground(table, isSelected);
        setBackground(background);
        setTextBackground(background);
        setTextForeground(foreground);
        setTextFieldFlat();
        setBrowseButtonFlat(foreground);
        return this;
    }
}
