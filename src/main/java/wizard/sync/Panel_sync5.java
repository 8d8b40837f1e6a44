/*
 * Builds the wizard step that shows destination column mappings in an editable table backed by a
 * SyncTableCols model. Add opens a modal Wizard_syncdest dialog over the main frame, handing it
 * the root tree node and this wizard's panel list. Remove deletes the selected row from the model.
 * Row and column selection listeners both lead to TableSelectionChanged, which refreshes the
 * Remove button and opens the selected cell for editing, so selecting a cell starts editing it.
 */
package wizard.sync;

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

/**
 *   This  select destination column panel
 *
 */

public class Panel_sync5 extends WizardPanel {
	private static final long serialVersionUID = 5572304231024489519L;
	/**
	 * Model shared with jTable1; Remove_Button_actionPerformed deletes rows through its
	 * removeValue.
	 */
	SyncTableCols jSyncTableCols = new SyncTableCols();
    DbaTable jTable1  = new DbaTable(jSyncTableCols);
    private JButton Add_Button  = new JButton();
    JButton Remove_Button  = new JButton();
    private Wizard_sync parentWizard = null;
    private DatabaseConnection _conn;
    /**
     * Root tree node from the wizard, passed on to the destination dialog.
     */
    private RootTreeNode _root ;


    public Panel_sync5(Wizard_sync paraWizard) {
        super(0);
        try {
            parentWizard = paraWizard;
            this._conn = paraWizard._conn;
	    	this._root = paraWizard._root;
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    private void jbInit() throws Exception {
        this.setName("SelectDesColumnPanel");
        this.Add_Button.setName("AddButton");
        this.setTextPanel(new WizardTextPane(20,14,parentWizard.res.getString("Select_Destination_Columns_Press_add_button_to_set_the_destination_columns_It_can")));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
            "/jdbaimages/syncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        Add_Button.setText(parentWizard.res.getString("Add"));
        Add_Button.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));
        Remove_Button.setText(parentWizard.res.getString("Remove"));
        Remove_Button.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));
        Remove_Button.setEnabled(false);

        jScrollPane2.getViewport().add(jTable1, null);
        // Column widths scale together to fill the viewport, starting from the preferred widths
        // set in initColumnSizes.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JPanel panel0 = this.createContentPanel();
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel0.add(jScrollPane2,BorderLayout.CENTER);
        panel0.add(panel1,BorderLayout.SOUTH);
        panel1.add(Add_Button);
        panel1.add(Remove_Button);
        new DefaultListModel();
        // Called after the table is built on its model; it reads columns 0 to 4, so the model must
        // have at least five.
        initColumnSizes(jTable1);
        jTable1.addColumnSelectionListener(new TableColumnSelectionListener()
        {
            public void columnSelectionChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so the handler runs once per settled change rather
                // than during a drag.
                if (!e.getValueIsAdjusting()){
                    TableSelectionChanged(e);
                }
            }
        });
        jTable1.addRowSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()){
                    TableSelectionChanged(e);
                }
            }
        });
        // Remove stays disabled when the model starts with no rows.
        if (this.jSyncTableCols.getRowCount()==0) {
            Remove_Button.setEnabled(false);
        }

    }
    public void Add_Button_actionPerformed(ActionEvent e) {
        // Commits any cell still being edited, so its value reaches the model before the dialog
        // opens.
        this.jTable1.editingStopped(null);
        Wizard_syncdest dlg = null;
        if(DbFrame.isWindows){
           dlg = new Wizard_syncdest(_root, DbFrame.frame, parentWizard.panels);
        }else{
           dlg = new Wizard_syncdest(_root, DbFrame.frame,  parentWizard.panels);
        }
        GuiUt.setCenterLocation(DbFrame.frame,dlg);
        // Modality is set before setVisible, so setVisible blocks until the dialog closes.
        dlg.setModal(true);
        dlg.setVisible(true);
    }

    public void Remove_Button_actionPerformed(ActionEvent e) {
        this.jTable1.editingStopped(null);
        // getSelectedRow returns -1 with no selection; the bounds check skips removal in that
        // case.
        int row = jTable1.getSelectedRow();
        if ((row >= 0) && (row < jTable1.getRowCount()))
            jSyncTableCols.removeValue(row);
        // Clearing the selection before setRemoveButton leaves Remove disabled after each removal.
        jTable1.clearSelection();
        this.setRemoveButton();
    }
/**
 * set Remove button state depend on selected
 */
 void setRemoveButton() {
     // Remove is enabled exactly when the table's row selection is non-empty.
     Remove_Button.setEnabled(!jTable1.getSelectionModel().isSelectionEmpty());
 }
 /**
  * do action when selected changed
  *
  * @param e  ListSelectionEvent
  */
 void TableSelectionChanged(ListSelectionEvent e) {
     // Runs first, so the button is updated even when the method returns early.
     this.setRemoveButton();
     if (jTable1.getSelectionModel().isSelectionEmpty()) return ;

     int row = jTable1.getSelectedRow();
     int col = jTable1.getSelectedColumn();
     // Either index can be -1 when only a row or only a column is selected; no cell is edited
     // then.
     if (row < 0 || col < 0 )  return;
     if (row < jTable1.getRowCount() && col < jTable1.getColumnCount()){
         // Starts editing the cell at the selected row and column, so one selection puts the cell
         // into edit mode.
         jTable1.editCellAt(row,col);
     }
 }
 /**
  * initiate column size
  *
  * @param jTable1  JTable
  */
 void initColumnSizes(JTable jTable1) {
     TableColumn  column = null;
     // Preferred pixel widths for the first five columns, in order; a table with fewer columns
     // makes getColumn throw.
     int[] sizes = {130,120,120,160,100};
     for(int i = 0 ; i <sizes.length ; i++){
        column  = jTable1.getColumnModel().getColumn(i);
        column.setPreferredWidth(sizes[i]);
     }
 }
}
