/*
 * Modal dialog that shows one CommandParamObject per stored-command parameter in a scrolling
 * panel, with OK, Cancel and Help buttons. result starts at 2, and only OK sets it to 0, so Cancel
 * and closing the window both leave 2. The caller checks getResult after show returns, then reads
 * getParameters, whose elements are in parameter order. One constructor takes a title and explicit
 * modality; the other takes only the frame and always sets modal.
 */
package dalravia.StoredCommand;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GetParameterDlg extends JDialog
{
	private DbaButton	OK_Button	= new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("OK"), 'O',
											DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
											new ReflectionAction(this, "OK_Button_actionPerformed"));

	private int			num_parm;

	// 0 = OK, 2 = cancelled
	private int			result		= 2;

	private Vector		parameters	= new Vector();

	public GetParameterDlg(Frame frame, String title, boolean modal, int num_parm)
	{
		super(frame, title, modal);
		this.num_parm = num_parm;
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public GetParameterDlg(Frame frame, int num_parm)
	{
		super(frame);
		setModal(true);
		this.num_parm = num_parm;
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Moves focus to OK when the window first opens.
	 */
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
		HelpButton Help_Button = new HelpButton();
		JPanel panel1 = new JPanel();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		panel1.setLayout(new BorderLayout());
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), DbFrame.frame.res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
						"Cancel_Button_actionPerformed"));
		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "storedcommand.list.execute", null);
		jPanel2.setLayout(new VerticalFlowLayout());
		CommandParamObject obj = null;
		// Numbering from 1 makes the labels read PARAMETER1 to PARAMETERn, so vector index i - 1
		// holds parameter i.
		for (int i = 1; i <= num_parm; i++)
		{
			obj = new CommandParamObject(i);
			parameters.addElement(obj);
			jPanel2.add(obj, null);
		}
		jScrollPane1.setPreferredSize(new Dimension(400, 400));
		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(OK_Button, null);
		jPanel1.add(Cancel_Button, null);
		jPanel1.add(Help_Button, null);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jPanel2, null);
	}

	public int getResult()
	{
		return result;
	}

	public Vector getParameters()
	{
		return parameters;
	}

	/**
	 * result is set before dispose so getResult reports OK once show returns to the caller.
	 */
	public void OK_Button_actionPerformed(ActionEvent e)
	{
		result = 0;
		this.setVisible(false);
		this.dispose();
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
		this.dispose();
	}
}
