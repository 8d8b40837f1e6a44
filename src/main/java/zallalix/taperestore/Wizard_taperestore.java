/*
 * A three-step modal wizard that restores a database from tape through a single JdmTape session.
 * Panels are kept in panels at their step index, and cur_step counts the panels added, so each
 * Next click builds the next panel: the device panel first, then, after beginRestoreTape succeeds
 * and the tape file list is loaded, the file mapping panel, when the Next button is relabeled
 * Finish. On Finish, every mapped file and the last two tape files are given destinations, the
 * tape is read with prompts for more tapes, and the restore is ended. rc holds the last JdmTape
 * return code, and 0 means success.
 */
package zallalix.taperestore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.EmptyPanel;
import zenvedex.GuiUt;
import zenvedex.JdmTape;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wizard.WizardPanel;

public class Wizard_taperestore extends JDialog
{
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale());
  private JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  /**
   * The label also acts as state: while it reads the localized "Finish" text, a click runs the
   * restore instead of moving to the next step.
   */
  DbaButton Next_Button=new DbaButton(new Dimension(100,24),res.getString("Next_"),'N',
    DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),new ReflectionAction(this, "Next_Button_actionPerformed"));
  /**
   * Panel_taperestore1, 2 and 3 go in at indices 0, 1 and 2, which the Finish branch reads back.
   */
  private Vector panels = new Vector();
  private int cur_step = 0;
  private int fileCount = 0;
  private int rc = 0;
  Color sysColor;
  private String databaseName;
  private String historyPath;
  private String configPath;
  private String fileseparator = System.getProperty("file.separator");
  JdmTape dmTape = null;
  private boolean isWindows = true;
  /**
   * Each element is an Object[] whose index 0 is the first argument to setTapeFile and whose index
   * 1 is the destination used when the matching checkbox is selected.
   */
  Vector tapeFileVector = null;
  private SmHelpButton help_Button = new SmHelpButton();

  public Wizard_taperestore(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * This constructor forces the dialog to be modal.
   */
  public Wizard_taperestore(Frame frame)
  {
    super(frame);
    setModal(true);
    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

	/**
	 * Picks the help topic for a step; an index outside 0..2 is ignored. For example, after the
	 * device panel is added, cur_step is 1 and gives the step-two topic.
	 */
	void setHelpId(int step){
	  String ids[] = new String[]{
		"Wizard_taperestore_StepOneHelpIDInformation",
	    "Wizard_taperestore_StepTwoHelpIDInformation",
	    "Wizard_taperestore_StepThreeHelpIDInformation"
	  };
	  if(step < 0 || step >= ids.length || ids[step] == null){
		return;
	  }
	  SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

  void jbInit() throws Exception
  {
    DbaButton Cancel_Button=new DbaButton(new Dimension(100,24),res.getString("Cancel"),'C',
		DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_taperestore_StepOneHelpIDInformation", null);
    getContentPane().setLayout(new BorderLayout());
    sysColor = new Color(WizardPanel.sysColor.getRGB());
    setTitle(res.getString("Restore_Database_from_Tape_Wizard")) ;
    Next_Button.setHorizontalTextPosition( SwingConstants.LEFT );
    // cur_step is always 0 here on a new dialog, so the first panel goes in at index 0 and
    // cur_step becomes 1.
    if (cur_step == 0) {
      JPanel cur;
	  panels.add(cur_step, cur = new Panel_taperestore1());
      getContentPane().add(cur, BorderLayout.CENTER);
      cur_step++;
    }
    getContentPane().add(jPanel1,BorderLayout.SOUTH);
	jPanel1.add(Next_Button);
	jPanel1.add(new EmptyPanel());
	jPanel1.add(Cancel_Button);
	jPanel1.add(help_Button);
	Next_Button.setEnabled(true);
	dmTape = new JdmTape();
	// A "/" separator means not Windows; any other separator counts as Windows.
	if (fileseparator.equals("/")){
	  isWindows = false;
	}
    else {
	  isWindows = true;
	}
  }

  public void Next_Button_actionPerformed(ActionEvent e)
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (Next_Button.getText().equals(res.getString("Finish"))){//"Finish"
      Panel_taperestore2 taperestore2 = (Panel_taperestore2)panels.elementAt(1);
      Panel_taperestore3 taperestore3 = (Panel_taperestore3)panels.elementAt(2);
      int i;
      // Column 0 and column 1 of each row, trimmed, go to setTapeFile. The first nonzero rc shows
      // its error and returns, and the dialog stays open.
      for (i=0;i<taperestore3.model.getRowCount();i++){
	    this.rc = dmTape.setTapeFile(taperestore3.model.getValueAt(i,0).toString().trim(), taperestore3.model.getValueAt(i,1).toString().trim());
        if (this.rc != 0){
          GuiUt.showErrorDlg(this, dmTape.getError(this.rc), null);
          setCursor(Cursor.getDefaultCursor());
		  return;
        }
      }
      String dest = null;
      // The second-to-last tape file follows getConfigFromTape_CheckBox and the last one follows
      // copyHistoryFromTape_CheckBox; with fileCount 5 these are elements 3 and 4.
      Object tmp[] = (Object[])tapeFileVector.elementAt(fileCount - 2);
      if (taperestore2.getConfigFromTape_CheckBox.isSelected()) {
        dest = (String) tmp[1];
      }else {
        if (isWindows) {
			// When the checkbox is not selected, the file goes to dmBackup.his in the temp
			// directory on Windows and to /dev/null elsewhere.
			dest = System.getProperty("java.io.tmpdir") + fileseparator + "dmBackup.his";
        }
        else {
          dest = "/dev/null";
        }
      }
	  this.rc = dmTape.setTapeFile((String) tmp[0], dest);
      if (this.rc != 0){
        GuiUt.showErrorDlg(this, dmTape.getError(this.rc), null);
        setCursor(Cursor.getDefaultCursor());
		return;
      }
      tmp = (Object[])tapeFileVector.elementAt(fileCount - 1);
      if  (taperestore2.copyHistoryFromTape_CheckBox.isSelected()) {
        dest = (String) tmp[1];
      }else {
        if (isWindows) {
		  dest = System.getProperty("java.io.tmpdir") + fileseparator + "dmBackup.his";
        }else {
          dest = "/dev/null";
        }
      }
      this.rc = dmTape.setTapeFile((String) tmp[0], dest);
      if (this.rc != 0){
		GuiUt.showErrorDlg(this, dmTape.getError(this.rc), null);
		setCursor(Cursor.getDefaultCursor());
		return;
      }
      String devname = taperestore2.tapeDevice_TextField.getText().trim();
      try
      {
        // keep reading while the backup continues on another tape
        while (true)
        {
		  this.rc = dmTape.readFromTape();
          // Return code 10002 from readFromTape means the backup goes on to another tape; any
          // other value ends the loop, and a nonzero one is reported as an error.
          if (this.rc != 10002)
          {
            if (this.rc != 0){
              throw new Exception("rc = " + this.rc + " " + dmTape.getError(this.rc));
            }
            break;
          }
			// The current tape is ejected and the user is asked to load the next one; option 0
			// loads it, and eject and prompt repeat while loadBackupTape returns nonzero. Any
			// other choice throws an Exception with no message.
			do
			{
                this.rc = dmTape.ejectTape(devname);
			    if (this.rc != 0){
                  throw new Exception("rc = " + this.rc + " " + dmTape.getError(this.rc));
                }
			    if (0 == GuiUt.showOptionDlg(this, "Load another tape", "Please load another tape")){
                  this.rc = dmTape.loadBackupTape(devname);
                }else{
				  throw new Exception();
                   }
                }
			while (this.rc != 0);
        }
      }
      catch (Exception ex)
      {
        // An exception with no message, such as a declined tape prompt, ends the restore without
        // an error dialog.
        String msg = ex.getMessage();
        if (msg != null && msg.length() > 0)
        {
          GuiUt.showErrorDlg(this, ex.getMessage(), null);
        }
        setCursor(Cursor.getDefaultCursor());
        return;
      }
      // On success the wizard closes through the Cancel handler.
      this.rc = dmTape.endRestoreTape();
      if (this.rc != 0){
        GuiUt.showErrorDlg(this, dmTape.getError(this.rc), null);
      }else{
        GuiUt.showInformationDlg(this,res.getString("Restore_from_Tape_is_successful"));//"Restore from Tape is successful"
	    Cancel_Button_actionPerformed(null);
      }
    }else {
      // The next panel is built only when panels holds exactly cur_step entries, that is, when it
      // has not been added yet.
      if (panels.size() == cur_step) {
        JPanel cur;
        if (cur_step == 1) {
		  panels.add(cur_step, cur = new Panel_taperestore2(this));
          Container content = getContentPane();
          LayoutManager lm = content.getLayout();
          if(lm instanceof BorderLayout){
            BorderLayout border = (BorderLayout) lm;
            Component oldCenter = border.getLayoutComponent(content,BorderLayout.CENTER);
        	if (oldCenter != null) content.remove( oldCenter );
          }
	      content.add( cur, BorderLayout.CENTER );
	      setTitle(res.getString("Restore_Database_from_Tape_Wizard"));
        }else if (cur_step == 2) {
		  Panel_taperestore2 taperestore2 = (Panel_taperestore2)panels.elementAt(1);
		  this.rc = dmTape.beginRestoreTape(taperestore2.tapeDevice_TextField.getText().trim(), 2);
	      // A return code of 20000 is accepted as well as 0. On any other code, cur_step is
	      // decremented and then incremented below, so it stays at 2 and the next click retries
	      // beginRestoreTape.
	      if (this.rc != 20000 &&  this.rc != 0){
            GuiUt.showErrorDlg(this,dmTape.getError(this.rc),"");
            cur_step--;
          }else {
			tapeFileVector = dmTape.getFiles();
	        fileCount = dmTape.getFileCount();
	        System.out.println("file count == " + fileCount);
		    // step_two puts Panel_taperestore3 at index 2, because cur_step is still 2 at this
		    // point.
		    step_two(true);
	        Next_Button.setText(res.getString("Finish"));
          }
        }
      }
      setHelpId(cur_step);
      cur_step++;
    }
	// validate and repaint show the center panel that was swapped in.
	setCursor(Cursor.getDefaultCursor());
	validate();
	repaint();
  }

/**
 * Adds Panel_taperestore3 at index cur_step and replaces the current center component of the
 * BorderLayout with it.
 */
void step_two(boolean firsttime) {
	  JPanel cur;
	  panels.add(cur_step, cur = new Panel_taperestore3(this));
	  Container content = getContentPane();
      LayoutManager lm = content.getLayout();
      if(lm instanceof BorderLayout){
        BorderLayout border = (BorderLayout) lm;
        Component oldCenter = border.getLayoutComponent(content,BorderLayout.CENTER);
		if (oldCenter != null) content.remove( oldCenter );
      }
	  content.add( cur, BorderLayout.CENTER );
}

  /**
   * Hides the dialog, clears every panel and disposes it; the Finish branch also calls this after
   * a successful restore.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    setVisible(false);
	panels.removeAllElements();
	dispose();
  }
}
