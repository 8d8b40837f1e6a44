package zenvedex.infoObject;

import zenvedex.SqlTypeDef;

/**
 * A column as the transfer wizards show it in their mapping tables: name, type, size, scale and
 * flags. toString gives the column name, so the object can stand in a combo box or table cell.
 */
public class ColumnInfoObject {
    public String name = null;
    /** The type name of the database server, lower case (e.g. "varchar"). */
    public String dataType = null;
    public int precision = 0;
    public int scale = 0;
    public boolean nullable = true;
    public boolean isEditable = false;
    public boolean isEncrypted = false;
    /** The source's own type name for a column read over ODBC, else "". */
    public String local_type = "";
    /** The java.sql.Types code of a column read over ODBC. */
    private int sqlType = java.sql.Types.CHAR;

    public ColumnInfoObject(String name, String dataType, int precision, int scale,
                            boolean nullable, boolean isEditable) {
        this(name, dataType, precision, scale, nullable, isEditable, false);
    }

    public ColumnInfoObject(String name, String dataType, int precision, int scale,
                            boolean nullable, boolean isEditable, boolean isEncrypted) {
        this.name = name;
        this.dataType = dataType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.isEditable = isEditable;
        this.isEncrypted = isEncrypted;
        // The java.sql.Types code is worked out from the server type name, so getDBMakerDataType
        // maps back through that code and may not give dataType as it was passed.
        this.sqlType = SqlTypeDef.getDBMakerDataTypeToInt(dataType);
    }

    public ColumnInfoObject(String name, int sqlType, int precision, int scale,
                            boolean nullable, boolean isEditable, String local_type) {
        this.name = name;
        this.sqlType = sqlType;
        // For an ODBC column the server type name comes from the code, while the source's own name
        // is kept apart in local_type.
        this.dataType = SqlTypeDef.getDBMakerDbType(sqlType, false);
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.isEditable = isEditable;
        this.local_type = local_type;
    }

    public Boolean getNullable() {
        return Boolean.valueOf(nullable);
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    /** The server's type name for the column's java.sql.Types code. */
    public String getDBMakerDataType() {
        return SqlTypeDef.getDBMakerDbType(sqlType, false);
    }

    public String toString() {
        return name;
    }
}
