/*
 * Builds a wizard page where the user picks a table from a combo box and moves that table's column
 * names between a source list and a destination list. The constructor calls jbInit, which lays out
 * the page, attaches the listeners, fills the combo from database metadata with a blank entry
 * first, and selects index 0. Choosing a real table empties the destination list and calls
 * getColumnName, which loads every column into the source list, each flagged by whether it belongs
 * to the primary key. The add and remove handlers move entries between the two DefaultListModels
 * and then set the four buttons' enabled states again.
 */
package wizard.async;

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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_asyncdest2 extends WizardPanel
{
	private JList sourceList = new JList();
	private JButton addButton = new DbaButton(new Dimension(90,24), false);
	private JButton removeButton = new DbaButton(new Dimension(90,24), false);
	private JButton addAllButton = new DbaButton(new Dimension(90,24), false);
	private JButton removeAllButton = new DbaButton(new Dimension(90,24), false);
	JList destinationList = new JList();
	private Wizard_asyncdest parentWizard = null;
	/**
	 * Filled by IndexList.getIndexKeys on the DBMaker path only; getColumnName then checks each
	 * column name against it with indexOf to set the key flag.
	 */
	private PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();
	JComboBox tableName_ComboBox = new JComboBox();


	public Panel_asyncdest2(Wizard_asyncdest paraWizard)
	{
		super(0);
		try
		{
			parentWizard = paraWizard;
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Fills a fresh model and always installs it as the source list's model, even after an
	 * SQLException, so a failed query leaves the list with whatever rows were read before the
	 * failure. The DBMaker path reads column names from SYSTEM.SYSCOLUMN in COLUMN_ORDER. The
	 * other path uses standard JDBC metadata, where column 4 of both getPrimaryKeys and getColumns
	 * is COLUMN_NAME.
	 */
	private void getColumnName()
	{
		DefaultListModel listModel = new DefaultListModel();
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			// The combo holds only DbTable items; the handler returns before this call when the
			// blank entry at index 0 is selected.
			DbTable selected = (DbTable)tableName_ComboBox.getSelectedItem();
			if (parentWizard.isDBMaker)
			{
				IndexList.getIndexKeys(
					parentWizard.DBMakerConnection, pkInfoVector,
					selected.owner, selected.name);
				String s = "select COLUMN_NAME from SYSTEM.SYSCOLUMN "
					+ "where TABLE_NAME = ? "
					+ "and TABLE_OWNER = ? "
					+ "order by COLUMN_ORDER";
				PreparedStatement pstmt = parentWizard.DBMakerConnection.prepareStatement(s);
				stmt = pstmt;
				pstmt.setString(1, selected.name);
				pstmt.setString(2, selected.owner);
				rs = pstmt.executeQuery();
				String colname = null;
				while(rs.next())
				{
					colname = GuiUt.rightTrim(rs.getString(1));
					// For example, if the key list holds ID, then the row ID gets a true flag and
					// the row NAME gets a false flag.
					boolean b = pkInfoVector.indexOf(colname) >= 0;
					listModel.addElement(new ShowPKImage(colname, b ));
				}
				rs.close();
				stmt.close();
			}
			else
			{
				DatabaseMetaData dbmd = parentWizard.notDBMakerConnection.getMetaData();
				rs = dbmd.getPrimaryKeys(null, selected.owner, selected.name);
				Vector pkVector = new Vector();
				while(rs.next())
				{
					String pkname = rs.getString(4).trim();
					pkVector.addElement(pkname);
				}
				rs.close();
				rs = dbmd.getColumns(null,selected.owner,selected.name,null);
				while (rs.next())
				{
					String colname = GuiUt.rightTrim(rs.getString(4));
					if(pkVector.indexOf(colname) >= 0)
						listModel.addElement(new ShowPKImage(colname,true));
					else
						listModel.addElement(new ShowPKImage(colname,false));
				}
				rs.close();
			}
		}
		catch (SQLException qce)
		{
			GuiUt.showSQLException(parentWizard, null, qce);
			// Closes the statement and result set only on failure; on success the branches above
			// close them themselves.
			DbaObject.close(stmt);
			DbaObject.close(rs);
		}
		sourceList.setModel(listModel);
	}

	/**
	 * Listeners are attached before the combo is filled and selected, so selecting an entry
	 * already reaches tableName_ComboBox_actionPerformed. If assignTableName fails before it
	 * installs its model, the combo has no items and setSelectedIndex(0) throws. The constructor
	 * catches that exception, and the renderer lines below it are then skipped.
	 */
	private void jbInit() throws Exception
	{
		setName("ASyncDesSelectTableColumnPanel");
		tableName_ComboBox.setName("TableNameComboBox");
		addAllButton.setName("AddAllButton");
		this.setTextPanel(new WizardTextPane(18,14,
			parentWizard.res.getString("Select_the_Destination_Table_and")));
		this.setImage(new JLabel(DBAImageResource.getResource(
			this.getClass(), "/jdbaimages/asyncwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		JScrollPane jScrollPane3 = new JScrollPane();
		// One row with three equal cells: the source list, the button column, and the destination
		// list.
		JPanel panel0 = new JPanel(new GridLayout(1,3,4,4));
		jScrollPane2.getViewport().add(sourceList, null);
		jScrollPane3.getViewport().add(destinationList, null);
		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.add(addButton, new GridBagConstraints(
			0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(removeButton, new GridBagConstraints(
			0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(addAllButton, new GridBagConstraints(
			0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(removeAllButton, new GridBagConstraints(
			0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel0.add(jScrollPane2);
		panel0.add(panel2);
		panel0.add(jScrollPane3);
		JPanel panel1 = new JPanel(new BorderLayout());
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel4.add(new JLabel(parentWizard.res.getString("Table_Name")));
		panel4.add(tableName_ComboBox);
		panel1.add(panel4,BorderLayout.NORTH);
		panel1.add(panel0,BorderLayout.CENTER);
		this.setContent(panel1);

		// All four buttons start disabled; only the selection and button handlers enable them.
		addButton.setEnabled(false);
		addButton.setText(parentWizard.res.getString("add_"));
		addButton.addActionListener(new ReflectionAction(this,"addButton_actionPerformed"));
		removeButton.setText(parentWizard.res.getString("_remove"));
		removeButton.addActionListener(new ReflectionAction(this,"removeButton_actionPerformed"));
		removeButton.setEnabled(false);
		addAllButton.setEnabled(false);
		addAllButton.setText(parentWizard.res.getString("add_all_"));
		addAllButton.addActionListener(new ReflectionAction(this,"addAllButton_actionPerformed"));
		removeAllButton.setText(parentWizard.res.getString("_remove_all"));
		removeAllButton.addActionListener(new ReflectionAction(this,"removeAllButton_actionPerformed"));
		removeAllButton.setEnabled(false);
		sourceList.addMouseListener(new MouseAdapter()
			{public void mouseClicked(MouseEvent e){sourceList_mouseClicked(e);}});
		destinationList.addMouseListener(new MouseAdapter()
			{public void mouseClicked(MouseEvent e){destinationList_mouseClicked(e);}});
		sourceList.addListSelectionListener(new ReflectionListSelection(this,"sourceList_valueChanged"));
		destinationList.addListSelectionListener(new ReflectionListSelection(this,"destinationList_valueChanged"));
		tableName_ComboBox.addActionListener(new ReflectionAction(this,"tableName_ComboBox_actionPerformed"));

		// Both lists must always hold a DefaultListModel, because the move methods cast getModel()
		// to that type.
		DefaultListModel model = new DefaultListModel();
		destinationList.setModel(model);
		if(parentWizard.isDBMaker)
		{
			DatabaseMetaData dbmd = parentWizard.DBMakerConnection.getMetaData();
			assignTableName(dbmd);
		}
		else
		{
			DatabaseMetaData dbmd = parentWizard.notDBMakerConnection.getMetaData();
			assignTableName(dbmd);
		}
		// Index 0 is the blank placeholder, so the page opens with no table chosen and with both
		// lists empty.
		tableName_ComboBox.setSelectedIndex(0);
		DBAListCellRenderer renderer = new DBAListCellRenderer();
		sourceList.setCellRenderer(renderer);
		destinationList.setCellRenderer(renderer);
	}

	/**
	 * Combo entry holding a trimmed owner and table name. toString shows "owner.name", for example
	 * HR.EMP, or just the name when the owner is null, as it is for the placeholder.
	 */
	class DbTable
	{
		String owner = null;
		String name = null;
		DbTable(String owner, String name)
		{
			if(owner != null)
			{
				this.owner = owner.trim();
			}
			if(name != null)
			{
				this.name = name.trim();
			}
		}
		public String toString()
		{
			if(owner != null)
			{
				return owner + "." + name;
			}
			return name;
		}
	}

	/**
	 * Replaces the combo contents with every row of type TABLE from getTables, across all schemas,
	 * because the catalog and the patterns are null. Columns 2, 3 and 4 are TABLE_SCHEM,
	 * TABLE_NAME and TABLE_TYPE. The placeholder is inserted at index 0 after the scan, so index 0
	 * always means no table. On SQLException the error is shown and the combo model is left unset.
	 */
	private void assignTableName(DatabaseMetaData paraDatabaseMetaData)
	{
		ResultSet dbmdrs = null;
		Vector v = new Vector();
		try
		{
			if (tableName_ComboBox.getItemCount() > 0)
				tableName_ComboBox.removeAllItems();
			dbmdrs = paraDatabaseMetaData.getTables(null,null,null, null);
			while(dbmdrs.next())
			{
				String owner=dbmdrs.getString (2);
				if(owner != null)
				{
					owner=owner.trim();
				}
				String table=dbmdrs.getString(3).trim();
				String tableType=dbmdrs.getString(4).trim();
				if (tableType.equals("TABLE"))
				{
					String s = owner + "." + table;
					v.add(new DbTable(owner, table));
				}
			}
			dbmdrs.close();
			v.insertElementAt(new DbTable(null," "),0);
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			tableName_ComboBox.setModel(cbm);
		}
		catch (SQLException exc)
		{
			GuiUt.showSQLException(parentWizard, null, exc);
			DbaObject.close(dbmdrs);
		}
	}

	/**
	 * Walks the selected indices from highest to lowest, so each removal does not shift an index
	 * still to be read. For example, with indices [1,3] it removes element 3 and then element 1,
	 * giving v = [e3, e1]. The second loop walks v backwards and appends e1 and then e3, which
	 * keeps the original order at the end of the destination list.
	 */
	private void addListToOtherList()
	{
		int[] selected = sourceList.getSelectedIndices();
		DefaultListModel model = (DefaultListModel)sourceList.getModel();
		DefaultListModel otherModel = (DefaultListModel)destinationList.getModel();
		Vector v = new Vector();
		for (int i = selected.length - 1; i >= 0; i--)
		{
			v.addElement(model.elementAt(selected[i]));
			model.removeElementAt(selected[i]);
		}
		for (int i = v.size() - 1; i >= 0; i--)
		{
			otherModel.addElement(v.elementAt(i));
		}
		destinationList.setModel(otherModel);
		destinationList.revalidate();
		destinationList.repaint();
		sourceList.setModel(model);
		sourceList.revalidate();
		sourceList.repaint();
		sourceList.clearSelection();
		destinationList.clearSelection();
		// Clearing both selections leaves nothing to act on, so the single-item buttons are
		// disabled. The callers then set the "all" buttons themselves.
		removeButton.setEnabled(false);
		addButton.setEnabled(false);
	}

	/**
	 * Mirror of addListToOtherList: the same reverse index walk moves destination entries back to
	 * the end of the source list in their original order.
	 */
	private void removeOtherListToList()
	{
		int[] selected = destinationList.getSelectedIndices();
		DefaultListModel otherModel = (DefaultListModel)destinationList.getModel();
		DefaultListModel model = (DefaultListModel)sourceList.getModel();
		Vector v = new Vector();
		for (int i = selected.length - 1; i >=0; i--)
		{
			v.addElement(otherModel.elementAt(selected[i]));
			otherModel.removeElementAt(selected[i]);
		}
		for (int i = v.size() - 1; i >=0; i--)
		{
			model.addElement(v.elementAt(i));
		}
		sourceList.setModel(model);
		sourceList.revalidate();
		sourceList.repaint();
		destinationList.setModel(otherModel);
		destinationList.revalidate();
		destinationList.repaint();
		destinationList.clearSelection();
		sourceList.clearSelection();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	}

	public void addButton_actionPerformed(ActionEvent e)
	{
		addListToOtherList();
		if(sourceList.getModel().getSize() > 0)
			addAllButton.setEnabled(true);
		removeAllButton.setEnabled(true);
	}

	public void removeButton_actionPerformed(ActionEvent e)
	{
		removeOtherListToList();
		if(destinationList.getModel().getSize() > 0)
			removeAllButton.setEnabled(true);
		addAllButton.setEnabled(true);
	}

	/**
	 * Selects the whole source range and reuses addListToOtherList. Whatever the selection
	 * listeners set along the way, the resets below leave only Remove All enabled, and only when
	 * the destination has entries.
	 */
	public void addAllButton_actionPerformed(ActionEvent e)
	{
		destinationList.clearSelection();
		sourceList.setSelectionInterval(0, sourceList.getModel().getSize()-1);
		addListToOtherList();
		sourceList.clearSelection();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		addAllButton.setEnabled(false);
		removeAllButton.setEnabled(false);
		if(destinationList.getModel().getSize() > 0)
			removeAllButton.setEnabled(true);
	}

	/**
	 * Same approach as addAllButton_actionPerformed in the other direction; afterwards only Add
	 * All can stay enabled, and only when the source has entries.
	 */
	public void removeAllButton_actionPerformed(ActionEvent e)
	{
		sourceList.clearSelection();
		destinationList.setSelectionInterval(0, destinationList.getModel().getSize()-1);
		removeOtherListToList();
		destinationList.clearSelection();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		addAllButton.setEnabled(false);
		removeAllButton.setEnabled(false);
		if(sourceList.getModel().getSize() > 0)
			addAllButton.setEnabled(true);
	}

	/**
	 * A double click moves the current selection. Unlike the button handlers, it does not update
	 * the two "all" buttons afterwards.
	 */
	void sourceList_mouseClicked(MouseEvent e)
	{
		if ( e.getClickCount() == 2)
		{
			addListToOtherList();
		}
	}

	void destinationList_mouseClicked(MouseEvent e)
	{
		if ( e.getClickCount() == 2)
		{
			removeOtherListToList();
		}
	}

	/**
	 * Clearing the other list keeps a selection in only one list at a time. Button states here
	 * depend on the list sizes, not on whether anything is selected, so Add is enabled whenever
	 * the source list is non-empty.
	 */
	public void sourceList_valueChanged(ListSelectionEvent e)
	{
		destinationList.clearSelection();
		if(sourceList.getModel().getSize() > 0)
		{
			addButton.setEnabled(true);
			addAllButton.setEnabled(true);
			if(destinationList.getModel().getSize() > 0 )
			{
				removeAllButton.setEnabled(true);
				removeButton.setEnabled(false);
			}
		}
		else
		{
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
			if(destinationList.getModel().getSize() > 0 )
			{
				removeButton.setEnabled(false);
				removeAllButton.setEnabled(true);
			}
		}
	}

	/**
	 * Mirror of sourceList_valueChanged: Remove and Remove All follow the size of the destination
	 * list, and Add stays off while the destination list has focus.
	 */
	public void destinationList_valueChanged(ListSelectionEvent e)
	{
		sourceList.clearSelection();
		if(destinationList.getModel().getSize() > 0)
		{
			removeButton.setEnabled(true);
			removeAllButton.setEnabled(true);
			if(sourceList.getModel().getSize() > 0)
			{
				addAllButton.setEnabled(true);
				addButton.setEnabled(false);
			}
		}
		else
		{
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
			if(sourceList.getModel().getSize() > 0)
			{
				addButton.setEnabled(false);
				addAllButton.setEnabled(true);
			}
		}
	}

	/**
	 * The placeholder gives both lists one shared empty model and disables every button. A real
	 * table resets the destination list before getColumnName reloads the source list, so columns
	 * from an earlier table are dropped.
	 */
	public void tableName_ComboBox_actionPerformed(ActionEvent e)
	{
		if (tableName_ComboBox.getSelectedIndex() == 0)
		{
			DefaultListModel model = new DefaultListModel();
			sourceList.setModel(model);
			destinationList.setModel(model);
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			addAllButton.setEnabled(false);
			removeAllButton.setEnabled(false);
			return;
		}
		DefaultListModel model = new DefaultListModel();
		destinationList.setModel(model);
		getColumnName();
		if(sourceList.getModel().getSize() > 0)
			addAllButton.setEnabled(true);
		if(destinationList.getModel().getSize() > 0)
			removeAllButton.setEnabled(false);
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	}
}
