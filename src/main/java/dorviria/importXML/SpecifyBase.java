/*
 * Wizard page of the XML import dialog that parses the chosen source file into a schema, shows its
 * element hierarchy as a lazily filled tree, and lets the user pick the base element to import.
 * The tree is built during construction by initTree, and each expansion rebuilds a node's children
 * from its XmlElement. Next checks the selection and stores the base element path and attribute
 * mode on the shared ImXmlDialog. It then builds or reuses the following page, choosing the
 * transfer settings page when a target table owner and name are already known.
 */
package dorviria.importXML;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class SpecifyBase extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "dttproperties.Import.dtt_ImportXmlRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_specifybase");
  /**
   * Shared dialog state: the source file name, parsed schema, chosen base element, attribute mode,
   * connection and target table are all read and written through it.
   */
  private ImXmlDialog imx = null;
  private AbstractWizardPanel previous = null;
  /**
   * Next page kept between visits; set to null whenever the base element or attribute mode
   * changes, so that a fresh page is built from the new choice.
   */
  private AbstractWizardPanel next1 = null;
  private JTree tree = null;
  private JCheckBox columnAsAttribute_CheckBox = new JCheckBox(
      res.getString("Column_as_attribute"), false);
  private DefaultMutableTreeNode rootNode = null;
  /**
   * Scratch references reused while adding nodes in initTree and tree_treeWillExpand; they hold
   * nothing that matters between calls.
   */
  private DefaultMutableTreeNode leafNode = null;
  private DefaultMutableTreeNode tmpNode = null;
  private DefaultTreeModel treeModel = null;
  private DefaultTreeSelectionModel tsmodel = new DefaultTreeSelectionModel();
  /**
   * False when the source file could not be parsed; the tree is then never created and the scroll
   * pane stays empty.
   */
  boolean initTreeResult = true;
  private JScrollPane jScrollPane1 = new JScrollPane();

  /** Creates a new instance of SpecifyBase */
  public SpecifyBase(ImXmlDialog imx, AbstractWizardPanel previous){
    // Construction fails softly: any exception while building the page is printed and the panel is
    // left partly built.
    try {
      this.imx = imx;
      this.previous = previous;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {

    DbaButton next_Button = new DbaButton(new Dimension(100, 24), false,
        res.getString("Next"), 'N',
        DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
        new ReflectionAction(this, "next_Button_actionPerformed"));
    DbaButton back_Button = new DbaButton(new Dimension(100, 24), false,
        res.getString("Previous"), 'P',
        DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
        new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false,
        res.getString("Cancel"), 'C',
        DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
        new ReflectionAction(this, "cancel_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 = new JPanel(new BorderLayout());
    JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    JPanel panel8 = new JPanel();
    WizardTextArea area1 = new WizardTextArea(title, res.getString("Xml_file_has"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    panel8.setPreferredSize(new Dimension(80, 0));
    panel8.setBorder(null);
    jScrollPane1.setAutoscrolls(true);
    // Parsing happens here, during construction, so the schema is ready before the page is first
    // shown.
    initTreeResult = initTree();

    //Add a lowered bevel border around the tree panel
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(panel8);
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel6.add(columnAsAttribute_CheckBox, BorderLayout.NORTH);
    panel6.add(jScrollPane1, BorderLayout.CENTER);

    // Set the image set
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportXML.jpg"));

    // Add the GUI compnents to the form
    setButtonBar(panel4);
    setTextArea(area1);
    setContent(panel6);
       DataTransferFrame frame = DataTransferFrame.frame;
       // Ties the help button to the help topic for this wizard page.
       DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportXml_SpecifyBase", null);
  }

  /**
   * Returns to the page that created this one without changing any selection stored on the dialog.
   */
  public void back_Button_actionPerformed(ActionEvent e) {
    imx.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    TreePath tp = tree.getSelectionPath();
    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();

    // Selecting the root is rejected with an error dialog, and the wizard stays on this page.
    if(dmtn.isRoot()) {
      GuiUt.showErrorDlg(imx, res.getString("The_base_element") +
              " " + dmtn.toString() + " " + res.getString("Is_a_root"),
              null);
      return;
    }

    // An element without child elements is accepted only when the column-as-attribute box is
    // ticked; otherwise the user gets an error and stays on the page.
    if(dmtn.isLeaf() && !columnAsAttribute_CheckBox.isSelected()){
      GuiUt.showErrorDlg(imx, res.getString("The_base_element") +
              " " + dmtn.toString() + " " + res.getString("Is_a_leaf"),
              null);
      return;
    }
    // A new selection discards the cached next page and records the node's text; reselecting the
    // same node only recomputes the base element path.
    if (dmtn.toString() != imx.selectedBaseElement) {
       next1 = null;
       imx.baseElement = "";
       imx.selectedBaseElement = dmtn.toString();
    } else {
       imx.baseElement = "";
       setBaseElement(tp.toString());
    }
    // Compared before imx.asAttribute is updated below, so toggling the checkbox since the last
    // Next also forces a new next page.
    if(columnAsAttribute_CheckBox.isSelected() != imx.asAttribute) next1 = null;

    if(next1 == null){
       setBaseElement(tp.toString());

       // An open connection is dropped unless both target owner and table name are set, so the
       // data source page starts without it.
       if(imx.connection != null && imx.connection.isConnected && (imx.tbowner == null || imx.tbname == null))
           imx.connection.disconnect();
       //With a known target table go straight to the transfer settings
       if(imx.tbowner != null && imx.tbname != null)
          next1 = new TransferSetting(imx,this);
       else
          next1 = new DestinationDataSource(imx,this);
    }

    // Stored only after the page decision, so the comparison above sees the previous mode.
    if(columnAsAttribute_CheckBox.isSelected()) imx.asAttribute = true;
    else imx.asAttribute = false;

    imx.Next(next1);
  }

  /**
   * Turns a TreePath string into space-separated element names. Example: "[root, orders, order]"
   * loses its brackets to give "root, orders, order". Each comma-ended segment is trimmed and
   * followed by a space, giving "root orders ". The last segment is appended as it stands ("
   * order"), so the result is "root orders  order".
   */
  void setBaseElement(String s){
      imx.baseElement = "";
      s = s.substring(1, s.length() -1);
      int index = 0;
      // The loop ends when no comma remains; a comma at position 0 also ends it.
      while((index = s.indexOf(",")) > 0){
         imx.baseElement += s.substring(0, index).trim();
         imx.baseElement += " ";
         s = s.substring(index + 1, s.length());
      }
      imx.baseElement += s;
   }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imx.dispose();
  }

  @Override
  public String getTitle(){
    return title;
  }

  /**
   * Parses imx.sourceFileName into a new XmlDTD on the dialog and shows the schema root with its
   * direct children. If parsing reports a nonzero result, it shows an error and returns false.
   */
  public boolean initTree() {

    imx.dtd = new XmlDTD();
    int result = 0;
    //Parse the source file and build the imx.dtd structure.
    result = imx.dtd.getSchema(imx.sourceFileName);
    if (result != 0) {
      //Errors occur while getting Schema
      //Information. Ask user to check the xml file
      //is well-formed
      GuiUt.showErrorDlg(imx,
                         res.getString("Xml_parser_connot") +
                         " " + imx.sourceFileName + " " + res.getString("Please_check_your"),null);
      return false;

    }

    // The root is looked up by the schema's name. Each direct child becomes a node, and a child
    // that has children of its own gets an empty placeholder, so the tree draws an expand handle
    // before its real children are loaded.
    XmlElement xmlElement = imx.dtd.searchElement(imx.dtd.name);
    rootNode = new DefaultMutableTreeNode(xmlElement);
    XmlElement element = null;
    XmlElement tempElement = null;

    for(int i=0; i<xmlElement.child.size(); i++) {

       tempElement = xmlElement.child.elementAt(i);
       leafNode = new DefaultMutableTreeNode(tempElement, true);
       rootNode.add(leafNode);
       if (tempElement.child.size() > 0) {
          tmpNode = new DefaultMutableTreeNode("", true);
          leafNode.add(tmpNode);
       }
    }
    treeModel = new DefaultTreeModel(rootNode);

    tree = new JTree(treeModel);
    TreeUI treeUI = tree.getUI();
    // Custom plus and minus icons are set only under the Metal look and feel; other UIs keep their
    // own.
    if(treeUI instanceof MetalTreeUI){
      MetalTreeUI mTreeUI = (MetalTreeUI)treeUI;

      ImageIcon icon = DBAImageResource.getResource(getClass(), "/configimages/minus.gif");
      mTreeUI.setExpandedIcon(icon);
      icon = DBAImageResource.getResource(getClass(), "/configimages/plus.gif");
      mTreeUI.setCollapsedIcon(icon);
    }
    tree.getClientProperty("JTree.lineStyle");
    tree.putClientProperty("JTree.lineStyle","Angled");
    ImageIcon icon = DBAImageResource.getResource(getClass(), "/dttimages/tree.gif");
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    renderer.setClosedIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setLeafIcon(icon);
    tree.setCellRenderer(renderer);
    tree.setShowsRootHandles(true);
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
         @Override
         public void treeWillExpand(TreeExpansionEvent e) throws
            ExpandVetoException {
            tree_treeWillExpand(e);
         }
         @Override
         public void treeWillCollapse(TreeExpansionEvent e) {}
      });
    jScrollPane1.getViewport().add(tree, null);
    tsmodel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setSelectionModel(tsmodel);
    // Row 0 is the root. Expanding it fires tree_treeWillExpand, which rebuilds its children, and
    // selecting it gives Next a default path.
    TreePath aTreePath = tree.getPathForRow(0);
    tree.expandPath(aTreePath);
    tree.setSelectionPath(aTreePath);

    // Stripping the brackets from the path string "[name]" leaves the root node's text as the
    // initial selected base element.
    imx.selectedBaseElement = aTreePath.toString().substring(1, aTreePath.toString().length() -1);

    return true;

  }

  /**
   * Runs before every expansion. All current children, including the placeholder, are replaced by
   * nodes for the element's children, each again with a placeholder if it has children of its own.
   */
  void tree_treeWillExpand(TreeExpansionEvent e) throws
      ExpandVetoException {
    TreePath path = e.getPath();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
        path.getLastPathComponent();

    if (node == null) {
      return;
    }

    node.removeAllChildren();
    // Placeholders have no children and are never expanded, so the user object here is an
    // XmlElement.
    XmlElement xmlElement = (XmlElement) node.getUserObject();
    XmlElement tempElement = null;
    XmlElement element = null;

    for (int i = 0; i < xmlElement.child.size(); i++) {

      element = xmlElement.child.elementAt(i);
      tmpNode = new DefaultMutableTreeNode(element, true);
      node.add(tmpNode);
      if (element.child.size() > 0) {
        tmpNode.add(new DefaultMutableTreeNode("", true));
      }
    }

    // Repaints so the rebuilt children appear, since the nodes were changed directly rather than
    // through the tree model's change notifications.
    tree.revalidate();
    tree.repaint();
  }
}
