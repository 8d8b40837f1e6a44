/*
 * Builds the wizard step that names a new table: its schema, table name and tablespace, plus an
 * optional existing table whose schema can be imported. The constructor stores the wizard and its
 * connection and then calls jbInit, which lays out the controls, fills the tablespace and schema
 * combos from catalog queries, selects defaults and sets the import controls. Table names for the
 * import combo are loaded only when needed: at build time when the wizard carries a source table,
 * or on the first tick of the checkbox. Typing in the name field keeps the wizard's Next button in
 * step with whether a name has been entered, but only while the wizard is on step 1.
 */
package wizard.table;

import com.borland.jbcl.control.GroupBox;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_tb2 extends WizardPanel
{
	/**
	 * Its text length alone decides whether Next is enabled.
	 */
	CharField TableName_TextField = new CharField(128, true);
    SteppedComboBox Tablespace_ComboBox = new SteppedComboBox();
    SteppedComboBox ImportedTableName_ComboBox = new SteppedComboBox();
    JCheckBox UseImportSchema_CheckBox = new JCheckBox();
    SteppedComboBox ownerComboBox = new SteppedComboBox();

    public Wizard_tb parentWizard = null;
    private DatabaseConnection _conn;

    public Panel_tb2(Wizard_tb paraWizard)
    {
        super(1);
        try
        {
            parentWizard = paraWizard;

            // The connection must be stored before jbInit, because jbInit runs the catalog queries
            // through it.
            _conn = paraWizard._conn;
            jbInit();		
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Appends each tablespace name except SYSTABLESPACE itself, right-trimmed, to the given combo;
     * existing items are kept, not replaced.
     */
    public static void getTableSpaceInfo(JComboBox Tablespace_ComboBox, DatabaseConnection conn_DatabaseConnection) throws SQLException
    {
    	Statement stmt = null;
    	ResultSet rs = null;
    	try
    	{
	        stmt = conn_DatabaseConnection.getDbConnection().createStatement();
	        rs = stmt.executeQuery("select TS_NAME from SYSTABLESPACE where TS_NAME != 'SYSTABLESPACE'");
	        while (rs.next()) 
	        {
	            Tablespace_ComboBox.addItem(GuiUt.rightTrim(rs.getString(1)));
	        }
	        rs.close();
	        stmt.close();       
    	}
    	catch(SQLException sqle)
    	{
    		// Rethrown so each caller decides how to report it; the finally block still closes the
    		// result set and statement.
    		throw sqle;
    	}
    	finally
    	{//make sure all resources are closed no matter what
    		DbaObject.close(rs);
    		DbaObject.close(stmt);
    	}
    }

    /**
     * Reports a failure in a dialog instead of propagating it, so the combo keeps whatever rows
     * were added before the error.
     */
    private void getTableSpaceInfo()
    {
    	try
    	{
    		getTableSpaceInfo(Tablespace_ComboBox, _conn);
    	}
    	catch(SQLException qtse)
    	{
    		GuiUt.showSQLException(parentWizard, null, qtse);
    	}
    }
    /**
     * Unlike the tablespace loader, this replaces the combo's whole model with the schema names
     * not owned by SYSTEM, sorted by name, and returns the same combo.
     */
    public static JComboBox getOwnerWithDBAResource(JComboBox combo, DatabaseConnection conn_DatabaseConnection) throws SQLException
    {
    	Statement stmt = null;
    	ResultSet rs = null;
    	try
    	{
	        Vector v = new Vector();
	       	stmt = conn_DatabaseConnection.getDbConnection().createStatement();
	        rs = stmt.executeQuery("select SCHEMA_NAME from SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
	        String s = null;
	        while (rs.next()) {
	            s = rs.getString(1);
	            // Trims only when something is left, so "AB  " becomes "AB" while an all-blank
	            // name is kept as is rather than turned into an empty entry.
	            if(GuiUt.rightTrim(s).length() > 0)
	                s = GuiUt.rightTrim(s);
	
	            v.add(s);
	        }
	        ComboBoxModel cbm = new DefaultComboBoxModel(v);
	        combo.setModel(cbm);
	        rs.close();
	        stmt.close();
    	}
    	catch(SQLException sqle)
    	{
    		throw sqle;
    	}
    	finally
    	{//make sure all resources are closed no matter what
    		DbaObject.close(rs);
    		DbaObject.close(stmt);
    	}

        return combo;
    }
    
    /**
     * On failure the error is shown and the combo keeps its previous model.
     */
    private JComboBox getOwnerWithDBAResource(JComboBox combo)
    {
    	try
    	{
    		combo = getOwnerWithDBAResource(combo, _conn);
    	}
    	catch(SQLException qune)
    	{
    		GuiUt.showSQLException(parentWizard, null, qune);
    	}
    	return combo;
    }
    
    /**
     * Replaces the import combo's model; jbInit later casts these items to TableNameObject to
     * match owner and name.
     */
    private void getTableNames()
    {
        Vector v = _conn.getTableNames();
        DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
        ImportedTableName_ComboBox.setModel(cbModel);
    }

    /**
     * Returns true as soon as the catalog query yields one row of type TABLE; only the first row
     * is read, and an SQL error shows a dialog and yields false.
     */
    private boolean hasTables()
    {
    	boolean hasTables = false;
    	Statement stmt = null;
    	ResultSet rs = null;
    	try
    	{
    		stmt = _conn.getDbConnection().createStatement();
    		rs = stmt.executeQuery("select TABLE_NAME, TABLE_OWNER from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE' order by TABLE_NAME");
	
    		if(rs.next())
    			hasTables = true;
    	
    		rs.close();
    		stmt.close();

    	}
    	catch(SQLException qtnex)
    	{
    		GuiUt.showSQLException(parentWizard, null, qtnex);
    		DbaObject.close(rs);
    		DbaObject.close(stmt);
    	}
    	
    	return hasTables;
    }
    /**
     * Order matters: controls and listeners first, then the combos are filled and defaults
     * selected, then Next is synced, and only then are the import controls set.
     */
    private void jbInit() throws Exception
    {    	
    	setName("NameTablePanel");
    	TableName_TextField.setName("TableNameField");
        GroupBox groupBox1 = new GroupBox(parentWizard.res.getString("Import_Schema"));
        groupBox1.setLayout(new GridLayout(2, 1, 1, 1));

        UseImportSchema_CheckBox.setText(parentWizard.res.getString("Use_Import_Schema"));
        UseImportSchema_CheckBox.addActionListener(new ReflectionAction(this, "UseImportSchema_CheckBox_actionPerformed"));
        
        TableName_TextField.addKeyListener(new KeyAdapter()
        {  	
        	public void keyTyped( KeyEvent e )
        	{
        		// keyTyped is forwarded only where the platform utility allows it; keyReleased is
        		// always forwarded.
        		if(PlatformUtil.isKeyTypedEnabled())
        		{
        			TableName_TextField_keyReleased( e );
        		}
        	}
        	
            public void keyReleased(KeyEvent e)
            {
                TableName_TextField_keyReleased(e);
            }
        }
        );

        TableName_TextField.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                TableName_TextField_propertyChange(e);
            }
        }
        );

        JPanel jPanel1 = new PanelWithVerticalLayout();
        jPanel1.add(new JLabel(parentWizard.res.getString("Schema_name_b")));
        jPanel1.add(ownerComboBox);
        jPanel1.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
        jPanel1.add(TableName_TextField);
        jPanel1.add(new JLabel(parentWizard.res.getString("Tablespace_")));
        jPanel1.add(Tablespace_ComboBox);
        jPanel1.add(UseImportSchema_CheckBox);
        jPanel1.add(groupBox1);
        
        groupBox1.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
        groupBox1.add(ImportedTableName_ComboBox);

        setImage(new JLabel(DBAImageResource.getResource( getClass(), "/jdbaimages/tblwizard-2.gif")));
        setTextPanel(new WizardTextPane(18, 14, parentWizard.res.getString("Name_the_table_choose") + parentWizard.res.getString("The_combination_of")));

        add(jPanel1, "Center");

        getTableSpaceInfo();
        Tablespace_ComboBox.setSelectedItem("DEFTABLESPACE");
        getOwnerWithDBAResource(ownerComboBox);
        ownerComboBox.setSelectedItem(parentWizard._conn.username);
        // Passing null just re-evaluates the name field, so an empty field starts with Next
        // disabled on step 1.
        TableName_TextField_propertyChange(null);

        // When the wizard was opened with a source table, import mode is ticked and locked so the
        // user cannot turn it off.
        if (parentWizard.srcTbowner != null && parentWizard.srcTbname != null)
        {
            UseImportSchema_CheckBox.setSelected(true);
            UseImportSchema_CheckBox.setEnabled(false);
            getTableNames();

            TableNameObject tb = null;
            int count = ImportedTableName_ComboBox.getItemCount();
            // Linear scan that matches owner and name exactly and case-sensitively; with no match
            // the combo keeps its default selection.
            for(int i = 0; i < count; i++)
            {
                tb = (TableNameObject) ImportedTableName_ComboBox.getItemAt(i);
                if (parentWizard.srcTbowner.compareTo(tb.owner) == 0 && parentWizard.srcTbname.compareTo(tb.name) == 0)
                {
                    ImportedTableName_ComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        // With no tables to import from, the import controls are switched off, overriding the
        // forced selection above.
        if(!hasTables())
        {
            UseImportSchema_CheckBox.setSelected(false);
            UseImportSchema_CheckBox.setEnabled(false);
            ImportedTableName_ComboBox.setEnabled(false);
        }
        // The import combo is usable only when the checkbox is both ticked and enabled.
        ImportedTableName_ComboBox.setEnabled(UseImportSchema_CheckBox.isSelected() && UseImportSchema_CheckBox.isEnabled());
    }
    
    /**
     * The wait cursor covers the table-name query; a non-empty combo skips the reload, so the
     * names are fetched once per panel.
     */
    public void UseImportSchema_CheckBox_actionPerformed(ActionEvent e)
    {
        if (UseImportSchema_CheckBox.isSelected())
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(ImportedTableName_ComboBox.getItemCount() == 0)
                getTableNames();

            setCursor(Cursor.getDefaultCursor());
            ImportedTableName_ComboBox.setEnabled(true);
        }
        else
        {
            ImportedTableName_ComboBox.setEnabled(false);
        }
    }

    void TableName_TextField_keyReleased(KeyEvent e)
    {
    	// The Next state is refreshed first, so the Enter check below sees the current name.
    	TableName_TextField_propertyChange(null);
        // Enter moves the wizard forward while Next is enabled.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
            parentWizard.Next_Button_actionPerformed(null);
    }

    /**
     * For example, text "T" enables Next and empty text disables it; on any other step the button
     * is left untouched.
     */
    void TableName_TextField_propertyChange(PropertyChangeEvent e)
    {
        if(parentWizard.getCurrentStep() == 1)//only while the wizard is still on this step
            if(TableName_TextField.getText().length() > 0 )
                parentWizard.Next_Button.setEnabled(true);
            else
                parentWizard.Next_Button.setEnabled(false);
    }
}
