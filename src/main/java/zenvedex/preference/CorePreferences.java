/*
 * Loads, holds and saves the tool's user preferences: language, dark windows, font size, the last
 * login database, user and password, and a map of per-database logins. The constructor reads the
 * XML file at the install directory plus CONFIGNAME, whose root element is syscom, and
 * getCorePreferences hands out one shared instance. resetDOM and setDOM read from and write to a
 * caller's DOM using the same attribute names, while save rewrites the file's root attributes.
 * Passwords are stored as hex text from the nested cipher helper and kept decrypted in memory.
 */
package zenvedex.preference;

import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import startup.ToolInfo;

import xmlutil.XmlXPathUt;

public class CorePreferences
{
	private static CorePreferences self = null;

	/**
	 * Starts from the system language and is replaced only if the file holds a language_choice
	 * attribute.
	 */
	private short language_choice = LocaleManager.getDefaultSystemLanguage();
	private String login_db_name = "";
	private String login_id_name = "";
	private String login_password = "";
	private boolean dark_windows = false;
	private String font_size = "Small";

	public final static String CONFIGNAME = ToolInfo.getToolConfigName();
	/**
	 * Per-database login info, keyed by db_name.
	 */
	private HashMap<String, DB> dbs = new HashMap<>();

	/**
	 * One per-database login. password holds the decrypted text, or null when the entry has no
	 * password attribute or decryption fails.
	 */
	class DB
	{
		String db_name;
		String id_name;
		String password;

		DB(String db, String id, String pw)
		{
			db_name = db;
			id_name = id;
			password = pw;
		}
	}

	public CorePreferences()
	{
		// Anything init throws leaves every field at its default, so a missing or unreadable file
		// still yields a usable object.
		try
		{
			init();
		}
		catch(Exception e)
		{
			// keep the defaults
		}
	}

	private void init() throws Exception
	{
		String path = getWinInstallPath();
		init(path + CONFIGNAME);
	}

	/** Path of the config file that init() loads. */
	public static String getConfigName()
	{
		String path = getWinInstallPath();
		return path + CONFIGNAME;
	}

	private void init(String fileName)
	{
		File f = new File(fileName);
		// With no file, the defaults stay and nothing is created here.
		if(!f.exists()) return;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);

		DocumentBuilder builder = null;
		Document doc = null;
		try
		{
			builder = factory.newDocumentBuilder();
			doc = builder.parse(fileName);
			Transformer serializer = XmlXPathUt.newTransformerFactory().newTransformer();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		}
		catch(Exception e)
		{
			// On a parse error, an empty document with a bare syscom root takes its place, so the
			// read below finds no attributes and changes nothing.
			doc = createXmlDocument(builder);
			e.printStackTrace();
		}
		String tmp = null;
		Node node = null;
		try
		{
			node = XmlXPathUt.selectSingleNode(doc, "/syscom");
			if(node != null && node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element elm = (Element) node;

				tmp = elm.getAttribute("login_db_name");
				// getAttribute returns an empty string for a missing attribute, so the length test
				// keeps the default in that case.
				if(tmp != null && tmp.length() > 0) login_db_name = tmp;

				// last-used user + password
				tmp = elm.getAttribute("login_id_name");
				if(tmp != null && tmp.length() > 0) login_id_name = tmp;

				tmp = elm.getAttribute("login_password");
				// The value is stored as hex ciphertext. decrypt returns null if the text can't be
				// decoded, which leaves the password null.
				if(tmp != null && tmp.length() > 0) login_password = DBMakerDes.decrypt(tmp);

				tmp = elm.getAttribute("language_choice");
				if(tmp != null && tmp.length() > 0)
				{
					// A non-numeric value throws to the outer catch and skips every attribute read
					// after it, the db entries included. Negative choices clamp to 0, so "-3"
					// becomes 0.
					this.language_choice = Short.parseShort(tmp);
					if(this.language_choice < 0)
						this.language_choice = 0;
				}

				tmp = elm.getAttribute("dark_windows");
				if(tmp != null && tmp.length() > 0)
				{
					// Only the number 1 turns dark windows on; "0" or "2" turn it off.
					dark_windows = Short.parseShort(tmp) == 1;
				}

				tmp = elm.getAttribute("font_size");
				if(tmp != null && tmp.length() > 0)
				{
					font_size = tmp;
				}

				// per-database login entries
				NodeList nl = XmlXPathUt.selectNodeList(node, "db");
				// Each db child becomes a map entry keyed by db_name, and a later element with the
				// same name replaces an earlier one.
				for(int i = 0; i < nl.getLength(); i++)
				{
					String db = null;
					String id = null;
					String pw = null;

					node = nl.item(i);
					elm = (Element) node;
					db = elm.getAttribute("db_name");
					id = elm.getAttribute("id_name");
					tmp = elm.getAttribute("password");
					if(tmp != null && tmp.length() > 0) pw = DBMakerDes.decrypt(tmp);
					dbs.put(db, new DB(db, id, pw));
				}

			}
			else
			{
				// A root other than syscom leaves all values as they were.
				doc = createXmlDocument(builder);
			}

		}
		catch(Exception ee)
		{
			doc = createXmlDocument(builder);
			ee.printStackTrace();
		}
	}

	/**
	 * The document must not already have a root element, because DOM rejects a second one.
	 */
	public void createRootElement(Document doc)
	{
		Element syscom;
		syscom = doc.createElement("syscom");
		doc.appendChild(syscom);
	}
	public Document createXmlDocument(DocumentBuilder builder)
	{
		Document doc = builder.newDocument();
		createRootElement(doc);
		return doc;
	}

	/**
	 * Reads the same attributes as init, but from a caller's DOM and without clamping a negative
	 * language. db entries are merged into the map rather than cleared first. The locale manager
	 * is then fetched for the resulting language, even if reading failed partway through.
	 */
	public void resetDOM(Document doc)
	{
		String temp = null;
		Node node = null;

		try
		{
			node = XmlXPathUt.selectSingleNode(doc, "/syscom");
			if(node != null && node.getNodeType() == Node.ELEMENT_NODE)
			{
				temp = ((Element) node).getAttribute("language_choice");
				if(temp != null && temp.length() > 0) this.language_choice = Short.parseShort(temp);

				temp = ((Element) node).getAttribute("login_db_name");
				if(temp != null && temp.length() > 0) login_db_name = temp;

				// last-used user + password
				temp = ((Element) node).getAttribute("login_id_name");
				if(temp != null && temp.length() > 0) login_id_name = temp;

				temp = ((Element) node).getAttribute("login_password");
				if(temp != null && temp.length() > 0) login_password = DBMakerDes.decrypt(temp);

				temp = ((Element) node).getAttribute("dark_windows");
				if(temp != null && temp.length() > 0) dark_windows = Short.parseShort(temp) == 1;

				temp = ((Element) node).getAttribute("font_size");
				if(temp != null && temp.length() > 0) font_size = temp;

				Element elm = null;
				NodeList nl = XmlXPathUt.selectNodeList(node, "db");
				for(int i = 0; i < nl.getLength(); i++)
				{
					String db = null;
					String id = null;
					String pw = null;

					node = nl.item(i);
					elm = (Element) node;
					db = elm.getAttribute("db_name");
					id = elm.getAttribute("id_name");
					temp = elm.getAttribute("password");
					if(temp != null && temp.length() > 0) pw = DBMakerDes.decrypt(temp);
					dbs.put(db, new DB(db, id, pw));
				}
			} // if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		LocaleManager.getLocaleManager(this.getLanguageChoice());

	}
	
	/**
	 * Clears the in-memory last user and password and drops the map entry of the current login
	 * database. A later setDOM then removes both attributes and that database's db element.
	 */
	public void removeLoginInfo(String db_name)
	{
		/* only remove id/pwd of the current login database
		 */
		this.login_id_name = null;
		this.login_password = null;
		dbs.remove(this.login_db_name);
	}
	
	/**
	 * Writes the current values into doc under a syscom root, creating that root if the document
	 * is empty or replacing a root with another name. An empty user or password removes its
	 * attribute, and the password is written as hex ciphertext. login_db_name is only ever added
	 * or overwritten, never removed.
	 */
	public void setDOM(Document doc)
	{
		Element syscom = null;
		Element root = doc.getDocumentElement();
		Element db = null;

		if(root == null)
		{
			syscom = doc.createElement("syscom");
			doc.appendChild(syscom);
		}
		else
		{
			if(!root.getNodeName().equals("syscom"))
			{
				syscom = doc.createElement("syscom");
				doc.replaceChild(syscom, root);
			}
			else
			{
				syscom = root;
			}
		}

		syscom.setAttribute("language_choice", Short.toString(this.language_choice));

		if(login_db_name != null && login_db_name.length() > 0) syscom.setAttribute("login_db_name", login_db_name);

		if(login_id_name != null && login_id_name.length() > 0)
			syscom.setAttribute("login_id_name", login_id_name);
		else
			syscom.removeAttribute("login_id_name");

		if(login_password != null && login_password.length() > 0)
			syscom.setAttribute("login_password", DBMakerDes.encrypt(login_password));
		else
			syscom.removeAttribute("login_password");

		syscom.setAttribute("dark_windows", dark_windows ? "1" : "0");
		syscom.setAttribute("font_size", font_size);

		// find <db db_name=...>; delete it if login_id_name and login_password are null
		try
		{
			Node node = null;
			NodeList dbNodes = XmlXPathUt.selectNodeList(syscom, "db");
			// Finds the first db element whose db_name equals the login database, and the loop
			// stops as soon as one matches.
			for(int i = 0; i < dbNodes.getLength() && node == null; i++)
			{
				Element candidate = (Element) dbNodes.item(i);
				if(candidate.getAttribute("db_name").equals(login_db_name))
					node = candidate;
			}

			// Both values being null is the state removeLoginInfo leaves, so the matching element
			// is removed. Otherwise the element is added or updated with the current user and
			// password.
			if(login_id_name == null && login_password == null)
			{
				if(node != null)
					syscom.removeChild(node);
			}
			else
			{
				if(node == null)
				{
					db = doc.createElement("db");
					db.setAttribute("db_name", login_db_name);
					db.setAttribute("id_name", login_id_name);
					if(login_password != null) db.setAttribute("password", DBMakerDes.encrypt(login_password));
					node = db;
					syscom.appendChild(node);
				}
				else // found, update
				{
					db = (Element) node;
					db.setAttribute("id_name", login_id_name);
					db.setAttribute("password", DBMakerDes.encrypt(login_password));
				}

			}
		}
		catch(TransformerException e)
		{
			e.printStackTrace();
		}

	}

	public boolean isDarkWindows()
	{
		return dark_windows;
	}

	public void setDarkWindows(boolean b)
	{
		this.dark_windows = b;
	}

	public String getFontSize()
	{
		return font_size;
	}

	/**
	 * Scale factor for the font size preference: 1.5 for medium,
	 * 2.0 for large, 1.0 otherwise.
	 */
	public float getFontScale()
	{
		// The match is exact and null-safe, so "medium" or null gives 1.0.
		float scale = 1f;
		if("Medium".equals(font_size))
			scale = 1.5f;
		else if("Large".equals(font_size))
			scale = 2f;
		return scale;
	}

	public void setFontSize(String size)
	{
		this.font_size = size;
	}

	public short getLanguageChoice()
	{
		return language_choice;
	}

	public void setLanguageChoice(short language)
	{
		this.language_choice = language;
	}

	public String getLoginDbName()
	{
		return login_db_name;
	}

	public void setLoginDbName(String loginDbName)
	{
		login_db_name = loginDbName;
	}

	public String getLoginIdName()
	{
		return login_id_name;
	}
	
	/**
	 * Looks up the per-database map filled from the db elements, and an unknown database gives
	 * null.
	 */
	public String getLoginIdName(String db_name)
	{
		String user = null;
		DB db = dbs.get(db_name);
		if(db != null) user = db.id_name;
		return user;
	}
	
	public void setLoginIdName(String idName)
	{
		login_id_name = idName;
	}

	/**
	 * Same lookup as getLoginIdName(String), returning the stored decrypted password or null.
	 */
	public String getLoginPassword(String db_name)
	{
		String pw = null;
		DB db  = dbs.get(db_name);
		if(db != null) pw = db.password;
		return pw;
	}
	
	public String getLoginPassword()
	{
		return login_password;
	}

	public void setLoginPassword(String str)
	{
		this.login_password=str;
	}

	/**
	 * Takes the directory part of the path JdmConfig gives for dmconfig.ini and keeps the trailing
	 * separator, so "/opt/tool/dmconfig.ini" gives "/opt/tool/". With no separator, or only one at
	 * index 0, it returns an empty string, and the config name is then used as a bare relative
	 * name.
	 */
	public static String getWinInstallPath()
	{
		String fileSeparator = System.getProperty("file.separator");
		JdmConfig config = new JdmConfig();
		String path = config.filePath("dmconfig.ini");
		int index = path.lastIndexOf(fileSeparator);
		if(index > 0)
			return path.substring(0, index+1);
		return "";
	}

	/**
	 * The instance is created on the first call, which loads the file, and the same object is
	 * returned afterwards.
	 */
	public static CorePreferences getCorePreferences()
	{
		if(self == null)
			self = new CorePreferences();
		return self;
	}

	/**
	 * Encrypts with DES under a key made from the static key string, using the provider's default
	 * mode and padding, and carries the ciphertext as uppercase hex. Any error is printed and
	 * turned into a null result.
	 */
	static class DBMakerDes
	{
		static String key = "PLACEHOLDER_DES_KEY";

		static String encrypt (String content)
		{
			if (content == null)
				return null;

			try
			{
				SecureRandom random = new SecureRandom();

				DESKeySpec desKey = new DESKeySpec(key.getBytes());
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				SecretKey securekey = keyFactory.generateSecret(desKey);

				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
				// getBytes here and new String in decrypt both use the platform default charset,
				// so text round-trips only when that charset is the same at both ends.
				byte[] result = cipher.doFinal(content.getBytes());

				return toHexString(result);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				return null;
			}
		}

		static String decrypt (String strContent)
		{
			if (strContent == null)
				return null;

			try
			{
				byte[] content = toByteArray(strContent);

				SecureRandom random = new SecureRandom();

				DESKeySpec desKey = new DESKeySpec(key.getBytes());
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				SecretKey securekey = keyFactory.generateSecret(desKey);

				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE, securekey, random);
				byte[] result = cipher.doFinal(content);

				return new String(result);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				return null;
			}
		}

		private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray ();

		static String toHexString(byte[] bytes)
		{
			char[] hexChars = new char[bytes.length * 2];
			for (int j = 0; j < bytes.length; j++)
			{
				// Masking with 0xFF turns the signed byte into 0..255. The high nibble is written
				// first, so -1 becomes "FF" and 0x3C becomes "3C".
				final int v = bytes[j] & 0xFF;
				hexChars[j * 2] = HEX_ARRAY[v >>> 4];
				hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
			}
			return new String(hexChars);
		}

		static byte[] toByteArray (String s) throws Exception
		{
			int len = s.length ();
			// Each pair of hex digits, in either case, makes one byte, so "3c" gives 0x3C. An
			// odd-length string runs past its end on the last pair and throws, which decrypt turns
			// into null.
			byte[] data = new byte[len / 2];
			for(int i = 0; i < len; i += 2)
			{
				data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
						+ Character.digit (s.charAt(i + 1), 16));
			}
			return data;
		}
	}
	
	/**
	 * Re-reads the file so other content, the db elements included, survives, then changes only
	 * the syscom attributes and writes the whole document back as indented UTF-8. An absent file
	 * gets a new document with a bare syscom root. A failure while writing is printed, not thrown.
	 */
	private void save(String fileName) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = null;
		Element syscom_element = null;

		File file = new File(fileName);
		if(file.exists())
		{
			doc = builder.parse(fileName);
			NodeList nl = doc.getElementsByTagName("syscom");
			if(nl.getLength() > 0)
			{
				syscom_element = (Element) nl.item(0);
			}
		}
		else
		{
			doc = builder.newDocument();
			syscom_element = doc.createElement("syscom");
			doc.appendChild(syscom_element);
		}

		syscom_element.setAttribute("language_choice", Short.toString(this.language_choice));
		if(login_db_name != null && login_db_name.length() > 0)
			syscom_element.setAttribute("login_db_name", login_db_name);

		// last-used user + password
		if(login_id_name != null && login_id_name.length() > 0)
			syscom_element.setAttribute("login_id_name", login_id_name);
		else
			syscom_element.removeAttribute("login_id_name");

		if(login_password != null && login_password.length() > 0)
			syscom_element.setAttribute("login_password", DBMakerDes.encrypt(login_password));
		else
			syscom_element.removeAttribute("login_password");

		syscom_element.setAttribute("dark_windows", dark_windows ? "1" : "0");
		// Here an empty or null font size removes the attribute, whereas setDOM writes it
		// unconditionally.
		if(font_size != null && font_size.length() > 0)
			syscom_element.setAttribute("font_size", font_size);
		else
			syscom_element.removeAttribute("font_size");

		Writer out = null;
		try
		{
			Transformer tf = XmlXPathUt.newTransformerFactory().newTransformer();
			tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			tf.setOutputProperty(OutputKeys.INDENT, "yes");
			// The writer is UTF-8 to match the encoding the transformer declares in the output.
			out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
			tf.transform(new DOMSource(doc), new StreamResult(out));
			out.close();
		}
		catch(Exception exc) { exc.printStackTrace(); }

	}
	
	public void save() throws Exception
	{
		// Writes to the same path the constructor reads from.
		save(getConfigName());
	}

}
