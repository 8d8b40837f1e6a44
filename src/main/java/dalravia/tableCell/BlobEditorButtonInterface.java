package dalravia.tableCell;

/**
 * The button that BlobEditor shows in a large-object cell. Each implementation also has a
 * setTableAndModel(JTable, model) method for its own kind of table model; BlobEditor calls the
 * one that fits the model it is given.
 */
public interface BlobEditorButtonInterface {
	/**
	 * BlobEditor calls this first in its constructor, before setTableAndModel.
	 */
	public void setEditor(BlobEditor editor);

	/**
	 * Handed back as the edited value when editing stops.
	 */
	public BlobCellObject getValue();

	public void setValue(BlobCellObject object);
}
