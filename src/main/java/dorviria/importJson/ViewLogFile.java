/*
 * Dialog page that shows log text in a read-only text pane under a title, with OK and Help
 * buttons. The text comes from the StringBuffer handed to the constructor and is loaded once while
 * the page is built. OK closes the LogDialog that holds this page.
 */
package dorviria.importJson;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * View log window
 */
public class ViewLogFile extends AbstractWizardPanel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	        "dttproperties.Import.dtt_ImportTextRes", LocaleManager
	                .getLocale());
    private String title = res.getString("Json_review_log");
    /**
     * Dialog that the OK button disposes.
     */
    private LogDialog logdlg = null;
    private JTextPane logContent_TextPane = new JTextPane();
    /**
     * Buffer whose text is shown; it is read once, during jbInit.
     */
    private StringBuffer logName = null;
    /**
     * The default construstor.
     *@param logdlg the dialog for log file display
     *@param logName the contents of log file
     */
    public ViewLogFile(LogDialog logdlg, StringBuffer logName) {
        // Exceptions while building are printed and not rethrown.
        try {
            this.logdlg = logdlg;
            this.logName = logName;

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        DbaButton ok_Button = new DbaButton(new Dimension(100, 24) , false ,
        		res.getString("Json_ok"), 'O', DBAImageResource.getResource(
                getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this
                , "ok_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        WizardTextArea area1 = new WizardTextArea(title, "");

        JScrollPane jscroll;
        jscroll = new JScrollPane(logContent_TextPane);
        logContent_TextPane.setCaretPosition(0);

        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button,
				"wizard_ImportODBC_ViewLogFile", null);

        // A width of 0 leaves the width to the BorderLayout centre, while the height asks for 400
        // pixels.
        jscroll.setPreferredSize(new Dimension(0 , 400));
        jscroll.setBorder(BorderFactory.createLineBorder(null));
        // Read-only, so the shown log text cannot be altered in the pane.
        logContent_TextPane.setEditable(false);
        panel2.add(ok_Button);
        panel2.add(help_Button);

        panel1.add(jscroll , BorderLayout.CENTER);

        setImage(DBAImageResource.getResource(getClass(),
		"/dttimages/ImportText.jpg"));
        setButtonBar(panel2);
        setTextArea(area1);
        setContent(panel1 , false);

        getFileContent(logName);
    }

    public void ok_Button_actionPerformed(ActionEvent e) {
        logdlg.dispose();
    }

    public String getTitle(){
        return title;
    }

    /**
     * Clears the pane and then sets it to the buffer's text. Any exception, such as the
     * NullPointerException from a null buffer, is shown in an error dialog instead of being
     * thrown.
     */
    private void getFileContent(StringBuffer filename){
        try{
            logContent_TextPane.setText("");
            logContent_TextPane.setText(filename.toString());
        }
        catch(Exception e){
            GuiUt.showErrorDlg(this , e.getMessage() , null);
        }

    }
}
