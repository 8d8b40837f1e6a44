/*
 * Builds a wizard page where the user types temporary file names into a one-column editable table
 * of eight rows. The names are loaded from and saved to the String array DB_ITTDIR of the shared
 * CreateDBDialog. Selecting a cell, by row or by column, immediately starts editing it. OK first
 * commits any active edit and shows an error if two non-empty names match ignoring case; otherwise
 * it copies every row, blanks included, into DB_ITTDIR and closes the DetailDialog. Cancel only
 * closes it.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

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

public class CreateDB_Temporary extends AbstractWizardPanel
{

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes" , LocaleManager.getLocale());

    private String title = res.getString("Create_Database_temporary");
    
    private DetailDialog detailDlg = null;
    private CreateDBDialog dlg = null;
    private AbstractWizardPanel previous = null;

    /**
     * The single column heading; the table model is built from this array, so it has exactly one
     * column.
     */
    private String[] header = {res.getString("Temporary_File")};
    private JournalTableModel model = new JournalTableModel(header);

    //table
    private DbaTable jtable = new DbaTable(model);

    /**
     * The dialogs are stored before jbInit, which reads dlg.DB_ITTDIR; construction errors are
     * only printed.
     */
    public CreateDB_Temporary(DetailDialog dlg2, CreateDBDialog dlg)
    {
	try {
	    detailDlg = dlg2;
	    this.previous = previous;
	    this.dlg = dlg;
	    jbInit();
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
    void jbInit() throws Exception
    {
	DbaButton ok_Button = new DbaButton( new Dimension(100,24) ,false,
		res.getString("OK") ,
		'O', 
	        DBAImageResource.getResource(getClass() , "/dbautimages/ok.gif"),
		new ReflectionAction(this, "ok_Button_actionPerformed"));
		
	DbaButton cancel_Button = new DbaButton( new Dimension(100,24) ,false,
		res.getString("Cancel") , 
		'C' , 
		DBAImageResource.getResource(getClass() , "/dbautimages/cancel.gif"),
		new ReflectionAction(this, "cancel_Button_actionPerformed"));

	SmHelpButton help_Button = new SmHelpButton();

	JScrollPane jspanel=new JScrollPane();
	JPanel mainPanel = new JPanel(new BorderLayout(10, 0));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	JLabel title_1=new JLabel();

	WizardTextArea textArea = new WizardTextArea(title, 
				       res.getString("The_system_temporary") + " " +
				       res.getString("the_database_such_as"));
	
	// Column 0 gets its own editor and renderer, which JTable uses ahead of the default String
	// editor installed later by setUpEditor.
	TableColumn tc = jtable.getColumnModel().getColumn(0);
	setTmpColumn(tc);

	buttonPanel.add(ok_Button);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button); 

        JPanel tablePanel = new JPanel(new BorderLayout());
	tablePanel.setBorder(BorderFactory.createLoweredBevelBorder());
	tablePanel.add(jtable , BorderLayout.CENTER );
	// The table always starts with eight empty rows, which sets the number of names that can be
	// entered.
	for(int i=0;i<8;i++) {
	  model.addValue(new String[] { "" } );
	}
	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new VerticalFlowLayout(0, 10,10, true, false));

	contentPanel.add(new JLabel(res.getString("Temporary_file_name")));
	contentPanel.add(tablePanel);
	contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),BorderFactory.createEmptyBorder(10,10,10,10)));

	// Set content of the wizard panel
	setImage(DBAImageResource.getResource(getClass() , "/svrmgrimages/CreateDB.jpg"));
	setButtonBar(buttonPanel);
	setTextArea(textArea);
	setContent(contentPanel);

	// Row and column selection changes both go to TableSelectionChanged, so moving to a cell
	// either way opens it for editing.
	jtable.addColumnSelectionListener( 
	      new TableColumnSelectionListener() {
		  public void columnSelectionChanged(ListSelectionEvent e) {
		      TableSelectionChanged(e);
		  }
              }  
          );
	jtable.addRowSelectionListener(
		new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
			TableSelectionChanged(e);
		    }
	       }
 	); 
	SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_CreateDB_Temporary", null);

	setUpEditor();
	// Init the list by previously inserted values
	if (dlg.DB_ITTDIR != null) {
	    // Stored names overwrite the blank rows from row 0 onward.
	    for (int rowcount=0; rowcount<dlg.DB_ITTDIR.length; rowcount++) {
		model.setValueAt( dlg.DB_ITTDIR[rowcount] , rowcount, 0);
	    }
	}
    }

    public void cancel_Button_actionPerformed(ActionEvent e)
    {
	detailDlg.dispose();
    }

    /**
     * Returns -1 whenever either string is empty, so blank rows never count as duplicates.
     * Otherwise the comparison ignores case, so tmp1 and TMP1 give 0.
     */
    private int compare2Strings(String a, String b) {
	if (a.compareTo("") != 0 && b.compareTo("") != 0) {
	    return a.compareToIgnoreCase(b);
	}
	else {
	    return -1;
	}
    }

    public void ok_Button_actionPerformed(ActionEvent e)
    {
   	// Commits text still being typed so that the duplicate check and the save see it.
   	jtable.editingStopped(null); //terminate edit if any

	// Test for duplicates
	int size = jtable.getRowCount();
	// Compares each pair of rows once, since indexB starts after indexA. The first duplicate shows
	// the error and returns without saving, leaving the dialog open.
	for (int indexA=0; indexA<size; indexA++) {
	  //duplicates
	  for (int indexB=indexA+1; indexB<size; indexB++) {
	    // Compare temp file names
	    if (this.compare2Strings((String)jtable.getValueAt(indexA,0),
				     (String)jtable.getValueAt(indexB,0)) == 0) {
	      // Error: Entered values are equals
	      GuiUt.showErrorDlg(detailDlg, res.getString("Duplicate_temp_file"), "");
	      return;
	    }
	  }
	}

	// Save ValueS
	if(dlg.DB_ITTDIR == null) dlg.DB_ITTDIR = new String[size];
	// A new array sized to the row count is made only when none exists; otherwise the rows
	// overwrite the existing array in place.
	for(int i=0;i<size;i++) dlg.DB_ITTDIR[i] = (String)model.getValueAt(i,0);

	detailDlg.dispose();
    }

    /**
     * The editor returns the text field's raw text, so each edited cell stores a String.
     */
    public void setUpEditor() {
	final JTextField field = new TextField();
	DefaultCellEditor editor = new DefaultCellEditor(field){
		public Object getCellEditorValue(){
		    return field.getText();
		}
	    };
	jtable.setDefaultEditor(String.class , editor );
    }
    public String getTitle() {
	return title;
    }

    /**
     * Installs a CharField-based editor and a plain default renderer on the given column.
     */
    private void setTmpColumn(TableColumn col) {
	CharField tmpField = new CharField( 255 , true );
	col.setCellEditor( new DefaultCellEditor( tmpField ) );
	DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	col.setCellRenderer(renderer);
    }

    /**
     * getSelectedRow and getSelectedColumn return -1 when nothing is selected; such events are
     * ignored, and anything else starts editing the selected cell.
     */
    public void TableSelectionChanged(ListSelectionEvent e) {
	
	int row = jtable.getSelectedRow();
	int col = jtable.getSelectedColumn();
	
	if(row < 0 || col < 0) return;
	
	jtable.editCellAt(row,col);
    }
}
