/*
 * Runs an online full backup wizard step for one database. The table lists a config row, then data
 * files, then journal files, each with its source path and a destination under the chosen
 * directory. The constructor reads the bkzip option and builds the UI, and init fills the table.
 * Finish checks for overlapping paths, sums the source sizes and starts runBackupTask on a new
 * thread. That task brackets the copies with begin, end and abort backup statements, writes
 * dmBackup.his records, and on failure deletes the listed destinations. db_bkdir records which
 * directory the DESTINATION column currently points at, and option carries dialog answers from the
 * event thread back to the backup thread.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DbaObject;
import zenvedex.ZenveDexDef;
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
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import zallalix.backup.exception.CopyFileErrorException;
import zallalix.backup.exception.DeleteFileFailedException;
import zallalix.backup.exception.UserCancelException;

public class OnlineFullBackupPanel extends AbstractWizardPanel
{
	private static final long serialVersionUID = -2127470613766322757L;

	/**
	 * Column indexes into the table model; every row added by this class is an Object[4] filled at
	 * these positions.
	 */
	public static final short LOGICAL_NAME = 0;
	public static final short PHYSICAL_NAME = 1;
	public static final short DESTINATION = 2;
	public static final short FILE_TYPE = 3;
	/**
	 * Values stored as a Short in the FILE_TYPE column: the CONFIG row and data files get
	 * DATA_FILE, and journal rows get JOURNAL_FILE.
	 */
	public static final short DATA_FILE = 0;
	public static final short JOURNAL_FILE = 1;

	private BackupDlg parentDialog = null;
	private AbstractWizardPanel previousPanel = null;

	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

	private String title = null;

	private SmHelpButton helpButton = new SmHelpButton();

	private DbaButton cancelButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Cancel"),
			'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancelButtonActionPerformed"));

	private DbaButton finishButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Finish"),
			'F',
			DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"),
			new ReflectionAction(this, "finishButtonActionPerformed"));

	private DbaButton previousButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Previous"),
			'P',
			DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
			new ReflectionAction(this, "previousButtonActionPerformed"));

	private JLabel backupDestinationLabel = new JLabel(res.getString("Backup_Directory_Colon"));

	private FilePathField backupDestinationField =
		new FilePathField(this, "", res.getString("Select_Path"), true);

	private JRadioButton nonBackup = new JRadioButton(res.getString("Turn_Off_Backup_Mode"));

	private JRadioButton backupData = new JRadioButton(res.getString("Backup_Data"));

	private JRadioButton backupDataBlob = new JRadioButton(res.getString("Backup_Data_And_Blob"));

	private JCheckBox isWriteToConfig = new JCheckBox(res.getString("Write_To_Dmconfig"));

	private FullBackupTableModel model = new FullBackupTableModel();

	private DbaTable table = new DbaTable(model);

	private DatabaseConnection connection = null;

	/**
	 * Element 0 is taken as the database name; an empty list stops the constructor before any UI
	 * is built.
	 */
	private ArrayList connectionInfo = null;

	private String dbName = null;

	/**
	 * Directory that the DESTINATION paths are currently built on; replacePath uses it as the old
	 * prefix when the user changes the directory.
	 */
	private String db_bkdir = null;

	/**
	 * When it equals 1, data and journal destinations get a .gz suffix; it is read once in the
	 * constructor.
	 */
	private Integer db_bkzip = null;

	/**
	 * Answer from a confirmation dialog; it is a field so a Runnable run by invokeAndWait can set
	 * it and the backup thread can read it afterwards.
	 */
	private int option = -1;

	/**
	 * Server backup mode read at init; runBackupTask only calls setOption when the selected mode
	 * differs from it.
	 */
	private int bmode = -1;

	private svrmgrlib cfun = new svrmgrlib();

	public OnlineFullBackupPanel(
		BackupDlg parentDialog,
		AbstractWizardPanel previousPanel,
		DatabaseConnection connection,
		ArrayList connectionInfo)
	{
		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
		this.connectionInfo = connectionInfo;

		// With no connection info, dbName stays null and init never runs, so the panel stays
		// empty.
		if (this.connectionInfo.size() <= 0)
		{
			System.out.println("No connection information." + this.getClass().getName());
			return;
		}
		dbName = (String) this.connectionInfo.get(0);

		try
		{
			// bkzip must be known before init, because initTableContents uses it to add the .gz
			// suffix; an SQLException here skips init and shows an error instead.
			CallableStatement cstmt = connection.dbconn.prepareCall("{call GETSYSTEMOPTION('bkzip', ?)}");
			cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmt.execute();
			db_bkzip =
				JavaTypeUtil.valueOfInteger(cstmt.getString(1), this.parentDialog);
			cstmt.close();

			init();
		}
		catch (SQLException e)
		{
			GuiUt.showErrorDlg(this.parentDialog, e.getMessage(), "");
		}
	}

	private void init() throws SQLException
	{

		setName("OnlineFullBackupPanel");
		finishButton.setName("FinishButton");
		nonBackup.setName("NoBackupRadioButton");
		backupData.setName("BackupDataRadioButton");
		backupDataBlob.setName("BackupDataBlobButton");
		isWriteToConfig.setName("WriteToConfigCheckBox");

		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(640, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		JPanel topPanel = new JPanel(new GridLayout(2, 1));

		JPanel destinationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		destinationPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
					res.getString("Destination"),
					TitledBorder.LEFT,
					TitledBorder.TOP),
				BorderFactory.createEmptyBorder(5, 10, 5, 10)));

		backupDestinationField.setBorder(BorderFactory.createLoweredBevelBorder());
		backupDestinationField.setPreferredSize(new Dimension(440, 24));
		backupDestinationField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				backupDestinationFieldKeyReleased();
			}
		});

		destinationPanel.add(backupDestinationLabel);
		destinationPanel.add(backupDestinationField);

		JPanel backupModePanel = new JPanel(new BorderLayout());
		backupModePanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
					res.getString("Backup_Mode"),
					TitledBorder.LEFT,
					TitledBorder.TOP),
				BorderFactory.createEmptyBorder(5, 10, 5, 10)));

		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup bg = new ButtonGroup();
		bg.add(nonBackup);
		bg.add(backupData);
		bg.add(backupDataBlob);
		tmpPanel.add(nonBackup);
		tmpPanel.add(backupData);
		tmpPanel.add(backupDataBlob);
		backupModePanel.add(tmpPanel, BorderLayout.CENTER);

		// Writing to dmconfig.ini is on by default; writeToDmConfig checks this box.
		isWriteToConfig.setSelected(true);
		backupModePanel.add(isWriteToConfig, BorderLayout.EAST);

		topPanel.add(destinationPanel);
		topPanel.add(backupModePanel);

		JPanel tableContentsPanel = new JPanel(new BorderLayout());
		tableContentsPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
					res.getString("Backup_Contents"),
					TitledBorder.LEFT,
					TitledBorder.TOP),
				BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		JScrollPane tableContentsScrollPane = new JScrollPane();
		tableContentsScrollPane.setBorder(BorderFactory.createEtchedBorder());
		tableContentsScrollPane.getViewport().add(table);
		tableContentsPanel.add(tableContentsScrollPane);

		jPanel1.add(topPanel, BorderLayout.NORTH);
		jPanel1.add(tableContentsPanel, BorderLayout.CENTER);
		this.add(jPanel1, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		finishButton.setHorizontalTextPosition(JLabel.LEFT);
		cancelButton.setHorizontalTextPosition(JLabel.LEFT);
		SmFrame.frame.enableDialogHelp(
			getRootPane(),
			helpButton,
			"Help_Backup_OnlineFullBackupPanel",
			null);

		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		setButtonBar(buttonPanel);

		// Order matters: initBackupDir sets db_bkdir, which prefixes every DESTINATION built by
		// initTableContents, and setFinishButtonStatus then reflects the loaded directory text.
		initBackupDir();
		initBackupMode();
		initColumnSizes(table);
		initTableContents();
		setFinishButtonStatus();
	}

	/**
	 * Applies the field's directory to the table. One trailing separator is stripped, and if the
	 * result differs from db_bkdir, each DESTINATION whose parent equals db_bkdir is moved and
	 * db_bkdir is updated. Example: db_bkdir /bk and field /new/ give /new, so /bk/a.db becomes
	 * /new/a.db, while a row edited by hand to /other/a.db is left as it is.
	 */
	private void backupDestinationFieldKeyReleased()
	{
		// Commits any cell being edited first, so a hand-typed destination is in the model before
		// the rows are rewritten.
		table.editingStopped(null);
		String bk_file = null;
		String current_bkdir = backupDestinationField.getText();
		if (current_bkdir.endsWith(BackupConstants.FILE_SEPARATOR))
		{
			current_bkdir = current_bkdir.substring(0, current_bkdir.length() - 1);
		}

		if (!current_bkdir.equals(db_bkdir))
		{
			for (int j = 0; j < model.getRowCount(); j++)
			{
				bk_file = (String) model.getValueAt(j, DESTINATION);
				bk_file = replacePath(bk_file, db_bkdir, current_bkdir);
				model.setValueAt(bk_file, j, DESTINATION);
			}
			model.fireTableChanged(new TableModelEvent(model));
			db_bkdir = current_bkdir;
		}
		setFinishButtonStatus();
	}

	/**
	 * Replaces the directory part of filename only when it matches origPath exactly. substring(i)
	 * starts at the separator, so the separator is kept. Example: /bk/x.gz with origPath /bk and
	 * replacePath /n gives /n/x.gz, while /c/x.gz is returned unchanged.
	 */
	private String replacePath(String filename, String origPath, String replacePath)
	{
		int i = filename.lastIndexOf(BackupConstants.FILE_SEPARATOR);

		String temp = filename.substring(0, i);

		if (temp.equals(origPath))
		{
			return (replacePath + filename.substring(i));
		}

		return filename;
	}

	private void initBackupDir() throws SQLException
	{
		db_bkdir = JdmConfig.getOnlineBackupDir(dbName, connection.dbconn);
		backupDestinationField.setText(db_bkdir);
	}

	/**
	 * Maps option 1120 to the radio buttons: 0 is no backup, 1 is data, and any other value is
	 * data and blob. In that last case the data-only button is disabled. An SQLException leaves no
	 * button selected.
	 */
	private void initBackupMode()
	{
		try
		{
			bmode = ((JdbcOdbcConnection) connection.dbconn).getOptionInt(1120);
			if (bmode == 0)
			{
				nonBackup.setSelected(true);
			}
			else if (bmode == 1)
			{
				backupData.setSelected(true);
			}
			else
			{
				backupDataBlob.setSelected(true);
				backupData.setEnabled(false);
			}
		}
		catch (SQLException e)
		{
			GuiUt.showErrorDlg(parentDialog, e.getMessage(), "");
		}
	}

	/**
	 * Reverse of initBackupMode's mapping; with no button selected it falls through and returns 2.
	 */
	public int getBackupMode()
	{
		int backupMode = -1;

		if (nonBackup.isSelected())
		{
			backupMode = 0;
		}
		else if (backupData.isSelected())
		{
			backupMode = 1;
		}
		else
		{
			backupMode = 2;
		}

		return backupMode;
	}

	/**
	 * Row order is CONFIG, then data files, then journals. runBackupTask depends on this order,
	 * because it ends the data file phase at the first SYSJNL row.
	 */
	private void initTableContents()
	{
		getDmConfigBackupInfo("dmconfig.ini");
		getDataFileBackupInfo(db_bkzip.intValue());
		getJournalFileBackupInfo(dbName, db_bkzip.intValue());
		model.fireTableChanged(new TableModelEvent(model));
	}

	/**
	 * Adds the CONFIG row: the source is the resolved config path, and the destination is db_bkdir
	 * plus that file's bare name, never with .gz. If filePath returns null or an empty string,
	 * tmpFileName stays null and the literal text null ends the destination.
	 */
	private void getDmConfigBackupInfo(String fileName)
	{
		JdmConfig dmConfig = new JdmConfig();
		String dmConfigFilePath = dmConfig.filePath(fileName);
		String tmpFileName = null;
		if (dmConfigFilePath != null && dmConfigFilePath.length() > 0)
		{
			int index = dmConfigFilePath.lastIndexOf(BackupConstants.FILE_SEPARATOR);
			tmpFileName = dmConfigFilePath.substring(index + 1);
		}

		Object[] one_row = new Object[4];
		one_row[LOGICAL_NAME] = "CONFIG";
		one_row[PHYSICAL_NAME] = dmConfigFilePath;
		one_row[DESTINATION] = db_bkdir + BackupConstants.FILE_SEPARATOR + tmpFileName;
		one_row[FILE_TYPE] = new Short(DATA_FILE);

		model.addValue(one_row);
	}

	/**
	 * Prefixes F, the current epoch milliseconds and an underscore; for example, data.db at 1000
	 * ms gives F1000_data.db.
	 */
	private String getFullBackupFileName(String fileName)
	{
		long nowMillis = System.currentTimeMillis();
		fileName = "F" + nowMillis + "_" + fileName;

		return fileName;
	}

	/**
	 * Adds one row per SYSFILE entry, except the journal and the two temporary files. The second
	 * column (GETFILENAME) is the physical path, and the destination keeps only its last path
	 * element. Example: /db/a.db with db_bkdir /bk gives /bk/a.db, or /bk/a.db.gz when db_bkzip is
	 * 1.
	 */
	private void getDataFileBackupInfo(int db_bkzip)
	{
		String temp = null;
		Statement stmt = null;

		try
		{
			stmt = connection.dbconn.createStatement();
			String query =
				"select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME not in ('SYSJNL', 'DB_TMPDB', 'DB_TMPBB')";
			ResultSet rs = stmt.executeQuery(query);

			while (rs.next())
			{
				Object[] one_row = new Object[4];
				temp = rs.getString(1);
				one_row[LOGICAL_NAME] = rs.wasNull() ? "" : temp.trim(); //logical name

				temp = rs.getString(2);
				String physical_name = rs.wasNull() ? "" : temp.trim();
				one_row[PHYSICAL_NAME] = physical_name; //physical name

				int index = physical_name.lastIndexOf(BackupConstants.FILE_SEPARATOR);
				// The test is index > 0, so a name whose only separator is at position 0 is used
				// whole.
				if (index > 0)
				{
					physical_name =
						new String(physical_name.substring(index + BackupConstants.FILE_SEPARATOR_LEN));
				}

				String tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR + physical_name;
				if (db_bkzip == 1)
				{
					tmpDes += ".gz";
				}
				one_row[DESTINATION] = tmpDes;

				one_row[FILE_TYPE] = new Short(DATA_FILE); //File type flag
				model.addValue(one_row);
			}

			rs.close();
			stmt.close();
		}
		catch (SQLException sqle)
		{
			// Rows read before the error remain in the model.
			GuiUt.showSQLException(this, null, sqle);
			DbaObject.close(stmt);
		}
	}

	/**
	 * Journal rows come from the DB_JNFIL key in this database's dmconfig.ini section. If the file
	 * cannot be opened, the method returns quietly without adding rows.
	 */
	private void getJournalFileBackupInfo(String dbName, int db_bkzip)
	{
		String dbDir = JdmConfig.getDBDir(dbName);

		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", dbName, "r");
		if (rc != 0)
			return;

		String_array files =
			(String_array) config.getPara("DB_JNFIL", 53504);
		config.fileClose();

		for (int i = 0; i < files.size(); i++)
		{
			String str = files.content[i];
			// Empty entries in the list are skipped.
			if (str.length() == 0)
				continue;

			int g = str.lastIndexOf(BackupConstants.FILE_SEPARATOR);
			String filename;
			if (g >= 0)
				filename = new String(str.substring(g + 1));
			else
				filename = str;

			Object[] one_row = new Object[4];
			one_row[LOGICAL_NAME] = "SYSJNL";
			// A bare name is placed under the database directory. For example, jnl1 with dbDir /db
			// gives source /db/jnl1 and destination /bk/jnl1 (plus .gz when db_bkzip is 1). A name
			// that already contains a separator is used as it is.
			one_row[PHYSICAL_NAME] = (g >= 0) ? str : dbDir + BackupConstants.FILE_SEPARATOR + filename;
			String tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR + filename;
			if (db_bkzip == 1)
			{
				tmpDes += ".gz";
			}
			one_row[DESTINATION] = tmpDes;
			one_row[FILE_TYPE] = new Short(JOURNAL_FILE);
			model.addValue(one_row);
		}
	}

	private void initColumnSizes(JTable table)
	{
		TableColumn column = null;
		column = table.getColumnModel().getColumn(LOGICAL_NAME);
		column.setPreferredWidth(100);
		column = table.getColumnModel().getColumn(PHYSICAL_NAME);
		column.setPreferredWidth(200);
		column = table.getColumnModel().getColumn(DESTINATION);
		column.setPreferredWidth(300);
	}

	/**
	 * Hands control back to the wizard's previous panel through the parent dialog.
	 */
	public void previousButtonActionPerformed(ActionEvent e)
	{
		parentDialog.next(previousPanel);
	}

	/**
	 * Runs on the event thread. It first syncs the destination field, and refuses to start if
	 * utOverlapPath returns 1 for any row's destination and source. It then sums the source sizes
	 * as the progress basis, where missing files count as 0 because File.length returns 0 for
	 * them. The copy runs on a separate thread so the UI stays responsive.
	 */
	public void finishButtonActionPerformed(ActionEvent e)
	{
		backupDestinationFieldKeyReleased();
		int rowCount = model.getRowCount();
		String fileFullPath = null;
		File tmpFile = null;
		long len = 0;
		int j = model.getRowCount();
		for (int i = 0; i < j; i++)
		{
			String str = (String) model.getValueAt(i, PHYSICAL_NAME);
			String bkstr = (String) model.getValueAt(i, DESTINATION);

			if (1 == utOverlapPath(bkstr, str))
			{
				GuiUt.showErrorDlg(parentDialog, res.getString("some_files_would_be_covered"), "");
				return;
			}
		}

		for (int i = 0; i < rowCount; i++)
		{
			fileFullPath = (String) model.getValueAt(i, PHYSICAL_NAME);
			tmpFile = new File(fileFullPath);
			len += tmpFile.length();
		}
		final long totalLen = len;

		Thread t1 = new Thread()
		{
			public void run()
			{
				runBackupTask(totalLen);
			}
		};
		t1.start();
	}

	/**
	 * Runs off the event thread. invokeAndWait is used when an answer is needed before continuing,
	 * and invokeLater is used otherwise. After begin backup, any copy, SQL or history failure
	 * sends abort backup and deletes the destination files through clean.
	 */
	private void runBackupTask(long len)
	{
		final ProgressDialog progressDialog =
			new ProgressDialog(parentDialog, res.getString("Online_Full_Backup"));
		JBackupHistory hist = null;
		BackupFile bf = null;
		Statement stmt = null;
		Statement stmt1 = null;

		try
		{
			table.editingStopped(null);

			//Check the backup dir if exist
			String backupDir = backupDestinationField.getText().trim();
			File file = new File(backupDir);
			// If the directory already holds dmBackup.his, the user is asked to replace it. A No
			// throws UserCancelException while stmt is still null, so that catch returns without
			// aborting or deleting anything.
			cleanBackupFile(file);
			if (!file.exists())
			{
				// invokeAndWait is required because option is read right after the dialog closes.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						option =
							GuiUt.showOptionDlg(
								parentDialog,
								res.getString("Create_Directory"),
								res.getString("Do_You_Want_Create_Backup_Directory_QuestionMark"));
					}
				});

				// Declining to create the directory ends quietly; the progress dialog has not been
				// shown yet.
				if (option != JOptionPane.YES_OPTION)
				{
					return;
				}

				boolean isMkDirsSuccessful = file.mkdirs();
				if (!isMkDirsSuccessful)
				{
					System.out.println("Create backup dir failed!");
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							GuiUt.showErrorDlg(
								parentDialog,
								res.getString("Create_Backup_Directory_Failed_FullStop"),
								"");
						}
					});
					return;
				}
			}

			// The progress dialog appears only after the directory checks have passed.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					progressDialog.show();
				}
			});

			//Store the backup directory as system option on non-master databases
			if (!isMasterDB())
			{
				stmt1 = connection.dbconn.createStatement();
				
				String tmpBackupDir = null;
				// A path with a space after its first character is wrapped in double quotes.
				// Single quotes are doubled either way, so the value stays one SQL string literal;
				// for example, C:\my bk becomes "C:\my bk".
				if(backupDir.indexOf(" ") > 0)
				{
					tmpBackupDir = "\"" + backupDir + "\"";
				}
				
				if(tmpBackupDir == null)
				{
					stmt1.execute("call SETSYSTEMOPTION('BKDIR','" + backupDir.replace("'", "''") + "')");
				}
				else
				{
					stmt1.execute("call SETSYSTEMOPTION('BKDIR','" + tmpBackupDir.replace("'", "''") + "')");
				}
			}
			
			stmt = connection.dbconn.createStatement();
			stmt.execute("begin backup");

			// The mode is changed on the server only when it differs from the value read at init.
			int newBMode = getBackupMode();
			if (newBMode != bmode)
			{
				((JdbcOdbcConnection) connection.dbconn).setOption(1120, newBMode);
			}

			// Runs after begin backup and before the copy loop, so it happens before the CONFIG
			// row is copied.
			writeToDmConfig(newBMode, backupDir);

			bf = new BackupFile();

			String logical_name = null;
			String db_file = null;
			String dest_file = null;
			File tmpFile = null;
			// Running total of the source bytes handled so far; it feeds the percent shown after
			// each row.
			long fileLen = -1;
			long workLen = -1;
			int rowCount = model.getRowCount();

			int flag = 0;
			for (int i = 0; i < rowCount; i++)
			{
				logical_name = (String) model.getValueAt(i, LOGICAL_NAME);
				db_file = (String) model.getValueAt(i, PHYSICAL_NAME);
				//Accumulate the file lengths for the progress bar

				tmpFile = new File(db_file);
				fileLen = tmpFile.length();
				workLen += fileLen;

				dest_file = (String) model.getValueAt(i, DESTINATION);
				// flag makes end backup datafile run once, at the first SYSJNL row. If the table
				// has no SYSJNL row, only end backup journal is sent after the loop.
				if (logical_name.equalsIgnoreCase("SYSJNL") && flag == 0)
				{
					stmt.execute("end backup datafile");
					flag = 1;
				}

				// The CONFIG row is copied with copyDBSection for this database name instead of
				// the byte copy used for the other rows.
				if (logical_name.equalsIgnoreCase("CONFIG"))
				{
					int rc = JdmConfig.copyDBSection(db_file, dest_file, dbName);
					if (rc != 0)
					{
						throw new CopyFileErrorException(
							res.getString("copy_dbsection_failed_excalmatorymark"));
					}
				}
				else
				{
					boolean isSuccessful = bf.copyFile(db_file, dest_file);
					if (!isSuccessful)
					{
						throw new CopyFileErrorException(bf.copyFileErrorMessage);
					}
				}

				// Example: len 400 with rows of 100 and 100 bytes gives workLen 199 after the
				// second row, and (int) 49.75 is 49.
				int percent = (int) ((double) workLen / len * 100);
				progressDialog.setProgressBarValue(percent);
				// A pending cancel request blocks on the shared ProgressDialog.sem and clears the
				// flag. UserCancelException is thrown only if the user confirmed the cancel;
				// otherwise copying resumes. The check runs between files, never during a copy.
				if (progressDialog.isCanceling())
				{
					ProgressDialog.sem.semaphoreWait();

					progressDialog.setIsCanceling(false);

					if (progressDialog.isUserCanceled())
					{
						throw new UserCancelException();
					}
				}
			}
			stmt.execute("end backup journal");
			hist = new JBackupHistory(SmFrame.frame);
			String backupHisFileFullPath = null;
			// The history file goes in the backup directory; a separator is added only if the
			// directory text lacks a trailing one.
			if (backupDir.endsWith(BackupConstants.FILE_SEPARATOR))
			{
				backupHisFileFullPath = backupDir + "dmBackup.his";
			}
			else
			{
				backupHisFileFullPath =
					backupDir
						+ BackupConstants.FILE_SEPARATOR
						+ "dmBackup.his";
			}
			int rc = hist.FileOpen(dbName, backupHisFileFullPath, "1");
			if (rc != ZenveDexDef.RTN_OK)
			{
				System.out.println(
					"Error open backup history file "
						+ backupHisFileFullPath
						+ ". And err no = "
						+ rc);
				throw new CopyFileErrorException(
					"Error open backup history file " + backupHisFileFullPath + ". And err no = " + rc);
			}

			int isSetBackupDataSuccessful = -1;
			// Writes one history record per row in table order, with the last argument 1 for the
			// first row, 2 for the last row and 0 otherwise. With a single row, i == 0 is tested
			// first, so that row gets 1.
			for (int i = 0; i < rowCount; i++)
			{
				logical_name = (String) model.getValueAt(i, LOGICAL_NAME);
				db_file = (String) model.getValueAt(i, PHYSICAL_NAME);
				dest_file = (String) model.getValueAt(i, DESTINATION);

				if (i == 0)
				{
					isSetBackupDataSuccessful =
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							dest_file,
							1);
				}
				else if (i == rowCount - 1)
				{
					isSetBackupDataSuccessful =
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							dest_file,
							2);
				}
				else
				{
					isSetBackupDataSuccessful =
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							dest_file,
							0);
				}

				if (isSetBackupDataSuccessful != 0)
				{
					throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + backupHisFileFullPath);
				}
			}

			// On success the progress dialog is closed and the success message is shown.
			// cancelButtonActionPerformed then disconnects and closes the whole wizard.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					progressDialog.setVisible(false);
					progressDialog.dispose();
					GuiUt.showInformationDlg(
						parentDialog,
						res.getString("Backup_Successfully_FullStop"));

					cancelButtonActionPerformed(null);
				}
			});
		}
		catch (final UserCancelException ex1)
		{
			System.out.println("User canceled.");
			// stmt is null only when the cancel came before begin backup, so there is nothing to
			// abort and no files to remove.
			if (stmt == null)
			{
				return;
			}
			abortBackup(stmt);
			clean(progressDialog);
		}
		catch (final CopyFileErrorException e)
		{
			System.out.println("Copy file error.");
			abortBackup(stmt);
			clean(progressDialog, e.getMessage());
		}
		catch (final InterruptedException e)
		{
			System.out.println("Interrupted exception.");
			abortBackup(stmt);
			clean(progressDialog);
		}
		catch (final InvocationTargetException e)
		{
			System.out.println("Invocation target exception.");
			abortBackup(stmt);
			clean(progressDialog);
		}
		catch (DeleteFileFailedException e)
		{
			final String message = e.getMessage();
			System.out.println(message);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					GuiUt.showErrorDlg(parentDialog, message, "");
				}
			});
		}
		catch (SQLException e)
		{
			// abortBackup ignores a null stmt, which covers SQL errors raised before begin backup.
			abortBackup(stmt);
			final String message = e.getMessage();
			System.out.println(message);
			clean(progressDialog, message);
		}
		finally
		{
			// Runs on every path: the history file and both statements are closed, and close
			// errors are only printed.
			if (hist != null)
			{
				hist.FileClose();
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
			
			if(stmt1 != null)
			{
				try
				{
					stmt1.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Queues hiding the progress dialog and closing the wizard on the event thread. The
	 * destination files are deleted on the calling thread, and a deletion failure is only logged.
	 */
	private void clean(final ProgressDialog progressDialog)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressDialog.setVisible(false);
				progressDialog.dispose();

				cancelButtonActionPerformed(null);
			}
		});
		try
		{
			cleanBackupFile();
		}
		catch (DeleteFileFailedException e1)
		{
			System.out.println(e1.getMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * Same as clean(ProgressDialog), but the message str is shown in an error dialog before the
	 * wizard closes.
	 */
	private void clean(final ProgressDialog progressDialog, final String str)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressDialog.setVisible(false);
				progressDialog.dispose();
				GuiUt.showErrorDlg(parentDialog, str, "");

				cancelButtonActionPerformed(null);
			}
		});
		try
		{
			cleanBackupFile();
		}
		catch (DeleteFileFailedException e1)
		{
			System.out.println(e1.getMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * A null stmt is ignored, and a failure of abort backup is only printed, so cleanup always
	 * continues.
	 */
	private void abortBackup(Statement stmt)
	{
		try
		{
			if (stmt != null)
			{
				stmt.execute("abort backup");
			}
		}
		catch (SQLException e2)
		{
			System.out.println("About Backup execute exception.");
			e2.printStackTrace();
		}
	}

	/**
	 * Acts only when the checkbox is selected, writing DB_BMODE and DB_BKDIR into this database's
	 * dmconfig.ini section. Every return code, including a failed open, is only printed, and the
	 * later steps still run, so config errors never stop the backup.
	 */
	private void writeToDmConfig(int newBMode, String backupDir)
	{
		int rcDmConfig = -1;
		if (isWriteToConfig.isSelected())
		{
			JdmConfig dmconfig = new JdmConfig();
			rcDmConfig =
				dmconfig.fileOpen("dmconfig.ini", dbName, "r+");
			if (rcDmConfig != 0)
			{
				System.out.println(
					"Open dmconfig.ini file failed!");
			}

			rcDmConfig =
				dmconfig.insertPara(
					"DB_BMODE",
					new Integer(newBMode),
					8192);
			if (rcDmConfig != 0)
			{
				System.out.println(
					"Insert keyword DB_BMODE with value "
						+ newBMode
						+ " to "
						+ "dmconfig.ini"
						+ " file failed!");
			}

			rcDmConfig = dmconfig.insertPara("DB_BKDIR", backupDir, 4096);
			if (rcDmConfig != 0)
			{
				System.out.println(
					"Insert keyword DB_BKDIR with value '"
						+ backupDir
						+ "' to "
						+ "dmconfig.ini"
						+ " file failed!");
			}

			rcDmConfig = dmconfig.fileClose();
			if (rcDmConfig != 0)
			{
				System.out.println(
					("Close dmconfig.ini file failed!"));
			}
		}
	}

	/**
	 * Deletes each DESTINATION file that exists. It stops at the first one that cannot be deleted,
	 * leaving the rows after it untouched.
	 */
	private void cleanBackupFile() throws DeleteFileFailedException
	{
		String dest_file = null;
		File desFile = null;

		int rowCount = model.getRowCount();

		for (int i = 0; i < rowCount; i++)
		{
			dest_file = (String) model.getValueAt(i, DESTINATION);
			desFile = new File(dest_file);
			if (desFile.exists())
			{
				if (!desFile.delete())
				{
					throw new DeleteFileFailedException(desFile.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Returns true only when RPMODE equals 1 ignoring case; an SQLException counts as not master.
	 */
	private boolean isMasterDB()
	{
		String sql = "CALL GETSYSTEMOPTION('RPMODE',?)";
		try
		{
			CallableStatement stmt = connection.dbconn.prepareCall(sql);
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.execute();
			String rpMode = stmt.getString(1);
			stmt.close();
			if (!rpMode.equalsIgnoreCase("1"))
			{
				return false;
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the RPBKID option parsed as a long, or -1 after an SQLException.
	 */
	private long getRPBkId()
	{
		String sql = "CALL GETSYSTEMOPTION('RPBKID',?)";
		long id = -1;
		try
		{
			CallableStatement stmt = connection.dbconn.prepareCall(sql);
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.execute();
			id = JavaTypeUtil.parseLong(stmt.getString(1), parentDialog);
		
			stmt.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return -1;
		}
		return id;
	}

	/**
	 * If dmBackup.his exists in backupDir, asks whether to replace, and anything but Yes throws
	 * UserCancelException. It then calls removeBackupSequence with id RPBKID + 1 on a master
	 * database and 0 otherwise; for example, RPBKID 5 gives 6, and an SQL error there gives -1 + 1
	 * = 0. A nonzero return becomes DeleteFileFailedException carrying the trimmed text from the
	 * 1024-byte error buffer.
	 */
	private void cleanBackupFile(final File backupDir)
		throws
			DeleteFileFailedException,
			InterruptedException,
			InvocationTargetException,
			UserCancelException
	{
		if (!backupDir.exists())
		{
			return;
		}
		String absolutePath = backupDir.getAbsolutePath();
		// A separator is appended when missing, so the history file name joins the directory
		// correctly.
		if (!absolutePath.endsWith(BackupConstants.FILE_SEPARATOR))
		{
			absolutePath += BackupConstants.FILE_SEPARATOR;
		}
		File backupLogFile = new File(absolutePath + "dmBackup.his");

		if (!backupLogFile.exists())
		{
			return;
		}

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				option =
					GuiUt.showOptionDlg(
						parentDialog,
						res.getString("Replace_File"),
						res.getString("Replace_The_Existing_Files_QuestionMark"));
			}
		});

		if (option != JOptionPane.YES_OPTION)
		{
			throw new UserCancelException();
		}

		byte[] bErr = new byte[1024];
		JBackupHistory bHis = new JBackupHistory(SmFrame.frame);
		long id = -1;
		if(isMasterDB())
		{
			id  = getRPBkId() + 1;
		}
		else
		{
			id = 0;
		}
		int rc = bHis.removeBackupSequence(backupLogFile.getAbsolutePath(), id, bErr);
		if (rc != 0)
		{
			String eMsg = new String(bErr).trim();
			throw new DeleteFileFailedException(eMsg);
		}
	}

	/**
	 * Shared exit path for Cancel, window closing, success and cleanup: it disconnects if still
	 * connected, then hides and disposes the wizard dialog.
	 */
	public void cancelButtonActionPerformed(ActionEvent e)
	{
		if (connection.isConnected())
		{
			connection.disconnect();
		}
		parentDialog.setVisible(false);
		parentDialog.dispose();
	}

	public void windowClosing()
	{
		cancelButtonActionPerformed(null);
	}

	/**
	 * Returns a resource key rather than display text.
	 */
	public String getTitle()
	{
		title = "Online_Full_Backup";
		return title;
	}

	/**
	 * Finish is enabled only when the destination text is non-blank; this runs at init and after
	 * each action event from the field.
	 */
	private void setFinishButtonStatus()
	{
		if (backupDestinationField.getText() == null
			|| backupDestinationField.getText().trim().length() == 0)
		{
			finishButton.setEnabled(false);
		}
		else
		{
			finishButton.setEnabled(true);
		}
	}
	/**
	 * Passes both paths as bytes in the platform default charset to svrmgrlib. It is synchronized
	 * on this panel, and finish treats a result of 1 as an overlap.
	 */
	public synchronized int utOverlapPath(final String path1, final String path2)
	{
		return cfun.utOverlapPath(path1.getBytes(), path2.getBytes());
	}
}
