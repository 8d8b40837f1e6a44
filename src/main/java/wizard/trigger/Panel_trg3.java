/*
 * Wizard page for the trigger's action time, event and type, each a radio button group that allows
 * one choice at a time. The defaults are Before, Insert and For each statement, so the advanced
 * settings button starts disabled and is enabled only while For each row is selected. That button
 * opens Ctrgw_Adv_Dlg, which reads this page's Insert and Delete buttons directly to decide which
 * referencing field to disable.
 */
package wizard.trigger;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.WizardPanel;

public class Panel_trg3 extends WizardPanel {
	private static final long serialVersionUID = -8350959092701278378L;

	/**
	 * Ctrgw_Adv_Dlg reads these buttons through direct field access, so renaming them needs
	 * changes there too.
	 */
	JRadioButton Before_RadioButton   = new JRadioButton();
	JRadioButton After_RadioButton    = new JRadioButton();
	JRadioButton Insert_RadioButton   = new JRadioButton();
	JRadioButton Update_RadioButton   = new JRadioButton();
	JRadioButton Delete_RadioButton   = new JRadioButton();
	JRadioButton forEachRow_RadioButton = new JRadioButton();
	JRadioButton forEachStatement_RadioButton = new JRadioButton();
	JRadioButton updateOnColumns_RadioButton = new JRadioButton();
	DbaButton advButton = new DbaButton();
	private Wizard_trg parentWizard = null;

	public Panel_trg3(Wizard_trg paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("ChooseTriggerActionPanel");
		this.setTextPanel(new WizardTextPane(20,14,
				parentWizard.res.getString("Please_choose_the_trg3")
		));
		this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/triggerwizard-2.gif")));
		// The content is three bordered vertical sections for time, event and type, followed by a
		// right-aligned row holding the advanced settings button.
		JPanel panel0 = new PanelWithVerticalLayout();
		JPanel panel1 = new PanelWithVerticalLayout();
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4,4,4,4)));
		panel1.add(new JLabel(parentWizard.res.getString("Trigger_Action_Time_")));
		JPanel panel2 = new JPanel(new GridLayout(1,2,4,4));
		panel2.add(Before_RadioButton);
		panel2.add(After_RadioButton);
		panel1.add(panel2);
		panel0.add(panel1);
		panel1 = new PanelWithVerticalLayout();
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4,4,4,4))
		);
		panel1.add(new JLabel(parentWizard.res.getString("Trigger_Event_")));
		// A 2x2 grid puts Insert and Update on the first row and Delete and the update-on-columns
		// choice on the second.
		panel2 = new JPanel(new GridLayout(2,2,4,4));
		panel2.add(Insert_RadioButton);
		panel2.add(Update_RadioButton);
		panel2.add(Delete_RadioButton);
		panel2.add(updateOnColumns_RadioButton);
		panel1.add(panel2);
		panel0.add(panel1);
		panel1 = new PanelWithVerticalLayout();
		panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4,4,4,4))
		);
		panel1.add(new JLabel(parentWizard.res.getString("Trigger_Type_")));
		panel2 = new JPanel(new GridLayout(1,2,4,4));
		panel2.add(forEachStatement_RadioButton);
		panel2.add(forEachRow_RadioButton);
		panel1.add(panel2);
		panel0.add(panel1);
		panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel2.add(advButton);
		panel0.add(panel2);
		this.setContent(panel0);
		Before_RadioButton.setSelected(true);
		Before_RadioButton.setText(parentWizard.res.getString("Before"));
		After_RadioButton.setText(parentWizard.res.getString("After"));
		Insert_RadioButton.setSelected(true);
		Insert_RadioButton.setText(parentWizard.res.getString("Insert"));
		Update_RadioButton.setText(parentWizard.res.getString("Update"));
		Delete_RadioButton.setText(parentWizard.res.getString("Delete"));
		forEachRow_RadioButton.setText(parentWizard.res.getString("For_each_row"));
		forEachStatement_RadioButton.setSelected(true);
		forEachStatement_RadioButton.setText(parentWizard.res.getString("For_each_statement"));
		updateOnColumns_RadioButton.setText(parentWizard.res.getString("Update_on_Columns"));

		advButton.addActionListener(new ReflectionAction(this,"advButton_actionPerformed"));
		advButton.setEnabled(false);
		advButton.setPreferredSize(new Dimension(130, 24));
		advButton.setMargin(new Insets(0,0,0,0));
		advButton.setText(parentWizard.res.getString("Advance_Setting"));
		advButton.setMnemonic('A');
		// The update-on-columns choice shares a group with the other three events, so it replaces
		// plain Update rather than adding to it.
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(Update_RadioButton);
		bg1.add(Delete_RadioButton);
		bg1.add(updateOnColumns_RadioButton);
		bg1.add(Insert_RadioButton);
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(forEachRow_RadioButton);
		bg2.add(forEachStatement_RadioButton);
		// the advanced settings are only available for row triggers
		forEachRow_RadioButton.addActionListener(new ReflectionAction(this,"radioButton67_actionPerformed"));
		// The statement button needs the handler too, because selecting it deselects For each row
		// without firing an action event on For each row.
		forEachStatement_RadioButton.addActionListener(new ReflectionAction(this,"radioButton67_actionPerformed"));
		ButtonGroup bg3 = new ButtonGroup();
		bg3.add(Before_RadioButton);
		bg3.add(After_RadioButton);
	}

	/**
	 * Enables the advanced button exactly when For each row is selected; switching back to For
	 * each statement disables it again but keeps whatever names the dialog already stored in the
	 * wizard.
	 */
	public void radioButton67_actionPerformed(ActionEvent e) {
		if(forEachRow_RadioButton.isSelected()) {
			advButton.setEnabled(true);
		}
		else
			advButton.setEnabled(false);
	}

	public void advButton_actionPerformed(ActionEvent e) {
		Ctrgw_Adv_Dlg dlg = null;
		// Both branches give a dialog centered over the main frame; the second sets an empty title
		// and modality through the constructor.
		if(DbFrame.isWindows){
			dlg = new Ctrgw_Adv_Dlg(DbFrame.frame,parentWizard,this);
		}
		else{
			dlg = new Ctrgw_Adv_Dlg(DbFrame.frame,"",true,parentWizard,this);
		}
		GuiUt.setCenterLocation(DbFrame.frame,dlg);
		// Modality makes setVisible block until OK or Cancel in the dialog disposes it.
		dlg.setModal(true);
		dlg.setVisible(true);
	}
}
