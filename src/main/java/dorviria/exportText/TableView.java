/*
 * Implements the table step of the text export wizard. It fills a combo box with the tables and
 * views the connected user may read, loads the chosen table's columns into a list chooser, and on
 * Next builds a SELECT over the chosen columns. That SELECT is stored in ext.queryStr, and the
 * wizard moves on to a TextName panel whose default file name is owner_name.txt. The constructor
 * runs jbInit, which fills the combo through assignTableName. If ext.tbowner and ext.tbname are
 * both set, jbInit preselects that table and locks the combo and the Previous button.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dtt.sca.DataTransferAuthority;
import com.syscom.dm.dtt.sca.DefaultDataTransferAuthority;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TableView extends AbstractWizardPanel
{
	private static final long serialVersionUID = 5480358329552754143L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
		"dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());
	private String title			= res.getString("Table_export");
	/**
	 * Dialog that owns the wizard's shared state (connection, user, query, file name); its Next
	 * method switches the visible panel.
	 */
	private ExTextDialog ext		= null;
	/**
	 * Cached TextName panel, reused on later Next clicks while the generated query stays the same.
	 */
	private AbstractWizardPanel next1	= null;
	private AbstractWizardPanel previous	= null;

	private JComboBox tableName_ComboBox	= new JComboBox();
	private DbaListChooser listChooser	=  new DbaListChooser();

	private DbaButton next_Button		= new DbaButton( res.getString("Next") ,
		'N', new ReflectionAction( this, "next_Button_actionPerformed" ) );
	
	/**
	 * Holds the last selected combo index, not a count, so the combo handler can ignore events
	 * that do not change the selection.
	 */
	int previousSelectedItemCount = 0;
	
	private DbaButton back_Button		= new DbaButton( res.getString("Previous"),
		'P', new ReflectionAction( this, "back_Button_actionPerformed" ) );

	
	/**
	 * Any exception from building the panel is only printed, so the panel can come out partly
	 * built.
	 */
	public TableView(ExTextDialog ext, AbstractWizardPanel previous)
	{
		try
		{
			this.ext = ext;
			this.previous = previous;

			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		DbaButton cancel_Button		= new DbaButton( res.getString("Cancel"),
			'C', new ReflectionAction( this, "cancel_Button_actionPerformed" ) );
		HelpButton help_Button		= new HelpButton();
		JPanel buttonPanel			= new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		JPanel contentPanel			= new JPanel( new VerticalFlowLayout( 0, 0, 0, true, true ) );
		JPanel fieldPanel			= new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0) );
		JPanel  panel2 				= new JPanel(new VerticalFlowLayout(0));
		JPanel panel3 				= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel spacerPanel			= new JPanel();
		JPanel emptyColumnPanel		= new JPanel(new FlowLayout(FlowLayout.LEFT));
		WizardTextArea textArea		= new WizardTextArea( this.title,
			res.getString("Choose_a_table_and") );
		JLabel tableNameLabel		= new JLabel( res.getString("Table_Name") );
		JLabel columnsLabel			= new JLabel( res.getString("Select_column_to") );

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		back_Button.setIcon( DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif") );
		next_Button.setIcon( DBAImageResource.getResource(getClass(), "/dbautimages/next.gif") );
		cancel_Button.setIcon( DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif" ) );
		spacerPanel.setPreferredSize(new Dimension(80, 0));
		spacerPanel.setBorder(null);
		tableNameLabel.setPreferredSize(new Dimension(100, 24));
		GuiUt.setFieldWidth( tableName_ComboBox, 250 );

		// Listeners are attached before assignTableName runs. Its setSelectedIndex(0) therefore
		// reaches the combo handler, but the handler returns at once because this field still
		// holds its initial value of 0.
		tableName_ComboBox.addActionListener(new ReflectionAction( this, "tableName_ComboBox_actionPerformed" ) );
		listChooser.addActionListener(new ReflectionAction( this, "setNextButton" ) );	
		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(spacerPanel);
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);
		fieldPanel.add(tableNameLabel);
		fieldPanel.add(tableName_ComboBox);
		contentPanel.add(fieldPanel);
		contentPanel.add(columnsLabel);
		contentPanel.add(listChooser);
		setImage( DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg") );
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		setContent(contentPanel);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_TableView", null);
		this.assignTableName();
		// Records the index after the combo is filled, so later events are compared against it.
		previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
		// Next stays disabled until a column is selected in the chooser.
		next_Button.setEnabled(false);
		
		if ((ext.tbowner == null) || (ext.tbname == null)) return;

		TableInfoObject tio = null;
		int count = tableName_ComboBox.getItemCount();
		// The loop starts at 1 because index 0 is the blank placeholder string, which the
		// TableInfoObject cast would reject. Owner and name match case-insensitively.
		// setSelectedIndex fires the combo handler, which loads that table's columns.
		for (int i = 1; i < count; i++) 
		{
			tio = (TableInfoObject)tableName_ComboBox.getItemAt(i);
			if((tio.owner.compareToIgnoreCase(ext.tbowner) == 0)
				&& (tio.name.compareToIgnoreCase(ext.tbname) == 0))
			{
				tableName_ComboBox.setSelectedIndex(i);
				tableName_ComboBox.setEnabled(false);
				back_Button.setEnabled(false);

				break;
			}
		}
	}

	public void setNextButton(ActionEvent e)
	{
        // Enables Next only when the chooser reports a selection, so no SELECT can be built with
        // an empty column list.
        if (!this.listChooser.isSelection())
            this.next_Button.setEnabled(false);
        else
        		this.next_Button.setEnabled(true);
	}
	
	public void back_Button_actionPerformed( ActionEvent e)
	{
		ext.Next(previous);
	}

	public void next_Button_actionPerformed( ActionEvent e)
	{
		// Builds the column list: each selected column is trimmed, passed through
		// GuiUt.getIDString, and followed by ", " except the last, which gets a single space. For
		// selections A and B on owner S and table T, the result is "select <A>, <B> from "S"."T"",
		// where <A> and <B> are the getIDString forms.
		String tmpStr = "select ";
		Object[] objA = listChooser.getSelection();
		for (int i = 0; i < objA.length; i++) 
		{
			if ((i+1) == objA.length)
			{			
				tmpStr += (GuiUt.getIDString(objA[i].toString().trim())+" ");
			}
			else
			{
				tmpStr += (GuiUt.getIDString(objA[i].toString().trim())+", ");				
			}
		}

		// Default file name for the next step; owner S and table T give S_T.txt.
		String filename = ((TableInfoObject)tableName_ComboBox.getSelectedItem()).getOwner()
                                + "_" + ((TableInfoObject)tableName_ComboBox.getSelectedItem()).getName() + ".txt";
		tmpStr += "from " + "\"" 
				+ ((TableInfoObject)tableName_ComboBox.getSelectedItem()).getOwner() +"\"" + "." + "\"" + ((TableInfoObject)tableName_ComboBox.getSelectedItem()).getName() + "\"";

		//if the query str changes,next1 should be recreated 
		if (!tmpStr.equalsIgnoreCase(ext.queryStr))
		{
			// A different query drops the cached TextName, so a new one is built with the new
			// default file name. An unchanged query keeps the earlier panel and whatever path was
			// typed there.
			next1 = null;
		}
		
		ext.queryStr = tmpStr;
		if ( next1 == null )
		{
		 	next1 = new TextName(ext, this, filename);
		}

		ext.Next( next1);
	}

	public void cancel_Button_actionPerformed( ActionEvent e)
	{
	    ext.dispose();
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Fills the table combo box with the tables and views the current user may read.
	 */
	private void assignTableName()
	{
		Statement stmt = null;
		ResultSet rs  = null;
		String query;

		try
		{
			// The query depends on the user's authority. Above DBA sees every TABLE and VIEW.
			// Resource sees its own tables plus those with a SEL_ALL grant. Connect sees only
			// granted tables. Each query orders by type and then name.
			stmt = ext.connection.getDbConnection().createStatement();
			String dbname = ext.dbName;
			
			DataTransferAuthority authority = new DefaultDataTransferAuthority(ext.connection);
			query = null;
	        if(authority.isAboveDba())
	        {
				query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE TABLE_TYPE = 'TABLE' OR TABLE_TYPE = 'VIEW' ORDER BY TABLE_TYPE, TABLE_NAME";
	        } else if(authority.isResource())
	        {
				// The user ID is quote-escaped because it is spliced into the SQL literal.
				query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE TABLE_OWNER='" + escapeLiteral(ext.userID) + "' OR EXISTS" + "(SELECT TABLE_NAME FROM SYSAUTHTABLE " + "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " + "AND SEL_ALL<>0)" + "ORDER BY TABLE_TYPE, TABLE_NAME";
	        } else if(authority.isConnect())
	        {
				query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE EXISTS" + "(SELECT TABLE_NAME FROM SYSAUTHTABLE " + "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " + "AND SEL_ALL<>0)" + "ORDER BY TABLE_TYPE, TABLE_NAME";
	        }

			rs = stmt.executeQuery(query);

			// Clears any earlier entries so a refill does not duplicate them.
			if( tableName_ComboBox.getItemCount() > 0 )
				tableName_ComboBox.removeAllItems();

			Vector v = new Vector();
			TableInfoObject tio = null;
			String type = null;

			while( rs.next() )
			{
				String owner	= rs.getString(1).trim();
				String table	= rs.getString(2).trim();
				type = rs.getString(3).trim();
				// Rows of type TABLE pass false as the third constructor argument; every other
				// type, VIEW in these queries, passes true.
				if (type.equals( "TABLE" ))
				{
					tio = new TableInfoObject(owner,table,false, true, ext.connection.getUserName());
				}
				else
				{
					tio = new TableInfoObject(owner,table,true, true, ext.connection.getUserName());
				}
				v.add( tio );
				tio = null;
			}
			
			// Blank entry at index 0 stands for "no table". The combo handler and the preselect
			// loop rely on this position.
			v.insertElementAt( " ", 0 );
			
			ComboBoxModel cbm = new DefaultComboBoxModel( v );
			tableName_ComboBox.setModel( cbm );
			// Starts with the placeholder selected, so no columns are loaded until the user picks
			// a table.
			tableName_ComboBox.setSelectedIndex( 0 );
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		catch (SQLException sqle)
		{
	    	// On a SQL failure the error is shown and both JDBC objects are closed; the combo
	    	// keeps whatever it held before.
	    	GuiUt.showSQLException(ext, null, sqle);
			DbaObject.close(rs);
			DbaObject.close(stmt);
	    }
	}

	public void tableName_ComboBox_actionPerformed( ActionEvent e )
	{
		// Repeated events for the same index do nothing. Choosing index 3, for example, loads
		// columns once; a second event at index 3 returns here.
		if (previousSelectedItemCount == tableName_ComboBox.getSelectedIndex()) 
		{
			previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
			return;
		}
		else
		{
			// Both chooser lists are cleared on every real change. Columns are reloaded only for a
			// real table, and Next is disabled either way because nothing is selected yet.
			if (tableName_ComboBox.getSelectedIndex() == 0)
			{
				listChooser.emptyLeftList();
				listChooser.emptyRightList();
				next_Button.setEnabled(false);
			}
			else 
			{
				listChooser.emptyLeftList();
				listChooser.emptyRightList();
				getColumnName();
				next_Button.setEnabled(false);
			}
			previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
		}
	}

	/**
	 * Loads the column names of the selected table into the left list of the chooser.
	 * Columns flagged with bit 8 in RESERVE5 are skipped unless the connection is TDE.
	 */
	private void getColumnName()
	{
	    Statement	stmt = null;
	    ResultSet	rs = null;

	    try
	    {
	        // The cast needs a non-placeholder selection; the combo handler calls this method only
	        // when the index is not 0.
	        TableInfoObject tio = (TableInfoObject)tableName_ComboBox.getSelectedItem();
			String tb_owner = tio.getOwner();
			String tb_name = tio.getName();
			stmt = ext.connection.getDbConnection().createStatement();
			// Owner and name are quote-escaped, and ordering by COLUMN_ORDER keeps the table's own
			// column order in the list.
			String s = "select COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN where TABLE_NAME = '" + escapeLiteral(tb_name) + "' " +
				"and TABLE_OWNER = '" + escapeLiteral(tb_owner) + "' order by COLUMN_ORDER";
			rs = stmt.executeQuery( s );

			Vector v = new Vector();
			String colname = null;
			boolean isDBTDE = ext.connection.isTDE();
			int reserve5 = 0;
			while( rs.next() )
			{
				colname = rs.getString( 1 );
				reserve5 = rs.getInt( 2 );
				if(!isDBTDE && (reserve5 & 8) != 0)
					continue;
				v.add( colname );
			}

			// Fills the left, unselected side of the chooser; the user moves columns to the right
			// to export them.
			listChooser.setLeftList(v);
			rs.close();
			stmt.close();
		}
		catch (SQLException qce)
		{
	    	GuiUt.showSQLException(ext, null, qce);
			DbaObject.close(rs);
			DbaObject.close(stmt);
	    }
		
	}

	/**
	 * Doubles single quotes so the value can be placed inside a SQL string literal.
	 */
	private static String escapeLiteral(String value)
	{
		// Example: O'Neil becomes O''Neil; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
