package xmlutil;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath look-ups in a DOM tree and the transformer factory that writes the tools' XML files.
 */
public class XmlXPathUt {

	public static TransformerFactory newTransformerFactory() {
		return TransformerFactory.newInstance();
	}

	/**
	 * the first node that the path selects from the context node, null when none
	 */
	public static Node selectSingleNode(Node context, String path) throws TransformerException {
		try {
			return (Node) newXPath().evaluate(path, context, XPathConstants.NODE);
		}
		catch (XPathExpressionException e) {
			// Both look-ups report a bad path as TransformerException, so callers catch a single
			// type.
			throw new TransformerException(e);
		}
	}

	/**
	 * the nodes that the path selects from the context node
	 */
	public static NodeList selectNodeList(Node context, String path) throws TransformerException {
		try {
			// Gives an empty list, not null, when nothing matches.
			return (NodeList) newXPath().evaluate(path, context, XPathConstants.NODESET);
		}
		catch (XPathExpressionException e) {
			throw new TransformerException(e);
		}
	}

	private static XPath newXPath() {
		// A new XPath for each call, as XPath objects are not thread-safe and must not be shared.
		return XPathFactory.newInstance().newXPath();
	}
}
