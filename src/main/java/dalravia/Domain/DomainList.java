/*
 * Shows the database's domains in a table pane with Create and Drop buttons, reading
 * SYSTEM.SYSDOMAIN into a DbaTableModel that the JTable sees through a DalraViaAbstractTableModel
 * wrapper. When isDBTDE is true an Encrypt column is added, giving nine columns instead of eight.
 * getRowInfo turns each raw row into display values, choosing size and scale by type name and
 * decoding flag bits of RESERVE3. Drop is enabled per selection through the authority object,
 * keyed by the row's owner. Create and a successful Drop both reload the entire list.
 */
package dalravia.Domain;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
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
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class DomainList extends DbaTabbedPane implements ComponentPrivilege
{
    /**
     * Backing row store; changes reach the table only after fireTableChanged is called on
     * absModel.
     */
    private DbaTableModel model1 = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable table1 = null;
    private DbaButton Create_Button = new DbaButton(new Dimension(100, 24),
        DbFrame.frame.res.getString("Create"), 'C',
        DBAImageResource.getResource(getClass(),"/jdbaimages/create.gif"),
        new ReflectionAction(this, "Create_Button_actionPerformed"));
    private DbaButton Drop_Button = new DbaButton(new Dimension(100, 24),
        DbFrame.frame.res.getString("Drop"), 'D',
        DBAImageResource.getResource(getClass(),"/jdbaimages/drop.gif"),
        new ReflectionAction(this, "Drop_Button_actionPerformed"));
    /**
     * A bundle separate from DbFrame.frame.res, used for the default-attribute and Encrypt column
     * titles.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
    public DomainList(DBATreeNode treeNode)
    {
        super(treeNode);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setName("DomainsTabbedPane");
        String[] columnNames = null;
        // The Encrypt column exists only for isDBTDE connections; initColumnSizes adapts by
        // reading the actual column count.
        if (_conn.isDBTDE())
        {
            columnNames = new String[]
            {
                 DbFrame.frame.res.getString("Schema_Name_Big"),
                 DbFrame.frame.res.getString("Name"),
                 DbFrame.frame.res.getString("Type"),
                 DbFrame.frame.res.getString("Size"),
                 DbFrame.frame.res.getString("Scale"),
                 DbFrame.frame.res.getString("Constraint"),
                 DbFrame.frame.res.getString("Default"),
                 res.getString("Default_Attri1"),
                 res.getString("Encrypt")
            };
        }
        else
        {
            columnNames = new String[]
            {
                 DbFrame.frame.res.getString("Schema_Name_Big"),
                 DbFrame.frame.res.getString("Name"),
                 DbFrame.frame.res.getString("Type"),
                 DbFrame.frame.res.getString("Size"),
                 DbFrame.frame.res.getString("Scale"),
                 DbFrame.frame.res.getString("Constraint"),
                 DbFrame.frame.res.getString("Default"),
                res.getString("Default_Attri1")
            };

        }

        model1 = new DbaTableModel(columnNames);
        absModel = new DalraViaAbstractTableModel(model1);

        table1 = new JTable(absModel);
        table1.setName("DomainsListTable");

        DbaPanel panel = new DbaPanel(DbFrame.helpres,"domain.list");
        JScrollPane scrollPane = new JScrollPane();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.setName("DomainsButtonPanel");

        Create_Button.setName("CreateButton");
        Drop_Button.setName("DropButton");

        panel.setLayout(new BorderLayout());
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

        table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Add the scroll pane
        add(panel,DbFrame.frame.res.getTitle("Domain"));
        panel.add(scrollPane,BorderLayout.CENTER);
        panel.add(buttonPanel,BorderLayout.NORTH);
        buttonPanel.add(Create_Button, null);
        buttonPanel.add(Drop_Button, null);
        scrollPane.getViewport().add(table1,null);

        // The list is loaded before column sizing and before the selection listener is added, so
        // the initial load does not reach table_valueChanged.
        getDomainList();

        // The preset widths from initColumnSizes are a starting point that the table adjusts as
        // the pane resizes.
        table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        initColumnSizes(table1);
        absModel.addMouseListenerToHeaderInTable(table1);
        table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));

        // authoriseOnce runs once for the pane, and grant(false) then disables Drop since nothing
        // is selected yet.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce();
        grant(false);
    }

    /**
     * Returns a fixed code for this kind of pane through ComponentPrivilege.
     */
    public int getComponentType()
    {
        return 11;
    }

    public void grantOnce(boolean enabled)
    {
        // Controls only the Create button, which does not depend on a selected row.
        Create_Button.setEnabled(enabled);
    }

    public void grant(boolean enabled)
    {
        // Controls only the Drop button, which table_valueChanged disables on an empty selection
        // and otherwise hands to authority.authorise.
        Drop_Button.setEnabled(enabled);
    }

    public void table_valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        // An empty selection disables Drop directly without asking authority.
        if(lsm.isSelectionEmpty())
            grant(false);
        else {
            int r = table1.getSelectedRow();
            // A header sort reorders model1 itself, so the view row reads the selected owner.
            Object value = model1.getValueAt(r, 0);
            String owner = (String)value;
            authority.authorise(owner);
        }
    }

    /*
     * get the domain list from the database.
     */
    private void getDomainList()
    {
        // Clears and refills model1 in one pass, then reports the count and fires one
        // table-changed event on absModel; on SQLException the model keeps only rows read before
        // the failure.
        Statement stmt = null;
        ResultSet rs = null;
        String query;

        try{
            model1.removeAll();

            String constraint = null;
            String def = null;

            int reserve3 = 0;

            // There is no ORDER BY, so rows appear in whatever order the database returns them.
            query = "SELECT DOMAIN_OWNER, DOMAIN_NAME, TYPE_NAME, DATA_LEN, "
                + " PRECISION, SCALE, CONSTR, ASCII_DEF, RESERVE3 FROM SYSTEM.SYSDOMAIN";

            stmt = _conn.getDbConnection().createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next())
            {
                def = rs.getString(8);
                // wasNull must be checked right after the getString it refers to; null ASCII_DEF
                // and CONSTR become "" because getRowInfo calls trim on both.
                def = rs.wasNull() ? "" : def;
                constraint = rs.getString(7);
                constraint = rs.wasNull() ? "" : constraint;

                rs.getString(2);

                // getInt returns 0 for a null RESERVE3, which getRowInfo treats as no flags set.
                reserve3 = rs.getInt(9);
                // getShort likewise yields 0 for a null DATA_LEN, PRECISION or SCALE, and the type
                // name is trimmed before getRowInfo compares it.
                model1.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(
                    1)), GuiUt.rightTrim(rs.getString(2)), rs.getString(3).trim(),
                    rs.getShort(4), rs.getShort(5), rs.getShort(6), constraint, def,
                    reserve3)));
            }
            rs.close();
            stmt.close();
            DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("The_number_of_domain")
                + " " + model1.getRowCount());

            absModel.fireTableChanged(new TableModelEvent(absModel));
        }
        catch (SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);

            // The error dialog is parented to this pane rather than to the main frame.
            GuiUt.showSQLException(this, null, sqle);
        }
    }

    /*
     *  Initialise (pre-set) the sizes of each of the columns
     */
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        DefaultTableCellRenderer renderer = null;

        //  preset sizes for table columns
        int[] sizes = { 80, 80, 80, 50, 50, 160, 120, 60, 60 };

        // Looping to the real column count lets the nine-entry sizes array serve both the
        // eight-column and the nine-column layouts.
        int length = table.getColumnCount();
        for (int i = 0; i < length; i++)
        {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
            // Index 8 is the Encrypt column; a null renderer makes JTable fall back to its default
            // renderer for that column's class.
            if (i == 8)
                column.setCellRenderer(null);
        }
    }

    /*
     *  Format the size, scale of each domains according to the
     *  data type
     */
    private Object[] getRowInfo(String owner, String name, String type,
                                short size, short precision, short scale,
                                String constraint, String def, int reserve3)
    {
        // Nine slots are filled even when the table shows eight columns.
        Object[] data = new Object[9];

        data[0] = GuiUt.rightTrim(owner);
        data[1] = GuiUt.rightTrim(name);
        data[2] = type;

        // For example, VARCHAR with DATA_LEN 40 gives size "40" and an empty scale, DECIMAL with
        // precision 10 and scale 2 gives "10" and "2", and INTEGER gives two empty strings.
        if (type.equalsIgnoreCase("BINARY")
            || type.equalsIgnoreCase("CHAR")
            || type.equalsIgnoreCase("VARCHAR")
            || type.equalsIgnoreCase("NCHAR")
            || type.equalsIgnoreCase("NVARCHAR")
        )
            data[3] = Short.toString(size);
        else if (type.equalsIgnoreCase("DECIMAL"))
            data[3] = Short.toString(precision);
        else
            data[3] = new String("");
        if (type.equalsIgnoreCase("decimal"))
            data[4] = Short.toString(scale);
        else
            data[4] = new String("");
        // getDomainList has already turned null inputs into "", so trim here receives a string.
        data[5] = constraint.trim();
        data[6] = def.trim();
        //set the default attribute
        if ((reserve3 & 0x00000001) > 0)
        {
            // Bit 0x1 maps to SYSTEM and bit 0x2 to ON UPDATE, so RESERVE3 = 3 gives "SYSTEM/ON
            // UPDATE" and 2 gives "ON UPDATE"; with neither bit set, data[7] stays null.
            if ((reserve3 & 0x00000002) > 0)
                data[7] = "SYSTEM/ON UPDATE";
            else
                data[7] = "SYSTEM";
        }
        else if ((reserve3 & 0x00000002) > 0)
        {
            data[7] = "ON UPDATE";
        }
        // Bit 0x8 sets the Encrypt flag independently of the other bits, so RESERVE3 = 9 yields
        // "SYSTEM" and TRUE.
        if((reserve3 & 0x00000008)>0)
        {
            data[8] = Boolean.TRUE;
        }
        else
        {
            data[8] = Boolean.FALSE;
        }
        return data;
    }

    public void Create_Button_actionPerformed(ActionEvent e)
    {
        // Reloads the whole list once the create call returns, so a new domain appears through the
        // fresh query.
        DbFrame.frame.menubar.CreateObjectChoice(9);
        getDomainList();
    }

    public void Drop_Button_actionPerformed(ActionEvent e)
    {
        String query, name, owner;
        String prompt, message;
        // option is passed to showDropOptionsDlg as a one-element array, and option[0] indexes
        // optionStr: 0 adds nothing, 1 adds RESTRICT and 2 adds CASCADE.
        int option[] = new int[1];
        String optionStr[] = { "", "RESTRICT", "CASCADE" };
        boolean result;

        // The selected view row is used directly as an index into model1 for both name and owner.
        int row = table1.getSelectedRow();
        name = (String)model1.getValueAt(row, 1);
        owner = (String)model1.getValueAt(row, 0);

        prompt = DbFrame.frame.res.getString("Do_you_want_to_drop_domain");
        message = GuiUt.mapStringForProperty(prompt, name);

        int reply = GuiUt.showDropOptionsDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Domain"),
                                message + "?", option);
        // Only a YES answer continues on to build and run the statement.
        if (reply != JOptionPane.YES_OPTION)
            return;

        // double any embedded quotes so the owner and name each stay a single quoted identifier
        query = "DROP DOMAIN \"" + owner.replace("\"", "\"\"") + "\".\""
            + name.replace("\"", "\"\"") + "\" " + optionStr[option[0]];

        // For owner S1, name D1 and option 2 the statement is DROP DOMAIN "S1"."D1" CASCADE; a
        // false result skips the reload and leaves the table as it was.
        result = _conn.executeSQL(query);

        if (result)
        {
            getDomainList();
            // If the dropped domain was the last row, the old index is past the reloaded rows and
            // the selection is cleared.
            if (row >= model1.getRowCount())
                table1.clearSelection();
        }
    }
}
