/*
 * A modal Swing wizard that builds a CREATE VIEW statement across up to six panels and runs it on
 * the tree root's database connection. Each panel is created the first time Next reaches its step
 * and kept in `panels` at that step's index. `cur_step` is always one more than the index of the
 * panel on screen, so Next and Previous swap the panels at `cur_step - 1` and `cur_step`. The
 * final review panel holds either a statement assembled by combineSqlString from the name, table,
 * column and where panels, or a bare stub when the user chose to type the SQL directly. Finish
 * executes that text and, on success, records the new view's owner and name.
 */
package wizard.view;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

public class Wizard_view extends JDialog {
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

  JPanel jPanel1 = new JPanel(new BorderLayout());
  DbaButton Cancel_Button =  new DbaButton(new Dimension(100,24), false, res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"),
                                           new ReflectionAction(this, "Cancel_Button_actionPerformed"));
  DbaButton Next_Button =  new DbaButton(new Dimension(100,24), false, res.getString("Next_"), 'N', DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"),
                                         new ReflectionAction(this, "Next_Button_actionPerformed"));
  DbaButton Previous_Button =  new DbaButton(new Dimension(100,24), false, res.getString("_Previous"), 'P', DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"),
                                             new ReflectionAction(this, "Previous_Button_actionPerformed"));

  /**
   * Panels indexed by step: 0 intro, 1 name, then either 2 tables, 3 columns, 4 where clause and 5
   * review, or, on the direct-SQL path, 2 review; next() relies on these positions when it casts.
   */
  private Vector<JPanel> panels = new Vector<JPanel>();
  private Vector<JPanel> panelsOther = new Vector<JPanel>();
  private int cur_step = 0;
  Color sysColor = UIManager.getColor(new UIManager());
  /**
   * True while the direct-SQL path is active, meaning index 2 holds a Panel_view6 rather than a
   * Panel_view3; next() reads it when revisiting the naming step to decide whether later panels
   * must be discarded.
   */
  boolean checkPoint = false;
  boolean myCheck = false;
  /**
   * Set when Next re-shows an already built naming panel, so that Next_Button_actionPerformed
   * re-checks whether Next should stay enabled for the name already typed.
   */
  boolean isMoreTimes = false;
  /**存储新建的view的用户名*/
  public String new_viewowner = null;
  /**存储新建的view的名称*/
  public String new_viewname = null;
  HelpButton help_Button = new HelpButton();

  RootTreeNode _root;
  /**
   * Used to check for an existing view name, to list table columns and to execute the final
   * statement.
   */
  DatabaseConnection _conn;

    /**
     * Forces the dialog modal; pack() sizes it from the 640x480 preferred size of jPanel1, which
     * replaces the size set in jbInit, and any setup exception is only printed.
     */
    public Wizard_view(RootTreeNode root, Frame frame) {
        super(frame);
        _root = root;
        _conn = _root.getConnection();
        setModal(true);
        try {
            jbInit();
            pack();
        setResizable(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same setup as the other constructor, except that the title and modality come from the caller
     * before jbInit sets the wizard title.
     */
    public Wizard_view(RootTreeNode root, Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        _root = root;
        _conn = _root.getConnection();
        try  {
            jbInit();
            pack();
        setResizable(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

  /**得到建立视图的sql语句*/
  private String combineSqlString(){
    // These casts hold only on the table-selection path, where indexes 1 to 4 hold the name,
    // table, column and where panels; next() calls this method only at step 5 of that path.
    Panel_view2 tmpView2 = (Panel_view2)panels.elementAt(1);
    Panel_view3 tmpView3 = (Panel_view3)panels.elementAt(2);
    Panel_view4 tmpView4 = (Panel_view4)panels.elementAt(3);
    Panel_view5 tmpView5 = (Panel_view5)panels.elementAt(4);


    int currentRowCount = tmpView4.jTable1.getRowCount();
    //得到创建视图的sql语句的开头部分
    String tmpStr = "create view ";
    tmpStr += GuiUt.getIDString(
    		tmpView2.schemaComboBox.getSelectedItem().toString().trim())
    + "."
	+ GuiUt.getIDString(
        tmpView2.viewName_TextField.getText().trim());
    tmpStr += " as select ";

    //处理所选的列名及列的别名
    tmpView4.jTable1.editingStopped(null);

    // Row 0 is read before the loop so that commas go between items only; this needs at least one
    // selected column and table, which next() checks at steps 3 and 4. For example, columns c1
    // with alias "a" and c2 with no alias, over table t1 with alias "x", give "... as select c1 as
    // a, c2 from t1 x", with each alias and the schema and view names passed through
    // GuiUt.getIDString.
    ColumnObject col_obj = (ColumnObject)tmpView4.jTableCols.getValueAt(0,0);
    tmpStr += col_obj.toString();
    String colalias = (String)tmpView4.jTable1.getValueAt(0, 1);
    if (colalias.length() > 0) {
      tmpStr += (" as " + GuiUt.getIDString(colalias));
    }
    // Column objects come from jTableCols and aliases from jTable1 at the same row index, so both
    // tables must list the selected columns in the same order.
    for(int i=1;i<currentRowCount;i++){
       col_obj = (ColumnObject)tmpView4.jTableCols.getValueAt(i,0);
      tmpStr+=(", "+col_obj.toString());
      colalias = (String)tmpView4.jTable1.getValueAt(i,1);
      if(colalias.length()>0)
         tmpStr+=(" as "+GuiUt.getIDString(colalias));
    }//end for(int i=1;i<currentRowCount;i++)

    //处理所选的表名及表的别名
    JTable table = tmpView3.jTable1;
    int rowCount = table.getRowCount();
    // Each row's alias cell must hold a string, possibly empty; an empty alias adds nothing after
    // the table name.
    TableNameObject obj = (TableNameObject)table.getValueAt(0, 0);
    String aliasName = (String)table.getValueAt(0, 1);
    tmpStr+=" from "+ obj.toString();
    if (aliasName.length() > 0)
      tmpStr+=(" " + GuiUt.getIDString(aliasName));
    for(int i=1;i<rowCount;i++){
      obj = (TableNameObject) table.getValueAt(i, 0);
      aliasName = (String) table.getValueAt(i, 1);
      tmpStr +=(", "+obj.toString());
      if (aliasName.length() > 0)
 	    tmpStr+=(" " + GuiUt.getIDString(aliasName));
    }//end for(int i=1;i<rowCount;i++)

    // The where text is appended exactly as typed; if it is empty, the statement has no where
    // clause.
    if (tmpView5.jEditorPane1.getText().length()>0)
      tmpStr+=(" where " + tmpView5.jEditorPane1.getText());

    return tmpStr;
  }//end private String combineSqlString()

  /**
   * Maps a step index from 0 to 5 to its help topic; any index outside that range leaves the help
   * binding unchanged.
   */
  void setHelpId(int step)
  {
     String[] ids = {"Wizard_view_StepOneHelpIDInformation",
      "Wizard_view_StepTwoHelpIDInformation",
      "Wizard_view_StepThreeHelpIDInformation",
      "Wizard_view_StepFourHelpIDInformation",
      "Wizard_view_StepFiveHelpIDInformation",
      "Wizard_view_StepSixHelpIDInformation"
     };
     if(step < 0 || step >= ids.length) return;
     DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
  }
  /**
   * Builds the button bar and shows the intro panel; afterwards cur_step is 1, so the first Next
   * goes to the naming step.
   */
  void jbInit() throws Exception {
      this.setName("ViewDialogWizard");
      Next_Button.setName("NextButton");
      Cancel_Button.setName("CancelButton");
      getContentPane().setLayout(new BorderLayout());
      setSize(new Dimension(450, 350));
      setTitle(res.getString("Create_View_Wizard"));
      jPanel1.setPreferredSize(new Dimension(640, 480));
      JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      bottomPanel.add(Previous_Button);
      bottomPanel.add(Next_Button);
      bottomPanel.add(Cancel_Button);
       bottomPanel.add(help_Button);
      jPanel1.add(bottomPanel,BorderLayout.SOUTH);
      // cur_step is still 0 here during construction, so this branch runs every time and places
      // Panel_view1 at index 0.
      if (cur_step == 0) {
	panels.add(cur_step, new Panel_view1(this));
	jPanel1.add((Panel_view1)panels.elementAt(cur_step),BorderLayout.CENTER);
	Previous_Button.setEnabled(false);
	setHelpId(cur_step);
	cur_step++;
      }
      help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));
      getContentPane().add(jPanel1,BorderLayout.CENTER);
  }//end void jbInit() throws Exception

  /**根据jTable中所选的表得到这些表的所有列*/
  private DefaultListModel getSelectedTableNames_ColumnNames(
      Panel_view3 tmpView3){
    Vector<ColumnObject> colVector = new Vector<ColumnObject>();
    DefaultListModel model = new DefaultListModel();

    JTable table = tmpView3.jTable1;
    int rowCount = table.getRowCount();

    PreparedStatement stmt = null;
    ResultSet rs = null;
    String colName;
    try {
      // One prepared statement is reused for every table row, binding that row's name and owner
      // each time; columns come back in their table order.
      stmt = _conn.getDbConnection().prepareStatement(
          "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? " +
          "and TABLE_OWNER = ? " +
          " order by COLUMN_ORDER");
      TableNameObject obj = null;
      for (int i = 0; i < rowCount; i++) {
        obj = (TableNameObject) table.getValueAt(i, 0);
        String aliasName = (String) table.getValueAt(i, 1);
        stmt.setString(1, obj.name);
        stmt.setString(2, obj.owner);
        rs = stmt.executeQuery();
        while (rs.next()) {
          colName = rs.getString(1);
	  // Each column carries its table object and that table's alias, so the same table listed
	  // twice under different aliases gives two sets of columns.
	  model.addElement(new ColumnObject(obj, aliasName, colName));
        }//end while
        rs.close();
      }//end for(int i=0;i<rowCount;i++)
      stmt.close();
    } catch (SQLException qce) {
        GuiUt.showSQLException(this, null, qce);
      System.out.println(qce.getMessage());
      DbaObject.close(rs);
      DbaObject.close(stmt);
    }//end try
    // The model is empty when no tables are chosen or none of them has columns; callers treat that
    // as "no tables selected".
    return model;
  }//end private DefaultListModel getSelectedTableNames_ColumnNames()

  /**
   * After next() moves to step 2, cur_step is 2, so index cur_step - 1 is the naming panel; Next
   * is enabled only when a view name is present.
   */
  public void Next_Button_actionPerformed(ActionEvent e) {
    next();
    if (isMoreTimes) {
      Panel_view2 myView2 = (Panel_view2)panels.elementAt(cur_step - 1);
      if (myView2.viewName_TextField.getText().equalsIgnoreCase("")) {
	Next_Button.setEnabled(false);
      }
      else {
	Next_Button.setEnabled(true);
      } //end if (myView2.viewName_TextField.getText().equalsIgnoreCase(""))
      isMoreTimes = false;
    } //end if (isMoreTimes)
  }

  private void next() {
    // The panel on screen, whose input is validated or consumed before moving on.
    JPanel cur_panel = panels.elementAt(cur_step - 1);
    // On the review panel Next acts as Finish: the editor text is executed, and on success the
    // owner and name are saved, the dialog hides and the panels are cleared.
    if (cur_panel instanceof Panel_view6) {
      Panel_view6 tmpView6 = (Panel_view6)cur_panel;
      String s = tmpView6.jEditorPane1.getText();
      if (_conn.executeSQL(this, s, false)) {
	GuiUt.showInformationDlg(this, res.getString("Create_View_Success_"));
	Panel_view2 p = (Panel_view2)panels.elementAt(1);
	new_viewowner = p.schemaComboBox.getSelectedItem().toString().trim();
	new_viewname = p.viewName_TextField.getText().trim();
	setVisible(false);
	panels.removeAllElements();
      }
      // Returns before the shared tail, so cur_step stays unchanged and the review panel remains
      // if execution fails.
      return;
    }
    else if (panels.size() == cur_step) {
      if (cur_step == 1) {
	panels.add(cur_step, new Panel_view2(this));
	setHelpId(1);
	jPanel1.remove((Panel_view1) panels.elementAt(cur_step - 1));
	jPanel1.add((Panel_view2)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Name_the_View"));
      } //end if (cur_step == 1)
      else if (cur_step == 2) {
	// A name that already exists in the chosen schema is refused; decrementing cur_step cancels
	// the increment at the end, so the wizard stays on this step.
	Panel_view2 tmpView2 = (Panel_view2)panels.elementAt(cur_step - 1);
	if (_conn.isViewNameExist(
		tmpView2.schemaComboBox.getSelectedItem().toString().trim(),
		tmpView2.viewName_TextField.getText().trim()))
        {
	  GuiUt.showWarningDlg(this, res.getString("Warning"),
	              tmpView2.viewName_TextField.getText().trim() + " "
	                      + res.getString("already_exist"));
	  cur_step--;
	}
	else if (tmpView2.editSqlDirect_RadioButton.isSelected()) {
		    checkPoint = true;
		    Panel_view6 tmpView6 = new Panel_view6(this);
		    tmpView6.jEditorPane1.setText("create view " + GuiUt.getIDString(
		    		tmpView2.schemaComboBox.getSelectedItem().toString().trim()) +
		                "." + GuiUt.getIDString(tmpView2.viewName_TextField.getText().trim()) +
		                " as select ");
		    setHelpId(5);
		    panels.add(cur_step, tmpView6);
		    jPanel1.remove((Panel_view2)panels.elementAt(cur_step - 1));
		    jPanel1.add( (Panel_view6) panels.elementAt(cur_step),
				 BorderLayout.CENTER);
		    Next_Button.setText(res.getString("Finish"));
		    Next_Button.setName("FinishButton");
		    Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
		    Next_Button.setMnemonic('F');
		    setTitle(res.getString("Create_View_Wizard_Final_review"));
		    myCheck = true;
	} //end else if (tmpView2.editSqlDirect_RadioButton.isSelected())
        else {
	panels.add(cur_step, new Panel_view3(this));
	checkPoint = false;
	setHelpId(2);
	jPanel1.remove((Panel_view2)panels.elementAt(cur_step - 1));
	jPanel1.add((Panel_view3)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Select_the"));
	myCheck = false;
      }
      } //end if (cur_step == 2)
      else if (cur_step == 3) {
	// The column lookup runs once to check that the chosen tables yield any columns, then again to
	// build the model that fills the column list.
	Panel_view3 tmp_Panel_view3 = (Panel_view3)panels.elementAt(2);

	tmp_Panel_view3.jTable1.editingStopped(null);
	DefaultListModel tmpListModel = getSelectedTableNames_ColumnNames(tmp_Panel_view3);
	if (tmpListModel.size() ==0){
	GuiUt.showWarningDlg(this, res.getString("Warning"),
                         res.getString("Please_select_some_tables"));
	  cur_step--;
	}
	else {
	Panel_view4 tmp_Panel_view4 = new Panel_view4(this);
	tmp_Panel_view4.jList1.setModel(getSelectedTableNames_ColumnNames(tmp_Panel_view3));
	tmp_Panel_view4.jList1_valueChanged(null);
	setHelpId(3);
	panels.add(cur_step, tmp_Panel_view4);
	jPanel1.remove( (Panel_view3)panels.elementAt(cur_step - 1));
	jPanel1.add( (Panel_view4)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Select_the_column"));
      } //end if (tmpListModel.size() == 0)
      } //end else if (cur_step == 3)
      else if (cur_step == 4) {
	Panel_view4 tmpView4 = (Panel_view4)panels.elementAt(cur_step - 1);
	// At least one column must be moved into the selected table before the where-clause step.
	if (tmpView4.jTable1.getRowCount() == 0) {
	GuiUt.showWarningDlg(this, res.getString("Warning"),
                        res.getString("Please_select_some_columns"));
	  cur_step--;
	}
	else {
	panels.add(cur_step, new Panel_view5(this));
	jPanel1.remove((Panel_view4)panels.elementAt(cur_step - 1));

	    setHelpId(4);
	jPanel1.add((Panel_view5)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Where_Clause"));
      }
      } //end else if (cur_step == 4)
        else if (cur_step == 5) {
	// First arrival at review: the statement is assembled from all earlier panels and Next becomes
	// Finish.
	Panel_view6 tmpView6 = new Panel_view6(this);
	    setHelpId(5);
	tmpView6.jEditorPane1.setText(combineSqlString());
	panels.add(cur_step, tmpView6);
	jPanel1.remove((Panel_view5)panels.elementAt(cur_step - 1));
	jPanel1.add( (Panel_view6) panels.elementAt(cur_step),
		     BorderLayout.CENTER);
	Next_Button.setText(res.getString("Finish"));
	Next_Button.setName("FinishButton");
	Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
	Next_Button.setMnemonic('F');
	setTitle(res.getString("Create_View_Wizard_Final_review"));
      }
    }

    else if (cur_step == 1) {
      // Revisiting the naming step reuses the existing Panel_view2, so the name and schema the
      // user typed before are kept.
      jPanel1.remove( (Panel_view1)panels.elementAt(cur_step - 1));
	setHelpId(1);
      jPanel1.add( (Panel_view2)panels.elementAt(cur_step),BorderLayout.CENTER);
      isMoreTimes = true;
      setTitle(res.getString("Create_View_Wizard_Name_the_View"));
    } //end  else if (cur_step == 1) {
    else if (cur_step == 2) {
      // Unlike the first pass, the revisit also refuses an empty view name.
      Panel_view2 myView2 = (Panel_view2)panels.elementAt(cur_step - 1);
      if (_conn.isViewNameExist(
              myView2.schemaComboBox.getSelectedItem().toString().trim(),
              myView2.viewName_TextField.getText().trim())) {
	GuiUt.showWarningDlg(this, res.getString("Warning"),
                             myView2.viewName_TextField.getText().trim() + " "
                             + res.getString("already_exist"));
	cur_step--;
      }
      else if (myView2.viewName_TextField.getText().equalsIgnoreCase("")) {
	GuiUt.showWarningDlg(this, res.getString("Warning"),
                             res.getString("Please_enter_view"));
	cur_step--;
      }
      else if (checkPoint) {
	// checkPoint means index 2 holds a review panel; if direct editing is still chosen it is shown
	// again with its edited text, otherwise the stale panels from index 2 on are dropped and a
	// table panel is built.
	if (myView2.editSqlDirect_RadioButton.isSelected()) {
	  setHelpId(5);
	  jPanel1.remove( (Panel_view2)panels.elementAt(cur_step - 1));

	jPanel1.add( (Panel_view6) panels.elementAt(cur_step),
		      BorderLayout.CENTER);
	  Next_Button.setText(res.getString("Finish"));
	  Next_Button.setName("FinishButton");
	   Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
	  Next_Button.setMnemonic('F');
	  setTitle(res.getString("Create_View_Wizard_Final_review"));
	  myCheck = true;
	  checkPoint = true;
	}
	else {
	  // Removes from the end down to index 2 so that each removal leaves the lower indexes
	  // unchanged.
	  if (panels.size() > 2) {
	    for (int i = panels.size() - 1; i >= 2; i--) {
	      panels.removeElementAt(i);
	    } //end for (int i = panels.size() - 1; i >= 2; i--)
	  } //end if (panels.size() > 2)
	  panels.add(cur_step, new Panel_view3(this));
	  jPanel1.remove( (Panel_view2)panels.elementAt(cur_step - 1));
	  jPanel1.add( (Panel_view3)panels.elementAt(cur_step),
		      BorderLayout.CENTER);

	  checkPoint = false;
	    setHelpId(2);
	  setTitle(res.getString("Create_View_Wizard_Select_the"));

	}
      } //end if (checkPoint)
      else if (myView2.editSqlDirect_RadioButton.isSelected()) {
	// Switching from the table path to direct editing drops every later panel, including any
	// table, column and where choices, and places a new stub review panel at index 2.
	checkPoint = true;
	if (panels.size() > 2) {
	  for (int i = panels.size() - 1; i >= 2; i--) {
	    panels.removeElementAt(i);
	  } //end for (int i = panels.size() - 1; i >= 2; i--)
	} //end if (panels.size() > 2)

	Panel_view6 v6 = new Panel_view6(this);
	v6.jEditorPane1.setText("create view " + GuiUt.getIDString(
				myView2.schemaComboBox.getSelectedItem().toString().trim()) +
				"." + GuiUt.getIDString(myView2.viewName_TextField.getText().trim()) +
				" as select ");
	panels.add(cur_step, v6);
	setHelpId(5);
	jPanel1.remove( (Panel_view2)panels.elementAt(cur_step - 1));
	jPanel1.add( (Panel_view6) panels.elementAt(cur_step),
		      BorderLayout.CENTER);
	Next_Button.setText(res.getString("Finish"));
	Next_Button.setName("FinishButton");
	Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
	Next_Button.setMnemonic('F');
	setTitle(res.getString("Create_View_Wizard_Final_review"));
	myCheck = true;
      } //end else if (myView2.editSqlDirect_RadioButton.isSelected())
      else {
	checkPoint = false;
	jPanel1.remove( (Panel_view2)panels.elementAt(cur_step - 1));
	    setHelpId(2);
	// Neither path changed, so the existing table panel is shown again with its previous
	// selections.
	jPanel1.add( (Panel_view3)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Select_the"));
      }
    }
    else if (cur_step == 3) {
      // Both the table panel and the column panel exist; the tables may have changed since the
      // columns were chosen, so the selected columns are reconciled against a fresh column list.
      Panel_view3 tmp_Panel_view3 = (Panel_view3)panels.
	  elementAt(cur_step - 1);
      Panel_view4 tmp_Panel_view4 = (Panel_view4) panels.elementAt(cur_step);

      tmp_Panel_view3.jTable1.editingStopped(null);
      DefaultListModel new_model = getSelectedTableNames_ColumnNames(
	  tmp_Panel_view3);

      //上一步中可能添加或删除了表，需要同步已选的列
      TableCols tbcols = tmp_Panel_view4.jTableCols;
      if (new_model.size() ==0) {
	GuiUt.showWarningDlg(this, res.getString("Warning"),
                             res.getString("Please_select_some_tables"));
	cur_step--;
      }
      else {
	ColumnObject new_obj=null,old_obj =null;
	int j=0;//循环变量
	boolean isFound=false;//是否找到
	int old_size=tbcols.getRowCount();
	int new_size=new_model.size();
	// Walks the selected rows from last to first so that removing row i does not shift rows not
	// yet visited.
	for(int i=old_size-1;i>=0 ;i--){
	      old_obj = (ColumnObject) tbcols.
		              getValueAt(i, 0);
          isFound = false;
          for(j=0;j<new_size;j++){
	      new_obj = (ColumnObject) new_model.getElementAt(j);
	      // A selected column is kept only if the same table, alias and column name still appear
	      // among the fresh columns. For example, with t1.a and t2.b selected and only t1 (columns
	      // a, c) now chosen, t2.b is removed and the list is left with c.
	      if(old_obj.tb_obj.equals(new_obj.tb_obj) &&
		 old_obj.tb_alias.equals(new_obj.tb_alias) &&
		 old_obj.col_name.equals(new_obj.col_name)){
		  isFound  = true;
		  // A kept column is removed from the available list so the list shows only columns not
		  // already selected; new_size is refreshed so the inner loop stays in bounds.
		  new_model.removeElement(new_obj);
		  new_size = new_model.size();
		  break;
	      }
          }//end for(j=0;j<new_size;j++)
	if(!isFound)
	    tbcols.removeValue(i);
     }//end for(int i=old_size-1;i>=0 ;i--)
	// The reduced model becomes the available list, and the button states are recomputed for the
	// new contents of the list and the table.
	tmp_Panel_view4.jList1.setModel(new_model);
	tmp_Panel_view4.setButtonStatus(tmp_Panel_view4.jList1,tmp_Panel_view4.jTable1);
	setHelpId(3);
	jPanel1.remove( (Panel_view3)panels.elementAt(cur_step - 1));
	jPanel1.add( (Panel_view4)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Select_the_column"));
      }
      }//end else if  (cur_step == 3) {
    else if (cur_step == 4) {
      // Revisit of the column step: same non-empty check as the first pass, then the existing
      // where-clause panel is shown again.
      Panel_view4 tmpView4 = (Panel_view4)panels.elementAt(cur_step - 1);
      if (tmpView4.jTable1.getRowCount() == 0) {
	GuiUt.showWarningDlg(this, res.getString("Warning"),
                             res.getString("Please_select_some_columns"));
	cur_step--;
      }
      else {
	jPanel1.remove( (Panel_view4)panels.elementAt(cur_step - 1));
	setHelpId(4);
	jPanel1.add( (Panel_view5)panels.elementAt(cur_step),BorderLayout.CENTER);
	setTitle(res.getString("Create_View_Wizard_Where_Clause"));
      }
    }

    else if (cur_step == 5) {
      // The review panel is always rebuilt from the current selections and replaces the old one at
      // index 5, so edits made on the earlier review are discarded.
      Panel_view6 tmpView6 = new Panel_view6(this);
      tmpView6.jEditorPane1.setText("");
      tmpView6.jEditorPane1.setText(combineSqlString());
      panels.removeElementAt(cur_step);
      panels.add(cur_step, tmpView6);
      setHelpId(5);
      jPanel1.remove( (Panel_view5)panels.elementAt(cur_step - 1));

      jPanel1.add( (Panel_view6) panels.elementAt(cur_step),BorderLayout.CENTER);
      Next_Button.setText(res.getString("Finish"));
      Next_Button.setName("FinishButton");
      Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
      Next_Button.setMnemonic('F');
      setTitle(res.getString("Create_View_Wizard_Final_review"));


    }
    // Swapping children of jPanel1 needs revalidate and repaint to show the change; the increment
    // here is undone by the cur_step-- in any failed validation.
    Previous_Button.setEnabled(true);
    jPanel1.revalidate();
    jPanel1.repaint();
    cur_step++;
  }

  public void Previous_Button_actionPerformed(ActionEvent e) {
    // After the decrement, index cur_step holds the panel being removed and index cur_step - 1 the
    // panel to show again.
    cur_step--;
    if (cur_step == 1) {
      setHelpId(0);

      jPanel1.remove( (Panel_view2)panels.elementAt(cur_step));
      jPanel1.add( (Panel_view1)panels.elementAt(cur_step - 1),BorderLayout.CENTER);
      Next_Button.setEnabled(true);
      Previous_Button.setEnabled(false);
      setTitle(res.getString("Create_View_Wizard"));
    } //end if (cur_step == 1)
    else if (cur_step == 2) {
      // Cast only to JPanel because index 2 may be the table panel or, on the direct-SQL path, the
      // review panel.
      jPanel1.remove( (JPanel)panels.elementAt(cur_step));
      setHelpId(1);

      jPanel1.add( (Panel_view2)panels.elementAt(cur_step - 1),BorderLayout.CENTER);
      setTitle(res.getString("Create_View_Wizard_Name_the_View"));
    }
    else if (cur_step == 3) {
      setHelpId(2);
      jPanel1.remove( (Panel_view4)panels.elementAt(cur_step));
      jPanel1.add( (Panel_view3)panels.elementAt(cur_step - 1),BorderLayout.CENTER);
      setTitle(res.getString("Create_View_Wizard_Select_the"));
    }
    else if (cur_step == 4) {
      setHelpId(3);
      jPanel1.remove( (Panel_view5)panels.elementAt(cur_step));
      jPanel1.add( (Panel_view4)panels.elementAt(cur_step - 1),BorderLayout.CENTER);
      setTitle(res.getString("Create_View_Wizard_Select_the_column"));
    }
    else if (cur_step == 5) {
      setHelpId(4);
      jPanel1.remove( (Panel_view6)panels.elementAt(cur_step));
      jPanel1.add( (Panel_view5)panels.elementAt(cur_step - 1),BorderLayout.CENTER);
      setTitle(res.getString("Create_View_Wizard_Where_Clause"));
    }
    // Any step reached by going back is not the last one, so the Finish label, name, icon and
    // mnemonic are turned back into Next.
    Next_Button.setText(res.getString("Next_"));
    Next_Button.setName("NextButton");
    Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
    Next_Button.setMnemonic('N');
    jPanel1.revalidate();
    jPanel1.repaint();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    // Clears the panel list before disposing, which leaves new_viewowner and new_viewname unset.
    setVisible(false);
    panels.removeAllElements();
    dispose();
  }

}
