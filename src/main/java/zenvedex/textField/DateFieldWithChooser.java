/*
 * Puts a DateField and a "..." button side by side in one panel. The button parses the field's
 * text as uuuu/MM/dd, falling back to today, and opens a modal CalendarDialog on that month. Each
 * month step makes the dialog rebuild a seven-column grid of weekday labels, leading blanks and
 * one button per day. A day button writes its date back into the field in the same format and
 * disposes the dialog. getText, setText and setEnabled pass through to the inner components, so
 * callers can treat the panel as one field.
 */
package zenvedex.textField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Date field "yyyy/mm/dd" with a button that opens a month calendar to pick the date from.
 */
public class DateFieldWithChooser extends JPanel {

	private static final long serialVersionUID = -3286390386005856040L;

	/**
	 * Shared by the parse in chooseDate and the format of a picked day, so the field is read and
	 * written in one pattern; uuuu is the proleptic year.
	 */
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuu/MM/dd");

	/**
	 * Becomes the owner of every CalendarDialog; JDialog also accepts a null owner.
	 */
	private Dialog owner = null;
	private DateField field = new DateField();
	private JButton chooseButton = new JButton("...");

	public DateFieldWithChooser(Dialog owner) {
		super(new BorderLayout(2, 0));
		this.owner = owner;
		field.setColumns(8);
		chooseButton.setMargin(new Insets(0, 4, 0, 4));
		chooseButton.setName("ChooseDateButton");
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseDate();
			}
		});
		add(field, BorderLayout.CENTER);
		add(chooseButton, BorderLayout.EAST);
	}

	public String getText() {
		return field.getText();
	}

	public void setText(String text) {
		field.setText(text);
	}

	/**
	 * A JPanel's enabled flag does not reach its children, so the field and the button are
	 * switched with it here.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		chooseButton.setEnabled(enabled);
	}

	/** Opens the calendar at the field's date (today when there is none). */
	private void chooseDate() {
		LocalDate date;
		try {
			// Any RuntimeException from parsing, such as a DateTimeParseException for a partly
			// typed date, falls back to today, so the calendar still opens.
			date = LocalDate.parse(field.getText(), FORMAT);
		} catch (RuntimeException e) {
			date = LocalDate.now();
		}
		// The dialog is modal, so setVisible returns only after a day is picked or the dialog is
		// closed.
		new CalendarDialog(date).setVisible(true);
	}

	/** Modal month calendar; a click on a day puts it in the field and closes the calendar. */
	private class CalendarDialog extends JDialog {

		private static final long serialVersionUID = 3146823466437281318L;

		/**
		 * Month shown in the grid; the arrow buttons move it by one month and call fill again.
		 */
		private YearMonth month;
		private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
		private JPanel days = new JPanel(new GridLayout(0, 7));

		CalendarDialog(LocalDate date) {
			super(owner, true);
			month = YearMonth.from(date);
			JButton previous = new JButton("<");
			JButton next = new JButton(">");
			previous.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					month = month.minusMonths(1);
					fill();
				}
			});
			next.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					month = month.plusMonths(1);
					fill();
				}
			});
			JPanel top = new JPanel(new BorderLayout());
			top.add(previous, BorderLayout.WEST);
			top.add(monthLabel, BorderLayout.CENTER);
			top.add(next, BorderLayout.EAST);
			getContentPane().add(top, BorderLayout.NORTH);
			getContentPane().add(days, BorderLayout.CENTER);
			fill();
			// Called after fill has packed the dialog, so it is placed by its final size.
			setLocationRelativeTo(chooseButton);
		}

		private void fill() {
			monthLabel.setText(month.getYear() + "/" + month.getMonthValue());
			// Clears the old month's cells first; without this each arrow click would append a
			// second month to the grid.
			days.removeAll();
			for (int i = 0; i < 7; i++) {
				DayOfWeek d = DayOfWeek.SUNDAY.plus(i);
				days.add(new JLabel(d.getDisplayName(TextStyle.SHORT, getLocale()),
						SwingConstants.CENTER));
			}
			// Sunday first: getValue is 1 for Monday and 7 for Sunday
			int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
			// Example: a month that starts on a Wednesday has getValue 3, so three blank cells
			// cover Sunday to Tuesday; a Sunday start gives 7 % 7 = 0 blanks.
			for (int i = 0; i < blanks; i++)
				days.add(new JLabel());
			for (int day = 1; day <= month.lengthOfMonth(); day++) {
				// A final copy for each day, so each button's listener writes its own date.
				final LocalDate date = month.atDay(day);
				JButton b = new JButton(String.valueOf(day));
				b.setMargin(new Insets(1, 1, 1, 1));
				b.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						field.setText(date.format(FORMAT));
						dispose();
					}
				});
				days.add(b);
			}
			// Resizes the dialog to the new grid, whose number of week rows changes with the
			// month's length and first weekday.
			pack();
		}
	}
}
