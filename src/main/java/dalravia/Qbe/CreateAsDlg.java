/*
 * Asks the user for a name and runs a CREATE VIEW or CREATE COMMAND statement built around a given
 * SQL text, on the connection of the tree's current root. The options value selects the kind: 0
 * means a view and any other value means a stored command. This choice drives the title, the
 * label, the statement keyword and the success message. The OK button stays disabled until the
 * name field holds non-blank text, and Enter in the field acts as OK. A failed statement leaves
 * the dialog open for another try; a successful one shows a message and closes it.
 */
package dalravia.Qbe;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateAsDlg extends JDialog{

	/**
	 * Read from DbFrame.frame while the fields initialise, so DbFrame.frame must be set before any
	 * instance is built.
	 */
	private DBAResourceBundle res = DbFrame.frame.res;
	
	private CharField createName_TextField = new CharField(32, true);
	private DbaButton ok_Button = new DbaButton();
	private DbaButton cancel_Button = new DbaButton();
    private HelpButton helpButton = new HelpButton();
	private Component comp = null;
   
    
    // 0-create view, otherwise stored command
    private int options = 0;
	private String sqlStr = "";
  /**
   * If jbInit throws, the trace is printed and the dialog remains with whatever parts were built.
   */
  public CreateAsDlg(Frame frame, String title, boolean modal, int options, String sqlStr) {
    super(frame, title, modal);
    try {
      comp = frame;
      this.options = options;
      this.sqlStr = sqlStr;
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Always modal; the title is left to jbInit, which sets it from the options value.
   */
  public CreateAsDlg(Frame frame, int options, String sqlStr) {
    super(frame);
    setModal(true);
    try {
      comp = frame;
      this.options = options;
      this.sqlStr = sqlStr;
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The empty title passed here is overwritten in jbInit.
   */
  public CreateAsDlg(int options, String sqlStr) {
    this(null, "", false, options, sqlStr);
  }

  void jbInit() throws Exception {
    JPanel panel1 = new JPanel(new BorderLayout());
    JLabel jLabel1 = new JLabel();
    
    // Replaces any title given to the constructor.
    if(options == 0)
		this.setTitle(res.getString("Input_view_name"));
	else
		this.setTitle(res.getString("Input_stored_command_name"));
    
    panel1.setBorder(BorderFactory.createRaisedBevelBorder());
    panel1.setMinimumSize(new Dimension(420,260));
    panel1.setPreferredSize(new Dimension(300,100));
    if(options == 0)
		jLabel1.setText(res.getString("View_name"));
	else
		jLabel1.setText(res.getString("Stored_command_name"));
   
    
    ok_Button.setMnemonic('O');
    ok_Button.setText(res.getString("OK"));
    // ReflectionAction looks the handler up by this string, so it must match the public method
    // name below.
    ok_Button.addActionListener(new ReflectionAction(this,"ok_Button_actionPerformed"));
    
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    cancel_Button.addActionListener(new ReflectionAction(this,"cancel_Button_actionPerformed"));
    // keyTyped forwards only where PlatformUtil allows it, so one keystroke may reach the handler
    // twice. KEY_TYPED events carry VK_UNDEFINED as their key code, so only keyReleased can
    // trigger the Enter path.
    createName_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    createName_TextField_keyReleased(e);
                }
            }
            public void keyReleased(KeyEvent e) {
                createName_TextField_keyReleased(e);
            }
          });
    // Starts disabled because the name field starts empty.
    ok_Button.setEnabled(false);
	ok_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
	cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));

    getContentPane().add(panel1);
    DbFrame.frame.enableDialogHelp(this, helpButton, "qbe.wizard", null);
    
    JPanel panel0 = new JPanel(new GridLayout(2, 1, 5, 5));
    panel0.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    panel0.add(jLabel1);
    panel0.add(createName_TextField);
    
    panel1.add(panel0, BorderLayout.NORTH);
    
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel2.add(ok_Button);
    panel2.add(cancel_Button);
    panel2.add(helpButton);
    
    panel1.add(panel2, BorderLayout.SOUTH);
    
  } // end jbInit
  
  // this method will be called by reflection when cancel button is pushed.
  public void cancel_Button_actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }
  
  // this method will be called by reflection when OK button is pushed.


	public void ok_Button_actionPerformed(ActionEvent e) {
	  String query ="";
	  

	  // The name is trimmed and passed through GuiUt.getIDString. With options 0, name "v1" and
	  // sqlStr "SELECT a FROM t", the result is "CREATE VIEW " + getIDString("v1") + " AS SELECT a
	  // FROM t".
	  if(options == 0)
	  	// create view as
	  	query = "CREATE VIEW " + GuiUt.getIDString(createName_TextField.getText().trim()) + " AS " + sqlStr;
	  else
	 	// create stored command as
	 	query = "CREATE COMMAND " + GuiUt.getIDString(createName_TextField.getText().trim()) + " AS " + sqlStr;
	
	  // Uses whichever root is current in the tree panel, not a connection handed to the dialog.
	  RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
	  DatabaseConnection _conn = root.getConnection();
	  boolean result = _conn.executeSQL(this, query);
	  // On failure it returns without closing, so the user can change the name and retry.
	  if (result == false)
		  return;
	  
		
		if(options == 0)
			GuiUt.showInformationDlg(this,res.getString("View_create_successful"));
		else
			GuiUt.showInformationDlg(this,res.getString("Stored_command_create_successful"));
		
	
	  // Reuses the cancel handler to hide and dispose the dialog.
	  this.cancel_Button_actionPerformed(null);
	}
	
	void createName_TextField_keyReleased(KeyEvent e) {
      // Enter with a blank or all-space name does nothing. With a name it runs OK, which may
      // dispose the dialog before the next line runs.
      if (e.getKeyCode() == e.VK_ENTER &&  createName_TextField.getText().trim().length() > 0){
         this.ok_Button_actionPerformed(null);
      }
      // The button is enabled only for non-blank text; for example "  " trims to length 0 and
      // disables it.
      ok_Button.setEnabled(createName_TextField.getText().trim().length() > 0);
    }
		

} // end class
