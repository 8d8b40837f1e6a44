/*
 * Menu item that runs a rebuild command statement for one stored command, named by owner and name,
 * on the JDBC connection of its node's root. Owner and name are each quoted as identifiers before
 * the statement is executed. A success dialog or an SQL error dialog follows, and the command
 * subtree is refreshed in both cases.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JMenuItem;

public class RebuildCommandMenuitem extends JMenuItem {
    private String owner = null;
    private String name = null;

    private DBATreeNode _node;

    public RebuildCommandMenuitem(DBATreeNode node, String owner, String name) {
        _node = node;
        this.owner = owner;
        this.name = name;
        this.setText(DbFrame.frame.res.getString("Rebuild"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("RebuildStoredCommandMenuItem");
        this.addActionListener(new ReflectionAction(this,
                                                    "this_actionPerformed"));
    }

    // Doubles embedded quotes so the value stays inside a quoted identifier.
    private static String escapeIdentifier(String s) {
        return s == null ? null : s.replace("\"", "\"\"");
    }

    public void this_actionPerformed(ActionEvent e) {
        // For example, owner SALES and name x"y give: rebuild command "SALES"."x""y". A null owner
        // is passed through as null and concatenated as the text null.
        String sql = "rebuild command \"" + escapeIdentifier(owner) + "\".\""
                + escapeIdentifier(name) + "\"";
        RootTreeNode root = _node.getRoot();
        DatabaseConnection _conn = root.getConnection();
        Connection conn = _conn.getDbConnection();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.execute(sql);
            stmt.close();
            GuiUt.showSuccessDlg(DbFrame.frame,
                                 DbFrame.frame.res.getString(
                                         "Rebuild_command_successfully"), null);
        } catch (SQLException e1) {
            // When execute throws, the close call in the try block is skipped, so the statement is
            // handed to DbaObject.close here.
            e1.printStackTrace();
            GuiUt.showSQLException(DbFrame.frame, null, e1);
            DbaObject.close(stmt);

        }
        // This runs after both outcomes, so the tree is refreshed even when the rebuild failed.
        DbFrame.frame.treePanel.refreshCommandTree(root);
    }
}
