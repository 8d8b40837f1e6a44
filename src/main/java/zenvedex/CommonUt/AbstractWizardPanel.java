package zenvedex.CommonUt;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One page of a step-by-step dialog: the picture on the left; on the right the text of the page
 * at the top, its content in the middle and the button bar at the bottom. The dialog shows one
 * page at a time and takes its title from getTitle.
 */
public abstract class AbstractWizardPanel extends JPanel {

	private static final long serialVersionUID = -1453318532117926372L;

	/**
	 * Holds the text, content and button bar; the page itself keeps CENTER for this panel and WEST
	 * for the image.
	 */
	private JPanel rightPanel = new JPanel(new BorderLayout(0, 5));
	private Component image = null;
	private Component textArea = null;
	private Component content = null;
	private Component buttonBar = null;

	public AbstractWizardPanel() {
		super(new BorderLayout(5, 0));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(rightPanel, BorderLayout.CENTER);
	}

	/**
	 * A page that adds its own panel in the middle (while the layout is this one's) has it shown
	 * as its content, above its button bar.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// When rightPanel itself is added in the constructor, CENTER is still empty, so it goes
		// through to super. Once a subclass sets another layout, CENTER adds are no longer
		// redirected. Redirected content is put in without a scroll pane.
		if (BorderLayout.CENTER.equals(constraints) && comp instanceof JComponent && getLayout() instanceof BorderLayout
				&& ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER) == rightPanel)
			setContent((JComponent) comp, false);
		else
			super.addImpl(comp, constraints, index);
	}

	/** The title of the page, shown by the dialog. */
	public abstract String getTitle();

	/** The component that should take the focus on this page; null for none. */
	public Component getFocusComponent() {
		return null;
	}

	/** Called when the close box of the dialog showing the page is pressed. */
	public void windowClosing() {
	}

	/** Whether the page could be set up (e.g. its database probe worked). */
	public boolean initResult() {
		return true;
	}

	public void setImage(Icon icon) {
		setImage(new JLabel(icon));
	}

	public void setImage(JLabel label) {
		label.setVerticalAlignment(JLabel.TOP);
		// The old component is removed first: BorderLayout shows only the newest one in a region,
		// but the old one would stay a child of the panel.
		if (image != null)
			remove(image);
		image = label;
		add(image, BorderLayout.WEST);
		// Revalidate, since the page may already be on screen.
		revalidate();
	}

	public void setTextArea(WizardTextArea area) {
		if (textArea != null)
			rightPanel.remove(textArea);
		textArea = area;
		rightPanel.add(textArea, BorderLayout.NORTH);
		rightPanel.revalidate();
	}

	/** The content is put in a scroll pane. */
	public void setContent(JComponent panel) {
		setContent(panel, true);
	}

	/**
	 * With scroll false the content is added as it is, for content that scrolls by itself or
	 * must show whole.
	 */
	public void setContent(JComponent panel, boolean scroll) {
		if (content != null)
			rightPanel.remove(content);
		if (scroll) {
			JScrollPane pane = new JScrollPane(panel);
			// No border, so the scroll pane adds no frame of its own around the content.
			pane.setBorder(BorderFactory.createEmptyBorder());
			content = pane;
		} else {
			content = panel;
		}
		rightPanel.add(content, BorderLayout.CENTER);
		rightPanel.revalidate();
	}

	public void setButtonBar(JComponent bar) {
		if (buttonBar != null)
			rightPanel.remove(buttonBar);
		buttonBar = bar;
		rightPanel.add(buttonBar, BorderLayout.SOUTH);
		rightPanel.revalidate();
	}
}
