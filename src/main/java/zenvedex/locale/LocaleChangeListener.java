package zenvedex.locale;

import java.util.EventListener;

/**
 * A part of a screen that sets its texts again when the language changes.
 */
public interface LocaleChangeListener extends EventListener {

	/**
	 * Listeners are called in the order they registered, on the thread that calls
	 * LocaleManager.localeChanged.
	 */
	public void localeChanged(LocaleChangeEvent e);
}
