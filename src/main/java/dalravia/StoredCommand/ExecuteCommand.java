/*
 * Runs one stored command. If the command takes input parameters, it first collects them through a
 * modal GetParameterDlg, then binds each one according to its combo choice. The user confirms the
 * SQL script before it runs. Returned rows are shown in a ResultSetDlg, and any other outcome
 * shows a success notice. getResultSetData turns each column into a display cell: large-object
 * types become BlobCellObject entries that carry only a type name, a length and a null flag, while
 * other types become strings or null.
 */
package dalravia.StoredCommand;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.JdbcUtil;

import dbmaker.sql.JdbcOdbcPreparedStatement;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class ExecuteCommand
{
	private DBAResourceBundle	res				= DbFrame.frame.getResourceBundle();

	private String				query			= null;

	private int					num_input_parm	= 0;

	private int					num_output_parm	= 0;

	private DatabaseConnection	_conn			= null;

	public ExecuteCommand(DatabaseConnection conn, String query, int num_parm)
	{
		this.query = query;
		this.num_input_parm = num_parm;
		_conn = conn;
	}

	/**
	 * With no input parameters, parameters stays null and the bind loop never runs, so no dialog
	 * is shown.
	 */
	public void execute()
	{
		Vector parameters = null;
		if (num_input_parm > 0)
		{
			GetParameterDlg dlg = null;
			if (DbFrame.isWindows)
				dlg = new GetParameterDlg(DbFrame.frame, num_input_parm);
			else
				dlg = new GetParameterDlg(DbFrame.frame, "", true, num_input_parm);
			dlg.setTitle(res.getString("Get_Parameter_Value"));
			GuiUt.setCenterLocation(DbFrame.frame, dlg);
			dlg.show();
			// Cancel or closing the window leaves the result at 2, so the method returns before
			// touching the database.
			if (dlg.getResult() != 0)
				return;
			parameters = dlg.getParameters();
		}

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			Connection conn = _conn.getDbConnection();
			pstmt = conn.prepareStatement(query);
			CommandParamObject one_row = null;
			String value = null;
			String choice = null;
			// JDBC placeholders count from 1, hence i + 1; vector element i holds parameter i + 1,
			// in the order the dialog created them.
			for (int i = 0; i < num_input_parm; i++)
			{
				one_row = (CommandParamObject) parameters.elementAt(i);
				value = one_row.getText();
				choice = one_row.getSelectedItem();
				if (choice.equals("  "))
				{
					pstmt.setString(i + 1, value);
				}
				else if (choice.equals("NULL"))
				{
					pstmt.setNull(i + 1, 1);
				}
				else
				{ // "Default"
					// Binding Default relies on the driver's JdbcOdbcPreparedStatement, the type
					// that offers setDefault here.
					JdbcOdbcPreparedStatement jop = (JdbcOdbcPreparedStatement) pstmt;
					jop.setDefault(i + 1, 1);
				}
			}
			// If the user declines the script preview, the method returns before the statement is
			// executed.
			if (!GuiUt.showSqlScript(query))
				return;
			// false means an update count, not rows; rs then stays null and the success notice
			// is shown.
			if (pstmt.execute())
				rs = pstmt.getResultSet();
			if (rs != null)
			{
				ResultSetMetaData rsmd = rs.getMetaData();
				int col_count = rsmd.getColumnCount();
				// Column names and types are read once so each row's cells can be built by type
				// without touching the metadata again.
				int[] rsmdt = new int[col_count];
				String[] rsmdv = new String[col_count];
				for (int i = 1; i <= col_count; i++)
				{
					rsmdv[i - 1] = rsmd.getColumnName(i);
					rsmdt[i - 1] = rsmd.getColumnType(i);
				}
				DbaTableModel rsModel = new DbaTableModel(rsmdv);
				Vector one_row1 = null;
				int size = 0;
				int type = 0;
				while (rs.next())
				{
					one_row1 = new Vector();
					for (int i = 0; i < col_count; i++)
					{
						one_row1.addElement(getResultSetData(i + 1, rsmdt[i], rs));
					}
					rsModel.addValue(new DBARowInfo(one_row1));
				}
				rs.close();
				pstmt.close();
				ResultSetDlg dlg = null;
				if (DbFrame.isWindows)
					dlg = new ResultSetDlg(DbFrame.frame, rsModel, null);
				else
					dlg = new ResultSetDlg(DbFrame.frame, "", true, rsModel, null);
				dlg.setTitle(res.getString("Execute_Result"));
				GuiUt.setCenterLocation(DbFrame.frame, dlg);
				dlg.show();
			}
			else
			{
				pstmt.close();
				GuiUt.showInformationDlg(DbFrame.frame, res.getString("Execute_successfully"));
			}
		}
		catch (SQLException ex)
		{
			DbaObject.close(rs);
			DbaObject.close(pstmt);
			GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), null);
		}
	}

	/**
	 * Reads column index (1-based) as a display value chosen by its JDBC type code. The four
	 * listed large-object codes are read as a Blob, and only its length is kept. For example, a
	 * 2048-byte blob gives a BlobCellObject for "blob" with length 2048 and the null flag false. A
	 * SQL NULL gives length -1 and the null flag true. On SQLException it shows the error and
	 * returns an empty string, so the row still gets one cell per column.
	 */
	public Object getResultSetData(int index, int type, ResultSet rs)
	{
		Object obj = null;
		long length = -1;
		Blob b = null;
		try
		{
			switch (type)
			{
				case -10: // nclob
					b = rs.getBlob(index);
					// wasNull reports on the column read just before, so it must follow getBlob
					// directly.
					if (rs.wasNull())
					{
						obj = new BlobCellObject(null, null, null, null, "nclob", -1, true);
					}
					else
					{
						if (b != null)
							length = b.length();
						else
							length = -1;
						obj = new BlobCellObject(null, null, null, null, "nclob", length, false);
					}
					break;

				case -4: // blob
					b = rs.getBlob(index);
					if (rs.wasNull())
					{
						obj = new BlobCellObject(null, null, null, null, "blob", -1, true);
					}
					else
					{
						if (b != null)
							length = b.length();
						else
							length = -1;
						obj = new BlobCellObject(null, null, null, null, "blob", length, false);
					}
					break;
				case -1: // long varchar
					b = rs.getBlob(index);
					if (rs.wasNull())
					{
						obj = new BlobCellObject(null, null, null, null, "long varchar", -1,
								true);
					}
					else
					{
						if (b != null)
							length = b.length();
						else
							length = -1;
						obj = new BlobCellObject(null, null, null, null, "long varchar", length,
								false);
					}
					break;
				case 301: // file
					b = rs.getBlob(index);
					if (rs.wasNull())
					{
						obj = new BlobCellObject(null, null, null, null, "file", -1, true);
					}
					else
					{
						if (b != null)
							length = b.length();
						else
							length = -1;
						obj = new BlobCellObject(null, null, null, null, "file", length, false);
					}
					break;
				default:
					String s = rs.getString(index);
					obj = rs.wasNull() ? null : s;
			}
			// b stays null on the default branch; on the other branches the Blob is freed once its
			// length has been taken.
			JdbcUtil.free(b);
		}
		catch (SQLException e)
		{
			GuiUt.showErrorDlg(DbFrame.frame, e.getMessage(), null);
			obj = new String("");
		}
		return obj;
	}
}
