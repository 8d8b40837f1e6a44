/*
 * Runs a three-step dialog that builds a create domain statement from user input and executes it
 * on the root node's connection. The panels vector holds each step page, and cur_step is always
 * one more than the index of the page on screen. Next creates a page the first time it is reached
 * and reuses it on later visits. Before the review page it asks the connection whether the name
 * exists, and it fills the review pane from combineSqlString. On the review page, Next executes
 * the pane's text and closes the dialog; Previous steps back and Cancel closes without running
 * anything.
 */
package wizard.domain;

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
 * Wizard's main dialog
 *
  */
public class Wizard_domain extends JDialog {

	private static final long serialVersionUID = 1808175011479527913L;
	//resource bundle stuff

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

	/**
	 * Shows the current step page in CENTER and the button row in SOUTH; moving between steps
	 * swaps only the CENTER component.
	 */
	JPanel jPanel1 = new JPanel(new BorderLayout());

	/**
	 * ReflectionAction calls the method with this exact name, so renaming a listener method breaks
	 * its button.
	 */
	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));

	DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));

	DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
			DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this, "Previous_Button_actionPerformed"));

	/**
	 * Index i holds the page for step i+1; pages are kept after they are left, so going back keeps
	 * the user's input.
	 */
	private Vector<JPanel> panels = new Vector<>(); // to holds step note pages
	/**
	 * After jbInit this is 1 while page index 0 is shown.
	 */
	private int cur_step = 0; //current step 

	Color sysColor = UIManager.getColor(new UIManager());
	/**
	 * Set only when the step-two page is shown again, so Next can update its enabled state from
	 * the name field.
	 */
	private boolean isMoreTimes = false;

	//for help button
	HelpButton help_Button = new HelpButton();
	private RootTreeNode _root = null;
	/**
	 * Used both for the domain-name check and to execute the final statement.
	 */
	public DatabaseConnection _conn ; //instance database connection object
	/**
	 *Constructor
	 *@param root
	 * @param frame Frame
	 * @param title String
	 * @param modal boolean
	 */
	public Wizard_domain(RootTreeNode root, Frame frame, String title, boolean modal) {
		// Any exception from jbInit is only printed, so the dialog can still be shown half built.
		super(frame, title, modal);
		_root = root;
		// root must not be null, or this throws before the dialog is built.
		_conn = _root.getConnection();
		try {
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor
	 *@param root
	 * @param frame Frame
	 */
	public Wizard_domain(RootTreeNode root, Frame frame) {
		super(frame);
		_root = root;
		_conn = _root.getConnection();
		try {
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	* To combine sql query
	* @return sql query
	*/
	public String combineSqlString() {
		// Requires the step-two page at index 1; it is called only after Next has created that
		// page.
		Panel_domain2 tmpDomain2 = (Panel_domain2) panels.elementAt(1);

		String typeName = tmpDomain2.dataType_ComboBox.getSelectedItem().toString().trim();
		// The name is put in double quotes and the type is added as chosen. For example, name
		// Price, type decimal, precision 10, scale 2 and default 0 give: create domain "Price"
		// decimal (10,2) default 0.
		String sqlString = "create domain " + "\"" + tmpDomain2.domainName_TextField.getText().trim() + "\"" + " " +
				typeName + " ";

		//append first brace pair
		if ( (typeName.equals("char") || typeName.equals("binary") || typeName.equals("varchar") ||
			  typeName.equals("nchar") || typeName.equals("nvarchar")) &&
			!tmpDomain2.precision_TextField.getText().trim().equalsIgnoreCase("")) {
			// Only these five types take a length; an empty precision field adds no parentheses.
			sqlString += ("(" + tmpDomain2.precision_TextField.getText().trim() + ")");
		}

		// Scale is added only after a precision, so a scale on its own is dropped.
		if (typeName.equals("decimal") && !tmpDomain2.precision_TextField.getText().trim().equalsIgnoreCase("")) {
			sqlString += ("(" + tmpDomain2.precision_TextField.getText().trim());
			if (!tmpDomain2.scale_TextField.getText().trim().equalsIgnoreCase("")) {
				sqlString += ("," + tmpDomain2.scale_TextField.getText().trim());
			}
			sqlString += ")";
		}

		// Index 0 of the converter list adds no converter clause.
		if (tmpDomain2.textConvertComboBox.getSelectedIndex() != 0) {
			sqlString += (" text converter " + tmpDomain2.textConvertComboBox.getSelectedItem().toString().trim());
		}

		if (tmpDomain2.encryptCheckBox.isSelected()) {
			sqlString += " encrypt";
		}

		//append default string
		if (!tmpDomain2.default_TextField.getText().trim().equalsIgnoreCase("")) {
			// " system" comes before " default" and is only added when default text exists, so the
			// checkbox does nothing on its own; on update works the same way.
			if (tmpDomain2.systemDefaultCheckBox.isSelected()) {
				sqlString += " system";
			}

			// Numeric defaults go in as typed, with no quotes.
			if (typeName.equals("smallint") ||
				typeName.equals("integer") ||
				typeName.equals("bigint") ||
				typeName.equals("real") ||
				typeName.equals("float") ||
				typeName.equals("double") ||
				typeName.equals("decimal")) {
				sqlString += (" default " + tmpDomain2.default_TextField.getText().trim());
			}
			else if  (typeName.equals("date") || typeName.equals("time") || typeName.equals("timestamp")) {
				// Text that contains "(" is treated as an expression and left unquoted; plain date
				// or time text is put in single quotes.
				if (tmpDomain2.default_TextField.getText().trim().indexOf("(") >= 0) {
					sqlString += (" default " + tmpDomain2.default_TextField.getText().trim());
				}
				else {
					sqlString += (" default " + "'" + tmpDomain2.default_TextField.getText().trim() + "'");
				}
			}
			else {
				// All other types get their default in single quotes.
				sqlString += (" default " + "'" + tmpDomain2.default_TextField.getText().trim() + "'");
			}

			if (tmpDomain2.onUpdateCheckBox.isSelected()) {
				sqlString += " on update";
			}
		}

		//append check string
		if (!tmpDomain2.constraint_EditorPane.getText().trim().equalsIgnoreCase("")) {
			// The case-insensitive test stops a user-typed "CHECK" from getting a second check
			// keyword.
			if (tmpDomain2.constraint_EditorPane.getText().trim().toLowerCase().startsWith("check")) {
				sqlString += (" " + tmpDomain2.constraint_EditorPane.getText().trim());
			}
			else {
				sqlString += (" check " + tmpDomain2.constraint_EditorPane.getText().trim());
			}
		}

		return sqlString;
	}

	/**
	 * Maps page index 0 to 2 to a help id and ignores other values; callers pass the index of the
	 * page being shown.
	 */
	void setHelpId(int step)
	{
		String[] ids = {
			"Wizard_domain_StepOneHelpIDInformation",
			"Wizard_domain_StepTwoHelpIDInformation",
			"Wizard_domain_StepThreeHelpIDInformation"
			};
		if(step>=0 && step<ids.length)
		{
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
			return;
		}		
	}
	
	/**
	 * Builds the first page and leaves cur_step at 1; the later pages are created by Next.
	 */
	void jbInit() throws Exception {
		this.setName("DomainDialogWizard");
		Cancel_Button.setName("CancelButton");

		this.setTitle(res.getString("Create_Domain_Wizard"));
		this.jPanel1.setPreferredSize(new Dimension(640, 500));

		// True only on the first build, since cur_step starts at 0.
		if (cur_step == 0) {
			panels.add(cur_step, new Panel_domain1(this));
			jPanel1.add( (Panel_domain1) panels.elementAt(cur_step), BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			setHelpId(cur_step);
			cur_step++;
		}

		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		// Initial Button panel
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		Next_Button.setEnabled(true);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * Listener for next button
	 *@param e
	 */
	public void Next_Button_actionPerformed(ActionEvent e) {
		Panel_domain3 myDomain3;
		// cur_step - 1 is the index of the page now on screen.
		JPanel cur_panel = panels.elementAt(cur_step - 1);
		if (cur_panel instanceof Panel_domain3) {
			myDomain3 = (Panel_domain3) cur_panel;
			String s = myDomain3.jEditorPane1.getText().trim();
			// Runs the review pane's text, so the user's edits to the SQL are what gets executed;
			// if it fails, the dialog stays open on the review page.
			if (_conn.executeSQL(this,s,false)) {
		    	GuiUt.showInformationDlg(this, res.getString("Domain_is_created_successfully"));
		    	setVisible(false);
				panels.removeAllElements();
				dispose();
			}
			
			return;
		}

		// Equal size means the next page has not been created yet.
		if (panels.size() == cur_step) { // to add panel
			if (cur_step == 1) {
				panels.add(cur_step, new Panel_domain2(this));
				jPanel1.remove( (Panel_domain1) panels.elementAt(cur_step - 1));
				jPanel1.add( (Panel_domain2) panels.elementAt(cur_step), BorderLayout.CENTER);
				this.setTitle(res.getString("Create_Domain_Wizard_Name_the_Domain"));
			}
			else if (cur_step == 2) {
				Panel_domain2 myDomain2 = (Panel_domain2) panels.elementAt(cur_step - 1);

				boolean isDomainNameExist = _conn.isDomainNameExist(myDomain2.domainName_TextField.getText().trim());
				// This is read after the lookup; if the connection is not up, Next returns and
				// nothing changes.
				boolean isConnected = _conn.isConnected;
				if (!isConnected) {
					return;
				}
				if (isDomainNameExist) {
					GuiUt.showWarningDlg(this, res.getString("Warning"), myDomain2.domainName_TextField.getText().trim() + " " +
							res.getString("already_exist"));
					// Cancels the increment below: cur_step goes from 2 to 1 and back to 2, so the
					// step-two page stays shown and keeps its input.
					cur_step--;
				}
				else {
					myDomain3 = new Panel_domain3(this);
					// The statement is built from the step-two fields as they are now.
					myDomain3.jEditorPane1.setText(combineSqlString());

					panels.add(cur_step, myDomain3);
					jPanel1.remove( (Panel_domain2) panels.elementAt(cur_step - 1));
					jPanel1.add( (Panel_domain3) panels.elementAt(cur_step), BorderLayout.CENTER);
					this.setTitle(res.getString("Domain_Final_review"));
					Next_Button.setText(res.getString("Finish"));
					Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
					Next_Button.setMnemonic('F');
					Next_Button.setName("FinishButton");
				}
			}
		}
		else { // to display the exist panel
			// The step-two page already exists, so it is shown again rather than built again.
			if (cur_step == 1) {
				jPanel1.remove( (Panel_domain1) panels.elementAt(cur_step - 1));
				jPanel1.add( (Panel_domain2) panels.elementAt(cur_step), BorderLayout.CENTER);
				isMoreTimes = true;
				this.setTitle(res.getString("Create_Domain_Wizard_Name_the_Domain"));
			}
			else if (cur_step == 2) {
				Panel_domain2 myDomain2 = (Panel_domain2) panels.elementAt(cur_step - 1);
				boolean isDomainNameExist = _conn.isDomainNameExist(myDomain2.domainName_TextField.getText().trim());
				boolean isConnected = _conn.isConnected;
				if (!isConnected) {
					return;
				}
				if (isDomainNameExist) {
					GuiUt.showWarningDlg(this, res.getString("Warning"), myDomain2.domainName_TextField.getText().trim() +
							" already exists ! ");
					cur_step--;
				}
				else {
					// The review page is reused, but its text is rebuilt, which replaces any
					// earlier edits to the SQL.
					myDomain3 = (Panel_domain3) panels.elementAt(cur_step);
					myDomain3.jEditorPane1.setText(combineSqlString());

					jPanel1.remove( (Panel_domain2) panels.elementAt(cur_step - 1));
					jPanel1.add( (Panel_domain3) panels.elementAt(cur_step), BorderLayout.CENTER);

					this.setTitle(res.getString("Domain_Final_review"));
					Next_Button.setText(res.getString("Finish"));
					Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
					Next_Button.setMnemonic('F');
					Next_Button.setName("FinishButton");
				}
			}
		}

		Previous_Button.setEnabled(true);
		jPanel1.revalidate();
		jPanel1.repaint();
// Called before the increment, so it gets the index of the page now shown.
setHelpId(cur_step);
		cur_step++;

		// Here cur_step - 1 is index 1, the step-two page, because the flag is only set when that
		// page is shown again.
		if (isMoreTimes) {

			//to adjust the state of the Next button ,for Panel_domain2
			Panel_domain2 myTidx2 = (Panel_domain2) panels.elementAt(cur_step - 1);
			// An empty name disables Next.
			if (myTidx2.domainName_TextField.getText().equalsIgnoreCase("")) {
				Next_Button.setEnabled(false);
			}
			else {
				Next_Button.setEnabled(true);
			}

			isMoreTimes = false;
		}
	}

	/**
	 * Listener for previous button action performed
	 *@param e
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
		// After this, cur_step is the index of the page being left, and cur_step - 1 is the index
		// of the page to show. For example, 3 becomes 2 and page index 1 is shown.
		cur_step--;
setHelpId(cur_step - 1);

		// Back on the first page, Previous is disabled and Next is enabled.
		if (cur_step == 1) {
			jPanel1.remove( (Panel_domain2) panels.elementAt(cur_step));
			jPanel1.add( (Panel_domain1) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
			Previous_Button.setEnabled(false); //to adjust the state of previous button
			Next_Button.setEnabled(true);
			this.setTitle(res.getString("Create_Domain_Wizard"));
		}
		else if (cur_step == 2) {
			jPanel1.remove( (Panel_domain3) panels.elementAt(cur_step));
			jPanel1.add( (Panel_domain2) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
			this.setTitle(res.getString("Create_Domain_Wizard_Name_the_Domain"));
		}

		// Only the review page shows Finish, so every step back resets Next's label.
		Next_Button.setText(res.getString("Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
		Next_Button.setMnemonic('N');
		Next_Button.setName("NextButton");

		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Listener for Cancel buton
	 *@param e
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		// Closes without running any SQL; clearing the panels drops every step page.
		setVisible(false);
		panels.removeAllElements();
		dispose();
	}

}
