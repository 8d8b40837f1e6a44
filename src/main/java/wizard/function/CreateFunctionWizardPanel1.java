/*
 * Builds the wizard's introduction step, made of a description, a picture and a button row. Its
 * Next handler creates the SQL script step on first use and hands it to the owning dialog. Cancel
 * disposes that dialog. The script step is cached, so coming back here and going forward again
 * shows the same step with its script text intact.
 */
package wizard.function;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.EmptyPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

public class CreateFunctionWizardPanel1 extends AbstractWizardPanel
{
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
	String title = res.getString("Introduction");
	/**
	 * The owning dialog that Next and Cancel act on.
	 */
	CreateFunctionWizardDlg parentDlg=null;
	/**
	 * The lazily created script step, kept so its contents survive moving back and forth.
	 */
	AbstractWizardPanel next=null;
	DbaButton cancel_Button = new DbaButton();
	DbaButton next_Button = new DbaButton();
	DbaButton previous_Button = new DbaButton();
	HelpButton help_Button = new HelpButton();

	public CreateFunctionWizardPanel1(CreateFunctionWizardDlg dlg)
	{
		super(0);
		try
		{
			parentDlg=dlg;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
    	this.setName("IntroducePanel");
    	cancel_Button.setName("CancelButton");
    	next_Button.setName("NextButton");

    	setTextPanel(new WizardTextPane(20,14,res.getString("Create_Function_Step1_Description1")));
    	setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/functionwizard-1.gif")));
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(previous_Button);
		bottomPanel.add(next_Button);
		bottomPanel.add(cancel_Button);
		bottomPanel.add(help_Button);
		this.add(bottomPanel, BorderLayout.SOUTH);

    	DbFrame.frame.enableDialogHelp( this,help_Button, "wizard.create.function", null);
		// Handlers are given by name as a string, so renaming a handler method means changing the
		// matching string here.
		previous_Button.addActionListener( new ReflectionAction( this, "previous_Button_actionPerformed"));
		cancel_Button.addActionListener( new ReflectionAction( this, "cancel_Button_actionPerformed"));
		next_Button.addActionListener( new ReflectionAction( this, "next_Button_actionPerformed"));
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setMnemonic('N');
		next_Button.setText(res.getString("Next_"));
		previous_Button.setMnemonic('P');
		previous_Button.setText(res.getString("_Previous"));
	    previous_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/previous.gif"));
	    next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/next.gif"));
	    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"));
	    help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/help.gif"));

   		// A Swing component has only one parent, so adding these buttons to panel4 takes them out
   		// of bottomPanel; previous_Button is not re-added and stays in bottomPanel.
   		JPanel panel4=new JPanel(new FlowLayout(FlowLayout.RIGHT));
   		panel4.add(next_Button);
   		panel4.add(new EmptyPanel());
   		panel4.add(cancel_Button);
   		panel4.add(help_Button);
   		this.add(panel4,BorderLayout.SOUTH);
   		next_Button.setEnabled(true);
    }

    public void next_Button_actionPerformed(ActionEvent e)
	{
		// Creates the script step only the first time, passing this panel so that step's Previous
		// button can return here.
		if(next==null)
			next=new CreateSQLFunctionWizardPanel(parentDlg,this);
		parentDlg.Next(next);
	}

    public void cancel_Button_actionPerformed(ActionEvent e)
	{
		// Disposing the dialog ends the wizard; nothing has been run against the database on this
		// path.
		parentDlg.dispose();
	}

    public String getTitle()
    {
    	return title;
    }

	public boolean check() {
		return false;
	}

	public AbstractWizardPanel next() {
		return null;
	}

	public AbstractWizardPanel previous() {
		return null;
	}

	public String getHelpId() {
		return null;
	}
}
