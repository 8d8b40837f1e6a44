/*
 * Takes one select for the source database and checks it by preparing it on the source connection
 * without running it. On success it appends a row to the query page's model holding the select, a
 * destination with empty names and the destination user, and no mapping, then closes. An empty
 * text or a failed check leaves the dialog open.
 */
package dorviria.importODBC;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog of the query page of the ODBC import where a select on the source is typed; OK checks it
 * on the source and adds it as a row (no destination yet) of the page's table.
 */
public class QueryStatementDlg extends JDialog {
    private static final long serialVersionUID = 1L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

    /**
     * Gives the source connection for the check and the destination user for the new row.
     */
    private odbcDialog odbcdlg = null;
    /**
     * The page whose sqlQueryModel receives the new row.
     */
    private SqlQueryStatement page = null;
    private JTextArea query_TextArea = new JTextArea(8, 50);

    public QueryStatementDlg(odbcDialog odbcdlg, boolean modal, SqlQueryStatement page) {
        super(odbcdlg, modal);
        this.odbcdlg = odbcdlg;
        this.page = page;
        setTitle(res.getString("Query_statement"));
        DbaButton ok_Button = new DbaButton(res.getString("OK"), 'O',
                new ReflectionAction(this, "ok_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(ok_Button);
        buttonPanel.add(cancel_Button);
        getContentPane().add(new JLabel(res.getString("Query")), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(query_TextArea), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sizes the dialog to the text area's 8 by 50 size and the button row.
        pack();
        setLocationRelativeTo(odbcdlg);
    }

    public void ok_Button_actionPerformed(ActionEvent e) {
        String s = query_TextArea.getText().trim();
        // Blank input is ignored without a message, and the dialog stays open.
        if (s.length() == 0)
            return;
        PreparedStatement ps = null;
        try {
            // Preparing, not executing, checks the select on the source without reading any rows.
            ps = odbcdlg.sourceConnection.getDbConnection().prepareStatement(s);
            ps.close();
        } catch (SQLException sqle) {
            GuiUt.showSQLException(this, null, sqle);
            return;
        }
        // The index is the row count before the add, which is the new row's position; with 2 rows
        // already present it is 2. The mapping stays null until Transform builds one.
        Object[] row = { new QueryObject(s, page.sqlQueryModel.getRowCount()),
                new TableInfoObject("", "", false, "", odbcdlg.destinationConnection.getUserName()),
                null };
        page.sqlQueryModel.addValue(row);
        dispose();
    }

    /**
     * Closes without adding a row.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        dispose();
    }
}
