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
 * Makes the chosen primary keys and indexes on the destination tables and shows each result; Next
 * leads to the foreign keys when the source tables have any, else Finish closes the wizard.
 */
public class PrimaryKeyProcess extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_PrimaryKeyProcess");
    private odbcDialog odbcdlg = null;
    private ArrayList<ForeignKeyInfo> fkList = null;
    private JTextArea result_TextArea = new JTextArea(14, 50);

    public PrimaryKeyProcess(odbcDialog odbcdlg, AbstractWizardPanel previous,
                             ArrayList<PrimaryKeyInfo> pkList, ArrayList<IndexInfo> indexList,
                             ArrayList<ForeignKeyInfo> fkList) {
        this.odbcdlg = odbcdlg;
        this.fkList = fkList;
        boolean more = fkList != null && fkList.size() > 0;
        DbaButton next_Button = new DbaButton(res.getString(more ? "Next" : "Finish"), 'N',
                new ReflectionAction(this, "next_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(next_Button);
        buttonPanel.add(help_Button);
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(new JScrollPane(result_TextArea), BorderLayout.CENTER);
        result_TextArea.setEditable(false);
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(new WizardTextArea(title, ""));
        setContent(contentPanel, false);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_PrimaryKeyProcess", null);

        for (PrimaryKeyInfo pk : pkList)
            run(pk.getSql(), pk.getTableName() + " " + res.getString("Primary_key"));
        for (IndexInfo idx : indexList)
            run(idx.getSql(), idx.getTableName() + " " + idx.getIndexName());
    }

    private void run(String sql, String what) {
        Statement stmt = null;
        try {
            stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
            stmt.execute(sql);
            result_TextArea.append(what + ": " + res.getString("Created") + "\n");
        } catch (SQLException sqle) {
            result_TextArea.append(what + ": " + sqle.getMessage() + "\n");
        } finally {
            DbaObject.close(stmt);
        }
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        if (fkList != null && fkList.size() > 0)
            odbcdlg.Next(new ForeignKeyView(odbcdlg, fkList));
        else
            odbcdlg.dispose();
    }

    public String getTitle() {
        return title;
    }
}
