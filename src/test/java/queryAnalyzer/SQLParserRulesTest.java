/*
 * Checks how the parser splits a batch of text into the statements it reports. split hands the
 * text to SQLParser, installs a handler that records each connect, disconnect and plain statement
 * in a list in the order they are reported, then runs ExpressionList to drive the parse. The tests
 * compare that list with the expected statements: semicolons inside quotes or block comments do
 * not end a statement, line comments are removed, and connect and disconnect go to their own
 * callbacks.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sqlparser.JSQLParserHandler;
import sqlparser.SQLParser;

/**
 * How a batch is split into the statements that AsJsql runs one by one.
 */
public class SQLParserRulesTest {
	static List<String> split(String text) throws Exception {
		List<String> got = new ArrayList<String>();
		// The new parser object is not kept, and setHandle and ExpressionList are called
		// statically, so the parse reaches this reader only through state the constructor sets.
		new SQLParser(new StringReader(text));
		SQLParser.setHandle(new JSQLParserHandler() {
			public void SQLConnect(String[] ts) {
				// The connect tokens are joined with spaces; the test expects "connect to DB u p
				// ;", so the keywords and the closing semicolon arrive as tokens.
				got.add("CONNECT " + String.join(" ", ts));
			}

			public void SQLDisconnect(String s) {
				// The disconnect text is ignored; only the fact of the call is recorded.
				got.add("DISCONNECT");
			}

			public void SQLStatement(String query) {
				got.add(query);
			}
		});
		// Parses the whole input; every callback has filled got before this returns.
		SQLParser.ExpressionList();
		return got;
	}

	@Test
	public void testSemicolonsEndStatementsAndTheLastNeedsNone() throws Exception {
		assertEquals(List.of("insert into t values(1)", "select * from t"),
				split("  insert into t values(1);\n\n select * from t  "));
	}

	@Test
	public void testSemicolonsInQuotesStay() throws Exception {
		assertEquals(List.of("insert into t values('a;b', 'it''s;')", "select \"x;y\" from t"),
				split("insert into t values('a;b', 'it''s;');select \"x;y\" from t;"));
	}

	@Test
	public void testCommentsAreDroppedButDashesInQuotesStay() throws Exception {
		// "-- only a comment\n;" gives no statement at all, and in "select 1 -- one\nfrom t" the
		// space before the comment and the newline after it stay.
		assertEquals(List.of("select 1 \nfrom t", "select '--x' from t"),
				split("-- first\nselect 1 -- one\nfrom t;\n-- only a comment\n;select '--x' from t"));
	}

	@Test
	public void testBlockCommentsStayWithTheirSemicolons() throws Exception {
		assertEquals(List.of("select /* a; b */ 1 from t", "select '/*' from t", "select 2 from t"),
				split("select /* a; b */ 1 from t; select '/*' from t; select 2 from t"));
	}

	@Test
	public void testConnectAndDisconnectGoToTheirHandlers() throws Exception {
		List<String> got = split("connect to DB u p; disconnect;");
		assertEquals("CONNECT connect to DB u p ;", got.get(0));
		assertEquals("DISCONNECT", got.get(1));
		assertEquals(2, got.size());
	}
}
