package dalravia.User;

import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.MenuObject.CreateObjectsDlg;
import dalravia.ObjectListPane;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Users List Panel: every user that may connect, with its authority. Loaded by name from the
 * users category of the tree.
 */
public class UserList extends ObjectListPane
{
	private static final long serialVersionUID = -4489530736262813035L;

	private boolean isAboveDba = false;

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
		String[] columnNames = { DbFrame.frame.res.getString("User_Name"),
								 DbFrame.frame.res.getString("Privilege") };
		initList( "Users", columnNames, "user.list", DbFrame.frame.res.getTitle("Users") );
		table1.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				table1_mouseClicked( e );
			}
		});

		getUserList();
		absModel.addMouseListenerToHeaderInTable( table1 );

		// Only a DBA or above creates users and revokes their connect privilege.
		isAboveDba = DbaAuthorityFactory.create(null).isAboveDba();
		Create_Button.setEnabled( isAboveDba );
		// Drop starts disabled because nothing is selected yet; table_valueChanged enables it once
		// there is a selection.
		Drop_Button.setEnabled( false );
		table1.getSelectionModel().addListSelectionListener( new ReflectionListSelection(this, "table_valueChanged") );
	}

	public void table_valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		// Drop needs both DBA authority and a selected row.
		Drop_Button.setEnabled( isAboveDba && !lsm.isSelectionEmpty() );
	}

	private void getUserList()
	{
		loadList( "select USER_NAME, DBA, RESOURCE from SYSTEM.SYSAUTHUSER order by USER_NAME", "The_number_of_users_is" );
	}

	protected Object[] readRow( ResultSet rs ) throws SQLException
	{
		Object[] data = new Object[2];
		// Trailing blanks are cut from the name, so the name passed to dropUser and openTreeNode
		// has none.
		data[0] = GuiUt.rightTrim(rs.getString(1));
		// The DBA value wins over RESOURCE, and a user with neither shows as Connect.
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
		return data;
	}

	public void Create_Button_actionPerformed( ActionEvent e )
	{
		DbFrame.frame.menubar.CreateObjectChoice( CreateObjectsDlg.USER );
		// The list is read again after CreateObjectChoice returns, whether or not a user was
		// created.
		getUserList();
	}

	/**
	 * Revokes the connect privilege of the selected user; the tree's users are read again after.
	 */
	public void Drop_Button_actionPerformed( ActionEvent e )
	{
		int row = table1.getSelectedRow();
		// Nothing happens without a selected row.
		if ( row < 0 ) return;
		String user_name = (String) absModel.getValueAt( row, 0 );
		// The list is read again only when dropUser reports success.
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
			// A double click without a valid selected row does nothing.
			if( row < 0 || row >= absModel.getRowCount() ) return;
			String user = (String) absModel.getValueAt( row, 0 );
			DbFrame.frame.treePanel.openTreeNode( _treeNode.getRoot(), 8, user, null, null );
		}
	}
}
