/*
 * Builds the last page of an online differential backup wizard and runs the backup it describes.
 * init lays out the page, reads the backup directory and mode, and then fills a five-column table.
 * The table holds the config file, the data files listed in SYSTEM.SYSFILE and the journal files
 * named in dmconfig.ini, each with a destination inside the backup directory. Finish checks that a
 * full backup exists and then starts runBackupTask on a new thread. That task brackets the copies
 * between "begin backup" and the "end backup" statements, diffs each file that has a base file,
 * and records the result in dmBackup.his. On a failure it sends "abort backup" and deletes the
 * destination files. State is shared between these steps through db_bkdir, the table model and
 * fullBackupItems, which must be filled before the data rows are built.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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

/**
 * Wizard page whose table rows are Object[5] arrays indexed by the short constants below; every
 * method that reads or writes the model relies on that fixed layout.
 */
public class OnlineDifferentialBackupPanel extends AbstractWizardPanel
{

	private static final long serialVersionUID = 5656557991829689903L;

	/**
	 * Column indexes into each row array; the DESTINATION column is rewritten in place whenever
	 * the backup directory changes.
	 */
	public final static short LOGICAL_NAME  = 0;
	public final static short PHYSICAL_NAME = 1;
	public final static short BASE_NAME     = 2;
	public final static short DESTINATION   = 3;
	public final static short FILE_TYPE     = 4;
	
	/**
	 * Stored as a Short in the FILE_TYPE column: config and data rows get DATA_FILE, journal rows
	 * get JOURNAL_FILE.
	 */
	public static final short DATA_FILE  = 0;
	public static final short JOURNAL_FILE = 1;

	
	private BackupDlg parentDialog = null;
	private AbstractWizardPanel previousPanel =  null;
	
	/**
	 * Field initializers run in declaration order, so this bundle must stay above the buttons and
	 * labels that read their text from it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

	private String title = null;
	
	private SmHelpButton helpButton = new SmHelpButton();
	
	/**
	 * The handler is passed by name as a string matching cancelButtonActionPerformed below, so the
	 * two must be kept in step.
	 */
	private DbaButton cancelButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Cancel"),
			'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
			(new ReflectionAction(this, "cancelButtonActionPerformed")));				
	
	private DbaButton finishButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Finish"),
			'F',
			DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"),
			(new ReflectionAction(this, "finishButtonActionPerformed")));

	private DbaButton previousButton =
		new DbaButton(
			new Dimension(100, 24),
			res.getString("Previous"),
			'P',
			DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
			(new ReflectionAction(this, "previousButtonActionPerformed")));


	private JLabel backupDestinationLabel = new JLabel(res.getString("Backup_Directory_Colon"));

	/**
	 * Its action event triggers backupDestinationFieldKeyReleased, which re-bases every
	 * destination on the new directory.
	 */
	private FilePathField backupDestinationField = new FilePathField(this, "", res.getString("Select_Path"), true);

	/**
	 * These three radio buttons map to backup modes 0, 1 and 2 in both initBackupMode and
	 * getBackupMode.
	 */
	private JRadioButton nonBackup = new JRadioButton(res.getString("Turn_Off_Backup_Mode"));
	
	private JRadioButton backupData = new JRadioButton(res.getString("Backup_Data"));	
	
	private JRadioButton backupDataBlob = new JRadioButton(res.getString("Backup_Data_And_Blob"));
	
	/**
	 * When checked after a successful run, writeToDmConfig stores the chosen mode as DB_BMODE in
	 * dmconfig.ini.
	 */
	private JCheckBox isWriteToConfig = new JCheckBox(res.getString("Write_To_Dmconfig"));

	private DiffBackupTableModel model = new DiffBackupTableModel();

	private DbaTable table = new DbaTable(model);


	/**
	 * Its dbconn is used for every query, option read and backup statement;
	 * cancelButtonActionPerformed disconnects it.
	 */
	private DatabaseConnection connection = null;

    /**
     * Index 0 holds the database name and index 3 an Integer compression flag; the constructor
     * reads both.
     */
    private ArrayList connectionInfo = null;

	private String dbName = null;

	/**
	 * The directory currently baked into the DESTINATION column, kept equal to it so replacePath
	 * can recognise the old prefix.
	 */
	private String db_bkdir  = null;

	/**
	 * A value of 1 makes journal destinations end in ".gz".
	 */
	private Integer db_bkzip  = null;
	  
	/**
	 * Written on the event thread inside invokeAndWait and read by the backup thread afterwards; 0
	 * means the user agreed to create the directory.
	 */
	private int option = -1;

	/**
	 * Mode read from the connection at start; runBackupTask compares it to the chosen mode and
	 * calls setOption only when the two differ.
	 */
	private int bmode = -1;
	
	/**
	 * Holds FullBackupFile entries from the history file; getBaseFile searches it while the data
	 * rows are built.
	 */
	private ArrayList fullBackupItems = new ArrayList();
	
	private svrmgrlib lib = new svrmgrlib();

	
	/**
	 * Creates the online differential backup panel.
	 */
	public OnlineDifferentialBackupPanel(BackupDlg parentDialog, AbstractWizardPanel previousPanel, DatabaseConnection connection, ArrayList connectionInfo)
	{
		this.parentDialog = parentDialog;
		this.previousPanel = previousPanel;
		this.connection = connection;
        this.connectionInfo = connectionInfo;

		// With empty connection info init is skipped entirely, so the panel gets no components and
		// an empty table.
		if (this.connectionInfo.size() <= 0)
        {
			System.out.println("No connection information." + getClass().getName());

			return;
        }

		dbName = (String) this.connectionInfo.get(0);
        
        db_bkzip = (Integer) this.connectionInfo.get(3);

		// If reading the backup directory fails, the layout is already in place but no rows are
		// added; the message is shown to the user.
		try
		{
			init();
		}
		catch (SQLException e)
		{
			GuiUt.showErrorDlg(this.parentDialog, e.getMessage(), "");
			
		}

	}
	
	/**
	 * Lays out the page first and then loads data. initBackupDir must run before
	 * initTableContents, because every destination and the history path are built from db_bkdir.
	 */
	private void init() throws SQLException
	{
		JPanel jPanel1 = new JPanel();
		jPanel1.setPreferredSize(new Dimension(640, 440));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		// add top panel: backup destination and backup mode.

		JPanel topPanel = new JPanel(new GridLayout(2, 1));		
		// backup path.
		JPanel destinationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		destinationPanel.setBorder(
		BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true), res.getString("Destination"), TitledBorder.LEFT, TitledBorder.TOP),
		BorderFactory.createEmptyBorder(5, 10, 5, 10)));

		backupDestinationField.setBorder(BorderFactory.createLoweredBevelBorder());
		backupDestinationField.setPreferredSize(new Dimension(440, 24));

		// An action event from the path field re-bases the destinations right away; Finish calls
		// the same method again, so typed text is applied even without this event.
		backupDestinationField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				backupDestinationFieldKeyReleased();
			}
		});		
				
		// add components.
		destinationPanel.add(backupDestinationLabel);
		destinationPanel.add(backupDestinationField);


		JPanel backupModePanel = new JPanel(new BorderLayout());
       	backupModePanel.setBorder(
        BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true), res.getString("Backup_Mode"), TitledBorder.LEFT, TitledBorder.TOP),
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
		
		isWriteToConfig.setSelected(true);
		backupModePanel.add(isWriteToConfig, BorderLayout.EAST);        

		topPanel.add(destinationPanel);
		topPanel.add(backupModePanel);
				
		// end toppanel.
		
		// add backup contents panel.
    
		JPanel tableContentsPanel = new JPanel(new BorderLayout());
		tableContentsPanel.setBorder(
		BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true), res.getString("Backup_Contents"), TitledBorder.LEFT, TitledBorder.TOP),
		BorderFactory.createEmptyBorder(5, 10, 5, 10)));

		JScrollPane tableContentsScrollPane = new JScrollPane();
		tableContentsScrollPane.setBorder(BorderFactory.createEtchedBorder());
		tableContentsScrollPane.getViewport().add(table);  
        		
		tableContentsPanel.add(tableContentsScrollPane);
		// add components.
		jPanel1.add(topPanel, BorderLayout.NORTH);
		jPanel1.add(tableContentsPanel, BorderLayout.CENTER);
		
		add(jPanel1, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT) );
			
		finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
		// Binds the help button and the dialog's help key to the topic named here.
		SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "Help_Backup_OnlineDifferentialBackupPanel", null);

		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		// Hands the Previous, Finish, Cancel and Help buttons to the wizard base class.
		setButtonBar(buttonPanel);
			
		//		 init.
		initBackupDir();

		
		// On a read failure no radio button is selected, and getBackupMode then reports mode 2.
		initBackupMode();

		// Widths are set per column index, so this must match the order of the table model's
		// columns.
		initColumnSizes(table);
		
		// Runs last because it needs both db_bkdir and dbName already set.
		initTableContents();
	}
	
	
	/**
	 * Moves each destination from the old directory to the directory now in the field.
	 * editingStopped commits any cell still being edited, so a hand-edited destination is not
	 * lost.
	 */
	private void backupDestinationFieldKeyReleased()
	{
		
		table.editingStopped(null);
		
		// get new backup path.
		String current_bkdir = backupDestinationField.getText();

		
		// if different then reset table contents.
		if(!current_bkdir.equals(db_bkdir))
		{
			String bk_file = null;
			
			// Example: with db_bkdir "/bk" and field "/bk2", "/bk/D12345_a.db.dif" becomes
			// "/bk2/D12345_a.db.dif"; a row whose directory was edited to something else stays as
			// it is.
			for(int j = 0; j < model.getRowCount(); j++)
			{
				bk_file = (String)model.getValueAt(j, DESTINATION);

				bk_file = replacePath(bk_file, db_bkdir, current_bkdir);
				
				model.setValueAt(bk_file, j, DESTINATION);
			}
			
			model.fireTableChanged(new TableModelEvent(this.model));
			
			// Updated only after the loop, so the next change matches against the prefix now
			// stored in the rows.
			db_bkdir = current_bkdir;
			
		}
	}


	/**
	 * Swaps the directory part of filename only when it equals origPath exactly. The separator is
	 * kept with the tail, so "/bk/x" with origPath "/bk" and replacePath "/new" gives "/new/x",
	 * while origPath "/bk/" does not match.
	 */
	private String replacePath(String filename, String origPath, String replacePath)
	{
		// get the file path.
		int i = filename.lastIndexOf(BackupConstants.FILE_SEPARATOR);

		String temp = filename.substring(0, i);
		
		if(temp.equals(origPath))
		{
			return (replacePath + filename.substring(i));
		}
		else
		{
			return filename;
		}
	}

	/**
	 * Reads the online backup directory for this database through the open connection and shows it
	 * in the path field.
	 */
	private void initBackupDir() throws SQLException
	{
		// get db setting. 

		db_bkdir = JdmConfig.getOnlineBackupDir(dbName, connection.dbconn);

		backupDestinationField.setText(db_bkdir);
	}

	
	/**
	 * Mode 0 selects the off button and 1 selects data-only. Any other value selects data plus
	 * blob and disables data-only, so that choice cannot be made from this state.
	 */
	private void initBackupMode()
	{
		try
		{
			bmode = ((JdbcOdbcConnection)connection.dbconn).getOptionInt(1120);
			
			// set back mode property.

			if(bmode == 0)
			{
				nonBackup.setSelected(true);
			}
			else if(bmode == 1)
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
	 * Reverses the radio mapping used by initBackupMode; when nothing is selected the else branch
	 * returns 2.
	 */
	public int getBackupMode()
	{
		int backupMode = -1;
		
		if(nonBackup.isSelected())
		{
			backupMode = 0;
		}
		else if(backupData.isSelected())
		{
			backupMode = 1;
		}
		else
		{
			backupMode = 2;
		}
			
		return backupMode;
	}

	// fill the table with the files to back up.
	
	private void initTableContents()
	{
		parseOffBackupHisFile();
		
		getDmConfigBackupInfo("dmconfig.ini");

		getDataFileBackupInfo(db_bkzip.intValue());
		
		getJournalFileBackupInfo(dbName, db_bkzip.intValue());
		
		model.fireTableChanged(new TableModelEvent(model));
	}

	/**
	 * Adds the config file row with an empty base name, so it is always copied whole, e.g. to
	 * db_bkdir/D12345_dmconfig.ini.
	 */
	private void getDmConfigBackupInfo(String fileName)
	{
		Object[] one_row = new Object[5];

		one_row[LOGICAL_NAME] = "CONFIG";
		  
		JdmConfig dmConfig = new JdmConfig();
		  
		String dmConfigFilePath = dmConfig.filePath(fileName);  

		one_row[PHYSICAL_NAME] = dmConfigFilePath;

		one_row[BASE_NAME] = "";
		  
		String tmpFileName = getDiffBackupFileName(fileName);
		  
		one_row[DESTINATION] = db_bkdir + BackupConstants.FILE_SEPARATOR + tmpFileName;
		
		one_row[FILE_TYPE] = new Short(DATA_FILE);
     
		model.addValue(one_row);
	}

	/**
	 * Prefixes "D", the current time in milliseconds and "_", e.g. "a.db" becomes "D12345_a.db";
	 * each call reads the clock again, so rows can carry different stamps.
	 */
	private String getDiffBackupFileName(String fileName)
	{
		long nowMillis = System.currentTimeMillis();

		fileName = "D" + nowMillis + "_" + fileName;

		return fileName;

	}
	

	/**
	 * Adds one row per file from SYSTEM.SYSFILE except SYSJNL, whose journal rows come from
	 * dmconfig.ini instead. A file with a base from the history gets a ".dif" destination and is
	 * diffed; one without a base gets ".dif2" and is copied whole.
	 */
	private void getDataFileBackupInfo(int db_bkzip)
	{
 		Statement stmt = null;

		try
		{
            stmt = connection.dbconn.createStatement();

            String query = "select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'";

            ResultSet rs = stmt.executeQuery(query);

			String logicalFile = null;
			
			String physicalFile = null;
              
            while(rs.next())
            {
				Object[] one_row = new Object[5];

              	logicalFile = rs.getString(1).trim();
              	one_row[LOGICAL_NAME] = rs.wasNull() ? "" : logicalFile;

				physicalFile = rs.getString(2).trim();
              	String physical_name = rs.wasNull() ? "" : physicalFile;
              	one_row[PHYSICAL_NAME] = physical_name;

				String baseFile = getBaseFile(logicalFile);
				
              	one_row[BASE_NAME] = baseFile;

				// Keeps only the part after the last separator, e.g. "/db/a.db" gives "a.db"; a
				// name without a separator is used as is.
				int index = physical_name.lastIndexOf(BackupConstants.FILE_SEPARATOR);
			
				String physicalFileName = null;
				
				if(index >= 0)
				{
					physicalFileName = physical_name.substring(index + 1);
				}
				else
				{
					physicalFileName = physical_name;
				}

				String tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR + getDiffBackupFileName(physicalFileName);
				
				String finalDes = null;
				
				if(baseFile.length() == 0)
				{
					finalDes = tmpDes + ".dif2";

				}
				else
				{
					finalDes = tmpDes + ".dif";

				}
				
              	one_row[DESTINATION] = finalDes;
 
              	one_row[FILE_TYPE] = new Short(DATA_FILE);
         
				model.addValue(one_row);
            }
            
            rs.close();
                       
            stmt.close();
		}
		catch (SQLException sqle)
		{
			// Rows already added before the error stay in the model, and the statement is closed
			// here instead of after the loop.
			GuiUt.showSQLException(this, null, sqle);
            
            DbaObject.close(stmt); // Close previously opened statement.
		}
                  	
	}

	/**
	 * Loads the full backup entries from dmBackup.his in db_bkdir, opened with mode "0". If the
	 * open fails nothing is added, so every data row ends up with no base file.
	 */
	private void parseOffBackupHisFile()
	{
//		 parse backup history file.

		JBackupHistory his = new JBackupHistory(SmFrame.frame);

		String offBackupHisPath = db_bkdir + BackupConstants.FILE_SEPARATOR + "dmBackup.his";

		int rc =  his.FileOpen(dbName, offBackupHisPath,"0");
			
		if(rc != 0)
		{
			System.out.println("Open backup history file " + offBackupHisPath + " failed: rc=" + rc + ".");

			return;
		}

		Vector fullBackupList = his.getFullBackupList();

		Vector fullBackupInfo = his.getFullBackupInfo(fullBackupList.size());

		for(int j = 0; j < fullBackupInfo.size(); j++)
		{
			FullBackupFile fullBackupFile = (FullBackupFile)fullBackupInfo.get(j);
			
			fullBackupItems.add(fullBackupFile);
		}

		his.FileClose();		
	}
	
	/**
	 * Returns the backup file of the first entry whose logical name matches, ignoring case, or ""
	 * when none does; the empty result makes that row a full copy.
	 */
	private String getBaseFile(String logicalFile)
	{
		String baseFile = "";

		FullBackupFile tmp = null;
		
		for(int i = 0; i < fullBackupItems.size(); i++)
		{
			tmp = (FullBackupFile)fullBackupItems.get(i);
			
			String logicalName = tmp.getLogicalFile();

			if(logicalName.equalsIgnoreCase(logicalFile))
			{
				baseFile = tmp.getBackupFile();

				break;
			}
		}

		return baseFile;
	}

	/**
	 * Adds a SYSJNL row for each non-empty DB_JNFIL entry in dmconfig.ini. Journal rows never get
	 * a base file, so they are always copied whole. If the config file cannot be opened, no
	 * journal rows are added.
	 */
	private void getJournalFileBackupInfo(String dbName, int db_bkzip)
	{
		//get db dir and store it in dbDir

		String dbDir = JdmConfig.getDBDir(dbName);
				
		JdmConfig config = new JdmConfig();
		  
		int rc = config.fileOpen("dmconfig.ini", dbName, "r");
		  
    	if (rc != 0)
    	{
    		return;
    	}
					  
		String_array files = (String_array)config.getPara("DB_JNFIL", 53504);		
		config.fileClose();

		for (int i = 0; i < files.size (); i++)
		{
			String str = files.content[i];

			if ( str.length() != 0)
			{
				// if the entry has no directory, use db directory instead
				int g = str.lastIndexOf(BackupConstants.FILE_SEPARATOR) ;
			
				String filename;
				
				if(g >= 0)
				{
					filename = new String(str.substring(g + 1));
				}
				else
				{
					filename = str;
				}
			  				
				Object[] one_row = new Object[5];
	  
				one_row[LOGICAL_NAME] = "SYSJNL";
	  
	  			// An entry with a directory is used as given; a bare name such as "j1.jnl" is
	  			// resolved to dbDir/j1.jnl.
	  			one_row[PHYSICAL_NAME] = g >= 0 ? str : dbDir + BackupConstants.FILE_SEPARATOR + filename;
	  
	  			//begin setting value
	  			one_row[BASE_NAME] = "";
	  
				  
	  			String tmpDes = null;
	  
	  			tmpDes = db_bkdir + BackupConstants.FILE_SEPARATOR + getDiffBackupFileName(filename);
	  
	  			if(db_bkzip == 1)
	    		{
	  				tmpDes = tmpDes + ".gz";

	  			}
  

	  			one_row[DESTINATION] = tmpDes;

		      	one_row[FILE_TYPE] = new Short(JOURNAL_FILE);

				model.addValue(one_row);
			}
		}
	}

	/**
	 * Only three columns are sized, so BASE_NAME and FILE_TYPE keep their default widths.
	 */
	private void initColumnSizes(JTable table)
	{
		// init table column size.
		TableColumn column = null;

		column = table.getColumnModel().getColumn(LOGICAL_NAME);
		column.setPreferredWidth(100);

		column = table.getColumnModel().getColumn(PHYSICAL_NAME);
		column.setPreferredWidth(200);

		column = table.getColumnModel().getColumn(DESTINATION);
		column.setPreferredWidth(300);
	}
	

	
	/**
	 * Returns the wizard to the page that created this one.
	 */
	public void previousButtonActionPerformed( ActionEvent e)
	{
		parentDialog.next(previousPanel);
	}

	/**
	 * Refuses to start unless a full backup can be verified, then applies the current path. It
	 * sums the sizes of all source files as the progress total; File.length gives 0 for a missing
	 * file. The copy work runs on a separate thread so the event thread stays free.
	 */
	public void finishButtonActionPerformed(ActionEvent e)
	{
//		 check whether full backup has done.
		
		try
		{
			boolean success = isFullBackupIntegrity();

			if(!success)
			{
				GuiUt.showErrorDlg(parentDialog, res.getString("You_Must_Do_Full_Backup_Before_Differential_Backup_FullStop"), "");
			
				return;
			}
		}
		catch (SQLException e1)
		{
			GuiUt.showErrorDlg(parentDialog, e1.getMessage(), "");

			return;
		}

		
		// run backup task.

		backupDestinationFieldKeyReleased();

		int rowCount = model.getRowCount();
		

		String fileFullPath = null;

		File tmpFile = null;
		
		long len = 0;
		
		for(int i = 0; i < rowCount; i++)
		{
			fileFullPath = (String)model.getValueAt(i, PHYSICAL_NAME);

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
	 * Checks the directory read from the connection, not the text in the path field. It returns
	 * true only when the directory exists, dmBackup.his exists and opens, the file lists at least
	 * one full backup, and every backup file it names exists.
	 */
	private boolean isFullBackupIntegrity() throws SQLException
	{
		// get full backup path.

		String backupDir = JdmConfig.getOnlineBackupDir(dbName, connection.dbconn);  


		File file = new File(backupDir);

		// if does not exist, report it.
		if(!file.exists())
		{
			return false;
		}
        
        String absolutePath = file.getAbsolutePath();


		// Ensures exactly one separator before appending the history file name.
		if(!absolutePath.endsWith(BackupConstants.FILE_SEPARATOR))
		{
			absolutePath = absolutePath + BackupConstants.FILE_SEPARATOR;
        }
         

		File backupLogFile = new File(absolutePath + "dmBackup.his");

		// if log file is not exist, return fail
		if(!backupLogFile.exists())
		{
			return false;
		}
		else
		{
        
			JBackupHistory hist = new JBackupHistory(SmFrame.frame);
          
			int rc = hist.FileOpen(dbName, backupLogFile.getAbsolutePath(), "0");   

			if(rc != ZenveDexDef.RTN_OK)
			{
				System.out.println("Error open backup history file " + backupLogFile.getAbsolutePath()
						+ ". And err no = " + rc);
              
				return false;
			}
	
			Vector fullBackupList = hist.getFullBackupList();

			if(fullBackupList.size() < 1)
			{
				return false;
			}
			
			Vector fullBackupInfo = hist.getFullBackupInfo(fullBackupList.size());

			hist.FileClose();

			FullBackupFile bf = null;
			String s = null;
			File f = null;

			for(int i1 = 0; i1 < fullBackupInfo.size(); i1++)
			{
				bf = (FullBackupFile)fullBackupInfo.get(i1);

				s = bf.getBackupFile();

				f = new File(s);

				if(!f.exists())
				{
					System.out.println(f.getAbsolutePath() + " is not exist.");

					return false;
				}
			}

			return true;
        
		}

	}

	

    
	/**
	 * Runs on the worker thread, so every dialog call goes through SwingUtilities. It runs "begin
	 * backup", then copies or diffs each row, then runs "end backup journal" and records every row
	 * in the history. Each caught failure sends "abort backup" and deletes the destination files.
	 */
	private void runBackupTask(final long len)
	{
		final ProgressDialog progressDialog = new ProgressDialog(parentDialog, res.getString("Online_Differential_Backup"));

		JBackupHistory hist = null;

		BackupFile bf = null;
		
		Statement stmt = null;
				
		try
		{
			// Commits a pending table edit before the rows are read.
			table.editingStopped(null);
				
				
			// 0.a check whether dest path exist.
			String backupDir = backupDestinationField.getText().trim();
				
			File file = new File(backupDir);

			if(!file.exists())
			{
				// ask whether create dir or not. 

				SwingUtilities.invokeAndWait(
					new Runnable()
					{
						public void run()
						{
							option = GuiUt.showOptionDlg(parentDialog,  res.getString("Create_Directory"),
															res.getString("Do_You_Want_Create_Backup_Directory_QuestionMark"));
						}
					});					  
				  
				if(option != 0)
				{
					return;
				}
				
				boolean isMkDirsSuccessful = file.mkdirs();

				if(!isMkDirsSuccessful)
				{

					System.out.println("Create backup dir failed!");

					SwingUtilities.invokeLater(new Runnable(){
						public void run()
						{
							GuiUt.showErrorDlg(parentDialog, res.getString("Create_Backup_Directory_Failed_FullStop"), "");
						}
					});

					return;
				}							
			}

			
			// The progress dialog is shown asynchronously while the copying continues on this
			// thread.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					progressDialog.show();
				}
			});

			stmt = connection.dbconn.createStatement();
			
			// From here on, every failure path goes through abortBackup so the server leaves
			// backup state.
			stmt.execute("begin backup");
					
			//set db_bkmode, if different now and previous history

			int newBMode = getBackupMode();
				
			if(newBMode != bmode)
			{
				((JdbcOdbcConnection)connection.dbconn).setOption(1120, newBMode);
			}
		
			// excute file backup (dmconfig.ini is part of the table rows).
			bf = new BackupFile();
				
			String logical_name = null;

			String db_file = null;

			String baseFile = null;

			String dest_file = null;
			
			File tmpFile = null;

			long fileLen = -1;

			long workLen = -1;
			
			int rowCount = model.getRowCount();

			byte[] outMessageBytes = new byte[1024];
			
			int flag = 0;
			
			for(int i = 0; i < rowCount; i++)
			{
				logical_name = (String)model.getValueAt(i, LOGICAL_NAME);

				db_file = (String)model.getValueAt(i, PHYSICAL_NAME);
					
				tmpFile = new File(db_file);

				fileLen = tmpFile.length();

				workLen += fileLen;

				baseFile = (String)model.getValueAt(i, BASE_NAME);
					
				dest_file = (String)model.getValueAt(i, DESTINATION);


				// If there are log files, end backup datafile
				if(logical_name.equalsIgnoreCase("SYSJNL") && flag == 0)
				{
					stmt.execute("end backup datafile");

					flag = 1;
				} 	

				// copy the whole file when there is no base file, otherwise write a diff against it
				if(baseFile.length() == 0)
				{
					boolean isSuccessful = bf.copyFile(db_file, dest_file);

					if(!isSuccessful)
					{
						throw new CopyFileErrorException();
					}
				}
				else
				{
					int rc = lib.utXdeltaEncode(baseFile, db_file, dest_file, outMessageBytes);
				
					if(rc != 0)
					{
						String mgs = new String(outMessageBytes).trim();

						throw new DiffFileErrorException(mgs);
					}
				}

				// Fraction of the total source bytes processed so far, e.g. workLen 200 of len 400
				// gives 50.
				int percent = (int)( ((double)workLen / (double)len) * 100);

				progressDialog.setProgressBarValue(percent);

				//check if cancel is requested

				if(progressDialog.isCanceling())
				{
					ProgressDialog.sem.semaphoreWait();

					progressDialog.setIsCanceling(false);

					if(progressDialog.isUserCanceled())
					{
						throw new UserCancelException();
					}
				}	
			}

			// Sent after every row is written, closing the backup that "begin backup" opened.
			stmt.execute("end backup journal");
			
			// update backup log file.
					    						
			hist = new JBackupHistory(SmFrame.frame);
				
			String offBackupHisFileFullPath = null;

			// Avoids a doubled separator when the typed directory already ends with one.
			if(backupDir.endsWith(BackupConstants.FILE_SEPARATOR))
			{
				offBackupHisFileFullPath = backupDir + "dmBackup.his";
			}
			else
			{
				offBackupHisFileFullPath = backupDir + BackupConstants.FILE_SEPARATOR + "dmBackup.his";
			}
									
			// open it
			int rc = hist.FileOpen(dbName, offBackupHisFileFullPath, "1");

			if(rc != ZenveDexDef.RTN_OK)
			{
				System.out.println("Error open backup history file " + offBackupHisFileFullPath
						+ ". And err no = " + rc);

				// A history that cannot be opened or written ends the run with an error message.
				// The backup is aborted and the files already written are deleted.
				throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + offBackupHisFileFullPath);
			}


			// set: backup_name, backup_path, backup_file, base_file
						
			int isSetBackupDataSuccessful = -1;

			// The last argument is 1 for the first row, 2 for the last and 0 for the rows between;
			// with a single row only 1 is passed.
			for(int i = 0; i < rowCount; i++)
			{
				logical_name = (String)model.getValueAt(i, LOGICAL_NAME);

				db_file = (String)model.getValueAt(i, PHYSICAL_NAME);
					
				dest_file = (String)model.getValueAt(i, DESTINATION);

				if(i == 0)
				{
					isSetBackupDataSuccessful = hist.setBackupData(0, 4, db_file, logical_name, dest_file, 1);
				}
				else if(i == rowCount - 1)
				{
					isSetBackupDataSuccessful = hist.setBackupData(0, 4, db_file, logical_name, dest_file, 2);
				}
				else
				{
					isSetBackupDataSuccessful = hist.setBackupData(0, 4, db_file, logical_name, dest_file, 0);
				}		

				if(isSetBackupDataSuccessful != 0)
				{
					throw new CopyFileErrorException(res.getString("Fail_To_Open_History") + " " + offBackupHisFileFullPath);
				}		
			}				
				
			// update dmconfig.ini : backup mode.
			writeToDmConfig(newBMode);


			// On success the progress dialog closes, the user is told, and the cancel handler
			// disconnects and closes the wizard.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					progressDialog.setVisible(false);
					
					progressDialog.dispose();
					
					GuiUt.showInformationDlg(parentDialog, res.getString("Backup_Successfully_FullStop"));
						
					cancelButtonActionPerformed(null);
				}
			});

		}
		catch (UserCancelException ex1)
		{
			// Each handler below aborts the server-side backup first and then deletes the written
			// files through one of the clean methods.
			System.out.println("User canceled.");

			abortBackup(stmt); 
						
			clean(progressDialog);
		}
		catch (CopyFileErrorException e)
		{
			System.out.println("Copy file error.");

			String copyFileErrorMessage = e.getMessage();
  	
			// A failed copyFile throws without a message, so the text kept by BackupFile is used
			// instead.
			if(copyFileErrorMessage == null && bf != null)
			{
				copyFileErrorMessage = bf.copyFileErrorMessage;
			}
				
			abortBackup(stmt);
  	  
			clean(progressDialog, copyFileErrorMessage);
		}
		catch (DiffFileErrorException e)
		{
			String message = e.getMessage();
  	  
			System.out.println(message);
			
			abortBackup(stmt);
  	  
			clean(progressDialog, message);
		}
		catch (InterruptedException e)
		{
			System.out.println("Interrupted exception.");
						
			abortBackup(stmt);
							
			clean(progressDialog);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("Invocation target exception.");
						
			abortBackup(stmt);
					
			clean(progressDialog);
		}
		catch (SQLException e)
		{
			String message = e.getMessage();
			
			System.out.println(message);
				
			abortBackup(stmt);
				
			clean(progressDialog, message);
		}
		finally
		{
			// Closes the history on every path, including after an exception thrown while writing
			// it.
			if(hist != null)
			{
				hist.FileClose();
			}
		}		
	}

	/**
	 * Queues closing the progress dialog and the whole wizard, then deletes the destination files
	 * on the calling thread.
	 */
	private void clean(final ProgressDialog progressDialog)
	{
	  	SwingUtilities.invokeLater(new Runnable(){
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
		catch (DeleteFileFailedException e)
		{
			System.out.println(e.getMessage());

			e.printStackTrace();

		}
		
	}


	/**
	 * Same as the other clean method, but shows str as an error and keeps the wizard open so the
	 * user can retry.
	 */
	private void clean(final ProgressDialog progressDialog, final String str)
	{
	  	SwingUtilities.invokeLater(new Runnable(){
  	  		public void run()
  	  		{
  	  			progressDialog.setVisible(false);
					  
  	  			progressDialog.dispose();
					  
  	  			GuiUt.showErrorDlg(parentDialog, str, "");
  	  		}
		  	});

		try
		{
			cleanBackupFile();
		}
		catch (DeleteFileFailedException e)
		{
			System.out.println(e.getMessage());

			e.printStackTrace();

		}
		
	}	
	

	/**
	 * Errors from "abort backup" are only printed, so the caller's cleanup still runs.
	 */
	private void abortBackup(Statement stmt)
  	{
		// nothing to abort if the statement was never created
		if(stmt == null)
		{
			return;
		}

  		try
		{
			stmt.execute("abort backup");
		}
		catch (SQLException e2)
		{
			System.out.println("About Backup execute exception.");
						
			e2.printStackTrace();
		}
		
	}

	/**
	 * Writes DB_BMODE only when the checkbox is set. A non-zero return from open, insert or close
	 * throws UserCancelException, which runBackupTask handles like a user cancel: it aborts the
	 * backup and deletes the files.
	 */
	private void writeToDmConfig(int newBMode) throws UserCancelException
	{
  		int rcDmConfig = -1;
				
		if(isWriteToConfig.isSelected())
		{
			JdmConfig dmconfig = new JdmConfig();
					
			rcDmConfig = dmconfig.fileOpen("dmconfig.ini", dbName, "r+");  			

			if(rcDmConfig != 0)
			{
				throw new UserCancelException();
			}
  			
			rcDmConfig = dmconfig.insertPara("DB_BMODE", new Integer(newBMode), 8192);	

			if(rcDmConfig != 0)
			{
  				throw new UserCancelException();
			}
			
  			rcDmConfig = dmconfig.fileClose();

			if(rcDmConfig != 0)
			{
  				throw new UserCancelException();
			}  	  			                	  			
		}  	
	}
    
  	
	/**
	 * Deletes each destination that exists and skips missing ones. It stops at the first file it
	 * cannot delete, leaving the later files in place.
	 */
	private void cleanBackupFile() throws DeleteFileFailedException
	{
    
  		String dest_file = null;

  		File desFile = null;
        
		int rowCount = model.getRowCount();
        
  	  	for(int i = 0; i < rowCount; i++)
		{
			dest_file = (String)model.getValueAt(i, DESTINATION);

			desFile = new File(dest_file);

  			if(desFile.exists())
  			{
				boolean isSuccessful = desFile.delete();

				if(!isSuccessful)
				{
					throw new DeleteFileFailedException(desFile.getAbsolutePath());
				}
			}
		}
		
  	}
	

	
  	
	/**
	 * Disconnects only if still connected and then closes the parent dialog; the success and
	 * cancel paths both end here.
	 */
	public void cancelButtonActionPerformed(ActionEvent e)
	{
  		if(connection.isConnected())
  		{
  			connection.disconnect();
  		}
		
  		parentDialog.setVisible(false);
		
  		parentDialog.dispose();		
	}
	
	/**
	 * Closing the window behaves exactly like pressing Cancel.
	 */
	public void windowClosing()
	{
		cancelButtonActionPerformed(null);
	}

	
	/**
	 * Returns a fixed resource-style key and also stores it in title on each call.
	 */
	public String getTitle() 
	{
		title = "Online_Differential_Backup";

		return title;
	}


}
