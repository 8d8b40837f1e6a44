/*
 * Tests jsql's query frame over one connection made once for the class. setUp opens the
 * connection, builds a QueryFrame with the loaded preferences and shows it inside a JsqlAppFrame;
 * tearDown disposes the frame and then disconnects. Most tests type SQL into sqlTextArea and call
 * ExecuteCommand through run, then read the message area in tab 0 or the grid of the selected
 * result tab. Tests that change shared state put it back in finally blocks so later tests see the
 * original. That state includes the page-size preference, the history limit, the show-plan box and
 * the static QueryFrame.frame. Dialogs are opened with invokeLater and found with waitDialog, so
 * the test thread keeps going while they are showing.
 */
package queryAnalyzer;

import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.texts;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dalravia.DatabaseConnection;
import dalravia.Preferences.PreferencesXml;

import executionPlan.ShowPlanJPanel;

import zenvedex.ShowErrorDlg;
import zenvedex.ShowInformationDlg;
import zenvedex.textField.FilePathField;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dalravia.tableCell.BlobCellObject;

/**
 * The jobs of jsql through QueryFrame and the classes it joins, on a stand-in database.
 */
public class QueryFrameTest {
	/**
	 * Set once in setUp and shared by every test; the tables made in one test stay in the database
	 * for the rest.
	 */
	static DatabaseConnection conn;
	static QueryFrame qf;
	static JsqlAppFrame mf;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = JsqlTestSupport.connect();
		// Checked here so that a failed connection stops the class at once instead of in each
		// test.
		assertTrue(conn.isConnected);
		// QueryFrame is built first and then handed to JsqlAppFrame. Both use the one
		// PreferencesXml instance that later tests change through qf.px.
		edt(() -> {
			PreferencesXml px = PreferencesXml.getPreferencesXml();
			qf = new QueryFrame(conn, px);
			mf = new JsqlAppFrame(px, qf);
			mf.setVisible(true);
		});
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The frame is disposed before the connection it uses is closed.
		edt(() -> mf.dispose());
		conn.disconnect();
	}

	/** Runs the text as typed and returns the message area. */
	static String run(String sql) throws Exception {
		// The text is set and executed in one edt call, and messages then reads the result area.
		edt(() -> {
			qf.sqlTextArea.setText(sql);
			qf.ExecuteCommand();
		});
		return messages();
	}

	static String messages() {
		// Tab 0 of the tabbed pane is the result pane whose area holds the messages; the cast
		// fails if another component comes first.
		return ((AsSQLResultPane) qf.tabbedPane.getComponentAt(0)).area.getText();
	}

	@Test
	public void testLoginWrongPasswordShowsServerMessage() throws Exception {
		// The dialog and showDialog's return value are stored from inside the invokeLater task, so
		// AtomicReferences carry them back to the test thread.
		AtomicReference<JsqlLoginDlg> dlg = new AtomicReference<JsqlLoginDlg>();
		AtomicReference<DatabaseConnection> result = new AtomicReference<DatabaseConnection>();
		SwingUtilities.invokeLater(() -> {
			dlg.set(new JsqlLoginDlg(mf));
			result.set(dlg.get().showDialog());
		});
		JDialog login = waitDialog(d -> d instanceof JsqlLoginDlg);
		edt(() -> find(login, JPasswordField.class).setText("wrong"));
		// OK is queued rather than run in place, so the error dialog can show while this thread
		// waits for it.
		SwingUtilities.invokeLater(() -> dlg.get().okButton_actionPerformed(null));
		// Any dialog other than the login is taken as the error, and its text must mention the
		// password.
		JDialog error = waitDialog(d -> d != login);
		assertTrue(texts(error.getContentPane()), texts(error.getContentPane()).toLowerCase().contains("password"));
		edt(() -> error.dispose());
		// the login dialog stays for another try; with the right password it returns the connection
		assertTrue(login.isShowing());
		edt(() -> find(login, JPasswordField.class).setText(""));
		edt(() -> dlg.get().okButton_actionPerformed(null));
		edt(() -> { });
		// The connection returned by showDialog is separate from conn and is closed here.
		assertTrue(result.get().isConnected);
		result.get().disconnect();
	}

	@Test
	public void testLoginCancelReturnsNoConnection() throws Exception {
		AtomicReference<JsqlLoginDlg> dlg = new AtomicReference<JsqlLoginDlg>();
		// result starts as "none", so the assert can tell a stored null from a task that never
		// stored anything.
		AtomicReference<Object> result = new AtomicReference<Object>("none");
		SwingUtilities.invokeLater(() -> {
			dlg.set(new JsqlLoginDlg(mf));
			result.set(dlg.get().showDialog());
		});
		waitDialog(d -> d instanceof JsqlLoginDlg);
		edt(() -> dlg.get().cancelButton_actionPerformed(null));
		edt(() -> { });
		assertNull(result.get());
	}

	@Test
	public void testSelectShowsTwoRowsInTheGrid() throws Exception {
		// Three statements separated by semicolons run as one command.
		run("create table G(A int, B varchar(10)); insert into G values(1,'x'); insert into G values(2,'y')");
		String msg = run("select * from G");
		assertTrue(msg, msg.contains("2 row(s) selected."));
		// After a select, the selected tab is the query pane. Cells come back as strings, for
		// example "2" at row 1, column 0.
		AsQueryPane pane = (AsQueryPane) qf.tabbedPane.getSelectedComponent();
		JTable table = find(pane, JTable.class);
		assertEquals(2, table.getRowCount());
		assertEquals("2", table.getValueAt(1, 0));
		assertEquals("y", table.getValueAt(1, 1));
	}

	/** Rows come a page (the preference's number of records) at a time. */
	@Test
	public void testPagingShowsOnePageAtATime() throws Exception {
		run("create table PG(A int); insert into PG values(1); insert into PG values(2); insert into PG values(3);"
				+ " insert into PG values(4); insert into PG values(5)");
		// With NUM_RECORD at 2, the five rows split into the pages [1, 2], [3, 4] and [5].
		edt(() -> qf.px.updateVariables(PreferencesXml.NUM_RECORD, "2"));
		try {
			run("select A from PG order by A");
			AsQueryPane pane = (AsQueryPane) qf.tabbedPane.getSelectedComponent();
			JTable table = find(pane, JTable.class);
			assertEquals("[1, 2]", column(table));
			edt(() -> pane.pageDown_actionPerformed(null));
			assertEquals("[3, 4]", column(table));
			edt(() -> pane.lastPage_actionPerformed(null));
			assertEquals("[5]", column(table));
			// From the last page, pageUp goes back to [3, 4] rather than to the first page.
			edt(() -> pane.pageUp_actionPerformed(null));
			assertEquals("[3, 4]", column(table));
			edt(() -> pane.firstPage_actionPerformed(null));
			assertEquals("[1, 2]", column(table));
		} finally {
			edt(() -> qf.px.updateVariables(PreferencesXml.NUM_RECORD, "50"));
		}
	}

	static String column(JTable table) {
		// Collects column 0 of every row the grid shows, giving a list string such as [1, 2].
		java.util.List<Object> l = new java.util.ArrayList<Object>();
		for (int i = 0; i < table.getRowCount(); i++)
			l.add(table.getValueAt(i, 0));
		return l.toString();
	}

	@Test
	public void testInsertShowsCount() throws Exception {
		run("create table I(A int)");
		String msg = run("insert into I values(7)");
		// The message area echoes each statement after SQL> before its result.
		assertTrue(msg, msg.contains("SQL> insert into I values(7)"));
		assertTrue(msg, msg.contains("1 row(s) inserted."));
	}

	@Test
	public void testErrorShowsServerMessage() throws Exception {
		String msg = run("select * from NO_SUCH_TABLE");
		assertTrue(msg, msg.contains("Error ("));
		assertTrue(msg, msg.toUpperCase().contains("NO_SUCH_TABLE"));
		// The error is also recorded on the static asJSql, and the message tab at index 0 stays
		// selected instead of a grid.
		assertTrue(asJSqlErrorFound());
		assertEquals(0, qf.tabbedPane.getSelectedIndex());
	}

	/**
	 * Depth-first search for a FilePathField by component name. A match found below is searched
	 * for a second time in order to return it, and null means no match.
	 */
	static FilePathField named(java.awt.Container c, String name) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof FilePathField && name.equals(k.getName()))
				return (FilePathField) k;
			if (k instanceof java.awt.Container && named((java.awt.Container) k, name) != null)
				return named((java.awt.Container) k, name);
		}
		return null;
	}

	static boolean asJSqlErrorFound() {
		return QueryFrame.asJSql.getErrorFound();
	}

	@Test
	public void testBatchFileRunsEveryStatementAndWritesResult() throws Exception {
		File batch = new File(JsqlTestSupport.dir, "batch.sql");
		File result = new File(JsqlTestSupport.dir, "batch.out");
		FileWriter w = new FileWriter(batch);
		// A comment line sits between the statements. The select's 2 rows must appear in the
		// frame's messages and the insert count in the result file.
		w.write("create table BT(A int);\n-- two rows\ninsert into BT values(1);\ninsert into BT values(2);\nselect * from BT;\n");
		w.close();
		// The toolbar button opens RunBatchDlg, so it is clicked via invokeLater and the dialog is
		// awaited.
		SwingUtilities.invokeLater(() -> qf.queryToolbar.executeBatchButton.doClick());
		RunBatchDlg dlg = (RunBatchDlg) waitDialog(d -> d instanceof RunBatchDlg);
		edt(() -> {
			// The two path fields are told apart by their component names, BatchFile and
			// ResultFile.
			named(dlg, "BatchFile").File_Path.setText(batch.getPath());
			named(dlg, "ResultFile").File_Path.setText(result.getPath());
		});
		edt(() -> dlg.okButton_actionPerformed(null));
		String msg = messages();
		assertTrue(msg, msg.contains("2 row(s) selected."));
		String out = new String(Files.readAllBytes(result.toPath()));
		assertTrue(out, out.contains("1 row(s) inserted.") && out.contains("Execution complete."));
	}

	@Test
	public void testSaveAndReopenScript() throws Exception {
		File script = new File(JsqlTestSupport.dir, "script.txt");
		// Two statements separated by a newline; the text must match exactly both on disk after
		// saving and in the editor after loading.
		String sql = "select 1 from G;\nselect 2 from G;";
		edt(() -> qf.sqlTextArea.setText(sql));
		SwingUtilities.invokeLater(() -> qf.queryToolbar.saveCommandButton.doClick());
		JDialog save = waitDialog(d -> d instanceof SaveCommandDlg);
		edt(() -> find(save, FilePathField.class).File_Path.setText(script.getPath()));
		// OK is queued because saving shows an information dialog that has to be closed here.
		SwingUtilities.invokeLater(() -> ((SaveCommandDlg) save).okButton_actionPerformed(null));
		JDialog info = waitDialog(d -> d instanceof ShowInformationDlg);
		edt(() -> info.dispose());
		assertEquals(sql, new String(Files.readAllBytes(script.toPath())));

		// The editor is cleared so that the final check proves the load filled it again.
		edt(() -> qf.sqlTextArea.setText(""));
		SwingUtilities.invokeLater(() -> qf.queryToolbar.loadCommandButton.doClick());
		// The open dialog is found by the JFileChooser it holds, and approveSelection accepts the
		// script.
		JDialog open = waitDialog(d -> find(d, JFileChooser.class) != null);
		edt(() -> {
			JFileChooser fc = find(open, JFileChooser.class);
			fc.setSelectedFile(script);
			fc.approveSelection();
		});
		JDialog loaded = waitDialog(d -> d instanceof ShowInformationDlg);
		edt(() -> loaded.dispose());
		assertEquals(sql, qf.getSqlText());
	}

	@Test
	public void testHistoryOffersWhatRan() throws Exception {
		run("create table H(A int)");
		run("select A from H");
		edt(() -> {
			qf.sqlTextArea.setText("");
			// Choosing a history entry puts its text back into the editor.
			qf.historyComboBox.setSelectedItem("select A from H");
		});
		assertEquals("select A from H", qf.getSqlText());
		// at the history's limit the oldest entry goes, the Browse... entry stays last
		QueryFrame.LimitedComboBoxModel m = (QueryFrame.LimitedComboBoxModel) qf.historyComboBox.getModel();
		int limit = m.limit;
		// With limit 1, one run entry remains beside Browse..., so the size is 2 and Browse...
		// sits at index 1.
		m.limit = 1;
		try {
			run("select A from H where A = 1");
		} finally {
			m.limit = limit;
		}
		assertEquals(2, m.getSize());
		assertEquals("Browse...", m.getElementAt(1));
	}

	@Test
	public void testExecuteWithoutConnectionSaysSo() throws Exception {
		edt(() -> {
			// A frame built with a null connection: ExecuteCommand must leave the default cursor
			// and the run button disabled.
			QueryFrame none = new QueryFrame(null, qf.px);
			try {
				none.sqlTextArea.setText("select * from G");
				none.ExecuteCommand();
				assertEquals(Cursor.DEFAULT_CURSOR, none.getCursor().getType());
				assertFalse(none.queryToolbar.runCommandButton.isEnabled());
			} finally {
				// The static QueryFrame.frame is set back to qf for the tests that follow.
				QueryFrame.frame = qf;
			}
		});
	}

	@Test
	public void testBrowseHistoryWithoutConnection() throws Exception {
		AtomicReference<QueryFrame> none = new AtomicReference<QueryFrame>();
		AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
		edt(() -> none.set(new QueryFrame(null, qf.px)));
		try {
			// Selecting Browse... opens SqlHistoryDialog. Any Throwable from the selection is
			// caught inside the task and kept, because an exception thrown in an invokeLater task
			// does not reach this thread.
			SwingUtilities.invokeLater(() -> {
				try {
					none.get().historyComboBox.setSelectedItem("Browse...");
				} catch (Throwable t) {
					thrown.set(t);
				}
			});
			JDialog browse = waitDialog(d -> d instanceof SqlHistoryDialog);
			edt(() -> browse.dispose());
			edt(() -> { });
			assertNull(thrown.get());
		} finally {
			QueryFrame.frame = qf;
		}
	}

	/** jsql's first frame, made before the login, with auto completion on in the preferences. */
	@Test
	public void testFrameWithoutConnectionUnderAutoCompletion() throws Exception {
		edt(() -> {
			// px is shared with every test, so the old auto completion setting is kept and put
			// back.
			boolean auto = qf.px.getAutoCompletion();
			qf.px.setAutoCompletion(true);
			try {
				new QueryFrame(null, qf.px);
			} finally {
				qf.px.setAutoCompletion(auto);
				QueryFrame.frame = qf;
			}
		});
	}

	/** The editor that the preferences switch in still runs the command on F12. */
	@Test
	public void testSwitchedEditorRunsOnF12() throws Exception {
		edt(() -> {
			qf.sqlTextArea.setText("create table SW(A int)");
			// switchSqlEditor(false) swaps the editor, and the F12 release is sent through
			// qf.sqlTextArea after the swap. The text set before the swap must still run.
			qf.switchSqlEditor(false);
			qf.sqlTextArea.dispatchEvent(new KeyEvent(qf.sqlTextArea, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
		});
		assertTrue(messages(), messages().contains("SQL> create table SW(A int)"));
	}

	@Test
	public void testShowPlanOfAQuery() throws Exception {
		run("create table P(A int)");
		edt(() -> qf.showPlan.setSelected(true));
		try {
			run("select * from P where A = 1");
			AsShowPlanPane plan = null;
			// The plan tab is found by its type among all tabs; if there are several, the last one
			// is kept.
			for (int i = 0; i < qf.tabbedPane.getTabCount(); i++)
				if (qf.tabbedPane.getComponentAt(i) instanceof AsShowPlanPane)
					plan = (AsShowPlanPane) qf.tabbedPane.getComponentAt(i);
			assertTrue(messages(), plan != null);
			assertTrue(find(plan, ShowPlanJPanel.class).getPreferredSize().width > 0);
			// each view saved into a folder that does not exist: the error, and no success after it
			AsShowPlanPane p = plan;
			// Each of the graphic and raw JSON views is saved to a file under a folder that does
			// not exist.
			for (AbstractButton view : new AbstractButton[] { p.showGraphic, p.rawJsonSource }) {
				edt(() -> view.doClick());
				// done turns true once saveAs_actionPerformed returns. waitFor ends then, or
				// earlier if an information dialog shows, and any such dialog fails the assert
				// below.
				AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
				SwingUtilities.invokeLater(() -> {
					p.saveAs_actionPerformed(null);
					done.set(true);
				});
				JDialog save = waitDialog(d -> find(d, JFileChooser.class) != null);
				edt(() -> {
					JFileChooser fc = find(save, JFileChooser.class);
					fc.setSelectedFile(new File(JsqlTestSupport.dir, "no_such_folder/plan"));
					fc.approveSelection();
				});
				JDialog error = waitDialog(d -> d instanceof ShowErrorDlg);
				edt(() -> error.dispose());
				AtomicReference<Window> info = new AtomicReference<Window>();
				waitFor(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof ShowInformationDlg && w.isShowing())
							info.set(w);
					return done.get() || info.get() != null;
				});
				if (info.get() != null)
					edt(() -> info.get().dispose());
				assertNull(info.get());
			}
		} finally {
			edt(() -> qf.showPlan.setSelected(false));
		}
	}

	@Test
	public void testBlobCellShowsItsText() throws Exception {
		run("create table BL(ID int, C clob); insert into BL values(1, 'hello blob')");
		run("select * from BL");
		AsQueryPane pane = (AsQueryPane) qf.tabbedPane.getSelectedComponent();
		JTable table = find(pane, JTable.class);
		// The clob cell holds a BlobCellObject. Its editor is a component whose
		// text_actionPerformed is called by reflection inside invokeLater.
		assertTrue(table.getValueAt(0, 1) instanceof BlobCellObject);
		edt(() -> table.editCellAt(0, 1));
		Object button = table.getEditorComponent();
		Method m = button.getClass().getMethod("text_actionPerformed", java.awt.event.ActionEvent.class);
		SwingUtilities.invokeLater(() -> {
			try {
				m.invoke(button, (Object) null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The text view is found by its window name, TextContentsDialog.
		JDialog view = waitDialog(d -> "TextContentsDialog".equals(d.getName()));
		String text = texts(view.getContentPane());
		edt(() -> view.dispose());
		assertTrue(text, text.contains("hello blob"));
	}
}
