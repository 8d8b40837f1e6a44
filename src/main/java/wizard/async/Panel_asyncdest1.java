/*
 * Provides the wizard page where the user picks a destination database link. While the page is
 * built, it reads the server entries from SYSTEM.SYSTRPDEST and fills the combo box with
 * DatabaseSource items, after an empty placeholder. Picking any entry other than the placeholder
 * enables the parent wizard's Next button.
 */
package wizard.async;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;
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

public class Panel_asyncdest1 extends WizardPanel {
    private Wizard_asyncdest parentWizard = null;
    JComboBox LinkNamesComboBox = new JComboBox();
    private JLabel jLabel2 = new JLabel();
    private DatabaseConnection _conn;
    
    public Panel_asyncdest1(Wizard_asyncdest paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            _conn = paraWizard._conn;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setName("ASyncDesSelectDatabasePanel");
        LinkNamesComboBox.setName("DatabaseNameLinkComboBox");

        setTextPanel(
            new WizardTextPane(
                20,
                14,
                parentWizard.res.getString("Select_the_Destination_Database")));
        setImage(
            new JLabel(
                DBAImageResource.getResource(
                    getClass(),
                    "/jdbaimages/asyncwizard-2.gif")));

        JPanel panel0 = new PanelWithVerticalLayout();
            panel0.add(new JLabel(parentWizard.res.getString("Database_Session_Link_Name")));
            panel0.add(LinkNamesComboBox);
        setContent(panel0);
        // The listener is registered before the list is filled and index 0 is selected. Selecting
        // index 0 then calls the handler, so Next starts disabled.
        LinkNamesComboBox.addActionListener(
            new ReflectionAction(
                this,
                "LinkNamesComboBox_actionPerformed"));
        assignSessionLink();
        LinkNamesComboBox.setSelectedIndex(0);

    }
    private void assignSessionLink() {
        Vector v = new Vector();
        Statement stmt = null;
        ResultSet rs = null;
        // The placeholder at index 0 stands for "no link chosen", so Next stays off until a real
        // server is picked.
        v.addElement(new DatabaseSource("", "", 0));
        try {
        	
                stmt = _conn.getDbConnection().createStatement();
            rs =
                stmt.executeQuery(
                    "SELECT SVRNAME, SVRTYPE, USER_NAME FROM SYSTEM.SYSTRPDEST");
            int type = 0;
            while (rs.next()) {
            		// Trailing spaces are removed from the user name only; the server name from
            		// column 1 is kept as returned. The server type from column 2 is passed as the
            		// third argument.
            		String userName = GuiUt.rightTrim(rs.getString(3));
				
                v.add(
                    new DatabaseSource(
                        rs.getString(1),
                        userName,
                        rs.getInt(2)));
            }
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            LinkNamesComboBox.setModel(cbm);
            rs.close();
            stmt.close();
        }

        catch (SQLException qtne) {
	// On an SQL error the message is shown with the wizard as parent, and both JDBC objects are
	// closed here. On success they are closed at the end of the try block.
	GuiUt.showSQLException( parentWizard, null,qtne );
            DbaObject.close(stmt);
            DbaObject.close(rs);
        }
    }
    public void LinkNamesComboBox_actionPerformed(ActionEvent e) {
        int cb = LinkNamesComboBox.getSelectedIndex();
        // Only an index above 0, meaning a real server entry, enables Next.
        parentWizard.Next_Button.setEnabled(
            (LinkNamesComboBox.getSelectedIndex() > 0));
    }
}
