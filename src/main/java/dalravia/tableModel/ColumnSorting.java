package dalravia.tableModel;

/**
 * A table model whose rows can be reordered in place. DalraViaAbstractTableModel sorts a column
 * on a header click by swapping rows through this method, so view and model rows stay aligned.
 */
public interface ColumnSorting {
	/**
	 * Swaps the rows at the two indexes.
	 */
	public void switchOrder(int godown, int goup);
}
