/*
 * Asks for the XML source file and, on Next, checks the file and creates the page that follows it
 * in the XML import wizard. Next is enabled only while the path field is not empty. The handler
 * then requires the trimmed path to name an existing file whose length is above zero, and reports
 * an error dialog otherwise. It stores the path in imx.sourceFileName and builds a SpecifyBase
 * page, reusing the cached one unless the path changed. If SpecifyBase reports a failed tree
 * setup, the user stays on this page.
 */
package dorviria.importXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * importing data Wizard section: Source Xml Name Wizard page
 */
public class SourceXmlName extends AbstractWizardPanel {

	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle(
			"dttproperties.Import.dtt_ImportXmlRes",
			LocaleManager.getLocale());
	private String title = res.getString("Page_title_ChooseSourceXml");

	private ImXmlDialog imx = null;
	/**
	 * May be null when this page opens the wizard; Back is then disabled at the end of jbInit.
	 */
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next1 = null;

	private DbaButton next_Button =
		new DbaButton(
			new Dimension(100, 24),
			false,
			res.getString("Next"),
			'N',
			DBAImageResource.getResource(this.getClass(),
		"/dbautimages/next.gif"),
			new ReflectionAction(this, "next_Button_actionPerformed"));

	/**
	 * Created in jbInit rather than here because it needs the dialog as its parent.
	 */
	private FilePathField filePath_TextField = null;

	/**
	 * constructor
	 * @param imx ImXmlDialog
	 * @param previous AbstractWizardPanel
	 */
	public SourceXmlName(ImXmlDialog imx, AbstractWizardPanel previous) {
		try {
			this.imx = imx;
			this.previous = previous;
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * component initialization
	 * @throws Exception
	 */
	void jbInit() throws Exception {

		DbaButton back_Button = new DbaButton(new Dimension(100, 24),
						false,
						res.getString("Previous"),
						'P',
						DBAImageResource.getResource(this.getClass(),
						"/dbautimages/previous.gif"),
						new ReflectionAction(this,
						"back_Button_actionPerformed"));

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

		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel8 = new JPanel();

		WizardTextArea area1 =
			new WizardTextArea(title,
				res.getString("Specify_Xml_file"));

		JLabel jlabel3 = new JLabel(res.getString("Xml_file"));

		// The file chooser behind the field is filtered to files with the xml extension.
		filePath_TextField = new FilePathField(imx, false,
			new DbaFileFilter("xml", "XML Files (*.xml)"));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		panel8.setPreferredSize(new Dimension(80, 0));
		panel8.setBorder(null);

		filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

		GuiUt.setFieldWidth(filePath_TextField, 380);

		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel8);
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		panel7.add(jlabel3);
		panel7.add(filePath_TextField);

		panel6.add(panel7);

		setImage(DBAImageResource.getResource(this.getClass(),
		  "/dttimages/ImportXML.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);

		DataTransferFrame.enableDialogHelp(this, help_Button,
						   "wizard_ImportXml_SourceXmlName", null);

		next_Button.setEnabled(false);
		// An action on the field re-runs the same enable check with a null event, which the check
		// does not use.
		filePath_TextField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				filePath_TextField_keyReleased(null);
			}
		});
		filePath_TextField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				filePath_TextField_keyReleased(e);
			}
		});

		if (previous == null)
			back_Button.setEnabled(false);

	}

	/**
	 * Only the raw text length is checked, so a path of spaces enables Next. Next then trims it to
	 * "" and reports that the file does not exist.
	 */
	void filePath_TextField_keyReleased(KeyEvent e) {

		if (filePath_TextField.getText().length() > 0)
			next_Button.setEnabled(true);
		else
			next_Button.setEnabled(false);

	}

	public void back_Button_actionPerformed(ActionEvent e) {
		imx.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {

		// The same trimmed text is used for the existence check, the change test and the stored
		// sourceFileName, so spacing differences never count as a new file.
		File file = new File(filePath_TextField.getText().trim());
		if (!file.exists()) {
			GuiUt.showErrorDlg(imx, res.getString("File") + " " +
				   filePath_TextField.getText().trim() + " " +
				   res.getString("Not_exits"),
					null);
			return;
		}

		// Rejects empty files before any page is built, so the next page never receives a
		// zero-length source.
		if (file.length() <= 0) {
			GuiUt.showErrorDlg(imx,
				   filePath_TextField.getText().trim() + " " +
				   res.getString("size_cannot_be_zero"),
				   null);
			return;
		}

		// a different source file invalidates the next page
		if (imx.sourceFileName == null ||
		   !imx.sourceFileName.equals(filePath_TextField.getText().trim()))
			next1 = null;

		if (next1 == null) {
			// The path is stored before SpecifyBase is built and stays stored if that fails. A
			// retry with the same path still rebuilds the page, because next1 is already null.
			imx.sourceFileName = filePath_TextField.getText().trim();
			AbstractWizardPanel sb = new SpecifyBase(imx, this);
			// On a failed tree setup the new page is dropped and the wizard stays here, presumably
			// after SpecifyBase has shown its own message.
			if(!((SpecifyBase)sb).initTreeResult) {
				next1 = null;
				return;
			}
			else
				next1 = sb;
		}

		imx.Next(next1);

	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		imx.dispose();
	}

	public String getTitle() {
		return title;
	}

}//end
