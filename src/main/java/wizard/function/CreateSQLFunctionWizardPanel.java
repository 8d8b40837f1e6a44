/*
 * Provides the wizard's last step, an SQL editor whose trimmed text Finish runs on the dialog's
 * connection. On success the wizard closes; on failure the error is shown and the wizard stays
 * open. Finish and Save As are enabled only while the trimmed text is non-empty, and this state is
 * recomputed after key events and after each import. Import loads a chosen file into the editor,
 * Save As writes the editor text to a chosen file, and Previous shows the panel given at
 * construction.
 */
package wizard.function;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPaneIndentation;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel;

public class CreateSQLFunctionWizardPanel extends AbstractWizardPanel
{
	
	private static final long serialVersionUID = -3840771105119471765L;
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
	private String title = res.getString("Final_review");

	private CreateFunctionWizardDlg parentDlg=null;
	/**
	 * The panel that Previous shows again; the intro panel passes itself.
	 */
	private AbstractWizardPanel previous=null;
	
	private DbaButton cancel_Button = new DbaButton();
	private DbaButton next_Button = new DbaButton();
	private DbaButton previous_Button = new DbaButton();
	private HelpButton help_Button = new HelpButton();
	private DbaButton import_Button= new DbaButton();
	private DbaButton saveAs_Button=new DbaButton();
	private SQLTextPaneIndentation editorPane1=new SQLTextPaneIndentation();
	/**
	 * Copied from the dialog at construction and used only when Finish runs the script.
	 */
	private DatabaseConnection _conn;

	public CreateSQLFunctionWizardPanel(CreateFunctionWizardDlg dlg,AbstractWizardPanel previous)
	{
		super(1);
		// Any failure while building is printed and swallowed, so the panel may be left half-built
		// instead of failing the wizard.
		try
		{
			parentDlg=dlg;
			this.previous=previous;
			_conn = dlg._conn;
			jbInit();
		}
		catch (Exception e)
		{
			System.err.println("This error happens in CreateSQLFunctionWizardPanel constructor.");
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
    	this.setName("CreateSQLSPPanel");
    	next_Button.setName("FinishButton");
    	cancel_Button.setName("CancelButton");
    	editorPane1.setName("SQLSPScriptText");

    	DbFrame.frame.enableDialogHelp( this,help_Button, "wizard.create.storedprocedure", null);
		previous_Button.addActionListener( new ReflectionAction( this, "previous_Button_actionPerformed"));
		cancel_Button.addActionListener( new ReflectionAction( this, "cancel_Button_actionPerformed"));
		// The Finish button is the field named next_Button, wired by name to
		// ok_Button_actionPerformed.
		next_Button.addActionListener( new ReflectionAction( this, "ok_Button_actionPerformed"));
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		next_Button.setMnemonic('F');
		next_Button.setText(res.getString("Finish"));
		previous_Button.setMnemonic('P');
		previous_Button.setText(res.getString("_Previous"));
	    previous_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/previous.gif"));
	    next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
	    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"));
	    help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/help.gif"));

		import_Button.setPreferredSize(new Dimension(80,24));
		import_Button.setMnemonic('I');
        import_Button.setText(res.getString("Import"));
    	import_Button.addActionListener(new ReflectionAction(this,"import_Button_actionPerformed"));
        import_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/import.gif"));
        saveAs_Button.setPreferredSize(new Dimension(100,24));
        saveAs_Button.setMargin(new Insets(0,0,0,0));
        saveAs_Button.setMnemonic('S');
        saveAs_Button.setText(res.getString("Save_As"));
    	saveAs_Button.addActionListener(new ReflectionAction(this,"saveAs_Button_actionPerformed"));
	    saveAs_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/save.gif"));
	    // keyReleased always rechecks the text, and keyTyped also rechecks where PlatformUtil
	    // enables it. Checking twice does no harm because the check only sets enabled flags.
	    editorPane1.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				if(PlatformUtil.isKeyTypedEnabled())
					editorPane1_keyReleased(e);
			}
			public void keyReleased(KeyEvent e)
			{
				editorPane1_keyReleased(e);
			}
		});

		JPanel panel4=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(previous_Button);
		panel4.add(next_Button);
		panel4.add(cancel_Button);
		panel4.add(import_Button);
		panel4.add(saveAs_Button);
		panel4.add(help_Button);

		JScrollPane scrollpanel6 = new JScrollPane();
		scrollpanel6.getViewport().add(editorPane1, null);

		JPanel panel6=new JPanel(new BorderLayout());
		panel6.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		JLabel label6=new JLabel(res.getString("Create_SQL_Function_Script"));
        panel6.add(label6,BorderLayout.NORTH);
        panel6.add(scrollpanel6,BorderLayout.CENTER);
		// Both start disabled; only the key listener and a non-blank import turn them on.
		next_Button.setEnabled(false);
		saveAs_Button.setEnabled(false);
		this.add(panel4,BorderLayout.SOUTH);
		// The text pane shows the step title on its first line, followed by the localized
		// description.
		setTextPanel(new WizardTextPane(20,14,title+"\n"+res.getString("Create_Function_Step2_Description")));
		setContent(panel6);
    	setImage(DBAImageResource.getResource(this.getClass(),"/jdbaimages/storedprocedurewizard.gif"));
  	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
   		parentDlg.dispose();
	}

	public void previous_Button_actionPerformed(ActionEvent e)
	{
	    parentDlg.Next(previous);
	}

    public String getTitle()
    {
    	return title;
    }

	public void saveAs_Button_actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		String dir = System.getProperty("user.dir");
		// If user.dir is empty, the chooser keeps its default directory.
		if(dir.length() > 0)
			chooser.setCurrentDirectory(new File(dir));
		int option = chooser.showDialog(this,res.getString("Save_As"));
		chooser.setMultiSelectionEnabled(false);
		// a file highlighted before cancelling must not be written
		File file = option == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		if(file != null)
		{
			try
			{
				// The trimmed text is encoded with the platform default charset, and an existing
				// file is overwritten without asking.
				FileOutputStream fos = new FileOutputStream(file);
				String contents = editorPane1.getText().trim();
				byte [ ] bf = contents.getBytes();
				fos.write(bf);
				fos.flush();
				fos.close();
			}
			catch(java.io.IOException ioe)
			{
				// A failed write is only printed, and the editor keeps its text.
				System.out.println("File save failed: "+ioe.getMessage());
				ioe.printStackTrace();
			}
		}
	}

	public void import_Button_actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser();
		String dir = System.getProperty("user.dir");
		if(dir.length() > 0)
			chooser.setCurrentDirectory(new File(dir));
		int option = chooser.showOpenDialog(null);
		chooser.setMultiSelectionEnabled(false);
		File file = option == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		if(file != null)
		{
			try
			{
				// A read failure is only printed, and the button state below is still recomputed
				// from whatever text the editor then holds.
				editorPane1.read(new FileInputStream(file),null);
			}
			catch(Exception e2)
			{
				System.err.println("This error happens in CreateSQLProcedurePanel-->import_Button_actionPerformed.");
				e2.printStackTrace();
			}
			// No key event fires on import, so Finish and Save As are updated here from the loaded
			// text; for example, a file of only blanks and newlines trims to length 0 and leaves
			// both disabled.
			if(editorPane1.getText().trim().length() == 0)
			{
				next_Button.setEnabled(false);
				saveAs_Button.setEnabled(false);
			}
			else
			{
				next_Button.setEnabled(true);
				saveAs_Button.setEnabled(true);
			}	
		}
	}

	public void ok_Button_actionPerformed(ActionEvent e)
	{
		// The whole trimmed script goes to executeUpdate as a single statement string.
		String contents = editorPane1.getText().trim();
		Statement stmt = null;
		try
		{
			stmt = _conn.getDbConnection().createStatement();
			stmt.executeUpdate(contents);
			GuiUt.showInformationDlg(parentDlg, res.getString("Function_is_created_successful"));

			// On success the panel and dialog are hidden and the dialog disposed, ending the
			// wizard; stmt is closed here because the catch below is not reached.
			this.setVisible(false);
			stmt.close();
			parentDlg.setVisible(false);
    		parentDlg.dispose();
		}
		catch(SQLException sqle)
		{
			// On an SQLException the error is shown and the dialog stays open so the script can be
			// edited and run again; stmt is still null here if createStatement itself failed.
			GuiUt.showSQLException(parentDlg, null, sqle);
			DbaObject.close(stmt);
		}
	}

	private void editorPane1_keyReleased(KeyEvent e)
	{
		// Text that is blank after trimming, such as only spaces, disables Finish and Save As; any
		// other character enables both.
		if(editorPane1.getText().trim().length() == 0)
		{
			next_Button.setEnabled(false);
			saveAs_Button.setEnabled(false);
		}
		else
		{
			next_Button.setEnabled(true);
			saveAs_Button.setEnabled(true);
		}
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

	public boolean check() {
		return false;
	}
}
