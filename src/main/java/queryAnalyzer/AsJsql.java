/*
 * Runs SQL text against a DatabaseConnection and writes a transcript to a Writer. The
 * single-string constructor hands one statement straight to SQLStatement. The reader constructors
 * call process, which sets line endings, points the shared static SQLParser at the input and
 * registers this object as its handler, so the parser calls back SQLConnect and SQLStatement.
 * SQLStatement builds each message in a reused StringBuffer, runs and times the statement, and
 * records statements that execute in validStatement with the plan JSON when show-plan is on. SQL
 * errors set errorFound and are written into the transcript.
 */
package queryAnalyzer;

import dalravia.DatabaseConnection;
import dalravia.Preferences.SqlHistoryManager;

import zenvedex.GuiUt;
import zenvedex.Stopwatch;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;
import dbmaker.sql.JdbcOdbcStatement;

import java.awt.FontMetrics;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import sqlparser.JSQLParserHandler;
import sqlparser.SQLParser;

/**
 * Executes the SQL statements delivered by the SQL parser and records the valid ones,
 * optionally with their query plan as JSON.<br>
 * It implements JSQLParserHandler.
 */
public class AsJsql implements JSQLParserHandler {
  /**
   * definition of sql command's types
   */
  enum SQLTYPE{INSERT, DELETE, UPDATE, SELECT, OTHER};

  /**
   * Inner class
   * this class stores information of each sql command that is correct
   */
  class Command{
    /**
     * Holds the statement text, the plan JSON (null without show-plan), the tables read for a
     * SELECT, and the kind of statement.
     */
    String sql = null;
    String json = null;
    String tbname = null;
    SQLTYPE type = SQLTYPE.SELECT;

    Command(String sql, String json, String tbname, SQLTYPE type){
      this.sql = sql;
      this.json = json;
      this.tbname = tbname;
      this.type = type;
    }
  }

  /** ResourceBundle */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

  /** Valid statements, to store all the sql commands correct */
  protected Map<String, Command> validStatement = new LinkedHashMap<String, Command>();

  final String dblogin = "jdbc:dbmaker:";

  /** JDBC-ODBC Driver */
  final String driver = "dbmaker.sql.JdbcOdbcDriver";

  /** Carriage Return and LineFeed */
  static String LINEFEED = null;
  static String END  = null;
  static String SPACE = " ";
  static String TAB = "\t";

  /** Input stream */
  private Reader in = null;

  /** Output stream */
  private Writer out = null;

  /** SQL Parser text analyzer */
  private static SQLParser parser = null;

  private DatabaseConnection dbconn   = null;
  private Stopwatch watch = new Stopwatch();

  public long totalTime = 0;
  public FontMetrics fm = null;
  /**
   * Cleared at the start of each SQLStatement call, so it holds only the latest statement's
   * message, which saveQueryResult writes.
   */
  private StringBuffer sb = new StringBuffer();

  /**
   * AsJsql, executing a single statement
   * @param   fm           FontMetrics
   * @param   in           String              the statement
   * @param   out          {@link Writer object}
   * @param   enc          String
   * @param   connection   {@link DatabaseConnection object}
   */
  public AsJsql(FontMetrics fm, String in, Writer out, String enc, DatabaseConnection connection){
   // The reader field stays null here and process is never called, so the parser is not involved.
   this.fm = fm;
   this.out = out;
   this.dbconn = connection;
   // analyze
   SQLStatement(in);
  }

  /**
   * AsJsql, parsing and executing all statements read from the input
   * @param   fm               FontMetrics
   * @param   in               InputStreamReader
   * @param   out              {@link Writer object}
   * @param   enc              String
   * @param   connection       {@link DatabaseConnection object}
   */
  public AsJsql(FontMetrics fm, InputStreamReader in, Writer out, String enc, DatabaseConnection connection){
    this.fm = fm;
    this.in = in;
    this.out = out;
    this.dbconn = connection;
    process();
  }

  /**
   * AsJsql
   */
  public AsJsql(InputStreamReader in, OutputStreamWriter out, String enc, DatabaseConnection dbconn){
    this(null, in, out, enc, dbconn);
  }

  /**
   * AsJsql
   */
  public AsJsql(InputStreamReader in, OutputStreamWriter out, DatabaseConnection dbconn){
   this(in, out, null, dbconn);
  }

  /**
   * Counts every SQLStatement call, including "--" lines and calls made with no connection.
   */
  private int numSql = 0;
  private boolean errorFound = false;
  public int getNumSql(){
    return numSql;
  }

  public boolean getErrorFound(){
   return errorFound;
  }

  /**
   * Analyze SQL Statement
   */
  private void process() {
    // Reset per run, so totalTime adds up only the statements from this input.
    totalTime = 0;
    if (isWindows()) {
      LINEFEED = "\r\n  ";
      END = "\r\n";
    } else {
      LINEFEED = "\n  ";
      END = "\n";
    }

    if(parser == null){
      parser = new SQLParser(in);
    }else{
      SQLParser.ReInit(in);
    }

    // The handler is static, so the parser's callbacks go to whichever instance registered last.
    SQLParser.setHandle(this);
    try {
      numSql = 0;
      // The parser calls back into this object for each statement; when it returns, the completion
      // text is written and out is closed, so the writer cannot be reused.
      SQLParser.ExpressionList();
      out.write(res.getString("Execution_Complete"));
      out.flush();
      out.close();
    }catch (Error e) {
      GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), res.getString("syntax_error_not_valid_sql_command"), "");
      e.printStackTrace();
    }catch (Exception e) {
      GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), res.getString("syntax_error_not_valid_sql_command"), "");
      e.printStackTrace();
    }
  }

  /**
   * Override of JSQLParserHandler.public interface.
   * @param   ts   String[]
   */
  public void SQLConnect(String[] ts) {
    // Joins every element except the last with single spaces, e.g. {"a","b","c","d"} becomes "a b
    // c".
    String s = null;
    if(ts!=null){
      int size = 0;
      size = ts.length-1;
      s = ts[0]+" ";
      for(int i = 1;i<size;i++){
        s += ts[i];
        if(i<size-1){
          s += " ";
        }
      }
    }

    try {
      // A failure to load the driver is written to the transcript, and the method then carries on.
      Class.forName(driver);
    }
    catch (Exception e) {
      try {
        out.write(e.getMessage());
        out.write(LINEFEED + END);
        out.flush();
      }
      catch (IOException ee) {
        ee.printStackTrace();
      }
    }

    try {
      // When the connection is already open, the command is echoed with a "handle in use" note; no
      // new connection is made here.
      if(dbconn != null && !dbconn.getDbConnection().isClosed()){
        out.write("SQL> ");
        for(int i=0;i<ts.length && ts[i]!=null;i++){
          out.write(ts[i]);
          out.write(SPACE);
        }
        out.write(LINEFEED);
        out.write(res.getString("Connection handle in use!"));
        out.write(LINEFEED + END);
        out.flush();
      }
      // Recorded as OTHER whether or not a connection was already open.
      validStatement.put(s, new Command(s, null, null, SQLTYPE.OTHER));
    }catch(IOException ioe){
      ioe.printStackTrace();
    }catch (Exception ee) {
        GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), ee.getMessage(), "");
        try {
          out.write(ee.getMessage());
          out.write(LINEFEED + END);
          out.flush();
        }catch (IOException e) {
         e.printStackTrace();
        }
    }
  }

  /**
   * Override of JSQLParserHandler.public interface.
   * @param   s   String
   */
  public void SQLDisconnect(String s){
  }

  /**
   * Writes the latest statement's message to the given writer and closes it.
   */
  public void saveQueryResult(Writer out){
    try{
      out.write(sb.toString());
      out.close();
    }catch(IOException e){
      e.printStackTrace();
    }
  }

  /**
   * Override of JSQLParserHandler.public interface.
   * @param   query   String
   */
  public void SQLStatement(String query) {
    // The show-plan checkbox is read anew for each statement.
    boolean showPlan = QueryFrame.frame.showPlan.isSelected();
    numSql++;
    // Comment lines are counted in numSql but produce no output.
    if(query.startsWith("--"))
      return;

    PreparedStatement pstmt = null;
    String json = null;
    Statement stmt = null;
    try{
      //check plan
      if(showPlan && dbconn != null){
        JdbcOdbcConnection jdbcOdbcConn = ((JdbcOdbcConnection)dbconn.getDbConnection());
        // Sets a driver option on the connection before the statement is prepared when a plan is
        // requested.
        jdbcOdbcConn.setOption(1104, 3);
      }

      // prepare the output message
      sb.delete(0, sb.length());
      sb.append("SQL> ");
      sb.append(query);
      sb.append(LINEFEED);

      // With no connection the message stays in sb and is not written to out; only saveQueryResult
      // would emit it.
      if(dbconn == null){
        sb.append(res.getString("no_connection"));
        sb.append(LINEFEED + END);
        return ;
      }

      if(showPlan){
        // With show-plan on, the statement is prepared so its plan bytes can be read, then
        // executed through that same prepared statement.
        pstmt = dbconn.getDbConnection().prepareStatement(query);
        // query plan as JSON
        byte[] planStr = ((JdbcOdbcStatement)pstmt).getOptionBytes(1105);
        // Plan bytes are decoded with the query frame's database character set.
        json = new String(planStr, QueryFrame.db_lcode);
        stmt = pstmt;
      }else{
        stmt = dbconn.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        json = null;
      }

      // execute the query
      watch.start();
      long execution_time = 0;
      if (stmt.execute(query)) {
          // get table name from query statement
          ResultSet rs = stmt.getResultSet();
          ResultSetMetaData rsMetaData = rs.getMetaData();
          String tableName = rsMetaData.getTableName(1);
          String schemaName = rsMetaData.getSchemaName(1);
          int columnCount = rsMetaData.getColumnCount();
          String tables = "";

          // The first table is listed only when both its schema and table names are non-empty, as
          // "schema.table".
          if( !((schemaName == null || schemaName.equals(""))
                  || (tableName == null || tableName.equals("")))){
              tables = schemaName
                      + "." + tableName;
          }

          String temp = null;
          String temp1 = null;
          for (int idx = 1; idx < columnCount; idx++) {
              temp = rsMetaData.getTableName(idx+1);
              temp1 = rsMetaData.getSchemaName(idx+1);
              // This is a substring check, so a table whose name already appears inside the list
              // (e.g. ORDER inside S.ORDERS) is not added again.
              if (tables.indexOf(temp)<0) {
                  tables = (tables.equals("")? temp1+"."+temp :
                          tables +","+ temp1 + "." + temp);
              }
          }

          validStatement.put(query, new Command(query, json, tables, SQLTYPE.SELECT));
          int rowCount = 0;
          // Rows are only counted, not kept.
          while (rs.next()) {
            rowCount++;
          }
          watch.stop();
          totalTime += watch.getElapsedTime();
          execution_time += watch.getElapsedTime();

          rs.close();
          stmt.close();

          Integer row = new Integer(rowCount);
          sb.append(row.toString()+" "+res.getString("rows_selected"));
          sb.append(" ");
          sb.append(res.getString("execution_time")+execution_time+" ms");
          sb.append(LINEFEED + END);
          out.write(sb.toString());
          out.flush();
        }else{
          // A count of -1 adds no row text, leaving only the execution time.
          int count = stmt.getUpdateCount();
          // The first word decides the type, compared without regard to case, e.g. "insert into t
          // values(1)" gives "insert".
          int firstSpace = query.indexOf(" ");
          String act = firstSpace < 0 ? query : query.substring(0, firstSpace);
          SQLTYPE type = SQLTYPE.OTHER;
          if(count>=0){
            if(act.equalsIgnoreCase("insert")){
               sb.append(count+" "+res.getString("rows_inserted"));
               type = SQLTYPE.INSERT;
            }else if(act.equalsIgnoreCase("delete")){
              sb.append(count+" "+res.getString("rows_deleted"));
              type = SQLTYPE.DELETE;
            }else if(act.equalsIgnoreCase("update")){
              sb.append(count+" "+res.getString("rows_updated"));
              type = SQLTYPE.UPDATE;
            }else{
              sb.append(count+" "+res.getString("rows_effected"));
            }
          }
          validStatement.put(query, new Command(query, json, null, type));
          watch.stop();
          execution_time += watch.getElapsedTime();
          totalTime += watch.getElapsedTime();

          sb.append(" ");
          sb.append(res.getString("execution_time")+execution_time+" ms");
          sb.append(LINEFEED + END);
          stmt.close();
          stmt=null;
          out.write(sb.toString());
          out.flush();
      }
      // History is recorded only after a statement runs successfully.
      SqlHistoryManager.addSqlHistory(dbconn.dbname, dbconn.username, query, execution_time);
    }catch(SQLException  sqle){
      // Stays true for the rest of this object's life once any statement fails.
      errorFound = true;
      try{
        sb.append(res.getString("error")+ " ("+ sqle.getErrorCode() +"): "+sqle.getMessage() );
        sb.append(LINEFEED + END);
        if(stmt != null){
          try { stmt.close(); stmt = null;} catch(SQLException ignore) { }
        }
        out.write(sb.toString());
        out.flush();
      }catch(Exception e){
        e.printStackTrace();
      }
    }catch(IOException ioe){
      ioe.printStackTrace();
    }
  }

  /**
   * Whether the file separator is the Windows one.
   */
  public boolean isWindows(){
    // A backslash file separator is taken to mean Windows.
    String fileseparator = System.getProperty("file.separator");
      if(fileseparator.equals("\\")){
        return true;
      }
      else{
        return false;
      }
  }

  public void displayTime(long time){
    QueryFrame.frame.setQueryTimeField(time);
  }

}
