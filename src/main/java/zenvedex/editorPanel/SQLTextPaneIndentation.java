/*
 * A JEditorPane for SQL with a coloring editor kit, a red caret, a 14-point monospaced font and an
 * auto-indenting document filter. Edits go into an undo manager that Ctrl+Z undoes on key release.
 * setText loads text with the filter switched off, so the text goes in verbatim.
 */
package zenvedex.editorPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.EditorKit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class SQLTextPaneIndentation extends JEditorPane
{
	public SQLTextPaneIndentation()
	{
		jbInit();
	}
	
	private void jbInit ()
	{
		super.setEditorKit(new SQLSPColorEditorKit());
		setCaretColor(Color.RED);
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
		
		// setDocumentFilter belongs to AbstractDocument, not Document, so this cast requires the
		// kit's document to be an AbstractDocument.
		AbstractDocument doc = (AbstractDocument) getDocument();
		
		DocumentFilter indentFilter = new AutoIndentationEditor();
		doc.setDocumentFilter(indentFilter);
		
		final UndoManager undo = new UndoManager();
		doc.addUndoableEditListener(new UndoableEditListener()
		{
			public void undoableEditHappened(UndoableEditEvent e)
			{
				undo.addEdit(e.getEdit());
			}
		});
		
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				// Only the Ctrl bit is tested, so Ctrl+Shift+Z also undoes. A failed undo gives
				// the look and feel's error feedback.
				if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0 && e.getKeyCode() == KeyEvent.VK_Z)
				{
					try
					{
						if (undo.canUndo())
							undo.undo();
					}
					catch (CannotUndoException ex)
					{
						UIManager.getLookAndFeel().provideErrorFeedback(SQLTextPaneIndentation.this);
					}
				}
			}
		});
	}
	
	@Override
	public void setText(String text)
	{
		// do not read the text into the document(filter) directly
		Document d = getDocument();
		if (!(d instanceof AbstractDocument))
		{
		    super.setText(text);
		    return;
		}
		
		AbstractDocument doc = (AbstractDocument) d;
		// The filter is removed so the auto-indentation doesn't reshape the loaded text, and the
		// finally block restores it even if loading fails. The removal and insertion still reach
		// the undo listener, so they are recorded as undoable edits.
		DocumentFilter oldFilter = doc.getDocumentFilter();
		doc.setDocumentFilter(null);
		try
		{
			doc.remove(0, doc.getLength());
			
			if (text != null && !text.isEmpty())
			{
				EditorKit plain = new DefaultEditorKit();
				Reader r = new StringReader(text);
				// DefaultEditorKit.read inserts the text as plain content at offset 0, turning
				// \r\n and \r line ends into \n.
				plain.read(r, doc, 0);
			}
		}
		catch (BadLocationException | IOException e)
		{
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
		finally
		{
			doc.setDocumentFilter(oldFilter);
		}
	}

}
