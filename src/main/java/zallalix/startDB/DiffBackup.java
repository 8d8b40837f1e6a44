/*
 * Edits the differential backup schedule held in dio.keys: an interval made of a day count plus an
 * hh:mm:ss time, and a maximum count to keep. jbInit builds the layout and buttons and then calls
 * initValue, which copies DB_DBKTV and DB_DBKMX into the fields. OK writes the fields back in the
 * same "<days>-hh:mm:ss" form and closes dlg1. Cancel closes dlg1 without writing anything.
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DiffBackup extends AbstractWizardPanel {

    /**
     * Strings come from the StartDB bundle for the current locale; title is read once, at
     * construction, and getTitle returns that copy.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
    private String title = res.getString("Diff_Backup_Setting");
    private DetailDialog dlg1 = null;
    /**
     * dio is shared with the caller: its keys object supplies the initial values and receives the
     * values written by OK, so edits reach the caller only after OK.
     */
    private StartDBDialog dio = null;
    private ConfigTimeTextField dayHHMMSSTimeTextField = new ConfigTimeTextField();
    /**
     * The day count is bounded by 366 and 0; maxDiffField has the same 0 bound with
     * Integer.MAX_VALUE as its other bound.
     */
    private IntegerRangeField dayRangeField = new IntegerRangeField(366, 0);
    private IntegerRangeField maxDiffField = new IntegerRangeField(Integer.MAX_VALUE, 0);

    /**
     * dlg1 and dio are stored before jbInit because jbInit ends by reading dio.keys and the
     * buttons close dlg1; an exception here is only printed, so the panel can be left partly
     * built.
     */
    public DiffBackup(DetailDialog dlg1, StartDBDialog dio) {
        try {
            this.dlg1 = dlg1;
            this.dio = dio;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/StartDB.jpg"));
        WizardTextArea textArea = new WizardTextArea(title, res.getString("Diff_Backup_Schedule_Description"), true);
        setTextArea(textArea);
        JLabel intervalLabel = new JLabel(res.getString("Diff_Backup_Interval_Colon"));
        JLabel daysLabel = new JLabel(res.getString("Days"));
        JLabel timeFormatLabel = new JLabel("hh:mm:ss");

        dayRangeField.setPreferredSize(new Dimension(70, 24));
        dayHHMMSSTimeTextField.setPreferredSize(new Dimension(60, 24));
        dayHHMMSSTimeTextField.setHorizontalAlignment(SwingConstants.CENTER);
        dayHHMMSSTimeTextField.setBorder(BorderFactory.createLoweredBevelBorder());

        JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        intervalPanel.add(intervalLabel);
        intervalPanel.add(dayRangeField);
        intervalPanel.add(daysLabel);
        intervalPanel.add(dayHHMMSSTimeTextField);
        intervalPanel.add(timeFormatLabel);

        JPanel maxDiffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel maxDiffLabel = new JLabel(res.getString("Max_Number_In_Reserve_Colon"));
        maxDiffPanel.add(maxDiffLabel);
        maxDiffPanel.add(maxDiffField);

        JPanel contents = new JPanel();
        contents.setLayout(new VerticalFlowLayout());
        contents.add(intervalPanel);
        contents.add(maxDiffPanel);

        setContent(contents);


        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Buttons reach their handlers through ReflectionAction by method name, so the public
        // handler names below must match these strings.
        DbaButton ok_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
                DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction(this, "ok_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();

        buttonPanel.add(ok_Button);
        buttonPanel.add(new EmptyPanel());
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        setButtonBar(buttonPanel);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_Differential_Backup", null);

        // Fields are filled last, after every component exists, from the current values in
        // dio.keys.
        initValue();
    }

    private void initValue() {
        if (dio.keys.DB_DBKTV != null) {
            String temp = dio.keys.DB_DBKTV;
            // The stored interval is split at the first dash: "2-01:30:00" gives day "2" and time
            // "01:30:00"; a value with no dash leaves both fields at their defaults.
            int index = temp.indexOf("-");
            if(index != -1){
                String day = temp.substring(0, index);
                String hms = temp.substring(index +1);
                dayRangeField.setValue(day);
                dayHHMMSSTimeTextField.setText(hms);
            }
        }
        if (dio.keys.DB_DBKMX != null) {
            String maxNumber = dio.keys.DB_DBKMX;
            maxDiffField.setValue(maxNumber);
        }
    }

    /**
     * Closes the dialog without touching dio.keys, so anything typed is discarded.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        dlg1.dispose();
    }

    /**
     * Builds the interval string in the same "<days>-hh:mm:ss" form that initValue parses, so a
     * saved value reloads into the same fields.
     */
    public void ok_Button_actionPerformed(ActionEvent e) {
        //save
        if (dayRangeField.isEmpty()) {
            // Both parts empty clears the interval to null; a time with no day count gets a day of
            // 0, so 06:30:00 alone is saved as "0-06:30:00".
            if (dayHHMMSSTimeTextField.isEmpty()) {
                dio.keys.DB_DBKTV = null;
            } else {
                dio.keys.DB_DBKTV = "0-" + dayHHMMSSTimeTextField.getTimeText();
            }
        } else {
            // With a day count present the time text is appended after the dash, e.g. days 3 and
            // 12:00:00 give "3-12:00:00".
            dio.keys.DB_DBKTV = dayRangeField.getStringValue() + "-" + dayHHMMSSTimeTextField.getTimeText();
        }
        // An empty max field leaves the previous DB_DBKMX in place rather than clearing it.
        if (!maxDiffField.isEmpty()) {
            dio.keys.DB_DBKMX = maxDiffField.getStringValue();
        }
        dlg1.dispose();
    }

    public String getTitle() {
        return title;
    }
}
