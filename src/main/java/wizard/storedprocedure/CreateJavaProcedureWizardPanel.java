/*
 * Runs the final page of the stored procedure wizard for a script that is typed into the editor
 * and executed directly over the dialog's database connection. Finish passes the trimmed text to
 * DatabaseConnection.executeSQL and closes the wizard only when that call reports success;
 * otherwise the dialog stays open for edits. Previous returns, through the dialog's Next method,
 * to the page given to the constructor, and Cancel disposes the dialog. No code here changes
 * Finish's enabled state, so it stays as the button starts, whatever the editor holds.
 */
package wizard.storedprocedure;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

public class CreateJavaProcedureWizardPanel extends AbstractWizardPanel {
	private static final long serialVersionUID = 4400246175821072281L;
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager
			.getLocale());
	String title = res.getString("Final_review");
	CreateProcedureWizardDlg parentDlg = null;
	AbstractWizardPanel next = null;
	AbstractWizardPanel previous = null;
	DbaButton cancel_Button = new DbaButton();
	DbaButton next_Button = new DbaButton();
	DbaButton previous_Button = new DbaButton();
	HelpButton help_Button = new HelpButton();
	SQLTextPane editorPane1 = new SQLTextPane();
	private DatabaseConnection _conn;

	/**
	 * The dialog and its connection are stored before jbInit, since the Finish handler uses both;
	 * a build exception is printed and the page keeps whatever was already built.
	 */
	public CreateJavaProcedureWizardPanel(CreateProcedureWizardDlg dlg, AbstractWizardPanel previous) {
		super(1);
		try {
			this.parentDlg = dlg;
			this._conn = dlg._conn;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null);
		previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
		cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
		// The string names the public handler below, so keep the two in step when renaming.
		next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		// Puts the Finish label to the left of its icon.
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setMnemonic('F');
		next_Button.setText(res.getString("Finish"));
		previous_Button.setMnemonic('P');
		previous_Button.setText(res.getString("_Previous"));
		previous_Button
				.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
				"/jdbaimages/cancelwizard.gif"));
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(previous_Button);
		panel4.add(next_Button);
		// EmptyPanel sits between Finish and Cancel in the right-aligned button row.
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		new WizardTextArea(title, res.getString("Create_Procedure_Step2_Description"));
		JScrollPane scrollpanel6 = new JScrollPane();
		scrollpanel6.getViewport().add(editorPane1, null);
		JPanel panel6 = new JPanel(new BorderLayout());
		panel6.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JLabel label6 = new JLabel(res.getString("Create_Java_Procedure_SQL_Script"));
		panel6.add(label6, BorderLayout.NORTH);
		panel6.add(scrollpanel6, BorderLayout.CENTER);
		add(panel4, BorderLayout.SOUTH);
		setTextPanel(new WizardTextPane(20, 14, title + "\n"
				+ res.getString("Create_Procedure_Step2_Description")));
		setContent(panel6);
		setImage(DBAImageResource.getResource(getClass(),
				"/jdbaimages/storedprocedurewizard.gif"));
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// executeSQL gets the dialog as parent and false as its third argument; its boolean result
		// alone decides whether the wizard closes.
		if (_conn.executeSQL(parentDlg, editorPane1.getText().trim(), false)) {
			GuiUt.showInformationDlg(parentDlg, res.getString("Stored_Procedure_is_created_successful"));
			parentDlg.setVisible(false);
			parentDlg.dispose();
		}
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		parentDlg.dispose();
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		// Shows again the page object passed to the constructor.
		parentDlg.Next(previous);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns null; page changes go through the button handlers and the dialog's Next method.
	 */
	public AbstractWizardPanel next() {
		return null;
	}

	public AbstractWizardPanel previous() {
		return null;
	}

	@Override
	public String getHelpId() {
		return null;
	}

	@Override
	public boolean check() {
		return false;
	}
}
