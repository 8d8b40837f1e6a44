/*
 * Submenu with three exports for one table, named by owner and name: to text, to XML and to JSON.
 * Each child item opens its own export dialog on the main frame. It hands that dialog a new
 * SyscomCommonDatabaseConnection built from the database name, user, password and JDBC connection
 * of a DatabaseConnection. That DatabaseConnection is taken once, in jbInit, from the tree panel's
 * current root. So the items act on whichever root was current when the menu was built, not when
 * an item is clicked.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.SyscomCommonDatabaseConnection;

import dorviria.exportJson.ExtDialog;
import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Export Table component. Export Table Menu include export to text, xml and
 * json.
 */
public class ExportTableMenu extends JMenu {

    private String owner = null;
    private String name = null;

    /**
     * Field initializers run before the constructor body, so these labels are read from
     * DbFrame.frame.res before setText runs, and the frame must already exist when this menu is
     * built.
     */
    JMenuItem exportText_Menuitem =
            new JMenuItem(DbFrame.frame.res.getString("To_Text"));
    JMenuItem exportXML_Menuitem =
            new JMenuItem(DbFrame.frame.res.getString("To_XML"));
    JMenuItem exportJSON_Menuitem =
            new JMenuItem(DbFrame.frame.res.getString("To_JSON"));

    public ExportTableMenu(String owner, String name) {
        this.owner = owner;
        this.name = name;
        this.setText(DbFrame.frame.res.getString("Export_Table"));
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("ExportTableMenu");
        this.add(exportText_Menuitem);
        this.add(exportXML_Menuitem);
        this.add(exportJSON_Menuitem);

        // root and _conn are final so the anonymous listeners can capture them. If there is no
        // current root, the next line throws inside jbInit and the constructor prints the
        // exception; the three items are already added by then but have no listeners.
        final RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
        final DatabaseConnection _conn = root.getConnection();
        // 监听"导出到文本"
        exportText_Menuitem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                // Show export Table to text Dialog
                DatabaseConnection conn = _conn;
                // A new wrapper is built on every click from the connection's fields and whatever
                // getDbConnection returns at that moment.
                SyscomCommonDatabaseConnection dbconn =
                        new SyscomCommonDatabaseConnection(
                                conn.dbname,
                                conn.username,
                                conn.password,
                                conn.getDbConnection());

                ExTextDialog dlg = new ExTextDialog(
                        DbFrame.frame, true,
                        owner, name,
                        dbconn);
                dlg.setVisible(true);
            }
        });

        // Same steps as the text item, ending in ExXmlDialog.
        exportXML_Menuitem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                // Show export Table to xml Dialog
                DatabaseConnection conn = _conn;
                SyscomCommonDatabaseConnection dbconn =
                        new SyscomCommonDatabaseConnection(
                                conn.dbname,
                                conn.username,
                                conn.password,
                                conn.getDbConnection());

                ExXmlDialog dlg = new ExXmlDialog(DbFrame.frame,
                        true, owner, name,
                        dbconn);
                dlg.setVisible(true);
            }
        });

        // Same steps again, ending in ExtDialog from the JSON export package.
        exportJSON_Menuitem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                // Show export Table to json Dialog
                DatabaseConnection conn = _conn;
                SyscomCommonDatabaseConnection dbconn =
                        new SyscomCommonDatabaseConnection(
                                conn.dbname,
                                conn.username,
                                conn.password,
                                conn.getDbConnection());

                ExtDialog dlg =
                        new ExtDialog(DbFrame.frame, true, owner, name,
                                dbconn);
                dlg.setVisible(true);
            }
        });
    }
}
