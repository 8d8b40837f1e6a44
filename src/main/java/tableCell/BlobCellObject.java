package tableCell;

import java.sql.ResultSet;

/**
 * A large-object cell of a query result: where its value lies (the open result set, the row within
 * the page and the 1-based column), its type and length. The value itself is read only when it is
 * viewed.
 */
public class BlobCellObject
{
  public String column_name = null;
  public String type = null;
  public long length = 0;
  public boolean isNull = false;
  private ResultSet resultSet = null;
  private int rowNum = 0;
  private int colNum = 0;

  public BlobCellObject(ResultSet rs, int rowNum, int colNum, String column_name, String type, long length, boolean isNull)
  {
    this.resultSet = rs;
    this.rowNum = rowNum;
    this.colNum = colNum;
    this.column_name = column_name;
    this.type = type;
    this.length = length;
    this.isNull = isNull;
  }

  public ResultSet getResultSet()
  {
    return resultSet;
  }

  public int getRowNum()
  {
    return rowNum;
  }

  public int getColNum()
  {
    return colNum;
  }

  /** Shown in the cell, e.g. "BLOB(1024)". */
  public String toString()
  {
    return isNull ? "null" : type + "(" + length + ")";
  }
}
