package dalravia.Group;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 *  Group List Panel
 */
public class GroupList
	extends DbaTabbedPane
{
	//Table Model and Table

	private DbaTableModel model1 = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;

	//Common Buttons of the Group List Panel
	private DbaButton Create_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed") );
	private DbaButton Drop_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed") );

	/**
	 * Initialize
	 */
	public GroupList( DBATreeNode treeNode )
	{
		super( treeNode );
		try {
			jbInit();
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set Layout, Add the panels to the Tabbed Pane and set initial
	 */
	private void jbInit()
		throws Exception
	{
		setName( "GroupsTabbedPane" );
		//Set the String Array for the Table Model Column Header
		String[] columnNames = { DbFrame.frame.res.getString("Group_Owner"),
								 DbFrame.frame.res.getString("Group_Name"),
								 DbFrame.frame.res.getString("_of_Members") };

		model1 = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel( model1 );
		table1 = new JTable( absModel );

		DbaPanel Users = new DbaPanel(DbFrame.helpres,"group.list");
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane1 = new JScrollPane();

		//Set the Layout
		Users.setLayout(new BorderLayout());
		jScrollPane1.setBorder( BorderFactory.createLoweredBevelBorder() );

		table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		//Add Mouse Listener
		table1.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				table1_mouseClicked( e );
			}
		});

		Users.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		//Add the panels to the Tabbed Pane
		add( Users, DbFrame.frame.res.getTitle("Groups") );
		Users.add(jScrollPane1, BorderLayout.CENTER);
		Users.add(jPanel2, BorderLayout.NORTH);
		jPanel2.setName("GroupsListButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		table1.setName("GroupsListTable");
		jPanel2.add(Create_Button, null);
		jPanel2.add(Drop_Button, null);
		jScrollPane1.getViewport().add(table1, null);

		//Get All information of DbaGroup
		getGroupList();

		//Set Up the Column Sizes
		initColumnSizes( table1 );

		//Add MouseListener to Table
		absModel.addMouseListenerToHeaderInTable( table1 );

		//Set the initial status
		setEditable( false );

		//Set ListSelection Listener for Table
		table1.getSelectionModel().addListSelectionListener( new ReflectionListSelection(this, "table_valueChanged") );

	}

	/**
	 * Enable/Disable the Drop Button
	 * When the table selection changes
	 */
	public void table_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();

		if( lsm.isSelectionEmpty() )
		{
			// Drop is enabled only while a row is selected.
			Drop_Button.setEnabled( false );
		}
		else
		{
			Drop_Button.setEnabled( true );
		}
	}

	/**
	 * Set the editable property of Common Buttons
	 */
	private void setEditable( boolean editable )
	{
		if( editable )
		{
			Create_Button.setEnabled( false );
			Drop_Button.setEnabled( false );
		}
		else
		{
			Create_Button.setEnabled( true );
			// Leaving edit mode re-enables Drop only when a row is still selected.
			if( table1.getSelectedRow() >= 0 )
				Drop_Button.setEnabled( true );
			else
				Drop_Button.setEnabled( false );
		}
	}

	/**
	 * Get Group List
	 */
	private void getGroupList()
	{
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			//Needed for re-get data
			model1.removeAll();

			stmt = _conn.getDbConnection().createStatement();
			// The query reads every group with no filter, so all of them are listed.
			String query = "SELECT GROUP_OWNER, GROUP_NAME, NUM_MEMBERS from SYSAUTHGROUP";
			rs = stmt.executeQuery( query );

			String group_owner = null, group_name = null;
			int num_members = 0;

			while( rs.next() )
			{
				group_owner = GuiUt.rightTrim(rs.getString(1));
				group_name = GuiUt.rightTrim(rs.getString(2));
				num_members = rs.getInt(3);

				model1.addValue( new DBARowInfo( getRowInfo( group_owner, group_name, num_members ) ) );
			}
			rs.close();
			stmt.close();

			// Both are set to null so the error handler will not close them a second time.
			rs = null; stmt = null;

			// The status bar shows how many groups were loaded.
			DbFrame.frame.setStatusDisc( GuiUt.mapStringForProperty( DbFrame.frame.res.getString("The_number_of_groups_is"), Integer.toString( model1.getRowCount() ) ) );
			absModel.fireTableChanged(new TableModelEvent(absModel) );
		} catch (SQLException sqle) {
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
	}

	/**
	 * Set the columns Size of the Group List
	 */
	private void initColumnSizes( JTable table )
	{
		TableColumn column = null;
		// The widths match the three columns in columnNames: owner, name and member count.
		int[] sizes = { 120, 80, 120 };

		for (int i = 0; i < sizes.length; i++)
		{
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
		}
	}

	/**
	 * Get One row information of the Table
	 */
	private Object[] getRowInfo( String group_owner, String group_name, int num_members )
	{
		Object[] data = new Object[3];
		data[0] = GuiUt.rightTrim(group_owner);
		data[1] = GuiUt.rightTrim(group_name);
		// The member count is boxed so the column can hold it as an object value.
		data[2] = new Integer( num_members );

		return data;
	}

	/**
	 * Create a new Group
	 */
	public void Create_Button_actionPerformed( ActionEvent e )
	{
		// This opens the shared create dialog with choice 8; the list is refreshed afterwards
		// whether or not a group was created.
		DbFrame.frame.menubar.CreateObjectChoice( 8 );

		//Refresh Table
		getGroupList();
		_treeNode.refresh();
	}

	/**
	 * Drop selected group
	 */
	public void Drop_Button_actionPerformed( ActionEvent e )
	{
		int row = table1.getSelectedRow();
		// This reads from the underlying model at the view's selected row index, which assumes the
		// two have the same row order.
		String group_name = (String) model1.getValueAt( row, 1 );

		_conn.dropGroup( group_name );
	}

	/**
	 * When one group was clicked table, clicking twice will open the Group infomation
	 */
	void table1_mouseClicked( MouseEvent e )
	{
		if( e.getClickCount() >= 2 )
		{
			int row = table1.getSelectedRow();
			// A double-click with no row selected, or a stale index, is ignored.
			if( row < 0 || row >= absModel.getRowCount() ) return;

			// This reads through the wrapping model, unlike Drop, which reads model1 directly.
			String group = (String) absModel.getValueAt( row, 1 );

			// This opens the tree node of kind 9 for the chosen group, which shows its information
			// panel.
			DbFrame.frame.treePanel.openTreeNode( _treeNode.getRoot(), 9,  group, null, null );
		}
	}
}
