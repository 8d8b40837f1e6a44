package datatransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Settings of the transfer tool kept in DttPreferences.xml in the current folder: the last load
 * mode of the ODBC import (variable 0: 1 create, 2 delete, 3 append, 4 replace) and the type map
 * of the ODBC import, one entry a source type:
 * <pre>
 * &lt;PREFERENCES&gt;
 *   &lt;IMPORT_ODBC_OPTION&gt;3&lt;/IMPORT_ODBC_OPTION&gt;
 *   &lt;TYPE_MAP LOCAL_TYPE="NUMBER" DM_TYPE="decimal" PRECISION="20" SCALE="4" UDF="" CAST=""/&gt;
 * &lt;/PREFERENCES&gt;
 * </pre>
 */
public class PreferencesXml {
    public static final String FILE_NAME = "DttPreferences.xml";

    /**
     * One shared instance per process, created by getPreferencesXml.
     */
    private static PreferencesXml px = null;

    private File file = null;
    /**
     * Append (3) is the default when the file has no option.
     */
    private String[] variables = { "3" };
    private HashMap<String, DataType> typeMap = new HashMap<String, DataType>();

    /** How a source type is read (udf or cast) and which type the server gets for it. */
    public static class DataType {
        public String localType = null;
        public String dmType = null;
        public int precision = 0;
        public int scale = 0;
        public String udf = null;
        public String castType = null;
    }

    private PreferencesXml(File file) {
        this.file = file;
        load();
    }

    public static synchronized PreferencesXml getPreferencesXml() {
        if (px == null)
            px = new PreferencesXml(new File(System.getProperty("user.dir"), FILE_NAME));
        return px;
    }

    private void load() {
        // Without a file, the defaults hold and the type map is empty.
        if (!file.exists())
            return;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList nl = doc.getElementsByTagName("IMPORT_ODBC_OPTION");
            if (nl.getLength() > 0)
                variables[0] = nl.item(0).getTextContent().trim();
            nl = doc.getElementsByTagName("TYPE_MAP");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                DataType dt = new DataType();
                dt.localType = e.getAttribute("LOCAL_TYPE");
                dt.dmType = empty(e.getAttribute("DM_TYPE"));
                dt.precision = number(e.getAttribute("PRECISION"));
                dt.scale = number(e.getAttribute("SCALE"));
                dt.udf = empty(e.getAttribute("UDF"));
                dt.castType = empty(e.getAttribute("CAST"));
                // Keys are upper-cased so that lookups ignore case; a later entry for the same
                // type replaces an earlier one.
                typeMap.put(dt.localType.toUpperCase(), dt);
            }
        } catch (Exception e) {
            // A file that does not parse is reported here and leaves the defaults.
            e.printStackTrace();
        }
    }

    private static String empty(String s) {
        // A blank attribute becomes null, anything else is trimmed.
        return (s == null || s.trim().length() == 0) ? null : s.trim();
    }

    private static int number(String s) {
        try {
            // A blank or non-numeric value gives 0; for example " 20 " gives 20.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getImportOdbcOptionSetting() {
        return number(variables[0]);
    }

    public void updateVariables(int index, String value) {
        // Only index 0 exists; any other index throws ArrayIndexOutOfBoundsException.
        variables[index] = value;
    }

    public void save() throws Exception {
        // The whole file is rewritten. Entries come out in hash order, not in the order they were
        // read.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PREFERENCES>\n");
            w.write("    <IMPORT_ODBC_OPTION>" + variables[0] + "</IMPORT_ODBC_OPTION>\n");
            for (DataType dt : typeMap.values()) {
                w.write("    <TYPE_MAP LOCAL_TYPE=\"" + attr(dt.localType) + "\" DM_TYPE=\""
                        + attr(dt.dmType) + "\" PRECISION=\"" + dt.precision + "\" SCALE=\""
                        + dt.scale + "\" UDF=\"" + attr(dt.udf) + "\" CAST=\"" + attr(dt.castType)
                        + "\"/>\n");
            }
            w.write("</PREFERENCES>\n");
        } finally {
            w.close();
        }
    }

    private static String attr(String s) {
        if (s == null)
            return "";
        // & is replaced first so that the & of the entities added afterwards is not escaped again.
        // Null is written as "", which load reads back as null.
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** The mapping of a source type name, or null. */
    public DataType getTypeMap(String localType) {
        if (localType == null)
            return null;
        // Upper-cased to match the keys that load stores.
        return typeMap.get(localType.trim().toUpperCase());
    }

    /** The function that reads a source type, or null. */
    public String getUdfForType(String localType) {
        DataType dt = getTypeMap(localType);
        return dt == null ? null : dt.udf;
    }

    /** The type that a source type is cast to when read, or null. */
    public String getDmTypeForType(String localType) {
        DataType dt = getTypeMap(localType);
        return dt == null ? null : dt.castType;
    }
}
