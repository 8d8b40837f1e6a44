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
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ProgressDialog;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.BackupFile;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import zallalix.backup.exception.CopyFileErrorException;
import zallalix.backup.exception.DeleteFileFailedException;
import zallalix.backup.exception.UserCancelException;
import zallalix.restore.OffBackupListFile;

/**
 * OfflineFullBackupPanel.
 * Offline full backup.
 *
 */

public class OfflineFullBackupPanel extends AbstractWizardPanel {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6221383963933156031L;
	
	public static final short LOGICAL_NAME  = 0;
	public static final short PHYSICAL_NAME = 1;
	public static final short DESTINATION   = 2;
	public static final short FILE_TYPE     = 3;
	
	public static final short DATA_FILE     = 0;
	public static final short JOURNAL_FILE  = 1;
	
	// the parent dialog of this panel
	private BackupDlg parentDialog = null;
	private AbstractWizardPanel previousPanel = null;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
											"svrmgrproperties.svrmgr.BackupRes",
											LocaleManager.getLocale());
	
	private String title = null;

	// components of this panel
	private SmHelpButton helpButton = new SmHelpButton();
	private DbaButton cancelButton =
							new DbaButton(new Dimension(100, 24),
											res.getString("Cancel"),
											'C',
											DBAImageResource.getResource(
													getClass(),
													"/dbautimages/cancel.gif"),
											new ReflectionAction(this, 
												"cancelButtonActionPerformed"));
	private DbaButton finishButton = 
								new DbaButton(new Dimension(100, 24),
											res.getString("Finish"),
											'F',
											DBAImageResource.getResource(
													getClass(),
													"/dbautimages/finish.gif"),
											new ReflectionAction(this, 
												"finishButtonActionPerformed"));
	private DbaButton previousButton =
							new DbaButton(new Dimension(100, 24),
											res.getString("Previous"),
											'P',
											DBAImageResource.getResource(
													getClass(),
													"/dbautimages/previous.gif"),
											new ReflectionAction(this, 
												"previousButtonActionPerformed"));
	private JLabel backupDestinationLabel = new JLabel(
							res.getString("Backup_Directory_Colon"));
	private FilePathField backupDestinationField =
							new FilePathField(this, "", 
							res.getString("Select_Path"), true);
	private FullBackupTableModel model = new FullBackupTableModel();

	private DbaTable table = new DbaTable(model);
	
	// local variables
	private DatabaseConnection connection = null;
	private ArrayList info = null;
	
	private String db_bkdir = null;
	private String dbName = null;
	private boolean isTerminalServer = false;
	private boolean isServerOn = false;
	
	private String svr_address = null;
	private Integer svr_portnum = null;
	private Integer db_bkzip = null;
	private int option = -1;

// constructor
public OfflineFullBackupPanel(BackupDlg parentDlg, 
		      AbstractWizardPanel previousPanel,
		      DatabaseConnection conn, 
		      ArrayList array) {
	super();
	
	// set infomation to local variables
	parentDialog = parentDlg;
	this.previousPanel = previousPanel;
	this.connection = conn;
	this.info = array;
	
	// With no connection info the panel is left without its components, and dbName and the other
	// fields stay null.
	if (this.info.size() <= 0) {
		System.out.println("No connection information." 
							+ getClass().getName());
		return;
	}
	
	// Entries 1 and 2 of the info list are not read here. Entries 3 and 4 must be Booleans, 6 and
	// 7 Integers, or the casts throw.
	dbName = (String) this.info.get(0);
	isTerminalServer = ((Boolean) this.info.get(3)).booleanValue();
	isServerOn       = ((Boolean) this.info.get(4)).booleanValue();
	svr_address      = (String) this.info.get(5);
	svr_portnum      = (Integer) this.info.get(6);
	db_bkzip         = (Integer) this.info.get(7);
	
	// init GUI
	init();
}

private void init() {
    this.setName("OfflineFullBackupPanel");
    finishButton.setName("FinishButton");

	JPanel jPanel1 = new JPanel();
	jPanel1.setPreferredSize(new Dimension(640, 440));
	jPanel1.setBorder(BorderFactory.createEtchedBorder());
	jPanel1.setLayout(new BorderLayout());
	
	// Backup Destination
	JPanel destinationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	destinationPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
            res.getString("Destination"), 
            TitledBorder.LEFT, TitledBorder.TOP),
            BorderFactory.createEmptyBorder(5, 10, 5, 10)));

	// if backup directory changes, then must regenreate the values
	// of the table. become, it affects the value of table
	backupDestinationField.setBorder(BorderFactory.createLoweredBevelBorder());
	backupDestinationField.setPreferredSize(new Dimension(440, 24));
	backupDestinationField.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			backupDestinationFieldKeyReleased();
		}
		});
	
	destinationPanel.add(backupDestinationLabel);
	destinationPanel.add(backupDestinationField);
	
	// Backup Contents
	JPanel tableContentsPanel = new JPanel(new BorderLayout());
	tableContentsPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
            res.getString("Backup_Contents"),
            TitledBorder.LEFT, TitledBorder.TOP),
            BorderFactory.createEmptyBorder(5, 10, 5, 10)));
	
	JScrollPane tableContentsScrollPane = new JScrollPane();
	tableContentsScrollPane.setBorder(BorderFactory.createEtchedBorder());
	tableContentsScrollPane.getViewport().add(table);
	
	tableContentsPanel.add(tableContentsScrollPane);
		    
	jPanel1.add(destinationPanel, BorderLayout.NORTH);
	jPanel1.add(tableContentsPanel, BorderLayout.CENTER);
	add(jPanel1, BorderLayout.CENTER);
		    
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
	cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
	
	SmFrame.frame.enableDialogHelp(this.getRootPane(), 
							       helpButton, 
							       "Help_Backup_OfflineFullBackupPanel", 
							        null);  
		    
    buttonPanel.add(previousButton);
    buttonPanel.add(finishButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    
    setButtonBar(buttonPanel);
    
    // init the backup dir, the column sizes and the values of the table
    initBackupDir();
    initColumnSizes(table);
    initTableContents();
    
    setFinishButtonStatus();
}

/**
 * set the width of columns of the table
 * @param table
 */
private void initColumnSizes(JTable table) {
	TableColumn column = null;
	
	column = table.getColumnModel().getColumn(LOGICAL_NAME);  // in the first position
	column.setPreferredWidth(100);
	column = table.getColumnModel().getColumn(PHYSICAL_NAME);  // in the second position
	column.setPreferredWidth(200);
	column = table.getColumnModel().getColumn(DESTINATION);  // in the third position
	column.setPreferredWidth(300);
}

/**
 * moves the rows from the old backup folder to the one typed; Finish calls it too, so a folder
 * typed without pressing Enter is applied
 * @return the typed folder without a trailing separator
 */
private String applyBackupDestination() {
	// This ends any cell edit still in progress, so an edited destination is in the model before
	// paths are rewritten.
	table.editingStopped(null);
	
	String current_bkdir = backupDestinationField.getText();
	// One trailing separator is dropped so the later comparisons match db_bkdir. For example
	// "/bk/" becomes "/bk".
	if (current_bkdir.endsWith(BackupConstants.FILE_SEPARATOR)) {
		// Remove /
		current_bkdir = current_bkdir.substring(0, current_bkdir.length() - 1);
	}
	
	// If test path equal to old path, do not init table; else redo.
	if (!current_bkdir.equals(db_bkdir)) {
		String bk_file = null;
		for (int j = 0; j < model.getRowCount(); j++) {
			bk_file = (String)model.getValueAt(j, DESTINATION);
			bk_file = replacePath(bk_file, db_bkdir, current_bkdir);
			model.setValueAt(bk_file, j, DESTINATION);
		}
		
		// refresh the table
		model.fireTableChanged(new TableModelEvent(model));
		
		db_bkdir = current_bkdir;
	}
	return current_bkdir;
}

/**
 * if the backupDestination changes, call this key event
 *
 */
private void backupDestinationFieldKeyReleased() {
	String current_bkdir = applyBackupDestination();
	
	String onlineBkDir = JdmConfig.getOnlineBackupDir(dbName);
	// On Windows the path is compared without case, so "C:\BK" matches "c:\bk".
	if (GuiUt.isWindows()) {
		// In windows var is not CaseSensitive;
		if (current_bkdir.equalsIgnoreCase(onlineBkDir)) {
			GuiUt.showWarningDlg(
					parentDialog,
					res.getString("Warning"),
					res.getString("You_had_better_do_not_use_default_online_backup_dir_excalmatorymark"));
		}
	}
	else {
		if (current_bkdir.equals(onlineBkDir)) {
			GuiUt.showWarningDlg(
					parentDialog,
					res.getString("Warning"),
					res.getString("You_had_better_do_not_use_default_online_backup_dir_excalmatorymark"));
		}
	}
	
	// according to the backup_destination path, 
	// set the status of the finish button
	setFinishButtonStatus();
}

/**
 * Replaces the directory of the file name with replacePath
 * if it equals origPath.
 * @param filename
 * @param origPath
 * @param replacePath
 * @return the file name with the replaced directory
 */
private String replacePath(
		String filename, String origPath, String replacePath) {

	// If the file name has no separator, i is -1 and substring throws
	// StringIndexOutOfBoundsException.
	int i = filename.lastIndexOf(BackupConstants.FILE_SEPARATOR);
	String temp = filename.substring(0, i);
	
	if (temp.equals(origPath)) {
		// The tail kept from filename starts with the separator. For example "/old/a.dbf" with
		// "/old" to "/new" gives "/new/a.dbf".
		return replacePath + filename.substring(i);
	}
	else {
		return filename;
	}
}

/**
 * init the values of the table
 *
 */
private void initTableContents() {
	getDmConfigBackupInfo("dmconfig.ini");
	// db_bkzip comes from info entry 7 and must not be null here.
	getDataFileBackupInfo(db_bkzip.intValue());
	getJournalFileBackupInfo(dbName, db_bkzip.intValue());

	// refresh the table
	model.fireTableChanged(new TableModelEvent(model));
}

/**
 * init the db_bkdir variable which represents the backup dir of the db
 *
 */
private void initBackupDir() {
	db_bkdir = JdmConfig.getOfflineBackupDir(dbName);
	backupDestinationField.setText(db_bkdir);
}

/**
 * getFullBackupFileName
 * @param fileName
 * @return
 */
private String getFullBackupFileName(String fileName) {
	long nowMillis = System.currentTimeMillis();
	// full backup file name prefix is F
	// eg F1234567_filename
	fileName = "F" + nowMillis + "_" + fileName;

    return fileName;
}

/**
 * set backup info of dmconfig.ini
 * @param fileName the file name
 */
private void getDmConfigBackupInfo(String fileName) {
	// Get the path of the config file
	JdmConfig dmConfig = new JdmConfig();
	String dmConfigFilePath = dmConfig.filePath(fileName);
	String tmpFileName = null;
	// If the config path is null or empty, tmpFileName stays null and the destination ends in
	// "null".
	if (dmConfigFilePath != null && dmConfigFilePath.length() > 0) {
		int index = dmConfigFilePath.lastIndexOf(BackupConstants.FILE_SEPARATOR);
		tmpFileName = dmConfigFilePath.substring(index + 1);
	}
	
	// Each row holds four cells, indexed by LOGICAL_NAME, PHYSICAL_NAME, DESTINATION and
	// FILE_TYPE.
	Object[] one_row = new Object[4];
	
	one_row[LOGICAL_NAME] = "CONFIG";
	one_row[PHYSICAL_NAME] = dmConfigFilePath;
	one_row[DESTINATION] =  db_bkdir + BackupConstants.FILE_SEPARATOR + tmpFileName;
	// The config row is given type DATA_FILE; only journal rows use JOURNAL_FILE.
	one_row[FILE_TYPE] = new Short(DATA_FILE);
	
	model.addValue(one_row);
	
	return;
}

private void getDataFileBackupInfo(int db_bkzip) {
	String temp = null;
	Statement stmt = null;
	try {
		// Get all file names except the journal file and 
		// the temporary files
		stmt = connection.dbconn.createStatement();
		String query = "select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where "
			+ "FILE_NAME not in ('SYSJNL', 'DB_TMPDB', 'DB_TMPBB')";
		
		ResultSet rs = stmt.executeQuery(query);
		
		while (rs.next()) {
			Object[] one_row = new Object[4];
			
			// if field value is not null, set value, else set empty string
			// for logical name
			temp = rs.getString(1);
			one_row[LOGICAL_NAME] = rs.wasNull() ? "" : temp.trim();
			
			// for physical name
			temp = rs.getString(2);
			String physical_name = rs.wasNull() ? "" : temp.trim();
			one_row[PHYSICAL_NAME] = physical_name;
			
			// for destination
			int index = physical_name.lastIndexOf(BackupConstants.FILE_SEPARATOR);
			// Only the part after the last separator is kept. A separator at index 0 leaves the
			// name as it is.
			if (index > 0) {
				physical_name = new String(physical_name.substring(
								index + BackupConstants.FILE_SEPARATOR_LEN));
			}
			String tmpDes = null;
			tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR + physical_name;
			// When db_bkzip is 1, ".gz" is appended to the destination only. The physical name is
			// left unchanged.
			if (db_bkzip == 1) {
				tmpDes += ".gz";
			}
			one_row[DESTINATION] = tmpDes;
			
			one_row[FILE_TYPE] = new Short(DATA_FILE);
			
			model.addValue(one_row);
		}
		rs.close();
		stmt.close();
	}
	catch (SQLException sqle) {
		// show the exception and release the statement
		GuiUt.showSQLException(
				this, 
				null, 
				sqle);

		// On the success path the ResultSet and Statement are closed above; here only the
		// statement is released.
		DbaObject.close(stmt);
	}
}

/**
 * get journal file backup info
 * @param dbName
 * @param db_bkzip
 */
private void getJournalFileBackupInfo(String dbName, int db_bkzip) {
	String dbDir = JdmConfig.getDBDir(dbName);
	JdmConfig config = new JdmConfig();

	// Journal rows are added only when the config file opens (rc 0). On failure the table simply
	// has no journal rows.
	int rc = config.fileOpen("dmconfig.ini", dbName, "r");
	
	if (rc != 0) {
		// open config file error;
		return;
	}
	
	String_array files = (String_array)config.getPara("DB_JNFIL", 53504);
	config.fileClose();
	
	for (int i = 0; i < files.size(); i++) {
		String str = files.content[i];
		
		// Empty entries in the journal list are skipped.
		if (str.length() == 0) {
			continue;
		}
		
		int g = str.lastIndexOf(BackupConstants.FILE_SEPARATOR);
		
		String filename;
		if (g >= 0) {
			filename = new String(str.substring(g + 1));
		}
		else {
			filename = str;
		}
		
		Object[] one_row = new Object[4];
		//for logical name
		one_row[LOGICAL_NAME] = "SYSJNL";
		
		//for phisical name
		one_row[PHYSICAL_NAME] =
				g >= 0 ? str : dbDir + BackupConstants.FILE_SEPARATOR + filename;
		
		//for destination
		String tmpDes = null;
		tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR + filename;
		if (db_bkzip == 1) {
			tmpDes += ".gz";
		}
		one_row[DESTINATION] = tmpDes;
		one_row[FILE_TYPE] = new Short(JOURNAL_FILE);
		
		model.addValue(one_row);		
	}
}

/**
 * Actions for previous button of this panel.
 * @param e the action event
 */
public void previousButtonActionPerformed(ActionEvent e) {
    parentDialog.next(previousPanel);
}

/**
 * Actions for finish button of this panel.
 * @param e the action event
 */
public void finishButtonActionPerformed(ActionEvent e) {

	applyBackupDestination();
	int rowCount = model.getRowCount();

	String fileFullPath = null;
	File tmpFile = null;
	long len = 0;
	for (int i = 0; i < rowCount; i++) {
		fileFullPath = (String)model.getValueAt(i, PHYSICAL_NAME);
		tmpFile = new File(fileFullPath);

		// File.length() returns 0 for a missing file, so such rows add nothing to the total.
		len += tmpFile.length();
	}
	final long totalLen = len;
	finishButton.setEnabled(false);

	// Run the task in a thread, so the dialogs it shows do not block.
	Thread t1 = new Thread() {
		public void run() {
			runBackupTask(totalLen);
		}
	};
	t1.start();
}

/**
 * run backup task.
 * @param len total length.
 */
private void runBackupTask(long len) {
	// The connection is closed and the config restored before any file is copied, so the database
	// files are not in use while they are copied.
	disConnectionAndRestoreDmConfig();

	// Backup progress dialog
	final ProgressDialog progressDialog =
		new ProgressDialog(parentDialog,
						   res.getString("Offline_Full_Backup"));

	// Get all records in table and traverse them with a loop;
	// begin backup for each record.
	JBackupHistory hist = null;
	BackupFile bf = null;
	try {
	    table.editingStopped(null);
        
		String backupDir = backupDestinationField.getText().trim();
		File file = new File(backupDir);
		
		// clean old backup files firstly
		try {
			cleanBackupFile(file);
		}
		catch (UserCancelException ex0) {
			return;
		}
		
		if (!file.exists()) {
			// invokeAndWait blocks this worker thread until the user answers on the event thread,
			// so option holds the reply when it is tested below.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					option = GuiUt.showOptionDlg(
							parentDialog,
							res.getString("Create_Directory"),
							res.getString("Do_You_Want_Create_Backup_Directory_QuestionMark"));
				}
			});

			// Returning here leaves the dialog open with no files written, but the connection is
			// already closed.
			if (option != JOptionPane.OK_OPTION) {
				return;
			}

			// If user has given a new backup directory, use it.
			boolean isMkDirsSuccessful =
				file.mkdirs();
			if (!isMkDirsSuccessful) {
				System.out.println("Create backup dir failed!");
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								GuiUt.showErrorDlg(
									   parentDialog,
									   res.getString("Create_Backup_Directory_Failed_FullStop"),
									   "");
							}
				});
				return;
			}
		}

		// The progress dialog is shown later on the event thread, so it is not blocked by this
		// worker thread.
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						progressDialog.show(); // show the process dialog
					}
				});
		
		/* The progress percent is computed from the lengths of the
		 * files copied so far, using double for the division.
		*/
		bf = new BackupFile();
		
		String logical_name = null;
		String db_file = null;
		String dest_file = null;
		File tmpFile = null;
		long fileLen = -1;
		long workLen = -1;
		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++) {
			logical_name = (String)model.getValueAt(i, LOGICAL_NAME);
			db_file      = (String)model.getValueAt(i, PHYSICAL_NAME);

			tmpFile = new File(db_file);
			fileLen = tmpFile.length();
			// workLen starts at -1 rather than 0. After copying 400 of 1000 bytes it holds 399, so
			// the bar shows 39 percent.
			workLen += fileLen;

			dest_file = (String)model.getValueAt(i, DESTINATION);
			// The CONFIG row is not copied byte for byte. Only the section for this database is
			// written out, through copyDBSection.
			if (logical_name.equalsIgnoreCase("CONFIG")) {
				// config file
				int rc = JdmConfig.copyDBSection(db_file, dest_file, dbName);
				if (rc != 0) {
					throw new CopyFileErrorException(
							res.getString("copy_dbsection_failed_excalmatorymark"));
				}
			}
			else {
				// ordinary data file or journal file
				boolean isSuccessful =
						bf.copyFile(db_file, dest_file);
				if (!isSuccessful) {
					throw new CopyFileErrorException(bf.copyFileErrorMessage);
				}
			}
            
			// The fraction is worked out in double before scaling, so long division does not
			// truncate it to 0. workLen starts at -1, so the total is one byte short; with len 0
			// the result is NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
			int percent = (int)((double)workLen / (double)len*100);
			progressDialog.setProgressBarValue(percent);
			
            // When a cancel is pending, this thread waits on the shared semaphore until the user
            // decides. Then the pending flag is cleared, and the backup stops only if the user
            // confirmed.
            if (progressDialog.isCanceling()) {
            	ProgressDialog.sem.semaphoreWait();
				
            	progressDialog.setIsCanceling(false);
			
				if (progressDialog.isUserCanceled()) {
					throw new UserCancelException();
				}
            }
		}

		// Keep back up record.
		// at last, write the history file.
		hist = new JBackupHistory(SmFrame.frame);
		
		String offBackupHisFileFullPath = null;
		// The history file always sits directly in the chosen directory, whether or not the typed
		// path ends with a separator.
		if (backupDir.endsWith(BackupConstants.FILE_SEPARATOR)) {
			offBackupHisFileFullPath = backupDir + "dmOffBK.his";
		}
		else {
			offBackupHisFileFullPath =
				backupDir + BackupConstants.FILE_SEPARATOR + "dmOffBK.his";
		}

		// open the backup log file
		int rc = hist.FileOpen(dbName, offBackupHisFileFullPath, "1");
		if (rc != ZenveDexDef.RTN_OK) {
			System.out.println("Error open backup history file "
							   + offBackupHisFileFullPath
							   + ". And err no = " + rc);
			// A failure to open the history ends the run with an error message. Through clean(),
			// that closes the dialog and deletes the copied files.
			throw new CopyFileErrorException(
				"Error open backup history file " + offBackupHisFileFullPath + ". And err no = " + rc);
		}

		// write the path of the backup file;
		// the last argument marks the first (1), last (2) or other (0) record
		int isSetBackupDataSuccessful = -1;
		for (int i = 0; i < rowCount; i++) {
			logical_name = (String)model.getValueAt(i, LOGICAL_NAME);
			db_file      = (String)model.getValueAt(i, PHYSICAL_NAME);
			dest_file    = (String)model.getValueAt(i, DESTINATION);

			// With a single row only the first branch runs, so no record is ever marked last (2).
			if (i == 0) {
				isSetBackupDataSuccessful =
					hist.setBackupData(
							0,
							1,
							db_file, // source file path
							logical_name,
							dest_file,
							1);
			}
			else if (i == (rowCount - 1)) {
				isSetBackupDataSuccessful =
					hist.setBackupData(
							0,
							1,
							db_file, // source file path
							logical_name,
							dest_file,
							2);
			}
			else {
				isSetBackupDataSuccessful =
					hist.setBackupData(
							0,
							1,
							db_file, // source file path
							logical_name,
							dest_file,
							0);
			}

			if (isSetBackupDataSuccessful != 0) {
				throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + offBackupHisFileFullPath);
			}
		}
        
	    /* update offline list file
	     * Get online backup directory first.
	     */
		String bkdir = JdmConfig.getOnlineBackupDir(dbName);
	    String dmOffBKListPath =
	        bkdir + BackupConstants.FILE_SEPARATOR + "dmOffBK.lst";
	    OffBackupListFile listFile =
	        new OffBackupListFile(dmOffBKListPath);
	    // The new history path is recorded in dmOffBK.lst, which sits in the online backup
	    // directory and not in the chosen offline one.
	    listFile.appendHisPath(offBackupHisFileFullPath);

		SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressDialog.setVisible(false);
						progressDialog.dispose();

						GuiUt.showInformationDlg(
									parentDialog,
									res.getString("Backup_Successfully_FullStop"));
						
						// After success the whole wizard is closed, and the connection and config
						// are restored a second time.
						cancelButtonActionPerformed(null);  // exit after backing up successfully
					}
		});
	}
	catch (UserCancelException ex1) {
		System.out.println("User canceled.");
		clean(progressDialog);
		
		return;
	}
	catch (CopyFileErrorException e) {
		System.out.println("Copy file error.");
		clean(progressDialog, e.getMessage());
		
		return;
	}
	catch (DeleteFileFailedException e) {
		// The copied files are not deleted here and the dialog stays open; only an error message
		// is shown.
		final String message = e.getMessage();
		System.out.println(message);
		SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						GuiUt.showErrorDlg(
								parentDialog,
								message, "");
					}
			});
		
		return;
	}
	catch (InterruptedException e) {
		System.out.println("Interrupted exception.");
		clean(progressDialog);
		
		return;
	}
	catch (InvocationTargetException e) {
		System.out.println("Invocation target exception.");
		clean(progressDialog);
		
		return;
	}
	finally {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setFinishButtonStatus();
			}
		});
		// This closes the history opened for writing on every exit path, including returns and
		// exceptions.
		if (hist != null) {
			// close backup his file
			hist.FileClose();
		}
	}
}

/**
 * Hides the progress dialog, closes this dialog and deletes the backup files.
 * @param progressDialog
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
		// This deletes every destination in the table, including ones that existed before this
		// run.
		cleanBackupFile();
	}
	catch (DeleteFileFailedException e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
	}
}

private void clean(final ProgressDialog progressDialog, final String str) {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			progressDialog.setVisible(false);
			progressDialog.dispose();
			
			GuiUt.showErrorDlg(
					parentDialog,
					str,
					"");

			cancelButtonActionPerformed(null);
		}
	});
	
	try {
		cleanBackupFile();
	}
	catch (DeleteFileFailedException e1) {
		System.out.println(e1.getMessage());
		e1.printStackTrace();
	}
}

/**
 * delete backup files when error happens.
 * @throws DeleteFileFailedException Can not delete backup file exception.
 */
private void cleanBackupFile() throws DeleteFileFailedException {
	String dest_file = null;
	File desFile = null;
	
	int rowCount = model.getRowCount();
	for (int i = 0; i < rowCount; i++) {
		dest_file = (String)model.getValueAt(i, DESTINATION);
		desFile = new File(dest_file);
		
		/* at first, must check the existence of this file,
		 * else the file may not exists, which will make an exception
		 */
		if (desFile.exists()) {
			if (!desFile.delete()) {
				throw new DeleteFileFailedException(desFile.getAbsolutePath());
			}
		}
	}
}

/**
 * delete all the backup files and backup log files
 * @param backupDir The backup directory which was decided by user.
 * @throws DeleteFileFailedException
 * @throws InterruptedException
 * @throws InvocationTargetException
 * @throws UserCancelException
 */
private void cleanBackupFile(File backupDir)
				throws DeleteFileFailedException,
					   InterruptedException,
					   InvocationTargetException,
					   UserCancelException {

	// Nothing is deleted unless the directory holds a dmOffBK.his.
	if (!backupDir.exists()) {
		return;
	}

	String absolutePath = backupDir.getAbsolutePath();
	if (!absolutePath.endsWith(BackupConstants.FILE_SEPARATOR)) {
		absolutePath += BackupConstants.FILE_SEPARATOR;
	}

	File backupLogFile = new File(absolutePath + "dmOffBK.his");
	if (!backupLogFile.exists()) {
		return;
	}

	// show confirm to remove the existing file
	SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
			option = GuiUt.showOptionDlg(
					parentDialog,
					res.getString("Replace_File"),
					res.getString("Replace_The_Existing_Files_QuestionMark"));
		}
	});

	// Refusing is reported as UserCancelException, which stops the whole backup before anything is
	// copied.
	if (option != JOptionPane.OK_OPTION) {
		throw new UserCancelException();
	}

	JBackupHistory hist = new JBackupHistory(SmFrame.frame);

	/* open the backup log file, if this says that we can't
	 * open this file. Return directly.
	 */
	int rc = hist.FileOpen(
			dbName, backupLogFile.getAbsolutePath(), "0");
	// If the history cannot be opened, the old files and history are left in place and the backup
	// carries on over them.
	if (rc != ZenveDexDef.RTN_OK) {
		System.out.println(
				"Error open offline backup history file "
				+ backupLogFile.getAbsolutePath()
				+ ".And err no = " + rc);

		return;
	}
	
	FullBackupFile fullBackupFile = null;
	String str = null;
	File tmpFile = null;
	Vector fullBackupList = hist.getFullBackupList();

	for (int i = 0; i < fullBackupList.size(); i++) {
		// History entries are numbered from 1, so entry i of the list is read as i + 1.
		Vector fullBackupInfo = hist.getFullBackupInfo(i + 1);
		for (int j = 0; j < fullBackupInfo.size(); j++) {
			fullBackupFile = (FullBackupFile)fullBackupInfo.get(j);
			str = fullBackupFile.getBackupFile();

			tmpFile = new File(str);
			if (tmpFile.exists()) {
				if (!tmpFile.delete()) {
					String str1 = tmpFile.getAbsolutePath();
					throw new DeleteFileFailedException(str1);
				}
			}
		}
	}

	Vector diffBackupList = hist.getDiffBackupList();

	for (int i = 0; i < diffBackupList.size(); i++) {
		Vector diffBackupInfo = hist.getDiffBackupInfo(i + 1);

		for (int j = 0; j < diffBackupInfo.size(); j++) {
			fullBackupFile = (FullBackupFile)diffBackupInfo.get(j);
			str = fullBackupFile.getBackupFile();
			tmpFile = new File(str);

			if (tmpFile.exists()) {
				if (!tmpFile.delete()) {
					String str1 = tmpFile.getAbsolutePath();
					throw new DeleteFileFailedException(str1);
				}
			}
		}
	}
	
	// The history is closed before it is deleted, since the file is still open at this point.
	hist.FileClose();
	if (!backupLogFile.delete()) {
		String str1 = backupLogFile.getAbsolutePath();
		throw new DeleteFileFailedException(str1);
	}

	// update offline list file
	// Get online backup directory first.
	String bkdir = JdmConfig.getOnlineBackupDir(dbName);
	String dmOffBKListPath =
		bkdir + BackupConstants.FILE_SEPARATOR + "dmOffBK.lst";
	OffBackupListFile listFile =
		new OffBackupListFile(dmOffBKListPath);
	// check the existence of the dmOffBk.lst file
	if (!listFile.isExist()) {
		System.out.println("dmOffBK.lst file not found!");
		return; 
	}
	listFile.removeExistHisPath(backupLogFile.getAbsolutePath());
}

/**
 * Actions for cancel button of this panel.
 * @param e the action event
 */
public void cancelButtonActionPerformed(ActionEvent e) {
	disConnectionAndRestoreDmConfig();
	parentDialog.setVisible(false);
	parentDialog.dispose();
}

/**
 * Actions for window closing of this dialog.
 */
public void windowClosing() {
	cancelButtonActionPerformed(null);
}

/**
 * disconnect connection and restore dmConfig.
 */
private void disConnectionAndRestoreDmConfig() {
	if (connection.isConnected()) {
		connection.disconnect();
	}
	// The terminal-server setting is reset only when the server was neither a terminal server nor
	// running at entry.
	if (!isTerminalServer && !isServerOn) {
		JdmConfig.setTerminalServer(false, dbName, svr_address, svr_portnum);
	}
}

/**
 * Gets the title of this dialog.
 * @return	title
 */
public String getTitle() {
	// This returns a resource key, not a translated title.
	title = "Offline_Full_Backup";
	return title;
}

/**
 * According to the backup_destination path, set the status of the finish button
 *
 */
private void setFinishButtonStatus() {
	// Finish is enabled only when the destination holds text other than whitespace.
	if (backupDestinationField.getText() != null
		&& backupDestinationField.getText().trim().length() != 0) {

		finishButton.setEnabled(true);
	}
	else {
		finishButton.setEnabled(false);
	}
}

}
