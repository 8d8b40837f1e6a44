package zenvedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The time and interval conversions of GuiUt that the schedule, task and restore screens show
 * and read back.
 */
public class GuiUtConversionTest {

	@Test
	public void intervalsTurnIntoDaysHoursMinutesSecondsAndBack() {
		assertEquals("1-01:01:01", GuiUt.convertIntervalToStr(90061));
		assertEquals("0-00:10:00", GuiUt.convertIntervalToStr(600));
		assertEquals(90061, GuiUt.convertStrToInterval("1-01:01:01"));
		assertEquals(3600, GuiUt.convertStrToInterval("01:00:00"));
		// a text that is no interval, or none, reads as 0; a number that cannot be shown stays a number
		assertEquals(0, GuiUt.convertStrToInterval("1-25:00:00"));
		assertEquals(0, GuiUt.convertStrToInterval(null));
		assertEquals("-5", GuiUt.convertIntervalToStr(-5));
	}

	@Test
	public void timesTurnIntoDateAndClockAndBack() {
		int t = GuiUt.convertStrToTime("2024/02/29 13:45:30");
		assertEquals("2024/02/29 13:45:30", GuiUt.convertTimeToStr(t));
		assertEquals(GuiUt.convertTimeToStr(t), GuiUt.utTimeToStr(t));
		assertEquals(t + 60, GuiUt.convertStrToTime("2024/02/29 13:46:30"));
		assertEquals(0, GuiUt.convertStrToTime("2024/02/30 13:45:30"));
		assertEquals(0, GuiUt.convertStrToTime(null));
	}

	@Test
	public void fourBytesReadLowByteFirst() {
		assertEquals(0x01020304, GuiUt.convertByteArrayToInt(new byte[] { 4, 3, 2, 1 }));
	}
}
