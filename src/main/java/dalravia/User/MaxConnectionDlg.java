/*
 * Lets the user change one user's maximum connection count. The dialog shows the user name and an
 * integer field seeded from the constructor. OK builds an ALTER MAX CONNECTION statement, hands it
 * to GuiUt.showSqlScript and, when that returns true, runs the text held in GuiUt.sqlScript on the
 * connection. An SQL error keeps the dialog open with the error shown, while success or Cancel
 * hides and disposes it. Labels come from the resource bundle through getText, which falls back to
 * built-in English.
 */
package dalravia.User;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MaxConnectionDlg extends JDialog {

    //resource bundle
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    /**
     * res is declared above, so it is already set when this initializer calls getText.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(100, 24),
    getText("OK", "OK"), 'O',
    DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction(this, "OK_Button_actionPerformed"));

    private String user = "";
    private DatabaseConnection _conn;

    private JLabel User_Name_Label = new JLabel();

    private IntegerRangeField Max_Connection_Field= new IntegerRangeField(0, Integer.MAX_VALUE, -1, false);

    /**
     * The current limit is set only after jbInit has added the field, and pack follows so the
     * dialog is sized to its final content.
     */
    public MaxConnectionDlg(DatabaseConnection conn, Frame frame, String title, boolean modal, 
                            String user, int maxConnection) {
        super(frame, title, modal);
        this.user = user;
        _conn = conn;
        try {
            jbInit();
            Max_Connection_Field.setInitValue(maxConnection);
            pack();
            setResizable(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("MaxConnectionDialog");
        OK_Button.setName("OKButton");
        Max_Connection_Field.setName("MaxConnectionField");
        JPanel panel1 = new JPanel();
        JPanel jPanel4 = new JPanel();
        JPanel jPanel3 = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel jPanel2 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        setTitle(getText("Change_max_connection", "Change max connection"));

        panel1.setLayout(new VerticalFlowLayout());
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
        getText("Cancel", "Cancel"), 'C',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), 
                new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        jPanel4.setLayout(new XYLayout ());
        jPanel2.setLayout(new BorderLayout(20, 10));
        jPanel3.setLayout(new GridLayout(2, 1));
        jPanel5.setLayout(new GridLayout(2, 1));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(getText("User_Name_", "User Name:"));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(getText("Max_Connection_", "Max Connection:"));
        User_Name_Label.setText(user);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
        this.getContentPane().add(panel1);
        panel1.add(jPanel2, null);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        jPanel3.add(jLabel1, null);
        jPanel3.add(jLabel2, null);
        jPanel2.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(User_Name_Label, null);
        jPanel5.add(Max_Connection_Field, null);
        panel1.add(jPanel4, null);
        jPanel4.add(OK_Button, new XYConstraints(65, 5, -1, -1));
        jPanel4.add(Cancel_Button, new XYConstraints(150, 5, -1, -1));
    }

    public void OK_Button_actionPerformed(ActionEvent e) {

        // A null value leaves the dialog open and runs nothing.
        Integer maxConnection = Max_Connection_Field.getValue();
        if(maxConnection==null)
          return;

        // The user name passes through GuiUt.getIDString; for example a value of 20 ends the
        // statement with "TO 20".
        String query = "ALTER MAX CONNECTION OF " +
                       GuiUt.getIDString(user) + " TO " +
                       maxConnection.toString();
        // When showSqlScript returns false nothing is executed; otherwise the statement run is
        // GuiUt.sqlScript, not the local query string.
        if(!GuiUt.showSqlScript(query))
            return;

        Statement stmt = null;
        try {

            stmt = _conn.getDbConnection().createStatement();
            stmt.executeUpdate(GuiUt.sqlScript);
        }
        catch(SQLException sqle) {
            // On an SQL error the statement is closed and the dialog stays open, so the value can
            // be changed and OK pressed again.
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
            return;
        }
        DbaObject.close(stmt);
        setVisible(false);
        dispose();
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }
    
    /**
     * Any exception from the bundle lookup yields the given default, so a failed lookup never
     * stops the dialog from being built.
     */
    private String getText(String key, String defaultText){
      try{
        return res.getString(key);  
      }
      catch(Exception ex){
        return defaultText;  
      }
    }
}
