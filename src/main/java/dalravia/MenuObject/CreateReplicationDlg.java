/*
 * Offers a two-entry dialog for choosing between asynchronous and synchronous replication, using
 * CreateObjectListNode entries keyed by the CreateObjectsDlg codes. Constructors store an optional
 * table owner and name, build the layout with jbInit, size it with pack and fix the size. OK or a
 * double-click stores the selected node's code, ASYNC 13 or SYNC 12, in choice unless the entry is
 * disabled, and Cancel stores -1. A help button is attached through
 * DbFrame.frame.enableDialogHelp, and callers read getChoice after the dialog closes.
 */
package dalravia.MenuObject;

import dalravia.DbFrame;
import dalravia.HelpButton;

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

public class CreateReplicationDlg extends JDialog{
  private JList OptionList = new JList();
  /**
   * Stays -1 until OK succeeds, and Cancel sets -1 again, so -1 means nothing was confirmed.
   */
  private int choice = -1;
  /**
   * Set from the constructor arguments; the shorter constructors pass null for both owner and
   * name.
   */
  private String table_owner = null;
  private String table_name = null;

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

  public CreateReplicationDlg(Frame frame, String title, boolean modal) {
    // Delegates with null owner and name, so both fields stay null.
    this(frame, title, modal, null, null);
  }

  public CreateReplicationDlg(Frame frame, String title, boolean modal, String tbowner, String tbname) {
    super(frame, title, modal);
    table_owner = tbowner;
    table_name = tbname;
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

  public CreateReplicationDlg(Frame frame) {
    this(frame, null, null);
  }

  public CreateReplicationDlg(Frame frame, String tbowner, String tbname) {
    super(frame);
    // This constructor and the one-argument form that delegates to it always make the dialog
    // modal.
    this.setModal(true);
    table_owner = tbowner;
    table_name = tbname;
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
    this.setName("CreateRepDialog");
    OptionList.setName("OptionList");
    HelpButton Help_Button = new HelpButton();
    JPanel panel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    this.setTitle( DbFrame.frame.res.getString("Create_Replication"));
    panel1.setLayout(new BorderLayout(5,5));
    panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    DbaButton Cancel_Button = new DbaButton(
            new Dimension(100,24),
            DbFrame.frame.res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(),
            "/dbautimages/cancel.gif"),
            new ReflectionAction(this, "Cancel_Button_actionPerformed"));

    // Single selection, so getSelectedValue sees one node at most.
    OptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    OptionList.addMouseListener(new MouseAdapter() {
                  public void mouseClicked(MouseEvent e) {
                    OptionList_mouseClicked(e);
                  }
                });
    // Help is tied to this dialog's root pane and its own help button under the key
    // replication.create.
    DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "replication.create", null);
    panel1.setPreferredSize(new Dimension(280, 350));
    this.getContentPane().add(panel1);
    OK_Button.setName("OKButton");
    Cancel_Button.setName("CancelButton");
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    jPanel1.add(Help_Button, null);
    // control the color and icon of list
    getListNode();
    DBAListCellRenderer renderer= new DBAListCellRenderer();

    OptionList  .setCellRenderer(renderer);

    jScrollPane1.getViewport().add(OptionList, null);

    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
  }

  private void getListNode() {
    DefaultListModel model = new DefaultListModel();
    // ASYNC is added first, so the row selected by default yields 13 if the user presses OK at
    // once.
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.ASYNC));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.SYNC));
    OptionList.setModel(model);
    OptionList.setSelectedIndex(0);
  }

  public int getChoice () {
    return this.choice;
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
    this.choice = ((CreateObjectListNode)object).choice;
    this.setVisible(false);
    this.dispose();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    this.choice = -1;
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
