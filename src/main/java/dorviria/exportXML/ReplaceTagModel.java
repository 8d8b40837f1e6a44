package dorviria.exportXML;

import zenvedex.CommonUt.ColumnTableModel;

/**
 * Table of the XML export's column tags: source column and the tag that replaces its name (blank:
 * keep the name). Only the replacement is editable.
 */
public class ReplaceTagModel extends ColumnTableModel {
    private static final long serialVersionUID = 1L;

    public ReplaceTagModel(String[] header) {
        super(header);
    }

    /**
     * Clears every row and tells the views to redraw.
     */
    public void removeAll() {
        data.removeAllElements();
        fireTableDataChanged();
    }

    /**
     * Only column 1, the replacement tag, can be edited; the source column name stays fixed.
     */
    public boolean isCellEditable(int row, int col) {
        return col == 1;
    }
}
