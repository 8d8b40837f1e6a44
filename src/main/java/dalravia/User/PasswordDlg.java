/*
 * Builds a form of right-aligned labels beside input fields, in which the old password row appears
 * only when the dialog edits the connected user's own account; this is decided once in the
 * constructor. OK turns the typed fields into one ALTER PASSWORD statement through getQuery, runs
 * it on the connection's JDBC connection and closes only on success. Cancel just disposes.
 */
package dalravia.User;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharPasswordField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog that changes a user's password. The connected user changing its own password gives the
 * old one too (ALTER PASSWORD old TO new); a DBA changing another user's password does not
 * (ALTER PASSWORD OF user TO new). The new password is typed twice and must match.
 */
public class PasswordDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String user = "";
	private DatabaseConnection _conn;
	/**
	 * Set from an exact, case-sensitive comparison with the connection's user name; it decides
	 * both the layout and which statement form is built.
	 */
	private boolean isSelf = false;
	private CharPasswordField Old_Password_Field = new CharPasswordField(16, true);
	private CharPasswordField New_Password_Field = new CharPasswordField(16, true);
	private CharPasswordField Confirm_Password_Field = new CharPasswordField(16, true);

	public PasswordDlg(DatabaseConnection conn, Frame frame, String user) {
		this(conn, frame, "", true, user);
	}

	public PasswordDlg(DatabaseConnection conn, Frame frame, String title, boolean modal, String user) {
		super(frame, title, modal);
		this.user = user;
		_conn = conn;
		// A name that differs from conn.username only in case counts as another user, so the form
		// without the old password is used.
		isSelf = user.equals(conn.username);
		// If building the layout fails, the trace is printed, pack and setResizable are skipped,
		// and the dialog is still created.
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("PasswordDialog");
		setTitle(res.getString("Change_Password"));
		Old_Password_Field.setName("OldPasswordField");
		New_Password_Field.setName("NewPasswordField");
		Confirm_Password_Field.setName("ConfirmPasswordField");
		// Must equal the number of label and field pairs added below: user name, new and confirm,
		// plus the old password for the own user.
		int rows = isSelf ? 4 : 3;
		JPanel labels = new JPanel(new GridLayout(rows, 1, 5, 5));
		JPanel fields = new JPanel(new GridLayout(rows, 1, 5, 5));
		labels.add(label(res.getString("User_Name_")));
		// The user name is shown as a fixed label, not as an editable field.
		fields.add(new JLabel(user));
		if (isSelf) {
			labels.add(label(res.getString("Old_Password_")));
			fields.add(Old_Password_Field);
		}
		labels.add(label(res.getString("New_Password_")));
		fields.add(New_Password_Field);
		labels.add(label(res.getString("Confirm_Password_")));
		fields.add(Confirm_Password_Field);

		JPanel center = new JPanel(new BorderLayout(20, 10));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		center.add(labels, BorderLayout.WEST);
		center.add(fields, BorderLayout.CENTER);

		// ReflectionAction calls the public method of this name on the dialog, so renaming the
		// handler breaks the button.
		DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
		OK_Button.setName("OKButton");
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);

		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in any field presses OK.
		getRootPane().setDefaultButton(OK_Button);
	}

	private JLabel label(String text) {
		JLabel l = new JLabel(text);
		l.setHorizontalAlignment(SwingConstants.RIGHT);
		return l;
	}

	/**
	 * The statement for the typed passwords, or null (after an error dialog) when the two new
	 * passwords differ.
	 */
	String getQuery() {
		String newPassword = new String(New_Password_Field.getPassword());
		// The comparison is exact; two empty fields match, and an empty new password goes on into
		// the statement.
		if (!newPassword.equals(new String(Confirm_Password_Field.getPassword()))) {
			GuiUt.showErrorDlg(this, res.getString("Password_not_match"), null);
			return null;
		}
		if (isSelf)
			return "ALTER PASSWORD " + GuiUt.getIDString(new String(Old_Password_Field.getPassword())) + " TO " + GuiUt.getIDString(newPassword);
		return "ALTER PASSWORD OF " + GuiUt.getIDString(user) + " TO " + GuiUt.getIDString(newPassword);
	}

	/**
	 * On success the dialog closes; the connection remembers the new password of its own user.
	 * On failure the server's message is shown and the dialog stays open.
	 */
	public void OK_Button_actionPerformed(ActionEvent e) {
		String query = getQuery();
		if (query == null)
			return;
		Statement stmt = null;
		try {
			stmt = _conn.getDbConnection().createStatement();
			stmt.executeUpdate(query);
			// The close is inside the try, so a failure while closing also takes the error path.
			stmt.close();
		} catch (SQLException sqle) {
			// The statement is closed again here because the exception may leave it open; it is
			// still null when createStatement itself failed.
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, sqle);
			// Returning keeps the dialog open with its input, so the user can correct it and press
			// OK again.
			return;
		}
		// Only the connection's own stored password is updated, and only after the server accepted
		// the change; another user's new password is not kept.
		if (isSelf)
			_conn.password = new String(New_Password_Field.getPassword());
		setVisible(false);
		dispose();
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
