package queryAnalyzer;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

/**
 * A stand-in database JSQLDB in a temporary folder that is also the current folder (dmconfig.ini,
 * preferences).
 */
public class JsqlTestSupport {
	/**
	 * Null until the first setUpFolder; after that every test in the JVM shares this one folder
	 * and the database in it.
	 */
	public static File dir;

	/**
	 * Makes the folder and its dmconfig.ini once per JVM, and makes it the current folder again
	 * (other tests in the JVM may have moved it).
	 */
	public static synchronized File setUpFolder() throws Exception {
		// Only the first call builds the folder; synchronized keeps two callers from making two
		// folders.
		if (dir == null) {
			dir = Files.createTempDirectory("jsqltest").toFile();
			FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
			w.write("[JSQLDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
			w.close();
			// Set before the preferences below are read, so they come from this folder.
			System.setProperty("user.dir", dir.getAbsolutePath());
			// as jsql starts: look and feel, locale and font from the preferences
			SwingUtilities.invokeAndWait(() -> {
				CorePreferences cp = CorePreferences.getCorePreferences();
				GuiUt.initLookAndFeel(cp.isDarkWindows(), cp);
				LocaleManager.getLocaleManager(cp.getLanguageChoice())
						.localeChanged(new LocaleChangeEvent(cp, LocaleManager.getLocale()));
				GuiUt.initFont();
			});
		}
		// Set on every call because other tests in the same JVM may have changed the current
		// folder.
		System.setProperty("user.dir", dir.getAbsolutePath());
		return dir;
	}

	public static DatabaseConnection connect() throws Exception {
		setUpFolder();
		// A one-element array lets the event-thread task hand the connection back to this thread.
		final DatabaseConnection[] c = new DatabaseConnection[1];
		// SYSADM with an empty password, matching the DB_USRID line of dmconfig.ini.
		SwingUtilities.invokeAndWait(() -> c[0] = new DatabaseConnection("JSQLDB", "SYSADM", "", null));
		return c[0];
	}
}
