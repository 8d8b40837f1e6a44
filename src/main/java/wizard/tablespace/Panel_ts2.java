/*
 * Second wizard page, where the user names the tablespace and picks regular or auto-extend mode.
 * Each key release in the name field enables the parent wizard's Next button only while the field
 * holds text, and Enter advances the wizard when Next is enabled. The mode buttons write the
 * choice into the parent wizard's isRegular flag. The file-table page reads that flag to decide
 * which Offset cells are editable.
 */
package wizard.tablespace;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.WizardPanel;

public class Panel_ts2 extends WizardPanel
{

	private static final long serialVersionUID = -4983878237692298651L;

	CharField tableSpace_TextField = new CharField(128,true);

	JRadioButton regular_RadioButton = new JRadioButton();

	JRadioButton autoExtended_RadioButton = new JRadioButton();

	private Wizard_ts parentWizard = null;

	public Panel_ts2(Wizard_ts paraWizard)
	{
		super(1);

		try
		{
			// Assigned before jbInit because jbInit reads the resource bundle and Next button
			// through parentWizard.
			this.parentWizard = paraWizard;
			jbInit();
		}

		catch (Exception ex)
		{
			ex.printStackTrace();

		}
	}

	private void jbInit() throws Exception
	{
		this.setName("NameTablespacePanel");
		tableSpace_TextField.setName("TablespaceNameField");
		JLabel jLabel1 = new JLabel(parentWizard.res.getString("Mode_"));

		JPanel jPanel2 = new JPanel(new GridLayout(1, 2, 4, 4));

		JPanel jPanel3 = new JPanel(new GridLayout(2, 2, 4, 4));

		jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		jPanel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		JLabel jLabel2 = new JLabel(parentWizard.res.getString("Tablespace_Name_"));

		// The group keeps the two mode buttons mutually exclusive, so isRegular can be derived
		// from the regular button alone.
		ButtonGroup bg = new ButtonGroup();
		bg.add(regular_RadioButton);
		bg.add(autoExtended_RadioButton);

		this.setImage(
				new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblspacewizard-2.gif")));

		this.setTextPanel(new WizardTextPane(16, 14,
				parentWizard.res.getString("Name_the_tablespace") + parentWizard.res.getString("Aregular_tablespace")));

		// keyReleased always runs the handler; keyTyped does so only when PlatformUtil allows it.
		// Java reports no key code on keyTyped events, so the Enter check in the handler can only
		// fire from keyReleased.
		tableSpace_TextField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled())
					tableSpace_TextField_keyReleased(e);
			}

			public void keyReleased(KeyEvent e)
			{
				tableSpace_TextField_keyReleased(e);
			}
		});

		jPanel2.add(jLabel2);

		jPanel2.add(tableSpace_TextField);

		regular_RadioButton.addActionListener(new ReflectionAction(this, "regular_RadioButton_actionPerformed"));
		
		autoExtended_RadioButton.addActionListener(new ReflectionAction(this,"autoExtended_RadioButton_actionPerformed"));

		jPanel3.add(jLabel1);

		// An empty filler cell keeps the Mode label alone on the first grid row, so both radio
		// buttons sit on the second.
		jPanel3.add(new JLabel());

		jPanel3.add(regular_RadioButton);

		jPanel3.add(autoExtended_RadioButton);

		regular_RadioButton.setText(parentWizard.res.getString("Regular"));

		// Auto-extend is the default choice; setSelected fires no action event, so isRegular is
		// not touched here.
		autoExtended_RadioButton.setSelected(true);

		autoExtended_RadioButton.setText(parentWizard.res.getString("Auto_Extend"));

		JPanel jPanel1 = new PanelWithVerticalLayout();

		jPanel1.add(jPanel2);

		jPanel1.add(jPanel3);

		this.add(jPanel1, "Center");

		tableSpace_TextField.requestFocus();

		tableSpace_TextField.grabFocus();

		// Next stays disabled until a name is typed, unless the field already holds text.
		this.parentWizard.Next_Button.setEnabled(tableSpace_TextField.getText().length() > 0);
	}

	/**
	 * Example: deleting the last character disables Next; pressing Enter with "ts1" in the field
	 * calls Next_Button_actionPerformed directly with a null event.
	 */
	void tableSpace_TextField_keyReleased(KeyEvent e)
	{
		this.parentWizard.Next_Button.setEnabled(tableSpace_TextField.getText().length() > 0);
		if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
			parentWizard.Next_Button_actionPerformed(null);
	}

	public void regular_RadioButton_actionPerformed(ActionEvent e)
	{
		if (regular_RadioButton.isSelected())
			this.parentWizard.isRegular = true;
		else
			this.parentWizard.isRegular = false;
		
	}
	
	/**
	 * Reuses the regular handler because the buttons are grouped, so the regular button's state
	 * covers a click on either.
	 */
	public void autoExtended_RadioButton_actionPerformed(ActionEvent e)
	{
		regular_RadioButton_actionPerformed(e);
	}
}
