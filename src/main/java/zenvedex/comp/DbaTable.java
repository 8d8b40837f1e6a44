/*
 * Extends JTable with a striped default renderer that marks nulls, typed cell editors built on
 * custom text fields, and Tab handling that moves to the next editable cell. Both constructors run
 * jbInit, which installs the renderer for Object, keeps the row and column selection models and
 * registers the default String and Integer editors. Each setUp…Editor method wraps a field in a
 * DefaultCellEditor whose getCellEditorValue fixes the value type written back, and most add a
 * right-aligned renderer. When focus returns to the table, this_focusGained peeks at the pending
 * event and, on Tab, advanceEdit commits the edit and selects the next editable cell.
 */
package zenvedex.comp;

import dalravia.tableCell.BlobCellObject;

import zenvedex.GuiUt;
import zenvedex.textField.BigIntField;
import zenvedex.textField.BigSerialField;
import zenvedex.textField.BinaryField;
import zenvedex.textField.CharField;
import zenvedex.textField.DecimalField;
import zenvedex.textField.DoubleField;
import zenvedex.textField.FloatField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class DbaTable extends JTable
{
	/**
	 * Row selection model cast from getSelectionModel in jbInit; its lead index gives the active
	 * row for advanceEdit.
	 */
	private DefaultListSelectionModel rlmodel=null;
    /**
     * Column selection model taken from the column model; its lead index gives the active column
     * for advanceEdit.
     */
    private DefaultListSelectionModel clmodel=null;
    private TableColumnModel tcmodel=null;
    /**
     * Holds only the most recent listener passed to addRowSelectionListener, for the direct call
     * in advanceEdit.
     */
    private ListSelectionListener rowlistener=null;
    /**
     * Hash code of the last pending event this_focusGained acted on, so the same queued event is
     * not handled twice if focus is gained again before it is dispatched.
     */
    private int lasthashcode=0;

    /**
     * Cell last requested through editCellAt, -1 before any request; compared with the editing row
     * and column to skip restarting an editor that is already open on that cell.
     */
    private int current_row=-1;
    private int current_col=-1;

    /**
     * Exceptions from jbInit are printed and swallowed, so a failed setup still yields a table,
     * only without the steps after the failure.
     */
    public DbaTable(TableModel model)
    {
        super(model);

        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

	public DbaTable()
    {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The casts assume both selection models are DefaultListSelectionModel; any other type throws
     * here and leaves rlmodel and clmodel null.
     */
    private void jbInit() throws Exception
    {
        setDefaultRenderer(Object.class,new DefaultDataTableCellRenderer());


		rlmodel=(DefaultListSelectionModel)getSelectionModel();
        tcmodel=getColumnModel();
        clmodel=(DefaultListSelectionModel)tcmodel.getSelectionModel();

        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                this_focusGained(e);
            }
        });

		// These replace the table-wide String and Integer defaults; a column editor set later by a
		// setUp call with an index takes precedence for that column, because JTable uses a
		// column's own editor before the class default.
		setUpCharEditor();
        setUpIntegerEditor();
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);

        setRowHeight(28);
    }

	/**
	 * Runs after the cell renderer for every painted cell and changes only colors.
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
	    Component c = super.prepareRenderer(renderer, row, column);

		// Check box renderers are made opaque so the background set for the cell is actually
		// painted.
		if (c instanceof JCheckBox && !((JCheckBox)c).isOpaque()) ((JCheckBox)c).setOpaque(true);

		Color background = c.getBackground();
		
		if(background == null) return c;
	
		// The row foreground from GuiUt is applied only when its lightness differs from the
		// background's; if both are light or both dark, the renderer's own text color stays.
		Color foreground = GuiUt.tableRowForeground(this, isRowSelected(row));
		
	    if (foreground != null)
	        if (GuiUt.isLightColor(foreground) != GuiUt.isLightColor(background))
	        	c.setForeground(foreground);
	
	    return c;
	}

    public void editingCanceled(ChangeEvent e)
    {
        super.editingCanceled(e);
    }

    public void editingStopped(ChangeEvent e)
    {
        super.editingStopped(e);
    }

    /**
     * Asking again for the cell already being edited returns true without calling super, so the
     * open editor and its typed text are kept rather than restarted.
     */
    public boolean editCellAt(int row,int col)
    {
        if(current_col==col && current_row==row && getEditingColumn()==col && getEditingRow()==row)
            return true;

        // The requested cell is recorded before super runs, so it is stored even when the cell
        // proves not editable.
        current_col=col;
        current_row=row;

        boolean result = super.editCellAt(row, col);

        Component c = getEditorComponent();
        if (c == null)
            return result;

        // The new editor takes focus and, for text components, has all its text selected, so the
        // first keystroke replaces the old value.
        c.requestFocus();

        if(c instanceof JTextComponent)
            ((JTextComponent)c).selectAll();

        // Setting the table as the editor's next focusable component sends Tab from the editor
        // back to the table, where this_focusGained picks it up and advances.
        if(c instanceof JComponent)
            ((JComponent)c).setNextFocusableComponent(this);

        return result;
    }

    /**
     * Every added listener stays registered on the model, but only the last one is remembered for
     * advanceEdit.
     */
    public void addRowSelectionListener(ListSelectionListener listener)
    {
        rlmodel.addListSelectionListener(listener);

        rowlistener=listener;
    }

    /**
     * This overload hears column selection changes; the next, with the same name, hears column
     * model events such as moves, additions and margin changes.
     */
    public void addColumnSelectionListener(ListSelectionListener listener)
    {
        clmodel.addListSelectionListener(listener);
    }

    public void addColumnSelectionListener(TableColumnModelListener listener)
    {
        tcmodel.addColumnModelListener(listener);
    }

    public void setSelectedRow(int row)
    {
        setRowSelectionInterval(row,row);
    }

    public void setSelectedColumn(int col)
    {
        setColumnSelectionInterval(col,col);
    }

    /**
     * Selecting one row and one column makes that cell the lead of both models, which advanceEdit
     * reads back to find the active cell.
     */
    public void setselectedCell(int row, int col)
    {
        setRowSelectionInterval(row,row);
        setColumnSelectionInterval(col,col);
    }

    /**
     * The index -1 routes the editor to the table-wide Integer default instead of a single column.
     */
    public void setUpIntegerEditorStr()
    {
        IntegerField field = new IntegerField();
        setUpIntegerEditorStr(-1, field);
    }

    public void setUpIntegerEditorStr(int index)
    {
        IntegerField field = new IntegerField();
        setUpIntegerEditorStr(index, field);
    }

    /**
     * The editor writes back a String: a null field value becomes "" and 42 becomes "42". getValue
     * must return an Integer or null, or the cast throws.
     */
    public void setUpIntegerEditorStr(int index, IntegerField f)
    {
        IntegerField field = f;
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field) {
            public Object getCellEditorValue() {
                Integer temp = (Integer)field.getValue();

                return new String(temp==null ? "" : temp.toString());
            }
        };

        TableCellRenderer renderer=null;
        TableColumn column=null;

        // A negative index sets the default editor for Integer columns; any other index targets
        // the column at that position in the column model, that is, in view order.
        if(index<0) {
            setDefaultEditor(Integer.class, editor);
            renderer = getDefaultRenderer(Integer.class);
        }
        else {
            column = getColumnModel().getColumn(index);
            column.setCellEditor(editor);
            renderer = column.getCellRenderer();
        }

        // A DefaultTableCellRenderer, including any subclass, is kept. A column without its own
        // renderer returns null here, which fails the check, so it gets a right-aligned striped
        // renderer.
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        if(index<0)
            setDefaultRenderer(Integer.class, d_renderer);
        else if(column!=null) column.setCellRenderer(d_renderer);
    }

    /**
     * Table-wide Integer editor called from jbInit; unlike setUpIntegerEditorStr it writes back
     * the field's value object unchanged rather than a String.
     */
    public void setUpIntegerEditor()
    {
        IntegerField field = new IntegerField(0, 5);
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field)
        {
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        setDefaultEditor(Integer.class, editor);

        // getDefaultRenderer falls back through superclasses, so a renderer registered for Number
        // or Object can be returned here and then kept if it is a DefaultTableCellRenderer.
        TableCellRenderer renderer = getDefaultRenderer(Integer.class);
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        setDefaultRenderer(Integer.class, d_renderer);
    }

    public void setUpIntegerEditor(int index)
    {
        setUpIntegerEditor(index, new IntegerField(5));
    }

    /**
     * Same as the table-wide Integer setup but on one column; the caller's field is used as given,
     * with only its alignment changed to right.
     */
    public void setUpIntegerEditor(int index, IntegerField f)
    {
        IntegerField field=f;
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field) {
            public Object getCellEditorValue() {
                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    public void setUpBigIntEditor(int index)
    {
        setUpBigIntEditor(index, true);
    }

    /**
     * isReturnString picks the value type written back: true yields a String, "" for null or the
     * digits of the Long, false yields the field's value unchanged. The one-argument form passes
     * true.
     */
    public void setUpBigIntEditor(int index, final boolean isReturnString)
    {
        BigIntField field=new BigIntField();
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field) {
            public Object getCellEditorValue()
            {
	    		if(isReturnString)
	    		{
	                Long temp = (Long)field.getValue();

                	return new String(temp==null ? "" : temp.toString());
	    		}

                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);

    }

    public void setUpBigSerialEditor(int index)
    {
        setUpBigSerialEditor(index, true);
    }

    /**
     * Same pattern as setUpBigIntEditor with a BigSerialField; when Strings are requested,
     * getValue must return a Long or null.
     */
    public void setUpBigSerialEditor(int index, final boolean isReturnString)
    {
        BigSerialField field=new BigSerialField();
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
	    		if(isReturnString)
	    		{
                	Long temp=(Long)field.getValue();
                	return new String(temp==null ? "" : temp.toString());
	    		}

                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    public void setUpShortEditor(int index)
    {
        SmallintField field=new SmallintField();
        setUpShortEditor(index, field);
    }

    /**
     * Writes back the SmallintField's value object unchanged; setUpShortEditorStr below returns
     * the typed text instead.
     */
    public void setUpShortEditor(int index, SmallintField f)
    {
        SmallintField field=f;
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer=column.getCellRenderer();
        if(renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    public void setUpShortEditorStr(int index)
    {
        SmallintField field=new SmallintField();
        setUpShortEditorStr(index, field);
    }

    /**
     * Writes back the field's raw text rather than a parsed value, so whatever was typed, an empty
     * string included, reaches the model as a String.
     */
    public void setUpShortEditorStr(int index, SmallintField f)
    {
        SmallintField field=f;
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
                return field.getText();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer=column.getCellRenderer();
        if(renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    /**
     * The field's value is cast to String, so this editor depends on DecimalField returning text;
     * null becomes "".
     */
    public void setUpDecimalEditorStr(int index, DecimalField f)
    {
        DecimalField field=f;
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
                String temp=(String)field.getValue();

                return new String(temp==null ? "" : temp);
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    /**
     * Writes back the DoubleField's value object unchanged; only a per-column form exists, as for
     * floats below.
     */
    public void setUpDoubleEditor(int index)
    {
        DoubleField field = new DoubleField(5);
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field) {
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    public void setUpFloatEditor(int index)
    {
        FloatField field=new FloatField(5);
        field.setHorizontalAlignment(JTextField.RIGHT);

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

        TableCellRenderer renderer = column.getCellRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            return;

        DefaultTableCellRenderer d_renderer=new DefaultDataTableCellRenderer();
        d_renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        column.setCellRenderer(d_renderer);
    }

    /**
     * Binary and character editors set no alignment and leave the column's renderer as it is.
     */
    public void setUpBinaryEditor(int index)
    {
        BinaryField field=new BinaryField(5);

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);
    }

    public void setUpCharEditor(int index, CharField f)
    {
        CharField field = f;

        DefaultCellEditor editor = new DefaultCellEditor(field)
		{
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        TableColumn column = getColumnModel().getColumn(index);
        column.setCellEditor(editor);

    }

    public void setUpCharEditor(int index)
    {
        setUpCharEditor(index, new CharField());
    }

    /**
     * Table-wide editor for String columns, installed by jbInit; the indexed setUpCharEditor calls
     * override it for their columns.
     */
    public void setUpCharEditor()
    {
        CharField field=new CharField();

        DefaultCellEditor editor=new DefaultCellEditor(field) {
            public Object getCellEditorValue()
            {
                return field.getValue();
            }
        };

        setDefaultEditor(String.class, editor);

    }

    private class Listener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
        	e.getSource();
    	}
    }


    /**
     * Returns false, the JComponent default, so the table keeps the standard focus traversal keys
     * rather than switching to Ctrl+Tab.
     */
    public boolean isManagingFocus()
    {
        return false;
    }

    /**
     * Advances only when the editor sits on the lead cell of both selection models, so a Tab seen
     * while another cell is active does nothing.
     */
    private void advanceEdit()
    {
        int rowIndex=rlmodel.getLeadSelectionIndex();
        int columnIndex=clmodel.getLeadSelectionIndex();

        if(isEditing() && getEditingRow()==rowIndex && getEditingColumn()==columnIndex)
            advanceEdit(rowIndex, columnIndex);
    }

    /**
     * editingStopped(null) first commits the editor's value to the model and closes the editor;
     * the search then only moves the selection and starts no new edit. Example: with 4 columns,
     * editing (2,1) and columns 2 and 3 read-only, the first loop finds nothing and row 3 is
     * scanned from column 0.
     */
    private void advanceEdit(int rowIndex, int columnIndex)
    {
        editingStopped(null);

        int columnCount=getModel().getColumnCount();
        int rowCount=getModel().getRowCount();

        for(int i=columnIndex+1;i<columnCount;i++)
        {
            if(isCellEditable(rowIndex,i))
            {
                setselectedCell(rowIndex,i);
                return;
            }
        }

        // On the last row nothing further is selected; the edit has just been committed.
        if(rowIndex+1>=rowCount)
            return;

        // If the next row has no editable cell, the selection stays where it was.
        for(int i=0;i<columnCount;i++)
        {
            if(isCellEditable(rowIndex+1,i))
            {
                setselectedCell(rowIndex+1,i);
                break;
            }
        }

        // When the Java version string contains GuiUt.JDK13, the stored row listener is called
        // directly with a null event, so it must accept null; this is reached only on the next-row
        // path.
        if(GuiUt.getJavaVersion().indexOf(GuiUt.JDK13)>=0 && rowlistener!=null)
        	rowlistener.valueChanged(null);
    }

    /**
     * Peeks at the event at the head of the system queue without removing it, to see what returned
     * focus to the table.
     */
    void this_focusGained(FocusEvent e)
    {

        EventQueue eq=this.getToolkit().getSystemEventQueue();
        AWTEvent lastEvent=eq.peekEvent();

        if(lastEvent==null)
            return;

        if(lasthashcode==lastEvent.hashCode())
            return;

        lasthashcode=lastEvent.hashCode();

        // KEY_TYPED events carry VK_UNDEFINED as key code, so in practice the tab character is
        // what matches here.
        if(lastEvent.getID()==KeyEvent.KEY_TYPED) {
            KeyEvent keyEvent=(KeyEvent)lastEvent;
            if(keyEvent.getKeyCode()==KeyEvent.VK_TAB || keyEvent.getKeyChar()=='\t')
                advanceEdit();
        }
    }




    /**
     * Default renderer for Object cells: shows a marked placeholder for null values and stripes
     * the other rows by parity.
     */
    class DefaultDataTableCellRenderer extends DefaultTableCellRenderer
    {
    	/**
    	 * These start from look-and-feel keys, with fixed fallbacks in the constructor, but every
    	 * render call reloads them.
    	 */
    	Color selectionBackground = UIManager.getColor("Tree.selectionBackground");
    	Color alternateRowColor = UIManager.getColor("Table.alternateRowColor");
    	Color regular=UIManager.getColor("Table.background");
    	Color foreground=UIManager.getColor("Table.foreground");

        DefaultDataTableCellRenderer()
        {
            super();

            if(selectionBackground==null)
            	selectionBackground=Color.decode("#39698a");
            if(alternateRowColor==null)
            	alternateRowColor=Color.decode("#eef0f6");
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col)
        {
			// Reloading on each call picks up a look-and-feel change; keys that are missing now
			// fall back to the table's own colors, replacing the constructor's fallbacks.
			selectionBackground = UIManager.getColor("Tree.selectionBackground");
			alternateRowColor = UIManager.getColor("Table.alternateRowColor");
			regular=UIManager.getColor("Table.background");
			foreground=UIManager.getColor("Table.foreground");

        	if(selectionBackground==null)
        		selectionBackground=table.getSelectionBackground();
        	if(alternateRowColor==null)
        		alternateRowColor=table.getBackground();
        	if(regular==null)
        		regular=table.getBackground();
        	if(foreground==null)
        		foreground=table.getForeground();

			Component c=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			// A null value, or a BlobCellObject flagged isNull, is shown as the text (NULL) in
			// black on a fixed pale background, whether or not the row is selected.
			if(value==null || ((value instanceof BlobCellObject) && ((BlobCellObject)value).isNull))
			{
                ((DefaultTableCellRenderer)c).setBackground(new java.awt.Color(252, 252, 207));
                ((DefaultTableCellRenderer)c).setForeground(Color.BLACK);
                ((DefaultTableCellRenderer)c).setText("(NULL)");
			}
			else
			{
            	((DefaultTableCellRenderer)c).setOpaque(true);

            	// Selection wins over striping; otherwise even rows use the regular background and
            	// odd rows the alternate, so unselected row 3 gets alternateRowColor. The
            	// foreground stays the same when selected, and prepareRenderer may then swap it
            	// for contrast.
            	if (isSelected)
                	((DefaultTableCellRenderer)c).setBackground(selectionBackground);
            	else if (((row % 2) == 0)){
                	((DefaultTableCellRenderer)c).setBackground(regular);
            	}
            	else {
                	((DefaultTableCellRenderer)c).setBackground(alternateRowColor);
            	}

            	((DefaultTableCellRenderer)c).setForeground(foreground);
        	}

        	return c;
        }
    }

    /**
     * Hides a column by shrinking it to zero width; it stays in the column model, so index-based
     * calls such as the setUp methods still count it.
     */
    public void hideColumn(int columnIndex) {
        TableColumn column = getColumnModel().getColumn(columnIndex);
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

}
