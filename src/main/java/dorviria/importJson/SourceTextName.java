/*
 * Wizard page where the user chooses a JSON file and sees it previewed in a read-only table. When
 * the path field fires an action, the file is parsed into a DataFileTableModel that is stored on
 * the ImJsonDialog, and Next is enabled only if that model loaded. Pressing Next checks that the
 * file exists and is not empty, records its trimmed path on the dialog and moves on. It goes to
 * TransferSetting when the dialog already holds a table owner and name, and to
 * DestinationDataSource otherwise. The chosen next page is cached and rebuilt only when the path
 * differs from the one last recorded.
 */
package dorviria.importJson;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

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

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * single file panel
 */
public class SourceTextName extends AbstractWizardPanel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	        "dttproperties.Import.dtt_ImportTextRes", LocaleManager
	                .getLocale());
    private String title = res.getString("Json_page_title_chooseTextFile");
    private ImJsonDialog imt = null;
    /**
     * Cached next page; cleared when a different file is chosen.
     */
    private AbstractWizardPanel next = null;
    private AbstractWizardPanel previous = null;

    private FilePathField filePath_TextField = null;
    /**
     * Kept as a field so the path handler and showJson can toggle it.
     */
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24) , false ,
    		res.getString("Next"), 'N', DBAImageResource.getResource(
            getClass(), "/dbautimages/next.gif"), new ReflectionAction(this
            , "next_Button_actionPerformed"));

    /**
     * Preview table; showJson replaces its model.
     */
    private JTable table_1=null;

    /**
     * The default constructor.
     *@param imt the mian panel
     *@param previous the previous panel
     */
    public SourceTextName(ImJsonDialog imt,
                          AbstractWizardPanel previous) {

        try {
            this.imt = imt;
            this.previous = previous;

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(new Dimension(100, 24) , false ,
        		res.getString("Previous"), 'P', DBAImageResource
                .getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this , "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24) , false ,
        		res.getString("Cancel"), 'C', DBAImageResource
                .getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this , "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel8 = new JPanel();

        WizardTextArea area1 = new WizardTextArea(title,
                res.getString("Json_choose_a_source"));

        JScrollPane scroll1;
        scroll1 = new JScrollPane(area1);

        JLabel jlabel3 = new JLabel(res.getString("Json_file"));
        FileFilter[] filters=new FileFilter[2];
        // Restricts the file chooser to files with the json extension.
        filters[0]=new DbaFileFilter("json","JSON Files (*.json)");
        filePath_TextField = new FilePathField(imt,false,filters);

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        panel8.setPreferredSize(new Dimension(80 , 0));
        panel8.setBorder(null);

        jlabel3.setPreferredSize(new Dimension(80 , 24));
        filePath_TextField.setPreferredSize(new Dimension(350 , 24));
        filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel8);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel7.add(jlabel3);
        panel7.add(filePath_TextField);
        panel6.add(panel7);

        // Disabled so the preview cannot be selected or edited.
        table_1 = new JTable();
        table_1.setShowGrid(false);
        table_1.setCellSelectionEnabled(false);
        table_1.setEnabled(false);
        table_1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

       // Add the table to a scrolling pane
        JScrollPane scrollPane = new JScrollPane(table_1);
                scrollPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
                scrollPane.setViewportView(table_1);
                scrollPane.setPreferredSize(new Dimension(480, 250));
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                panel6.add(scrollPane);

        setImage(DBAImageResource.getResource(
        		getClass(), "/dttimages/ImportJson.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);

        DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button,
				"wizard_ImportText_SourceTextName", null);
		// Next stays off until a path has been chosen and parsed.
		next_Button.setEnabled(false);
		filePath_TextField.addActionListener(new ActionListener() {

			// Runs the text check first and then showJson, so whether parsing worked, not the text
			// alone, decides if Next ends up enabled. Example: a non-empty path to a file that
			// fails to load first enables Next, and then showJson disables it.
			public void actionPerformed(ActionEvent e) {
				filePath_TextField_keyReleased(null);
				showJson();
			}

		});
    }

    /**
     * Enables Next for any non-empty text. The event is not read, so callers pass null.
     */
    void filePath_TextField_keyReleased(KeyEvent e) {
        if (filePath_TextField.getText().length() > 0) {
            next_Button.setEnabled(true);
        } else {
            next_Button.setEnabled(false);
        }
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        imt.Next(previous);
    }

    public void next_Button_actionPerformed(ActionEvent e) {
    	// The trimmed path is checked again here. A missing file or a file of zero length shows an
    	// error dialog and keeps the user on this page.
    	File file = new File(filePath_TextField.getText().trim());
        if (!file.exists()) {
            GuiUt.showErrorDlg(
            		imt,
                    res.getString("File")
                    + filePath_TextField.getText().trim()
                    + " " + res.getString("Not_exist"), null);
            return;
        }
        if (file.length() <= 0) {
            GuiUt.showErrorDlg(imt ,
            		filePath_TextField.getText().trim() + " "
            		+ res.getString("size_cannot_be_zero"),
            		null);
            return;
        }

        // A file other than the one stored last drops the page built for it; the name is stored
        // after the compare.
        if(imt.sourceFileName == null ||
           !imt.sourceFileName.equals(
                   filePath_TextField.getText().trim())){
            next = null;
        }
        imt.sourceFileName = filePath_TextField.getText().trim();
        if (next == null) {
            // With a table owner and name already on the dialog, the destination page is skipped
            // and the transfer settings page follows directly.
            if(imt.tbowner!=null&&imt.tbname!=null){
                next = new TransferSetting(imt, this);
            }
            else
                next = new DestinationDataSource(imt, this);
        }

        imt.Next(next);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        imt.dispose();
    }

    public String getTitle(){
        return title;
    }

    /**
     * Reads the untrimmed path text, unlike the Next handler, which trims it. The model is stored
     * on the dialog before its result is checked, so a failed load still replaces any earlier
     * model. An initResult of 0 means success: the data goes into the table and the columns are
     * rebuilt from it.
     */
    public void showJson() {
    	File jsonFile = new File(filePath_TextField.getText());
		imt.model = new DataFileTableModel(jsonFile);

		if(imt.model.initResult == 0){
			table_1.setModel(imt.model);
			table_1.createDefaultColumnsFromModel();
			next_Button.setEnabled(true);
		}else{
			next_Button.setEnabled(false);
		}
	}
}
