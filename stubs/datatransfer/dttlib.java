// Stands in for the JNI class of the data transfer library of the database server, which reads
// text and XML files into a table and writes a query's rows to an XML file through its own
// session. Here that work is done in Java over JDBC (the stand-in driver, with the URL that
// dalravia.DatabaseConnection builds), every value passed as a statement parameter. Rows that
// fail are written with their error to the log file that the caller names, and a non-zero result
// is returned.
package datatransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class dttlib {
    /** Text layouts (TextFormat.style). */
    public static final int DT_WITH_COLUMN_DELIM = 1;
    public static final int DT_FIXED_COLUMN_LEN = 2;

    /** Flag bits of TextFormat.flags and XmlFormat.flags. */
    public static final int DT_INCLUDE_COL_NAME = 0x0001;
    public static final int DT_INCLUDE_SCHEMA = 0x0002;
    public static final int DT_NO_ESCAPE_CHARACTER = 0x0004;
    public static final int DT_INCLUDE_BLOB = 0x0008;
    public static final int DT_PRINT_NULL = 0x0010;
    public static final int DT_COLUMN_AS_ATTRIBUTE = 0x0100;
    public static final int DT_EXPORT_BLOB = 0x0200;
    public static final int DT_MAP_FILE_TO_SQL_FO_FILE = 0x0400;
    public static final int DT_UPPERCASE_TAGNAME = 0x0800;

    /** Charset of the connect strings handed to importXML. */
    public static final String DM_UNICODE = "UTF-16LE";

    /** s in charset (the platform's when unknown). */
    public byte[] getByteArray(String s, String charset) {
        if (s == null)
            s = "";
        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /**
     * Charset of the client session of connection handle hdbc: the stand-in reads the strings of
     * every session in UTF-8.
     */
    public String getCliLcodeName(long hdbc) {
        return "UTF-8";
    }

    /**
     * Inserts the rows of a text file. insert holds count parameter markers; index[i] is the
     * 1-based file column that marker i takes (0 after the last one set: the next file column).
     * Returns 0 when every row went in, else -1 with the errors in the log file.
     */
    public int importText(byte[] dbname, byte[] user, byte[] passwd, byte[] file, byte[] insert,
                          short count, short[] index, byte[] logFile, TextFormat format) {
        PrintWriter log = openLog(logFile);
        String fileName = new String(file);
        try {
            ArrayList<String[]> rows = format.readRows(fileName, 0, false);
            int skip = 0;
            if ((format.flags & DT_INCLUDE_COL_NAME) != 0)
                skip++;
            if ((format.flags & DT_INCLUDE_SCHEMA) != 0)
                skip++;
            int[] cols = new int[count];
            int last = 0;
            for (int i = 0; i < count; i++) {
                cols[i] = (i < index.length && index[i] > 0) ? index[i] : last + 1;
                last = cols[i];
            }
            ArrayList<String[]> values = new ArrayList<String[]>();
            for (int r = skip; r < rows.size(); r++) {
                String[] row = rows.get(r);
                String[] v = new String[count];
                for (int i = 0; i < count; i++)
                    v[i] = cols[i] - 1 < row.length ? row[cols[i] - 1] : null;
                values.add(v);
            }
            return insertRows(new String(dbname), new String(user), new String(passwd),
                    new String(insert), values, "Row ", skip + 1, log);
        } catch (Exception e) {
            log.println(fileName + ": " + e.getMessage());
            return -1;
        } finally {
            log.close();
        }
    }

    /**
     * Inserts one row for each element of the file whose path from the root is baseElement
     * (names separated by spaces). Marker i of insert takes the text of the child element, or
     * with DT_COLUMN_AS_ATTRIBUTE the attribute, named names[i]. Returns 0 when every row went in,
     * else -1 with the errors in the log file.
     */
    public int importXML(byte[] dbname, byte[] user, byte[] passwd, byte[] file, byte[] insert,
                         byte[] baseElement, short count, String[] names, byte[] logFile,
                         int flags) {
        PrintWriter log = openLog(logFile);
        String fileName = new String(file);
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(fileName));
            String[] path = new String(baseElement, "UTF-8").trim().split("\\s+");
            ArrayList<Element> rows = new ArrayList<Element>();
            collect(doc.getDocumentElement(), path, 0, rows);
            ArrayList<String[]> values = new ArrayList<String[]>();
            for (Element row : rows) {
                String[] v = new String[count];
                for (int i = 0; i < count; i++) {
                    if ((flags & DT_COLUMN_AS_ATTRIBUTE) != 0) {
                        if (row.hasAttribute(names[i]))
                            v[i] = row.getAttribute(names[i]);
                    } else {
                        Element c = child(row, names[i]);
                        if (c != null && !"true".equals(c.getAttribute("null")))
                            v[i] = c.getTextContent();
                    }
                }
                values.add(v);
            }
            return insertRows(new String(dbname, DM_UNICODE), new String(user, DM_UNICODE),
                    new String(passwd, DM_UNICODE), new String(insert, "UTF-8"), values,
                    "Element ", 1, log);
        } catch (Exception e) {
            log.println(fileName + ": " + e.getMessage());
            return -1;
        } finally {
            log.close();
        }
    }

    /**
     * Writes the rows of a query to an XML file. object is the select, followed by "#" and the
     * row tag when one is given (else the table name, else "row"); dbTag is the root tag; option
     * holds ';'-separated keywords (column_as_attribute, capitalize_tag_name, no_schema_dtd ...).
     * Without no_schema_dtd each column element carries its type and length. Returns 0 on
     * success, else -1 with the error in the log file.
     */
    public int utDmXmlExport(byte[] dbname, byte[] user, byte[] passwd, byte[] file,
                             byte[] xmlHeader, byte[] dbTag, byte[] object, byte[] option,
                             byte[] logFile) {
        PrintWriter log = openLog(logFile);
        int rc = 0;
        Connection conn = null;
        Writer w = null;
        try {
            String obj = new String(object, "UTF-8");
            String options = ";" + new String(option) + ";";
            boolean asAttribute = options.contains(";column_as_attribute;");
            boolean upper = options.contains(";capitalize_tag_name;");
            boolean schema = !options.contains(";no_schema_dtd;");
            String query = obj;
            String rowTag = "row";
            int sharp = obj.lastIndexOf('#');
            if (sharp > 0 && obj.indexOf('"', sharp) < 0 && obj.indexOf('\'', sharp) < 0) {
                query = obj.substring(0, sharp);
                rowTag = obj.substring(sharp + 1).trim();
            } else {
                int from = obj.toLowerCase().lastIndexOf(" from ");
                if (from > 0) {
                    String t = obj.substring(from + 6).trim();
                    t = t.substring(t.lastIndexOf('.') + 1).replace("\"", "").trim();
                    if (t.length() > 0 && t.indexOf(' ') < 0)
                        rowTag = t;
                }
            }
            String root = new String(dbTag, "UTF-8").trim();
            if (root.length() == 0)
                root = new String(dbname, "UTF-8").replace('@', '_');
            if (upper) {
                root = root.toUpperCase();
                rowTag = rowTag.toUpperCase();
            }
            conn = connect(new String(dbname, "UTF-8"), new String(user, "UTF-8"),
                    new String(passwd, "UTF-8"));
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            String[] tags = new String[n];
            for (int i = 0; i < n; i++) {
                tags[i] = md.getColumnLabel(i + 1).trim();
                if (upper)
                    tags[i] = tags[i].toUpperCase();
            }
            w = new OutputStreamWriter(new FileOutputStream(new String(file)), "UTF-8");
            String header = new String(xmlHeader, "UTF-8").trim();
            if (header.length() == 0)
                header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
            w.write(header + "\n<" + root + ">\n");
            while (rs.next()) {
                StringBuilder sb = new StringBuilder("  <" + rowTag);
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    String v = rs.getString(i + 1);
                    if (asAttribute) {
                        if (v != null)
                            sb.append(' ').append(tags[i]).append("=\"").append(escape(v)).append('"');
                        continue;
                    }
                    body.append("    <").append(tags[i]);
                    if (schema) {
                        String type = md.getColumnTypeName(i + 1).toLowerCase();
                        body.append(" type=\"").append(escape(type)).append('"');
                        int t = md.getColumnType(i + 1);
                        if (t == Types.DECIMAL || t == Types.NUMERIC)
                            body.append(" storage=\"(").append(md.getPrecision(i + 1)).append(',')
                                .append(md.getScale(i + 1)).append(")\"");
                        else if (t == Types.CHAR || t == Types.VARCHAR || t == Types.BINARY)
                            body.append(" length=\"").append(md.getPrecision(i + 1)).append('"');
                        body.append(" isnull=\"")
                            .append(md.isNullable(i + 1) == ResultSetMetaData.columnNoNulls ? "false" : "true")
                            .append('"');
                    }
                    if (v == null)
                        body.append(" null=\"true\"/>\n");
                    else
                        body.append('>').append(escape(v)).append("</").append(tags[i]).append(">\n");
                }
                if (asAttribute)
                    sb.append("/>\n");
                else
                    sb.append(">\n").append(body).append("  </").append(rowTag).append(">\n");
                w.write(sb.toString());
            }
            w.write("</" + root + ">\n");
            rs.close();
            stmt.close();
        } catch (Exception e) {
            rc = -1;
            log.println(e.getMessage());
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    rc = -1;
                }
            }
            close(conn);
            log.close();
        }
        return rc;
    }

    /**
     * Runs insert on the database once for each of rows, the row's values as its parameters
     * (null: NULL). A row that fails is written to the log as what and its number (the first
     * being first). Returns 0 when every row went in, else -1.
     */
    private static int insertRows(String dbname, String user, String passwd, String insert,
                                  ArrayList<String[]> rows, String what, int first,
                                  PrintWriter log) throws SQLException {
        Connection conn = connect(dbname, user, passwd);
        try {
            PreparedStatement ps = conn.prepareStatement(insert);
            int rc = 0;
            for (int r = 0; r < rows.size(); r++) {
                String[] values = rows.get(r);
                try {
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] == null)
                            ps.setNull(i + 1, Types.VARCHAR);
                        else
                            ps.setString(i + 1, values[i]);
                    }
                    ps.executeUpdate();
                } catch (SQLException e) {
                    rc = -1;
                    log.println(what + (first + r) + ": " + e.getMessage());
                }
            }
            ps.close();
            return rc;
        } finally {
            close(conn);
        }
    }

    private static Connection connect(String dbname, String user, String passwd)
            throws SQLException {
        try {
            Class.forName("dbmaker.sql.JdbcOdbcDriver");
        } catch (ClassNotFoundException e) {
            // the driver registers itself elsewhere
        }
        return DriverManager.getConnection("jdbc:dbmaker:" + dbname, user, passwd);
    }

    private static void close(Connection conn) {
        try {
            if (conn != null)
                conn.close();
        } catch (SQLException e) {
            // nothing left to do
        }
    }

    /** The log file; a relative name is in the current folder (user.dir). */
    private static PrintWriter openLog(byte[] logFile) {
        File f = new File(new String(logFile));
        if (!f.isAbsolute())
            f = new File(System.getProperty("user.dir"), f.getPath());
        try {
            return new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
        } catch (IOException e) {
            return new PrintWriter(new java.io.StringWriter());
        }
    }

    private static void collect(Element e, String[] path, int depth, ArrayList<Element> out) {
        if (!e.getTagName().equals(path[depth]))
            return;
        if (depth == path.length - 1) {
            out.add(e);
            return;
        }
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
                collect((Element) nl.item(i), path, depth + 1, out);
        }
    }

    private static Element child(Element e, String name) {
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node c = nl.item(i);
            if (c.getNodeType() == Node.ELEMENT_NODE && ((Element) c).getTagName().equals(name))
                return (Element) c;
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
