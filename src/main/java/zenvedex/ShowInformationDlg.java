/*
 * Shows a message in an information dialog with an icon, a word-wrapped read-only text area and a
 * single OK button. Each constructor stores the message first, because jbInit copies msg into the
 * text area. It then builds the components, packs to the 400 by 200 preferred content size and
 * fixes the size. Focus goes to OK when the window first opens, and pressing OK hides and disposes
 * the dialog.
 */
package zenvedex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ShowInformationDlg extends JDialog {
  /**
   * Declared before OK_Button because field initialisers run in source order and the button's
   * label comes from res.getString; moving it below would make the button read an uninitialised
   * bundle.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",LocaleManager.getLocale());
   private String msg = null;
    /**
     * The handler is given by name as a string, so renaming OK_Button_actionPerformed needs the
     * same change in this string.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(100,24),res.getString("OK"),'O',
						DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
						new ReflectionAction(this,"OK_Button_actionPerformed"));

    public ShowInformationDlg(Frame frame, String title, boolean modal, String msg) {
	super(frame, title, modal);
	this.msg = msg;
	// If jbInit throws, the stack trace is printed and pack and setResizable are skipped, so the
	// constructor still returns a dialog but leaves it unsized.
	try {
            jbInit();
            pack();
	    setResizable(false);
	}
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public ShowInformationDlg(JDialog comp, String title, boolean modal, String msg) {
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
     * Starts untitled and non-modal, then forces modality before building; jbInit supplies the
     * title.
     */
    public ShowInformationDlg(Frame frame, String msg) {
	super(frame);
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
    public ShowInformationDlg(JDialog comp, String msg) {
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
     * Runs the normal window handling first, then on WINDOW_OPENED moves focus to OK so the first
     * key input goes to that button.
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
	if (e.getID() == WindowEvent.WINDOW_OPENED)
	    OK_Button.requestFocus();
    }
    void jbInit() throws Exception {
	setName("ShowInformationDialog");
	JPanel panel1 = new JPanel(new BorderLayout(5,5));
	JPanel jPanel1 = new JPanel(new BorderLayout(5,5));
	JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
	JPanel jPanel3 = new JPanel(new VerticalFlowLayout(1));
	JLabel jLabel1 = new JLabel(DBAImageResource.getResource(this.getClass(),
							       "/dbautimages/information.gif"));
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea MessageArea = new JTextArea();
	// Replaces any title passed to a constructor with the localised Information text.
	setTitle(res.getString("Information"));
	MessageArea.setOpaque(true);
	// The colour is copied into a new Color, giving a plain Color rather than the look-and-feel
	// instance. A look and feel without a "background" key leaves the default background.
	Color background = UIManager.getColor("background");
	if (background != null)
		MessageArea.setBackground(new Color(background.getRGB()));
	MessageArea.setName("MessageArea");
	MessageArea.setEditable(false);
	// Word wrapping together with the horizontal scroll bar that is never shown keeps long
	// messages inside the 400-pixel width, so they can only scroll vertically.
	MessageArea.setLineWrap(true);
	MessageArea.setWrapStyleWord(true);
	OK_Button.setName("OKButton");
	jPanel2.add(OK_Button, null);
	jScrollPane1.setBorder(null);
	jScrollPane1.getViewport().add(MessageArea, null);
	jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	MessageArea.setText(msg);
	// The 15-pixel top inset leaves space above the first line of text.
	MessageArea.setBorder(BorderFactory.createEmptyBorder(15,1,1,1));
	jPanel3.add(jScrollPane1, null);
	jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	panel1.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
	panel1.setPreferredSize(new Dimension(400,200));
	panel1.add(jLabel1, BorderLayout.WEST);
	panel1.add(jPanel2, BorderLayout.SOUTH);
	panel1.add(jScrollPane1, BorderLayout.CENTER);
	this.getContentPane().add(panel1);
    }
    /**
     * Disposing after hiding releases the window's resources, so this dialog is not meant to be
     * shown again.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
	this.setVisible(false);
	this.dispose();
    }
}
