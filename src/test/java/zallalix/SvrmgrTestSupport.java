package zallalix;

import static dalravia.JdbaTestSupport.*;
import static org.junit.Assume.assumeFalse;

import ElreMex.SmFrame;

import zenvedex.GuiUt;
import zenvedex.preference.CorePreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The server manager's frame on a temporary folder as the current folder (where dmconfig.ini and
 * the stand-in databases are), and the steps a test takes through its dialogs (the waiting and
 * finding that every part's tests share are dalravia.JdbaTestSupport's).
 */
public class SvrmgrTestSupport {
	public static File dir;
	static String oldUserDir;

	/**
	 * a new temporary current folder holding the given dmconfig.ini (where %DIR% stands for the
	 * folder), and the frame
	 */
	public static void start(String dmconfig) throws Exception {
		dir = Files.createTempDirectory("svrmgrtest").toFile();
		if (dmconfig != null) {
			FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
			w.write(dmconfig.replace("%DIR%", dir.getAbsolutePath()));
			w.close();
		}
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getAbsolutePath());
		edt(() -> {
			if (SmFrame.frame == null) {
				GuiUt.initLookAndFeel(false, CorePreferences.getCorePreferences());
				new SmFrame().setVisible(true);
			}
		});
	}

	public static void stop() throws Exception {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				edt(() -> w.dispose());
		System.setProperty("user.dir", oldUserDir);
	}

	/** presses a button of the frame; its dialog comes up (it is modal, so not on this thread) */
	public static JDialog open(String button, String dialog) throws Exception {
		AbstractButton b = button(SmFrame.frame, button);
		SwingUtilities.invokeLater(() -> b.doClick());
		return waitDialog(d -> dialog.equals(d.getName()));
	}

	public static void sql(String db, String sql) throws Exception {
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
		Statement s = c.createStatement();
		s.execute(sql);
		s.close();
		c.close();
	}

	/** closes the message dialog that comes up (information, error, ...) and gives its text */
	public static String closeMessage(String name) throws Exception {
		JDialog d = waitDialog(w -> name.equals(w.getName()));
		String[] text = new String[1];
		edt(() -> {
			Component m = named(d, "MessageArea");
			text[0] = (m instanceof JTextComponent) ? ((JTextComponent) m).getText() : d.getTitle();
			button(d, "OKButton").doClick();
		});
		return text[0];
	}

	/**
	 * clicks a button of the page shown once it is laid out, later, as its handler may open a modal
	 * dialog
	 */
	public static void click(Container c, String name) throws Exception {
		waitFor(() -> showing(c, name) != null);
		AbstractButton b = button(c, name);
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/**
	 * makes the file unwritable, even to root, whose writes a read-only file does not stop (so it is
	 * made immutable), or writable again; the test is skipped where the file system can't
	 */
	public static void unwritable(File f, boolean on) throws Exception {
		f.setWritable(!on);
		new ProcessBuilder("chattr", on ? "+i" : "-i", f.getPath()).start().waitFor();
		if (on)
			assumeFalse(f.canWrite());
	}

	/** types the text in a field as a user would: its key handlers see it */
	public static void type(Container c, String name, String text) throws Exception {
		edt(() -> {
			JTextComponent f = field(c, name);
			f.setText(text);
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, 'x'));
		});
	}

	/** types the text in a field and presses Enter in it */
	public static void typeEnter(Container c, String name, String text) throws Exception {
		type(c, name, text);
		edt(() -> {
			JTextComponent f = field(c, name);
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ENTER, '\n'));
		});
	}

	public static JTextComponent field(Container c, String name) {
		Component k = named(c, name);
		if (k instanceof JTextComponent)
			return (JTextComponent) k;
		if (k instanceof Container) {
			JTextComponent t = find((Container) k, JTextComponent.class);
			if (t != null)
				return t;
		}
		throw new AssertionError("no field " + name);
	}

	/** the showing button of that name, one a user can see (some of it inside its window) */
	public static AbstractButton button(Container c, String name) {
		AbstractButton b = showing(c, name);
		if (b == null)
			throw new AssertionError("no button " + name);
		return b;
	}

	private static AbstractButton showing(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && name.equals(k.getName()) && k.isShowing()
					&& ((AbstractButton) k).getVisibleRect().width > 0)
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = showing((Container) k, name);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** clicks, later, the showing button with that text */
	public static void clickText(Container c, String text) throws Exception {
		AbstractButton[] b = new AbstractButton[1];
		edt(() -> b[0] = byText(c, text));
		if (b[0] == null)
			throw new AssertionError("no button " + text);
		SwingUtilities.invokeLater(() -> b[0].doClick());
	}

	static AbstractButton byText(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing())
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = byText((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** the page of the wizard shown now */
	public static String page(JDialog d) throws Exception {
		String[] name = new String[1];
		edt(() -> {
			Component p = find(d.getContentPane(), zenvedex.CommonUt.AbstractWizardPanel.class);
			name[0] = p == null ? null : p.getName();
		});
		return name[0];
	}

	public static void waitPage(JDialog d, String name) throws Exception {
		waitFor(() -> {
			Component p = find(d.getContentPane(), zenvedex.CommonUt.AbstractWizardPanel.class);
			return p != null && name.equals(p.getName());
		});
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
