package zenvedex.resource;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the images that the tools show from the class path.
 */
public class DBAImageResource {

	/**
	 * get an image
	 * @param cls   class whose loader finds the image
	 * @param path  image path, e.g. "/dbautimages/next.gif"
	 * @return the image, or null when there is none of that path
	 */
	public static ImageIcon getResource(Class cls, String path) {
		// A path starting with "/" is looked up from the root of the class path; one without it is
		// relative to the package of cls.
		URL url = cls.getResource(path);
		if (url == null) {
			System.out.println("image not found: " + path);
			return null;
		}
		return new ImageIcon(url);
	}
}
