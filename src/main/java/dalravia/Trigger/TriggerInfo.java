/*
 * Shows one trigger's definition and enabled state on a Properties tab and lets the user rewrite
 * or toggle it. Construction lays out the panel, locks editing (which runs the authority check)
 * and reads STATUS and TRIGDEF from SYSTEM.SYSTRIGGER. Modify turns the stored text into an ALTER
 * TRIGGER ... REPLACE WITH statement and unlocks the controls. Confirm sends only the changes,
 * then always calls the Cancel handler, which reloads from the database, relocks and releases the
 * tab. The status and trigdef fields carry the loaded state from loading to confirming.
 */
package dalravia.Trigger;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPaneIndentation;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TriggerInfo extends DbaTabbedPane implements ComponentPrivilege {
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private DbaButton Prop_Cancel_Button =  new DbaButton(new Dimension(100,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"),new ReflectionAction(this,"Prop_Cancel_Button_actionPerformed"));
	private DbaButton Prop_Confirm_Button = new DbaButton(new Dimension(100,24),res.getString("Confirm"),'N',DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),new ReflectionAction(this,"Prop_Confirm_Button_actionPerformed"));
	private DbaButton Prop_Modify_Button =  new DbaButton(new Dimension(100,24),res.getString("Start_Modify"),'M',DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),new ReflectionAction(this,"Prop_Modify_Button_actionPerformed"));
	private JCheckBox Enable_CheckBox = new JCheckBox();
	private JEditorPane Prop_SQL = new SQLTextPaneIndentation();

	private String trig_name = "";
	private String table_owner = "";
	private String table_name = "";
	/**
	 * Holds the loaded definition; Modify overwrites it with the rewritten ALTER text, so Confirm
	 * detects only edits made after that.
	 */
	private String trigdef = "";
	/**
	 * Last loaded STATUS; 0 leaves the check box unchecked and any other value checks it.
	 */
	private short status = 0;
	private boolean Prop_Editing = false;

	public TriggerInfo(DBATreeNode treeNode, String trig_name, String table_owner, 
								String table_name){
	  super(treeNode);
	  // Exceptions from layout or loading are only printed, so the caller still gets a pane,
	  // possibly half built.
	  try {
		this.trig_name = GuiUt.rightTrim(trig_name);
		this.table_name = GuiUt.rightTrim(table_name);
		this.table_owner = GuiUt.rightTrim(table_owner);
		jbInit();
	  }
	  catch(Exception ex){
		ex.printStackTrace();
	  }
	}

	private void jbInit() throws Exception {
		setName("TriggerTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"trigger.info");
		JPanel jPanel8 = new JPanel();
		JPanel jPanel9 = new JPanel();
		JLabel jLabel3 = new JLabel();
		JPanel jPanel10 = new JPanel();
		JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane2 = new JScrollPane();
		this.setPreferredSize(new Dimension(300,300));
		jPanel1.setLayout(new BorderLayout());
		jPanel8.setLayout(new BorderLayout());
		jPanel9.setLayout(new XYLayout());
		jPanel9.setPreferredSize(new Dimension(392, 25));
		jLabel3.setText("SQL Script:");
		Enable_CheckBox.setPreferredSize(new Dimension(60, 24));
		Enable_CheckBox.setText(res.getString("Enable"));
		jPanel10.setLayout(new BorderLayout());
		jPanel10.setBorder(BorderFactory.createEtchedBorder());
		add(jPanel1, res.getTitle("Properties"));
		jPanel1.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jPanel9, BorderLayout.NORTH);
		jPanel9.add(Enable_CheckBox, new XYConstraints(6, 0, 95, 25));
		jPanel8.add(jPanel10, BorderLayout.CENTER);
		jPanel10.add(jLabel3, BorderLayout.NORTH);
		jPanel10.add(jScrollPane2, BorderLayout.CENTER);
		jPanel1.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(Prop_Modify_Button, null);
		jToolBar1.add(Prop_Confirm_Button, null);
		jToolBar1.add(Prop_Cancel_Button, null);
		jToolBar1.setName("TriggerToolBar");
		Prop_Modify_Button.setName("ModifyButton");
		Prop_Cancel_Button.setName("CancelButton");
		Prop_Confirm_Button.setName("ConfirmButton");
		Prop_SQL.setName("TriggerEditorPanel");
		jScrollPane2.getViewport().add(Prop_SQL, null);
		// The authority must exist before setEditable(false), which calls it.
		authority = DbaAuthorityFactory.create(this);
		setEditable(false);
		getTriggerInfo();
	}

	public int getComponentType(){
		return 15;
	}
	public void grantOnce(boolean permission){

	}
	/**
	 * Only the Modify button follows the permission; Confirm, Cancel and the check box follow the
	 * editing state.
	 */
	public void grant(boolean permission){
		Prop_Modify_Button.setEnabled(permission);
	}

	/**
	 * Only the locking branch does work; unlocking happens in the Modify handler. Relocking reruns
	 * the authority check against the table owner rather than enabling Modify directly.
	 */
	private void setEditable(boolean editable) {
		if (!editable) {
			authority.authorise(table_owner);
			Prop_Confirm_Button.setEnabled(false);
			Prop_Cancel_Button.setEnabled(false);
			Enable_CheckBox.setEnabled(false);
			Prop_SQL.setEditable(false);
		}
	}

	private void getTriggerInfo() {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try{
			String query = "select STATUS, TRIGDEF from SYSTEM.SYSTRIGGER where TBOWNER = ? and TBNAME = ? and TRIGNAME = ? order by TRIGNAME";
			stmt = _conn.getDbConnection().prepareStatement(query);
			stmt.setString(1, table_owner);
			stmt.setString(2, table_name);
			stmt.setString(3, trig_name);
			rs = stmt.executeQuery();
			// With no matching row, the error dialog is shown and the fields and controls keep
			// their earlier values.
			if(!rs.next()){
				GuiUt.showErrorDlg(DbFrame.frame, "Cannot find trigger " + trig_name, null);
				return;
			}

			status = rs.getShort(1);
			trigdef = rs.getString(2);
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			if(status == 0)
				Enable_CheckBox.setSelected(false);
			else
				Enable_CheckBox.setSelected(true);
			Prop_SQL.setText(trigdef);
		}
		catch(SQLException sqle){
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	public void Prop_Modify_Button_actionPerformed(ActionEvent e) {
		// The current tab stays pinned until the Cancel handler calls releaseTabbedPanel.
		fixTabbedPanelAt(getSelectedIndex());
		Prop_Confirm_Button.setEnabled(true);
		Prop_Cancel_Button.setEnabled(true);
		Prop_Modify_Button.setEnabled(false);
		Enable_CheckBox.setEnabled(true);
		String sql_text = Prop_SQL.getText();
		String t = " "+trig_name.toUpperCase()+" ";
		String t1 = " \""+trig_name.toUpperCase()+"\" ";
		// Each whitespace character becomes exactly one space, so t2 keeps the length and indices
		// of sql_text. For example, "CREATE TRIGGER trg1 BEFORE ..." finds " TRG1 " at 14, keeps
		// the text from 20 and gives "ALTER TRIGGER trg1 REPLACE WITH BEFORE ...".
		String t2 = sql_text.toUpperCase().replaceAll("\\s", " ");
		int i = t2.indexOf(t);
		int j = t2.indexOf(t1);
		// The quoted form, such as " \"TRG1\" ", is used when the plain name is not found past
		// position 0.
		if(i > 0)
			sql_text = "ALTER TRIGGER "+trig_name+" REPLACE WITH "+sql_text.substring(i+t.length());
		else{
			sql_text = "ALTER TRIGGER "+trig_name+" REPLACE WITH "+sql_text.substring(j+t1.length());
		}
		trigdef = sql_text;
		Prop_SQL.setText(sql_text);
		Prop_SQL.setEditable(true);
		Prop_Editing = true;
	}


	public void Prop_Confirm_Button_actionPerformed(ActionEvent e) {
		String new_trig = Prop_SQL.getText();
		String query = "";
		Statement stmt = null;
		// The text counts as changed only if it differs from the rewritten definition; changes are
		// joined with ";\n" into one script.
		if(!new_trig.equals(trigdef))
			query = new_trig+";\n";
		boolean isSelected = Enable_CheckBox.isSelected();
		// A statement is added only when the box differs from the loaded status: checked with
		// status 0 enables the trigger, unchecked with status 1 disables it.
		if(isSelected && status == 0)
			query += "ALTER TRIGGER " + trig_name + " ON \"" + table_owner + "\".\"" + table_name + "\" ENABLE" + ";\n";
		else if(!isSelected && status == 1)
			query += "ALTER TRIGGER " + trig_name + " ON \"" + table_owner + "\".\"" + table_name + "\" DISABLE" + ";\n";
		// Nothing is executed when neither the text nor the enabled state changed.
		if(query.length() > 0) {
			try{
				// Only the final separator is removed. With both changes, the script is "ALTER
				// TRIGGER trg1 REPLACE WITH ...;\nALTER TRIGGER trg1 ON \"OWNER\".\"TABLE\"
				// ENABLE", and it goes to a single executeUpdate.
				if(query.endsWith(";\n")) {
					query = query.substring(0, query.length() - 2);
				}
				stmt = _conn.getDbConnection().createStatement();
				stmt.executeUpdate(query);
				stmt.close();
				GuiUt.showInformationDlg(DbFrame.frame, res.getString("modify_Trigger_Success"));
			}
			catch(SQLException e1){
				DbaObject.close(stmt);
				e1.printStackTrace();
				GuiUt.showSQLException(DbFrame.frame, null, e1);
			}
		}

		// Runs whether execution succeeded, failed or was skipped, so the pane always returns to
		// the stored state.
		Prop_Cancel_Button_actionPerformed(null);
	}

	public void Prop_Cancel_Button_actionPerformed(ActionEvent e) {
		// Reloading comes before relocking so the controls show the database's state after a
		// confirm.
		getTriggerInfo();
		setEditable(false);
		revalidate();
		repaint();
		releaseTabbedPanel();
  	}
}
