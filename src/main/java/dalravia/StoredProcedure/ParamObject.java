/*
 * Wraps one stored procedure parameter: its name, a direction flag, a JDBC type code and its
 * position in the call. The constructor picks an input widget from the type code. setParameter
 * reads the widget's text, has the database evaluate it, and binds the result to a
 * CallableStatement. registerParameter marks the position as an output before execution, and
 * getReturnValue reads it back afterwards. Most SQL errors are shown in a dialog instead of being
 * thrown.
 */
package dalravia.StoredProcedure;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.textField.BinaryField;
import zenvedex.textField.BlobField;
import zenvedex.textField.CharField;
import zenvedex.textField.DbaTextField;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class ParamObject {
String name;
String type_name;
Component comp=null;

private short in_out = 0;
private int type = 0;
/**
 * One-based JDBC parameter index used by every set, register and get call in this class.
 */
private int parm_order = 0;

/**
 * Used only to evaluate the typed input text in setParameter.
 */
private DatabaseConnection _conn;

public ParamObject(DatabaseConnection conn, String name,short in_out,int type, String type_name,
                   int parm_order) {
    this.name = name;
    this.type_name = type_name;
    this.in_out = in_out;
    this.type = type;
    this.parm_order = parm_order;
    _conn = conn;
    // Must run after type is assigned, because the widget choice switches on it.
    getComponent();
}

public void setParameter(CallableStatement cstmt) throws SQLException{
	Object parameterObject = null;
	// The widget text is evaluated by the database, so an expression or literal becomes a typed
	// value instead of a plain string.
	String inParameter = ((DbaTextField)comp).getValue().toString();
	
	Statement stmt = null;
	ResultSet rs = null;
	if(inParameter != null)
	{	
		Connection con = _conn.getDbConnection();
		stmt = con.createStatement();
		
		//Try execute "select" + inParameter.
		try {
			// For example, input 42 runs "select 42" and yields a numeric object.
			rs = stmt.executeQuery("select " + inParameter);
		} catch(Exception sqle) {
			// If the message has one of these two prefixes, the input is retried as a quoted
			// string literal, with quotes doubled: O'Brien becomes 'O''Brien'.
			if(sqle.getMessage().startsWith("[DBMaker]") || sqle.getMessage().startsWith("[DBMaster]"))
			{
				//Try execute "select '" + inParameter + "'"
				rs = stmt.executeQuery("select '" + inParameter.replace("'", "''") + "'");
			}
			else {
				stmt.close();
			}
		}
		
		// Only the first column of the first row is used; an empty result leaves parameterObject
		// null, which binds SQL NULL below.
		if(rs.next())
			parameterObject = rs.getObject(1);

		rs.close();
		stmt.close();
	}
	
    try {
      switch (type) {
	      case Types.BIGINT:
	          if (parameterObject == null)
	              cstmt.setNull(parm_order, type);
	          else
	            cstmt.setObject(parm_order, parameterObject);
	          break;
	      //The field value is a file name whose content is sent as a stream
	      case Types.LONGVARBINARY:
	      case Types.LONGVARCHAR:
	      {
	          // Here the text is a file path rather than the evaluated value; an empty path binds
	          // NULL, and the stream length comes from available().
	          String filename = (String)((DbaTextField)comp).getValue();
	          if (filename.length() == 0)
	              cstmt.setNull(parm_order, type);
	          else {
	              FileInputStream in = null;
	              try {
	                  in = new FileInputStream(filename);
	                  cstmt.setBinaryStream(parm_order, in, in.available());
	              } catch(IOException ioe) {
	                  // The stream is closed here only when opening or sizing the file fails; on
	                  // success it stays open for the driver to read during execution.
	                  DbaObject.close(in);
	                  GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
	              }
	          }
	          break;
	      }
	      case Types.DECIMAL:
	      case Types.INTEGER:
	          if (parameterObject == null)
	              cstmt.setNull(parm_order, type);
	          else
	            cstmt.setObject(parm_order, parameterObject);
	          break;
	      case Types.SMALLINT:
	          if (parameterObject == null)
	              cstmt.setNull(parm_order, type);
	          else
	              cstmt.setObject(parm_order, parameterObject);
	          break;
	      case Types.DOUBLE:
	          if (parameterObject == null)
	              cstmt.setNull(parm_order, type);
	          else
	              cstmt.setObject(parm_order, parameterObject);
	          break;
	      case Types.FLOAT:
	      case Types.REAL:
	          if (parameterObject == null)
	              cstmt.setNull(parm_order, type);
	          else
	              cstmt.setObject(parm_order, parameterObject);
	          break;
	      case Types.DATE:
	      case Types.TIME:
	      case Types.TIMESTAMP:
	          // An Integer result means the text was evaluated as arithmetic (input 5 gives 5), so
	          // the raw text is bound as a string for the driver to convert.
	          if (parameterObject == null)
	              cstmt.setNull(parm_order, type);
	          else if (parameterObject instanceof Integer) //numeric result: pass the original text
	              cstmt.setString(parm_order, inParameter);
	          else
	              cstmt.setObject(parm_order, parameterObject, type);
	          break;
	      case Types.CHAR:
	      case Types.VARCHAR:
  		// CHAR, VARCHAR and every type code not listed above bind with the explicit type code,
  		// letting the driver convert the value.
  		default:
            if (parameterObject == null)
                cstmt.setNull(parm_order, type);
            else
                cstmt.setObject(parm_order, parameterObject, type);
              break;
      }
    } catch(SQLException e) {
      // Binding errors are swallowed after the dialog, so the caller goes on to execute; errors
      // from the evaluation queries above still propagate.
      GuiUt.showErrorDlg(DbFrame.frame,e.getMessage(), null);
    }
}

/**
 * Call after execution. The wasNull checks matter because primitive getters return 0 for NULL, so
 * a NULL INTEGER yields null rather than 0.
 */
public Object getReturnValue(CallableStatement cstmt) {
  Object obj = null;
    try {
      switch (type) {
      case Types.INTEGER:
          int i = cstmt.getInt(parm_order);
          if(!cstmt.wasNull())
            obj = new Integer(i);
          break;
      case Types.SMALLINT:
          short s = cstmt.getShort(parm_order);
          if(!cstmt.wasNull())
            obj = new Short(s);
          break;
      case Types.REAL:
      case Types.FLOAT :
          float f = cstmt.getFloat(parm_order);
          if(!cstmt.wasNull())
            obj = new Float(f);
          break;
      case Types.DOUBLE :
          double d = cstmt.getDouble(parm_order);
          if(!cstmt.wasNull())
            obj = new Double(d);
          break;
      case Types.BIGINT:
          long l = cstmt.getLong(parm_order);
          if(!cstmt.wasNull())
            obj = new Long(l);
          break;
      case Types.LONGVARBINARY:
      case Types.LONGVARCHAR :
        // Long binary and long text outputs are not read and always come back as null.
        break;
      case Types.CHAR:
      case Types.VARCHAR:
      default:
  		obj = cstmt.getString(parm_order);
        break;
      }
    } catch(SQLException e) {
      GuiUt.showErrorDlg(DbFrame.frame,e.getMessage(), null);
    }
  return obj;
}

/**
 * Must be called before execution for each output parameter, or getReturnValue has nothing to read
 * at this position.
 */
public void registerParameter(CallableStatement cstmt) {
  try {
    cstmt.registerOutParameter(parm_order, type);
  } catch(SQLException e) {
    GuiUt.showErrorDlg(DbFrame.frame,e.getMessage(), null);
  }
}

/**
 * Only BINARY gets a BinaryField, and LONGVARCHAR and LONGVARBINARY get a BlobField, whose text
 * setParameter treats as a file name; every other type gets a CharField.
 */
public void getComponent() {
  switch (type) {
  case Types.DECIMAL:
  case Types.NUMERIC:
  case Types.INTEGER:
    comp = new CharField();
    break;
  case Types.SMALLINT:
    comp = new CharField();
    break;
  case Types.DOUBLE:
    comp = new CharField();
    break;
  case Types.REAL:
  case Types.FLOAT :
    comp = new CharField();
    break;
  case Types.BINARY:
  	comp = new BinaryField();
  	break;
  case Types.VARBINARY :
  case Types.BIGINT:
  	comp = new CharField();
  	break;
  case Types.CHAR:
  case Types.VARCHAR:
  	comp = new CharField();
  	break;
  case Types.LONGVARCHAR:
  case Types.LONGVARBINARY:
  	comp = new BlobField();
    break;
  default:
    comp = new CharField();
  }
}
}
