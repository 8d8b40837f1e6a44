/*
 * A Swing dialog that loads the runtime options of one database over JDBC, shows them on tabs, and
 * writes changed options back to the server. Writes go through SETSYSTEMOPTION calls and, when the
 * config checkbox is ticked, into dmconfig.ini. jbInit builds the widgets and lets each option
 * panel fill its own Vector of ConfigItem entries through addComponents. Choosing a database in
 * the combo connects if needed, then runs getConnectOption, which stores every loaded value in the
 * int and String fields and in those ConfigItems. OK_Button_actionPerformed compares the widgets
 * against those stored values and sends only the differences. It then leaves through the cancel
 * path, which closes a connection only if the dialog opened it itself.
 */
package ElreMex.runtimesetting;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.autoindex.AutoIndexPanel;
import NorviRix.AllSectionInfo.charset.CharSetEncodingPanel;
import NorviRix.AllSectionInfo.logsystem.NewLogSystemPanel;
import NorviRix.AllSectionInfo.scheduledaemon.ScheduleDaemonPanel;
import NorviRix.AllSectionInfo.statistics.StatisticsPanel;
import NorviRix.Preferences.Preferences;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;
import ElreMex.UserPasswordDlg;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.syscom.dm.svrmgr.sca.SvrmgrAuthority;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import wizard.WizardPanel;

/**
 * Keeps two copies of each directly handled option: the value loaded from the server in a plain
 * field, and the current choice in a widget. The OK handler relies on both being set by
 * getConnectOption before it runs.
 */
public class RunTimeSettingDlg extends JDialog
{

    /**
     * Localised strings for every label, button and message below; looked up with the current
     * LocaleManager locale when the dialog is built.
     */
    private DBAResourceBundle		res			= DBAResourceBundle
														.getDBAResourceBundle(
																"svrmgrproperties.svrmgr.ElreMexRes",
																LocaleManager
																		.getLocale());
    /**
     * Index 0 holds the blank placeholder added by assignDatabaseName, so a selected index of 0
     * means no database is chosen.
     */
    private SteppedComboBox			DatabaseNames_ComboBox	= new SteppedComboBox();
    /**
     * When selected at OK time, changed options are also written to dmconfig.ini. The combo
     * handler unticks and locks it for databases that JdmConfig reports as not local.
     */
    private JCheckBox				writeToConfig_CheckBox	= new JCheckBox();
    private final JTabbedPane		tabbedPane				= new JTabbedPane();
    /**
     * ReflectionAction calls the handler by its method name string, so renaming
     * OK_Button_actionPerformed also needs this string changed.
     */
    private DbaButton				OK_Button				= new DbaButton(
																	res
																			.getString("OK"),
																	'O',
																	new ReflectionAction(
																			this,
																			"OK_Button_actionPerformed"));
    private JLabel					foLabel					= new JLabel(
																	res
																			.getString("File_object_directory"));
    private FilePathField			filePath				= new FilePathField(
																	this,
																	null,
																	res
																			.getString("Select_path"),
																	true);
    /**
     * Built already ticked; getConnectOption then sets it from the loaded jsync value, where 1
     * means ticked.
     */
    private JCheckBox				jsyncCheckBox			= new JCheckBox(
																	res
																			.getString("Enable_the_synchronization_of_journal"),
																	true);
    private JTextArea				jsyncTextArea1			= new JTextArea();
    /**
     * Holds three radio buttons that map in order to sqlst values 0, 1 and 2, both when loading
     * and when saving.
     */
    private PanelWithTitle			dbSqlstGroupBox			= new PanelWithTitle(
																	res
																			.getString("Display_sql_command"));
    private JRadioButton			dbSqlstRadioButton1		= new JRadioButton(
																	res
																			.getString("Disabled"));
    private JRadioButton			dbSqlstRadioButton2		= new JRadioButton(
																	res
																			.getString("Sow_SQL_command_time"));
    private JRadioButton			dbSqlstRadioButton3		= new JRadioButton(
																	res
																			.getString("Show_sql_command_exact"));
    private JCheckBox				ddDdbmdCheckBox			= new JCheckBox(res
																	.getString("Enable_distributed_db_mode"));
    private JLabel					dbExtnpLabel			= new JLabel(
																	res
																			.getString("Pages_to_extend_when"));
    private JLabel					dbFosubLabel			= new JLabel(
																	res
																			.getString("Files_per_FO_sub"));
    private JRadioButton			dbFosubRadioButton1		= new JRadioButton(
																	res
																			.getString("Always_in_same_dir"));
    private JRadioButton			dbFosubRadioButton2		= new JRadioButton(
																	"100 ~ 10000");
    /**
     * Its bounds are given as 10000 and 100, matching the "100 ~ 10000" radio label. It is only
     * editable while the second fosub radio button is selected.
     */
    private IntegerRangeField		dbFosubRangeField		= new IntegerRangeField(
																	10000, 100,
																	false);
    private JCheckBox				dbUsrfoCheckBox			= new JCheckBox();
    /**
     * Range field for the extnp option, bounded by 32767 and 1; OK reads its value as an Integer.
     */
    private IntegerRangeField		dbExtnpRangeField		= new IntegerRangeField(
																	32767, 1,
																	false);

    /**
     * The owner frame passed to the constructors; kept here and not read again in this class.
     */
    private Frame					frame					= null;
    private PanelWithTitle			blockConnectionGroupBox	= new PanelWithTitle(
																	res
																			.getString("Block_connection"));
    private JRadioButton			blockConnectionRadioButton1= new JRadioButton(
																	res
																			.getString("Allow_new_connection"));
    private JRadioButton			blockConnectionRadioButton2= new JRadioButton(
																	res
																			.getString("Block_new_connection"));

    /**
     * BackupPanel receives this dialog and the differential panel, so the differential panel must
     * exist before this one is created.
     */
    private BackupPanel					backupPanel	= null;
    /**
     * Filled by backupPanel.addComponents with ConfigItem entries; the other *Ht vectors below
     * work the same way for their panels, and the load and save loops walk them in order.
     */
    private Vector                  backupHt	= new Vector();
    /**
     * Raw backup mode text read from SYSINFO row '0705'; stays null until the backup items are
     * loaded, and getBMode returns it as is.
     */
    private String                  strBMode	= null;
    private DiffIncBackupPanel			diffIncBackupPanel	= null;
    private Vector                  diffIncHt	= new Vector();
    private NewLogSystemPanel			logSystemPanel	= null;
    private Vector                  logSystemHt	= new Vector();
    private CharSetEncodingPanel    charSetEncodingPanel    = null;
    private Vector                  charSetEncodingHt       = new Vector();
    private StatisticsPanel			statisticsPanel	= null;
    private Vector                  statisticsHt	= new Vector();
    private AutoIndexPanel			autoIndexPanel	= null;
    private Vector                  autoIndexHt	= new Vector();
    private ScheduleDaemonPanel		scheduleDaemonPanel	= null;
    private Vector                  scheduleDeamonHt	= new Vector();
    private PanelWithTitle dbExthdGroupBox=new PanelWithTitle();
    private JRadioButton dbExthdRadioButton0=new JRadioButton();
    private JRadioButton dbExthdRadioButton1=new JRadioButton();
    private JRadioButton dbExthdRadioButton2=new JRadioButton();
    /**
     * Starts with text "100M" and an upper bound of getMaxExthd(1), which is 4096. The fixed
     * constants used here do not depend on dbPageSize.
     */
    private IntegerRangeField dbExthdTextField=new IntegerRangeField(
                                                                EXTHD_DEFAULT_STRING,getMaxExthd(1)
                                                                ,EXTHD_FIRST,EXTHD_SMALLEST,false);
    
    /**
     * EXTHD_MIN is -1 and EXTHD_SMALLEST is 0. setdbExthdSelected maps the value -1 to radio
     * button 0, the value 0 to radio button 1, and any other value to radio button 2.
     */
    private static final int EXTHD_FIRST=-1;
    private static final int EXTHD_SMALLEST=0;
    private static final int EXTHD_MIN=-1;
    /**
     * Default threshold number; getDefaultExthd scales it by page size for unit 0 and uses it as
     * is for unit 1.
     */
    private static final int EXTHD_DEFAULT_INT=100;
    /**
     * Evaluates to "100M"; it is also the fallback exthd string in the OK handler.
     */
    private static final String EXTHD_DEFAULT_STRING=String.valueOf(EXTHD_DEFAULT_INT)+"M";
    
    /**
     * Static, so it is shared by every dialog instance. It starts from the database in
     * Preferences.selectedSection when the class loads and is recomputed whenever a database is
     * chosen in the combo.
     */
    private static int dbPageSize=JdmConfig.getDBPageSize(Preferences.selectedSection);
    /**
     * Taken from whichever main frame exists in jbInit; stays null if neither does, and is handed
     * to every tab panel.
     */
    private HelpResourceBundle			helpres					= null;

    /**
     * Either passed in by the caller or opened by the combo handler; closed here only in the
     * second case.
     */
    private Connection				db_connection			= null;
    /**
     * Option values as last loaded by getConnectOption. The OK handler sends an option only when
     * the widget value differs from these, and uses the same comparison for the config file.
     */
    private int						usrfo					= 0;
    private int						sqlst					= 0;
    private int						fosub					= 0;
    private int						ddbmd					= 0;
    private int						extnp					= 0;
    private int						jsync					= 0;
    private int						block					= 0;
    /**
     * Loaded fodir with any single trailing slash or backslash removed, so it compares equal to
     * the unchanged path field text.
     */
    private String					fodir					= null;
    private String dbname=null;
    /**
     * Trimmed exthd string as loaded; compared case-insensitively with the field's string value at
     * OK time.
     */
    private String exthd=null;
    /**
     * Set from JdmConfig.isLocalHost for the chosen database name; it decides whether writing to
     * the config file is allowed.
     */
    private boolean					isLocalHost				= true;

    /*
     * true when no connection was passed in, so the dialog opens its own
     */
    private boolean					fromJSvrMgr				= true;

    /**
     * Uses the given title and modality. A null connection makes the dialog open its own after
     * asking for credentials.
     */
    public RunTimeSettingDlg(Frame frame, String title, Boolean modal,
            Connection con)
    {
        super(frame, title, modal.booleanValue());
        this.frame = frame;
        db_connection = con;
        fromJSvrMgr = (db_connection == null);
        jbInit();
    }
    
    /**
     * Delegates with no database name, so the combo stays free for the user to choose.
     */
    public RunTimeSettingDlg(Frame frame,Connection con)
    {
        this(frame,null,con);
    }
    
    /**
     * Always modal. A non-null dbname is preselected and the combo is locked in jbInit, but only
     * when a connection was also supplied.
     */
    public RunTimeSettingDlg(Frame frame, String dbname,Connection con)
    {
        super(frame);
        setModal(true);
        this.frame = frame;
        db_connection = con;
        this.dbname=dbname;
        fromJSvrMgr = (db_connection == null);
        jbInit();
    }

    /**
     * Builds the layout in a fixed order. The tab order matters: backup is tab 0 and the
     * differential/incremental backup panel is tab 1, which setDiffIncPanelEnable relies on. It
     * ends by disabling every input until a database is loaded.
     */
    private void jbInit()
    {
        this.setName("RuntimeSettingDialog");
        this.setResizable(false);
        // Closing the window does nothing by itself; the listener routes it through the cancel
        // handler so an owned connection is closed.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                Cancel_Button_actionPerformed(null);
            }
        });
        SmHelpButton help_Button = new SmHelpButton();

        // Help resources come from the server manager frame if it exists, otherwise from the
        // DbFrame; with neither, helpres stays null.
        if (SmFrame.frame != null)
        {
            helpres = SmFrame.helpres;
        }
        else if (DbFrame.frame != null)
        {
            helpres = DbFrame.helpres;
        }

        DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "Cancel_Button_actionPerformed"));

        Cancel_Button.setName("CancelButton");
        OK_Button.setName("OKButton");
        OK_Button.setIcon(DBAImageResource.getResource(getClass(),
                "/dbautimages/ok.gif"));
        Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
                "/dbautimages/cancel.gif"));

        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel dbNameLabel = new JLabel(res.getString("DB_name"));

        jsyncTextArea1.setBackground(WizardPanel.sysColor);
        jsyncTextArea1.setWrapStyleWord(true);
        jsyncTextArea1.setLineWrap(true);
        jsyncTextArea1.setBorder(null);
        tabbedPane.setName("RuntimeSettingTabbedPane");

        // Updates the help key for the selected tab. Every component added to tabbedPane must be a
        // DbaPanel, or the cast below throws ClassCastException.
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                int index = tabbedPane.getSelectedIndex();

                // Skips the update while the pane has no valid selection, for example before any
                // tab has been added.
                if (index < 0 || index >= tabbedPane.getComponentCount())
                    return;

                DbaPanel p = (DbaPanel) tabbedPane.getComponentAt(index);

                // With an owned connection the server manager frame's help broker is used,
                // otherwise the DbFrame's, so the matching frame must exist in that mode.
                if (fromJSvrMgr)
                {
                    if (SmFrame.frame.mainHB != null)
                        SmFrame.frame.mainHB.enableHelpKey(tabbedPane
                                .getRootPane(), p.getHelpIDString(), null);
                }
                else
                {
                    if (DbFrame.frame.mainHB != null)
                        DbFrame.frame.mainHB.enableHelp(tabbedPane
                                .getRootPane(), p.getHelpIDString(), null);
                }
            }
        });

        JPanel dbaPanel2 = new JPanel(new BorderLayout());
        JPanel dbaPanel3 = new JPanel(new BorderLayout());
        // System control tab
        DbaPanel dbaPanel5 = new DbaPanel(helpres,
                "Runtime_Setting_System_Control");
        dbaPanel5.setLayout(new VerticalFlowLayout(0, 10, 10, true, false));
        JPanel systemControl = new JPanel(new VerticalFlowLayout(0, 0, 0, true,
                false));

        // Display SQL Command ( Control )
        dbSqlstGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));

        dbExtnpRangeField.setPreferredSize(new Dimension(50, 24));

        dbSqlstGroupBox.add(dbSqlstRadioButton1);
        dbSqlstGroupBox.add(dbSqlstRadioButton2);
        dbSqlstGroupBox.add(dbSqlstRadioButton3);

        systemControl.add(dbSqlstGroupBox);

        // distributed DB ( Control )
        JPanel ddDdbmdPanel = new JPanel(new BorderLayout());

        ddDdbmdPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
        ddDdbmdPanel.add(ddDdbmdCheckBox, BorderLayout.CENTER);

        systemControl.add(ddDdbmdPanel);

        // Extend pages when allocation fails
        JPanel dbExtnpPanel = new JPanel(new BorderLayout());

        dbExtnpLabel.setPreferredSize(new Dimension(250, 19));
        dbExtnpPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
        dbExtnpPanel.add(dbExtnpLabel, BorderLayout.WEST);
        dbExtnpPanel.add(dbExtnpRangeField, BorderLayout.CENTER);

        systemControl.add(dbExtnpPanel);

        PanelWithTitle jsyncTmpPane2 = new PanelWithTitle();

        filePath.setBorder(BorderFactory.createEtchedBorder());
        filePath.setPreferredSize(new Dimension(81, 22));

        jsyncTextArea1.setDisabledTextColor(Color.lightGray);
        jsyncTextArea1.setEditable(false);
        jsyncTextArea1.setText(res.getString("Disable_this_setting_will")
                + " " + res.getString("Could_be_dangerous_if_system") + " "
                + res.getString("System_crash_point_in_second"));

        dbaPanel2.setPreferredSize(new Dimension(14, 80));
        GroupBox jPanel7 = new GroupBox();
        JPanel jPanel8 = new JPanel(new VerticalFlowLayout());
        JPanel jPanel2 = new JPanel(new BorderLayout());
        JPanel jPanel3 = new JPanel();

        ButtonGroup dbSqlstButtonGroup = new ButtonGroup();
        ButtonGroup blockConnectionButtonGroup = new ButtonGroup();
        JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        setTitle(res.getString("RunTime_Setting"));
        jPanel3.setPreferredSize(new Dimension(230, 10));
        // Starts ticked and red; writeToConfig_CheckBox_actionPerformed swaps the colour between
        // red and blue as it is toggled.
        writeToConfig_CheckBox.setSelected(true);
        writeToConfig_CheckBox.setText(res.getString("write_to_dmconfig"));
        writeToConfig_CheckBox.setForeground(Color.red);
        writeToConfig_CheckBox.addActionListener(new ReflectionAction(this,
                "writeToConfig_CheckBox_actionPerformed"));
        jPanel7.setPreferredSize(new Dimension(99, 180));
        jPanel7.setLayout(new BorderLayout());
        jPanel8.setPreferredSize(new Dimension(18, 150));
        DatabaseNames_ComboBox.setName("Runtime_DatabaseNameComboBox");

        GuiUt.setFieldWidth(DatabaseNames_ComboBox, 200);
        DatabaseNames_ComboBox
                .addActionListener(new ReflectionAction(this,
                        "DatabaseNames_ComboBox_actionPerformed"));
        panel1.setPreferredSize(new Dimension(1020, 600));
        help_Button.setBorder(BorderFactory.createRaisedBevelBorder());
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(dbNameLabel);
        jPanel1.add(DatabaseNames_ComboBox);
        jPanel1.add(writeToConfig_CheckBox);
        panel1.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(OK_Button, null);
        jPanel4.add(Cancel_Button, null);
        jPanel4.add(help_Button, null);
        panel1.add(tabbedPane, BorderLayout.CENTER);
        dbSqlstButtonGroup.add(dbSqlstRadioButton1);
        dbSqlstButtonGroup.add(dbSqlstRadioButton2);
        dbSqlstButtonGroup.add(dbSqlstRadioButton3);
        blockConnectionButtonGroup.add(blockConnectionRadioButton1);
        blockConnectionButtonGroup.add(blockConnectionRadioButton2);
        //dbExthd
        ButtonGroup bg2=new ButtonGroup();
        bg2.add(dbExthdRadioButton0);
        bg2.add(dbExthdRadioButton1);
        bg2.add(dbExthdRadioButton2);
        dbExthdGroupBox.setLabel(res.getString("DB_EXTHD"));
        dbExthdRadioButton0.setText(res.getString("db_exthd_option_0"));
        dbExthdRadioButton1.setText(res.getString("db_exthd_option_1"));
        dbExthdRadioButton2.setText(res.getString("db_exthd_option_2"));
        dbExthdRadioButton0.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
              dbExthdRadioButton0Changed(e);
            }
            
        });
        dbExthdRadioButton1.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
              dbExthdRadioButton1Changed(e);
            }
            
        });
        dbExthdRadioButton2.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
              dbExthdRadioButton2Changed(e);
            }
            
        });
        // A unit change in the exthd field resets its bound and, in custom mode, its value.
        dbExthdTextField.unitComboBox.addItemListener(new ItemListener()
        {
            
            public void itemStateChanged(ItemEvent e)
            {
                setdbExthdTextField(e);
            }
        });
        // Any edit of the exthd text reselects the matching radio button. Each edit runs
        // setdbExthdSelected, which only selects a button that is not already selected, so the
        // radio and document listeners do not loop.
        dbExthdTextField.Value_Field.getDocument().addDocumentListener(new DocumentListener()
        {

            public void insertUpdate(DocumentEvent e)
            {
                setdbExthdSelected();
            }

            public void removeUpdate(DocumentEvent e)
            {
                setdbExthdSelected();
            }

            public void changedUpdate(DocumentEvent e)
            {
                setdbExthdSelected();
            }
          
        });
        dbExthdGroupBox.add(dbExthdRadioButton0);
        dbExthdGroupBox.add(dbExthdRadioButton1);
        JPanel panel0=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        panel0.add(dbExthdRadioButton2);
        panel0.add(dbExthdTextField);
        dbExthdGroupBox.add(panel0);
        systemControl.add(dbExthdGroupBox);
        dbaPanel2.add(jPanel8, BorderLayout.NORTH);
        dbaPanel3.add(jPanel7, BorderLayout.NORTH);
        dbaPanel5.add(jsyncTmpPane2);
        dbaPanel5.add(systemControl);

        jsyncTmpPane2.add(jsyncCheckBox);
        jsyncTmpPane2.add(jsyncTextArea1);

        // set combo

        DefaultComboBoxModel aComboModel = new DefaultComboBoxModel(
                assignDatabaseName());

        DatabaseNames_ComboBox.setModel(aComboModel);

        // Backup and differential/incremental backup tabs

        diffIncBackupPanel = new DiffIncBackupPanel(helpres,
                "Runtime_Setting_Differential_Incremental_Backup");
        diffIncBackupPanel.addComponents(diffIncHt);

        backupPanel = new BackupPanel(this, helpres,
                "Runtime_Setting_Backup",diffIncBackupPanel);
        backupPanel.addComponents(backupHt);

        // Tab 0 is backup and tab 1 is the differential panel; setDiffIncPanelEnable addresses tab
        // 1 by index.
        tabbedPane.add(backupPanel, res.getString("Backup"));
        tabbedPane.add(diffIncBackupPanel,
                res.getString("Differential_Incremental_Backup"));

        // Create the FO panel
        DbaPanel dbaPanel4 = new DbaPanel(helpres, "Runtime_Setting_File_Object");

        dbaPanel4.setLayout(new VerticalFlowLayout(0, 5, 5, true, false));

        dbUsrfoCheckBox.setText(res.getString("Enable_usr_file_obj"));
        dbaPanel4.add(dbUsrfoCheckBox);

        GroupBox foPanel3 = new GroupBox();

        foPanel3.setLayout(new BorderLayout());
        foPanel3.add(foLabel, BorderLayout.WEST);
        foPanel3.add(filePath, BorderLayout.CENTER);
        dbaPanel4.add(foPanel3);

        // Files per FO subdirectory
        GroupBox foPanel1 = new GroupBox();

        foPanel1.setLayout(new GridLayout(2, 2, 0, 0));
        foPanel1.add(dbFosubLabel);
        foPanel1.add(dbFosubRadioButton2);
        foPanel1.add(new JLabel());

        // Both fosub radio buttons share one handler, which clears and disables the range field
        // when "always in same dir" is chosen.
        dbFosubRadioButton1.addActionListener(new ReflectionAction(this,
                "dbFosub_actionPerformed"));
        dbFosubRadioButton2.addActionListener(new ReflectionAction(this,
                "dbFosub_actionPerformed"));

        ButtonGroup dbFosubButtonGroup = new ButtonGroup();

        dbFosubButtonGroup.add(dbFosubRadioButton1);
        dbFosubButtonGroup.add(dbFosubRadioButton2);

        JPanel panel01 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        panel01.add(dbFosubRadioButton1);
        panel01.add(new JLabel(" "));
        panel01.add(dbFosubRangeField);
        foPanel1.add(panel01);
        dbaPanel4.add(foPanel1);
        tabbedPane.add(dbaPanel4, res.getString("File_object"));
        tabbedPane.add(dbaPanel5, res.getString("System_control"));
        logSystemPanel=new NewLogSystemPanel(helpres, "Runtime_Setting_Log_System", true);
        logSystemPanel.setBorder(null);
        tabbedPane.add(logSystemPanel,res.getString("Log_System"));
        logSystemPanel.addComponents(logSystemHt);

        // Create the CharSetEncoding panel
        charSetEncodingPanel = new CharSetEncodingPanel(helpres, "Runtime_Setting_Charset_Encoding",true);
        charSetEncodingPanel.setBorder(null);
        tabbedPane.add(charSetEncodingPanel,res.getString("CharSetEncoding"));
        charSetEncodingPanel.addComponents(charSetEncodingHt);

        // Create the Statistics panel
        statisticsPanel = new StatisticsPanel(helpres, "Runtime_Setting_Statistics",true);
        statisticsPanel.setBorder(null);
        tabbedPane.add(statisticsPanel,res.getString("Statistics"));
        statisticsPanel.addComponents(statisticsHt);

        // Create the AutoIndex panel
        autoIndexPanel = new AutoIndexPanel(helpres, "Runtime_Setting_Auto_Index",true);
        autoIndexPanel.setBorder(null);
        tabbedPane.add(autoIndexPanel,res.getString("Auto_Index"));
        autoIndexPanel.addComponents(autoIndexHt);

        // Create the ScheduleDaemon panel
        scheduleDaemonPanel = new ScheduleDaemonPanel(helpres, "Runtime_Setting_Schedule_Deamon",true);
        scheduleDaemonPanel.setBorder(null);
        tabbedPane.add(scheduleDaemonPanel,res.getString("Schedule_Daemon"));
        scheduleDaemonPanel.addComponents(scheduleDeamonHt);

        blockConnectionGroupBox.setPreferredSize(new Dimension(131, 100));
        blockConnectionGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true,
                false));
        blockConnectionGroupBox.add(blockConnectionRadioButton1);
        blockConnectionGroupBox.add(blockConnectionRadioButton2);
        
        // component names
        dbExthdRadioButton0.setName("ExtendThresholdRadioButton0");
        dbExthdRadioButton1.setName("ExtendThresholdRadioButton1");
        dbExthdRadioButton2.setName("ExtendThresholdRadioButton2");
        dbExthdTextField.setName("ExtendThresholdTextField");
        
        // Every input starts disabled; the combo handler enables them only after a connection and
        // the option load succeed.
        setComponentStatus(false);

        // A caller-supplied connection adds the Connection tab; getConnectOption reads blockcon
        // and the OK handler writes it only in this mode.
        if (!fromJSvrMgr)
        {

            // Create the Connection panel
            DbaPanel connectionPanel = new DbaPanel(helpres, "Runtime_Setting_Connection");

            connectionPanel.setLayout(new BorderLayout());
            connectionPanel.add(blockConnectionGroupBox, BorderLayout.NORTH);
            tabbedPane.add(connectionPanel, res.getString("Connection"));
            
            // Preselects the given database, locks the combo and points
            // Preferences.selectedSection at it for code that reads the shared selection.
            if(dbname!=null)
            {
                DatabaseNames_ComboBox.setSelectedItem(dbname);
                DatabaseNames_ComboBox.setEnabled(false);
                Preferences.selectedSection = dbname;
            }
            // Runs the backup panel's checkbox handler with a null event once the tabs exist.
            backupPanel.dbBksvrCheckBoxActionPerformed(null);
        }

        pack();
    }
    /**
     * Choosing radio button 0 forces the field to -1 with unit 0. The set only happens when the
     * value differs, so the document listener is not fired needlessly.
     */
    private void dbExthdRadioButton0Changed(ItemEvent e)
    {
        if(e.getStateChange()==ItemEvent.SELECTED&&dbExthdRadioButton0.isSelected())
        {
            Integer value=dbExthdTextField.getValue();
            int unitType=dbExthdTextField.getUnit();
            if(value!=null&&value.intValue()!=EXTHD_MIN)
            {
                dbExthdTextField.setValue(EXTHD_MIN);
            }
            if(unitType!=0)
            {
                dbExthdTextField.setUnit(0);
            }
            dbExthdRadioButton0.requestFocus();
        }
    }
    /**
     * Choosing radio button 1 forces the field to 0 with unit 0, and again skips the set when the
     * value already matches.
     */
    private void dbExthdRadioButton1Changed(ItemEvent e)
    {
        if(e.getStateChange()==ItemEvent.SELECTED&&dbExthdRadioButton1.isSelected())
        {
            Integer value=dbExthdTextField.getValue();
            int unitType=dbExthdTextField.getUnit();
            if(value!=null&&value.intValue()!=EXTHD_SMALLEST)
            {
                dbExthdTextField.setValue(EXTHD_SMALLEST);
            }
            if(unitType!=0)
            {
                dbExthdTextField.setUnit(0);
            }
            dbExthdRadioButton1.requestFocus();
        }
    }
    /**
     * The text field is editable only while this button is both selected and enabled. On
     * selection, a value outside 1 to the unit's maximum is replaced by the unit's default. For
     * example, -1 with unit 0 and a 4096-byte page becomes 25.
     */
    private void dbExthdRadioButton2Changed(ItemEvent e)
    {
        boolean enabled=dbExthdRadioButton2.isSelected()&&dbExthdRadioButton2.isEnabled();
        dbExthdTextField.setEnabled(enabled);
        if(e.getStateChange()==ItemEvent.SELECTED&&dbExthdRadioButton2.isSelected())
        {
            Integer value=dbExthdTextField.getValue();
            int unitType=dbExthdTextField.getUnit();
            int maxExthd=getMaxExthd(unitType);
            int defaultExthd;
            if(value!=null&&(value.intValue()>maxExthd||value.intValue()<1))
            {
                defaultExthd=getDefaultExthd(unitType);
                dbExthdTextField.setValue(defaultExthd);
            }
            dbExthdTextField.requestFocus();
        }
    }
    /**
     * Reacts only to the newly selected unit: it sets the field's maximum for that unit and, in
     * custom mode, resets the value. For example, switching to unit 2 sets max 4 and value 1, and
     * switching to unit 1 sets max 4096 and value 100.
     */
    private void setdbExthdTextField(ItemEvent e)
    {
        int unitType;
        int maxExthd;
        if(e.getStateChange()==ItemEvent.SELECTED)
        {
            unitType=dbExthdTextField.getUnit();
            maxExthd=getMaxExthd(unitType);
            dbExthdTextField.setMax(maxExthd);
            if(dbExthdRadioButton2.isSelected())
            {
                int defaultExthd=getDefaultExthd(unitType);

                dbExthdTextField.setValue(defaultExthd);
            }
       }
        
    }
    /**
     * Clamps the exthd field into range. An empty value becomes the unit default, a value above
     * the maximum becomes the maximum (5000 with unit 1 becomes 4096), and a value below -1
     * becomes -1.
     */
    private void dbExthdFocusLost()
    {
        Integer value=dbExthdTextField.getValue();
        int unitType=dbExthdTextField.getUnit();
        int maxExthd=getMaxExthd(unitType);
        int defaultExthd;
        if(value==null)
        {
            defaultExthd=getDefaultExthd(unitType);
            dbExthdTextField.setValue(defaultExthd);
        }
        else if(value.intValue()>maxExthd)
        {
            dbExthdTextField.setValue(maxExthd);
        }
        else if(value.intValue()<EXTHD_MIN)
        {
            dbExthdTextField.setValue(EXTHD_MIN);
        }
    }
    /**
     * Keeps the radio buttons in step with typed text. A null value, as getValue returns for text
     * it cannot give as a number, leaves the selection unchanged.
     */
    private void setdbExthdSelected()
    {
        Integer value=dbExthdTextField.getValue();
        if(value==null)return;

        if(value.intValue()==EXTHD_MIN)
        {
            if(!dbExthdRadioButton0.isSelected())
            {
            dbExthdRadioButton0.setSelected(true);
            }
        }
        else if(value.intValue()==EXTHD_SMALLEST)
        {
            if(!dbExthdRadioButton1.isSelected())
            {
                dbExthdRadioButton1.setSelected(true);
            }
        }
        else
        {
            if(!dbExthdRadioButton2.isSelected())
            {
                dbExthdRadioButton2.setSelected(true);
            }
        }
    }
    /**
     * Upper bound for the exthd value per unit. Unit 1 gives 4096 and unit 2 gives 4. Any other
     * unit evaluates 1048576/dbPageSize*4 left to right, so a 4096-byte page gives 256*4 = 1024
     * and an 8192-byte page gives 512.
     */
    private int getMaxExthd(int unitType)
    {
        int result=1048576/dbPageSize*4;

        if(unitType==1)
            result=4096;
        else if(unitType==2)
            result=4;
        return result;
    }

    /**
     * Default exthd value per unit. Unit 0 gives 100*1024/dbPageSize with integer division, so 25
     * for a 4096-byte page and 12 for 8192. Unit 2 gives 1, and any other unit gives 100.
     */
    private int getDefaultExthd(int unitType)
    {
        int result=EXTHD_DEFAULT_INT;
        if(unitType==0)
            result=EXTHD_DEFAULT_INT*1024/dbPageSize;
        else if(unitType==2)
            result=1;
        return result;
    }

    /**
     * enable/disable the diff. incremental backup parameter panel
     * 
     * @param flag
     */
    public void setDiffIncPanelEnable(boolean flag)
    {
        // Relies on the differential/incremental backup panel being the second tab, as added in
        // jbInit.
        tabbedPane.setEnabledAt(1, flag);
    }

    public String getBMode()
    {
        return this.strBMode;
    }

    /**
     * Reads database names from dmconfig.ini and inserts a single space at index 0. That blank
     * entry is what the combo handler treats as "no database".
     */
    public Vector assignDatabaseName()
    {
        Vector v = JdmConfig.getDatabaseNames("dmconfig.ini", false, true);

        v.insertElementAt(" ", 0);
        return v;
    }

    /**
     * Clearing the range field when radio button 1 is chosen matters because the OK handler then
     * sends fosub 0; if radio button 2 is chosen with an empty field, it sends 100.
     */
    public void dbFosub_actionPerformed(ActionEvent e)
    {
        if (dbFosubRadioButton1.isSelected())
        {
            dbFosubRangeField.setValue("");
            dbFosubRangeField.setEnabled(false);
        }
        else
        {
            dbFosubRangeField.setEnabled(true);
        }
    }

    /**
     * Loads the chosen database. Index 0 disables everything and drops an owned connection.
     * Otherwise the method updates the shared section and page size and, in owned-connection mode,
     * asks for credentials, reconnects and checks for DBA-or-higher authority. It then reads every
     * option and sets the config checkbox from whether the host is local.
     */
    public void DatabaseNames_ComboBox_actionPerformed(ActionEvent e)
    {
        if (DatabaseNames_ComboBox.getSelectedIndex() == 0)
        {
            setComponentStatus(false);
            if (fromJSvrMgr && db_connection != null)
            {
                DbaObject.close(db_connection);
                db_connection = null;
            }
            // With no database chosen, the config checkbox goes back to ticked and editable.
            writeToConfig_CheckBox.setSelected(true);
            writeToConfig_CheckBox.setEnabled(true);
            return;
        }

        String dbname = DatabaseNames_ComboBox.getSelectedItem().toString()
                .trim();

        // Updates the process-wide selected section and the static page size before anything else,
        // so the exthd bounds match the newly chosen database.
        Preferences.selectedSection = dbname;
        dbPageSize=JdmConfig.getDBPageSize(Preferences.selectedSection);

        // check local host or not
        JdmConfig config = new JdmConfig();

        isLocalHost = config.isLocalHost(dbname);
        
        if (fromJSvrMgr)
        {

            UserPasswordDlg dlg = null;
            // On Windows the credential dialog is built with one constructor, elsewhere with
            // another that takes extra arguments; both use the same help id.
            if (SmFrame.isWindows())
                dlg = new UserPasswordDlg(this, dbname, "RunTimeSettingDlgHelpIDInformation");
            else
                dlg = new UserPasswordDlg(this, "", true, dbname, "RunTimeSettingDlgHelpIDInformation");
            GuiUt.setCenterLocation(this, dlg);
            dlg.show();
            // A cancelled credential dialog leaves the inputs disabled and keeps the earlier
            // connection field unchanged.
            if (dlg.getResult() == false)
            {
                setComponentStatus(false);
                return;
            }
            else
            {
                // The previous owned connection is closed before a new one is opened for the new
                // database.
                if (db_connection != null)
                    DbaObject.close(db_connection);
                DatabaseConnection connection = new DatabaseConnection(dbname, dlg.getUserName(), dlg.getPassword(), this);

                if (connection == null || connection.result == false)
                {
                    connection = null;
                    setComponentStatus(false);
                    return;
                }

                SvrmgrAuthority authority = new DefaultSvrmgrAuthority(connection);

                // Users below DBA level get an error, the fresh connection is dropped, and the
                // inputs stay disabled.
                if (!authority.isAboveDba())
                {
                    authority.errorIsNotDBA(this);
                    setComponentStatus(false);
                    connection.disconnect();
                    return;
                }
                // Enabling comes before getConnectOption so that the per-value enabling done
                // there, such as the fosub range field, is not overwritten afterwards.
                setComponentStatus(true);
                db_connection = connection.dbconn;
                getConnectOption();
            }
        }
        else
        {
             // With a caller-supplied connection there is no login step; the options are read
             // straight through that connection.
             setComponentStatus(true);
             getConnectOption();
        }

        // Reached only after a successful load; early returns above leave the config checkbox as
        // it was.
        if (isLocalHost)
        {
            writeToConfig_CheckBox.setSelected(true);
            writeToConfig_CheckBox.setEnabled(true);
        }
        else
        {
            writeToConfig_CheckBox.setSelected(false);
            writeToConfig_CheckBox.setEnabled(false);
        }

    }

    /**
     * Also used as the final step of OK and of window closing. It closes the connection only when
     * this dialog opened it, leaving a caller-supplied one open.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        if (fromJSvrMgr)
        {
            if (db_connection != null)
                DbaObject.close(db_connection);
            db_connection = null;
        }
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Enables or disables every option input and the OK button together. It also turns the group
     * box text black or gray, since their titles do not follow the enabled state by themselves.
     */
    private void setComponentStatus(boolean flag)
    {
        OK_Button.setEnabled(flag);
        filePath.setEnabled(flag);
        foLabel.setEnabled(flag);
        jsyncCheckBox.setEnabled(flag);
        jsyncTextArea1.setEnabled(flag);
        if (flag == true)
        {
            jsyncTextArea1.setForeground(Color.black);
            dbSqlstGroupBox.setForeground(Color.black);
            blockConnectionGroupBox.setForeground(Color.black);
            dbExthdGroupBox.setForeground(Color.black);
        }
        else
        {
            jsyncTextArea1.setForeground(Color.gray);
            dbSqlstGroupBox.setForeground(Color.gray);
            blockConnectionGroupBox.setForeground(Color.gray);
            dbExthdGroupBox.setForeground(Color.gray);
        }

        dbSqlstGroupBox.setEnabled(flag);
        dbSqlstRadioButton1.setEnabled(flag);
        dbSqlstRadioButton2.setEnabled(flag);
        dbSqlstRadioButton3.setEnabled(flag);
        ddDdbmdCheckBox.setEnabled(flag);
        dbExtnpLabel.setEnabled(flag);
        dbUsrfoCheckBox.setEnabled(flag);
        dbFosubLabel.setEnabled(flag);
        dbFosubRadioButton1.setEnabled(flag);
        dbFosubRadioButton2.setEnabled(flag);
        // Enables the fosub range field along with the others; getConnectOption disables it again
        // when the loaded fosub is 0.
        dbFosubRangeField.setEnabled(flag);
        dbExtnpRangeField.setEnabled(flag);
        blockConnectionGroupBox.setEnabled(flag);
        blockConnectionRadioButton1.setEnabled(flag);
        blockConnectionRadioButton2.setEnabled(flag);
        dbExthdRadioButton0.setEnabled(flag);
        dbExthdRadioButton1.setEnabled(flag);
        dbExthdRadioButton2.setEnabled(flag);
        dbExthdTextField.setEnabled(flag);

        // The last three panels are switched with setAllEnabled, the others with setEnabled.
        backupPanel.setEnabled(flag);
        diffIncBackupPanel.setEnabled(flag);
        logSystemPanel.setEnabled(flag);
        charSetEncodingPanel.setEnabled(flag);
        statisticsPanel.setAllEnabled(flag);
        autoIndexPanel.setAllEnabled(flag);
        scheduleDaemonPanel.setAllEnabled(flag);
    }

    /**
     * Red marks that OK will also write dmconfig.ini, and blue marks that it will not.
     */
    public void writeToConfig_CheckBox_actionPerformed(ActionEvent e)
    {
        if (writeToConfig_CheckBox.isSelected())
        {
            writeToConfig_CheckBox.setForeground(Color.red);
        }
        else
        {
            writeToConfig_CheckBox.setForeground(Color.blue);
        }
    }

    /**
     * Reads each option through GETSYSTEMOPTION with the option name in the call text and one
     * VARCHAR OUT parameter at index 1. The values go into the fields and widgets. The ConfigItem
     * groups are then filled the same way, except backup mode and charset encodings. The first
     * SQLException stops the remaining reads and shows an error dialog.
     */
    private void getConnectOption()
    {
        CallableStatement cstmt = null;
        Statement stmt=null;
        ResultSet rs=null;
        try
        {

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('fodir', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();
           
            fodir = cstmt.getString(1);

            // Drops one trailing path separator so that, for example, "C:\fo\" is shown and stored
            // as "C:\fo".
            if (fodir.length() != 0
                    && (fodir.endsWith("/") || fodir.endsWith("\\")))
                fodir = fodir.substring(0, fodir.length() - 1);

            filePath.setText(fodir);
            cstmt.close();

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('usrfo', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();

            usrfo = JavaTypeUtil.parseInt(cstmt.getString(1), this);
            dbUsrfoCheckBox.setSelected(usrfo == 1);
            cstmt.close();

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('jsync', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();

            jsync = JavaTypeUtil.parseInt(cstmt.getString(1), this);
            cstmt.close();
            jsyncCheckBox.setSelected(jsync == 1);

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('sqlst', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();

            sqlst = JavaTypeUtil.parseInt(cstmt.getString(1), this);

            // A loaded value outside 0 to 2 leaves the radio selection as it was.
            switch (sqlst)
            {
            case 0:
                dbSqlstRadioButton1.setSelected(true);
                break;
            case 1:
                dbSqlstRadioButton2.setSelected(true);
                break;
            case 2:
                dbSqlstRadioButton3.setSelected(true);
                break;
            default:
            }

            cstmt.close();

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('fosub', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();

            fosub = JavaTypeUtil.parseInt(cstmt.getString(1), this);

            // 0 selects "always in same dir" and presets the disabled range field to 100; any
            // other value selects the ranged option and shows that number.
            if (fosub == 0)
            {
                dbFosubRadioButton1.setSelected(true);
                dbFosubRangeField.setEnabled(false);
                dbFosubRangeField.setInitValue(100);
            }
            else
            {
                dbFosubRadioButton2.setSelected(true);
                dbFosubRangeField.setEnabled(true);
                dbFosubRangeField.setInitValue(fosub);
            }
            cstmt.close();

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('ddbmd', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();

            ddbmd = JavaTypeUtil.parseInt(cstmt.getString(1), this);
            ddDdbmdCheckBox.setSelected(ddbmd == 1);
            cstmt.close();

            cstmt = db_connection
                    .prepareCall("{call GETSYSTEMOPTION('extnp', ?)}");
            cstmt.registerOutParameter(1, Types.VARCHAR);
            cstmt.executeQuery();

            extnp = JavaTypeUtil.parseInt(cstmt.getString(1), this);
            dbExtnpRangeField.setValue(extnp);
            cstmt.close();
            
            cstmt=db_connection.prepareCall("{call GETSYSTEMOPTION('exthd', ?)}");
            cstmt.registerOutParameter(1,Types.VARCHAR);
            cstmt.executeQuery();
            // Kept as trimmed text rather than a number because the field takes a value with a
            // unit suffix such as "100M".
            exthd=cstmt.getString(1).trim();
            dbExthdTextField.setInitValue(exthd);
            cstmt.close();

            // Connection blocking is read only when the Connection tab exists; values other than 0
            // and 1 leave both radio buttons as they are.
            if (!fromJSvrMgr)
            {
                cstmt = db_connection
                        .prepareCall("{call GETSYSTEMOPTION('blockcon', ?)}");
                cstmt.registerOutParameter(1, Types.VARCHAR);
                cstmt.executeQuery();

                block = JavaTypeUtil.parseInt(cstmt.getString(1), this);

                switch (block)
                {
                case 0:
                    blockConnectionRadioButton1.setSelected(true);
                    break;
                case 1:
                    blockConnectionRadioButton2.setSelected(true);
                    break;
                default:

                }

                cstmt.close();
            }
            // get options from database, and set the data to the ConfigItem
            // objects

            // backup options
            Enumeration e1 = backupHt.elements();
            ConfigItem item1 = null;
            while (e1.hasMoreElements())
            {
                item1 = (ConfigItem) e1.nextElement();
                String keyword=item1.getKeyword();
                String value="";
                // Backup mode is not read through GETSYSTEMOPTION. It comes from column 3 of
                // SYSINFO row '0705' and is mapped NON-BACKUP to "0", BACKUP-DATA to "1" and
                // BACKUP-DATA-AND-BLOB to "2". Any other text prints a message and leaves the
                // value as the empty string.
                if(keyword.equalsIgnoreCase("bmode"))
                {
                    stmt=db_connection.createStatement();
                    rs=stmt.executeQuery("select ID, INFO, VALUE from SYSINFO where ID='0705'");
                    rs.next();
                    strBMode=rs.getString(3);
                    rs.close();
                    stmt.close();
                    if(strBMode.equalsIgnoreCase("NON-BACKUP"))
                        value="0";
                    else if(strBMode.equalsIgnoreCase("BACKUP-DATA"))
                        value="1";
                    else if(strBMode.equalsIgnoreCase("BACKUP-DATA-AND-BLOB"))
                        value="2";
                    else
                        System.out.println("illegal backup mode"+strBMode+".");
                }
                else
                {
                    cstmt = db_connection.prepareCall("{call GETSYSTEMOPTION('" + keyword+ "', ?)}");
                    cstmt.registerOutParameter(1, Types.VARCHAR);
                    cstmt.execute();
                    value=cstmt.getString(1);
                    cstmt.close();
                }
                // Each item gets its loaded value and then initComponent, so the widget shows what
                // the server holds.
                item1.setValue(value);
                item1.initComponent();
            }
            // diffIncBackup options
            Enumeration e2 = diffIncHt.elements();
            ConfigItem item2 = null;
            while (e2.hasMoreElements())
            {
                item2 = (ConfigItem) e2.nextElement();
                cstmt = db_connection.prepareCall("{call GETSYSTEMOPTION('"
                        + item2.getKeyword() + "', ?)}");
                cstmt.registerOutParameter(1, Types.VARCHAR);
                cstmt.execute();
                
                item2.setValue(cstmt.getString(1));
                item2.initComponent();
                cstmt.close();
            }
            
            // Runs the backup panel's checkbox handler with a null event after both backup groups
            // are filled, so it works on the loaded values.
            backupPanel.dbBksvrCheckBoxActionPerformed(null);

            // logsystem options
            Enumeration e = logSystemHt.elements();
            ConfigItem item = null;
            while (e.hasMoreElements())
            {
                item = (ConfigItem) e.nextElement();
                cstmt = db_connection.prepareCall("{call GETSYSTEMOPTION('"
                        + item.getKeyword() + "', ?)}");
                cstmt.registerOutParameter(1, Types.VARCHAR);
                cstmt.execute();
                item.setValue(cstmt.getString(1));
                item.initComponent();
                cstmt.close();
            }
            
            // CharSetEncoding options
            Enumeration charSetEncodingEnum = charSetEncodingHt.elements();
            ConfigItem charSetEncodingItem = null;

            while (charSetEncodingEnum.hasMoreElements())
            {
                charSetEncodingItem = (ConfigItem) charSetEncodingEnum.nextElement();
                stmt=db_connection.createStatement();
                // Charset items use GETSYSINFO in a SELECT. If several rows come back the last one
                // wins, and with no rows the item gets null.
                rs=stmt.executeQuery("select GETSYSINFO('"+charSetEncodingItem.getKeyword()+"')");
                String code=null;
                while(rs.next())
                {
                    code=rs.getString(1).trim();
                }
                charSetEncodingItem.setValue(code);
                charSetEncodingItem.initComponent();
                rs.close();
                stmt.close();
            }
            
            // Statistics options
            Enumeration e3 = statisticsHt.elements();
            ConfigItem item3 = null;
            while (e3.hasMoreElements())
            {
                item3 = (ConfigItem) e3.nextElement();
                cstmt = db_connection.prepareCall("{call GETSYSTEMOPTION('"
                        + item3.getKeyword() + "', ?)}");
                cstmt.registerOutParameter(1, Types.VARCHAR);
                cstmt.execute();
                item3.setValue(cstmt.getString(1));
                item3.initComponent();
                cstmt.close();
            }
            
            // Each of the last three panels has its checkbox handler run after its items are
            // loaded, as with the backup panel above.
            statisticsPanel.stsvrCheckBoxActionPerformed(null);

            // AutoIndex options
            Enumeration e4 = autoIndexHt.elements();
            ConfigItem item4 = null;
            while (e4.hasMoreElements())
            {
                item4 = (ConfigItem) e4.nextElement();
                cstmt = db_connection.prepareCall("{call GETSYSTEMOPTION('"
                        + item4.getKeyword() + "', ?)}");
                cstmt.registerOutParameter(1, Types.VARCHAR);
                cstmt.execute();
                item4.setValue(cstmt.getString(1));
                item4.initComponent();
                cstmt.close();
            }
            
            autoIndexPanel.idxsvrCheckBoxActionPerformed(null);

            // ScheduleDaemon options
            Enumeration e5 = scheduleDeamonHt.elements();
            ConfigItem item5 = null;
            while (e5.hasMoreElements())
            {
                item5 = (ConfigItem) e5.nextElement();
                cstmt = db_connection.prepareCall("{call GETSYSTEMOPTION('" + item5.getKeyword() + "', ?)}");
                cstmt.registerOutParameter(1, Types.VARCHAR);
                cstmt.execute();
                item5.setValue(cstmt.getString(1));
                item5.initComponent();
                cstmt.close();
            }
            
            scheduleDaemonPanel.schsvCheckBoxActionPerformed(null);

        }
        catch (SQLException sqle)
        {
            // Even after a failed load the backup panel's checkbox handler runs, before the error
            // is printed and shown.
            backupPanel.dbBksvrCheckBoxActionPerformed(null);
            sqle.printStackTrace();
            GuiUt.showErrorDlg(this, sqle.getMessage(), "");
        }
    }
    
    /**
     * Sends one option with the keyword and value bound as parameters, and closes the statement
     * even when execute throws.
     */
    private void setSystemOption(String keyword, String value) throws SQLException
    {
        CallableStatement cstmt = db_connection.prepareCall("{call SETSYSTEMOPTION(?, ?)}");
        try
        {
            cstmt.setString(1, keyword);
            cstmt.setString(2, value);
            cstmt.execute();
        }
        finally
        {
            cstmt.close();
        }
    }

    /**
     * Sends only the options that differ from what getConnectOption loaded. The first failure
     * shows an error and returns with the dialog still open, and statements already executed are
     * not undone by this method. On success it optionally writes the same changes to dmconfig.ini,
     * reports success and closes through the cancel handler.
     */
    public void OK_Button_actionPerformed(ActionEvent e)
    {
        // These starting values are overwritten before use, except set_block when no Connection
        // tab exists; set_block is only read in that branch.
        int set_usrfo = 0, set_sqlst = 1, set_fosub = 0, set_extnp = 20, set_ddbmd = 0, set_jsync = 1, set_block = 0;
        String set_fodir = "",set_exthd = EXTHD_DEFAULT_STRING;
        Statement stmt=null;
        try
        {
            stmt=db_connection.createStatement();
            set_fodir = filePath.getText();

            // quotes in the path are doubled to keep the SQL literal intact
            if (!fodir.equals(set_fodir))
                stmt.execute("Call SETSYSTEMOPTION('fodir', '" + set_fodir.replace("'", "''") + "')");

            set_jsync = jsyncCheckBox.isSelected() ? 1 : 0;

            if (jsync != set_jsync)
                stmt.execute("Call SETSYSTEMOPTION('JSYNC','"+set_jsync + "')");

            set_usrfo = dbUsrfoCheckBox.isSelected() ? 1 : 0;

            if (usrfo != set_usrfo)
                stmt.execute("Call SETSYSTEMOPTION('usrfo','" + set_usrfo + "')");

            if (dbSqlstRadioButton1.isSelected())
                set_sqlst = 0;
            else if (dbSqlstRadioButton2.isSelected())
                set_sqlst = 1;
            else
                set_sqlst = 2;

            if (sqlst != set_sqlst)
                stmt.execute("Call SETSYSTEMOPTION('sqlst', '" + set_sqlst + "')");

            if (dbFosubRadioButton1.isSelected())
                set_fosub = 0;
            else
            {
                // An empty range field while the ranged option is selected is sent as 100.
                if (dbFosubRangeField.getValue() == null)
                    set_fosub = 100;
                else
                    set_fosub = dbFosubRangeField.getValue()
                            .intValue();
            }
            if (fosub != set_fosub)
                stmt.execute("Call SETSYSTEMOPTION('fosub','" + set_fosub + "')");

            set_ddbmd = ddDdbmdCheckBox.isSelected() ? 1 : 0;

            if (ddbmd != set_ddbmd)
                stmt.execute("Call SETSYSTEMOPTION('ddbmd','" + set_ddbmd + "')");

            // The value is read as an Integer, so a non-Integer value here lands in the general
            // Exception catch below.
            set_extnp = ((Integer) (dbExtnpRangeField.getValue())).intValue();

            if (extnp != set_extnp)
                stmt.execute("Call SETSYSTEMOPTION('extnp','" + set_extnp + "')");
            
            set_exthd=dbExthdTextField.getStringValue();
            // Compared without case, so "100m" loaded and "100M" entered count as unchanged.
            if(!exthd.equalsIgnoreCase(set_exthd))
                stmt.execute("Call SETSYSTEMOPTION('exthd', '"+set_exthd+ "')");

            if (!fromJSvrMgr)
            {
                set_block = blockConnectionRadioButton1.isSelected() ? 0 : 1;

                if (block != set_block)
                    stmt.execute("Call SETSYSTEMOPTION('blockcon','" + set_block + "')");
            }

            // diffIncBackup options
            Enumeration diEnum = diffIncHt.elements();
            ConfigItem diConfigItem = null;

            while (diEnum.hasMoreElements())
            {
                diConfigItem = (ConfigItem) diEnum.nextElement();
                // Each ConfigItem decides for itself whether it changed; only changed items are
                // sent through setSystemOption.
                if (diConfigItem.isChanged())
                {
                    setSystemOption(diConfigItem.getKeyword(), diConfigItem.getStringValue());

                }
            }

            // backup options
            Enumeration backupEnum = backupHt.elements();
            ConfigItem backupConfigItem = null;

            while (backupEnum.hasMoreElements())
            {
                backupConfigItem = (ConfigItem) backupEnum.nextElement();
                if (backupConfigItem.isChanged())
                {
                    String key=backupConfigItem.getKeyword();
                    // Backup mode is set through the driver connection's setOption with the
                    // panel's current mode, not through SETSYSTEMOPTION. This requires
                    // db_connection to be a JdbcOdbcConnection.
                    if(key.trim().equalsIgnoreCase("bmode"))
                    {
                        ((JdbcOdbcConnection)db_connection).setOption(1120,backupPanel.getBMode());
                    }
                    else
                    {
                          setSystemOption(backupConfigItem.getKeyword(),
                                  backupConfigItem.getStringValue());
                    }
                }
            }

            // logsystem options
            Enumeration e1 = logSystemHt.elements();
            ConfigItem item = null;

            while (e1.hasMoreElements())
            {
                item = (ConfigItem) e1.nextElement();
                if (item.isChanged())
                {
                    setSystemOption(item.getKeyword(), item.getStringValue());
                }
            }
            
            // charsetEncoding options
            Enumeration e2 = charSetEncodingHt.elements();
            ConfigItem item2 = null;

            while (e2.hasMoreElements())
            {
                item2 = (ConfigItem) e2.nextElement();
                String key=item2.getKeyword();
                String value=item2.getStringValue();
                if (item2.isChanged())
                {
                    // A changed charset is sent only when it differs from the first entry of the
                    // panel's list, and single quotes are doubled inside the SQL literal.
                    if(key.equalsIgnoreCase("clilcode")&&!value.equalsIgnoreCase((String)CharSetEncodingPanel.charSetArrayList.get(0)))
                    {
                       stmt.execute("set client_char_set '"+value.replace("'", "''")+"'");
                    }
                    if(key.equalsIgnoreCase("errlcode")&&!value.equalsIgnoreCase((String)CharSetEncodingPanel.errCharSetArrayList.get(0)))
                    {
                       stmt.execute("set errmsg_char_set '"+value.replace("'", "''")+"'");
                    }
                }
            }
            
            // statistics options
            Enumeration e3 = statisticsHt.elements();
            ConfigItem item3 = null;

            while (e3.hasMoreElements())
            {
                item3 = (ConfigItem) e3.nextElement();
                if (item3.isChanged())
                {
                    setSystemOption(item3.getKeyword(), item3.getStringValue());
                }
            }
            
            // autoindex options
            Enumeration e4 = autoIndexHt.elements();
            ConfigItem item4 = null;

            while (e4.hasMoreElements())
            {
                item4 = (ConfigItem) e4.nextElement();
                if (item4.isChanged())
                {
                    setSystemOption(item4.getKeyword(), item4.getStringValue());
                }
            }
            
            // ScheduleDaemon options
            Enumeration e5 = scheduleDeamonHt.elements();
            ConfigItem item5 = null;

            while (e5.hasMoreElements())
            {
                item5 = (ConfigItem) e5.nextElement();
                if (item5.isChanged())
                {
                    setSystemOption(item5.getKeyword(), item5.getStringValue());
                }
            }
            DbaObject.close(stmt);
        }
        catch (SQLException setex)
        {
            GuiUt.showErrorDlg(this, setex.getMessage(), null);
            DbaObject.close(stmt);
            return;
        }
        catch (Exception ex)
        {
            GuiUt.showErrorDlg(this, ex.getMessage(), null);
            return;
        }

        if (writeToConfig_CheckBox.isSelected())
        {
            JdmConfig dmconfig = new JdmConfig();

            // Opens the section named by the trimmed combo text in "r+" mode, so the chosen
            // database's section is the one edited.
            dmconfig.fileOpen("dmconfig.ini", DatabaseNames_ComboBox
                    .getSelectedItem().toString().trim(), "r+");

            // DB_FODIR is written or removed on every save, even when unchanged; an empty path
            // removes the key.
            if (set_fodir.length() == 0)
                dmconfig.procDelete("DB_FODIR", 0);
            else
                dmconfig.insertPara("DB_FODIR", set_fodir, 4096);

            // The remaining keys are written only when their value changed, using the same
            // comparisons as the server updates above.
            if (jsync != set_jsync)
                dmconfig.insertPara("DB_JSYNC", new Integer(set_jsync), 8192);

            if (usrfo != set_usrfo)
                dmconfig.insertPara("DB_USRFO", new Integer(set_usrfo), 8192);

            if (sqlst != set_sqlst)
                dmconfig.insertPara("DB_SQLST", new Integer(set_sqlst), 8192);

            if (fosub != set_fosub)
                dmconfig.insertPara("DB_FOSUB", new Integer(set_fosub), 8192);

            if (ddbmd != set_ddbmd)
                dmconfig.insertPara("DD_DDBMD", new Integer(set_ddbmd), 8192);

            if (extnp != set_extnp)
                dmconfig.insertPara("DB_EXTNP", new Integer(set_extnp), 8192);
            
            if(!exthd.equalsIgnoreCase(set_exthd))
                dmconfig.insertPara("DB_EXTHD", set_exthd, 4096);

            // backup options
            Enumeration backupEnum = backupHt.elements();
            ConfigItem backupConfigItem = null;

            // Each changed ConfigItem writes itself through saveChange with the "db_" prefix, in
            // the same group order as the loads.
            while (backupEnum.hasMoreElements())
            {
                backupConfigItem = (ConfigItem) backupEnum.nextElement();
                if (backupConfigItem.isChanged())
                    backupConfigItem.saveChange(dmconfig, "db_");
            }

            // diffIncBackup options
            Enumeration diEnum = diffIncHt.elements();
            ConfigItem diConfigItem = null;

            while (diEnum.hasMoreElements())
            {
                diConfigItem = (ConfigItem) diEnum.nextElement();
                if (diConfigItem.isChanged())
                    diConfigItem.saveChange(dmconfig, "db_");
            }
            
            // logSystem options
            Enumeration e1 = logSystemHt.elements();
            ConfigItem item = null;

            while (e1.hasMoreElements())
            {
                item = (ConfigItem) e1.nextElement();
                if (item.isChanged())
                    item.saveChange(dmconfig, "db_");
            }
            
            // charsetEncoding options
            Enumeration e2 = charSetEncodingHt.elements();
            ConfigItem item2 = null;

            while (e2.hasMoreElements())
            {
                item2 = (ConfigItem) e2.nextElement();
                if (item2.isChanged())
                    item2.saveChange(dmconfig, "db_");
            }
            
            // statistics options
            Enumeration e3 = statisticsHt.elements();
            ConfigItem item3 = null;

            while (e3.hasMoreElements())
            {
                item3 = (ConfigItem) e3.nextElement();
                if (item3.isChanged())
                    item3.saveChange(dmconfig, "db_");
            }
            
            // autoindex options
            Enumeration e4 = autoIndexHt.elements();
            ConfigItem item4 = null;

            while (e4.hasMoreElements())
            {
                item4 = (ConfigItem) e4.nextElement();
                if (item4.isChanged())
                    item4.saveChange(dmconfig, "db_");
            }
            
            // ScheduleDaemon options
            Enumeration e5 = scheduleDeamonHt.elements();
            ConfigItem item5 = null;

            while (e5.hasMoreElements())
            {
                item5 = (ConfigItem) e5.nextElement();
                if (item5.isChanged())
                    item5.saveChange(dmconfig, "db_");
            }

            // The config file is closed before the success message, and the dialog then closes
            // through the cancel handler.
            dmconfig.fileClose();
        }
        GuiUt.showInformationDlg(this, res
                .getString("Runtime_setting_is_successfully"));
        this.Cancel_Button_actionPerformed(null);
    }
}
