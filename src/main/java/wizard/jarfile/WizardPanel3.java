/*
 * Final wizard page that shows an ADD JARFILE statement, built from the name and path stored on
 * the dialog, in an editable SQL pane. Pressing Next runs the pane's current text on the dialog's
 * connection and closes the dialog on success. Previous goes back to the entry page, which calls
 * buildSQL again when the user returns.
 */
package wizard.jarfile;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

public class WizardPanel3 extends AbstractWizardPanel2 {
    private static final long serialVersionUID = -8354943720873001897L;
    SQLTextPane jEditorPane1 = new SQLTextPane();
    private DatabaseConnection _conn;

    public WizardPanel3(final AddJarfileWizardDlg dlg, final AbstractWizardPanel2 previousPanel) {
        super(1, previousPanel);
        _conn = dlg._conn;
        try {
            parentDlg = dlg;
            jbInit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        /*Set Title*/
        title = res.getString("Final_review");
        /*Set text message*/
        setTextPanel(new WizardTextPane(18, 14, res.getString("Add_Jarfile_Step3_Description")));
        setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/jarfilewizard-2.gif"));
        final JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(jEditorPane1, null);

        final JPanel panel0 = createContentPanel();
        panel0.add(new JLabel(), BorderLayout.NORTH);
        panel0.add(scrollPane, BorderLayout.CENTER);

        // Fills the pane at construction; WizardPanel2 has already stored the name and path before
        // creating this page.
        buildSQL();
    }

    @Override
    public void Next_Button_actionPerformed(final ActionEvent e) {
        // Runs whatever is in the pane, so edits made there are what gets executed; when
        // executeSQL does not return true, the dialog stays open on this page.
        if (_conn.executeSQL(parentDlg, jEditorPane1.getText().trim(), false) == true) {
            GuiUt.showInformationDlg(parentDlg, res.getString("Add_Jarfile_Successful"));
            parentDlg.setVisible(false);
            parentDlg.dispose();
        }
    }

    @Override
    public void Previous_Button_actionPerformed(final ActionEvent e) {
        ((AddJarfileWizardDlg) parentDlg).Next(previous);
    }

    public void buildSQL() {
        jEditorPane1.setText("");
        // A name of utils and a path of /lib/utils.jar give ADD JARFILE utils /lib/utils.jar; both
        // values are inserted as stored, without quoting.
        final String sqlStr = "ADD JARFILE " + ((AddJarfileWizardDlg) parentDlg).jarfile_name + " " + ((AddJarfileWizardDlg) parentDlg).jarfile_path;
        jEditorPane1.setText(sqlStr);
    }
}
