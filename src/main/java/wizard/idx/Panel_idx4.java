/*
 * Collects an optional WHERE condition for the index in an editor pane, with a read-only example
 * text under it. check() screens the text before the wizard moves on. next() stores the trimmed
 * text in parentWizard.indexWhere and builds a fresh Panel_idx5 on every call.
 */
package wizard.idx;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.AbstractWizardPanel;
import wizard.WizardPanel;

/**
 * This class is 4th step of Create Index Wizard Dialog: input the where clause
 * 
 */
public class Panel_idx4 extends AbstractWizardPanel {

	private static final long serialVersionUID = 3149125223660050560L;

	JEditorPane jEditorPane1 = new EditorPane();

	private Wizard_idx parentWizard = null;

	private AbstractWizardPanel previous = null;

	private AbstractWizardPanel next = null;

	/**
	 * 
	 * Constructor
	 * 
	 * @param paraWizard
	 *            Wizard_idx
	 */
	public Panel_idx4(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		super(1);
		try {
			this.parentWizard = paraWizard;
			this.previous = previous;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * layout this panel
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		
		setTextPanel(new WizardTextPane(18, 14, parentWizard.res
				.getString("Enter_the_WHERE") //I18n
				+ parentWizard.res.getString("If_you_want_to")));	//I18n

		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/viewwizard-2.gif")));

		JPanel panel0 = new JPanel(new BorderLayout());
		panel0.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Read-only sample text, painted with WizardPanel.sysColor so it reads as part of the
		// panel rather than as an input.
		JTextArea jTextPane2 = new JTextArea();
	        jTextPane2.setOpaque(true);
	        jTextPane2.setBackground(WizardPanel.sysColor);		

		jTextPane2.setText(parentWizard.res.getString("For_exsamples_view5") + // I18n
				"id = 1\n" + "name = 'Mary'\n");

		jTextPane2.setEditable(false);
		jTextPane2.setBorder(null);

		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.getViewport().add(jEditorPane1, null);

		panel0.add(new JLabel(this.parentWizard.res.getString("WHERE_condition")),
				BorderLayout.NORTH);	// I18n
		panel0.add(jScrollPane2, BorderLayout.CENTER);
		panel0.add(jTextPane2, BorderLayout.SOUTH);
		setContent(panel0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#previous()
	 */
	@Override
	public AbstractWizardPanel previous() {
		return this.previous;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#next()
	 */
	@Override
	public AbstractWizardPanel next() {
		// Blank input yields an empty string here. A new Panel_idx5 is built on each call, so the
		// advanced settings there start from their defaults whenever this step is passed again.
		parentWizard.indexWhere = jEditorPane1.getText().trim();
		next = new Panel_idx5(this.parentWizard, this);
		return next;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#getTitle()
	 */
	@Override
	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard_Where_Clause");	//I18n
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#getHelpId()
	 */
	@Override
	public String getHelpId() {
		return "Wizard_idx_StepFourHelpIDInformation";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wizard.AbstractWizardPanel#check()
	 */
	@Override
	public boolean check() {
		// The text is trimmed and lowercased, then refused if it has the word select, any question
		// mark, or both of the words and and or. (?s) lets the patterns span newlines, and the
		// word boundaries keep words such as orders or selected from matching. id = 1 and name =
		// 'x' passes, while id = 1 and name = 'x' or id = 2 is refused; words inside quoted
		// literals count too.
		boolean result = true;
		/* check where syntax, no select subqueries */
		String whereClause = jEditorPane1.getText().trim().toLowerCase();
		/* NOTE: the check SYNTAX is not good enough */
		if (whereClause.matches("(?s).*\\bselect\\b.*") || whereClause.contains("?")
				|| (whereClause.matches("(?s).*\\band\\b.*") && whereClause.matches("(?s).*\\bor\\b.*"))) {
			GuiUt.showWarningDlg(this.parentWizard, parentWizard.res.getString("Warning"),
					parentWizard.res.getString("Where_Clause_Is_Not_Supported"));	//I18n
			return false;
		}
		return result;
	}
}
