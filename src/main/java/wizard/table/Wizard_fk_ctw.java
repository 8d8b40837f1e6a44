/*
 * Runs a modal, five-step wizard that defines one foreign key and appends it as a row to the key
 * table of the Panel_tb6 found at position 6 of the caller's vector. The step panels are kept in
 * the panels vector in wizard order, and cur_step always sits one past the index of the panel on
 * screen. Next checks the current step, creates or rebuilds the following panel, swaps it into the
 * center of panel1 and refreshes the title and help id. Previous swaps back without discarding
 * panels, and on the fifth panel Next builds the row from that panel's summary table and closes
 * the dialog.
 */
package wizard.table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.SaveOutput;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;

public class Wizard_fk_ctw extends JDialog {
    private static final long serialVersionUID = -6982065640237972275L;

    DBAResourceBundle res = DBAResourceBundle
	    .getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
		    LocaleManager.getLocale());

    JPanel panel1 = new JPanel(new BorderLayout());

    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false,
	    res.getString("Cancel"), 'C', DBAImageResource.getResource(
		    this.getClass(), "/jdbaimages/cancelwizard.gif"),
	    new ReflectionAction(this, "Cancel_Button_actionPerformed"));

    DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false,
	    res.getString("Next_"), 'N', DBAImageResource.getResource(this
		    .getClass(), "/jdbaimages/next.gif"), new ReflectionAction(
		    this, "Next_Button_actionPerformed"));

    DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false,
	    res.getString("_Previous"), 'P', DBAImageResource.getResource(this
		    .getClass(), "/jdbaimages/previous.gif"),
	    new ReflectionAction(this, "Previous_Button_actionPerformed"));

    HelpButton help_Button = new HelpButton();

    /**
     * Step panels by position, fk1 to fk5 at indexes 0 to 4; later steps cast by fixed index, so
     * this order must be kept.
     */
    Vector<JPanel> panels = new Vector<JPanel>();

    /**
     * After jbInit this is 1 while panels[0] is shown, which is why Next and Previous read
     * panels.elementAt(cur_step - 1) as the current panel.
     */
    private int cur_step = 0;

    Color sysColor = UIManager.getColor(new UIManager());

    private Vector<JPanel> storeVector = null;

    /**
     * Finishing appends the new key to its jTableCols, and new names are checked for duplicates
     * against that table's first column.
     */
    private Panel_tb6 tb6 = null;

    Vector<String> typeVector = new Vector<String>();

    RootTreeNode _root;

    DatabaseConnection _conn;

    /**
     * Takes the tree root and connection from the parent wizard, then builds the first step; any
     * exception during setup is printed and swallowed, so the constructor still returns.
     */
    public Wizard_fk_ctw(Wizard_tb dlg, String title, boolean modal,
	    Vector<JPanel> infoVector) {
	super(dlg, title, modal);
	_root = dlg._root;
	_conn = dlg._conn;
	try {
	    storeVector = infoVector;
	    tb6 = (Panel_tb6) (storeVector.elementAt(6));
	    jbInit();
	    pack();
	    setResizable(false);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    public Wizard_fk_ctw(Wizard_tb dlg, Vector<JPanel> infoVector) {
	super(dlg);
	_root = dlg._root;
	_conn = dlg._conn;
	try {
	    storeVector = infoVector;
	    tb6 = (Panel_tb6) (storeVector.elementAt(6));
	    jbInit();
	    pack();
	    setResizable(false);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Only steps 0 to 4 have a help id; any other value returns early and leaves the previous id
     * in place.
     */
    void setHelpId(int step) {
	String[] ids = {
		"Wizard_fk_ctw_StepOneHelpIDInformation",
		"Wizard_fk_ctw_StepTwoHelpIDInformation",
		"Wizard_fk_ctw_StepThreeHelpIDInformation",
		"Wizard_fk_ctw_StepFourHelpIDInformation",
		"Wizard_fk_ctw_StepFiveHelpIDInformation" };
	if (step < 0 || step >= ids.length)
	    return;
	DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step],
		null);
    }

    /**
     * Clears the list before filling it, so calling this again does not duplicate entries.
     */
    private void initDataType() {
	typeVector.removeAllElements();
	typeVector.addElement("binary");
	typeVector.addElement("char");
	typeVector.addElement("date");
	typeVector.addElement("decimal");
	typeVector.addElement("double");
	typeVector.addElement("file");
	typeVector.addElement("real");
	typeVector.addElement("integer");
	typeVector.addElement("bigint");
	typeVector.addElement("long varbinary");
	typeVector.addElement("long varchar");
	typeVector.addElement("oid");
	typeVector.addElement("serial");
	typeVector.addElement("bigserial");
	typeVector.addElement("smallint");
	typeVector.addElement("time");
	typeVector.addElement("timestamp");
	typeVector.addElement("varchar");
	typeVector.addElement("clob");
	typeVector.addElement("blob");
	typeVector.addElement("nchar");
	typeVector.addElement("nvarchar");
	typeVector.addElement("nclob");
    }

    void jbInit() throws Exception {
	// Redirect outputs to application log file.
	try {
	    // A failure to open the log is ignored so the dialog is still built.
	    SaveOutput.start("log.txt");
	} catch (IOException e) {
	}

	initDataType();
	getContentPane().setLayout(new BorderLayout());
	panel1.setPreferredSize(new Dimension(640, 480));
	Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

	// Always true here because cur_step starts at 0; it adds the first panel and moves cur_step to
	// 1.
	if (cur_step == 0) {
	    panels.add(cur_step, new Panel_fk1_ctw(this));
	    panel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
	    Previous_Button.setEnabled(false);
	    setHelpId(cur_step);
	    cur_step++;
	}

	help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
		"/jdbaimages/help.gif"));
	JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
	panel5.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	panel5.add(Previous_Button);
	panel5.add(Next_Button);
	panel5.add(Cancel_Button);
	panel5.add(help_Button);
	panel1.add(panel5, BorderLayout.SOUTH);

	getContentPane().add(panel1, BorderLayout.CENTER);

	setTitle(0);
    }

    /**
     * There is no bounds check: step must be 0 to 4, and callers pass the index of the panel being
     * shown.
     */
    private void setTitle(int step) {
	String[] titles = {
		res.getString("Create_Foreign_Key_Wizard_ctw"),
		res.getString("Create_Foreign_Key_Wizard_ctw_Name_the_Foreign_Key"),
		res.getString("Create_Foreign_Key_Wizard_ctw_Choose_the_Primary"),
		res.getString("Create_Foreign_Key_Wizard_ctw_Update_And_Delete"),
		res.getString("Create_Foreign_Key_Wizard_ctw_The_Foreign_Key_Information") };
	setTitle(titles[step]);
    }

    /**
     * When fk5 is showing, this click finishes; otherwise it validates the current step, prepares
     * panels[cur_step], shows it and advances cur_step by one.
     */
    public void Next_Button_actionPerformed(ActionEvent e) {
	JPanel cur_panel = panels.elementAt(cur_step - 1);
	// Only the fifth panel is an fk5, and it is on screen once cur_step reaches 5.
	if (cur_panel instanceof Panel_fk5_ctw) {
	    // last step: add the new foreign key to the table's list
	    String tmpStr = "";

	    Panel_fk2_ctw myFk2 = (Panel_fk2_ctw) panels.elementAt(1);
	    Panel_fk5_ctw myFk5 = (Panel_fk5_ctw) panels.elementAt(4);

	    // The column order is wrapped in parentheses, so "a, b" is stored as "(a, b)".
	    tmpStr = myFk2.columnOrderTextField.getText().trim();
	    tmpStr = "(" + tmpStr + ")";
	    // Reads column 1 of rows 0 to 4 of the summary table; rows 1 and 2 are joined, so
	    // "owner.t" plus the column string becomes the referenced part.
	    CreateTableFkRowInfo newRow = new CreateTableFkRowInfo(
		    (String) myFk5.model.getValueAt(0, 1),
		    tmpStr,
		    (String) myFk5.model.getValueAt(1, 1)
			    + (String) myFk5.model.getValueAt(2, 1),
		    (String) myFk5.model.getValueAt(3, 1),
		    (String) myFk5.model.getValueAt(4, 1));
	    tb6.jTableCols.addValue(newRow);
	    // Notifies the table so the new row appears in the parent step.
	    tb6.jTableCols.fireTableChanged(new TableModelEvent(tb6.jTableCols));
	    setVisible(false);
	    panels.removeAllElements();
	    dispose();
	    return;
	}

	switch (cur_step) {
	case 1: // Step Two
	    // select primary key columns
	    if (panels.size() == cur_step)
		panels.add(cur_step, new Panel_fk2_ctw(this));
	    break;
	case 2: // Step Three
	{
	    // get the foreign key name and selected primary key columns
	    Panel_fk2_ctw tmpFk2 = (Panel_fk2_ctw) panels.elementAt(cur_step - 1);
	    // Ends any open cell edit on the column table before its check boxes are read below.
	    tmpFk2.table.editingStopped(null);

	    // test forein key name duplicate
	    String fkname = GuiUt.rightTrim(tmpFk2.ForignKeyName_TextField
		    .getText());
	    // The comparison ignores case, so "fk1" is rejected when a row already holds "FK1".
	    int size = tb6.jTableCols.getRowCount();
	    String tmp = null;
	    for (int i = 0; i < size; i++) {
		tmp = (String) tb6.jTableCols.getValueAt(i, 0);
		if (tmp.equalsIgnoreCase(fkname)) {
		    GuiUt.showErrorDlg(this, "Duplicate foreign key name "
			    + tmp, null);
		    return;
		}
	    }

	    // At least one row must have TRUE in column 1; otherwise a warning is shown and the step
	    // does not advance.
	    boolean check = false;
	    for (int i = 0; i < tmpFk2.model.getRowCount(); i++) {
		if (tmpFk2.model.getValueAt(i, 1).equals(Boolean.TRUE)) {
		    check = true;
		    break;
		}
	    }
	    if (!check) {
		GuiUt.showWarningDlg(this, res.getString("Warning"), res
			.getString("Please_select_some"));
		return;
	    }

	    // create reference table panel
	    Panel_fk3_ctw myFk3 = new Panel_fk3_ctw(this, tmpFk2);
	    // The reference panel is rebuilt on every pass so it matches the current choices in step
	    // two, replacing the old one if present.
	    if (panels.size() == cur_step)
		panels.add(cur_step, myFk3);
	    else
		panels.setElementAt(myFk3, cur_step);
	}
	    break;

	case 3: // Step Four
	{
	    Panel_fk3_ctw tmpFk3 = (Panel_fk3_ctw) panels.elementAt(cur_step - 1);

	    // With no referenced table offered, the wizard stays on this step.
	    if (tmpFk3.ReferencedTableNames_ComboBox.getItemCount() == 0) {
		GuiUt.showWarningDlg(this, res.getString("Warning"), res
			.getString("No_column_suitable"));
		return;
	    }

	    // The action panel is kept across passes, so its choices survive going back.
	    if (panels.size() == cur_step)
		panels.add(cur_step, new Panel_fk4_ctw(this));
	}
	    break;
	case 4: // Step Five
	{
	    // With cur_step 4 these are panels 1, 2 and 3, the name, reference and action steps.
	    Panel_fk2_ctw myFk2 = (Panel_fk2_ctw) panels
		    .elementAt(cur_step - 3);
	    Panel_fk3_ctw myFk3 = (Panel_fk3_ctw) panels
		    .elementAt(cur_step - 2);
	    Panel_fk4_ctw myFk4 = (Panel_fk4_ctw) panels
		    .elementAt(cur_step - 1);
	    // The summary panel is rebuilt every time so its rows reflect the current earlier steps.
	    Panel_fk5_ctw myFk5 = new Panel_fk5_ctw(this);
	    if (panels.size() == cur_step)
		panels.add(cur_step, myFk5);
	    else
		panels.setElementAt(myFk5, cur_step);
	    myFk5.model.setValueAt(myFk2.ForignKeyName_TextField.getText()
		    .trim(), 0, 1);

	    ReferenceKey rk = (ReferenceKey) myFk3.ReferencedTableNames_ComboBox
		    .getSelectedItem();
	    // Row 1 holds the owner-qualified table name and row 2 its column list; the finish step
	    // concatenates the two.
	    myFk5.model.setValueAt(GuiUt.getIDString(rk.table_owner) + "."
		    + GuiUt.getIDString(rk.table_name), 1, 1);
	    myFk5.model.setValueAt(rk.getColumnsStr(), 2, 1);
	    myFk5.model.setValueAt((String) myFk4.UpdateAction_ComboBox
		    .getSelectedItem(), 3, 1);
	    myFk5.model.setValueAt((String) myFk4.DeleteAction_ComboBox
		    .getSelectedItem(), 4, 1);
	    // The next click lands in the fk5 branch above and finishes.
	    Next_Button.setText(res.getString("Finish"));
	    Next_Button.setMnemonic('F');
	}
	// Case 4 reaches here without a break, which only ends the switch.
	default:
	    break;
	}
	// Runs only when the current step was accepted; every failed check returns earlier without
	// changing the panel.
	panel1.remove(panels.elementAt(cur_step - 1));
	panel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
	setTitle(cur_step);
	Previous_Button.setEnabled(true);
	setHelpId(cur_step);
	panel1.revalidate();
	panel1.repaint();
	cur_step++;
    }

    public void Previous_Button_actionPerformed(ActionEvent e) {
	cur_step--;
	// Starting from cur_step 3, it becomes 2, panels[2] is removed, panels[1] is shown, and help
	// and title use index 1.
	setHelpId(cur_step - 1);
	if (cur_step == 1) {
	    Previous_Button.setEnabled(false);
	    Next_Button.setEnabled(true);
	}

	panel1.remove(panels.elementAt(cur_step));
	panel1.add(panels.elementAt(cur_step - 1), BorderLayout.CENTER);
	setTitle(cur_step - 1);

	// Undoes the Finish label set when the fifth panel was shown.
	Next_Button.setText(res.getString("Next_"));
	Next_Button.setMnemonic('N');
	panel1.revalidate();
	panel1.repaint();
    }

    /**
     * Clears the step panels and disposes the dialog; no row is added to tb6.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
	this.setVisible(false);
	panels.removeAllElements();
	dispose();
    }

}
