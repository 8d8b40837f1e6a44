package wizard;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.preference.CorePreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The stand-in database WIZDB in a temporary folder that is also the current folder, the program's
 * frame connected to it, and helpers that drive a wizard dialog from the test thread the way a
 * user would: type into fields, press its buttons and answer the message boxes.
 */
public class WizardTestSupport {
	/**
	 * Both fields are set once by root() and kept for the rest of the JVM.
	 */
	static File dir;
	static RootTreeNode root;

	/** Makes the folder, the frame and the connection once per JVM. */
	static synchronized RootTreeNode root() throws Exception {
		// Later calls reuse the same database, so every test uses table and user names of its own.
		if (root == null) {
			dir = Files.createTempDirectory("wizardtest").toFile();
			FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
			w.write("[WIZDB]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n");
			w.close();
			// The current folder is switched before the connection is made, so the configuration
			// file written above is the one that gets read.
			System.setProperty("user.dir", dir.getAbsolutePath());
			// Look and feel, frame and connection are all made on the event thread, with the look
			// and feel set first.
			edt(() -> {
				CorePreferences cp = CorePreferences.getCorePreferences();
				GuiUt.initLookAndFeel(cp.isDarkWindows(), cp);
				new DbFrame();
				DatabaseConnection conn = new DatabaseConnection("WIZDB", "SYSADM", "", null);
				root = new RootTreeNode(conn, "WIZDB", "SYSADM");
			});
		}
		return root;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Opens wizard choice as Object > Create does and waits for it to show. */
	static JDialog open(int choice) throws Exception {
		return open(choice, "", "");
	}

	static JDialog open(int choice, String owner, String name) throws Exception {
		RootTreeNode r = root();
		closeLeftOver();
		// The one-element array carries the dialog out of the lambda.
		final JDialog[] d = new JDialog[1];
		edt(() -> {
			JdbaWizard jw = new JdbaWizard();
			jw.setOwner(owner);
			jw.setName(name);
			d[0] = jw.createDlg(r, choice);
		});
		return show(d[0]);
	}

	/** Opens the alter wizard of choice (the ACL of user with its order) as Object > Alter does. */
	static JDialog openAlter(int choice, String user, String aclorder) throws Exception {
		RootTreeNode r = root();
		closeLeftOver();
		final JDialog[] d = new JDialog[1];
		edt(() -> d[0] = new JdbaWizard().AlterDlg(r, choice, user, aclorder));
		return show(d[0]);
	}

	private static JDialog show(JDialog dlg) throws Exception {
		final JDialog[] d = { dlg };
		// A modal setVisible blocks until the dialog closes, so it is queued with invokeLater. The
		// test thread then checks every 50 ms for up to 20 s.
		SwingUtilities.invokeLater(() -> {
			d[0].setModal(true);
			d[0].setVisible(true);
		});
		long end = System.currentTimeMillis() + 20000;
		while (!d[0].isShowing()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("wizard did not show");
			Thread.sleep(50);
		}
		return d[0];
	}

	/** Presses the button named name in w; returns once the press is handled or a message box is up. */
	static void press(Container w, String name) throws Exception {
		AbstractButton b = find(w, AbstractButton.class, name);
		// A missing or disabled button fails the test instead of the click being skipped without a
		// word.
		if (b == null || !b.isEnabled())
			throw new AssertionError(name + " is not there or not enabled");
		// The click is queued and an empty task is waited on. The wait ends after the click is
		// handled, or as soon as a modal box it opened starts running events itself.
		SwingUtilities.invokeLater(b::doClick);
		edt(() -> { });
	}

	/** Cancels what an earlier failed test left open, so that its wizard does not share state with the next. */
	private static void closeLeftOver() throws Exception {
		// Dialogs without a CancelButton are simply disposed.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) {
				AbstractButton c = find((Container) w, AbstractButton.class, "CancelButton");
				if (c != null)
					press(c);
				else
					SwingUtilities.invokeLater(w::dispose);
			}
		edt(() -> { });
	}

	/** Presses button b; returns once the press is handled or a message box is up. */
	static void press(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(b::doClick);
		edt(() -> { });
	}

	/** Whether the button named name in w can be pressed. */
	static boolean enabled(Container w, String name) throws Exception {
		final boolean[] b = new boolean[1];
		edt(() -> {
			AbstractButton x = find(w, AbstractButton.class, name);
			b[0] = x != null && x.isEnabled() && x.isShowing();
		});
		return b[0];
	}

	/** Types text into the field as a user would (the key listeners see a key release). */
	static void type(JTextComponent f, String text) throws Exception {
		edt(() -> {
			// setText alone does not reach key listeners, so a key release is sent after it.
			f.setText(text);
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_A, 'a'));
		});
	}

	/** Waits for a shown message box of the given name (e.g. ShowWarningDialog), returns its text and closes it. */
	static String answer(String dialogName) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && dialogName.equals(w.getName())) {
					final String[] t = new String[1];
					// The text is read before the box is closed, so its labels are still there.
					edt(() -> t[0] = texts((Container) w));
					SwingUtilities.invokeLater(() -> {
						w.setVisible(false);
						w.dispose();
					});
					// The wait lets the close be handled before the caller goes on.
					edt(() -> { });
					return t[0];
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + dialogName + " came up");
	}

	/** The shown dialog of the given class, such as a step's own wizard or login box. */
	static JDialog shown(Class<? extends JDialog> cls) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && cls.isInstance(w))
				return (JDialog) w;
		throw new AssertionError("no " + cls.getSimpleName() + " shown");
	}

	/** Waits until the wizard has closed. */
	static void waitClosed(JDialog d) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (d.isShowing()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("wizard did not close");
			Thread.sleep(50);
		}
	}

	/** The wizard page now shown in w. */
	static WizardPanel page(Container w) throws Exception {
		final WizardPanel[] p = new WizardPanel[1];
		edt(() -> p[0] = shown(w));
		return p[0];
	}

	/**
	 * This search is depth first and returns the first WizardPanel that is showing. It returns
	 * null if there is none.
	 */
	private static WizardPanel shown(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof WizardPanel && k.isShowing())
				return (WizardPanel) k;
			if (k instanceof Container) {
				WizardPanel p = shown((Container) k);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** A field of a page or dialog, by its name in the code. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField only sees one class's own fields, so the search climbs the
		// superclasses. Private fields are opened with setAccessible.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The texts of the text components and labels in c. */
	static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof JTextComponent)
				sb.append(((JTextComponent) k).getText()).append('\n');
			else if (k instanceof javax.swing.JLabel)
				sb.append(((javax.swing.JLabel) k).getText()).append('\n');
			if (k instanceof Container)
				sb.append(texts((Container) k));
		}
		return sb.toString();
	}

	static <T> T find(Container c, Class<T> cls, String name) {
		for (Component k : c.getComponents()) {
			// Only showing components match, so a button with the same name on a hidden page is
			// skipped.
			if (cls.isInstance(k) && name.equals(k.getName()) && k.isShowing())
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls, name);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** The first row's first column of a query on the stand-in database. */
	static String query(String sql) throws Exception {
		Statement st = root().getConnection().getDbConnection().createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			// The result is null when there is no row. Trimming removes padding from fixed-width
			// values.
			return rs.next() ? rs.getString(1).trim() : null;
		} finally {
			st.close();
		}
	}
}
