/*
 * The jsql2 main window holds one Simulator panel and an Options menu that opens the history,
 * preferences, font and blob show dialogs. Each Enter on the Simulator's command line runs
 * SQLParser over that line, with the Simulator as its handler. Connect and disconnect commands
 * manage its single DatabaseConnection. "set blobshow", "set blobpref" and "set blobwidth" store
 * values in JsqlGUI's status slots 9 to 11. Any other statement runs on the connection, and its
 * rows are printed as padded columns. Those slots, together with slot 6 as the working directory,
 * decide how large-object columns are printed.
 */
package ui.gui;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import sqlparser.JSQLParserHandler;
import sqlparser.SQLParser;

/**
 * The jsql2 window: the simulator (output area over a "jsql>" command line) and a menu that opens
 * the history, preferences, font and blob show dialogs.
 */
@SuppressWarnings("serial")
public class JsqlFrame extends JFrame {
	private JsqlGUI gui = null;
	private Simulator simulator = null;

	public JsqlFrame(JsqlGUI ui) {
		super("JSQL2");
		this.gui = ui;
		ImageIcon icon = DBAImageResource.getResource(getClass(), "/images/jsql32.gif");
		if (icon != null)
			setIconImage(icon.getImage());
		simulator = new Simulator();
		getContentPane().add(simulator, BorderLayout.CENTER);
		// Closing is left to JsqlGUI's window listener, which saves the preferences, disconnects
		// and disposes the frame.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("Options");
		menu.setName("OptionsMenu");
		menu.add(item("History...", "HistoryMenuItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// the dialog sets a bare 300x20 size: it is packed to its list of ten rows
				JsqlHistoryDialog dlg = new JsqlHistoryDialog(gui);
				dlg.pack();
				GuiUt.setCenterLocation(JsqlFrame.this, dlg);
				dlg.setVisible(true);
			}
		}));
		menu.add(item("Preferences...", "PreferencesMenuItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JsqlPreferencesDialog dlg = new JsqlPreferencesDialog(JsqlFrame.this);
				GuiUt.setCenterLocation(JsqlFrame.this, dlg);
				dlg.setVisible(true);
			}
		}));
		menu.add(item("Font...", "FontMenuItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Font f = JsqlFontDialog.showDialog(JsqlFrame.this, "Choose Font", simulator.getSimulatorFont());
				// A null result leaves the font as it is.
				if (f != null)
					simulator.setSimulatorFont(f);
			}
		}));
		menu.add(item("Blob Show...", "BlobShowMenuItem", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JsqlBlobShowDialog.showDialog(gui);
			}
		}));
		bar.add(menu);
		setJMenuBar(bar);
	}

	private JMenuItem item(String text, String name, ActionListener l) {
		JMenuItem mi = new JMenuItem(text);
		mi.setName(name);
		mi.addActionListener(l);
		return mi;
	}

	public Simulator getSimulator() {
		return simulator;
	}

	/**
	 * Output area and command line. Enter runs the line: its statements, split by SQLParser, go to
	 * the connection; "set blobshow|blobpref|blobwidth VALUE" sets how large objects are shown.
	 */
	public class Simulator extends JPanel implements JSQLParserHandler {
		private JTextArea output = new JTextArea();
		private JTextField cmdLine = new JTextField();
		private JLabel prompt = new JLabel("jsql> ");
		/**
		 * There is at most one connection. SQLConnect refuses a new one while this is set.
		 */
		private DatabaseConnection conn = null;
		/**
		 * Numbers the files written in "file" mode. It counts up over every query run in this
		 * window, so with the default prefix the files are named blob1, blob2 and so on.
		 */
		private int blobFileCount = 0;

		Simulator() {
			super(new BorderLayout());
			output.setEditable(false);
			output.setName("OutputArea");
			cmdLine.setName("CommandLine");
			setSimulatorFont(new Font("MonoSpaced", Font.PLAIN, 12));
			JPanel line = new JPanel(new BorderLayout());
			line.add(prompt, BorderLayout.WEST);
			line.add(cmdLine, BorderLayout.CENTER);
			add(new JScrollPane(output), BorderLayout.CENTER);
			add(line, BorderLayout.SOUTH);
			cmdLine.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					cmdLineKeyPressed(e);
				}
			});
		}

		public void setConnection(DatabaseConnection conn) {
			this.conn = conn;
			reportln("Connected to " + conn.dbname + " as " + conn.username);
		}

		public void disconnect() {
			if (conn != null)
				conn.disconnect();
			// The field is cleared even when there was no connection, so disconnect can be called
			// more than once.
			conn = null;
		}

		public void inputCmd(String cmd) {
			cmdLine.setText(cmd);
		}

		public void reportln(String s) {
			output.append(s + "\n");
			// Moving the caret to the end scrolls the output to the newest line.
			output.setCaretPosition(output.getDocument().getLength());
		}

		/**
		 * Enter echoes the line, records it in the history and runs it; a null event runs the line
		 * as it is, for callers that echo and record it themselves.
		 */
		public void cmdLineKeyPressed(KeyEvent e) {
			String cmd = cmdLine.getText();
			if (e != null) {
				// Keys other than Enter are ignored and typing goes on.
				if (e.getKeyCode() != KeyEvent.VK_ENTER)
					return;
				reportln("jsql> " + cmd);
				gui.addCmdToHisLists(cmd);
			}
			cmdLine.setText("");
			try {
				// SQLParser keeps its reader and handler in static fields. Each run must therefore
				// set both before ExpressionList, and one parse cannot overlap another.
				new SQLParser(new StringReader(cmd));
				SQLParser.setHandle(this);
				SQLParser.ExpressionList();
			} catch (IOException ioe) {
				// This IOException can only come from reading the in-memory reader.
				reportln(ioe.getMessage());
			}
		}

		/** "connect to DB USER [PASSWORD]": the tokens, then ";". */
		public void SQLConnect(String[] ts) {
			// ts is the tokens followed by ";". For example, "connect to mydb SYSADM" gives five
			// tokens, with ts[2] as the database and ts[3] as the user. A sixth token means ts[4]
			// is the password; otherwise the password is "".
			if (conn != null) {
				reportln("Connection handle in use!");
				return;
			}
			DatabaseConnection c = new DatabaseConnection(ts[2], ts[3], ts.length > 5 ? ts[4] : "", JsqlFrame.this);
			// A failed connection is not kept, so the handle stays free.
			if (c.isConnected)
				setConnection(c);
		}

		public void SQLDisconnect(String s) {
			disconnect();
			reportln("Disconnected");
		}

		public void SQLStatement(String query) {
			// Splitting into at most three parts keeps spaces inside the value. For example, "set
			// blobpref 'my blob'" gives the value my blob, stored in slot 10.
			String[] w = query.split("\\s+", 3);
			if (w.length == 3 && w[0].equalsIgnoreCase("set")) {
				String[] names = { "blobshow", "blobpref", "blobwidth" };
				for (int i = 0; i < names.length; i++) {
					if (w[1].equalsIgnoreCase(names[i])) {
						String v = w[2].trim();
						// Quotes are stripped only in pairs. A lone "'" is stored as it is.
						if (v.length() > 1 && v.startsWith("'") && v.endsWith("'"))
							v = v.substring(1, v.length() - 1);
						// Name index i maps to slot 9+i: blobshow to 9, blobpref to 10, blobwidth
						// to 11. The value is not checked here; the blob width is checked only
						// when a large object is printed.
						gui.setIsqlStatus(9 + i, v);
						return;
					}
				}
			}
			// Any other "set" command falls through and is sent to the server as a statement.
			if (conn == null) {
				reportln("No connection");
				return;
			}
			Statement stmt = null;
			try {
				stmt = conn.getDbConnection().createStatement();
				// execute returns true when there is a result set; otherwise the update count is
				// reported.
				if (stmt.execute(query))
					printRows(stmt.getResultSet());
				else
					reportln(stmt.getUpdateCount() + " rows affected");
			} catch (SQLException e) {
				reportln("ERROR (" + e.getErrorCode() + "): " + e.getMessage());
			} catch (IOException e) {
				reportln(e.getMessage());
			} finally {
				try {
					// The statement is closed on every path. A failure to close is dropped.
					if (stmt != null)
						stmt.close();
				} catch (SQLException ignore) {
				}
			}
		}

		/** Prints the rows as columns as wide as their longest value, then their count. */
		private void printRows(ResultSet rs) throws SQLException, IOException {
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			ArrayList<String[]> rows = new ArrayList<String[]>();
			String[] head = new String[n];
			int[] width = new int[n];
			// Each width starts at the column name's length and grows with every value. All rows
			// are kept in memory, because the widths are known only after the last row.
			for (int i = 0; i < n; i++) {
				head[i] = md.getColumnName(i + 1);
				width[i] = head[i].length();
			}
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++) {
					row[i] = cell(rs, md, i + 1);
					width[i] = Math.max(width[i], row[i].length());
				}
				rows.add(row);
			}
			rs.close();
			reportln(line(head, width));
			StringBuilder sep = new StringBuilder();
			for (int i = 0; i < n; i++)
				sep.append(i > 0 ? " " : "").append("=".repeat(width[i]));
			reportln(sep.toString());
			for (String[] row : rows)
				reportln(line(row, width));
			reportln("");
			reportln(rows.size() + " rows selected");
		}

		private String line(String[] values, int[] width) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < values.length; i++)
				sb.append(i > 0 ? " " : "").append(String.format("%-" + width[i] + "s", values[i]));
			return sb.toString();
		}

		/**
		 * A large object is shown as blob show says: "size" its type and length, "print" its first
		 * blob width characters, "file" the name of a new file, in the work directory, that holds
		 * it.
		 */
		private String cell(ResultSet rs, ResultSetMetaData md, int col) throws SQLException, IOException {
			int type = md.getColumnType(col);
			// Only these binary and character large types go through the blob show setting. Every
			// other type is printed through getString.
			boolean binary = type == Types.BLOB || type == Types.LONGVARBINARY || type == Types.VARBINARY || type == Types.BINARY;
			boolean text = type == Types.CLOB || type == Types.NCLOB || type == Types.LONGVARCHAR || type == Types.LONGNVARCHAR;
			if (!binary && !text) {
				String s = rs.getString(col);
				return s == null ? "NULL" : s;
			}
			byte[] b = binary ? rs.getBytes(col) : null;
			String s = text ? rs.getString(col) : null;
			// wasNull applies to whichever of getBytes or getString ran last.
			if (rs.wasNull())
				return "NULL";
			// Slot 9 is the blob show mode. Its default, "size", and any value other than "print"
			// or "file", fall to the size line at the end.
			String show = gui.getIsqlStatus(9);
			if (show.equalsIgnoreCase("print")) {
				String all = text ? s : new String(b);
				int max;
				try {
					// With slot 11 at its default of "32", at most the first 32 characters are
					// shown. A non-number or a negative width throws an IOException, which
					// SQLStatement reports.
					max = Integer.parseInt(gui.getIsqlStatus(11).trim());
				} catch (NumberFormatException e) {
					max = -1;
				}
				if (max < 0)
					throw new IOException("Invalid blob width: " + gui.getIsqlStatus(11));
				return all.length() > max ? all.substring(0, max) : all;
			}
			if (show.equalsIgnoreCase("file")) {
				// Slot 6 is the working directory. When it is empty, the process's current
				// directory is used.
				String dir = gui.getIsqlStatus(6).length() > 0 ? gui.getIsqlStatus(6) : System.getProperty("user.dir");
				// The file name is the slot 10 prefix plus the next count plus ".txt" or ".dat".
				// The counter is raised before use, so the first file is numbered 1, and an
				// existing file of that name is overwritten.
				File f = new File(dir, gui.getIsqlStatus(10) + (++blobFileCount) + (text ? ".txt" : ".dat"));
				FileOutputStream out = new FileOutputStream(f);
				// Text is written in the platform's default encoding.
				out.write(text ? s.getBytes() : b);
				out.close();
				return f.getPath();
			}
			// In size mode this prints, for example, "BLOB(1024)": the length counts characters
			// for text columns and bytes for binary ones.
			return md.getColumnTypeName(col) + "(" + (text ? s.length() : b.length) + ")";
		}

		public Font getSimulatorFont() {
			return output.getFont();
		}

		public void setSimulatorFont(Font f) {
			// All three take the font, so the prompt and the command line stay aligned with the
			// output.
			output.setFont(f);
			cmdLine.setFont(f);
			prompt.setFont(f);
		}

		public Color getSimulatorForeColor() {
			return output.getForeground();
		}

		public void setSimulatorForeColor(Color c) {
			output.setForeground(c);
			cmdLine.setForeground(c);
		}

		public Color getSimulatorBackColor() {
			return output.getBackground();
		}

		public void setSimulatorBackColor(Color c) {
			output.setBackground(c);
			cmdLine.setBackground(c);
		}
	}
}
