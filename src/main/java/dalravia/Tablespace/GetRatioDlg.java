/*
 * Modal prompt that asks for a sample ratio and records whether the user confirmed it.
 * OK_Button_actionPerformed accepts an empty entry or a whole number from 1 to 100. Any other
 * entry shows an error and keeps the dialog up, while Cancel clears the stored value. Both
 * handlers only hide the dialog, so once a modal setVisible(true) returns, the caller reads
 * getResult and then getRatio.
 */
package dalravia.Tablespace;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GetRatioDlg extends JDialog {

   private DBAResourceBundle res = DbFrame.frame.getResourceBundle(); 
   private JTextField Sample_Ratio = new TextField();
   /**
    * Raw text from the last OK press; null before any OK and after Cancel.
    */
   private String ratiostr = null;
   // 0 = confirmed, 2 = cancelled
   private int result = 2;
         
   public GetRatioDlg(Frame frame, String title, boolean modal) {
      super(frame, title, modal);
      try {
         jbInit();
         pack();
         setResizable (false);
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Forces modality, so showing the dialog blocks until one of the handlers hides it.
    */
   public GetRatioDlg(Frame frame) { 
      super(frame);
      this.setModal(true);
      try {
         jbInit();
         pack();
         setResizable (false);
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }

   }

   void jbInit() throws Exception {
      HelpButton Help_Button = new HelpButton();
      JPanel panel1 = new JPanel();
      JPanel jPanel1 = new JPanel();
      JPanel jPanel2 = new JPanel();
      panel1.setLayout(new VerticalFlowLayout());

      jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      jPanel1.setLayout(new GridLayout());
      DbaButton Cancel_Button = new DbaButton (new Dimension(100 ,24), res.getString ("Cancel"), 'C',
                     DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
                     new ReflectionAction (this, "Cancel_Button_actionPerformed"));
      DbaButton OK_Button = new DbaButton (new Dimension(100, 24), res.getString ("OK"), 'O',
                     DBAImageResource.getResource (getClass(), "/dbautimages/ok.gif"),
                     new ReflectionAction (this, "OK_Button_actionPerformed"));

      DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "tablespace.info.updatestatistics", null);      
                     
      getContentPane().add(panel1);
      panel1.add(jPanel1, null);
      jPanel1.add(new JLabel(res.getString ("Sample_Ratio") + "(1~100): "), null);
      jPanel1.add(Sample_Ratio, null);
      panel1.add(jPanel2, null);
      jPanel2.add(OK_Button, null);
      jPanel2.add(Cancel_Button, null);
      jPanel2.add(Help_Button, null);
      this.setName("GetRatioDialog");
      OK_Button.setName("OKButton");
   }

   public String getRatio(){
      return ratiostr;
   } 

   /**
    * Check this before getRatio. A rejected entry is still stored in ratiostr, so an invalid OK
    * followed by closing the window leaves result at 2 while getRatio returns the rejected text.
    */
   public int getResult(){
      return result;
   } 

   public void OK_Button_actionPerformed(ActionEvent e) {
      ratiostr = Sample_Ratio.getText();
      // An empty field counts as confirmation, so a caller can receive result 0 together with an
      // empty ratio string.
      if (ratiostr.length() == 0) {
         result = 0;
         setVisible(false);
         return;
      }
      Integer ratio;
      try {
         // Anything that is not a plain integer, such as 12.5 or text with surrounding spaces,
         // fails to parse and gets the same error as an out-of-range value.
         ratio = new Integer(ratiostr);
      } 
      catch (Exception e2) {
         GuiUt.showErrorDlg(DbFrame.frame, res.getString ("Sample_ratio_should_be_between_1_and_100"), null);
         return;
      }
      // Bounds are inclusive: 1 and 100 pass, while 0 and 101 show the error and leave the dialog
      // open.
      if (ratio.intValue() < 1 || ratio.intValue() > 100) {
         GuiUt.showErrorDlg(DbFrame.frame, res.getString ("Sample_ratio_should_be_between_1_and_100"), null);
         return;
      }
      result = 0;
      setVisible(false);
   }

   public void Cancel_Button_actionPerformed(ActionEvent e) {
      result = 2;
      ratiostr = null;
      setVisible(false);
   }
}
