/*
 * Builds the paging and saving bar shown over one query result; AsQueryPane supplies the handlers
 * and sets which buttons are enabled through setToolbarStatus.
 */
package queryAnalyzer;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ToolBarButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.FlowLayout;

import javax.swing.JToolBar;

/**
 * Paging and saving buttons over one query result; each calls the pane's handler of the same name.
 */
@SuppressWarnings("serial")
public class TableToolBar extends JToolBar {
	/**
	 * The button fields need res, so res must stay above them, because initializers run in textual
	 * order.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	private ToolBarButton pageUpButton = new ToolBarButton("/images/previous.gif", res.getString("Previous_page"));
	private ToolBarButton firstPageButton = new ToolBarButton("/images/first.gif", res.getString("First_page"));
	private ToolBarButton pageDownButton = new ToolBarButton("/images/next.gif", res.getString("Next_page"));
	private ToolBarButton lastPageButton = new ToolBarButton("/images/last.gif", res.getString("Last_page"));
	private ToolBarButton saveTableButton = new ToolBarButton("/images/save.gif", res.getString("Save_table"));
	private ToolBarButton saveAllButton = new ToolBarButton("/images/saveall.gif", res.getString("Save_all"));

	public TableToolBar(AsQueryPane pane) {
		// A left-aligned flow layout replaces the tool bar's own layout, leaving 2 pixels between
		// buttons and none above or below.
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setFloatable(false);
		firstPageButton.addActionListener(new ReflectionAction(pane, "firstPage_actionPerformed"));
		pageUpButton.addActionListener(new ReflectionAction(pane, "pageUp_actionPerformed"));
		pageDownButton.addActionListener(new ReflectionAction(pane, "pageDown_actionPerformed"));
		lastPageButton.addActionListener(new ReflectionAction(pane, "lastPage_actionPerformed"));
		saveTableButton.addActionListener(new ReflectionAction(pane, "saveTable_actionPerformed"));
		saveAllButton.addActionListener(new ReflectionAction(pane, "saveAll_actionPerformed"));
		// The bar shows first, previous, next and last, in that order. This differs from the index
		// order of setToolbarStatus.
		add(firstPageButton);
		add(pageUpButton);
		add(pageDownButton);
		add(lastPageButton);
		addSeparator();
		add(saveTableButton);
		add(saveAllButton);
	}

	/**
	 * enable[0] previous page, [1] first page, [2] next page, [3] last page, [4] both saves.
	 */
	public void setToolbarStatus(boolean[] enable) {
		// enable needs at least five entries, or an ArrayIndexOutOfBoundsException is thrown.
		// Index 0 is previous, not first.
		pageUpButton.setEnabled(enable[0]);
		firstPageButton.setEnabled(enable[1]);
		pageDownButton.setEnabled(enable[2]);
		lastPageButton.setEnabled(enable[3]);
		saveTableButton.setEnabled(enable[4]);
		saveAllButton.setEnabled(enable[4]);
	}
}
