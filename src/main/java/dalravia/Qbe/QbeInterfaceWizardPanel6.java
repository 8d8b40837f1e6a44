/*
 * Final step of a query-by-example wizard. It assembles a SELECT statement from the selections
 * held in the parent QbeContainerDlg (columns, tables, conditions, grouping and ordering) and
 * shows it in an editable SQL pane. From there the user can preview the result, save the text to a
 * file, or pass it to CreateAsDlg to create a stored command or a view. Construction runs jbInit,
 * which lays out the panel and ends by calling buildSQL, so the parent's selections must be filled
 * before this panel is created. Editing the text re-evaluates which action buttons are enabled,
 * and preview first runs the query to build a schema model for the preview dialog.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Table.SchemaTableModel;
import dalravia.TreeNode.RootTreeNode;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.PlatformUtil;

import dbmaker.sql.JdbcOdbcResultSet;
import dbmaker.sql.JdbcOdbcResultSetMetaData;
import dbmaker.sql.JdbcOdbcStatement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QbeInterfaceWizardPanel6 extends AbstractWizardPanel{
  /**
   * Resources are looked up for the locale that is current at construction, so every label text
   * set below stays fixed once the panel is built.
   */
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
         "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

  String title = res.getString("Create_Qbe_Wizard_Step6_title");
  /**
   * Source of every query part that buildSQL reads, and the dialog that Close disposes. The
   * constructor sets it before jbInit runs, and jbInit depends on it.
   */
  QbeContainerDlg parentDlg=null;
  AbstractWizardPanel next=null;
  /**
   * Panel that Previous returns to through parentDlg.Next.
   */
  AbstractWizardPanel previous=null;

  DbaButton cancel_Button = new DbaButton(new Dimension(130, 24));
  DbaButton previous_Button = new DbaButton(new Dimension(130, 24));
  HelpButton help_Button = new HelpButton(new Dimension(130, 24));

  SQLTextPane jEditorPane1 = new SQLTextPane();
  DbaButton preview_result_Button = new DbaButton();
  DbaButton create_stored_command_Button = new DbaButton();
  DbaButton create_view_Button = new DbaButton();
  DbaButton save2file_Button = new DbaButton();

  /**
   * Header names and model are rebuilt on each preview by getQbeResultSchema, and the model is
   * handed to PreviewQbeResultDlg.
   */
  private String[] SchemaColumnNames = null;
  DbaTableModel schemaModel = null;
  /**
   * Connection copied from the parent dialog and passed to the preview dialog. The schema probe in
   * getQbeResultSchema uses the tree root's connection instead.
   */
  private DatabaseConnection _conn;

  public QbeInterfaceWizardPanel6(QbeContainerDlg dlg,AbstractWizardPanel previous) {
    // Any exception from jbInit is only printed, so construction still succeeds and the panel may
    // be left partially built.
    try {
      parentDlg = dlg;
      this.previous=previous;
      _conn = parentDlg._conn;

      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception{
    this.setName("BuildSQLReviewPanel");
    previous_Button.setName("PreviousButton");
    preview_result_Button.setName("PreviewButton");
    cancel_Button.setName("CloseButton");
    this.setBorder(null);
    this.setLayout(new BorderLayout());
    JPanel centerPanel = new JPanel(new XYLayout());
    JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel jPanel2 = new JPanel(new XYLayout());
    JPanel buttonPanel = new JPanel(new GridLayout(4,1, 0, 0));
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    buttonPanel.add(save2file_Button);
    buttonPanel.add(preview_result_Button);
    buttonPanel.add(create_stored_command_Button);
    buttonPanel.add(create_view_Button);

    JScrollPane jScrollPane1 = new JScrollPane();
    WizardTextPane jTextPane1 = new WizardTextPane(18,14, new String(res.getString("Create_Qbe_Wizard_Step6_Decription1")));
    JScrollPane jScrollPane2 = new JScrollPane();

    jScrollPane1.setBorder(null);
    jScrollPane2.getViewport().add(jEditorPane1, null);
    jScrollPane1.getViewport().add(jTextPane1, null);
    centerPanel.setLayout(new XYLayout(640, 480));
    // Absolute positions on a 640x480 canvas: the picture and description take the left 250
    // pixels, and the SQL pane and action buttons take the right.
    centerPanel.add(jPanel2, new XYConstraints(250, 0, 390, 440));
    centerPanel.add(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/qbe/qbewizard-2.gif")), new XYConstraints(0, 0, 250, 150));
    centerPanel.add(jScrollPane1, new XYConstraints(0, 150, 250, 290));
    jPanel2.add(jScrollPane2, new XYConstraints(12, 33, 363, 260));
    jPanel2.add(buttonPanel, new XYConstraints(12, 299, 363, 112));
    jPanel2.add(new JLabel(res.getString("View_the_Qbe_building_SQL")), new XYConstraints(12, 12, -1, -1));

    setLayout(new BorderLayout());
    DbFrame.frame.enableDialogHelp(this, help_Button, "qbe.wizard", null);


    // Handlers are bound by method name through ReflectionAction, so renaming any public
    // *_actionPerformed method breaks its button's binding.
    previous_Button.addActionListener(new ReflectionAction(this,"previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this,"cancel_Button_actionPerformed"));
    preview_result_Button.addActionListener(new ReflectionAction(this,"preview_result_Button_actionPerformed"));
    create_stored_command_Button.addActionListener(new ReflectionAction(this,"create_stored_command_Button_actionPerformed"));
    create_view_Button.addActionListener(new ReflectionAction(this,"create_view_Button_actionPerformed"));
    save2file_Button.addActionListener(new ReflectionAction(this,"save2file_Button_actionPerformed"));
    jEditorPane1.addKeyListener(new KeyAdapter() {
      // keyTyped is forwarded only when the platform setting allows it, while keyReleased always
      // re-evaluates the buttons.
      public void keyTyped(KeyEvent e) {
        if( PlatformUtil.isKeyTypedEnabled() )
          jEditorPane1_keyReleased(e);
      }
      public void keyReleased(KeyEvent e) {
        jEditorPane1_keyReleased(e);
      }
    });

    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Close"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    preview_result_Button.setMnemonic('R');
    preview_result_Button.setText(res.getString("Preview"));
    create_stored_command_Button.setMnemonic('S');
    create_stored_command_Button.setText(res.getString("Create_as_stored_command"));
    create_view_Button.setMnemonic('V');
    create_view_Button.setText(res.getString("Create_as_view"));
    save2file_Button.setMnemonic('A');
    save2file_Button.setText(res.getString("Save"));

    previous_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"));
    help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));
    preview_result_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/execute.gif"));
    create_stored_command_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/stored_command.gif"));
    create_view_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/view.gif"));
    save2file_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/save.gif"));

    add(jPanel1,BorderLayout.SOUTH);
    jPanel1.add(previous_Button);
    jPanel1.add(new EmptyPanel());
    jPanel1.add(cancel_Button);
    jPanel1.add(help_Button);
    add(centerPanel, BorderLayout.CENTER);

    // A view is not offered when ordering was chosen. This matches jEditorPane1_keyReleased, which
    // disables view whenever the text contains order by.
    if(parentDlg.order_by_columns.length > 0){
      create_view_Button.setEnabled(false);
    }
    // Runs last so the SQL pane is filled after every component exists. The other action buttons
    // keep their default enabled state until the first key event.
    buildSQL();
  }

  /**
   * Enables preview, save and stored command whenever the trimmed text is non-empty. View is
   * enabled only if, in addition, the lowercased text lacks the substring order by; for example,
   * SELECT a FROM t Order By a leaves view disabled.
   */
  void jEditorPane1_keyReleased(KeyEvent e) {
    int len = jEditorPane1.getText().trim().length();
    preview_result_Button.setEnabled((len>0));
    save2file_Button.setEnabled((len>0));
    create_stored_command_Button.setEnabled((len>0));

    if(len > 0){
      String text = jEditorPane1.getText().trim();
      text = text.toLowerCase();
      if(text.indexOf("order by")<0){
        create_view_Button.setEnabled(true);
      }else{
        create_view_Button.setEnabled(false);
      }
    }else{
      create_view_Button.setEnabled(false);
    }
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    // Closing disposes the whole wizard dialog, not just this page.
    parentDlg.dispose();
  }

  public void previous_Button_actionPerformed(ActionEvent e) {
    // Undoes buildSQL's setOptions(1) marking on the shared static column array before going back,
    // so the earlier step sees the columns reset to option 0.
    int lenn = QbeContainerDlg.selected_columns.length;

    for (int i = 0 ; i < lenn; i++) {
      ( (ColumnInfo) QbeContainerDlg.selected_columns[i]).setOptions(0);
    }
    parentDlg.Next(previous);
  }

  public void preview_result_Button_actionPerformed(ActionEvent e) {
    // The query is executed once to build schemaModel. On an SQL failure the error is shown and no
    // preview opens.
    if (getQbeResultSchema() == true) {
      // The trimmed editor text is what gets previewed, so any manual edits are included.
      PreviewQbeResultDlg dlg = new PreviewQbeResultDlg(_conn,DbFrame.frame,jEditorPane1.getText().trim(),schemaModel);
      //dlg 을 센터로 이동한다...
      GuiUt.setCenterLocation(this,dlg);
      dlg.setVisible(true);
      dlg = null;
    }
  }

  public void create_stored_command_Button_actionPerformed(ActionEvent e) {
    // Mode 1 asks CreateAsDlg for a stored command, while create_view passes mode 0 for a view.
    // The tree is refreshed once the dialog call returns, so the new object can appear.
    CreateAsDlg dlg = new CreateAsDlg(DbFrame.frame, 1,jEditorPane1.getText().trim());
    if (dlg == null) return;
    GuiUt.setCenterLocation(this,dlg);
    dlg.setVisible(true);
    dlg = null;

    DbFrame.frame.treePanel.refreshTree();
  }

  public void create_view_Button_actionPerformed(ActionEvent e) {
    CreateAsDlg dlg = new CreateAsDlg(DbFrame.frame, 0, jEditorPane1.getText().trim());
    if (dlg == null) return;
    GuiUt.setCenterLocation(this,dlg);
    dlg.show();
    dlg = null;

    DbFrame.frame.treePanel.refreshTree();
  }

  public void save2file_Button_actionPerformed(ActionEvent e) {
    // Starts in the directory selected in the main frame, and falls back to the working directory
    // when that is null or empty.
    String dir = DbFrame.frame.px.getSelectedDirectory();
    if (dir == null || dir.length() <= 0)
      dir = System.getProperty("user.dir");

    DbaFileChooser fileChooser = new DbaFileChooser(dir);
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileHidingEnabled(false);

    int state = fileChooser.showDialog(this, res.getString("Save"));
    File file = fileChooser.getSelectedFile();
    // A write happens only when the dialog returns state 0 with a file chosen. A new file is
    // written directly, and an existing one only after the user answers Yes to the overwrite
    // question.
    if (file != null && state == 0)
    {
      if (! file.exists())
      {
        try
        {
          DataOutputStream outFile = new DataOutputStream(new
            BufferedOutputStream(new FileOutputStream(file)));
          // getBytes() encodes with the platform default charset, so how non-ASCII identifiers are
          // stored depends on the machine's setting.
          outFile.write(jEditorPane1.getText().trim().getBytes());
          outFile.close();
        }
        catch (IOException ioe)
        {
          // I/O failures are reported in a dialog over the wizard, and the wizard stays open.
          GuiUt.showErrorDlg(parentDlg, ioe.getMessage(), null);
        }
      }
      else
      {
        String s1 = res.getString("Do_you_want_to_overwrite"),
        s2 = GuiUt.mapStringForProperty(s1, file.getName());
        int reply = GuiUt.showOptionDlg(parentDlg, res.getString("Question"), s2);
        if (reply == JOptionPane.YES_OPTION)
        {
          try
          {
            DataOutputStream outFile = new DataOutputStream(new
              BufferedOutputStream(new FileOutputStream(file)));
            outFile.write(jEditorPane1.getText().trim().getBytes());
            outFile.close();
          }
          catch (IOException ioe)
          {
            GuiUt.showErrorDlg(parentDlg, ioe.getMessage(), null);
          }
        }
      }
    }
  }

  public String getTitle(){
    return title;
  }

  /***************************************************/
  // buildSQL()
  // 선택된 컬럼, 테이블, 조건, 그룹, 정렬 정보로 SQL command 를 구성하여
  // jEditorPane1 에 표시한다.
  /***************************************************/
  public void buildSQL()
  {
    // Marks every selected column with option 1 before building. previous_Button_actionPerformed
    // resets them to 0.
    int lenn = QbeContainerDlg.selected_columns.length;

    for (int i = 0; i < lenn; i++) {
      ((ColumnInfo)QbeContainerDlg.selected_columns[i]).setOptions(1);
    }
    jEditorPane1.setText("");

    // Clauses are appended in SQL order: select list, from, where, group by with having, then
    // order by.
    String qbeStr = "Select ";
    if(this.parentDlg.isDistinct){
      qbeStr += "distinct ";
    }
    if(this.parentDlg.star_char){
      qbeStr += "*, ";
    }

    QbeContainerDlg parentDlg = this.parentDlg;
    int size = QbeContainerDlg.selected_columns.length;

    String tmpStr = "";
    ColumnInfo ci = null;
    for ( int i = 0 ; i < size; i++ ) {
      parentDlg = this.parentDlg;
      ci = (ColumnInfo)QbeContainerDlg.selected_columns[i];
      // Each select item is the concatenation of project_oa's entries when that array is
      // non-empty, otherwise the column's own toString. An alias adds as followed by the name
      // formatted by GuiUt.getIDString.
      if(ci.isHaveColumnAliasName()){
        if(ci.project_oa != null && ci.project_oa.length > 0 ){
          int len = ci.project_oa.length;
          String content = "";
          Object obj = null;
          for(int j = 0; j < len; j++){
            obj = ci.project_oa[j];
            if(obj instanceof ProjectColumnObject){
              content += ((ProjectColumnObject)obj).toString();
            }else{
              content += obj.toString();
            }
          }
          tmpStr += content +" as "+GuiUt.getIDString(ci.getAliasName())+ ", ";
        }else{
          tmpStr += ci.toString()+" as "+GuiUt.getIDString(ci.getAliasName())+ ", ";
        }
      }else{
        if(ci.project_oa != null && ci.project_oa.length > 0 ){
          int len = ci.project_oa.length;
          String content = "";
          Object obj = null;
          for(int j = 0; j < len; j++){
            obj = ci.project_oa[j];
            if(obj instanceof ProjectColumnObject){
              content += ((ProjectColumnObject)obj).toString();
            }else{
              content += obj.toString();
            }
          }
          tmpStr += content + ", ";
        }else{
          tmpStr += ci.toString()+ ", ";
        }
      }
    }

    // Strips the trailing comma and space left by the loop, so a, b, becomes a, b. This relies on
    // at least one column having been appended.
    tmpStr = tmpStr.substring(0,tmpStr.length()-2);
    tmpStr += " from ";
    qbeStr += tmpStr;
    tmpStr ="";
    size = this.parentDlg.selected_tables.size();
    TableInfo ti = null;
    for ( int i = 0; i < size; i++ ) {
      // Tables whose schema matches the login name are written unqualified, others as
      // schema.table, and an alias follows after a space.
      ti = (TableInfo)this.parentDlg.selected_tables.elementAt(i);
      if(ti.isHaveTableAliasName()){
        if(ti.isEqualLoginName()){
          tmpStr += GuiUt.getIDString(ti.getTableName()) + " " +GuiUt.getIDString(ti.getTableAliasName()) + ", ";
        }else{
          tmpStr += GuiUt.getIDString(ti.getSchemaName())+"."+GuiUt.getIDString(ti.getTableName()) + " " +GuiUt.getIDString(ti.getTableAliasName()) + ", ";
        }
      }else{
        if(ti.isEqualLoginName()){
          tmpStr += GuiUt.getIDString(ti.getTableName()) + ", ";
        }else{
          tmpStr += GuiUt.getIDString(ti.getSchemaName())+"."+GuiUt.getIDString(ti.getTableName()) + ", ";
        }
      }
    }

    // Same trailing comma strip for the table list, which relies on at least one selected table.
    tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
    qbeStr += tmpStr;
    tmpStr ="";
    size = this.parentDlg.wheres.length;
    if (size > 0) {
      qbeStr += " where ";
      Object obj = null;
      // Where entries are joined only by a single space, so each entry must carry its own text. A
      // ConditionInfoObject supplies getWhereClause, and any other object supplies its toString.
      for (int i = 0; i < size; i++) {
        obj = this.parentDlg.wheres[i];
        if(obj instanceof ConditionInfoObject){
          //등호조건, 관계 edit field
          tmpStr += ((ConditionInfoObject)obj).getWhereClause();
        }else{
          tmpStr += obj.toString();
        }
        tmpStr+= " ";
      }
      qbeStr += tmpStr;
      tmpStr="";
    }

    size = this.parentDlg.group_by_columns.length;
    if( size > 0 ){
      qbeStr += " group by ";
      for (int i = 0; i < size; i++) {
        // Grouping columns are always qualified by the table alias, never by the table name.
        ci = (ColumnInfo)this.parentDlg.group_by_columns[i];
        tmpStr += GuiUt.getIDString((ci.getTableInfo().getTableAliasName())) +"."+GuiUt.getIDString(ci.getColumnName())+", ";
      }
      tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
      qbeStr += tmpStr;
      tmpStr="";

      // Having is emitted only inside the group by branch, so having entries are ignored when
      // there are no grouping columns.
      int size1 = this.parentDlg.having.length;
      if(size1 > 0){
        qbeStr += " having ";
        Object objj = null;
        for(int i=0;i<size1;i++){
          objj = this.parentDlg.having[i];
          if(objj instanceof ConditionInfoObject){
            tmpStr += ((ConditionInfoObject)objj).getWhereClause();
          }else{
            tmpStr += objj.toString();
          }
          tmpStr+=" ";
        }
        qbeStr+=tmpStr;
        tmpStr="";
      }
    }

    size = this.parentDlg.order_by_columns.length;
    if( size > 0 ){
      qbeStr += " order by ";
      for (int i = 0; i < size; i++) {
        // Ordering columns are qualified by table alias, the same way as grouping columns.
        ci = (ColumnInfo)this.parentDlg.order_by_columns[i];
        tmpStr += GuiUt.getIDString((ci.getTableInfo().getTableAliasName())) +"."+GuiUt.getIDString(ci.getColumnName())+", ";
      }
      tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
      qbeStr += tmpStr;
    }
    // Replaces the editor text, discarding any earlier manual edits.
    jEditorPane1.setText(qbeStr);
  }

  /***************************************************/
  // getQbeResultSchema()
  // 주어진 SQL command의 실행으로 얻어지는 스키마를 구한다.
  /***************************************************/
  public boolean getQbeResultSchema()
  {
    // Takes the connection of the tree's current root rather than the _conn field.
    RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
    DatabaseConnection _conn = root.getConnection();
    // DBTDE connections get an extra Encrypt header.
    if (_conn.isDBTDE())
    {
      SchemaColumnNames = new String[] { "Name", "Type", "Precision", "Scale",
          "Nullable", "Primary_Key", "Default_Value", "Constraint", "Encrypt"};
     }
    else
    {
      SchemaColumnNames = new String[] { "Name", "Type", "Precision", "Scale",
            "Nullable", "Primary_Key", "Default_Value", "Constraint"};
    }

    // A fresh model is built on each call, so repeated previews never accumulate rows.
    schemaModel = new SchemaTableModel(SchemaColumnNames);

    JdbcOdbcStatement	dbmaker_stmt = null;
    JdbcOdbcResultSet	dbmaker_rs = null;
    JdbcOdbcResultSetMetaData	dbmaker_rsmd = null;

    boolean b = true;
    try {
      dbmaker_stmt = (JdbcOdbcStatement)_conn.getDbConnection().createStatement();
      // Executes the full query only to read its metadata; no result rows are fetched here.
      dbmaker_rs = (JdbcOdbcResultSet)dbmaker_stmt.executeQuery(jEditorPane1.getText().trim());
      dbmaker_rsmd = (JdbcOdbcResultSetMetaData)dbmaker_rs.getMetaData();

      int columnCount = dbmaker_rsmd.getColumnCount();
      String columnName = null;
      String columnTypeName = null;
      String ownerName = null;
      String tableName = null;
      int length = 0;
      int scale = 0;
      int nullable = ResultSetMetaData.columnNullable;
      int jdbcDisplaySize = 0;

      // JDBC metadata columns are 1-based, hence i+1.
      for (int i = 0; i < columnCount; i++)
      {
        columnName = GuiUt.rightTrim(dbmaker_rsmd.getColumnName(i+1));
        jdbcDisplaySize = dbmaker_rsmd.getColumnDisplaySize(i+1);
        columnTypeName = dbmaker_rsmd.getColumnTypeName(i+1);
        length = dbmaker_rsmd.getPrecision(i+1);

        // For these types the reported precision is halved before display; for example, an NCHAR
        // precision of 20 shows as 10.
        if (columnTypeName.equalsIgnoreCase("BINARY") ||
            columnTypeName.equalsIgnoreCase("OID") ||
            columnTypeName.equalsIgnoreCase("NCHAR")||
            columnTypeName.equalsIgnoreCase("NVARCHAR")) {
          length = length / 2;
        }
        scale = dbmaker_rsmd.getScale(i+1);
        nullable = dbmaker_rsmd.isNullable(i+1);
        ownerName = dbmaker_rsmd.getSchemaName(i+1);
        tableName = dbmaker_rsmd.getTableName(i+1);

        // Default value and constraint are passed as empty strings and primary key as false.
        schemaModel.addValue(new DBARowInfo(getSchemeRowInfo(columnName,columnTypeName,length,scale,nullable,"","", false)));
      }
      dbmaker_rs.close();
      dbmaker_stmt.close();
      b = true;
    }
    catch (SQLException sqle)
    {
      // On failure the result set and statement are closed through DbaObject.close and the
      // exception is shown. The method then returns false, so no preview opens.
      DbaObject.close(dbmaker_rs);
      DbaObject.close(dbmaker_stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
      b = false;
    }
    return(b);
  }

  /**
   * Builds one row for SchemaTableModel. Size is filled only for binary, char, decimal, varchar,
   * nchar and nvarchar, scale only for decimal, and other types get empty strings.
   */
  private Object[] getSchemeRowInfo(String name, String orig_type, int size, int scale, int nullable, String default_value, String constraint, boolean primaryKey)
  {
    String type=orig_type.toLowerCase();
    Object[] data = new Object[8];
    data[SchemaTableModel.NAME] = name;
    data[SchemaTableModel.TYPE] = type;

    if(type.equals("binary") || type.equals("char") || type.equals("decimal") || type.equals("varchar")||type.equals("nchar")||type.equals("nvarchar") )
      data[SchemaTableModel.SIZE] = Integer.toString(size);
    else
      data[SchemaTableModel.SIZE] = new String("");

    if( type.equals("decimal") )
      data[SchemaTableModel.SCALE] = Integer.toString(scale);
    else
      data[SchemaTableModel.SCALE] = new String("");

    // Only columnNoNulls maps to false; both nullable and unknown show as nullable.
    if(nullable == ResultSetMetaData.columnNoNulls) {
      data[SchemaTableModel.NULLABLE] = new Boolean(false);
    } else {
      data[SchemaTableModel.NULLABLE] = new Boolean(true);
    }
    data[SchemaTableModel.PRIMARYKEY] = new Boolean(primaryKey);

    // Positions 6 and 7 hold the default value and the constraint.
    data[6] = default_value;
    data[7] = constraint;
    return data;
  }

}
