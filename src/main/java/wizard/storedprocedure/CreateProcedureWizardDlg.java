/*
 * Hosts the stored procedure wizard as a dialog that shows one page at a time and holds the
 * database connection that all pages read from it. Pages call Next to replace the shown page,
 * which also rebuilds the window title from the page's getTitle.
 */
package wizard.storedprocedure;

import dalravia.DatabaseConnection;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel;

public class CreateProcedureWizardDlg extends JDialog {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager
			.getLocale());
	AbstractWizardPanel current = null;
	JPanel self = new JPanel(new BorderLayout(10, 0));
	String authorization_name = null;
	String schema_name = null;
	RootTreeNode _root;
	DatabaseConnection _conn;

	/**
	 * The connection is taken from the tree node once here; the first page is shown through Next,
	 * which only touches self and current.
	 */
	public CreateProcedureWizardDlg(RootTreeNode root, Frame parent, boolean modal) {
		super(parent, modal);
		this._root = root;
		this._conn = _root.getConnection();
		setSize(640, 540);
		setName("StoreProcedureDialogWizard");
		Next(new CreateProcedureWizardPanel1(this));
		getContentPane().add(self);
		self.add(current, BorderLayout.CENTER);
	}

	/**
	 * Removes the old page before adding the new one, so only one page fills the center;
	 * revalidate and repaint are needed because the children changed after display. The title is
	 * the localized wizard name, then " -- ", then the page's getTitle.
	 */
	public void Next(AbstractWizardPanel panel) {
		self.removeAll();
		current = panel;
		setTitle(res.getString("Create_Store_Procedure") + " -- " + panel.getTitle());
		self.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}
}
