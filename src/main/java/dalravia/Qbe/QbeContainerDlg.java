/*
 * Modal or modeless wizard dialog that shows one AbstractWizardPanel at a time. Next swaps in a
 * new panel and sets the title. The package-private fields hold the query parts the panels build
 * and read from each other. selected_columns and ufb are static, so all dialog instances share
 * them.
 */
package dalravia.Qbe;

import dalravia.DatabaseConnection;
import dalravia.Qbe.treetable.QbeTreeTable;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class QbeContainerDlg extends JDialog {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes", LocaleManager.getLocale());
    private JPanel self = new JPanel(new BorderLayout(10, 0));
    private AbstractWizardPanel current = null;
    
    //*********** These are shared field to be shared among different wizard panels.
    static Object[] selected_columns = null;
    /**
     * Query parts shared among the wizard panels. Each panel receives this dialog and reads or
     * writes these fields.
     */
    Vector selected_tables = new Vector();
    QbeTreeTable qbeTreeTable = null;
    Object[] wheres = null;
    Object[] order_by_columns = null;
    Object[] group_by_columns = null;
    Object[] having = null;
    Hashtable udf_ht = new Hashtable();
    boolean isDistinct = false;
    boolean star_char = false;
    static UdfFunctionsBuilder ufb = null;
    Vector allColumnVector = new Vector();
    public DatabaseConnection _conn;
    
    public QbeContainerDlg(DatabaseConnection conn, Frame parent, boolean modal) {
        super(parent, modal);
        _conn = conn;
        setName("QBEWizard");
        setSize(640, 500);
        setResizable(false);
        // The first panel is shown through Next so the title is set the same way for every step.
        Next(new QbeInterfaceWizardPanel1(this));
        
        getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }
    
    /**
     * Replaces the shown panel and sets the title to the wizard name plus the panel's title. It
     * then revalidates and repaints so the swap appears right away.
     */
    public void Next(AbstractWizardPanel panel) {
        self.removeAll();
        current = panel;
        setTitle(res.getString("Create_Qbe_Wizard") + " " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        current.grabFocus();
    }
}
