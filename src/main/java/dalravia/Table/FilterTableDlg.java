/*
 * Modal dialog that edits the owner and name values held on a table-list tree node and then
 * refreshes that node. The constructor keeps the node and its connection, and jbInit pre-fills the
 * two fields from the node's current owner and name. OK writes the fields back, storing empty text
 * as null and upper-casing text when the connection reports isIDCAP, then calls refresh on the
 * node and closes. Clear only empties the fields, and Cancel hides and disposes the dialog.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableListTreeNode;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Dialog to filter the table list by owner and name.
 *
 */
public class FilterTableDlg extends JDialog
{
   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.ToolRes",LocaleManager.getLocale());
   /**
    * The handler is given as a method-name string on this object, so OK_Button_actionPerformed
    * must keep that exact name and stay public; the same holds for the Clear and Cancel handlers.
    */
   private DbaButton OK_Button     = new DbaButton(new Dimension(100,20),res.getString("OK"    ),'O',DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif")    ,new ReflectionAction(this,"OK_Button_actionPerformed")    );
   private DbaButton Clear_Button  = new DbaButton(new Dimension(100,20),res.getString("Clear" ),'R',null                                                    ,new ReflectionAction(this,"Clear_Button_actionPerformed") );
   private CharField newname  = new CharField(128);
   private CharField newowner = new CharField(128);
   TableListTreeNode node;
   private DatabaseConnection _conn;

   public FilterTableDlg(Frame frame, String title, boolean modal,  DBATreeNode node) {
      super(frame, title, modal);
      // The cast throws ClassCastException for any node that is not a TableListTreeNode, and it
      // sits outside the try. node is set before jbInit because jbInit reads its owner and name.
      this.node=(TableListTreeNode)node;
      _conn=node.getConnection();
      // Exceptions from building the components are printed and swallowed, so the caller still
      // gets a dialog, possibly incomplete.
      try {jbInit();pack();setResizable(false);}
      catch(Exception ex) {ex.printStackTrace();}
   }

   public FilterTableDlg(DBATreeNode node) {
      this(null, "", true, node);
   }

   /**
   *  Set the focus to the OK button.
   */
   @Override
   public void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_OPENED) OK_Button.requestFocus();
   }

  /**
   *  Component initialization.
   */
   void jbInit() throws Exception {
      setName("RenameTableDialog");
      OK_Button.setName("OKButton");
      newname.setName("NewNameField");
      newowner.setName("NewOwnerField");
      HelpButton Help_Button  = new HelpButton();
      JPanel panel1   = new JPanel(new GridLayout(2,2,5,5));
      JPanel panel4   = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JLabel label2   = new JLabel(res.getString("Table_Owner"));
      JLabel label4   = new JLabel(res.getString("Table_Name"));
      panel1.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
      DbaButton Cancel_Button = new DbaButton(new Dimension(100,20),res.getString("Cancel")  ,'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif")  ,new ReflectionAction(this,"Cancel_Button_actionPerformed")  );
      Cancel_Button.setName("CancelButton");
      DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button ,"rename_table_dlg", null);
      getContentPane().add(panel1);
      panel4.add(Clear_Button);
      panel4.add(OK_Button);
      panel4.add(Cancel_Button);
      panel4.add(Help_Button);
      label2.setPreferredSize(new Dimension(100,20));
      label4.setPreferredSize(new Dimension(100,20));
      newname.setPreferredSize(new Dimension(200,20));
      newowner.setPreferredSize(new Dimension(200,20));
      panel1.add(label2);
      panel1.add(newowner);
      panel1.add(label4);
      panel1.add(newname);
      // A null value leaves its field empty, and OK maps empty text back to null, so an unset
      // value survives a round trip.
      if(node.owner!=null) newowner.setText(node.owner);
      if(node.name!=null) newname.setText(node.name);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(panel1, BorderLayout.CENTER);
      getContentPane().add(panel4, BorderLayout.SOUTH);
   }
   public void OK_Button_actionPerformed(ActionEvent e) {
	  String owner=newowner.getText();
	  String name=newname.getText();
	  // Text is not trimmed, so a lone space counts as a value. Example: with isIDCAP true,
	  // "scott" is stored as "SCOTT", while an empty field stores null.
	  if(owner.length()>0) node.owner=_conn.isIDCAP()?owner.toUpperCase():owner;    
	  else node.owner=null;    
	  if(name.length()>0) node.name=_conn.isIDCAP()?name.toUpperCase():name;    
	  else node.name=null;    
	  node.refresh();
      // Closing reuses the Cancel handler, so the dialog hides and disposes after every OK.
      Cancel_Button_actionPerformed(null);	  
   }
   public void Clear_Button_actionPerformed(ActionEvent e) {
	   // Only the fields change here; the node keeps its values until OK is pressed.
	   newowner.setText("");
	   newname.setText("");
	}
   public void Cancel_Button_actionPerformed(ActionEvent e) {
      this.setVisible(false);
      this.dispose();
   }
}
