/*
 * A dialog for entering stored procedure text and creating the procedure on the connection taken
 * from the root tree node. The user types into the editor or loads a file into it, and can save
 * the text to another file. OK writes the text to proctmp.ec in the working directory, then runs a
 * create statement that names that same relative path. OK and Save As are enabled only while the
 * trimmed editor text is non-empty, and that check runs after the layout is built, after an import
 * and on each key event.
 */
package wizard.storedprocedure;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StoreProcedure extends JDialog {
	/**
	 * Holds the localized strings for labels, titles and messages, loaded once per dialog for the
	 * current locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale());

    /**
     * The buttons are fields because the handlers below enable and disable OK and Save As as the
     * editor text changes.
     */
    DbaButton ok_Button = new DbaButton();
    DbaButton cancel_Button = new DbaButton();
    DbaButton import_Button = new DbaButton();
    DbaButton saveAs_Button = new DbaButton();
    /**
     * The editor holds the procedure text: Import replaces it, and both Save As and OK write it
     * out.
     */
    JEditorPane storedProcedure_EditorPanel = new EditorPane();

	/**
	 * Both are set in the constructors before jbInit runs, and OK creates its statement on _conn.
	 */
	RootTreeNode      _root;
	DatabaseConnection _conn;

    /**
     * The root must be non-null because its connection is read at once. If jbInit throws, the
     * stack trace is printed and the dialog is still constructed, possibly half built.
     */
    public StoreProcedure(RootTreeNode root,Frame frame, String title, boolean modal) {
        super(frame, title, modal);
		_root=root;
		_conn = _root.getConnection();
        try  {
            jbInit();
            pack();
			setResizable(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always modal. No title is passed here, and jbInit sets the title from the resource bundle
     * anyway.
     */
    public StoreProcedure(RootTreeNode root,Frame frame) {
		super(frame);
		_root=root;
		_conn = _root.getConnection();
        setModal(true);
        try  {
            jbInit();
            pack();
            setResizable(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lays out a 700x440 panel with absolute XY positions. The left 250 pixels hold the image
     * (rows 0 to 150) and the help text below it (rows 150 to 440), and the right 450 pixels hold
     * the editor above a single row of five buttons.
     */
    void jbInit() throws Exception {
	    HelpButton help_Button = new HelpButton(new Dimension(140,24));
	    help_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/help.gif"));
	    JLabel jLabel1 = new JLabel();
	    WizardTextPane jEditorPane2 = new WizardTextPane(18,14);
	  	JPanel jPanel5 = new JPanel();
	    GroupBox groupBox1 = new GroupBox();
	    JScrollPane jScrollPane1 = new JScrollPane();
	    JScrollPane jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    JPanel jPanel3 = new JPanel();
	    JPanel panel1 = new JPanel();
	    JPanel jPanel1 = new JPanel();
	    JPanel jPanel2 = new JPanel();
	    JPanel jPanel4 = new JPanel();
	    // Ties the Help button and this dialog's root pane to the help ID for this dialog.
	    DbFrame.frame.enableDialogHelp(getRootPane(),help_Button,"CreateStoredProcedureDlgHelpIDInformation",null);

        setTitle(res.getString("Create_Store_Procedure"));
        panel1.setLayout(new XYLayout(699,498));
        jPanel1.setPreferredSize(new Dimension(10,24));
        jPanel1.setLayout(new BorderLayout());
        jPanel2.setLayout(new BorderLayout());
        groupBox1.setLabel(res.getString("statement"));
        groupBox1.setLayout(new BorderLayout());
        jPanel3.setPreferredSize(new Dimension(160,10));
        jPanel3.setLayout(new BorderLayout());
        ok_Button.setPreferredSize(new Dimension(80,24));
        ok_Button.setMnemonic('O');
        ok_Button.setText(res.getString("Ok"));
        // The string matches the name of ok_Button_actionPerformed below. The other buttons name
        // their handlers the same way, so renaming a handler also means changing its string here.
        ok_Button.addActionListener(new zenvedex.comp.ReflectionAction(this, "ok_Button_actionPerformed"));
        ok_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"));
        cancel_Button.setPreferredSize(new Dimension(80,24));
        cancel_Button.setMnemonic('C');
        cancel_Button.setText(res.getString("Cancel"));
        cancel_Button.addActionListener(new zenvedex.comp.ReflectionAction(this, "cancel_Button_actionPerformed"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
        import_Button.setPreferredSize(new Dimension(80,24));
        import_Button.setMnemonic('I');
        import_Button.setText(res.getString("Import"));
        import_Button.addActionListener(new zenvedex.comp.ReflectionAction(this, "import_Button_actionPerformed"));
        import_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/import.gif"));
        saveAs_Button.setPreferredSize(new Dimension(140,24));
        saveAs_Button.setMargin(new Insets(0, 0, 0, 0));
        saveAs_Button.setMnemonic('S');
        saveAs_Button.setText(res.getString("Save_As"));
        saveAs_Button.addActionListener(new zenvedex.comp.ReflectionAction(this, "saveAs_Button_actionPerformed"));
        saveAs_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/save.gif"));
        jLabel1.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/jarfilewizard-2.gif"));
        panel1.setPreferredSize(new Dimension(700,440));
        jPanel5.setLayout(new BorderLayout());
        // The four description strings are joined with single spaces into one paragraph.
        jEditorPane2.setText(res.getString("Create_Stored_Procedure_A_stored_procedure_is")+" "+
        		res.getString("You_can_use_stored_procedures_to_perform_any_function_a_C_application_can")+" "+
        		res.getString("Because_a_stored_procedure_is_stored_in_an_executable_object_in_the_database")+" "+
        		res.getString("Several_applications_can_use_the_same_stored_procedure"));
        // keyReleased always rechecks the button state. keyTyped rechecks it only where
        // PlatformUtil.isKeyTypedEnabled() allows, so the check does not depend on the platform
        // delivering one kind of key event.
        storedProcedure_EditorPanel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent e) {
            	if(PlatformUtil.isKeyTypedEnabled())
                storedProcedure_EditorPanel_keyReleased(e);
            }
            public void keyReleased(KeyEvent e) {
                storedProcedure_EditorPanel_keyReleased(e);
            }
        });
        jScrollPane2.setBorder(null);
        jPanel4.setLayout(new GridLayout(1,5,1,0));
        jPanel4.setPreferredSize(new Dimension(390,18));
		getContentPane().add(panel1);
        panel1.add(jPanel3,new XYConstraints(0,0,250,150));
        jPanel3.add(jLabel1, "Center");
        panel1.add(jPanel5,     new XYConstraints(250,0,450,440));
        jPanel5.add(jPanel1, "South");
        jPanel1.add(jPanel4, "Center");
        jPanel4.add(ok_Button, null);
        jPanel4.add(cancel_Button, null);
        jPanel4.add(import_Button, null);
        jPanel4.add(saveAs_Button, null);
        jPanel4.add(help_Button, null);
        jPanel5.add(jPanel2, "Center");
        jPanel2.add(groupBox1, "Center");
        groupBox1.add(jScrollPane1, "Center");
        panel1.add(jScrollPane2,             new XYConstraints(0,150,250,290));

		// Wrapping the text pane with a 10-pixel empty strip on the east side gives it a right
		// margin inside a scroll pane that has no horizontal scrollbar.
		JPanel tempPane = new JPanel(new BorderLayout());
		JPanel emptyPane = new JPanel();
		emptyPane.setPreferredSize(new Dimension(10,0));
    	tempPane.add(jEditorPane2, BorderLayout.CENTER);
		tempPane.add(emptyPane, BorderLayout.EAST);
    	jScrollPane2.getViewport().add(tempPane, null);
        jScrollPane1.getViewport().add(storedProcedure_EditorPanel, null);
        // The editor is empty when the dialog is built, so this leaves OK and Save As disabled
        // until text is typed or imported.
        if(storedProcedure_EditorPanel.getText().trim().length() == 0) {
            ok_Button.setEnabled(false);
            saveAs_Button.setEnabled(false);
        } else {
            ok_Button.setEnabled(true);
            saveAs_Button.setEnabled(true);
        }
    }

    /**
     * Closes without writing any file or running any SQL.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Loads a file into the editor, replacing its text, then recomputes the OK and Save As state.
     * If the chooser is cancelled, nothing changes.
     */
    public void import_Button_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        // The chooser opens in the JVM's working directory when that property is non-empty.
        String dir = System.getProperty("user.dir");
        // Set up the default file location.
        if(dir.length() > 0) chooser.setCurrentDirectory(new File(dir));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        chooser.setMultiSelectionEnabled(false);
        File file = chooser.getSelectedFile();
        if (file != null) {
            try {
				FileInputStream fin = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(fin);
                // Passing null as the description makes JEditorPane.read replace the whole
                // document with the file's contents, decoded with the platform default charset.
                storedProcedure_EditorPanel.read(reader, null);
                reader.close();
                fin.close();
            } catch (IOException ioe) {
                // After a failed read the error is shown and the button state is still recomputed
                // from whatever text the editor now holds.
                GuiUt.showErrorDlg(this, ioe.getMessage(), null);
            }

            if(storedProcedure_EditorPanel.getText().trim().length() == 0) {
                ok_Button.setEnabled(false);
                saveAs_Button.setEnabled(false);
            } else {
                ok_Button.setEnabled(true);
                saveAs_Button.setEnabled(true);
            }
        }
    }

    /**
     * Reads the file with a single read call into a buffer sized to the file's length and decodes
     * the bytes with the platform default charset. A 10-byte file gets a 10-byte buffer and up to
     * 10 characters' worth of bytes. An empty file gets a zero-length buffer, so read returns 0
     * and the result is empty. On an IOException the message is both shown in a dialog and
     * returned as the result.
     */
    private String contentsOfFile(File file) {
        String s = new String();
        long fileSize = file.length();
        byte[] buff = new byte[(int)fileSize];
        int nch;
        try {
            FileInputStream reader = new FileInputStream(file);
            if( (nch = reader.read(buff, 0, buff.length)) != -1) {
                s += new String(buff, 0, nch);
            }
            System.out.println("nch = "+nch);
        } catch (IOException ed) {
            s = ed.getMessage();
            GuiUt.showErrorDlg(this, s, null);
        }
        return s;
    }

    /**
     * Writes the editor text to the chosen file using the platform default encoding, replacing any
     * existing content. A failed write is reported only on standard output and in a stack trace,
     * with no dialog shown.
     */
    public void saveAs_Button_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        String dir = System.getProperty("user.dir");
        if(dir.length() > 0) chooser.setCurrentDirectory(new File(dir));
        if (chooser.showDialog(this, res.getString("Save_As")) != JFileChooser.APPROVE_OPTION) return;
        chooser.setMultiSelectionEnabled(false);
        File file = chooser.getSelectedFile();
        if (file != null) {
            try {
                FileOutputStream fout = new FileOutputStream(file);
                OutputStreamWriter  writer = new OutputStreamWriter(fout);

                storedProcedure_EditorPanel.write(writer);
                writer.close();
                fout.close();
            } catch (IOException ioe) {
                System.out.println("File save failed: "+ioe.getMessage());
                ioe.printStackTrace();
            }
        }
    }

    public void ok_Button_actionPerformed(ActionEvent e) {
        // A relative path, so the file lands in the JVM's working directory. It is overwritten on
        // each OK and not removed afterwards.
        File tmpFile = new File("proctmp.ec");
        try {
            FileOutputStream fout = new FileOutputStream(tmpFile);
            OutputStreamWriter writer = new OutputStreamWriter(fout);

            // If the write fails, the error is printed and the create statement below is not run.
            storedProcedure_EditorPanel.write(writer);
            writer.close();
            fout.close();
        } catch (IOException ioex) {
            System.out.println("File save failed: "+ioex.getMessage());
            ioex.printStackTrace();
            return;
        }

        java.sql.Statement stmt = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            // The SQL names the same relative file written above, so the two strings must stay in
            // step.
            stmt.execute("create procedure from 'proctmp.ec'");
            GuiUt.showInformationDlg(this, res.getString("Stored_Procedure_is_created_successful"));
            // On success the dialog closes. On an SQLException it stays open with the text intact,
            // so the user can edit it and press OK again.
            setVisible(false);
            stmt.close();
			dispose();
        } catch (SQLException sqle)    {
            GuiUt.showSQLException(this, null, sqle);
            // Closes the statement on the failure path, because the close above it runs only on
            // success.
            zenvedex.DbaObject.close(stmt);
        }
    }

    /**
     * Uses the same non-blank test as jbInit and the import handler, so text made only of
     * whitespace keeps OK and Save As disabled.
     */
    void storedProcedure_EditorPanel_keyReleased(KeyEvent e) {
        if(storedProcedure_EditorPanel.getText().trim().length() == 0) {
            ok_Button.setEnabled(false);
            saveAs_Button.setEnabled(false);
        } else {
            ok_Button.setEnabled(true);
            saveAs_Button.setEnabled(true);
        }
    }
}
