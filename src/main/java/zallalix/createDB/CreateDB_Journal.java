/*
 * Collects the journal file names and journal file size for the create-database wizard. The page
 * holds an eight-row, single-column table and a size field, and fills them from dlg.DB_JNFil and
 * dlg.DB_JNLsz when the user returns to it; otherwise the first row becomes DBName + ".JNL". Next
 * commits any open cell edit, rejects duplicate names, copies every row and the size back into the
 * dialog, then builds the language page once and hands it to dlg.Next. The size field enables or
 * disables Next through DB_Journal, and selecting any cell starts editing it.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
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
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class CreateDB_Journal extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle (
		"svrmgrproperties.svrmgr.CreateDBRes", LocaleManager.getLocale ());

	private String title = res.getString ("Create_Database_Journal");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;
	private IntegerRangeField jnlFileSizeIntegerRangeField = new IntegerRangeField (0);
	private String [] header = { res.getString ("Journal_File") };
	private JournalTableModel model = new JournalTableModel (header);
	private DbaTable jtable = new DbaTable (model);
	/**
	 * Kept as a field because DB_Journal switches its enabled state after the page is built.
	 */
	private DbaButton next_Button = new DbaButton (new Dimension (100, 24), false, 
		res.getString ("Next"), 'N', 
		DBAImageResource.getResource (getClass(), "/dbautimages/next.gif"),
			new ReflectionAction (this, "next_Button_actionPerformed"));


//	====	Constructor	==============================================================

	public CreateDB_Journal (CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			jbInit ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}


//	====	jbInit()	==================================================================

	void jbInit ()
		throws Exception
	{
		this.setName ("JNLPanel");
		next_Button.setName ("NextButton");
		// Default size of 1000, replaced further down when the dialog already holds a size from an
		// earlier visit.
		jnlFileSizeIntegerRangeField.setInitValue ("1000");

		final DbaButton back_Button = new DbaButton (new Dimension (100, 24), false, 
			res.getString ("Previous"), 'P',
			DBAImageResource.getResource (getClass(), "/dbautimages/previous.gif"),
				new ReflectionAction (this, "back_Button_actionPerformed"));
		final DbaButton cancel_Button = new DbaButton (new Dimension (100, 24), false, 
			res.getString ("Cancel"), 'C',
			DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
				new ReflectionAction (this, "cancel_Button_actionPerformed"));

		final SmHelpButton help_Button = new SmHelpButton(); 
		
		final JPanel _main = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		final JPanel sizePanel = new JPanel (new FlowLayout (FlowLayout.LEFT,0,0)); 
		final JPanel listPanel = new JPanel (new VerticalFlowLayout());
		final JPanel bnlpnl = new JPanel (new VerticalFlowLayout(1));
		final JPanel bsizepnl = new JPanel (new VerticalFlowLayout(1));
		final JLabel jnlLabel = new JLabel (res.getString ("System_journal_file_sysjnl"));
		final JLabel sizeLabel = new JLabel (res.getString ("Journal_file_size") + " :");

		final WizardTextArea textArea = new WizardTextArea (title,
			res.getString ("Journal_files_provide") + res.getString ("database_and_the") 
			+ res.getString ("Journal_entries_are") + res.getString ("After_all_journal"));
		
		// Column 0 gets a CharField editor built with 255 and true, and a plain renderer.
		setJnlColumn (jtable.getColumnModel ().getColumn (0));	
		jnlFileSizeIntegerRangeField.setPreferredSize (new Dimension (140, 24));
		jnlLabel.setPreferredSize (new Dimension (180, 15));
		next_Button.setHorizontalTextPosition (SwingConstants.LEFT);
		
		// Column and row selection changes both go to TableSelectionChanged, so moving to a cell
		// in either direction opens its editor.
		jtable.addColumnSelectionListener (new TableColumnSelectionListener ()
		{
			public void columnSelectionChanged (ListSelectionEvent e)
			{
				CreateDB_Journal.this.TableSelectionChanged (e);
			}
		});

		jtable.addRowSelectionListener (new ListSelectionListener ()
		{
			public void valueChanged (ListSelectionEvent e)
			{
				CreateDB_Journal.this.TableSelectionChanged (e);
			}
		});

		// The eight empty rows added below fix how many journal names the page offers and how many
		// Next stores.
		JScrollPane scrollPane = new JScrollPane ();
		scrollPane.getViewport ().add (jtable);
		
		//	add rows
		for (int i=0; i < 8; i++)
			model.addValue (new String [] { "" });
		
		_main.add (back_Button);
		_main.add (next_Button);
		_main.add (new EmptyPanel ());
		_main.add (cancel_Button);
		_main.add (help_Button);
		
		JPanel _center = new JPanel (new BorderLayout ());
		_center.setBorder (BorderFactory.createCompoundBorder (BorderFactory.
			createEtchedBorder (Color.white, new Color (148, 145, 140)),
			BorderFactory.createEmptyBorder (4, 4, 4, 4)));
		
		sizePanel.setBorder (BorderFactory.createEmptyBorder (5, 0, 0, 0));
		_center.add (jnlLabel, BorderLayout.NORTH);
		_center.add (scrollPane, BorderLayout.CENTER);
		
		sizePanel.add (sizeLabel);
		sizePanel.add (jnlFileSizeIntegerRangeField);	
		_center.add (sizePanel, BorderLayout.SOUTH);
		
		this.setImage (DBAImageResource.getResource (getClass(), "/svrmgrimages/CreateDB.jpg"));
		this.setButtonBar (_main);
		this.setTextArea (textArea);
		this.setContent (_center);
		
		// Registers a String-class default editor; JTable uses a column's own editor first, so
		// column 0 keeps the one set in setJnlColumn.
		setUpEditor ();
		
		//	journal file
		if (dlg.DB_JNLsz != null)
			jnlFileSizeIntegerRangeField.setInitValue (dlg.DB_JNLsz);

		//	populate the table if user had backed up
		if (dlg.DB_JNFil != null)
		{
			// Restores each saved name into its row; on a first visit only row 0 is filled, e.g.
			// DBName "SALES" gives "SALES.JNL".
			for (int rowcount=0; rowcount < dlg.DB_JNFil.length; rowcount++)
				model.setValueAt (dlg.DB_JNFil [rowcount], rowcount, 0);
		}
		else
			model.setValueAt (dlg.DBName + ".JNL", 0, 0);
			
			
		// Listeners are attached after the restored values are in place, so restoring does not
		// fire them.
		jnlFileSizeIntegerRangeField.addActionListener (new ActionListener()
			{
				public void actionPerformed (ActionEvent e)
				{
					DB_Journal (null);
				}
			});

		jnlFileSizeIntegerRangeField.Value_Field.addFocusListener (new FocusAdapter()
			{
				public void focusLost (FocusEvent e)
				{
					DB_Journal (null);
				}
			});
		
		
		SmFrame.frame.enableDialogHelp (this, help_Button, 
			"wizard_CreateDB_Journal", null);
	}
	
	

//	====	EVENTS	====================================================================
	
	public void DB_Journal (KeyEvent e)
	{
		// Next is enabled only while the size field yields a non-null value.
		next_Button.setEnabled (jnlFileSizeIntegerRangeField.getValue () != null);
	}
	

	public void back_Button_actionPerformed(ActionEvent e) 
	{
		// Commits the cell being edited so the typed name reaches the model before the page is
		// left.
		jtable.editingStopped (null);
		dlg.Next (previous);
	}
	

	public void cancel_Button_actionPerformed(ActionEvent e) 
	{
		dlg.dispose ();
	}
	

	/**
	 * An empty string on either side returns -1, so blank rows never count as duplicates;
	 * otherwise the comparison ignores case, so "a.jnl" against "A.JNL" gives 0.
	 */
	private int compare2Strings (String first, String second)
	{
		if (first.compareTo ("") == 0 || second.compareTo ("") ==0)
			return -1;
		else
			return first.compareToIgnoreCase (second);
	}


	public void next_Button_actionPerformed(ActionEvent e) 
	{
		jtable.editingStopped (null);
		
		int size = jtable.getRowCount ();
		// Each pair of rows is compared once; the first match shows an error and returns before
		// anything is written to the dialog.
		for (int indexA=0; indexA < size; indexA++)
		{
			for (int indexB=indexA+1; indexB < size; indexB++)
			{
				if (compare2Strings ((String)jtable.getValueAt (indexA, 0), 
					(String)jtable.getValueAt (indexB, 0)) == 0)
				{
					GuiUt.showErrorDlg (dlg, res.getString ("Duplicate_journal"), "");
					return;
				}
			}
		}
		
		// Allocated only on the first Next; later visits overwrite the same array, whose length is
		// the row count.
		if (dlg.DB_JNFil == null)
			dlg.DB_JNFil = new String [size];

		for (int i=0; i < size; i++)
		{
			// Blank rows are stored as empty strings along with the real names.
			dlg.DB_JNFil [i] = (String) model.getValueAt (i, 0);
		}

		//	save journal size
		dlg.DB_JNLsz = jnlFileSizeIntegerRangeField.getStringValue ();

		//	next
		if (next == null)
		{
			// Built once and reused, so the language page keeps its selections when the user steps
			// back and forward.
			next = new CreateDB_Language (dlg, this);
		}
		dlg.Next(next);					
	}
	
	
	public String getTitle() 
	{
		return title;
	}

	
    /**
     * Set up the editor for the String cells.
     */
	public void setUpEditor() 
	{
		// The editor returns the field's raw text as the cell value, so no conversion happens when
		// an edit is committed.
		final JTextField field = new TextField ();
		final DefaultCellEditor editor = new DefaultCellEditor (field) 
		{
			public Object getCellEditorValue () {
				return field.getText();
			}
		};
		jtable.setDefaultEditor(String.class, editor);
	}


//	====	journal column declaration	====================================================	

	private void setJnlColumn (TableColumn col)
	{
		final CharField jnlField = new CharField (255, true);
		col.setCellEditor (new DefaultCellEditor (jnlField));
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer ();
		col.setCellRenderer (renderer);
	}



	public void TableSelectionChanged (ListSelectionEvent e)
	{
		// Row and column are -1 when nothing is selected, e.g. after the selection is cleared;
		// editing starts only when both are valid.
		int row = jtable.getSelectedRow ();
		int col = jtable.getSelectedColumn ();
		if (row < 0 || col < 0)
			return ;
		
		jtable.editCellAt (row, col);
	}
}
