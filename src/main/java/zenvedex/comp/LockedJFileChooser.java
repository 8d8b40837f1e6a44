package zenvedex.comp;

import java.io.File;

/**
 * File chooser locked to one folder: it shows that folder's files and cannot move to another
 * folder. Without a folder it works as a plain DbaFileChooser.
 */
public class LockedJFileChooser extends DbaFileChooser {

	private static final long serialVersionUID = -5893367151359745133L;

	private File lockedDirectory = null;

	public LockedJFileChooser(String directory) {
		super(directory);
		if (directory != null)
			lockedDirectory = new File(directory);
		// lockedDirectory is known now; with a null directory the chooser starts in its default
		// folder.
		super.setCurrentDirectory(lockedDirectory);
	}

	/**
	 * Every later change of folder, by the user or by code, is turned back to the locked one.
	 */
	public void setCurrentDirectory(File dir) {
		// the constructor of JFileChooser sets a directory before lockedDirectory is known
		super.setCurrentDirectory(lockedDirectory == null ? dir : lockedDirectory);
	}
}
