/*
 * Shows a dialog with one option, the ACL entry built by CreateObjectListNode, and records whether
 * the user confirmed it. The constructors build the panel through jbInit, which fills the list and
 * selects its first row before pack sizes the window. OK or a double-click copies the selected
 * node's choice code into the choice field and disposes the dialog, after rejecting a disabled
 * entry, while Cancel stores -1. Callers show the dialog and then read getChoice, so the result
 * only has meaning after the dialog closes.
 */
package dalravia.MenuObject;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AlterObjectsDlg extends JDialog{
  /**
   * Same value as CreateObjectsDlg.ACL, so the node built from it takes the ACL case in
   * CreateObjectListNode and gets that label, icon and enable rule.
   */
  public static final int ACL = 20;
  private JList OptionList = new JList();
  /**
   * Stays -1 until OK succeeds, and Cancel sets -1 again, so -1 means nothing was confirmed.
   */
  private int choice = -1;

  /**
   * Built as a field initialiser, so DbFrame.frame and its res must exist before any constructor
   * runs; the action names the handler as a string, so renaming OK_Button_actionPerformed means
   * changing that string too.
   */
  private DbaButton OK_Button = new DbaButton(
          new Dimension(100,24),
          DbFrame.frame.res.getString("OK"), 'O',
          DBAImageResource.getResource(getClass(),
          "/dbautimages/ok.gif"),
          new ReflectionAction(this, "OK_Button_actionPerformed"));

  public AlterObjectsDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // An exception from jbInit or pack is printed and the constructor still returns the dialog.
    try {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public AlterObjectsDlg(Frame frame) {
    super(frame);
    // This form always makes the dialog modal, while the three-argument form takes modality from
    // its caller.
    this.setModal(true);
    try {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void processWindowEvent( WindowEvent e ) {
    // The superclass handles the event first, so normal window processing still runs before focus
    // moves.
    super.processWindowEvent( e );
    if( e.getID() == WindowEvent.WINDOW_OPENED )
      OK_Button.requestFocus();        // set focus
  }

  private void jbInit() throws Exception {
    this.setName("AlterObjectsDialog");
    OptionList.setName("OptionsList");
    OK_Button.setName("OKButton");
    JPanel panel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    this.setTitle( DbFrame.frame.res.getString("Alter_Object"));
    panel1.setLayout(new BorderLayout(5,5));
    panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    DbaButton Cancel_Button = new DbaButton(
           new Dimension(100,24),
           DbFrame.frame.res.getString("Cancel"), 'C',
           DBAImageResource.getResource(getClass(),
           "/dbautimages/cancel.gif"),
           new ReflectionAction(this, "Cancel_Button_actionPerformed"));
    Cancel_Button.setName("CancelButton");

    // Single selection, so getSelectedValue sees one node at most.
    OptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    OptionList.addMouseListener(new MouseAdapter() {
                                  public void mouseClicked(MouseEvent e) {
                                    OptionList_mouseClicked(e);
                                  }
                                });
    panel1.setPreferredSize(new Dimension(280, 480));
    this.getContentPane().add(panel1);
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    // control the color and icon of list
    getListNode();
    DBAListCellRenderer renderer= new DBAListCellRenderer();
    OptionList.setCellRenderer(renderer);

    jScrollPane1.getViewport().add(OptionList, null);
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
  }

  /**
   * Replaces the model with one holding only the ACL node and selects row 0, so OK works without a
   * click first.
   */
  private void getListNode() {
    DefaultListModel model = new DefaultListModel();
    model.addElement(new CreateObjectListNode(ACL));
    OptionList.setModel(model);
    OptionList.setSelectedIndex(0);
  }

  public int getChoice () {
    return choice;
  }

  public void OK_Button_actionPerformed(ActionEvent e) {

    // The model holds only CreateObjectListNode values, so the cast below matches the instanceof
    // test.
    Object object = OptionList.getSelectedValue();
    if (object instanceof DBAListNode) {
      DBAListNode node = (DBAListNode)object;
      // A disabled node shows an error and returns early, leaving the dialog open and choice
      // unchanged.
      if (!node.isEnable()) {
        GuiUt.showErrorDlg (this, node.toString() + " is not enable.", null);
        return;
      }
    }
    choice = ((CreateObjectListNode)object).choice;
    this.setVisible(false);
    this.dispose();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    choice = -1;
    this.setVisible(false);
    this.dispose();
  }
  private void OptionList_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      // A double-click acts as OK; passing null is harmless because the handler never reads its
      // event.
      OK_Button_actionPerformed(null);
    }
  }
}
