package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSetMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Wizard page that chooses whether a table is exported (next: BuildQuery) or the rows of a select
 * typed here (next: XmlName, the columns taken from the select).
 */
public class CopyOrQuery extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_CopyOrQuery");
    private ExXmlDialog exx = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel next2 = null;

    private JRadioButton tableCopy_RadioButton = new JRadioButton(res.getString("Copy_table"), true);
    private JRadioButton sqlQuery_RadioButton = new JRadioButton(res.getString("Use_a_query"));
    private JTextArea query_TextArea = new JTextArea(6, 40);

    public CopyOrQuery(ExXmlDialog exx, AbstractWizardPanel previous) {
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

        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportXml.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_CopyOrQuery", null);
    }

    public void radio_actionPerformed(ActionEvent e) {
        query_TextArea.setEnabled(sqlQuery_RadioButton.isSelected());
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        if (tableCopy_RadioButton.isSelected()) {
            exx.flow1 = true;
            if (next1 == null)
                next1 = new BuildQuery(exx, this);
            exx.Next(next1);
            return;
        }
        String s = query_TextArea.getText().trim();
        if (s.length() == 0) {
            GuiUt.showErrorDlg(exx, res.getString("Please_input_query"), null);
            return;
        }
        // The select is prepared to check it and to read its column names, the column tags.
        PreparedStatement ps = null;
        try {
            ps = exx.connection.getDbConnection().prepareStatement(s);
            ResultSetMetaData md = ps.getMetaData();
            Object[] cols = new Object[md.getColumnCount()];
            for (int i = 0; i < cols.length; i++)
                cols[i] = md.getColumnLabel(i + 1);
            exx.objA = cols;
        } catch (SQLException sqle) {
            GuiUt.showSQLException(exx, null, sqle);
            return;
        } finally {
            DbaObject.close(ps);
        }
        if (!s.equals(exx.queryStr))
            next2 = null;
        exx.flow1 = false;
        exx.queryStr = s;
        exx.rowTagName = "row";
        if (next2 == null)
            next2 = new XmlName(exx, this, exx.dbName + ".xml");
        exx.Next(next2);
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
