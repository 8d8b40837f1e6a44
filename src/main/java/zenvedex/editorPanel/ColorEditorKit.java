package zenvedex.editorPanel;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Plain text kit whose view colours SQL as it draws it (ColorView), wrapping long lines.
 */
public class ColorEditorKit extends DefaultEditorKit {

	private static final long serialVersionUID = 3090436327437101431L;

	public ViewFactory getViewFactory() {
		// A new factory on each call; it goes through createView, so a subclass changes the view
		// of every element by overriding that one method.
		return new ViewFactory() {
			public View create(Element elem) {
				return createView(elem);
			}
		};
	}

	protected View createView(Element elem) {
		return new ColorView(elem);
	}
}
