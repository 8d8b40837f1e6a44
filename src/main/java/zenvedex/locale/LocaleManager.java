package zenvedex.locale;

import java.util.Locale;
import java.util.Vector;

/**
 * Holds the language of the tools. The language choice is a number: 0 English (US),
 * 1 Traditional Chinese (Taiwan), 2 Japanese, 3 Simplified Chinese (China), as the preferences
 * dialog numbers them. A change of locale is handed to every listener that registered.
 */
public class LocaleManager {

	/**
	 * Made lazily under the class lock. The language itself lives in static fields, so getLocale
	 * and getLanguageChoice work before any manager exists.
	 */
	private static LocaleManager self = null;

	private static short languageChoice = 0;
	private static Locale locale = Locale.US;

	private Vector<LocaleChangeListener> listeners = new Vector<LocaleChangeListener>();

	private LocaleManager() {
	}

	public static synchronized LocaleManager getLocaleManager() {
		if (self == null)
			self = new LocaleManager();
		return self;
	}

	/**
	 * get the manager and set the language choice
	 */
	public static synchronized LocaleManager getLocaleManager(short choice) {
		setLanguageChoice(choice);
		return getLocaleManager();
	}

	private static void setLanguageChoice(short choice) {
		languageChoice = choice;
		// An unknown choice is stored as it is, while the locale falls back to US; e.g. choice 7
		// gives languageChoice 7 and Locale.US.
		locale = choiceToLocale(choice);
	}

	private static Locale choiceToLocale(short choice) {
		switch (choice) {
			case 1:
				return Locale.TAIWAN;
			case 2:
				return Locale.JAPAN;
			case 3:
				return Locale.CHINA;
			default:
				return Locale.US;
		}
	}

	private static short localeToChoice(Locale l) {
		if (l == null)
			return 0;
		if (l.getLanguage().equals("ja"))
			return 2;
		if (l.getLanguage().equals("zh"))
			return (l.equals(Locale.CHINA) || l.getCountry().equals("SG")) ? (short) 3 : (short) 1;
		return 0;
	}

	public void addLocaleChangeListener(LocaleChangeListener l) {
		// The same listener registered twice keeps one entry, so it is told once per change.
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	/**
	 * take the event's locale as the tools' locale and pass the event to every listener;
	 * a null event changes nothing
	 */
	public void localeChanged(LocaleChangeEvent e) {
		if (e == null || e.getLocale() == null)
			return;
		locale = e.getLocale();
		languageChoice = localeToChoice(locale);
		// The listeners are called on a copy, so a listener that registers another while it
		// handles the event does not change this loop.
		Vector<LocaleChangeListener> v = new Vector<LocaleChangeListener>(listeners);
		for (int i = 0; i < v.size(); i++)
			v.elementAt(i).localeChanged(e);
	}

	public static Locale getLocale() {
		return locale;
	}

	public static short getLanguageChoice() {
		return languageChoice;
	}

	/**
	 * the language of the system the tools run on, as a language choice
	 */
	public static short getDefaultSystemLanguage() {
		return localeToChoice(Locale.getDefault());
	}

	/**
	 * the code that asks the database server for its error messages in the tools' language;
	 * it is the language choice
	 */
	public static String getErrlcode() {
		return Short.toString(languageChoice);
	}

	/**
	 * the language of the help files, as a language choice
	 */
	public static int getHelpFileLanguage() {
		return languageChoice;
	}

	/**
	 * whether the tools run under their own brand rather than the other brand that the
	 * schedule screens name
	 */
	public static boolean getIsDBMaker() {
		return true;
	}
}
