/*
 * Hosts a wizard whose pages are AbstractWizardPanel2 instances, showing one page at a time inside
 * the self panel. Both constructors set _root and _conn before jbInit, because the first page,
 * Panel_dblink1, reads _conn from this dialog in its own constructor. Next swaps in a page, takes
 * the page's title and refreshes the layout.
 */
package wizard.databaselink;

import dalravia.DatabaseConnection;
import dalravia.TreeNode.RootTreeNode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class CreateDatabaseLinkDlg extends JDialog {
	private static final long serialVersionUID = -8452821757253648951L;
	/**
	 * The page currently shown, which Next replaces.
	 */
	AbstractWizardPanel2 current=null;
	JPanel self=new JPanel(new BorderLayout(10,0));
	RootTreeNode _root;
	DatabaseConnection _conn;

	public CreateDatabaseLinkDlg(RootTreeNode root, java.awt.Frame frame,
			String title, boolean modal) {
		super(frame, title, modal);
		_root = root;
		_conn = _root.getConnection();
		jbInit();
	}

	public CreateDatabaseLinkDlg(RootTreeNode root, Frame parent) {
		super(parent);
		_root = root;
		_conn = _root.getConnection();
		jbInit();
	}	
	private void jbInit() {
		this.setSize(640,510);
		this.setName("AddJarDialogWizard");		
		Next(new Panel_dblink1(this));
		getContentPane().add(self);
		self.add(current,  BorderLayout.CENTER);
	}
	public void Next(AbstractWizardPanel2 panel)
	{
		// Clears the old page before adding the new one, so only one page is ever shown.
		self.removeAll();
		current=panel;
		setTitle(panel.getTitle());  
		self.add(current,  BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}

}
