/*
 * Third step of the query-by-example wizard: it shows the columns picked in the previous step as a
 * tree table, with one node per source table (keyed by schema, table name and alias) and that
 * table's columns beneath it. The user can reorder or remove nodes and choose wildcard or DISTINCT
 * output. buildTree turns the dialog's static selected_columns array into the tree. The up, down
 * and remove handlers rearrange nodes through the DefaultTreeModel and then re-expand the tables
 * flagged as expanded, because a reload collapses them. On Next or Back, getSelection walks the
 * tree in display order and writes tables and columns back into the shared QbeContainerDlg fields,
 * so it must run before either neighbouring panel reads them.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Qbe.treetable.QbeTableModel;
import dalravia.Qbe.treetable.QbeTreeTable;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class QbeInterfaceWizardPanel3 extends AbstractWizardPanel
{

    /**
     * Wizard strings come from this bundle in the locale current when the panel is created; every
     * label and button text below is looked up here.
     */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
	    LocaleManager.getLocale());

    String title = res.getString("Create_Qbe_Wizard_Step3_title");

    QbeContainerDlg parentDlg = null;

    /**
     * next is created on the first Next click and reused afterwards; previous is the step-two
     * panel passed to the constructor and is cast back to QbeInterfaceWizardPanel2 when going
     * back.
     */
    AbstractWizardPanel next = null;
    AbstractWizardPanel previous = null;

    DbaButton cancel_Button = new DbaButton();
    DbaButton next_Button = new DbaButton();
    DbaButton previous_Button = new DbaButton();
    /**
     * These three buttons are public so code outside this class can reach them; up and down start
     * disabled in jbInit.
     */
    public DbaButton up_Button = new DbaButton();
    public DbaButton down_Button = new DbaButton();
    public DbaButton remove_Button = new DbaButton();
    HelpButton help_Button = new HelpButton();
    private JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    private JTable columnTable = new JTable();
    /**
     * Both are replaced on every buildTree call, so the handlers always read whichever tree table
     * is current.
     */
    QbeTableModel qbeTableModel = null;
    QbeTreeTable qbeTreeTable = null;

    JScrollPane scroll = new JScrollPane();

    JCheckBox starCheckBox = new JCheckBox();
    JRadioButton defaultRadioButton = new JRadioButton();
    JRadioButton distinctRadioButton = new JRadioButton();
    /**
     * Kept as a field so the wildcard check box can grey it out together with the two radio
     * buttons.
     */
    JLabel label1 = new JLabel(res.getString("Remove_duplicate_record_option"));

    /**
     * Constructor
     * 
     * @param dlg
     */
    public QbeInterfaceWizardPanel3(QbeContainerDlg dlg, AbstractWizardPanel previous)
    {
	// Any exception from jbInit is only printed, so a failure leaves a partly built panel instead
	// of stopping the wizard.
	super();
	try
	{
	    // parentDlg must be set before jbInit runs, because buildTree writes
	    // parentDlg.selected_tables.
	    parentDlg = dlg;
	    this.previous = previous;
	    jbInit();
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Initialization
     */
    void jbInit() throws Exception
    {
	this.setName("AdjustColumnOrderPanel");
	next_Button.setName("NextButton");
	cancel_Button.setName("CancelButton");
	this.setBorder(null);

	JPanel optionPanel1 = new JPanel(new BorderLayout());
	JPanel optionPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
	JPanel optionPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
	JPanel jPanel2 = new JPanel(new BorderLayout());
	JPanel selectedColumnCenterPanel = new JPanel(new BorderLayout());
	JPanel selectedColumnEastPanel = new JPanel(new VerticalFlowLayout(0, 15, 4, true, false));

	// The top area uses absolute XY positions: the step image on the left (250 by 150), the
	// description text to its right, and the column editor across the 640 by 260 area below.
	JPanel centerPanel = new JPanel(new XYLayout(640, 430));
	JLabel jLabel1 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	WizardTextPane jTextPane1 = new WizardTextPane(20, 12);

	// This XYLayout is replaced by the BorderLayout set further down, and that BorderLayout is the
	// one in effect when the button bar and center panel are added.
	this.setLayout(new XYLayout(640, 480));

	jTextPane1.setText(res.getString("Create_Qbe_Wizard_Step3_Decription"));

	jScrollPane1.setBorder(null);
	centerPanel.add(jScrollPane1, new XYConstraints(250, 0, 390, 150));
	centerPanel.add(jPanel2, new XYConstraints(0, 150, 640, 260));
	centerPanel.add(jLabel1, new XYConstraints(0, 0, 250, 150));
	jScrollPane1.getViewport().add(jTextPane1, null);

	ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(),
		"/jdbaimages/qbe/qbewizard-2.gif");
	jLabel1.setIcon(imgIcon);

	selectedColumnEastPanel.add(up_Button);
	selectedColumnEastPanel.add(down_Button);
	selectedColumnEastPanel.add(remove_Button);

	// buildTree creates qbeTreeTable, so it has to run before the mouse listener and scroll pane
	// below use it.
	buildTree();

	qbeTreeTable.addMouseListener(new MouseAdapter()
	{
	    public void mouseReleased(MouseEvent e)
	    {
		qbeTreeTable_mouseReleased(e);
	    }
	});

	scroll.getViewport().add(qbeTreeTable);

	jPanel2.add(optionPanel1, BorderLayout.NORTH);

	selectedColumnCenterPanel.add(scroll, BorderLayout.CENTER);
	jPanel2.add(selectedColumnEastPanel, BorderLayout.EAST);
	jPanel2.add(selectedColumnCenterPanel, BorderLayout.CENTER);
	centerPanel.setBorder(null);
	this.setLayout(new BorderLayout());

	DbFrame.frame.enableDialogHelp(this, help_Button, "qbe.wizard", null);
	// ReflectionAction takes each handler by method name, so these strings must match the public
	// handler names below.
	previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
	cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
	next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));

	up_Button.addActionListener(new ReflectionAction(this, "up_Button_actionPerformed"));
	down_Button.addActionListener(new ReflectionAction(this, "down_Button_actionPerformed"));
	remove_Button.addActionListener(new ReflectionAction(this, "remove_Button_actionPerformed"));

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

	previous_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/previous.gif"));
	next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/next.gif"));
	cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/cancelwizard.gif"));

	up_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/qbe/up.gif"));
	down_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/qbe/down.gif"));
	remove_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/qbe/remove.gif"));

	help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/help.gif"));
	starCheckBox.setText(res.getString("Use_wildcard"));
	defaultRadioButton.setText(res.getString("Default_all"));
	distinctRadioButton.setText(res.getString("Distinct"));
	ButtonGroup bg = new ButtonGroup();
	bg.add(defaultRadioButton);
	bg.add(distinctRadioButton);
	starCheckBox.addActionListener(new ReflectionAction(this, "starCheckBox_actionPerformed"));
	defaultRadioButton.addActionListener(new ReflectionAction(this, "defaultRadioButton_actionPerformed"));
	distinctRadioButton.addActionListener(new ReflectionAction(this, "distinctRadioButton_actionPerformed"));

	// setSelected fires no action event, so parentDlg.isDistinct is not written here; it is
	// written only when a radio button or the check box is used.
	defaultRadioButton.setSelected(true);
	distinctRadioButton.setSelected(false);

	optionPanel2.add(label1);
	optionPanel2.add(defaultRadioButton);
	optionPanel2.add(distinctRadioButton);

	optionPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
	optionPanel3.setBorder(BorderFactory.createEtchedBorder());
	optionPanel2.setBorder(BorderFactory.createEtchedBorder());
	optionPanel3.add(starCheckBox, BorderLayout.CENTER);
	optionPanel1.add(optionPanel3, BorderLayout.WEST);
	optionPanel1.add(optionPanel2, BorderLayout.CENTER);

	this.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(previous_Button);
	jPanel1.add(next_Button);
	jPanel1.add(new EmptyPanel());
	jPanel1.add(cancel_Button);
	jPanel1.add(help_Button);
	this.add(centerPanel, BorderLayout.CENTER);

	// up and down start disabled, and the first row is selected so that the first table node
	// starts out selected.
	up_Button.setEnabled(false);
	down_Button.setEnabled(false);

	qbeTreeTable.getSelectionModel().setSelectionInterval(0, 0);
    }

    public void qbeTreeTable_mouseReleased(MouseEvent e)
    {
	// Only clicks in the tree column (column 0) can open a node popup.
	if (qbeTreeTable.getSelectedColumn() != 0)
	{
	    return;
	}

	// In AWT modifiers the right mouse button is reported as META_MASK, so this equality matches a
	// right click with no other modifier key held.
	if (e.getModifiers() == Event.META_MASK)
	{
	    TreePath tp = qbeTreeTable.getTree().getSelectionPath();

	    Object obj = tp.getLastPathComponent();
	    if (obj == null)
	    {
		return;
	    }
	    // Table nodes have no popup; only column nodes do.
	    if (obj instanceof TableInfo)
	    {
		return;
	    }
	    ColumnInfo ci = (ColumnInfo) obj;
	    ci.showPopup(e);
	}
    }

    /**
     * Called when "Use Wildcard" is invoked.
     */
    public void starCheckBox_actionPerformed(ActionEvent e)
    {
	// Checking the wildcard forces the non-distinct option, locks both radios and their label, and
	// syncs parentDlg.isDistinct to false through the default handler. Unchecking unlocks them and
	// resyncs isDistinct from whichever radio is selected.
	if (starCheckBox.isSelected())
	{
	    parentDlg.star_char = true;
	    defaultRadioButton.setSelected(true);
	    distinctRadioButton.setSelected(false);
	    defaultRadioButton_actionPerformed(null);
	    defaultRadioButton.setEnabled(false);
	    distinctRadioButton.setEnabled(false);
	    label1.setEnabled(false);
	} else
	{
	    parentDlg.star_char = false;
	    defaultRadioButton.setEnabled(true);
	    distinctRadioButton.setEnabled(true);
	    label1.setEnabled(true);
	    defaultRadioButton_actionPerformed(null);
	}
    }

    /**
     * Called when "Default All" is invoked.
     */
    public void defaultRadioButton_actionPerformed(ActionEvent e)
    {
	// isDistinct mirrors the Default radio: both radios share a ButtonGroup, so Default unselected
	// means Distinct is selected.
	if (defaultRadioButton.isSelected())
	{
	    parentDlg.isDistinct = false;
	} else
	{
	    parentDlg.isDistinct = true;
	}
    }

    /**
     * Called when "Distinct" is invoked.
     */
    public void distinctRadioButton_actionPerformed(ActionEvent e)
    {
	// Both radios share the same logic, so Distinct delegates to the Default handler.
	defaultRadioButton_actionPerformed(e);
    }

    /**
     * Called when "up" button is invoked.
     */
    public void up_Button_actionPerformed(ActionEvent e)
    {
	// Swaps the selected node with its previous sibling by moving that sibling to just after it.
	// For example, with children [A, B, C] and C selected, B is removed to leave [A, C]; C is then
	// at index 1, so B is inserted at 2, giving [A, C, B]. This needs a selected node that has a
	// previous sibling.
	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode) qbeTreeTable.getTree().getSelectionPath()
		.getLastPathComponent();
	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) sNode.getParent();
	DefaultMutableTreeNode previousSiblingNode = sNode.getPreviousSibling();

	// Remove node from original position.
	previousSiblingNode.removeFromParent();

	int position = parentNode.getIndex(sNode);
	// Add node to new position.
	((DefaultTreeModel) qbeTreeTable.getTree().getModel()).insertNodeInto(previousSiblingNode, parentNode,
		position + 1);

	DefaultTreeModel model = ((DefaultTreeModel) qbeTreeTable.getTree().getModel());
	// reload fires a structure change for parentNode, which collapses the expanded tables beneath
	// it, so their expansion is restored next.
	model.reload(parentNode);

	// Level 1 means the moved nodes are tables directly under the root; in that case each table
	// flagged as expanded is opened again.
	if (previousSiblingNode.getLevel() == 1)
	{
	    reloadTreeStatus(parentNode);
	}
	// The selection follows the moved node: its path is made visible and its new row is selected
	// in the table's selection model.
	TreePath tp = new TreePath(sNode.getPath());
	qbeTreeTable.getTree().makeVisible(tp);
	int row = qbeTreeTable.getTree().getRowForPath(tp);

	qbeTreeTable.getSelectionModel().setSelectionInterval(row, row);

	qbeTreeTable.getTree().revalidate();
	qbeTreeTable.getTree().repaint();
	qbeTreeTable.validate();
	qbeTreeTable.repaint();
	repaint();
    }

    /**
     * Called when "down" button is invoked.
     */
    public void down_Button_actionPerformed(ActionEvent e)
    {
	// Mirror of the up handler: it removes the selected node and reinserts it just after its next
	// sibling. For example, with [A, B, C] and A selected, removing A leaves [B, C]; B is at index
	// 0, so A goes to index 1, giving [B, A, C]. This needs a selected node that has a next
	// sibling.
	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode) qbeTreeTable.getTree().getSelectionPath()
		.getLastPathComponent();
	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) sNode.getParent();
	DefaultMutableTreeNode nextSiblingNode = sNode.getNextSibling();

	sNode.removeFromParent();

	int position = parentNode.getIndex(nextSiblingNode);
	((DefaultTreeModel) qbeTreeTable.getTree().getModel()).insertNodeInto(sNode, parentNode, position + 1);

	DefaultTreeModel model = ((DefaultTreeModel) qbeTreeTable.getTree().getModel());
	model.reload(parentNode);

	if (nextSiblingNode.getLevel() == 1)
	{
	    reloadTreeStatus(parentNode);
	}
	TreePath tp = new TreePath(sNode.getPath());
	qbeTreeTable.getTree().makeVisible(tp);
	int row = qbeTreeTable.getTree().getRowForPath(tp);

	qbeTreeTable.getSelectionModel().setSelectionInterval(row, row);

	qbeTreeTable.getTree().revalidate();
	qbeTreeTable.getTree().repaint();
	qbeTreeTable.validate();
	qbeTreeTable.repaint();
	repaint();
    }

    /**
     * Called when "remove" button is invoked.
     */
    public void remove_Button_actionPerformed(ActionEvent e)
    {
	// Removes the selected table or column node, then selects a neighbour: the next sibling if
	// there is one, otherwise the previous sibling, otherwise the parent.
	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode) qbeTreeTable.getTree().getSelectionPath()
		.getLastPathComponent();
	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) sNode.getParent();
	DefaultMutableTreeNode siblingNode = sNode.getNextSibling();
	if (siblingNode == null)
	{
	    siblingNode = sNode.getPreviousSibling();
	}

	sNode.getLevel();
	sNode.removeFromParent();

	DefaultTreeModel model = ((DefaultTreeModel) qbeTreeTable.getTree().getModel());
	model.reload(parentNode);

	// After the reload, expanded tables are reopened and the table model is told that all of its
	// content changed, so the row count and cells match the new tree.
	reloadTreeStatus(parentNode);

	((AbstractTableModel) qbeTreeTable.getModel()).fireTableChanged(new TableModelEvent(qbeTreeTable
		.getModel()));

	qbeTableModel.nodeChanged(parentNode);

	TreePath tp = null;
	if (siblingNode != null)
	{
	    tp = new TreePath(siblingNode.getPath());
	} else
	{
	    tp = new TreePath(parentNode.getPath());
	}
	qbeTreeTable.getTree().makeVisible(tp);
	int row = qbeTreeTable.getTree().getRowForPath(tp);

	qbeTreeTable.getSelectionModel().setSelectionInterval(row, row);

	// Next is enabled only while there is at least one table and every table still has a column.
	// Removing a table's last column leaves an empty table node and disables Next.
	boolean b = checkTree();
	if (b)
	{
	    next_Button.setEnabled(true);
	} else
	{
	    next_Button.setEnabled(false);
	}

	qbeTreeTable.getTree().revalidate();
	qbeTreeTable.getTree().repaint();
	qbeTreeTable.validate();
	qbeTreeTable.repaint();
	repaint();
    }

    /**
     * Used to check whether there is table from which no column is selected.
     */
    private boolean checkTree()
    {
	// Starts true and turns false when the root is empty or at the first table node that has no
	// children.
	boolean b = true;
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) qbeTreeTable.getTree().getModel().getRoot();

	int childrenSize = root.getChildCount();
	if (childrenSize <= 0)
	{
	    b = false;
	}

	int subSize = 0;
	DefaultMutableTreeNode childNode = null;
	for (int i = 0; i < childrenSize; i++)
	{
	    childNode = (DefaultMutableTreeNode) root.getChildAt(i);
	    subSize = childNode.getChildCount();
	    if (subSize <= 0)
	    {
		b = false;
		break;
	    }
	}

	return b;
    }

    /**
     * From the table fold mark to display.
     */
    private void reloadTreeNodeStatus(DefaultMutableTreeNode node)
    {
	int size = node.getChildCount();
	if (size > 0)
	{
	    TableInfo ti = null;
	    for (int i = 0; i < size; i++)
	    {
		ti = (TableInfo) node.getChildAt(i);
		if (ti != null && ti.isExpand())
		{
		    TreePath tp = new TreePath(ti);
		    qbeTreeTable.getTree().expandPath(tp);
		}
	    }

	}
    }

    /**
     * From the table fold mark to display.
     */
    private void reloadTreeStatus(DefaultMutableTreeNode parentNode)
    {
	// If the node itself is a table flagged as expanded, it is expanded first.
	TableInfo ti = null;
	if (parentNode instanceof TableInfo)
	{
	    ti = (TableInfo) parentNode;
	    if (ti.isExpand())
	    {
		TreePath tp = new TreePath(ti.getPath());
		qbeTreeTable.getTree().expandPath(tp);
	    }
	}

	// For the root, the children are tables, and each is re-expanded if flagged. For a table, the
	// first child is a column, so the loop returns there.
	int childrenSize = parentNode.getChildCount();

	DefaultMutableTreeNode childNode = null;
	for (int i = 0; i < childrenSize; i++)
	{
	    childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
	    if (childNode == null)
	    {
		continue;
	    }

	    if (childNode instanceof ColumnInfo)
	    {
		return;
	    }

	    ti = (TableInfo) childNode;
	    if (ti.isExpand())
	    {
		TreePath tp = new TreePath(ti.getPath());
		qbeTreeTable.getTree().expandPath(tp);
	    }
	}
    }

    /**
     * Called when "Next" button is invoked.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
	// Stopping the edit commits any value still being typed in a cell before the tree is read.
	qbeTreeTable.revalidate();
	qbeTreeTable.repaint();
	qbeTreeTable.editingStopped(new ChangeEvent(qbeTreeTable));
	((AbstractTableModel) qbeTreeTable.getModel()).fireTableChanged(new TableModelEvent(qbeTreeTable.getModel()));

	// getSelection stores tables and columns on the dialog in tree order, and getAllColumnVector
	// then reads parentDlg.selected_tables, so this order is required.
	getSelection();
	parentDlg.qbeTreeTable = this.qbeTreeTable;

	getAllColumnVector();

	// Step four is built only once; on later visits its combo boxes are refilled from the fresh
	// selection instead.
	if (next == null)
	{
	    next = new QbeInterfaceWizardPanel4(parentDlg, this);
	} else
	{
	    ((QbeInterfaceWizardPanel4) next).initLeftRightComboBox();
	}

	parentDlg.Next(next);
    }

    /**
     * Called when "Cancel" button is invoked.
     */
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
	parentDlg.dispose();
    }

    /**
     * Called when "Back" button is invoked.
     */
    public void previous_Button_actionPerformed(ActionEvent e)
    {
	// The current order is written back first, so step two's right-hand list shows the columns as
	// arranged here, removals included.
	getSelection();
	((QbeInterfaceWizardPanel2) previous).listChooser
		.setRightList(QbeContainerDlg.selected_columns);

	parentDlg.Next(previous);
    }

    /**
     * Inherited by parent and getTitle.
     */
    public String getTitle()
    {
	return title;
    }

    /**
     * Get the selected table and column.
     */
    public void getSelection()
    {
	// Walks root, then tables, then columns in display order. For example, table T1 with columns a
	// and b plus table T2 with column c give selected_tables [T1, T2] and selected_columns [a, b,
	// c]. Each TableInfo's column vector is cleared and refilled to match its children.
	DefaultMutableTreeNode root = (DefaultMutableTreeNode) qbeTreeTable.getTree().getModel().getRoot();

	int size1 = root.getChildCount();

	DefaultMutableTreeNode child1 = null;
	DefaultMutableTreeNode child2 = null;

	Vector cv = new Vector();
	Vector tv = new Vector();

	int size2 = 0;
	for (int i = 0; i < size1; i++)
	{
	    child1 = (DefaultMutableTreeNode) root.getChildAt(i);

	    if (child1 == null)
	    {
		continue;
	    }

	    tv.add(child1);

	    size2 = child1.getChildCount();

	    ((TableInfo) child1).getColumnsVector().removeAllElements();
	    for (int j = 0; j < size2; j++)
	    {
		child2 = (DefaultMutableTreeNode) child1.getChildAt(j);

		if (child2 == null)
		{
		    continue;
		}

		cv.add(child2);

		((TableInfo) child1).getColumnsVector().add(child2);
	    }
	}

	// selected_columns is static on QbeContainerDlg, while selected_tables belongs to this dialog
	// instance.
	parentDlg.selected_tables = tv;
	QbeContainerDlg.selected_columns = cv.toArray();

	int size = QbeContainerDlg.selected_columns.length;

	// Every collected column has its options reset to 0 each time the selection is gathered.
	for (int i = 0; i < size; i++)
	{
	    ((ColumnInfo) QbeContainerDlg.selected_columns[i]).setOptions(0);
	}
    }

    /**
     * Build tree node from tablenode and columnnode, display the table.
     */
    public void buildTree()
    {
	// Builds the tree from the static selected_columns array, so that array must be filled before
	// this panel is created.
	Object[] oa = QbeContainerDlg.selected_columns;
	int len = oa.length;

	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();

	Vector v = new Vector();
	TableInfo ti = null;
	TableInfo iti = null;
	ColumnInfo ci = null;
	ColumnInfo ici = null;

	// First pass, quadratic in the column count: each column's TableInfo collects, both as tree
	// children and in its column vector, every column whose table matches on schema, table name
	// and alias. The indexOf check stops a column from being added twice.
	for (int i = 0; i < len; i++)
	{
	    ci = (ColumnInfo) oa[i];
	    ti = ci.getTableInfo();

	    for (int j = 0; j < len; j++)
	    {
		ici = (ColumnInfo) oa[j];
		iti = ici.getTableInfo();

		if ((ti.getSchemaName().equals(iti.getSchemaName()) && ti.getTableName()
			.equals(iti.getTableName()))
			&& ti.getTableAliasName().equals(iti.getTableAliasName()))
		{
		    if (ti.getColumnsVector().indexOf(ici) < 0)
		    {
			ti.add(ici);
			ti.getColumnsVector().add(ici);
		    }
		}
	    }
	}
	int size = 0;
	// Second pass keeps one TableInfo per schema, table and alias, in order of first appearance;
	// for example, columns from T1, T2 and T1 give [T1, T2].
	for (int i = 0; i < len; i++)
	{
	    size = v.size();
	    ci = (ColumnInfo) oa[i];
	    ti = ci.getTableInfo();

	    boolean found = false;
	    for (int j = 0; j < size; j++)
	    {
		iti = (TableInfo) v.elementAt(j);

		if ((ti.getSchemaName().equals(iti.getSchemaName()) && ti.getTableName()
			.equals(iti.getTableName()))
			&& ti.getTableAliasName().equals(iti.getTableAliasName()))
		{
		    found = true;
		    break;
		}
	    }

	    if (!found)
	    {
		v.add(ti);
	    } else
	    {
		found = false;
	    }
	}
	parentDlg.selected_tables = null;
	parentDlg.selected_tables = v;

	size = v.size();
	for (int i = 0; i < size; i++)
	{
	    rootNode.add((TableInfo) v.elementAt(i));
	}

	// When the tree is rebuilt, the previously selected row number is kept, and a row of -1 falls
	// back to the first row.
	int row = 0;
	if (qbeTreeTable != null)
	{
	    row = qbeTreeTable.getTree().getRowForPath(qbeTreeTable.getTree().getSelectionPath());
	}

	// A new model and tree table replace the old ones and are placed into the scroll pane.
	qbeTableModel = new QbeTableModel(rootNode);
	qbeTreeTable = new QbeTreeTable(qbeTableModel, this);
	// Column 1 is edited through a CharField, and the editor's value is that field's getValue
	// result rather than the default editor value.
	CharField field = new CharField(32);
	DefaultCellEditor editor = new DefaultCellEditor(field)
	{
	    public Object getCellEditorValue()
	    {
		return field.getValue();
	    }
	};

	TableColumn t_column = qbeTreeTable.getColumnModel().getColumn(1);
	t_column.setCellEditor(editor);

	scroll.getViewport().removeAll();
	scroll.getViewport().add(qbeTreeTable);

	// Table nodes flagged as expanded are opened in the new tree.
	reloadTreeStatus((DefaultMutableTreeNode) qbeTreeTable.getTree().getModel().getRoot());

	if (row == -1)
	{
	    row = 0;
	}

	qbeTreeTable.getSelectionModel().setSelectionInterval(row, row);

	qbeTreeTable.getTree().revalidate();
	qbeTreeTable.getTree().repaint();
	qbeTreeTable.validate();
	qbeTreeTable.repaint();
	repaint();

	// Next is enabled only when at least one column was passed in.
	if (len > 0)
	{
	    next_Button.setEnabled(true);
	} else
	{
	    next_Button.setEnabled(false);
	}
    }

    /**
     * Rebuilds parentDlg.allColumnVector with every column of each selected table, not just the
     * ones chosen here. The columns are read from the SYSTEM.SYSCOLUMN catalog through the
     * connection behind the main frame's current tree root.
     */
    private void getAllColumnVector()
    {
	parentDlg.allColumnVector.removeAllElements();

	PreparedStatement stmt = null;
	ResultSet rs = null;

	TableInfo ti = null;
	String tableName = null;
	String schemaName = null;

	for (int i = 0; i < parentDlg.selected_tables.size(); i++)
	{
	    ti = (TableInfo) parentDlg.selected_tables.get(i);
	    tableName = ti.getTableName();
	    schemaName = ti.getSchemaName();

	    try
	    {
		RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
		DatabaseConnection _conn = root.getConnection();
		// A statement is prepared for each table, with the table name and owner bound as
		// parameters.
		stmt = _conn.getDbConnection().prepareStatement(
			"Select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?");
		stmt.setString(1, tableName);
		stmt.setString(2, schemaName);
		rs = stmt.executeQuery();

		while (rs.next())
		{
		    // Column names and type names are trimmed before wrapping, and each ColumnInfo is
		    // built with this table's TableInfo and the flag true.
		    parentDlg.allColumnVector.add(new ColumnInfo(ti, rs.getString(1).trim(),
			    rs.getString(2).trim(), true));
		}
		rs.close();
		stmt.close();
	    } catch (SQLException sqle)
	    {
		// An SQL error is shown to the user and that table's result set and statement are closed;
		// the loop then goes on with the next table, so allColumnVector can hold columns from only
		// some of the tables.
		GuiUt.showSQLException(parentDlg, null, sqle);

		DbaObject.close(rs);
		DbaObject.close(stmt);
	    }
	}
    }
}
