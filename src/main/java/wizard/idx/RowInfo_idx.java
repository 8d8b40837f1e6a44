package wizard.idx;

import dalravia.tableModel.DBARowInfo;

/**
 * One key of the new index: a column name (or an expression), descending order, and whether it is
 * an expression.
 */
public class RowInfo_idx extends DBARowInfo {
	/** An expression key, typed in by the user. */
	public RowInfo_idx() {
		// Cells are name, descending and expression flag; an expression key starts blank and
		// ascending.
		super(new Object[] { "", Boolean.FALSE, Boolean.TRUE });
	}

	public RowInfo_idx(String colName) {
		super(new Object[] { colName, Boolean.FALSE, Boolean.FALSE });
	}
}
