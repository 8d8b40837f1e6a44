/*
 * Shows a wizard page where the user picks a database listed in dmconfig.ini and one of five start
 * modes. On Next it loads that database's settings into the parent StartDBDialog and opens a page
 * for the chosen mode. The constructor fills the combo box, and jbInit lays out the page and
 * reselects the mode stored in dlg.origkeys.DB_SMODE. Choosing a non-empty name enables Next.
 * next_Button_actionPerformed reads the parameters into dlg.origkeys (many also into dlg.keys),
 * sets dlg.startMode and dlg.keys.DB_SMODE, and passes the next panel to dlg.Next. The fields
 * choice and tempDBName keep the last mode and database, so Next with the same selection reuses
 * the earlier next panel and keeps the edited keys.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * 起動データベース選択ダイアログ
 * 
 */

public class StartDB_SelectMode extends AbstractWizardPanel
{
	/**
	 * Every label, title and message on this page is looked up in this bundle for the current
	 * locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",LocaleManager.getLocale());

	private String		title = res.getString("Select_Database_and");
	/**
	 * Start mode index (as returned by getChoice) that was in effect when the current next panel
	 * was built; it is updated only after dlg.Next has been called.
	 */
	private int			choice;
	/**
	 * Stays null until the first successful Next, so the first comparison with dlg.DBName always
	 * differs and forces a fresh copy of keys and a new next panel.
	 */
	private	String	tempDBName = null;  // 仮の起動データベース名

	private StartDBDialog dlg = null;  // 親ダイアグラム
	private AbstractWizardPanel	previous = null;
	/**
	 * Panel built for the last mode and database; it is shown again as is when neither has
	 * changed.
	 */
	private AbstractWizardPanel	next = null;

	private SteppedComboBox  databaseNameComboBox = new SteppedComboBox();
	private JRadioButton  troubleShootingRadioButton = new JRadioButton(res.getString("Trouble_shooting"));  // トラブル解決起動
	private JRadioButton  normalModeRadioButton = new JRadioButton(res.getString("Normal_mode"),true); // 通常起動
	private JRadioButton  primaryDbModeRadioButton = new JRadioButton(res.getString("Primary_DB_mode"));  // プライマリ・データベース起動
	private JRadioButton  slavDbModeRadioButton = new JRadioButton(res.getString("Slave_DB_mode"));
	private JRadioButton  readOnlyModeRadioButton = new JRadioButton(res.getString("Read_Only_mode_radio"));
	/**
	 * The handler is named as a string and matches the public method next_Button_actionPerformed
	 * below, so the two must be renamed together; the same holds for the back, cancel and combo
	 * box actions.
	 */
	private DbaButton	next_Button  = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"), new ReflectionAction(this, "next_Button_actionPerformed"));  //次へ

// 起動データベース選択ダイアグラムもパネルのコンストラクタ
    public StartDB_SelectMode( StartDBDialog dlg_, AbstractWizardPanel	 previous_ )
 	{
 		super();
        try
 	    {
			// 親の作成
			dlg = dlg_;
			previous = previous_;
			//コンフィグファイルより、データベース名を読み込む
	       	Vector dbList = JdmConfig.getDatabaseNames("dmconfig.ini",true,false);
	       	DefaultComboBoxModel model = new DefaultComboBoxModel(dbList);

   		    // Puts an empty entry at index 0 so nothing is chosen at first; the combo box handler
   		    // treats a zero-length item as no selection and keeps Next disabled.
   		    model.insertElementAt("",0);
 		    databaseNameComboBox.setModel(model);
    		databaseNameComboBox.setMaximumRowCount(6);
			// The action listener is added later in jbInit, so selecting index 0 here fires no
			// handler.
			databaseNameComboBox.setSelectedIndex(0);
			jbInit();
		}
		catch(Exception e) {
		    e.printStackTrace();
		}
 	}

    /**
     * Builds the layout: a name row, a separator, then each mode radio button followed by its
     * wrapped description, plus the button bar. It then restores the mode from the previously
     * loaded settings. It reads dlg, so dlg must be set before it is called.
     */
    void jbInit() throws Exception
    {
		setName("SelectDBSelectModePanel");

		next_Button.setName("NextButton");
		JPanel databaseNamePane = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		JTextArea statup_for_solving = GuiUt.getFixedJTextArea( res.getString("Startup_for_solving") );
		JTextArea statup_system = GuiUt.getFixedJTextArea( res.getString("Startup_system") );
		JTextArea starting_database_as = GuiUt.getFixedJTextArea(  res.getString("Starting_database_as") );
		JTextArea starting_database_as1 = GuiUt.getFixedJTextArea( res.getString("Starting_database_as1"));
		JTextArea readonly_mode_area = GuiUt.getFixedJTextArea(res.getString("Read_Only_mode"));
		JLabel databaseNameLabel = new JLabel(res.getString("Database_name_")+" :");
		WizardTextArea  textArea = new WizardTextArea( title, res.getString("There_are_five") );
		ButtonGroup buttonGroup = new ButtonGroup();
		SmHelpButton	help_Button = new 	SmHelpButton();
		DbaButton	back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"), 	new ReflectionAction(this, "back_Button_actionPerformed"));  //以前へ
		DbaButton   cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
		databaseNameComboBox.setName("DatabaseNameComboBox");
		databaseNameComboBox.setPreferredSize(new Dimension(200,24));		
		statup_for_solving.setLineWrap(true);
		statup_for_solving.setWrapStyleWord(true);
		statup_system.setLineWrap(true);
		statup_system.setWrapStyleWord(true);
		starting_database_as.setLineWrap(true);
		starting_database_as.setWrapStyleWord(true);
		starting_database_as1.setLineWrap(true);
		starting_database_as1.setWrapStyleWord(true);
		readonly_mode_area.setLineWrap(true);
		readonly_mode_area.setWrapStyleWord(true);

		buttonGroup.add(troubleShootingRadioButton);
		buttonGroup.add(normalModeRadioButton);
		buttonGroup.add(primaryDbModeRadioButton);
		buttonGroup.add(slavDbModeRadioButton);
		buttonGroup.add(readOnlyModeRadioButton);
		troubleShootingRadioButton.setPreferredSize(new Dimension(140,24));
		normalModeRadioButton.setPreferredSize(new Dimension(140,24));
		primaryDbModeRadioButton.setPreferredSize(new Dimension(140,24));
		slavDbModeRadioButton.setPreferredSize(new Dimension(140,24));
		readOnlyModeRadioButton.setPreferredSize(new Dimension(140,24));
		// Uses a bold SansSerif font at the existing size on all five mode buttons; if the look
		// and feel gives no font, the default is kept.
		java.awt.Font oldStyle = troubleShootingRadioButton.getFont();
		if( oldStyle!=null) {
			java.awt.Font newStyle =  new java.awt.Font("SansSerif",Font.BOLD,oldStyle.getSize());
			troubleShootingRadioButton.setFont (newStyle);
			normalModeRadioButton.setFont (newStyle);
			primaryDbModeRadioButton.setFont (newStyle);
			slavDbModeRadioButton.setFont (newStyle);
			readOnlyModeRadioButton.setFont (newStyle);

		}
   		// Normal mode is the default, and the DB_SMODE check at the end of this method may
   		// override it.
   		normalModeRadioButton.setSelected(true);  // 初期値は通常起動
        next_Button.setHorizontalTextPosition( next_Button.LEFT );  // 左に変更
        // The listener is registered only after the model and initial selection are set, so only
        // user changes reach databaseNameComboBox_actionPerformed.
        databaseNameComboBox.addActionListener (new ReflectionAction(this, "databaseNameComboBox_actionPerformed"));  // 起動データベース選択コンボボックス
		JPanel button_Panel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );

		button_Panel.add( back_Button );
		button_Panel.add( next_Button );
		button_Panel.add( new EmptyPanel() );
		button_Panel.add( cancel_Button );
		button_Panel.add( help_Button );
		JPanel panel_empty = new JPanel();

		panel_empty.setBorder(BorderFactory.createEtchedBorder());
		panel_empty.setPreferredSize(new Dimension(630, 2));
		statup_system.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
		starting_database_as.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
		starting_database_as1.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
		readonly_mode_area.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
		statup_for_solving.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
		databaseNamePane.add(databaseNameLabel);
		databaseNamePane.add(databaseNameComboBox);
		JPanel contentPane = new JPanel( new VerticalFlowLayout() );
		contentPane.add(databaseNamePane);
		contentPane.add(panel_empty);
		contentPane.add(normalModeRadioButton);
		contentPane.add(statup_system);
		contentPane.add(primaryDbModeRadioButton);
		contentPane.add(starting_database_as);
		contentPane.add(slavDbModeRadioButton);
		contentPane.add(starting_database_as1);
		contentPane.add(readOnlyModeRadioButton);
		contentPane.add(readonly_mode_area);
		contentPane.add(troubleShootingRadioButton);
		contentPane.add(statup_for_solving);

		setImage( DBAImageResource.getResource(this.getClass() , "/svrmgrimages/StartDB.jpg") );
		setButtonBar( button_Panel );
		setTextArea( textArea );
		setContent( contentPane );
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_SelectMode",null);
		// Next stays disabled until a non-empty database name is chosen in the combo box.
		next_Button.setEnabled(false);
		// These DB_SMODE codes match the ones written in the switch of
		// next_Button_actionPerformed: "1" normal, "2" trouble shooting, "4" primary, "5" slave,
		// "6" read only. A null or any other value leaves normal mode selected.
		if( dlg.origkeys.DB_SMODE != null ){
			if( dlg.origkeys.DB_SMODE.equals("6") )
				readOnlyModeRadioButton.setSelected(true);
			else if( dlg.origkeys.DB_SMODE.equals( "2" ) ) 
				troubleShootingRadioButton.setSelected(true);
			else if( dlg.origkeys.DB_SMODE.equals( "1" ) ) 
				normalModeRadioButton.setSelected(true);
			else if( dlg.origkeys.DB_SMODE.equals( "4" ) ) 
				primaryDbModeRadioButton.setSelected(true);
			else if( dlg.origkeys.DB_SMODE.equals( "5" ) ) 
				slavDbModeRadioButton.setSelected(true);

		}
    }

	/**
	 * Returns the localized page title, which is also shown in the header text area.
	 */
	public String getTitle(){
		return title;
	}
	
	// 以前へボタンの場合の処理
    public void back_Button_actionPerformed(ActionEvent e)
    {
		// Returns to the panel that was passed to the constructor, without changing any loaded
		// settings.
		dlg.Next( previous );
    }

	// 選択されたラジオボタンをINTで表現
    private int getChoice() 
   {
        // The indexes 0 to 4 are the cases of the switch in next_Button_actionPerformed. If no
        // button is selected, the result falls back to 1, normal mode.
        if(troubleShootingRadioButton.isSelected())
            return  0;
        if(normalModeRadioButton.isSelected())
            return  1;
        if(primaryDbModeRadioButton.isSelected())
            return  2;
        if(slavDbModeRadioButton.isSelected())
            return  3;
        if(readOnlyModeRadioButton.isSelected())
            return  4;
	    return  1;
    }

	// 次へボタンの場合の処理
    public void next_Button_actionPerformed(ActionEvent e)
    {
		// The selected database name is also the section opened in dmconfig.ini below.
		dlg.DBName = (String)databaseNameComboBox.getSelectedItem();  // コンボボックスから起動データベース名を取得
		Integer ip = null;
		String  sp = null;
		int i=0;

		JdmConfig dmconfig = new JdmConfig();
	    // Opens the chosen database's section read-only. Each following getPara result is cast to
	    // String, Integer or String_array according to the code passed with it.
	    dmconfig.fileOpen("dmconfig.ini", dlg.DBName,"r");
		// DB_DBDIR is checked after the file is closed; if it is null, the method stops before
		// moving to the next page.
		dlg.origkeys.DB_DBDIR = (String)dmconfig.getPara("DB_DBDIR",4096 );
   		// DB_SMODE is read here and again further down; the later read overwrites this value.
   		ip = (Integer)dmconfig.getPara("DB_SMODE",8192 );
		if( ip!=null )dlg.origkeys.DB_SMODE = ip.toString();
		dlg.origkeys.DB_SVADR = (String)dmconfig.getPara("DB_SVADR",4096 );
   		ip = (Integer)dmconfig.getPara("DB_PTNUM",8192 );
		if( ip!=null )dlg.origkeys.DB_PTNUM = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_ITIMO",8192 );
		// Keys stored only in origkeys, like this one, reach dlg.keys only through
		// origkeys.duplicate(), either below when the database changes or in the combo box
		// handler.
		dlg.origkeys.DB_ITIMO = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_MAXCO",8192 );
		dlg.origkeys.DB_MAXCO = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_SVLOG",8192 );
		dlg.origkeys.DB_SVLOG = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_NETEC",8192 );
		dlg.origkeys.DB_NETEC = ip.toString();
		dlg.origkeys.DB_IOSVR = (String)dmconfig.getPara("DB_IOSVR",4096 );
		// An absent DB_IOSVR is stored as "1"; DB_STSVR below gets the same default.
		if( dlg.origkeys.DB_IOSVR == null )dlg.origkeys.DB_IOSVR = "1";
   		ip = (Integer)dmconfig.getPara("DB_STSVR",8192 );
   		if( ip!=null )
		    dlg.origkeys.DB_STSVR = ip.toString();
		else
		    dlg.origkeys.DB_STSVR = "1";		
		dlg.origkeys.DB_ERMRV = (String)dmconfig.getPara("DB_ERMRV",4096 );
		dlg.origkeys.DB_ERMSV = (String)dmconfig.getPara("DB_ERMSV",4096 );
		dlg.origkeys.DB_NBUFS = (String)dmconfig.getPara("DB_NBUFS",4096 );
		dlg.origkeys.DB_NJNLB = (String)dmconfig.getPara("DB_NJNLB",4096 );
		dlg.origkeys.DB_SCASZ = (String)dmconfig.getPara("DB_SCASZ",4096 );
   		ip = (Integer)dmconfig.getPara("DB_USRFO",8192 );
		dlg.origkeys.DB_USRFO = ip.toString();
		// Keys written to both maps are refreshed from the file on every Next, even when the same
		// database keeps the earlier edited keys.
		dlg.keys.DB_USRFO = ip.toString();
		dlg.origkeys.DB_FODIR = (String)dmconfig.getPara("DB_FODIR",4096 );
		dlg.keys.DB_FODIR = dlg.origkeys.DB_FODIR;
		// The array content replaces the stored directories only when the key is present;
		// otherwise the previous arrays stay.
		String_array stp = (String_array)dmconfig.getPara("DB_ITTDIR",53504 ); 
		if( stp != null ){
			dlg.origkeys.DB_ITTDIR =  stp.content ;	
			dlg.keys.DB_ITTDIR = stp.content;
		}
    	ip = (Integer)dmconfig.getPara("DB_FOSUB",8192 );
		if( ip!=null ){
			dlg.origkeys.DB_FOSUB = ip.toString();
			dlg.keys.DB_FOSUB =ip.toString();
		}
		else{
			// An absent DB_FOSUB defaults to "500" in both maps.
			dlg.origkeys.DB_FOSUB =  "500";
			dlg.keys.DB_FOSUB = "500";
		}
		sp = (String)dmconfig.getPara("DB_DAIFM",4096 );
		dlg.origkeys.DB_DAIFM = sp;
		dlg.keys.DB_DAIFM = sp ;
		sp = (String)dmconfig.getPara("DB_DAOFM",4096 );
		if( sp!= null ){
			dlg.origkeys.DB_DAOFM = sp;
			dlg.keys.DB_DAOFM = sp;
		}
		else{
			// Absent output date and time formats default to "yyyy-mm-dd" and "hh:mm:ss".
			dlg.origkeys.DB_DAOFM = "yyyy-mm-dd";
			dlg.keys.DB_DAOFM = "yyyy-mm-dd";
		}
		sp = (String)dmconfig.getPara("DB_TMIFM",4096 );
		dlg.origkeys.DB_TMIFM = sp;
		dlg.keys.DB_TMIFM = sp;
		sp = (String)dmconfig.getPara("DB_TMOFM",4096 );

		if( sp!= null ){
			dlg.origkeys.DB_TMOFM = sp;
			dlg.keys.DB_TMOFM = sp;
		}
		else{
			dlg.origkeys.DB_TMOFM = "hh:mm:ss";
			dlg.keys.DB_TMOFM = "hh:mm:ss";
		}
		ip = (Integer)dmconfig.getPara("DB_STROP",8192 );
		dlg.origkeys.DB_STROP = ip.toString();
		dlg.keys.DB_STROP = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_RMPAD",8192 );
		dlg.origkeys.DB_RMPAD = ip.toString();
		dlg.keys.DB_RMPAD = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_SQLST",8192 );
		dlg.origkeys.DB_SQLST = ip.toString();
		dlg.keys.DB_SQLST = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_BKSVR",8192 );
		dlg.origkeys.DB_BKSVR = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_BKCHK",8192 );
		dlg.keys.DB_BKCHK =  ip.toString();
		dlg.origkeys.DB_BKCHK =  ip.toString();
		ip = (Integer)dmconfig.getPara("DB_BKFOM",8192 );
		dlg.origkeys.DB_BKFOM = ip.toString();
		dlg.keys.DB_BKFOM = ip.toString();
		dlg.origkeys.DB_BKDIR = (String)dmconfig.getPara("DB_BKDIR",4096 );
		dlg.origkeys.DB_BKODR = (String)dmconfig.getPara("DB_BKODR",4096 );
		dlg.keys.DB_BKODR = dlg.origkeys.DB_BKODR ;
		dlg.origkeys.DB_FBKTM = (String)dmconfig.getPara("DB_FBKTM",51200 );
		dlg.keys.DB_FBKTM = dlg.origkeys.DB_FBKTM ;
		dlg.origkeys.DB_FBKTV = (String)dmconfig.getPara("DB_FBKTV",4096 );
		dlg.keys.DB_FBKTV = dlg.origkeys.DB_FBKTV ;
		dlg.origkeys.DB_DBKTV = (	String)dmconfig.getPara("DB_DBKTV",4096 );
		dlg.keys.DB_DBKTV = dlg.origkeys.DB_DBKTV ;
		dlg.origkeys.DB_DBKMX = (String)dmconfig.getPara("DB_DBKMX",4096 );
		dlg.keys.DB_DBKMX = dlg.origkeys.DB_DBKMX ;
		ip = (Integer)dmconfig.getPara("DB_BMODE",8192 );
		dlg.origkeys.DB_BMODE = ip.toString();
		dlg.keys.DB_BMODE = ip.toString();
		dlg.origkeys.DB_BKTIM = (String)dmconfig.getPara("DB_BKTIM",51200 );
		dlg.keys.DB_BKTIM = dlg.origkeys.DB_BKTIM ;
		dlg.origkeys.DB_BKITV = (String)dmconfig.getPara("DB_BKITV",4096 );
		dlg.keys.DB_BKITV = dlg.origkeys.DB_BKITV ;
		ip = (Integer)dmconfig.getPara("DB_BKFUL",8192 );
		dlg.origkeys.DB_BKFUL = ip.toString();
		dlg.keys.DB_BKFUL = ip.toString();
		sp = (String)dmconfig.getPara("DB_BKFRM",4096 );
		if( sp!= null ){
			dlg.origkeys.DB_BKFRM = sp;
			dlg.keys.DB_BKFRM = sp;
		}
		else{
			// When DB_BKFRM is absent only origkeys receives the default; keys is not assigned
			// here.
			dlg.origkeys.DB_BKFRM = "%2F%4N%4B.jnl";
		}

		ip = (Integer)dmconfig.getPara("DB_ATRMD",8192 );
		dlg.origkeys.DB_ATRMD = ip.toString();
		dlg.keys.DB_ATRMD = ip.toString();
		sp = (String)dmconfig.getPara("RP_LGDIR",4096 );
		if( sp!= null ){
			dlg.origkeys.RP_LGDIR = sp;
			dlg.keys.RP_LGDIR = sp;
		}
		else{
			String separator = System.getProperty("file.separator");
			// The default log directory is built under the database directory. For example,
			// DB_DBDIR "/data/db1" with "/" as separator gives "/data/db1/TRPLOG".
			dlg.origkeys.RP_LGDIR = dlg.origkeys.DB_DBDIR + separator + "TRPLOG";
			dlg.keys.RP_LGDIR = dlg.origkeys.DB_DBDIR + separator + "TRPLOG";
		}
		sp = (String)dmconfig.getPara("DB_ETRPT",4096 );
		if( sp == null ){
			// An absent DB_ETRPT is stored as an empty string, not null.
			dlg.origkeys.DB_ETRPT =  "";
			dlg.keys.DB_ETRPT = "";
		}
		else {
			dlg.origkeys.DB_ETRPT =  sp;
			dlg.keys.DB_ETRPT = sp;
		}
		sp = (String)dmconfig.getPara("DB_SPDIR",4096 );
		// When DB_SPDIR, DB_SPLOG or DB_SPINC is absent, both maps keep whatever value they held
		// before.
		if( sp != null ){
			dlg.origkeys.DB_SPDIR = sp;
			dlg.keys.DB_SPDIR = sp;
		}
		sp = (String)dmconfig.getPara("DB_SPLOG",4096 );
		if( sp != null ){
			dlg.origkeys.DB_SPLOG = sp;
			dlg.keys.DB_SPLOG = sp;
		}
		sp = (String)dmconfig.getPara("DB_SPINC",4096 );
		if( sp!= null ){
			dlg.origkeys.DB_SPINC = sp;
			dlg.keys.DB_SPINC = sp;
		}
		// Clears the first eight slave addresses so an earlier database's entries do not remain
		// when RP_SLADR is absent. When the key is present, the whole array is replaced.
		for( i=0;i<8;i++)dlg.origkeys.RP_SLADR[i] = null;
		stp = (String_array)dmconfig.getPara("RP_SLADR",53504 );
		if( stp != null )dlg.origkeys.RP_SLADR =  stp.content ;
		dlg.origkeys.RP_BTIME = (String)dmconfig.getPara("RP_BTIME",51200 );
		sp = (String)dmconfig.getPara("RP_ITERV",4096 );
		if( sp!= null ){
			dlg.origkeys.RP_ITERV = sp;
			dlg.keys.RP_ITERV = sp;
		}
		else{
			// An absent RP_ITERV defaults to one day, "1-00:00:00"; DD_GTITV below defaults to
			// "0-00:10:00".
			dlg.origkeys.RP_ITERV = "1-00:00:00";
			dlg.keys.RP_ITERV = "1-00:00:00";
		}
		ip = (Integer)dmconfig.getPara("RP_RETRY",8192 );
		dlg.origkeys.RP_RETRY = ip.toString();
		dlg.keys.RP_RETRY = ip.toString();
		dlg.origkeys.RP_PRIMY = (String)dmconfig.getPara("RP_PRIMY",4096 );
		ip = (Integer)dmconfig.getPara("RP_PTNUM",8192 );
		dlg.origkeys.RP_PTNUM = ip.toString();
		dlg.keys.RP_PTNUM = ip.toString();

		ip = (Integer)dmconfig.getPara("DB_UMODE",8192 );
		dlg.origkeys.DB_UMODE = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_FORCS",8192 );
		dlg.origkeys.DB_FORCS = ip.toString();
		ip = (Integer)dmconfig.getPara("RP_CLEAR",8192 );
		dlg.origkeys.RP_CLEAR = ip.toString();
		ip = (Integer)dmconfig.getPara("DB_SMODE",8192 );
		dlg.origkeys.DB_SMODE = ip.toString();
		dlg.origkeys.DB_JNLSZ = (String)dmconfig.getPara("DB_JNLSZ",4096 );
		ip = (Integer)dmconfig.getPara("DD_DDBMD",8192 );
		dlg.origkeys.DD_DDBMD = ip.toString();
		dlg.keys.DD_DDBMD = ip.toString();
		ip = (Integer)dmconfig.getPara("DD_GTSVR",8192 );
		dlg.origkeys.DD_GTSVR = ip.toString();
		dlg.keys.DD_GTSVR = ip.toString();
		ip = (Integer)dmconfig.getPara("DD_CTIMO",8192 );
		dlg.origkeys.DD_CTIMO = ip.toString();
		dlg.keys.DD_CTIMO = ip.toString();
		ip = (Integer)dmconfig.getPara("DD_LTIMO",8192 );
		dlg.origkeys.DD_LTIMO = ip.toString();
		dlg.keys.DD_LTIMO = ip.toString();
		sp = (String)dmconfig.getPara("DD_GTITV",4096 );
		if( sp!= null ){
			dlg.origkeys.DD_GTITV = sp;
			dlg.keys.DD_GTITV = sp;
		}
		else{
			dlg.origkeys.DD_GTITV = "0-00:10:00";
			dlg.keys.DD_GTITV = "0-00:10:00";
		}
		stp = (String_array)dmconfig.getPara("DB_JNFIL",53504 );
		if( stp != null )dlg.origkeys.DB_JNFIL =  stp.content ;	
		// The file is closed before validation, so the error return below leaves nothing open.
		dmconfig.fileClose();	

		// dlg.DBName and the origkeys values have already been overwritten at this point. choice
		// and tempDBName are not updated, so the next Next rebuilds the keys and panel.
		if( dlg.origkeys.DB_DBDIR == null ) {
			GuiUt.showErrorDlg(dlg,res.getString("Can_t_find_database"),"");
		    return ;
		}
		// Starts keys from a fresh copy of origkeys only when the database changed since the last
		// successful Next. For the same database, edits made on later pages survive, apart from
		// the fields written to both maps above.
		if( !dlg.DBName.equals(tempDBName) )
			dlg.keys = dlg.origkeys.duplicate();
		// The mode is read again on each Next, so a different button chosen after going back takes
		// effect here.
		dlg.startMode = getChoice();
		// 起動モードとデータベースが前回と同じ場合は前回の次パネルをそのまま使う
		if( dlg.startMode != choice || !dlg.DBName.equals(tempDBName) ) {
			// Maps each mode to the DB_SMODE code sent on and to its page. Normal (1) and read
			// only (4) both use StartDB_ServerSetting, with codes "1" and "6".
			switch( dlg.startMode ){
			case 0:
				dlg.keys.DB_SMODE = "2";
				next = new StartDB_SolveProblem( dlg,  this);
				break;
			case 1:
				dlg.keys.DB_SMODE = "1";
				next = new StartDB_ServerSetting( dlg,  this);
				break;
			case 2:
				dlg.keys.DB_SMODE = "4";
				next = new StartDB_PrimaryDBJBS( dlg,  this);
				break;
			case 3:
				dlg.keys.DB_SMODE = "5";
			    next = new StartDB_StartSlaveDB( dlg,  this);
				break;
			case 4:
				dlg.keys.DB_SMODE = "6";
				next = new StartDB_ServerSetting( dlg,  this);
				break;
			default :
				break;
			}
		}
		// When mode and database are unchanged, next still holds the earlier panel; for example,
		// Normal on the same database after Back shows the same StartDB_ServerSetting instance
		// again.
		dlg.Next( next );
		// Recorded only after moving on, so these values always describe the panel now held in
		// next.
		choice = dlg.startMode;
		tempDBName = dlg.DBName;
    }

	// 中止ボタン
 	public void cancel_Button_actionPerformed(ActionEvent e)
    {
		// Closes the whole wizard dialog, dropping any loaded or edited settings.
		dlg.dispose();
    }

	// 起動データベース選択コンボボックスより選択された文字列
    public void databaseNameComboBox_actionPerformed(ActionEvent e)
    {
        // Selecting the empty first entry disables Next again.
        if( databaseNameComboBox.getSelectedItem().toString().length() > 0)
        {
			next_Button.setEnabled(true);
			// Resets keys from origkeys, which at this point still hold the settings last read by
			// Next. New values for the chosen database are loaded only when Next is pressed.
			dlg.keys = dlg.origkeys.duplicate();  // データベースが変わったので、再読み込み。
        }
        else
			next_Button.setEnabled(false);
    }
}
