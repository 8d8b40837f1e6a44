/*
 * A wizard page base that builds its own button row, with Previous, Next, Cancel and Help,
 * labelled from the wizard resource bundle and placed at the bottom of the page. Subclasses supply
 * the Next and Previous handlers and manage the next link. The previous link comes from the
 * constructor. Cancel hides and disposes parentDlg, so that field must be set before the page is
 * shown.
 */
package wizard;

import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A wizard page that carries its own Previous, Next, Cancel and Help buttons; the page's handlers
 * move its dialog to the previous or next page.
 */
public abstract class AbstractWizardPanel2 extends WizardPanel {

	/**
	 * Field initializers run in textual order, so res must stay above the buttons, whose labels
	 * read it.
	 */
	protected DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

	/** The dialog that shows this page. */
	protected JDialog parentDlg = null;

	protected AbstractWizardPanel2 previous = null;
	protected AbstractWizardPanel2 next = null;

	/** Title of this step, shown after the wizard's title. */
	protected String title = "";

	/**
	 * The buttons are built in field initializers, before the constructor body runs. Each handler
	 * is given as a method name in a string, so renaming a handler means changing its string too.
	 */
	protected DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false,
			res.getString("_Previous"), 'P',
			DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this, "Previous_Button_actionPerformed"));
	public DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false,
			res.getString("Next_"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));
	protected DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false,
			res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	protected HelpButton help_Button = new HelpButton();

	/**
	 * Only the backward link is set here; next stays null until a subclass sets it.
	 */
	public AbstractWizardPanel2(int type, AbstractWizardPanel2 previous) {
		super(type);
		this.previous = previous;
		Previous_Button.setName("PreviousButton");
		Next_Button.setName("NextButton");
		Cancel_Button.setName("CancelButton");
		// The text sits left of the icon, so the Next label comes before its arrow.
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(Previous_Button);
		buttons.add(Next_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		// The row goes to SOUTH of the border layout that WizardPanel sets up.
		add(buttons, BorderLayout.SOUTH);
	}

	public String getTitle() {
		return title;
	}

	public abstract void Next_Button_actionPerformed(ActionEvent e);

	public abstract void Previous_Button_actionPerformed(ActionEvent e);

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		parentDlg.setVisible(false);
		parentDlg.dispose();
	}
}
