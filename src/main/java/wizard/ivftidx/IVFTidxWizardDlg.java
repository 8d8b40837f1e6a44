/*
 * Hosts every step of the IVF text index wizard in one dialog: the constructor shows the first
 * panel, and each panel calls Next to swap in another. The package-level fields carry choices
 * between steps: step two writes selectedTableNameObject, oldSelectedTableNameObject and
 * indexName, and step three writes selected_columns.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

public class IVFTidxWizardDlg
    extends JDialog
{
    private static final long serialVersionUID = -2564685921743094173L;

    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());

    TableNameObject selectedTableNameObject = null;

    /**
     * The table used the last time step two moved forward; it is compared against
     * selectedTableNameObject to decide whether step three must reload its columns.
     */
    TableNameObject oldSelectedTableNameObject = null;

    AbstractWizardPanel2 current = null;

    JPanel self = new JPanel(new BorderLayout(10,0));


    Object[] selected_columns = null;

    int totalTextSize = 500;

    boolean isOrder = false;

    boolean isAscending = true;

    ColumnObject orderColumnObject = null;

    String logName = null;

    String phyName = null;

    String indexName = null;

    String table_owner = null;

    String table_name = null;

    RootTreeNode _root;
    DatabaseConnection _conn;
    
    public IVFTidxWizardDlg(RootTreeNode root, Frame parent, boolean modal, String table_owner, String table_name)
    {
        super(parent, modal);
        this.table_name = table_name;
        this.table_owner = table_owner;
        _root = root;
        // Set before any panel is built, because steps two and three copy this connection in their
        // constructors.
        _conn = _root.getConnection();
        
        this.setSize(640,520);
        this.setName("IVFTextIndexDialogWizard");
        Next(new IVFTidxWizardPanel1(this, table_owner, table_name));
        this.getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    public IVFTidxWizardDlg(RootTreeNode root, Frame parent, boolean modal)
    {
        // Empty owner and name mean no preselected table, so step two selects the first table in
        // its list.
        this(root, parent, modal, "", "");
    }

    public void Next(AbstractWizardPanel2 panel)
    {
        self.removeAll();
        current = panel;
        this.setTitle(res.getString("Create_IVF_Text_Index_Wizard") + " " + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Without revalidate and repaint after removeAll and add, the swapped panel would not be
        // laid out and drawn.
        self.revalidate();
        self.repaint();
        current.grabFocus();
    }
}
