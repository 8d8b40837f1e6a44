package NorviRix;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.ShowSimpleInputDlg;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DateTimeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The configuration editor: the sections of dmconfig.ini (in the current folder) in a tree, the
 * keywords of the selected section with their values in a table. Values are edited in the table,
 * Add Keyword adds a keyword to the selected section, New Section adds a section (NewSectionDlg),
 * and Save writes the changed values of every section.
 */
public class MainFrame extends JFrame {
  /**
   * The constructor sets this, so it holds the last frame built.
   */
  public static MainFrame frame = null;

  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  public DefaultMutableTreeNode dmconfigNode = new DefaultMutableTreeNode("dmconfig.ini");
  public DefaultTreeModel treeModel = new DefaultTreeModel(dmconfigNode);
  public JTree tree = new JTree(treeModel);
  private DefaultTableModel tableModel = null;
  private JTable table = new JTable();
  private DbaButton addKeyword_Button = new DbaButton();
  private DbaButton newSection_Button = new DbaButton();
  private DbaButton save_Button = new DbaButton();
  private DbaButton exit_Button = new DbaButton();
  /** the keywords that the tools read as numbers */
  private static final Set<String> NUMBER_KEYWORDS = new HashSet<String>(Arrays.asList(
      "DB_ATRMD", "DB_BKCHK", "DB_BKFOM", "DB_BKFUL", "DB_BKSVR", "DB_BKZIP", "DB_BMODE",
      "DB_DBKMX", "DB_ETRPT", "DB_EXTNP", "DB_FORCS", "DB_FOSUB", "DB_IDCAP", "DB_IOSVR",
      "DB_ITIMO", "DB_LCDEC", "DB_LCODE", "DB_MAXCO", "DB_NETEC", "DB_PTNUM", "DB_RMPAD",
      "DB_SMODE", "DB_SQLST", "DB_STROP", "DB_STSVR", "DB_SVLOG", "DB_UMODE", "DB_USRFO",
      "DD_CTIMO", "DD_DDBMD", "DD_GTSVR", "DD_LTIMO", "RP_CLEAR", "RP_PTNUM", "RP_RETRY",
      "DB_IDXSVR", "DB_SCHSV"));
  /** the keywords that hold a date and time */
  private static final Set<String> DATETIME_KEYWORDS = new HashSet<String>(Arrays.asList(
      "DB_BKTIM", "DB_FBKTM", "DB_STSTM", "DB_IDXTM"));
  /** the keywords that hold an interval */
  private static final Set<String> INTERVAL_KEYWORDS = new HashSet<String>(Arrays.asList(
      "DB_BKITV", "DB_FBKTV", "DB_DBKTV", "DB_STSTV", "DB_IDXTV"));
  /** the section shown in the table */
  private String section = null;
  /** the values changed and not saved yet, per section */
  private Map<String, Map<String, String>> changes = new HashMap<String, Map<String, String>>();

  public MainFrame() {
    frame = this;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setName("ConfigEditorFrame");
    this.setTitle(res.getString("Configuration_Editor") + " - "
        + new JdmConfig().filePath("dmconfig.ini"));
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    tree.setName("SectionTree");
    table.setName("KeywordTable");
    addKeyword_Button.setName("AddKeywordButton");
    newSection_Button.setName("NewSectionButton");
    save_Button.setName("SaveButton");
    exit_Button.setName("ExitButton");

    for (Object name : JdmConfig.getAllDBNames())
      dmconfigNode.add(new DefaultMutableTreeNode(name, false));
    treeModel.reload();
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(e -> tree_valueChanged(e));

    tableModel = new DefaultTableModel(new Object[] {res.getString("Keyword"),
        res.getString("Value")}, 0) {
      public boolean isCellEditable(int row, int column) {
        // Only the Value column is editable. Keyword names are fixed once shown.
        return column == 1;
      }

      /** a value of the wrong kind for its keyword is refused with a beep */
      public void setValueAt(Object value, int row, int column) {
        // The check runs before the model changes, so a refused value fires no event and never
        // reaches changes.
        if (column == 1 && !isValidValue((String) getValueAt(row, 0), (String) value)) {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
        super.setValueAt(value, row, column);
      }
    };
    table.setModel(tableModel);
    tableModel.addTableModelListener(e -> tableModel_changed(e));

    addKeyword_Button.setText(res.getString("Add_Keyword"));
    addKeyword_Button.setMnemonic('A');
    addKeyword_Button.addActionListener(new ReflectionAction(this, "addKeyword_Button_actionPerformed"));
    newSection_Button.setText(res.getString("New_Section"));
    newSection_Button.setMnemonic('N');
    newSection_Button.addActionListener(new ReflectionAction(this, "newSection_Button_actionPerformed"));
    save_Button.setText(res.getString("Save"));
    save_Button.setMnemonic('S');
    save_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/save.gif"));
    save_Button.addActionListener(new ReflectionAction(this, "save_Button_actionPerformed"));
    exit_Button.setText(res.getString("Exit"));
    exit_Button.setMnemonic('X');
    exit_Button.addActionListener(new ReflectionAction(this, "exit_Button_actionPerformed"));

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        new JScrollPane(tree), new JScrollPane(table));
    split.setDividerLocation(200);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(addKeyword_Button);
    buttons.add(newSection_Button);
    buttons.add(save_Button);
    buttons.add(exit_Button);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(new Dimension(640, 480));
  }

  /** shows the keywords of the selected section, with the values changed and not saved */
  void tree_valueChanged(TreeSelectionEvent e) {
    // A cell still being edited is committed while section still names the old section, so its
    // value is kept under that section. Without this it would be lost or counted under the new
    // section.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    // section stays null while the rows are rebuilt. It is set only at the end, and stays null for
    // the root node, where Add Keyword then does nothing.
    section = null;
    tableModel.setRowCount(0);
    if (node == null || node == dmconfigNode)
      return;
    String name = node.getUserObject().toString();
    JdmConfig dmconfig = new JdmConfig();
    dmconfig.fileOpen("dmconfig.ini", name, "r");
    Map<String, String> changed = changes.get(name);
    List<String> keys = dmconfig.getExistKeys();
    for (String key : keys) {
      String value = (String) dmconfig.getPara(key, 4096);
      // An unsaved edit shows in place of the file's value.
      if (changed != null && changed.containsKey(key))
        value = changed.get(key);
      tableModel.addRow(new Object[] {key, value});
    }
    // the keywords added and not saved yet
    if (changed != null)
      for (Map.Entry<String, String> entry : changed.entrySet())
        if (!keys.contains(entry.getKey()))
          tableModel.addRow(new Object[] {entry.getKey(), entry.getValue()});
    dmconfig.fileClose();
    section = name;
  }

  /** keeps a value edited in the table until it is saved */
  void tableModel_changed(TableModelEvent e) {
    // Only edits of a value count. Row inserts and deletes from refilling the table, and
    // whole-table events, carry another type or column and are ignored.
    if (section == null || e.getType() != TableModelEvent.UPDATE || e.getColumn() != 1)
      return;
    Map<String, String> changed = changes.get(section);
    if (changed == null) {
      changed = new LinkedHashMap<String, String>();
      changes.put(section, changed);
    }
    // The upper bound is also checked against the row count, since an event's last row can lie
    // past the table.
    for (int row = e.getFirstRow(); row <= e.getLastRow() && row < tableModel.getRowCount(); row++) {
      Object value = tableModel.getValueAt(row, 1);
      // A null value is kept as "", which removes the keyword on save.
      changed.put((String) tableModel.getValueAt(row, 0), value == null ? "" : value.toString());
    }
  }

  /**
   * Whether a value suits its keyword: the tools read some keywords as numbers, some as a date
   * and time "yyyy/mm/dd hh:mm:ss", some as an interval "days-hh:mm:ss". An empty value (which
   * removes the keyword) always suits.
   */
  static boolean isValidValue(String keyword, String value) {
    if (value == null || value.trim().length() == 0)
      return true;
    value = value.trim();
    // The sets hold upper-case names, so the keyword is matched in any case.
    String key = keyword.toUpperCase();
    if (NUMBER_KEYWORDS.contains(key))
      return value.matches("-?[0-9]+");
    if (DATETIME_KEYWORDS.contains(key))
      return DateTimeField.isDate(value);
    if (INTERVAL_KEYWORDS.contains(key)) {
      // The days are the digits before the first '-', at least one. The time after it is checked
      // by putting a fixed day in front and reusing the date check. "3-12:00:00" gives days "3"
      // and time "12:00:00", while "-12:00:00" fails because the '-' is at index 0.
      int i = value.indexOf('-');
      return i > 0 && value.substring(0, i).matches("[0-9]+")
          && DateTimeField.isDate("2000/01/01 " + value.substring(i + 1));
    }
    // Any other keyword takes any text.
    return true;
  }

  /**
   * Asks for a keyword's name and starts editing its value in the selected section's table, in a
   * new row unless the section has the keyword; the value is kept and saved as the others are.
   */
  public void addKeyword_Button_actionPerformed(ActionEvent e) {
    if (section == null)
      return;
    ShowSimpleInputDlg dlg = GuiUt.showSimpleInputDlg(this, res.getString("Add_Keyword"),
        res.getString("Keyword_name_"));
    // Cancel gives "", so nothing is added. Names are kept in upper case.
    String key = dlg.isOKPushed() ? dlg.getInputValue().trim().toUpperCase() : "";
    if (key.length() == 0)
      return;
    int row = 0;
    // The search ignores case, so an existing keyword is edited rather than shown twice.
    while (row < tableModel.getRowCount() && !key.equalsIgnoreCase((String) tableModel.getValueAt(row, 0)))
      row++;
    if (row == tableModel.getRowCount())
      tableModel.addRow(new Object[] {key, ""});
    table.changeSelection(row, 1, false, false);
    // Focus moves only when editing actually started.
    if (table.editCellAt(row, 1))
      table.getEditorComponent().requestFocus();
  }

  public void newSection_Button_actionPerformed(ActionEvent e) {
    NewSectionDlg dlg = new NewSectionDlg(this);
    GuiUt.setCenterLocation(this, dlg);
    dlg.setVisible(true);
  }

  /**
   * Writes the changed values, section by section; a value left empty removes its keyword.
   */
  public void save_Button_actionPerformed(ActionEvent e) {
    // The value still being typed is committed first, so it is saved too.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
    // A copy of the keys is iterated because sections are removed inside the loop, and removing
    // from the live key set would throw ConcurrentModificationException.
    for (String name : new Vector<String>(changes.keySet())) {
      JdmConfig dmconfig = new JdmConfig();
      int rc = dmconfig.fileOpen("dmconfig.ini", name, "r+");
      for (Map.Entry<String, String> entry : changes.get(name).entrySet()) {
        if (rc != 0)
          break;
        String value = entry.getValue().trim();
        rc = dmconfig.insertPara(entry.getKey(), value.length() == 0 ? null : value, 4096);
      }
      if (rc == 0)
        rc = dmconfig.fileClose();
      else
        dmconfig.fileClose();
      if (rc != 0) {
        GuiUt.showErrorDlg(this, res.getString("Cannot_write_dmconfig"),
            dmconfig.filePath("dmconfig.ini") + " [" + name + "]");
        // Saving stops at the first failing section. That section and the later ones keep their
        // changes for another Save, while the ones before it were already dropped.
        return;
      }
      // A section's changes are dropped only after its file closed without error.
      changes.remove(name);
    }
  }

  public void exit_Button_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  public static void main(String[] args) {
    CorePreferences cp = CorePreferences.getCorePreferences();
    GuiUt.initLookAndFeel(cp.isDarkWindows(), cp);
    // The locale is set from the saved choice before the frame is built, because the frame's res
    // field reads the locale when it is created.
    LocaleManager.getLocaleManager(cp.getLanguageChoice())
        .localeChanged(new LocaleChangeEvent(MainFrame.class, LocaleManager.getLocale()));
    // The frame is built and shown on the event dispatch thread.
    SwingUtilities.invokeLater(() -> {
      MainFrame f = new MainFrame();
      f.setLocationRelativeTo(null);
      f.setVisible(true);
    });
  }
}
