package dalravia.User;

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

/**
 * Users List Panel: every user that may connect, with its authority. Loaded by name from the
 * users category of the tree.
 */
public class UserList extends DbaTabbedPane
{
	private static final long serialVersionUID = -4489530736262813035L;

	private DbaTableModel model1 = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	private boolean isAboveDba = false;

	private DbaButton Create_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed") );
	private DbaButton Drop_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed") );

	public UserList( DBATreeNode treeNode )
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
		setName( "UsersTabbedPane" );
		String[] columnNames = { DbFrame.frame.res.getString("User_Name"),
								 DbFrame.frame.res.getString("Privilege") };

		model1 = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel( model1 );
		table1 = new JTable( absModel );
		table1.setName("UsersListTable");
		table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table1.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				table1_mouseClicked( e );
			}
		});

		DbaPanel panel = new DbaPanel(DbFrame.helpres, "user.list");
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setName("UsersListButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		buttonPanel.add(Create_Button, null);
		buttonPanel.add(Drop_Button, null);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder( BorderFactory.createLoweredBevelBorder() );
		scrollPane.getViewport().add(table1, null);
		panel.add(buttonPanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		add( panel, DbFrame.frame.res.getTitle("Users") );

		getUserList();
		absModel.addMouseListenerToHeaderInTable( table1 );

		// Only a DBA or above creates users and revokes their connect privilege.
		isAboveDba = DbaAuthorityFactory.create(null).isAboveDba();
		Create_Button.setEnabled( isAboveDba );
		Drop_Button.setEnabled( false );
		table1.getSelectionModel().addListSelectionListener( new ReflectionListSelection(this, "table_valueChanged") );
	}

	public void table_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		Drop_Button.setEnabled( isAboveDba && !lsm.isSelectionEmpty() );
	}

	private void getUserList()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			model1.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery( "select USER_NAME, DBA, RESOURCE from SYSTEM.SYSAUTHUSER order by USER_NAME" );
			while( rs.next() )
			{
				Object[] data = new Object[2];
				data[0] = GuiUt.rightTrim(rs.getString(1));
				int dba = rs.getInt(2);
				int resource = rs.getInt(3);
				// DBA 2 is the SYSDBA authority, 1 the DBA authority.
				if ( dba == 2 )
					data[1] = DbFrame.frame.res.getString("SYSDBA");
				else if ( dba == 1 )
					data[1] = DbFrame.frame.res.getString("DBA");
				else if ( resource == 1 )
					data[1] = DbFrame.frame.res.getString("Resource");
				else
					data[1] = DbFrame.frame.res.getString("Connect");
				model1.addValue( new DBARowInfo( data ) );
			}
			rs.close();
			stmt.close();
			rs = null; stmt = null;

			DbFrame.frame.setStatusDisc( GuiUt.mapStringForProperty( DbFrame.frame.res.getString("The_number_of_users_is"), Integer.toString( model1.getRowCount() ) ) );
			absModel.fireTableChanged( new TableModelEvent(absModel) );
		} catch (SQLException sqle) {
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
	}

	public void Create_Button_actionPerformed( ActionEvent e )
	{
		DbFrame.frame.menubar.CreateObjectChoice( CreateObjectsDlg.USER );
		getUserList();
	}

	/**
	 * Revokes the connect privilege of the selected user; the tree's users are read again after.
	 */
	public void Drop_Button_actionPerformed( ActionEvent e )
	{
		int row = table1.getSelectedRow();
		if ( row < 0 ) return;
		String user_name = (String) absModel.getValueAt( row, 0 );
		if ( _conn.dropUser( user_name ) )
			getUserList();
	}

	/**
	 * A double click on a user opens its node in the tree.
	 */
	void table1_mouseClicked( MouseEvent e )
	{
		if( e.getClickCount() >= 2 )
		{
			int row = table1.getSelectedRow();
			if( row < 0 || row >= absModel.getRowCount() ) return;
			String user = (String) absModel.getValueAt( row, 0 );
			DbFrame.frame.treePanel.openTreeNode( _treeNode.getRoot(), 8, user, null, null );
		}
	}
}
