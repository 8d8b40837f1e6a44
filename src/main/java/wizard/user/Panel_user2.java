/*
 * Collects the new user's name, password and maximum connection count, and keeps the owning
 * wizard's Next button enabled only while the name field holds text. jbInit lays out the three
 * labelled fields and sets the button once from the field's starting text. The key listener then
 * re-checks it on each key event and, on Enter with Next enabled, advances the wizard as if Next
 * were pressed.
 */
package wizard.user;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_user2 extends WizardPanel {
    private static final long serialVersionUID = 7329141492143730203L;

    CharField userName_TextField              = new CharField( 128, true );

    private Wizard_user parentWizard          = null;
    CharPasswordField jPasswordField1         = new CharPasswordField( 16, true );
    IntegerRangeField maxConnectionField      = new IntegerRangeField( 0, Integer.MAX_VALUE, -1, false );


    public Panel_user2(Wizard_user paraWizard) {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception  {
        this.setName( "NameUserNamePanel" );
        userName_TextField.setName( "UserNameField" );
        jPasswordField1.setName( "PasswordField" );
        maxConnectionField.setName( "MaxConnectionField" );

        setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Name_the_user")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));
        
        JPanel p = createContentPanel();
        
        JPanel  organisatorPanel;
        organisatorPanel = new PanelWithVerticalLayout();
        organisatorPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ), BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) ) );
        
        organisatorPanel.add(new JLabel(parentWizard.res.getString("User_Name")));
        organisatorPanel.add(userName_TextField);

        organisatorPanel.add(new JLabel(parentWizard.res.getString("Password")));
        organisatorPanel.add(jPasswordField1);
        
        organisatorPanel.add(new JLabel(parentWizard.res.getString("Max_Connection")));
        organisatorPanel.add(maxConnectionField);
        p.add( organisatorPanel, BorderLayout.SOUTH );
        
        // keyTyped forwards only when PlatformUtil.isKeyTypedEnabled() is true, while keyReleased
        // always forwards; AWT reports VK_UNDEFINED as the key code of typed events, so the Enter
        // check in the handler can only fire from a release.
        userName_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled( )) {
                    userName_TextField_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                userName_TextField_keyReleased(e);
            }
        });
        
        // Sets Next from the field's text at build time, since no key event has happened yet; with
        // an empty field the user cannot advance until a name is typed.
        if(userName_TextField.getText().length()==0){
            parentWizard.Next_Button.setEnabled(false);
        } else {
            parentWizard.Next_Button.setEnabled(true);
        }
    } // jbInit

    void userName_TextField_keyReleased(KeyEvent e) {
        // Any non-empty text counts, so a name made only of spaces still enables Next.
        if(userName_TextField.getText().equalsIgnoreCase("")) {
            parentWizard.Next_Button.setEnabled(false);
        } else 
        {
            parentWizard.Next_Button.setEnabled(true);
        }
        
        // Tests the button state just set above, so Enter on an empty field does nothing; the
        // wizard's handler is called with no event object.
        if(e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled()) {
            parentWizard.Next_Button_actionPerformed(null);
        } 
    }
}
