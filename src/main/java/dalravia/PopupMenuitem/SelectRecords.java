/*
 * Builds a popup item that queries a fixed window of a table's rows. The owner, name, start row
 * and row count are set when the item is built, and its action writes a SELECT into the SQL editor
 * of the current tree root and runs it.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import queryAnalyzer.QueryFrame;

/**
 * Popup item of a table: selects a number of its rows, from a start row on, in the SQL editor of
 * its database.
 */
public class SelectRecords extends JMenuItem
{
    private static final long serialVersionUID = -1824474470290318352L;
    private String owner = null;
    private String name = null;
    private int start = 0;
    private int limit = 0;

    public SelectRecords(String text, String owner, String name, int start, int limit)
    {
        this.owner = owner;
        this.name = name;
        this.start = start;
        this.limit = limit;
        this.setText(text);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("SelectRecordsMenuItem");
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }

    public void this_actionPerformed(ActionEvent e)
    {
        RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
        // The editor frame is created once per root and kept on it, so later picks reuse it and
        // replace its text.
        if (root.jsqlFrame == null)
            root.jsqlFrame = new QueryFrame(root.getConnection(), DbFrame.frame.px);
        DbFrame.frame.setContentPanel(DbFrame.frame.res.getString("query") + " ("
                + root.getConnection().dbname + ")", root, root.jsqlFrame, -1);
        // Owner and name pass through GuiUt.getIDString; with start 100 and limit 50 the text ends
        // in LIMIT 100, 50.
        root.jsqlFrame.sqlTextArea.setText("SELECT * FROM " + GuiUt.getIDString(owner) + "."
                + GuiUt.getIDString(name) + " LIMIT " + start + ", " + limit);
        root.jsqlFrame.ExecuteCommand();
    }
}
