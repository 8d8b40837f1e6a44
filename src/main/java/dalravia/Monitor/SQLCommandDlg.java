package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Read-only view of one SQL command with OK, Cancel and Help.
 */
@SuppressWarnings("serial") 
public class SQLCommandDlg extends JDialog {
	
  private JEditorPane editorPanel = new EditorPane();
  private DbaButton OK_Button = new DbaButton(new Dimension(100,24),
	DbFrame.frame.res.getString("OK"), 'O',
	DBAImageResource.getResource(this.getClass(),
		"/dbautimages/ok.gif"),
	new ReflectionAction(this, "OK_Button_actionPerformed"));
  private String sql_command="";
  private ActionListener okListener;

  /**
   * constructor
   * @param frame the parent frame
   * @param title the title
   * @param modal    true for modal dialog box
   * @param sql_command the sql command text to be displayed
   */
  public SQLCommandDlg(Frame frame, String title, boolean modal, String sql_command) {
	super(frame, title, modal);
	this.sql_command = sql_command;
	// Setup errors are printed and the dialog still comes back, possibly half built.
	try {
	  jbInit();
	  pack();
	  setResizable(false);
	}
	catch(Exception ex) {
	  ex.printStackTrace();
	}
  }/**
   * constructor
   * @param frame the parent frame
   * @param sql_command the sql command text to be displayed
   */
  public SQLCommandDlg(Frame frame,String sql_command) {
	super(frame);
	this.setModal(true);
	this.sql_command = sql_command;
	try {
	  jbInit();
	  pack();
	  setResizable(false);
	}
	catch(Exception ex) {
	  ex.printStackTrace();
	}
  }
  
  @Override
  public void processWindowEvent(WindowEvent e){
	 // Focus goes to OK only once the window opens, since before that the request has no effect.
	 super.processWindowEvent(e);
	 if (e.getID() == WindowEvent.WINDOW_OPENED) {
		OK_Button.requestFocus();
	 }
  }

  private void jbInit() throws Exception {
	HelpButton Help_Button = new HelpButton();
	JPanel panel1 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPanel1 = new JPanel();
	this.setTitle(DbFrame.frame.res.getString("Current_SQL_Command"));
	panel1.setLayout(new BorderLayout());

	// sql_command must be set before jbInit runs, because the text is copied into the editor here.
	editorPanel.setText(sql_command);
	editorPanel.setEditable(false);

	panel1.setPreferredSize(new Dimension(640, 240));

	DbaButton Cancel_Button = new DbaButton(new Dimension(100,24),
		DbFrame.frame.res.getString("Cancel"),'C',
		DBAImageResource.getResource(this.getClass(),
			"/dbautimages/cancel.gif"),
		new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "showsqlcommand", null);
	this.getContentPane().add(panel1);
	panel1.add(jScrollPane1, BorderLayout.CENTER);
	panel1.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(OK_Button, null);
	jPanel1.add(Cancel_Button, null);
	jPanel1.add(Help_Button, null);
	jScrollPane1.getViewport().add(editorPanel, null);
  }

  /**
   * OK button event handler
   * @param e action event
   */
  public void OK_Button_actionPerformed(ActionEvent e) {
	// The editor is read-only, so the text read back matches what was last set.
	String temp = new String(editorPanel.getText());
	sql_command = temp;
	// The window is disposed before the listener runs, so the listener must read
	// getSQLCommandText, not the dialog's widgets.
	this.setVisible(false);
	this.dispose();
	if(okListener!=null){
	  okListener.actionPerformed(e);
	}
  }

  /**
   * Cancel button event handler
   * @param e action event
   */
  public void Cancel_Button_actionPerformed(ActionEvent e) {
	setVisible(false);
	this.dispose();
  }
  
  /**
   * set sql command text
   * @param sql_command the sql command text to be displayed
   */
  public void setSQLCommandText(String sql_command){
	this.sql_command = sql_command;
	editorPanel.setText(sql_command);
  }
  
  /**
   * get sql command text 
   * @return the sql command text which had been changed
   */
  public String getSQLCommandText(){
	return sql_command;
  }
  
  /**
   * add ActionListener when user click OK_Button
   * @param a ActionListener
   */
  public void addActionListener(ActionListener a){
	// Only one listener is kept; each call replaces the last.
	okListener = a;
  }
}
