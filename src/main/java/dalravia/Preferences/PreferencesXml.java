/*
 * Holds the application's window and option settings, loading them from the XML config file named
 * by CorePreferences.getConfigName() and writing them back to it. Construction runs init(), which
 * records OS details and then reads the /syscom/jdba frame and options attributes and the
 * /syscom/jsql attributes, keeping field defaults for anything absent. Callers read values through
 * the getters, change them through updateVariables or the setters, and persist them with save.
 * Save rebuilds the jdba element from the live frame and the current fields, and updates jsql in
 * place. The save_history flag is passed to SqlHistoryManager, which keeps its records in the same
 * file.
 */
package dalravia.Preferences;

import dalravia.DatabaseConnection;

import zenvedex.preference.CorePreferences;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PreferencesXml extends zenvedex.preference.CorePreferences
{
    /**
     * Window top-left corner; replaced on load from xpos/ypos and on save from the frame's
     * on-screen location.
     */
    private java.awt.Point position=new java.awt.Point(0,0);
    private boolean show_system_table=false;
    private boolean treeview_refresh=false;
    private boolean show_sql_script=false;
    private boolean auto_refresh=true;
    private int auto_refresh_time=10;
    private int num_record=50;
    private int sp_depth=8;
    private boolean popup_constraint_editor=true;
    private java.lang.String blobFilePath=null;
    private int frame_width=800;
    private int frame_height=600;
    private int divider_location=160;
    private boolean show_all_views=false;
    /**
     * No method in this class changes this field, so getDisplayTableModel returns true.
     */
    private boolean displayTableModel = true;
    /**
     * Neither loaded nor saved by this class; only setNumHistoryCmd changes it, so each new
     * instance starts again at 50.
     */
    private int num_history_cmd = 50;
    /**
     * Mirrors the jsql save_history attribute and is set through setSaveHistory, so
     * SqlHistoryManager is told when it turns on.
     */
    private boolean save_history = false;
    private boolean auto_completion = false;

    //sql option;
    public int jsonKeyColor = 0x202020;
    /**
     * These colours are RGB values stored as unprefixed hex in the jsql element: 0x006600 is
     * written as "6600" by Integer.toHexString and read back by parseInt(…, 16) as the same value,
     * because leading zeros carry no weight.
     */
    public int jsonStringValueColor = 0x006600;
    public int jsonValueColor = 0x0000FF;
    public int jsonIndentSpace = 4;

    private java.lang.String selected_directory=null;
    /**
     * Set during save to the document's root element, which receives the jsql and jdba children.
     */
    private org.w3c.dom.Element syscom=null;

    
    public String orString=null;
    /**
     * The default is overwritten in init from the file separator.
     */
    public boolean isWindows = true;
    public String user_dir = null;
    public String file_separator = null;

    /**
     * Option codes accepted by updateVariables; each selects the field that the string value
     * updates.
     */
    public static final int SHOW_SYSTEM_TABLE = 0;
    public static final int TREEVIEW_REFRESH = 1;
    public static final int SHOW_SQL_SCRIPT = 2;
    public static final int AUTO_REFRESH = 3;
    public static final int AUTO_REFRESH_TIME = 4;
    public static final int NUM_RECORD=5;
    public static final int POPUP_CONSTRAINT_EDITOR=6;
    public static final int BLOB_FILE_PATH=7;
    public static final int SELECTED_DIRECTORY = 8;
    public static final int XML_FILE_PATH = 9;
    public static final int SP_DEPTH = 10;
    public static final int SHOW_ALL_VIEWS = 11;
    public static final int DARK_WINDOW = 12;
    
    /**
     * Holds the latest instance built by getPreferencesXml; each call replaces it.
     */
    private static PreferencesXml self=null;

    /**
     * Loaded from and saved to the options element's xml_file_path attribute.
     */
    private java.lang.String XMLFilePath = null;
    /**
     * Set before the existence check, so it holds the config path even when no file exists yet;
     * SqlHistoryManager reads it to find where history is stored.
     */
    private java.lang.String filePath = null;
    
    public String getFilePath() {
      return filePath;
    }

    /**
     * Builds a new instance on every call instead of reusing self, so the config file is reread
     * and callers see its saved state, not unsaved changes made to an earlier instance.
     */
    public static PreferencesXml getPreferencesXml(){

      self = new PreferencesXml();
      return self;
    }

    /**
     * Any exception from loading, such as a malformed file or a non-numeric attribute, is printed
     * and swallowed. The object still exists, with the fields set before the failure and defaults
     * for the rest.
     */
    public PreferencesXml()
    {
       try{
        init();
       }catch(Exception e){
           e.printStackTrace();
       }
    }

    private void init() throws Exception
    {

        file_separator = System.getProperty("file.separator");  //OS별 separator 구하기
        user_dir = System.getProperty("user.dir");
        
      if(file_separator.equals("\\") )  //Windows일 경우 true
        {
            isWindows = true;
        }else
        {
            isWindows = false;
        }
         
            
        init(CorePreferences.getConfigName());
        
    }


    
    private void init(String fileName) throws Exception
    {

      filePath = fileName;

      File f = new File(fileName);
      // A missing file is not an error: every field keeps its initial default.
      if( !f.exists() )
        return;

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setNamespaceAware(true);
      DocumentBuilder builder = factory.newDocumentBuilder();


      Document doc = builder.parse(fileName);
      javax.xml.transform.Transformer serializer = xmlutil.XmlXPathUt.newTransformerFactory().newTransformer();
        serializer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");

        java.lang.String temp=null;
        org.w3c.dom.Node node=null;
        resetDOM(doc);

        // Each section is found by XPath and read only if it is an element. Absent attributes
        // leave their fields untouched, because getAttribute returns an empty string for them and
        // the length check skips it.
        node = xmlutil.XmlXPathUt.selectSingleNode(doc,"/syscom/jdba");
        if( node != null &&  node.getNodeType()== Node.ELEMENT_NODE )
        {
            temp=((org.w3c.dom.Element)node).getAttribute("selected_directory");
            if( temp != null && temp.length()>0 )
                selected_directory=temp;
        }


        node = xmlutil.XmlXPathUt.selectSingleNode(doc,"/syscom/jdba/frame");
        if( node != null &&  node.getNodeType()== Node.ELEMENT_NODE )
        {
            Element elm = (Element)node;

            // The screen size bounds the saved coordinates. In a headless environment this call
            // throws, which the constructor catches, leaving all later settings at their defaults.
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();  //스크린 사이즈 참조

            int xpos=0;
            int ypos=0;

            //좌표값 읽기
            temp=elm.getAttribute("xpos");
            if( temp != null && temp.length()>0 )
            {
              xpos = Integer.parseInt(temp);
              // A corner off the primary screen falls back to 0: xpos 2500 on a 1920-pixel-wide
              // screen becomes 0, while 1900 is kept. Only the corner is checked, so a window may
              // still extend past the edge.
              if(xpos < 0 || xpos > screenSize.getWidth() ) xpos = 0;
            }

            temp=elm.getAttribute("ypos");
            if( temp != null && temp.length()>0 )
            {
              ypos = Integer.parseInt(temp);
              if(ypos < 0 || ypos > screenSize.getHeight() ) ypos = 0;
            }

            // The position is replaced even when both attributes are absent, which gives (0,0).
            position = new java.awt.Point(xpos, ypos);

            temp=elm.getAttribute("width");
            if( temp != null && temp.length()>0 )
            {
                frame_width = Integer.parseInt(temp);
                // Negative sizes fall back to the defaults; zero is accepted as is.
                if(frame_width < 0) frame_width = 800;
            }
            temp=elm.getAttribute("height");
            if( temp != null && temp.length()>0 )
            {
                frame_height = Integer.parseInt(temp);
                if(frame_height < 0) frame_height = 600;
                }
            temp=elm.getAttribute("divider_location");
            if( temp != null && temp.length()>0 )
            {
               divider_location = Integer.parseInt(temp);
               if(divider_location < 0) divider_location = 160;
            }
        }

        // Booleans use Boolean.parseBoolean, so any text other than a case-insensitive "true"
        // reads as false. Integers go through Integer.parseInt, whose NumberFormatException stops
        // loading at that attribute and leaves the later ones at their defaults.
        node = xmlutil.XmlXPathUt.selectSingleNode(doc, "/syscom/jdba/options");
        if( node != null &&  node.getNodeType()== Node.ELEMENT_NODE ) {

            temp=((org.w3c.dom.Element)node).getAttribute("show_system_table");
            if( temp != null && temp.length()>0 )
                show_system_table = ( Boolean.parseBoolean(temp));

            temp=((org.w3c.dom.Element)node).getAttribute("treeview_refresh");
            if( temp != null && temp.length()>0 )
                treeview_refresh = ( Boolean.parseBoolean( temp ));

            temp=((org.w3c.dom.Element)node).getAttribute("show_sql_script");
            if( temp != null && temp.length()>0 )
                show_sql_script = ( Boolean.parseBoolean( temp ));

            temp=((org.w3c.dom.Element)node).getAttribute("auto_refresh");
            if( temp != null && temp.length()>0 )
                auto_refresh = ( Boolean.parseBoolean( temp ));

            temp=((org.w3c.dom.Element)node).getAttribute("auto_refresh_time");
            if( temp != null && temp.length()>0 )
                auto_refresh_time = ( Integer.parseInt( temp ));

            temp=((org.w3c.dom.Element)node).getAttribute("num_record");
            if( temp != null && temp.length()>0 )
                num_record = ( Integer.parseInt( temp ));

            temp=((org.w3c.dom.Element)node).getAttribute("popup_constraint_editor");
            if( temp != null && temp.length()>0 )
                popup_constraint_editor = ( Boolean.parseBoolean( temp ));

            temp=((org.w3c.dom.Element)node).getAttribute("blob_file_path");
            if( temp != null && temp.length()>0 )
                blobFilePath = temp;

            temp=((org.w3c.dom.Element)node).getAttribute("xml_file_path");
            if( temp != null && temp.length()>0 )
                XMLFilePath = temp;

            temp=((org.w3c.dom.Element)node).getAttribute("sp_depth");
            if( temp != null && temp.length()>0 )
                sp_depth = ( Integer.parseInt( temp ));
            
            temp=((org.w3c.dom.Element)node).getAttribute("show_all_views");
            if( temp != null && temp.length()>0 )
                show_all_views = ( Boolean.parseBoolean( temp ));

            
        }


     ///////////////////JSQL PART //////////////////////

         node = xmlutil.XmlXPathUt.selectSingleNode(doc, "/syscom/jsql");
         if( node != null &&  node.getNodeType()== Node.ELEMENT_NODE ) {

            // Colours are parsed in base 16 with no prefix, matching how save writes them; a value
            // written with "0x" would fail to parse.
            temp=((org.w3c.dom.Element)node).getAttribute("json_key_color");
            if( temp != null && temp.length()>0 )
                jsonKeyColor = ( Integer.parseInt( temp,16 ));

            temp=((org.w3c.dom.Element)node).getAttribute("json_stringvalue_color");
            if( temp != null && temp.length()>0 )
                jsonStringValueColor = ( Integer.parseInt( temp,16 ));

            temp=((org.w3c.dom.Element)node).getAttribute("json_value_color");
            if( temp != null && temp.length()>0 )
                jsonValueColor = ( Integer.parseInt( temp,16 ));

            temp=((org.w3c.dom.Element)node).getAttribute("json_indent_space");
            if( temp != null && temp.length()>0 )
                jsonIndentSpace = ( Integer.parseInt( temp ));

            // Unlike the options above, an absent auto_completion or save_history attribute
            // explicitly resets its field to false.
            temp=((org.w3c.dom.Element)node).getAttribute("auto_completion");
            if( temp != null && temp.length()>0 )
                auto_completion = ( Boolean.valueOf(temp)).booleanValue();
            else
                auto_completion = false;

            temp=((org.w3c.dom.Element)node).getAttribute("save_history");
            // Going through setSaveHistory turns SqlHistoryManager's saving on when the value is
            // true. False leaves the manager's flag as it was, so its stored history is not
            // cleared here.
            if( temp != null && temp.length()>0 )                    
                setSaveHistory(( Boolean.valueOf( temp )).booleanValue());
            else
                setSaveHistory(false);
        }

    }


    /**
     * Applies one setting from its string form, keyed by the option constants. Booleans become
     * true only for the exact lowercase "true", so "TRUE" gives false, unlike the case-insensitive
     * parsing in init. Numeric options throw NumberFormatException on bad text and leave the field
     * unchanged. Codes with no case, such as DARK_WINDOW, change nothing. A null value throws in
     * the boolean and numeric cases but is stored as is for the path cases.
     */
    public void updateVariables(int options, String value)
    {


        switch(options){
            case SHOW_SYSTEM_TABLE:
            {
                if(value.equals("true"))
                {
                    show_system_table  = true;
                }else
                    show_system_table  = false;

                break;
            }

            case TREEVIEW_REFRESH:
            {
                if(value.equals("true"))
                {
                    treeview_refresh  = true;

                }else
                treeview_refresh  = false;
                break;
            }

            case SHOW_SQL_SCRIPT:
            {
                if(value.equals("true"))
                {
                    show_sql_script = true;
                }else
                show_sql_script = false;
                break;
            }

            case AUTO_REFRESH:
            {
                if(value.equals("true"))
                {
                    auto_refresh = true;
                }else
                auto_refresh = false;
                break;
            }

            case AUTO_REFRESH_TIME:
            {
                auto_refresh_time =  Integer.parseInt(value);
                break;
            }

            case NUM_RECORD:
            {
                num_record =  Integer.parseInt(value);
                break;
            }

            case POPUP_CONSTRAINT_EDITOR:
            {
                if(value.equals("true"))
                {
                    popup_constraint_editor = true;
                }else
                popup_constraint_editor = false;
                break;
            }

            case BLOB_FILE_PATH:
            {
                blobFilePath =  value;
                break;
            }

            case SELECTED_DIRECTORY:
            {
                selected_directory = value;
                break;
            }
            
            case XML_FILE_PATH:
            {
            		XMLFilePath = value;
                break;
            }
            
            case SP_DEPTH:
            {
                sp_depth = Integer.parseInt(value);
                break;
            }
            
            case SHOW_ALL_VIEWS:
            {
                show_all_views = (value.equals("true"));
                break;
            }
        }

    }


    /**
     * Returns the stored Point instance itself, not a copy.
     */
    public java.awt.Point getLocation()
    {
        return this.position;
    }

    public boolean getShowSystemTable()
    {
        return this.show_system_table;
    }

    public boolean getTreeviewRefresh()
    {
        return this.treeview_refresh;
    }

    public boolean getShowSqlScript()
    {
        return this.show_sql_script;
    }

    public boolean getAutoRefresh()
    {
        return this.auto_refresh;
    }

    public int getAutoRefreshTime()
    {
        return this.auto_refresh_time;
    }

    public int getNumRecord()
    {
        return this.num_record;
    }

    public int getSpDepth()
    {
        return this.sp_depth;
    }
    
    public boolean getPopupConstraintEditor()
    {
        return this.popup_constraint_editor;
    }

    public java.lang.String getBlobFilePath()
    {
        return this.blobFilePath;
    }

    public java.lang.String getSelectedDirectory()
    {
        return this.selected_directory;
    }
    
    public int getFrameWidth()
    {
        return this.frame_width;
    }

    public int getFrameHeight()
    {
        return this.frame_height;
    }

    public int getDividerLocation()
    {
        return this.divider_location;
    }
    
    public boolean getShowAllViews()
    {
        return this.show_all_views;
    }

    public boolean getDisplayTableModel()
    {
        return this.displayTableModel;
    }

    public int getNumHistoryCmd(){
       return num_history_cmd;
    }

    public boolean getSaveHistory(){
       return save_history;
    }

    /**
     * Enabling also turns on saving in SqlHistoryManager; disabling updates only this field and
     * leaves the manager's flag unchanged.
     */
    public void setSaveHistory(boolean b) {
      save_history = b;
      if(b) SqlHistoryManager.setSaveHistory(b);
    }


    public boolean getAutoCompletion(){
       return auto_completion;
    }

    public void setAutoCompletion(boolean b) {
      auto_completion = b;
    }

    public void setNumHistoryCmd(int i){
       num_history_cmd = i;
    }
    
    public String getXMLFilePath() {
    		return this.XMLFilePath;
    }

    /**
     * Writes to the same config file that the constructor read.
     */
    public void save(DatabaseConnection conn)
    {
       save(conn,CorePreferences.getConfigName());
    }

    /**
     * Deep-copies each child of orig into the document that owns historyelm and appends the copies
     * in order. importNode creates new nodes, so orig keeps its children and the NodeList being
     * walked does not shrink during the loop.
     */
    private void copyChildNodes(Node orig, Node historyelm ) {


    Node child;
    Document doc2 = historyelm.getOwnerDocument();
    NodeList nl = orig.getChildNodes();
    for(int i=0; i<nl.getLength(); i++) {
        child = nl.item(i);
        child = doc2.importNode( child, true );
        historyelm.appendChild(child);
    }
  }


    
    /**
     * Sizes and position are taken from the live frame first, and then the file is reparsed so
     * that sections this method does not rebuild survive. The jdba element is created anew, so
     * anything it held in the file that is not written here is dropped. The jsql element is
     * reused, and only the attributes listed here are overwritten. Most failures are printed, not
     * thrown.
     */
    private void save(DatabaseConnection conn, String fileName)
    {
      frame_width = dalravia.DbFrame.frame.getWidth();
      frame_height = dalravia.DbFrame.frame.getHeight();
      divider_location = dalravia.DbFrame.frame.getDividerLocation();
      // Whatever the frame reports, the stored divider location ends up as 200.
      if(divider_location != 200) divider_location = 200;

      // getLocationOnScreen requires the frame to be showing; otherwise it throws, and save ends
      // before anything is written.
      position = dalravia.DbFrame.frame.getLocationOnScreen();

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setNamespaceAware(true);
      DocumentBuilder builder=null;

         try{
      builder = factory.newDocumentBuilder();
         }catch(Exception e){e.printStackTrace(); }

      Document doc=null;
      Element jdba = null;

      File file = new File(fileName);

      // An unreadable or malformed file is replaced by an empty document, so its earlier contents
      // are lost when the file is written.
      if(file.exists()) {
      try {
          doc = builder.parse(fileName);

      } catch(Exception pe) {
          pe.printStackTrace();
          doc = builder.newDocument();
      }
     }else
          doc = builder.newDocument();

      setDOM(doc);
          

      syscom = doc.getDocumentElement();
      if(syscom == null)
      {
          System.out.println("CorePreferences fails to save <syscom>");
      }

      jdba = doc.createElement("jdba");

      //put last directory
      if(selected_directory != null && selected_directory.length()>0) jdba.setAttribute("selected_directory", selected_directory);

      Element frame = doc.createElement("frame");
      frame.setAttribute("width", Integer.toString(frame_width));
      frame.setAttribute("height", Integer.toString(frame_height));
      frame.setAttribute("divider_location", Integer.toString(divider_location));

      frame.setAttribute("xpos", Integer.toString((int)position.getX()));

      frame.setAttribute("ypos", Integer.toString((int)position.getY()));

      Element options = doc.createElement("options");
      options.setAttribute("show_system_table", show_system_table?"true":"false");
      options.setAttribute("treeview_refresh", treeview_refresh?"true":"false");
      options.setAttribute("show_sql_script", show_sql_script?"true":"false");
      options.setAttribute("auto_refresh", auto_refresh?"true":"false");
      options.setAttribute("auto_refresh_time", java.lang.Integer.toString(auto_refresh_time));
      options.setAttribute("num_record", java.lang.Integer.toString(num_record));
      options.setAttribute("sp_depth", java.lang.Integer.toString(sp_depth));
      options.setAttribute("popup_constraint_editor", popup_constraint_editor?"true":"false");
      // blob_file_path is omitted when unset, so reloading the file leaves blobFilePath null.
      if(blobFilePath != null && blobFilePath.length()>0) options.setAttribute("blob_file_path", blobFilePath);
      options.setAttribute("xml_file_path", XMLFilePath);
      options.setAttribute("show_all_views", show_all_views?"true":"false");
      jdba.appendChild(frame);
      jdba.appendChild(options);
      
      /* set jsql option */
        org.w3c.dom.Element jsql = null;
        try{
            // The XPath is relative to syscom and finds an existing jsql child. A lookup failure
            // is printed and treated as absent, which leads to creating a new element.
            org.w3c.dom.Node temp=xmlutil.XmlXPathUt.selectSingleNode(syscom, "jsql");
            if( temp != null && temp.getNodeType()== Node.ELEMENT_NODE ) {
                jsql = (org.w3c.dom.Element) temp;
            }
        }catch( javax.xml.transform.TransformerException e){ e.printStackTrace();}


        if( jsql == null ) {
            jsql = doc.createElement("jsql");
            syscom.appendChild(jsql);
        }

        // Written as unprefixed lowercase hex so that init's base-16 parse reads them back
        // unchanged.
        jsql.setAttribute("json_key_color", Integer.toHexString(jsonKeyColor));
        jsql.setAttribute("json_stringvalue_color", Integer.toHexString(jsonStringValueColor));
        jsql.setAttribute("json_value_color", Integer.toHexString(jsonValueColor));
        jsql.setAttribute("json_indent_space", Integer.toString(jsonIndentSpace));
        jsql.setAttribute("auto_completion",java.lang.Boolean.toString(auto_completion));
        jsql.setAttribute("save_history", java.lang.Boolean.toString(save_history));


      String dbname, user;

      if(conn != null) {
          dbname = conn.dbname;
          user= conn.username;
          dbname = dbname.toUpperCase();
          if( conn.isIDCAP() ) user = user.toUpperCase();
      }


      org.w3c.dom.Node orig=null;
      try {
      	orig = xmlutil.XmlXPathUt.selectSingleNode(syscom,"jdba");
      }catch(java.lang.Exception ee) { ee.printStackTrace(); }

      // Replacing the old node keeps the jdba section in its original position among syscom's
      // children; when none exists yet, it is appended at the end.
      if(orig != null &&  orig.getNodeType()== org.w3c.dom.Node.ELEMENT_NODE )
            syscom.replaceChild(jdba, orig);
      else
            syscom.appendChild(jdba);

      java.io.Writer out = null;

      try {
          	javax.xml.transform.Transformer tf = xmlutil.XmlXPathUt.newTransformerFactory().newTransformer();
            tf.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, "UTF-8");
            tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
            // The writer encodes as UTF-8 to match the declaration; the
            // stream is not closed if transform throws.
            out = new java.io.OutputStreamWriter( new java.io.FileOutputStream( file ), "UTF-8" );
            tf.transform(new DOMSource(doc), new StreamResult( out ));
            out.close();
        }catch( java.lang.Exception exc) { exc.printStackTrace(); }
    }
 }
