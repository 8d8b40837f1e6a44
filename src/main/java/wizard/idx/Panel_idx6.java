/*
 * Shows the SQL text that parentWizard.combineSqlString returns, filled in once in jbInit, so the
 * statement reflects the wizard values at construction time. check() runs the pane's current text
 * through the shared connection and reports success in a dialog. next() returns null and isFinal()
 * returns true, marking this as the last step.
 */
package wizard.idx;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel;

/**
 * This class is 6th step of Create Index Wizard Dialog: check the sql
 * 
 */
public class Panel_idx6 extends AbstractWizardPanel {
    private static final long serialVersionUID = -7850005462377863934L;

    private SQLTextPane jEditorPane1 = new SQLTextPane();

    private Wizard_idx parentWizard = null;

    private AbstractWizardPanel previous = null;

    private DatabaseConnection _conn;

    /**
     * Constructor
     * 
     * @param paraWizard
     *            Wizard_idx
     */
    public Panel_idx6(Wizard_idx paraWizard, AbstractWizardPanel previous) {
	super(1);
	try {
	    this.parentWizard = paraWizard;
	    // _conn is copied before jbInit and used later by check() to run the statement.
	    this._conn = paraWizard._conn;
	    this.previous = previous;
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * The actual component initialization.
     * 
     * @throws Exception
     *                 if fail
     */
    private void jbInit() throws Exception {

	setName("FinishPanel");
	setTextPanel(new WizardTextPane(20, 14, new String(parentWizard.res.getString("Final_review_") // I18n
		+ parentWizard.res.getString("The_sql_script_will"))));
	setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));

	JPanel panel0 = this.createContentPanel();

	panel0.add(new JLabel(this.parentWizard.res.getString("Create_Index_SQL")),
		      BorderLayout.NORTH);

	JScrollPane jScrollPane2 = new JScrollPane();
	jScrollPane2.getViewport().add(jEditorPane1, null);
	panel0.add(jScrollPane2, BorderLayout.CENTER);

	// get the sql string
	jEditorPane1.setText(parentWizard.combineSqlString());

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
	return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see wizard.AbstractWizardPanel#getTitle()
     */
    @Override
    public String getTitle() {
	return parentWizard.res.getString("Create_Index_Wizard_Final_review"); //I18n
    }

    /*
     * (non-Javadoc)
     * 
     * @see wizard.AbstractWizardPanel#getHelpId()
     */
    @Override
    public String getHelpId() {
	return "Wizard_idx_StepSixHelpIDInformation";
    }

    /*
     * (non-Javadoc)
     * 
     * @see wizard.AbstractWizardPanel#check()
     */
    @Override
    public boolean check() {
	DatabaseConnection conn = this._conn;
	// Executes whatever the pane holds at this moment, including any edits, not a freshly combined
	// string; on failure no dialog is shown here and false is returned.
	if (conn.executeSQL(this, jEditorPane1.getText(),false)) {
	    GuiUt.showInformationDlg(parentWizard, parentWizard.res.getString("Create_Index_Success")); // I18n
	    return true;
	}

	return false;
    }

    @Override
    public boolean isFinal() {
	return true;
    }
}
