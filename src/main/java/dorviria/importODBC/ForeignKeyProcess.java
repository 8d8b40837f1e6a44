package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Makes the chosen foreign keys on the destination tables and shows each result; Finish closes
 * the wizard.
 */
public class ForeignKeyProcess extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_ForeignKeyProcess");
    private odbcDialog odbcdlg = null;
    private JTextArea result_TextArea = new JTextArea(14, 50);

    public ForeignKeyProcess(odbcDialog odbcdlg, AbstractWizardPanel previous,
                             ArrayList<ForeignKeyInfo> list) {
        this.odbcdlg = odbcdlg;
        DbaButton finish_Button = new DbaButton(res.getString("Finish"), 'F',
                new ReflectionAction(this, "finish_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(finish_Button);
        buttonPanel.add(help_Button);
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(new JScrollPane(result_TextArea), BorderLayout.CENTER);
        result_TextArea.setEditable(false);
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(new WizardTextArea(title, ""));
        setContent(contentPanel, false);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_ForeignKeyProcess", null);

        for (ForeignKeyInfo fk : list) {
            if (!fk.create)
                continue;
            Statement stmt = null;
            String what = fk.get(1) + " " + fk.get(2);
            try {
                stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
                stmt.execute(fk.getSql());
                result_TextArea.append(what + ": " + res.getString("Created") + "\n");
            } catch (SQLException sqle) {
                result_TextArea.append(what + ": " + sqle.getMessage() + "\n");
            } finally {
                DbaObject.close(stmt);
            }
        }
    }

    public void finish_Button_actionPerformed(ActionEvent e) {
        odbcdlg.dispose();
    }

    public String getTitle() {
        return title;
    }
}
