/*
 * A JTextArea subclass that adds no behaviour: its two constructors only pass their arguments on
 * to JTextArea.
 */
package zenvedex.text;

import javax.swing.JTextArea;

/**
 * Text area of the tools.
 */
public class TextArea extends JTextArea {

	private static final long serialVersionUID = 4195302916071452207L;

	public TextArea() {
		super();
	}

	public TextArea(String text) {
		super(text);
	}
}
