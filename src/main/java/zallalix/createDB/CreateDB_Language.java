/*
 * Gathers the language encoding, the order-definition file and the identifier-capitalisation flag
 * for the create-database wizard. The combo is first set from the licence language code, and the
 * file chooser starts in the install directory's shared/codeorder folder when the native library
 * reports that directory. Values saved in the dialog from an earlier visit then override these
 * defaults. Next writes the selected index, the file name and a "1" or "0" flag back into the
 * dialog, builds the BLOB page once and hands it to dlg.Next.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CreateDB_Language extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle (
		"svrmgrproperties.svrmgr.CreateDBRes", LocaleManager.getLocale ());
	
	private String title = res.getString ("Create_Database_language");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;
	private JComboBox dbLCodeComboBox = new JComboBox ();
	private FilePathField fileorderdir = null;
	private JCheckBox dbIdcapCheckBox = new JCheckBox 
		(res.getString ("Convert_identifier_to"), true);
	/**
	 * Size of the byte buffer the native call fills with the install directory.
	 */
	private static final int LEN_FNAME = 256;

	private DbaButton next_Button = new DbaButton (new Dimension (100, 24), false,
		res.getString ("Next"), 'N', 
		DBAImageResource.getResource (getClass(), "/dbautimages/next.gif"),
			new ReflectionAction (this, "next_Button_actionPerformed"));
			
//	====	Constructor	==============================================================

	public CreateDB_Language (CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			jbInit ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}
	
//	====	jbInit()	==================================================================

	void jbInit ()
		throws Exception
	{
		setName ("LanCasePanel");
		next_Button.setName ("NextButton");
		final DbaButton back_Button = new DbaButton (new Dimension (100, 24), false,
			res.getString ("Previous"), 'P',
			DBAImageResource.getResource (getClass(), "/dbautimages/previous.gif"),
				new ReflectionAction (this, "back_Button_actionPerformed"));
		final DbaButton cancel_Button = new DbaButton (new Dimension (100, 24), false,
			res.getString ("Cancel"), 'C', 
			DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction (this, "cancel_Button_actionPerformed"));

		final SmHelpButton help_Button = new SmHelpButton(); 
		
		JPanel _main = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		JPanel _center = new JPanel (new VerticalFlowLayout ());
		WizardTextArea text = new WizardTextArea (title,
			res.getString ("DBMaker_now_supports"));
		
		// The position of each name is the language code: the selected index is what Next stores
		// and what the restore code below maps back, so the order must not change.
		final String [] languageNames = {
			res.getString ("English_ASCII_"),
			res.getString ("Traditional_Chinese"),
			res.getString ("Japanese_Shift_JiS"),
			res.getString ("Simplified_Chinese_GB"),
			res.getString ("Latin_ISO_8859_1"),
			res.getString ("Latin_ISO_8859_2"),
			res.getString ("Cyrillic_ISO_8859_5"),
			res.getString ("Greek_ISO_8859_7"),
			res.getString ("EUC_JP"),
			res.getString ("GB18030"),
			res.getString ("UTF-8")
		};
		dbLCodeComboBox.setModel (new DefaultComboBoxModel (languageNames));
		
		text.setBorder (BorderFactory.createEmptyBorder ());
		DbaFileFilter filter = new DbaFileFilter ("ord", "*.ord");
		dbalib lib = new dbalib ();
		byte []instDirBytes = new byte [LEN_FNAME];
		// A return of 0 selects the branch that uses the reported directory; trim also strips the
		// trailing zero bytes left in the 256-byte buffer.
		int rc = lib.utInstDir (instDirBytes);
		if (rc == 0)
		{
			String instdir = new String (instDirBytes).trim ();
			String fileseparator = System.getProperty ("file.separator");
			// The install path is joined directly to "shared", so it has to end with a separator
			// already; "<inst>/" gives "<inst>/shared/codeorder/".
			String shareddir = instdir + "shared" + fileseparator + "codeorder"
				+ fileseparator;
			fileorderdir = new FilePathField (this, 
				shareddir, res.getString ("Open_File"), false, true, filter);
		}
		else
		{
			// Any non-zero return code gives the chooser no starting directory.
			fileorderdir = new FilePathField (this, 
				null, res.getString ("Open_File"), false, true, filter);
		}
		
		// The licence code is used directly as a combo index, so code 3 preselects the fourth
		// name.
		int lcode = setLcode ();
		dbLCodeComboBox.setSelectedItem (dbLCodeComboBox.getItemAt (lcode));	
		
		next_Button.setHorizontalTextPosition (SwingConstants.LEFT);
		_main.add (back_Button);
		_main.add (next_Button);
		_main.add (new EmptyPanel ());
		_main.add (cancel_Button);		
		_main.add (help_Button);

		JPanel _currentPanel = new JPanel (new BorderLayout ());
		JPanel _currentPanel1 = new JPanel (new BorderLayout ());
		JLabel jLabel = new JLabel (res.getString ("Language_code_") + " :");
		JLabel jLabel2 = new JLabel (res.getString ("Order_definition_file") + " :");
		jLabel.setPreferredSize (new Dimension (160, 24));
		jLabel2.setPreferredSize (new Dimension (160, 24));
		dbLCodeComboBox.setPreferredSize (new Dimension (160, 22));
		fileorderdir.setPreferredSize (new Dimension (160, 22));
		fileorderdir.setBorder (BorderFactory.createLoweredBevelBorder ());
		_currentPanel.add (jLabel, BorderLayout.WEST);
		_currentPanel.add (dbLCodeComboBox, BorderLayout.CENTER);
		_currentPanel1.add (jLabel2, BorderLayout.WEST);
		_currentPanel1.add (fileorderdir, BorderLayout.CENTER);
		// Stacks the rows from the top with 10-pixel gaps, stretching each one to the panel's
		// width.
		_center = new JPanel (new VerticalFlowLayout (
			VerticalFlowLayout.TOP, 10, 10, true, false));
		_center.add (_currentPanel);
		_center.add (_currentPanel1);
		_center.add (dbIdcapCheckBox);
			
		this.setImage (DBAImageResource.getResource (getClass(), "/svrmgrimages/CreateDB.jpg"));
		this.setButtonBar (_main);
		this.setTextArea (text);
		this.setContent (_center);
		
		SmFrame.frame.enableDialogHelp (this, help_Button, 
			"wizard_CreateDB_Language", null);
		//	ID capital
		if (dlg.DB_Idcap != null)
		{
			if (dlg.DB_Idcap.equals ("1"))
				dbIdcapCheckBox.setSelected (true);
			else
				dbIdcapCheckBox.setSelected (false);
		}
		//	language code
		if (dlg.DB_Lcode != null)
		{
			// Only "0" through "10" change the selection; any other saved value leaves the
			// licence-based default.
			if (dlg.DB_Lcode.equals ("0"))
				dbLCodeComboBox.setSelectedIndex (0);
			if (dlg.DB_Lcode.equals ("1"))
				dbLCodeComboBox.setSelectedIndex (1);
			if (dlg.DB_Lcode.equals ("2"))
				dbLCodeComboBox.setSelectedIndex (2);
			if (dlg.DB_Lcode.equals ("3"))
				dbLCodeComboBox.setSelectedIndex (3);
			if (dlg.DB_Lcode.equals ("4"))
				dbLCodeComboBox.setSelectedIndex (4);
			if (dlg.DB_Lcode.equals ("5"))
				dbLCodeComboBox.setSelectedIndex (5);
			if (dlg.DB_Lcode.equals ("6"))
				dbLCodeComboBox.setSelectedIndex (6);
			if (dlg.DB_Lcode.equals ("7"))
				dbLCodeComboBox.setSelectedIndex (7);
			if (dlg.DB_Lcode.equals ("8"))
				dbLCodeComboBox.setSelectedIndex (8);
			if (dlg.DB_Lcode.equals ("9"))
				dbLCodeComboBox.setSelectedIndex (9);
			if (dlg.DB_Lcode.equals ("10"))
				dbLCodeComboBox.setSelectedIndex (10);
		}
		//	order file
		if (dlg.DB_Order != null)
			fileorderdir.setText (dlg.DB_Order);
	}
	

//	====	EVENTS	====================================================================

	public void back_Button_actionPerformed(ActionEvent e) 
	{
		dlg.Next (previous);
	}
	

	public void cancel_Button_actionPerformed(ActionEvent e) 
	{
		dlg.dispose ();
	}
	

	public void next_Button_actionPerformed(ActionEvent e) 
	{
		//	language code
		int index = dbLCodeComboBox.getSelectedIndex ();
		// Stored as the combo index, 0 to 10, matching the order of languageNames.
		dlg.DB_Lcode = new Integer (index);
		
		//	order file
		String path = fileorderdir.getText ();
		// Keeps only the text after the last backslash, e.g. "C:\\dir\\a.ord" gives "a.ord"; with
		// no backslash, lastIndexOf returns -1 and the whole path is kept.
		dlg.DB_Order = path.substring (path.lastIndexOf ("\\") + 1, path.length ());
		
		//	ID capital
		if (dbIdcapCheckBox.isSelected ())
		{
			// The same "1" and "0" strings that jbInit checks when restoring the checkbox.
			dlg.DB_Idcap = "1";
		}
		else
		{
			dlg.DB_Idcap = "0";
		}
		
		if (next == null)
		{
			next = new CreateDB_BLOB (dlg, this);
		}
		dlg.Next (next);
	}
	

	private int setLcode()
	{
		dbalib lib = new dbalib ();
		// The value returned here becomes the default combo index in jbInit.
		int lcode = lib.getLicLCode ();
		return lcode;
	}
	
	public String getTitle() 
	{
		return title;
	}
	
	
	public Component getFocusComponent ()
	{
		// Focus goes to the first child of the path field rather than to the field itself.
		return fileorderdir.getComponent (0);
	}
}
