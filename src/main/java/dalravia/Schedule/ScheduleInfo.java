/*
 * Shows one replication schedule, read from SYSTEM.SYSTRPDEST for the remote database given at
 * construction, as a locked form inside a single tab, and turns edits into ALTER SCHEDULE
 * statements. Loading fills both the widgets and a set of snapshot fields that hold the loaded
 * values. Confirm compares the widgets against that snapshot, so it emits clauses only for
 * settings that changed. Modify unlocks the form and pins the tab. Each handler that talks to the
 * database ends by calling the Cancel handler, which reloads the row, locks the form again and
 * releases the tab.
 */
package dalravia.Schedule;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.BasicInfoTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.textField.DateTimeField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.textField.IntervalField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ScheduleInfo extends DbaTabbedPane {

    /**
     * Labels come from this bundle, and several checks below (Yes, No, Check, Suspend) compare
     * widget text against these same bundle strings, so combo items and loaded values must all be
     * taken from it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ScheduleRes",LocaleManager.getLocale());
    /**
     * Each button names its handler by string through ReflectionAction, so the matching public
     * method below must keep exactly that name.
     */
    private DbaButton Suspend_Button = new DbaButton(new Dimension(100, 24), res.getString("Suspend"), 'U', DBAImageResource.getResource(this.getClass(), "/jdbaimages/lock.gif"), new ReflectionAction(this, "Suspend_Button_actionPerformed"));
    private DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(this.getClass(), "/jdbaimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    private DbaButton Confirm_Button = new DbaButton(new Dimension(100, 24), res.getString("Confirm"), 'N', DBAImageResource.getResource(this.getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Confirm_Button_actionPerformed"));
    private DbaButton Modify_Button = new DbaButton(new Dimension(100, 24), res.getString("Start_Modify"), 'M', DBAImageResource.getResource(this.getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Modify_Button_actionPerformed"));
    @SuppressWarnings("unused")
	private BasicInfoTableModel model = new BasicInfoTableModel();
    /**
     * SVRNAME of the schedule row to show; it is the only key used by the query in
     * getScheduleInfo.
     */
    private String remote_db = null;
    private JComboBox Stop_On_Error = new JComboBox();
    private IntegerRangeField Seconds_Btwn_Retries = new IntegerRangeField(Integer.MAX_VALUE, 0);
    private IntegerRangeField Retry = new IntegerRangeField(Integer.MAX_VALUE, 0);
    private IntervalField Interval = new IntervalField(365, 0);
    private DateTimeField Begin_Time = new DateTimeField();
    private JTextField Status = new TextField();
    private CharField User_Name = new CharField();
    private CharField DB_Name = new CharField();
    private JTextField DB_Type = new TextField();
    private JTextField Is_Express = new TextField();
    private JComboBox With_No_Check = new JComboBox();
    /**
     * Snapshot of the row as last loaded, which Confirm compares against the edited widgets to
     * decide which clauses to emit; the Yes/No/Check fields hold localized bundle strings, not raw
     * column values.
     */
    private String begin_time;
    private String user_name;
    private int retry;
    private int seconds_btwn_retry;
    private String interval;
    private String isExpress;
    private String stop_on_error;
    private String with_no_check;
    private CharPasswordField Password = new CharPasswordField(16, true);

    /**
     * The row is loaded during construction. An exception while building is only printed, so the
     * pane can be left partly built.
     */
    public ScheduleInfo(DBATreeNode treeNode, String remote_db) {
        super(treeNode);
        this.remote_db = remote_db;
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        this.setName("RepScheduleTabbedPane");
        Status.setName("StatusField");
        Retry.setName("RetryField");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "schedule.info");
        JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Twelve rows of two columns, one row for each label and field pair added below in that
        // order.
        JPanel jPanel2 = new JPanel(new GridLayout(12, 2, 5, 5));
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        JLabel jLabel7 = new JLabel();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel9 = new JLabel();
        JLabel jLabel10 = new JLabel();
        JLabel jLabel11 = new JLabel();
        JLabel jLabel12 = new JLabel();

        jPanel1.setLayout(new VerticalFlowLayout());
        jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Unlike the other buttons this one is a local, since no later code changes its state or
        // label.
        DbaButton Synchronize_Button = new DbaButton(new Dimension(100, 24), res.getString("Synchronize"), 'S', DBAImageResource.getResource(this.getClass(), "/jdbaimages/schedule.gif"), new ReflectionAction(this, "Synchronize_Button_actionPerformed"));
        jLabel1.setText(res.getString("With_no_Check"));
        jLabel2.setText(res.getString("Stop_on_Error"));
        jLabel3.setText(res.getString("Seconds_between"));
        jLabel4.setText(res.getString("Retry"));
        jLabel5.setText(res.getString("Interval"));
        jLabel6.setText(res.getString("Begin_Time"));
        jLabel7.setText(res.getString("Status"));
        jLabel8.setText(res.getString("User_Name"));
        jLabel9.setText(res.getString("Database_Type"));
        jLabel10.setText(res.getString("Target_Database_Name"));
        jLabel11.setText(res.getString("Password"));
        jLabel12.setText(res.getString("Is_Express"));

        this.add(jPanel1, res.getString("Replication_Schedule"));
        jPanel1.add(jPanel4);

        jPanel4.setName("RepScheduleButtonPanel");
        jPanel4.add(Modify_Button, null);
        jPanel4.add(Confirm_Button, null);
        jPanel4.add(Cancel_Button, null);
        jPanel4.add(Suspend_Button, null);
        jPanel4.add(Synchronize_Button, null);
        Modify_Button.setName("ModifyButton");
        Confirm_Button.setName("ConfirmButton");
        Cancel_Button.setName("CancelButton");
        Suspend_Button.setName("SuspendButton");
        Synchronize_Button.setName("SynchronizeButton");

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(jPanel2, BorderLayout.WEST);
        jPanel1.add(panel2);

        jPanel2.setName("RepScheduleContentsPanel");
        // Pairs go label first, then field, so the grid fills row by row; adding or removing a
        // pair means changing the row count of the grid as well.
        jPanel2.add(jLabel10);
        jPanel2.add(DB_Name);
        jPanel2.add(jLabel9);
        jPanel2.add(DB_Type);
        jPanel2.add(jLabel8);
        jPanel2.add(User_Name);
        jPanel2.add(jLabel11);
        jPanel2.add(Password);
        jPanel2.add(jLabel7);
        jPanel2.add(Status);
        jPanel2.add(jLabel6);
        jPanel2.add(Begin_Time);
        jPanel2.add(jLabel5);
        jPanel2.add(Interval);
        jPanel2.add(jLabel4);
        jPanel2.add(Retry);
        jPanel2.add(jLabel3);
        jPanel2.add(Seconds_Btwn_Retries);
        jPanel2.add(jLabel12);
        jPanel2.add(Is_Express);
        jPanel2.add(jLabel2);
        jPanel2.add(Stop_On_Error);
        jPanel2.add(jLabel1);
        jPanel2.add(With_No_Check);
        // Item texts must equal the strings getScheduleInfo assigns, because setSelectedItem on a
        // non-editable combo selects by equality and ignores a value not in the list.
        With_No_Check.addItem(res.getString("Check"));
        With_No_Check.addItem(res.getString("No"));
        Stop_On_Error.addItem(res.getString("Yes"));
        Stop_On_Error.addItem(res.getString("No"));

        // The form is locked before loading; isExpress is still null here, which only matters once
        // the form is unlocked.
        setEditable(false);
        getScheduleInfo();
    }

    /**
     * true unlocks the schedule settings and the user and password pair, and swaps Modify for
     * Confirm and Cancel; false locks every field. DB_Name, DB_Type, Status and Is_Express are
     * only ever disabled, so they stay display-only.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            Begin_Time.setEnabled(true);
            User_Name.setEnabled(true);
            Retry.setEnabled(true);
            Interval.setEnabled(true);
            Seconds_Btwn_Retries.setEnabled(true);
            // isExpress is only set by getScheduleInfo, so while no row has been loaded it is
            // null and stop-on-error stays locked. Stop-on-error can be edited only for schedules that are
            // not express. With_No_Check is never enabled here, so it stays read-only.
            if(res.getString("No").equals(isExpress)){
                Stop_On_Error.setEnabled(true);
            }
            Password.setEnabled(true);
            Cancel_Button.setEnabled(true);
            Confirm_Button.setEnabled(true);
            Modify_Button.setEnabled(false);
        }
        else {
            DB_Name.setEnabled(false);
            DB_Type.setEnabled(false);
            User_Name.setEnabled(false);
            Password.setEnabled(false);
            Status.setEnabled(false);
            Begin_Time.setEnabled(false);
            Interval.setEnabled(false);
            Retry.setEnabled(false);
            Seconds_Btwn_Retries.setEnabled(false);
            Stop_On_Error.setEnabled(false);
            With_No_Check.setEnabled(false);
            Is_Express.setEnabled(false);
            Cancel_Button.setEnabled(false);
            Confirm_Button.setEnabled(false);
            Modify_Button.setEnabled(true);
        }
    }

    /**
     * Reads the row whose SVRNAME equals remote_db into the widgets and snapshot fields, using
     * only the first row returned. If no row matches, widgets and snapshot keep what they held
     * before. On SQLException both JDBC objects are closed, the error is shown and the form is
     * left unchanged.
     */
    private void getScheduleInfo() {
        int i = 0;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // STOP_ON_ERR is read through ASCII, so the zero test further down sees a character
            // code rather than the character itself.
            String query =
                "select SVRNAME, SVRTYPE, USER_NAME, STATUS, BEGTIME, \"INTERVAL\", RETRY, TIME_SLEEP, ASCII(STOP_ON_ERR), NOCHECK, RESERVE1 " + " from SYSTEM.SYSTRPDEST where SVRNAME = ? order by SVRNAME";
            stmt = _conn.getDbConnection().prepareStatement(query);
            stmt.setString(1, remote_db);
            rs = stmt.executeQuery();
            if (rs.next()) {
                DB_Name.setText(rs.getString(1).trim());

                // The name shown for type codes 0 and 5 depends on the LocaleManager flag checked
                // below.
                String dbbrand = "DBMaker";
                if(!LocaleManager.getIsDBMaker()){
                     dbbrand = "DBMaster";
                 }
                // Codes 0 to 9 map to fixed names; code 5 is the locale-selected name with X
                // appended, and any other code shows Unknown.
                switch (rs.getInt(2)) {
                case 0:
                    DB_Type.setText(dbbrand);
                    break;
                case 1:
                    DB_Type.setText("Informix");
                    break;
                case 2:
                    DB_Type.setText("Microsoft");
                    break;
                case 3:
                    DB_Type.setText("Oracle");
                    break;
                case 4:
                    DB_Type.setText("Sybase");
                    break;
                case 5:
                    DB_Type.setText(dbbrand +"X");
                    break;
                case 6:
                    DB_Type.setText("DB2");
                    break;
                case 7:
                    DB_Type.setText("MySQL");
                    break;
                case 8:
                    DB_Type.setText("PostgreSQL");
                    break;
                case 9:
                    DB_Type.setText("ODBCX");
                    break;
                default:
                    DB_Type.setText("Unknown");
                    break;
                }

                user_name = rs.getString(3);
                if (user_name != null) {
                    user_name = user_name.trim();
                }
                User_Name.setText(user_name);
                // A STATUS text of "0" shows OK and any other value SUSPEND; the Suspend button
                // label flips to Resume to match, and its handler reads that label to choose the
                // statement.
                Status.setText(rs.getString(4).equals("0")?"OK":"SUSPEND");
                if(Status.getText().equals("OK")){
                    Suspend_Button.setText(res.getString("Suspend"));
                }
                else{
                    Suspend_Button.setText(res.getString("Resume"));
                }
                // Begin time
                i = rs.getInt(5);
                // A negative BEGTIME is shown as time 0. In both branches begin_time keeps the
                // exact string put into the field, which Confirm compares with getDateTime.
                if (i < 0) {
                    begin_time = GuiUt.convertTimeToStr(0);
                    Begin_Time.setInitValue(begin_time);
                }
                else {
                    begin_time = GuiUt.convertTimeToStr(i);
                    Begin_Time.setInitValue(begin_time);
                }
                // Interval
                interval = GuiUt.convertIntervalToStr(rs.getInt(6));
                // interval keeps the formatted string so Confirm can spot an edit by comparing it
                // with Interval.getValue.
                Interval.setDayTime(interval);

                retry = rs.getInt(7);
                Retry.setValue(retry);

                seconds_btwn_retry = rs.getInt(8);
                Seconds_Btwn_Retries.setValue(seconds_btwn_retry);

                // Zero maps to No and any other code to Yes; the same zero test maps NOCHECK to
                // Check or No and RESERVE1 to the express No or Yes.
                stop_on_error = (rs.getInt(9)==0) ? new String(res.getString("No")) : new String(res.getString("Yes"));
                Stop_On_Error.setSelectedItem(stop_on_error);

                with_no_check = (rs.getInt(10)==0) ? new String(res.getString("Check")) : new String(res.getString("No"));
                With_No_Check.setSelectedItem(with_no_check);

                isExpress = (rs.getInt(11)==0) ? new String(res.getString("No")) : new String(res.getString("Yes"));
                Is_Express.setText(isExpress);

                // Cleared on every load, so in Confirm a non-empty password always means the user
                // typed one.
                Password.setText("");
            }
            rs.close();
            stmt.close();
        }
        catch(SQLException sqle) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    public void Modify_Button_actionPerformed(ActionEvent e) {
        // Pins the current tab while editing. releaseTabbedPanel in the Cancel handler undoes
        // this, and leaving edit mode happens only through that handler.
        fixTabbedPanelAt(getSelectedIndex());
        setEditable(true);
    }

    /**
     * Builds one script of newline-separated ALTER SCHEDULE statements, one for each changed
     * setting, and runs it with executeMultiSQL. Nothing runs until all checks pass, so one
     * invalid field aborts the whole edit even if clauses were already queued. If nothing changed,
     * the script stays empty and only the reload runs.
     */
    public void Confirm_Button_actionPerformed(ActionEvent e) {
        String query = "";
        String password = new String(Password.getPassword());
        // The login clause is sent when a password was typed or the user name differs from the
        // loaded one; a name change with an empty password sends IDENTIFIED BY with no password.
        if ((password.length() > 0) || (!User_Name.getText().equals(user_name))) {
            query += "ALTER SCHEDULE FOR REPLICATION TO " + DB_Name.getText() +
                " IDENTIFIED BY " + quoteIdentifier(User_Name.getText());
            if (password.length() > 0) {
                // quotes are doubled so the password stays one SQL literal
                query += " '" + password.replace("'", "''") + "'";
            }
            query += ";\n";
        }
        // A null result from a field means its text was rejected; the dialog shows the raw input
        // and the method returns with the form still unlocked.
        if(Begin_Time.getDateTime()==null){
            GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString("Invalid_date_time_format"), (String)Begin_Time.getValue(), false), null);
            return;
        }
        if(Interval.getDay()==null){
            GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString("Invalid_interval_format"), (String)Interval.getValue(), false), null);
            return;
        }
        if(Retry.getValue()==null){
            GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString("Invalid_retry"), String.valueOf(Retry.getInt()), false), null);
            return;
        }
        if(Seconds_Btwn_Retries.getValue()==null){
            GuiUt.showErrorDlg(DbFrame.frame, GuiUt.mapStringForProperty(res.getString("Invalid_seconds_between_retries"), String.valueOf(Seconds_Btwn_Retries.getInt()), false), null);
            return;
        }
        // Begin time and interval share one statement, so changing either one sends both values
        // again.
        if (!Begin_Time.getDateTime().equals(begin_time) ||
            !((String)Interval.getValue()).equals(interval)) {

            query += "ALTER SCHEDULE FOR REPLICATION TO " + DB_Name.getText() +
                " BEGIN AT " + Begin_Time.getValue().toString() + " EVERY " + Interval.getDay().intValue() + " DAYS AND " + Interval.getTime() + ";\n";

        }
        // Count and delay are also sent together: with a loaded 3 retries after 60 seconds,
        // changing only the count to 5 emits RETRY 5 TIMES AFTER 60 SECONDS.
        if((Seconds_Btwn_Retries.getInt() != seconds_btwn_retry) || (Retry.getInt() != retry)){
            query += "ALTER SCHEDULE FOR REPLICATION TO " + DB_Name.getText() +
                " RETRY " + Retry.getInt() + " TIMES " + " AFTER " + Seconds_Btwn_Retries.getInt() + " SECONDS;\n";
        }
        // The combo holds only Yes and No, so any change is a flip: a loaded Yes produces IGNORE
        // ON ERROR and a loaded No produces STOP ON ERROR.
        if(!Stop_On_Error.getSelectedItem().equals(stop_on_error)){
            if(stop_on_error.equals(res.getString("Yes"))){
                query += "ALTER SCHEDULE FOR REPLICATION TO " + DB_Name.getText() + "  IGNORE ON ERROR;\n";
            }else {
                query += "ALTER SCHEDULE FOR REPLICATION TO " + DB_Name.getText() + "  STOP ON ERROR;\n";
            }
        }

        if(query.length() > 0) {
            boolean result = _conn.executeMultiSQL(query);
            // On failure the form stays unlocked with the user's edits, so they can be corrected
            // and confirmed again.
            if(!result){
                return;
            }
        }
        // Reloading makes the snapshot match what the database now holds before the form is locked
        // and the tab released.
        Cancel_Button_actionPerformed(null);
    }

    // double quotes are doubled so the name stays one SQL identifier
    private static String quoteIdentifier(String name) {
        // For example a"b becomes "a""b", wrapped in quotes.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Runs after every database action in this class; reloading before locking refreshes the
     * snapshot and isExpress, which setEditable(true) reads the next time Modify is pressed.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
        getScheduleInfo();
        setEditable(false);
        releaseTabbedPanel();
    }

    /**
     * Picks the statement from the button's current label, which getScheduleInfo set from the
     * loaded status; after success the reload flips the label and the Status field.
     */
    public void Suspend_Button_actionPerformed(ActionEvent e) {
        String query;
        if(Suspend_Button.getRealText().equals(res.getString("Suspend"))){
            query = "SUSPEND SCHEDULE FOR REPLICATION TO \"" + DB_Name.getText() + "\"";
        }
        else {
            query = "RESUME SCHEDULE FOR REPLICATION TO \"" + DB_Name.getText() + "\"";
        }
        boolean result = _conn.executeMultiSQL(query);
        if(!result){
            return;
        }
        Cancel_Button_actionPerformed(null);
    }

    /**
     * Windows and other platforms use different SynchronizeDlg constructors. Once show returns,
     * the row is reloaded and the form locked, as after any other action.
     */
    public void Synchronize_Button_actionPerformed(ActionEvent e) {
        SynchronizeDlg dlg;
        if(DbFrame.isWindows){
          dlg = new SynchronizeDlg(_conn,DbFrame.frame,DB_Name.getText());
        }
        else{
          dlg = new SynchronizeDlg(_conn,DbFrame.frame,"",true, DB_Name.getText());
        }
        dlg.setTitle(res.getString("Synchronize"));
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        Cancel_Button_actionPerformed(null);
    }
}
