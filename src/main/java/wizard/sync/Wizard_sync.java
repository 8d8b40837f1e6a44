/*
 * Runs a modal six-step dialog that gathers the parts of a create replication statement, shows the
 * assembled SQL for review, and executes it on the tree root's database connection. The panels sit
 * in the panels vector in step order. Each is created the first time Next reaches its step and is
 * then kept, so going back and forward again reuses it. Between events, cur_step holds one more
 * than the index of the panel on screen. Next and Previous move cur_step and swap the centre of
 * jPanel1. combineSqlString reads panels 1 to 4, so it runs only from the step-5 branch, once they
 * all exist.
 */
package wizard.sync;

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

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListModel;
import wizard.async.ShowPKImage;

public class Wizard_sync extends JDialog
{
	private static final long serialVersionUID = -4901664109114457468L;

	/**
	 * The buttons below read their labels from this bundle in their own initialisers, and field
	 * initialisers run in textual order, so this field must stay above them.
	 */
	DBAResourceBundle res 						= 
		DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

	/**
	 * The handler is named by a string, so it must keep matching the public
	 * Cancel_Button_actionPerformed method; the same holds for the Next and Previous buttons.
	 */
	DbaButton Cancel_Button 					= new DbaButton(
		new Dimension(100, 24), false, res.getString("Cancel"), 'C', 
		DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	
	DbaButton Next_Button 						= new DbaButton(
		new Dimension(100, 24), false, res.getString("Next_"), 'N', 
		DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"), new ReflectionAction(this, "Next_Button_actionPerformed"));
	
	DbaButton Previous_Button 					= new DbaButton(
		new Dimension(100, 24), false, res.getString("_Previous"), 'P', 
		DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"), new ReflectionAction(this, "Previous_Button_actionPerformed"));
	
	/**
	 * Index i holds the panel for step i+1, from Panel_sync1 at 0 to Panel_sync6 at 5; entries
	 * past the shown panel stay after Previous so they can be reused.
	 */
	Vector<JPanel> panels = new Vector<>();
	/**
	 * Equals the index of the next panel to show, so the visible panel is panels[cur_step-1];
	 * jbInit leaves it at 1.
	 */
	private int cur_step = 0;
	/**
	 * Set when Next returns to the existing step-2 panel, so the end of
	 * Next_Button_actionPerformed re-checks whether the replication name is empty.
	 */
	private boolean isMoreTimes = false;

	private String table_owner = "";
	private String table_name = "";

	/**
	 * Read in parallel at the table combo box's selected index, where the owner and name entries
	 * together identify the source table.
	 */
	Vector<String> thisDBTableOwnerVector = new Vector<>();
	Vector<String> thisDBTableNameVector = new Vector<>();
	/**
	 * Combo index in use when the step-3 panel was last built; a different index on a later pass
	 * forces a rebuild.
	 */
	private int selectedIndex = 0;
	/**
	 * True after the source table changed on a revisit; Next then clears the where clause and
	 * calls removeAll on the destination table of the later panels.
	 */
	private boolean isTableInfoChanged = false;

	private HelpButton help_Button 				= new HelpButton();
	private JPanel jPanel1 						= new JPanel(new BorderLayout());

	RootTreeNode _root;
	DatabaseConnection _conn;
	
	/**
	 * An exception from jbInit is only printed, so the dialog can come back partly built.
	 */
	public Wizard_sync(RootTreeNode root, Frame frame, String table_owner, String table_name)
	{
		super(frame);

		this.setModal(true);
		_root = root;
		_conn = _root.getConnection();

		try {
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Wizard_sync(RootTreeNode root, Frame frame, String title, boolean modal, String table_owner, String table_name)
	{
		super(frame, title, modal);
		_root = root;
		_conn = _root.getConnection();

		try {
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
	 * Delegates with empty owner and name, which are passed on to Panel_sync2 and Panel_sync4.
	 */
	public Wizard_sync(RootTreeNode root, Frame frame)
	{
		this(root, frame, "", "");
	}

	// Quotes both parts of a name of the form db@host
	private String rebuildTargetDbName(String dbname) {
		// Splits at the first "@" only; "sales@hq" becomes "\"sales\"@\"hq\"", and a name with no
		// "@" is returned as it is.
		int index = dbname.indexOf("@");
		if( index >= 0 )
		{
			dbname = "\"" + dbname.substring(0, index) + "\"" + "@\"" + dbname.substring(index + 1,dbname.length()) + "\"";
		}
		return dbname;
	}

	/**
	 * Builds "create replication <name> with primary as "owner"."table" ( cols ) [where ...]
	 * replicate to <targets>" from panels 1 to 4. For example, name r1, table a.t, columns x and y
	 * and one target row gives roughly create replication r1 with primary as "a"."t" ( x, y )
	 * replicate to ..., with each identifier passed through GuiUt.getIDString.
	 */
	public String combineSqlString()
	{
		Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
		Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
		Panel_sync4 sync4 = (Panel_sync4) panels.elementAt(3);
		Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
		String sqlString = "create replication ";
		sqlString += GuiUt.getIDString(sync2.replicationName_CharField.getText().trim()) + " with primary as ";
		sqlString = sqlString 
		+ "\"" + thisDBTableOwnerVector.elementAt(sync2.table_ComboBox
				.getSelectedIndex()).trim() + 
				"\"" + ".";
		sqlString = sqlString 
		+ "\"" + thisDBTableNameVector.elementAt(sync2.table_ComboBox
				.getSelectedIndex()).trim() + "\"";
		String tmpStr = "";
		String str = "";
		ListModel listModel = sync3.target_List.getModel();
		// Joins every entry of the chosen-columns list with ", ", so a list of x and y yields "x,
		// y".
		for (int i = 0; i < sync3.target_List.getModel().getSize(); i++) {
			str = ((ShowPKImage) listModel.getElementAt(i)).toString();
			if (i == 0) {
				tmpStr = GuiUt.getIDString(str);
			} else {
				tmpStr = tmpStr + ", " + GuiUt.getIDString(str);
			}
		}
		sqlString = sqlString + " ( " + tmpStr + " ) ";
		// The where keyword is added only when the editor holds text.
		if (sync4.jEditorPane1.getText().length() != 0)
			sqlString = sqlString + "where " + sync4.jEditorPane1.getText().trim() + " ";
		sqlString = sqlString + "replicate to ";
		tmpStr = "";
		// Each table row is one target: column 0 is the database (quoted by rebuildTargetDbName,
		// then cut by refineDBName), columns 1 and 2 are owner and table in double quotes, column
		// 3 goes in parentheses and column 4 follows it; rows are comma-separated.
		for (int i = 0; i < sync5.jSyncTableCols.getRowCount(); i++) {
			if (i == 0) {
				tmpStr = 
				tmpStr
				+ refineDBName(rebuildTargetDbName(sync5.jSyncTableCols.getValueAt(i, 0).toString().trim()))
				+ " : "
				+ "\"" + sync5.jSyncTableCols.getValueAt(i, 1).toString().trim() +
				"\"" + "."
				+ "\"" + sync5.jSyncTableCols.getValueAt(i, 2).toString().trim() +
				"\"" + " ( "
				+ sync5.jSyncTableCols.getValueAt(i, 3).toString().trim()
				+ " ) "
				+ sync5.jSyncTableCols.getValueAt(i, 4).toString().trim();
			} else {
				tmpStr = 
				tmpStr
				+ ", "
				+ refineDBName(rebuildTargetDbName(sync5.jSyncTableCols.getValueAt(i, 0).toString().trim()))
				+ " : "
				+ "\"" + sync5.jSyncTableCols.getValueAt(i, 1).toString().trim() +
				"\"" + "."
				+ "\"" + sync5.jSyncTableCols.getValueAt(i, 2).toString().trim() +
				"\"" + " ( "
				+ sync5.jSyncTableCols.getValueAt(i, 3).toString().trim()
				+ " ) "
				+ sync5.jSyncTableCols.getValueAt(i, 4).toString().trim();
			}
		}
		sqlString = sqlString + tmpStr;
		return sqlString;
	}

	// Drops everything up to and including the first ")"
	String refineDBName(String inStr) {
		// For example "(1)db" becomes "db"; a string with no ")" is returned unchanged.
		if (inStr.indexOf(")") >= 0)
			inStr = inStr.substring(inStr.indexOf(")") + 1, inStr.length());
		return inStr;
	}

	/**
	 * Step is a panel index from 0 to 5; any other value leaves the current help binding in place.
	 */
	void setHelpId(int step) {
		String[] ids = {
				"Wizard_sync_StepOneHelpIDInformation",
				"Wizard_sync_StepTwoHelpIDInformation",
				"Wizard_sync_StepThreeHelpIDInformation",
				"Wizard_sync_StepFourHelpIDInformation",
				"Wizard_sync_StepFiveHelpIDInformation",
				"Wizard_sync_StepSixHelpIDInformation" };
		if (step >= 0 && step < ids.length) {
			DbFrame.frame.enableDialogHelp(this.getRootPane(),
					help_Button,
					ids[step], null);
		}
	}

	/**
	 * Runs only from the constructors, where cur_step is still 0, so the first panel is always
	 * added here. The setSize call is overridden by the pack() that follows in the constructor.
	 */
	void jbInit() throws Exception {
		this.setName("SynchronizeTableDialogWizard");
		Next_Button.setName("NextButton");
		Cancel_Button.setName("CancelButton");
		getContentPane().setLayout(new BorderLayout());
		setSize(new Dimension(640, 480));
		this.setTitle(res.getString("Create_Synchronous_Table_Replication_Introduction"));

		jPanel1.setPreferredSize(new Dimension(640, 480));
		if( cur_step == 0 )
		{
			panels.add(cur_step,new Panel_sync1(this)); // The first screen
			jPanel1.add((Panel_sync1)panels.elementAt(cur_step),BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			setHelpId(cur_step);
			// Leaves cur_step at 1, matching the rule that the shown panel is panels[cur_step-1].
			cur_step++;
		}

		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));

		this.getContentPane().add(jPanel1,BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		Next_Button.setEnabled(true);
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		// On the review panel, Next acts as Finish and runs the SQL text as edited there.
		JPanel cur_panel = panels.elementAt(cur_step-1);
		if( cur_panel instanceof Panel_sync6 )
		{
			Panel_sync6 sync6 = (Panel_sync6) cur_panel;
			String s = sync6.jEditorPane1.getText().trim();
			// On success the dialog closes. On failure it stays on the review panel, and the early
			// return also skips the cur_step increment below.
			if( _conn.executeSQL(this,s,false) )
			{
				GuiUt.showInformationDlg(this, res.getString("Synchronour_Table_Replication_is_created_successfully"));
				this.setVisible(false);
				panels.removeAllElements();
				this.dispose();
			}
			return;
		}
		
		// panels.size() equals cur_step only when the next panel was never built, so this branch
		// creates it and the else branch reuses it.
		if( panels.size() == cur_step )
		{
			if( cur_step == 1 )//Second panel
			{
				panels.add(cur_step,new Panel_sync2(this, table_owner, table_name));
				jPanel1.remove((Panel_sync1)panels.elementAt(cur_step-1));
				jPanel1.add((Panel_sync2)panels.elementAt(cur_step),BorderLayout.CENTER);
				this.setTitle(res.getString("Create_Synchronous_Table_Replication_Name_the_Replication_Name"));
			}
			else
			if( cur_step == 2 )// Third panel
			{
				Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(cur_step-1);
				if (_conn.isSynchronousExist(
					  sync2.replicationName_CharField.getText().trim(),
					  thisDBTableOwnerVector.elementAt(sync2.table_ComboBox.getSelectedIndex()).trim(),
					  thisDBTableNameVector.elementAt(sync2.table_ComboBox.getSelectedIndex()).trim() ) )
					{
						GuiUt.showWarningDlg(this, res.getString("Warning"),
								sync2.replicationName_CharField.getText().trim() + " " +
								res.getString("already_exist")
						);
						// The decrement cancels the increment at the end of the method, so the
						// dialog stays on the current step.
						--cur_step;
					}
					else
					{
						// Recorded so a later pass can tell whether the source table selection
						// changed.
						selectedIndex = sync2.table_ComboBox.getSelectedIndex();
						panels.add(cur_step, new Panel_sync3(this, sync2));
						jPanel1.remove((Panel_sync2) panels.elementAt(cur_step - 1));
						jPanel1.add((Panel_sync3) panels.elementAt(cur_step), BorderLayout.CENTER);
						this.setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Source_Columns_to_be_Replicated"));
					}
			}
			else
			if( cur_step==3 )// Fourth
			{
				Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
				if (sync3.target_List.getModel().getSize() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
					--cur_step;
				}
				else
				{
					panels.add(cur_step,new Panel_sync4(this, table_owner, table_name));
					jPanel1.remove((Panel_sync3) panels.elementAt(cur_step-1));
					jPanel1.add((Panel_sync4) panels.elementAt(cur_step), BorderLayout.CENTER);
					this.setTitle(res.getString("Create_Synchronous_Table_Replication_Where_Clause"));
				}
			}
			else
			if( cur_step==4) // Fifth
			{
				Panel_sync5 sync5 = new Panel_sync5( this );
				panels.add(cur_step, sync5 );
				jPanel1.remove((Panel_sync4) panels.elementAt(cur_step-1));
				jPanel1.add((Panel_sync5) panels.elementAt(cur_step), BorderLayout.CENTER);
				this.setTitle( res.getString("Create_Synchronous_Table_Replication_Select_Distination_Columns_to_accept_replicating"));
			}
			else
			if( cur_step==5 )// Sixth
			{
				Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
				// Commits any cell still being edited, so the row count and values read next
				// include it.
				sync5.jTable1.editingStopped(null);
				if (sync5.jSyncTableCols.getRowCount() == 0)
				{
					GuiUt.showInformationDlg(
							this,
							res.getString("Please_add_some_remote_db_information"));
					--cur_step;
				}
				else
				{
					Panel_sync6 sync6 = new Panel_sync6(this);
					sync6.jEditorPane1.setText(combineSqlString());
					panels.add( cur_step, sync6 );
					jPanel1.remove((Panel_sync5) panels.elementAt(cur_step -1));
					jPanel1.add((Panel_sync6) panels.elementAt(cur_step),BorderLayout.CENTER);
					// From here on the same button acts as Finish, and the Panel_sync6 check at
					// the top of this method handles its click.
					Next_Button.setText(res.getString("Finish"));
					Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
					Next_Button.setMnemonic('F');
					Next_Button.setName("FinishButton");
					this.setTitle(res.getString("Create_Synchronous_Table_Replication_Final_review"));
				}
			}
		}
		else
		if( cur_step==1 )//Second panel
		{
			jPanel1.remove((Panel_sync1)panels.elementAt(cur_step-1));
			jPanel1.add((Panel_sync2)panels.elementAt(cur_step),BorderLayout.CENTER);
			this.setTitle(res.getString("Create_Synchronous_Table_Replication_Name_the_Replication_Name"));
			isMoreTimes = true;
		}
		else
		if( cur_step==2)// third
		{
			Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
			if (_conn.isSynchronousExist(
					sync2.replicationName_CharField.getText().trim(),	
					thisDBTableOwnerVector.elementAt(sync2.table_ComboBox.getSelectedIndex()).trim(),
					thisDBTableNameVector.elementAt(sync2.table_ComboBox.getSelectedIndex()).trim() ) )
			{
				GuiUt.showWarningDlg(this, res.getString("Warning"),
						sync2.replicationName_CharField.getText().trim() + " " +
						res.getString("already_exist"));
				--cur_step;
			}
			else
			{
				// A different table makes the stored column panel stale, so it is replaced at
				// index 2; the same table keeps it and clears isTableInfoChanged.
				if (sync2.table_ComboBox.getSelectedIndex() != selectedIndex) {
					Panel_sync3 sync3 = new Panel_sync3(this, sync2);
					panels.removeElementAt(2);
					panels.insertElementAt(sync3, 2);
					selectedIndex = sync2.table_ComboBox.getSelectedIndex();
					isTableInfoChanged = true;
				}
				else isTableInfoChanged = false;
				jPanel1.remove((Panel_sync2) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_sync3) panels.elementAt(cur_step), BorderLayout.CENTER);
				this.setTitle( res.getString("Create_Synchronous_Table_Replication_Select_Source_Columns_to_be_Replicated"));
			}
		}
		else
		if( cur_step==3 )// fourth
		{
			Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
			if (sync3.target_List.getModel().getSize() == 0)
			{
				GuiUt.showInformationDlg(
						this,
						res.getString("Please_select_some_columns_to_be_replicated"));
				--cur_step;
			}
			else
			{
				Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
				// The where clause was written for the old table, so it is emptied.
				if( isTableInfoChanged )
				{
					Panel_sync4 sync4 = (Panel_sync4) panels.elementAt(3);
					sync4.jEditorPane1.setText("");
				}
				jPanel1.remove((Panel_sync3) panels.elementAt(cur_step-1));
				jPanel1.add((Panel_sync4) panels.elementAt(cur_step),BorderLayout.CENTER);
				this.setTitle( res.getString("Create_Synchronous_Table_Replication_Where_Clause"));
			}
		}
		else
		if( cur_step==4)// Fifth
		{
			Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
			if( isTableInfoChanged )
			{
				Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
				sync5.jSyncTableCols.removeAll();
			}
			jPanel1.remove((Panel_sync4) panels.elementAt(cur_step-1));
			jPanel1.add((Panel_sync5) panels.elementAt(cur_step), BorderLayout.CENTER);
			this.setTitle( res.getString(
							"Create_Synchronous_Table_Replication_Select_Distination_Columns_to_accept_replicating"));
		}
		else
		if( cur_step==5 )// Sixth
		{
			Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
			sync5.jTable1.editingStopped(null);
			if (sync5.jSyncTableCols.getRowCount() == 0)
			{
				GuiUt.showInformationDlg(
						this,
						res.getString("Please_add_some_remote_db_information"));
				--cur_step;
			}
			else
			{
				Panel_sync6 sync6 = new Panel_sync6(this);
				sync6.jEditorPane1.setText(combineSqlString());
				// The review panel is always rebuilt here, so its SQL reflects any edits made
				// since the last visit.
				panels.removeElementAt(cur_step);
				panels.insertElementAt(sync6, cur_step);
				jPanel1.remove((Panel_sync5) panels.elementAt(cur_step-1));
				jPanel1.add((Panel_sync6) panels.elementAt(cur_step), BorderLayout.CENTER);
				Next_Button.setText( res.getString("Finish") );
				Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
				Next_Button.setMnemonic('F');
				Next_Button.setName("FinishButton");
				this.setTitle( res.getString("Create_Synchronous_Table_Replication_Final_review"));
			}
		}
		// Runs after failed validation too, since every step past the first can go back.
		Previous_Button.setEnabled(true);
		jPanel1.revalidate();
		jPanel1.repaint();
		// cur_step here is the index of the panel now shown, which is the step setHelpId expects,
		// for example 1 right after moving from the first panel to the second.
		setHelpId(cur_step);
		++cur_step;

		// After the increment, panels[cur_step-1] is the step-2 panel only when this flag was set
		// in that same call, so the cast holds.
		if (isMoreTimes == true)
		{
			Panel_sync2 myTidx2 = (Panel_sync2) panels.elementAt(cur_step-1);

			if( myTidx2.replicationName_CharField.getText().equalsIgnoreCase("") )
				Next_Button.setEnabled(false);
			else
				Next_Button.setEnabled(true);
			isMoreTimes = false;
		}
	}

	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		--cur_step;
		// After the decrement the panel to show is panels[cur_step-1], so its help id is used;
		// panels beyond it are kept for reuse.
		setHelpId(cur_step-1);
		if( cur_step==1 )// Back to first panel;
		{
			jPanel1.remove( (Panel_sync2)panels.elementAt(cur_step));
			jPanel1.add(    (Panel_sync1)panels.elementAt(cur_step-1),BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			Next_Button.setEnabled(true);
			this.setTitle(res.getString("Create_Synchronous_Table_Replication_Introduction"));
		}
		else
		if( cur_step==2 )// Back to second panel
		{
			jPanel1.remove((Panel_sync3) panels.elementAt(cur_step));
			jPanel1.add((Panel_sync2) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
			this.setTitle( res.getString("Create_Synchronous_Table_Replication_Name_the_Replication_Name"));
		}
		else
		if( cur_step==3 )// Back to third panel
		{
			jPanel1.remove((Panel_sync4) panels.elementAt(cur_step));
			jPanel1.add( (Panel_sync3)panels.elementAt(cur_step-1),BorderLayout.CENTER);
			this.setTitle( res.getString("Create_Synchronous_Table_Replication_Select_Source_Columns_to_be_Replicated"));
		}
		else
		if( cur_step==4 )// Back to fourth panel
		{
			// Commits any pending cell edit before the destination panel is hidden.
			Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(cur_step);
			sync5.jTable1.editingStopped(null);
			jPanel1.remove(sync5);
			jPanel1.add( (Panel_sync4)panels.elementAt(cur_step-1), BorderLayout.CENTER);
			this.setTitle( res.getString("Create_Synchronous_Table_Replication_Where_Clause"));
		}
		else
		if( cur_step==5 )// Back to fifth panel
		{
			jPanel1.remove( (Panel_sync6)panels.elementAt(cur_step) );
			jPanel1.add(    (Panel_sync5)panels.elementAt(cur_step-1), BorderLayout.CENTER );
			this.setTitle( res.getString("Create_Synchronous_Table_Replication_Select_Distination_Columns_to_accept_replicating"));
		}
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Clears panels before dispose, as the Finish path does.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
		panels.removeAllElements();
		this.dispose();
	}
}
