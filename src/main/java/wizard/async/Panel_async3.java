/*
 * Wizard step where the user picks which columns of the table chosen in Panel_async2 are
 * replicated. At construction, getColumnName reads that table's columns from SYSTEM.SYSCOLUMN in
 * column order, marks each one found in the primary key vector, and fills the left list. The
 * buttons and double-clicks move entries between the left list and the right list, and the two
 * selection handlers keep the four buttons' enabled state in step with the lists' contents.
 * Columns are read only once, so this panel must be created after the table is chosen.
 */
package wizard.async;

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

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_async3 extends WizardPanel
{
	private static final long serialVersionUID=-8025170608731615161L;
	
	/**
	 * Left list: columns still available.
	 */
	private JList jList1 = new JList();
	/**
	 * Right list: columns chosen for replication.
	 */
	JList jList2 = new JList();
	JButton addButton = new DbaButton(new Dimension(90, 24), false);
	JButton removeButton = new DbaButton(new Dimension(90, 24), false);
	JButton addAllButton = new DbaButton(new Dimension(90, 24), false);
	JButton removeAllButton = new DbaButton(new Dimension(90, 24), false);
	/**
	 * Source of the selected table index used to look up owner and name.
	 */
	private Panel_async2 async2 = null;

	private Wizard_async parentWizard = null;
	/**
	 * Filled by IndexList.getIndexKeys and checked by indexOf to flag key columns.
	 */
	private PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();
	private DatabaseConnection _conn;

	public Panel_async3(Wizard_async paraWizard, Panel_async2 paraasync2)
	{
		super(0);
		try
		{
			parentWizard = paraWizard;
			_conn = paraWizard._conn;
			async2 = paraasync2;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName("SelectSrcColumnPanel");
		addAllButton.setName("AddAllButton");
		setTextPanel(new WizardTextPane(20,
										   14,
										   parentWizard.res.getString("Select_Source_Columns_Projected_columns_for_every_table_must_contain_its_primary_key_columns")));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
			"/jdbaimages/asyncwizard-2.gif")));

		JScrollPane jScrollPane2 = new JScrollPane();
		JScrollPane jScrollPane3 = new JScrollPane();
		jScrollPane2.setAutoscrolls(true);
		jScrollPane3.setAutoscrolls(true);
		jScrollPane3.setBorder(BorderFactory.createEtchedBorder());

		addButton.setEnabled(false);
		addButton.setText(parentWizard.res.getString("add_"));
		// Handlers are given as method-name strings that match the public methods below.
		addButton.addActionListener(new ReflectionAction(this, "addButton_actionPerformed"));

		removeButton.setText(parentWizard.res.getString("_remove"));
		removeButton.addActionListener(new ReflectionAction(this, "removeButton_actionPerformed"));
		removeButton.setEnabled(false);

		addAllButton.setEnabled(false);
		addAllButton.setText(parentWizard.res.getString("add_all_"));
		addAllButton.addActionListener(new ReflectionAction(this, "addAllButton_actionPerformed"));

		removeAllButton.setText(parentWizard.res.getString("_remove_all"));
		removeAllButton.addActionListener(new ReflectionAction(this, "removeAllButton_actionPerformed"));
		removeAllButton.setEnabled(false);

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
		jList1.addListSelectionListener(new ReflectionListSelection(this, "jList1_valueChanged"));
		jList2.addListSelectionListener(new ReflectionListSelection(this, "jList2_valueChanged"));

		JPanel panel0 = new JPanel(new GridLayout(1, 3, 4, 4));
		jScrollPane2.getViewport().add(jList1, null);
		jScrollPane3.getViewport().add(jList2, null);

		JPanel panel2 = new JPanel(new GridBagLayout());
		panel2.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(addAllButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
		panel2.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));

		panel0.add(jScrollPane2);
		panel0.add(panel2);
		panel0.add(jScrollPane3);

		setContent(panel0);
		
		// The right list gets a DefaultListModel before any move, since both move methods cast its
		// model to that type.
		DefaultListModel model = new DefaultListModel();
		jList2.setModel(model);

		// Add all is enabled only if the query returned at least one column.
		getColumnName();
		if(jList1.getModel().getSize() > 0)
		{
			addAllButton.setEnabled(true);
		}
		DBAListCellRenderer renderer = new DBAListCellRenderer();
		jList1.setCellRenderer(renderer);
		jList2.setCellRenderer(renderer);
	}

	private void getColumnName()
	{
		DefaultListModel listModel = new DefaultListModel();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			// The combo's selected index is used directly in the wizard's parallel owner and name
			// vectors.
			String tb_owner = (String)parentWizard.thisDBTableOwnerVector.elementAt(async2.tableName_ComboBox.getSelectedIndex());
			String tb_name = (String)parentWizard.thisDBTableNameVector.elementAt(async2.tableName_ComboBox.getSelectedIndex());
			IndexList.getIndexKeys(_conn.getDbConnection(), pkInfoVector, tb_owner, tb_name);
			
			// The first parameter binds the table name and the second the owner.
			String s = "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? "
				+ "and TABLE_OWNER = ?"
				+ " order by COLUMN_ORDER";
			stmt = _conn.getDbConnection().prepareStatement(s);
			stmt.setString(1, tb_name);
			stmt.setString(2, tb_owner);
			rs = stmt.executeQuery();
			String colname = null;
			while(rs.next())
			{
				// Trailing blanks are stripped before the name is shown and compared with the
				// primary key entries.
				colname = GuiUt.rightTrim(rs.getString(1));
				// Example: if pkInfoVector holds "ID", column "ID" is added with the key flag true
				// and "NAME" with false.
				boolean b = pkInfoVector.indexOf(colname) >= 0;
				listModel.addElement(new ShowPKImage(colname, b));
			}
			rs.close();
			stmt.close();
		}
		catch(SQLException qce)
		{
			GuiUt.showSQLException(parentWizard, null, qce);
			DbaObject.close(stmt);
			DbaObject.close(rs);
		}
		// Runs even after an SQL error, so the list shows whatever rows were read before it.
		jList1.setModel(listModel);
	}

	private void addListToOtherList()
	{
		int[] selected = jList1.getSelectedIndices();
		DefaultListModel model = (DefaultListModel)jList1.getModel();
		DefaultListModel otherModel = (DefaultListModel) jList2.getModel();
		Vector v = new Vector();
		// Indices come in ascending order; removing from the highest first keeps the lower indices
		// valid. Example: with [a,b,c,d] and [1,3] selected, d then b are removed, v is [d,b], and
		// the reverse loop appends b then d, keeping the original order.
		for(int i = selected.length - 1; i >= 0; i--)
		{
			v.addElement(model.elementAt(selected[i]));
			model.removeElementAt(selected[i]);
		}
		for(int i = v.size() - 1; i >= 0; i--)
		{
			otherModel.addElement(v.elementAt(i));
		}
		jList2.setModel(otherModel);
		jList2.revalidate();
		jList2.repaint();
		jList1.setModel(model);
		jList1.revalidate();
		jList1.repaint();

		// Clearing selections can fire the valueChanged handlers, which may enable buttons again,
		// so the add and remove buttons are disabled after this.
		jList1.clearSelection();
		jList2.clearSelection();
		removeButton.setEnabled(false);
		addButton.setEnabled(false);
	}

	private void removeOtherListToList()
	{
		int[] selected = jList2.getSelectedIndices();
		DefaultListModel otherModel = (DefaultListModel) jList2.getModel();
		DefaultListModel model = (DefaultListModel) jList1.getModel();
		Vector v = new Vector();
		// Mirror of addListToOtherList: removes from the highest index down, then appends to the
		// left list in the original order.
		for(int i = selected.length - 1; i >= 0; i--)
		{
			v.addElement(otherModel.elementAt(selected[i]));
			otherModel.removeElementAt(selected[i]);
		}
		for(int i = v.size() - 1; i >= 0; i--)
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
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
	}

	public void addButton_actionPerformed(ActionEvent e)
	{
		addListToOtherList();

		// Add all is enabled only if columns remain; remove all is enabled even if nothing moved.
		if(jList1.getModel().getSize() > 0)
		{
			addAllButton.setEnabled(true);
		}
		removeAllButton.setEnabled(true);
	}

	public void removeButton_actionPerformed(ActionEvent e)
	{
		removeOtherListToList();

		if(jList2.getModel().getSize() > 0)
		{
			removeAllButton.setEnabled(true);
		}
		addAllButton.setEnabled(true);
	}

	public void addAllButton_actionPerformed(ActionEvent e)
	{
		jList2.clearSelection();
		// Selects every left entry so addListToOtherList moves them all.
		jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
		addListToOtherList();
		jList1.clearSelection();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		// All four buttons are turned off, then only remove all is enabled again, when the right
		// list has entries.
		addAllButton.setEnabled(false);
		removeAllButton.setEnabled(false);

		if(jList2.getModel().getSize() > 0)
		{
			removeAllButton.setEnabled(true);
		}
	}

	public void removeAllButton_actionPerformed(ActionEvent e)
	{
		jList1.clearSelection();
		// Selects every right entry so removeOtherListToList moves them all back.
		jList2.setSelectionInterval(0, jList2.getModel().getSize() - 1);
		removeOtherListToList();
		jList2.clearSelection();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		addAllButton.setEnabled(false);
		removeAllButton.setEnabled(false);

		if(jList1.getModel().getSize() > 0)
		{
			addAllButton.setEnabled(true);
		}
	}

	void jList1_mouseClicked(MouseEvent e)
	{
		// The first click of a double-click has already selected the entry, so the double-click
		// moves the current selection.
		if(e.getClickCount() == 2)
		{
			addListToOtherList();
		}
	}
	void jList2_mouseClicked(MouseEvent e)
	{
		if(e.getClickCount() == 2)
		{
			removeOtherListToList();
		}
	}

	public void jList1_valueChanged(ListSelectionEvent e)
	{
		// Selecting in one list clears the other, so the move buttons only act on the list in use.
		jList2.clearSelection();
		if(jList1.getModel().getSize() > 0)
		{
			addButton.setEnabled(true);
			addAllButton.setEnabled(true);

			if(jList2.getModel().getSize() > 0)
			{
				removeAllButton.setEnabled(true);
				// The remove button is turned off here only when the right list has entries;
				// otherwise its state is left as it was.
				removeButton.setEnabled(false);
			}
		}
		else // if jList1 model size = 0
		{
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
			if(jList2.getModel().getSize() > 0)
			{
				removeButton.setEnabled(false);
				removeAllButton.setEnabled(true);
			}
		}
	}
	public void jList2_valueChanged(ListSelectionEvent e)
	{
		// Mirror of jList1_valueChanged, with add and remove swapped.
		jList1.clearSelection();
		if(jList2.getModel().getSize() > 0)
		{
			removeButton.setEnabled(true);
			removeAllButton.setEnabled(true);

			if(jList1.getModel().getSize() > 0)
			{
				addAllButton.setEnabled(true);
				addButton.setEnabled(false);
			}
		}
		else // if jList2 model size = 0
		{
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
			if(jList1.getModel().getSize() > 0)
			{
				addButton.setEnabled(false);
				addAllButton.setEnabled(true);
			}
		}
	}
}
