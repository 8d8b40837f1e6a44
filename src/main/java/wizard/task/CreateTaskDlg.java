/*
 * Dialog that collects an owner schema, task name, task type and statement text, then creates a
 * task by running a TASK_CREATE call on the root node's connection. Construction builds the
 * layout, fills the schema list from a catalog query and the type list from a fixed array, and
 * preselects the connection's user name as owner. Choosing the stored-procedure type puts a call
 * template in the editor, but only while the editor is empty. OK validates the input, escapes the
 * statement, runs the call and closes the dialog on success, while Cancel hides and disposes it.
 */
package wizard.task;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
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
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class CreateTaskDlg extends JDialog
{
	/**
	 * The title, labels and messages below are looked up in this wizard bundle for the current
	 * locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

	private CharField task_Name_TextField = new CharField(128, true);
	private JComboBox type_ComboBox = new JComboBox();
	private SteppedComboBox schemaComboBox = new SteppedComboBox();
	private JEditorPane task_Statement_Editor = new EditorPane();
	private HelpButton help_Button = new HelpButton();

	/**
	 * _conn is read from _root in both constructors and is then used by the schema query and by
	 * OK, so the root passed in must be non-null.
	 */
	RootTreeNode _root;
	DatabaseConnection _conn;
	//Construct the dialog
	public CreateTaskDlg (RootTreeNode root,Frame frame, String title, boolean m)
	{
		// Modality comes from the caller here, whereas the two-argument constructor forces a modal
		// dialog. Initialization errors are only printed, so the dialog can still be returned
		// partly built.
		super(frame, title, m);
		_root = root;
		_conn =_root.getConnection();
		try
		{
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//Construct the dialog
	public CreateTaskDlg(RootTreeNode root,Frame frame)
	{
		super(frame);
		_root = root;
		_conn =_root.getConnection();
		setModal(true);
		try
		{
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//Component initialization
	void jbInit() throws Exception
	{
		this.setName("TaskDialogWizard");
		DbaButton Cancel_Button = new DbaButton();
		Cancel_Button.setName("CancelButton");

		DbaButton OK_Button = new DbaButton();
		JPanel panel1 = new JPanel(new BorderLayout());
		DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button,
				"CreateTaskDlgHelpIDInformation", null);

		this.setTitle(res.getString("Create_Task_settitle"));

		panel1.setPreferredSize(new Dimension(640, 500));
		JPanel panel12 = new JPanel(new BorderLayout());
		panel12.add(new JLabel(DBAImageResource.getResource(
				this.getClass(), "/jdbaimages/taskwizard.gif")), BorderLayout.NORTH);

		JScrollPane jScrollPane1 = new JScrollPane();

		jScrollPane1.getViewport().add(new WizardTextPane(18, 14, res.getString(
				"Create_Task")
				+ "\n" + res.getString("It_is_possible_to_create_a_task")), null);
		panel12.add(jScrollPane1, BorderLayout.CENTER);

		panel1.add(panel12, BorderLayout.WEST);

		panel12 = new JPanel(new BorderLayout());
		panel12.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

		final int pad = 4;
		JPanel panel14 = new JPanel(new GridLayout(4,2, pad, pad));

		panel14.add(new JLabel(res.getString("Owner_Name")));
		panel14.add(schemaComboBox);

		panel14.add(new JLabel(res.getString("Task_Name")));
		panel14.add(task_Name_TextField);

		panel12.add(panel14, BorderLayout.NORTH);

		panel14.add(new JLabel(res.getString("Task_Type")));
		panel14.add(type_ComboBox);

		panel14.add(new JLabel(res.getString("Actions")));

		panel12.add(panel14, BorderLayout.NORTH);

		jScrollPane1 = new JScrollPane();

		jScrollPane1.getViewport().add(task_Statement_Editor, null);
		panel12.add(jScrollPane1, BorderLayout.CENTER);

		JTextArea textArea = new JTextArea(new StringBuilder().append(res.getString("For_example_n").trim()).append("\n").append(
				"    INSERT INTO t1 VALUES(1,2)\n").toString());

		textArea.setEditable(false);
		textArea.setOpaque(true);
		textArea.setBackground(WizardPanel.sysColor);
		textArea.setBorder(null);
		panel12.add(textArea, BorderLayout.SOUTH);
		panel1.add(panel12, BorderLayout.CENTER);

		panel12 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel12.add(OK_Button);
		panel12.add(Cancel_Button);
		panel12.add(help_Button);
		panel1.add(panel12, BorderLayout.SOUTH);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel1, BorderLayout.CENTER);

		Cancel_Button.setText(res.getString("Cancel"));
		Cancel_Button.setMnemonic('C');
		// Both buttons are bound to handler methods by name as a string, so renaming either
		// handler means changing these strings as well.
		Cancel_Button.addActionListener(new ReflectionAction(this, "Cancel_Button_actionPerformed"));

		OK_Button.setText(res.getString("Ok"));
		OK_Button.setMnemonic('O');
		OK_Button.addActionListener(new ReflectionAction(this, "OK_Button_actionPerformed"));

		task_Statement_Editor.setBorder(null);
		OK_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
		Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
		help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/help.gif"));

		task_Name_TextField.setName("TaskNameField");
		task_Statement_Editor.setName("TaskScriptsEditorPanel");

		OK_Button.setName("OKButton");

		// set default owner name
		getSchemaNames(schemaComboBox);
		// The owner defaults to the connection's user name, which only works after getSchemaNames
		// has installed the model.
		schemaComboBox.setSelectedItem(_conn.username);

		// set task type
		getTypeName();
		// The listener is added after getTypeName has installed the model, so the initial
		// selection does not trigger it. Picking STORE_PROCEDURE fills an empty editor with a CALL
		// template and leaves any typed text as it is.
		type_ComboBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JComboBox<String> comboBox = (JComboBox) e.getSource();
				String selected = (String) comboBox.getSelectedItem();
				if (selected.compareTo("STORE_PROCEDURE") == 0)
				{
					String stmt = task_Statement_Editor.getText();
					if (stmt == null || stmt.length() == 0)
					{
						task_Statement_Editor.setText("CALL ProcName");
					}
				}
			}
		});
	}

	/**
	 * Fills the combo with schema names not owned by SYSTEM, sorted by name. Each name is
	 * right-trimmed unless that would leave nothing, so "HR  " becomes "HR" while an all-blank
	 * name is kept as read. On a SQL error the message is shown, the combo keeps its previous
	 * model, and the statement and result set are closed.
	 */
	private void getSchemaNames(JComboBox combo)
	{
		Statement stmt = null;
		ResultSet rs = null;
		Vector<String> v = new Vector<String>();

		try
		{
			stmt = this._conn.getDbConnection().createStatement();
			rs = stmt.executeQuery("select SCHEMA_NAME from SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
			String s = null;
			while (rs.next())
			{
				s = rs.getString(1);
				if (GuiUt.rightTrim(s).length() > 0)
					s = GuiUt.rightTrim(s);

				v.add(s);
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			combo.setModel(cbm);
			rs.close();
			stmt.close();
		}
		catch (SQLException qune)
		{
			GuiUt.showSQLException(this, null, qune);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * The literal STORE_PROCEDURE here must match the string the type listener compares against.
	 */
	private void getTypeName()
	{
		String[] types = { "SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE" };
		ComboBoxModel cbm = new DefaultComboBoxModel(types);
		type_ComboBox.setModel(cbm);
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		String owner = GuiUt.getIDString((schemaComboBox.getSelectedItem().toString().trim()));
		String name = GuiUt.getIDString(task_Name_TextField.getText());
		String type = type_ComboBox.getSelectedItem().toString();
		String stmt = task_Statement_Editor.getText();
		// An empty name or statement shows an error and returns with the dialog still open.
		if(name.length() == 0 || stmt.length() == 0)
		{
			GuiUt.showErrorDlg(this, res.getString("Task_name_and_statement_are_both_required"), null);
			return;
		}
		boolean result;
		String query = null;
		// Doubling single quotes keeps the statement inside one quoted literal, so VALUES('a')
		// becomes VALUES(''a'') in {call TASK_CREATE( 'owner.name','SQL_STATEMENT','...
		// VALUES(''a'')')}, with owner and name as returned by getIDString.
		stmt = stmt.replace("'","''");
		query = "{call TASK_CREATE( '" + owner + "." + name +"','" + type + "','" + stmt + "')}";

		// On a false result the dialog stays open with the input intact. On success a confirmation
		// is shown over the main frame and the dialog closes through the Cancel handler.
		result = _conn.executeSQL(this, query);
		if(!result)
			return;
		GuiUt.showInformationDlg(DbFrame.frame, res.getString("Task_is_created_successful"));
		Cancel_Button_actionPerformed(null);
	}

	/**
	 * Also called after a successful create with a null event, which is accepted because the event
	 * is not read.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
		this.dispose();
	}
}
