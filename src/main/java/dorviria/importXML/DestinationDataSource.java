/*
 * Lets the user pick a configured database and log in, then opens the connection and builds the
 * transfer settings page of the XML import wizard. The database list comes from dmconfig.ini with
 * a blank entry first. Choosing a database fills in its stored user ID, and typing in the user
 * field turns Next on or off. Enter in either text field runs the Next handler directly. On Next
 * the page compares the current login with the one saved in the ImXmlDialog: a change drops the
 * old connection and the cached next page. A failed connection or a failed TransferSetting setup
 * keeps the user on this page.
 */
package dorviria.importXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * importing data Wizard section: Destination DataSource Wizard page
 */
public class DestinationDataSource extends AbstractWizardPanel {

	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle(
			"dttproperties.Import.dtt_ImportXmlRes",
			LocaleManager.getLocale());
	private String title = res.getString("Page_title_chooseDestination");

	/**
	 * Shared wizard state; dbName, userID, passwd and connection are read and written here, and
	 * Next calls equals on the first three, so they are expected to be non-null strings.
	 */
	private ImXmlDialog imx = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Cached TransferSetting page; it is set back to null whenever the login changes or the page
	 * fails to initialise, which forces a rebuild.
	 */
	private AbstractWizardPanel next1 = null;

	private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
	private CharField userName_TextField = new CharField(128);
	private CharPasswordField password_TextField = new CharPasswordField(16);

	private DbaButton next_Button =
		new DbaButton(
			new Dimension(100, 24),
			false,
			res.getString("Next"),
			'N',
			DBAImageResource.getResource(this.getClass(),
		"/dbautimages/next.gif"),
			new ReflectionAction(this, "next_Button_actionPerformed"));

	/**
	 * constructor
	 * @param imx ImXmlDialog
	 * @param previous AbstractWizardPanel
	 */
	public DestinationDataSource(ImXmlDialog imx, AbstractWizardPanel previous) {
		try {
			this.imx = imx;
			this.previous = previous;
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * component initialization
	 * @throws Exception
	 */
	void jbInit() throws Exception {

		DbaButton back_Button = new DbaButton(new Dimension(100, 24),
						false,
						res.getString("Previous"),
						'P',
						DBAImageResource.getResource(this.getClass(),
						"/dbautimages/previous.gif"),
						new ReflectionAction(this,
						"back_Button_actionPerformed"));

		DbaButton cancel_Button = new DbaButton(new Dimension(100, 24),
						false,
						res.getString("Cancel"),
						'C',
						DBAImageResource.getResource(this.getClass(),
						"/dbautimages/cancel.gif"),
						new ReflectionAction(this,
						"cancel_Button_actionPerformed"));

		HelpButton help_Button = new HelpButton();

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel10 = new JPanel();

		WizardTextArea area1 =
			new WizardTextArea(title,
				res.getString("To_where_to_you"));

		JLabel jlabel3 = new JLabel(res.getString("Database"));
		JLabel jlabel4 = new JLabel(res.getString("User_name"));
		JLabel jlabel5 = new JLabel(res.getString("Password"));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		panel10.setPreferredSize(new Dimension(80, 0));
		panel10.setBorder(null);

		GuiUt.setFieldWidth(databaseName_ComboBox, 253);

		userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
		password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

		GuiUt.setFieldWidth(userName_TextField, 253);
		GuiUt.setFieldWidth(password_TextField, 253);

		jlabel3.setPreferredSize(new Dimension(80, 24));
		jlabel4.setPreferredSize(new Dimension(80, 24));
		jlabel5.setPreferredSize(new Dimension(80, 24));

		// A two-space entry is put at index 0 as the "nothing chosen" item;
		// databaseName_ComboBox_actionPerformed tests for exactly this string, so both places must
		// change together.
		Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		dataSource.insertElementAt(new String("  "), 0);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
		databaseName_ComboBox.setModel(comboModel);

		databaseName_ComboBox.setMaximumRowCount(6);
		databaseName_ComboBox.addActionListener(new ReflectionAction(this,
			"databaseName_ComboBox_actionPerformed"));

		// keyTyped forwards only when the platform allows it, and keyReleased always does. Under
		// AWT a KEY_TYPED event has key code VK_UNDEFINED, so Enter can only start Next from
		// keyReleased.
		userName_TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					userName_TextField_keyReleased(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				userName_TextField_keyReleased(e);
			}
		});

		password_TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					password_TextField_keyReleased(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				password_TextField_keyReleased(e);
			}
		});

		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel10);
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		panel7.add(jlabel3);
		panel7.add(databaseName_ComboBox);

		panel8.add(jlabel4);
		panel8.add(userName_TextField);

		panel9.add(jlabel5);
		panel9.add(password_TextField);

		panel6.add(panel7);
		panel6.add(panel8);
		panel6.add(panel9);

		setImage(DBAImageResource.getResource(this.getClass(),
							  "/dttimages/ImportXML.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);

		DataTransferFrame.enableDialogHelp(this, help_Button,
						   "wizard_ImportXml_DestinationDataSource", null);

		// Next stays off until a database with a stored user ID is chosen or a user name is typed.
		next_Button.setEnabled(false);

	}

	public void back_Button_actionPerformed(ActionEvent e) {
		imx.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {

		// The user name is compared in upper case when the current connection is isIDCAP, matching
		// how userID was stored. Example: stored "SCOTT" and typed "scott" count as unchanged, so
		// there is no reconnect.
		if (!imx.dbName.equals(databaseName_ComboBox.getSelectedItem().toString()) ||
		   !imx.userID.equals((imx.connection != null && imx.connection.isIDCAP()) ?
				userName_TextField.getText().toUpperCase() : userName_TextField.getText()) ||
		   !imx.passwd.equals(new String(password_TextField.getPassword()))) {
			// Clearing the cached page forces a new connection and a new TransferSetting below.
			next1 = null;
			// login data changed: drop the old connection
			if (imx.connection != null && imx.connection.isConnected) {
				imx.connection.disconnect();
				imx.connection = null;
			}
		}

		if (next1 == null) {

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A connection that is still open is reused. This happens after a TransferSetting
			// failure with the same login, because nothing above disconnects it.
			if (imx.connection == null || !imx.connection.isConnected)
				imx.connection = new SyscomCommonDatabaseConnection(
					 databaseName_ComboBox.getSelectedItem().toString(),
					 userName_TextField.getText(),
					 new String(password_TextField.getPassword()), imx);

			// On failure the page drops the connection, restores the cursor and stays put, and the
			// saved login is left untouched.
			if (!imx.connection.isConnected) {
				imx.connection = null;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			// The login is saved only after a connection succeeds, so the next change test
			// compares against the last login that worked.
			imx.dbName = databaseName_ComboBox.getSelectedItem().toString();
			String userName = userName_TextField.getText();

			// For this connection the user name is stored in upper case, so the change test above
			// compares it with the typed text in upper case.
			if (imx.connection.isIDCAP())
				imx.userID = userName.toUpperCase();
			else
				imx.userID = userName;

			imx.passwd = new String(password_TextField.getPassword());

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			next1 = new TransferSetting(imx, this);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// If TransferSetting fails to initialise, the page is thrown away and the user stays
			// here. The open connection and the saved login remain, so the next Next tries
			// TransferSetting again on the same connection.
			if (!((TransferSetting)next1).initResult) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				next1 = null;
				return;
			}

		}

		imx.Next(next1);

	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		imx.dispose();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The blank item clears both fields and turns Next off. Any other database fills in its stored
	 * user ID and turns Next on only when one exists, otherwise the typed user name and the Next
	 * state stay as they were. The password is cleared in both cases.
	 */
	public void databaseName_ComboBox_actionPerformed(ActionEvent e) {
		String name =
			(String)databaseName_ComboBox.getSelectedItem();
		if (name.equals("  ")) {
			next_Button.setEnabled(false);
			userName_TextField.setText("");
			password_TextField.setText("");
		} else {
			String username = JdmConfig.getUserId(name);
			if (username != null && username.length() > 0) {
				userName_TextField.setText(username);
				next_Button.setEnabled(true);
			}
			password_TextField.setText("");
		}
	}

	/**
	 * Next is enabled exactly while the user name is not empty. Enter with a name present calls
	 * the Next handler with a null event, which it does not use.
	 */
	void userName_TextField_keyReleased(KeyEvent e) {
		if (userName_TextField.getText().length() > 0) {
			next_Button.setEnabled(true);
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				next_Button_actionPerformed(null);
		} else {
			next_Button.setEnabled(false);
		}
	}

	/**
	 * Enter in the password field advances only when a user name is present, and it does not
	 * change whether Next is enabled.
	 */
	void password_TextField_keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER &&
			userName_TextField.getText().length() > 0)
			next_Button_actionPerformed(null);
	}

}//end
