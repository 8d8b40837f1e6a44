/*
 * Lists every synonym with its owner and the table it names, and lets the user create or drop one.
 * The constructor builds the four columns, loads the rows with one query ordered by owner and
 * name, and sets the buttons from the user's authority. Selecting a row then decides whether Drop
 * is allowed. Both Create and a successful Drop reload the list, so the table shows the current
 * catalogue.
 */
package dalravia.Synonym;

import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.MenuObject.CreateObjectsDlg;
import dalravia.ObjectListPane;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionListSelection;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Synonyms List Panel: each synonym with the table it names. Loaded by name from the synonyms
 * category of the tree.
 */
public class SynonymList extends ObjectListPane
{
	private static final long serialVersionUID = 3057164825201785642L;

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
		String[] columnNames = { DbFrame.frame.res.getString("Owner"),
								 DbFrame.frame.res.getString("Synonym_Name"),
								 DbFrame.frame.res.getString("Table_Owner"),
								 DbFrame.frame.res.getString("Table_Name") };
		initList( "Synonyms", columnNames, "synonym.list", DbFrame.frame.res.getTitle("Synonym") );

		getSynonymList();
		absModel.addMouseListenerToHeaderInTable( table1 );

		// The authority is kept in a field because table_valueChanged reads it again on every
		// selection change.
		authority = DbaAuthorityFactory.create(null);
		Create_Button.setEnabled( authority.isAboveDba() || authority.isResource() );
		// Drop starts disabled because no row is selected yet; the selection listener turns it on.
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
		// Cell 0 holds the owner, since readRow places the query's SOWNER first.
		String owner = (String) absModel.getValueAt( row, 0 );
		Drop_Button.setEnabled( authority.isAboveDba()
				|| (authority.isResource() && owner.equalsIgnoreCase(_conn.username)) );
	}

	private void getSynonymList()
	{
		loadList( "select SOWNER, SNAME, TABLE_OWNER, TABLE_NAME from SYSTEM.SYSSYNONYM order by SOWNER, SNAME", "The_number_of_synonyms_is" );
	}

	protected Object[] readRow( ResultSet rs ) throws SQLException
	{
		// The four cells follow the select list in order (owner, synonym, table owner, table
		// name), with trailing spaces cut from each.
		Object[] data = new Object[4];
		for ( int i = 0; i < 4; i++ )
			data[i] = GuiUt.rightTrim(rs.getString(i + 1));
		return data;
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
		String owner = (String) absModel.getValueAt( row, 0 );
		String name = (String) absModel.getValueAt( row, 1 );
		String message = GuiUt.mapStringForProperty( DbFrame.frame.res.getString("Do_you_want_to_drop_synonym"), name );
		int reply = GuiUt.showOptionDlg( DbFrame.frame, DbFrame.frame.res.getString("Drop_Synonym"), message + "?" );
		if ( reply != JOptionPane.YES_OPTION )
			return;
		// Owner and name each pass through GuiUt.getIDString and are joined with a dot; the list
		// is reloaded only when the statement succeeds.
		if ( _conn.executeSQL( "DROP SYNONYM " + GuiUt.getIDString( owner ) + "." + GuiUt.getIDString( name ) ) )
		{
			getSynonymList();
			// Clearing the selection after the reload fires table_valueChanged with no row, which
			// disables Drop again.
			table1.clearSelection();
		}
	}
}
