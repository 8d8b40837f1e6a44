/*
 * Lets the user choose which database groups the new user joins, using two lists: jList1 starts
 * with every group read from SYSAUTHGROUP and jList2 collects the chosen ones. The add and remove
 * buttons, their add-all and remove-all forms, and double-clicks all funnel into
 * addListToOtherList or removeOtherListToList, which move the selected entries between the two
 * DefaultListModels. After each move, and on every selection change, buttonRule recomputes which
 * of the four buttons are enabled. The database connection is taken from the owning wizard at
 * construction.
 */
package wizard.user;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_user4 extends WizardPanel {

    private JList jList1 = new JList();             // available groups
    private Wizard_user parentWizard = null;        //main Wizard
    private DbaButton addButton = new DbaButton( new Dimension( 90, 24 ), false );
    private DbaButton removeButton = new DbaButton( new Dimension( 90, 24 ), false );
    private DbaButton addAllButton = new DbaButton( new Dimension( 90, 24 ), false );
    private DbaButton removeAllButton = new DbaButton( new Dimension( 90, 24 ), false );

    JList jList2 = new JList();                        // groups chosen for the user
    private DatabaseConnection _conn;

    public Panel_user4(Wizard_user paraWizard)
    {
        super(0);
        try {
            parentWizard = paraWizard;
            // Must be set before jbInit, whose last step queries the database through it.
            this._conn = paraWizard._conn;
            jbInit();
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // fills jList1 with the group names from the database
    private void getDBGroupName() {
        DefaultListModel listModel = new DefaultListModel();
        Statement stmt      = null;
        ResultSet rs        = null;
        try {
            stmt = _conn.getDbConnection().createStatement();
            rs = stmt.executeQuery("select GROUP_NAME from SYSAUTHGROUP order by GROUP_NAME");
            while(rs.next()) {
                // Each row is shown as the prefix "( Group ) " plus the trimmed GROUP_NAME, in the
                // query's name order; a group ADMIN appears as "( Group ) ADMIN".
                listModel.addElement( "( Group ) " + rs.getString( 1 ).trim() );
            }
            rs.close();
            stmt.close();
        } catch(SQLException que) {
            GuiUt.showSQLException(parentWizard,null,que);
            DbaObject.close( rs );
            DbaObject.close( stmt );
        }
        jList1.setModel( listModel );
    }

    private void jbInit() throws Exception {
        this.setName( "AddUserToGroupPanel" );

        setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("add_user_to_group")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane( );
        JScrollPane jScrollPane3 = new JScrollPane( );

        jScrollPane2.setAutoscrolls( true );
        jScrollPane3.setAutoscrolls( true );

        jScrollPane3.setBorder( BorderFactory.createEtchedBorder() );
        addButton.setText(parentWizard.res.getString("add_"));
        // The handler is named by a string, so renaming Add_Button_actionPerformed or the other
        // three handlers would not be caught by the compiler and would break the wiring.
        addButton.addActionListener( new ReflectionAction( this, "Add_Button_actionPerformed" ) );

        removeButton.setText(parentWizard.res.getString("_remove"));
        removeButton.addActionListener( new ReflectionAction( this, "Remove_Button_actionPerformed" ) );

        addAllButton.setText(parentWizard.res.getString("add_all_"));
        addAllButton.addActionListener( new ReflectionAction( this, "Add_All_Button_actionPerformed" ) );

        removeAllButton.setText(parentWizard.res.getString("_remove_all"));
        removeAllButton.addActionListener( new ReflectionAction( this, "Remove_All_Button_actionPerformed" ) );

        jList1.addMouseListener( new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jList1_mouseClicked(e);
            }
        } );
        
        jList2.addMouseListener( new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jList2_mouseClicked(e);
            }
        } );
        
        JPanel buttonPanel = new JPanel( new GridLayout( 1, 3, 4, 4 ) );  // for listbox
        jScrollPane2.getViewport().add( jList1, null );
        jScrollPane3.getViewport().add( jList2, null );

        JPanel jp = new JPanel( new GridBagLayout() );
        // Buttons stack in column 0, rows 0 to 3, each with 15-pixel insets and 50 pixels of extra
        // width.
        jp.add( addButton, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 15, 15, 15, 15 ), 50, 0 ) );
        jp.add( removeButton, new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 15, 15, 15, 15 ), 50, 0 ) );
        jp.add( addAllButton, new GridBagConstraints( 0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 15, 15, 15, 15 ), 50, 0 ) );
        jp.add( removeAllButton, new GridBagConstraints( 0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 15, 15, 15, 15 ), 50, 0 ) );

        buttonPanel.add( jScrollPane2 );
        buttonPanel.add( jp );
        buttonPanel.add( jScrollPane3 );

        this.add( buttonPanel, BorderLayout.CENTER );

        // Selection listeners are also wired by method name; they keep the button states in step
        // with the selections.
        jList1.addListSelectionListener( new ReflectionListSelection(this, "jList1_valueChanged" ) );
        jList2.addListSelectionListener( new ReflectionListSelection(this, "jList2_valueChanged" ) );

        // jList2 must hold a DefaultListModel because both move methods cast the models to that
        // class; jList1 gets one from getDBGroupName below.
        DefaultListModel defaultJlistModel = new DefaultListModel();
        jList2.setModel( defaultJlistModel );

        getDBGroupName();
    }

    //add to otherList
    private void addListToOtherList()
    {
        // getSelectedIndices returns indices in ascending order, so walking from the end removes
        // higher entries first and the lower indices still point at the right rows.
        int[] selected = jList1.getSelectedIndices();
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        DefaultListModel otherModel = (DefaultListModel) jList2.getModel();
        Vector v = new Vector();
        // For items A, B, C, D with B and D selected, the loop removes D then B, giving v = [D,
        // B].
        for( int i = selected.length - 1; i >= 0; i -- ) {
            v.addElement( model.elementAt( selected[ i ] ).toString().trim() );
            model.removeElementAt( selected[ i ] );
        }
        // Reading v backwards restores the original order, so B then D are appended to the end of
        // jList2; moved entries are not sorted among the existing ones.
        for( int i = v.size() - 1; i >= 0; i -- ) {
            otherModel.addElement( v.elementAt( i ).toString() );
        }
        jList2.setModel( otherModel );
        jList2.revalidate();
        jList2.repaint();
        jList1.setModel( model );
        jList1.revalidate();
        jList1.repaint();
        // Clearing both selections leaves nothing selected, so buttonRule disables add and remove
        // until the user selects again.
        jList1.clearSelection();
        jList2.clearSelection();
        buttonRule();
    }

    // remove to otherlist to list
    private void removeOtherListToList()
    {
        // Mirrors addListToOtherList in the other direction, with the same back-to-front removal
        // and order-restoring append; returned groups go to the end of jList1, not back to their
        // sorted place.
        int[] selected = jList2.getSelectedIndices();
        DefaultListModel otherModel = (DefaultListModel) jList2.getModel();
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        Vector v = new Vector();
        for( int i = selected.length - 1; i >= 0; i -- ) {
            v.addElement( otherModel.elementAt( selected[ i ] ).toString().trim() );
            otherModel.removeElementAt( selected[ i ] );
        }
        
        for( int i = v.size() - 1; i >= 0; i -- ) {
            model.addElement( v.elementAt( i ).toString() );
        }
        jList1.setModel( model );
        jList1.revalidate();
        jList1.repaint();
        jList2.setModel( otherModel );
        jList2.revalidate();
        jList2.repaint();
        jList2.clearSelection();
        jList1.clearSelection();
        buttonRule();
    }
    
    public void Add_Button_actionPerformed(ActionEvent e) {
        addListToOtherList();
    }

    public void Remove_Button_actionPerformed(ActionEvent e) {
        removeOtherListToList();
    }

    public void Add_All_Button_actionPerformed(ActionEvent e) {
        // Selects every row, from 0 to size - 1, then reuses the normal move, so all groups are
        // appended to jList2 in their current order.
        jList1.setSelectionInterval( 0, jList1.getModel().getSize() - 1 );
        addListToOtherList();
    }

    public void Remove_All_Button_actionPerformed(ActionEvent e) {
        jList2.setSelectionInterval( 0, jList2.getModel().getSize() - 1 );
        removeOtherListToList();
    }

    void jList1_mouseClicked(MouseEvent e) {
        // Only a double click moves items; the first click of the pair has already selected the
        // row under the pointer.
        if( e.getClickCount() == 2 ) {
            addListToOtherList();
        }
    }

    void jList2_mouseClicked(MouseEvent e) {
        if( e.getClickCount() == 2 ) { 
            removeOtherListToList();
        }
    }

    public void jList1_valueChanged(ListSelectionEvent e) {
        buttonRule();
    }

    public void jList2_valueChanged(ListSelectionEvent e) {
        buttonRule();
    }

    /**
     * Add and remove need a selection in their source list; add-all and remove-all need their list
     * to be non-empty. With jList1 empty and one unselected group in jList2, only remove-all is
     * enabled.
     */
    private void buttonRule() {
        addButton.setEnabled( !jList1.getSelectionModel().isSelectionEmpty() );
        removeButton.setEnabled( !jList2.getSelectionModel().isSelectionEmpty() );
        addAllButton.setEnabled( jList1.getModel().getSize() > 0 );
        removeAllButton.setEnabled( jList2.getModel().getSize() > 0 );
    }
}
