/*
 * Runs a five-step dialog that collects replication schedule settings and then executes a
 * generated "create schedule" statement over the root node's connection. Panels are created only
 * when Next first reaches them and are kept in the panels vector, so moving back and forward
 * reuses them with their entered values. After construction, cur_step between clicks is the
 * 1-based number of the panel on screen. Next checks the panel being left and swaps the center of
 * jPanel1; leaving the fourth panel builds the SQL from panels two to four and shows it on the
 * fifth, where Next acts as Finish and runs the editor's text. Cancel or a successful Finish hides
 * the dialog, clears the panels and disposes it.
 */
package wizard.schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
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
import javax.swing.UIManager;

/**
 * The owner frame comes from the constructors; a title given to a constructor is replaced when
 * jbInit sets the introduction title.
 */
public class Wizard_schedule extends JDialog
{
	private static final long serialVersionUID = 1615423204201358879L;                                  
    
  /**
   * Every title, button label and message below is looked up in this bundle by key for the locale
   * from LocaleManager.
   */
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());    
    
	/**
	 * Holds the current step panel in CENTER and the button row in SOUTH, so switching steps only
	 * replaces the CENTER component.
	 */
	JPanel jPanel1 = new JPanel(new BorderLayout());

  //Cancel, Next, Previous buttons of the wizard
  DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
                                          DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
                                          new ReflectionAction(this,"Cancel_Button_actionPerformed"));
  /**
   * This button also serves as Finish: its text, name, icon and mnemonic are switched when the
   * fifth panel is shown and set back in Previous_Button_actionPerformed.
   */
  DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
                                        DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
                                        new ReflectionAction(this,"Next_Button_actionPerformed"));
  /**
   * Each ReflectionAction is given its handler as a method-name string, so the public
   * *_actionPerformed methods below must keep exactly these names.
   */
  DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
                                            DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"),
   																				  new ReflectionAction(this,"Previous_Button_actionPerformed"));


  /**
   * Index i holds panel i+1 (Panel_schedule1 at 0 through Panel_schedule5 at 4); entries are only
   * appended, and the whole vector is cleared on Cancel or a successful Finish.
   */
  private Vector<JPanel> panels = new Vector<JPanel>();
	/**
	 * Starts at 0 only until jbInit shows the first panel; afterwards panels.elementAt(cur_step -
	 * 1) is the panel on screen.
	 */
	private int cur_step = 0;

	Color sysColor = UIManager.getColor(new UIManager()); 

    //  if true, we'll check userName_TextField and userRemoteDBNameTextField when we click next_button
  private boolean isMoreTimes = false;

  //used to check if we are in DBMaker, allows the user to create an express schedule in DBMaker
  boolean isDBMaker = true;

  /**
   * setHelpId rebinds this button to the help id of the panel being shown.
   */
  HelpButton help_Button = new HelpButton();

  RootTreeNode _root;
  /**
   * Taken from the root node once at construction and used both for the duplicate-schedule check
   * and for running the final statement.
   */
  DatabaseConnection _conn;

  /**
   * If jbInit throws, the exception is only printed, and construction finishes with a partly built
   * dialog.
   */
  public Wizard_schedule(RootTreeNode root,java.awt.Frame frame) 
  {
    super(frame);
    _root = root;
    _conn = _root.getConnection();

    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * The title argument reaches JDialog, but jbInit overwrites it with the localized introduction
   * title.
   */
  public Wizard_schedule(RootTreeNode root,java.awt.Frame frame, String title, boolean modal) 
  {
    super(frame, title, modal);
    _root = root;
    _conn = _root.getConnection();

    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Turns a database type name from a combo box into the keyword written in parentheses after the
   * remote name; anything unrecognized falls back to the local brand.
   */
  private String mapDatabaseDriver(String inStr)
  {
    String inStrUpper = inStr.toUpperCase();
    String dbbrand = "DBMAKER";
    // The brand keyword depends on the locale manager's DBMaker flag, and it is both the fallback
    // result and the prefix tested for the X variant.
    if(!LocaleManager.getIsDBMaker()) dbbrand = "DBMASTER";
    // The first four names are compared case-sensitively on the raw text, and the rest on the
    // upper-cased text. For example, "Oracle" gives "ORACLE", but "oracle" matches nothing and
    // returns "DBMAKER" in DBMaker mode; "mysql" gives "MYSQL".
    if (inStr.equals("Oracle"))
      return "ORACLE";
    else if (inStr.equals("Microsoft SQL Server"))
      return "MICROSOFT";
    else if (inStr.equals("Sybase"))
      return "SYBASE";
    else if (inStr.equals("Informix"))
      return "INFORMIX";
    else if (inStrUpper.startsWith(dbbrand+"X"))
      return "DBMAKERX";
    else if (inStrUpper.equals("DB2"))
      return "DB2";
    else if (inStrUpper.equals("MYSQL"))
      return "MYSQL";
    else if (inStrUpper.equals("POSTGRESQL"))
      return "POSTGRESQL";
    else if (inStrUpper.equals("ODBCX"))
      return "ODBCX";
    else
      return (dbbrand);
  }
	/**
	 * Needs Panel_schedule2, 3 and 4 at indices 1 to 3; Next only calls it when leaving the fourth
	 * panel, when all three exist. Example result: create schedule for replication to "db1" (
	 * ORACLE ) begin at <date> <time> every 1 days retry 3 times identified by <id>.
	 */
	private String combineSqlString()
	{
		Panel_schedule2 tmpSchedule2 = (Panel_schedule2)panels.elementAt(1);
		Panel_schedule3 tmpSchedule3 = (Panel_schedule3)panels.elementAt(2);
		Panel_schedule4 tmpSchedule4 = (Panel_schedule4)panels.elementAt(3);

		String sqlString = "create schedule for ";

    // The express form is used only in DBMaker mode, and only when the express box is both enabled
    // and selected.
    if(isDBMaker) {
      if(tmpSchedule2.expressCheckBox.isEnabled() && tmpSchedule2.expressCheckBox.isSelected())
  			sqlString += "express replication to ";
  		else
        sqlString += "replication to ";

    }
    else
      sqlString += "replication to ";

    // When the user box is selected, the remote name and type come from the typed fields;
    // otherwise they come from the two combo boxes.
    if(tmpSchedule2.userCheckBox.isSelected())
    {
      String tmpStr = mapDatabaseDriver(tmpSchedule2.userRemoteDBTypeComboBox.getSelectedItem().toString().trim());
      //if it is a DBMaker's DBName, then don't add the last part
      String dbbrand = "DBMAKER";
      if(!LocaleManager.getIsDBMaker()) dbbrand = "DBMASTER";
      // A target of the local brand is written as just the quoted name; any other type adds its
      // keyword, as in "db1" ( ORACLE ).
      if(tmpStr.equals(dbbrand))
        sqlString += ( "\"" + 
                     tmpSchedule2.userRemoteDBNameTextField.getText().trim() + "\"" 
                     );
      else
	      sqlString += ( "\"" + 
                     tmpSchedule2.userRemoteDBNameTextField.getText().trim() + "\"" + " ( " + 
                     tmpStr + " )");
    }
    else
    {
      String tmpStr = mapDatabaseDriver(tmpSchedule2.remoteDBTypeComboBox.getSelectedItem().toString().trim());
      //if it is a DBMaker DBName, then it doesn't have last part ()
      String dbbrand = "DBMAKER";
      if(!LocaleManager.getIsDBMaker()) dbbrand = "DBMASTER";
      if(tmpStr.equals(dbbrand))
        sqlString = sqlString + "\"" + 
                    tmpSchedule2.remoteDBNameComboBox.getSelectedItem().toString().trim() + "\""; 
      else
        sqlString = sqlString + "\"" + 
                    tmpSchedule2.remoteDBNameComboBox.getSelectedItem().toString().trim() + "\"" + " ( " + tmpStr + " )";
    }
    
    
    // The start date and time text are copied as typed; validatePanel3 only rejects a still-blank
    // date mask.
    sqlString += " begin at " + tmpSchedule3.startDateTextField.getText().trim() + " " + tmpSchedule3.startTimeTextField.getText().trim() + " " +
                   "every ";

    // With N days set, the interval reads "every N days", plus "and HH:MM:SS" unless the time is
    // 00:00:00. With 0 days, only the time is written, as in "every 02:00:00".
    if(tmpSchedule3.everyDaysTextField.getInt()!=0)
    {
      sqlString += tmpSchedule3.everyDaysTextField.getValue().toString()+" days ";
      if(!tmpSchedule3.everyTimesTextField.getText().trim().equals("00:00:00"))      
        sqlString += "and " + tmpSchedule3.everyTimesTextField.getText().trim() +" ";                    
    }  
    else
       sqlString += tmpSchedule3.everyTimesTextField.getText().trim() +" ";            
    
    // A retry count of 0 leaves out the whole retry clause, the seconds included; with 3 retries
    // and 0 seconds it reads "retry 3 times".
    if(tmpSchedule4.retryTimesTextField.getValue().intValue()!=0 )
    {
      //trim to get rid of spaces around the integer
      sqlString += "retry " + tmpSchedule4.retryTimesTextField.getValue().toString().trim() + " times ";
      if(tmpSchedule4.retrySecondsTextField.getValue().intValue()!=0)
      {
          sqlString += "after " + tmpSchedule4.retrySecondsTextField.getValue().toString().trim() + " seconds ";
      }
    }

    // In DBMaker mode "stop on error" is left out whenever express is selected; this check looks
    // only at the selection, not at whether the box is enabled.
    if(isDBMaker) {
  		if (!tmpSchedule2.expressCheckBox.isSelected())
        if(tmpSchedule4.stopErrorCheckBox.isSelected())
  				sqlString += "stop on error ";
  	}
    else
      if(tmpSchedule4.stopErrorCheckBox.isSelected())
        sqlString += "stop on error ";

      // This check sits outside both branches above, so it applies in either mode: a selected
      // checkSchemaCheckBox appends "with no check".
      if ( tmpSchedule4.checkSchemaCheckBox.isSelected() )
				sqlString = sqlString + "with no check ";

		// The user name is always passed through GuiUt.getIDString, even when it is empty.
		sqlString += "identified by " + GuiUt.getIDString(tmpSchedule2.userName_TextField.getText());

			// The password is appended, also through GuiUt.getIDString, only when at least one
			// character was entered.
			if(tmpSchedule2.Password.getPassword().length > 0)
			{
	      sqlString = sqlString + " " + GuiUt.getIDString( new String(tmpSchedule2.Password.getPassword()));
			}

		return sqlString;
	}

	/**
	 * Step is the 0-based panel index, so ids 0 to 4 belong to panels one to five; any other value
	 * leaves the current help binding unchanged.
	 */
	void setHelpId( int step )
  {
    String[] ids;

    ids = new String[]{ "Wizard_schedule_StepOneHelpIDInformation",
                        "Wizard_schedule_StepTwoHelpIDInformation",
                        "Wizard_schedule_StepThreeHelpIDInformation",
                        "Wizard_schedule_StepFourHelpIDInformation",
                        "Wizard_schedule_StepFiveHelpIDInformation"

                      };

    //for specific panel;
    if( step < 0 || step >= ids.length )
      return;

    DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
  }

  /**
   * Builds the dialog around the first panel and the button row; the constructors call pack()
   * right after this, so the 640x500 preferred size sets the dialog size.
   */
  void jbInit() throws Exception
  {
      this.setName("ScheduleReplicationDialogWizard");
      Cancel_Button.setName("CancelButton");
      Next_Button.setName("NextButton");
    getContentPane().setLayout(new BorderLayout());
    this.setTitle(res.getString("Create_Schedule_Wizard_Introduction"));
    jPanel1.setPreferredSize(new Dimension(640, 500));


      // This is true only on the first call from a constructor; it puts Panel_schedule1 at index 0
      // and moves cur_step to 1.
      if( cur_step == 0 )
      {

          panels.add( cur_step, new Panel_schedule1(this) );
          jPanel1.add( (Panel_schedule1)panels.elementAt(cur_step), BorderLayout.CENTER );
          Previous_Button.setEnabled( false );
          setHelpId(cur_step);
          cur_step++;
      }
    help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));

    //button panel at the bottom of the wizard
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    jPanel2.add(Previous_Button);
    jPanel2.add(Next_Button);
    jPanel2.add(Cancel_Button);
    jPanel2.add(help_Button);
    // The buttons go into jPanel1's SOUTH area, so the CENTER swaps in the handlers never remove
    // them.
    jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

    Next_Button.setEnabled( true );
  }

	/**
	 * Leaving a panel runs in three stages: validate and, if needed, create the next panel; swap
	 * CENTER and advance cur_step; then re-enable Next after a return to panel two.
	 */
	public void Next_Button_actionPerformed(ActionEvent e)
	{
		//on the final review panel, execute the statement shown there
    JPanel cur_panel = panels.elementAt( cur_step - 1 );
    if( cur_panel instanceof Panel_schedule5 )
    {

	      Panel_schedule5 tmpSchedule5 = ( Panel_schedule5 )cur_panel;

		    String s = tmpSchedule5.jEditorPane1.getText().trim();

        // When executeSQL returns false, the dialog stays on the review panel with its text, so it
        // can be edited and Finish pressed again.
        if(_conn.executeSQL(this,s,false))
        {
          GuiUt.showInformationDlg(this,res.getString("The_schedule_is_created_successful"));
          this.setVisible(false);
          panels.removeAllElements();
	        this.dispose();
        }

    }
    else
    {
		// The size equals cur_step only when the next panel has not been created yet; a larger
		// size means Previous was used and the next panel is reused.
		if( panels.size() == cur_step )
    {
        if( cur_step == 1 )
        {
            panels.add( cur_step, new Panel_schedule2(this) );
            this.setTitle( res.getString("Create_Schedule_Wizard_Select_the_Remote_Database_Name") );
        }
        else if (cur_step == 2)
        {
            Panel_schedule2 schedule2 = (Panel_schedule2)panels.elementAt(cur_step-1);

            if (schedule2.userCheckBox.isSelected())
            {
				      // A schedule that already exists for the typed remote name keeps the wizard
				      // on panel two.
				      if (_conn.isScheduleExist(schedule2.userRemoteDBNameTextField.getText().trim()))
              {
                GuiUt.showWarningDlg(this,res.getString("Warning"),schedule2.userRemoteDBNameTextField.getText().trim() + " " + res.getString("already_exist"));
                // Decrementing makes the shared swap below remove a panel that is not displayed
                // and re-add the current one, and the final increment restores cur_step. For
                // example, 2 becomes 1, the swap re-adds index 1, and cur_step is 2 again.
                cur_step--;
              }
              else
              {
                panels.add( cur_step, new Panel_schedule3(this) );
                this.setTitle( res.getString("Create_Schedule_Wizard_Start_Time_of_Replicating_and_Replicating_Period") );
              }

            }
            else
            {
                panels.add( cur_step, new Panel_schedule3(this) );
                this.setTitle( res.getString("Create_Schedule_Wizard_Start_Time_of_Replicating_and_Replicating_Period") );
            }
        }

        else if( cur_step == 3 )
        {
            Panel_schedule3 schedule3 = (Panel_schedule3)panels.elementAt(cur_step-1);
            if(!validatePanel3(schedule3)) cur_step--;
            else
            {
              // Panel_schedule4 receives panel two so it can read the choices made there.
              panels.add( cur_step, new Panel_schedule4(this,(Panel_schedule2)panels.elementAt(1)) );
              this.setTitle( res.getString("Create_Schedule_Wizard_Retry_Times_and_the_Period_Seconds_of_Next_Retry") );
            }
        }

        else if( cur_step == 4 )
        {
				    Panel_schedule4 tmpSchedule4 = ( Panel_schedule4 )panels.elementAt(3);
            if(!validatePanel4(tmpSchedule4)) cur_step--;
            else{

              Panel_schedule5 tmpSchedule5 = new Panel_schedule5(this);
              // The statement is built once here from the current panel values; the user may edit
              // it on the review panel before Finish.
              tmpSchedule5.jEditorPane1.setText(combineSqlString());
              panels.add( cur_step, tmpSchedule5);

              Next_Button.setText( res.getString("Finish") );
              Next_Button.setName("FinishButton");
              Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif") );
              Next_Button.setMnemonic('F');
              this.setTitle( res.getString("Create_Schedule_Wizard_Final_Review") );
            }
        }


    }
    else          //the panel already exists: previous_button was clicked before this next_button
    {
        if( cur_step == 1 )
        {
            this.setTitle( res.getString("Create_Schedule_Wizard_Select_the_Remote_Database_Name") );
            // Going forward from panel one to an existing panel two does not rebuild it, so the
            // flag asks the end of this method to recompute Next's enabled state from its fields.
            isMoreTimes = true;
        }
        else if ( cur_step == 2 )
        {
            Panel_schedule2 schedule2 = (Panel_schedule2)panels.elementAt(cur_step-1);

            if (schedule2.userCheckBox.isSelected())
            {
				      if (_conn.isScheduleExist(schedule2.userRemoteDBNameTextField.getText().trim()))
              {
                GuiUt.showWarningDlg(this,res.getString("Warning"),schedule2.userRemoteDBNameTextField.getText().trim() + " " + res.getString("already_exist"));
                cur_step--;
              }
              else
              {
                this.setTitle( res.getString("Create_Schedule_Wizard_Start_Time_of_Replicating_and_Replicating_Period") );
              }

            }
            else
            {
                this.setTitle( res.getString("Create_Schedule_Wizard_Start_Time_of_Replicating_and_Replicating_Period") );
            }
        }
        else if( cur_step == 3 )
        {
            Panel_schedule2 tmpSchedule2 = (Panel_schedule2)panels.elementAt(1);
            Panel_schedule3 tmpSchedule3 = (Panel_schedule3)panels.elementAt(2);
            Panel_schedule4 tmpSchedule4 = (Panel_schedule4)panels.elementAt(3);

            //stay on this panel if it holds invalid data
            if(!validatePanel3(tmpSchedule3)) cur_step--;
            else
            {
              //"with no check" can only be changed in DBMaker
              if(!isDBMaker) {
                // Outside DBMaker mode, "with no check" is forced on and locked, which makes
                // combineSqlString always append it.
                tmpSchedule4.checkSchemaCheckBox.setSelected(true);
                tmpSchedule4.checkSchemaCheckBox.setEnabled(false);
                tmpSchedule4.stopErrorCheckBox.setEnabled(true);
              }
              else {
                tmpSchedule4.checkSchemaCheckBox.setEnabled(true);
                // With express selected, "stop on error" is cleared and locked.
                if(tmpSchedule2.expressCheckBox.isSelected()) {
                  tmpSchedule4.stopErrorCheckBox.setSelected(false);
                  tmpSchedule4.stopErrorCheckBox.setEnabled(false);
                }
                else {
                  tmpSchedule4.stopErrorCheckBox.setEnabled(true);
                }
              }

              this.setTitle( res.getString("Create_Schedule_Wizard_Retry_Times_and_the_Period_Seconds_of_Next_Retry") );
            }
        }
        else if( cur_step == 4 )
        {
            Panel_schedule4 tmpUser4 = (Panel_schedule4)panels.elementAt( cur_step - 1 );

            if(!validatePanel4(tmpUser4)) cur_step--;
            else
            {
              // The review panel already exists, so its text is replaced with a freshly built
              // statement, and any earlier edits in it are lost.
              Panel_schedule5 tmpUser5 = (Panel_schedule5)panels.elementAt(cur_step);
                tmpUser5.jEditorPane1.setText(combineSqlString());

                Next_Button.setText( res.getString("Finish") );
                Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif") );
                Next_Button.setMnemonic('F');
                Next_Button.setName("FinishButton");
                this.setTitle( res.getString("Create_Schedule_Wizard_Final_Review") );
            }
        }
    }

        // Removes the panel being left and shows the panel at index cur_step, which is the one
        // just created or reused.
        jPanel1.remove( panels.elementAt( cur_step - 1 ) );
        jPanel1.add( panels.elementAt( cur_step ), BorderLayout.CENTER );
        Previous_Button.setEnabled( true );

        jPanel1.revalidate();
        jPanel1.repaint();
        // Called before the increment, so the help id matches the index of the panel now shown.
        setHelpId(cur_step);
        cur_step++;
    }

    if( isMoreTimes )
    {
        // At this point cur_step is 2, so index 1 is Panel_schedule2.
        Panel_schedule2 mySchedule2 = (Panel_schedule2)panels.elementAt( cur_step - 1 );

        if(mySchedule2.userCheckBox.isSelected()) {
          // With the user box selected, both the user name and the remote name must be non-empty;
          // otherwise only the user name is needed.
          if ( mySchedule2.userName_TextField.getText().length() == 0 ||
               mySchedule2.userRemoteDBNameTextField.getText().length() == 0 )
          {
              Next_Button.setEnabled( false );
          }
          else
              Next_Button.setEnabled( true );
        }
        else
        {
          if( mySchedule2.userName_TextField.getText().equalsIgnoreCase(""))
            Next_Button.setEnabled(false);
          else
	          Next_Button.setEnabled( true );
        }

        isMoreTimes = false;
    }
  }

  //basic validation of the schedule3 panel;
  private boolean validatePanel3( Panel_schedule3 panel3 )
  {
    // A null value means the days text did not parse, and the raw text is shown in the error.
    if( panel3.everyDaysTextField.getValue() == null )
    {
      GuiUt.showErrorDlg(this, GuiUt.mapStringForProperty( res.getString("Invalid_interval_format"), panel3.everyDaysTextField.getStringValue(), false),null);
      return false;
    }
    //Check for invalid date format (e.g '    /  /  ')
    String dateValue = panel3.startDateTextField.getText();
    // This string is the date field's blank mask, meaning no digits were entered; partly filled
    // dates are not checked here.
    if (dateValue.equals("    /  /  "))
    {
      GuiUt.showErrorDlg(this, GuiUt.mapStringForProperty( res.getString("Invalid_date_time_format"), panel3.startDateTextField.getText(), false),null);
      return false;
    }
    return true;
  }
  
  private boolean validatePanel4( Panel_schedule4 panel4 )
  {    
    
    // Both retry fields must parse; combineSqlString calls intValue() on these values, so passing
    // this check comes first.
    if( panel4.retryTimesTextField.getValue() == null )
    {
      GuiUt.showErrorDlg(this, GuiUt.mapStringForProperty( res.getString("Invalid_retry"), panel4.retryTimesTextField.getStringValue(), false),null);
      return false;
    }    
    if( panel4.retrySecondsTextField.getValue() == null )
    {
      GuiUt.showErrorDlg(this, GuiUt.mapStringForProperty( res.getString("Invalid_seconds_between_retries"), panel4.retrySecondsTextField.getStringValue(), false),null);
      return false;
    }
    
    return true;
  }

  /**
   * Decrementing first makes cur_step index the panel on screen, which is removed, and cur_step -
   * 1 the panel put back. Nothing is validated or discarded, and later panels keep their values.
   */
  public void Previous_Button_actionPerformed(ActionEvent e)
  {
      cur_step--;
    // After the decrement, cur_step - 1 is the index of the panel being shown again.
    setHelpId(cur_step-1);
      if( cur_step == 1 )
      {
          jPanel1.remove( (Panel_schedule2)panels.elementAt(cur_step) );
          jPanel1.add( (Panel_schedule1)panels.elementAt( cur_step - 1 ), BorderLayout.CENTER );
          Previous_Button.setEnabled( false );
          Next_Button.setEnabled( true );
          this.setTitle( res.getString("Create_Schedule_Wizard_Introduction") );
      }
      else if( cur_step == 2 )
      {
          jPanel1.remove( (Panel_schedule3)panels.elementAt(cur_step) );
          jPanel1.add( (Panel_schedule2)panels.elementAt( cur_step - 1 ), BorderLayout.CENTER );
          this.setTitle( res.getString("Create_Schedule_Wizard_Select_the_Remote_Database_Name") );
      }
      else if( cur_step == 3 )
      {

          jPanel1.remove( (Panel_schedule4)panels.elementAt(cur_step) );
          jPanel1.add( (Panel_schedule3)panels.elementAt( cur_step - 1 ), BorderLayout.CENTER );
          this.setTitle( res.getString("Create_Schedule_Wizard_Start_Time_of_Replicating_and_Replicating_Period") );
      }
      else if( cur_step == 4 )
      {
          jPanel1.remove( (Panel_schedule5)panels.elementAt(cur_step) );
          jPanel1.add( (Panel_schedule4)panels.elementAt( cur_step - 1 ), BorderLayout.CENTER );
          this.setTitle( res.getString("Create_Schedule_Wizard_Retry_Times_and_the_Period_Seconds_of_Next_Retry") );
      }
      //change the text of the next button back to NEXT and its mnemonic to N
          Next_Button.setText( res.getString("Next_") );
          // This runs on every Previous, including one from the review panel, so Next never keeps
          // the Finish label after going back.
          Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif") );
          Next_Button.setMnemonic('N');
          Next_Button.setName("NextButton");
      jPanel1.revalidate();
      jPanel1.repaint();
  }
  /**
   * Clearing the vector drops all step panels, so this dialog instance cannot be shown again as a
   * working wizard.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    this.setVisible(false);
    panels.removeAllElements();
	  this.dispose();
  }

  // e.g stringToLongInt("123") = 123
  long stringToLongInt( String inputStr )
  {
    // Non-numeric or out-of-range text throws NumberFormatException, which is not caught here.
    Long objectLong = new Long(inputStr);
    long lint = objectLong.longValue();

    return lint;
  }

  // e.g longIntToString(123) = "123"
  String longIntToString( long inputLong )
  {
    // Gives the plain decimal form, with a leading minus sign for negative values.
    Long objectLong = new Long( inputLong );
    String s = objectLong.toString().trim();

    return s;
  }

}
