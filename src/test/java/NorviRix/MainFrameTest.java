/*
 * Drives the configuration editor MainFrame, jsql's login dialog and a StatisticsPanel against a
 * dmconfig.ini. Each test writes the file afresh, with sections DB1 and DB2, into a new temporary
 * folder that setUp also sets as user.dir. All UI work goes through edt, which runs a job with
 * invokeAndWait and rethrows its exception on the test thread. Actions that open modal dialogs are
 * queued with invokeLater instead, and waitFor polls the open windows for the dialog. find,
 * findType and findIn search a component tree depth first.
 */
package NorviRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.AllSectionInfo.statistics.StatisticsPanel;

import queryAnalyzer.JsqlLoginDlg;

import zenvedex.JdmConfig;
import zenvedex.ShowSimpleInputDlg;
import zenvedex.system.IniFile;
import zenvedex.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the configuration editor and of the connection settings dialog on a dmconfig.ini
 * with two databases in a temporary folder.
 */
public class MainFrameTest {
  File dir;
  String oldUserDir;

  @Before
  public void setUp() throws Exception {
    dir = Files.createTempDirectory("norvirixtest").toFile();
    FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
    // DB1 has no DB_USRID and DB2 has one, which connectDialogSetupSavesSection relies on; the
    // ports 2453 and 2454 are the values the tests assert on.
    w.write("[DB1]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_PTNUM = 2453\n\n"
        + "[DB2]\nDB_DBDIR = " + dir.getAbsolutePath() + "\nDB_USRID = SYSADM\n"
        + "DB_SVADR = 127.0.0.1\nDB_PTNUM = 2454\n");
    w.close();
    // Kept so that tearDown can restore it; otherwise later tests in the same JVM would still see
    // the temporary folder.
    oldUserDir = System.getProperty("user.dir");
    System.setProperty("user.dir", dir.getAbsolutePath());
  }

  @After
  public void tearDown() throws Exception {
    // Disposes every window, including any that a failed test left open, so the next test starts
    // with none showing.
    edt(() -> {
      for (Window win : Window.getWindows())
        win.dispose();
    });
    System.setProperty("user.dir", oldUserDir);
  }

  /**
   * lists the sections, changes a keyword of one, adds a section, gives it keywords and saves;
   * a new start reads them back
   */
  @Test
  public void editKeywordAndAddSection() throws Exception {
    MainFrame[] f = new MainFrame[1];
    edt(() -> {
      f[0] = new MainFrame();
      f[0].setVisible(true);
    });
    MainFrame frame = f[0];
    // One tree child per section; the test takes index 0 as DB1 and index 1 as DB2, whose port
    // 2454 is checked below.
    assertEquals(2, frame.dmconfigNode.getChildCount());
    JTable table = (JTable) find(frame, "KeywordTable");
    edt(() -> frame.tree.setSelectionPath(
        new TreePath(((DefaultMutableTreeNode) frame.dmconfigNode.getChildAt(1)).getPath())));
    // The row is found by keyword name rather than position and is held in an array, so the edt
    // lambda can set it.
    int[] row = {-1};
    edt(() -> {
      for (int i = 0; i < table.getRowCount(); i++)
        if ("DB_PTNUM".equals(table.getValueAt(i, 0)))
          row[0] = i;
    });
    assertEquals("2454", table.getValueAt(row[0], 1));
    // the port is a number: a value that is none is refused
    edt(() -> table.setValueAt("30x", row[0], 1));
    assertEquals("2454", table.getValueAt(row[0], 1));
    edt(() -> table.setValueAt("3000", row[0], 1));
    // an edit is kept when another section is shown and back
    edt(() -> frame.tree.setSelectionPath(
        new TreePath(((DefaultMutableTreeNode) frame.dmconfigNode.getChildAt(0)).getPath())));
    edt(() -> frame.tree.setSelectionPath(
        new TreePath(((DefaultMutableTreeNode) frame.dmconfigNode.getChildAt(1)).getPath())));
    assertEquals("3000", table.getValueAt(row[0], 1));

    // New Section opens the modal NewSectionDlg
    SwingUtilities.invokeLater(() -> ((AbstractButton) find(frame, "NewSectionButton")).doClick());
    // The click was queued with invokeLater because a modal dialog shown inside invokeAndWait
    // would block edt until it closed.
    Window dlg = waitFor(NewSectionDlg.class);
    // "db1" differs from the existing DB1 only in case, so the refusal expected below shows that
    // section names are compared without regard to case.
    edt(() -> ((JTextComponent) find(dlg, "SectionNameTextField")).setText("db1"));
    // Queued as well, since OK is expected to open an error window owned by the dialog.
    SwingUtilities.invokeLater(() -> ((AbstractButton) find(dlg, "OKButton")).doClick());
    // a name that a section has already is refused, and the dialog stays
    Window err = waitFor(w -> w.isShowing() && w != dlg && w != frame && w.getOwner() == dlg);
    edt(() -> err.dispose());
    assertTrue(dlg.isDisplayable());
    // This OK runs directly in edt, since a valid name is expected to close the dialog without
    // opening another window.
    edt(() -> {
      ((JTextComponent) find(dlg, "SectionNameTextField")).setText("newdb");
      ((AbstractButton) find(dlg, "OKButton")).doClick();
    });
    assertEquals(3, frame.dmconfigNode.getChildCount());
    // The new section's name is stored in upper case; the section becomes the selected node and
    // starts with an empty keyword table.
    assertEquals("NEWDB", frame.tree.getLastSelectedPathComponent().toString());
    assertEquals(0, table.getRowCount());

    // Add Keyword asks for the name, then the value is typed in its new row
    addKeyword(frame, "db_dbdir", dir.getAbsolutePath());
    // an added keyword is kept when another section is shown and back
    edt(() -> frame.tree.setSelectionPath(
        new TreePath(((DefaultMutableTreeNode) frame.dmconfigNode.getChildAt(0)).getPath())));
    edt(() -> frame.tree.setSelectionPath(
        new TreePath(((DefaultMutableTreeNode) frame.dmconfigNode.getChildAt(2)).getPath())));
    // The keyword typed as "db_dbdir" is shown upper-cased as DB_DBDIR.
    assertEquals("DB_DBDIR", table.getValueAt(0, 0));
    assertEquals(dir.getAbsolutePath(), table.getValueAt(0, 1));
    addKeyword(frame, "DB_USRID", "SYSADM");

    edt(() -> ((AbstractButton) find(frame, "SaveButton")).doClick());
    // The saved file is read back; DB1's port, which was never edited, must come back unchanged
    // next to DB2's edit.
    IniFile ini = new IniFile(new File(dir, "dmconfig.ini").getPath(), true);
    assertEquals("3000", ini.getValue("DB2", "DB_PTNUM"));
    assertEquals("2453", ini.getValue("DB1", "DB_PTNUM"));
    assertEquals(dir.getAbsolutePath(), ini.getValue("NEWDB", "DB_DBDIR"));
    assertEquals("SYSADM", ini.getValue("NEWDB", "DB_USRID"));

    // a new start reads the new section's keywords back
    edt(() -> frame.dispose());
    // A fresh MainFrame reads the file again, so the new section's two keywords are checked as
    // loaded from disk, not as kept in memory.
    edt(() -> f[0] = new MainFrame());
    edt(() -> f[0].tree.setSelectionPath(
        new TreePath(((DefaultMutableTreeNode) f[0].dmconfigNode.getChildAt(2)).getPath())));
    JTable table2 = (JTable) find(f[0], "KeywordTable");
    assertEquals(2, table2.getRowCount());
    assertEquals("DB_DBDIR", table2.getValueAt(0, 0));
    assertEquals(dir.getAbsolutePath(), table2.getValueAt(0, 1));
    assertEquals("DB_USRID", table2.getValueAt(1, 0));
    assertEquals("SYSADM", table2.getValueAt(1, 1));
  }

  /**
   * Queues the Add Keyword click, because it opens the modal ShowSimpleInputDlg, then types the
   * name and confirms. It waits until the table is editing the new row's value cell and types the
   * value there. stopCellEditing commits it to the model; without it the value would stay in the
   * editor only.
   */
  static void addKeyword(MainFrame frame, String name, String value) throws Exception {
    SwingUtilities.invokeLater(() -> ((AbstractButton) find(frame, "AddKeywordButton")).doClick());
    Window dlg = waitFor(ShowSimpleInputDlg.class);
    edt(() -> {
      ((JTextComponent) find(dlg, "InputValueField")).setText(name);
      ((AbstractButton) find(dlg, "OKButton")).doClick();
    });
    JTable table = (JTable) find(frame, "KeywordTable");
    // The predicate ignores its window and is true once the table is editing, so waitFor serves
    // here as a plain poll.
    waitFor(w -> table.isEditing());
    edt(() -> {
      ((JTextComponent) table.getEditorComponent()).setText(value);
      table.getCellEditor().stopCellEditing();
    });
  }

  /** jsql's connect dialog opens the settings of the chosen database, which saves its section */
  @Test
  public void connectDialogSetupSavesSection() throws Exception {
    JsqlLoginDlg[] l = new JsqlLoginDlg[1];
    // The (Frame) cast picks the constructor that takes a Frame owner among the overloads.
    edt(() -> l[0] = new JsqlLoginDlg((Frame) null));
    JsqlLoginDlg login = l[0];
    edt(() -> {
      JComboBox names = (JComboBox) findType(login, JComboBox.class);
      names.setSelectedItem("DB1");
    });
    // Queued, as the action is expected to open the MainDlg settings dialog that waitFor looks for
    // next.
    SwingUtilities.invokeLater(() -> login.setupButton_actionPerformed(null));
    Window dlg = waitFor(MainDlg.class);
    IntegerRangeField port = (IntegerRangeField) find(dlg, "PtnumField");
    // The port field starts with DB1's DB_PTNUM from the file.
    assertEquals("2453", port.getStringValue());
    edt(() -> {
      // a port is a number: letters are refused
      port.Value_Field.setText("");
      // Each key is inserted at the caret one at a time, as typing would; the "x" is expected to
      // be dropped, leaving "24".
      for (String key : new String[] {"2", "4", "x"})
        port.Value_Field.replaceSelection(key);
    });
    assertEquals("24", port.getStringValue());
    edt(() -> {
      port.Value_Field.setText("2500");
      ((JTextComponent) find(dlg, "SvadrField")).setText("localhost");
      ((AbstractButton) find(dlg, "OKButton")).doClick();
    });
    // A dialog that is no longer displayable was disposed by OK, and only then is the file read
    // back.
    assertFalse(dlg.isDisplayable());
    IniFile ini = new IniFile(new File(dir, "dmconfig.ini").getPath(), true);
    assertEquals("2500", ini.getValue("DB1", "DB_PTNUM"));
    assertEquals("localhost", ini.getValue("DB1", "DB_SVADR"));
    // DB1 gets no DB_USRID and DB2 keeps its port, so only the chosen section's fields were
    // written.
    assertEquals(null, ini.getValue("DB1", "DB_USRID"));
    assertEquals("2454", ini.getValue("DB2", "DB_PTNUM"));
  }

  /**
   * The items of a settings panel, as the run-time settings dialog uses them: only a changed item
   * is written, under the prefix, a time is refused when it is no time, and an empty date
   * removes its keyword.
   */
  @Test
  public void configItemsWriteChangedKeywords() throws Exception {
    // Raw Vector that addComponents fills with ConfigItem objects; the test takes items 0, 1 and 2
    // as stsvr, ststm and ststv.
    Vector items = new Vector();
    StatisticsPanel[] p = new StatisticsPanel[1];
    edt(() -> {
      p[0] = new StatisticsPanel(null, "Runtime_Setting_Statistics", true);
      p[0].addComponents(items);
      for (Object o : items) {
        ConfigItem item = (ConfigItem) o;
        // Each item except ststm is given null as its loaded value before initComponent, yet stsvr
        // then reports "1" below.
        item.setValue(item.getKeyword().equals("ststm") ? "2026/01/02 03:04:05" : null);
        item.initComponent();
      }
    });
    ConfigItem stsvr = (ConfigItem) items.get(0);
    ConfigItem ststm = (ConfigItem) items.get(1);
    ConfigItem ststv = (ConfigItem) items.get(2);
    assertEquals("1", stsvr.getStringValue());
    assertEquals("2026/01/02 03:04:05", ststm.getStringValue());
    // Right after initComponent no item counts as changed, which is the baseline for the isChanged
    // checks that follow.
    for (Object o : items)
      assertFalse(((ConfigItem) o).isChanged());

    ConfigTimeTextField time = (ConfigTimeTextField) findType(
        (Container) find(p[0], "StstvObject"), ConfigTimeTextField.class);
    edt(() -> {
      // typing 25 as the hours
      time.setCaretPosition(0);
      time.replaceSelection("25");
    });
    // The time field refused 25 as an hour, so ststv still reads "1-00:00:00" in its days-hh:mm:ss
    // form and is not changed.
    assertEquals("1-00:00:00", ststv.getStringValue());
    assertFalse(ststv.isChanged());
    edt(() -> time.setText("12:30:00"));
    assertTrue(ststv.isChanged());
    // Emptying the date text marks ststm as changed; saving it is then expected to remove its
    // keyword.
    edt(() -> ((ConfigDateTimeObject) find(p[0], "StstmObject")).dateTextField.setText(""));
    assertTrue(ststm.isChanged());

    JdmConfig dmconfig = new JdmConfig();
    // Opens DB2 with "r+" so that saveChange can write, and each changed item is saved under the
    // prefix "db_".
    assertEquals(0, dmconfig.fileOpen("dmconfig.ini", "DB2", "r+"));
    for (Object o : items) {
      ConfigItem item = (ConfigItem) o;
      if (item.isChanged())
        assertEquals(0, item.saveChange(dmconfig, "db_"));
    }
    dmconfig.fileClose();
    IniFile ini = new IniFile(new File(dir, "dmconfig.ini").getPath(), true);
    assertEquals("1-12:30:00", ini.getValue("DB2", "DB_STSTV"));
    // DB_STSVR is absent because stsvr was never changed and so never written; DB_STSTM is absent
    // because its emptied date removed it.
    assertEquals(null, ini.getValue("DB2", "DB_STSVR"));
    assertEquals(null, ini.getValue("DB2", "DB_STSTM"));
  }

  interface Job {
    void run() throws Exception;
  }

  /**
   * Catches every Exception from the job and rethrows it here; an Error, such as a failed
   * assertion, is not caught and comes out of invokeAndWait wrapped in InvocationTargetException.
   * It must not be called on the event thread, where invokeAndWait throws an Error.
   */
  static void edt(Job job) throws Exception {
    Exception[] ex = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        job.run();
      }
      catch (Exception e) {
        ex[0] = e;
      }
    });
    if (ex[0] != null)
      throw ex[0];
  }

  static Window waitFor(Class<?> type) throws Exception {
    return waitFor(w -> type.isInstance(w) && w.isShowing());
  }

  /**
   * Polls up to 100 times, 100 ms apart, for about 10 seconds in all, scanning the windows on the
   * event thread; when several windows match, the last in Window.getWindows order is returned.
   */
  static Window waitFor(java.util.function.Predicate<Window> test) throws Exception {
    for (int i = 0; i < 100; i++) {
      Window[] found = new Window[1];
      edt(() -> {
        for (Window w : Window.getWindows())
          if (test.test(w))
            found[0] = w;
      });
      if (found[0] != null)
        return found[0];
      Thread.sleep(100);
    }
    throw new AssertionError("no such window");
  }

  /**
   * Fails the test through assertNotNull when no component has the name, so callers cast the
   * result without a null check.
   */
  static Component find(Container c, String name) {
    Component comp = findIn(c, x -> name.equals(x.getName()));
    assertNotNull(name, comp);
    return comp;
  }

  static Component findType(Container c, Class<?> type) {
    Component comp = findIn(c, x -> type.isInstance(x));
    assertNotNull(type.getName(), comp);
    return comp;
  }

  /**
   * Searches depth first in component order and returns the first match; a container that matches
   * is returned without looking inside it.
   */
  static Component findIn(Container c, java.util.function.Predicate<Component> test) {
    for (Component x : c.getComponents()) {
      if (test.test(x))
        return x;
      if (x instanceof Container) {
        Component y = findIn((Container) x, test);
        if (y != null)
          return y;
      }
    }
    return null;
  }
}
