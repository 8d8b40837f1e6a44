/*
 * Final page of the XML export wizard. It lets the user override the root tag, the row tag and
 * each column's tag name, then runs the export. jbInit fills two text fields and a two-column
 * table from the shared ExXmlDialog state (dbName, rowTagName, objA). next_Button_actionPerformed
 * reads them back, builds the option string, the query and the tag arrays, and calls
 * dttlib.utDmXmlExport. Table row i always matches objA[i], so both methods index them together;
 * on success the dialog is disposed, and on failure a log is shown and the connection is reopened
 * so Back still works.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.XmlFormat;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import dorviria.importODBC.LogDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class ReplaceTag extends AbstractWizardPanel {

	/**
	 * Every label, button text and message on this page comes from this bundle, so each key used
	 * below must exist in it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
					"dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());

	private String title = res.getString("Page_title_CustomizedElementName"); // NOI18N

    private ExXmlDialog exx= null;
    private AbstractWizardPanel next1=null;
    private AbstractWizardPanel previous = null;
	/**
	 * Editable overrides for the root and row tag names. jbInit seeds them, and
	 * next_Button_actionPerformed falls back to the defaults when a field is blank or holds only
	 * spaces.
	 */
	private CharField costomizedRootTagName_TextField= new CharField(128);
	private CharField costomizedTableTagName_TextField= new CharField(128);	

	private String[] header = {  res.getString("Source_Column"), // NOI18N
															 res.getString("Replace_Tag_Name")}; // NOI18N
    /**
     * Column 0 holds the source column name and column 1 the replacement tag name, which starts
     * empty. The code below reads column 1 to decide whether a column is renamed.
     */
    private ReplaceTagModel replaceTagTableModel = new ReplaceTagModel(header);
	private JTable jtable = new JTable(replaceTagTableModel);
    
    /**
     * Any exception while building the page is printed and swallowed, so a failed jbInit leaves a
     * partly built panel instead of stopping the wizard.
     */
    public ReplaceTag(ExXmlDialog exx,AbstractWizardPanel previous) {
		try {
			this.exx=exx;
			this.previous=previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void jbInit() throws Exception {
	DbaButton back_Button = new DbaButton(res.getString("Previous"),'P',
							new ReflectionAction(this,"back_Button_actionPerformed")); // NOI18N
	DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C',
							new ReflectionAction(this,"cancel_Button_actionPerformed")); // NOI18N
	DbaButton next_Button = new DbaButton(res.getString("Execute"), // NOI18N
							'E', new ReflectionAction(this,"next_Button_actionPerformed")); // NOI18N
	HelpButton help_Button = new HelpButton();
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 = new JPanel(new VerticalFlowLayout());
    JPanel panel7 = new JPanel();
    JPanel panel8=new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel panel9=new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel panel10=new JPanel(new BorderLayout());
	JPanel panel11=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	WizardTextArea area1 =new WizardTextArea(title,res.getString("Element_can_change_by")); // NOI18N
	JLabel jlabel3 =new JLabel(res.getString("Root_tag_name")); // NOI18N
	JLabel jlabel4 =new JLabel(res.getString("Table_tag_name")); // NOI18N
	JLabel jlabel5 =new JLabel(res.getString("Column_tag_name")); // NOI18N
	JScrollPane jscroll2 = new JScrollPane(jtable);
        
	next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
	next_Button.setIcon(DBAImageResource.getResource(getClass(),
											"/dbautimages/execute.gif")); // NOI18N
	back_Button.setIcon(DBAImageResource.getResource(getClass(),
											"/dbautimages/previous.gif")); // NOI18N
	cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
											"/dbautimages/cancel.gif")); // NOI18N

	panel7.setPreferredSize(new Dimension(80, 0));
	panel7.setBorder(null);
	jscroll2.setBorder(BorderFactory.createLineBorder(null));
	jscroll2.setPreferredSize(new Dimension(0, 150));
	jscroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	jlabel3.setPreferredSize(new Dimension(160, 24));
	jlabel4.setPreferredSize(new Dimension(160, 24));
	jlabel5.setPreferredSize(new Dimension(160, 24));

	GuiUt.setFieldWidth(costomizedRootTagName_TextField, 250);
	costomizedRootTagName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
	GuiUt.setFieldWidth(costomizedTableTagName_TextField, 250);
	costomizedTableTagName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
	jtable.setBorder(BorderFactory.createLoweredBevelBorder());
	jtable.setRowHeight(19);

	panel4.add(back_Button);
	panel4.add(next_Button);
	panel4.add(panel7);
	panel4.add(cancel_Button);
	panel4.add(help_Button);

	panel8.add(jlabel3);
	panel8.add(costomizedRootTagName_TextField);
	panel9.add(jlabel4);
	panel9.add(costomizedTableTagName_TextField);
	panel6.add(panel8);
	panel6.add(panel9);
	panel6.add(jlabel5);
	panel6.add(jscroll2);
	setImage(DBAImageResource.getResource(getClass(),
											"/dttimages/ExportXML.jpg")); // NOI18N
	setButtonBar(panel4);
	setTextArea(area1);
	setContent(panel6);

	DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_ReplaceTag", null); // NOI18N
	
	// The default root tag is the database name with each '@' turned into '_', so "sales@srv"
	// gives "sales_srv". next_Button_actionPerformed recomputes it the same way.
	exx.rootName = exx.dbName.replace('@', '_');
	costomizedRootTagName_TextField.setText(exx.rootName);

	// The row tag is cut to its first 128 characters, the same length given to the CharField; a
	// 130-character name loses its last 2.
	if(exx.rowTagName.length() > 128)
	{
		costomizedTableTagName_TextField.setText(exx.rowTagName.substring(0,128));
	}
	else
	{
		costomizedTableTagName_TextField.setText(exx.rowTagName);
	}
	// Column 1, the replacement-name column, gets a CharField editor that allows 128 characters.
	setUpCharEditor(1,new CharField(128,true));

	// Clearing the model first keeps rows aligned with objA, so row i is exactly objA[i].
	// next_Button_actionPerformed relies on this when it pairs them by index.
	replaceTagTableModel.removeAll();
	for(int i =0; i < exx.objA.length; i++) {
		// String column names lose their trailing spaces through GuiUt.rightTrim; other objects
		// are stored as they are.
		if(exx.objA[i] instanceof String)
		{
			replaceTagTableModel.addValue(new Object[] 
			{GuiUt.rightTrim((String)exx.objA[i]), ""});
		}
		else
		{
			replaceTagTableModel.addValue(new Object[] {exx.objA[i], ""});
		}
	}
	// If the set is a query
	if (!exx.flow1)
	{
		// With the table disabled the replacement column stays empty, so every column tag falls
		// back to its source name, and queryStr is later passed on unchanged.
		jtable.setEnabled(false);
	}
    }
	/**
	 * Runs the export from the page's current values. It builds the option string and tags,
	 * composes the select statement for table exports, calls utDmXmlExport, then either closes the
	 * wizard or shows the log.
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		// Not a single-table export: disconnect an open connection
        if ((exx.connection != null) && ((exx.tbowner == null) || (exx.tbname == null)) && exx.connection.isConnected) {
			exx.connection.disconnect();
		}
		
		// Commits a cell that is still being edited, so getValueAt below sees the typed
		// replacement name instead of the old value.
		jtable.editingStopped(null);
			
        dttlib lib = new dttlib();
		XmlFormat format = new XmlFormat();
		// Each selected option sets a flag bit and appends a ';'-terminated keyword to
		// exx.optionStr. The trailing ';' is cut afterwards; for example,
		// "column_as_attribute;capitalize_tag_name;" becomes
		// "column_as_attribute;capitalize_tag_name". It is built afresh on each Next.
		format.flags = 0;
		exx.optionStr = "";

		if (!exx.asElement)    // col tags as attributes of row tag
		{
		    format.flags |= dttlib.DT_COLUMN_AS_ATTRIBUTE;
			exx.optionStr += "column_as_attribute;"; // NOI18N
		}
		if ( exx.createTempFile )
		{
		    format.flags |= dttlib.DT_EXPORT_BLOB;
			exx.optionStr += "blob_in_separate_file;"; // NOI18N
		}
		if ( exx.linkFileNameToFileType )
		{
		    format.flags |= dttlib.DT_MAP_FILE_TO_SQL_FO_FILE;
			exx.optionStr += "file_type_as_link;"; // NOI18N
		}
		if ( exx.uppercaseTagName )
		{
		    format.flags |= dttlib.DT_UPPERCASE_TAGNAME;
			exx.optionStr += "capitalize_tag_name;"; // NOI18N
		}
		if (exx.noschemadtd)
		{
			exx.optionStr += "no_schema_dtd;"; // NOI18N
		}
		//remove redundant ';'
		if ( exx.optionStr.endsWith(";")) // NOI18N
			exx.optionStr = exx.optionStr.substring( 0, exx.optionStr.length()-1);

		System.out.println(" exx.optionStr = " + exx.optionStr); // NOI18N

		// Recomputed here so that the fallback root tag always matches the current dbName.
		exx.rootName = exx.dbName.replace('@', '_');

		// Input made only of spaces counts as empty, so the default root name is used instead.
		if (costomizedRootTagName_TextField.getText().trim().length() != 0)
			format.rowsettag  = costomizedRootTagName_TextField.getText().trim().getBytes();
		else
			format.rowsettag  = exx.rootName.getBytes();

		if (costomizedTableTagName_TextField.getText().trim().length() != 0)
		{
			format.rowtag = costomizedTableTagName_TextField.getText().trim().getBytes();
		}
		else
			format.rowtag = exx.rowTagName.getBytes();

		if (exx.flow1)
		{

			// For table exports the select list is rebuilt on each click. Every column goes
			// through GuiUt.getIDString and gets " as " plus its replacement when column 1 is not
			// blank, and all but the last are followed by ", ". With objA {ID, NAME} and NAME
			// replaced by FULL, this gives select ID, NAME as FULL from "owner"."table", with each
			// name as getIDString returns it.
			exx.queryStr = "select "; // NOI18N

			for (int i = 0; i < exx.objA.length; i ++)
			{
				if (i + 1 == exx.objA.length)
				{
					if (replaceTagTableModel.getValueAt(i,1).toString().trim().length() == 0)
						exx.queryStr += GuiUt.getIDString(exx.objA[i].toString().trim()) + " "; // NOI18N
					else
						exx.queryStr += GuiUt.getIDString(exx.objA[i].toString().trim()) + " as " +  // NOI18N
							GuiUt.getIDString(replaceTagTableModel.getValueAt(i,1).toString().trim()) + " "; // NOI18N
				}
				else
				{
					if (replaceTagTableModel.getValueAt(i,1).toString().trim().length() == 0)
						exx.queryStr += GuiUt.getIDString(exx.objA[i].toString().trim()) + ", "; // NOI18N
					else
						exx.queryStr += GuiUt.getIDString(exx.objA[i].toString().trim()) + " as " +  // NOI18N
							GuiUt.getIDString(replaceTagTableModel.getValueAt(i,1).toString().trim()) +  ", "; // NOI18N
				}
			}
			// Owner and table names are wrapped in double quotes here and do not pass through
			// getIDString.
			exx.queryStr += "from " + "\"" + exx.flow1_ownerName + "\".\"" + exx.flow1_tableName + "\""; // NOI18N
			exx.objectStr = exx.queryStr;
		}
		else
		{
			// For a query export, the user's query text becomes the object string unchanged.
			exx.objectStr = exx.queryStr;
		}

		// A non-blank row tag is appended after '#', giving for example "select ... from ...#ROW";
		// a blank one leaves objectStr as it was.
		if (costomizedTableTagName_TextField.getText().trim().length() != 0)
		{
			exx.objectStr += "#" + costomizedTableTagName_TextField.getText().trim(); // NOI18N
		}
		// db_tag is overwritten only by a non-blank entry; otherwise it keeps whatever value it
		// already had.
		if (costomizedRootTagName_TextField.getText().trim().length() != 0)
		{
			exx.db_tag = costomizedRootTagName_TextField.getText().trim();
		}

		System.out.println(" exx.objectStr = " + exx.objectStr); // NOI18N

		// Column tags: replacement name if given, else the source column name
		String sa[] = new String[replaceTagTableModel.getRowCount()];
		// The count and the array both come from the table's row count, so szcolumntag always
		// equals columntag.length.
		format.szcolumntag = replaceTagTableModel.getRowCount();
		for (int i = 0; i < replaceTagTableModel.getRowCount(); i++)
		{
			if (replaceTagTableModel.getValueAt(i,1).toString().trim().length() == 0)
				sa[i] = replaceTagTableModel.getValueAt(i,0).toString().trim();
			else
				sa[i] = replaceTagTableModel.getValueAt(i,1).toString().trim();
		}
		format.columntag = sa;

		Long.toHexString(format.flags);
		//set cursor to WAIT_CURSOR
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// An rc of 0 means success. Any exception during encoding or the library call is mapped to
		// -1, so it takes the failure branch.
		int rc = 0;
		try
		{
			// The database name, user, password, header, root tag and object string are encoded in
			// the client charset from getClilcodeName. The file name and option string use the
			// platform default encoding, and errors go to ErrExportXml.Log.
			String charset = exx.getClilcodeName();
			SyscomCommonDatabaseConnection conn = exx.connection;
			rc = lib.utDmXmlExport(lib.getByteArray(conn.dbname, charset),
					lib.getByteArray(conn.username, charset), lib.getByteArray(conn.password, charset), exx.fileName.getBytes(),
					lib.getByteArray(exx.xmlHeader, charset), lib.getByteArray(exx.db_tag, charset),
					lib.getByteArray(exx.objectStr, charset), exx.optionStr.getBytes(), (new String("ErrExportXml.Log")).getBytes());
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
			rc = -1;
		}
		// The cursor is restored on both success and failure, before any dialog opens.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
		if (rc == 0) // Exported successfully
		{
			// Single-table export
			if ( (exx.tbowner != null) && (exx.tbname != null) )
			{
			    GuiUt.showInformationDlg(exx, res.getString("Export_xml_file")
					+" "+ exx.fileName+" "+res.getString("successfully")); // NOI18N
			}
			else
			{
			    GuiUt.showInformationDlg(exx, res.getString("Export_xml_file")
					+" "+ exx.fileName+" "+res.getString("Frmo_database") // NOI18N
					+" "+exx.dbName+" "+res.getString("successfully")); // NOI18N
			}

			// The wizard closes only after a successful export; on failure the user stays on this
			// page.
			exx.dispose();
		}
		else
		{
            LogDialog logdlg = new LogDialog(exx, true);
            logdlg.setVisible(true);

            // The connection may have been closed at the top of this method, so it is reopened
            // with the stored credentials.
            if (exx.connection == null || !exx.connection.isConnected)
            { // setup connection so that we can go back to previous panel if something goes wrong.
                exx.connection = new SyscomCommonDatabaseConnection(exx.dbName, exx.userID, exx.passwd, exx);
            }
		}
	}
	/**
	 * Closes the whole wizard without exporting.
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		exx.dispose();
	}
	public void back_Button_actionPerformed(ActionEvent e) {
		// Stopping the edit first keeps a typed replacement name in the model if the user later
		// comes back to this page.
		jtable.editingStopped(null);
                exx.Next(previous);
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	// Use CharField as its editor
	public void setUpCharEditor(int index, final CharField f) {

		final CharField field = f;

		DefaultCellEditor charEditor = new DefaultCellEditor( field ) {

			@Override
			public Object getCellEditorValue() {
				return field.getValue();
			}
		};

		TableColumn col = jtable.getColumnModel().getColumn( index );
		col.setCellEditor( charEditor );
	}
}
