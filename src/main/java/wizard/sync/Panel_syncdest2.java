/*
 * Wizard page where the user picks a destination table from the database chosen on the previous
 * page, then moves that table's columns from a left list to a right list. jbInit builds the layout
 * and wires the handlers, then calls assignTableName, which fills the table combo box from the
 * SYSTEM.SYSTABLE catalog. Choosing a table runs getColumnName, which reloads the left list with
 * flagged key columns and empties the right list. Owner and table names live in two vectors on the
 * parent wizard, kept index-aligned with the combo box entries. The buttons, double-clicks and
 * selection listeners move items between the two DefaultListModels and refresh which buttons are
 * enabled.
 */
package wizard.sync;

import dalravia.DatabaseConnection;
import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;
import wizard.async.ShowPKImage;

public class  Panel_syncdest2 extends WizardPanel
{
	private static final long serialVersionUID = -5798034103447738880L;

	private JList jList1 = new JList();
	private DbaButton addButton = new DbaButton();
	private DbaButton removeButton = new DbaButton();
	private DbaButton addAllButton = new DbaButton();
	private DbaButton removeAllButton = new DbaButton();
	/**
	 * Right-hand list of chosen columns; the move methods cast its model to DefaultListModel, so
	 * any model set here must be one.
	 */
	JList jList2 = new JList();
	private Wizard_syncdest parentWizard = null;
	Panel_syncdest1 syncdest1 = null;
	/**
	 * Key column names of the selected table, refilled on each table change and used to flag list
	 * entries.
	 */
	PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();
	JComboBox tableName_ComboBox = new JComboBox();
	/**
	 * Set true only when the table-name query throws.
	 */
	boolean isException = false;
	/**
	 * Quoted database or link name from assignTableName, reused as the catalog prefix in
	 * getColumnName, so assignTableName must run before any column load.
	 */
	String dbname = null;
	private DatabaseConnection _conn;

	public Panel_syncdest2(Wizard_syncdest paraWizard,Panel_syncdest1 parasyncdest1)
	{
		super(0);
		try
		{
			parentWizard = paraWizard;
			_conn = paraWizard._conn;
			syncdest1 = parasyncdest1;
			jbInit();
		}
		catch (Exception ex)
		{
			// Errors from jbInit are only printed, so a failure leaves the panel partly built.
			ex.printStackTrace();
		}
	}

	/**
	 * Queries the chosen database's catalog for every TABLE entry and rebuilds the combo box and
	 * the parent's owner and table vectors together.
	 */
	private void assignTableName()
	{
		String query="";
		Statement stmt = null;
		ResultSet rs = null;
		int index = -1;

		try
		{
			stmt = _conn.getDbConnection().createStatement();
			
			// The previous page's combo box may hold either a DblinkObject or a plain String, so
			// both cases are handled.
			Object tmp = syncdest1.databaseSessionLinkName_ComboBox.getSelectedItem();
			if(tmp instanceof DblinkObject)
				dbname = ((DblinkObject)tmp).name;
			else
				dbname = (String) tmp;
		
			// Names without an @ are passed through GuiUt.getIDString; names with one are split
			// and quoted part by part below.
			if (dbname.indexOf("@")<0)
				dbname = GuiUt.getIDString(dbname);
				
			query = "";
			index = dbname.indexOf("@");
			if (index >= 0)
			{
				// For example "db@host" gives index 2 and becomes "db"@"host", each side in double
				// quotes.
				dbname = "\"" + dbname.substring(0,index) + "\"" + "@\"" + dbname.substring(index+1,dbname.length())+"\"";
				System.out.println("dbname.substring(0,index) = " + dbname.substring(0,index));
				query = "select TABLE_OWNER, TABLE_NAME from " + dbname + ":SYSTEM.SYSTABLE" +
						" where TABLE_TYPE = 'TABLE'";
			}
			else
			{
				query = "select TABLE_OWNER, TABLE_NAME from " + dbname + ":SYSTEM.SYSTABLE" +
						" where TABLE_TYPE = 'TABLE'";
			}

			System.out.println("query = " + query);
			rs = stmt.executeQuery(query);

			// The combo box and both vectors are emptied before refilling, so a repeated call
			// leaves no stale rows.
			if(tableName_ComboBox.getItemCount() > 0)
				tableName_ComboBox.removeAllItems();

			parentWizard.selectedOwnerNameVector.removeAllElements();
			parentWizard.selectedTableNameVector.removeAllElements();

			String s = null;
			Vector v = new Vector();

			while (rs.next())
			{
				String owner = rs.getString(1).trim();
				String table = rs.getString(2).trim();

				s = owner+"."+table;
				// Owner and table are appended at the same position as their joined "owner.table"
				// text in v, keeping all three index-aligned.
				parentWizard.selectedOwnerNameVector.addElement(owner);
				parentWizard.selectedTableNameVector.addElement(table);

				v.add(s);
			}
			// A blank first entry keeps index 0 free of any real table. It is inserted at the same
			// index in both name vectors, so all three stay in step.
			v.insertElementAt(" ", 0);
			parentWizard.selectedOwnerNameVector.insertElementAt(" ", 0);
			parentWizard.selectedTableNameVector.insertElementAt(" ", 0);
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			tableName_ComboBox.setModel(cbm);
			// Selecting index 0 fires tableName_ComboBox_actionPerformed, which runs getColumnName
			// for the blank row.
			tableName_ComboBox.setSelectedIndex(0);
		}
		catch (SQLException sqle)
		{
			GuiUt.showSQLException(parentWizard,null,sqle);
			isException = true;
			// On failure the result set and statement are closed here, and the combo box may be
			// left emptied.
			DbaObject.close( rs);
			DbaObject.close( stmt);
		}
	}

   /**
    * Fills the left list with the selected table's columns in COLUMN_ORDER, flagging each one
    * found in pkInfoVector; for the blank row, owner and name are both " ".
    */
   private void getColumnName()
   {
      DefaultListModel listModel = new DefaultListModel();
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
         // The combo box index selects the matching entry in both parallel vectors, which is why
         // assignTableName keeps them aligned.
         String tb_owner = (String)parentWizard.selectedOwnerNameVector.elementAt(tableName_ComboBox.getSelectedIndex());
         String tb_name = (String)parentWizard.selectedTableNameVector.elementAt(tableName_ComboBox.getSelectedIndex());

         // Cleared first because getIndexKeys adds to the vector rather than replacing it.
         pkInfoVector.removeAllElements();

         IndexList.getIndexKeys(_conn.getDbConnection(),pkInfoVector,tb_owner,tb_name);

         stmt = _conn.getDbConnection().createStatement();
       
         // quotes inside the names are doubled so they stay within the SQL literals
         String s = "select COLUMN_NAME from  "+dbname+":SYSTEM.SYSCOLUMN "+
                    "where TABLE_NAME = '"+tb_name.replace("'", "''")+"' "+
                    "and TABLE_OWNER = '"+tb_owner.replace("'", "''")+"'"+
                    " order by COLUMN_ORDER";
         	     
         rs = stmt.executeQuery(s);
          		                 					
		 String colname = null;
         boolean b;
                
         while(rs.next())
         {
            colname = GuiUt.rightTrim(rs.getString(1));
            // The flag is true when the trimmed column name matches an entry loaded by
            // getIndexKeys.
            b = (pkInfoVector.indexOf(colname)>=0);
            listModel.addElement(new ShowPKImage(colname,b));
         }

         rs.close();
         stmt.close();
      }
      catch (SQLException qce)
      {
         GuiUt.showSQLException(parentWizard,null,qce);
		 DbaObject.close( rs);
		 DbaObject.close( stmt);
      }
      // The model is set even after an error, so the list shows whatever columns were read before
      // it, or none.
      jList1.setModel(listModel);
   }

	private void jbInit() throws Exception
	{
		setName("SyncDesSelectTableColumnPanel");
		addAllButton.setName("AddAllButton");
		tableName_ComboBox.setName("TableNameComboBox");
		GuiUt.setFieldWidth(tableName_ComboBox, 200);

		setTextPanel(new WizardTextPane(20,14,parentWizard.res.getString("Select_the_Destination_Table_and")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/syncwizard-2.gif")));
		JScrollPane jScrollPane2 = new JScrollPane();
		JScrollPane jScrollPane3 = new JScrollPane();
		JPanel panel0 = new JPanel(new GridLayout(1, 3, 4, 4));
		jScrollPane2.getViewport().add(jList1,null);
		jScrollPane3.getViewport().add(jList2,null);
		JPanel panel2 = new JPanel(new GridBagLayout());
		
		panel2.add(addButton,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(removeButton,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(addAllButton,new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(removeAllButton,new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel0.add(jScrollPane2);
		panel0.add(panel2);
		panel0.add(jScrollPane3);
		JPanel panel1 = new JPanel(new BorderLayout());
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel4.add(new JLabel(parentWizard.res.getString("Table_Name")));
		panel4.add(tableName_ComboBox);
		panel1.add(panel4,BorderLayout.NORTH);
		panel1.add(panel0,BorderLayout.CENTER);

		setContent(panel1);

		addButton.setText(parentWizard.res.getString("add_"));
		// Handlers are named by string, so renaming one of these methods must be matched in its
		// ReflectionAction or ReflectionListSelection.
		addButton.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));

		removeButton.setText(parentWizard.res.getString("_remove"));
		removeButton.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));

		addAllButton.setText(parentWizard.res.getString("add_all_"));
		addAllButton.addActionListener(new ReflectionAction(this, "Add_All_Button_actionPerformed"));

		removeAllButton.setText(parentWizard.res.getString("_remove_all"));
		removeAllButton.addActionListener(new ReflectionAction(this, "Remove_All_Button_actionPerformed"));

		jList1.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					jList1_mouseClicked(e);
				}
			});
		jList2.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					jList2_mouseClicked(e);
				}
			});
		jList1.addListSelectionListener(new ReflectionListSelection( this, "jList1_valueChanged" ));
		jList2.addListSelectionListener(new ReflectionListSelection( this, "jList2_valueChanged" ));
		// This listener is added before assignTableName runs, so its setSelectedIndex(0) call
		// already loads the columns for the first row.
		tableName_ComboBox.addActionListener(new ReflectionAction( this, "tableName_ComboBox_actionPerformed" ));

		// The right list needs a DefaultListModel before any move method casts it.
		DefaultListModel model = new DefaultListModel();
		jList2.setModel(model);

		assignTableName();

		DBAListCellRenderer renderer = new DBAListCellRenderer();
		jList1.setCellRenderer(renderer);
		jList2.setCellRenderer(renderer);

		setButtonStatus();
	}

	/**
	 * Moves the selected left-list rows to the end of the right list, keeping their relative
	 * order.
	 */
	private void addListToOtherList()
	{
		int[] selected = jList1.getSelectedIndices();
		DefaultListModel model = (DefaultListModel)jList1.getModel();
		DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
		Vector v = new Vector();

		// Rows are removed from the highest index down so each removal leaves the lower selected
		// indices valid.
		for (int i = (selected.length - 1); i >= 0; --i)
		{
			v.addElement(model.elementAt(selected[i]));
			model.removeElementAt(selected[i]);
		}
		// v was filled in reverse, so reading it backwards restores the original order: selected
		// rows 1 and 3 give v = [row3, row1] and append row1 then row3.
		for (int i = (v.size() - 1); i >= 0; --i)
		{
			otherModel.addElement(v.elementAt(i));
		}

		jList2.setModel(otherModel);
		jList2.revalidate();
		jList2.repaint();
		jList1.setModel(model);
		jList1.revalidate();
		jList1.repaint();

		jList1.clearSelection();
		jList2.clearSelection();

		setButtonStatus();
	}

	/**
	 * Mirror of addListToOtherList; returned rows go to the end of the left list, not back to
	 * their earlier positions.
	 */
	private void removeOtherListToList()
	{
		int[] selected = jList2.getSelectedIndices();
		DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
		DefaultListModel model = (DefaultListModel)jList1.getModel();
		Vector v = new Vector();

		for (int i = (selected.length - 1); i >= 0; --i)
		{
			v.addElement(otherModel.elementAt(selected[i]));
			otherModel.removeElementAt(selected[i]);
		}
		for (int i = (v.size() - 1); i >= 0; --i)
		{
			model.addElement(v.elementAt(i));
		}

		jList1.setModel(model);
		jList1.revalidate();
		jList1.repaint();
		jList2.setModel(otherModel);
		jList2.revalidate();
		jList2.repaint();

		jList2.clearSelection();
		jList1.clearSelection();

		setButtonStatus();
	}

	public void Add_Button_actionPerformed(ActionEvent e)
	{
		addListToOtherList();
		setButtonStatus();
	}

	public void Remove_Button_actionPerformed(ActionEvent e)
	{
		removeOtherListToList();
		setButtonStatus();
	}

	/**
	 * Selects every left row, then reuses the single-move path.
	 */
	public void Add_All_Button_actionPerformed(ActionEvent e)
	{
		jList2.clearSelection();
		jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);

		addListToOtherList();

		jList1.clearSelection();
		setButtonStatus();
	}

	/**
	 * Selects every right row, then reuses the single-move path.
	 */
	public void Remove_All_Button_actionPerformed(ActionEvent e)
	{
		jList1.clearSelection();
		jList2.setSelectionInterval(0, jList2.getModel().getSize() - 1);

		removeOtherListToList();

		jList2.clearSelection();
		setButtonStatus();
	}
	void jList1_mouseClicked(MouseEvent e)
	{
		// A double-click moves the current selection, which normally holds the clicked row.
		if (e.getClickCount() == 2)
			addListToOtherList();
	}
	void jList2_mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
			removeOtherListToList();
	}
	/**
	 * Selecting in one list clears the other, so only one direction's button is enabled at a time.
	 */
	public void jList1_valueChanged(ListSelectionEvent e)
	{
		jList2.clearSelection();
		setButtonStatus();
	}
	public void jList2_valueChanged(ListSelectionEvent e)
	{
		jList1.clearSelection();
		setButtonStatus();
	}

	/**
	 * Any table change discards the right-hand choices, because they belong to the previous table.
	 */
	public void tableName_ComboBox_actionPerformed(ActionEvent e)
	{
		DefaultListModel model = new DefaultListModel();
		jList2.setModel(model);

		getColumnName();
		setButtonStatus();
	}

	/**
	 * Add all and remove all need a non-empty source list; add and remove need a selection in
	 * their source list.
	 */
	private void setButtonStatus()
	{
		addAllButton.setEnabled(jList1.getModel().getSize() > 0);
		removeAllButton.setEnabled(jList2.getModel().getSize() > 0);
		addButton.setEnabled(!jList1.getSelectionModel().isSelectionEmpty());
		removeButton.setEnabled(!jList2.getSelectionModel().isSelectionEmpty());
	}
}
