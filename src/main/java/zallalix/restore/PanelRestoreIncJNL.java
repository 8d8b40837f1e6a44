package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.IncBackupFile;
import zenvedex.JRestore;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The user can select on what point in time he wants to restore his 
 * incremental backup files. It is shown by a list of backup files.
 * 
 */
public class PanelRestoreIncJNL  
         extends AbstractWizardPanel 
{
	private static final long serialVersionUID = -5080465647310184590L;
  
  //locale resource
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
                                "svrmgrproperties.svrmgr.ResWizard",
                                LocaleManager.getLocale());
  //parent dialog
  private RestoreDlg parentDlg = null;
  //previous panel
  private AbstractWizardPanel previousPanel = null;
  //title of this panel
  private String title = null;
  //next panel
  private AbstractWizardPanel next = null;
  //components
  private SmHelpButton helpButton = new SmHelpButton();
  private DbaButton cancelButton = new DbaButton(new Dimension(100,24),
                res.getString("Cancel"), 
                'C', 
                DBAImageResource.getResource(getClass(),
                                "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancelButtonActionPerformed"));
  private DbaButton nextButton = new DbaButton(new Dimension(100,24),
                res.getString("Next_"), 
                'N', 
                DBAImageResource.getResource(getClass(),
                                "/dbautimages/next.gif"),
                new ReflectionAction(this, "nextButtonActionPerformed"));
  private DbaButton previousButton = new DbaButton(new Dimension(100,24),
                res.getString("_Previous"), 
                'P', 
                DBAImageResource.getResource(getClass(),
                                "/dbautimages/previous.gif"),
                new ReflectionAction(this, "previousButtonActionPerformed"));
  //configuration file full path
  private String configFileFullPath = null;
  private String restoreDBName      = null;
  private String historyFileFullPath = null;
  private String realHistoryFullPath = null;
  private String fOHistoryFileFullPath = null;
  private String spHistoryFileFullPath = null;
  //the columns for incremental backup table
  private IncBackupTableCols jIncBackupTableCols = new IncBackupTableCols();
  //incremental backup table
  private DbaTable incBackupTable = new DbaTable(jIncBackupTableCols);
  //information about the incremental files
  private Vector incBackupInfo = null;
  //crash logs box
  private JCheckBox restoreCrashJNLCheckBox = new JCheckBox();
  //restore time passed in
  private String oldRTime = null;
  //current restore time
  private String rTime = null;

  private boolean isLastDiff = false;

  private int pos = -1;
  private int fgFull = -1;
  
  /**
   * Contructor
   * @param parentDlg RestoreDlg
   * @param previousPanel AbstractWizardPanel
   * @param configFileFullPath String
   * @param restoreDBName String
   * @param historyFileFullPath String
   * @param realHistoryFullPath String
   * @param fOHistoryFileFullPath String
   * @param spHistoryFileFullPath String
   * @param isLastDiff boolean
   * @param rTime String
   * @param pos int
   * @param fgFull int
   */
  public PanelRestoreIncJNL(RestoreDlg parentDlg, 
                         AbstractWizardPanel previousPanel, 
                         String configFileFullPath,
                         String restoreDBName,
                         String historyFileFullPath,
                         String realHistoryFullPath,
                         String fOHistoryFileFullPath,
                         String spHistoryFileFullPath,
                         boolean isLastDiff,
                         String rTime, int pos, int fgFull) 
  {
    this.parentDlg = parentDlg;
    this.previousPanel = previousPanel;
    this.configFileFullPath = configFileFullPath;
    this.restoreDBName = restoreDBName;
    this.historyFileFullPath = historyFileFullPath;
    this.realHistoryFullPath = realHistoryFullPath;
    this.fOHistoryFileFullPath = fOHistoryFileFullPath;
    this.spHistoryFileFullPath = spHistoryFileFullPath;
    this.isLastDiff = isLastDiff;
    // oldRTime keeps the incoming time as a fallback for when there are no incremental files, or
    // none are checked.
    this.oldRTime = rTime;
    this.rTime = rTime;
    this.pos = pos; 
    this.fgFull = fgFull;  
    //initialize 
    init();
  }
  
  /**
   * Initialize
   */
  private void init() 
  {
    JPanel mainPanel = new JPanel(new BorderLayout());
    ImageIcon imgWizard = DBAImageResource.getResource(getClass(),
                                "/svrmgrimages/restorewizard-1.gif");
    JLabel imgLabel = new JLabel();
    imgLabel.setBorder(BorderFactory.createEtchedBorder());
    // The wizard image is scaled to 150x450 so it matches the 450-pixel height of the content
    // panel beside it.
    imgLabel.setIcon(new ImageIcon(imgWizard.getImage().getScaledInstance(
      150, 450, Image.SCALE_SMOOTH)));
    mainPanel.add(imgLabel, BorderLayout.WEST);
    JPanel panel = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane1 = new JScrollPane();
    WizardTextPane jTextPane1 = new WizardTextPane(20, 14);
    //set components in proper position
    panel.setLayout(new XYLayout(500, 450));
    // The XYLayout constraints below assume this fixed 500x450 area. The table frame ends at y=430
    // and the check box sits at y=435, 15 high, which fills the area to 450.
    panel.setPreferredSize(new Dimension(500, 450));
    jPanel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)),
                                    res.getString("Restore_Incremental_Backup_Files")));
    jPanel1.setLayout(new BorderLayout());
    jTextPane1.setText(res.getString("Restore_incremental_backup_files"));
    jTextPane1.setBackground(Color.WHITE);
    jScrollPane1.setBorder(null);
    jPanel2.setLayout(new BorderLayout());
    //set the column width
    setColumnWidth();
    //Set up renderer and editor for the boolean column.
    setUpBooleanRendererEditor(incBackupTable);
    //crash logs box
    restoreCrashJNLCheckBox.setText(res.getString("Restore_Crash_Journal_Files"));
    // ReflectionAction invokes the method by name. Renaming restoreCrashJNLActionPerformed, or any
    // of the button handlers named the same way, breaks the binding without a compile error.
    restoreCrashJNLCheckBox.addActionListener(new ReflectionAction(this,
                    "restoreCrashJNLActionPerformed"));
    // The change listener runs alongside the action listener, so a programmatic setSelected also
    // recomputes rTime. The action handler therefore may run twice per click, which is harmless
    // because it only reassigns rTime.
    restoreCrashJNLCheckBox.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        restoreCrashJNLActionPerformed(null);
      }
    });
    //add components to main panel
    panel.add(jScrollPane1, new XYConstraints(0, 0, 490, 150));
    panel.add(jPanel1, new XYConstraints(0, 150, 490, 280));
    panel.add(restoreCrashJNLCheckBox, new XYConstraints(10, 435, 400, 15));
    jPanel1.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(incBackupTable, null);
    jScrollPane1.getViewport().add(jTextPane1, null);
    //set editor
    setDestColumn(incBackupTable.getColumnModel().getColumn(2));
    //add column selection listener to incBackupTable
    incBackupTable.addColumnSelectionListener(new TableColumnSelectionListener() 
    {
      public void columnSelectionChanged(ListSelectionEvent e)
      {
        TableSelectionChanged(e);
      }
    });
    //add row selection listener to incBackupTable
    incBackupTable.addRowSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        TableSelectionChanged(e);
      }
    });
    mainPanel.add(panel, BorderLayout.CENTER);
    //buttons panel
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    //set button text position
    nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    cancelButton.setHorizontalTextPosition(SwingConstants.LEFT);
    //enable dialog help
    SmFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "Wizard_restore_inc", null);

    //add buttons to buttonpanel
    buttonPanel.add(previousButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    add(mainPanel, BorderLayout.CENTER);
    setButtonBar(buttonPanel);
    //enable the "Next" button
    nextButton.setEnabled(true);
    //get the information of all the incremental files
    initIncBackupInfo();
    //set the status of check box
    setCrashCheckBoxStatus();
  }
  /**
   * reset rTime in crash part
   * @param e ActionEvent
   */
   public void restoreCrashJNLActionPerformed(ActionEvent e){
     // While the crash box is ticked, the restore time is the moment of the click, formatted
     // yyyy/MM/dd HH:mm:ss, for example 2024/03/05 14:07:09. It is computed again when Next is
     // pressed.
     if (restoreCrashJNLCheckBox.isSelected()){
       Calendar now = Calendar.getInstance();
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
       String nowTimeString = sdf.format(now.getTime());
       rTime = nowTimeString;
     } else{
       // If the box is cleared and the table is empty, the time given to the constructor comes
       // back. Otherwise the time comes from the checked rows.
       int rowCount = incBackupTable.getRowCount();
       if (rowCount < 1){
         rTime = oldRTime;
       } else{
         rTime = incRestoreTime();
       }
     }
   }
   /**
   * check the selected value in table
   * @return String
   */
  private String incRestoreTime(){
    Boolean b = null;
    //get the time of the last selected file
    String rTime = oldRTime;
    //get the row count of the table
    int rowCount = incBackupTable.getModel().getRowCount();
    // Every checked row overwrites the result, so the last checked row in table order wins, not
    // the latest time. If no row is checked, oldRTime is kept. Column 0 must hold a Boolean, or
    // the unboxing on the next lines throws.
    for (int i=0; i<rowCount; i++){
      b = (Boolean)incBackupTable.getModel().getValueAt(i, 0);
      if (b.booleanValue()){
        // Column 3 is read as the restore time. This index has to stay in step with the column
        // order of IncBackupTableCols.
        rTime = (String)incBackupTable.getModel().getValueAt(i,3);
      }
    }
    return rTime;
  }
  /**
   * get the information of all the incremental files
   */
  private void initIncBackupInfo(){
     JRestore restore = new JRestore(SmFrame.frame);
     incBackupInfo = restore.getIncBackupInfo(restoreDBName,
                                              realHistoryFullPath,
                                              pos,fgFull);
     // A null or empty result leaves the table empty and nothing selected. setCrashCheckBoxStatus
     // then treats the panel as having no incremental files.
     if (incBackupInfo !=null && incBackupInfo.size()>0) {
     //rtime is last incremental backup file's time
     IncBackupFile lastIncBackupFile =(IncBackupFile)(incBackupInfo.get(incBackupInfo.size()-1));
     String incLastRTime = lastIncBackupFile.time;
     int initRTime = GuiUt.convertStrToTime(incLastRTime);
     // The restore time is set on the columns before addAll, presumably so rows are built against
     // it. Keep this order.
     jIncBackupTableCols.setRTime(initRTime);
    //initialize the table display
    jIncBackupTableCols.addAll(incBackupInfo);
    //set the selected row and column
    int rowCount = jIncBackupTableCols.getRowCount();
    // Selecting the last row here is what lets setCrashCheckBoxStatus, which runs next, see the
    // newest file as selected.
    incBackupTable.setselectedCell(rowCount-1,0);
   }
    
  }
  /**
  * set the status of check box
  * If this is the last differential backup and the table is empty, or the
  * last row is selected and checked, the crash box is checked and enabled.
  * Otherwise it is unchecked and disabled.
  */
  private void setCrashCheckBoxStatus(){
    // This is called from init and on every selection change. It always ends by calling
    // restoreCrashJNLActionPerformed, so rTime always matches the box's new state.
    int rowCount = incBackupTable.getRowCount();
    if (isLastDiff){
      if (rowCount <1 ) {
        
        restoreCrashJNLCheckBox.setSelected(true);
        restoreCrashJNLCheckBox.setEnabled(true);
        restoreCrashJNLActionPerformed(null);
      } else{
        // getSelectedRow may be -1 when the table has rows but nothing is selected. The getValueAt
        // call below depends on a selection existing.
        int selectRow = incBackupTable.getSelectedRow();
        boolean isSelect = ((Boolean) incBackupTable.getValueAt(selectRow, 0)).
                           booleanValue();
        // Crash journals can only be offered when the newest incremental file is both the selected
        // row and checked. Anything earlier would leave a gap in the restore chain.
        if (selectRow + 1 == rowCount && isSelect) {
          restoreCrashJNLCheckBox.setSelected(true);
          restoreCrashJNLCheckBox.setEnabled(true);
          restoreCrashJNLActionPerformed(null);
        } else {
          restoreCrashJNLCheckBox.setSelected(false);
          restoreCrashJNLCheckBox.setEnabled(false);
          restoreCrashJNLActionPerformed(null);
        }
      }
      
    }else {
      restoreCrashJNLCheckBox.setSelected(false);
      restoreCrashJNLCheckBox.setEnabled(false);
      restoreCrashJNLActionPerformed(null);
    }
  }

  /**
   * Occurs on row or column selection change of the table
   * @param e ListSelectionEvent
   */
  private void TableSelectionChanged(ListSelectionEvent e) 
  {
    int selectRow = incBackupTable.getSelectedRow();
    int selectCol = incBackupTable.getSelectedColumn();
    // Selection events fire with -1 while a selection is being cleared or rebuilt, so those events
    // are ignored.
    if (selectRow < 0 || selectCol < 0)
    {
      return;
    }
    // Guards against a stale selection index after the model shrinks.
    if (selectRow < incBackupTable.getRowCount() &&
        selectCol < incBackupTable.getColumnCount())
    {
      setCrashCheckBoxStatus();
    }

  }
  
  /** 
   * Sets the boolean renderer and editor for the given table
   * @param table JTable
   */
  private void setUpBooleanRendererEditor(JTable table) 
  {
    //Set up the editor for the Select cells.
    table.setDefaultEditor(Boolean.class, 
                          new BooleanEditor(table, table.getModel()));
    //Set up the renderer for the Select cells.
    table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
  }

  /**
   * Sets the column width 
   */
  public void setColumnWidth()
  {
    // Columns are looked up by their localized header text. The resource keys must match the
    // headers IncBackupTableCols uses, or getColumn throws.
    TableColumn colName = 
        incBackupTable.getColumn(res.getString("Backup_ID"));
    TableColumn fk = 
        incBackupTable.getColumn(res.getString("Incremental_Backup_File_Name"));
    TableColumn time = 
        incBackupTable.getColumn(res.getString("Time"));
    //File name
    fk.setPreferredWidth(400);
    colName.setPreferredWidth(60);
    time.setPreferredWidth(180);
  }
  
  /**
   * set editor
   * @param destColumn TableColumn
   */
  private void setDestColumn(TableColumn destColumn) 
  {
    CharField destField = new CharField(255, true);
    destColumn.setCellEditor(new DefaultCellEditor(destField));
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    destColumn.setCellRenderer(renderer);
  }
 
  /**
   * Occurs on next button click
   * @param e ActionEvent
   */
  public void nextButtonActionPerformed(ActionEvent e) 
  {
    //recompute the restore time from the current check marks
    restoreCrashJNLActionPerformed(null);
    //get next panel
    next = new PanelRestoreOnlineSummary(parentDlg, 
                                         this, 
                                         configFileFullPath,
                                         restoreDBName,
                                         historyFileFullPath,
                                         realHistoryFullPath,
                                         fOHistoryFileFullPath,
                                         spHistoryFileFullPath,
                                         rTime);
    //switch panels
    parentDlg.Next(next);
  }
  
  /**
   * Occurs on previous button click
   * @param e ActionEvent
   */
  public void previousButtonActionPerformed(ActionEvent e)
  {
    //back to previous panel
    parentDlg.Next(previousPanel);
  }
  
  /**
   * Occurs on cancel button click
   * @param e ActionEvent
   */
  public void cancelButtonActionPerformed(ActionEvent e)
  {
    //close dialog
    parentDlg.dispose();
  }
  
  /**
   * Get panel label
   * @return String
   */
  public String getTitle()
  {
    //name of this panel
    title = "Restore_Inc_Backup_Files";
    return title;
  }
}
