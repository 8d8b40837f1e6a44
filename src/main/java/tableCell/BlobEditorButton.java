/*
 * Shows the large-object value of one table cell through a popup "view" menu that offers image
 * decoding, plain or JSON text, and, when the frame reports Windows, document types opened by
 * path. Each menu item's ReflectionAction calls a public handler by name, and that handler matches
 * the item's action command against the label column of the images or tmpfiles table to pick a
 * format. The text and image viewers move the cell's result set to the cell's row, read the column
 * as a stream, show the result in a modal dialog, and then always move the result set back to its
 * first row. The cell value set through setValue is shared by every handler.
 */
package tableCell;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.media.jai.codec.ByteArraySeekableStream;

import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditor;
import dalravia.tableCell.BlobEditorButtonInterface;
import dalravia.tableCell.JSONJTextPane;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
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
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import queryAnalyzer.AsTableModel;
import queryAnalyzer.QueryFrame;

public class BlobEditorButton extends JButton implements BlobEditorButtonInterface
{
  /**
   * Localized messages for the text and image viewers' error and warning dialogs come from this
   * bundle.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool",LocaleManager.getLocale()); 
  private BlobCellObject object = null;
  private BlobEditor editor = null;
  private JTable table = null;
  private AsTableModel model = null;
  private static int displayClobMaxSize = 10*1024;
  /**
   * Number of characters read per call when an nclob value is read through a Reader.
   */
  private static int bufferSize = 1024;
  /**
   * Image size limit of 3*1024*1024 = 3,145,728 bytes; showImage warns and suggests exporting
   * above it.
   */
  private static int displayBlobMaxSize = 3*1024*1024;
  
  /**
   * In each entry, index 1 is the menu label and also the action command matched by
   * image_actionPerformed, and index 2 is the JAI operation name given to JAI.create.
   */
  private Object images[] = new Object[]{
	new String[]{"BMP","bmp image","BMP"},
	new String[]{"JPG","jpg image","JPEG"},//JPEG or JPG
	new String[]{"GIF","gif image","GIF"},
	new String[]{"TIF","tif image","TIFF"} //TIFF or TIF
  };
  /**
   * In each entry, index 0 is the menu label and action command, index 1 gives the mnemonic, and
   * index 2 is the temp file extension; for example "pdf document" gives mnemonic 'P' and suffix
   * ".PDF".
   */
  private Object tmpfiles[] = new Object[]{
	new String[]{"html","H","html"},
	new String[]{"word document","W","DOC"},
	new String[]{"pdf document","P","PDF"},
	new String[]{"rtf document","R","RTF"},
	new String[]{"wav audio","U","WAV"},
    new String[]{"avi vedio","V","AVI"},  
  };
  
  /**
   * An exception from jbInit is only printed, so the button is still created.
   */
  public BlobEditorButton()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  public void setTableAndModel(JTable table, AsTableModel model)
  {
    this.table = table;
    this.model = model;
  }  
  public void setEditor(BlobEditor editor)
  {
    this.editor = editor;
  }
  public BlobCellObject getValue()
  {
    return object;
  }
  /**
   * A null argument is stored, but the button keeps its previous label.
   */
  public void setValue(BlobCellObject object)
  {
    this.object = object;
    if(object != null)
      setText(object.toString());
  }
  private void jbInit() throws Exception
  {
	setBorder(null);
    addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        this_mouseClicked(e);
      }
    });
  }  
  /**
   * A new popup is built on every click, and it reads object.isNull, so setValue must have given a
   * non-null cell first.
   */
  void this_mouseClicked(MouseEvent e)
  {
    JPopupMenu menu = new JPopupMenu();
	DbaMenu viewer_menu = new DbaMenu("view",'v');   
	DbaMenuItem text = new DbaMenuItem("text",'t', new ReflectionAction(this,"text_actionPerformed"));
	DbaMenuItem tmp = null;
    String t[] = null;
    for(int i=0; i<images.length; i++)
    {
      t = (String[])images[i];
      // The mnemonic is the label's first character, for example 'j' for "jpg image".
      viewer_menu.add(new DbaMenuItem(t[1],t[1].charAt(0), new ReflectionAction(this,"image_actionPerformed")));
    }
    viewer_menu.addSeparator();
    viewer_menu.add(text);
    if(QueryFrame.frame.isWindows)
    {
      for(int i=0; i<tmpfiles.length; i++){
		t = (String[])tmpfiles[i];
        viewer_menu.add(new DbaMenuItem(t[0],t[1].charAt(0),new ReflectionAction(this,"tmpfile_actionPerformed")));
      }
    }
    // For a null cell the view submenu is disabled but the popup still opens.
    if(!object.isNull)
    {
      viewer_menu.setEnabled(true);
    }
    else
    {
      viewer_menu.setEnabled(false);
    }
    menu.add(viewer_menu);
    menu.show(e.getComponent(),e.getX(),e.getY());
  }  
  /**
   * Reads the whole cell value as text and shows it read-only; text that parses as JSON also gets
   * a second "Json" tab.
   */
  public void text_actionPerformed(ActionEvent e)
  {
    if(object == null)
	{
	  return;
	}
    String title = object.column_name;
    InputStream in = null;
	byte ba[] = null;
    String total = null;
    Reader reader = null;
    long len = -1;    
	ResultSet resultSet = null;
	try
	{
	  resultSet = object.getResultSet();	  
	  int rowNum = object.getRowNum();
      int colNum = object.getColNum();
	  // absolute(rowNum) moves the shared cursor to this cell's row before the column is read.
	  if(resultSet!=null && resultSet.absolute(rowNum))
	  {
        // The declared column type picks the stream: clob-like types use the ASCII stream, nclob
        // uses a character Reader, and any other type uses the binary stream. The length is read
        // first and the LOB is freed before the stream is opened.
        if(object.type.equalsIgnoreCase("long varchar")
          || object.type.equalsIgnoreCase("clob")
          || object.type.equalsIgnoreCase("longvarchar"))
        {
          Clob c = resultSet.getClob(colNum);
          len = c.length();
          JdbcUtil.free(c);
          in = resultSet.getAsciiStream(colNum);
        }
        else if (object.type.equalsIgnoreCase("nclob"))
        {
          Clob c = resultSet.getClob(colNum);
          len = c.length();
          JdbcUtil.free(c); 
          reader = resultSet.getCharacterStream(colNum);          
        }
        else
        {
          Blob b = resultSet.getBlob(colNum);
          len = b.length();
          JdbcUtil.free(b);       
          in = resultSet.getBinaryStream(colNum);
        }
	  }    
      if (in != null)
      {      
        // The stream is read to its end, so the whole value is shown.
        ba = in.readAllBytes();
        // Bytes are decoded with the platform default charset and trimmed, so leading and trailing
        // whitespace and control characters are dropped.
        total = new String(ba).trim();
      }
      if(reader != null) 
      {
        // Characters are read until the end of the stream.
        StringBuilder sb = new StringBuilder();
        char cbuf[] = new char[bufferSize];
        int n;
        while((n = reader.read(cbuf)) != -1)
          sb.append(cbuf, 0, n);
        total = sb.toString();
      }
	}
	catch(Exception ex)
	{
	  ex.printStackTrace();
	  GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(),ex.getMessage(),null);
	  return;
	}
	finally
	{
	  DbaObject.close(in);
      DbaObject.close(reader);
	  try
	  {
	    // This runs whether reading succeeded or not, so the cursor always goes back to the first
	    // row.
	    resultSet.first();
	  }
	  catch(SQLException sqlEx)
	  {
	    sqlEx.printStackTrace();
      }	  
	}
    // Text that trims to empty from non-empty bytes counts as binary; for example bytes {0,0,0}
    // decode to three NUL characters, trim removes them, and the column name is put into the error
    // message.
    if(total.length() == 0 && ba != null && ba.length > 0)
    {
	   String s = res.getString("Cannot_show_as_text_file_format");
	   String s1 = null;
	   s1 = GuiUt.mapStringForProperty(s, title);
	   GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), s1, null);
	   return;
    }
    JComponent panel = null;
    JComponent jsoncolsPanel = null;
    // A JSON parse is tried only for text wrapped in braces or brackets; if parsing throws,
    // jsoncolsPanel stays null and only the text view is shown.
    if (total.startsWith("{") && total.endsWith("}") 
      || total.startsWith("[") && total.endsWith("]")){
    	try{
    		// test is json format
			JsonElement root = new JsonParser().parse(total);
		
			jsoncolsPanel = new JScrollPane(new JSONJTextPane(root));
		}catch(Exception e1){
			
		}
    }
    

    JScrollPane textPanel = new JScrollPane();
	JTextArea area = new TextArea(total);
    area.setName("TextAreaContents");
	area.setEditable(false);
	textPanel.getViewport().add(area);
    
	
    if(jsoncolsPanel != null){
    	JTabbedPane tabbedPanel = new JTabbedPane();
    	tabbedPanel.addTab("Text", textPanel);
    	tabbedPanel.addTab("Json", jsoncolsPanel);
    	panel = tabbedPanel;
    }else{
    	panel = textPanel;
    }
	
	// The modal dialog blocks here until the user closes it, and it is disposed after that.
	JDialog dlg = new JDialog();
    dlg.setName("TextContentsDialog");
	dlg.getContentPane().add(panel);
    dlg.setPreferredSize(new Dimension(400,300));
	dlg.setSize(400,300);
    dlg.setModal(true);
    GuiUt.setCenterLocation(QueryFrame.frame.getDialogParent(),dlg);
    dlg.setVisible(true);
    dlg.dispose();
  }  
  /**
   * Maps the clicked label to its JAI operation, for example "jpg image" to "JPEG"; a command with
   * no match does nothing.
   */
  public void image_actionPerformed(ActionEvent e)
  {
    String s = e.getActionCommand();    
    String t[] = null;
    for(int i=0; i<images.length; i++)
	{
	  t = (String[])images[i];
      if(s.equals(t[1]))
      {
        showImage(t[2]);
        break;
      }
    }
  }
  private void showImage(String type)
  {  
    if(object == null)
	{
	  return;
	}
    String title = object.column_name;
    RenderedOp op = null;
	InputStream in = null;
	ResultSet resultSet = null;
	try
	{
	  resultSet = object.getResultSet();	  
	  int rowNum = object.getRowNum();
      int colNum = object.getColNum();
	  if(resultSet!=null && resultSet.absolute(rowNum))
	  {
	    in = resultSet.getBinaryStream(colNum);
	  }
      if(in != null)
      {
        // available() is the size estimate checked against the limit; for example 4,000,000 is
        // greater than 3,145,728, so the warning joins the localized parts with 4000000 and no
        // image is decoded.
        int len = in.available();
        if(len > displayBlobMaxSize)
        {
          String blobLengthText = res.getString("The_length_of_blob");
          String bytesText = res.getString("bytes");
          String suggestText = res.getString("Suggest_to_export");
          String message = blobLengthText + len + bytesText + suggestText;
          GuiUt.showWarningDlg(QueryFrame.frame.getDialogParent(),res.getString("Warning"), message);
          return;
        }
		byte ba[];
        ba = in.readAllBytes();
		// JAI decode operations take a SeekableStream, so the bytes that were read are wrapped in
		// memory.
		ByteArraySeekableStream stream = new ByteArraySeekableStream(ba);
		op = JAI.create(type,stream);
      }
	  if(op==null)
	  {
		return;
      }
	  ScrollingImagePanel display = new ScrollingImagePanel((RenderedImage)op,400,300);
	  JDialog dlg = new JDialog();
	  // When the window control closes the dialog, the listener disposes it and asks the JVM for
	  // garbage collection.
	  dlg.addWindowListener(new WindowAdapter()
	  {
		public void windowClosing(WindowEvent e)
		{		  
		  dlg.dispose();
          System.gc();
		}
	  });
	  dlg.getContentPane().add(display);
	  dlg.setSize(400,300);
      dlg.setModal(true);
      GuiUt.setCenterLocation(QueryFrame.frame.getDialogParent(),dlg);
      dlg.setVisible(true);
      dlg.dispose();
	}
	catch(Exception e)
	{
	  e.printStackTrace();
      // Read and decode errors alike produce one message that names the requested type.
      GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(),res.getString("Fail_to_show_as") + " "+ type + " " + res.getString("Fail_image"), null);
      return;
	}
	finally
	{
	  DbaObject.close(in);
	  try
	  {
	    resultSet.first();
	  }
	  catch(SQLException sqlEx)
	  {
	    sqlEx.printStackTrace();
	  }	  
	}
  }  

  /**
   * Maps the clicked label to a file extension, for example "word document" to "DOC".
   */
  public void tmpfile_actionPerformed(ActionEvent e)
  {
    String s = e.getActionCommand();    
    String t[] = null;
    for(int i=0; i<tmpfiles.length; i++){
	  t = (String[])tmpfiles[i];
      if(s.equals(t[0])){
        showTempFile(t[2]);
        break;
      }
    }
  }
  /**
   * Creates a temp file named from the column plus "_temp", which keeps the prefix at the 3
   * characters or more that File.createTempFile requires, and passes its path to
   * WebBrowser.displayURL. Nothing happens for a null cell.
   */
  private void showTempFile(String ext)
  {    
    if(!object.isNull)
    {
      try
      {
        File f = File.createTempFile(object.column_name +"_temp", "." + ext);
        System.out.println("save as temp file "+ f.getPath());
        WebBrowser.displayURL(QueryFrame.frame.getDialogParent(),f.getPath());
      }
      catch(Exception e)
      {
        GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(),e.getMessage(), null);
      }
    }
  }
}
