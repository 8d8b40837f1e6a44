/*
 * Edits a path cell by reusing an IVFPhysicalRenderer as the editing component:
 * getTableCellEditorComponent loads the cell's text into it and returns it, and getCellEditorValue
 * reads the text back as the committed value.
 */
package wizard.ivftidx;

import dalravia.tableCell.DBAAbstractCellEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

public class IVFPhysicalEditor
    extends DBAAbstractCellEditor
{
    IVFPhysicalRenderer renderer = null;

    JButton button = new JButton();

    public IVFPhysicalEditor(String path, java.awt.Component parent_comp)
    {
        renderer = new IVFPhysicalRenderer(path, parent_comp);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireEditingStopped();
            }
        });
    }


    public java.awt.Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int col)
    {
        // The value must be non-null, since toString is called on it directly.
        String text = value.toString();
        renderer.setText(text);
        return renderer;
    }

    public Object getCellEditorValue()
    {
        String text = renderer.getText();
        return text;
    }

}
