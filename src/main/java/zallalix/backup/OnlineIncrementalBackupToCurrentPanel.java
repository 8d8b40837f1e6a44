/*
 * Runs an online incremental backup of a database's journal files from one wizard page. The
 * constructor reads the server's `bkzip` option and then builds the page. Building the page opens
 * a `BEGIN INCREMENTAL BACKUP TO CURRENT` session and fills a three-column table with the backup
 * ID, journal path and editable destination for each journal. Finish checks that every full backup
 * listed in `dmBackup.his` still exists, then starts a worker thread. That thread copies each
 * journal, ends the backup, and writes one history record per row. The server session stays open
 * between page build and Finish, so every exit path (Previous, Cancel, window close, failure) runs
 * `abort backup` on the same connection.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import zallalix.backup.exception.CopyFileErrorException;
import zallalix.backup.exception.DeleteFileFailedException;
import zallalix.backup.exception.UserCancelException;

/**
 * 联机增量备份至当前<br>
 * 此面板文件组成的表格,第一列是备份记录的ID,第二列是日志文件的物理名称,第三列是目标文件<br>
 */
public class OnlineIncrementalBackupToCurrentPanel extends AbstractWizardPanel
{
	private static final long serialVersionUID = 3254668950990263120L;

	/**
	 * 备份记录的ID
	 */
	public static final short BACKUP_ID = 0;

    /**
     * 日志文件的物理名称
     */
	public static final short PHYSICAL_NAME = 1;

	/**
	 * 目标文件
	 */
	public static final short DESTINATION = 2;

	/**
	 * Parent for all error and progress dialogs; it also performs wizard navigation, and closing
	 * the panel hides and disposes it.
	 */
	private BackupDlg parentDialog = null;
	private AbstractWizardPanel previousPanel = null;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());
	private String title = null;

	private SmHelpButton helpButton = new SmHelpButton();
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24),
			res.getString("Cancel"),
			'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancelButtonActionPerformed"));
	private DbaButton finishButton = new DbaButton(new Dimension(100, 24),
			res.getString("Finish"),
			'F',
			DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"),
			new ReflectionAction(this, "finishButtonActionPerformed"));
	private DbaButton previousButton = new DbaButton(new Dimension(100, 24),
			res.getString("Previous"),
			'P',
			DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
			new ReflectionAction(this, "previousButtonActionPerformed"));

	/**
	 * Each row is an Object[3] indexed by the column constants. The copy loop, the history loop
	 * and the cleanup loop all walk rows in the same order.
	 */
	private IncrementalBackupTableModel model = new IncrementalBackupTableModel();
	private DbaTable table = new DbaTable(model);

    private DatabaseConnection connection = null;//数据库连接

    private ArrayList connectionInfo = null;//此列表存放连接信息的基本信息，在连接数据库的时候可得到

    private String dbName = null;

    /**
     * Filled in by initTableContents and reused by runBackupTask to locate `dmBackup.his`, so
     * Finish depends on the table having been built first.
     */
    private String db_bkdir = null;//备份文件被存放的目录
	private Integer db_bkzip = null;//备份是否被压缩

	public OnlineIncrementalBackupToCurrentPanel(BackupDlg parentDialog, 
	                                             AbstractWizardPanel previousPanel,
	                                             DatabaseConnection connection,
	                                             ArrayList connectionInfo) throws SQLException
	{
		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
		this.connectionInfo = connectionInfo;

		// With an empty list, the constructor returns before init, so the panel has no table, no
		// buttons and a null dbName.
		if (this.connectionInfo.size() <= 0) {
		   System.out.println("No connection information." + this.getClass().getName());
		   return;
		}
		//连接信息列表中第一个为数据库名称
		dbName = (String)this.connectionInfo.get(0);

		try {
		   // The compression option is read before init because initTableContents checks it while
		   // building each destination path.
		   CallableStatement cstmt = connection.dbconn.prepareCall("{call GETSYSTEMOPTION('bkzip', ?)}");
		   cstmt.registerOutParameter(1, Types.VARCHAR);
		   cstmt.execute();
		   db_bkzip = JavaTypeUtil.valueOfInteger(cstmt.getString(1), this.parentDialog);
		   cstmt.close();
		   init();
		} catch (SQLException e) {
		   throw e;
		}
	}

	private void init() throws SQLException 
	{
		setName("OnlineIncCurrentBackupPanel");
		finishButton.setName("FinishButton");

		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(640, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

        // table panel start
		JPanel tableContentsPanel = new JPanel(new BorderLayout());
		tableContentsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
				res.getString("Backup_Contents"), TitledBorder.LEFT, TitledBorder.TOP),
				BorderFactory.createEmptyBorder(5, 10, 5, 10)));

		JScrollPane tableContentsScrollPane = new JScrollPane();
		tableContentsScrollPane.setBorder(BorderFactory.createEtchedBorder());
		tableContentsScrollPane.getViewport().add(table);
		tableContentsPanel.add(tableContentsScrollPane);
		jPanel1.add(tableContentsPanel, BorderLayout.CENTER);
        // table panel end

		add(jPanel1, BorderLayout.CENTER);

		// button box setup
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		finishButton.setHorizontalTextPosition(AbstractButton.LEFT);
		cancelButton.setHorizontalTextPosition(AbstractButton.LEFT);

		SmFrame.frame.enableDialogHelp(getRootPane(), helpButton,"Help_Backup_OnlineIncrementalBackupToCurrentPanel", null);
		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		setButtonBar(buttonPanel);
		// end of button box setup

		//设定表格列的宽度
		initColumnSizes(table);

        //编辑第三列，使之可以改变目标文件目录
		setDestColumn(table.getColumnModel().getColumn(DESTINATION));

		//初始化表格内容
		initTableContents();
	}
	//初始化每列的宽度
	private void initColumnSizes(JTable table) 
	{
		TableColumn column = null;
		//第一列宽度为100
		column = table.getColumnModel().getColumn(BACKUP_ID);
		column.setPreferredWidth(100);
		//第二列宽度为220
		column = table.getColumnModel().getColumn(PHYSICAL_NAME);
		column.setPreferredWidth(220);
		//第三列宽度为220
		column = table.getColumnModel().getColumn(DESTINATION);
		column.setPreferredWidth(220);
	}

	/**
	 * Destinations can be edited in place, up to 255 characters. runBackupTask copies to whatever
	 * string the cell holds when Finish runs.
	 */
	private void setDestColumn(TableColumn destColumn) {
		//创建一个等于255个长度的文本输入框
		CharField destField = new CharField(255, true);

		//在编辑这样列的时候，单元编辑器将使用文本输入框,这样可以编辑此列
		destColumn.setCellEditor(new DefaultCellEditor(destField));

		//在渲染的时候，只render文本，因为没有其他的数据内容
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		destColumn.setCellRenderer(renderer);
	}

    /**
     * For example, name `x` at millis 12345 gives `I12345_x`. Each row calls the clock separately,
     * so rows may get different prefixes.
     */
    private String getIncBackupFileName(String fileName) {
        long nowMillis = System.currentTimeMillis();
        fileName = "I" + nowMillis + "_" + fileName;
		return fileName;
    }

	/**
	 * 备份信息的格式: 前4个字节为日志文件数量, 接着4个字节为第一个备份记录的ID,
	 * 之后每个日志文件名占256个字节.
	 */
	public void initTableContents() throws SQLException 
	{
		byte[] bkinfo = null;
		String name = null;
		int full_bk_id_time = -1;

		Statement stmt = null;
		JdmConfig config = null;

		try {
		   // Read from the server here and kept in db_bkdir so the copy thread builds the history
		   // file path from the same directory.
		   db_bkdir = JdmConfig.getOnlineBackupDir(dbName, connection.dbconn);

		   stmt = connection.dbconn.createStatement();
		   // Opens the server-side backup session that the byte buffer below describes. It is
		   // closed later by `END BACKUP JOURNAL` on success or by `abort backup` on every other
		   // path.
		   stmt.execute("BEGIN INCREMENTAL BACKUP TO CURRENT");
	       bkinfo = ((JdbcOdbcStatement)stmt).getOptionBytes(1103);
		   //取最后一次全备份的时间
		   CallableStatement cstmt = connection.dbconn.prepareCall("{call GETSYSTEMOPTION('fullbkid', ?)}");
	       cstmt.registerOutParameter(1, Types.VARCHAR);
		   cstmt.executeQuery();
		   // The last full backup's ID string is parsed once and passed to every
		   // getFormatBackupName call below.
		   full_bk_id_time = JavaTypeUtil.parseInt(cstmt.getString(1), this.parentDialog);
		   boolean isFound = false;
		   // A null buffer, or one made only of zero bytes, counts as no backup information: no
		   // rows are added and only a message is printed.
		   if (bkinfo != null) {
			  for (int i = 0; i < bkinfo.length; i++) {
				  if (bkinfo[i] != 0) {
					 isFound = true;
					 break;
				  }
			  }
		   }

		   if (isFound) {
			   // Names start after the 8-byte header, which holds the count and then the first ID,
			   // both decoded by GuiUt.convertByteArrayToInt.
			   int offset = 8;
			   byte[] nums = { bkinfo[0], bkinfo[1], bkinfo[2], bkinfo[3] };
			   byte[] bkids = { bkinfo[4], bkinfo[5], bkinfo[6], bkinfo[7] };

		       int num = GuiUt.convertByteArrayToInt(nums);//日志文件数量
		       int bkid = GuiUt.convertByteArrayToInt(bkids);//第一个备份记录的ID

			   config = new JdmConfig();
			   String bkname = null;
			   Object[] one_row = null;

			   // IDs are consecutive from the header ID. With num=2 and bkid=5, row 0 gets ID 5
			   // and reads bytes 8–262, and row 1 gets ID 6 and reads bytes 264–518.
			   for(int i = 0; i < num; i++, bkid++, offset += 256) {
				   // Only 255 of each 256-byte slot are read, decoded with the platform charset
				   // and trimmed. A blank slot ends the loop early, so fewer than num rows may
				   // appear.
				   name = new String(bkinfo, offset, 255).trim();
		           if (name.length() == 0) {
					  System.out.println("Invalid journal filename from getOptionStr");
					  break;
				   }

				   // The formatted backup name, not the raw journal path, is what gets the time
				   // prefix and becomes the destination file name.
				   bkname = config.getFormatBackupName(dbName, bkid, name, full_bk_id_time);
				   one_row = new Object[3];
				   one_row[BACKUP_ID] = new Integer(bkid);
				   one_row[PHYSICAL_NAME] = name;

				   String tmp = db_bkdir + BackupConstants.FILE_SEPARATOR + getIncBackupFileName(bkname);
				   //备份目录 + "/" + 备份文件名
				   //备份文件名的格式为"I" + 系统当前时间 + "_" + 原日志文件名
				   if(db_bkzip == 1) //备份目标文件被压缩
					  tmp += ".gz";
				   one_row[DESTINATION] = tmp;
		           model.addValue(one_row);
			   }
		   } else {
			   System.out.println("get statement option BACKUP_ID failed.");
		   }
        } finally {
    	   DbaObject.close(stmt);
		}
		// Refreshes the table once after all rows are added, even when none were; the statement is
		// already closed by then.
		model.fireTableChanged(new TableModelEvent(model));
	}

	public void previousButtonActionPerformed(ActionEvent e) 
	{
		try {
			//中止备份
		    Statement stmt = connection.dbconn.createStatement();
		    // Ends the open server session before stepping back. On return, a new panel instance
		    // would begin a fresh session.
		    abortBackup(stmt);
			stmt.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		parentDialog.next(previousPanel);
	}

	public void finishButtonActionPerformed(ActionEvent e) {
		// 1.check all full back ups if integrity
		try {
			// A failed check or an SQL error shows a message and leaves the session open, so the
			// user can still go back or cancel.
			if (isFullBackupIntegrity() == false) {
				GuiUt.showErrorDlg(parentDialog,
					res.getString("You_Must_Do_Full_Backup_Before_Incremental_Backup_To_Current_FullStop"),
					"");
 				return;
			}
		} catch (SQLException e1) {
			GuiUt.showErrorDlg(parentDialog, e1.getMessage(), "");
			return;
		}

		//总共有几个增量备份的日志文件
		final int rowCount = model.getRowCount();
		if (rowCount < 1) {
			GuiUt.showErrorDlg(parentDialog, res.getString("No_Incemental_Backup_Files_To_Be_Found_FullStop"), "");
			return;
		}

		String fileFullPath = null;
		File tmpFile = null;
		long len = 0;

		for (int i = 0; i < rowCount; i++) {
			// Column 1 is PHYSICAL_NAME, so the total counts the source journals. File.length
			// gives 0 for a missing file, which keeps it out of the sum.
			fileFullPath = (String)model.getValueAt(i, 1);
			tmpFile = new File(fileFullPath);
			len += tmpFile.length();
		}

		final long totalLen = len;

		// Copying runs off the event thread so the progress dialog can repaint and accept a cancel
		// request while files are copied.
		Thread t1 = new Thread() {
			public void run() {
				runBackupTask(totalLen);
			}
		};

		t1.start();
	}

	// 1 .check full backup history file
	// check all full backup files if existence.
	private boolean isFullBackupIntegrity() throws SQLException 
	{
		// 1.get full back up history file name
		String backUpDir = JdmConfig.getOnlineBackupDir(dbName, connection.dbconn);
		File file = new File(backUpDir);

		if (!file.exists()) {
			return false;
		}

		String absolutePath = file.getAbsolutePath();
		if (!absolutePath.endsWith(BackupConstants.FILE_SEPARATOR)) {
			absolutePath += BackupConstants.FILE_SEPARATOR;
		}

		// The history file is expected directly inside the online backup directory. A trailing
		// separator is added first so the join works with or without one.
		File backupLogFile = new File(absolutePath + "dmBackup.his");
		if (backupLogFile.exists() == false) {
			return false;
		}

		JBackupHistory hist = new JBackupHistory(SmFrame.frame);
		// Opened with mode `0` here and with `1` in runBackupTask. Any result other than RTN_OK
		// makes the check fail.
		int rc = hist.FileOpen(dbName, backupLogFile.getAbsolutePath(), "0");
		if (rc != ZenveDexDef.RTN_OK) {
			System.out.println("Error open backup history file " + backupLogFile.getAbsolutePath() + ". And err no = " + rc);
			return false;
		}

		// 2.get all full back up files.
		Vector fullBackupList = hist.getFullBackupList();
		if (fullBackupList.size() < 1) {
			hist.FileClose();
			return false;
		}
		// The file is closed before the existence loop, so the early return inside it leaves
		// nothing open.
		Vector fullBackupInfo = hist.getFullBackupInfo(fullBackupList.size());
		hist.FileClose();

		FullBackupFile bf = null;
		String s = null;
		File f = null;

		// 3 just check files.
		for (int i = 0; i < fullBackupInfo.size(); i++) {
			bf = (FullBackupFile) fullBackupInfo.get(i);
			s = bf.getBackupFile();
			f = new File(s);
			if (f.exists() == false) {
				System.out.println(f.getAbsolutePath() + " is not exist.");
				return false;
			}
		}
		return true;
	}

	//复制增量备份的日志文件，并更新记录文件dmBackup.his的记录
    private void runBackupTask(final long len) {
		// One dialog serves the whole run and is hidden and disposed on the event thread by
		// whichever path ends it.
		final ProgressDialog progressDialog = new ProgressDialog(parentDialog, res.getString("Online_Incremental_Backup_To_Current"));
        JBackupHistory hist = null;
        BackupFile bf = null;
	    Statement stmt = null;

        try {
	       stmt = connection.dbconn.createStatement();
	       // Stops any cell edit in progress, so a destination the user is still typing is stored
	       // in the model before the rows are read.
	       table.editingStopped(null);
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
		   long fileLen = -1;

		   long workLen = -1;
		   int rowCount = model.getRowCount(); //总共有几个增量备份的日志文件
		   for (int i = 0; i < rowCount; i++) {
				backupId = (Integer)model.getValueAt(i, BACKUP_ID);

                //此文件代表的就是增量备份的日志文件
				db_file = (String)model.getValueAt(i, PHYSICAL_NAME);

				//计算已经复制的字节长度，利用这个值进行进度条的速度的计算
				tmpFile = new File(db_file);
				fileLen = tmpFile.length();
				// workLen accumulates source sizes in the same units as len, so the ratio below
				// tracks the share of bytes copied rather than the count of files.
				workLen += fileLen;

			    dest_file = (String)model.getValueAt(i, DESTINATION);

				// 复制日志文件到目标文件
				boolean isSuccessful = bf.copyFile(db_file, dest_file);
				if (!isSuccessful) {
					throw new CopyFileErrorException();
				}

				//显示已经备份部分的百分比，这样就实现了进度条
				int percent = (int)((double)workLen / (double)len * 100); 
				progressDialog.setProgressBarValue(percent);
				// A pending cancel request blocks this thread on the shared semaphore until the
				// dialog records the user's answer. Only a confirmed cancel throws; otherwise
				// copying resumes.
				if (progressDialog.isCanceling()) {
					ProgressDialog.sem.semaphoreWait();
					progressDialog.setIsCanceling(false);

					if (progressDialog.isUserCanceled()) {
						throw new UserCancelException();
					}
				}
		   }

		   // Ends the server session only after every file has copied. A failure before this point
		   // leads to `abort backup` instead.
		   stmt.execute("END BACKUP JOURNAL");

		   hist = new JBackupHistory(SmFrame.frame);
		   String backupHisFileFullPath = null;

		   //更改备份记录文件dmBackup.his
		   if (db_bkdir.endsWith(BackupConstants.FILE_SEPARATOR))
		       backupHisFileFullPath = db_bkdir + "dmBackup.his";
		   else 
		       backupHisFileFullPath = db_bkdir + BackupConstants.FILE_SEPARATOR + "dmBackup.his";

		   // Mode `1` here differs from the `0` used in isFullBackupIntegrity.
		   int rc = hist.FileOpen(dbName, backupHisFileFullPath, "1");
		   if (rc != ZenveDexDef.RTN_OK) {
			   System.out.println("Error open backup history file " + backupHisFileFullPath + ". And err no = " + rc);
			   // An open failure ends the run with an error message; the backup is aborted and the
			   // copied files are deleted.
			   throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + backupHisFileFullPath);
		   }

		   int isSetBackupDataSuccessful = -1;
		   for (int i = 0; i < rowCount; i++) {
				backupId = (Integer) model.getValueAt(i, BACKUP_ID);
				db_file = (String)model.getValueAt(i, PHYSICAL_NAME);
				dest_file = (String)model.getValueAt(i, DESTINATION);
				// One history record is written per copied journal, with its ID, source and
				// destination. Any nonzero result ends the run with an error message.
				isSetBackupDataSuccessful = hist.setBackupData(backupId, 8,	db_file, "", dest_file, 0);
				if (isSetBackupDataSuccessful != 0) {
				   throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + backupHisFileFullPath);
				}
		   }//End for loop

		   // Success is reported on the event thread. cancelButtonActionPerformed then disconnects
		   // and closes the whole wizard.
		   SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDialog.setVisible(false);
					progressDialog.dispose();
					GuiUt.showInformationDlg(parentDialog, res.getString("Backup_Successfully_FullStop"));
					cancelButtonActionPerformed(null);
				}
			});//End swing invokeLater

		} catch (UserCancelException ex1) {
			System.out.println("User canceled.");
			// Every failure path aborts the server session on the same statement, then hides the
			// dialog and deletes the destination files already written.
			abortBackup(stmt);
			clean(progressDialog);
			return;
		} catch (CopyFileErrorException e) {
			System.out.println("Copy file error.");
			String copyFileErrorMessage = e.getMessage();
			if (copyFileErrorMessage == null && bf != null) {
				copyFileErrorMessage = bf.copyFileErrorMessage;
			}

			abortBackup(stmt);
			clean(progressDialog, copyFileErrorMessage);
			return;
		} catch (InterruptedException e) {
			System.out.println("Interrupted exception.");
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
		   // Runs on success and failure alike. When opening failed, hist is already set, so
		   // FileClose is still called.
		   if (hist != null) {
			  hist.FileClose();
		   }
		}
	}

	/**
	 * Swallows its own SQL error, so callers in catch blocks and button handlers continue with
	 * cleanup or navigation regardless.
	 */
	private void abortBackup(Statement stmt) {
		try {
			stmt.execute("abort backup");
		} catch (SQLException e2) {
			System.out.println("About Backup execute exception.");
		}
	}

	private void clean(final ProgressDialog progressDialog) 
	{
		// Queued for the event thread, while the file deletion below runs at once on the calling
		// thread, so the two may overlap.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setVisible(false);
				progressDialog.dispose();
				cancelButtonActionPerformed(null);
				}
			});

		//在主备份文件没有复制完成的情况下，删除那些被复制备份的文件
		try {
		   // Unlike the message variant below, this one also closes the wizard through
		   // cancelButtonActionPerformed. The message variant leaves the wizard open after the
		   // error.
		   cleanBackupFile();
		} catch(DeleteFileFailedException e) {
		   System.out.println(e.getMessage());
		   e.printStackTrace();
		}
	}

    private void clean(final ProgressDialog progressDialog, final String str) 
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.setVisible(false);
				progressDialog.dispose();
				GuiUt.showErrorDlg(parentDialog, str, "");
			}
		});

		//在主备份文件没有复制完成的情况下，删除那些被复制备份的文件
		try {
   		   cleanBackupFile();
		} catch(DeleteFileFailedException e1) {
		   System.out.println(e1.getMessage());
		   e1.printStackTrace();
		}
	}

	private void cleanBackupFile() throws DeleteFileFailedException {

		String dest_file = null;
		File desFile = null;
		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++) {
		     dest_file = (String) model.getValueAt(i, DESTINATION);
			 desFile = new File(dest_file);
			 if (desFile.exists()) {
                // Stops at the first file that cannot be deleted, so later destinations in the
                // table are left on disk.
                if (desFile.delete() == false) {
     				throw new DeleteFileFailedException(desFile.getAbsolutePath());
                }
			 }
	    }
	}

	public void cancelButtonActionPerformed(ActionEvent e) 
	{
   		// Aborts the session and disconnects only while connected; the dialog is hidden and
   		// disposed either way.
   		if (connection.isConnected()) {
    	   try {
		      //中止备份
			  Statement stmt = connection.dbconn.createStatement();
   		      abortBackup(stmt);
			  stmt.close();
		   } catch(SQLException e1) {
			  System.out.println("About backup");
		   }
		   connection.disconnect();
        }

		parentDialog.setVisible(false);
		parentDialog.dispose();
	}

	public void windowClosing()
	{
		// Closing the window takes the same path as Cancel, so the backup session is aborted there
		// too.
		cancelButtonActionPerformed(null);
	}

	/**
	 * get panel title
	 */
	public String getTitle() {
		// Returns the same literal that is used as the resource key for the progress dialog title;
		// the string is not looked up in res here.
		title = "Online_Incremental_Backup_To_Current";
		return title;
	}
}
