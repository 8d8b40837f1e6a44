package queryAnalyzer;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JTextArea;

/**
 * Writer that appends the messages of a run to the message area and, for a batch with a result
 * file, to that file as well.
 */
public class AsOutputStream extends Writer {
	private JTextArea area = null;
	private Writer file = null;

	public AsOutputStream(JTextArea area) {
		this(area, null);
	}

	public AsOutputStream(JTextArea area, Writer file) {
		this.area = area;
		this.file = file;
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		// The area always gets the text; the file gets it only when one was given.
		area.append(new String(cbuf, off, len));
		if (file != null)
			file.write(cbuf, off, len);
	}

	public void flush() throws IOException {
		// The area needs no flush; only the file is flushed.
		if (file != null)
			file.flush();
	}

	public void close() throws IOException {
		// Closing closes only the result file; with none, it does nothing.
		if (file != null)
			file.close();
	}
}
