/*
 * Wizard step that collects the database directory for the create-database dialog. jbInit builds
 * the layout and enables Next only when a directory is known, and key releases and action events
 * on the path field re-run that same check. The Next and tablespace handlers copy the typed path
 * into DB_DBDir on the shared CreateDBDialog, where later steps and the finish panel read it.
 * Previous and Next hand panels to dlg.Next, and Cancel disposes the whole dialog. The tablespace
 * and temporary-file buttons open modal DetailDialog windows on the same CreateDBDialog rather
 * than moving the wizard.
 */
package zallalix.createDB;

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

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CreateDB_Directory extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.CreateDBRes",LocaleManager.getLocale());
	private String title = res.getString("Create_Database_DBDIR");
	/**
	 * Shared wizard state: jbInit reads DB_DBDir from it, and the Next and tablespace handlers
	 * write the typed path back into it.
	 */
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Built on the first Next and then reused, so going back and forward again shows the same
	 * journal panel with whatever it already holds.
	 */
	private AbstractWizardPanel next= null;
	/**
	 * A field rather than a local like the other buttons, because jbInit and the path-field check
	 * toggle its enabled state. The handler is named by a string, so that method's name must stay
	 * in step with it.
	 */
	private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this,"next_Button_actionPerformed"));
	private FilePathField dbDirFilePathField=new FilePathField(dlg,null,res.getString("Open_Directory"),true);

	public CreateDB_Directory(CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		// dlg and previous must be set before jbInit, which reads dlg. An exception from the build
		// is only printed, leaving the panel as far as it got.
		try
		{
			this.dlg=dlg;
			this.previous=previous;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		this.setName("DBDirPanel");
		next_Button.setName("NextButton");
		DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancel_Button_actionPerformed"));
		DbaButton tableSpace_Button = new DbaButton(new Dimension(50, 50), false, "",'A',DBAImageResource.getResource(getClass(),"/svrmgrimages/tablespace.gif"),new ReflectionAction(this,"tableSpace_Button_actionPerformed"));
		tableSpace_Button.setName("TablespaceButton");
		DbaButton temporary_Button = new DbaButton(new Dimension(50, 50), false, "",'A',DBAImageResource.getResource(getClass(),"/svrmgrimages/temporary.gif"),new ReflectionAction(this,"temporary_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();

		JLabel jlabel2=new JLabel(res.getString("Database_directory_")+" :");
		JLabel jlabel4=new JLabel(res.getString("Setup_system_and_user"));
		JLabel jlabel5=new JLabel(res.getString("Setup_temporary_file"));

		WizardTextArea textArea = new WizardTextArea(title,res.getString("Database_directory_is"));
		dbDirFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
		dbDirFilePathField.setPreferredSize(new Dimension(300, 24));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		(panel2).add(back_Button);
		(panel2).add(next_Button);
		(panel2).add(new EmptyPanel());
		(panel2).add(cancel_Button);
		(panel2).add(help_Button);
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel4.add(jlabel2);
		panel4.add(dbDirFilePathField);
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel8_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel8.add(tableSpace_Button);
		panel8.add(jlabel4);
		panel8_1.add(temporary_Button);
		panel8_1.add(jlabel5);
		JPanel panel9 = new JPanel(new VerticalFlowLayout());
		panel9.add(panel4);
		panel9.add(panel8);
		panel9.add(panel8_1);
		panel9.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),BorderFactory.createEmptyBorder(10,10,10,10)));
		setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/CreateDB.jpg"));
		setButtonBar(panel2);
		setTextArea(textArea);
		setContent(panel9);
		SmFrame.frame.enableDialogHelp(this, help_Button,"wizard_CreateDB_Directory", null);
		// A directory stored on an earlier visit is restored. The test is only against null, so a
		// stored empty string still enables Next until the next key release rechecks it.
		if(dlg.DB_DBDir!=null)
		{
			dbDirFilePathField.setText(dlg.DB_DBDir);
			next_Button.setEnabled(true);
		}
		else 
			next_Button.setEnabled(false);
		// An action event on the field runs the same check; null is passed because the check never
		// reads its event argument.
		dbDirFilePathField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dbDirFilePathField_keyReleased(null);
			}
		});
		dbDirFilePathField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				dbDirFilePathField_keyReleased(e);
			}
		});
	}

	/**
	 * Next is enabled only when the text has a non-whitespace character: "   " leaves it disabled,
	 * while " /data " enables it. The untrimmed text is what the Next handler stores.
	 */
	public void dbDirFilePathField_keyReleased(KeyEvent e)
	{
		next_Button.setEnabled(dbDirFilePathField.getText().trim().length()>0);
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		dlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}

	/**
	 * Stores the path exactly as typed, then shows the journal step, which is built only once.
	 */
	public void next_Button_actionPerformed(ActionEvent e)
	{
		dlg.DB_DBDir=dbDirFilePathField.getText();
		if(next==null)
			next=new CreateDB_Journal(dlg,this);
		dlg.Next(next);
	}

	public void tableSpace_Button_actionPerformed(ActionEvent e)
	{
		// Saved first so that dlg already holds the current directory when the tablespace panel is
		// built on it, even though the wizard has not moved on.
		dlg.DB_DBDir=dbDirFilePathField.getText();
		DetailDialog tableSpaceDlg = new DetailDialog(dlg, true);
		tableSpaceDlg.setName("TablespaceButtonDialog");
		tableSpaceDlg.setContent(new CreateDB_Tablespace(tableSpaceDlg,dlg));
		tableSpaceDlg.show();
	}

	/**
	 * Unlike the tablespace handler, this one does not copy the typed directory into dlg first.
	 */
	public void temporary_Button_actionPerformed(ActionEvent e)
	{
		DetailDialog temporaryDlg = new DetailDialog(dlg, true);
		temporaryDlg.setContent(new CreateDB_Temporary(temporaryDlg,dlg));
		temporaryDlg.show();
	}

	public String getTitle()
	{
		return title;
	}
	
	/**
	 * Focus goes to the first child component of the path field rather than to the composite field
	 * itself.
	 */
	public Component getFocusComponent()
	{
		return dbDirFilePathField.getComponent(0);
	}
}
