/*
 * Builds a wizard step where the user picks columns of one table by moving them from a source list
 * to a target list. On construction it reads the table owner and name chosen in the previous
 * panel's combo box and loads that table's primary key columns into pkInfoVector. It then queries
 * the system column catalog and fills the source list with one ShowPKImage per column, flagged
 * when the column is a key column. The add and remove buttons, their "all" forms and double clicks
 * all move entries through two shared helpers. Selection listeners keep the four buttons' enabled
 * states in step with the list sizes.
 */
package wizard.sync;

import dalravia.DatabaseConnection;
import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.resource.DBAImageResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;
import wizard.async.ShowPKImage;

/**
 *  This select column panel.
 */
public class Panel_sync3 extends WizardPanel {
	private static final long serialVersionUID = 7566485922057362838L;
	/**
	 * Left-hand list of columns not yet chosen; its model is replaced by getColumnName, and both
	 * move helpers cast it to DefaultListModel.
	 */
	private JList source_List  = new JList();
    private JButton addButton  = new JButton();
    private JButton removeButton  = new JButton();
    private JButton addAllButton  = new JButton();
    private JButton removeAllButton  = new JButton();
    /**
     * Right-hand list of chosen columns, package-visible; it starts with an empty
     * DefaultListModel, and the move helpers rely on the model being that type.
     */
    JList target_List  = new JList();
    /**
     * Previous panel; the selected index of its table combo box picks the owner and name from the
     * wizard's two parallel vectors.
     */
    private Panel_sync2 sync2 = null;
    private Wizard_sync parentWizard = null;
    /**
     * Filled by IndexList.getIndexKeys with the table's key columns; getColumnName tests each
     * column name against it with indexOf.
     */
    PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();

   private DatabaseConnection _conn;

    /**
     * The fields must be set before jbInit, because jbInit reads parentWizard.res, _conn and sync2
     * while loading columns; any exception is only printed and leaves a partly built panel.
     */
    public Panel_sync3(Wizard_sync paraWizard,Panel_sync2 parasync2) {
        super(0);
        try {
            parentWizard = paraWizard;
			this._conn = paraWizard._conn;
            sync2 = parasync2;
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("SelectSrcColumnPanel");
        this.addAllButton.setName("AddAllButton");
        this.setTextPanel(new WizardTextPane(20,14,parentWizard.res.getString("Select_Source_Columns_Projected_columns_for_every_table_must_contain_its_primary_key_columns")));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
            "/jdbaimages/syncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        JScrollPane jScrollPane3 = new JScrollPane();
        // One row of three equal cells with 4-pixel gaps, so the source list, the button column
        // and the target list share the width equally.
        JPanel panel0 = new JPanel(new GridLayout(1,3,4,4));
        jScrollPane2.getViewport().add(source_List, null);
        jScrollPane3.getViewport().add(target_List, null);
        JPanel panel2  = new JPanel(new GridBagLayout());
        // Each button gets its own row, gridy 0 to 3, of a one-column GridBagLayout, centered,
        // with 15-pixel insets and 50 pixels of extra internal width.
        panel2.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(addAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel0.add(jScrollPane2);

        panel0.add(panel2);
        panel0.add(jScrollPane3);
        this.setContent(panel0);
        jScrollPane2.setAutoscrolls(true);
        jScrollPane3.setAutoscrolls(true);
        // Every button starts disabled; only Add All is switched on below, and only if the source
        // list received columns.
        this.addButton.setEnabled(false);
        this.addButton.setText(parentWizard.res.getString("add_"));
        // Handlers are passed by method name as strings that match the public methods below, so
        // renaming one of those methods means changing its string here too.
        this.addButton.addActionListener(new ReflectionAction(this,"add_Button_actionPerformed"));
        this.removeButton.setText(parentWizard.res.getString("_remove"));
        this.removeButton.addActionListener(new ReflectionAction(this,"remove_Button_actionPerformed"));
        this.removeButton.setEnabled(false);
        this.addAllButton.setEnabled(false);
        this.addAllButton.setText(parentWizard.res.getString("add_all_"));
        this.addAllButton.addActionListener(new ReflectionAction(this,"addAll_Button_actionPerformed"));
        this.removeAllButton.setText(parentWizard.res.getString("_remove_all"));
        this.removeAllButton.addActionListener(new ReflectionAction(this,"removeAll_Button_actionPerformed"));
        this.removeAllButton.setEnabled(false);
        // Mouse listeners exist only for double clicks; single clicks just change the selection
        // and reach the selection listeners.
        this.source_List.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                source_List_mouseClicked(e);
            }
        });
        this.target_List.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                target_List_mouseClicked(e);
            }
        });
        this.source_List.addListSelectionListener(new ReflectionListSelection(this,"source_List_valueChanged"));
        this.target_List.addListSelectionListener(new ReflectionListSelection(this,"target_List_valueChanged"));
        // The target list needs a DefaultListModel before any move, because both helpers cast its
        // model to that type.
        DefaultListModel defaultlistmodel = new DefaultListModel();
        this.target_List.setModel(defaultlistmodel);
        // Must run before the size check below, since it replaces the source model that the check
        // reads.
        getColumnName();
        if (this.source_List.getModel().getSize() > 0) {
            this.addAllButton.setEnabled(true);
        }
        // One renderer serves both lists, so a ShowPKImage entry looks the same on either side.
        DBAListCellRenderer renderer = new DBAListCellRenderer();
        this.source_List.setCellRenderer(renderer);
        this.target_List.setCellRenderer(renderer);
    }

    private void getColumnName() {
        DefaultListModel aDefaultListModel  = new DefaultListModel();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try{
            // Owner and name are read at the same index of two vectors, so those vectors must stay
            // parallel and in the combo box's order.
            String tb_owner = parentWizard.thisDBTableOwnerVector.elementAt(
                   sync2.table_ComboBox.getSelectedIndex());
            String tb_name = parentWizard.thisDBTableNameVector.elementAt(
                    sync2.table_ComboBox.getSelectedIndex());
             // Key columns are loaded first so that each column read below can be tested against
             // them.
             IndexList.getIndexKeys(_conn.getDbConnection(),pkInfoVector,tb_owner, tb_name);

            // Columns come back in COLUMN_ORDER, so the source list shows them in table order.
            String s = "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? " +
                "and TABLE_OWNER = ?" +
                " order by COLUMN_ORDER";
            stmt = this._conn.getDbConnection().prepareStatement(s);
            stmt.setString(1, tb_name);
            stmt.setString(2, tb_owner);
            rs = stmt.executeQuery();
            String colname = null;
            while (rs.next()){
                // Trailing blanks are removed before the name is compared with the key list and
                // shown.
                colname = GuiUt.rightTrim(rs.getString(1));
                // True when this column is one of the key columns; ShowPKImage gets this flag.
                boolean b = pkInfoVector.indexOf(colname) >= 0;
                aDefaultListModel.addElement(new ShowPKImage(colname,b));
            }
            rs.close();
            stmt.close();
        }
        catch(SQLException qce){
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        // Set outside the try, so the source list gets a model even after an SQL error.
        this.source_List.setModel(aDefaultListModel);
    }
    private void addListToOtherList(){
        // Moves the selected source entries to the end of the target list in their relative order.
        // With [a,b,c,d] and [1,3] selected, d then b are removed, v becomes [d,b], and reading v
        // backwards appends b then d; the source becomes [a,c]. With nothing selected the lists
        // are unchanged.
        int[] selected = source_List.getSelectedIndices();
        DefaultListModel model = (DefaultListModel)source_List.getModel();
        DefaultListModel otherModel =(DefaultListModel) target_List.getModel();
        Vector v = new Vector();
        // getSelectedIndices is ascending, so removing from the highest index down keeps the lower
        // indices valid.
        for (int i = selected.length-1;i>=0 ;i-- ){
            v.addElement(model.elementAt(selected[i]));
            model.removeElementAt(selected[i]);
        }
        // v holds the entries in reverse, so reading it backwards restores their original order.
        for (int i = v.size()-1;i >=0 ;i-- ){
           otherModel.addElement(v.elementAt(i));
        }
        this.target_List.setModel(otherModel);
        this.target_List.revalidate();
        this.target_List.repaint();
        this.source_List.setModel(model);
        this.source_List.revalidate();
        this.source_List.repaint();
        this.source_List.clearSelection();
        this.target_List.clearSelection();
        // These run after the selections are cleared, so they override whatever the selection
        // listeners set during the move; callers then adjust the "all" buttons.
        this.removeButton.setEnabled(false);
        this.addButton.setEnabled(false);

    }
    private void removeOtherListToList(){
        // Mirror of addListToOtherList: returned entries go to the end of the source list, not
        // back to their place in table order.
        int[] selected = target_List.getSelectedIndices();
        DefaultListModel otherModel =(DefaultListModel) target_List.getModel();
        DefaultListModel model = (DefaultListModel)source_List.getModel();
        Vector v = new Vector();
        for (int i = selected.length-1;i>=0 ;i-- ){
            v.addElement(otherModel.elementAt(selected[i]));
            otherModel.removeElementAt(selected[i]);
       }
        for (int i = v.size()-1;i >=0 ;i-- ){
            model.addElement(v.elementAt(i));
       }
       this.source_List.setModel(model);
       this.source_List.revalidate();
       this.source_List.repaint();

       this.target_List.setModel(otherModel);
       this.target_List.revalidate();
       this.target_List.repaint();
       this.target_List.clearSelection();
       this.source_List.clearSelection();
       this.addButton.setEnabled(false);
       this.removeButton.setEnabled(false);

   }
/**
 * press add button to add selected item to target list.
 *
 * @param e  ActionEvent
 */
public void add_Button_actionPerformed(ActionEvent e) {
    // Add All stays on only while columns remain; Remove All is switched on without a size check.
    addListToOtherList();
    if (this.source_List.getModel().getSize()>0){
        this.addAllButton.setEnabled(true);
    }
    this.removeAllButton.setEnabled(true);
}
public void remove_Button_actionPerformed(ActionEvent e) {
    // Mirror of the add handler: Remove All depends on entries left in the target, and Add All is
    // switched on unconditionally.
    removeOtherListToList();
    if (this.target_List.getModel().getSize()>0){
        this.removeAllButton.setEnabled(true);
    }
    this.addAllButton.setEnabled(true);
}
public void addAll_Button_actionPerformed(ActionEvent e) {
    this.target_List.clearSelection();
    // Selects every source index so the single-move helper carries all columns across in order.
    this.source_List.setSelectionInterval(0,this.source_List.getModel().getSize()-1);
    addListToOtherList();
    this.source_List.clearSelection();

    //clear all other button changed
    this.addButton.setEnabled(false);
    this.removeButton.setEnabled(false);
    this.addAllButton.setEnabled(false);
    this.removeAllButton.setEnabled(false);
    if (this.target_List.getModel().getSize()>0){
        this.removeAllButton.setEnabled(true);
    }
}
public void removeAll_Button_actionPerformed(ActionEvent e) {
    this.source_List.clearSelection();
    // Selects every target index so the single-move helper returns them all to the source.
    this.target_List.setSelectionInterval(0,this.target_List.getModel().getSize()-1);
    removeOtherListToList();
    this.target_List.clearSelection();

    // clear all other button changed
     this.addButton.setEnabled(false);
     this.removeButton.setEnabled(false);
     this.addAllButton.setEnabled(false);
     this.removeAllButton.setEnabled(false);
     if (this.source_List.getModel().getSize()>0){
       this.addAllButton.setEnabled(true);
    }
}


/**
 * listen the double click event : double click moves the selection to the other list
 *
 * @param e  MouseEvent
 */
void source_List_mouseClicked(MouseEvent e) {
    // Only a click count of exactly two moves the selection; the first click of the pair has
    // already selected the item.
    if(e.getClickCount()== 2) addListToOtherList();
}
void target_List_mouseClicked(MouseEvent e) {
    // A double click in the target list sends its selected entries back to the source list.
    if(e.getClickCount()== 2) removeOtherListToList();
}
 /**
  * update the buttons when the list selection changes
  *
  * @param e  ListSelectionEvent
  */
 public void source_List_valueChanged(ListSelectionEvent e) {
     // Selecting in one list clears the other, so Add and Remove never apply at once; the button
     // states below are chosen from list sizes only, not from the selection itself.
     this.target_List.clearSelection();
     if (this.source_List.getModel().getSize()>0){
        this.addButton.setEnabled(true);
        this.addAllButton.setEnabled(true);
        // Remove goes off because the target selection was just cleared; when the target is empty,
        // its buttons are left as they were.
        if (this.target_List.getModel().getSize()>0){
            this.removeAllButton.setEnabled(true);
            this.removeButton.setEnabled(false);
        }
     }else{
        this.addButton.setEnabled(false);
        this.addAllButton.setEnabled(false);
        if (this.target_List.getModel().getSize()>0){
           this.removeButton.setEnabled(false);
           this.removeAllButton.setEnabled(true);
        }
     }
 }
 /**
  * Mirror of source_List_valueChanged: it clears the source selection, enables the remove buttons
  * when the target has entries, and turns off Add, which now has no selection.
  */
 public void target_List_valueChanged(ListSelectionEvent e) {
     this.source_List.clearSelection();
     if (this.target_List.getModel().getSize()>0){
 	    this.removeButton.setEnabled(true);
 		this.removeAllButton.setEnabled(true);
 		if (this.source_List.getModel().getSize()>0){
 		    this.addAllButton.setEnabled(true);
 		    this.addButton.setEnabled(false);
 		}
     }else{
 	   this.removeButton.setEnabled(false);
 	   this.removeAllButton.setEnabled(false);
 	   if (this.source_List.getModel().getSize()>0){
 		  this.addButton.setEnabled(false);
 		  this.addAllButton.setEnabled(true);
 	   }
     }
}
}
