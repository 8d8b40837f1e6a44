/*
 * Shows a log file's text in a read-only pane on a wizard page inside a LogDialog, and OK closes
 * that dialog. getFileContent reads the file once, during construction. The help topic depends on
 * the type of logdlg.parent, so the same page serves the text and XML export dialogs as well as
 * the ODBC import.
 */
package dorviria.importODBC;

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

import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ViewLogFile
    extends AbstractWizardPanel {
  private DBAResourceBundle res = DBAResourceBundle.
                                  getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",
                                  LocaleManager.getLocale());

  private String title = res.getString("Page_title_viewlogfile");

  private LogDialog logdlg = null;

  private JTextPane logContent_TextPane = new JTextPane();

  private String logName = "";

  public ViewLogFile(LogDialog logdlg, String logName) {
    try {

      this.logdlg = logdlg;

      this.logName = logName;

      jbInit();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {

    DbaButton ok_Button = new DbaButton(new Dimension(100, 24), false, res.
                                   getString("OK"), 'O',
                                   DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"),
                                   new ReflectionAction(this , "ok_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();
    JLabel logfilenameLabel = new JLabel();
    JLabel logInfomation_Label = new JLabel(res.getString("Log_information"));
    WizardTextArea area1 = new WizardTextArea(title, "");

    JScrollPane jscroll = new JScrollPane(logContent_TextPane);

    logContent_TextPane.setCaretPosition(0);

    JPanel panel1 = new JPanel(new BorderLayout());
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    // An export-text or export-XML parent gets its own introduction topic; any other parent gets
    // the ODBC import log topic.
    if(logdlg.parent instanceof ExTextDialog)
        DataTransferFrame.enableDialogHelp(this , help_Button , "wizard_ExportText_Introduction" , null);
    else if(logdlg.parent instanceof ExXmlDialog)
        DataTransferFrame.enableDialogHelp(this , help_Button , "wizard_ExportXml_Introduction" , null);
    else
        DataTransferFrame.enableDialogHelp(this , help_Button , "wizard_ImportODBC_ViewLogFile" , null);

    jscroll.setPreferredSize(new Dimension(0, 400));
    jscroll.setBorder(BorderFactory.createLineBorder(null));
    // Read-only, so the user can view the log but not change it.
    logContent_TextPane.setEditable(false);

    panel2.add(ok_Button);
    panel2.add(help_Button);

    panel1.add(jscroll, BorderLayout.CENTER);

    setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportODBC.jpg"));

    setButtonBar(panel2);

    setTextArea(area1);

    setContent(panel1 , false);

    // Runs last, after the pane has been placed in the scroll pane and the page has been set up.
    getFileContent(logName);
  }


  /**
   * Closes the whole log dialog, not just this page.
   */
  public void ok_Button_actionPerformed(ActionEvent e) {
    logdlg.dispose();
  }

  public String getTitle() {
    return title;
  }

  /**
   * A missing file shows a warning and leaves the pane empty; an IOException shows its message in
   * an error dialog.
   */
  private void getFileContent(String filename) {

    try {
      // Cleared first, so a missing file or a failed read leaves no earlier text on show.
      logContent_TextPane.setText("");

        File file = new File(filename);
        if(!file.exists()){
            GuiUt.showWarningDlg(this , res.getString("Warning") , filename + " "
                                 + res.getString("Is_not_exist"));
            return;
        }

        // The buffer is sized from the file length in bytes, cast to int. The loop below keeps
        // filling it from offset chars_read for as long as the reader reports ready.
        int size = (int) file.length();
        int chars_read = 0;
        FileReader in = new FileReader(file);
        char[] data = new char[size];

        while(in.ready())
            chars_read += in.read(data , chars_read , size - chars_read);

        in.close();
        // Shows only the characters actually read, not the whole buffer.
        logContent_TextPane.setText(new String(data, 0, chars_read));

    }
    catch (IOException e) {
      GuiUt.showErrorDlg(this, e.getMessage(), null);
    }
  }

}
