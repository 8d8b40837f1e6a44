/*
 * Shows the first, purely informative page of the XML import wizard, with Next, Cancel and Help
 * but no Back button. Next creates the source-file page once, with this page as its previous page,
 * and asks the ImXmlDialog to show it. Cancel disposes the whole dialog.
 */
package dorviria.importXML;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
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
 * importing data Wizard section: Introduction Wizard page
 */
public class Introduction extends AbstractWizardPanel {

	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle(
			"dttproperties.Import.dtt_ImportXmlRes",
			LocaleManager.getLocale());
	private String title = res.getString("Page_title_WelcomeToWizard");

	private ImXmlDialog imx = null;
	/**
	 * Source-file page, created on the first Next and reused afterwards, so a path already entered
	 * survives going back here and forward again.
	 */
	private AbstractWizardPanel next1 = null;

	/**
	 * constructor
	 * @param imx ImXmlDialog
	 */
	public Introduction(ImXmlDialog imx) {
		try {
			this.imx = imx;
			jbInit();

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * component initialization
	 * @throws Exception
	 */
	void jbInit() throws Exception {

		DbaButton next_Button = new DbaButton(new Dimension(100, 24),
					  false,
					  res.getString("Next"),
					  'N',
					  DBAImageResource.getResource(this.getClass(),
			"/dbautimages/next.gif"),
					  new ReflectionAction(this,
										   "next_Button_actionPerformed"));

		DbaButton cancel_Button = new DbaButton(new Dimension(100, 24),
				    false,
				    res.getString("Cancel"),
				    'C',
				    DBAImageResource.getResource(this.getClass(),
			"/dbautimages/cancel.gif"),
				    new ReflectionAction(this,
				"cancel_Button_actionPerformed"));

		HelpButton help_Button = new HelpButton();

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		WizardTextArea area1 =
			new WizardTextArea(title,
				res.getString("Xml_is_a_useful"));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		panel4.add(next_Button);
		// Spacer that separates Next from Cancel and Help in the right-aligned button bar.
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		setImage(DBAImageResource.getResource(this.getClass(),
		  "/dttimages/ImportXML.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(new JPanel(), true);

		DataTransferFrame.enableDialogHelp(this, help_Button,
			   "wizard_ImportXml_Introduction", null);

	}

	public void next_Button_actionPerformed(ActionEvent e) {

		// This page is passed as the previous page, so Back on the source-file page returns here.
		if (next1 == null)
			next1 = new SourceXmlName(imx, this);

		imx.Next(next1);

	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		imx.dispose();
	}

	public String getTitle() {
		return title;
	}

}
