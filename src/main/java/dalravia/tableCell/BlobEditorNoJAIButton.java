/*
 * Shows a large-object table cell as a button whose click opens a popup menu to import a file,
 * export the stored content, mark the value null, or view it as text or in an external viewer. The
 * cell's BlobCellObject, held in object, carries either a local filename or a row OID with table
 * owner, table name, column name and type, and every action reads or changes it. Stored content is
 * fetched in one of two ways: a query on the table by OID, or, for a view object, the object's own
 * ResultSet positioned at its row. setTableAndModel and setValue must be called before a click,
 * since the menu reads object, model and table.
 */
package dalravia.tableCell;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Table.DataTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.BackupFile;
import zenvedex.text.TextArea;
import zenvedex.util.JdbcUtil;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class BlobEditorNoJAIButton extends JButton implements BlobEditorButtonInterface
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());
	private BlobCellObject  object = null;
	private BlobEditor editor = null;
	private JTable table = null;
    private DataTableModel model = null;
    /**
     * Limit in bytes (10240) on how much content the text viewer reads; longer content is cut to
     * this size with a warning.
     */
    private static int displayClobMaxSize = 10*1024;//10KB
    /**
     * Chunk size in bytes used by copyfile when streaming a blob into a file.
     */
    private static int bufferSize = 1024;//1K buffer
    private static int displayBlobMaxSize = 3*1024*1024;//3MB
    /**
     * Each row is {menu label, mnemonic letter, file extension}. tmpfile_actionPerformed matches
     * the label, and auto_actionPerformed matches the extension ignoring case.
     */
    private Object[] tmpfiles = {
        new String[] {"html", "H", "html"},
        new String[] {"word document", "H", "DOC"},
        new String[] {"pdf document", "P", "PDF"},
        new String[] {"rtf document", "R", "RTF"},
        new String[] {"wav audio", "U", "WAV"},
        new String[] {"avi video", "V", "AVI"},
        new String[] {"ppt document", "T", "PPT"}
    };
    /**
     * Connection used to build statements for objects that are not views.
     */
    private DatabaseConnection _conn;

    
    /**
     * A failure in jbInit is only printed, so the button is still created but has no click
     * listener.
     */
    public BlobEditorNoJAIButton(DatabaseConnection conn)
    {
    	_conn = conn;
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The table is used by import to find and restart the editing cell. model.isEditable gates the
     * import submenu and set null.
     */
    public void setTableAndModel(JTable table, DataTableModel model) {
        this.table = table;
        this.model = model;
    }
    
    public void setEditor(BlobEditor editor) {
        this.editor = editor;
    }

    public BlobCellObject getValue()
    {
        return object;
    }

    /**
     * A null object keeps the previous button text.
     */
    public void setValue(BlobCellObject object)
    {
        this.object = object;
        if(object != null) {
            this.setText(object.toString());
        }
    }

    private void jbInit() throws Exception {
        this.setBorder(null);
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                this_mouseClicked(e);
            }
        });
    }

    /**
     * Builds a new popup on every click. Type FILE gets an import submenu that either stores
     * content (asSystemFileObject true) or stores only the file name. Other types get one import
     * item that stores content. Actions are bound by method-name strings, so renaming an action
     * method needs the matching string changed.
     */
    void this_mouseClicked(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        if(object.type.equalsIgnoreCase("FILE"))
        {
            DbaMenu importblob = new DbaMenu("import", 'i');
            importblob.add(new DbaMenuItem("store content", 'C', new ReflectionAction(this, "systemfo_actionPerformed")));
            importblob.add(new DbaMenuItem("store file name", 'F', new ReflectionAction(this, "userfo_actionPerformed")));
            menu.add(importblob);
            importblob.setEnabled(model.isEditable);
        }
        else
        {
            DbaMenuItem importblob = new DbaMenuItem("import", 'i', new ReflectionAction(this, "systemfo_actionPerformed"));
            menu.add(importblob);
        }
        DbaMenuItem exportblob = new DbaMenuItem("export", 'e', new ReflectionAction(this, "exportblob_actionPerformed"));
        DbaMenuItem setnull = new DbaMenuItem("set null", 'u', new ReflectionAction(this, "setnull_actionPerformed"));
        menu.add(exportblob);
        menu.add(setnull);
        menu.addSeparator();
        DbaMenu viewer_menu = new DbaMenu("View", 'v');
        DbaMenuItem auto = new DbaMenuItem("auto", 'a', new ReflectionAction(this, "auto_actionPerformed"));
        DbaMenuItem text = new DbaMenuItem("text", 't', new ReflectionAction(this, "text_actionPerformed"));
        viewer_menu.add(auto);
        viewer_menu.addSeparator();
        viewer_menu.add(text);
        DbaMenuItem tmp = null;
        String[] t = null;
        viewer_menu.addSeparator();
        DbFrame frame = DbFrame.frame;
        // External-viewer entries are added only on Windows.
        if(DbFrame.isWindows)
        {
            for(int i = 0; i <tmpfiles.length; i++)
            {
                t = (String[])tmpfiles[i];
                viewer_menu.add(new DbaMenuItem(t[0], t[1].charAt(0), new ReflectionAction(this, "tmpfile_actionPerformed")));
            }
        }
        // Export, view and set null need a local filename or a non-null stored OID. Set null also
        // needs an editable model.
        if(  (object.filename != null && object.filename.length() > 0)
           || (object.oid != null && object.oid.length() > 0 && !object.isNull))
        {
            exportblob.setEnabled(true);
            viewer_menu.setEnabled(true);
            setnull.setEnabled(model.isEditable);
        }
        else
        {
            exportblob.setEnabled(false);
            viewer_menu.setEnabled(false);
            setnull.setEnabled(false);
        }
        menu.add(viewer_menu);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    public void systemfo_actionPerformed(ActionEvent e)
    {
        importblob_actionPerformed(true);
    }

    public void userfo_actionPerformed(ActionEvent e)
    {
        importblob_actionPerformed(false);
    }

    /**
     * Saves the chosen path and mode on the cell object, then stops and restarts editing on the
     * same cell so it is shown again with the changed object. Row and column are read first
     * because editingStopped clears the editing position.
     */
    public void importblob_actionPerformed(boolean asSystemFileObject)
    {
        DbaFileChooser chooser = new DbaFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        int state = chooser.showOpenDialog(this);
        if(state == JFileChooser.APPROVE_OPTION)
        {
            object.filename = chooser.getSelectedFile().getPath();
            object.asSystemFileObject = asSystemFileObject;
            int row = table.getEditingRow();
            int col = table.getEditingColumn();
            table.editingStopped(null);
            table.editCellAt(row, col);
        }
    }

    /**
     * Only flags the object; nothing is written to the database here.
     */
    public void setnull_actionPerformed(ActionEvent e)
    {
        object.isNull = true;
    }

    private void copyfile(String dest)
    {
    	copyfile(new File(dest));
    }
    /**
     * Writes the stored blob to dest. A non-view object is read from its table by OID; a view
     * object is read from its ResultSet at rowNum and colNum. If no row or blob is found, dest is
     * not opened. SQL and IO errors are shown in dialogs, and the stream, result set and statement
     * are closed in finally.
     */
    private void copyfile(File dest)
    {
        Statement stmt = null;
        ResultSet rs = null;
        OutputStream out = null;
        long len = 0;
        java.sql.Blob b = null;
        try
        {
        	if(!object.isView) {
	            stmt = _conn.getDbConnection().createStatement();
	            String query = "SELECT " +
	                GuiUt.getIDString(object.column_name) + " FROM " +
	                "\"" + object.table_owner + "\"" + "." +
	                "\"" + object.table_name + "\"" +  " WHERE OID = " + "\'" + object.oid+"\'x";
	            rs = stmt.executeQuery(query);
	            if(rs.next())
	            	b = rs.getBlob(1);
        	}
        	if(object.isView) {
        		ResultSet vResultSet = object.getResultSet();
        		int rowNum = object.getRowNum();
        		int colNum = object.getColNum();
        		if(vResultSet != null && vResultSet.absolute(rowNum))
        			b = vResultSet.getBlob(colNum);
        	}
            if(b != null)
            {
                out = new FileOutputStream(dest);
                len = b.length();
                	// blob positions are 1-based; copy in bufferSize chunks
                	byte[] buffer = null;
                	// Example: with len 2500 and bufferSize 1024, positions 1, 1025 and 2049 read
                	// 1024, 1024 and 452 bytes (2501 - 2049), for 2500 in total. When len + 1 is
                	// below bufferSize, the whole blob is read in one call at position 1.
                	for(long pos = 1; pos < len + 1; pos += bufferSize) {
                		if(len + 1 < bufferSize)  {
                			buffer = b.getBytes(pos, (int)(len));
                		}
                		else {
                			long offset = len + 1 - pos;
                			if(offset < bufferSize) {
                				buffer = b.getBytes(pos, (int)(offset));
                			}
                			else {
                				buffer = b.getBytes(pos, bufferSize);
                			}
                		}
                        out.write(buffer);
                	}
                out.flush();
                out.close();
                JdbcUtil.free(b);
            }
        }
        catch(SQLException sqle)
        {
            sqle.printStackTrace();
            GuiUt.showSQLException(this, null, sqle);
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
        }
        finally
        {
            DbaObject.close(out);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * A local filename is copied with BackupFile.copy; on failure, a localized message filled with
     * both paths is shown. Otherwise a stored OID is streamed out by copyfile. With neither, the
     * chosen file is ignored.
     */
    public void exportblob_actionPerformed(ActionEvent e)
    {
        DbaFileChooser chooser = new DbaFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        DBAResourceBundle res1 = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.BlobDlgRes", LocaleManager.getLocale());
        int state = chooser.showDialog(this, res1.getString("Save"));
        if(state == JFileChooser.APPROVE_OPTION)
        {
            if(object.filename != null && object.filename.length() > 0)
            {
                if(BackupFile.copy(object.filename, chooser.getSelectedFile().getPath()) == false)
                {
                    String s = res.getString("Cannot_export_object_filename");
                    String[] sa = {object.filename, chooser.getSelectedFile().getPath()};
                    s = GuiUt.mapStringForProperty(s, sa);
                    GuiUt.showErrorDlg(DbFrame.frame, s, null);
                }
            }
            else if(object.oid != null && object.oid.length() > 0)
            {
                copyfile(chooser.getSelectedFile());
            }
        }
    }

    /**
     * Asks the database for the stored object's extension with GETEXTNAME and opens the first
     * tmpfiles row whose extension matches, ignoring case; for example, pdf picks the PDF row.
     * With no match, an error dialog is shown.
     */
    public void auto_actionPerformed(ActionEvent e)
    {
        Statement stmt = null;
        ResultSet rs = null;
        String ext = null;
        String[] s;
        try
        {
            stmt = _conn.getDbConnection().createStatement();
            String query = "SELECT GETEXTNAME(" + object.column_name + ") FROM " +
                           "\"" + object.table_owner + "\"" + "." +
                           "\"" + object.table_name + "\"" +  " WHERE OID = "  + "\'" + object.oid+"\'x";
            rs = stmt.executeQuery(query);
            if(rs.next())
            {
                ext = rs.getString(1).trim();
            }
            // Closed before the viewer opens. On SQLException they are closed in the catch
            // instead.
            rs.close();
            stmt.close();
            s = null;
            for(int i = 0; i < tmpfiles.length; i++)
            {
                s = (String[])tmpfiles[i];
                if(ext.equalsIgnoreCase(s[2]))
                {
                    showTempFile(s[2]);
                    return;
                }
            }
            GuiUt.showErrorDlg(DbFrame.frame, res.getString("Cannot_find_proper_application_to_view_the_data"), null);
        }
        catch(SQLException sqle)
        {
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(this, null, sqle);
        }
    }

    /**
     * Shows content as read-only text in a non-modal 400x300 dialog. A local filename is read from
     * disk. A stored OID is read from the table or from the view's ResultSet, as follows: an ASCII
     * stream for long varchar and clob, a character reader for nclob, and a binary stream for any
     * other type. Any exception is shown in an error dialog.
     */
    public void text_actionPerformed(ActionEvent e)
    {
        String title = null;
        InputStream in = null;
        Statement stmt = null;
        ResultSet rs = null;
        byte[] ba = null;
        String total = null;
        java.io.Reader reader = null;
        long len = -1;
        try
        {
            if(object.filename != null && object.filename.length() > 0)
            {
                title = object.filename;
                in = new FileInputStream(object.filename);
                ba = new byte[in.available()];
                in.read(ba);
                total = new String(ba).trim();
            }
            else if(object.oid != null && object.oid.length() > 0)
            {
                title = object.column_name;
                
                if(!object.isView) {
	                stmt = _conn.getDbConnection().createStatement();
	                String query = "SELECT " +
	                    GuiUt.getIDString(object.column_name) + " FROM " +
	                    "\"" + object.table_owner + "\"" + "." +
	                    "\"" + object.table_name + "\"" +  " WHERE OID = " + "\'" + object.oid+"\'x";
	                rs = stmt.executeQuery(query);
	                if(rs.next())
	                {
	                    if(object.type.equalsIgnoreCase("long varchar") || object.type.equalsIgnoreCase("clob")
	                        || object.type.equalsIgnoreCase("longvarchar"))
	                    {
	                        in = rs.getAsciiStream(1);
	                    }
	                    else if(object.type.equalsIgnoreCase("nclob"))
	                    {
	                    	Clob c = rs.getClob(1);	
	                    	// The Clob length, counted in characters, sizes the character buffer
	                    	// below.
	                    	len = c.length();
	                    	reader = rs.getCharacterStream(1);
	                    	JdbcUtil.free(c);
	                    }
	                    else
	                        in = rs.getBinaryStream(1); 
	                }
                }
                if(object.isView) {
               		ResultSet vResultSet = object.getResultSet();
               		int rowNum = object.getRowNum();
               		int colNum = object.getColNum();
               		if(vResultSet != null && vResultSet.absolute(rowNum)) {
		                if(object.type.equalsIgnoreCase("long varchar") || object.type.equalsIgnoreCase("clob")
		                        || object.type.equalsIgnoreCase("longvarchar"))
		                {
		                	Clob c = vResultSet.getClob(colNum);
		                	len = c.length();
		                    in = vResultSet.getAsciiStream(colNum);
		                    JdbcUtil.free(c);
		                }
		                else if(object.type.equalsIgnoreCase("nclob"))
		                {
		                	Clob c = vResultSet.getClob(colNum);	
		                	len = c.length();
		                	reader = vResultSet.getCharacterStream(colNum);
		                	JdbcUtil.free(c);
		                }
		                else {
		                    Blob b = vResultSet.getBlob(colNum);	
		                    len = b.length();
		                    in = vResultSet.getBinaryStream(colNum);
		                    JdbcUtil.free(b);
		                }
               		}
               	}

                if(in != null) {
                	// Reads at most 10 KB; when more content follows, it is warned about with its
                	// size, if known, and truncated to 10 KB.
	                ba = in.readNBytes(displayClobMaxSize);
                	// The extra read() tells a value of exactly 10240 bytes apart from a longer
                	// one, so only the longer one warns.
                	if(ba.length == displayClobMaxSize && in.read() != -1) {
                		String s1 = res.getString("Blob_lenght_is_too_big");
                		// len stays -1 when a clob or binary value is read from the table, since
                		// no length is fetched there, so the message shows "> 10240" instead of a
                		// size.
                		String s2 = GuiUt.mapStringForProperty(s1, len >= 0 ? Long.toString(len) : "> " + displayClobMaxSize);
                		GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), s2);
                	}
	                total = new String(ba).trim();
                }
                if(reader != null) {
                	// Example: a 50000-character nclob warns with 50000 and reads 10240
                	// characters, while a 300-character one reads all 300.
                	if(len > displayClobMaxSize) {
                		String s1 = res.getString("Blob_lenght_is_too_big");
                		String s2 = GuiUt.mapStringForProperty(s1, Long.toString(len));
                		GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), s2);
                		len  = displayClobMaxSize;
                	}
                	// Reads the capped length in characters, e.g. 10240 chars for a 10240
                	// limit.
                	char[] cbuf = new char[(int)len];
                	int cn = 0;
                	int cr;
                	// read may return fewer characters than asked for, so it loops until the
                	// buffer is full or the stream ends. cn counts only what was read.
                	while(cn < cbuf.length && (cr = reader.read(cbuf, cn, cbuf.length - cn)) != -1)
                		cn += cr;
                	total = new String(cbuf, 0, cn);
                }
            }
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        	GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), null);
		}
        finally
        {
        	DbaObject.close(in);
        	DbaObject.close(reader);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        if(total == null)
        {
            return;
        }
        JScrollPane panel = new JScrollPane();
        panel.setName("TextContentsPanel");
        // content that yields no readable text
        if(total.length() == 0 && ba != null && ba.length > 0)
        {
            // Bytes that trim to nothing, for example only spaces or control characters, get this
            // error instead of an empty viewer.
            String s1 = res.getString("Cannot_show_as_text_file_format");
            String s2 = GuiUt.mapStringForProperty(s1, title);
            GuiUt.showErrorDlg(DbFrame.frame, s2, null);
            return;
        }
        JTextArea area = new TextArea(total);
        area.setName("TextAreaContents");
        area.setEditable(false);
        panel.getViewport().add(area);
        JDialog dlg = null;
        // A set comp is cast to JDialog and used as the owner; otherwise the main frame owns the
        // viewer.
        if(object.comp != null)
        {
            dlg = new JDialog((JDialog)object.comp, title, false);
        }
        else
        {
            dlg = new JDialog(DbFrame.frame, title, false);
        }
        dlg.setName("TextContentsDialog");
        dlg.getContentPane().add(panel);
        dlg.setSize(400, 300);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setVisible(true);
    }

    /**
     * Compares the action command exactly with each label. A command matching no label does
     * nothing.
     */
    public void tmpfile_actionPerformed(ActionEvent e)
    {
        String s = e.getActionCommand();
        String[] t = null;
        for(int i = 0; i < tmpfiles.length; i++)
        {
            t = (String[]) tmpfiles[i];
            if(s.equals(t[0]))
            {
                showTempFile(t[2]);
                break;
            }
        }
    }

    /**
     * A local filename is passed straight to WebBrowser.displayURL. A non-null stored object is
     * first copied into a new temp file named from the column name and OID with the given
     * extension, and that path is opened.
     */
    private void showTempFile(String ext)
    {
        if(object.filename != null && object.filename.length() > 0)
        {
            WebBrowser.displayURL(DbFrame.frame, object.filename);
        }
        else if(object.oid != null && object.oid.length() > 0 && !object.isNull)
        {
            try
            {
                File f = File.createTempFile(object.column_name + object.oid, "."+ext);
                copyfile(f);
                WebBrowser.displayURL(DbFrame.frame, f.getPath());
            }
            catch(IOException ioe)
            {
                GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
            }
        }
    }
}
