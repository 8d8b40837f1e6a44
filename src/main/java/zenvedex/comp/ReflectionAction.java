package zenvedex.comp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Action listener that calls a public method of its target by name. The method takes the
 * ActionEvent as its only argument, or no argument at all.
 */
public class ReflectionAction implements ActionListener {

	private Object target = null;
	private String methodName = null;

	/**
	 * The name is resolved at each event, so a wrong name shows only when the action fires.
	 */
	public ReflectionAction(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	public void actionPerformed(ActionEvent e) {
		// The lookup is on the target's runtime class, so a subclass may override the method.
		invoke(target, methodName, ActionEvent.class, e);
	}

	/**
	 * Looks the public method up on the target's class (inherited ones included) and calls it.
	 * A method taking the event is preferred over one taking nothing. A missing method is
	 * reported on stderr and nothing is called; an exception thrown by the method is passed on
	 * unchanged when it is unchecked.
	 */
	static void invoke(Object target, String methodName, Class eventClass, Object event) {
		Method method = null;
		Object[] args = null;
		try {
			// The parameter type must match exactly: a method taking a superclass of the event is
			// not found here.
			method = target.getClass().getMethod(methodName, eventClass);
			args = new Object[] { event };
		} catch (NoSuchMethodException e) {
			try {
				method = target.getClass().getMethod(methodName);
				args = new Object[0];
			} catch (NoSuchMethodException e2) {
				// The caller gets no exception; the event simply does nothing.
				System.err.println("No public method " + methodName + " in "
						+ target.getClass().getName());
				return;
			}
		}
		try {
			// the method is public, but its class may not be (an inner or package class)
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			// A checked exception is wrapped, since actionPerformed declares none.
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
