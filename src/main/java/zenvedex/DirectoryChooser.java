package zenvedex;

import zenvedex.comp.DbaFileChooser;

/**
 * Chooser of a path (a folder, when set to directories only) that starts in the given folder.
 */
public class DirectoryChooser extends DbaFileChooser {

	private static final long serialVersionUID = 3926317425812627440L;

	/**
	 * directory is handed to DbaFileChooser as the starting folder.
	 */
	public DirectoryChooser(String directory) {
		super(directory);
	}
}
