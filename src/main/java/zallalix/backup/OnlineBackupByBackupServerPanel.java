/*
 * Wizard page that describes an online backup of one chosen type and, on Finish, starts that
 * backup on the server while showing its progress. One thread opens a second connection from the
 * stored login details and issues the start call, while another thread polls the progress option
 * on the panel's own connection every 500 ms and feeds a progress dialog. The two threads share
 * the isComplete, isSuccess and errorMessage fields: the backup thread sets them, and the polling
 * thread reads them to stop looping and then, on the Swing thread, reports the result and closes
 * everything. Previous returns to the earlier wizard page, and Cancel disconnects and disposes the
 * dialog.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.BackServerProgressDialog;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ProgressDialog;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.JavaTypeUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class OnlineBackupByBackupServerPanel extends AbstractWizardPanel {

  private static final long serialVersionUID = 5117074765645329271L;
  private BackupDlg parentDialog = null;
  private AbstractWizardPanel previousPanel = null;
  /**
   * Supplies every label, description and message on this page for the current locale.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());
  private String title = null;

  private SmHelpButton helpButton = new SmHelpButton();
  /**
   * The handler is named by a string, so the public method with that name must keep it or the
   * button does nothing.
   */
  private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButtonActionPerformed"));
  private DbaButton finishButton = new DbaButton(new Dimension(100, 24), res.getString("Finish"), 'F', DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "finishButtonActionPerformed"));
  private DbaButton previousButton = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P', DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "previousButtonActionPerformed"));

  // 3: full, 6: differential, 8: incremental
  private int backupType = -1;

  //for description of the online backup
  private WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
  private JPanel buttonPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
  private ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(), "/svrmgrimages/BackupDBleft.gif");

  /**
   * Existing connection used for progress polling. It is disconnected after the backup ends or on
   * cancel.
   */
  private DatabaseConnection connection = null;
  /**
   * Login details read by position: index 0 database name, 1 user name, 2 password.
   */
  private ArrayList connectionInfo = null;
  /**
   * Set by the backup thread in its finally block. The polling loop runs until it becomes true.
   */
  private boolean isComplete = false;
  private boolean isSuccess = false;
  private String errorMessage = null;

  /**
   * The backup type must be stored before init runs, because the help ID and description text are
   * chosen from it.
   */
  public OnlineBackupByBackupServerPanel(BackupDlg parentDialog, AbstractWizardPanel previousPanel, int backupType,
      DatabaseConnection connection, ArrayList connectionInfo) {
    super();
    this.parentDialog = parentDialog;
    this.previousPanel = previousPanel;
    this.backupType = backupType;
    this.connection = connection;
    this.connectionInfo = connectionInfo;
    init();
  }

  private void init() {
    this.setName("OnlineBackupByBksvrPanel");
    finishButton.setName("FinishButton");
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    JLabel jLabel1 = new JLabel();
    jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
    jLabel1.setIcon(imgIcon);
    JPanel jPanel1 = new JPanel();
    jPanel1.setPreferredSize(new Dimension(470, 440));
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setLayout(new BorderLayout());
    jPanel1.add(jTextPane1, java.awt.BorderLayout.CENTER);

    panel.add(jLabel1, java.awt.BorderLayout.WEST);
    panel.add(jPanel1, java.awt.BorderLayout.EAST);
    this.add(panel, java.awt.BorderLayout.CENTER);

    finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
    cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);

    //Add for online backup help buttons
    String helpID = "";
    // 3 picks full help and 6 picks differential help. Every other value, including an unsupported
    // type, falls through to the incremental help ID.
    if (backupType == 3) {
      helpID = "Help_Backup_OnlineByBackupServerFullBackupPanel";
    } else if (backupType == 6) {
      helpID = "Help_Backup_OnlineByBackupServerDiffBackupPanel";
    } else {
      helpID = "Help_Backup_OnlineByBackupServerIncBackupPanel";
    }
    SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, helpID, null);
    buttonPanel.add(previousButton);
    buttonPanel.add(finishButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    this.setButtonBar(buttonPanel);

    initInformation();

  }

  public void previousButtonActionPerformed(ActionEvent e) {
    parentDialog.next(previousPanel);
  }

  public void finishButtonActionPerformed(ActionEvent e) {
    // Created before the connection checks, so a failed check returns without ever showing it.
    final ProgressDialog progressDialog = new BackServerProgressDialog(parentDialog,
			res.getString("Online_Backup_By_Backup_Server"));
    try {
      // Each failed check only prints a message and returns. An SQLException from isClosed is
      // printed, and the backup still goes ahead.
      if (connection == null) {
        System.out.println(this.getClass().getName() + "->connection is null.");
        return;
      } else if (!connection.isConnected()) {
        System.out.println(this.getClass().getName() + "->connection is not connected.");
        return;
      } else if (connection.dbconn.isClosed()) {
        System.out.println(this.getClass().getName() + "->connection is closed.");
        return;
      }
    } catch (SQLException e2) {
      e2.printStackTrace();
    }

    // Reset so a second Finish on the same panel doesn't see the previous run's result.
    isComplete = false;
    isSuccess = false;
    errorMessage = null;
    // Runs the backup off the calling thread so this method can go on to start the poller and show
    // the progress dialog.
    Thread taskThread = new Thread() {
      public void run() {
        runBackupTask();
      }
    };
    taskThread.start();

    Thread getBKProgressValueThread = new Thread() {
      public void run() {
        CallableStatement cstmt = null;
        try {
          // Reads the progress value as text through an OUT parameter on the panel's connection,
          // not the backup connection.
          String sql = "CALL GETSYSTEMOPTION('BKPROGRESS',?)";
          cstmt = connection.dbconn.prepareCall(sql);
          cstmt.registerOutParameter(1, Types.VARCHAR);
          // Do-while, so at least one poll happens, each one 500 ms after the last. The returned
          // string is parsed to an int for the progress bar.
          do {
            Thread.sleep(500);
            cstmt.executeQuery();
            int progressValue = JavaTypeUtil.parseInt(cstmt.getString(1), parentDialog);
            progressDialog.setProgressBarValue(progressValue);
          } while (!isComplete);
        } catch (SQLException e1) {
          e1.printStackTrace();
        } catch (InterruptedException e) {
          e.printStackTrace();
        } finally {
          DbaObject.close(cstmt);
        }
        // Dialog and message calls are posted to the Swing event thread because this code runs on
        // the polling thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            progressDialog.setVisible(false);
            progressDialog.dispose();
            // If neither flag nor message is set, as when the login details were null, the dialog
            // closes with no message.
            if (isSuccess) {
              GuiUt.showSuccessDlg(parentDialog, res.getString("Backup_Successfully_FullStop"), null);
            } else if (errorMessage != null) {
              GuiUt.showErrorDlg(parentDialog, errorMessage, null);
            }
            // Disconnect the connection of reading the progress information
            if (connection.isConnected()) {
              connection.disconnect();
            }
            parentDialog.setVisible(false);
            parentDialog.dispose();
          }
        });
      }
    };
    getBKProgressValueThread.start();

    // Called after both threads have started, so polling is already under way when the dialog
    // appears.
    progressDialog.show();
  }

  public void runBackupTask() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // With no login details, the poller is told the task is complete, but no error message is
    // recorded.
    if (connectionInfo == null) {
      System.out.println("connection information is null!");
      isComplete = true;
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    String dbName = (String) connectionInfo.get(0);
    String userName = (String) connectionInfo.get(1);
    String passWord = (String) connectionInfo.get(2);
    // A separate connection for the start call, so the polling statement on the other connection
    // can run at the same time.
    DatabaseConnection backupConnection = new DatabaseConnection(dbName, userName, passWord, parentDialog);

    if (backupConnection == null) {
      System.out.println(this.getClass() + " : backup connection is null.");
      return;
    }
    Statement stmt = null;
    try {
      stmt = backupConnection.dbconn.createStatement();
      String query = null;
      // The type code and the option value differ: 3 sends '1', 6 sends '3' and 8 sends '2'.
      if (backupType == 3) {
        query = "CALL SETSYSTEMOPTION('STARTBACKUP','1')";
      } else if (backupType == 6) {
        query = "CALL SETSYSTEMOPTION('STARTBACKUP','3')";
      } else if (backupType == 8) {
        query = "CALL SETSYSTEMOPTION('STARTBACKUP','2')";
      }
      stmt.execute(query);
      SQLWarning sqlw = stmt.getWarnings();
      // Any warning on the statement counts as failure, and its message becomes the error shown to
      // the user.
      if (sqlw == null) {
        isSuccess = true;
      } else {
        isSuccess = false;
        errorMessage = sqlw.getMessage();
      }
    } catch (SQLException sqle) {
      isSuccess = false;
      errorMessage = sqle.getMessage();
      return;
    } finally {
      // Runs on success, on a warning and after the SQLException return, so the poller always
      // stops once the call finishes. It then closes the statement and the backup connection.
      isComplete = true;
      DbaObject.close(stmt);
      DbaObject.close(backupConnection.dbconn);
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    // Dropping the polling connection before disposing keeps it from staying open after the wizard
    // closes.
    if (connection.isConnected()) {
      connection.disconnect();
    }
    parentDialog.dispose();
  }

  public void windowClosing() {
    // Closing the window is handled exactly like pressing Cancel.
    cancelButtonActionPerformed(null);
  }

  public String getTitle() {
    // Returns a resource key rather than translated text.
    title = "Online_Backup_By_Backup_Server";
    return title;
  }

  /**
   * Initialization of information for describing backup
   */
  private void initInformation() {
    //"online backup" description in "Backup by Backup Server" windows
    if (backupType == 3) {
      // The description matches the type code: 3 full, 6 differential, 8 incremental.
      jTextPane1.setText(res.getString("Online_Full_Backup_By_Backup_Server_Description_FullStop"));
    } else if (backupType == 6) {
      jTextPane1.setText(res.getString("Online_Differential_Backup_By_Backup_Server_Description_FullStop"));
    } else if (backupType == 8) {
      jTextPane1.setText(res.getString("Online_Incremental_Backup_By_Backup_Server_Description_FullStop"));
    } else {
      // Any other code shows the unsupported-type text, though the help button still uses the
      // incremental help ID.
      jTextPane1.setText(res.getString("Unsupport_Online_Backup_Type_By_Backup_Server_FullStop"));
    }
  }

}
