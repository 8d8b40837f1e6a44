/*
 * Shows the first page of the restore wizard: introductory text beside the wizard image, with
 * Next, Cancel and Help in the button bar. Next builds the location panel once, passing this panel
 * as its previous one, and reuses it on later clicks, so values entered there are kept when the
 * user comes back. Cancel drops that cached panel and disposes the dialog.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelRestoreIntroduce extends AbstractWizardPanel
{

	private static final long serialVersionUID = -158463743080071067L;
	/**
	 * Supplies the button captions and the introductory text for the locale current at
	 * construction.
	 */
	private DBAResourceBundle res = DBAResourceBundle
			.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",
					LocaleManager.getLocale());
	private RestoreDlg parentDlg = null;
	private String title = null;
	/**
	 * Caches the location panel so it is built only on the first Next click.
	 */
	private AbstractWizardPanel next = null;

	private SmHelpButton helpButton = new SmHelpButton();
	private DbaButton cancelButton = new DbaButton(new Dimension(100, 24), res
			.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
			"/dbautimages/cancel.gif"), new ReflectionAction(this,
			"cancelButtonActionPerformed"));
	private DbaButton nextButton = new DbaButton(new Dimension(100, 24), res
			.getString("Next_"), 'N', DBAImageResource.getResource(
			getClass(), "/dbautimages/next.gif"), new ReflectionAction(this,
			"nextButtonActionPerformed"));
	private DbaButton previousButton = new DbaButton(new Dimension(100, 24), res.getString("_Previous"), 'P', DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "previousButtonActionPerformed"));
	
	public PanelRestoreIntroduce(RestoreDlg parentDlg)
	{
		this.parentDlg = parentDlg;
		init();
	}

	private void init()
	{
		setName("IntroducePanel");

		nextButton.setName("NextButton");

		JPanel panel = new JPanel();
		WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
		JPanel jPanel1 = new JPanel();
		JLabel jLabel1 = new JLabel();

		jTextPane1.setText(res.getString("Restore_Introduce_FullStop"));
		panel.setLayout(new BorderLayout());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());
		jLabel1.setBorder(BorderFactory.createEtchedBorder());
		jTextPane1.setBackground(Color.white);
		jPanel1.add(jTextPane1, BorderLayout.CENTER);
		panel.add(jLabel1, BorderLayout.WEST);
		panel.add(jPanel1, BorderLayout.CENTER);
		
		ImageIcon imgIcon = DBAImageResource.getResource(getClass(), "/svrmgrimages/restorewizard-1.gif");
		// Scaled to 150 by 450 pixels to match the banner on the location panel.
		jLabel1.setIcon(new ImageIcon(imgIcon.getImage().getScaledInstance(150, 450, Image.SCALE_SMOOTH)));
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
		// Binds the help button to this page's help topic key in the main frame.
		SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "Wizard_restore_introduce", null);

		
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		this.add(panel, BorderLayout.CENTER);
		setButtonBar(buttonPanel);

		// Next is enabled from the start because this page needs no input.
		nextButton.setEnabled(true);
	}

	public void nextButtonActionPerformed(ActionEvent e)
	{
		// Lazy creation keeps one location panel for the life of this page, so returning via
		// Previous shows the same entered values.
		if (next == null)
		{
			next = new PanelRestoreInitLocation(parentDlg, this);
		}
		parentDlg.Next(next);
	}

	public void cancelButtonActionPerformed(ActionEvent e)
	{
		// The cached panel is dropped before the dialog is disposed.
		next = null;
		parentDlg.dispose();
	}

	public String getTitle()
	{
		title = "Restore_Introduce";
		return title;
	}

}
