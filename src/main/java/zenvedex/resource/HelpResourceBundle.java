package zenvedex.resource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import zenvedex.locale.LocaleManager;

/**
 * Maps the help keys of a tool's screens to the ids of its help set, read from the properties
 * bundle of the given name.
 */
public class HelpResourceBundle {

	private ResourceBundle bundle;

	public HelpResourceBundle(String name) {
		// The locale is the tools' locale when the object is made; a later language change does
		// not reach it.
		bundle = ResourceBundle.getBundle(name, LocaleManager.getLocale());
	}

	/**
	 * get the help id of a key; a key not mapped is its own id
	 */
	public String getString(String key) {
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}
}
