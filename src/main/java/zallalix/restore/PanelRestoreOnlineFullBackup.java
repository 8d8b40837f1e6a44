/*
 * Wizard step of the restore dialog that lists full and differential backups read from a
 * regenerated history file and shows the files of the chosen backup in a table. Construction
 * builds the layout, writes the real history file, loads the list and a parallel vector of
 * per-backup file info, then sets the option checkboxes from the file-object and stored-procedure
 * history paths. Selecting a list row refreshes the table and rTime, and the checkboxes write
 * their choices into static fields of RestoreDlg. Next asks JRestore whether the selected backup
 * has incremental journals and moves on to either an incremental-journal panel or the summary
 * panel.
 */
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
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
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
 * <p>Title: Restore Wizard Panel</p>
 * <p>Description: This panel is used for getting full file backup information</p>
 */

public class PanelRestoreOnlineFullBackup extends AbstractWizardPanel {
	private static final long serialVersionUID = -4317451713858330421L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
												"svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale());	
	/**
	 * Dialog that switches panels through Next(); both navigation buttons and Cancel act on it.
	 */
	private RestoreDlg parentDlg = null;
	private AbstractWizardPanel previousPanel = null;
	private String title = null;
	/**
	 * Cached next panel, rebuilt only when the list selection differs from the one used at the
	 * last Next.
	 */
	private AbstractWizardPanel next = null;
	private SmHelpButton helpButton = new SmHelpButton();
	/**
	 * The string given to ReflectionAction matches the public handler method below; keep the two
	 * names in step.
	 */
	private DbaButton   cancelButton = new DbaButton(
		new Dimension(100, 24),
		res.getString("Cancel"),
		'C',
		DBAImageResource.getResource(getClass(),
		"/dbautimages/cancel.gif"),
		new ReflectionAction(this,"cancelButtonActionPerformed")
		);
	private DbaButton   nextButton = new DbaButton(
		new Dimension(100, 24),
		res.getString("Next_"),
		'N',
		DBAImageResource.getResource(getClass(),
		"/dbautimages/next.gif"),
		new ReflectionAction(this, "nextButtonActionPerformed")
		);
	private DbaButton   previousButton = new DbaButton(
		new Dimension(100, 24),
		res.getString("_Previous"),
		'P',
		DBAImageResource.getResource(getClass(),
		"/dbautimages/previous.gif"),
		new ReflectionAction(this, "previousButtonActionPerformed")
		);
	private FullBackupTableCols jFullBackupTableCols = new FullBackupTableCols();
	private JList backupHistoryList = new JList();
	private DbaTable table = new DbaTable(jFullBackupTableCols);
	/**
	 * Parallel to the list model: element i holds the FullBackupFile vector for list row i, with
	 * all full backups first and then all differential ones.
	 */
	private Vector fullInfoVector = new Vector();
	private String configFileFullPath = null;
	private String restoreDBName = null;
	private String historyFileFullPath = null;
	/**
	 * Built in initFullBackupList as the history directory plus the fixed file name, and passed to
	 * every later panel.
	 */
	private String realHistoryFullPath = null;  //dmBackup.his.real
	private String fOHistoryFileFullPath = null;
	private String spHistoryFileFullPath = null;
	private JCheckBox systemFoCheckBox = new JCheckBox();
	private JCheckBox userFoCheckBox = new JCheckBox();
	private JCheckBox spCheckBox = new JCheckBox();
	/**
	 * True whenever the last list row is selected; since diffs are appended after fulls, that row
	 * is a diff only if any diffs exist.
	 */
	private boolean isLastDiff = false;
	/**
	 * Starts at -1 so the first Next always builds a new next panel.
	 */
	private int oldSelectIndex = -1;
	private String rTime = null;
	/**
	 * fgFull and pos are set by hasIncJNL (1 for a full row, 0 for a diff row; pos is the 1-based
	 * position within that group) and handed to PanelRestoreIncJNL.
	 */
	private int fgFull = -1;
	private int pos = -1;
	/**
	 * Throws CreateHistoryFailedException when the real history file cannot be created, so no
	 * panel is produced in that case.
	 */
	public PanelRestoreOnlineFullBackup(RestoreDlg parentDlg,
													AbstractWizardPanel previousPanel,
													String configFileFullPath,
													String restoreDBName,
													String historyFileFullPath,
													String fOHistoryFileFullPath,
													String spHistoryFileFullPath) throws CreateHistoryFailedException
	{
		this.parentDlg = parentDlg;
		this.previousPanel = previousPanel;
		this.configFileFullPath = configFileFullPath;
		this.restoreDBName = restoreDBName;
		this.historyFileFullPath = historyFileFullPath;
		this.fOHistoryFileFullPath = fOHistoryFileFullPath;
		this.spHistoryFileFullPath = spHistoryFileFullPath;
		init();
		validate();
	}

	/**
	 * Order matters at the end: Next is disabled before the list loads, and loading selects a row,
	 * which fires backupHistoryList_valueChanged and sets the stored-procedure box;
	 * initSPCheckBoxStatus runs afterwards, so the path-based enable state wins.
	 */
	private void init() throws CreateHistoryFailedException {
		JPanel mainPanel = new JPanel(new BorderLayout());  
		ImageIcon imgWizard = DBAImageResource.getResource(
			getClass(),"/svrmgrimages/restorewizard-1.gif");
		JLabel imgLabel = new JLabel();
		imgLabel.setBorder(BorderFactory.createEtchedBorder());
		imgLabel.setIcon(
			new ImageIcon(
							imgWizard.getImage().getScaledInstance(150, 450, Image.SCALE_SMOOTH)
					)
		);		
		mainPanel.add(imgLabel,BorderLayout.WEST);
		
		JPanel panel = new JPanel();
		// Absolute positions in a 500x465 area: description text at 0-125, list and table at
		// 125-400, option checkboxes at 400-450.
		panel.setLayout(new XYLayout(500, 465));
		panel.setPreferredSize(new Dimension(500, 465));
		
        WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
		jTextPane1.setText(res.getString("Restore_full_backup_files"));
        jTextPane1.setBackground(Color.WHITE);
        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.getViewport().add(jTextPane1, null);
        panel.add(jScrollPane1, new XYConstraints(0, 0, 490, 125));

        // A vertical split puts the LEFT component on top, so the backup list sits above the file
        // table with the divider 100 pixels down.
        JSplitPane jSplitPane1 = new JSplitPane();
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setDividerSize(2);
        jSplitPane1.setDividerLocation(100);
        JScrollPane jScrollPane2 = new JScrollPane();
        backupHistoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The string given to ReflectionListSelection matches the public
        // backupHistoryList_valueChanged method.
        backupHistoryList.addListSelectionListener(
        	new ReflectionListSelection(this, "backupHistoryList_valueChanged")
        );
        jScrollPane2.getViewport().add(backupHistoryList, null);
        jSplitPane1.add(jScrollPane2, JSplitPane.LEFT);
        JScrollPane jScrollPane3 = new JScrollPane();        
        jScrollPane3.getViewport().add(table, null);
        jSplitPane1.add(jScrollPane3, JSplitPane.RIGHT);
        JPanel jPanel1 = new JPanel();
        jPanel1.setLayout(new XYLayout());
        JLabel restoreLabel = new JLabel();
		restoreLabel.setText(res.getString("Restore_full_backup"));
        jPanel1.add(restoreLabel, new XYConstraints(10, 5, -1, -1));
        jPanel1.add(jSplitPane1, new XYConstraints(0, 25, 490, 250));
        panel.add(jPanel1, new XYConstraints(0, 125, 500, 275));       
		
		systemFoCheckBox.setText(res.getString("Restore_system_fileobj"));
		systemFoCheckBox.setToolTipText(res.getString("Restore_system_fileobj"));
		// Both file-object boxes call foActionPerformed, which recomputes one combined value from
		// the two states.
		systemFoCheckBox.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e){
							foActionPerformed(e);
						}				
					}
		);
		userFoCheckBox.setText(res.getString("Restore_user_fileobj"));
		userFoCheckBox.setToolTipText(res.getString("Restore_user_fileobj"));
		userFoCheckBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						foActionPerformed(e);
					}
				}		
		);
		spCheckBox.setText(res.getString("Restore_stored_procedure"));
		spCheckBox.setToolTipText(res.getString("Restore_stored_procedure"));
		spCheckBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						spActionPerformed(e);
					}
				}		
		);
		
		JPanel foPanel = new JPanel(new GridLayout(3,1,5,5));
		foPanel.add(systemFoCheckBox);
		foPanel.add(userFoCheckBox);
		foPanel.add(spCheckBox);
		panel.add(foPanel, new XYConstraints(0, 400, 490, 50));
		
		// Assumes the table model has at least three columns; getColumn throws otherwise.
		initColumnSizes(table);
		// Column and row selection changes both start cell editing, but only when column 1 is
		// selected and the change has finished adjusting.
		table.addColumnSelectionListener(new TableColumnSelectionListener(){
			public void columnSelectionChanged(ListSelectionEvent e){
				if (table.getSelectedColumn() == 1) {
					if(!e.getValueIsAdjusting()) {
						TableSelectionChanged(e);
					}//if
				}//if
			}
		});
		
		table.addRowSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				if (table.getSelectedColumn() == 1) {
					if(!e.getValueIsAdjusting()) {
						TableSelectionChanged(e);
					}//if
				}//if
			}
		});		
		
		mainPanel.add(panel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
        SmFrame.frame.enableDialogHelp(getRootPane(), helpButton, "Wizard_restore_online_backup", null);
        buttonPanel.add(previousButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        add(mainPanel,BorderLayout.CENTER);
        setButtonBar(buttonPanel);     
		nextButton.setEnabled(false);
		initFullBackupList();
		initFOCheckBoxStatus();
		initSPCheckBoxStatus();
	}
	
	/**
	 * With no file-object history path both boxes are cleared and disabled, otherwise both are
	 * checked and enabled. The final call pushes the result into RestoreDlg.restoreFOType, since
	 * setSelected does not fire the action listeners.
	 */
	private void initFOCheckBoxStatus(){
		if(fOHistoryFileFullPath == null 
			|| fOHistoryFileFullPath.length() < 1
			|| fOHistoryFileFullPath.equals(""))
		{
			systemFoCheckBox.setSelected(false);
			systemFoCheckBox.setEnabled(false);
			userFoCheckBox.setSelected(false);
			userFoCheckBox.setEnabled(false);
		}else{
			systemFoCheckBox.setSelected(true);
			systemFoCheckBox.setEnabled(true);
			userFoCheckBox.setSelected(true);
			userFoCheckBox.setEnabled(true);			
		}
		foActionPerformed(null);
	}
	
	/**
	 * Encodes the two boxes as bits, system 1 and user 2: both checked gives 3, only user gives 2,
	 * neither gives 0. The value goes into a static field of RestoreDlg that later panels can
	 * read.
	 */
	private void foActionPerformed(ActionEvent e) {
		if( systemFoCheckBox.isSelected() && userFoCheckBox.isSelected() )
			RestoreDlg.restoreFOType = 3;
		else if( systemFoCheckBox.isSelected() && !userFoCheckBox.isSelected())
			RestoreDlg.restoreFOType = 1;
		else if( !systemFoCheckBox.isSelected() && userFoCheckBox.isSelected())
			RestoreDlg.restoreFOType = 2;
		else
			RestoreDlg.restoreFOType = 0;
	}
	
	/**
	 * Same scheme as the file-object boxes: the stored-procedure box is enabled and checked only
	 * when its history path is non-empty, then restoreSPType is synced.
	 */
	private void initSPCheckBoxStatus(){
		if(spHistoryFileFullPath == null 
			|| spHistoryFileFullPath.length() < 1
			|| spHistoryFileFullPath.equals(""))
		{
			spCheckBox.setSelected(false);
			spCheckBox.setEnabled(false);
		}else{
			spCheckBox.setSelected(true);
			spCheckBox.setEnabled(true);			
		}
		spActionPerformed(null);
	}
	
	private void spActionPerformed(ActionEvent e) {
		if( spCheckBox.isSelected() )
			RestoreDlg.restoreSPType = 1;
		else
			RestoreDlg.restoreSPType = 0;
	}	
	
	/**
	 * hasIncJNL runs on every Next, so pos and fgFull stay current. The next panel is rebuilt only
	 * when the selected row has changed. Going Previous and then Next on the same row reuses the
	 * old panel and keeps its state.
	 */
	public void nextButtonActionPerformed(ActionEvent e) {
		if( hasIncJNL() ) {
			if(oldSelectIndex != backupHistoryList.getSelectedIndex()) {
				next = new PanelRestoreIncJNL(parentDlg, this, configFileFullPath, 
							restoreDBName, historyFileFullPath, realHistoryFullPath, 
							fOHistoryFileFullPath, spHistoryFileFullPath, isLastDiff, rTime, pos, fgFull);
			}
		}else{
			if(oldSelectIndex != backupHistoryList.getSelectedIndex()) {
				next = new PanelRestoreOnlineSummary(parentDlg, this, configFileFullPath, 
								restoreDBName, historyFileFullPath, realHistoryFullPath, 
								fOHistoryFileFullPath, spHistoryFileFullPath, rTime);			
			}
		}
		parentDlg.Next(next);
		oldSelectIndex = backupHistoryList.getSelectedIndex();		
	}

	/**
	 * Returns to the panel that was passed in at construction, not to a rebuilt one.
	 */
	public void previousButtonActionPerformed(ActionEvent e) {
		parentDlg.Next(previousPanel);
	}
	
	public void cancelButtonActionPerformed(ActionEvent e) {
		parentDlg.dispose();
	}
	
	public String getTitle() {
		title = "Restore_Online_Full_Backup_Files";
		return title;
	}
	
	/**
	 * The stored-procedure box is enabled only for rows whose text contains both "full" and
	 * "online", and Next is enabled only when the row's info vector has entries. The table is
	 * refilled from fullInfoVector at the same index as the list row.
	 */
	public void backupHistoryList_valueChanged(ListSelectionEvent e){
		int size = backupHistoryList.getModel().getSize();
		int index = backupHistoryList.getSelectedIndex();
		if(index+1 == size) {
			isLastDiff = true;
		} else {
			isLastDiff = false;
		}
		String listValue = backupHistoryList.getSelectedValue().toString().trim();
		spCheckBox.setEnabled((listValue.contains("full") && listValue.contains("online")));
		String baseTime = getFullBackupTime(listValue);
		rTime = baseTime;
		Vector tableVector = (Vector)fullInfoVector.elementAt(index);
		if(tableVector != null && tableVector.size() > 0){
			nextButton.setEnabled(true);
		}else{
			nextButton.setEnabled(false);
		}//~if
		setTable(tableVector);
		table.revalidate();
		table.repaint();		
	}
	
	/**
	 * Rows count as full when "full" occurs after position 0, and the full check runs first, so a
	 * row naming both is treated as full. For a diff row, pos drops the full rows ahead of it:
	 * with 3 fulls and 2 diffs, list index 4 gives pos 5 - 3 = 2. A row with neither word logs a
	 * message and returns false.
	 */
	private boolean hasIncJNL() {
		int size = backupHistoryList.getModel().getSize();
		ArrayList fullList = new ArrayList();
		for(int i = 0; i < size; i ++){
			String item = (String)backupHistoryList.getModel().getElementAt(i);
			if(item.indexOf("full") > 0){
				fullList.add(item);
			}
		}
		int fSize = fullList.size();
		int index = backupHistoryList.getSelectedIndex();
		String item = (String)backupHistoryList.getSelectedValue();
		if(item.indexOf("full") > 0)
		{
			fgFull = 1;
			pos = index+1;
			JRestore restore = new JRestore(SmFrame.frame);
			Vector incBackupInfo = restore.getIncBackupInfo(restoreDBName,
															realHistoryFullPath,
															pos,
															fgFull);
			if(incBackupInfo != null && incBackupInfo.size() > 0) {
				return true;
			} else {
				return false;
			}//~if
		}else if(item.indexOf("diff") > 0){
			fgFull = 0;
			pos = index+1 - fSize;
			JRestore restore = new JRestore(SmFrame.frame);
			Vector incBackupInfo = restore.getIncBackupInfo(restoreDBName,
															realHistoryFullPath,
															pos,
															fgFull);		
			if(incBackupInfo != null && incBackupInfo.size() > 0) {
				return true;
			} else {
				return false;
			}//~if			
		}//~if
		System.out.println("error for getting inc info.");			
		return false;		
	}
	
	/**
	 * Takes the text after the first colon, but only when that colon is not at position 0, and
	 * cuts it at the first run of three spaces. "full online: T1   x" gives "T1", and input
	 * without a colon gives "".
	 */
	private String getFullBackupTime(String inStr){
		String s = "";
		int index = 0;
		if( (index = inStr.indexOf(":")) > 0)
		{
			s = inStr.substring(index+1, inStr.length());
		}
		if( (index = s.indexOf("   ")) > 0)
		{
			s = s.substring(0, index);
		}		
		return s.trim();
	}
	
	/**
	 * Clears the model first so rows from the previously selected backup do not remain. Entries
	 * whose backup file is "FILEOBJ" are skipped, so the table can have fewer rows than the
	 * vector.
	 */
	private void setTable(Vector paraVector) {
		// set table
		jFullBackupTableCols.removeAll();
		FullBackupRowInfo newRow = null;
		FullBackupFile myFullBackupFile = null;
		String physicalFile = null;
		for (int i = 0; i < paraVector.size(); i++) {
			myFullBackupFile = (FullBackupFile)paraVector.elementAt(i);
			String backupFile = myFullBackupFile.getBackupFile();			
			physicalFile = myFullBackupFile.getPhysicalFile();
			String logicalFile = myFullBackupFile.getLogicalFile();
				if(backupFile.equals("FILEOBJ"))
				{
					continue;
				}
				newRow = new FullBackupRowInfo(logicalFile, backupFile, physicalFile);
				jFullBackupTableCols.addValue(newRow);
		}//for loop
	}

	/**
	 * The file name is appended directly to the returned directory with no separator added. If the
	 * history file fails to open, the method returns quietly, leaving an empty list and Next still
	 * disabled from init.
	 */
	private void initFullBackupList() throws CreateHistoryFailedException
	{
		JRestore restore = new JRestore(SmFrame.frame);
		String historyPath = restore.getHistoryFilePath(historyFileFullPath);
		realHistoryFullPath = historyPath + "dmBackup.his.real";
		createRealHistoryFile(restore, configFileFullPath, 
								restoreDBName, historyFileFullPath, realHistoryFullPath);
		JBackupHistory historyFile = new JBackupHistory(SmFrame.frame);
		int rc = historyFile.FileOpen(restoreDBName, realHistoryFullPath, "0");
		if (rc != ZenveDexDef.RTN_OK)
		{		
			return ;
		}
		Vector fullBackupListVector = historyFile.getFullBackupList();
		Vector diffBackupListVector = historyFile.getDiffBackupList();
		DefaultListModel listModel = new DefaultListModel();
		// History info is fetched with 1-based indices, so list row i maps to getFullBackupInfo(i
		// + 1).
		for (int i = 0; i < fullBackupListVector.size(); i++) {
			listModel.addElement(fullBackupListVector.elementAt(i).toString().trim());
			fullInfoVector.addElement(historyFile.getFullBackupInfo(i + 1));
		}//for loop			
		for (int i = 0; i < diffBackupListVector.size(); i++) {
			listModel.addElement(diffBackupListVector.elementAt(i).toString().trim());
			fullInfoVector.addElement(historyFile.getDiffBackupInfo(i + 1));
		}//for loop
		historyFile.FileClose();
		backupHistoryList.setModel(listModel);
		// Selecting the last row fires backupHistoryList_valueChanged, which fills the table and
		// sets rTime.
		if(listModel.getSize() > 0){
			backupHistoryList.setSelectedIndex(listModel.getSize()-1);
		}
		// With no full backups the list, table and Next are all disabled, even when diff backups
		// were listed.
		if(fullBackupListVector.size() <= 0) {
			table.setEnabled(false);
			backupHistoryList.setEnabled(false);
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}//~if
	}
	
	/**
	 * Any nonzero return code from JRestore becomes CreateHistoryFailedException. A null restore
	 * skips creation without an error.
	 */
	private void createRealHistoryFile(JRestore restore, 
																					String dmconfigFullPath, 
																					String dbName,
																					String historyFullPath,
																					String realHistoryName
																				 ) 
																				 		throws CreateHistoryFailedException
{		if(null != restore) {
			int rc = restore.createRealHistoryFile(dmconfigFullPath, 
																						dbName,
																						historyFullPath,
																						realHistoryName
																				 );
			if( rc != 0 ){
				throw new CreateHistoryFailedException();
			}//~if
		}//~if
	}
	
	/**
	 * Sets the first column to 100 pixels and the next two to 220 each.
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
	 * Guards against an empty selection (-1) and indices past the current row or column count
	 * before starting the editor.
	 */
	private void TableSelectionChanged(ListSelectionEvent e){
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		if(row < 0 || col < 0) {
			return;
		}//~if		
		if(row >= table.getRowCount()
			|| col >= table.getColumnCount() )
		{
			return;	
		}
		table.editCellAt(row, col);
	}	
	
}
