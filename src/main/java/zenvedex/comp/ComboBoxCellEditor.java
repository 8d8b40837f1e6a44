package zenvedex.comp;

import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor over an editable combo box of destination columns (column true) or destination
 * tables (column false). A chosen entry is returned as it is; a typed name that is not in the list
 * becomes a new column or a new table (empty owner) of the login user.
 */
public class ComboBoxCellEditor extends DefaultCellEditor {
    private static final long serialVersionUID = 1L;

    public JComboBox x = null;
    private boolean column = true;
    private String loginUserName = null;

    public ComboBoxCellEditor(JComboBox x, boolean column, String loginUserName) {
        super(x);
        this.x = x;
        this.column = column;
        this.loginUserName = loginUserName;
    }

    public Object getCellEditorValue() {
        Object value = x.getSelectedItem();
        // A listed object, or null, is returned unchanged.
        if (value == null || !(value instanceof String))
            return value;
        String name = ((String) value).trim();
        // A typed name that matches a listed entry takes that entry.
        for (int i = 0; i < x.getItemCount(); i++) {
            // Compared by trimmed toString, case sensitive; the first match wins.
            if (x.getItemAt(i).toString().trim().equals(name))
                return x.getItemAt(i);
        }
        if (column)
            return new ColumnInfoObject(name, "char", 10, 0, true, true);
        // A new table has an empty owner and belongs to the login user.
        return new TableInfoObject("", name, false, "", loginUserName);
    }
}
