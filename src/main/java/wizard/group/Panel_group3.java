/*
 * Builds the page where group members are chosen. The left list is filled once from the database
 * with every group and then every user, each wrapped as a GroupMember tagged "Group" or "User".
 * The right list (jList2) holds the chosen members. The four buttons and double-clicks move items
 * between the two lists. After every move or selection change, setButtonStatus recomputes which
 * buttons are enabled from the list sizes and selections. Both lists must hold DefaultListModel
 * instances, because every move method casts to that type.
 */
package wizard.group;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_group3 extends WizardPanel {

   /**
    * The list of available groups and users; its model is replaced by getDBGroupUserName.
    */
   private JList jList1            = new JList();
   private DbaButton addButton       = new DbaButton(new Dimension(90, 24), false);
   private DbaButton removeButton    = new DbaButton(new Dimension(90, 24), false);
   private DbaButton addAllButton    = new DbaButton(new Dimension(90, 24), false);
   private DbaButton removeAllButton = new DbaButton(new Dimension(90, 24), false);
   /**
    * The chosen members; jbInit gives it an empty DefaultListModel.
    */
   JList jList2 = new JList();

   private Wizard_group parentWizard = null;

   private DatabaseConnection _conn ;   

   public Panel_group3(Wizard_group paraWizard) {
      super(0);
      // This read is outside the try block, so a null wizard raises an exception out of the
      // constructor instead of being printed like errors from jbInit.
      _conn = paraWizard._conn ;
      try {

         parentWizard = paraWizard;
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Runs two queries in turn on one statement, so groups come first and users after them, each
    * sorted by name. If an SQLException occurs, the error is shown and the statement and result
    * set are closed. Rows read before the failure stay in the model, and the model is still
    * installed below, so the list can end up partial or empty.
    */
   private void getDBGroupUserName() {
      DefaultListModel listModel = new DefaultListModel();
      Statement stmt = null;
      ResultSet rs   = null;
      try{
         stmt = _conn.getDbConnection().createStatement();
         rs = stmt.executeQuery("select GROUP_NAME from SYSTEM.SYSAUTHGROUP order by GROUP_NAME");
         while (rs.next()) {
            listModel.addElement(new GroupMember(rs.getString(1),"Group"));
         }
         rs.close();

         rs = stmt.executeQuery("select USER_NAME from SYSAUTHUSER order by USER_NAME");
         while (rs.next()) {
            listModel.addElement(new GroupMember(rs.getString(1),"User"));
         }
         rs.close();
         stmt.close();
      } catch (SQLException que) {
         GuiUt.showSQLException(parentWizard, null, que);
         DbaObject.close(stmt);
         DbaObject.close(rs);
      }
      jList1.setModel(listModel);
   }

   /**
    * Example: with 3 available items, none selected, and an empty right list, only "add all" is
    * enabled. Selecting one item also enables "add".
    */
   private void setButtonStatus() {
      addAllButton.setEnabled(jList1.getModel().getSize() > 0);
      removeAllButton.setEnabled(jList2.getModel().getSize() > 0);
      addButton.setEnabled(!jList1.getSelectionModel().isSelectionEmpty());
      removeButton.setEnabled(!jList2.getSelectionModel().isSelectionEmpty());
   }

   /**
    * Besides building the layout, this fills both list models before the first setButtonStatus
    * call, so the buttons start in a state that matches the data.
    */
   private void jbInit() throws Exception {
      setName("AddGroupMemberPanel");
      setTextPanel(new WizardTextPane(18, 14, parentWizard.res.getString("You_can_be_added")));
      setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/groupwizard-2.gif")));

      JScrollPane jScrollPane2  = new JScrollPane();
      JScrollPane jScrollPane3  = new JScrollPane();
      jScrollPane2.setAutoscrolls(true);
      jScrollPane3.setAutoscrolls(true);
      jScrollPane3.setBorder(BorderFactory.createEtchedBorder());

      addButton.setText(parentWizard.res.getString("add_"));
      // The handler is given as a method name string, so these action methods are public and must
      // keep exactly these names.
      addButton.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));

      removeButton.setText(parentWizard.res.getString("_remove"));
      removeButton.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));

      addAllButton.setText(parentWizard.res.getString("add_all_"));
      addAllButton.addActionListener(new ReflectionAction(this, "Add_All_Button_actionPerformed"));

      removeAllButton.setText(parentWizard.res.getString("_remove_all"));
      removeAllButton.addActionListener(new ReflectionAction(this, "Remove_All_Button_actionPerformed"));

      jList1.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jList1_mouseClicked(e);
         }
      });

      jList2.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            jList2_mouseClicked(e);
         }
      });


      // Three equal columns: the available list, the button column, and the chosen list.
      JPanel  panel0 = new JPanel(new GridLayout(1, 3, 4, 4));
      jScrollPane2.getViewport().add(jList1, null);
      jScrollPane3.getViewport().add(jList2, null);

      JPanel panel2 = new JPanel(new GridBagLayout());
      panel2.add(addButton,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
      panel2.add(removeButton,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
      panel2.add(addAllButton,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
      panel2.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));

      panel0.add(jScrollPane2);
      panel0.add(panel2);
      panel0.add(jScrollPane3);
      setContent(panel0);

      jList1.addListSelectionListener(new ReflectionListSelection(this, "jList1_valueChanged"));
      jList2.addListSelectionListener(new ReflectionListSelection(this, "jList2_valueChanged"));

      DefaultListModel model = new DefaultListModel();
      // A JList built with no arguments does not use a DefaultListModel, so without this model the
      // casts in the move methods would fail.
      jList2.setModel(model);
      getDBGroupUserName();
          setButtonStatus();
   }
   /**
    * Appends the selected items to the end of jList2 in ascending order, then deletes them from
    * jList1 in descending order, so each deletion does not shift indices still to be deleted.
    * Example: with {1,3} selected, index 3 is removed before index 1. Removing 1 first would make
    * the old item 4 sit at index 3. With nothing selected, only the refresh and the button update
    * happen.
    */
   private void addListToOtherList() {
     int selected[]= jList1.getSelectedIndices();
     DefaultListModel model      = (DefaultListModel)jList1.getModel();
     DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
     for (int i=0;i<selected.length;i++) {
       otherModel.addElement(model.elementAt(selected[i]));
     }
     for (int i=selected.length-1;i>=0;i--) {
       model.removeElementAt(selected[i]);
     }
     jList2.setModel(otherModel);
     jList2.revalidate();
     jList2.repaint();
     jList1.setModel(model);
     jList1.revalidate();
     jList1.repaint();
     jList1.clearSelection();
     jList2.clearSelection();
     setButtonStatus();
   }
  /**
   * Mirrors addListToOtherList in the other direction. Returned items are appended to the end of
   * jList1, so they do not go back to their sorted group-then-user positions.
   */
  public void removeOtherListToList(){
       int selected[]= jList2.getSelectedIndices();
       DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
       DefaultListModel model      = (DefaultListModel)jList1.getModel();
       for (int i=0;i<selected.length;i++) {
         model.addElement(otherModel.elementAt(selected[i]));
       }
       for (int i=selected.length-1;i>=0;i--) {
         otherModel.removeElementAt(selected[i]);
       }
       jList1.setModel(model);
       jList1.revalidate();
       jList1.repaint();
       jList2.setModel(otherModel);
       jList2.revalidate();
       jList2.repaint();
       jList2.clearSelection();
       jList1.clearSelection();
       setButtonStatus();
  }



  public void Add_Button_actionPerformed(ActionEvent e) {
     addListToOtherList();
  }
   public void Remove_Button_actionPerformed(ActionEvent e) {
     removeOtherListToList();
   }

  /**
   * Selects every index of jList1 and then reuses the single-item move path. The button is enabled
   * only when the list is not empty, so a click gives a range of at least 1.
   */
  public void Add_All_Button_actionPerformed(ActionEvent e) {
    int range = 0;
    DefaultListModel model = (DefaultListModel)jList1.getModel();
    range = model.size();
    jList2.clearSelection();
    jList1.setSelectionInterval(0,range-1);
    addListToOtherList();
    jList1.clearSelection();
  }


   /**
    * Does the same as add-all for the right list, selecting 0 to size-1 in jList2 before moving.
    */
   public void Remove_All_Button_actionPerformed(ActionEvent e) {
     int range = 0;
     DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
     range = otherModel.size();
     jList1.clearSelection();
     jList2.setSelectionInterval(0,range-1);
     removeOtherListToList();
     jList2.clearSelection();
   }

   /**
    * The first click of a double-click has already selected the item, so the move takes the
    * current selection, which may include earlier multi-selected items.
    */
   void jList1_mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2)
         addListToOtherList();
   }

   void jList2_mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2)
          removeOtherListToList();
   }
   /**
    * This clears the other list's selection, so a selection here leaves only this list's move
    * button usable.
    */
   public void jList1_valueChanged(ListSelectionEvent e){
     jList2.clearSelection();
     setButtonStatus();
   }

   public void jList2_valueChanged(ListSelectionEvent e){
     jList1.clearSelection();
     setButtonStatus();
   }
 }
