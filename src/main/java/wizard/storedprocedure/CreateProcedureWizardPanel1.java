/*
 * Shows the introductory page of the stored procedure wizard: a description, an image, and Next,
 * Cancel and Help buttons. Next builds the second page on first use, passing this page as its way
 * back, then asks the dialog to show it. Cancel disposes the dialog, and getTitle supplies the
 * page part of the window title.
 */
package wizard.storedprocedure;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.EmptyPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

public class CreateProcedureWizardPanel1 extends AbstractWizardPanel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager
			.getLocale());
	String title = res.getString("Introduction");
	/**
	 * Set in the constructor before jbInit; every handler calls through it.
	 */
	CreateProcedureWizardDlg parentDlg = null;
	/**
	 * Holds the second page once built; null until Next is first pressed.
	 */
	AbstractWizardPanel next = null;
	DbaButton cancel_Button = new DbaButton();
	DbaButton next_Button = new DbaButton();
	DbaButton previous_Button = new DbaButton();
	HelpButton help_Button = new HelpButton();

	public CreateProcedureWizardPanel1(CreateProcedureWizardDlg dlg) {
		super(0);
		try {
			this.parentDlg = dlg;
			// Any exception from building the page is printed and the page keeps whatever was
			// already built.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setName("IntroducePanel");
		cancel_Button.setName("CancelButton");
		next_Button.setName("NextButton");
		// The two description strings are joined with no separator between them.
		setTextPanel(new WizardTextPane(20, 14, res.getString("Create_Procedure_Step1_Description1")
				+ res.getString("Create_Procedure_Step1_Description2")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(),
				"/jdbaimages/storedprocedurewizard-1.gif")));

		DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null);

		previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
		cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
		// The string names the public handler below, so keep the two in step when renaming.
		next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setMnemonic('N');
		next_Button.setText(res.getString("Next_"));
		previous_Button.setMnemonic('P');
		previous_Button.setText(res.getString("_Previous"));
		previous_Button
				.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
				"/jdbaimages/cancelwizard.gif"));
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// This is the first page, and the Previous button is not placed in the row.
		panel4.add(next_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		add(panel4, BorderLayout.SOUTH);
		next_Button.setEnabled(true);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// The second page is created once and kept in next, so going back and forward again shows
		// the same object with whatever the user entered.
		if (next == null)
			next = new CreateProcedureWizardPanel2(parentDlg, this);
		parentDlg.Next(next);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		// Closes the wizard without creating anything.
		parentDlg.dispose();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns null; page changes go through the Next handler and the dialog's Next method.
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
