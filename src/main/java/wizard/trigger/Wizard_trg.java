/*
 * Drives a modal step-by-step dialog that gathers the parts of a CREATE TRIGGER statement across
 * up to seven panels, previews the text and runs it on the tree root's connection. The vector
 * panels holds every panel built so far in step order, and cur_step counts the steps reached, so
 * panels.elementAt(cur_step-1) is always the one shown in the centre of jPanel1. Next either
 * builds the following panel or reuses a stored one, and it inserts or drops the column panel and
 * the WHEN panel when the step-three choices change. combineSqlString reads the panels by
 * position, so the order built here must match the indexes it uses.
 */
package wizard.trigger;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Wizard_trg extends JDialog {
    private static final long serialVersionUID = -4318426987960513257L;
    /**
     * Localized strings for button labels, step titles and warnings all come from this bundle, so
     * it must be set before the button and title fields below are created.
     */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
    /**
     * The handler is passed as the string name of a public method further down, so the name and
     * the string must be kept in step.
     */
    DbaButton Cancel_Button = new DbaButton(
            new Dimension(100, 24),
            false,
            res.getString("Cancel"),
            'C',
            DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"),
            new zenvedex.comp.ReflectionAction(
                    this,
                    "Cancel_Button_actionPerformed"));

    DbaButton Next_Button = new DbaButton(
            new Dimension(100, 24),
            false,
            res.getString("Next_"),
            'N',
            DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"),
            new zenvedex.comp.ReflectionAction(
                    this,
                    "Next_Button_actionPerformed"));

    DbaButton Previous_Button = new DbaButton(
            new Dimension(100, 24),
            false,
            res.getString("_Previous"),
            'P',
            DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"),
            new zenvedex.comp.ReflectionAction(
                    this,
                    "Previous_Button_actionPerformed"));

    /**
     * Holds the button row in SOUTH and the current step's panel in CENTER; Next and Previous swap
     * only the CENTER child.
     */
    JPanel jPanel1 = new JPanel(new BorderLayout());
    /**
     * Possible orders: trg1, trg2, trg3, then trg4 only for update-of-columns, then trg5 only for
     * each row, then trg6 and the final trg7. The full path with columns and for each row has 7
     * panels; the statement-level path without columns has 5.
     */
    private java.util.Vector<JPanel> panels = new Vector<JPanel>();
    /**
     * Number of steps shown so far, counting from 1 once jbInit has added the first panel; always
     * one more than the index of the visible panel.
     */
    private int cur_step = 0;
    Color sysColor = UIManager.getColor(new UIManager());
    /**
     * Latest step-three choices, read each time Next leaves Panel_trg3.
     */
    private boolean isForEachRow = false;
    private boolean isUpdateOnColumns = false;
    /**
     * Choices that the current contents of panels were built for; comparing them with the two
     * flags above tells Next whether Panel_trg4 or Panel_trg5 must be inserted or removed.
     */
    private boolean forEachRowStatus = false;
    private boolean updateOnColumnsStatus = false;
    /**
     * Table chosen at step two, refreshed every time step two is left; storeComboBox keeps the
     * table the column panel was last built for, so a change of table can be detected at step
     * three.
     */
    private String selectedTableName = "";
    private String storeComboBox = "";
    private String table_owner;
    private String table_name;
    
    /**
     * Aliases for the REFERENCING clause read by combineSqlString; an empty string means that
     * alias is left out.
     */
    String newStr="";
    String oldStr="";
    Vector ownerVector=new Vector();
    Vector tableVector=new Vector();
    HelpButton help_Button = new HelpButton();

    /**
     * Indexed by the same step number as the help ids in setHelpId, 0 for the welcome panel up to
     * 6 for the final review.
     */
    String[] titles = {   res.getString("Create_Trigger_Wizard"),
                                         res.getString("Create_Trigger_Wizard_Name_the_Trigger"),
                                         res.getString("Create_Trigger_Wizard_Please_Choose_the_Trigger_Action_Time"),
                                         res.getString("Create_Trigger_Wizard_Choose_the_Columns"),
                                         res.getString("Create_Trigger_Wizard_Specify_a_WHEN"),
                                         res.getString("Create_Trigger_Wizard_Trigger_Action"),
                                         res.getString("Create_Trigger_Wizard_Final_review")
                                     };
    RootTreeNode _root;
    DatabaseConnection _conn;
    
    /**
     * Owner and table are handed to Panel_trg2 when step two is built; any exception during setup
     * is printed and leaves a partly built dialog.
     */
    public Wizard_trg(RootTreeNode root, Frame frame,String table_owner,String table_name) {
        super(frame);
        this.setModal(true);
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
    
    /**
     * Same setup as the constructor above, but with a caller-supplied title and modality instead
     * of forcing modal.
     */
    public Wizard_trg(RootTreeNode root, Frame frame, String title, boolean modal,String table_owner,String table_name) {
        super(frame, title, modal);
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

    /**
     * Starts with empty owner and table strings, so step two gets no preselected table from the
     * caller.
     */
    public Wizard_trg(RootTreeNode root, Frame frame) {
        this(root, frame, "", "");
    }

    /**
     * Splits a displayed table name into owner and table, loads that table's columns in
     * COLUMN_ORDER and adds one TriggerRowInfo row per column to the given panel's table.
     * Examples: "\"My Tab\"" gives owner = connection user, table My Tab; "SCOTT.\"My Tab\"" gives
     * SCOTT and My Tab; "SCOTT.EMP" gives SCOTT and EMP; plain "EMP" gives the connection user and
     * EMP.
     */
    private Panel_trg4 setColumnNames(String total, Panel_trg4 myTrg4) {
        String tableName = "", ownerName = "";
        int startdot = 0, end =0, other=0;
        startdot=total.indexOf(".");
        // A leading quote means no owner part: the first and last characters are cut off and the
        // owner falls back to the connection's user name.
        if(total.startsWith("\"")){
          ownerName = _conn.username;
          tableName = total.substring(1, total.length()-1);
        } else{
            other=total.indexOf("\"");
            end=total.length();
            startdot=total.indexOf(".");
            // A quote after the first character marks a quoted table after "owner.", so the table
            // is taken between that quote and the closing one.
            if(other>0){
              ownerName=total.substring(0,startdot);
              tableName=total.substring(other+1,end-1);
            } else if(startdot>0){
              ownerName=total.substring(0,startdot);
              tableName=total.substring(startdot+1,end);
            } else{
              ownerName =  _conn.username;
              tableName=total;
            
            }
        }
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            // Both names are passed through singleQuoteHandle before being placed inside the
            // quoted literals of the query.
            rs = stmt.executeQuery("select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = '" + GuiUt.singleQuoteHandle(tableName) +
                                    "' and TABLE_OWNER = '" + GuiUt.singleQuoteHandle(ownerName) + "' order by COLUMN_ORDER");

            TriggerRowInfo newRow = null;

            // Column names are right-trimmed before display, so the padded values stored in the
            // catalog do not end up inside the quoted names in the generated statement.
            while (rs.next()) {
                newRow = new TriggerRowInfo(GuiUt.rightTrim(rs.getString(1)));
                myTrg4.jTriggerTableCols.addValue(newRow);
            }

            rs.close();
            stmt.close();
        } catch (SQLException sqlEx) {
            GuiUt.showSQLException(this,null, sqlEx);
            DbaObject.close(rs);
            DbaObject.close(stmt);
    }

        return myTrg4;
    }

    /**
     * Builds the statement text from the panels in order: name, timing, event, target table,
     * REFERENCING, row or statement level with optional WHEN, then the action body. Example:
     * trigger T, before, update of checked columns A and C on EMP, for each row when x>0, body
     * "BEGIN ... END" gives create trigger T before update of "A", "C" on EMP for each row when
     * (x>0)  BEGIN ... END.
     */
    private String combineSqlString() {
        boolean sign = false, isUpdateColumns = false;
        java.util.Vector vc = new java.util.Vector();
        String sqlString = "create trigger ";
        Panel_trg6 myTrg6 = null;
        Panel_trg3 myTrg3 = null;
        Panel_trg2 myTrg2 = null;


        myTrg2 = (Panel_trg2) panels.elementAt(1);
        myTrg3 = (Panel_trg3) panels.elementAt(2);

        // A name containing a space is wrapped in double quotes as typed; any other name goes
        // through GuiUt.getIDString.
        String trigname = myTrg2.triggerName_TextField.getText().trim();
         if(trigname.indexOf(' ')>0){
             sqlString = sqlString + "\"" + trigname + "\"";
         }else {
         sqlString = sqlString + GuiUt.getIDString(trigname);
         }
        if (myTrg3.Before_RadioButton.isSelected()) {
            sqlString = sqlString + " before ";
        } else {
        sqlString = sqlString + " after ";
        }

        // When none of insert, update or delete is selected, the remaining event choice is taken
        // to be update of columns, which also moves the later panels one index up.
        if (myTrg3.Insert_RadioButton.isSelected()) {
            sqlString = sqlString + "insert ";
        } else if (myTrg3.Update_RadioButton.isSelected()) {
            sqlString = sqlString + "update ";
        } else if (myTrg3.Delete_RadioButton.isSelected()) {
            sqlString = sqlString + "delete ";
        } else {
            isUpdateColumns = true;
            String tmpStr = "";

            sqlString = sqlString + "update of ";

            Panel_trg4 myTrg4 = (Panel_trg4) panels.elementAt(3);

            // Column 1 of the table is the check mark and column 0 the name; checked names are
            // double-quoted and joined by ", ", the flag sign suppressing the comma before the
            // first one.
            for (int i = 0; i < myTrg4.jTriggerTableCols.getRowCount(); i++) {
                if (myTrg4.jTriggerTableCols.getValueAt(i, 1).equals(true)) {
                    if (!sign) {
                        sign = true;
                        tmpStr = tmpStr + "\"" + myTrg4.jTriggerTableCols.getValueAt(i, 0).toString().trim() + "\"";
                    } else {
                        tmpStr = tmpStr + "," + " " + "\"" + myTrg4.jTriggerTableCols.getValueAt(i, 0).toString().trim() + "\"";
                    }
                }
            }

            sqlString = sqlString + tmpStr + " ";
        }

        // The combo item's own toSQLString supplies the owner-qualified table text.
        sqlString = sqlString + "on " + ((TableNameObject)myTrg2.tableName_ComboBox.getSelectedItem()).toSQLString() + " ";
        
        // An insert trigger never gets an old alias and a delete trigger never gets a new alias;
        // if both are skipped, tmpstr stays equal to "referencing " and no clause is added.
        if(oldStr.length()>0 ||newStr.length()>0) {
            String tmpstr="referencing ";
            if(oldStr.length()>0 && !myTrg3.Insert_RadioButton.isSelected())tmpstr+="old as "+"\""+oldStr+"\""+" ";
            if(newStr.length()>0 && !myTrg3.Delete_RadioButton.isSelected())tmpstr+="new as "+"\""+newStr+"\""+" ";
            if(!tmpstr.equals("referencing "))sqlString+=tmpstr;
        }

        // Panel_trg5 sits at index 4 when Panel_trg4 is present and at 3 otherwise, and Panel_trg6
        // sits right after it; an empty WHEN text yields a plain "for each row".
        if (myTrg3.forEachRow_RadioButton.isSelected()) {
            if (isUpdateColumns) {
                Panel_trg5 myTrg5 = (Panel_trg5) panels.elementAt(4);

                if (myTrg5.jEditorPane1.getText().trim().equalsIgnoreCase("")) {
                   sqlString = sqlString + "for each row ";
                } else {
                  sqlString = sqlString + "for each row when (" + myTrg5.jEditorPane1.getText().trim() + ") ";
                }

                myTrg6 = (Panel_trg6) panels.elementAt(5);
            } else {
                Panel_trg5 myTrg5 = (Panel_trg5) panels.elementAt(3);

                if (myTrg5.jEditorPane1.getText().trim().equalsIgnoreCase("")) {
                  sqlString = sqlString + "for each row ";
                } else {
                    sqlString = sqlString + "for each row when (" + myTrg5.jEditorPane1.getText().trim() + ") ";
                }

                myTrg6 = (Panel_trg6) panels.elementAt(4);
            }
        } else {
            // Without row level there is no Panel_trg5, so the action panel is at index 4 with the
            // column panel or at index 3 without it.
            sqlString = sqlString + "for each statement ";

            if (isUpdateColumns) {
                myTrg6 = (Panel_trg6) panels.elementAt(4);
            } else {
                                 myTrg6 = (Panel_trg6) panels.elementAt(3);
            }
        }

        // An action starting with BEGIN, in any case, is appended as a block; any other action
        // text is wrapped in parentheses.
        boolean isTriggerBlock = myTrg6.jEditorPane1.getText().trim().toUpperCase().startsWith("BEGIN");

        if (isTriggerBlock) {
             sqlString = sqlString + " " + myTrg6.jEditorPane1.getText().trim();
        } else {
           sqlString = sqlString + "(" + myTrg6.jEditorPane1.getText().trim() + ")";
        }
                
        return sqlString;
    }
    
    /**
     * Attaches the help topic for a step, 0 to 6, to the dialog and the help button.
     */
    void setHelpId(int step) {
        String []ids = {
                "Wizard_trg_StepOneHelpIDInformation"
                ,"Wizard_trg_StepTwoHelpIDInformation"
                ,"Wizard_trg_StepThreeHelpIDInformation"
                ,"Wizard_trg_StepFourHelpIDInformation"
                ,"Wizard_trg_StepFiveHelpIDInformation"
                ,"Wizard_trg_StepSixHelpIDInformation"
                ,"Wizard_trg_StepSevenHelpIDInformation"
        };
        // Out-of-range steps are ignored, so no help topic is changed.
        if(step<0 || step>= ids.length) return;
        
        DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
        
    }
    
    /**
     * Builds only the button row and the first panel; later panels are created on demand by Next,
     * so after this cur_step is 1 and panels holds one element.
     */
    void jbInit() throws Exception {
        setName("TriggerDialogWizard");
        setPreferredSize(new Dimension(640, 480));
        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

      help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));

      JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      bottomPanel.add(Previous_Button);
      bottomPanel.add(Next_Button);
      bottomPanel.add(Cancel_Button);
      bottomPanel.add(help_Button);
      jPanel1.add(bottomPanel, BorderLayout.SOUTH);
      
    
    // cur_step is 0 only on this first call, so the welcome panel is stored at index 0 and
    // Previous starts disabled.
    if (cur_step == 0) {
            panels.add(cur_step, new Panel_trg1(this));
                      jPanel1.add((Panel_trg1) panels.elementAt(cur_step), BorderLayout.CENTER);
                      Previous_Button.setEnabled(false);
            setHelpId(cur_step);
                      cur_step++;
            setTitle(titles[0]);
                   }

                   getContentPane().setLayout(new BorderLayout());
                   getContentPane().add(jPanel1, BorderLayout.CENTER);
               }
    
    /**
     * Turns the Next button into Finish on the final review and back again, changing text, icon,
     * mnemonic and component name together.
     */
    private void setNextButtonFinal(boolean isFinal) {
        if(isFinal) {
            Next_Button.setText(res.getString("Finish"));
            Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
                Next_Button.setMnemonic('F');
            Next_Button.setName("FinishButton");
        }else{
            Next_Button.setText(res.getString("Next_"));
            Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
            Next_Button.setMnemonic('N');
            Next_Button.setName("NextButton");
        
        }
    }
    
    /**
     * Returns null when the action text is empty, which makes every caller stay on the current
     * step; otherwise the review panel is filled with the generated statement and Next becomes
     * Finish.
     */
    private Panel_trg7 createFinalPanel(Panel_trg6 previous) {
        // The length test is on the untrimmed text, so an action of only spaces passes here.
        if (previous.jEditorPane1.getText().length() == 0) {
            GuiUt.showWarningDlg(this,res.getString("Warning"),res.getString("Please_enter_trigger_action"));
            return null;
        }
        Panel_trg7 nextpanel = new Panel_trg7(this);
        nextpanel.jEditorPane1.setText(combineSqlString());
        setHelpId(6);
        setTitle(titles[6]);
        setNextButtonFinal(true);
        return nextpanel;    
    }


     /**
      * Advances one step. On the review panel it runs the statement; otherwise it either builds a
      * new panel, when the list ends at the current step, or reuses the stored one, when the user
      * had gone back earlier.
      */
     public void Next_Button_actionPerformed(ActionEvent e) {  
      JPanel cur_panel = panels.elementAt(cur_step-1);
      
      // A successful run closes and disposes of the dialog; if executeSQL returns false the dialog
      // stays on the review so the text can be edited and run again.
      if(cur_panel instanceof Panel_trg7) {
            Panel_trg7 tmpTrg7 = (Panel_trg7)cur_panel;
            String s =  tmpTrg7.jEditorPane1.getText().trim();
            // The executed text is what is in the review editor, so edits made there are what gets
            // run, not a fresh combineSqlString result.
            if (_conn.executeSQL(this, s, false) )  {
                 GuiUt.showInformationDlg(this, res.getString("Create_Trigger_Success"));
            this.setVisible(false);
                 panels.removeAllElements();
                 this.dispose();
              }
            return;
        }
      
       // A leftover review panel from an earlier visit is dropped first and the call repeated, so
       // the review is always rebuilt from current input; after returning from the review to the
       // action panel, this makes the list end at the current step and takes the build branch.
       if(removePanelTrg7()) {
            Next_Button_actionPerformed(null);
            return;
        }
      
        // The list ends at the current step, so the next panel does not exist yet and is chosen
        // from cur_step and the step-three flags.
        if(panels.size()==cur_step) {
            JPanel nextpanel = null;
            JPanel curpanel = panels.elementAt(cur_step - 1);

            switch (cur_step) {
            case 1:
                nextpanel = new Panel_trg2(this,table_owner,table_name);
                setHelpId(1);
                setTitle(titles[1]);
                break;
            case 2:
                // A name already used on the chosen table shows a warning and keeps the user on
                // step two.
                if (_conn.isTriggerNameExist((TableNameObject)((Panel_trg2) curpanel).tableName_ComboBox.getSelectedItem(),
                            ((Panel_trg2) curpanel).triggerName_TextField.getText().trim())) {
                    GuiUt.showWarningDlg(this,res.getString("Warning"),((Panel_trg2) curpanel).triggerName_TextField.getText().trim() + " " + res.getString("already_exist"));
                    return;
                }
               
                // Both table fields are set here, so on a first pass step three sees no table
                // change.
                selectedTableName =  ((Panel_trg2) curpanel).tableName_ComboBox.getSelectedItem().toString().trim();
                storeComboBox = selectedTableName;
                nextpanel = new Panel_trg3(this);
                setHelpId(2);
                setTitle(titles[2]);
                break;
            case 3:
                isForEachRow = ((Panel_trg3) curpanel).forEachRow_RadioButton.isSelected();
                isUpdateOnColumns = ((Panel_trg3) curpanel).updateOnColumns_RadioButton.isSelected();
                forEachRowStatus = isForEachRow;
                updateOnColumnsStatus = isUpdateOnColumns;

                // Columns go first, then WHEN for row-level triggers, otherwise straight to the
                // action panel.
                if (isUpdateOnColumns) {
                    nextpanel = setColumnNames(selectedTableName, new Panel_trg4(this));
                    setHelpId(3);
                    setTitle(titles[3]);
                } else if (isForEachRow) {
                    nextpanel = new Panel_trg5(this);
                    setHelpId(4);
                    setTitle(titles[4]);
                } else {
                    nextpanel = new Panel_trg6(this);
                    setHelpId(5);
                    setTitle(titles[5]);
                }
                break;
            case 4:
                // Step four is the column panel, the WHEN panel or the action panel depending on
                // the flags; with neither flag it is the action panel, so the review follows.
                if (isUpdateOnColumns && isForEachRow) {
                    nextpanel = new Panel_trg5(this);
                    setHelpId(4);
                    setTitle(titles[4]);
                } else if ((isUpdateOnColumns&&!isForEachRow)||(!isUpdateOnColumns && isForEachRow)) {
                    nextpanel = new Panel_trg6(this);
                    setHelpId(5);
                    setTitle(titles[5]);
                } else if (!isUpdateOnColumns && !isForEachRow) {
                    nextpanel = createFinalPanel((Panel_trg6)curpanel);
                    if(nextpanel==null) return;
                }
                break;
            case 5:
                if (isUpdateOnColumns && isForEachRow) {
                    nextpanel = new Panel_trg6(this);
                    setHelpId(5);
                    setTitle(titles[5]);
                } else if ((isUpdateOnColumns&&!isForEachRow)||(!isUpdateOnColumns && isForEachRow)) {
                    nextpanel = createFinalPanel((Panel_trg6)curpanel);
                    if(nextpanel==null) return;
                 }
                break;
            case 6:
                nextpanel = createFinalPanel((Panel_trg6)curpanel);
                if(nextpanel==null) return;
                break;
            default:
                    }

          // A null panel means validation failed or no case applied, so nothing moves and cur_step
          // is kept.
          if(nextpanel==null) return;
        
            // The new panel is stored at index cur_step, right after the current one, keeping the
            // list in step order.
            jPanel1.remove(curpanel);
            jPanel1.add(nextpanel, BorderLayout.CENTER);
            panels.add(cur_step, nextpanel);
        } else{
            // Revisit branch: a panel already exists after the current one and is normally reused
            // with its earlier input.
            JPanel nextpanel = null;
            JPanel curpanel = panels.elementAt(cur_step - 1);
            
            switch (cur_step) {
                case 1:
                    // Returning to a step-two panel whose trigger name is still empty keeps Next
                    // disabled until a name is entered there.
                    nextpanel = panels.elementAt(cur_step);
                       if (((Panel_trg2) nextpanel).triggerName_TextField.getText().length() == 0)
                       Next_Button.setEnabled(false);
                    setHelpId(1);
                    setTitle(titles[1]);
                    break;
                case 2:
                    if (_conn.isTriggerNameExist((TableNameObject)((Panel_trg2) curpanel).tableName_ComboBox.getSelectedItem(),
                            ((Panel_trg2) curpanel).triggerName_TextField.getText().trim())) {
                        GuiUt.showWarningDlg(this,res.getString("Warning"),((Panel_trg2) curpanel).triggerName_TextField.getText().trim() + " " + res.getString("already_exist"));
                        return;
                    }            
                    // storeComboBox is left alone here so step three can tell whether the table
                    // changed since the column panel was built.
                    selectedTableName =  ((Panel_trg2) curpanel).tableName_ComboBox.getSelectedItem().toString().trim();
                    nextpanel = panels.elementAt(cur_step);
                    setHelpId(2);
                    setTitle(titles[2]);
                    break;
                case 3:
                    isForEachRow = ((Panel_trg3) curpanel).forEachRow_RadioButton.isSelected();
                    isUpdateOnColumns = ((Panel_trg3) curpanel).updateOnColumns_RadioButton.isSelected();

                    // Nothing changed since the panels were built, so the stored next panel is
                    // shown and its type picks the title and help topic.
                    if ((updateOnColumnsStatus == isUpdateOnColumns) && (forEachRowStatus == isForEachRow) && (storeComboBox.equals(selectedTableName))) {
                            nextpanel = panels.elementAt(cur_step);
                        if(nextpanel instanceof Panel_trg4) {
                            setHelpId(3);
                            setTitle(titles[3]);
                        }else if(nextpanel instanceof Panel_trg5) {
                            setHelpId(4);
                            setTitle(titles[4]);
                        }else if(nextpanel instanceof Panel_trg6){
                            setHelpId(5);
                            setTitle(titles[5]);
                        }
                        break;
                    }

                    // Adding or dropping update-of-columns inserts a freshly loaded Panel_trg4 at
                    // index 3 or removes the existing one.
                    if (updateOnColumnsStatus != isUpdateOnColumns) {
                           if (isUpdateOnColumns) {
                               panels.insertElementAt(setColumnNames(selectedTableName, new Panel_trg4(this)), 3);
                            } else {
                               removePanelTrg4();
                            }
                    }
                
                    // Still in column mode but on a different table: the column panel is rebuilt
                    // so it lists the new table's columns.
                    if ((updateOnColumnsStatus == isUpdateOnColumns)&&isUpdateOnColumns && !(storeComboBox.equals(selectedTableName))) {
                           removePanelTrg4();
                           panels.insertElementAt(setColumnNames(selectedTableName, new Panel_trg4(this)), 3);
                    }

                    // Panel_trg5 goes right after the column panel when present, index 4, or at
                    // index 3 otherwise.
                    if (forEachRowStatus != isForEachRow) {
                            int pos = isUpdateOnColumns ? 4 : 3;
                            if (isForEachRow) {
                                panels.insertElementAt(new Panel_trg5(this), pos);
                            } else {
                                removePanelTrg5();
                            }
                    }

                    // Recording the new state and calling Next again makes the unchanged test
                    // above succeed, so the repeated call shows whatever now sits at index
                    // cur_step.
                    updateOnColumnsStatus = isUpdateOnColumns;
                    forEachRowStatus = isForEachRow;
                    storeComboBox = selectedTableName;
                    Next_Button_actionPerformed(null);
                    return;
                case 4:
                    nextpanel = panels.elementAt(cur_step);
                    if(nextpanel instanceof Panel_trg5) {
                        setHelpId(4);
                        setTitle(titles[4]);
                    }else if(nextpanel instanceof Panel_trg6){
                            setHelpId(5);
                            setTitle(titles[5]);
                    }else if(nextpanel instanceof Panel_trg7){
                            panels.removeElement(nextpanel);
                            nextpanel = createFinalPanel((Panel_trg6)curpanel);                                                     
                            setHelpId(6);
                            setTitle(titles[6]);                    
                    }
                    break;
                case 5:
                    nextpanel = panels.elementAt(cur_step);
                    if(nextpanel instanceof Panel_trg6){
                            setHelpId(5);
                            setTitle(titles[5]);
                    }else if(nextpanel instanceof Panel_trg7){
                            panels.removeElement(nextpanel);
                            nextpanel = createFinalPanel((Panel_trg6)curpanel);                                                     
                            setHelpId(6);
                            setTitle(titles[6]);                    
                    }
                    break;
                // Step six can only be followed by the review on the longest path, so the stored
                // one is always replaced by a rebuilt one.
                case 6:
                       nextpanel = panels.elementAt(cur_step);
                       panels.removeElement(nextpanel);
                       nextpanel = createFinalPanel((Panel_trg6)curpanel);                           
                       if(nextpanel==null) return;
                    setHelpId(6);
                    setTitle(titles[6]);
                    break;
                default:
                break;
               }    
            if(nextpanel==null) return;
            
            jPanel1.remove(curpanel);
            jPanel1.add(nextpanel, BorderLayout.CENTER);
            
        }
        // Shared ending of both branches: the swapped panel is laid out, the step count moves on
        // and Previous is enabled.
        jPanel1.revalidate();
       jPanel1.repaint();
       cur_step ++;
       Previous_Button.setEnabled(true);
      }
    
      /**
       * Removes the first review panel found and reports whether one existed; removePanelTrg5 and
       * removePanelTrg4 below do the same for the WHEN and column panels.
       */
      private boolean removePanelTrg7() {
            int found = 0;

           for (int i = 0; i < panels.size(); i++) {
                if (panels.elementAt(i) instanceof Panel_trg7) {
                    panels.removeElementAt(i);

                    return true;
                }
            }
           return false;
      }

      /**
       * Used when step three switches off row level, so the WHEN panel leaves the list.
       */
      private boolean removePanelTrg5() {
            int found = 0;

           for (int i = 0; i < panels.size(); i++) {
                if (panels.elementAt(i) instanceof Panel_trg5) {
                    panels.removeElementAt(i);

                    return true;
                }
            }
           return false;
       }

      /**
       * Used when update-of-columns is switched off or the table changes, so stale columns are not
       * kept.
       */
      private boolean removePanelTrg4() {
            int found = 0;

           for (int i = 0; i < panels.size(); i++) {
                if (panels.elementAt(i) instanceof Panel_trg4) {
                    panels.removeElementAt(i);

                    return true;
                }
            }
           return false;
      }


      /**
       * Steps back one panel without discarding any, so input on later panels is kept for a later
       * Next.
       */
      public void Previous_Button_actionPerformed(ActionEvent e) {

       cur_step --;
       // After the decrement, cur_step-1 is the panel to show and cur_step is the one being left.
       JPanel previous_panel = panels.elementAt(cur_step-1);
       JPanel current_panel = panels.elementAt(cur_step);
       jPanel1.remove(current_panel);
       jPanel1.add(previous_panel, BorderLayout.CENTER);
        int id=0;
        // The panel's type gives the title and help index; reaching the welcome panel disables
        // Previous and re-enables Next.
        if(previous_panel instanceof Panel_trg1) {
            id = 0;
        Previous_Button.setEnabled(false);
           Next_Button.setEnabled(true);
        }else if(previous_panel instanceof Panel_trg2) {
            id = 1;
        }else if(previous_panel instanceof Panel_trg3) {
            id = 2;
        }else if(previous_panel instanceof Panel_trg4){
            id = 3;
        }else if(previous_panel instanceof Panel_trg5){
            id = 4;
        }else if(previous_panel instanceof Panel_trg6){
            id = 5;
        }
        setHelpId(id);
        setTitle(titles[id]);
        // Any step before the review shows Next, so a Finish label set on the review is undone
        // here.
        setNextButtonFinal(false);
       jPanel1.revalidate();
       jPanel1.repaint();
      }

     /**
      * Closes without running anything, and clearing panels drops every built panel before the
      * dialog is disposed.
      */
     public void Cancel_Button_actionPerformed(ActionEvent e) {
    this.setVisible(false);
         panels.removeAllElements();
         this.dispose();
      }

  }
