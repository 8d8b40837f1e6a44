/*
 * Lets the user pick security privileges for the new user from three checkboxes, SYSDBA, DBA and
 * Resource, laid out in one titled row, with explanatory text from the owning wizard's res. The
 * SYSDBA box is disabled when the authority returned by DbaAuthorityFactory.create(null) reports
 * sysdba. The checkboxes are package-private, so their state is reachable from other classes in
 * wizard.user.
 */
package wizard.user;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_user3 extends WizardPanel {
    private static final long serialVersionUID = 2244050502139327891L;

    private Wizard_user parentWizard = null;
    JCheckBox sysdba_CheckBox = new JCheckBox();
    JCheckBox dba_CheckBox    = new JCheckBox();
    JCheckBox resource_CheckBox    = new JCheckBox();

    public Panel_user3(Wizard_user paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName( "GrantPrivilegesPanel" );
        
        // The three explanations are joined with newlines so each authority starts on its own line
        // in the text pane.
        setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("SYSDBA_Authority")
                                                   +"\n"+parentWizard.res.getString("DBA_Authority")
                                                   +"\n"+parentWizard.res.getString("Resource_Authority")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));
        JPanel jp = createContentPanel();
        PanelWithTitle Group1 = new PanelWithTitle( parentWizard.res.getString("Security_Privileges"));

        // One row of three equal-width cells with 5-pixel gaps, holding the boxes in SYSDBA, DBA,
        // Resource order.
        JPanel grid = new JPanel(new GridLayout(1,3,5,5));
        Group1.add(grid);
        
        sysdba_CheckBox.setText(parentWizard.res.getString("SYSDBA"));
        dba_CheckBox.setText(parentWizard.res.getString("DBA"));
        resource_CheckBox.setText(parentWizard.res.getString("Resource"));
        
        grid.add(sysdba_CheckBox, null);
        grid.add(dba_CheckBox, null);
        grid.add(resource_CheckBox, null);
        jp.add(Group1, BorderLayout.SOUTH);
        
        DbaAuthority authority = DbaAuthorityFactory.create( null );
        // Enabled only when isSysdba() is false; disabling the box does not change its checked
        // state.
        sysdba_CheckBox.setEnabled(!authority.isSysdba());
        
    } // jbInit
}
