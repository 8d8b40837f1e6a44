/*
 * Builds a wizard page where the user moves entries between a list of available items on the left
 * and an editable table of chosen items on the right, using four buttons in the middle or a double
 * click. Moving right wraps each list element in a SelectedRowInfo row of the TableCols model.
 * Moving left puts the table's column-0 value back into the list model. Both moves end by firing a
 * table change and calling setButtonStatus, so the buttons match both sides, and selecting a table
 * cell opens it for editing.
 */
package wizard.view;

import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_view4 extends WizardPanel{

  /**
   * Table model behind jTable1; rows are added and removed here directly, and jTable1 only learns
   * of a change through fireTableChanged.
   */
  TableCols jTableCols = new TableCols();
  
  /**
   * The four buttons share a 90 by 24 size, and setButtonStatus decides which of them are enabled.
   */
  DbaButton Add_Button = 
      new DbaButton(new Dimension(90, 24), true);
  DbaButton Remove_Button = 
      new DbaButton(new Dimension(90, 24), true);
  DbaButton Add_All_Button = 
      new DbaButton(new Dimension(90, 24), true);
  DbaButton Remove_All_Button = 
      new DbaButton(new Dimension(90, 24), true);
  JList jList1 = new JList();
  DbaTable jTable1 = 
      new DbaTable(jTableCols);
  private Wizard_view parentWizard = null;
  /**
   * The wizard is stored before jbInit because jbInit reads its res strings; an exception during
   * setup is printed and the page stays as far as it got.
   */
  public Panel_view4(Wizard_view paraWizard) {
    super(0);
    try {
      parentWizard = paraWizard;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Runs after jbInit's 85-pixel defaults and replaces them, giving column 0 more room than column
   * 1 (200 to 95).
   */
  private void setColumnWidth() {
    int otherWidth = 0;
    TableColumn tblName = jTable1.getColumnModel().getColumn(0);
    TableColumn alias = jTable1.getColumnModel().getColumn(1);
    tblName.setPreferredWidth(200);
        alias.setPreferredWidth(95);
  }

  /**
   * Add is enabled only when the list has items and at least one is selected, and Add all whenever
   * the list has items; Remove and Remove all follow the same rule for the table's rows and row
   * selection. For example, a three-item list with nothing selected and an empty table leaves only
   * Add all enabled.
   */
  public void setButtonStatus(JList list, JTable table){
    if(list.getModel().getSize() == 0){
      Add_Button.setEnabled(false);
      Add_All_Button.setEnabled(false);
    }else{
      if(list.getSelectionModel().isSelectionEmpty())
        Add_Button.setEnabled(false);
      else 
        Add_Button.setEnabled(true);
     Add_All_Button.setEnabled(true);
    }
    if(table.getRowCount() == 0){
      Remove_Button.setEnabled(false);
      Remove_All_Button.setEnabled(false);
    }else{
      if(table.getSelectionModel().isSelectionEmpty())
        Remove_Button.setEnabled(false);
      else 
        Remove_Button.setEnabled(true);
      Remove_All_Button.setEnabled(true);
    }
    
  }
  
  private void jbInit() throws Exception {
    this.setTextPanel(
      new WizardTextPane(16, 14, parentWizard.res.getString("Select_the_column_s")
                      + parentWizard.res.getString("Please_check_the_columns")));
    this.setImage(
        new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/viewwizard-2.gif")));

    JScrollPane listScrollPane = new JScrollPane();
    JScrollPane tableScrollPane = new JScrollPane();
    JLabel jLabel4 = new JLabel();


    // Each handler is bound by its method name as a string, so renaming one of the public
    // *_actionPerformed methods breaks its button.
    Add_Button.setText(
        parentWizard.res.getString("Add_"));
    Add_Button.addActionListener(
        new ReflectionAction(this,
                             "Add_Button_actionPerformed"));
    Remove_Button.setText(
        parentWizard.res.getString("_Remove"));

    Remove_Button.addActionListener(
        new ReflectionAction(this,
                             "Remove_Button_actionPerformed"));
    Remove_Button.setEnabled(false);
    Add_All_Button.setText(
        parentWizard.res.getString("Add_all_"));
    Add_All_Button.addActionListener(
        new ReflectionAction(this,
                             "Add_All_Button_actionPerformed"));
    Remove_All_Button.setText(
        parentWizard.res.getString("_Remove_all"));
    Remove_All_Button.addActionListener(
        new ReflectionAction(this,
                             "Remove_All_Button_actionPerformed"));
    Remove_All_Button.setEnabled(false);
    // These widths are overwritten when setColumnWidth runs further down.
    TableColumn column =  jTable1.getColumnModel().getColumn(0);
    TableColumn alias = jTable1.getColumnModel().getColumn(1);
    column.setPreferredWidth(85);
    alias.setPreferredWidth(85);
    jTable1.setAutoResizeMode(DbaTable.AUTO_RESIZE_ALL_COLUMNS);
    jTable1.addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            jTable1_mouseClicked(e);
          }
        });
    // Only settled selections are passed on, so dragging across rows gives one status update and
    // one edit start instead of one per step.
    jTable1.addRowSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if(!e.getValueIsAdjusting()){
            TableSelectionChanged(e);
          }
        }
      });
    jList1.addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            jList1_mouseClicked(e);
          }
        });
    jList1.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            jList1_valueChanged(e);
          }
        });
    
    
    // One row of three equal cells; the add order below puts the list on the left, the buttons in
    // the middle and the table on the right.
    JPanel contentPanel =
        new JPanel(new GridLayout(1, 3, 4, 4));
    listScrollPane.getViewport().add(jList1, null);
    tableScrollPane.getViewport().add(jTable1, null);
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    // Buttons stack in grid rows 0 to 3 with 15-pixel side and bottom gaps and 100 pixels of extra
    // width.
    buttonPanel.add(Add_Button,
                        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 15, 15, 15), 100, 0));
    buttonPanel.add(Remove_Button,
                        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 15, 15, 15), 100, 0));
    buttonPanel.add(Add_All_Button,
                        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 15, 15, 15), 100, 0));
    buttonPanel.add(Remove_All_Button,
                        new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 15, 15, 15), 100, 0));
    contentPanel.add(listScrollPane);
    contentPanel.add(buttonPanel);
    contentPanel.add(tableScrollPane);
    setColumnWidth();
    // Cells in the second column are edited through a CharField built with 128 and true.
    jTable1.setUpCharEditor(1, new CharField(128, true));
    this.setContent(contentPanel);
    // Sets the first button states once every part exists; with both sides empty, all four start
    // disabled.
    setButtonStatus(jList1,jTable1);
  }

  /**
   * Copies the selected list items into the table in ascending index order, then deletes them from
   * the list from the highest index down, so each removal leaves the lower indices valid: with [1,
   * 3] selected, item 3 goes before item 1. The list model must be a DefaultListModel for the
   * cast. With nothing selected both loops are skipped and only the refresh runs.
   */
  public void addListToTable() {
    int[] selected = jList1.getSelectedIndices();
    DefaultListModel model = (DefaultListModel)jList1.getModel();
    for(int i = 0; i < selected.length; i++){
      jTableCols.addValue(new SelectedRowInfo(model.elementAt(selected[i])));
    }  
    for(int i = selected.length - 1; i >= 0; i--){
      model.removeElementAt(selected[i]);
    }  
    jList1.revalidate();
    jList1.repaint();
    jTableCols.fireTableChanged(new TableModelEvent(jTableCols));
    setButtonStatus(jList1,jTable1);
  }
  /**
   * Walks the selected rows from the last one down, so each removeValue leaves the rows still to
   * be handled in place; with rows [0, 2], row 2 goes first. Each row's column-0 value is appended
   * to the list, so items come back in reverse selection order.
   */
  public void removeTableToList() {
    // Ends any edit in progress, committing it if the editor accepts the value and otherwise
    // discarding it, so no editor stays open on a row about to be deleted.
    if (jTable1.isEditing() && !jTable1.getCellEditor().stopCellEditing())
      jTable1.getCellEditor().cancelCellEditing();
    int[] selectedRow = jTable1.getSelectedRows();
    int currentRow = 0;
    DefaultListModel model = (DefaultListModel)jList1.getModel();
    int i = 0;
    for (i = selectedRow.length - 1;
                      i >= 0;
                      i--) {
      model.addElement(jTableCols.getValueAt(selectedRow[i], 0));
      jTableCols.removeValue(selectedRow[i]);
    }  
    jList1.revalidate();
    jList1.repaint();
    // Clears the selection before the model change, so no row index outlives the rows just
    // removed.
    jTable1.clearSelection();
    jTableCols.fireTableChanged(new TableModelEvent(jTableCols));
    setButtonStatus(jList1,jTable1);
  }
  public void Add_Button_actionPerformed(ActionEvent e) {
    addListToTable();
  }
  public void Add_All_Button_actionPerformed(ActionEvent e) {
    // Selecting every index and reusing addListToTable moves the whole list; on an empty list the
    // interval would end at -1, but setButtonStatus keeps this button disabled then.
    jList1.setSelectionInterval(0, jList1.getModel().getSize()-1);
    addListToTable();
  }
  public void Remove_Button_actionPerformed(ActionEvent e) {
    removeTableToList();
  }
  public void Remove_All_Button_actionPerformed(ActionEvent e) {
    // Selects every row and reuses removeTableToList; with no rows, setButtonStatus keeps this
    // button disabled.
    jTable1.setRowSelectionInterval(0, jTable1.getRowCount()-1);
    removeTableToList();
  }

  /**
   * A double click moves whatever is selected, which the first click of the pair has just
   * selected.
   */
  void jList1_mouseClicked(MouseEvent e) {
    if(e.getClickCount() == 2)
      addListToTable();
  }
  
  void jTable1_mouseClicked(MouseEvent e) {
    if(e.getClickCount() == 2)
      removeTableToList();
  }
  /**
   * Refreshes the buttons, then opens the selected cell in the editor; the range checks skip the
   * edit when nothing is selected or the selection points past the current rows or columns, as can
   * happen just after rows are removed.
   */
  void TableSelectionChanged(ListSelectionEvent e) {
    setButtonStatus(jList1,jTable1);
    int row = jTable1.getSelectedRow();
    int col = jTable1.getSelectedColumn();
    if(row < 0 || col < 0)
      return;
    if (row >= jTable1.getRowCount() ||
        col >= jTable1.getColumnCount()) {
      return;
    }
    jTable1.editCellAt(row, col);
  }
  void jList1_valueChanged(ListSelectionEvent e) {
    setButtonStatus(jList1,jTable1);
  }
}
