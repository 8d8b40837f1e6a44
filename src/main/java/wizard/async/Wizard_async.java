/*
 * Runs a six-step dialog that gathers the parts of a create async replication statement, shows the
 * assembled SQL for review, and executes it on the root's database connection. The panels vector
 * holds one panel per step. Each panel is created the first time Next reaches its step and is
 * reused when the user goes back and forward again. cur_step is always one more than the index of
 * the panel shown in jPanel1. Next checks the shown step, swaps in the following panel, and
 * updates the title and help id; on the review panel it hands the editor text to FinalStep.
 * combineSqlString reads widgets from panels 1 to 4, so it can only run once those panels exist.
 */
package wizard.async;

import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

public class Wizard_async extends javax.swing.JDialog
{

    /**
     * The version id.
     */
    private static final long serialVersionUID = -451193300070233522L;
    /**
     * Declared before the buttons because their field initializers call res.getString, and Java
     * runs field initializers in declaration order; below them, res would still be null.
     */
    public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.wizard.ResWizard", zenvedex.locale.LocaleManager.getLocale());

    // Used as a container for all the panels.
    JPanel jPanel1 = new JPanel(new BorderLayout());

    /**
     * Each button's action receives the name of a public handler method below as a string, so
     * renaming a handler means changing the matching string too.
     */
    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false,
                    res.getString("Cancel"), 'C', zenvedex.resource.DBAImageResource.
                    getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"),
                    new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false,
                    res.getString("Next_"), 'N', zenvedex.resource.DBAImageResource.
                    getResource(this.getClass(), "/jdbaimages/next.gif"),
                    new ReflectionAction(this, "Next_Button_actionPerformed"));
    DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false,
                    res.getString("_Previous"), 'P', zenvedex.resource.DBAImageResource.
                    getResource(this.getClass(), "/jdbaimages/previous.gif"),
                    new ReflectionAction(this, "Previous_Button_actionPerformed"));

    /**
     * One-based position in the wizard: the panel on screen is panels.elementAt(cur_step - 1).
     * jbInit raises it to 1, each completed Next adds one and each Previous subtracts one.
     */
    private int cur_step = 0;
    // selected table of table list
    private int selectedIndex = 0;
    // UI Color
    Color sysColor = javax.swing.UIManager.getColor(new javax.swing.UIManager());

    // these 2 flag variable indicate the state of the current table

    private boolean isMoreTimes = false;
    /**
     * Set when step 2 is re-entered with a different table than selectedIndex, which rebuilds the
     * column panel. While it is true, re-entering steps 3 and 4 resets their content.
     */
    private boolean isTableInfoChanged = false;

    /**
     * Owner and table given to the constructor; they are passed to Panel_async2 and Panel_async4
     * when those are first built. The two-argument constructor leaves both empty.
     */
    private String table_owner = "";
    private String table_name = "";

    /**
     * Parallel lists indexed by tableName_ComboBox's selected index: the same index gives a
     * table's owner here and its name in the next vector. Both must hold an entry at that index
     * when step 2 is left and when the SQL is built, or elementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    Vector thisDBTableOwnerVector = new Vector();
    Vector thisDBTableNameVector = new Vector();


    /**
     * Index i holds the panel for step i + 1. Entries are appended only when Next first reaches a
     * step; afterwards only indexes 2 and 5 are replaced, and FinalStep and Cancel empty the
     * vector.
     */
    Vector panels = new Vector();

    /**
     * Its help id is replaced through setHelpId each time the shown step changes.
     */
    HelpButton Help_Button = new HelpButton();
    public dalravia.TreeNode.RootTreeNode _root;
    /**
     * Taken from the root at construction; used for the duplicate-name check and to run the final
     * statement.
     */
    public dalravia.DatabaseConnection _conn;

    /**
     * Modeless dialog with no title given; jbInit sets the title anyway. Any exception while
     * building is printed and swallowed, so the dialog can come back only partly built.
     */
    public Wizard_async(dalravia.TreeNode.RootTreeNode root, java.awt.Frame frame,
                        String table_owner, String table_name)
    {
        super(frame);

        try
        {

            _root = root;
            _conn = _root.getConnection();

            this.table_owner = table_owner;
            this.table_name = table_name;

	  		jbInit();

            // pack sizes the dialog from jPanel1's 640 by 480 preferred size, so it must follow
            // jbInit.
            pack();

            setResizable(false);
      	  	} catch (Exception ex) {
	  		ex.printStackTrace();
	  	}
    }

    /**
     * Same setup as the four-argument constructor, except that the caller chooses the title and
     * modality.
     */
    public Wizard_async(dalravia.TreeNode.RootTreeNode root, java.awt.Frame frame, String title, boolean modal,
                        String table_owner, String table_name)
    {
      	super(frame, title, modal);

      	try
        {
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
     * Starts with an empty owner and table name.
     */
    public Wizard_async(dalravia.TreeNode.RootTreeNode root, Frame frame)
    {
      this(root, frame, "", "");
    }

    /**
     * Joins the values of steps 2 to 5 into one statement by reading the panels' widgets directly.
     * Only Next calls it, at step 5, when indexes 1 to 4 are filled.
     */
    public String combineSqlString()
    {
        Panel_async2 async2 = (Panel_async2) panels.elementAt(1);
        Panel_async3 async3 = (Panel_async3) panels.elementAt(2);
        Panel_async4 async4 = (Panel_async4) panels.elementAt(3);
        Panel_async5 async5 = (Panel_async5) panels.elementAt(4);

        String sqlString = "create async replication ";
        sqlString += GuiUt.getIDString(
                                 async2.replicationName_TextField.getText().trim());
        sqlString += " with primary as ";
        // Owner and table are looked up by the combo box index and are always wrapped in double
        // quotes, unlike the replication name, which goes through GuiUt.getIDString.
        sqlString += "\"" +
        thisDBTableOwnerVector.elementAt(
                async2.tableName_ComboBox.getSelectedIndex()).toString().trim() +
        "\"";
        sqlString += ".";
        sqlString += "\"" +
        thisDBTableNameVector.elementAt(
                async2.tableName_ComboBox.getSelectedIndex()).toString().trim() +
        "\"";

        String tmpStr = "";
        String str = "";

        ListModel listModel =
        async3.jList2.getModel();

        // A column name containing a space is quoted directly; any other name goes through
        // GuiUt.getIDString. Every name after the first is preceded by a comma and a space, so ID
        // then FULL NAME yield getIDString(ID) followed by , "FULL NAME".
        for (int i = 0; i < async3.jList2.getModel().getSize(); i++)
        {
            str = ( (ShowPKImage) listModel.getElementAt(i)).toString().trim();
            if (i == 0)
            {
                if (str.indexOf(" ") >= 0)
                { //if this is more than one word
                    tmpStr += "\"" + str + "\"";
                }
                else
                {
                    tmpStr += GuiUt.getIDString(str);
                }
            }
            else
            {
                if (str.indexOf(" ") >= 0)
                {
                    tmpStr += ", " + "\"" + str + "\"";
                }
                else
                {
                    tmpStr += ", " + GuiUt.getIDString(str);
                }
            }

        }

        sqlString += " ( " + tmpStr + " ) ";

        // The where clause is added only when the editor is not empty; its trailing space
        // separates it from the replicate to keyword.
        if (async4.jEditorPane1.getText().length() != 0)
        {
            sqlString += "where " + async4.jEditorPane1.getText().trim() +
            " ";
        }

        sqlString += "replicate to ";
        tmpStr = "";

        // Each destination row gives column 0 through getIDString, a colon, columns 1 and 2 quoted
        // and joined by a dot, column 3 inside parentheses, then column 4 as is. The row (D, O2,
        // T2, C1, X) becomes getIDString(D) : "O2"."T2" ( C1 ) X, and every row after the first is
        // preceded by a comma.
        for (int i = 0; i < async5.jASyncTableCols.getRowCount(); i++)
        {
            if (i == 0)
            {
                tmpStr += GuiUt.getIDString(async5.jASyncTableCols.
                                                 getValueAt(i, 0).toString().trim()) +
                          " : " + "\"" +
                          async5.jASyncTableCols.getValueAt(i, 1).toString().
                          trim() + "\"" + "." + "\"" +
                          async5.jASyncTableCols.getValueAt( (i), 2).
                          toString().trim() +
                          "\" ( " +
                          async5.jASyncTableCols.getValueAt(i, 3).toString().
                          trim() + " ) " +
                          async5.jASyncTableCols.getValueAt(i, 4).toString().
                          trim();
            }
            else
            {
                tmpStr += ", " +
                          GuiUt.getIDString(async5.jASyncTableCols.getValueAt(i, 0).
                                                 toString().trim()) +
                          " : " + "\"" +
                          async5.jASyncTableCols.getValueAt(i, 1).toString().
                          trim() + "\"" + "." + "\"" +
                          async5.jASyncTableCols.getValueAt(i, 2).toString().
                          trim() +
                          "\" ( " +
                          async5.jASyncTableCols.getValueAt(i, 3).toString().
                          trim() + " ) " +
                          async5.jASyncTableCols.getValueAt(i, 4).toString().
                          trim();
            }

        }

        sqlString += tmpStr;

        return sqlString;

    }

    /**
     * Set the help button's help id.
     * @param step step number.
     */
    void setHelpId(int step)
    {
        // Entry k belongs to the panel at index k in panels. Next passes cur_step before
        // incrementing it and Previous passes cur_step - 1 after decrementing it, so both point at
        // the panel being shown.
        String[] helpConst = {"Wizard_async_StepOneHelpIDInformation",
                        "Wizard_async_StepTwoHelpIDInformation",
                        "Wizard_async_StepThreeHelpIDInformation",
                        "Wizard_async_StepFourHelpIDInformation",
                        "Wizard_async_StepFiveHelpIDInformation",
			"Wizard_async_StepSixHelpIDInformation"};
        // Steps outside the six entries are ignored instead of throwing.
        if (step < 0 || step >= helpConst.length)
        {
            return;
        }
	dalravia.DbFrame.frame.enableDialogHelp(this.getRootPane(),
                                      Help_Button, helpConst[step], null);
    }

    /**
     * When called from a constructor, cur_step is still 0, so the branch runs: it stores the
     * introduction panel at index 0, disables Previous and leaves cur_step at 1. The button bar
     * sits in jPanel1's south area, so swapping panels in the center never removes it.
     */
    void jbInit() throws Exception
    {
        this.setName("AsynchronizeTableDialogWizard");
        Cancel_Button.setName("CancelButton");
        this.getContentPane().setLayout(new BorderLayout());
        this.setTitle(res.getString(
                "Create_Asynchronous_Table_Replication_Introduction"));
        jPanel1.setPreferredSize(new Dimension(640, 480));
        Next_Button.setName("NextButton");
        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

        if (cur_step == 0)
        {
            setHelpId(0);
            panels.add(cur_step, new Panel_async1(this));
            // merge the step 0 panel into the container panel.
            jPanel1.add( (Panel_async1) panels.elementAt(cur_step), BorderLayout.CENTER);
            Previous_Button.setEnabled(false);
            cur_step++;
        }

        Help_Button.setIcon(zenvedex.resource.DBAImageResource.
                            getResource(this.getClass(), "/jdbaimages/help.gif"));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(Previous_Button);
        bottomPanel.add(Next_Button);
        bottomPanel.add(Cancel_Button);
        bottomPanel.add(Help_Button);
        jPanel1.add(bottomPanel, BorderLayout.SOUTH);

        Next_Button.setEnabled(true);
    }

    /**
     * Runs the given text as one update on the connection. On success it reports, closes the
     * statement, empties panels and disposes the dialog. On SQLException it shows the error,
     * closes the statement and leaves the dialog on the review panel, so the user can go back and
     * change inputs.
     */
    private void FinalStep(String query)
    {
        Statement stmt = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            stmt.executeUpdate(query.trim());
            GuiUt.showInformationDlg(this, res.getString("Asynchronour_Table_Replication_is_created_successfully"));
	    stmt.close();
            panels.removeAllElements();
            this.setVisible(false);
            this.dispose();
        }catch (java.sql.SQLException sqlEx) {
            GuiUt.showSQLException(this, null, sqlEx);
            zenvedex.DbaObject.close(stmt);
        }
    }

    /**
     * Advances one step. On the review panel the editor's text is executed, so what runs is that
     * text and not a fresh combineSqlString result. Otherwise, if panels.size() equals cur_step,
     * the next panel has never been built and the switch creates it after checking the current
     * step. If not, the panel exists from an earlier visit, and the else-if chain checks the step
     * again and swaps the stored panel back in.
     */
    public void Next_Button_actionPerformed(ActionEvent e)
    {
        JPanel cur_panel = (JPanel) panels.elementAt(cur_step - 1);

        if (cur_panel instanceof Panel_async6) {
            FinalStep (((Panel_async6)cur_panel).jEditorPane1.getText());
        } else {
            if (panels.size() == cur_step)
            {
                JPanel newpanel = null;
                switch (cur_step)
                {
                case 1:
                    newpanel = new Panel_async2(this,
                            table_owner,
                            table_name);
                    break;
                case 2:
                    Panel_async2 async2 = null;
                    Panel_async2 panel2ForExistReplication = (Panel_async2) panels.elementAt(
                            cur_step - 1);

                    // A name that already exists for the selected table blocks the move; the early
                    // return skips the increment, so the user stays on step 2.
                    if (_conn.isAsynchronousExist(panel2ForExistReplication.replicationName_TextField.getText().
                                            trim(),
                                              thisDBTableOwnerVector.elementAt(
                                                      panel2ForExistReplication.tableName_ComboBox.getSelectedIndex()).
                                              toString().trim(),
                                              thisDBTableNameVector.elementAt(
                                                      panel2ForExistReplication.tableName_ComboBox.getSelectedIndex()).
                                              toString().trim()) == true)
                    {
                        GuiUt.showWarningDlg(this,
                                             res.getString("Warning"),
                                             panel2ForExistReplication.replicationName_TextField.getText().trim() +
                                             " " +
                                             res.getString("already_exist"));
                        return;
                    }
                    else
                    {
                        async2 = panel2ForExistReplication;
                        // Remembered so that a later pass through step 2 can tell whether the
                        // table choice changed and Panel_async3 must be rebuilt.
                        selectedIndex = async2.tableName_ComboBox.
                                        getSelectedIndex();
                        newpanel = new Panel_async3(this,async2);
                    }
                    break;
                case 3:
                    Panel_async3 async3 = (Panel_async3) panels.elementAt(2);

                    if (async3.jList2.getModel().getSize() == 0)
                    {
                        GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
                        return;
                    }

                    newpanel = new Panel_async4(this,table_owner, table_name);
                    break;
                case 4:
                    newpanel = new Panel_async5(this);
                    break;
                case 5:
                    Panel_async5 async5 = (Panel_async5) panels.elementAt(4);

                    // Ends any edit still open in the table before its rows are counted and read
                    // by combineSqlString.
                    async5.jTable1.editingStopped(null);

                    if (async5.jASyncTableCols.getRowCount() == 0)
                    {
                        GuiUt.showInformationDlg(this, res.getString("Please_add_some_remote_db_information"));
                        return;
                    }
                    else
                    {
                        // From here Next reads Finish; Previous_Button_actionPerformed restores
                        // the Next label, icon, mnemonic and name.
                        newpanel = new Panel_async6(this, this.combineSqlString());
                        Next_Button.setText(res.getString("Finish"));
                        Next_Button.setIcon(zenvedex.resource.DBAImageResource.
                                            getResource(this.getClass(),
                                "/dbautimages/finish.gif"));
                        Next_Button.setMnemonic('F');
                        Next_Button.setName("FinishButton");
                    }
                    break;
                }
                // panels.size() equals cur_step here, so this appends the new panel at the index
                // of the step being entered.
                panels.add(cur_step, newpanel);
                jPanel1.remove( (JPanel) panels.elementAt(cur_step - 1));
                jPanel1.add( (JPanel) panels.elementAt(cur_step), BorderLayout.CENTER);
                // Indexed by cur_step, which is 1 to 5 in this branch; entry 0 is never read.
                String[] titles = {"",
                        res.getString("Create_Asynchronous_Table_Replication_Name_the_Replication_Name"),res.getString("Create_Asynchronous_Table_Replication_Select_Source_Columns_to_be_Replicated"),res.getString("Create_Asynchronous_Table_Replication_Where_Clause"),res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Columns_to_accept_replicating"),res.getString("Create_Asynchronous_Table_Replication_Final_review")};
                this.setTitle(titles[cur_step]);
            }
            else if (cur_step == 1)
            {
                jPanel1.remove( (Panel_async1) panels.elementAt(cur_step - 1));
                jPanel1.add( (Panel_async2) panels.elementAt(cur_step), BorderLayout.CENTER);
                this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Name_the_Replication_Name"));
                // Makes the block after the branch set Next's enabled state from whether the
                // replication name field is empty.
                isMoreTimes = true;
            }
            else if (cur_step == 2)
            {
                Panel_async2 async2 = (Panel_async2) panels.elementAt(cur_step - 1);
                if (_conn.isAsynchronousExist(async2.replicationName_TextField.getText().
                                              trim(),
                                              thisDBTableOwnerVector.elementAt(
                        async2.tableName_ComboBox.getSelectedIndex()).
                                              toString().trim(),
                                              thisDBTableNameVector.elementAt(
                        async2.tableName_ComboBox.getSelectedIndex()).toString().
                                              trim()) == true)
                {
                    GuiUt.showWarningDlg(
                            this, res.getString("Warning"), async2.replicationName_TextField.getText().trim() + " " + res.getString("already_exist"));
                    // Decrementing offsets the increment at the end of the method, so cur_step
                    // stays unchanged and the help id set below still matches the panel on screen.
                    cur_step--;
                }
                else
                {
                    // The table now differs from the one Panel_async3 was built for, so index 2 is
                    // replaced and later steps are told to reset. For example, choosing index 3
                    // after building with index 1 rebuilds the panel and stores 3.
                    if (async2.tableName_ComboBox.getSelectedIndex() != selectedIndex)
                    {
                        Panel_async3 async3 = new Panel_async3(this,  async2);
                        panels.removeElementAt(2);
                        panels.insertElementAt(async3, 2);
                        selectedIndex = async2.tableName_ComboBox.getSelectedIndex();
                        isTableInfoChanged = true;

                    }
                    else
                    {
                        isTableInfoChanged = false;
                    }
                    jPanel1.remove( (Panel_async2) panels.elementAt(cur_step -
                            1));
                    jPanel1.add( (Panel_async3) panels.elementAt(cur_step),
                                BorderLayout.CENTER);
                    this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Source_Columns_to_be_Replicated"));
                }
            }
            else if (cur_step == 3)
            {
                Panel_async3 async3 = (Panel_async3) panels.elementAt(2);
                if (async3.jList2.getModel().getSize() == 0)
                {
                    GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
                    // Same offset as on the duplicate-name path: the user stays on step 3.
                    cur_step--;
                }
                else
                {
                    Panel_async2 async2 = (Panel_async2) panels.elementAt(1);
                    // The where text was written for the earlier table, so it is cleared.
                    if (isTableInfoChanged == true)
                    {
                        Panel_async4 async4 = (Panel_async4) panels.elementAt(
                                3);
                        async4.jEditorPane1.setText("");

                    }
                    jPanel1.remove( (Panel_async3) panels.elementAt(cur_step -
                            1));
                    jPanel1.add( (Panel_async4) panels.elementAt(cur_step),
                                BorderLayout.CENTER);
                    this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Where_Clause"));
                }
            }
            else if (cur_step == 4)
            {
                Panel_async2 async2 = (Panel_async2) panels.elementAt(1);
                // Reset when the source table changed, matching the where clause reset at step 3.
                if (isTableInfoChanged == true)
                {
                    Panel_async5 async5 = (Panel_async5) panels.elementAt(4);
                    async5.jASyncTableCols.removeAll();
                }
                jPanel1.remove( (Panel_async4) panels.elementAt(cur_step - 1));
                jPanel1.add( (Panel_async5) panels.elementAt(cur_step),
                            BorderLayout.CENTER);
                this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Columns_to_accept_replicating"));
            }
            else if (cur_step == 5)
            {

                Panel_async5 async5 = (Panel_async5) panels.elementAt(4);
                async5.jTable1.editingStopped(null);

                if (async5.jASyncTableCols.getRowCount() == 0)
                {
                    GuiUt.showInformationDlg(this, res.getString("Please_add_some_remote_db_information"));
                    // Same offset as on the duplicate-name path: the user stays on step 5.
                    cur_step--;
                }
                else
                {
                    // The review panel is rebuilt on every pass, because the inputs of steps 2 to
                    // 5 may have changed since it was last built.
                    Panel_async6 async6 = new Panel_async6(this, this.combineSqlString());
                    panels.removeElementAt(cur_step);
                    panels.insertElementAt(async6, cur_step);

                    jPanel1.remove(
                            (Panel_async5) panels.elementAt(cur_step - 1));
                    jPanel1.add( (Panel_async6) panels.elementAt(cur_step),
                                BorderLayout.CENTER);

                    Next_Button.setText(res.getString("Finish"));
                    Next_Button.setIcon(zenvedex.resource.DBAImageResource.
                                        getResource(this.getClass(),
                            "/dbautimages/finish.gif"));
                    Next_Button.setMnemonic('F');
                    Next_Button.setName("FinishButton");

                    this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Final_review"));
                }
            }

            // Any press that reaches this line leaves at least the second panel on screen, so
            // going back is always possible.
            Previous_Button.setEnabled(true);

            jPanel1.revalidate();
            jPanel1.repaint();
            setHelpId(cur_step);
            cur_step++;
        }

        // cur_step is 2 by now, so panels.elementAt(1) is the replication name panel. Next is
        // disabled while its name field is empty, and the flag is cleared so this runs once per
        // return to step 2.
        if (isMoreTimes)
        {
            Panel_async2 replicationPanel = (Panel_async2) panels.elementAt(
                        cur_step - 1);
            if (replicationPanel.replicationName_TextField.getText().
                equalsIgnoreCase(""))
            {
                Next_Button.setEnabled(false);
            }
            else
            {
                Next_Button.setEnabled(true);
            }
            isMoreTimes = false;
        }

    }


    /**
     * Moves back one step without discarding any panel, so entered values survive and Next reuses
     * them later. After the decrement, branch k removes panels[k] and shows panels[k - 1]; for
     * example, leaving the review panel at cur_step 6 gives 5, removes Panel_async6 and shows
     * Panel_async5.
     */
    public void Previous_Button_actionPerformed(ActionEvent e)
    {
        cur_step--;
        setHelpId(cur_step - 1);
        if (cur_step == 1)
        {
            jPanel1.remove( (Panel_async2) panels.elementAt(cur_step));
            jPanel1.add( (Panel_async1) panels.elementAt(cur_step - 1),
                        BorderLayout.CENTER);
            // Only the introduction disables Previous. Next is re-enabled because moving on from
            // the introduction is never refused.
            Previous_Button.setEnabled(false);
            Next_Button.setEnabled(true);
            this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Introduction"));
        }
        else if (cur_step == 2)
        {
            jPanel1.remove( (Panel_async3) panels.elementAt(cur_step));
            jPanel1.add( (Panel_async2) panels.elementAt(cur_step - 1),
                        BorderLayout.CENTER);
            this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Name_the_Replication_Name"));
        }
        else if (cur_step == 3)
        {
            jPanel1.remove( (Panel_async4) panels.elementAt(cur_step));
            jPanel1.add( (Panel_async3) panels.elementAt(cur_step - 1),
                        BorderLayout.CENTER);
            this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Source_Columns_to_be_Replicated"));
        }
        else if (cur_step == 4)
        {
            jPanel1.remove( (Panel_async5) panels.elementAt(cur_step));
            jPanel1.add( (Panel_async4) panels.elementAt(cur_step - 1),
                        BorderLayout.CENTER);
            this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Where_Clause"));
        }
        else if (cur_step == 5)
        {
            jPanel1.remove( (Panel_async6) panels.elementAt(cur_step));
            jPanel1.add( (Panel_async5) panels.elementAt(cur_step - 1),
                        BorderLayout.CENTER);
            this.setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Columns_to_accept_replicating"));
        }
        // Runs on every backward move and undoes the Finish label set when the review panel
        // appeared.
        Next_Button.setText(res.getString("Next_"));
        Next_Button.setIcon(zenvedex.resource.DBAImageResource.
                            getResource(this.getClass(), "/jdbaimages/next.gif"));
        Next_Button.setMnemonic('N');
        Next_Button.setName("NextButton");

        jPanel1.revalidate();
        jPanel1.repaint();
    }

    /**
     * Closes without running any SQL; panels is emptied as on a successful finish.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        panels.removeAllElements();
        this.dispose();
    }

}
