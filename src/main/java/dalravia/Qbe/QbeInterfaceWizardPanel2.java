/*
 * Second QBE wizard step: the user picks one table or view from a combo box and moves its columns
 * into a selection list, and that list becomes the query's selected columns. During construction,
 * getTables fills the combo from SYSTABLE with a blank first entry. Choosing an entry triggers
 * getColumns, which reads that table's columns from SYSTEM.SYSCOLUMN into the left list of the
 * QbeListChooser. Changes in the chooser toggle Next through setNextButton. Next publishes the
 * selection in the static QbeContainerDlg.selected_columns and moves to step three.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Panel for selecting table and columns to be queried.
 * <br>
 */
public class QbeInterfaceWizardPanel2 extends AbstractWizardPanel
{
  DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle(
    "jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
  String title=res.getString("Create_Qbe_Wizard_Step2_title");
  /**
   * Host dialog, used for navigation, for disposal and as the parent of SQL error dialogs.
   */
  QbeContainerDlg parentDlg=null;
  AbstractWizardPanel next=null;
  AbstractWizardPanel previous=null;
  DbaButton cancel_Button=new DbaButton();
  DbaButton next_Button=new DbaButton();
  DbaButton previous_Button=new DbaButton();
  HelpButton help_Button=new HelpButton();
  private JPanel jPanel1=new JPanel(new FlowLayout(FlowLayout.RIGHT));
  /**
   * Column chooser: getColumns fills its left list, and getSelection supplies the columns that are
   * passed on to later steps.
   */
  QbeListChooser listChooser=new QbeListChooser();
  private JLabel tableNameLabel=new JLabel();
  private SteppedComboBox tableNameComboBox=new SteppedComboBox();

  /**
   * Constructor
   * @param dlg The QbeContainerDlg hosting this panel.
   * @param previous The previous panel.
   */
  public QbeInterfaceWizardPanel2(QbeContainerDlg dlg,AbstractWizardPanel
                                  previous){
    // Failures in jbInit are only printed, so the panel can appear partly built.
    try
    {
      parentDlg=dlg;
      this.previous=previous;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    this.setName("ChooseTableColumnPanel");
    next_Button.setName("NextButton");
    cancel_Button.setName("CancelButton");
    tableNameComboBox.setName("TableNameComboBox");
    setBorder(null);
    JPanel jPanel2=new JPanel(new VerticalFlowLayout(0,0,0,true,true));
    JPanel centerPanel=new JPanel(new XYLayout(640, 480));
    JPanel tablePanel=new JPanel(new FlowLayout(FlowLayout.LEFT,20,5));
    JLabel jLabel1=new JLabel();
    JScrollPane jScrollPane1=new JScrollPane();
    WizardTextPane jTextPane1=new WizardTextPane(20,12);

    this.setLayout(new XYLayout(640,440));
    jTextPane1.setText(res.getString("Create_Qbe_Wizard_Step2_Decription"));
    jScrollPane1.setBorder(null);
    jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
    centerPanel.add(jScrollPane1, new XYConstraints(250, 0, 390, 150));
    centerPanel.add(jPanel2, new XYConstraints(0, 150, 640, 290));
    centerPanel.add(jLabel1, new XYConstraints(0, 0, 250, 150));
    jScrollPane1.getViewport().add(jTextPane1, null);
    ImageIcon imgIcon=DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/qbe/qbewizard-2.gif");
    jLabel1.setIcon(imgIcon);
    tableNameLabel.setText(res.getString("Table_name"));
    GuiUt.setFieldWidth(tableNameComboBox,250);
    tablePanel.add(tableNameLabel);
    tablePanel.add(tableNameComboBox);
    jPanel2.add(tablePanel);
    jPanel2.add(listChooser);
    centerPanel.setBorder(null);
    // Every change in the chooser re-evaluates whether Next may be enabled.
    listChooser.addActionListener(new ReflectionAction(this,
      "setNextButton"));
    listChooser.setDataFlavor(ColumnInfo.COLUMNINFO_FLAVOR);
    // Next starts disabled; setNextButton enables it once the chooser reports a selection.
    next_Button.setEnabled(false);
    this.setLayout(new BorderLayout());
    DbFrame.frame.enableDialogHelp(this,help_Button,"qbe.wizard",null);
    previous_Button.addActionListener(new ReflectionAction(this,
      "previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this,
      "cancel_Button_actionPerformed"));
    next_Button.addActionListener(new ReflectionAction(this,
      "next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    next_Button.setMnemonic('N');
    next_Button.setText(res.getString("Next_"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/cancelwizard.gif"));
    help_Button.setIcon(DBAImageResource.getResource(this.getClass(),
      "/jdbaimages/help.gif"));
    this.add(jPanel1,BorderLayout.SOUTH);
    tableNameComboBox.addActionListener(new ReflectionAction(this,
      "tableNameComboBox_actionPerformed"));
    jPanel1.add(previous_Button);
    jPanel1.add(next_Button);
    jPanel1.add(new EmptyPanel());
    jPanel1.add(cancel_Button);
    jPanel1.add(help_Button);
    this.add(centerPanel, BorderLayout.CENTER);
    // Tables are queried during construction, so the current tree root must already have a working
    // connection when this panel is created.
    getTables();
  }

  public void tableNameComboBox_actionPerformed(ActionEvent e)
  {
    getColumns();
  }

  public void next_Button_actionPerformed(ActionEvent e)
  {
    // The selection is published in a static field, so later steps such as the order-by step read
    // the same column objects.
    QbeContainerDlg.selected_columns=listChooser.getSelection();
    int len=QbeContainerDlg.selected_columns.length;
    // Each chosen column is marked with setOptions(1) on every Next press, so the mark is applied
    // again after the user returns to this step.
    for(int i=0;i<len;i++)
    {
      ((ColumnInfo)QbeContainerDlg.selected_columns[i]).setOptions(1);
    }
    // The first press builds step three. Later presses reuse it, call buildTree again and attach a
    // mouse listener that forwards releases on its tree table to qbeTreeTable_mouseReleased.
    if(next==null)
      next=new QbeInterfaceWizardPanel3(parentDlg,this);
    else
    {
      ((QbeInterfaceWizardPanel3)next).buildTree();
      ((QbeInterfaceWizardPanel3)next).qbeTreeTable.addMouseListener(new MouseAdapter(){
        public void mouseReleased(MouseEvent e)
        {
          ((QbeInterfaceWizardPanel3)next).qbeTreeTable_mouseReleased(e);
        }
      });
    }
    parentDlg.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }

  /**
   * Going back uses the host's same Next call, passing it the stored earlier panel.
   */
  public void previous_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.Next(previous);
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * Decide whether the Next button on this wizard panel should be enabled.
   */
  public void setNextButton(ActionEvent e)
  {
    // Next is enabled exactly when the chooser reports a selection, and an empty selection
    // disables it again.
    if(!listChooser.isSelection())
      next_Button.setEnabled(false);
    else
      next_Button.setEnabled(true);
  }

  /**
   * Get the columns of the selected table and their data types.
   */
  public void getColumns()
  {
    Object obj=tableNameComboBox.getSelectedItem();
    // Index 0 is the blank string that getTables inserts first, so picking it clears the column
    // list instead of casting a String to TableInfo.
    int index=tableNameComboBox.getSelectedIndex();
    //select ""
    if(index==0)
    {
      listChooser.emptyLeftList();
      return;
    }
    // With no selected item the object is null, and the column list is left as it was.
    if(obj!=null)
    {
      TableInfo tii=(TableInfo)obj;
      // The chooser gets a fresh TableInfo built from the combo entry's schema, table, alias and
      // view flag, and the columns created below refer to this copy rather than to the combo's
      // object.
      TableInfo ti=new TableInfo(tii.getSchemaName(),tii.getTableName(),
                                 tii.getTableAliasName(),tii.isView());
      listChooser.setTableInfo(ti);
      String schemaName=ti.getSchemaName();
      String tableName=ti.getTableName();
      Statement stmt=null;
      ResultSet rs=null;
      try{
        RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
        DatabaseConnection _conn = root.getConnection();
        // Table and owner are bound as parameters. For an entry with owner OWNER1 and table
        // ORDERS, the query returns each COLUMN_NAME and TYPE_NAME of ORDERS owned by OWNER1.
        PreparedStatement pstmt=_conn.getDbConnection().prepareStatement(
                             "Select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN"+
                             " where TABLE_NAME = ?"+
                             " and TABLE_OWNER = ?");
        stmt=pstmt;
        pstmt.setString(1,tableName);
        pstmt.setString(2,schemaName);
        rs=pstmt.executeQuery();
        Vector columnVector=new Vector();
        while(rs.next())
        {
          // Column names and type names are trimmed of surrounding blanks before each ColumnInfo
          // is built for the copied table.
          columnVector.add(new ColumnInfo(ti,rs.getString(1).trim(),rs.getString(2).trim(), true));
        }
        // Replaces the left list with this table's columns each time a table is chosen.
        listChooser.setLeftList(columnVector);
        rs.close();
        stmt.close();
      }
      catch(SQLException sqle)
      {
        // On an SQL error the user sees a dialog and the left list is not updated; the result set
        // and statement are handed to DbaObject.close.
        GuiUt.showSQLException(parentDlg, null, sqle);
        DbaObject.close(rs);
        DbaObject.close(stmt);
      }
    }
  }

  /**
   * Fill the table combo box with the tables and views listed in SYSTABLE.
   */
  public void getTables()
  {
    Statement stmt=null;
    ResultSet rs=null;
    try{
      RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
      DatabaseConnection _conn = root.getConnection();
      // The query runs on the connection of the current root in the main frame's tree panel, the
      // same connection getColumns uses.
      stmt=_conn.getDbConnection().createStatement();
      rs=stmt.executeQuery("select TABLE_OWNER, TABLE_NAME, TABLE_TYPE"+
                           " from SYSTABLE order by TABLE_TYPE, TABLE_OWNER, TABLE_NAME");
      Vector v=new Vector();
      while(rs.next())
      {
        String owner=rs.getString(1).trim();
        String name=rs.getString(2).trim();
        String type=rs.getString(3).trim();
        // Only the type TABLE is recorded as a table; any other TABLE_TYPE value is recorded as a
        // view.
        if(type.equals("TABLE"))
        {
          v.add(new TableInfo(owner,name,null,false));
        }
        else
        {
          v.add(new TableInfo(owner,name,null,true));
        }
      }
      //add a empty row
      v.insertElementAt("",0);
      // The list now starts with the blank string at index 0, which getColumns treats as no table.
      // If the query returns no rows, the combo holds only that blank entry.
      DefaultComboBoxModel cbm=new DefaultComboBoxModel(v);
      tableNameComboBox.setModel(cbm);
      rs.close();
      stmt.close();
    }
    catch(SQLException qtne){
      // A failure shows an error dialog, prints the message, and leaves the combo without a new
      // model.
      GuiUt.showSQLException(parentDlg, null, qtne);
      System.out.println(qtne.getMessage());
      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
  }
}
