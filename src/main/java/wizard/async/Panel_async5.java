/*
 * Builds a wizard page that lists destination columns in a table backed by an ASyncTableCols
 * model, with Add and Remove buttons below it. The connection and tree root are taken from the
 * parent wizard at construction. Add commits any cell edit and opens a modal Wizard_asyncdest
 * dialog built from that root, the main frame and the parent wizard's panels. Remove deletes the
 * selected row from the model. Any change to row or column selection updates the Remove button and
 * starts editing the selected cell.
 */
package wizard.async;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_async5 extends WizardPanel {
ASyncTableCols jASyncTableCols = new ASyncTableCols();
DbaTable jTable1 = new DbaTable(jASyncTableCols);
JButton addButton = new JButton();
JButton removeButton = new JButton();
private Wizard_async parentWizard = null;
private DatabaseConnection _conn;
private RootTreeNode _root = null;

/**
 * The fields must be set before jbInit, because jbInit reads parentWizard.res for every label. Any
 * exception is only printed, which leaves the page partly built.
 */
public Panel_async5( Wizard_async paraWizard) {
super(0);
try {
    parentWizard = paraWizard;
    _conn = paraWizard._conn;
    _root = paraWizard._root;
    jbInit();
        } catch (Exception ex) {
   ex.printStackTrace();
    }
}
private void jbInit() throws Exception {
    this.setName("SelectDesColumnPanel");
    addButton.setName("AddButton");
    setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Select_Destination_Columns_Press_add_button_to_set_the_destination_columns")));
  	setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/asyncwizard-2.gif")));


  JScrollPane jScrollPane2 = new JScrollPane();
  jScrollPane2.setAutoscrolls(true);

      jScrollPane2.getViewport().add(jTable1, null);
   JPanel panel0 = createContentPanel();
    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    panel0.add(jScrollPane2 , BorderLayout.CENTER);
    panel0.add(panel1, BorderLayout.SOUTH);


    panel1.add(addButton);
    panel1.add(removeButton);
    addButton.setText(parentWizard.res.getString("Add"));

// The handler is passed as a method name string, so the public method below must keep exactly this
// name.
addButton.addActionListener(new ReflectionAction(this, "addButton_actionPerformed"));
removeButton.setText(parentWizard.res.getString("Remove"));
removeButton.addActionListener(new ReflectionAction(this, "removeButton_actionPerformed"));
// Remove starts disabled because nothing is selected yet; setRemoveButton enables it once a
// selection exists.
removeButton.setEnabled(false);
jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
DefaultListModel classLs = new DefaultListModel();
initColumnSizes(jTable1);
jTable1.addRowSelectionListener(new ListSelectionListener() {
    @Override
	public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped, so editing starts only once, for the
        // final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        TableSelectionChanged(e);
    }
});
jTable1.addColumnSelectionListener(new TableColumnSelectionListener() {
    @Override
	public void columnSelectionChanged(ListSelectionEvent e) {
           if (e.getValueIsAdjusting()) {
               return;
           }
           TableSelectionChanged(e);
   }
});
  }

  public void addButton_actionPerformed(ActionEvent e) {
    // editingStopped commits a value still being typed into a cell, so it is stored in the model
    // before the dialog opens.
    jTable1.editingStopped(null);
    Wizard_asyncdest dlg = null;
    if (DbFrame.isWindows) {
      dlg = new Wizard_asyncdest(_root, DbFrame.frame,parentWizard.panels);
    }
    else {
      dlg = new Wizard_asyncdest(_root, DbFrame.frame,parentWizard.panels);
    }
    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    // Because the dialog is modal, show blocks here until it closes.
    dlg.setModal(true);
    dlg.show();


  }

  public void removeButton_actionPerformed(ActionEvent e) {
jTable1.editingStopped(null);
int row = jTable1.getSelectedRow();
jASyncTableCols.removeValue(row);
// Clearing the selection first means setRemoveButton then disables the button until another row is
// picked.
jTable1.clearSelection();
setRemoveButton();
  }
  void setRemoveButton() {
removeButton.setEnabled(!jTable1.getSelectionModel().isSelectionEmpty());
  }
  void TableSelectionChanged(ListSelectionEvent e) {
setRemoveButton();
// Editing is skipped when the selection is empty, when an index is negative, or when an index lies
// past the table's size, for example a row that was just removed.
if (jTable1.getSelectionModel().isSelectionEmpty()) {return;}
int row = jTable1.getSelectedRow();
int col = jTable1.getSelectedColumn();
if (row<0 || col<0) {return;}
if (row>=jTable1.getRowCount() || col>=jTable1.getColumnCount()) {return;}
    // start editing the newly selected cell
    jTable1.editCellAt(row,col);
  }

  void initColumnSizes(JTable jTable1) {
        TableColumn column = null;
        Component comp = null;
// Preferred pixel widths for the first five columns, which AUTO_RESIZE_ALL_COLUMNS then scales to
// fit. The model must have at least five columns, or getColumn fails.
int[] widths = {130,120,120,160,100};

        for (int i = 0; i < widths.length; i++) {
            column = jTable1.getColumnModel().getColumn(i);
column.setPreferredWidth(widths[i]);
        }
    }

}
