package zenvedex.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Tool bar UI of the tools, set by name as the ToolBarUI: a flat bar in the panel colour of the
 * current theme whose buttons keep the look and feel's own borders. The colour is read again
 * each time the UI is installed, so a change of theme reaches the tool bars when their UI is
 * updated.
 */
public class DmxttToolBarUI extends BasicToolBarUI {

	/**
	 * A new UI for each tool bar that UIManager asks for by createUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new DmxttToolBarUI();
	}

	protected void installDefaults() {
		super.installDefaults();
		Color bg = UIManager.getColor("Panel.background");
		if (bg != null)
			toolBar.setBackground(bg);
		if (toolBar.getBorder() == null)
			toolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/** The buttons keep the border that the look and feel gives them. */
	protected void setBorderToRollover(Component c) {
	}

	protected void setBorderToNonRollover(Component c) {
	}

	/**
	 * Fills the whole bar with its background colour and draws nothing else.
	 */
	public void paint(Graphics g, JComponent c) {
		g.setColor(c.getBackground());
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}
}
