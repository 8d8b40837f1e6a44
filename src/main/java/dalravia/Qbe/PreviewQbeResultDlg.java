/*
 * Shows the output of a QBE query string in a PreviewQbeResultPanel inside a scroll pane, with OK
 * and Help buttons. createDlg chooses the constructor by platform. Both paths end modal, but only
 * the titled constructor fixes the size. Every close goes through cleanUp, from both the OK button
 * and the window's close box. cleanUp closes the panel's result set before hiding and disposing
 * the dialog.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.tableModel.DbaTableModel;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Dialog for showing result of QBE query
 */
public class PreviewQbeResultDlg extends JDialog {

	/**
	 * Must be declared before OK_Button, whose initializer reads res; field initializers run in
	 * declaration order.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	
	private DbaButton OK_Button = new DbaButton(new Dimension(100,24),res.getString("OK"), 'O', DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,"OK_Button_actionPerformed"));

	/**
	 * Stays null until jbInit builds it, which is why cleanUp checks it.
	 */
	PreviewQbeResultPanel rsPanel = null;
	String qbeStr;
	DbaTableModel schemaModel = null;
	private DatabaseConnection _conn;
	
	// constructor
	public PreviewQbeResultDlg(DatabaseConnection conn, Frame frame, String title, boolean modal, String inStr, DbaTableModel schemaModel) {
		super(frame, title, modal);
		this.qbeStr = inStr;
		this.schemaModel = schemaModel;
		this._conn = conn;
		// A null or empty title falls back to the resource string.
		if (title == null || title.length() == 0)
			this.setTitle(res.getString("Preview_qbe_result"));
		try {
			jbInit();
			pack();
			setResizable(false);
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }
    /**
     * Unlike the titled constructor, this one leaves the dialog resizable.
     */
    public PreviewQbeResultDlg(DatabaseConnection conn, Frame frame, String inStr, DbaTableModel schemaTableModel) {
		super(frame);
		super.setModal(true);
		this.qbeStr = inStr;
		this._conn = conn;
		this.schemaModel = schemaTableModel;
		this.setTitle(res.getString("Preview_qbe_result"));
		try {
			 jbInit();
			 pack();
		 }catch(Exception ex) {
			 ex.printStackTrace();
        }
    }

	/**
	 * On Windows the owner-only constructor is used. Elsewhere the titled one is used with an
	 * empty title, which then falls back to the resource title.
	 */
	public static PreviewQbeResultDlg createDlg(DatabaseConnection conn, String inStr, DbaTableModel schemaModel){
		if (DbFrame.isWindows)
			return new PreviewQbeResultDlg(conn, DbFrame.frame,inStr, schemaModel);
		else
			return new PreviewQbeResultDlg(conn, DbFrame.frame, "", true,inStr, schemaModel);
	}
	
	/**
     * Used to request focus for default OK button
     * @param e	the event to be processed
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // Focus can only be requested once the window is actually open.
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
        	OK_Button.requestFocus();
        }
    }
    
	/**
     * Initializes the dialog's GUI components.
     */
	void jbInit() throws Exception {
		this.setName("PreviewQBEResultDialog");
		this.OK_Button.setName("OKButton");
		// With DO_NOTHING the close box does not hide the window itself; the listener's cleanUp
		// hides it, disposes it and closes the result set.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cleanUp();
			}
		});
		 
		HelpButton  Help_Button = new HelpButton();
		JPanel panel1 = new JPanel();
		JPanel jPanel1 = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel();
		JPanel jPanel3 = new JPanel();
		panel1.setLayout(new BorderLayout(5,5));
		// help part
		DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "qbe.wizard", null);
		panel1.setMaximumSize(new Dimension(500, 450));
		panel1.setPreferredSize(new Dimension(500, 450));
		jPanel2.setLayout(new BorderLayout(5,5));
		jPanel3.setPreferredSize(new Dimension(10,30));
		jPanel3.setLayout(new XYLayout());

		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(this.OK_Button, null);
		jPanel1.add(Help_Button, null);		
		panel1.add(jPanel2, BorderLayout.CENTER);
		// result panel showing the output of the QBE query
		rsPanel = new PreviewQbeResultPanel(this._conn, "showsqldlg", qbeStr, schemaModel, this);
		
		jScrollPane1.getViewport().add(rsPanel);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);

		// set the location 
		GuiUt.setCenterLocation(DbFrame.frame,this);
	} 

	public void OK_Button_actionPerformed(ActionEvent e) {
		cleanUp();
	}

	private void cleanUp(){
		// Guards against jbInit having failed before the panel was created.
		if (rsPanel != null)
			rsPanel.closeResultSet();
		setVisible(false);
		dispose();
	}
} // end class
