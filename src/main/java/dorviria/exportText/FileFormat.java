/*
 * Wizard page of the text export where the user picks either delimited output, with column
 * delimiter, text and binary qualifiers and binary padding, or fixed-width output with a gap
 * count, plus the row delimiter used by both. The radio buttons only switch which controls are
 * enabled; nothing is stored until Next, which checks the entries, writes them to fields on the
 * shared ExTextDialog and shows an AdvancedSetting page. That page is built once, kept in next1
 * and rebuilt only after the chosen mode changes. Previous and Cancel hand control back to the
 * dialog.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.CommonDelimiterObject;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class FileFormat extends AbstractWizardPanel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	        "dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

	private String title = res.getString("Text_file_formt_set");
	private ExTextDialog exx = null;
	private AbstractWizardPanel next1 = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Each entry pairs the label shown in the combo box with trueStr, the string actually stored
	 * on exx; next_Button_actionPerformed reads trueStr from the selected item.
	 */
	private CommonDelimiterObject[] columnDelimiter = {
	                                                 new CommonDelimiterObject(
	        "Semicolon", ";"),
	                                                 new CommonDelimiterObject(
	        "Comma", ","),
	                                                 new CommonDelimiterObject(
	        "Tab", "\t"),
	                                                 new CommonDelimiterObject(
	        "Vertical Bar", "|")};
	/**
	 * Index order matters: jbInit selects index 0, {CR}{LF}, on Windows and index 1, {LF},
	 * elsewhere, so inserting entries ahead of these shifts the default.
	 */
	private CommonDelimiterObject[] rowDelimiter = {
	                                               new CommonDelimiterObject(
	        "{CR}{LF}", "\r\n"),
	                                               new CommonDelimiterObject(
	        "{LF}", "\n"),
	                                               new CommonDelimiterObject(
	        "{CR}", "\r"),
	                                               new CommonDelimiterObject(
	        "{Semicolon}", ";"),
	                                               new CommonDelimiterObject(
	        "{Comma}", ","),
	                                               new CommonDelimiterObject(
	        "{Tab}", "\t"),
	                                               new CommonDelimiterObject(
	        "{Vertical Bar}", "|"),
	                                               new CommonDelimiterObject(
	        "{Semicolon}{LF}", ";\n"),
	                                               new CommonDelimiterObject(
	        "{Comma}{LF}", ",\n")};
	/**
	 * Index 0 is the no-qualifier choice with an empty label and a null trueStr; the handlers test
	 * the selected index against 0 rather than the value.
	 */
	private CommonDelimiterObject[] textBinaryQualifier = {
	                                                      new CommonDelimiterObject(
	        "", null),
	                                                      new CommonDelimiterObject(
	        "Single Quote", "'"),
	                                                      new CommonDelimiterObject(
	        "Double Quote", "\"")};

	private JComboBox columnDelimiter_ComboBox = new JComboBox(columnDelimiter);
	private JComboBox rowDelimiter_ComboBox = new JComboBox(rowDelimiter);
	/**
	 * Both qualifier combos are built from the same array, but a JComboBox created from an array
	 * gets its own model, so their selections are independent.
	 */
	private JComboBox textQualifier_ComboBox = new JComboBox(
	        textBinaryQualifier);
	private JComboBox binaryQualifier_ComboBox = new JComboBox(
	        textBinaryQualifier);
	private CharField binaryPadding_TextField = new CharField(1, true);
	private IntegerField fixedColumnSizeSpaceGap_TextField = new IntegerField(
	        1, true, true);
	/**
	 * Created selected, so the page opens in column-delimiter mode; jbInit disables the
	 * fixed-width controls to match.
	 */
	private JRadioButton columnDelimiter_RadioButton = new JRadioButton(res.
	        getString("Column_delimiter"),
	        true);

	private JRadioButton fixedField_RadioButton = new JRadioButton(res.getString(
	        "Fixed_field"));
	private JLabel jlabel3 = new JLabel(res.getString("column_delimiter"));

	private JLabel jlabel5 = new JLabel(res.getString("Text_qulifier"));
	private JLabel jlabel6 = new JLabel(res.getString("Binary_qualifier"));
	private JLabel jlabel7 = new JLabel(res.getString("Binary_padding"));
	private JLabel jlabel8 = new JLabel(res.getString("Number_of_separate"));

	public FileFormat(ExTextDialog exx, AbstractWizardPanel previous) {
		try {
			this.exx = exx;
			this.previous = previous;
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
		        new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
		        new ReflectionAction(this, "cancel_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
		        new ReflectionAction(this, "next_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
		JPanel panel7 = new JPanel(new GridLayout(1, 2, 20, 5));
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel9 = new JPanel(new GridLayout(4, 2, 5, 5));
		JPanel panel10 = new JPanel(new VerticalFlowLayout(0));
		JPanel panel10_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel11 = new JPanel(new GridLayout(1, 2, 5, 5));
		JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel panel13 = new JPanel();
		PanelWithTitle panel14 = new PanelWithTitle(res.getString(
		        "Column_format_setting"));
		JLabel jlabel4 = new JLabel(res.getString("Row_delimeter"));
		ButtonGroup group = new ButtonGroup();

		WizardTextArea area1 = new WizardTextArea(title,
		        res.getString("Select_whether_text"));

		EtchedBorder border1 = new EtchedBorder(EtchedBorder.RAISED, Color.
		        white, new Color(148,
		                         145, 140));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		back_Button.setIcon(DBAImageResource.getResource(this.getClass(),
		        "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
		        "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
		        "/dbautimages/cancel.gif"));
		panel13.setPreferredSize(new Dimension(80, 0));
		panel13.setBorder(null);
		fixedColumnSizeSpaceGap_TextField.setMinimumSize(new Dimension(30, 24));
		// The ButtonGroup keeps exactly one of the two modes selected; the radio listeners then
		// switch which controls are enabled.
		group.add(columnDelimiter_RadioButton);
		group.add(fixedField_RadioButton);
		panel9.setBorder(BorderFactory.createEtchedBorder());
		panel10.setBorder(BorderFactory.createEtchedBorder());
		jlabel3.setPreferredSize(new Dimension(110, 24));
		jlabel4.setPreferredSize(new Dimension(100, 24));
		jlabel5.setPreferredSize(new Dimension(110, 24));
		jlabel6.setPreferredSize(new Dimension(110, 24));
		jlabel7.setPreferredSize(new Dimension(120, 24));
		GuiUt.setFieldWidth(binaryPadding_TextField, 25);
		GuiUt.setFieldWidth(fixedColumnSizeSpaceGap_TextField, 30);
		binaryPadding_TextField.setBorder(BorderFactory.
		                                  createLoweredBevelBorder());
		fixedColumnSizeSpaceGap_TextField.setBorder(BorderFactory.
		        createLoweredBevelBorder());
		GuiUt.setFieldWidth(columnDelimiter_ComboBox, 100);
		GuiUt.setFieldWidth(rowDelimiter_ComboBox, 150);
		GuiUt.setFieldWidth(textQualifier_ComboBox, 100);
		GuiUt.setFieldWidth(binaryQualifier_ComboBox, 100);
		columnDelimiter_RadioButton.setPreferredSize(new Dimension(150, 15));
		fixedField_RadioButton.setPreferredSize(new Dimension(150, 15));
		panel10.setPreferredSize(new Dimension(230, 110));
		columnDelimiter_RadioButton.addActionListener(
		        new ReflectionAction(this,
		                             "columnDelimiter_RadioButton_actionPerformed"));
		fixedField_RadioButton.addActionListener(
		        new ReflectionAction(this,
		                             "fixedField_RadioButton_actionPerformed"));
		binaryQualifier_ComboBox.addActionListener(
		        new ReflectionAction(this,
		                             "binaryQualifier_ComboBox_actionPerformed"));

		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel13);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel7.add(columnDelimiter_RadioButton);
		panel7.add(fixedField_RadioButton);
		panel8.add(jlabel4);
		panel8.add(rowDelimiter_ComboBox);

		panel9.add(jlabel3);
		panel9.add(columnDelimiter_ComboBox);
		panel9.add(jlabel5);
		panel9.add(textQualifier_ComboBox);
		panel9.add(jlabel6);
		panel9.add(binaryQualifier_ComboBox);
		panel9.add(jlabel7);
		panel9.add(binaryPadding_TextField);
		panel10_1.add(jlabel8);
		panel10_1.add(fixedColumnSizeSpaceGap_TextField);
		panel10.add(panel10_1);

		panel11.add(panel9);
		panel11.add(panel10);

		panel14.add(panel7);
		panel14.add(panel11);
		panel6.add(panel8);
		panel6.add(panel14);

		this.setImage(DBAImageResource.getResource(this.getClass(),
		        "/dttimages/ExportText.jpg"));
		this.setButtonBar(panel4);
		this.setTextArea(area1);
		this.setContent(panel6, false);

		DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button,
		                                   "wizard_ExportText_FileFormat",
		                                   null);

		// Initial state for column-delimiter mode: the gap field is disabled but pre-filled with
		// 3, and padding stays off until a binary qualifier other than the first is chosen.
		fixedColumnSizeSpaceGap_TextField.setEnabled(false);
		jlabel8.setEnabled(false);
		fixedColumnSizeSpaceGap_TextField.setText("3");
		binaryPadding_TextField.setEnabled(false);
		if (GuiUt.isWindows()) {
			rowDelimiter_ComboBox.setSelectedIndex(0);
		}
		else {
			rowDelimiter_ComboBox.setSelectedIndex(1);
		}
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		exx.Next(previous);
	}

	/**
	 * Padding is editable only while a binary qualifier is chosen, since index 0 is the
	 * no-qualifier entry.
	 */
	public void binaryQualifier_ComboBox_actionPerformed(ActionEvent e) {
		if (binaryQualifier_ComboBox.getSelectedIndex() != 0) {
			binaryPadding_TextField.setEnabled(true);
		}
		else {
			binaryPadding_TextField.setEnabled(false);
		}

	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// The cached AdvancedSetting page is dropped when the chosen mode differs from the mode
		// last stored on exx, so the next page is rebuilt for the other format; otherwise the same
		// page is shown again.
		if (columnDelimiter_RadioButton.isSelected() != exx.isColumnDelimiter) {
			next1 = null;
		}

		if (columnDelimiter_RadioButton.isSelected()) {
			exx.columnDelimiter = ((CommonDelimiterObject)
			                       columnDelimiter_ComboBox.
			                       getSelectedItem()).trueStr;
			// A qualifier or padding is written only when one is chosen. Choosing "none" later
			// clears the text qualifier, but does not clear a binary qualifier or padding stored
			// earlier on exx.
			if (textQualifier_ComboBox.getSelectedIndex() > 0) {
				exx.textQualifier = ((CommonDelimiterObject)
				                     textQualifier_ComboBox.
				                     getSelectedItem()).trueStr;
			}
			else {
				exx.textQualifier = null;
			}
			if (binaryQualifier_ComboBox.getSelectedIndex() > 0) {
				exx.binaryQualifier = ((CommonDelimiterObject)
				                       binaryQualifier_ComboBox.
				                       getSelectedItem()).trueStr;
			}
			// The padding text is read even when its field is disabled, and an empty field leaves
			// exx.binaryPadding unchanged. A single space is refused with an error dialog and the
			// method returns before exx.isColumnDelimiter and the row delimiter are stored, though
			// the column delimiter and qualifiers have already been written.
			if (binaryPadding_TextField.getText().length() > 0) {
				if (binaryPadding_TextField.getText().equals(" ")) {
					GuiUt.showErrorDlg(exx,
					                   res.getString(
					        "Binary_padding_character"),
					                   null);
					return;
				}
				exx.binaryPadding = binaryPadding_TextField.getText();
			}
			exx.isColumnDelimiter = true;
		}
		else {
			// Fixed-width mode needs a gap count; a blank field shows an error and stays on this
			// page without changing exx.
			if (fixedColumnSizeSpaceGap_TextField.getText().trim().length() ==
			    0) {
				GuiUt.showErrorDlg(exx,
				                   res.getString("The_separate_space"),
				                   null);
				return;
			}

			// The trimmed text becomes the gap between columns; with the pre-filled entry this
			// gives 3.
			Integer objI = new Integer(fixedColumnSizeSpaceGap_TextField.
			                           getText().trim());
			exx.separateGapNumber = objI;

			// Fixed-width mode clears every delimiter-mode setting on exx, so later pages see null
			// for the column delimiter, both qualifiers and the padding.
			exx.isColumnDelimiter = false;
			exx.columnDelimiter = null;
			exx.textQualifier = null;
			exx.binaryQualifier = null;
			exx.binaryPadding = null;

		}
		// Stored in both modes; example: choosing {Comma}{LF} stores a comma followed by a
		// newline.
		exx.rowDelimiter = ((CommonDelimiterObject)
		                    rowDelimiter_ComboBox.getSelectedItem()).trueStr;

		if (next1 == null) {
			next1 = new AdvancedSetting(exx, this);
		}
		exx.Next(next1);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		exx.dispose();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * b true means fixed-width mode, where only the gap field and its label are enabled. b false
	 * enables the delimiter, qualifier and padding controls, the padding field included whatever
	 * the binary qualifier shows, until that combo fires again.
	 */
	private void setObjectStatus(boolean b) {

		columnDelimiter_ComboBox.setEnabled(!b);
		textQualifier_ComboBox.setEnabled(!b);
		binaryQualifier_ComboBox.setEnabled(!b);
		binaryPadding_TextField.setEnabled(!b);
		fixedColumnSizeSpaceGap_TextField.setEnabled(b);
		jlabel3.setEnabled(!b);
		jlabel5.setEnabled(!b);
		jlabel6.setEnabled(!b);
		jlabel7.setEnabled(!b);
		jlabel8.setEnabled(b);

	}

	/**
	 * Selecting fixed width only changes which controls are enabled; the mode itself is read from
	 * the radio button when Next is pressed.
	 */
	public void fixedField_RadioButton_actionPerformed(ActionEvent e) {
		setObjectStatus(true);
	}

	public void columnDelimiter_RadioButton_actionPerformed(ActionEvent e) {
		setObjectStatus(false);
	}

}
