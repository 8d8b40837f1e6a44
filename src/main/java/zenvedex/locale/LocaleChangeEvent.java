package zenvedex.locale;

import java.util.EventObject;
import java.util.Locale;

/**
 * Tells that the tools' language changes to the given locale.
 */
public class LocaleChangeEvent extends EventObject {

	private Locale locale;

	public LocaleChangeEvent(Object source, Locale locale) {
		super(source);
		this.locale = locale;
	}

	/**
	 * The locale LocaleManager takes on; an event with a null one is ignored.
	 */
	public Locale getLocale() {
		return locale;
	}
}
