/*
 * Builds the wizard page where the user chooses how the source text is split into columns. There
 * are two modes: by a delimiter, with optional text and binary qualifiers and binary padding, or
 * by fixed fields separated by a gap count. The page also sets the row delimiter and the NCHAR
 * format. The two radio buttons call setObjectStatus to enable one group of controls and disable
 * the other. On Next the page copies its choices into the shared ImTextDialog fields and drops the
 * cached AdvancedSetting page whenever any choice differs from what the dialog already held, then
 * passes that page to imt.Next.
 */
package dorviria.importText;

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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard page for choosing the text file format: delimited columns or fixed fields.
 */
public class FileFormat extends AbstractWizardPanel {
    /**
     * Supplies every label and message in the current locale; it must stay above the other field
     * initializers, because they call res.getString and Java runs field initializers in textual
     * order.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_TextFileFormat");
    private ImTextDialog imt = null; // wizard
    /**
     * Cached AdvancedSetting page, kept between visits so its state survives Back and Next;
     * next_Button_actionPerformed sets it to null whenever a format choice changed, so a fresh
     * page is built.
     */
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    private JLabel jlabel3 = new JLabel(res.getString("Column_delimiter") + " :");
    /**
     * Each entry pairs the text shown in the combo box with trueStr, the actual separator that
     * next_Button_actionPerformed copies into imt.columnDelimiter.
     */
    private CommonDelimiterObject[] columnDelimiter = {new CommonDelimiterObject("Semicolon", ";"), new CommonDelimiterObject("Comma", ","),
            new CommonDelimiterObject("Tab", "\t"), new CommonDelimiterObject("Vertical Bar", "|")};

    /**
     * Row separator choices; jbInit picks index 0 ({CR}{LF}) or index 1 ({LF}) as the default by
     * platform, so reordering this array changes the default.
     */
    private CommonDelimiterObject[] rowDelimiter = {new CommonDelimiterObject("{CR}{LF}", "\r\n"), new CommonDelimiterObject("{LF}", "\n"),
            new CommonDelimiterObject("{CR}", "\r"), new CommonDelimiterObject("{Semicolon}", ";"), new CommonDelimiterObject("{Comma}", ","),
            new CommonDelimiterObject("{Tab}", "\t"), new CommonDelimiterObject("{Vertical Bar}", "|"), new CommonDelimiterObject("{Semicolon}{LF}", ";\n"),
            new CommonDelimiterObject("{Comma}{LF}", ",\n")};

    /**
     * Shared by the text and binary qualifier combo boxes; each JComboBox builds its own model
     * from it, so their selections stay independent. Entry 0 is a blank with a null trueStr
     * meaning no qualifier: it is stored as null, and binaryQualifier_ComboBox_actionPerformed
     * tests index 0 to disable padding.
     */
    private CommonDelimiterObject[] textBinaryQualifier = {new CommonDelimiterObject("", null), new CommonDelimiterObject("Single Quote", "'"),
            new CommonDelimiterObject("Double Quote", "\"")};

    /**
     * The selected index (0 AUTO, 1 HEX, 2 CHAR) is what gets stored in imt.ncharFormat, not the
     * string, so the order of this array matters.
     */
    private String ncharFormat[] = {"AUTO", "HEX", "CHAR"};

    private JLabel jlabel5 = new JLabel(res.getString("Text_qualifier"));
    private JLabel jlabel6 = new JLabel(res.getString("Binary_qualifier"));
    private JLabel jlabel7 = new JLabel(res.getString("Binary_padding"));
    private JLabel jlabel8 = new JLabel(res.getString("Number_of_separate"));
    private JLabel jlabel9 = new JLabel(res.getString("Nchar_format"));
    private JComboBox columnDelimiter_ComboBox = new JComboBox(columnDelimiter);
    private JComboBox rowDelimiter_ComboBox = new JComboBox(rowDelimiter);

    private JComboBox textQualifier_ComboBox = new JComboBox(textBinaryQualifier);
    private JComboBox binaryQualifier_ComboBox = new JComboBox(textBinaryQualifier);

    private CharField binaryPadding_TextField = new CharField(1, true);
    private IntegerField fixedColumnFeature_TextField = new IntegerField(1, true, true);
    /**
     * Created selected, so the page opens in delimited mode; jbInit disables the fixed-field
     * controls to match.
     */
    private JRadioButton columnDelimiter_RadioButton = new JRadioButton(res.getString("Column_delimiter"), true);
    private JRadioButton fixedField_RadioButton = new JRadioButton(res.getString("Fixed_field"));

    private JComboBox ncharFormat_ComboBox = new JComboBox(ncharFormat);

    public FileFormat(ImTextDialog imt, AbstractWizardPanel previous) {
        try {
            this.imt = imt;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Component initialization.
     */
    void jbInit() throws Exception {
        // Each button's handler is named by the string given to ReflectionAction, so renaming a
        // handler method also means changing the matching string.
        DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next"), 'N', DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"), 'P', DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // button bar
        JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));

        JPanel panel7 = new JPanel(new GridLayout(1, 2, 20, 5));

        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Four rows of label and control pairs for the delimited settings: column delimiter, text
        // qualifier, binary qualifier and binary padding.
        JPanel panel9 = new JPanel(new GridLayout(4, 2, 5, 5));

        JPanel panel10 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JPanel panel10_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Places the delimited settings (panel9) and the fixed-field gap count (panel10) side by
        // side.
        JPanel panel11 = new JPanel(new GridLayout(1, 2, 5, 5)); // margin
        new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)); // margin
        JPanel panel13 = new JPanel(); // middle

        PanelWithTitle panel14 = new PanelWithTitle(res.getString("Column_format_set"));

        JPanel panel15 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        WizardTextArea area1 = new WizardTextArea(title, res.getString("To_import_the_data"));
        // Groups the two mode radio buttons so that selecting one deselects the other.
        ButtonGroup group = new ButtonGroup();
        JLabel jlabel4 = new JLabel(res.getString("Row_delimiter"));
        JLabel jlabel15 = new JLabel(res.getString("Nchar_format"));

        next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
        panel13.setPreferredSize(new Dimension(80, 0));
        panel13.setBorder(null);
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
        binaryPadding_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        fixedColumnFeature_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        GuiUt.setFieldWidth(columnDelimiter_ComboBox, 100);
        GuiUt.setFieldWidth(rowDelimiter_ComboBox, 150);
        GuiUt.setFieldWidth(ncharFormat_ComboBox, 150);
        GuiUt.setFieldWidth(textQualifier_ComboBox, 100);
        GuiUt.setFieldWidth(binaryQualifier_ComboBox, 100);
        columnDelimiter_RadioButton.setPreferredSize(new Dimension(150, 15));
        fixedField_RadioButton.setPreferredSize(new Dimension(150, 15));
        columnDelimiter_RadioButton.addActionListener(new ReflectionAction(this, "columnDelimiter_RadioButton_actionPerformed"));
        fixedField_RadioButton.addActionListener(new ReflectionAction(this, "fixedField_RadioButton_actionPerformed"));
        // Reacts to qualifier changes so that the padding field is editable only while a binary
        // qualifier is chosen.
        binaryQualifier_ComboBox.addActionListener(new ReflectionAction(this, "binaryQualifier_ComboBox_actionPerformed"));

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel13);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        // middle
        panel7.add(columnDelimiter_RadioButton); // (1,1)
        panel7.add(fixedField_RadioButton); // (1,2)
        panel8.add(jlabel4);
        panel8.add(rowDelimiter_ComboBox);

        panel15.add(jlabel15);
        panel15.add(ncharFormat_ComboBox);

        panel9.add(jlabel3);
        panel9.add(columnDelimiter_ComboBox);
        panel9.add(jlabel5);
        panel9.add(textQualifier_ComboBox);
        panel9.add(jlabel6);
        panel9.add(binaryQualifier_ComboBox);
        panel9.add(jlabel7);
        panel9.add(binaryPadding_TextField);

        panel10_1.add(jlabel8);
        panel10_1.add(fixedColumnFeature_TextField);
        panel10.add(panel10_1);

        panel11.add(panel9);
        panel11.add(panel10);
        panel14.add(panel7);
        panel14.add(panel11);
        // Stacks the row delimiter, the titled column format box and the NCHAR format from top to
        // bottom.
        panel6.add(panel8);
        panel6.add(panel14);
        panel6.add(panel15);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6, false);
        DataTransferFrame frame = DataTransferFrame.frame;
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_FileFormat", null);
        // objects status
        this.jlabel8.setEnabled(false);
        this.fixedColumnFeature_TextField.setEnabled(false);
        this.fixedColumnFeature_TextField.setText("3");
        this.binaryPadding_TextField.setEnabled(false);
        // row delimiter
        if (GuiUt.isWindows())
            rowDelimiter_ComboBox.setSelectedIndex(0);
        else
            rowDelimiter_ComboBox.setSelectedIndex(1);

    }

    /**
     * Returns to the page given to the constructor, which in this wizard's flow is the
     * SourceTextName page that created this one.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
        imt.Next(previous);
    }

    /**
     * @param e ActionEvent 	事件
     */
    public void binaryQualifier_ComboBox_actionPerformed(ActionEvent e) {
        // If the item selected is "BLANK", then disable the "BinaryPadding".
        if (this.binaryQualifier_ComboBox.getSelectedIndex() != 0)
            binaryPadding_TextField.setEnabled(true);
        else
            binaryPadding_TextField.setEnabled(false);
    }

    /**
     * Performs the next action.
     * 
     * @param e	ActionEvent object
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        // Set the value of the variables.
        int stepIndex = (this.fixedField_RadioButton.isSelected()) ? 1 : 0;

        // refresh next window.
        if (stepIndex != this.imt.nextStep)
            this.next1 = null;
        // nextStep records the mode, 0 for column delimiter and 1 for fixed field; the comparison
        // just above has already discarded next1 if the mode changed, because the next page
        // depends on it.
        imt.nextStep = stepIndex;

        // Each setting in this branch follows one pattern: compare the combo's trueStr with the
        // value the dialog holds, set next1 to null on any difference (null against non-null
        // included), then store the new value. For example, if imt.columnDelimiter is ; and the
        // user now picks Comma, equals fails and a new AdvancedSetting will be built.
        if (imt.nextStep == 0) { // Column_delimiter
            // columnDelimiter
            if (imt.columnDelimiter != null) {
                // if FileFormatPanel is selected BLANK, then refresh next window.
                if (((CommonDelimiterObject) this.columnDelimiter_ComboBox.getSelectedItem()).trueStr == null)
                    this.next1 = null;
                else if (!imt.columnDelimiter.equals(((CommonDelimiterObject) this.columnDelimiter_ComboBox.getSelectedItem()).trueStr))
                    this.next1 = null;
            } else {
                // No delimiter stored yet, so any non-null choice counts as a change.
                if (((CommonDelimiterObject) this.columnDelimiter_ComboBox.getSelectedItem()).trueStr != null)
                    this.next1 = null;
            }
            // Stored even when null, so the dialog always mirrors the combo box after this step.
            imt.columnDelimiter = ((CommonDelimiterObject) this.columnDelimiter_ComboBox.getSelectedItem()).trueStr;
            // textQualifier
            if (imt.textQualifier != null) {
                // if FileFormatPanel is selected BLANK,selectedIndex=0
                if (((CommonDelimiterObject) this.textQualifier_ComboBox.getSelectedItem()).trueStr == null)
                    this.next1 = null;
                else if (!imt.textQualifier.equals(((CommonDelimiterObject) this.textQualifier_ComboBox.getSelectedItem()).trueStr))
                    this.next1 = null;
            } else {
                if (((CommonDelimiterObject) this.textQualifier_ComboBox.getSelectedItem()).trueStr != null)
                    this.next1 = null;
            }
            imt.textQualifier = ((CommonDelimiterObject) this.textQualifier_ComboBox.getSelectedItem()).trueStr;
            // binaryQualifier
            if (imt.binaryQualifier != null) {
                // if FileFormatPanel is selected BLANK,selectedIndex=0
                if (((CommonDelimiterObject) this.binaryQualifier_ComboBox.getSelectedItem()).trueStr == null)
                    this.next1 = null;
                else if (!imt.binaryQualifier.equals(((CommonDelimiterObject) this.binaryQualifier_ComboBox.getSelectedItem()).trueStr))
                    this.next1 = null;
            } else {
                if (((CommonDelimiterObject) this.binaryQualifier_ComboBox.getSelectedItem()).trueStr != null)
                    this.next1 = null;
            }
            // A null here means the blank entry was picked, which also decides below whether
            // padding is kept.
            imt.binaryQualifier = ((CommonDelimiterObject) this.binaryQualifier_ComboBox.getSelectedItem()).trueStr;

            // binaryPadding
            if ((imt.binaryPadding != null) && !imt.binaryPadding.equals(this.binaryPadding_TextField.getText().trim()))
                this.next1 = null;
            // Padding only counts with a binary qualifier; with the blank qualifier it is cleared
            // to null, whatever the field holds.
            if (null != imt.binaryQualifier) {
                if (this.binaryPadding_TextField.getText().length() > 0) {
                    // A single space is refused and the click ends here. The delimiter and
                    // qualifier values already assigned above stay in the dialog, while the row
                    // delimiter and NCHAR format are not updated.
                    if (this.binaryPadding_TextField.getText().equals(" ")) {
                        GuiUt.showErrorDlg(imt, res.getString("BinaryPadding_character"), null);
                        return;
                    }
                    imt.binaryPadding = this.binaryPadding_TextField.getText();
                } else
                    imt.binaryPadding = null;
            } else
                imt.binaryPadding = null;
        }// Column_delimiter
        else { // Fixed-field separate
            // Fixed-field mode needs a gap count; blank text shows an error and keeps the user on
            // this page.
            if (this.fixedColumnFeature_TextField.getText().trim().length() == 0) {
                GuiUt.showErrorDlg(imt, res.getString("The_separate_space_number"), null);
                return;
            }
            // Parsed from the trimmed text, for example 3 from the default value; a count
            // different from the one the dialog held forces a new AdvancedSetting.
            Integer gapNumber = new Integer(this.fixedColumnFeature_TextField.getText().trim());
            if (imt.separateGapNumber != gapNumber.intValue())
                this.next1 = null;
            imt.separateGapNumber = gapNumber;
        }

        // row delimiter
        if (!imt.rowDelimiter.equals(((CommonDelimiterObject) this.rowDelimiter_ComboBox.getSelectedItem()).trueStr))
            this.next1 = null;
        // Row delimiter and NCHAR format apply to both modes, so they are stored after the
        // mode-specific branch.
        imt.rowDelimiter = ((CommonDelimiterObject) this.rowDelimiter_ComboBox.getSelectedItem()).trueStr;
        imt.ncharFormat = this.ncharFormat_ComboBox.getSelectedIndex(); // Nchar Format

        // Reuses the cached next page when nothing changed, so settings made there are kept;
        // otherwise builds a new one whose previous page is this one.
        if (this.next1 == null)
            this.next1 = new AdvancedSetting(imt, this);
        imt.Next(next1);

    }

    /**
     * Closes the wizard dialog without storing anything from this page.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        imt.dispose();
    }

    //  this.binaryPadding_TextField ---  this.jlabel7 
    // this.fixedColumnFeature_TextField --- this.jlabel8
    private void setObjectStatus(boolean fixedMode) {
        // fixedMode true enables only the gap count and its label; false enables the delimiter,
        // qualifier and padding controls and their labels. The row delimiter and NCHAR format
        // controls are not touched, so they stay usable in both modes.
        this.columnDelimiter_ComboBox.setEnabled(!fixedMode);
        this.textQualifier_ComboBox.setEnabled(!fixedMode);
        this.binaryQualifier_ComboBox.setEnabled(!fixedMode);
        this.binaryPadding_TextField.setEnabled(!fixedMode);
        this.fixedColumnFeature_TextField.setEnabled(fixedMode);
        this.jlabel3.setEnabled(!fixedMode);
        this.jlabel5.setEnabled(!fixedMode);
        this.jlabel6.setEnabled(!fixedMode);
        this.jlabel7.setEnabled(!fixedMode);
        this.jlabel8.setEnabled(fixedMode);
    }

    /**
     * fixedField : Fixed-field
     * @param e ActionEvent	事件
     */
    public void fixedField_RadioButton_actionPerformed(ActionEvent e) {
        // Switches the enabled controls to fixed-field mode when that radio button is chosen.
        this.setObjectStatus(true);
    }

    /**
     * columnDelimiter : Column delimiter
     * @param e ActionEvent		事件
     */
    public void columnDelimiter_RadioButton_actionPerformed(ActionEvent e) {
        // Switches the enabled controls back to delimited mode.
        this.setObjectStatus(false);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

}
