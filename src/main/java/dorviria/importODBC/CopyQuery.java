/*
 * Lets the user choose how rows are copied from the ODBC source: a whole table, an SQL query, or a
 * saved XML batch file. The Next handler picks the follow-up page from the selected radio button
 * and hands it to odbcdlg.Next. It records the branch in odbcdlg.flowType (0 table, 1 query, 2
 * batch), so a later click can tell whether the cached page still fits. For a batch file it checks
 * the path, parses it into odbcdlg.xmlFile and checks its STYLE and TYPE attributes before opening
 * a table or query page. Back returns to the page given to the constructor, and Cancel disposes
 * the whole dialog.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.XmlFile;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import dorviria.importXML.XmlElement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class CopyQuery extends AbstractWizardPanel
{
  private static final long                 serialVersionUID = -4044234179579251676L;

  /**
   * All labels, messages and the page title are looked up in this bundle for the current locale.
   */
  private DBAResourceBundle res           = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

  private String            title         = res.getString("Page_title_tablequery");

  /**
   * Shared wizard state: flowType, batchFileName, xmlFile and isLoadSuccess are read and written
   * here and by the follow-up pages.
   */
  private odbcDialog        odbcdlg       = null;

  // Views
  private AbstractWizardPanel previous = null;
  /**
   * One cached follow-up page per flowType value; while non-null it is reused, so coming back
   * through this page keeps what was entered further on.
   */
  private AbstractWizardPanel next1    = null;
  private AbstractWizardPanel next2    = null;
  private AbstractWizardPanel next3    = null;

  // Components
  private JRadioButton tableCopy_RadioButton  = new JRadioButton(res.getString("Table"), true);
  private JRadioButton sqlQuery_RadioButton   = new JRadioButton(res.getString("SQL_query"));
  private JRadioButton loadBatch_RadioButton  = new JRadioButton(res.getString("Batch_file"));
  /**
   * Holds the batch file path; it is enabled only while the batch radio button is selected.
   */
  private FilePathField loadBatch_FilePathField = null;

  /**
   * Any exception from building the components is printed and swallowed, so the page is still
   * returned, possibly half built.
   */
  public CopyQuery(odbcDialog odbcdlg, AbstractWizardPanel previous)
  {
    try
    {
      this.odbcdlg = odbcdlg;
      this.previous = previous;

      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    DbaButton back_Button = new DbaButton(res.getString("Previous"),'P', new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
    DbaButton next_Button = new DbaButton(res.getString("Next"),'N', new ReflectionAction(this, "next_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();

    javax.swing.JPanel panel4 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
    javax.swing.JPanel panel6 = new javax.swing.JPanel(new com.borland.jbcl.layout.VerticalFlowLayout());
    javax.swing.JPanel panel7 = new javax.swing.JPanel();
    javax.swing.JPanel panel10 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    javax.swing.JPanel panel11 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    javax.swing.JPanel panel12 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    WizardTextArea area1 = new WizardTextArea(title,res.getString("Specify_whether_you"));
    javax.swing.JLabel jlabel3 = new JLabel(res.getString("Copy_from"));
    javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();

    loadBatch_FilePathField = new FilePathField(odbcdlg,true);
    // The field offers only .xml files in its file chooser; the path text is checked again in the
    // Next handler.
    loadBatch_FilePathField = new FilePathField(odbcdlg,false,new DbaFileFilter("xml","XML Files (*.xml)"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT );

    //set Icon
    back_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));

    panel7.setPreferredSize(new Dimension(80,0));
    panel7.setBorder(null);

    // The group makes the three options exclusive, so exactly one branch of the Next handler runs;
    // the table option starts selected.
    group.add(tableCopy_RadioButton);
    group.add(sqlQuery_RadioButton);
    group.add(loadBatch_RadioButton);

    GuiUt.setFieldWidth(loadBatch_FilePathField,350);
    loadBatch_FilePathField.setBorder(BorderFactory.createLoweredBevelBorder());

    tableCopy_RadioButton.addActionListener(new ReflectionAction(this, "tableCopy_RadioButton_actionPerformed"));
    sqlQuery_RadioButton.addActionListener(new ReflectionAction(this, "sqlQuery_RadioButton_actionPerformed"));
    loadBatch_RadioButton.addActionListener(new ReflectionAction(this, "loadBatch_RadioButton_actionPerformed"));

    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(panel7);
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel10.add(loadBatch_RadioButton);
    panel10.add(loadBatch_FilePathField);
    panel11.add(tableCopy_RadioButton);
    panel12.add(sqlQuery_RadioButton);

    panel6.add(jlabel3);
    panel6.add(panel11);
    panel6.add(panel12);
    panel6.add(panel10);
    panel6.add(panel10);

    this.setImage(DBAImageResource.getResource(this.getClass(),"/dttimages/ImportODBC.jpg"));
    this.setButtonBar(panel4);
    this.setTextArea(area1);
    this.setContent(panel6);

    //Help
    DataTransferFrame frame = DataTransferFrame.frame;
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_CopyQuery", null);

    // Starts disabled because the table option, not the batch option, is selected at first.
    loadBatch_FilePathField.setEnabled(false);
  }

  public void next_Button_actionPerformed(ActionEvent e)
  {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Clear the "Next" if we switch to a different option.
    if (odbcdlg.flowType == 0 && !tableCopy_RadioButton.isSelected())
      next1 = null;
    if (odbcdlg.flowType == 1 && !sqlQuery_RadioButton.isSelected())
      next2 = null;
    if (odbcdlg.flowType == 2 && !loadBatch_RadioButton.isSelected())
      next3 = null;

    // Determine what to display next based on user radio button selection.
    if (tableCopy_RadioButton.isSelected())
    {
      if (next1 == null)
        next1 = new SourceTableView(odbcdlg, this, false);
      // flowType is set before the page switch so the clearing checks above work on the next
      // visit.
      odbcdlg.flowType = 0;
      odbcdlg.Next(next1);
    }
    else if (sqlQuery_RadioButton.isSelected())
    {
      if (next2 == null)
        next2 = new SqlQueryStatement(odbcdlg, this, false);
      odbcdlg.flowType = 1;
      odbcdlg.Next(next2);
    }
    else // Load Batch File
    {

      // If the previously saved file name differs, we need to parse the file.
      if (GuiUt.isWindows())
      {
        // A path that differs from the last loaded one discards next3 so the new file is parsed;
        // on Windows the comparison ignores case.
        if (!loadBatch_FilePathField.getText().trim().equalsIgnoreCase(odbcdlg.batchFileName))
          next3 = null;
      }
      else //On Unix, the file system is case-sensitive
      {
        if (!loadBatch_FilePathField.getText().trim().equals(odbcdlg.batchFileName))
          next3 = null;
      }
      if (next3 == null)
      {
        // Check for file.
        String fileName = loadBatch_FilePathField.getText().trim();
        String ss = null;

        // Four characters or fewer cannot hold a name plus ".xml", and the substring below needs
        // at least four characters to work; ".xml" alone is rejected here.
        if (fileName.length() <= 4)
        {
          GuiUt.showWarningDlg(odbcdlg,res.getString("Warning"),res.getString("ErrMsg_Please_select_a_xmlfile"));
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        // Takes the last four characters, e.g. "jobs/a.XML" gives ".XML", which passes the
        // case-insensitive check.
        ss = fileName.substring(fileName.length()-4,fileName.length());
        if (!ss.equalsIgnoreCase(".xml"))
        {
          GuiUt.showWarningDlg(odbcdlg,res.getString("Warning"),res.getString("ErrMsg_Please_select_a_xmlfile"));
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        File f = new File(fileName);
        if (!f.exists())
        {
          GuiUt.showWarningDlg(odbcdlg,res.getString("Warning"),res.getString("Mesasge_File") + " " + fileName + " " + res.getString("Message_does_not_exist"));
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        //at last, get file content.
        int type = 0;

        // The parsed file is kept on the dialog for the follow-up pages; a non-zero return code
        // means it could not be parsed.
        odbcdlg.xmlFile = new XmlFile(loadBatch_FilePathField.getText().trim());
        int rc = odbcdlg.xmlFile.getFileContent();
        if (rc != 0)
        {
          GuiUt.showErrorDlg(odbcdlg,res.getString("Message_Xml_parser_cannot_parse") + " " + loadBatch_FilePathField.getText().trim() + "." + res.getString("Message_please_check_your_xml_file"),null);
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        //check whether it is right
        String xmlStyle = odbcdlg.xmlFile.root.getAttributeValue("STYLE");
        if (xmlStyle == null || !xmlStyle.equalsIgnoreCase("IMPORT_ODBC"))
        {
          GuiUt.showErrorDlg(odbcdlg,res.getString("Message_xml_file") + " " + loadBatch_FilePathField.getText().trim() + " " + res.getString("Message_has_abnormal_style_format"),null);
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        //check whether it is correct (table or query)
        XmlElement element = odbcdlg.xmlFile.root.searchElement("TRANSFER_SETTING");
        if (element == null)
        {
          GuiUt.showErrorDlg(odbcdlg,res.getString("Message_xml_file") + " " + loadBatch_FilePathField.getText().trim() + " " + res.getString("Message_cannot_get_transfer_setting_tab_name"),null);
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        // TYPE must be TABLE_TYPE, QUERY_TYPE or BATCH_TYPE; TABLE_TYPE maps to 0 and QUERY_TYPE
        // to 1, while BATCH_TYPE keeps the default 0 and so opens the table page.
        String xmlType = element.getAttributeValue("TYPE");
        if (xmlType == null || !(xmlType.equalsIgnoreCase("TABLE_TYPE") || xmlType.equalsIgnoreCase("QUERY_TYPE") || xmlType.equalsIgnoreCase("BATCH_TYPE")))
        {
          GuiUt.showErrorDlg(odbcdlg,res.getString("Message_xml_file") + " " + loadBatch_FilePathField.getText().trim() + " " + res.getString("Message_has_abnormal_type_format"),null);
          this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          return;
        }

        if (xmlType.equalsIgnoreCase("TABLE_TYPE"))
          type = 0;
        else if (xmlType.equalsIgnoreCase("QUERY_TYPE"))
          type = 1;

        // Set only after every check above has passed; each failing check returns before this
        // line.
        odbcdlg.isLoadSuccess = true;

        if (type == 0)
          next3 = new SourceTableView(odbcdlg, this, true);
        else if (type == 1)
          next3 = new SqlQueryStatement(odbcdlg, this, true);
      }

      // The branch and path are recorded even when next3 was reused, so the next comparison above
      // uses this path.
      odbcdlg.flowType = 2;
      odbcdlg.batchFileName = loadBatch_FilePathField.getText().trim();
      // The page is shown only if the dialog reports a successful load; otherwise next3 is dropped
      // so the next click parses the file again.
      if (odbcdlg.isLoadSuccess)
        odbcdlg.Next(next3);
      else
        next3 = null;
    }

    // Each early return above also restores the normal cursor before leaving.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    odbcdlg.dispose();
  }

  public void back_Button_actionPerformed(ActionEvent e)
  {
    // Goes back without clearing any cached follow-up page.
    odbcdlg.Next(previous);
  }

  public void loadBatch_RadioButton_actionPerformed(ActionEvent e)
  {
    // Only the batch option needs a path, so the field is enabled here and disabled by the two
    // other radio handlers.
    loadBatch_FilePathField.setEnabled(true);
  }

  public void tableCopy_RadioButton_actionPerformed(ActionEvent e)
  {
    loadBatch_FilePathField.setEnabled(false);
  }

  public void sqlQuery_RadioButton_actionPerformed(ActionEvent e)
  {
    loadBatch_FilePathField.setEnabled(false);
  }

  public String getTitle()
  {
    return title;
  }
}
