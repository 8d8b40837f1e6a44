/*
 * Edits the full backup settings in dio.keys: a directory, a start date and time, a repeat
 * interval of days plus hh:mm:ss, and one of three file-object choices. jbInit builds the grid and
 * wires the OK, Cancel and help buttons. It then loads the fields from dio.keys, falling back to
 * an "old" folder under the database directory from dio.origkeys. OK checks the start time, writes
 * the settings back into dio.keys and closes dlg1, while Cancel closes dlg1 without writing.
 */
package zallalix.startDB;

import NorviRix.ConfigTimeTextField;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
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
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class FullBackup extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
	private String title = res.getString("Full_Backup_Setting");
	private DetailDialog dlg1 = null;
	private StartDBDialog dio = null;
	private FilePathField dir = null;
	private DateField yyMMHHDateField = new DateField();
	private ConfigTimeTextField hhMMSSTimeTextField = new ConfigTimeTextField();
	/**
	 * hhMMSSTimeTextField holds the time of the start date, while dayHHMMSSTimeTextField holds the
	 * time part of the repeat interval.
	 */
	private ConfigTimeTextField dayHHMMSSTimeTextField = new ConfigTimeTextField();
	/**
	 * The three radio buttons map to DB_BKFOM values "0", "1" and "2" in this order, both when
	 * loading and in OK.
	 */
	private JRadioButton radioButton1 = new JRadioButton(res.getString("None"));
	private JRadioButton radioButton2 = new JRadioButton(res.getString("System_file_obj"));
	private JRadioButton radioButton3 = new JRadioButton(res.getString("System_and_user_file"));
	private IntegerRangeField dayRangeField = new IntegerRangeField(366,0);

	/**
	 * dlg1 and dio must be set before jbInit, which reads dio.keys and dio.origkeys at its end;
	 * exceptions are only printed, so the panel may be left half built.
	 */
	public FullBackup(DetailDialog dlg1, StartDBDialog dio) {
		try {
			this.dlg1 = dlg1;
			this.dio = dio;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		// Handlers are bound by method name through ReflectionAction, so renaming the public
		// handlers below must be mirrored in these strings.
		DbaButton ok_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "ok_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		ButtonGroup group = new ButtonGroup();
		// Placeholder for the date and time parts; parseSpaceString replaces it when a start time
		// is stored.
		String[] fbktm=new String[2];
		DateTimeField fbktmDateTimeField = new DateTimeField();
		
		JLabel fileObjectLabel = new JLabel(res.getString("File_object_backup") + " :");
		JLabel directoryLabel = new JLabel(res.getString("Directory_of_previous") + " :");
		JLabel startTimeLabel = new JLabel(res.getString("Start_time_of_full") + " :");
		JLabel daemonLabel = new JLabel(res.getString("Full_backup_daemon") + " :");
		JLabel dateFormatLabel = new JLabel("yyyy/mm/dd");
		JLabel timeFormatLabel = new JLabel("hh:mm:ss");
		JLabel daysLabel = new JLabel("days");
		JLabel dayTimeFormatLabel = new JLabel("hh:mm:ss");
		WizardTextArea textArea = new WizardTextArea(title, res.getString("The_schedule_must_be"), true);
		// The path field takes dlg1, so it is built here, after the constructor has stored dlg1,
		// rather than as a field initializer.
		dir = new FilePathField(dlg1, null, res.getString("Open_Directory"), true);

		yyMMHHDateField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(178, 178, 178), new Color(124, 124, 124)), BorderFactory.createEmptyBorder(3, 2, 0, 2)));
		yyMMHHDateField.setPreferredSize(new Dimension(70, 24));
		yyMMHHDateField.setHorizontalAlignment(SwingConstants.CENTER);
		hhMMSSTimeTextField.setPreferredSize(new Dimension(45, 24));
		hhMMSSTimeTextField.setHorizontalAlignment(SwingConstants.CENTER);
		dayRangeField.setPreferredSize(new Dimension(70, 24));
		dayHHMMSSTimeTextField.setPreferredSize(new Dimension(45, 24));
		dayHHMMSSTimeTextField.setHorizontalAlignment(SwingConstants.CENTER);

		hhMMSSTimeTextField.setBorder(BorderFactory.createLoweredBevelBorder());
		dayHHMMSSTimeTextField.setBorder(BorderFactory.createLoweredBevelBorder());
		dir.setBorder(BorderFactory.createLoweredBevelBorder());

		group.add(radioButton1);
		group.add(radioButton2);
		group.add(radioButton3);

		// Once a date is typed, an empty time is set to midnight so the start time is never a bare
		// date.
		yyMMHHDateField.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				yyMMHHDateField_focusLost(e);
			}
		});
		JPanel contentPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(ok_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
		// Row 0 holds the directory, row 1 the start date and time, row 2 the interval days and
		// time, row 3 the file-object label and rows 4 to 6 the radio buttons; gbc is reused, so
		// each cell sets gridx and gridwidth again.
		JPanel schedulePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		schedulePanel.add(directoryLabel, gbc);
		gbc.gridx = 3;
		schedulePanel.add(dir,gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		schedulePanel.add(startTimeLabel, gbc);
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		schedulePanel.add(yyMMHHDateField, gbc);
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		schedulePanel.add(dateFormatLabel,gbc);
		gbc.gridx = 4;
		gbc.gridwidth = 1;
		schedulePanel.add(hhMMSSTimeTextField,gbc);
		gbc.gridx = 5;
		gbc.gridwidth = 1;
		schedulePanel.add(timeFormatLabel,gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		schedulePanel.add(daemonLabel, gbc);
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		schedulePanel.add(dayRangeField, gbc);
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		schedulePanel.add(daysLabel,gbc);
		gbc.gridx = 4;
		gbc.gridwidth = 1;
		schedulePanel.add(dayHHMMSSTimeTextField,gbc);
		gbc.gridx = 5;
		gbc.gridwidth = 1;
		schedulePanel.add(dayTimeFormatLabel,gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		schedulePanel.add(fileObjectLabel,gbc);
		gbc.gridy = 4;
		schedulePanel.add(radioButton1, gbc);
		
		gbc.gridy = 5;
		schedulePanel.add(radioButton2, gbc);
		gbc.gridy = 6;
		schedulePanel.add(radioButton3, gbc);
		contentPanel.add(schedulePanel,BorderLayout.NORTH);
		
		setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/StartDB.jpg"));
		setTextArea(textArea);	
		setButtonBar(buttonPanel);
		setContent(contentPanel);
		// The platform separator joins the default directory, so a database directory of /data/db
		// yields /data/db/old where the separator is a slash.
		String separator = System.getProperty("file.separator");
		
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_FullBackup", null);

		// A stored directory wins; otherwise the default is built from dio.origkeys, not from
		// dio.keys.
		if (dio.keys.DB_BKODR != null) {
			dir.setText(dio.keys.DB_BKODR);
		} else {
			dir.setText(dio.origkeys.DB_DBDIR + separator + "old");
		}

		if (dio.keys.DB_FBKTM != null) {
			// The stored start time is split at the space into date and time, the reverse of the
			// join done in OK.
			fbktm = fbktmDateTimeField.parseSpaceString(dio.keys.DB_FBKTM);
			String ymd = fbktm[0];
			String hms = fbktm[1];
			yyMMHHDateField.setText(ymd);
			hhMMSSTimeTextField.setText(hms);

		}

	  if (dio.keys.DB_FBKTV != null) {
			// stored as "<days>-hh:mm:ss"; days may have more than one digit
			int dashIndex = dio.keys.DB_FBKTV.indexOf("-");
			// With a dash, "14-03:00:00" gives day "14" and time "03:00:00"; without one, the
			// first character is taken as the day and characters 2 through 9 as the time.
			String day = dashIndex != -1 ? dio.keys.DB_FBKTV.substring(0, dashIndex) : dio.keys.DB_FBKTV.substring(0,1);
			String dayHms = dashIndex != -1 ? dio.keys.DB_FBKTV.substring(dashIndex + 1) : dio.keys.DB_FBKTV.substring( 2, 10 );
			dayHHMMSSTimeTextField.setText(dayHms);
			dayRangeField.setValue(day);
		}
		// Any value other than "0" or "1" selects the third button, so one button is always
		// selected after loading.
		if (dio.keys.DB_BKFOM.equals("0")) {
			radioButton1.setSelected(true);
		} else if (dio.keys.DB_BKFOM.equals("1")) {
			radioButton2.setSelected(true);
		} else {
			radioButton3.setSelected(true);
		}
		
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		dlg1.dispose();
	}

	/**
	 * Directory and file-object choice are written first, so they are already in dio.keys even
	 * when the start-time check below returns and keeps the dialog open.
	 */
	public void ok_Button_actionPerformed(ActionEvent e) {
		dio.keys.DB_BKODR = dir.getText();
		if (radioButton1.isSelected()) {
			dio.keys.DB_BKFOM = "0";
		} else if (radioButton2.isSelected()) {
			dio.keys.DB_BKFOM = "1";
		} else {
			dio.keys.DB_BKFOM = "2";
		}
		// A time without a date is refused: an error is shown and the method returns before dlg1
		// is disposed, so the user can complete the date.
		if(yyMMHHDateField.isEmpty() && (!hhMMSSTimeTextField.isEmpty())){
				GuiUt.showErrorDlg(dlg1, res.getString("Please_input_complete_time"), "");
				return;
		}
		// An empty date clears the start time to null; otherwise date and time are joined with one
		// space.
		if (yyMMHHDateField.isEmpty()) {
			dio.keys.DB_FBKTM = null;
		} else {
			dio.keys.DB_FBKTM = yyMMHHDateField.getDateText() + " " + hhMMSSTimeTextField.getTimeText();
			
		}
		// The interval follows the load format: both parts empty gives null, a time alone gets day
		// 0 (02:00:00 becomes "0-02:00:00"), and a day count is joined to the time with a dash.
		if (dayRangeField.isEmpty()) {
			if(dayHHMMSSTimeTextField.isEmpty()){
				dio.keys.DB_FBKTV = null;
			}else{
				dio.keys.DB_FBKTV = "0-" +dayHHMMSSTimeTextField.getTimeText();
			}
		} else {
			dio.keys.DB_FBKTV = dayRangeField.getStringValue()+ "-" + dayHHMMSSTimeTextField.getTimeText();
		}
		dlg1.dispose();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Runs when the date field loses focus; text that still equals the blank slash pattern counts
	 * as no date, so only a typed date sets the midnight default, and a time already entered is
	 * never overwritten.
	 */
	void yyMMHHDateField_focusLost(FocusEvent e) {
		if (!yyMMHHDateField.getText().equals("    /  /  ") && hhMMSSTimeTextField.isEmpty()) {
			hhMMSSTimeTextField.setText("00:00:00");
		}
	}
}
