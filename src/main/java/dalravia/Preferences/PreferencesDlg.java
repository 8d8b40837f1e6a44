package dalravia.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Monitor.JournalStatus;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.LocaleComboBox;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleDisplayObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 PreferencesDlg

 <p>Description:
 Dialog to set user preferences:
 <br>1. Language Choice
 <br>2. SP Recursion
 <br>3. Auto Refresh
 <br>4. Auto Refresh Time value
 <br>5. Dark Window
 <br>6. Show System Table
 <br>7. Show SQL script
 <br>8. Number of Retrieved Records
 <br>9. SQL history and auto completion

 @see HelpButton

 **/


public class PreferencesDlg extends JDialog {
        /**
         * Resolved from DbFrame.frame when the dialog is built, so DbFrame.frame must already be
         * set; the JSQL field initializers below use it too.
         */
        private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private LocaleDisplayObject ldo = new LocaleDisplayObject();
	private LocaleComboBox Language_JComboBox = ldo.getLocaleComboBox();

	private JCheckBox Show_System_Table = new JCheckBox();
	private boolean orig_show_system_table, orig_view_all_permission;
	private boolean orig_show_sql_script;
	private JCheckBox Show_SQL_Script = new JCheckBox();
	private JCheckBox AutoRefresh_Checkbox = new JCheckBox();
	private boolean orig_autorefresh;
	/**
	 * Lower bound 1 second; an empty or out-of-range entry makes getValue return null, which OK
	 * rejects.
	 */
	private IntegerRangeField AutoRefresh_Time = new IntegerRangeField(Integer.MAX_VALUE, 1);
	/**
	 * Number of retrieved records is limited to 1..5000.
	 */
	private IntegerRangeField Num_Record = new IntegerRangeField(5000, 1);
	/**
	 * Static, so every PreferencesDlg shares one depth field and each dialog re-adds it to its own
	 * panel; the range is 8 to 256.
	 */
	public static IntegerRangeField sp_recursion = new IntegerRangeField(256,8);
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel4 = new JLabel();

	/**
	  * Constructor
	  * @param frame parent frame
	**/
	public PreferencesDlg(Frame frame) {
		super(frame);
		setModal(true);
		try {
                    setTitle(res.getString("User_preference"));
                    jbInit();
                    pack();
		    this.setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor
	 * @param frame parent frame
	 * @param title dialog title (replaced by the localized preference title)
	 * @param modal true for modal, false for non modal
	**/
	public PreferencesDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
                    setTitle(res.getString("User_preference"));
                    jbInit();
                    pack();
		    this.setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * These fields are initialized after the constructor's super call and before jbInit runs, so
	 * JSQLPanel sees them filled in.
	 */
	JCheckBox saveHistory_Checkbox = new JCheckBox(res.getString("Save_history_commands"));
	/**
	 * Zero is allowed here, unlike the other range fields.
	 */
	IntegerRangeField numHistoryCmd_field = new IntegerRangeField(5000, 0);
    JCheckBox autoCompletion_Checkbox = new JCheckBox(res.getString("Auto_completion"));

	class JSQLPanel extends JPanel
	{
		JSQLPanel()
		{
			setLayout(new VerticalFlowLayout());
			JPanel temp1 = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
			temp1.add(new JLabel(res.getString("Max_number_of_history_commands")));
			temp1.add(numHistoryCmd_field);
			add(saveHistory_Checkbox);
			add(temp1);
			add(autoCompletion_Checkbox);
			// The checkboxes are loaded from px whether or not a root is selected, as OK writes them back.
			RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot(); 
			if (root != null)
				root.getConnection();

			saveHistory_Checkbox.setSelected( DbFrame.frame.px.getSaveHistory());
			numHistoryCmd_field.setValue( DbFrame.frame.px.getNumHistoryCmd());
			autoCompletion_Checkbox.setSelected( DbFrame.frame.px.getAutoCompletion());
		}
	}

	/**
	  * Initial GUI components that will be added to the dialog
	  * @throws Exception
	**/
	private void jbInit() throws Exception
	{
		JTabbedPane tabbedpane1 = new JTabbedPane();
		HelpButton Help_Button = new HelpButton();
		JPanel jPanel7 = new JPanel();
		JPanel jPanel8 = new JPanel();
		JLabel jLabel1 = new JLabel();
		JPanel jPanel9 = new JPanel();
		JPanel jPanel10 = new JPanel();
		JPanel jPanel3 = new JPanel();
		JPanel jPanel11 = new JPanel();
		JLabel jLabel5 = new JLabel();
		JPanel jPanel6 = new JPanel();
		JPanel jPanel12 = new JPanel();

		JPanel jPanel15 = new JPanel();
		JLabel setSPlabel = new JLabel(res.getString("Sp_Recursion_depth"));

		// The original values are captured so OK only writes and refreshes the settings that
		// actually changed.
		orig_show_system_table = DbFrame.frame.px.getShowSystemTable();
		orig_show_sql_script = DbFrame.frame.px.getShowSqlScript();
		orig_autorefresh = DbFrame.frame.px.getAutoRefresh();

		Show_System_Table.setPreferredSize(new Dimension(129, 24));
		Show_System_Table.setText(res.getString("Show_system_table"));
		Show_SQL_Script.setText(res.getString("Show_SQL_script"));
		AutoRefresh_Checkbox.setPreferredSize(new Dimension(213, 24));
		AutoRefresh_Checkbox.setText(res.getString("Auto_Refresh"));

		DarkWindow_Checkbox.setPreferredSize(new Dimension(213, 24));
		DarkWindow_Checkbox.setText(res.getString("Dark_Window"));

		GuiUt.setFieldWidth(Language_JComboBox, 128);
		GuiUt.setFieldWidth(fontSizeBox, 128);

		jPanel7.setLayout(new VerticalFlowLayout());

		jPanel15.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
			BorderFactory.createEmptyBorder(5,5,5,5)));
		jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel8.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
			BorderFactory.createEmptyBorder(5,5,5,5)));
		jPanel8.setLayout(new GridLayout());
		jLabel1.setText(res.getString("Language_Choice"));
		jPanel9.setLayout(new VerticalFlowLayout());
		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel2.setText(res.getString("Auto_Refresh_Time"));
		jLabel4.setText(res.getString("Seconds"));
		AutoRefresh_Time.setPreferredSize(new Dimension(110, 24));
		AutoRefresh_Time.setValue(DbFrame.frame.px.getAutoRefreshTime());
		jPanel3.setLayout(new VerticalFlowLayout());
		jPanel11.setLayout(new GridLayout(1, 2, 5, 5));
		jLabel5.setText(res.getString("Retrieved_Records"));
		Num_Record.setValue(DbFrame.frame.px.getNumRecord());

		DbaButton OK_Button = new DbaButton(new Dimension(100, 24),
										   res.getString("OK"),
										   'O',
										   DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
										   new ReflectionAction(this,
										   "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
											   res.getString("Cancel"),
											   'C',
											   DBAImageResource.getResource(
			this.getClass(), "/dbautimages/cancel.gif"),
											   new ReflectionAction(this,
			"Cancel_Button_actionPerformed"));



		jPanel9.setBorder(BorderFactory.createCompoundBorder(
						  BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
						  BorderFactory.createEmptyBorder(5,5,5,5)));

		// Loaded into the shared static field each time a dialog is built, overwriting whatever a
		// previous dialog left there.
		sp_recursion.setValue(DbFrame.frame.px.getSpDepth());

		tabbedpane1.add(jPanel7,res.getString("General"));
		tabbedpane1.add(jPanel3,res.getString("Table"));
		tabbedpane1.add(new JSQLPanel(), "JSQL");

		JPanel jPanel19 = new JPanel(new VerticalFlowLayout());
		jPanel19.setBorder(BorderFactory.createCompoundBorder(
						  BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
						  BorderFactory.createEmptyBorder(5,5,5,5)));
		jPanel19.add(DarkWindow_Checkbox);
		DarkWindow_Checkbox.setSelected(DbFrame.frame.px.isDarkWindows());

		JPanel jPanel20 = new JPanel(new GridLayout());
		jPanel20.setBorder(BorderFactory.createCompoundBorder(
						  BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
						  BorderFactory.createEmptyBorder(5,5,5,5)));
		JLabel label20 = new JLabel("Font Size:");
		jPanel20.add(label20);
		jPanel20.add(fontSizeBox);
		fontSizeBox.setSelectedItem(DbFrame.frame.px.getFontSize());

		jPanel7.add(jPanel8, null);
		jPanel7.add(jPanel9, null);
		jPanel7.add(jPanel15, null);
		jPanel7.add(jPanel19, null);

		jPanel8.add(jLabel1, null);
		jPanel8.add(Language_JComboBox, null);
		jPanel15.add(setSPlabel);
		jPanel15.add(sp_recursion);


		jPanel9.add(AutoRefresh_Checkbox, null);
		jPanel9.add(jPanel10, null);
		jPanel10.add(jLabel2, null);
		jPanel10.add(AutoRefresh_Time, null);
		jPanel10.add(jLabel4, null);
		jPanel3.add(Show_System_Table, null);
		jPanel3.add(Show_SQL_Script, null);
		jPanel3.add(jPanel11, null);
		jPanel11.add(jLabel5, null);
		jPanel11.add(Num_Record, null);
		jPanel12.add(OK_Button, null);
		jPanel12.add(Cancel_Button, null);
		jPanel12.add(Help_Button, null);
		jPanel6.setLayout(new BorderLayout());
		jPanel6.add(tabbedpane1, BorderLayout.NORTH);
		jPanel6.add(jPanel12, BorderLayout.SOUTH);
		getContentPane().add(jPanel6);
		Show_System_Table.setSelected(orig_show_system_table);
		Show_SQL_Script.setSelected(orig_show_sql_script);
		AutoRefresh_Checkbox.setSelected(orig_autorefresh);

		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "preference", null);

		setName("PreferencesDialog");
		Cancel_Button.setName("CancelButton");
		OK_Button.setName("OKButton");
                // The privilege check runs only when connected; without a connection every control
                // stays enabled.
                if(DbFrame.frame.isConnect){
		    DbaAuthority authority = DbaAuthorityFactory.create(null);
                    checkUserPrivilege(authority.isAboveDba());
                }
	}
	
	/**
	 * Non-DBA users cannot change auto refresh or the system table setting; Show SQL script and
	 * record count stay editable.
	 */
	private void checkUserPrivilege(boolean isDBA){
            AutoRefresh_Checkbox.setEnabled(isDBA);
            AutoRefresh_Time.setEnabled(isDBA);
            Show_System_Table.setEnabled(isDBA);
            jLabel2.setEnabled(isDBA);
            jLabel4.setEnabled(isDBA);
	       
	}
	/**
	 * Declared after jbInit in source but initialized with the other fields before the constructor
	 * body runs.
	 */
	private JCheckBox DarkWindow_Checkbox = new JCheckBox();

	String[] sizes = {"Small", "Medium", "Large"};
	JComboBox fontSizeBox = new JComboBox(sizes);

	/**
	  * Method to handle the "Cancel" button click
	  * @param e ActionEvent
	**/
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	/**
	  * Method to handle the event that user presses the OK
	  * button of PreferencesDlg
	  * <br> 1. If the number of records or the auto refresh time is invalid,
	  * <br>    an error dialog is shown and nothing is stored.
	  * <br> 2. The changed preferences are stored into DbFrame.frame.px:
	  * <br>    SP recursion depth, auto refresh time, number of records,
	  * <br>    auto refresh, dark window, show system table, show SQL script,
	  * <br>    language choice, SQL history and auto completion.
	  * <br> 3. If the language choice is changed, the locale change is
	  * <br>    propagated and the "errlcode" of the current connection is updated.
	  * <br> 4. The preferences are saved, also for the current connection.
	  * @param e ActionEvent
	 **/
	public void OK_Button_actionPerformed(ActionEvent e) {
		// OK validates everything first and returns with the dialog still open on invalid input,
		// so no partial update happens for those two fields.
		short languageCode = 0;
		boolean boolValue = true;
		Integer integerValue = null;

		// check Num_Record
		Integer numRecord = Num_Record.getValue();
		if (numRecord==null) {
			GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString("Invalid_number_of_record"),
							   Num_Record.getStringValue(),false),null);
			return;
		}

		// check AutoRefresh_Time
		integerValue = AutoRefresh_Time.getValue();
		if (integerValue==null) {
			GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString("Invalid_auto_refresh_time"),
							   AutoRefresh_Time.getStringValue(),false),null);
			return;
		}

		// store SP recursion depth
		Integer sp_depth = sp_recursion.getValue();
		// An invalid SP depth is silently skipped rather than rejected, keeping the previous
		// stored depth.
		if (sp_depth != null)
			DbFrame.frame.px.updateVariables(10, Integer.toString(sp_depth.intValue()));


		// store Auto_Refresh_Time
		DbFrame.frame.px.updateVariables(4, Integer.toString(integerValue.intValue()));

		// store number of records retrieved
		DbFrame.frame.px.updateVariables(5, Integer.toString(numRecord.intValue()));

		// check Auto_Refresh modification
		boolValue = AutoRefresh_Checkbox.isSelected();
		if (boolValue!=orig_autorefresh) {
			String str = boolValue ? "true" : "false";
			DbFrame.frame.px.updateVariables(3, str);
		}

                boolValue = DarkWindow_Checkbox.isSelected();

                // Compared with the live px value rather than a value captured at open, so it is
                // applied only on a real change.
                if (boolValue != DbFrame.frame.px.isDarkWindows() ) {
                    String str = boolValue ? "1" : "0";
                    DbFrame.frame.px.setDarkWindows(boolValue);
                    // The look and feel is reapplied before the tree background is read, so
                    // UIManager returns the new color.
                    GuiUt.initLookAndFeel(boolValue, DbFrame.frame.px);
                    if(DbFrame.frame.treePanel != null && DbFrame.frame.treePanel.tree != null) {
                        DbFrame.frame.treePanel.tree.setBackground(UIManager.getColor("Tree.background") );
                        JTabbedPane tabbedPane = DbFrame.frame.getContentPanel();
                        // The tree is refreshed once for every JournalStatus tab found, so several
                        // such tabs cause repeated refreshes.
                        for ( int i=0; i<tabbedPane.getTabCount(); i++) {
                            Component comp = tabbedPane.getComponentAt(i);
                            if (comp instanceof JournalStatus) {
                                DbFrame.frame.treePanel.refreshTree();
                            }
                        }
                    }
                }

		// check Show_Sys_Table modification
		boolValue = Show_System_Table.isSelected();
		if (boolValue!=orig_show_system_table) {
			String str = boolValue ? "true" : "false";
			DbFrame.frame.px.updateVariables(0, str);
			// Both the table and view trees are rebuilt because system objects appear in each.
			DbFrame.frame.treePanel.refreshTableTree();
			DbFrame.frame.treePanel.refreshViewTree();
		}

		// check Show_SQL_Script modification
		boolValue = Show_SQL_Script.isSelected();
		if (boolValue!=orig_show_sql_script) {
			String str = boolValue ? "true" : "false";
			DbFrame.frame.px.updateVariables(2, str);
		}

		//check language choice
		languageCode = Language_JComboBox.getSelectedLanguageChoice();
		if (languageCode!=LocaleManager.getLanguageChoice()) {
			// show the wait cursor while performing the update....
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// fire the language change events.....
			LocaleChangeEvent lce = null;
			// Language codes 0 to 3 map to US, Taiwan, Japan and China; any other code leaves lce
			// null when it is passed on.
			switch (languageCode) {
				case 0:
					lce = new LocaleChangeEvent(this, Locale.US);
					break;
				case 1:
					lce = new LocaleChangeEvent(this, Locale.TAIWAN);
					break;
				case 2:
					lce = new LocaleChangeEvent(this, Locale.JAPAN);
					break;
				case 3:
					lce = new LocaleChangeEvent(this, Locale.CHINA);
					break;
			}
			LocaleManager.getLocaleManager().localeChanged(lce);

			// store the language choice
			DbFrame.frame.px.setLanguageChoice( languageCode);

			// Only a live connection has a tree and connection whose error language must follow
			// the new locale.
			if (DbFrame.frame.isConnect) {
				// refresh the tree....
				DbFrame.frame.treePanel.tree.localeChanged(lce);

				// update the error lcode
				String errlcode = LocaleManager.getErrlcode();
				// Only the current root's connection follows; with none selected there is none to update.
				RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot(); 
				if (root != null) {
					DatabaseConnection _conn = root.getConnection();
					_conn.setErrlcode(errlcode);
				}
			}

			// change to default cursor....
			this.setCursor(Cursor.getDefaultCursor());
		}

		DbFrame.frame.px.setSaveHistory( this.saveHistory_Checkbox.isSelected() );
		// Applied to the history manager immediately as well as stored in px.
		SqlHistoryManager.setSaveHistory( this.saveHistory_Checkbox.isSelected() );
		integerValue =  numHistoryCmd_field.getValue();
		// An invalid history count is ignored and the previous value is kept.
		if( integerValue != null)
			DbFrame.frame.px.setNumHistoryCmd( integerValue );
						
		// switch the SQL editor if the auto completion setting changed
		if(autoCompletion_Checkbox.isSelected() != DbFrame.frame.px.getAutoCompletion())
			DbFrame.frame.treePanel.switchSqlEditor(autoCompletion_Checkbox.isSelected());
		DbFrame.frame.px.setAutoCompletion(autoCompletion_Checkbox.isSelected());
                        
	    // A failed save is only printed; the dialog still closes and the in-memory settings remain
	    // changed.
	    try {
			DbFrame.frame.px.save();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	    
	    // Connection-specific preferences are saved as well when a connection is available.
	    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
	    if (root!=null) {
	    	DatabaseConnection conn = root.getConnection();
	    	if (conn != null)
	    		DbFrame.frame.px.save(conn);
	    }
		
		// NOW we are done.... do the cleanups
		this.setVisible(false);
		// Dispose after hiding so a new dialog is built, and re-read from px, on the next open.
		this.dispose();
	}
	
}
