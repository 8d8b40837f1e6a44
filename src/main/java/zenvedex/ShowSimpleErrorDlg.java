/*
 * Reports an error in a small dialog that stacks the message label above an OK button. Each
 * constructor stores msg, builds the content, packs to fit and fixes the size. Pressing OK hides
 * and disposes the dialog, and the parent may be any AWT Frame or Dialog.
 */
package zenvedex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class ShowSimpleErrorDlg extends JDialog {
    /**
     * Declared before OK_Button because the button's label is read from this bundle while fields
     * initialise in source order.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",LocaleManager.getLocale());
    private String msg = null;
    private DbaButton OK_Button = new DbaButton(new Dimension(100,24),res.getString("OK"),'O',
						DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
						new ReflectionAction(this,"OK_Button_actionPerformed"));

    public ShowSimpleErrorDlg(Frame comp, String title, boolean modal, String msg) {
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
    public ShowSimpleErrorDlg(Dialog comp, String title, boolean modal, String msg) {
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
    public ShowSimpleErrorDlg(Frame comp, String msg) {
	super(comp);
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
    public ShowSimpleErrorDlg(Dialog comp, String msg) {
	super(comp);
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
    /**
     * When the window first opens, focus moves to OK.
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
	if (e.getID() == WindowEvent.WINDOW_OPENED)
	    OK_Button.requestFocus();
    }
    void jbInit() throws Exception {
	// Replaces the title given to a constructor with the localised Error text.
	this.setTitle(res.getString("Error"));
	this.getContentPane().setLayout(new VerticalFlowLayout(0,5,5, true, true));
	// A plain-text message in a JLabel is not wrapped, so pack sizes the dialog to the message's
	// full width.
	this.getContentPane().add(new JLabel(msg));
	this.getContentPane().add(OK_Button);
    }
    public void OK_Button_actionPerformed(ActionEvent e) {
	this.setVisible(false);
	this.dispose();
    }
}
