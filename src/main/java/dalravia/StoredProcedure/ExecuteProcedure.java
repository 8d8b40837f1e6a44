/*
 * Runs one stored procedure, chosen by module, owner and name, through a JDBC callable statement
 * and shows what it returns. executeProcedure reads the parameter metadata and splits it into
 * return, input (in and in/out) and output lists. It then asks for input values through
 * GetProcParameterDlg, builds a call escape string and sets the session recursion depth. Next it
 * binds and registers the parameters, lets the user confirm the script, and executes. It then
 * shows either a message with the return and output values or a ResultSetDlg holding the result
 * set. getResultSetData turns one column of a result row into the cell object that the result
 * table displays.
 */
package dalravia.StoredProcedure;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.StoredCommand.ResultSetDlg;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.util.JdbcUtil;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExecuteProcedure {

  //Description of the procedure
  private String module = null;
  private String owner = null;
  private String name = null;

  /**
   * Source of the JDBC connection used for the metadata, the session setting and the call.
   */
  private DatabaseConnection _conn;

  public ExecuteProcedure(DatabaseConnection conn, String module, String owner, String name) {
    this.module = module;
    this.owner = owner;
    this.name = name;
    _conn = conn;
  }

  public void executeProcedure() {
	String spRecursionDepth = String.valueOf(DbFrame.frame.px.getSpDepth());
    //Get database metadata
    ResultSet rs = null;
    CallableStatement cstmt = null;
    try {
      Connection conn = _conn.getDbConnection();
      DatabaseMetaData dmd = conn.getMetaData();
      // module is passed as the catalog and owner as the schema pattern; the null column pattern
      // fetches every column of the procedure.
      rs = dmd.getProcedureColumns(module, owner, name, null);

      Vector in_parameters = new Vector();
      Vector out_parameters = new Vector();
      Vector return_parameters = new Vector();
      // count becomes the 1-based position among non-result columns in metadata order, and
      // result-set columns are undone with count--. For example, a return value, IN a and OUT b
      // get 1, 2 and 3, which matches {? = call ... (?,?)}, where the return placeholder comes
      // first.
      int count = 0;
      while (rs.next()) {
        count++;
        String parm_name = rs.getString("COLUMN_NAME");
        short in_out = rs.getShort("COLUMN_TYPE");
        int type = rs.getInt("DATA_TYPE");
        String type_name = rs.getString("TYPE_NAME");

        if (in_out == DatabaseMetaData.procedureColumnResult) {
          count--;
          continue;
        }

        ParamObject one_row = new ParamObject(_conn, parm_name, in_out, type, type_name, count);

        if (in_out == DatabaseMetaData.procedureColumnReturn) {
          return_parameters.addElement(one_row);
        }
        else if (in_out == DatabaseMetaData.procedureColumnIn
            || in_out == DatabaseMetaData.procedureColumnInOut) {
          in_parameters.addElement(one_row);
        }
        else if (in_out == DatabaseMetaData.procedureColumnOut) {
          out_parameters.addElement(one_row);
        }
      }
      rs.close();

      //show dialog to get the in/inout parameters. NOT do this when no parameters or
      //ALL the parameters are out parameters.
      if (in_parameters.size() > 0) {
        GetProcParameterDlg dlg;
        // Both constructors give a modal dialog, so show blocks until OK or Cancel closes it.
        if (DbFrame.isWindows) {
          dlg = new GetProcParameterDlg(DbFrame.frame, in_parameters);
        }
        else {
          dlg = new GetProcParameterDlg(DbFrame.frame, "", true, in_parameters);
        }

        dlg.setTitle(DbFrame.frame.res.getString("Parameter_for_procedure") + " " + name);

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        if (dlg.getResult() != JOptionPane.OK_OPTION) {
          return;
        }
      }

      //Prepare the query
      StringBuffer query_sb = new StringBuffer("{");
      if (return_parameters.size() > 0) {
        query_sb.append("? = ");
      }
      query_sb.append("call \"");
      if (module != null && module.length() > 0)
        query_sb.append(module).append("\".\"");
      query_sb.append(owner).append("\".\"").append(name).append("\" ");

      // One placeholder for each input and output parameter; the return value already has its own
      // ? before call.
      int size = in_parameters.size() + out_parameters.size();
      if (size > 0)
        query_sb.append("(?");
      for (int i = 1; i < size; i++)
        query_sb.append(",?");
      if (size > 0)
        query_sb.append(")");
      query_sb.append("}");

      //Prepare the statement
      Statement stmt = conn.createStatement();
	  // The recursion depth from the frame settings is applied to the session on a separate
	  // short-lived statement before the call is prepared.
	  stmt.executeUpdate("set sp_recursion ="+spRecursionDepth);
	  stmt.close();
      cstmt = conn.prepareCall(query_sb.toString());
      ParamObject parm = null;
      size = return_parameters.size();
      for (int i = 0; i < size; i++) {
        parm = (ParamObject) return_parameters.elementAt(i);
        parm.registerParameter(cstmt);
      }

      // If binding an input value fails, its message is shown and the run stops before execution.
      size = in_parameters.size();
      for (int i = 0; i < size; i++) {
        parm = (ParamObject) in_parameters.elementAt(i);

        try {
          parm.setParameter(cstmt);
        }
        catch (SQLException e) {
          GuiUt.showErrorDlg(DbFrame.frame, e.getMessage(), null);
          return;
        }
      }

      size = out_parameters.size();
      for (int i = 0; i < size; i++) {
        parm = (ParamObject) out_parameters.elementAt(i);

        parm.registerParameter(cstmt);
      }

      //show the sql script.
      if (!GuiUt.showSqlScript(query_sb.toString())) {
        return;
      }

      //Execute the procedure.
      cstmt.execute();

      // Collects one "name = value" line per return and output value, for example "RET = 5\nX =
      // NULL\n".
      StringBuffer returnValue_sb = new StringBuffer();
      Object return_value = null;
      //Return parameter
      if (return_parameters.size() > 0) {
        parm = (ParamObject) return_parameters.elementAt(0);
        return_value = parm.getReturnValue(cstmt);
        returnValue_sb.append(parm.name).append(" = ").append(
            return_value == null ? "NULL" : return_value.toString()).append("\n");
      }

      //out parameters
      size = out_parameters.size();
      for (int i = 0; i < size; i++) {
        parm = (ParamObject) out_parameters.elementAt(i);
        return_value = parm.getReturnValue(cstmt);
        returnValue_sb.append(parm.name).append(" = ");
        if (return_value == null) {
          returnValue_sb.append("NULL\n");
        }
        else {
          returnValue_sb.append(return_value.toString()).append("\n");
        }
      }

      //get the resultset.
      //display the result.
      rs = cstmt.getResultSet();
      if (rs == null) {
        cstmt.close();
        if (returnValue_sb.length() == 0) {
          GuiUt.showInformationDlg(DbFrame.frame,
            DbFrame.frame.res.getString("Execute_successfully"));
        }
        else {
          GuiUt.showInformationDlg(DbFrame.frame, returnValue_sb.toString());
        }
        return;
      }
      ResultSetMetaData rsmd = rs.getMetaData();
      Vector rsmdv = new Vector();
	  Vector rsmdt = new Vector();
      // JDBC columns are numbered from 1, which is why the row loop below passes k + 1.
      int col_count = rsmd.getColumnCount();
      for (int col = 1; col <= col_count; col++) {
        rsmdv.addElement(rsmd.getColumnName(col));
        rsmdt.addElement(new Integer(rsmd.getColumnType(col)));
      }

      //Put it into the model
      DbaTableModel rsModel = new DbaTableModel(rsmdv);

      Vector one_row = null;
      int rsmdv_size = rsmdv.size();
      while (rs.next()) {
        one_row = new Vector();
        for (int k = 0; k < rsmdv_size; k++) {
          int type = ( (Integer) rsmdt.elementAt(k)).intValue();
          one_row.addElement(getResultSetData(k + 1, type, rs));
        }
        rsModel.addValue(new DBARowInfo(one_row));
      }
      rs.close();
      cstmt.close();

      // The dialog gets the row table together with the return and output text, trimmed of its
      // final newline.
      ResultSetDlg rsdlg = new ResultSetDlg(DbFrame.frame,
                                            DbFrame.frame.res.getString("Execute_Result"),
                                            true, rsModel, returnValue_sb.toString().trim());
      GuiUt.setCenterLocation(DbFrame.frame, rsdlg);
      rsdlg.setVisible(true);

    }
    catch (SQLException e) {
      // On any SQL error both handles are closed before the error is shown.
      DbaObject.close(rs);
      DbaObject.close(cstmt);
      GuiUt.showSQLException(DbFrame.frame, null, e);
    }
  }

  /**
   * Four type codes are read as Blob and become placeholder cells that carry only a kind label
   * (clob, nclob, blob or file), the length and a null flag. SQL NULL gives length -1 with the
   * flag set, while a non-null column whose Blob came back null gives -1 with the flag clear.
   * Every other type is read as a string and trimmed, or null for SQL NULL. On SQLException the
   * error is shown and an empty string is returned, so the row can still be filled.
   */
  public Object getResultSetData(int index, int type, ResultSet rs) {
    Object obj = null;
    long length = -1;
    Blob b = null;
    InputStream in = null;
    try {
      switch (type) {
        case -1:
          b = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "clob", -1, true);
          }
          else {
            if (b != null) {
              length = b.length();
            }
            else {
              length = -1;
            }
            obj = new BlobCellObject(null, null, null, null, "clob", length, false);
          }
          break;
        case -10:
          b = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "nclob", -1, true);
          }
          else {
            if (b != null) {
              length = b.length();
            }
            else {
              length = -1;
            }
            obj = new BlobCellObject(null, null, null, null, "nclob", length, false);
          }
          break;
        case -4:
          b = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "blob", -1, true);
          }
          else {
            if (b != null) {
              length = b.length();
            }
            else {
              length = -1;
            }
            obj = new BlobCellObject(null, null, null, null, "blob", length, false);
          }
          break;
        case 301:
          b = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "file", -1, true);
          }
          else {
            if (b != null) {
              length = b.length();
            }
            else {
              length = -1;
            }
            obj = new BlobCellObject(null, null, null, null, "file", length, false);
          }
          break;
        default:
          String s = rs.getString(index);
          obj = ( (rs.wasNull()) ? null : s.trim());
          break;
      }
      
      // Releases the Blob once its length has been read; the cell never keeps the content itself.
      JdbcUtil.free(b);//free the blob data.
    }
    catch (SQLException e) {
      GuiUt.showSQLException(DbFrame.frame, null, e);
      obj = new String("");
    }

    return obj;
  }
}
