/*
 * Wizard step where the user picks the source table and names the asynchronous replication.
 * assignTableName reads every table from the connection's JDBC metadata into the combo box and, in
 * step, appends owner and name to the wizard's two parallel vectors, so combo index i maps to
 * element i of each vector, which Panel_async3 depends on. The Next button follows whether the
 * replication name field is empty, and Enter in that field acts as Next.
 */
package wizard.async;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.event.KeyAdapter;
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

public class Panel_async2 extends WizardPanel
{
	private String table_owner = "";
	private String table_name = "";
	private Wizard_async parentWizard = null;
	JComboBox tableName_ComboBox = new JComboBox();
	CharField replicationName_TextField = new CharField(128, true);

	private DatabaseConnection _conn;
	
	public Panel_async2(Wizard_async paraWizard, String table_owner, String table_name)
	{
		super(1);
		try
		{
			// The owner and name must be stored before jbInit, since assignTableName compares
			// against them to preselect an entry.
			parentWizard = paraWizard;
			_conn = paraWizard._conn;
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Panel_async2(Wizard_async paraWizard)
	{
		// With empty owner and name no table normally matches, so the first table stays selected.
		this(paraWizard, "", "");
	}

	private void jbInit() throws Exception
	{
		setName("NameRepPanel");
		tableName_ComboBox.setName("TableNameComboBox");
		replicationName_TextField.setName("RepNameField");
		setTextPanel(new WizardTextPane(20, 14,
		parentWizard.res.getString("Name_the_Replication_Select_the_Table_Name_and_name_the_asynchronous_table_replication")));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/asyncwizard-2.gif")));

		JPanel panel0=new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Table_Name")));
		panel0.add(tableName_ComboBox);
		
		panel0.add(new JLabel(parentWizard.res.getString("Replication_Name")));
		panel0.add(replicationName_TextField);
		
		setContent(panel0);

		replicationName_TextField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				// keyTyped forwards only when the platform flag allows it; keyReleased always
				// forwards.
				if(PlatformUtil.isKeyTypedEnabled())
				{
					replicationName_TextField_keyReleased(e);
				}
			}
			public void keyReleased(KeyEvent e)
			{
				replicationName_TextField_keyReleased(e);
			}
		});
		// Sets Next from the field's current text before any key is pressed.
		parentWizard.Next_Button.setEnabled(replicationName_TextField.getText().length() > 0);

		DatabaseMetaData dbmd = _conn.getDbConnection().getMetaData();
		assignTableName(dbmd);
	}

	void replicationName_TextField_keyReleased(KeyEvent e)
	{
		// Matches only the empty string, so a name of spaces still enables Next.
		if(replicationName_TextField.getText().equalsIgnoreCase(""))
		{
			parentWizard.Next_Button.setEnabled(false);
		}
		else
		{
			parentWizard.Next_Button.setEnabled(true);
		}
		
		// Enter advances the wizard as if Next were pressed, when Next is enabled.
		if(e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
		{
			// The handler receives a null event here.
			parentWizard.Next_Button_actionPerformed(null);
		}
	}

	public void assignTableName(DatabaseMetaData paraDatabaseMetaData)
	{
		ResultSet dbmdrs = null;
		try
		{
			// All-null patterns ask for every table of every schema; columns 2, 3 and 4 are the
			// JDBC TABLE_SCHEM, TABLE_NAME and TABLE_TYPE.
			dbmdrs = paraDatabaseMetaData.getTables(null, null, null, null);
			int selectedidx = 0;
			Vector v = new Vector();
			while(dbmdrs.next())
			{
				String owner = dbmdrs.getString(2);
				String table = dbmdrs.getString(3);
				String tableType = dbmdrs.getString(4);
				// Only type "TABLE" rows are kept, so views and other types never reach the combo
				// or the vectors.
				if(tableType.equals("TABLE"))
				{
					String s = owner + "." + table;
					// Each kept row is appended to both wizard vectors and to v in the same pass,
					// keeping the indices aligned.
					parentWizard.thisDBTableOwnerVector.addElement(owner);
					parentWizard.thisDBTableNameVector.addElement(table);
					v.add(s);
					// Objects.equals also accepts a null owner, which getTables can return for
					// catalogs without schemas.
					if (Objects.equals(owner, table_owner)&&table.equals(table_name))
					{
						// The last matching row wins; for example, a match on the third kept table
						// gives selectedidx 2.
						selectedidx = v.size()-1;
					}
				}
			}
			dbmdrs.close();
			
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			tableName_ComboBox.setModel(cbm);
			tableName_ComboBox.setSelectedIndex(selectedidx);
		}
		catch(SQLException exc)
		{
			// On failure the combo keeps its previous model; the result set is closed here because
			// the normal path closes it earlier.
			GuiUt.showSQLException(parentWizard, null, exc);
			DbaObject.close(dbmdrs);
		}
	}

}
