/*
 * Gives a table cell for large-object columns a button whose click opens a popup to import a file,
 * export the value, set it to null, or view it as text, a JSON tree, an image, or a document
 * opened through WebBrowser. The shared BlobCellObject holds either a local filename from an
 * import or, for a stored value, the OID with table owner, table and column, or for views a result
 * set with row and column numbers. Each action reads the local file when a filename is set,
 * otherwise queries the table by OID or moves the view's result set to the row, caps what it loads
 * and shows a modal dialog. setTableAndModel and setValue must be called before a click, because
 * the popup and the actions read object, table and model.
 */
package dalravia.tableCell;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.media.jai.codec.ByteArraySeekableStream;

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

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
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

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class BlobEditorButton extends JButton implements BlobEditorButtonInterface {
	/**
	 * Must stay above images and tmpfiles, because field initializers run in textual order and
	 * those arrays read res for their labels.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager
            .getLocale());
	private BlobCellObject object = null;
	private BlobEditor editor = null;
	private JTable table = null;
	private DataTableModel model = null;
	/**
	 * Cap on what text_actionPerformed loads: characters for NCLOB readers, bytes for streams;
	 * longer values are cut with a warning.
	 */
	private static int displayClobMaxSize = 10240;
	/**
	 * Chunk size, in bytes, for copying a Blob to a file in copyfile.
	 */
	private static int bufferSize = 1024;
	/**
	 * Cap on image bytes loaded from the database in showImage: 3 * 1024 * 1024 = 3145728 bytes.
	 */
	private static int displayBlobMaxSize = 3* 1024* 1024;
	/**
	 * Each row is a match key, the localized menu label and the JAI codec name passed to
	 * JAI.create; auto matches extensions on columns 0 and 2, and the menu and
	 * image_actionPerformed use column 1.
	 */
	private Object[] images = {
        new String[]{"BMP", res.getString("BMP"), "BMP"},
        new String[]{"JPG", res.getString("JPG"), "JPEG"},
        new String[]{"GIF", res.getString("GIF"), "GIF"},
        new String[]{"TIF", res.getString("TIF"), "TIFF"}
    };
	/**
	 * Each row is the localized menu label, a mnemonic letter and the temp-file extension; row 0
	 * is the HTML entry, which auto handles before its loop and so skips.
	 */
	private Object[] tmpfiles = {
        new String[]{res.getString("html"), "H", "html"},
        new String[]{res.getString("word_document"), "W", "DOC"},
        new String[]{res.getString("pdf_document"), "P", "PDF"},
        new String[]{res.getString("rtf_document"), "R", "RTF"},
        new String[]{res.getString("wav_audio"), "U", "WAV"},
        new String[]{res.getString("avi_video"), "V", "AVI"},
        new String[]{res.getString("ppt_document"), "T", "PPT"}
    };
	/**
	 * Used for every OID lookup against a table; views are read from the cell object's own result
	 * set instead.
	 */
	private DatabaseConnection _conn=null;
	
    public BlobEditorButton(DatabaseConnection conn) {
    	_conn=conn;
        try {
            // Only the click listener is wired here; a failure is printed and the button then has
            // no popup.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both are needed before a click: the popup reads model.isEditable, and import and set null
     * restart editing on table.
     */
    public void setTableAndModel(JTable table, DataTableModel model) {
        this.table = table;
        this.model = model;
    }

    public void setEditor(BlobEditor editor) {
        this.editor = editor;
    }

    public BlobCellObject getValue() {
        return this.object;
    }

    /**
     * A null value keeps the button's current text.
     */
    public void setValue(BlobCellObject object) {
        this.object = object;
        if (object != null) {
            this.setText(object.toString());
        }
    }

    private void jbInit() throws Exception {
        setBorder(null);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                this_mouseClicked(e);
            }
        });
    }
    
    /**
     * Imports with asSystemFileObject set to true; FILE columns offer it under Store_content, and
     * other columns use it as their only import.
     */
    public void systemfo_actionPerformed(ActionEvent e) {
        importblob_actionPerformed(true);
    }

    /**
     * Imports with asSystemFileObject set to false; offered only in the FILE-column menu under
     * Store_file_name.
     */
    public void userfo_actionPerformed(ActionEvent e) {
        importblob_actionPerformed(false);
    }
    public void setnull_actionPerformed(ActionEvent e) {
        object.isNull = true;
        // With the filename cleared and isNull set, the popup's enabling check finds no value, so
        // export, viewers and set null are disabled.
        object.filename = "";
        // Row and column are read before editingStopped, because stopping the edit resets the
        // table's editing row and column to -1; editCellAt then reopens the editor on the same
        // cell so it shows the null value.
        int row=table.getEditingRow();
        int col=table.getEditingColumn();
        table.editingStopped(null);
        table.editCellAt(row,col);
    }
    /**
     * Exports by copying the local file chosen on import or, for a stored value, by streaming its
     * Blob from the database through copyfile; with neither set, nothing is written.
     */
    public void exportblob_actionPerformed(ActionEvent e) {
        DbaFileChooser chooser = new DbaFileChooser();
        if (DbFrame.frame.px.getBlobFilePath() != null)
            chooser.setCurrentDirectory(DbFrame.frame.px.getBlobFilePath());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        DBAResourceBundle res1 = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.BlobDlgRes",
            LocaleManager.getLocale());
        int state = chooser.showDialog(this, res1.getString("Save"));
        if (state == JFileChooser.APPROVE_OPTION) {
            String s = chooser.getSelectedFile().getAbsolutePath(); // exclude the file name itself             
            // Cuts the path at the first occurrence of the file name, so "/home/u/a.png" with name
            // "a.png" gives "/home/u/", which updateVariables keeps and the next chooser opens in.
            s = s.substring(0, s.indexOf(chooser.getSelectedFile().getName()));
            DbFrame.frame.px.updateVariables(7, s);

            if (object.filename != null && object.filename.length() > 0) {
                // On a failed copy the error names both source and target paths.
                if (!BackupFile.copy(object.filename, chooser.getSelectedFile().getPath())) {
                    GuiUt.showErrorDlg(
                        DbFrame.frame,
                        object.filename + res.getString("Cannot_export") + chooser.getSelectedFile().getPath(),
                        null);
                    return;
                }
            }
            else if (object.oid != null && object.oid.length() > 0) {
            	// No local file, so the stored Blob is streamed from the database into the chosen
            	// file.
            	copyfile(chooser.getSelectedFile());      	
            }
        }
    }

    /**
     * Picks a viewer from an extension: for a stored value without a local file it comes from a
     * GETEXTNAME query on the column, otherwise it is the uppercased file name; the first match
     * among images, HTML and the other documents wins, with the text viewer as fallback.
     */
    public void auto_actionPerformed(ActionEvent e) 
    {
    	String ext="";
        if ((object.filename == null || object.filename.length() == 0) && object.oid != null && object.oid.length() != 0) 
        {
          Statement stmt=null;
	       ResultSet rs=null;
          try
          {
          //OID object
              stmt=_conn.getDbConnection().createStatement();
              String query="SELECT GETEXTNAME("+GuiUt.getIDString(object.column_name)+") FROM \"" + object.table_owner + "\".\"" + object.table_name + "\" WHERE OID = '" + object.oid + "'x";
	    	 rs=stmt.executeQuery(query);
              if (rs.next())
              {
            	  // If the query returns no row or a null extension, ext stays empty and the
            	  // text viewer is used.
            	  String extName = rs.getString(1);
            	  // The queried extension is trimmed but not uppercased, so the uppercase keys
            	  // below match it case-sensitively.
            	  ext = extName == null ? "" : extName.trim(); // for the extension name
              }
              rs.close();
              stmt.close();
          }
          catch(SQLException sqle)
          {
            sqle.printStackTrace();
            // With no finally block here, the result set and statement are closed in the catch,
            // and no viewer opens.
            DbaObject.close(rs);
            DbaObject.close(stmt);
    	     GuiUt.showSQLException(this, null, sqle);
             return;
          }	      
        }
        else {
            if (object.filename == null || object.filename.length() <= 0) {
                System.out.println("nothing to display");
                return;
            }
            // E.g. "photo.jpeg" becomes "PHOTO.JPEG", which ends with "JPEG" in the JPG row, so
            // showImage("JPEG") runs; "a.tif" matches key "TIF" and passes codec "TIFF".
            ext =  object.filename.toUpperCase();
        }
        String[] s = null;
        for (int i = 0; i < images.length; ++i) {
            s = (String[]) images[i];
            if (ext.endsWith(s[0]) || ext.endsWith(s[2])) {
                showImage(s[2]);
                return;
            }
        }
        // Checked before the document loop so both "HTM" and "HTML" open as html; the loop then
        // starts at row 1 to skip the html row.
        if(ext.endsWith("HTML") || ext.endsWith("HTM"))
        {
            showTempFile("html");
            return;
        }
        for (int i = 1; i < tmpfiles.length; ++i) {
            s = (String[]) tmpfiles[i];
            if (ext.endsWith(s[2])) {
                showTempFile(s[2]);
                return;
            }
        }

    	// E.g. "notes.txt" matches no rule and is shown as text.
    	text_actionPerformed(e);
    }

    /**
     * Loads the value as a string from the local file, the table row by OID or the view's result
     * set, caps it at displayClobMaxSize, and shows it in a modal dialog, with a JSON tree tab
     * added when the text parses as JSON. Any failure while reading shows an error and, because
     * total stays null, no dialog.
     */
    public void text_actionPerformed(ActionEvent e) {
        String title = null;
        InputStream in = null;
        Reader reader=null;
        Statement stmt=null;
        ResultSet rs=null;
        byte[] ba = null;
        String total = null;
        // -1 means the length is unknown; it stays so for table CLOB and binary columns, where
        // only a stream is taken.
        long len=-1;
        try {	  //use for oid or filename
            if (object.filename != null && object.filename.length() > 0) {
                title = object.filename;
                in = new FileInputStream(object.filename);
                // The local file is read in a single read call sized by available(), without the
                // displayClobMaxSize cap.
                ba = new byte[in.available()];
                in.read(ba);
                 /*
                 * JSON column contents are decoded as UTF-8.
                 */
                if (object.type.equalsIgnoreCase("jsoncols")) {
                	total = new String(ba, "UTF-8");
                }        
                else {
                	// Types other than jsoncols are decoded in the platform default charset.
                	total = new String(ba);
                }
            }
            else if (object.oid != null && object.oid.length() > 0) {
                title = object.column_name ; 

                //We check for a table only
            	if(!object.isView)
                {
            		stmt=_conn.getDbConnection().createStatement();
            		String query="SELECT "+GuiUt.getIDString(object.column_name)+" FROM \"" + object.table_owner + "\".\"" + object.table_name + "\" WHERE OID = '" + object.oid + "'x";
            		rs=stmt.executeQuery(query);
            		if (rs.next()) {
            			// The type name picks the accessor: long varchar and CLOB as an ASCII
            			// stream, NCLOB as a character reader with its length, anything else as a
            			// binary stream.
            			if (object.type.equalsIgnoreCase("long varchar") || object.type.equalsIgnoreCase("clob") || object.type.equalsIgnoreCase("longvarchar")) {
            				in = rs.getAsciiStream(1);			
            			}
            			else if (object.type.equalsIgnoreCase("nclob")) {
            				Clob c=rs.getClob(1);
            				len = c.length();
                        	reader = rs.getCharacterStream(1);
            			}
            			else {
            				in = rs.getBinaryStream(1);
            			}
                    }
            	}
                //For a view, read from its result set
                if(object.isView)
                {
                	ResultSet vResultSet=object.getResultSet();
                	int rowNum=object.getRowNum();
                	int colNum=object.getColNum();
                	if(vResultSet!=null)
                	{
                		// If the view has no such row, nothing is read and total stays null, so no
                		// dialog appears.
                		if(vResultSet.absolute(rowNum))
                		{
                			if (object.type.equalsIgnoreCase("long varchar") ||
                					object.type.equalsIgnoreCase("clob") || object.type.equalsIgnoreCase("longvarchar")) {
        	                	Clob c=vResultSet.getClob(colNum);
        	                	len = c.length();
        	                	in = vResultSet.getAsciiStream(colNum);        					
                			}
                			else if(object.type.equalsIgnoreCase("nclob")) {
                	            	Clob c=vResultSet.getClob(colNum);
                	            	len = c.length();
                	            	reader = vResultSet.getCharacterStream(colNum);
                			}
                			else
                			{
    	                	        Blob b=vResultSet.getBlob(colNum);
    	                			len = b.length();
    	                			in = vResultSet.getBinaryStream(colNum);
                			}
                		}
                	}
                }
                if(reader != null) {
     	            	if(len > displayClobMaxSize) {
	 	            		String s1 = res.getString("Blob_lenght_is_too_big");
    		             	String s2 = GuiUt.mapStringForProperty(s1,  Long.toString(len));
                			GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), s2);        	
 	            	  		// E.g. an NCLOB of 50000 characters warns with 50000, then only 10240
 	            	  		// characters are read.
 	            	  		len = displayClobMaxSize;
     	              }
     	              // len is a character count, so a 10240 cap reads up to 10240 chars.
     	              char[] cbuf = new char[(int) len];
                      // One read call fills as much of cbuf as the reader returns; unfilled slots
                      // remain '\0'.
                      reader.read(cbuf);
     	              total = new String(cbuf);
                }
                else if (in != null) {
	                // At most displayClobMaxSize (10 KB) is read; when more follows, a warning gives
	                // the length, if known, and the content is cut there.
                    ba = in.readNBytes(displayClobMaxSize);
 	            	// The extra read() runs only when the cap was hit exactly, telling a value of
 	            	// exactly 10240 bytes, which gets no warning, from a longer one.
 	            	if(ba.length == displayClobMaxSize && in.read() != -1) {
	 	            		String s1 = res.getString("Blob_lenght_is_too_big");
    		             	// For table CLOB and binary columns len is still -1, so the warning
    		             	// shows "> 10240" instead of a length.
    		             	String s2 = GuiUt.mapStringForProperty(s1,  len >= 0 ? Long.toString(len) : "> " + displayClobMaxSize);
                			GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), s2);        	
     	            }
                    
                    /*
                     * JSON column contents are decoded as UTF-8.
                     */
                    if (object.type.equalsIgnoreCase("jsoncols")) {
                    	total = new String(ba, "UTF-8");
                    }        
                    else {
                    	// Decoded in the default charset and trimmed, so content made only of
                    	// whitespace or control characters becomes empty.
                    	total = new String(ba).trim();
                    }
            	}
            }
           }	    
        catch (Exception ex) {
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
       	
        // Null means nothing was read: no file or OID, no row, or an error already reported.
        if (total == null) {
            return;
        }
        // Bytes were read but decoded and trimmed to nothing, so the content is reported as not
        // showable as text.
        if (total.length() == 0 && ba != null && ba.length > 0) {
            String s1 = res.getString("Cannot_show_as_text_file_format");
            String s2 = GuiUt.mapStringForProperty(s1, title);
            GuiUt.showErrorDlg(DbFrame.frame, s2, null);
            return;
        }
        JComponent panel0 = null;
        JComponent jsoncolsPanel = null;
        
    	// Only text starting and ending with matching braces or brackets is tried as JSON; a parse
    	// failure leaves jsoncolsPanel null.
    	if ((total.startsWith("{") && total.endsWith("}")) ||  (total.startsWith("[") && total.endsWith("]"))) { 
    		try {
                JsonElement root = new JsonParser().parse(total);
                jsoncolsPanel = new JScrollPane(new JSONJTextPane(root));
    		} catch (Exception ex) {
    			// not valid JSON: only the text tab is shown
    		}
        }
                
        JScrollPane textPanel = new JScrollPane();
		textPanel.setName("TextContentsPanel");
		JTextArea area = new TextArea(total);
		area.setName("TextAreaContents");
		area.setEditable(false);
        textPanel.getViewport().add(area);

        if (jsoncolsPanel != null) {
	        JTabbedPane tabbedPanel = new JTabbedPane();
	        tabbedPanel.addTab("Text", textPanel);
	        tabbedPanel.addTab("Json", jsoncolsPanel);
	        panel0 = tabbedPanel;
        }
        else {
	        panel0 = textPanel;
        }
        JDialog dlg = null;
        // When the cell object carries an owning component it is cast to JDialog and becomes the
        // parent; otherwise the main frame is.
        if(object.comp!=null)
            dlg = new JDialog((JDialog)object.comp, title, true);
        else
            dlg = new JDialog(DbFrame.frame, title, true);
        
		dlg.setName("TextContentsDialog");
        dlg.getContentPane().add(panel0);
        dlg.setPreferredSize(new Dimension(400,300));
        dlg.setSize(400, 300);
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        // The dialog is modal, so setVisible blocks until it is closed, and dispose then releases
        // it.
        dlg.setVisible(true);
        dlg.dispose();
    }

    /**
     * Matches the event's action command against the label column of images and shows the value
     * with that row's codec name.
     */
    public void image_actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();
        String[] t=null;
        for (int i = 0; i < images.length; ++i) {
            t = (String[]) images[i];
            if (s.equals(t[1])) {
                showImage(t[2]);
                return;
            }
        }
    }

    /**
     * Matches the event's action command against the label column of tmpfiles and opens the value
     * as a document with that row's extension.
     */
    public void tmpfile_actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();
        String[] t=null;
        for (int i = 0; i < tmpfiles.length; ++i) {
            t = (String[]) tmpfiles[i];
            if (s.equals(t[0])) {
                showTempFile(t[2]);
                return;
            }
        }
    }

    /**
     * A local file is opened directly by its path; a stored, non-null value is first written by
     * copyfile to a temp file whose name starts with column name and OID and ends with the
     * extension, then opened. Nothing happens when neither applies.
     */
    private void showTempFile(String ext) 
    {
        if (object.filename != null && object.filename.length() > 0) {
            WebBrowser.displayURL(DbFrame.frame, object.filename);
        }
        else if (object.oid != null && object.oid.length() > 0 && !object.isNull) {
            try {
                File f = File.createTempFile(object.column_name + object.oid, "." + ext);
                copyfile(f);
                WebBrowser.displayURL(DbFrame.frame, f.getPath());
            } catch(IOException ioe) {
                ioe.printStackTrace();
                GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
            }
        }
    }

    /**
     * Decodes the value with the JAI codec named by type, loading a local file through "fileload"
     * or the stored bytes from the table or view, and shows it in a scrolling panel in a modal
     * dialog; stored values over displayBlobMaxSize only raise a warning suggesting export.
     */
    private void showImage(String type) 
    {
        String title = null;
        RenderedOp op=null;
	   InputStream in = null;
	   Statement stmt=null;
	   ResultSet rs=null;

        try 
        {
            if (object.filename != null && object.filename.length() > 0) {
                op = JAI.create("fileload", object.filename);
                title = object.filename;
            }
            else if (object.oid != null && object.oid.length() > 0) 
            {
                // Stored values use the OID as the dialog title.
                title = object.oid;
	       	try
	       	{
	            if(!object.isView)
	            {
	            	stmt=_conn.getDbConnection().createStatement();
	            	String query="SELECT "+GuiUt.getIDString(object.column_name)+" FROM \"" + object.table_owner + "\".\"" + object.table_name + "\" WHERE OID = '" + object.oid + "'x";
	        		rs=stmt.executeQuery(query);
	            	if (rs.next()) 
	            	{
	            		in = rs.getBinaryStream(1);
	           	}
	            }
	            if(object.isView)
	            {
	            	ResultSet vResultSet=object.getResultSet();
	            	int rowNum=object.getRowNum();
	            	int colNum=object.getColNum();
	            	if(vResultSet!=null)
	            	{
	            		if(vResultSet.absolute(rowNum))
	            		{
		                    in = vResultSet.getBinaryStream(colNum);
	            		}
	            	}
	            }
	            	            	
	           	if(in!=null)
	                {
		             // E.g. if available() reports 0 for a 4 MB stream, readNBytes stops at
		             // 3145729 bytes, above the limit, so the warning shows 3145729; if
		             // available() already reports 5000000, nothing is read and the warning shows
		             // 5000000.
		             int len=in.available();           	
		             byte[] ba = null;
		             // available() may give less than the whole image, so unless it already shows
		             // the image too big, the image is read up to one byte past the limit.
		             if (len <= displayBlobMaxSize) {
		                 ba = in.readNBytes(displayBlobMaxSize + 1);
		                 len = ba.length;
		             }
	             	if(len > displayBlobMaxSize) {
		             	String str1 = res.getString("The_length_of_blob");
		            	String str2 = res.getString("bytes");
		            	String str3 = res.getString("Suggest_to_export");
		            	String str = str1 + len + str2 + str3;
	             		GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), str);        	
	             	}
	             	else
	             	{
	                 	// JAI decodes from the bytes in memory, as the stream is closed in finally.
	                    ByteArraySeekableStream bass = new ByteArraySeekableStream(ba);
	                    // type is one of the codec names BMP, JPEG, GIF or TIFF from the images
	                    // table.
	                    op = JAI.create(type, bass);
	             	}
	                }
  	    } catch (Exception ex) {
  		          ex.printStackTrace();
                 GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), null);
  	      }
  	      finally
  	      {
  		        DbaObject.close(in);
  		        DbaObject.close(rs);
  		        DbaObject.close(stmt);
  	      }	      
	    }
            // op stays null when no row was found, the value was too large or reading failed, and
            // then no dialog opens.
            if (op == null) 
                return;
            ScrollingImagePanel display = new ScrollingImagePanel((RenderedImage) op, 400, 300);
            final JDialog dlg = new JDialog(DbFrame.frame, title, true);
            dlg.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dlg.dispose();
                    System.gc();
                }
            });
            dlg.getContentPane().add(display);
            dlg.setSize(400, 300);
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.setVisible(true);
            dlg.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while loading, decoding or showing, including a "fileload" that cannot
            // decode, is reported with the codec name.
            GuiUt.showErrorDlg(DbFrame.frame, res.getString("Fail_to_show_as") + " " + type + " " + res.getString("Fail_image"), null);
        }
    }
    
    /**
     * Writes the column's Blob, taken from the table row by OID or from the view's result set, to
     * dest in bufferSize chunks; with no Blob found no file is opened, and errors are shown in a
     * dialog rather than thrown.
     */
    private void copyfile(File dest)
    {
	   Statement stmt=null;
	   ResultSet rs=null;
	   OutputStream out=null;
    	long len=0;
    	Blob b=null;

       try
       {
	       if(!object.isView)
	       {
	       	stmt=_conn.getDbConnection().createStatement();
	       	String query="SELECT "+GuiUt.getIDString(object.column_name)+" FROM \"" + object.table_owner + "\".\"" + object.table_name + "\" WHERE OID = '" + object.oid + "'x";
	   		rs=stmt.executeQuery(query);
	       	if (rs.next()) 
	       	{
	       		b=rs.getBlob(1);
	        }
	       }
	       if(object.isView)
	       {
	       	ResultSet vResultSet=object.getResultSet();
	       	int rowNum=object.getRowNum();
	       	int colNum=object.getColNum();
	       	if(vResultSet!=null)
	       	{
	       		if(vResultSet.absolute(rowNum))
                {
       				b=vResultSet.getBlob(colNum);
                }
	                	            }
	         }
	    
	    if (b != null)
	    {
	        	out = new FileOutputStream(dest);
	           len=b.length();
	           byte[] buffer=null;
	        	// Blob positions start at 1, so pos runs 1, 1025, 2049 and so on while it is at
	        	// most len. E.g. len 2500 reads 1024 at 1, 1024 at 1025, then 2501 - 2049 = 452 at
	        	// 2049, and pos 3073 ends the loop; a zero-length Blob leaves an empty file.
	        	for(long pos=1;pos<len+1;pos=pos+bufferSize)
                {
	        		// A Blob of at most 1022 bytes is read with one getBytes call of len bytes.
	        		if(len+1<bufferSize)
                    {
	        			buffer= b.getBytes(pos,(int) len);
                    }
	        		else
	        		{
	        			// offset is the count of bytes left from pos to the end, and the last
	        			// chunk is shortened to it.
	        			long offset=len + 1-pos;
	        			if(offset<bufferSize)
	        			buffer= b.getBytes(pos, (int)offset);	
			          else
                 	  buffer= b.getBytes(pos, bufferSize);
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
			GuiUt.showSQLException(this, null,  sqle);
	    	return;
	    } 
	    catch(IOException ioe) {
            ioe.printStackTrace();
            GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
            return;
        }
	    finally
	    {
            DbaObject.close(out);
	        DbaObject.close(rs);
	        DbaObject.close(stmt);
	    }
	}
    

    /**
     * Stores the chosen file's path and import mode in the cell object with size reset to 0, then
     * restarts editing on the same cell so the table takes up the change; a cancelled chooser
     * changes nothing.
     */
    private void importblob_actionPerformed(boolean asSystemFileObject) {
        DbaFileChooser chooser = new DbaFileChooser();
        if (DbFrame.frame.px.getBlobFilePath() != null)
            chooser.setCurrentDirectory(DbFrame.frame.px.getBlobFilePath());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);

        int state = chooser.showOpenDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            object.filename = chooser.getSelectedFile().getPath();  // remember the file name as user select
            object.asSystemFileObject = asSystemFileObject;         // set system/user mode
            object.size = 0;                                        // clear size
            int row=table.getEditingRow();
            int col=table.getEditingColumn();
            table.editingStopped(null);
            // Reselects the edited row after editingStopped, so it stays selected while editing
            // restarts.
            table.setRowSelectionInterval(row,row);
            table.editCellAt(row,col);
            String s = chooser.getSelectedFile().getAbsolutePath(); // exclude the file name itself             
            s = s.substring(0, s.indexOf(chooser.getSelectedFile().getName()));
            DbFrame.frame.px.updateVariables(7, s);
        }
    }

    /**
     * Rebuilds the popup on every click from the current object. Views get only export and the
     * text and image viewers; tables also get import (a two-mode submenu for FILE columns), set
     * null and auto. Document viewers are added only when DbFrame.isWindows is true. Export, the
     * viewer submenu and set null are enabled only when a local file or a non-null stored value
     * exists, and import and set null also need an editable model.
     */
    private void this_mouseClicked(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        menu.setName("BlobEditorButtonPopupMenu");

        if (!object.isView) 
        {
            if (object.type.equalsIgnoreCase("FILE")) 
            {
                DbaMenu importblob = new DbaMenu(res.getString("import"), 'i');
                importblob.setName("ImportMenuItem");
                importblob.add(new DbaMenuItem(res.getString("Store_content"), 'C', new ReflectionAction(this, "systemfo_actionPerformed")));
                importblob.add(new DbaMenuItem(res.getString("Store_file_name"), 'F', new ReflectionAction(this, "userfo_actionPerformed")));
                menu.add(importblob);
                importblob.setEnabled(model.isEditable);
            }
            else 
            {
                DbaMenuItem importblob = new DbaMenuItem(res.getString("import"), 'i', new ReflectionAction(this, "systemfo_actionPerformed"));
                importblob.setName("ImportMenuItem");
                menu.add(importblob);
                importblob.setEnabled(model.isEditable);
            }
        }
	   DbaMenuItem exportblob = new DbaMenuItem(res.getString("export"), 'e', new ReflectionAction(this,"exportblob_actionPerformed"));
	   exportblob.setName("ExportMenuItem");
	   DbaMenuItem setnull = new DbaMenuItem(res.getString("Set_null"), 'u', new ReflectionAction(this, "setnull_actionPerformed"));
	   setnull.setName("SetNullMenuItem");
	   menu.add(exportblob);
	   if(!object.isView)
	   {
		   menu.add(setnull);
		   menu.addSeparator();
	   }
	   DbaMenu viewer_menu = new DbaMenu(res.getString("view_of"), 'v');
	   DbaMenuItem auto = new DbaMenuItem(res.getString("auto"), 'a', new ReflectionAction(this, "auto_actionPerformed"));
	   DbaMenuItem text = new DbaMenuItem(res.getString("text"), 't', new ReflectionAction(this, "text_actionPerformed"));
	   text.setName("TextMenuItem");
	   if(!object.isView)
	   {
		   viewer_menu.add(auto);
		   viewer_menu.addSeparator();
	   }
	   viewer_menu.add(text);
	   String[] t=null;
	   for (int i = 0; i < images.length; ++i) {
		   t = (String[]) images[i];
            // image_actionPerformed matches the action command against this label column, whose
            // first character is also the mnemonic.
            viewer_menu.add(new DbaMenuItem(t[1], t[1].charAt(0),new ReflectionAction(this, "image_actionPerformed")));
	   }
	   viewer_menu.addSeparator();	   
	   if (DbFrame.isWindows) 
	   {
		   for (int i = 0; i < tmpfiles.length; ++i) 
           {
			   t = (String[])tmpfiles[i];
            viewer_menu.add(new DbaMenuItem(t[0], t[1].charAt(0),new ReflectionAction(this, "tmpfile_actionPerformed")));
	   	}
	   }
	   if ((object.filename != null && object.filename.length() > 0)  ||(object.oid != null && object.oid.length() > 0 && !object.isNull)) 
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
}
