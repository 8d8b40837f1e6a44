/*
 * Builds the last page of the offline full backup wizard for a tape device. On creation it fills
 * the table with the database's data files, one row a file: a logical name, a physical file, and a
 * tape file name that starts as the logical name and can be edited. Finish is enabled only while a
 * device is typed and at least one file is listed. Finish opens a tape backup, queues each data
 * file along with a history record, then queues the configuration file and the closed history
 * file, and writes the tape in one call. Cancel, closing the window and a successful Finish all
 * disconnect and dispose the dialog.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JBackupHistory;
import zenvedex.JdmConfig;
import zenvedex.JdmTape;
import zenvedex.ZenveDexDef;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Offline full backup to a tape device: the database's data files (not its journal) are written
 * to the tape, then the configuration file and the backup history (dmOffBK.his in the offline
 * backup folder), the last two files of the tape as the restore-from-tape wizard reads them.
 * info is as LoginDatabasePanel hands it on: database name, user, password, whether the database
 * was a terminal server, whether its server was on, its server address and port, bkzip.
 */
public class OfflineFullBackupToTapePanel extends AbstractWizardPanel
{
    /**
     * Declared above finishButton because field initializers run in order and finishButton's label
     * is read from this bundle; if it were moved below, res would still be null there.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

    private BackupDlg parentDialog = null;
    private AbstractWizardPanel previousPanel = null;
    private DatabaseConnection connection = null;
    private ArrayList info = null;
    private String dbName = null;
    private boolean isTerminalServer = false;
    private boolean isServerOn = false;
    private String svr_address = null;
    private Integer svr_portnum = null;

    private FullBackupTapeTableModel model = new FullBackupTapeTableModel();
    private DbaTable table = new DbaTable(model);
    private JTextField backupDestinationField = new JTextField();
    private DbaButton finishButton = new DbaButton(new Dimension(100, 24), res.getString("Finish"), 'F',
            DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"),
            new ReflectionAction(this, "finishButtonActionPerformed"));

    public OfflineFullBackupToTapePanel(BackupDlg parentDlg, AbstractWizardPanel previous,
            DatabaseConnection conn, ArrayList info)
    {
        this.parentDialog = parentDlg;
        this.previousPanel = previous;
        this.connection = conn;
        this.info = info;
        // The casts throw ClassCastException if an item of info is not of the expected type; items
        // 1, 2 and 7 (user, password, bkzip) are not read by this page, but the list must hold at
        // least seven items.
        dbName = (String) info.get(0);
        isTerminalServer = ((Boolean) info.get(3)).booleanValue();
        isServerOn = ((Boolean) info.get(4)).booleanValue();
        svr_address = (String) info.get(5);
        svr_portnum = (Integer) info.get(6);
        init();
    }

    private void init()
    {
        setName("OfflineFullBackupToTapePanel");
        finishButton.setName("FinishButton");
        backupDestinationField.setName("TapeDeviceField");
        DbaButton previousButton = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
                DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "previousButtonActionPerformed"));
        DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancelButtonActionPerformed"));
        SmHelpButton helpButton = new SmHelpButton();
        finishButton.setHorizontalTextPosition(SwingConstants.LEFT);

        JPanel device = new JPanel(new BorderLayout(5, 0));
        device.add(new JLabel(res.getString("Tape_Device") + " :"), BorderLayout.WEST);
        device.add(backupDestinationField, BorderLayout.CENTER);
        // Finish is re-evaluated on each key release, so typing or deleting the device name turns
        // it on or off at once.
        backupDestinationField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                setFinishButtonStatus();
            }
        });
        JPanel content = new JPanel(new BorderLayout(0, 5));
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        content.add(device, BorderLayout.SOUTH);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previousButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        buttons.add(helpButton);

        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/BackupDBleft.gif"));
        setTextArea(new WizardTextArea(res.getString(getTitle()), res.getString("Offline_Full_Backup_To_Tape_Text")));
        setContent(content);
        setButtonBar(buttons);
        SmFrame.frame.enableDialogHelp(this, helpButton, "wizard_Backup_OfflineFullBackupToTape", null);

        // The file list must be loaded before setFinishButtonStatus runs, because that check needs
        // the row count; with no rows, Finish stays off whatever device is typed.
        getDataFileBackupInfo();
        setFinishButtonStatus();
    }

    /** the data files of the database: every file but the journal and the temporary ones */
    private void getDataFileBackupInfo()
    {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.dbconn.createStatement();
            rs = stmt.executeQuery("select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where "
                    + "FILE_NAME not in ('SYSJNL', 'DB_TMPDB', 'DB_TMPBB')");
            while (rs.next()) {
                // The names are trimmed so that surrounding blanks do not reach the tape file
                // names or the history records.
                String logical = rs.getString(1).trim();
                String physical = rs.getString(2).trim();
                // The third value, the tape file name, starts as the logical name; the fourth
                // value is held in the row but not shown as a column.
                model.addValue(new Object[] {logical, physical, logical, new Short((short) 0)});
            }
        } catch (SQLException sqle) {
            // When the query fails, the error is shown and the rows read so far stay; if none were
            // read, Finish stays disabled.
            GuiUt.showSQLException(this, null, sqle);
        } finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    private void setFinishButtonStatus()
    {
        finishButton.setEnabled(backupDestinationField.getText().trim().length() > 0 && model.getRowCount() > 0);
    }

    public void finishButtonActionPerformed(ActionEvent e)
    {
        String devname = backupDestinationField.getText().trim();
        JdmTape dmtape = new JdmTape();
        JBackupHistory hist = new JBackupHistory(SmFrame.frame);
        String hisDir = JdmConfig.getOfflineBackupDir(dbName);
        // Quotes and surrounding blanks are removed from the folder before dmOffBK.his is joined
        // to it; a null folder gives an empty parent.
        String hisFilePath = new File(hisDir == null ? "" : hisDir.trim().replace("\"", ""), "dmOffBK.his").getPath();
        try {
            // Every return code other than RTN_OK is turned into an exception, so the single catch
            // below reports it with the tape's error text.
            int rc = dmtape.beginBackupTape(devname, dbName, 1);
            if (rc != ZenveDexDef.RTN_OK)
                throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
            rc = hist.FileOpen(dbName, hisFilePath, "1");
            if (rc != ZenveDexDef.RTN_OK)
                throw new Exception(res.getString("Fail_To_Open_History") + " " + hisFilePath);
            // The history file must already be open here, because each data file is recorded as
            // soon as it is queued.
            int rows = model.getRowCount();
            for (int i = 0; i < rows; i++) {
                String logical = (String) model.getValueAt(i, 0);
                String db_file = (String) model.getValueAt(i, 1);
                String tapeName = (String) model.getValueAt(i, 2);
                rc = dmtape.prepareTapeFile(tapeName, db_file);
                if (rc != ZenveDexDef.RTN_OK)
                    throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
                // The last argument marks the position of the row: the first row gets 1, the last
                // gets 2 and the rest get 0. With three rows that gives 1, 0, 2; with a single row
                // it gives only 1, because the first test wins.
                rc = hist.setBackupData(0, 1, db_file, logical, devname + ":" + tapeName,
                        i == 0 ? 1 : (i == rows - 1 ? 2 : 0));
                if (rc != 0)
                    throw new Exception(res.getString("Fail_To_Write_History") + " " + hisFilePath);
            }
            // The history is closed before it is queued, so the complete file goes to the tape;
            // the configuration file and the history are queued after all data files, which makes
            // them the last two files on the tape.
            hist.FileClose();
            JdmConfig dmconfig = new JdmConfig();
            rc = dmtape.prepareTapeFile("dmconfig.ini", dmconfig.filePath("dmconfig.ini"));
            if (rc != ZenveDexDef.RTN_OK)
                throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
            rc = dmtape.prepareTapeFile("dmOffBK.his", hisFilePath);
            if (rc != ZenveDexDef.RTN_OK)
                throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
            rc = dmtape.writeToTape();
            if (rc != ZenveDexDef.RTN_OK)
                throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
            dmtape.endBackupTape();
            GuiUt.showInformationDlg(parentDialog, res.getString("Backup_Successfully_FullStop"));
            // Only a successful backup closes the wizard; after a failure the catch keeps it open,
            // so the device or tape names can be changed and Finish pressed again.
            cancelButtonActionPerformed(null);
        } catch (Exception ex) {
            // FileClose runs here whichever step failed, including the steps before FileOpen.
            hist.FileClose();
            GuiUt.showErrorDlg(parentDialog, ex.getMessage(), null);
        }
    }

    public void previousButtonActionPerformed(ActionEvent e)
    {
        parentDialog.next(previousPanel);
    }

    /** disconnects and gives the database back its server address when the login took it */
    public void cancelButtonActionPerformed(ActionEvent e)
    {
        if (connection.isConnected())
            connection.disconnect();
        // Runs only when the database was neither a terminal server nor had its server on, using
        // the address and port saved from info.
        if (!isTerminalServer && !isServerOn)
            JdmConfig.setTerminalServer(false, dbName, svr_address, svr_portnum);
        parentDialog.setVisible(false);
        parentDialog.dispose();
    }

    public void windowClosing()
    {
        // Closing the window goes through the same path as Cancel, so the connection and the
        // server setting are handled the same way.
        cancelButtonActionPerformed(null);
    }

    public String getTitle()
    {
        // Returns a resource key rather than display text; init passes it through res.getString to
        // get the page heading.
        return "Offline_Full_Backup_To_Tape";
    }
}
