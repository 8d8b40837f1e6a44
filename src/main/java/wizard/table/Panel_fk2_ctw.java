/*
 * Builds the second page of that foreign key wizard: a key name field, a disabled column order
 * field and a table listing the columns already defined on the create-table wizard's third panel.
 * jbInit fills the table model from Wizard_tb.panels. The name field's key listener keeps the
 * parent wizard's Next button enabled only while a name is present, and it moves on to the next
 * step when Enter is pressed.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;
import wizard.foreignkey.FkRowInfo;
import wizard.foreignkey.SelectedFkDescVector;

/**
* Create Table Panel_fk2_ctw.java
*/
public class Panel_fk2_ctw extends WizardPanel {
    FKTableCols_ctw model = new FKTableCols_ctw(this);
    JTable table = new JTable(model);
    private Wizard_fk_ctw parentWizard = null;
    CharField ForignKeyName_TextField;
    JLabel  columnOrderLabel = new JLabel();
    JTextField columnOrderTextField = new TextField();

    public SelectedFkDescVector selectedFk;

    public Panel_fk2_ctw(Wizard_fk_ctw paraWizard)
    {
        super(1);
        ForignKeyName_TextField = new CharField(128, true);
        selectedFk = new SelectedFkDescVector();
        try
        {
            parentWizard = paraWizard;
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    private void getColNames(SchemaCols tmpSchemaCols)
    {
        // The loop stops one short of getRowCount(), so the last schema row is never offered: with
        // 4 rows, rows 0 to 2 become entries, each starting with two empty strings.
        for (int i = 0; i < tmpSchemaCols.getRowCount()-1; i++)
        {
            model.addValue(new FkRowInfo(tmpSchemaCols.getColName(i).trim(), tmpSchemaCols.getColType(i), tmpSchemaCols.getTypeSize(i), "", "")); //NOI18N
        }
    }

    private void setColumnWidth()
    {
        int otherWidth = 0;
        // Columns are looked up by their localized header text; JTable.getColumn throws
        // IllegalArgumentException when no header matches, and the constructor prints that
        // exception.
        TableColumn colName = table.getColumn(parentWizard.res.getString("Column")); //NOI18N
        TableColumn fk = table.getColumn(parentWizard.res.getString("Foreign_Key")); //NOI18N
        colName.setPreferredWidth(300);
        fk.setPreferredWidth(84);
    }

    private void jbInit() throws Exception {
        JScrollPane jScrollPane2 = new JScrollPane();

        setTextPanel(new WizardTextPane(15,14,
              new String(parentWizard.res.getString("Name_the_foreign_key_ctw") +
        parentWizard.res.getString("Please_enter_the"))));

        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/fkwizard-2.gif")));

        // Disabled and given the parent's system color, the column order field only displays a
        // value.
        columnOrderTextField.setEnabled(false);
        columnOrderTextField.setBackground(parentWizard.sysColor);
        JPanel jPanel1 = new JPanel(new BorderLayout());
        JPanel panel0 = new PanelWithVerticalLayout();

        panel0.add(new JLabel(parentWizard.res.getString("Foreign_Key_Name_")));
        panel0.add(ForignKeyName_TextField);
        panel0.add(new JLabel(parentWizard.res.getString("Column_Order")));
        panel0.add(columnOrderTextField);
        jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        jPanel1.setBorder(null);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        ForignKeyName_TextField.addKeyListener(
                new KeyAdapter()
                {
                    public void keyTyped(KeyEvent e)
                    {
                        // keyReleased already runs the handler, so keyTyped adds a call only where
                        // PlatformUtil enables it; a typed event's key code is VK_UNDEFINED, so
                        // Enter never advances the wizard from that path.
                        if (PlatformUtil.isKeyTypedEnabled())
                        {
                            ForignKeyName_TextField_keyReleased(e);
                        }
                    }
                    public void keyReleased(KeyEvent e)
                    {
                        ForignKeyName_TextField_keyReleased(e);
                    }
                }
        );

        jScrollPane2.getViewport().add(table, null);

        // Clearing before refilling leaves the model holding only the rows copied below.
        model.removeAll();
        setColumnWidth();
        // Relies on the create-table wizard's static panels holding a Panel_tb3 at index 2;
        // otherwise the exception ends jbInit and the page is left without its layout.
        Panel_tb3 tmpTb3 =(Panel_tb3) Wizard_tb.panels.elementAt(2);
        getColNames(tmpTb3.jSchemaCols);

        // A new name field is empty, so Next starts disabled until a name is typed.
        if (ForignKeyName_TextField.getText().equalsIgnoreCase("")) //NOI18N
            parentWizard.Next_Button.setEnabled(false);
        else
            parentWizard.Next_Button.setEnabled(true);

        jPanel1.add(panel0, BorderLayout.NORTH);
        jPanel1.add(jScrollPane2, BorderLayout.CENTER);
        add(jPanel1, BorderLayout.CENTER);
    }

    void ForignKeyName_TextField_keyReleased(KeyEvent e)
    {
        if (ForignKeyName_TextField.getText().equalsIgnoreCase("")) //NOI18N
            parentWizard.Next_Button.setEnabled(false);
        else
            parentWizard.Next_Button.setEnabled(true);

        // Enter moves forward while Next is enabled. It is passed a null event, so the Next
        // handler must not use its event.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
            parentWizard.Next_Button_actionPerformed(null);

    }

}
