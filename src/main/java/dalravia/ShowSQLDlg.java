/*
 * Dialog that shows an SQL statement in an editable SQLTextPane, with OK, Cancel and Help buttons
 * and a checkbox to stop showing it. Callers build it through createDlg, show it, then read
 * getResult and getSQLText. OK sets the result to OK_OPTION and, if the checkbox is ticked, writes
 * false to preference entry 2 in DbFrame.frame.px and saves it. Cancel sets the result to
 * CANCEL_OPTION.
 */
package dalravia;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class  ShowSQLDlg extends JDialog
{

	private static final long serialVersionUID = 7966817831524968976L;
private DBAResourceBundle res = DbFrame.frame.getResourceBundle();	

  private    DbaButton OK_Button = new DbaButton(
      new Dimension(100, 24), res.getString("OK"), 'O',
  DBAImageResource.getResource(this.getClass(), ("/dbautimages/ok.gif")),
  new ReflectionAction(this,("OK_Button_actionPerformed")));
    private SQLTextPane editor = new SQLTextPane();
    private JCheckBox Donot_Show_SQL_CheckBox = new JCheckBox();
		private String sqltext = "";
		/**
		 * Starts as CANCEL_OPTION, so closing the window without pressing a button counts as
		 * cancel.
		 */
		private int result = JOptionPane.CANCEL_OPTION;

	
  /**
   * A null or empty title is replaced by the SQL_Command resource text.
   */
  public ShowSQLDlg(Frame frame, String title, boolean modal,String text)
  {
    super(frame, title, modal);
    if(title==null || title.length()==0)
		this.setTitle(res.getString("SQL_Command"));
		try
		{
			// sqltext must be set before jbInit, which copies it into the editor.
			sqltext = text;
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
  }

  /**
   * This form is always modal and always titled with SQL_Command.
   */
  public ShowSQLDlg(Frame frame,String text)
  {
		super(frame);
		this.setModal(true);
    this.setTitle(res.getString("SQL_Command"));
		try
		{
			sqltext = text;
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

  }
  
	/**
	 * Method that creates the appropriate dialog according to the platform
	 */		
  public static ShowSQLDlg createDlg(String query)
  {
	  if (DbFrame.isWindows)
		  return new ShowSQLDlg(DbFrame.frame,query);
	  else return new ShowSQLDlg(DbFrame.frame,"",true,query);
  }
	
  /**
   * OK gets focus once the window is open, so keyboard input goes to it first.
   */
  public void processWindowEvent(WindowEvent e)
  {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED)
		{
		  this.OK_Button.requestFocus();
		}
  }

  void jbInit() throws Exception
  {
    HelpButton Help_Button = new HelpButton();
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();	
		panel1.setLayout(new BorderLayout(5,5));

   DbaButton Cancel_Button = new DbaButton(
       new Dimension(100, 24), res.getString("Cancel"), 'C',
   DBAImageResource.getResource(this.getClass(), ("/dbautimages/cancel.gif")),
   new ReflectionAction(this,("Cancel_Button_actionPerformed")));	

    DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "showsqldlg", null);

		panel1.setMaximumSize(new Dimension(400, 300));

		// The content is fixed at 400 by 300, and pack in the constructors sizes the dialog from
		// it.
		panel1.setPreferredSize(new Dimension(400, 300));
		editor.setText(sqltext);
    editor.setBackground(Color.lightGray);

		jPanel2.setLayout(new BorderLayout(5,5));
		jPanel3.setPreferredSize(new Dimension(10, 30));
		jPanel3.setLayout(new XYLayout());
		Donot_Show_SQL_CheckBox.setText(res.getString("do_not_show_SQL"));
		
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(OK_Button, null);
		jPanel1.add(Cancel_Button, null);
		jPanel1.add(Help_Button, null);
		panel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(editor, null);
		jPanel2.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(Donot_Show_SQL_CheckBox, new XYConstraints(8, 4, -1, -1));
    GuiUt.setCenterLocation(DbFrame.frame, this);
	
  }

  public void OK_Button_actionPerformed(ActionEvent e)
  {
		// The preference is written only when the box is ticked; leaving it unticked never turns
		// the option back on here.
		if (Donot_Show_SQL_CheckBox.isSelected())
		{
			DbFrame.frame.px.updateVariables(2, "false");
			//store that option	
			try
      {
          // A failed save is only printed, and the dialog still closes with OK_OPTION.
          DbFrame.frame.px.save();
      }catch(Exception ee) {ee.printStackTrace();}
    }
		result = JOptionPane.OK_OPTION;
    this.setVisible(false);
  }

	public int getResult()
	{
		return result;
	}
		

	/**
	 * Returns the editor's current text, including any edits made in the dialog.
	 */
	public String getSQLText() {
		return editor.getText();
	}
	
  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
		result = JOptionPane.CANCEL_OPTION;
    this.setVisible(false);
  }


}
