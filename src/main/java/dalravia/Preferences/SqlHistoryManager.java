/*
 * Keeps a log of executed SQL statements as record elements under a sqlHistory element, in the
 * same XML file that PreferencesXml uses. Records are kept newest first and capped at 500. Each
 * public method reloads the file, edits the DOM and writes it back, and all of them are
 * synchronized on the class, so concurrent calls within this process do not interleave their
 * read-modify-write cycles. Writing is gated by the static saveHistory flag: while it is false,
 * additions and removals are made in memory and then discarded.
 */
package dalravia.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlutil.XmlXPathUt;

public final class SqlHistoryManager {

    private static final String NODE_HISTORY = "sqlHistory";
    /**
     * Inserting the 501st record drops the oldest one.
     */
    private static final int MAX_HISTORY = 500;

    /**
     * Set from PreferencesXml when the config enables history, and checked only in saveDocument.
     */
    private static boolean saveHistory = false;

    /**
     * The clear runs before the flag changes, so turning history off while it was on still writes
     * the emptied section. Setting the flag first would make that clear a no-op on disk.
     */
    public static void setSaveHistory(boolean b){
        if( !b ) clearSqlHistory();
        saveHistory = b;
    }

    /**
     * Each call builds a new PreferencesXml, which rereads the config file, just to get its path.
     * That rebuild can call setSaveHistory(true) back into this class, which does not reach this
     * method again because enabling does not touch the file.
     */
    private static File getXmlFile() {
        PreferencesXml px = PreferencesXml.getPreferencesXml();
        return new File(px.getFilePath());
    }

    // 이력 row 클래스
    public static class SqlHistoryEntry {
        public String db;
        public String user;
        public String sql;
        public String time;
        /**
         * Holds whatever long the caller recorded, or 0 when the stored text does not parse.
         */
        public long duration;
        public SqlHistoryEntry(String db, String user, String sql, String time, long duration) {
            this.db = db;
            this.user = user;
            this.sql = sql;
            this.time = time;
            this.duration = duration;
        }
        /**
         * Formats as "[time] db/user → sql".
         */
        public String toString() {
            return "[" + time + "] " + db + "/" + user + " → " + sql;
        }
    }

    /**
     * Null or blank SQL is ignored. The statement is trimmed and held in a CDATA section, so
     * quotes and angle brackets need no escaping. The new record goes in front of the existing
     * ones, which keeps document order newest first.
     */
    public static synchronized void addSqlHistory(String db, String user, String sql, long duration) {
        if (sql == null || sql.trim().isEmpty()) return;

        File xmlFile = getXmlFile();
        try {
            Document doc = loadOrCreateDocument(xmlFile);
            Element root = doc.getDocumentElement();
            Element historyNode = getOrCreateChild(doc, root, NODE_HISTORY);

            Element rec = doc.createElement("record");
            rec.setAttribute("db", db != null ? db : "");
            rec.setAttribute("user", user != null ? user : "");
            // Local time with no zone, so entries from different time zones do not compare
            // directly.
            rec.setAttribute("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            rec.setAttribute("duration", Long.toString(duration));
            CDATASection cdata = doc.createCDATASection(sql.trim());
            rec.appendChild(cdata);

            // With an empty history, getFirstChild returns null and insertBefore simply appends.
            historyNode.insertBefore(rec, historyNode.getFirstChild());

            // 최대 개수 초과 삭제
            trimChildCount(historyNode, MAX_HISTORY);

            saveDocument(doc, xmlFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static synchronized List<SqlHistoryEntry> getSqlHistory() {
        List<SqlHistoryEntry> list = new ArrayList<>();
        File xmlFile = getXmlFile();
        if (!xmlFile.exists()) return list;
        try {
            Document doc = loadOrCreateDocument(xmlFile);
            // getElementsByTagName searches the whole document in document order, so entries come
            // back newest first, as addSqlHistory inserts them.
            NodeList nodes = doc.getElementsByTagName("record");
            for (int i=0;i<nodes.getLength();i++) {
                Element e = (Element)nodes.item(i);
                String db = e.getAttribute("db");
                String user = e.getAttribute("user");
                String time = e.getAttribute("time");
                String durStr = e.getAttribute("duration");
                long duration = 0;
                try { duration = Long.parseLong(durStr); } catch(Exception ignore){}
                String sql="";
                // The statement is the first child's value, which is the CDATA text; a record with
                // no children yields an empty string.
                if (e.getFirstChild() != null)
                    sql = e.getFirstChild().getNodeValue();
                list.add(new SqlHistoryEntry(db, user, sql, time, duration));
            }
        } catch (Exception ex) { ex.printStackTrace(); }
        return list;
    }

    /**
     * A null db or user matches every record; otherwise matching ignores case. A repeated
     * statement is kept once, at its newest position, because the input list is already newest
     * first.
     */
    public static synchronized List<String> getSqlList(String db, String user) {
        List<String> sqls = new ArrayList<>();
        List<SqlHistoryEntry> all = getSqlHistory();
        for (SqlHistoryEntry e:all) {
            if ((db == null || db.equalsIgnoreCase(e.db)) &&
                (user == null || user.equalsIgnoreCase(e.user))) {
                if (!sqls.contains(e.sql))
                    sqls.add(e.sql);
            }
        }
        return sqls;
    }

    /**
     * Removes only the first record whose text, db and user equal the entry's exactly, with case
     * counted; identical later records remain.
     */
    public static synchronized void removeSqlHistory(SqlHistoryEntry target) {
        File xmlFile = getXmlFile();
        if (!xmlFile.exists()) return;
        try {
            Document doc = loadOrCreateDocument(xmlFile);
            NodeList nodes = doc.getElementsByTagName("record");
            for (int i=0;i<nodes.getLength();i++) {
                Element e = (Element)nodes.item(i);
                String db = e.getAttribute("db");
                String user = e.getAttribute("user");
                String sql = e.getTextContent();
                if (sql.equals(target.sql) && db.equals(target.db) && user.equals(target.user)) {
                    e.getParentNode().removeChild(e);
                    break;
                }
            }
            saveDocument(doc, xmlFile);
        } catch(Exception ex){ ex.printStackTrace(); }
    }

    /**
     * Replaces the first sqlHistory element found with an empty one. A missing file is left
     * uncreated.
     */
    public static synchronized void clearSqlHistory() {
        File xmlFile = getXmlFile();
        if (!xmlFile.exists()) return;
        try {
            Document doc = loadOrCreateDocument(xmlFile);
            Element root = doc.getDocumentElement();
            // 기존 sqlHistory 제거
            NodeList list = root.getElementsByTagName(NODE_HISTORY);
            if (list.getLength()>0)
                root.removeChild(list.item(0));
            // 새로 생성
            Element historyNode = doc.createElement(NODE_HISTORY);
            root.appendChild(historyNode);
            saveDocument(doc, xmlFile);
        } catch(Exception ex){ ex.printStackTrace(); }
    }

    // ==== XML util ====
    private static Document loadOrCreateDocument(File xmlFile) throws Exception {
        // A missing file yields a new document with a preferences root. An existing file is parsed
        // without namespace awareness, unlike in PreferencesXml.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc;
        if (xmlFile.exists()) {
            FileInputStream fis = new FileInputStream(xmlFile);
            try { doc = builder.parse(fis); }
            finally { fis.close(); }
        } else {
            doc = builder.newDocument();
            Element root = doc.createElement("preferences");
            doc.appendChild(root);
        }
        return doc;
    }

    private static Element getOrCreateChild(Document doc, Element parent, String name) {
        // getElementsByTagName matches descendants at any depth, not only direct children.
        NodeList list = parent.getElementsByTagName(name);
        if (list.getLength() > 0) return (Element) list.item(0);
        Element e = doc.createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static void trimChildCount(Element parent, int max) {
        // The NodeList is live, so each removal shortens it and the loop stops once max records
        // remain. Removing from the end drops the oldest records; with 501 records, only the last
        // is removed.
        NodeList list = parent.getElementsByTagName("record");
        while (list.getLength() > max) {
            Node last = list.item(list.getLength()-1);
            parent.removeChild(last);
        }
    }

    private static void saveDocument(Document doc, File xmlFile) throws Exception {
      if(!saveHistory) return;
      //can not save if history disabled.
      TransformerFactory tf = XmlXPathUt.newTransformerFactory();
      Transformer transformer = tf.newTransformer();
      transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
      // Sets two-space indentation through the Apache xslt output property, alongside the standard
      // INDENT flag.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      FileOutputStream fos = null;
      try {
          fos = new FileOutputStream(xmlFile);
          StreamResult result = new StreamResult(fos);
          transformer.transform(new DOMSource(doc), result);
      } finally {
          // The stream is closed even when transform fails, and a failure to close is ignored so
          // that the original exception propagates.
          if (fos != null) try { fos.close(); } catch (Exception ignore) {}
      }
    }

    private SqlHistoryManager() {}
}
