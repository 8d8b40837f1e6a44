package ElreMex.runtimesetting;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Run-time settings of the backup: the backup mode (bmode: none, data, data and BLOB) and the
 * backup server (bksvr), with its folder (bkdir), the folder the old journal backups move to
 * (bkodr), the file name form (bkfrm), compression (bkzip), the first backup time (bktim), the
 * interval (bkitv) and the backup when the journal is full (bkful). The backup server's settings,
 * here and on the differential and incremental backup tab, can be set only while it is on.
 */
public class BackupPanel extends DbaPanel
{
    private static final long serialVersionUID = 3876017004622409536L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());

    private DiffIncBackupPanel diffIncBackupPanel;

    /**
     * The items are the values written to the configuration, "0" to "2", so ConfigItem can select
     * them by value; the renderer shows names instead.
     */
    private JComboBox bmodeComboBox = new JComboBox(new String[] {"0", "1", "2"});
    private JCheckBox bksvrCheckBox = new JCheckBox(res.getString("Start_backup_server"));
    private JTextField bkdirField = new JTextField(30);
    private JTextField bkodrField = new JTextField(30);
    private JTextField bkfrmField = new JTextField(30);
    private JCheckBox bkzipCheckBox = new JCheckBox(res.getString("Compress_backup_files"));
    private ConfigDateTimeObject bktimField = new ConfigDateTimeObject();
    private ConfigTimeIntervalObject bkitvField = new ConfigTimeIntervalObject(9999, 0, "0", "00:00:00");
    private IntegerRangeField bkfulField = new IntegerRangeField(100, 0);

    /**
     * @param dlg  the run-time settings dialog
     */
    public BackupPanel(JDialog dlg, HelpResourceBundle helpres, String helpid, DiffIncBackupPanel diffIncBackupPanel)
    {
        super(helpres, helpid);
        this.diffIncBackupPanel = diffIncBackupPanel;
        bmodeComboBox.setName("BackupModeComboBox");
        bksvrCheckBox.setName("BackupServerCheckBox");
        bkdirField.setName("BackupDirField");
        bmodeComboBox.setRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                // Names are looked up on each render.
                String[] names = {res.getString("Non_backup"), res.getString("Backup_data"),
                        res.getString("Backup_data_and_BLOB")};
                // Any other value is shown with the first name.
                int i = "1".equals(value) ? 1 : "2".equals(value) ? 2 : 0;
                return super.getListCellRendererComponent(list, names[i], index, isSelected, cellHasFocus);
            }
        });
        // ReflectionAction calls the method by this name, so the name must match the public method
        // below.
        bksvrCheckBox.addActionListener(new ReflectionAction(this, "dbBksvrCheckBoxActionPerformed"));

        setLayout(new VerticalFlowLayout(0, 5, 5, true, false));
        add(DiffIncBackupPanel.row(res.getString("Backup_mode"), bmodeComboBox));
        add(bksvrCheckBox);
        add(DiffIncBackupPanel.row(res.getString("Backup_directory"), bkdirField));
        add(DiffIncBackupPanel.row(res.getString("Old_backup_directory"), bkodrField));
        add(DiffIncBackupPanel.row(res.getString("Backup_file_name_format"), bkfrmField));
        add(bkzipCheckBox);
        add(DiffIncBackupPanel.row(res.getString("Backup_time"), bktimField));
        add(DiffIncBackupPanel.row(res.getString("Backup_interval"), bkitvField));
        add(DiffIncBackupPanel.row(res.getString("Backup_when_journal_full"), bkfulField));
    }

    /** puts the items of the settings on this panel in the list */
    public void addComponents(Vector items)
    {
        // Unset mode, server switch and compression show as "0": no backup, server off, no
        // compression.
        items.add(new ConfigItem("bmode", bmodeComboBox, "0"));
        items.add(new ConfigItem("bksvr", bksvrCheckBox, "0"));
        items.add(new ConfigItem("bkdir", bkdirField));
        items.add(new ConfigItem("bkodr", bkodrField));
        items.add(new ConfigItem("bkfrm", bkfrmField));
        items.add(new ConfigItem("bkzip", bkzipCheckBox, "0"));
        items.add(new ConfigItem("bktim", bktimField));
        // Intervals are in the form "days-hh:mm:ss"; unset shows as zero.
        items.add(new ConfigItem("bkitv", bkitvField, "0-00:00:00"));
        items.add(new ConfigItem("bkful", bkfulField));
    }

    /** the backup mode chosen: 0 none, 1 data, 2 data and BLOB */
    public int getBMode()
    {
        // The index equals the value because the items are "0", "1", "2" in that order; it is -1
        // when nothing is selected.
        return bmodeComboBox.getSelectedIndex();
    }

    /** the backup server's settings follow its check box while the panel is enabled */
    public void dbBksvrCheckBoxActionPerformed(ActionEvent e)
    {
        // A disabled panel disables all server settings, whatever the check box shows.
        boolean on = isEnabled() && bksvrCheckBox.isSelected();
        bkdirField.setEnabled(on);
        bkodrField.setEnabled(on);
        bkfrmField.setEnabled(on);
        bkzipCheckBox.setEnabled(on);
        bktimField.setEnabled(on);
        bkitvField.setEnabled(on);
        bkfulField.setEnabled(on);
        // The differential and incremental tab follows the same switch.
        diffIncBackupPanel.setEnabled(on);
    }

    public void setEnabled(boolean flag)
    {
        // Called first, so isEnabled in the handler already sees the new state.
        super.setEnabled(flag);
        bmodeComboBox.setEnabled(flag);
        bksvrCheckBox.setEnabled(flag);
        // The handler does not use its event, so null is passed.
        dbBksvrCheckBoxActionPerformed(null);
    }
}
