/*
 * Hosts the schema wizard in a dialog that shows one step panel at a time, and each step calls
 * Next to put another step in its place. Steps store the chosen schema and authorization names in
 * this dialog's package fields. The final step reads those fields to build its statement, so they
 * must be set before it builds.
 */
package wizard.schema;

import dalravia.DatabaseConnection;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class CreateSchemaWizardDlg extends JDialog {
	private static final long serialVersionUID = -1842681532779248066L;
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard",LocaleManager.getLocale());

	AbstractWizardPanel2 current=null;
	JPanel self = new JPanel(new BorderLayout(10,0));
	String authorization_name = null;
	String schema_name = null;
	
	RootTreeNode _root;
	DatabaseConnection _conn;
	
	public CreateSchemaWizardDlg(RootTreeNode root, Frame parent,
			boolean modal) {
		super(parent, modal);
		_root = root;
		// The connection is read from the tree node once, here; steps built later take it from
		// this field.
		_conn = _root.getConnection();
		this.setSize(640, 510);
		this.setName("SchemaDialogWizard");
		// Next only fills self, so it can run before self is added to the content pane.
		Next(new CreateSchemaWizardPanel1(this));
		getContentPane().add(self);
		self.add(current, BorderLayout.CENTER);
	}
	
	/**
	 * Shows the given wizard step
	 * 
	 * @param panel the step to show
	 */
	public void Next(AbstractWizardPanel2 panel)
	{
		// Clearing first leaves only the new step in the center; revalidate and repaint then show
		// the swap without a resize.
		self.removeAll();
		current = panel;
		setTitle(res.getString("Create_Schema_Wizard") + " " + panel.getTitle());
		self.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}
	
}
