package zenvedex.locale;

import java.util.Locale;

import zenvedex.comp.LocaleComboBox;

/**
 * The languages that the tools offer, each shown in its own language, in the order of their
 * language choice (0 to 3).
 */
public class LocaleDisplayObject {

	/**
	 * This order must match the language choice numbers of LocaleManager, since the combo box
	 * index is taken as the choice.
	 */
	private static final Locale[] LOCALES = {
		Locale.US, Locale.TAIWAN, Locale.JAPAN, Locale.CHINA
	};

	/**
	 * get a combo box of the languages, with item i for language choice i and the current
	 * language selected
	 */
	public LocaleComboBox getLocaleComboBox() {
		LocaleComboBox box = new LocaleComboBox();
		for (int i = 0; i < LOCALES.length; i++)
			box.addItem(LOCALES[i].getDisplayName(LOCALES[i]));
		short choice = LocaleManager.getLanguageChoice();
		// A choice outside the table selects nothing here.
		if (choice >= 0 && choice < LOCALES.length)
			box.setSelectedIndex(choice);
		return box;
	}
}
