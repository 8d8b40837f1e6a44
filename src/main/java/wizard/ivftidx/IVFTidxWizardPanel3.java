/*
 * Third wizard step, where the user picks which of the chosen table's columns the index covers.
 * Columns are loaded into a two-list chooser from the dialog's selectedTableNameObject, both when
 * the panel is built and again when step two reloads it after a table change. Next is enabled only
 * while the chooser has a selection.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

public class IVFTidxWizardPanel3
    extends AbstractWizardPanel2
{
    private static final long serialVersionUID = -1033357807944412576L;

    DbaListChooser listChooser = new DbaListChooser();

    private DatabaseConnection _conn;

    public IVFTidxWizardPanel3(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous)
    {
        super(0, previous);
        // Set before jbInit, whose getColumnNames call queries this connection.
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

    void jbInit() throws Exception
    {

        title = res.getString("IVF_Step3_title");
        this.setName("SelectColumnsPanel");
        setTextPanel(new WizardTextPane(20, 14, res.getString("IVF_Step3_Description")));

        setImage(new JLabel(zenvedex.resource.DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));

        setContent(listChooser);

        // The handler is named by string, so renaming setNextButton breaks this link without a
        // compile error.
        listChooser.addActionListener(new
            ReflectionAction(this, "setNextButton"));

        DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);

        // Step two stores selectedTableNameObject before constructing this panel, so it is already
        // set here.
        getColumnNames(((IVFTidxWizardDlg) parentDlg).selectedTableNameObject);
        setNextButton(null);
    }

    public void Next_Button_actionPerformed(ActionEvent e)
    {
        ((IVFTidxWizardDlg) parentDlg).selected_columns
            = listChooser.getSelection();
        // The selection is saved on every Next, so changes made after going back still reach the
        // dialog; step four itself is built only once.
        if (next == null)
        {
            next = new IVFTidxWizardPanel4((IVFTidxWizardDlg) parentDlg, this, DbFrame.frame.isLocalHost);
        }
        ((IVFTidxWizardDlg) parentDlg).Next(next);
    }

    public void Previous_Button_actionPerformed(ActionEvent e)
    {
        ((IVFTidxWizardDlg) parentDlg).Next(previous);
    }

    public void setNextButton(ActionEvent e)
    {
        Next_Button.setEnabled(listChooser.isSelection());
    }

    /**
     * Queries the catalog with the owner and table bound as parameters and fills the left list
     * with one ColumnObject per matching column. It does not touch the right list, so callers that
     * change tables clear it first, as step two does.
     */
    public void getColumnNames(TableNameObject total)
    {
        String ownerName = total.owner;
        String tableName = total.name;

        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rs = null;
        try
        {
            // only character and binary column types can be indexed
            stmt = _conn.getDbConnection().prepareStatement("select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN "
                + "where TABLE_NAME = ? and TABLE_OWNER = ?"
                + " and DATA_TYPE in (1,-1,-4,12,-8,-9,-10)");
            stmt.setString(1, tableName);
            stmt.setString(2, ownerName);
            rs = stmt.executeQuery();

            Vector<ColumnObject> columns =
                new Vector<ColumnObject>();

            while (rs.next())
            {
                // Names and type names are trimmed so catalog padding does not reach the list.
                columns.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
            }

            listChooser.setLeftList(columns);
            rs.close();
            stmt.close();
        }
        catch (SQLException qtne)
        {
            // On failure the error is shown over the dialog and printed, and the statement and
            // result set are closed here, since the closes above were skipped.
            GuiUt.showSQLException(parentDlg, null, qtne);
            System.out.println(qtne.getMessage());

            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }
}
