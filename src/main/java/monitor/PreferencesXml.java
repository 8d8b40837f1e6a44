/*
 * Holds the monitor window's preferences and stores them in the shared configuration file under
 * the /syscom/jmonitor element. The constructor reads the file named by
 * CorePreferences.getConfigName(), if present, and overwrites the built-in defaults with any
 * attributes found on the jmonitor, frame and options elements. updateVariables changes one
 * setting from a string, chosen by an integer option code, and the getters expose the current
 * values. save re-reads the file, records the frame's current screen location, replaces or appends
 * the jmonitor element under the document element, and rewrites the file.
 */
package monitor;

import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import xmlutil.XmlXPathUt;

public class PreferencesXml extends CorePreferences {

  /**
   * Window location; starts at the screen origin and is replaced by the saved frame xpos/ypos or,
   * on save, by the frame's current location.
   */
  private Point position = new Point(0, 0);
  private boolean view_format = false;
  private short repaint_caption_every_row = 25; //repaint every 25 rows
  private short repaint_caption_every_day = 2;  //repaint if captions not be showed in two days
  private boolean export_monitor_item_to_external_file = true;
  private boolean repaint_caption_by_row = true; //default repaint captions by row
  private short file_size_limitation = 1; //file size limitation, default to 1
  private short file_count = 10; //export to 10 files
  private String selected_directory = null;
  /**
   * Document element of the file being saved; set in save and used to find or attach the jmonitor
   * element.
   */
  private Element syscom = null;
  public String orString = null;

  public boolean isWindows = true;
  public String user_dir = null;
  public String file_separator = null;
  /**
   * 172800 seconds is 48 hours.
   */
  public int max_seconds = 172800;
  public int first_item_time = 0;
  public short outputFileCount = 0;
  public short dataRowCount = 0;
  public int max_caption_size = 0;
  /**
   * Option codes accepted by updateVariables, one per editable setting.
   */
  public static final int VIEW_FORMAT = 0;
  public static final int REPAINT_CAPTION_EVERY_ROW = 1;
  public static final int REPAINT_CAPTION_EVERY_DAY = 2;
  public static final int SELECTED_DIRECTORY = 3;
  public static final int EXPORT_MONITOR_ITEM_TO_EXTERNAL_FILE = 4;
  public static final int REPAINT_CAPTION_BY_ROW = 5;
  public static final int FILE_SIZE = 6;
  public static final int FILE_COUNT = 7;
  /**
   * 512 * 1024 = 524288; distinct from the option code FILE_SIZE and from the file_size_limitation
   * field.
   */
  public static final int FILE_SIZE_LIMITATION = 512*1024;
  public static final int MAX_FILE_SIZE_GAP = 10;

  public static PreferencesXml getPreferencesXml() {
       return new PreferencesXml();
  }

  /**
   * Loading errors, such as a malformed file or a non-numeric attribute, are printed and leave
   * every setting not yet read at its default.
   */
  public PreferencesXml() {
      try {
         init();

      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  private void init() throws Exception {

      file_separator = System.getProperty("file.separator");
      user_dir    = System.getProperty("user.dir");
      // A backslash separator sets isWindows; any other separator clears it.
      if (file_separator.equals("\\")) {
         isWindows = true;
      } else {
        isWindows = false;
      }

      init(CorePreferences.getConfigName());

  }

  private void init(String fileName) throws Exception {
       File f = new File(fileName);
       // Without a configuration file all defaults stay in effect.
       if (!f.exists()) return;

       // prepare document builder
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setNamespaceAware(true);
      // External general and parameter entities are switched off, so parsing does not pull in
      // content from outside the file.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse(fileName);
      Transformer serializer = XmlXPathUt.newTransformerFactory().newTransformer();
      serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

      String temp = null;
      Node node = null;

      //reset DOM object.
      resetDOM(doc);

        //get <jmonitor/> element
      node = XmlXPathUt.selectSingleNode(doc, "/syscom/jmonitor");

      // The XPath lookups are absolute, so the root element must be named syscom; a missing
      // element leaves its settings unchanged.
      if (node != null && node.getNodeType() == Node.ELEMENT_NODE )
      {
          // selected_directory
          temp = ((Element) node).getAttribute("selected_directory");
          // DOM getAttribute returns an empty string for an absent attribute, so the length check
          // keeps the default when the attribute is missing.
          if (temp != null && temp.length() > 0) {
             selected_directory = temp;
          }
      }

        //get <frame/> element

      node = XmlXPathUt.selectSingleNode(doc, "/syscom/jmonitor/frame");

      if (node != null && node.getNodeType() == Node.ELEMENT_NODE )
      {
          Element elm = (Element) node;

          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          int xpos = 0;
          int ypos = 0;

          temp = elm.getAttribute("xpos");
          if (temp !=null && temp.length() > 0) {
              xpos = Integer.parseInt(temp);
              // A coordinate outside the screen falls back to 0. For example, xpos 3000 on a
              // 1920-pixel-wide screen becomes 0, while 1900 is kept. A non-numeric value throws
              // NumberFormatException and stops the rest of loading.
              if(xpos < 0 || xpos > screenSize.getWidth())
               xpos = 0;
           }

          temp = elm.getAttribute("ypos");
          if (temp !=null && temp.length() > 0) {
              ypos = Integer.parseInt(temp);
              if(ypos < 0 || ypos > screenSize.getHeight())
               ypos = 0;
            }

          position = new Point(xpos, ypos);
    }


    // get child: <options/>
    node = XmlXPathUt.selectSingleNode(doc, "/syscom/jmonitor/options");

      if (node != null && node.getNodeType() == Node.ELEMENT_NODE )
      {
          // view format
          temp = ((Element) node).getAttribute("view_format");
          if (temp != null && temp.length() > 0) {
              // Only "true", in any letter case, yields true; any other text yields false.
              view_format = new Boolean(temp).booleanValue();
          }

          // repaint_caption_by_row
          temp = ((Element) node).getAttribute("repaint_caption_by_row");
          if (temp != null && temp.length() > 0) {
              repaint_caption_by_row = new Boolean(temp).booleanValue();
          }

          // repaint_caption_every_row
          temp = ((Element) node).getAttribute("repaint_caption_every_row");
          if (temp != null && temp.length() > 0) {
              // Short.parseShort accepts -32768 to 32767; a larger or non-numeric value throws and
              // stops the remaining options from loading.
              repaint_caption_every_row = Short.parseShort(temp);
         }


          // repaint_caption_every_day
          temp = ((Element) node).getAttribute("repaint_caption_every_day");
          if (temp != null && temp.length() > 0) {
              repaint_caption_every_day = Short.parseShort(temp);
          }


          // export_monitor_item_to_external_file
          temp = ((Element) node).getAttribute("export_monitor_item_to_external_file");
          if (temp != null && temp.length() > 0) {
              export_monitor_item_to_external_file = new Boolean(temp).booleanValue();
          }


          // file_count
          temp = ((Element) node).getAttribute("file_count");
          if (temp != null && temp.length() > 0)
              file_count = Short.parseShort(temp);


          // file_size
          temp = ((Element) node).getAttribute("file_size");
          // The file_size attribute feeds the file_size_limitation field.
          if (temp != null && temp.length() > 0)
              file_size_limitation = Short.parseShort(temp);

      }

  }


   /**
    * Parses value according to the option code. An unknown code is ignored, and a non-numeric
    * value for a short option throws NumberFormatException to the caller without changing the
    * field.
    */
   public void updateVariables(int options, String value) {
    switch (options) {
        case VIEW_FORMAT :
              view_format = new Boolean(value).booleanValue();
              break;
        case REPAINT_CAPTION_EVERY_ROW :
              repaint_caption_every_row = Short.parseShort(value);  //default to 25 rows
              break;
        case REPAINT_CAPTION_EVERY_DAY :
              repaint_caption_every_day = Short.parseShort(value); //default to 2 days
             break;
       case SELECTED_DIRECTORY :
              selected_directory = value;
             break;
       case EXPORT_MONITOR_ITEM_TO_EXTERNAL_FILE:
            export_monitor_item_to_external_file = new Boolean(value).booleanValue();
            break;

        case REPAINT_CAPTION_BY_ROW :
              repaint_caption_by_row  = new Boolean(value).booleanValue();
            break;
        case FILE_SIZE:
              file_size_limitation = Short.parseShort(value); //default to 1
            break;
        case FILE_COUNT:
                file_count = Short.parseShort(value); //default to 10 files
            break;
        default:break;
    }
  }

    public Point getLocation() {
        return position;
    }

    public boolean getViewFormat() {
        return view_format ;

    }

    public short getRepaintCaptionEveryRow() {
    return repaint_caption_every_row;
  }

    public short getRepaintCaptionEveryDay() {
    return repaint_caption_every_day;
  }

    public String getSelectedDirectory() {
    return selected_directory;
  }

    public boolean getExportMonitorItem2ExternalFile(){
        return   export_monitor_item_to_external_file;
    }

    public short getFileCount(){
        return   file_count;
    }

    public short getFileSize(){
        return   file_size_limitation;
    }

    public boolean getRepaintCaptionByRow(){
        return repaint_caption_by_row;
    }

    @Override
    public void save(){
        save(CorePreferences.getConfigName());
    }


   private void save(String fileName) {

      // The saved position is taken from the live frame at save time, not from the value read at
      // startup.
      position = MonitorFrame.frame.getLocationOnScreen();

      // prepare document builder
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setNamespaceAware(true);

      DocumentBuilder builder = null;
      try {
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          builder = factory.newDocumentBuilder();
      } catch(Exception e) {
          e.printStackTrace();
      }
      Document doc = null;
      Element jmonitor = null;
      File file  = new File(fileName);

      // An existing file is reparsed, and only its jmonitor element is replaced below. If the file
      // is unreadable or absent, a new empty document is used instead.
      if (file.exists()) {
          try {
            doc = builder.parse(fileName);

          } catch (Exception pe) {
            doc = builder.newDocument();

          }

      } else {
        doc = builder.newDocument();
      }

      //set DOM object.
      setDOM(doc);

      syscom = doc.getDocumentElement();
      if ( syscom == null )
          System.out.println("CorePreferences fails to save <syscom>");

      // A fresh jmonitor element is built from the current fields on every save rather than
      // editing the old one.
      jmonitor = doc.createElement("jmonitor");

      // selected_directory
      if (selected_directory != null && selected_directory.length()>0)
        jmonitor.setAttribute("selected_directory", selected_directory);

      // <frame>
      Element frame = doc.createElement("frame");
      // Coordinates are truncated to whole pixels, matching the integer parsing on load.
      frame.setAttribute("xpos", Integer.toString((int) position.getX()));
      frame.setAttribute("ypos", Integer.toString((int) position.getY()));

      // <options>
      Element options = doc.createElement("options");
      // Booleans are written as "true"/"false" and numbers in decimal, the forms the load code
      // parses back.
      options.setAttribute("export_monitor_item_to_external_file", (export_monitor_item_to_external_file ? "true":"false"));
      options.setAttribute("view_format", (view_format ? "true":"false"));
      options.setAttribute("repaint_caption_every_row", Short.toString(repaint_caption_every_row));
      options.setAttribute("repaint_caption_every_day", Short.toString(repaint_caption_every_day));
      options.setAttribute("repaint_caption_by_row", (repaint_caption_by_row ? "true":"false"));
      options.setAttribute("file_count", Integer.toString(file_count));
      options.setAttribute("file_size", Integer.toString(file_size_limitation));

     jmonitor.appendChild(frame);
     jmonitor.appendChild(options);

     Node orig = null;
     try {
       // Relative XPath: finds a jmonitor child of the document element.
       orig = XmlXPathUt.selectSingleNode(syscom, "jmonitor");
     } catch(Exception ee) {
         ee.printStackTrace();
     }

     // Replacing the old element keeps a single jmonitor section no matter how often save runs.
     if (orig != null && orig.getNodeType() == Node.ELEMENT_NODE )
      syscom.replaceChild(jmonitor, orig);
     else
      syscom.appendChild(jmonitor);


        FileOutputStream out = null;
        try {
            // Opening the stream truncates the file, and the whole document is then written into
            // it; failures are printed, not rethrown.
            out = new FileOutputStream (file);
            StreamResult result = new StreamResult(out);

            TransformerFactory transformerFactory = XmlXPathUt.newTransformerFactory();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            out.close();

        } catch (Exception exc) {
            exc.printStackTrace();

        }

    }

}//public class PreferencesXml
