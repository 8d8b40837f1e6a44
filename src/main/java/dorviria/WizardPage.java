package dorviria;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Page of an import or export wizard: Previous shows the page before, Cancel closes the wizard.
 * layOut gives it the button bar Previous, Next or Execute, a gap, Cancel and Help; Next calls
 * the page's next_Button_actionPerformed, Execute its execute_Button_actionPerformed.
 */
public abstract class WizardPage extends AbstractWizardPanel {
    private static final long serialVersionUID = 1L;

    protected DBAResourceBundle res = null;
    protected String title = null;
    protected AbstractWizardPanel previous = null;
    protected WizardDialog dlg = null;

    protected WizardPage(WizardDialog dlg, AbstractWizardPanel previous, String bundle,
                         String titleKey) {
        this.dlg = dlg;
        this.previous = previous;
        res = DBAResourceBundle.getDBAResourceBundle(bundle, LocaleManager.getLocale());
        // The title is read once, in the locale current at construction.
        title = res.getString(titleKey);
    }

    /**
     * Lays the page out: the picture image, the title over text, the content and the button bar
     * (with Execute in place of Next when execute); helpKey is the page's help topic. Returns
     * the Previous button.
     */
    protected DbaButton layOut(String image, String text, JPanel content, String helpKey,
                               boolean execute) {
        // The actions call methods by name: a subclass supplies public next_Button_actionPerformed
        // or execute_Button_actionPerformed taking an ActionEvent.
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton forward_Button = execute
                ? new DbaButton(res.getString("Execute"), 'E',
                        new ReflectionAction(this, "execute_Button_actionPerformed"))
                : new DbaButton(res.getString("Next"), 'N',
                        new ReflectionAction(this, "next_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel spacerPanel = new JPanel();

        // Next puts its text left of its icon; Execute keeps the icon on the left.
        if (!execute)
            forward_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        forward_Button.setIcon(DBAImageResource.getResource(getClass(),
                execute ? "/dbautimages/execute.gif" : "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        // An 80-pixel gap sets Cancel and Help apart from the navigation buttons.
        spacerPanel.setPreferredSize(new Dimension(80, 0));

        buttonPanel.add(back_Button);
        buttonPanel.add(forward_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);

        setImage(DBAImageResource.getResource(getClass(), image));
        setButtonBar(buttonPanel);
        setTextArea(new WizardTextArea(title, text));
        setContent(content);
        // The Help button stays disabled unless the topic is found in the help set.
        DataTransferFrame.enableDialogHelp(this, help_Button, helpKey, null);
        return back_Button;
    }

    /** Writes the rows of a select to a file. */
    protected interface RowsWriter {
        void write(ResultSet rs) throws SQLException, IOException;
    }

    /**
     * Runs query on connection and hands its rows to out, under the wait cursor. A failure is
     * shown; else the message done is, and the wizard closes.
     */
    protected void export(SyscomCommonDatabaseConnection connection, String query, RowsWriter out,
                          String done) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.getDbConnection().createStatement();
            rs = stmt.executeQuery(query);
            out.write(rs);
        } catch (SQLException sqle) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            GuiUt.showSQLException(dlg, null, sqle);
            return;
        } catch (IOException ioe) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            GuiUt.showErrorDlg(dlg, ioe.getMessage(), null);
            return;
        } finally {
            // Runs on success and on failure alike, closing the result set before its statement.
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The message is shown before the wizard closes.
        GuiUt.showInformationDlg(dlg, done);
        dlg.dispose();
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        // previous may be null; Next then leaves the current page showing.
        dlg.Next(previous);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        dlg.dispose();
    }

    public String getTitle() {
        return title;
    }
}
