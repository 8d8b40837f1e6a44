/*
 * Lists text indexes of type 1 from SYSTEM.SYSTEXTINDEX in a tabbed pane with a properties tab and
 * a statistics tab, either for every table or for one table. Whether table_name is null decides
 * the mode: in per-table mode the query is filtered to that table and both row classes shift
 * lookups by two slots, which hides the owner and table columns. getTextIndexInfo refills two
 * parallel models, giving each index one properties row and one statistics row, and resolves each
 * index's column list through getColumns. The drop, rebuild and create handlers act on the
 * selected row or open a dialog, then reload and fire table-changed events on the wrapping models.
 * Create is toggled by grantOnce and drop and rebuild by grant, and drop and rebuild start
 * disabled until a row is selected.
 */
package dalravia.TextIndex;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.ColumnSorting;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/** This class is a general class for showing text indexes, both for systemwide
 *  and for per table.
*/

public
class TextIndexList extends DbaTabbedPane implements ComponentPrivilege
{
    /**
     * Used for every label, header and message below; the button fields' initializers read it, and
     * Java runs field initializers in textual order, so it must stay declared above them.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * model1 holds the properties rows; absModel1 wraps it for table1, and all row reads in the
     * handlers go through the wrapper.
     */
    private TextIndexCols model1 = null;
    private DalraViaAbstractTableModel absModel1 = null;
    private JTable table1 = null;

    /**
     * Statistics counterpart of model1, filled in the same loop and in the same row order.
     */
    private TextIndexStatCols model2 = null;
    private DalraViaAbstractTableModel absModel2 = null;
    private JTable table2 = null;

    /**
     * Each ReflectionAction receives this object and a handler name as a string; the public
     * handler methods below carry exactly these names, so rename both together.
     */
    private DbaButton Prop_Create_Bottun = new DbaButton(new Dimension(100, 24),
                            res.getString("Create"), 'C',
                            DBAImageResource.getResource(this.getClass(), "/jdbaimages/create.gif"),
                    new ReflectionAction(this, "Prop_Create_Bottun_actionPerformed"));
    private DbaButton Prop_Rebuild_Button = new DbaButton(new Dimension(100, 24),
                            res.getString("Rebuild"), 'B',
                            DBAImageResource.getResource(this.getClass(), "/jdbaimages/rebuild.gif"),
                    new ReflectionAction(this, "Prop_Rebuild_Button_actionPerformed"));
    private DbaButton Prop_Drop_Button = new DbaButton(new Dimension(100, 24),
                            res.getString("Drop"), 'D',
                            DBAImageResource.getResource(this.getClass(), "/jdbaimages/drop.gif"),
                    new ReflectionAction(this, "Prop_Drop_Button_actionPerformed"));
    /**
     * Both stay null when the one-argument constructor is used, and a non-null table_name is the
     * single switch for per-table mode in the models, the query and the handlers.
     */
    private String table_owner = null;
    private String table_name = null;
    /**
     * Taken from the tree node; every SELECT, DROP and REBUILD in this pane runs on it.
     */
    private DatabaseConnection _conn;

    public TextIndexList(DBATreeNode treeNode, String owner, String name)
    {
        super(treeNode);
        // if name is not null, show text indexes for a specific table
        table_owner = owner;
        table_name = name;

        _conn = treeNode.getConnection();
       
        try
        {
            // Any exception from building the pane is only printed, so a failure can leave the
            // pane partly built with no message to the user.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public TextIndexList(DBATreeNode treeNode)
    {
        // Systemwide form: owner and name stay null, so every type-1 text index is listed with
        // schema and table columns shown.
        super(treeNode);

        _conn = treeNode.getConnection();
        
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("SignatureTextIndexesTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "textindex.list.properties");
        DbaPanel jPanel2 = new DbaPanel(DbFrame.helpres, "textindex.list.statistics");
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
        JLabel jLabel1 = new JLabel();
        JPanel jPanel4  = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Models must exist before getTextIndexInfo runs further down, because it fills them
        // directly.
        model1 = new TextIndexCols();
        absModel1 = new DalraViaAbstractTableModel(model1);
        table1 = new JTable(absModel1);
        table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        model2 = new TextIndexStatCols();
        absModel2 = new DalraViaAbstractTableModel(model2);
        table2 = new JTable(absModel2);

        jPanel1.setLayout(new BorderLayout());
        jPanel2.setLayout(new BorderLayout());
        jLabel1.setText(res.getString("Statistics_for_Text"));
        jPanel2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        this.add(jPanel1, res.getTitle("Properties"));
        jPanel1.add(jPanel4, BorderLayout.NORTH);
        jPanel4.setName("SignatureTextIndexesButtonPanel");
        Prop_Create_Bottun.setName("CreateButton");
        Prop_Drop_Button.setName("DropButton");
        Prop_Rebuild_Button.setName("RebuildButton");
        jPanel4.add(Prop_Create_Bottun, null);
        jPanel4.add(Prop_Drop_Button, null);
        jPanel4.add(Prop_Rebuild_Button, null);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        table1.setName("PropertiesSignatureTextIndexesTable");
        jScrollPane1.getViewport().add(table1, null);
        this.add(jPanel2, res.getTitle("Statistics"));
        jPanel2.add(jScrollPane2, BorderLayout.CENTER);
        jPanel2.add(jLabel1, BorderLayout.NORTH);
        jScrollPane2.getViewport().add(table2, null);

        // Single selection makes getSelectedRow name the one row that the drop and rebuild
        // handlers act on.
        table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table1.getSelectionModel().addListSelectionListener(
                    new ReflectionListSelection(this, "table1_valueChanged"));

        // Fetch information as soon as loaded.
        getTextIndexInfo();

        // The header listeners are attached after the first load; both wrappers receive one.
        absModel1.addMouseListenerToHeaderInTable(table1);
        absModel2.addMouseListenerToHeaderInTable(table2);

        // The authority is set up only after the data load, and grant(false) leaves drop and
        // rebuild disabled until a row is selected.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        grant(false);
   }

   public int getComponentType() {
       return 13; 
   }  

   /**
    * Toggles only the create button, which does not depend on a selected row.
    */
   public void grantOnce(boolean ok) {
       Prop_Create_Bottun.setEnabled(ok);
   }

   /**
    * Toggles the two row-dependent buttons together.
    */
   public void grant(boolean ok) {
       Prop_Drop_Button.setEnabled(ok); 
       Prop_Rebuild_Button.setEnabled(ok);  
   }
   
   public void table1_valueChanged(ListSelectionEvent e)
   {
       ListSelectionModel lsm = (ListSelectionModel)e.getSource();
       // An empty selection, for example after the drop handler clears it, disables drop and
       // rebuild again.
       if (lsm.isSelectionEmpty()) {
           grant(false);
       } 
       else {
           int r = table1.getSelectedRow();
           // In the systemwide view column 0 holds the table owner, so the cell value itself is
           // the owner passed on.
           Object value = table1.getValueAt(r, 0);
           // in the per-table view the first column is the index name, not the owner
           String owner = table_name != null ? table_owner : (String)value;
           authority.authorise(owner);        
       }
   }

   /**
    * One properties row: eight slots in fixed order (owner, table, index name, column list, then
    * four shorts), which the view reads through an index shift.
    */
   private class TextIndexRowInfo
   {
       Object[] data = new Object[8];

       public TextIndexRowInfo(String tb_owner, String tb_name, String name,
                               String column, short text_block_size,
                               short basic_bit_length,
                               short ext_bit_length, short cluster_width)
       {
           data[0] = tb_owner;
           data[1] = tb_name;
           data[2] = name;
           data[3] = column;
           data[4] = new Short(text_block_size);
           data[5] = new Short(basic_bit_length);
           data[6] = new Short(ext_bit_length);
           data[7] = new Short(cluster_width);
       }

       public Object getValueAt(int index)
       {
           // Per-table example: view column 0 maps to data[2], the index name, and view column 2
           // maps to data[4], the block size; systemwide column 0 maps to data[0], the owner. The
           // models expose at most five columns, so data[5] to data[7] lie beyond what either view
           // shows.
           if (table_name != null)
               return data[index + 2];
           else
               return data[index];
       }

       public void setValueAt(Object values, int index)
       {
           data[index] = values;
       }
   }

   /**
    * Properties table model: three headers in per-table mode, five systemwide, and each row's
    * value comes from TextIndexRowInfo with the same shift.
    */
   private class TextIndexCols extends AbstractTableModel
                    implements ColumnSorting
   {
       private String[] columnAllNames = { res.getString("Schema_Name_Big"),
                                           res.getString("Table_Name"),
                                           res.getString("Name"),
                                           res.getString("Column"),
                                           res.getString("Text_Block_Size") };

       private String[] columnNames = { res.getString("Name"),
                                        res.getString("Column"),
                                        res.getString("Text_Block_Size") };

       private Vector data = new Vector();

       public TextIndexCols()
       {
       }

       public int getColumnCount()
       {
           // The count must agree with the two-slot shift in TextIndexRowInfo, or a view column
           // would read the wrong slot.
           if (table_name != null)
               return columnNames.length;
           else
               return columnAllNames.length;
       }

       public int getRowCount() { return data.size(); }

       public String getColumnName(int col)
       {
           if (table_name != null)
               return columnNames[col];
           else
               return columnAllNames[col];
       }

       public Object getValueAt(int row, int col)
       {
           // Rows keep insertion order, which matches the query's order by TEXTINDEX_NAME until
           // switchOrder reorders them.
           TextIndexRowInfo rowData = (TextIndexRowInfo)data.elementAt(row);
           return rowData.getValueAt(col);
       }

       public Class getColumnClass(int c) {
           // The class comes from row 0's value, String for text slots or Short for the block
           // size, so JTable picks a renderer per column type.
           TextIndexRowInfo rowData = (TextIndexRowInfo)data.elementAt(0);
           return rowData.getValueAt(c).getClass();
       }

       public void addValue(TextIndexRowInfo newData)
       {
           data.addElement(newData);
       }

       public void removeAll()
       {
           data.removeAllElements();
       }

       /**
        * Swaps the two rows in place; sorting through ColumnSorting is done by repeated swaps on
        * this vector.
        */
       public void switchOrder(int godown, int goup) {
           Object downRow = data.elementAt(godown);
           Object upRow = data.elementAt(goup);
           data.setElementAt(downRow, goup);
           data.setElementAt(upRow, godown);
       }
   }

   /**
    * One statistics row: owner, table, index name, then block count and average size as Integers,
    * shifted by two in per-table mode just like TextIndexRowInfo.
    */
   private class TextIndexStatInfo
   {
       Object[] data = new Object[5];

       public TextIndexStatInfo(String tb_owner, String tb_name, String name,
                                int num_text_block, int avg_text_size)
       {
           data[0] = tb_owner;
           data[1] = tb_name;
           data[2] = name;
           data[3] = new Integer(num_text_block);
           data[4] = new Integer(avg_text_size);
       }

       public Object getValueAt(int index)
       {
           if (table_name != null)
               return data[index + 2];
           else
               return data[index];
       }

       public void setValueAt(Object values, int index)
       {
           data[index] = values;
       }
   }

   /**
    * Statistics table model, built the same way as TextIndexCols, with three headers per table or
    * five systemwide.
    */
   public class TextIndexStatCols extends AbstractTableModel
       implements ColumnSorting
   {
       private String[] columnAllNames = { res.getString("Schema_Name_Big"),
                                         res.getString("Table_Name"),
                                         res.getString("Name"),
                                         res.getString("Num_Text_Block"),
                                         res.getString("Average_Block_Size") };

       private String[] columnNames = { res.getString("Name"),
                                        res.getString("Num_Text_Block"),
                                        res.getString("Average_Block_Size") };

       private Vector data = new Vector();

       public int getColumnCount()
       {
           if (table_name != null)
               return columnNames.length;
           else
               return columnAllNames.length;
       }

       public int getRowCount() { return data.size(); }

       public String getColumnName(int col)
       {
           if (table_name != null)
               return columnNames[col];
           else
               return columnAllNames[col];
       }

       public Object getValueAt(int row, int col)
       {
           TextIndexStatInfo rowData = (TextIndexStatInfo)data.elementAt(row);
           return rowData.getValueAt(col);
       }

       public Class getColumnClass(int c) {
           // Same rule as the properties model: row 0 decides the column class.
           TextIndexStatInfo rowData = (TextIndexStatInfo)data.elementAt(0);
           return rowData.getValueAt(c).getClass();
       }

       public void addValue(TextIndexStatInfo newData)
       {
           data.addElement(newData);
       }

       public void removeAll()
       {
           data.removeAllElements();
       }

       /**
        * Swaps rows in place for ColumnSorting, as in TextIndexCols.
        */
       public void switchOrder(int godown, int goup) {
           Object downRow = data.elementAt(godown);
           Object upRow = data.elementAt(goup);
           data.setElementAt(downRow, goup);
           data.setElementAt(upRow, godown);
       }
   }

   /** Doubles every quote character in the value so it can be embedded in SQL. */
   private static String escapeQuote(String value, String quote)
   {
        // Example: O'Brien with quote ' becomes O''Brien; a null value is returned as null.
        return value == null ? null : value.replace(quote, quote + quote);
   }

   /**
    * Turns the key byte list of an index into a comma-separated list of column names by looking up
    * each position in SYSTEM.SYSCOLUMN; with order true, each name gets asc or desc.
    */
   public String getColumns(String name, String tb_owner, String tb_name,
                                  byte[] reserve_bytes, boolean order)
   {
        Statement stmt = null;
        ResultSet rs = null;
        String query = null;
        StringBuffer sb = new StringBuffer();
        boolean isDesc = false;
        int column_num = 0;

        try {
            stmt = _conn.getDbConnection().createStatement();

            int count = 0;
            // column orders are stored as a zero-terminated byte list; negative means descending
            while((column_num = (int)reserve_bytes[count]) != 0) {

               // Example: byte -126 plus 128 gives position 2, marked descending; byte 3 stays
               // position 3, ascending.
               if (column_num < 0) {
                   column_num += 128;
                   isDesc = true;
               } else {
                   isDesc = false;
               }

                // One lookup per position, matching COLUMN_ORDER within the given owner and table;
                // quotes in names are doubled first.
                query = "select COLUMN_NAME from SYSTEM.SYSCOLUMN " +
                    "where TABLE_OWNER = '" + escapeQuote(tb_owner, "'") + "'" +
                    " and TABLE_NAME = '" + escapeQuote(tb_name, "'") + "'" +
                    " and COLUMN_ORDER =" + column_num;
                rs = stmt.executeQuery(query);

                /* Get the name of the column at this position */
                if (rs.next()) {
                    // The separator goes in only once text exists, giving "A", then "A, B".
                    sb.append(sb.length() > 0 ? ", " : "");
                    sb.append(rs.wasNull()?"":GuiUt.rightTrim(rs.getString(1)));
                }

                // The direction suffix is appended even when no column matched that position.
                if (order) {
                    sb.append(isDesc ? " desc" : " asc");
                }
                rs.close();
                ++count;
            }
            stmt.close();
        } catch (SQLException E) {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            System.out.println("Transaction failed: " + E.getMessage());
        }
        return sb.toString();
    }

    /**
     * Reloads both models from SYSTEM.SYSTEXTINDEX and sets the status line; it fires no table
     * events itself, so every caller after construction fires them on absModel1 and absModel2.
     */
    private void getTextIndexInfo()
    {
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            // Both models are cleared first, so a reload replaces rows instead of adding to them.
            model1.removeAll();
            model2.removeAll();

            System.gc();

            stmt = _conn.getDbConnection().createStatement();
            String query = "SELECT TABLE_OWNER, TABLE_NAME, TEXTINDEX_NAME, " +
               "RESERVE2, FACTOR1, FACTOR2, " +
               "FACTOR3, FACTOR4, FACTOR5, FACTOR6 FROM " +
               "SYSTEM.SYSTEXTINDEX WHERE TYPE = 1";

            // Per-table mode adds owner and table filters; the owner and name have their single
            // quotes doubled.
            if(table_name != null)  // show text indexes for a specific table
            {
                query += " and TABLE_OWNER = '" + escapeQuote(table_owner, "'") + "'" +
                         " and TABLE_NAME = '" + escapeQuote(table_name, "'") + "'";
            }
            query += " order by TEXTINDEX_NAME";
            rs = stmt.executeQuery(query);

            String column_name = null;
            byte[] reserve2 = null;
            TextIndexRowInfo aRow = null;
            TextIndexStatInfo aStatRow = null;
            short cluster_width = 0;
            int avg_text_size = 0;

            while (rs.next())
            {
                String tb_owner = GuiUt.rightTrim(rs.getString(1));
                String tb_name = GuiUt.rightTrim(rs.getString(2));
                String index_name = GuiUt.rightTrim(rs.getString(3));

                reserve2 = rs.getBytes(4);
                // Passing order false yields a plain name list without asc or desc.
                column_name = getColumns(index_name, tb_owner, tb_name,
                                         reserve2, false);

                // FACTOR1 to FACTOR4 feed the properties row, and FACTOR5 and FACTOR6 feed the
                // statistics row as block count and average size.
                short text_block_size = rs.getShort(5);
                short basic_bit_length = rs.getShort(6);
                short ext_bit_length = rs.getShort(7);
                cluster_width = rs.getShort(8);
                int num_text_block = rs.getInt(9);
                avg_text_size = rs.getInt(10);

                aRow = new TextIndexRowInfo(tb_owner, tb_name, index_name,
                           column_name, text_block_size, basic_bit_length,
                           ext_bit_length, cluster_width);

                // Both models get one row per result row in the same order, so row i is the same
                // index in both tabs.
                model1.addValue(aRow);

                aStatRow = new TextIndexStatInfo(tb_owner, tb_name, index_name,
                                                 num_text_block, avg_text_size);
                model2.addValue(aStatRow);
            }

            // The status shows either no data or the index count, taken from the properties model.
            if(model1.getRowCount() == 0)
                DbFrame.frame.setStatusDisc(res.getString("No_data_found"));

            else DbFrame.frame.setStatusDisc(
                                GuiUt.mapStringForProperty
                                  (res.getString("The_number_of_text_indexes_is"),
                                      Integer.toString(model1.getRowCount())));

            rs.close();
            stmt.close();

            rs = null;
            stmt = null;
        }
        catch(SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            // The models keep whatever rows were added before the exception, and the error is
            // shown in a dialog.
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
    }

    /** Drops the selected text index, then refreshes the data in both panels.
     */ 
    public void Prop_Drop_Button_actionPerformed(ActionEvent e)
    {
        int reply;
        boolean result;

        int row = table1.getSelectedRow();

        // A negative row means nothing is selected, and nothing happens then.
        if (row >= table1.getRowCount() || row < 0)
           return;

        String tb_name = null;
        String tb_owner, name;

        // Systemwide rows carry owner, table and name in view columns 0 to 2.
        if (table_name == null)
        {
            tb_owner = (String)absModel1.getValueAt(row, 0);
            tb_name = (String)absModel1.getValueAt(row, 1);
            name = (String)absModel1.getValueAt(row, 2);
        }
        else
        {
            // In per-table mode view column 0 is the name, and owner and table come from the
            // fields.
            name = (String)absModel1.getValueAt(row, 0);
            tb_owner = table_owner;
            tb_name = table_name;
        }

        String str1 = res.getString("Do_you_want_to_drop_textindex");
        String str2 = GuiUt.mapStringForProperty(str1, name);

        reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Drop_Text_Index"), str2 + " ?");

        if (reply != JOptionPane.YES_OPTION)
            return;

        // Example: index my"idx on SCOTT.T becomes DROP TEXT INDEX "my""idx" FROM "SCOTT"."T".
        String query = "DROP TEXT INDEX \"" + escapeQuote(name, "\"") + "\" FROM \"" +
                       escapeQuote(tb_owner, "\"") + "\".\"" + escapeQuote(tb_name, "\"") + "\"";

        result = _conn.executeSQL(query);
        if(result)
        { 
            DbFrame.frame.setStatusDisc(res.getString("Text_Index") + name + 
                                         res.getString("has_been_droped"));
            // Reload first, then fire change events so both JTables pick up the new row sets.
            getTextIndexInfo();
            absModel1.fireTableChanged(new TableModelEvent(absModel1));
            absModel2.fireTableChanged(new TableModelEvent(absModel2));
            // Example: with three rows and the last one (row 2) dropped, two remain, so row 2 is
            // out of range; the selection is cleared and the row buttons are disabled.
            if (row >= absModel1.getRowCount())
            {
                table1.clearSelection();
                Prop_Drop_Button.setEnabled(false);
                Prop_Rebuild_Button.setEnabled(false);
            }
        }
    }

    /** Rebuilds the selected text index, then refreshes the data in both panels.
     */ 
    public void Prop_Rebuild_Button_actionPerformed(ActionEvent e)
    {
        boolean result;
        int row = table1.getSelectedRow();

        if (row >= table1.getRowCount() || row < 0)
           return;

        String tb_name = null;
        String tb_owner, name;

        if(table_name == null)
        {
            tb_owner = (String)absModel1.getValueAt(row, 0);
            tb_name = (String)absModel1.getValueAt(row, 1);
            name = (String)absModel1.getValueAt(row, 2);
        }
        else
        {
            name = (String)absModel1.getValueAt(row, 0);
            tb_owner = table_owner;
            tb_name = table_name;
        }


        // The dialog, shown through show(), reports whether to go ahead in result and the full or
        // incremental choice in fullrb.
        RebuildTextIndexDlg dlg = new RebuildTextIndexDlg(DbFrame.frame, res.getString("Rebuild"),
                                                     true, name);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();

        if(dlg.result == false) return;
        
        // Here names are quoted through GuiUt.getIDString, not escapeQuote as in the drop
        // statement.
        String query = "REBUILD TEXT INDEX " + GuiUt.getIDString(name) +
                       " FOR " + GuiUt.getIDString(tb_owner) + "." +
                       GuiUt.getIDString(tb_name) + " ";

        // fullrb picks FULL; anything else rebuilds INCREMENTAL.
        query += dlg.fullrb ? "FULL" : "INCREMENTAL";

        result = _conn.executeSQL(query);

        if(result)
        {
            DbFrame.frame.setStatusDisc(res.getString("Rebuild_text_index") + name + ".");

            GuiUt.showInformationDlg(DbFrame.frame, res.getString("Text_Index") +
                                   " " + name + " " + res.getString("rebuild_successfully") + " !");
            // Counts may change after a rebuild, so both tabs are reloaded and refreshed.
            getTextIndexInfo();
            absModel1.fireTableChanged(new TableModelEvent(absModel1));
            absModel2.fireTableChanged(new TableModelEvent(absModel2));
        }
    }

    /** Opens the create dialog for a text index, then refreshes the data in both panels.
     */ 
    public void Prop_Create_Bottun_actionPerformed(ActionEvent e)
    {
        // Passes the pane's owner and table, both null in systemwide mode, then reloads and
        // refreshes both tabs no matter what the create step did.
        DbFrame.frame.menubar.CreateObjectChoice(4, table_owner, table_name, _treeNode);
        getTextIndexInfo();
        absModel1.fireTableChanged(new TableModelEvent(absModel1));
        absModel2.fireTableChanged(new TableModelEvent(absModel2));
    }

}
