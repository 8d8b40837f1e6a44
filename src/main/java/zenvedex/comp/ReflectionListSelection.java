package zenvedex.comp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener that calls a public method of its target by name, with the
 * ListSelectionEvent as its argument (or none).
 */
public class ReflectionListSelection implements ListSelectionListener {

	private Object target = null;
	private String methodName = null;

	public ReflectionListSelection(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Every selection change calls the method, including each adjusting event while the user
		// drags; the method must check that itself.
		ReflectionAction.invoke(target, methodName, ListSelectionEvent.class, e);
	}
}
