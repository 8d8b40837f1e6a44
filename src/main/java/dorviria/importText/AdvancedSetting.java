/*
 * Shows the wizard page of text-import format options, five check boxes whose choices are kept in
 * the shared ImTextDialog. On Next the page copies the choices into that dialog, fills its format
 * structure for either fixed-length columns (when imt.nextStep is nonzero) or delimited columns,
 * and then parses the source file into a fresh TextColumnSchema. If parsing succeeds it shows the
 * following page, reusing the one built on an earlier pass unless the options or the branch have
 * changed. Back returns to the page given at construction, and Cancel disposes the whole dialog.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AdvancedSetting extends AbstractWizardPanel {
    
    private DBAResourceBundle res =
                  DBAResourceBundle.getDBAResourceBundle ("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale ());
    
    private String title=res.getString("Page_title_FormatSetting");

    /**
     * Shared dialog that holds the import state every page reads and writes; its Next(panel) call
     * switches the visible page.
     */
    private  ImTextDialog imt=null;
    /**
     * Cached following page, reused when the user goes back and forward again; setting it to null
     * forces a new page to be built on the next Next.
     */
    private AbstractWizardPanel nextPanel=null;
    private AbstractWizardPanel previous=null;

    private JCheckBox includeColumnName_CheckBox = new JCheckBox(res.getString("Include_column_name"), false);
    private JCheckBox includeTableSchema_CheckBox = new JCheckBox(res.getString("Include_table_schema"), false);
    /**
     * Escape characters, the temporary file and null printing start checked, while column names
     * and table schema start unchecked.
     */
    private JCheckBox useEscapeFeature_CheckBox = new JCheckBox(res.getString("Use_escape_character"), true);
    private JCheckBox tempFileFeature_CheckBox = new JCheckBox(res.getString("tmp_file_to_store"), true);
    private JCheckBox displayNull_CheckBox = new JCheckBox(res.getString("Use_null"), true);


    /**
     * Exceptions from building the page are only printed, so a failure can leave the page partly
     * built.
     */
    public AdvancedSetting(ImTextDialog imt, AbstractWizardPanel previous) {
        try  {
           this.imt = imt;
           this.previous=previous;
           jbInit();
        }  catch (Exception e)  {
           e.printStackTrace();
        }
    }

    void jbInit() throws Exception {

       // Each handler is named as a string, so renaming a *_actionPerformed method needs the
       // matching string changed too.
       DbaButton  back_Button = new DbaButton(new Dimension(100, 24),false,res.getString("Previous"),'P',
                                              DBAImageResource.getResource (getClass(), "/dbautimages/previous.gif"),
                                              new ReflectionAction(this, "back_Button_actionPerformed"));

       DbaButton cancel_Button = new DbaButton(new Dimension(100, 24),false,res.getString("Cancel"),'C',
                                               DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
                                               new ReflectionAction(this, "cancel_Button_actionPerformed"));

       DbaButton next_Button = new DbaButton(new Dimension(100, 24),false,res.getString("Next"),'N',
                                             DBAImageResource.getResource (getClass(), "/dbautimages/next.gif"),
                                             new ReflectionAction( this, "next_Button_actionPerformed"));

       HelpButton help_Button = new HelpButton();

       JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       JPanel contentPanel = new JPanel(new VerticalFlowLayout(
                                                                       0, 0, 0, true, false));



       // Empty 80-pixel panel that separates Previous/Next from Cancel/Help in the right-aligned
       // bar.
       JPanel spacerPanel = new JPanel();

       WizardTextArea textArea = new WizardTextArea(title,
                                                    res.getString("Check_include_column_name"));


       next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
       spacerPanel.setPreferredSize(new Dimension(80,0));
       spacerPanel.setBorder(null);

       buttonPanel.add(back_Button);
       buttonPanel.add(next_Button);
       buttonPanel.add(spacerPanel);
       buttonPanel.add(cancel_Button);
       buttonPanel.add(help_Button);

       contentPanel.add(includeColumnName_CheckBox);
       contentPanel.add(includeTableSchema_CheckBox);
       contentPanel.add(useEscapeFeature_CheckBox);
       contentPanel.add(tempFileFeature_CheckBox);
       contentPanel.add(displayNull_CheckBox);


       setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
       setButtonBar(buttonPanel);
       setTextArea(textArea);
       setContent(contentPanel);
       DataTransferFrame.enableDialogHelp(this,help_Button,
                                         "wizard_ImportText_AdvancedSetting",null);

        // In the fixed-length branch escape mapping is forced off and locked, so Next always
        // stores mapEscape as false and sets DT_NO_ESCAPE_CHARACTER.
        if (imt.nextStep != 0) {
            useEscapeFeature_CheckBox.setSelected(false);
            useEscapeFeature_CheckBox.setEnabled(false);
        }
    }

    /**
     * Goes back to the same earlier page instance, so its fields keep what the user entered.
     */
    public void back_Button_actionPerformed(ActionEvent e){
            imt.Next(previous);  
    }
    
    
    public void next_Button_actionPerformed(ActionEvent e){
            
            // A cached page from the other branch is discarded: DestinationDataSource only follows
            // delimited input, and SpecifyColLength only follows fixed-length input.
            if (nextPanel != null) {
                if (imt.nextStep != 0 && nextPanel instanceof DestinationDataSource)
                    nextPanel=null;
                if (imt.nextStep == 0 && nextPanel instanceof SpecifyColLength)
                    nextPanel=null;
            }
            // Any check box that differs from the stored setting invalidates the cached page,
            // which was built from the old settings; for example, ticking column names after a
            // pass with it unticked sets nextPanel to null.
            if (includeColumnName_CheckBox.isSelected() != imt.includeColumnName ||
                includeTableSchema_CheckBox.isSelected() != imt.includeTableSchema ||
                useEscapeFeature_CheckBox.isSelected() != imt.mapEscape ||
                tempFileFeature_CheckBox.isSelected() != imt.createTempFile ||
                displayNull_CheckBox.isSelected() != imt.printNull
               ) {
                nextPanel=null;
            }

            if (includeColumnName_CheckBox.isSelected()) 
                imt.includeColumnName = true;
            else
                imt.includeColumnName = false;

            if (includeTableSchema_CheckBox.isSelected())
                imt.includeTableSchema = true;
            else
                imt.includeTableSchema = false;

            if (useEscapeFeature_CheckBox.isSelected())
                imt.mapEscape = true;
            else
                imt.mapEscape = false;

            if (tempFileFeature_CheckBox.isSelected())
                imt.createTempFile = true;
            else
                imt.createTempFile = false;

            if (displayNull_CheckBox.isSelected())
                imt.printNull = true;
            else
                imt.printNull = false;

            // Fixed-length layout: the gap between columns comes from separateGapNumber, narrowed
            // to a short.
            if (imt.nextStep != 0) {
                imt.format.style = dttlib.DT_FIXED_COLUMN_LEN;
                imt.format.nspace = (short)imt.separateGapNumber;

                // fixed-length columns use no column delimiter
                imt.format.coldelim = 0;
            } else {
                // Delimited layout: only the first character of each delimiter or qualifier string
                // is used, cast to a byte, so "," gives the byte for a comma.
                imt.format.style = dttlib.DT_WITH_COLUMN_DELIM;
            
                imt.format.coldelim = (byte)imt.columnDelimiter.charAt(0);
                
                if (imt.textQualifier != null)
                    imt.format.textq = (byte)imt.textQualifier.charAt(0);
                // The binary pad byte is written only when the padding string is non-empty, so an
                // empty string leaves the earlier value in place.
                if (imt.binaryPadding != null) {
                    imt.format.binaryq = (byte)imt.binaryQualifier.charAt(0);
                    if (imt.binaryPadding.length() > 0)
                        imt.format.binaryp = (byte)imt.binaryPadding.charAt(0);
                }
            }

            // The row delimiter is converted with the platform default charset.
            imt.format.rowdelim = imt.rowDelimiter.getBytes();
            imt.format.ncharFormat = imt.ncharFormat;


                // Flags are rebuilt from zero on every Next so an option switched off since the
                // last pass leaves no bit behind; escape mapping is the inverted case, adding its
                // bit when the option is off.
                imt.format.flags = 0;
                if (imt.includeColumnName)
                    imt.format.flags = imt.format.flags | dttlib.DT_INCLUDE_COL_NAME;
                if (imt.includeTableSchema)
                    imt.format.flags = imt.format.flags | dttlib.DT_INCLUDE_SCHEMA;
                if (imt.mapEscape == false)
                    imt.format.flags = imt.format.flags | dttlib.DT_NO_ESCAPE_CHARACTER;
                if (imt.createTempFile)
                    imt.format.flags = imt.format.flags | dttlib.DT_INCLUDE_BLOB;
                if (imt.printNull)
                    imt.format.flags = imt.format.flags | dttlib.DT_PRINT_NULL;


// Has to be done after the format structure filled in.
            int result=0;
            // A fresh schema is built each time; delimited input is inspected with getSchema,
            // while fixed-length input goes through initText with the row delimiter. A nonzero
            // result shows an error, drops the cached page and keeps the user here.
            imt.schema = new TextColumnSchema();

            if (imt.nextStep == 0)    
                result = imt.schema.getSchema(imt.sourceFileName.getBytes(), imt.format);
            else
                result=imt.schema.initText(imt.sourceFileName.getBytes(), imt.format, imt.rowDelimiter.getBytes());
            if (result != 0) {
                GuiUt.showErrorDlg(imt, res.getString("Canont_parse")+imt.sourceFileName+"!"
                                    , null);
                nextPanel=null;
                return;
            }

            // No connection is kept open unless a destination owner and table are both known.
            if (nextPanel == null) {
                if (imt.connection != null &&
                   (imt.tbowner == null || imt.tbname == null) &&
                   imt.connection.isConnected ) {
                       imt.connection.disconnect();
                }
                
                // With a known destination table, delimited input skips straight to
                // TransferSetting; otherwise it asks for a data source first, while fixed-length
                // input always continues to SpecifyColLength.
                if (imt.nextStep == 0) {
                    if (imt.tbowner != null && imt.tbname != null)
                        nextPanel = new TransferSetting(imt, this);
                    else
                        nextPanel = new DestinationDataSource(imt, this);
                }
                else
                   nextPanel = new SpecifyColLength(imt, this);
            }
            
            imt.Next(nextPanel);
    }
    
    public void cancel_Button_actionPerformed(ActionEvent e){
           imt.dispose();        
    }


    
    public String getTitle(){
        return title;
    }


}
