/*
 * First page of the JSON import wizard, showing a welcome text, an image and a button bar with
 * Next, Cancel and Help but no input fields. Next creates the file selection page on first use and
 * keeps it. Returning here and moving on again therefore shows the same SourceTextName page with
 * its earlier entries.
 */
package dorviria.importJson;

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

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The introduction page
 */
public class Introduction extends AbstractWizardPanel {
    private static final long serialVersionUID = -9110583411196939100L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	        "dttproperties.Import.dtt_ImportTextRes", LocaleManager
	                .getLocale());
    private String title = res.getString("Json_page_title_welcomeTowizard");
    /**
     * Owning dialog, which switches pages and is disposed by Cancel.
     */
    private ImJsonDialog imt = null;
    /**
     * Cached SourceTextName page, created lazily by the Next handler.
     */
    private AbstractWizardPanel next = null;

    /**
     * The default construtor
     *@param imt the main panel
     */
    public Introduction(ImJsonDialog imt) {
        // Exceptions while building the page are printed and not rethrown.
        try {
            this.imt = imt;

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        DbaButton next_Button = new DbaButton(new Dimension(100, 24), false,
        		res.getString("Next"), 'N',
                DBAImageResource.getResource(getClass(),
                		"/dbautimages/next.gif"),
                new ReflectionAction(this,
                		"next_Button_actionPerformed"));

        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false,
        		res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(),
                		"/dbautimages/cancel.gif"),
                new ReflectionAction(this,
                		"cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel panel7 = new JPanel();

        WizardTextArea area1 = new WizardTextArea(title,
                res.getString("json_import_a_table_from"));

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        // Spacer 80 pixels wide that sets Cancel and Help apart from Next.
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        setImage(DBAImageResource.getResource(getClass(),
		"/dttimages/ImportJson.jpg"));
        // Only the image, button bar and text area are set; this page has no content panel.
        setButtonBar(panel4);
        setTextArea(area1);

        DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button,
				"wizard_ImportText_Introduction", null);

    }

    /**
     * The new page gets this page as its previous one, so its Previous button returns here.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        if (next == null) {
            next = new SourceTextName(imt, this);
        }

        imt.Next(next);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        imt.dispose();
    }

    public String getTitle() {
        return title;
    }
}
