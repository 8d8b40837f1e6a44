package dalravia.TDE;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * What the TDE dialogs share: their buttons and layout, and reading which columns are encrypted
 * (bit 0x8 of RESERVE5 in the column catalog).
 */
public class TDEBaseDlg extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The resource bundle is read from DbFrame.frame when the dialog is built, so that frame must
     * exist before any TDE dialog is created.
     */
    protected DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * Stays null until a subclass sets it, and getColumns dereferences it, so a subclass must set
     * it before reading columns.
     */
    protected DatabaseConnection _conn = null;

    public TDEBaseDlg(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }

    /**
     * A button labelled with the resource key that calls the named method of this dialog.
     */
    protected DbaButton createButton(String key, char mnemonic, String image, String method)
    {
        return new DbaButton(new Dimension(100, 24), res.getString(key), mnemonic,
                DBAImageResource.getResource(getClass(), image), new ReflectionAction(this, method));
    }

    /**
     * Lays out north (may be null) and center above a row of the buttons and a help button that
     * shows the topic helpid.
     */
    protected void layOut(Component north, Component center, String helpid, DbaButton[] buttons)
    {
        HelpButton Help_Button = new HelpButton();
        DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, helpid, null);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Buttons are added in array order, and the help button always comes last.
        for (int i = 0; i < buttons.length; i++)
            buttonPanel.add(buttons[i]);
        buttonPanel.add(Help_Button);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        if (north != null)
            panel.add(north, BorderLayout.NORTH);
        panel.add(center, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel);
    }

    /**
     * Owner, table and column name of each column that is encrypted, or not, as encrypted asks;
     * where (with its parameters) narrows the columns read. An error is shown and ends the list.
     */
    protected List<String[]> getColumns(boolean encrypted, String where, String[] params)
    {
        List<String[]> columns = new ArrayList<String[]>();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // where is joined straight into the SQL, so it must be empty or start with a space
            // (e.g. " where TABLE_NAME = ?"). Its ? markers are filled from params in order, so
            // the two must match in count. An empty where with no params reads every column.
            pstmt = _conn.getDbConnection().prepareStatement(
                    "select TABLE_OWNER, TABLE_NAME, COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN" + where
                    + " order by TABLE_OWNER, TABLE_NAME, COLUMN_ORDER");
            for (int i = 0; i < params.length; i++)
                pstmt.setString(i + 1, params[i]);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Bit 0x8 of RESERVE5 marks an encrypted column. For example, 12 (0x8 | 0x4)
                // counts as encrypted and 4 does not. getInt gives 0 for SQL NULL, so such a
                // column counts as not encrypted.
                if (((rs.getInt(4) & 0x8) != 0) == encrypted)
                    columns.add(new String[] { GuiUt.rightTrim(rs.getString(1)),
                            GuiUt.rightTrim(rs.getString(2)), GuiUt.rightTrim(rs.getString(3)) });
            }
        }
        catch (SQLException sqle) {
            // After the error is shown, the rows read so far are still returned.
            GuiUt.showSQLException(this, null, sqle);
        }
        finally {
            // The result set is closed before its statement, and both are closed whether or not
            // the query failed.
            DbaObject.close(rs);
            DbaObject.close(pstmt);
        }
        return columns;
    }
}
