package zenvedex.util;

import java.awt.Component;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * Conversions of the texts that the database server and the fields give into numbers.
 */
public class JavaTypeUtil {

	/**
	 * whether a text is a whole number in the range of int (blanks around it allowed)
	 */
	public static boolean isInteger(String s) {
		if (s == null)
			return false;
		try {
			// Blanks around the number and a leading plus are taken: " +12 " is an integer, but
			// "2147483648" is not.
			Integer.parseInt(s.trim());
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * the int value of a text; null or a text that is no number gives 0
	 */
	public static int parseInt(String s) {
		if (s == null)
			return 0;
		try {
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e) {
			// 0 also stands for a text that is no number, so callers cannot tell it from a real 0.
			return 0;
		}
	}

	/**
	 * the int value of a text; a text that is no number is shown in an error dialog over comp
	 * and gives 0
	 */
	public static int parseInt(String s, Component comp) {
		// Unlike parseInt(String), a null text also lands in the catch and shows as "null" in the
		// dialog.
		try {
			return Integer.parseInt(s.trim());
		}
		catch (RuntimeException e) {
			showNotNumber(s, comp);
			return 0;
		}
	}

	/**
	 * the long value of a text; a text that is no number is shown in an error dialog over comp
	 * and gives 0
	 */
	public static long parseLong(String s, Component comp) {
		try {
			return Long.parseLong(s.trim());
		}
		catch (RuntimeException e) {
			showNotNumber(s, comp);
			return 0;
		}
	}

	/**
	 * the Integer value of a text; a text that is no number is shown in an error dialog over
	 * comp and gives 0
	 */
	public static Integer valueOfInteger(String s, Component comp) {
		return Integer.valueOf(parseInt(s, comp));
	}

	private static void showNotNumber(String s, Component comp) {
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
				"dbautproperties.zenvedex.Res", LocaleManager.getLocale());
		// The text is shown in double quotes in the message.
		GuiUt.showErrorDlg(comp, GuiUt.mapStringForProperty(res.getString("Not_a_number"), "\"" + s + "\"", false), null);
	}
}
