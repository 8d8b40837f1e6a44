/*
 * Final wizard page, which carries out the rename and shows its progress. jbInit lays out two
 * columns of labels, one for status and one for the steps, and sets an alarm whose wakeUp callback
 * calls proc. proc first checks that the new name has no entry in dmconfig.ini. It then rewrites
 * the old entry's file parameters, backs up the database file, calls svrmgrlib.utDbRename, and
 * finally renames the dmconfig.ini section. Each finished step puts a checkbox icon next to its
 * operation label. procStop ends every run: it enables Done once the native rename has succeeded
 * and Cancel if the run stopped before that.
 */
package zallalix.renameDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.String_array;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.svrmgrlib;
import zenvedex.system.BackupFile;
import zenvedex.system.IniFile;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RenameStatus extends AbstractWizardPanel implements Sleeper {

    private DBAResourceBundle res = DBAResourceBundle
            .getDBAResourceBundle("svrmgrproperties.svrmgr.ReNameDBRes", LocaleManager.getLocale());

    private String title = res.getString("View_operation_status");

    private RenameDBDlg renameDlg = null;

    private AbstractWizardPanel previous = null;

    /**
     * Labelled Done. It stays disabled until the native rename succeeds and then closes the
     * dialog.
     */
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Done"), 'D',
            DBAImageResource.getResource(getClass(), "/dbautimages/done.gif"),
            new ReflectionAction(this, "next_Button_actionPerformed"));

    private DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction(this, "cancel_Button_actionPerformed"));

    /**
     * statusLabel2 to statusLabel6 sit in the same grid rows as operationLabel2 to
     * operationLabel6, and each gets a checkbox icon when its step finishes.
     */
    private JLabel statusLabel2 = new JLabel();

    private JLabel statusLabel3 = new JLabel();

    private JLabel statusLabel4 = new JLabel();

    private JLabel statusLabel5 = new JLabel();

    private JLabel statusLabel6 = new JLabel();

    private JLabel statusLabel7 = new JLabel();

    private Alarm2 alarm = new Alarm2();

    public RenameStatus(RenameDBDlg renameDlg, AbstractWizardPanel previous) {
        try {
            this.renameDlg = renameDlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setName("StatusPanel");

        next_Button.setName("FinishButton");

        DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"), 'P',
                DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "back_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel5 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JLabel jlabel1 = new JLabel();
        WizardTextArea area1 = new WizardTextArea(title, res.getString("View_rename_finalstatus"));
        JPanel statusPanel = new JPanel(new java.awt.BorderLayout());
        // Both columns are seven-row grids that each receive six labels, with row one holding the
        // Status and Operation headers.
        JPanel statusPanelWest = new JPanel(new GridLayout(7, 1));
        JPanel statusPanelCenter = new JPanel(new GridLayout(7, 1));
        JLabel statusLabel1 = new JLabel(res.getString("Status"));

        JLabel operationLabel1 = new JLabel(res.getString("Operation"));
        JLabel operationLabel2 = new JLabel(res.getString("Checking_database_exist"));
        JLabel operationLabel3 = new JLabel(res.getString("Checking_new_database"));
        JLabel operationLabel4 = new JLabel(res.getString("Copy_database_sdb"));
        JLabel operationLabel5 = new JLabel(res.getString("Renaming_database_name"));
        JLabel operationLabel6 = new JLabel(res.getString("Update_dmconfig_file"));
        JLabel operationLabel7 = new JLabel(res.getString("Update_odbc_datasource"));

        // Every button starts disabled so the user cannot leave while proc runs; procStop later
        // enables Done or Cancel. Previous is not added to the button bar at all.
        back_Button.setEnabled(false);

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        next_Button.setEnabled(false);
        cancel_Button.setEnabled(false);

        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel5.add(jlabel1);

        statusPanelWest.setPreferredSize(new Dimension(100, 10));
        statusLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel6.setHorizontalAlignment(SwingConstants.LEFT);

        statusPanel.add(statusPanelWest, BorderLayout.WEST);
        statusPanel.add(statusPanelCenter, BorderLayout.CENTER);

        statusPanelWest.add(statusLabel1);
        statusPanelWest.add(statusLabel2);
        statusPanelWest.add(statusLabel3);
        statusPanelWest.add(statusLabel4);
        statusPanelWest.add(statusLabel5);
        statusPanelWest.add(statusLabel6);

        statusPanelCenter.add(operationLabel1);
        statusPanelCenter.add(operationLabel2);
        statusPanelCenter.add(operationLabel3);
        statusPanelCenter.add(operationLabel4);
        statusPanelCenter.add(operationLabel5);
        statusPanelCenter.add(operationLabel6);

        panel6.add(statusPanel);

        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/RenameDB.jpg"));
        setTextArea(area1);
        setButtonBar(panel4);
        setContent(panel6);

        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_RenameDB_RenameStatus", null);

        // Schedules wakeUp, and so proc, one millisecond after the page is built, instead of
        // running the rename inside the constructor.
        alarm.setAlarmMilli(this, 1);
    }

    /**
     * Restores the normal cursor and enables Done when b is true (the rename has happened) or
     * Cancel when b is false.
     */
    private void procStop(boolean b) {
        setCursor(Cursor.getDefaultCursor());
        if (b)
            next_Button.setEnabled(true);
        else
            cancel_Button.setEnabled(true);
    }

    public void proc() {
        int rc;
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            JdmConfig config = new JdmConfig();

            statusLabel2.setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/checkbox.gif"));
            repaint();

            // Here rc 0 means an entry with the new name could be opened, so it already exists;
            // the run stops before anything has changed.
            rc = config.fileOpen("dmconfig.ini", renameDlg.newdbname, "r");
            if (rc == 0) {
                config.fileClose();
                GuiUt.showErrorDlg(renameDlg, renameDlg.newdbname + " " + res.getString("Is_already_exist"), null);
                procStop(false);
                return;
            }
            statusLabel3.setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/checkbox.gif"));
            repaint();

            // The old entry is opened with "r+" because its parameters are written back with
            // insertPara before it is closed.
            rc = config.fileOpen("dmconfig.ini", renameDlg.olddbname, "r+");
            if (rc != 0) {
                GuiUt.showErrorDlg(renameDlg, res.getString("Fail_to_open") + " " + renameDlg.olddbname, null);
                procStop(false);
                return;
            }

            String sdb, sbb;
            // The database file, a second file, the journal list and two logical-file values are
            // read from the old entry and written back with insertPara.
            sdb = (String) config.getPara("DB_DBFIL", 0xc000);
            sbb = (String) config.getPara("DB_BBFIL", 0xc100);

            String_array jnl = (String_array) config.getPara("DB_JNFIL", 0xd100);

            Logical_file db = (Logical_file) config.getPara("DB_USRDB", 0xd200);
            Logical_file bb = (Logical_file) config.getPara("DB_USRBB", 0xd200);

            config.insertPara("DB_USRDB", (Object) db, 0xd200);
            config.insertPara("DB_USRBB", (Object) bb, 0xd200);

            // Example: a value such as /data/my db/a.sdb contains a blank, so it is written back
            // wrapped in double quotes.
            int dbpos = sdb.indexOf(" ");
            int bbpos = sbb.indexOf(" ");

            // paths containing blanks are stored quoted
            if (dbpos != -1)
                sdb = "\"" + sdb + "\"";
            if (bbpos != -1)
                sbb = "\"" + sbb + "\"";

            config.insertPara("DB_DBFIL", (Object) sdb, 0x1000);
            config.insertPara("DB_BBFIL", (Object) sbb, 0x1000);
            config.insertPara("DB_JNFIL", (Object) jnl, 0xd100);

            config.fileClose();

            // Copies the database file to the same path with _BK appended, before the native
            // rename runs.
            BackupFile.copy(sdb, sdb + "_BK");
            statusLabel4.setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/checkbox.gif"));
            repaint();

            svrmgrlib lib = new svrmgrlib();
            // The names are passed as bytes in the platform's default charset. A non-zero rc is
            // shown in the message and ends the run with only Cancel enabled.
            rc = lib.utDbRename(renameDlg.olddbname.getBytes(), renameDlg.newdbname.getBytes());
            if (rc != 0) {
                GuiUt.showErrorDlg(renameDlg, res.getString("Fail_to_update") + " ( " + rc + " ) ", null);
                procStop(false);
                return;
            }

            // The rename has happened by this point, so Done is enabled, and later failures call
            // procStop(true) instead of offering only Cancel.
            next_Button.setEnabled(true);

            statusLabel5.setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/checkbox.gif"));
            repaint();

            // filePath gives the location of dmconfig.ini, and renameSubject then renames the old
            // entry's section to the new name.
            String fname = config.filePath("dmconfig.ini");

            IniFile s = new IniFile(fname, true);
            rc = s.renameSubject(renameDlg.olddbname, renameDlg.newdbname);
            // A failure here leaves the database renamed while dmconfig.ini still lists the old
            // name; the user is shown an error and then Done.
            if (rc != 0) {
                GuiUt.showErrorDlg(renameDlg, res.getString("Fail_to_dmconfig"), null);
                procStop(true);
                return;
            }
            statusLabel6.setIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/checkbox.gif"));
            repaint();

            SmFrame frame = SmFrame.frame;

            // The success message is shown only on Windows; on other platforms the user sees only
            // the checkbox icons and the Done button.
            if (SmFrame.isWindows())
                GuiUt.showInformationDlg(renameDlg, res.getString("Rename_successfully"));

            procStop(true);
        } // end try
        catch (Exception ex) {
            procStop(false);
        }
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        renameDlg.Next(previous);
    }

    /**
     * Done and Cancel both just dispose the dialog; steps that have already run are not undone.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        renameDlg.dispose();
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {

        renameDlg.dispose();
    }

    public String getTitle() {
        return title;
    }

    // Called by the alarm set in jbInit; runs the rename
    public void wakeUp() {
        proc();
    }

}
