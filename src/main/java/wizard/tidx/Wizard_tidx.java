/*
 * Modal dialog that walks the user through four panels, Panel_tidx1 to Panel_tidx4, to compose and
 * run a create text index statement on the connection of the given tree root. Panels are created
 * on the first forward visit and kept in the panels vector, with cur_step one past the index of
 * the panel shown, so later visits reuse the same instances and keep their input. Next checks the
 * naming step against the database and assembles the SQL from the second and third panels into the
 * fourth. On the fourth panel it runs the SQL and closes, while Previous swaps panels back without
 * rebuilding them.
 */
package wizard.tidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.SaveOutput;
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
import java.io.IOException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Create Text Index Wizard
 * 
 */

public class Wizard_tidx extends JDialog {

	DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager
					.getLocale());

	private JPanel jPanel1 = new JPanel(new BorderLayout());

	DbaButton cancel_Button = new DbaButton();

	DbaButton next_Button = new DbaButton();

	DbaButton previous_Button = new DbaButton();

	/**
	 * Panel instances by step index 0 to 3; entries are only appended, never replaced, until
	 * cancel or a successful finish clears them.
	 */
	private Vector panels = new Vector();

	/**
	 * One past the index of the visible panel: 1 once jbInit shows the first panel, 4 while the
	 * review panel is shown.
	 */
	private int cur_step = 0;

	Color sysColor = UIManager.getColor(new UIManager());

	/**
	 * Set when Next returns to an already built Panel_tidx2; it tells the Next listener to enable
	 * or disable the button depending on whether the index name field is empty.
	 */
	private boolean isMoreTimes = false;

	/**
	 * Owner and table passed to Panel_tidx2 when it is first built; both are empty strings when
	 * the root-and-frame constructor is used.
	 */
	private String table_owner = "";

	private String table_name = "";
	
	HelpButton help_Button = new HelpButton();
	

	RootTreeNode _root;
	DatabaseConnection _conn;
	
	/**
	 * Constructors
	 * 
	 * @param frame
	 */
	public Wizard_tidx(RootTreeNode root,Frame frame, String table_owner, String table_name) {
		super(frame);
		this._root = root;
		_conn = _root.getConnection();
		// This constructor forces modality; the one taking a modal flag uses the value given.
		this.setModal(true);
		try {
			this.table_owner = table_owner;
			this.table_name = table_name;

			jbInit();
			pack();
			this.setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * @param frame
	 * @param title
	 * @param modal
	 */
	public Wizard_tidx(RootTreeNode root,Frame frame, String title, boolean modal, String table_owner,
			String table_name) {
		super(frame, title, modal);
		this._root = root;
		_conn = _root.getConnection();
		try {
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
			pack();
			this.setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param frame
	 */
	public Wizard_tidx(RootTreeNode root,Frame frame) {
		this(root,frame, "", "");
	}

	//establish main sql string for text index
	private String combineSqlString() {
		// Reads Panel_tidx2 (name, table, column, ordering) and Panel_tidx3 (four optional
		// fields), so it can only run once both exist, as it does from step 3 onward. Each
		// Panel_tidx3 field adds its clause only when not blank, with the text appended as typed.
		// With only the first field set to 4 and no ordering, the result ends in ") text block
		// size 4".
		ColumnObject selectedCol = null;
		Panel_tidx2 tmpTidx2 = (Panel_tidx2) panels.elementAt(1);
		Panel_tidx3 tmpTidx3 = (Panel_tidx3) panels.elementAt(2);

		String sqlString = "create text index ";
		sqlString = sqlString
				+ "\""
				+ tmpTidx2.textIndexName_TextField.getText().trim()
				+ "\"" + " on ";
		TableNameObject tno = (TableNameObject) tmpTidx2.tableName_ComboBox.getSelectedItem();
		String total = GuiUt.getIDString(tno.owner) + "."
				+ GuiUt.getIDString(tno.name) + "(";
		sqlString = sqlString + total;
		selectedCol = (ColumnObject) tmpTidx2.textIndexColumn_ComboBox
				.getSelectedItem();
		sqlString = sqlString + GuiUt.getIDString(selectedCol.name) + ")";

		String strBlock;
		if (tmpTidx3.intField1.getText().trim().equalsIgnoreCase("")) {
			strBlock = "";
		} else {
			strBlock = " text block size "
					+ tmpTidx3.intField1.getText().trim();
		}
		String strBasic;
		if (tmpTidx3.intField2.getText().trim().equalsIgnoreCase("")) {
			strBasic = "";
		} else {
			strBasic = " basic bit length "
					+ tmpTidx3.intField2.getText().trim();
		}
		String strExtend;
		if (tmpTidx3.intField3.getText().trim().equalsIgnoreCase("")) {
			strExtend = "";
		} else {
			strExtend = " extended bit length "
					+ tmpTidx3.intField3.getText().trim();
		}
		String strCluster;
		if (tmpTidx3.intField4.getText().trim().equalsIgnoreCase("")) {
			strCluster = "";
		} else {
			strCluster = " cluster width "
					+ tmpTidx3.intField4.getText().trim();
		}
		sqlString = sqlString + strBlock + strBasic + strExtend + strCluster;
		
		// Ordering is added only if the box is ticked and an order column is selected; a ticked
		// box with no column yields no clause.
		if (tmpTidx2.userOrderByFeature_CheckBox.isSelected()) {
			
			ColumnObject co = (ColumnObject) tmpTidx2.orderColumn_ComboBox
			.getSelectedItem();
			if(co != null) {
				sqlString = sqlString + " order by " + GuiUt.getIDString(co.name);
				if (tmpTidx2.ascending_RadioButton.isSelected()) {
					sqlString = sqlString + " asc";
				} else {
					sqlString = sqlString + " desc";
				}
			}
		}
		return sqlString;
	}

	// set the help id for the given step
	void setHelpId(int step) {
		// Index i is the help for panel i; callers pass the index of the panel being shown, and
		// out-of-range values leave the help unchanged.
		String[] ids = { "Wizard_tidx_StepOneHelpIDInformation",
				"Wizard_tidx_StepTwoHelpIDInformation",
				"Wizard_tidx_StepThreeHelpIDInformation",
				"Wizard_tidx_StepFourHelpIDInformation" };
		if (step >= 0 && step < ids.length) {
			DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button,ids[step],null);
		}
	}
	

	void jbInit() throws Exception {

		try {
			// An IOException from starting the log is ignored, so the dialog is still built.
			SaveOutput.start("log.txt");
		} catch (IOException e1) {
		}

		this.getContentPane().setLayout(new BorderLayout());
		setTitle(res.getString("Create_Text_Index"));

		jPanel1.setPreferredSize(new Dimension(640, 520));

		next_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next_Button_actionPerformed(e);
				// This is checked after next_Button_actionPerformed has advanced cur_step, so
				// cur_step - 1 is index 1, the reused Panel_tidx2.
				if (isMoreTimes) {
					Panel_tidx2 myTidx2 = (Panel_tidx2) panels
							.elementAt(cur_step - 1);
					if (myTidx2.textIndexName_TextField.getText().equalsIgnoreCase("")) {
						next_Button.setEnabled(false);
					} else {
						next_Button.setEnabled(true);
					}
					isMoreTimes = false;
				}
			}
		});
		previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
				
		cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
		
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setMnemonic('N');
		next_Button.setText(res.getString("Next_"));

		previous_Button.setMnemonic('P');
		previous_Button.setText(res.getString("_Previous"));
		previous_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"));
	
		/* first screen goes here */
		if (cur_step == 0) {
			// cur_step is 0 here, so the first panel is built, stored at index 0 and shown,
			// leaving cur_step at 1.
			panels.add(cur_step, new Panel_tidx1(this));
			jPanel1.add((Panel_tidx1) panels.elementAt(cur_step), BorderLayout.CENTER);
			previous_Button.setEnabled(false);
			setHelpId(cur_step);
			cur_step++;
		}
		
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(previous_Button);
		bottomPanel.add(next_Button);
		bottomPanel.add(cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		next_Button.setEnabled(true);

		getContentPane().add(jPanel1, BorderLayout.NORTH);
	}

	// next button's actions
	void next_Button_actionPerformed(ActionEvent e) {

		JPanel cur_panel = (JPanel) panels.elementAt(cur_step - 1);
		// On the review panel Next acts as Finish: the pane's trimmed, possibly edited text is
		// executed. On failure the dialog stays on this panel, and the early return skips the step
		// increment below.
		if (cur_panel instanceof Panel_tidx4) {
			Panel_tidx4 tmpTindex4 = (Panel_tidx4) cur_panel;
			String s = tmpTindex4.jEditorPane1.getText().trim();
			if (_conn.executeSQL(this, s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Create_Text_Index1"));
				this.setVisible(false);
				panels.removeAllElements();
				this.dispose();
			}
			return;
		}

		// first jump (first screen to the second screen
		if (panels.size() == cur_step) {
			if (cur_step == 1) {
				panels.add(cur_step, new Panel_tidx2(this, table_owner,
						table_name));
				jPanel1.remove((Panel_tidx1) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_tidx2) panels.elementAt(cur_step), BorderLayout.CENTER);
				setTitle(res.getString("Create_Text_Index_Wizard_Name_the_Text_Index"));
			}

			else if (cur_step == 2) {
				Panel_tidx2 myTidx2 = (Panel_tidx2) panels.elementAt(1);
				// A name already used on the selected table, or an empty text column list, keeps
				// the user on the panel. cur_step is lowered here and raised again at the end, so
				// it returns to 2 with the help for the same panel.
				if (_conn.isTextIndexNameExist((TableNameObject) myTidx2.tableName_ComboBox.getSelectedItem(),
						myTidx2.textIndexName_TextField.getText().trim())) {
					GuiUt.showWarningDlg(this,res.getString("Warning"),myTidx2.textIndexName_TextField.getText()
									.trim()+ " "+ res.getString("already_exist"));
					cur_step--;
				}
				else if (myTidx2.textIndexColumn_ComboBox.getModel().getSize() <= 0) {
					GuiUt.showWarningDlg(this,res.getString("Warning"),res
							.getString("The_Text_index_only_be"));
					cur_step--;
				} else {
					panels.add(cur_step, new Panel_tidx3(this));
					jPanel1.remove((Panel_tidx2) panels.elementAt(cur_step - 1));
					jPanel1.add((Panel_tidx3) panels.elementAt(cur_step), BorderLayout.CENTER);
					setTitle(res.getString("Create_Text_Index_Wizard_Advance_Setting"));
				}
			}

			else if (cur_step == 3) {
				// The SQL is composed when the review panel is shown, from the current contents of
				// the two earlier panels.
				Panel_tidx4 tmpTidx4 = new Panel_tidx4(this);
				tmpTidx4.jEditorPane1.setText("");
				tmpTidx4.jEditorPane1.setText(combineSqlString());
				panels.add(cur_step, tmpTidx4);
				jPanel1.remove((Panel_tidx3) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_tidx4) panels.elementAt(cur_step), BorderLayout.CENTER);
				next_Button.setText(res.getString("Finish"));
				next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
				next_Button.setMnemonic('F');
				/* the last screen goes here */
				setTitle(res.getString("Create_Text_Index_Wizard_Final_review"));
			}

		} else {
			if (cur_step == 1) { 
				jPanel1.remove((Panel_tidx1) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_tidx2) panels.elementAt(cur_step), BorderLayout.CENTER);
				isMoreTimes = true;
				setTitle(res.getString("Create_Text_Index_Wizard_Name_the_Text_Index"));
			} else if (cur_step == 2) {
				Panel_tidx2 myTidx2 = (Panel_tidx2) panels.elementAt(1);
				if (_conn.isTextIndexNameExist((TableNameObject) myTidx2.tableName_ComboBox.getSelectedItem(), myTidx2.textIndexName_TextField.getText().trim())) {
					GuiUt.showWarningDlg(this,res.getString("Warning"),
									myTidx2.textIndexName_TextField.getText().trim()
									+ " "
									+ res.getString("already_exist"));
					cur_step--;
				}
				else if (myTidx2.textIndexColumn_ComboBox.getModel().getSize() <= 0) {
					GuiUt.showWarningDlg(this,res.getString("Warning"), res.getString("The_Text_index_only_be"));
					cur_step--;
				} else {
					jPanel1.remove((Panel_tidx2) panels.elementAt(cur_step - 1));
					jPanel1.add((Panel_tidx3) panels.elementAt(cur_step), BorderLayout.CENTER);
					setTitle(res.getString("Create_Text_Index_Wizard_Advance_Setting"));
				}
			}

			else if (cur_step == 3) {
				// On a revisit the review text is rebuilt, so edits made earlier in the pane are
				// replaced by freshly composed SQL.
				Panel_tidx4 tmpTidx4 = (Panel_tidx4) panels.elementAt(cur_step);
				tmpTidx4.jEditorPane1.setText("");
				tmpTidx4.jEditorPane1.setText(combineSqlString());
				jPanel1.remove((Panel_tidx3) panels.elementAt(cur_step - 1));
				jPanel1.add((Panel_tidx4) panels.elementAt(cur_step), BorderLayout.CENTER);
				next_Button.setText(res.getString("Finish"));
				next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
				next_Button.setMnemonic('F');
				/* the last screen goes here */
				setTitle(res.getString("Create_Text_Index_Wizard_Final_review"));
			}
		}

		previous_Button.setEnabled(true);
		jPanel1.revalidate();
		jPanel1.repaint();

		// Help is set for the index now shown, then cur_step moves one past it.
		setHelpId(cur_step);
		cur_step++;

	}

	// previous button's actions
	public void previous_Button_actionPerformed(ActionEvent e) {
		// After the decrement, cur_step - 1 is the index of the panel to show and cur_step the one
		// being removed. For example, from the review panel cur_step goes from 4 to 3, panels[3]
		// is removed and panels[2] shown.
		cur_step--;

		setHelpId(cur_step - 1);
		if (cur_step == 1) {
			jPanel1.remove((Panel_tidx2) panels.elementAt(cur_step));
			jPanel1.add((Panel_tidx1) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
			previous_Button.setEnabled(false);
			next_Button.setEnabled(true);
			setTitle(res.getString("Create_Text_Index"));
		} else if (cur_step == 2) {
			jPanel1.remove((Panel_tidx3) panels.elementAt(cur_step));
			jPanel1.add((Panel_tidx2) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
			setTitle(res.getString("Create_Text_Index_Wizard_Name_the_Text_Index"));
		} else if (cur_step == 3) {
			jPanel1.remove((Panel_tidx4) panels.elementAt(cur_step));
			jPanel1.add((Panel_tidx3) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
			setTitle(res.getString("Create_Text_Index_Wizard_Advance_Setting"));
		}

		// Any step reached via Previous comes before the review panel, so the Finish text, icon
		// and mnemonic are reset to Next.
		next_Button.setText(res.getString("Next_"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
		next_Button.setMnemonic('N');
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	// cancel button's actions
	public void cancel_Button_actionPerformed(ActionEvent e) {
		// Hides the dialog, clears the stored panels and disposes it, the same teardown a
		// successful finish performs.
		this.setVisible(false);
		panels.removeAllElements();
		this.dispose();
	}
}
