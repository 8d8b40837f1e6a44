/*
 * Shows the first, introductory step of the signature text index wizard, with a description, an
 * image and help but no inputs. Its only job is to pass the owner and table given by the dialog on
 * to the second step, which it creates on the first Next and reuses afterwards.
 */
package wizard.tidx;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel2;

/**
 * Introduction panel of the signature text index wizard.
  */
public class TidxWizardPanel1 extends AbstractWizardPanel2 {

	private static final long serialVersionUID = -4806844640312991790L;

	private String table_name;

	private String table_owner;

	public TidxWizardPanel1(TidxWizardDlg parent,String table_owner,String table_name) {
		super(0, null);
		this.table_name = table_name;
		this.table_owner=table_owner;
		try {
			// parentDlg has to be set before jbInit runs, and the Next handler casts it to
			// TidxWizardDlg.
			this.parentDlg=parent;
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public TidxWizardPanel1(TidxWizardDlg parent) {
		this(parent, "", "");
	}

	void jbInit() throws Exception {
		title = res.getString("Signature_Step1_title");

		setName("IntroducePanel");
		setTextPanel(new WizardTextPane(20, 14, res.getString("Signature_Step1_Description1")
				+ res.getString("Signature_Step1_Description2")));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-1.gif")));

		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_tidx", null);
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		Next_Button.setEnabled(true);
		Previous_Button.setEnabled(false);

	}

	@Override
	public void Next_Button_actionPerformed(ActionEvent e) {
		// The second step is created only once, so its typed name and table choice are still there
		// when the user comes back to it.
		if(next==null) {
			next = new TidxWizardPanel2((TidxWizardDlg)parentDlg, this,table_owner,table_name);
		}
		((TidxWizardDlg)parentDlg).Next(next);

	}

	@Override
	public void Previous_Button_actionPerformed(ActionEvent e) {

	}
}
