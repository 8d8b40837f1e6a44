/*
 * Builds the wizard step where the user chooses the tables a view draws from. A list of tables
 * sits on the left, the chosen tables with editable aliases sit in a table on the right, and four
 * buttons lie between them. jbInit wires the listeners and fills the list from getTableName, which
 * also sizes item_selection_count to one counter per list entry. Adding goes through
 * addListToTable, which gives each repeat pick of the same entry a distinct alias. Removing goes
 * through removeToTrash or the remove-all handler. After each change, setButtonStatus derives
 * which buttons are enabled from the list size, list selection, table row count and table
 * selection.
 */
package wizard.view;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_view3 extends WizardPanel
{
   private static final long serialVersionUID = 2541378130590387170L;

   // how often each list entry has been added, used to build distinct aliases
   private int[] item_selection_count = null;

   /**
    * Counter for aliases generated for entries whose text contains a dot or a quote. It only
    * grows, even across Remove all, so its numbers are never reused within one panel.
    */
   private int serial_count = 0;

   /**
    * The model is created before jTable1 because field initializers run in declaration order and
    * the table is built on it.
    */
   TableCols jTableCols = new TableCols();

   DbaTable jTable1 = new DbaTable(jTableCols);

   JList jList1 = new JList();

   DbaButton Add_Button = new DbaButton(new java.awt.Dimension(100, 24), true);

   DbaButton Remove_Button = new DbaButton(new java.awt.Dimension(100, 24), true);

   DbaButton Add_All_Button = new DbaButton(new java.awt.Dimension(100, 24), true);

   DbaButton Remove_All_Button = new DbaButton(new java.awt.Dimension(100, 24), true);

   JLabel jLabel1 = new JLabel();

   private Wizard_view parentWizard = null;
   private DatabaseConnection _conn;
   
   public Panel_view3(Wizard_view paraWizard)
   {
      super(0);
      _conn = paraWizard._conn;
      try
      {
         parentWizard = paraWizard;
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return;
   }

   
   /**
    * Add all needs a non-empty list and Remove all needs at least one row. Add needs a list
    * selection and Remove needs a table selection. Every add, remove and selection handler calls
    * this so the four buttons stay in step.
    */
   public void setButtonStatus(JList list, JTable table)
   {
      Add_All_Button.setEnabled(list.getModel().getSize() > 0);
      Remove_All_Button.setEnabled(table.getModel().getRowCount() > 0);
      Add_Button.setEnabled(!list.getSelectionModel().isSelectionEmpty());
      Remove_Button.setEnabled(!table.getSelectionModel().isSelectionEmpty());
   }

   /**
    * Appends one row per selected list entry, in index order. The first pick of an entry gets an
    * empty alias and later picks get a suffixed one. The list selection is then cleared, which
    * disables Add until something is selected again.
    */
   public void addListToTable()
   {
      // Commits any alias still being edited into its row before rows are added.
      jTable1.editingStopped(null);
      int[] selected = jList1.getSelectedIndices();
      String listStr = "";
      DefaultListModel model = (DefaultListModel) jList1.getModel();
      TableNameObject obj = null;
      for (int i = 0; i < selected.length; i++)
      {
         obj = (TableNameObject)model.elementAt(selected[i]);
         listStr = obj.toString();
         // For example, picking an entry shown as EMP three times gives the aliases "", "EMP$1"
         // and "EMP$2". If the entry's text contains a dot or a quote, the repeat instead gets
         // "TableAliasName$" plus the next serial_count, such as "TableAliasName$1".
         if(item_selection_count[selected[i]] > 0)
         {	
		    if(listStr.indexOf('.') >= 0 || listStr.indexOf('"') >= 0)
		    {
                serial_count++;
		        jTableCols.addValue(new RowInfo(obj, "TableAliasName$" + serial_count));
			}
			else
               jTableCols.addValue(new RowInfo(obj, listStr + "$" + item_selection_count[selected[i]]));
         }
         else
          jTableCols.addValue(new RowInfo(obj, ""));
         // The count rises after every add, including the first, so the suffix equals the number
         // of earlier adds of that entry.
         item_selection_count[selected[i]] = item_selection_count[selected[i]] + 1;
      }
      jTable1.revalidate();
      jTable1.repaint();
      jList1.clearSelection();
      setButtonStatus(jList1, jTable1);
   }

   /**
    * Walks the selected rows from the highest index down, so each removal does not shift rows
    * still waiting to be removed. item_selection_count is not lowered, so re-adding a removed
    * table continues its suffix numbering.
    */
   public void removeToTrash()
   {
      int[] selectedRow = jTable1.getSelectedRows();
      int i = 0;
      for (i = selectedRow.length - 1; i >= 0; i--)
         jTableCols.removeValue(selectedRow[i]);
      jTable1.revalidate();
      jTable1.repaint();
      jTable1.clearSelection();
      setButtonStatus(jList1, jTable1);
   }

   /**
    * Lists every entry of type TABLE in SYSTEM.SYSTABLE, sorted by name, as TableNameObjects with
    * right-trimmed owner and name. On SQLException the error is shown and the model holds only the
    * rows read before the failure. The counter array is always rebuilt at the model's size, so
    * calling this resets all alias numbering.
    */
   public DefaultListModel getTableName()
   {
      DefaultListModel listModel = new DefaultListModel();
	  Statement stmt = null;
	  ResultSet rs = null;
	  parentWizard._conn.username.trim();

      try
	  {   
		   String ownerName="";
		   String tableName="";
		   stmt = _conn.getDbConnection().createStatement();
		   rs = stmt.executeQuery("select TABLE_NAME, TABLE_OWNER from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE' order by TABLE_NAME");

		   while(rs.next())
		   {
			 ownerName = GuiUt.rightTrim(rs.getString(2));
			 tableName = GuiUt.rightTrim(rs.getString(1));
			 listModel.addElement(new TableNameObject(parentWizard._conn, ownerName, tableName));
		   }
		   rs.close();
		   stmt.close();
	   }
	   catch (SQLException qtne)
	   {
		  GuiUt.showSQLException(parentWizard,null,qtne);
		  DbaObject.close(rs);
		  DbaObject.close(stmt);
	   }

      int size = listModel.getSize();
      // One counter per list index, so indices from jList1.getSelectedIndices address it directly.
      // It must be rebuilt whenever the list model is replaced.
      item_selection_count = new int[size];
      for (int i = 0; i < size; i++)
         item_selection_count[i] = 0;
      return listModel;
   }

   private void setColumnWidth()
   {
      TableColumn tblName = jTable1.getColumnModel().getColumn(0);
      TableColumn include = jTable1.getColumnModel().getColumn(1);

      // With AUTO_RESIZE_ALL_COLUMNS these preferred widths mainly set the share each column gets
      // when the table is fitted to its viewport.
      tblName.setPreferredWidth(200);
      include.setPreferredWidth(81);
   }

   /**
    * One chosen table. Slot 0 holds its TableNameObject and slot 1 its alias string, matching
    * columns 0 and 1 of TableCols. For example, owner HR and name EMP give "HR.EMP" from
    * getOwnerAndName.
    */
   public class RowInfo
   {
      Object[] data = new Object[2];

      public RowInfo(TableNameObject selected, String alias)
      {
         data[0] = selected;
         data[1] = alias;
      }

      public Object getValueAt(int index)
      {
         return data[index];
      }

      public void setValueAt(Object value, int index)
      {
         data[index] = value;
      }
      public String getOwnerAndName()
      {
         return getOwnerName()+"."+getTableName();
      }
      /**
       * The cast relies on slot 0 still holding a TableNameObject. Column 0 is not editable, so
       * setValueAt from the table only ever writes slot 1.
       */
      public Object getTableName()
      {
         return ((TableNameObject)data[0]).name;
      }
      public Object getOwnerName()
      {
         return ((TableNameObject)data[0]).owner;
      }
   }

   /**
    * Table model over the chosen rows, with header texts looked up in the wizard resource bundle
    * for the current locale when the model is created.
    */
   public class TableCols extends AbstractTableModel
   {      
      private DBAResourceBundle ress = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale()) ;   
      final String[] columnNames =
         {
         ress.getString("Table_namea"), ress.getString("Alias"), };

      private Vector<RowInfo> data = new Vector<>();

      @Override
	public int getColumnCount()
      {
         return columnNames.length;
      }

      @Override
	public int getRowCount()
      {
         return data.size();
      }

      @Override
	public String getColumnName(int col)
      {
         return columnNames[col].toString();
      }

      @Override
	public Object getValueAt(int row, int col)
      {
         RowInfo rowData = data.elementAt(row);
         return rowData.getValueAt(col);
      }

	/**
	 * The class is read from the first row's values, so column 0 reports the TableNameObject's
	 * class and column 1 the alias's String class.
	 */
	@Override
	public Class getColumnClass(int c)
      {
         RowInfo rowData = data.elementAt(0);
         return rowData.getValueAt(c).getClass();
      }

      /**
       * addValue, removeValue and removeAll fire no model events, so each caller revalidates and
       * repaints jTable1 itself.
       */
      public void addValue(RowInfo newRow)
      {
         data.addElement(newRow);
      }
      public String getOwnerAndName(int row)
      {
         RowInfo rowData = data.elementAt(row);
         return rowData.getOwnerAndName();
      }
      public Object getTableName(int row)
      {
         RowInfo rowData = data.elementAt(row);
         return rowData.getTableName();
      }
      public Object getOwnerName(int row)
      {
         RowInfo rowData = data.elementAt(row);
         return rowData.getOwnerName();
      }
      public void removeValue(int x)
      {
         data.remove(x);
      }

      @Override
	  public boolean isCellEditable(int row, int col)
      {
         if (col == 0)
            return false;
         return true;
      }

      public void removeAll()
      {
         data.removeAllElements();
      }

      @Override
	  public void setValueAt(Object value, int row, int col)
      {
         // A null value leaves the cell unchanged.
         if (value == null)
            return;
         RowInfo rowData = data.elementAt(row);
         rowData.setValueAt(value, col);
         jTable1.revalidate();
         jTable1.repaint();
      }
   }

   /**
    * Commits a pending alias edit first, then adds the selected list entries.
    */
   public void Add_Button_actionPerformed(ActionEvent e)
   {
      jTable1.editingStopped(null);
      addListToTable();
   }

   public void Remove_Button_actionPerformed(ActionEvent e)
   {
      jTable1.editingStopped(null);
      removeToTrash();
   }

   void jList1_mouseClicked(MouseEvent e)
   {
      // The first click of a double-click has already selected the entry, so the second click adds
      // it. The table's handler below removes rows the same way.
      if (e.getClickCount() == 2)
         addListToTable();
      return;
   }

   void jTable1_mouseClicked(MouseEvent e)
   {
      if (e.getClickCount() == 2)
         removeToTrash();
      return;
   }
   /**
    * Selects indices 0 to size-1 and reuses addListToTable. Entries already added therefore get
    * suffixed aliases just as with a normal add.
    */
   public void Add_All_Button_actionPerformed(ActionEvent e)
   {
      jTable1.editingStopped(null);
      jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
      addListToTable();
      setButtonStatus(jList1, jTable1);
   }
   /**
    * Clears every row and resets each per-entry counter to zero, so the next add of any entry
    * starts again with an empty alias. serial_count is not reset.
    */
   public void Remove_All_Button_actionPerformed(ActionEvent e)
   {
      jTable1.editingStopped(null);
      jTableCols.removeAll();
      jTable1.revalidate();
      jTable1.repaint();
      jTable1.clearSelection();
      for (int i = 0; i < item_selection_count.length; i++)
         item_selection_count[i] = 0;
      setButtonStatus(jList1, jTable1);
   }
   /**
    * Called from both the row and the column selection listeners. A selection in the name column
    * only refreshes the buttons. Otherwise the handler waits until the selection settles and opens
    * the editor on the chosen alias cell. The bounds check skips indices that no longer exist
    * after rows were removed.
    */
   void TableSelectionChanged(ListSelectionEvent e)
   {
      if (jTable1.getSelectedColumn() == 0)
      {
         setButtonStatus(jList1, jTable1);
         return;
      }
      if (e.getValueIsAdjusting())
         return;
      setButtonStatus(jList1, jTable1);
      int row = jTable1.getSelectedRow();
      int col = jTable1.getSelectedColumn();
      if (row >= 0 && col >= 0)
      {
         if (row < jTable1.getRowCount() && col < jTable1.getColumnCount())
            jTable1.editCellAt(row, col);
      }
      return;
   }

   void jList1_valueChanged(ListSelectionEvent e)
   {
      // Commits any open alias edit so it is not lost when the list selection changes, then
      // refreshes the buttons.
      jTable1.editingStopped(null);
      setButtonStatus(jList1, jTable1);
      return;
   }

   private void jbInit() throws Exception
   {
      // Builds the panel: text, image, listeners, button layout, alias editor and list contents.
      // setButtonStatus runs last so the buttons match the list once it is filled.
      setTextPanel(new WizardTextPane(16, 14, 
      parentWizard.res.getString("Select_the_table_s_to") + parentWizard.res.getString("Please_check_the")));
      setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/viewwizard-2.gif")));

      JScrollPane jScrollPane2 = new JScrollPane();
      JScrollPane jScrollPane3 = new JScrollPane();

      jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      jTable1.addMouseListener(new MouseAdapter()
      {
         @Override
		public void mouseClicked(MouseEvent e)
         {
            jTable1_mouseClicked(e);
         }
      });

      jTable1.addColumnSelectionListener(new TableColumnSelectionListener()
      {
         public void columnSelectionChanged(ListSelectionEvent e)
         {
            TableSelectionChanged(e);
         }
      });

      jTable1.addRowSelectionListener(new ListSelectionListener ()
      {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			TableSelectionChanged(e);
		}
      });

      jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

      Add_Button.setText(parentWizard.res.getString("Add_"));
      Add_Button.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));
      // Both remove buttons start disabled because the table starts with no rows. The final
      // setButtonStatus call confirms this.
      Remove_Button.setEnabled(false);
      Remove_Button.setText(parentWizard.res.getString("_Remove"));
      Remove_Button.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));
      jList1.addMouseListener(new MouseAdapter()
      {
         @Override
		public void mouseClicked(MouseEvent e)
         {
            jList1_mouseClicked(e);
         }
      });

      Add_All_Button.setText(parentWizard.res.getString("Add_all_"));
      Add_All_Button.addActionListener(new ReflectionAction(this, "Add_All_Button_actionPerformed"));
      Remove_All_Button.setEnabled(false);
      Remove_All_Button.setText(parentWizard.res.getString("_Remove_all"));
      Remove_All_Button.addActionListener(new ReflectionAction(this, "Remove_All_Button_actionPerformed"));
      jList1.addListSelectionListener(new ListSelectionListener()
      {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			jList1_valueChanged(e);
		}
      });

      JPanel jPanel5 = new JPanel(new GridLayout(1, 3, 4, 4));
      jScrollPane2.getViewport().add(jList1, null);
      jScrollPane3.getViewport().add(jTable1, null);

      JPanel panel1 = new JPanel(new GridBagLayout());
         panel1.add(Add_Button, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
         GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 15), 100, 0));
         panel1.add(Remove_Button, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
         GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 15), 100, 0));
         panel1.add(Add_All_Button, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
         GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 15), 100, 0));
         panel1.add(Remove_All_Button, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
         GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 15), 100, 0));

      jPanel5.add(jScrollPane2);
      jPanel5.add(panel1);
      jPanel5.add(jScrollPane3);
      setColumnWidth();

      // The alias column uses a CharField editor. The name column needs none because it is not
      // editable.
      jTable1.setUpCharEditor(1, new CharField(128, true));

      // getTableName also allocates item_selection_count, so the list must be filled here before
      // any add handler can run.
      jList1.setModel(getTableName());
      jList1.revalidate();
      jList1.repaint();
      setContent(jPanel5);
      setButtonStatus(jList1, jTable1);
   }
}
