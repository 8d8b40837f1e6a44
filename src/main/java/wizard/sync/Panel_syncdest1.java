/*
 * Builds the dialog step where the user picks a destination from a combo box. The list holds a
 * blank first entry, then the names read from dmconfig.ini, then one DblinkObject per row of the
 * SYSDBLINK catalog. The blank entry disables the dialog's Next button and any other choice
 * enables it. jbInit fills the list, selects index 0 and runs the handler once, so the dialog
 * opens with Next disabled.
 */
package wizard.sync;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

/**
 * This Select database panel.
 *
 *
 */
public class Panel_syncdest1 extends WizardPanel {
	private static final long serialVersionUID = -7652973572417681696L;
	private Wizard_syncdest parentWizard = null;
    JComboBox databaseSessionLinkName_ComboBox = new JComboBox();

    private DatabaseConnection _conn;

    public Panel_syncdest1(Wizard_syncdest paraWizard,
            String table_owner, String table_name) {
        super(1);
        try {
            parentWizard = paraWizard;
            this._conn = paraWizard._conn;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Calls the main constructor with empty owner and name strings.
     */
    public Panel_syncdest1(Wizard_syncdest paraWizard) {
        this(paraWizard,"","");
    }

    private void jbInit() throws Exception {

        this.setName("SyncDesSelectDatabasePanel");
        this.databaseSessionLinkName_ComboBox.setName("DatabaseNameLinkComboBox");
        this.setTextPanel(new WizardTextPane(20, 14,
                parentWizard.res.getString("Select_the_Destination_Database_You_can_select_the_destination_session")));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
                        "/jdbaimages/syncwizard-2.gif")));

        JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Database_Session_Link_Name")));
        panel0.add(databaseSessionLinkName_ComboBox);
        this.setContent(panel0);

        this.databaseSessionLinkName_ComboBox.addActionListener(new ReflectionAction(this,
           "databaseSessionLinkName_ComboBox_actionPerformed"));
        // The list must be filled before index 0 is selected and the handler runs.
        assignSessionLink();
        this.databaseSessionLinkName_ComboBox.setSelectedIndex(0);
        // Calling the handler directly sets the Next button even when selecting index 0 fires no
        // action event.
        databaseSessionLinkName_ComboBox_actionPerformed(null);
    }

    private void assignSessionLink()
    {
        Vector names = JdmConfig.getDatabaseNames("dmconfig.ini", false);  // get the dmconfig.ini file content
        // The blank entry at index 0 is the placeholder the handler treats as no choice, so it
        // must stay first.
        names.insertElementAt("  ", 0);  // blank first entry
        Statement stmt = null;
        ResultSet rs   =  null;
        try{
            stmt = this._conn.getDbConnection().createStatement();
            String sq = "SELECT OWNER, DB_LINK, USER_NAME FROM SYSDBLINK ORDER BY OWNER";
            rs   = stmt.executeQuery(sq);
            // Rows come ordered by owner; each becomes a DblinkObject of owner, link name and user
            // name, added after the config names.
            while(rs.next()) {
            DblinkObject dbLinkInfoBean = new DblinkObject(rs.getString(1), rs.getString(2), rs.getString(3));
              names.addElement(dbLinkInfoBean);
            }
            rs.close();
            stmt.close();
        }
        catch(SQLException qdblinke){
            // An SQL error is shown to the user and the config names are kept, so the list still
            // works without links.
            GuiUt.showSQLException(parentWizard, null, qdblinke);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        DefaultComboBoxModel aComboBoxModel = new DefaultComboBoxModel(names);
        this.databaseSessionLinkName_ComboBox.setModel(aComboBoxModel);
    }

    public void databaseSessionLinkName_ComboBox_actionPerformed(ActionEvent e) {
        // Only the index is checked: 0, the blank entry, disables Next, and any other index
        // enables it.
        if (this.databaseSessionLinkName_ComboBox.getSelectedIndex() == 0) {
            parentWizard.Next_Button.setEnabled(false);
        }else{
            parentWizard.Next_Button.setEnabled(true);
        }
    }
 }
