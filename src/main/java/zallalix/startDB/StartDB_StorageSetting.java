/*
 * Shows a wizard page in a DetailDialog where the user edits up to eight temporary file names in
 * an eight-row, one-column table. The constructor stores the owning dialog and the StartDBDialog,
 * then jbInit builds the page and fills the rows from dio.keys.DB_ITTDIR, or puts a default name
 * in the first row. Row and column selection listeners both open the selected cell for editing. OK
 * commits the edit, rejects repeated non-empty names, copies all eight rows back into
 * dio.keys.DB_ITTDIR and closes the dialog, while Cancel closes it without touching the keys.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class StartDB_StorageSetting extends AbstractWizardPanel
{
  /**
   * Resource bundle for the current locale; every title, label, button text and error message on
   * this page is read from it.
   */
  private DBAResourceBundle res =
    DBAResourceBundle.getDBAResourceBundle(
      "svrmgrproperties.svrmgr.StartDBRes",
      LocaleManager.getLocale());
  private String title = res.getString("Tmp_file_setting");
  private DetailDialog dlg1 = null;
  private StartDBDialog dio = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  private String  header[] = {res.getString("Temp_file")};
  /**
   * The model has one column, headed by the single header string, and gets its eight rows in
   * jbInit.
   */
  private NewJournalTableModel model = new NewJournalTableModel(header);
  private DbaTable jtable = new DbaTable(model);

 
  /**
   * Any exception thrown while building the page is only printed, so the panel can be left partly
   * built.
   */
  public StartDB_StorageSetting(DetailDialog dlg1,StartDBDialog dio)
  {
    try
     {
       this.dio = dio;
       this.dlg1 = dlg1;
       previous = previous;
       jbInit();
     }
    catch (Exception e)
     {
       e.printStackTrace();
     }
  }

  void jbInit() throws Exception
   {
    // The handler is given as a method name string, which refers to the public
    // cancel_Button_actionPerformed method below.
    DbaButton cancel_Button = new DbaButton(
                              new Dimension(100, 24),
                              res.getString("Cancel"),
                              'C',
                              DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                              new ReflectionAction(this, "cancel_Button_actionPerformed"));

    DbaButton  next_Button = new DbaButton( new Dimension(100, 24),
                             res.getString("OK"),
                             'O',
                             DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                             new ReflectionAction(this, "next_Button_actionPerformed"));

    SmHelpButton help_Button = new SmHelpButton();
    JLabel jlabel3 = new JLabel(res.getString("Tmp_file_name"));
    WizardTextArea textArea = new WizardTextArea
                                 (title,
                                  res.getString("The_system_temp")+" "+
                                  res.getString("The_db_such")+" "+
                                  res.getString("This_file_will"));

	// Column 0 gets its own editor and renderer here, before any rows are added.
	setTmpColumn(jtable.getColumnModel().getColumn(0));
    jlabel3.setPreferredSize(new Dimension(120, 24));

	// Column and row selection changes both go to TableSelectionChanged, so a click on any cell
	// starts editing it whichever selection model fires.
	jtable.addColumnSelectionListener(
		new TableColumnSelectionListener()
		 {
			public void columnSelectionChanged(ListSelectionEvent e) 
			 {
			   TableSelectionChanged(e);
			 }
		 } );
	        
	jtable.addRowSelectionListener(
		new ListSelectionListener()
		 {
		 	public void valueChanged(ListSelectionEvent e) 
		 	 {
				TableSelectionChanged(e);
			 }
		 } );

    next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel1 = new JPanel(new BorderLayout());
    JPanel panel7 = new JPanel(new VerticalFlowLayout());

	panel1.setBorder(BorderFactory.createLoweredBevelBorder());
	panel1.add(jtable, BorderLayout.CENTER);

    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel7.add(jlabel3);
    panel7.add(panel1);
	
    // Each row gets its own one-element array with an empty string, which gives the eight rows
    // that the loops in next_Button_actionPerformed expect.
    Object obj1[] = {""};
    Object obj2[] = {""};
    Object obj3[] = {""};
    Object obj4[] = {""};
    Object obj5[] = {""};
    Object obj6[] = {""};
    Object obj7[] = {""};
    Object obj8[] = {""};
    model.addValue(obj1);
    model.addValue(obj2);
    model.addValue(obj3);
    model.addValue(obj4);
    model.addValue(obj5);
    model.addValue(obj6);
    model.addValue(obj7);
    model.addValue(obj8);

	// A non-null first entry means the keys are already filled: each entry k with text goes into
	// row k, and empty entries leave the row blank. Otherwise only the first row is filled, for
	// example DBName "SALES" gives "SALES.TMP".
	if ( dio.keys.DB_ITTDIR[0] != null )
	 {
		 for ( int k=0; k < 8; k++)
		  { 
		     if ( dio.keys.DB_ITTDIR[k].length() > 0 )
               model.setValueAt(dio.keys.DB_ITTDIR[k], k, 0);
		  }
	 }
	else
	 {
		model.setValueAt(dio.DBName+".TMP", 0, 0);
	 }
	 
    setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
    setButtonBar(panel4);
    setTextArea(textArea);
    setContent(panel7);

    // The default editor registered here is for String cells, but column 0 already has a column
    // editor from setTmpColumn, which JTable uses first for that column.
    setUpEditor();
    SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_StrorageSetting", null);
  } //jbInit end 
    
  public void next_Button_actionPerformed(ActionEvent e)
  {
	 int i, j;
	 // Commits a cell that is still being edited, so the duplicate check and the copy below see
	 // the text just typed.
	 jtable.editingStopped(null);
	 
	 // Every ordered pair of different rows is compared. For example, rows 2 and 5 both holding
	 // "a.tmp" show the error and return early, so nothing is saved and the dialog stays open.
	 // Blank rows never count as duplicates.
	 for ( i=0; i < 8; i++)
	  {
		for ( j=0; j < 8; j++)
		 {
		   if ( ( i != j ) &&
				jtable.getValueAt(i,0).equals(jtable.getValueAt(j,0)) &&
				!jtable.getValueAt(i,0).equals("") &&
				!jtable.getValueAt(j,0).equals("") )
		     {
			  GuiUt.showErrorDlg(dio,
							 res.getString("Duplicate_tmp_file"),
							 "");
			  return;
		     }
		 }
	  }
	 
     // All eight rows are copied, blank ones included, so a cleared row becomes an empty string in
     // the keys.
     for ( i=0; i < 8; i++ )
       dio.keys.DB_ITTDIR[i] = model.getValueAt(i,0).toString();
  	
    dlg1.dispose();
  }
  
  /**
   * Closes the dialog and drops any edits; dio.keys keeps its earlier values.
   */
  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    dlg1.dispose();
  } 
  
   
  /**
   * The editor returns the text field's current text as the cell value, so the stored value is a
   * String.
   */
  public void setUpEditor() {
	JTextField field = new TextField();
	

	DefaultCellEditor editor = new DefaultCellEditor(field) 
	 {
		public Object getCellEditorValue() 
		 {
		  return field.getText();
		 }
     };
	    
	jtable.setDefaultEditor( String.class, editor);
	
  }
  public String getTitle()
  {
    return title;
  } 
 
  private void setTmpColumn(TableColumn col)
  {		
	CharField tmpField = new CharField(255,true);
	col.setCellEditor(new DefaultCellEditor(tmpField) );
	
	DefaultTableCellRenderer renderer =  new DefaultTableCellRenderer();
	col.setCellRenderer(renderer);
   }
 
  /**
   * getSelectedRow and getSelectedColumn return -1 when nothing is selected; editing only starts
   * when both a row and a column are selected.
   */
  public void TableSelectionChanged(ListSelectionEvent e)
  {
  	int row = jtable.getSelectedRow();
	int col = jtable.getSelectedColumn();
				
	if ( row >= 0 && col >= 0)
	  jtable.editCellAt(row, col);
	  
  }
  
}
