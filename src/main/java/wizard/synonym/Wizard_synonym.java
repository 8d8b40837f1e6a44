/*
 * Runs a three-step dialog that builds a CREATE SYNONYM statement and executes it on the
 * connection of the given tree root. The panels vector holds the step panels. Each one is created
 * on its first visit and reused when the user goes back and forward. Between events, cur_step is
 * one past the index of the shown panel, and it tells the Next and Previous handlers which panel
 * to swap into jPanel1. Entering step three first checks that the typed synonym name is not taken,
 * then shows the text built by combineSqlString, and Finish executes that text; Cancel, or a
 * Finish whose statement succeeds, hides the dialog, empties panels and disposes it.
 */
package wizard.synonym;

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
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Create Synonym Wizard
 */
public class Wizard_synonym extends JDialog
{
	private static final long serialVersionUID = -4153134157191731096L;
	DBAResourceBundle res;
	private JPanel jPanel1 = new JPanel(new BorderLayout());
	DbaButton Cancel_Button;
	DbaButton Next_Button;
	DbaButton Previous_Button;
	/**
	 * Step panels by position: 0 is Panel_synonym1, 1 is Panel_synonym2 and 2 is Panel_synonym3.
	 * combineSqlString and the handlers cast by these positions, so the order must not change.
	 */
	private Vector<JPanel> panels = new Vector<JPanel>();
	/**
	 * jbInit moves this from 0 to 1, and panels.size() == cur_step means the panel after the shown
	 * one has not been built yet.
	 */
	private int cur_step = 0;
	/**
	 * Set only when Next returns to an already built step two, so the end of that handler
	 * recomputes from the synonym name field whether Next may be enabled.
	 */
	private boolean isMoreTimes = false;

	/**
	 * Taken from the constructor arguments; the two shorter constructors pass empty strings.
	 */
	protected String table_owner = ""; //NOI18N
	protected String table_name = ""; //NOI18N

	HelpButton help_Button = new HelpButton();
	RootTreeNode _root;
	DatabaseConnection _conn = null;

	public Wizard_synonym(RootTreeNode root, Frame frame,
			String title, boolean modal, String table_owner,
			String table_name)
	{
		super(frame, title, modal);
		res = DBAResourceBundle
				.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
						LocaleManager.getLocale());
		// Each handler is referred to by its method name as a string, so renaming
		// Cancel_Button_actionPerformed or its siblings means changing these strings too.
		Cancel_Button = new DbaButton(new Dimension(100, 24),
				false, res.getString("Cancel"), 'C',DBAImageResource
				.getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"),
				new ReflectionAction(this,
						"Cancel_Button_actionPerformed"));
		Next_Button = new DbaButton(new Dimension(100, 24),
				false, res.getString("Next_"), 'N',DBAImageResource
				.getResource(this.getClass(), "/jdbaimages/next.gif"),
				new ReflectionAction(this, "Next_Button_actionPerformed"));
		Previous_Button = new DbaButton(new Dimension(100, 24),
				false, res.getString("_Previous"), 'P',DBAImageResource
				.getResource(this.getClass(), "/jdbaimages/previous.gif"),
				new ReflectionAction( this,
						"Previous_Button_actionPerformed"));
		
		// A null root makes getConnection throw a NullPointerException, which is printed below and
		// leaves the dialog without its panels and unpacked.
		try
		{
			_root = root;
			_conn = _root.getConnection();
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public Wizard_synonym(RootTreeNode root, Frame frame, String table_owner,
			String table_name)
	{
		// Unlike the other full constructor this one takes no title or modality; jbInit sets the
		// title from the resource bundle either way.
		super(frame);
		res = DBAResourceBundle
			.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
					LocaleManager.getLocale());
		Cancel_Button = new DbaButton(new Dimension(100, 24),
			false, res.getString("Cancel"), 'C',DBAImageResource
			.getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this,
					"Cancel_Button_actionPerformed"));
		Next_Button = new DbaButton(new Dimension(100, 24),
			false, res.getString("Next_"), 'N',DBAImageResource
			.getResource(this.getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));
		Previous_Button = new DbaButton(new Dimension(100, 24),
			false, res.getString("_Previous"), 'P',DBAImageResource
			.getResource(this.getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this,
					"Previous_Button_actionPerformed"));

		try
		{
			_root = root;
			_conn = _root.getConnection();
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Wizard_synonym(RootTreeNode root, Frame frame, String title,
			boolean modal)
	{
		this(root, frame, title, modal, "", ""); //NOI18N
	}

	public Wizard_synonym(RootTreeNode root, Frame frame)
	{
		this(root, frame, "", ""); //NOI18N
	}

	public String combineSqlString()
	{
		// Reads step two's choices, so it can only run once panels holds a Panel_synonym2 at index
		// 1.
		Panel_synonym2 tmpSynonym2 = (Panel_synonym2) panels.elementAt(1);
		int start = 0, strLen = 0;
		String synonymStr = tmpSynonym2.tableViewName_ComboBox
				.getSelectedItem().toString().trim();

		// The chosen item is expected to start with a parenthesized part and one separator
		// character, both skipped by start + 2: for "(OWNER) T1" the ')' is at 6 and the substring
		// from 8 is "T1".
		start = synonymStr.indexOf(")"); //for example, ("OWNER_NAME") //NOI18N
		strLen = synonymStr.length();
		synonymStr = synonymStr.substring(start + 2, strLen);

		// A database prefix is added only when the selected database differs, ignoring case, from
		// the connection's dbname; the comparison uses the displayed item before any prefix is
		// stripped.
		if (!tmpSynonym2.databaseName_ComboBox.getSelectedItem().toString()
				.trim().equalsIgnoreCase(_conn.dbname))
		{
			String dbName = tmpSynonym2.databaseName_ComboBox
					.getSelectedItem().toString().trim();

			int x = dbName.indexOf(")"); // drop a leading parenthesized prefix from the displayed name
			if (x > 0)
				dbName = dbName.substring(dbName.indexOf(")") + 1, dbName.length()).trim();

			// For a selected item "(X) OTHERDB" and table part "T1", the ')' is at 2, dbName
			// becomes "OTHERDB" and synonymStr becomes "OTHERDB:T1".
			synonymStr = dbName + ":" + synonymStr; //NOI18N
		}

		// Only the synonym name is quoted: with name S1 the result is create synonym "S1" for T1,
		// or create synonym "S1" for OTHERDB:T1 for another database.
		String sqlString = "create synonym \"" //NOI18N
				+ tmpSynonym2.synonym_TextField.getText().trim() + "\"" + " for " + synonymStr; //NOI18N
		return sqlString;
	}
	
	void setHelpId(int step)
	{
		// The index is the zero-based step; a value outside 0 to 2 returns without changing the
		// dialog's help.
		String[] ids = new String[3];
		ids[0] = "Wizard_synonym_StepOneHelpIDInformation";
		ids[1] = "Wizard_synonym_StepTwoHelpIDInformation";
		ids[2] = "Wizard_synonym_StepThreeHelpIDInformation";
		if(step<0 || step>=ids.length)
			return;
		DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button,
				ids[step], null);
	}

	//initialize the wizard dialog
	void jbInit() throws Exception
	{
		this.setName("SynonymDialogWizard");
		Cancel_Button.setName("CancelButton");
		getContentPane().setLayout(new BorderLayout());
		this.setSize(new Dimension(640, 480));
		this.setTitle(res.getString("Create_Synonym_Wizard"));

		jPanel1.setPreferredSize(new Dimension(640, 480));
		jPanel1.setMaximumSize(new Dimension(640, 480));
		jPanel1.setMinimumSize(new Dimension(640, 480));

		// Only the first call builds Panel_synonym1; after it cur_step is 1, so panels[0] is the
		// shown panel and Previous stays disabled on this first step.
		if (cur_step == 0)
		{
			panels.add(cur_step, new Panel_synonym1(this));
			jPanel1.add((Panel_synonym1) panels.elementAt(cur_step),
					BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			setHelpId(cur_step);
			cur_step++;
		}

		help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/help.gif"));
		getContentPane().add(jPanel1, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);

		// The buttons sit in jPanel1's south area, so the handlers can swap the center panel
		// without disturbing them.
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		Next_Button.setEnabled(true);
	}

	//Next Button actionPerformed
	public void Next_Button_actionPerformed(ActionEvent e)
	{

		// The panel on screen; reaching Panel_synonym3 here means the button reads Finish.
		JPanel cur_panel = panels.elementAt(cur_step - 1);
		if (cur_panel instanceof Panel_synonym3)
		{
            Panel_synonym3 mySynonym3 = (Panel_synonym3) cur_panel;
            String s = mySynonym3.jEditorPane1.getText().trim();

			// add into data dictionary
            if (_conn.executeSQL(this, s, false))
            {
                GuiUt.showInformationDlg(this, res.getString("Synonym_is_created_successfully")); //NOI18N
                setVisible(false);
                panels.removeAllElements();
                this.dispose();
            }
            return;
        }

        // Equal sizes mean the next panel does not exist yet and is created here; otherwise the
        // user has gone back, and the else branch reuses the stored panel.
        if (panels.size() == cur_step)
        {

            // if cur_step = 1, database name and schema name will be changed,
			// need to recall getDataDictionary that it will change synonym
			// (view,table) List accordingly
			if (cur_step == 1)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				panels.add(cur_step, new Panel_synonym2(this));
				this.setCursor(Cursor.getDefaultCursor());
				jPanel1.remove((Panel_synonym1) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_synonym2) panels.elementAt(cur_step),
						BorderLayout.CENTER);
                setTitle(res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
			}
			else if (cur_step == 2)
			{
				Panel_synonym2 synonym2 = (Panel_synonym2) panels
						.elementAt(cur_step - 1);

                if (_conn.isSynonymExist(synonym2.synonym_TextField
                        .getText().trim()))
                {
                    GuiUt.showWarningDlg(this, res.getString("Warning"),
                            synonym2.synonym_TextField.getText().trim() + " " //NOI18N
								+ res.getString("already_exist")); //NOI18N
					// This decrement is matched by the cur_step++ at the end, so the dialog stays
					// on step two with cur_step at 2 and step-two help set.
					cur_step--;
				}
				else
				{
					Panel_synonym3 mySynonym3 = new Panel_synonym3(
					this);
					// The SQL is generated from the current step-two choices before the panel is
					// stored.
					mySynonym3.jEditorPane1.setText(combineSqlString());
					panels.add(cur_step, mySynonym3);
					jPanel1.remove((Panel_synonym2) panels.elementAt(cur_step - 1));
					jPanel1.add((Panel_synonym3) panels.elementAt(cur_step),
							BorderLayout.CENTER);

                    setTitle(res.getString("Synonym_Final_review"));
                    Next_Button.setText(res.getString("Finish"));
                    Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                            "/dbautimages/finish.gif"));
                    Next_Button.setMnemonic('F');
                    Next_Button.setName("FinishButton");
                }
            }
        }
        else
        // just move the panel
		{
			if (cur_step == 1)
			{
				jPanel1.remove((Panel_synonym1) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_synonym2) panels.elementAt(cur_step),
						BorderLayout.CENTER);

				// Reusing step two skips its construction, so the flag makes the tail of this
				// method re-check the name field.
				isMoreTimes = true;
                setTitle(res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
            }
            else if (cur_step == 2)
            {
                Panel_synonym2 synonym2 = (Panel_synonym2) panels.elementAt(cur_step - 1);

                if (_conn.isSynonymExist(synonym2.synonym_TextField.getText().trim()))
                {
                    GuiUt.showWarningDlg(this, res.getString("Warning"),
                            synonym2.synonym_TextField.getText().trim() + " " //NOI18N
                                    + res.getString("already_exist")); //NOI18N
                    cur_step--;
                }
                else
                {
                    Panel_synonym3 mySynonym3 = (Panel_synonym3) panels.elementAt(cur_step);
                    // Regenerating here overwrites any edits made earlier on the review step with
                    // text from the current step-two choices.
                    mySynonym3.jEditorPane1.setText(combineSqlString());

                    jPanel1.remove((Panel_synonym2) panels.elementAt(cur_step - 1));
                    jPanel1.add((Panel_synonym3) panels.elementAt(cur_step),
                            BorderLayout.CENTER);

                    setTitle(res.getString("Synonym_Final_review"));
                    Next_Button.setText(res.getString("Finish"));
                    Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif")); //NOI18N
                    Next_Button.setMnemonic('F');
                    Next_Button.setName("FinishButton"); //NOI18N
                }
            }
        }

        Previous_Button.setEnabled(true);

        jPanel1.revalidate();
        jPanel1.repaint();

		// Help is set for the index of the panel now shown, before cur_step moves one past it:
		// going from step one to two calls setHelpId(1) and leaves cur_step at 2.
		setHelpId(cur_step);
		cur_step++;
		if (isMoreTimes)
		{
			Panel_synonym2 mySynonym2 = (Panel_synonym2) panels
					.elementAt(cur_step - 1);
			// An empty synonym name leaves Next disabled on the returned-to step two.
			if (mySynonym2.synonym_TextField.getText().equalsIgnoreCase("")) //NOI18N
				Next_Button.setEnabled(false);
			else
				Next_Button.setEnabled(true);
			isMoreTimes = false;
		}
	}

	//Previous Button actionPerformed
	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		// Going back from step three, cur_step goes from 3 to 2, help for index 1 is set, and
		// panels[1] replaces panels[2]; the vector keeps both panels for a later Next.
		cur_step--;
		setHelpId(cur_step - 1);
		if (cur_step == 1)
		{
			jPanel1.remove((Panel_synonym2) panels.elementAt(cur_step));
			jPanel1.add((Panel_synonym1) panels.elementAt(cur_step - 1),
					BorderLayout.CENTER);
			// Next is forced on when reaching step one; leaving step three does not change whether
			// it is enabled.
			Previous_Button.setEnabled(false);
			Next_Button.setEnabled(true);

			setTitle(res.getString("Create_Synonym_Wizard"));
		}
		else if (cur_step == 2)
		{
			jPanel1.remove((Panel_synonym3) panels.elementAt(cur_step));
			jPanel1.add((Panel_synonym2) panels.elementAt(cur_step - 1),
					BorderLayout.CENTER);
			setTitle(res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
		}

		// Every back step restores the Next label, undoing the Finish look set on step three.
		Next_Button.setText(res.getString("Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/next.gif"));
		Next_Button.setMnemonic('N');
		Next_Button.setName("NextButton");

		jPanel1.revalidate();
		jPanel1.repaint();
	}

	//Cancel Button actionPerformed
	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		// Clearing panels drops the step panels before the dialog is disposed, as a successful
		// Finish also does.
		setVisible(false);
		panels.removeAllElements();
		this.dispose();
	}
}
