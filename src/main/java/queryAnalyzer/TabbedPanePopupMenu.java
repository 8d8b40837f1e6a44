package queryAnalyzer;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-click menu of the result tabs: close the clicked result tab, or close all result tabs.
 * The message tab (index 0) is never closed.
 */
@SuppressWarnings("serial")
public class TabbedPanePopupMenu extends JPopupMenu {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

	/**
	 * @param p the click point in the tabbed pane
	 * @param count the number of tabs
	 * @param focusComp the selected tab's component
	 */
	public TabbedPanePopupMenu(Point p, int count, Component focusComp) {
		JMenuItem closeTab = new JMenuItem(res.getString("Close_tab"));
		// Enabled only when the selected tab is a result pane, so the message tab can never be
		// closed from here.
		closeTab.setEnabled(focusComp instanceof AsQueryPane);
		closeTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QueryFrame.frame.clearATab();
			}
		});
		JMenuItem closeAll = new JMenuItem(res.getString("Close_all_tabs"));
		// Closing all needs more than one tab, because tab 0 is the message tab.
		closeAll.setEnabled(count > 1);
		closeAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QueryFrame.frame.clearResultPane();
			}
		});
		add(closeTab);
		add(closeAll);
		// The menu shows itself from the constructor, so creating it is enough to open it.
		show(QueryFrame.frame.tabbedPane, p.x, p.y);
	}
}
