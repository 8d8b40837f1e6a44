/*
 * Edits a table cell holding a file or directory path by returning a PhysicalRenderer, a path
 * field with a browse button, as the editor component. The edited value is read back as that
 * field's text. Each constructor also wires button b to end editing when pressed.
 */
package dalravia.tableCell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

public class PhysicalEditor extends DBAAbstractCellEditor
{
    private PhysicalRenderer renderer = null;
    private JButton b = new JButton();

    /**
     * The path form builds a renderer labelled for choosing a file. The default_dir forms build
     * one labelled for choosing a path.
     */
    public PhysicalEditor(String path, Component parent_comp)
    {
        renderer = new PhysicalRenderer(path, parent_comp);
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireEditingStopped();
            }
        });
    }
    public PhysicalEditor(Component parent_comp, String default_dir) {
        renderer = new PhysicalRenderer(parent_comp, default_dir);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });

    }
    /**
     * LEN_FNAME is passed through to the renderer.
     */
    public PhysicalEditor(Component parent_comp, String default_dir, int LEN_FNAME) {
    	renderer = new PhysicalRenderer(parent_comp, default_dir, LEN_FNAME);
    	b.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			fireEditingStopped();
    		}
    	});

    }

    /**
     * value must be non-null, since its toString becomes the field text.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
    {
        String text = value.toString();
        renderer.setText(text);
        return renderer;
    }

    /**
     * Returns the text as edited, which may differ from the value passed in.
     */
    public Object getCellEditorValue()
    {
        String text = renderer.getText();
        return text;
    }
}
