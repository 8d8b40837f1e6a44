/*
 * Wizard page that fills its fields from the dialog's origkeys when built, lets the user edit
 * them, and on Next copies them into the dialog's keys before moving on. Back returns to the page
 * this one was built from, and Cancel disposes the whole dialog. Its title also goes into the
 * dialog title through getTitle.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Wizard page of the normal and read-only start modes: the server's address and port, idle time
 * out, most connections, server log, network encryption, I/O and statistics servers and the
 * receiver of error messages. The values start from the database's section; an empty field
 * sets none.
 */
public class StartDB_ServerSetting extends AbstractWizardPanel
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
        "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
    private String title = res.getString("Server_setting");

    /**
     * dio is the shared dialog and previous is the page that Back goes to; next stays null until
     * the first Next press.
     */
    private StartDBDialog dio = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next = null;

    private CharField svadrField = new CharField(255, true);
    private IntegerRangeField ptnumField = new IntegerRangeField(65535, 1025);
    private IntegerRangeField itimoField = new IntegerRangeField(Integer.MAX_VALUE, 0);
    private IntegerRangeField maxcoField = new IntegerRangeField(Integer.MAX_VALUE, 0);
    private JCheckBox svlogCheckBox = new JCheckBox(res.getString("Save_dmserver_log_to"));
    private JCheckBox iosvrCheckBox = new JCheckBox(res.getString("Start_I_O_server"));
    private JCheckBox stsvrCheckBox = new JCheckBox(res.getString("Automatically_update"));
    /**
     * The position of each of the four choices is the stored value: indexes 0 to 3 are written as
     * DB_NETEC and read back as the selected index.
     */
    private JComboBox netecComboBox = new JComboBox(new String[] {
        res.getString("Network_encryption_none"), res.getString("Network_encryption_des"),
        res.getString("Network_encryption_aes_128"), res.getString("Network_encryption_aes_256")});
    private CharField ermrvField = new CharField(255, true);
    private CharField ermsvField = new CharField(255, true);

    public StartDB_ServerSetting(StartDBDialog dio, AbstractWizardPanel previous)
    {
        // Any exception while building is printed and not rethrown, so the page is still made,
        // possibly with its fields only partly filled.
        try {
            this.dio = dio;
            this.previous = previous;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        setName("ServerSettingPanel");
        // Each button's handler is named as a string, so renaming one of the public handler
        // methods below means changing the string too.
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
            DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
            new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',
            DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
            new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction(this, "cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        next_Button.setName("NextButton");
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        svadrField.setName("ServerAddressField");

        JPanel contentPane = new JPanel(new VerticalFlowLayout());
        contentPane.add(row(res.getString("Server_address_"), svadrField));
        contentPane.add(row(res.getString("Port_number_"), ptnumField));
        contentPane.add(row(res.getString("Idle_time_out_value_"), itimoField));
        contentPane.add(row(res.getString("Maximum_number_of"), maxcoField));
        contentPane.add(row(res.getString("Network_encryption"), netecComboBox));
        contentPane.add(svlogCheckBox);
        contentPane.add(iosvrCheckBox);
        contentPane.add(stsvrCheckBox);
        contentPane.add(row(res.getString("Error_message_receiver"), ermrvField));
        contentPane.add(row(res.getString("Error_message_mailServer"), ermsvField));

        JPanel button_Panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button_Panel.add(back_Button);
        button_Panel.add(next_Button);
        button_Panel.add(new EmptyPanel());
        button_Panel.add(cancel_Button);
        button_Panel.add(help_Button);

        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
        setButtonBar(button_Panel);
        setTextArea(new WizardTextArea(title, res.getString("Server_setting_text")));
        setContent(contentPane);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_ServerSetting", null);

        // Starting values come from origkeys, the section as read, not from keys.
        svadrField.setText(value(dio.origkeys.DB_SVADR));
        ptnumField.setInitValue(value(dio.origkeys.DB_PTNUM));
        itimoField.setInitValue(value(dio.origkeys.DB_ITIMO));
        maxcoField.setInitValue(value(dio.origkeys.DB_MAXCO));
        // A check box is on only when its keyword is exactly "1"; null, "0" or anything else
        // leaves it off.
        svlogCheckBox.setSelected("1".equals(dio.origkeys.DB_SVLOG));
        iosvrCheckBox.setSelected("1".equals(dio.origkeys.DB_IOSVR));
        stsvrCheckBox.setSelected("1".equals(dio.origkeys.DB_STSVR));
        int netec = 0;
        try {
            // value turns null into "", which parseInt rejects, so a missing keyword lands in the
            // catch and gives 0; trim lets " 2" parse as 2.
            netec = Integer.parseInt(value(dio.origkeys.DB_NETEC).trim());
        } catch (NumberFormatException e) {
            netec = 0;
        }
        // Values outside 0 to 3 also fall back to 0: "5" selects index 0, while "2" selects index
        // 2.
        netecComboBox.setSelectedIndex(netec >= 0 && netec <= 3 ? netec : 0);
        ermrvField.setText(value(dio.origkeys.DB_ERMRV));
        ermsvField.setText(value(dio.origkeys.DB_ERMSV));
    }

    private static String value(String s)
    {
        // Fields cannot take null, so a missing keyword shows as an empty field.
        return s == null ? "" : s;
    }

    private JPanel row(String label, JComponent field)
    {
        // Label and field both get 200 by 24 pixels with no gaps, so the labels of every row line
        // up in one column.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JLabel l = new JLabel(label + " :");
        l.setPreferredSize(new Dimension(200, 24));
        field.setPreferredSize(new Dimension(200, 24));
        p.add(l);
        p.add(field);
        return p;
    }

    /** an empty field sets no value */
    private static String text(String s)
    {
        // Blank or empty text gives null; other text is trimmed, so " 5236 " becomes "5236".
        return (s == null || s.trim().length() == 0) ? null : s.trim();
    }

    public void back_Button_actionPerformed(ActionEvent e)
    {
        // Nothing is copied into keys here; only Next saves the fields.
        dio.Next(previous);
    }

    /** The values go to keys; the next page is built once and reused. */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        dio.keys.DB_SVADR = text(svadrField.getText());
        dio.keys.DB_PTNUM = text(ptnumField.getStringValue());
        dio.keys.DB_ITIMO = text(itimoField.getStringValue());
        dio.keys.DB_MAXCO = text(maxcoField.getStringValue());
        // The check boxes always store "1" or "0" and the encryption choice always stores its
        // index, so these keys are never null after this page.
        dio.keys.DB_SVLOG = svlogCheckBox.isSelected() ? "1" : "0";
        dio.keys.DB_NETEC = Integer.toString(netecComboBox.getSelectedIndex());
        dio.keys.DB_IOSVR = iosvrCheckBox.isSelected() ? "1" : "0";
        dio.keys.DB_STSVR = stsvrCheckBox.isSelected() ? "1" : "0";
        // The error message receiver and mail server are stored as trimmed text, so an empty field
        // stores "" here rather than null.
        dio.keys.DB_ERMRV = ermrvField.getText().trim();
        dio.keys.DB_ERMSV = ermsvField.getText().trim();
        // The next page is built with this page as its previous page, so its Back returns here
        // with the fields as they were left.
        if (next == null)
            next = new StartDB_DBCCA(dio, this);
        dio.Next(next);
    }

    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        // This handler writes nothing before disposing the dialog.
        dio.dispose();
    }

    public String getTitle()
    {
        return title;
    }
}
