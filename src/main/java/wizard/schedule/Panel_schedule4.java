/*
 * Builds the wizard page for retry settings: a bordered grid with fields for the retry count and
 * the retry interval, followed by two checkboxes for skipping the schema check and stopping on
 * error. The constructor stores the owning wizard and the Panel_schedule2 page, then lays out the
 * page once. At that moment it reads the wizard's isDBMaker flag and the other page's express
 * checkbox to decide which options stay enabled.
 */
package wizard.schedule;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_schedule4 extends WizardPanel {
  private static final long serialVersionUID = 1320713569141891496L;
  JLabel retryTimesLabel = new JLabel();
  IntegerRangeField retryTimesTextField = new IntegerRangeField(0, Integer.MAX_VALUE, 0);
  JLabel retrySecondsLabel = new JLabel();
  IntegerRangeField retrySecondsTextField = new IntegerRangeField(5, Integer.MAX_VALUE, 0);
  JCheckBox stopErrorCheckBox = new JCheckBox();
  JCheckBox checkSchemaCheckBox = new JCheckBox();
  private Wizard_schedule parentWizard = null;
  private Panel_schedule2 mySchedule2 = null;
  /**
   * Both arguments must be non-null, because jbInit reads text resources from the wizard and may
   * read the other page's checkbox. Any exception thrown there is printed, and the page keeps only
   * what was built before it.
   */
  public Panel_schedule4(Wizard_schedule paraWizard, Panel_schedule2 paraSchedule2) {
    super(1);
    try {
      this.parentWizard = paraWizard;
      this.mySchedule2 = paraSchedule2;
      jbInit();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public Panel_schedule4() {
    this(null, null);
  }
  private void jbInit() throws Exception {
    this.setName("ReConnectionOptionPanel");

    setTextPanel(new WizardTextPane(20, 14, new String(parentWizard.res.getString("Retry_times_and_the_Period_Seconds_of_Next_Retry"))));
    setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/schedulewizard-2.gif")));

    JPanel contentPanel = new PanelWithVerticalLayout();
    // Two rows by two columns, with 4-pixel gaps, so each label sits to the left of its field.
    JPanel gridPanel = new JPanel(new GridLayout(2, 2, 4, 4));
    gridPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    gridPanel.add(new JLabel(parentWizard.res.getString("Times_of_Retry")));
    gridPanel.add(this.retryTimesTextField);
    gridPanel.add(new JLabel(parentWizard.res.getString("Seconds_of_Retry")));
    gridPanel.add(this.retrySecondsTextField);
    contentPanel.add(gridPanel);

    // The same variable is reused for a second, unbordered one-column grid that holds the two
    // checkboxes.
    gridPanel = new JPanel(new GridLayout(2, 1, 4, 4));
    gridPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    gridPanel.add(checkSchemaCheckBox);
    gridPanel.add(stopErrorCheckBox);
    contentPanel.add(gridPanel);
    setContent(contentPanel);

    this.retryTimesLabel.setText(parentWizard.res.getString("Times_of_Retry"));
    this.retrySecondsLabel.setText(parentWizard.res.getString("Seconds_of_Retry"));
    this.stopErrorCheckBox.setText(parentWizard.res.getString("Stop_on_error"));
    this.checkSchemaCheckBox.setText(parentWizard.res.getString("Do_not_check_schema"));

    retryTimesTextField.setPreferredSize(new Dimension(4, 19));
    retrySecondsTextField.setPreferredSize(new Dimension(4, 19));
    // Non-DBMaker targets: schema check is always skipped and express mode is unavailable
    if (!this.parentWizard.isDBMaker) {
      this.checkSchemaCheckBox.setSelected(true);
      this.checkSchemaCheckBox.setEnabled(false);
      // This writes into the Panel_schedule2 page as well, clearing and locking its express
      // option, so that page shows the option off when it is displayed again.
      this.mySchedule2.expressCheckBox.setEnabled(false);
      this.mySchedule2.expressCheckBox.setSelected(false);
    } else if (mySchedule2.expressCheckBox.isSelected()) {
        this.stopErrorCheckBox.setEnabled(false);
        this.stopErrorCheckBox.setSelected(false);
      }
  }
}
