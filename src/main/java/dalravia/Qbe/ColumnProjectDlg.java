/*
 * Modal dialog for building a projection expression on one column. The list starts either with the
 * column itself (ci) or with the entries saved in ci.project_oa. Each Add inserts a
 * ProjectColumnObject after the selected row, pairing the chosen operator with either another
 * selected column of the same type group or a typed literal. Both the operator choices and the
 * candidate columns are derived from ci's type string, the candidates being drawn from
 * QbeContainerDlg.selected_columns. Every change to the list rebuilds the preview from the list
 * contents. OK records OK_OPTION and only hides the dialog, while Cancel records CANCEL_OPTION and
 * disposes it.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.ComboEditorField;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.SteppedComboBox;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class ColumnProjectDlg
    extends JDialog {


  /**
   * Declared ahead of the buttons and labels because their initializers call res.getString, and
   * Java runs field initializers in textual order.
   */
  DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale());


  /**
   * The ReflectionAction names OK_Button_actionPerformed as a string, so that method's name must
   * stay in step with it; the same holds for every ReflectionAction and ReflectionListSelection
   * below.
   */
  private DbaButton OK_Button = new DbaButton(new Dimension(100, 24),
                                              res.getString("OK"), 'O',
                                              DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
                                              new ReflectionAction(this,
      "OK_Button_actionPerformed"));

  /**
   * These four buttons are built empty here; init gives them their text, icons, mnemonics and
   * listeners.
   */
  DbaButton add_Button = new DbaButton();
  DbaButton up_Button = new DbaButton();
  DbaButton down_Button = new DbaButton();
  DbaButton remove_Button = new DbaButton();

  /**
   * Row 0 is always an empty editable entry for typing a literal, and rows after it are the
   * ColumnInfo candidates put there by sieveColumns.
   */
  SteppedComboBox leftColComboBox = new SteppedComboBox();
  /**
   * Filled by initOperatorComboBox from ci's type; it stays empty for types that take no operator.
   */
  SteppedComboBox operatorComboBox1 = new SteppedComboBox();

  JLabel leftLabel = new JLabel(res.getString("Create_Qbe_Wizard_Step4_TableColumn"));
  JLabel operatorLabel1 = new JLabel(res.getString("Operator"));
  /**
   * Shows listModel. Row 0 is the base (ci or the first saved entry), and the move and remove
   * logic in condList_valueChanged keeps that row fixed.
   */
  JList condList = new JList();
  DefaultListModel listModel = new DefaultListModel();

  JLabel previewLabel = new JLabel(res.getString("Preview"));
  SQLTextPane previewEditorPane = new SQLTextPane();

  /**
   * Must be non-null before init runs, since init reads ci.project_oa and ci.type directly.
   */
  ColumnInfo ci = null;

  /**
   * Candidate columns rebuilt by sieveColumns; it backs the model of leftColComboBox.
   */
  private java.util.Vector sieveVector1 = new java.util.Vector();

  /**
   * Type-group codes passed to buildMatchSelectedColumns. They can serve as switch case labels
   * only because they are final with constant initializers, and they must stay distinct.
   */
  final short BINARY = 0;
  final short STRING = 1;
  final short DATE = 2;
  final short NUMERIC = 3;
  final short FILE = 4;
  final short INTEGER = 5;
  final short BLOB = 6;
  final short CLOB = 7;
  final short TIME = 8;
  final short TIMESTAMP=9;

  /**
   * Starts as CANCEL_OPTION, so closing the window without pressing OK reports a cancel through
   * getResult.
   */
  int result = JOptionPane.CANCEL_OPTION;

  /**
   * The dialog is always modal, because super receives true whatever is passed as modal. An
   * exception from init is printed and the dialog is left partly built.
   */
  public ColumnProjectDlg(Frame frame, String title, boolean modal,
                          ColumnInfo ci) {
    super(frame, title, true);

    try {
      this.ci = ci;

      init();
      pack();
      this.setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same setup as the other constructor, but modality is set after construction.
   */
  public ColumnProjectDlg(Frame frame, ColumnInfo ci) {
    super(frame);
    this.setModal(true);

    try {
      this.ci = ci;
      init();
      pack();
      this.setResizable(false);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the layout, wires the listeners, fills both combos and then seeds the list. The list
   * listener is registered before the model is set, so the final setSelectedIndex(0) already
   * reaches condList_valueChanged.
   */
  void init() throws Exception {
    JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    JPanel condPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    JPanel condPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));

    JScrollPane scroll = new JScrollPane();

    JPanel topLeftPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,
        0, 0, true, false));
    JPanel topLeftMiddlePanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.
        TOP, 0, 0, true, false));

    JPanel addPanel1 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,
        0, 0, true, false));

    JPanel tablePanel;


    JPanel rightTopButtonPanel = new JPanel(new VerticalFlowLayout(
        VerticalFlowLayout.TOP, 1, 0, true, false));

    tablePanel = new JPanel(new BorderLayout());

    JPanel previewPanel = new JPanel(new BorderLayout());

    GuiUt.setFieldWidth(leftColComboBox, 180);
    GuiUt.setFieldWidth(operatorComboBox1, 180);

    // The blank label pads the Add button down so it lines up with the combos, which sit under
    // their labels.
    JLabel emptyLabel1 = new JLabel("   ");
    JLabel emptyLabel2 = new JLabel("   ");
    JPanel buttonPanel = new JPanel();
    HelpButton Help_Button = new HelpButton();
    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
                                            res.getString("Cancel"), 'C',
                                            DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
                                            new ReflectionAction(this,
        "Cancel_Button_actionPerformed"));
    JPanel rightAllPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,
        1, 0, true, true));

    this.setTitle(res.getString("projected_column_operation")
    );
    // Hooks the Help button and the root pane to the "qbe.wizard" help topic.
    DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button,
                                   "qbe.wizard", null);

    Cancel_Button.setMnemonic('C');
    Cancel_Button.setText(res.getString("Cancel")
        );

    remove_Button.setText(res.getString("Remove")
        ); //$NON-NLS-1$
    up_Button.setMnemonic('U');
    up_Button.setText(res.getString("Up")
        );
    down_Button.setMnemonic('D');
    down_Button.setText(res.getString("Down")
        );
    add_Button.setMnemonic('A');
    add_Button.setText(res.getString("Add")
        );
    add_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/qbe/add.gif"
        ));
    up_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/qbe/up.gif"
        ));
    down_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/qbe/down.gif"
        ));
    remove_Button.setIcon(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/qbe/remove.gif"
        ));

    leftColComboBox.addActionListener(new ReflectionAction(this,
        "leftColComboBox_actionPerformed"));
    add_Button.addActionListener(new ReflectionAction(this,
        "add_Button_actionPerformed"));
    remove_Button.addActionListener(new ReflectionAction(this,
        "remove_Button_actionPerformed"));
    up_Button.addActionListener(new ReflectionAction(this,
        "up_Button_actionPerformed"));
    down_Button.addActionListener(new ReflectionAction(this,
        "down_Button_actionPerformed"));

    condList.addListSelectionListener(new ReflectionListSelection(this,
        "condList_valueChanged"));
    ( (ComboEditorField) leftColComboBox.getEditor()).addKeyListener(new
        KeyAdapter() {

      // keyTyped forwards only when PlatformUtil allows it, while keyReleased always does. A key
      // may therefore reach the handler twice, which does no harm because the handler only
      // re-reads the text.
      public void keyTyped(KeyEvent e) {
        if (PlatformUtil.isKeyTypedEnabled())
          leftColComboBox_keyReleased(e);
      }

      public void keyReleased(KeyEvent e) {
        leftColComboBox_keyReleased(e);
      }
    });

    buttonPanel.add(OK_Button);
    buttonPanel.add(Cancel_Button);
    buttonPanel.add(Help_Button);
    topLeftPanel.add(leftLabel);
    topLeftPanel.add(leftColComboBox);
    topLeftMiddlePanel.add(operatorLabel1);

    topLeftMiddlePanel.add(operatorComboBox1);

    addPanel1.add(emptyLabel1);
    addPanel1.add(add_Button);

    // Left to right the order is operator, then column or literal, then Add.
    topPanel.add(topLeftMiddlePanel);
    topPanel.add(topLeftPanel);
    topPanel.add(addPanel1);

    scroll.getViewport().add(condList);
    condList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    rightTopButtonPanel.add(up_Button);
    rightTopButtonPanel.add(down_Button);
    rightTopButtonPanel.add(remove_Button);
    JPanel rightAllPanelx = new JPanel(new BorderLayout());

    rightTopButtonPanel.setBorder(BorderFactory.createEtchedBorder());
    rightAllPanel.add(rightTopButtonPanel);
    // Fixed sizes keep the button column and its margins stable, since the dialog is not
    // resizable.
    rightAllPanel.setPreferredSize(new Dimension(150, 210));

    JPanel mostEastPanel = new JPanel();
    mostEastPanel.setPreferredSize(new Dimension(20, 210));

    rightAllPanelx.add(mostEastPanel, BorderLayout.EAST);
    rightAllPanelx.add(rightAllPanel, BorderLayout.CENTER);

    JPanel mostWestPanel = new JPanel();
    mostWestPanel.setPreferredSize(new Dimension(10, 220));


    previewPanel.setPreferredSize(new Dimension(200, 90));
    previewPanel.add(previewLabel, BorderLayout.NORTH);

    JScrollPane scroll1 = new JScrollPane();

    scroll1.getViewport().add(previewEditorPane);
    previewPanel.add(scroll1, BorderLayout.CENTER);

    tablePanel.add(mostWestPanel, BorderLayout.WEST);

    tablePanel.add(rightAllPanelx, BorderLayout.EAST);

    JPanel panelx = new JPanel(new BorderLayout());
    panelx.add(previewPanel, BorderLayout.SOUTH);
    panelx.add(scroll, BorderLayout.CENTER);

    tablePanel.add(panelx, BorderLayout.CENTER);

    initColumnComboBox();
    initOperatorComboBox();

    getContentPane().add(topPanel, BorderLayout.NORTH);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(tablePanel, BorderLayout.CENTER);

    // Saved entries are reloaded so reopening the dialog edits them, and OK is enabled at once.
    // Otherwise the list holds only ci, and OK stays disabled until the first Add.
    if(ci.project_oa!=null&&ci.project_oa.length>0) {

        int size=ci.project_oa.length;
        for(int i=0;i<size;i++) {
            listModel.addElement(ci.project_oa[i]);
        }
        this.OK_Button.setEnabled(true);

    }else {
       listModel.addElement(ci);
       this.OK_Button.setEnabled(false);

    }
    condList.setModel(listModel);

    // Selecting row 0 runs condList_valueChanged, which disables Up, Down and Remove for the base
    // row.
    condList.setSelectedIndex(0);
    previewEditorPane.setText(getPreviewContent());

    // Every element of QbeContainerDlg.selected_columns must be a ColumnInfo, or the cast throws.
    int len=QbeContainerDlg.selected_columns.length;
    for(int i=0;i<len;i++)
         ((ColumnInfo)QbeContainerDlg.selected_columns[i]).setOptions(1);

  }

  /**
   * Called only when the list ends up empty after a remove.
   */
  private void setButtonStatus(boolean status) {
    up_Button.setEnabled(status);
    down_Button.setEnabled(status);
    remove_Button.setEnabled(status);
  }

  /**
   * An index of 0 or less covers both the empty literal entry and typed text that matches no item
   * (index -1). Only then is the field editable; choosing a real column locks editing. Example:
   * typing "  " trims to "", so Add is disabled, while "5" enables it.
   */
  public void leftColComboBox_actionPerformed(ActionEvent e) {
    int index = leftColComboBox.getSelectedIndex();

    if (index <= 0)
      leftColComboBox.setEditable(true);
    else
      leftColComboBox.setEditable(false);

    String lStr = "";

    if (index <= 0) {
      Object obj = leftColComboBox.getSelectedItem();
      if (obj != null)
        lStr = obj.toString().trim();

      if (lStr.length() > 0 && obj != null)
        add_Button.setEnabled(true);
      else
        add_Button.setEnabled(false);

    }
    else {
      add_Button.setEnabled(true);
    }

  }

  /**
   * The new row goes directly after the selection, or after row 0 if nothing is selected. Example:
   * list [ci, A] with row 0 selected gives [ci, new, A], with the new row selected.
   */
  public void add_Button_actionPerformed(ActionEvent e) {
    // Column types with no operator cannot take a projection row.
    if (operatorComboBox1.getSelectedItem() == null)
      return;

    int selected_index = condList.getSelectedIndex();
    if (selected_index == -1)
      selected_index = 0;
    condList.setSelectedIndex(selected_index);

    ProjectColumnObject pco = null;

    // Literal branch: the column is null and the trimmed editor text becomes the project value.
    if (leftColComboBox.getSelectedIndex() <= 0) {
     pco=new ProjectColumnObject(null,operatorComboBox1.getSelectedItem().toString().trim());
     pco.setProjectValue(leftColComboBox.getSelectedItem().toString().trim());
    }
    else {
     pco =new ProjectColumnObject((ColumnInfo) leftColComboBox.getSelectedItem(), operatorComboBox1.getSelectedItem().toString().trim());

    }

    // Inserting at selected_index + 1 means a new row can never land in front of the base row at
    // index 0.
    listModel.add(selected_index + 1,pco);
    condList.setSelectedIndex(selected_index + 1);

    previewEditorPane.setText(getPreviewContent());

    this.OK_Button.setEnabled(true);
  }

  /**
   * Joins every list element's toString in list order with nothing between the parts; an empty
   * list yields "".
   */
  private String getPreviewContent() {
    Object [] oa=listModel.toArray();
    int size=oa.length;
    String content="";
    Object obj=null;
    for(int i=0;i<size;i++) {
        obj=oa[i];

        if(obj instanceof ProjectColumnObject)
           content+=((ProjectColumnObject)obj).toString();
        else
           content+=obj.toString();
    }
    return content;
  }


  /**
   * Remove is enabled only for rows 1 and above, so index is never 0 or -1 here.
   */
  public void remove_Button_actionPerformed(ActionEvent e) {
    int index = condList.getSelectedIndex();

    listModel.removeElementAt(index);

    int size = condList.getModel().getSize();

    // Example: [ci, A, B] with B (index 2) removed leaves size 2, so index equals size and the new
    // last row, 1, is selected.
    if (size > 1) {
      if (index == size)
        condList.setSelectedIndex(size - 1);
      else
        condList.setSelectedIndex(index);
    }
    else if (size == 1) {
      // Only the base row remains, so there is nothing to accept and OK is disabled again.
      condList.setSelectedIndex(0);
      this.OK_Button.setEnabled(false);
    }
    else {
      setButtonStatus(false);

    }
    previewEditorPane.setText(getPreviewContent());
  }

  /**
   * Swaps the selection with the row above by removing both and reinserting them. Example: [ci, A,
   * B] with index 2 becomes [ci] and then [ci, B, A], with index 1 selected. Up is enabled only
   * from index 2, so the base row never moves.
   */
  public void up_Button_actionPerformed(ActionEvent e) {
    int index = condList.getSelectedIndex();

    Object selected_obj = condList.getSelectedValue();
    Object previous_obj = listModel.getElementAt(index - 1);

    listModel.removeElement(selected_obj);
    listModel.removeElement(previous_obj);

    listModel.insertElementAt(selected_obj, index - 1);
    listModel.insertElementAt(previous_obj, index);

    condList.setSelectedIndex(index - 1);
    previewEditorPane.setText(getPreviewContent());
  }

  /**
   * Mirror of Up. Example: [ci, A, B] with index 1 becomes [ci, B, A], with index 2 selected. Down
   * is enabled only when a row exists below.
   */
  public void down_Button_actionPerformed(ActionEvent e) {
    int index = condList.getSelectedIndex();

    Object selected_obj = condList.getSelectedValue();
    Object next_obj = listModel.getElementAt(index + 1);

    listModel.removeElement(selected_obj);
    listModel.removeElement(next_obj);

    listModel.insertElementAt(next_obj, index);
    listModel.insertElementAt(selected_obj, index + 1);

    condList.setSelectedIndex(index + 1);
    previewEditorPane.setText(getPreviewContent());
  }

  /**
   * Returns OK_OPTION only after OK was pressed; otherwise it returns CANCEL_OPTION.
   */
  public int getResult() {
    return result;
  }

  /**
   * Hides without disposing, unlike Cancel.
   */
  public void OK_Button_actionPerformed(ActionEvent e) {
    result = JOptionPane.OK_OPTION;
    this.setVisible(false);
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    result = JOptionPane.CANCEL_OPTION;

    this.dispose();
  }

  /**
   * Row 0 gets no move or remove buttons. For other rows, Down needs a row below, Up needs index 2
   * or more so row 1 cannot displace the base, and Remove needs index above 0. Example: size 3 at
   * index 1 gives Down on, Up off and Remove on.
   */
  public void condList_valueChanged(ListSelectionEvent e) {
    int size = condList.getModel().getSize();
    int index = condList.getSelectedIndex();

    if (condList.getSelectedIndex() == 0) {
      remove_Button.setEnabled(false);
      up_Button.setEnabled(false);
      down_Button.setEnabled(false);
      return;
    }

    if (index >= 0 && index + 1 <= size - 1) {
      if (index == 0)
        down_Button.setEnabled(false);
      else
        down_Button.setEnabled(true);
    }
    else
      down_Button.setEnabled(false);

    if (index - 1 >= 1)
      up_Button.setEnabled(true);
    else
      up_Button.setEnabled(false);

    if (index > 0)
      remove_Button.setEnabled(true);
    else
      remove_Button.setEnabled(false);
  }

  /**
   * The combo's contents come from sieveColumns.
   */
  private void initColumnComboBox() {

    DefaultComboBoxModel column_dcbm = new DefaultComboBoxModel();

    column_dcbm.addElement(ci);
    sieveColumns();

  }

  /**
   * String types get "||". Date, timestamp, numeric and integer types get + - * /. Binary, time,
   * file, blob and clob get nothing, so add_Button_actionPerformed returns early for them.
   */
  private void initOperatorComboBox() {
    operatorComboBox1.removeAllItems();

    if (ci.getType().equalsIgnoreCase("binary")) {
    }else if (ci.type.equalsIgnoreCase("char") || ci.type.equalsIgnoreCase("nchar")||
      ci.type.equalsIgnoreCase("nvarchar") || ci.type.equalsIgnoreCase("varchar"))
      operatorComboBox1.addItem("||");

    // This is a separate if rather than an else; no type string appears in both groups.
    if (ci.type.equalsIgnoreCase("date") || ci.type.equalsIgnoreCase("decimal") ||
             ci.type.equalsIgnoreCase("double") || ci.type.equalsIgnoreCase("real") ||
             ci.type.equalsIgnoreCase("integer") || ci.type.equalsIgnoreCase("smallint") ||
             ci.type.equalsIgnoreCase("bigint")||ci.type.equalsIgnoreCase("serial")||
             ci.type.equalsIgnoreCase("bigserial")||ci.type.equalsIgnoreCase("timestamp")) {
      operatorComboBox1.addItem("+");
      operatorComboBox1.addItem("-");
      operatorComboBox1.addItem("*");
      operatorComboBox1.addItem("/");

    }
  }

  // Offers only the selected columns whose type matches the current column's type.
  private void sieveColumns() {

    // Cleared first so repeated calls do not pile up candidates. Each type string belongs to at
    // most one group below, so at most one build call adds anything.
    this.sieveVector1.removeAllElements();

    if (ci.getType().equalsIgnoreCase("binary"))
      buildMatchSelectedColumns(BINARY);

    if (ci.type.equalsIgnoreCase("char") || ci.type.equalsIgnoreCase("nchar") ||
             ci.type.equalsIgnoreCase("nvarchar") || ci.type.equalsIgnoreCase("varchar"))
      buildMatchSelectedColumns(STRING);

    if (ci.type.equalsIgnoreCase("date"))
      buildMatchSelectedColumns(DATE);

    if (ci.type.equalsIgnoreCase("decimal") || ci.type.equalsIgnoreCase("double") ||
             ci.type.equalsIgnoreCase("real"))
      buildMatchSelectedColumns(NUMERIC);

    if (ci.type.equalsIgnoreCase("file"))
      buildMatchSelectedColumns(FILE);

    if (ci.type.equalsIgnoreCase("integer")||ci.type.equalsIgnoreCase("smallint")||
             ci.type.equalsIgnoreCase("serial")||ci.type.equalsIgnoreCase("bigint")||ci.type.equalsIgnoreCase("bigserial"))
      buildMatchSelectedColumns(INTEGER);

    if(ci.type.equalsIgnoreCase("blob")||ci.type.equalsIgnoreCase("long varbinary"))
      buildMatchSelectedColumns(BLOB);

    if (ci.type.equalsIgnoreCase("clob")||ci.type.equalsIgnoreCase("nclob")||ci.type.equalsIgnoreCase("long varchar"))
      buildMatchSelectedColumns(CLOB);

    if (ci.type.equalsIgnoreCase("time"))
          buildMatchSelectedColumns(this.TIME);

    if (ci.type.equalsIgnoreCase("timestamp"))
          buildMatchSelectedColumns(this.TIMESTAMP);

    // The empty entry is put at index 0 and selected, which makes the combo start in literal mode.
    leftColComboBox.setModel(new DefaultComboBoxModel(sieveVector1));
    leftColComboBox.insertItemAt("", 0);
    leftColComboBox.setSelectedIndex(0);
    leftColComboBox.setEditable(true);

  }

  /**
   * Walks QbeContainerDlg.selected_columns in order and appends each column whose type falls in
   * the same group as choice. The groups here match the type lists in sieveColumns one for one.
   */
  private void buildMatchSelectedColumns(short choice) {

    int length = QbeContainerDlg.selected_columns.length;

    ColumnInfo cii = null;

    for (int i = 0; i < length; i++) {
      cii = (ColumnInfo) QbeContainerDlg.selected_columns[i];

      switch (choice) {
      case TIMESTAMP:
          if (cii.type.equalsIgnoreCase("timestamp")) {
              this.sieveVector1.add(cii);
          }
          break;
      case TIME:
            if (cii.type.equalsIgnoreCase("time")) {
                this.sieveVector1.add(cii);
            }
            break;
      case BINARY:
        if (cii.type.equalsIgnoreCase("binary")) {
          this.sieveVector1.add(cii);
        }
        break;
      case STRING:
        if (cii.type.equalsIgnoreCase("char") || cii.type.equalsIgnoreCase("nchar") ||
            cii.type.equalsIgnoreCase("nvarchar") || cii.type.equalsIgnoreCase("varchar")) {
          this.sieveVector1.add(cii);
        }
        break;
      case DATE:
        if (cii.type.equalsIgnoreCase("date")) {
          this.sieveVector1.add(cii);
        }
        break;
      case NUMERIC:
        if (cii.type.equalsIgnoreCase("decimal") || cii.type.equalsIgnoreCase("double") ||
            cii.type.equalsIgnoreCase("real")) {
          this.sieveVector1.add(cii);
        }
        break;

      case FILE:
        if (cii.type.equalsIgnoreCase("file")) {
          this.sieveVector1.add(cii);
        }
        break;
      case INTEGER:
        if (cii.type.equalsIgnoreCase("integer")||cii.type.equalsIgnoreCase("smallint")||cii.type.equalsIgnoreCase("serial")||cii.type.equalsIgnoreCase("bigserial")||cii.type.equalsIgnoreCase("bigint")) {
          this.sieveVector1.add(cii);
        }
        break;
      case BLOB:
    	  if (cii.type.equalsIgnoreCase("blob")||cii.type.equalsIgnoreCase("long varbinary")) {
              this.sieveVector1.add(cii);
            }
	    break;
      case CLOB:
    	if (cii.type.equalsIgnoreCase("clob")||cii.type.equalsIgnoreCase("nclob")||cii.type.equalsIgnoreCase("long varchar")) {
             this.sieveVector1.add(cii);
           }
        break;
      }
    }
  }

  /**
   * Caret keys change no text, so they are ignored.
   */
  void leftColComboBox_keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_LEFT ||
        e.getKeyCode() == KeyEvent.VK_RIGHT ||
        e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_END)
      return;

    String leftStr = leftColComboBox.getEditor().getItem().toString();
    if (leftStr.length() > 0)
      leftColComboBox.getEditor().setItem(leftStr);

    // The text is not trimmed here, so a lone space counts as non-empty and enables Add.
    add_Button.setEnabled(leftStr.length() > 0);
  }

}
