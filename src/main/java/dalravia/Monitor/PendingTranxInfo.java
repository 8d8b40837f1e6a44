/*
 * Lists the pending transactions in SYSTEM.SYSPENDTRANX and lets the user commit or abort the
 * selected one. getPendingTranxInfo adds one row per transaction to model1, and absModel wraps
 * that model for sorting by header click. The third column holds a globalID, which renders the id
 * as text and also rebuilds the byte form passed to the connection's setOption when Commit or
 * Abort runs. Refreshes come from the Refresh button or from an Alarm2 calling wakeUp. Each
 * refresh flips the table's text color so the user can see the data was reloaded.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class PendingTranxInfo extends DbaTabbedPane implements Sleeper
{
    private DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle(
        "jdbaproperties.dalravia.MonitorRes",
        LocaleManager.getLocale());
    private DbaTableModel model1 = null;
    private DalraViaAbstractTableModel absModel = null;

    private JTable table1 = null;
    private Alarm2 clock = null;
    /**
     * Starts at the default text color for the look in use; each refresh toggles it against blue.
     */
    private Color current_color = (GuiUt.darkWindows ? Color.white : Color.
        black);
    /**
     * Commit and Abort are fields rather than locals because the selection listener has to enable
     * and disable them.
     */
    private DbaButton Commit_Button = new DbaButton(
        new Dimension(120, 24),
        res.getString("Commit"), 'C',
        DBAImageResource.getResource(this.getClass(),
                                     "/dbautimages/ok.gif"),
        new ReflectionAction(this, "Commit_Button_actionPerformed"));

    private DbaButton Abort_Button = new DbaButton(
        new Dimension(120, 24),
        res.getString("Abort"),
        'A',
        DBAImageResource.getResource(this.getClass(),
                                     "/dbautimages/cancel.gif"),
        new ReflectionAction(this, "Abort_Button_actionPerformed"));

    /**
     * Holds one transaction id from GLBTRANXID together with its format number. toString supplies
     * the cell text and getOptionValue supplies the bytes for setOption.
     */
    private class globalID
    {
        private int XID_FORMATID = 22873;
        String s = "";
        Integer formatID;
        byte[] value;
        public globalID(Integer formatID, byte[] b)
        {
            this.formatID = formatID;
            value = b;
            // When the format equals XID_FORMATID, the raw bytes are shown as text in the platform
            // charset; any other format is rendered as hex.
            if (formatID.intValue() == XID_FORMATID)
                s = new String(value);
            else
            {
                // Convert the id to a hex string
                try
                {
                    DataInputStream din = new DataInputStream(
                        new ByteArrayInputStream(value));
                    // Reads big-endian 4-byte ints and appends each one as unpadded hex until it
                    // reads a zero int or reaches the end of the data. For example, bytes 00 00 01
                    // 0A read as 266 and are appended as "10a".
                    while (true)
                    {
                        int i = din.readInt();
                        if (i == 0)
                            break;
                        s += Integer.toHexString(i);
                    }
                    din.close();
                }
                catch (EOFException eofe)
                {
                    // When no zero int appears, running out of bytes is what ends the loop; the
                    // message is only printed and the text built so far is kept.
                    System.out.println(eofe.getMessage());
                }
                catch (IOException ioe)
                {
                    System.out.println(ioe.getMessage());
                }
            }
        }

        public String toString()
        {
            return s;
        }

        public byte[] getOptionValue()
        {
            // Fills a STATUSSIZE buffer from the format id, the two bytes at GTRIDSIZE and
            // GTRIDSIZE + 1, and the whole id. The value array must hold at least GTRIDSIZE + 2
            // (130) bytes, or the indexing throws.
            byte[] buffer = new byte[STATUSSIZE];
            dbalib lib = new dbalib();
            lib.getXID(buffer, formatID, value[GTRIDSIZE], value[GTRIDSIZE + 1],
                       value);
            return buffer;
        }

        /**
         * These are compile-time constants, so they are usable in the methods above even though
         * they are declared after them.
         */
        private final int XIDDATASIZE = 128;
        private final int GTRIDSIZE = XIDDATASIZE;
        private final int STATUSSIZE = 140;

    }

    public PendingTranxInfo(DBATreeNode treeNode)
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
    //Component initialization
    private void jbInit() throws Exception
    {
        this.setName("TransactionInfoTabbedPane");
        DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,
            "pendingtransaction.info");
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel2 = new JPanel();

        //create a table to display

        String[] columnNames =
            {
            res.getString("Transaction_Format"),
            res.getString("Prepared_Time"),
            res.getString("Global_Transaction_ID")
        };
        // The rows live in model1; absModel wraps it for sorting, and the JTable sees only
        // absModel.
        model1 = new DbaTableModel(columnNames);
        absModel = new DalraViaAbstractTableModel(model1);
        table1 = new JTable(absModel);
        table1.setName("PendingTransactionTable");
        table1.getTableHeader().setReorderingAllowed(false);

        jPanel1.setLayout(new BorderLayout());
        DbaButton Refresh_Button = new DbaButton(
            new Dimension(120, 24),
            res.getString("Refresh"),
            'R',
            DBAImageResource.getResource(this.getClass(),
                                         "/jdbaimages/refresh.gif"),
            new ReflectionAction(this, "Refresh_Button_actionPerformed"));
        Refresh_Button.setName("RefreshButton");
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(jPanel1, res.getTitle("Pending_Transaction"));
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.setName("PendingTransactionButtonPanel");
        jPanel2.add(Refresh_Button, null);
        jPanel2.add(Commit_Button, null);
        jPanel2.add(Abort_Button, null);
        jScrollPane1.getViewport().add(table1, null);

        //render the table
        boolean	result = getPendingTranxInfo();

        initColumnSizes(table1);

        // add listener to sort items
        absModel.addMouseListenerToHeaderInTable(table1);

        // set the alarm
        if (DbFrame.frame.px.getAutoRefresh())
        {
            if (result)
            {
                clock = new Alarm2();
                clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
            }
        }

        // Single selection keeps Commit and Abort acting on exactly one row.
        table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        table1.getSelectionModel().addListSelectionListener(
            new ReflectionListSelection(this, "table1_valueChanged") );

        Abort_Button.setName("AborButton");
        // Both buttons start disabled until table1_valueChanged sees a selected row.
        Abort_Button.setEnabled(false);
        Commit_Button.setName("CommitButton");
        Commit_Button.setEnabled(false);

    }

    /**
     * Enables Commit and Abort only while the selection is non-empty, so their handlers never read
     * row -1.
     */
    public void table1_valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty())
        {
            Abort_Button.setEnabled(false);
            Commit_Button.setEnabled(false);
        }
        else
        {
            Abort_Button.setEnabled(true);
            Commit_Button.setEnabled(true);
        }
    }

    //get the pending info
    private synchronized boolean	getPendingTranxInfo()
    {
        // Adds rows without clearing the model, so every caller must call model1.removeAll() first
        // or the rows will repeat.
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = _conn.getDbConnection().createStatement();

            String query = "select XIDFORMAT, PREPAREDTIME, GLBTRANXID from SYSTEM.SYSPENDTRANX";
            rs = stmt.executeQuery(query);

            while (rs.next())
            {
                Object[] data = new Object[3];
                // The format number is read first because globalID needs it to choose how to
                // render the id bytes.
                data[0] = new Integer(rs.getInt(1));
                data[1] = rs.getString(2);
                data[2] = new globalID((Integer)data[0], rs.getBytes(3));
                model1.addValue(new DBARowInfo(data));
            }

            rs.close();
            stmt.close();
            // The references are nulled after closing, so the catch only closes what is still
            // open.
            rs = null;
            stmt = null;
            return true;
        }
        catch (SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
            return false;
        }

    }
    /**
     * Each column gets its own renderer so its tooltip can show that column's header text. The
     * preferred widths are 60, 100 and 120.
     */
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        DefaultTableCellRenderer renderer = null;
        column = table.getColumnModel().getColumn(0);
        renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(table.getColumnName(0));
        column.setCellRenderer(renderer);
        column.setPreferredWidth(60);

        column = table.getColumnModel().getColumn(1);
        renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(table.getColumnName(1));
        column.setCellRenderer(renderer);
        column.setPreferredWidth(100);

        column = table.getColumnModel().getColumn(2);
        renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(table.getColumnName(2));
        column.setCellRenderer(renderer);
        column.setPreferredWidth(120);

    }

    /**
     * Called whenever it is time for an update.
     */
    public synchronized void wakeUp()
    {
        // Returning here without rearming stops the timed refresh for good, since nothing else in
        // this class rearms it.
        if (!this.isShowing() ||
            !DbFrame.frame.px.getAutoRefresh())
            return;

        model1.removeAll();

        this.getPendingTranxInfo();

        // Toggles between the default color and blue. Black (or white on dark windows) becomes
        // blue, and blue becomes the default again.
        current_color = (current_color == (GuiUt.darkWindows ? Color.white :
                                           Color.black)
                         ? Color.
                         blue : (GuiUt.darkWindows ? Color.white :
                                 Color.black));

        table1.setForeground(current_color);
        absModel.fireTableChanged(new TableModelEvent(absModel));
        // The alarm is rearmed even when the load failed.
        clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());

    }

    /**
     * Does the same reload and color toggle as wakeUp but leaves the alarm alone, so it also works
     * with auto-refresh off.
     */
    public void Refresh_Button_actionPerformed(ActionEvent e)
    {
        model1.removeAll();
        getPendingTranxInfo();
        current_color = (current_color == (GuiUt.darkWindows ? Color.white :
                                           Color.black)
                         ? Color.
                         blue : (GuiUt.darkWindows ? Color.white :
                                 Color.black));

        table1.setForeground(current_color);
        absModel.fireTableChanged(new TableModelEvent(absModel));

    }

    public void Commit_Button_actionPerformed(ActionEvent e)
    {
        // Column 2 of the row holds the globalID built in getPendingTranxInfo, whose
        // getOptionValue gives the bytes sent with the option.
        int row = table1.getSelectedRow();
        globalID g = (globalID)model1.getValueAt(row, 2);
        Connection conn = _conn.getDbConnection();
        try
        {
            // option 1413 commits the pending transaction
            ( (JdbcOdbcConnection) conn).setOption(
                1413, g.getOptionValue());
            // Reloads the list after the option call so the table shows the server's current
            // pending set.
            Refresh_Button_actionPerformed(null);
        }
        catch (Exception e2)
        {
            GuiUt.showErrorDlg(DbFrame.frame, e2.getMessage(), null
                );
        }

    }

    public void Abort_Button_actionPerformed(ActionEvent e)
    {
        // Follows the same flow as Commit; only the option number differs.
        int row = table1.getSelectedRow();
        globalID g = (globalID)model1.getValueAt(row, 2);
        Connection conn = _conn.getDbConnection();
        try
        {
            // option 1414 aborts the pending transaction
            ( (JdbcOdbcConnection) conn).setOption(
                1414, g.getOptionValue());
            Refresh_Button_actionPerformed(null);
        }
        catch (Exception e2)
        {
            GuiUt.showErrorDlg(DbFrame.frame, e2.getMessage(), null
                );
        }

    }
}
