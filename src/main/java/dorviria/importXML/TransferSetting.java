/*
 * Lets the user choose or name the destination table for an XML import, map each XML column or
 * attribute to a destination column with type, size, scale and nullability, and then run the
 * import. On construction the page checks the catalog, lists insertable tables in tableCombo with
 * a blank first entry that means a new table, and fills the schema grid from the selected XML
 * element. Choosing a table reloads the destination column choices and recomputes the grid. The
 * four radio buttons decide whether the destination is created, emptied, appended to, or dropped
 * and recreated. Execute builds a parameterised insert statement and, for create or replace, a
 * create table statement from the grid, runs the table action over JDBC, and then passes the
 * credentials, file, insert text and source names to the native importer. The grid model
 * transferCols is shared by the table view, the mode logic and createTable, so row order and
 * column positions must stay aligned across all three.
 */
package dorviria.importXML;

import com.syscom.dm.dtt.sca.DataTransferAuthority;
import com.syscom.dm.dtt.sca.DefaultDataTransferAuthority;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.ComboBoxCellEditor;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;
import zenvedex.util.PlatformUtil;

import dorviria.importODBC.LogDialog;
import dorviria.importText.SchemaTypes;
import dorviria.importText.TransferCols;
import dorviria.importText.TransferRowInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard page that relies on the owning ImXmlDialog for the connection, the parsed DTD, the chosen
 * base element, the source file and the import flags. Of these it changes only the dialog title,
 * the format flags and, after a failed import, the connection.
 */
public class TransferSetting extends AbstractWizardPanel
{
    /**
     * Every label, button and message on this page is looked up in this bundle with the current
     * locale, so each key used below must exist there.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle ("dttproperties.Import.dtt_ImportXmlRes",LocaleManager.getLocale());
    /**
     * Shown at the top of the page's text area and returned by getTitle.
     */
    private String title = res.getString("Page_title_trnasferset");
    /**
     * Owning dialog. It is set in the constructor before jbInit runs, and jbInit dereferences it
     * throughout, so it must not be null.
     */
    private ImXmlDialog imx = null;
    /**
     * Page that back_Button_actionPerformed shows again.
     */
    private AbstractWizardPanel previous = null;
    /**
     * The four modes share one ButtonGroup in jbInit, so selecting one clears the others. Create
     * starts selected because the blank new-table entry is the first selection.
     */
    private JRadioButton        create_RadioButton    = new JRadioButton( res.getString("Create_destination_table"), true);
    private JRadioButton        delete_RadioButton    = new JRadioButton( res.getString("Delete_rows_in") );
    private JRadioButton        append_RadioButton    = new JRadioButton( res.getString("Append_rows_to") );
    private JRadioButton        replace_RadioButton    = new JRadioButton( res.getString("Replace_destination_table") );
    /**
     * The action is given its handler's name as a string that matches next_Button_actionPerformed,
     * so the method and the string must be renamed together.
     */
    private DbaButton    next_Button = new DbaButton(new Dimension(100,24),false,
                                                     res.getString("Execute"),'E',
                                                      DBAImageResource.getResource( this.getClass(),"/dbautimages/execute.gif"),
                                                      new ReflectionAction(this,"next_Button_actionPerformed"));

    /**
     * Grid model. Column 0 holds the source, 1 the destination column, 2 the type, 3 the size, 4
     * the scale and 5 the nullability. Its isSchemaEditable flag is toggled by the mode radio
     * buttons.
     */
    private TransferCols transferCols = new TransferCols();
    /**
     * View over transferCols. createTable reads the model directly while
     * next_Button_actionPerformed reads this view, so both depend on columns 0 to 5 keeping the
     * same positions.
     */
    private DbaTable tableSchema_Table = new DbaTable(transferCols);
    /**
     * Lists existing tables. Index 0 is a blank entry that means a new table, so the code treats
     * getSelectedIndex() <= 0 as creating or typing a name, and -1 occurs when typed text matches
     * no entry.
     */
    private SteppedComboBox tableCombo = new SteppedComboBox();
    /**
     * Combo index recorded the last time tableCombo_actionPerformed saw a change of selection.
     * Comparing against it separates a repeated event for the same entry from a real change.
     */
    private int previousSelectedItemCount = 0;
    /**
     * Combo used as a cell editor by setColSource.
     */
    private JComboBox sourceCombo = new JComboBox();
    /**
     * Shared editor for every row's destination cell. Its model is replaced with the selected
     * table's columns, led by a blank entry, so grid row i maps to item i+1.
     */
    private JComboBox destinationCombo = new JComboBox();
    /**
     * Set false when the catalog check in initResult fails with error 1102 or the table list
     * cannot be read. jbInit stops early only in the first case.
     */
    boolean initResult = true;

    /**
     * Any exception thrown while building the page is printed and swallowed, so the wizard can
     * still show a partly built panel.
     */
    public TransferSetting(ImXmlDialog imx,AbstractWizardPanel previous)
    {
        super();
         try
         {
            this.imx = imx;
            this.previous = previous;
            // jbInit needs imx and previous, so both must be assigned before this call.
            jbInit();
         }
         catch(Exception e)
         {
             e.printStackTrace();
         }
    }


    /**
     * Builds the page in a fixed order: catalog check, widgets and editors, layout, column widths,
     * then data. The table list must be loaded before the preset-table search, and the grid rows
     * must exist before the row-count check, so these steps cannot be reordered.
     */
    void jbInit() throws Exception
    {
        // Leaves the panel empty when the catalog check reports error 1102. Any other SQL error
        // still lets the page build.
        if (this.initResult() == false)
                return;
        DbaButton    back_Button = new DbaButton(new Dimension(100,24),false,
                                                        res.getString("Previous"),'P',
                                                       DBAImageResource.getResource( this.getClass(),"/dbautimages/previous.gif"),
                                                       new ReflectionAction(this,"back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100,24),false,
                                                       res.getString("Cancel"),'C',
                                                       DBAImageResource.getResource( this.getClass(),"/dbautimages/cancel.gif"),
                                                       new ReflectionAction(this,"cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new BorderLayout(0,8));
        JPanel panel7 = new JPanel();
        JPanel panel8 = new JPanel(new BorderLayout());
        JPanel panel9  = new JPanel(new GridLayout(2,2,0,0));
        JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel panel12 = new JPanel(new BorderLayout());
        JPanel panel14 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        WizardTextArea area1 = new WizardTextArea(title,
                                    res.getString("You_can_select_exist"));
        JScrollPane jscroll2  = new JScrollPane(tableSchema_Table);
        ButtonGroup group = new ButtonGroup();
        JLabel jlabel6 = new JLabel(res.getString("Source_table"));
        JLabel jlabel8 = new JLabel(res.getString("Destination_table"));
        JLabel jlabel7  = new JLabel(res.getString("Table_name"));
        destinationCombo.setEditor(new ComboEditorField());
        tableCombo.setEditor(new ComboEditorField());
        imx.setTitle(res.getString("Import_from_odbc"));
        tableCombo.setEditable(true);
        destinationCombo.setEditable(true);
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        panel7.setPreferredSize (new Dimension(80,0));
        panel7.setBorder(null);
        jscroll2.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        group.add(create_RadioButton);
        group.add(delete_RadioButton);
        group.add(append_RadioButton);
        group.add(replace_RadioButton);
        panel8.setBorder(BorderFactory.createEtchedBorder());
        jlabel7.setPreferredSize (new Dimension(100,24));
        tableSchema_Table.setBorder(BorderFactory.createLoweredBevelBorder());
        tableSchema_Table.setRowHeight(24);
        // Column 2 (type) gets a combo of schema types and column 1 (destination) gets the shared
        // destinationCombo. Both are installed before any row can be edited.
        setColType(tableSchema_Table.getColumnModel().getColumn(2));
        setColDestination(tableSchema_Table.getColumnModel().getColumn(1));
        panel9.setBorder(BorderFactory.createCompoundBorder(
                              new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),
                              BorderFactory.createEmptyBorder(0,10,5,20)));
        // Every mode change re-runs setDestinationComboEditable, which decides whether destination
        // names and schema cells can be edited and rechecks the Execute button.
        create_RadioButton.addActionListener( new ReflectionAction(this,"setDestinationComboEditable") );
        delete_RadioButton.addActionListener( new ReflectionAction(this,"setDestinationComboEditable") );
        append_RadioButton.addActionListener( new ReflectionAction(this,"setDestinationComboEditable") );
        replace_RadioButton.addActionListener( new ReflectionAction(this,"setDestinationComboEditable") );
        // A change of selection in the table list reloads the destination columns and resets the
        // modes (see tableCombo_actionPerformed).
        tableCombo.addActionListener(new ReflectionAction(this,"tableCombo_actionPerformed"));
        // Typed table names are checked as keys are released. KEY_TYPED events carry VK_UNDEFINED
        // as their key code, so only the release of Enter starts the import, even where keyTyped
        // is forwarded as well.
        tableCombo.addKeyListener(new KeyAdapter()
        {
            public void keyTyped( KeyEvent e )
            {
                if( PlatformUtil.isKeyTypedEnabled() )
                    tableCombo_keyReleased(e);
            }

            public void keyReleased(KeyEvent e)
            {
                tableCombo_keyReleased(e);
            }
        });

        // Size cells (column 3) and scale cells (column 4) get numeric editors.
        setUpSchemaSizeEditor();
        setUpSchemaScaleEditor();
        tableCombo.setPreferredSize(new Dimension(280,28));

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel9.add(create_RadioButton);
        panel9.add(delete_RadioButton);
        panel9.add(replace_RadioButton);
        panel9.add(append_RadioButton);
        panel14.add(jlabel7);
        panel14.add(tableCombo);

        panel8.add(panel9,"North");
        panel8.add(jscroll2,"Center");
        panel6.add(panel14,"North");
        panel6.add(panel8,"Center");

        // Hands the image, button bar, text area and content panel to the wizard base class.
        setImage(DBAImageResource.getResource( this.getClass(),"/dttimages/ImportXML.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6, false);
        DataTransferFrame frame = DataTransferFrame.frame;
        // Ties the help button to this page's help topic.
        DataTransferFrame.enableDialogHelp(this,help_Button,"wizard_ImportXml_TransferSetting",null);
        // Preferred widths cover columns 0 to 5; column 6 keeps its default width.
        TableColumnModel tcmodel = this.tableSchema_Table.getColumnModel();
        TableColumn col = tcmodel.getColumn(0);
        col.setPreferredWidth(110);
        col = tcmodel.getColumn(1);
        col.setPreferredWidth(130);
        col = tcmodel.getColumn(2);
        col.setPreferredWidth(120);
        col = tcmodel.getColumn(3);
        col.setPreferredWidth(60);
        col = tcmodel.getColumn(4);
        col.setPreferredWidth(45);
        col = tcmodel.getColumn(5);
        col.setPreferredWidth(55);

        // The table list comes first so the preset search below can run. The destination combo is
        // then reset to its blank entry, and finally the rows are built from the XML.
        assignTableName();
        assignDestinationColumn();
        assignTableData();
        // Any change in the grid model rechecks whether Execute may be enabled.
        transferCols.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setNextButton();
                }
            });
        // With no XML columns there is nothing to import, so Execute and the table list stay
        // disabled.
        if (tableSchema_Table.getRowCount() <=0)
        {
            next_Button.setEnabled(false);
            tableCombo.setEnabled(false);
        }

        // When the dialog was opened for a specific owner and table, that entry is searched for
        // from index 1 (skipping the blank entry), ignoring case. Selecting it fires
        // tableCombo_actionPerformed, which loads its columns, and the combo is then locked. If
        // nothing matches, the blank entry stays selected.
        if (imx.tbowner != null && imx.tbname != null)
        {
            TableInfoObject tio = null;
            int count = this.tableCombo.getItemCount();
            for (int i=1;i < count;i++)
            {
                tio = (TableInfoObject)tableCombo.getItemAt(i);
                if (tio.owner.compareToIgnoreCase(imx.tbowner) == 0 &&
                    tio.name.compareToIgnoreCase(imx.tbname) == 0)
                {
                    tableCombo.setSelectedIndex(i);
                    tableCombo.setEnabled(false);
                    break;
                }
            }
        }
        //Not TDE
        if (!imx.connection.isTDE())
        {
            // Column 6 is hidden unless the connection is TDE. On such connections getColumnName
            // also leaves out encrypted columns.
            tableSchema_Table.hideColumn(6);
        }
    }

    /**
     * Create and replace build a new table, so destination names and schema cells are free to
     * edit. Delete and append write into existing columns, so both are locked. Execute is then
     * rechecked for the new mode.
     */
    public void setDestinationComboEditable(ActionEvent e)
    {
        if( create_RadioButton.isSelected() || replace_RadioButton.isSelected() )
        {
            destinationCombo.setEditable(true);
            transferCols.isSchemaEditable = true;
        }
        else
        {
            destinationCombo.setEditable(false);
            transferCols.isSchemaEditable = false;
        }
        setNextButton();
    }

    /**
     * Adds one grid row per child of the chosen base element, or per attribute when
     * imx.asAttribute is set. Each row's size, scale and nullability are derived from the child's
     * storage, length and isnull attributes.
     */
    void assignTableData()
    {
        TransferRowInfo rowInfo = null;
        XmlElement xmlElement = null;
        // The base element is looked up in the parsed DTD. Its children or attributes become the
        // rows.
        xmlElement = imx.dtd.searchElement(imx.selectedBaseElement);
        if(!imx.asAttribute)
        {
            XmlElement element = null;
            String precision = "";
            String scale = "";
            String temp = "";
            String nullable = "";
            String type = "";
            int i;
            for(i=0;i<xmlElement.child.size();i++)
            {
                element = xmlElement.child.elementAt(i);
                // Size comes from the storage attribute first and the length attribute second.
                // Either may be a bare number, taken as the precision, or "(p,s)". Example:
                // storage "(10,2)" gives precision "10" and scale "2".
                temp = element.getAttributeValue("storage");
                precision = "";
                scale = "";
                type = element.getType();
                if(temp != null)
                {
                    // The parenthesised form is split at the first comma, and both parts are
                    // trimmed.
                    if (temp.startsWith("(",0) == true &&  temp.endsWith(")") == true)
                    {
                        temp = temp.substring(1,temp.length()-1);
                        precision = temp.substring(0,temp.indexOf(",")).trim();
                        scale = temp.substring(temp.indexOf(",") + 1,temp.length()).trim();
                    }
                    else
                    {
                        precision = temp;
                    }
                }
                else
                    if ((temp = element.getAttributeValue("length")) != null)
                    {
                        if (temp.startsWith("(",0) == true &&  temp.endsWith(")") == true)
                        {
                            temp = temp.substring(1,temp.length()-1);
                            precision = temp.substring(0,temp.indexOf(",")).trim();
                            scale = temp.substring(temp.indexOf(",") + 1).trim();
                        }
                        else
                        {
                            precision = temp;
                            // For nchar and nvarchar a bare length is halved, so length "40"
                            // becomes precision "20". The parenthesised form is not halved.
                            if(type.equals("nchar") || type.equals("nvarchar"))
                                precision = Integer.toString(Integer.parseInt(precision) / 2);
                        }
                    }
                    else
                    {
                        // With neither attribute present, the size and scale cells start empty.
                        precision = "";
                        scale = "";
                    }

                // Types with an implied size never carry a precision or scale, whatever the
                // attributes said.
                if( type.equals("smallint") || type.equals("integer") || type.equals("bigint") ||
                    type.equals("real") || type.equals("double") ||
                    type.equals("date") || type.equals("time") ||
                    type.equals("oid") || type.equals("timestamp") ||
                    type.equals("file")  ||
                    type.equals("long varbinary") || type.equals("long varchar") ||
                    type.equals("serial") || type.equals("bigserial") || type.equals("nclob") ||
                    type.equals("clob") || type.equals("blob") )
                {
                    precision = "";
                    scale = "";
                }
                // These are the numeric defaults for the ColumnInfoObject when the strings are
                // empty: precision 10 and scale 0. The row itself keeps the empty strings for
                // display.
                int int_precision = 10;
                int int_scale = 0;
                if(precision.length() != 0)
                    int_precision = Integer.parseInt(precision);
                if(scale.length() != 0)
                    int_scale = Integer.parseInt(scale);
                // Only isnull="false" (in any case) makes the column not nullable. A missing or
                // different value leaves it nullable.
                nullable = element.getAttributeValue("isnull");
                ColumnInfoObject cio = null;
                if(nullable != null)
                {
                    if(nullable.equalsIgnoreCase("true"))
                        cio = new ColumnInfoObject(element.name,type,int_precision,int_scale,true,false);
                    else
                     if(nullable.equalsIgnoreCase("false"))
                        cio = new ColumnInfoObject(element.name,type,int_precision,int_scale,false,false);
                     else
                        cio = new ColumnInfoObject(element.name,type,int_precision,int_scale,true,false);
                }
                else
                    cio = new ColumnInfoObject(element.name,type,int_precision,int_scale,true,false);

                // tableCombo_actionPerformed reads column 0 back as a ColumnInfoObject, and in
                // this branch it is built from cio.
                rowInfo = new TransferRowInfo(cio,element.name,element.getType(),precision,scale,cio.getNullable(), Boolean.valueOf(false));
                transferCols.addValue(rowInfo);
            } //for
        } //if
        else
        {
            XmlAttribute attribute = null;
            for(int i=0;i<xmlElement.attribute.size();i++)
            {
                attribute = xmlElement.attribute.elementAt(i);
                // In attribute mode every attribute becomes a nullable char column of size 10,
                // named after the attribute.
                rowInfo = new TransferRowInfo(attribute.name,attribute.name,"char","10","", Boolean.TRUE, Boolean.valueOf(false));
                transferCols.addValue(rowInfo);
            }
        }//else
    }

    /**
     * Runs the import in four stages: validate the target name, build the insert text and the list
     * of source names, run the create, delete or drop-and-create statement for the chosen mode,
     * and then call the native importer. An SQL failure in the table stage restores the cursor,
     * shows the error and returns before any data is imported.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A new table (the blank entry or typed text) needs a name that is not blank.
        if (tableCombo.getSelectedIndex() <= 0 &&
            tableCombo.getSelectedItem().toString().trim().length() == 0)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            GuiUt.showErrorDlg(imx,res.getString("Please_input_table_name"),null);
            return;
        }
        // Commits any cell still being edited, so its value is the one read below.
        this.tableSchema_Table.editingStopped(null);
        String insertStr = "";
        // A typed name is quoted as a single identifier. An existing entry is appended as its own
        // text, without quoting.
        if (this.tableCombo.getSelectedIndex() <= 0)
            insertStr = "insert into " + "\""+ quoteIdentifier(this.tableCombo.getSelectedItem().toString().trim()) + "\" (";
        else
            insertStr = "insert into " + this.tableCombo.getSelectedItem().toString().trim() + " (";
        int rowCount = this.tableSchema_Table.getRowCount();
        // Column list. For a new table every row is listed, using the quoted destination name or,
        // when that is blank, the raw source text. For an existing table only rows with a
        // destination are listed.
        if (rowCount > 1)
        {
            if (this.tableCombo.getSelectedIndex() <= 0)
            {
                for (int i=0 ;i < rowCount;i++)
                {
                    // The last row closes the column list with ")" instead of ",".
                    if (i == rowCount-1)
                    {
                        if (this.tableSchema_Table.getValueAt(i,1).toString().trim().length() == 0)
                            insertStr += (this.tableSchema_Table.getValueAt(i,0) +")");
                        else
                            insertStr += ("\""+quoteIdentifier(this.tableSchema_Table.getValueAt(i,1).toString()) +"\")");
                    }
                    else
                    {
                        if (this.tableSchema_Table.getValueAt(i,1).toString().trim().length() == 0)
                            insertStr += (this.tableSchema_Table.getValueAt(i,0) +",");
                        else
                            insertStr += "\""+quoteIdentifier(this.tableSchema_Table.getValueAt(i,1).toString()) +"\",";
                    }
                }
            }
            else
            {
                // Example: rows a to X, b to blank and c to Z give ("X","Z") here, because row b
                // is skipped.
                for (int i=0 ;i < rowCount;i++)
                {
                    if (i == rowCount-1)
                    {
                        if (this.tableSchema_Table.getValueAt(i,1).toString().trim().length() != 0)
                            insertStr += ("\""+quoteIdentifier(this.tableSchema_Table.getValueAt(i,1).toString().trim())  +"\")");
                        else {
                            // When the last row is unmapped, the comma left by the previous mapped
                            // row is trimmed before closing. Example: "X","Y", becomes "X","Y").
                            if (insertStr.endsWith(","))
                              insertStr = insertStr.substring(0, insertStr.length()-1);
                            insertStr += ")";
                        }
                    }
                    else
                    {
                        if (this.tableSchema_Table.getValueAt(i,1).toString().trim().length() != 0)
                            insertStr += ("\"" + quoteIdentifier(this.tableSchema_Table.getValueAt(i,1).toString().trim()) +"\",");
                    }
                }
            }

        }
        else
        {
            // With a single row, a new table lists its destination or source, while an existing
            // table lists the column only if it is mapped.
            if (this.tableCombo.getSelectedIndex() <= 0)
            {
                if (this.tableSchema_Table.getValueAt(0,1).toString().trim().length() != 0)
                    insertStr += ("\""+quoteIdentifier(this.tableSchema_Table.getValueAt(0,1).toString().trim())   +"\")");
                else
                    insertStr += (this.tableSchema_Table.getValueAt(0,0).toString().trim()  +")");
            }
            else
            {
                if (this.tableSchema_Table.getValueAt(0,1).toString().trim().length() != 0)
                    insertStr += ("\"" + quoteIdentifier(this.tableSchema_Table.getValueAt(0,1).toString().trim())  +"\")");
            }
        }
        // Values list with one "?" per listed column, in the same order, so placeholder i is bound
        // from stringA[i].
        insertStr += " values (";
        // Sized for every row. When rows are skipped, the entries past insertCount stay null.
        String[]stringA = new String[rowCount];
        // insertCount counts placeholders and filled stringA entries. The importer receives it
        // with stringA.
        short insertCount = 0;
        int j=0;
        if (rowCount > 1)
        {
            if(this.tableCombo.getSelectedIndex() <= 0)
            {
                for (int i=0 ;i < rowCount;i++)
                {
                    if (i == rowCount-1)
                        insertStr += "?)";
                    else
                        insertStr += "?,";
                    stringA[j++] = this.tableSchema_Table.getValueAt(i,0).toString().trim();
                    insertCount++;
                }
            }
            else
            {
                // Example: rows a to X, b to blank and c to Z produce: insert into T ("X","Z")
                // values (?,?), with stringA holding the source texts of a and c followed by null,
                // and insertCount 2.
                for (int i=0 ;i < rowCount;i++)
                {
                    if (i == rowCount-1)
                    {
                        if (this.tableSchema_Table.getValueAt(i,1).toString().trim().length() != 0)
                        {
                            insertStr += "?)";
                            stringA[j++] = this.tableSchema_Table.getValueAt(i,0).toString().trim();
                            insertCount++;
                        }
                        else {
                            if (insertStr.endsWith(","))
                              insertStr = insertStr.substring(0, insertStr.length()-1);
                            insertStr += ")";
                        }
                    }
                    else
                    {
                        if (this.tableSchema_Table.getValueAt(i,1).toString().trim().length() != 0)
                        {
                            insertStr += "?,";
                            stringA[j++] = this.tableSchema_Table.getValueAt(i,0).toString().trim();
                            insertCount++;
                        }
                    }
                }
            }
        }
        else
        {
            // One placeholder for a new table, or for an existing table whose single row is
            // mapped.
            if (this.tableCombo.getSelectedIndex() <= 0 || this.tableSchema_Table.getValueAt(0,1).toString().trim().length() != 0)
            {
                stringA[j++] = this.tableSchema_Table.getValueAt(0,0).toString().trim();
                insertStr += "?)";
                insertCount++;
            }
        }

        // Table stage. Each statement is closed right after it runs, and also in the error path.
        java.sql.Statement stmt = null;
        // Create runs the statement built from the grid by createTable.
        if (this.create_RadioButton.isSelected())
        {
            try
            {
                String sqlStr = this.createTable();
                stmt = this.imx.connection.getDbConnection().createStatement();
                stmt.execute(sqlStr);
                DbaObject.close(stmt); stmt = null;
            }
            catch(SQLException sqle)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                DbaObject.close(stmt);
                GuiUt.showSQLException(imx,null,sqle);
                return;
            }
        }
        else
        {
            // Delete empties the existing table before the import.
            if (this.delete_RadioButton.isSelected())
            {
                try
                {
                    String sqlStr = "delete from " +  this.tableCombo.getSelectedItem().toString().trim();
                    stmt = this.imx.connection.getDbConnection().createStatement();
                    stmt.execute(sqlStr);
                    DbaObject.close(stmt); stmt = null;
                }
                catch(SQLException sqle)
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    DbaObject.close(stmt);
                    GuiUt.showSQLException(imx,null,sqle);
                    return;
                }
            }
            else
            {
                // Append leaves the table untouched.
                if (this.append_RadioButton.isSelected())
                {
                }
                else
                {
                    // Replace drops the table and then recreates it from the grid. If the create
                    // fails, the drop has already run.
                    try
                    {
                        String sqlStr = "drop table " +  this.tableCombo.getSelectedItem().toString().trim();
                        stmt = this.imx.connection.getDbConnection().createStatement();
                        stmt.execute(sqlStr);
                        DbaObject.close(stmt); stmt = null;
                        sqlStr = this.createTable();
                        stmt = this.imx.connection.getDbConnection().createStatement();
                        stmt.execute(sqlStr);
                        DbaObject.close(stmt); stmt = null;
                    }
                    catch(SQLException sqle)
                    {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        DbaObject.close(stmt);
                        GuiUt.showSQLException(imx,null,sqle);
                        return;
                    }
                }
            }
        }
        // Tells the importer that the values come from attributes rather than child elements.
        if(imx.asAttribute)
            imx.format.flags = imx.format.flags | dttlib.DT_COLUMN_AS_ATTRIBUTE;
        // When the dialog was not opened for a preset table, the JDBC connection is closed before
        // the native importer runs. The importer is given the database name, user name and
        // password instead.
        if (imx.connection != null && (imx.tbowner == null || imx.tbname == null))
        {
            if (imx.connection.isConnected == true)
                imx.connection.disconnect();
        }
        dttlib lib = new dttlib();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int result = 0;
        SyscomCommonDatabaseConnection conn = this.imx.connection;
        try
        {
            // Credentials are converted with DM_UNICODE, the insert text and base element with
            // UTF-8, and the source path with the platform default charset. Errors go to
            // ErrImportXml.Log, and a return of 0 means success.
            result = lib.importXML(lib.getByteArray(conn.dbname,dttlib.DM_UNICODE),
                            lib.getByteArray(conn.username,dttlib.DM_UNICODE),
                            lib.getByteArray(conn.password,dttlib.DM_UNICODE),
                            this.imx.sourceFileName.getBytes(),
                            lib.getByteArray(insertStr,"UTF-8"),
                            lib.getByteArray(this.imx.baseElement,"UTF-8"),
                            insertCount,
                            stringA,
                            new String("ErrImportXml.Log").getBytes(),
                            imx.format.flags);
             }catch(Exception e2)
             {
                // Any exception from the native call is treated as a failed import.
                e2.printStackTrace();
                result = -1;
             }
             // On success a message is shown and the dialog closes. The database name appears in
             // the message only when no preset table was given.
             if (result == 0)
             {
                 this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         if (imx.tbowner != null && imx.tbname != null)
                     GuiUt.showInformationDlg(imx,res.getString("Import_xml_file")+this.imx.sourceFileName+" "+res.getString("successfully") );
         else
             GuiUt.showInformationDlg(imx,res.getString("Import_xml_file")+this.imx.sourceFileName+" "+res.getString("To_database")+conn.dbname+" "+res.getString("successfully") );
             imx.dispose();
             }
        else
        {
            // On failure the log is shown modally. The connection is then rebuilt if it was closed
            // above, so the page can be retried.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            LogDialog logdlg = new LogDialog(imx,true);
            logdlg.show();
            if (this.imx.connection == null || this.imx.connection.isConnected == false)
                this.imx.connection = new SyscomCommonDatabaseConnection(this.imx.dbName,
                                                          this.imx.userID,
                                                          this.imx.passwd,this.imx);
        }
    }

    /**
     * Closes the whole dialog without importing anything.
     */
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        imx.dispose();
    }


    /**
     * Returns to the page this one was created with.
     */
    public void back_Button_actionPerformed(ActionEvent e)
    {
        imx.Next(previous);
    }

    public String getTitle()
    {
        return title;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String quoteLiteral(String value)
    {
        // Example: O'Neil becomes O''Neil, and null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    // Doubles double quotes so the value can sit inside a delimited SQL identifier
    private static String quoteIdentifier(String value)
    {
        // Example: a"b becomes a""b, and null is returned as null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Fills tableCombo with the tables the user may insert into, using a catalog query chosen by
     * authority level, and puts a blank entry first. On SQL failure initResult is set false and
     * the combo keeps its earlier model.
     */
    private void assignTableName()
    {
        Statement stmt=null;
        ResultSet rs=null;
        try{
            stmt = imx.connection.getDbConnection().createStatement();
            String dbname =  imx.dbName;
            DataTransferAuthority authority = new DefaultDataTransferAuthority(imx.connection);
            String query = null;
            // DBA level and above lists every table of type TABLE.
            if (authority.isAboveDba())
                {
          query =
          "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE "+
          "FROM SYSTABLE "+
          "WHERE TABLE_TYPE = 'TABLE' "+
          "ORDER BY TABLE_OWNER, TABLE_NAME ";
                }
                else
                {
                    // Resource level lists the user's own tables plus any table with an insert
                    // privilege in SYSAUTHTABLE. Unlike the DBA query, it has no TABLE_TYPE
                    // filter.
                    if (authority.isResource())
                    {
          query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE "+
          "FROM SYSTABLE "+
          "WHERE TABLE_OWNER='"+ quoteLiteral(imx.userID)+ "'"+
          " OR EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "+
          "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME "+
          "AND (INS_ALL<>0 OR INS<>0))"+
          "ORDER BY TABLE_OWNER, TABLE_NAME";
                    }
                    else if (authority.isConnect())
                    {
          // Connect level lists only tables on which an insert privilege has been granted.
          query =
          "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE "+
          "FROM SYSTABLE "+
          "WHERE EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME AND (INS_ALL<>0 OR INS<>0))"+
          "ORDER BY TABLE_OWNER, TABLE_NAME";
                    }
                }
                rs=stmt.executeQuery(query);
                Vector v = new Vector();
                TableInfoObject tio = null;
                while(rs.next())
                {
                    String owner=rs.getString(1).trim();
                    String table=rs.getString(2).trim();
                    String type =rs.getString(3).trim();
                    tio = new TableInfoObject(owner,table,false,false,imx.connection.getUserName());
                    v.add(tio);
                    tio = null;
                }
                // A blank entry at index 0 is what the rest of the page treats as a new table.
                v.insertElementAt("",0);
                ComboBoxModel cbm = new DefaultComboBoxModel(v);
                tableCombo.setModel(cbm);
                tableCombo.setSelectedIndex(0);
                DbaObject.close(rs);
                DbaObject.close(stmt);
                initResult = true;
        } catch(SQLException sqle){
            // initResult is set false here, but jbInit has already finished its own check by this
            // point.
            this.initResult = false;
            GuiUt.showSQLException(imx,null,sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);
            return;
        }
    }

    /**
     * Returns the selected table's columns as ColumnInfoObjects in column order, with a blank
     * entry at index 0 so that item i+1 matches grid row i. The caller must have an existing table
     * selected, because the selection is cast to TableInfoObject.
     */
    private Vector getColumnName()
    {
        Statement stmt=null;
        ResultSet rs=null;
        String s="";
        Vector v = new Vector();
        try{
            TableInfoObject tio = (TableInfoObject)this.tableCombo.getSelectedItem();
            String tb_owner=tio.getOwner();
            String tb_name=tio.getName();
            stmt = this.imx.connection.getDbConnection().createStatement();
            // Owner and name are embedded as quoted literals, with single quotes doubled by
            // quoteLiteral.
            s =
            "select COLUMN_NAME, TYPE_NAME, PRECISION, SCALE, LENGTH, RESERVE5 "+
            "from SYSTEM.SYSCOLUMN "+
            "where TABLE_NAME = '"+ quoteLiteral(tb_name)+ "' "+
            "and TABLE_OWNER = '"+ quoteLiteral(tb_owner)+ "' "+
            "order by COLUMN_ORDER";

                 rs=stmt.executeQuery(s);
                 String colname="";
                 String type = "";
                 ColumnInfoObject cio = null;
                 boolean isDBTDE = this.imx.connection.isTDE();
                 int reserve5 = 0;
                 boolean isEncrypted = false;
                 while(rs.next()){
                      colname = rs.getString(1).trim();
                      type = rs.getString(2).trim();
                      int precision = rs.getInt(3);
                      int scale = rs.getInt(4);
                      int length = rs.getInt(5);
          reserve5 = rs.getInt(6);
          // RESERVE5 with mask 8 set marks an encrypted column. On a non-TDE connection such
          // columns are left out. Otherwise the flag is passed on as isEncrypted.
          if (!isDBTDE)
          {
            //Skip encrypted column if open non TDE database
            if ( (reserve5&8) !=0 )
            {
              continue;
            }
          }
          isEncrypted = ((reserve5&8) != 0);
                // decimal, nchar and nvarchar take their size from PRECISION, and every other type
                // takes it from LENGTH. Example: a decimal(10,2) column gives size 10 and scale 2.
                if(type.equalsIgnoreCase("decimal") ||
                      type.equalsIgnoreCase("nchar") ||
                type.equalsIgnoreCase("nvarchar"))
                    cio = new ColumnInfoObject(colname, type, precision, scale, true, false, isEncrypted);
                else
                    cio = new ColumnInfoObject(colname, type, length, scale, true, false, isEncrypted);
                 v.add(cio);
                 cio = null;
                 }

                 // The blank entry is built with the sixth constructor argument true, unlike the
                 // real columns, and is added last so it lands at index 0.
                 cio = new ColumnInfoObject("","char",10,0,true,true);
                 v.insertElementAt(cio,0);
                 rs.close();
                 stmt.close();

       }
       catch (SQLException qce) {
                 // On error the message is shown and the vector is returned as filled so far,
                 // without the blank entry.
                 GuiUt.showSQLException(imx,null,qce);
                 DbaObject.close(rs);
       DbaObject.close(stmt);
        }
        return v;
        }



    /**
     * Resets the destination choices to a single blank entry, as used for a new table.
     */
    void assignDestinationColumn()
    {
        Vector v = new Vector();
        ColumnInfoObject cio = new ColumnInfoObject("","char",10,0,true,true);
        v.add(cio);
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        destinationCombo.setModel(cbm);
        destinationCombo.setSelectedIndex(0);
    }


    /**
     * Reacts to selection changes in the table list. It resolves typed names, switches between
     * new-table and existing-table modes, reloads the destination columns and rewrites the type,
     * size and scale cells of every grid row.
     */
    public void tableCombo_actionPerformed(ActionEvent e)
    {

        // Typed text that matches an existing entry, ignoring case, is first turned into a
        // selection of that entry.
        isExistTableName(tableCombo);
        int index  = -1;
        index = tableCombo.getSelectedIndex();
        // A new table allows typing a name. For an existing table the combo is locked to the list
        // and the same index is selected again.
        if (this.tableCombo.getSelectedIndex() <= 0)
            this.tableCombo.setEditable(true);
        else
        {
            this.tableCombo.setEditable(false);
            this.tableCombo.setSelectedIndex(index);
        }
        // If the selection has not changed, only the mode buttons are reset and the grid is left
        // as it is.
        if(previousSelectedItemCount == tableCombo.getSelectedIndex())
        {
            previousSelectedItemCount = tableCombo.getSelectedIndex();
            // New table: only create is allowed and Execute waits for a name. Existing table:
            // append is preselected, and delete and replace are offered.
            if(previousSelectedItemCount <= 0)
            {
                next_Button.setEnabled(false);
                create_RadioButton.setSelected(true);
                create_RadioButton.setEnabled(true);
                delete_RadioButton.setEnabled(false);
                append_RadioButton.setEnabled(false);
                replace_RadioButton.setEnabled(false);
                this.setDestinationComboEditable(null);
            }
            else
            {
                this.append_RadioButton.setSelected(true);
                this.append_RadioButton.setEnabled(true);
                this.create_RadioButton.setEnabled(false);
                this.delete_RadioButton.setEnabled(true);
                this.replace_RadioButton.setEnabled(true);
                this.setDestinationComboEditable(null);
            }
        }
        else
        {

            // Changed to a new table: the destination choices go back to the blank entry and only
            // create mode is allowed.
            if(tableCombo.getSelectedIndex() <= 0)
            {
                this.tableSchema_Table.editingStopped(null);
                destinationCombo.removeAllItems();
                assignDestinationColumn();
                create_RadioButton.setSelected(true);
                create_RadioButton.setEnabled(true);
                delete_RadioButton.setEnabled(false);
                append_RadioButton.setEnabled(false);
                replace_RadioButton.setEnabled(false);
                // Only when the blank entry itself is chosen, with no typed name, is the grid
                // reset so that each destination mirrors its source column.
                if (this.tableCombo.getSelectedItem().toString().trim().length() == 0)
                {
                    ColumnInfoObject cio  = null;
                    String type = "";
                    String precision = "";
                    String scale = "";
                    for(int i = 0;i < this.tableSchema_Table.getRowCount() ;i++)
                    {
                        // Column 0 holds the XML column's ColumnInfoObject built in
                        // assignTableData.
                        cio = (ColumnInfoObject) this.tableSchema_Table.getValueAt(i,0);
                        this.tableSchema_Table.setValueAt(cio, i, 1);
                        type = cio.dataType.toLowerCase().trim();
                        precision = new Integer(cio.precision).toString();
                        scale = new Integer(cio.scale).toString();
                        // This is the same rule as in assignTableData: types with an implied size
                        // lose their precision and scale.
                        if( type.equals("smallint") || type.equals("integer") || type.equals("bigint") ||
                            type.equals("real") || type.equals("double") ||
                            type.equals("date") || type.equals("time") ||
                            type.equals("oid") || type.equals("timestamp") ||
                            type.equals("file")  ||
                            type.equals("long varbinary") || type.equals("long varchar") ||
                            type.equals("serial") || type.equals("bigserial") || type.equals("nclob") ||
                            type.equals("clob") || type.equals("blob") )
                        {
                            precision = "";
                            scale = "";
                        }

                        // Only decimal keeps a scale. Example: decimal 10,2 shows "10" and "2",
                        // varchar 30,0 shows "30" and "", and integer shows "" and "".
                        if( !type.equals("decimal"))
                            scale = "";
                        this.tableSchema_Table.setValueAt(cio, i, 1);
                        this.tableSchema_Table.setValueAt(type,i, 2);
                        this.tableSchema_Table.setValueAt(precision, i, 3);
                        this.tableSchema_Table.setValueAt(scale,i, 4);
                    }
                    this.tableSchema_Table.editingStopped(null);
                    next_Button.setEnabled(false);
                    this.setDestinationComboEditable(null);
                }
            }
            else
            {
                // Changed to an existing table: Execute is enabled and append is preselected.
                this.next_Button.setEnabled(true);
                this.append_RadioButton.setEnabled(true);
                this.append_RadioButton.setSelected(true);
                this.create_RadioButton.setEnabled(false);
                this.delete_RadioButton.setEnabled(true);
                this.replace_RadioButton.setEnabled(true);
                Vector v = new Vector();
                // The new model's items become the destination choices for every row.
                v = getColumnName();
                ComboBoxModel cbm = new DefaultComboBoxModel(v);
                destinationCombo.setModel(cbm);
                ColumnInfoObject cio  = null;
                String type = "";
                String precision = "";
                String scale = "";
                for(int i = 0;i < this.tableSchema_Table.getRowCount() ;i++)
                {
                   // Mapping is by position. Row i gets table column i+1, skipping the blank
                   // entry, and rows beyond the table's column count get the blank entry. Example:
                   // 3 table columns give 4 items, so rows 0 to 2 map to columns 1 to 3 and row 3
                   // stays blank.
                   if( i>= (destinationCombo.getItemCount()-1) )
                        cio = (ColumnInfoObject) destinationCombo.getItemAt(0);
                    else
                        cio = (ColumnInfoObject) destinationCombo.getItemAt(i+1);
                    type = cio.dataType.toLowerCase().trim();
                    precision = new Integer(cio.precision).toString();
                    scale = new Integer(cio.scale).toString();
                    if( type.equals("smallint") || type.equals("integer") || type.equals("bigint") ||
                        type.equals("real") || type.equals("double") ||
                        type.equals("date") || type.equals("time") ||
                        type.equals("oid") || type.equals("timestamp") ||
                        type.equals("file")  ||
                        type.equals("long varbinary") || type.equals("long varchar") ||
                        type.equals("serial") || type.equals("bigserial") || type.equals("nclob") ||
                        type.equals("clob") || type.equals("blob") )
                    {
                        precision = "";
                        scale = "";
                    }

                    if( !type.equals("decimal"))
                        scale = "";
                    this.tableSchema_Table.setValueAt(cio, i, 1);
                    this.tableSchema_Table.setValueAt(type,i, 2);
                    this.tableSchema_Table.setValueAt(precision, i, 3);
                    this.tableSchema_Table.setValueAt(scale,i, 4);
                }
                this.tableSchema_Table.editingStopped(null);
                this.setDestinationComboEditable(null);
            }
            // Records the index so that a repeated event for this entry takes the
            // unchanged-selection branch.
            previousSelectedItemCount = tableCombo.getSelectedIndex();
        }
        // Runs on every path so that editability and Execute match the final mode.
        this.setDestinationComboEditable(null);
        tableSchema_Table.revalidate();
        tableSchema_Table.repaint();
    }

    /**
     * If the combo holds typed text that equals the text of an entry, ignoring case, that entry is
     * selected. The first match wins.
     */
    private void isExistTableName(JComboBox comboBox)
    {
        // Acts only when no real entry is selected and the text is not blank.
        if (comboBox.getSelectedIndex() > 0 ||
            comboBox.getSelectedItem() == null ||
            comboBox.getSelectedItem().toString().trim().length() <= 0)
            return;
        String inputTableName = comboBox.getSelectedItem().toString().trim();
        // Index 0 is compared too, but the text is not blank here, so the blank entry never
        // matches.
        for (int i=0; i<comboBox.getItemCount(); i++)
        {
            if (inputTableName.equalsIgnoreCase(comboBox.getItemAt(i).toString().trim()))
            {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
        return;
    }

    /**
     * Uses sourceCombo as the editor for the given column, with a renderer whose tooltip says a
     * click opens the combo.
     */
    private void setColSource(TableColumn colSource)
    {
        colSource.setCellEditor(new DefaultCellEditor(sourceCombo));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(res.getString("Click_for_combo"));
        colSource.setCellRenderer(renderer);
    }

    /**
     * Every destination cell edits through the one destinationCombo, so replacing its model
     * changes the choices for all rows at once.
     */
    private void setColDestination(TableColumn colDest)
    {
        colDest.setCellEditor(new ComboBoxCellEditor(destinationCombo,true,this.imx.connection.getUserName()));
        colDest.setCellRenderer(new DefaultTableCellRenderer());
    }

    /**
     * Type cells edit through a SchemaTypes combo built for this dialog, with the same
     * click-for-combo tooltip.
     */
    private void setColType(TableColumn colType)
    {
         SteppedComboBox comboBox=new SchemaTypes(this.imx);
         colType.setCellEditor(new DefaultCellEditor(comboBox));
         DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
         renderer.setToolTipText(res.getString("Click_for_combo"));
         colType.setCellRenderer(renderer);
    }

    /**
     * Enables Execute whenever the editor holds any text, even just spaces, because
     * next_Button_actionPerformed checks the trimmed name again. Pressing Enter with text present
     * starts the import directly.
     */
    void tableCombo_keyReleased(KeyEvent e)
    {
        String s = this.tableCombo.getEditor().getItem().toString();
        next_Button.setEnabled(s.length() > 0);
        if(s.length() > 0)
        {
            this.tableCombo.getEditor().setItem(s);
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
                next_Button_actionPerformed(null);
        }
    }

    /**
     * Column 3 (size) edits through an IntegerField.
     */
    private void setUpSchemaSizeEditor()
    {
        tableSchema_Table.setUpIntegerEditorStr(3,new IntegerField(4,true, true));
    }


    /**
     * Column 4 (scale) edits through a SmallintField.
     */
    private void setUpSchemaScaleEditor()
    {
        tableSchema_Table.setUpShortEditorStr(4,new SmallintField(true));
    }

    /**
     * Builds the create table statement from the grid model, one column per row. Example: rows id
     * integer with no size and not nullable, then name varchar with size 20, give: create table
     * "T" ("id" integer not null ,"name" varchar(20)).
     */
    String createTable()
    {
        boolean sign = false;
        String createStr = "";
        // A typed name that is not in the list (index -1) is quoted as one identifier. Otherwise
        // the selected TableInfoObject supplies a quoted owner and name, written as
        // "owner"."name".
        if(this.tableCombo.getSelectedIndex() == -1)
            createStr = "create table "+ "\""+ quoteIdentifier(this.tableCombo.getSelectedItem().toString().trim()) + "\" (";
        else
        {
            TableInfoObject tio = (TableInfoObject)this.tableCombo.getSelectedItem();
            createStr = "create table " + "\"" + quoteIdentifier(tio.getOwner()) + "\".\"" + quoteIdentifier(tio.getName()) + "\" (";
        }
        int rowCount = this.tableSchema_Table.getRowCount();
        String tmpStr = "";
        String myStr = "";
        for(int i=0 ;i < rowCount;i++)
        {
            // The first row is appended with no separator and sets sign. Later rows take the else
            // branch and are prefixed with " ,".
            if(sign == false)
            {
                sign = true;
                String cName = this.transferCols.getValueAt(i,1).toString().trim();

                String type = this.transferCols.getValueAt(i,2).toString().trim();

                String size = this.transferCols.getValueAt(i,3).toString().trim();

                String scale = this.transferCols.getValueAt(i,4).toString().trim();

                String nullable = this.transferCols.getValueAt(i,5).toString().trim();

                tmpStr = "";
                // An unmapped destination falls back to the source text as the column name.
                if(cName.length() == 0)
                    cName = this.transferCols.getValueAt(i,0).toString().trim();
                myStr += ("\""+ quoteIdentifier(cName) + "\"");
                // Size and scale become a suffix. Size "10" with scale "2" gives "(10,2)", and
                // size "20" alone gives "(20)". An empty size adds nothing.
                if(!size.equalsIgnoreCase(""))
                {
                    tmpStr += ("(" + size);
                    if(scale.equalsIgnoreCase(""))
                        tmpStr += ")";
                    else
                        tmpStr += ("," + scale + ")");
                }
                // Type names that contain a space are quoted as identifiers, except long varchar
                // and long varbinary, which stay bare.
                if(type.indexOf(" ") >= 0)
                {
                    if (type.equalsIgnoreCase("long varchar") ||
                        type.equalsIgnoreCase("long varbinary") ||
                        type.equalsIgnoreCase("nclob") ||
                        type.equalsIgnoreCase("clob") ||
                        type.equalsIgnoreCase("blob") )
                        myStr += (" "+type + tmpStr);
                    else
                        myStr += (" " + "\""+quoteIdentifier(type)+"\"" + tmpStr);
                }
                else
                    myStr += (" " + type + tmpStr);
                // Nullability "false" adds not null, except for serial and bigserial.
                if(nullable.equalsIgnoreCase("false") && !(type.equalsIgnoreCase("serial") ||
                        type.equalsIgnoreCase("bigserial") ) )
                    myStr += " not null";
                createStr += myStr;
            }
            else
            {
                myStr = "";
                String cName = this.transferCols.getValueAt(i,1).toString().trim();
                String type = this.transferCols.getValueAt(i,2).toString().trim();
                String size = this.transferCols.getValueAt(i,3).toString().trim();
                String scale = this.transferCols.getValueAt(i,4).toString().trim();
                String nullable = this.transferCols.getValueAt(i,5).toString().trim();

                tmpStr = "";
                if(cName.length() == 0)
                    cName = this.transferCols.getValueAt(i,0).toString().trim();
                myStr += ("\"" + quoteIdentifier(cName) + "\"");
                if(!size.equalsIgnoreCase(""))
                {
                    tmpStr += ("(" + size);
                    if(scale.equalsIgnoreCase(""))
                        tmpStr += ")";
                    else
                        tmpStr += ("," + scale + ")");
                }
                if(type.indexOf(" ") >= 0)
                {
                    if (type.equalsIgnoreCase("long varchar") ||
                        type.equalsIgnoreCase("long varbinary") ||
                        type.equalsIgnoreCase("nclob") ||
                        type.equalsIgnoreCase("clob") ||
                        type.equalsIgnoreCase("blob") )
                        myStr += (" "+type + tmpStr);
                    else
                        myStr += (" " + "\""+quoteIdentifier(type)+"\"" + tmpStr);

                }
                else
                    myStr += (" " + type + tmpStr);
                if(nullable.equalsIgnoreCase("false") && !(type.equalsIgnoreCase("serial") ||
                        type.equalsIgnoreCase("bigserial"))  )
                    myStr += " not null";
                createStr = createStr + " ," +myStr;
            }
        }
        // Closes the column list after the last row.
        createStr+=")";
        return createStr;
    }

    /**
     * Reports whether any row has a destination, and sets Execute from that and the mode. The
     * result is returned for callers that need it.
     */
    public boolean setNextButton()
    {
        int rowCount = this.tableSchema_Table.getRowCount();
        boolean b = false;
        for(int i=0 ;i < rowCount;i++)
        {
            if(this.tableSchema_Table.getValueAt(i,1).toString().trim().length() != 0)
            {
                b = true;
                break;
            }
            else
                b = false;
        }
        // Delete and append need at least one mapped row. Create and replace always allow Execute.
        if(this.delete_RadioButton.isSelected() ||
            this.append_RadioButton.isSelected() )
            if (b == true)
                this.next_Button.setEnabled(true);
            else
                this.next_Button.setEnabled(false);
        else
            this.next_Button.setEnabled(true);
        return b;
    }

    /**
     * Probes the catalog with a query on SYSTEM.SYSTABLE. Only error 1102 is treated as fatal: it
     * is shown to the user and false is returned, so jbInit leaves the page empty. Any other SQL
     * error counts as success.
     */
    @Override
    public boolean initResult()
    {
        java.sql.Statement stmt = null;
        try
        {
            stmt = this.imx.connection.getDbConnection().createStatement();
            String s =
              "select * from SYSTEM.SYSTABLE";
            stmt.execute(s); //may throw
            this.initResult = true;
            return true;
        } catch(SQLException sqle)
        {
            // Error code 1102 is the only code that blocks the page.
            if(sqle.getErrorCode() == 1102)
            {
                GuiUt.showSQLException(this.imx,null,sqle);
                this.initResult = false;
                return false;
            }
            else
            {
                this.initResult = true;
                return true;
            }
        }
    }

    /**
     * Applies the same create-or-replace rule as setDestinationComboEditable to the grid model's
     * edit flag only, leaving the combo and Execute untouched.
     */
    public void set_TableTransferCols_Editable(ActionEvent e)
    {
        if( create_RadioButton.isSelected() || replace_RadioButton.isSelected() )
            transferCols.isSchemaEditable = true;
        else
            transferCols.isSchemaEditable = false;
    }
}
