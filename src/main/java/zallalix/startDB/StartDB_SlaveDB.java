/*
 * Collects up to eight slave database addresses in an editable one-column table, using only the
 * first slot of dlg.origkeys.RP_SLADR to decide whether saved addresses are shown. Next commits
 * any open cell edit, then rejects the page if two non-empty rows match or if every row is empty.
 * Otherwise it writes all eight rows into dlg.keys.RP_SLADR and moves to a schedule page, which is
 * created once and then reused. Previous commits the edit and returns without writing any keys.
 * Selecting a cell starts editing it right away.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Wizard page for entering the slave DB addresses.
 */
public class StartDB_SlaveDB extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
    "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
  private String title = res.getString("Slave_db_setting");

  private StartDBDialog dlg = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  private String[] header = {
    res.getString("Server")};
  /**
   * The single "Server" column holds one address per row; jbInit adds exactly eight rows, and the
   * fixed 0..7 loops below depend on that count.
   */
  private NewJournalTableModel model = new NewJournalTableModel(header);
  private DbaTable jtable = new DbaTable(model);

  public StartDB_SlaveDB(StartDBDialog dlg, AbstractWizardPanel previous) {
    try {
      this.dlg = dlg;
      this.previous = previous;
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    SmHelpButton help_Button = new SmHelpButton();

    DbaButton back_Button = new DbaButton(new Dimension(100, 24),
                                            res.getString("Previous"), 'P',
                                            DBAImageResource.getResource(
      getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this,
      "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(new Dimension(100, 24),
                                              res.getString("Cancel"), 'C',
                                              DBAImageResource.getResource(
      getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
      "cancel_Button_actionPerformed"));
    DbaButton next_Button = new DbaButton(new Dimension(100, 24),
                                            res.getString("Next"), 'N',
                                            DBAImageResource.getResource(
      getClass(), "/dbautimages/next.gif"), new ReflectionAction(this,
      "next_Button_actionPerformed"));

    WizardTextArea textArea = new WizardTextArea(title,
      res.getString("RPsend_and_RPrecv") +
      " " +
      res.getString("Thus_rpsend_must") +
      " " +
      res.getString("Note_that_the") +
      " " +
      res.getString("And_must_be"));

    // Column 0 gets its own CharField-based editor, and JTable prefers a column editor over the
    // String.class default installed by setUpEditor, so edits in this column go through CharField.
    slavedbColumn(jtable.getColumnModel().getColumn(0));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    JPanel panel7 = new JPanel(new VerticalFlowLayout());
    panel7.add(jtable);
    jtable.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
    // Every slot starts as the empty string, which the duplicate check and the non-empty count in
    // next_Button_actionPerformed treat as an unused slot.
    Object[] obj1 = {
      ""};
    Object[] obj2 = {
      ""};
    Object[] obj3 = {
      ""};
    Object[] obj4 = {
      ""};
    Object[] obj5 = {
      ""};
    Object[] obj6 = {
      ""};
    Object[] obj7 = {
      ""};
    Object[] obj8 = {
      ""};

    model.addValue(obj1);
    model.addValue(obj2);
    model.addValue(obj3);
    model.addValue(obj4);
    model.addValue(obj5);
    model.addValue(obj6);
    model.addValue(obj7);
    model.addValue(obj8);
    panel7.add(new JLabel(res.getString("For_example")));
    panel7.add(new JLabel("    192.168.9.222:5100"));
    panel7.add(new JLabel("    Server2:5101"));

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);
    setImage(DBAImageResource.getResource(getClass(),
                                            "/svrmgrimages/StartDB.jpg"));
    setButtonBar(panel4);
    setTextArea(textArea);
    setContent(panel7);

    // Both listeners route to TableSelectionChanged, so changing either the selected row or column
    // opens the newly selected cell for editing.
    jtable.addColumnSelectionListener(new TableColumnSelectionListener() {
      public void columnSelectionChanged(ListSelectionEvent e) {
        TableSelectionChanged(e);
      }
    });

    jtable.addRowSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        TableSelectionChanged(e);
      }
    });

    SmFrame.frame.enableDialogHelp(this, help_Button,
                                   "wizard_StartDB_SlaveDB",
                                   null);
    setUpEditor();
    boolean hasItem = false;
    // Saved addresses are loaded only when the first slot is non-null; then each non-null slot j
    // fills row j, and null slots keep "".
    if (dlg.origkeys.RP_SLADR[0] != null) {
      hasItem = true;
    }
    if (hasItem) {
      System.out.println(dlg.DBName);
      for (int j = 0; j < 8; j++) {
        if (dlg.origkeys.RP_SLADR[j] != null) {
          model.setValueAt(dlg.origkeys.RP_SLADR[j], j, 0);
        }
      }
    }
  }

  // << Previous
  public void back_Button_actionPerformed(ActionEvent e) {
    // Committing the open edit keeps what was typed in the table, but nothing is written to
    // dlg.keys when going back.
    jtable.editingStopped(null);
    dlg.Next(previous);
  }

  // >> Next
  public void next_Button_actionPerformed(ActionEvent e) {
    // The edit still open in the cell must be committed first, or the value being typed would be
    // missed by the checks and the copy below.
    jtable.editingStopped(null);
    // Every ordered pair of rows is compared; for example rows 2 and 5 both holding "host:5100"
    // show an error and keep the page open, while two empty rows never count as duplicates.
    for (int i = 0; i < 8; i++) {
      for (int j = 0; j < 8; j++) {
        if (i != j) {
          if (jtable.getValueAt(i, 0).equals(jtable.getValueAt(j, 0)) &&
              !jtable.getValueAt(i, 0).equals("") &&
              !jtable.getValueAt(j, 0).equals("")) {
            GuiUt.showErrorDlg(dlg,
                               res.getString("Duplicate_slave_name"),
                               "");
            return;
          }
        }
      }
    }
    // All eight rows are copied, empty ones included, so dlg.keys.RP_SLADR always ends up with
    // eight strings and "" for unused slots.
    for (int k = 0; k < 8; k++) {
      dlg.keys.RP_SLADR[k] = model.getValueAt(k, 0).toString();
    }

    // Counts the non-empty addresses; if all eight rows are "", sum stays 0 and the page refuses
    // to advance.
    int sum = 0;
    for (int i = 0; i < 8; i++) {
      if (dlg.keys.RP_SLADR[i].length() > 0) {
        sum++;
      }
    }
    if (sum == 0) {
      GuiUt.showErrorDlg(dlg,
                         res.getString("There_are_at_least"),
                         "");
      return;
    }

    // The schedule page is built on the first Next and reused afterwards, so coming back and
    // pressing Next again shows the same instance.
    if (next == null) {
      next = new StartDB_PrimaryDBSchedule(dlg, this);
    }
    dlg.Next(next);
  }

  // Cancel
  public void cancel_Button_actionPerformed(ActionEvent e) {
    dlg.dispose();
  }

  public void setUpEditor() {
    // The fallback editor for String cells hands back the text field's current text as the cell
    // value.
    final JTextField field = new TextField();
    DefaultCellEditor dce = new DefaultCellEditor(field) {
      public Object getCellEditorValue() {
        return field.getText();
      }
    };
    jtable.setDefaultEditor(String.class, dce);
  }

  public String getTitle() {
    return this.title;
  }

  // Editor and renderer for the slave DB column
  private void slavedbColumn(TableColumn col) {
    CharField slavedbField = new CharField(255, true);
    col.setCellEditor(new DefaultCellEditor(slavedbField));
    DefaultTableCellRenderer r = new DefaultTableCellRenderer();
    col.setCellRenderer(r);
  }

  /**
   * Edits start only when both a row and a column are selected, since either index is -1 while
   * nothing is selected.
   */
  public void TableSelectionChanged(ListSelectionEvent e) {
    int row = jtable.getSelectedRow();
    int col = jtable.getSelectedColumn();
    if (row >= 0 && col >= 0) {
      jtable.editCellAt(row, col);
    }
  }

}
