/*
 * Collects the primary database host, the port number and a directory for received journal files,
 * for starting this database as a slave. Fields are preset from dio.origkeys; the directory falls
 * back to a "backup" folder under DB_DBDIR. Next is enabled from the host text: at build time it
 * needs only a non-empty host, and after each key in the host field it also needs a non-empty
 * port. Pressing Next rejects an empty port, writes host, port and directory into dio.keys with
 * DB_BKSVR set to "0", and opens a newly built finish page.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Wizard page for starting the database as a slave DB.
 */
public class StartDB_StartSlaveDB extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
    "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
  // title
  private String title = res.getString("Startup_as_slave");

  private StartDBDialog dio = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  private FilePathField dir = null;
  private JTextField hostNameTextField = new TextField();
  /**
   * The hint label added beside this field reads "(1025~65535)".
   */
  private IntegerRangeField portNumberIntegerRangeField =
      new IntegerRangeField(23001, 65535, 1025);

  /**
   * Kept as a field, unlike the other buttons, because the host field's key listener and jbInit
   * must enable or disable it.
   */
  private DbaButton
      next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',
        DBAImageResource.
        getResource(getClass(), "/dbautimages/next.gif"),
        new ReflectionAction(this,
                             "next_Button_actionPerformed"));

  public StartDB_StartSlaveDB(StartDBDialog dio, AbstractWizardPanel previous) {
    try {
      this.dio = dio;
      this.previous = previous;
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {

    DbaButton back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
        DBAImageResource.
        getResource(getClass(), "/dbautimages/previous.gif"),
        new ReflectionAction(this,
                             "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
        DBAImageResource.
        getResource(getClass(), "/dbautimages/cancel.gif"),
        new ReflectionAction(this,
                             "cancel_Button_actionPerformed"));

    SmHelpButton help_Button = new SmHelpButton();

    JLabel jlabel3 = new JLabel(res.getString("IP_address_pridb")+ " :");
    JLabel jlabel4 = new JLabel(res.getString("Port_of_rp_recv")+" :");
    JLabel jlabel5 = new JLabel(res.getString("Dir_receive_jnlfile")+" :");
    JLabel jlabel6 = new JLabel("(1025~65535)");

    WizardTextArea textArea = new WizardTextArea(title,
                                                   res.getString(
        "Slave_DB_can_receive"));
    // The directory chooser is created with the wizard dialog as its owner.
    dir = new FilePathField(dio, null,
                              res.getString("Open_Directory"), true);

    jlabel3.setPreferredSize(new Dimension(210, 24));
    jlabel4.setPreferredSize(new Dimension(210, 24));
    jlabel5.setPreferredSize(new Dimension(210, 24));
    hostNameTextField.setPreferredSize(new Dimension(200, 24));
    portNumberIntegerRangeField.setPreferredSize(new Dimension(200, 24));
    dir.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
    dir.setPreferredSize(new Dimension(200, 24));
    hostNameTextField.setBorder(javax.swing.BorderFactory.
                                createLoweredBevelBorder());

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // bottom button bar
    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    JPanel panel8 = new JPanel(new BorderLayout());
    panel8.add(portNumberIntegerRangeField, BorderLayout.CENTER);
    panel8.add(jlabel6, BorderLayout.EAST);

    JPanel panel6 = new JPanel(new GridLayout(3, 2, 5, 5));
    panel6.add(jlabel3);
    panel6.add(hostNameTextField);
    panel6.add(jlabel4);
    panel6.add(panel8);
    panel6.add(jlabel5);
    panel6.add(dir);
    JPanel panel60 = new JPanel(new BorderLayout());
    panel60.add(panel6, BorderLayout.NORTH);
    setImage(DBAImageResource.getResource(getClass(),
                                            "/svrmgrimages/StartDB.jpg"));
    setTextArea(textArea);
    setButtonBar(panel4);
    setContent(panel60);

    SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_StartSlaveDB", null);

    // keyReleased always re-checks the Next button; keyTyped does so only when
    // PlatformUtil.isKeyTypedEnabled() allows it, so on those platforms the check runs twice per
    // key.
    hostNameTextField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        if (PlatformUtil.isKeyTypedEnabled()) {
          hostNameTextField_keyReleased(e);
        }
      }

      public void keyReleased(KeyEvent e) {
        hostNameTextField_keyReleased(e);
      }
    });

    String separator = System.getProperty("file.separator");

    if (dio.origkeys.RP_PRIMY != null) {
      hostNameTextField.setText(dio.origkeys.RP_PRIMY);
    }
    if (dio.origkeys.RP_PTNUM != null) {
      portNumberIntegerRangeField.setValue(dio.origkeys.RP_PTNUM);
    }
    // Without a saved DB_BKDIR the path is built from the database directory, e.g. DB_DBDIR
    // "/data/db" with separator "/" gives "/data/db/backup".
    if (dio.origkeys.DB_BKDIR != null) {
      dir.setText(dio.origkeys.DB_BKDIR);
    }
    else {
      dir.setText(dio.origkeys.DB_DBDIR + separator + "backup");
    }
    // The initial state looks only at the host text; the port is not checked until a key is
    // pressed in the host field.
    if (hostNameTextField.getText().length() > 0) {
      next_Button.setEnabled(true);
    }
    else {
      next_Button.setEnabled(false);
    }
  }

  /**
   * Runs only from the host field's listener, so changing the port alone does not re-evaluate the
   * button.
   */
  void hostNameTextField_keyReleased(KeyEvent e) {
    next_Button.setEnabled(
        (hostNameTextField.getText().length() > 0) &&
        !portNumberIntegerRangeField.isEmpty());
  }

  // << Previous
  public void back_Button_actionPerformed(ActionEvent e) {
    dio.Next(previous);
  }

  // >> Next
  public void next_Button_actionPerformed(ActionEvent e) {

    // This check stops an empty port on Next, because the button may be enabled while the port is
    // empty.
    if (portNumberIntegerRangeField.isEmpty()) {
      GuiUt.showErrorDlg(dio,
                         res.getString(
          "Please_input_port_number"),
                         "");

      return;
    }

    // Writes host, port and directory as typed, and sets DB_BKSVR to "0" on every slave startup.
    dio.keys.RP_PRIMY = hostNameTextField.getText();
    dio.keys.RP_PTNUM = portNumberIntegerRangeField.getStringValue();
    dio.keys.DB_BKDIR = dir.getText();
    dio.keys.DB_BKSVR = "0";
    // A new finish page is built each time Next is pressed, so it reads the keys just stored
    // above.
    next = new Finish_Startup(dio, this);
    dio.Next(next);
  }

  // Cancel
  public void cancel_Button_actionPerformed(ActionEvent e) {
    dio.dispose();
  }

  public String getTitle() {
    return this.title;
  }

}
