/*
 * Builds and runs the backup-server page of the start-database wizard owned by a StartDBDialog.
 * The constructor lays out a checkbox, a check-interval field, a backup directory and three
 * buttons that open detail dialogs for full, differential and incremental backup. It fills the
 * fields from the dialog's origkeys and keys. Previous, Next and Last hand a page to dio.Next, and
 * Next and Last first write the choices back into dio.keys. The checkbox state decides which
 * controls are enabled and, together with the directory text, whether Next is enabled.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StartDB_BackupServerSetting extends AbstractWizardPanel {

    /**
     * Localized strings for every label, button caption and the page title are looked up from this
     * bundle when the fields are built.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());

private String title  = res.getString("Backup_Server_Setting");

/**
 * The owning wizard dialog; it holds the keys and origkeys settings objects this page reads and
 * writes, and it switches pages through Next.
 */
private StartDBDialog dio  = null;

      /**
       * The page shown again by the Previous button; it is passed in by whichever page created
       * this one.
       */
      private AbstractWizardPanel previous = null;

      /**
       * The Advanced Setting page, built once on the first Next click and then reused, so
       * returning to it keeps what was entered there.
       */
      private AbstractWizardPanel next = null;

    /**
     * The Finish_Startup page; a new one replaces it on each Last click.
     */
    private AbstractWizardPanel  next1 = null;

  private  JCheckBox  backupserver = new JCheckBox ( res.getString("Start_backup_server"));

  private JLabel  bkchkLabel = new JLabel(res.getString("Backup_Check_DB_Colon"));

    private IntegerRangeField  bkchkField = new IntegerRangeField ( 2, 0 );

    private FilePathField backupDir = null;

    private JLabel jlabel3 = new JLabel(res.getString("Backup_directory_")+" :");

   private JLabel jlabel4 = new JLabel(res.getString("Full_backup_and"));

   private JLabel diffLabel = new JLabel (res.getString("Differential_backup"));

    private JLabel jlabel5 = new JLabel( res.getString("Incremental_backup"));

    private DbaButton FB_Button = new DbaButton (new Dimension (40, 40), "",'A',DBAImageResource.getResource(getClass(),"/svrmgrimages/fullbackup.gif") ,new ReflectionAction(this, "FB_Button_actionPerformed"));

    private DbaButton DB_Button = new DbaButton (new Dimension (40, 40), "",'A',DBAImageResource.getResource(getClass(),"/svrmgrimages/fullbackup.gif") ,new ReflectionAction(this, "DB_Button_actionPerformed"));

    private DbaButton IB_Button = new DbaButton (new Dimension (40, 40), "",'A',DBAImageResource.getResource(getClass(),"/svrmgrimages/incbackup.gif") ,new ReflectionAction(this, "IB_Button_actionPerformed"));

    private DbaButton  next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"), new ReflectionAction(this, "next_Button_actionPerformed"));

    /**
     * Any exception from building the layout is printed and swallowed, so a page can still be
     * returned with only part of its controls set up.
     */
    public StartDB_BackupServerSetting(StartDBDialog dio, AbstractWizardPanel previous) {

		try
		{
			this.dio = dio;

                        this.previous = previous;

			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

   /**
    * Builds all controls, wires their actions, and only then loads saved values, so the enable
    * logic acts on fully built components.
    */
   void jbInit() throws Exception {

     DbaButton  back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));

     DbaButton  finish_Button = new DbaButton(new Dimension(100, 24), res.getString("Last"), 'L',DBAImageResource.getResource(getClass(),"/dbautimages/last.gif"), new ReflectionAction(this, "finish_Button_actionPerformed"));

     DbaButton  cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));

     SmHelpButton help_Button = new SmHelpButton();

     JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	JPanel panel6 = new JPanel( new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 3, true, true));

	JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));

	JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

        JPanel diffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

	JPanel panel9 = new JPanel (new FlowLayout(FlowLayout.LEFT, 5, 0));

        WizardTextArea textArea = new  WizardTextArea(title, res.getString("Backup_server_backup"), true );

        textArea.setBorder (BorderFactory.createEmptyBorder());

        // The directory field is built here rather than at declaration because it needs the dialog
        // passed to the constructor.
        backupDir = new FilePathField(dio, null, res.getString("Open_Directory"), true);

        backupDir.setBorder (BorderFactory.createLoweredBevelBorder());

        backupDir.setPreferredSize(new Dimension(300, 24));

        next_Button.setHorizontalTextPosition(AbstractButton.LEFT);

        finish_Button.setHorizontalTextPosition(AbstractButton.LEFT);

	backupserver.addActionListener(new ReflectionAction(this, "backupserver_actionPerformed"));

        // A second listener routes checkbox clicks to backupserver_actionPerformed. That method
        // only sets enable states from the current selection, so running it more than once yields
        // the same state.
        backupserver.addActionListener(new java.awt.event.ActionListener(){

               public void actionPerformed(java.awt.event.ActionEvent e)
           {
                   StartDB_BackupServerSetting.this.backupserver_actionPerformed(e);
           }
      });


        backupDir.addActionListener(new java.awt.event.ActionListener(){

               public void actionPerformed(java.awt.event.ActionEvent e)
           {
                   StartDB_BackupServerSetting.this.backupDir_actionPerformed(e);
           }
      });

	  /*	 Setting up panel4   */

	  panel4.add(back_Button);

	  panel4.add(next_Button);

	  panel4.add(finish_Button);

	  panel4.add(cancel_Button);

	  panel4.add(help_Button);

	/*   Setting up panel7   */

	panel7.add(jlabel3);

	panel7.add(backupDir);

	/*   Setting up panel8  */

	panel8.add(FB_Button);

        panel8.add(jlabel4);

       /*   Setting up Differential panel    */

	diffPanel.add(DB_Button);

	diffPanel.add(diffLabel);

        /*   Setting up panel9  */

         panel9.add(IB_Button);

         panel9.add(jlabel5);

         JPanel bkServerPanel = new JPanel (new BorderLayout( 0, 0));

        bkServerPanel.add( backupserver, "West");

        JPanel bkchkPanel = new JPanel (new FlowLayout( FlowLayout.RIGHT, 0, 0));

        bkchkPanel.add(bkchkLabel);

        bkchkPanel.add(bkchkField);

        bkServerPanel.add( bkchkPanel, "East");

       panel6.add(bkServerPanel);

	panel6.add(panel7);

	panel6.add(panel8);

        panel6.add(diffPanel);

	panel6.add(panel9);

    JPanel panel10 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));

    panel10.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                BorderFactory.createEmptyBorder(0,10,0,10)));


    panel10.add(panel6);

   // Used below to build the default backup directory path.
   String separator  = System.getProperty("file.separator");

   setButtonBar(panel4);

   setTextArea(textArea);

   setContent(panel10,false);

   setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/StartDB.jpg"));

   SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_BackupServerSetting", null);

   // The checkbox starts unselected, so this call disables every backup control and enables Next,
   // because no backup server means no directory is required.
   backupserver_actionPerformed(null);

   // A saved backup directory wins. Otherwise the default is the database directory plus "backup";
   // for example "/data/db" gives "/data/db/backup" on a system whose separator is "/".
   if(dio.origkeys.DB_BKDIR != null)

   {  backupDir.setText(dio.origkeys.DB_BKDIR);

       }

      else

       { backupDir.setText(dio.origkeys.DB_DBDIR + separator + "backup");

      }

       // The check value is read from the working keys rather than origkeys. When it is null, the
       // field keeps the value it was built with.
       if(dio.keys.DB_BKCHK != null)

       {

          bkchkField.setInitValue(dio.keys.DB_BKCHK);

       }


       // JCheckBox.setSelected does not fire action events, so the dependent controls are enabled
       // one by one here instead of through backupserver_actionPerformed. Any value other than "1"
       // leaves the box cleared.
       if(dio.origkeys.DB_BKSVR != null)

       {

            if (dio.origkeys.DB_BKSVR.equals("1"))
                {
                    backupserver.setSelected(true);

                       bkchkLabel.setEnabled(true);

                         bkchkField.setEnabled(true);

                         jlabel3.setEnabled(true);

                         backupDir.setEnabled(true);

                         FB_Button.setEnabled(true);

                         jlabel4.setEnabled(true);

                         DB_Button.setEnabled(true);

                         diffLabel.setEnabled(true);

                         IB_Button.setEnabled(true);

                         jlabel5.setEnabled(true);

               }

      else

                    backupserver.setSelected(false);

          }

 }

/**
 * Turns the backup controls on or off to match the checkbox. Next is enabled when the box is
 * cleared, or when it is set and the directory text is not empty. For example, a checked box with
 * an empty directory disables Next.
 */
public void backupserver_actionPerformed(ActionEvent e) {

   boolean b = backupserver.isSelected();
   bkchkLabel.setEnabled(b);
    bkchkField.setEnabled(b);
   jlabel3.setEnabled(b);
   backupDir.setEnabled(b);
   FB_Button.setEnabled(b);
   jlabel4.setEnabled(b);
   DB_Button.setEnabled(b);
   diffLabel.setEnabled(b);
   IB_Button.setEnabled(b);
   jlabel5.setEnabled(b);

   if(!b || backupDir.getText().length() > 0)
	    next_Button.setEnabled(true);
   else
	    next_Button.setEnabled(false);
}

/**
 * Runs on the directory field's action and enables Next only when some directory text is present,
 * whatever the checkbox state.
 */
public void backupDir_actionPerformed(ActionEvent e) {

   if(backupDir.getText().length() > 0)
	    next_Button.setEnabled(true);
   else
	    next_Button.setEnabled(false);
}

/**
 * Goes back without saving anything from this page into dio.keys.
 */
public void back_Button_actionPerformed(ActionEvent e) {

     dio.Next(previous);

}

/**
 * Stores the checkbox as the string "1" or "0", together with the check value and the directory
 * exactly as typed, before moving on.
 */
public void next_Button_actionPerformed(ActionEvent e) {

   if(backupserver.isSelected())

      dio.keys.DB_BKSVR = "1";

   else

       dio.keys.DB_BKSVR = "0";

   dio.keys.DB_BKCHK = bkchkField.getStringValue();

   dio.keys.DB_BKDIR = backupDir.getText();

   if(next == null)

       next = new StartDB_Advanced_Setting(dio, this);

     dio.Next(next);
}

/**
 * Closes the whole wizard; nothing from this page is written to the keys.
 */
public void cancel_Button_actionPerformed(ActionEvent e) {

    dio.dispose();
 }

/**
 * Skips the remaining pages. Settings from later pages are reset to their original values, and
 * this page's own choices are saved. When startMode is 1, a further group of settings is also
 * restored from origkeys.
 */
public void finish_Button_actionPerformed(ActionEvent e) {

      if(this.dio.startMode == 1)

        {

               this.dio.keys.DB_USRFO = this.dio.origkeys.DB_USRFO;

               this.dio.keys.DB_FODIR = this.dio.origkeys.DB_FODIR;

                this.dio.keys.DB_ATRMD = this.dio.origkeys.DB_ATRMD;

                 this.dio.keys.RP_LGDIR = this.dio.origkeys.RP_LGDIR;

                 this.dio.keys.DB_ETRPT = this.dio.origkeys.DB_ETRPT;

              this.dio.keys.DB_FOSUB = this.dio.origkeys.DB_FOSUB;

            this.dio.keys.DD_DDBMD = this.dio.origkeys.DD_DDBMD;

        this.dio.keys.DD_CTIMO = this.dio.origkeys.DD_CTIMO;

        this.dio.keys.DD_LTIMO = this.dio.origkeys.DD_LTIMO;

        this.dio.keys.DD_GTITV = this.dio.origkeys.DD_GTITV;

        this.dio.keys.DD_GTSVR = this.dio.origkeys.DD_GTSVR;

       }

    // These assignments run in every start mode and overwrite any edits made to these keys earlier
    // in the wizard.
    this.dio.keys.DB_DAIFM = this.dio.origkeys.DB_DAIFM;

    this .dio.keys.DB_DAOFM = this.dio.origkeys.DB_DAOFM;

    this.dio.keys.DB_TMIFM = this.dio.origkeys.DB_TMIFM;

    this.dio.keys.DB_TMOFM = this.dio.origkeys.DB_TMOFM;

    this.dio.keys.DB_STROP = this.dio.origkeys.DB_STROP;

    this.dio.keys.DB_RMPAD = this.dio.origkeys.DB_RMPAD;

    this.dio.keys.DB_SQLST = this.dio.origkeys.DB_SQLST;

    this.dio.keys.DB_ITTDIR = this.dio.origkeys.DB_ITTDIR;

    this.dio.keys.DB_SPDIR = this.dio.origkeys.DB_SPDIR;

    this.dio.keys.DB_SPLOG = this.dio.origkeys.DB_SPLOG;

    this.dio.keys.DB_SPINC = this.dio.origkeys.DB_SPINC;

   // The same save steps as in next_Button_actionPerformed, so Finish_Startup sees this page's
   // current choices.
   if(this.backupserver.isSelected())

      this.dio.keys.DB_BKSVR = "1";

   else

       this.dio.keys.DB_BKSVR = "0";

   this.dio.keys.DB_BKCHK = bkchkField.getStringValue();

   this.dio.keys.DB_BKDIR = backupDir.getText();

   next1 =   new Finish_Startup( this.dio,this);

   dio.Next(next1);

  }
/**
 * Opens a DetailDialog holding the full-backup panel. The panel gets both the detail dialog and
 * the wizard dialog, so it can reach the shared keys.
 */
public void FB_Button_actionPerformed(ActionEvent e) {

     DetailDialog detailDlg = new DetailDialog( dio, true);

        detailDlg.setContent(new FullBackup( detailDlg, dio ));

         detailDlg.show();
  }

/**
 * The same as the full-backup handler, but with the differential-backup panel.
 */
public void DB_Button_actionPerformed(ActionEvent e) {

    DetailDialog detailDlg = new DetailDialog( dio, true);

        detailDlg.setContent(new DiffBackup( detailDlg, dio ));

        detailDlg.show();

  }

/**
 * The same pattern, with the incremental-backup panel.
 */
public void IB_Button_actionPerformed(ActionEvent e) {

    DetailDialog detailDlg = new DetailDialog( dio, true);

        detailDlg.setContent(new IncrementalBackup( detailDlg, dio ));

        detailDlg.show();
     
  }
/**
 * Returns the localized title that was also shown in this page's text area.
 */
public String getTitle() 
  {
     return title;
  }
}
