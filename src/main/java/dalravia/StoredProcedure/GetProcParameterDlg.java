/*
 * A modal dialog that lays out one row per parameter, with a label showing its name and type next
 * to the editor component that the ParamObject already holds. It reports whether the user
 * confirmed. The caller shows it and then reads getResult, which is OK_OPTION only when OK was
 * pressed and CANCEL_OPTION after Cancel or closing the window. Because the editors are the
 * ParamObjects' own components, entered values stay reachable through the caller's vector after
 * the dialog is disposed.
 */
package dalravia.StoredProcedure;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GetProcParameterDlg
    extends JDialog {

  //0    -Click OK button
  //2    -Click Cancel button
  private int result = JOptionPane.CANCEL_OPTION;
  /**
   * The same vector of ParamObject given to the constructor; getParameters hands it back
   * unchanged.
   */
  private Vector parameters = null;

  private DbaButton OK_Button = new DbaButton(
      new Dimension(100, 24),
      DbFrame.frame.res.getString("OK"),
      'O',
      DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
      new ReflectionAction(this, "OK_Button_actionPerformed"));

  public GetProcParameterDlg(Frame frame, String title, boolean modal, Vector parameters) {
    super(frame, title, modal);
    this.parameters = parameters;

    try {
      jbInit();
      pack();
      this.setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Focus is moved to OK only once the window has opened, when the button is showing and can take
   * it.
   */
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      OK_Button.requestFocus();
    }
  }

  /**
   * Owner-only variant: modality is set afterward and the title is left for the caller to set.
   */
  public GetProcParameterDlg(Frame frame, Vector parameters) {
    super(frame);
    this.setModal(true);
    this.parameters = parameters;

    try {
      jbInit();
      pack();
      this.setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JScrollPane jscrollPane = new JScrollPane();
    HelpButton Help_Button = new HelpButton();

    panel1.setLayout(new BorderLayout());
    DbaButton Cancel_Button = new DbaButton(
        new Dimension(100, 24),
        DbFrame.frame.res.getString("Cancel"),
        'C',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
        new ReflectionAction(this, "Cancel_Button_actionPerformed"));

    DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "storedprocedure.list.execute", null);

    jPanel2.setLayout(new VerticalFlowLayout());
    jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    getContentPane().add(panel1);
    jscrollPane.getViewport().add(jPanel2);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    jPanel1.add(Help_Button,null);
    panel1.add(jscrollPane, BorderLayout.CENTER);

    ParamObject one_row = null;
    JLabel label = null;
    JPanel tmpPanel = null;
    // Each label reads like QTY (INTEGER / Expression), with the localized word last. The full
    // text is repeated as a tooltip because the 280-pixel label may cut it off.
    int size = parameters.size();
    for (int i = 0; i < size; i++) {
      tmpPanel = new JPanel(new BorderLayout());
      one_row = (ParamObject) parameters.elementAt(i);
      label = new JLabel(one_row.name + " (" + one_row.type_name + " / "
    		  + DbFrame.frame.res.getString("Expression") + ")");
      label.setToolTipText(label.getText());
      label.setPreferredSize(new Dimension(280, 24));
      tmpPanel.add(label, BorderLayout.WEST);
      tmpPanel.add(one_row.comp, BorderLayout.CENTER);
      jPanel2.add(tmpPanel);
    }
    // Fixed preferred size; when there are more parameter rows than fit, the scroll pane takes the
    // overflow.
    panel1.setPreferredSize(new Dimension(500, 396));
  }

  public int getResult() {
    return result;
  }

  public Vector getParameters() {
    return parameters;
  }

  public void OK_Button_actionPerformed(ActionEvent e) {
    // The result is recorded before dispose, so getResult returns OK_OPTION once the modal show
    // returns.
    result = JOptionPane.OK_OPTION;
    this.setVisible(false);
    this.dispose();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    // Cancel leaves result at its initial CANCEL_OPTION.
    this.setVisible(false);
    this.dispose();
  }
}
