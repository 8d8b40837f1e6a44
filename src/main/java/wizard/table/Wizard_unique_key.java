/*
 * Shows a dialog that collects a unique-constraint name and an ordered set of columns chosen with
 * a list chooser. OK stays disabled until the name is not blank and at least one column is chosen,
 * and the key listener and chooser events re-check this. On OK the name is compared with the first
 * column of the given constraint model; a duplicate shows an error, and otherwise name and a
 * comma-joined column string are stored and the dialog hides. The caller reads name and
 * selected_cols after the dialog hides, and clear() resets them for reuse.
 */
package wizard.table;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.tableModel.DbaTableModel;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Wizard_unique_key extends JDialog {

    DBAResourceBundle res = DBAResourceBundle
	    .getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
		    LocaleManager.getLocale());

    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false,
	    res.getString("Cancel"), 'C', DBAImageResource.getResource(this
		    .getClass(), "/dbautimages/cancel.gif"),
	    new ReflectionAction(this, "Cancel_Button_actionPerformed"));

    DbaButton OK_Button = new DbaButton(new Dimension(100, 24), false,
	    res.getString("OK"), 'O', DBAImageResource.getResource(this
		    .getClass(), "/dbautimages/ok.gif"), new ReflectionAction(
		    this, "OK_Button_actionPerformed"));

    HelpButton Help_Button = new HelpButton();

    /**
     * Columns move from its left list to the right; the right-hand selection becomes the
     * constraint's columns.
     */
    DbaListChooser chooser = null;

    String[] columns = null;

    /**
     * Null until OK succeeds; Cancel leaves it unchanged.
     */
    String name = null;

    String selected_cols = null;

    CharField constraint = new CharField(128, true);

    JPanel panel2 = new JPanel(new BorderLayout(10, 10));

    /**
     * Existing constraints; column 0 is the name used for duplicate checks.
     */
    DbaTableModel constraintmodel = null;

    public Wizard_unique_key(Dialog dlg, String title, boolean modal,
	    String[] columns, DbaTableModel constraintmodel) {
	super(dlg, title, modal);
	this.columns = columns;
	this.constraintmodel = constraintmodel;
	try {
	    jbInit();
	    pack();
	    setResizable(false);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    public Wizard_unique_key(Dialog dlg, String[] columns, DbaTableModel constraintmodel) {
	super(dlg);
	this.columns = columns;
	this.constraintmodel = constraintmodel;
	try {
	    jbInit();
	    pack();
	    setResizable(false);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    void jbInit() throws Exception {
	// Help Id
	DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button,
		"Wizard_createTable_uniqueConstraint", null);
	JPanel panel1 = new JPanel();

	getContentPane().setLayout(new BorderLayout());
	panel1.setPreferredSize(new Dimension(640, 480));
	panel1.setLayout(new BorderLayout());

	chooser = new DbaListChooser();

	panel2.setBorder(BorderFactory
		.createCompoundBorder(BorderFactory
			.createLineBorder(Color.LIGHT_GRAY), BorderFactory
			.createEmptyBorder(5, 5, 5, 5)));
	// keyTyped runs the check only when the platform allows it, keyReleased always, so the OK
	// state follows each edit.
	constraint.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent e) {
		if (PlatformUtil.isKeyTypedEnabled())
		    constraint_keyReleased(e);
	    }

	    public void keyReleased(KeyEvent e) {
		constraint_keyReleased(e);
	    }
	});
	JPanel panel3 = new JPanel(new BorderLayout());
	panel3.add(new JLabel(res.getString("constraint_name")),
		BorderLayout.WEST);
	panel3.add(constraint, BorderLayout.CENTER);
	panel2.add(panel3, BorderLayout.NORTH);
	panel2.add(chooser, BorderLayout.CENTER);

	JPanel panel4 = new JPanel(new BorderLayout());
	JScrollPane scrollpane2 = new JScrollPane();
	scrollpane2.setBorder(null);
	WizardTextPane textarea = new WizardTextPane(20, 14, res
		.getString("select_column_constraint"));
	scrollpane2.getViewport().add(textarea);
	panel4.add(new JLabel(DBAImageResource.getResource(this.getClass(),
		"/jdbaimages/tblwizard-2.gif")), BorderLayout.WEST);
	panel4.add(scrollpane2, BorderLayout.CENTER);
	JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
	panel5.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	panel5.add(OK_Button);
	panel5.add(Cancel_Button);
	panel5.add(Help_Button);
	panel1.add(panel4, BorderLayout.NORTH);
	panel1.add(panel5, BorderLayout.SOUTH);
	panel1.add(panel2, BorderLayout.CENTER);

	getContentPane().add(panel1, BorderLayout.CENTER);
	setTitle(res.getString("Create_unique_constraint"));
	// Fills the chooser from the constructor's columns; clear() restores this same array.
	chooser.setLeftList(columns);
	// Every chooser event re-evaluates the OK button.
	chooser.addActionListener(new ReflectionAction(this,
		"setButtonStatus"));
	// Sets the initial state, which is disabled because the name is still empty.
	setButtonStatus(null);
    }

    /**
     * Resets the results and both lists so the dialog can be shown again for a new constraint.
     */
    public void clear() {
	name = null;
	selected_cols = null;
	constraint.setText("");
	chooser.emptyRightList();
	chooser.setLeftList(columns);
	OK_Button.setEnabled(false);
    }

    /**
     * Replaces only the chooser's left list; the stored columns array is untouched, so a later
     * clear() brings back the original columns.
     */
    public void setList(Object[] columns) {
	chooser.setLeftList(columns);
    }

    /**
     * Only leaves name set when it is not a duplicate; the stored column string comes from the
     * chooser's selection.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
	name = GuiUt.rightTrim(constraint.getText());
	int size = constraintmodel.getRowCount();
	String constr = null;
	for (int i = 0; i < size; i++) {
	    constr = (String) constraintmodel.getValueAt(i, 0);
	    // Matching ignores case, so "UK1" clashes with an existing "uk1".
	    if (constr.equalsIgnoreCase(name)) {
		GuiUt.showErrorDlg(this, res
			.getString("Duplicate_unique_constraint")
			+ constr, null);
		// Reset so a caller never reads a rejected name; the dialog stays open for another try.
		name = null;
		return;
	    }
	}

	// cols[0] is read without checking the length; OK is enabled only when the selection is not
	// empty.
	Object[] cols = chooser.getSelection();
	// Every column goes through GuiUt.getIDString. Columns are
	// joined by commas with no spaces, so a, b becomes "a,b" after that call.
	String s = GuiUt.getIDString((String) cols[0]);
	for (int i = 1; i < cols.length; i++)
	    s += ("," + GuiUt.getIDString((String) cols[i]));
	selected_cols = s;
	this.setVisible(false);
    }

    /**
     * Only hides the dialog; results from an earlier OK remain until clear() is called.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
	this.setVisible(false);
    }

    /**
     * Trimming means a name made only of spaces keeps OK disabled, and a null or empty selection
     * does too.
     */
    public void setButtonStatus(ActionEvent e) {
	Object[] rlist = chooser.getSelection();
	if (constraint.getText().trim().length() == 0 || rlist == null
		|| rlist.length == 0)
	    OK_Button.setEnabled(false);
	else
	    OK_Button.setEnabled(true);
    }

    void constraint_keyReleased(KeyEvent e) {
	setButtonStatus(null);
    }

}
