package ui.gui;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.Jsql2Preferences;
import ui.JsqlUI;

/**
 * jsql2, the command-line front end: a window whose command line runs SQL statements and "set"
 * options, with their output written above it.
 */
public class JsqlGUI implements JsqlUI {
	/** slot 0 is unused; see JsqlUI */
	private String[] status = { "", "", "", "", "", "", "", "", "", "size", "blob", "32" };
	private ArrayList<String> cmdLists = new ArrayList<String>();
	private JsqlFrame frame = null;
	private Jsql2Preferences prefs = null;

	public JsqlGUI() {
		prefs = Jsql2Preferences.getPreferencesXml(this);
		try {
			// A failure here is printed and the window opens anyway.
			prefs.setPreferences();
		} catch (Exception e) {
			e.printStackTrace();
		}
		frame = new JsqlFrame(this);
		frame.setSize(prefs.getSize());
		frame.setLocation(prefs.getLocation());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Preferences are saved before the connection closes and the window is disposed.
				prefs.save();
				frame.getSimulator().disconnect();
				frame.dispose();
			}
		});
		frame.setVisible(true);
	}

	/**
	 * Asks for a database and user until a connection is made; a cancel closes the window, as a
	 * failed login of jsql does.
	 */
	public boolean login() {
		// A failed connection shows the dialog again; only a cancel ends the loop.
		while (true) {
			JsqlLoginDialog dlg = new JsqlLoginDialog(frame);
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
			if (!dlg.isLoginButtonPushed()) {
				frame.dispose();
				return false;
			}
			DatabaseConnection conn = new DatabaseConnection(dlg.getDBName(), dlg.getUserName(), dlg.getPassword(), frame);
			if (conn.isConnected) {
				frame.getSimulator().setConnection(conn);
				return true;
			}
		}
	}

	public JsqlFrame getFrame() {
		return frame;
	}

	/** The output of commands that the dialogs run goes to the simulator's output area. */
	public JsqlGUI getUIManager() {
		return this;
	}

	public JsqlFrame.Simulator getReporter() {
		return frame.getSimulator();
	}

	public String getIsqlStatus(int index) {
		// index 0 to 11; any other throws ArrayIndexOutOfBoundsException.
		return status[index];
	}

	public void setIsqlStatus(int index, String value) {
		status[index] = value;
	}

	public void addCmdToHisLists(String cmd) {
		cmdLists.add(cmd);
	}

	public ArrayList<String> getCmdLists() {
		// The list itself, not a copy.
		return cmdLists;
	}

	public static void main(String[] args) {
		CorePreferences cp = CorePreferences.getCorePreferences();
		// Look and feel, locale and fonts are set before any window is built.
		GuiUt.initLookAndFeel(cp.isDarkWindows(), cp);
		LocaleManager.getLocaleManager(cp.getLanguageChoice())
				.localeChanged(new LocaleChangeEvent(cp, LocaleManager.getLocale()));
		GuiUt.initFont();
		// The window is built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new JsqlGUI().login();
			}
		});
	}
}
