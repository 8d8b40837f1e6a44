/*
 * Edits the backup server's automatic backup schedule: the full backup start time and interval,
 * and the differential backup interval and maximum count. addComponents hands these fields out as
 * ConfigItems under their keywords, and ConfigItem then loads and saves them. BackupPanel enables
 * or disables this whole panel from its backup server check box and builds its own rows with the
 * shared row helper.
 */
package ElreMex.runtimesetting;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Run-time settings of the backups that the backup server makes by itself: when the first full
 * backup is made (fbktm) and how often (fbktv), and how often a differential backup is made
 * (dbktv) up to how many (dbkmx).
 */
public class DiffIncBackupPanel extends DbaPanel
{
    private static final long serialVersionUID = -2230961871318457004L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());

    private ConfigDateTimeObject fbktmField = new ConfigDateTimeObject();
    private ConfigTimeIntervalObject fbktvField = new ConfigTimeIntervalObject(9999, 0, "0", "00:00:00");
    private ConfigTimeIntervalObject dbktvField = new ConfigTimeIntervalObject(9999, 0, "0", "00:00:00");
    private IntegerRangeField dbkmxField = new IntegerRangeField(65535, 0);

    public DiffIncBackupPanel(HelpResourceBundle helpres, String helpid)
    {
        super(helpres, helpid);
        setLayout(new VerticalFlowLayout(0, 5, 5, true, false));
        add(row(res.getString("Full_backup_time"), fbktmField));
        add(row(res.getString("Full_backup_interval"), fbktvField));
        add(row(res.getString("Differential_backup_interval"), dbktvField));
        add(row(res.getString("Maximum_differential_backups"), dbkmxField));
    }

    /**
     * Package-private so BackupPanel can lay out its rows the same way; each label gets a fixed
     * 220 by 24 preferred size, so that in left-aligned rows every field starts at the same
     * horizontal position on both panels.
     */
    static JPanel row(String label, Component field)
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JLabel l = new JLabel(label + " :");
        l.setPreferredSize(new Dimension(220, 24));
        p.add(l);
        p.add(field);
        return p;
    }

    /** puts the items of the settings on this panel in the list */
    public void addComponents(Vector items)
    {
        items.add(new ConfigItem("fbktm", fbktmField));
        // The default "0-00:00:00" is shown when the stored value is null or empty, as
        // ConfigItem.initComponent substitutes it; fbktm and dbkmx have no default, so their
        // components receive null.
        items.add(new ConfigItem("fbktv", fbktvField, "0-00:00:00"));
        items.add(new ConfigItem("dbktv", dbktvField, "0-00:00:00"));
        items.add(new ConfigItem("dbkmx", dbkmxField));
    }

    /**
     * Overridden to pass the state to each field, since setEnabled on a Swing container does not
     * change its children; BackupPanel calls it whenever the backup server check box changes.
     */
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        fbktmField.setEnabled(flag);
        fbktvField.setEnabled(flag);
        dbktvField.setEnabled(flag);
        dbkmxField.setEnabled(flag);
    }
}
