/*
 * Wizard page where the user picks the table the trigger belongs to and types the trigger name.
 * The table list comes from the wizard's connection, and the table passed to the constructor is
 * preselected when it is found. The wizard's Next button is kept enabled only while the name field
 * is non-empty, and Enter in that field moves on. The page uses the wizard's res, _conn and
 * Next_Button while it is built, so the wizard must have these set first.
 */
package wizard.trigger;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_trg2 extends WizardPanel {
	CharField triggerName_TextField = new CharField(128,true);

	JComboBox tableName_ComboBox = new JComboBox();
	public Wizard_trg parentWizard = null;
	private String table_owner;
	private String table_name;
	private String ownerName;
	private String tableName;
	private DatabaseConnection _conn;

	public Panel_trg2(Wizard_trg paraWizard, String table_owner, String table_name) {
		super(1);
		try {
			this._conn = paraWizard._conn;
			// Trailing blanks are removed here before these values are compared with the owner and
			// name of each listed table.
			this.table_owner = GuiUt.rightTrim(table_owner);
			this.table_name = GuiUt.rightTrim(table_name);
			this.parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the combo box from SYSTEM.SYSTABLE rows of type TABLE, ordered by owner and name. For
	 * example, the current user's table A.B shows as "A.B" in quotes, while owner U2's table T1
	 * shows as U2.T1.
	 */
	private void getTableNames(){
		Statement stmt = null;
		ResultSet rs = null;
		try {
			Vector v = new Vector();
			if(parentWizard.ownerVector.size()>0){
				parentWizard.removeAll();
			}
			if(parentWizard.tableVector.size()>0){
				parentWizard.removeAll();
			}
			int startdot = 0;
			int selectedidx = 0;
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery("select TABLE_NAME, TABLE_OWNER from SYSTEM.SYSTABLE "+
							"where TABLE_TYPE = 'TABLE' order by TABLE_OWNER, TABLE_NAME");
			String item = "";
			while(rs.next()){
				ownerName = GuiUt.rightTrim(rs.getString(2));
				tableName = GuiUt.rightTrim(rs.getString(1));

				startdot = tableName.indexOf(".");
				parentWizard.ownerVector.addElement(ownerName);
				parentWizard.tableVector.addElement(tableName);
				// table names containing a dot are quoted; the owner prefix is left out for the current user
				item = "";
				if(ownerName.equals(parentWizard._conn.username)){
					if(startdot > 0){
						item = "\"" + tableName + "\"";
					}
					else{
						item = tableName;
					}
				}
				else{
					if(startdot > 0){
						item = ownerName + ".\"" + tableName+"\"";
					}
					else{
						item = ownerName + "." + tableName;
					}
				}
				v.add(item);
				// If several rows match, the last one wins; with no match, index 0 stays selected.
				if(ownerName.equals(this.table_owner) && tableName.equals(this.table_name)){
					selectedidx = v.size()-1;
				}
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			tableName_ComboBox.setModel(cbm);
			tableName_ComboBox.setSelectedIndex(selectedidx);
			rs.close();
			stmt.close();
		}
		catch(SQLException qtne) {
			GuiUt.showSQLException(parentWizard,null,qtne);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	private void jbInit() throws Exception {
		this.setName("NameTriggerPanel");
		tableName_ComboBox.setName("TableNameComboBox");
		triggerName_TextField.setName("TriggerNameField");
		this.setTextPanel(new WizardTextPane(20,14,
				parentWizard.res.getString("Name_the_trigger")));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-2.gif")));
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		panel0.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
		panel0.add(tableName_ComboBox);
		panel0.add(new JLabel(parentWizard.res.getString("Trigger_Name_")));
		panel0.add(triggerName_TextField);
		setContent(panel0);
		triggerName_TextField.addKeyListener(new KeyAdapter(){
			public void keyTyped(KeyEvent e){
				// keyTyped events report VK_UNDEFINED as their key code, so this path only
				// refreshes the Next button, and the Enter check takes effect from keyReleased.
				if(! PlatformUtil.isKeyTypedEnabled())
					return;
				triggerName_TextField_keyReleased(e);
			}
			public void keyReleased(KeyEvent e) {
				triggerName_TextField_keyReleased(e);
			}
		});
		// The loop selects the entry whose name and owner both equal the trimmed constructor
		// values; with no table name given, the first entry is chosen.
		Vector v = _conn.getTableNames();
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		tableName_ComboBox.setModel(cbModel);
		TableNameObject tableObj = null;
		if(this.table_name != null && this.table_name.length() > 0){
			for(int i=0; i<v.size(); i++){
				tableObj = (TableNameObject)v.elementAt(i);
				if(this.table_name.equals(tableObj.name)
						&& this.table_owner.equals(tableObj.owner)){
					tableName_ComboBox.setSelectedIndex(i);
					break;
				}
			}
		}
		else{
			if(v.size()>0)
				tableName_ComboBox.setSelectedIndex(0);
		}
		// Sets the Next button from the field's starting text, since no key event has fired yet.
		if (triggerName_TextField.getText().equalsIgnoreCase("")) {
			parentWizard.Next_Button.setEnabled(false);
		}
		else {
			parentWizard.Next_Button.setEnabled(true);
		}
	}

	// OPEN NEXT PAGE
	void triggerName_TextField_keyReleased(KeyEvent e) {
		if (triggerName_TextField.getText().equalsIgnoreCase(""))
		{
			parentWizard.Next_Button.setEnabled(false);
		}
		else {
			parentWizard.Next_Button.setEnabled(true);
		}
		// Advancing calls the wizard's Next handler with a null event, so that handler must not
		// rely on its event argument.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled()) {
			parentWizard.Next_Button_actionPerformed(null);
		}
	}

}
