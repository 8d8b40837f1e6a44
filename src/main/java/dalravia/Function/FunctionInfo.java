/*
 * Shows one stored function's source in a read-only text pane and lets the user edit and re-run
 * it. The constructor trims the owner and name, jbInit builds the Properties tab, and
 * getFunctionInfo loads the text from SYSTEM.SYSPROCINFO. Modify makes the pane editable and
 * rewrites the CREATE header to CREATE OR REPLACE. Confirm then executes the edited text and
 * reloads it, while Cancel restores the text saved when Modify began. The isSQLFUNC and isLUAFUNC
 * flags set during loading decide which rewrite Modify applies. func_def carries the pre-edit text
 * from Modify to Cancel.
 */
package dalravia.Function;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.StoredCommand.CommandPermissionTableModel;
import dalravia.Table.UserGroupRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPaneIndentation;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FunctionInfo extends DbaTabbedPane {

  DBAResourceBundle res2 =
    DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
    LocaleManager.getLocale());

    private String func_owner = null;
    private String func_name = null;
    private DbaButton Properties_Modify_Button = new DbaButton(new Dimension(100,24), DbFrame.frame.res.getString("Start_Modify"), 'M',
                                        DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
                    new ReflectionAction(this, "Properties_Modify_Button_actionPerformed"));
    private DbaButton Properties_Confirm_Button = new DbaButton(new Dimension(100,24), DbFrame.frame.res.getString("Confirm"), 'N',
                                        DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
                    new ReflectionAction(this, "Properties_Confirm_Button_actionPerformed"));
    private DbaButton Properties_Cancel_Button = new DbaButton(new Dimension(100,24), DbFrame.frame.res.getString("Cancel"), 'C',
                                          DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                    new ReflectionAction(this, "Properties_Cancel_Button_actionPerformed"));
    private SQLTextPaneIndentation Source = new SQLTextPaneIndentation();
    /**
     * Text in the pane at the moment Modify was pressed, before the header rewrite; Cancel puts it
     * back.
     */
    private String func_def="";

    private CommandPermissionTableModel model = null;
    private DalraViaAbstractTableModel absModel = null;
    private JTable permission_table = null;

    /**
     * Set by getFunctionInfo from the REMARKS column ("SQL" or "ESQL"); read by the Modify handler
     * to choose modifySQLSP or modifyESQL.
     */
    private boolean isSQLFUNC = false;
    private boolean isLUAFUNC = false;

  public FunctionInfo(DBATreeNode treeNode, String owner, String name) {
    super(treeNode);
    func_owner = GuiUt.rightTrim(owner);
    func_name = GuiUt.rightTrim(name);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private void jbInit() throws Exception {
    this.setName("FunctionTabbedPane");
    Source.setName("FunctionSourceTextBox");
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "Function.info.properties");
    jPanel1.setName("FunctionPropertiesPanel");
    DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "Function.info.permission");
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel jToolBar2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    model = new CommandPermissionTableModel(func_owner);
    absModel = new DalraViaAbstractTableModel(model);
    permission_table = new JTable(absModel);
    permission_table.getTableHeader().setReorderingAllowed(false);

    jPanel1.setLayout(new BorderLayout(5, 5));
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setLayout(new BorderLayout(5, 5));
    jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    Source.setEditable(false);
    this.add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel1.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(Properties_Modify_Button, null);
    jToolBar1.add(Properties_Confirm_Button, null);
    jToolBar1.add(Properties_Cancel_Button,null);
    // Confirm and Cancel start disabled; only Modify can begin an edit, and the handlers switch
    // the three buttons so edit and view states never overlap.
    Properties_Confirm_Button.setEnabled(false);
    Properties_Cancel_Button.setEnabled(false);
    jScrollPane1.getViewport().add(Source, null);
    // Loads the source last, after the pane is in place, so the text lands in the visible
    // component.
    getFunctionInfo();
  }

    public int getComponentType() {
        return 17;
    }

    public void grantOnce(boolean setting) {
    }

  private void setUpUserGroupRenderer(JTable table, int col){
    TableColumn column = table.getColumnModel().getColumn(col);
    TableCellRenderer renderer = new UserGroupRenderer();
    column.setCellRenderer(renderer);
  }

  /**
   * Set up the renderers and editors for the columns.
   */
  private void setUpBooleanRendererEditor(JTable table) {
    TableCellEditor editor = new BooleanEditor(table, table.getModel());
    table.setDefaultEditor(Boolean.class, editor);
  }

  /**
   * Load the source text of this function into the text pane
   */

  private void getFunctionInfo() {
    Statement stmt = null;
    ResultSet rs = null;
    try{
    String query = "select SOURCE, REMARKS, SQLDEF from SYSTEM.SYSPROCINFO " +
    							 "where MODULENAME='FUNCPROC' " +
                   "and PROC_OWNER = ? " +
                   "and PROC_NAME = ?";
    PreparedStatement pstmt = _conn.getDbConnection().prepareStatement(query);
    stmt = pstmt;
    String encode = _conn.getDatabaseEncoding();
    pstmt.setString(1, func_owner);
    pstmt.setString(2, func_name);
    rs = pstmt.executeQuery();
    String source = "";
    if(rs.next()){
      // trim is called on column 2 straight away, so a NULL there throws a
      // NullPointerException here.
      String sqldef = rs.getString(3);
      if(sqldef != null)
        sqldef = sqldef.trim();
      // REMARKS is trimmed and compared case-insensitively. "SQL" takes the text from SQLDEF,
      // "ESQL" reads the binary SOURCE column, and any other value disables Modify.
      if(rs.getString(2).trim().equalsIgnoreCase("SQL")){
      	isSQLFUNC = true;
      	if(encode != null)
          source = new String(sqldef.getBytes(), encode);
        else
          source = sqldef;
      }
      else if (rs.getString(2).trim().equalsIgnoreCase("ESQL")){
      	 isLUAFUNC = true;
      	 InputStream in = rs.getBinaryStream(1);
      	 // The stream is read until it ends, so the whole body is kept.
      	 byte[] buf = in.readAllBytes();
      	 if(encode != null)
				 {
					// An unsupported encoding name raises an IOException, which is handled by the
					// IOException branch below.
					source = new String(buf,encode);
				 }
				else
          {
          	source = new String(buf);
          }
         in.close();
         buf = null;
      }
      else
     		Properties_Modify_Button.setEnabled(false);
    }
    rs.close(); rs = null;
    stmt.close(); stmt = null;
    // Trimmed so the regex rewrites in modifySQLSP and modifyESQL see the statement without
    // surrounding blank lines.
    Source.setText(source.trim());
    }catch(SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      rs = null;
      stmt = null;
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }catch(IOException ioe){
      DbaObject.close(rs);
      DbaObject.close(stmt);
      rs = null;
      stmt = null;
      GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
    }
  }

    public void Properties_Cancel_Button_actionPerformed(ActionEvent e) {
      // Reloads from the database, but the func_def text set below overwrites the reloaded text in
      // the pane, so the pane shows the pre-edit copy.
      getFunctionInfo();
      revalidate();
      repaint();
      // Pairs with the fixTabbedPanelAt call made when Modify was pressed.
      releaseTabbedPanel();
    Source.setText(func_def);
    Source.setEditable(false);
    Properties_Modify_Button.setEnabled(true);
    Properties_Confirm_Button.setEnabled(false);
    Properties_Cancel_Button.setEnabled(false);
    }


/**
 *开始修改函数源码
 */
    public void Properties_Modify_Button_actionPerformed(ActionEvent e) {
      // Passes the current tab index to fixTabbedPanelAt; both Confirm and Cancel call
      // releaseTabbedPanel to undo it.
      fixTabbedPanelAt(getSelectedIndex());
      Properties_Confirm_Button.setEnabled(true);
      Properties_Cancel_Button.setEnabled(true);
      Properties_Modify_Button.setEnabled(false);
      // Each branch saves the current text to func_def before rewriting it, so it must run before
      // any user edits.
      if(isLUAFUNC)
      	modifyESQL();
      if(isSQLFUNC)
      	modifySQLSP();

    }

/**
 *执行修改后的函数源码
 */
    public void Properties_Confirm_Button_actionPerformed(ActionEvent e) {
    // The whole pane is sent as one statement through executeUpdate, which is why Modify first
    // turns CREATE into CREATE OR REPLACE so the existing function is replaced.
    String str1 = Source.getText().trim();
    Statement stmt =null;
    JDialog dialog = new JDialog();
    GuiUt.setCenterLocation(DbFrame.frame, dialog);
    try {
      stmt = _conn.getDbConnection().createStatement();
      stmt.executeUpdate(str1);
      stmt.close();
      stmt = null;
    }catch (SQLException sqle){
      // On failure the method returns early, keeping the pane editable and Confirm/Cancel enabled
      // so the user can correct the text and try again.
      GuiUt.showSQLException(dialog, null, sqle);
      DbaObject.close(stmt);
      stmt = null;
      dialog.setVisible(false);
      dialog.dispose();
      return;
    }
    dialog.setVisible(false);
    dialog.dispose();
    // After a successful run the pane is refreshed from the catalogue, so it shows the text the
    // database now stores.
    getFunctionInfo();
    Source.setEditable(false);
    revalidate();
    repaint();
    releaseTabbedPanel();

    Properties_Modify_Button.setEnabled(true);
    Properties_Confirm_Button.setEnabled(false);
    Properties_Cancel_Button.setEnabled(false);
    }

    private void modifySQLSP(){
      Source.setEditable(true);
      String sql_text = Source.getText();
      func_def = sql_text;
      String new_str = "";
      Pattern p = null;
      Matcher match = null;
      String out = null;
      // The trailing \s is consumed and replaced by one space. For example, "create   function
      // f()" becomes "CREATE OR REPLACE FUNCTION f()".
      p = Pattern.compile("create\\s+function\\s",Pattern.CASE_INSENSITIVE);
      match = p.matcher(sql_text);
      if(match.find()){
        out = match.replaceAll("CREATE OR REPLACE FUNCTION ");
        new_str = out;
      }
      else{
        // Text that already says CREATE OR REPLACE is rewritten to the same upper-case form with
        // single spaces. If neither pattern matches, new_str stays "" and the pane is set to empty
        // text.
        p = Pattern.compile("create\\s+or\\s+replace\\s+function\\s",Pattern.CASE_INSENSITIVE);
        match = p.matcher(sql_text);
        if(match.find()){
          out = match.replaceAll("CREATE OR REPLACE FUNCTION ");
          new_str = out;
        }
      }
      Source.setText(new_str);
    }

    private void modifyESQL(){
      Source.setEditable(true);
      String sql_text = Source.getText();
      func_def = sql_text;
      String new_str = "";
      Pattern p = null;
      Matcher match = null;
      String out = null;
      // Unlike the SQL pattern, this one stops at "function", so the replacement's trailing space
      // is added before the original whitespace. For example, "exec sql create function f" becomes
      // "EXEC SQL CREATE OR REPLACE FUNCTION  f".
      p = Pattern.compile("exec\\s+sql\\s+create\\s+function",Pattern.CASE_INSENSITIVE);
      match = p.matcher(sql_text);
      if(match.find()){
        out = match.replaceAll("EXEC SQL CREATE OR REPLACE FUNCTION ");
        new_str = out;
      }
      else{
        p = Pattern.compile("exec\\s+sql\\s+create\\s+or\\s+replace\\s+function",Pattern.CASE_INSENSITIVE);
        match = p.matcher(sql_text);
        if(match.find()){
          out = match.replaceAll("EXEC SQL CREATE OR REPLACE FUNCTION ");
          new_str = out;
        }
      }

      Source.setText(new_str);
    }

}
