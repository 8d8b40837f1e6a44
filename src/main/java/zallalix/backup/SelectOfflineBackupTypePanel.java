/*
 * Shows a wizard step where the user picks an offline backup type (full or differential) and, for
 * full backups only, whether it goes to tape, then hands the matching next panel to the parent
 * dialog. init builds the layout and wires the radio buttons and the checkbox. The radio handlers
 * keep the tape box enabled only for full backup and remember its last value in isToTapeStatus.
 * Next builds a new panel on first use or when the choices differ from the snapshot in
 * selectStatus, and otherwise reuses the cached one. Previous and Cancel both disconnect and reset
 * the terminal-server settings from info before going back or closing.
 */
package zallalix.backup;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SelectOfflineBackupTypePanel extends AbstractWizardPanel {

    private static final long serialVersionUID = 1160696275974716495L;

    /**
     * Dialog that drives navigation through next(panel) and is disposed on Cancel.
     */
    private BackupDlg parentDialog = null;
    /**
     * Panel passed back to the dialog when Previous is pressed.
     */
    private AbstractWizardPanel previousPanel = null;
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
    	      "svrmgrproperties.svrmgr.BackupRes",LocaleManager.getLocale());
    private String title = null; 

    //Components
    private AbstractWizardPanel next = null;
    private SmHelpButton helpButton = new SmHelpButton();        
    /**
     * res must be set before these buttons are built; this holds because field initializers run in
     * declaration order and res is declared above. Each handler is given by method name, so
     * renaming a handler method must be matched in its string here.
     */
    private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res
	    .getString("Cancel"), 'C', DBAImageResource.getResource(this
	    .getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
	    "cancelButtonActionPerformed"));
    private DbaButton nextButton = new DbaButton(new Dimension(100, 24), res
	    .getString("Next"), 'N', DBAImageResource.getResource(this.getClass(),
	    "/dbautimages/next.gif"), new ReflectionAction(this,
	    "nextButtonActionPerformed"));
    private DbaButton previousButton = new DbaButton(
	    new Dimension(100, 24), res.getString("Previous"), 'P',
	    DBAImageResource.getResource(this.getClass(),
		    "/dbautimages/previous.gif"), new ReflectionAction(this,
		    "previousButtonActionPerformed"));    

    private JRadioButton fullBackupRadioButton = new JRadioButton();
    private JRadioButton differentialBackupRadioButton = new JRadioButton();
    private JCheckBox isToTapeCheckBox = new JCheckBox(); // is to tape or not
    /**
     * Keeps the tape choice while differential forces the box off, so switching back to full
     * restores it.
     */
    private boolean isToTapeStatus = false;
    /**
     * Snapshot of [full, differential, tape] taken at the last Next; it stays empty until Next is
     * first pressed.
     */
    private ArrayList selectStatus = new ArrayList();

    private DatabaseConnection connection = null;
    /**
     * Read by position: index 0 is the database name (String), 5 the server address (String) and 6
     * the port (Integer). It is read only when non-empty, and then it needs at least seven
     * entries.
     */
    private ArrayList info = null;
    
    public SelectOfflineBackupTypePanel(BackupDlg parentDialog,
	    AbstractWizardPanel previousPanel,
	    DatabaseConnection connection, ArrayList info) {
	super();
	this.parentDialog = parentDialog;
	this.previousPanel = previousPanel;
	this.connection = connection;
	this.info = info;
	init();
    }

    private void init() {

	setName("SelectOfflineBackupTypePanel");
	fullBackupRadioButton.setName("FullBackupRadioButton");
	nextButton.setName("NextButton");

	JPanel panel = new JPanel();
	panel.setLayout(new BorderLayout());

	//        left
	JLabel jLabel1 = new JLabel();
	jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
	ImageIcon imgIcon=DBAImageResource.getResource(
		this.getClass(),"/svrmgrimages/BackupDBleft.gif");
	jLabel1.setIcon(imgIcon);

	//        right
	JPanel jPanel1 = new JPanel();
	jPanel1.setPreferredSize(new Dimension(470, 440));
	jPanel1.setBorder(BorderFactory.createEtchedBorder());		
	jPanel1.setLayout(new BorderLayout());

	WizardTextPane jTextPane1 = new WizardTextPane(20,14);
	jTextPane1.setText(res.getString("Offline_Backup_Description_FullStop"));
	jPanel1.add(jTextPane1,BorderLayout.CENTER);


	//Panel contains backup type option	
	JPanel backupTypePanel = new JPanel(new BorderLayout());
	backupTypePanel.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(
			BorderFactory.createLineBorder(Color.LIGHT_GRAY,1, true),
			res.getString("Backup_Type"),
			TitledBorder.LEFT, 
			TitledBorder.TOP),
			BorderFactory.createEmptyBorder(5,10,5,10)));
	
	JPanel backupTypeTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	backupTypeTopPanel.setBorder(BorderFactory.createEtchedBorder());

	ButtonGroup bg1 = new ButtonGroup();
	bg1.add(fullBackupRadioButton);
	bg1.add(differentialBackupRadioButton);
	
	fullBackupRadioButton.setText(res.getString("Full_Backup"));
	fullBackupRadioButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		fullBackupRadioButtonActionPerformed(e);
	    }
	});
	// Full is the default, so the tape box starts enabled and unchecked, and one radio button is
	// always selected.
	fullBackupRadioButton.setSelected(true);

	differentialBackupRadioButton.setText(res.getString("Differential_Backup"));
	differentialBackupRadioButton.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		differentialBackupRadioButtonActionPerformed(e);
	    }
	});

	backupTypeTopPanel.add(fullBackupRadioButton);
	backupTypeTopPanel.add(differentialBackupRadioButton);

	JPanel backupTypeCenterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	backupTypeCenterPanel.setBorder(BorderFactory.createEtchedBorder());

	isToTapeCheckBox.setText(res.getString("Is_To_Tape"));
	isToTapeCheckBox.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		isToTapeCheckBoxActionPerformed(e);
	    }
	});
	backupTypeCenterPanel.add(isToTapeCheckBox);

	backupTypePanel.add(backupTypeTopPanel, BorderLayout.NORTH);
	backupTypePanel.add(backupTypeCenterPanel, BorderLayout.CENTER);
	
	jPanel1.add(backupTypePanel, BorderLayout.SOUTH);

	panel.add(jLabel1,BorderLayout.WEST);
	panel.add(jPanel1,BorderLayout.EAST);
	
	this.add(panel, BorderLayout.CENTER);

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
	cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
	SmFrame.frame.enableDialogHelp(getRootPane(), helpButton,
		"Help_Backup_SelectOfflineBackupTypePanel", null);         
	buttonPanel.add(previousButton);
	buttonPanel.add(nextButton);
	buttonPanel.add(cancelButton);
	buttonPanel.add(helpButton);
	
	setButtonBar(buttonPanel);    
    }

    /**
     * Re-enables the tape box and restores the saved choice. Example: with tape checked, clicking
     * differential saves true and clears and disables the box; clicking full then enables and
     * checks it again.
     */
    private void fullBackupRadioButtonActionPerformed(ActionEvent e){	
	if (fullBackupRadioButton.isSelected()){
	    isToTapeCheckBox.setEnabled(true);//tape can exist in full backup
	    isToTapeCheckBox.setSelected(isToTapeStatus);
	}
    }

    private void differentialBackupRadioButtonActionPerformed(ActionEvent e){
	// Saving only while the box is enabled keeps a second click on differential from overwriting
	// the saved value with the forced false.
	if(isToTapeCheckBox.isEnabled()) {
	    isToTapeStatus = isToTapeCheckBox.isSelected();
	}
	if(differentialBackupRadioButton.isSelected()){
	    isToTapeCheckBox.setSelected(false);
	    isToTapeCheckBox.setEnabled(false);//tape cannot exist in differential backup
	}
    }

    /**
     * Keeps isToTapeStatus matching the box; the box can only be clicked while it is enabled,
     * which means while full is selected.
     */
    private void isToTapeCheckBoxActionPerformed(ActionEvent e){
	if(isToTapeCheckBox.isSelected()){
	    isToTapeStatus = true;
	}else{
	    isToTapeStatus = false;
	}
    }

    /**
     * Disconnects and resets the terminal-server settings before showing the earlier panel, so
     * that panel starts without a live connection.
     */
    public void previousButtonActionPerformed(ActionEvent e) {
	if(connection.isConnected())
	    connection.disconnect();
	if(info.size() > 0) {
	    String dbName =(String)info.get(0);
	    String svrAddress = (String)info.get(5);
	    Integer svrPtNum = (Integer)info.get(6);
	    zenvedex.JdmConfig.setTerminalServer(false,dbName,svrAddress,svrPtNum);
	}
        parentDialog.next(previousPanel);
    }
    /**
     * Reuses the cached next panel, with whatever the user entered in it, unless no panel exists
     * yet or the selections changed. Example: the first Next with full and tape builds
     * OfflineFullBackupToTapePanel and stores [true,false,true]. Going back and pressing Next
     * unchanged returns the same instance, while switching to differential builds
     * OfflineDiffBackupPanel.
     */
    public void nextButtonActionPerformed(ActionEvent e) {
	if(next == null || selectStatusIsChanged()){
	    // The three branches cover every reachable state: one radio button is always selected, and
	    // differential always has tape unchecked.
	    if(fullBackupRadioButton.isSelected() && !isToTapeCheckBox.isSelected()){
		next = new OfflineFullBackupPanel(parentDialog,
						   this,
						   connection,
						   info);
	    }else if(fullBackupRadioButton.isSelected() && isToTapeCheckBox.isSelected()){
		next = new OfflineFullBackupToTapePanel(parentDialog,
							this,
							connection,
							info);
	    }else if(differentialBackupRadioButton.isSelected()){
		next = new OfflineDiffBackupPanel(parentDialog,this,connection,info);
	    }
	}

	// The snapshot is taken after the panel is chosen, so the next comparison is made against the
	// choices this panel was built for.
	selectStatus.clear();
	selectStatus.add(new Boolean(fullBackupRadioButton.isSelected()));
	selectStatus.add(new Boolean(differentialBackupRadioButton.isSelected()));
	selectStatus.add(new Boolean(isToTapeCheckBox.isSelected()));

	parentDialog.next(next); 
    }

    /**
     * Builds the current triple in the same order as selectStatus and relies on ArrayList.equals
     * comparing Boolean values element by element. Before the first Next the empty snapshot never
     * matches, but next == null already covers that case.
     */
    private boolean selectStatusIsChanged(){
	boolean isChanged = false;
	ArrayList tmp = new ArrayList();
	tmp.add(new Boolean(fullBackupRadioButton.isSelected()));
	tmp.add(new Boolean(differentialBackupRadioButton.isSelected()));
	tmp.add(new Boolean(isToTapeCheckBox.isSelected()));
	if(selectStatus.equals(tmp))
	    isChanged=false;
	else{
	    isChanged=true;
	}

	return isChanged;
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        // Drops the cached panel, then releases the connection and restores the server settings
        // the same way Previous does, and closes the whole dialog.
        next = null;
	if(connection.isConnected())
	    connection.disconnect();
	if(info.size() > 0) {
	    String dbName =(String)info.get(0);
	    String svrAddress = (String)info.get(5);
	    Integer svrPtNum = (Integer)info.get(6);
	    zenvedex.JdmConfig.setTerminalServer(false,dbName,svrAddress,svrPtNum);
	}
        parentDialog.dispose();
    }

    public void windowClosing(){
	// Closing the window acts like Cancel; the null event is fine because the handler never reads
	// it.
	cancelButtonActionPerformed(null);
    }

    /**
     * Returns a resource key rather than translated text, and also stores it in title.
     */
    public String getTitle() {
	title = "Select_Offline_Backup";
	return title;
    }

}
