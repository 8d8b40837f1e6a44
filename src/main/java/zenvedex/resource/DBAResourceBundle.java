package zenvedex.resource;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of one properties bundle for one locale. A bundle named "a.b.Res" is read from
 * a/b/Res.properties on the class path (with the usual locale suffixes first). Each name and
 * locale is loaded once and then shared.
 */
public class DBAResourceBundle {

	private static HashMap<String, DBAResourceBundle> bundles = new HashMap<String, DBAResourceBundle>();

	private ResourceBundle bundle;

	protected DBAResourceBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * get the bundle of the given name for the given locale
	 * @param name    bundle name, e.g. "dbautproperties.zenvedex.Res"
	 * @param locale  locale, the default locale when null
	 */
	public static synchronized DBAResourceBundle getDBAResourceBundle(String name, Locale locale) {
		if (locale == null)
			locale = Locale.getDefault();
		// The key joins name and locale, e.g. "dbautproperties.zenvedex.Res_en_US", so each locale
		// of a name is cached apart.
		String key = name + "_" + locale;
		DBAResourceBundle res = bundles.get(key);
		if (res == null) {
			// getBundle throws MissingResourceException when no bundle of the name exists; nothing
			// is cached then, so the next call tries again.
			res = new DBAResourceBundle(ResourceBundle.getBundle(name, locale));
			bundles.put(key, res);
		}
		return res;
	}

	/**
	 * get the string of a key; a key that the bundle lacks is returned as it is, so a screen
	 * still shows something where one text is missing
	 */
	public String getString(String key) {
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			System.out.println("missing resource key: " + key);
			return key;
		}
	}

	/**
	 * get the string of a key to be used as the title of a tab or a border
	 */
	public String getTitle(String key) {
		// As getString, a missing key shows as the key itself.
		return getString(key);
	}
}
