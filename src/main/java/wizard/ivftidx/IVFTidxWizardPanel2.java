/*
 * Second wizard step, where the user names the index and picks its table. The combo box is filled
 * from the connection's table list and preselects the table passed in, or else the first one; Next
 * stays disabled until the name field has text. On Next the chosen table and trimmed name go into
 * the dialog and step three is created once. On later passes step three reloads its columns only
 * if the table differs from the one used on the previous forward pass.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class IVFTidxWizardPanel2
    extends AbstractWizardPanel2
{
    CharField ivfTextIndexNameCharField =
        new CharField(128, true);

    JComboBox tableNameComboBox =
        new JComboBox();
        
    private String table_owner;
    private String table_name;
    
    private DatabaseConnection _conn;

    public IVFTidxWizardPanel2(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous, String table_owner, String table_name)
    {
        super(1, previous);
        this.table_name = table_name;
        this.table_owner = table_owner;
        // Must be set before jbInit, which asks this connection for the table names.
        _conn = dlg._conn;
        
        try
        {
            parentDlg = dlg;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public IVFTidxWizardPanel2(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous)
    {
        this(dlg, previous, "", "");
    }

    void jbInit() throws Exception
    {


        title = res.getString("IVF_Step2_Name_the_IVF_Text_Index_Name");
        this.setName("NameIVFTextIndexPanel");
        ivfTextIndexNameCharField.setName("IVFTextIndexNameField");
        tableNameComboBox.setName("TableNameComboBox");

        setTextPanel(new WizardTextPane(18, 14, res.getString("IVF_Step2_Description")));

        setImage(new JLabel(zenvedex.resource.DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));

        JPanel panel0 = new PanelWithVerticalLayout();

        JPanel panel1 = new JPanel(new GridLayout(2, 1, 0, 0));
        panel1.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.LIGHT_GRAY)
            , BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        panel1.add(new JLabel(res.getString("IVF_Step2_IVF_Text_Index_Name")));
        panel1.add(ivfTextIndexNameCharField);
        panel0.add(panel1);

        panel1 = new JPanel(new GridLayout(2, 1, 0, 0));
        panel1.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.LIGHT_GRAY)
            , BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        panel1.add(new JLabel(res.getString("Table_Name_X")));
        panel1.add(tableNameComboBox);
        panel0.add(panel1);

        ivfTextIndexNameCharField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                if (PlatformUtil.isKeyTypedEnabled())
                    ivfTextIndexNameCharField_keyReleased(e);
            }
            public void keyReleased(KeyEvent e)
            {
                ivfTextIndexNameCharField_keyReleased(e);
            }
        });

        // Registered before the selection is set below, so the programmatic setSelectedIndex also
        // notifies the dialog of the preselected table.
        tableNameComboBox.addActionListener(
            new ReflectionAction(this, "tableNameComboBox_actionPerformed"));
        Vector tableNames = _conn.getTableNames();
        DefaultComboBoxModel cbModel = new DefaultComboBoxModel(tableNames);
        tableNameComboBox.setModel(cbModel);

        TableNameObject tableObj = null;
        // A table is preselected only when both name and owner match an entry; with no match, the
        // combo keeps the model's initial selection.
        if (table_name != null && table_name.length() > 0)
        {
            for (int i = 0; i < tableNames.size(); i++)
            {
                tableObj = (TableNameObject) tableNames.elementAt(i);
                if (table_name.equals(tableObj.name)
                    && table_owner.equals(tableObj.owner))
                {
                    tableNameComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        else if (tableNames.size() > 0)
        {
            tableNameComboBox.setSelectedIndex(0);
        }

        DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
        setContent(panel0);
        // Next starts disabled because the name field starts empty; only key events on that field
        // enable it.
        Next_Button.setEnabled(false);
    }

    public void Next_Button_actionPerformed(ActionEvent e)
    {
        // On every forward pass the current table becomes oldSelectedTableNameObject and the
        // trimmed field text becomes indexName before step three is shown.
        if (next == null)
        {
            ((IVFTidxWizardDlg) parentDlg).selectedTableNameObject
                = (TableNameObject) tableNameComboBox.getSelectedItem();
            next = new IVFTidxWizardPanel3((IVFTidxWizardDlg) parentDlg, this);
        }
        else {
            // Later passes rely on tableNameComboBox_actionPerformed having kept
            // selectedTableNameObject current. Example: go forward with table A, go back, pick B;
            // B differs from A, so step three empties both lists, loads B's columns and disables
            // its Next, whereas picking A again would leave step three's selection untouched.
            if(! ((IVFTidxWizardDlg) parentDlg).selectedTableNameObject.equals(
                ((IVFTidxWizardDlg) parentDlg).oldSelectedTableNameObject)){
                    ((IVFTidxWizardPanel3) next).listChooser.emptyLeftList();
                    ((IVFTidxWizardPanel3) next).listChooser.emptyRightList();
                    ((IVFTidxWizardPanel3) next).getColumnNames(
                        ((IVFTidxWizardDlg) parentDlg).selectedTableNameObject);
                    ((IVFTidxWizardPanel3) next).Next_Button.setEnabled(false);
            }
        }
        ((IVFTidxWizardDlg) parentDlg).oldSelectedTableNameObject =
            ((IVFTidxWizardDlg) parentDlg).selectedTableNameObject;
        ((IVFTidxWizardDlg) parentDlg).indexName = ivfTextIndexNameCharField.getText().trim();
        ((IVFTidxWizardDlg) parentDlg).Next(next);
    }

    public void Previous_Button_actionPerformed(ActionEvent e)
    {
        ((IVFTidxWizardDlg) parentDlg).Next(previous);
    }

    /**
     * Keeps the dialog's selection in step with the combo, which the change check in
     * Next_Button_actionPerformed depends on.
     */
    public void tableNameComboBox_actionPerformed(ActionEvent e)
    {
        ((IVFTidxWizardDlg) parentDlg).selectedTableNameObject
            = (TableNameObject) tableNameComboBox.getSelectedItem();
    }

    /**
     * Runs on key release and, where PlatformUtil enables it, on key typed as well; Next follows
     * whether the field holds any text at all.
     */
    void ivfTextIndexNameCharField_keyReleased(KeyEvent e)
    {
        if (ivfTextIndexNameCharField.getText().equalsIgnoreCase(""))
        {
            Next_Button.setEnabled(false);
        }
        else
        {
            Next_Button.setEnabled(true);
        }
        // Enter moves on at once, but only while Next is enabled.
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && Next_Button.isEnabled())
        {
            // Only the key-released call can reach this, since key-typed events carry VK_UNDEFINED
            // as their key code; the null event is never read by Next_Button_actionPerformed.
            Next_Button_actionPerformed(null);
        }
    }
}
