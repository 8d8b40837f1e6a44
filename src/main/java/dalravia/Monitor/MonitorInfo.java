/*
 * Shows label/value rows of database statistics (user counts and the CPU number) in a single tab
 * and keeps them current through an alarm. The constructor builds the table and loads it once
 * through getMonitorInfo. Only if that first load succeeds is an Alarm2 armed; its wakeUp callback
 * reloads the model and rearms itself. getMonitorInfo clears the model before filling it, so each
 * refresh replaces the rows rather than adding to them.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.BasicInfoTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Display the overall information about monitor
 */

public class MonitorInfo extends DbaTabbedPane
    implements Sleeper
{
    private DBAResourceBundle res =
    DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.MonitorRes",LocaleManager.getLocale());

    private BasicInfoTableModel model = new BasicInfoTableModel();
    private Alarm2 clock = null;

    /**
     * Static, so one flag is shared by every MonitorInfo instance, while wakeUp locks only its own
     * instance; a second pane that wakes during another pane's refresh just reschedules.
     */
    private static boolean isRefreshing = false;

    public MonitorInfo(DBATreeNode treeNode)
    {
        super(treeNode);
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
        this.setName("DatabaseMonitorTabbedPane");
        //create a table to display
        JTable table=new JTable(model);
        table.setName("DatabaseMonitorTable");

        //create a panel
        DbaPanel jPanel1=new DbaPanel(DbFrame.helpres,"monitor.info");
        jPanel1.setLayout(new BorderLayout());
        this.add(jPanel1,res.getTitle("Database_Monitor"));
        jPanel1.add(table,BorderLayout.NORTH);
        //not allow to reorder
        table.getTableHeader().setReorderingAllowed(false);

        //render the information
        boolean result=getMonitorInfo();

	//set the alarm
        if (result)
        {
            // The alarm is armed regardless of the auto-refresh setting, because wakeUp checks
            // that setting each time it fires.
            clock = new Alarm2();
            clock.setAlarm(this,	DbFrame.frame.px.getAutoRefreshTime());
        }




    	}
    	//get the monitor information
    	private synchronized boolean getMonitorInfo()
    	{
		Statement stmt=null;
		ResultSet rs=null;
    	try
    	{
		//clean the table
		model.removeAll();

		stmt=_conn.getDbConnection().createStatement();

		//get the number of user
		String query="SELECT COUNT(USER_NAME) FROM SYSUSER";
		rs=stmt.executeQuery(query);
		int total=0;
		// COUNT yields a single row, so the loop leaves its value in total; if no row came back,
		// total would stay 0.
		while(rs.next())
		total=rs.getInt(1);
		rs.close();
           // In secure mode the count is split into users with a matching SYSAUTHUSER entry and
           // the rest. For example, a total of 10 with 7 matched gives rows 10, 3 and 7.
           if(_conn.isSecure)
           {
		query="SELECT COUNT(user.USER_NAME) FROM SYSUSER user, SYSAUTHUSER authuser WHERE authuser.USER_NAME = user.USER_NAME ";
		rs=stmt.executeQuery(query);
		int user=0;
		while(rs.next())
		user=rs.getInt(1);
		rs.close();
		Object[] one_row1={new String(res.getString("Number_of_users")),
                              new String(""+total)};
		Object[] one_row2={new String(res.getString("Number_of_demon")),
                              new String(""+(total-user))};
		Object[] one_row3={new String(res.getString("Number_of_users1")),
                              new String(""+user)};
		model.addValue(one_row1);
		model.addValue(one_row2);
		model.addValue(one_row3);
           }
           else
           {
		Object[] one_row={new String(res.getString("Number_of_users")),
                              new String(""+total)};
		model.addValue(one_row);
	   }



		// The plain statement is closed before the stored procedure call, which uses its own
		// CallableStatement on the same connection.
		stmt.close();
		//get the cpu number
		String cpuSql = "call GETCPUNUMBER(?)";

                Connection con = _conn.getDbConnection();
                CallableStatement cstmt = con.prepareCall(cpuSql);
                // The CPU count comes back through the single INTEGER out parameter, which has to
                // be registered before execute.
                cstmt.registerOutParameter(1, Types.INTEGER);
                cstmt.execute();
                int	cpunumbers = cstmt.getInt(1);

		cstmt.close();

		//create an one row as object
   		Object[] one_row={new String(res.getString("Number_of_cpu")),
                          new Integer(cpunumbers)};
		//add the value to the model
		model.addValue(one_row);

		//set the info to the model
		model.fireTableChanged(new TableModelEvent(model));

	    	//open sucessfully , return true
	    	return true;
		}
		catch(SQLException sqle)
    		{
    		// On failure the open result set and statement are closed and the error is shown.
    		// Returning false tells the callers not to arm or rearm the alarm.
    		DbaObject.close(rs);
    		DbaObject.close(stmt);
    		GuiUt.showSQLException(DbFrame.frame,null,sqle);
    		return false;
    		}

    	}
    /**
	 * Called whenever it is time for an update.
	 */
    public synchronized void wakeUp()
    {
        // While any instance is refreshing, this wake-up is skipped, but the alarm is rearmed so
        // this pane tries again one interval later.
        if (isRefreshing)
        {
            clock.setAlarm(this,DbFrame.frame.px.getAutoRefreshTime());
            return;
        }
        // A hidden pane or disabled auto-refresh returns without rearming, so polling stops for
        // this pane from then on.
        if (!this.isShowing()||
            !DbFrame.frame.px.getAutoRefresh())
            return;
        isRefreshing=true;
        // A failed load also leaves the alarm unarmed; the flag is cleared in either case.
        if (this.getMonitorInfo())
	 clock.setAlarm(this,DbFrame.frame.px.getAutoRefreshTime());
        isRefreshing=false;
    }
}
