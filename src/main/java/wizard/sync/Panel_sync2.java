/*
 * The wizard page where the user picks the source table and names the replication. While the page
 * is built it lists every entry of type TABLE from the connection's metadata. Each entry is shown
 * as owner.table in the combo box, and its owner and name are appended to the parent wizard's
 * owner and name vectors in the same order. The entry matching the owner and table passed to the
 * constructor is preselected. Next is enabled only while the name field is non-empty.
 */
package wizard.sync;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.event.KeyEvent;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_sync2 extends WizardPanel{
	private static final long serialVersionUID = 8235953043760288300L;

	private Wizard_sync parentWizard=null;
	/**
	 * The table to preselect. With the one-argument constructor both are empty strings, so
	 * normally no entry matches and the first entry is selected.
	 */
	private String table_owner = "";
	private String table_name = "";

	JComboBox table_ComboBox = new JComboBox();
	CharField replicationName_CharField = new CharField(128, true);

	private DatabaseConnection _conn;

	public Panel_sync2(Wizard_sync paraWizard){
		this(paraWizard,"","");
	}

	public Panel_sync2(Wizard_sync paraWizard,String table_owner,String table_name) {
		super(1);
		try {
			this.parentWizard = paraWizard;
			// Taken from the wizard before jbInit, which queries this connection's metadata.
			this._conn=paraWizard._conn;
			this.table_owner=table_owner;
			this.table_name=table_name;
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("NameRepPanel");
		table_ComboBox.setName("TableNameComboBox");
		replicationName_CharField.setName("RepNameField");

		setTextPanel(
			new WizardTextPane(
				20,14,
				parentWizard.res.getString("Name_the_Replication_Select_the_Table_Name_and_name_the_synchronous_table_replication")
			)
		);

		setImage(
			new JLabel(
				DBAImageResource.getResource(
					getClass(),
					"/jdbaimages/syncwizard-2.gif"
				)
			)
		);

		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Table_Name")));
		panel0.add(table_ComboBox);
		panel0.add(new JLabel(parentWizard.res.getString("Replication_Name")));
		panel0.add(replicationName_CharField);
		setContent(panel0);

		replicationName_CharField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled())
				replicationName_CharField_keyReleased(e);
			}
			public void keyReleased(KeyEvent e) {
				replicationName_CharField_keyReleased(e);
			}
		});
		// The field starts empty, so Next starts disabled on this page.
		if(replicationName_CharField.getText().equalsIgnoreCase(""))
			parentWizard.Next_Button.setEnabled(false);
		else
			parentWizard.Next_Button.setEnabled(true);

		DatabaseMetaData dbmd = _conn.getDbConnection().getMetaData();
		assignTableName(dbmd);
	}

	void replicationName_CharField_keyReleased(KeyEvent e) {
		// Comparing with "" ignoring case is just an emptiness test, so a name of only spaces
		// counts as non-empty here, unlike the trimmed check in the stored procedure dialog.
		if(replicationName_CharField.getText().equalsIgnoreCase(""))
			parentWizard.Next_Button.setEnabled(false);
		else
			parentWizard.Next_Button.setEnabled(true);
		// Enter in the name field moves to the next page with a null event, while Next is enabled.
		if(e.getKeyCode()==KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
		  parentWizard.Next_Button_actionPerformed(null);
	}

	/**
	 * Passing null for every getTables argument asks for all tables. Columns 2, 3 and 4 are the
	 * JDBC schema, name and type, and only rows whose type is exactly "TABLE" are kept. Because v
	 * and the wizard's two vectors grow together, combo index i matches element i of those vectors
	 * as long as the vectors start empty. For example, with rows A.T1 and B.T2 and a target of
	 * owner B and table T2, the match happens when v has 2 entries, so index 1 is selected.
	 */
	private void assignTableName(DatabaseMetaData paraDatabaseMetaData){
		ResultSet dbmdrs = null;
		Vector<String> v = new Vector<>();
		int selectedidx = 0;
		try{
			dbmdrs = paraDatabaseMetaData.getTables(null,null,null,null);
			while (dbmdrs.next()){
				String owner = dbmdrs.getString(2);
				String table = dbmdrs.getString(3);
				String tableType = dbmdrs.getString(4);
				if(tableType.equals("TABLE")){
					String s = owner+"."+table;
					parentWizard.thisDBTableOwnerVector.addElement(owner);
					parentWizard.thisDBTableNameVector.addElement(table);
					v.add(s);
					// A null owner (column 2) is compared safely here, but produces "null.table" on
					// the line above.
					if(Objects.equals(owner, this.table_owner)&&table.equals(table_name))
						selectedidx=v.size()-1;
				}
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			table_ComboBox.setModel(cbm);
			table_ComboBox.setSelectedIndex(selectedidx);
			dbmdrs.close();
		} catch(SQLException exc) {
			GuiUt.showSQLException(parentWizard, null, exc);
            DbaObject.close(dbmdrs);
		}
	}
}
