/*
 * Translates JDBC type codes to the server's type names and back, using fixed lookups and no
 * state. The two directions are not inverses: several codes share one name and several names share
 * one code, so a round trip can change the type.
 */
package zenvedex;

import java.sql.Types;

/**
 * Maps between java.sql.Types codes and the type names of the database server.
 */
public class SqlTypeDef {

    /**
     * The server's type name for a java.sql.Types code; with nchar true the character types map to
     * their national forms. Unknown codes give "char".
     */
    public static String getDBMakerDbType(int type, boolean nchar) {
        // Some detail is lost: VARBINARY becomes long varbinary; TINYINT, BIT and BOOLEAN become
        // smallint; FLOAT becomes double and NUMERIC becomes decimal. LONGNVARCHAR becomes long
        // varchar even when nchar is true. Example: getDBMakerDbType(Types.VARCHAR, true) gives
        // nvarchar, while Types.NCHAR gives nchar whatever the flag.
        switch (type) {
        case Types.CHAR:
            return nchar ? "nchar" : "char";
        case Types.VARCHAR:
            return nchar ? "nvarchar" : "varchar";
        case Types.NCHAR:
            return "nchar";
        case Types.NVARCHAR:
            return "nvarchar";
        case Types.LONGVARCHAR:
        case Types.LONGNVARCHAR:
            return "long varchar";
        case Types.CLOB:
            return "clob";
        case Types.NCLOB:
            return "nclob";
        case Types.BINARY:
            return "binary";
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            return "long varbinary";
        case Types.BLOB:
            return "blob";
        case Types.TINYINT:
        case Types.SMALLINT:
            return "smallint";
        case Types.INTEGER:
            return "integer";
        case Types.BIGINT:
            return "bigint";
        case Types.REAL:
            return "real";
        case Types.FLOAT:
        case Types.DOUBLE:
            return "double";
        case Types.NUMERIC:
        case Types.DECIMAL:
            return "decimal";
        case Types.DATE:
            return "date";
        case Types.TIME:
            return "time";
        case Types.TIMESTAMP:
            return "timestamp";
        case Types.BIT:
        case Types.BOOLEAN:
            return "smallint";
        default:
            return "char";
        }
    }

    /**
     * The java.sql.Types code of a server type name, ignoring case and surrounding spaces. Unknown
     * names give Types.CHAR.
     */
    public static int getDBMakerDataTypeToInt(String type) {
        // A null name is treated like an unknown one.
        if (type == null)
            return Types.CHAR;
        // Example: " VARCHAR " becomes "varchar" and gives Types.VARCHAR. A name with extra inner
        // spaces, such as long varchar written with two spaces, matches nothing and falls through
        // to Types.CHAR.
        String t = type.trim().toLowerCase();
        if (t.equals("char") || t.equals("character")) return Types.CHAR;
        if (t.equals("varchar") || t.equals("character varying")) return Types.VARCHAR;
        if (t.equals("nchar")) return Types.NCHAR;
        if (t.equals("nvarchar")) return Types.NVARCHAR;
        if (t.equals("long varchar")) return Types.LONGVARCHAR;
        if (t.equals("clob")) return Types.CLOB;
        if (t.equals("nclob")) return Types.NCLOB;
        if (t.equals("binary")) return Types.BINARY;
        // Plain varbinary also maps to LONGVARBINARY, so Types.VARBINARY goes through long
        // varbinary and comes back as Types.LONGVARBINARY.
        if (t.equals("long varbinary") || t.equals("varbinary")) return Types.LONGVARBINARY;
        if (t.equals("blob") || t.equals("file")) return Types.BLOB;
        if (t.equals("smallint") || t.equals("tinyint")) return Types.SMALLINT;
        if (t.equals("integer") || t.equals("int") || t.equals("serial")) return Types.INTEGER;
        if (t.equals("bigint") || t.equals("bigserial")) return Types.BIGINT;
        if (t.equals("real")) return Types.REAL;
        if (t.equals("double") || t.equals("float") || t.equals("double precision")) return Types.DOUBLE;
        if (t.equals("decimal") || t.equals("numeric")) return Types.DECIMAL;
        if (t.equals("date")) return Types.DATE;
        if (t.equals("time")) return Types.TIME;
        if (t.equals("timestamp")) return Types.TIMESTAMP;
        return Types.CHAR;
    }
}
