package queryAnalyzer;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * A stand-in database JSQLDB in a temporary folder that is also the current folder (dmconfig.ini,
 * preferences), and helpers to drive windows from the test thread.
 */
public class JsqlTestSupport {
	public static File dir;

	/**
	 * Makes the folder and its dmconfig.ini once per JVM, and makes it the current folder again
	 * (other tests in the JVM may have moved it).
	 */
	public static synchronized File setUpFolder() throws Exception {
		if (dir == null) {
			dir = Files.createTempDirectory("jsqltest").toFile();
			FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
			w.write("[JSQLDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
			w.close();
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
		System.setProperty("user.dir", dir.getAbsolutePath());
		return dir;
	}

	public static DatabaseConnection connect() throws Exception {
		setUpFolder();
		final DatabaseConnection[] c = new DatabaseConnection[1];
		SwingUtilities.invokeAndWait(() -> c[0] = new DatabaseConnection("JSQLDB", "SYSADM", "", null));
		return c[0];
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits up to 20 s for a shown dialog that matches. */
	public static JDialog waitDialog(Predicate<JDialog> p) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && p.test((JDialog) w))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog came up");
	}

	/** The texts of the labels, text components and buttons in c. */
	public static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel)
				sb.append(((JLabel) k).getText()).append('\n');
			else if (k instanceof JTextComponent)
				sb.append(((JTextComponent) k).getText()).append('\n');
			else if (k instanceof AbstractButton)
				sb.append(((AbstractButton) k).getText()).append('\n');
			if (k instanceof Container)
				sb.append(texts((Container) k));
		}
		return sb.toString();
	}

	/** The first component of the given class in c, depth first. */
	public static <T> T find(Container c, Class<T> cls) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
