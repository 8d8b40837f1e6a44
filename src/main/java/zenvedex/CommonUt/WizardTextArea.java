/*
 * Builds the text block of a wizard page: two read-only, unfocusable, word-wrapped areas, a bold
 * 16-point title over a plain 12-point body, on a background that follows the dark setting of
 * GuiUt. setTitle and setText can replace either text later.
 */
package zenvedex.CommonUt;

import zenvedex.GuiUt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Text block at the top of a wizard page: the page title in bold over the explaining text, both
 * read-only and wrapped at word boundaries.
 */
public class WizardTextArea extends JPanel {

	private static final long serialVersionUID = 3411672386420926853L;

	/**
	 * Field initialisers run before the constructor body, so both areas exist when it sets their
	 * colours and text.
	 */
	private JTextArea titleArea = createArea(Font.BOLD, 16);
	private JTextArea bodyArea = createArea(Font.PLAIN, 12);

	public WizardTextArea(String title, String text) {
		this(title, text, true);
	}

	/**
	 * Without showText only the title is shown.
	 */
	public WizardTextArea(String title, String text, boolean showText) {
		super(new BorderLayout(0, 5));
		Color background = GuiUt.darkWindows ? Color.BLACK : Color.WHITE;
		setBackground(background);
		titleArea.setBackground(background);
		bodyArea.setBackground(background);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setTitle(title);
		setText(text);
		add(titleArea, BorderLayout.NORTH);
		// Without showText the body text is still set but never added, so setText changes nothing
		// visible.
		if (showText)
			add(bodyArea, BorderLayout.CENTER);
	}

	private static JTextArea createArea(int style, int size) {
		JTextArea area = new JTextArea();
		area.setEditable(false);
		area.setFocusable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setBorder(BorderFactory.createEmptyBorder());
		// Keeps the family of the default font and sets only its style and size.
		area.setFont(area.getFont().deriveFont(style, (float) size));
		return area;
	}

	public void setTitle(String title) {
		titleArea.setText(title == null ? "" : title);
		titleArea.setCaretPosition(0);
	}

	public void setText(String text) {
		bodyArea.setText(text == null ? "" : text);
		bodyArea.setCaretPosition(0);
	}
}
