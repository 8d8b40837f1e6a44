package zenvedex.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * A plain INI file: subjects written "[NAME]", each followed by its variables written
 * "NAME = value". Lines starting with ';' or '#' are comments. The file is read whole when the
 * object is made; the lines that are not changed are written back as they were.
 * Variable names are found without regard to case; subject names too when ignoreCase is set.
 */
public class IniFile {

	private File file;
	private boolean ignoreCase;
	/**
	 * The whole file as lines. Every lookup scans it from the top, and changes stay here until
	 * save.
	 */
	private ArrayList<String> lines = new ArrayList<String>();
	private boolean found = false;

	/**
	 * read an INI file
	 * @param path        full path of the file; a file that does not exist reads as empty
	 * @param ignoreCase  whether subject names are matched without regard to case
	 */
	public IniFile(String path, boolean ignoreCase) {
		this.file = new File(path);
		this.ignoreCase = ignoreCase;
		if (!file.isFile())
			return;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
				lines.add(line);
			// found stays false when the read fails partway, though the lines read so far are
			// kept.
			found = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (in != null)
				try { in.close(); } catch (IOException e) { }
		}
	}

	/** whether the file was there and read */
	public boolean exists() {
		return found;
	}

	private static String subjectOf(String line) {
		String s = line.trim();
		// A header needs a "]" after the "["; e.g. "[ DB ] ;x" gives "DB", and "[DB" is no header.
		if (s.startsWith("[") && s.indexOf(']') > 0)
			return s.substring(1, s.indexOf(']')).trim();
		return null;
	}

	private static boolean isComment(String s) {
		return s.length() == 0 || s.startsWith(";") || s.startsWith("#");
	}

	/** the name of a variable line, null for other lines */
	private static String nameOf(String line) {
		String s = line.trim();
		// A line without "=" counts as a variable whose value is "".
		if (isComment(s) || s.startsWith("["))
			return null;
		int i = s.indexOf('=');
		// e.g. "  Port= 2054 " gives the name "Port", and valueOf gives "2054".
		return (i < 0) ? s : s.substring(0, i).trim();
	}

	private static String valueOf(String line) {
		// Splits at the first "=", so the value may itself hold "=".
		int i = line.indexOf('=');
		return (i < 0) ? "" : line.substring(i + 1).trim();
	}

	private boolean sameSubject(String a, String b) {
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/** the line of the subject's header, -1 when there is none */
	private int subjectLine(String subject) {
		// The first header of the name wins; a subject written twice is found only there.
		for (int i = 0; i < lines.size(); i++) {
			String s = subjectOf(lines.get(i));
			if (s != null && sameSubject(s, subject))
				return i;
		}
		return -1;
	}

	/** the line after the subject's last line */
	private int subjectEnd(int header) {
		int i = header + 1;
		// A subject runs up to the next header, taking in its blank lines and comments.
		while (i < lines.size() && subjectOf(lines.get(i)) == null)
			i++;
		return i;
	}

	private int variableLine(String subject, String name) {
		int h = subjectLine(subject);
		if (h < 0)
			return -1;
		int end = subjectEnd(h);
		for (int i = h + 1; i < end; i++) {
			String n = nameOf(lines.get(i));
			// Variable names ignore case whatever ignoreCase says; the first match within the
			// subject counts.
			if (n != null && n.equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/** the names of all subjects, in file order */
	public String[] getSubjects() {
		ArrayList<String> v = new ArrayList<String>();
		for (String line : lines) {
			String s = subjectOf(line);
			if (s != null)
				v.add(s);
		}
		return v.toArray(new String[v.size()]);
	}

	public boolean hasSubject(String subject) {
		return subjectLine(subject) >= 0;
	}

	private ArrayList<String[]> variables(String subject) {
		ArrayList<String[]> v = new ArrayList<String[]>();
		int h = subjectLine(subject);
		if (h < 0)
			return v;
		int end = subjectEnd(h);
		for (int i = h + 1; i < end; i++) {
			String n = nameOf(lines.get(i));
			if (n != null)
				v.add(new String[] { n, valueOf(lines.get(i)) });
		}
		return v;
	}

	/** the names of the subject's variables, in file order; empty when there is no such subject */
	public String[] getVariables(String subject) {
		ArrayList<String[]> v = variables(subject);
		String[] names = new String[v.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = v.get(i)[0];
		return names;
	}

	/** the values of the subject's variables, in the order of getVariables */
	public String[] getValues(String subject) {
		ArrayList<String[]> v = variables(subject);
		String[] values = new String[v.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = v.get(i)[1];
		return values;
	}

	/** the value of a variable, null when the subject or the variable is not there */
	public String getValue(String subject, String name) {
		int i = variableLine(subject, name);
		return (i < 0) ? null : valueOf(lines.get(i));
	}

	/**
	 * set a variable of an existing subject, adding it after the subject's last variable when it
	 * is new
	 * @return false when there is no such subject
	 */
	public boolean setValue(String subject, String name, String value) {
		// The old line is replaced whole, with the name spelled as given here.
		String line = name + " = " + value;
		int i = variableLine(subject, name);
		if (i >= 0) {
			lines.set(i, line);
			return true;
		}
		int h = subjectLine(subject);
		if (h < 0)
			return false;
		int at = subjectEnd(h);
		// Trailing blank lines of the subject are stepped over so the new line joins its
		// variables; e.g. header at 0, a variable at 1 and a blank at 2 give at = 2.
		while (at > h + 1 && lines.get(at - 1).trim().length() == 0)
			at--;
		lines.add(at, line);
		return true;
	}

	/** remove a variable; nothing happens when it is not there */
	public void removeVariable(String subject, String name) {
		int i = variableLine(subject, name);
		if (i >= 0)
			lines.remove(i);
	}

	/**
	 * add an empty subject at the end of the file
	 * @return false when the subject is there already
	 */
	public boolean addSubject(String subject) {
		if (subjectLine(subject) >= 0)
			return false;
		// A blank line separates the new header from the text before it.
		if (lines.size() > 0 && lines.get(lines.size() - 1).trim().length() > 0)
			lines.add("");
		lines.add("[" + subject + "]");
		return true;
	}

	/** remove a subject with all its variables */
	public void removeSubject(String subject) {
		int h = subjectLine(subject);
		if (h < 0)
			return;
		int end = subjectEnd(h);
		// Removes from the end backwards so the indexes still to remove do not shift; the
		// subject's blank lines and comments go with it.
		for (int i = end - 1; i >= h; i--)
			lines.remove(i);
	}

	/** the lines of a subject, its header first; empty when there is no such subject */
	public ArrayList<String> getSubjectLines(String subject) {
		ArrayList<String> v = new ArrayList<String>();
		int h = subjectLine(subject);
		if (h >= 0)
			v.addAll(lines.subList(h, subjectEnd(h)));
		return v;
	}

	/**
	 * rename a subject and write the file
	 * @return 0 when done, 1 when there is no subject oldName, 2 when newName is there already,
	 *         3 when the file cannot be written
	 */
	public int renameSubject(String oldName, String newName) {
		int h = subjectLine(oldName);
		if (h < 0)
			return 1;
		// A rename that only changes the case skips the duplicate check, so [db] can become [DB].
		if (!oldName.equalsIgnoreCase(newName) && subjectLine(newName) >= 0)
			return 2;
		lines.set(h, "[" + newName + "]");
		// Unlike the other changes, which wait for save, a rename is written at once.
		return save();
	}

	/**
	 * write the file
	 * @return 0 when written, 3 when it cannot be written
	 */
	public int save() {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			for (String line : lines)
				out.println(line);
			// PrintWriter keeps write errors to itself; checkError after close reports them,
			// because the catch only sees failures to open the file.
			out.close();
			if (out.checkError())
				return 3;
			// Once the file is written, exists is true even if the file was not there when read.
			found = true;
			return 0;
		}
		catch (IOException e) {
			e.printStackTrace();
			return 3;
		}
	}
}
