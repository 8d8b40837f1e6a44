/*
 * A wizard page for advanced table options: table type (permanent or temporary), lock mode (table,
 * page or row), a fill-factor percentage and a no-cache check box. While the page is built, it
 * calls the stored procedure GETSYSTEMOPTION for the 'ctblm' option. When that value is 1, row
 * locking is preselected instead of page locking. The value is kept in ctblm so that
 * Default_Button_actionPerformed can restore the same choices later.
 */
package wizard.table;

import dalravia.DatabaseConnection;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;
import zenvedex.util.JavaTypeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.CallableStatement;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import wizard.WizardPanel;

public class Panel_tb7 extends WizardPanel
{
  	JCheckBox    NoCache_CheckBox         		 = new JCheckBox();
	JRadioButton permanent_RadioButton   			 = new JRadioButton();
	JRadioButton temporary_RadioButton   			 = new JRadioButton();
	JRadioButton tableLockModel_RadioButton 		 = new JRadioButton();
	JRadioButton pageLockModel_RadioButton 			 = new JRadioButton();
	JRadioButton rowLockModel_RadioButton 			 = new JRadioButton();

  	DbaButton 	Default_Button 			 = new DbaButton(new Dimension(160, 24),  false);
	IntegerField  FillFactor_TextField       		 = new IntegerField(0, 3, 3);

	private Wizard_tb parentWizard = null;
	/**
	 * Parsed 'ctblm' system option; it stays 0 until jbInit reads it, and only the value 1 changes
	 * the default lock mode.
	 */
	int ctblm = 0;
	private DatabaseConnection _conn;

    /**
     * The connection is copied before jbInit because jbInit queries it. If that query throws, the
     * exception is only printed, and the remaining setup steps are skipped: the Default label and
     * handler, the fill-factor default and adding panel0 to the page.
     */
    public Panel_tb7(Wizard_tb paraWizard) {
		super(1);
        try {
			parentWizard = paraWizard;
			_conn = paraWizard._conn;
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //jbInit
    private void jbInit() throws Exception {

  		//set Text Panel
		setTextPanel(new WizardTextPane(18, 14,
						new String(
							parentWizard.res.getString("Advance_information_")
							+ parentWizard.res.getString("Specify_the_table_as")
							+ parentWizard.res.getString("Factor_only")
							+ parentWizard.res.getString("Cache_only"))));
		//set Image Panel
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tblwizard-2.gif")));


		/***
		create <Advance>
		**/
		JPanel panel0 = new PanelWithVerticalLayout();

		// Default button sits at the top of the vertical stack, above the option groups.
		panel0.add(Default_Button);

		 JPanel panel1 = new PanelWithVerticalLayout();
		 panel1.setBorder(BorderFactory.createCompoundBorder(
				 BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				 BorderFactory.createEmptyBorder(4,4,4,4)));
		 panel1.add(new JLabel(parentWizard.res.getString("Table_Type_")));
		 // The group makes the type buttons mutually exclusive, with Permanent selected at start.
		 ButtonGroup bg = new ButtonGroup();
		 bg.add(permanent_RadioButton);
		 bg.add(temporary_RadioButton);
		 permanent_RadioButton.setSelected(true);
		 permanent_RadioButton.setText(parentWizard.res.getString("Permanent"));
		 temporary_RadioButton.setText(parentWizard.res.getString("Temporary"));

		 JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 panel2.add(permanent_RadioButton);
		 panel2.add(temporary_RadioButton);
		 panel1.add(panel2);
        panel0.add(panel1);

		 panel1 = new PanelWithVerticalLayout();
		 panel1.setBorder(BorderFactory.createCompoundBorder(
				 BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				 BorderFactory.createEmptyBorder(4,4,4,4)));
		 panel1.add(new JLabel(parentWizard.res.getString("Table_Mode_")));
		 // A separate group, so the lock-mode choice is independent of the table type; Page is
		 // selected at start.
		 bg = new ButtonGroup();
		 bg.add(tableLockModel_RadioButton);
		 bg.add(pageLockModel_RadioButton);
		 bg.add(rowLockModel_RadioButton);
		 tableLockModel_RadioButton.setText(parentWizard.res.getString("Table"));
		 pageLockModel_RadioButton.setSelected(true);
		 pageLockModel_RadioButton.setText(parentWizard.res.getString("Page"));
		 rowLockModel_RadioButton.setText(parentWizard.res.getString("Row"));

		 panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 panel2.add(tableLockModel_RadioButton);
		 panel2.add(pageLockModel_RadioButton);
		 panel2.add(rowLockModel_RadioButton);
		 panel1.add(panel2);
        panel0.add(panel1);

		 panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 panel2.setBorder(BorderFactory.createCompoundBorder(
				 BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				 BorderFactory.createEmptyBorder(4,4,4,4)));
		 panel2.add(new JLabel(parentWizard.res.getString("Fill_Factor")));
		 panel2.add(FillFactor_TextField);
		 panel2.add(new JLabel("%"));
        panel0.add(panel2);

		panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel2.setBorder(BorderFactory.createCompoundBorder(
				 BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				 BorderFactory.createEmptyBorder(4,4,4,4)));
        panel2.add(NoCache_CheckBox);
        panel0.add(panel2);

		NoCache_CheckBox.setText(parentWizard.res.getString("no_cache"));
		//when wizard starts, get the ctblm option
		CallableStatement cstmt = _conn.getDbConnection().prepareCall(
                      "{call GETSYSTEMOPTION('ctblm', ?)}");
        cstmt.registerOutParameter(1, Types.VARCHAR);
        cstmt.executeQuery();
		ctblm = JavaTypeUtil.parseInt(cstmt.getString(1), parentWizard);

		// Overrides the Page default chosen above when the option equals 1.
		if (ctblm == 1) {
			rowLockModel_RadioButton.setSelected(true);
		}
		cstmt.close();

		Default_Button.setText(parentWizard.res.getString("Use_Default_Setting"));
		Default_Button.addActionListener(new ReflectionAction(this,
				"Default_Button_actionPerformed"));

		// Starts at 80, the same value the Default button restores.
		FillFactor_TextField.setText("80");
		FillFactor_TextField.setHorizontalAlignment(SwingConstants.RIGHT);

        add(panel0, BorderLayout.CENTER);

    }//jbInit

	/**
	 * Restores the choices jbInit made: permanent type, a lock mode taken from ctblm, fill factor
	 * 80 and caching on.
	 */
	public void Default_Button_actionPerformed(ActionEvent e) {
		permanent_RadioButton.setSelected(true);
		// Within a ButtonGroup, setSelected(false) on a JRadioButton leaves the group's selection
		// as it is. So the false calls here change nothing, and only the true calls decide the
		// selected button.
		temporary_RadioButton.setSelected(false);
		tableLockModel_RadioButton.setSelected(false);
		if (ctblm == 1) {
			rowLockModel_RadioButton.setSelected(true);
		}
		else {
			pageLockModel_RadioButton.setSelected(true);
		}
		rowLockModel_RadioButton.setSelected(false);
		FillFactor_TextField.setText("80");
		NoCache_CheckBox.setSelected(false);
	}
}
