/*
 * Runs the last page of an online incremental backup wizard. The constructor reads the server's
 * bkzip option and builds the page. initTableContents then starts an incremental backup on the
 * server and fills a three-column table (backup id, source journal file, destination path) from an
 * option byte buffer. Finish checks that each full backup listed in dmBackup.his still exists,
 * adds up the source file sizes and starts a worker thread. The worker copies each row, ends the
 * backup journal and writes each row to the history file. Previous, Cancel, window close and each
 * caught worker failure send "abort backup", and worker failures also delete the copied files.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DbaObject;
import zenvedex.ZenveDexDef;
import zenvedex.FullBackupFile;
import zenvedex.GuiUt;
import zenvedex.JBackupHistory;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ProgressDialog;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.BackupFile;
import zenvedex.textField.CharField;
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcStatement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import zallalix.backup.exception.CopyFileErrorException;
import zallalix.backup.exception.DeleteFileFailedException;
import zallalix.backup.exception.UserCancelException;

public class OnlineIncrementalBackupPanel extends AbstractWizardPanel {

	private static final long serialVersionUID = 3072165689926287148L;

	/**
	 * Column indexes into the table model; runBackupTask and cleanBackupFile read rows by these,
	 * so they must match the order initTableContents builds each row in.
	 */
	public static final short BACKUP_ID = 0;

	public static final short PHYSICAL_NAME = 1;

	public static final short DESTINATION = 2;

	private BackupDlg parentDialog = null;

	private AbstractWizardPanel previousPanel = null;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

	private String title = null;

	private SmHelpButton helpButton = new SmHelpButton();

	/**
	 * ReflectionAction looks up the handler by its method name string, so renaming
	 * cancelButtonActionPerformed, finishButtonActionPerformed or previousButtonActionPerformed
	 * breaks these buttons.
	 */
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), // $NON-NLS-1$
			'C', DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButtonActionPerformed")); // $NON-NLS-1$ //$NON-NLS-2$

	private DbaButton finishButton = new DbaButton(new Dimension(100, 24), res.getString("Finish"), // $NON-NLS-1$
			'F', DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "finishButtonActionPerformed")); // $NON-NLS-1$ //$NON-NLS-2$

	private DbaButton previousButton = new DbaButton(new Dimension(100, 24), res.getString("Previous"), // $NON-NLS-1$
			'P', DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "previousButtonActionPerformed")); // $NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The single source of rows for the table, the copy loop, the history loop and the cleanup of
	 * destination files.
	 */
	private IncrementalBackupTableModel model = new IncrementalBackupTableModel();

	private DbaTable table = new DbaTable(model);

	private DatabaseConnection connection = null;

	private ArrayList connectionInfo = null;

	private String dbName = null;

	/**
	 * Read from the server option 'bkzip'; a value of 1 makes initTableContents add ".gz" to each
	 * destination path.
	 */
	private Integer db_bkzip = null;

	/**
	 * Set by initTableContents and reused by runBackupTask to find dmBackup.his, so the table must
	 * be filled before a backup runs.
	 */
	private String db_bkdir = null;

	/**
	 * The constructor.
	 */
	public OnlineIncrementalBackupPanel(BackupDlg parentDialog, AbstractWizardPanel previousPanel, DatabaseConnection connection, ArrayList connectionInfo) throws SQLException {
		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
		this.connectionInfo = connectionInfo;

		// With no connection info the constructor returns before init, which leaves the page
		// without buttons or table rows.
		if (this.connectionInfo.size() <= 0) {
			System.out.println("No connection information." + this.getClass().getName());
			return;
		}

		this.dbName = (String) this.connectionInfo.get(0);
		try {
			CallableStatement cstmt = null;
			// db_bkzip must be set before init runs, because init calls initTableContents, which
			// reads it for every row.
			cstmt = connection.dbconn.prepareCall("{call GETSYSTEMOPTION('bkzip', ?)}"); // $NON-NLS-1$
			cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);

			cstmt.execute();

			db_bkzip = JavaTypeUtil.valueOfInteger(cstmt.getString(1), this.parentDialog);
			cstmt.close();
			init();
		} catch (SQLException e) {
			throw e;
		}
	}

	private void init() throws SQLException {
		this.setName("OnlineIncBackupPanel");// $NON-NLS-1$
		finishButton.setName("FinishButton");// $NON-NLS-1$
		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(640, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		JPanel tableContentsPanel = new JPanel(new BorderLayout());
		tableContentsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true), res.getString("Backup_Contents"), TitledBorder.LEFT, //$NON-NLS-1$
				TitledBorder.TOP), BorderFactory.createEmptyBorder(5, 10, 5, 10))); // $NON-NLS-1$
		JScrollPane tableContentsScrollPane = new JScrollPane();
		tableContentsScrollPane.setBorder(BorderFactory.createEtchedBorder());
		tableContentsScrollPane.getViewport().add(table);
		tableContentsPanel.add(tableContentsScrollPane);
		jPanel1.add(tableContentsPanel, BorderLayout.CENTER);

		this.add(jPanel1, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);

		// Links the help button and dialog help to the given help topic key.
		SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "Help_Backup_OnlineIncrementalBackupPanel", null);

		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		this.setButtonBar(buttonPanel);
		// The destination editor is installed on the DESTINATION column, so the user can change a
		// target path before Finish.
		initColumnSizes(table);
		setDestColumn(table.getColumnModel().getColumn(DESTINATION));
		this.initTableContents();
	}

	private void initColumnSizes(JTable table) {
		TableColumn column = null;

		column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(100);

		column = table.getColumnModel().getColumn(1);
		column.setPreferredWidth(220);

		column = table.getColumnModel().getColumn(2);
		column.setPreferredWidth(220);
	}

	/**
	 * Sets the editor and renderer for the destination column.
	 * 
	 * @param destColumn
	 *            the tablecolumn for the destination file
	 */
	private void setDestColumn(TableColumn destColumn) {
		// Edits the destination path in a CharField; the 255 is the field's first constructor
		// argument.
		CharField destField = new CharField(255, true);
		destColumn.setCellEditor(new DefaultCellEditor(destField));

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		destColumn.setCellRenderer(renderer);
	}

	private String getIncBackupFileName(String fileName) {
		// Adds a millisecond timestamp prefix; for example, 1000 and "x" give "I1000_x". Each call
		// reads the clock again, so two rows filled in the same millisecond get the same prefix.
		long nowMillis = System.currentTimeMillis();
		fileName = "I" + nowMillis + "_" + fileName;
		return fileName;
	}

	/**
	 * 初始化表格内容
	 * 
	 */
	public void initTableContents() throws SQLException {
		Object[] one_row;
		byte[] bkinfo = null;
		boolean isFound = false;
		// Four-byte buffers for the file count and the starting backup id, copied from the head of
		// bkinfo.
		byte[] nums = new byte[4]; // num of file
		byte[] bkids = new byte[4]; // backup id

		int num;
		int bkid;
		int full_bk_id_time;

		CallableStatement cstmt = null;
		Statement stmt = null;

		try {
			// Stores the backup directory in the field so runBackupTask can later build the
			// history file path from it.
			db_bkdir = JdmConfig.getOnlineBackupDir(this.dbName, connection.dbconn);
			stmt = connection.dbconn.createStatement();
			// Starts the server-side incremental backup; from here, leaving the page by Previous
			// or Cancel sends "abort backup".
			stmt.execute("BEGIN INCREMENTAL BACKUP");// $NON-NLS-1$

			// The option bytes come from the statement that began the backup, and are parsed below
			// as a fixed layout.
			bkinfo = ((JdbcOdbcStatement) stmt).getOptionBytes(1103);

			cstmt = connection.dbconn.prepareCall("{call GETSYSTEMOPTION('fullbkid', ?)}"); // $NON-NLS-1$
			cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmt.executeQuery();
			// The full backup id from 'fullbkid' is passed to getFormatBackupName for each row's
			// destination name.
			full_bk_id_time = JavaTypeUtil.parseInt(cstmt.getString(1), this.parentDialog);

			// A null buffer, or one made of only zero bytes, counts as no result, and no rows are
			// added.
			if (bkinfo != null) {
				for (int i = 0; i < bkinfo.length; i++) {
					if (bkinfo[i] != 0) {
						isFound = true;
						break;
					}
				}
			}

			if (isFound) {
				// Layout read here: bytes 0-3 hold the file count, bytes 4-7 the first backup id,
				// and entries start at byte 8.
				int offset = 8;
				nums[0] = bkinfo[0];
				nums[1] = bkinfo[1];
				nums[2] = bkinfo[2];
				nums[3] = bkinfo[3];

				bkids[0] = bkinfo[4];
				bkids[1] = bkinfo[5];
				bkids[2] = bkinfo[6];
				bkids[3] = bkinfo[7];

				num = GuiUt.convertByteArrayToInt(nums);
				bkid = GuiUt.convertByteArrayToInt(bkids);

				JdmConfig config = new JdmConfig();

				for (int i = 0; i < num; i++) {
					// Each entry's name takes up to 255 bytes and is trimmed of padding. With num
					// 2 and bkid 5, the names come from offsets 8 and 264, with ids 5 and 6.
					String name = new String(bkinfo, offset, 255).trim();
					String bkname = null;

					// An empty name stops the loop, so the rows already added are kept and later
					// entries are dropped.
					if (name.length() == 0) {
						System.out.println("Invalid journal filename from getOptionStr");
						break;
					}

					bkname = config.getFormatBackupName(this.dbName, bkid, name, full_bk_id_time);

					one_row = new Object[3];
					one_row[0] = new Integer(bkid);
					one_row[1] = name;
					String tmp = null;
					// The destination is the backup directory, a separator, and the timestamped
					// name built from the formatted backup name.
					tmp = db_bkdir + BackupConstants.FILE_SEPARATOR + getIncBackupFileName(bkname);
					if (this.db_bkzip.intValue() == 1) {
						tmp += ".gz";// $NON-NLS-1$
					}
					one_row[2] = tmp;
					model.addValue(one_row);
					// Ids rise by one per entry, and each entry takes 256 bytes while only 255 are
					// read as the name.
					bkid++;
					offset += 256; // oneitem length
				}
			} else {
				System.out.println("get statement option BACKUP_ID failed.");
			}

		} finally {
			DbaObject.close(stmt);
		}

		// Tells the table to repaint all rows after they were added to the model.
		model.fireTableChanged(new TableModelEvent(model));
	}

	public void previousButtonActionPerformed(ActionEvent e) {
		try {
			// Going back ends the server-side backup begun in initTableContents; a failure is only
			// printed, and the wizard still moves back.
			Statement stmt = connection.dbconn.createStatement();
			abortBackup(stmt);
			stmt.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		parentDialog.next(previousPanel);
	}

	public void finishButtonActionPerformed(@SuppressWarnings("unused")
	ActionEvent e) {
		try {
			// An incremental backup needs an intact full backup, so Finish stops here when
			// isFullBackupIntegrity returns false or throws.
			if (!isFullBackupIntegrity()) {
				GuiUt.showErrorDlg(this.parentDialog, this.res.getString("You_Must_Do_Full_Backup_Before_Incremental_Backup_FullStop"), ""); //$NON-NLS-1$
				return;
			}
		} catch (SQLException e1) {
			GuiUt.showErrorDlg(parentDialog, e1.getMessage(), ""); //$NON-NLS-1$ 

			return;
		}

		int rowCount = model.getRowCount();
		if (rowCount < 1) {
			GuiUt.showErrorDlg(this.parentDialog, this.res.getString("No_Incemental_Backup_Files_To_Be_Found_FullStop"), ""); //$NON-NLS-1$ 
			return;
		}

		String fileFullPath = null;
		File tmpFile = null;

		long len = 0L;

		// Adds up the source journal file sizes as the total for the progress percentage;
		// File.length gives 0 for a missing file.
		for (int i = 0; i < rowCount; i++) {
			fileFullPath = (String) model.getValueAt(i, 1); // journal file full
			// path.
			tmpFile = new File(fileFullPath);
			len += tmpFile.length();
		}

		final long totalLen = len;
		// The copy runs off the event thread so the progress dialog can repaint and take a cancel
		// request.
		Thread t1 = new Thread() {
			public void run() {
				runBackupTask(totalLen);
			}
		};
		t1.start(); // ...and let it run.
	}

	/**
	 * Returns false if the backup directory, dmBackup.his or any recorded full backup file is
	 * missing, or if the history can't be opened or lists no full backup.
	 */
	private boolean isFullBackupIntegrity() throws SQLException {
		/** ****** 1. 取得BACKUP_DIR参数,从参数中获得备份目录名 ******** */
		String backupDir = JdmConfig.getOnlineBackupDir(this.dbName, connection.dbconn);// $NON-NLS-1$

		/** ****** 2. 备份目录是否存在,如果不存在则该database尚未备份过.* ******** */

		File file = new File(backupDir);
		if (!file.exists()) {
			return false;
		}

		/** ********* 3. 读取该目录下的每次备份记录的dmBackup.his ********* */

		String absolutePath = file.getAbsolutePath();
		// Adds a separator only when it is missing, so the history path never gets a doubled
		// separator.
		if (!absolutePath.endsWith(BackupConstants.FILE_SEPARATOR)) {
			absolutePath += BackupConstants.FILE_SEPARATOR;
		}
		File backupLogFile = new File(absolutePath + "dmBackup.his");
		// If the file doesn't exist, then return false.
		if (!backupLogFile.exists()) {
			return false;
		}

		JBackupHistory hist = new JBackupHistory(SmFrame.frame);
		// Opens the history with mode "0" only to read the full backup list; runBackupTask opens
		// it with "1" before writing.
		int rc = hist.FileOpen(this.dbName, backupLogFile.getAbsolutePath(), "0");// $NON-NLS-1$
		if (rc != ZenveDexDef.RTN_OK) {
			System.out.println("Error open backup history file " + backupLogFile.getAbsolutePath() + ". And err no = " + rc);
			return false;
		}

		Vector fullBackupList = hist.getFullBackupList();
		if (fullBackupList.size() < 1) {
			return false;
		}

		// Reads the file info for as many full backups as the list holds, then closes the history
		// before the file checks.
		Vector fullBackupInfo = hist.getFullBackupInfo(fullBackupList.size());
		hist.FileClose();

		FullBackupFile bf = null;
		String s = null;
		File f = null;

		// A single missing full backup file makes the whole check fail.
		for (int i = 0; i < fullBackupInfo.size(); i++) {
			bf = (FullBackupFile) fullBackupInfo.get(i);
			s = bf.getBackupFile();
			f = new File(s);
			if (!f.exists()) {
				System.out.println(f.getAbsolutePath() + " is not exist.");// $NON-NLS-1$
				return false;
			}
		}

		return true;
	}


	/**
	 * Runs on the worker thread started by Finish; len is the byte total used to scale progress.
	 */
	private void runBackupTask(final long len) {
		final ProgressDialog progressDialog = new ProgressDialog(parentDialog, res.getString("Online_Incremental_Backup"));

		Statement stmt = null;
		JBackupHistory hist = null;
		BackupFile bf = null;
		int i;

		try {
			stmt = connection.dbconn.createStatement();
			// Ends an edit still open in a destination cell, so the copy loop reads the value the
			// user typed.
			table.editingStopped(null);
			// The progress dialog is shown on the event thread, while the worker keeps copying.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDialog.show();
				}
			});

			bf = new BackupFile();
			Integer backupId = null;
			String db_file = null;
			String dest_file = null;
			File tmpFile = null;

			long fileLen = -1L;
			long workLen = -1L;

			int rowCount = model.getRowCount();
			for (i = 0; i < rowCount; i++) {
				backupId = (Integer) model.getValueAt(i, BACKUP_ID);
				db_file = (String) model.getValueAt(i, PHYSICAL_NAME);

				tmpFile = new File(db_file);
				fileLen = tmpFile.length();
				// workLen starts at -1, so after 200 of 400 bytes the percent is (199 / 400) *
				// 100, cast to 49.
				workLen += fileLen;

				dest_file = (String) model.getValueAt(i, DESTINATION);

				// A false result is turned into CopyFileErrorException; the catch then falls back
				// to bf.copyFileErrorMessage when the exception has no message.
				boolean isSuccessful = bf.copyFile(db_file, dest_file);

				if (!isSuccessful) {
					throw new CopyFileErrorException();
				}

				int percent = (int) ((((double) workLen) / len) * 100);
				progressDialog.setProgressBarValue(percent);

				// Cancel is checked only after each file finishes copying. The worker waits on the
				// dialog's semaphore for the user's answer and throws only if the user confirms.
				if (progressDialog.isCanceling()) {
					progressDialog.sem.semaphoreWait(); // wait for response
					progressDialog.setIsCanceling(false); // see if user
					// canceled
					if (progressDialog.isUserCanceled()) { // we got signal
						throw new UserCancelException();
					} // to cancel
				}

			}

			// The journal is ended only after every row has copied, so a cancel or a copy failure
			// before this point leads to abort instead.
			stmt.execute("END BACKUP JOURNAL");// $NON-NLS-1$

			hist = new JBackupHistory(SmFrame.frame);
			String backupHisFileFullPath = null;
			// Builds the history path with a single separator, whatever db_bkdir ends with.
			if (db_bkdir.endsWith(BackupConstants.FILE_SEPARATOR)) {
				backupHisFileFullPath = db_bkdir + "dmBackup.his";
			} else {
				backupHisFileFullPath = db_bkdir + BackupConstants.FILE_SEPARATOR + "dmBackup.his";
			}

			int rc = hist.FileOpen(this.dbName, backupHisFileFullPath, "1");// $NON-NLS-1$
			if (rc != ZenveDexDef.RTN_OK) {
				System.out.println("Error open backup history file. err no = " + rc);
				// A failure to open the history ends the run with an error message, and the copies
				// are deleted even though the journal has already been ended.
				throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + backupHisFileFullPath);
			}

			int isSetBackupDataSuccessful = -1;
			// Writes one history record per row with its backup id, source and destination; any
			// nonzero return ends the run as a copy error.
			for (i = 0; i < rowCount; i++) {
				backupId = (Integer) model.getValueAt(i, BACKUP_ID);
				db_file = (String) model.getValueAt(i, PHYSICAL_NAME);
				dest_file = (String) model.getValueAt(i, DESTINATION);

				isSetBackupDataSuccessful = hist.setBackupData(backupId, 8, db_file, "", dest_file, 0);// $NON-NLS-1$
				if (isSetBackupDataSuccessful != 0) { // errors occurred
					throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + backupHisFileFullPath);
				}
			}

			// On success the worker shows the message on the event thread, then calls the cancel
			// handler to close the wizard and disconnect.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDialog.setVisible(false);
					progressDialog.dispose();
					GuiUt.showInformationDlg(parentDialog, res.getString("Backup_Successfully_FullStop"));
					cancelButtonActionPerformed(null);
				}
			});
		} catch (UserCancelException ex1) {
			System.out.println("User canceled.");// $NON-NLS-1$
			abortBackup(stmt);
			clean(progressDialog);
			return;
		} catch (CopyFileErrorException e) {
			System.out.println("Copy file error."); // $NON-NLS-1$
			String copyFileErrorMessage = e.getMessage();
			if (copyFileErrorMessage == null && bf != null) {
				copyFileErrorMessage = bf.copyFileErrorMessage;
			}
			abortBackup(stmt);
			clean(progressDialog, copyFileErrorMessage);
			return;
		} catch (InterruptedException e) {
			System.out.println("Interrupted exception."); // $NON-NLS-1$
			abortBackup(stmt);
			clean(progressDialog);
			return;
		} catch (SQLException e) {
			String message = e.getMessage();
			System.out.println(message);
			abortBackup(stmt);
			clean(progressDialog, message);
			return;
		} finally {
			if (hist != null) {
				hist.FileClose();
			}
		}
	}

	/**
	 * SQL errors from the abort are printed and swallowed, so callers always go on to close or
	 * clean up.
	 */
	private void abortBackup(Statement stmt) {
		try {
			stmt.execute("abort backup"); // $NON-NLS-1$
		} catch (SQLException e2) {
			System.out.println("About Backup execute exception.");
			e2.printStackTrace();
		}
	}

	/**
	 * Used after a user cancel or an interrupt; it closes the whole wizard rather than showing an
	 * error.
	 */
	private void clean(final ProgressDialog progressDialog) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setVisible(false);
				progressDialog.dispose();
				cancelButtonActionPerformed(null);
			}
		});

		try {
			cleanBackupFile();
		} catch (DeleteFileFailedException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Shows the given message in an error dialog and leaves the wizard open, unlike the
	 * single-argument clean.
	 */
	private void clean(final ProgressDialog progressDialog, final String str) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setVisible(false);
				progressDialog.dispose();
				GuiUt.showErrorDlg(parentDialog, str, ""); // $NON-NLS-1$ 
			}
		});

		try {
			cleanBackupFile();
		} catch (DeleteFileFailedException e1) {
			System.out.println(e1.getMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * Deletes each existing destination file in row order; the first failed delete throws, which
	 * leaves the files of later rows on disk.
	 */
	private void cleanBackupFile() throws DeleteFileFailedException {
		String dest_file = null;
		File desFile = null;
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			dest_file = (String) model.getValueAt(i, DESTINATION);

			desFile = new File(dest_file);
			if (desFile.exists()) {
				if (!desFile.delete()) {
					throw new DeleteFileFailedException(desFile.getAbsolutePath());
				}
			}
		}
	}

	public void cancelButtonActionPerformed(@SuppressWarnings("unused")
	ActionEvent e) {
		// The abort and disconnect run only while the connection is open; the dialog is closed in
		// either case.
		if (connection.isConnected()) {
			try {
				Statement stmt = connection.dbconn.createStatement();
				abortBackup(stmt);
				stmt.close();
			} catch (SQLException e1) {
				System.out.println("Abort backup");
			}

			connection.disconnect();
		}

		parentDialog.setVisible(false);
		parentDialog.dispose();
	}

	/**
	 * Closing the window takes the same path as Cancel, so a running server backup is aborted.
	 */
	public void windowClosing() {
		cancelButtonActionPerformed(null);
	}

	/**
	 * Returns the resource key, not the translated text; it is the same key runBackupTask looks up
	 * in res.
	 */
	public String getTitle() {
		title = "Online_Incremental_Backup";
		return title;
	}
}
