/*
 * Modal dialog for compacting or truncating a tablespace. It shows the tablespace name above two
 * caller-supplied rows of four cells and offers compress, shrink, or compress-then-shrink as one
 * radio group. selection_change_actionPerformed enables a free-page field only for the option that
 * uses it. jbInit overrides that state for SYSTABLESPACE, where only the plain shrink can be
 * chosen. Confirm_Button_actionPerformed turns the selection into a newline-separated script of
 * SHRINK TABLESPACE statements, optionally preceded by a tablespace check, and sends it through
 * executeMultiSQL in one call. The dialog closes on Cancel or after a successful run.
 */
package dalravia.Tablespace;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AlterTablespaceDlg  extends JDialog {

   private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
   private DbaButton Confirm_Button = new DbaButton (new Dimension(100,24), res.getString ("Confirm"),
      'N',
      DBAImageResource.getResource (getClass(), "/dbautimages/ok.gif"),
      new ReflectionAction (this, "Confirm_Button_actionPerformed"));

   private JRadioButton shrink_button = new JRadioButton();
   private JCheckBox check_tablespace = new JCheckBox();
   private JRadioButton compress_shrink_button = new JRadioButton();
   private IntegerField shrink_free_page = new IntegerField(6, true);
   private IntegerField compress_shrink_free_page = new IntegerField(6, true);
   private JRadioButton compress_button = new JRadioButton();
   private String ts_name = "";
   /**
    * Caller-supplied summary cells. jbInit reads rows 0 and 1, columns 0 to 3, so the array needs
    * at least two rows of four entries or building the layout throws.
    */
   private String[][] strA = null;
   private JCheckBox readOnlyCheckBox = new JCheckBox();
   private DatabaseConnection _conn;


   /**
    * If jbInit throws, for example because rows is null or too short, the stack trace is printed
    * and pack and setResizable are skipped, leaving a partly built dialog.
    */
   public AlterTablespaceDlg(DatabaseConnection conn, Frame frame, String name, String[][] rows) {
      super(frame);
      setModal (true);
      _conn = conn;
      ts_name = name;
      strA = rows;   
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
    * Title and modality come from the caller, but jbInit later replaces the title with the
    * Alter_Tablespace resource string.
    */
   public AlterTablespaceDlg(DatabaseConnection conn, Frame frame, String title, boolean modal,  String name, String[][] rows) {
      super(frame, title, modal);
      _conn = conn;
      ts_name = name;
      strA = rows;
      try {
         jbInit();
         pack();
         setResizable (false);
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   public void processWindowEvent (WindowEvent e) {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_OPENED) {
         Confirm_Button.requestFocus();
      }
   }


   private void jbInit() throws Exception {
      this.setName("AlterTablespaceDialog");
      Confirm_Button.setName("ConfirmButton");
      JPanel panel1 = new JPanel(new VerticalFlowLayout(
                         VerticalFlowLayout.TOP,
                         5,
                         0,
                         true,
                true));
      // Created empty and given their text further down. The SYSTABLESPACE branch disables some of
      // them first; setting text afterwards does not change their enabled state.
      JLabel jLabel1 = new JLabel();
      JLabel jLabel2 = new JLabel();
      JLabel jLabel5 = new JLabel();
      JLabel jLabel6 = new JLabel();
      JLabel jLabel7 = new JLabel();
      JLabel jLabel8 = new JLabel();
      HelpButton Help_Button = new HelpButton();
      compress_button.setText(res.getString("Compress_Tablespace"));
      compress_shrink_button.setText(res.getString("Compress_Shrink"));
      shrink_button.setText(res.getString("Shrink_Tablespace"));
      check_tablespace.setText(res.getString("Check_tablespace_before_action"));
      check_tablespace.setSelected(true);

      compress_button.addActionListener(new ReflectionAction(this, "selection_change_actionPerformed"));
      compress_shrink_button.addActionListener(new ReflectionAction(this, "selection_change_actionPerformed"));
      shrink_button.addActionListener(new ReflectionAction(this, "selection_change_actionPerformed"));
      ButtonGroup group = new ButtonGroup();
      group.add(compress_button);
      group.add(compress_shrink_button);

      group.add(shrink_button);
      compress_button.setSelected(true);
      // Called by hand because setSelected fires no action event. With compress preselected, it
      // leaves both free-page fields disabled.
      selection_change_actionPerformed(null);
      // Exact, case-sensitive match. For SYSTABLESPACE both compress options are disabled and
      // shrink is selected. The field and label states are set directly because setSelected does
      // not run the handler. This block must come after the call above, or the handler's states
      // would replace these.
      if (ts_name.equals("SYSTABLESPACE")) {
         compress_button.setEnabled(false);
         compress_shrink_button.setEnabled(false);
         shrink_button.setSelected(true);
         shrink_free_page.setEnabled(true);
         compress_shrink_free_page.setEnabled(false);
         jLabel8.setEnabled(false);
         jLabel7.setEnabled(false);
         jLabel2.setEnabled(false);
         jLabel5.setEnabled(false);
      }

      // The labels come in pairs: 1 and 2 describe truncation, 5 and 7 compression, and 6 and 8
      // the free-page unit. Labels 1, 5 and 6 sit on the single-option rows; 2, 7 and 8 sit under
      // compress-then-shrink.
      jLabel8.setText(res.getString("free_pages"));
      jLabel7.setText(res.getString("compress_desc"));
      jLabel6.setText(res.getString("free_pages"));
      jLabel5.setText(res.getString("compress_desc"));
      jLabel2.setText(res.getString("truncate_desc"));
      jLabel1.setText(res.getString("truncate_desc"));
      this.setTitle (res.getString ("Alter_Tablespace"));
      DbaButton Cancel_Button = new DbaButton (new Dimension(100,24), res.getString ("Cancel"),
                         'C',
                         DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
                         new ReflectionAction (this, "Cancel_Button_actionPerformed"));

      DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "tablespace.info.altertablespace", null);      

      this.getContentPane().add(panel1);
      panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      // Four columns. The first row pads the tablespace name with two blank cells so the two data
      // rows below line up with it.
      JPanel panel0 = new JPanel(new GridLayout(3, 4, 5, 5));
        panel0.add(new JLabel(res.getString ("Tablespace") + " : "));
        panel0.add(new JLabel(ts_name));
        panel0.add(new JLabel());
        panel0.add(new JLabel());
        panel0.add(new JLabel(strA[0][0]));
        panel0.add(new JLabel(strA[0][1]));
        panel0.add(new JLabel(strA[0][2]));
        panel0.add(new JLabel(strA[0][3]));
        panel0.add(new JLabel(strA[1][0]));
        panel0.add(new JLabel(strA[1][1]));
        panel0.add(new JLabel(strA[1][2]));
        panel0.add(new JLabel(strA[1][3]));
      panel1.add(panel0);
      JPanel jPanel2 = new JPanel(new FlowLayout (FlowLayout.LEFT, 0, 0));
         jPanel2.add(compress_button);
         jPanel2.add(jLabel5);
      panel1.add(jPanel2);
      JPanel jPanel3 = new JPanel(new FlowLayout (FlowLayout.LEFT, 0, 0));
         jPanel3.add(shrink_button);
         jPanel3.add(jLabel1);
         jPanel3.add(shrink_free_page);
         jPanel3.add(jLabel6);
      panel1.add(jPanel3);
      JPanel jPanel4 = new JPanel(new FlowLayout (FlowLayout.LEFT, 0, 0));
         jPanel4.add(compress_shrink_button);
      panel1.add(jPanel4);
      // The 20-pixel gap here and the 20-pixel left border on jPanel6 indent the description and
      // count field under the compress-then-shrink radio button.
      JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
         jPanel5.add(jLabel7);
      panel1.add(jPanel5);
      JPanel jPanel6 = new JPanel(new FlowLayout (FlowLayout.LEFT, 0, 0));
         jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
         jPanel6.add(jLabel2);
         jPanel6.add(compress_shrink_free_page);
         jPanel6.add(jLabel8);
      panel1.add(jPanel6);
      panel1.add(check_tablespace);
      JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.CENTER));
          jPanel7.add(Confirm_Button);
          jPanel7.add(Cancel_Button);
          jPanel7.add(Help_Button);
      panel1.add(jPanel7);
   }




   public void Confirm_Button_actionPerformed(ActionEvent e) {
      String query = "";
      if (check_tablespace.isSelected()) {
         query = "CHECK TABLESPACE \"" + ts_name + "\";\n";
      }
      // Compress-then-shrink emits this COMPRESSONLY statement and then a TRUNCATEONLY one in the
      // last branch, in that order. Example for TS1 with the check ticked and 50 entered: CHECK
      // TABLESPACE "TS1", then SHRINK ... COMPRESSONLY, then SHRINK ... TRUNCATEONLY WITH 50 FREE
      // PAGES.
      if (compress_button.isSelected() || compress_shrink_button.isSelected()) {
         query += "SHRINK TABLESPACE \"" + ts_name + "\" COMPRESSONLY;\n";
      }
      if (shrink_button.isSelected()) {
         // An empty count does not abort here; it only omits the WITH clause.
         if (shrink_free_page.getText().length() > 0) {
            query += "SHRINK TABLESPACE \"" + ts_name + "\" TRUNCATEONLY WITH " + shrink_free_page.getText() + " FREE PAGES;\n" ;
         }
         else {
            query += "SHRINK TABLESPACE \"" + ts_name + "\" TRUNCATEONLY;\n" ;
         }
      }
      if (compress_shrink_button.isSelected()) {
         if (compress_shrink_free_page.getText().length() > 0) {
            query += "SHRINK TABLESPACE \"" + ts_name + "\" TRUNCATEONLY WITH " + compress_shrink_free_page.getText() + " FREE PAGES;\n" ;
         }
         else {
            query += "SHRINK TABLESPACE \"" + ts_name + "\" TRUNCATEONLY;\n" ;
         }
      }
      // On a false result the dialog stays open with its selections intact.
      boolean result = _conn.executeMultiSQL(this, query, true);
      if (result) {
         GuiUt.showInformationDlg(this, res.getString("Shrink_tablespace_success"));
         setVisible(false);
         this.dispose();
      }
      else {
         return;
      }
   }


   public void Cancel_Button_actionPerformed(ActionEvent e) {
         setVisible(false);
         this.dispose();
   }


   /**
    * The event argument is unused, which is why jbInit can pass null.
    */
   public void selection_change_actionPerformed(ActionEvent e) {
      shrink_free_page.setEnabled(shrink_button.isSelected());
      compress_shrink_free_page.setEnabled(compress_shrink_button.isSelected());
   }

}
