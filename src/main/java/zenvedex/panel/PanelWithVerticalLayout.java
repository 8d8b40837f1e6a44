package zenvedex.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel that stacks what is added to it one under the other, each as wide as the panel and as
 * high as it prefers. The stack sits at the given side of the panel (BorderLayout constraint),
 * at the top by default.
 */
public class PanelWithVerticalLayout extends JPanel {

	private static final long serialVersionUID = -7731934451722150880L;

	private JPanel stack = new JPanel(new GridBagLayout());
	private int rows = 0;

	public PanelWithVerticalLayout() {
		this(BorderLayout.NORTH);
	}

	public PanelWithVerticalLayout(String position) {
		super(new BorderLayout());
		// super.addImpl is needed here, because this class's addImpl sends every component into
		// the stack.
		super.addImpl(stack, position, -1);
	}

	/**
	 * Every component added goes to the next row of the stack; the constraint and index are not
	 * used.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// Weight x 1 with HORIZONTAL fill makes each row as wide as the panel; weight y 0 keeps
		// each row at its preferred height.
		GridBagConstraints c = new GridBagConstraints(0, rows++, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 2, 0), 0, 0);
		stack.add(comp, c);
	}

	public void remove(Component comp) {
		stack.remove(comp);
	}

	public void removeAll() {
		stack.removeAll();
		// Row numbers restart, so the next component goes to the top.
		rows = 0;
	}

	public void setOpaque(boolean isOpaque) {
		super.setOpaque(isOpaque);
		// stack is still null while the JPanel constructor runs, before the field is assigned.
		if (stack != null)
			stack.setOpaque(isOpaque);
	}
}
