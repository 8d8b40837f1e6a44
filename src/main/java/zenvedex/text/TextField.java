package zenvedex.text;

import javax.swing.JTextField;

/**
 * Text field of the tools; the typed fields of zenvedex.textField build on it.
 */
public class TextField extends JTextField {

	private static final long serialVersionUID = -2634934806383212542L;

	public TextField() {
		super();
	}
}
