/*
 * Shows the welcome page of a database-rename wizard inside a RenameDBDlg. The page has a picture,
 * a text built from three localized strings and a right-aligned bar with Next, Cancel and Help.
 * Next builds one RenameDatabase page, passing this panel as that page's previous page, and hands
 * it to the dialog's Next method. Cancel disposes the dialog. The dialog must be stored before
 * jbInit runs, because jbInit sets the dialog's title.
 */
package zallalix.renameDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Introduction extends AbstractWizardPanel {

    private DBAResourceBundle res = DBAResourceBundle
            .getDBAResourceBundle("svrmgrproperties.svrmgr.ReNameDBRes", LocaleManager.getLocale());

    private String title = res.getString("Welcome_to_renamewizard");

    private RenameDBDlg renamedlg = null;

    private AbstractWizardPanel next1 = null;

    /**
     * Any exception while building the UI is printed and swallowed, so a failed jbInit leaves a
     * partly built panel instead of failing the construction.
     */
    public Introduction(RenameDBDlg renamedlg) {
        try {
            this.renamedlg = renamedlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setName("WelcomePanel");

        // The handler is given only as a method-name string, so the public
        // cancel_Button_actionPerformed and next_Button_actionPerformed names below must stay in
        // step with these strings.
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
                DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        DbaButton next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next"), 'N',
                DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"),
                new ReflectionAction(this, "next_Button_actionPerformed"));
        next_Button.setName("NextButton");

        SmHelpButton help_Button = new SmHelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel5 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JPanel panel7 = new JPanel();
        WizardTextArea area1 = new WizardTextArea(title,
                res.getString("page1_textarea_1") + "      " + res.getString("page1_textarea_2")
                        + "      " + res.getString("page1_textarea_3"));
        JLabel jlabel1 = new JLabel();

        // This needs renamedlg to be set already, which is why the constructor assigns it before
        // calling jbInit.
        renamedlg.setTitle(title);

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        // panel7 holds no content; its 80-pixel width only leaves a gap between Next and the
        // Cancel and Help buttons.
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);

        panel4.add(next_Button);
        panel4.add(panel7);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel5.add(jlabel1);

        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/RenameDB.jpg"));
        setTextArea(area1);
        setButtonBar(panel4);

        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_RenameDB_Introduction", null);
    }

    /**
     * The RenameDatabase page is created on the first click and reused afterwards, so going Back
     * and then Next again shows the same page with what the user entered.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        if (next1 == null)
            next1 = new RenameDatabase(renamedlg, this);
        renamedlg.Next(next1);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        renamedlg.dispose();
    }

    public String getTitle() {
        return title;
    }
}
