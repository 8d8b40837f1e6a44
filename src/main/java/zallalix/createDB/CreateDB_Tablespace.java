/*
 * Builds a wizard page where the user sets the file names of the system and user data and BLOB
 * tablespaces, the user file sizes and a temporary-tablespace directory. Values are read from and
 * written to public fields of the shared CreateDBDialog. The constructor stores both dialogs and
 * then calls jbInit, which lays out the labelled rows and fills them from the dialog's current
 * values or from names derived from DBName. OK copies the fields back into that dialog,
 * substituting defaults for blank entries, and disposes the DetailDialog. Cancel disposes it
 * without writing anything.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.Logical_file;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateDB_Tablespace extends AbstractWizardPanel
{
    /**
     * The page's labels, button captions and title all come from this bundle, resolved once with
     * the locale LocaleManager reports when the panel is created.
     */
    private DBAResourceBundle res = 
	DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes" , LocaleManager.getLocale());

    /**
     * The same string heads the WizardTextArea and is returned by getTitle.
     */
    private String title = res.getString("Create_Database_tablespace");
    
    /**
     * Shared wizard dialog: its DB_* fields supply the initial values in jbInit and receive the
     * results in ok_Button_actionPerformed, so it must be non-null before jbInit runs.
     */
    private CreateDBDialog dlg = null;
    /**
     * Window that hosts this page; both the OK and Cancel handlers close it.
     */
    private DetailDialog detailDlg = null;
    private AbstractWizardPanel previous = null;
 
    // Parameters used by the DataBase
    private IntegerRangeField field_dataPages = new IntegerRangeField(0);
    /**
     * Holds the user BLOB file's frame count; when it yields no string value, OK falls back to 2.
     */
    private IntegerRangeField field_BLOBFrames = new IntegerRangeField(true , Integer.MAX_VALUE, 3,1);
    
    /**
     * The four file fields and the directory field are created in jbInit, so they stay null until
     * construction finishes.
     */
    private FilePathField systemDataFilePathField = null;
    private FilePathField sysBlobFilePathField = null;
    private FilePathField userDataFilePathField = null;
    private FilePathField userBlobFilePathField = null;
    /**
     * Temporary-tablespace directory; unlike the file names, a blank entry here gets no default on
     * OK.
     */
    private FilePathField tmpTsDirField = null;
    
    /**
     * The dialogs are stored before jbInit because jbInit reads dlg; any exception while building
     * is only printed, leaving the panel as far as it got.
     */
    public CreateDB_Tablespace(DetailDialog dlg1, CreateDBDialog dlg)
    {
	try {
	    detailDlg = dlg1;
	    this.previous = previous;
	    this.dlg = dlg;
	    jbInit();
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Creates the buttons and fields and arranges each label and field pair as a left-aligned row
     * in a vertical stack. It then hands image, buttons, text and content to the wizard base
     * class, and only after that loads the values from dlg.
     */
    void jbInit() throws Exception
    {
	setName("CreateDBTablespacePanel");

	// The handler is passed by name as a string, so it must stay in step with the method
	// ok_Button_actionPerformed.
	DbaButton ok_Button = new DbaButton( new Dimension(100,24) ,false,
		res.getString("OK") ,
		'O', 
	        DBAImageResource.getResource(getClass() , "/dbautimages/ok.gif"),
		new ReflectionAction(this, "ok_Button_actionPerformed"));
	ok_Button.setName("OKButton");
		

	DbaButton cancel_Button = new DbaButton( new Dimension(100,24) ,false,
		res.getString("Cancel") , 
		'C' , 
	         DBAImageResource.getResource(getClass() , "/dbautimages/cancel.gif"),
	         new ReflectionAction(this, "cancel_Button_actionPerformed"));
	cancel_Button.setName("CancelButton");
	

	SmHelpButton help_Button = new SmHelpButton();
	
	WizardTextArea textArea = new WizardTextArea(title, 
					res.getString("Tablespaces_are_the") + " " +
					res.getString("The_system_tablespace") + " " +
					res.getString("And_user_defined"));
        
	// Read tablespaces information from main dialog
	systemDataFilePathField = new FilePathField(dlg , dlg.DB_DBDir ,
						    res.getString("Open_File") ,
						    false);
	// All four tablespace file fields start browsing from dlg.DB_DBDir; only the temporary field
	// uses DB_TMPDIR.
	sysBlobFilePathField = new FilePathField(dlg , dlg.DB_DBDir ,
					    res.getString("Open_File") ,
					    false);
	userDataFilePathField = new FilePathField(dlg , dlg.DB_DBDir ,
						  res.getString("Open_File") ,
						  false);
	userBlobFilePathField = new FilePathField(dlg , dlg.DB_DBDir ,
						  res.getString("Open_File") ,
						  false);
	tmpTsDirField = new FilePathField(dlg , dlg.DB_TMPDIR ,
					  res.getString("Open_Directory") ,
					  true);
	tmpTsDirField.setName("TempTablespaceDir");

	JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JPanel contentPanel = new JPanel(new VerticalFlowLayout());
	JPanel layoutPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JPanel titlePanel=new JPanel();
        JPanel sysDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel sysBlobPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel userDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel userBlobPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel panel_dataPages = new JPanel(new FlowLayout(FlowLayout.LEFT,0,5));
        JPanel panel_BLOBFrames = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	
	// Directory for temporary tablespace
	JPanel tmpTsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

       
	JLabel sysDataLabel = new JLabel(res.getString("System_data_file_name") + " :");
	JLabel sysBlobLabel = new JLabel(res.getString("System_BLOB_file_name") + " :");
	JLabel userDataLabel = new JLabel(res.getString("User_data_file_name") + " :");
        JLabel userBlobLabel = new JLabel(res.getString("User_BLOB_file_name") + " :");
	JLabel userDataPagesLabel = new JLabel(res.getString("User_data_file_pages") + " :");
	JLabel userBlobFramesLabel = new JLabel(res.getString("User_BLOB_file_frames") + " :");

	// Label for temporary tablespace directory
	JLabel tmpTsLabel = new JLabel(res.getString("Tmp_TS_Directory") + " :");

	systemDataFilePathField.setPreferredSize(new Dimension(250,24));
        sysBlobFilePathField.setPreferredSize(new Dimension(250,24));
        userDataFilePathField.setPreferredSize(new Dimension(250,24));
	userBlobFilePathField.setPreferredSize(new Dimension(250,24));
	tmpTsDirField.setPreferredSize(new Dimension(250,24));

	field_dataPages.setPreferredSize(new Dimension(140, 24));
	field_BLOBFrames.setPreferredSize(new Dimension(140, 24));
	
        systemDataFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
	sysBlobFilePathField.setBorder((BorderFactory.createLoweredBevelBorder()));
        userDataFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
        userBlobFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
	tmpTsDirField.setBorder(BorderFactory.createLoweredBevelBorder());

	titlePanel.setPreferredSize(new Dimension( 630,2));
	titlePanel.setBorder(BorderFactory.createEtchedBorder());

	// The fixed 220-pixel label width on every row lines the 250-pixel path fields and 140-pixel
	// number fields up in one column.
	sysDataLabel.setPreferredSize(new Dimension( 220,24));
	sysBlobLabel.setPreferredSize(new Dimension( 220,24));
	userDataLabel.setPreferredSize(new Dimension( 220,24));
        userBlobLabel.setPreferredSize(new Dimension( 220,24));
	userDataPagesLabel.setPreferredSize(new Dimension( 220,24));
	userBlobFramesLabel.setPreferredSize(new Dimension( 220,24));
	tmpTsLabel.setPreferredSize(new Dimension( 220,24));
	//Add components to their containers.
	buttonPanel.add(ok_Button);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        
	sysDataPanel.add(sysDataLabel);
	sysDataPanel.add(systemDataFilePathField);
	sysBlobPanel.add(sysBlobLabel);
	sysBlobPanel.add(sysBlobFilePathField);
	userDataPanel.add(userDataLabel);
	userDataPanel.add(userDataFilePathField);
	userBlobPanel.add(userBlobLabel);
	userBlobPanel.add(userBlobFilePathField);

        panel_dataPages.add(userDataPagesLabel);
	panel_dataPages.add(field_dataPages);
        panel_BLOBFrames.add(userBlobFramesLabel);
	panel_BLOBFrames.add(field_BLOBFrames);

	contentPanel.add(sysDataPanel);
	contentPanel.add(sysBlobPanel);
	contentPanel.add(userDataPanel);
	contentPanel.add(userBlobPanel);
	contentPanel.add(panel_dataPages);
	contentPanel.add(panel_BLOBFrames);
	
	// Add line with Temp Directory
	tmpTsPanel.add(tmpTsLabel);
	tmpTsPanel.add(tmpTsDirField);
	contentPanel.add(tmpTsPanel);

	// An etched outer border plus 10 pixels of empty padding on each side frames the stacked rows.
	contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),BorderFactory.createEmptyBorder(10,10,10,10)));
	
	// Set content of the wizard panel
	setImage(DBAImageResource.getResource(getClass() , "/svrmgrimages/CreateDB.jpg"));
	setButtonBar(buttonPanel);
	setTextArea(textArea);
	setContent(contentPanel);

	// Init fields with the values from parent dialog
	// System tablespaces data, blob
	if (dlg.DB_DBFil != null)
	    systemDataFilePathField.setText(dlg.DB_DBFil);
	else
	    systemDataFilePathField.setText(dlg.DBName + ".SDB");
	// A missing name falls back to DBName plus a fixed extension, so DBName MYDB shows MYDB.SDB
	// and MYDB.SBB; OK applies the same defaults.
	if (dlg.DB_BBFil != null)
	    sysBlobFilePathField.setText(dlg.DB_BBFil);
	else
	    sysBlobFilePathField.setText(dlg.DBName + ".SBB");

	// User tablespaces data,blob
	if (dlg.DB_usrDB != null) {
	    // The page and frame counts are loaded only when a Logical_file already exists; otherwise
	    // the number fields keep their constructed state.
	    userDataFilePathField.setText(dlg.DB_usrDB.getFilename());
	    field_dataPages.setInitValue(dlg.DB_usrDB.getPagenum());
	}
	if (dlg.DB_usrBB != null) {
	    userBlobFilePathField.setText(dlg.DB_usrBB.getFilename());
	    field_BLOBFrames.setInitValue(dlg.DB_usrBB.getPagenum());
	}

	// Set default directory for temporary tablespace
	if (dlg.DB_TMPDIR != null && dlg.DB_TMPDIR.length()>0)
	    tmpTsDirField.setText(dlg.DB_TMPDIR);

	// Binds the help button to the help topic with this identifier.
	SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_CreateDB_Tablespace", null);
    }
    /**
     * Leaves dlg untouched, so values stored by an earlier OK survive.
     */
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
	detailDlg.dispose();
    }
    
    /**
     * Each blank or null entry becomes a default before being stored. For example, with DBName
     * MYDB a blank user data name becomes MYDB.DB, and a missing page count becomes 150.
     */
    public void ok_Button_actionPerformed(ActionEvent e)
    {
	if (systemDataFilePathField.getText() != null && 
	    systemDataFilePathField.getText().length()!=0) {
	    dlg.DB_DBFil = systemDataFilePathField.getText();
	}
	else {
	    dlg.DB_DBFil = new String(dlg.DBName + ".SDB");
	}

	if (sysBlobFilePathField.getText() != null && 
	    sysBlobFilePathField.getText().length()!=0) {
	    dlg.DB_BBFil = sysBlobFilePathField.getText();
	}
	else {
	    dlg.DB_BBFil = new String(dlg.DBName + ".SBB");
	}
	
	String fname = userDataFilePathField.getText();
	if (fname == null || fname.length()==0) {
	    fname = new String(dlg.DBName + ".DB");
	}
	// The count is taken as a string and handed to Logical_file unchanged.
	String pagenum = field_dataPages.getStringValue();
	if (pagenum == null) { pagenum = "150"; }
	dlg.DB_usrDB = new Logical_file(fname, pagenum);

	fname = userBlobFilePathField.getText();
	if (fname == null || fname.length()==0) {
	    fname = new String(dlg.DBName + ".BB");
	}

	pagenum = field_BLOBFrames.getStringValue();
	if (pagenum == null) { pagenum = "2"; }
	dlg.DB_usrBB = new Logical_file(fname, pagenum);

	// Get Temporary Tablespace Directory
	String tmpTsDir = tmpTsDirField.getText();
	// An empty directory keeps the previous DB_TMPDIR rather than clearing it.
	if (tmpTsDir != null && tmpTsDir.length() > 0) {
	    dlg.DB_TMPDIR = tmpTsDir;
	}

	detailDlg.dispose();
    }
    public String getTitle() {
	return title;
    }

    /**
     * The returned component is child index 1 of the range field rather than the field itself, so
     * this depends on the order in which IntegerRangeField adds its children.
     */
    public Component getFocusComponent() 	{// focus goes to the BLOB frames input
	return field_BLOBFrames.getComponent(1);
    }
}
