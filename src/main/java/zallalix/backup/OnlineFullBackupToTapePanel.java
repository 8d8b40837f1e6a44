/*
 * Builds the last wizard step, which lists the files an online full backup to tape will write and
 * then runs that backup. The constructor reads the bkzip system option and, if that works, init
 * lays out a tape device field, three backup-mode radio buttons, a write-to-config check box and a
 * table. It fills the table with the config file row, then the data file rows, then the journal
 * file rows. Finish, or Enter in the device field, calls runBackupTask. That method brackets the
 * table's rows with BEGIN BACKUP, END BACKUP DATAFILE and END BACKUP JOURNAL, queues each file
 * plus dmconfig.ini and the history file on a JdmTape, writes them to tape and closes the dialog.
 * A failure shows its message and sends ABORT BACKUP.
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
import zenvedex.JdmTape;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.util.JavaTypeUtil;
import zenvedex.util.PlatformUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

public class OnlineFullBackupToTapePanel extends AbstractWizardPanel
{
	private static final long serialVersionUID = 788170057967498555L;

	/**
	 * Column indexes into each four-element table row; the table-filling methods and runBackupTask
	 * must agree on this order.
	 */
	public static final short LOGICAL_NAME = 0;
	public static final short PHYSICAL_NAME = 1;
	public static final short DESTINATION = 2;
	public static final short FILE_TYPE = 3;
	/**
	 * Values stored in the FILE_TYPE column; the config row is also tagged DATA_FILE.
	 */
	public static final short DATA_FILE = 0;
	public static final short JOURNAL_FILE = 1;

	private BackupDlg parentDialog = null;
	private AbstractWizardPanel previousPanel = null;
	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.BackupRes",
			LocaleManager.getLocale());

	// The panel's title.

	private String title = null;

	// The panel's buttons...

	private SmHelpButton helpButton = new SmHelpButton();

	private DbaButton cancelButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Cancel"),
			'C',
			DBAImageResource.getResource(
				getClass(),
				"/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancelButtonActionPerformed"));

	private DbaButton finishButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Finish"),
			'F',
			DBAImageResource.getResource(
				getClass(),
				"/dbautimages/finish.gif"),
			new ReflectionAction(this, "finishButtonActionPerformed"));

	private DbaButton previousButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Previous"),
			'P',
			DBAImageResource.getResource(
				getClass(),
				"/dbautimages/previous.gif"),
			new ReflectionAction(this, "previousButtonActionPerformed"));

	private JLabel backupDestinationLabel =
		new JLabel(res.getString("Tape_Device_Name_Colon"));
	private JTextField backupDestinationField = new TextField();

	private JRadioButton nonBackup =
		new JRadioButton(res.getString("Turn_Off_Backup_Mode"));
	private JRadioButton backupData =
		new JRadioButton(res.getString("Backup_Data"));
	private JRadioButton backupDataBlob =
		new JRadioButton(res.getString("Backup_Data_And_Blob"));

	private JCheckBox isWriteToConfig =
		new JCheckBox(res.getString("Write_To_Dmconfig"));

	/**
	 * Rows are only appended, by the get*BackupInfo methods, and runBackupTask reads them back by
	 * row index, so the append order matters.
	 */
	private FullBackupTapeTableModel model = new FullBackupTapeTableModel();
	private DbaTable table = new DbaTable(model);

	private DatabaseConnection connection = null;
	private ArrayList connectionInfo = null;

	private String dbName = null;
	private String db_bkdir = null;
	/**
	 * Read once in the constructor; when it equals 1, every data and journal destination gets a
	 * ".gz" suffix.
	 */
	private Integer db_bkzip = null;

	/**
	 * Backup mode as read by initBackupMode, or -1 if that read failed; runBackupTask sets the
	 * option again only when the chosen mode differs from this value.
	 */
	private int bmode = -1;

	public OnlineFullBackupToTapePanel(
		BackupDlg parentDialog,
		AbstractWizardPanel previousPanel,
		DatabaseConnection connection,
		ArrayList connectionInfo)
	{
		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
		this.connectionInfo = connectionInfo;

		// With an empty list the constructor returns before init, so the panel is left with no
		// contents and no buttons.
		if (this.connectionInfo.size() <= 0) //warn
		{
			System.out.println(
				"No connection information."
					+ this.getClass().getName());
			return;
		}

		this.dbName = (String) this.connectionInfo.get(0);

		try
		{

			// bkzip must be read before init, because initTableContents uses db_bkzip to build the
			// destinations.
			CallableStatement cstmt =
				connection.dbconn.prepareCall(
					"{call GETSYSTEMOPTION('bkzip', ?)}");
			cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmt.execute();
			db_bkzip =
				JavaTypeUtil.valueOfInteger(cstmt.getString(1), parentDialog);
			cstmt.close();

			init();
		} catch (SQLException e)
		{
			// If the bkzip query or anything in init throws, only an error dialog is shown and the
			// panel may be left partly built.
			GuiUt.showErrorDlg(parentDialog, e.getMessage(), "");
		}
	}

	private void init() throws SQLException
	{
		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(640, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		JPanel topPanel = new JPanel(new GridLayout(2, 1));

		JPanel destinationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		destinationPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(
						Color.LIGHT_GRAY,
						1,
						true),
					res.getString("Destination"),
					TitledBorder.LEFT,
					TitledBorder.TOP),
				BorderFactory.createEmptyBorder(5, 10, 5, 10)));

		backupDestinationField.setBorder(BorderFactory.createLoweredBevelBorder());
		backupDestinationField.setPreferredSize(new Dimension(440, 24));
		// keyTyped forwards only on platforms where PlatformUtil enables it, and keyReleased
		// always forwards. For a typed event getKeyCode is VK_UNDEFINED, so only the released
		// Enter key can start the backup.
		backupDestinationField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				if ( PlatformUtil.isKeyTypedEnabled() )
					backupDestinationFieldKeyReleased(e);
			}

			public void keyReleased(KeyEvent e)
			{
				backupDestinationFieldKeyReleased(e);
			}
		});

		destinationPanel.add(backupDestinationLabel);
		destinationPanel.add(backupDestinationField);

		JPanel backupModePanel = new JPanel(new BorderLayout());
		backupModePanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(
						Color.LIGHT_GRAY,
						1,
						true),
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
		// Writing the mode back to dmconfig.ini is on by default.
		isWriteToConfig.setSelected(true);
		backupModePanel.add(isWriteToConfig, BorderLayout.EAST);

		topPanel.add(destinationPanel);
		topPanel.add(backupModePanel);

		JPanel tableContentsPanel = new JPanel(new BorderLayout());
		tableContentsPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(
						Color.LIGHT_GRAY,
						1,
						true),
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

		// Add the buttons into their catagories...

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);

		// Set the help button...

		SmFrame.frame.enableDialogHelp(
			this.getRootPane(),
			helpButton,
			"Help_Backup_OnlineFullBackupToTapePanel",
			null);

		// The configuration is done...
		// add the panels into the appropriate catagories

		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		this.setButtonBar(buttonPanel);

		// initBackupMode must run before the user can press Finish, because it sets bmode and
		// selects a radio button. setFinishButtonStatus runs last, so Finish starts out disabled
		// while the device field is empty.
		initBackupMode();
		initColumnSizes(table);
		initTableContents();
		setFinishButtonStatus();
	};

	/**
	 * Re-checks Finish after every key. Enter calls the finish handler directly rather than
	 * clicking the button.
	 */
	private void backupDestinationFieldKeyReleased(KeyEvent e)
	{
		setFinishButtonStatus();
		
		if ( e.getKeyCode() == KeyEvent.VK_ENTER )
			finishButtonActionPerformed(null);		
	}

	//Implement this method to show how backup mode when this panel appears
	//get back up mode info from database
	private void initBackupMode()
	{
		try
		{
			bmode =
				((JdbcOdbcConnection) connection.dbconn).getOptionInt(1120);
			switch (bmode)
			{
				case 0 :
					nonBackup.setSelected(true);
					break;
				case 1 :
					backupData.setSelected(true);
					break;
				default :
					backupDataBlob.setSelected(true);
					backupData.setEnabled(false);
					break;
			}
		} catch (SQLException e)
		{
			GuiUt.showErrorDlg(parentDialog, e.getMessage(), "");
		}
	}

	// Lets the table scroll automatically.
	private void initColumnSizes(JTable table)
	{
		table.setAutoscrolls(true);
	}

	// Initialize and fill the table

	private void initTableContents() throws SQLException
	{
		this.db_bkdir = JdmConfig.getOnlineBackupDir(dbName, connection.dbconn);

		this.getDmConfigBackupInfo("dmconfig.ini");

		this.getDataFileBackupInfo();

		this.getJournalFileBackupInfo(dbName);

		model.fireTableChanged(new TableModelEvent(model));
	}

	/**
	 * Adds one row for the config file. The destination keeps only the file name after the last
	 * separator: with "/" as the separator, "/db/dmconfig.ini" gives bkdir + "/dmconfig.ini". If
	 * filePath returns null or an empty path, tmpFileName stays null and the destination ends in
	 * the text "null".
	 */
	private void getDmConfigBackupInfo(String fileName)
	{
		JdmConfig dmConfig = new JdmConfig();

		// get the CONFIG file path

		String dmConfigFilePath = dmConfig.filePath(fileName);

		String tmpFileName = null;
		if (dmConfigFilePath != null && (dmConfigFilePath.length() > 0))
		{
			int index =
				dmConfigFilePath.lastIndexOf(BackupConstants.FILE_SEPARATOR);
			tmpFileName = dmConfigFilePath.substring(index + 1);
		}

		Object[] one_row = new Object[4];

		one_row[LOGICAL_NAME] = "CONFIG"; //logical name could be dmconfig.ini, but CONFIG is used

		one_row[PHYSICAL_NAME] = dmConfigFilePath;
		one_row[DESTINATION] =
			this.db_bkdir
				+ BackupConstants.FILE_SEPARATOR
				+ tmpFileName;

		one_row[FILE_TYPE] = new Short(DATA_FILE);
		model.addValue(one_row);
	}

	/**
	 * Adds one row for each SYSTEM.SYSFILE entry except SYSJNL. Column 1 becomes the logical name
	 * and column 2, from GETFILENAME, becomes the physical path. A NULL column becomes an empty
	 * string.
	 */
	private void getDataFileBackupInfo()
	{
		String temp = null;

		// get the PHYSICAL information of file
		// first get a statement object on top of the connection

		Statement stmt = null;
		try
		{
			stmt = connection.dbconn.createStatement();
			// then run a SQL command on the statement object
			String query =
				"select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'";
			ResultSet rs = stmt.executeQuery(query);

			// and process it
			while (rs.next())
			{
				Object[] one_row = new Object[4];

				// set logical_name
				temp = rs.getString(1);
				one_row[LOGICAL_NAME] = rs.wasNull() ? "" : temp.trim();

				// set db physical name
				temp = rs.getString(2);
				String physical_name = rs.wasNull() ? "" : temp.trim();
				one_row[PHYSICAL_NAME] = physical_name;

				//set physical backup destination name

				int index = physical_name.lastIndexOf(BackupConstants.FILE_SEPARATOR);
				// Cuts off the directory part only when the separator is found after position 0.
				// With "/" as the separator, "/data/DB.SDB" becomes "DB.SDB", and the destination
				// becomes bkdir + "/DB.SDB" + ".gz" when bkzip is 1.
				if (index > 0)
				{
					physical_name =
						new String(
							physical_name.substring(
								index + BackupConstants.FILE_SEPARATOR_LEN));
				}

				String tmpDes =
					this.db_bkdir
						+ BackupConstants.FILE_SEPARATOR
						+ physical_name;
				if (db_bkzip.intValue() == 1)
					tmpDes += ".gz";

				one_row[DESTINATION] = tmpDes;

				one_row[FILE_TYPE] = new Short(DATA_FILE);
				model.addValue(one_row);
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException sqle)
		{
			// Rows added before the failure stay in the model.
			GuiUt.showSQLException(this, null, sqle);
			DbaObject.close(stmt);

		}
	}

	/**
	 * Adds one SYSJNL row for each non-empty DB_JNFIL entry in the database's dmconfig.ini. If the
	 * file cannot be opened (non-zero rc), no journal rows are added.
	 */
	private void getJournalFileBackupInfo(String dbName)
	{
		String dbDir = JdmConfig.getDBDir(dbName);
		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", dbName, "r");
		if (rc != 0)
		{
			return;
		}

		String_array files =
			(String_array) config.getPara(
				"DB_JNFIL",
				53504);
		// The config file is closed before the loop, which uses only the array already read.
		config.fileClose();

		for (int i = 0; i < files.size(); i++)
		{ // files[i] for journal files, then

			String str = files.content[i];

			if (str.length() != 0)
			{
				int g =
					str.lastIndexOf(BackupConstants.FILE_SEPARATOR);
				String filename;

				if (g >= 0)
					filename = new String(str.substring(g + 1));
				else
					filename = str;

				Object[] one_row = new Object[4];

				one_row[LOGICAL_NAME] = "SYSJNL";
				// A bare name is placed under the database directory: "jn1" becomes dbDir +
				// separator + "jn1". An entry that already has a separator is kept as written.
				one_row[PHYSICAL_NAME] =
					g >= 0
						? str
						: dbDir + BackupConstants.FILE_SEPARATOR + filename;
				String tmpDes =
					this.db_bkdir
						+ BackupConstants.FILE_SEPARATOR
						+ filename;
				if (db_bkzip.intValue() == 1)
					tmpDes += ".gz";
				one_row[DESTINATION] = tmpDes;
				one_row[FILE_TYPE] = new Short(JOURNAL_FILE);

				model.addValue(one_row);
			}
		}

	}

	// event handlers
	public void previousButtonActionPerformed(ActionEvent e)
	{
		parentDialog.next(previousPanel);
	}

	public void finishButtonActionPerformed(ActionEvent e)
	{
		runBackupTask();
	}

	/**
	 * Returns the same codes initBackupMode reads: 0, 1 or 2. When no button is selected, the else
	 * branch yields 2.
	 */
	public int getBackupMode()
	{
		int backupMode = -1;
		if (nonBackup.isSelected())
			backupMode = 0;
		else if (backupData.isSelected())
			backupMode = 1;
		else
			backupMode = 2;
		return backupMode;
	}

	/**
	 * Runs the whole tape backup. If the history file cannot be opened, it prints the code and
	 * returns before any SQL is sent.
	 */
	private void runBackupTask()
	{
		String devname = backupDestinationField.getText();

		JBackupHistory hist = new JBackupHistory(SmFrame.frame);
		String hisFilePath = hist.FilePath(dbName, "", "0");
		int rc = hist.FileOpen(dbName, hisFilePath, "1");

		if (rc != ZenveDexDef.RTN_OK)
		{
			System.out.println(
				"Error open backup history file "
					+ hisFilePath
					+ ". And err no = "
					+ rc);
			return;
		}

		Statement stmt = null;

		try
		{

			stmt = connection.dbconn.createStatement();
			stmt.execute("BEGIN BACKUP");

			//set backup mode first, if it is different from what we have starting the db

			final int newBMode = getBackupMode();
			// Changes the server option only when the user picked a mode other than the one read
			// at startup.
			if (newBMode != bmode)
				((JdbcOdbcConnection) connection
					.dbconn).setOption(
						1120,
						newBMode);

			JdmTape dmtape = new JdmTape();

			rc =
				dmtape.beginBackupTape(
					devname,
					dbName,
					1);
			if (rc != ZenveDexDef.RTN_OK)
			{
				throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
			}

			// The first pass queues every non-SYSJNL row, which is the config and data files,
			// before the data phase ends. Row 0 gets history flag 1 and every other queued row
			// gets 0.
			for (int i = 0; i < model.getRowCount(); i++)
			{

				// logical_name is used to set the logical name in the tape files, and set the appropriate
				// logical_name refer to the table columns of the GUI configuration screen
				String logical_name = (String) model.getValueAt(i, LOGICAL_NAME);

				// db_file is used to set the physical name at the database server for the source files,
				// and set the physical name which refers to the table columns (of the GUI configuration screen)
				String db_file = (String) model.getValueAt(i, PHYSICAL_NAME);

				if (!logical_name.equals("SYSJNL"))
				{
					rc = dmtape.prepareTapeFile(logical_name, db_file);

					if (rc != ZenveDexDef.RTN_OK)
					{
						throw new Exception(
							"rc = " + rc + " " + dmtape.getError(rc));
					}

					if (i == 0)
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							devname + ":" + logical_name,
							1);
					else
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							devname + ":" + logical_name,
							0);
				}
			}

			stmt.execute("END BACKUP DATAFILE");
			// The second pass queues only the journal rows after END BACKUP DATAFILE. The final
			// model row gets flag 2, and because journal rows come last it is a journal row. If
			// there are no journal rows, no row gets flag 2.
			for (int i = 0; i < model.getRowCount(); i++)
			{

				// logical_name is used to set the logical name in the tape files, and set the appropriate
				// logical_name refer to the table columns of the GUI configuration screen
				String logical_name = (String) model.getValueAt(i, LOGICAL_NAME);

				// db_file is used to set the physical name at the database server for the source files,
				// and set the physical name which refers to the table columns (of the GUI configuration screen)
				String db_file = (String) model.getValueAt(i, PHYSICAL_NAME);

				if (logical_name.equals("SYSJNL"))
				{
					rc = dmtape.prepareTapeFile(logical_name, db_file);

					if (rc != ZenveDexDef.RTN_OK)
					{
						throw new Exception(
							"rc = " + rc + " " + dmtape.getError(rc));
					}

					if (i == model.getRowCount() - 1)
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							devname + ":" + logical_name,
							2);
					else
						hist.setBackupData(
							0,
							3,
							db_file,
							logical_name,
							devname + ":" + logical_name,
							0);
				}
			}

			stmt.execute("END BACKUP JOURNAL");
			stmt.close();
			// The history file is closed here so that it is complete before it is queued for the
			// tape below.
			hist.FileClose();

			//dmconfig is included into the backup list.
			JdmConfig dmconfig = new JdmConfig();
			// DB_BMODE is written before dmconfig.ini is queued, so the copy on tape holds the new
			// mode. The config file then has two tape entries: this one and the earlier CONFIG
			// row.
			if (this.isWriteToConfig.isSelected())
			{
				dmconfig.fileOpen("dmconfig.ini", dbName, "r+");
				dmconfig.insertPara(
					"DB_BMODE",
					new Integer(newBMode),
					8192);
				dmconfig.fileClose();
			}

			//dmconfig  -> backup status
			rc = dmtape.prepareTapeFile("dmconfig.ini", dmconfig.filePath("dmconfig.ini"));
			if (rc != ZenveDexDef.RTN_OK)
			{
				throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
			}
			System.out.println(
				"write dmconfig.ini to tape successfully == "
					+ dmconfig.filePath("dmconfig.ini"));

			//backup history  -> backup status
			rc = dmtape.prepareTapeFile("dmBackup.his", hisFilePath);
			if (rc != ZenveDexDef.RTN_OK)
			{
				throw new Exception("rc = " + rc + " " + dmtape.getError(rc));
			}
			System.out.println("write Backup history to tape successfully");

			// writeToTape is retried after each tape change until it returns anything but 10002.
			while (true)
			{

				rc = dmtape.writeToTape();

				// anything other than "no space left" ends the writing
				if (rc != 10002)
				{
					break;
				}

				// Ejects the tape, asks for a new one and reloads it, repeating until the load
				// returns 0. If the user declines, an Exception with no message is thrown, so the
				// catch shows no error dialog but still aborts.
				do
				{
					rc = dmtape.ejectTape(devname);
					if (rc != 0)
					{
						throw new Exception(
							"rc = " + rc + " " + dmtape.getError(rc));
					}

					if (0
						!= GuiUt.showOptionDlg(
							this,
							"Load another tape",
							"Please load another tape"))
					{
						// not loading another tape
						throw new Exception();
					}

					rc = dmtape.loadBackupTape(devname);
				}
				while (rc != 0);
			}

			//clean up
			dmtape.endBackupTape();
			GuiUt.showInformationDlg(
				this,
				res.getString("Backup_Successfully_FullStop"));
			// On success the connection is closed and the dialog is disposed.
			this.cancelButtonActionPerformed(null);

		}
		catch (Exception ex)
		{
			// A null or empty message comes from the user declining a new tape, so no error dialog
			// is shown for it.
			String msg = ex.getMessage();
			if (msg != null && msg.length() > 0)
			{
				GuiUt.showErrorDlg(parentDialog, msg, null);
			}

			try
			{
				// ABORT BACKUP is sent after any failure that follows opening the history file. An
				// SQLException from the abort is ignored.
				stmt.execute("ABORT BACKUP");
				stmt.close();
			}
			catch (SQLException e)
			{
			}
		}		
	}

	//This method is a handler for the cancelButton
	//Close the dialog if the user hits the cancel button
	public void cancelButtonActionPerformed(ActionEvent e)
	{
		// Disconnects only when still connected, so calling this again after a successful backup
		// does not disconnect twice.
		if (connection.isConnected())
			connection.disconnect();
		parentDialog.setVisible(false);

		//if the dialog is actived by a frame, the frame may listen to 
		//the window-closing event and do something induced from the event
		parentDialog.dispose();
	}

	/**
	 * Window closing takes the same path as Cancel, so the connection is released either way.
	 */
	public void windowClosing()
	{
		this.cancelButtonActionPerformed(null);
	}

	// This method gets this panel's title.  It will be used as the
	// wizard dialog's title.

	public String getTitle()
	{
		// Returns a fixed string and overwrites the title field on each call.
		title = "Online_Full_Backup_To_Tape";

		return title;
	};
	
	/**
	 * Finish is enabled only when the device name has a non-blank character, so a field holding
	 * only spaces keeps it disabled.
	 */
	private void setFinishButtonStatus()
	{
		if ( backupDestinationField.getText() == null ||
			backupDestinationField.getText().trim().length() == 0 )
			finishButton.setEnabled(false);
		else
			finishButton.setEnabled(true);
	}
}
