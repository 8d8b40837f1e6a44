/*
 * Shows sample rows of the text file in a DataContent view so the user can mark column widths,
 * then writes those widths into the dialog's format and moves the wizard forward. The constructor
 * keeps the shared ImTextDialog and the page to return to, then jbInit builds the buttons and the
 * data view from fields the dialog already holds. Next copies the widths into imt.format, rebuilds
 * the schema when nextStep is not zero, and creates the following page once. Back, Next and Cancel
 * all hand control back to the dialog.
 */
package dorviria.importText;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Specify column length Wizard page
 */
public class SpecifyColLength extends AbstractWizardPanel {

	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle(
			"dttproperties.Import.dtt_ImportTextRes",
			LocaleManager.getLocale());
	private String title = res.getString("Page_title_SpecifyColumnLength");

	/**
	 * Shared wizard state; this page reads the schema sample, delimiters, source file name and
	 * target table from it, and writes the column format back into it.
	 */
	private ImTextDialog imt = null;
	/**
	 * Following page, created on the first Next and then reused, so any input made on it survives
	 * going back and forward again.
	 */
	private AbstractWizardPanel next1 = null;
	private AbstractWizardPanel previous = null;

	private DataContent dataContent = null;

	/**
	 * The handler is bound by its method name as a string, so renaming next_Button_actionPerformed
	 * means changing this string too.
	 */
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
	* constructor
	* @param imt ImTextDialog
	* @param previous AbstractWizardPanel
	*/
	public SpecifyColLength(ImTextDialog imt, AbstractWizardPanel previous) {
		try {
			this.imt = imt;
			this.previous = previous;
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

		JPanel panel7 = new JPanel();

		WizardTextArea area1 =
			new WizardTextArea(title, res.getString("To_mark_a_column"));

		// Built from the dialog's first three sample rows, row delimiter and gap number, so these
		// must be set before this page is constructed.
		dataContent = new DataContent(imt.schema.first3row,
									  imt.rowDelimiter,
									  imt.separateGapNumber);

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		// Fixed 80-pixel spacer that separates Back and Next from Cancel and Help in the
		// right-aligned button bar.
		panel7.setPreferredSize(new Dimension(80, 0));
		panel7.setBorder(null);

		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		JScrollPane jscroll = new JScrollPane();
		JPanel panelA = new JPanel(new BorderLayout());
		jscroll.getViewport().add(dataContent);
		panelA.add(jscroll, BorderLayout.CENTER);

		setImage(DBAImageResource.getResource(this.getClass(),
							  "/dttimages/ImportText.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panelA);

		DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button,
				   "wizard_ImportText_SpecifyColLength", null);

	}

	public void back_Button_actionPerformed(ActionEvent e) {
		imt.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {

		// The marked widths become the format: for example {5, 10, 3} gives length {5, 10, 3} and
		// count 3.
		int[] ia = dataContent.getData();

		imt.format.length = ia;
		imt.format.count = ia.length;

		// Only rebuilds the schema from the source file name and the new widths when nextStep is
		// not zero.
		if (imt.nextStep != 0)
			imt.schema.getSchema(imt.sourceFileName.getBytes(), imt.format);

		if (next1 == null) {

			// With both table owner and name known, the destination page is skipped and the
			// transfer settings come next; this choice is made once, since next1 is then reused.
			if (imt.tbowner != null && imt.tbname != null)
				next1 = new TransferSetting(imt, this);
			else
				next1 = new DestinationDataSource(imt, this);
		}

		imt.Next(next1);

	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		imt.dispose();
	}

	public String getTitle() {
		return title;
	}

}//end
