/*
 * Runs a modal dialog that picks a UDF for one column and collects its arguments. Picking an entry
 * in udfFunctionComboBox sets selected_ufi and maps its name to a layout number.
 * setApplyColUdfFunctionObjects then rebuilds the argument panel from a fixed pool of shared
 * labels, fields and combo boxes, and for the XML functions it adds a node tree loaded from a
 * file. On OK the visible inputs are checked per function and result becomes 0; the caller then
 * reads getResult and calls getUdfFunctionSetting, which packs the same controls into a
 * UdfFunctionSetting. Every step reads the shared selected_ufi, so a function must be picked
 * before the setting is built.
 */
package dalravia.Qbe;

import com.syscom.tree.DmTree;
import zenvedex.textField.FilePathField;
import com.syscom.xml.node.AbstractXmlMutableTreeNode;
import com.syscom.xml.treeBuilder.DTDHandler;
import com.syscom.xml.treeBuilder.XSDParser;
import com.syscom.xml.treeBuilder.XmlTreeBuilder;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Preferences.PreferencesXml;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextArea;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dialog built once per column. Its controls are reused across every function choice, so whichever
 * layout is on screen decides what each shared field means.
 */
public class UdfFunctionDlg extends JDialog {

	/**
	 * Resource bundle for the current locale; every caption, button text and most error messages
	 * in the dialog are looked up by key through it.
	 */
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager
			.getLocale());
	/**
	 * The handler is given as the method name string "OK_Button_actionPerformed", so renaming that
	 * public method means changing this string as well.
	 */
	private DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("OK"), (char) KeyEvent.VK_O,
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
					"OK_Button_actionPerformed"));

	/**
	 * Column the UDF is chosen for; init shows its name and type, and the XML and media functions
	 * build their first argument from its table alias and column name.
	 */
	ColumnInfo ci = null;
	/**
	 * Candidate functions shown in udfFunctionComboBox; every item is cast to UdfFunctionInfo when
	 * picked, so the vector must hold only that type.
	 */
	Vector matchFunctionVector = null;
	/**
	 * Background colour given to the two read-only text areas in init.
	 */
	Color sysColor = UIManager.getColor(new UIManager());

	/**
	 * Read-only; refilled from selected_ufi.description each time a function is picked.
	 */
	JTextArea descriptionTextPane = new TextArea();
	/**
	 * Read-only; refilled from selected_ufi.example each time a function is picked.
	 */
	JTextArea exampleTextPane = new TextArea();

	/**
	 * Shared captions reused by every layout; each case sets a label's text before adding it, so
	 * this placeholder text is not what the user sees.
	 */
	JLabel label1 = new JLabel("label1");
	JLabel label2 = new JLabel("label2");
	JLabel label3 = new JLabel("label3");
	JLabel label4 = new JLabel("label4");
	/**
	 * Shared integer inputs whose meaning depends on the layout: intField1 is hours for HMS, days
	 * for ADD_DAYS, the start position for SUBSTRING, and so on.
	 */
	IntegerField intField1 = new IntegerField(true);
	IntegerField intField2 = new IntegerField(true);
	IntegerField intField3 = new IntegerField(true);

	/**
	 * Shared text inputs reused the same way as the integer fields; init fixes their widths at 90,
	 * 50 and 50.
	 */
	CharField charField1 = new CharField();
	CharField charField2 = new CharField();
	CharField charField3 = new CharField();

	/**
	 * Fixed choices for the function-specific combo boxes below; getUdfFunctionSetting passes the
	 * chosen entry's toString on as the argument.
	 */
	Object[] ftoa_oa = { "f", "e" };
	/**
	 * Parsed with Integer.parseInt in getUdfFunctionSetting, so these entries must stay numeric
	 * strings.
	 */
	Object[] highlight_oa = { "0", "1" };
	/**
	 * Also parsed with Integer.parseInt for HITPOS, so these entries must stay numeric strings.
	 */
	Object[] hitpos_oa = { "0", "1", "2", "3" };
	Object[] timestampdiff_oa = { "f", "s", "m", "h", "d", "w", "M", "q", "y" };
	Object[] next_day_oa = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	Object[] timestampadd_oa = { "f", "s", "m", "h", "D", "W", "M", "Q", "Y" };
	Object[] trim_oa = { "leading", "trailing", "both" };

	/**
	 * Each of these combos is built once and never reset, so it keeps its last selection when the
	 * user switches to another function and back.
	 */
	SteppedComboBox ftoaSteppedComboBox = new SteppedComboBox(ftoa_oa);
	SteppedComboBox highlightSteppedComboBox = new SteppedComboBox(highlight_oa);
	SteppedComboBox hitposSteppedComboBox = new SteppedComboBox(hitpos_oa);
	SteppedComboBox next_day_steppedComboBox = new SteppedComboBox(next_day_oa);
	SteppedComboBox timestampadd_steppedComboBox = new SteppedComboBox(timestampadd_oa);
	SteppedComboBox trim_steppedComboBox = new SteppedComboBox(trim_oa);
	SteppedComboBox timestampdiff_steppedComboBox = new SteppedComboBox(timestampdiff_oa);

	/**
	 * Filled by sieveColumns with a blank entry at index 0 followed by matching columns, and made
	 * editable so a literal can be typed instead of picking a column.
	 */
	SteppedComboBox genericSteppedComboBox1 = new SteppedComboBox();
	SteppedComboBox genericSteppedComboBox2 = new SteppedComboBox();
	SteppedComboBox genericSteppedComboBox3 = new SteppedComboBox();

	// 0 = approved, 2 = cancelled
	int result = 2;
	// The selected udf information
	UdfFunctionInfo selected_ufi = null;
	/**
	 * Built in init from matchFunctionVector; null until the constructor has run init, which
	 * setUFI relies on.
	 */
	SteppedComboBox udfFunctionComboBox = null;

	/**
	 * Argument area that setApplyColUdfFunctionObjects empties and refills per function; it stays
	 * empty for functions with no arguments.
	 */
	JPanel noneApplyColPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	/**
	 * Scroll pane holding the XML node tree, added at EAST by the three XML layouts and removed at
	 * the start of every layout change.
	 */
	private JScrollPane treePanel = null;
	/**
	 * Recreated by each XML layout; it is null until one of them has been shown, and only the XML
	 * paths of the OK check and xmlField_actionPerformed read it.
	 */
	private FilePathField xmlField = null;
	/**
	 * Tree last built by xmlField_actionPerformed; getUdfFunctionSetting takes the XPath and
	 * namespaces from its single selected node.
	 */
	private DmTree tree = null;
	/**
	 * Shared 200x24 size for the right-aligned captions so they line up in a column, and for the
	 * media combo.
	 */
	private Dimension preferredSize = new Dimension(200, 24);
	/**
	 * Source of the default XML path for the XML layouts and the place where an accepted path is
	 * stored.
	 */
	private PreferencesXml preferencesxml = PreferencesXml.getPreferencesXml();

	/**
	 * The first entry is a blank placeholder; the OK check refuses a selected index of 0 or less,
	 * so real media choices must stay at index 1 or later.
	 */
	private String[] medias = { "", "DOC", "XLS", "PPT", "HTM", "XML", "PDF" };
	/**
	 * Created fresh by the checkmediaformat layout, so its selection does not survive a switch to
	 * another function.
	 */
	private JComboBox mediaCombo;

	/**
	 * Three lists with identical contents, one per generic combo. DefaultComboBoxModel keeps the
	 * Vector it is given as its own list, so the blank inserted into each combo lands in its own
	 * vector; one shared vector would collect three blanks.
	 */
	Vector sieveVector1 = new Vector();
	Vector sieveVector2 = new Vector();
	Vector sieveVector3 = new Vector();

	/**
	 * Type-group codes passed from sieveColumns to buildMatchSelectedColumns. As final fields with
	 * constant initialisers they are constant expressions, which lets them serve as case labels
	 * there.
	 */
	final short BINARY = 0;
	final short STRING = 1;
	final short DATE = 2;
	final short NUMERIC = 3;
	final short FILE = 4;
	final short INTEGER = 5;
	final short BLOB = 6;
	final short CLOB = 7;
	final short TIME = 8;
	final short TIMESTAMP = 9;

	// If a udf had been applied to a selected column before, ufi is that udf.
	// otherwise, it's null
	UdfFunctionInfo ufi = null;

	// Passed on when saving the xml file path to the preferences
	private DatabaseConnection _conn;

	/**
	 * The dialog is always modal through the true passed to super. ci and matchFunctionVector are
	 * stored before init because init reads both; pack runs after init so the size covers every
	 * panel. Any exception from init is printed and the constructor returns normally.
	 */
	public UdfFunctionDlg(DatabaseConnection conn, Frame frame, String title, boolean modal, ColumnInfo ci, Vector v) {
		super(frame, title,true);
		try {
			this.ci = ci;
			_conn = conn;
			matchFunctionVector = v;
			init();
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same setup as the other constructor; the title comes from the setTitle call in init.
	 */
	public UdfFunctionDlg(DatabaseConnection conn, Frame frame, ColumnInfo ci, Vector v) {
		super(frame);
		setModal(true);
		try {
			this.ci = ci;
			_conn = conn;
			matchFunctionVector = v;
			init();
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the fixed layout: column name and type plus the function combo and argument panel at
	 * NORTH, description and example at CENTER, buttons at SOUTH. EAST stays free for the XML
	 * tree. It needs ci and QbeContainerDlg.selected_columns to be non-null.
	 */
	void init() throws Exception {
		JPanel buttonPanel = new JPanel();
		HelpButton Help_Button = new HelpButton();
		// Cancel is wired by method name string the same way as OK.
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), (char)KeyEvent.VK_C,
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(
						this, "Cancel_Button_actionPerformed"));
		setTitle(res.getString("Choose_udf_function_title"));
		// Connects the Help button and the root pane to the help topic for this wizard.
		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "qbe.wizard", null);

		buttonPanel.add(OK_Button);
		buttonPanel.add(Cancel_Button);
		buttonPanel.add(Help_Button);

		JLabel colNameLabel1 = new JLabel(res.getString("udf_column_name"), SwingConstants.RIGHT);
		colNameLabel1.setPreferredSize(preferredSize);
		JLabel colNameLabel2 = new JLabel(ci.columnName);

		JLabel colTypeLabel1 = new JLabel(res.getString("udf_column_type"), SwingConstants.RIGHT);
		colTypeLabel1.setPreferredSize(preferredSize);
		JLabel colTypeLabel2 = new JLabel(ci.type);

		JPanel colNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colNamePanel.add(colNameLabel1);
		colNamePanel.add(colNameLabel2);

		JPanel colTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colTypePanel.add(colTypeLabel1);
		colTypePanel.add(colTypeLabel2);

		JPanel colPanel = new JPanel(new GridLayout(2, 1));
		colPanel.add(colNamePanel);
		colPanel.add(colTypePanel);

		JLabel matchUdfFunctionLabel = new JLabel(res.getString("udf_match_function_name"), SwingConstants.RIGHT);
		matchUdfFunctionLabel.setPreferredSize(preferredSize);

		// Model comes straight from the candidate vector given to the constructor.
		udfFunctionComboBox = new SteppedComboBox(matchFunctionVector);

		GuiUt.setFieldWidth(udfFunctionComboBox, 300);
		// Cleared before the listener is attached, so this programmatic change fires no handler;
		// udfFunctionComboBox_actionPerformed reads .name from the selected item and needs it to
		// be non-null.
		udfFunctionComboBox.setSelectedIndex(-1);
		udfFunctionComboBox.addActionListener(new ReflectionAction(this, "udfFunctionComboBox_actionPerformed"));

		// Each generic combo switches its own editability when its selection changes, letting the
		// blank slot accept typed input.
		genericSteppedComboBox1.addActionListener(new ReflectionAction(this, "genericSteppedComboBox1_actionPerformed"));
		genericSteppedComboBox2.addActionListener(new ReflectionAction(this, "genericSteppedComboBox2_actionPerformed"));
		genericSteppedComboBox3.addActionListener(new ReflectionAction(this, "genericSteppedComboBox3_actionPerformed"));

		JPanel matchFunctionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		matchFunctionPanel.add(matchUdfFunctionLabel);
		matchFunctionPanel.add(udfFunctionComboBox);

		GuiUt.setFieldWidth(charField1, 90);
		GuiUt.setFieldWidth(charField2, 50);
		GuiUt.setFieldWidth(charField3, 50);

		// Starts with an empty argument panel; treePanel is still null here, so no tree is
		// removed.
		setApplyColUdfFunctionObjects(0);

		JPanel udfPanel = new JPanel(new GridLayout(2, 1));
		udfPanel.add(matchFunctionPanel);
		udfPanel.add(noneApplyColPanel);

		JPanel northPanel = new JPanel(new GridLayout(2, 1));
		northPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), res
				.getString("Choose_udf_function_title")));
		northPanel.add(colPanel);
		northPanel.add(udfPanel);

		// Add the description panel and the example panel to the center panel
		JPanel descriptionPanel = new JPanel(new BorderLayout());
		JScrollPane descriptionScroll = new JScrollPane();
		JLabel descriptionLabel = new JLabel(res.getString("udf_description"));
		descriptionTextPane.setBackground(sysColor);
		descriptionTextPane.setEditable(false);
		descriptionScroll.getViewport().add(descriptionTextPane);
		descriptionPanel.add(descriptionLabel, BorderLayout.NORTH);
		descriptionPanel.add(descriptionScroll, BorderLayout.CENTER);

		JPanel examplePanel = new JPanel(new BorderLayout());
		JScrollPane exampleScroll = new JScrollPane();
		JLabel exampleLabel = new JLabel(res.getString("udf_example"));
		exampleTextPane.setBackground(sysColor);
		exampleTextPane.setEditable(false);
		exampleScroll.getViewport().add(exampleTextPane);
		examplePanel.add(exampleLabel, BorderLayout.NORTH);
		examplePanel.add(exampleScroll, BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new GridLayout(2, 1));
		centerPanel.add(descriptionPanel);
		centerPanel.add(examplePanel);

		// Tree panels added later go to EAST, the one region left unused here.
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		// Init the options of selected columns
		int lenn = QbeContainerDlg.selected_columns.length;
		// Resets the options of every column selected in the container dialog to 0 each time this
		// dialog is built; the cast expects every entry to be a ColumnInfo.
		for (int i = 0; i < lenn; i++) {
			( (ColumnInfo) QbeContainerDlg.selected_columns[i]).setOptions(0); 
		}

	} // init

	/**
	 * Index 0 is the blank slot sieveColumns inserts; choosing it makes the combo editable so a
	 * literal can be typed, while choosing a column at index 1 or above locks it to that column.
	 */
	public void genericSteppedComboBox1_actionPerformed(ActionEvent e) {
		if (genericSteppedComboBox1.getSelectedIndex() == 0)
			genericSteppedComboBox1.setEditable(true);
		else
			genericSteppedComboBox1.setEditable(false);
	}

	/**
	 * Same rule as the first generic combo, applied to the second.
	 */
	public void genericSteppedComboBox2_actionPerformed(ActionEvent e) {
		if (genericSteppedComboBox2.getSelectedIndex() == 0)
			genericSteppedComboBox2.setEditable(true);
		else
			genericSteppedComboBox2.setEditable(false);

	}

	/**
	 * Same rule as the first generic combo, applied to the third.
	 */
	public void genericSteppedComboBox3_actionPerformed(ActionEvent e) {
		if (genericSteppedComboBox3.getSelectedIndex() == 0)
			genericSteppedComboBox3.setEditable(true);
		else
			genericSteppedComboBox3.setEditable(false);

	}

	/**
	 * Maps the picked function name to the layout number used by setApplyColUdfFunctionObjects;
	 * the two numberings must be kept in step. Names are matched exactly except checkmediaformat,
	 * which ignores case, and any name not listed (CURDATE, PI and so on) gets layout 0, an empty
	 * panel. For example "ADD_MONTHS" gives 6, which shows the months caption with a cleared
	 * intField1.
	 */
	public void udfFunctionComboBox_actionPerformed(ActionEvent e) {
		// Shared state read later by sieveColumns, getUdfFunctionSetting and the layout code; it
		// is set before the layout call so sieveColumns sees the new function.
		selected_ufi = (UdfFunctionInfo) udfFunctionComboBox.getSelectedItem();

		if (selected_ufi.name.equals("HMS")) {
			setApplyColUdfFunctionObjects(1);
		}
		else if (selected_ufi.name.equals("SPACE")) {
			setApplyColUdfFunctionObjects(2);
		}
		else if (selected_ufi.name.equals("ADD_DAYS")) {
			setApplyColUdfFunctionObjects(3);
		}
		else if (selected_ufi.name.equals("ADD_HOURS")) {
			setApplyColUdfFunctionObjects(4);
		}
		else if (selected_ufi.name.equals("ADD_MINS")) {
			setApplyColUdfFunctionObjects(5);
		}
		else if (selected_ufi.name.equals("ADD_MONTHS")) {
			setApplyColUdfFunctionObjects(6);
		}
		else if (selected_ufi.name.equals("ADD_SECS")) {
			setApplyColUdfFunctionObjects(7);
		}
		else if (selected_ufi.name.equals("ADD_YEARS")) {
			setApplyColUdfFunctionObjects(8);
		}
		else if (selected_ufi.name.equals("FTOA")) {
			setApplyColUdfFunctionObjects(9);
		}
		else if (selected_ufi.name.equals("HIGHLIGHT")) {
			setApplyColUdfFunctionObjects(10);
		}
		else if (selected_ufi.name.equals("HITCOUNT")) {
			setApplyColUdfFunctionObjects(11);
		}
		else if (selected_ufi.name.equals("HITPOS")) {
			setApplyColUdfFunctionObjects(12);
		}
		else if (selected_ufi.name.equals("HTMLHIGHLIGHT")) {
			setApplyColUdfFunctionObjects(13);
		}
		else if (selected_ufi.name.equals("LEFT")) {
			setApplyColUdfFunctionObjects(14);
		}
		else if (selected_ufi.name.equals("LOCATE")) {
			setApplyColUdfFunctionObjects(15);
		}
		else if (selected_ufi.name.equals("NEXT_DAY")) {
			setApplyColUdfFunctionObjects(16);
		}
		else if (selected_ufi.name.equals("POSITION")) {
			setApplyColUdfFunctionObjects(17);
		}
		else if (selected_ufi.name.equals("REPEAT")) {
			setApplyColUdfFunctionObjects(18);
		}
		else if (selected_ufi.name.equals("REPLACE")) {
			setApplyColUdfFunctionObjects(19);
		}
		else if (selected_ufi.name.equals("RIGHT")) {
			setApplyColUdfFunctionObjects(20);
		}
		else if (selected_ufi.name.equals("SUBBLOB")) {
			setApplyColUdfFunctionObjects(21);
		}
		else if (selected_ufi.name.equals("SUBBLOBTOBIN")) {
			setApplyColUdfFunctionObjects(22);
		}
		else if (selected_ufi.name.equals("SUBBLOBTOCHAR")) {
			setApplyColUdfFunctionObjects(23);
		}
		else if (selected_ufi.name.equals("SUBSTRING")) {
			setApplyColUdfFunctionObjects(24);
		}
		else if (selected_ufi.name.equals("TIMESTAMPADD")) {
			setApplyColUdfFunctionObjects(25);
		}
		else if (selected_ufi.name.equals("TRIM")) {
			setApplyColUdfFunctionObjects(26);
		}
		else if (selected_ufi.name.equals("ATAN2")) {
			setApplyColUdfFunctionObjects(27);
		}
		else if (selected_ufi.name.equals("CONCAT")) {
			setApplyColUdfFunctionObjects(28);
		}
		else if (selected_ufi.name.equals("DAYS_BETWEEN")) {
			setApplyColUdfFunctionObjects(29);
		}
		else if (selected_ufi.name.equals("HYPOT")) {
			setApplyColUdfFunctionObjects(30);
		}
		else if (selected_ufi.name.equals("INSERT")) {
			setApplyColUdfFunctionObjects(31);
		}
		else if (selected_ufi.name.equals("LDEXP")) {
			setApplyColUdfFunctionObjects(32);
		}
		else if (selected_ufi.name.equals("MDY")) {
			setApplyColUdfFunctionObjects(33);
		}
		else if (selected_ufi.name.equals("MOD")) {
			setApplyColUdfFunctionObjects(34);
		}
		else if (selected_ufi.name.equals("POW")) {
			setApplyColUdfFunctionObjects(35);
		}
		else if (selected_ufi.name.equals("SECS_BETWEEN")) {
			setApplyColUdfFunctionObjects(36);
		}
		else if (selected_ufi.name.equals("TIMESTAMPDIFF")) {
			setApplyColUdfFunctionObjects(37);
		}
		else if (selected_ufi.name.equals("EXTRACT")) {
			setApplyColUdfFunctionObjects(38);
		}
		else if (selected_ufi.name.equals("EXTRACTVALUE")) {
			setApplyColUdfFunctionObjects(39);
		}
		else if (selected_ufi.name.equals("EXISTSNODE")) {
			setApplyColUdfFunctionObjects(40);
		}
		else if (selected_ufi.name.equalsIgnoreCase("checkmediaformat")) {
			setApplyColUdfFunctionObjects(41);
		}

		else {
			setApplyColUdfFunctionObjects(0);
		}

		// Text is refreshed after the layout so it always matches the function now selected.
		descriptionTextPane.setText(selected_ufi.description);
		exampleTextPane.setText(selected_ufi.example);
	}

	/**
	 * Packs the current inputs into a UdfFunctionSetting by branching on selected_ufi.name and
	 * reading only the controls that function's layout shows. Every recognised function, including
	 * the argument-free ones, gets the flag true; any other name gets false and no arguments.
	 * selected_ufi must be set, so this is called after a function is picked, normally after OK
	 * returned result 0.
	 */
	public UdfFunctionSetting getUdfFunctionSetting() {
		UdfFunctionSetting ufs = null;
		String functionName = selected_ufi.name;

		if (functionName.equals("HMS")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			// A blank integer field returns null and leaves that argument unset; the OK check
			// refuses blanks for these functions beforehand.
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
			if (intField2.getValue() != null)
				ufs.setSecondIntArg( ( (Integer) intField2.getValue()).intValue());
			if (intField3.getValue() != null)
				ufs.setThirdIntArg( ( (Integer) intField3.getValue()).intValue());
		}
		else if (functionName.equals("SPACE")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
		}
		else if (functionName.equals("ADD_DAYS") || functionName.equals("ADD_HOURS")
				|| functionName.equals("ADD_MINS")
				|| functionName.equals("ADD_MONTHS")
				|| functionName.equals("ADD_SECS") || functionName.equals("ADD_YEARS")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
		}
		else if (functionName.equals("FTOA")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
			// Passes the chosen ftoa_oa entry unchanged as the first combo string.
			ufs.setFirstComboStrArg(ftoaSteppedComboBox.getSelectedItem().toString());
		}
		else if (functionName.equals("HIGHLIGHT") || functionName.equals("HTMLHIGHLIGHT")) {
			// HIGHLIGHT and HTMLHIGHLIGHT share one layout shape, so one branch reads the pattern,
			// the text before and the text after, plus the 0 or 1 from highlightSteppedComboBox.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstStrArg(charField1.getText());
			ufs.setSecondStrArg(charField2.getText());
			ufs.setThirdStrArg(charField3.getText());
			ufs.setFirstComboIntArg(Integer.parseInt(highlightSteppedComboBox.getSelectedItem().toString()));
		}
		else if (functionName.equals("HITCOUNT")) {
			// HITCOUNT reuses highlightSteppedComboBox, which its layout also shows.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstStrArg(charField1.getText());
			ufs.setFirstComboIntArg(Integer.parseInt(highlightSteppedComboBox.getSelectedItem().toString()));
		}
		else if (functionName.equals("HITPOS")) {
			// For HITPOS the typed integer goes into the second combo-int slot and the
			// hitposSteppedComboBox entry into the third, so all three integers travel in the
			// combo slots.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstStrArg(charField1.getText());
			ufs.setFirstComboIntArg(Integer.parseInt(highlightSteppedComboBox.getSelectedItem().toString()));
			if (intField1.getValue() != null)
				ufs.setSecondComboIntArg(( (Integer) intField1.getValue()).intValue());
			ufs.setThirdComboIntArg(Integer.parseInt(hitposSteppedComboBox.getSelectedItem().toString()));
		}
		else if (functionName.equals("LEFT") || functionName.equals("RIGHT")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
		}
		else if (functionName.equals("LOCATE")) {
			// LOCATE sends the start position as an int and the text to find as a string.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
			ufs.setFirstStrArg(charField1.getText());
		}
		else if (functionName.equals("NEXT_DAY")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstComboStrArg(next_day_steppedComboBox.getSelectedItem().toString());
		}
		else if (functionName.equals("POSITION")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstStrArg(charField1.getText());
		}
		else if (functionName.equals("REPEAT")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg( ( (Integer) intField1.getValue()).intValue());
		}
		else if (functionName.equals("REPLACE")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstStrArg(charField1.getText());
			ufs.setSecondStrArg(charField2.getText());
		}
		else if (functionName.equals("SUBBLOB") || functionName.equals("SUBBLOBTOBIN")
				|| functionName.equals("SUBBLOBTOCHAR")
				|| functionName.equals("SUBSTRING")) {
			// The first field is the start position and the second the length, matching the
			// captions of layouts 21 to 24.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg(( (Integer) intField1.getValue()).intValue());
			if (intField2.getValue() != null)
				ufs.setSecondIntArg(( (Integer) intField2.getValue()).intValue());
		}
		else if (functionName.equals("TIMESTAMPADD")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (intField1.getValue() != null)
				ufs.setFirstIntArg(( (Integer) intField1.getValue()).intValue());
			// The unit comes from timestampadd_steppedComboBox and the count from intField1,
			// though the unit combo is shown first on screen.
			ufs.setFirstComboStrArg(timestampadd_steppedComboBox.getSelectedItem().toString());
		}
		else if (functionName.equals("TRIM")) {
			ufs = new UdfFunctionSetting(selected_ufi, true);
			ufs.setFirstStrArg(charField1.getText());
			ufs.setFirstComboStrArg(trim_steppedComboBox.getSelectedItem().toString());
		}
		else if (functionName.equals("ATAN2") || functionName.equals("HYPOT")
				|| functionName.equals("LDEXP") || functionName.equals("MOD")
				|| functionName.equals("POW")) {
			// An index of -1 means the user typed text that matches no list item, so it is parsed
			// as a double; otherwise the selected item, a ColumnInfo or the blank at index 0, is
			// stored as an object. Typing 2.5 gives setFirstComboDoubleArg(2.5). Typed text that
			// is not a number throws here, which is why OK parses it first.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (genericSteppedComboBox1.getSelectedIndex() == -1)
				ufs.setFirstComboDoubleArg(Double.parseDouble(genericSteppedComboBox1.getSelectedItem().toString()));
			else
				ufs.setFirstObj(genericSteppedComboBox1.getSelectedItem());

			if (genericSteppedComboBox2.getSelectedIndex() == -1)
				ufs.setSecondComboDoubleArg(Double.parseDouble(genericSteppedComboBox2.getSelectedItem().toString()));
			else
				ufs.setSecondObj(genericSteppedComboBox2.getSelectedItem());
		}
		else if (functionName.equals("CONCAT") || functionName.equals("DAYS_BETWEEN")
				|| functionName.equals("SECS_BETWEEN")) {
			// Same column-or-literal choice, but a typed literal is kept as a string without
			// parsing.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (genericSteppedComboBox1.getSelectedIndex() == -1)
				ufs.setFirstComboStrArg(genericSteppedComboBox1.getSelectedItem().toString());
			else
				ufs.setFirstObj(genericSteppedComboBox1.getSelectedItem());

			if (genericSteppedComboBox2.getSelectedIndex() == -1)
				ufs.setSecondComboStrArg(genericSteppedComboBox2.getSelectedItem().toString());
			else
				ufs.setSecondObj(genericSteppedComboBox2.getSelectedItem());
		}
		else if (functionName.equals("INSERT")) {
			// INSERT combines both rules: the two combos give column-or-string arguments, and
			// intField1 and intField2 give the start position and length.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (genericSteppedComboBox1.getSelectedIndex() == -1)
				ufs.setFirstComboStrArg(genericSteppedComboBox1.getSelectedItem().toString());
			else
				ufs.setFirstObj(genericSteppedComboBox1.getSelectedItem());

			if (genericSteppedComboBox2.getSelectedIndex() == -1)
				ufs.setSecondComboStrArg(genericSteppedComboBox2.getSelectedItem().toString());
			else
				ufs.setSecondObj(genericSteppedComboBox2.getSelectedItem());

			if (intField1.getValue() != null)
				ufs.setFirstIntArg(( (Integer) intField1.getValue()).intValue());
			if (intField2.getValue() != null)
				ufs.setSecondIntArg(( (Integer) intField2.getValue()).intValue());
		}
		else if (functionName.equals("MDY")) {
			// Month, day and year are trimmed before parsing, so " 7 " becomes 7; a picked column
			// is stored as an object instead.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (genericSteppedComboBox1.getSelectedIndex() == -1)
				ufs.setFirstComboIntArg(Integer.parseInt(genericSteppedComboBox1.getSelectedItem().toString().trim()));
			else
				ufs.setFirstObj(genericSteppedComboBox1.getSelectedItem());

			if (genericSteppedComboBox2.getSelectedIndex() == -1)
				ufs.setSecondComboIntArg(Integer.parseInt(genericSteppedComboBox2.getSelectedItem().toString().trim()));
			else
				ufs.setSecondObj(genericSteppedComboBox2.getSelectedItem());

			if (genericSteppedComboBox3.getSelectedIndex() == -1)
				ufs.setThirdComboIntArg(Integer.parseInt(genericSteppedComboBox3.getSelectedItem().toString().trim()));
			else
				ufs.setThirdObj(genericSteppedComboBox3.getSelectedItem());
		}
		else if (functionName.equals("TIMESTAMPDIFF")) {
			// The unit goes in the first combo-string slot and the two timestamps in the second
			// and third slots; the unit is set last but still fills the first slot.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			if (genericSteppedComboBox1.getSelectedIndex() == -1)
				ufs.setSecondComboStrArg(genericSteppedComboBox1.getSelectedItem().toString());
			else
				ufs.setSecondObj(genericSteppedComboBox1.getSelectedItem());

			if (genericSteppedComboBox2.getSelectedIndex() == -1)
				ufs.setThirdComboStrArg(genericSteppedComboBox2.getSelectedItem().toString());
			else
				ufs.setThirdObj(genericSteppedComboBox2.getSelectedItem());

			ufs.setFirstComboStrArg(timestampdiff_steppedComboBox.getSelectedItem().toString());
		}
		else if (functionName.equals("CURDATE") || functionName.equals("CURTIME")
				|| functionName.equals("DATABASE") || functionName.equals("NOW")
				|| functionName.equals("PI") || functionName.equals("USER")
				|| functionName.equals("CURRENT_DATE")
				|| functionName.equals("CURRENT_TIME")
				|| functionName.equals("CURRENT_TIMESTAMP")
				|| functionName.equals("CURRENT_USER")) {
			// Argument-free functions still get the flag true with no arguments attached.
			ufs = new UdfFunctionSetting(selected_ufi, true);
		}
		else if (functionName.equalsIgnoreCase("extract")
				|| functionName.equalsIgnoreCase("extractvalue")
				|| functionName.equalsIgnoreCase("existsnode")) {
			// Needs tree to exist and hold a selection, which the OK check ensures for these three
			// names before a caller gets here.
			ufs = new UdfFunctionSetting(selected_ufi, true);
			// first store the selected column info
			String str1 = ci.getTableInfo().getTableAliasName() + "." + ci.getColumnName();
			ufs.firstStrArg = str1;

			// second store the selected node's xml path
			TreePath tp = tree.getSelectionPath();
			Object selectComponent = tp.getLastPathComponent();
			String xpath = ( (AbstractXmlMutableTreeNode) selectComponent).getXPath();
			ufs.secondStrArg = xpath;

			// third store the selected node's namespace info
			String nsString = "";
			// The node's namespaces map each key to a prefix value. Each pair is written as
			// prefix="key" followed by a space inside single quotes, so one pair with prefix p and
			// key U gives 'p="U" '. A null map gives NULL without quotes. Hashtable does not fix
			// key order, so the pair order can differ between runs.
			Hashtable ns = ( (AbstractXmlMutableTreeNode) selectComponent).getNamespaces();
			if (ns == null) {
				nsString += "NULL";
			}
			else {
				nsString += "'";
				Enumeration en = ns.keys();
				String prefix = null;
				String namespace = null;
				while (en.hasMoreElements()) {
					namespace = (String) en.nextElement();
					prefix = (String) ns.get(namespace);
					nsString += prefix + "=\"" + namespace + "\" ";
				}
				nsString += "'";
			}

			ufs.thirdStrArg = nsString;
		}
		else if (functionName.equalsIgnoreCase("checkmediaformat")) {
			// The first argument is the qualified column and the second the chosen media entry;
			// the OK check has already refused the blank first entry.
			ufs = new UdfFunctionSetting(selected_ufi, true);

			String str1 = ci.getTableInfo().getTableAliasName() + "." + ci.getColumnName();
			ufs.setFirstStrArg(str1);
			ufs.setSecondStrArg( (String) mediaCombo.getSelectedItem());
		}
		else {
			ufs = new UdfFunctionSetting(selected_ufi, false);
		}
		return ufs;
	}

	// Check the inputed ufi arguments
	public void OK_Button_actionPerformed(ActionEvent e) {

		String udfName = null;
		result = 2;
		if (udfFunctionComboBox.getSelectedItem() != null) {
			// Compares the trimmed toString of the picked item while ignoring case, unlike
			// udfFunctionComboBox_actionPerformed, which matches .name exactly except for
			// checkmediaformat.
			udfName = udfFunctionComboBox.getSelectedItem().toString().trim();
			if (udfName.equalsIgnoreCase("HMS")) {
				// Fields are checked in order hours, minutes, seconds, and only the first blank
				// one is reported.
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_hours_value"), null);
					return;
				}
				else if (intField2.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_minutes_value"), null);
					return;
				}
				else if (intField3.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_seconds_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("SPACE")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_number_of_space_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("ADD_DAYS")
					|| udfName.equalsIgnoreCase("ADD_HOURS")
					|| udfName.equalsIgnoreCase("ADD_MINS")
					|| udfName.equalsIgnoreCase("ADD_MONTHS")
					|| udfName.equalsIgnoreCase("ADD_SECS")
					|| udfName.equalsIgnoreCase("ADD_YEARS")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_udf_argument_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("FTOA")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_number_of_digits_after_the_decimal_value"),
							null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("HIGHLIGHT")
					|| udfName.equalsIgnoreCase("HTMLHIGHLIGHT")) {
				if (charField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_argument_value_of_udf"), null);
					return;
				}
				else if (charField2.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_argument_value_of_udf"), null);
					return;
				}
				else if (charField3.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_argument_value_of_udf"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("HITCOUNT")) {
				if (charField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_highlight_pattern_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("LEFT")
					|| udfName.equalsIgnoreCase("RIGHT")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_number_of_characters_to_extract_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("LOCATE")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res
							.getString("Please_input_position_in_searched_string_to_start_searching_value"), null);
					return;
				}
				else if (charField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_string_to_locate_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("POSITION")) {
				if (charField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_string_to_locate_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("REPEAT")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_number_times_to_repeat_string_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("REPLACE")) {
				if (charField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_string_to_replace_value"), null);
					return;
				}
				else if (charField2.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_string_to_replace_with_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("SUBBLOB")
					|| udfName.equalsIgnoreCase("SUBBLOBTOBIN")
					|| udfName.equalsIgnoreCase("SUBBLOBTOCHAR")
					|| udfName.equalsIgnoreCase("SUBSTRING")) {
				if (intField1.getText().trim().length() == 0 || intField2.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("TIMESTAMPADD")) {
				if (intField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_number_of_unit_intervals_to_add_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("TRIM")) {
				if (charField1.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_be_trimed_pattern_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("ATAN2")) {
				// Both texts must be non-blank. An index of 0 or less means the blank slot or
				// typed text, and that text must parse as a decimal; a picked column (index 1 or
				// above) is not parsed. Typing abc as the numerator fails the parse and shows the
				// numerator message.
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox2.getSelectedItem().toString().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
				if (genericSteppedComboBox1.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox1.getSelectedItem().toString().trim();
					try {
						Double.parseDouble(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_decimal_value_for_numrator"),
								null);
						return;
					}
				}
				if (genericSteppedComboBox2.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox2.getSelectedItem().toString().trim();
					try {
						Double.parseDouble(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_decimal_value_for_denominator"),
								null);
						return;
					}
				}
			}
			else if (udfName.equalsIgnoreCase("CONCAT")) {
				// Only the first CONCAT argument is required; a blank second one passes.
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("DAYS_BETWEEN")
					|| udfName.equalsIgnoreCase("SECS_BETWEEN")
					|| udfName.equalsIgnoreCase("TIMESTAMPDIFF")) {
				// TIMESTAMPDIFF is grouped here because its unit comes from a fixed combo, so only
				// the two timestamp inputs need checking.
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox2.getSelectedItem().toString().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("HYPOT")
					|| udfName.equalsIgnoreCase("MOD")
					|| udfName.equalsIgnoreCase("POW")) {
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox2.getSelectedItem().toString().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
				// Same literal rule as ATAN2, with a shared message for both arguments.
				if (genericSteppedComboBox1.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox1.getSelectedItem().toString().trim();
					try {
						Double.parseDouble(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_decimal_value"), null);
						return;
					}
				}
				if (genericSteppedComboBox2.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox2.getSelectedItem().toString().trim();
					try {
						Double.parseDouble(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_decimal_value"), null);
						return;
					}
				}
			}
			else if (udfName.equalsIgnoreCase("INSERT")) {
				// All four INSERT inputs must be non-blank; the integer fields are not
				// range-checked.
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox2.getSelectedItem().toString().trim().length() == 0
						|| intField1.getText().trim().length() == 0 || intField2.getText().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("LDEXP")) {
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox2.getSelectedItem().toString().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
				// Mantissa literals must parse as decimals and exponent literals as integers, so
				// 2.5 passes as a mantissa but fails as an exponent.
				if (genericSteppedComboBox1.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox1.getSelectedItem().toString().trim();
					try {
						Double.parseDouble(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_decimal_value"), null);
						return;
					}
				}
				if (genericSteppedComboBox2.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox2.getSelectedItem().toString().trim();
					try {
						Integer.parseInt(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_integer_value"), null);
						return;
					}
				}
			}
			else if (udfName.equalsIgnoreCase("MDY")) {
				if (genericSteppedComboBox1.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox2.getSelectedItem().toString().trim().length() == 0
						|| genericSteppedComboBox3.getSelectedItem().toString().trim().length() == 0) {
					GuiUt.showErrorDlg(this, res.getString("Please_input_enough_udf_arguments_value"), null);
					return;
				}
				// Month, day and year literals must each parse as an integer after trimming.
				if (genericSteppedComboBox1.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox1.getSelectedItem().toString().trim();
					try {
						Integer.parseInt(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_integer_value"), null);
						return;
					}
				}
				if (genericSteppedComboBox2.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox2.getSelectedItem().toString().trim();
					try {
						Integer.parseInt(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_integer_value"), null);
						return;
					}
				}
				if (genericSteppedComboBox3.getSelectedIndex() <= 0) {
					String s = genericSteppedComboBox3.getSelectedItem().toString().trim();
					try {
						Integer.parseInt(s);
					}
					catch (Exception ee) {
						GuiUt.showErrorDlg(this, res.getString("Please_input_correct_integer_value"), null);
						return;
					}
				}
			}
			else if (udfName.equalsIgnoreCase("extract")) {
				// A file must be named and a tree node selected; the selection is what
				// getUdfFunctionSetting turns into the XPath.
				if (xmlField.getText().length() <= 0) { // no xml file selected
					GuiUt.showErrorDlg(this, res.getString("Please_xml_schema"), null);
					return;
				}
				TreePath ps = tree.getSelectionPath();
				if (ps == null) {
					GuiUt.showErrorDlg(this, res.getString("Please_select_node"), null);
					return;
				}
				Object selectComponent = ps.getLastPathComponent();
				if (selectComponent == null) {
					GuiUt.showErrorDlg(this, res.getString("Please_select_node"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("extractvalue")) {
				// Same file and node checks as extract.
				if (xmlField.getText().length() <= 0) { // no xml file selected
					GuiUt.showErrorDlg(this, res.getString("Please_xml_schema"), null);
					return;
				}
				TreePath ps = tree.getSelectionPath();
				if (ps == null) {
					GuiUt.showErrorDlg(this, res.getString("Please_select_node"), null);
					return;
				}
				Object selectComponent = ps.getLastPathComponent();
				if (selectComponent == null) {
					GuiUt.showErrorDlg(this, res.getString("Please_select_node"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("existsnode")) {
				// Same file and node checks as extract.
				if (xmlField.getText().length() <= 0) { // no xml file selected
					GuiUt.showErrorDlg(this, res.getString("Please_xml_schema"), null);
					return;
				}

				TreePath ps = tree.getSelectionPath();
				if (ps == null) {
					GuiUt.showErrorDlg(this, res.getString("Please_select_node"), null);
					return;
				}
				Object selectComponent = ps.getLastPathComponent();
				if (selectComponent == null) {
					GuiUt.showErrorDlg(this, res.getString("Please_select_node"), null);
					return;
				}
			}
			else if (udfName.equalsIgnoreCase("checkmediaformat")) {
				// Index 0 is the blank placeholder, so a real media type is required.
				if (mediaCombo.getSelectedIndex() <= 0) {
					GuiUt.showErrorDlg(this, res.getString("please_select_a_media_type"), null);
					return;
				}
			}
		}
		// Becomes approved only when a function was picked; with nothing picked the dialog still
		// closes with result 2.
		if (udfName != null)
			result = 0;
		// Hidden rather than disposed, so the caller can still read getResult and
		// getUdfFunctionSetting from the same instance.
		setVisible(false);
	}

	/**
	 * Marks the dialog cancelled and disposes it, so getResult returns 2.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		result = 2;
		dispose();
	}

	/**
	 * Rebuilds the argument panel for a layout number from udfFunctionComboBox_actionPerformed. It
	 * first drops any XML tree panel, then each case empties the panel and adds caption and
	 * control pairs from the shared pool. Cases 27 to 37 call sieveColumns, which reads
	 * selected_ufi, so they only work once a function is picked.
	 */
	private void setApplyColUdfFunctionObjects(int choice) {
		// Keeps a tree from an XML function from staying on screen after switching away; removing
		// a component that is no longer a child does nothing, so repeat calls are harmless.
		if (treePanel != null) {
			getContentPane().remove(treePanel);
		}

		switch (choice) {
			// Used at start-up and for any function without arguments.
			case 0: // no udf argument
				noneApplyColPanel.removeAll();
				break;
			// Shows three integer fields for hours, minutes and seconds; unlike most layouts it
			// does not clear them first.
			case 1: // HMS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_hours"));
				label2.setText(res.getString("udf_minutes"));
				label3.setText(res.getString("udf_seconds"));
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(intField2);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(intField3);
				break;

			// Most single-argument layouts clear the field they show, so a value typed for another
			// function does not carry over.
			case 2: // SPACE
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_space"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 3: // ADD_DAYS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_days_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 4: // ADD_HOURS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_hours_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 5: // ADD_MINS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_minutes_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 6: // ADD_MONTHS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_months_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 7: // ADD_SECS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_seconds_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 8: // ADD_YEARS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_years_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			// The digit count is cleared but ftoaSteppedComboBox keeps its previous choice.
			case 9: // FTOA
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_digits_after_the_decimal"));
				label2.setText(res.getString("format_to_return_the_number_in"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(ftoaSteppedComboBox);
				break;
			// Pattern, case-sensitivity choice, and the text placed before and after each match;
			// HTMLHIGHLIGHT at 13 builds the same layout.
			case 10: // HIGHLIGHT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_highlight_pattern"));
				label2.setText(res.getString("udf_secsitive"));
				label3.setText(res.getString("udf_before_pattern"));
				label4.setText(res.getString("udf_after_pattern"));
				charField1.setText("");
				charField2.setText("");
				charField3.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(highlightSteppedComboBox);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(charField2);
				noneApplyColPanel.add(label4);
				noneApplyColPanel.add(charField3);
				break;
			case 11: // HITCOUNT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_highlight_pattern"));
				label2.setText(res.getString("udf_secsitive"));
				charField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(highlightSteppedComboBox);
				break;
			// The only layout with two fixed combos: highlightSteppedComboBox for case sensitivity
			// and hitposSteppedComboBox for the returned position.
			case 12: // HITPOS
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_highlight_pattern"));
				label2.setText(res.getString("udf_secsitive"));
				label3.setText(res.getString("udf_the_nth_pattern"));
				label4.setText(res.getString("udf_return_position"));
				charField1.setText("");
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(highlightSteppedComboBox);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(intField1);
				noneApplyColPanel.add(label4);
				noneApplyColPanel.add(hitposSteppedComboBox);
				break;
			case 13: // HTMLHIGHLIGHT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_highlight_pattern"));
				label2.setText(res.getString("udf_secsitive"));
				label3.setText(res.getString("udf_before_pattern"));
				label4.setText(res.getString("udf_after_pattern"));
				charField1.setText("");
				charField2.setText("");
				charField3.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(highlightSteppedComboBox);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(charField2);
				noneApplyColPanel.add(label4);
				noneApplyColPanel.add(charField3);
				break;
			case 14: // LEFT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_characters_to_extract"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			case 15: // LOCATE
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_string_to_locate"));
				label2.setText(res.getString("position_in_searched_string_to_start_searching"));
				charField1.setText("");
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(intField1);
				break;
			// No text input; the weekday comes from next_day_steppedComboBox.
			case 16: // NEXT_DAY
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("weekday_the_date_will_fall_on"));
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(next_day_steppedComboBox);
				break;
			// label2 is added with no control after it, so it acts as a trailing caption after the
			// pattern field.
			case 17: // POSITION
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_string_to_locate"));
				label2.setText(res.getString("udf_in"));
				charField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);

				break;
			case 18: // REPEAT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_times_repeat_string"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);

				break;
			case 19: // REPLACE
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("string_to_replace"));
				label2.setText(res.getString("string_to_replace_with"));
				charField1.setText("");
				charField2.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(charField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(charField2);

				break;
			case 20: // RIGHT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_characters_to_extract"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				break;
			// Differs from layouts 22 to 24 only in the second caption, which counts bytes instead
			// of characters.
			case 21: // SUBBLOB
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("position_of_begin_extracting"));
				label2.setText(res.getString("number_of_bytes_to_extract"));
				intField1.setText("");
				intField2.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(intField2);
				break;
			// Three function numbers share one layout through case fall-through.
			case 22: // SUBBLOBTOBIN
			case 23: // SUBBLOBTOCHAR
			case 24: // SUBSTRING
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("position_of_begin_extracting"));
				label2.setText(res.getString("number_of_characters_to_extract"));
				intField1.setText("");
				intField2.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(intField1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(intField2);
				break;
			// The unit combo is shown before the count, although getUdfFunctionSetting reads the
			// count from intField1.
			case 25: // TIMESTAMPADD
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("unit_interval_to_add"));
				label2.setText(res.getString("number_of_unit_intervals_to_add"));
				intField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(timestampadd_steppedComboBox);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(intField1);
				break;
			case 26: // TRIM
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("trim_rule"));
				label2.setText(res.getString("be_trimed_pattern"));
				charField1.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(trim_steppedComboBox);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(charField1);
				break;
			// sieveColumns runs before the combos are added, so they appear already filled with
			// the blank slot and the matching columns.
			case 27: // ATAN2
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("numrator"));
				label2.setText(res.getString("denominator"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			// Both operands may be a column or typed text.
			case 28: // CONCAT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("place_at_the_beginning_of_the_result"));
				label2.setText(res.getString("place_at_the_end_of_the_result"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			case 29: // DAYS_BETWEEN
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("first_date_of_calculation"));
				label2.setText(res.getString("second_date_of_calculation"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			case 30: // HYPOT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("length_of_one_leg_of_the_triangle"));
				label2.setText(res.getString("length_of_the_other_leg_of_the_triangle"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			// Shown in the order inserted value, start position, length and target, while
			// getUdfFunctionSetting reads the combos before the integer fields.
			case 31: // INSERT
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("udf_be_inserted"));
				label2.setText(res.getString("udf_start_position"));
				label3.setText(res.getString("udf_character_length"));
				label4.setText(res.getString("udf_insert"));

				sieveColumns();
				intField1.setText("");
				intField2.setText("");
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(intField1);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(intField2);
				noneApplyColPanel.add(label4);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			case 32: // LDEXP
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("mantissa_x_from_the_equation"));
				label2.setText(res.getString("exponent_n_from_the_equation"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			// The only layout that uses the third generic combo.
			case 33: // MDY
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("month"));
				label2.setText(res.getString("day"));
				label3.setText(res.getString("year"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(genericSteppedComboBox3);
				break;
			case 34: // MOD
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("dividend"));
				label2.setText(res.getString("divisor"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			case 35: // POW
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("number_of_raise_to_power"));
				label2.setText(res.getString("power_of_raise_number"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			case 36: // SECS_BETWEEN
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("fisrt_time_of_calculation"));
				label2.setText(res.getString("second_time_of_calculation"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			// Mixes the fixed unit combo with two generic combos for the timestamps.
			case 37: // TIMESTAMPDIFF
				noneApplyColPanel.removeAll();
				label1.setText(res.getString("unit_interval"));
				label2.setText(res.getString("fisrt_timestamp"));
				label3.setText(res.getString("second_timestamp"));
				sieveColumns();
				noneApplyColPanel.add(label1);
				noneApplyColPanel.add(timestampdiff_steppedComboBox);
				noneApplyColPanel.add(label2);
				noneApplyColPanel.add(genericSteppedComboBox1);
				noneApplyColPanel.add(label3);
				noneApplyColPanel.add(genericSteppedComboBox2);
				break;
			// Builds a new path field prefilled with the saved XML path, adds the tree panel at
			// EAST, and calls the load handler at once so a saved path shows its tree without
			// further input.
			case 38: // EXTRACT
				noneApplyColPanel.removeAll();
				JLabel path38 = new JLabel(res.getString("schema_dtd_xml"), SwingConstants.RIGHT);
				path38.setPreferredSize(preferredSize);
				// The three filters match the suffixes that xmlField_actionPerformed accepts.
				xmlField = new FilePathField(this, null, new FileFilter[] {
						new DbaFileFilter("xml", res.getString("XML_Document_Type")),
						new DbaFileFilter("dtd", res.getString("DTD_Document_dtd_")),
						new DbaFileFilter("xsd", res.getString("XSD_Document_xsd_")) });
				GuiUt.setFieldWidth(xmlField, 300);
				xmlField.addActionListener(new ReflectionAction(this, "xmlField_actionPerformed"));
				xmlField.setBorder(BorderFactory.createEtchedBorder());
				xmlField.setText(preferencesxml.getXMLFilePath());
				noneApplyColPanel.add(path38);
				noneApplyColPanel.add(xmlField);

				treePanel = new JScrollPane();
				treePanel.setPreferredSize(new Dimension(350, 200));
				treePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), res
						.getString("specify_xpath_node")));
				getContentPane().add(treePanel, BorderLayout.EAST);
				// The handler ignores its event argument, so null is enough here.
				xmlField_actionPerformed(null);
				break;
			// Same as the EXTRACT layout.
			case 39: // EXTRACTVALUE
				noneApplyColPanel.removeAll();
				JLabel path39 = new JLabel(res.getString("schema_dtd_xml"), SwingConstants.RIGHT);
				path39.setPreferredSize(preferredSize);
				xmlField = new FilePathField(this, null, new FileFilter[] {
						new DbaFileFilter("xml", res.getString("XML_Document_Type")),
						new DbaFileFilter("dtd", res.getString("DTD_Document_dtd_")),
						new DbaFileFilter("xsd", res.getString("XSD_Document_xsd_")) });
				GuiUt.setFieldWidth(xmlField, 300);
				xmlField.addActionListener(new ReflectionAction(this, "xmlField_actionPerformed"));
				xmlField.setBorder(BorderFactory.createEtchedBorder());
				xmlField.setText(preferencesxml.getXMLFilePath());
				noneApplyColPanel.add(path39);
				noneApplyColPanel.add(xmlField);

				treePanel = new JScrollPane();
				treePanel.setPreferredSize(new Dimension(350, 200));
				treePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), res
						.getString("specify_xpath_node")));
				getContentPane().add(treePanel, BorderLayout.EAST);
				xmlField_actionPerformed(null);
				break;
			// Same as the EXTRACT layout, except for a 350x20 preferred size for the tree panel.
			case 40: // EXISTSNODE
				noneApplyColPanel.removeAll();
				JLabel path40 = new JLabel(res.getString("schema_dtd_xml"), SwingConstants.RIGHT);
				path40.setPreferredSize(preferredSize);
				xmlField = new FilePathField(this, null, new FileFilter[] {
						new DbaFileFilter("xml", res.getString("XML_Document_Type")),
						new DbaFileFilter("dtd", res.getString("DTD_Document_dtd_")),
						new DbaFileFilter("xsd", res.getString("XSD_Document_xsd_")) });
				GuiUt.setFieldWidth(xmlField, 300);
				xmlField.addActionListener(new ReflectionAction(this, "xmlField_actionPerformed"));
				xmlField.setBorder(BorderFactory.createEtchedBorder());
				xmlField.setText(preferencesxml.getXMLFilePath());
				noneApplyColPanel.add(path40);
				noneApplyColPanel.add(xmlField);

				treePanel = new JScrollPane();
				treePanel.setPreferredSize(new Dimension(350, 20));
				treePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), res
						.getString("specify_xpath_node")));
				getContentPane().add(treePanel, BorderLayout.EAST);
				xmlField_actionPerformed(null);
				break;
			// A new combo is made on each visit, so the previous media choice is lost.
			case 41: // checkmediaformat
				noneApplyColPanel.removeAll();
				JLabel mediaType = new JLabel(res.getString("media_type"), SwingConstants.RIGHT);
				mediaType.setPreferredSize(preferredSize);
				mediaCombo = new JComboBox<>(medias);
				mediaCombo.setPreferredSize(preferredSize);
				noneApplyColPanel.add(mediaType);
				noneApplyColPanel.add(mediaCombo);
				break;
			// Any number not listed yields an empty panel, the same as 0.
			default:
				noneApplyColPanel.removeAll();
				break;

		} // switch

		// Repaint and revalidate
		noneApplyColPanel.repaint();
		// Needed after changing children so the panel is laid out again; repaint alone would not
		// place the new controls.
		noneApplyColPanel.revalidate();
	}// setApplyColUdfFunctionObjects

	/**
	 * Loads the chosen file into the node tree used to pick the XPath for the XML functions. An
	 * empty field is ignored. A path not ending in "xml", "dtd" or "xsd", or one that cannot be
	 * parsed, is refused, and any earlier tree is disabled, so a stale schema cannot be used to
	 * pick a node. An accepted path is saved to preferences slot 9 after the tree is built, so the
	 * next dialog opens with it.
	 */
	public void xmlField_actionPerformed(ActionEvent e) {
		// Also covers the first call from a layout when no path has been saved.
		if (xmlField.isEmpty())
			return;

		String filePath = xmlField.getText().trim();
		// This test is case-sensitive and runs on the trimmed text, so a path ending in XML is
		// refused here even though buildTree lowercases the name.
		if (!filePath.endsWith("xml") && !filePath.endsWith("dtd") && !filePath.endsWith("xsd")) {
			GuiUt.showErrorDlg(this, "please input a valid xml file path.", null);
			if (tree != null)
				tree.setEnabled(false);
			return;
		}
		// Built into a local first, so a failed parse leaves the current tree in place.
		DmTree built = buildTree(filePath);
		if (built == null) {
			GuiUt.showErrorDlg(this, "please input a valid xml file path.", null);
			if (tree != null)
				tree.setEnabled(false);
			return;
		}
		// update configuration file and save configuration file
		preferencesxml.updateVariables(9, filePath);
		preferencesxml.save(_conn);

		// The new tree is fully expanded with single selection, since getUdfFunctionSetting reads
		// one selection path; adding to the viewport replaces its previous view.
		tree = built;
		expandTree(tree, Integer.MAX_VALUE, 1);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treePanel.getViewport().add(tree);

	}

	// build a tree of nodes and elements
	private DmTree buildTree(String filename) {
		// Chooses the parser from the lower-cased suffix: dtd goes to DTDHandler, xsd to
		// XSDParser, and anything else, including xml, to XmlTreeBuilder. DTD and XSD trees hide
		// their root, while XML trees show it. Any exception is printed and null returned, which
		// the caller reports as an invalid path.
		DmTree t = null;
		AbstractXmlMutableTreeNode node = null;

		// Lower-cased only for the suffix test, so A.DTD reaches the DTD parser while the original
		// name is what gets opened.
		String temp = filename.toLowerCase();
		try {
			if (temp.endsWith("dtd")) {
				node = DTDHandler.getTree(filename);
				t = new DmTree(node);
				t.setRootVisible(false);
			}
			else if (temp.endsWith("xsd")) {
				node = XSDParser.getTree(filename);
				t = new DmTree(node);
				t.setRootVisible(false);
			}
			else {
				node = XmlTreeBuilder.getTree(filename);
				t = new DmTree(node);
			}
			return t;
		}
		catch (Exception e1) {
			System.out.println(e1.getMessage());
			e1.printStackTrace();
			return null;
		}
	}

	// expand the tree level by level until no new rows appear or max levels are reached
	private void expandTree(JTree tree, int max, int cur) {
		// Each pass expands every row present at its start and recurses only if the row count
		// grew. Expanding a row inserts its children below it and shifts later rows down, so some
		// nodes wait for the next pass. Starting from rows root, A, B: the pass expands A and
		// gives 6 rows, the next pass reaches B and gives 9, and a pass with no growth stops.
		if (cur >= max)
			return;
		int count = tree.getRowCount();
		for (int i = 0; i < count; i++)
			tree.expandRow(i);
		if (tree.getRowCount() != count) {
			expandTree(tree, max, cur + 1);
		}
		return;
	}

	/**
	 * 0 after OK with a function picked, otherwise 2, including after Cancel or closing the
	 * window.
	 */
	int getResult() {
		return result;
	}

	/**
	 * Refills the three generic combos with the selected columns whose types fit the groups
	 * selected_ufi accepts. Each group appends its matches in selected_columns order, and no type
	 * string belongs to two groups, so no column appears twice. A UDF accepting numeric and
	 * integer, with columns price decimal, qty integer and name varchar, gives a blank slot, then
	 * price, then qty.
	 */
	private void sieveColumns() {
		sieveVector1.removeAllElements();
		sieveVector2.removeAllElements();
		sieveVector3.removeAllElements();

		// One pass over all selected columns for each accepted type group, in the fixed order of
		// these checks.
		if (selected_ufi.isAppliedBinary())
			buildMatchSelectedColumns(BINARY);
		if (selected_ufi.isAppliedString())
			buildMatchSelectedColumns(STRING);
		if (selected_ufi.isAppliedDate())
			buildMatchSelectedColumns(DATE);
		if (selected_ufi.isAppliedNumeric())
			buildMatchSelectedColumns(NUMERIC);
		if (selected_ufi.isAppliedFile())
			buildMatchSelectedColumns(FILE);
		if (selected_ufi.isAppliedInt())
			buildMatchSelectedColumns(INTEGER);
		if (selected_ufi.isAppliedBolb())
			buildMatchSelectedColumns(BLOB);
		if (selected_ufi.isAppliedClob())
			buildMatchSelectedColumns(CLOB);
		if (selected_ufi.isAppliedTime())
			buildMatchSelectedColumns(TIME);
		if (selected_ufi.isAppliedTimeStamp())
			buildMatchSelectedColumns(TIMESTAMP);

		// Each combo takes its own vector as its backing list.
		genericSteppedComboBox1.setModel(new DefaultComboBoxModel(sieveVector1));
		genericSteppedComboBox2.setModel(new DefaultComboBoxModel(sieveVector2));
		genericSteppedComboBox3.setModel(new DefaultComboBoxModel(sieveVector3));

		// The blank goes into that combo's vector at index 0 and is selected, so picking a column
		// starts at index 1, as the OK check and editability handlers assume.
		genericSteppedComboBox1.insertItemAt("", 0);
		genericSteppedComboBox1.setSelectedIndex(0);
		genericSteppedComboBox2.insertItemAt("", 0);
		genericSteppedComboBox2.setSelectedIndex(0);
		genericSteppedComboBox3.insertItemAt("", 0);
		genericSteppedComboBox3.setSelectedIndex(0);

		// Left editable so a literal can be typed, as the -1 index branches in
		// getUdfFunctionSetting expect.
		genericSteppedComboBox1.setEditable(true);
		genericSteppedComboBox2.setEditable(true);
		genericSteppedComboBox3.setEditable(true);
	}

	/**
	 * Appends every selected column whose type name matches the group, ignoring case, to all three
	 * sieve vectors; an unknown code adds nothing. The local ci shadows the field, so the dialog's
	 * own column is not the one tested here.
	 */
	private void buildMatchSelectedColumns(short choice) {
		int length = QbeContainerDlg.selected_columns.length;
		ColumnInfo ci = null;
		for (int i = 0; i < length; i++) {
			ci = ( (ColumnInfo) QbeContainerDlg.selected_columns[i]);
			switch (choice) {
				case BINARY:
					if (ci.type.equalsIgnoreCase("binary")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case STRING:
					if (ci.type.equalsIgnoreCase("char") || ci.type.equalsIgnoreCase("nchar")
							|| ci.type.equalsIgnoreCase("nvarchar") || ci.type.equalsIgnoreCase("varchar")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case DATE:
					if (ci.type.equalsIgnoreCase("date")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case NUMERIC:
					if (ci.type.equalsIgnoreCase("decimal") || ci.type.equalsIgnoreCase("double")
							|| ci.type.equalsIgnoreCase("real")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case FILE:
					if (ci.type.equalsIgnoreCase("file")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case INTEGER:
					if (ci.type.equalsIgnoreCase("integer") || ci.type.equalsIgnoreCase("smallint")
							|| ci.type.equalsIgnoreCase("serial") || ci.type.equalsIgnoreCase("bigserial")
							|| ci.type.equalsIgnoreCase("bigint")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case BLOB:
					if (ci.type.equalsIgnoreCase("blob") || ci.type.equalsIgnoreCase("long varbinary")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case CLOB:
					if (ci.type.equalsIgnoreCase("clob") || ci.type.equalsIgnoreCase("nclob")
							|| ci.type.equalsIgnoreCase("long varchar")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case TIME:
					if (ci.type.equalsIgnoreCase("time")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				case TIMESTAMP:
					if (ci.type.equalsIgnoreCase("timestamp")) {
						sieveVector1.add(ci);
						sieveVector2.add(ci);
						sieveVector3.add(ci);
					}
					break;
				default:
					break;

			}// switch
		}
	}

	// Preselects the given udf in the drop-down list when the dialog opens
	public void setUFI(UdfFunctionInfo ufi) {
		// Kept so callers can tell which UDF the column already had.
		this.ufi = ufi;
		if (ufi != null) {
			// JComboBox.setSelectedItem fires an action event, so this runs
			// udfFunctionComboBox_actionPerformed and builds the layout and description for ufi;
			// the item is found by equals, and the earlier argument values are not filled back in.
			udfFunctionComboBox.setSelectedItem(ufi);
		}
	}

}
