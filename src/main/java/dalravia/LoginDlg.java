/*
 * Modal login dialog that lists the database names read from dmconfig.ini, fills in a user name
 * and password for the chosen database, and on OK opens a DatabaseConnection and sets up
 * privileges on the shared DbFrame.frame. Choosing a database runs Database_Name_actionPerformed,
 * which takes credentials from the CorePreferences object cp first and from the database's config
 * section second. OK records the last login database and either stores or removes the credentials
 * in cp before saving it. Cancel only clears DbFrame.frame.isConnect. The caller shows the dialog
 * and, once it hides, reads getConnection, getDbname and getUser.
 */
package dalravia;

import NorviRix.MainDlg;

import zenvedex.JdmConfig;
import zenvedex.VersionManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LoginDlg extends JDialog
{
	private static final long serialVersionUID = -9104680211478604421L;

	/**
	 * This is read while the fields are initialised, so DbFrame.frame must exist before any
	 * LoginDlg is built. The button fields below rely on it being declared first.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

	/**
	 * The three login fields are set only by OK_Button_actionPerformed and stay null if the dialog
	 * is cancelled first.
	 */
	private String loginUserName;
	private String loginPassword;
	private String selectedDBName;

	private SteppedComboBox Database_Name = new SteppedComboBox();
	private CharField User_Name_Field = new CharField(128, true);
	private CharPasswordField Password_Field = new CharPasswordField(16, true);
	/**
	 * If this is ticked when OK is pressed, the typed credentials are saved in cp. If it is not,
	 * the stored ones for the chosen database are removed.
	 */
	private JCheckBox SaveUserPw_Checkbox = new JCheckBox("Save username and password");

	private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(this.getClass(), ("/dbautimages/ok.gif")),
			new ReflectionAction(this, ("OK_Button_actionPerformed")));

	private DbaButton Setup_Button = new DbaButton(new Dimension(100, 24), res.getString("Setup"), 'S',
			DBAImageResource.getResource(this.getClass(), ("/jdbaimages/single_trigger.gif")),
			new ReflectionAction(this, ("Setup_Button_actionPerformed")));

	/**
	 * Set from DbFrame.frame.px at the start of jbInit. It holds the last login database and any
	 * saved user name and password.
	 */
	private CorePreferences cp = null;

	/**
	 * The dialog is created modal. jbInit builds it and pack sizes it to the laid-out content. An
	 * exception during setup is only printed, which leaves a partly built dialog.
	 */
	public LoginDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, true);
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public LoginDlg(Frame frame)
	{
		super(frame);
		setModal(true);
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Focus goes to OK once the window is open, because a component can take focus only while its
	 * window is showing.
	 */
	public void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
			this.OK_Button.requestFocus();
		}
	}

	void jbInit() throws Exception
	{
		// cp must be set first, because the preselection at the end of this method and the
		// selection listener both read it.
		cp = DbFrame.frame.px;
		this.setName("LoginDialog");
		OK_Button.setName("OKButton");
		Database_Name.setName("DatabaseNameComboBox");
		User_Name_Field.setName("UserNameField");
		Password_Field.setName("PasswordField");

		// Help Button //
		HelpButton Help_Button = new HelpButton();

		// local host information initialize //
		this.initialLocalHostInfo();

		// login dialog title //
		this.setTitle(res.getString("JDBATool_Login"));

		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(this.getClass(), ("/dbautimages/cancel.gif")),
				new ReflectionAction(this, ("Cancel_Button_actionPerformed")));

		Cancel_Button.setName("CancelButton");

		JLabel jLabel1 = new JLabel(res.getString("Database_Name") + "  :");
		JLabel jLabel2 = new JLabel(res.getString("User_Name") + "  :");
		JLabel jLabel3 = new JLabel(res.getString("Password") + "  :");

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);

		// Names come from dmconfig.ini. If the list is empty, the method returns before any
		// preselection and both text fields stay blank.
		Vector<String> dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);

		DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<String>(dataSource);

		Database_Name.setModel(comboModel);
		Database_Name.setMaximumRowCount(6);
		// Each change of selection refills the user name and password for the newly chosen
		// database.
		Database_Name
				.addActionListener(new ReflectionAction(this, ("Database_Name_actionPerformed")));

		// Username Key Listener //
		User_Name_Field.addKeyListener(new KeyAdapter()
		{
			// keyTyped is passed on only where the platform flag allows it, while keyPressed is
			// always passed on. Both reach the same Enter check.
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled()) User_Name_Field_keyPressed(e);
			}

			public void keyPressed(KeyEvent e)
			{
				User_Name_Field_keyPressed(e);
			}
		});

		// Password Key Listener //
		Password_Field.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled()) Password_Field_keyPressed(e);
			}

			public void keyPressed(KeyEvent e)
			{
				Password_Field_keyPressed(e);
			}
		});

		JPanel jPanel2 = new JPanel();
		jPanel2.setBackground(Color.darkGray);
		jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel2.setMinimumSize(new Dimension(2, 2));
		jPanel2.setPreferredSize(new Dimension(2, 2));

		// custom help //
		DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "LoginDlg", null);

		JPanel jPanel4 = new JPanel(new BorderLayout(10, 10));

		// The grid has four rows but only three labels, so the empty fourth row lines up with the
		// checkbox in the middle column.
		JPanel jPanel5 = new JPanel(new GridLayout(4, 1, 5, 5));
		jPanel5.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		jPanel5.add(jLabel1, null);
		jPanel5.add(jLabel2, null);
		jPanel5.add(jLabel3, null);

		JPanel jPanel6 = new JPanel(new GridLayout(4, 1, 5, 5));
		jPanel6.add(Database_Name, null);
		jPanel6.add(User_Name_Field, null);
		jPanel6.add(Password_Field, null);
		jPanel6.add(SaveUserPw_Checkbox, null);
		// The width is forced to 300, while the grid's own preferred height is kept.
		jPanel6.setPreferredSize(new Dimension(300, jPanel6.getPreferredSize().height));

		JPanel jPanel7 = new JPanel(new GridLayout(4, 1, 5, 5));
		jPanel7.add(OK_Button, null);
		jPanel7.add(Cancel_Button, null);
		jPanel7.add(Setup_Button, null);
		jPanel7.add(Help_Button, null);

		jPanel4.add(jPanel5, BorderLayout.WEST);
		jPanel4.add(jPanel6, BorderLayout.CENTER);
		jPanel4.add(jPanel7, BorderLayout.EAST);

		JPanel jPanel8 = new JPanel(new BorderLayout(10, 10));
		jPanel8.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel8.add(jPanel2, BorderLayout.NORTH);
		jPanel8.add(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/logo32.gif")), BorderLayout.WEST);
		jPanel8.add(new JLabel(res.getString("c_2001_CASEMaker") + VersionManager.getBuildYear() + " "
				+ VersionManager.getCompanyName() + res.getString("c_2001_CASEMaker2"), SwingConstants.CENTER),
				BorderLayout.CENTER);

		JPanel jPanel3 = new JPanel(new BorderLayout());
		jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		jPanel3.add(jPanel4, BorderLayout.CENTER);
		jPanel3.add(jPanel8, BorderLayout.SOUTH);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(jPanel3, BorderLayout.CENTER);

		if (Database_Name.getItemCount() == 0) return;

		// Preselects the database used at the last successful OK. If none is stored, the first
		// entry is selected instead.
		String previouslogindb = cp.getLoginDbName();
		// preselect the last login database and fill in its stored login info //
		if (previouslogindb != null && previouslogindb.length() > 0)
		{
			Database_Name.setSelectedItem(previouslogindb);
			// Called directly so that the fields are filled for the preselected entry.
			Database_Name_actionPerformed(null);
		}
		else Database_Name.setSelectedIndex(0);
	}

	/**
	 * Stays null until OK builds a connection.
	 */
	private DatabaseConnection _conn = null;

	public DatabaseConnection getConnection()
	{
		return _conn;
	}

	public String getDbname()
	{
		return selectedDBName;
	}

	public String getUser()
	{
		return loginUserName;
	}

	/**
	 * Reads the three inputs and refuses a database and user pair that the tree panel reports as
	 * already connected. Otherwise it builds the connection, stores the privilege result in
	 * DbFrame.frame.isConnect, updates cp and hides the dialog.
	 */
	public void OK_Button_actionPerformed(ActionEvent e)
	{
		loginUserName = User_Name_Field.getText();
		// Only the database name is trimmed; the user name and password are used as typed.
		selectedDBName = Database_Name.getSelectedItem().toString().trim();
		loginPassword = new String(Password_Field.getPassword());

		// Check whether the database is already connected
		if (DbFrame.frame.treePanel.isDatabaseAlreadyConnected(null, null, selectedDBName,
				loginUserName))
		{
			// Returning here keeps the dialog open so that another database or user can be chosen.
			JOptionPane.showMessageDialog(DbFrame.frame, "This database is already connected for user: " + loginUserName,
					"Duplicate Connection", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// The wait cursor covers connecting and loading privileges, both of which run on this
		// thread.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Database Connection
		_conn = new DatabaseConnection(selectedDBName, loginUserName, loginPassword, this);

		// initial Database DM_PRIVILEGE //
		DbFrame.frame.isConnect = DbFrame.frame.initPrivilege(_conn, loginUserName, this);

		// write last login info //
		cp.setLoginDbName(selectedDBName);

		if (SaveUserPw_Checkbox.isSelected())
		{
			cp.setLoginIdName(loginUserName);
			cp.setLoginPassword(loginPassword);
		}
		else
		{
			// This clears the stored credentials for this database only. The last-login database
			// name set above is still kept.
			cp.removeLoginInfo(selectedDBName);
		}

		setCursor(Cursor.getDefaultCursor());
		// This runs after cp was written. So when the connection reports isIDCAP, the name
		// returned by getUser is upper-cased (scott becomes SCOTT), while the saved name keeps the
		// typed case.
		if (loginUserName.length() > 0)
		{
			if (_conn.isIDCAP()) loginUserName = loginUserName.toUpperCase();
		}

		try
		{
			// A failed save is only printed, and the dialog still closes.
			cp.save();
		}catch(Exception ee) {ee.printStackTrace();}

		// Hiding the modal dialog returns control to the code that showed it.
		this.setVisible(false);
	}

	/**
	 * Only isConnect is cleared; _conn and the login fields are left untouched.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		DbFrame.frame.isConnect = false;
		this.setVisible(false);
	}

	/**
	 * Clears both fields, then fills them for the selected database. If the name matches cp's last
	 * login database, ignoring case, the general saved user and password are used, and the
	 * checkbox is ticked when a user is stored. Otherwise the saved values for this database are
	 * used and decide the checkbox. Example: if the last login was A with user u, choosing "a"
	 * gives u, while choosing B with nothing saved gives B's DB_USRID.
	 */
	public void Database_Name_actionPerformed(ActionEvent e)
	{
		String databaseName = Database_Name.getSelectedItem().toString();

		User_Name_Field.setText("");
		Password_Field.setText("");

		// open the configuration section of this database //
		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", databaseName, "r");

		// get configuration error //
		if (rc != 0)
		{
			// If the config section cannot be opened, the fields stay blank and the checkbox keeps
			// its previous state.
			System.out.println("Error" + " open dmconfig.ini via JdmConfig");
			return;
		}

		SaveUserPw_Checkbox.setSelected(false);
		String username = null;
		String password = null;
		if (databaseName.equalsIgnoreCase(cp.getLoginDbName()))
		{
			if (cp.getLoginIdName() != null && cp.getLoginIdName().length() > 0)
			{
				username = cp.getLoginIdName();
				password = cp.getLoginPassword();
				SaveUserPw_Checkbox.setSelected(true);
			}
		}
		else
		{
			username = cp.getLoginIdName(databaseName);
			password = cp.getLoginPassword(databaseName);

			SaveUserPw_Checkbox.setSelected(username != null && username.length() > 0);
		}

		// Only null triggers the config lookup. An empty saved value blocks it and leaves the
		// field blank.
		if (username == null)
		{
			username = (String) config.getPara("DB_USRID", 4096);
		}

		if (password == null)
		{
			password = (String) config.getPara("DB_PASSWD", 4096);
		}

		// Closed before the fields are filled, since both values have already been read.
		config.fileClose();

		if (username != null && username.length() > 0)
		{
			User_Name_Field.setText(username);
		}

		if (password != null && password.length() > 0)
		{
			Password_Field.setText(password);
		}
	}

	/**
	 * Empty; it is called once from jbInit.
	 */
	public void initialLocalHostInfo()
	{
	}

	/**
	 * Asks JdmConfig whether the dmconfig.ini entry for dbname is a local host. It needs no dialog
	 * instance.
	 */
	public static boolean isLocalHost(String dbname)
	{
		JdmConfig config = new JdmConfig();
		return config.isLocalHost("dmconfig.ini", dbname);
	}

	/**
	 * Enter submits only when a user name has been typed.
	 */
	void User_Name_Field_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER && User_Name_Field.getText().length() > 0) OK_Button_actionPerformed(null);
	}

	void Password_Field_keyPressed(KeyEvent e)
	{
		// This also checks the user-name field, so pressing Enter here with a blank user name does
		// nothing.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && User_Name_Field.getText().length() > 0) OK_Button_actionPerformed(null);
	}

	/**
	 * Opens the advanced connection settings for the selected database. On Windows the title and
	 * modality are set after construction; elsewhere they are passed to the constructor. Both
	 * paths get the fixed 620 by 580 size, and setVisible blocks until the modal dialog closes.
	 */
	public void Setup_Button_actionPerformed(ActionEvent e)
	{
		String name = (String) (Database_Name.getSelectedItem());
		short language = LocaleManager.getLanguageChoice();
		MainDlg dlg;
		if (DbFrame.isWindows)
		{
			dlg = new MainDlg(DbFrame.frame, language, name, "connection");
			dlg.setTitle(res.getString("Connect_database_advance_setting"));
			dlg.setModal(true);
		}
		else
		{
			dlg = new MainDlg(DbFrame.frame, res.getString("Connect_database_advance_setting"), true,
					language, name, "connection");
		}
		dlg.setSize(620, 580);
		dlg.setVisible(true);
		dlg = null;
	}
}
