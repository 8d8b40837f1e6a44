/*
 * Shows a wizard page in a DetailDialog for three directory settings, each held in a FilePathField
 * with a label. jbInit lays out the three rows, disables the third row on Windows, and fills the
 * fields from the non-null values in dio.keys. OK copies the fields back into dio.keys as Dir2 to
 * DB_SPDIR, Dir1 to DB_SPLOG and, except on Windows, Dir3 to DB_SPINC, and then closes the dialog.
 * Cancel closes it without changing the keys.
 */
package zallalix.startDB;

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
import zenvedex.textField.FilePathField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StartDB_StoreProcedureSetting extends AbstractWizardPanel
{
  /**
   * Resource bundle for the current locale, shared by every title, label and message on this page.
   */
  private DBAResourceBundle res = 
    DBAResourceBundle.getDBAResourceBundle(
      "svrmgrproperties.svrmgr.StartDBRes",
      LocaleManager.getLocale());	
  private String title = res.getString("Store_procedure_setting");
  private DetailDialog dlg2 = null;
  private StartDBDialog dio = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;
 
  /**
   * The three path fields; the numbers in their names do not match the order in which they appear
   * on screen.
   */
  private FilePathField Dir1 = null;
  private FilePathField Dir2 = null;
  private FilePathField Dir3 = null;
  
   
  /**
   * Any exception thrown while building the page is only printed, so the panel can be left partly
   * built.
   */
  public StartDB_StoreProcedureSetting(DetailDialog dlg2,StartDBDialog dio)
  {
    try
     {
      this.dio = dio;
      this.dlg2 = dlg2;
      previous = previous;
      jbInit();
     }
    catch (Exception e)
     {
       e.printStackTrace();
     }
  }

  void jbInit() throws Exception
   {
    DbaButton cancel_Button = new DbaButton(
                              new Dimension(100, 24),
                              res.getString("Cancel"),
                              'C',
                              DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                              new ReflectionAction(this, "cancel_Button_actionPerformed"));

    DbaButton  next_Button = new DbaButton( new Dimension(100, 24),
                             res.getString("OK"),
                             'O',
                             DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                             new ReflectionAction(this, "next_Button_actionPerformed"));

    SmHelpButton help_Button = new SmHelpButton();
	
    JLabel jlabel3 = new JLabel(res.getString("Dir_of_store")+" :");
    JLabel jlabel4 = new JLabel(res.getString("Dir_of_storeprocedure")+" :");
    JLabel jlabel5 = new JLabel(res.getString("Dir_of_extra")+" :");


    // The help text is made from five resource strings joined by single spaces.
    WizardTextArea textArea = new WizardTextArea
                                 (title,
                                  res.getString("The_dir_specify")+" "+
								  res.getString("The_stored_pro")+" "+
								  res.getString("Note_sys_file")+" "+
								  res.getString("If_you_dont")+" "+
								  res.getString("DBMaker_store_the"));
	 
    // Dir2 is built with dio.origkeys.DB_DBDIR as its second argument, while the other two fields
    // get null there.
    Dir1 = new FilePathField(dlg2,null,
						res.getString("Open_dir"),true);
    Dir2 = new FilePathField(dlg2,dio.origkeys.DB_DBDIR,
						res.getString("Open_dir"),true);
    Dir3 = new FilePathField(dlg2,null,
						res.getString("Open_dir"),true);
    jlabel3.setPreferredSize(new Dimension(280, 24));
    jlabel4.setPreferredSize(new Dimension(280, 24));
    jlabel5.setPreferredSize(new Dimension(280, 24));
    Dir1.setBorder(BorderFactory.createLoweredBevelBorder());
	Dir2.setBorder(BorderFactory.createLoweredBevelBorder());	
	Dir3.setBorder(BorderFactory.createLoweredBevelBorder());
	Dir1.setPreferredSize(new Dimension(220,24));
	Dir2.setPreferredSize(new Dimension(220,24));
	Dir3.setPreferredSize(new Dimension(220,24));
    next_Button.setHorizontalTextPosition(AbstractButton.LEFT);

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
	JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));


    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

	panel7.add(jlabel3);
	panel7.add(Dir1);
	panel8.add(jlabel4);
	panel8.add(Dir2);
	panel9.add(jlabel5);
	panel9.add(Dir3);

    // Rows appear top to bottom as Dir2, Dir3 and then Dir1, so changing which key a field saves
    // means following the field, not its place on screen.
    panel6.add(panel8);
	panel6.add(panel9);
    panel6.add(panel7);

    setContent(panel6);
	setTextArea(textArea);
    setButtonBar(panel4);

    setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));    
	
	// On Windows the third row is disabled, and next_Button_actionPerformed also skips DB_SPINC,
	// so that key keeps whatever value it had before.
	if ( SmFrame.isWindows()) 
	 {
		jlabel5.setEnabled(false);
		Dir3.setEnabled(false);
	 }
	SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_StoreProcedureSetting", null); 

	// Only non-null keys overwrite the fields; for a null key the field keeps the value it was
	// built with.
	if (dio.keys.DB_SPDIR != null)
		Dir2.setText(dio.keys.DB_SPDIR);	
	if (dio.keys.DB_SPLOG != null)		
		Dir1.setText(dio.keys.DB_SPLOG);
	if (dio.keys.DB_SPINC != null)
		Dir3.setText(dio.keys.DB_SPINC);
	
  } //jbInit end 
    
  /**
   * The field text is saved as it is, with no checks, so an empty field saves an empty string.
   */
  public void next_Button_actionPerformed(ActionEvent e)
  {
     dio.keys.DB_SPDIR = Dir2.getText();
	 if (!SmFrame.isWindows()) 
		dio.keys.DB_SPINC = Dir3.getText();
	 dio.keys.DB_SPLOG = Dir1.getText();
	 
	 dlg2.dispose();
	 }
  
  /**
   * Closes the dialog without writing any of the fields back to dio.keys.
   */
  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    dlg2.dispose();
  } 
  
   
  public String getTitle()
  {
    return title;
  } 
  
  
}
