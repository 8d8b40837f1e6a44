package wizard.storedprocedure;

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
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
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

/**
 * This class provides an ui and functionality
 * so that a user can create a Stored Procedure in a SQL way.
 */
public class CreateSQLProcedureWizardPanel extends AbstractWizardPanel {

	private static final long serialVersionUID = -3840771105119471765L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

    private String title = res.getString("Final_review");

    private CreateProcedureWizardDlg parentDlg = null;

    private AbstractWizardPanel previous = null;

    private DbaButton cancel_Button = new DbaButton();

    private DbaButton next_Button = new DbaButton();

    private DbaButton previous_Button = new DbaButton();

    private HelpButton help_Button = new HelpButton();

    private DbaButton import_Button = new DbaButton();

    private DbaButton saveAs_Button = new DbaButton();

    private SQLTextPaneIndentation editorPane1 = new SQLTextPaneIndentation();

    private DatabaseConnection _conn;

    /**
     * Constructor of CreateSQLProcedureWizardPanel.
     * initialize the parent dialog and connection,
     * and previous panel if a user choose to go backward.
     */
    public CreateSQLProcedureWizardPanel(CreateProcedureWizardDlg dlg, 
                                    AbstractWizardPanel previous) {
        super(1);
        try {
            parentDlg = dlg;
            // Keeps the dialog's connection; Finish uses it to create the statement.
            _conn = dlg._conn;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            System.err
                    .println("This error happens in CreateSQLProcedureWizardPanel constructor.");
            e.printStackTrace();
        }
    } // CreateSQLProcedureWizardPanel(CreateProcedureWizardDlg dlg, AbstractWizardPanel previous)

    /**
     * bind actions to actual processing function, and do make-up of UI.
     */
    private void jbInit() throws Exception {
    	this.setName("CreateSQLSPPanel");
    	// Named FinishButton because this is the last step, even though the field is next_Button.
    	this.next_Button.setName("FinishButton");
    	this.cancel_Button.setName("CancelButton");
    	this.editorPane1.setName("SQLSPScriptText");
    	
        DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null);
        
        previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
        cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
        // Finish is bound to ok_Button_actionPerformed, not to a next handler.
        next_Button.addActionListener(new ReflectionAction(this, "ok_Button_actionPerformed"));

        cancel_Button.setMnemonic('C');
        cancel_Button.setText(res.getString("Cancel"));
        next_Button.setMnemonic('F');
        next_Button.setText(res.getString("Finish"));
        previous_Button.setMnemonic('P');
        previous_Button.setText(res.getString("_Previous"));

        previous_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/ok.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/cancelwizard.gif"));
        help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/help.gif"));
        // Fixed preferred sizes keep Import and Save As the same size across locales; Save As gets
        // zero margin so its longer label fits in 100 pixels.
        import_Button.setPreferredSize(new Dimension(80, 24));
        import_Button.setMnemonic('I');
        import_Button.setText(res.getString("Import"));
        import_Button
                .addActionListener(new ReflectionAction(this, "import_Button_actionPerformed"));
        import_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/import.gif"));
        saveAs_Button.setPreferredSize(new Dimension(100, 24));
        saveAs_Button.setMargin(new Insets(0, 0, 0, 0));
        saveAs_Button.setMnemonic('S');
        saveAs_Button.setText(res.getString("Save_As"));
        saveAs_Button
                .addActionListener(new ReflectionAction(this, "saveAs_Button_actionPerformed"));
        saveAs_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/save.gif"));
        // Both keyReleased and, where the platform enables it, keyTyped re-check the text, so
        // Finish and Save As follow edits on every platform.
        editorPane1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled())
                    editorPane1_keyReleased(e);
            }
            public void keyReleased(KeyEvent e) {            	
                editorPane1_keyReleased(e);
            }

        });

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(previous_Button);
        panel4.add(next_Button);
        panel4.add(cancel_Button);
        panel4.add(import_Button);
        panel4.add(saveAs_Button);
        panel4.add(help_Button);

        JScrollPane scrollpanel6 = new JScrollPane();
        scrollpanel6.getViewport().add(editorPane1, null);

        JPanel panel6 = new JPanel(new BorderLayout());
        panel6.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JLabel label6 = new JLabel(res.getString("Create_SQL_Store_Procedure_Script"));
        panel6.add(label6, BorderLayout.NORTH);
        panel6.add(scrollpanel6, BorderLayout.CENTER);

        // should be disable at first.
        next_Button.setEnabled(false);
        // Finish and Save As start disabled because the editor starts empty; they only turn on
        // once the trimmed text is non-empty.
        saveAs_Button.setEnabled(false);
        this.add(panel4, BorderLayout.SOUTH);

        setTextPanel(new WizardTextPane(20, 14, title + "\n" + res.getString("Create_Procedure_Step2_Description")));
        setContent(panel6);
        setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/storedprocedurewizard.gif"));
    } // jbInit()

    /**
     * Wire to cancel button to terminate UI.
     *
     * @param e action event occured.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        parentDlg.dispose();
    } // cancel_Button_actionPerformed(ActionEvent e)

    /**
     * wire to previous button to show a panel waiting.
     *
     * @param e action event occured.
     */
    public void previous_Button_actionPerformed(ActionEvent e) {
        parentDlg.Next(previous);
    } // previous_Button_actionPerformed(ActionEvent e)

    /**
     * Get title information from UI.
     *
     * @return Returns the "Final_review" title.
     */
    public String getTitle() {
        return title;
    } // getTitle()

    /**
     * Wire to Save As button to store sql statements into a file.
     *
     * @param e action event occured.
     */
    public void saveAs_Button_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        String dir = System.getProperty("user.dir");
        // Starts the chooser in the working directory when that property is non-empty.
        if (dir.length() > 0) {
            chooser.setCurrentDirectory(new File(dir));
        }
        // Returns unless the user approves the dialog; the selected file is then read directly.
        if (chooser.showDialog(this, res.getString("Save_As")) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        chooser.setMultiSelectionEnabled(false);
        File file = chooser.getSelectedFile();
        if (file != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                String contents = editorPane1.getText().trim();
                // Saves the trimmed text with the platform default charset, overwriting any
                // existing file.
                byte[] bf = contents.getBytes();
                fos.write(bf);
                fos.flush();
                fos.close();
            } catch (IOException ioe) {
                System.out.println("File save failed: " + ioe.getMessage());
                ioe.printStackTrace();
            }
        }
    } // saveAs_Button_actionPerformed(ActionEvent e)

    /**
     * Read data from a data file into UI.
     *
     * @param e action event occured.
     */
    public void import_Button_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        String dir = System.getProperty("user.dir");
        if (dir.length() > 0) {
            chooser.setCurrentDirectory(new File(dir));
        }

        // Opens with no parent component, unlike Save As, which is parented to this panel.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        chooser.setMultiSelectionEnabled(false);
        File file = chooser.getSelectedFile();
        if (file != null) {
            try {
                editorPane1.read(new FileInputStream(file), null);
            } catch (Exception e2) {
                System.err
                        .println("This error happens in CreateSQLProcedurePanel-->import_Button_actionPerformed.");
                e2.printStackTrace();
            }
            // Runs even if reading failed, so the buttons match whatever text the editor now
            // holds.
            if (editorPane1.getText().trim().length() == 0) {
                next_Button.setEnabled(false);
                saveAs_Button.setEnabled(false);
            } else {
                next_Button.setEnabled(true);
                saveAs_Button.setEnabled(true);
            }
        }
    } // import_Button_actionPerformed(ActionEvent e)

    /**
     * bind actual process to finish button, which get back SQL text from UI,
     * create and execute a create procedure statement.
     *
     * @param e action event occured
     */
    public void ok_Button_actionPerformed(ActionEvent e) {
        editorPane1.getText().trim();
        // Relative path, so proctmp.sql is written in the process working directory, and each
        // Finish overwrites the last script.
        File tmpFile = new File("proctmp.sql");
        try {
            DataOutputStream outFile = new DataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(tmpFile)));
            String str1 = editorPane1.getText().trim();
            outFile.write(str1.getBytes());
            outFile.close();
        } catch (IOException ioex) {
            System.out.println("File save failed: " + ioex.getMessage());
            ioex.printStackTrace();
            return;
        }
        Statement stmt = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            // The server is told to read the script from 'proctmp.sql', so this only works when
            // the server resolves that path to the same file, for example a local server with the
            // same working directory. A failed write above is printed, and this does not run.
            stmt.execute("create procedure from "
                                     + "'proctmp.sql'");

            // On success the panel and dialog close; on SQLException the error is shown and the
            // dialog stays open so the script can be edited and retried.
            GuiUt.showInformationDlg(parentDlg, res.getString("Stored_Procedure_is_created_successful"));
            this.setVisible(false);
            stmt.close();
            parentDlg.setVisible(false);
            parentDlg.dispose();
        } catch (SQLException sqle) {
            GuiUt.showSQLException(parentDlg, null, sqle);
            // Closes the statement on the failure path; on success it was already closed before
            // the dialog was disposed.
            DbaObject.close(stmt);
        }
    } // ok_Button_actionPerformed(ActionEvent e)

    /**
     * To determine whether next button and saveas button should be disabled.
     *
     * @param e keyevent occured.
     */
    private void editorPane1_keyReleased(KeyEvent e) {
        // An editor holding only whitespace counts as empty.
        if (editorPane1.getText().trim().length() == 0) {
            next_Button.setEnabled(false);
            saveAs_Button.setEnabled(false);
        } else {
            next_Button.setEnabled(true);
            saveAs_Button.setEnabled(true);
        }
    } // editorPane1_keyReleased(KeyEvent e)

    
    /**
     * These overrides are placeholders: navigation goes through the button handlers, and check()
     * always reports false.
     */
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
    
} // end class
