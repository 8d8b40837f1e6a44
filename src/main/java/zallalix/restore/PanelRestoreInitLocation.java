/*
 * Runs the restore wizard step that collects a configuration .ini path, a database chosen from
 * that file and a backup history file path. Editing the config field rebuilds the database combo
 * box. Picking a database fills the history field when a dmBackup.his exists in that database's
 * online backup directory. Next and Last are enabled by a database choice or by a history path
 * with one of three accepted endings. Next picks an online or offline full-backup panel from the
 * history file's suffix. Last reads the first full-backup entry and jumps to an offline or online
 * summary; both hand the new panel to the parent dialog, which gets this panel as its previous
 * one.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.ZenveDexDef;
import zenvedex.GuiUt;
import zenvedex.JBackupHistory;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PanelRestoreInitLocation extends AbstractWizardPanel
{

	private static final long serialVersionUID = 3825256919242216219L;
	/**
	 * Supplies every label and error message on this panel for the locale current at construction.
	 */
	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",
					LocaleManager.getLocale());
	/**
	 * parentDlg drives navigation and disposal; previousPanel is where Previous returns; next is
	 * rebuilt on each Next or Last click.
	 */
	private RestoreDlg parentDlg = null;
	private AbstractWizardPanel previousPanel = null;
	private String title = null;
	private AbstractWizardPanel next = null;

	private SmHelpButton helpButton = new SmHelpButton();
	/**
	 * Each button names its handler by string, matching the public ...ActionPerformed methods
	 * below, so those method names must stay in step with these strings.
	 */
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res
			.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
			"/dbautimages/cancel.gif"), new ReflectionAction(this,
			"cancelButtonActionPerformed"));
	private DbaButton nextButton = new DbaButton(new Dimension(100, 24), res
			.getString("Next_"), 'N', DBAImageResource.getResource(
			getClass(), "/dbautimages/next.gif"), new ReflectionAction(this,
			"nextButtonActionPerformed"));
	private DbaButton lastButton = new DbaButton(new Dimension(100, 24), res
			.getString("Last"), 'L', DBAImageResource.getResource(getClass(),
			"/dbautimages/last.gif"), new ReflectionAction(this,
			"lastButtonActionPerformed"));
	private DbaButton previousButton = new DbaButton(new Dimension(100, 24), res
			.getString("_Previous"), 'P', DBAImageResource.getResource(getClass(),
			"/dbautimages/previous.gif"), new ReflectionAction(this,
			"previousButtonActionPerformed"));

	private FilePathField configFilePathField = new FilePathField(this, false,
			new DbaFileFilter("ini", "Ini Files (*.ini)"));
	private SteppedComboBox DatabaseNames_ComboBox = new SteppedComboBox();
	/**
	 * The file filters offer any .lst or .his file, but historyFileFieldEvent enables the buttons
	 * only for three specific file names.
	 */
	private FilePathField HistoryFile_Field = new FilePathField(this, false,
			new DbaFileFilter[] {
					new DbaFileFilter("lst", "List Files (*.lst)"),
					new DbaFileFilter("his", "History Files (*.his)") });

	/**
	 * Snapshot of the user's choices; configFileFullPath is also updated when a valid, existing
	 * .ini is typed, and the database handler reads it to find the backup directory.
	 */
	private String configFileFullPath = null;
	private String restoreDBName = null;
	private String historyFileFullPath = null;
	private String fOHistoryFileFullPath = null;
	private String spHistoryFileFullPath = null;

	public PanelRestoreInitLocation(RestoreDlg parentDlg,
			AbstractWizardPanel previousPanel)
	{
		this.parentDlg = parentDlg;
		this.previousPanel = previousPanel;
		init();
	}

	private void init()
	{
		// Component names give each widget a fixed identifier that does not depend on the
		// localized text.
		setName("InitLocationPanel");

		nextButton.setName("NextButton");
		lastButton.setName("LastButton");
		DatabaseNames_ComboBox.setName("DatabaseNameComboBox");
		configFilePathField.setName("ConfigFilePathPanel");
		HistoryFile_Field.setName("HistoryFilePathPanel");

		JPanel mainPanel = new JPanel(new BorderLayout());
		ImageIcon imgWizard = DBAImageResource.getResource(getClass(),
				"/svrmgrimages/restorewizard-1.gif");
		JLabel imgLabel = new JLabel();
		imgLabel.setBorder(BorderFactory.createEtchedBorder());
		// The banner image is scaled to 150 by 450 pixels, the same size the introduction page
		// uses.
		imgLabel.setIcon(new ImageIcon(imgWizard.getImage()
				.getScaledInstance(150, 450, Image.SCALE_SMOOTH)));
		mainPanel.add(imgLabel, BorderLayout.WEST);

		JScrollPane jScrollPane1 = new JScrollPane();
		WizardTextPane jTextPane1 = new WizardTextPane(20, 14);

		// A width of -1 with a height of 205 fixes only the height of the text area and leaves the
		// width to the layout.
		jScrollPane1.setPreferredSize(new Dimension(-1, 205));
		jTextPane1.setText(res.getString("Restore_Init_Location_FullStop"));
		jTextPane1.setBackground(Color.white);
		jScrollPane1.getViewport().add(jTextPane1, null);

		JPanel xyPanel = new PanelWithVerticalLayout(BorderLayout.NORTH);

		JPanel jPanel2 = new PanelWithVerticalLayout();

		JLabel jLabel2 = new JLabel(res
				.getString("Restore_Configuration_From"));
		jPanel2.add(jLabel2);

		// keyReleased always refreshes, and keyTyped also refreshes when the platform enables it,
		// so one keystroke may rebuild the list twice; this is harmless because each call rebuilds
		// it from scratch.
		configFilePathField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled())
					configFilePathFieldEvent();
			}

			public void keyReleased(KeyEvent e)
			{
				configFilePathFieldEvent();
			}
		});
		configFilePathField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				configFilePathFieldEvent();
			}

		});

		configFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());

		jPanel2
				.setBorder(new TitledBorder(new EtchedBorder(
						EtchedBorder.RAISED, Color.white,
						new Color(134, 134, 134)), res
						.getString("Restore_Dmconfig_ini")));

		jPanel2.add(configFilePathField);

		xyPanel.add(jPanel2);

		JPanel jPanel3 = new PanelWithVerticalLayout(BorderLayout.NORTH);

		jPanel3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
				Color.white, new Color(134, 134, 134)), res
				.getString("Select_To_Be_Restore_Database")));

		JLabel jLabel3 = new JLabel(res
				.getString("Database_Name_"));
		jPanel3.add(jLabel3);
		// Routed by name to DatabaseNamesComboBoxActionPerformed, which gates the history field
		// and the Next and Last buttons.
		DatabaseNames_ComboBox.addActionListener(new ReflectionAction(this,
				"DatabaseNamesComboBoxActionPerformed"));
		jPanel3.add(DatabaseNames_ComboBox);

		JLabel jLabel4 = new JLabel(res
				.getString("Get_History_File_From"));
		jPanel3.add(jLabel4);
		HistoryFile_Field.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel3.add(HistoryFile_Field);
		// Same keystroke and action wiring as the config field, here feeding the suffix check on
		// the history path.
		HistoryFile_Field.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled())
					historyFileFieldEvent();
			}

			public void keyReleased(KeyEvent e)
			{
				historyFileFieldEvent();
			}
		});
		HistoryFile_Field.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				historyFileFieldEvent();
			}
		});
		xyPanel.add(jPanel3);

		// Called after both fields' listeners are attached, so any events raised while the combo
		// box is filled and the history field is cleared reach their handlers.
		initExistPathLocation();

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(jScrollPane1, BorderLayout.NORTH);
		panel.add(xyPanel, BorderLayout.CENTER);
		mainPanel.add(panel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		lastButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
		SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton,
				"Wizard_restore_init_location", null);
		buttonPanel.add(previousButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(lastButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		add(mainPanel, BorderLayout.CENTER);
		setButtonBar(buttonPanel);

		// Both forward buttons start disabled until a database is chosen or an accepted history
		// path is entered.
		nextButton.setEnabled(false);
		lastButton.setEnabled(false);
	}

	private void initExistPathLocation()
	{
		// A null configfilename on the main frame means no path is prefilled and
		// configFileFullPath stays null.
		String filePath = SmFrame.frame.configfilename;
		if (filePath != null)
		{
			configFilePathField.setText(filePath);
			configFileFullPath = filePath;
		}
		// On first display the database list is read from the path just placed in the config
		// field, or from "dmconfig.ini" when no path is configured.
		Vector dataSource = JdmConfig.getDatabaseNames(
				filePath != null ? filePath : "dmconfig.ini", true);
		// A blank "  " entry at index 0 stands for no database selected, which the handlers detect
		// by trimming; for example, names [A, B] become ["  ", A, B] with index 0 selected.
		dataSource.insertElementAt(new String("  "), 0);
		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(
				dataSource);
		DatabaseNames_ComboBox.setModel(comboBoxModel);
		DatabaseNames_ComboBox.setSelectedIndex(0);
		// Cleared so the history path never refers to a database that is no longer selected.
		HistoryFile_Field.setText("");
	}

	private void configFilePathFieldEvent()
	{
		DefaultComboBoxModel model = (DefaultComboBoxModel) DatabaseNames_ComboBox
				.getModel();
		if (model.getSize() > 0) // 首先清除DatabaseNameComboBox的全部数据
		{
			model.removeAllElements();
		}
		String config = configFilePathField.getText();
		// Accepts only non-blank text whose trimmed form ends in .ini; for example, "conf/dm.txt"
		// is rejected, which leaves the list empty and configFileFullPath at its previous value.
		if (config == null || config.trim().length() <= 0||!config.trim().endsWith(
				".ini"))
		{
			System.out.println("PanelRestoreInitLocation---get dmconfig.ini path error");
			return;
		}

		File f = new File(config);
		// A well-formed path to a file that does not exist also leaves the list empty and the
		// stored path unchanged.
		if (f.exists())
		{
			configFileFullPath = config;
			Vector v = JdmConfig.getDatabaseNames(config, true);
			v.insertElementAt(new String("  "), 0);
			model = new DefaultComboBoxModel(v);
			DatabaseNames_ComboBox.setModel(model);
			DatabaseNames_ComboBox.setSelectedIndex(0);
			HistoryFile_Field.setText("");
		}
	}

	private void historyFileFieldEvent()
	{
		String hisFilePath = HistoryFile_Field.getText();
		System.out.println(hisFilePath);
		// A blank history path disables both buttons, even if a database is selected.
		if (hisFilePath == null || hisFilePath.trim().length() <= 0)
		{
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
			return;
		}
		// Only paths ending in dmBackup.his, dmOffBK.lst or dmOffBK.his enable the buttons; for
		// example, "/bk/dmBackup.his" enables them and "/bk/old.his" disables them.
		if (!hisFilePath.trim().endsWith("dmBackup.his")
				&& !hisFilePath.trim().endsWith("dmOffBK.lst")
				&&!hisFilePath.trim().endsWith("dmOffBK.his"))
		{
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
		}
		else
		{
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);
		}
	}

	public void DatabaseNamesComboBoxActionPerformed(ActionEvent e)
	{
		String dbName = (String) DatabaseNames_ComboBox.getSelectedItem();

		// Any real database name enables Next and Last at once, before a history path exists; the
		// missing-file check in the button handlers catches an empty path.
		if (dbName != null && dbName.trim().length() > 0)
		{
			HistoryFile_Field.setEnabled(true);
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);
		}
		else
		{
			HistoryFile_Field.setText("");
			HistoryFile_Field.setEnabled(false);
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
			return;
		}

		// Looked up in the last accepted config file, not in the text currently in the config
		// field.
		String db_bkdir = JdmConfig.getOnlineBackupDir(
				configFileFullPath, dbName);

		if (db_bkdir == null || db_bkdir.trim().length() < 1)
		{
			HistoryFile_Field.setText("");
			return;
		}

		String tmpStr = db_bkdir;
		// A separator is appended only when missing; with a separator of "/", "/data/bak" becomes
		// "/data/bak/dmBackup.his".
		if (!tmpStr.endsWith(RestoreConstants.FILE_SEPARATOR))
		{
			tmpStr = db_bkdir + RestoreConstants.FILE_SEPARATOR;
		}
		String hisFilePath = tmpStr + "dmBackup.his";

		File file = new File(hisFilePath);
		// The field is prefilled only when that file exists; otherwise it is cleared, but the
		// buttons stay enabled.
		if (file.exists())
		{
			HistoryFile_Field.setText(hisFilePath);
		}
		else
		{
			HistoryFile_Field.setText("");
		}
	}

	public void nextButtonActionPerformed(ActionEvent e)
	{
		// All fields are read again because the user may have edited them since the last event;
		// restoreDBName must be set before the next two calls, which use it to find the backup
		// directory.
		configFileFullPath = getConfigFilePath();
		restoreDBName = getRestoreDBName();
		historyFileFullPath = getHistoryFilePath();
		fOHistoryFileFullPath = getFOMapFilePath();
		spHistoryFileFullPath = getSpBkFilePath();

		File hisFile = new File(historyFileFullPath);
		if (hisFile.exists() == false)
		{
			GuiUt.showErrorDlg(parentDlg, hisFile.getAbsolutePath() + " "
					+ res.getString("file_not_exist_fullstop"), "");
			return;
		}

		try
		{
			// The suffix picks the next panel: dmBackup.his leads to the online panel, and
			// dmOffBK.his and dmOffBK.lst lead to the offline panel, with the last argument false
			// and true respectively.
			if (historyFileFullPath.endsWith("dmBackup.his"))
			{
				next = new PanelRestoreOnlineFullBackup(parentDlg, this,
						configFileFullPath, restoreDBName, historyFileFullPath,
						fOHistoryFileFullPath, spHistoryFileFullPath);
			}
			else if(historyFileFullPath.endsWith("dmOffBK.his"))
			{
				next = new PanelRestoreOfflineFullBackup(parentDlg, this,
						configFileFullPath, restoreDBName, historyFileFullPath,
						false);
			}
			else if (historyFileFullPath.endsWith("dmOffBK.lst"))
			{
				next = new PanelRestoreOfflineFullBackup(parentDlg, this,
						configFileFullPath, restoreDBName, historyFileFullPath,
						true);
			}
			else
			{
				GuiUt.showErrorDlg(parentDlg, hisFile.getAbsolutePath() + " "
						+ res.getString("file_format_wrong_fullstop"), "");
				return;
			}
		}
		catch (CreateHistoryFailedException e1)
		{
			GuiUt.showErrorDlg(parentDlg,res.getString("backup_sequence_is_incomplete_excalmatorymark"), "");
			return;
		}

		parentDlg.Next(next);
	}

	public void lastButtonActionPerformed(ActionEvent e)
	{
		configFileFullPath = getConfigFilePath();
		restoreDBName = getRestoreDBName();
		historyFileFullPath = getHistoryFilePath();

		// a list file points to the history file of the latest offline backup
		if(historyFileFullPath.endsWith("dmOffBK.lst")){
			OffBackupListFile listFile = new OffBackupListFile(historyFileFullPath);
			historyFileFullPath = listFile.getLastHisPath();

		}
		
		File hisFile = new File(historyFileFullPath);
		if (hisFile.exists() == false)
		{
			GuiUt.showErrorDlg(parentDlg, hisFile.getAbsolutePath() + " "
					+ res.getString("file_not_exist_fullstop"), "");
			return;
		}
	
		JBackupHistory historyFile = new JBackupHistory(SmFrame.frame);
		// A non-OK return ends the click with no message from this method.
		int rc = historyFile.FileOpen(restoreDBName, historyFileFullPath, "0");
		if (rc != ZenveDexDef.RTN_OK)
		{
			return;
		}
		Vector fullBackupList = historyFile.getFullBackupList();
		// The file is closed before the list is used, so only the in-memory list is read
		// afterwards.
		historyFile.FileClose();
		if (fullBackupList.size() < 1)
		{
			GuiUt.showErrorDlg(parentDlg, hisFile.getAbsolutePath() + " "
					+ res.getString("Backup sequence is incomplete!"), "");
			return;
		}
		// The first full-backup entry must be at least 25 characters long; substring(6, 25) takes
		// 19 characters, the length of a yyyy/MM/dd HH:mm:ss stamp.
		String fullBackupInfo = (String) fullBackupList.get(0);
		String offlineRTime = fullBackupInfo.substring(6, 25);
		// An entry counts as offline when "off" appears anywhere in it.
		boolean isOffline = (fullBackupInfo.indexOf("off") > -1);

		if (isOffline)
		{
			// The same history path is passed in both history positions.
			next = new PanelRestoreOfflineSummary(parentDlg, this,
					configFileFullPath, restoreDBName, historyFileFullPath,
					historyFileFullPath, offlineRTime);
		}
		else
		{
			// For an online restore, the target time defaults to the moment Last is clicked,
			// formatted like the backup timestamps.
			Calendar now = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String nowTimeString = sdf.format(now.getTime());
			// online recovery
			fOHistoryFileFullPath = getFOMapFilePath();
			spHistoryFileFullPath = getSpBkFilePath();
			next = new PanelRestoreOnlineSummary(parentDlg, this,
					configFileFullPath, restoreDBName, historyFileFullPath,
					historyFileFullPath, fOHistoryFileFullPath,
					spHistoryFileFullPath, nowTimeString);
		}
		parentDlg.Next(next);
	}

	public void previousButtonActionPerformed(ActionEvent e)
	{
		// Goes back to the panel given at construction, which is the introduction panel when
		// opened from there.
		parentDlg.Next(previousPanel);
	}

	public void cancelButtonActionPerformed(ActionEvent e)
	{
		// Cancel disposes the whole dialog, not just this step.
		parentDlg.dispose();
	}

	public String getTitle()
	{
		// Returns the same fixed string on every call; the title field only keeps a copy of it.
		title = "Restore_Database_Init_File_Location";
		return title;
	}

	
	
	public String getConfigFilePath()
	{
		return (this.configFilePathField.getText()).trim();
	}
	
	public String getRestoreDBName()
	{
		// A selection must exist; after a rejected config path the list is empty and
		// getSelectedItem() returns null, so toString() throws.
		return (this.DatabaseNames_ComboBox.getSelectedItem()).toString();
	}
	
	public String getHistoryFilePath()
	{
		return (this.HistoryFile_Field.getText()).trim();
	}
	
	/**
	 * Builds <backup dir>/FO/dmFoMap.his from the stored config path and database name; for
	 * example, "/data/bak" gives "/data/bak/FO/dmFoMap.his", and a missing file yields "".
	 */
	private String getFOMapFilePath()
	{
		String foMap = "";
		String db_bkdir = JdmConfig.getOnlineBackupDir(configFileFullPath,
				restoreDBName);
		foMap = db_bkdir + RestoreConstants.FILE_SEPARATOR + "FO"
				+ RestoreConstants.FILE_SEPARATOR + "dmFoMap.his";
		File file = new File(foMap);
		if (!file.exists())
		{
			foMap = "";
		}
		return foMap;
	}

	/**
	 * Same pattern with the SP subdirectory and dmSpBk.his, returning "" when that file is absent.
	 */
	private String getSpBkFilePath()
	{
		String spBk = "";
		String db_bkdir = JdmConfig.getOnlineBackupDir(configFileFullPath,
				restoreDBName);
		spBk = db_bkdir + RestoreConstants.FILE_SEPARATOR + "SP"
				+ RestoreConstants.FILE_SEPARATOR + "dmSpBk.his";
		File file = new File(spBk);
		if (!file.exists())
		{
			spBk = "";
		}
		return spBk;
	}

}
