package tableCell;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import queryAnalyzer.AsTableModel;

/**
 * Cell editor of a large-object column: the cell becomes the button, whose menu views the value.
 */
@SuppressWarnings("serial")
public class BlobEditor extends AbstractCellEditor implements TableCellEditor
{
  private BlobEditorButtonInterface field = null;

  public BlobEditor(BlobEditorButtonInterface field, JTable table, AsTableModel model)
  {
    this.field = field;
    field.setTableAndModel(table, model);
    field.setEditor(this);
  }

  public Object getCellEditorValue()
  {
    return field.getValue();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    field.setValue((BlobCellObject) value);
    return (Component) field;
  }
}
