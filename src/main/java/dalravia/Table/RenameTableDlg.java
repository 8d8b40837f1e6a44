/*
 * Modal dialog that renames a table by running an ALTER TABLE ... RENAME TO statement on the
 * connection held by a TableInfo. The constructor stores the current owner and name before jbInit,
 * which shows them in disabled fields and pre-fills the new-owner field with the old owner. OK
 * builds the statement from the four field texts and runs it. Only when execution returns true
 * does it rebuild the table tree from its root and open the node for the new owner and name. The
 * dialog closes after OK either way.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
*  Dialog to rename a table.
*
*/
public class RenameTableDlg extends JDialog
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
		"jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	/**
	 * Original owner and name from the caller; they are copied into the read-only fields and reach
	 * the SQL only through those fields.
	 */
	private String name = null;
	private String owner = null;
	private DbaButton OK_Button = new DbaButton(new Dimension(100, 24),
		res.getString("OK"), 'O', 
		DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
		new ReflectionAction(this, "OK_Button_actionPerformed"));
	private CharField newname = new CharField(128);
	private CharField newowner = new CharField(128);
	private JTextField oldname = new TextField();
	private JTextField oldowner = new TextField();
	private TableInfo tableInfo = null;
	private DatabaseConnection _conn;

	/**
	 * tableInfo is dereferenced before the try, so a null one throws out of the constructor, while
	 * failures inside jbInit are only printed.
	 */
	public RenameTableDlg(TableInfo tableInfo, Frame frame, String title,
		boolean modal, String owner, String name)
	{
		super(frame, title, modal);
		this.name = name;
		this.owner = owner;
		this.tableInfo=tableInfo;
		_conn=this.tableInfo._conn;
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public RenameTableDlg(TableInfo tableInfo, String owner, String name)
	{
		this(tableInfo, null, "", true, owner, name);
	}

	/**
	* Set the focus to the OK button.
	*/
	@Override
	public void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED) OK_Button.requestFocus();
	}

	/**
	* Component initialization.
	*/
	void jbInit() throws Exception
	{
		this.setName("RenameTableDialog");
		OK_Button.setName("OKButton");
		newname.setName("NewNameField");
		newowner.setName("NewOwnerField");
		HelpButton Help_Button = new HelpButton();
		JPanel panel1 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel label1 = new JLabel(res.getString("Old_table_name"));
		JLabel label2 = new JLabel(res.getString("New_table_name"));
		JLabel label3 = new JLabel(res.getString("Old_owner_name"));
		JLabel label4 = new JLabel(res.getString("New_owner_name"));
		panel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
			res.getString("Cancel"), 'C', 
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		Cancel_Button.setName("CancelButton");
		DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button ,"rename_table_dlg", null);
		getContentPane().add(panel1);
		panel4.add(OK_Button);
		panel4.add(Cancel_Button);
		panel4.add(Help_Button);
		oldname.setText(name);
		oldname.setEnabled(false);
		oldname.setEditable(false);
		oldowner.setText(owner);
		// The new owner starts as the old owner and the new name starts empty, so a plain rename
		// needs only the name typed.
		newowner.setText(owner);
		oldowner.setEnabled(false);
		oldowner.setEditable(false);
		label1.setPreferredSize(new Dimension(140, 24));
		label2.setPreferredSize(new Dimension(140, 24));
		label3.setPreferredSize(new Dimension(140, 24));
		label4.setPreferredSize(new Dimension(140, 24));
		GuiUt.setFieldWidth(oldname, 200);
		GuiUt.setFieldWidth(newname, 200);
		GuiUt.setFieldWidth(oldowner, 200);
		GuiUt.setFieldWidth(newowner, 200);
		panel2.add(label1);
		panel2.add(oldname);
		panel3.add(label2);
		panel3.add(newname);
		panel5.add(label3);
		panel5.add(oldowner);
		panel6.add(label4);
		panel6.add(newowner);
		// Rows read old owner, old name, new owner, new name, then the button row.
		panel1.add(panel5);
		panel1.add(panel2);
		panel1.add(panel6);
		panel1.add(panel3);
		panel1.add(panel4);
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		// Each identifier goes through GuiUt.getIDString before being joined with dots. For owner
		// SCOTT, table EMP and new name STAFF, the shape is ALTER TABLE id(SCOTT).id(EMP) RENAME
		// TO id(SCOTT).id(STAFF).
		String query = "ALTER TABLE " + GuiUt.getIDString(oldowner.getText()) + "."
		  + GuiUt.getIDString(oldname.getText()) + " RENAME TO "
		  + GuiUt.getIDString(newowner.getText()) + "."
		  + GuiUt.getIDString(newname.getText());
		// The tree updates below depend on this true result; on false nothing in the tree changes.
		boolean result=_conn.executeSQL(query);
		if(result){
		   // The wait cursor on the main frame covers the tree rebuild and is reset once the
		   // renamed node has been opened.
		   DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		   // The root is taken before the refresh, which takes the old table's node out of the tree.
		   RootTreeNode root = tableInfo._treeNode.getRoot();
		   DbFrame.frame.treePanel.refreshTableTree(root);	
		   DbFrame.frame.treePanel.tree_valueChanged(null);
		   // The node is located by the new owner and name texts, so this must run after the
		   // refresh that loads the renamed table.
		   DbFrame.frame.treePanel.openTreeNode(root, 1,newowner.getText(), newname.getText(),null);
		   DbFrame.frame.setCursor(Cursor.getDefaultCursor());
		}
		
		// Runs on both paths, so a failed rename still closes the dialog.
		Cancel_Button_actionPerformed(null);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
		this.dispose();
	}
}
