package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Wizard page of the XML export's layout: columns as elements or as attributes of the row,
 * capitalised tag names, no schema information, BLOBs in separate files, file columns as links,
 * and the XML declaration. Next: ReplaceTag.
 */
public class FormatSetting extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_FormatSetting");
    private ExXmlDialog exx = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next1 = null;

    private JRadioButton element_RadioButton = new JRadioButton(res.getString("Column_as_element"), true);
    private JRadioButton attribute_RadioButton = new JRadioButton(res.getString("Column_as_attribute"));
    private JCheckBox uppercase_CheckBox = new JCheckBox(res.getString("Capitalize_tag_name"));
    private JCheckBox noSchema_CheckBox = new JCheckBox(res.getString("No_schema_dtd"));
    private JCheckBox blobFile_CheckBox = new JCheckBox(res.getString("Blob_in_separate_file"));
    private JCheckBox fileLink_CheckBox = new JCheckBox(res.getString("File_type_as_link"));
    private JTextField header_TextField = new JTextField(30);

    public FormatSetting(ExXmlDialog exx, AbstractWizardPanel previous) {
        try {
            this.exx = exx;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
                new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel spacerPanel = new JPanel();
        WizardTextArea textArea = new WizardTextArea(title, res.getString("Set_the_format"));
        ButtonGroup group = new ButtonGroup();

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        group.add(element_RadioButton);
        group.add(attribute_RadioButton);
        header_TextField.setText(exx.xmlHeader);

        buttonPanel.add(back_Button);
        buttonPanel.add(next_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        headerPanel.add(new JLabel(res.getString("Xml_header")));
        headerPanel.add(header_TextField);
        contentPanel.add(element_RadioButton);
        contentPanel.add(attribute_RadioButton);
        contentPanel.add(uppercase_CheckBox);
        contentPanel.add(noSchema_CheckBox);
        contentPanel.add(blobFile_CheckBox);
        contentPanel.add(fileLink_CheckBox);
        contentPanel.add(headerPanel);

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportXml.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_FormatSetting", null);
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        exx.asElement = element_RadioButton.isSelected();
        exx.uppercaseTagName = uppercase_CheckBox.isSelected();
        exx.noschemadtd = noSchema_CheckBox.isSelected();
        exx.createTempFile = blobFile_CheckBox.isSelected();
        exx.linkFileNameToFileType = fileLink_CheckBox.isSelected();
        exx.xmlHeader = header_TextField.getText().trim();
        // ReplaceTag appends its keywords to the option string, so it starts empty on each pass.
        exx.optionStr = "";
        if (next1 == null)
            next1 = new ReplaceTag(exx, this);
        exx.Next(next1);
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        exx.Next(previous);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        exx.dispose();
    }

    public String getTitle() {
        return title;
    }
}
