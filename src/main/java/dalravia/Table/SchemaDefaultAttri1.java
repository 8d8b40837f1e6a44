package dalravia.Table;

import javax.swing.JComboBox;

/**
 * Choice of the first default attribute of a column: a USER or a SYSTEM default.
 */
public class SchemaDefaultAttri1 extends JComboBox {
	private static final long serialVersionUID = 1L;

	public SchemaDefaultAttri1() {
		// Index 0 is USER and index 1 is SYSTEM.
		addItem("USER");
		addItem("SYSTEM");
	}
}
