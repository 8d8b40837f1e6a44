/*
 * Shows a read-only summary of the chosen offline restore and runs the restore when Finish is
 * pressed. The constructor stores the values passed from the previous wizard step, and init then
 * builds the layout and fills the text pane through setConents. Finish passes the stored values to
 * JRestore.offlineutrolsvr and takes a log file path from the returned message. It reads that log,
 * shows a success or error dialog based on the return code, and disposes the wizard. Previous goes
 * back to the panel handed in, and Cancel disposes the dialog.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.JRestore;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class shows a summary of the restore process.
 */
public class PanelRestoreOfflineSummary extends AbstractWizardPanel {

	private static final long serialVersionUID = -2353877826008668494L;

	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",
					LocaleManager.getLocale());

	//current dialog
	private RestoreDlg parentDlg = null;

	//previous panel
	private AbstractWizardPanel previousPanel = null;

	//current panel title
	private String title = null;

	//panel buttons
	private SmHelpButton helpButton = new SmHelpButton();

	/**
	 * The string passed to ReflectionAction is the name of the public handler below, including its
	 * spelling finshButtonActionPerformed, so renaming a handler means changing the string too.
	 */
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res
			.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
			"/dbautimages/cancel.gif"), new ReflectionAction(this,
			"cancelButtonActionPerformed"));

	private DbaButton finishButton = new DbaButton(new Dimension(100, 24), res
			.getString("Finish"), 'F', DBAImageResource.getResource(getClass(),
			"/dbautimages/finish.gif"), new ReflectionAction(this,
			"finshButtonActionPerformed"));

	private DbaButton previousButton = new DbaButton(new Dimension(100, 24),
			res.getString("_Previous"), 'P', DBAImageResource.getResource(
					getClass(), "/dbautimages/previous.gif"),
			new ReflectionAction(this, "previousButtonActionPerformed"));

	//for restore parameter
	private String configFileFullPath = null;
	private String restoreDBName = null;
	private String historyFileFullPath = null;
	private String realHistoryFullPath = null;

	// for restore parameter
	private String rTime = null;

	//restore common function
	private JRestore cfun = new JRestore(SmFrame.frame);

	//for setting content
	private WizardTextPane jTextPane1 = new WizardTextPane(20, 14);

	/**
	 *  Constructs a new PanelRestoreOfflineSummary 
	 *  retrieves the summarry information of the restore steps and displays it in label
	 *
	 */
	public PanelRestoreOfflineSummary(RestoreDlg parentDlg,
			AbstractWizardPanel previousPanel, String configFileFullPath,
			String restoreDBName, String historyFileFullPath,
			String realHistoryFullPath, String rTime) {

		// All fields must be assigned before init, because init calls setConents, which reads
		// restoreDBName, rTime and both paths.
		this.parentDlg = parentDlg;
		this.previousPanel = previousPanel;
		this.configFileFullPath = configFileFullPath;
		this.restoreDBName = restoreDBName;
		this.historyFileFullPath = historyFileFullPath;
		this.realHistoryFullPath = realHistoryFullPath;
		this.rTime = rTime;

		init();
	}

	/**
	 * Initializes the panel.
	 */
	private void init() {

		setName("OfflineSummaryPanel");
		finishButton.setName("FinishButton");

		JPanel panel = new JPanel();
		panel.setLayout(new XYLayout(640, 450));
		panel.setPreferredSize(new Dimension(640, 450));
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jTextPane1.setText("");
		jTextPane1.setBackground(UIManager.getColor(new UIManager()));
		jScrollPane1.getViewport().add(jTextPane1, null);
		// The text pane starts at x 150, which leaves the left 150 pixels for the image panel
		// added further down at x 0.
		panel.add(jScrollPane1, new XYConstraints(150, 0, 490, 450));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		finishButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);

		SmFrame.frame.enableDialogHelp(getRootPane(), helpButton,
				"Wizard_restore_offline_summary", null);

		buttonPanel.add(previousButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		JPanel pPanel = new JPanel(new BorderLayout());
		pPanel.setPreferredSize(new Dimension(150, 450));
		JLabel jLabel1 = new JLabel();
		jLabel1.setBorder(BorderFactory.createEtchedBorder());
		ImageIcon imgIcon = DBAImageResource.getResource(getClass(),
				"/svrmgrimages/restorewizard-1.gif");
		jLabel1.setIcon(new ImageIcon(imgIcon.getImage().getScaledInstance(150,
				450, Image.SCALE_SMOOTH)));
		pPanel.add(jLabel1);
		panel.add(pPanel, new XYConstraints(0, 0, 150, 450));

		add(panel, BorderLayout.CENTER);

		setButtonBar(buttonPanel);

		// Finish is enabled as soon as the panel is built, because the previous panel only creates
		// this panel after a full backup is selected.
		finishButton.setEnabled(true);

		this.setConents();

	} //init

	/**
	 *set panel contents
	 */
	private void setConents() {
		// Each entry ends with RestoreConstants.LINE_SEPARATOR, so every item shows on its own
		// line; the two paths pass through validatePath first.
		StringBuffer contents = new StringBuffer();
		contents.append(res.getString("Restore_DataBase_Summary")
				+ ":"
				+ RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_DataBase_Name") + ": "
				+ restoreDBName + "." + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_Time") + ": " + rTime
				+ "." + RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_Type")
				+ ": "
				+ res.getString("OffLine_Backup_Restore")
				+ "."
				+ RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_Config_File_Path") + ": "
				+ validatePath(configFileFullPath) + "."
				+ RestoreConstants.LINE_SEPARATOR);
		contents.append(res.getString("Restore_History_File_Path") + ": "
				+ validatePath(historyFileFullPath) + "."
				+ RestoreConstants.LINE_SEPARATOR);
		jTextPane1.setText(contents.toString());
	}

	/**
	 * Wraps a path that contains a space in double quotes unless it already starts or ends with
	 * one; for example C:\My Data\dm.ini becomes "C:\My Data\dm.ini", and a path without spaces is
	 * returned unchanged. The path must not be null, or indexOf throws.
	 */
	private String validatePath(String path) {
		String temp1 = path;
		if (temp1.indexOf(' ') >= 0) {
			if (!temp1.startsWith("\"") && !temp1.endsWith("\"")) {
				temp1 = "\"" + temp1 + "\"";
			}
		}
		return temp1;
	}

	/**
	 * Gets the titlle for the current panel
	 * 
	 *<B><FONT color=Red>return      String
	 */
	@Override
	public String getTitle() {

		title = "Restore_Wizard_Summary";

		return title;

	} //getTitle

	/**
	 * Starts the restore process and displays information depending on the returned value.
	 */

	public void finshButtonActionPerformed(ActionEvent e) {
		//set to waiting cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String msg = new String();
		byte[] amsg = new byte[1024];
		int returnValue = cfun.offlineutrolsvr(0, rTime, restoreDBName, configFileFullPath,
				historyFileFullPath, amsg);
		msg = new String(amsg).trim();

		String logContents = "";
		// The log path is taken from the last quoted segment of the message. If the message has
		// fewer than two quotes, an index is -1; with no quote at all the path is left empty.
		int lastIndex = msg.lastIndexOf("\"");
		int lastSecondIndex = msg.lastIndexOf("\"", lastIndex - 1);
		// For a message ending with log "/tmp/r.log", lastIndex is the closing quote and
		// lastSecondIndex the opening one, so the substring is /tmp/r.log; with exactly one quote
		// the path is all the text before it.
		String filePath = lastIndex < 0 ? "" : msg.substring(lastSecondIndex + 1, lastIndex);
		// An empty or non-existent path leaves logContents empty, and the result dialog is still
		// shown without log text.
		File file = new File(filePath);
		if (!file.exists()) {
			logContents = "";
		} else {
			BufferedReader re;
			try {
				re = new BufferedReader(new FileReader(file));
				String temp = "";
				// Appends each line plus a separator until readLine returns null at end of file.
				while (temp != null) {
					temp = re.readLine();
					if (temp != null) {
						logContents += temp + RestoreConstants.LINE_SEPARATOR;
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
				
		// Only a return value of 0 counts as success; any other value shows the error dialog with
		// the same message and log text.
		if (returnValue == 0) {
			GuiUt.showSuccessDlg(parentDlg, msg,logContents);
		} else {
			GuiUt.showErrorDlg(parentDlg, msg,logContents);			
		}//else
		
		// The wizard is hidden and disposed whatever the outcome, after the result dialog call
		// returns.
		parentDlg.setVisible(false);
		parentDlg.dispose();
		
	}//finshButtonActionPerformed

	/**
	 * Shows the appropiate previous panel.
	 */
	public void previousButtonActionPerformed(ActionEvent e) {

		// The previous panel keeps this instance in its next field and shows it again if its list
		// selection has not changed.
		parentDlg.Next(previousPanel);

	} //previousButtonActionPerformed

	/**
	 *Closes the dialog when the Cancel button is pressed.
	 */
	public void cancelButtonActionPerformed(ActionEvent e) {

		// Cancel only disposes the dialog; nothing is restored and no message is shown.
		parentDlg.dispose();

	} //cancelButtonActionPerformed

}
