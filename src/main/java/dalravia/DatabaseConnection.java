/*
 * Wraps one JDBC connection to a DBMaker database for a Swing administration tool. The constructor
 * first sets driver-mode system properties, then connects and applies driver options. It then
 * reads the IDCAP and TDE flags and the version, page size and directory details, and records the
 * outcome in isConnected. The remaining methods either read catalog data or ask the user to
 * confirm and then run a DDL/DML statement through executeSQL. After a successful drop they
 * refresh the main frame's tree through _root, so setRoot must be called before any drop method.
 * Most methods report errors through dialogs owned by the shared DbFrame.frame instead of
 * throwing.
 */
package dalravia;

import dalravia.Table.SchemaType;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.privilege.UserPrivilege;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every SQL method runs on the single shared dbconn, so a failed constructor leaves those methods
 * with a null connection; callers check isConnected first.
 */
public class DatabaseConnection
{
   /**
    * Stays null if the connection attempt throws; disconnect skips closing it in that case.
    */
   private Connection dbconn = null;
   private final String dbLogin = "jdbc:dbmaker:"; 
   private final String dbDriverName = "dbmaker.sql.JdbcOdbcDriver";
   public boolean isSecure = true;
   public String dbname = "";
   public String username = "";
   public String password = "";
   /**
    * Set true only at the end of a fully successful constructor; querySQL sets it back to false
    * whenever a lookup query fails.
    */
   public boolean isConnected = false;

   /**
    * Filled by getVersion from the local configuration and then, on servers of version 3.6 or
    * later, replaced by the directory the server reports.
    */
   private String db_dir = "";
   /**
    * Both version fields stay null until getVersion has read a value for them; the
    * isVersion/isFileVersion checks call it again while they are still null.
    */
   private Float fileversion = null;
   private Float version = null;
   private boolean isIDCAP = true;
   private boolean isDBTDE = false;

   /**
    * True only when the connection was opened in terminal-server mode on a non-Windows host;
    * disconnect then sets a terminate mode before closing.
    */
   private boolean startDB = false;

   /**
    * Stays -1 until getVersion reads DB_PAGE_SIZE from SYSTEM.SYSINFO.
    */
   private int dbPageSize = -1;
   private int blob_frame_size = -1;
   /**
    * Holds the last value computed by getBePeIndex; it is kept when the page size matches none of
    * the known sizes.
    */
   private int bepeIndex = -1;
   /**
    * Read from the DB_LCDEC entry of dmconfig.ini in getVersion; it becomes 0 when the entry is
    * absent.
    */
   public int db_lcdec = 0;
   
   /**
    * Owner component for error dialogs raised during connection and by getVersion and setErrlcode.
    */
   private Component dlg = null;

   UserPrivilege userPrivilege = null;
   /**
    * Root of the navigation tree, passed to the tree panel's refresh calls after successful drops.
    */
   RootTreeNode _root = null;

   /**
    * Built at the end of the constructor, even when the connection failed.
    */
   private SchemaType schemaType = null;

   /**
    * Stores the credentials, chooses the driver mode, opens the connection and reads server
    * details. Every failure is caught: it prints the trace, shows a dialog and leaves isConnected
    * false, so callers must test isConnected instead of expecting an exception.
    */
   public DatabaseConnection(String databaseName, String userName, String password, Component dlg)
   {
	   // A null owner falls back to the main frame, so every later dialog has a parent.
	   if(dlg == null)
		   this.dlg = DbFrame.frame;
	   else this.dlg = dlg;

	   Statement stmt = null;
	   ResultSet rs = null;

	   try
	   {
	      dbname = databaseName;
	      username = userName;
	      this.password = password;

	      // Loads the driver class so DriverManager can resolve the jdbc:dbmaker: URL; if the
	      // class is missing, the ClassNotFoundException handler below runs.
	      Class.forName("dbmaker.sql.JdbcOdbcDriver");
	      
	      //DM_DRIVER_MODE
	      JdmConfig config = new JdmConfig();
	      // The mode properties are JVM-wide system properties set before getConnection, so they
	      // are already present when the connection is made and stay set for later connections in
	      // the same process.
	      if( config.isTerminalServer(dbname) ) {
	    	  // TS
	    	  System.setProperty("DM_DRIVER_MODE","SINGLE_USER");
		      // Only this non-Windows terminal-server branch sets startDB, which disconnect later
		      // checks.
		      if( !GuiUt.isWindows() ) {
		    	  // TS in Unix
		    	  System.out.println("DM_CONNECT_MODE=START_DB");
		    	  System.setProperty("DM_CONNECT_MODE","START_DB");
		    	  startDB = true;
		      } else {
		    	  // TS in Windows
		    	  System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
		    	  System.setProperty("DM_CONNECT_MODE","SQL_DMTOOL_CONNECT_DB");
		      }
	      } else {
	    	  // non-TS
	    	  System.out.println("DM_DRIVER_MODE=CLIENT_SERVER");
	    	  // In the non-terminal-server branch both properties are set to client/server values,
	    	  // whatever the platform.
	    	  System.setProperty("DM_DRIVER_MODE","CLIENT_SERVER");

	    	  System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
	    	  System.setProperty("DM_CONNECT_MODE","SQL_DMTOOL_CONNECT_DB");
	      }
	      
	      // The URL carries the locale's error-language code; for example, database DB1 with code
	      // X gives "jdbc:dbmaker:DB1;errlcode=X".
	      String errlcode = LocaleManager.getErrlcode();
	      String conStr = dbLogin + dbname + ";errlcode=" + errlcode;
	      // Autocommit is switched on explicitly because executeMultiSQL turns it off temporarily
	      // and relies on true being the normal state.
	      dbconn = DriverManager.getConnection(conStr, username, password);
	      dbconn.setAutoCommit(true);

	      // driver-specific connection options
	      ((JdbcOdbcConnection)dbconn).setOption(1126, 2);
	      ((JdbcOdbcConnection)dbconn).setOption(1136, 0);
	      ((JdbcOdbcConnection)dbconn).setOption(1445, 1);

	      // These driver and catalog reads need the open connection, so they must come after
	      // getConnection; a SQLException here lands in the same handler and marks the connection
	      // as failed.
	      setIDCAP(getIDCAP());
	      isDBTDE = getDBTDE();
	      
	      //Get the db version and other items
	      getVersion();

	      // Tests the component that was passed in, not the fallback owner, so the main frame's
	      // connect and local-host flags change only when a login dialog opened the connection.
	      if(dlg instanceof LoginDlg) {
	    	  DbFrame.frame.isConnect = true;
	          DbFrame.frame.isLocalHost = LoginDlg.isLocalHost(databaseName);
	      }
	      isConnected = true;
	   }
	   catch(SQLException sqle) {
	      sqle.printStackTrace();
	      if(dlg instanceof LoginDlg)
	    	  DbFrame.frame.isConnect = false;
	      // Uses this.dlg, the fallback-resolved owner, so the dialog always has a parent even
	      // when null was passed.
	      GuiUt.showSQLException(this.dlg, null, sqle);
	      isConnected = false;
	   }
	   catch(java.lang.ClassNotFoundException ex) {
		  ex.printStackTrace();
		  GuiUt.showErrorDlg(this.dlg, ex.getMessage(), null);
		  isConnected = false;
	   }	   
	   catch(Exception ex) {
		  ex.printStackTrace();
		  GuiUt.showErrorDlg(this.dlg, ex.getMessage(), null);
		  isConnected = false;		  
	   }
	   DbaObject.close(rs);
	   DbaObject.close(stmt); 
	   // Runs after every outcome, so getSchemaType never returns null, even for a failed
	   // connection.
	   schemaType = new SchemaType(this);
   }

   /**
    * Reads the version lazily on first use; it returns false when the file version still cannot be
    * read. A value of exactly 3.5 also gives false because the test is strictly greater.
    */
   public boolean isFileVersionLater35() {
	   if (fileversion == null) {
		   getVersion();
	   }
	   if (fileversion != null && fileversion > (float)3.5) {
		   return true;
	   } else {
		   return false;
	   }
   }

   /**
    * Same lazy read as the 3.5 check; a file version of 5.2 itself gives false.
    */
   public boolean isFileVersionLater52() {
	   if (fileversion == null) {
		   getVersion();
	   }

	   if (fileversion != null && fileversion > (float)5.2) {
		   return true;
	   } else {
		   return false;
	   }
   }

   /**
    * Unlike the file-version checks this one is inclusive, so a server version of exactly 3.6
    * gives true.
    */
   public boolean isVersionLaterOrEqual36() {
	   if (version == null) {
		   getVersion();
	   }

	   if (version != null && version >= (float) 3.6) {
		   return true;
	   } else {
		   return false;
	   }
   } 

   /**
    * Asks the server for the IDXSV system option through a callable statement's output parameter;
    * only a parsed value of 1 gives true. A SQLException shows a dialog and yields false.
    */
   public boolean isIdexSvrOn()
   {
     boolean isIdexSvrOn = false;
     try
     {     
       final String SQL_STMT = "{call GETSYSTEMOPTION('IDXSV', ?)}" ;
       
       CallableStatement cstmt = getDbConnection().prepareCall(SQL_STMT); 
       cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
       cstmt.executeQuery();
       // JavaTypeUtil.parseInt converts the VARCHAR output before the comparison with 1.
       int i = JavaTypeUtil.parseInt((cstmt).getString(1));  
       if (i == 1)
         isIdexSvrOn = true;  
       else 
         isIdexSvrOn = false;
     } 
     catch (SQLException sqle)
     {
       sqle.printStackTrace();
       GuiUt.showErrorDlg(DbFrame.frame,sqle.getMessage(),"");
     }
     return isIdexSvrOn;
   }

   /**
    * Returns the trimmed client language code reported by GETSYSINFO, or null when no row comes
    * back or the query fails.
    */
   public String getCliLcode()
   {
     String cliLcode = null;
     try
     {
       Statement stmt = dbconn.createStatement();
       ResultSet rs = stmt.executeQuery("SELECT GETSYSINFO('CLILCODE') as CLILCODE");
       // When several rows come back, the last one wins.
       while (rs.next())
       {
         cliLcode = rs.getString(1).trim();
       }
       rs.close();
       stmt.close();
     }
     catch (SQLException e)
     {
       e.printStackTrace();
     }
     return cliLcode;
   }

   /**
    * Returns the server's numeric LCODE from its first row. When no row is read or the query
    * fails, the -1 sentinel becomes 0, so callers cannot tell a failure from code 0.
    */
   public int getDatabaseEncodingInInt()
   {
     int lcode = -1;

     try
     {
       Statement stmt = dbconn.createStatement();
       ResultSet rs = stmt.executeQuery("select GETSYSINFO('LCODE') as LCODE");
       // Only the first row is read here, while getDatabaseEncoding loops and keeps the last row.
       if(rs.next())
       {
         lcode = new Integer(rs.getString(1).trim()).intValue();
       }

       rs.close();
       stmt.close();
     }
     catch (SQLException e)
     {
       e.printStackTrace();
     }
     
     // Maps the "not read" sentinel to 0.
     if (lcode == -1)
     {
       lcode = 0 ; 
     }

     return lcode;
   }

   /**
    * Reads the same LCODE as getDatabaseEncodingInInt but turns it into a charset label; for
    * example, code 10 gives "UTF-8".
    */
   public String getDatabaseEncoding()
   {
       String dbEncode = null;
       int lcode = -1;

       try
       {
           Statement stmt = dbconn.createStatement();
           ResultSet rs = stmt.executeQuery("select GETSYSINFO('LCODE') as LCODE");
           while(rs.next())
           {
               lcode = new Integer(rs.getString(1).trim()).intValue();
           }

           rs.close();
           stmt.close();
       }
       catch (SQLException e)
       {
           e.printStackTrace();
       }

       // No default case, so a failed query (lcode still -1) or any code above 10 returns null.
       switch(lcode)
       {
           case 0 : dbEncode = "ASCII"; break;
           case 1 : dbEncode = "BIG5"; break;
           case 2 : dbEncode = "Shift-JIS"; break;
           case 3 : dbEncode = "GB2312"; break;
           case 4 : dbEncode = "ISO-8859-1"; break;
           case 5 : dbEncode = "ISO-8859-2"; break;
           case 6 : dbEncode = "ISO-8859-5"; break;
           case 7 : dbEncode = "ISO-8859-7"; break;
           case 8 : dbEncode = "EUC-JP"; break;
           case 9 : dbEncode = "GB18030"; break;
           case 10 : dbEncode = "UTF-8"; break;
       };

       return dbEncode;
   }
   
   public Connection getDbConnection() 
   {
     return dbconn;
   }


   /**
    * Closes the shared connection if there is one. A SQLException with error code 5307 is only
    * printed to the console; any other error code is shown in a dialog.
    */
   public void disconnect()
   {
      // Close the db connection
      try
      {
         if(dbconn != null)
         {
           // The disconnect mode must be set before close so that it is in place when the
           // connection is closed.
           if( startDB ) {
		       System.out.println("DM_DISCONNECT_MODE=TERMINATE_DB");
		       System.setProperty("DM_DISCONNECT_MODE","TERMINATE_DB");
           }
           dbconn.close();
         }
      }
      catch(SQLException E)
      {
         E.printStackTrace();
         // Returning here skips the error dialog for this one error code.
         if(E.getErrorCode() == 5307)
         {
           System.out.println(E.getMessage());
           return;
         }
         GuiUt.showSQLException(DbFrame.frame, null, E);
      }
   }

   /**
    * Trims a non-null directory; null is stored unchanged.
    */
   public void setDBDir( String db_dir ) {
	   if (db_dir != null) {
		   this.db_dir = db_dir.trim();
	   } else {
		   this.db_dir = db_dir;
	   }
   }

   public String getDBDir() {
	   return db_dir;
   }

   public void setBlobFrameSize(int size) {
     blob_frame_size = size;
   }

   public int getBlobFrameSize() {
     return blob_frame_size;
   }

   private void setDbPageSize(int dbPageSize) {
     this.dbPageSize = dbPageSize;
   }
 
   public int getDbPageSize() {
     return dbPageSize;
   }

   /**
    * Maps the page size to a slot from 0 to 3: 4096 gives 0, 8192 gives 1, 16384 gives 2 and 32768
    * gives 3. For example, getDbPageSize() of 8*1024 = 8192 selects 1. Any other size, including
    * the unread -1, keeps the previous value, which starts at -1.
    */
   public int getBePeIndex() {
       if(getDbPageSize() == 4*1024L)
          bepeIndex = 0;
       else if(getDbPageSize() == 8*1024L)
          bepeIndex = 1;
       else if(getDbPageSize() == 16*1024L)
          bepeIndex = 2;
       else if(getDbPageSize() == 32*1024L)
          bepeIndex = 3;

       return bepeIndex;
    }

   /* ------------------------
      SQL-related routines
      ------------------------ */
   public boolean executeSQL(String query)
   {
      // default show_sql_script to true if not specified
      return executeSQL(null, query, true);
   }
   /**
    * Overloads with no component use the main frame for the wait cursor; every overload ends in
    * the four-argument form below.
    */
   public boolean executeSQL(String query, boolean show_sql_script)
   {
      return executeSQL(null, query, show_sql_script);
   }

   public boolean executeSQL(Component comp, String query)
   {
      // default show_sql_script to true if not specified
      return executeSQL(comp, query, true);
   }
   /**
    * Runs one update statement and returns true on success. A false result means either the user
    * cancelled the SQL preview or the statement failed, in which case an error dialog has already
    * been shown.
    */
   public boolean executeSQL(Component comp, String query, boolean show_sql_script)
   {
      int result = JOptionPane.OK_OPTION;
      // When the preview preference is on and the caller allows it, the user may edit the SQL; the
      // edited text replaces the query, so what runs can differ from what was passed in.
      if(DbFrame.frame.px.getShowSqlScript() && show_sql_script) {
          ShowSQLDlg dlg = ShowSQLDlg.createDlg( query );
          dlg.setVisible(true);
          result = dlg.getResult();
          query = dlg.getSQLText();
          dlg.dispose();
      }
      // Cancelling the preview returns before the wait cursor is set, so there is no cursor to
      // restore.
      if( result != JOptionPane.OK_OPTION )
         return false;

      // The wait cursor goes on the caller's component, or the main frame; both the success and
      // the failure paths reset it.
      Component mycomp = (comp != null) ? comp : DbFrame.frame;
      mycomp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      Statement stmt = null;
      try
      {
         // The statement is closed and set to null on success, so the failure path's
         // DbaObject.close only acts when the statement was still open.
         stmt = dbconn.createStatement();
         stmt.executeUpdate(query);
         stmt.close();
         stmt = null;
      }
      catch(SQLException sqle)
      {
         sqle.printStackTrace();
         mycomp.setCursor(Cursor.getDefaultCursor());
         DbaObject.close(stmt); 
         GuiUt.showSQLException(DbFrame.frame, null, sqle);
         return false;
      }
      mycomp.setCursor(Cursor.getDefaultCursor());
      return true;
   }

   public boolean executeMultiSQL( String multi_sql )
   {
     return executeMultiSQL(null, multi_sql);
   }

   public boolean executeMultiSQL( Component comp, String multi_sql )
   {
     return executeMultiSQL(comp, multi_sql, false);
   }

   public boolean executeMultiSQL( Component comp, String multi_sql, boolean autoCommit )
   {
     return executeMultiSQL( comp, multi_sql, true, autoCommit );
   }

   /**
    * Runs a semicolon-separated script one statement at a time. The two-argument overload passes
    * autoCommit false, which makes the whole script a single transaction that is rolled back on
    * the first failure.
    */
   public boolean executeMultiSQL( Component comp, String multi_sql, boolean show_sql_script, boolean autoCommit )
   {
      int result = JOptionPane.OK_OPTION;
      if(DbFrame.frame.px.getShowSqlScript() && show_sql_script) {
          ShowSQLDlg dlg = ShowSQLDlg.createDlg( multi_sql );
          dlg.setVisible(true);
          result = dlg.getResult();
          multi_sql = dlg.getSQLText();
          dlg.dispose();
      }
      if( result != JOptionPane.OK_OPTION )
         return false;

      Component mycomp = (comp != null) ? comp : DbFrame.frame;
      mycomp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      Statement stmt = null;
      try
      {
         // With autocommit off, each earlier statement stays uncommitted until autocommit is
         // switched back on at the end.
         if( ! autoCommit )
            dbconn.setAutoCommit(false); /* Set autocommit to false */
         stmt = dbconn.createStatement();
         int pos = 0;
         // Loop trace for "A; B": the first pass finds ';' at 1, runs "A" and leaves "B". The
         // second pass finds no ';', so pos = 1 and it runs "B"; pos then equals the length, so
         // the script becomes "". The third pass sees an empty script and breaks.
         while( pos >= 0 ) {
            pos = multi_sql.indexOf(";");
            // With no semicolon left, the remaining text is treated as the last statement unless
            // it is blank, which lets a trailing ';' end the script cleanly.
            if( pos < 0 ) {
               if( multi_sql.trim().length() == 0 )
                  break;
               pos = multi_sql.length();
            }
            String oneSQL = multi_sql.substring(0,pos); 
            stmt.executeUpdate( oneSQL );
            // When the last statement has just run, the text is emptied so the next pass reaches
            // the blank-script break.
            if( pos == multi_sql.length() )
               multi_sql = "";
            else
               multi_sql = multi_sql.substring(pos+1).trim();
         }
         stmt.close();
         stmt = null;
         // Under JDBC, turning autocommit back on commits the open transaction, so this line is
         // what commits a non-autocommit script.
         dbconn.setAutoCommit(true);
      }
      catch(SQLException sqle)
      {
         sqle.printStackTrace();
         mycomp.setCursor(Cursor.getDefaultCursor());
         // Rolls back the statements already run in this script, then restores autocommit so later
         // calls on the shared connection commit normally.
         DbaObject.rollback(dbconn); 
         DbaObject.setAutoCommit(dbconn, true);
         DbaObject.close(stmt);
         GuiUt.showSQLException(DbFrame.frame, null, sqle);
         return false;
      }
      mycomp.setCursor(Cursor.getDefaultCursor());
      return true;
   }

   /* ---------------------------------
      Drop statements-related routines
      --------------------------------- */
   public boolean dropReplication(String repl_name, String owner, String name)
   {
     // Every confirm-and-run method follows the same pattern: a localized prompt, a dialog where
     // reply 0 means confirm, a quoted SQL statement run through executeSQL, and a tree refresh
     // only on success.
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_replication");
     String message = GuiUt.mapStringForProperty(prompt, repl_name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Replication"), message+" ?");
     // Any reply other than 0 cancels without touching the database.
     if(reply != 0)
        return false;

     // Names are wrapped in double quotes so they keep their case and may contain special
     // characters, for example DROP REPLICATION "R1" FROM "U"."T".
     String query = "DROP REPLICATION \"" + repl_name + "\"" +
                    " FROM \"" + owner + "\".\"" + name + "\"";
     boolean result = executeSQL(query);

     if(result)  //success
     {
       // The tree refresh uses the table's owner and name, not the replication name.
       DbFrame.frame.treePanel.afterDropReplication(_root,owner, name);
     }

     return result;

   }

   /**
    * Removes a jar file; it has no tree refresh on success, unlike the drop methods.
    */
   public boolean removeJarfile(String owner, String name)
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_remove_jar_file");
     String message = GuiUt.mapStringForProperty(prompt, name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Remove_Jar_File"), message+" ?");
     if(reply != 0)
        return false;

     String query = "REMOVE JARFILE ";
     // An empty owner leaves the name unqualified, for example REMOVE JARFILE "J", instead of
     // "O"."J".
     if( owner.length() > 0 )
         query += "\"" + owner + "\".";
     query += "\"" + name + "\"";
     boolean result = executeSQL(query);
     return result;
   }

   /**
    * Drops a stored procedure, qualified by whichever of module and owner are non-empty; on
    * success it refreshes tree category 17.
    */
   public boolean dropProcedure(String module, String owner, String name)
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_stored_procedure");
     String message = GuiUt.mapStringForProperty(prompt, name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Stored_Procedure"), message+" ?");
     if(reply != 0)
        return false;

     String query = "DROP PROCEDURE ";
     // Both qualifiers are optional; for example, module "M" and owner "" give DROP PROCEDURE
     // "M"."P".
     if( module.length() > 0 )
         query += "\"" + module + "\".";
     if( owner.length() > 0 )
         query += "\"" + owner + "\".";
     query += "\"" + name + "\"";
     boolean result = executeSQL(query);

     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 17);
     }

     return result;
   }
   
   /**
    * Drops a function by its quoted name alone and, on success, refreshes tree category 28.
    */
   public boolean dropFunction(String owner, String name)
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_function");
     String message = GuiUt.mapStringForProperty(prompt, name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Function"), message+" ?");
     if(reply != 0)
        return false;

     // Only the name is put into the statement; owner is used by neither the SQL nor the prompt.
     String query = "DROP FUNCTION ";
     query += "\"" + name + "\"";
     boolean result = executeSQL(query);

     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 28);
     }

     return result;
   }    

   /**
    * Drops a stored command, owner-qualified when an owner is given; on success it refreshes tree
    * category 16.
    */
   public boolean dropCommand(String owner, String name)
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_stored_command");
     String message = GuiUt.mapStringForProperty(prompt, name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Stored_Command"), message+"?");
     if(reply != 0)
        return false;

     String query = "DROP COMMAND ";
     // For example, owner "U" gives DROP COMMAND "U"."C" and an empty owner gives DROP COMMAND
     // "C".
     if( owner.length() > 0 )
         query += "\"" + owner + "\".\"" + name + "\"";
     else
         query += "\"" + name + "\"";
     boolean result = executeSQL(query);

     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 16);
     }

     return result;
   }

   /**
    * Drops a task by calling the TASK_DROP procedure through executeSQL instead of using a DROP
    * statement; on success it refreshes tree category 27.
    */
   public boolean dropTask(String owner, String name)
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_task");
     String message = GuiUt.mapStringForProperty(prompt, name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Task"), message+"?");
     if(reply != 0)
               return false;
     // The owner.name argument is built from GuiUt.getIDString values inside a single-quoted
     // string literal.
     String query = "{call TASK_DROP('" + GuiUt.getIDString(owner) + "." 
        + GuiUt.getIDString(name) + "')} ";
     boolean result = executeSQL(query);
     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 27);
     }
     return result;
   }
   
   /**
    * Drops the replication schedule for a destination; on success it refreshes tree category 19.
    */
   public boolean dropSchedule(String name)
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_schedule");
     String message = GuiUt.mapStringForProperty(prompt, name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Schedule"), message+"?");
     if(reply != 0)
        return false;

     String query = "DROP SCHEDULE FOR REPLICATION TO \""+name+"\"";
     boolean result = executeSQL(query);
     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 19);
     }
     return result;
   }

   /**
    * Drops a group after confirmation; on success it refreshes tree category 9.
    */
   public boolean dropGroup(String group_name )
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_group");
     String message = GuiUt.mapStringForProperty(prompt, group_name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Group"), message+" ?");
     if(reply != 0)
               return false;
     String query = "DROP GROUP \"" + group_name + "\"" ;
     boolean result = executeSQL(query);
     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 9);
     }
     return result;
   }

   /**
    * Removes a user by revoking CONNECT; the dialog also lets the user pick an optional drop mode.
    * On success it refreshes tree category 8.
    */
   public boolean dropUser(String user_name )
   {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_drop_user");
     String message = GuiUt.mapStringForProperty(prompt, user_name);
     // One-element array used as an output slot: the dialog writes the chosen option index into
     // element 0.
     int[] option = new int[1];
     int reply = GuiUt.showDropOptionsDlg(DbFrame.frame,
                                  res.getString("revoke_connect"), message, option);
     if(reply != 0)
               return false;
     // The chosen index selects a suffix from optionStr; for example, index 2 gives REVOKE CONNECT
     // FROM "U" CASCADE.
     String query = "REVOKE CONNECT FROM \"" + user_name + "\" " + optionStr[option[0]];
     boolean result = executeSQL(query);
     if(result)  //success
     {
       DbFrame.frame.treePanel.afterDropObject(_root, 8);
     }
     return result;
   }

   /**
    * Suffixes indexed by the drop-options dialog: 0 adds nothing, 1 adds RESTRICT and 2 adds
    * CASCADE.
    */
   private String[] optionStr = {"", "RESTRICT", "CASCADE"};

   public boolean truncateTable(TableTreeNode node)
   {
      return truncateTable(node.getTableOwner(), node.getTableName());
   }
   
   /**
    * Truncates a table after confirmation; it does no tree refresh because the table still exists.
    */
   public boolean truncateTable(String table_owner, String table_name)
   {
	   DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	      String prompt = res.getString("Do_you_want_to_truncate_table");
	      String message = GuiUt.mapStringForProperty(prompt, table_owner+"."+table_name);
	      int reply = GuiUt.showOptionDlg(DbFrame.frame,
	                                   res.getString("Truncate_Table"), message+" ?");
	      if(reply != 0)
	         return false;

	      String query = "TRUNCATE TABLE \"" + table_owner + "\".\"" + table_name + "\" ";
	      boolean rc = executeSQL(query);
	      return rc;
   }   

   public boolean dropTable(TableTreeNode node)
   {
      return dropTable(node.getTableOwner(), node.getTableName());
   }

   /**
    * Drops a table with the drop mode chosen in the dialog; on success it refreshes tree category
    * 1.
    */
   public boolean dropTable(String table_owner, String table_name)
   {
      DBAResourceBundle res = DbFrame.frame.getResourceBundle();
      String prompt = res.getString("Do_you_want_to_drop_table");
      String message = GuiUt.mapStringForProperty(prompt, table_owner+"."+table_name);
      int [] option = new int[1];
      int reply = GuiUt.showDropOptionsDlg(DbFrame.frame,
                                   res.getString("Drop_Table"), message+" ?", option);
      if(reply != 0)
         return false;

      // For example, owner "U", table "T" and option 1 give DROP TABLE "U"."T" RESTRICT.
      String query = "DROP TABLE \"" + table_owner + "\".\"" + table_name + "\" " + optionStr[option[0]];
      boolean result = executeSQL(query);
      if(result)  //success
      {
        DbFrame.frame.treePanel.afterDropObject(_root, 1);
      }

      return result;
   }

   /**
    * Disables every index of the table after confirmation; the prompt has no trailing " ?", unlike
    * most other prompts here.
    */
   public boolean disableAllIndex(String table_owner, String table_name ) {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_disable_all_index");
     String message = GuiUt.mapStringForProperty(prompt, table_owner+"."+table_name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Disable_All"), message);
     if(reply != 0)
        return false;

     String query = "DISABLE INDEX ALL for \"" + table_owner + "\".\"" + table_name +"\"";
     return executeSQL(query);
   }

   /**
    * Rebuilds every index of the table after confirmation; it has the same shape as
    * disableAllIndex.
    */
   public boolean rebuildAllIndex(String table_owner, String table_name ) {
     DBAResourceBundle res = DbFrame.frame.getResourceBundle();
     String prompt = res.getString("Do_you_want_to_rebuild_all_index");
     String message = GuiUt.mapStringForProperty(prompt, table_owner+"."+table_name);
     int reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Rebuild_All"), message);
     if(reply != 0)
        return false;

     String query = "REBUILD INDEX ALL for \"" + table_owner + "\".\"" + table_name +"\"";
     return executeSQL(query);
   }

   /**
    * Deletes all rows without a WHERE clause; only the confirmation dialog stands before it.
    */
   public boolean deleteFromTable(String table_owner, String table_name)
   {
      DBAResourceBundle res = DbFrame.frame.getResourceBundle();
      String prompt = res.getString("Do_you_want_to_delete_from_table");
      String message = GuiUt.mapStringForProperty(prompt, table_owner+"."+table_name);
      int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                   res.getString("Delete_From_Table"), message+" ?");
      if(reply != 0)
         return false;

      String query = "DELETE FROM \"" + table_owner + "\".\"" + table_name + "\" ";
      return executeSQL(query);
   }

   /**
    * Drops a trigger from its table; on success it refreshes the tree with the same call used
    * after dropping a replication.
    */
   public boolean dropTrigger(String trig_name, String table_owner,
                              String table_name)
   {
      DBAResourceBundle res = DbFrame.frame.getResourceBundle();
      String prompt = res.getString("Do_you_want_to_drop_trigger");
      String message = GuiUt.mapStringForProperty(prompt, trig_name);
      int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                   res.getString("Drop_Trigger"), message+" ?");
      if(reply != 0)
         return false;

      String query = "DROP TRIGGER \"" + trig_name + "\" FROM "
                      + "\"" + table_owner + "\".\"" + table_name + "\"";
      boolean result = executeSQL(query);
      if(result)  //success
      {
         DbFrame.frame.treePanel.afterDropReplication(_root, table_owner, table_name);
      }
      return result;
   }

   /**
    * Drops a view with the drop mode chosen in the dialog; on success it refreshes tree category
    * 2.
    */
   public boolean dropView(String view_owner, String view_name)
   {
      DBAResourceBundle res = DbFrame.frame.getResourceBundle();
      String prompt = res.getString("Do_you_want_to_drop_view");
      String message = GuiUt.mapStringForProperty(prompt, view_owner+"."+view_name);
      int [] option = new int[1];
      int reply = GuiUt.showDropOptionsDlg(DbFrame.frame,
                                   res.getString("Drop_View"), message+" ?", option);
      if(reply != 0)
         return false;
      String query = "DROP VIEW \"" + view_owner + "\".\"" + view_name + "\" " + optionStr[option[0]];
      boolean result = executeSQL(query);
      if(result)  //success
      {
        DbFrame.frame.treePanel.afterDropObject(_root, 2);
      }

      return result;
   }

   /**
    * Drops a tablespace and, when the database is on the local host, deletes its data files and
    * their configuration entries. The isTreeLaunch argument is not read.
    */
   public boolean dropTablespace(String ts_name, boolean isTreeLaunch)
   {
      boolean result = false;
      DBAResourceBundle res = DbFrame.frame.getResourceBundle();
      String prompt = res.getString("Do_you_want_to_drop_tablespace");
      String message = GuiUt.mapStringForProperty(prompt, ts_name);
      int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                  res.getString("Drop_Tablespace"), message+" ?");
      if(reply != 0)
          return false;

      // The file list is read before the DROP so the names are captured while the tablespace still
      // exists; a null list means the query failed and its error was shown, so nothing is dropped.
      Vector<String[]> list = getTableSpacePhysicalFileName(ts_name);
      if(list == null)
         return false;

      String query = "DROP TABLESPACE \"" + ts_name + "\"";
      result = executeSQL(query);
      if(result)
      {
        // On a remote database only a warning appears; the files are left in place and the tree
        // refresh still happens.
        if(DbFrame.frame.isLocalHost)
          dropPhysicalFiles(list);
        else {
          GuiUt.showWarningDlg(DbFrame.frame,res.getString("Warning"),
               res.getString("Cannot_delete_remote_database_tablespace_files"));
        }
        if(result)  //success
        {
           DbFrame.frame.treePanel.afterDropObject(_root, 0);
        }
        return result;
      }
      return result;
   }

   /**
    * Returns one pair per data file of the tablespace: element 0 is FILE_NAME and element 1 is
    * GETFILENAME(FILE_NAME). It returns an empty vector when there are no files and null on a
    * SQLException.
    */
   public Vector<String[]> getTableSpacePhysicalFileName(String ts_name)
   {
      Vector<String[]> list = new Vector<String[]>();
      String[] pair = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      String sql =
                   "SELECT FILE_NAME, GETFILENAME(FILE_NAME) " +
                   "FROM SYSTEM.SYSFILE " +
                   "WHERE TS_NAME = ?";

      try
      {
          stmt = dbconn.prepareStatement(sql);
          stmt.setString(1, ts_name);
          rs = stmt.executeQuery();
          while(rs.next())
          {
            // A fresh array is made for each row because the vector keeps a reference to each
            // pair.
            pair = new String[2];
            pair[0] = rs.getString(1).trim();
            pair[1] = rs.getString(2).trim();
            list.addElement(pair);
          }
          DbaObject.close(rs); 
          DbaObject.close(stmt);
          return list;
      }
      catch(SQLException sqlefile)
      {
         sqlefile.printStackTrace();
         DbaObject.close(rs); 
         DbaObject.close(stmt);
         GuiUt.showSQLException(DbFrame.frame, null, sqlefile);
         return null;
      }
   }

   /**
    * Deletes each pair's path from element 1 on disk and removes the configuration entry named by
    * element 0 from the database's section of dmconfig.ini, which is opened for update for the
    * whole loop.
    */
   public void dropPhysicalFiles(Vector<String[]> list)
   {
      DBAResourceBundle res = DbFrame.frame.getResourceBundle();
      String filename = "";
      boolean deleted = true;
      String[] pair = null;

      //delete file information from dmconfig.ini
      JdmConfig config = new JdmConfig();
      //open the dmconfig.ini
      config.fileOpen("dmconfig.ini", dbname, "r+");


      // A failed delete shows an error and keeps that file's configuration entry; the loop still
      // goes on to the remaining files.
      for(int i = 0; i < list.size(); i++)
      {
         pair = list.elementAt(i);
         filename = pair[1];
         System.out.println(filename);
         File file = new File(filename);
         deleted = file.delete();
         if(!deleted)
         {
           GuiUt.showErrorDlg(DbFrame.frame, filename +" "+
                                       res.getString("deletion_failed"), null);
         }
         else 
         {
             // Only files actually deleted lose their configuration entry, so the file and its
             // entry stay in step.
             config.procDelete(pair[0], 0);
         }
      }
      //close the dmconfig.ini
      config.fileClose();
   }

   /**
    * Returns the index of the first entry whose owner and name both match. A null owner or name,
    * or no match, returns 0, which callers cannot tell apart from a match at index 0.
    */
   public int searchTableNameObject( Vector<TableNameObject> v, String owner, String name )
   {
      if( owner == null || name == null ) 
      return 0;

      int size = v.size();
      TableNameObject obj = null;
      for (int i = 0; i < size; i++)
      {
         obj = v.elementAt(i);
         if ( obj.owner.equals( owner ) && obj.name.equals( name )) 
         {
           return i;
         }
      }
      return 0;
   }

   /**
    * Lists tablespace names with trailing blanks removed, leaving out SYSTABLESPACE itself. On
    * error it shows a dialog and returns whatever was collected before the failure.
    */
   public Vector<String> getTablespaceNames()
   {
      Statement stmt = null;
      ResultSet rs = null;
      Vector<String> v = new Vector<String>(5);

      try
      {
        stmt = dbconn.createStatement();
        // The vector starts with room for 5 names and grows as needed.
        rs = stmt.executeQuery("select TS_NAME from SYSTABLESPACE where TS_NAME != 'SYSTABLESPACE'");
        while( rs.next())
         {
            v.addElement( GuiUt.rightTrim( rs.getString(1) ));
         }
         rs.close();
         stmt.close();
      }
      catch (SQLException qtse)
      {
         qtse.printStackTrace();
         GuiUt.showSQLException(DbFrame.frame, null, qtse);
         DbaObject.close(rs);
         DbaObject.close(stmt);
      }

      return v;
   }

   /**
    * Uses the JDBC metadata table listing with no filters and keeps only rows whose type is TABLE.
    * On error the rows gathered so far are returned and no dialog is shown.
    */
   public Vector<TableNameObject> getTableNames()
   {
      DatabaseMetaData dbmd = null;
      ResultSet dbmdrs = null;
      Vector<TableNameObject> v = new Vector<TableNameObject>();

      try
      {
         dbmd = dbconn.getMetaData();
         dbmdrs = dbmd.getTables(null, null, null, null);

         while( dbmdrs.next() ) {
            // The standard getTables columns are 2 for the schema, which becomes the owner, 3 for
            // the table name and 4 for the table type.
            if( dbmdrs.getString(4).equals("TABLE") ){
               v.addElement(new TableNameObject(this,
                                                GuiUt.rightTrim(dbmdrs.getString(2)),
                                                GuiUt.rightTrim(dbmdrs.getString(3))));
            }
         }
         dbmdrs.close();
      }

      catch(SQLException exc)
      {
         exc.printStackTrace();
         DbaObject.close(dbmdrs);
      }
      return v;
   }

   /**
    * Lists every user name from SYSAUTHUSER, preceded by an empty entry.
    */
   public Vector<String> getUserNames()
   {
      Statement stmt = null;
      ResultSet rs = null;
      Vector<String> v = new Vector<String>();

      try
      {
         stmt = dbconn.createStatement();
         rs = stmt.executeQuery("SELECT USER_NAME FROM SYSAUTHUSER");
         while( rs.next() )
            v.addElement( rs.getString(1) );
         rs.close();
         stmt.close();
      }
      catch( SQLException exc )
      {
         exc.printStackTrace();
         DbaObject.close(rs);
         DbaObject.close(stmt); 
      }
      // The blank entry at index 0 is added even after an error, so the list is never empty and
      // real users start at index 1.
      v.insertElementAt("", 0);
      
      return v;
   }
   


   /**
    * Lists user functions that take one large-object, file or long-character parameter and return
    * a CLOB, NCLOB or LONG VARCHAR; the result starts with an empty entry.
    */
   public Vector<String> getTextConverterName()
   {
       Statement stmt = null;
       ResultSet rs = null;
       Vector<String> v = new Vector<String>();

       try
       {
           stmt = dbconn.createStatement();
           rs = stmt.executeQuery("SELECT FUNC_NAME FROM SYSUSERFUNC WHERE (RETURN_TYPE = 'NCLOB' OR RETURN_TYPE = 'CLOB' OR RETURN_TYPE = 'LONG VARCHAR') AND  NUM_OF_PARAMETER = 1 AND (PARAMETER = '1 BLOB' OR PARAMETER = '1 CLOB' OR PARAMETER = '1 NCLOB' or PARAMETER = '1 FILE' or PARAMETER = '1 LONG VARBINARY' or PARAMETER = '1 LONG VARCHAR')");
           String domainNameStr = null;
           while( rs.next() )
           {
               domainNameStr = rs.getString(1).trim();

               // PURETEXT is excluded in any letter case.
               if( !domainNameStr.equalsIgnoreCase("PURETEXT"))
                    v.addElement( domainNameStr );
           }
           rs.close();
           stmt.close();
       }
       catch( SQLException exc )
       {
           exc.printStackTrace();
           DbaObject.close(rs);
           DbaObject.close(stmt);
       }
       // As in getUserNames, index 0 is always the blank entry, even when the query failed.
       v.insertElementAt("", 0);
       return v;
   }
   
   
   
   /**
    * Unlike searchTableNameObject, this returns -1 when nothing matches and does not guard against
    * null arguments.
    */
   public int indexOfTableNames(Vector<TableNameObject> v, String owner, String name)
   {
      int i = 0;
      int size = v.size();
      TableNameObject tnObj = null;

      for(i = 0; i < size; i++)
      {
         tnObj = v.elementAt(i);
         if( tnObj.owner.equals(owner) && tnObj.name.equals(name) )
            return i;
      }
      return -1;
   }

   /**
    * The exists-checks put the values into the SQL as quoted literals through singleQuoteHandle
    * and return true when querySQL finds at least one row.
    */
   public boolean isTableNameExist( String owner, String table )
   {
       // Matches only base tables, so a view with the same owner and name gives false.
       String query = "select TABLE_NAME from SYSTABLE where TABLE_TYPE "
                    + "= 'TABLE' and TABLE_OWNER='"
                    + GuiUt.singleQuoteHandle(owner) + "' and TABLE_NAME='"
                    + GuiUt.singleQuoteHandle(table) + "'";
     boolean result = querySQL(null,query);
     return result;  
   }  

   public boolean isTablespaceNameExist(String tsname)
   {
     String query = "select TS_NAME from SYSTABLESPACE where TS_NAME = '"
                     + GuiUt.singleQuoteHandle(tsname)+"'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isFKNameExist(TableNameObject tnobj, String fkname)
   {
     String query = "select FK_NAME from SYSFOREIGNKEY where FK_TBL_OWNER = '"
                     + GuiUt.singleQuoteHandle(tnobj.owner) + "' and FK_TBL_NAME = '"
                     + GuiUt.singleQuoteHandle(tnobj.name) + "' and FK_NAME = '"
                    + GuiUt.singleQuoteHandle(fkname) + "'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isIndexNameExist(TableNameObject tnobj, String indexname)
   {
     String query = "select INDEX_NAME from SYSINDEX where TABLE_OWNER = '"
                     + GuiUt.singleQuoteHandle(tnobj.owner) + "' and TABLE_NAME = '"
                     + GuiUt.singleQuoteHandle(tnobj.name)
                     + "' and INDEX_NAME = '"
                     + GuiUt.singleQuoteHandle(indexname)+"' and UNIQUE != 3";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isTextIndexNameExist(TableNameObject tnobj, String textindexname)
   {
     String query = "select TEXTINDEX_NAME from SYSTEXTINDEX where TABLE_OWNER = '"
                     + GuiUt.singleQuoteHandle(tnobj.owner) + "' and TABLE_NAME = '"
                     + GuiUt.singleQuoteHandle(tnobj.name)
                     + "' and TEXTINDEX_NAME = '"
                     + GuiUt.singleQuoteHandle(textindexname) + "'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isTriggerNameExist(TableNameObject tnobj, String triggername)
   {
     String query = "select TRIGNAME from SYSTRIGGER where TBOWNER = '"
                     + GuiUt.singleQuoteHandle(tnobj.owner) + "' and TBNAME = '"
                     + GuiUt.singleQuoteHandle(tnobj.name)
                     + "' and TRIGNAME = '"
                     + GuiUt.singleQuoteHandle(triggername) + "'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isViewNameExist(String owner, String viewname)
   {
     String query = "select TABLE_NAME from SYSTABLE where TABLE_OWNER = '"
                     + GuiUt.singleQuoteHandle(owner) + "' and TABLE_NAME = '"
                     + GuiUt.singleQuoteHandle(viewname)
                     + "' and TABLE_TYPE = 'VIEW'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isUserNameExist(String username)
   {
     String query = "select USER_NAME from SYSAUTHUSER where USER_NAME = '"
                    + GuiUt.singleQuoteHandle(username)+"'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isGroupNameExist(String groupname)
   {
     String query = "select GROUP_NAME from SYSAUTHGROUP where GROUP_NAME = '"
                     + GuiUt.singleQuoteHandle(groupname)+"'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isDomainNameExist(String domainname)
   {
     String query = "select DOMAIN_NAME from SYSDOMAIN where DOMAIN_NAME = '"
                     + GuiUt.singleQuoteHandle(domainname)+"'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isSynonymExist(String synonym)
   {
     String query = "select SNAME from SYSSYNONYM where SNAME = '"
                     + GuiUt.singleQuoteHandle(synonym)+"'";
     boolean result = querySQL(null, query);
     return result;
   }

   /**
    * Compares case-insensitively by upper-casing both the column and the argument.
    */
   public boolean isScheduleExist(String schedule)
   {
     String query = "select SVRNAME from SYSTEM.SYSTRPDEST where ucase(SVRNAME) = '"
                    + GuiUt.singleQuoteHandle(schedule).toUpperCase()+"'";
     boolean result = querySQL(null, query);
     return result;
   }

   public boolean isSynchronousExist(String synchronous, String owner, String table)
   {
     String query = "select REPLICATION_NAME from SYSTEM.SYSPUBLISH where REPLICATION_NAME = '"
                     + GuiUt.singleQuoteHandle(synchronous)
                     + "' and TABLE_OWNER ='" + GuiUt.singleQuoteHandle(owner)
                     + "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table) + "'" 
                     + " and TYPE = 'S'";
     boolean result = querySQL(null, query);
     return result;
   }
   
   public boolean isAsynchronousExist(String synchronous, String owner, String table)
   {
     String query = "select REPLICATION_NAME from SYSTEM.SYSPUBLISH where REPLICATION_NAME = '"
                     + GuiUt.singleQuoteHandle(synchronous)
                     + "' and TABLE_OWNER ='" + GuiUt.singleQuoteHandle(owner)
                     + "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table) + "'"
                     + " and TYPE = 'A'";
     boolean result = querySQL(null, query);
     return result;
   }
   
   /**
    * Returns true when the first character is a letter or underscore and every later one is a
    * letter, digit or underscore. For example, "_a1" gives true, while "1a" and "a b" give false.
    * An empty string skips the loop and returns true.
    */
   public boolean isLegalDatabaseObjectName(String s)
   {
     boolean legal = true;
     int size = s.length();
     
     for (int i = 0; i < size; i++)
     {
       char c = s.charAt(i);
       
       // Character.isLetter accepts letters from any script, not just ASCII.
       if (i == 0 && (Character.isLetter(c) || c == '_'))
         legal = true;
       else if (i == 0)
       {
         legal = false;
         return legal;
     
       }else if(Character.isSpaceChar(c))
       {
           legal = false;
           return legal;	   
       }	
       else if (Character.isLetterOrDigit(c) || c == '_')
         legal = true;  
       else 
       {
         legal = false;
         return legal;
       }
     }
     return legal;
     
   }
   
   /**
    * Runs a query and reports whether it returned any row, with a wait cursor on the given
    * component or the main frame while it runs.
    */
   private boolean querySQL(Component comp, String query)
   {
      Component mycomp = (comp != null) ? comp : DbFrame.frame;
      mycomp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      Statement stmt = null;
      ResultSet rs = null;
      try
      {
         stmt = dbconn.createStatement();
         rs = stmt.executeQuery(query);
         boolean isFound = false;

         // Only the first row is checked; any further rows do not matter.
         if( rs.next() )
           isFound = true;

         rs.close();
         stmt.close();
         mycomp.setCursor(Cursor.getDefaultCursor());
         return isFound;
       }
       catch(SQLException sqlex)
       {
          sqlex.printStackTrace();
          mycomp.setCursor(Cursor.getDefaultCursor());
          DbaObject.close(rs); 
          DbaObject.close(stmt); 
          GuiUt.showSQLException(DbFrame.frame, null, sqlex);
          // A failed lookup marks the connection as disconnected and returns false, so an
          // exists-check cannot tell "absent" from "query failed" except through isConnected.
          isConnected = false;
          return false;
       }
   }
   
   
   
   /**
    * Loads the directory and DB_LCDEC from the local configuration, then reads the page size,
    * version and file version from SYSTEM.SYSINFO. A SQLException shows a dialog on dlg and leaves
    * the fields it had not yet set unchanged.
    */
   private void getVersion()
   {
      Statement stmt =null;
      ResultSet rs = null;

      try
      {
         // Sets the configured directory first; on servers of version 3.6 or later it is later
         // replaced by the server's own value.
         db_dir = JdmConfig.getDBDir(dbname);

         JdmConfig config = new JdmConfig();
         config.fileOpen("dmconfig.ini", dbname, "r");
         // The value returned must be an Integer when present; null, meaning the entry is missing,
         // becomes 0.
         Object value = config.getPara("DB_LCDEC", 8192);
         db_lcdec = (value != null)?((Integer)value).intValue():0;
         config.fileClose();

         stmt = dbconn.createStatement();
         // The three rows are assigned strictly by position, so this relies on ORDER BY ID
         // returning DB_PAGE_SIZE, then VERSION, then FILE_VERSION; a missing row shifts the later
         // values.
         rs = stmt.executeQuery("SELECT VALUE FROM SYSTEM.SYSINFO " +
                                  "WHERE INFO IN ('FILE_VERSION', 'VERSION', 'DB_PAGE_SIZE') ORDER BY ID");
         if(rs.next()) setDbPageSize(Integer.valueOf(rs.getString(1)));
         if(rs.next()) version = new Float(rs.getString(1));
         if(rs.next()) fileversion = new Float(rs.getString(1));
         rs.close();

         // The directory is fetched only from servers of version 3.6 or later.
         if(version >= (float)3.6)
         {
                rs = stmt.executeQuery("SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO");
            if(rs.next())
            {
               db_dir = rs.getString(1);
               if (db_dir != null)
                  db_dir = db_dir.trim();
            }
            rs.close();
         }
      }
      catch(SQLException sqle)
      {
         sqle.printStackTrace();
         GuiUt.showSQLException(dlg, null, sqle);
         DbaObject.close(rs); 
      }
      DbaObject.close(stmt); 
   }

   /**
    * Passes a new error-language code to the open connection through a driver option; it does
    * nothing when the object is not connected or has no connection.
    */
   public void setErrlcode(String errlcode)
   {
     try
     {
       if(isConnected)
       {
         if(dbconn != null)
         {
           ((JdbcOdbcConnection)dbconn).setOption(1145, errlcode);
         }
       }
     }
     catch(SQLException sqle)
     {
       sqle.printStackTrace();
       GuiUt.showSQLException(dlg, null, sqle);
     }
   }

   /**
    * Reads driver option 28 as an integer; only 1 counts as true. A SQLException goes to the
    * caller, which is the constructor's handler.
    */
   private boolean getIDCAP() throws SQLException
   {
     boolean result = false;

         int value = ((JdbcOdbcConnection)dbconn).getOptionInt(28);
         if(value == 1)
           result = true;

     return result;
   }
   
   /**
    * Reports TDE as on only when the SYSINFO row with ID '0724' exists and its trimmed value
    * equals "ON" in any case. A missing row or a SQLException gives false, and the exception is
    * only printed.
    */
   private boolean getDBTDE() throws SQLException
   {
	     boolean result = false;
	     try {
	    	 Statement stmt = dbconn.createStatement() ;
	    	 ResultSet rs=stmt.executeQuery("SELECT VALUE FROM SYSINFO WHERE ID = '0724'");
		     String tdeOpen = null;
		     if(rs.next())
		     {
		       tdeOpen = rs.getString(1).trim();
	
		       if(tdeOpen.compareToIgnoreCase("ON") == 0)		    	   
		          result = true;
		       else
			      result = false;	  						        
		     } 
		     else
		    	 result = false;
		     rs.close();
	     }
	     catch(SQLException e)
	     {
	    	 e.printStackTrace();
	     }

	     
	     return result;
    }

   /**
    * @return Returns the isDBTDE.
    */
   public boolean isDBTDE()
   {
     return isDBTDE;
   }
   
   /**
    * Returns the isIDCAP.
    */
   public boolean isIDCAP()
   {
       return isIDCAP;
   }


   /**
    * @param isIDCAP The isIDCAP to set.
    */
   private void setIDCAP(boolean isIDCAP)
   {
     this.isIDCAP = isIDCAP;
   }

   /**
    * Requires userPrivilege to be non-null; it starts null here.
    */
   public boolean isSYSADM()
   {
     return userPrivilege.isSYSADM();
   }

   public boolean isSYSDBA()
   {
     return userPrivilege.isSYSDBA();
   }

   /**
    * Must be called before any drop method so that their tree refreshes get the current root.
    */
   public void setRoot(RootTreeNode root)
   {
     _root = root;
   }

   /**
    * Never null after construction, because the constructor creates it on every path.
    */
   public SchemaType getSchemaType()
   {
       return schemaType;
   }
}
