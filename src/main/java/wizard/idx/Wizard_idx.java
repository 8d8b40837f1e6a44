/*
 * Runs a dialog that steps through wizard pages, starting with Panel_idx1; each page's next()
 * supplies the page that follows, and the Previous button uses its previous() link. Pages in this
 * package share state with the dialog through its package-private fields: Panel_xml reads res,
 * tnObj and _conn and writes indexColumns. combineSqlString builds a create index statement from
 * those fields. The current page fills the center of jPanel1, and the button row sits along its
 * south edge.
 */
package wizard.idx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

public class Wizard_idx extends JDialog
{
    private static final long serialVersionUID = -4887492105106822437L;

    /**
     * Field initializers run in textual order, so res must stay declared above the buttons whose
     * labels it supplies.
     */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale() ); //$NON-NLS-N$ //##NOTTACK##
    
    JPanel jPanel1 = new JPanel( new BorderLayout() );
    
    /**
     * ReflectionAction binds the click to the handler method by name, so renaming
     * Cancel_Button_actionPerformed or its siblings breaks the button.
     */
    DbaButton Cancel_Button = new DbaButton( new Dimension( 100, 24 ), false,
            res.getString("Cancel"), 'C', //$NON-NLS-N$ //##NOTTACK##
            DBAImageResource.getResource( this.getClass(),
                    "/jdbaimages/cancelwizard.gif" ), //$NON-NLS-N$ //##NOTTACK##
            new ReflectionAction( this, "Cancel_Button_actionPerformed" ) );//$NON-NLS-N$ //##NOTTACK##

    DbaButton Next_Button = new DbaButton( new Dimension( 100, 24 ), false,
            res.getString("Next_"), 'N', DBAImageResource.getResource( //$NON-NLS-N$ //##NOTTACK##
                    this.getClass(), "/jdbaimages/next.gif" ), //$NON-NLS-N$ //##NOTTACK##
            new ReflectionAction( this, "Next_Button_actionPerformed" ) );//$NON-NLS-N$ //##NOTTACK##

    DbaButton Previous_Button = new DbaButton( new Dimension( 100, 24 ),
            false, res.getString("_Previous"), 'P',//$NON-NLS-N$ //##NOTTACK##
            DBAImageResource.getResource( this.getClass(),
                    "/jdbaimages/previous.gif" ), //$NON-NLS-N$ //##NOTTACK##
            new ReflectionAction( this, "Previous_Button_actionPerformed" ) );//$NON-NLS-N$ //##NOTTACK##
    
    private HelpButton help_Button = new HelpButton();
    
    private String ownerName = ""; //$NON-NLS-1$ //##NOTTACK##

    private String tableName = ""; //$NON-NLS-1$ //##NOTTACK##
    
    /**
     * combineSqlString and Panel_xml dereference tnObj.owner and tnObj.name, so it must be
     * assigned before either runs.
     */
    TableNameObject tnObj = null;
    
    /** If it is also an XML index*/
    boolean isXmlIndex = false;
    /** Is unique index */
    boolean isUnique = false;
    /** DISABLE status at create index*/
    boolean isDisable = false;
    /** Auto index or not */
    boolean isAuto = false;
    /** index name*/
    String indexName = null;
    /** indexed column*/
    String indexColumns = null;
    /** Tablespace name*/
    String tsName = null;
    /** The "where" string for SPARSE index */
    String indexWhere = null;
    /** The index fillfactor value*/
    Integer fillfactor = null;
    /** The index only need to rebuild*/
    boolean rebuild = false;
    /** Store the root node information */
	RootTreeNode _root;
	/** The database connection */
	DatabaseConnection _conn;
    
    /**
     * Create the Wizard_idx with a title and modality
     */
    public Wizard_idx(RootTreeNode root, Frame frame, String title, boolean modal,String owner, String name)  {
        super(frame, title, modal);
        try  {
            this.ownerName = owner;
            this.tableName = name;
			// _root and _conn are set before jbInit because jbInit builds the first page, and
			// pages can read the connection in their constructors, as Panel_xml does.
			_root = root;
			_conn=_root.getConnection();
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)  {
            ex.printStackTrace();
        }
    }

	/**
	 * Create the Wizard_idx
	 */
    public Wizard_idx(RootTreeNode root, Frame frame, String owner, String name)  {
        super(frame);
		// Unlike the other constructor, this reads the connection outside the try block, so an
		// exception here leaves the constructor instead of being printed.
		_root = root;
		_conn=_root.getConnection();
        try  {
            this.ownerName = owner;
            this.tableName = name;
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)  {
            ex.printStackTrace();
        }
    }
    
    /**
     * Create the Wizard_idx without owner and table name
     */
    public Wizard_idx(RootTreeNode root, Frame frame)  {
        // Empty owner and table names are handed on to Panel_idx1 unchanged.
        this(root, frame, "", ""); //$NON-NLS-N$ //##NOTTACK##
    }
    
    /**
     * Build the create index SQL string from the wizard settings
     */
    public String combineSqlString()  {
        // Example: isUnique true, indexColumns "a", tsName "TS", fillfactor 80 gives "create
        // unique index X on O.T (a)  IN TS fillfactor 80", with X, O and T as returned by
        // GuiUt.getIDString.
        String sqlString = "create ";//$NON-NLS-N$//##NOTTACK##
        /**
         * UNIQUE and AUTO could only choose one of them.
         */
        if ( isUnique )
        {
            sqlString +="unique ";//$NON-NLS-N$//##NOTTACK##
        }
        else if(isAuto){
        	sqlString +="auto ";//$NON-NLS-N$//##NOTTACK##
        }
        sqlString +="index ";//$NON-NLS-N$//##NOTTACK##
        sqlString += GuiUt.getIDString(indexName) + " on " + GuiUt.getIDString(tnObj.owner)//$NON-NLS-N$
            + "." + GuiUt.getIDString(tnObj.name) + " (";//$NON-NLS-N$//##NOTTACK##
        sqlString += this.indexColumns;
        sqlString += ") " ; //$NON-NLS-N$ //##NOTTACK##    
        // A where clause is added only for a non-null, non-empty indexWhere.
        if ( indexWhere != null && indexWhere.length() > 0)
        {
        	sqlString += "where " + indexWhere; //$NON-NLS-N$ //##NOTTACK##
        }
        sqlString += " IN " + tsName;//$NON-NLS-N$ //##NOTTACK##

        if ( fillfactor != null )
        {
            sqlString += " fillfactor " + fillfactor.intValue();//$NON-NLS-N$ //##NOTTACK##
        }
        if ( isDisable )
        {
            sqlString += " disable"; //$NON-NLS-N$ //##NOTTACK##
        }
        return sqlString;    
    }

    void setHelpId ( String id )
    {
        // Binds the help button and the dialog's root pane to the help id of the page now shown.
        DbFrame.frame.enableDialogHelp( getRootPane(), help_Button, id,null );
    }

    void jbInit() throws Exception  {

        this.setName( "IndexDialogWizard" ); //$NON-NLS-N$ //##NOTTACK##

        Cancel_Button.setName( "CancelButton" ); //$NON-NLS-N$ //##NOTTACK##
        jPanel1.setPreferredSize(new Dimension(640, 480));

        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        help_Button.setIcon(DBAImageResource.getResource( this.getClass(),"/jdbaimages/help.gif") );//$NON-NLS-N$ //##NOTTACK##
        
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(Previous_Button);
        bottomPanel.add(Next_Button);
        bottomPanel.add(Cancel_Button);
        bottomPanel.add(help_Button);
        
        jPanel1.add(bottomPanel,BorderLayout.SOUTH);
        
        // current is still null here, so next() creates the first page and shows it.
        next();
        
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(jPanel1,BorderLayout.CENTER);
    }
    
    /**
     * The page now on screen; it becomes null when the last page's next() returns null.
     */
    private AbstractWizardPanel current = null;
    private void setPanel(AbstractWizardPanel p) {
        if (p != null) {
            // Callers remove the old page before this call, so the center slot holds a single
            // page.
            jPanel1.add(p, BorderLayout.CENTER);

            this.setHelpId(p.getHelpId());
            this.setTitle(p.getTitle());
            
            jPanel1.revalidate();
            jPanel1.repaint();
            
            // Previous is disabled on any page whose previous() returns null.
            this.Previous_Button.setEnabled(p.previous() != null);
        }
    }
    
    private AbstractWizardPanel next() {
        if (current == null) {
            current = new Panel_idx1(this, ownerName, tableName);
        } else {
            // Page objects are kept and reused rather than rebuilt, so moving back and forth keeps
            // their inputs; Panel_xml, for example, creates its next page once and caches it.
            jPanel1.remove(current);
            current = current.next();
        }
        setPanel(current);
        return current;
    }
    
    public void Next_Button_actionPerformed(ActionEvent e) {
        // check() shows its own warning and vetoes the move; Panel_xml refuses until a file has
        // produced a tree and a node is selected.
        if (!current.check()) {
            return;
        }
        // A null next page ends the wizard and disposes the dialog.
        if (next() == null ) {
            setVisible(false);
            this.dispose();
        }

        // current is null after the dialog is disposed, which skips the Finish relabeling.
        if(current != null && current.isFinal()) {
            Next_Button.setText(res.getString("Finish"));//$NON-NLS-N$ //##NOTTACK##
            Next_Button.setName("FinishButton");//$NON-NLS-N$ //##NOTTACK##
            Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/finish.gif"));//$NON-NLS-N$ //##NOTTACK##
            Next_Button.setMnemonic('F');
        }
        
    }

    public void Previous_Button_actionPerformed(ActionEvent e) {
        Next_Button.setEnabled(true);
        if (current == null)
            return;

        // When stepping back from the final page, the Finish labels, name, icon and mnemonic are
        // reset to Next.
        if (current.isFinal()) {
            Next_Button.setMnemonic('N');
            Next_Button.setText(res.getString("Next_"));//$NON-NLS-N$ //##NOTTACK##
            Next_Button.setName("NextButton");//$NON-NLS-N$ //##NOTTACK##
            Next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/next.gif"));//$NON-NLS-N$ //##NOTTACK##
        }

        jPanel1.remove(current);
        // The assignment moves current back first, and then setPanel shows that earlier page.
        setPanel(current = current.previous());
    }

    /**
     * Cancel only hides and disposes the dialog; the settings gathered so far are discarded.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
        setVisible(false);
        this.dispose();
    }
}
