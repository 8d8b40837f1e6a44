/*
 * A panel that pairs a byte-limited path text field with a "..." button that opens a
 * DirectoryChooser. Browsing picks a start directory from the typed path, the default directory or
 * the working directory. After approval it writes the selection back into the field, giving only
 * the file name when the file's parent equals the default directory. One ActionListener is told,
 * with a null event, after a successful pick and on key events in the field. The locked flag only
 * disables the button when no default directory is given.
 */
package zenvedex.textField;

import zenvedex.DirectoryChooser;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class DirPathField extends JPanel {

	private static final long serialVersionUID = -7860511333384863190L;
	/**
	 * This is used only to decide whether the typed text looks like a path worth opening the
	 * chooser at.
	 */
	private String fileseparator = System.getProperty("file.separator");
	public CharField File_Path = new CharField(255,true);
	public JButton Browse_Button = new JButton("...");
	private Component parent_comp = null;
	private String button_text = null;
	private String default_dir = null;
	private boolean isDirectorlyOnly = false;
	private boolean islocked = false;
	private ActionListener listener = null;
	
	/**
	 * Exceptions from building the layout are printed and swallowed, so the panel may come out
	 * partly built rather than failing.
	 */
	public DirPathField(Component comp, String default_dir, String buttonText, boolean isDirectoryOnly, boolean islocked, FileFilter[] filter) {
		this.parent_comp = comp;
		this.default_dir = default_dir;
		this.button_text = buttonText;
		this.isDirectorlyOnly = isDirectoryOnly;
		this.islocked = islocked;
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Only one listener is kept, and a second call replaces the first.
	 */
	public void addActionListener(ActionListener l){
		this.listener = l;
	}
	
	private void jbInit() throws Exception {
		File_Path.setCaretPosition(0);

		this.setLayout(new BorderLayout());

		Browse_Button.setMargin(new Insets(2, 2, 2, 2));
		Browse_Button.setPreferredSize(new Dimension(22, 22));
		Browse_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Browse_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Browse_Button_actionPerformed(e);
			}
		});
		File_Path.setBorder(null);
		File_Path.addKeyListener(new KeyAdapter() {

			// When PlatformUtil enables key-typed handling, one keystroke reaches the listener
			// twice: once when typed and once on release.
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					File_Path_keyReleased(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				File_Path_keyReleased(e);
			}

		});

		this.add(File_Path, BorderLayout.CENTER);
		this.add(Browse_Button, BorderLayout.EAST);
		
		// Locking only takes effect when there is no default directory. With one, the button stays
		// usable.
		if(islocked){
			if(default_dir == null)
				Browse_Button.setEnabled(false);
		}
	}	
	
	public void setTextBackground(Color color){
		File_Path.setBackground(color);
	}
	
	public void setTextForeground(Color color){
		File_Path.setForeground(color);
	}
	

	
	public void setTextFieldFlat(){
		if (File_Path.getClientProperty("Nimbus.Overrides") != FilePathField.FLAT_TEXTFIELD_OVERRIDES) {
			File_Path.putClientProperty("Nimbus.Overrides",
					FilePathField.FLAT_TEXTFIELD_OVERRIDES);
			File_Path.putClientProperty("Nimbus.Overrides.InheritDefaults",
					true);
		}
	}

	public void setBrowseButtonFlat(Color foreground) {
		if (Browse_Button.getBorder() != FilePathField.FLAT_BUTTON_BORDER) {
			Browse_Button.setBorder(FilePathField.FLAT_BUTTON_BORDER);
			Browse_Button.setContentAreaFilled(false);
			Browse_Button.setFocusPainted(false);
			Browse_Button.setOpaque(false);
		}
		Browse_Button.setForeground(foreground);
	}
	
	public void setButtonText(String text) {
		button_text = text;
	}
	
	public void setText(String text) {
		File_Path.setText(text);
	}

	public String getText() {
		return File_Path.getText();
	}

	/**
	 * Enabling the panel also enables the button, even if locking disabled it at construction.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		File_Path.setEnabled(enable);
		Browse_Button.setEnabled(enable);
	}

	void Browse_Button_actionPerformed(ActionEvent e) {
		// The resource bundle is looked up again on every click, using the locale current at that
		// moment.
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
				"dbautproperties.zenvedex.Res", LocaleManager.getLocale());
		DirectoryChooser chooser = new DirectoryChooser(default_dir);
		chooser.setLocale(LocaleManager.getLocale());
		String path = File_Path.getText();
		// The separator must appear after the first character. On Windows, "C:\data" (separator at
		// index 2) is used as the start. On Unix, "/data" (index 0) and bare names fall through to
		// the default directory.
		if (path != null && path.length() > 0
				&& path.indexOf(fileseparator) > 0) {
			chooser.setCurrentDirectory(new File(path));
		} else if (default_dir != null)
			chooser.setCurrentDirectory(new File(default_dir));
		else
			chooser.setCurrentDirectory(new File(System
					.getProperty("user.dir")));
		if (isDirectorlyOnly)
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileHidingEnabled(false);		
		// The localized label is fetched once and stored, so later clicks reuse it even if the
		// locale changes.
		if (button_text == null)
			button_text = res.getString("Open");
		int state = chooser.showDialog(parent_comp, button_text);
		if (state != JFileChooser.APPROVE_OPTION)
			return;
		File f = chooser.getSelectedFile();

		if (f == null)
			return;
		if (f.getPath() == null)
			return;
		// A path of 255 characters or more shows an error. The field keeps its old text and the
		// listener is not called.
		if (f.getPath().length() > 255 - 1) {
			GuiUt.showErrorDlg(parent_comp, res
					.getString("File_path_is_longer_than"), null);
		} else {
			if (isDirectorlyOnly) {
				File_Path.setText(f.getPath());
				File_Path.setCaretPosition(0);

			} else {
				String pathname = f.getParent();
				// The comparison is exact string equality. With default_dir "/data", picking
				// "/data/a.txt" stores "a.txt", while "/data/sub/a.txt" or a default written as
				// "/data/" stores the full path.
				if (pathname.equals(default_dir)) {
					File_Path.setText(f.getName());
					File_Path.setCaretPosition(0);
				} else {
					File_Path.setText(f.getPath());
					File_Path.setCaretPosition(0);
				}
			}
			// The listener receives a null event, so it must not read from its argument.
			if(listener !=null)
				listener.actionPerformed(null);
		}
	}

	void File_Path_keyReleased(KeyEvent e) {
		if(listener !=null)
			listener.actionPerformed(null);
	}
	
}
