/*
 * Modal dialog for the trigger wizard's advanced settings, where the user edits the OLD and NEW
 * referencing names kept in Wizard_trg.oldStr and newStr. The two fields are prefilled from the
 * wizard when the dialog is built. The event radio buttons of the Panel_trg3 passed in decide
 * which field is disabled. OK trims both texts and writes them back to the wizard, and Cancel
 * closes without touching the wizard.
 */
package wizard.trigger;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wizard.WizardPanel;

public class Ctrgw_Adv_Dlg extends JDialog {

	private DBAResourceBundle res =  
		DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
		LocaleManager.getLocale());
	DbaButton cancel_Button = new DbaButton();
	DbaButton ok_Button = new DbaButton();
	HelpButton help_Button = new HelpButton();
	JTextField old_TextField = new TextField();
	JTextField new_TextField = new TextField();
	private Wizard_trg parentWizard = null;
	private Panel_trg3 panel3 = null;

	/**
	 * Both constructors run the same steps; any exception thrown while building the layout is only
	 * printed, which can leave a partly built dialog.
	 */
	public Ctrgw_Adv_Dlg(Frame frame, Wizard_trg paraWizard,Panel_trg3 paraPanel) {
		super(frame);
		try {
			parentWizard = paraWizard;
			panel3 = paraPanel;
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public Ctrgw_Adv_Dlg(Frame frame, String title, boolean modal, Wizard_trg paraWizard,Panel_trg3 paraPanel) {
		super(frame, title, modal);
		try {
			parentWizard = paraWizard;
			panel3 = paraPanel;
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		// pack() in the constructors runs after this method and sizes the window from this 640x480
		// preferred size.
		this.setPreferredSize(new Dimension(640,480));
		WizardPanel jPanel1 = new WizardPanel(1);
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button,"ctrg_adv_dlg_HelpIDInformation",null);
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(new Dimension(450, 350));
		this.setTitle(res.getString("Create_Trigger"));
		jPanel1.setTextPanel(new WizardTextPane(20,14,
				res.getString("Referencing_clause_n") +
				res.getString("In_the_trigger_action")));
		jPanel1.setImage(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-2.gif"));
		// The handler is found by the method name given in the string, so renaming either handler
		// below means changing its string here too.
		ok_Button.addActionListener(new ReflectionAction(this,"ok_Button_actionPerformed"));
		cancel_Button.addActionListener(new ReflectionAction(this,"cancel_Button_actionPerformed"));
		cancel_Button.setText(res.getString("Cancel"));
		cancel_Button.setMnemonic('C');
		ok_Button.setText(res.getString("OK"));
		ok_Button.setMnemonic('O');
		jLabel2.setText(res.getString("OLD_"));
		jLabel3.setText(res.getString("NEW_"));
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		old_TextField.setText(parentWizard.oldStr);
		new_TextField.setText(parentWizard.newStr);
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(jLabel2);
		panel0.add(old_TextField);
		panel0.add(jLabel3);
		panel0.add(new_TextField);
		jPanel1.setContent(panel0);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
		bottomPanel.add(ok_Button);
		bottomPanel.add(cancel_Button);
		bottomPanel.add(help_Button);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		// An insert has no old row and a delete has no new row, so the matching label and field
		// are greyed out; the text of a disabled field is still written back on OK.
		if(panel3.Insert_RadioButton.isSelected()){
			jLabel2.setEnabled(false);
			old_TextField.setEnabled(false);
		}
		if(panel3.Delete_RadioButton.isSelected()){
			jLabel3.setEnabled(false);
			new_TextField.setEnabled(false);
		}
	}

	public void ok_Button_actionPerformed(ActionEvent e) {
		// Surrounding blanks are dropped, so input made only of spaces is stored as an empty
		// string.
		parentWizard.oldStr = old_TextField.getText().trim();
		parentWizard.newStr = new_TextField.getText().trim();
		// Hiding and then disposing ends the modal setVisible call made by Panel_trg3.
		this.setVisible(false);
		this.dispose();
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}
}
