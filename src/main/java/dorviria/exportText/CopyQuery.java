package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Wizard page that chooses whether a table is exported (next: TableView) or the rows of a select
 * typed here (next: TextName).
 */
public class CopyQuery extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

    private String title = res.getString("Copy_table_or_query");
    private ExTextDialog ext = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel next2 = null;

    private JRadioButton tableCopy_RadioButton = new JRadioButton(res.getString("Copy_table"), true);
    private JRadioButton sqlQuery_RadioButton = new JRadioButton(res.getString("Use_a_query"));
    private JTextArea query_TextArea = new JTextArea(6, 40);

    public CopyQuery(ExTextDialog ext, AbstractWizardPanel previous) {
        try {
            this.ext = ext;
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
        JPanel spacerPanel = new JPanel();
        WizardTextArea textArea = new WizardTextArea(title, res.getString("Choose_copy_or_query"));
        ButtonGroup group = new ButtonGroup();

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        group.add(tableCopy_RadioButton);
        group.add(sqlQuery_RadioButton);
        query_TextArea.setEnabled(false);
        tableCopy_RadioButton.addActionListener(new ReflectionAction(this, "radio_actionPerformed"));
        sqlQuery_RadioButton.addActionListener(new ReflectionAction(this, "radio_actionPerformed"));

        buttonPanel.add(back_Button);
        buttonPanel.add(next_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        contentPanel.add(tableCopy_RadioButton);
        contentPanel.add(sqlQuery_RadioButton);
        contentPanel.add(new JScrollPane(query_TextArea));

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_CopyQuery", null);
    }

    public void radio_actionPerformed(ActionEvent e) {
        query_TextArea.setEnabled(sqlQuery_RadioButton.isSelected());
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        if (tableCopy_RadioButton.isSelected()) {
            if (next1 == null)
                next1 = new TableView(ext, this);
            ext.Next(next1);
            return;
        }
        String s = query_TextArea.getText().trim();
        if (s.length() == 0) {
            GuiUt.showErrorDlg(ext, res.getString("Please_input_query"), null);
            return;
        }
        // A changed query drops the cached file name page.
        if (!s.equals(ext.queryStr))
            next2 = null;
        ext.queryStr = s;
        if (next2 == null)
            next2 = new TextName(ext, this, ext.dbName + ".txt");
        ext.Next(next2);
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        ext.Next(previous);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        ext.dispose();
    }

    public String getTitle() {
        return title;
    }
}
