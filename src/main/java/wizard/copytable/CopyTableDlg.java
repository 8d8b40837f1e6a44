/*
 * Collects the settings for copying the table named by srcTbowner and srcTbname into a new table,
 * then runs the database procedure copytable with eight parameters built from the form. The
 * constructor stores the root tree node and its connection before jbInit builds the layout,
 * because jbInit fills the schema and tablespace lists through that connection. The OK button
 * starts disabled, and key listeners on the table-name field enable it only while the field holds
 * text. A successful call refreshes the tree from the root and disposes the dialog. An SQL error
 * is shown and the dialog stays open.
 */
package wizard.copytable;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wizard.table.Panel_tb2;

public class CopyTableDlg extends JDialog {
	private static final long serialVersionUID = 3324801074516941282L;
	/**
	 * res0 supplies only the dialog title; res supplies every other label and button text.
	 */
	DBAResourceBundle res0 = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes",
			LocaleManager.getLocale());
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());
	/**
	 * Set by the constructor, shown read-only in the first form row, and passed as procedure
	 * parameters 1 and 2.
	 */
	String srcTbowner = null, srcTbname = null;
	CharField tableName_TextField = new CharField(128, true);
	CharField where_TextField = new CharField();
	SteppedComboBox tablespace_ComboBox = new SteppedComboBox();
	SteppedComboBox owner_ComboBox = new SteppedComboBox();
	/**
	 * Defaults to "1000" in jbInit; its getValue result is passed as parameter 8 through
	 * setObject.
	 */
	IntegerField commitCount_TextField = new IntegerField();
	/**
	 * jbInit puts these three in one ButtonGroup with row selected, so exactly one is selected
	 * when OK builds the lock-mode clause.
	 */
	JRadioButton tableLockModel_RadioButton = new JRadioButton(res
			.getString("Table")), pageLockModel_RadioButton = new JRadioButton(res
			.getString("Page")), rowLockModel_RadioButton = new JRadioButton(res
			.getString("Row"));
	JCheckBox renameIndex_CheckBox = new JCheckBox(res.getString("Rename_Index"));
	/**
	 * The handler is named by a string, so renaming ok_Button_actionPerformed or
	 * cancel_Button_actionPerformed would not be caught by the compiler.
	 */
	DbaButton ok_Button = new DbaButton(new Dimension(100, 24), false, res
			.getString("OK"), 'O', DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),
			new ReflectionAction(this, "ok_Button_actionPerformed"));
	DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res
			.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancel_Button_actionPerformed"));
	private DatabaseConnection _conn;
	private RootTreeNode _root;

	public CopyTableDlg(RootTreeNode root, Frame frame, String title,
			boolean modal, String srcTbowner, String srcTbname) {
		super(frame, title, modal);
		_root = root;
		// Must be set before jbInit, which queries owners and tablespaces through _conn.
		_conn = root.getConnection();
		this.srcTbowner = srcTbowner;
		this.srcTbname = srcTbname;
		// Errors while building the form are only printed, so the dialog may still be returned
		// partly built.
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setName("CopyTableDlg");
		setTitle(res0.getString("Copy_Table"));
		setPreferredSize(new Dimension(600, 500));
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		// Main panel
		JPanel panel1 = new JPanel(new GridLayout(8, 2, 4, 4));
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel1.add(new JLabel(res.getString("Srouce_Table_Name_X")));
		panel1.add(new JLabel(srcTbowner + "." + srcTbname));

		panel1.add(new JLabel(res.getString("Schema_name_b")));
		panel1.add(owner_ComboBox);

		panel1.add(new JLabel(res.getString("Table_Name_X")));
		panel1.add(tableName_TextField);

		panel1.add(new JLabel(res.getString("Tablespace_")));
		panel1.add(tablespace_ComboBox);

		panel1.add(new JLabel(res.getString("Table_Mode_")));
		JPanel panel2 = new JPanel(new GridLayout(1, 3));
		panel2.add(tableLockModel_RadioButton);
		panel2.add(pageLockModel_RadioButton);
		panel2.add(rowLockModel_RadioButton);
		ButtonGroup bg = new ButtonGroup();
		bg.add(tableLockModel_RadioButton);
		bg.add(pageLockModel_RadioButton);
		bg.add(rowLockModel_RadioButton);
		rowLockModel_RadioButton.setSelected(true);
		panel1.add(panel2);

		panel1.add(new JLabel(res.getString("Where_condition_X")));
		panel1.add(where_TextField);

		// An empty label fills the left cell so the checkbox stays in the right-hand column.
		panel1.add(new JLabel());
		panel1.add(renameIndex_CheckBox);

		panel1.add(new JLabel(res.getString("Commit_count_X")));
		panel1.add(commitCount_TextField);
		
		// If either lookup fails, the error is shown and the form continues with whatever the
		// combo boxes hold.
		try {
			Panel_tb2.getOwnerWithDBAResource(owner_ComboBox,_conn);
			Panel_tb2.getTableSpaceInfo(tablespace_ComboBox,_conn);
		} catch (SQLException sqle) {
			zenvedex.GuiUt.showSQLException(this, null, sqle);
		}
		tablespace_ComboBox.setSelectedItem("DEFTABLESPACE");
		owner_ComboBox.setSelectedItem(_conn.username);
		commitCount_TextField.setText("1000");
		// South button panel
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(ok_Button);
		panel4.add(cancel_Button);
		// Top panel
		JTextArea textarea = new JTextArea(res.getString("Copy_Table_Introduction"));
		textarea.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		textarea.setLineWrap(true);
		textarea.setWrapStyleWord(true);
		textarea.setEditable(false);

		JPanel panel01 = new JPanel(new BorderLayout());
		panel01.add(panel1, BorderLayout.NORTH);
		panel01.add(panel4, BorderLayout.SOUTH);

		JPanel panel0 = new JPanel(new BorderLayout());
		panel0.add(textarea, BorderLayout.NORTH);
		panel0.add(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/cptbwizard.gif")),
				BorderLayout.WEST);
		panel0.add(panel01, BorderLayout.CENTER);
		getContentPane().add(panel0, BorderLayout.NORTH);

		// OK stays disabled until the table-name listener sees text.
		ok_Button.setEnabled(false);
		tableName_TextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
				// keyTyped forwards only when the platform check allows it; keyReleased always
				// forwards, so the button state is rechecked after every key.
				if (PlatformUtil.isKeyTypedEnabled())
					tableName_TextField_keyReleased(e);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				tableName_TextField_keyReleased(e);
			}

		});
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void ok_Button_actionPerformed(ActionEvent e) {
		Connection conn = _conn.getDbConnection();
		try {
			// Falls through to row when neither table nor page is selected; for example, choosing
			// Page gives " lock mode page".
			String lockMode = " lock mode "
					+ (tableLockModel_RadioButton.isSelected() ? "table"
							: (pageLockModel_RadioButton.isSelected() ? "page"
									: "row"));
			// The eight placeholders are the source owner, source name, target owner, target name,
			// storage clause, where text, rename flag and commit count, in that order.
			String sql = "{call copytable(?,?,?,?,?,?,?,?)}";
			System.out.println(sql);
			CallableStatement cstmt = conn.prepareCall(sql);
			cstmt.setString(1, srcTbowner);
			cstmt.setString(2, srcTbname);
			cstmt.setString(3, owner_ComboBox.getSelectedItem().toString());
			cstmt.setString(4, tableName_TextField.getText());
			// Joins the tablespace and lock mode, for example "in DEFTABLESPACE lock mode row".
			cstmt.setString(5, "in "
					+ tablespace_ComboBox.getSelectedItem().toString()
					+ lockMode);
			cstmt.setString(6, where_TextField.getText());
			// The checkbox is sent as the integer 1 when checked and 0 otherwise.
			cstmt.setInt(7, renameIndex_CheckBox.isSelected() ? 1 : 0);
			cstmt.setObject(8, commitCount_TextField.getValue());
			cstmt.executeUpdate();
			cstmt.close();
			// The tree under this connection's root is refreshed only after executeUpdate returns
			// without error.
			DbFrame.frame.treePanel.refreshAfterCreation(_root, 1);
		} catch (SQLException sqle) {
			zenvedex.GuiUt.showSQLException(this, null, sqle);
			// Returning skips dispose, so the user can correct the input and press OK again.
			return;
		}
		dispose();
	}

	void tableName_TextField_keyReleased(KeyEvent e) {
		// Any non-empty text, including spaces, enables OK, and clearing the field disables it.
		ok_Button.setEnabled(tableName_TextField.getText().length() > 0);
	}

}
