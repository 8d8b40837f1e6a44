/*
 * Asks whether replication synchronization to one database should wait, then runs the matching
 * SYNCHRONIZE REPLICATION statement through the connection. Both constructors store the target
 * name and the connection before jbInit builds the layout, because the OK handler reads them
 * later. OK builds the statement from the radio choice and, if it succeeds, reports this in a
 * message dialog. Whether it succeeds or fails, the dialog then closes through the Cancel handler.
 */
package dalravia.Schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SynchronizeDlg extends JDialog {

	private DBAResourceBundle	res								= DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ScheduleRes", LocaleManager.getLocale());
	private JRadioButton		Wait							= new JRadioButton();
	private JRadioButton		No_Wait							= new JRadioButton();
	private String				dbname							= null;
	/**
	 * A field because processWindowEvent gives it focus when the window opens.
	 */
	private DbaButton			OK_Button						= new DbaButton(new Dimension(100,24), res.getString("OK"), 'O', 
		DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"), new ReflectionAction(this,"OK_Button_actionPerformed"));
	private DatabaseConnection	_conn;

	/**
	 * The caller chooses title and modality; if jbInit throws, the error is printed and the dialog
	 * is never packed.
	 */
	public SynchronizeDlg(	DatabaseConnection conn, 
							Frame		frame, 
							String		title, 
							boolean		modal, 
							 String dbname) {
		super(frame, title, modal);
		this.dbname = dbname;
		this._conn	= conn;
		try {
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Always modal, built with the frame's default untitled dialog.
	 */
	public SynchronizeDlg(DatabaseConnection conn, Frame frame, String dbname) {
		super(frame);
		setModal(true);
		this.dbname = dbname;
		_conn		= conn;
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

	/**
	 * The superclass handles the event first; focus moves to OK only on WINDOW_OPENED, so keyboard
	 * input starts there.
	 */
	public void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
			OK_Button.requestFocus();
		}
	}

	void jbInit() throws Exception {
		HelpButton Help_Button	= new HelpButton();
		JPanel panel1			= new JPanel(new BorderLayout());
		JPanel jPanel1			= new JPanel(new GridLayout(1, 2));
		JPanel jPanel2			= new JPanel();

		// Wait starts selected, so by default the statement ends in WAIT.
		Wait.setSelected(true);
		Wait.setText(res.getString("Wait"));
		No_Wait.setText(res.getString("No_Wait"));

		jPanel1.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),res.getString("Synchronize_replication")),BorderFactory.createEmptyBorder(5,5,5,5)));
		jPanel1.setPreferredSize(new Dimension(300,60));

		DbaButton Cancel_Button = new DbaButton(new Dimension(100,24), res.getString("Cancel"), 'C', 
			DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this,"Cancel_Button_actionPerformed"));

		DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "schedule.info.synchronous", null );

		panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);

		jPanel1.add(No_Wait);
		jPanel1.add(Wait);
	
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add( OK_Button, null );
		jPanel2.add( Cancel_Button, null );
		jPanel2.add( Help_Button, null );

		// Grouping makes the choices exclusive, and with Wait preselected one of them is always
		// selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(Wait);
		bg.add(No_Wait);

		setName("RepScheduleSynDialog");
		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");
		Wait.setName("WaitRadioButton");
		No_Wait.setName("NoWaitRadioButton");
	
	}

	/**
	 * OK reuses this with a null event, which works because the event is never read.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}


	public void OK_Button_actionPerformed(ActionEvent e) {
		// double any embedded quotes so the name stays one quoted identifier
		String quotedName = (dbname == null) ? null : dbname.replace("\"", "\"\"");
		// For a name a"b with Wait chosen, the statement becomes SYNCHRONIZE REPLICATION TO "a""b"
		// WAIT.
		String query = "SYNCHRONIZE REPLICATION TO \"" + quotedName + "\"";

		if (Wait.isSelected()) {
			query += " WAIT";
		}
		else {
			query += " NO WAIT";
		}
   
		boolean result = _conn.executeMultiSQL(query);

		//if failed go back to ScheduleList,...do nothing here
		if (!result) {
			Cancel_Button_actionPerformed(null);
			return;
		}

		// The message follows the chosen mode: with WAIT the synchronization has finished, with NO
		// WAIT it has only started.
		if (Wait.isSelected()) {
			GuiUt.showInformationDlg(this, res.getString("Replication_has_been_synchronized"));
		} else {
			GuiUt.showInformationDlg(this, res.getString("Replication_has_been_started"));
		}
		Cancel_Button_actionPerformed(null);
	}
}
