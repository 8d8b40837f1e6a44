/*
 * Builds the report page from the dialog's log and its repaired flag, with buttons to go back or
 * to finish. The log text is copied into the text area when the page is built, so entries added
 * later are not shown unless a new page is made. Finish disposes the dialog, which also
 * disconnects it.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the diagnose wizard: the log of every statement that the checks and repairs ran.
 */
public class RepairReport extends AbstractWizardPanel
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());

    private String title = res.getString("wizard_title7");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel previous = null;

    public RepairReport(RepairTableDialog redlg, AbstractWizardPanel previous)
    {
        try {
            this.redlg = redlg;
            this.previous = previous;
            // Any exception raised while building the page is printed to standard error and not
            // passed on.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setName("RepairReportPanel");
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton finish_Button = new DbaButton(res.getString("Finish"), 'F', new ReflectionAction(this, "finish_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        finish_Button.setName("FinishButton");
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));

        // A copy of the log as it stands now, in a text area that cannot be edited.
        JTextArea report = new JTextArea(redlg.log.toString());
        report.setName("ReportTextArea");
        report.setEditable(false);
        JScrollPane jscroll = new JScrollPane(report);
        jscroll.setPreferredSize(new Dimension(300, 80));
        JPanel panel6 = new JPanel(new BorderLayout());
        panel6.add(jscroll, BorderLayout.CENTER);

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(back_Button);
        panel4.add(new EmptyPanel());
        panel4.add(finish_Button);
        panel4.add(help_Button);

        this.setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        this.setButtonBar(panel4);
        // The introduction text is chosen by redlg.repaired, which is set when any repair was
        // tried.
        this.setTextArea(new WizardTextArea(title,
            res.getString(redlg.repaired ? "Repair_was_done" : "No_repair_was_done")));
        this.setContent(panel6);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_RepairReport", null);
    }

    public void back_Button_actionPerformed(ActionEvent e)
    {
        // Shows the page handed in as previous; the log shown here is not cleared.
        redlg.Next(previous);
    }

    public void finish_Button_actionPerformed(ActionEvent e)
    {
        // Disposing the dialog also disconnects its connection, through RepairTableDialog.dispose.
        redlg.dispose();
    }

    public String getTitle()
    {
        // The localized text read from wizard_title7 when the page was made.
        return title;
    }
}
