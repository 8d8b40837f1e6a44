package zenvedex.comp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one file extension; folders always show, so that the user can move
 * through them.
 */
public class DbaFileFilter extends FileFilter {

	private String extension = null;
	private String description = null;

	/** The description is "*.extension". */
	public DbaFileFilter(String extension) {
		this(extension, "*." + extension);
	}

	/**
	 * @param extension   the extension without the dot, e.g. "xml"; matched ignoring case
	 * @param description the text shown in the chooser's list of filters
	 */
	public DbaFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		// The dot is part of the match: with "xml", "a.XML" passes but "axml" does not.
		return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
