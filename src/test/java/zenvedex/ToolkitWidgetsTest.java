/*
 * Tests the shared toolkit widgets directly, without a running screen. buttons walks the component
 * tree, button picks one by name, and click runs doClick on the event thread. The dialog tests
 * call a blocking GuiUt method or handler on a worker thread, since a modal dialog blocks its
 * caller until it closes. They find that dialog by polling with waitFor, click through it, then
 * join the thread to read what the call gave back. texts joins every text component's text so that
 * a test can look for messages anywhere in a dialog.
 */
package zenvedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import dalravia.JdbaTestSupport;
import dalravia.ShowSQLDlg;
import dalravia.User.MaxConnectionDlg;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.textField.DBAHex;
import zenvedex.textField.DateField;
import zenvedex.textField.DateTimeField;
import zenvedex.textField.DecimalField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.textField.SmallintField;

/**
 * The widgets of the shared toolkit as the screens use them: buttons calling their handlers by
 * name, fields refusing what their column cannot hold, the masked date and time fields, and the
 * dialogs that GuiUt opens.
 */
public class ToolkitWidgetsTest {

	/** The buttons under c, in the order they were added. */
	private static List<AbstractButton> buttons(Container c) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		// The walk is depth-first in add order, and a button is searched for nested buttons too,
		// because every Swing component is a Container.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				found.add((AbstractButton) child);
			if (child instanceof Container)
				found.addAll(buttons((Container) child));
		}
		return found;
	}

	private static AbstractButton button(Container c, String name) {
		for (AbstractButton b : buttons(c)) {
			if (name.equals(b.getName()))
				return b;
		}
		// An unknown name fails the test with that name instead of returning null.
		throw new AssertionError("no button " + name);
	}

	/** Waits for a shown dialog of the class, as a modal one blocks the thread that opened it. */
	private static JDialog waitFor(Class<?> cls) throws InterruptedException {
		// The loop polls up to 200 times at 50 ms, so it gives up after about ten seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// The isShowing check skips disposed windows that getWindows still lists.
				if (cls.isInstance(w) && w.isShowing())
					return (JDialog) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(cls.getName() + " not shown");
	}

	private static void click(final AbstractButton b) throws Exception {
		// invokeAndWait returns only after doClick and its listeners have run on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	@Test
	public void theSpinButtonsOfARangeFieldCallTheirHandlersByName() {
		IntegerRangeField field = new IntegerRangeField(10, 0);
		field.setInitValue(9);
		List<AbstractButton> b = buttons(field);
		// The first two buttons in add order are taken as up and down, which the values below
		// confirm: up from 9 gives 10.
		AbstractButton up = b.get(0), down = b.get(1);
		up.doClick();
		assertEquals(Integer.valueOf(10), field.getValue());
		// the maximum is kept
		up.doClick();
		assertEquals(Integer.valueOf(10), field.getValue());
		down.doClick();
		assertEquals(Integer.valueOf(9), field.getValue());
	}

	/**
	 * The class is private, so the first test shows that ReflectionAction can still call its
	 * public methods by name.
	 */
	private static class Handlers {
		int withEvent, withoutEvent;

		public void handle(ActionEvent e) {
			withEvent++;
		}

		public void refresh() {
			withoutEvent++;
		}

		public void fail(ActionEvent e) {
			throw new IllegalStateException("handler failed");
		}
	}

	@Test
	public void aReflectionActionCallsAPublicHandlerOfAClassThatIsNotPublic() {
		Handlers h = new Handlers();
		// A null event is enough here. handle takes an ActionEvent and refresh takes nothing, and
		// both are found by name.
		new ReflectionAction(h, "handle").actionPerformed(null);
		new ReflectionAction(h, "refresh").actionPerformed(null);
		assertEquals(1, h.withEvent);
		assertEquals(1, h.withoutEvent);
		// a missing handler calls nothing; a failing one fails the click with its own exception
		new ReflectionAction(h, "noSuchHandler").actionPerformed(null);
		try {
			new ReflectionAction(h, "fail").actionPerformed(null);
			fail();
		} catch (IllegalStateException e) {
			assertEquals("handler failed", e.getMessage());
		}
	}

	@Test
	public void numericFieldsRefuseWhatTheirColumnCannotHold() throws Exception {
		IntegerField any = new IntegerField();
		any.setText("12a");
		assertEquals("", any.getText());
		// 2147483648 is one past Integer.MAX_VALUE, so it parses to no value, while
		// Integer.MIN_VALUE itself is kept.
		any.setText("2147483648");
		assertNull(any.getValue());
		any.setText("-2147483648");
		assertEquals(Integer.valueOf(Integer.MIN_VALUE), any.getValue());

		// the size editor of the table wizards: four digits at most, no sign
		IntegerField size = new IntegerField(4, true, true);
		size.setText("-1");
		assertEquals("", size.getText());
		size.setText("12345");
		assertEquals("", size.getText());
		size.setText("4000");
		assertEquals(Integer.valueOf(4000), size.getValue());

		SmallintField small = new SmallintField(true);
		// 40000 is over the short maximum of 32767, so the field holds no value.
		small.setText("40000");
		assertNull(small.getValue());
		small.setText("32767");
		assertEquals(Short.valueOf((short) 32767), small.getValue());

		DecimalField dec = new DecimalField(5, 2);
		// With DecimalField(5, 2), the value 1234 has four digits before the point and 1.234 has
		// three after it, so both give no value.
		dec.setText("1234");
		assertNull(dec.getValue());
		dec.setText("1.234");
		assertNull(dec.getValue());
		dec.setText("-123.45");
		assertEquals("-123.45", dec.getValue());
		// deleting the point would leave five digits before it
		dec.getDocument().remove(4, 1);
		assertEquals("-123.45", dec.getValue());

		// a range field given text that is no number keeps no value
		IntegerRangeField range = new IntegerRangeField(100, 1);
		range.setValue("abc");
		assertNull(range.getValue());
	}

	@Test
	public void binaryCellsAreTypedAsHexAndStoredAsBytes() {
		// The odd-length "abc" is read as if it had a leading zero, giving 0x0a and 0xbc. Non-hex
		// text such as "zz" throws NumberFormatException.
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, DBAHex.toBytes("0aFF"));
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xbc }, DBAHex.toBytes("abc"));
		try {
			DBAHex.toBytes("zz");
			fail();
		} catch (NumberFormatException e) {
			// expected
		}
	}

	@Test
	public void dateAndTimeFieldsKeepTheirMaskAndTakeOnlyRealValues() throws Exception {
		DateField date = new DateField();
		assertEquals(DateField.emptydate, date.getText());
		assertTrue(date.isEmpty());
		// 2023 is not a leap year, so February 29 is refused and the empty mask stays, while
		// 2024/02/29 is accepted.
		date.setText("2023/02/29");
		assertEquals(DateField.emptydate, date.getText());
		date.setText("2024/02/29");
		assertEquals("2024/02/29", date.getDateText());
		// Dashes typed as separators come back as the mask's slashes.
		date.setText("2024-03-01");
		assertEquals("2024/03/01", date.getText());
		// Removing the year blanks those four places and keeps the mask's slashes.
		date.getDocument().remove(0, 4);
		assertEquals("    /03/01", date.getText());

		JTextField time = new JTextField();
		TimeDocument doc = new TimeDocument(time);
		time.setDocument(doc);
		assertEquals("  :  :  ", time.getText());
		// setText refuses the out-of-range hour 24, while insertString of a valid time fills the
		// mask.
		time.setText("24:00:00");
		assertEquals("  :  :  ", time.getText());
		doc.insertString(0, "23:59:59", null);
		assertEquals("23:59:59", time.getText());

		String[] parts = DateTimeField.parseSpaceString("2002/01/01 10:00:00");
		assertArrayEquals(new String[] { "2002/01/01", "10:00:00" }, parts);
		assertFalse(DateTimeField.isDate("2023/02/29 00:00:00"));
		// As the asserts show, 2025/01/01 lies outside the 2024 bounds and gives null. A null
		// initial value falls back to the third and sixth arguments.
		DateTimeField bounded = new DateTimeField("2024/12/31", "2024/01/01", "2024/06/01",
				"23:59:59", "00:00:00", "12:00:00");
		bounded.setInitValue("2025/01/01 00:00:00");
		assertNull(bounded.getDateTime());
		bounded.setInitValue(null);
		assertEquals("2024/06/01 12:00:00", bounded.getDateTime());
	}

	@Test
	public void aListChooserMovesItemsAndTellsItsListener() {
		DbaListChooser chooser = new DbaListChooser();
		final AtomicInteger told = new AtomicInteger();
		// The counter records each action event that the chooser fires.
		chooser.addActionListener(e -> told.incrementAndGet());
		chooser.setLeftList(new Object[] { "A", "B" });
		assertFalse(chooser.isSelection());
		button(chooser, "AddAllButton").doClick();
		assertArrayEquals(new Object[] { "A", "B" }, chooser.getSelection());
		// AddAll moves both items but fires one event, and emptyRightList fires a second one.
		assertEquals(1, told.get());
		chooser.emptyRightList();
		assertFalse(chooser.isSelection());
		assertEquals(2, told.get());
	}

	@Test(timeout = 30000)
	public void theDropDialogGivesTheChosenMode() throws Exception {
		final int[] option = new int[1];
		// The result starts at -1, so a call that never returned would fail the 0 check.
		final int[] result = { -1 };
		// showDropOptionsDlg blocks until its modal dialog closes, so it runs off the test thread.
		Thread t = new Thread(() -> result[0] = GuiUt.showDropOptionsDlg(null, "Drop", "Drop it?", option));
		t.start();
		JDialog dlg = waitFor(ShowDropOptionsDlg.class);
		click(button(dlg, "DropOption2"));
		click(button(dlg, "YesButton"));
		// The join makes sure that result and option are read only after the call has returned.
		t.join();
		assertEquals(0, result[0]);
		// DatabaseConnection reads {"", "RESTRICT", "CASCADE"}[option[0]]
		assertEquals(2, option[0]);
	}

	@Test(timeout = 30000)
	public void theErrorDialogOfAnSqlExceptionShowsTheChainedMessagesAsDetails() throws Exception {
		final SQLException e = new SQLException("first");
		// The chained second exception is expected in the details as well as the first one.
		e.setNextException(new SQLException("second"));
		Thread t = new Thread(() -> GuiUt.showSQLException(null, "Could not drop", e));
		t.start();
		JDialog dlg = waitFor(ShowErrorDlg.class);
		assertTrue(texts(dlg).contains("Could not drop"));
		click(button(dlg, "MoreButton"));
		// After More, both messages appear in one text component, joined by a newline.
		assertTrue(texts(dlg).contains("first\nsecond"));
		click(button(dlg, "OKButton"));
		t.join();
	}

	@Test(timeout = 60000)
	public void aStatementRunsAsTheUserEditedItInTheScriptDialog() throws Exception {
		JdbaTestSupport j = new JdbaTestSupport("SCRIPTDB");
		j.connect();
		try {
			j.frame.px.updateVariables(2, "true");
			MaxConnectionDlg max = JdbaTestSupport.edt(() -> new MaxConnectionDlg(j.root.getConnection(), j.frame, "", true, "SYSADM", 5));
			// The OK handler opens the modal ShowSQLDlg and waits for it, so it runs on a worker
			// thread.
			Thread t = new Thread(() -> max.OK_Button_actionPerformed(null));
			t.start();
			JDialog dlg = waitFor(ShowSQLDlg.class);
			// The statement is replaced, so a T9 table that exists afterwards proves the edited
			// text was run.
			JdbaTestSupport.edt(() -> JdbaTestSupport.find(dlg, JTextComponent.class).setText("create table T9 (A int)"));
			click(JdbaTestSupport.button(dlg, "OK"));
			t.join();
			assertEquals(1, j.count("select count(*) from SYSTEM.SYSTABLE where TABLE_NAME = 'T9'"));
		} finally {
			// The connection is closed even when an assert fails.
			j.close();
		}
	}

	private static String texts(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JTextComponent)
				s.append(((JTextComponent) child).getText()).append('|');
			if (child instanceof Container)
				s.append(texts((Container) child));
		}
		return s.toString();
	}
}
