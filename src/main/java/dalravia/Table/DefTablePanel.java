/*
 * Shows a table's definition text in a read-only, enlarged SQL pane inside a scroll pane, built
 * entirely in the constructor. The lines come from the deftable procedure called with the owner
 * and table name. Lines starting with CREATE or ALTER are kept flush and all others are indented
 * by two spaces. If anything fails, the message is printed and the panel is left without content.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.comp.DbaPanel;
import zenvedex.editorPanel.SQLTextPane;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JScrollPane;

public class DefTablePanel extends DbaPanel{
    private String tbowner = null;
    private String tbname = null;
    private DatabaseConnection _conn;
    public DefTablePanel(DatabaseConnection conn, String helpid, String tbowner, String tbname) {
        super(DbFrame.helpres,helpid);
        this.tbowner = tbowner;
        this.tbname = tbname;
        _conn = conn;

        try {
            jbInit();
        }catch(Exception e) {
            System.out.println("DefTablePanel failed: "+ e.getMessage());
        }
    }
    private void jbInit() throws Exception {
        Connection conn = _conn.getDbConnection();
        // Each result row holds one line of the definition in its first column.
        String sql = "{call deftable(?,?)}";
        CallableStatement cstmt = conn.prepareCall(sql);
        cstmt.setString(1, tbowner);
        cstmt.setString(2, tbname);
        ResultSet rs = cstmt.executeQuery();
        String rsStr = "";
        String line = null;
        while(rs.next()){
          line = rs.getString(1);
          // The check is case-insensitive because the line is upper-cased before the prefix test.
          if(line.toUpperCase().startsWith("CREATE") || line.toUpperCase().startsWith("ALTER"))
              rsStr += line + "\n";
          else
              rsStr +="  "+line+"\n";
        }
        rs.close();
        cstmt.close();

        SQLTextPane sqlTextPane = new SQLTextPane();

        // 获取原始字体
        Font currentFont = sqlTextPane.getFont();
        // 设置字体为原来的1.4倍
        Font newFont = currentFont.deriveFont(currentFont.getSize() * 1.4f);
        sqlTextPane.setFont(newFont);
        sqlTextPane.setText(rsStr);
        sqlTextPane.setEditable(false);
        this.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(sqlTextPane);
        this.add(scrollPane, BorderLayout.CENTER);
    }
}
