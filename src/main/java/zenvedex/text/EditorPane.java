/*
 * Adds undo and redo to a Swing editor pane. Every constructor calls setupUndoRedo, which binds
 * Ctrl+Z and Ctrl+Y to two inner actions and registers a listener on the document. The listener
 * records each undoable edit in one shared UndoManager and refreshes both actions. Each action
 * refreshes the other after it runs, so their enabled state and labels track what the manager can
 * do. The public undo and redo methods call the manager directly and leave the actions' state as
 * it was.
 */
package zenvedex.text;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class EditorPane extends JEditorPane {

	private static final long serialVersionUID = 6919515877897651490L;
	public EditorPane() {
		setupUndoRedo();
		setFont(UIManager.getFont("TextArea.font"));
	}

	public EditorPane(URL initialPage) throws IOException {
		super(initialPage);
		setupUndoRedo();
	}

	public EditorPane(String url) throws IOException {
		super(url);
		setupUndoRedo();
	}

	public EditorPane(String type, String text) {
		super(type, text);
		setupUndoRedo();
	}

	/**
	 * Java runs these initializers after the superclass constructor returns and before
	 * setupUndoRedo runs, so the actions and keystrokes already exist when they are bound.
	 */
	UndoManager undoManager = new UndoManager();
	UndoHandler undoHandler = new UndoHandler();
	UndoAction undoAction = new UndoAction();
	RedoAction redoAction = new RedoAction();
	KeyStroke undoKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_Z,
			KeyEvent.CTRL_MASK);
	KeyStroke redoKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_Y,
			KeyEvent.CTRL_MASK);

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	/**
	 * When canUndo is false, the CannotUndoException from the manager reaches the caller, unlike
	 * the keyboard action, which catches it.
	 */
	public void undo() {
		undoManager.undo();
	}

	public void redo() {
		undoManager.redo();
	}

	/**
	 * Only the document in place at this call is watched. A document installed later gets no undo
	 * listener from this method.
	 */
	public void setupUndoRedo() {
		this.getInputMap().put(undoKeystroke, "undoKeystroke");
		this.getActionMap().put("undoKeystroke", undoAction);
		this.getInputMap().put(redoKeystroke, "redoKeystroke");
		this.getActionMap().put("redoKeystroke", redoAction);
		this.getDocument().addUndoableEditListener(undoHandler);
	}

	class UndoHandler implements UndoableEditListener {
		/**
		 * Messaged when the Document has created an edit, the edit is added to
		 * <code>undoManager</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			// The edit is added before the updates so canUndo sees it. UndoManager also drops any
			// redoable edits when a new one arrives, which is why redo is refreshed too.
			undoManager.addEdit(e.getEdit());
			undoAction.update();
			redoAction.update();
		}
	}

	class UndoAction extends AbstractAction {

		private static final long serialVersionUID = 130221570602668519L;

		public UndoAction() {
			super("Undo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// An impossible undo is ignored, and the update below then disables the action.
				undoManager.undo();
			} catch (CannotUndoException ex) {
			}
			update();
			redoAction.update();
		}

		protected void update() {
			if (undoManager.canUndo()) {
				setEnabled(true);
				// The label becomes the manager's description of the edit that would be undone,
				// and it falls back to the plain label when nothing is left.
				putValue(Action.NAME, undoManager.getUndoPresentationName());
			} else {
				setEnabled(false);
				putValue(Action.NAME, "Undo");
			}
		}
	}

	class RedoAction extends AbstractAction {
		private static final long serialVersionUID = -731716311693118517L;

		public RedoAction() {
			super("Redo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				undoManager.redo();
			} catch (CannotRedoException ex) {
			    // After the trace is printed, both actions are still refreshed, so the menu state
			    // stays consistent.
			    ex.printStackTrace();
			}
			update();
			undoAction.update();
		}

		protected void update() {
			if (undoManager.canRedo()) {
				setEnabled(true);
				putValue(Action.NAME, undoManager.getRedoPresentationName());
			} else {
				setEnabled(false);
				putValue(Action.NAME, "Redo");
			}
		}
	}
}
