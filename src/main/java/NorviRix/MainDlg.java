/*
 * Edits the connection keywords DB_SVADR, DB_PTNUM, DB_USRID and DB_PASSWD of one section of
 * dmconfig.ini. Building the dialog adds four labelled fields, each registered as a ConfigItem by
 * addItem, then reads the section once and gives every item its stored value as its initial value.
 * OK opens the file for update, first trying to create the section if that open fails, writes only
 * the items that report a change, and stops at the first nonzero return code. Cancel closes
 * without writing.
 */
package NorviRix;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The settings of one database's section of dmconfig.ini. The "connection" settings, which the
 * connect dialogs open, are how the tools reach the database: the server's address and port and
 * the user and password entered by default. OK writes the changed keywords to the section.
 */
public class MainDlg extends JDialog {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private String dbName = null;
  /**
   * Filled by addItem in the order the fields are added; both the load loop in jbInit and the save
   * loop in ok_Button_actionPerformed walk this list, so a field left out of it is never loaded or
   * saved.
   */
  private Vector<ConfigItem> items = new Vector<ConfigItem>();
  private CharField svadrField = new CharField(256, true);
  private IntegerRangeField ptnumField = new IntegerRangeField(65535, 1, true);
  private CharField usridField = new CharField(128, true);
  private CharPasswordField passwdField = new CharPasswordField(128, true);
  private DbaButton ok_Button = new DbaButton();
  private DbaButton cancel_Button = new DbaButton();
  private DbaButton helpButton = new DbaButton();

  /**
   * @param language the language choice of the caller (the dialog reads the current locale)
   * @param dbName   the section
   * @param type     the settings shown: "connection"
   */
  public MainDlg(Frame frame, short language, String dbName, String type) {
    this(frame, "", false, language, dbName, type);
  }

  public MainDlg(Frame frame, String title, boolean modal, short language, String dbName,
                 String type) {
    super(frame, title, modal);
    this.dbName = dbName;
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setName("ConnectionSettingDialog");
    // The field is static and shared, so the dialog built last decides which section it names.
    Preferences.selectedSection = dbName;
    svadrField.setName("SvadrField");
    ptnumField.setName("PtnumField");
    usridField.setName("UsridField");
    passwdField.setName("PasswdField");
    ok_Button.setName("OKButton");
    cancel_Button.setName("CancelButton");
    helpButton.setName("HelpButton");

    // Four rows of label and field, one per addItem call; a fifth item needs the row count raised,
    // or GridLayout computes three columns for ten components and the labels no longer line up.
    JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
    fields.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(res.getString("Connection") + " [" + dbName + "]"),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    addItem(fields, "Server_address", "DB_SVADR", svadrField);
    addItem(fields, "Port_number", "DB_PTNUM", ptnumField);
    addItem(fields, "User_name", "DB_USRID", usridField);
    addItem(fields, "Password", "DB_PASSWD", passwdField);

    ok_Button.setMnemonic('O');
    ok_Button.setText(res.getString("Ok"));
    ok_Button.addActionListener(new ReflectionAction(this, "ok_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
    helpButton.setText(res.getString("Help"));
    helpButton.setMnemonic('H');
    ok_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
    helpButton.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/help.gif"));
    // Without a help broker the button stays visible but disabled and gets no listener.
    if (Preferences.mainHB == null) {
      helpButton.setEnabled(false);
    }
    else {
      helpButton.addActionListener(new CSH.DisplayHelpFromSource(Preferences.mainHB));
    }

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok_Button);
    buttons.add(cancel_Button);
    buttons.add(helpButton);
    JPanel panel1 = new JPanel(new BorderLayout());
    panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel1.add(fields, BorderLayout.NORTH);
    panel1.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(panel1);

    // the values of the section as the file holds them
    JdmConfig dmconfig = new JdmConfig();
    dmconfig.fileOpen("dmconfig.ini", dbName, "r");
    // setValue must come before initComponent, so that the value from the file becomes the
    // baseline that isChanged compares against.
    for (ConfigItem item : items) {
      item.setValue((String) dmconfig.getPara(item.getKeyword(), 4096));
      item.initComponent();
    }
    dmconfig.fileClose();
  }

  private void addItem(JPanel panel, String labelKey, String keyword, JComponent comp) {
    // The label is added before its component, so the two fill one row's two cells in order.
    panel.add(new JLabel(res.getString(labelKey)));
    panel.add(comp);
    items.add(new ConfigItem(keyword, comp));
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Writes the changed keywords to the database's section, adding the section when the file has
   * none.
   */
  public void ok_Button_actionPerformed(ActionEvent e) {
    JdmConfig dmconfig = new JdmConfig();
    int rc = dmconfig.fileOpen("dmconfig.ini", dbName, "r+");
    // When the update open fails and there is a section name, the section is created and the open
    // tried again; if creation fails, rc stays nonzero, nothing is written and the error dialog
    // shows.
    if (rc != 0 && dbName != null && dmconfig.create("dmconfig.ini", dbName) == 0)
      rc = dmconfig.fileOpen("dmconfig.ini", dbName, "r+");
    // The rc check in the condition stops the loop at the first failed save, so the items after it
    // are not written.
    for (int i = 0; rc == 0 && i < items.size(); i++) {
      if (items.get(i).isChanged())
        rc = items.get(i).saveChange(dmconfig, "");
    }
    // The close's own result counts only when every save succeeded; after a failure the file is
    // still closed, but the earlier error code is kept.
    if (rc == 0)
      rc = dmconfig.fileClose();
    else
      dmconfig.fileClose();
    // On failure the dialog stays open, so the user can try again or cancel.
    if (rc != 0) {
      GuiUt.showErrorDlg(this, res.getString("Cannot_write_dmconfig"), dmconfig.filePath("dmconfig.ini"));
      return;
    }
    this.setVisible(false);
    this.dispose();
  }
}
