/*
 * A wizard page that edits the primary database's backup schedule: backup mode, first backup date
 * and time, incremental interval, journal-full threshold, backup file format and backup directory.
 * The constructor builds the layout and then loads the current settings from the dialog's keys and
 * origkeys records into the widgets. Radio-button, action and focus listeners keep the threshold
 * field, its percent label and the Next button in step while the user edits. Next checks the
 * entries, writes them into dio.keys and shows a slave-database page that is built once and
 * reused. Previous shows the page passed to the constructor.
 */
package zallalix.startDB;

import NorviRix.ConfigTimeTextField;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.DateField;
import zenvedex.textField.DateTimeField;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class StartDB_PrimaryDBJBS extends AbstractWizardPanel {
    /**
     * Every label is looked up in this bundle for the current locale. Fields are initialized in
     * textual order, so res must stay declared above title and the radio buttons that read it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
    private String title = res.getString("Primary_db_bkschedule");
    /**
     * Owning dialog. It must be set before jbInit runs, because jbInit reads dio.keys and
     * dio.origkeys and uses dio as the parent of the directory chooser.
     */
    private StartDBDialog dio = null;
    private AbstractWizardPanel previous = null;
    /**
     * Built on the first successful Next and kept, so going back and forward again reuses the same
     * following page with its entries.
     */
    private AbstractWizardPanel next = null;

    /**
     * Percent sign after the threshold field; it is a field because the journal radio buttons
     * enable and disable it.
     */
    private JLabel jlabel10 = new JLabel(" %");

    private JRadioButton backupDataRadioButton = new JRadioButton(res.getString("Backup_data"), true);
    private JRadioButton backupDataBlobRadioButton = new JRadioButton(res.getString("Backup_dataandblob"));
    private DateField dbBktimDateField = new DateField();
    private ConfigTimeTextField dbBktimTimeField = new ConfigTimeTextField();
    private IntegerRangeField dbBkitvDayField = new IntegerRangeField(366, 0);
    private ConfigTimeTextField dbBkitvTimeField = new ConfigTimeTextField();
    /**
     * Built with 100 and 50, the same bounds that setNextButton enforces before Next may be
     * pressed.
     */
    private IntegerRangeField dbbkfulField = new IntegerRangeField(100, 50);
    /**
     * Backup file name format; jbInit fills it from origkeys.DB_BKFRM or from a fixed default
     * pattern.
     */
    private JTextField field6 = new TextField();
    /**
     * Created in jbInit rather than here because its constructor needs dio, which is only known
     * once the constructor has run.
     */
    private FilePathField dir = null;

    private JRadioButton bkjournal_zero = new JRadioButton(res.getString("Backup_when_any"), true);
    private JRadioButton bkjournal_specified = new JRadioButton("50 - 100 ");
    /**
     * Kept as a field because setNextButton and the journal handlers toggle it. Its handler is
     * named as a string, so renaming next_Button_actionPerformed means changing this string too.
     */
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',
                                                   DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                                                   new ReflectionAction(this, "next_Button_actionPerformed"));

    /**
     * Stores dio and previous before jbInit, which dereferences dio. Any exception from jbInit is
     * only printed, which can leave the page partly built.
     */
    public StartDB_PrimaryDBJBS(StartDBDialog dio, AbstractWizardPanel previous) {
        try {
            this.dio = dio;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and lays out every widget first, then loads the stored settings. The loading part
     * sets enabled states explicitly, because setSelected on a radio button does not fire the
     * action listeners registered here.
     */
    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
                                              DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                                              new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
                                                 DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                                                 new ReflectionAction(this, "cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        // Makes the two backup-mode buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();

        WizardTextArea textArea = new WizardTextArea(title, res.getString("The_bkmode_must"));
        dir = new FilePathField(dio, null,
                                res.getString("Open_Directory"), true);
        bkjournal_zero.addActionListener(new ActionListener() {
                                             public void actionPerformed(ActionEvent e) {
                                                 bkjournal_zero_actionPerformed(e);
                                             }
                                         });
        bkjournal_specified.addActionListener(new ActionListener() {
                                                  public void actionPerformed(ActionEvent e) {
                                                      bkjournal_specified_actionPerformed(e);
                                                  }
                                              });
        // Leaving the date field can fill in a default time; see dbBktimDateField_focusLost.
        dbBktimDateField.addFocusListener(new FocusAdapter() {
                                              public void focusLost(FocusEvent e) {
                                                  dbBktimDateField_focusLost(e);
                                              }
                                          });
        group.add(backupDataRadioButton);
        group.add(backupDataBlobRadioButton);

        dir.setBorder(BorderFactory.createLoweredBevelBorder());
        dir.setPreferredSize(new Dimension(260, 24));
        backupDataRadioButton.setPreferredSize(new Dimension(150, 15));
        backupDataBlobRadioButton.setPreferredSize(new Dimension(200, 15));
        dbBktimDateField.setPreferredSize(new Dimension(70, 24));
        dbBktimDateField.setHorizontalAlignment(JTextField.CENTER);
        dbBktimTimeField.setPreferredSize(new Dimension(60, 24));
        dbBktimTimeField.setHorizontalAlignment(JTextField.CENTER);
        dbBkitvDayField.setPreferredSize(new Dimension(70, 24));
        dbBkitvTimeField.setPreferredSize(new Dimension(60, 24));
        dbBkitvTimeField.setHorizontalAlignment(JTextField.CENTER);
        dbbkfulField.setPreferredSize(new Dimension(50, 24));
        field6.setPreferredSize(new Dimension(150, 24));
        dbBktimDateField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.
                                                white, Color.white,
                                                new Color(178, 178, 178),
                                                new Color(124, 124, 124)),
                BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        dbBktimTimeField.setBorder(BorderFactory.createLoweredBevelBorder());

        dbBkitvTimeField.setBorder(BorderFactory.createLoweredBevelBorder());
        field6.setBorder(BorderFactory.createLoweredBevelBorder());
        JLabel jlabel3 = new JLabel(res.getString("Start_time_of") + " :");
        JLabel jlabel4 = new JLabel(res.getString("Incremental_bk_interval") + " :");
        JLabel jlabel5 = new JLabel(" yyyy/mm/dd");
        JLabel jlabel6 = new JLabel(" hh:mm:ss");
        JLabel jlabel7 = new JLabel(" days");

        JLabel jlabel8 = new JLabel(" hh:mm:ss");
        JLabel jlabel9 = new JLabel(res.getString("Start_as_jnlfull") + " :");

        JLabel jlabel11 = new JLabel(res.getString("Inc_bk_fileformat") + " :");
        JLabel jlabel12 = new JLabel(res.getString("Bk_dir") + " :");
        jlabel3.setPreferredSize(new Dimension(150, 24));
        jlabel4.setPreferredSize(new Dimension(150, 24));
        jlabel9.setPreferredSize(new Dimension(240, 24));
        jlabel11.setPreferredSize(new Dimension(200, 24));
        jlabel12.setPreferredSize(new Dimension(200, 24));

        next_Button.setHorizontalTextPosition(DbaButton.LEFT);

        // Pressing Enter in the threshold field rechecks whether Next may be enabled.
        dbbkfulField.addActionListener(new ReflectionAction(this, "dbbkfulField_actionPerformed"));
        //set button panel
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        //set others
        JPanel panel8 = new JPanel(new VerticalFlowLayout(1, 0, 3, true, false));
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel9_1 = new JPanel(new GridLayout(1, 4, 2, 0));
        JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel10_1 = new JPanel(new GridLayout(1, 4, 2, 0));
        JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel13 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel8.
                setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        panel8.add(backupDataRadioButton);
        panel8.add(backupDataBlobRadioButton);
        panel9_1.add(dbBktimDateField);
        panel9_1.add(jlabel5);
        panel9_1.add(dbBktimTimeField);
        panel9_1.add(jlabel6);

        panel9.add(jlabel3);
        panel9.add(panel9_1);

        panel10_1.add(dbBkitvDayField);
        panel10_1.add(jlabel7);
        panel10_1.add(dbBkitvTimeField);
        panel10_1.add(jlabel8);

        panel10.add(jlabel4);
        panel10.add(panel10_1);

        panel12.add(jlabel11);
        panel12.add(field6);
        panel13.add(jlabel12);
        panel13.add(dir);

        // Makes the "any" and "50 - 100" journal options mutually exclusive.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(bkjournal_zero);
        bg1.add(bkjournal_specified);
        bkjournal_zero.setSelected(true);

        //jbcl XYLayout
        JPanel panel15 = new JPanel(new XYLayout());
        panel15.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        panel15.add(jlabel9, new XYConstraints(0, 0, 240, 20));
        panel15.add(bkjournal_zero, new XYConstraints(245, 0, 240, 20));
        panel15.add(bkjournal_specified, new XYConstraints(245, 20, 100, 20));
        panel15.add(dbbkfulField, new XYConstraints(350, 20, 60, 20));
        panel15.add(jlabel10, new XYConstraints(415, 20, 60, 20));

        JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 5, 3, true, true));
        panel6.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
            BorderFactory.createEmptyBorder(0, 10, 3, 10)));
        panel6.add(new JLabel(res.getString("Backup_mode") + " :"));
        panel6.add(panel8);
        panel6.add(panel9);
        panel6.add(panel10);
        panel6.add(panel15);
        panel6.add(panel12);
        panel6.add(panel13);

        //set layout
        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
        setButtonBar(panel4);
        setTextArea(textArea);
        setContent(panel6, false);

        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_PrimaryDBJBS", null);

        // Disabled by default; it is re-enabled below only when the stored threshold is 50 or
        // more.
        dbbkfulField.setEnabled(false);
        String separator = System.getProperty("file.separator");
        // "0" or "1" selects data only; any other non-null value, such as "2", selects data and
        // blob. A missing value is written back to origkeys as "1".
        if (dio.origkeys.DB_BMODE != null  ) {
            if (dio.origkeys.DB_BMODE.equals("1") || dio.origkeys.DB_BMODE.equals("0"))
                backupDataRadioButton.setSelected(true);
            else
                backupDataBlobRadioButton.setSelected(true);
        } else {
            dio.origkeys.DB_BMODE = "1";
            backupDataRadioButton.setSelected(true);
        }
        // The stored value is split at a space into date and time, the same single space that
        // next_Button_actionPerformed puts between them.
        if (dio.keys.DB_BKTIM != null) {
            String[] s = DateTimeField.parseSpaceString(dio.keys.DB_BKTIM);
            dbBktimDateField.setText(s[0]);
            dbBktimTimeField.setText(s[1]);
        }
        if (dio.origkeys.DB_BKITV != null) {
            // DB_BKITV is read as "days-hh:mm:ss": the day count up to the first '-', then the
            // time; without a dash, one day digit and the time at 2 to 9. The guard tests
            // origkeys but the substrings come from keys.
            int sep = dio.keys.DB_BKITV.indexOf('-');
            // For example, "7-12:00:00" has its dash at 1, giving day "7" and time "12:00:00".
            // Next always writes the dashed form, so saved values take this branch.
            dbBkitvDayField.setValue(sep > 0 ? dio.keys.DB_BKITV.substring(0, sep) : dio.keys.DB_BKITV.substring(0, 1));
            dbBkitvTimeField.setText(sep > 0 ? dio.keys.DB_BKITV.substring(sep + 1) : dio.keys.DB_BKITV.substring(2, 10));
        }
        // Built from keys.DB_BKFUL; a null or non-numeric value leaves t null and selects the
        // "any" option. A value of 50 or more selects the percentage option, but the field is
        // filled from origkeys.DB_BKFUL.
        Integer t = null;
        try {
            // A null or non-numeric DB_BKFUL makes the Integer constructor throw
            // NumberFormatException, which is caught below.
            t = new Integer(dio.keys.DB_BKFUL);
        } catch (NumberFormatException ex) {
            t = null;
        }
        // For example, "80" selects the percentage option and enables its field. "0", the value
        // Next stores for "any", falls to the else branch.
        if (t != null && t.intValue() >= 50) {
            bkjournal_specified.setSelected(true);
            dbbkfulField.setValue(dio.origkeys.DB_BKFUL);
            dbbkfulField.setEnabled(true);
            jlabel10.setEnabled(true);

        } else {
            bkjournal_zero.setSelected(true);
            jlabel10.setEnabled(false);
            dbbkfulField.setEnabled(false);
            // Resetting to 50 means that a later switch to the percentage option starts inside the
            // accepted 50..100 range.
            dbbkfulField.setValue(50);
        }
        if (dio.origkeys.DB_BKFRM != null) {
            field6.setText(dio.origkeys.DB_BKFRM);
        } else {
            field6.setText("%2F%4N%4B.JNL");
        }
        if (dio.origkeys.DB_BKDIR != null) {
            dir.setText(dio.origkeys.DB_BKDIR);
        } else {
            // With no stored directory, the default is the database directory plus a "backup"
            // subfolder; for example, "/data/db" becomes "/data/db/backup".
            dir.setText(dio.origkeys.DB_DBDIR + separator + "backup");
        }
    }

    /**
     * Only switches the dialog back; nothing entered on this page is written to dio.keys.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
        dio.Next(previous);
    }

    /**
     * Each check that fails shows an error dialog and returns, which keeps the wizard on this
     * page. Only when every check passes are all the values written and the next page shown.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        if (bkjournal_specified.isSelected()) {
            // The "50 - 100" option with a blank threshold is rejected. This matters because
            // bkjournal_specified_actionPerformed leaves Next enabled when the field is empty.
            if (dbbkfulField.Value_Field.getText().equals("")) {
                GuiUt.showErrorDlg(dio,res.getString("The_bk_whenjnlfull"),"");
                return;
            }
        }
        // Saves "1" for data only and "2" for data and blob, matching how jbInit reads DB_BMODE
        // back.
        if
                (backupDataRadioButton.isSelected())
            dio.keys.DB_BMODE = "1";
        else
            dio.keys.DB_BMODE = "2";

        // A date with a time is stored as "date time". A time without a date is rejected. When
        // both are empty, the start time is cleared to null.
        if (!dbBktimDateField.isEmpty()) {
            dio.keys.DB_BKTIM = dbBktimDateField.getDateText()+" "+dbBktimTimeField.getTimeText();
        } else {
            if (!dbBktimTimeField.isEmpty()) {
                GuiUt.showErrorDlg(dio,res.getString("Please_input_complete_time"),"");
                return;
            }else dio.keys.DB_BKTIM = null;
        }

        // A missing day count is stored as 0. For example, day blank and time 01:00:00 gives
        // "0-01:00:00", while day 7 gives "7-01:00:00". When both parts are empty, the interval is
        // cleared to null.
        if (dbBkitvDayField.isEmpty()) {
            if (dbBkitvTimeField.isEmpty())
                dio.keys.DB_BKITV = null;
            else
                dio.keys.DB_BKITV = "0-"+dbBkitvTimeField.getTimeText();
        }
        else {
            dio.keys.DB_BKITV = dbBkitvDayField.getStringValue()+"-"+
                                 dbBkitvTimeField.getTimeText();
        }
        // "0" stands for backing up on any journal use. jbInit treats any value below 50,
        // including this one, as the "any" option.
        if (bkjournal_zero.isSelected()) {
            dio.keys.DB_BKFUL = "0";
        }
        else
            dio.keys.DB_BKFUL = dbbkfulField.getStringValue();
        dio.keys.DB_BKFRM = field6.getText();
        dio.keys.DB_BKDIR = dir.getText();

        // The following page is created only once and gets this page as its previous page.
        if (next == null) {
            next = new StartDB_SlaveDB(dio, this);
        }
        dio.Next(next);
    }

    /**
     * Closes the whole wizard; no value from this page is saved.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        dio.dispose();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Also re-enables Next, which setNextButton may have disabled while the threshold was out of
     * range.
     */
    void bkjournal_zero_actionPerformed(ActionEvent e) {
        dbbkfulField.setEnabled(false);
        jlabel10.setEnabled(false);
        next_Button.setEnabled(true);
    }

    /**
     * Next is rechecked only when the field holds a value. An empty field leaves Next as it was,
     * and the empty-field check in next_Button_actionPerformed catches that case.
     */
    void bkjournal_specified_actionPerformed(ActionEvent e) {
        jlabel10.setEnabled(true);
        dbbkfulField.setEnabled(true);
        if (!dbbkfulField.isEmpty())
            setNextButton();
    }

    /**
     * Fired by Enter in the threshold field; registered through ReflectionAction by this method's
     * name.
     */
    public void dbbkfulField_actionPerformed(ActionEvent e) {
       setNextButton();
    }

    // Next is only allowed while the journal-full percentage lies within 50..100
    void setNextButton() {
        // For example, 49 disables Next, 50 and 100 enable it, and 101 disables it. A null value,
        // meaning no parsable number, also disables it.
        next_Button.setEnabled(dbbkfulField.getValue()!=null?dbbkfulField.getValue().intValue()>49&&dbbkfulField.getValue().intValue()<101:false);
    }

    /**
     * Supplies a default start time once a date has been typed, so that Next does not combine a
     * date with an empty time.
     */
    public void dbBktimDateField_focusLost(FocusEvent e) {
        String text = dbBktimDateField.getText();
        // Only a real date triggers the default time. Leaving the field at its empty-date
        // placeholder keeps the time as it is. An existing time entry is kept; only an empty
        // time is filled with "00:00:00".
        if (!text.equals(dbBktimDateField.emptydate) && dbBktimTimeField.isEmpty()) {
            dbBktimTimeField.setText("00:00:00");
        }

    }
}
