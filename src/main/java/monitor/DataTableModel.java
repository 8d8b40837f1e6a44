package monitor;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * The monitored items of a data set, one a row: the item itself (drawn as its line), its scale,
 * its name and its last value.
 */
public class DataTableModel extends AbstractTableModel {
    private DataSet dataset;

    public DataTableModel(DataSet dataset) {
        this.dataset = dataset;
    }

    public int getRowCount() {
        return dataset.items.size();
    }

    public int getColumnCount() {
        return 4;
    }

    public String getColumnName(int column) {
        // The bundle is looked up on every call with the locale current at that moment.
        DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
        return res.getString(new String[] {"Line", "Scale", "Item", "Value"}[column]);
    }

    public Object getValueAt(int row, int column) {
        DataObject obj = dataset.items.get(row);
        switch (column) {
            case 0: return obj;
            case 1: return obj.proportion;
            case 2: return obj.info;
            // Column 3 and any higher index show the newest sample, t[59]. It reads 0 until the
            // item has been sampled.
            default: return Long.valueOf(obj.t[obj.t.length - 1]);
        }
    }
}
