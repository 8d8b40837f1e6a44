/*
 * Shows the opening page of the create-database wizard: a fixed image, a welcome text built from
 * resource strings, and a right-aligned button bar with Next, Cancel and help. Next builds the
 * database-name panel once, passing the dialog and this panel as its predecessor, and hands it to
 * dlg.Next; Cancel disposes the whole dialog.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CreateDB_Introduction extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle (
		"svrmgrproperties.svrmgr.CreateDBRes", LocaleManager.getLocale ());
	
	/**
	 * Resolved once, when the panel is built, from the current locale's bundle; getTitle returns
	 * this same string.
	 */
	private String title = res.getString ("Welcome_to_Create");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel next = null;
	private AbstractWizardPanel next1 = null;


//	====	Constructor	==============================================================

	public CreateDB_Introduction (CreateDBDialog dlg)
	{
		// Any exception from jbInit is printed and swallowed, so construction always completes,
		// possibly with a partly built panel.
		try
		{
			this.dlg = dlg;
			jbInit ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}



//	====	jbInit	====================================================================

	void jbInit ()
		throws Exception
	{
		this.setName ("IntroductionPanel");

		// The action is given this panel and the name of the public handler below; keep the string
		// equal to the method name when renaming either.
		final DbaButton next_Button = new DbaButton (new Dimension (100, 24), false, 
			res.getString ("Next"), 'N',
			DBAImageResource.getResource (getClass(), "/dbautimages/next.gif"),
				new ReflectionAction (this, "next_Button_actionPerformed"));
		final DbaButton cancel_Button = new DbaButton (new Dimension (100, 24), false, 
			res.getString ("Cancel"), 'C', 
			DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction (this, "cancel_Button_actionPerformed"));
		next_Button.setName ("NextButton");
		cancel_Button.setName ("CancelButton");
		
		final SmHelpButton help_Button = new SmHelpButton(); 
		
		// The body is an intro followed by five numbered items, joined with six spaces instead of
		// line breaks.
		final WizardTextArea textArea = new WizardTextArea (title,
			"" + res.getString ("By_going_through_the") + res.getString
			("Before_creating_a_new") + "      " + res.getString
			("1Database_name_and") + "      " + res.getString
			("2Specify_the_database") + "      " + res.getString
			("3Create_journal_files") + "      " + res.getString
			("4Language_and_case") + "      " + res.getString
			("5Specify_BLOB_frame"));
		
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		//	space occupied
		JPanel space_P = new JPanel ();
		// An 80-pixel-wide, zero-height spacer that pushes Cancel and help away from Next inside
		// the right-aligned flow.
		space_P.setPreferredSize (new Dimension (80, 0));
		space_P.setBorder (null);
		
		JPanel buttonPanel = new JPanel ();
		final FlowLayout flowLayout = new FlowLayout ();
		flowLayout.setAlignment (FlowLayout.RIGHT);
		buttonPanel.setLayout (flowLayout);
		buttonPanel.add (next_Button);
		buttonPanel.add (space_P);
		buttonPanel.add (cancel_Button);
		buttonPanel.add (help_Button);
		
		final JPanel emptypanel = new JPanel ();
		emptypanel.setSize (0, 0);
		
		this.setImage (DBAImageResource.getResource (getClass(), "/svrmgrimages/CreateDB.jpg"));
		this.setButtonBar (buttonPanel);
		this.setTextArea (textArea);
		
		// Binds the help button to the help topic for this page.
		SmFrame.frame.enableDialogHelp (this, help_Button, 
			"wizard_CreateDB_Introduction", null);

	}


	//	====	EVENTS	====================================================================

	public void next_Button_actionPerformed(ActionEvent e) 
	{
		// The next page is created only on the first click and then reused, so whatever the user
		// typed there is kept when they come back through this page.
		if (next == null)
		{
			next = new CreateDB_DBName (dlg, this);
		}
		dlg.Next (next);
	}
	

	public void cancel_Button_actionPerformed(ActionEvent e) 
	{
		dlg.dispose ();
	}



	public String getTitle() 
	{
		return title;
	}
	
}
