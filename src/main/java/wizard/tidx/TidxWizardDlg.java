package wizard.tidx;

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

/**
 * Dialog for the Tidx (Signature Text Index Wizard) UI.
 * Panels means every step of a Wizard.
  */
public class TidxWizardDlg extends JDialog {

	private static final long serialVersionUID = 6372919234647198370L;

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",
			LocaleManager.getLocale());

	/**
	 * User selected table name. Changes when the table combobox selection changes.
	 */
	TableNameObject selectedTableNameObject = null;

	/**
	 * Table selected the last time the table step was left.
	 * Compared with selectedTableNameObject to decide whether the column list
	 * has to be reloaded.
	 */
	TableNameObject oldSelectedTableNameObject = null;

	/**
	 * The current panel displayed
	 */
	AbstractWizardPanel2 current = null;

	/**
	 * Container holding the current panel
	 */
	JPanel self = new JPanel(new BorderLayout(10, 0));

	/**
	 * Column Names of the signature text index.
	 */
	Object[] selected_columns = null;

	/**
	 * Total text size in MB, handed on from step 4; an empty field there is stored as 32.
	 */
	int totalTextSize = 500;

	/**
	 * Scale in percent, handed on from step 4; an empty field there is stored as 40.
	 */
	int scale = 40;

	/**
	 * True when the order-by feature is checked in step 4; orderColumnObject is then the chosen
	 * column, or null if the table has no sortable column, and otherwise it is null.
	 */
	boolean isOrder = false;

	/**
	 * Sort direction of the order column; true for ascending, false for descending.
	 */
	boolean isAscending = true;

	/**
	 * order by column for TIDX
	 */
	ColumnObject orderColumnObject = null;

	/**
	 * Signature text index name
	 */
	String indexName = null;

	String table_owner= null;

	String table_name = null;

	RootTreeNode _root;
	DatabaseConnection _conn;

	/**
	 * TidxWizardDlg Constructor with Parent class and Dba RootTreeNode.
	 * @param root Dba RootTreeNode
	 * @param parent parent frame
	 * @param table_owner
	 * @param table_name
	 * @param modal true(modal dialog) false(modeless dialog)
	 */
	public TidxWizardDlg(RootTreeNode root, Frame parent, String table_owner, String table_name,boolean modal) {
		// _root must be non-null, since the connection is read from it straight away.
		super(parent, modal);
		this._root = root;
		this._conn = _root.getConnection();
		this.table_name = table_name;
		this.table_owner = table_owner;
		setSize(640, 520);
		setName("SignatureTextIndexDialogWizard");
		// Next() sets current, so the first panel exists before it is added below.
		Next(new TidxWizardPanel1(this,table_owner,table_name));
		getContentPane().add(self);
		self.add(current, BorderLayout.CENTER);
	}

	/**
	 * TidxWizardDlg Constructor with Parent class and Dba RootTreeNode,
	 * without a preselected table.
	 * @param root Dba RootTreeNode
	 * @param parent parent frame
	 * @param modal true(modal dialog) false(modeless dialog)
	 */
	public TidxWizardDlg(RootTreeNode root, Frame parent,boolean modal) {
		// Empty owner and name leave step 2 to preselect the first table.
		this(root, parent,"","",modal);
	}

	/**
	 * Replaces the shown panel with the given one; panels are kept and reused, so going back shows
	 * the earlier state. The title is the wizard title plus the panel title.
	 */
	public void Next(AbstractWizardPanel2 panel) {
		self.removeAll();
		current    = panel;
		setTitle(res.getString("Create_Signature_Text_Index_Wizard")+" "+panel.getTitle());
		self.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}
}
