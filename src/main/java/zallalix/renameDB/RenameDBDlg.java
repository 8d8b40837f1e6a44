package zallalix.renameDB;

import zenvedex.CommonUt.AbstractWizardPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The rename-database wizard: its pages choose the database and its new name, then rename its
 * section in dmconfig.ini and its files. The pages set the title.
 */
public class RenameDBDlg extends JDialog
{
    /**
     * Both names start as null until set; nothing in this class fills them in.
     */
    public String olddbname = null;
    public String newdbname = null;

    private AbstractWizardPanel current = null;
    private JPanel self = new JPanel(new BorderLayout());

    public RenameDBDlg(Frame parent)
    {
        super(parent, true);
        this.setName("RenameDBDialog");
        this.setSize(640, 480);
        getContentPane().add(self);
        Next(new Introduction(this));
    }

    /**
     * Shows the given wizard page
     */
    public void Next(AbstractWizardPanel panel)
    {
        // Only one page is shown at a time, so the old page is taken out before the new one goes
        // in. Unlike the other wizards, this dialog leaves the title to the pages.
        self.removeAll();
        current = panel;
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // revalidate lays out the swapped page and repaint draws it at once.
        self.revalidate();
        self.repaint();
    }
}
