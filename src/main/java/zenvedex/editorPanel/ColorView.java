/*
 * Paints the editor's text token by token in colour, for SQL-like input, on top of Swing's wrapped
 * plain-text view. Both drawing entry points copy a range of document text into a Segment and hand
 * it to tokenizer, which splits it at delimiters, picks a colour for each token from the
 * quote/comment state or the static keyword table, and draws it, moving the x position forward.
 * Three instance flags carry the open quote or comment state from one call to the next and are
 * cleared only when painting starts at document offset 0. The static palette and keyword table are
 * built once when the class loads and rebuilt by refreshThemeColors from the current
 * GuiUt.darkWindows setting.
 */
package zenvedex.editorPanel;

import zenvedex.GuiUt;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.WrappedPlainView;

public class ColorView extends WrappedPlainView {

	/**
	 * Maps upper-case words and single punctuation characters to the colour they are drawn in.
	 * Lookups upper-case the token first, so matching ignores case. initColors replaces this table
	 * with a new instance, so code holding an old reference keeps the old colours.
	 */
	public static Hashtable<String, Color> keywords = new Hashtable<String, Color>();

	/**
	 * These initial values match the light palette, but the static block below runs after them and
	 * sets every colour again through initColors.
	 */
	public static Color STRING_LITERAL_COLOR = new Color(0, 120, 0);
	public static Color COMMENT_COLOR = new Color(1, 152, 88);
	public static Color KEYWORD_COLOR = Color.blue;
	public static Color SPECIAL_CHAR_COLOR = Color.red;

	public ColorView(Element e) {
		super(e);
	}

	public ColorView(Element e, boolean wordWrap) {
		super(e, wordWrap);
	}

	/**
	 * Scanner state that lives across calls, so a quote or comment opened in one painted range
	 * keeps colouring the next range. The flags are tested in the order comment, double quote,
	 * single quote, so once one is set the others are not looked at until it clears.
	 */
	private boolean in_single_quote = false;
	private boolean in_double_quote = false;
	private boolean in_comment = false;

	static{
		// Runs after the static field initialisers above, so the palette chosen here replaces
		// their values before the table is filled.
		initColors();
	}

	/**
	 * Draws the segment one token at a time, starting at x, and returns the x just past the last
	 * token. The segment's offset and count are changed while drawing, so callers pass a fresh
	 * Segment each time.
	 */
	private int tokenizer(Graphics g, Segment line, int x, int y) {
		// The final true makes each delimiter a token of its own, so the token lengths add up to
		// the whole line. For example, a='x'; splits into a, =, ', x, ', ; . The hyphen and * are
		// not delimiters, so * gets its colour only when it stands between delimiters, as in
		// SELECT * FROM.
		StringTokenizer str = new StringTokenizer(line.toString(), " ;=><()',\n\"", true);
		// Counts the characters drawn so far in this call and is passed to drawTabbedText as the
		// start offset used for tab expansion.
		int offset = 0;
		Color c = null;
		String t = null;

		while (str.hasMoreTokens()) {
			t = str.nextToken();

			// First, tests for context
			// (cases of tokens which contains quotes but cannot be
			// used for checking the color at start)

			if (in_comment) {
				// A comment ends only at a newline token, and that newline is still drawn in
				// comment colour.
				if (t.equals("\n"))
					in_comment = false;
				c = COMMENT_COLOR;
			}
			else if (in_double_quote) {
				if (t.equals("\""))
					in_double_quote = false;
				// Text inside double quotes, including the closing quote, gets the plain text
				// colour rather than the string literal colour. Only single quotes use
				// STRING_LITERAL_COLOR.
				c = GuiUt.darkWindows ? Color.white : Color.black;
			}
			else if (in_single_quote) {
				if (t.equals("'"))
					in_single_quote = false;
				c = STRING_LITERAL_COLOR;
			}

			// now tests for other types
			else if (t.startsWith("--")) {
				in_comment = true;
				c = COMMENT_COLOR;
			}
			else if (t.equals("\"")) {
				// The opening double quote is drawn in the same plain colour as the text it
				// encloses.
				in_double_quote = true;
				c = GuiUt.darkWindows ? Color.white : Color.black;
			}
			else if (t.equals("'")) {
				in_single_quote = true;
				c = STRING_LITERAL_COLOR;
			}
			else if (in_single_quote)
				c = STRING_LITERAL_COLOR;

			// At last, checks if the current token is a keyword
			// (the information is stored in the hashtable "keywords")
			else if ((c = keywords.get((t.toUpperCase()))) == null) {
				// Not in the lookup table: plain text color
				c = GuiUt.darkWindows ? Color.white : Color.black;
			}

			g.setColor(c);
			// Narrows the segment to the current token. This is valid because the segment's offset
			// starts at the token's first character, and line.toString() was taken before any
			// changes. For a=1, count is set to 1 three times while offset moves forward by 1
			// after each draw.
			line.count = t.length();
			x = Utilities.drawTabbedText(line, x, y, g, this, offset);
			// Moves the segment's start past the token just drawn, so the next iteration's count
			// applies to the next token's characters.
			line.offset += t.length();
			offset += t.length();
		}
		// Returning the advanced x lets the caller go on painting, for example selected text, from
		// where this run stopped.
		return x;
	}

	/**
	 * The superclass calls this for each unselected run of text between document offsets p0 and
	 * p1, and expects back the x where drawing ended.
	 */
	@Override
	protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
		// Painting from the very start of the document clears any quote or comment state left over
		// from an earlier paint. Any other p0 continues with whatever state the last painted range
		// ended in.
		if (p0 == 0) {
			in_single_quote = false;
			in_double_quote = false;
			in_comment = false;
		}
		
		Segment line = new Segment();
		// Fills the segment with the p1 - p0 characters starting at p0. This throws
		// BadLocationException to the caller if the range lies outside the document.
		getDocument().getText(p0, p1 - p0, line);
		x = tokenizer(g, line, x, y);
		return x;
	}

	/**
	 * Paints one line element by index, using the same tokenizer and shared state as
	 * drawUnselectedText, but it neither resets the flags nor returns the x position.
	 */
	protected void drawLine(int lineIndex, Graphics g, int x, int y) {
		try {
			Segment line = new Segment();
			// Takes the lineIndex-th child of this view's element. An index outside the child
			// range is not checked here.
			Element lineElement = this.getElement().getElement(lineIndex);
			int start = lineElement.getStartOffset();
			int end = lineElement.getEndOffset();
			// Reads one character less than the element spans, leaving out its last character. For
			// an element covering offsets 10 to 15, that is 15 - 11 = 4 characters, offsets 10 to
			// 13. Because of this, a newline token never reaches the tokenizer on this path.
			getDocument().getText(start, (end - (start + 1)), line);
			tokenizer(g, line, x, y);
		}
		catch (BadLocationException ble) {
			// A bad location is only printed, and the line is left unpainted.
			ble.printStackTrace();
		}
	}

	/**
	 * Case-insensitive check against the same table the painter uses, so it also returns true for
	 * the punctuation entries such as ;, ( or *. A null argument throws NullPointerException at
	 * toUpperCase.
	 */
	public static boolean isKeyword(String s) {
		Color c = keywords.get(s.toUpperCase());
		return c != null;
	}

	/**
	 * Picks the dark or light palette from GuiUt.darkWindows and then rebuilds the keyword table.
	 * The table must be rebuilt after the colours change because each entry holds the Color object
	 * that was current when it was put.
	 */
	private static void initColors(){
		if(GuiUt.darkWindows){
			STRING_LITERAL_COLOR = new Color(0, 220, 0);
			COMMENT_COLOR = new Color(0, 255, 100);
			KEYWORD_COLOR = new Color(80, 150, 255);
			SPECIAL_CHAR_COLOR = new Color(255, 100, 100);
		}else{
			STRING_LITERAL_COLOR = new Color(0, 120, 0);
			COMMENT_COLOR = new Color(1, 152, 88);
			KEYWORD_COLOR = Color.blue;
			SPECIAL_CHAR_COLOR = Color.red;
		}
		
		// A new table is assigned before it is filled, so for the moment the entries below are
		// being added, readers of keywords can see it only partly filled.
		keywords = new java.util.Hashtable<String, Color>();
		keywords.put("AUTHORIZATION", KEYWORD_COLOR);
		keywords.put("AUTO", KEYWORD_COLOR);
		keywords.put("ABORT", KEYWORD_COLOR);
		keywords.put("ACL", KEYWORD_COLOR);
		keywords.put("ACTION", KEYWORD_COLOR);
		keywords.put("ADD", KEYWORD_COLOR);
		keywords.put("AFTER", KEYWORD_COLOR);
		keywords.put("ALL", KEYWORD_COLOR);
		keywords.put("ALLOW", KEYWORD_COLOR);
		keywords.put("ALTER", KEYWORD_COLOR);
		keywords.put("AND", KEYWORD_COLOR);
		keywords.put("ANY", KEYWORD_COLOR);
		keywords.put("AS", KEYWORD_COLOR);
		keywords.put("ASC", KEYWORD_COLOR);
		keywords.put("ASYNC", KEYWORD_COLOR);
		keywords.put("AT", KEYWORD_COLOR);
		keywords.put("AUTOEXTEND", KEYWORD_COLOR);
		keywords.put("AUTOCOMMIT", KEYWORD_COLOR);
		keywords.put("AVG", KEYWORD_COLOR);
		keywords.put("BACKUP", KEYWORD_COLOR);
		keywords.put("BASIC", KEYWORD_COLOR);
		keywords.put("BEFORE", KEYWORD_COLOR);
		keywords.put("BEGIN", KEYWORD_COLOR);
		keywords.put("BETWEEN", KEYWORD_COLOR);
		keywords.put("BIGINT", KEYWORD_COLOR);
		keywords.put("BINARY", KEYWORD_COLOR);
		keywords.put("BIT", KEYWORD_COLOR);
		keywords.put("BLOB", KEYWORD_COLOR);
		keywords.put("BLOCK", KEYWORD_COLOR);
		keywords.put("BOOLEAN", KEYWORD_COLOR);
		keywords.put("BROWSE", KEYWORD_COLOR);
		keywords.put("BUILTIN", KEYWORD_COLOR);
		keywords.put("BULK", KEYWORD_COLOR);
		keywords.put("BY", KEYWORD_COLOR);
		keywords.put("CALL", KEYWORD_COLOR);
		keywords.put("CASCADE", KEYWORD_COLOR);
		keywords.put("CASE", KEYWORD_COLOR);
		keywords.put("CASECONTAIN", KEYWORD_COLOR);
		keywords.put("CASEMATCH", KEYWORD_COLOR);
		keywords.put("CAST", KEYWORD_COLOR);
		keywords.put("CATALOG", KEYWORD_COLOR);
		keywords.put("CHAR", KEYWORD_COLOR);
		keywords.put("CHARACTER", KEYWORD_COLOR);
		keywords.put("CHECK", KEYWORD_COLOR);
		keywords.put("CHECKPOINT", KEYWORD_COLOR);
		keywords.put("CLEAR", KEYWORD_COLOR);
		keywords.put("CLOB", KEYWORD_COLOR);
		keywords.put("CLOSE", KEYWORD_COLOR);
		keywords.put("CLUSTER", KEYWORD_COLOR);
		keywords.put("CLUSTERING", KEYWORD_COLOR);
		keywords.put("COLD", KEYWORD_COLOR);
		keywords.put("COLUMN", KEYWORD_COLOR);
		keywords.put("COLUMNS", KEYWORD_COLOR);
		keywords.put("COMMAND", KEYWORD_COLOR);
		keywords.put("COMMENT", KEYWORD_COLOR);
		keywords.put("COMMIT", KEYWORD_COLOR);
		keywords.put("COMPRESS", KEYWORD_COLOR);
		keywords.put("CONNECT", KEYWORD_COLOR);
		keywords.put("CONNECTION", KEYWORD_COLOR);
		keywords.put("CONSTRAINT", KEYWORD_COLOR);
		keywords.put("CONTAIN", KEYWORD_COLOR);
		keywords.put("CONTINUE", KEYWORD_COLOR);
		keywords.put("COUNT", KEYWORD_COLOR);
		keywords.put("CREATE", KEYWORD_COLOR);
		keywords.put("CURRENT", KEYWORD_COLOR);
		keywords.put("CURSOR", KEYWORD_COLOR);
		keywords.put("DATA", KEYWORD_COLOR);
		keywords.put("DATABASE", KEYWORD_COLOR);
		keywords.put("DATAFILE", KEYWORD_COLOR);
		keywords.put("DATE", KEYWORD_COLOR);
		keywords.put("DAYS", KEYWORD_COLOR);
		keywords.put("DB", KEYWORD_COLOR);
		keywords.put("DBA", KEYWORD_COLOR);
		keywords.put("DEBUG", KEYWORD_COLOR);
		keywords.put("DEC", KEYWORD_COLOR);
		keywords.put("DECIMAL", KEYWORD_COLOR);
		keywords.put("DECLARE", KEYWORD_COLOR);
		keywords.put("DEFAULT", KEYWORD_COLOR);
		keywords.put("DEFINITION", KEYWORD_COLOR);
		keywords.put("DELETE", KEYWORD_COLOR);
		keywords.put("DESC", KEYWORD_COLOR);
		keywords.put("DESCRIBE", KEYWORD_COLOR);
		keywords.put("DESCRIPTOR", KEYWORD_COLOR);
		keywords.put("DISABLE", KEYWORD_COLOR);
		keywords.put("DISCONNECT", KEYWORD_COLOR);
		keywords.put("DISTINCT", KEYWORD_COLOR);
		keywords.put("DOMAIN", KEYWORD_COLOR);
		keywords.put("DOUBLE", KEYWORD_COLOR);
		keywords.put("DROP", KEYWORD_COLOR);
		keywords.put("DUAL", KEYWORD_COLOR);
		keywords.put("EACH", KEYWORD_COLOR);
		keywords.put("ENABLE", KEYWORD_COLOR);
		keywords.put("END", KEYWORD_COLOR);
		keywords.put("ERROR", KEYWORD_COLOR);
		keywords.put("ESCAPE", KEYWORD_COLOR);
		keywords.put("EVERY", KEYWORD_COLOR);
		keywords.put("EXCLUSIVE", KEYWORD_COLOR);
		keywords.put("EXEC", KEYWORD_COLOR);
		keywords.put("EXECUTE", KEYWORD_COLOR);
		keywords.put("EXISTS", KEYWORD_COLOR);
		keywords.put("EXTENDED", KEYWORD_COLOR);
		keywords.put("EXPRESS", KEYWORD_COLOR);
		keywords.put("FETCH", KEYWORD_COLOR);
		keywords.put("FILE", KEYWORD_COLOR);
		keywords.put("FILLFACTOR", KEYWORD_COLOR);
		keywords.put("FLOAT", KEYWORD_COLOR);
		keywords.put("FLUSH", KEYWORD_COLOR);
		keywords.put("FOR", KEYWORD_COLOR);
		keywords.put("FOREIGN", KEYWORD_COLOR);
		keywords.put("FOUND", KEYWORD_COLOR);
		keywords.put("FROM", KEYWORD_COLOR);
		keywords.put("FUNCTION", KEYWORD_COLOR);
		keywords.put("GIVE", KEYWORD_COLOR);
		keywords.put("GO", KEYWORD_COLOR);
		keywords.put("GOTO", KEYWORD_COLOR);
		keywords.put("GRANT", KEYWORD_COLOR);
		keywords.put("GROUP", KEYWORD_COLOR);
		keywords.put("HAVING", KEYWORD_COLOR);
		keywords.put("IDENTIFIED", KEYWORD_COLOR);
		keywords.put("IGNORE", KEYWORD_COLOR);
		keywords.put("IMMEDIATE", KEYWORD_COLOR);
		keywords.put("IN", KEYWORD_COLOR);
		keywords.put("INCLUDE", KEYWORD_COLOR);
		keywords.put("INCREMENTAL", KEYWORD_COLOR);
		keywords.put("INDEX", KEYWORD_COLOR);
		keywords.put("INFORMIX", KEYWORD_COLOR);
		keywords.put("INHERIT", KEYWORD_COLOR);
		keywords.put("INPUT", KEYWORD_COLOR);
		keywords.put("INSERT", KEYWORD_COLOR);
		keywords.put("INT", KEYWORD_COLOR);
		keywords.put("INTEGER", KEYWORD_COLOR);
		keywords.put("INTERNAL", KEYWORD_COLOR);
		keywords.put("INTO", KEYWORD_COLOR);
		keywords.put("IVF", KEYWORD_COLOR);
		keywords.put("IS", KEYWORD_COLOR);
		keywords.put("JOIN", KEYWORD_COLOR);
		keywords.put("JOURNAL", KEYWORD_COLOR);
		keywords.put("KEY", KEYWORD_COLOR);
		keywords.put("KILL", KEYWORD_COLOR);
		keywords.put("LEFT", KEYWORD_COLOR);
		keywords.put("LENGTH", KEYWORD_COLOR);
		keywords.put("LIKE", KEYWORD_COLOR);
		keywords.put("LINK", KEYWORD_COLOR);
		keywords.put("LOAD", KEYWORD_COLOR);
		keywords.put("LOCK", KEYWORD_COLOR);
		keywords.put("LONG", KEYWORD_COLOR);
		keywords.put("MATCH", KEYWORD_COLOR);
		keywords.put("MAX", KEYWORD_COLOR);
		keywords.put("MICROSOFT", KEYWORD_COLOR);
		keywords.put("MIN", KEYWORD_COLOR);
		keywords.put("MIXED", KEYWORD_COLOR);
		keywords.put("MODE", KEYWORD_COLOR);
		keywords.put("MODIFY", KEYWORD_COLOR);
		keywords.put("MODULE", KEYWORD_COLOR);
		keywords.put("MONEY", KEYWORD_COLOR);
		keywords.put("MOVE", KEYWORD_COLOR);
		keywords.put("NAME", KEYWORD_COLOR);
		keywords.put("NCHAR", KEYWORD_COLOR);
		keywords.put("NCLOB", KEYWORD_COLOR);
		keywords.put("NEW", KEYWORD_COLOR);
		keywords.put("NO", KEYWORD_COLOR);
		keywords.put("NOCACHE", KEYWORD_COLOR);
		keywords.put("NOT", KEYWORD_COLOR);
		keywords.put("NOW", KEYWORD_COLOR);
		keywords.put("NULL", KEYWORD_COLOR);
		keywords.put("NUMERIC", KEYWORD_COLOR);
		keywords.put("NVARCHAR", KEYWORD_COLOR);
		keywords.put("OBJECT", KEYWORD_COLOR);
		keywords.put("OF", KEYWORD_COLOR);
		keywords.put("OFF", KEYWORD_COLOR);
		keywords.put("OID", KEYWORD_COLOR);
		keywords.put("OLD", KEYWORD_COLOR);
		keywords.put("ON", KEYWORD_COLOR);
		keywords.put("ONLY", KEYWORD_COLOR);
		keywords.put("OPEN", KEYWORD_COLOR);
		keywords.put("OPTION", KEYWORD_COLOR);
		keywords.put("OR", KEYWORD_COLOR);
		keywords.put("ORACLE", KEYWORD_COLOR);
		keywords.put("ORDER", KEYWORD_COLOR);
		keywords.put("OUT", KEYWORD_COLOR);
		keywords.put("OUTER", KEYWORD_COLOR);
		keywords.put("OUTPUT", KEYWORD_COLOR);
		keywords.put("PAGE", KEYWORD_COLOR);
		keywords.put("PAGES", KEYWORD_COLOR);
		keywords.put("PARSE", KEYWORD_COLOR);
		keywords.put("PASSWORD", KEYWORD_COLOR);
		keywords.put("PATH", KEYWORD_COLOR);
		keywords.put("PLAN", KEYWORD_COLOR);
		keywords.put("PRECISION", KEYWORD_COLOR);
		keywords.put("PREPARE", KEYWORD_COLOR);
		keywords.put("PRESERVE", KEYWORD_COLOR);
		keywords.put("PRIMARY", KEYWORD_COLOR);
		keywords.put("PRIVATE", KEYWORD_COLOR);
		keywords.put("PRIVILEGES", KEYWORD_COLOR);
		keywords.put("PROC", KEYWORD_COLOR);
		keywords.put("PROCEDURE", KEYWORD_COLOR);
		keywords.put("PROJECT", KEYWORD_COLOR);
		keywords.put("PUBLIC", KEYWORD_COLOR);
		keywords.put("READ", KEYWORD_COLOR);
		keywords.put("REAL", KEYWORD_COLOR);
		keywords.put("REBUILD", KEYWORD_COLOR);
		keywords.put("RECOVER", KEYWORD_COLOR);
		keywords.put("REFERENCE", KEYWORD_COLOR);
		keywords.put("REFERENCES", KEYWORD_COLOR);
		keywords.put("REFERENCING", KEYWORD_COLOR);
		keywords.put("REINDEX", KEYWORD_COLOR);
		keywords.put("REMOVE", KEYWORD_COLOR);
		keywords.put("REPAIR", KEYWORD_COLOR);
		keywords.put("REPLACE", KEYWORD_COLOR);
		keywords.put("REPLICATE", KEYWORD_COLOR);
		keywords.put("REPLICATION", KEYWORD_COLOR);
		keywords.put("RESET", KEYWORD_COLOR);
		keywords.put("RESIGNATURE", KEYWORD_COLOR);
		keywords.put("RESOURCE", KEYWORD_COLOR);
		keywords.put("RESTRICT", KEYWORD_COLOR);
		keywords.put("RESUME", KEYWORD_COLOR);
		keywords.put("RETRY", KEYWORD_COLOR);
		keywords.put("RETURNS", KEYWORD_COLOR);
		keywords.put("REVOKE", KEYWORD_COLOR);
		keywords.put("ROLLBACK", KEYWORD_COLOR);
		keywords.put("ROW", KEYWORD_COLOR);
		keywords.put("RUN", KEYWORD_COLOR);
		keywords.put("SAMPLE", KEYWORD_COLOR);
		keywords.put("SAVEPOINT", KEYWORD_COLOR);
		keywords.put("SCHEDULE", KEYWORD_COLOR);
		keywords.put("SECONDS", KEYWORD_COLOR);
		keywords.put("SECTION", KEYWORD_COLOR);
		keywords.put("SELECT", KEYWORD_COLOR);
		keywords.put("SEQ", KEYWORD_COLOR);
		keywords.put("SEQUENTIAL", KEYWORD_COLOR);
		keywords.put("SERIAL", KEYWORD_COLOR);
		keywords.put("BIGSERIAL", KEYWORD_COLOR);
		keywords.put("SERVER", KEYWORD_COLOR);
		keywords.put("SET", KEYWORD_COLOR);
		keywords.put("SHARE", KEYWORD_COLOR);
		keywords.put("SHRINK", KEYWORD_COLOR);
		keywords.put("SIGNATURE", KEYWORD_COLOR);
		keywords.put("SIZE", KEYWORD_COLOR);
		keywords.put("SMALLINT", KEYWORD_COLOR);
		keywords.put("SOME", KEYWORD_COLOR);
		keywords.put("SQLCA", KEYWORD_COLOR);
		keywords.put("SQLDA", KEYWORD_COLOR);
		keywords.put("SQLERROR", KEYWORD_COLOR);
		keywords.put("SQLWARNING", KEYWORD_COLOR);
		keywords.put("START", KEYWORD_COLOR);
		keywords.put("STATEMENT", KEYWORD_COLOR);
		keywords.put("STATIC", KEYWORD_COLOR);
		keywords.put("STATISTICS", KEYWORD_COLOR);
		keywords.put("STATUS", KEYWORD_COLOR);
		keywords.put("STOP", KEYWORD_COLOR);
		keywords.put("STORAGE", KEYWORD_COLOR);
		keywords.put("STRING", KEYWORD_COLOR);
		keywords.put("SUM", KEYWORD_COLOR);
		keywords.put("SUSPEND", KEYWORD_COLOR);
		keywords.put("SYBASE", KEYWORD_COLOR);
		keywords.put("SYNC", KEYWORD_COLOR);
		keywords.put("SYNCHRONIZE", KEYWORD_COLOR);
		keywords.put("SYNONYM", KEYWORD_COLOR);
		keywords.put("SYSDBA", KEYWORD_COLOR);
		keywords.put("SYSTEM", KEYWORD_COLOR);
		keywords.put("TABLE", KEYWORD_COLOR);
		keywords.put("TABLESPACE", KEYWORD_COLOR);
		keywords.put("TEMP", KEYWORD_COLOR);
		keywords.put("TEMPORARY", KEYWORD_COLOR);
		keywords.put("TERMINATE", KEYWORD_COLOR);
		keywords.put("TEXT", KEYWORD_COLOR);
		keywords.put("TIME", KEYWORD_COLOR);
		keywords.put("TIMES", KEYWORD_COLOR);
		keywords.put("TIMESTAMP", KEYWORD_COLOR);
		keywords.put("TO", KEYWORD_COLOR);
		keywords.put("TOTAL", KEYWORD_COLOR);
		keywords.put("TRANSFER", KEYWORD_COLOR);
		keywords.put("TRIGGER", KEYWORD_COLOR);
		keywords.put("TRUNCATEONLY", KEYWORD_COLOR);
		keywords.put("TYPE", KEYWORD_COLOR);
		keywords.put("UNION", KEYWORD_COLOR);
		keywords.put("UNIQUE", KEYWORD_COLOR);
		keywords.put("UNLOAD", KEYWORD_COLOR);
		keywords.put("UPDATE", KEYWORD_COLOR);
		keywords.put("USER", KEYWORD_COLOR);
		keywords.put("USING", KEYWORD_COLOR);
		keywords.put("VALUE", KEYWORD_COLOR);
		keywords.put("VALUES", KEYWORD_COLOR);
		keywords.put("VARBINARY", KEYWORD_COLOR);
		keywords.put("VARCHAR", KEYWORD_COLOR);
		keywords.put("VARYING", KEYWORD_COLOR);
		keywords.put("VIEW", KEYWORD_COLOR);
		keywords.put("WAIT", KEYWORD_COLOR);
		keywords.put("WARM", KEYWORD_COLOR);
		keywords.put("WHEN", KEYWORD_COLOR);
		keywords.put("WHENEVER", KEYWORD_COLOR);
		keywords.put("WHERE", KEYWORD_COLOR);
		keywords.put("WIDTH", KEYWORD_COLOR);
		keywords.put("WITH", KEYWORD_COLOR);
		keywords.put("WORK", KEYWORD_COLOR);

		keywords.put("ENCRYPT", KEYWORD_COLOR);
		keywords.put("DECRYPT", KEYWORD_COLOR);
		keywords.put("TRUNCATE", KEYWORD_COLOR);

		// Punctuation shares the keyword table so that the delimiter tokens returned by the
		// tokenizer are coloured by the same lookup. The ' entry is never reached from tokenizer,
		// because quote tokens are handled by the branches before the lookup.
		keywords.put(";", SPECIAL_CHAR_COLOR);
		keywords.put("'", STRING_LITERAL_COLOR);
		keywords.put("(", SPECIAL_CHAR_COLOR);
		keywords.put(")", SPECIAL_CHAR_COLOR);
		keywords.put("=", SPECIAL_CHAR_COLOR);
		keywords.put(">", SPECIAL_CHAR_COLOR);
		keywords.put("<", SPECIAL_CHAR_COLOR);
		keywords.put("*", SPECIAL_CHAR_COLOR);
	}
	
	/**
	 * Call this after GuiUt.darkWindows changes. tokenizer reads the static colours and the table
	 * each time it runs, so existing views use the new palette the next time they paint.
	 */
	public static void refreshThemeColors(){
		initColors();
	}
}
