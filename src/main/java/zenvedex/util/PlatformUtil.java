package zenvedex.util;

import zenvedex.GuiUt;

/**
 * What differs between the platforms the tools run on.
 */
public class PlatformUtil {

	/**
	 * whether text fields should also act on keyTyped events. Off Windows an input method may
	 * commit text with no key release, so there the handlers run on keyTyped too; they must then
	 * give the same result when run twice for one key.
	 */
	public static boolean isKeyTypedEnabled() {
		// Depends on the platform alone, not on whether an input method is in use.
		return !GuiUt.isWindows();
	}
}
