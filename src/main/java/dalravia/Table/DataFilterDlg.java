/*
 * Collects a WHERE clause for filtering table data in a modal dialog. It records whether the user
 * accepted. The result starts as CANCEL_OPTION. OK stores the editor text and sets OK_OPTION,
 * while Cancel or closing the window sets CANCEL_OPTION. Every path only hides the dialog and none
 * disposes it, so the same instance and its state survive between showings. The caller checks
 * getResult before reading getText.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataFilterDlg extends JDialog {
	/**
	 * This must be declared before OK_Button, because that field's initializer reads the bundle.
	 */
	private DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle
	("jdbaproperties.dalravia.TableRes",LocaleManager.getLocale());
  private JEditorPane Where_Text = new EditorPane();
  private DbaButton OK_Button = new DbaButton(new Dimension(100,24),res.getString("OK"),'O',
    DBAImageResource.getResource(getClass(),("/dbautimages/ok.gif")),
    new ReflectionAction(this,"OK_Button_actionPerformed"));
  /**
   * This holds the text from the last OK or setText only, so after a Cancel it can differ from
   * what the editor shows.
   */
  private String text;
  /**
   * Starting at CANCEL_OPTION means a dialog dismissed without any button reports a cancel.
   */
  private int result=JOptionPane.CANCEL_OPTION;
  public DataFilterDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
      this.setResizable(false);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public DataFilterDlg(Frame frame) {
    super(frame);
    setModal(true);
    try {
      jbInit();
      pack();
      this.setResizable(false);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public void processWindowEvent(WindowEvent e){
    // The result is set before the default handling runs, so it is already CANCEL_OPTION when the
    // window closes.
    if (e.getID()== WindowEvent.WINDOW_CLOSING)
      result = JOptionPane.CANCEL_OPTION;
    super.processWindowEvent(e);
    if (e.getID()== WindowEvent.WINDOW_OPENED)
      OK_Button.requestFocus();
  }
  void jbInit() throws Exception {
    HelpButton Help_Button = new HelpButton();
    JPanel panel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    panel1.setLayout(new VerticalFlowLayout());
    panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    jLabel1.setText(res.getString("Enter_WHERE_clause_for_data_filtering"));
    // The editor has a fixed 380 by 100 size, and because the dialog is not resizable this sets
    // the dialog's width.
    Where_Text.setPreferredSize(new Dimension(380,100));
    Where_Text.setBorder(BorderFactory.createLoweredBevelBorder());
    DbaButton Cancel_Button = new DbaButton(new Dimension(100,24),res.getString("Cancel"),'C',
      DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
      new ReflectionAction(this,"Cancel_Button_actionPerformed"));
    DbFrame.frame.enableDialogHelp(getRootPane(),Help_Button,"table.info.editdata.filter",null);
    getContentPane().add(panel1);
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    jPanel1.add(Help_Button,null);
    panel1.add(jLabel1, null);
    panel1.add(Where_Text, null);
    panel1.add(jPanel1, null);
  }

  public int getResult(){
    return result;
  }
  public void OK_Button_actionPerformed(ActionEvent e) {
    text = Where_Text.getText();
    result = JOptionPane.OK_OPTION;
    // The dialog is only hidden, so a later showing starts with the previous result and editor
    // text until a button or close changes them.
    this.setVisible(false);
  }
  public void Cancel_Button_actionPerformed(ActionEvent e) {
    result = JOptionPane.CANCEL_OPTION;
    this.setVisible(false);
  }

  public void setText(String text){
    // Setting both the field and the editor lets getText return this value even if the user
    // cancels.
    this.text = text;
    Where_Text.setText(text);
  }

  public String getText(){
    return text;
  }
}
