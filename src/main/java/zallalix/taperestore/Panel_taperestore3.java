package zallalix.taperestore;

import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import wizard.WizardPanel;

/**
 * Page of the restore-from-tape wizard that lists the database files on the tape with where each
 * is restored to (which can be edited); the configuration file and the history, the last two files
 * of the tape, go by the choices of the page before.
 */
public class Panel_taperestore3 extends WizardPanel
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());

    DefaultTableModel model = new DefaultTableModel(new Object[] {
        res.getString("Tape_File_Name"), res.getString("Destination")}, 0) {
        public boolean isCellEditable(int row, int column) {
            // Only the Destination column can be edited; the file names stay as they were read
            // from the tape.
            return column == 1;
        }
    };

    public Panel_taperestore3(Wizard_taperestore wizard)
    {
        super(0);
        setName("TapeFilesPanel");
        // The last two entries of tapeFileVector (configuration file and history) are left out, so
        // a vector of two entries or fewer gives an empty table. Each entry must be an Object[] of
        // name and destination.
        for (int i = 0; i < wizard.tapeFileVector.size() - 2; i++)
            model.addRow((Object[]) wizard.tapeFileVector.elementAt(i));
        JTable table = new JTable(model);
        table.setName("TapeFilesTable");
        setTextPanel(new WizardTextPane(20, 14, res.getString("Check_where_each_file_goes")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/restorewizard-1.gif")));
        setContent(new JScrollPane(table));
    }
}
