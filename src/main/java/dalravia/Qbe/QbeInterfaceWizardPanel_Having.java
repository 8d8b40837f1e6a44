/*
 * Builds the wizard step where the user assembles a HAVING condition from the parent dialog's
 * group-by columns. Each side of a condition comes from a combo box: either a column entry or free
 * text typed into the editable combo. An operator list is rebuilt to suit the selected column's
 * type. Add turns the current choices into a ConditionInfoObject and puts it into listModel,
 * alongside string tokens "(", ")", "AND", "OR" and "NOT" that the buttons insert, move or remove.
 * After each list edit the preview pane is regenerated by joining every token. The handlers share
 * listModel, both combos and the enabled state of add_Button, and each recomputes that state from
 * scratch. Next copies the token list into parentDlg.having before moving on.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

public class QbeInterfaceWizardPanel_Having extends AbstractWizardPanel { 
	/**
	 * Field initializers run in textual order, so the bundle must stay above title and the labels
	 * that read from it.
	 */
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
	String title= res.getString("Create_Qbe_Wizard_Having_Clause_title");
    /**
     * The owning wizard dialog: supplies group_by_columns, selected_columns, selected_tables and
     * ufb, and receives the finished condition list in having.
     */
    QbeContainerDlg parentDlg = null;
    /**
     * Created lazily on the first Next and then reused, so going back and forward again returns to
     * the same following panel.
     */
    AbstractWizardPanel next = null;
    AbstractWizardPanel previous = null;
    /**
     * Navigation buttons, shown in jPanel1 along the bottom edge.
     */
    DbaButton cancel_Button = new DbaButton();
    DbaButton next_Button = new DbaButton();
    DbaButton previous_Button = new DbaButton();
	HelpButton help_Button=new HelpButton();

    private JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    SteppedComboBox leftComboBox = new SteppedComboBox();
	SteppedComboBox rightComboBox = new SteppedComboBox();
	SteppedComboBox operatorComboBox = new SteppedComboBox();
    
    /**
     * Add gets a fixed 72x24 size; the UDF buttons below get 20x24 so that two fit beside each
     * operand combo.
     */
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
	 * Add and remove a UDF setting on the column chosen in the left or right combo; only
	 * meaningful when a column, not typed text, is selected.
	 */
	DbaButton udfLeftSetting_Button=new DbaButton(new Dimension(20, 24)); 
	DbaButton udfRightSetting_Button=new DbaButton(new Dimension(20, 24)); 
	DbaButton removeUdfLeftSetting_Button=new DbaButton(new Dimension(20, 24)); 
	DbaButton removeUdfRightSetting_Button=new DbaButton(new Dimension(20, 24)); 

    JLabel leftLabel = new JLabel(res.getString("Create_Qbe_Wizard_Step4_TableColumn"));
    JLabel operatorLabel = new JLabel(res.getString("Operator"));
    JLabel rightLabel = new JLabel(res.getString("Create_Qbe_Wizard_Step4_TableColumn"));

	/**
	 * Shows listModel; the list can only ever contain ConditionInfoObject items and the plain
	 * strings "(", ")", "AND", "OR" and "NOT", which every handler tells apart with instanceof.
	 */
	JList condList = new JList();
	DefaultListModel listModel = new DefaultListModel();

    JLabel previewLabel = new JLabel(res.getString("Preview"));
    SQLTextPane previewEditorPane = new SQLTextPane();
		
	/**
	 * Receives the operator text just before a column choice rebuilds the operator list; nothing
	 * else in this class reads it.
	 */
	String operatorStr="=";

    /**
     * parentDlg must be set before jbInit, because jbInit fills the combos from
     * parentDlg.group_by_columns. An exception from jbInit is printed rather than thrown, so
     * construction still returns.
     */
    public QbeInterfaceWizardPanel_Having(QbeContainerDlg dlg, AbstractWizardPanel previous) {
      
       	try	{
	       	this.parentDlg = dlg;
			this.previous = previous;
	        jbInit();
       	}
       	catch (Exception e)	{
			e.printStackTrace();
       	}
    }

    /**
     * Builds the whole layout and wires every listener, then puts both combos on their empty entry
     * and disables the buttons that need a selection or a chosen column.
     */
    void jbInit() throws Exception {
		
		this.setBorder(null);
   

        JPanel jPanel2 = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new XYLayout(640, 430));
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        JPanel tablePanel = new JPanel(new BorderLayout());
		JPanel previewPanel = new JPanel(new BorderLayout());
		JPanel panel3 = new JPanel(new BorderLayout());
		JPanel panel31 = new JPanel(new GridLayout(1,2));
		JPanel panel4 = new JPanel(new BorderLayout());
		JPanel panel41 = new JPanel(new GridLayout(1,2));
		JScrollPane scroll = new JScrollPane();

		previewEditorPane.setEditable(false);

        JPanel rightTopButtonPanel = new JPanel(new VerticalFlowLayout(0, 1,0, true, false));
        JPanel rightBottomButtonPanel = new JPanel(new VerticalFlowLayout(0, 1,0, true, false));
        JPanel rightAllPanel=new JPanel(new VerticalFlowLayout(0, 1, 0, true, true));

		JPanel rightAllPanelx = new JPanel(new BorderLayout());	
        
		rightTopButtonPanel.setBorder(BorderFactory.createEtchedBorder());
        rightBottomButtonPanel.setBorder(BorderFactory.createEtchedBorder());
		rightAllPanel.add(rightTopButtonPanel);
		rightAllPanel.add(rightBottomButtonPanel);
        rightAllPanel.setPreferredSize(new Dimension(150, 210));
				
		JPanel mostEastPanel = new JPanel();
		mostEastPanel.setPreferredSize(new Dimension(20, 210));
		rightAllPanelx.add(mostEastPanel, BorderLayout.EAST);
		rightAllPanelx.add(rightAllPanel, BorderLayout.CENTER);

        JLabel jLabel1 = new JLabel();
		JScrollPane jScrollPane1 = new JScrollPane();
		WizardTextPane jTextPane1 = new WizardTextPane(20, 12);

        // This XYLayout is replaced by the BorderLayout set further down before any component is
        // added to this panel, so only the BorderLayout takes effect.
        this.setLayout(new XYLayout(640, 480));
        
		// The description is joined from four resource strings, with three spaces between the
		// second, third and fourth.
		jTextPane1.setText(res.getString("Create_Qbe_Wizard_Having_Clause_Decription1")+
				res.getString("Create_Qbe_Wizard_Having_Clause_Decription2")+"   "+
				res.getString("Create_Qbe_Wizard_Having_Clause_Decription3")+"   "+
				res.getString("Create_Qbe_Wizard_Having_Clause_Decription4"));
		
		jScrollPane1.setBorder(null);

        udfLeftSetting_Button.setToolTipText(res.getString("Add_UDF"));
        udfRightSetting_Button.setToolTipText(res.getString("Add_UDF"));
        removeUdfLeftSetting_Button.setToolTipText(res.getString("Remove_UDF"));
        removeUdfRightSetting_Button.setToolTipText(res.getString("Remove_UDF"));
        
		jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
		
        // Absolute XYLayout coordinates: the picture occupies x 0–250 and the description x
        // 250–640 of the top 150 pixels, and the working area fills the 270 pixels below them.
        centerPanel.add(jScrollPane1, new XYConstraints(250, 0, 390, 150));
        centerPanel.add(jPanel2, new XYConstraints(0, 150, 640, 270));
        centerPanel.add(jLabel1, new XYConstraints(0, 0, 250, 150));

     	jScrollPane1.getViewport().add(jTextPane1, null);

		ImageIcon imgIcon=DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/qbewizard-2.gif");
		jLabel1.setIcon(imgIcon);
        
		JPanel topLeftPanel=new JPanel(new VerticalFlowLayout(0,0,0, true, false));
		JPanel topMiddlePanel=new JPanel(new VerticalFlowLayout(0,0,0, true, false));
		JPanel topRightPanel=new JPanel(new VerticalFlowLayout(0,0,0, true, false));
		JPanel addPanel=new JPanel(new VerticalFlowLayout(0,0,0, true, false));
	
		GuiUt.setFieldWidth(leftComboBox,180);
		GuiUt.setFieldWidth(operatorComboBox,80);
		GuiUt.setFieldWidth(rightComboBox,180);
			
		// The key listeners at the end of this method cast getEditor() to ComboEditorField, so
		// these editors must stay of that type.
		leftComboBox.setEditor(new ComboEditorField());
		rightComboBox.setEditor(new ComboEditorField());
			
		JLabel emptyLabel=new JLabel("   ");
		// Each operand row puts its combo in the centre, with the add/remove UDF buttons packed as
		// a 1x2 grid on its east side.
		panel31.add(udfLeftSetting_Button);
		panel31.add(removeUdfLeftSetting_Button);
		panel3.add(panel31, BorderLayout.EAST);
		panel3.add(leftComboBox, BorderLayout.CENTER);
		topLeftPanel.add(leftLabel);
		topLeftPanel.add(panel3);
		topMiddlePanel.add(operatorLabel);
		topMiddlePanel.add(operatorComboBox);
		topRightPanel.add(rightLabel);
		panel41.add(udfRightSetting_Button);
		panel41.add(removeUdfRightSetting_Button);
		panel4.add(panel41, BorderLayout.EAST);
		panel4.add(rightComboBox, BorderLayout.CENTER);
		topRightPanel.add(panel4);
		addPanel.add(emptyLabel);
		addPanel.add(add_Button);
		topPanel.add(topLeftPanel);
		topPanel.add(topMiddlePanel);
		topPanel.add(topRightPanel);
		topPanel.add(addPanel);
		
		scroll.getViewport().add(condList);
		// Single selection is required: the move, insert and remove handlers all work on the one
		// index from getSelectedIndex.
		condList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JPanel mostWestPanel = new JPanel();
		mostWestPanel.setPreferredSize(new Dimension(10, 220));
		
		previewPanel.setPreferredSize(new Dimension(455, 90));
		previewPanel.add(previewLabel, BorderLayout.NORTH);
		
		JScrollPane scroll1 = new JScrollPane();
		scroll1.getViewport().add(previewEditorPane);
		previewPanel.add(scroll1, BorderLayout.CENTER);
				
		tablePanel.add(mostWestPanel, BorderLayout.WEST);
		tablePanel.add(rightAllPanelx, BorderLayout.EAST);
		JPanel panelx=new JPanel(new BorderLayout());
		panelx.add(previewPanel, BorderLayout.SOUTH);
		panelx.add(scroll, BorderLayout.CENTER);
		tablePanel.add(panelx, BorderLayout.CENTER);
		jPanel2.add(topPanel, BorderLayout.NORTH);
		jPanel2.add(tablePanel, BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());

		// Connects help_Button and this panel to the help topic "qbe.wizard" through the
		// application frame.
		dalravia.DbFrame.frame.enableDialogHelp(this,help_Button, "qbe.wizard", null);
		 
        // Handlers are bound by method name as a string, so these strings must keep matching the
        // public handler methods below.
        previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
        cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
        next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
        add_Button.addActionListener(new ReflectionAction(this, "add_Button_actionPerformed"));
        up_Button.addActionListener(new ReflectionAction(this, "up_Button_actionPerformed"));
        down_Button.addActionListener(new ReflectionAction(this, "down_Button_actionPerformed"));
        remove_Button.addActionListener(new ReflectionAction(this, "remove_Button_actionPerformed"));
        and_Button.addActionListener(new ReflectionAction(this, "and_Button_actionPerformed"));
        or_Button.addActionListener(new ReflectionAction(this, "or_Button_actionPerformed"));
		addLeftBracket_Button.addActionListener(new ReflectionAction(this, "addLeftBracket_Button_actionPerformed"));
		addRightBracket_Button.addActionListener(new ReflectionAction(this, "addRightBracket_Button_actionPerformed"));
		addRightLeftBracket_Button.addActionListener(new ReflectionAction(this, "addRightLeftBracket_Button_actionPerformed"));
		removeRightLeftBracket_Button.addActionListener(new ReflectionAction(this, "removeRightLeftBracket_Button_actionPerformed"));
		not_Button.addActionListener(new ReflectionAction(this, "not_Button_actionPerformed"));
        
		leftComboBox.addActionListener(new ReflectionAction(this, "leftComboBox_actionPerformed"));
        rightComboBox.addActionListener(new ReflectionAction(this, "rightComboBox_actionPerformed"));
        condList.addListSelectionListener(new ReflectionListSelection(this, "condList_valueChanged"));
		operatorComboBox.addActionListener(new ReflectionAction(this, "operatorComboBox_actionPerformed"));

		udfLeftSetting_Button.addActionListener(new ReflectionAction(this, "udfLeftSetting_Button_actionPerformed"));
		udfRightSetting_Button.addActionListener(new ReflectionAction(this, "udfRightSetting_Button_actionPerformed"));
		removeUdfLeftSetting_Button.addActionListener(new ReflectionAction(this, "removeUdfLeftSetting_Button_actionPerformed"));
		removeUdfRightSetting_Button.addActionListener(new ReflectionAction(this, "removeUdfRightSetting_Button_actionPerformed"));

        // Mnemonics give keyboard access to the navigation and list-editing buttons; the text
        // comes from the resource bundle.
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

		// The lower etched group holds the token buttons (AND, OR, NOT, brackets); the upper group
		// holds Up, Down and Remove.
		rightBottomButtonPanel.add(and_Button);
        rightBottomButtonPanel.add(or_Button);
		rightBottomButtonPanel.add(not_Button);
		rightBottomButtonPanel.add(addLeftBracket_Button);
		rightBottomButtonPanel.add(addRightBracket_Button);
		rightBottomButtonPanel.add(addRightLeftBracket_Button);
		rightBottomButtonPanel.add(removeRightLeftBracket_Button);
		
        add_Button.setMnemonic('A');
        add_Button.setText(res.getString("Add"));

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
		
		// Bottom bar order: Previous, Next, a spacer, Cancel, Help.
		this.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(previous_Button);
		jPanel1.add(next_Button);
		jPanel1.add(new EmptyPanel());
		jPanel1.add(cancel_Button);
		jPanel1.add(help_Button);

		this.add(centerPanel, BorderLayout.CENTER);
		
		// listModel is still empty here, so this takes the else branch and disables Up, Down,
		// Remove and the bracket-pair buttons; initPkFk repeats the same check after it fills the
		// list.
		condList.setModel(listModel);
		if (listModel.getSize() > 0)
		condList.setSelectedIndex(0);
		else 
		setButtonStatus(false);
		
		// Needs parentDlg, which the constructor sets before calling jbInit.
		initLeftRightComboBox();
		// Starts with the 13 general operators: 6 comparisons, 5 arithmetic or concatenation
		// operators, and the two null tests.
		initOperatorComboBox();
		
		((ComboEditorField) rightComboBox.getEditor()).addKeyListener(
			new KeyAdapter() {
			
				public void keyTyped(KeyEvent e) {
					if (PlatformUtil.isKeyTypedEnabled()) {
				    	rightComboBox_keyReleased(e);
				    }
				}
				public void keyReleased(KeyEvent e) {
				    rightComboBox_keyReleased(e);
				}
			}
		);

		((ComboEditorField) leftComboBox.getEditor()).addKeyListener(
			new KeyAdapter(){
			
				public void keyTyped(KeyEvent e) {
					if (PlatformUtil.isKeyTypedEnabled()) {
				    	leftComboBox_keyReleased(e);
				    }
				}
				public void keyReleased(KeyEvent e) {
				    leftComboBox_keyReleased(e);
				}
			}
		);
		// Both combos start on the empty entry, so there is no column to attach a UDF to yet.
		udfLeftSetting_Button.setEnabled(false);
		udfRightSetting_Button.setEnabled(false);
		removeUdfLeftSetting_Button.setEnabled(false);
		removeUdfRightSetting_Button.setEnabled(false);	
    }

	/**
	 * Used once at startup; the type-specific rebuilds below replace this list as soon as a column
	 * is chosen.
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
	 * Remembers the current operator and rebuilds the list: 11 base operators, plus "is null", "is
	 * not null", "in" and "not in" when b is true. It then reselects the remembered operator if
	 * the new list still has it, otherwise the first item "=". Example: "in" was selected and b is
	 * false, so "in" is gone and "=" is selected. While the list is being rebuilt the combo can be
	 * momentarily empty, which is why operatorComboBox_actionPerformed returns early when there
	 * are no items.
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
		
		if (b) {
			operatorComboBox.addItem("is null");
			operatorComboBox.addItem("is not null");
			
			operatorComboBox.addItem("in");
			operatorComboBox.addItem("not in");
		}
		
		DefaultComboBoxModel cbmodel = (DefaultComboBoxModel) operatorComboBox.getModel();
		
		if (cbmodel.getIndexOf(item) >= 0)
			operatorComboBox.setSelectedItem(item);
		else 
			operatorComboBox.setSelectedIndex(0);
	}
	
	/**
	 * Same rebuild for numeric types; with b true it also offers "between" and "not between"
	 * besides the null tests and "in"/"not in".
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
		
		if (b) {
			operatorComboBox.addItem("between");
			operatorComboBox.addItem("not between");
			operatorComboBox.addItem("is null");
			operatorComboBox.addItem("is not null");
			
			operatorComboBox.addItem("in");
			operatorComboBox.addItem("not in");
		}
		
		DefaultComboBoxModel cbmodel = (DefaultComboBoxModel) operatorComboBox.getModel();
		
		if (cbmodel.getIndexOf(item) >= 0)
			operatorComboBox.setSelectedItem(item);
		else 
			operatorComboBox.setSelectedIndex(0);
	}	
	
	/**
	 * Large-object types: with b true only the two null tests are added to the 11 base operators.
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
		
		if (b) {
			operatorComboBox.addItem("is null");
			operatorComboBox.addItem("is not null");
		}
		
		DefaultComboBoxModel cbmodel = (DefaultComboBoxModel) operatorComboBox.getModel();
		
		if (cbmodel.getIndexOf(item) >= 0)
			operatorComboBox.setSelectedItem(item);
		else 
			operatorComboBox.setSelectedIndex(0);
	}	
	
	/**
	 * Character types: with b true adds the null tests and the negatable pairs "in", "like",
	 * "match" and "contain", giving 21 items in all.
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
		
		if (b) {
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
		
		DefaultComboBoxModel cbmodel = (DefaultComboBoxModel) operatorComboBox.getModel();
		
		if (cbmodel.getIndexOf(item) >= 0)
			operatorComboBox.setSelectedItem(item);
		else 
			operatorComboBox.setSelectedIndex(0);
	}	
	
    /**
     * Each model gets its own clone() of every group-by column, so the two combos never hold the
     * same entry object. The empty string inserted at index 0 is the "no column" entry. Every
     * handler treats index <= 0 as free text: 0 is that empty entry, and -1 is what an editable
     * combo reports when the typed text matches no entry.
     */
    public void initLeftRightComboBox() {
	
		Vector leftAllColumnVectorClone = new Vector();
		Vector rightAllColumnVectorClone = new Vector();
		
		for (int i = 0; i < parentDlg.group_by_columns.length; i++) {
			leftAllColumnVectorClone.add(((ColumnInfo) parentDlg.group_by_columns[i]).clone());
			rightAllColumnVectorClone.add(((ColumnInfo) parentDlg.group_by_columns[i]).clone());                                    
		}
		
		DefaultComboBoxModel left_dcbm = new DefaultComboBoxModel(leftAllColumnVectorClone);
	    DefaultComboBoxModel right_dcbm = new DefaultComboBoxModel(rightAllColumnVectorClone);
	 	
		left_dcbm.insertElementAt("", 0);
		right_dcbm.insertElementAt("", 0);
        
        leftComboBox.setModel(left_dcbm);
        rightComboBox.setModel(right_dcbm);

        leftComboBox.setSelectedIndex(0);
        rightComboBox.setSelectedIndex(0);

		leftComboBox.setEditable(true);
		rightComboBox.setEditable(true);
    }

	/**
	 * Toggles only the buttons that act on an existing selection; AND, OR, NOT and the
	 * single-bracket buttons are left as they are.
	 */
	private void setButtonStatus(boolean flag) {
		up_Button.setEnabled(flag);
		down_Button.setEnabled(flag);
		remove_Button.setEnabled(flag);
		
		addRightLeftBracket_Button.setEnabled(flag);
		removeRightLeftBracket_Button.setEnabled(flag);
	}
		
    /**
     * Recomputes every selection-dependent button. Down needs a following item and Up a preceding
     * one. Example: size 3 with index 2 enables Up and disables Down. The bracket-pair buttons
     * apply only to a selected condition, and exactly one of them is enabled, depending on whether
     * it is already bracketed. With 0 or 1 items all four are off. Remove depends only on whether
     * anything is selected.
     */
    public void condList_valueChanged(ListSelectionEvent e) {
        int size = condList.getModel().getSize();
        int index = condList.getSelectedIndex();
        
        if (size <= 1) {
            up_Button.setEnabled(false);
            down_Button.setEnabled(false);
			
			addRightLeftBracket_Button.setEnabled(false);
			removeRightLeftBracket_Button.setEnabled(false);
        } else {
            if (index >= 0 && index + 1 <= size - 1)
                down_Button.setEnabled(true);
            else
                down_Button.setEnabled(false);

		    if (index - 1 >= 0)
                up_Button.setEnabled(true);
		    else 
			    up_Button.setEnabled(false);
			
			Object obj = condList.getSelectedValue();
			if (obj instanceof ConditionInfoObject) {
				ConditionInfoObject co = (ConditionInfoObject) obj;
				
				if (co.isIncludeBrackets()) {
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

		if (index > -1)
		    remove_Button.setEnabled(true);
		else 
			remove_Button.setEnabled(false);
    }
	
	/**
	 * Brackets are a flag on the condition itself, not extra tokens. Callers rely on the button
	 * being enabled only when the selection is a ConditionInfoObject, so the cast holds. The list
	 * model is not told that the element changed, hence the explicit revalidate/repaint before the
	 * preview is refreshed.
	 */
	public void addRightLeftBracket_Button_actionPerformed(ActionEvent e) {
		ConditionInfoObject cio = (ConditionInfoObject) condList.getSelectedValue();
		cio.setIncludeBrackets(true);
		removeRightLeftBracket_Button.setEnabled(true);	
		addRightLeftBracket_Button.setEnabled(false);
		condList.revalidate();
		condList.repaint();
		previewEditorPane.setText(previewWhere());
	}
	
	/**
	 * Undoes the bracket flag on the selected condition and redraws it the same way as when
	 * adding.
	 */
	public void removeRightLeftBracket_Button_actionPerformed(ActionEvent e) {
		ConditionInfoObject cio = (ConditionInfoObject) condList.getSelectedValue();
		cio.setIncludeBrackets(false);
		removeRightLeftBracket_Button.setEnabled(false);
		addRightLeftBracket_Button.setEnabled(true);
		condList.revalidate();
		condList.repaint();
		previewEditorPane.setText(previewWhere());
	}
	
    /**
     * First sets the right side's mode: free text keeps the combo editable with UDF buttons off,
     * while a column locks editing and offers add or remove of a UDF according to whether one is
     * already set. Then Add is enabled only when both sides have something, where a chosen column
     * counts as filled. Example: left column chosen and right text "10" enables Add; right text
     * blank disables it. A right column also rebuilds the operator list for its type with the
     * basic set (false).
     */
    public void rightComboBox_actionPerformed(ActionEvent e) {
		int index = rightComboBox.getSelectedIndex();
		
		if (index <= 0) {
			rightComboBox.setEditable(true);
			
			udfRightSetting_Button.setEnabled(false);
			removeUdfRightSetting_Button.setEnabled(false);
		}
		else {
			rightComboBox.setEditable(false);
			
			ColumnInfo sci = (ColumnInfo) rightComboBox.getSelectedItem();
			if (sci.getHavingRightUdfFunctionSetting()!= null) {
				udfRightSetting_Button.setEnabled(false);
				removeUdfRightSetting_Button.setEnabled(true);
			}
			else {
				udfRightSetting_Button.setEnabled(true);
				removeUdfRightSetting_Button.setEnabled(false);
			}
		}
		
		String leftStr = "";
		String rightStr = "";	
        if (rightComboBox.getSelectedIndex() <= 0) {
			Object robj = rightComboBox.getSelectedItem();
			if (robj != null) rightStr = robj.toString();
			
			if (rightStr.trim().length() > 0 && robj != null) {
				if (leftComboBox.getSelectedIndex() == 0) {
					leftStr = leftComboBox.getSelectedItem().toString();
				
					if (leftStr.trim().length() <= 0)
						add_Button.setEnabled(false);
					else
						add_Button.setEnabled(true);
				}
				else
					add_Button.setEnabled(true);
			}
			else {
				add_Button.setEnabled(false);
			}
        } else {
			operatorStr = operatorComboBox.getSelectedItem().toString();
				
			setOperatorComboBox( ((ColumnInfo)rightComboBox.getSelectedItem()).getType(), false);
			
			if (leftComboBox.getSelectedIndex() <= 0) {
				Object lobj = leftComboBox.getSelectedItem();
				if (lobj != null) leftStr = lobj.toString().trim();
				
				if (leftStr.length() > 0 && lobj != null) {
					add_Button.setEnabled(true);
				} else {
					add_Button.setEnabled(false);
				}
			}
			else
				add_Button.setEnabled(true);
        }
    }
	
	/**
	 * Picks the operator set by type name, ignoring case. Example: "VARCHAR" gets the string set
	 * and "bigserial" the numeric set. Types not listed, including date and time types, fall to
	 * the common set. isLeft selects the extended list; the left handler passes true and the right
	 * handler false.
	 */
	private void setOperatorComboBox(String type, boolean isLeft) {
		if (type.equalsIgnoreCase("char") || type.equalsIgnoreCase("nchar") 
			|| type.equalsIgnoreCase("nvarchar")|| type.equalsIgnoreCase("varchar")) {
			initOperatorComboBoxByString(isLeft);
		}
		else {
			if (type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("smallint")
				|| type.equalsIgnoreCase("bigint")|| type.equalsIgnoreCase("bigserial")
				|| type.equalsIgnoreCase("serial")|| type.equalsIgnoreCase("decimal")
				|| type.equalsIgnoreCase("double")|| type.equalsIgnoreCase("real")) {
				initOperatorComboBoxByNumeric(isLeft);		
			}
			else {
				if (type.equalsIgnoreCase("blob") || type.equalsIgnoreCase("clob")
					|| type.equalsIgnoreCase("nclob") || type.equalsIgnoreCase("file")
					|| type.equalsIgnoreCase("long varchar") || type.equalsIgnoreCase("long varbinary")) {
					initOperatorComboBoxByBlob(isLeft);
				}
				else
					initOperatorComboBoxByCommon(isLeft);
			}
		}
	}
	
	/**
	 * Operators taking a list, a pattern or a range force the right combo back to its empty entry,
	 * so Add stays off until something is typed on the right. Example: choosing "like" clears the
	 * right side and disables Add. The null tests need no right operand, so the right combo is
	 * disabled and Add enabled. For the other operators the right combo is re-enabled: a typed
	 * value (index -1) or a column enables Add, while the empty entry disables it, and the UDF
	 * buttons follow the right column's setting. The left side is not checked here.
	 */
	public void operatorComboBox_actionPerformed(ActionEvent e) {
		if (operatorComboBox.getItemCount() == 0) return;
		
		String s = operatorComboBox.getSelectedItem().toString();

		if (s.equalsIgnoreCase("is null") || s.equalsIgnoreCase("is not null") ||
			s.equalsIgnoreCase("in") ||	s.equalsIgnoreCase("not in") ||
			s.equalsIgnoreCase("like") ||
			s.equalsIgnoreCase("match") ||
			s.equalsIgnoreCase("contain") ||
			s.equalsIgnoreCase("between") ||
			s.equalsIgnoreCase("not like") ||
			s.equalsIgnoreCase("not match") ||
			s.equalsIgnoreCase("not contain") ||
			s.equalsIgnoreCase("not between")) {

			rightComboBox.setSelectedIndex(0);

			if (s.equalsIgnoreCase("is null") || s.equalsIgnoreCase("is not null")) {
				rightComboBox.setEnabled(false);
				add_Button.setEnabled(true);
			}
			else {
				rightComboBox.setEnabled(true);
				
				if (rightComboBox.getSelectedIndex() == 0 &&
					rightComboBox.getSelectedItem().toString().length() == 0) {
					add_Button.setEnabled(false);
				}
				else {
					add_Button.setEnabled(true);	
				}
			}
		}
		else {
			rightComboBox.setEnabled(true);
			
			if (rightComboBox.getSelectedIndex() <= 0) {
				udfRightSetting_Button.setEnabled(false);
				removeUdfRightSetting_Button.setEnabled(false);
				
				if (rightComboBox.getSelectedIndex() == 0 &&
					rightComboBox.getSelectedItem().toString().length() == 0) {
					add_Button.setEnabled(false);
				}
				else {
					add_Button.setEnabled(true);	
				}
			}
			else {
				ColumnInfo sci = (ColumnInfo) rightComboBox.getSelectedItem();
				if (sci.getHavingRightUdfFunctionSetting()!= null) {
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
     * Mirror of the right-side handler for the left combo. The one difference is that a left
     * column rebuilds the operator list with the extended set (true).
     */
    public void leftComboBox_actionPerformed(ActionEvent e) {
		int index = leftComboBox.getSelectedIndex();
		
		if (index <= 0) {
			leftComboBox.setEditable(true);
			
			udfLeftSetting_Button.setEnabled(false);	
			removeUdfLeftSetting_Button.setEnabled(false);
		}
		else {
			leftComboBox.setEditable(false);
			
			ColumnInfo sci = (ColumnInfo) leftComboBox.getSelectedItem();
			if (sci.getHavingLeftUdfFunctionSetting()!= null) {
				udfLeftSetting_Button.setEnabled(false);	
				removeUdfLeftSetting_Button.setEnabled(true);
			}
			else {
				udfLeftSetting_Button.setEnabled(true);	
				removeUdfLeftSetting_Button.setEnabled(false);
			}
		}
		
		String leftStr = "";
		String rightStr = "";	
	    if (leftComboBox.getSelectedIndex() <= 0)  {
			Object lobj = leftComboBox.getSelectedItem();
			if (lobj != null) 
				leftStr = lobj.toString();
			
			if (leftStr.trim().length() > 0 && lobj != null) {
				if (rightComboBox.getSelectedIndex() == 0) {
					rightStr = rightComboBox.getSelectedItem().toString();
			
					if (rightStr.trim().length() <= 0)
						add_Button.setEnabled(false);
		 			else
		  				add_Button.setEnabled(true);
				}
				else
					add_Button.setEnabled(true);
			}
			else {
				add_Button.setEnabled(false);
			}
		} else {
	  		operatorStr = operatorComboBox.getSelectedItem().toString();
			
			setOperatorComboBox(((ColumnInfo)leftComboBox.getSelectedItem()).getType(), true);
			
			if (rightComboBox.getSelectedIndex() <= 0) {
				Object robj = rightComboBox.getSelectedItem();
				if (robj != null) rightStr = rightComboBox.getSelectedItem().toString().trim();
				
				if (rightStr.length() > 0 && robj != null) {
					add_Button.setEnabled(true);
				} 
				else {
					add_Button.setEnabled(false);
				}		
			}
			else
	  			add_Button.setEnabled(true);
		}
    }

    /**
     * Stores a snapshot array of all tokens in parentDlg.having before advancing; later edits on
     * this panel take effect only on the next Next.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
		parentDlg.having = listModel.toArray();
    	if(next == null) {
       		next = new QbeInterfaceWizardPanel5(this.parentDlg, this);
    	}
	    parentDlg.Next(next);
    }

    /**
     * Cancel disposes the entire wizard dialog, not just this step.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
		parentDlg.dispose();
    }

    /**
     * Sets options to 0 on every entry of parentDlg.selected_columns, then returns to the panel
     * passed to the constructor.
     */
    public void previous_Button_actionPerformed(ActionEvent e) {
		for(int i = 0, len=parentDlg.selected_columns.length; i < len; i++)
	   		((ColumnInfo) parentDlg.selected_columns[i]).setOptions(0);
	
		parentDlg.Next(previous);
    }
	
	/**
	 * Builds a condition from the current choices. Each side is either its trimmed editor text
	 * (index <= 0) or its ColumnInfo (index > 0), and the unused slot is passed as null. The
	 * argument order is operator, left text, right text, left column, right column. Example: left
	 * column qty, right text "100" gives (op, null, "100", qty, null).
	 */
	private ConditionInfoObject getAddConditionInfoObject() {
		ConditionInfoObject cio = null;
		
		if (leftComboBox.getSelectedIndex() <= 0 && rightComboBox.getSelectedIndex() <= 0) {
			cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
		   		leftComboBox.getSelectedItem().toString().trim(), 
		       	rightComboBox.getSelectedItem().toString().trim(), null, null);
		}
		else if (leftComboBox.getSelectedIndex() <= 0 && rightComboBox.getSelectedIndex() > 0) {
			cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
		   		leftComboBox.getSelectedItem().toString().trim(), 
		       	null, null, (ColumnInfo) rightComboBox.getSelectedItem());
		}
		else if (leftComboBox.getSelectedIndex() > 0 && rightComboBox.getSelectedIndex() <= 0) {
			cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
		   		null,  rightComboBox.getSelectedItem().toString().trim(),
		       	(ColumnInfo) leftComboBox.getSelectedItem(), null);
		}
		else {
			cio = new ConditionInfoObject(operatorComboBox.getSelectedItem().toString().trim(),
		   		null, null, (ColumnInfo) leftComboBox.getSelectedItem(), 
		       	(ColumnInfo) rightComboBox.getSelectedItem());
		}
		
		return cio;
	}
	
    /**
     * The first condition is wrapped as "(", condition, ")" and the condition (index 1) is
     * selected. Later ones go right after the selection. With nothing selected, selected_index is
     * -1, so the condition is inserted at 0 and selected there.
     */
    public void add_Button_actionPerformed(ActionEvent e) {
        int size = listModel.size();
		ConditionInfoObject cio = getAddConditionInfoObject();

		if (size <= 0) {
			listModel.addElement("(");
			listModel.addElement(cio);
			listModel.addElement(")");
			condList.setSelectedIndex(1);
		}
		else {
		    int selected_index = condList.getSelectedIndex();
		    listModel.add(selected_index+1, cio);
	  	    condList.setSelectedIndex(selected_index+1);
		}
		previewEditorPane.setText(previewWhere());
    }
	
	/**
	 * Joins every token with a space before and after it; conditions contribute getWhereClause().
	 * Example: ["(", c, ")"] gives " (  c  ) ", with doubled spaces between tokens. An empty list
	 * gives "".
	 */
	private String previewWhere() {
		Object[] oa = listModel.toArray();
		int size = oa.length;
		String whereStr = "";
		if (size > 0) {
			Object obj = null;
			for (int i=0; i < size; i++) {
				obj = oa[i];
				
				if (obj instanceof ConditionInfoObject) {
					whereStr += ( " " + ((ConditionInfoObject) obj).getWhereClause() + " ");
				}
				else {
					whereStr += ( " " + obj.toString() + " ");
				}
			}
		}
		
		return whereStr;
	}	
	
	/**
	 * NOT goes in front of the selected item, pushing it down one place, and becomes the
	 * selection; with nothing selected it goes to the front.
	 */
	public void not_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		if (index >= 0) {
			listModel.add(index, "NOT");
			condList.setSelectedIndex(index);
		}
		else {
			listModel.add(0, "NOT");
			condList.setSelectedIndex(0);
		}
		previewEditorPane.setText(previewWhere());
	}
	
    /**
     * Relies on Up being enabled only when index >= 1. Example: [A,B,C] with C at index 2 becomes
     * [A,C,B] and selects index 1.
     */
    public void up_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		Object selected_obj = condList.getSelectedValue();
		Object previous_obj = listModel.getElementAt(index - 1);
		// remove by position: equal strings such as "(" may occur more than once
		listModel.removeElementAt(index);
		// Removing the higher index first leaves index - 1 still pointing at the item above.
		listModel.removeElementAt(index - 1);
		listModel.insertElementAt(selected_obj, index - 1);
		listModel.insertElementAt(previous_obj, index);
		condList.setSelectedIndex(index - 1);
		previewEditorPane.setText(previewWhere());
    }

    /**
     * Relies on Down being enabled only when an item follows the selection. Example: [A,B,C] with
     * A at index 0 becomes [B,A,C] and selects index 1. The item below is removed first so that
     * index stays valid.
     */
    public void down_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		Object selected_obj = condList.getSelectedValue();
		Object next_obj = listModel.getElementAt(index + 1);
		listModel.removeElementAt(index + 1);
		listModel.removeElementAt(index);
		listModel.insertElementAt(next_obj, index);
		listModel.insertElementAt(selected_obj, index + 1);
		condList.setSelectedIndex(index+1);
		previewEditorPane.setText(previewWhere());
    }

    /**
     * Relies on Remove being enabled only when something is selected. The new size decides the
     * next selection. Example: [a,b,c] with index 2 removed leaves size 2, and since index equals
     * size the new last item (1) is selected. Otherwise the item that moved into the removed slot
     * is selected. An emptied list disables the selection-dependent buttons.
     */
    public void remove_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		listModel.removeElementAt(index);
		int size = condList.getModel().getSize();
		
		if (size > 1) {
			if (index == size)
				condList.setSelectedIndex(size-1);
			else
		   		condList.setSelectedIndex(index);			
		}
		else if (size == 1){
			condList.setSelectedIndex(0);
		}
		else {
			setButtonStatus(false);
		}
		previewEditorPane.setText(previewWhere());
    }

    /**
     * After a condition, AND is inserted after it and selected. On an AND or OR token it replaces
     * that token in place: insert at the same index, then remove the shifted original at index +
     * 1. After any other token, AND follows it. With no selection, getSelectedValue is null, so
     * the instanceof test fails and AND goes to the front.
     */
    public void and_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		Object selected_obj = condList.getSelectedValue();
		
		if (selected_obj instanceof ConditionInfoObject) {
		    listModel.insertElementAt("AND", index + 1);
	 		condList.setSelectedIndex(index + 1);
		}
		else {
		    if (index >= 0) {
				String selected_str = selected_obj.toString().trim();
				
				if (selected_str.equals("AND") || selected_str.equals("OR")) {
				    listModel.insertElementAt("AND", index);
				    listModel.removeElementAt(index + 1);
				}
				else {
					listModel.insertElementAt("AND", index + 1);
		 		    condList.setSelectedIndex(index + 1);
				}
			}
			else {
			    listModel.add(0, "AND");
			    condList.setSelectedIndex(0);
		    }
		}
		previewEditorPane.setText(previewWhere());
    }

    /**
     * Same placement rules as the AND handler, inserting or substituting "OR".
     */
    public void or_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		Object selected_obj = condList.getSelectedValue();
		
		if (selected_obj instanceof ConditionInfoObject) {
		    listModel.insertElementAt("OR", index + 1);
	 		condList.setSelectedIndex(index + 1);
		}
		else {
		    if (index >= 0) {
				String selected_str = selected_obj.toString().trim();
				
				if (selected_str.equals("AND") || selected_str.equals("OR")) {
				    listModel.insertElementAt("OR", index);
				    listModel.removeElementAt(index + 1);
				}
				else {
					listModel.insertElementAt("OR", index + 1);
		 		    condList.setSelectedIndex(index + 1);
				}				
			}
			else {
			    listModel.add(0, "OR");
			    condList.setSelectedIndex(0);
	    	}
		}
		previewEditorPane.setText(previewWhere());
    }
	
    /**
     * "(" goes in front of the selected item and becomes the selection; at index 0 or with no
     * selection it goes to the very front.
     */
    public void addLeftBracket_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		if (index > 0) {
			listModel.insertElementAt("(", index);
			condList.setSelectedIndex(index);
		}
		else {
	    	listModel.insertElementAt("(", 0);
			condList.setSelectedIndex(0);
		}
		previewEditorPane.setText(previewWhere());
    }
	
    /**
     * ")" goes right after the selected item; with no selection, index is -1, so it is inserted at
     * position 0.
     */
    public void addRightBracket_Button_actionPerformed(ActionEvent e) {
		int index = condList.getSelectedIndex();
		listModel.add(index + 1, ")");
		condList.setSelectedIndex(index + 1);
		previewEditorPane.setText(previewWhere());
    }
	
	/**
	 * Asks parentDlg.ufb for functions that suit the left column and opens UdfFunctionDlg on the
	 * current tree root's connection; the constructor used depends on DbFrame.isWindows. A result
	 * of 0 stores the dialog's setting on that combo entry, sets its options to 4 and swaps the
	 * add/remove buttons. The button is enabled only when the left combo holds a column, so the
	 * ColumnInfo casts hold.
	 */
	public void udfLeftSetting_Button_actionPerformed(ActionEvent e)  {
		RootTreeNode root=DbFrame.frame.treePanel.getCurrentRoot();
		Vector v=parentDlg.ufb.getSuitableFunctionList(
					(ColumnInfo)leftComboBox.getSelectedItem(), false, true);	
		UdfFunctionDlg udfDlg = null;
		if(DbFrame.isWindows)
			udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, 
				(ColumnInfo)leftComboBox.getSelectedItem(), v);
		else
			udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, "", 
				true, (ColumnInfo)leftComboBox.getSelectedItem(), v);
		udfDlg.setSize(750, 600);
		GuiUt.setCenterLocation(DbFrame.frame, udfDlg);
		udfDlg.show();
		if(udfDlg.getResult() == 0) {
			((ColumnInfo)leftComboBox.getSelectedItem()).setHavingLeftUdfFuncitonSetting(udfDlg.getUdfFunctionSetting());
			((ColumnInfo)leftComboBox.getSelectedItem()).setOptions(4);
			udfDlg.dispose();
			removeUdfLeftSetting_Button.setEnabled(true);
			udfLeftSetting_Button.setEnabled(false);
		}
	}
	
	/**
	 * Clears the left UDF setting on the selected column entry and repaints the combo so it shows
	 * the change; the options value is left as it is.
	 */
	public void removeUdfLeftSetting_Button_actionPerformed(ActionEvent e) {
		ColumnInfo sci = (ColumnInfo) leftComboBox.getSelectedItem();
		sci.setHavingLeftUdfFuncitonSetting(null);
		removeUdfLeftSetting_Button.setEnabled(false);
		udfLeftSetting_Button.setEnabled(true);
		leftComboBox.revalidate();
		leftComboBox.repaint();
	}
	
	/**
	 * Right-side counterpart: result 0 stores the right UDF setting and sets options to 5. This
	 * dialog is centred on parentDlg rather than the main frame.
	 */
	public void udfRightSetting_Button_actionPerformed(ActionEvent e)  {
		RootTreeNode root=DbFrame.frame.treePanel.getCurrentRoot();
		Vector v=parentDlg.ufb.getSuitableFunctionList(
					(ColumnInfo)rightComboBox.getSelectedItem(), false, true);
		UdfFunctionDlg udfDlg = null;
		if(DbFrame.isWindows) 
			udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, 
				(ColumnInfo)rightComboBox.getSelectedItem(), v);
		else 
			udfDlg = new UdfFunctionDlg(root.getConnection(), DbFrame.frame, "", 
				true, (ColumnInfo)rightComboBox.getSelectedItem(), v);
		udfDlg.setSize(750, 600);
		GuiUt.setCenterLocation(parentDlg, udfDlg);
		udfDlg.show();
		if(udfDlg.getResult() == 0) {
			((ColumnInfo)rightComboBox.getSelectedItem()).setHavingRightUdfFuncitonSetting(udfDlg.getUdfFunctionSetting());
			((ColumnInfo)rightComboBox.getSelectedItem()).setOptions(5);
			udfDlg.dispose();
			removeUdfRightSetting_Button.setEnabled(true);
			udfRightSetting_Button.setEnabled(false);
		}
	}
	
	public void removeUdfRightSetting_Button_actionPerformed(ActionEvent e) {
		ColumnInfo sci = (ColumnInfo) rightComboBox.getSelectedItem();
		sci.setHavingRightUdfFuncitonSetting(null);
		removeUdfRightSetting_Button.setEnabled(false);
		udfRightSetting_Button.setEnabled(true);
		rightComboBox.revalidate();
		rightComboBox.repaint();
	}

    /**
     * Title text read from the resource bundle when the panel is created.
     */
    public String getTitle() { return title; }

    /**
     * Linear search of parentDlg.selected_tables for an exact schema and table match. A miss on
     * the last index resets ti to null, so no match returns null, and an empty list returns the
     * initial null.
     */
    public TableInfo searchFkTableInSelectedTables(String schemaName, String tableName) {
		
		int size = parentDlg.selected_tables.size();
		TableInfo ti = null;
		
		for (int i=0; i < size; i++) {
			ti = (TableInfo) parentDlg.selected_tables.elementAt(i);
			if (ti.getSchemaName().equals(schemaName) && ti.getTableName().equals(tableName)) {
				break;
			}
			else {
				if (i == size-1) {
					ti = null;
				}
			}
		}
		
		return ti;
	}
	
	/**
	 * Appends join conditions for foreign keys whose referenced table is also among the selected
	 * tables. The first loop calls getBeDependedOn on every table before any fkInfos is read; its
	 * return value is ignored. Each match adds "(", an "=" condition built from the key's column
	 * orders and both tables, ")" and "AND". Example: two matches give ( c1 ) AND ( c2 ) AND, and
	 * the trailing AND is then dropped. Items already in the list are kept, and the new ones go
	 * after them.
	 */
	public void initPkFk() {
		
		int size = parentDlg.selected_tables.size();
		TableInfo ti = null;
		
		for (int i=0; i < size; i++) {
			ti = (TableInfo) parentDlg.selected_tables.elementAt(i);
			
			ti.getBeDependedOn();
		}
		
		int size2 = 0;
		PkFkInfo pfi = null;
		TableInfo selected_ti = null;
		TableInfo fk_ti = null;
		ti = null;
		ConditionInfoObject cio = null;
		
		for (int i=0; i < size; i++) {
			selected_ti = (TableInfo) parentDlg.selected_tables.elementAt(i);

			pfi = null;
			size2 = selected_ti.fkInfos.size();
			
			if (size2 > 0) {				
				for (int j=0; j < size2; j++) {
					pfi = (PkFkInfo) selected_ti.fkInfos.elementAt(j);
					
					ti = null;
					ti = searchFkTableInSelectedTables(pfi.fk_tbl_owner, pfi.fk_tbl_name);
					
					if (ti != null) {
						listModel.addElement("(");
						cio = new ConditionInfoObject(pfi.pk_col_order, pfi.fk_col_order,
							selected_ti, ti, null, null, "=");
								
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
		
		condList.setModel(listModel);

		if (listModel.getSize() > 0)
			condList.setSelectedIndex(0);
		else 
			setButtonStatus(false);
	}
	/**
	 * Caret-movement keys are ignored because they do not change the text. The check uses the
	 * editor's live text, which may not yet be the combo's selected item, and unlike the action
	 * handlers it does not trim. If the left side is free text, both editors need text; if the
	 * left side is a column, only the right needs text. Example: left "sum(x)" and right "5"
	 * enables Add; erasing the right text disables it again. Non-empty text is then written back
	 * into the editor.
	 */
	void rightComboBox_keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT
			|| e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_END) return;
		
		String rightStr = rightComboBox.getEditor().getItem().toString();
		
		int leftIndex = leftComboBox.getSelectedIndex();
		
		if (leftIndex <= 0) {
			String leftStr=leftComboBox.getEditor().getItem().toString();
			
			if (leftStr.length() <= 0)
				add_Button.setEnabled(false);				
			else if (rightStr.length() > 0)
				add_Button.setEnabled(true);
			else
				add_Button.setEnabled(false);
		}
		else {
			add_Button.setEnabled(rightStr.length() > 0 ? true : false);
		}
		
		if (rightStr.length() > 0) {
			rightComboBox.getEditor().setItem(rightStr);
		}
	}
	
	/**
	 * Mirror of the right-side key handler. When the right side is free text both editors must
	 * have text, and when it is a column only the left text is checked.
	 */
	void leftComboBox_keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT
			|| e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_END) return;
		
		String leftStr = leftComboBox.getEditor().getItem().toString();
		
		int rightIndex = rightComboBox.getSelectedIndex();
		
		if (rightIndex <= 0) {
			String rightStr = rightComboBox.getEditor().getItem().toString();
			
			if (rightStr.length() <= 0)
				add_Button.setEnabled(false);				
			else if (leftStr.length() > 0)
				add_Button.setEnabled(true);
			else
				add_Button.setEnabled(false);
		}
		else {
			add_Button.setEnabled(leftStr.length() > 0 ? true : false);
		}
		
		if (leftStr.length() > 0) {
			leftComboBox.getEditor().setItem(leftStr);
		}
	}      	
}
