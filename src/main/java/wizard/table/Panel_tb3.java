/*
 * Builds the wizard step where the user defines the new table's columns in an editable grid backed
 * by a SchemaCols model. jbInit fits each grid column with an editor and renderer, some by index
 * and some by localized header text. Row and column selection changes both go through
 * TableSelectionChanged, which keeps the Remove button current and starts editing the clicked
 * cell. Remove deletes the selected rows, except the last model row, and drops their names from
 * selectedPK, whose text form is mirrored in the read-only primary key field. validateData drops
 * unnamed rows, appends a fresh empty row and checks that sized types carry their size and scale.
 */
package wizard.table;

import dalravia.DatabaseConnection;
import dalravia.Table.PrimaryKeyEditor;
import dalravia.Table.PrimaryKeyRenderer;
import dalravia.Table.PrimaryKeyVector;
import dalravia.Table.SchemaDefaultAttri1;
import dalravia.Table.SchemaDefaultAttri2;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.ColumnTextField;
import dalravia.tableCell.TableHeaderRenderer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import wizard.WizardPanel;

public class Panel_tb3 extends WizardPanel
{
    /**
     * Read-only view of selectedPK's text form, rewritten after each removal.
     */
    JTextField PrimaryKey_TextField = new TextField();
    SchemaCols jSchemaCols;
    DbaTable jTable1;
    DbaButton Remove_Button = new DbaButton();
    Wizard_tb parentWizard = null;

    /**
     * Names of the primary-key columns; Remove takes a deleted row's name out of it.
     */
    public PrimaryKeyVector selectedPK = new PrimaryKeyVector();
    DatabaseConnection _conn;
    
    /**
     * The model must exist before the table and the table before jbInit, since jbInit configures
     * jTable1's columns and editors that receive both.
     */
    public Panel_tb3(Wizard_tb paraWizard)
    {
        super(0);        
        try
        {
            parentWizard = paraWizard;
            _conn = parentWizard._conn;
            jSchemaCols = new SchemaCols(this);
            jTable1 = new DbaTable(jSchemaCols);
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fixes widths and cell handling by position, so the model must supply at least nine columns;
     * the tenth is set up only when exactly ten exist. Columns 4 and 9 use the boolean editor,
     * column 8 the primary-key editor and renderer, and columns 2 and 3 are right-aligned and get
     * numeric editors later in jbInit.
     */
    private void initSchemaColumnSizes(DbaTable table)
    {
        TableColumn column = null;
        Component comp = null;
        TableColumnModel cmodel = table.getColumnModel();

        column = cmodel.getColumn(0);
        column.setPreferredWidth(80);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(1);
        column.setPreferredWidth(80);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(2);
        DefaultTableCellRenderer renderer5 = new DefaultTableCellRenderer();
        renderer5.setHorizontalAlignment(SwingConstants.RIGHT);
        column.setCellRenderer(renderer5);
        column.setPreferredWidth(50);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(3);
        DefaultTableCellRenderer renderer6 = new DefaultTableCellRenderer();
        renderer6.setHorizontalAlignment(SwingConstants.RIGHT);
        column.setCellRenderer(renderer6);
        column.setPreferredWidth(40);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(4);
        column.setPreferredWidth(60);
        column.setCellEditor(new BooleanEditor(jTable1, jSchemaCols));
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(5);
        column.setPreferredWidth(100);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(6);
        column.setPreferredWidth(40);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(7);
        column.setPreferredWidth(100);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(8);
        column.setPreferredWidth(42);
        column.setCellEditor(new PrimaryKeyEditor(jTable1, jSchemaCols));
        column.setCellRenderer(new PrimaryKeyRenderer());
        column.setHeaderRenderer(new TableHeaderRenderer());

        if (cmodel.getColumnCount() == 10)
        {
            column = cmodel.getColumn(9);
            column.setPreferredWidth(40);
            column.setCellEditor(new BooleanEditor(jTable1, jSchemaCols));
            column.setHeaderRenderer(new TableHeaderRenderer());
        }
    }

    /**
     * Column 0 holds the column name, edited through a 128-character field.
     */
    private void setColumnName(TableColumn ColumnName)
    {
    	CharField colNameField = new CharField(128, true);
        ColumnName.setCellEditor(new DefaultCellEditor(colNameField));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        ColumnName.setCellRenderer(renderer);
    }

    private void jbInit() throws Exception
    {
    	setName("AddColumnsPanel");
    	jTable1.setName("AddColumnsTable");

        JScrollPane jScrollPane1 = new JScrollPane();

        setImage(new JLabel(DBAImageResource.getResource( getClass(), "/jdbaimages/tblwizard-2.gif")));

        setTextPanel(new WizardTextPane(18, 14, parentWizard.res.getString("Add_columns_to_the") + parentWizard.res.getString("For_each_row_please")));
        PrimaryKey_TextField.setBackground(parentWizard.sysColor);

        JPanel jPanel1 = new JPanel(new BorderLayout());
        JPanel panel0 = new JPanel(new BorderLayout());
        panel0.add(new JLabel(" " + parentWizard.res.getString("Primary_Key_s_")), BorderLayout.WEST);
        panel0.add(PrimaryKey_TextField, BorderLayout.CENTER);

        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setBorder(null);

        Remove_Button.setBorder(null);
        Remove_Button.setText(parentWizard.res.getString("Remove"));
        Remove_Button.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));
        Remove_Button.setMnemonic('R');

        // Column 1 gets its type combo here; initSchemaColumnSizes later sets only its width and
        // header, so this editor survives.
        setColType(jTable1.getColumnModel().getColumn(1));

        JPanel jPanel2 = new JPanel(new BorderLayout());

        JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        panel12.add(Remove_Button);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jPanel2.add(panel12, BorderLayout.SOUTH);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The scroll pane's viewport shows the table.
        jScrollPane1.getViewport().add(jTable1, null);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.add(panel0, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        PrimaryKey_TextField.setEditable(false);

        setColumnName(jTable1.getColumnModel().getColumn(0));
        initSchemaColumnSizes(jTable1);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The size, scale and default editors are installed after the fixed-index setup, so they
        // replace any editor that setup gave those columns.
        setUpSchemaSizeEditor();
        setUpSchemaScaleEditor();
        setUpSchemaDefaultEditor();
        setUpSchemaDefaultAttri1Editor();
        setUpSchemaDefaultAttri2Editor();

        // Column and row selection both funnel into TableSelectionChanged once the selection stops
        // adjusting.
        jTable1.addColumnSelectionListener(new TableColumnSelectionListener()
        {
            public void columnSelectionChanged(ListSelectionEvent e)
            {
                if ((jTable1.getSelectedColumn() != 1 || jTable1.getSelectedColumn() != 4 || jTable1.getSelectedColumn() != 6) && !e.getValueIsAdjusting())
                {
                    TableSelectionChanged(e);
                }
            }
        }
        );

        jTable1.addRowSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // A null event is let through, so the handler can also be triggered without a real
                // selection event.
                if ((jTable1.getSelectedColumn() != 1 || jTable1.getSelectedColumn() != 4 || jTable1.getSelectedColumn() != 6) && (e == null || !e.getValueIsAdjusting()))
                {
                    TableSelectionChanged(e);
                }
            }
        }
        );

        // Sets the initial Remove state from the selection at construction time.
        setRemoveButton();
    }

    
    /**
     * Finds the column by its localized header, so the resource string must match the header text
     * the model reports.
     */
    private void setUpSchemaDefaultAttri1Editor()
    {
        TableColumn column = jTable1.getColumn(parentWizard.res.getString("Default_Attri1"));
        SchemaDefaultAttri1 schemaDefaultAttri1ComboBox = new SchemaDefaultAttri1();
        column.setCellEditor(new DefaultCellEditor(schemaDefaultAttri1ComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        column.setCellRenderer(renderer);
    }

    private void setUpSchemaDefaultAttri2Editor()
    {
        TableColumn column = jTable1.getColumn(parentWizard.res.getString("Default_Attri2"));
        SchemaDefaultAttri2 schemaDefaultAttri2ComboBox = new SchemaDefaultAttri2();
        column.setCellEditor(new DefaultCellEditor(schemaDefaultAttri2ComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        column.setCellRenderer(renderer);
    }

    /**
     * Column 2 holds the size, edited as an integer.
     */
    private void setUpSchemaSizeEditor()
    {
        jTable1.setUpIntegerEditorStr(2, new IntegerField(4, true, true));
    }

    /**
     * Column 3 holds the scale, edited as a short.
     */
    private void setUpSchemaScaleEditor()
    {
        jTable1.setUpShortEditorStr(3, new SmallintField(true));
    }

    private void setUpSchemaDefaultEditor()
    {
        TableColumn column = jTable1.getColumn(parentWizard.res.getString("Default_Value"));
        ColumnTextField field = new ColumnTextField();
        column.setCellEditor(new DefaultCellEditor(field));
    }

    /**
     * The type editor is the connection's own combo of schema types; the plain renderer shows the
     * chosen value as text.
     */
    private void setColType(TableColumn colType)
    {
        SteppedComboBox combo = _conn.getSchemaType();
        colType.setCellEditor(new DefaultCellEditor(combo));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        colType.setCellRenderer(renderer);
    }

    public void Remove_Button_actionPerformed(ActionEvent e)
    {
        // Committing any open edit first ensures the rows and names read below are current.
        jTable1.editingStopped(null);
        int selectedRows[] = jTable1.getSelectedRows();

        // Walks from the highest selected index down, so removing a row cannot shift rows still to
        // be removed; for selected rows 1 and 3 out of 4, row 3 is the last row and is skipped,
        // then row 1 is removed.
        for (int i = selectedRows.length - 1; i >= 0; i--)
        {
            if (jSchemaCols.getRowCount() - 1 != selectedRows[i])
            {
                // The name is dropped from the key list before the row goes, because getColName
                // reads that row.
                selectedPK.removeElement(jSchemaCols.getColName(selectedRows[i]));
                jSchemaCols.removeSelectedRow(selectedRows[i]);
                PrimaryKey_TextField.setText(selectedPK.toString());
                jSchemaCols.fireTableChanged(new TableModelEvent(jSchemaCols));

            }
        }
    }

    /**
     * Remove is enabled only when a selected row lies within the table's row range.
     */
    void setRemoveButton()
    {
        int row = jTable1.getSelectedRow ();
        int rowcount = jTable1.getRowCount ();

        if(!jTable1.getSelectionModel().isSelectionEmpty()&& row>=0 && row < rowcount)
        {
            Remove_Button.setEnabled (true);
        }
        else
            Remove_Button.setEnabled (false);
    }

    /**
     * Refreshes Remove, then opens an editor on the selected cell unless it lies in column 1, 5 or
     * 7; nothing happens when no cell is selected.
     */
    void TableSelectionChanged(ListSelectionEvent e)
    {
        setRemoveButton();
        int row = jTable1.getSelectedRow();
        int col = jTable1.getSelectedColumn();

        if(row<0 || col<0)
        {
        	return;
        }
        
        if (row < jTable1.getRowCount() && col < jTable1.getColumnCount())
        {
        	if(col != 1 && col != 5 && col != 7 )
        	{
        		jTable1.editCellAt(row, col);
        	}
        }
    }

    public boolean validateData()
    {
        int i = 0;
        String scale = null;

        // i advances only when a row is kept, since a removal shifts the next row into index i;
        // names "a", "", "b" leave "a", "b".
        while (i < jSchemaCols.getRowCount())
        {
            String name = ((String) jSchemaCols.getValueAt(i, 0));

            if (name.length() == 0)
                jSchemaCols.removeSelectedRow(i);
            else
                i++;
        }
        
        // A fresh empty row is appended and excluded from the checks by count, so the grid always
        // ends with one blank entry row.
        jSchemaCols.addEmptyRow();
        int count = jSchemaCols.getRowCount() - 1;

        for (i = 0; i < count; i++)
        {
            String type = jSchemaCols.getColType(i);
            String name = jSchemaCols.getColName(i);

            if (name.length() != 0)
            {
                // binary and char need a size, decimal needs both size and scale; the first row
                // that fails shows an error naming its column and type and stops validation.
                if ((type.equals("binary") || type.equals("char")) && jSchemaCols.getTypeSize(i).length() == 0)
                {
                    String rp[] = new String[] { name, type };
                    // The message comes from the table resource bundle in the current locale, with
                    // the column name and type substituted.
                    DBAResourceBundle tres = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
                    String s = GuiUt.mapStringForProperty(tres.getString("Size_cannot_be_empty"), rp);
                    GuiUt.showErrorDlg(parentWizard, s, null);
                    return false;
                }

                else if (type.equals("decimal") && (jSchemaCols.getTypeSize(i).length() == 0 || jSchemaCols.getScale(i).length() == 0))
                {
                    String rp[] = new String[] { name, type };
                    DBAResourceBundle tres = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
                    String s = GuiUt.mapStringForProperty(tres.getString("Size_and_scale_cannot_be_empty"), rp);
                    GuiUt.showErrorDlg(parentWizard, s, null);
                    return false;
                }
            }
        }

        // Every named row passed, so the wizard may continue.
        return true;
    }
}
