package tableCell;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

/**
 * The button that a BlobEditor shows in a large-object cell.
 */
public interface BlobEditorButtonInterface
{
  public void setTableAndModel(JTable table, AsTableModel model);

  public void setEditor(BlobEditor editor);

  public BlobCellObject getValue();

  public void setValue(BlobCellObject object);
}
