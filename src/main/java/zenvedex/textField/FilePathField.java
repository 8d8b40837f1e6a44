/*
 * A panel that pairs a byte-limited path text field with a browse button opening a file chooser.
 * The chooser can be locked to a default directory, offered file filters, and bounded by a
 * configurable maximum path length. Every other constructor ends in the six-argument array form,
 * which stores the settings and builds the layout. Each click creates a fresh chooser and keeps it
 * in chooser, so getFileFilter reports the filter from the most recent dialog. The class also
 * holds the static flat styling, an empty button border and a Nimbus table of do-nothing painters,
 * which DirPathField reuses by identity.
 */
package zenvedex.textField;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.LockedJFileChooser;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Painter;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

public class FilePathField extends JPanel {

	private static final long serialVersionUID = 6522048506071122157L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dbautproperties.zenvedex.Res", LocaleManager.getLocale());
	/**
	 * The browse check rejects paths of LEN_FNAME characters or more. Only the pLEN_FNAME
	 * constructor changes it, and the text field's own 255-byte limit is separate and unaffected.
	 */
	private int LEN_FNAME = 255;
	/**
	 * This is null until the first browse, so getFileFilter returns an empty string before then.
	 */
	DbaFileChooser chooser = null;
	String fileseparator = System.getProperty("file.separator");
	public CharField File_Path = new CharField(255,true);
	public JButton Browse_Button = new JButton();
	boolean isDirectorlyOnly = false;
	private Component parent_comp = null;
	private String button_text = null;
	private String default_dir = null;
	private boolean islocked = false;
	private FileFilter[] filter = null;
	ActionListener listener = null;
	/**
	 * If set, this takes over all key handling from listener; see File_Path_keyReleased.
	 */
	KeyListener keyListener = null;
	
	public FilePathField(final boolean isDirectoryOnly){
		// The cast is needed because a bare null matches both the single-filter and array
		// constructors, which Java would reject as ambiguous.
		this(null, null, null, isDirectoryOnly,  false, (FileFilter) null);
	}
	
	public FilePathField(final boolean isDirectoryOnly, final FileFilter[] filter){
		this(null, null, null, isDirectoryOnly,  false, filter);
	}
	
	public FilePathField(final Component comp, final boolean isDirectoryOnly, FileFilter afilter){
		this(comp, null, null, isDirectoryOnly,  false, afilter);
	}
	
	public FilePathField(final Component comp, final boolean isDirectoryOnly,  final FileFilter[] filter){
		this(comp, null, null, isDirectoryOnly,  false, filter);
	}
	
	public FilePathField(final Component comp, final String default_dir, final String buttonText, final boolean isDirectoryOnly){
		this(comp, default_dir, buttonText, isDirectoryOnly,  false, (FileFilter) null);
	}
	
	public FilePathField(final Component comp, final String default_dir, final String buttonText, final boolean isDirectoryOnly, final int pLEN_FNAME){
		this(comp, default_dir, buttonText, isDirectoryOnly,  false, (FileFilter) null);
		// Zero keeps the default of 255. With 100, paths of 100 characters or more are rejected,
		// since the check is length > 99.
		if (pLEN_FNAME !=0)
			this.LEN_FNAME = pLEN_FNAME ;
	}
	
	public FilePathField(final Component comp, final boolean isDirectoryOnly){
		this(comp, null, null, isDirectoryOnly,  false, (FileFilter) null);
	}
	
	public FilePathField(final Component comp, final String default_dir, final FileFilter[] filter){
		this(comp, default_dir, null, false,  false, filter);
	}
	
	public FilePathField(final Component comp, final String default_dir, final String buttonText, final boolean isDirectoryOnly, final boolean islocked, final FileFilter afilter) {
		this(comp, default_dir, buttonText, isDirectoryOnly,  islocked, (FileFilter[]) null);
		// The single filter is wrapped after the array constructor has run. This works because
		// filter is read only when the button is clicked.
		if(afilter !=null)
		{
			filter = new FileFilter[1];
			filter[0] = afilter; 
		}
	}

	public FilePathField(final Component comp, final String default_dir, final String buttonText, final boolean isDirectoryOnly, final boolean islocked, final FileFilter[] filter) {
		this.parent_comp = comp;
		this.default_dir = default_dir;
		this.button_text = buttonText;
		this.isDirectorlyOnly = isDirectoryOnly;
		this.islocked = islocked;
		this.filter = filter;
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}

	public void addActionListener(ActionListener l){
		this.listener = l;
	}
	
	/**
	 * This replaces Component.addKeyListener and registers nothing on the panel. It stores one
	 * listener that receives the text field's key-released calls, including key-typed events
	 * forwarded as releases.
	 */
	public void addKeyListener(KeyListener l){
		this.keyListener = l;
	}
	
	private void jbInit() throws Exception {
		File_Path.setName("FilePathField");
		File_Path.setCaretPosition(0);

		this.setLayout(new BorderLayout());

		Browse_Button.setMargin(new Insets(2, 2, 2, 2));
		Browse_Button.setText("...");
		Browse_Button.setPreferredSize(new Dimension(22, 22));
		Browse_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Browse_Button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				Browse_Button_actionPerformed(e);
			}
		});
		File_Path.setBorder(null);
		File_Path.addKeyListener(new KeyAdapter() {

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

	public void setBrowseButtonFlat(Color foreground) {
		// Comparing by identity means repeat calls skip restyling, but the foreground is always
		// applied.
		if (Browse_Button.getBorder() != FilePathField.FLAT_BUTTON_BORDER) {
			Browse_Button.setBorder(FilePathField.FLAT_BUTTON_BORDER);
			Browse_Button.setContentAreaFilled(false);
			Browse_Button.setFocusPainted(false);
			Browse_Button.setOpaque(false);
		}
		Browse_Button.setForeground(foreground);
	}
	
	/**
	 * A single shared instance, compared by identity here and in DirPathField, so it must not be
	 * replaced per call.
	 */
	static final Border FLAT_BUTTON_BORDER = BorderFactory
			.createEmptyBorder(2, 2, 2, 2);

	public void setTextFieldFlat(){
		if (File_Path.getClientProperty("Nimbus.Overrides") != FilePathField.FLAT_TEXTFIELD_OVERRIDES) {
			File_Path.putClientProperty("Nimbus.Overrides",
					FilePathField.FLAT_TEXTFIELD_OVERRIDES);
			// Inheriting defaults keeps every Nimbus key not in the table, so only the listed
			// painters change.
			File_Path.putClientProperty("Nimbus.Overrides.InheritDefaults",
					true);
		}
	}

	/**
	 * Painting nothing for a background or border key leaves the field drawn without Nimbus's box.
	 */
	static final Painter NO_PAINT = new Painter() {
		public void paint(Graphics2D g, Object c, int w, int h) {
		}
	};
	/**
	 * Static fields initialize in textual order, so NO_PAINT must stay declared above this line or
	 * the table would be filled with nulls.
	 */
	static final UIDefaults FLAT_TEXTFIELD_OVERRIDES = createFlatTextFieldOverrides();

	private static UIDefaults createFlatTextFieldOverrides() {
		UIDefaults overrides = new UIDefaults();
		String[] keys = { "TextField[Enabled].backgroundPainter",
				"TextField[Disabled].backgroundPainter",
				"TextField[Selected].backgroundPainter",
				"TextField[Enabled].borderPainter",
				"TextField[Disabled].borderPainter",
				"TextField[Focused].borderPainter" };

		for (int i = 0; i < keys.length; i++) {
			overrides.put(keys[i], NO_PAINT);
		}
		return overrides;
	}

	public void setButtonText(final String text) {
		button_text = text;
	}

	public JTextField getPathField(){
		return File_Path;
	}
	
	public void setText(final String text) {
		File_Path.setText(text);
	}

	public String getText() {
		final String textContent = File_Path.getText();
		return textContent;
	}

	public boolean isEmpty() {
		return getText().trim().length() == 0;
	}

	public String getFileFilter(){
		String filterName ="";
		// This reads the chooser from the last click, so it may describe a filter the user did not
		// end up applying.
		if(chooser !=null)
			filterName = chooser.getFileFilter().getDescription();
		return filterName;
	}
	public void setEnabled(final boolean enable) {
		super.setEnabled(enable);
		File_Path.setEnabled(enable);
		Browse_Button.setEnabled(enable);
	}

	void Browse_Button_actionPerformed(final ActionEvent e) {

		// A new chooser is built on each click, so filters and directories are not carried over
		// from earlier dialogs.
		if (islocked)
			chooser = new LockedJFileChooser(default_dir);
		else
			chooser = new DbaFileChooser();

		if (filter != null) {
			final int size = filter.length;
			for (int i = 0; i < size; i++)
				chooser.addChoosableFileFilter(filter[i]);
		}
		
		chooser.setLocale(LocaleManager.getLocale());

		final String path = File_Path.getText();
		if (path != null && path.length() > 0
				&& path.indexOf(fileseparator) > 0) {
			// This chooser's setCurrentDirectory takes a String, whereas DirPathField passes a
			// File. The start-directory rule is the same: the separator must come after the first
			// character.
			chooser.setCurrentDirectory(path);
		} else if (default_dir != null)
			chooser.setCurrentDirectory(default_dir);
		else
			chooser.setCurrentDirectory(System.getProperty("user.dir"));
		String filename = null;
		// Any non-empty text is preselected, even a bare name without a directory.
		if ((filename = File_Path.getText()) != null && filename.length() > 0)
			chooser.setSelectedFile(new File(filename));
		if (isDirectorlyOnly)
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileHidingEnabled(false);
		if (button_text == null)
			button_text = res.getString("Open");
		final int state = chooser.showDialog(parent_comp, button_text);
		if (state != JFileChooser.APPROVE_OPTION)
			return;
		final File f = chooser.getSelectedFile();

		if (f == null)
			return;
		if (f.getPath() == null)
			return;
		// With the default 255, a 254-character path is accepted and a 255-character one is
		// rejected. The error goes to a dialog when a parent component exists, otherwise to
		// standard output.
		if (f.getPath().length() > LEN_FNAME - 1) {
			if (parent_comp != null)
				GuiUt.showErrorDlg(parent_comp, "File path is longer than " + (LEN_FNAME - 1)
						+ ".", null);
			else
				System.out.println("File path is longer than " + (LEN_FNAME - 1) + ".");

		} else {
			if (isDirectorlyOnly) {
				File_Path.setText(f.getPath());
				File_Path.setCaretPosition(0);

			} else {
				final String pathname = f.getParent();
				// The parent is compared as an exact string. With default_dir "/data",
				// "/data/a.txt" stores only "a.txt"; otherwise the full path is kept.
				if (pathname.equals(default_dir)) {
					File_Path.setText(f.getName());
					File_Path.setCaretPosition(0);
				} else {
					File_Path.setText(f.getPath());
					File_Path.setCaretPosition(0);
				}
			}
			if(listener !=null)
				listener.actionPerformed(null);
		}
	}

	void File_Path_keyReleased(KeyEvent e) {

		// A key listener gets every event. Without one, the action listener fires only for Enter
		// on release, because key-typed events carry VK_UNDEFINED as their key code.
		if(keyListener !=null)
			keyListener.keyReleased(e);
		else if(listener !=null && e.getKeyCode()==KeyEvent.VK_ENTER)
			listener.actionPerformed(null);
	}
	
}
