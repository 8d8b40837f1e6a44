package zenvedex;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Shows a web page or a file in the program that the system has for it.
 */
public class WebBrowser {

	/**
	 * whether the tools run on Windows
	 */
	public static boolean isWindowsPlatform() {
		String os = System.getProperty("os.name");
		// A missing os.name counts as not Windows; any name starting "Windows" counts.
		return os != null && os.startsWith("Windows");
	}

	/**
	 * show a URL ("http://...") or a file path; a failure is shown in an error dialog over parent
	 */
	public static void displayURL(Component parent, String url) {
		try {
			File f = new File(url);
			// An existing path wins over URI parsing, so paths with spaces still open, and a local
			// file named like a URL opens as that file.
			URI uri = f.exists() ? f.toURI() : new URI(url);
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
			}
			else if (isWindowsPlatform()) {
				// Only a failure to start the command is reported; what the started program does
				// is not checked.
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", uri.toString() });
			}
			else {
				Runtime.getRuntime().exec(new String[] { "xdg-open", uri.toString() });
			}
		}
		catch (Exception e) {
			// The URL is shown as the details under More Info.
			GuiUt.showErrorDlg(parent, e.getMessage(), url);
		}
	}
}
