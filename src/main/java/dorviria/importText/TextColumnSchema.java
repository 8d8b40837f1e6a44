package dorviria.importText;

import datatransfer.TextFormat;
import datatransfer.dttlib;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The columns (ColumnData) of a text file, read by its TextFormat: names from the first row when
 * the file holds them (else C1, C2, ...), types from a schema row when the file holds one, else
 * from the values (integer, bigint, decimal, else varchar as wide as the longest value).
 */
public class TextColumnSchema extends Vector<ColumnData> {
    private static final long serialVersionUID = 1L;

    public int column_count = 0;
    /** The first rows of the file as they stand, for marking fixed-length columns. */
    public String[] first3row = new String[0];

    /**
     * Reads the columns of the file. Returns 0, or -1 when the file cannot be read or does not
     * fit the format (its rows have different numbers of columns, or a qualifier is misplaced).
     */
    public int getSchema(byte[] fileName, TextFormat format) {
        // Cleared first, so a failed read leaves no columns and column_count 0 rather than the
        // previous file's.
        removeAllElements();
        column_count = 0;
        ArrayList<String[]> rows;
        try {
            // new String(byte[]) decodes the name with the platform's default charset.
            rows = format.readRows(new String(fileName), 0, false);
        } catch (IOException e) {
            return -1;
        }
        if (rows.size() == 0)
            return -1;
        // Every row must have as many fields as the first, so one ragged row rejects the whole
        // file.
        int n = rows.get(0).length;
        for (String[] row : rows) {
            if (row.length != n)
                return -1;
        }
        int r = 0;
        String[] names = null;
        String[] types = null;
        // The name row comes first, then the schema row. r counts these header rows, so the value
        // scan starts after them.
        if ((format.flags & dttlib.DT_INCLUDE_COL_NAME) != 0 && r < rows.size())
            names = rows.get(r++);
        if ((format.flags & dttlib.DT_INCLUDE_SCHEMA) != 0 && r < rows.size())
            types = rows.get(r++);
        for (int i = 0; i < n; i++) {
            // Names are trimmed. A missing name becomes C plus the 1-based position, e.g. C3 for
            // the third column.
            String name = (names != null && names[i] != null) ? names[i].trim() : "C" + (i + 1);
            // A null entry in the schema row falls back to guessing from the values, for that
            // column only.
            ColumnData cd = types != null && types[i] != null ? fromSchema(name, types[i])
                    : fromValues(name, rows, r, i);
            add(cd);
        }
        column_count = n;
        return 0;
    }

    /** Reads the first rows of the file whole (for fixed-length files). Returns 0, or -1. */
    public int initText(byte[] fileName, TextFormat format, byte[] rowDelimiter) {
        try {
            ArrayList<String[]> rows = format.readRows(new String(fileName), 3, true);
            first3row = new String[rows.size()];
            for (int i = 0; i < rows.size(); i++)
                first3row[i] = rows.get(i)[0];
            return rows.size() > 0 ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** A column declared as "type" or "type(p)" or "type(p,s)". */
    private static ColumnData fromSchema(String name, String decl) {
        String t = decl.trim().toLowerCase();
        int p = 0, s = 0;
        int open = t.indexOf('(');
        // open > 0 requires a type name before the parenthesis. "decimal(10,2)" gives p 10, s 2
        // and t "decimal". A size that is not a number throws NumberFormatException out of
        // getSchema.
        if (open > 0 && t.endsWith(")")) {
            String[] ps = t.substring(open + 1, t.length() - 1).split(",");
            p = Integer.parseInt(ps[0].trim());
            if (ps.length > 1)
                s = Integer.parseInt(ps[1].trim());
            t = t.substring(0, open).trim();
        }
        return new ColumnData(name, zenvedex.SqlTypeDef.getDBMakerDataTypeToInt(t), p, s);
    }

    private static ColumnData fromValues(String name, ArrayList<String[]> rows, int first, int col) {
        boolean integer = true, decimal = true, any = false;
        // width starts at 1 so that a column of only nulls still gets varchar(1).
        int width = 1, scale = 0, digits = 1;
        long max = 0;
        for (int r = first; r < rows.size(); r++) {
            String v = rows.get(r)[col];
            if (v == null)
                continue;
            any = true;
            width = Math.max(width, v.length());
            String t = v.trim();
            if (integer) {
                try {
                    // "1.5" and values beyond the long range fail here and rule out integer.
                    max = Math.max(max, Math.abs(Long.parseLong(t)));
                } catch (NumberFormatException e) {
                    integer = false;
                }
            }
            if (decimal) {
                try {
                    BigDecimal b = new BigDecimal(t);
                    // A negative scale, as in "1E+3", counts as 0. digits is the widest integer
                    // part: "123.45" has precision 5 and scale 2, which gives 3.
                    scale = Math.max(scale, Math.max(b.scale(), 0));
                    digits = Math.max(digits, b.precision() - b.scale());
                } catch (NumberFormatException e) {
                    decimal = false;
                }
            }
        }
        if (any && integer)
            return new ColumnData(name, max > Integer.MAX_VALUE ? Types.BIGINT : Types.INTEGER, 0, 0);
        if (any && decimal)
            return new ColumnData(name, Types.DECIMAL, digits + scale, scale);
        // Also the result when every value is null or the file has only header rows.
        return new ColumnData(name, Types.VARCHAR, width, 0);
    }
}
