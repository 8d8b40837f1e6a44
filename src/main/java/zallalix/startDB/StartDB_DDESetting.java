/*
 * Dialog page that edits the distributed-database keys in dio.keys: the DD_DDBMD enable flag, the
 * DD_GTSVR flag, the DD_CTIMO and DD_LTIMO timeouts, and the DD_GTITV interval. jbInit loads the
 * controls from dio.keys. OK writes the values back and disposes the host DetailDialog dlg1, while
 * Cancel disposes it with no writes. The enable checkbox turns every other control on or off, both
 * at load and when toggled. The interval is split across a day-count field and an hh:mm:ss field,
 * and it is stored joined as days-time.
 */
package zallalix.startDB;

import NorviRix.ConfigTimeTextField;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StartDB_DDESetting
    extends AbstractWizardPanel
    implements Serializable
{

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
  private String title = res.getString("Distri_db_env");
  /**
   * Host dialog; both OK and Cancel dispose it.
   */
  private DetailDialog dlg1;
  /**
   * Start dialog whose keys object is read at load and written on OK.
   */
  private StartDBDialog dio = null;
  private IntegerRangeField RDCTimeout_rangefield = new IntegerRangeField(5,
      32767, 1);
  private IntegerRangeField RDLTimeout_rangefield = new IntegerRangeField(5,
      32767, 1);
  private IntegerRangeField interval_rangefield = new IntegerRangeField(24855,
      0);
  private JCheckBox enableDDECheckBox = new JCheckBox(res.getString(
      "Enable_distri_db"), false);
  /**
   * Starts checked; the loaded DD_DDBMD and DD_GTSVR values may clear it.
   */
  private JCheckBox startGlobalTransCheckBox = new JCheckBox(res.getString(
      "Start_global_trans"), true);
  private JLabel jlabel1 = new JLabel(res.getString("Remote_db_connec") + " :");
  private JLabel jlabel2 = new JLabel(res.getString("Remote_db_lock") + " :");
  private JLabel jlabel3 = new JLabel(res.getString("Time_interval_to") +
                                      " :");
  private JLabel jlabel4 = new JLabel("days");
  private JLabel jlabel5 = new JLabel("hh:mm:ss");
  private ConfigTimeTextField timeField = new ConfigTimeTextField();
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  /**
   * Any exception while building is printed and swallowed, which leaves the page partly built.
   */
  public StartDB_DDESetting(DetailDialog dlg1,
                            StartDBDialog dio)
  {
    try
    {
      this.dlg1 = dlg1;
      this.dio = dio;
      this.previous = previous;
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Builds the layout first and then loads values, because the load steps set controls that must
   * already exist.
   */
  void jbInit() throws Exception
  {
    JPanel jpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel jpanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel jpanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel jpanel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel jpanel4 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
    JPanel jpanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    WizardTextArea wizardTextAreaView = new WizardTextArea(title,
        res.getString("Click_on_the"));
    SmHelpButton help_Button = new SmHelpButton();
    DbaButton cancel_Button =
        new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                      DBAImageResource.getResource(getClass(),
                                                   "/dbautimages/cancel.gif"),
                      new ReflectionAction(this, "cancel_Button_actionPerformed"));
    // Labelled OK; it runs next_Button_actionPerformed, which saves the values and closes the
    // dialog.
    DbaButton next_Button =
        new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
                      DBAImageResource.getResource(getClass(),
                                                   "/dbautimages/ok.gif"),
                      new ReflectionAction(this, "next_Button_actionPerformed"));

    jlabel1.setPreferredSize(new Dimension(300, 24));
    jlabel2.setPreferredSize(new Dimension(300, 24));
    jlabel3.setPreferredSize(new Dimension(300, 24));
    jlabel4.setPreferredSize(new Dimension(40, 24));
    enableDDECheckBox.setPreferredSize(new Dimension(150, 24));
    startGlobalTransCheckBox.setPreferredSize(new Dimension(150, 24));
    RDCTimeout_rangefield.setPreferredSize(new Dimension(100, 24));
    RDLTimeout_rangefield.setPreferredSize(new Dimension(100, 24));
    interval_rangefield.setPreferredSize(new Dimension(60, 24));
    timeField.setHorizontalAlignment(SwingConstants.CENTER);
    timeField.setPreferredSize(new Dimension(60, 24));
    timeField.setBorder(BorderFactory.createLoweredBevelBorder());

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

    enableDDECheckBox.addActionListener(new ReflectionAction(this,
        "enableDDECheckBox_actionPerformed"));

    jpanel1.add(jlabel1);
    jpanel1.add(RDCTimeout_rangefield);

    jpanel2.add(jlabel2);
    jpanel2.add(RDLTimeout_rangefield);

    jpanel5.add(jlabel3);
    jpanel5.add(interval_rangefield);
    jpanel5.add(jlabel4);
    jpanel5.add(timeField);
    jpanel5.add(jlabel5);

    jpanel3.add(next_Button);
    jpanel3.add(new EmptyPanel());
    jpanel3.add(cancel_Button);
    jpanel3.add(help_Button);

    jpanel4.add(enableDDECheckBox);
    jpanel4.add(jpanel1);
    jpanel4.add(jpanel2);
    jpanel4.add(startGlobalTransCheckBox);
    jpanel4.add(jpanel5);

    setButtonBar(jpanel3);
    setTextArea(wizardTextAreaView);
    setImage(DBAImageResource.getResource(getClass(),
        "/svrmgrimages/StartDB.jpg"));
    setContent(jpanel4);

    SmFrame.frame.enableDialogHelp(this,help_Button, 
                                   "wizard_StartDB_DDESetting",
                                   null);

    // Here to assign value to Distribute DB env panel
    if (dio.keys.DD_DDBMD != null)
    {
      // A DD_DDBMD of "1" checks the enable box. Any other value clears the global-transaction
      // box, which the DD_GTSVR block below can set again.
      if (dio.keys.DD_DDBMD.equals("1"))
      {
        enableDDECheckBox.setSelected(true);
      }
      else
      {
        startGlobalTransCheckBox.setSelected(false);
      }
    }

    // When DD_GTSVR is present it decides the box: "1" checks it, and anything else clears it.
    if (dio.keys.DD_GTSVR != null)
    {
      if (dio.keys.DD_GTSVR.equals("1"))
      {
        startGlobalTransCheckBox.setSelected(true);
      }
      else
      {
        startGlobalTransCheckBox.setSelected(false);
      }
    }

    if (dio.keys.DD_CTIMO != null)
    {
      RDCTimeout_rangefield.setValue(dio.keys.DD_CTIMO);
    }

    if (dio.keys.DD_LTIMO != null)
    {
      RDLTimeout_rangefield.setValue(dio.keys.DD_LTIMO);
    }

    if (dio.keys.DD_GTITV != null)
    {
      // stored as days + "-" + hh:mm:ss
      int dash = dio.keys.DD_GTITV.indexOf('-');
      // With no dash, the first character is taken as the day count and the time is read from
      // index 2. For "3-00:10:00", dash is 1, days is "3" and the time is substring(2, 10),
      // "00:10:00". At least eight characters must follow the dash position.
      if (dash < 0)
        dash = 1;
      interval_rangefield.setValue(dio.keys.DD_GTITV.substring(0, dash));
      timeField.setText(dio.keys.DD_GTITV.substring(dash + 1, dash + 9));
    }
    else
    {
      // With no stored interval, the fields show 0 days and 00:10:00.
      interval_rangefield.setValue("0");
      timeField.setText("00:10:00");
    }

    // Sets the same enable state as enableDDECheckBox_actionPerformed, so the loaded checkbox
    // value governs the other controls.
    Boolean flag = new Boolean(enableDDECheckBox.isSelected());
    jlabel1.setEnabled(flag.booleanValue());
    jlabel2.setEnabled(flag.booleanValue());
    jlabel3.setEnabled(flag.booleanValue());
    jlabel4.setEnabled(flag.booleanValue());
    jlabel5.setEnabled(flag.booleanValue());
    startGlobalTransCheckBox.setEnabled(flag.booleanValue());
    RDCTimeout_rangefield.setEnabled(flag.booleanValue());
    RDLTimeout_rangefield.setEnabled(flag.booleanValue());
    interval_rangefield.setEnabled(flag.booleanValue());
    timeField.setEnabled(flag.booleanValue());

  }

  /**
   * Writes the checkboxes as "1" or "0" and the timeouts as the fields' strings. It then makes the
   * day and time fields consistent before storing the interval.
   */
  public void next_Button_actionPerformed(ActionEvent actionevent)
  {
    // Here to assign value to the Distribute DB
    if (enableDDECheckBox.isSelected())
      dio.keys.DD_DDBMD = "1";
    else
      dio.keys.DD_DDBMD = "0";
    if (startGlobalTransCheckBox.isSelected())
      dio.keys.DD_GTSVR = "1";
    else
      dio.keys.DD_GTSVR = "0";
    dio.keys.DD_CTIMO = RDCTimeout_rangefield.getStringValue();
    dio.keys.DD_LTIMO = RDLTimeout_rangefield.getStringValue();
    // Days given but the time left at emptytime: the time text is filled from
    // timeField.getTimeText().
    if (!interval_rangefield.isEmpty())
    {
      if (timeField.getText().equalsIgnoreCase(timeField.emptytime))
      {
        timeField.setText(timeField.getTimeText());
      }
    }
    // Time given but no days: the days become "0", so a time of 00:30:00 alone is stored as "0-"
    // followed by the time text.
    if (interval_rangefield.isEmpty())
    {
      if (!timeField.getText().equalsIgnoreCase(timeField.emptytime))
      {
        interval_rangefield.setValue("0");
      }
    }
    // With both days and time present, the time text is rewritten through getTimeText before it is
    // read below.
    if (!interval_rangefield.isEmpty())
    {
      if (!timeField.getText().equalsIgnoreCase(timeField.emptytime))
      {
        timeField.setText(timeField.getTimeText());
      }
    }
    String intervalDays = interval_rangefield.getStringValue();
    String intervalTime = timeField.getText();
    // Empty days clear DD_GTITV to null; otherwise it becomes days, "-", time, for example
    // "2-01:00:00", the form jbInit parses.
    if (interval_rangefield.isEmpty())
      dio.keys.DD_GTITV = null;
    else
      dio.keys.DD_GTITV = intervalDays + "-" + intervalTime;
    dlg1.dispose();
  }

  /**
   * Cancel closes the dialog without touching dio.keys.
   */
  public void cancel_Button_actionPerformed(ActionEvent actionevent)
  {
    dlg1.dispose();
  }

  /**
   * The enable checkbox's state is copied to every label, field and the global-transaction box.
   */
  public void enableDDECheckBox_actionPerformed(ActionEvent actionevent)
  {
    Boolean flag = new Boolean(enableDDECheckBox.isSelected());
    jlabel1.setEnabled(flag.booleanValue());
    jlabel2.setEnabled(flag.booleanValue());
    jlabel3.setEnabled(flag.booleanValue());
    jlabel4.setEnabled(flag.booleanValue());
    jlabel5.setEnabled(flag.booleanValue());
    startGlobalTransCheckBox.setEnabled(flag.booleanValue());
    RDCTimeout_rangefield.setEnabled(flag.booleanValue());
    RDLTimeout_rangefield.setEnabled(flag.booleanValue());
    interval_rangefield.setEnabled(flag.booleanValue());
    timeField.setEnabled(flag.booleanValue());
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * Only default serialization: this hook and readObject add nothing beyond the default field
   * handling.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in) throws ClassNotFoundException,
      IOException
  {
    in.defaultReadObject();
  }
}
