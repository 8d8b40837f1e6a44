/*
 * Builds the page where the user types the new group's name. The panel controls the wizard's
 * shared Next_Button: the button is enabled only while the name field is not empty. The button
 * state is set once while the page is built and again on each key event in the field. Pressing
 * Enter calls the wizard's Next handler directly, so the user can move on without clicking.
 */
package wizard.group;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_group2 extends WizardPanel {

   private static final long serialVersionUID = -8388756319176269606L;
/**
 * This field is package-visible, while parentWizard is private.
 */
CharField groupName_TextField  = new CharField(128, true);
   private Wizard_group parentWizard = null;
   public Panel_group2(Wizard_group paraWizard) {
      super(1);
      try {
         parentWizard = paraWizard;
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   private void jbInit() throws Exception {
      setName("NameGroupNamePanel");
      groupName_TextField.setName("GroupNameField");
      setTextPanel(new WizardTextPane(20, 14, new String(parentWizard.res.getString("Name_the_group"))));
      setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/groupwizard-2.gif")));

      JPanel panel0 = createContentPanel();

      JPanel panel1 = new PanelWithVerticalLayout();
      panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
      panel1.add(new JLabel(parentWizard.res.getString("Group_Name")));
      panel1.add(groupName_TextField);
      panel0.add(panel1);

      // keyTyped forwards the event only when PlatformUtil.isKeyTypedEnabled() is true, while
      // keyReleased always forwards it. A key-typed event carries the key code VK_UNDEFINED, so
      // only the release event can match the Enter check in the handler.
      groupName_TextField.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent e) {
            if (PlatformUtil.isKeyTypedEnabled())
               groupName_TextField_keyReleased(e);
         }
         public void keyReleased(KeyEvent e) {
            groupName_TextField_keyReleased(e);
         }
      });

      // This sets the initial button state because no key event has fired yet. The test only
      // catches an empty string, so a name made only of spaces still enables Next.
      if (groupName_TextField.getText().equalsIgnoreCase("") == true) {
         parentWizard.Next_Button.setEnabled(false);
      } else {
         parentWizard.Next_Button.setEnabled(true);
      }
   }

   /**
    * Despite its name, this runs for both keyTyped and keyReleased events. It recomputes Next from
    * the current text on every key, so backspacing the field to empty disables the button again.
    */
   void groupName_TextField_keyReleased(KeyEvent e) {
      if (groupName_TextField.getText().equalsIgnoreCase("") == true)
         parentWizard.Next_Button.setEnabled(false);
      else
         parentWizard.Next_Button.setEnabled(true);

      // Enter triggers Next directly, with a null event, while Next is enabled.
      if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled()) {
         parentWizard.Next_Button_actionPerformed(null);
      }

   }


}
