/*
 * A wizard page that collects the first replication date and time and the repeat interval. The
 * start fields are pre-filled with the client's current local date and time. The interval's time
 * field starts at 00:00:00.
 */
package wizard.schedule;

import com.borland.jbcl.control.GroupBox;

import zenvedex.DateDocument;
import zenvedex.TimeDocument;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithTitle;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;
import zenvedex.textField.IntegerRangeField;

import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wizard.WizardPanel;

public class Panel_schedule3 extends WizardPanel
{
   private static final long serialVersionUID = -7080049666583219528L;
   private Wizard_schedule parentWizard = null;
   private PanelWithTitle jPanel3 = new PanelWithTitle();
   JTextField startDateTextField = new TextField();
   JTextField startTimeTextField = new TextField();
   DateDocument date_doc = new DateDocument(startDateTextField);
   TimeDocument time_doc = new TimeDocument(startTimeTextField);
   /**
    * Day count of the interval, constructed with the arguments 1, 24855 and 0.
    */
   IntegerRangeField everyDaysTextField = new IntegerRangeField(1, 24855, 0);
   JTextField everyTimesTextField = new TextField();

   public Panel_schedule3(final Wizard_schedule paraWizard)
   {
      super(1);
      try
      {
         parentWizard = paraWizard;
         jbInit();
      }
      catch (final Exception ex)
      {
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception
   {
      setName("SetScheduleTimePanel");
      setTextPanel(new WizardTextPane(20, 14, new String(parentWizard.res
            .getString("Start_Time_of_Replicating_and_Replicating_Period"))));
      setImage(new JLabel(DBAImageResource.getResource(getClass(),
            "/jdbaimages/schedulewizard-2.gif")));

      JPanel panel0 = new PanelWithVerticalLayout();

      GroupBox panel1 = new GroupBox();
      panel1.setLayout(new GridLayout(2, 2, 4, 4));
      panel1.add(new JLabel(parentWizard.res.getString("Start_Date")));
      panel1.add(new JLabel(parentWizard.res.getString("Start_Time")));
      panel1.add(startDateTextField);
      panel1.add(startTimeTextField);
      panel0.add(panel1);

      jPanel3.setLabel(parentWizard.res
            .getString("Time_interval_between_subsequent_replications"));
      JPanel panel2 = new JPanel(new GridLayout(2, 2, 4, 4));
      panel2.add(new JLabel(parentWizard.res.getString("Every_Days")));
      panel2.add(new JLabel(parentWizard.res.getString("Every_Times")));
      panel2.add(everyDaysTextField);
      panel2.add(everyTimesTextField);
      jPanel3.add(panel2);
      panel0.add(jPanel3);
      setContent(panel0);

      // initString is static, so it is assigned here before the documents are attached and the
      // text is set from it.
      DateDocument.initString = getCurrentLocalDate();
      TimeDocument.initString = getCurrentLocalTime();

      // These new documents replace the ones created in the field initialisers for the two start
      // fields.
      startDateTextField.setDocument(new DateDocument(startDateTextField));
      startTimeTextField.setDocument(new TimeDocument(startTimeTextField));
      everyTimesTextField.setDocument(new TimeDocument(everyTimesTextField));
      startDateTextField.setText(DateDocument.initString);
      startTimeTextField.setText(TimeDocument.initString);

      // Reassigning the shared static leaves it at 00:00:00 for any TimeDocument used after this
      // panel is built, and it seeds the interval time field.
      TimeDocument.initString = "00:00:00";
      everyTimesTextField.setText(TimeDocument.initString);
   }

   // 从客户端取得目前日期
   private String getCurrentLocalDate()
   {
      final Calendar nowC = Calendar.getInstance();
      // Formats in the default time zone as a four-digit year, then two-digit month and day,
      // separated by slashes.
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
      return sdf.format(nowC.getTime());
   }

   // 从客户端取得目前时间
   private String getCurrentLocalTime()
   {
      final Calendar nowC = Calendar.getInstance();
      // HH gives a 24-hour clock, so three in the afternoon starts with 15.
      final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
      return sdf.format(nowC.getTime());
   }

}
