/*
 * Drives the jsql2 window end to end, with Swing work done on the event thread. setUp checks that
 * the database can be reached, builds the window, finds the command line and the output area by
 * component name, then logs in: once with a wrong password to see the server's error and a fresh
 * login dialog, then again. type puts a command on the line, sends Enter and returns only the text
 * the command added to the output. All tests share this one window and session, so tables and the
 * connected user carry over from one test to the next.
 */
package ui.gui;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.texts;
import static dalravia.JdbaTestSupport.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zenvedex.preference.CorePreferences;
import zenvedex.textField.IntegerRangeField2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import queryAnalyzer.JsqlTestSupport;

/**
 * The jobs of jsql2's window: log in, run statements, connect again, blob show, history,
 * preferences and font.
 */
public class JsqlGUITest {
	/**
	 * Set once in setUp and shared by every test.
	 */
	static JsqlGUI gui;
	static JTextField cmdLine;
	static JTextArea output;

	@BeforeClass
	public static void setUp() throws Exception {
		// the database exists, made by SYSADM with an empty password
		JsqlTestSupport.connect().disconnect();
		// Swing components are built on the event thread; edt waits until the window exists.
		edt(() -> gui = new JsqlGUI());
		cmdLine = (JTextField) named(gui.getFrame(), "CommandLine");
		output = (JTextArea) named(gui.getFrame(), "OutputArea");
		// Queued rather than waited for, so the test thread stays free to find and answer the
		// dialog that login opens.
		SwingUtilities.invokeLater(() -> gui.login());
		// a wrong password: the server's message, then the login dialog again
		JDialog login = waitDialog(d -> d instanceof JsqlLoginDialog);
		edt(() -> find(login, JPasswordField.class).setText("wrong"));
		// Queued for the same reason: handling the wrong password opens an error box that the test
		// must wait for and close.
		SwingUtilities.invokeLater(() -> ((JsqlLoginDialog) login).loginActionPerformed(null));
		// Any other dialog that comes up at this point is taken to be the error box.
		JDialog error = waitDialog(d -> !(d instanceof JsqlLoginDialog));
		assertTrue(texts(error.getContentPane()).toLowerCase().contains("password"));
		edt(() -> error.dispose());
		// The retry shows a new login dialog, so the first one is excluded.
		JDialog again = waitDialog(d -> d instanceof JsqlLoginDialog && d != login);
		edt(() -> ((JsqlLoginDialog) again).loginActionPerformed(null));
		// An empty task on the event thread runs only after the events queued before it, so the
		// connect message is in the output by now.
		edt(() -> { });
		assertTrue(output.getText(), output.getText().contains("Connected to JSQLDB"));
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Sends the same event as the window's close button.
		edt(() -> gui.getFrame().dispatchEvent(new WindowEvent(gui.getFrame(), WindowEvent.WINDOW_CLOSING)));
	}

	/**
	 * Depth-first search by component name; returns null when nothing matches. A hit in a nested
	 * container is searched for a second time to return it.
	 */
	static Component named(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName()))
				return k;
			if (k instanceof Container && named((Container) k, name) != null)
				return named((Container) k, name);
		}
		return null;
	}

	/** Types the line and presses Enter; returns what it printed. */
	static String type(String cmd) throws Exception {
		// The output length before the command; the substring below is then only what this command
		// printed.
		int before = output.getText().length();
		edt(() -> {
			cmdLine.setText(cmd);
			// The Enter press is dispatched straight to the field on the event thread, so the
			// command's output has to be written before edt returns.
			cmdLine.dispatchEvent(new KeyEvent(cmdLine, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		return output.getText().substring(before);
	}

	@Test
	public void testStatementsShowRowsCountsAndErrors() throws Exception {
		// Four statements on one line; each one is echoed after "jsql> " and reports its own count
		// or rows.
		String out = type("create table J(A int, B varchar(9)); insert into J values(1,'one'); insert into J values(2,'two'); select * from J");
		assertTrue(out, out.contains("jsql> create table J"));
		assertTrue(out, out.contains("1 rows affected"));
		assertTrue(out, out.contains("2 two"));
		assertTrue(out, out.contains("2 rows selected"));
		out = type("select * from NO_SUCH");
		// An error is printed after "ERROR (" and names the missing table.
		assertTrue(out, out.contains("ERROR (") && out.toUpperCase().contains("NO_SUCH"));
	}

	@Test
	public void testConnectAgainAfterDisconnect() throws Exception {
		// Creates user JU with password JPW for the reconnect below.
		type("grant connect to JU JPW");
		// A second connect while one session is open is refused.
		assertTrue(type("connect to JSQLDB JU JPW").contains("Connection handle in use!"));
		assertTrue(type("disconnect").contains("Disconnected"));
		String out = type("connect to JSQLDB JU JPW; select count(*) from SYSTEM.SYSTABLE");
		assertTrue(out, out.contains("Connected to JSQLDB as JU") && out.contains("1 rows selected"));
		// Reconnecting as SYSADM leaves the session as the later tests expect it.
		out = type("disconnect; connect to JSQLDB SYSADM");
		assertTrue(out, out.contains("Connected to JSQLDB as SYSADM"));
	}

	@Test
	public void testBlobShowPrintCutsToTheWidthAndIsSaved() throws Exception {
		type("create table JB(C clob); insert into JB values('abcdefgh')");
		// With the default blob mode the clob column shows "(8)" for the eight-character value
		// rather than the value itself.
		assertTrue(type("select * from JB"), type("select * from JB").contains("(8)"));
		// Queued because the dialog is modal; waitDialog then finds it.
		SwingUtilities.invokeLater(() -> JsqlBlobShowDialog.showDialog(gui));
		JDialog dlg = waitDialog(d -> d instanceof JsqlBlobShowDialog);
		edt(() -> {
			((AbstractButton) named(dlg, "PrintRadioButton")).setSelected(true);
			((IntegerRangeField2) named(dlg, "BlobWidthField")).setText("3");
			((JsqlBlobShowDialog) dlg).okButtonActionPerformed(null);
		});
		assertEquals("print", gui.getIsqlStatus(9));
		String out = type("select * from JB");
		// Print mode with width 3 cuts "abcdefgh" to "abc".
		assertTrue(out, out.contains("abc") && !out.contains("abcd"));
		// Saving writes the preferences file; the new blob mode and width must appear in it.
		edt(() -> ui.Jsql2Preferences.getPreferencesXml(gui).save());
		String saved = new String(Files.readAllBytes(Paths.get(CorePreferences.getConfigName())));
		assertTrue(saved, saved.contains("blob_show=\"print\"") && saved.contains("blob_width=\"3\""));
	}

	@Test
	public void testHistoryPutsACommandBackOnTheLine() throws Exception {
		type("select 11 from J");
		type("select 22 from J");
		SwingUtilities.invokeLater(() -> new JsqlHistoryDialog(gui).setVisible(true));
		JDialog dlg = waitDialog(d -> d instanceof JsqlHistoryDialog);
		edt(() -> {
			JList list = find(dlg, JList.class);
			// false means the list is not scrolled to the selection.
			list.setSelectedValue("select 11 from J", false);
			((JsqlHistoryDialog) dlg).selectButtonActionPerformed(null);
		});
		// Select puts the chosen history entry back on the command line.
		assertEquals("select 11 from J", cmdLine.getText());
		edt(() -> cmdLine.setText(""));
	}

	@Test
	public void testPreferencesSetTheFontChosenInTheFontDialog() throws Exception {
		SwingUtilities.invokeLater(() -> new JsqlPreferencesDialog(gui.getFrame()).setVisible(true));
		JDialog prefs = waitDialog(d -> d instanceof JsqlPreferencesDialog);
		// The font dialog is modal too, so it is queued and then waited for.
		SwingUtilities.invokeLater(() -> ((JsqlPreferencesDialog) prefs).fontButtonActionPerformed(null));
		JDialog font = waitDialog(d -> d instanceof JsqlFontDialog);
		edt(() -> {
			// The size list is recognised by its first entry "6"; there 20 is selected.
			for (Component c : lists(font))
				if (((JList) c).getModel().getSize() > 0 && "6".equals(((JList) c).getModel().getElementAt(0)))
					((JList) c).setSelectedValue("20", false);
			((JsqlFontDialog) font).okButtonActionPerformed(null);
		});
		// Lets the font dialog's closing finish before checking that it is gone.
		edt(() -> { });
		assertFalse(font.isShowing());
		edt(() -> ((JsqlPreferencesDialog) prefs).okButtonActionPerformed(null));
		// OK in the preferences applies the chosen size to the simulator's font.
		assertEquals(20, gui.getFrame().getSimulator().getSimulatorFont().getSize());
	}

	/**
	 * Collects every JList in the container tree, nested ones included, in depth-first order.
	 */
	static java.util.List<Component> lists(Container c) {
		java.util.List<Component> l = new java.util.ArrayList<Component>();
		for (Component k : c.getComponents()) {
			if (k instanceof JList)
				l.add(k);
			if (k instanceof Container)
				l.addAll(lists((Container) k));
		}
		return l;
	}
}
