/*
 * Submenu with three imports into one table, named by owner and name: from text, from XML and from
 * JSON. It follows the same pattern as the export submenu. When an item is clicked, it wraps the
 * DatabaseConnection's name, user, password and JDBC connection in a new
 * SyscomCommonDatabaseConnection. It then shows the matching import dialog on the main frame. The
 * DatabaseConnection is taken from the tree panel's current root when jbInit runs, so all three
 * items stay bound to that root.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.SyscomCommonDatabaseConnection;

import dorviria.importJson.ImJsonDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ImportTableMenu extends JMenu {
    private String owner = null;
    private String name = null;

    /**
     * Field initializers run before the constructor body, so these labels are read from
     * DbFrame.frame.res before setText, and the frame must already exist.
     */
    JMenuItem importText_Menuitem =
            new JMenuItem(DbFrame.frame.res.getString("From_Text"));
    JMenuItem importXML_Menuitem =
            new JMenuItem(DbFrame.frame.res.getString("From_XML"));
    JMenuItem importJSON_Menuitem =
            new JMenuItem(DbFrame.frame.res.getString("From_JSON"));

    public ImportTableMenu(String owner, String name) {
        this.owner = owner;
        this.name = name;
        this.setText(DbFrame.frame.res.getString("Import_Table"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("ImportTableMenu");
        this.add(importText_Menuitem);
        this.add(importXML_Menuitem);
        this.add(importJSON_Menuitem);

        // With no current root, the next line throws inside jbInit. The constructor catches and
        // prints that exception, which leaves the three items in the menu with no listeners.
        final RootTreeNode _root = DbFrame.frame.treePanel.getCurrentRoot();
        // _conn is not declared final but is never reassigned, so the anonymous listeners can
        // capture it as effectively final; assigning it again would stop this from compiling.
        DatabaseConnection _conn = _root.getConnection();
        // 增加"从文本"监听器
        importText_Menuitem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                // Show Import Table From Text Dialog

                DatabaseConnection conn = _conn;
                // Each click builds a new wrapper from the connection's fields as they are at that
                // moment.
                SyscomCommonDatabaseConnection dbconn =
                        new SyscomCommonDatabaseConnection(
                                conn.dbname,
                                conn.username,
                                conn.password,
                                conn.getDbConnection());

                ImTextDialog dlg = new ImTextDialog(
                        DbFrame.frame, true,
                        owner, name,
                        dbconn);
                dlg.setVisible(true);
            }
        });

        // Same pattern as the text item, with ImXmlDialog.
        importXML_Menuitem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                // Show Import Table From XML Dialog

                DatabaseConnection conn = _conn;
                SyscomCommonDatabaseConnection dbconn =
                        new SyscomCommonDatabaseConnection(
                                conn.dbname,
                                conn.username,
                                conn.password,
                                conn.getDbConnection());

                ImXmlDialog dlg = new ImXmlDialog(
                        DbFrame.frame, true,
                        owner, name,
                        dbconn);
                dlg.setVisible(true);
            }
        });

        // Same pattern again, with ImJsonDialog.
        importJSON_Menuitem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                // Show Import Table From Json Dialog

                DatabaseConnection conn = _conn;
                SyscomCommonDatabaseConnection dbconn =
                        new SyscomCommonDatabaseConnection(
                                conn.dbname,
                                conn.username,
                                conn.password,
                                conn.getDbConnection());

                ImJsonDialog dlg = new ImJsonDialog(
                        DbFrame.frame, true,
                        owner, name,
                        dbconn);
                dlg.setVisible(true);
            }
        });
    }
}
