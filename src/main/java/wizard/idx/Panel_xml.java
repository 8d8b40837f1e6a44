package wizard.idx;

import com.syscom.tree.DmTree;
import zenvedex.textField.FilePathField;
import com.syscom.xml.node.AbstractXmlMutableTreeNode;
import com.syscom.xml.treeBuilder.DTDHandler;
import com.syscom.xml.treeBuilder.XSDParser;
import com.syscom.xml.treeBuilder.XmlTreeBuilder;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.GridLayout2;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import wizard.AbstractWizardPanel;

/**
 * The Panel for select the table column as XML type 
 */
public class Panel_xml extends AbstractWizardPanel {

    private static final long serialVersionUID = 8139608917559453858L;

    /**
     * The JComboBox is showing all the XML type columns, selected column name will be substituted 
     * in the SQL.
     */
    private JComboBox columnComboBox = null;

    private FilePathField xmlField = null;

    /**
     * The JComboBox is showing all the UDFs for extracting the value from XML type column.
     */
    private JComboBox udfComboBox = new JComboBox(new String[] { "extract", //$NON-NLS-1$ //##NOTTACK##
            "extractValue" }); //$NON-NLS-N$ //##NOTTACK##

    /**
     * To get the {@link TableNameObject}, also this will be parent when show some message dialog 
     */
    private Wizard_idx parentWizard = null;

    /**
     * The panel will show the tree for select the XML tag or attribute 
     */
    private JScrollPane treePanel = new JScrollPane();

    /**
     * To show the whole xml tree.
     */
    private DmTree tree = null;

    /**
     * Store the previous panel
     */
    private AbstractWizardPanel previous = null;
    
    private AbstractWizardPanel next = null;
    
    private DatabaseConnection _conn;

    /**
     * Construct the <code>Panel_xml</code> with the parent 
     */
    public Panel_xml(Wizard_idx parent,AbstractWizardPanel previous) {
    	// The value 1 is passed through to AbstractWizardPanel unchanged.
    	super(1);
        try {
            this.parentWizard = parent;
            // The connection must be set before jbInit, because jbInit queries the column list
            // through it.
            _conn=parent._conn;
            this.previous = previous;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Construct the <code>Panel_xml</code> with the parent 
     */
    public Panel_xml(Wizard_idx paraWizard) {
        this(paraWizard,null);
    }

    /**
     * Initialize the UI.
     */
    private void jbInit() throws Exception {
        DBAResourceBundle res = parentWizard.res;
        WizardTextPane textPane=new WizardTextPane(20,14,res.getString("create_xml_index_desc"));//$NON-NLS-1$
        this.setTextPanel(textPane);
        this.setImage(new JLabel(DBAImageResource.getResource(
                this.getClass(), "/jdbaimages/idxwizard-2.gif"))); //$NON-NLS-1$
        columnComboBox = new JComboBox(getColumnName());
        xmlField = new FilePathField(this, null,
				new FileFilter[] {
						new DbaFileFilter("xml", res // $NON-NLS-1$
								.getString("XML_Document_Type")), // $NON-NLS-1$
						new DbaFileFilter("dtd", res // $NON-NLS-1$
								.getString("DTD_Document_dtd_")), // $NON-NLS-1$
						new DbaFileFilter("xsd", res // $NON-NLS-1$
								.getString("XSD_Document_xsd_")) });// $NON-NLS-1$ //$NON-NLS-N$
		xmlField.setPreferredSize(new Dimension(200, 22));

        xmlField
                .addActionListener(new ReflectionAction(this,
                        "xmlField_actionPerformed"));//$NON-NLS-N$ //##NOTTACK##

        
		JPanel jPanel = new JPanel(new BorderLayout());
		JPanel jPanel3 = new JPanel(new GridLayout2(3, 2, 5, 5));
		jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		
        jPanel3.add(new JLabel(res.getString("xml_column")));
        jPanel3.add(columnComboBox);
        
        jPanel3.add(new JLabel(res.getString("schema_dtd_xml")));
        jPanel3.add(xmlField);

        
        jPanel3.add(new JLabel(res.getString("xml_udf")));
        jPanel3.add(udfComboBox);

        jPanel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
        //This panel holds the xml column, file and UDF selectors
        jPanel.add(jPanel3, BorderLayout.NORTH);
        //This panel is showing the DmTree
        jPanel.add(treePanel, BorderLayout.CENTER);
        this.add(jPanel,BorderLayout.CENTER);
    }

    /**
     * Find all the XML type column name of the table, and put the name into vector
     */
    @SuppressWarnings("unchecked")
	private Vector<String> getColumnName() {
        Vector<String> v = new Vector<String>();
        TableNameObject tnObj = parentWizard.tnObj;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            String queryStr = "select COLUMN_NAME from SYSTEM.SYSCOLUMN "//$NON-NLS-N$//##NOTTACK##
                    + " where TABLE_NAME = ?"//$NON-NLS-N$//##NOTTACK##
                    + " and TABLE_OWNER = ?"//$NON-NLS-N$//##NOTTACK##
                    + " and (TYPE_NAME = 'XMLTYPE' or TYPE_NAME = 'XMLFILETYPE' )"//$NON-NLS-N$//##NOTTACK##
                    + " order by COLUMN_ORDER";//$NON-NLS-N$//##NOTTACK##
            // Only columns of type XMLTYPE or XMLFILETYPE are listed, in the table's column order.
            // Names are trimmed so they can be used directly in the generated SQL.
            stmt = _conn.getDbConnection().prepareStatement(queryStr);
            stmt.setString(1, tnObj.name);
            stmt.setString(2, tnObj.owner);
            rs = stmt.executeQuery();
            while (rs.next()) {
                v.addElement(rs.getString(1).trim());
            }
            rs.close();
            stmt.close();
        } catch (SQLException qtne) {
            // On a query error the list may be partial or empty. The combo box is then built from
            // whatever was read.
            GuiUt.showSQLException(this, null, qtne);
            System.out.println(qtne.getMessage());

            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        return v;
    }

    /**
     * Return the previous panel.
     */
    @Override
	public AbstractWizardPanel previous() {
        return previous;
    }
    
    /**
     * Build the UDF string from the selections and store it into property
     * {@link Wizard_idx#indexColumns}, then return the <code>Panel_idx5</code>
     * (created on first use) that accepts the remaining user inputs.
     */
    @Override
	public AbstractWizardPanel next() {
        String txt = null; 
        // Throws NullPointerException if called without a selected node; the wizard only calls
        // next() after check() passes, and check() requires a tree with a selection.
        TreePath ps = tree.getSelectionPath();
        txt = (String) udfComboBox.getSelectedItem();
        // The result has the form udf(column, 'xpath', namespaces), for example extractValue(DOC,
        // '/a/b', NULL) when the selected node has no namespaces.
        txt += "("; //$NON-NLS-1$ //##NOTTACK##
        txt += (String) columnComboBox.getSelectedItem(); 
        txt += ", '"; //$NON-NLS-1$ //##NOTTACK##
        txt += (( AbstractXmlMutableTreeNode) ps.getLastPathComponent()).getXPath();
        txt += "', "; //$NON-NLS-1$ //##NOTTACK##
        // The same last path component supplies both the XPath and its namespace table, so both
        // parts of the argument always describe one node.
        Hashtable ns = ( ( AbstractXmlMutableTreeNode) ps.getLastPathComponent())
            .getNamespaces();
        if ( ns == null )
        {
            txt += "NULL"; //$NON-NLS-1$ //##NOTTACK##
        }
        else
        {
            txt += "'"; //$NON-NLS-1$ //##NOTTACK##
            // Keys are namespace URIs and values are prefixes, so each pair is written as
            // prefix="uri" followed by a space. The order follows the Hashtable and is not fixed.
            Enumeration e = ns.keys();
            String prefix = null;
            String namespace = null;
            while ( e.hasMoreElements() )
            {
                namespace = (String) e.nextElement();
                prefix = (String) ns.get( namespace );
                txt += prefix + "=\"" + namespace + "\" "; //$NON-NLS-1$ //$NON-NLS-N$//##NOTTACK##
            }
            txt += "'"; //$NON-NLS-1$ //##NOTTACK##
        }
        txt += ")"; //$NON-NLS-1$ //##NOTTACK##

        parentWizard.indexColumns = txt;
        // The next panel is created only once and reused, so going back and forward keeps the
        // user's inputs on that panel.
        if (next == null) {
            next = new Panel_idx5(parentWizard, this);
        }
		// Index 0 is "extract". With that UDF the unique option is cleared and disabled. With
		// "extractValue" the option is only re-enabled and its state is left as the user set it.
		if (udfComboBox.getSelectedIndex() == 0) {
			((Panel_idx5) next).unique_CheckBox.setEnabled(false);
			((Panel_idx5) next).unique_CheckBox.setSelected(false);
		} else {
			((Panel_idx5) next).unique_CheckBox.setEnabled(true);
		}
        return next;
    }

    /**
     * Return the prompt string "XML index"
     */
    @Override
	public String getTitle() {
        return parentWizard.res.getString("XML_index"); //$NON-NLS-N$ //##NOTTACK##
    }

    /**
     * Return the Help Id for {@link Panel_xml}
     * @see Wizard_idx#setHelpId(String)
     */
    @Override
	public String getHelpId() {
        return "Wizard_idx_xmlHelpIDInformation"; //$NON-NLS-N$ //##NOTTACK##
    }

    /**
     * Check all user inputs, like there are any selectin in the {@link #tree}
     */
    @Override
	public boolean check() {
        if ( tree == null )
        {
            GuiUt.showWarningDlg( parentWizard, parentWizard.res.getString("Warning"),//$NON-NLS-N$ //##NOTTACK##
                    parentWizard.res.getString("Please_xml_schema"));//$NON-NLS-N$//##NOTTACK##
            return false;
        }
        if ( tree.getSelectionPath() == null )
        {
            GuiUt.showWarningDlg( parentWizard, parentWizard.res.getString("Warning"),//$NON-NLS-N$
                    parentWizard.res.getString("Please_select_node"));//$NON-NLS-N$ //##NOTTACK##
            return false;
        }
        return true;
    }
    
    /**
     * Call back function when input the xml/schema file/dtd file name 
     */
    public void xmlField_actionPerformed(ActionEvent e) {
        if ( xmlField.isEmpty() )
        {
            return;
        }
        // Each new file replaces the previous tree. If the build fails, tree keeps its old value
        // and the view is left unchanged.
        tree = buildTree( xmlField.getText().trim() );
        if ( tree == null )
        {
            return;
        }
        // Passing Integer.MAX_VALUE as the limit means expansion stops only when a pass adds no
        // new rows, so the whole tree is opened.
        expandTree( tree, Integer.MAX_VALUE, 1 );
        // next() reads a single selection path, so only one node may be selected at a time.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION );
        treePanel.getViewport().add( tree );
    }
    
    /**
     * Open the file depending on the suffix, show the suffix file contents as the tree.
     */
    private DmTree buildTree( String filename )
    {
        DmTree t = null;
        AbstractXmlMutableTreeNode node = null;
        String temp = filename.toLowerCase();
        
        try
        {
            // The type is chosen by the lowercased file name suffix, so "A.DTD" is handled as a
            // DTD. Any name that does not end in dtd or xsd is parsed as an XML document.
            if ( temp.endsWith( "dtd" ) )//$NON-NLS-N$ //##NOTTACK##
            {
                node = DTDHandler.getTree( filename );
                t = new DmTree( node );
                // Trees built from a DTD or schema hide their root node. A tree from an XML
                // document shows the document root.
                t.setRootVisible( false );
            }
            else if ( temp.endsWith( "xsd" ) )//$NON-NLS-N$ //##NOTTACK##
            {
                node = XSDParser.getTree( filename );
                t = new DmTree( node );
                t.setRootVisible( false );
            }
            else
            {
                node = XmlTreeBuilder.getTree( filename );
                t = new DmTree( node );
            }
        }
        catch( Exception e )
        {
            System.out.println( e.getMessage() );
            e.printStackTrace();
            // Every parse error is reported to the console only and gives null, which the caller
            // treats as "no tree".
            return null;
        }
        return t;
        
    }
    
    /**
     * Expand the tree to the specific level
     */
    private void expandTree( JTree tree, int max, int cur )
    {
        // Each call expands all rows visible at the start of the call. Expanding a row adds its
        // children, which become rows for the next pass, so each recursion goes one level deeper.
        if ( cur >= max )
        {
            return;
        }

        int count = tree.getRowCount();
        for ( int i = 0; i < count; i++ )
        {
            tree.expandRow( i );
        }
        // If the row count did not change, no row gained new children, so the tree is fully
        // expanded and recursion ends.
        if ( tree.getRowCount() != count )
        {
            expandTree( tree, max, cur + 1 );
        }
    }

}
