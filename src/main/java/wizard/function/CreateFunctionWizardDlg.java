/*
 * Hosts the function-creation wizard in a dialog whose single BorderLayout panel shows one wizard
 * panel at a time, which panels replace by calling Next; later panels read the database connection
 * taken here from the tree root.
 */
package wizard.function;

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

public class CreateFunctionWizardDlg extends JDialog
{
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.wizard.ResWizard", LocaleManager.getLocale());
	AbstractWizardPanel current=null;
	JPanel self= new JPanel(new BorderLayout(10,0));
	String authorization_name = null;
	String schema_name = null;
	RootTreeNode _root;
	DatabaseConnection _conn;

	public CreateFunctionWizardDlg(RootTreeNode root,Frame parent,boolean modal)
	{
		super(parent,modal);
		_root=root;
		_conn = _root.getConnection();
		this.setSize(640,540);
		this.setName("FunctionDialogWizard");
		Next(new CreateFunctionWizardPanel1(this));
		this.getContentPane().add(self);
		self.add(current,BorderLayout.CENTER);
	}

	/**
	 * Clears self, records the panel as current and titles the dialog with the localized prefix
	 * plus the panel's own title; revalidate and repaint are needed for the swapped child to
	 * appear.
	 */
	public void Next(AbstractWizardPanel panel)
	{
		self.removeAll();
		current=panel;
		setTitle(res.getString("Create_Function") + " -- " + panel.getTitle());
		self.add(current,BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}
}
