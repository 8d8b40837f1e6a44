/*
 * Wizard step that collects up to eight journal file names and a journal file size for a database
 * start with new journals. jbInit fills an eight-row, one-column table from dio.origkeys, or
 * suggests a name built from the database name, and fills the size field from DB_JNLSZ. Next
 * rejects duplicate non-empty names, copies all eight rows and the size into dio.keys, and moves
 * to a new Finish_Startup page. Previous returns to the page given to the constructor, and Cancel
 * disposes dio.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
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
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class StartDB_NewJournal extends AbstractWizardPanel{
    
        //resource bundle
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",LocaleManager.getLocale());
    
    private String title = res.getString("New_journal_file");
    private StartDBDialog dio = null;
    private AbstractWizardPanel next = null;
    private AbstractWizardPanel previous = null;
    /**
     * Single column header; jbInit fixes the row count at eight.
     */
    private String[] header ={res.getString("Journal_files")};
    private NewJournalTableModel model = new NewJournalTableModel(header);
    private DbaTable   
        jtable = new DbaTable(model);
    private JTextField 
        jtextField1 = new TextField();
    /**
     * These bounds are passed to dbJnlszField and printed in jlabel6, so changing them updates
     * both.
     */
    private int
        jnlszmax    = 524287;
    private int
        jnlszmin    = 100;
    private IntegerRangeField
        dbJnlszField = new IntegerRangeField(true, jnlszmax, jnlszmin,0); 
    /**
     * Bound by name through ReflectionAction; dbJnlszField_actionPerformed turns it on only while
     * the size text is non-empty.
     */
    private DbaButton
	next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"), new ReflectionAction(this,"next_Button_actionPerformed"));
         	
    
    /**
     * Constructor
     */
    public StartDB_NewJournal(StartDBDialog dio,AbstractWizardPanel previous){
        try{
           this.dio = dio; 
           // The page back_Button_actionPerformed returns to.
           this.previous = previous;
           jbInit();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }    

    /** 
     * Component Initialation
     */
    void jbInit() throws Exception  { 
        JLabel
            jlabel3         = new JLabel(res.getString("Jnl_file")),
            jlabel5         = new JLabel(res.getString("New_jnl_fs")+" :"),
            jlabel6         = new JLabel(" ("+jnlszmin+" ~ "+jnlszmax+")");
        
        JPanel
            panel3		= new JPanel(new BorderLayout(10,0)),
            panel5              = new JPanel(new VerticalFlowLayout()),
            panel6              = new JPanel(),
            panel4              = new JPanel(new FlowLayout(FlowLayout.RIGHT)),
            panel5_3_1          = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP)),
            panel6_1            = new JPanel(new VerticalFlowLayout()),
            panel6_1_1          = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0)),//for jTextField1 
            panel6_2            = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0)),//for journal file size 
            panel6_3            = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0)),
            panel6_1_3          = new JPanel(new BorderLayout()),//for jtable
            panel7              = new JPanel();
        
        WizardTextArea textArea = new WizardTextArea (title,res.getString("New_jnl_mode_startup")); 
        JScrollPane 
            embedJpane1         = new JScrollPane();
        
        SmHelpButton help_Button = new SmHelpButton();
        DbaButton 
            back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"), new ReflectionAction(this,"back_Button_actionPerformed")),
            cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this,"cancel_Button_actionPerformed"));
        
        //JTable column setting
        setJnlColumn(jtable.getColumnModel().getColumn(0));
				
        //Insert empty rows to model         
        Object[] obj1={""};
	Object[] obj2={""};
        Object[] obj3={""};
	Object[] obj4={""};
        Object[] obj5={""};
	Object[] obj6={""};
        Object[] obj7={""};
	Object[] obj8={""};
				
        // Adds exactly eight rows, one for each DB_JNFIL slot indexed 0 to 7 by the loops below
        // and by next_Button_actionPerformed; each starts as an empty string, so the later equals
        // and toString calls see strings.
        model.addValue(obj1);
	model.addValue(obj2);
	model.addValue(obj3);
	model.addValue(obj4);
        model.addValue(obj5);
	model.addValue(obj6);
	model.addValue(obj7);
	model.addValue(obj8);
				
				
        //setting value
        
        boolean hasJnl = false;
	// Any non-null saved slot means journals already exist. Otherwise row 0 gets a suggested name,
	// for example DBName "demo" gives "demo.jnl", and the other rows stay empty.
	for(int m=0; m<8; m++){
            if(dio.origkeys.DB_JNFIL[m]!=null){
                hasJnl = true;
                break;
            }
			 
                            	
        }   
        if(hasJnl){
            // The "" test compares references, not contents, so slots holding an equal but
            // distinct empty string are still copied into the table. Null slots are skipped.
            for(int i=0 ; i<8; i++)
                if(dio.origkeys.DB_JNFIL[i]!=null && dio.origkeys.DB_JNFIL[i]!="")
                    model.setValueAt(dio.origkeys.DB_JNFIL[i],i,0); 			
        }
        else {
            model.setValueAt(dio.DBName + ".jnl",0,0);
        }
        // Without a saved size, dbJnlszField keeps its constructor default.
        if(dio.origkeys.DB_JNLSZ != null)
            dbJnlszField.setInitValue(dio.origkeys.DB_JNLSZ);
        
        dbJnlszField.addActionListener(new ReflectionAction(this,"dbJnlszField_actionPerformed"));
        // Losing focus runs the same check as the field's action, so typing and then tabbing away
        // also updates Next.
        dbJnlszField.Value_Field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                dbJnlszField_actionPerformed(null);
            }
        });
        
        // Table Selection listener
        jtable.addColumnSelectionListener(new TableColumnSelectionListener() {  
            public void columnSelectionChanged(ListSelectionEvent e) {
                TableSelectionChanged(e);
            }
        }); 
        // Row and column selection changes both open the selected cell for editing, so a single
        // click starts an edit.
        jtable.addRowSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                TableSelectionChanged(e);
            }
        });   
        
        //label & text field size
        jlabel3.setPreferredSize(new Dimension(150,24));
        jlabel5.setPreferredSize(new Dimension(250,24));
        jtextField1.setPreferredSize(new Dimension(150,24));
        panel7.setPreferredSize(new Dimension(80,0));
        panel7.setBorder(null); 
        
        next_Button.setHorizontalTextPosition(next_Button.LEFT);
        
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
                
        // The table is added without a scroll pane, so its column header is not shown.
        panel6_1_3.add(jtable, BorderLayout.CENTER);
        
        panel6_1_3.setBorder(BorderFactory.createLoweredBevelBorder());
        
        panel6_1_1.add(jtextField1);
        
        panel6_2.add(jlabel5);
        panel6_2.add(dbJnlszField);
        panel6_2.add(jlabel6);
        
        panel5.add(jlabel3);
        panel5.add(panel6_1_3);
        panel5.add(panel6_3);
        panel5.add(panel6_2); 
        
        setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/StartDB.jpg"));
        setButtonBar(panel4);
        setTextArea(textArea);
        setContent(panel5); 

        setUpEditor();
        SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_NewJournal",null);
 
    } 
    
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        dio.dispose();
    }
    
    public void next_Button_actionPerformed(ActionEvent e)
    {
        // Commits any cell still being edited so the typed text is in the model before the checks.
        jtable.editingStopped(null);
        // Compares every ordered pair of rows and ignores empty names. For example, rows "a.jnl",
        // "", "a.jnl" stop at i=0, j=2 with an error, and nothing is written to dio.keys.
        for( int i=0; i<8; i++)
            for(int j=0; j<8; j++){
                if (i!=j)
                    if(jtable.getValueAt(i,0).equals(jtable.getValueAt(j,0)))
                        if( (!jtable.getValueAt(i,0).equals("")) && (!jtable.getValueAt(j,0).equals("")) ) {
                            GuiUt.showErrorDlg(dio,res.getString("Duplicate_jnl_name"),"");
                            return;
                        }                        
            }   
										
	// All eight rows are copied, empty ones as "", so slots cleared in the table overwrite earlier
	// keys.
	for(int k = 0; k<8; k++)
            dio.keys.DB_JNFIL[k]=model.getValueAt(k,0).toString();            
            
        dio.keys.DB_JNLSZ = dbJnlszField.getStringValue(); 
        // A fresh Finish_Startup is built on every Next, with this page as its previous page.
        next = new Finish_Startup(dio,this);
        dio.Next(next); 
        
    }
    
    public void back_Button_actionPerformed(ActionEvent e)
    {
        // Commits the pending cell edit into the model; Previous copies nothing into dio.keys.
        jtable.editingStopped(null);  
        dio.Next(previous); 
    }
    
    /**
     * Installs a default editor for String cells that returns the text field's raw text. Column 0
     * has its own editor from setJnlColumn, and JTable uses a column's editor ahead of this
     * class-based default.
     */
    public void setUpEditor() {
 
        JTextField t = new TextField();
		
        DefaultCellEditor ed = new DefaultCellEditor(t) {
            public Object getCellEditorValue() {
                return t.getText();
            }
        };
		
        jtable.setDefaultEditor(String.class,ed);
    }
    
    public String getTitle() {
        return this.title; 
    }
    
    public void dbJnlszField_actionPerformed(ActionEvent e)
    {
        // Next stays disabled while the IntegerRangeField reports itself empty.
        next_Button.setEnabled(!dbJnlszField.isEmpty());
        
    }  
    
   /**
    * Column 0 edits through a CharField built with 255 and true, and renders with a plain
    * DefaultTableCellRenderer.
    */
   private void setJnlColumn(TableColumn col) {
        
        CharField jnlField = new CharField(255,true);
        col.setCellEditor(new DefaultCellEditor(jnlField));
           
        DefaultTableCellRenderer cellRender =new DefaultTableCellRenderer();
        col.setCellRenderer(cellRender);
           
        
    }
   
   /**
    * Returns early while nothing is selected (index -1), as happens when the selection is cleared.
    */
   public void TableSelectionChanged(ListSelectionEvent e)
   {
        int row = jtable.getSelectedRow();
        int col = jtable.getSelectedColumn();
        if ((row<0) || (col<0)) return;

        jtable.editCellAt(row,col);
		
   }
    
}
