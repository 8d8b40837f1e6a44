/*
 * Asks for a database, user name and password in a modal dialog. It offers the database names read
 * from dmconfig.ini and prefills the user name stored under DB_USRID for the first database. Login
 * keeps the entered values and, when the checkbox is ticked, writes the user name back to that
 * database's section. Cancel or closing the window marks the dialog as not confirmed. Callers read
 * isLoginButtonPushed and the getters after the modal dialog returns.
 */
package ui.gui;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Design to get username and password
 *
 */

public class JsqlLoginDialog extends JDialog {
  /**
   * Values from the last login attempt. dbName is also set by initData, so the getters can return
   * non-null values after Cancel.
   */
  private String dbName = null;
  private String userName = null;
  private String password = null;

  private SteppedComboBox dbNameCombBox = new SteppedComboBox();
  private CharField userNameField = new CharField(128,true);
  private CharPasswordField passwordField = new CharPasswordField(16,true);

  /**
   * The handlers are named by strings here, so loginActionPerformed and cancelActionPerformed must
   * keep these exact names.
   */
  private DbaButton loginButton = new DbaButton(new Dimension(100, 24), "Login", 'L',
  DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
  new ReflectionAction( this, "loginActionPerformed"));
  private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), "Cancel", 'C',
  DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
  new ReflectionAction( this, "cancelActionPerformed"));

  private JCheckBox saveUserName = new JCheckBox("Save User Name");
  /**
   * True only after a login has passed its checks; cancelActionPerformed resets it.
   */
  private boolean isOKPushed = false;
  private CorePreferences cp = CorePreferences.getCorePreferences();

  public JsqlLoginDialog(JFrame frame) {
    super(frame);
    // init runs before pack, so pack sizes the dialog to the finished layout.
    init();
    this.setModal(true);
    this.setResizable(false);
    this.pack();
  }

  /**
   * Initialization components of this dialog
   */
  private void init() {
    setTitle("Login");

    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BorderLayout());

    JPanel northPanel1 = new JPanel();
    northPanel1.setLayout(new GridLayout(3, 1));
    JLabel databaseNameLabel = new JLabel("Database : ");
    databaseNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
    JLabel userNameLabel = new JLabel("User Name : ");
    userNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
    JLabel passwordLabel = new JLabel("Password : ");
    passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
    northPanel1.add(databaseNameLabel);
    northPanel1.add(userNameLabel);
    northPanel1.add(passwordLabel);

    JPanel northPanel2 = new JPanel();
    northPanel2.setLayout(new GridLayout(3, 1));

    // Each name read from dmconfig.ini becomes a combo entry. DefaultComboBoxModel selects the
    // first one when the vector is not empty, and initData relies on that selection.
    Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);

    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
    dbNameCombBox.setModel(comboModel);
    dbNameCombBox.setMaximumRowCount(6);
    dbNameCombBox.setPreferredSize(new Dimension(200, 24));
    userNameField.setPreferredSize(new Dimension(200, 24));
    passwordField.setPreferredSize(new Dimension(200, 24));

    //listeners[]
    userNameField.addKeyListener(
    new KeyAdapter() {
      // Enter handling runs on key pressed, and also on key typed when
      // PlatformUtil.isKeyTypedEnabled() returns true.
      public void keyTyped(KeyEvent e) {
        //对keypressed事件进行两次触发的处理
        if (PlatformUtil.isKeyTypedEnabled())
         userNameFieldKeyPressed(e);
      }

      public void keyPressed(KeyEvent e) {
        userNameFieldKeyPressed(e);
      }
    }
    );

    passwordField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        //对keypressed事件进行两次触发的处理
        if (PlatformUtil.isKeyTypedEnabled())
         passwordFieldKeyPressed(e);
      }

      public void keyPressed(KeyEvent e) {
       passwordFieldKeyPressed(e);
      }
    });

    northPanel2.add(dbNameCombBox);
    northPanel2.add(userNameField);
    northPanel2.add(passwordField);

    JPanel southPanel = new JPanel();
    southPanel.setLayout(new GridLayout(2, 1, 0, 0));
    JPanel savePanel = new JPanel();

    savePanel.add(saveUserName);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(loginButton);
    buttonPanel.add(cancelButton);

    southPanel.add(savePanel);
    southPanel.add(buttonPanel);

    // The empty panels only add margins around the labels and fields.
    contentPane.add(new JPanel(), BorderLayout.NORTH);
    contentPane.add(new JPanel(), BorderLayout.EAST);
    JPanel northPanel3 = new JPanel();
    northPanel3.setLayout(new BorderLayout());
    northPanel3.add(new JPanel(), BorderLayout.WEST);
    northPanel3.add(northPanel1, BorderLayout.CENTER);

    contentPane.add(northPanel3, BorderLayout.WEST);

    contentPane.add(northPanel2, BorderLayout.CENTER);
    contentPane.add(southPanel, BorderLayout.SOUTH);

    getContentPane().add(contentPane);

    // Closing from the title bar goes through cancelActionPerformed, so isOKPushed is cleared as
    // with the button.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancelActionPerformed(null);
      }

      public void windowOpened(WindowEvent e) {
        // Focus starts on the Login button rather than on a field.
        loginButton.requestFocus();
      }
    });
    // initData needs the combo model set above, so it must run after the model is assigned.
    initData();
    setNames();
  }

  /**
   * set names for unit tester
   */
  private void setNames() {
    dbNameCombBox.setName("DatabaseNameComboBox");
    userNameField.setName("UserNameField");
    passwordField.setName("PasswordField");
    saveUserName.setName("SaveUserNameCheckBox");
    loginButton.setName("LoginButton");
    cancelButton.setName("CancelButton");
  }

  /**
   * Prefills the user name from the DB_USRID entry of the selected database's section. With no
   * database selected it returns at once. A non-zero result from fileOpen prints an error and
   * leaves the field empty, and a value that is not a String is ignored.
   */
  private void initData() {
    //userNameField
    dbName = (String) dbNameCombBox.getSelectedItem();
    if (dbName == null || dbName.length() < 1) {
      return;
    }
    JdmConfig config = new JdmConfig();
    int rc = config.fileOpen("dmconfig.ini", dbName, "r");
    if (rc != 0) {
      System.out.println("Error open dmconfig.ini via JdmConfig");
    }
    else {
      Object o = config.getPara("DB_USRID", 4096);
      if (o instanceof String) {
        String userName = (String) o;
        userNameField.setText(userName);
      }
      config.fileClose();
    }
  }
  /**
   * Enter submits only when the user name is not empty; loginActionPerformed repeats that check.
   */
  public void userNameFieldKeyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER && userNameField.getText().length()>0) {
      loginActionPerformed(null);
    }
  }

  /**
   * This checks the user name, not the password, so an empty password can be submitted with Enter.
   */
  public void passwordFieldKeyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER && userNameField.getText().length()>0) {
      loginActionPerformed(null);
    }
  }

  /**
   * If the database or user name is missing, it returns without closing and the dialog stays open.
   * Otherwise it stores the password, marks OK and hides the dialog, then optionally saves the
   * user name to the selected section with mode "r+". A failed open only prints an error, and the
   * login still counts as confirmed.
   */
  public void loginActionPerformed(ActionEvent e) {
    //is there any illegal data input
    dbName = (String) dbNameCombBox.getSelectedItem();
    userName = userNameField.getText();
    if (dbName == null || dbName.length() < 1 ||userName == null ||userName.length() < 1) {
      return;
    }
    password = new String(passwordField.getPassword());
    isOKPushed = true;
    setVisible(false);
    if (saveUserName.isSelected()) {
      JdmConfig config = new JdmConfig();
      int rc = config.fileOpen("dmconfig.ini", dbName, "r+");

      if (rc != 0) {
        System.out.println("Error open dmconfig.ini via JdmConfig");
      }
      else {
        config.insertPara("DB_USRID", this.userName, 4096);
        config.fileClose();
      }
    }
    this.dispose();
  }

  public void saveUserName() {
  }

  public void cancelActionPerformed(ActionEvent e) {
    // Only isOKPushed is cleared; the name fields keep whatever they last held.
    isOKPushed = false;
    setVisible(false);
    this.dispose();
  }

  public String getDBName() {
    return dbName;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Check this before using the other getters, since they can hold values from initData or from a
   * rejected attempt.
   */
  public boolean isLoginButtonPushed() {
    return isOKPushed;
  }
}
