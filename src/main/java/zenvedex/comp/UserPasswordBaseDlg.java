/*
 * Builds a login dialog from a grid of two labelled fields and a right-aligned button row. The OK
 * and Cancel buttons reach their handler methods through ReflectionAction by name. Each handler
 * records the outcome, then hides and disposes of the dialog. Afterwards the caller reads the
 * outcome with getResult, and the entered values with getUserName and getPassword.
 */
package zenvedex.comp;

import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the user and password to log in to a database, the user filled with the given one;
 * getResult tells whether OK was pressed. The texts come from the caller's bundle (Login,
 * User_Name, Password, OK, Cancel); a subclass may add buttons to the button row.
 */
public class UserPasswordBaseDlg extends JDialog {
	private CharField userField = new CharField(128, true);
	private CharPasswordField passwordField = new CharPasswordField(16, true);
	protected JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	/**
	 * Stays false when the dialog is closed without pressing a button.
	 */
	private boolean result = false;

	public UserPasswordBaseDlg(Window owner, boolean modal, DBAResourceBundle res, String dbname, String user) {
		// Without modal the dialog does not block, so the caller must wait some other way before
		// reading getResult.
		super(owner, res.getString("Login") + " " + dbname,
				modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		userField.setText(user == null ? "" : user);
		userField.setName("UserField");
		passwordField.setName("PasswordField");
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(res.getString("User_Name")));
		fields.add(userField);
		fields.add(new JLabel(res.getString("Password")));
		fields.add(passwordField);
		// ReflectionAction finds the handler by its name, so renaming OK_Button_actionPerformed or
		// making it non-public leaves the button doing nothing but printing to stderr.
		DbaButton OK_Button = new DbaButton(new Dimension(100, 24), false, res.getString("OK"), 'O',
				DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
				new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in either field presses OK.
		getRootPane().setDefaultButton(OK_Button);
		pack();
	}

	public void OK_Button_actionPerformed(ActionEvent e) {
		result = true;
		setVisible(false);
		dispose();
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		result = false;
		setVisible(false);
		dispose();
	}

	public boolean getResult() {
		return result;
	}

	public String getUserName() {
		// Surrounding blanks are trimmed off the user name, but the password is returned exactly
		// as typed.
		return userField.getText().trim();
	}

	public String getPassword() {
		return new String(passwordField.getPassword());
	}
}
