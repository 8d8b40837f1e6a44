/*
 * Builds the wizard page where the user enters or browses for the source file, with CSV and TXT
 * filters. Next stays disabled until the path field holds text, which key and action listeners
 * track. On Next the trimmed path must name an existing, non-empty file. If the path differs from
 * imt.sourceFileName, the cached FileFormat page is dropped and rebuilt. The path is then stored
 * in the dialog and the format page is passed to imt.Next.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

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

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/**
 * Wizard page for choosing the source text file.
 */
public class SourceTextName extends AbstractWizardPanel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());

    private String title = res.getString("Page_title_ChooseTextFile");
    private ImTextDialog imt = null; // wizard
    /**
     * Cached FileFormat page, reused while the chosen file stays the same so its settings survive
     * Back.
     */
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    // object
    private FilePathField filePath_TextField = null;
    // button
    private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next"), 'N', DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
            new ReflectionAction(this, "next_Button_actionPerformed"));

    public SourceTextName(ImTextDialog imt, AbstractWizardPanel previous) {
        try {
            this.imt = imt;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Component initialization.
     */
    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Previous"), 'P', DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));

        HelpButton help_Button = new HelpButton();
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // button bar

        JPanel panel6 = new JPanel(new VerticalFlowLayout()); // middle
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT)); // middle
        JPanel panel8 = new JPanel(); // middle
        WizardTextArea area1 = new WizardTextArea(title, res.getString("Choose_a_Source"));
        new JScrollPane(area1);
        JLabel jlabel3 = new JLabel(res.getString("Text_file"));

        // FileFilter
        FileFilter[] filters = new FileFilter[2];
        // Extension filters handed to the FilePathField together with the dialog imt.
        filters[0] = new DbaFileFilter("csv", "CSV Files (*.csv)");
        filters[1] = new DbaFileFilter("txt", "TXT Files (*.txt)");
        this.filePath_TextField = new FilePathField(imt, false, filters);

        this.next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
        panel8.setPreferredSize(new Dimension(80, 0));
        panel8.setBorder(null);
        jlabel3.setPreferredSize(new Dimension(110, 24));
        GuiUt.setFieldWidth(this.filePath_TextField, 350);
        this.filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        panel4.add(back_Button);
        panel4.add(this.next_Button);
        panel4.add(panel8);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        // filepath
        panel7.add(jlabel3);
        panel7.add(this.filePath_TextField);
        panel6.add(panel7);

        this.setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
        this.setButtonBar(panel4);
        this.setTextArea(area1);
        this.setContent(panel6);
        DataTransferFrame frame = DataTransferFrame.frame;
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_SourceTextName", null);
        // Objects status
        this.next_Button.setEnabled(false);

        // listener for File Path
        this.filePath_TextField.addActionListener(new ActionListener() {
            // Action events from the field run the same check as key releases; the null event is
            // harmless because the check never reads its argument.
            @Override
            public void actionPerformed(ActionEvent e) {
                filePath_TextField_keyReleased(null);
            }
        });
        // Re-checks the Next button after every key release, so typing or deleting text updates it
        // at once.
        this.filePath_TextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                filePath_TextField_keyReleased(e);
            }
        });

        // If this window is the first step of the wizard.
        if (this.previous == null)
            back_Button.setEnabled(false);

    }

    // Enables the Next button only while a file path is entered.
    void filePath_TextField_keyReleased(KeyEvent e) {
        // Only the raw length is tested, so a path made of spaces enables Next;
        // next_Button_actionPerformed then trims it to an empty path, which fails the exists check
        // and shows the error.
        if (this.filePath_TextField.getText().length() > 0)
            this.next_Button.setEnabled(true);
        else
            this.next_Button.setEnabled(false);
    }

    /**
     * Goes back to the page given to the constructor; when that is null, jbInit has already
     * disabled this button.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
        imt.Next(previous);
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        // Is the delimited text file exists?
        File file = new File(filePath_TextField.getText().trim());
        // A missing file shows an error naming the trimmed path and keeps the user on this page.
        if (!file.exists()) {
            GuiUt.showErrorDlg(imt, res.getString("File") + this.filePath_TextField.getText().trim() + " " + res.getString("Not_exist"), null);
            return;
        }
        // File.length returns 0 for a zero-byte file, so such a file is refused here; the exists
        // check runs first.
        if (file.length() <= 0) {
            GuiUt.showErrorDlg(imt, this.filePath_TextField.getText().trim() + " " + res.getString("size_cannot_be_zero"), null);
            return;
        }

        // Is there any change made by user on the page of SourceTextName.java ?
        if (null == imt.sourceFileName || !imt.sourceFileName.equals(this.filePath_TextField.getText().trim()))
            this.next1 = null;

        // The comparison above reads imt.sourceFileName before the next line overwrites it, so it
        // sees the path from the previous visit; on a first visit that value is null, and the
        // FileFormat page is always built.
        if (this.next1 == null)
            this.next1 = new FileFormat(imt, this);
        imt.sourceFileName = this.filePath_TextField.getText().trim();
        imt.Next(next1);
    }

    /**
     * Closes the wizard dialog.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        imt.dispose();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

}
