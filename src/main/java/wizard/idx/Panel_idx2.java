/*
 * Second page of the index wizard, where the user picks a table, a tablespace, an index name and
 * whether the index is XML. jbInit builds the form and fills the table list from the connection.
 * It selects the table matching the owner and name handed in, or else the first one. It then fills
 * the tablespace list and preselects the table's tablespace from SYSTABLE; choosing another table
 * repeats that lookup. Typing in the name field keeps Next enabled only while the name is
 * nonempty. check rejects a name that already exists for the chosen table, and next copies the
 * choices into shared Wizard_idx fields before building or reusing the following page.
 */
package wizard.idx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel;

public class Panel_idx2 extends AbstractWizardPanel{
	CharField indexName_TextField = new CharField(128,true);
	JComboBox Table_ComboBox = new JComboBox();
	JComboBox Tablespace_ComboBox = new JComboBox();
	private Wizard_idx parentWizard = null;
    private String ownerName = "";
    private String tableName = "";
    private String table_owner = "";
    private String table_name = "";
    JCheckBox xmlIndexCheckBox = new JCheckBox();
    private DatabaseConnection _conn;
    
    public Panel_idx2(Wizard_idx paraWizard,String table_owner,String table_name,AbstractWizardPanel previous) {
		super(1);
		try {
			parentWizard = paraWizard;
			// Owner and name are right-trimmed before jbInit compares them with the owner and name
			// of each listed table.
			this.table_owner = GuiUt.rightTrim(table_owner);
			this.table_name=GuiUt.rightTrim(table_name);	
			// _conn and previous must be set before jbInit, which queries the connection for table
			// and tablespace names.
			this._conn = paraWizard._conn;
			this.previous=previous;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Panel_idx2(Wizard_idx paraWizard,AbstractWizardPanel previous) {
		// With an empty owner and name, jbInit selects the first table, if any.
		this(paraWizard,"","",previous);
	}
   
    //read table-owners who own resource or dba authorization
    public JComboBox getOwnerWithDBAResource(JComboBox combo) {
        Statement stmt = null;
        ResultSet rs = null;
        // Each trimmed USER_NAME becomes an entry of the combo's new model. On SQLException the
        // error is shown and printed, the combo keeps its old model, and the same combo is
        // returned either way.
        try{
            Vector v = new Vector();
            stmt = this._conn.getDbConnection().createStatement();
            rs = stmt.executeQuery("select USER_NAME from SYSAUTHUSER where DBA=1 or RESOURCE=1");
            while(rs.next()) {
                v.add(rs.getString(1).trim());
            }
            rs.close();
            stmt.close();
            ComboBoxModel cbm = new javax.swing.DefaultComboBoxModel(v);
            combo.setModel(cbm);
        }catch(SQLException qune) {
            GuiUt.showSQLException(parentWizard,null,qune);
            System.out.println(qune.getMessage());              
            // These closes run only on failure, because the success path above closes the result
            // set and statement itself.
            DbaObject.close(rs);    
            DbaObject.close(stmt);
        }
        return combo;
}

	private void jbInit() throws Exception {
		this.setName("NameIndexPanel");

		indexName_TextField.setName("IndexNameField");

		setTextPanel(new WizardTextPane(20, 14, new String(parentWizard.res
				.getString("Name_the_index_n")
				+ parentWizard.res.getString("Please_provide_an"))));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
				"/jdbaimages/idxwizard-2.gif")));
		// keyTyped events carry VK_UNDEFINED as key code, so only keyReleased can fire the Enter
		// shortcut; keyTyped just refreshes the Next button sooner where the platform allows it.
		indexName_TextField.addKeyListener(new KeyAdapter()
		{
	        public void keyTyped(KeyEvent e)
	        {
	            if (PlatformUtil.isKeyTypedEnabled()) {
	                indexName_TextField_keyReleased(e);
	                return;
	            }
	        }
	        
	        public void keyReleased(KeyEvent e)
	        {
				indexName_TextField_keyReleased(e);
	            return;
	        }
	    });

		JPanel panel4 = new JPanel(new BorderLayout(10, 0));
		panel4.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		// Two four-row grids keep each label in panel5 level with its control in panel6, and the
		// blank label pairs with the XML check box.
		JPanel panel5 = new JPanel(new GridLayout(4, 1, 5, 10));
		JPanel panel6 = new JPanel(new GridLayout(4, 1, 5, 10));

		Table_ComboBox.setPreferredSize(new Dimension(10, 24));
		Table_ComboBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
						Table_ComboBox_actionPerformed(e);
				}
		        
		});

		Tablespace_ComboBox.setPreferredSize(new Dimension(10, 24));
		xmlIndexCheckBox.setPreferredSize(new Dimension(10,24));
		xmlIndexCheckBox.setText(parentWizard.res.getString("XML_index"));
		
		panel5.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
		panel5.add(new JLabel(parentWizard.res.getString("Tablespace_")));
		panel5.add(new JLabel(parentWizard.res.getString("Index_Name")));
		panel5.add(new JLabel(""));

		panel6.add(Table_ComboBox);
		panel6.add(Tablespace_ComboBox);
		panel6.add(indexName_TextField);
		panel6.add(xmlIndexCheckBox);
		
		panel4.add(panel5, BorderLayout.WEST);
		panel4.add(panel6, BorderLayout.CENTER);

		JPanel jPanel1 = new JPanel(new BorderLayout());
		jPanel1.add(panel4, BorderLayout.SOUTH);
		this.add(jPanel1, BorderLayout.CENTER);

		Vector v = this._conn.getTableNames();
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		Table_ComboBox.setModel(cbModel);

		if (v.size() > 0) {
			// searchTableNameObject gives the first selection; the loop below may then replace it
			// with an exact owner and name match.
			int index = this._conn.searchTableNameObject(v, table_owner, table_name);			
			Table_ComboBox.setSelectedIndex(index);
		}

		TableNameObject tableObj = null;
		// With a table name given, the first entry whose name and owner equal the trimmed values
		// is selected, and with no match the earlier selection stands. With no name, entry 0 is
		// selected.
		if (table_name != null && table_name.length() > 0) {
			for (int i = 0; i < v.size(); i++) {
				tableObj = (TableNameObject) v.elementAt(i);
				if (table_name.equals(tableObj.name)
						&& table_owner.equals(tableObj.owner)) {
					Table_ComboBox.setSelectedIndex(i);
					break;
				}
			}
		} else if (v.size() > 0) {
			Table_ComboBox.setSelectedIndex(0);
		}

		v = this._conn.getTablespaceNames();
		cbModel = new DefaultComboBoxModel(v);
		Tablespace_ComboBox.setModel(cbModel);

		// This runs after the tablespace model is set, so the selection applies to the new list. A
		// null result leaves the combo's own default.
		String ts = getDefaultTablespace((TableNameObject) Table_ComboBox
				.getSelectedItem());
		if (ts != null)
			Tablespace_ComboBox.setSelectedItem(ts);

		// Next follows whether the name field is empty, the same rule the key handler applies
		// while typing.
		if (indexName_TextField.getText().equalsIgnoreCase(""))
			parentWizard.Next_Button.setEnabled(false);
		else
			parentWizard.Next_Button.setEnabled(true);
	}

	/**
	 * An empty name disables Next, which in turn stops Enter from advancing.
	 */
	void indexName_TextField_keyReleased(KeyEvent e) {
		if (indexName_TextField.getText().equalsIgnoreCase(""))
			parentWizard.Next_Button.setEnabled(false);
		else
			parentWizard.Next_Button.setEnabled(true);

		// Enter acts as the Next button while Next is enabled.
		if(e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled()) {
			parentWizard.Next_Button_actionPerformed(null);
		}
	}

	
	/**
	 * The query reads every column of the table chosen in the combo rather than the arguments. It
	 * returns true at the first column typed XMLTYPE, and false when no column matches or the
	 * query throws.
	 */
	private boolean checkTableSchemaHasXml(String schemaName,String tableName) {
		boolean hasXmlType = false;
		try {
			Statement stmt = this._conn.getDbConnection().createStatement();
			String sql = "select * from "+Table_ComboBox.getSelectedItem().toString();
			
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd =  rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			String typeName = null;
			for(int i=1;i<=columnCount;i++) {
				typeName = rsmd.getColumnTypeName(i);
				if(typeName.equalsIgnoreCase("XMLTYPE")) {
					return true;
				}
			}
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		return hasXmlType;
	}
	/**
	 * Returns the right-trimmed TS_NAME from the first matching SYSTABLE row. A null table, no row
	 * or a failed query gives null, and a failure also shows the error.
	 */
	private String getDefaultTablespace(TableNameObject obj) {
		if (obj == null)
			return null;

		String ts = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = this._conn.getDbConnection().prepareStatement("select TS_NAME from SYSTABLE "
					+ "where TABLE_OWNER=? "
					+ "and TABLE_NAME=?");
			stmt.setString(1, String.valueOf(obj.owner));
			stmt.setString(2, String.valueOf(obj.name));
			rs = stmt.executeQuery();
			if (rs.next())
				ts = GuiUt.rightTrim(rs.getString(1));
			rs.close();
			stmt.close();
		} catch (SQLException qtse) {
			GuiUt.showSQLException(DbFrame.frame, null, qtse);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return ts;
	}

	void Table_ComboBox_actionPerformed(ActionEvent e) {
		String ts = getDefaultTablespace((TableNameObject) Table_ComboBox
				.getSelectedItem());
		if (ts != null)
			Tablespace_ComboBox.setSelectedItem(ts);
	}

	private AbstractWizardPanel next = null;
	private AbstractWizardPanel previous = null;

	@Override
	public AbstractWizardPanel previous() {
		return previous;
	}

	@Override
	public AbstractWizardPanel next() {

		// The cached page is dropped when the XML choice flips or the chosen table differs from
		// the one stored on the last visit. For example, ticking XML after a first pass replaces a
		// Panel_idx3 with a Panel_xml.
		if(this.parentWizard.isXmlIndex != this.xmlIndexCheckBox.isSelected() 
				|| ((parentWizard.tnObj != null) 
						&& !(this.Table_ComboBox.getSelectedItem().equals(this.parentWizard.tnObj)))) {
			next = null;
		}

		// The shared fields are written before the next page is built, since its constructor
		// receives only the wizard and this page.
		this.parentWizard.isXmlIndex = this.xmlIndexCheckBox.isSelected();
		this.parentWizard.tnObj = ((TableNameObject)Table_ComboBox.getSelectedItem());
		this.parentWizard.tsName = ((String)Tablespace_ComboBox.getSelectedItem());
		this.parentWizard.indexName = indexName_TextField.getText().trim();
		if(next==null)
		{
			if(parentWizard.isXmlIndex) {
				next = new Panel_xml(parentWizard,this);
			}else {
				
				next=new Panel_idx3(parentWizard,this);
			}
		}
		return next;
	}

	@Override
	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard_Name_the_Index");
	}

	@Override
	public String getHelpId() {
		return "Wizard_idx_StepTwoHelpIDInformation";
	}

	@Override
	public boolean check() {
		// Moving on is blocked with a warning naming the index when the connection reports that
		// the trimmed name already exists for the selected table.
		DatabaseConnection conn=this._conn;
		if (conn.isIndexNameExist(
				(TableNameObject)Table_ComboBox.getSelectedItem(), 
				indexName_TextField.getText().trim())) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					indexName_TextField.getText().trim() + " "
							+ parentWizard.res.getString("already_exist"));
			return false;
		}
		
		return true;
	}
}
