/*
 * Reads a JSON file once in the constructor and serves it as a Swing table model. In lenient mode
 * the reader takes one or more top-level arrays one after another; each object in them becomes a
 * row keyed by member name, a column is created the first time a name appears, and each scalar
 * value that is not null refines that column's type through type. All rows are scanned for types,
 * but only the first PREVIEW_ROWS are kept for display. Columns that only ever held null, arrays
 * or objects end as varchar with precision 10.
 */
package dorviria.importJson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Preview of a JSON file (top-level arrays of objects, one object a row): its columns are the
 * member names in the order they first appear, typed by their values (integer or bigint, double,
 * else varchar as wide as the longest value). initResult is 0 once the file is read, -1 when it
 * is not such a file.
 */
public class DataFileTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    /** Rows shown in the preview. */
    private static final int PREVIEW_ROWS = 100;

    /**
     * Set to -1 when the file cannot be opened or parsed or does not begin with an array.
     */
    public int initResult = 0;

    private ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    /**
     * Indexes the same ColumnInfo objects as columns, so lookup by name and column order stay in
     * step.
     */
    private HashMap<String, ColumnInfo> byName = new HashMap<String, ColumnInfo>();
    /**
     * Rows keyed by member name; a member missing from an object reads back as null in getValueAt.
     */
    private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

    /** A column of the file. */
    public static class ColumnInfo {
        public String name = null;
        /**
         * Each column starts as integer and only widens: to bigint, to double, or to varchar, and
         * varchar never changes again.
         */
        public String type = "integer";
        public int precision = 0;
        public boolean isEncrypted = false;
        /**
         * Set once any scalar value has been typed; the constructor turns unseen columns into
         * varchar.
         */
        boolean seen = false;
        /**
         * Longest value so far; it becomes the precision when the column turns varchar.
         */
        int width = 0;

        ColumnInfo(String name) {
            this.name = name;
        }
    }

    public DataFileTableModel(File file) {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                // Lenient mode lets the reader go on past the first top-level value.
                reader.setLenient(true);
                boolean any = false;
                // The loop stops at the first top-level value that is not an array, and nothing
                // after it is read.
                while (reader.hasNext() && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    any = true;
                    reader.beginArray();
                    while (reader.hasNext()) {
                        readRow(reader);
                    }
                    reader.endArray();
                }
                if (!any)
                    initResult = -1;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Any exception, such as a malformed value partway through, marks the file invalid,
            // but columns and rows read before it stay in the model.
            initResult = -1;
        }
        for (ColumnInfo c : columns) {
            if (!c.seen) {
                c.type = "varchar";
                c.precision = 10;
            }
        }
    }

    private void readRow(JsonReader reader) throws Exception {
        HashMap<String, String> row = new HashMap<String, String>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            ColumnInfo c = byName.get(name);
            if (c == null) {
                c = new ColumnInfo(name);
                byName.put(name, c);
                columns.add(c);
            }
            JsonToken t = reader.peek();
            // Null and nested values still create the column but neither type it nor add a cell to
            // the row.
            if (t == JsonToken.NULL) {
                reader.nextNull();
                continue;
            }
            if (t == JsonToken.BEGIN_ARRAY || t == JsonToken.BEGIN_OBJECT) {
                reader.skipValue();
                continue;
            }
            // Booleans become "true" or "false"; strings and numbers are read as text, and only
            // numbers set the number flag.
            String v = t == JsonToken.BOOLEAN ? Boolean.toString(reader.nextBoolean()) : reader.nextString();
            type(c, v, t == JsonToken.NUMBER);
            row.put(name, v);
        }
        reader.endObject();
        // Rows past the preview are dropped only after type has seen them, so column types reflect
        // the whole file.
        if (rows.size() < PREVIEW_ROWS)
            rows.add(row);
    }

    /**
     * Values 5, 3000000000 and "x" trace as: 5 keeps integer, 3000000000 exceeds Integer.MAX_VALUE
     * and gives bigint, and "x", which is not a number, gives varchar with precision 10, the
     * longest width. 1.5 fails parseLong and gives double, and a quoted "12" counts as text.
     */
    private static void type(ColumnInfo c, String v, boolean number) {
        c.seen = true;
        c.width = Math.max(c.width, v.length());
        if (c.type.equals("varchar")) {
            c.precision = Math.max(c.precision, v.length());
            return;
        }
        if (number) {
            try {
                long l = Long.parseLong(v);
                if ((l > Integer.MAX_VALUE || l < Integer.MIN_VALUE) && c.type.equals("integer"))
                    c.type = "bigint";
                return;
            } catch (NumberFormatException e) {
                c.type = "double";
                return;
            }
        }
        c.type = "varchar";
        // The minimum of 1 keeps the precision positive when the first text value is an empty
        // string.
        c.precision = Math.max(1, c.width);
    }

    public ArrayList<ColumnInfo> getColumnNames() {
        return columns;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int col) {
        return columns.get(col).name;
    }

    public Object getValueAt(int row, int col) {
        return rows.get(row).get(columns.get(col).name);
    }
}
