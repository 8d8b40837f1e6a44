package sqlparser;

/**
 * Receives each command that SQLParser reads: CONNECT and DISCONNECT commands as such, every
 * other statement as its text.
 */
public interface JSQLParserHandler {
  /**
   * @param ts the words of a CONNECT command, the closing ";" last
   */
  public void SQLConnect(String[] ts);

  /**
   * Gets the whole trimmed command, first word "disconnect" in any case, without the closing ";".
   */
  public void SQLDisconnect(String s);

  /**
   * @param query one statement, trimmed, without its closing ";"
   */
  public void SQLStatement(String query);
}
