package zenvedex.editorPanel;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * Colouring kit of the stored procedure editor: long lines wrap at word boundaries.
 */
public class SQLSPColorEditorKit extends ColorEditorKit {

	private static final long serialVersionUID = -2966587232402405850L;

	/**
	 * Every element the factory asks for gets this view, in place of the one ColorEditorKit makes.
	 */
	protected View createView(Element elem) {
		return new ColorView(elem, true);
	}
}
