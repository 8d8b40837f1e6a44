/*
 * Shows a wizard page where the user ticks which primary keys and indexes to create, then starts
 * the next step with the ticked ones. One table lists the primary keys first and the indexes after
 * them. The inner model maps each row to an entry of pkList or indexList and writes the checkbox
 * into that entry's create flag. Every write calls checkButtonStatus, which enables Execute only
 * while a row is ticked. Execute gathers the ticked primary keys and indexes into new lists and
 * passes them, with the full fkList, to a PrimaryKeyProcess that is handed to the dialog's Next.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PrimaryKeyView
    extends AbstractWizardPanel {
private static final long serialVersionUID = 1L;

private DBAResourceBundle res = DBAResourceBundle.
                                  getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",
                                  LocaleManager.getLocale());

  private String title = res.getString("Page_title_primarykeyview");

  private odbcDialog odbcdlg = null;

  /**
   * Set only when Execute gets past its selection check.
   */
  private AbstractWizardPanel next = null;

  private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false,
                                   res.
                                   getString("Execute"), 'E',
                                   DBAImageResource.getResource(getClass(),
      "/dbautimages/execute.gif"), new ReflectionAction(this,
      "next_Button_actionPerformed"));
  // for table view
  private PrimaryKeyTableModel pkTableModel = new PrimaryKeyTableModel();
  // for table view
  JTable pkViewTable = new JTable(pkTableModel);

  JCheckBox checkAll = new JCheckBox(res.getString("All"));

  /**
   * Supplies table rows 0 to pkList.size() - 1; the rows after those come from indexList.
   */
  private ArrayList<PrimaryKeyInfo> pkList = null;
  private ArrayList<IndexInfo> indexList = null;
  /**
   * Not shown in the table; it is passed unchanged to PrimaryKeyProcess.
   */
  private ArrayList<ForeignKeyInfo> fkList = null;

  public PrimaryKeyView(odbcDialog odbcdlg, ArrayList<PrimaryKeyInfo> pkList,
                        ArrayList<IndexInfo> indexList,
                        ArrayList<ForeignKeyInfo> fkList) {
    try {

      this.odbcdlg = odbcdlg;

      this.pkList = pkList;
      this.indexList = indexList;
      this.fkList = fkList;

      // An exception while building the layout is only printed, which leaves the page partly
      // built.
      jbInit();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {

    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                               new ReflectionAction(this,
        "cancel_Button_actionPerformed"));

    HelpButton help_Button = new HelpButton();

    checkAll.setMnemonic('A');
    // Runs on both selecting and clearing "All", so either state is copied to every row.
    checkAll.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        checkAll();
      }
    });

    WizardTextArea area1 = new WizardTextArea(title,
        res.getString("Please_select_primarykeyview"));

    JScrollPane jscroll2 = new JScrollPane(pkViewTable);

    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/dbautimages/cancel.gif"));

    jscroll2.setVerticalScrollBarPolicy(JScrollPane.
                                        VERTICAL_SCROLLBAR_AS_NEEDED);

    pkViewTable.setBorder(BorderFactory.createLoweredBevelBorder());

    pkViewTable.setRowHeight(24);

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    panel10.add(checkAll);

    JPanel panel6 = new JPanel(new BorderLayout());

    panel6.add(jscroll2, BorderLayout.CENTER);
    panel6.add(panel10, BorderLayout.SOUTH);

    setImage(DBAImageResource.getResource(this.getClass(),
                                          "/dttimages/ImportODBC.jpg"));

    setButtonBar(panel4);

    setTextArea(area1);

    setContent(panel6);

    DataTransferFrame.enableDialogHelp(this, help_Button,
                                       "wizard_ImportODBC_from_tables", null);

    // Widths are set only for columns 0 to 2; column 3, which lists the columns, keeps its default
    // width.
    TableColumnModel tcsourceTableModel = pkViewTable.getColumnModel();

    TableColumn col = tcsourceTableModel.getColumn(0);
    col.setPreferredWidth(30);

    col = tcsourceTableModel.getColumn(1);
    col.setPreferredWidth(200);

    col = tcsourceTableModel.getColumn(2);
    col.setPreferredWidth(200);

    // Starts disabled whatever the create flags hold, because checkButtonStatus is not run here.
    next_Button.setEnabled(false);
  }

  /**
   * Stops at the first row whose column 0 is true. With 2 primary keys and 3 indexes, a tick only
   * on the last index is found at i = 4. An empty table leaves status false and disables Execute.
   */
  public boolean checkButtonStatus() {
    boolean status = false;
    int rowCount = pkTableModel.getRowCount();
    Boolean rowValue = null;
    for (int i = 0; i < rowCount; i++) {
      rowValue = (Boolean) pkTableModel.getValueAt(i, 0);
      if (rowValue.booleanValue()) {
        status = true;
        break;
      }
      else if (i == rowCount - 1) {
        status = false;
      }
    }
    if (!status) {
      next_Button.setEnabled(false);
    }
    else {
      next_Button.setEnabled(true);
    }
    return status;
  }

  public void next_Button_actionPerformed(ActionEvent e) {

    // With null, JTable commits the open checkbox editor's value through setValueAt, so that value
    // counts in the check below.
    pkViewTable.editingStopped(null);
    if (!checkButtonStatus()) {
      GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
                       res.getString("Please_select_sometable"));
      return;
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Builds new lists, so pkList and indexList are unchanged; only entries with create set go
    // forward.
    ArrayList<PrimaryKeyInfo> list = new ArrayList<PrimaryKeyInfo>();
    for (PrimaryKeyInfo info : pkList) {
      if (info.create)
        list.add(info);
    }

    ArrayList<IndexInfo> list2 = new ArrayList<IndexInfo>();
    for (IndexInfo info : indexList) {
      if (info.create)
        list2.add(info);
    }

    // fkList is passed on unfiltered; this page chooses only among primary keys and indexes.
    next = new PrimaryKeyProcess(odbcdlg, this, list, list2, fkList);

    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    odbcdlg.Next(next);

  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    odbcdlg.dispose();
  }

  /**
   * setValueAt recomputes the button state for each row; the closing event redraws the whole
   * table.
   */
  private void checkAll() {
    boolean value = checkAll.isSelected();
    int rowCount = pkTableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      pkTableModel.setValueAt(value, i, 0);
    }
    pkTableModel.fireTableChanged(new TableModelEvent(pkTableModel));
  }

  public String getTitle() {
    return title;
  }

  /**
   * Rows are pkList followed by indexList. A row number at or past pkList.size() is reduced by
   * that size to index into indexList.
   */
  class PrimaryKeyTableModel
      extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private String[] header = {
        "",
        res.getString("Table"),
        res.getString("IndexName"),
        res.getString("Columns")

    };

    public PrimaryKeyTableModel() {

    }

    public String getColumnName(int col) {
      return header[col];
    }

    public boolean isCellEditable(int row, int col) {
      if (col == 0) {
        return true;
      }
      else {
        return false;
      }
    }

    /**
     * With 2 primary keys, row 3 writes to indexList.get(1). Only column 0 changes data, and
     * checkButtonStatus runs on every call.
     */
    public void setValueAt(Object value, int row, int col) {
      if (row < pkList.size()) {
        PrimaryKeyInfo info = pkList.get(row);
        if (col == 0) {
          info.create = ( (Boolean) value).booleanValue();
        }
      }
      else {
        IndexInfo info = indexList.get(row - pkList.size());
        if (col == 0) {
          info.create = ( (Boolean) value).booleanValue();
        }
      }
      checkButtonStatus();
    }

    public int getColumnCount() {
      return header.length;
    }

    public int getRowCount() {
      // The sum of both lists; for example, 2 primary keys and 3 indexes give 5 rows.
      return pkList.size() + indexList.size();
    }

    public Object getValueAt(int row, int col) {
      if (row < pkList.size()) {
        PrimaryKeyInfo info = pkList.get(row);
        switch (col) {
          case 0:
            return info.create;
          case 1:
            return info.getTableName();
          case 2:
            // Primary key rows have no index name, so they show this fixed label in that column.
            return "Primary Key";
          case 3:
            return info.getColumns();
        }
      }
      else {
        IndexInfo info = indexList.get(row - pkList.size());
        switch (col) {
          case 0:
            return info.create;
          case 1:
            return info.getTableName();
          case 2:
            return info.getIndexName();
          case 3:
            return info.getColumns();
        }
      }

      // Reached only for a column number outside 0 to 3.
      return null;
    }

    public Class<?> getColumnClass(int col) {
      // Row 0's value sets each column's class, so column 0 is Boolean and JTable draws it as a
      // checkbox.
      return getValueAt(0, col).getClass();
    }
  }

}
