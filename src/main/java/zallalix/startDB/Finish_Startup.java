/*
 * Shows the last page of the start-database wizard as a read-only key/value table that summarises
 * the settings in the dialog's keys. When the user presses Finish, it writes the changed settings
 * into dmconfig.ini for the database and starts the server. The constructor calls jbInit, which
 * builds the page and fills the table for the chosen startMode (0 solve, 1 normal, 2 primary, 3
 * slave, 4 read-only). While doing so it sets the hasItem flags and String_array wrappers that
 * finish_Button_actionPerformed reads later, so jbInit must run before Finish. Writing compares
 * each key in dlg.keys with dlg.origkeys, touches only entries that differ, and removes a few
 * entries. The server is then launched by running dmserver outside Windows or through winlib on
 * Windows, and the outcome is shown in a dialog.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Holds a reference to the owning StartDBDialog, whose keys (current values) and origkeys (values
 * as loaded) are read here but never assigned. The page itself keeps only UI state, three list
 * wrappers and three flags.
 */
public class Finish_Startup extends AbstractWizardPanel {
    /**
     * Resources are resolved once, at construction, with the locale current at that moment. Every
     * label, table key and message below comes from this bundle.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
    /**
     * Also returned by getTitle and passed to the WizardTextArea header.
     */
    private String title = res.getString("Final_View");
    /**
     * Set by the constructor. jbInit dereferences it straight away, so a null dialog fails inside
     * jbInit and the failure is only printed.
     */
    private StartDBDialog dlg = null;
    /**
     * Target of the Previous button. It is handed back to dlg.Next so the wizard can return to the
     * page that created this one.
     */
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next = null;
    /**
     * Wraps dlg.keys.DB_ITTDIR during jbInit. Finish writes this wrapper, not the raw array, as
     * the whole DB_ITTDIR entry in normal and read-only modes.
     */
    private String_array DB_ITTDIR = null;
    /**
     * Same role for the journal file list, which is written only in solve mode.
     */
    private String_array DB_JNFIL = null;
    /**
     * Same role for the slave address list, which is written only in primary mode.
     */
    private String_array RP_SLADR = null;
    // to check if there is already some files' info
    private boolean rp_sladr_hasItem = false;
    /**
     * Set in jbInit's solve branch from slot 0 of DB_JNFIL alone. In Finish it decides between
     * writing DB_JNFIL and deleting it.
     */
    private boolean db_jnfil_hasItem = false;
    /**
     * Set in the normal and read-only branches when any of the first eight DB_ITTDIR slots is
     * non-null. It stays false in every other mode, and Finish uses it to write or delete
     * DB_ITTDIR.
     */
    private boolean db_tpfil_hasItem = false;

    /**
     * Exceptions from jbInit are printed and swallowed. A failure therefore leaves a partly built
     * page with flags still false, rather than aborting the wizard.
     */
    public Finish_Startup(StartDBDialog dlg, AbstractWizardPanel previous) {
	try {
	    this.dlg = dlg;
	    this.previous = previous;
	    title = title;
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Builds the page in a fixed order: widgets, button bar, image, help, column widths, list
     * wrappers, then table rows. The help topic is picked from the DB_SMODE string ("1", "4", "5",
     * "6", otherwise the solve topic), while the rows are picked from the integer dlg.startMode.
     * The two are separate selectors, and the dialog has to keep them consistent. DB_SMODE must be
     * non-null here because equals is called on it directly. Rows appear in the table in the order
     * of the addValue calls.
     */
    void jbInit() throws Exception {
	this.setName("FinalPanel");
	JPanel topPanel = new JPanel(new BorderLayout());
	JPanel buttonbar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JPanel myTablePanel = new JPanel(new BorderLayout());
	// Each row added below is an Object[] holding a label and a value, matching these two columns.
	ColumnTableModel tableModel = new ColumnTableModel(new String[] { res.getString("key"), res.getString("value") });
	JTable jTable = new JTable(tableModel);
	JScrollPane jScrollPane = new JScrollPane(jTable);

	// prepare buttons
	DbaButton back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P', DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));

	// Each DbaButton binds its click through a ReflectionAction that names the handler as a
	// string. The public handler methods further down must keep exactly these names.
	DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));

	DbaButton finish_Button = new DbaButton(new Dimension(100, 24), res.getString("Finish"), 'F', DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "finish_Button_actionPerformed"));
        finish_Button.setName("FinishButton");
	// Wired to a help topic later, once the topic has been chosen from DB_SMODE.
	SmHelpButton help_Button = new SmHelpButton();

	WizardTextArea textArea = new WizardTextArea(title, res.getString("Press_previous_button"), true);

	// Disabling the table makes the summary view-only; nothing typed here could reach dlg.keys
	// anyway.
	jTable.setEnabled(false);
	// Puts the Finish label to the left of its icon.
	finish_Button.setHorizontalTextPosition(SwingConstants.LEFT);
	// Buttons are added left to right into a right-aligned bar: Previous, Finish, an EmptyPanel,
	// Cancel, Help.
	buttonbar.add(back_Button);
	buttonbar.add(finish_Button);
	buttonbar.add(new EmptyPanel());
	buttonbar.add(cancel_Button);
	buttonbar.add(help_Button);

	// prepare tables
	myTablePanel.add(jScrollPane, "Center");

	topPanel.add(textArea, "North");
	topPanel.add(myTablePanel, "Center");

	this.setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
	this.setButtonBar(buttonbar);

	// The text area sits above the table, and the button bar and image are set through the wizard
	// base class.
	this.add(topPanel, BorderLayout.CENTER);
	// add help button
	if (dlg.keys.DB_SMODE.equals("1"))
	    ElreMex.SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_FinalView_normal", null);
	else if (dlg.keys.DB_SMODE.equals("4"))
	    ElreMex.SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_FinalView_primary", null);
	else if (dlg.keys.DB_SMODE.equals("5"))
	    ElreMex.SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_FinalView_slave", null);
	else if (dlg.keys.DB_SMODE.equals("6"))
	    ElreMex.SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_FinalView_readOnly", null);
	else
	    ElreMex.SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_FinalView_solve", null);
	// set column's width on table
	TableColumn col = jTable.getColumnModel().getColumn(0);
	// Gives the value column, which holds paths, addresses and times, roughly twice the width of
	// the label column: 130 against 270 preferred pixels.
	col.setPreferredWidth(130);
	col = jTable.getColumnModel().getColumn(1);
	col.setPreferredWidth(270);

	//save original info for later use
	DB_ITTDIR = new String_array(dlg.keys.DB_ITTDIR);
	// The three lists are wrapped before any rows are added. Finish writes these wrappers instead
	// of reading the arrays from dlg.keys again.
	RP_SLADR = new String_array(dlg.keys.RP_SLADR);
	DB_JNFIL = new String_array(dlg.keys.DB_JNFIL);

	//now define main loop for showing info of StartupInfo table
	/* start normal mode */
	if (dlg.startMode == 1) {
	    // Normal mode lists server, backup, file-object, replication, distributed-database, format
	    // and directory settings. The database name and directory always appear, and the directory
	    // is read from origkeys, so it shows the value as loaded.
	    tableModel.addValue(new Object[] { res.getString("Database_name_"), this.dlg.DBName });
	    tableModel.addValue(new Object[] { res.getString("DB_dir"), this.dlg.origkeys.DB_DBDIR });

	    // The startup-mode row shows a fixed label for this branch, not the DB_SMODE text itself.
	    if (dlg.keys.DB_SMODE != null)
		tableModel.addValue(new Object[] { res.getString("Startup_mode"), res.getString("Startup_normal") });
	    // Free-text values are skipped when null or empty. Values checked only against null, such
	    // as DB_ITIMO, still show an empty cell when they hold an empty string.
	    if (dlg.keys.DB_SVADR != null && dlg.keys.DB_SVADR.length() >0)
		tableModel.addValue(new Object[] { res.getString("Server_address_"), this.dlg.keys.DB_SVADR });
	    if (dlg.keys.DB_PTNUM != null && dlg.keys.DB_PTNUM.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Port_number_"), this.dlg.keys.DB_PTNUM });
	    if (dlg.keys.DB_ITIMO != null)
		tableModel.addValue(new Object[] { res.getString("Idle_time_out_value_"), this.dlg.keys.DB_ITIMO });
	    if (dlg.keys.DB_MAXCO != null)
		tableModel.addValue(new Object[] { res.getString("Maximum_number_of"), this.dlg.keys.DB_MAXCO });

	    // A flag stored as "1" shows Enable. Anything else, including null, shows Disable, so a
	    // missing flag still produces a row.
	    if (dlg.keys.DB_SVLOG != null && dlg.keys.DB_SVLOG.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Save_dmserver_log_to"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Save_dmserver_log_to"), res.getString("Disable") });
            // Always added. getNetworkEncryptionText turns a null or unknown DB_NETEC into the
            // none label.
            tableModel.addValue(new Object[] { res.getString("Network_encryption"), getNetworkEncryptionText(dlg.keys.DB_NETEC) });
	    if (dlg.keys.DB_IOSVR != null && dlg.keys.DB_IOSVR.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Start_I_O_server"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Start_I_O_server"), res.getString("Disable") });

	    if (dlg.keys.DB_STSVR != null && dlg.keys.DB_STSVR.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Automatically_update"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Automatically_update"), res.getString("Disable") });
	    if (dlg.keys.DB_ERMRV != null && dlg.keys.DB_ERMRV.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Error_message_receiver"), this.dlg.keys.DB_ERMRV });
	    // A mail server equal to the literal "Local Host" is hidden from the table, though Finish
	    // still writes it when it changed.
	    if (dlg.keys.DB_ERMSV != null && dlg.keys.DB_ERMSV.length() > 0 && !(dlg.keys.DB_ERMSV.equals("Local Host")))
		tableModel.addValue(new Object[] { res.getString("Error_message_mailServer"), this.dlg.keys.DB_ERMSV });
	    if (dlg.keys.DB_NBUFS != null)
		tableModel.addValue(new Object[] { res.getString("Data_buffer_page_"), this.dlg.keys.DB_NBUFS });
	    if (dlg.keys.DB_NJNLB != null)
		tableModel.addValue(new Object[] { res.getString("Journal_buffer_page_"), this.dlg.keys.DB_NJNLB });
	    if (dlg.keys.DB_SCASZ != null)
		tableModel.addValue(new Object[] { res.getString("System_control_area"), this.dlg.keys.DB_SCASZ });

	    // DB_BKSVR must be non-null here. When it is "1" the backup sub-settings follow; otherwise
	    // a single Disable row stands in for all of them.
	    if (dlg.keys.DB_BKSVR.equals("1")) {
		tableModel.addValue(new Object[] { res.getString("Start_backup_server"), res.getString("Enable") });
		tableModel.addValue(new Object[] { res.getString("Backup_check_level"), this.dlg.keys.DB_BKCHK });
		if (dlg.keys.DB_BKDIR != null && dlg.keys.DB_BKDIR.length() > 0)
		    tableModel.addValue(new Object[] { res.getString("Backup_directory_"), this.dlg.keys.DB_BKDIR });
		if (dlg.keys.DB_BKODR != null && dlg.keys.DB_BKODR.length() > 0)
		    tableModel.addValue(new Object[] { res.getString("Directory_of_previous"), this.dlg.keys.DB_BKODR });
		// DB_BKFOM "0" and "1" have their own labels; any other non-null value falls through to
		// the system-and-user label.
		if (dlg.keys.DB_BKFOM != null) {
		    if (dlg.keys.DB_BKFOM.equals("0"))
			tableModel.addValue(new Object[] { res.getString("File_object_backup"), res.getString("None") });
		    else if (dlg.keys.DB_BKFOM.equals("1"))
			tableModel.addValue(new Object[] { res.getString("File_object_backup"), res.getString("System_file_obj") });
		    else
			tableModel.addValue(new Object[] { res.getString("File_object_backup"), res.getString("System_and_user_file") });
		}
		// The full-backup start time is shown only when its first three characters contain no
		// space. A value beginning with blanks is therefore left out, and a non-null value needs
		// at least three characters or substring throws.
		if (dlg.keys.DB_FBKTM != null && dlg.keys.DB_FBKTM.substring(0, 3).indexOf(" ") < 0)
		    tableModel.addValue(new Object[] { res.getString("Start_time_of_full"), this.dlg.keys.DB_FBKTM });

		if (dlg.keys.DB_FBKTV != null)
		    tableModel.addValue(new Object[] { res.getString("Full_backup_daemon"), this.dlg.keys.DB_FBKTV });
		if (dlg.keys.DB_DBKTV != null)
		    tableModel.addValue(new Object[] { res.getString("Diffrential_backup_daemon"), this.dlg.keys.DB_DBKTV });
		if (dlg.keys.DB_DBKMX != null)
		    tableModel.addValue(new Object[] { res.getString("Max_diffrential_backup_reverse"), this.dlg.keys.DB_DBKMX });
		// DB_BMODE "0" shows No_bk, "1" data only, and anything else data-and-blob. The
		// incremental schedule rows appear only for "1" or "2", so an unexpected value such as "3"
		// gets the data-and-blob label but no schedule rows.
		if (dlg.keys.DB_BMODE != null) {
		    if (this.dlg.keys.DB_BMODE.equals("0"))
			tableModel.addValue(new Object[] { res.getString("Incremental_bk_mode"), res.getString("No_bk") });
		    else if (this.dlg.keys.DB_BMODE.equals("1"))
			tableModel.addValue(new Object[] { res.getString("Incremental_bk_mode"), res.getString("Backup_data") });
		    else
			tableModel.addValue(new Object[] { res.getString("Incremental_bk_mode"), res.getString("Backup_dataandblob") });
		    if (this.dlg.keys.DB_BMODE.equals("1") || this.dlg.keys.DB_BMODE.equals("2")) {
			// Uses the same three-character space test as the full-backup time above.
			if (dlg.keys.DB_BKTIM != null && dlg.keys.DB_BKTIM.substring(0, 3).indexOf(" ") < 0)
			    tableModel.addValue(new Object[] { res.getString("Backup_start_time"), this.dlg.keys.DB_BKTIM });
			if (dlg.keys.DB_BKITV != null)
			    tableModel.addValue(new Object[] { res.getString("Backup_time_interval"), this.dlg.keys.DB_BKITV });
			// The journal-full threshold gets a percent sign appended for display, so 80 shows as
			// 80%.
			if (dlg.keys.DB_BKFUL != null)
			    tableModel.addValue(new Object[] { res.getString("Start_as_jnlfull"), this.dlg.keys.DB_BKFUL + "%" });
			if (dlg.keys.DB_BKFRM != null && dlg.keys.DB_BKFRM.length() > 0)
			    tableModel.addValue(new Object[] { res.getString("Increbk_ff"), this.dlg.keys.DB_BKFRM });
		    }
		}
	    } else
		tableModel.addValue(new Object[] { res.getString("Start_backup_server"), res.getString("Disable") });
	    if (dlg.keys.DB_FODIR != null && dlg.keys.DB_FODIR.length() > 0)
		tableModel.addValue(new Object[] { res.getString("System_file_save_dir"), this.dlg.keys.DB_FODIR });
	    if (dlg.keys.DB_USRFO != null && dlg.keys.DB_USRFO.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Enable_user_fo"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Enable_user_fo"), res.getString("Disable") });
	    if (dlg.keys.DB_FOSUB != null)
		tableModel.addValue(new Object[] { res.getString("Num_of_files"), this.dlg.keys.DB_FOSUB });
	    if (dlg.keys.DB_ATRMD != null && dlg.keys.DB_ATRMD.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Async_tb_replication"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Async_tb_replication"), res.getString("Disable") });
	    if (dlg.keys.RP_LGDIR != null && dlg.keys.RP_LGDIR.length()>0)
		tableModel.addValue(new Object[] { res.getString("ATR_log_filedir"), dlg.keys.RP_LGDIR });
	    // The port row is shown only when the dialog is a subscriber, the same condition Finish
	    // uses before writing DB_ETRPT.
	    if (dlg.keys.DB_ETRPT != null && dlg.subscriber)
		tableModel.addValue(new Object[] { res.getString("Port_num_of"), this.dlg.keys.DB_ETRPT });

	    // DD_DDBMD must be non-null. When it is "1" the remote timeout and global-transaction rows
	    // follow; otherwise there is a single Disable row.
	    if (dlg.keys.DD_DDBMD.equals("1")) {
		tableModel.addValue(new Object[] { res.getString("Enable_distri_db"), res.getString("Enable") });
		if (dlg.keys.DD_CTIMO != null)
		    tableModel.addValue(new Object[] { res.getString("Remote_db_connec"), this.dlg.keys.DD_CTIMO });
		if (dlg.keys.DD_LTIMO != null)
		    tableModel.addValue(new Object[] { res.getString("Remote_db_lock"), this.dlg.keys.DD_LTIMO });
		if (dlg.keys.DD_GTITV != null)
		    tableModel.addValue(new Object[] { res.getString("Time_interval_to"), this.dlg.keys.DD_GTITV });
		if (dlg.keys.DD_GTSVR != null) {
		    if (dlg.keys.DD_GTSVR.equals("1"))
			tableModel.addValue(new Object[] { res.getString("Start_global_trans"), res.getString("Enable") });
		    else
			tableModel.addValue(new Object[] { res.getString("Start_global_trans"), res.getString("Disable") });
		}
	    } else
		tableModel.addValue(new Object[] { res.getString("Enable_distri_db"), res.getString("Disable") });
	    if (dlg.keys.DB_DAIFM != null)
		tableModel.addValue(new Object[] { res.getString("Date_input_format"), this.dlg.keys.DB_DAIFM });
	    if (dlg.keys.DB_DAOFM != null)
		tableModel.addValue(new Object[] { res.getString("Date_output_format"), this.dlg.keys.DB_DAOFM });
	    if (dlg.keys.DB_TMIFM != null)
		tableModel.addValue(new Object[] { res.getString("Time_input_format"), this.dlg.keys.DB_TMIFM });
	    if (dlg.keys.DB_TMOFM != null)
		tableModel.addValue(new Object[] { res.getString("Time_output_format"), this.dlg.keys.DB_TMOFM });
	    if (dlg.keys.DB_STROP != null && dlg.keys.DB_STROP.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Remove_space_pad"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Remove_space_pad"), res.getString("Disable") });
	    if (dlg.keys.DB_RMPAD != null && dlg.keys.DB_RMPAD.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Remove_padding_string"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Remove_padding_string"), res.getString("Disable") });
	    // Three-way label: "0" means none, "1" means commands, and anything else means commands
	    // with exact time. DB_SQLST must be non-null in this branch, while the read-only branch
	    // checks for null first.
	    if (dlg.keys.DB_SQLST.equals("0"))
		tableModel.addValue(new Object[] { res.getString("Display_SQL_command"), res.getString("None_monitor") });
	    else if (dlg.keys.DB_SQLST.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Display_SQL_command"), res.getString("Show_sql_command") });
	    else
		tableModel.addValue(new Object[] { res.getString("Display_SQL_command"), res.getString("Show_sql_exacttime") });

	    // The first pass only asks whether any of the eight slots is non-null. The resulting flag
	    // also drives the DB_ITTDIR write in Finish.
	    for (int i = 0; i < 8; i++)
		if (dlg.keys.DB_ITTDIR[i] != null) {
		    db_tpfil_hasItem = true;
		    break;
		}
	    // Ends as the index of the first non-empty slot, or 0 if there is none.
	    int j = 0;
	    // Worked example: slots "", "/t1", "", "/t2" followed by empties put /t1 under the
	    // Tmp_file_name label (j = 1) and /t2 on its own row with a blank key, so the list reads
	    // as one labelled group. Both loops call length() on every slot they visit, so each of the
	    // eight must be non-null once the flag is set.
	    if (db_tpfil_hasItem) {
		for (int i = 0; i < 8; i++) {
		    if (dlg.keys.DB_ITTDIR[i].length() > 0) {
			tableModel.addValue(new Object[] { res.getString("Tmp_file_name"), this.dlg.keys.DB_ITTDIR[i] });
			j = i;
			break;
		    }
		}
		// Starts after the labelled slot, so that entry is not listed twice. If every slot is
		// empty, j stays 0 and this loop adds nothing.
		for (int i = j + 1; i < 8; i++) {
		    if (dlg.keys.DB_ITTDIR[i].length() > 0) {
			tableModel.addValue(new Object[] { "", this.dlg.keys.DB_ITTDIR[i] });
		    }
		}
	    }
	    if (dlg.keys.DB_SPDIR != null && dlg.keys.DB_SPDIR.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Dir_of_storeprocedure"), this.dlg.keys.DB_SPDIR });
	    if (dlg.keys.DB_SPLOG != null && dlg.keys.DB_SPLOG.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Dir_of_store"), this.dlg.keys.DB_SPLOG });
	    // The extra include directory row is suppressed on Windows, matching Finish, which writes
	    // DB_SPINC only on other platforms.
	    if (dlg.keys.DB_SPINC != null && dlg.keys.DB_SPINC.length() > 0 && !(SmFrame.frame.isWindows()))
		tableModel.addValue(new Object[] { res.getString("Dir_of_extra"), this.dlg.keys.DB_SPINC });

	} // end of normal mode

	// primary mode
	if (dlg.startMode == 2) {
	    // Primary mode shows the backup schedule, the slave addresses and the replication timing.
	    tableModel.addValue(new Object[] { res.getString("Database_name_"), this.dlg.DBName });
	    tableModel.addValue(new Object[] { res.getString("DB_dir"), this.dlg.origkeys.DB_DBDIR });
	    if (dlg.keys.DB_SMODE != null)
		tableModel.addValue(new Object[] { res.getString("Startup_mode"), res.getString("Startup_primaryDB") });
	    // Any DB_BMODE other than "1", including null, is shown as data-and-blob here.
	    if (dlg.keys.DB_BMODE != null && dlg.keys.DB_BMODE.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Backup_mode"), res.getString("Backup_data") });
	    else
		tableModel.addValue(new Object[] { res.getString("Backup_mode"), res.getString("Backup_dataandblob") });
	    // Unlike the normal branch, DB_BKTIM and DB_BKITV are not null-checked here. The time
	    // needs at least three characters, and the interval is hidden if it contains a space
	    // anywhere.
	    if (dlg.keys.DB_BKTIM.substring(0, 3).indexOf(" ") < 0)
		tableModel.addValue(new Object[] { res.getString("Start_time_of"), this.dlg.keys.DB_BKTIM });
	    if (dlg.keys.DB_BKITV.indexOf(" ") < 0)
		tableModel.addValue(new Object[] { res.getString("Incremental_bk_interval"), this.dlg.keys.DB_BKITV });
	    if (dlg.keys.DB_BKFUL != null)
		tableModel.addValue(new Object[] { res.getString("Start_as_jnlfull"), this.dlg.keys.DB_BKFUL + "%" });
	    if (dlg.keys.DB_BKFRM != null && dlg.keys.DB_BKFRM.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Inc_bk_fileformat"), this.dlg.keys.DB_BKFRM });
	    if (dlg.keys.DB_BKDIR != null && dlg.keys.DB_BKDIR.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Bk_dir"), this.dlg.keys.DB_BKDIR });

	    // Same two-step scheme as the temp-file list: set the flag if any slot is non-null, then
	    // give the first non-empty slot the Slave_db_address label and later non-empty slots blank
	    // keys.
	    for (int i = 0; i < 8; i++) {
		if (dlg.keys.RP_SLADR[i] != null) {
		    rp_sladr_hasItem = true;
		    break;
		}
	    }
	    if (rp_sladr_hasItem) {
		int j = 0;
		for (int i = 0; i < 8; i++) {
		    if (dlg.keys.RP_SLADR[i].length() > 0) {
			tableModel.addValue(new Object[] { res.getString("Slave_db_address"), this.dlg.keys.RP_SLADR[i] });
			j = i;
			break;
		    }
		}
		for (int i = j + 1; i < 8; i++) {
		    if (dlg.keys.RP_SLADR[i].length() > 0) {
			tableModel.addValue(new Object[] { "", this.dlg.keys.RP_SLADR[i] });
		    }
		}
	    }

	    // RP_BTIME, RP_ITERV and RP_RETRY must be non-null here. The retry row appears whenever
	    // RP_RETRY is non-empty.
	    if (dlg.keys.RP_BTIME.substring(0, 3).indexOf(" ") < 0)
		tableModel.addValue(new Object[] { res.getString("Replicate_start_time"), this.dlg.keys.RP_BTIME });
	    if (dlg.keys.RP_ITERV.indexOf(" ") < 0)
		tableModel.addValue(new Object[] { res.getString("Replicate_time_interval"), this.dlg.keys.RP_ITERV });
	    if (dlg.keys.RP_RETRY.length() != 0)
		tableModel.addValue(new Object[] { res.getString("Time_to_retry"), this.dlg.keys.RP_RETRY });

	}
	// slave mode
	if (dlg.startMode == 3) {
	    // Slave mode shows only how to reach the primary and the directory for incoming journal
	    // files; DB_BKDIR carries a receive-directory label here.
	    tableModel.addValue(new Object[] { res.getString("Database_name_"), this.dlg.DBName });
	    tableModel.addValue(new Object[] { res.getString("DB_dir"), this.dlg.origkeys.DB_DBDIR });
	    if (dlg.keys.DB_SMODE != null)
		tableModel.addValue(new Object[] { res.getString("Startup_mode"), res.getString("Startup_slaveDB") });
	    // The primary address row is added even when RP_PRIMY is null.
	    tableModel.addValue(new Object[] { res.getString("IP_address_pridb"), this.dlg.keys.RP_PRIMY });
	    if (dlg.keys.RP_PTNUM != null)
		tableModel.addValue(new Object[] { res.getString("Port_of_rp_recv"), this.dlg.keys.RP_PTNUM });
	    if (dlg.keys.DB_BKDIR != null && dlg.keys.DB_BKDIR.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Dir_receive_jnlfile"), this.dlg.keys.DB_BKDIR });
	}
	// read-only mode
	if (dlg.startMode == 4) {
	    // Read-only mode repeats normal mode's server, buffer, temp-file, format and
	    // stored-procedure rows, without the backup, replication or distributed rows.
	    tableModel.addValue(new Object[] { res.getString("Database_name_"), this.dlg.DBName });
	    tableModel.addValue(new Object[] { res.getString("DB_dir"), this.dlg.origkeys.DB_DBDIR });
	    if (dlg.keys.DB_SMODE != null)
		tableModel.addValue(new Object[] { res.getString("Startup_mode"), res.getString("Startup_readonly") });
	    if (dlg.keys.DB_SVADR != null && dlg.keys.DB_SVADR.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Server_address_"), this.dlg.keys.DB_SVADR });
	    if (dlg.keys.DB_PTNUM != null && dlg.keys.DB_PTNUM.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Port_number_"), this.dlg.keys.DB_PTNUM });
	    if (dlg.keys.DB_ITIMO != null)
		tableModel.addValue(new Object[] { res.getString("Idle_time_out_value_"), this.dlg.keys.DB_ITIMO });
	    if (dlg.keys.DB_MAXCO != null)
		tableModel.addValue(new Object[] { res.getString("Maximum_number_of"), this.dlg.keys.DB_MAXCO });

	    if (dlg.keys.DB_SVLOG != null && dlg.keys.DB_SVLOG.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Save_dmserver_log_to"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Save_dmserver_log_to"), res.getString("Disable") });
            tableModel.addValue(new Object[] { res.getString("Network_encryption"), getNetworkEncryptionText(dlg.keys.DB_NETEC) });
	    if (dlg.keys.DB_IOSVR != null && dlg.keys.DB_IOSVR.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Start_I_O_server"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Start_I_O_server"), res.getString("Disable") });

	    if (dlg.keys.DB_STSVR != null && dlg.keys.DB_STSVR.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Automatically_update"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Automatically_update"), res.getString("Disable") });
	    if (dlg.keys.DB_ERMRV != null && dlg.keys.DB_ERMRV.length() > 0)
		tableModel.addValue(new Object[] { res.getString("Error_message_receiver"), this.dlg.keys.DB_ERMRV });
	    if (dlg.keys.DB_ERMSV != null && dlg.keys.DB_ERMSV.length() > 0 && !(dlg.keys.DB_ERMSV.equals("Local Host")))
		tableModel.addValue(new Object[] { res.getString("Error_message_mailServer"), this.dlg.keys.DB_ERMSV });
	    if (dlg.keys.DB_NBUFS != null)
		tableModel.addValue(new Object[] { res.getString("Data_buffer_page_"), this.dlg.keys.DB_NBUFS });
	    if (dlg.keys.DB_NJNLB != null)
		tableModel.addValue(new Object[] { res.getString("Journal_buffer_page_"), this.dlg.keys.DB_NJNLB });
	    if (dlg.keys.DB_SCASZ != null)
		tableModel.addValue(new Object[] { res.getString("System_control_area"), this.dlg.keys.DB_SCASZ });

	    // Same temp-file listing as in normal mode, with k holding the index of the labelled slot.
	    for (int j = 0; j < 8; j++)
		if (dlg.keys.DB_ITTDIR[j] != null) {
		    db_tpfil_hasItem = true;
		    break;
		}
	    int k = 0;
	    if (db_tpfil_hasItem) {
		for (int i = 0; i < 8; i++) {
		    if (dlg.keys.DB_ITTDIR[i].length() > 0) {
			tableModel.addValue(new Object[] { res.getString("Tmp_file_name"), this.dlg.keys.DB_ITTDIR[i] });
			k = i;
			break;
		    }
		}
		for (int i = k + 1; i < 8; i++) {
		    if (dlg.keys.DB_ITTDIR[i].length() > 0) {
			tableModel.addValue(new Object[] { "", this.dlg.keys.DB_ITTDIR[i] });
		    }
		}
	    }
	    if (dlg.keys.DB_DAIFM != null)
		tableModel.addValue(new Object[] { res.getString("Date_input_format"), this.dlg.keys.DB_DAIFM });
	    if (dlg.keys.DB_DAOFM != null)
		tableModel.addValue(new Object[] { res.getString("Date_output_format"), this.dlg.keys.DB_DAOFM });
	    if (dlg.keys.DB_TMIFM != null)
		tableModel.addValue(new Object[] { res.getString("Time_input_format"), this.dlg.keys.DB_TMIFM });
	    if (dlg.keys.DB_TMOFM != null)
		tableModel.addValue(new Object[] { res.getString("Time_output_format"), this.dlg.keys.DB_TMOFM });
	    if (dlg.keys.DB_STROP != null && dlg.keys.DB_STROP.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Remove_space_pad"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Remove_space_pad"), res.getString("Disable") });
	    if (dlg.keys.DB_RMPAD != null && dlg.keys.DB_RMPAD.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Remove_padding_string"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Remove_padding_string"), res.getString("Disable") });

	    // DB_SQLST is null-checked here, so a missing value adds no row at all.
	    if (dlg.keys.DB_SQLST!=null)
		if (dlg.keys.DB_SQLST.equals("0"))
		    tableModel.addValue(new Object[] { res.getString("Display_SQL_command"), res.getString("None_monitor") });
		else if (dlg.keys.DB_SQLST.equals("1"))
		    tableModel.addValue(new Object[] { res.getString("Display_SQL_command"), res.getString("Show_sql_command") });
		else
		tableModel.addValue(new Object[] { res.getString("Display_SQL_command"), res.getString("Show_sql_exacttime") });

	    if(dlg.keys.DB_SPDIR!=null && dlg.keys.DB_SPDIR.length()>0)
		tableModel.addValue(new Object[]{res.getString("Dir_of_storeprocedure"),this.dlg.keys.DB_SPDIR});
	    if(dlg.keys.DB_SPINC!=null && dlg.keys.DB_SPINC.length()>0 && !(SmFrame.frame.isWindows()))
		tableModel.addValue(new Object[]{res.getString("Dir_of_extra"),this.dlg.keys.DB_SPINC});
	    if(dlg.keys.DB_SPLOG!=null && dlg.keys.DB_SPLOG.length()>0)
		tableModel.addValue(new Object[]{res.getString("Dir_of_store"),this.dlg.keys.DB_SPLOG});

	}
	// solve mode
	if (dlg.startMode == 0) {
	    // Solve mode lists the single-user, forced-start and replication-clear flags, the journal
	    // files and the new journal size. DB_UMODE, DB_FORCS and RP_CLEAR must be non-null.
	    // Single_user_mode shows Enable when DB_UMODE is "0".
	    tableModel.addValue(new Object[] { res.getString("Database_name_"), this.dlg.DBName });
	    tableModel.addValue(new Object[] { res.getString("DB_dir"), this.dlg.origkeys.DB_DBDIR });
	    if (dlg.keys.DB_SMODE != null)
		tableModel.addValue(new Object[] { res.getString("Startup_mode"), res.getString("Startup_new_journal") });
	    if (dlg.keys.DB_UMODE.equals("0"))
		tableModel.addValue(new Object[] { res.getString("Single_user_mode"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Single_user_mode"), res.getString("Disable") });
	    if (dlg.keys.DB_FORCS.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Forced_start_db"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Forced_start_db"), res.getString("Disable") });
	    if (dlg.keys.RP_CLEAR.equals("1"))
		tableModel.addValue(new Object[] { res.getString("Clear_tb_replication"), res.getString("Enable") });
	    else
		tableModel.addValue(new Object[] { res.getString("Clear_tb_replication"), res.getString("Disable") });
	    int j = 0;
	    // j is 0, so only DB_JNFIL[0] decides the flag. A list whose slot 0 is null shows no
	    // journal rows, and Finish then deletes DB_JNFIL.
	    if (j < 8 && dlg.keys.DB_JNFIL[j] != null)
		db_jnfil_hasItem = true;
	    j = 0;
	    if (db_jnfil_hasItem) {
		for (int i = 0; i < 8; i++) {
		    if (dlg.keys.DB_JNFIL[i].length() > 0) {
			tableModel.addValue(new Object[] { res.getString("Jnl_file"), this.dlg.keys.DB_JNFIL[i] });
			j = i;
			break;
		    }
		}
		for (int i = j + 1; i < 8; i++) {
		    if (dlg.keys.DB_JNFIL[i].length() > 0) {
			tableModel.addValue(new Object[] { "", this.dlg.keys.DB_JNFIL[i] });
		    }
		}
	    }
	    // The new journal size row appears whenever DB_JNLSZ is non-null.
	    if (dlg.keys.DB_JNLSZ != null)
		tableModel.addValue(new Object[] { res.getString("New_jnl_fs"), this.dlg.keys.DB_JNLSZ });
	}
    }

    /**
     * Hands the previous page back to the dialog; nothing on this page is saved.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
	dlg.Next(this.previous);
    }

    /**
     * Closes the wizard without writing dmconfig.ini. Finish also calls this after a successful
     * start outside Windows.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
	dlg.dispose(); 
    }

    /**
     * Writes the configuration for the current startMode, closes the file, then starts the server.
     * For a single-valued key the rule is: write when the new value is non-null and differs from
     * origkeys. Some keys are also deleted when they are null, empty, or equal to a fixed literal.
     * Each insertPara call carries an integer that differs by key; reuse the one already used for
     * the same key when moving code between branches.
     */
    public void finish_Button_actionPerformed(ActionEvent e) {
	JdmConfig config = new JdmConfig();
	// Opens dmconfig.ini in "r+" mode for the database named by dlg.DBName. Every insertPara and
	// procDelete below acts on this handle until fileClose.
	config.fileOpen( "dmconfig.ini",dlg.DBName,"r+");

	// The wait cursor covers the whole write-and-start sequence, and each exit path below resets
	// it before showing its dialog.
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	if (dlg.startMode == 1) {
	    if (dlg.keys.DB_SMODE != null && !(dlg.keys.DB_SMODE.equals(dlg.origkeys.DB_SMODE)))
		config.insertPara("DB_SMODE", dlg.keys.DB_SMODE, 8192);
	    if (dlg.keys.DB_SVADR != null && !(dlg.keys.DB_SVADR.equals(dlg.origkeys.DB_SVADR)))
		config.insertPara("DB_SVADR", dlg.keys.DB_SVADR, 4096);
	    // Worked example: a DB_PTNUM loaded as 2453 and left at 2453 is not rewritten. Changed to
	    // 2454, it is inserted. Set to null, it is neither inserted nor removed.
	    if (dlg.keys.DB_PTNUM != null && !(dlg.keys.DB_PTNUM.equals(dlg.origkeys.DB_PTNUM)))
		config.insertPara("DB_PTNUM", dlg.keys.DB_PTNUM, 8192);
	    if (dlg.keys.DB_ITIMO != null && !(dlg.keys.DB_ITIMO.equals(dlg.origkeys.DB_ITIMO)))
		config.insertPara("DB_ITIMO", dlg.keys.DB_ITIMO, 8192);
	    if (dlg.keys.DB_MAXCO != null && !(dlg.keys.DB_MAXCO.equals(dlg.origkeys.DB_MAXCO)))
		config.insertPara("DB_MAXCO", dlg.keys.DB_MAXCO, 8192);
	    if (dlg.keys.DB_SVLOG != null && !(dlg.keys.DB_SVLOG.equals(dlg.origkeys.DB_SVLOG)))
		config.insertPara("DB_SVLOG", dlg.keys.DB_SVLOG, 8192);
            if (dlg.keys.DB_NETEC != null && !(dlg.keys.DB_NETEC.equals(dlg.origkeys.DB_NETEC)))
                config.insertPara("DB_NETEC", dlg.keys.DB_NETEC, 8192);
	    if (dlg.keys.DB_IOSVR != null && !(dlg.keys.DB_IOSVR.equals(dlg.origkeys.DB_IOSVR)))
		config.insertPara("DB_IOSVR", dlg.keys.DB_IOSVR, 8192);
	    if(dlg.keys.DB_STSVR!=null && !(dlg.keys.DB_STSVR.equals(dlg.origkeys.DB_STSVR)))
		config.insertPara("DB_STSVR",dlg.keys.DB_STSVR,8192);
	    // A receiver is written only when non-empty and changed. The entry is removed when the
	    // value is null or empty, so clearing it deletes the entry.
	    if (dlg.keys.DB_ERMRV != null && dlg.keys.DB_ERMRV.length()>0 && !(dlg.keys.DB_ERMRV.equals(dlg.origkeys.DB_ERMRV)))
		config.insertPara("DB_ERMRV", dlg.keys.DB_ERMRV, 45056);
            if(dlg.keys.DB_ERMRV==null || dlg.keys.DB_ERMRV.length()<=0)
                config.procDelete("DB_ERMRV",0);
	    if (dlg.keys.DB_ERMSV != null && dlg.keys.DB_ERMSV.length()>0 && !(dlg.keys.DB_ERMSV.equals(dlg.origkeys.DB_ERMSV)))
		config.insertPara("DB_ERMSV", dlg.keys.DB_ERMSV, 4096);
            if(dlg.keys.DB_ERMSV==null || dlg.keys.DB_ERMSV.length()<=0)
                config.procDelete("DB_ERMSV",0);
	    if (dlg.keys.DB_NBUFS != null && !(dlg.keys.DB_NBUFS.equals(dlg.origkeys.DB_NBUFS)))
		config.insertPara("DB_NBUFS", dlg.keys.DB_NBUFS, 4096);
            // After a possible insert, the entry is removed when DB_NBUFS is null or equals the
            // literal "500"; DB_NJNLB and DB_SCASZ follow the same pattern with "64" and "200". A
            // change to "500" is therefore inserted and then deleted in the same pass.
            if(dlg.keys.DB_NBUFS==null || dlg.keys.DB_NBUFS.equals("500"))
                config.procDelete("DB_NBUFS",0);
	    if (dlg.keys.DB_NJNLB != null && !(dlg.keys.DB_NJNLB.equals(dlg.origkeys.DB_NJNLB)))
		config.insertPara("DB_NJNLB", dlg.keys.DB_NJNLB, 4096);
            if(dlg.keys.DB_NJNLB==null || dlg.keys.DB_NJNLB.equals("64"))
                config.procDelete("DB_NJNLB",0);
	    if (dlg.keys.DB_SCASZ != null && !(dlg.keys.DB_SCASZ.equals(dlg.origkeys.DB_SCASZ)))
		config.insertPara("DB_SCASZ", dlg.keys.DB_SCASZ, 4096);
            if(dlg.keys.DB_SCASZ==null || dlg.keys.DB_SCASZ.equals("200"))
                config.procDelete("DB_SCASZ",0);
	    if (dlg.keys.DB_USRFO != null && !(dlg.keys.DB_USRFO.equals(dlg.origkeys.DB_USRFO)))
		config.insertPara("DB_USRFO", dlg.keys.DB_USRFO, 8192);
	    if (dlg.keys.DB_FODIR != null && !(dlg.keys.DB_FODIR.equals(dlg.origkeys.DB_FODIR)))
		config.insertPara("DB_FODIR", dlg.keys.DB_FODIR, 4096);
	    if (dlg.keys.DB_FOSUB != null && !(dlg.keys.DB_FOSUB.equals(dlg.origkeys.DB_FOSUB)))
		config.insertPara("DB_FOSUB", dlg.keys.DB_FOSUB, 8192);
	    // When the flag is set, the whole temp-file list is written from the wrapper without
	    // comparing to origkeys; otherwise the entry is deleted.
	    if (db_tpfil_hasItem)
		config.insertPara("DB_ITTDIR", DB_ITTDIR, 53504);
            else
                config.procDelete("DB_ITTDIR",0);
	    if (dlg.keys.DB_DAIFM != null && !(dlg.keys.DB_DAIFM.equals(dlg.origkeys.DB_DAIFM)))
		config.insertPara("DB_DAIFM", dlg.keys.DB_DAIFM, 4096);
	    if (dlg.keys.DB_DAOFM != null && !(dlg.keys.DB_DAOFM.equals(dlg.origkeys.DB_DAOFM)))
		config.insertPara("DB_DAOFM", dlg.keys.DB_DAOFM, 4096);
	    if (dlg.keys.DB_TMIFM != null && !(dlg.keys.DB_TMIFM.equals(dlg.origkeys.DB_TMIFM)))
		config.insertPara("DB_TMIFM", dlg.keys.DB_TMIFM, 4096);
	    if (dlg.keys.DB_TMOFM != null && !(dlg.keys.DB_TMOFM.equals(dlg.origkeys.DB_TMOFM)))
		config.insertPara("DB_TMOFM", dlg.keys.DB_TMOFM, 4096);

	    if (dlg.keys.DB_STROP != null && !(dlg.keys.DB_STROP.equals(dlg.origkeys.DB_STROP)))
		config.insertPara("DB_STROP", dlg.keys.DB_STROP, 8192);
	    if (dlg.keys.DB_RMPAD != null && !(dlg.keys.DB_RMPAD.equals(dlg.origkeys.DB_RMPAD)))
		config.insertPara("DB_RMPAD", dlg.keys.DB_RMPAD, 8192);
	    if (dlg.keys.DB_SQLST != null && !(dlg.keys.DB_SQLST.equals(dlg.origkeys.DB_SQLST)))
		config.insertPara("DB_SQLST", dlg.keys.DB_SQLST, 8192);
	    // DB_BKSVR is written before the keys that depend on it. The backup sub-keys below are
	    // considered only while it is "1", so turning backup off leaves their existing entries
	    // untouched.
	    if (dlg.keys.DB_BKSVR != null && !(dlg.keys.DB_BKSVR.equals(dlg.origkeys.DB_BKSVR)))
		config.insertPara("DB_BKSVR", dlg.keys.DB_BKSVR, 8192);
	    if (dlg.keys.DB_BKSVR != null && dlg.keys.DB_BKSVR.equals("1")) {
		if (dlg.keys.DB_BKCHK != null && !(dlg.keys.DB_BKCHK.equals(dlg.origkeys.DB_BKCHK)))
		    config.insertPara("DB_BKCHK", dlg.keys.DB_BKCHK, 8192);
		if (dlg.keys.DB_BKDIR != null && !(dlg.keys.DB_BKDIR.equals(dlg.origkeys.DB_BKDIR)) && dlg.keys.DB_BKDIR.length()>0)
		    config.insertPara("DB_BKDIR", dlg.keys.DB_BKDIR, 4096);
		if (dlg.keys.DB_BKODR != null && !(dlg.keys.DB_BKODR.equals(dlg.origkeys.DB_BKODR)) && dlg.keys.DB_BKODR.length()>0)
		    config.insertPara("DB_BKODR", dlg.keys.DB_BKODR, 4096);
		if (dlg.keys.DB_BKFOM != null && !(dlg.keys.DB_BKFOM.equals(dlg.origkeys.DB_BKFOM)))
		    config.insertPara("DB_BKFOM", dlg.keys.DB_BKFOM, 8192);
		if (dlg.keys.DB_FBKTM != null && !(dlg.keys.DB_FBKTM.equals(dlg.origkeys.DB_FBKTM)))
		    config.insertPara("DB_FBKTM", dlg.keys.DB_FBKTM, 51200);
                // Schedule keys such as DB_FBKTM are deleted only when null. An empty string is
                // not null, so it is written if it differs from origkeys.
                if (dlg.keys.DB_FBKTM == null)
                    config.procDelete("DB_FBKTM",0);
		if (dlg.keys.DB_FBKTV != null && !(dlg.keys.DB_FBKTV.equals(dlg.origkeys.DB_FBKTV)))
		    config.insertPara("DB_FBKTV", dlg.keys.DB_FBKTV, 51200);
                if (dlg.keys.DB_FBKTV == null)
                    config.procDelete("DB_FBKTV",0);
		if (dlg.keys.DB_DBKTV != null && !(dlg.keys.DB_DBKTV.equals(dlg.origkeys.DB_DBKTV)))
		    config.insertPara("DB_DBKTV", dlg.keys.DB_DBKTV, 51200);
                if (dlg.keys.DB_DBKTV == null)
                    config.procDelete("DB_DBKTV",0);
		if (dlg.keys.DB_DBKMX != null && !(dlg.keys.DB_DBKMX.equals(dlg.origkeys.DB_DBKMX)))
		    config.insertPara("DB_DBKMX", dlg.keys.DB_DBKMX, 8192);
                if (dlg.keys.DB_DBKMX == null)
                    config.procDelete("DB_DBKMX",0);
		if (dlg.keys.DB_BMODE != null && !(dlg.keys.DB_BMODE.equals(dlg.origkeys.DB_BMODE)))
		    config.insertPara("DB_BMODE", dlg.keys.DB_BMODE, 8192);
		if (dlg.keys.DB_BKTIM != null && !(dlg.keys.DB_BKTIM.equals(dlg.origkeys.DB_BKTIM)))
		    config.insertPara("DB_BKTIM", dlg.keys.DB_BKTIM, 51200);
                if (dlg.keys.DB_BKTIM==null)
                    config.procDelete("DB_BKTIM",0);
		if (dlg.keys.DB_BKITV != null && !(dlg.keys.DB_BKITV.equals(dlg.origkeys.DB_BKITV)))
		    config.insertPara("DB_BKITV", dlg.keys.DB_BKITV, 51200);
                if (dlg.keys.DB_BKITV==null)
                    config.procDelete("DB_BKITV",0);
		if (dlg.keys.DB_BKFUL != null && !(dlg.keys.DB_BKFUL.equals(dlg.origkeys.DB_BKFUL)))
		    config.insertPara("DB_BKFUL", dlg.keys.DB_BKFUL, 8192);
		if (dlg.keys.DB_BKFRM != null && !(dlg.keys.DB_BKFRM.equals(dlg.origkeys.DB_BKFRM)) && dlg.keys.DB_BKFRM.length() > 0)
		    config.insertPara("DB_BKFRM", dlg.keys.DB_BKFRM, 4096);
	    }
	    // Distributed-database keys are compared one by one whatever DD_DDBMD holds, unlike the
	    // backup block above.
	    if (dlg.keys.DD_DDBMD != null && !(dlg.keys.DD_DDBMD.equals(dlg.origkeys.DD_DDBMD)))
		config.insertPara("DD_DDBMD", dlg.keys.DD_DDBMD, 8192);
	    if (dlg.keys.DD_GTSVR != null && !(dlg.keys.DD_GTSVR.equals(dlg.origkeys.DD_GTSVR)))
		config.insertPara("DD_GTSVR", dlg.keys.DD_GTSVR, 8192);
	    if (dlg.keys.DD_CTIMO != null && !(dlg.keys.DD_CTIMO.equals(dlg.origkeys.DD_CTIMO)))
		config.insertPara("DD_CTIMO", dlg.keys.DD_CTIMO, 8192);
	    if (dlg.keys.DD_LTIMO != null && !(dlg.keys.DD_LTIMO.equals(dlg.origkeys.DD_LTIMO)))
		config.insertPara("DD_LTIMO", dlg.keys.DD_LTIMO, 8192);
	    if (dlg.keys.DD_GTITV != null && !(dlg.keys.DD_GTITV.equals(dlg.origkeys.DD_GTITV)))
		config.insertPara("DD_GTITV", dlg.keys.DD_GTITV, 51200);
                if (dlg.keys.DD_GTITV == null)
                    config.procDelete("DD_GTITV", 0);

	    // to add if not same as original
	    if (dlg.keys.DB_ATRMD != null && !(dlg.keys.DB_ATRMD.equals(dlg.origkeys.DB_ATRMD)))
		config.insertPara("DB_ATRMD", dlg.keys.DB_ATRMD, 8192);
	    // Directory keys such as RP_LGDIR are written only when non-empty and changed, and are
	    // never deleted here.
	    if (dlg.keys.RP_LGDIR != null && !(dlg.keys.RP_LGDIR.equals(dlg.origkeys.RP_LGDIR)) && dlg.keys.RP_LGDIR.length()>0)
		config.insertPara("RP_LGDIR", dlg.keys.RP_LGDIR, 4096);
	    // Same subscriber condition as the table row in jbInit.
	    if (dlg.keys.DB_ETRPT != null && dlg.subscriber && !(dlg.keys.DB_ETRPT.equals(dlg.origkeys.DB_ETRPT)))
		config.insertPara("DB_ETRPT", dlg.keys.DB_ETRPT, 8192);
	    if (dlg.keys.DB_SPDIR != null && !(dlg.keys.DB_SPDIR.equals(dlg.origkeys.DB_SPDIR)) && dlg.keys.DB_SPDIR.length() > 0)
		config.insertPara("DB_SPDIR", dlg.keys.DB_SPDIR, 4096);

            // DB_SPINC is only written outside Windows
            if(dlg.keys.DB_SPINC!=null && !(dlg.keys.DB_SPINC.equals(dlg.origkeys.DB_SPINC)) && !(SmFrame.frame.isWindows()))
		    config.insertPara("DB_SPINC",dlg.keys.DB_SPINC,4096);
	    if(dlg.keys.DB_SPLOG!=null && !(dlg.keys.DB_SPLOG.equals(dlg.origkeys.DB_SPLOG)) && dlg.keys.DB_SPLOG.length() > 0)
		 config.insertPara("DB_SPLOG",dlg.keys.DB_SPLOG,4096);

	    // DB_UMODE is removed on every normal-mode Finish, whatever its value; solve mode is the
	    // branch that writes it.
	    config.procDelete("DB_UMODE",8192);
	}

	/*
	 * Primary mode - insert para into ini file
	 */
	if (dlg.startMode == 2) {
	    // Primary mode prints the new startup mode to standard output before writing it.
	    if (dlg.keys.DB_SMODE != null && !(dlg.keys.DB_SMODE.equals(dlg.origkeys.DB_SMODE))) {
		System.out.println("Startup mode = " + dlg.keys.DB_SMODE);
		config.insertPara("DB_SMODE", dlg.keys.DB_SMODE, 8192);
	    }
	    if (dlg.keys.DB_BKDIR != null && !(dlg.keys.DB_BKDIR.equals(dlg.origkeys.DB_BKDIR)) && dlg.keys.DB_BKDIR.length()>0)
		config.insertPara("DB_BKDIR", dlg.keys.DB_BKDIR, 4096);
	    if (dlg.keys.DB_BMODE != null && !(dlg.keys.DB_BMODE.equals(dlg.origkeys.DB_BMODE)))
		config.insertPara("DB_BMODE", dlg.keys.DB_BMODE, 8192);
	    if (dlg.keys.DB_BKTIM != null && !(dlg.keys.DB_BKTIM.equals(dlg.origkeys.DB_BKTIM)))
		config.insertPara("DB_BKTIM", dlg.keys.DB_BKTIM, 51200);
            if (dlg.keys.DB_BKTIM==null)
                config.procDelete("DB_BKTIM",0);
	    if (dlg.keys.DB_BKITV != null && !(dlg.keys.DB_BKITV.equals(dlg.origkeys.DB_BKITV)))
		config.insertPara("DB_BKITV", dlg.keys.DB_BKITV, 51200);
            if (dlg.keys.DB_BKITV==null)
                config.procDelete("DB_BKITV",0);
	    if (dlg.keys.DB_BKFUL != null && !(dlg.keys.DB_BKFUL.equals(dlg.origkeys.DB_BKFUL)))
		config.insertPara("DB_BKFUL", dlg.keys.DB_BKFUL, 8192);
	    if (dlg.keys.DB_BKFRM != null && !(dlg.keys.DB_BKFRM.equals(dlg.origkeys.DB_BKFRM)) && dlg.keys.DB_BKFRM.length()>0)
		config.insertPara("DB_BKFRM", dlg.keys.DB_BKFRM, 4096);

	    // The slave list is written whole when any slot was non-null in jbInit. There is no delete
	    // path, so an all-null list leaves the existing entry as it was.
	    if (rp_sladr_hasItem)
		config.insertPara("RP_SLADR", RP_SLADR, 53504);
	    if (dlg.keys.RP_BTIME != null && !(dlg.keys.RP_BTIME.equals(dlg.origkeys.RP_BTIME)))
		config.insertPara("RP_BTIME", dlg.keys.RP_BTIME, 51200);
            if (dlg.keys.RP_BTIME==null)
                config.procDelete("RP_BTIME",0);
	    if (dlg.keys.RP_ITERV != null && !(dlg.keys.RP_ITERV.equals(dlg.origkeys.RP_ITERV)))
		config.insertPara("RP_ITERV", dlg.keys.RP_ITERV, 51200);
            if (dlg.keys.RP_ITERV==null)
                config.procDelete("RP_ITERV",0);
	    if (dlg.keys.RP_RETRY != null && !(dlg.keys.RP_RETRY.equals(dlg.origkeys.RP_RETRY)))
		config.insertPara("RP_RETRY", dlg.keys.RP_RETRY, 8192);
	}

	// Slave mode writes DB_BKSVR here even though its table shows no backup-server row.
	if (dlg.startMode == 3) {
	    if (dlg.keys.DB_SMODE != null && !(dlg.keys.DB_SMODE.equals(dlg.origkeys.DB_SMODE)))
		config.insertPara("DB_SMODE", dlg.keys.DB_SMODE, 8192);
	    if (dlg.keys.DB_BKSVR != null && !(dlg.keys.DB_BKSVR.equals(dlg.origkeys.DB_BKSVR)))
		config.insertPara("DB_BKSVR", dlg.keys.DB_BKSVR, 8192);
	    if (dlg.keys.RP_PRIMY != null && !(dlg.keys.RP_PRIMY.equals(dlg.origkeys.RP_PRIMY)))
		config.insertPara("RP_PRIMY", dlg.keys.RP_PRIMY, 4096);
	    if (dlg.keys.RP_PTNUM != null && !(dlg.keys.RP_PTNUM.equals(dlg.origkeys.RP_PTNUM)))
		config.insertPara("RP_PTNUM", dlg.keys.RP_PTNUM, 8192);
	    if (dlg.keys.DB_BKDIR != null && !(dlg.keys.DB_BKDIR.equals(dlg.origkeys.DB_BKDIR)) && dlg.keys.DB_BKDIR.length()>0)
		config.insertPara("DB_BKDIR", dlg.keys.DB_BKDIR, 4096);
	}
	// Read-only mode follows normal mode's rules for the keys they share, apart from DB_IOSVR and
	// DB_ITTDIR below.
	if (dlg.startMode == 4) {
	    if (dlg.keys.DB_SMODE != null && !(dlg.keys.DB_SMODE.equals(dlg.origkeys.DB_SMODE)))
		config.insertPara("DB_SMODE", dlg.keys.DB_SMODE, 8192);
	    if (dlg.keys.DB_SVADR != null && !(dlg.keys.DB_SVADR.equals(dlg.origkeys.DB_SVADR)) && dlg.keys.DB_SVADR.length()>0)
		config.insertPara("DB_SVADR", dlg.keys.DB_SVADR, 4096);
	    if (dlg.keys.DB_PTNUM != null && !(dlg.keys.DB_PTNUM.equals(dlg.origkeys.DB_PTNUM)))
		config.insertPara("DB_PTNUM", dlg.keys.DB_PTNUM, 8192);
	    if (dlg.keys.DB_ITIMO != null && !(dlg.keys.DB_ITIMO.equals(dlg.origkeys.DB_ITIMO)))
		config.insertPara("DB_ITIMO", dlg.keys.DB_ITIMO, 8192);
	    if (dlg.keys.DB_MAXCO != null && !(dlg.keys.DB_MAXCO.equals(dlg.origkeys.DB_MAXCO)))
		config.insertPara("DB_MAXCO", dlg.keys.DB_MAXCO, 8192);
	    if (dlg.keys.DB_SVLOG != null && !(dlg.keys.DB_SVLOG.equals(dlg.origkeys.DB_SVLOG)))
		config.insertPara("DB_SVLOG", dlg.keys.DB_SVLOG, 8192);
            if (dlg.keys.DB_NETEC != null && !(dlg.keys.DB_NETEC.equals(dlg.origkeys.DB_NETEC)))
                config.insertPara("DB_NETEC", dlg.keys.DB_NETEC, 8192);
	    // DB_IOSVR is written whenever it is non-null, without comparing to origkeys.
	    if (dlg.keys.DB_IOSVR != null)
		config.insertPara("DB_IOSVR", dlg.keys.DB_IOSVR, 8192);
	    if(dlg.keys.DB_STSVR!=null && !(dlg.keys.DB_STSVR.equals(dlg.origkeys.DB_STSVR)))
		config.insertPara("DB_STSVR",dlg.keys.DB_STSVR,8192);
	    if (dlg.keys.DB_ERMRV != null && dlg.keys.DB_ERMRV.length()>0 && !(dlg.keys.DB_ERMRV.equals(dlg.origkeys.DB_ERMRV)))
		config.insertPara("DB_ERMRV", dlg.keys.DB_ERMRV, 45056);
            if(dlg.keys.DB_ERMRV==null || dlg.keys.DB_ERMRV.length()<=0)
                config.procDelete("DB_ERMRV",0);
	    if (dlg.keys.DB_ERMSV != null && dlg.keys.DB_ERMSV.length()>0 && !(dlg.keys.DB_ERMSV.equals(dlg.origkeys.DB_ERMSV)))
		config.insertPara("DB_ERMSV", dlg.keys.DB_ERMSV, 4096);
            if(dlg.keys.DB_ERMSV==null || dlg.keys.DB_ERMSV.length()<=0)
                config.procDelete("DB_ERMSV",0);
	    if (dlg.keys.DB_NBUFS != null && !(dlg.keys.DB_NBUFS.equals(dlg.origkeys.DB_NBUFS)))
		config.insertPara("DB_NBUFS", dlg.keys.DB_NBUFS, 4096);
            if(dlg.keys.DB_NBUFS==null || dlg.keys.DB_NBUFS.equals("500"))
                config.procDelete("DB_NBUFS",0);
	    if (dlg.keys.DB_NJNLB != null && !(dlg.keys.DB_NJNLB.equals(dlg.origkeys.DB_NJNLB)))
		config.insertPara("DB_NJNLB", dlg.keys.DB_NJNLB, 4096);
            if(dlg.keys.DB_NJNLB==null || dlg.keys.DB_NJNLB.equals("64"))
                config.procDelete("DB_NJNLB",0);
	    if (dlg.keys.DB_SCASZ != null && !(dlg.keys.DB_SCASZ.equals(dlg.origkeys.DB_SCASZ)))
		config.insertPara("DB_SCASZ", dlg.keys.DB_SCASZ, 4096);
            if(dlg.keys.DB_SCASZ==null || dlg.keys.DB_SCASZ.equals("200"))
                config.procDelete("DB_SCASZ",0);
	    // DB_ITTDIR is written only if at least one slot is non-empty. When the flag is set but
	    // every slot is empty, nothing is written and nothing is deleted.
	    if (db_tpfil_hasItem) {
		for (int i = 0; i < 8; i++) {
		    if (dlg.keys.DB_ITTDIR[i] != null && dlg.keys.DB_ITTDIR[i].length() > 0) {
			config.insertPara("DB_ITTDIR", DB_ITTDIR, 53504);
			break;
		    }
		}
	    } else
                config.procDelete("DB_ITTDIR", 0);
	    if (dlg.keys.DB_DAIFM != null && !(dlg.keys.DB_DAIFM.equals(dlg.origkeys.DB_DAIFM)))
		config.insertPara("DB_DAIFM", dlg.keys.DB_DAIFM, 4096);
	    if (dlg.keys.DB_DAOFM != null && !(dlg.keys.DB_DAOFM.equals(dlg.origkeys.DB_DAOFM)))
		config.insertPara("DB_DAOFM", dlg.keys.DB_DAOFM, 4096);
	    if (dlg.keys.DB_TMIFM != null && !(dlg.keys.DB_TMIFM.equals(dlg.origkeys.DB_TMIFM)))
		config.insertPara("DB_TMIFM", dlg.keys.DB_TMIFM, 4096);
	    if (dlg.keys.DB_TMOFM != null && !(dlg.keys.DB_TMOFM.equals(dlg.origkeys.DB_TMOFM)))
		config.insertPara("DB_TMOFM", dlg.keys.DB_TMOFM, 4096);

	    if (dlg.keys.DB_STROP != null && !(dlg.keys.DB_STROP.equals(dlg.origkeys.DB_STROP)))
		config.insertPara("DB_STROP", dlg.keys.DB_STROP, 8192);
	    if (dlg.keys.DB_RMPAD != null && !(dlg.keys.DB_RMPAD.equals(dlg.origkeys.DB_RMPAD)))
		config.insertPara("DB_RMPAD", dlg.keys.DB_RMPAD, 8192);
	    if (dlg.keys.DB_SQLST != null && !(dlg.keys.DB_SQLST.equals(dlg.origkeys.DB_SQLST)))
		config.insertPara("DB_SQLST", dlg.keys.DB_SQLST, 8192);

	    if (dlg.keys.DB_SPDIR != null && !(dlg.keys.DB_SPDIR.equals(dlg.origkeys.DB_SPDIR)) && dlg.keys.DB_SPDIR.length() > 0)
		config.insertPara("DB_SPDIR", dlg.keys.DB_SPDIR, 4096);

            // DB_SPINC is only written outside Windows
            if(dlg.keys.DB_SPINC!=null && !(dlg.keys.DB_SPINC.equals(dlg.origkeys.DB_SPINC)) && !(SmFrame.frame.isWindows()))
		config.insertPara("DB_SPINC",dlg.keys.DB_SPINC,4096);
	    if(dlg.keys.DB_SPLOG!=null && !(dlg.keys.DB_SPLOG.equals(dlg.origkeys.DB_SPLOG)) && dlg.keys.DB_SPLOG.length() > 0)
		 config.insertPara("DB_SPLOG",dlg.keys.DB_SPLOG,4096);

	}

	// solve mode
	if (dlg.startMode == 0) {
	    if (dlg.keys.DB_SMODE != null && !(dlg.keys.DB_SMODE.equals(dlg.origkeys.DB_SMODE)))
		config.insertPara("DB_SMODE", dlg.keys.DB_SMODE, 8192);
	    // DB_UMODE is written whenever it is non-null. It stays in the file until a normal-mode
	    // Finish removes it.
	    if (dlg.keys.DB_UMODE != null)
		config.insertPara("DB_UMODE", dlg.keys.DB_UMODE, 8192);
	    if (dlg.keys.DB_FORCS != null && !(dlg.keys.DB_FORCS.equals(dlg.origkeys.DB_FORCS)))
		config.insertPara("DB_FORCS", dlg.keys.DB_FORCS, 8192);
	    if (dlg.keys.RP_CLEAR != null && !(dlg.keys.RP_CLEAR.equals(dlg.origkeys.RP_CLEAR)))
		config.insertPara("RP_CLEAR", dlg.keys.RP_CLEAR, 8192);
	    // The journal list is written from the wrapper when slot 0 was non-null, and deleted
	    // otherwise.
	    if (db_jnfil_hasItem)
		config.insertPara("DB_JNFIL", DB_JNFIL, 53504);
            else
                config.procDelete("DB_JNFIL", 0);
	    if (dlg.keys.DB_JNLSZ != null && !(dlg.keys.DB_JNLSZ.equals(dlg.origkeys.DB_JNLSZ)))
		config.insertPara("DB_JNLSZ", dlg.keys.DB_JNLSZ, 4096);
	}

	// All configuration changes end here. The server start below runs whether or not any key
	// changed.
	config.fileClose();

	String execmd;
	String dbname = dlg.DBName;
	// usrname and passwd are used only in the Windows branch; the command used elsewhere passes
	// the database name alone.
	String usrname = "SYSADM";
	String passwd = "";
	String env = System.getProperty("file.separator");
	if (!SmFrame.frame.isWindows()) {

	    // The command line is "dmserver", a space, and the name, for example dmserver MYDB.
	    // Runtime.exec(String) splits on whitespace, so a name containing a space becomes several
	    // arguments.
	    execmd = "dmserver";

	    execmd = execmd + " " + dbname;
	    System.out.println(execmd);

	    try {
		// exec returns at once. waitFor below blocks this handler until the dmserver process exits
		// and yields its exit code.
		Process p = Runtime.getRuntime().exec(execmd);
		int rc = p.waitFor();
		// A non-zero exit code reports failure and returns with the wizard still open, so the user
		// can go back or cancel.
		if (rc != 0) {
		    // display error msg("can't start server")
		    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    GuiUt.showErrorDlg(dlg, res.getString("Error_start_dmserver"), null);
		    return;
		}
		// Reached only when rc is 0.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		GuiUt.showInformationDlg(dlg, res.getString("Start_Database_Successful"));
		// Success closes the wizard through the cancel handler.
		cancel_Button_actionPerformed(null);
	    } catch (IOException ex) {
		// A failure to launch the command shows the exception message as detail.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		GuiUt.showErrorDlg(dlg, res.getString("Error_start_dmserver"), ex.getMessage());
		return;
	    }catch (java.lang.InterruptedException iex) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		GuiUt.showErrorDlg(dlg, res.getString("Error_start_dmserver"), iex.getMessage());
		return;
	    }

	} else {// Windows

	    // On Windows the server is started through winlib, using the fixed user name and password
	    // fields and a second resource bundle.
	    winlib wintmp = new winlib();
	    String result;
	    result = wintmp.StartDatabase(dbname, usrname, passwd,DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale()));
	    // A null or empty result means success; any other text is an error message.
	    if (result != null && result.length() > 0) {
		// Text containing '[' is shown as it stands.
		if(result.indexOf('[') >= 0 ) {
		    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    GuiUt.showErrorDlg(dlg, result, null);
		    return ;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Other text gets a bracketed prefix with a product label chosen from
                // LocaleManager, so a result "xyz" becomes "[<label>] xyz".
                String dbbrand = "DBMaker";
                if (LocaleManager.getIsDBMaker()==false) {
                    dbbrand = "DBMaster";
                }
		GuiUt.showErrorDlg(dlg, "["+dbbrand+"] "+result,null);
		return ;
	    } else {
		// The success path resets the cursor and then falls through to the dispose call below.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		GuiUt.showInformationDlg(dlg, res.getString("Start_Database_Successful"));
	    }

	} // end of Windows

	// Reached only after a successful start in either branch, because every error path returned
	// earlier.
	dlg.dispose();

    }

    /**
     * Supplies the wizard header with the localized Final_View text.
     */
    @Override
    public String getTitle() {
	return title;
    }

    /**
     * Maps DB_NETEC "1", "2" and "3" to the DES, AES-128 and AES-256 labels; null or any other
     * value gives the none label. Calling equals on the literal keeps a null argument from
     * throwing.
     */
    private String getNetworkEncryptionText(String dbNetec) {
        if ("1".equals(dbNetec))
            return res.getString("Network_encryption_des");
        else if ("2".equals(dbNetec))
            return res.getString("Network_encryption_aes_128");
        else if ("3".equals(dbNetec))
            return res.getString("Network_encryption_aes_256");
        else
            return res.getString("Network_encryption_none");
    }

}
