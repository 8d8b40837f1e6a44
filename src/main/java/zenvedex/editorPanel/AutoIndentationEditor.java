package zenvedex.editorPanel;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;

/**
 * Document filter that indents a new line as the line it was started from: a typed line break
 * is followed by the leading spaces and tabs of the current line.
 */
public class AutoIndentationEditor extends DocumentFilter {

	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
			throws BadLocationException {
		super.insertString(fb, offset, indent(fb.getDocument(), offset, text), attr);
	}

	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		// A line break replacing a selection takes the indentation of the text before the
		// selection's start.
		super.replace(fb, offset, length, indent(fb.getDocument(), offset, text), attrs);
	}

	/** A lone line break gets the indentation of the line holding offset appended. */
	private static String indent(Document doc, int offset, String text)
			throws BadLocationException {
		// Only a lone line break is indented; pasted text holding line breaks passes unchanged.
		if (!"\n".equals(text))
			return text;
		Element root = doc.getDefaultRootElement();
		Element line = root.getElement(root.getElementIndex(offset));
		int start = line.getStartOffset();
		// Only the text before the offset counts: breaking "\tif x" at its end inserts "\n\t".
		String before = doc.getText(start, offset - start);
		int i = 0;
		while (i < before.length() && (before.charAt(i) == ' ' || before.charAt(i) == '\t'))
			i++;
		// The indentation stops at the first other character; a line of only blanks copies all of
		// them up to the offset.
		return text + before.substring(0, i);
	}
}
