/*
 * Renders every cell of its column as the same button labelled with the localized Transform text.
 */
package dorviria.importODBC;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the Transform button of a row of the ODBC import's tables.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * The label is looked up once, in the current locale, from the same ODBC import resource
     * bundle the wizard pages use.
     */
    public ButtonRenderer(odbcDialog odbcdlg) {
        DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
                "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
        setText(res.getString("Transform"));
    }

    /**
     * The one button instance is returned for every row, whatever the value, selection or focus,
     * so each cell is painted from the same component.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        return this;
    }
}
