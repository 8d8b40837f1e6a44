package dorviria;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Export page that chooses whether a table is exported or the rows of a select typed on it;
 * Next goes on with the one chosen (an empty select is refused).
 */
public abstract class TableOrQueryPage extends WizardPage {
    private static final long serialVersionUID = 1L;

    /**
     * Table copy starts selected, which is why the query area starts disabled.
     */
    private JRadioButton tableCopy_RadioButton = new JRadioButton(res.getString("Copy_table"), true);
    private JRadioButton sqlQuery_RadioButton = new JRadioButton(res.getString("Use_a_query"));
    private JTextArea query_TextArea = new JTextArea(6, 40);

    protected TableOrQueryPage(WizardDialog dlg, AbstractWizardPanel previous, String bundle,
                               String titleKey, String image, String helpKey) {
        super(dlg, previous, bundle, titleKey);
        // A failure while laying out is printed, and the page is still created.
        try {
            jbInit(image, helpKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit(String image, String helpKey) throws Exception {
        JPanel contentPanel = new JPanel(new VerticalFlowLayout());
        ButtonGroup group = new ButtonGroup();

        group.add(tableCopy_RadioButton);
        group.add(sqlQuery_RadioButton);
        query_TextArea.setEnabled(false);
        // ReflectionAction calls the method by this name, so radio_actionPerformed must keep its
        // name.
        tableCopy_RadioButton.addActionListener(new ReflectionAction(this, "radio_actionPerformed"));
        sqlQuery_RadioButton.addActionListener(new ReflectionAction(this, "radio_actionPerformed"));

        contentPanel.add(tableCopy_RadioButton);
        contentPanel.add(sqlQuery_RadioButton);
        contentPanel.add(new JScrollPane(query_TextArea));

        // false: the page shows Next, not Execute.
        layOut(image, res.getString("Choose_copy_or_query"), contentPanel, helpKey, false);
    }

    public void radio_actionPerformed(ActionEvent e) {
        query_TextArea.setEnabled(sqlQuery_RadioButton.isSelected());
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        if (tableCopy_RadioButton.isSelected()) {
            tableChosen();
            return;
        }
        // The select is trimmed, so whitespace alone counts as empty.
        String s = query_TextArea.getText().trim();
        if (s.length() == 0) {
            // The page stays open so the select can be typed.
            GuiUt.showErrorDlg(dlg, res.getString("Please_input_query"), null);
            return;
        }
        queryChosen(s);
    }

    /** Goes on with the table. */
    protected abstract void tableChosen();

    /** Goes on with the select s. */
    protected abstract void queryChosen(String s);
}
