package zenvedex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Copies what the program prints to the console into a file as well.
 */
public class SaveOutput extends PrintStream {

	private static PrintStream oldStdout = null;
	private static PrintStream logfile = null;

	private SaveOutput(PrintStream ps) {
		super(ps);
	}

	/**
	 * from now on, write the console output into the file f too (it is started anew)
	 */
	public static synchronized void start(String f) throws IOException {
		// Only the first call takes effect; a later call with another file keeps writing to the
		// first file.
		if (oldStdout != null)
			return;
		oldStdout = System.out;
		logfile = new PrintStream(new FileOutputStream(f));
		System.setOut(new SaveOutput(System.out));
		// Both streams are wrapped, so error output lands in the same file, interleaved with
		// normal output.
		System.setErr(new SaveOutput(System.err));
	}

	public void write(int b) {
		logfile.write(b);
		super.write(b);
	}

	public void write(byte[] buf, int off, int len) {
		logfile.write(buf, off, len);
		super.write(buf, off, len);
	}
}
