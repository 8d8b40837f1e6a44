/*
 * Shows the last page of an online-backup restore wizard: a read-only summary built from the
 * values the previous panel passed in, a field for changing the restore time, and
 * Previous/Finish/Cancel/Help buttons. The constructor stores the inputs and calls init, which
 * lays out the page and calls setConents to fill the summary. The rTime field is shared state:
 * Reset and Finish can both replace it. Finish runs the restore through JRestore, reads the log
 * file named in the returned message, shows the outcome and closes the dialog. The file-object
 * type comes from the static RestoreDlg.restoreFOType, so it must be set before the summary is
 * built.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.JRestore;
import zenvedex.boundaryValue.BoundaryDate;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DateTimeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PanelRestoreOnlineSummary extends AbstractWizardPanel {
	
	private static final long serialVersionUID = -2353877826008668494L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());

	private RestoreDlg parentDlg = null;

	private AbstractWizardPanel previousPanel = null;
	
	private String title = null;

	private SmHelpButton helpButton = new SmHelpButton();

	/**
	 * The string given to ReflectionAction names the handler method defined below, so the two
	 * names must stay in step.
	 */
	private DbaButton cancelButton = new DbaButton(new Dimension(100,24), res.getString("Cancel"), 'C', DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButtonActionPerformed"));

	private DbaButton finishButton = new DbaButton(new Dimension(100,24), res.getString("Finish"), 'F', DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "finshButtonActionPerformed"));

	private DbaButton previousButton = new DbaButton(new Dimension(100,24), res.getString("_Previous"), 'P', DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "previousButtonActionPerformed"));

	private String configFileFullPath = null;
	
	private String restoreDBName = null;
	
	private String historyFileFullPath = null;
	
	private String realHistoryFullPath = null;
	
	private String fOHistoryFileFullPath = null;
	
	private String spHistoryFileFullPath = null;
	
	/**
	 * Restore time text shown in the summary and passed to the restore call; Reset and Finish can
	 * replace it with the value typed into rTimeField.
	 */
	private String rTime = null;

	private JRestore cfun = new JRestore(SmFrame.frame);

	private WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
		
	/**
	 * Limits for the restore-time field come from the "BKRTIM" boundary entry; a cast failure or
	 * null here would stop the panel from being built.
	 */
	private BoundaryDate boundaryBKRTIM = (BoundaryDate) BoundaryManager.getInstance().
		get("BKRTIM");
	
	private DateTimeField rTimeField = new DateTimeField(boundaryBKRTIM.getMaxDate(), 
		boundaryBKRTIM.getMinDate(), boundaryBKRTIM.getDefaultDate(),
		boundaryBKRTIM.getMaxTime(), boundaryBKRTIM.getMinTime(), 
		boundaryBKRTIM.getDefaultTime());
	
	private DbaButton resetButton = new DbaButton(new Dimension(120, 24),
			res.getString("Reset"), 'R', DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"),
			new ReflectionAction(this, "resetButtonActionPerformed"));
	
	public PanelRestoreOnlineSummary(RestoreDlg parentDlg, AbstractWizardPanel previousPanel, String configFileFullPath, 
			String restoreDBName, String historyFileFullPath, String realHistoryFullPath, String fOHistoryFileFullPath, String spHistoryFileFullPath,
			String rTime) {
		super();
		this.parentDlg = parentDlg;
		this.previousPanel = previousPanel;
		this.configFileFullPath = configFileFullPath;
		this.restoreDBName = restoreDBName;
		this.historyFileFullPath = historyFileFullPath;
		this.realHistoryFullPath = realHistoryFullPath;
		// Null optional paths become empty strings so that setConents can test length() without a
		// null check; an empty string means that section is left out of the summary.
		if ( fOHistoryFileFullPath == null ) {
			this.fOHistoryFileFullPath = "";
		}
		else {
			this.fOHistoryFileFullPath = fOHistoryFileFullPath;
		}
		if (spHistoryFileFullPath == null) {
			this.spHistoryFileFullPath = "";
		}
		else {
			this.spHistoryFileFullPath = spHistoryFileFullPath;
		}

		// configFileFullPath and historyFileFullPath are stored as given, so they must not be
		// null: validatePath calls indexOf on them.
		this.rTime = rTime;
		init();
	}

	private void init() {
		setName("OnlineSummaryPanel");
		finishButton.setName("FinishButton");
		JPanel panel = new JPanel();
		panel.setLayout(new XYLayout(640, 450));
		panel.setPreferredSize(new Dimension(640, 450));
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jTextPane1.setText("");
		jTextPane1.setBackground(UIManager.getColor(new UIManager()));
		jScrollPane1.getViewport().add(jTextPane1, null);
		// XYLayout uses absolute positions: the 150-pixel image strip on the left, the summary
		// filling 490x380 beside it, and the time panel in the remaining 70 pixels below.
		panel.add(jScrollPane1, new XYConstraints(150, 0, 490, 380));
		JPanel rTimePanel = new JPanel();
		rTimePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		rTimePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
				Color.white, new Color(134, 134, 134)), res.getString("Set_Restore_Time")));
		JLabel rTimeFormat = new JLabel();
		rTimeFormat.setText("yyyy/mm/dd hh:mm:ss");
		// The field starts with the restore time chosen earlier, so Finish only asks about a
		// change if the user edits it.
		rTimeField.setInitValue(rTime);
		resetButton.setHorizontalTextPosition(AbstractButton.LEFT);
		rTimePanel.add(rTimeField);
		rTimePanel.add(rTimeFormat);
		rTimePanel.add(resetButton);
		panel.add(rTimePanel, new XYConstraints(150, 380, 490, 70));
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		finishButton.setHorizontalTextPosition(AbstractButton.LEFT);
		cancelButton.setHorizontalTextPosition(AbstractButton.LEFT);

		
		// Help for this page is keyed by the string "Wizard_restore_online_summary".
		SmFrame.frame.enableDialogHelp(getRootPane(), helpButton, "Wizard_restore_online_summary", null);
		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		JPanel pPanel = new JPanel(new BorderLayout());
		pPanel.setPreferredSize(new Dimension(150, 450));
		JLabel jLabel1 = new JLabel();
		jLabel1.setBorder(BorderFactory.createEtchedBorder());
		ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(),
				"/svrmgrimages/restorewizard-1.gif");
		jLabel1.setIcon(new ImageIcon(imgIcon.getImage().getScaledInstance(
				150, 450, Image.SCALE_SMOOTH)));
		pPanel.add(jLabel1);
		panel.add(pPanel, new XYConstraints(0, 0, 150, 450));

		add(panel, BorderLayout.CENTER);
		setButtonBar(buttonPanel);
		finishButton.setEnabled(true);
		setConents();
	}

	/**
	 * Rebuilds the whole summary each time it is called, so Reset can show a new rTime by calling
	 * it again.
	 */
	private void setConents() {
		StringBuffer contents = new StringBuffer();
		contents.append(res.getString("Restore_DataBase_Summary") + ":" + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_DataBase_Name") + ": "
				+ this.restoreDBName + "." + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_Time") + ": " + rTime + "." + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_Type") + ": " + res.getString("OnLine_Backup_Restore") + "." + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_Config_File_Path") + ": " + validatePath(this.configFileFullPath)
				+ "." + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_History_File_Path") + ": "
				+ validatePath(this.historyFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR);
		
		// File-object lines appear only when a file-object history path was given.
		if ( fOHistoryFileFullPath.length() > 0 ) 
		{
			contents.append(res.getString("Resotre_File_Object_File_Path") + ": "
					+ validatePath(this.fOHistoryFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR);
			String tempfo = "";
			// The type text comes from the static restoreFOType: 0 none, 1 system, 2 user, 3 both;
			// any other value leaves the type text empty.
			if( RestoreDlg.restoreFOType == 0 ) 
			{
				tempfo = res.getString("no_file_object_restore");
			}
			else if ( RestoreDlg.restoreFOType == 2 ) 
			{
				tempfo = res.getString("restore_user_file_object");
			}
			else if ( RestoreDlg.restoreFOType == 1 ) 
			{
				tempfo = res.getString("restore_system_file_object");
			}
			else if ( RestoreDlg.restoreFOType == 3 ) 
			{
				tempfo = res.getString("restore_system_and_user_file_object");
			}

			contents.append(res.getString("Restore_File_Object_Type") + ": "
						+ tempfo + "." + RestoreConstants.LINE_SEPARATOR);
		}
		
		if ( this.spHistoryFileFullPath.length() > 0 ) {
			contents.append(res.getString("Resotre_Stored_Procedure_File_Path") + ": "
				+ validatePath(this.spHistoryFileFullPath) + "." + RestoreConstants.LINE_SEPARATOR);
		}
		jTextPane1.setText(contents.toString());
		
	}
	
	/**
	 * validate the path from user input by adding quotation if it has
	 * white space
	 */
	private String validatePath(String path) {
		String temp1 = path;
		// Adds quotes only when the path has a space and neither starts nor ends with a quote, so
		// "C:\my dir" becomes "\"C:\my dir\"" while an already quoted path is left as it is.
		if (temp1.indexOf(' ') >= 0 && !temp1.startsWith("\"") && !temp1.endsWith("\"")) {
			temp1 = "\"" + temp1 + "\"";
		}
		return temp1;
	}
	
	public String getTitle(){
		// The returned value is a resource key.
		title = "Restore_Wizard_Summary";
		return title; 
	}
	
	public void resetButtonActionPerformed(ActionEvent e) {
		// A null result from the field leaves the current rTime unchanged; the summary is rebuilt
		// either way.
		String newRTime = rTimeField.getDateTime();
		if (newRTime != null) {
			rTime = newRTime;
		}
		setConents();
		validate();
	}
	
	public void finshButtonActionPerformed(ActionEvent e) {
		// If the edited time differs from rTime, the user chooses: Yes adopts the new time, Cancel
		// aborts Finish, and No continues with the old time.
		String tempRTime = rTimeField.getDateTime();
		if (tempRTime != null && !tempRTime.equals(this.rTime)) {
			int option = GuiUt.showOption3Dlg(parentDlg, res.getString("reset_rtime"), res.getString("do_you_want_to_change_your_current_restore_time_questionmark"));
			if (option == JOptionPane.YES_OPTION) {
				this.rTime =  tempRTime;
			}
			else if (option == JOptionPane.CANCEL_OPTION) {
				return;
			}
		}
		
		// The wait cursor covers the restore call and the log read; it is reset before any result
		// dialog opens.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int fgBkfo = RestoreDlg.restoreFOType;
		int fgBksp = RestoreDlg.restoreSPType;
		String rTime = this.rTime;
		String dbName = this.restoreDBName;
		String configFileName = this.configFileFullPath;
		String hisFileName = this.historyFileFullPath;
		String foHisFileName = this.fOHistoryFileFullPath;
		String spHisFileName = this.spHistoryFileFullPath;
		String msg = new String();
		// The restore call writes its message into this 1024-byte buffer; trim() then removes the
		// unused zero bytes, since they fall below the space character.
		byte[] amsg = new byte[1024];
		int returnValue = cfun.onlineutrolsvr(fgBkfo, fgBksp, rTime, dbName, configFileName, hisFileName, foHisFileName, spHisFileName, amsg);
		msg = new String(amsg).trim();
		
		String logContents = "";
		// parse the output log file name
		int lastIndex = msg.lastIndexOf("\"");
		int lastSecondIndex = msg.lastIndexOf("\"", lastIndex - 1);
		String filePath = lastIndex < 0 ? "" : msg.substring(lastSecondIndex + 1, lastIndex);
		File file = new File(filePath);
		if (!file.exists()) {
			logContents = "";
		}
		else {
			try {
				// The whole log is read line by line into one string, with the separator added
				// after each line; read errors are only printed, and the dialog still shows
				// whatever was read.
				BufferedReader re = new BufferedReader(new FileReader(file));
				String temp = "";
				while(temp != null) {
					temp = re.readLine();
					if (temp != null) {
						logContents = logContents + temp + RestoreConstants.LINE_SEPARATOR;
					}
				}
				re.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
		setCursor(Cursor.getDefaultCursor());
		// A return value of 0 gives a success dialog; any other value gives an error dialog. Both
		// show the message and the log.
		if (returnValue == 0) {
			GuiUt.showSuccessDlg(parentDlg, msg, logContents);
		}
		else {
			GuiUt.showErrorDlg(parentDlg, msg, logContents);
		}
		
		// The wizard closes after Finish whatever the outcome.
		parentDlg.setVisible(false);
		parentDlg.dispose();
	}

	public void previousButtonActionPerformed(ActionEvent e) {
		// Goes back by showing the panel that created this one, which the constructor stored.
		parentDlg.Next(previousPanel);
	}

	public void cancelButtonActionPerformed(ActionEvent e) {
		parentDlg.dispose();
	}
}
