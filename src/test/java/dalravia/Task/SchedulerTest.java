/*
 * Feeds timetable strings to Scheduler.initTimetable, which accepts @once or five cron-style
 * fields and refuses bad input with IllegalArgumentException.
 */
package dalravia.Task;

import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The Validate button of the plan dialog: which timetables pass.
 */
public class SchedulerTest {
	private void valid(String s) {
		new Scheduler().initTimetable(s);
	}

	private void invalid(String s) {
		try {
			new Scheduler().initTimetable(s);
			fail(s + " should be refused");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void timetables() {
		valid("@once");
		valid("* * * * *");
		// Steps, ranges, lists and month or day names in either case are accepted.
		valid("*/10 8-18/2 1,15 JAN-jun MON-FRI");
		valid("0 0 * * 7");
		valid("30 6 1 12 sun,3");
		invalid("* * * *");
		invalid("60 * * * *");
		invalid("* 24 * * *");
		invalid("* * 0 * *");
		invalid("* * * 13 *");
		invalid("* * * * 8");
		// A reversed range and a zero step are refused.
		invalid("5-1 * * * *");
		invalid("*/0 * * * *");
		invalid("a * * * *");
		invalid("1,,2 * * * *");
		// An empty string is refused too.
		invalid("");
	}
}
