/*
 * Backs one page of an ODBC import wizard, where the user lists source SQL queries, picks or types
 * a destination table for each, and attaches a column-mapping and transform editor to each row.
 * Each row of sqlQueryModel holds three values in column order: a QueryObject, a TableInfoObject
 * and a ColumnMapTransfer. On construction the destination combo is filled from the destination
 * catalog and the table columns get their editors; when a batch is being loaded, rows are rebuilt
 * from the XML tree already parsed into odbcdlg. checkTargetValue enables Execute and Save batch
 * only when every row has a non-blank destination. Save batch writes the rows out in the same
 * element layout that loadSettingFromXML reads back, and Execute moves on to a DetailInfo page.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.SqlTypeDef;
import zenvedex.comp.ComboBoxCellEditor;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dorviria.importXML.XmlElement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard page whose rows are edited in place: column 1 through a shared combo editor, column 2
 * through button cells that carry the per-row ColumnMapTransfer.
 */
public class SqlQueryStatement extends AbstractWizardPanel 
{
    private static final long serialVersionUID = 3110561837500955243L;

    //resource bundle
    private DBAResourceBundle res = DBAResourceBundle.
                         getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
    /**
     * Shown as the page title and as the heading of the page's text area.
     */
    private String title =  res.getString("Page_title_SourceQuery");

    // odbc dialog
    private odbcDialog  odbcdlg = null;
    /**
     * Shown again by back_Button_actionPerformed; next1 is built fresh on each Execute.
     */
    private AbstractWizardPanel previous = null;    // previous page
    private AbstractWizardPanel next1 = null;       // next page

    // buttons
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Execute"), 'E',
            DBAImageResource.getResource(getClass(), "/dbautimages/execute.gif"),
            new ReflectionAction(this, "next_Button_actionPerformed"));
    /**
     * Enabled by any click on the table and disabled again after each removal, so every removal
     * needs a new selection click.
     */
    private DbaButton removeRowButton = new DbaButton(new Dimension(120, 24), false, res.getString("Remove"), 'R',
            DBAImageResource.getResource(getClass(), "/dttimages/remove_SQL.gif"),
            new ReflectionAction(this, "removeRowButton_actionPerformed"));
    /**
     * Starts disabled; checkTargetValue turns it on only when every row has a destination.
     */
    private DbaButton saveBatch = new DbaButton(new Dimension(120, 24), false, res.getString("Save_batch"), 'S',
            DBAImageResource.getResource(getClass(), "/dttimages/save_batch.gif"),
            new ReflectionAction(this, "saveBatch_actionPerformed"));

    // Table
    private String[] header = {res.getString("Query"), res.getString("Destination_Table"), res.getString("Transform") };
    /**
     * Rows arrive as Object[3] through addValue, from both the add-query dialog and
     * loadSettingFromXML.
     */
    SqlQueryModel sqlQueryModel = new SqlQueryModel(header);
    private JTable sqlQueryStatementTable = new JTable(sqlQueryModel);

    /**
     * Shared editor for the destination column; assignTableName gives it a model whose index 0 is
     * a blank table entry.
     */
    JComboBox destinationCombo = new JComboBox();
    /**
     * Created in initTable; destinationCombo_actionPerformed reads it, so it must exist before
     * that listener is added.
     */
    private ComboBoxCellEditor cbce = null;

    boolean isLoadBatch = false;

    /**
     * Any exception from jbInit is printed and swallowed, so the constructor still returns a page
     * that may be only partly built.
     */
    public SqlQueryStatement(odbcDialog odbcdlg, AbstractWizardPanel previous, boolean isLoadBatch) {
        try {
            this.odbcdlg = odbcdlg;
            this.previous = previous;
            this.isLoadBatch = isLoadBatch;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the page, then loads the destination tables, then sets up the table columns, then
     * wires listeners. A batch load comes last, because it needs the combo, the editors and
     * odbcdlg's parsed XML.
     */
    void jbInit() throws Exception
    {
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"), 'P',
                DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        DbaButton addSqlButton = new DbaButton(new Dimension(120, 24), false, res.getString("Add_SQL"), 'A',
                DBAImageResource.getResource(getClass(), "/dttimages/add_SQL.gif"),
                new ReflectionAction(this, "addSqlButton_actionPerformed"));

        JPanel panel6 = new JPanel(new BorderLayout());
		JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		WizardTextArea area1 = new WizardTextArea(title, res.getString("Press_add_button"));
		new JScrollPane(area1);
		JScrollPane jscroll2 = new JScrollPane(sqlQueryStatementTable);
		// An editable combo with a custom editor lets the user type a new table name as well as
		// pick an existing one.
		destinationCombo.setEditor(new ComboEditorField());
		destinationCombo.setEditable(true);
		saveBatch.setEnabled(false);
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		JPanel panel5 = new JPanel();
		panel5.setPreferredSize(new Dimension(100,0));
		jscroll2.setBorder(null);
		jscroll2.setPreferredSize(new Dimension(480, 240));
		jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		sqlQueryStatementTable.setBorder(BorderFactory.createLoweredBevelBorder());
		sqlQueryStatementTable.setRowHeight(24);
		// Any click in the table counts as a selection for the Remove button.
		sqlQueryStatementTable.addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent e)
		  {
		    sqlQueryStatementTable_mouseClicked(e);
		  }
		});
		
		JPanel panel4 = new JPanel( new FlowLayout(FlowLayout.RIGHT));
		
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		panel10.add(addSqlButton);
		panel10.add(removeRowButton);
		panel10.add(panel5);
		panel10.add(saveBatch);

		panel6.add(jscroll2, BorderLayout.NORTH);
		panel6.add(panel10, BorderLayout.CENTER);
    
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);

		saveBatch.setEnabled(false);
		DataTransferFrame frame1 = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_QueryStatement", null);
		removeRowButton.setEnabled(false);
		// Fills the combo model from the destination connection before initTable wraps the combo
		// in the cell editor.
		assignTableName(odbcdlg.destinationConnection.getDbConnection());
		initTable();
		// Execute stays off until rows exist and pass checkTargetValue.
		next_Button.setEnabled(false);
		// Added after initTable so that cbce is non-null whenever this handler runs.
		destinationCombo.addActionListener(new ReflectionAction(this, "destinationCombo_actionPerformed"));
		// Each action event from the model re-runs checkTargetValue, which keeps both buttons in
		// step with the current destinations.
		sqlQueryModel.addActionListener(
		    new ActionListener()
		    { 
		      public void actionPerformed(ActionEvent aEvent)
		      { 
		        checkTargetValue ();
		      }
		    }
		  );

		// After a batch load, both buttons are enabled when at least one row was added, without a
		// call to checkTargetValue.
		if(isLoadBatch)
		{
			loadSettingFromXML();
			if(sqlQueryModel.getRowCount()>0)
			  {
				next_Button.setEnabled(true);
				saveBatch.setEnabled(true);
			  }
		}

	} // end of jbinit

// load whole setting from XML
    public boolean loadSettingFromXML () 
    {
      // collect the TABLE_TRANSFER elements
      int size = odbcdlg.xmlFile.root.child.size();
      // Only TABLE_TRANSFER children of the root become rows, one row each, in document order. The
      // first transfer whose mapping table has no rows stops the load: the method returns false
      // and sets odbcdlg.isLoadSuccess to false, and rows added before it stay in the model.
      Vector xmlElementVector = new Vector();
      XmlElement celm = null;
      for (int i=0; i< size; i++)
      {
        celm = odbcdlg.xmlFile.root.child.elementAt(i);
        if (celm.name.equalsIgnoreCase("TABLE_TRANSFER"))
        {
            xmlElementVector.add(celm);
        }
      }
      XmlElement column_mapping_element = null;
      String table_action = null;
      String d_owner = null;
      String d_name = null;
      TableInfoObject dtio = null;
      QueryObject  sqo = null;
      ColumnMapTransfer cmt = null;
      for (int i=0; i<xmlElementVector.size(); i++)
      {
        XmlElement element = (XmlElement)xmlElementVector.elementAt(i);
        table_action = element.getAttributeValue("TABLE_ACTION");

        // source query
        XmlElement s_element = element.searchElement("SOURCE");
        if (s_element != null) 
        {
          // The query text is trimmed, and the element's position among the TABLE_TRANSFER
          // elements is passed as the second argument.
          sqo =  new QueryObject(s_element.data.trim(), i);
        }

        // destination
        XmlElement d_element = element.searchElement("DESTINATION");
        if (d_element != null) 
        {
          d_owner = d_element.getAttributeValue("TABLE_OWNER");
          d_name = d_element.getAttributeValue("TABLE_NAME");
        }
        // When both attributes are present they are used as is; otherwise the DESTINATION text is
        // split, so "SYSADM.ORDERS" gives owner "SYSADM" and table "ORDERS".
        if (d_owner != null && d_name != null)
        {
          dtio =  new TableInfoObject (d_owner, d_name, false, "", odbcdlg.destinationConnection.getUserName());
        }
        else
        {
          String[] sA = getOwnerAndTable(d_element.data, odbcdlg.destinationDbName);
          dtio =  new TableInfoObject (sA[0], sA[1], false, "", odbcdlg.destinationConnection.getUserName());
        }

        DetailDialog ddlg = new DetailDialog(odbcdlg,true);
        // An empty owner with a non-empty name selects the true fifth argument, the same test
        // saveBatch_actionPerformed uses when it builds a missing editor.
        if(dtio.owner.length()==0 && dtio.name.length()!=0)
        {
          cmt =  new ColumnMapTransfer (ddlg, odbcdlg, sqo, dtio, true, true);
        }
        else
        {
          cmt =  new ColumnMapTransfer (ddlg, odbcdlg, sqo, dtio, false, true);
        }

        // mapping elements
        Vector col_map_vector = new Vector();
        for (int k=0; k<element.child.size(); k++)
        {
          column_mapping_element = element.child.elementAt(k);
          if (column_mapping_element.name.equalsIgnoreCase("COLUMN_MAPPING"))
          {
            col_map_vector.add(column_mapping_element);
          }
        }

        // table action
        if(table_action.equalsIgnoreCase("create"))
        {
          cmt.create_RadioButton.setSelected(true);
          cmt.create_RadioButton.setEnabled(true);
          cmt.delete_RadioButton.setEnabled(false);
          cmt.append_RadioButton.setEnabled(false);
          cmt.append_RadioButton.setEnabled(false);
          cmt.radioButtonValue = 1;
        }
        else
          if(table_action.equalsIgnoreCase("delete"))
        {
          cmt.delete_RadioButton.setSelected(true);
          cmt.delete_RadioButton.setEnabled(true);
          cmt.create_RadioButton.setEnabled(false);
          cmt.append_RadioButton.setEnabled(true);
          cmt.append_RadioButton.setEnabled(true);
          cmt.radioButtonValue = 2;
        }
          else
            if(table_action.equalsIgnoreCase("append"))
          {
            cmt.append_RadioButton.setSelected(true);
            cmt.append_RadioButton.setEnabled(true);
            cmt.create_RadioButton.setEnabled(false);
            cmt.delete_RadioButton.setEnabled(true);
            cmt.append_RadioButton.setEnabled(true);
            cmt.radioButtonValue = 3;
          }
            else
              if(table_action.equalsIgnoreCase("replace"))
            {
              cmt.replace_RadioButton.setSelected(true);
              cmt.replace_RadioButton.setEnabled(true);
              cmt.create_RadioButton.setEnabled(false);
              cmt.delete_RadioButton.setEnabled(true);
              cmt.append_RadioButton.setEnabled(true);
              cmt.radioButtonValue = 4;
            }
              else
                    if(dtio.owner.length()==0)
              {
                cmt.create_RadioButton.setSelected(true);
                cmt.create_RadioButton.setEnabled(true);
                cmt.delete_RadioButton.setEnabled(false);
                cmt.append_RadioButton.setEnabled(false);
                cmt.append_RadioButton.setEnabled(false);
                cmt.radioButtonValue = 1;
              }
                else
                {
                  cmt.append_RadioButton.setSelected(true);
                  cmt.append_RadioButton.setEnabled(true);
                  cmt.create_RadioButton.setEnabled(false);
                  cmt.delete_RadioButton.setEnabled(true);
                  cmt.append_RadioButton.setEnabled(true);
                  cmt.radioButtonValue = 3;
                }

                // The check comes after the action is set, and it ends the whole load, not just
                // this transfer.
                if(cmt.jtable.getRowCount()<=0)
                {
              odbcdlg.isLoadSuccess = false;
              return false;
                }

        XmlElement tmp_element = null;
        ColumnInfoObject cio  = null;
        String colname = null;
        String type = null;
        // -100 marks precision or scale as not yet read; all four fields are reset after each
        // mapping, so values never pass from one mapping to the next.
        int precision = -100;
        int scale = -100;
        // The k-th COLUMN_MAPPING is written into row k of cmt.jtable, so the mapping order in the
        // file must match that table's row order.
        for (int k=0; k<col_map_vector.size(); k++)
        {
          column_mapping_element = (XmlElement)col_map_vector.elementAt(k);

          tmp_element = column_mapping_element.searchElement("SOURCE_COL");
          if(tmp_element!=null)
          {
            cmt.jtable.setValueAt(tmp_element.data, k, 0);
          }

          tmp_element = column_mapping_element.searchElement("DESTINATION_COL");
          if(tmp_element!=null)
          {
            colname = tmp_element.data;
          }

          tmp_element = column_mapping_element.searchElement("TYPE");
          if(tmp_element!=null)
          {
            type = tmp_element.data.toLowerCase();
          }

          tmp_element = column_mapping_element.searchElement("PRECISION");
          if(tmp_element!=null)
          {
            // A blank PRECISION defaults to 10 and a blank SCALE to 0. Non-numeric text makes
            // Integer.parseInt throw NumberFormatException, which this method does not catch.
            if(tmp_element.data.trim().length()==0)
            {
              precision = 10;
            }
            else
            {
            precision = Integer.parseInt(tmp_element.data);
          }
          }

          tmp_element = column_mapping_element.searchElement("SCALE");
          if(tmp_element!=null)
          {
            if(tmp_element.data.trim().length()==0)
            {
              scale = 0;
            }
            else
            {
            scale = Integer.parseInt(tmp_element.data);
          }
          }

          tmp_element = column_mapping_element.searchElement("NULLABLE");
          if(tmp_element!=null)
          {
            // Only the text "true", in any case, makes the column nullable; any other text gives
            // non-nullable.
            if(tmp_element.data.equalsIgnoreCase("true"))
            {
              // A ColumnInfoObject is built only when name, type, precision and scale were all
              // read. The lower-cased type name is passed both as text and converted to an int
              // type code.
              if(colname!=null && type!=null && precision!=-100 && scale!=-100)
              {
                cio = new ColumnInfoObject (colname, SqlTypeDef.getDBMakerDataTypeToInt(type), precision, scale, true, false, type); 
              }
            }
            
            else
            {
              if(colname!=null && type!=null && precision!=-100 && scale!=-100)
              {
                cio = new ColumnInfoObject (colname, SqlTypeDef.getDBMakerDataTypeToInt(type), precision, scale, false, false, type);
              }
            }

            // Column 1 is written only when a NULLABLE element is present.
            cmt.jtable.setValueAt(cio, k, 1);
          }
          colname = null;
          type = null;
          precision = -100;
          scale = -100;
        }

        XmlElement transformation_element = null;
        // TRANSFORMATION is optional. Each SQL text found is put both into its text pane and into
        // the matching string field of the editor.
        tmp_element = element.searchElement("TRANSFORMATION");
        if(tmp_element!=null)
        {
          transformation_element = tmp_element.searchElement("SELECT_SQL");
          if(transformation_element!=null)
          {
            cmt.select_TextPane.setText(transformation_element.data);
            cmt.select_Str = transformation_element.data;
            
          }

          transformation_element = tmp_element.searchElement("INSERT_SQL");
          if(transformation_element!=null)
          {
            cmt.insert_TextPane.setText(transformation_element.data);
            cmt.insert_Str = transformation_element.data;
          }
        }

        // Taken after every mapping edit, so preVector reflects the state as loaded.
        cmt.preVector = cmt.curTransferCols.getCloneData();
          // Order must match the table columns: query, destination, transform.
          Object[] oa  = {sqo, dtio, cmt};
          
          sqlQueryModel.addValue(oa);
      }

      return true;
    }
// load whole setting from XML end


    public void destinationCombo_actionPerformed(ActionEvent e)
    {
        // Index 0 is the blank entry, and -1 means typed text. Either case keeps the combo
        // editable so a new name can be typed. Picking an existing table locks editing and
        // re-applies the index read from cbce.x before the change.
        int index = cbce.x.getSelectedIndex();
        if(destinationCombo.getSelectedIndex()<=0)
        {
            destinationCombo.setEditable(true);
        } 
        else 
        {
            destinationCombo.setEditable(false);
            cbce.x.setSelectedIndex(index);
        }
    }

    private void initTable()
    {
        // Widths are 120, 310 and 70 pixels. The destination column edits through the shared
        // combo, tied to the destination user name, and the transform column renders and edits as
        // buttons built with odbcdlg.
        TableColumnModel tcmodel = sqlQueryStatementTable.getColumnModel();
        TableColumn col;

        col = tcmodel.getColumn(0);
        col.setPreferredWidth(120);

        col = tcmodel.getColumn(1);
        col.setPreferredWidth(310);
        cbce = new ComboBoxCellEditor(destinationCombo, false, odbcdlg.destinationConnection.getUserName());
        col.setCellEditor(cbce);
        col.setCellRenderer(new DefaultTableCellRenderer());

        col = tcmodel.getColumn(2);
        col.setPreferredWidth(70);
        col.setCellEditor(new ButtonEditor (odbcdlg));
        col.setCellRenderer(new ButtonRenderer(odbcdlg));
    }

    public void next_Button_actionPerformed(ActionEvent e)
    {
      // Ends any cell edit in progress so that a destination still being typed is in the model
      // before validation.
      sqlQueryStatementTable.editingStopped(null);
      if (sqlQueryModel.getRowCount() == 0)
      {
        GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
                 res.getString("Please_select_sometable"));
            return;
      }
      if (checkTargetValue())
      {
        GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
                 res.getString("Please_input_newtable"));
            return;
      }
      // The wait cursor covers the building of DetailInfo, which may be slow, and is reset before
      // the page switch.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      next1 = new DetailInfo(odbcdlg, this);
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      odbcdlg.Next(next1);
    }

  //Table validation: true if any destination is empty
  public boolean checkTargetValue() 
  {
        // Returns true as soon as any row's destination trims to an empty string, for example the
        // blank combo entry at index 0. With zero rows b stays false and both buttons are enabled;
        // next_Button_actionPerformed handles the empty case itself.
        int rowCount = sqlQueryModel.getRowCount();
        boolean b = false;
        int targetLen = 0;

        for (int i = 0; i < rowCount; i++) {
            targetLen = sqlQueryModel.getValueAt(i, 1).toString().trim().length();
            if (targetLen == 0) {
                b = true;
                break;
            }
        }

        if (b) {
            next_Button.setEnabled(false);
            saveBatch.setEnabled(false);
        } else {
            next_Button.setEnabled(true);
            saveBatch.setEnabled(true);
        }
        return b;
    }

    public void cancel_Button_actionPerformed(ActionEvent e) 
    {
        odbcdlg.dispose();
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        odbcdlg.Next(previous);
    }

    /**
     * The dialog receives this page so it can add rows. A full table change is fired after
     * setVisible returns, so new rows get repainted.
     */
    public void addSqlButton_actionPerformed(ActionEvent e)
    {
        QueryStatementDlg oid = new QueryStatementDlg(odbcdlg, true, this);
        oid.setVisible( true );
        sqlQueryModel.fireTableChanged(new TableModelEvent(sqlQueryModel));
    }

    public void removeRowButton_actionPerformed(ActionEvent e) 
    {
        removeRowButton.setEnabled(false);
        int i = sqlQueryStatementTable.getSelectedRow();
        // The row chosen is the table's current selection. After removal Execute is turned off
        // once no rows remain.
        sqlQueryModel.removeRow(i);
        sqlQueryModel.fireTableChanged(new TableModelEvent(sqlQueryModel));
        if(sqlQueryStatementTable.getRowCount()==0)
        {
            next_Button.setEnabled(false);
        }
    }

    public void sqlQueryStatementTable_mouseClicked(MouseEvent e) {
        removeRowButton.setEnabled(true);
    }

    public String getTitle() {
        return title;
    }

    //-----------------------------------------------------------------------------
    public void saveBatch_actionPerformed(ActionEvent e) 
    {
      // Ends any cell edit first, then blocks saving while any row lacks a destination.
      sqlQueryStatementTable.editingStopped(null);
      if (checkTargetValue())
      {
            GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
              res.getString("Please_input_a_new_table"));
            return;
        }

        JFileChooser filechooser = new JFileChooser();
        filechooser.addChoosableFileFilter(new DbaFileFilter("xml", "XML Files (*.xml)"));
        int rc = filechooser.showDialog(odbcdlg, res.getString("Save_batch_file"));

    String fileName = "";
        if (rc == JFileChooser.APPROVE_OPTION)
        {
            fileName = filechooser.getSelectedFile().toString().trim();
            String ss = null;
            // ".xml" is appended when the name has four characters or fewer, or when its last four
            // characters are not ".xml" in any case. For example "batch" becomes "batch.xml",
            // "abc" becomes "abc.xml", and "a.XML" stays as it is.
            if(fileName.length()<=4)
            {
        fileName = fileName + ".xml";
            }
            else{
              ss = fileName.substring(fileName.length()-4, fileName.length());
              if(!ss.equalsIgnoreCase(".xml"))
              {
          fileName = fileName + ".xml";
              }
            }
        } else // Pressed "Cancel"
        {
            return;
        }

        // If the file already exists, ask for overwrite permission
        File f = new File(fileName);
        // An existing file is overwritten only when the user answers OK.
        if (f.exists())
        {
            //Check the permission for overwriting
            int reply = GuiUt.showOptionDlg(odbcdlg,
                        res.getString("Warning"),
                        res.getString("File") + " " + fileName + " " + res.getString("Already_exits_overwrite_it"));

            if(reply != JOptionPane.OK_OPTION)
            {
                return;     // Cancel overwriting operation
            }
        }

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    dbalib lib = new dbalib();
    String xmlString = "<?xml version=\"1.0\" encoding=";

    // The encoding name in the XML declaration is chosen from the license language code returned
    // by dbalib, from 0 (ASCII) to 10 (UTF-8).
    int language = lib.getLicLCode();
    switch(language)
    {
    case 0: // ASCII
      xmlString = xmlString + "\"ASCII\"?>\n\n"; 
      break;
    case 1: // BIG5
      xmlString = xmlString + "\"BIG5\"?>\n\n";
      break;
    case 2: // Shift_JIS
      xmlString = xmlString + "\"Shift_JIS\"?>\n\n";
      break;
    case 3: // GB2312
            xmlString = xmlString + "\"GB2312\"?>\n\n";
      break;
    case 4: // ISO8859_1
      xmlString = xmlString + "\"ISO8859_1\"?>\n\n";
      break;
    case 5: // ISO8859_2
      xmlString = xmlString + "\"ISO8859_2\"?>\n\n";
      break;
    case 6: // ISO8859_5
      xmlString = xmlString + "\"ISO8859_5\"?>\n\n";
      break;
    case 7: // ISO8859_7
      xmlString = xmlString + "\"ISO8859_7\"?>\n\n";
      break;
    case 8: // EUC
      xmlString = xmlString + "\"EUC\"?>\n\n";
      break;
    case 9: // GB18030
      xmlString = xmlString + "\"GB18030\"?>\n\n";
      break;
    case 10: // UTF-8
      xmlString = xmlString + "\"UTF-8\"?>\n\n";
      break;
    }

    try 
    {
      FileWriter fw = new FileWriter(fileName);
      // The second argument follows the nesting shown in the trailing comments: 0 for level 0, 4
      // for level 1, 8 for level 2 and 12 for level 3.
      odbcdlg.WriteFileContent(fw, 0, xmlString);  // level 0
      xmlString = "";
      // The root element name is prefixed with DBMAKER or DBMASTER depending on
      // LocaleManager.getIsDBMaker. For example, <DBMAKER_DATATRANSFER STYLE="IMPORT_ODBC" ...> is
      // closed by </DBMAKER_DATATRANSFER>.
      String dbbrand = "DBMAKER";
      if(!(LocaleManager.getIsDBMaker()))
      {
        dbbrand = "DBMASTER";
      }
     xmlString = "<" + dbbrand + "_DATATRANSFER STYLE=\"IMPORT_ODBC\" SOURCE_DB=\"" + 
                       odbcdlg.sourceDbName + "\" SOURCE_ID=\"" + odbcdlg.sourceUserID + "\" DESTINATION_DB=\"" + 
                       odbcdlg.destinationDbName + "\" DESTINATION_ID=\"" + odbcdlg.destinationUserID + "\">\n";

      odbcdlg.WriteFileContent(fw, 0, xmlString); //level 0
      xmlString = "";

      //write TRANSFER_SETTING element
      xmlString = "<TRANSFER_SETTING TYPE=\"";

      // Written as a self-closing element, so TRANSFER_SETTING has no children.
      xmlString = xmlString + "QUERY_TYPE\"/>\n";

      odbcdlg.WriteFileContent(fw, 4, xmlString);   // level 1
      xmlString = "";

      int rowCount = sqlQueryStatementTable.getRowCount();

      ColumnMapTransfer cmt = null;
      QueryObject sqo = null;
      TableInfoObject dtio = null;

      for(int i=0; i<rowCount; i++)
      {
        sqo = (QueryObject)sqlQueryStatementTable.getValueAt(i, 0);
        dtio = (TableInfoObject)sqlQueryStatementTable.getValueAt(i, 1);
        cmt = (ColumnMapTransfer)sqlQueryStatementTable.getValueAt(i, 2);
        // A row whose transform cell was never opened gets a default editor, which is stored back
        // into the table so the same editor is used next time. The owner and name test is the same
        // one loadSettingFromXML uses.
        if(cmt==null)
        {
          DetailDialog ddlg = new DetailDialog(odbcdlg,true);
          if (dtio.owner.length() ==0 && dtio.name.length()!=0)
          {
            cmt = new ColumnMapTransfer (ddlg, odbcdlg, sqo, dtio, true, true);
            sqlQueryStatementTable.setValueAt(cmt, i, 2);
          }
          else
          {
            cmt = new ColumnMapTransfer (ddlg, odbcdlg, sqo, dtio, false, true);
            sqlQueryStatementTable.setValueAt(cmt, i, 2);
          }
        }

        //create 1 TABLE_TRANSFER element per table
        xmlString = "";
        xmlString = "<TABLE_TRANSFER TABLE_ACTION=\"";
        // Create takes precedence, then delete, then append; when none of those is selected the
        // action is REPLACE. loadSettingFromXML reads each of these names back case-insensitively.
        if(cmt.create_RadioButton.isSelected())
        {
          xmlString  = xmlString + "CREATE\">\n";
        }
        else
          if(cmt.delete_RadioButton.isSelected())
        {
          xmlString = xmlString + "DELETE\">\n";
        }
          else
            if(cmt.append_RadioButton.isSelected())
        {
          xmlString = xmlString + "APPEND\">\n";
        }
            else
        {
          xmlString = xmlString + "REPLACE\">\n";
        }

        odbcdlg.WriteFileContent(fw, 4, xmlString);  // level 1
        xmlString = "";

        //write SOURCE information (which is source query)
        xmlString = "<SOURCE>" + SourceTableView.escapeXml(sqo.queryData) + "</SOURCE>\n";
        
        odbcdlg.WriteFileContent(fw, 8, xmlString); // level 2
        xmlString = "";

        //write DESTINATION information
        if(dtio.owner.trim().length()==0)
        {
          xmlString = "<DESTINATION TABLE_NAME=\"" + SourceTableView.escapeXml(dtio.name.trim()) + "\">" + 
                      SourceTableView.escapeXml(dtio.name.trim()) + "</DESTINATION>\n";
        }
        else
        {
          xmlString = "<DESTINATION TABLE_OWNER=\"" + SourceTableView.escapeXml(dtio.owner.trim()) + "\" TABLE_NAME=\"" + 
                       SourceTableView.escapeXml(dtio.name.trim()) + "\">" + SourceTableView.escapeXml(cmt.destinationTableInfo_TextField.getText().trim()) + "</DESTINATION>\n";
        }
        
        odbcdlg.WriteFileContent(fw, 8, xmlString); // level 2
        xmlString = "";

        //write column mapping information
        int cmtRowCount = cmt.jtable.getRowCount();
        for(int j=0; j<cmtRowCount; j++)
        {
          //write COLUMN_MAPPING tag
          xmlString = "<COLUMN_MAPPING>\n";
          odbcdlg.WriteFileContent(fw, 8, xmlString); // level 2
          xmlString = "";

          //write each child element of COLUMN_MAPPING
          xmlString = "<SOURCE_COL>" + SourceTableView.escapeXml(cmt.jtable.getValueAt(j,0).toString().trim()) + "</SOURCE_COL>\n";
          odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          xmlString = "";

          xmlString = "<DESTINATION_COL>" + SourceTableView.escapeXml(cmt.jtable.getValueAt(j,1).toString().trim()) + "</DESTINATION_COL>\n";
          odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          xmlString = "";

          xmlString = "<TYPE>" + SourceTableView.escapeXml(cmt.jtable.getValueAt(j,2).toString().trim()) + "</TYPE>\n";
          odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          xmlString = "";

          xmlString = "<PRECISION>" + cmt.jtable.getValueAt(j,3).toString().trim() + "</PRECISION>\n";
          odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          xmlString = "";

          xmlString = "<SCALE>" + cmt.jtable.getValueAt(j,4).toString().trim() + "</SCALE>\n";
          odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          xmlString = "";

          xmlString = "<NULLABLE>" + cmt.jtable.getValueAt(j,5).toString().trim() + "</NULLABLE>\n";
          odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          xmlString = "";

          //write end tag of COLUMN_MAPPING
          xmlString = "</COLUMN_MAPPING>\n";
          odbcdlg.WriteFileContent(fw, 8, xmlString); // level 2
        }
        xmlString = "";

        //write TRANSFORMATION
        //Note: If SELECT_SQL and INSERT_SQL are both empty, No need to write TRANSFORMATION element  
        if(cmt.select_TextPane.getText().trim().length() !=0 || cmt.insert_TextPane.getText().trim().length()!=0)
        {
          xmlString = "<TRANSFORMATION>\n";
          odbcdlg.WriteFileContent(fw, 8, xmlString); // level 2

          if(cmt.select_TextPane.getText().trim().length() !=0)
          {
            xmlString = "";
            xmlString = "<SELECT_SQL>" + SourceTableView.escapeXml(cmt.select_TextPane.getText().trim()) + "</SELECT_SQL>\n";
            odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          }

          if(cmt.insert_TextPane.getText().trim().length() !=0)
          {
            xmlString = "";
            xmlString = "<INSERT_SQL>" + SourceTableView.escapeXml(cmt.insert_TextPane.getText().trim()) + "</INSERT_SQL>\n";
            odbcdlg.WriteFileContent(fw, 12, xmlString); // level 3
          }

          xmlString = "";
          xmlString = "</TRANSFORMATION>\n";
          odbcdlg.WriteFileContent(fw, 8, xmlString); // level 2
        }

        xmlString = "";
        xmlString = "</TABLE_TRANSFER>\n";
        odbcdlg.WriteFileContent(fw, 4, xmlString); // level 1
     }

        xmlString = "";
        // Closes the root element with the same prefix chosen by dbbrand.
        xmlString = "</" + dbbrand + "_DATATRANSFER>\n";
        odbcdlg.WriteFileContent(fw, 0, xmlString); // level 0
        fw.close();
        GuiUt.showInformationDlg(odbcdlg, "Save "+fileName+ "  " + res.getString("successfully"));

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    catch(IOException ioe)
    {
        // An IOException from writing shows its message and ends the save.
        GuiUt.showErrorDlg(odbcdlg, ioe.getMessage(), null);
        return;
       }
    }

    //assign table name and owner
    private void assignTableName(Connection connection)
    {
        // Lists destination tables of type 'TABLE' from SYSTABLE, ordered by name, with owner,
        // name and type trimmed. A blank entry is inserted at index 0 to mean "no destination
        // chosen", which checkTargetValue reports as missing. On SQLException an error is shown
        // and the combo keeps its previous model. The result set and statement are closed in both
        // paths.
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = connection.createStatement();
            String query = "select TABLE_OWNER, TABLE_NAME, TABLE_TYPE from SYSTABLE where "  +
                            "TABLE_TYPE = 'TABLE' order by TABLE_NAME ";
            rs = stmt.executeQuery(query);
            Vector v = new Vector();
            TableInfoObject tio = null;

            while(rs.next())
            {
                String owner = rs.getString(1).trim();
                String table = rs.getString(2).trim();
                String type = rs.getString(3).trim();
                tio = new TableInfoObject(owner, table, false, type, odbcdlg.destinationConnection.getUserName());
                v.add(tio);
                tio = null;
            }

            // A empty Info Object
            tio = new TableInfoObject("", "", false, "", odbcdlg.destinationConnection.getUserName());
            v.insertElementAt(tio, 0);

            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            destinationCombo.setModel(cbm);

            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        catch(SQLException sqle)
        {
            GuiUt.showSQLException(odbcdlg, null, sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    public String[] getOwnerAndTable(String total, String owner)
    {
      // Splits a destination text into {owner, table}; the owner is "" when none is found. A text
      // starting with a quote drops its first and last characters: "\"ORDERS\"" gives "",
      // "ORDERS". For SYSADM."ORDERS" the dot is at 6 and the quote at 7, so the owner is
      // substring(0,6) = "SYSADM" and the table is substring(8,14) = "ORDERS". SYSADM.ORDERS
      // splits at the dot. A text with no dot, or with a dot only at position 0, is taken whole as
      // the table name.
      String[] sA = new String[2];

      //Name : owner."------tblName-------."
      int startdot = total.indexOf(".");    //owner's end position
      int end = total.length();             //string length
      String myOwner = "";    //store owner full name
      String myTblName = ""; //store tblName full name

      int other = 0;

      if (total.startsWith("\"")){ 
        //start with " 
        myOwner = "";
        //tblName without ""
        myTblName = total.substring(1, total.length()-1); 
      }
      else{ 
        //not start with " 
        other = total.indexOf("\""); 
        end = total.length(); 

        startdot = total.indexOf("."); 
        // other > 0 means a quote appears after the first character. The table name then runs from
        // just after the first quote up to, but not including, the last character.
        if (other > 0) { 
          // have either " in the string 
          myOwner = total.substring(0, startdot); 
          myTblName = total.substring(other + 1, end - 1); 
        } else if (startdot > 0) { 
          //split at the dot into owner and table name
          myOwner = total.substring(0, startdot); 
          myTblName =total.substring(startdot + 1, end); 
        } else {
          //normal name (no owner) 
          myOwner = "";
          myTblName = total; 
        }
      }

      sA[0] = myOwner;
      sA[1] = myTblName;
      return sA;
    }
}
