package zenvedex.textField;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Interval "days-hh:mm:ss": a number of days between the bounds and a time of day.
 */
public class IntervalField extends JPanel {

	private static final long serialVersionUID = 5002224436357547577L;

	private IntegerRangeField dayField = null;
	private TimeField timeField = new TimeField();

	public IntervalField(int maxDays, int minDays) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		dayField = new IntegerRangeField(maxDays, minDays);
		dayField.setName("DayField");
		timeField.setName("TimeField");
		timeField.setColumns(6);
		add(dayField);
		add(new JLabel(" days "));
		add(timeField);
		add(new JLabel(" hh:mm:ss "));
	}

	/** Shows "days-hh:mm:ss"; a value without a day part is taken as 0 days. */
	public void setDayTime(String interval) {
		String days = "0";
		String time = interval == null ? "" : interval.trim();
		// Split at the first '-': "3-12:00:00" gives 3 days and "12:00:00"; "12:00:00" alone gives
		// 0 days.
		int i = time.indexOf('-');
		if (i >= 0) {
			days = time.substring(0, i).trim();
			time = time.substring(i + 1).trim();
		}
		dayField.setInitValue(days);
		timeField.setText(time);
	}

	/** The number of days, null when none is typed. */
	public Integer getDay() {
		return dayField.getValue();
	}

	/** The time "hh:mm:ss" as typed. */
	public String getTime() {
		return timeField.getText();
	}

	/** The interval "days-hh:mm:ss" as typed. */
	public Object getValue() {
		Integer days = getDay();
		// With no days typed, the text starts with the minus, as in "-12:00:00".
		return (days == null ? "" : days.toString()) + "-" + getTime();
	}

	public void setEnabled(boolean enabled) {
		// A panel's enabled state does not pass to its children, so both are set.
		super.setEnabled(enabled);
		dayField.setEnabled(enabled);
		timeField.setEnabled(enabled);
	}
}
