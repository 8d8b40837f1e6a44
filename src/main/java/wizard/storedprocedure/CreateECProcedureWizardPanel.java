/*
 * Runs the final page of the stored procedure wizard, where the user types or imports a procedure
 * statement and then creates it. The parent dialog supplies the database connection and swaps
 * pages through its Next method. Previous shows again the page given to the constructor, and
 * Cancel disposes the dialog. Finish and Save As are enabled only while the editor holds non-blank
 * text, checked after each key release and after an import. Finish first writes the trimmed text
 * to a local file named proctmp.ec and then executes a create procedure statement that names that
 * file, so those two steps must run in that order.
 */
package wizard.storedprocedure;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel;

public class CreateECProcedureWizardPanel extends AbstractWizardPanel {
	private static final long serialVersionUID = -6512748196605205023L;
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager
			.getLocale());
	/**
	 * Shared by getTitle, which the dialog uses for its window title, and by the description pane
	 * built in jbInit.
	 */
	String title = res.getString("Final_review");
	CreateProcedureWizardDlg parentDlg = null;
	AbstractWizardPanel next = null;
	AbstractWizardPanel previous = null;
	DbaButton cancel_Button = new DbaButton();
	DbaButton next_Button = new DbaButton();
	DbaButton previous_Button = new DbaButton();
	HelpButton help_Button = new HelpButton();
	DbaButton import_Button = new DbaButton();
	DbaButton saveAs_Button = new DbaButton();
	SQLTextPane editorPane1 = new SQLTextPane();
	/**
	 * Copied from the parent dialog, so this page runs its statement on the same connection as
	 * every other page of the wizard.
	 */
	private DatabaseConnection _conn;

	/**
	 * The dialog, its connection and the page to go back to are stored before jbInit runs, because
	 * the handlers wired there rely on them; any exception while building is printed and the page
	 * keeps whatever parts were already built.
	 */
	public CreateECProcedureWizardPanel(CreateProcedureWizardDlg dlg, AbstractWizardPanel previous) {
		super(1);
		try {
			this.parentDlg = dlg;
			this._conn = dlg._conn;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null);
		import_Button.setName("import_Button");
		// The string names the public handler method further down, so renaming one means renaming
		// the other.
		previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
		cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
		// Finish is wired to ok_Button_actionPerformed, not to a method named after next_Button.
		next_Button.addActionListener(new ReflectionAction(this, "ok_Button_actionPerformed"));
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		next_Button.setMnemonic('F');
		next_Button.setText(res.getString("Finish"));
		previous_Button.setMnemonic('P');
		previous_Button.setText(res.getString("_Previous"));
		previous_Button
				.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
				"/jdbaimages/cancelwizard.gif"));
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		import_Button.setPreferredSize(new Dimension(80, 24));
		import_Button.setMnemonic('I');
		import_Button.setText(res.getString("Import"));
		import_Button.addActionListener(new ReflectionAction(this, "import_Button_actionPerformed"));
		import_Button
				.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/import.gif"));
		saveAs_Button.setPreferredSize(new Dimension(100, 24));
		saveAs_Button.setMargin(new Insets(0, 0, 0, 0));
		saveAs_Button.setMnemonic('S');
		saveAs_Button.setText(res.getString("Save_As"));
		saveAs_Button.addActionListener(new ReflectionAction(this, "saveAs_Button_actionPerformed"));
		saveAs_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/save.gif"));
		// keyTyped passes the event on only when PlatformUtil.isKeyTypedEnabled() is true, while
		// keyReleased always passes it on; both rerun the same blank-text check.
		editorPane1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled())
					editorPane1_keyReleased(e);
			}

			public void keyReleased(KeyEvent e) {
				editorPane1_keyReleased(e);
			}
		});

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(previous_Button);
		panel4.add(next_Button);
		panel4.add(cancel_Button);
		panel4.add(import_Button);
		panel4.add(saveAs_Button);
		panel4.add(help_Button);

		JScrollPane scrollpanel6 = new JScrollPane();
		scrollpanel6.getViewport().add(editorPane1, null);

		JPanel panel6 = new JPanel(new BorderLayout());
		panel6.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel6.add(new JLabel(res.getString("statement")), BorderLayout.NORTH);
		panel6.add(scrollpanel6, BorderLayout.CENTER);

		// Both start disabled because the editor starts empty; only the key handler and the import
		// handler turn them on.
		next_Button.setEnabled(false);
		saveAs_Button.setEnabled(false);
		add(panel4, BorderLayout.SOUTH);
		setTextPanel(new WizardTextPane(20, 14, title + "\n"
				+ res.getString("Create_Procedure_Step2_Description")));
		setContent(panel6);
		setImage(DBAImageResource.getResource(getClass(),
				"/jdbaimages/storedprocedurewizard.gif"));
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		parentDlg.dispose();
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		// Shows again the page object handed to the constructor; that object is reused, not
		// rebuilt.
		parentDlg.Next(previous);
	}

	public String getTitle() {
		return title;
	}

	public void saveAs_Button_actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		// The chooser opens in the process's working directory when that property is non-empty.
		String dir = System.getProperty("user.dir");

		if (dir.length() > 0)
			chooser.setCurrentDirectory(new File(dir));

		// The result of the dialog is checked; a cancelled dialog returns here and
		// nothing is written.
		if (chooser.showDialog(this, res.getString("Save_As")) != JFileChooser.APPROVE_OPTION)
			return;
		chooser.setMultiSelectionEnabled(false);

		File file = chooser.getSelectedFile();

		if (file != null) {
			try {
				DataOutputStream outFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
				// Writes the trimmed editor text in the platform's default encoding, replacing any
				// existing file content; on an I/O error the message and stack trace are printed
				// and the editor is unchanged.
				outFile.write(editorPane1.getText().trim().getBytes());
				outFile.close();
			}
			catch (IOException ioe) {
				System.out.println("File save failed: " + ioe.getMessage());
				ioe.printStackTrace();
			}
		}
	}

	public void import_Button_actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		String dir = System.getProperty("user.dir");

		if (dir.length() > 0)
			chooser.setCurrentDirectory(new File(dir));

		// The open dialog is given a null parent, so it is not tied to the wizard window.
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return;
		chooser.setMultiSelectionEnabled(false);

		File file = chooser.getSelectedFile();

		if (file != null) {
			try (FileInputStream in = new FileInputStream(file)) {
				// Loads the file's text into the editor in place of what it held before.
				editorPane1.read(in, null);
			}
			catch (Exception ex) {}

			// Loading a file fires no key event, so the buttons are set here by the same rule as
			// editorPane1_keyReleased.
			if (editorPane1.getText().trim().length() == 0) {
				next_Button.setEnabled(false);
				saveAs_Button.setEnabled(false);
			}
			else {
				next_Button.setEnabled(true);
				saveAs_Button.setEnabled(true);
			}
		}
	}

	/**
	 * Create stored procedure
	 * @param e ActionEvent
	 */
	public void ok_Button_actionPerformed(ActionEvent e) {
		// A relative name resolves against the working directory; the create statement below
		// refers to the same name, so change both together.
		File tmpFile = new File("proctmp.ec");
		try {
			// If this write fails the error is printed and the create statement is not run.
			DataOutputStream outFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFile)));
			String sqlText = editorPane1.getText().trim();
			outFile.write(sqlText.getBytes());
			outFile.close();
		}
		catch (IOException ioex) {
			System.out.println("File save failed: " + ioex.getMessage());
			ioex.printStackTrace();
			return;
		}
		Statement stmt = null;
		try {
			stmt = _conn.getDbConnection().createStatement();
			// The statement names the file just written rather than carrying the procedure text
			// itself.
			stmt.execute("create procedure from 'proctmp.ec'");
			// The wizard closes only after the statement returns without an exception.
			GuiUt.showInformationDlg(parentDlg, res.getString("Stored_Procedure_is_created_successful"));
			setVisible(false);
			stmt.close();
			parentDlg.setVisible(false);
			parentDlg.dispose();
		}
		catch (SQLException sqle) {
			// On failure the error is shown and the statement closed, and the wizard stays open so
			// the text can be edited and Finish pressed again.
			GuiUt.showSQLException(parentDlg, null, sqle);
			DbaObject.close(stmt);
		}
	}

	/**
	 * For example, text of only spaces and newlines trims to length 0, so Finish and Save As are
	 * disabled; any other character enables both.
	 */
	void editorPane1_keyReleased(KeyEvent e) {
		if (editorPane1.getText().trim().length() == 0) {
			next_Button.setEnabled(false);
			saveAs_Button.setEnabled(false);
		}
		else {
			next_Button.setEnabled(true);
			saveAs_Button.setEnabled(true);
		}
	}

	/**
	 * Returns null; moving between pages is done by the button handlers calling Next on the
	 * dialog.
	 */
	public AbstractWizardPanel next() {
		return null;
	}

	public AbstractWizardPanel previous() {
		return null;
	}

	@Override
	public String getHelpId() {
		return null;
	}

	@Override
	public boolean check() {
		// Always reports false.
		return false;
	}
}
