/*
 * Shows the first page of the start-database wizard: an introductory text with Next, Cancel and
 * Help buttons. Next creates the StartDB_SelectMode page only once, passing this page as its
 * previous page, and hands it to dio.Next, so going forward again reuses the same page and
 * whatever state it holds. Cancel disposes the whole StartDBDialog instead of a separate detail
 * dialog.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Welcome extends AbstractWizardPanel
{
  /**
   * Resource bundle for the current locale, used for the title, the button texts and the
   * introduction.
   */
  private DBAResourceBundle res =
    DBAResourceBundle.getDBAResourceBundle(
      "svrmgrproperties.svrmgr.StartDBRes",
      LocaleManager.getLocale());
  private String title = res.getString("Welcome_to_Startup");
  private StartDBDialog dio = null;
  /**
   * The following page; it stays null until Next is first pressed and is kept after that.
   */
  private AbstractWizardPanel next = null;
  
 
  /**
   * Any exception thrown while building the page is only printed, so the panel can be left partly
   * built.
   */
  public Welcome(StartDBDialog dio)
  {
    try
     {
       this.dio = dio;
       jbInit();
     }
    catch (Exception e)
     {
       e.printStackTrace();
     }
  }

  void jbInit() throws Exception
   {
	 // The panel and both buttons are given component names that Component.getName returns.
	 setName("WelcomePanel");

    DbaButton cancel_Button = new DbaButton(
                              new Dimension(100, 24),
                              res.getString("Cancel"),
                              'C',
                              DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                              new ReflectionAction(this, "cancel_Button_actionPerformed"));
    cancel_Button.setName("CancelButton");

    DbaButton  next_Button = new DbaButton( new Dimension(100, 24),
                             res.getString("Next"),
                             'N',
                             DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                             new ReflectionAction(this, "next_Button_actionPerformed"));
	next_Button.setName("NextButton");				   
    SmHelpButton help_Button = new SmHelpButton();
	
    // The introduction joins four resource strings, putting six spaces between each pair.
    WizardTextArea textArea = new WizardTextArea
                                 (title,
                                  res.getString("This_wizard_helps_you")+
								  "      "+
								  res.getString("1Select_the_database")+
								  "      "+
								  res.getString("2Specify_the_database")+
								  "      "+
								  res.getString("3Depend_on_the"));
	 
    JPanel panel1 = new JPanel(new BorderLayout(10, 0));
	JPanel panel2 =  new JPanel(new VerticalFlowLayout());
	JPanel panel3 = new JPanel();
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel5 = new JPanel(new VerticalFlowLayout(0));
    JPanel panel6 = new JPanel(new VerticalFlowLayout());
    JPanel panel7 = new JPanel(new VerticalFlowLayout());
	JPanel panel8 = new JPanel();
  
	panel3.setPreferredSize(new Dimension(630, 2)); 
    panel3.setBorder(BorderFactory.createEtchedBorder());
	// panel8 has no border and a preferred width of 80 with zero height, and it sits as a gap
	// between Next and Cancel in the button bar.
	panel8.setPreferredSize(new Dimension(80, 0));
	panel8.setBorder(null);

    next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
    panel4.add(next_Button);
    panel4.add(panel8);
    panel4.add(cancel_Button);
    panel4.add(help_Button);
    
    panel1.add(textArea, BorderLayout.CENTER);

    setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
    setButtonBar(panel4);
    // The text area is placed in panel1 and added straight to this panel at BorderLayout.CENTER,
    // instead of going through setContent.
    add(panel1, BorderLayout.CENTER);
	
	SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_Welcome", null);
  } //jbInit end 

  /**
   * The null check builds the next page only once, so the same StartDB_SelectMode object is passed
   * to dio.Next each time.
   */
  public void next_Button_actionPerformed(ActionEvent e)
  {
    if (next == null)
	  next = new StartDB_SelectMode(dio,this);
	  
	dio.Next(next);
  }
  
  /**
   * Disposes the whole wizard dialog, since this page has no detail dialog of its own.
   */
  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    dio.dispose();
  } 
  
   
  public String getTitle()
  {
    return title;
  } 
  
  
}
