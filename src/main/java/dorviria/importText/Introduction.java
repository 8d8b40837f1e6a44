/*
 * Builds the welcome page that opens the text import wizard, with a text area, an image and a
 * button bar holding Next, Cancel and Help but no Previous. Next creates the SourceTextName page
 * once and passes it to imt.Next, so coming back here and going forward again shows the same page
 * object with its entered path.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Welcome page of the text import wizard.
 */
public class Introduction extends AbstractWizardPanel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_WelcomeToWizard");
    private ImTextDialog imt = null; // wizard
    /**
     * Cached SourceTextName page, created on the first Next click and reused afterwards.
     */
    private AbstractWizardPanel next1 = null;

    /**
     * Creates the introduction page.
     * @param imt Wizard
     */
    public Introduction(ImTextDialog imt) {
        try {
            this.imt = imt;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Component initialization.
     */
    void jbInit() throws Exception {
        DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next"), 'N', DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));

        HelpButton help_Button = new HelpButton();

        new JPanel(new VerticalFlowLayout());
        JPanel panel7 = new JPanel(); // middle
        WizardTextArea area1 = new WizardTextArea(title, res.getString("Import_a_table_from"));

        next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);

        // Button bar; panel7 is an empty spacer 80 pixels wide that separates Next from Cancel and
        // Help.
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // button bar
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        DataTransferFrame frame = DataTransferFrame.frame;
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_Introduction", null);

    }

    /**
     * This page has no inputs, so unlike the later pages it never discards its cached next page.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        // create the next page only once
        if (this.next1 == null)
            this.next1 = new SourceTextName(imt, this);
        imt.Next(next1);
    }

    /**
     * Closes the wizard dialog.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        imt.dispose();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

}
