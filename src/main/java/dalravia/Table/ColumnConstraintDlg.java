/*
 * Shows a modal dialog for editing a column constraint as free text in a scrollable text area. The
 * constraint string passed to a constructor fills the text area when the dialog is built. OK
 * copies the text back into the constraint field, closes and disposes the dialog, and then
 * notifies the one registered listener. Cancel closes the dialog and leaves the constraint
 * unchanged. The caller reads the outcome through getConstraintText.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ColumnConstraintDlg extends JDialog {
	/**
	 * Field initializers run in source order, so this bundle has to be declared before OK_Button,
	 * whose initializer calls res.getString.
	 */
	private DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle
	("jdbaproperties.dalravia.TableRes",LocaleManager.getLocale());
  private JTextArea textArea = new TextArea();
	private String constraint="";
  private ActionListener okListener;
  /**
   * The OK handler is named by a string, so that string must stay equal to the public
   * OK_Button_actionPerformed method's name.
   */
  private DbaButton OK_Button = new DbaButton(new Dimension(100,24),res.getString("OK"),'O',
    DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),
    new ReflectionAction(this,"OK_Button_actionPerformed"));

  public ColumnConstraintDlg(Frame frame,String constraint) {
    super(frame);
    // A modal dialog makes the caller's setVisible(true) block until OK or Cancel hides it.
    setModal(true);
    // This must be assigned before jbInit, because jbInit copies it into the text area.
    this.constraint=constraint;
    try {
      jbInit();
      pack();
      this.setResizable(false);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public ColumnConstraintDlg(Frame frame, String title, boolean modal,String constraint) {
    super(frame, title, modal);
    this.constraint=constraint;
    try {
      jbInit();
      pack();
      this.setResizable(false);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);
    // Once the window opens, focus goes to OK, so pressing Enter or Space accepts the text as
    // shown.
    if (e.getID()== WindowEvent.WINDOW_OPENED)
      OK_Button.requestFocus();
  }
  private void jbInit() throws Exception {
    JPanel panel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    HelpButton Help_Button = new HelpButton();

    this.setTitle(res.getString("Constraint"));
    panel1.setLayout(new BorderLayout());
    textArea.setText(constraint);
    panel1.setPreferredSize(new Dimension(300,120));
    DbaButton Cancel_Button = new DbaButton(new Dimension(100,24),res.getString("Cancel_Contraint"),'C',
      DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
      new ReflectionAction(this,"Cancel_Button_actionPerformed"));
    // This reads the static DbFrame.frame, so that frame must exist before either constructor
    // runs.
    DbFrame.frame.enableDialogHelp(getRootPane(),Help_Button,"table.info.columnconstraint",null);
    getContentPane().add(panel1);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    jPanel1.add(Help_Button, null);
    jScrollPane1.getViewport().add(textArea, null);
  }
  public void OK_Button_actionPerformed(ActionEvent e) {
    String temp = new String(textArea.getText());
    // The field is only updated here, so any text typed before a Cancel is dropped.
    constraint = temp;
    this.setVisible(false);
    this.dispose();
    // okListener is only set by addActionListener; if no listener was added nothing is notified.
    if (okListener != null)
      okListener.actionPerformed(e);
  }
  public void Cancel_Button_actionPerformed(ActionEvent e) {
    // The constraint keeps the value it was given, so getConstraintText returns the original
    // string.
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Setting both the field and the text area keeps them equal until the user edits again.
   */
  public void setConstraintText(String constraint) {
    this.constraint = constraint;
    textArea.setText(constraint);
  }

  public String getConstraintText(){
    return constraint;
  }

  public void addActionListener(ActionListener listener) {
    // Only one listener is kept, so a later call replaces the earlier one.
    okListener = listener;
  }
}
