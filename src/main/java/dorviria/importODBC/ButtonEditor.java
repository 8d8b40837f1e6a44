/*
 * Table cell editor that shows a Transform button; getTableCellEditorComponent records which cell
 * is being edited, and a click opens that row's column mapping. The source and destination are
 * read from the two columns to the left of the edited one, the mapping is built only if the cell
 * holds none, shown in its DetailDialog, and returned as the cell value once editing stops.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.DetailDialog;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The Transform button of a row of the ODBC import's tables (source, destination, mapping in the
 * last three columns): it opens the row's column mapping (ColumnMapTransfer) in a DetailDialog,
 * making it on first use, and keeps it in the row.
 */
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor {
    private static final long serialVersionUID = 1L;

    private odbcDialog odbcdlg = null;
    private JButton button = new JButton();
    private JTable table = null;
    /**
     * Row and column stay -1 until the table first asks for the editor.
     */
    private int row = -1;
    private int column = -1;
    private Object value = null;

    public ButtonEditor(odbcDialog odbcdlg) {
        this.odbcdlg = odbcdlg;
        DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
                "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
        button.setText(res.getString("Transform"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openMapping();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
        this.table = table;
        this.value = value;
        this.row = row;
        this.column = column;
        return button;
    }

    public Object getCellEditorValue() {
        return value;
    }

    void openMapping() {
        ColumnMapTransfer cmt = (ColumnMapTransfer) value;
        // Relies on source and destination sitting immediately left of the button column, in that
        // order.
        Object source = table.getModel().getValueAt(row, column - 2);
        Object dest = table.getModel().getValueAt(row, column - 1);
        if (cmt == null) {
            // Without a destination table whose name is not blank, no mapping is built and editing
            // is cancelled, so the cell keeps its old value.
            if (!(dest instanceof TableInfoObject) || dest.toString().trim().length() == 0) {
                fireEditingCanceled();
                return;
            }
            TableInfoObject dtio = (TableInfoObject) dest;
            // A destination with an empty owner but a name, such as owner "" and name "T1", is
            // treated as a new table.
            boolean isNew = dtio.getOwner().length() == 0 && dtio.getName().length() != 0;
            DetailDialog ddlg = new DetailDialog(odbcdlg, true);
            // A query source builds the mapping from the QueryObject; any other source is cast to
            // TableInfoObject.
            if (source instanceof QueryObject)
                cmt = new ColumnMapTransfer(ddlg, odbcdlg, (QueryObject) source, dtio, isNew, true);
            else
                cmt = new ColumnMapTransfer(ddlg, odbcdlg, (TableInfoObject) source, dtio, isNew, false);
            // Stored in value, so getCellEditorValue returns it and later clicks reuse it.
            value = cmt;
        }
        cmt.ddlg.setContent(cmt);
        cmt.ddlg.setVisible(true);
        // Stopping the edit lets the table fetch value through getCellEditorValue, keeping the
        // mapping in the row.
        fireEditingStopped();
    }
}
