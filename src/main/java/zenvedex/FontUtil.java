package zenvedex;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Sets the size of every font of the look and feel at once.
 */
public class FontUtil {

	/** the size of the fonts at scale 1, as GuiUt.initLookAndFeel sets it */
	private static final int BASE_SIZE = 14;

	/**
	 * give every font key of the look and feel (every "*.font") the base size times scale,
	 * keeping its family and style
	 */
	public static void applyGlobalFont(float scale) {
		// Truncated: scale 1.25 gives 17, not 17.5.
		int size = (int) (BASE_SIZE * scale);
		UIDefaults uids = UIManager.getLookAndFeelDefaults();
		// The keys are copied, because the loop puts into the same defaults.
		ArrayList<Object> keys = new ArrayList<Object>(uids.keySet());
		for (Object key : keys) {
			if (!(key instanceof String) || !((String) key).endsWith(".font"))
				continue;
			// The new font is put both in UIManager and in the look-and-feel defaults, so neither
			// layer keeps the old size.
			Object value = UIManager.get(key);
			if (value instanceof Font) {
				Font f = new FontUIResource(((Font) value).deriveFont((float) size));
				UIManager.put(key, f);
				uids.put(key, f);
			}
		}
	}
}
