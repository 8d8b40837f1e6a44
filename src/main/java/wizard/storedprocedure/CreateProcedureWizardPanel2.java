/*
 * A wizard step that lets the user pick the language of a new stored procedure (ESQL/C, Java or
 * SQL) with three grouped radio buttons. Pressing Next builds the follow-on panel for the chosen
 * language, or reuses the one built last time if the language is unchanged, and hands it to the
 * parent dialog. Previous goes back to the panel given to the constructor, and Cancel disposes the
 * dialog. The cached follow-on panel in the next field is the only state kept between clicks.
 */
package wizard.storedprocedure;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.EmptyPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

/**
 *
 * CreateProcedureWizardPanel2 provides an ui so that a user can choose type of a proc.
 * there are three types at present: ESQL/C, Java and SQL in common.
 */
public class CreateProcedureWizardPanel2 extends AbstractWizardPanel {

	private static final long serialVersionUID = 4954352775666455762L;

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

    String title = res.getString("Create_Procedure_Step2_title");

    CreateProcedureWizardDlg parentDlg = null;

    /**
     * Holds the follow-on panel made by the last Next click, so going back and forward with the
     * same language shows the same panel instance again.
     */
    AbstractWizardPanel next = null;

    /**
     * The panel that Previous returns to, fixed at construction; the panels created here get this
     * object as their own previous.
     */
    AbstractWizardPanel previous = null;

    DbaButton cancel_Button = new DbaButton();

    DbaButton next_Button = new DbaButton();

    DbaButton previous_Button = new DbaButton();

    HelpButton help_Button = new HelpButton();

    JRadioButton esql_Button = new JRadioButton("ESQL/C");

    JRadioButton java_Button = new JRadioButton("Java");

    private JRadioButton sql_Button = new JRadioButton("SQL");

    /**
     * Constructor simply calls super, registers the parent dialog and initializes ui.
     */
    public CreateProcedureWizardPanel2(CreateProcedureWizardDlg dlg, AbstractWizardPanel previous) {
        super(1);
        // Any exception while building the UI is only printed, so the panel can be left partly
        // built.
        try {
            parentDlg = dlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method where most UI is constructed.
     */
    void jbInit() throws Exception {
    	this.setName("ChooseStoredProcedureTypePanel");
    	this.next_Button.setName("NextButton");
    	this.cancel_Button.setName("CancelButton");
    	this.sql_Button.setName("SQLSPRadioButton");
    	this.esql_Button.setName("esql_Button");
    	this.java_Button.setName("java_Button");

        DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null);

        // Each listener names its handler by a string that matches one of the public methods
        // below, so the strings and method names must change together.
        previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
        cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
        next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));

        cancel_Button.setMnemonic('C');
        cancel_Button.setText(res.getString("Cancel"));
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        next_Button.setMnemonic('N');
        next_Button.setText(res.getString("Next_"));
        previous_Button.setMnemonic('P');
        previous_Button.setText(res.getString("_Previous"));

        previous_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"));
        help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/help.gif"));

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(previous_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        JPanel panel6 = new PanelWithVerticalLayout();
        JPanel panel61 = new JPanel(new GridLayout(4, 1, 4, 4));
        panel61.add(new JLabel(res.getString("language_type")));
        panel61.add(esql_Button);
        panel61.add(java_Button);
        panel61.add(sql_Button);

        // ButtonGroup keeps at most one language selected, and selecting ESQL/C first means one
        // choice is already selected before the user clicks anything.
        ButtonGroup bg = new ButtonGroup();
        bg.add(esql_Button);
        bg.add(java_Button);
        bg.add(sql_Button);
        esql_Button.setSelected(true);

        panel61.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.LIGHT_GRAY), BorderFactory
                .createEmptyBorder(10, 10, 10, 10)));
        panel6.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        panel6.add(panel61);

        this.add(panel4, BorderLayout.SOUTH);
        // The side text shows the title on its first line and the step description below it.
        setTextPanel(new WizardTextPane(20, 14, title + '\n' + res.getString("Create_Procedure_Step2_Description")));
        setContent(panel6);
        setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/storedprocedurewizard.gif"));
    }

    /**
     * This method is called when next button is pressed.
     *
     * @param e the event object.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        // Example: choosing Java creates a Java panel; going back and pressing Next with Java
        // still selected reuses it; switching to SQL replaces it with a new SQL panel.
        if (esql_Button.isSelected()) {
            // Only a panel of the matching class is reused; a panel for another language is
            // discarded and a new one is built.
            if (next == null || !(next instanceof CreateECProcedureWizardPanel)) {
                next = new CreateECProcedureWizardPanel(parentDlg, this);
            }
        } else if (java_Button.isSelected()) {
            if (next == null || !(next instanceof CreateJavaProcedureWizardPanel)) {
                next = new CreateJavaProcedureWizardPanel(parentDlg, this);
            }
        } else {
            // Reached for SQL, and also whenever neither ESQL/C nor Java is selected.
            if (next == null || !(next instanceof CreateSQLProcedureWizardPanel)) {
                next = new CreateSQLProcedureWizardPanel(parentDlg, this);
            }
        }

        // Navigation happens here through the parent dialog, which must have been set by the
        // constructor.
        parentDlg.Next(next);
    }

    /**
     * This method is called when cancel button is pressed
     *
     * @param e the event object.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        parentDlg.dispose();
    }

    /**
     * This method is called when previous button clicked.
     *
     * @param e the event object.
     */
    public void previous_Button_actionPerformed(ActionEvent e) {
        // Shows the earlier panel again; this panel and its cached next panel stay in memory for a
        // later Next.
        parentDlg.Next(previous);
    }

    /**
     * return title of the panel.
     */
    public String getTitle() {
        return title;
    }

    public String getHelpId() {
        return null;
    }

    /**
     * The base class navigation hooks are not used by this step: next and previous return null,
     * check returns false, and moving between steps is done by the button handlers instead.
     */
    public AbstractWizardPanel next() {
        return null;
    }

    public AbstractWizardPanel previous() {
        return null;
    }

    public boolean check() {
        return false;
    }

}
