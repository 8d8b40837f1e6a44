/*
 * Builds the wizard step where a WHERE clause is assembled as an ordered list of tokens in
 * listModel: condition objects mixed with the plain strings "(", ")", "AND", "OR" and "NOT". Setup
 * seeds that list with a bracketed "=" condition for each foreign-key entry of a selected table
 * whose fk_tbl_owner/fk_tbl_name table is also selected, joined by AND. Picking a column in the
 * left or right combo box re-filters the operator list by that column's type, and every combo or
 * key handler recomputes whether Add is enabled. Each list edit made through the buttons rebuilds
 * the preview from the tokens' text. Next copies the list into the parent dialog's wheres and
 * moves on to the group-by step.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.ComboEditorField;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

public class QbeInterfaceWizardPanel4 extends AbstractWizardPanel {
    /**
     * Localized strings for every label, tooltip and button text. Field initializers run in
     * declaration order, so this must stay above title and the JLabel fields that read it.
     */
    DBAResourceBundle res      = DBAResourceBundle.getDBAResourceBundle(
        "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
    String            title    = res.getString("Create_Qbe_Wizard_Step4_title");
    /**
     * Owning wizard dialog, set by the constructor before jbInit runs. It supplies
     * allColumnVector, selected_tables, selected_columns and ufb, and receives the finished list
     * in wheres.
     */
    QbeContainerDlg parentDlg = null;
    /**
     * Group-by step, created on the first Next click and then reused, so later visits refresh it
     * through initLeftAndRightBox instead of replacing it.
     */
    AbstractWizardPanel next = null;
    /**
     * Panel that Previous returns to, passed in by the constructor.
     */
    AbstractWizardPanel previous = null;
    DbaButton cancel_Button = new DbaButton();
    DbaButton next_Button = new DbaButton(); 
    DbaButton previous_Button = new DbaButton();
    HelpButton help_Button = new HelpButton();
    private JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    /**
     * Both side combos hold a blank "" entry at index 0 followed by the column objects. An index
     * of 0 or below means the side holds typed text rather than a column. An index of -1 is what
     * an editable combo reports for typed text that matches no entry.
     */
    SteppedComboBox leftComboBox = new SteppedComboBox();
    SteppedComboBox rightComboBox = new SteppedComboBox();
    /**
     * Its item list is rebuilt whenever a column is picked, so its contents depend on the last
     * picked column's type and on which side it was picked on.
     */
    SteppedComboBox operatorComboBox = new SteppedComboBox();
    DbaButton add_Button = new DbaButton(new Dimension(72, 24));
    DbaButton up_Button = new DbaButton();
    DbaButton down_Button = new DbaButton();
    DbaButton remove_Button = new DbaButton();
    DbaButton and_Button = new DbaButton();
    DbaButton or_Button = new DbaButton();
    DbaButton addLeftBracket_Button = new DbaButton();
    DbaButton addRightBracket_Button = new DbaButton();
    DbaButton not_Button = new DbaButton();
    DbaButton addRightLeftBracket_Button = new DbaButton();
    DbaButton removeRightLeftBracket_Button = new DbaButton();
    /**
     * These four buttons attach or remove a user-defined function on the column picked on one
     * side. They are enabled only while that side holds a column, never typed text.
     */
    DbaButton udfLeftSetting_Button = new DbaButton(new Dimension(20,24));
    DbaButton udfRightSetting_Button = new DbaButton(new Dimension(20,24));    
    DbaButton removeUdfLeftSetting_Button = new DbaButton(new Dimension(20,24));
    DbaButton removeUdfRightSetting_Button = new DbaButton(new Dimension(20,24));
    
  
    JLabel leftLabel = new JLabel(res.getString("Create_Qbe_Wizard_Step4_TableColumn")); 
    JLabel operatorLabel = new JLabel(res.getString("Operator"));
    JLabel rightLabel = new JLabel(res.getString("Create_Qbe_Wizard_Step4_TableColumn"));
    /**
     * Shows listModel once initPkFk installs the model. Each handler below acts on the single
     * selected index of this list.
     */
    JList condList = new JList(); 
    /**
     * Token list behind the WHERE clause. Entries are either condition objects or the strings "(",
     * ")", "AND", "OR" and "NOT", and their order is the order of the clause.
     */
    DefaultListModel listModel = new DefaultListModel(); 
    JLabel previewLabel = new JLabel(res.getString("Preview"));
    SQLTextPane previewEditorPane = new SQLTextPane();
    
    
    /**
     * Holds the operator text that was selected just before a column pick rebuilt the operator
     * list.
     */
    String operatorStr = "=";
    
    /**
     * The dialog and the previous panel are stored before jbInit, because jbInit reads parentDlg
     * to seed the condition list and the column combos. If jbInit throws, the stack trace is
     * printed and the panel keeps whatever had been built up to that point.
     */
    public QbeInterfaceWizardPanel4(QbeContainerDlg dlg,AbstractWizardPanel previous) {
      try {
        this.parentDlg = dlg;
        this.previous = previous;
        jbInit();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
    
    /**
     * Lays out the step, wires every handler and then fills the list and the combos. Each handler
     * is bound through ReflectionAction or ReflectionListSelection by its method name as a string.
     * Renaming a public handler here therefore also requires changing the matching string.
     */
    void jbInit() throws Exception {
      this.setName("WhereClausePanel");
      next_Button.setName("NextButton");
      setBorder(null);
      JPanel jPanel2 = new JPanel(new BorderLayout()); 
      // Absolute layout for the upper part of the step. The image sits at 0,0 (250x150), the
      // description at 250,0 (390x150), and jPanel2 with the editors fills the 640x270 area below
      // them.
      JPanel centerPanel = new JPanel(new XYLayout(640,430));
      
      JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
      JPanel tablePanel = new JPanel(new BorderLayout());
      JPanel previewPanel = new JPanel(new BorderLayout());
      
      JPanel panel3 = new JPanel(new BorderLayout());
      JPanel panel4 = new JPanel(new BorderLayout());
      JPanel panel31 = new JPanel(new GridLayout(1,2));
      JPanel panel41 = new JPanel(new GridLayout(1,2));
      
      JScrollPane scroll = new JScrollPane();
      previewEditorPane.setEditable(false);
      // The right-hand button column is split into two etched groups: list movement (Up, Down,
      // Remove) on top and token insertion (AND, OR, NOT, brackets) below.
      JPanel rightTopButtonPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,1,
                                                              0,true,false));
      
      JPanel rightBottomButtonPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,1,0,true,false));
      JPanel rightAllPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,1,0,true,true));
      JPanel rightAllPanelx = new JPanel(new BorderLayout());
      rightTopButtonPanel.setBorder(BorderFactory.createEtchedBorder());
      rightBottomButtonPanel.setBorder(BorderFactory.createEtchedBorder());
      rightAllPanel.add(rightTopButtonPanel);
      rightAllPanel.add(rightBottomButtonPanel);
      rightAllPanel.setPreferredSize(new Dimension(150,210));
      JPanel mostEastPanel = new JPanel();
      mostEastPanel.setPreferredSize(new Dimension(20,210));
      rightAllPanelx.add(mostEastPanel,BorderLayout.EAST);
      rightAllPanelx.add(rightAllPanel,BorderLayout.CENTER);
      JLabel jLabel1 = new JLabel();
      JScrollPane jScrollPane1 = new JScrollPane();
      
      WizardTextPane jTextPane1  = new WizardTextPane(20,12);
      
      setLayout(new XYLayout(640,480) );
      // The description is built from four resource strings, with three spaces between the second
      // and third parts and between the third and fourth.
      jTextPane1.setText(res.getString("Create_Qbe_Wizard_Step4_Decription1") + res.getString("Create_Qbe_Wizard_Step4_Decription2") + "   " + res.getString("Create_Qbe_Wizard_Step4_Decription3") + "   " + res.getString("Create_Qbe_Wizard_Step4_Decription4"));

      jScrollPane1.setBorder(null);
      
      udfLeftSetting_Button.setToolTipText(res.getString("Add_UDF"));
      udfRightSetting_Button.setToolTipText(res.getString("Add_UDF"));
      removeUdfLeftSetting_Button.setToolTipText(res.getString("Remove_UDF"));
      removeUdfRightSetting_Button.setToolTipText(res.getString("Remove_UDF")); 
      jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
      centerPanel.add(jScrollPane1,new XYConstraints(250,0,390,150));
      centerPanel.add(jPanel2,new XYConstraints(0,150,640,270));
      
      centerPanel.add(jLabel1,new XYConstraints(0,0,250,150));
      jScrollPane1.getViewport().add(jTextPane1,null);
      ImageIcon imgIcon = DBAImageResource.getResource(
          getClass(), "/jdbaimages/qbe/qbewizard-2.gif");
      
      jLabel1.setIcon(imgIcon);
      
      JPanel topLeftPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
      JPanel topMiddlePanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
      JPanel topRightPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
      JPanel addPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
      
      GuiUt.setFieldWidth(leftComboBox,180);
      GuiUt.setFieldWidth(operatorComboBox,80);
      GuiUt.setFieldWidth(rightComboBox,180);
      // ComboEditorField editors are installed here so the key listeners added at the end of
      // jbInit can cast each combo's editor to that type.
      leftComboBox.setEditor(new ComboEditorField());
      rightComboBox.setEditor(new ComboEditorField());
      
      JLabel emptyLabel = new JLabel("   ");
      panel31.add(udfLeftSetting_Button);
      panel31.add(removeUdfLeftSetting_Button);
      panel3.add(panel31,BorderLayout.EAST);
      panel3.add(leftComboBox,BorderLayout.CENTER);
      topLeftPanel.add(leftLabel);
      
      topLeftPanel.add(panel3);
      
      //operatorComboBox
      
      topMiddlePanel.add(operatorLabel);
      topMiddlePanel.add(operatorComboBox);
    
      //rightComboBox
      topRightPanel.add(rightLabel);
      panel41.add(udfRightSetting_Button);
      panel41.add(removeUdfRightSetting_Button);
      panel4.add(panel41,BorderLayout.EAST);
      panel4.add(rightComboBox,BorderLayout.CENTER);
      topRightPanel.add(panel4);
      //addPanel
      addPanel.add(emptyLabel);
      addPanel.add(add_Button);
      
      topPanel.add(topLeftPanel);
      topPanel.add(topMiddlePanel);
      topPanel.add(topRightPanel);
      topPanel.add(addPanel);
      scroll.getViewport().add(condList);  
      // Single selection matches the handlers, which each read one selected index and one selected
      // value.
      condList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JPanel mostWestPanel = new JPanel();
      mostWestPanel.setPreferredSize(new Dimension(10,220));
      previewPanel.setPreferredSize(new Dimension(455,90));
      previewPanel.add(previewLabel,BorderLayout.NORTH);
      JScrollPane scroll1 = new JScrollPane();
      scroll1.getViewport().add(previewEditorPane);
      previewPanel.add(scroll1,BorderLayout.CENTER);
      tablePanel.add(mostWestPanel,BorderLayout.WEST);
      tablePanel.add(rightAllPanelx,BorderLayout.EAST);
      JPanel panelx = new JPanel(new BorderLayout());
      panelx.add(previewPanel,BorderLayout.SOUTH);
      panelx.add(scroll,BorderLayout.CENTER);
      tablePanel.add(panelx,BorderLayout.CENTER);
      
      jPanel2.add(topPanel,BorderLayout.NORTH);
      jPanel2.add(tablePanel,BorderLayout.CENTER);
      // Replaces the XYLayout set earlier on this panel before the button bar and centerPanel are
      // added, since both are added with BorderLayout positions.
      this.setLayout(new BorderLayout());  
      
      // add help listener
      DbFrame.frame.enableDialogHelp(this,help_Button,"qbe.wizard",null);
      
      previous_Button.addActionListener(new ReflectionAction(this,
          "previous_Button_actionPerformed"));   
      cancel_Button.addActionListener(new ReflectionAction(this,
          "cancel_Button_actionPerformed"));
      next_Button.addActionListener(new ReflectionAction(this,
          "next_Button_actionPerformed"));
      
      add_Button.addActionListener(new ReflectionAction(this,
          "add_Button_actionPerformed")); 
      up_Button.addActionListener(new ReflectionAction(this,
          "up_Button_actionPerformed")); 
      down_Button.addActionListener(new ReflectionAction(this,
          "down_Button_actionPerformed"));
      remove_Button.addActionListener(new ReflectionAction(this,
          "remove_Button_actionPerformed"));   
      and_Button.addActionListener(new ReflectionAction(this,
          "and_Button_actionPerformed")); 
      or_Button.addActionListener(new ReflectionAction(this,
          "or_Button_actionPerformed")); 
      addLeftBracket_Button.addActionListener(new ReflectionAction(this,
          "addLeftBracket_Button_actionPerformed"));  
      addRightBracket_Button.addActionListener(new ReflectionAction(this,
          "addRightBracket_Button_actionPerformed")); 
      
      addRightLeftBracket_Button.addActionListener(new ReflectionAction(this,
          "addRightLeftBracket_Button_actionPerformed"));
      removeRightLeftBracket_Button.addActionListener(new ReflectionAction(this,
          "removeRightLeftBracket_Button_actionPerformed"));
      
      not_Button.addActionListener(new ReflectionAction(this,
          "not_Button_actionPerformed"));
      
      // Combo action listeners also fire when selection changes from code, for example
      // setSelectedIndex in initLeftRightComboBox or operatorComboBox_actionPerformed. Those calls
      // therefore re-run the side handlers as well.
      leftComboBox.addActionListener(new ReflectionAction(this,
          "leftComboBox_actionPerformed"));
      rightComboBox.addActionListener(new ReflectionAction(this,
          "rightComboBox_actionPerformed")); 
      // Selection changes in the list drive the enabled state of Up, Down, Remove and the
      // bracket-pair buttons through condList_valueChanged.
      condList.addListSelectionListener(new ReflectionListSelection(this,
      "condList_valueChanged"));
      operatorComboBox.addActionListener(new ReflectionAction(this,
          "operatorComboBox_actionPerformed"));  
      udfLeftSetting_Button.addActionListener(new ReflectionAction(this,
          "udfLeftSetting_Button_actionPerformed")); 
      udfRightSetting_Button.addActionListener(new ReflectionAction(this,
          "udfRightSetting_Button_actionPerformed"));
      removeUdfLeftSetting_Button.addActionListener(new ReflectionAction(this,
          "removeUdfLeftSetting_Button_actionPerformed"));
      removeUdfRightSetting_Button.addActionListener(new ReflectionAction(this,
          "removeUdfRightSetting_Button_actionPerformed"));  
      
      cancel_Button.setMnemonic('C');
      cancel_Button.setText(res.getString("Cancel"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      next_Button.setMnemonic('N');
      next_Button.setText(res.getString("Next_"));
      previous_Button.setMnemonic('P');
      previous_Button.setText(res.getString("_Previous"));   
      remove_Button.setMnemonic('R');
      remove_Button.setText(res.getString("Remove"));
      up_Button.setMnemonic('U');
      up_Button.setText(res.getString("Up"));
      down_Button.setMnemonic('D');
      down_Button.setText(res.getString("Down"));
      rightTopButtonPanel.add(up_Button);
      rightTopButtonPanel.add(down_Button);
      rightTopButtonPanel.add(remove_Button);
      
      rightBottomButtonPanel.add(and_Button);
      rightBottomButtonPanel.add(or_Button);
      rightBottomButtonPanel.add(not_Button);
      rightBottomButtonPanel.add(addLeftBracket_Button);
      rightBottomButtonPanel.add(addRightBracket_Button);
      rightBottomButtonPanel.add(addRightLeftBracket_Button);
      rightBottomButtonPanel.add(removeRightLeftBracket_Button);
      add_Button.setMnemonic('A');
      add_Button.setText(res.getString("Add"));
      // add icons.
      previous_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"));      
      help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));
      
      add_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/add.gif"));
      up_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/up.gif"));
      down_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/down.gif"));
      remove_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/remove.gif"));
      and_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/addand.gif"));
      or_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/addor.gif"));
      addLeftBracket_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/addleftbracket.gif"));
      addRightBracket_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/addrightbracket.gif"));
      not_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/addnot.gif"));
      addRightLeftBracket_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/addcouplebrackets.gif"));
      removeRightLeftBracket_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/removecouplebrackets.gif"));
      udfLeftSetting_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/import.gif"));
      udfRightSetting_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/import.gif"));
      removeUdfLeftSetting_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/export.gif"));
      removeUdfRightSetting_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/export.gif"));
      
      add(jPanel1,BorderLayout.SOUTH);
      jPanel1.add(previous_Button);
      jPanel1.add(next_Button);
      jPanel1.add(new EmptyPanel());
      jPanel1.add(cancel_Button);
      jPanel1.add(help_Button);
      this.add(centerPanel,BorderLayout.CENTER);
      // Initialization order matters. initPkFk runs after the list listener is wired, so selecting
      // the first seeded entry triggers condList_valueChanged to set the button states.
      // initLeftRightComboBox fills the right combo before initOperatorComboBox adds the first
      // operator. Adding that operator selects "=", which runs operatorComboBox_actionPerformed,
      // and that handler reads the right combo's selection.
      initPkFk();
      initLeftRightComboBox();
      initOperatorComboBox();
      ((ComboEditorField)(rightComboBox.getEditor())).addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
          if(PlatformUtil.isKeyTypedEnabled()) 
              rightComboBox_keyReleased(e);
        }
        
        public void keyReleased(KeyEvent e)
        {
         rightComboBox_keyReleased(e);
        }
      }
      );
      
      ((ComboEditorField)(leftComboBox.getEditor())).addKeyListener(new KeyAdapter()
      {
        public void keyTyped(KeyEvent e)
        {
          if(PlatformUtil.isKeyTypedEnabled()) 
            leftComboBox_keyReleased(e);
        }
        
        public void keyReleased(KeyEvent e)
        {
         leftComboBox_keyReleased(e);
        }
      }
      );
      
      // Both combos start on the blank entry, so no side has a column yet. These buttons stay
      // disabled until a side handler sees a column selected.
      udfLeftSetting_Button.setEnabled(false);
      udfRightSetting_Button.setEnabled(false);
      
      removeUdfLeftSetting_Button.setEnabled(false);
      removeUdfRightSetting_Button.setEnabled(false);  
    }
    
    /**
     * Initial operator list of thirteen entries: the eleven shared comparison and arithmetic
     * operators plus "is null" and "is not null". The type-specific lists below replace it after
     * the first column pick.
     */
    private void initOperatorComboBox() {
      operatorComboBox.addItem("="); 
      operatorComboBox.addItem(">");  
      operatorComboBox.addItem("<"); 
      operatorComboBox.addItem(">="); 
      operatorComboBox.addItem("<=");
      operatorComboBox.addItem("<>");  
      operatorComboBox.addItem("+");  
      operatorComboBox.addItem("-");  
      operatorComboBox.addItem("*");  
      operatorComboBox.addItem("/");  
      operatorComboBox.addItem("||");
      operatorComboBox.addItem("is null");
      operatorComboBox.addItem("is not null");
    }

    /**
     * Rebuilds the operator list for column types not matched by setOperatorComboBox. The eleven
     * shared operators are always present, and "is null", "is not null", "in" and "not in" are
     * added when b is true. The previous selection is kept if it is still in the new list;
     * otherwise the first entry "=" is selected. Example: "like" selected, then a column of an
     * unmatched type picked on the left, gives fifteen entries without "like", so the selection
     * becomes "=".
     */
    private void initOperatorComboBoxByCommon(boolean b) {
      String item = operatorComboBox.getSelectedItem().toString().trim();
      operatorComboBox.removeAllItems(); 
      operatorComboBox.addItem("="); 
      operatorComboBox.addItem(">");  
      operatorComboBox.addItem("<"); 
      operatorComboBox.addItem(">="); 
      operatorComboBox.addItem("<=");
      operatorComboBox.addItem("<>");  
      operatorComboBox.addItem("+");  
      operatorComboBox.addItem("-");  
      operatorComboBox.addItem("*");  
      operatorComboBox.addItem("/");  
      operatorComboBox.addItem("||");
      if(b) {
        operatorComboBox.addItem("is null");
        operatorComboBox.addItem("is not null");     
        operatorComboBox.addItem("in");
        operatorComboBox.addItem("not in");       
      }
      DefaultComboBoxModel cbmodel = (DefaultComboBoxModel)operatorComboBox.getModel();
      if(cbmodel.getIndexOf(item) >=0)
        operatorComboBox.setSelectedItem(item);     
      else
        operatorComboBox.setSelectedIndex(0);
    }
     
    /**
     * Numeric variant: with b true it appends between, not between, is null, is not null, in and
     * not in, giving seventeen entries. With b false only the eleven shared operators remain. The
     * earlier selection is restored by the same rule as in the common variant.
     */
    private void initOperatorComboBoxByNumeric(boolean b) {
      String item = operatorComboBox.getSelectedItem().toString().trim();
      operatorComboBox.removeAllItems(); 
      operatorComboBox.addItem("="); 
      operatorComboBox.addItem(">");  
      operatorComboBox.addItem("<"); 
      operatorComboBox.addItem(">="); 
      operatorComboBox.addItem("<=");
      operatorComboBox.addItem("<>");  
      operatorComboBox.addItem("+");  
      operatorComboBox.addItem("-");  
      operatorComboBox.addItem("*");  
      operatorComboBox.addItem("/");  
      operatorComboBox.addItem("||"); 
      if(b) {  
        operatorComboBox.addItem("between");
        operatorComboBox.addItem("not between");
        operatorComboBox.addItem("is null");
        operatorComboBox.addItem("is not null");   
        operatorComboBox.addItem("in");
        operatorComboBox.addItem("not in");
      }
      DefaultComboBoxModel cbmodel = (DefaultComboBoxModel)operatorComboBox.getModel();
      if(cbmodel.getIndexOf(item) >=0)
        operatorComboBox.setSelectedItem(item);
      else
        operatorComboBox.setSelectedIndex(0);
    }
    
    /**
     * Large-object variant: with b true only "is null" and "is not null" are appended to the
     * shared eleven, for thirteen entries. Comparison and arithmetic operators stay offered either
     * way.
     */
    private void initOperatorComboBoxByBlob(boolean b) {
      String item = operatorComboBox.getSelectedItem().toString().trim();
      operatorComboBox.removeAllItems(); 
      operatorComboBox.addItem("="); 
      operatorComboBox.addItem(">");  
      operatorComboBox.addItem("<"); 
      operatorComboBox.addItem(">="); 
      operatorComboBox.addItem("<=");
      operatorComboBox.addItem("<>");  
      operatorComboBox.addItem("+");  
      operatorComboBox.addItem("-");  
      operatorComboBox.addItem("*");  
      operatorComboBox.addItem("/");  
      operatorComboBox.addItem("||");
      if(b) {
        operatorComboBox.addItem("is null");
        operatorComboBox.addItem("is not null");      
      }
      DefaultComboBoxModel cbmodel = (DefaultComboBoxModel)operatorComboBox.getModel();
      if(cbmodel.getIndexOf(item) >=0)
        operatorComboBox.setSelectedItem(item);
      else
        operatorComboBox.setSelectedIndex(0);
    }
    
    /**
     * String variant: with b true it appends the ten predicates is null, is not null, in, not in,
     * like, not like, match, not match, contain and not contain, for twenty-one entries. Example:
     * "like" selected and then a right-side varchar column picked (b false) leaves eleven entries,
     * so the selection falls back to "=".
     */
    private void initOperatorComboBoxByString(boolean b) {
      String item = operatorComboBox.getSelectedItem().toString().trim();
      operatorComboBox.removeAllItems(); 
      operatorComboBox.addItem("="); 
      operatorComboBox.addItem(">");  
      operatorComboBox.addItem("<"); 
      operatorComboBox.addItem(">="); 
      operatorComboBox.addItem("<=");
      operatorComboBox.addItem("<>");  
      operatorComboBox.addItem("+");  
      operatorComboBox.addItem("-");  
      operatorComboBox.addItem("*");  
      operatorComboBox.addItem("/");  
      operatorComboBox.addItem("||");
      if(b) {
        operatorComboBox.addItem("is null");
        operatorComboBox.addItem("is not null");
        operatorComboBox.addItem("in");
        operatorComboBox.addItem("not in");        
        operatorComboBox.addItem("like");
        operatorComboBox.addItem("not like");
        operatorComboBox.addItem("match");
        operatorComboBox.addItem("not match");
        operatorComboBox.addItem("contain");
        operatorComboBox.addItem("not contain");       
      }
      DefaultComboBoxModel cbmodel = (DefaultComboBoxModel)operatorComboBox.getModel();
      if(cbmodel.getIndexOf(item) >=0)
        operatorComboBox.setSelectedItem(item);
      else
        operatorComboBox.setSelectedIndex(0);
    }
   
    /**
     * Gives each side a model of clone() results of every entry in parentDlg.allColumnVector,
     * rather than the shared entries themselves. UDF settings and options written through a side's
     * selected item therefore go to that side's object. A blank "" is inserted at index 0 as the
     * free-text slot. Both combos start on it and are editable so a literal value can be typed.
     */
    public void initLeftRightComboBox() {  
      Vector leftAllColumnVectorClone = new Vector();
      Vector rightAllColumnVectorClone = new Vector();
      for(int i=0;i<parentDlg.allColumnVector.size();i++) {
        leftAllColumnVectorClone.add(((ColumnInfo)(parentDlg.allColumnVector.get(i))).clone());
        rightAllColumnVectorClone.add(((ColumnInfo)(parentDlg.allColumnVector.get(i))).clone());
      }
      DefaultComboBoxModel left_dcbm = new DefaultComboBoxModel(leftAllColumnVectorClone);
      DefaultComboBoxModel right_dcbm = new DefaultComboBoxModel(rightAllColumnVectorClone);
      left_dcbm.insertElementAt("",0);
      right_dcbm.insertElementAt("",0);
      leftComboBox.setModel(left_dcbm);
      rightComboBox.setModel(right_dcbm);
      leftComboBox.setSelectedIndex(0);
      rightComboBox.setSelectedIndex(0);
      leftComboBox.setEditable(true);
      rightComboBox.setEditable(true);
    }
    
    /**
     * Switches the list-editing buttons together. It is used when the list is empty, where moving,
     * removing or bracketing a token has no target. The AND, OR, NOT and single-bracket buttons
     * are left as they are.
     */
    private void setButtonStatus(boolean flag) {      
      up_Button.setEnabled(flag);
      down_Button.setEnabled(flag);
      remove_Button.setEnabled(flag);   
      addRightLeftBracket_Button.setEnabled(flag);
      removeRightLeftBracket_Button.setEnabled(flag);    
    } 
    
    /**
     * Recomputes list-button states from the new selection. With one entry or none, Up, Down and
     * the bracket-pair buttons are off. Otherwise Down needs a token below and Up a token above.
     * Example: size 3 and index 1 enables both; index 2 enables only Up. The bracket-pair buttons
     * apply only to a selected condition object and toggle on its isIncludeBrackets flag. Remove
     * depends only on whether anything is selected.
     */
    public void condList_valueChanged(ListSelectionEvent e) {
      int size = condList.getModel().getSize();
      int index = condList.getSelectedIndex();
      if(size<=1) {
        up_Button.setEnabled(false);
        down_Button.setEnabled(false);
        addRightLeftBracket_Button.setEnabled(false);
        removeRightLeftBracket_Button.setEnabled(false);
      }
      else {
        if(index>=0 && (index+1)<=(size-1))
          down_Button.setEnabled(true);
        else
          down_Button.setEnabled(false);
        if((index-1)>=0)
          up_Button.setEnabled(true);
        else
          up_Button.setEnabled(false);    
        
        Object obj = condList.getSelectedValue();
        if (obj instanceof ConditionInfoObject) {
          ConditionInfoObject cio = (ConditionInfoObject)obj;     
          if (cio.isIncludeBrackets()) {
            addRightLeftBracket_Button.setEnabled(false);
            removeRightLeftBracket_Button.setEnabled(true); 
          }
          else {
            addRightLeftBracket_Button.setEnabled(true);
            removeRightLeftBracket_Button.setEnabled(false);    
          }       
        }
        else {
          addRightLeftBracket_Button.setEnabled(false);
          removeRightLeftBracket_Button.setEnabled(false);
        }
      }
      if (index >-1)
        remove_Button.setEnabled(true);    
      else
        remove_Button.setEnabled(false);
    }
    
    /**
     * Wraps the selected condition in brackets by setting a flag on the condition itself; no "("
     * or ")" tokens are added to the list. The selection is a condition object here because
     * condList_valueChanged enables this button only in that case. The model is not notified of
     * the change, so the list is revalidated and repainted by hand.
     */
    public void addRightLeftBracket_Button_actionPerformed(ActionEvent e) {
      ConditionInfoObject cio = (ConditionInfoObject)condList.getSelectedValue();  
      cio.setIncludeBrackets(true);
      removeRightLeftBracket_Button.setEnabled(true);
      addRightLeftBracket_Button.setEnabled(false);
      condList.revalidate();    
      condList.repaint();   
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Clears the bracket flag on the selected condition, which must again be a condition object,
     * then swaps the two button states and redraws as when the flag was set.
     */
    public void removeRightLeftBracket_Button_actionPerformed(ActionEvent e) {
      ConditionInfoObject cio = (ConditionInfoObject)condList.getSelectedValue();    
      cio.setIncludeBrackets(false);
      removeRightLeftBracket_Button.setEnabled(false);
      addRightLeftBracket_Button.setEnabled(true); 
      condList.revalidate(); 
      condList.repaint(); 
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Handles a change of the right-hand selection. A column (index above 0) locks the combo
     * against editing, offers either add or remove UDF depending on whether the column already has
     * a right-side setting, and rebuilds operators for its type with isLeft false. Add needs both
     * sides filled. Example: right text "5" with the left combo on its blank entry leaves Add
     * disabled; the same text with a left column picked enables it.
     */
    public void rightComboBox_actionPerformed(ActionEvent e) {
      int index = rightComboBox.getSelectedIndex();
      if (index <=0) {
        rightComboBox.setEditable(true);
        udfRightSetting_Button.setEnabled(false);
        removeUdfRightSetting_Button.setEnabled(false);
      }
      else {
        rightComboBox.setEditable(false);
        ColumnInfo sci = (ColumnInfo)rightComboBox.getSelectedItem();
        if (sci.getWhereRightUdfFunctionSetting()!=null) {
          udfRightSetting_Button.setEnabled(false);
          removeUdfRightSetting_Button.setEnabled(true);
        }  
        else {
          udfRightSetting_Button.setEnabled(true);
          removeUdfRightSetting_Button.setEnabled(false);
        }
      }  
      String leftStr = "";
      String rightStr ="";
      // Right side holds text: Add depends on that text being non-blank and on the left side. Any
      // left index other than 0, including a column or typed text that reports -1, counts as
      // filled here.
      if (rightComboBox.getSelectedIndex()<=0) {
        Object robj =  rightComboBox.getSelectedItem();      
        if (robj != null)
          rightStr = robj.toString();
        if (rightStr.trim().length()>0&& robj!=null) {
          if (leftComboBox.getSelectedIndex()==0) {
            leftStr = leftComboBox.getSelectedItem().toString();   
            if (leftStr.trim().length()<=0) 
              add_Button.setEnabled(false);  
            else       
              add_Button.setEnabled(true);  
          }
          else 
            add_Button.setEnabled(true);
        }
        else 
          add_Button.setEnabled(false);  
      }  
      else { 
        // The operator in use is saved before the list is rebuilt. The rebuild itself keeps that
        // operator selected only if the new type's list still contains it.
        operatorStr = operatorComboBox.getSelectedItem().toString();
        // isLeft is false, so only the eleven shared operators are offered for a right-side
        // column. Predicate operators such as "is null" or "like" need a left column.
        setOperatorComboBox(((ColumnInfo)rightComboBox.getSelectedItem()).getType(), false); 

        if (leftComboBox.getSelectedIndex()<=0) {
          Object lobj = leftComboBox.getSelectedItem();      
          if (lobj != null)
            leftStr = lobj.toString().trim();
          if (leftStr.length()>0&& lobj!=null) 
             add_Button.setEnabled(true);  
          else 
            add_Button.setEnabled(false);  
        }
        else 
          add_Button.setEnabled(true); 
      }
    }
    
    /**
     * Chooses an operator list from the column type name, compared case-insensitively. char,
     * nchar, varchar and nvarchar use the string list. The listed integer and floating types use
     * the numeric list, and blob, clob, nclob, file, long varchar and long varbinary use the
     * large-object list. Any other name uses the common list. isLeft is passed through as the flag
     * that adds the predicate operators. Example: "VARCHAR" picked on the left gives twenty-one
     * entries.
     */
    private void setOperatorComboBox(String type, boolean isLeft) {
         if (type.equalsIgnoreCase("char") || type.equalsIgnoreCase("nchar") || type.equalsIgnoreCase("nvarchar") ||
             type.equalsIgnoreCase("varchar"))
           initOperatorComboBoxByString(isLeft);
         else if (type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("smallint") ||
                 type.equalsIgnoreCase("bigint") || type.equalsIgnoreCase("bigserial") || 
                 type.equalsIgnoreCase("serial") || type.equalsIgnoreCase("decimal") || 
                 type.equalsIgnoreCase("double") || type.equalsIgnoreCase("real")) 
           initOperatorComboBoxByNumeric(isLeft); 
         else if (type.equalsIgnoreCase("blob") || type.equalsIgnoreCase("clob") || 
                 type.equalsIgnoreCase("nclob") || type.equalsIgnoreCase("file") || 
                 type.equalsIgnoreCase("long varchar") || type.equalsIgnoreCase("long varbinary"))
           initOperatorComboBoxByBlob(isLeft);    
         else        
          initOperatorComboBoxByCommon(isLeft);
    }

    /**
     * Keeps the right side consistent with the chosen operator. For a predicate operator the right
     * combo is reset to its blank entry. "is null" and "is not null" then disable the right side
     * and enable Add, since no right value is used. The other predicates leave Add off until a
     * right value is entered. Any other operator re-enables the right side and restores its UDF
     * buttons from the selected right column.
     */
    public void operatorComboBox_actionPerformed(ActionEvent e) {
      // Rebuilding the operator list with removeAllItems can notify this handler while the combo
      // is empty, when there is no selected item to read.
      if(operatorComboBox.getItemCount()==0) return;
      String s = operatorComboBox.getSelectedItem().toString();
      if (s.equalsIgnoreCase("is null")||s.equalsIgnoreCase("is not null")||
          s.equalsIgnoreCase("in")||s.equalsIgnoreCase("not in")||
          s.equalsIgnoreCase("like")||s.equalsIgnoreCase("match")||
          s.equalsIgnoreCase("contain")||s.equalsIgnoreCase("between")||
          s.equalsIgnoreCase("not like")||s.equalsIgnoreCase("not match")||
          s.equalsIgnoreCase("not contain")||s.equalsIgnoreCase("not between")) {
        // Resetting the right side also fires rightComboBox_actionPerformed, which makes the combo
        // editable again and turns off the right UDF buttons.
        rightComboBox.setSelectedIndex(0);   
        if (s.equalsIgnoreCase("is null")||s.equalsIgnoreCase("is not null")) {  
          rightComboBox.setEnabled(false);  
          add_Button.setEnabled(true);  
        }
        else {   
          rightComboBox.setEnabled(true);  
          // After the reset just above, the right entry is the blank one, so for operators like
          // "in" or "like" this disables Add until text is typed.
          if (rightComboBox.getSelectedIndex()==0&&rightComboBox.getSelectedItem().toString().length()==0) 
            add_Button.setEnabled(false);  
          else      
            add_Button.setEnabled(true);
        }
      }  
      else { 
        rightComboBox.setEnabled(true);   
        if (rightComboBox.getSelectedIndex()<=0){  
          udfRightSetting_Button.setEnabled(false);
          removeUdfRightSetting_Button.setEnabled(false);   
          if (rightComboBox.getSelectedIndex()==0&&rightComboBox.getSelectedItem().toString().length()==0) 
            add_Button.setEnabled(false);  
          else      
            add_Button.setEnabled(true);  
        }
        else {
          ColumnInfo sci = (ColumnInfo)rightComboBox.getSelectedItem();
          if (sci.getWhereRightUdfFunctionSetting()!=null) {
            udfRightSetting_Button.setEnabled(false);
            removeUdfRightSetting_Button.setEnabled(true);
          }  
          else {
            udfRightSetting_Button.setEnabled(true);
            removeUdfRightSetting_Button.setEnabled(false);
          }
          add_Button.setEnabled(true);     
        }
      }
    }
    
    /**
     * Mirror of the right-hand handler for the left side. A picked column locks editing, sets the
     * left UDF buttons from its left-side setting and rebuilds operators with isLeft true, so
     * predicate operators such as "like" for strings or "between" for numbers become available.
     * Add again needs both sides filled. Example: left column picked while the right side is blank
     * gives a disabled Add.
     */
    public void leftComboBox_actionPerformed(ActionEvent e) {
      int index = leftComboBox.getSelectedIndex();
      if (index <=0) {
        leftComboBox.setEditable(true);
        udfLeftSetting_Button.setEnabled(false);
        removeUdfLeftSetting_Button.setEnabled(false);
      }  
      else {
        leftComboBox.setEditable(false);  
        ColumnInfo sci = (ColumnInfo)leftComboBox.getSelectedItem();
        if (sci.getWhereLeftUdfFunctionSetting()!=null) {
          udfLeftSetting_Button.setEnabled(false);
          removeUdfLeftSetting_Button.setEnabled(true);
        }  
        else {
          udfLeftSetting_Button.setEnabled(true);
          removeUdfLeftSetting_Button.setEnabled(false);
        }
      }
      String leftStr = "";
      String rightStr ="";
      if (leftComboBox.getSelectedIndex()<=0) {
        Object lobj = leftComboBox.getSelectedItem();      
        if (lobj != null)
          leftStr = lobj.toString();
        if (leftStr.trim().length()>0&& lobj!=null) {
          if (rightComboBox.getSelectedIndex()==0) {
            rightStr = rightComboBox.getSelectedItem().toString();   
            if (rightStr.trim().length()<=0) 
              add_Button.setEnabled(false);  
            else       
              add_Button.setEnabled(true);  
          }
          else 
            add_Button.setEnabled(true);
        }
        else 
          add_Button.setEnabled(false);  
      }  
      else {
        operatorStr = operatorComboBox.getSelectedItem().toString();
        setOperatorComboBox(((ColumnInfo)leftComboBox.getSelectedItem()).getType(), true); 
        if (rightComboBox.getSelectedIndex()<=0) {
          Object robj = rightComboBox.getSelectedItem();      
          if (robj != null)
            rightStr = rightComboBox.getSelectedItem().toString().trim();
          if (rightStr.length()>0&& robj!=null) 
            add_Button.setEnabled(true);  
          else 
            add_Button.setEnabled(false);  
        }
        else 
          add_Button.setEnabled(true); 
      }  
    }
    
    /**
     * Stores a snapshot array of the current tokens in parentDlg.wheres and sets options to 0 on
     * every selected column. It then shows the group-by step, creating it on the first visit and
     * otherwise asking the existing one to refresh its boxes. The token list itself stays in
     * place, so coming back to this step shows the same clause.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
      this.parentDlg.wheres = this.listModel.toArray();   
      for(int i=0,len=this.parentDlg.selected_columns.length;i<len;i++) 
        ((ColumnInfo)(this.parentDlg.selected_columns[i])).setOptions(0);
      if (next == null)
        next = new QbeInterfaceWizardPanel_GroupBy(this.parentDlg, this);
      else {
        ((QbeInterfaceWizardPanel_GroupBy)next).initLeftAndRightBox();
      }
      this.parentDlg.Next(next);   
    }
 
    /**
     * Cancel closes the whole wizard dialog, not just this step.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
      this.parentDlg.dispose();
    }
    
    /**
     * Sets options to 1 on every selected column and shows the previous panel through the dialog's
     * Next method, the same call used for moving forward.
     */
    public void previous_Button_actionPerformed(ActionEvent e) {
      for(int i=0,len=this.parentDlg.selected_columns.length;i<len;i++) 
        ((ColumnInfo)(this.parentDlg.selected_columns[i])).setOptions(1);    
      this.parentDlg.Next(previous);   
    }
    
    /**
     * Builds a condition from the current inputs. The constructor takes the operator, left text,
     * right text, left column and right column. For each side it receives either the typed text or
     * the column, with null in the other slot. Example: left column picked, right text "10" and
     * operator ">" give (">", null, "10", leftColumn, null). Text is trimmed. A blank right side,
     * as with "is null", is passed as "".
     */
    private ConditionInfoObject getAddConditionInfoObject() {
      ConditionInfoObject cio = null;
      if (leftComboBox.getSelectedIndex()<=0 && rightComboBox.getSelectedIndex()<=0) {
        cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
                                     leftComboBox.getSelectedItem().toString().trim(),
                                     rightComboBox.getSelectedItem().toString().trim(),
                                     null,null);
      }                              
      else if (leftComboBox.getSelectedIndex() <=0 && rightComboBox.getSelectedIndex()>0) {
        cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
                                     leftComboBox.getSelectedItem().toString().trim(),
                                     null,
                                     null,
                                     (ColumnInfo)rightComboBox.getSelectedItem());
      } 
      else if (leftComboBox.getSelectedIndex() > 0 && rightComboBox.getSelectedIndex()<=0) {
        cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
                                     null,
                                     rightComboBox.getSelectedItem().toString().trim(),
                                     (ColumnInfo)leftComboBox.getSelectedItem(),
                                     null);
      }  
      else  {                                                                          
        cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
                                     null,
                                     null,
                                     (ColumnInfo)leftComboBox.getSelectedItem(),
                                     (ColumnInfo)rightComboBox.getSelectedItem());    
      }
      return cio ;
    }
      
   
    /**
     * Adds the new condition to the list. If the list is empty, the condition is wrapped in "("
     * and ")" and then selected at index 1. Otherwise it is inserted directly after the selected
     * token and selected; with nothing selected the index is -1, so it goes to position 0. No AND
     * or OR is inserted automatically. Example: [(, c1, )] with ")" selected becomes [(, c1, ),
     * c2], and the user then places the connector.
     */
    public void add_Button_actionPerformed(ActionEvent e) {
      int size = listModel.size();
      ConditionInfoObject cio = getAddConditionInfoObject();
      if (size <=0) {
        listModel.addElement("(");           
        listModel.addElement(cio);
        listModel.addElement(")");  
        condList.setSelectedIndex(1); 
      }
      else {
        int selected_index = condList.getSelectedIndex();     
        listModel.add(selected_index+1, cio);
        condList.setSelectedIndex(selected_index +1);
      } 
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Joins the tokens in list order, padding each with a space on both sides. Conditions
     * contribute getWhereClause(); strings contribute themselves. Example: [(, c, )] gives " ( " +
     * " " + clause + " " + " ) ". An empty list yields "".
     */
    private String previewWhere() {        
      Object[] oa = listModel.toArray();
      int size = oa.length;
      String whereStr = "";
      if (size > 0) {
        Object obj = null;
        for (int i = 0; i<size; i++) {
          obj = oa[i];
          if (obj instanceof ConditionInfoObject) {
            whereStr += " " + ((ConditionInfoObject)obj).getWhereClause() + " ";
          }    
          else
            whereStr += " " + obj.toString() + " ";
        }
      }
      return whereStr;   
    }
    
    /**
     * Inserts "NOT" before the selected token, or at the top when nothing is selected. The same
     * index is then selected again, which now points at the new NOT token.
     */
    public void not_Button_actionPerformed(ActionEvent e) {  
      int index = condList.getSelectedIndex();
      if (index >= 0) {
        listModel.add(index, "NOT");
        condList.setSelectedIndex(index);
      }
      else {
        listModel.add(0,"NOT");
        condList.setSelectedIndex(0);
      }
      previewEditorPane.setText(previewWhere());
    }
       
    /**
     * Swaps the selected token with the one above it and keeps it selected. condList_valueChanged
     * enables Up only when index is at least 1. Removing index before index-1 keeps index-1
     * pointing at the neighbour. Example: [A, B, C] with C at index 2 goes through [A, B], [A],
     * [A, C] and ends as [A, C, B].
     */
    public void up_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();
      Object selected_obj = condList.getSelectedValue();
      Object previous_obj = listModel.getElementAt(index -1);
      // remove by position: equal entries such as "(" or "AND" may occur earlier in the list
      listModel.removeElementAt(index);
      listModel.removeElementAt(index-1);
      listModel.insertElementAt(selected_obj,index-1);
      listModel.insertElementAt(previous_obj,index);
      condList.setSelectedIndex(index - 1);
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Swaps the selected token with the one below it. Down is enabled only when index+1 is still
     * inside the list. The higher position is removed first so index stays valid. Example: [A, B,
     * C] with A selected becomes [B, A, C] with A selected at 1.
     */
    public void down_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();
      Object selected_obj = condList.getSelectedValue();
      Object next_obj = listModel.getElementAt(index +1);
      // remove by position: equal entries such as "(" or "AND" may occur earlier in the list
      listModel.removeElementAt(index+1);
      listModel.removeElementAt(index);
      listModel.insertElementAt(next_obj,index);
      listModel.insertElementAt(selected_obj,index+1);
      condList.setSelectedIndex(index + 1);
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Removes the selected token; Remove is enabled only while something is selected. The
     * selection then moves to the token that took its place, or to the new last token when the
     * last one was removed. Example: size 4, removing index 3 leaves size 3 and selects index 2.
     * When the list becomes empty, the list buttons are turned off because no selection event will
     * do it.
     */
    public void remove_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();
      listModel.removeElementAt(index);
      int size = condList.getModel().getSize();   
      if (size >1) {
        if (index == size)
          condList.setSelectedIndex(size -1);
        else 
          condList.setSelectedIndex(index);    
      }
      else if (size ==1)
        condList.setSelectedIndex(0);
      else
        setButtonStatus(false);
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Inserts or sets an AND connector. After a condition or after a bracket or NOT token, AND is
     * placed right after the selection and selected. A selected AND or OR is replaced in place:
     * the new AND goes in at index and the old token, now at index+1, is removed. Example: [c1,
     * OR, c2] with OR selected becomes [c1, AND, c2]. With no selection, AND is added at the top.
     */
    public void and_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();
      Object selected_obj = condList.getSelectedValue();  
      if (selected_obj instanceof ConditionInfoObject) {   
        listModel.insertElementAt("AND",index+1);
        condList.setSelectedIndex(index+1);
      }     
      else {
        if (index >=0) {
          String selected_str = selected_obj.toString().trim();
          if (selected_str.equals("AND") || selected_str.equals("OR")) {
            listModel.insertElementAt("AND",index);
            listModel.removeElementAt(index+1);
          }
          else {
            listModel.insertElementAt("AND",index +1);
            condList.setSelectedIndex(index+1);
          }
        }
        else {
          listModel.add(0,"AND");
          condList.setSelectedIndex(0);
        } 
      } 
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Same placement rules as the AND handler, with "OR" as the inserted or replacing token.
     * Example: [c1, AND, c2] with AND selected becomes [c1, OR, c2].
     */
    public void or_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();
      Object selected_obj = condList.getSelectedValue(); 
      if (selected_obj instanceof ConditionInfoObject) {    
        listModel.insertElementAt("OR",index+1);
        condList.setSelectedIndex(index+1);
      }     
      else {
        if (index >=0) {
          String selected_str = selected_obj.toString().trim();
          if (selected_str.equals("AND") || selected_str.equals("OR")) {
            listModel.insertElementAt("OR",index);
            listModel.removeElementAt(index+1);
          }
          else {
            listModel.insertElementAt("OR",index +1);
            condList.setSelectedIndex(index+1);
          }         
        }   
        else {
          listModel.add(0,"OR");
          condList.setSelectedIndex(0);
        }
      }
      previewEditorPane.setText(previewWhere());
    }
        
    /**
     * Inserts "(" before the selected token and selects it. With no selection, or the first token
     * selected, it goes to position 0.
     */
    public void addLeftBracket_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();
      if (index > 0) {
        listModel.insertElementAt("(",index);
        condList.setSelectedIndex(index);
      }
      else {
        listModel.insertElementAt("(",0);    
        condList.setSelectedIndex(0);
      }
      previewEditorPane.setText(previewWhere());
    }
    
    /**
     * Inserts ")" directly after the selected token and selects it. With nothing selected the
     * index is -1, so the bracket lands at position 0.
     */
    public void addRightBracket_Button_actionPerformed(ActionEvent e) {
      int index = condList.getSelectedIndex();    
      listModel.add(index+1,")");
      condList.setSelectedIndex(index+1);    
      previewEditorPane.setText(previewWhere());
    }
      
    /**
     * Opens the function dialog for the left column; this button is enabled only while a left
     * column is selected. Candidate functions come from parentDlg.ufb for that column. The dialog
     * constructor used depends on DbFrame.isWindows. The result is read right after show(). On OK,
     * the chosen setting is stored on the left side's column object, its options are set to 2, and
     * the add and remove buttons swap state.
     */
    public void udfLeftSetting_Button_actionPerformed(ActionEvent e) {
      RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
      Vector v = parentDlg.ufb.getSuitableFunctionList((ColumnInfo)leftComboBox.getSelectedItem(),
                                                       false,false);
      UdfFunctionDlg udfDlg = null;
      if (DbFrame.isWindows)                                                                
        udfDlg= new UdfFunctionDlg(root.getConnection(),DbFrame.frame,(ColumnInfo)leftComboBox.getSelectedItem(),v);
      else
        udfDlg= new UdfFunctionDlg(root.getConnection(),DbFrame.frame,"",true,(ColumnInfo)leftComboBox.getSelectedItem(),v); 
      udfDlg.setSize(750,600);
      GuiUt.setCenterLocation(DbFrame.frame,udfDlg);
      udfDlg.show(); 
      if (udfDlg.getResult() == JOptionPane.OK_OPTION) {
        ((ColumnInfo)leftComboBox.getSelectedItem()).setWhereLeftUdfFuncitonSetting(udfDlg.getUdfFunctionSetting());   
        ((ColumnInfo)leftComboBox.getSelectedItem()).setOptions(2);    
        udfDlg.dispose();
        removeUdfLeftSetting_Button.setEnabled(true);
        udfLeftSetting_Button.setEnabled(false); 
      }
    }
    
    /**
     * Clears the left-side function setting on the selected left column and swaps the button
     * states. The combo is revalidated and repainted because the item object changed without the
     * model being notified.
     */
    public void removeUdfLeftSetting_Button_actionPerformed(ActionEvent e) {
      ColumnInfo sci = (ColumnInfo)leftComboBox.getSelectedItem();
      sci.setWhereLeftUdfFuncitonSetting(null);
      removeUdfLeftSetting_Button.setEnabled(false);
      udfLeftSetting_Button.setEnabled(true); 
      leftComboBox.revalidate();  
      leftComboBox.repaint();     
    }
    
    /**
     * Right-side counterpart of the left UDF handler. It uses the right column and the right-side
     * setter, and sets options to 3. This dialog is centred over parentDlg rather than the main
     * frame.
     */
    public void udfRightSetting_Button_actionPerformed(ActionEvent e) {
      RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
      Vector v = parentDlg.ufb.getSuitableFunctionList((ColumnInfo)rightComboBox.getSelectedItem(),
                                                       false,false);
      UdfFunctionDlg udfDlg = null;
      if (DbFrame.isWindows)                                                                
        udfDlg = new UdfFunctionDlg(root.getConnection(),DbFrame.frame,(ColumnInfo)rightComboBox.getSelectedItem(),v);
      else
        udfDlg = new UdfFunctionDlg(root.getConnection(),DbFrame.frame,"",true,(ColumnInfo)rightComboBox.getSelectedItem(),v);
      udfDlg.setSize(750,600);
      GuiUt.setCenterLocation(parentDlg,udfDlg);
      udfDlg.show(); 
      if (udfDlg.getResult() == JOptionPane.OK_OPTION) {
        ((ColumnInfo)rightComboBox.getSelectedItem()).setWhereRightUdfFuncitonSetting(udfDlg.getUdfFunctionSetting());   
        ((ColumnInfo)rightComboBox.getSelectedItem()).setOptions(3);
        udfDlg.dispose();
        removeUdfRightSetting_Button.setEnabled(true);
        udfRightSetting_Button.setEnabled(false);
      }
    }
    
    /**
     * Clears the right-side function setting on the selected right column and redraws the combo,
     * as the left-side remove does.
     */
    public void removeUdfRightSetting_Button_actionPerformed(ActionEvent e) {
      ColumnInfo sci = (ColumnInfo)rightComboBox.getSelectedItem();
      sci.setWhereRightUdfFuncitonSetting(null);
      removeUdfRightSetting_Button.setEnabled(false);
      udfRightSetting_Button.setEnabled(true); 
      rightComboBox.revalidate();
      rightComboBox.repaint();
    }
    
    /**
     * Returns the localized step title read from the resource bundle when the panel was built.
     */
    @Override
    public String getTitle() {
      return this.title;
    }
    
    /**
     * Linear search of parentDlg.selected_tables for a table with exactly this schema and table
     * name. On a match the loop breaks and that table is returned. If the last table does not
     * match, ti is reset to null, so a miss returns null. An empty list never enters the loop and
     * also returns null. Example: three tables with a match at index 1 return the second table.
     */
    public TableInfo searchFkTableInSelectedTables(String schemaName, String tableName) {
      int size = parentDlg.selected_tables.size(); 
      TableInfo ti = null;
      for(int i=0;i <size; i++) {
        ti = (TableInfo)parentDlg.selected_tables.elementAt(i); 
        if (ti.getSchemaName().equals(schemaName) && ti.getTableName().equals(tableName))
          break;
        if (i == size - 1)
          ti = null;
      }
      return ti;
    }
    
    /**
     * Seeds the clause from foreign keys among the selected tables. getBeDependedOn is called on
     * each table before any fkInfos are read below; its return value is not used here. For each
     * fkInfos entry whose fk_tbl_owner/fk_tbl_name table is also selected, "(", an "=" condition
     * and ")" are appended, followed by AND. The last AND is then dropped. Example: two links give
     * [(, c1, ), AND, (, c2, )].
     */
    public void initPkFk() {
      int size = parentDlg.selected_tables.size(); 
      TableInfo ti = null;
      for(int i=0; i<size;i++) {
        ti = (TableInfo)parentDlg.selected_tables.elementAt(i); 
        ti.getBeDependedOn();
      }
      int size2 = 0; 
      PkFkInfo pfi = null;
      TableInfo selected_ti = null;
      TableInfo fk_ti = null;
      ti = null;
      for(int i=0; i<size;i++) {
        selected_ti = (TableInfo)parentDlg.selected_tables.elementAt(i);     
        size2 = selected_ti.fkInfos.size();
        if (size2 >0) {
          for(int j=0; j<size2; j++) {
            pfi = (PkFkInfo)selected_ti.fkInfos.elementAt(j);       
            ti = searchFkTableInSelectedTables(pfi.fk_tbl_owner,pfi.fk_tbl_name);          
            if (ti != null) {       
              listModel.addElement("(");
              ConditionInfoObject cio = new ConditionInfoObject(pfi.pk_col_order,
                                                              pfi.fk_col_order,
                                                              selected_ti,
                                                              ti,
                                                              null,null,"=");
              listModel.addElement(cio);
              listModel.addElement(")");
              listModel.addElement("AND");
            }
          }
        }    
      }
      if (listModel.size() > 0) {
        Object obj = listModel.getElementAt(listModel.size()-1);
        if (obj instanceof String) {
          String s = obj.toString();
          if (s.equals("AND")) {
            listModel.removeElementAt(listModel.size()-1);
          }     
        }
      }
      // The model is set only after seeding, and the first entry is then selected, which runs
      // condList_valueChanged. With no links the list is empty and the list buttons are switched
      // off instead.
      condList.setModel(listModel); 
      if (listModel.getSize() > 0)  
        condList.setSelectedIndex(0);    
      else
        setButtonStatus(false);
    }
    
    /**
     * Re-evaluates Add from the editor text as the right side is typed. Arrow, Home and End keys
     * are ignored. For keyTyped events getKeyCode() is VK_UNDEFINED, so the filter never skips
     * them. When the left side holds text, both texts must be non-empty. When it holds a column,
     * only the right text matters. Example: left column picked and right editor "" gives a
     * disabled Add.
     */
    void rightComboBox_keyReleased(KeyEvent e) {
      if (e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_HOME && e.getKeyCode() != KeyEvent.VK_END) {
        String rightStr = rightComboBox.getEditor().getItem().toString();
        int leftIndex = leftComboBox.getSelectedIndex();
        if (leftIndex <=0)   {
          String leftStr = leftComboBox.getEditor().getItem().toString();
          if (leftStr.length() <=0)
             add_Button.setEnabled(false);  
          else {
             if (rightStr.length() > 0)
                    add_Button.setEnabled(true);
                  else
                    add_Button.setEnabled(false);
          }
        }
        else
           add_Button.setEnabled(rightStr.length() > 0);
        if(rightStr.length()>0)
          rightComboBox.getEditor().setItem(rightStr);   
      } 
    }
    
    /**
     * Mirror of the right-side key check. It reads the left editor text and requires the right
     * side to be filled as well, either as non-empty text or as a selected right column.
     */
    void leftComboBox_keyReleased(KeyEvent e) {
      if (e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_HOME && e.getKeyCode() != KeyEvent.VK_END) {
        String leftStr = leftComboBox.getEditor().getItem().toString();
        int rightIndex = rightComboBox.getSelectedIndex();
        if (rightIndex <=0)  {
          String rightStr = rightComboBox.getEditor().getItem().toString();
          if (rightStr.length() <=0)
             add_Button.setEnabled(false);  
          else {
            if (leftStr.length() > 0)
              add_Button.setEnabled(true);
            else
              add_Button.setEnabled(false);
          }
        }
        else
           add_Button.setEnabled(leftStr.length() > 0); 
        if(leftStr.length()>0)                  
          leftComboBox.getEditor().setItem(leftStr);  
      } 
    }
}
