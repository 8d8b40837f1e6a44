package dalravia.Synonym;

import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.MenuObject.CreateObjectsDlg;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * Synonyms List Panel: each synonym with the table it names. Loaded by name from the synonyms
 * category of the tree.
 */
public class SynonymList extends DbaTabbedPane
{
	private static final long serialVersionUID = 3057164825201785642L;

	private DbaTableModel model1 = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;

	private DbaButton Create_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed") );
	private DbaButton Drop_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed") );

	public SynonymList( DBATreeNode treeNode )
	{
		super( treeNode );
		try {
			jbInit();
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName( "SynonymsTabbedPane" );
		String[] columnNames = { DbFrame.frame.res.getString("Owner"),
								 DbFrame.frame.res.getString("Synonym_Name"),
								 DbFrame.frame.res.getString("Table_Owner"),
								 DbFrame.frame.res.getString("Table_Name") };

		model1 = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel( model1 );
		table1 = new JTable( absModel );
		table1.setName("SynonymsListTable");
		table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		DbaPanel panel = new DbaPanel(DbFrame.helpres, "synonym.list");
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setName("SynonymsListButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		buttonPanel.add(Create_Button, null);
		buttonPanel.add(Drop_Button, null);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder( BorderFactory.createLoweredBevelBorder() );
		scrollPane.getViewport().add(table1, null);
		panel.add(buttonPanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		add( panel, DbFrame.frame.res.getTitle("Synonym") );

		getSynonymList();
		absModel.addMouseListenerToHeaderInTable( table1 );

		authority = DbaAuthorityFactory.create(null);
		Create_Button.setEnabled( authority.isAboveDba() || authority.isResource() );
		Drop_Button.setEnabled( false );
		table1.getSelectionModel().addListSelectionListener( new ReflectionListSelection(this, "table_valueChanged") );
	}

	/**
	 * A synonym may be dropped by a DBA or above, or by its owner with the resource authority.
	 */
	public void table_valueChanged(ListSelectionEvent e)
	{
		int row = table1.getSelectedRow();
		if ( row < 0 ) {
			Drop_Button.setEnabled( false );
			return;
		}
		String owner = (String) absModel.getValueAt( row, 0 );
		Drop_Button.setEnabled( authority.isAboveDba()
				|| (authority.isResource() && owner.equalsIgnoreCase(_conn.username)) );
	}

	private void getSynonymList()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			model1.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery( "select SOWNER, SNAME, TABLE_OWNER, TABLE_NAME from SYSTEM.SYSSYNONYM order by SOWNER, SNAME" );
			while( rs.next() )
			{
				Object[] data = new Object[4];
				for ( int i = 0; i < 4; i++ )
					data[i] = GuiUt.rightTrim(rs.getString(i + 1));
				model1.addValue( new DBARowInfo( data ) );
			}
			rs.close();
			stmt.close();
			rs = null; stmt = null;

			DbFrame.frame.setStatusDisc( GuiUt.mapStringForProperty( DbFrame.frame.res.getString("The_number_of_synonyms_is"), Integer.toString( model1.getRowCount() ) ) );
			absModel.fireTableChanged( new TableModelEvent(absModel) );
		} catch (SQLException sqle) {
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
	}

	public void Create_Button_actionPerformed( ActionEvent e )
	{
		DbFrame.frame.menubar.CreateObjectChoice( CreateObjectsDlg.SYNONYM );
		getSynonymList();
	}

	public void Drop_Button_actionPerformed( ActionEvent e )
	{
		int row = table1.getSelectedRow();
		if ( row < 0 ) return;
		String name = (String) absModel.getValueAt( row, 1 );
		String message = GuiUt.mapStringForProperty( DbFrame.frame.res.getString("Do_you_want_to_drop_synonym"), name );
		int reply = GuiUt.showOptionDlg( DbFrame.frame, DbFrame.frame.res.getString("Drop_Synonym"), message + "?" );
		if ( reply != JOptionPane.YES_OPTION )
			return;
		if ( _conn.executeSQL( "DROP SYNONYM " + GuiUt.getIDString( name ) ) )
		{
			getSynonymList();
			table1.clearSelection();
		}
	}
}
