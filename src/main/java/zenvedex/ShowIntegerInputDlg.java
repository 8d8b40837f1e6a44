/*
 * Asks the user for a number in a dialog holding a message label, an IntegerRangeField2 and OK and
 * Cancel buttons. After the dialog closes, the caller checks isOKPushed and, only if it is true,
 * reads the typed text with getInputValue. OK sets the flag before hiding and disposing the
 * dialog. Cancel and the close box dispose it without setting the flag.
 */
package zenvedex;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShowIntegerInputDlg extends JDialog {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",LocaleManager.getLocale());
   private String msg = null;
    private IntegerRangeField2 field = new IntegerRangeField2(1,Integer.MAX_VALUE,true);
    /**
     * res is declared above both buttons because initialisers run top to bottom and the button
     * labels come from the bundle.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(100,24),res.getString("OK"),'O',
						DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
						new ReflectionAction(this,"OK_Button_actionPerformed"));
    private DbaButton cancelButton = new DbaButton(new Dimension(100,24),res.getString("Cancel"),'C',
						DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
						new ReflectionAction(this,"cancelButtonActionPerformed"));
/**
 * Stays false unless OK is pressed, so closing or cancelling reads as a refusal.
 */
private boolean isOKPushed = false;
    public ShowIntegerInputDlg(Frame frame, String title, boolean modal, String msg) {
	super(frame, title, modal);
	this.msg = msg;
	try {
            jbInit();
            pack();
	    setResizable(false);
	}
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public ShowIntegerInputDlg(JDialog comp, String title, boolean modal, String msg) {
	super(comp, title, modal);
	this.msg = msg;
	try {
            jbInit();
            pack();
	    setResizable(false);
	}
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Builds a non-modal dialog with the given title, then makes it modal; the title is kept
     * because jbInit sets none.
     */
    public ShowIntegerInputDlg(Frame frame, String title, String msg) {
	super(frame, title);
	setModal(true);
	this.msg = msg;
	try {
            jbInit();
            pack();
	    setResizable(false);
	}
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public ShowIntegerInputDlg(JDialog comp, String title, String msg) {
	super(comp, title);
	setModal(true);
	this.msg = msg;
	try {
            jbInit();
            pack();
	    setResizable(false);
	}
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
	// Focus goes to OK, not to the input field, when the window first opens.
	if (e.getID() == WindowEvent.WINDOW_OPENED)
	    OK_Button.requestFocus();
    }
    void jbInit() throws Exception {
 // Closing from the title bar disposes the dialog without touching isOKPushed.
 this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	this.setName("ShowSimpleInputDialog");
	field.setName("InputValueField");
	OK_Button.setName("OKButton");
	cancelButton.setName("CancelButton");
	JLabel info = new JLabel(msg);
	JPanel infoPanel = new JPanel(new BorderLayout());
	infoPanel.add(info,BorderLayout.CENTER);
	// Each empty panel uses FlowLayout and prefers 10 by 10 pixels (two 5-pixel gaps on each
	// axis), so these act as margins around the label and, below, around the field.
	infoPanel.add(new JPanel(),BorderLayout.EAST);
	infoPanel.add(new JPanel(),BorderLayout.WEST);
	infoPanel.add(new JPanel(),BorderLayout.NORTH);
	infoPanel.add(new JPanel(),BorderLayout.SOUTH);
	JPanel content = new JPanel(new BorderLayout());
	content.setLayout(new BorderLayout());
	content.add(infoPanel,BorderLayout.NORTH);
	content.add(field,BorderLayout.CENTER);
	content.add(new JPanel(),BorderLayout.EAST);
	content.add(new JPanel(),BorderLayout.WEST);
	JPanel buttonPanel = new JPanel();
	buttonPanel.add(OK_Button);
	buttonPanel.add(cancelButton);
	content.add(buttonPanel,BorderLayout.SOUTH);
	getContentPane().add(content);
    }
    /**
     * Returns the raw text, not a parsed number; callers convert it themselves and should check
     * isOKPushed first.
     */
    public String getInputValue() {
	return field.getText();
    }
    public boolean isOKPushed() {
	return isOKPushed;
    }
    public void OK_Button_actionPerformed(ActionEvent e) {
	isOKPushed = true;
	this.setVisible(false);
	this.dispose();
    }
  public void cancelButtonActionPerformed(ActionEvent e) {
    this.setVisible(false);
	this.dispose();
  }
}
