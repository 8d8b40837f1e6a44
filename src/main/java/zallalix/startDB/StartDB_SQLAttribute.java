/*
 * A page that edits the database's SQL attributes: input and output formats for dates and times,
 * two padding-removal options and how SQL commands are displayed. The page sits inside the
 * DetailDialog dlg2, while the values come from the StartDBDialog's keys object. jbInit builds the
 * controls and loads DB_DAIFM, DB_DAOFM, DB_TMIFM, DB_TMOFM, DB_STROP, DB_RMPAD and DB_SQLST from
 * dio.keys, using defaults where a key is null. OK writes all seven keys back into the same object
 * and closes dlg2; Cancel closes it and writes nothing.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class StartDB_SQLAttribute extends AbstractWizardPanel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",LocaleManager.getLocale()); 
	private String title = res.getString("SQL_attri_setting");

	/**
	 * dlg2 is the dialog that OK and Cancel close; dio is read only for its keys object, which is
	 * both the source and the target of the values.
	 */
	private DetailDialog dlg2 = null;
	private StartDBDialog dio = null;

	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;

	/**
	 * jbInit puts these three buttons in one ButtonGroup, so exactly one is selected at a time; in
	 * order they stand for DB_SQLST "0", "1" and "2".
	 */
	private JRadioButton  noneMonitorRadioButton = new JRadioButton(res.getString("None_monitor"));
	private JRadioButton  showSqlCommandRadioButton = new JRadioButton(res.getString("Show_sql_command"));
	private JRadioButton  showSqlExactTimeRadioButton = new JRadioButton(res.getString("Show_sql_exacttime"));
	/**
	 * Created in jbInit from the format arrays, so these stay null until jbInit has run.
	 */
	private JComboBox  dateInputFormatComboBox = null;
	private JComboBox  dateOutputFormatComboBox = null;
	private JComboBox  timeInputFormatComboBox = null;
	private JComboBox  timeOutputFormatComboBox = null;

	/**
	 * Stored as DB_STROP and DB_RMPAD, with "1" for checked and "0" for unchecked.
	 */
	private JCheckBox   removeSpacePadCheckBox = new JCheckBox(res.getString("Remove_space_pad"));
	private JCheckBox   removePaddingStringCheckBox = new JCheckBox(res.getString("Remove_padding_string"));


	/**
	 * dio must be non-null because jbInit reads dio.keys; exceptions from jbInit are printed and
	 * swallowed.
	 */
	public StartDB_SQLAttribute(
		   DetailDialog dlg2   ,	
		   StartDBDialog dio   ) {
		try {

			this.dio = dio;
			this.dlg2 = dlg2;
			this.previous = previous ;

			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the controls and lays them out in one bordered column, then selects the values taken
	 * from dio.keys.
	 */
	void jbInit() throws Exception {
		WizardTextArea textArea = new WizardTextArea(
			title ,
			res.getString("The_following_set")
		);
		SmHelpButton help_Button = new SmHelpButton();
		JLabel jlabel3 = new JLabel(res.getString("Date_input_format")+ " :");
		JLabel jlabel4 = new JLabel(res.getString("Date_output_format")+ " :");
		JLabel jlabel5 = new JLabel(res.getString("Time_input_format")+ " :");
		JLabel jlabel6 = new JLabel(res.getString("Time_output_format")+ " :");
		JLabel jlabel7 = new JLabel(res.getString("Display_SQL_command")+ " :");
		ButtonGroup  ConnectGroup  = new ButtonGroup();
		
		DbaButton cancel_Button = new DbaButton(new Dimension(100,24), res.getString("Cancel"), 'C',
												DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
												new ReflectionAction(this,"cancel_Button_actionPerformed")
											);
		DbaButton next_Button = new DbaButton(new Dimension(100,24), res.getString("OK"), 'O',
											  DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
											  new ReflectionAction(this,"next_Button_actionPerformed")
										  );
		

		// Each list begins with an empty entry, and the input and output lists for a type hold the
		// same entries; the defaults chosen below rely on these positions.
		String[] dateInputFormats = 
			{
				"",
				"mm/dd/yy",
				"mm-dd-yy",
				"dd/mon/yy",
				"dd-mon-yy",
				"mm/dd/yyyy",
				"mm-dd-yyyy",
				"yyyy/mm/dd",
				"yyyy-mm-dd",
				"dd/mon/yyyy",
				"dd-mon-yyyy",
				"dd.mon.yyyy"
			};
		String[] dateOutputFormats = 
			{
				"",
				"mm/dd/yy",
				"mm-dd-yy",
				"dd/mon/yy",
				"dd-mon-yy",
				"mm/dd/yyyy",
				"mm-dd-yyyy",
				"yyyy/mm/dd",
				"yyyy-mm-dd",
				"dd/mon/yyyy",
				"dd-mon-yyyy",
				"dd.mon.yyyy"
			};
		String[] timeInputFormats = 
			{
				"",
				"hh:mm:ss.fff",
				"hh:mm:ss",
				"hh:mm",
				"hh",
				"hh:mm:ss.fff tt",
				"hh:mm tt",
				"hh tt",
				"tt hh:mm:ss.fff",
				"tt hh:mm:ss",
				"tt hh:mm",
				"tt hh"
			};
		String[] timeOutputFormats = 
			{
				"",
				"hh:mm:ss.fff",
				"hh:mm:ss",
				"hh:mm",
				"hh",
				"hh:mm:ss.fff tt",
				"hh:mm tt",
				"hh tt",
				"tt hh:mm:ss.fff",
				"tt hh:mm:ss",
				"tt hh:mm",
				"tt hh"
			};
		
		dateInputFormatComboBox = new JComboBox(dateInputFormats);
		dateOutputFormatComboBox = new JComboBox(dateOutputFormats);
		timeInputFormatComboBox = new JComboBox(timeInputFormats);
		timeOutputFormatComboBox = new JComboBox(timeOutputFormats);
		

		JPanel panel6 = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
		textArea.setBorder(BorderFactory.createEmptyBorder());
		jlabel3.setPreferredSize(new Dimension(150,24));
		jlabel4.setPreferredSize(new Dimension(150,24));
		jlabel5.setPreferredSize(new Dimension(150,24));
		jlabel6.setPreferredSize(new Dimension(150,24));
		jlabel7.setPreferredSize(new Dimension(180,24));
		dateInputFormatComboBox.setPreferredSize(new Dimension(180,24));
		dateOutputFormatComboBox.setPreferredSize(new Dimension(180,24));
		timeInputFormatComboBox.setPreferredSize(new Dimension(180,24));
		timeOutputFormatComboBox.setPreferredSize(new Dimension(180,24));
		noneMonitorRadioButton.setPreferredSize(new Dimension(300,24));
		showSqlCommandRadioButton.setPreferredSize(new Dimension(300,24));
		showSqlExactTimeRadioButton.setPreferredSize(new Dimension(300,24));
		removeSpacePadCheckBox.setPreferredSize(new Dimension(200,24));
		removePaddingStringCheckBox.setPreferredSize(new Dimension(200,24));
		next_Button.setHorizontalTextPosition(SwingUtilities.LEFT );
		//-------------ボタン生成ここから
		JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		// FlowLayout also puts its horizontal gap before the first component, so these 15-pixel
		// gaps indent the radio buttons 15 pixels past the zero-gap rows.
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,15,0));
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,15,0));
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT,15,0));

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
				
		ConnectGroup.add(noneMonitorRadioButton);
		ConnectGroup.add(showSqlCommandRadioButton);
		ConnectGroup.add(showSqlExactTimeRadioButton);

		// Button bar order: OK, a spacer, Cancel, Help; this page has no Previous button.
		panel4.add(next_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel1.add(noneMonitorRadioButton);
		panel2.add(showSqlCommandRadioButton);
		panel3.add(showSqlExactTimeRadioButton);
		panel7.add(jlabel3);
		panel7.add(dateInputFormatComboBox);
		panel8.add(jlabel4);
		panel8.add(dateOutputFormatComboBox);
		panel9.add(jlabel5);
		panel9.add(timeInputFormatComboBox);
		panel10.add(jlabel6);
		panel10.add(timeOutputFormatComboBox);

		panel6.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		// Column order: the four format rows, the SQL display label and its three radio buttons,
		// then the two checkboxes.
		panel6.add(panel7             );
		panel6.add(panel8             );
		panel6.add(panel9             );
		panel6.add(panel10             );
		panel6.add(jlabel7             );
		panel6.add(panel1             );
		panel6.add(panel2             );
		panel6.add(panel3             );
		panel6.add(removeSpacePadCheckBox             );
		panel6.add(removePaddingStringCheckBox             );

		//-------------コンテンツ生成ここまで
		setButtonBar(panel4);
		setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/StartDB.jpg"));
		setTextArea(textArea);
		setContent(panel6,false);
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_SQLAttribute", null);
		// default set
		//		入力日付書式					:  DB_DAIFM
		//		出力日付書式					:  DB_DAOFM
		//		入力時刻書式					:  DB_TMIFM
		//		出力時刻書式					:  DB_TMOFM
		//		文字列データの末尾空白の削除	:  DB_STROP
		//		パディング文字の削除			:  DB_RMPAD
		//		SQL文の表示状態					:  DB_SQLST

		dateInputFormatComboBox.setSelectedItem(dio.keys.DB_DAIFM);
		if (dio.keys.DB_DAOFM != null){
			dateOutputFormatComboBox.setSelectedItem(dio.keys.DB_DAOFM);
		}else{
			// Item 7 is "yyyy/mm/dd", the default when no output date format is stored.
			dateOutputFormatComboBox.setSelectedItem(dateOutputFormatComboBox.getItemAt(7));
		}
		timeInputFormatComboBox.setSelectedItem(dio.keys.DB_TMIFM);
		if (dio.keys.DB_TMOFM != null){
			timeOutputFormatComboBox.setSelectedItem(dio.keys.DB_TMOFM);
		}else{
			// Item 1 is "hh:mm:ss.fff", the default when no output time format is stored.
			timeOutputFormatComboBox.setSelectedItem(timeOutputFormatComboBox.getItemAt(1));
		}
		// Only an exact "1" checks the box; null or any other value leaves it unchecked. DB_RMPAD
		// below follows the same rule.
		if( dio.keys.DB_STROP != null ){
			if( dio.keys.DB_STROP.equals("1") ){
				removeSpacePadCheckBox.setSelected(true);
			}else{
				removeSpacePadCheckBox.setSelected(false);
			}
		}else{
			removeSpacePadCheckBox.setSelected(false);
		}
		if( dio.keys.DB_RMPAD != null ){
			if( dio.keys.DB_RMPAD.equals("1") ){
				removePaddingStringCheckBox.setSelected(true);
			}else{
				removePaddingStringCheckBox.setSelected(false);
			}
		}else{
			removePaddingStringCheckBox.setSelected(false);
		}

		// "0" selects no display and "1" shows the command; any other non-null value shows it with
		// the exact time, and null falls back to showing the command.
		if ( dio.keys.DB_SQLST != null){
			if( dio.keys.DB_SQLST.equals("0") ){
				noneMonitorRadioButton.setSelected(true);
			}else if( dio.keys.DB_SQLST.equals("1") ){
				showSqlCommandRadioButton.setSelected(true);
			}else{
				showSqlExactTimeRadioButton.setSelected(true);
			}
		}else{
			showSqlCommandRadioButton.setSelected(true);
		}
	}
	/**
	 * Copies every control into dio.keys using the same codes jbInit reads, so reopening the page
	 * shows the same choices. The combo box items are Strings, so the casts hold.
	 */
	public void next_Button_actionPerformed(ActionEvent e){
		//-------------設定
		dio.keys.DB_DAIFM = (String)dateInputFormatComboBox.getSelectedItem();
		dio.keys.DB_DAOFM = (String)dateOutputFormatComboBox.getSelectedItem();
		dio.keys.DB_TMIFM = (String)timeInputFormatComboBox.getSelectedItem();
		dio.keys.DB_TMOFM = (String)timeOutputFormatComboBox.getSelectedItem();
	if(removeSpacePadCheckBox.isSelected()){
		dio.keys.DB_STROP = "1";
	}else{
		dio.keys.DB_STROP = "0";
	}
	if(removePaddingStringCheckBox.isSelected()){
		dio.keys.DB_RMPAD = "1";
	}else{
		dio.keys.DB_RMPAD = "0";
	}
	// Exactly one radio button is selected, so the else branch stands for the exact-time option
	// and gives "2".
	if ( noneMonitorRadioButton.isSelected() ){
		dio.keys.DB_SQLST = "0";
	} else if (showSqlCommandRadioButton.isSelected()){
		dio.keys.DB_SQLST = "1";
	} else {
		dio.keys.DB_SQLST = "2";
	}
	// The dialog closes only after all seven keys are written.
	dlg2.dispose();
	}
	/**
	 * Closes the dialog without writing; dio.keys keeps the values it had when the page was
	 * opened.
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		dlg2.dispose();
	}
	/**
	 * Returns the localized page title loaded when the field was initialized.
	 */
	public java.lang.String getTitle() {
		return title;
	}
}
