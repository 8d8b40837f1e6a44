/*
 * Shows the XML export's layout options with their defaults and copies them into fields of the
 * owning dialog only when Next is pressed, then moves to the ReplaceTag page. That page is made on
 * the first Next and reused after that, so pressing Next again overwrites the options but keeps
 * the page's own state.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dorviria.WizardPage;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Wizard page of the XML export's layout: columns as elements or as attributes of the row,
 * capitalised tag names, no schema information, BLOBs in separate files, file columns as links,
 * and the XML declaration. Next: ReplaceTag.
 */
public class FormatSetting extends WizardPage {
    private static final long serialVersionUID = 1L;

    private ExXmlDialog exx = null;
    /**
     * ReplaceTag page, built on the first Next and reused on later ones.
     */
    private AbstractWizardPanel next1 = null;

    /**
     * Element starts selected; the button group makes the two radio buttons exclusive, so
     * asElement false means attributes.
     */
    private JRadioButton element_RadioButton = new JRadioButton(res.getString("Column_as_element"), true);
    private JRadioButton attribute_RadioButton = new JRadioButton(res.getString("Column_as_attribute"));
    private JCheckBox uppercase_CheckBox = new JCheckBox(res.getString("Capitalize_tag_name"));
    private JCheckBox noSchema_CheckBox = new JCheckBox(res.getString("No_schema_dtd"));
    private JCheckBox blobFile_CheckBox = new JCheckBox(res.getString("Blob_in_separate_file"));
    private JCheckBox fileLink_CheckBox = new JCheckBox(res.getString("File_type_as_link"));
    private JTextField header_TextField = new JTextField(30);

    public FormatSetting(ExXmlDialog exx, AbstractWizardPanel previous) {
        super(exx, previous, "dttproperties.Export.dtt_ExportXmlRes", "Page_title_FormatSetting");
        try {
            this.exx = exx;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();

        group.add(element_RadioButton);
        group.add(attribute_RadioButton);
        // The header field starts with the dialog's xmlHeader, the UTF-8 declaration by default.
        header_TextField.setText(exx.xmlHeader);

        headerPanel.add(new JLabel(res.getString("Xml_header")));
        headerPanel.add(header_TextField);
        contentPanel.add(element_RadioButton);
        contentPanel.add(attribute_RadioButton);
        contentPanel.add(uppercase_CheckBox);
        contentPanel.add(noSchema_CheckBox);
        contentPanel.add(blobFile_CheckBox);
        contentPanel.add(fileLink_CheckBox);
        contentPanel.add(headerPanel);

        layOut("/dttimages/ExportXml.jpg", res.getString("Set_the_format"), contentPanel,
                "wizard_ExportXml_FormatSetting", false);
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        // Only the element button is read, because the group guarantees that the attribute button
        // is its opposite.
        exx.asElement = element_RadioButton.isSelected();
        exx.uppercaseTagName = uppercase_CheckBox.isSelected();
        exx.noschemadtd = noSchema_CheckBox.isSelected();
        // The BLOB-in-separate-file option is stored as createTempFile.
        exx.createTempFile = blobFile_CheckBox.isSelected();
        exx.linkFileNameToFileType = fileLink_CheckBox.isSelected();
        // Trimmed, so an all-blank header is stored as the empty string.
        exx.xmlHeader = header_TextField.getText().trim();
        if (next1 == null)
            next1 = new ReplaceTag(exx, this);
        exx.Next(next1);
    }
}
