/*
 * Renders a JSON tree into the pane's styled document as one recursive walk. The constructor calls
 * write at level 0, and write appends each token through append, which always inserts at the end
 * of the document. indent starts each member on a new line at its depth. The caret is reset
 * afterwards.
 */
package dalravia.tableCell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Read-only pane that shows a JSON value indented, two blanks a level, with keys, strings,
 * numbers and literals (true, false, null) in their own colours.
 */
public class JSONJTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;
	private SimpleAttributeSet plain = style(Color.BLACK);
	private SimpleAttributeSet key = style(new Color(128, 0, 128));
	private SimpleAttributeSet string = style(new Color(0, 128, 0));
	private SimpleAttributeSet number = style(Color.BLUE);
	private SimpleAttributeSet literal = style(new Color(170, 85, 0));

	public JSONJTextPane(JsonElement root) {
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		setEditable(false);
		write(root, 0);
		// Inserting text leaves the caret at the end, so moving it to 0 shows the value from its
		// top.
		setCaretPosition(0);
	}

	private static SimpleAttributeSet style(Color color) {
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, color);
		return set;
	}

	private void append(String text, SimpleAttributeSet set) {
		StyledDocument doc = getStyledDocument();
		try {
			doc.insertString(doc.getLength(), text, set);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	private void indent(int level) {
		// The newline comes first, so each call ends the line before it; level 2 gives a newline
		// and four blanks.
		StringBuilder sb = new StringBuilder("\n");
		for (int i = 0; i < level; i++)
			sb.append("  ");
		append(sb.toString(), plain);
	}

	private void write(JsonElement e, int level) {
		// A Java null element prints the same as a JSON null.
		if (e == null || e.isJsonNull()) {
			append("null", literal);
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			append("{", plain);
			Iterator<Map.Entry<String, JsonElement>> it = o.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, JsonElement> entry = it.next();
				indent(level + 1);
				// Wrapping the key in a JsonPrimitive makes toString quote and escape it as JSON
				// does.
				append(new JsonPrimitive(entry.getKey()).toString(), key);
				append(": ", plain);
				write(entry.getValue(), level + 1);
				if (it.hasNext())
					append(",", plain);
			}
			// An empty object stays on one line as "{}", because no member or closing indent was
			// written.
			if (o.size() > 0)
				indent(level);
			append("}", plain);
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			append("[", plain);
			for (int i = 0; i < a.size(); i++) {
				indent(level + 1);
				write(a.get(i), level + 1);
				if (i + 1 < a.size())
					append(",", plain);
			}
			if (a.size() > 0)
				indent(level);
			append("]", plain);
		} else {
			JsonPrimitive p = e.getAsJsonPrimitive();
			// For a string primitive, toString gives the quoted and escaped JSON form, not the raw
			// text.
			if (p.isString())
				append(p.toString(), string);
			else if (p.isNumber())
				append(p.toString(), number);
			else
				append(p.toString(), literal);
		}
	}
}
