/*
 * A modal four-step dialog that collects a tablespace name and its data files, builds a CREATE
 * TABLESPACE statement and runs it over the tree node's connection. Step panels are created the
 * first time each step is reached and kept in the panels vector, so revisiting a step shows its
 * earlier entries. Next checks the current step, swaps the centre panel and updates the title and
 * help id; Previous reverses the swap. Leaving step three writes each complete file row into
 * dmconfig.ini and shows the generated SQL, which Finish executes. Cancel or closing the window
 * removes the listed logical entries and physical files before disposing.
 */
package wizard.tablespace;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Wizard_ts extends JDialog {

	private static final long serialVersionUID = 8020393578923184678L;

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

	JPanel jPanel1 = new JPanel();


	DbaButton Cancel_Button = new DbaButton();

	DbaButton Next_Button = new DbaButton();

	DbaButton previous_Button = new DbaButton();

	/**
	 * Index k holds the panel for step k+1; combineSqlString and the Cancel handler read indexes 1
	 * and 2 directly as the name and file panels.
	 */
	private Vector<JPanel> panels = new Vector<JPanel>();

	Color sysColor = UIManager.getColor(new UIManager());

	/**
	 * Once jbInit has run, this is one more than the index of the panel on screen, e.g. 1 while
	 * the first panel shows; the Next and Previous handlers depend on that offset.
	 */
	private int cur_step = 0;

	private HelpButton help_Button = new HelpButton();

	/**
	 * Copied onto the file panel's parent wizard when leaving step three.
	 */
	boolean isRegular = false;
	RootTreeNode _root;
	DatabaseConnection _conn;

	/**
	 * The root must carry a connection, as both constructors read it at once; an exception from
	 * jbInit is only printed and the dialog is still returned.
	 */
	public Wizard_ts(RootTreeNode root, Frame frame) {
		super(frame);
		setModal(true);
		_root=root;
		_conn=_root.getConnection();
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	public Wizard_ts(RootTreeNode root, Frame frame, String title,
			boolean modal) {
		super(frame, title, modal);
		_root=root;
		_conn=_root.getConnection();

		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds "Create [autoextend ]tablespace <name> datafile <files>", with every name passed
	 * through GuiUt.getIDString, e.g. rows A (DATA) and B (BLOB) give "... datafile A, B
	 * type=BLOB" in that form. As a side effect it registers each complete row in dmconfig.ini;
	 * errors are only printed.
	 */
	private String combineSqlString() {
		int currentRowCount = 0;
		Panel_ts2 tmpPanel_ts2 = (Panel_ts2) panels.elementAt(1);
		Panel_ts3 tmpPanel_ts3 = (Panel_ts3) panels.elementAt(2);
		currentRowCount = tmpPanel_ts3.jTable1.getRowCount();
		String sqlString = "Create ";
		String tsName = tmpPanel_ts2.tableSpace_TextField.getText();
		if (tmpPanel_ts2.autoExtended_RadioButton.isSelected()) {
			sqlString += "autoextend ";
		}
		sqlString += "tablespace " + GuiUt.getIDString(tsName) + " datafile ";

		// A trailing row with an empty logical name is left out of both the SQL and the config
		// file.
		if (tmpPanel_ts3.jTable1.getValueAt(currentRowCount - 1, 0).toString()
				.equalsIgnoreCase("")) {
			currentRowCount--;
		}
		String tmpStr = null;
		String logName = null, phyName = null, size = null;
		String type = null;
		tmpStr = "";
		JdmConfig config = null;
		int rc = -1;
		Logical_file logfile = null;
		for (int i = 0; i < currentRowCount; i++) {
			logName = tmpPanel_ts3.jTable1.getValueAt(i, 0).toString();
			phyName = tmpPanel_ts3.jTable1.getValueAt(i, 1).toString();
			size = tmpPanel_ts3.jTable1.getValueAt(i, 2).toString();
			type = tmpPanel_ts3.jTable1.getValueAt(i, 3).toString();
			if (i > 0)
				tmpStr += ", ";
			tmpStr += GuiUt.getIDString(logName);
			if (type.equals("BLOB")) {
				tmpStr += " type=BLOB";
			}
			// Only rows with logical name, physical name and size go to dmconfig.ini, yet
			// incomplete rows were already added to the SQL text above.
			if (logName.length() > 0 && phyName.length() > 0
					&& size.length() > 0) {
				config = new JdmConfig();
				rc = config.fileOpen("dmconfig.ini", _conn.dbname, "r+");
				if (rc != 0) {
					System.out.println("error open dmconfig.ini"
									+ " for logical file " + logName);
				} else {
					logfile = null;
					// Offset is read only on non-Windows hosts, from the Offset column (4).
					if (GuiUt.isWindows())
						logfile = new Logical_file(
								phyName, size);
					else {
						// Column 4 is the Offset column; a blank offset falls back to the
						// two-argument file form.
						String offset = tmpPanel_ts3.jTable1.getValueAt(i, 4)
								.toString();
						if (offset.trim().length() <= 0)
							logfile = new Logical_file(
									phyName, size);
						else
							logfile = new Logical_file(null,
									phyName, size, offset);

					}
					rc = config.insertPara(logName, logfile,
							53760);
					if (rc != 0) {
						System.out
								.println("error write "
										+ "to dmconfig.ini for logical file "
										+ logName + " " + "phyname="
										+ logfile.getFilename() + " size="
										+ logfile.getPagenum());
					}
					// The config file is opened and closed once per row rather than once per call.
					config.fileClose();
				}
			} else {
				System.out.println("logName="+logName+" phyName="+phyName+" size="+size+".");
			}
		}
		sqlString += tmpStr;
		return sqlString;
	}

	/**
	 * Maps a zero-based panel index to its help id; an index outside 0..3 leaves the help binding
	 * unchanged.
	 */
	void setHelpId(int step) {
		String[] ids = { "Wizard_ts_StepOneHelpIDInformation",
				"Wizard_ts_StepTwoHelpIDInformation",
				"Wizard_ts_StepThreeHelpIDInformation",
				"Wizard_ts_StepFourHelpIDInformation" };
		if (step >= 0 && step < ids.length) {
			DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button,
					ids[step], null);
		}
	}

	/**
	 * Wires the buttons, shows the first panel and leaves cur_step at 1.
	 */
	void jbInit() throws Exception {

		this.setName("TablespaceDialogWizard");

		Next_Button.setName("NextButton");
		Cancel_Button.setName("CancelButton");

		jPanel1.setLayout(new BorderLayout());

		Next_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Next_Button_actionPerformed(e);
				// The handler has already advanced cur_step, so 2 means the name panel is now
				// showing; Next stays disabled while its name field is empty.
				if (cur_step == 2) {
					Panel_ts2 myTs2 = (Panel_ts2) panels
							.elementAt(cur_step - 1);
					if (myTs2.tableSpace_TextField.getText().equalsIgnoreCase(
							""))
						Next_Button.setEnabled(false);
					else
						Next_Button.setEnabled(true);
				}
			}
		});
		// The handler is given as a method name string, so renaming
		// previous_Button_actionPerformed or Cancel_Button_actionPerformed must update these
		// strings too.
		previous_Button.addActionListener(new ReflectionAction(this,
				"previous_Button_actionPerformed"));
		Cancel_Button.addActionListener(new ReflectionAction(this,
				"Cancel_Button_actionPerformed"));

		previous_Button.setMnemonic('P');
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		Next_Button.setMnemonic('N');
		Cancel_Button.setMnemonic('C');
		help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/help.gif"));

		this.getContentPane().add(jPanel1);
		setTitle(res.getString("Create_Tablespace_Wizard"));
		jPanel1.setLayout(new BorderLayout());
		jPanel1.setPreferredSize(new Dimension(640, 480));
		Cancel_Button.setText(res.getString("Cancel"));
		Next_Button.setText(res.getString("Next_"));
		previous_Button.setText(res.getString("_Previous"));
		previous_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/previous.gif"));
		Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/next.gif"));
		Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/cancelwizard.gif"));

		// Always true on this first call, since cur_step starts at 0.
		if (cur_step == 0) {

			panels.add(cur_step, new Panel_ts1(this));

			jPanel1.add((Panel_ts1) panels.elementAt(cur_step),
					BorderLayout.CENTER);

			previous_Button.setEnabled(false);

			setHelpId(cur_step);

			cur_step++;
		}

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);

		jPanel1.add(bottomPanel, BorderLayout.SOUTH);

		// Closing the window runs the same cleanup as Cancel.
		this.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						Cancel_Button_actionPerformed(null);
					}
				});

	}

	/**
	 * First drops rows whose logical and physical names are both blank, walking backward so a
	 * removal never shifts a row still to be visited and never removing row 0. Then fails if any
	 * row left lacks logical name, physical name or size, e.g. [A,/p,10] plus a blank row passes
	 * after the blank is removed, while a lone blank row fails.
	 */
	private boolean checkTbl(Panel_ts3 paraTS3) {
		boolean isReasonable = true;
		Panel_ts3 ts3 = paraTS3;
		for (int i = ts3.model.getRowCount() - 1; i > 0; i--) {
			if (ts3.model.getValueAt(i, 0).toString().trim()
					.equalsIgnoreCase("")
					&& ts3.model.getValueAt(i, 1).toString().trim()
							.equalsIgnoreCase("")) {
				ts3.model.removeValue(i);
			}
		}
		for (int i = 0; i <= ts3.model.getRowCount() - 1; i++) {
			if (ts3.model.getValueAt(i, 0).toString().trim()
					.equalsIgnoreCase("")
					|| ts3.model.getValueAt(i, 1).toString().trim()
							.equalsIgnoreCase("")
					|| ts3.model.getValueAt(i, 2).toString().trim()
							.equalsIgnoreCase("")) {
				isReasonable = false;
				break;
			}
		}
		return isReasonable;
	}

	/**
	 * Each trimmed logical name must be one or more word characters or @ # $ & *, so "LF_1" passes
	 * while "LF-1" or an empty name fails.
	 */
	private boolean checkLogicalName(Panel_ts3 paraTS3) {
		boolean isReasonable = true;
		Panel_ts3 ts3 = paraTS3;
		for (int i = 0; i <= ts3.model.getRowCount() - 1; i++) {
			String logicalName = ts3.model.getValueAt(i, 0).toString().trim();
			Pattern pat = Pattern.compile("[\\w@#$&*]+");
			Matcher mat = pat.matcher(logicalName);
			if (!mat.matches()) {
				isReasonable = false;
				break;
			}
		}
		return isReasonable;
	}

	/**
	 * On the final panel it runs the editor's text, which the user may have changed, and closes
	 * only if execution succeeds. Otherwise a failed check decrements cur_step so the shared
	 * increment at the end leaves the wizard on the same step.
	 */
	void Next_Button_actionPerformed(ActionEvent e) {
		JPanel cur_panel = panels.elementAt(cur_step - 1);
		if (cur_panel instanceof Panel_ts4) {
			Panel_ts4 tmp_Panel_ts4 = (Panel_ts4) cur_panel;

			String s = tmp_Panel_ts4.jEditorPane1.getText();
			if (_conn.executeSQL(this, s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Create_Tablespace_Success_"));
				this.setVisible(false);

				Panel_ts2 p = (Panel_ts2) panels.elementAt(1);
				p.tableSpace_TextField.getText();
				panels.removeAllElements();
				this.dispose();
			}
		} else {
			switch (cur_step) {
			case 1: {
				// The panel is built only on the first visit; later visits reuse it with its
				// entries.
				if (cur_step == panels.size()) {
					panels.add(cur_step, new Panel_ts2(this));
				}
				jPanel1.remove((Panel_ts1) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_ts2) panels.elementAt(cur_step),
						BorderLayout.CENTER);
				this.setTitle(res.getString("Create_Tablespace_Wizard_Name_the_Tablespace"));
				break;
			}
			case 2:
			{
				Panel_ts2 TS2 = (Panel_ts2) panels.elementAt(cur_step - 1);
				if (_conn.isTablespaceNameExist(TS2.tableSpace_TextField
						.getText().trim())) {
					GuiUt.showWarningDlg(this,
							res.getString("Warning"), TS2.tableSpace_TextField
									.getText().trim()+" "+res.getString("already_exist"));
					// The warning keeps the name panel on screen, and the decrement cancels the
					// increment that follows.
					cur_step--;
				} else {
					if (cur_step == panels.size()) {
						panels.add(cur_step, new Panel_ts3(this));
					}
					jPanel1.remove((Panel_ts2) panels.elementAt(cur_step - 1));
					jPanel1.add((Panel_ts3) panels.elementAt(cur_step),
							BorderLayout.CENTER);
					this.setTitle(res.getString("Create_Tablespace_Wizard_Add_file_to_the_Tablespace"));
				}
				break;
			}
			case 3:
			{
				Panel_ts4 tmp_Panel_ts4 = null;
				Panel_ts3 tmp_Panel_ts3 = (Panel_ts3) panels
						.elementAt(cur_step - 1);
				// Commits any cell still being edited so the table model holds it before the
				// checks read it.
				tmp_Panel_ts3.jTable1.editingStopped(null);
				tmp_Panel_ts3.parentWizard.isRegular = isRegular;
				// The file panel raises this flag itself; clearing it lets the next press check
				// again.
				if (tmp_Panel_ts3.error == true) {
					cur_step--;
					tmp_Panel_ts3.error = false;
				} else {
					if (!checkTbl(tmp_Panel_ts3)) {
						GuiUt.showWarningDlg(this,
								res.getString("Warning"), res
										.getString("Please_enter_tablespace_information"));
						cur_step--;
					} else {
						if (!checkLogicalName(tmp_Panel_ts3)) {
							GuiUt.showWarningDlg(this,
									res.getString("Warning"), res
											.getString("Please_input_legal_character"));
							cur_step--;
						} else {
							if (cur_step == panels.size()) {
								tmp_Panel_ts4 = new Panel_ts4(this);
								panels.add(cur_step, tmp_Panel_ts4);
							} else {
								tmp_Panel_ts4 = (Panel_ts4) panels
										.elementAt(cur_step);
							}

							// The SQL is rebuilt, and dmconfig.ini written again, each time step
							// three is left, so edits made after going back are included.
							tmp_Panel_ts4.jEditorPane1
									.setText(combineSqlString());

							jPanel1
									.remove((Panel_ts3) panels
											.elementAt(cur_step - 1));
							jPanel1.add((Panel_ts4) panels.elementAt(cur_step),
									BorderLayout.CENTER);

							Next_Button.setText(res.getString("Finish"));
							Next_Button.setName("FinishButton");
							Next_Button.setIcon(DBAImageResource
									.getResource(this.getClass(),
											"/dbautimages/finish.gif"));
							Next_Button.setMnemonic('F');
							this.setTitle(res.getString("Create_Tablespace_Wizard_Final_review"));
						}
					}
				}
				break;
			}
			default:
				break;
			}
			// Runs for every non-final step, including failed checks, so help is refreshed for the
			// panel still shown.
			previous_Button.setEnabled(true);

			jPanel1.revalidate();
			jPanel1.repaint();
			setHelpId(cur_step);
			cur_step++;

		}
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		// After this decrement cur_step equals the index of the panel being left, e.g. 2 when
		// returning from the file panel to the name panel, so cur_step - 1 is the panel now shown.
		cur_step--;

		setHelpId(cur_step - 1);

		if (cur_step == 1) {
			jPanel1.remove((Panel_ts2) panels.elementAt(cur_step));
			jPanel1.add((Panel_ts1) panels.elementAt(cur_step - 1),
					BorderLayout.CENTER);
			previous_Button.setEnabled(false);
			Next_Button.setEnabled(true);
			this.setTitle(res.getString("Create_Tablespace_Wizard"));
		}
		else if (cur_step == 2) {
			jPanel1.remove((Panel_ts3) panels.elementAt(cur_step));
			jPanel1.add((Panel_ts2) panels.elementAt(cur_step - 1),
					BorderLayout.CENTER);
			this.setTitle(res.getString("Create_Tablespace_Wizard_Name_the_Tablespace"));

		}

		else if (cur_step == 3) {
			jPanel1.remove((Panel_ts4) panels.elementAt(cur_step));
			jPanel1.add((Panel_ts3) panels.elementAt(cur_step - 1),
					BorderLayout.CENTER);
			this.setTitle(res.getString("Create_Tablespace_Wizard_Add_file_to_the_Tablespace"));
		}

		// Restores the Next label on every back step, since only the final panel shows Finish.
		Next_Button.setText(res.getString("Next_"));
		Next_Button.setName("NextButton");
		Next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/next.gif"));
		Next_Button.setMnemonic('N');
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Cleanup runs only if the file panel exists. For each table row it deletes the logical entry
	 * when its name is non-empty and tries to delete the physical file path; the loop stops once
	 * opening the config or a deletion returns nonzero.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		if (panels.size() > 2) {
			Panel_ts3 tmp_ts3 = (Panel_ts3) panels.elementAt(2);
			int size = tmp_ts3.model.getRowCount();
			JdmConfig config = new JdmConfig();
			String logical_name = null;
			String physical_name = null;
			File f = null;
			int rc = -1;
			rc = config
					.fileOpen("dmconfig.ini", _conn.dbname, "r+");
			for (int i = 0; i < size && rc == 0; i++) {
				logical_name = (String) tmp_ts3.model.getValueAt(i, 0);
				if (logical_name.length() > 0) {
					rc = config.procDelete(logical_name, 0);
				}
				physical_name = (String) tmp_ts3.model.getValueAt(i, 1);
				f = new File(physical_name);
				f.delete();
			}

			config.fileClose();
		}
		this.setVisible(false);
		panels.removeAllElements();
		this.dispose();
	}

}
