/*
 * Checks the shared toolkit's rules: resource bundles and their fallback, locale changes sent to
 * listeners, alarms and a semaphore across threads, renaming a subject in an ini file, and how a
 * table shows its name. The locale test changes state shared by the whole process, and its finally
 * block sets the locale back, since the other code reads LocaleManager.getLocale.
 */
package zenvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.concurrent.Semaphore;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.IniFile;

/**
 * The rules of the shared toolkit that the tools' screens rest on.
 */
public class ToolkitRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bundlesGiveTheirTextsAndShowAMissingKeyAsItself() {
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", Locale.US);
		assertEquals("Do you really want to cancel?", res.getString("Do_You_Want_To_Cancel_Really_QuestionMark"));
		assertEquals("Warning", res.getTitle("Warning"));
		// A missing key comes back as the key itself rather than failing.
		assertEquals("No_Such_Key", res.getString("No_Such_Key"));
		// another language without texts of its own falls back to English
		assertEquals("Yes", DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", Locale.JAPAN).getString("Yes"));
		// Asking again with the same name and locale gives the same instance, not a new load.
		assertSame(res, DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", Locale.US));
	}

	@Test
	public void aLanguageChangeReachesEveryListener() {
		final Locale[] seen = new Locale[1];
		LocaleChangeListener l = new LocaleChangeListener() {
			public void localeChanged(LocaleChangeEvent e) {
				seen[0] = e.getLocale();
			}
		};
		// Choice 0 gives Locale.US; the finally block asks for choice 0 again to restore it.
		LocaleManager lm = LocaleManager.getLocaleManager((short) 0);
		assertEquals(Locale.US, LocaleManager.getLocale());
		lm.addLocaleChangeListener(l);
		try {
			lm.localeChanged(new LocaleChangeEvent(this, Locale.TAIWAN));
			assertEquals(Locale.TAIWAN, seen[0]);
			assertEquals(Locale.TAIWAN, LocaleManager.getLocale());
			// The change to TAIWAN is recorded as language choice 1.
			assertEquals(1, LocaleManager.getLanguageChoice());
			// the preferences dialog passes null for a choice it does not know: nothing changes
			lm.localeChanged(null);
			assertEquals(1, LocaleManager.getLanguageChoice());
			// Choice 3 gives Locale.CHINA.
			assertEquals(Locale.CHINA, LocaleManager.getLocaleManager((short) 3).getLocale());
		}
		finally {
			LocaleManager.getLocaleManager((short) 0);
		}
	}

	/**
	 * The timeout turns a lost wake-up, which would leave semaphoreWait blocked, into a failure.
	 */
	@Test(timeout = 10000)
	public void anAlarmSetAgainWakesOnceAndACancelledOneNever() throws Exception {
		final AtomicInteger wakes = new AtomicInteger();
		final Semaphore woken = new Semaphore();
		Sleeper sleeper = new Sleeper() {
			public void wakeUp() {
				wakes.incrementAndGet();
				woken.semaphoreNotify();
			}
		};
		Alarm2 alarm = new Alarm2();
		alarm.setAlarmMilli(sleeper, 300);
		// Setting the alarm again for the same sleeper replaces the 300 ms one. After the first
		// wake and a further 500 ms, well past 300 ms, the count is still 1.
		alarm.setAlarmMilli(sleeper, 50);
		woken.semaphoreWait();
		Thread.sleep(500);
		assertEquals(1, wakes.get());

		alarm.setAlarm(sleeper, 1);
		// Cancelling right after setting it keeps wakeUp from running during the 1300 ms wait.
		alarm.cancelAlarm(sleeper);
		Thread.sleep(1300);
		assertEquals(1, wakes.get());
	}

	@Test(timeout = 5000)
	public void aSemaphoreNotifiedBeforeTheWaitIsNotLost() throws Exception {
		Semaphore sem = new Semaphore();
		sem.semaphoreNotify();
		// The notify came first, so this wait must return at once; a semaphore that dropped the
		// notify would block until the timeout.
		sem.semaphoreWait();
	}

	@Test
	public void renamingASubjectKeepsTheRestOfTheFile() throws Exception {
		File f = tmp.newFile("dmconfig.ini");
		Files.write(f.toPath(), Arrays.asList("[OLD]", "; kept", "DB_DBDIR = /db", "[OTHER]", "DB_PTNUM = 1"),
				StandardCharsets.UTF_8);
		IniFile ini = new IniFile(f.getPath(), true);
		// Renaming onto a subject that already exists fails, and the old name is matched without
		// regard to case.
		assertTrue(ini.renameSubject("old", "OTHER") != 0);
		assertEquals(0, ini.renameSubject("old", "NEW"));
		// Only the header changes; the comment line and the other subject stay where they were.
		assertEquals(Arrays.asList("[NEW]", "; kept", "DB_DBDIR = /db", "[OTHER]", "DB_PTNUM = 1"),
				Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
		IniFile again = new IniFile(f.getPath(), false);
		assertEquals(Arrays.asList("NEW", "OTHER"), Arrays.asList(again.getSubjects()));
		// The comment line is not counted as a variable.
		assertEquals(Arrays.asList("DB_DBDIR"), Arrays.asList(again.getVariables("NEW")));
		// Unlike renameSubject, getVariables matches the subject's case exactly.
		assertEquals(0, again.getVariables("new").length);
	}

	@Test
	public void aListedTableNamesItsOwnerOnlyForOtherUsers() {
		// the data transfer builds "select ... from " + the table as it shows
		assertEquals("ORDERS", new TableInfoObject("KEN", "ORDERS", false, true, "ken").toString());
		// For another owner, the name is prefixed with the owner. With the fourth argument true
		// the name is quoted; with it false, on the next line, it is not.
		assertEquals("SYSADM.\"my table\"", new TableInfoObject("SYSADM", "my table", false, true, "KEN").toString());
		assertEquals("SYSADM.my table", new TableInfoObject("SYSADM", "my table", false, false, "KEN").toString());
		// An empty owner gives the bare name.
		assertEquals("NEWTAB", new TableInfoObject("", "NEWTAB", false, "", "KEN").toString());
	}
}
