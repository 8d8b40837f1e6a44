package datatransfer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The layout of a text file as the text import sets it (dttlib.DT_* style and flag bits), handed to
 * the transfer library with the file. readRows splits a file by this layout.
 */
public class TextFormat {
    /** dttlib.DT_WITH_COLUMN_DELIM or dttlib.DT_FIXED_COLUMN_LEN. */
    public int style = dttlib.DT_WITH_COLUMN_DELIM;
    /** Spaces between fixed-length columns. */
    public short nspace = 0;
    public byte coldelim = ',';
    /** Text and binary qualifiers and the binary padding character, 0 for none. */
    public byte textq = 0;
    public byte binaryq = 0;
    public byte binaryp = 0;
    public byte[] rowdelim = "\n".getBytes();
    /** 0 AUTO, 1 HEX, 2 CHAR. */
    public int ncharFormat = 0;
    /** dttlib.DT_INCLUDE_COL_NAME, DT_INCLUDE_SCHEMA, DT_NO_ESCAPE_CHARACTER, DT_PRINT_NULL ... */
    public int flags = 0;
    /** Lengths of the fixed-length columns. */
    public int[] length = new int[0];
    public int count = 0;

    /**
     * Splits the file into rows by the row delimiter and, unless raw, each row into fields by the
     * column delimiter or the fixed lengths. At most max rows are read (max <= 0: all). A field
     * that is NULL in the file is null.
     *
     * @throws IOException when the file cannot be read or a row breaks the layout (a qualifier
     *                     that is not closed, or text after a closing qualifier)
     */
    public ArrayList<String[]> readRows(String fileName, int max, boolean raw) throws IOException {
        byte[] data = readFile(new File(fileName));
        // The whole file is held in memory and decoded as UTF-8 whatever the platform encoding;
        // the row delimiter is decoded the same way.
        String text = new String(data, "UTF-8");
        String rd = new String(rowdelim, "UTF-8");
        ArrayList<String[]> rows = new ArrayList<String[]>();
        int pos = 0;
        while (pos < text.length() && (max <= 0 || rows.size() < max)) {
            ArrayList<String> fields = new ArrayList<String>();
            int end;
            // Raw and fixed-length rows end at the next row delimiter; qualifiers are not looked
            // at.
            if (raw || style == dttlib.DT_FIXED_COLUMN_LEN) {
                end = text.indexOf(rd, pos);
                if (end < 0)
                    end = text.length();
                String line = text.substring(pos, end);
                if (raw)
                    fields.add(line);
                else
                    splitFixed(line, fields);
            } else {
                end = splitDelimited(text, pos, rd, fields);
            }
            rows.add(fields.toArray(new String[fields.size()]));
            // Skips the delimiter. For "a,b\nc" this gives pos 4, then 6, which ends the loop, so
            // a trailing delimiter adds no empty row.
            pos = end + rd.length();
        }
        return rows;
    }

    private void splitFixed(String line, ArrayList<String> fields) {
        int p = 0;
        // Reads min(count, length.length) columns. Columns that start past the end of the line are
        // null.
        for (int i = 0; i < count && i < length.length; i++) {
            if (p >= line.length()) {
                fields.add(null);
            } else {
                // The last field may be shorter than its declared length.
                int e = Math.min(line.length(), p + length[i]);
                fields.add(value(line.substring(p, e).trim(), false));
            }
            // For lengths {3,5} with nspace 1, the fields span 0..3 and 4..9.
            p += length[i] + nspace;
        }
    }

    /** Reads one delimited row from pos; returns the index where its row delimiter starts. */
    private int splitDelimited(String text, int pos, String rd, ArrayList<String> fields)
            throws IOException {
        char cd = (char) coldelim;
        char q = (char) textq;
        char bq = (char) binaryq;
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        int i = pos;
        while (true) {
            // A field ends at a column delimiter, a row delimiter or the end of the text.
            if (i >= text.length() || text.startsWith(rd, i) || text.charAt(i) == cd) {
                // A qualified field skips value, so an empty "" or a quoted NULL stays text
                // instead of becoming null.
                fields.add(quoted ? unescape(sb.toString()) : value(sb.toString(), true));
                sb.setLength(0);
                quoted = false;
                // The row delimiter is not consumed; readRows skips it.
                if (i >= text.length() || text.startsWith(rd, i))
                    return i;
                i++;
                continue;
            }
            char c = text.charAt(i);
            // A qualifier opens a field only as its first character; the field is closed by the
            // same qualifier that opened it.
            if (sb.length() == 0 && !quoted && ((q != 0 && c == q) || (bq != 0 && c == bq))) {
                // a qualified field runs to the closing qualifier; a doubled one stands for itself
                char close = c;
                quoted = true;
                i++;
                while (true) {
                    if (i >= text.length())
                        throw new IOException("unclosed qualifier");
                    if (text.charAt(i) == close) {
                        // A doubled qualifier stands for one, so "a""b" reads as a"b.
                        if (i + 1 < text.length() && text.charAt(i + 1) == close) {
                            sb.append(close);
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    sb.append(text.charAt(i++));
                }
                // After the closing qualifier, only a delimiter or the end of the text may follow.
                if (i < text.length() && !text.startsWith(rd, i) && text.charAt(i) != cd)
                    throw new IOException("text after qualifier");
                continue;
            }
            // A text qualifier in the middle of an unqualified field is refused; a binary
            // qualifier there is kept as text.
            if ((q != 0 && c == q) || quoted)
                throw new IOException("qualifier inside a field");
            sb.append(c);
            i++;
        }
    }

    private String value(String s, boolean delimited) {
        // With DT_PRINT_NULL, the exact upper-case word NULL reads as null.
        if ((flags & dttlib.DT_PRINT_NULL) != 0 && s.equals("NULL"))
            return null;
        // An empty unqualified field is always null.
        if (s.length() == 0)
            return null;
        return unescape(s);
    }

    private String unescape(String s) {
        // DT_NO_ESCAPE_CHARACTER keeps backslashes as they are.
        if ((flags & dttlib.DT_NO_ESCAPE_CHARACTER) != 0 || s.indexOf('\\') < 0)
            return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // \n, \r and \t become control characters and any other escaped character stands for
            // itself (\\ gives \); a lone trailing backslash is kept.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 't' ? '\t' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static byte[] readFile(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
