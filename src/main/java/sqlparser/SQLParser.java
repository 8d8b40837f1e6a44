package sqlparser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads SQL commands from a reader and hands each one to the handler. Commands end with ";" outside
 * quotes and comments; text after the last ";" is a command too. "--" starts a comment that runs to
 * the end of the line and is dropped; a block comment (slash-star to star-slash) stays in its
 * command. The state is static: one parse at a time.
 */
public class SQLParser {
  /**
   * Static, shared by every SQLParser: a new instance or ReInit replaces the reader of any parse
   * in progress.
   */
  private static Reader input = null;
  private static JSQLParserHandler handle = null;

  public SQLParser(Reader in) {
    ReInit(in);
  }

  public static void ReInit(Reader in) {
    input = in;
  }

  public static void setHandle(JSQLParserHandler h) {
    handle = h;
  }

  /**
   * Parses the whole input, calling the handler once per command in order.
   */
  public static void ExpressionList() throws IOException {
    StringBuilder sb = new StringBuilder();
    char quote = 0;
    boolean block = false;
    int blockFrom = 0;
    int c;
    while ((c = input.read()) != -1) {
      char ch = (char) c;
      if (block) {
        // a /* */ comment stays in the statement, ";" and all
        sb.append(ch);
        if (ch == '/' && sb.length() - 2 >= blockFrom && sb.charAt(sb.length() - 2) == '*')
          block = false;
      } else if (quote != 0) {
        sb.append(ch);
        // a doubled quote ('it''s') closes and reopens the string, so it needs no special case
        if (ch == quote)
          quote = 0;
      } else if (ch == '*' && sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
        block = true;
        sb.append(ch);
        blockFrom = sb.length();
      } else if (ch == '\'' || ch == '"') {
        quote = ch;
        sb.append(ch);
      } else if (ch == '-' && sb.length() > 0 && sb.charAt(sb.length() - 1) == '-') {
        // The first "-" is taken back out; the rest of the line and its newline are skipped, and a
        // newline is kept so the words on either side stay apart.
        sb.setLength(sb.length() - 1);
        while ((c = input.read()) != -1 && c != '\n')
          ;
        sb.append('\n');
      } else if (ch == ';') {
        command(sb.toString());
        sb.setLength(0);
      } else {
        sb.append(ch);
      }
    }
    command(sb.toString());
  }

  private static void command(String text) {
    String s = text.trim();
    // Blank commands, such as between ";;" or after a final ";", are skipped.
    if (s.length() == 0)
      return;
    StringTokenizer st = new StringTokenizer(s);
    String first = st.nextToken();
    if (first.equalsIgnoreCase("connect")) {
      ArrayList<String> ts = new ArrayList<String>();
      ts.add(first);
      while (st.hasMoreTokens())
        ts.add(st.nextToken());
      ts.add(";");
      handle.SQLConnect(ts.toArray(new String[ts.size()]));
    } else if (first.equalsIgnoreCase("disconnect")) {
      handle.SQLDisconnect(s);
    } else {
      handle.SQLStatement(s);
    }
  }
}
