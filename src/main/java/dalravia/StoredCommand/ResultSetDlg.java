/*
 * Modal dialog that shows an already filled DbaTableModel in a scrolling DbaTable, with OK and
 * Help buttons. When returnValue is not null, that text appears in a read-only pane under the
 * table; ExecuteCommand passes null, so only the table appears there. Both constructors store
 * model and returnValue before calling jbInit, which reads them. The frame-only constructor always
 * sets modal, while the other uses the flag it is given.
 */
package dalravia.StoredCommand;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.tableModel.DbaTableModel;

import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class ResultSetDlg extends JDialog
{
	private DbaButton	OK_Button	= new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("OK"), 'O',
											DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
											new ReflectionAction(this, "OK_Button_actionPerformed"));

	private DbaTableModel	model		= null;

	private DbaTable	table		= null;

	private String		returnValue	= null;

	public ResultSetDlg(Frame frame, String title, boolean modal, DbaTableModel model, String returnValue)
	{
		super(frame, title, modal);
		this.model = model;
		this.returnValue = returnValue;
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public ResultSetDlg(Frame frame, DbaTableModel model, String returnValue)
	{
		super(frame);
		setModal(true);
		this.model = model;
		this.returnValue = returnValue;
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
			OK_Button.requestFocus();
		}
	}

	private void jbInit() throws Exception
	{
		this.setName("StoredCommandResultSetDialog");
		OK_Button.setName("OKButton");
		JPanel panel1 = new JPanel();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		JTextPane MessageArea = new JTextPane();
		MessageArea.setBackground(UIManager.getColor(new UIManager()));
		MessageArea.setName("MessageArea");
		MessageArea.setBorder(null);
		MessageArea.setEditable(false);
		// The empty border with a 15-pixel top gap is the one that stays, replacing the null
		// border set above.
		MessageArea.setBorder(BorderFactory.createEmptyBorder(15, 1, 1, 1));
		HelpButton Help_Button = new HelpButton();
		table = new DbaTable(model);
		table.setName("StoredCommandResultSetTable");
		panel1.setLayout(new BorderLayout());
		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "storedcommand.list.execute", null);
		jPanel2.setLayout(new BorderLayout());
		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(OK_Button, null);
		jPanel1.add(Help_Button, null);
		panel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		// The message pane is added only when there is a return value, so without one the table
		// fills the whole center.
		if (returnValue != null)
		{
			MessageArea.setText(returnValue);
			jPanel2.add(MessageArea, BorderLayout.SOUTH);
		}
		jScrollPane1.getViewport().add(table, null);
		// Columns are stretched to share the table's width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
		this.dispose();
	}
}
