/*
 * Defines the integer codes for each object a user can create and presents a dialog listing most
 * of them as CreateObjectListNode entries. jbInit builds the layout, fills the list in a display
 * order that differs from code order and selects the first row. Confirming with OK or a
 * double-click stores the selected node's code in choice after rejecting disabled entries, Cancel
 * stores -1, and the caller reads getChoice once the dialog has closed. The static getObjectType
 * translates one of these codes into a separate object type numbering for callers.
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

public class CreateObjectsDlg extends JDialog{
  /**
   * Codes run from 0 to 24 with no gaps; they are the choice values the dialogs return and the
   * switch labels in CreateObjectListNode and getObjectType.
   */
  public static final int TABLESPACE = 0;
  public static final int TABLE = 1;
  public static final int FOREIGNKEY = 2;
  public static final int INDEX = 3;
  public static final int TEXTINDEX = 4;
  public static final int TRIGGER = 5;
  public static final int VIEW =6;
  public static final int USER = 7;
  public static final int GROUP = 8;
  public static final int DOMAIN = 9;
  public static final int SYNONYM = 10;
  public static final int SCHEDULE = 11;
  public static final int SYNC = 12;
  public static final int ASYNC = 13;
  public static final int STOREDCOMMAND = 14;
  public static final int STOREDPROCEDURE = 15;
  public static final int DBLINK = 16;
  /**
   * ASYNCDEST and COPYTABLE are mapped by getObjectType but not added to the list, so this dialog
   * never returns them.
   */
  public static final int ASYNCDEST = 17;
  public static final int IVFTEXTINDEX = 18;
  public static final int SCHEMA = 19;
  public static final int ACL = 20;
  public static final int JARFILE = 21;
  public static final int COPYTABLE = 22;
  public static final int TASK = 23;
  public static final int FUNCTION = 24;


  // maps a create choice to its object type code, -1 if unknown
  public static int getObjectType(int object_type) {
    // The mapping is not one-to-one: SYNC, ASYNC and ASYNCDEST all give 20, STOREDPROCEDURE and
    // JARFILE give 17, TABLE and COPYTABLE give 1, so the result alone cannot recover the choice;
    // for example FOREIGNKEY (2) gives 14.
    switch (object_type) {
      case CreateObjectsDlg.TABLESPACE:
        return 0;
      case CreateObjectsDlg.TABLE:
        return 1;
      case CreateObjectsDlg.FOREIGNKEY:
        return 14;
      case CreateObjectsDlg.INDEX:
        return 12;
      case CreateObjectsDlg.TEXTINDEX:
        return 13;
      case CreateObjectsDlg.TRIGGER:
        return 15;
      case CreateObjectsDlg.VIEW:
        return 2;
      case CreateObjectsDlg.USER:
        return 8;
      case CreateObjectsDlg.GROUP:
        return 9;
      case CreateObjectsDlg.DOMAIN:
        return 11;
      case CreateObjectsDlg.SYNONYM:
        return 10;
      case CreateObjectsDlg.SCHEDULE:
        return 19;
      case CreateObjectsDlg.SYNC:
        return 20;
      case CreateObjectsDlg.ASYNC:
        return 20;
      case CreateObjectsDlg.STOREDCOMMAND:
        return 16;
      case CreateObjectsDlg.STOREDPROCEDURE:
        return 17;
      case CreateObjectsDlg.DBLINK:
        return 18;
      case CreateObjectsDlg.ASYNCDEST:
        return 20;
      case CreateObjectsDlg.IVFTEXTINDEX:
        return 21;
      case CreateObjectsDlg.SCHEMA:
        return 22;
      case CreateObjectsDlg.ACL:
        return 23;
      case CreateObjectsDlg.JARFILE:
        return 17;
      case CreateObjectsDlg.COPYTABLE:
        return 1;
      case CreateObjectsDlg.TASK:
        return 27;
      case CreateObjectsDlg.FUNCTION:
        return 28;
      default:
        // Any code outside 0 to 24, including the -1 a cancelled dialog returns, prints a message
        // to standard output and yields -1.
        System.out.println("something wrong");
        return -1;
    }
  }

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

  public CreateObjectsDlg(Frame frame, String title, boolean modal) {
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

  public CreateObjectsDlg(Frame frame) {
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
    this.setName("CreateObjectsDialog");
    OptionList.setName("OptionsList");
    OK_Button.setName("OKButton");
    JPanel panel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    this.setTitle( DbFrame.frame.res.getString("Create_Object"));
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
    panel1.setPreferredSize(new Dimension(320, 480));
    this.getContentPane().add(panel1);
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    // control the color and icon of list
    getListNode();
    DBAListCellRenderer renderer= new DBAListCellRenderer();

    OptionList  .setCellRenderer(renderer);

    jScrollPane1.getViewport().add(OptionList, null);
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
  }

  /**
   * Display order is not code order: IVFTEXTINDEX follows TEXTINDEX and JARFILE follows
   * STOREDPROCEDURE, so a row index cannot serve as a code; for example row 5 holds IVFTEXTINDEX
   * (18), which getObjectType turns into 21. Each node runs its own authority and host checks as
   * it is built here.
   */
  private void getListNode() {
    DefaultListModel model = new DefaultListModel();
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.TABLESPACE));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.TABLE));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.FOREIGNKEY));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.INDEX));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.TEXTINDEX));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.IVFTEXTINDEX));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.TRIGGER));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.VIEW));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.USER));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.GROUP));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.DOMAIN));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.SYNONYM));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.SCHEDULE));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.SYNC));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.ASYNC));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.STOREDCOMMAND));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.STOREDPROCEDURE));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.JARFILE));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.DBLINK));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.SCHEMA));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.ACL));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.TASK));
    model.addElement(new CreateObjectListNode(CreateObjectsDlg.FUNCTION));
    OptionList.setModel(model);
    // Row 0 is TABLESPACE, which may be disabled; pressing OK on it then shows the error instead
    // of closing.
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
