/*
 * Second wizard page, where the user enters the jar file's name and physical path. Next stays
 * disabled until the name field holds text. Pressing Next copies both trimmed values onto the
 * dialog and then shows the review page, building it on first use or asking the existing one to
 * rebuild its SQL from the new values. Previous returns to the page passed in as previousPanel.
 */
package wizard.jarfile;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class WizardPanel2 extends AbstractWizardPanel2 {
    private static final long serialVersionUID = 5598585610145762307L;
    CharField nameCharField = new CharField(128, true);
    CharField pathCharField = new CharField(255, true);

    public WizardPanel2(final AddJarfileWizardDlg dlg, final AbstractWizardPanel2 previousPanel) {
        super(1, previousPanel);

        try {
            parentDlg = dlg;
            jbInit();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        /*Set Title*/
        title = res.getString("Add_Jarfile_Step2_title");
        /*Set text message*/
        setTextPanel(new WizardTextPane(18, 14, res.getString("Add_Jarfile_Step2_Description")));
        setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/jarfilewizard-2.gif"));
        final JPanel containercomp = new PanelWithVerticalLayout();

        JPanel panel = new PanelWithVerticalLayout();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        panel.add(new JLabel(res.getString("Jarfile_name")));
        panel.add(nameCharField);
        containercomp.add(panel);

        panel = new PanelWithVerticalLayout();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        panel.add(new JLabel(res.getString("Jarfile_physical_path")));
        panel.add(pathCharField);
        containercomp.add(panel);

        setContent(containercomp);
        // keyReleased always rechecks the name, while keyTyped does so only when
        // PlatformUtil.isKeyTypedEnabled() is true; key-typed events carry VK_UNDEFINED as their
        // key code, so only the key-released path can trigger the Enter shortcut.
        nameCharField.addKeyListener(new KeyAdapter() {
            public void keyTyped(final KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    nameCharField_keyReleased(e);
                }
            }

            public void keyReleased(final KeyEvent e) {
                nameCharField_keyReleased(e);
            }
        });
        // Starts disabled because the name field is empty when the page is built; only typing in
        // the name field enables it, and the path field has no such check.
        Next_Button.setEnabled(false);
    }

    @Override
    public void Next_Button_actionPerformed(final ActionEvent e) {
        ((AddJarfileWizardDlg) parentDlg).jarfile_name = nameCharField.getText().trim();
        ((AddJarfileWizardDlg) parentDlg).jarfile_path = pathCharField.getText().trim();
        if (next == null) {
            next = new WizardPanel3((AddJarfileWizardDlg) parentDlg, this);
        } else {
            ((WizardPanel3) next).buildSQL();
        }
        ((AddJarfileWizardDlg) parentDlg).Next(next);
    }

    @Override
    public void Previous_Button_actionPerformed(final ActionEvent e) {
        ((AddJarfileWizardDlg) parentDlg).Next(previous);
    }

    void nameCharField_keyReleased(final KeyEvent e) {
        if (nameCharField.getText().equalsIgnoreCase("")) {
            Next_Button.setEnabled(false);
        } else {
            Next_Button.setEnabled(true);
        }
        // Enter moves on only when the name is non-empty, which the button state just set decides.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && Next_Button.isEnabled()) {
            Next_Button_actionPerformed(null);
        }
    }
}
