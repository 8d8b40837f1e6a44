/*
 * A modal Swing dialog that creates a job schedule for a task or, given a loaded row, alters one,
 * and sends the result to the database as stored-procedure calls. The cron-style timetable is
 * assembled in the description area from four editable combos (minute, hour, day, month) and seven
 * day-of-week boxes, and listeners rebuild that text whenever any of them changes. The plan type
 * combo switches between a recurring timetable and a single "@once" run, and setDisplay enables
 * only the controls that apply to the chosen type. On OK, the text, start time and optional end
 * time are joined into a SCHEDULE_CREATE or SCHEDULE_ALTER call, plus an enable or disable call
 * when needed, and run through the shared connection.
 */
package dalravia.Task;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.ComboEditorField;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.textField.DateFieldWithChooser;
import zenvedex.textField.TimeField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PlanDialog2 extends JDialog 
{	
	JTextField nameField = new JTextField(20);

	/**
	 * Index 0 is the recurring type and index 1 the one-time type; setDisplay,
	 * updateDescriptionArea, okButton_actionPerformed and the row constructor all test these
	 * positions. Field initializers read DbFrame.frame, so it must be set before this dialog is
	 * built.
	 */
	String planTypes[] ={DbFrame.frame.res.getString("Recurring"), DbFrame.frame.res.getString("One_Time")};
	JComboBox<String> planTypeComboBox=new JComboBox<String>(planTypes);
	
	JCheckBox enabledCheckBox = new JCheckBox(DbFrame.frame.res.getString("Enabled"));

	DateFieldWithChooser onceDateField = new DateFieldWithChooser(this);
	TimeField onceTimeField=new TimeField();

	String[] minuteOptions = {"", "every minute", "every 10 minutes", "every 30 minutes"};
	JComboBox<String> minuteComboBox=new JComboBox<String>(minuteOptions);

	String[] hourOptions = {"", "every hour", "every 6 hours", "every 12 hours"};
	JComboBox<String> hourComboBox=new JComboBox<String>(hourOptions);

	String[] dayOptions = {"", "every day", "every 10 days"};
	JComboBox<String> dayComboBox=new JComboBox<String>(dayOptions);

	String[] monthOptions = {"", "every month", "every 2 months"};
	JComboBox<String> monthComboBox=new JComboBox<String>(monthOptions);

	/**
	 * Index 0 is Sunday through index 6 Saturday; the constructor fills the array, so the entries
	 * are null until then.
	 */
	JCheckBox dayCheckBox[] = new JCheckBox[7];

	JTextField startTimeField = new TimeField();

	DateFieldWithChooser startDateField = new DateFieldWithChooser(this);

	JRadioButton noEndDateButton = new JRadioButton(DbFrame.frame.res.getString("No_End_Date"));

	JRadioButton endDateButton = new JRadioButton(DbFrame.frame.res.getString("End_Date"));

	DateFieldWithChooser endDateField = new DateFieldWithChooser(this);

	JTextField endTimeField = new TimeField();

	/**
	 * Holds the timetable string that OK sends for a recurring plan; the user can also edit it
	 * directly after it is generated.
	 */
	JTextArea descriptionArea = new JTextArea(1, 20);

	JButton validateButton = new JButton(DbFrame.frame.res.getString("Validate"));

	JRadioButton nowButton = new JRadioButton("Now()");

	JRadioButton specifyButton = new JRadioButton("Date/Time:");

	JButton okButton = new JButton(DbFrame.frame.res.getString("OK"));

	JButton cancelButton = new JButton(DbFrame.frame.res.getString("Cancel"));

	JButton helpButton = new JButton(DbFrame.frame.res.getString("Help"));

	/**
	 * Owner and task the schedule belongs to; both are inserted into every procedure call that
	 * okButton_actionPerformed builds.
	 */
	private String taskName=null;
	private String taskOwner=null;
	/**
	 * Null when creating a new plan; the row constructor sets it, and its presence switches OK to
	 * SCHEDULE_ALTER and to comparing the enabled flag.
	 */
	PlanRowInfo data=null;

	private DatabaseConnection _conn;

	/**
	 * Selects the boxes named by a day-of-week field. "*" selects every box; any other value first
	 * clears all of them, then selects each listed value or inclusive range. For example "MON,wed"
	 * selects indices 1 and 3, and "1-5" selects Monday through Friday. Tokens missing from
	 * dayMap, such as step values, are ignored, and a range whose start index is above its end
	 * selects nothing. dayField must not be null, and every map value must be a valid index into
	 * dayCheckBox.
	 */
	public static void setDayCheckBoxes(String dayField, JCheckBox[] dayCheckBox, Map<String, Integer> dayMap) 
	{
		if(dayField.compareTo("*") ==0) 
		{
			for (JCheckBox checkBox : dayCheckBox) 
			{
				checkBox.setSelected(true);
			}
			return;
		}
		for (JCheckBox checkBox : dayCheckBox) 
		{
			checkBox.setSelected(false);
		}

		// Values are matched in upper case, so the map keys must be upper case as well.
		String[] parts = dayField.split(",");
		for (String part : parts) 
		{
			if (part.contains("-")) 
			{
				String[] range = part.split("-");
				Integer startIndex = dayMap.get(range[0].toUpperCase());
				Integer endIndex = dayMap.get(range[1].toUpperCase());
				if (startIndex != null && endIndex != null) 
				{
					for (int i = startIndex; i <= endIndex; i++) 
					{
						dayCheckBox[i].setSelected(true);
					}
				}
			} 
			else 
			{
				Integer dayIndex = dayMap.get(part.toUpperCase());
				if (dayIndex != null) 
				{
					dayCheckBox[dayIndex].setSelected(true);
				}
			}
		}
	}

	/**
	 * Opens the dialog for an existing plan. Column 0 is the owner, 1 the plan name, 2 the task, 3
	 * the timetable, 4 the start, 5 the end and 6 the enabled flag.
	 */
	public PlanDialog2(DatabaseConnection conn, JFrame parent, PlanRowInfo rowData)
	{
		// The delegate constructor builds the layout and registers every listener, so each
		// selection made below fires those listeners and rewrites descriptionArea.
		this(conn, parent,(String)rowData.getValueAt(0), (String)rowData.getValueAt(2));

		data=rowData;
		enabledCheckBox.setSelected((Boolean)data.getValueAt(6));

		nameField.setText((String)data.getValueAt(1));

		String cronText = (String)data.getValueAt(3);
		String startTime = (String)data.getValueAt(4);
		String endTime = (String)data.getValueAt(5);

		// A limit of 5 keeps anything after the fourth field inside strs[4]. For example "0 22 * *
		// 1-5" gives five parts, while "@once" gives one.
		String strs[] = cronText.split("\\s+",5);
		if(strs==null)
			return;
		if( strs.length==5)
		{
			if(strs[0].compareTo("*")==0)
				minuteComboBox.setSelectedIndex(1);
			else if(strs[0].compareTo("*/10")==0)
				minuteComboBox.setSelectedIndex(2);
			else if(strs[0].compareTo("*/30")==0)
				minuteComboBox.setSelectedIndex(3);
			else
			{
				// A value that is not a preset replaces the blank custom entry at index 0 and is
				// selected there, so "5" in the minute field shows up as the editable text "5".
				@SuppressWarnings("unchecked")
				DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) minuteComboBox.getModel();
				
				model.removeElementAt(0);
				model.insertElementAt(strs[0], 0);
				minuteComboBox.setSelectedIndex(0);
			}
			
			if(strs[1].compareTo("*")==0)
				hourComboBox.setSelectedIndex(1);
			else if(strs[1].compareTo("*/6")==0)
				hourComboBox.setSelectedIndex(2);
			else if(strs[1].compareTo("*/12")==0)
				hourComboBox.setSelectedIndex(3);
			else
			{
				@SuppressWarnings("unchecked")
				DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) hourComboBox.getModel();
				
				model.removeElementAt(0);
				model.insertElementAt(strs[1], 0);
				hourComboBox.setSelectedIndex(0);
			}
			
			if(strs[2].compareTo("*")==0)
				dayComboBox.setSelectedIndex(1);
			else if(strs[2].compareTo("*/10")==0)
				dayComboBox.setSelectedIndex(2);
			else
			{
				@SuppressWarnings("unchecked")
				DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) dayComboBox.getModel();
				
				model.removeElementAt(0);
				model.insertElementAt(strs[2], 0);
				dayComboBox.setSelectedIndex(0);
			}
			
			if(strs[3].compareTo("*")==0)
				monthComboBox.setSelectedIndex(1);
			else if(strs[3].compareTo("*/2")==0)
				monthComboBox.setSelectedIndex(2);
			else
			{
				@SuppressWarnings("unchecked")
				DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) monthComboBox.getModel();
				
				model.removeElementAt(0);
				model.insertElementAt(strs[3], 0);
				monthComboBox.setSelectedIndex(0);
			}
			
			// Maps both day names and digits to box indices, e.g. "MON" and "1" both map to 1.
			Map<String, Integer> dayMap = new HashMap<String,Integer>();
			String daysOfWeek[]={ "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
			int i=0;
			for(String day:daysOfWeek)
			{
				dayMap.put(day.toUpperCase(), i);
				dayMap.put(String.valueOf(i), i);
				i++;
			}
			// "7" is also Sunday
			dayMap.put(String.valueOf(i), 0);
			
			setDayCheckBoxes(strs[4], dayCheckBox, dayMap);

			// The stored start is split at its first space into a date part and a time part.
			String[] s0 = startTime.split(" ",2);
			startDateField.setText(s0[0]);
			startTimeField.setText(s0[1]);
			if(endTime==null || endTime.length()<=0)
				noEndDateButton.setSelected(true);
			else
			{
				endDateButton.setSelected(true);
				String[] s1 = endTime.split(" ",2);
				endDateField.setText(s1[0]);
				endTimeField.setText(s1[1]);
			}
		}
		else if(strs[0].compareToIgnoreCase("@once")==0)
		{
			// Selecting the one-time type fires the plan type listener, which calls setDisplay and
			// writes "@once" into the description.
			planTypeComboBox.setSelectedIndex(1);

			String[] s0 = startTime.split(" ",2);
			onceDateField.setText(s0[0]);
			onceTimeField.setText(s0[1]);
		}
		else
		{
			// A timetable that does not have exactly five fields and is not "@once" still gets its
			// start and end loaded, and its raw text is shown for editing.
			String[] s0 = startTime.split(" ",2);
			startDateField.setText(s0[0]);
			startTimeField.setText(s0[1]);
			if(endTime==null || endTime.length()<=0)
				noEndDateButton.setSelected(true);
			else
			{
				endDateButton.setSelected(true);
				String[] s1 = endTime.split(" ",2);
				endDateField.setText(s1[0]);
				endTimeField.setText(s1[1]);
			}
			descriptionArea.setText(cronText);
		}
		// Runs last because the combo, checkbox and plan type listeners fired above have
		// overwritten the text with a rebuilt string; this restores the stored timetable exactly.
		descriptionArea.setText(cronText);
	}

	public PlanDialog2(DatabaseConnection conn, JFrame parent, String taskOwner, String taskName)
	{
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parent, "Create New Job Plan", true);
		setSize(600, 660);
		setLocationRelativeTo(parent);

		_conn=conn;

		this.taskName=taskName;
		this.taskOwner=taskOwner;
		// Create the panel with GridBagLayout
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// One constraints object is reused for every add; GridBagLayout copies the constraints at
		// add time, so gridwidth must be reset to 1 after each wide component or later cells would
		// span too.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		
		int row=0;

		// Add components to the panel
		// Name field
		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(new JLabel(DbFrame.frame.res.getString("Plan_Name")), gbc);
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.gridwidth = 4;
		panel.add(nameField, gbc);
		gbc.gridwidth = 1;

		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(new JLabel(DbFrame.frame.res.getString("Plan_Type")), gbc);

		gbc.gridx = 1;
		gbc.gridy = row;
		panel.add(planTypeComboBox, gbc);
		
		gbc.gridx = 2;
		gbc.gridy = row;
		panel.add(enabledCheckBox, gbc);


		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 5;
		panel.add(getTextSeparator(DbFrame.frame.res.getString("Execute_Once") ), gbc);
		gbc.gridwidth = 1;

		// Makes Now() and Date/Time exclusive for the one-time start.
		ButtonGroup group0 = new ButtonGroup();
		group0.add(nowButton);
		group0.add(specifyButton);

		row++;
		// Add Now()
		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(nowButton, gbc);
		//  Add specify date/time radio button
		gbc.gridx = 1;
		gbc.gridy = row;
		panel.add(specifyButton, gbc);
		gbc.gridx = 2;
		gbc.gridy = row;
		panel.add(onceDateField, gbc);
		gbc.gridx = 3;
		gbc.gridy = row;
		panel.add(onceTimeField, gbc);


		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 5;
		panel.add(getTextSeparator(DbFrame.frame.res.getString("Frequency") ), gbc);
		gbc.gridwidth = 1;

		row++;
		// Minute
		int c=0;
		int r=row;
		gbc.gridx = c;
		gbc.gridy = r;
		panel.add(new JLabel("Minute:"), gbc);
		
		gbc.gridx = c+1;
		gbc.gridy = r;
		panel.add(minuteComboBox, gbc);
		
		// The custom editor is installed before addDocumentListenerToComboBoxEditor runs, because
		// that method listens to the editor component that is current at that moment.
		minuteComboBox.setEditor(new ComboEditorField()); // Set the custom editor
		minuteComboBox.setEditable(true); 
		
		gbc.gridx = c+2;
		gbc.gridy = r;
		gbc.gridwidth=3;
		panel.add(new JLabel("Format: * , - / 0-59"), gbc);
		gbc.gridwidth = 1;
		r++;
		
		// Hour
		gbc.gridx = c;
		gbc.gridy = r;
		panel.add(new JLabel("Hour:"), gbc);
		
		gbc.gridx = c+1;
		gbc.gridy = r;
		panel.add(hourComboBox, gbc);
		hourComboBox.setEditor(new ComboEditorField()); // Set the custom editor
		hourComboBox.setEditable(true); 
		
		gbc.gridx = c+2;
		gbc.gridy = r;
		gbc.gridwidth=3;
		panel.add(new JLabel("Format: * , - / 0-23"), gbc);
		gbc.gridwidth = 1;
		r++;
		
		// Day
		gbc.gridx = c;
		gbc.gridy = r;
		panel.add(new JLabel("Day:"), gbc);
		
		gbc.gridx = c+1;
		gbc.gridy = r;
		panel.add(dayComboBox, gbc);
		
		dayComboBox.setEditor(new ComboEditorField()); // Set the custom editor
		dayComboBox.setEditable(true); // Enable editing

		gbc.gridx = c+2;
		gbc.gridy = r;
		gbc.gridwidth=3;
		panel.add(new JLabel("Format: * , - / 1-31"), gbc);
		gbc.gridwidth = 1;
		r++;
				
		// Month
		gbc.gridx = c;
		gbc.gridy = r;
		panel.add(new JLabel("Month:"), gbc);

		gbc.gridx = c+1;
		gbc.gridy = r;
		panel.add(monthComboBox, gbc);
		monthComboBox.setEditor(new ComboEditorField()); // Set the custom editor
		monthComboBox.setEditable(true);

		gbc.gridx = c+2;
		gbc.gridy = r;
		gbc.gridwidth=3;
		panel.add(new JLabel("Format: * , - / 1-12 JAN-DEC"), gbc);
		gbc.gridwidth = 1;
		r++;
		
		JPanel daysPanel = new JPanel(new GridLayout(1, 7));
		String daysOfWeek[]={ "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		
		int i=0;
		for(String day:daysOfWeek)
		{
			dayCheckBox[i] = new JCheckBox(day);
			// Every day starts checked, which simplifyDayString turns into "0-6".
			dayCheckBox[i].setSelected(true);
			daysPanel.add(dayCheckBox[i]);
			i++;
	    }

		gbc.gridx = c;
		gbc.gridy = r;
		gbc.gridwidth=5;
		panel.add(daysPanel, gbc);
		gbc.gridwidth = 1;

		row=r+1;

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(new JLabel(DbFrame.frame.res.getString("Specify")), BorderLayout.WEST);
		JScrollPane  scrolPane = new JScrollPane (descriptionArea);
		panel1.add(scrolPane, BorderLayout.CENTER);
		panel1.add(validateButton, BorderLayout.EAST);
		// The handler is named by a string here, so renaming validateButton_actionPerformed also
		// means changing this literal.
		validateButton.addActionListener(new ReflectionAction(this, "validateButton_actionPerformed"));

		row++;
		// Add panel1 to GridBagLayout
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 5;
		panel.add(panel1, gbc);

		panel1 = new JPanel(new BorderLayout());
		panel1.add(new JLabel(DbFrame.frame.res.getString("For_Example")));
		row++;
		// Add panel1 to GridBagLayout
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 5;
		panel.add(panel1, gbc);
	
		// Create a panel for the label
		panel1 = new JPanel(new BorderLayout());
		panel1.add(new JLabel("'0 22 * * 1-5' At 22:00 on every day-of-week from Monday through Friday."));
		row++;
		// Add panel1 to GridBagLayout
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 5;
		panel.add(panel1, gbc);

		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = 5;
		panel.add(getTextSeparator(DbFrame.frame.res.getString("Duration") ), gbc);
		gbc.gridwidth = 1;

		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(new JLabel(DbFrame.frame.res.getString("Start_Date")), gbc);

		gbc.gridx = 1;
		gbc.gridy = row;
		panel.add(startDateField, gbc);
		gbc.gridx = 2;
		panel.add(startTimeField, gbc);

		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		ButtonGroup dateGroup = new ButtonGroup();  			
		dateGroup.add(noEndDateButton);
		dateGroup.add(endDateButton); 

		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(endDateButton, gbc);

		gbc.gridx = 1;
		panel.add(endDateField, gbc);
		gbc.gridx = 2;
		panel.add(endTimeField, gbc);

		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		panel.add(noEndDateButton, gbc);

		// Add filler
		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER. The empty label's weighty of 1.0 takes
		// up extra vertical space so the rows above keep their natural height.
		gbc.gridwidth=0;
		gbc.weighty = 1.0;
		panel.add(new JLabel(), gbc);

		// Add low panel
		row++;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth=0;
		gbc.fill = gbc.HORIZONTAL;
		gbc.anchor=gbc.LINE_END;

		JPanel panel2=new JPanel(new FlowLayout(FlowLayout.CENTER));
		panel2.add(okButton);
		panel2.add(cancelButton);
		panel2.add(helpButton);
		panel.add(panel2, gbc);
		gbc.gridwidth = 1;

		add(panel);

		// Add listeners
		okButton.addActionListener(new ReflectionAction(this, "okButton_actionPerformed"));

		// Only hides the dialog; cancelButton_actionPerformed, which also disposes it, runs after
		// a successful OK.
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				PlanDialog2.this.setVisible(false);
			}
		  });

		helpButton.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent e)
            {
				System.out.println("Help");
            }
        });
		
		// Help starts disabled; the enableDialogHelp call that follows receives the button.
		helpButton.setEnabled(false);
		DbFrame.frame.enableDialogHelp(getRootPane(), helpButton, "PlanDialog2", null);
		
		
		// These listeners are registered before the setSelectedIndex(1) calls below, so those
		// calls already lock the combos and build an initial timetable.
		minuteComboBox.addActionListener(new ReflectionAction(this, "comboBox_actionPerformed"));
		hourComboBox.addActionListener(new ReflectionAction(this, "comboBox_actionPerformed"));
		dayComboBox.addActionListener(new ReflectionAction(this, "comboBox_actionPerformed"));
		monthComboBox.addActionListener(new ReflectionAction(this, "comboBox_actionPerformed"));

		// Typing in a combo's custom text rebuilds the timetable on every keystroke.
		addDocumentListenerToComboBoxEditor(minuteComboBox);
		addDocumentListenerToComboBoxEditor(hourComboBox);
		addDocumentListenerToComboBoxEditor(dayComboBox);
		addDocumentListenerToComboBoxEditor(monthComboBox);

		// Defaults give "* * * * 0-6" once all four combos are set: every minute, on every day.
		minuteComboBox.setSelectedIndex(1);
		hourComboBox.setSelectedIndex(1);
		dayComboBox.setSelectedIndex(1);
		monthComboBox.setSelectedIndex(1);

		noEndDateButton.setSelected(true);
		nowButton.setSelected(true);
		enabledCheckBox.setSelected(true);

		planTypeComboBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setDisplay();
				updateDescriptionArea();
			}
		});

		// ItemListener fires on both select and deselect. Because each of these buttons shares a
		// ButtonGroup with a partner, choosing the partner deselects it and still triggers
		// setDisplay.
		ItemListener listener=new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				setDisplay();
			}
		};
		noEndDateButton.addItemListener(listener);
		nowButton.addItemListener(listener);

		// OK stays disabled while the name is blank or whitespace only; the document listener
		// below keeps this up to date.
		okButton.setEnabled(!nameField.getText().trim().isEmpty());
		nameField.getDocument().addDocumentListener(new DocumentListener()
		{
			void updateButtonState()
			{
				okButton.setEnabled(!nameField.getText().trim().isEmpty());
			}

			@Override
			public void insertUpdate(DocumentEvent e)
            {
				updateButtonState();
            }

			@Override
			public void removeUpdate(DocumentEvent e)
            {
				updateButtonState();
            }

			@Override
			public void changedUpdate(DocumentEvent e)
            {
				updateButtonState();
            }
        });

		onceTimeField.setTimeToNow(5);
		
		// Applies the enable states for the initial type; the row constructor may change the type
		// afterwards, which runs setDisplay again through the plan type listener.
		setDisplay();
	}
	
	/**
	 * Hides and disposes the dialog; okButton_actionPerformed calls it with null after a
	 * successful save.
	 */
	public void cancelButton_actionPerformed(ActionEvent e) 
	{		
		setVisible(false);
		dispose();
	}
	
	/**
	 * Checks the description text with Scheduler.initTimetable and reports the outcome in a
	 * dialog. Only IllegalArgumentException counts as invalid; any other exception propagates.
	 */
	public void validateButton_actionPerformed(ActionEvent e) 
	{
		String cronStr = descriptionArea.getText();

		Scheduler scheduler = new Scheduler();

		try
		{
			scheduler.initTimetable(cronStr);
			GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Timetable_string_is_valid"));
		}
		catch (IllegalArgumentException e0)
		{
			GuiUt.showErrorDlg(DbFrame.frame,DbFrame.frame.res.getString("Timetable_string_is_invalid"),null);
		}
	}
	
	public void okButton_actionPerformed(ActionEvent e)
	{
		StringBuilder cronBuilder=new StringBuilder();
		String startTime=null;
		String endTime=null;
		if(planTypeComboBox.getSelectedIndex()==1)
		{
			// one time type
			cronBuilder.append("@once");
			if(nowButton.isSelected())
				startTime="now()";
			else
				startTime=onceDateField.getText()+" "+onceTimeField.getText();
		}
		else 
		{
			// The description text is used rather than the combos, so manual edits to it take
			// effect.
			cronBuilder.append(descriptionArea.getText());
			
			startTime=startDateField.getText()+" "+startTimeField.getText();
			if(endDateButton.isSelected())
				endTime=endDateField.getText()+" "+endTimeField.getText();
		}

	    // single quotes in literal values are doubled
	    String query=null;
	    // Single quotes inside the timetable and time strings are doubled so they stay inside the
	    // SQL literals. The owner and task used here come from the constructor arguments, not from
	    // nameField.
	    if(data != null)
	    	query= "{call SCHEDULE_ALTER( '"+GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(nameField.getText())+"','"
	    +GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(taskName)+"','"+cronBuilder.toString().replace("'", "''")+"','"+startTime.replace("'", "''")+"',";
	    else	   
	    	query= "{call SCHEDULE_CREATE( '"+GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(nameField.getText())+"','"
		    +GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(taskName)+"','"+cronBuilder.toString().replace("'", "''")+"','"+startTime.replace("'", "''")+"',";
	    
	    // NULL is written when no end date is chosen, so the schedule has no end time.
	    if(endTime==null)
			query=query+"NULL)};\n";
	    else
	    	query=query+"'"+endTime.replace("'", "''")+"')};\n";
		
	    // When altering, an enable or disable call is added only if the checkbox differs from the
	    // loaded flag; an unchanged flag adds nothing. A new plan gets an enable call only when
	    // the box is checked.
	    if(data != null)
	    {
	    	Boolean enable=(Boolean)data.getValueAt(6);
	    	if( enable && enabledCheckBox.isSelected()==false )
	    		query= query+ "{call SCHEDULE_DISABLE ( '"+GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(nameField.getText())+"')}";
	    	else if( enable==false && enabledCheckBox.isSelected() )
	    		query= query+ "{call SCHEDULE_ENABLE ( '"+GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(nameField.getText())+"')}";
	    }
	    else if(enabledCheckBox.isSelected()) 
	    {
    		query= query+ "{call SCHEDULE_ENABLE ( '"+GuiUt.getIDString(taskOwner)+"."+GuiUt.getIDString(nameField.getText())+"')}";
	    	
	    }
	    
	    if(query != null) 
	    {
	    	// A false result returns early, so the dialog stays open with its input intact.
	    	boolean result=_conn.executeMultiSQL(query);
	    	if(!result)
	    		return;
	    }
		
		if(data != null)
			GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Schedule_is_altered_successful"));
		else
			GuiUt.showInformationDlg(DbFrame.frame, DbFrame.frame.res.getString("Schedule_is_created_successful"));
		cancelButton_actionPerformed(null);
	}
	
	/**
	 * Index 0 (the custom slot), or -1 for typed text not in the list, makes the combo editable
	 * for free text. A preset makes it read-only and reselects the index captured before the
	 * editable change. Either way the timetable is rebuilt.
	 */
	public void comboBox_actionPerformed(ActionEvent e)
	{
		JComboBox comboBox=(JComboBox)e.getSource();
		int index=comboBox.getSelectedIndex();
		if(comboBox.getSelectedIndex()<=0)
			comboBox.setEditable(true);
		else
		{
			comboBox.setEditable(false);
			comboBox.setSelectedIndex(index);
		}

		updateDescriptionArea();
	}

	private void updateDescriptionArea() 
	{
		StringBuilder descriptionBuilder = new StringBuilder();
		if(planTypeComboBox.getSelectedIndex() == 1)
		{
			descriptionArea.setText("@once");
			return;
		}

		// At index 0 or -1 the editor text is used as is, so an empty custom entry leaves that
		// field blank.
		if(minuteComboBox.getSelectedIndex()<=0) 
		{
			descriptionBuilder.append(minuteComboBox.getEditor().getItem().toString());
		}
		else if(minuteComboBox.getSelectedIndex()> 0)
		{
			switch(minuteComboBox.getSelectedIndex())
			{
				case 1: descriptionBuilder.append("*"); break;
				case 2: descriptionBuilder.append("*/10"); break;
				case 3: descriptionBuilder.append("*/30"); break;
			}
		}
		descriptionBuilder.append(" ");

		if(hourComboBox.getSelectedIndex()<=0) 
		{
			descriptionBuilder.append(hourComboBox.getEditor().getItem().toString());
		}
		else if(hourComboBox.getSelectedIndex()> 0)
		{
			switch(hourComboBox.getSelectedIndex())
			{
				case 1:  descriptionBuilder.append("*"); break;
				case 2:  descriptionBuilder.append("*/6"); break;
				case 3:  descriptionBuilder.append("*/12"); break;
			}
		}
		descriptionBuilder.append(" ");

		if(dayComboBox.getSelectedIndex()<=0)
		{
			descriptionBuilder.append(dayComboBox.getEditor().getItem().toString());
		}
		else if(dayComboBox.getSelectedIndex()> 0)
		{
			switch(dayComboBox.getSelectedIndex())
			{
				case 1: descriptionBuilder.append("*"); break;
				case 2: descriptionBuilder.append("*/10"); break;
			}
		}
		descriptionBuilder.append(" ");

		if(monthComboBox.getSelectedIndex()<=0) 
		{
			descriptionBuilder.append(monthComboBox.getEditor().getItem().toString());
		}
		else if(monthComboBox.getSelectedIndex()> 0)
		{
			switch(monthComboBox.getSelectedIndex())
			{
				case 1:descriptionBuilder.append("*"); break;
				case 2:descriptionBuilder.append("*/2"); break;
			}
		}
		descriptionBuilder.append(" ");

		descriptionBuilder.append(simplifyDayString());

		// Trimming removes a trailing space when no day is checked, which then leaves only four
		// fields.
		descriptionArea.setText(descriptionBuilder.toString().trim());
    }

	/**
	 * Returns "0-6" when every box is checked, otherwise the checked indices in ascending order
	 * joined by commas, e.g. "0,6" for Sunday and Saturday. It never produces ranges, and with
	 * nothing checked it returns an empty string.
	 */
	private String simplifyDayString() 
	{
		boolean allChecked = true;
		StringBuilder dayStr = new StringBuilder();

		for (int i = 0; i < dayCheckBox.length; i++) 
		{
			if (dayCheckBox[i].isSelected()) 
			{
				if (dayStr.length() > 0) 
				{
					dayStr.append(",");
				}
				dayStr.append(i);
			} 
			else 
			{
				allChecked = false;
			}
		}

		if (allChecked) 
		{
			return "0-6";
		}

		return dayStr.toString();
	}

    /**
     * Casts the editor component to JTextField, so the installed editor must provide one or this
     * throws ClassCastException.
     */
    private void addDocumentListenerToComboBoxEditor(JComboBox<String> comboBox)
    {
		JTextField editorComponent = (JTextField) comboBox.getEditor().getEditorComponent();
		editorComponent.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
            {
	            updateDescriptionArea();
            }

			@Override
			public void removeUpdate(DocumentEvent e)
            {
	            updateDescriptionArea();
            }

			@Override
			public void changedUpdate(DocumentEvent e)
            {
	            updateDescriptionArea();
            }
		});
    }

	/**
	 * Enables the controls for the selected plan type. It is called at the end of construction,
	 * when the type changes, and when the end-date or Now() choice changes.
	 */
	void setDisplay()
	{
		if(planTypeComboBox.getSelectedIndex()==0)
		{
			// recurring type
			nowButton.setEnabled(false);
			specifyButton.setEnabled(false);
			onceDateField.setEnabled(false);
			onceTimeField.setEnabled(false);

			startDateField.setEnabled(true);
			startTimeField.setEnabled(true);
			noEndDateButton.setEnabled(true);
			endDateButton.setEnabled(true);
			if(noEndDateButton.isSelected())
			{
				endDateField.setEnabled(false);
				endTimeField.setEnabled(false);
			}
			else
			{
				endDateField.setEnabled(true);
				endTimeField.setEnabled(true);
			}

			minuteComboBox.setEnabled(true);
			hourComboBox.setEnabled(true);
			dayComboBox.setEnabled(true);
			monthComboBox.setEnabled(true);
			
			// Registers an item listener on each day box, so checking or clearing a day rebuilds
			// the timetable.
			for (JCheckBox checkBox : dayCheckBox) 
			{
				checkBox.setEnabled(true);
				   checkBox.addItemListener(new ItemListener() 
				   {
		                @Override
		                public void itemStateChanged(ItemEvent e) {
		                    updateDescriptionArea();
		                }
		            });
			}

			descriptionArea.setEnabled(true);
			descriptionArea.setEditable(true);
		}
		else
		{
			nowButton.setEnabled(true);
			specifyButton.setEnabled(true);

			// With Now() chosen, the date and time fields are disabled because
			// okButton_actionPerformed sends "now()" instead of their values.
			if(nowButton.isSelected())
			{
				onceDateField.setEnabled(false);
				onceTimeField.setEnabled(false);
			}
			else
			{
				onceDateField.setEnabled(true);
				onceTimeField.setEnabled(true);
			}

			startDateField.setEnabled(false);
			noEndDateButton.setEnabled(false);
			endDateButton.setEnabled(false);
			endDateField.setEnabled(false);

			// The description stays enabled but read-only, so it still shows "@once" clearly for a
			// one-time plan.
			descriptionArea.setEditable(false);
			descriptionArea.setEditable(false);
			minuteComboBox.setEnabled(false);
			hourComboBox.setEnabled(false);
			dayComboBox.setEnabled(false);
			monthComboBox.setEnabled(false);
			
			for (JCheckBox checkBox : dayCheckBox) 
			{
				checkBox.setEnabled(false);
			}
			
			startTimeField.setEnabled(false);
			endTimeField.setEnabled(false);
		}
	}	

	/**
	 * Places comp on the left and a separator to its right; weightx=1 lets only the separator grow
	 * to fill the row.
	 */
	private JPanel getSeparator(JComponent comp)
	{
		JPanel panel=new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
	    JSeparator separator=new JSeparator();
		
		gbc.gridx=0;
		gbc.gridy=0;
		panel.add(comp, gbc);

		gbc.gridx=2;
		gbc.gridy=0;
		gbc.weightx=1;
		panel.add(separator, gbc);
		return panel;
	}

	/**
	 * Wraps text in a label to make a section heading line.
	 */
	private JPanel getTextSeparator(String text)
	{
		JLabel label=new JLabel(text);
	    return getSeparator(label);
	}
	
}
