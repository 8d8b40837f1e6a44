/*
 * Builds the wizard page where the user picks source tables and views and pairs each with a
 * destination table. Construction fills two combo boxes: one from the source connection's JDBC
 * metadata and one from the destination's system tables. It then adds one row per source entry
 * with an auto-matched destination, and, when a batch file was loaded, overlays its saved choices
 * on those rows. The model's action listener runs checkButtonStatus, so Execute and Save batch
 * stay enabled only while some row is checked. Execute checks that every checked row names a
 * destination and then opens a DetailInfo page, while Save batch writes the checked rows and their
 * column mappings out as an XML batch file that loadSettingFromXML can read back.
 */
package dorviria.importODBC;

import com.syscom.dm.dtt.sca.DataTransferAuthority;
import com.syscom.dm.dtt.sca.DefaultDataTransferAuthority;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.ODBCRenderer;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Select the source tables and views to import to destination
 */
public class SourceTableView extends AbstractWizardPanel {

  private static final long serialVersionUID = -5011662661336879488L;
  /**
   * Every user-visible label and message on this page is looked up in this bundle, using the
   * locale from LocaleManager.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_sourcetableview");
  /**
   * Owning wizard dialog, which supplies both connections, the loaded batch XML, database names
   * and schemas, and page navigation through Next.
   */
  private odbcDialog odbcdlg = null;
  /**
   * Page shown again by the Previous button; next is rebuilt each time Execute passes its checks.
   */
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;
  /**
   * The handler is passed only as a string name, so next_Button_actionPerformed has no direct
   * caller in this file; saveButton is wired the same way.
   */
  private DbaButton next_Button =
      new DbaButton(new Dimension(100, 24), false, res.getString("Execute"), 'E', DBAImageResource.getResource(getClass(), "/dbautimages/execute.gif"),
          new ReflectionAction(this, "next_Button_actionPerformed"));
  private DbaButton saveButton =
      new DbaButton(new Dimension(100, 24), false, res.getString("Save_batch"), 'S', DBAImageResource.getResource(getClass(), "/dttimages/save_batch.gif"),
          new ReflectionAction(this, "saveButton_actionPerformed"));
  /**
   * Column order is fixed and used by index throughout: 0 is the checked flag (untitled), 1 the
   * source TableInfoObject, 2 the destination TableInfoObject, 3 the ColumnMapTransfer or null.
   */
  private String[] header = { "", res.getString("Source_Table"), res.getString("Destination_Table"), res.getString("Transform") };
  private SourceTableModel sourceTableModel = new SourceTableModel(header);
  JTable sourceTableViewTable = new JTable(sourceTableModel);
  /**
   * Items of this combo become the table rows; it is also column 1's cell editor.
   */
  private JComboBox sourceCombo = new JComboBox();
  /**
   * Index 0 of this combo is always a blank default entry, which the auto-matching and editability
   * logic rely on.
   */
  private JComboBox destinationCombo = new JComboBox();
  /**
   * Cell editor for the destination column, built around destinationCombo; its x combo is read and
   * restored by the destination listener.
   */
  private ComboBoxCellEditor cbce = null;
  /**
   * When true, jbInit finishes by applying the batch file settings held by odbcdlg.
   */
  private boolean isLoadBatch = false;
  /**
   * "All" drives the two type boxes; "Table" and "View" select rows by whether the source is a
   * view.
   */
  JCheckBox checkAll = new JCheckBox(res.getString("All"));
  JCheckBox checkAllTables = new JCheckBox(res.getString("Table"));
  JCheckBox checkAllViews = new JCheckBox(res.getString("View"));

  /**
   * Construct the table and view selection page of the odbc import wizard.
   *
   * @param odbcdlg      the container of odbc import/export wizard
   * @param previous     the previous panel
   * @param isLoadBatch  if true, the settings are loaded from the batch file of <code>odbcdlg</code>
   */
  public SourceTableView(odbcDialog odbcdlg, AbstractWizardPanel previous, boolean isLoadBatch) {
    try {
      this.odbcdlg = odbcdlg;
      this.previous = previous;
      this.isLoadBatch = isLoadBatch;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  } // Constructor

  /**
   * Guards the three check box listeners against each other: while one listener sets another box,
   * that box's listener returns at once, so checkAll() runs exactly once per user click and "All"
   * is not cleared mid-update.
   */
  private boolean changing = false;

  /**
   * Order matters here: both combos must be filled before assignTableData builds rows from them,
   * and loadSettingFromXML runs last because it matches batch entries against those rows.
   */
  void jbInit() throws Exception {
    DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();

    checkAll.setMnemonic('A');
    // Checking "All" checks both type boxes and unchecking clears both, then the rows are set once
    // through checkAll().
    checkAll.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (changing)
          return;
        changing = true;
        if (checkAll.isSelected()) {
          checkAllTables.setSelected(true);
          checkAllViews.setSelected(true);
        }
        else {
          checkAllTables.setSelected(false);
          checkAllViews.setSelected(false);
        }
        changing = false;
        checkAll();
      } //ItemStateChanged
    });

    // Unchecking "Table" also clears "All"; checking it does not re-check "All" even when "View"
    // is also checked, so rows then follow the two type boxes.
    checkAllTables.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (changing)
          return;
        changing = true;
        if (!checkAllTables.isSelected())
          checkAll.setSelected(false);
        changing = false;
        checkAll();
      } //ItemStateChanged
    });

    checkAllViews.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (changing)
          return;
        changing = true;
        if (!checkAllViews.isSelected())
          checkAll.setSelected(false);
        changing = false;
        checkAll();
      } //ItemStateChanged
    });

    WizardTextArea textArea = new WizardTextArea(title, res.getString("Please_select_tableview"));
    JScrollPane scrollPane = new JScrollPane(sourceTableViewTable);
    destinationCombo.setEditor(new ComboEditorField());
    sourceTableModel.setParentDialog(odbcdlg);
    back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    sourceTableViewTable.setBorder(BorderFactory.createLoweredBevelBorder());
    sourceTableViewTable.setRowHeight(24);
    saveButton.setEnabled(false);
    // Keeps Execute and Save batch enabled only while at least one row is checked, using
    // checkButtonStatus.
    sourceTableModel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        checkButtonStatus();
      }
    });

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(back_Button);
    buttonPanel.add(next_Button);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);

    JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    checkPanel.add(checkAll);
    checkPanel.add(checkAllTables);
    checkPanel.add(checkAllViews);
    checkPanel.add(new EmptyPanel(new Dimension(160, 0)));
    checkPanel.add(saveButton);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(scrollPane, BorderLayout.CENTER);
    mainPanel.add(checkPanel, BorderLayout.SOUTH);

    // set GUI
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(mainPanel);

    // Help for this page is registered on the shared static frame under its help topic key.
    DataTransferFrame frame = DataTransferFrame.frame;
    frame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_from_tables", null);
    // for mysql, dbmdrs = dbmd.getTables(schema, null, null, null)
    DatabaseMetaData dbmd = odbcdlg.sourceConnection.getDbConnection().getMetaData(); // open a metadata connection
    // Java overloading picks the metadata version for the source list and the Connection version,
    // which queries system tables with SQL, for the destination list.
    assignTableName(dbmd, true); // setup source table within catalog name you select
    assignTableName(odbcdlg.destinationConnection.getDbConnection(), false);
    // Column 1 is edited with sourceCombo, so a row's source can be swapped in place; column 2
    // uses cbce so a destination can be picked or typed.
    TableColumnModel columnModel = sourceTableViewTable.getColumnModel();
    TableColumn col = columnModel.getColumn(0);
    col.setPreferredWidth(30);
    col = columnModel.getColumn(1);
    col.setPreferredWidth(200);
    col.setCellEditor(new DefaultCellEditor(sourceCombo));
    col.setCellRenderer(new ODBCRenderer());
    col = columnModel.getColumn(2);
    col.setPreferredWidth(200);
    cbce = new ComboBoxCellEditor(destinationCombo, false/*central*/, odbcdlg.destinationConnection.getUserName());
    col.setCellEditor(cbce);

    col.setCellRenderer(new ODBCRenderer());
    col = columnModel.getColumn(3);
    col.setPreferredWidth(70);
    // Column 3 shows a button per row; its value is the row's ColumnMapTransfer, null until one is
    // created.
    col.setCellEditor(new ButtonEditor(odbcdlg));
    col.setCellRenderer(new ButtonRenderer(odbcdlg));
    // Needs both combo models already set, because each row's destination is picked from
    // destinationCombo.
    assignTableData();

    // Index 0 (the blank default) or -1 (typed text not in the list) makes the combo editable so a
    // new table name can be typed. A real entry makes it read-only, and the cell editor combo's
    // index, read before the switch, is written back afterwards.
    destinationCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        //remember the selected index of the cell editor's combo box.
        int index = cbce.x.getSelectedIndex();

        if (destinationCombo.getSelectedIndex() <= 0)
          destinationCombo.setEditable(true);
        else {
          destinationCombo.setEditable(false);
          cbce.x.setSelectedIndex(index); //set the index of cbce.x
        }
      } //actionPerformed
    });

    // Starts disabled; the model listener enables it once a row is checked.
    next_Button.setEnabled(false);
    // Runs after the rows exist, because batch entries are applied by matching them to rows.
    if (isLoadBatch) //load the settings from the batch file
      loadSettingFromXML();
  }

  /**
   * Load the setting results from the batch files and display them, then save the results to the batch file after
   * pressing the <code>Save Batch File</code> button.  Or press the <code>Execute</code> button to generate data.
   */
  public void loadSettingFromXML() {
    //1.
    int size = odbcdlg.xmlFile.root.child.size();
    // Only TABLE_TRANSFER children are used; the TRANSFER_SETTING element written by
    // saveButton_actionPerformed is skipped here.
    Vector xmlElementVector = new Vector();
    XmlElement celm = null;
    for (int i = 0; i < size; i++) {
      celm = odbcdlg.xmlFile.root.child.elementAt(i);
      if (celm.name.equalsIgnoreCase("TABLE_TRANSFER")) {
        xmlElementVector.add(celm);
      }
    } //endfor(i...

    //2. Traverse   xmlElementVector
    XmlElement column_mapping_element = null;
    String table_action = null;
    String s_owner = null,
        s_name = null;
    String d_owner = null,
        d_name = null; //for  view

    // Each saved transfer is compared with every row; a row matches when its source display text
    // equals the SOURCE element text, trimmed and ignoring case.
    int rowCount = sourceTableModel.getRowCount();
    TableInfoObject stio = null; //source table info object
    TableInfoObject dtio = null; //destination table info object
    ColumnMapTransfer cmt = null;

    for (int i = 0; i < xmlElementVector.size(); i++) {
      XmlElement element = (XmlElement) xmlElementVector.elementAt(i);
      //table action
      table_action = element.getAttributeValue("TABLE_ACTION");

      XmlElement s_element = element.searchElement("SOURCE");
      if (s_element != null) {
        s_owner = s_element.getAttributeValue("TABLE_OWNER");
        s_name = s_element.getAttributeValue("TABLE_NAME"); //s_name: for both View and Table
      }
      XmlElement d_element = element.searchElement("DESTINATION");
      if (d_element != null) {
        d_owner = d_element.getAttributeValue("TABLE_OWNER");
        d_name = d_element.getAttributeValue("TABLE_NAME");
      }

      for (int j = 0; j < rowCount; j++) {
        stio = (TableInfoObject) sourceTableViewTable.getValueAt(j, 1);
        dtio = (TableInfoObject) sourceTableViewTable.getValueAt(j, 2);

//source table Combo Box
        if (stio.toString().equalsIgnoreCase(s_element.data.trim())) {
          //destionation table Combo Box
          sourceTableModel.setValueAt(Boolean.TRUE, j, 0);
          // If the saved destination differs from the row's current one, a new destination object
          // replaces it. Owner and name attributes are used when both exist; otherwise the element
          // text is split by getOwnerAndTable, so "table_5" becomes owner "" and name "table_5".
          if (!dtio.toString().equalsIgnoreCase(d_element.data.trim())) { //a new destination table
            if (d_owner != null && d_name != null) {
              dtio = new TableInfoObject(d_owner, d_name, false/*view info*/, ""/*type name*/,  odbcdlg.destinationConnection.getUserName());
            }
            else { //ex, table_5
              String sA[] = getOwnerAndTable(d_element.data, odbcdlg.destinationDbName);

              dtio = new TableInfoObject(sA[0], sA[1], false/*view info*/, ""/*type name*/, odbcdlg.destinationConnection.getUserName());
            }
            sourceTableModel.setValueAt(dtio, j, 2);
          }
          DetailDialog ddlg = new DetailDialog(odbcdlg, true);

          // Same test as the lazy creation in saveButton_actionPerformed: a blank owner with a
          // non-blank name passes true as the fifth argument, so loaded and freshly saved rows
          // build their mapping the same way.
          if (dtio.owner.length() == 0 &&
              dtio.name.length() != 0) /*Ex,  5, owner is "", name is  "5"*/ {
            cmt = new ColumnMapTransfer(ddlg, odbcdlg, stio, dtio, true, false /*OutWindow*/);
          } //endif (dtio
          else {
            cmt = new ColumnMapTransfer(ddlg, odbcdlg, stio, dtio, false, false /*OutWindow*/);
          }
          ///////////////////////////////////////////////////////////////////
          Vector col_map_vector = new Vector();
          // COLUMN_MAPPING children keep their file order; the k-th one fills row k of cmt.jtable.
          for (int k = 0; k < element.child.size(); k++) {
            column_mapping_element = element.child.elementAt(k);
            if (column_mapping_element.name.equalsIgnoreCase("COLUMN_MAPPING")) {
              col_map_vector.add(column_mapping_element);
            }
          } // end k
//set table action
          if (table_action.equalsIgnoreCase("create")) {
            // Create leaves only the create option enabled. Delete, append and replace each
            // disable create and enable the other three. radioButtonValue holds the chosen code
            // from 1 to 4.
            cmt.create_RadioButton.setSelected(true);
            cmt.create_RadioButton.setEnabled(true);
            cmt.delete_RadioButton.setEnabled(false);
            cmt.append_RadioButton.setEnabled(false);
            cmt.replace_RadioButton.setEnabled(false);
            cmt.radioButtonValue = 1; //1: create ; 2 : delete ; 3 : append ; 4 : replace
          }
          else if (table_action.equalsIgnoreCase("delete")) {
            cmt.delete_RadioButton.setSelected(true);
            cmt.delete_RadioButton.setEnabled(true);
            cmt.create_RadioButton.setEnabled(false);
            cmt.append_RadioButton.setEnabled(true);
            cmt.replace_RadioButton.setEnabled(true);
            cmt.radioButtonValue = 2;
          }
          else if (table_action.equalsIgnoreCase("append")) {
            cmt.append_RadioButton.setSelected(true);
            cmt.append_RadioButton.setEnabled(true);
            cmt.create_RadioButton.setEnabled(false);
            cmt.delete_RadioButton.setEnabled(true);
            cmt.replace_RadioButton.setEnabled(true);
            cmt.radioButtonValue = 3;
          }
          else if (table_action.equalsIgnoreCase("replace")) {
            cmt.replace_RadioButton.setSelected(true);
            cmt.replace_RadioButton.setEnabled(true);
            cmt.create_RadioButton.setEnabled(false);
            cmt.delete_RadioButton.setEnabled(true);
            cmt.append_RadioButton.setEnabled(true);
            cmt.radioButtonValue = 4;
          }
          else if (dtio.owner.length() == 0) {
            cmt.create_RadioButton.setSelected(true);
            cmt.create_RadioButton.setEnabled(true);
            cmt.delete_RadioButton.setEnabled(false);
            cmt.append_RadioButton.setEnabled(false);
            cmt.replace_RadioButton.setEnabled(false);
            cmt.radioButtonValue = 1;
          }
          else {
            cmt.append_RadioButton.setSelected(true);
            cmt.append_RadioButton.setEnabled(true);
            cmt.create_RadioButton.setEnabled(false);
            cmt.delete_RadioButton.setEnabled(true);
            cmt.replace_RadioButton.setEnabled(true);
            cmt.radioButtonValue = 3;
          }
          //Parse each column
          XmlElement tmp_element = null;
          ColumnInfoObject cio = null;
          String colname = null;

          String type = null;
          // -100 marks "not read"; a ColumnInfoObject is built only when name, type, precision and
          // scale were all present, and all four are reset after each mapping.
          int precision = -100,
              scale = -100;

          for (int k = 0; k < col_map_vector.size(); k++) {
            column_mapping_element = (XmlElement) col_map_vector.elementAt(k);

            tmp_element = column_mapping_element.searchElement("SOURCE_COL");
            if (tmp_element != null) {
              cmt.jtable.setValueAt(tmp_element.data, k, 0);
            } //end if
            tmp_element = column_mapping_element.searchElement("DESTINATION_COL");
            if (tmp_element != null) {
              colname = tmp_element.data;
            } //end if

            tmp_element = column_mapping_element.searchElement("TYPE");
            if (tmp_element != null) {
              // Lowercased before SqlTypeDef.getDBMakerDataTypeToInt turns the type name into its
              // type code.
              type = tmp_element.data.toLowerCase();
            }
            tmp_element = column_mapping_element.searchElement("PRECISION");
            if (tmp_element != null) {
              // A blank PRECISION becomes 10 and a blank SCALE becomes 0; non-numeric text makes
              // Integer.parseInt throw NumberFormatException, which is not caught here.
              if (tmp_element.data.trim().length() == 0) { //empty precision, use the default
                precision = 10;
              }
              else {
                precision = Integer.parseInt(tmp_element.data);
              }
            } //end if
            tmp_element = column_mapping_element.searchElement("SCALE");
            if (tmp_element != null) {
              if (tmp_element.data.trim().length() == 0) { //empty scale, use the default
                scale = 0;
              }
              else {
                scale = Integer.parseInt(tmp_element.data);
              }
            } //end if
            tmp_element = column_mapping_element.searchElement("NULLABLE");
            // Column 1 of row k is written only when NULLABLE is present; "true" in any case marks
            // the column nullable, and any other text marks it not nullable.
            if (tmp_element == null) {} //end if
            else {
              if (tmp_element.data.equalsIgnoreCase("true")) {
                if (colname != null && type != null && precision != -100 && scale != -100) {
                  cio = new ColumnInfoObject(colname, SqlTypeDef.getDBMakerDataTypeToInt(type), precision, scale,
                      true,
                      false,
                      type);
                }
              }
              else {
                if (colname != null && type != null && precision != -100 && scale != -100) {
                  cio = new ColumnInfoObject(colname, SqlTypeDef.getDBMakerDataTypeToInt(type), precision,
                      scale,
                      false,
                      false,
                      type);
                }
              } //end else
              cmt.jtable.setValueAt(cio, k, 1);
            } //end else
            colname = null;
            type = null;
            precision = -100;
            scale = -100;
          } //end for
          //TRANSFER--TRANSFORMATION
          XmlElement transformation_element = null;
          // Both the text panes and the select_Str/insert_Str fields get the saved SQL, so the
          // dialog shows it and the strings hold it without the dialog being opened.
          tmp_element = element.searchElement("TRANSFORMATION");
          if (tmp_element != null) {
            transformation_element = tmp_element.searchElement("SELECT_SQL");
            if (transformation_element != null) {
              cmt.select_TextPane.setText(transformation_element.data);
              cmt.select_Str = transformation_element.data;
            }
            transformation_element = tmp_element.searchElement("INSERT_SQL");
            if (transformation_element != null) {
              cmt.insert_TextPane.setText(transformation_element.data);
              cmt.insert_Str = transformation_element.data;
            }
          } //end if

          //End for Transformation
          //setPreVector for Batch
          sourceTableModel.setValueAt(cmt, j, 3);
          // Taken only after all column and SQL values are loaded, so the cloned baseline reflects
          // the batch contents.
          cmt.preVector = cmt.curTransferCols.getCloneData();
        } //if (stio
      } //end j
    } //end i
  } //endfor

//check if source<>0 and destination=""
  boolean checkTargetValue() {
    // Returns true as soon as a checked row's destination text is blank, for example a checked row
    // still on the blank default entry; callers then warn and stop.
    int rowCount = sourceTableModel.getRowCount();
    boolean result = false;
    Boolean objB = null;
    int targetLen = 0;
    for (int i = 0; i < rowCount; i++) {
      objB = (Boolean) sourceTableModel.getValueAt(i, 0);
      targetLen = sourceTableModel.getValueAt(i, 2).toString().trim().length();
      if (objB && targetLen == 0) {
        result = true;
        break;
      } //end if
    }
    return result;
  }

  /**
   * Checks the status of next button.
   *
   * @return true if any table is selected and the next button is enabled, otherwise return false.
   */
  public boolean checkButtonStatus() {
    int rowCount = sourceTableModel.getRowCount();
    boolean status = false;
    Boolean objB = null;

    // Stops at the first checked row; with no rows at all the loop never runs and status stays
    // false, so both buttons are disabled.
    for (int row = 0; row < rowCount; row++) {
      objB = (Boolean) sourceTableModel.getValueAt(row, 0);
      if (objB) {
        status = true;
        break;
      } //end if
      else {
        if (row == rowCount - 1) {
          status = false;
        } //end if
      } //end else
    } //end for
    if (status == false) {
      next_Button.setEnabled(false);
      saveButton.setEnabled(false);
    } //end if
    else {
      next_Button.setEnabled(true);
      saveButton.setEnabled(true);
    } //end else
    return status;
  } //end of function

  public void next_Button_actionPerformed(ActionEvent e) {
    //When Next button is pressed, stopEditing()!!
    sourceTableViewTable.editingStopped(null);
    if (!checkButtonStatus()) {
      GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"), res.getString("Please_select_sometable"));
      return;
    } //end
    if (checkTargetValue()) {
      GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"), res.getString("Please_input_newtable"));
      return;
    } //end
    // Wait cursor covers building DetailInfo, which is given this page along with the dialog.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    next = new DetailInfo(odbcdlg, this);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    odbcdlg.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    // Closes the whole wizard dialog, not just this page.
    odbcdlg.dispose();
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    // Returns to the page given to the constructor without rebuilding it.
    odbcdlg.Next(previous);
  }

  /**
   * With "All" checked every row is checked. Otherwise each row takes the "Table" or "View" box
   * state by isView(); for example, "Table" on and "View" off checks table rows and unchecks view
   * rows.
   */
  private void checkAll() {
    if (checkAll.isSelected()) {
      int rowCount = sourceTableModel.getRowCount();
      for (int row = 0; row < rowCount; row++) {
        sourceTableModel.setValueAt(true, row, 0);
      } //end for
    } //end if
    else {
      boolean checkTables = checkAllTables.isSelected();
      boolean checkViews = checkAllViews.isSelected();
      int rowCount = sourceTableModel.getRowCount();
      TableInfoObject tinfo = null;
      for (int row = 0; row < rowCount; row++) {
        tinfo = (TableInfoObject) sourceTableModel.getValueAt(row, 1);
        if (!tinfo.isView()) {
          sourceTableModel.setValueAt(checkTables, row, 0);
        }
        else {
          sourceTableModel.setValueAt(checkViews, row, 0);
        } //end else
      } //end for
    } //end else
  }

  /**
   * Get the title of this panel.
   *
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  public void saveButton_actionPerformed(ActionEvent e) {
    // Commits any open cell edit first. Only the blank-destination check is repeated here, because
    // the button is enabled only while some row is checked.
    sourceTableViewTable.editingStopped(null);
    if (checkTargetValue()) {
      GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"), res.getString("Please_input_a_new_table"));
      return;
    } //end
    JFileChooser filechooser = new JFileChooser();
    filechooser.addChoosableFileFilter(new DbaFileFilter("xml", "XML Files (*.xml)"));
    int rc = filechooser.showDialog(odbcdlg, res.getString("Save_batch_file"));
    String fileName = "";
    if (rc == JFileChooser.APPROVE_OPTION) {
      //Add ".xml"
      fileName = filechooser.getSelectedFile().toString().trim();
      String ss = null;
      // Names of four characters or fewer always get ".xml"; longer ones keep their name only if
      // the last four characters equal ".xml" ignoring case, so "data.XML" stays and "x.xm"
      // becomes "x.xm.xml".
      if (fileName.length() <= 4) {
        fileName = fileName + ".xml";
      } //end if
      else {
        ss = fileName.substring(fileName.length() - 4, fileName.length());
        if (!ss.equalsIgnoreCase(".xml")) {
          fileName = fileName + ".xml";
        } //end if
      } //end else
      File f = new File(fileName);
      if (f.exists()) {
        // Any reply other than 0 leaves the existing file untouched and aborts the save.
        int reply = GuiUt.showOptionDlg(odbcdlg, res.getString("Warning"), res.getString("File") + " " + fileName + " " + res.getString("Already_exits_overwrite_it"));
        if (reply != 0) {
          return;
        }
      } //end if
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      dbalib lib = new dbalib();
      //header
      String xmlString = "<?xml version=\"1.0\" encoding=";
      // The XML declaration's encoding label is chosen from the code returned by getLicLCode; each
      // case names its encoding in its comment.
      int language = lib.getLicLCode();
      switch (language) {
        case 0x0: //ASCII
          xmlString = xmlString + "\"ASCII\"?>\n\n";
          break;
        case 0x1: //BIG5
          xmlString = xmlString + "\"BIG5\"?>\n\n";
          break;
        case 0x2: //SJIS
          xmlString = xmlString + "\"Shift_JIS\"?>\n\n";
          break;
        case 0x3: //GB2312
          xmlString = xmlString + "\"GB2312\"?>\n\n";
          break;
        case 0x4: //ISO8859_1
          xmlString = xmlString + "\"ISO8859_1\"?>\n\n";
          break;
        case 0x5: //ISO8859_2
          xmlString = xmlString + "\"ISO8859_2\"?>\n\n";
          break;
        case 0x6: //ISO8859_5
          xmlString = xmlString + "\"ISO8859_5\"?>\n\n";
          break;
        case 0x7: //ISO8859_7
          xmlString = xmlString + "\"ISO8859_7\"?>\n\n";
          break;
        case 0x8: //EUC
          xmlString = xmlString + "\"EUC\"?>\n\n";
          break;
        case 0x9: //GB18030
          xmlString = xmlString + "\"GB18030\"?>\n\n";
          break;
        case 0xA: //UTF-8
          xmlString = xmlString + "\"UTF-8\"?>\n\n";
          break;
      } //end switch

      try {
        // create the xml file
        FileWriter fw = new FileWriter(fileName);
        // The numeric argument grows 0, 4, 8, 12 with element depth throughout this method.
        odbcdlg.WriteFileContent(fw, 0, xmlString);
        xmlString = "";
        String dbbrand = "DBMAKER";
        // The root element's name prefix is one of two brand strings chosen by
        // LocaleManager.getIsDBMaker(); the same prefix closes the file.
        if (!LocaleManager.getIsDBMaker()) {
          dbbrand = "DBMASTER";
        }
        xmlString = "<"+dbbrand+"_DATATRANSFER STYLE=\"IMPORT_ODBC\" SOURCE_DB=\"" + odbcdlg.sourceDbName + "\" SOURCE_ID=\"" + odbcdlg.sourceUserID +
            "\" DESTINATION_DB=\"" + odbcdlg.destinationDbName + "\" DESTINATION_ID=\"" + odbcdlg.destinationUserID + "\">\n";

        odbcdlg.WriteFileContent(fw, 0, xmlString);
        xmlString = "";//TABLE_TYPE
        // A single TRANSFER_SETTING marks the table style; loadSettingFromXML does not read it.
        xmlString = "<TRANSFER_SETTING TYPE=\"";
        xmlString = xmlString + "TABLE_TYPE\"/>\n";
        odbcdlg.WriteFileContent(fw, 4, xmlString);
        xmlString = "";

        int rowCount = sourceTableViewTable.getRowCount();
        ColumnMapTransfer cmt = null;
        Boolean objB = null;
        TableInfoObject stio = null; //source table info object
        TableInfoObject dtio = null; //destination table info object
        // Only checked rows are written, in table row order.
        for (int i = 0; i < rowCount; i++) {
          objB = (Boolean) sourceTableViewTable.getValueAt(i, 0);
          if (objB) { //Column - table
            stio = (TableInfoObject) sourceTableViewTable.getValueAt(i, 1);
            dtio = (TableInfoObject) sourceTableViewTable.getValueAt(i, 2);
            cmt = (ColumnMapTransfer) sourceTableViewTable.getValueAt(i, 3);
            // A row whose Transform button was never used has no ColumnMapTransfer yet; one is
            // built with the same blank-owner rule as the loader and stored in column 3, so later
            // saves reuse it.
            if (cmt == null) {
              DetailDialog ddlg = new DetailDialog(odbcdlg, true);

              if (dtio.owner.length() == 0 &&
                  dtio.name.length() != 0) {
                cmt = new ColumnMapTransfer(ddlg, odbcdlg, stio, dtio, true, false);
              }
              else {
                cmt = new ColumnMapTransfer(ddlg, odbcdlg, stio, dtio, false, false);
              }
              sourceTableViewTable.setValueAt(cmt, i, 3);
            }
            //1. TABLE_TRANSFER
            xmlString = "";
            xmlString = "<TABLE_TRANSFER TABLE_ACTION=\"";
            // REPLACE is written when none of the first three options is selected; the loader
            // compares these names ignoring case.
            if (cmt.create_RadioButton.isSelected()) {
              xmlString = xmlString + "CREATE\">\n";
            }
            else if (cmt.delete_RadioButton.isSelected()) {
              xmlString = xmlString + "DELETE\">\n";
            }
            else if (cmt.append_RadioButton.isSelected()) {
              xmlString = xmlString + "APPEND\">\n";
            }
            else { //replace
              xmlString = xmlString + "REPLACE\">\n";
            } //end else
            odbcdlg.WriteFileContent(fw, 4, xmlString);
            xmlString = "";
            // The loader matches this element text against each row's source display text, so a
            // saved entry reattaches only to a row whose source text matches.
            xmlString = "<SOURCE TABLE_OWNER=\"" + escapeXml(stio.owner) + "\" TABLE_NAME=\"" + escapeXml(stio.name) + "\">" +
                escapeXml(cmt.sourceTableInfo_TextField.getText().trim()) + "</SOURCE>\n";
            odbcdlg.WriteFileContent(fw, 8, xmlString);
            xmlString = "";
            // A blank owner writes no TABLE_OWNER attribute and uses the name as text; on load
            // such an entry goes through getOwnerAndTable.
            if (dtio.owner.trim().length() == 0) {
              xmlString = "<DESTINATION TABLE_NAME=\"" + escapeXml(dtio.name.trim()) + "\">" +
                  escapeXml(dtio.name.trim()) + "</DESTINATION>\n";
            }
            else {
              xmlString = "<DESTINATION TABLE_OWNER=\"" + escapeXml(dtio.owner.trim()) + "\" TABLE_NAME=\"" + escapeXml(dtio.name.trim()) + "\">" +
                  escapeXml(cmt.destinationTableInfo_TextField.getText().trim()) + "</DESTINATION>\n";
            }
            odbcdlg.WriteFileContent(fw, 8, xmlString);
            //traverse jtable and save them
            xmlString = "";
            int cmtRowCount = cmt.jtable.getRowCount();
            // Each mapping row becomes one COLUMN_MAPPING with six children read from columns 0 to
            // 5; the loader parses PRECISION and SCALE as integers and treats blanks as 10 and 0.
            for (int j = 0; j < cmtRowCount; j++) {
              xmlString = "<COLUMN_MAPPING>\n";
              odbcdlg.WriteFileContent(fw, 8, xmlString);
              xmlString = "";
              xmlString = "<SOURCE_COL>" + escapeXml(cmt.jtable.getValueAt(j, 0).toString().trim()) + "</SOURCE_COL>\n";
              odbcdlg.WriteFileContent(fw, 12, xmlString);
              xmlString = "";
              xmlString = "<DESTINATION_COL>" + escapeXml(cmt.jtable.getValueAt(j, 1).toString().trim()) + "</DESTINATION_COL>\n";
              odbcdlg.WriteFileContent(fw, 12, xmlString);
              xmlString = "";
              xmlString = "<TYPE>" + escapeXml(cmt.jtable.getValueAt(j, 2).toString().trim()) + "</TYPE>\n";
              odbcdlg.WriteFileContent(fw, 12, xmlString);
              xmlString = "";
              xmlString = "<PRECISION>" + cmt.jtable.getValueAt(j, 3).toString().trim() + "</PRECISION>\n";
              odbcdlg.WriteFileContent(fw, 12, xmlString);
              xmlString = "";
              xmlString = "<SCALE>" + cmt.jtable.getValueAt(j, 4).toString().trim() + "</SCALE>\n";
              odbcdlg.WriteFileContent(fw, 12, xmlString);
              xmlString = "";
              xmlString = "<NULLABLE>" + cmt.jtable.getValueAt(j, 5).toString().trim() + "</NULLABLE>\n";
              odbcdlg.WriteFileContent(fw, 12, xmlString);
              xmlString = "";
              xmlString = "</COLUMN_MAPPING>\n";
              odbcdlg.WriteFileContent(fw, 8, xmlString);
            } //end column traverse
            xmlString = "";
            //TRANSFORMATION
            if (cmt.select_TextPane.getText().trim().length() == 0 &&
                cmt.insert_TextPane.getText().trim().length() == 0) { //null SQL
            }
            else {
              // Written only when at least one SQL pane is non-blank, and each child only when its
              // own pane is non-blank.
              xmlString = "<TRANSFORMATION>\n";
              odbcdlg.WriteFileContent(fw, 8, xmlString);
              if (cmt.select_TextPane.getText().trim().length() != 0) {
                xmlString = "";
                xmlString = "<SELECT_SQL>" + escapeXml(cmt.select_TextPane.getText().trim()) + "</SELECT_SQL>\n";
                odbcdlg.WriteFileContent(fw, 12, xmlString);
              } //end if
              if (cmt.insert_TextPane.getText().trim().length() != 0) {
                xmlString = "";
                xmlString = "<INSERT_SQL>" + escapeXml(cmt.insert_TextPane.getText().trim()) + "</INSERT_SQL>\n";
                odbcdlg.WriteFileContent(fw, 12, xmlString);
              } //end if
              xmlString = "";
              xmlString = "</TRANSFORMATION>\n";
              odbcdlg.WriteFileContent(fw, 8, xmlString);
            }
            xmlString = "";
            xmlString = "</TABLE_TRANSFER>\n";
            odbcdlg.WriteFileContent(fw, 4, xmlString);
          } //end if
        } //end for (i
        xmlString = "";
        xmlString = "</"+dbbrand+"_DATATRANSFER>\n";
        odbcdlg.WriteFileContent(fw, 0, xmlString);
        // The writer is closed before the success message so the file is complete when the user is
        // told it was saved.
        fw.close();
        GuiUt.showInformationDlg(odbcdlg, res.getString("Save") + " " + fileName + "  " + res.getString("successfully"));
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } //end try
      catch (IOException ioe) {
        // An IOException from any write restores the cursor and shows the exception message.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        GuiUt.showErrorDlg(odbcdlg, ioe.getMessage(), null);
        return;
      }
    } //end if
  } //end of function

  /**
   * Ampersand is replaced first so the entities added by later replacements are not escaped again;
   * a<"b" becomes a&lt;&quot;b&quot;. Null is returned unchanged.
   */
  static String escapeXml(String s) {
    if (s == null)
      return s;
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Searches destination entries from index 1, skipping the blank default, for a name equal to the
   * source's name and an owner equal to odbcdlg.destSchema, both ignoring case. With no match it
   * returns the blank entry at index 0, which leaves the row's destination to be typed.
   */
  private TableInfoObject autoMapSource2Destination(TableInfoObject stio) {
    TableInfoObject dtio = null;
    int destination_count = destinationCombo.getItemCount();
    boolean found = false;

    for (int i = 1; i < destination_count; i++) {
      dtio = (TableInfoObject) destinationCombo.getItemAt(i);
      if (stio.getName().equalsIgnoreCase(dtio.getName()) && odbcdlg.destSchema.equalsIgnoreCase(dtio.getOwner())) {
        // found the destination table
        found = true;
        break;
      } //end inner if
    } //end for


    if (!found) {
      dtio = (TableInfoObject) destinationCombo.getItemAt(0);
    } //end if
    return dtio;
  } //end of function

  /**
   * Each source combo item becomes one unchecked row, in combo order, holding the source, its
   * auto-matched destination and no ColumnMapTransfer.
   */
  private void assignTableData() {
    TableInfoObject stio = null; //source table info object
    TableInfoObject tio = null; //destination table info object
    int source_count = sourceCombo.getItemCount();

    for (int i = 0; i < source_count; i++) {
      stio = (TableInfoObject) sourceCombo.getItemAt(i);
      tio = autoMapSource2Destination(stio);
      Object name[] = { Boolean.FALSE, stio, tio, null
      };
      sourceTableModel.addValue(name);
    } //end for
  } //end of function

  /**
   * Lists tables and views through DatabaseMetaData.getTables; depending on odbcdlg.brand,
   * sourceSchema is passed either as the catalog or as the schema pattern.
   */
  private void assignTableName(DatabaseMetaData dbmd, boolean isSource) {
    ResultSet dbmdrs = null;

    Vector v = new Vector();
    String schema = "",
        owner = "",
        table = "",
        type = "";
    TableInfoObject tio = null;

    try {
      // mysql takes the schema as catalog, other brands as schema pattern
      if (odbcdlg.brand == odbcDialog.Brand.MYSQL) {
        dbmdrs = dbmd.getTables(odbcdlg.sourceSchema, null,
                                null, null);
      }
      else {
        dbmdrs = dbmd.getTables(null, odbcdlg.sourceSchema,
                                null, null);
      } //end else
      // Result columns 1 to 4 are the standard JDBC TABLE_CAT, TABLE_SCHEM, TABLE_NAME and
      // TABLE_TYPE.
      while (dbmdrs.next()) {
//1 table_cat 2 table_schem 3 table_name 4 table_type 5 remarks
        schema = dbmdrs.getString(1);
        owner = dbmdrs.getString(2); //owner
        table = dbmdrs.getString(3);
        type = dbmdrs.getString(4); //type

        // When isDBMaker() is true only TABLE and VIEW rows are kept; otherwise SYSTEM TABLE rows
        // are also kept as tables, and any other type is dropped.
        if (odbcdlg.isDBMaker()) {
          if (type.equals("TABLE")) {
            tio = new TableInfoObject(schema, owner, table, false, type, odbcdlg.sourceConnection.getUserName());
          }
          else if (type.equals("VIEW")) {
            tio = new TableInfoObject(schema, owner, table, true, type, odbcdlg.sourceConnection.getUserName());
          }
        } //endif
        else {
          if (type.equals("TABLE") || type.equals("SYSTEM TABLE")) {
            tio = new TableInfoObject(schema, owner, table, false, type, odbcdlg.sourceConnection.getUserName());
          }
          else if (type.equals("VIEW")) {
            tio = new TableInfoObject(schema, owner, table, true, type, odbcdlg.sourceConnection.getUserName());
          }
        } //end else

        if (tio != null) {
          v.add(tio);
        } //end if
        // Reset each pass so a dropped row type does not add the previous entry a second time.
        tio = null;
      } //end while
      dbmdrs.close();


      // The destination model gets the blank default at index 0, which autoMapSource2Destination
      // and the destination combo listener rely on.
      if (!isSource) { //for destination combobox
        tio = new TableInfoObject("", "", false, "", odbcdlg.destinationConnection.getUserName()); //default
        v.insertElementAt(tio, 0);
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        destinationCombo.setModel(cbm);
      }
      else {
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        sourceCombo.setModel(cbm);
        if (v.size() != 0) { //setSelectedIndex() fails on an empty model
          sourceCombo.setSelectedIndex(0);
        }
      }
    }
    catch (SQLException exc) {
      // On failure the error is shown and the combo keeps whatever model it had before.
      GuiUt.showSQLException(odbcdlg, null, exc);
      DbaObject.close(dbmdrs);
    } //end catch
  } //end of function

  /**
   * Use SQL to get all the tables from the destination connection.
   */
  private void assignTableName(Connection connection, boolean isSource) {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = connection.createStatement();

      //for unlincense, some columns of SYSTABLE are forbidden
      DataTransferAuthority authority = new DefaultDataTransferAuthority(odbcdlg.destinationConnection);
      String query = null;
      // The query follows the destination user's authority: above DBA lists every row of type
      // TABLE. Resource lists the user's own tables plus tables with an insert privilege, and
      // connect lists only tables with an insert privilege.
      if (authority.isAboveDba()) { //get all tables
        query =
            "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME "; //ok
      }
      else if (authority.isResource()) {
        query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE " +
            "TABLE_OWNER='" + String.valueOf(odbcdlg.destinationConnection.getUserName()).replace("'", "''") + "' OR EXISTS(" +
            "SELECT TABLE_NAME FROM SYSAUTHTABLE " +
            "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " +
            "AND (INS_ALL<>0 OR INS<>0))" +
            /*for forbidden columns*/"ORDER BY TABLE_OWNER, TABLE_NAME"; //partial columns accessed
      }
      else if (authority.isConnect()) {
        query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE " +
            "EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE " +
            "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " +
            "AND (INS_ALL<>0 OR INS<>0))" +
            /*for forbidden columns*/"ORDER BY TABLE_OWNER, TABLE_NAME"; //partial columns accessed
      }
      rs = stmt.executeQuery(query);

      Vector v = new Vector();
      TableInfoObject tio = null;

      while (rs.next()) {
        // Owner, name and type are trimmed before the TableInfoObject is built.
        String owner = rs.getString(1).trim();
        String table = rs.getString(2).trim();
        String type = rs.getString(3).trim();

        if (type.equals("TABLE")) {
          tio = new TableInfoObject(owner, table, false, type, odbcdlg.destinationConnection.getUserName());
        }
        else {
          tio = new TableInfoObject(owner, table, false, type, odbcdlg.destinationConnection.getUserName());
        } //end else
        v.add(tio);
        tio = null;
      }

      // The blank default must stay at index 0 of the destination model, as in the metadata
      // version of this method.
      if (!isSource) { //for destination combobox
        tio = new TableInfoObject("", "", false, "", odbcdlg.destinationConnection.getUserName()); //default
        v.insertElementAt(tio, 0);
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        destinationCombo.setModel(cbm);
      }
      else {
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        sourceCombo.setModel(cbm);
        sourceCombo.setSelectedIndex(0);
      }

      DbaObject.close(rs);
      DbaObject.close(stmt);

    }
    catch (SQLException sqle) {
      GuiUt.showSQLException(odbcdlg, null, sqle);
      DbaObject.close(rs);
      DbaObject.close(stmt);
    } //end catch
  } //end of function

  /**
   * Splits a table reference into owner and name. A leading quote strips the first and last
   * characters with owner "", so "aa" gives aa. Text with a later quote takes the owner before the
   * dot and the name inside the quotes, so own."tbl" gives own and tbl. Unquoted text splits at
   * the first dot, so hello.world gives hello and world, and text without a dot keeps the whole
   * text as the name with owner "".
   */
  public String[] getOwnerAndTable(String total, String owner) { //ex, ""title"" => title/""   or "aa.bb"
//myTblName => ""title""
    String sA[] = new String[2];
    String myOwner = "",
        myTblName = "";
    int startdot = 0,
        end = 0,
        other = 0;
    startdot = total.indexOf(".");
    if (total.startsWith("\"")) { //case 1    "aa""
      myOwner = "";
      myTblName = total.substring(1, total.length() - 1);
    } //end if
    else { //case 2 "aa.bb" or title or  "title"."aa" =>
      other = total.indexOf("\""); //ex, "table_5"  or "aaa".bbb
      end = total.length();
      startdot = total.indexOf(".");

      if (other > 0) { //Ex,  "abc".cc
        myOwner = total.substring(0, startdot);
        myTblName = total.substring(other + 1, end - 1);
      } //end if
      else { //ex,  Ddddd.cccc or  aaaa
        if (startdot > 0) { //Ex: hello.world
          myOwner = total.substring(0, startdot);
          myTblName = total.substring(startdot + 1, end);
        }
        else {
          myOwner = "";
          myTblName = total;
        }
      }
    } //end else

    // Index 0 holds the owner and index 1 the table name, as the caller in loadSettingFromXML
    // expects.
    sA[0] = myOwner;
    sA[1] = myTblName;

    return sA;
  } //end of function

} //end class
