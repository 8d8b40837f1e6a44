/*
 * Builds and runs a CREATE PUBLIC or PRIVATE DATABASE LINK statement from a link name, a database
 * name picked from names read from dmconfig.ini, and an optional user name and password. As the
 * wizard's only page, its Next button is relabelled OK and Previous is hidden. Next is enabled
 * only while a link name is typed and a real database is picked rather than the blank "  " entry.
 * Picking a database also fills the user name from the configuration. When executeSQL reports
 * success, the page closes through the cancel handler; otherwise it stays open.
 */
package wizard.databaselink;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.AbstractWizardPanel2;

public class Panel_dblink1 extends AbstractWizardPanel2 {
	private static final long serialVersionUID = 6401035205946009258L;
	private CharField User_Name = new CharField(128,true);
	private SteppedComboBox DatabaseName = new SteppedComboBox();
	private CharPasswordField Password = new CharPasswordField(16,true);
	private JRadioButton  Public_Button = new JRadioButton();
	private CharField Database_Link = new CharField(128,true);

	private DatabaseConnection _conn;

	public Panel_dblink1(CreateDatabaseLinkDlg dlg) {
		super(1,null);
		try {
			parentDlg=dlg;			
			// Reads the connection from the dialog, so the dialog must assign _conn before
			// constructing this panel.
			_conn=dlg._conn;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title=res.getString("Create_Database_Link_settitle");
		setTextPanel(new WizardTextPane(18,14,res
				.getString("Create_Database_Link")
				+ " "
				+ res.getString("This_allows_you_to_connect_to")
				+ " "
				+ res.getString("It_also_makes_data_in_a_distributed")));

		setImage(DBAImageResource.getResource(getClass(),"/jdbaimages/databaselinkwizard.gif"));
		Next_Button.setText(res.getString("Ok"));
		Previous_Button.setVisible(false);

		JPanel panel0 = new PanelWithVerticalLayout(), panel1 = new JPanel(
				new GridLayout(4, 2, 4, 4));
		panel1
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createLineBorder(Color.LIGHT_GRAY), BorderFactory
						.createEmptyBorder(4, 4, 4, 4)));

		panel1.add(new JLabel(res.getString("Database_Link_Name_linkname")));
		panel1.add(Database_Link);
		panel1.add(new JLabel(res.getString("Database_Name")));
		panel1.add(DatabaseName);
		panel1.add(new JLabel(res.getString("User_Name")));
		panel1.add(User_Name);
		panel1.add(new JLabel(res.getString("Password")));
		panel1.add(Password);
		panel0.add(panel1);

		JRadioButton Private_Button=new JRadioButton();
		Public_Button.setText(res.getString("Public"));
		Private_Button.setText(res.getString("Private"));
		ButtonGroup bg=new ButtonGroup();
		bg.add(Public_Button);
		bg.add(Private_Button);
		// panel1 is reused for the second bordered row, which holds the public/private owner
		// choice.
		panel1 = new JPanel(new GridLayout(1, 3, 4, 4));
		panel1
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createLineBorder(Color.LIGHT_GRAY), BorderFactory
						.createEmptyBorder(4, 4, 4, 4)));
		panel1.add(new JLabel(res.getString("Owner")));
		panel1.add(Public_Button);
		panel1.add(Private_Button);
		panel0.add(panel1);
		setContent(panel0);
		DatabaseName.addActionListener(new ReflectionAction(this, "DatabaseName_actionPerformed"));
		Database_Link.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled())
				Database_Link_keyReleased(e);
			}

			public void keyReleased(KeyEvent e) {
				Database_Link_keyReleased(e);
			}

		});

		// A two-space entry is inserted at index 0 as the "no database chosen" item; both enabling
		// handlers compare against this exact string.
		Vector<String> dbnames=JdmConfig.getDatabaseNames("dmconfig.ini",false);
		dbnames.insertElementAt(new String("  "),0);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnames);
		DatabaseName.setModel(comboModel);
		// Public is the default owner, and OK waits until both the link name and the database are
		// set.
		Public_Button.setSelected(true);
		Next_Button.setEnabled(false);
	}

	/**
	 * Creates the database link and closes the wizard on success.
	 */
	public void Next_Button_actionPerformed(ActionEvent e) {
		String user = User_Name.getText();
		String password = new String(Password.getPassword());
		String dblink = Database_Link.getText();
		String dbname=(String)DatabaseName.getSelectedItem();
		String query="";
		// Example: with Public, link L, database D, user U and password P, the statement becomes
		// CREATE PUBLIC DATABASE LINK, then L CONNECT TO D IDENTIFIED BY U P, each name passed
		// through GuiUt.getIDString.
		if(Public_Button.isSelected())
			query = "CREATE PUBLIC DATABASE LINK ";
		else 
			query = "CREATE PRIVATE DATABASE LINK ";
		query +=  GuiUt.getIDString(dblink)
				+ " CONNECT TO " +GuiUt.getIDString(dbname);
		// With an empty user name the IDENTIFIED BY clause is left out entirely, and the password
		// is added only after a user name.
		if (user.length() > 0) {
			query += " IDENTIFIED BY " + GuiUt.getIDString(user);
			if (password.length() > 0)
				query += " " + GuiUt.getIDString(password);
		}
		boolean result = _conn.executeSQL(this, query);
		if (!result)
			return;
		// Closing goes through the cancel handler with a null event.
		Cancel_Button_actionPerformed(null);
	}

	/**
	 * Left empty because the Previous button is hidden on this single page.
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
	}

	public void DatabaseName_actionPerformed(ActionEvent e) {
		String dbname=(String)DatabaseName.getSelectedItem();
		// Selecting the blank placeholder always disables OK.
		if(dbname.equals("  "))
		{
			Next_Button.setEnabled(false);
			return;
		}
		String username=JdmConfig.getUserId(dbname);
		// The user field is overwritten only when the configuration has a non-empty id for this
		// database; otherwise the typed text is kept.
		if(username!=null && username.length()>0)
			User_Name.setText(username);
		// This handler only enables OK; an empty link name leaves the button as it was until the
		// key handler runs.
		if(Database_Link.getText().length()>0)
			Next_Button.setEnabled(true);
	}

	void Database_Link_keyReleased(KeyEvent e) {
		// OK is enabled only when both the link name and a non-placeholder database are present,
		// and it is disabled otherwise.
		if ((Database_Link.getText().length() > 0)&&!(DatabaseName.getSelectedItem().equals("  ")))
			Next_Button.setEnabled(true);
		else
			Next_Button.setEnabled(false);
	}
}
