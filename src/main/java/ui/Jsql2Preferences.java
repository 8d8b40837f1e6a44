/*
 * Reads and writes the query tool's window geometry and eleven numbered status settings in the XML
 * file named by getConfigName(), inside a jsql2 element under the syscom root. Construction reads
 * position and size from /syscom/jsql2/frame, but only for a JsqlGUI. setPreferences is a separate
 * call that pushes attributes of /syscom/jsql2/set into the UI by index. save reads the live frame
 * and status back and rewrites the whole jsql2 element, and getPreferencesXml caches the first
 * instance it builds.
 */
package ui;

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
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ui.gui.JsqlGUI;

import xmlutil.XmlXPathUt;

public class Jsql2Preferences extends CorePreferences{
	// location and size
	public static final int DEF_WIDTH = 650;
	public static final int DEF_HEIGHT = 450;

	/**
	 * Shared instance; once it is set, later getPreferencesXml calls ignore their gui argument,
	 * and its creation is not synchronized.
	 */
	private static Jsql2Preferences self = null;

    /**
     * Stays (100,100) only when no frame element is read; once a frame element exists, a missing
     * xpos or ypos becomes 0 instead.
     */
    private Point position = new Point(100,100);
    private int frameWidth = DEF_WIDTH;
    private int frameHeight = DEF_HEIGHT;

	/**
	 * Supplies and receives status values 1 to 11; only a JsqlGUI also has its frame geometry
	 * loaded and saved.
	 */
	private JsqlUI ui = null;

	// singleton
	public static Jsql2Preferences getPreferencesXml(JsqlUI gui){
		if(self==null)
			self = new Jsql2Preferences(gui);
		return self;
	}

	public Jsql2Preferences(JsqlUI gui){
		ui = gui;
		// Any failure is printed and swallowed, and a bad number stops parsing at that attribute:
		// for xpos="abc", position and size keep their earlier values.
		try{
			init();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	private void init() throws Exception{
		init(getConfigName());
	}

	private void init(String fileName) throws Exception{

		File f = new File(fileName);
		// A missing file leaves every default in place.
		if(!f.exists()) return;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		// External entities are switched off, so parsing reads only the file's own content.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName);
		Transformer serializer = XmlXPathUt.newTransformerFactory().newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		String temp = null;
		Node node = null;

		resetDOM(doc);

		if(ui instanceof JsqlGUI){
			node = XmlXPathUt.selectSingleNode(doc, "/syscom/jsql2/frame");
			if(node != null && node.getNodeType() == Node.ELEMENT_NODE ){
				Element elm = (Element)node;
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				int xpos =0;
				int ypos =0;
				temp = elm.getAttribute("xpos");
				if(temp != null && temp.length() > 0){
					xpos = Integer.parseInt(temp);
					// Only the top-left corner is checked: on a 1920-pixel-wide screen an xpos of
					// 2500 or -10 becomes 0, while 1900 is kept even if the frame then runs past
					// the edge.
					if(xpos < 0 || xpos > screenSize.getWidth()) xpos = 0;
				}

				temp = elm.getAttribute("ypos");
				if(temp != null && temp.length() > 0){
					ypos = Integer.parseInt(temp);
					if(ypos < 0 || ypos > screenSize.getHeight()) ypos = 0;
				}

				position = new Point(xpos, ypos);

				temp = elm.getAttribute("width");
				if(temp != null && temp.length() > 0){
					frameWidth = Integer.parseInt(temp);
					// Only negative values fall back; a stored 0 is kept.
					if(frameWidth < 0) frameWidth = DEF_WIDTH;
				}

				temp = elm.getAttribute("height");
				if(temp != null && temp.length() > 0){
					frameHeight = Integer.parseInt(temp);
					if(frameHeight < 0) frameHeight = DEF_HEIGHT;
				}
			}
		}
	}

	/**
	 * Must be called once the UI can accept status values. An absent file or set element changes
	 * nothing, and an empty or missing attribute leaves that UI value as it is, since getAttribute
	 * returns an empty string for a missing attribute.
	 */
	public void setPreferences() throws Exception {
		String fileName = getConfigName();
		File f = new File(fileName);

		if(!f.exists()) return;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName);
		Transformer serializer = XmlXPathUt.newTransformerFactory().newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		String temp = null;
		Node node = null;

		resetDOM(doc);

		// The attribute-to-index mapping must match the order written in save: env 1, ienc 2,
		// printto 3, oenc 4, show_time 5, work_dir 6, login_timeout 7, line_width 8, blob_show 9,
		// blob_pref 10, blob_width 11.
		node = XmlXPathUt.selectSingleNode(doc,"/syscom/jsql2/set");
		if(node!=null && node.getNodeType()==Node.ELEMENT_NODE){
			
			temp = ((Element)node).getAttribute("env");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(1,temp);
			
			temp = ((Element)node).getAttribute("ienc");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(2,temp);
			
			temp = ((Element)node).getAttribute("printto");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(3,temp);
			
			temp = ((Element)node).getAttribute("oenc");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(4,temp);
			
			temp = ((Element)node).getAttribute("show_time");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(5,temp);
			
			temp = ((Element)node).getAttribute("work_dir");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(6,temp);
			
			temp = ((Element)node).getAttribute("login_timeout");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(7,temp);
			
			temp = ((Element)node).getAttribute("line_width");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(8,temp);
			
			temp = ((Element)node).getAttribute("blob_show");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(9,temp);
			
			temp = ((Element)node).getAttribute("blob_pref");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(10,temp);
			
			temp = ((Element)node).getAttribute("blob_width");
			if(temp!= null && temp.length()>0)
				ui.setIsqlStatus(11,temp);
		}
	}

	public Dimension getSize(){
		return new Dimension(frameWidth, frameHeight);
	}

	public Point getLocation(){
		// Returns the stored Point itself, while getSize builds a new Dimension on each call.
		return position;
	}

	public int getFrameWidth(){
		return frameWidth;
	}

	public int getFrameHeight(){
		return frameHeight;
	}

	@Override
	public void save() {
		save(getConfigName());
	}

	private void save(String fileName){
		// Live frame bounds are captured first, so the file holds the geometry at save time, which
		// init restores on the next start.
		if(ui instanceof JsqlGUI){
			frameWidth = ((JsqlGUI)ui).getFrame().getWidth();
			frameHeight = ((JsqlGUI)ui).getFrame().getHeight();
		position = ((JsqlGUI)ui).getFrame().getLocation();
		System.out.println(position);
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);

		DocumentBuilder builder = null;
		try{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		Document doc = null;
		Element
		jsql2 = null;

		File file = new File(fileName);
		// An unreadable or malformed existing file is replaced by an empty document rather than
		// aborting the save.
		if(file.exists()){
			try{
				doc = builder.parse(fileName);
			}
			catch(Exception pe){
				doc = builder.newDocument();
			}
		}
		else doc = builder.newDocument();

		setDOM(doc);

		Element syscom = doc.getDocumentElement();
		if(syscom == null)
			System.out.println("CorePreferences fails to save <syscom>");

		// A new jsql2 element is built each time, so anything else inside the stored jsql2 is
		// dropped when it is replaced.
		jsql2 = doc.createElement("jsql2");

		if(ui instanceof JsqlGUI ){
			Element frame = doc.createElement("frame");
			frame.setAttribute("width", Integer.toString(frameWidth));
			frame.setAttribute("height", Integer.toString(frameHeight));
			frame.setAttribute("xpos", Integer.toString((int)position.getX()));
			frame.setAttribute("ypos", Integer.toString((int)position.getY()));
			jsql2.appendChild(frame);
		}

		Element set = doc.createElement("set");

		// An empty status value is written as an empty attribute, which setPreferences then skips.
		set.setAttribute("env", ui.getIsqlStatus(1));
		set.setAttribute("ienc", ui.getIsqlStatus(2));
		set.setAttribute("printto", ui.getIsqlStatus(3));
		set.setAttribute("oenc", ui.getIsqlStatus(4));
		set.setAttribute("show_time", ui.getIsqlStatus(5));
		set.setAttribute("work_dir", ui.getIsqlStatus(6));
		set.setAttribute("login_timeout", ui.getIsqlStatus(7));
		set.setAttribute("line_width", ui.getIsqlStatus(8));
		set.setAttribute("blob_show", ui.getIsqlStatus(9));
		set.setAttribute("blob_pref", ui.getIsqlStatus(10));
		set.setAttribute("blob_width", ui.getIsqlStatus(11));

		jsql2.appendChild(set);

		Node orig = null;
		try{
			orig = XmlXPathUt.selectSingleNode(syscom, "jsql2");
		}
		catch(Exception ee){
			ee.printStackTrace();
		}
		// Replacing the old jsql2 in place, or appending one when none exists, leaves the sibling
		// sections under syscom untouched.
		if(orig != null && orig.getNodeType() == Node.ELEMENT_NODE ){
			syscom.replaceChild(jsql2, orig);
		}
		else{
			syscom.appendChild(jsql2);
		}

		FileOutputStream out = null;
		try{
			out = new FileOutputStream(file);
			Transformer tf = XmlXPathUt.newTransformerFactory().newTransformer();
			// The whole document is rewritten as UTF-8; a write failure is only printed, not
			// thrown.
			tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			tf.transform(new DOMSource(doc), new StreamResult(out));
			out.close();
		}
		catch(Exception exc){
			exc.printStackTrace();
		}
	}
}
