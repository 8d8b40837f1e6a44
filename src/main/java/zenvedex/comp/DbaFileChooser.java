package zenvedex.comp;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser that can also be pointed at a folder by its path.
 */
public class DbaFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1402773860386006212L;

	public DbaFileChooser() {
		super();
	}

	public DbaFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
	}

	public void setCurrentDirectory(String path) {
		// A null path is passed on as a null File, which JFileChooser takes as its default folder.
		setCurrentDirectory(path == null ? null : new File(path));
	}
}
