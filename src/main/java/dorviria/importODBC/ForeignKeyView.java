/*
 * Shows a wizard page that lists foreign keys in a table whose first column is a checkbox, and
 * passes the ticked ones to the next step. The inner table model reads from and writes to the
 * shared fkList, setting each entry's create flag. Every write calls checkButtonStatus, which
 * enables Execute only while at least one row is ticked. Execute commits any open cell edit and
 * checks the selection again. It then collects the ticked entries into a new list and hands a
 * ForeignKeyProcess built from it to the dialog's Next. The "All" checkbox sets every row at once.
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

public class ForeignKeyView extends AbstractWizardPanel {


  private static final long serialVersionUID = -4652003406815582612L;

private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",
                                  LocaleManager.getLocale());

  private String title = res.getString("Page_title_foreignkeyview");

  private odbcDialog odbcdlg = null;

  /**
   * Holds the page built by Execute; it is assigned only in next_Button_actionPerformed.
   */
  private AbstractWizardPanel next = null;

  /**
   * Starts disabled, and checkButtonStatus switches it on and off; the string given to
   * ReflectionAction matches the public handler next_Button_actionPerformed.
   */
  private DbaButton next_Button = new DbaButton(new Dimension(100 , 24), false, res.
                                   getString("Execute"), 'E',
                                   DBAImageResource.getResource(getClass(),"/dbautimages/execute.gif"),
                                   new ReflectionAction(this , "next_Button_actionPerformed"));
  // for table view
  private ForeignKeyTableModel tableModel = new ForeignKeyTableModel();
  // for table view
  JTable viewTable = new JTable(tableModel);

  JCheckBox checkAll = new JCheckBox(res.getString("All"));

  /**
   * Shared with the table model, so row i of the table is fkList.get(i), and ticking that row sets
   * create on that entry.
   */
  private ArrayList<ForeignKeyInfo> fkList = null;
  public ForeignKeyView(odbcDialog odbcdlg , ArrayList<ForeignKeyInfo> fkList) {
    try {

      this.odbcdlg = odbcdlg;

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

    DbaButton cancel_Button = new DbaButton(res.getString("Cancel") , 'C',
                               new ReflectionAction(this , "cancel_Button_actionPerformed"));

    HelpButton help_Button = new HelpButton();

    checkAll.setMnemonic('A');
    // Fires on both select and deselect, so clearing "All" unticks every row.
    checkAll.addItemListener(new ItemListener(){

      @Override
	public void itemStateChanged(ItemEvent e) {
        checkAll();
      }
    });

    WizardTextArea area1 = new WizardTextArea(title, res.getString("Please_select_foreignkeyview"));

    JScrollPane jscroll2 = new JScrollPane(viewTable);

    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));

    jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    viewTable.setBorder(BorderFactory.createLoweredBevelBorder());

    viewTable.setRowHeight(24);

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    panel10.add(checkAll);

    JPanel panel6 = new JPanel(new BorderLayout());

    panel6.add(jscroll2, BorderLayout.CENTER);
    panel6.add(panel10 , BorderLayout.SOUTH);

    setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportODBC.jpg"));

    setButtonBar(panel4);

    setTextArea(area1);

    setContent(panel6);

    DataTransferFrame.enableDialogHelp(this , help_Button , "wizard_ImportODBC_from_tables" , null);

    // Preferred widths are set for the first four of the seven columns; column 0 is kept narrow
    // because it holds only the checkbox.
    TableColumnModel tcsourceTableModel = viewTable.getColumnModel();

    TableColumn col = tcsourceTableModel.getColumn(0);
    col.setPreferredWidth(30);

    col = tcsourceTableModel.getColumn(1);
    col.setPreferredWidth(200);

    col = tcsourceTableModel.getColumn(2);
    col.setPreferredWidth(100);

    col = tcsourceTableModel.getColumn(3);
    col.setPreferredWidth(200);

    // Disabled at start even if some entries already have create set, because checkButtonStatus is
    // not run here.
    next_Button.setEnabled(false);
  }

  /**
   * Scans column 0 from the top and stops at the first ticked row; for rows false, false, true it
   * sets status true at i = 2. With no rows the loop never runs, so the result is false and
   * Execute is disabled. It returns the same value it applied to the button.
   */
  public boolean checkButtonStatus() {
    boolean status = false;
    int rowCount = tableModel.getRowCount();
    Boolean rowValue = null;
    for (int i = 0; i < rowCount; i++) {
      rowValue = (Boolean) tableModel.getValueAt(i, 0);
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
    // With null, JTable writes the current editor's value through setValueAt and removes the
    // editor, so a checkbox still being edited counts in the check below.
    viewTable.editingStopped(null);
    if (!checkButtonStatus()) {
      GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
                       res.getString("Please_select_sometable"));
      return;
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Only entries whose create flag is set reach ForeignKeyProcess; fkList itself is left
    // unchanged.
    ArrayList<ForeignKeyInfo> list = new ArrayList<ForeignKeyInfo>();
    for (ForeignKeyInfo info : fkList) {
      if (info.create)
        list.add(info);
    }

    next = new ForeignKeyProcess(odbcdlg, this, list);

    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    // The cursor is reset before moving on, so the wait cursor covers only building the next page.
    odbcdlg.Next(next);

  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    odbcdlg.dispose();
  }

  /**
   * Each setValueAt call also runs checkButtonStatus, so the button ends up matching the checkbox;
   * the final event makes the table redraw every row.
   */
  private void checkAll() {
    boolean value = checkAll.isSelected();
    int rowCount = tableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      tableModel.setValueAt(value, i, 0);
    }
    tableModel.fireTableChanged(new TableModelEvent(tableModel));
  }

  @Override
public String getTitle() {
    return title;
  }

  /**
   * Rows map one to one onto fkList, and every column value comes from ForeignKeyInfo.get.
   */
  class ForeignKeyTableModel extends AbstractTableModel {
private static final long serialVersionUID = 1850631574004449498L;
/**
 * Seven headers; column 0 has an empty title because it holds the checkbox.
 */
private String[] header = {
                  "" , res.getString("Table_Name"),
                  res.getString("FK_Name") ,res.getString("Referenced_Table") ,
                  res.getString("Referenced_Column"),
                  res.getString("Update_Rule"), res.getString("Delete_Rule")
                                    };
    public ForeignKeyTableModel() {

    }
    @Override
	public String getColumnName(int col) {
      return header[col];
    }
    @Override
	public boolean isCellEditable(int row, int col) {
      if (col == 0) {
        return true;
      }
      else {
        return false;
      }
    }
    /**
     * Only column 0 changes data, in line with isCellEditable; the button state is refreshed on
     * every call.
     */
    @Override
	public void setValueAt(Object value, int row, int col) {
      ForeignKeyInfo info = fkList.get(row);
      if (col == 0) {
        info.create = ( (Boolean) value).booleanValue();
      }
      checkButtonStatus();
    }

    @Override
	public int getColumnCount() {
      return header.length;
    }

    @Override
	public int getRowCount() {
      return fkList.size();
    }

    @Override
	public Object getValueAt(int row, int col) {
      ForeignKeyInfo info = fkList.get(row);
      return info.get(col);
    }
    @Override
	public Class<?> getColumnClass(int col) {
      // The class is taken from row 0's value, so a Boolean in column 0 makes JTable draw and edit
      // that column as a checkbox.
      return getValueAt(0, col).getClass();
    }
  }



}
