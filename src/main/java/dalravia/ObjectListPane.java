package dalravia;

import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

/**
 * A list tab over one catalog query: a sortable single-selection table with Create and Drop
 * buttons above it, which call the subclass's Create_Button_actionPerformed and
 * Drop_Button_actionPerformed. Each row of the query is read by readRow.
 */
public abstract class ObjectListPane extends DbaTabbedPane
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set by initList, so initList must run before loadList, which uses model1 and absModel.
	 */
	protected DbaTableModel model1 = null;
	protected DalraViaAbstractTableModel absModel = null;
	protected JTable table1 = null;

	/**
	 * The button calls the method named in the string, so the subclass method must keep exactly
	 * this name.
	 */
	protected DbaButton Create_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Create"), 'C', DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed") );
	protected DbaButton Drop_Button = new DbaButton( new Dimension(100,24), DbFrame.frame.res.getString("Drop"), 'D', DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed") );

	protected ObjectListPane( DBATreeNode treeNode )
	{
		super( treeNode );
	}

	/**
	 * Lays out the tab titled title: the components are named after prefix (e.g. "Synonyms"),
	 * and helpid names its help topic.
	 */
	protected void initList( String prefix, String[] columnNames, String helpid, String title )
	{
		setName( prefix + "TabbedPane" );
		model1 = new DbaTableModel(columnNames);
		// The table shows absModel over model1, so rows added to model1 appear only after the
		// event fired at the end of loadList.
		absModel = new DalraViaAbstractTableModel( model1 );
		table1 = new JTable( absModel );
		table1.setName( prefix + "ListTable" );
		table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		DbaPanel panel = new DbaPanel(DbFrame.helpres, helpid);
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setName( prefix + "ListButtonPanel" );
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		buttonPanel.add(Create_Button, null);
		buttonPanel.add(Drop_Button, null);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder( BorderFactory.createLoweredBevelBorder() );
		scrollPane.getViewport().add(table1, null);
		panel.add(buttonPanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		add( panel, title );
	}

	/**
	 * Reads the rows of sql into the table; the status bar tells their number with the message
	 * countKey.
	 */
	protected void loadList( String sql, String countKey )
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			// Cleared first, so each load replaces the rows instead of adding to them.
			model1.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			rs = stmt.executeQuery( sql );
			while( rs.next() )
				model1.addValue( new DBARowInfo( readRow( rs ) ) );
			rs.close();
			stmt.close();
			// Nulled once closed, so nothing is closed a second time.
			rs = null; stmt = null;

			// The row count fills the countKey message, e.g. "12" for twelve rows.
			DbFrame.frame.setStatusDisc( GuiUt.mapStringForProperty( DbFrame.frame.res.getString(countKey), Integer.toString( model1.getRowCount() ) ) );
			// One event for the whole load, after every row is in.
			absModel.fireTableChanged( new TableModelEvent(absModel) );
		} catch (SQLException sqle) {
			// rs or stmt is still null when the failure came before it was created.
			DbaObject.close( rs );
			DbaObject.close( stmt );
			GuiUt.showSQLException( DbFrame.frame, null, sqle );
		}
	}

	/**
	 * The cells of the current row of rs.
	 */
	protected abstract Object[] readRow( ResultSet rs ) throws SQLException;
}
