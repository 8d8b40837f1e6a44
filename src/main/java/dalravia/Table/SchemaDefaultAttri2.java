package dalravia.Table;

import javax.swing.JComboBox;

/**
 * Choice of the second default attribute of a column: none, or ON UPDATE (the default is also
 * set when the row is updated).
 */
public class SchemaDefaultAttri2 extends JComboBox {
	private static final long serialVersionUID = 1L;

	public SchemaDefaultAttri2() {
		// The empty first item means no second attribute.
		addItem("");
		addItem("ON UPDATE");
	}
}
