/*
 * A dialog that steps the user through five pages to build an ALTER TABLE ... FOREIGN KEY
 * statement and run it on the root node's connection. The panels vector holds the pages in step
 * order, and cur_step is one more than the index of the page on screen. Next checks the page being
 * left, builds or refreshes the following page, and swaps it into the centre of jPanel1. Previous
 * swaps back and keeps the later pages. On the last page Next becomes Finish and runs the SQL that
 * combineSqlString assembles from pages two to four, while Cancel or a successful run clears the
 * pages and disposes the dialog.
 */
package wizard.foreignkey;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import wizard.table.ReferenceKey;

public class Wizard_fk extends JDialog {
  
  private static final long serialVersionUID = -6484170083982184651L;
  /**
   * Package-visible so the pages can read wizard strings through it. It must stay declared above
   * the buttons, because their field initialisers call res.getString and Java runs initialisers in
   * textual order.
   */
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
                                                           LocaleManager.getLocale());

  JPanel jPanel1 = new JPanel(new BorderLayout());
  /**
   * The action is bound by a method-name string that matches the public handler below, so the name
   * and the method have to change together.
   */
  DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false,
      res.getString("Cancel"), 'C',
      DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
      new ReflectionAction(this, "Cancel_Button_actionPerformed"));
  DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false,
                                    res.getString("Next_"), 'N',
                                    DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
                                    new ReflectionAction(this, "Next_Button_actionPerformed"));
  DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false,
                                    res.getString("_Previous"), 'P',
                                    DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
                                     new ReflectionAction(this, "Previous_Button_actionPerformed"));
  HelpButton help_Button = new HelpButton();
  /**
   * Index i holds page i+1. Entries after the current page survive Previous, so a later Next can
   * reuse them instead of rebuilding them.
   */
  private Vector<JPanel> panels = new Vector<JPanel> ();
  /**
   * Set to 1 once jbInit has added page one. The page on screen is always panels[cur_step-1], so
   * with page 3 showing, cur_step is 3.
   */
  private int cur_step = 0;
  private String table_owner = null;
  private String table_name = null;
  Color sysColor;

  Vector<String> typeVector = new Vector<String> ();
  RootTreeNode _root;
  DatabaseConnection _conn;

  public Wizard_fk(RootTreeNode root, Frame frame,String title,boolean modal,
                   String table_owner,
                   String table_name) {
    // The title given here is soon replaced, because jbInit calls setTitle(0) and sets the
    // step-one title.
    super(frame, title, modal);
    try {
      _root = root;
      // The connection is taken before jbInit runs. A null root throws here, and the exception is
      // only printed, so the dialog comes back with no content.
      _conn = _root.getConnection();
      this.table_owner = table_owner;
      this.table_name = table_name;
      jbInit();
      pack();
      setResizable(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Wizard_fk(RootTreeNode root, Frame frame, String table_owner, String table_name)
  {
    super(frame);
    try {
      _root = root;
      _conn = _root.getConnection();
      this.table_owner = table_owner;
      this.table_name = table_name;
      jbInit();
      pack();
      setResizable(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public Wizard_fk(RootTreeNode root, Frame frame)
  {
     // Empty owner and table name strings are passed on to Panel_fk2 when it is built.
     this(root,frame,"","");
  }

  /**
   * Reads pages two to four at fixed indices 1 to 3, so it may only run once those pages exist. It
   * produces text of the form: alter table T foreign key "NAME" (COLS) references REF COLS on
   * update X on delete Y. The name is only right-trimmed before quoting, while the column list and
   * both actions are fully trimmed.
   */
  private String combineSqlString()
  {
    Panel_fk2 myFk2 = (Panel_fk2)panels.elementAt(1);
    Panel_fk3 myFk3 = (Panel_fk3)panels.elementAt(2);
    Panel_fk4 myFk4 = (Panel_fk4)panels.elementAt(3);
    String sqlString = null;

    TableNameObject tableObj = (TableNameObject)myFk2.TableName_ComboBox.getSelectedItem();
    sqlString = "alter table " + tableObj.toSQLString() + " foreign key " +
                '\"' + GuiUt.rightTrim(myFk2.foreignKeyName_TextField.getText()) + '\"' + " (";
    sqlString += (myFk2.columnOrderTextField.getText().trim() + ") "+ "references ");

    ReferenceKey rkey = (ReferenceKey)myFk3.ReferencedTableNames_ComboBox.getSelectedItem();
    sqlString += (rkey.toSQLString() + rkey.columnStr);
    sqlString += (" on update " + myFk4.updateAction_ComboBox.getSelectedItem().toString().trim());
    sqlString += (" on delete " + myFk4.deleteAction_ComboBox.getSelectedItem().toString().trim());

    return sqlString;
  }
  

  /**
   * Steps outside 0 to 4 skip the help registration without any error. Previous relies on this
   * range when it passes cur_step-1.
   */
  private void setHelpId(int step)
  {
    String[] ids = {"Wizard_fk_StepOneHelpIDInformation",
                    "Wizard_fk_StepTwoHelpIDInformation",
                    "Wizard_fk_StepThreeHelpIDInformation",
                    "Wizard_fk_StepFourHelpIDInformation",
                    "Wizard_fk_StepFiveHelpIDInformation"};

   if(step >= 0 && step < ids.length)
      DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button, ids[step],null);
  }
  
  private void initDataType() {
    // Clearing first keeps repeated calls from adding the type names twice.
    this.typeVector.removeAllElements();
    this.typeVector.addElement("BINARY");
    this.typeVector.addElement("CHAR");
    this.typeVector.addElement("DATE");
    this.typeVector.addElement("DECIMAL");
    this.typeVector.addElement("DOUBLE");
    this.typeVector.addElement("FILE");
    this.typeVector.addElement("REAL");
    this.typeVector.addElement("INTEGER");
    this.typeVector.addElement("BIGINT");
    this.typeVector.addElement("LONG VARBINARY");
    this.typeVector.addElement("LONG VARCHAR");
    this.typeVector.addElement("OID");
    this.typeVector.addElement("SERIAL");
    this.typeVector.addElement("BIGSERIAL");
    this.typeVector.addElement("SMALLINT");
    this.typeVector.addElement("TIME");
    this.typeVector.addElement("TIMESTAMP");
    this.typeVector.addElement("VARCHAR");
    this.typeVector.addElement("CLOB");
    this.typeVector.addElement("BLOB");
    this.typeVector.addElement("NCHAR");
    this.typeVector.addElement("NVARCHAR");
    this.typeVector.addElement("NCLOB");
  }

  private void jbInit() throws Exception {
    this.setName("ForeignKeyDialogWizard");
    this.Cancel_Button.setName("CancelButton");
    this.Next_Button.setName("NextButton");
    initDataType();
    getContentPane().setLayout(new BorderLayout());

    // The "background" key may be missing from the look and feel, so sysColor is set only when a
    // colour is found.
    Color background = UIManager.getColor("background");
    if (background != null)
      sysColor = new Color(background.getRGB());
    jPanel1.setPreferredSize(new Dimension(640, 480));

    this.Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    bottomPanel.add(Previous_Button);
    bottomPanel.add(Next_Button);
    bottomPanel.add(Cancel_Button);
    bottomPanel.add(help_Button);

    jPanel1.add(bottomPanel, BorderLayout.SOUTH);

    // cur_step is 0 while the dialog is being built, so page one goes in at index 0 and the
    // counter ends at 1, matching the invariant used by Next and Previous.
    if(cur_step == 0) {
      JPanel temp = null;
      panels.add(cur_step, temp =  new Panel_fk1(this));
      jPanel1.add(temp,BorderLayout.CENTER);
      this.Previous_Button.setEnabled(false);
      setHelpId(cur_step);
      setTitle(cur_step);
      cur_step ++;
    }
    
    help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/help.gif"));
    getContentPane().add(jPanel1,  BorderLayout.CENTER);
  }

  /**
   * This overload maps a step index to a localized title. Only 0 to 4 are valid, and any other
   * value throws ArrayIndexOutOfBoundsException.
   */
  private void setTitle(int step)
  {
    String [] titles = {res.getString("Create_Foreign_Key_Wizard"),
                        res.getString("Create_Foreign_Key_Wizard_Name_the_Foreign_Key"),
                        res.getString("Create_Foreign_Key_Wizard_Choose_the"),
                        res.getString("Create_Foreign_Key_Wizard_Update_And_Delete"),
                        res.getString("Create_Foreign_Key_Wizard_Final_review")};
    setTitle(titles[step]);
  }


  public void Next_Button_actionPerformed(ActionEvent e) {
    // The page being left, since cur_step is one past the index of the page on screen.
    JPanel cur_panel = panels.elementAt(cur_step -1);
    if(cur_panel instanceof Panel_fk5) {
      Panel_fk5 tmpFk5 = (Panel_fk5)cur_panel;
      String s = tmpFk5.editorPanel.getText().trim();
      // The dialog closes only when the statement runs successfully. On failure the user stays on
      // the last page with the text still there to edit.
      if(_conn.executeSQL(this,s,false)) {
        GuiUt.showInformationDlg(this,res.getString("Create_Foreign_Key_Success"));
        setVisible(false);
        panels.removeAllElements();
        dispose();
      }
      return ;
    }

    // If the size equals cur_step, the next page has not been built yet and must be created.
    // Otherwise it exists and is only checked or refreshed.
    if (panels.size() == cur_step) {    /* 第一次点击next */
      switch (cur_step) {
        case 1:
        panels.add(cur_step, new Panel_fk2(this,table_owner,table_name));
        break;
        case 2:
        Panel_fk2 tmpFk2 = (Panel_fk2)panels.elementAt(cur_step - 1);
        // Ends any cell edit in progress so that the checkbox values read below include the user's
        // last click.
        tmpFk2.jTable1.editingStopped(null);
        boolean check = false;
        for (int i = 0; i < tmpFk2.jFKTableCols.getRowCount();
        i++) {
          // Column 1 holds the per-column selection flag, and at least one row must be TRUE before
          // the user can go on.
          if(tmpFk2.jFKTableCols.getValueAt(i,1).equals(Boolean.TRUE)) {
            check = true;
            break;
          }
        }

        // The duplicate check uses the same right-trimmed name that combineSqlString puts into the
        // SQL.
        if(_conn.isFKNameExist((TableNameObject)tmpFk2.TableName_ComboBox.getSelectedItem(),GuiUt.rightTrim(tmpFk2.foreignKeyName_TextField.getText()))) {
          GuiUt.showWarningDlg(this,res.getString("Warning"),tmpFk2.foreignKeyName_TextField.getText().trim() + " " +
                                                            res.getString("already_exist"));
          // The decrement undoes the final increment, so the user stays on the same page. For
          // example, leaving page 2 with cur_step 2 drops it to 1, the code below removes index 0
          // and re-adds index 1, and the counter ends back at 2.
          cur_step --;
          break;
        }

        if(!check) {
          GuiUt.showWarningDlg(this,res.getString("Warning"),res.getString("Please_select_some"));
          cur_step --;
          break;
        }
        // Page three is built from the table and columns chosen on page two.
        panels.add(cur_step, new Panel_fk3(this, tmpFk2));
        break;
        case 3:
        Panel_fk3 tmpFk3 = (Panel_fk3)panels.elementAt(cur_step -1);
        // An empty list means there is nothing the chosen columns can reference, so the user
        // cannot advance.
        if(tmpFk3.ReferencedTableNames_ComboBox.getItemCount() == 0)
        {
          GuiUt.showWarningDlg(this,res.getString("Warning"),res.getString("No_column_suitable"));
          cur_step --;
          break;
        }
        panels.add(cur_step, new Panel_fk4(this));
        break;
        case 4:
          // Page five is built with the assembled SQL already filled in, and Next turns into
          // Finish.
          Panel_fk5 myFk5 = new Panel_fk5(this);
          myFk5.editorPanel.setText("");
          myFk5.editorPanel.setText(combineSqlString());
          panels.add(cur_step,myFk5);
          Next_Button.setText(res.getString("Finish"));
          Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"));
          Next_Button.setMnemonic('F');
          Next_Button.setName("FinishButton");
        break;
      }
    } else {
      // The page already exists. Step 1 reuses page two unchanged, and step 3 only checks the
      // existing page four.
      switch (cur_step) {
        case 2:
        Panel_fk2 tmpFk2 = (Panel_fk2)panels.elementAt(cur_step - 1);
        tmpFk2.jTable1.editingStopped(null);
        boolean check = false;
        for (int i = 0; i < tmpFk2.jFKTableCols.getRowCount();
        i++) {
          if(tmpFk2.jFKTableCols.getValueAt(i,1).equals(Boolean.TRUE)) {
            check = true;
            break;
          }
        }
        if(_conn.isFKNameExist((TableNameObject)tmpFk2.TableName_ComboBox.getSelectedItem(),tmpFk2.foreignKeyName_TextField.getText().trim())) {
          GuiUt.showWarningDlg(this,res.getString("Warning"),tmpFk2.foreignKeyName_TextField.getText().trim() + " " +
                                                            res.getString("already_exist"));
          cur_step --;
          break;
        }
        if(!check)
        {
          GuiUt.showWarningDlg(this,res.getString("Warning"),res.getString("Please_select_some"));
          cur_step --;
          break;
        }

        // Page three is rebuilt so it reflects any changes made to page two. Pages four and five
        // are kept as they are.
        Panel_fk3 myFk3 = new Panel_fk3(this,tmpFk2);
        // Removing and then inserting at the same index replaces page three in place.
        panels.removeElementAt(cur_step);
        panels.insertElementAt(myFk3,cur_step);
        break;
        case 3:
        Panel_fk3 tmpFk3 = (Panel_fk3)panels.elementAt(cur_step - 1);
        if(tmpFk3.ReferencedTableNames_ComboBox.getItemCount() == 0)
        {
          GuiUt.showWarningDlg(this,res.getString("Warning"),res.getString("No_column_suitable"));
          cur_step --;
        }
        break;
        case 4:
           // With cur_step at 4, this index is the existing page five. Its text is regenerated,
           // which overwrites any manual edits made earlier.
           Panel_fk5 myFk5 = (Panel_fk5)panels.elementAt(cur_step);
           myFk5.editorPanel.setText(combineSqlString());
           Next_Button.setText(res.getString("Finish"));
           Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"));
           Next_Button.setMnemonic('F');
           Next_Button.setName("FinishButton");
        break;
      }
    }

    setTitle(cur_step);

    // Swaps pages in the centre of the BorderLayout. revalidate and repaint below are needed for
    // the change to show.
    jPanel1.remove(panels.elementAt(cur_step -1));
    jPanel1.add(panels.elementAt(cur_step),BorderLayout.CENTER);
    this.Previous_Button.setEnabled(true);
    
    jPanel1.revalidate();
    jPanel1.repaint();
    
    setHelpId(cur_step);
    cur_step++;
  }

  /**
   * Example: with page 3 showing, cur_step drops from 3 to 2, help is registered for step 1, index
   * 2 is removed, and index 1 is shown.
   */
  public void Previous_Button_actionPerformed(ActionEvent e) {

    cur_step--;
    setHelpId(cur_step - 1);
      
    // Back on page one, so there is no earlier page to go to.
    if (cur_step == 1) {
      this.Previous_Button.setEnabled(false);
      this.Next_Button.setEnabled(true);
    }

    jPanel1.remove(panels.elementAt(cur_step));
    jPanel1.add(panels.elementAt(cur_step - 1),BorderLayout.CENTER);
    setTitle(cur_step -1);

    // Every step back restores the Next label, icon and mnemonic, because Finish belongs only to
    // the last page.
    Next_Button.setText(res.getString("Next_"));
    Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/next.gif"));
    Next_Button.setMnemonic('N');
    Next_Button.setName("NextButton");
    
    jPanel1.revalidate();
    jPanel1.repaint();
  }

  /**
   * Closes without running any SQL and drops every built page.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e) {
    setVisible(false);
    panels.removeAllElements();
    dispose();
  }
}
