/*
 * Second page of the synonym wizard, which takes the synonym name, the database and the table or
 * view the synonym will name. The database combo lists names from the local configuration file
 * followed by the database links in SYSDBLINK. Choosing an entry reloads the table combo from
 * SYSTEM.SYSTABLE of that database through the wizard's connection. The owning wizard's Next
 * button stays enabled only while the name field is non-empty, and Enter in the field advances the
 * wizard.
 */
package wizard.synonym;

import com.borland.jbcl.control.GroupBox;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_synonym2 extends WizardPanel
{

    private Wizard_synonym parentWizard = null;
    CharField synonym_TextField = new CharField(128,true);
    SteppedComboBox tableViewName_ComboBox = new SteppedComboBox();
    JComboBox databaseName_ComboBox = new JComboBox();
    
    private DatabaseConnection _conn = null;

    /**
     * Construct the object.
     */
    public Panel_synonym2(Wizard_synonym paraWizard)
    {
      super(1);
      try
      {
        parentWizard = paraWizard;
        _conn = paraWizard._conn;
        jbInit();

      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }

    /**
     * Fills the database combo with configured names first, then one DatabaseLinkObject per
     * SYSDBLINK row. After an SQL error the error is shown and the combo still gets the names
     * gathered so far, at least the configured ones.
     */
    private void getDbAndLinkName()
    {
        Statement stmt = null;
        ResultSet rs = null;
        Vector dbNameVector = JdmConfig.getDatabaseNames("dmconfig.ini",false,false);
        try
        {
            stmt = _conn.getDbConnection().createStatement();
            rs = stmt.executeQuery("select DB_LINK from SYSDBLINK");
            while(rs.next())
            {
            	dbNameVector.addElement(new DatabaseLinkObject(rs.getString(1)));
            }

            rs.close();
            stmt.close();

            ComboBoxModel cbm = new DefaultComboBoxModel(dbNameVector);
            databaseName_ComboBox.setModel(cbm);
        }
        catch(SQLException sqlexce)
        {
            GuiUt.showSQLException(parentWizard, null, sqlexce);
            DbaObject.close(rs);
            DbaObject.close(stmt);

            ComboBoxModel cbm = new DefaultComboBoxModel(dbNameVector);
            databaseName_ComboBox.setModel(cbm);
        }
    }

    /**
     * Loads the table combo for a database entry. A link object, or a name that differs from the
     * connection's database name ignoring case, is queried remotely by prefixing SYSTEM.SYSTABLE
     * with that name and a colon. For example, with a connection to MAIN and REMOTE selected, the
     * query reads REMOTE:SYSTEM.SYSTABLE, while selecting main reads the local table.
     */
    private void getTableAndView(Object selectedDB)
    {
        Statement stmt = null;
        ResultSet rs = null;
        boolean isLink = false;
        String dbname = null;
        if(selectedDB instanceof DatabaseLinkObject)
        {
        	isLink = true;
        	dbname = ((DatabaseLinkObject)selectedDB).db_link;
        }
        else
        {
        	dbname = selectedDB.toString();
        	if(!dbname.equalsIgnoreCase(parentWizard._conn.dbname))
        		isLink = true;
        }
        Vector v = new Vector();
        try{
            stmt = _conn.getDbConnection().createStatement();
            String query = "select TABLE_TYPE, TABLE_NAME, TABLE_OWNER from ";
            if(isLink)
            	query += (dbname+":");
            
            query += "SYSTEM.SYSTABLE where TABLE_OWNER != 'SYSTEM' order by TABLE_TYPE";
            
            rs = stmt.executeQuery(query);
            while(rs.next()){
                // Each entry carries owner, name and trimmed table type; rows owned by SYSTEM are
                // excluded and the list is ordered by type.
                v.add(new TableObject(rs.getString(3),rs.getString(2),rs.getString(1).trim()));
            }
            
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            tableViewName_ComboBox.setModel(cbm);

            rs.close();
            stmt.close();
        }
        catch(SQLException sqle){
            GuiUt.showSQLException(parentWizard, null, sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);

            // On failure the combo is reset to the rows read before the error, possibly none.
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            tableViewName_ComboBox.setModel(cbm);
        }
    }

    /**
     * Component initialization.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        setName("NameSynonymPanel");
        synonym_TextField.setName("SynonymNameField");
        databaseName_ComboBox.setName("DatabaseComboBoxName");
        tableViewName_ComboBox.setName("TableViewComboBoxName");

        setTextPanel(new WizardTextPane(20, 14,
        		parentWizard.res.getString("Name_the_synonym")+
        		parentWizard.res.getString("Synonyms_are_useful")+" "+
        		parentWizard.res.getString("By_using")) );
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/synonym-2.gif")) );

		JPanel panel0 = new PanelWithVerticalLayout();

        panel0.add(new JLabel(parentWizard.res.getString("Synonym_Name")));
        panel0.add(synonym_TextField);
        panel0.add(new JLabel(parentWizard.res.getString("Database_Name")));
        panel0.add(databaseName_ComboBox);

        GroupBox groupBox1 = new GroupBox();
        new JLabel();
        synonym_TextField.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    // The keyTyped path runs only where PlatformUtil enables it, while keyReleased
                    // always runs. The handler may therefore run twice per key, which does no harm
                    // because it recomputes the button state from the field.
                    if(PlatformUtil.isKeyTypedEnabled())
                    synonym_TextField_keyReleased(e);
                }

                public void keyReleased(KeyEvent e)
                {
                    synonym_TextField_keyReleased(e);
                }
            }
        );
        groupBox1.setLabel(parentWizard.res.getString("Synonym_Table_View"));
        groupBox1.setLayout(new GridLayout(2, 1, 0, 0));
        groupBox1.add(new JLabel(parentWizard.res.getString("Table_View_synonym")));
        groupBox1.add(tableViewName_ComboBox);
        panel0.add(groupBox1);
        setContent(panel0);
        parentWizard.setTitle(parentWizard.res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
        // The combo is filled, the connection's database preselected and its tables loaded before
        // the action listener is attached, so this initial selection does not trigger a second
        // load.
        getDbAndLinkName();
        databaseName_ComboBox.setSelectedItem(parentWizard._conn.dbname);
        getTableAndView(parentWizard._conn.dbname);
        databaseName_ComboBox.addActionListener(new ReflectionAction(this,"databaseName_ComboBox_actionPerformed"));

        // Next starts disabled unless the name field already has text.
        parentWizard.Next_Button.setEnabled(synonym_TextField.getText().length()>0);
    }


    /**
     * Next is enabled exactly when the field is non-empty. AWT reports VK_UNDEFINED as the key
     * code of key-typed events, so Enter advances the wizard only from the key release, passing a
     * null event.
     */
    void synonym_TextField_keyReleased(KeyEvent e)
    {
        if(synonym_TextField.getText().equalsIgnoreCase(""))
            parentWizard.Next_Button.setEnabled(false);
        else
            parentWizard.Next_Button.setEnabled(true);

        if(e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
        {
            parentWizard.Next_Button_actionPerformed(null);
        }
    }

    /**
     * Each selection change in the database combo reloads the table list for the chosen entry.
     */
    public void databaseName_ComboBox_actionPerformed(ActionEvent e)
    {
    	getTableAndView(databaseName_ComboBox.getSelectedItem());
    }
}
