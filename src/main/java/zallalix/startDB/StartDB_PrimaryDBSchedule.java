/*
 * A wizard page for the primary database's replication schedule: a start date and time, a repeat
 * interval given as days plus a time of day, and a retry count. The constructor builds the layout
 * and fills the fields from dlg.origkeys. Next checks the fields, writes RP_BTIME, RP_ITERV and
 * RP_RETRY as strings into dlg.keys and moves to a new Finish_Startup page. Previous and Cancel
 * write nothing: Previous shows the page given to the constructor, and Cancel disposes the whole
 * dialog. Values are read from origkeys but written to keys.
 */
package zallalix.startDB;

import NorviRix.ConfigTimeTextField;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DateField;
import zenvedex.textField.DateTimeField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class StartDB_PrimaryDBSchedule extends AbstractWizardPanel {
	/**
	 * Field initializers run in textual order, so res is loaded before title reads its localized
	 * string from it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",LocaleManager.getLocale()); 
	private String title = res.getString("Schedule_of_priDB");

	/**
	 * Wizard dialog: origkeys supplies the starting values, keys receives the results, and
	 * Next(panel) switches the page shown.
	 */
	private StartDBDialog dlg = null;

	/**
	 * Shown again by the Previous button; next is replaced with a new page on each Next click.
	 */
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;





	private DateField rpBtimeDateField = new DateField();
	private ConfigTimeTextField rpBtimeTimeField = new ConfigTimeTextField();
	private IntegerRangeField rpItervDayField = new IntegerRangeField(366, 0);	
	private ConfigTimeTextField rpItervTimeField = new ConfigTimeTextField();
	/**
	 * jbInit shows "0" when origkeys has no retry value, and Next writes "0" when the field is
	 * left empty, so RP_RETRY is never null after Next.
	 */
	private IntegerRangeField rpRetryField = new IntegerRangeField(0, Integer.MAX_VALUE, 0);


	/**
	 * dlg must be non-null because jbInit reads dlg.origkeys; any exception from jbInit is printed
	 * and swallowed, which can leave a half-built page.
	 */
	public StartDB_PrimaryDBSchedule(	StartDBDialog dlg
									   ,AbstractWizardPanel   previous
								   ){
		try {

			this.dlg = dlg;
			this.previous = previous;

			jbInit();

		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Builds the labels, the three buttons and three input rows, then loads the saved values; each
	 * button's ReflectionAction is given the name of one of this class's public handler methods.
	 */
	void jbInit() throws Exception  {
		SmHelpButton help_Button = new SmHelpButton();
		JLabel jlabel3 = new JLabel(res.getString("Replicate_start_time")+ " :");
		JLabel jlabel4 = new JLabel(res.getString("Replicate_time_interval")+ " :");
		JLabel jlabel5 = new JLabel (" yyyy/mm/dd");
		JLabel jlabel6 = new JLabel (" hh:mm:ss");
		JLabel jlabel7 = new JLabel (" days");
		JLabel jlabel8 = new JLabel (" hh:mm:ss");
		JLabel jlabel9 = new JLabel(res.getString("Time_to_retry")+ " :");
		JLabel jlabel10 = new JLabel(res.getString("time"));
		DbaButton back_Button = new DbaButton(new Dimension(100,24),res.getString("Previous"), 'P',
											  DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"),
											  new ReflectionAction(this,"back_Button_actionPerformed")
										  );
		DbaButton cancel_Button = new DbaButton(new Dimension(100,24),res.getString("Cancel"), 'C',
												DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
												new ReflectionAction(this,"cancel_Button_actionPerformed")
											  );
		DbaButton next_Button = new DbaButton(new Dimension(100,24), res.getString("Next"), 'N',
											  DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"),
											  new ReflectionAction(this,"next_Button_actionPerformed")
										  );
		WizardTextArea textArea = new WizardTextArea(
			title ,
			res.getString("This_setting_specify")+ " "+res.getString("This_setting_howmany")
		);

		rpBtimeDateField.setPreferredSize(new Dimension(70,24));
		rpBtimeDateField.setHorizontalAlignment(SwingUtilities.CENTER);
		rpBtimeTimeField.setPreferredSize(new Dimension(60,24));
		rpBtimeTimeField.setHorizontalAlignment(SwingUtilities.CENTER);
		rpItervDayField.setPreferredSize(new Dimension(70,24));
		rpItervTimeField.setPreferredSize(new Dimension(60,24));
		rpItervTimeField.setHorizontalAlignment(SwingUtilities.CENTER);
		rpRetryField.setPreferredSize(new Dimension(100,24));
		jlabel3.setPreferredSize(new Dimension(180,24));
		jlabel4.setPreferredSize(new Dimension(180,24));
		jlabel9.setPreferredSize(new Dimension(180,24));
		rpBtimeDateField.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.LOWERED,
												Color.white,
												Color.white,
												new Color(178,178,178),
												new Color(124,124,124) ),
				BorderFactory.createEmptyBorder(3,2,0,2)
			)
		);
		rpBtimeTimeField.setBorder( BorderFactory.createLoweredBevelBorder()	);
		rpItervTimeField.setBorder( BorderFactory.createLoweredBevelBorder()	);
		next_Button.setHorizontalTextPosition(SwingUtilities.LEFT );
		// When focus leaves the date field and it holds anything other than the blank mask, an
		// empty time field is set to "00:00:00".
		rpBtimeDateField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				rpBtimeDateField_focusLost(e);
			}
		});
		//-------------ボタン生成ここから
		JPanel panel4 = new JPanel( new FlowLayout(FlowLayout.RIGHT));
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		//-------------ボタン生成ここまで
		//-------------入力項目生成ここから
		JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		// Each 1x4 grid row holds a field, its format hint, a time field and that field's hint, in
		// equal-width cells.
		JPanel panel7_1 = new JPanel(new GridLayout(1,4,2,0));
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel panel8_1 = new JPanel(new GridLayout(1,4,2,0));
		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

		panel7_1.add(rpBtimeDateField);
		panel7_1.add(jlabel5);
		panel7_1.add(rpBtimeTimeField);
		panel7_1.add(jlabel6);
		panel7.add(jlabel3);
		panel7.add(panel7_1);
		panel8_1.add(rpItervDayField);
		panel8_1.add(jlabel7);
		panel8_1.add(rpItervTimeField);
		panel8_1.add(jlabel8);
		panel8.add(jlabel4);
		panel8.add(panel8_1);
		panel9.add(jlabel9);
		panel9.add(rpRetryField);
		panel9.add(jlabel10);
		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		panel6.add(panel7             );
		panel6.add(panel8             );
		panel6.add(panel9             );
		//-------------入力項目生成ここまで

		setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/StartDB.jpg"));
		setButtonBar(panel4);
		setTextArea(textArea);
		setContent(panel6);
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_PrimaryDBSchedule", null);
		//-------------初期設定
		if (dlg.origkeys.RP_BTIME != null){
			String[] s = DateTimeField.parseSpaceString(dlg.origkeys.RP_BTIME);
			rpBtimeDateField.setText(s[0]);
			rpBtimeTimeField.setText(s[1]);
		}
		// The values are read from dlg.origkeys. The day is the text before the "-" and the time
		// is the eight characters after it. For example, "1-01:00:00" gives day "1" and time
		// "01:00:00"; without a dash, one day digit and the time at 2 to 9.
		if (dlg.origkeys.RP_ITERV != null){
			int sep = dlg.origkeys.RP_ITERV.indexOf('-');
			rpItervDayField.setValue(sep > 0 ? dlg.origkeys.RP_ITERV.substring(0, sep) : dlg.origkeys.RP_ITERV.substring(0, 1));
			rpItervTimeField.setText(sep > 0 ? dlg.origkeys.RP_ITERV.substring(sep + 1, sep + 9) : dlg.origkeys.RP_ITERV.substring(2, 10));
		}
		// RP_RETRY is passed to setValue as stored; without it the field starts at "0".
		if (dlg.origkeys.RP_RETRY != null){
			rpRetryField.setValue(dlg.origkeys.RP_RETRY);
		}else{
			rpRetryField.setValue("0");
		}
	}
	/**
	 * Returns to the earlier page without copying this page's fields into dlg.keys.
	 */
	public void back_Button_actionPerformed(ActionEvent e){
		dlg.Next(previous);
	}
	/**
	 * Start time: an empty date with a filled time shows an error and stays on this page, and an
	 * empty date with an empty time gives null. Interval: with no day count the day part becomes
	 * "0" (time only, e.g. "0-01:30:00"), and both empty gives null; days 2 with 01:30:00 gives
	 * "2-01:30:00", which jbInit splits back at the dash.
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		//-------------設定
		if( rpBtimeDateField.isEmpty() ){
			if(!rpBtimeTimeField.isEmpty() ){
				GuiUt.showErrorDlg(dlg, res.getString("Please_input_complete_time"), "");
				return;
			}
			dlg.keys.RP_BTIME = null;
		}else{
			dlg.keys.RP_BTIME= rpBtimeDateField.getDateText()+" "+rpBtimeTimeField.getTimeText();
		}
		if( rpItervDayField.isEmpty() ){
			if(rpItervTimeField.isEmpty()){
				dlg.keys.RP_ITERV = null;
			}else{
				dlg.keys.RP_ITERV= "0"+"-"+rpItervTimeField.getTimeText();
			}
		}else{
			dlg.keys.RP_ITERV= rpItervDayField.getStringValue()+"-"+rpItervTimeField.getTimeText();
		}
		if( rpRetryField.isEmpty()){
			dlg.keys.RP_RETRY = "0";
		}else{
			dlg.keys.RP_RETRY = rpRetryField.getStringValue();
		}
		//-------------次画面へ移動


		next = new Finish_Startup(this.dlg, this);
		dlg.Next(next);
	}
	public void cancel_Button_actionPerformed(ActionEvent e){
		dlg.dispose();
	}
	public java.lang.String getTitle() {
		return title;
	}

	/**
	 * Fills in midnight only when the time is empty, so a time the user typed is kept; the date
	 * text is compared with the literal blank-mask string.
	 */
	public void rpBtimeDateField_focusLost(FocusEvent e) {
		if( !rpBtimeDateField.getText().equals("    /  /  ") && rpBtimeTimeField.isEmpty() ){
			rpBtimeTimeField.setText("00:00:00");
		}
	}
}
