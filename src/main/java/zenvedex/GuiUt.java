package zenvedex;

import dalravia.DbFrame;
import dalravia.ShowSQLDlg;

import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import wizard.WizardPanel;

public final class GuiUt {

	private static ShowSimpleErrorDlg dlg = null;
    private static String javaversion = null;
    public static String JDK13 = "1.3";
	
	// Shared text-field height so dialogs match.
	public static final int TEXT_HEIGHT = 24;
	
	/**
	 * init out of memory error dialog
	 */
	public static void initOutOfMemoryErrorDlg(Component comp,
			String msg, String moreinfo) {
		// Only the simple error dialog is prepared; moreinfo is not shown.
		if (isWindows()){
			// A component that is neither a Frame nor a Dialog gets an ownerless dialog instead of
			// being cast.
			if ((comp == null) || (comp instanceof java.awt.Frame))
    			dlg = new ShowSimpleErrorDlg((Frame)comp, msg);
            else if (comp instanceof Dialog)
    			dlg = new ShowSimpleErrorDlg((Dialog)comp, msg);
    		else
    			dlg = new ShowSimpleErrorDlg((Frame)null, msg);
    	} else {
			if ((comp == null) || (comp instanceof java.awt.Frame))
      			dlg = new ShowSimpleErrorDlg((Frame)comp, "",true,msg);
            else if (comp instanceof Dialog)
      			dlg = new ShowSimpleErrorDlg((Dialog)comp, "",true,msg);
       		else
      			dlg = new ShowSimpleErrorDlg((Frame)null, "",true,msg);
      	}	
	}
	    
	/**
	* show out of memory error dialog
	* @param  e  the OutOfMemoryError, may be null
	*/
	public static void showOutOfMemoryErrorDlg(OutOfMemoryError e) {
		if (e != null)
			e.printStackTrace();  //Output error message
		
		// Only a dialog prepared earlier by initOutOfMemoryErrorDlg can be shown, because by the
		// time this runs the heap may be too short to build a new one.
		if (dlg == null) {
			System.out.println("no out of memory error dialog has been created");
			return;
		}

		// The dialog is centred over the parent it was built with, which is null, and therefore
		// not moved, when it was created without an owner.
		setCenterLocation(dlg.getParent(), dlg);
		dlg.show();
	}
		
	/**
	* show error dialog
	* @param  comp  Component
	* @param  msg   string property
	* @param  moreinfo    additional information
	*/
	public static void showErrorDlg(Component comp, String msg, String moreinfo) {
		ShowErrorDlg dlg = null;
		
		if (isWindows()){
			if (comp == null)
    			dlg = new ShowErrorDlg((Frame)null, msg, moreinfo);
    		else if (comp instanceof java.awt.Frame)
    			dlg = new ShowErrorDlg((Frame)comp, msg, moreinfo);
    		else if (comp instanceof JDialog)
    			dlg = new ShowErrorDlg((JDialog)comp, msg, moreinfo);
    	}
    	else {	
			if (comp == null)
      			dlg = new ShowErrorDlg((Frame)null, "",true,msg, moreinfo);
      		else if (comp instanceof java.awt.Frame)
      			dlg = new ShowErrorDlg((Frame)comp, "",true,msg, moreinfo);
    		else if (comp instanceof JDialog)
      			dlg = new ShowErrorDlg((JDialog)comp, "",true,msg, moreinfo);
    	}
	    // A component that is neither null, a Frame nor a JDialog gets no dialog, and nothing is
	    // shown.
	    if (dlg == null)
			return;

		setCenterLocation(comp, dlg);
		dlg.show();
	} 
	
	/**
	* show success dialog
	* @param  comp  Component
	* @param  msg   string property
	* @param  moreinfo    additional information
	*/
	public static void showSuccessDlg(Component comp, String msg, String moreinfo) {
		ShowSuccessDlg dlg = null;
		
		if (isWindows()){
			if (comp == null)
    			dlg = new ShowSuccessDlg((Frame)null, msg, moreinfo);
    		else if (comp instanceof java.awt.Frame)
    			dlg = new ShowSuccessDlg((Frame)comp, msg, moreinfo);
    		else if (comp instanceof JDialog)
    			dlg = new ShowSuccessDlg((JDialog)comp, msg, moreinfo);
    	}
    	else {	
			if (comp == null)
      			dlg = new ShowSuccessDlg((Frame)null, "",true,msg, moreinfo);
      		else if (comp instanceof java.awt.Frame)
      			dlg = new ShowSuccessDlg((Frame)comp, "",true,msg, moreinfo);
    		else if (comp instanceof JDialog)
      			dlg = new ShowSuccessDlg((JDialog)comp, "",true,msg, moreinfo);
    	}
	    if (dlg == null)
			return;

		setCenterLocation(comp, dlg);
		dlg.show();
	} 
	
	/**
	* show SQL exception in an error dialog
	* @param  comp  Component
	* @param  msg   string property
	* @param  e     the SQLException chain
	*/
	public static void showSQLException(Component comp, String msg, SQLException e) {
		DBAResourceBundle.getDBAResourceBundle(
	    		"dbautproperties.zenvedex.Res", LocaleManager.getLocale());
		//The passed in message is the main message when it is not empty
		String mainmsg=null;
		//All chained SQLExceptions should be shown in the Details
		String moremsg="";
		// Every exception in the getNextException() chain contributes one message line, so a chain
		// of three gives three lines; a null e leaves moremsg empty.
		for (SQLException sqle = e; sqle != null; sqle = sqle.getNextException()) {
			moremsg=moremsg+sqle.getMessage()+"\n";
		}
		
		// A non-empty msg becomes the headline and the chained messages go to the details;
		// otherwise the chained messages become the headline and no details are passed.
		if(msg!=null && msg.length()!=0){
			mainmsg=msg;
		}else{
			mainmsg=moremsg;
			moremsg=null;
		}
		showErrorDlg(comp, mainmsg, moremsg);
	}
		
	/**
	* show information dialog
	* @param  comp  Component
	* @param  msg   string property
	*/
	public static void showInformationDlg(Component comp, String msg) {
		ShowInformationDlg dlg = null;
		
		if (isWindows()){
			if (comp == null)
    			dlg = new ShowInformationDlg((Frame)null, msg);
    		// Not an else-if: when comp is null this test is false, so the ownerless dialog built
    		// just above is kept.
    		if (comp instanceof java.awt.Frame)
    			dlg = new ShowInformationDlg((Frame)comp, msg);
    		else if (comp instanceof JDialog)
    			dlg = new ShowInformationDlg((JDialog)comp, msg);
    	}
    	else {	
			if (comp == null)
      			dlg = new ShowInformationDlg((Frame)null, "", true, msg);
      		if (comp instanceof java.awt.Frame)
      			dlg = new ShowInformationDlg((Frame)comp, "", true, msg);
    		else if (comp instanceof JDialog)
      			dlg = new ShowInformationDlg((JDialog)comp, "", true,msg);
    	}
	    if (dlg == null)
			return;

		setCenterLocation(comp, dlg);
		dlg.show();
	} 
	
	/**
	* show simple input dialog
	* @return ShowSimpleInputDlg
	*/
	public static ShowSimpleInputDlg showSimpleInputDlg(Component comp, String title, String msg) {
		ShowSimpleInputDlg dlg = null;
		
		if (comp == null)
			dlg = new ShowSimpleInputDlg((Frame)null, title, msg);
		else if (comp instanceof java.awt.Frame)
			dlg = new ShowSimpleInputDlg((Frame)comp, title, msg);
		else if (comp instanceof JDialog)
			dlg = new ShowSimpleInputDlg((JDialog)comp, title, msg);
		
		if (dlg == null)
			return null;

		setCenterLocation(comp, dlg);

		dlg.setVisible(true);

		return dlg;
	} 

	/**
	* show integer input dialog
	* @return ShowIntegerInputDlg
	*/
	public static ShowIntegerInputDlg showIntegerInputDlg(Component comp, String title, String msg) {
		ShowIntegerInputDlg dlg = null;
		
		if (comp == null)
			dlg = new ShowIntegerInputDlg((Frame)null, title, msg);
		else if (comp instanceof java.awt.Frame)
			dlg = new ShowIntegerInputDlg((Frame)comp, title, msg);
		else if (comp instanceof JDialog)
			dlg = new ShowIntegerInputDlg((JDialog)comp, title, msg);
		
		if (dlg == null)
			return null;

		setCenterLocation(comp, dlg);

		dlg.setVisible(true);

		return dlg;
	} 

	
	/**
	* show drop options dialog
	* @return dialog result; option[0] receives the chosen option
	*/
	public static int showDropOptionsDlg(Component comp, String title, String msg, int[] option) {
		ShowDropOptionsDlg dlg = null;
		
		if (isWindows()){
			if (comp == null || comp instanceof java.awt.Frame)
    			dlg = new ShowDropOptionsDlg((Frame)comp, msg, 0);
    		else if (comp instanceof JDialog)
    			dlg = new ShowDropOptionsDlg((JDialog)comp, msg, 0);
    		
    		if (dlg != null && title != null)
    			dlg.setTitle(title);
    	}
    	else {	
			if (comp == null || comp instanceof java.awt.Frame)
      			dlg = new ShowDropOptionsDlg((Frame)comp, title, true, msg, 0);
    		else if (comp instanceof JDialog)
      			dlg = new ShowDropOptionsDlg((JDialog)comp, title, true, msg, 0);
    	}
	    // When no dialog can be built, 1 is returned and option[0] is left unchanged.
	    if (dlg == null){
			return 1;
		}

		setCenterLocation(comp, dlg);

		dlg.show();
		
		// show() on the modal dialog blocks until it closes, so result and the chosen option are
		// read only after the user has answered.
		int result = dlg.result;
		// The caller must pass an array of length at least 1 to receive the chosen option.
		option[0] = dlg.getOption();

		dlg.dispose();

		return result;
	} 
	
	/**
	* show option dialog
	* @param title    dialog title
	* @param msg      dialog message
	*/
	public static int showOptionDlg(Component comp, String title, String msg) {
		ShowOptionsDlg dlg = null;
		
		if (isWindows()){
			if (comp == null || comp instanceof java.awt.Frame)
    			dlg = new ShowOptionsDlg((Frame)comp, msg, 0);
    		else if (comp instanceof JDialog)
    			dlg = new ShowOptionsDlg((JDialog)comp, msg, 0);
    		
    		if (dlg != null && title != null)
    			dlg.setTitle(title);
    	}
    	else {	
			if (comp == null || comp instanceof java.awt.Frame)
      			dlg = new ShowOptionsDlg((Frame)comp, title, true, msg, 0);
    		else if (comp instanceof JDialog)
      			dlg = new ShowOptionsDlg((JDialog)comp, title, true, msg, 0);
    	}
	    if (dlg == null)
			return 1;

		setCenterLocation(comp, dlg);

		dlg.show();
		
		int result = dlg.result;

		dlg.dispose();

		return result;
	} 
	
	public static int showOption3Dlg(Component comp, String title, String msg) {
		ShowOptionsDlg dlg = null;
		
		if (isWindows()){
			if (comp == null || comp instanceof java.awt.Frame)
    			dlg = new ShowOptionsDlg((Frame)comp, msg, 1);
            else if (comp instanceof JDialog)
    			dlg = new ShowOptionsDlg((JDialog)comp, msg, 1);
    		
            if (dlg != null && title != null)
            	dlg.setTitle(title);
    	}
    	else {	
			if (comp == null || comp instanceof java.awt.Frame)
      			dlg = new ShowOptionsDlg((Frame)comp, title, true, msg, 1);
            else if (comp instanceof JDialog)
      			dlg = new ShowOptionsDlg((JDialog)comp, title, true, msg, 1);
    	}
	    if (dlg == null)
			return 1;
	
    	setCenterLocation(comp, dlg);
        
        dlg.show();

		int result = dlg.result;

		dlg.dispose();

		return result;
	}

	/**
	* show warning dialog
	* @param comp associated component
	* @param title designated title
	* @param msg  the message to be displayed in this dialog
	*/
	public static int showWarningDlg(Component comp, String title, String msg) {
		ShowWarningDlg dlg = null;
		
		if (isWindows()){
			if (comp == null || comp instanceof java.awt.Frame)
    			dlg = new ShowWarningDlg((Frame)comp, msg, 0);
    		else if (comp instanceof JDialog)
    			dlg = new ShowWarningDlg((JDialog)comp, msg, 0);
    		
    		if (dlg != null && title != null)
    			dlg.setTitle(title);
    	}
    	else {	
			if (comp == null || comp instanceof java.awt.Frame)
      			dlg = new ShowWarningDlg((Frame)comp, title, true, msg, 0);
    		else if (comp instanceof JDialog)
      			dlg = new ShowWarningDlg((JDialog)comp, title, true, msg, 0);
    	}
	    if (dlg == null){
			return 1;
	    }
		setCenterLocation(comp, dlg);
		dlg.show();
		int result = dlg.result;
		dlg.dispose();
		return result;
	}
			
	/**
	 * The SQL that showSqlScript last let run: the text as the user left it in the dialog, else
	 * the query given. Callers that run the query as one statement run this text.
	 */
	public static String sqlScript = null;

	public static boolean showSqlScript(String query){
		sqlScript = query;
		if (DbFrame.frame.px.getShowSqlScript()){
			ShowSQLDlg dlg = ShowSQLDlg.createDlg(query);
			dlg.show();
			int result = dlg.getResult();
			sqlScript = dlg.getSQLText();
			dlg.dispose();
			//run
			if (result == 0){
				return true;
			}
			//cancel
			else if (result == 2){
				return false;
			}
		}
				
		return true;
	}
	
	
	public static int showRetryOptionsDlg(Component comp, String title, String msg) {
		ShowRetryOptionsDlg dlg = null;
		
		if (isWindows()){
			if (comp == null || comp instanceof java.awt.Frame)
    			dlg = new ShowRetryOptionsDlg((Frame)comp, msg, 0);
    		else if (comp instanceof JDialog)
    			dlg = new ShowRetryOptionsDlg((JDialog)comp, msg, 0);
    		
    		if (dlg != null && title != null)
    			dlg.setTitle(title);
    	}
    	else {	
			if (comp == null || comp instanceof java.awt.Frame)
      			dlg = new ShowRetryOptionsDlg((Frame)comp, title, true, msg, 0);
    		else if (comp instanceof JDialog)
      			dlg = new ShowRetryOptionsDlg((JDialog)comp, title, true, msg, 0);
    	}
	    if (dlg == null)
			return 1;

		setCenterLocation(comp, dlg);

		dlg.show();
		
		int result = dlg.result;

		dlg.dispose();

		return result;
	}

	private static class MyComponent extends Component {
		MyComponent() {
		}
	}

	/**
	 * Display component at center of parent
	 * @param  parent  Component
	 * @param  child   Component
	 */
	public static void setCenterLocation(Component parent, Component child) {
		// With no parent the child keeps whatever location it already has.
		if (parent == null) return;

		int x, y;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension childSize = child.getPreferredSize();
		Dimension parentSize = parent.getSize();
		Point loc = parent.getLocation();

		// Centres the child over the parent using the child's preferred size, then clamps to the
		// screen; for example a 400-wide child over a 300-wide parent at x=100 starts at x=50.
		x = (parentSize.width - childSize.width)/2 + loc.x;
		// The right and bottom edges are clamped before the left and top, so a child larger than
		// the screen ends up at 0 rather than off the left edge.
		if (x+childSize.width > screenSize.width)
			x = screenSize.width - childSize.width;
		if (x < 0)
			x = 0;

		y = (parentSize.height - childSize.height)/2 + loc.y;
		if (y+childSize.height > screenSize.height)
			y = screenSize.height - childSize.height;
		if (y < 0)
			y = 0;

		child.setLocation(x, y);
	}

	/**
	 * Get default font
	 * @return Font
	 */
	public static Font getDefaultFont() {
	    return (Font)UIManager.get("Label.font");
	}
	
	/**
	 * Get default FontMetrics
	 * @return the metrics of the default label font, or null
	 */
	public static FontMetrics getFontMetrics() {   
	    JFrame jfm=new JFrame();
	      Font defaultFont = (Font)UIManager.get("Label.font");
	      if(defaultFont==null){
	         return null;
	      }
	      return jfm.getFontMetrics(defaultFont);
	}

	/**
	 * Parse a hex colour (8-char ARGB or 6-char RGB) or null on error.
	 */
	private static Color parseColor(String hex) {
	    if (hex == null) return null;
	    if (hex.startsWith("#")) {
	        hex = hex.substring(1);
	    }
	    try {
	    	if(hex.length() == 6) {
	    		// Six digits carry no alpha, so the resulting colour is fully opaque.
	    		int rgb = Integer.parseInt(hex, 16);
	    		Color color = new Color(rgb);
	    		return color;
	    	}

	    	if(hex.length() != 8) {
	    		return null;
	    	}
	    	long argb = Long.parseLong(hex, 16);
	    	// An 8-digit value can exceed int range, so it is parsed as a long and narrowed; the
	    	// cast keeps the low 32 bits, which carry alpha in the top byte.
	    	Color color = new Color((int)argb, true);
	        return color;
	    } catch (NumberFormatException e) {
	        return null;
	    }
	}

	/** True when the dark theme (dark_nimbus.properties) is active. */
	public static boolean darkWindows = false;

	/**
	 * Initialize look and feel: Nimbus with nimbus.properties applied,
	 * or with dark_nimbus.properties applied when the dark theme is selected.
	 *
	 * @param isDarkWindows dark theme: Nimbus + dark/accent UIManager overrides
	 * @param cp CorePreferences
	 */
	public static void initLookAndFeel(boolean isDarkWindows, CorePreferences cp) {
		// Stored before the theme is applied because initLookAndFeel(cp) reads darkWindows to
		// decide whether to add the dark table and checkbox colours.
		darkWindows = isDarkWindows;
		if (isDarkWindows) {
			applyDarkWindows();
			UIManager.put("Tree.collapsedIcon", new DarkTreeArrowIcon(false));
			UIManager.put("Tree.expandedIcon", new DarkTreeArrowIcon(true));
			UIManager.put("Tree.hash", new Color(0x6F, 0x7A, 0x88));  // tree connector line colour
		} else {
			// Clear the dark table colours before the light properties are applied
			UIManager.put("Table.background",          null);
			UIManager.put("Table.foreground",          null);
			UIManager.put("Table.alternateRowColor",   null);
			UIManager.put("Table.selectionBackground", null);
			UIManager.put("Table.selectionForeground", null);
			applyOriginalNimbus();
			// Clear custom tree icons so Java falls back to the default L&F icons
			UIManager.put("Tree.collapsedIcon",    null);
			UIManager.put("Tree.expandedIcon",     null);
			// Also clear the colour keys that Java uses as fallback when icons are null
			UIManager.put("Tree.hash",             null);
			UIManager.put("Tree.iconColor",        null);
			UIManager.put("Tree.iconShadowColor",  null);
			UIManager.put("Tree.iconBoxColor",     null);
			UIManager.put("Tree.iconBoxFillColor", null);
		}
		// Runs after the property colours and tree keys are set, so the Nimbus install and font
		// settings here work on top of them and the window refresh at its end picks up everything.
		initLookAndFeel(cp);
	}

	/** Default theme: Nimbus with the colours from nimbus.properties. */
	private static void applyOriginalNimbus() {
		applyNimbusWithProperties("nimbus.properties");
	}

	/** Dark theme: Nimbus + accent/dark colours from dark_nimbus.properties (bundled on classpath). */
	private static void applyDarkWindows() {
		applyNimbusWithProperties("dark_nimbus.properties");
	}

	/**
	 * Apply the base colors from a bundled properties file at runtime.
	 */
	private static void applyNimbusWithProperties(String propFileName) {
		try {
			// Always clear ALL property overrides first — ensures switching
			// between dark/non-dark produces a true reset to Java defaults.
			clearNimbusPropertyOverrides("nimbus.properties");
			clearNimbusPropertyOverrides("dark_nimbus.properties");

			InputStream fis = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(propFileName);
			// A missing resource leaves the UIManager with the keys already cleared above, so the
			// theme falls back to Nimbus defaults rather than keeping old colours.
			if (fis == null) {
				System.err.println("Cannot load " + propFileName + " from classpath.");
				return;
			}
			Properties props = new Properties();
			props.load(fis);
			fis.close();

			// Apply properties to UIManager
			for (String key : props.stringPropertyNames()) {
				String hex = props.getProperty(key);
				try {
					// Each entry is decoded on its own; a malformed value is reported and skipped
					// without stopping the remaining keys.
					Color col = Color.decode(hex);
					UIManager.put(key, col);
				} catch (Exception ex) {
					System.err.println("Failed to apply " + key + "=" + hex + ": " + ex.getMessage());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Clear all Nimbus properties that were applied from a given properties file. */
	private static void clearNimbusPropertyOverrides(String propFileName) {
		InputStream fis = null;
		try {
			fis = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(propFileName);
			if (fis == null) return;
			Properties props = new Properties();
			props.load(fis);
			for (String key : props.stringPropertyNames()) {
				// Putting null removes the override, so the look and feel default for that key
				// shows through again.
				UIManager.put(key, null);
			}
		} catch (IOException e) {
			// ignore
		} finally {
			if (fis != null) try { fis.close(); } catch (IOException e) { /* ignore */ }
		}
	}

	/**
	 * Walk the entire component tree, call updateUI() on every JComponent,
	 * and refresh UIResource colours so the new theme applies immediately.
	 */
	public static void resetAll(Component c) {
		if (c instanceof JComponent) {
			JComponent jc = (JComponent) c;
			// 1. Full L&F re-init — resets colours, fonts, insets, borders, icons
			jc.updateUI();
			// 2. Refresh background/foreground from UIManager
			String uiID = jc.getUIClassID();
			// Strips the two-character "UI" suffix from the class ID, so "ButtonUI" gives the key
			// prefix "Button" for "Button.background" and "Button.foreground".
			String prefix = uiID.substring(0, uiID.length() - 2);
			Color bg = UIManager.getColor(prefix + ".background");
			Color fg = UIManager.getColor(prefix + ".foreground");
			if (bg != null)
				jc.setBackground(new ColorUIResource(bg));
			if (fg != null)
				jc.setForeground(new ColorUIResource(fg));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				resetAll(child);
			}
		}
	}

	/** Re-apply L&F to every open window: each RootPaneContainer has its
	 *  content pane walked by resetAll(), then the whole window tree is
	 *  updated with SwingUtilities.updateComponentTreeUI(). */
	public static void updateAllWindowsUI() {
		for (Window w : Window.getWindows()) {
			if (w instanceof RootPaneContainer) {
				// The content pane is walked first so colours are refreshed per component;
				// updateComponentTreeUI then covers the rest of the window, including its menu bar
				// and layered panes.
				resetAll(((RootPaneContainer) w).getContentPane());
				SwingUtilities.updateComponentTreeUI(w);
			}
		}
	}

	/**
	 * Initialize look and feel using Nimbus theme with the
	 * user-configurable font scale from the core preferences.
	 */
	public static void initLookAndFeel() {
		initLookAndFeel(CorePreferences.getCorePreferences());
	}

	/**
	 * Theme-aware foreground colour for all table cells (name + value).
	 * Tries the theme’s selection foreground for selected rows,
	 * then the theme table foreground, then JTable instance colours.
	 * Every branch goes through plain(Color) to stay immune to stuck UIResource.
	 */
	public static Color tableRowForeground(JTable table, boolean isSelected) {
		Color c = UIManager.getColor(isSelected ? "Table.selectionForeground"
				: "Table.foreground");
		if (c == null) {
			c = isSelected ? table.getSelectionForeground()
					: table.getForeground();
		}
		return plain(c);
	}

	/** Set a component’s preferred width while keeping at least the standard field height. */
	public static void setFieldWidth(JComponent c, int width) {
		// 24 matches TEXT_HEIGHT; a component whose preferred height is already larger keeps that
		// height.
		int height = Math.max(24, c.getPreferredSize().height);
		c.setPreferredSize(new Dimension(width, height));
	}

	/** Run Runnable on the Swing EDT — immediately if already there, otherwise invokeLater. */
	public static void runOnEDT(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/** Run Runnable on the Swing EDT and block until it finishes. Immediately on EDT; invokeAndWait otherwise. */
	public static void runOnEDTAndWait(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interrupt after the
				// wait is abandoned.
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				// An exception thrown by r on the event thread is printed here, not rethrown to
				// the caller.
				e.printStackTrace();
			}
		}
	}


	/**
	 * "Is this colour light?" (perceptual luminance > 127).
	 * Used to pick a readable text colour (dark on light, light on dark).
	 */
	public static boolean isLightColor(Color c) {
		if (c == null) return false;
		// Integer weights 30/59/11 out of 100 approximate perceived brightness; for example pure
		// green (0,255,0) gives 150 and counts as light, while pure blue (0,0,255) gives 28 and
		// counts as dark.
		int lum = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
		return lum > 127;
	}

	/**
	 * Readable black/white text for a given background. Mirrors isLightColor():
	 * background > 127 gets near-black text, else near-white text.
	 * Returns null on null input.
	 */
	public static Color readableTextOn(Color background) {
		if (background == null) return null;
		return isLightColor(background)
				? new Color(30, 30, 30)
				: new Color(230, 230, 230);
	}

	/** Copy of c without UIResource so a subsequent updateUI() can overwrite it. Null-safe. */
	private static Color plain(Color c) {
		if (c == null) return null;
		if (c instanceof UIResource)
			return new Color(c.getRGB(), true);
		return c;
	}

	/** Theme-aware row background for a table row, returned as a plain() Color.
	 *  Selected -> table selection background, odd rows -> Table.alternateRowColor
	 *  when set, else the table's own background. */
	public static Color tableRowBackground(JTable table, boolean isSelected, int row) {
		if (isSelected)
			return plain(table.getSelectionBackground());
		Color alternate = UIManager.getColor("Table.alternateRowColor");
		// Only odd rows use the alternate colour, and only when the theme defines
		// Table.alternateRowColor; rows 0, 2, 4 keep the table background.
		return plain((row % 2 != 0 && alternate != null)
				? alternate : table.getBackground());
	}

	/** Width of the theme icon for the given key, default 14. */
	private static int iconSize(String key) {
		try {
			Icon icon = UIManager.getIcon(key);
			if (icon == null || icon.getIconWidth() <= 0) return 14;
			return icon.getIconWidth();
		} catch (Exception e) {
			return 14;
		}
	}

	/**
	 * Initialize look and feel using Nimbus theme with font scaling.
	 * Dark colours are added when darkWindows is set.
	 */
	public static void initLookAndFeel(CorePreferences cp) {
		try {
			// Installing a new NimbusLookAndFeel each time rebuilds the defaults table, so the
			// font and colour keys below are put again on every call.
			UIManager.setLookAndFeel(new NimbusLookAndFeel());
		} catch (Exception e) {
			e.printStackTrace();
		}

		UIDefaults uids = UIManager.getLookAndFeelDefaults();


		// Get user-configurable font scale
		float fontScale = cp.getFontScale();

		// Base font size 14, scaled by user preference
		int baseSize = (int)(14 * fontScale);
		Font defaultFont = new Font("SansSerif", Font.PLAIN, baseSize);

		// Apply font to UI components
		String[] keys = {
			"Label.font", "Button.font", "CheckBox.font", "RadioButton.font",
			"TextField.font", "TextArea.font", "PasswordField.font",
			"ComboBox.font", "Table.font", "TableHeader.font",
			"List.font", "Tree.font", "TabbedPane.font",
			"TitledBorder.font", "Menu.font", "MenuItem.font",
			"PopupMenu.font", "ToolTip.font", "Panel.font",
		};
		for (String k : keys) {
			UIManager.put(k, defaultFont);
			// Each font is put into both the UIManager and the look and feel defaults so the key
			// resolves the same whichever table a component reads.
			uids.put(k, defaultFont);
		}

		// Scale table and tree row height with the font
		UIManager.put("Table.rowHeight",  (int)(28*fontScale));
		UIManager.put("Tree.rowHeight",   (int)(28*fontScale));

		// Dark theme: table and checkbox colours.
		if (darkWindows) {
			// The table background is a ColorUIResource so a theme switch may replace it, while
			// the foreground and alternate row colours are plain Colors.
			Color tableBackground = new ColorUIResource(0x1E, 0x1E, 0x1E);
			Color tableForeground = new Color(0xE6, 0xE6, 0xE6);
			Color alternateRow    = new Color(0x2A, 0x2E, 0x33);
			UIManager.put("Table.background", tableBackground);
			UIManager.put("Table.foreground", tableForeground);
			UIManager.put("Table.alternateRowColor", alternateRow);
			UIManager.put("Table.selectionBackground", new Color(0x1F, 0x46, 0x68));
			UIManager.put("Table.selectionForeground", tableForeground);
			uids.put("Table.alternateRowColor", alternateRow);

			// Checkboxes — proportional icon + dark background
			uids.put("CheckBox.background", tableBackground);
			// Sizes the dark icons from the current Nimbus icon width, falling back to 14 when
			// that width is missing or not positive.
			uids.put("CheckBox.icon",       new DarkCheckBoxIcon(iconSize("CheckBox.icon")));
			uids.put("RadioButton.icon",    new DarkRadioButtonIcon(iconSize("RadioButton.icon")));

		}

		// ComboBox: remove internal insets/arrow padding for text that fits tight
		UIManager.put("ComboBox.padding", new InsetsUIResource(0, 0, 0, 0));
		UIManager.put("ComboBox.popupInsets", new InsetsUIResource(-2, 0, 0, 0));

		// Install our toolbar UI; resetAll() propagates it to every live toolbar.
		UIManager.put("ToolBarUI", "zenvedex.lookandfeel.DmxttToolBarUI");

		// Apply global font cascade so ALL components inherit the scaled font
		FontUtil.applyGlobalFont(fontScale);

		// Reset every open window so the new settings take effect.
		updateAllWindowsUI();
	}

	public static void initFont() {
		// no-op
	}

    public static int convertByteArrayToInt(byte[] bytearray) {
    	dbalib lib = new dbalib();
    	int[] intarray = new int[1]; 
    	lib.ByteArrayToInt(intarray, bytearray); 
    	return intarray[0];
    }
    
    public static String utTimeToStr(int second) {
    	dbalib lib = new dbalib(); 
    	byte[] buffer = new byte[100];

    	int rc = lib.utTimeToStr(second, buffer); 

    	if (rc == 0)
    		return new String(buffer).trim();
		else
			return new String(second+""); 
    }

	public static String convertTimeToStr(int second) {
    	dbalib lib = new dbalib(); 
    	byte[] buffer = new byte[100];

    	int rc = lib.IntToTimeStr(second, buffer); 

    	if (rc == 0)
    		return new String(buffer).trim();
		else
			return new String(second+""); 
    }

	public static int convertStrToTime(String str) {
    	if (str == null)
    		return 0;

		dbalib lib = new dbalib(); 
		int[] ibuffer = new int[1];

		int rc = lib.TimeStrToInt(ibuffer, str.getBytes());
		
    	// A failed conversion returns 0, so callers cannot tell a failure from a real value of 0.
    	if (rc == 0)
    		return ibuffer[0];
		else
			return 0; 
	}

	public static String convertIntervalToStr(int second) {
    	dbalib lib = new dbalib(); 
    	byte[] buffer = new byte[100];

    	int rc = lib.IntervalToTimeStr(second, buffer); 

    	if (rc == 0)
    		return new String(buffer).trim();
		else
			return new String(second+""); 
    }

	public static int convertStrToInterval(String str) {
    	if (str == null)
    		return 0;

		dbalib lib = new dbalib(); 
		int[] ibuffer = new int[1];

		int rc = lib.TimeStrToInterval(ibuffer, str.getBytes());
		
    	if (rc == 0)
    		return ibuffer[0];
		else
			return 0; 
	}

	/**
	 * Ties the help key of the component and the help button to the topic that the help bundle
	 * gives for the id; without a help broker the button is disabled.
	 */
	public static void enableDialogHelp(javax.help.HelpBroker hb, javax.help.HelpSet mainHS,
			zenvedex.resource.HelpResourceBundle helpres, Component comp, javax.swing.JButton button, String id,
			javax.help.HelpSet hs) {
		if (hb == null) {
			if (button != null)
				button.setEnabled(false);
			return;
		}
		String helpid = getValidHelpID(mainHS, helpres.getString(id));
		if (comp != null)
			hb.enableHelpKey(comp, helpid, hs);
		if (button != null)
			hb.enableHelpOnButton(button, helpid, hs);
	}

	/** The topic; one that the help set does not hold shows the help's home page. */
	public static String getValidHelpID(javax.help.HelpSet mainHS, String helpid) {
		if (helpid != null && mainHS.getCombinedMap().isValidID(helpid, mainHS))
			return helpid;
		return mainHS.getHomeID().getIDString();
	}

	public static boolean isWindows() {
		return WebBrowser.isWindowsPlatform();
	}

	public static boolean isWindowNT() {
		String detailOSType = System.getProperty("os.name");

		if( detailOSType.equals("Windows NT") || 
				detailOSType.equals("Windows 2000") || 
				detailOSType.equals("Windows XP"))
			return true; 
		else
			return false; 
	}

	public static boolean isWindow9X() {
		String detailOSType = System.getProperty("os.name");

		if( detailOSType.equals("Windows 95") )
			return true;
		else
			return false; 
	}

    public static String mapStringForProperty(String sourceStr, Vector v) {
	    String final_str = sourceStr;
	    int size = v.size();

	    for (int i = 0; i < size; i++) {
		final_str = mapStringForProperty(final_str, (String)v.elementAt(i));
	    }

	    return final_str;
	}

    public static String mapStringForProperty(String sourceStr, String[] v) {
	    String final_str = sourceStr;
	    int size = v.length;

	    for (int i = 0; i < size; i++) {
		    final_str = mapStringForProperty(final_str, v[i]);
	    }

	    return final_str;
	}

	public static String mapStringForProperty(String sourceStr, 
			String replaceStr) {
		return mapStringForProperty(sourceStr, replaceStr, true); 
	}

	public static String mapStringForProperty(String sourceStr, 
			String replaceStr, boolean addspace) {
		String returnStr = null;

        // A null source returns the replacement alone, with no added space.
        if(sourceStr==null)
            return replaceStr; 

		int index = sourceStr.indexOf("%"); 

    	// Without a "%" marker the replacement is appended after one space.
    	if(index < 0) {
	    	returnStr = sourceStr + " " + replaceStr;
	    }
	    else {
			if(addspace) {
		    	// Only the first "%" is replaced; with addspace, "drop % now" and "t1" give "drop
		    	// t1  now", since the spaces around "%" are kept.
		    	returnStr = sourceStr.substring(0, index) + " " + 
		        		replaceStr + " " + 
		        		sourceStr.substring(index+1, sourceStr.length());
			} else {
		    	returnStr = sourceStr.substring(0, index) + 
		        		replaceStr + 
		        		sourceStr.substring(index+1, sourceStr.length());
			}
	    }

    	return returnStr; 
    }

    public static String rightTrim(String str) {
		// Null and all-whitespace strings come back unchanged.
		if (str == null || str.trim().length() == 0)
			return str;

		String tmp = str.trim();
	   	// Finds where the trimmed text starts inside the original, so leading whitespace is kept
	   	// and only trailing whitespace is removed; for example "  ab  " gives "  ab".
	   	int i = str.indexOf(tmp);

	   	if (i==0)
	   		return tmp;
	   	else if (i>0)
			return str.substring(0, i+tmp.length());
	   	else
	   		return str;
	}

	public static String getIDString(String str) {
		return getIDString(str, '"');
	}

	public static String getIDString(String str, char quote) {
		String s = null;

		// A string that is only whitespace is kept as is and is quoted by the space check below.
		if (str.trim().length() > 0)
			s = rightTrim(str);
		else
			s = str;

		if (s.indexOf(' ') >= 0)
			return (quote+s+quote);

		int size = s.length(); 

		char[] ar = new char[size];
		s.getChars(0, size, ar, 0);

		for (int i=0; i<size; i++) {
			// 'A' up to but not including '[' and 'a' up to but not including '{' are the ASCII
			// letters; underscores are allowed anywhere and digits only after the first character.
			if (!((ar[i]>='A' && ar[i]<'[')||
					(ar[i]>='a' && ar[i]<'{')))
				if (ar[i]=='_')
					continue;
				else if (i>0 && ar[i]>='0' && ar[i]<='9')
					continue;
				else {
					// Quoting once is enough, so the scan stops at the first disallowed character.
					s = quote+s+quote;
					break;
				}
		}
		
		// The keyword test is made on the possibly already quoted string, so an identifier that
		// was quoted above is not expected to match a keyword.
		if( SQLTextPane.isKeyword( s ) ) {
			return( quote + s + quote );
		} else {
			return s;
		}
	}

	public static String singleQuoteHandle(String varName) {
		String tmp = rightTrim(varName); 

		byte[] source = tmp.getBytes(); 
		// Twice the byte length is enough because each byte produces at most two output bytes.
		byte[] dest = new byte[source.length*2]; 
		int j = 0; 
		int size = source.length; 

		for (int i = 0; i < size; i++) {
			// Each single quote is doubled, so O'Neil becomes O''Neil.
			if ((char)source[i] == '\'') 
				dest[j++] = (byte)'\''; 

			dest[j++] = source[i]; 
		}

		return new String(dest, 0, j); 
	}

	public static void printByte(String str) {
		System.out.print("str="); 

		if (str == null)
			return; 

		byte[] b = str.getBytes(); 
		int size = b.length; 

		for (int i = 0; i < size; i++) 
			System.out.print(b[i]); 

		System.out.println("");  
	}

    /**
     * get Java version
     * @return the string of java version
     */
    public static String getJavaVersion(){
        if (javaversion == null)
            javaversion = System.getProperty("java.version");
        return javaversion;
    }               

	public static void startTool(String tool, String... args) {
		try {
			// get tool string
			System.out.println("tool string is = " + tool);

			// concatenate current java home and the jars in current directory
			// as java tool start up command
			String cmd;

			if (GuiUt.isWindows()) {
				String home = System.getProperty("java.home");
				String fileseparator = System.getProperty("file.separator");
				String userdir = System.getProperty("user.dir");
                System.out.println("userdir = " + userdir);

				String exefile = home + fileseparator + "bin" + fileseparator + "javaw";
				// The javaw path and each jar path are wrapped in double quotes when they contain
				// a space.
				if (exefile.indexOf(' ') > 0)
					exefile = "\"" + exefile + "\"";

				String[] jars = new String[] {
					"startup.jar",
					"dmjdbc30.jar",
					"jhelp.jar",
					"jtools.jar"
				};

				String tmp = null; 
				String classpath = "";
				int length = jars.length; 

				for (int i = 0; i < length; i++) {
					tmp = userdir + fileseparator + jars[i];

					if (tmp.indexOf(' ') >= 0)
						tmp = "\"" + tmp + "\"";

					// The jars are joined with ";" and kept in the order listed.
					if (classpath.length() == 0) 
						classpath = tmp;  
					else 
						classpath = classpath + ";" + tmp;
				}

				String endorsed = userdir + fileseparator + "endorsed";
				if (endorsed.indexOf(' ') >= 0)
					endorsed = "\"" + endorsed + "\"";

				cmd = exefile + " -classpath " + classpath +
						" -Djava.endorsed.dirs="+ endorsed+ " ";
                Locale l=Locale.getDefault();
                // Only the US default locale adds explicit language and country options to the
                // child process.
                if(l.equals(Locale.US)){
                    cmd=cmd+"-Duser.language=en -Duser.country=US ";
                }
                
                cmd = cmd + tool;
                
			} else
				cmd = tool;

			System.out.println(cmd); 

			// The command is split at white space as exec(String) splits it; each of args is one
			// argument more, whatever quotes or spaces it holds.
			String[] words = cmd.trim().split("\\s+");
			String[] cmdarray = Arrays.copyOf(words, words.length + args.length);
			System.arraycopy(args, 0, cmdarray, words.length, args.length);
			Runtime.getRuntime().exec(cmdarray);
		}
		catch (IOException ex) {
			System.out.println("Error start " + tool + ": " + ex.getMessage());
		}
	}

	/**
	 * call a class's construction method with parameter to create new instance
	 * @param clsname
	 *            fully qualify class name
	 * @param paramtypes
	 *            parameter's type
	 * @param paramvalues
	 *            parameter's value
	 * @return the new instance of specific class otherwise return null
	 */
	public static Object getNewInstance(String clsname, Class[] paramtypes,
			Object[] paramvalues) {
		try {
			Class cls = Class.forName(clsname);
			// getConstructor finds only public constructors whose parameter types match paramtypes
			// exactly.
			Constructor ctr = cls.getConstructor(paramtypes);

			return ctr.newInstance(paramvalues);
		}
		catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
			System.out.println(cnfe.getMessage());

			return null;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());

			return null;
		}
	}
    
	/* factory method for user-defined Swing components */
		
    public static JTextArea getDescriptionJTextArea(){
       JTextArea text = new JTextArea();
       text.setOpaque(true);
       text.setBackground(WizardPanel.sysColor);
       text.setEditable(false);
       text.setBorder(null);
       text.setLineWrap(true);
       return text;
    }
	
	
	public static JTextArea getFixedJTextArea(String arg0){
       JTextArea text = new JTextArea(arg0);
       text.setOpaque(true);
       text.setBackground(WizardPanel.sysColor);
       text.setEditable(false);
       return text;
    }

}
