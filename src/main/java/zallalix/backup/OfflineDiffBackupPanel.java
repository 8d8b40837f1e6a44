/*
 * Builds the last page of an offline backup wizard: it lists the database's config file, data
 * files and journal files with a destination for each, then copies or delta-encodes them on a
 * worker thread. The constructor unpacks connection details from the info list and calls init,
 * which lays out the destination field and table and fills the table from the backup history, the
 * database and the config file. The table model is the shared state for every later step. Finish
 * sums the file sizes, runBackupTask writes each row's destination and records the rows in the
 * history file, and on failure cleanBackupFile deletes the listed destinations. A successful run,
 * a user cancel and the Cancel button close the wizard through cancelButtonActionPerformed, which
 * also disconnects the database.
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
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ProgressDialog;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.svrmgrlib;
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
import zallalix.backup.exception.DiffFileErrorException;
import zallalix.backup.exception.UserCancelException;

public class OfflineDiffBackupPanel extends AbstractWizardPanel {

	private static final long serialVersionUID = -3270142107687722175L;

	/**
	 * Column indices into each row of the table model; every row is built as a five-element array,
	 * one slot per index.
	 */
	public static final short LOGICAL_NAME = 0;
	public static final short PHYSICAL_NAME = 1;
	public static final short BASE_NAME = 2;
	public static final short DESTINATION = 3;
	public static final short FILE_TYPE = 4;

	/**
	 * Values stored as Short in the FILE_TYPE column: the config row and data rows get DATA_FILE,
	 * journal rows get JOURNAL_FILE.
	 */
	public static final short DATA_FILE = 0;
	public static final short JOURNAL_FILE = 1;

	private BackupDlg parentDialog = null;
	private AbstractWizardPanel previousPanel = null;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
		"svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

	private String title = null;

	private SmHelpButton helpButton = new SmHelpButton();
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res
		.getString("Cancel"), 'C', DBAImageResource.getResource(this
		.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
		"cancelButtonActionPerformed"));
	private DbaButton finishButton = new DbaButton(new Dimension(100, 24), res
		.getString("Finish"), 'F', DBAImageResource.getResource(this
		.getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this,
		"finishButtonActionPerformed"));
	private DbaButton previousButton = new DbaButton(new Dimension(100, 24),
		res.getString("Previous"), 'P', DBAImageResource.getResource(this
			.getClass(), "/dbautimages/previous.gif"), new ReflectionAction(
			this, "previousButtonActionPerformed"));

	private JLabel backupDestinationLabel = new JLabel(res
		.getString("Backup_Directory_Colon"));
	private FilePathField backupDestinationField = new FilePathField(this,
		"", res.getString("Select_Path"), true);

	/**
	 * The model is the single list of rows that init fills and that the finish, backup, history
	 * and cleanup steps all read by row index.
	 */
	private DiffBackupTableModel model = new DiffBackupTableModel();
	private DbaTable table = new DbaTable(model);

	private DatabaseConnection connection = null;
	private ArrayList info = null;

	/**
	 * Directory the DESTINATION paths were last built from; backupDestinationFieldKeyReleased
	 * compares the field text against it to decide whether to rewrite them.
	 */
	private String db_bkdir = null;
	private String dbName = null;
	private boolean isTerminalServer = false;
	private boolean isServerOn = false;
	private String svr_address = null;
	private Integer svr_portnum = null;

	/**
	 * Compress flag taken from info; when it is 1, journal destinations get a ".gz" suffix, and a
	 * null from info is stored as 0.
	 */
	private Integer db_bkzip = null;
	/**
	 * FullBackupFile entries loaded by parseOffBackupHisFile, searched by getBaseFile to find each
	 * data file's base backup.
	 */
	private ArrayList fullBackupItems = new ArrayList();
	
	/**
	 * Written inside a Runnable on the event thread and read by the worker thread after
	 * invokeAndWait returns; it is a field because an anonymous class cannot assign a local
	 * variable.
	 */
	private int option = -1;

	private svrmgrlib lib = new svrmgrlib();

	public OfflineDiffBackupPanel(
		BackupDlg parentDialog,
		AbstractWizardPanel previousPanel,
		DatabaseConnection connection,
		ArrayList info) {

		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
		this.info = info;
		// An empty info list returns before init, so the panel is left without its components and
		// table rows.
		if (this.info.size() <= 0) {
			System.out.println("No connection information."
				+ this.getClass().getName());
			return;
		}

		dbName = (String) this.info.get(0);

		// Positions 3 and 4 hold Booleans, 5 the server address, 6 the port as an Integer and 7
		// the compress flag; positions 1 and 2 are not read here.
		isTerminalServer = ((Boolean) this.info.get(3)).booleanValue();
		isServerOn = ((Boolean) this.info.get(4)).booleanValue();
		svr_address = (String) this.info.get(5);
		svr_portnum = (Integer) this.info.get(6);
		
		Integer bkzip = (Integer)this.info.get(7);
		// A missing compress flag becomes 0 so the later intValue calls have a value to unbox.
		if(bkzip == null){
			
			db_bkzip = new Integer(0);
		} else {
			
			db_bkzip = bkzip;
		}

		// init GUI
		init();
	}

	/**
	 * Lays out the destination field above the contents table and the wizard buttons below.
	 * initBackupDir must run before initTableContents because every destination path is built from
	 * db_bkdir.
	 */
	private void init() {
		// We first construct user interface.
		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(640, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());
		// 1.
		JPanel destinationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		destinationPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
				Color.LIGHT_GRAY, 1, true),
				res.getString("Destination"),
				TitledBorder.LEFT, TitledBorder.TOP),
			BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		backupDestinationField.setBorder(BorderFactory.createLoweredBevelBorder());
		backupDestinationField.setPreferredSize(new Dimension(440, 24));
		// Each action event from the path field re-bases the destination column on the directory
		// now shown in the field.
		backupDestinationField.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				backupDestinationFieldKeyReleased();
			}
		});

		destinationPanel.add(backupDestinationLabel);
		destinationPanel.add(backupDestinationField);

		// 2.
		JPanel tableContentsPanel = new JPanel(new BorderLayout());
		tableContentsPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
				Color.LIGHT_GRAY, 1, true),
				res.getString("Backup_Contents"),
				TitledBorder.LEFT, TitledBorder.TOP),
			BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		JScrollPane tableContentsScrollPane = new JScrollPane();
		tableContentsScrollPane.setBorder(BorderFactory.createEtchedBorder());
		tableContentsScrollPane.getViewport().add(table);
		tableContentsPanel.add(tableContentsScrollPane);

		// add these two panels to jPanel1
		jPanel1.add(destinationPanel, BorderLayout.NORTH);
		jPanel1.add(tableContentsPanel, BorderLayout.CENTER);

		// this panel belongs to the main container of the dialog.
		this.add(jPanel1, BorderLayout.CENTER);

		// JPanel containing the wizard and help buttons.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
		SmFrame.frame.enableDialogHelp(
			this.getRootPane(),
			helpButton,
			"Help_Backup_OfflineDiffBackupPanel",
			null);

		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		setButtonBar(buttonPanel);

		// init backup backupDestinationField
		initBackupDir();
		// init column sizes
		initColumnSizes(table);
		// init table contents
		initTableContents();
	}

	private void initBackupDir() {

		// The same configured directory is used to locate the history file in
		// parseOffBackupHisFile.
		db_bkdir = JdmConfig.getOfflineBackupDir(dbName);

		backupDestinationField.setText(db_bkdir);
	}

	/**
	 * Only three of the five columns get a preferred width; BASE_NAME and FILE_TYPE keep the table
	 * defaults.
	 */
	private void initColumnSizes(JTable table) {

		TableColumn column = null;

		// LOGICAL_NAME column
		column = table.getColumnModel().getColumn(OfflineDiffBackupPanel.LOGICAL_NAME);
		column.setPreferredWidth(100);

		// PHYSICAL_NAME column
		column = table.getColumnModel().getColumn(OfflineDiffBackupPanel.PHYSICAL_NAME);
		column.setPreferredWidth(200);

		// DESTINATION column
		column = table.getColumnModel().getColumn(OfflineDiffBackupPanel.DESTINATION);
		column.setPreferredWidth(300);

	}

	private void backupDestinationFieldKeyReleased() {

		// Commits any cell being edited into the model so the loop below reads the user's latest
		// destination values.
		table.editingStopped(null);

		String current_bkdir = backupDestinationField.getText();

		// Example: db_bkdir "/bk" and field "/new" turn "/bk/D123_a.dbf" into "/new/D123_a.dbf",
		// while a destination the user edited to another directory is left unchanged by
		// replacePath.
		if (!current_bkdir.equals(db_bkdir)) {
			String bk_file = null;
			for (int j = 0; j < model.getRowCount(); j++) {
				bk_file = (String) model.getValueAt(j, OfflineDiffBackupPanel.DESTINATION);
				bk_file = replacePath(bk_file, db_bkdir, current_bkdir);
				model.setValueAt(bk_file, j, OfflineDiffBackupPanel.DESTINATION);
			}
			model.fireTableChanged(new TableModelEvent(model));

			// Updated only after the rewrite so the next call compares against the directory the
			// paths now use.
			db_bkdir = current_bkdir;
		}
	}

	/**
	 * Replaces the directory only when the part before the last separator equals origPath exactly;
	 * "/bk/" as origPath would not match "/bk/x", so that path is returned unchanged.
	 */
	private String replacePath(String filename, String origPath,
		String replacePath) {

		int i = filename.lastIndexOf(BackupConstants.FILE_SEPARATOR);
		// base path of filename
		String temp = filename.substring(0, i);

		if (temp.equals(origPath))
			return replacePath + filename.substring(i);

		return filename;
	}

	/**
	 * Row order is the config row, then data files in query order, then journal files; the history
	 * records in runBackupTask mark the first and last rows by this order.
	 */
	private void initTableContents() {

		// Must run before getDataFileBackupInfo, which looks up base files in the list this fills.
		parseOffBackupHisFile();
		getDmConfigBackupInfo("dmconfig.ini");

		getDataFileBackupInfo(db_bkzip.intValue());
		getJournalFileBackupInfo(db_bkzip.intValue());

		model.fireTableChanged(new TableModelEvent(model));
	}

	private void parseOffBackupHisFile() {

		// parse offline full backuphis file
		JBackupHistory his = new JBackupHistory(SmFrame.frame);
		String offBackupHisPath = db_bkdir + BackupConstants.FILE_SEPARATOR
			+ "dmOffBK.his";

		// If the history cannot be opened, fullBackupItems stays empty, so every data file gets an
		// empty base and is copied whole.
		int rc = his.FileOpen(dbName, offBackupHisPath, "0");
		if (rc != 0) {
			System.out.println("Open backup history file " + offBackupHisPath
				+ " failed. And rc=" + rc + ".");
			return;
		}
		Vector fullBackupList = his.getFullBackupList();
		Vector fullBackupInfo = his.getFullBackupInfo(fullBackupList.size());
		FullBackupFile fullBackupFile = null;
		for (int j = 0; j < fullBackupInfo.size(); j++) {
			fullBackupFile = (FullBackupFile) fullBackupInfo.get(j);
			fullBackupItems.add(fullBackupFile);
		}
		his.FileClose();
	}

	/**
	 * Returns the backup file of the first history entry whose logical name matches ignoring case,
	 * or an empty string when none matches.
	 */
	private String getBaseFile(String logicalFile) {

		String baseFile = "";
		for (int i = 0; i < fullBackupItems.size(); i++) {

			FullBackupFile tmp = (FullBackupFile) fullBackupItems.get(i);
			String logicalName = tmp.getLogicalFile();

			if (logicalName.equalsIgnoreCase(logicalFile)) {
				baseFile = tmp.getBackupFile();
				break;
			}
		}

		return baseFile;
	}

	private void getDmConfigBackupInfo(String fileName) {

		Object[] one_row = new Object[5];
		// logical_name
		one_row[OfflineDiffBackupPanel.LOGICAL_NAME] = "CONFIG";
		// physical_name
		JdmConfig dmConfig = new JdmConfig();
		String dmConfigFilePath = dmConfig.filePath(fileName);
		one_row[OfflineDiffBackupPanel.PHYSICAL_NAME] = dmConfigFilePath;
		// base_file
		one_row[OfflineDiffBackupPanel.BASE_NAME] = "";
		// bk_file
		String tmpFileName = getDiffBackupFileName(fileName);
		one_row[OfflineDiffBackupPanel.DESTINATION] = db_bkdir + BackupConstants.FILE_SEPARATOR + tmpFileName;
		// file_type
		one_row[OfflineDiffBackupPanel.FILE_TYPE] = new Short(OfflineDiffBackupPanel.DATA_FILE);

		model.addValue(one_row);
	}

	/**
	 * Prefixes "D" and the current time in milliseconds; at time 123, "dmconfig.ini" becomes
	 * "D123_dmconfig.ini".
	 */
	private String getDiffBackupFileName(String fileName) {
		
		long nowMillis = System.currentTimeMillis();

		fileName = "D" + nowMillis + "_" + fileName;

		return fileName;
	}

	/**
	 * Adds one row per database file except SYSJNL, whose files are listed from the config by
	 * getJournalFileBackupInfo. A SQLException shows an error dialog and closes the statement;
	 * rows added before it stay in the table.
	 */
	private void getDataFileBackupInfo(final int db_bkzip) {

		Statement stmt = null;
		try {
			stmt = connection.dbconn.createStatement();

			String query = "select FILE_NAME, GETFILENAME(FILE_NAME) " +
			               "from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'";

			ResultSet rs = stmt.executeQuery(query);

			Object[] one_row = null;
			String logicalFile = null;
			String physicalFile = null;

			while(rs.next()) {

				one_row = new Object[5];

				// logical_name
				logicalFile = rs.getString(1).trim();
				one_row[OfflineDiffBackupPanel.LOGICAL_NAME] = rs.wasNull() ? "" : logicalFile;

				// physical_name
				physicalFile = rs.getString(2).trim();
				String physical_name = rs.wasNull() ? "" : physicalFile;
				one_row[OfflineDiffBackupPanel.PHYSICAL_NAME] = physical_name;

				// base_file
				String baseFile = getBaseFile(logicalFile);
				one_row[OfflineDiffBackupPanel.BASE_NAME] = baseFile;

				// bk_file
				int index = physical_name.lastIndexOf(BackupConstants.FILE_SEPARATOR);
				String physicalFileName = null;
				if (index >= 0) {
					physicalFileName = physical_name.substring(index+1);
				} else {
					physicalFileName = physical_name;
				}

				String tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR +
					getDiffBackupFileName(physicalFileName);
				String finalDes = null;

				// A data file with a base backup gets ".dif"; one without gets ".dif2" and is
				// copied whole by runBackupTask.
				if (baseFile.length() == 0) {

					finalDes = tmpDes + ".dif2";
				} else {

					finalDes = tmpDes + ".dif";
				}
				one_row[OfflineDiffBackupPanel.DESTINATION] = finalDes;

				// file_type
				one_row[OfflineDiffBackupPanel.FILE_TYPE] = new Short(OfflineDiffBackupPanel.DATA_FILE);

				model.addValue(one_row);
			}

			rs.close();
			stmt.close();

		} catch (SQLException sqle) {
      GuiUt.showSQLException(
          this,
          null,
          sqle);
      DbaObject.close(stmt);
		}
	}

	/**
	 * Reads the DB_JNFIL entries from the database's config file and adds a journal row for each
	 * non-empty one. If the config file cannot be opened the method returns with no journal rows.
	 */
	private void getJournalFileBackupInfo(final int db_bkzip) {

		String dbDir = JdmConfig.getDBDir(dbName);

		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", dbName, "r");
		if (rc != 0) {
			return;
		}
		// 53504: parameter type of a string array entry
		String_array files = (String_array) config.getPara(
			"DB_JNFIL",
			53504);
		config.fileClose();

		String str = null;
		String filename = null;
		String temp = null;

		for (int i = 0; i < files.size(); i++) {

			str = files.content[i];

			if (str.length() == 0) {
				continue;
			}

			// get filename of str
			int g = str.lastIndexOf(BackupConstants.FILE_SEPARATOR);
			if (g >= 0) {
				filename = new String(str.substring(g + 1));
			} else
				filename = str;

			Object[] one_row = new Object[5];

			// logical_name
			one_row[OfflineDiffBackupPanel.LOGICAL_NAME] = "SYSJNL";
			// physical_name
			one_row[OfflineDiffBackupPanel.PHYSICAL_NAME] = (g >= 0) ? str : (dbDir
				+ BackupConstants.FILE_SEPARATOR + filename);
			// base_file
			one_row[OfflineDiffBackupPanel.BASE_NAME] = "";

			// bk_file
			if (db_bkzip == 1) {// compress file

				temp = db_bkdir + BackupConstants.FILE_SEPARATOR
					+ getDiffBackupFileName(filename) + ".gz";
			} else {// not compress

				temp = db_bkdir + BackupConstants.FILE_SEPARATOR
					+ getDiffBackupFileName(filename);
			}

			one_row[OfflineDiffBackupPanel.DESTINATION] = temp;

			// file_type
			one_row[OfflineDiffBackupPanel.FILE_TYPE] = new Short(OfflineDiffBackupPanel.JOURNAL_FILE);

			model.addValue(one_row);
		}
	}

	public void previousButtonActionPerformed(ActionEvent e) {

		parentDialog.next(previousPanel);
	}

	/**
	 * Refuses to run unless a complete full backup exists, applies the destination field, sums the
	 * sizes of all source files for the progress bar, and starts the backup on a separate thread
	 * so the event thread stays free for the progress dialog.
	 */
	public void finishButtonActionPerformed(ActionEvent e) {
		
		if (!isFullBackupIntegrity()) { // can not do diff backup

			GuiUt.showErrorDlg(
					parentDialog,
					res.getString("You_Must_Do_Full_Backup_Before_Differential_Backup_FullStop"),
					"");
			
			return;
		}
		
		backupDestinationFieldKeyReleased();
		int rowCount = model.getRowCount();

		String fileFullPath = null;
		File tmpFile = null;
		long len = 0;
		for (int i = 0; i < rowCount; i++) {

			fileFullPath = (String) model.getValueAt(
				i,
				OfflineDiffBackupPanel.PHYSICAL_NAME);
			tmpFile = new File(fileFullPath);

			// File.length returns 0 for a file that does not exist, so a missing source adds
			// nothing to the total.
			len += tmpFile.length();
		}

		final long totalLen = len;

		Thread t1 = new Thread() {

			public void run() {
				runBackupTask(totalLen);
			}
		};

		t1.start();
	}
	
	/**
	 * Checks the configured offline backup directory, not the field text: it needs the directory,
	 * its history file, at least one full backup entry, and an existing file for every entry
	 * listed.
	 */
	private boolean isFullBackupIntegrity() {
		
		String backupDir = JdmConfig.getOfflineBackupDir(dbName);
		File file = new File(backupDir);
		if (!file.exists()) return false;
		
		String absolutePath = file.getAbsolutePath();
		// Adds a trailing separator when absent so the history file name is joined correctly.
		if (!absolutePath.endsWith(BackupConstants.FILE_SEPARATOR)) {
			absolutePath = absolutePath + BackupConstants.FILE_SEPARATOR;
		}
		
		File backupLogFile = new File(absolutePath + "dmOffBK.his");
		if (!backupLogFile.exists()) return false;
		
		JBackupHistory hist = new JBackupHistory(SmFrame.frame);
		int rc = hist.FileOpen(dbName, backupLogFile.getAbsolutePath(), "0");
		if (rc != ZenveDexDef.RTN_OK) {
			System.out.println("Error open backup history file " + 
					backupLogFile.getAbsolutePath() + ". And err no = " + rc);
			
			return false;
		}
		
		Vector fullBackupList = hist.getFullBackupList();
		if (fullBackupList.size() < 1) {
			hist.FileClose();
			return false;
		}
		
		Vector fullBackupInfo = hist.getFullBackupInfo(fullBackupList.size());
		hist.FileClose();
		
		FullBackupFile bf = null;
		String s = null;
		File f = null;
		
		for (int i = 0; i < fullBackupInfo.size(); i++) {
			bf = (FullBackupFile)fullBackupInfo.get(i);
			s = bf.getBackupFile();
			f = new File(s);
			if (!f.exists()) {
				System.out.println(f.getAbsolutePath() + " is not exist.");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Runs on the worker thread, so every dialog call is passed to the event thread with
	 * invokeAndWait or invokeLater. It writes each row's destination, then records all rows in the
	 * history file; any failure after the progress dialog appears goes through clean, which
	 * deletes the destinations.
	 */
	private void runBackupTask(final long len) {

		final ProgressDialog pd = new ProgressDialog(
			parentDialog,
			res.getString("Offline_Differential_Backup"));

		JBackupHistory his = null;
		BackupFile bf = null;

		try {

			table.editingStopped(null);

			// The directory is read from the field again, so a missing directory prompts the user;
			// invokeAndWait blocks until the answer is stored in option.
			String backupDir = backupDestinationField.getText().trim();
			File file = new File(backupDir);
			if (!file.exists()) {

				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {

						option = GuiUt.showOptionDlg(
							parentDialog,
							res.getString("Create_Directory"),
							res.getString("Do_You_Want_Create_Backup_Directory_QuestionMark"));
					}
				});

				// Declining, or a failed mkdirs, returns before the progress dialog is shown and
				// without deleting anything.
				if (option != JOptionPane.YES_OPTION) {

					return;

				} else {

					boolean isMkDirsSuccessful = file.mkdirs();
					if (!isMkDirsSuccessful) {

						System.out.println("Create backup dir failed!");

						SwingUtilities.invokeLater(new Runnable() {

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
			}

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					pd.show();
				}
			});

			bf = new BackupFile();

			String logical_name = null;
			String db_file = null;
			String baseFile = null;
			String dest_file = null;
			File tmpFile = null;
			long fileLen = -1;
			long workLen = -1;
			boolean isSuccessful = true;
			int rowCount = model.getRowCount();

			int rc1 = 0;
			byte[] outMessageBytes = new byte[1024];
			// backuping
			for (int i = 0; i < rowCount; i++) {

				logical_name = (String) model.getValueAt(i, OfflineDiffBackupPanel.LOGICAL_NAME);
				db_file = (String) model.getValueAt(i, OfflineDiffBackupPanel.PHYSICAL_NAME);

				tmpFile = new File(db_file);
				fileLen = tmpFile.length();
				workLen += fileLen;

				baseFile = (String) model.getValueAt(i, OfflineDiffBackupPanel.BASE_NAME);
				dest_file = (String) model.getValueAt(i, OfflineDiffBackupPanel.DESTINATION);

				// A row without a base file is copied whole; otherwise utXdeltaEncode writes the
				// delta from the base to the current file into the destination and fills
				// outMessageBytes with its error text on a nonzero result.
				if (baseFile.length() == 0) { // no base file: copy whole file

					isSuccessful = bf.copyFile(db_file, dest_file);

					if (!isSuccessful) {

						throw new CopyFileErrorException();
					}

				} else { // diff against base file

					rc1 = lib.utXdeltaEncode(baseFile, db_file, dest_file,
						outMessageBytes);
					if (rc1 != 0) {

						String mgs = new String(outMessageBytes).trim();
						throw new DiffFileErrorException(mgs);
					}
				}

				// Percent is the bytes processed so far over the total from Finish, truncated; 250
				// of 1000 bytes gives 25.
				int percent = (int) (((double) workLen / len) * 100);

				pd.setProgressBarValue(percent);
				// actual cancel operation

				if (pd.isCanceling()) {
					// signal
					pd.sem.semaphoreWait();

					pd.setIsCanceling(false);

					if (pd.isUserCanceled()) {

						throw new UserCancelException();
					}
				}
			}

			// add to bakhistory file
			his = new JBackupHistory(SmFrame.frame);
			String offBackupHisFileFullPath = null;
			// The history file sits in the chosen directory, with a separator added when the path
			// lacks one; mode "1" is passed here where parseOffBackupHisFile passes "0".
			if (backupDir.endsWith(BackupConstants.FILE_SEPARATOR)) {

				offBackupHisFileFullPath = backupDir + "dmOffBK.his";
			} else {

				offBackupHisFileFullPath = backupDir
					+ BackupConstants.FILE_SEPARATOR + "dmOffBK.his";
			}

			int rc = his.FileOpen(dbName, offBackupHisFileFullPath, "1");
			if (rc != ZenveDexDef.RTN_OK) {
				System.out.println("Error open backup history file "
					+ offBackupHisFileFullPath + ". And err no = " + rc);
				throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + offBackupHisFileFullPath);
			}

			int isSetBackupDataSuccessful = -1;

			for (int i = 0; i < rowCount; i++) {
				logical_name = (String) model.getValueAt(i, OfflineDiffBackupPanel.LOGICAL_NAME);
				db_file = (String) model.getValueAt(i, OfflineDiffBackupPanel.PHYSICAL_NAME);
				dest_file = (String) model.getValueAt(i, OfflineDiffBackupPanel.DESTINATION);

				// The last argument is 1 for the first row, 2 for the last and 0 otherwise; with a
				// single row only the first-row value is passed.
				if (i == 0) {
					isSetBackupDataSuccessful = his.setBackupData(
						0,
						2,
						db_file,
						logical_name,
						dest_file,
						1);
				} else if (i == rowCount - 1) {
					isSetBackupDataSuccessful = his.setBackupData(
						0,
						2,
						db_file,
						logical_name,
						dest_file,
						2);
				} else {
					isSetBackupDataSuccessful = his.setBackupData(
						0,
						2,
						db_file,
						logical_name,
						dest_file,
						0);
				}

				// A failed history write ends the run with an error message, and the files already
				// written are deleted.
				if (isSetBackupDataSuccessful != 0) {
					throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + offBackupHisFileFullPath);
				}
			}

			// On success the progress dialog closes, a message is shown and the wizard is closed
			// through cancelButtonActionPerformed.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// progress over
					pd.setVisible(false);
					pd.dispose();

					// backup successful
					GuiUt.showInformationDlg(
						parentDialog,
						res.getString("Backup_Successfully_FullStop"));

					cancelButtonActionPerformed(null);
				}
			});

		} catch (UserCancelException ex1) {

			System.out.println("User canceled.");
			clean(pd);
			return;

		} catch (CopyFileErrorException e) {

			System.out.println("Copy file error.");
			String copyFileErrorMessage = e.getMessage();
			// A copy failure carries no message, so the text is taken from the BackupFile; a
			// history failure supplies its own message.
			if (copyFileErrorMessage == null && bf != null) {

				copyFileErrorMessage = bf.copyFileErrorMessage;
			}

			clean(pd, copyFileErrorMessage);
			return;

		} catch (DiffFileErrorException e) {

			String message = e.getMessage();
			System.out.println(message);
			clean(pd, message);
			return;

		} catch (InterruptedException e) {

			System.out.println("Interrupted exception.");
			clean(pd);
			return;

		} catch (InvocationTargetException e) {

			System.out.println("Invocation target exception.");
			clean(pd);
			return;

		} finally {

			if (his != null) {

				his.FileClose();
			}
		}
	}

	/**
	 * Queues the dialog close and wizard close on the event thread, then deletes the destination
	 * files on the calling thread.
	 */
	private void clean(final ProgressDialog pd) {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				pd.setVisible(false);
				pd.dispose();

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
	 * Like clean(pd) but shows the error text instead of closing the wizard, so the user can
	 * change settings and retry.
	 */
	private void clean(final ProgressDialog pd, final String str) {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				pd.setVisible(false);
				pd.dispose();

				GuiUt.showErrorDlg(parentDialog, str, "");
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
	 * Deletes each listed destination that exists, stopping at the first file that cannot be
	 * deleted and leaving the later ones in place.
	 */
	private void cleanBackupFile() throws DeleteFileFailedException {

		String dest_file = null;
		File desFile = null;
		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++) {

			dest_file = (String) model.getValueAt(i, OfflineDiffBackupPanel.DESTINATION);

			desFile = new File(dest_file);
			if (desFile.exists()) {

				if (!desFile.delete()) {

					throw new DeleteFileFailedException(
						desFile.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Called directly by the Cancel button and by the success and user-cancel paths, so it always
	 * disconnects before disposing of the wizard.
	 */
	public void cancelButtonActionPerformed(ActionEvent e) {

		disConnectionAndRestoreDmConfig();

		parentDialog.setVisible(false);
		parentDialog.dispose();
	}

	public void windowClosing() {

		cancelButtonActionPerformed(null);
	}

	/**
	 * The terminal-server setting is written back only when info reported both flags as false.
	 */
	private void disConnectionAndRestoreDmConfig() {

		if (connection.isConnected()) {

			connection.disconnect();
		}

		if (!isTerminalServer && !isServerOn) {

			JdmConfig.setTerminalServer(
				false,
				dbName,
				svr_address,
				svr_portnum);
		}
	}

	/**
	 * Returns the same string that runBackupTask uses as the resource key for the progress dialog
	 * title.
	 */
	public String getTitle() {

		title = "Offline_Differential_Backup";
		return title;
	}

}
