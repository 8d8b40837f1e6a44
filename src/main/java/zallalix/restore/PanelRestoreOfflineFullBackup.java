package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.ZenveDexDef;
import zenvedex.FullBackupFile;
import zenvedex.JBackupHistory;
import zenvedex.JRestore;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Wizard step that lists the full backups found in one history file, or in every history file
 * named by a backup list file, and shows the files of the chosen backup.
 */
public class PanelRestoreOfflineFullBackup extends AbstractWizardPanel {

	private static final long serialVersionUID = -4317451713858330421L;

	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",
					LocaleManager.getLocale());

	//current dialog
	private RestoreDlg parentDlg = null;

	//previous panel
	private AbstractWizardPanel previousPanel = null;

	//current panel title
	private String title = null;

	//next panel to be shown
	private AbstractWizardPanel next = null;

	//panel buttons
	private SmHelpButton helpButton = new SmHelpButton();

	/**
	 * The button actions are bound by method name through ReflectionAction, so renaming a handler
	 * method breaks its button with no compile error.
	 */
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res
			.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
			"/dbautimages/cancel.gif"), new ReflectionAction(this,
			"cancelButtonActionPerformed"));

	private DbaButton nextButton = new DbaButton(new Dimension(100, 24), res
			.getString("Next_"), 'N', DBAImageResource.getResource(getClass(),
			"/dbautimages/next.gif"), new ReflectionAction(this,
			"nextButtonActionPerformed"));

	private DbaButton previousButton = new DbaButton(new Dimension(100, 24),
			res.getString("_Previous"), 'P', DBAImageResource.getResource(
					getClass(), "/dbautimages/previous.gif"),
			new ReflectionAction(this, "previousButtonActionPerformed"));

	private FullBackupTableCols jFullBackupTableCols = new FullBackupTableCols();
	private JList backupHistoryList = new JList();

	//full backup files,in this table
	private DbaTable table = new DbaTable(jFullBackupTableCols);

	//full backup time info
	private Vector fullInfoVector = new Vector();

	//for next panel parameter
	private String configFileFullPath = null;
	private String restoreDBName = null;
	private String historyFileFullPath = null;
	private String realHistoryFullPath = null;

	//to analyze which item is selected in the list,
	private int oldSelectIndex = -1;

	// for next panel parameter
	private String rTime = null;

	//flag checking input w/filename is backup list file or history file
	private boolean isList = false;

	//a collection of the valid history files (for show); every entry in backupHistoryList must have full backup files in it,
	//so each history file is checked for full backup files when it is opened
	private ArrayList validHis = new ArrayList();

	/**
	 *  Constructs a new PanelRestoreOfflineFullBackup 
	 *  retrieves the History file and display the different parts of the backup by label 
	 *
	 */
	public PanelRestoreOfflineFullBackup(RestoreDlg parentDlg,
			AbstractWizardPanel previousPanel, String configFileFullPath,
			String restoreDBName, String historyFileFullPath, boolean isList)
			throws CreateHistoryFailedException {

		this.parentDlg = parentDlg;
		this.previousPanel = previousPanel;
		this.configFileFullPath = configFileFullPath;
		this.restoreDBName = restoreDBName;
		this.historyFileFullPath = historyFileFullPath;
		this.isList = isList;

		init();
		repaint();
		validate();

	} //PanelRestoreOfflineFullBackup

	/**
	 *  Init panel 
	 *
	 */
	private void init() throws CreateHistoryFailedException {

		JPanel mainPanel = new JPanel(new BorderLayout());
		ImageIcon imgWizard = DBAImageResource.getResource(getClass(),
				"/svrmgrimages/restorewizard-1.gif");
		JLabel imgLabel = new JLabel();
		imgLabel.setBorder(BorderFactory.createEtchedBorder());
		imgLabel.setIcon(new ImageIcon(imgWizard.getImage()
				.getScaledInstance(150, 450, Image.SCALE_SMOOTH)));
		mainPanel.add(imgLabel, BorderLayout.WEST);

		JPanel panel = new JPanel();
		panel.setLayout(new XYLayout(500, 450));
		panel.setPreferredSize(new Dimension(500, 450));

		WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
		jTextPane1.setText(res.getString("Restore_offline_full_backup_files"));
		jTextPane1.setBackground(Color.WHITE);
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.getViewport().add(jTextPane1, null);
		panel.add(jScrollPane1, new XYConstraints(0, 0, 490, 150));

		JSplitPane jSplitPane1 = new JSplitPane();
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setDividerSize(2);
		jSplitPane1.setDividerLocation(100);

		JScrollPane jScrollPane2 = new JScrollPane();
		backupHistoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		backupHistoryList.addListSelectionListener(new ReflectionListSelection(
				this, "backupHistoryList_valueChanged"));
		jScrollPane2.getViewport().add(backupHistoryList, null);
		jSplitPane1.add(jScrollPane2, "left");
		JScrollPane jScrollPane3 = new JScrollPane();
		jScrollPane3.getViewport().add(table, null);
		jSplitPane1.add(jScrollPane3, "right");
		JLabel restoreLabel = new JLabel();
		restoreLabel.setText(res.getString("Restore_full_backup"));
		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new XYLayout());

		jPanel1.add(restoreLabel, new XYConstraints(10, 5, -1, -1));
		jPanel1.add(jSplitPane1, new XYConstraints(0, 25, 490, 275));
		initColumnSizes(table);

		TableColumnSelectionListener mouseEventListener = new TableColumnSelectionListener() {
			@Override
			public void columnSelectionChanged(ListSelectionEvent e) {

				if (!(table.getSelectedColumn() == 1) || e.getValueIsAdjusting()) {
					return;
				} else {
					TableSelectionChanged(e);
				} //else

			}

		};

		table.addColumnSelectionListener(mouseEventListener);
		table.addRowSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {

				if (!(table.getSelectedColumn() == 1) || e.getValueIsAdjusting()) {
					return;
				} //if
				else {
					TableSelectionChanged(e);
				} //else

			} //valueChanged

		});

		panel.add(jPanel1, new XYConstraints(0, 150, 490, 300));

		mainPanel.add(panel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);

		SmFrame.frame.enableDialogHelp(getRootPane(), helpButton,
				"Wizard_restore_offline_backup", null);

		buttonPanel.add(previousButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		add(mainPanel, BorderLayout.CENTER);
		setButtonBar(buttonPanel);
		nextButton.setEnabled(false);
		initFullBackupList();
	} //init

	/**
	 * Shows the appropiate next panel.
	 */
	public void nextButtonActionPerformed(ActionEvent e) {

		// The first press always builds the summary panel, because -1 never equals a valid
		// selection; later presses reuse the old panel while the selected list index stays the
		// same.
		if (oldSelectIndex != backupHistoryList.getSelectedIndex()) {
			next = new PanelRestoreOfflineSummary(parentDlg, this,
					configFileFullPath, restoreDBName, historyFileFullPath,
					realHistoryFullPath, rTime);
		}
		parentDlg.Next(next);
		// Stored after the page switch, so the next press can compare against the selection that
		// built the current summary panel.
		oldSelectIndex = backupHistoryList.getSelectedIndex();
	} //nextButtonActionPerformed

	/**
	 * Shows the appropiate previous panel.
	 */
	public void previousButtonActionPerformed(ActionEvent e) {

		parentDlg.Next(previousPanel);

	} //previousButtonActionPerformed

	/**
	 *Closes the dialog when the Cancel button is pressed.
	 */
	public void cancelButtonActionPerformed(ActionEvent e) {

		parentDlg.dispose();

	} //cancelButtonActionPerformed

	/**
	 * Gets the titlle for the current panel
	 * 
	 *<B><FONT color=Red>return      String
	 */
	@Override
	public String getTitle() {

		// Returns a resource key rather than display text.
		title = "Restore_Offline_Full_Backup_Files";

		return title;

	} //getTitle

	/**
	 * Keeps realHistoryFullPath, rTime and the table in step with the selected list entry. The
	 * same index is used in validHis and fullInfoVector, so all three collections must be filled
	 * together.
	 */
	public void backupHistoryList_valueChanged(ListSelectionEvent e) {
		int index = backupHistoryList.getSelectedIndex();
		String listValue;
		Vector tableVector;
		//value of the index of validHis equals the value of the index of backupHistoryList(with full backup files)
		if(isList){
			// In list mode each list entry comes from its own history file, so the path to pass on
			// has to follow the selection.
			realHistoryFullPath = (String)validHis.get(index);
		}
		// Throws if nothing is selected, because getSelectedValue then returns null.
		listValue = backupHistoryList.getSelectedValue().toString().trim();
		rTime = getFullBackupTime(listValue);

		// In single-file mode fullInfoVector holds one element per listed full backup, taken from
		// getFullBackupInfo with the entry's 1-based position.
		tableVector = (Vector) fullInfoVector.elementAt(index);

		if (tableVector != null && tableVector.size() > 0) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
		setTable(tableVector);
		table.revalidate();
		table.repaint();
	}

	/**
	 * Takes the text after the first colon and cuts it at the first run of three spaces. For
	 * example "Full: 2 x   y" gives "2 x". With no colon, or a colon at position 0, the result is
	 * "".
	 */
	private String getFullBackupTime(String inStr) {
		String s = "";
		int index = 0;
		if ((index = inStr.indexOf(":")) > 0) {
			s = inStr.substring(index + 1, inStr.length());
		}

		if ((index = s.indexOf("   ")) > 0) {
			s = s.substring(0, index);
		}

		s = s.trim();

		return s;
	}

	/**
	 * Rebuilds the table model from scratch. Entries whose backup file is "FILEOBJ" are left out,
	 * so the row count can be lower than the vector size.
	 */
	private void setTable(Vector paraVector) {
		jFullBackupTableCols.removeAll();
		String backupFile, physicalFile, logicalFile;
		FullBackupRowInfo newRow = null;
		FullBackupFile myFullBackupFile = null;
		physicalFile = null;
		for (int i = 0; i < paraVector.size(); i++) {
			myFullBackupFile = (FullBackupFile) paraVector.elementAt(i);
			backupFile = myFullBackupFile.getBackupFile();
			physicalFile = myFullBackupFile.getPhysicalFile();
			logicalFile = myFullBackupFile.getLogicalFile();
			if (!backupFile.equals("FILEOBJ")) { // FILEOBJ entries are not listed
				newRow = new FullBackupRowInfo(logicalFile, backupFile, physicalFile);
				jFullBackupTableCols.addValue(newRow);
			}
		}

	}

	/**
	 * Fills the backup list and fullInfoVector. Entries are added only for history files that
	 * exist, open, and contain at least one full backup with info, so the list, validHis and
	 * fullInfoVector stay the same length.
	 */
	private void initFullBackupList() throws CreateHistoryFailedException {
		JRestore restore;

		JBackupHistory historyFile;
		DefaultListModel listModel = new DefaultListModel();
		Vector fullBackupListVector = new Vector();
		String historyPath;
		restore = new JRestore(SmFrame.frame);
		//if it is more than one path 
		if (isList) {
			// Each record in the list file is the path of one history file.
			OffBackupListFile listFile = new OffBackupListFile(historyFileFullPath);
			ArrayList records = listFile.getAllHisPath();
			String tempHisPath = null;
			Vector tempVector = null;
			Vector tempVector1 = null;
			File tempHisFile = null;
			//use the record to open the history file &  must make sure this history file has full backup files in it 
			//if it has, then save it's part of information to be used by the UI below 
			for (int i = 0; i < records.size(); i++) {
				tempHisPath = (String) records.get(i);
				tempHisFile = new File(tempHisPath);
				if (!tempHisFile.exists()) {
					continue;
				}

				//according to the history file then find the real history file for the database
				historyPath = restore.getHistoryFilePath(tempHisPath);
				// Every history file writes to the same ".real" name under its own history path.
				// After the loop, realHistoryFullPath refers to the last file that was processed,
				// not the selected one, until the list selection sets it again.
				realHistoryFullPath = historyPath + "dmOffBK.his.real";

				// A nonzero result throws CreateHistoryFailedException, which aborts the whole
				// panel rather than skipping just this record.
				createRealHistoryFile(restore, configFileFullPath, restoreDBName,
						tempHisPath, realHistoryFullPath);
				historyFile = new JBackupHistory(SmFrame.frame);
				int rc = historyFile.FileOpen(restoreDBName, realHistoryFullPath, "0");
				if (rc != ZenveDexDef.RTN_OK) {
					continue;
				}

				tempVector = historyFile.getFullBackupList();
				if (tempVector.size() < 1) {
					continue;
				}

				tempVector1 = historyFile.getFullBackupInfo(1);
				if (tempVector1.size() < 1) {
					continue;
				}

				validHis.add(realHistoryFullPath);
				// Only the first full backup of each history file is listed, and it is paired with
				// the info from getFullBackupInfo(1).
				fullBackupListVector.add(tempVector.get(0));
				fullInfoVector.add(tempVector1);

				historyFile.FileClose();

			}//for

		}//if
		else {
			//according to the history file then find the real history file for the database
			historyPath = restore.getHistoryFilePath(historyFileFullPath);
			realHistoryFullPath = historyPath + "dmOffBK.his.real";

			createRealHistoryFile(restore, configFileFullPath, restoreDBName,
					historyFileFullPath, realHistoryFullPath);

			// to get data from history
			historyFile = new JBackupHistory(SmFrame.frame);
			int rc = historyFile.FileOpen(restoreDBName, realHistoryFullPath, "0");
			if (rc != ZenveDexDef.RTN_OK) {
				// When the file cannot be opened, the list stays empty and the controls are not
				// disabled; Next stays off because init disabled it earlier.
				return;
			}

			fullBackupListVector = historyFile.getFullBackupList();
			for (int i = 0; i < fullBackupListVector.size(); i++) {
				fullInfoVector.add(historyFile.getFullBackupInfo(i + 1));
			}

			historyFile.FileClose();
		} //else

		for (int i = 0; i < fullBackupListVector.size(); i++) {
			listModel.addElement(fullBackupListVector.elementAt(i).toString()
					.trim());
		} //for

		backupHistoryList.setModel(listModel);
		if (listModel.size() > 0) {
			// Preselecting the last entry fires backupHistoryList_valueChanged, which fills the
			// table and sets rTime.
			backupHistoryList.setSelectedIndex(listModel.size() - 1);
		}

		if (fullBackupListVector.size() <= 0) {
			table.setEnabled(false);
			backupHistoryList.setEnabled(false);
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

	} //initFullBackupList

	private void createRealHistoryFile(JRestore restore,
			String dmconfigFullPath, String dbName, String historyFullPath,
			String realHistoryName) throws CreateHistoryFailedException {

		if (restore != null) {
			int rc = restore.createRealHistoryFile(dmconfigFullPath, dbName,
					historyFullPath, realHistoryName);
			if (rc != 0) {
				throw new CreateHistoryFailedException();
			}
		}

	}

	/**
	 * The widths assume the table has at least three columns; with fewer, getColumn throws.
	 */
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
	 * Starts editing the clicked cell. The listeners call this only for column 1, once the
	 * selection has stopped adjusting.
	 */
	private void TableSelectionChanged(ListSelectionEvent e) {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if (!(row >= 0 && col >= 0)) {
			return;
		} else if (row < table.getRowCount() && col < table.getColumnCount()) {

			table.editCellAt(row, col);
		}

	}

}

//class PanelRestoreOfflineFullBackup
