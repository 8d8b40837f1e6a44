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
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Page of the ODBC import that makes keys or indexes on the destination tables and lists the
 * result of each; its one button (besides Help) leads on.
 */
public abstract class KeyProcess extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    /**
     * This is set in the field initializer, so the subclass constructors can use it right after
     * super returns.
     */
    protected DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

    private String title = null;
    protected odbcDialog odbcdlg = null;
    private JTextArea result_TextArea = new JTextArea(14, 50);

    /**
     * The button reads label (mnemonic m) and calls the page's method action; helpKey is the
     * page's help topic.
     */
    protected KeyProcess(odbcDialog odbcdlg, String titleKey, String label, char m, String action,
                         String helpKey) {
        this.odbcdlg = odbcdlg;
        // The title is read before the text area that shows it is built.
        title = res.getString(titleKey);
        DbaButton button = new DbaButton(res.getString(label), m, new ReflectionAction(this, action));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(button);
        buttonPanel.add(help_Button);
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(new JScrollPane(result_TextArea), BorderLayout.CENTER);
        result_TextArea.setEditable(false);
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(new WizardTextArea(title, ""));
        setContent(contentPanel, false);
        DataTransferFrame.enableDialogHelp(this, help_Button, helpKey, null);
    }

    /** Runs sql on the destination and lists what it made (what) with its result. */
    protected void run(String sql, String what) {
        Statement stmt = null;
        try {
            // Each call makes and closes its own statement on the destination connection.
            stmt = odbcdlg.destinationConnection.getDbConnection().createStatement();
            stmt.execute(sql);
            result_TextArea.append(what + ": " + res.getString("Created") + "\n");
        } catch (SQLException sqle) {
            result_TextArea.append(what + ": " + sqle.getMessage() + "\n");
        } finally {
            DbaObject.close(stmt);
        }
    }

    public String getTitle() {
        return title;
    }
}
