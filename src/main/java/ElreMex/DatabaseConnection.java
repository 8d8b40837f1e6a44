package ElreMex;

import java.awt.Component;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;

/**
 * One connection of the server manager to a database. The constructor connects at once; result
 * (and isConnected) tell whether it succeeded. A failure is shown to the user in a dialog over the
 * given component.
 */
public class DatabaseConnection
{
   public Connection dbconn = null;
   public boolean result = false;

   private static final String dbLogin = "jdbc:dbmaker:";
   private static final String dbDriverName = "dbmaker.sql.JdbcOdbcDriver";
   private String dbname = "";
   private Component dlg = null;
   private float fileversion = 0F;

   public DatabaseConnection(String databaseName, String userName, String password, Component dlg)
   {
      this(databaseName, userName, password, dlg, false);
   }

   /**
    * @param create  true when the database is new: a single-user connection, which creates the
    *                database from its section on first connect
    */
   public DatabaseConnection(String databaseName, String userName, String password, Component dlg, boolean create)
   {
      this.dbname = databaseName;
      // Without a component, dialogs go over the main frame; that field stays null until an
      // SmFrame is built.
      this.dlg = (dlg == null) ? SmFrame.frame : dlg;
      try
      {
         Class.forName(dbDriverName);
         JdmConfig config = new JdmConfig();
         // System properties are process-wide, so the mode set here also holds for every later
         // connection in this JVM until another connection sets it again.
         if (create || config.isTerminalServer(dbname))
         {
            System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
            System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
         }
         else
         {
            System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
            System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
         }
         // For database "DB1" this gives "jdbc:dbmaker:DB1;errlcode=" followed by the locale's
         // code.
         String conStr = dbLogin + dbname + ";errlcode=" + LocaleManager.getErrlcode();
         dbconn = DriverManager.getConnection(conStr, userName, password);
         dbconn.setAutoCommit(true);
         // This runs before result is set, so a failing query leaves result false while dbconn
         // stays open; disconnect still closes it.
         readFileVersion();
         result = true;
      }
      catch (SQLException sqle)
      {
         sqle.printStackTrace();
         GuiUt.showSQLException(this.dlg, null, sqle);
         result = false;
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         GuiUt.showErrorDlg(this.dlg, ex.getMessage(), null);
         result = false;
      }
   }

   /**
    * whether the server of a database is running: something answers on the address and port
    * that its section names
    */
   public static boolean isServerOn(String dbName, String userName, String password) throws SQLException
   {
      JdmConfig config = new JdmConfig();
      // A nonzero return means the section could not be opened.
      if (config.fileOpen("dmconfig.ini", dbName, "r") != 0)
         throw new SQLException("No section " + dbName + " in dmconfig.ini");
      String address = (String) config.getPara("DB_SVADR", 0x1000);
      Integer port = (Integer) config.getPara("DB_PTNUM", 0x2000);
      config.fileClose();
      // A blank address or a port of zero or less counts as not running rather than as an error.
      if (address == null || address.trim().length() == 0 || port == null || port.intValue() <= 0)
         return false;
      Socket socket = new Socket();
      try
      {
         // Quotes around the address are dropped. The connect waits at most 2000 ms, and any
         // IOException, a timeout included, means not running.
         socket.connect(new InetSocketAddress(address.trim().replace("\"", ""), port.intValue()), 2000);
         return true;
      }
      catch (IOException e)
      {
         return false;
      }
      finally
      {
         // The answer is already decided, so an error on close is ignored.
         try { socket.close(); } catch (IOException e) { }
      }
   }

   /**
    * Without a FILE_VERSION row, fileversion stays 0. A value such as "5.4" gives 5.4F; text that
    * is no number throws, and the constructor's dialog shows it.
    */
   private void readFileVersion() throws SQLException
   {
      Statement stmt = dbconn.createStatement();
      ResultSet rs = null;
      try
      {
         rs = stmt.executeQuery("SELECT VALUE FROM SYSTEM.SYSINFO WHERE INFO = 'FILE_VERSION'");
         if (rs.next())
            fileversion = Float.parseFloat(rs.getString(1).trim());
      }
      finally
      {
         DbaObject.close(rs);
         DbaObject.close(stmt);
      }
   }

   public boolean isConnected()
   {
      return result;
   }

   public float getFileVersion()
   {
      return fileversion;
   }

   /** closes the connection if there is one */
   public void disconnect()
   {
      try
      {
         if (dbconn != null)
            dbconn.close();
      }
      catch (SQLException e)
      {
         e.printStackTrace();
      }
      // Cleared even when close failed.
      result = false;
   }
}
