/*
 * Single-page dialog that creates a stored command: the user enters a command name and a
 * statement, and OK sends a CREATE COMMAND statement built from them over the tree node's
 * connection. jbInit lays out an image and description on the left, the name field, statement
 * editor and read-only examples in the middle, and the OK, Cancel and Help buttons at the bottom.
 * On success an information message is shown and the dialog closes through the Cancel handler. On
 * failure the dialog stays open with its input intact.
 */
package wizard.storedcommand;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class CreateStoredCommandDlg extends JDialog
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale());
	private CharField Command_Name = new CharField(128, true);
	private JEditorPane Command_Statement = new EditorPane();
	private HelpButton help_Button = new HelpButton();
	RootTreeNode _root;
	DatabaseConnection _conn;

	public CreateStoredCommandDlg(RootTreeNode root, Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		_root = root;
		_conn = _root.getConnection();
		try
		{
			jbInit();
			// pack follows jbInit so the window is sized from mainPanel's preferred 640 by 500
			// plus the frame decorations; if jbInit throws, the exception is only printed and pack
			// and setResizable are skipped.
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public CreateStoredCommandDlg(RootTreeNode root, Frame frame)
	{
		super(frame);
		_root = root;
		_conn = _root.getConnection();
		// Unlike the other constructor, this form is always modal.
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

	void jbInit() throws Exception
	{
		this.setName("StoreCommandDialogWizard");
		DbaButton Cancel_Button = new DbaButton();
		Cancel_Button.setName("CancelButton");
		DbaButton OK_Button = new DbaButton();
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		// Help is bound on the root pane; help_Button is a field, created at construction, so it
		// exists here before the layout below adds it.
		DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button,"CreateStoredCommandDlgHelpIDInformation",null);
		this.setTitle(res.getString("Create_Stored_Command_settitle"));
		mainPanel.setPreferredSize(new Dimension(640, 500));
		/* Create the left pane */
		JPanel sectionPanel = new JPanel(new BorderLayout());
		sectionPanel.add(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/storedcommandwizard.gif")), "North");
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.getViewport().add(new WizardTextPane(18,14,res.getString("Create_Stored_Command")+" "+
		res.getString("It_is_possible_to_create_a_stored_command")), null);
		sectionPanel.add(jScrollPane1, "Center");
		mainPanel.add(sectionPanel, "West");
		/* Add the middle pane */
		sectionPanel = new JPanel(new BorderLayout());
		sectionPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		JPanel namePanel = new JPanel(new GridLayout(1,2,4,4));
		namePanel.add(new JLabel(res.getString("Stored_Command_Name")));
		namePanel.add(Command_Name);
		sectionPanel.add(namePanel, "North");
		jScrollPane1 = new JScrollPane();
		jScrollPane1.getViewport().add(Command_Statement, null);
		sectionPanel.add(jScrollPane1, "Center");
		// The examples are fixed text with only the heading taken from the resource bundle; making
		// the area non-editable, borderless and system-colored lets it read as a caption rather
		// than an input.
		JTextArea textArea = new JTextArea(
			res.getString("For_example_n").trim()+"\n"+
			"    select * from SYSADM.TableOne order by c1\n"+
			"    delete from SYSADM.TableTwo where c1 > 100\n"+
			"    insert into SYSADM.TableThree (c1,c2) values (?,?)\n"+
			"    update SYSADM.TableFour set c1 = ? where c2 = ?\n"
		);
		textArea.setEditable(false);
		textArea.setOpaque(true);
		textArea.setBackground(WizardPanel.sysColor);
		textArea.setBorder(null);
		sectionPanel.add(textArea, "South");
		mainPanel.add(sectionPanel, "Center");
		/* Build the bottom button panel */
		sectionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		sectionPanel.add(OK_Button);
		sectionPanel.add(Cancel_Button);
		sectionPanel.add(help_Button);
		mainPanel.add(sectionPanel, "South");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		Cancel_Button.setText(res.getString("Cancel"));
		Cancel_Button.setMnemonic('C');
		// The handler is named by a string, which the compiler does not check, so renaming either
		// public handler method requires changing these strings too.
		Cancel_Button.addActionListener(new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		OK_Button.setText(res.getString("Ok"));
		OK_Button.setMnemonic('O');
		OK_Button.addActionListener(new ReflectionAction(this, "OK_Button_actionPerformed"));
		/** Remove the border of the statement editor */
		Command_Statement.setBorder(null);
		/** Set the button icons */
		OK_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
		Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
		help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/help.gif"));
		/** Set the component names */
		Command_Name.setName("CommandNameField");
		Command_Statement.setName("CommandScriptsEditorPanel");
		OK_Button.setName("OKButton");
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		String cmd_name = Command_Name.getText();
		String cmd_stmt = Command_Statement.getText();
		// Neither value is trimmed before this check, so only a truly empty field is rejected.
		if (cmd_name.length() == 0 || cmd_stmt.length() == 0)
		{
			GuiUt.showErrorDlg(this,res.getString("Command_name_and_statement_are_both_required"), null);
			return ;
		}
		String query = null;
		// Example: name CMD1 and statement select * from T give CREATE COMMAND, the identifier
		// form of CMD1, AS, then the statement exactly as typed, including its line breaks.
		query = "CREATE COMMAND "+GuiUt.getIDString(cmd_name)+" AS " +cmd_stmt;
		boolean result = _conn.executeSQL(this, query);
		// On failure the dialog stays open with both fields as entered, so the user can correct
		// them and press OK again.
		if (!result)
		{
			return ;
		}
		else
		{
			// The success message is parented to the main frame, not to this dialog, which is
			// disposed right after.
			GuiUt.showInformationDlg(DbFrame.frame, res.getString("Stored_command_is_created_successful"));
			Cancel_Button_actionPerformed(null);
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		// Shared by the Cancel button and by a successful OK, so both paths hide and dispose the
		// dialog the same way.
		this.setVisible(false);
		this.dispose();
	}
}
