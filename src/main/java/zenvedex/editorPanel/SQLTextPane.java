/*
 * A Swing text pane for SQL that installs a coloring editor kit, a caret whose selection painter
 * follows focus, and undo/redo, then takes its colors from the current look and feel. The two
 * selection painters are static and shared by every pane. applyThemeColors rebuilds them and
 * reapplies the colors, and updateUI calls it so a theme switch repaints with the new palette.
 */
package zenvedex.editorPanel;

import zenvedex.text.EditorPane;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class SQLTextPane extends EditorPane
{
	
	private static final long serialVersionUID = 1848594228490529816L;
	
	public SQLTextPane()
	{
		super();
		// A failure during setup is printed and swallowed, so the pane is still built, possibly
		// without its kit or caret.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean isKeyword(final String t)
	{
		return ColorView.isKeyword(t);
	}
	
	private void jbInit () throws Exception
	{
		setEditorKit(new ColorEditorKit());
		setCaret(new HighlightCaret());
		setupUndoRedo();
		applyThemeColors();
	}
	
	/**
	 * Both painters fill with the look-and-feel selection background at class load, and they are
	 * reassigned on every theme refresh.
	 */
	private static Highlighter.HighlightPainter unfocusedPainter = createSelectionPainter();
	private static Highlighter.HighlightPainter focusedPainter = createSelectionPainter();
	
	class HighlightCaret extends DefaultCaret
	{
		private static final long serialVersionUID = -735527610979768480L;
		
		private boolean isFocused;
		
		protected Highlighter.HighlightPainter getSelectionPainter()
		{
			return isFocused ? focusedPainter : unfocusedPainter;
		}
		
		public void setSelectionVisible(final boolean hasFocus)
		{
			if (hasFocus != isFocused)
			{
				isFocused = hasFocus;
				// The flag is taken as the focus state. Hiding and then showing the selection
				// makes the caret drop its highlight and add it again through getSelectionPainter,
				// so the painter for the new state takes effect; the selection stays visible
				// either way.
				super.setSelectionVisible(false);
				super.setSelectionVisible(true);
			}
		}
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		applyThemeColors();
	}

	private void applyThemeColors()
	{
		ColorView.refreshThemeColors();
		Color bg = UIManager.getColor("EditorPane.background");
		// Each color tries the EditorPane key, then the TextPane key, and leaves the current color
		// alone if both are missing.
		if (bg == null) bg = UIManager.getColor("TextPane.background");
		if (bg != null) setBackground(bg);
		Color fg = UIManager.getColor("EditorPane.foreground");
		if (fg == null) fg = UIManager.getColor("TextPane.foreground");
		if (fg != null) { setForeground(fg); setCaretColor(fg); }
		Color selBg = UIManager.getColor("EditorPane.selectionBackground");
		if (selBg == null) selBg = UIManager.getColor("TextPane.selectionBackground");
		if (selBg != null) setSelectionColor(selBg);
		Color selFg = UIManager.getColor("EditorPane.selectionForeground");
		if (selFg == null) selFg = UIManager.getColor("TextPane.selectionForeground");
		if (selFg != null) setSelectedTextColor(selFg);
		// Rebuilt so the static painters use the new selection background; because they are
		// shared, every pane picks it up.
		unfocusedPainter = createSelectionPainter();
		focusedPainter = createSelectionPainter();
		repaint();
	}

	private static Highlighter.HighlightPainter createSelectionPainter()
	{
		Color bg = UIManager.getColor("EditorPane.selectionBackground");
		if (bg == null) bg = UIManager.getColor("TextPane.selectionBackground");
		if (bg == null) bg = Color.gray;
		return new DefaultHighlighter.DefaultHighlightPainter(bg);
	}
}
