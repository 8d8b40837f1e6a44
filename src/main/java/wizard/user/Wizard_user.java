/*
 * A modal dialog that walks through five panels (Panel_user1 to Panel_user5) to gather the data
 * for a new database user, then runs the resulting SQL script on the root node's connection. The
 * Next and Previous handlers move the shared cur_step counter and swap the panel shown in jPanel1.
 * Each panel is created the first time Next reaches its step and reused on later visits. On the
 * fourth step, the SQL builders read fields from the panels at fixed indexes 1 to 3 to fill the
 * review panel's editor. Finish executes that editor text and disposes the dialog only when
 * execution succeeds.
 */
package wizard.user;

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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Wizard_user extends JDialog{
    private static final long serialVersionUID = -6763614211371968912L;
	/**
	 * Declared before the buttons because field initializers run in textual order and the button
	 * initializers below call res.getString.
	 */
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	private JPanel jPanel1 = new JPanel(new BorderLayout());
    /**
     * Accumulates the "add ... to group" statements built on step 4; on the first visit it is
     * appended to, and on later visits it is reset before being rebuilt.
     */
    private String addSqlString = "";
    /**
     * The ReflectionAction gets the handler method's name as a string, which matches the public
     * handler methods below.
     */
    DbaButton Cancel_Button = new DbaButton(new Dimension(100,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(this.getClass(),"/jdbaimages/cancelwizard.gif"),new ReflectionAction(this,"Cancel_Button_actionPerformed"));
    DbaButton Next_Button = new DbaButton(new Dimension(100,24),false,res.getString("Next_"),'N',DBAImageResource.getResource(this.getClass(),"/jdbaimages/next.gif"),new ReflectionAction(this,"Next_Button_actionPerformed"));
    DbaButton Previous_Button = new DbaButton(new Dimension(100,24),false,res.getString("_Previous"),'P',DBAImageResource.getResource(this.getClass(),"/jdbaimages/previous.gif"),new ReflectionAction(this,"Previous_Button_actionPerformed"));
    /**
     * Index i holds Panel_user(i+1); the vector grows by one only when Next reaches a step for the
     * first time.
     */
    private Vector<JPanel> panels = new Vector<JPanel>();
    /**
     * Always one more than the index in panels of the displayed panel; it is 1 after jbInit, when
     * panels[0] is shown.
     */
    private int cur_step = 0;
    /**
     * Set when step 2 is re-entered with its reused panel, so that the Next button's enabled state
     * is recomputed from the user name field after the step counter moves.
     */
    private boolean isMoreTimes = false;
    private HelpButton help_Button = new HelpButton();
    RootTreeNode _root;
    DatabaseConnection _conn;
    
    //Construct the dialog
	@SuppressWarnings("static-access")
    public Wizard_user(RootTreeNode root,Frame frame) {
        super(frame);
        _root = root;
        _conn = _root.getConnection();
        // This constructor forces modality; the other one takes it from the caller.
        this.setModal(true);
        try {
            jbInit();
            pack();
            this.setResizable(false);
        }
        catch(Exception ex) {
            // Construction errors are only printed, so the dialog can be left partly built.
            ex.printStackTrace();
        }
    }

    public Wizard_user(RootTreeNode root,Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        _root = root;
        _conn = _root.getConnection();
        try {
            jbInit();
            pack();
            this.setResizable(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the connect grant from the second panel, e.g. user bob, empty password, max
     * connections 5 gives: grant connect to "bob" WITH MAX CONNECTION 5; followed by a newline.
     */
    private String combineSqlString(){
        Panel_user2 tmpUser2 = (Panel_user2)panels.elementAt(1);
        String passwd = new String(tmpUser2.jPasswordField1.getPassword());
        Integer maxConnection = tmpUser2.maxConnectionField.getValue();
        String sqlString = "grant connect to ";
        // Only an empty password matches here, giving the name-only form; any other password
        // appends a second quoted value.
        if (passwd.equalsIgnoreCase("")){
            sqlString += "\"" + tmpUser2.userName_TextField.getText().trim() + "\"";
        }else{
            sqlString += "\"" + tmpUser2.userName_TextField.getText().trim() + "\"" + " " +
                         "\"" + tmpUser2.jPasswordField1.getValue()+"\"" ;
        }
        // A null or zero limit omits the MAX CONNECTION clause entirely.
        if(maxConnection != null && maxConnection.intValue()!=0){
            sqlString += " WITH MAX CONNECTION " + maxConnection.toString();
        }
        sqlString += ";\n";
        return sqlString;
    }

    /**
     * Returns one statement of the form add "user" to group "groupName"; ending in a newline,
     * using the trimmed name from the second panel.
     */
    private String addMemberToGroup(String groupName){
        Panel_user2 myUser2 = (Panel_user2)panels.elementAt(1);
        Panel_user4 myUser4 = (Panel_user4)panels.elementAt(3);
        
        String sqlStr = "add "+"\""+myUser2.userName_TextField.getText().trim()+"\" to group ";
        sqlStr += "\"" + groupName + "\"" + ";\n";
        
            return sqlStr;
    }
    
    /**
     * Emits one grant line per checked role in the fixed order resource, dba, sysdba; with no box
     * checked it returns an empty string, so the script simply has no role lines.
     */
    private String grantPrivilegeToUser(){
    	StringBuffer result = new StringBuffer();
    	Panel_user3 myUser3 = (Panel_user3)panels.elementAt(2);
		Panel_user2 myUser2 = (Panel_user2)panels.elementAt(1);
		if (myUser3.sysdba_CheckBox.isSelected() ||
			myUser3.dba_CheckBox.isSelected() ||
			myUser3.resource_CheckBox.isSelected())
		{
			if(myUser3.resource_CheckBox.isSelected()) {					
				result.append("grant ").append("resource ");
				result.append("to ").append("\"");
				result.append(myUser2.userName_TextField.getText().trim());
				result.append("\"").append(";\n");
			}
			if(myUser3.dba_CheckBox.isSelected()) {
				result.append("grant ").append("dba ");
				result.append("to ").append("\"");
				result.append(myUser2.userName_TextField.getText().trim());
				result.append("\"").append(";\n");
			}
			if(myUser3.sysdba_CheckBox.isSelected()) {
				result.append("grant ").append("sysdba ");
				result.append("to ").append("\"");
				result.append(myUser2.userName_TextField.getText().trim());
				result.append("\"").append(";\n");
			}
		}
    	return result.toString();
    }
    
	void setHelpId(int step) {
		String[] ids = {"Wizard_user_StepOneHelpIDInformation",
                      "Wizard_user_StepTwoHelpIDInformation",
                      "Wizard_user_StepThreeHelpIDInformation",
                      "Wizard_user_StepFourHelpIDInformation",
                      "Wizard_user_StepFiveHelpIDInformation"};
		// Steps outside 0 to 4 are ignored, so no help id is set for them.
		if (step >= 0 && step < ids.length) {
			DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, ids[step], null);
		}
	}
	
    //Component initialization
	@SuppressWarnings("static-access")
    void jbInit() throws Exception  {
        this.setName("UserDialogWizard");
        this.Cancel_Button.setName("CancelButton");
        setTitle(res.getString("Create_User_Wizard"));
        this.Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        getContentPane().setLayout( new BorderLayout());
        jPanel1.setPreferredSize(new Dimension(640, 480));
        if( cur_step == 0 ) {
          panels.add(cur_step,new Panel_user1(this));
          jPanel1.add((Panel_user1)panels.elementAt(cur_step),BorderLayout.CENTER);
          Previous_Button.setEnabled(false);
          this.setHelpId(cur_step);
          // Leaves cur_step at 1, matching the displayed panel at index 0.
          ++cur_step;
        }
        this.help_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/jdbaimages/help.gif"));
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        bottomPanel.add(this.Previous_Button);
        bottomPanel.add(this.Next_Button);
        bottomPanel.add(this.Cancel_Button);
        bottomPanel.add(this.help_Button);
        jPanel1.add(bottomPanel, BorderLayout.SOUTH);
        Next_Button.setEnabled(true);
        getContentPane().add( jPanel1,  BorderLayout.CENTER);
     }

	@SuppressWarnings("static-access")
    public void Next_Button_actionPerformed(ActionEvent e) {
        // The displayed panel sits at index cur_step-1.
        JPanel cur_panel = panels.elementAt(cur_step-1);
        // On the review step, Next acts as Finish: it runs the editor text as the user left it.
        // The return skips the step increment, so a failed execution keeps the dialog on the
        // review step.
        if ( cur_panel instanceof Panel_user5){
        
          	Panel_user5 tmpUser5 = (Panel_user5)cur_panel;
            String s = tmpUser5.jEditorPane1.getText().trim();
          
			if (_conn.executeMultiSQL(this, s, false, false)) {
				GuiUt.showInformationDlg(this, res.getString("User_is_created_and_added_to_group_successfully"));
				this.setVisible(false);
				panels.removeAllElements();
				this.dispose();
			}
			return;
        }

        // Equal size means the panel for the next step does not exist yet and must be created;
        // otherwise the existing panel at index cur_step is reused in the else branches.
        if ( panels.size() == cur_step ) {
           if ( cur_step==1 ) {
             panels.add(cur_step,new Panel_user2(this));

             jPanel1.remove((Panel_user1)panels.elementAt(cur_step-1));
             jPanel1.add((Panel_user2)panels.elementAt(cur_step),BorderLayout.CENTER);
             setTitle(res.getString("Create_User_Wizard_Name_the_User"));

           } else if ( cur_step==2 ) {
               Panel_user2 user2 = (Panel_user2)this.panels.elementAt(cur_step-1);
			   // A taken name triggers a warning and a decrement, so the increment further down
			   // restores cur_step to 2 and the dialog stays on the name step.
			   if (_conn.isUserNameExist(user2.userName_TextField.getText().trim()))
			   {
				   GuiUt.showWarningDlg(this, res.getString("Warning"), user2.userName_TextField.getText().trim() + " " + res.getString("already_exist"));
				   cur_step--;
			   }
			   else {
				   panels.add(cur_step,new Panel_user3(this));
			       jPanel1.remove((Panel_user2)panels.elementAt(cur_step-1));
				   jPanel1.add((Panel_user3)panels.elementAt(cur_step),BorderLayout.CENTER);
			       setTitle(res.getString("Grant_SYSDBA_or_DBA_or_Resource_to_User"));
			   }
			   
           }else if ( cur_step==3 ) {
        	 panels.add(cur_step,new Panel_user4(this));
             jPanel1.remove((Panel_user3)panels.elementAt(cur_step-1));
          	 jPanel1.add((Panel_user4)panels.elementAt(cur_step),BorderLayout.CENTER);          	   
             setTitle(res.getString("Create_User_Wizard_Add_User_to_Group"));
           }else if(cur_step ==4){
        	 Panel_user5 tmpUser5 = new Panel_user5(this);
        	 Panel_user4 tmpUser4 = (Panel_user4)panels.elementAt(3);
        	 int selectedListSize = 0;
       		 DefaultListModel model = (DefaultListModel)(tmpUser4.jList2.getModel());
       		 selectedListSize = model.size();
       		 // Each selected entry is cut after its ")" plus one character. For example, "(x)
       		 // staff" has ")" at index 2, so substring(4) yields "staff". Entries with no ")" or
       		 // with ")" at index 0 are skipped.
       		 for (int i = 0;i < selectedListSize; i++){
       		       String tmpStr = model.elementAt(i).toString().trim();
       		       int start = 0,strLen =0;
       		       start = tmpStr.indexOf(")");
       		       strLen = tmpStr.length();
       		       if ( start >0 ){
       		           tmpStr = tmpStr.substring(start+2,strLen);
       		           addSqlString += addMemberToGroup(tmpStr);
       		       }
       		 }
        	 // Script order is connect grant, then role grants, then group memberships.
        	 tmpUser5.jEditorPane1.setText(combineSqlString()+grantPrivilegeToUser()+addSqlString);
             panels.add(cur_step,tmpUser5);
             jPanel1.remove((Panel_user4)panels.elementAt(cur_step-1));
             jPanel1.add((Panel_user5)panels.elementAt(cur_step),BorderLayout.CENTER);

             // On the review step Next becomes Finish; Previous restores the Next label, icon,
             // mnemonic and name.
             Next_Button.setText(res.getString("Finish"));
             Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/finish.gif"));
             Next_Button.setMnemonic('F');
             Next_Button.setName("FinishButton");
             setTitle(res.getString("Create_User_Wizard_Final_reivew"));
             }
           } else if ( cur_step==1 ) {
        	
			// Revisit path: panels already exist, so only the displayed component is swapped.
			jPanel1.remove((Panel_user1) panels.elementAt(cur_step - 1));
			jPanel1.add((Panel_user2) panels.elementAt(cur_step), BorderLayout.CENTER);
			setTitle(res.getString("Create_User_Wizard_Name_the_User"));
			// Triggers the enable check after the step increment, since a reused name panel may
			// hold an empty field.
			isMoreTimes = true;

           } else if (cur_step == 2) {
        	 Panel_user2 user2 = (Panel_user2)this.panels.elementAt(cur_step-1);
			 // The name is checked again on every revisit because it may have been edited since
			 // the last pass.
			 if (_conn.isUserNameExist(user2.userName_TextField.getText().trim()))
			 {
				GuiUt.showWarningDlg(this, res.getString("Warning"), user2.userName_TextField.getText().trim() + " " + res.getString("already_exist"));
				cur_step--;
			 }
			 else {
				jPanel1.remove((Panel_user2) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_user3) panels.elementAt(cur_step), BorderLayout.CENTER);
				setTitle(res.getString("Grant_SYSDBA_or_DBA_or_Resource_to_User"));
			 }
		   } else if (cur_step == 3) {
		     jPanel1.remove((Panel_user3) panels.elementAt(cur_step - 1));
		     jPanel1.add((Panel_user4) panels.elementAt(cur_step), BorderLayout.CENTER);            
		     setTitle(res.getString("Create_User_Wizard_Add_User_to_Group"));
		   } else if (cur_step == 4) {
        	     
		        //用户在选择组成员是有可能后退，或前进，
		        //由于对象是重用，造成相应的组成员信息丢失，下面的代码可以解决这个问题
        	    Panel_user5 tmpUser5 = (Panel_user5)panels.elementAt(cur_step);
		     	Panel_user4 tmpUser4 = (Panel_user4)panels.elementAt(cur_step-1);
		     	int selectedListSize = 0;
		     	DefaultListModel model = (DefaultListModel)(tmpUser4.jList2.getModel());
		     	selectedListSize = model.size();
		     	// Reset before rebuilding so that memberships from an earlier pass are not listed
		     	// twice.
		     	addSqlString = "";
		     	for (int i = 0; i < selectedListSize; i++) {
		     		String tmpStr = model.elementAt(i).toString().trim();
		     		int start = 0, strLen = 0;
		     		start = tmpStr.indexOf(")");
		     		strLen = tmpStr.length();
		     		if (start > 0) {
		     			tmpStr = tmpStr.substring(start + 2, strLen);
		     			addSqlString += addMemberToGroup(tmpStr);
		     		}
		     	}
			    // The review text is regenerated from the current panel values, overwriting any
			    // earlier edits in the editor.
			    tmpUser5.jEditorPane1.setText(combineSqlString() + grantPrivilegeToUser() + addSqlString);
			    jPanel1.remove((Panel_user4) panels.elementAt(cur_step - 1));
			    jPanel1.add((Panel_user5) panels.elementAt(cur_step), BorderLayout.CENTER);
			    Next_Button.setText(res.getString("Finish"));
			    Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"));
			    Next_Button.setMnemonic('F');
			    Next_Button.setName("FinishButton");
			    setTitle(res.getString("Create_User_Wizard_Final_reivew"));
           }
       
       // Any forward move leaves a step behind, so Previous becomes usable.
       Previous_Button.setEnabled(true);
       jPanel1.revalidate();
       jPanel1.repaint();
       // Called before the increment, so the help id uses the new panel's index, cur_step-1 after
       // the increment.
       setHelpId(cur_step);
       ++cur_step;
        
       // Here cur_step is 2, so index 1 is the name panel; Next stays disabled until a user name
       // is present.
       if (isMoreTimes) {
             Panel_user2 myTidx2 = (Panel_user2)panels.elementAt(cur_step-1);
             if  ( myTidx2.userName_TextField.getText().equalsIgnoreCase(""))
                 Next_Button.setEnabled(false);
             else
                 Next_Button.setEnabled(true);
             isMoreTimes = false;
       }
    }

	@SuppressWarnings("static-access")
    public void Previous_Button_actionPerformed(ActionEvent e) {
       // After the decrement, cur_step is the index of the panel being removed and cur_step-1 is
       // the one to show. For example, leaving Panel_user3 moves cur_step from 3 to 2, removes
       // panels[2] and shows panels[1].
       --cur_step;
       this.setHelpId(cur_step-1);
       if ( cur_step==1 ) {
          jPanel1.remove((Panel_user2)panels.elementAt(cur_step));
          jPanel1.add((Panel_user1)panels.elementAt(cur_step-1),BorderLayout.CENTER);
          // Step one has nothing before it.
          Previous_Button.setEnabled(false);
          Next_Button.setEnabled(true);
          setTitle(res.getString("Create_User_Wizard"));
       } else if ( cur_step==2 ) {
          jPanel1.remove((Panel_user3)panels.elementAt(cur_step));
          jPanel1.add((Panel_user2)panels.elementAt(cur_step-1),BorderLayout.CENTER);
          setTitle(res.getString("Create_User_Wizard_Name_the_User"));
       } else if ( cur_step==3 ) {
          jPanel1.remove((Panel_user4)panels.elementAt(cur_step));
          jPanel1.add((Panel_user3)panels.elementAt(cur_step-1),BorderLayout.CENTER);
          setTitle(res.getString("Grant_SYSDBA_or_DBA_or_Resource_to_User"));
       } else if ( cur_step==4 ) {
          jPanel1.remove((Panel_user5)panels.elementAt(cur_step));
          jPanel1.add((Panel_user4)panels.elementAt(cur_step-1),BorderLayout.CENTER);
          setTitle(res.getString("Create_User_Wizard_Add_User_to_Group"));
       }
       // Undoes the Finish relabelling in case the user is backing out of the review step.
       Next_Button.setText(res.getString("Next_"));
       Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/jdbaimages/next.gif"));
       Next_Button.setMnemonic('N');
       Next_Button.setName("NextButton");
       jPanel1.revalidate();
       jPanel1.repaint();
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
       // Nothing is executed on cancel; the panels are discarded along with the dialog.
       this.setVisible(false);
       this.panels.removeAllElements();
       this.dispose();
    }
}
