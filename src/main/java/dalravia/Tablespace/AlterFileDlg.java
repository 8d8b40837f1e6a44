/*
 * Modal dialog that shows a datafile's tablespace, logical name and total size, then either adds
 * pages to the file or shrinks it, running the resulting statements on the given connection. The
 * two radio buttons share one group. selection_change_actionPerformed keeps each page-count field
 * enabled only while its option is chosen. Confirm_Button_actionPerformed reads that state and
 * builds a newline-separated script: an optional file check, then the chosen alteration. It passes
 * the script to executeMultiSQL in a single call. The dialog closes only on Cancel or a successful
 * run; a failed run or a missing add-page count leaves it open.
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

import java.awt.BorderLayout;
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

public class AlterFileDlg extends JDialog {

   private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
   private JRadioButton add_page_button = new JRadioButton();
   private JRadioButton shrink_button = new JRadioButton();
   private JCheckBox check_datafile = new JCheckBox();
   /**
    * The two page-count fields are built identically; only their enabled state, set by the radio
    * selection, decides which one the user can edit.
    */
   private IntegerField addpages = new IntegerField (6,true);
   private IntegerField freepages = new IntegerField (6,true);
   private DbaButton Confirm_Button = new DbaButton (new Dimension(100,24), res.getString ("Confirm"),
      'N',
      DBAImageResource.getResource (getClass(), "/dbautimages/ok.gif"),
      new ReflectionAction (this, "Confirm_Button_actionPerformed"));
   /**
    * Display values from the caller; file_name is also placed inside double quotes in every
    * generated statement.
    */
   private String ts_name = "";
   private String file_name = "";
   private long size = 0;
   private DatabaseConnection _conn;

   /**
    * Builds the full layout before returning. If jbInit throws, the stack trace is printed, pack
    * and setResizable are skipped, and the caller still gets a partly built dialog.
    */
   public AlterFileDlg(DatabaseConnection conn, Frame frame, String ts_name, String file_name, long size) {
      super(frame);
      setModal (true);
      _conn = conn;
      this.size = size;
      this.ts_name = ts_name;
      this.file_name = file_name;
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
    * Lets the caller choose title and modality, but jbInit later replaces the title with the
    * Alter_File resource string.
    */
   public AlterFileDlg(DatabaseConnection conn, Frame frame, String title, boolean modal, String ts_name, String file_name, long size) {
      super(frame, title, modal);
      _conn = conn;
      this.size = size;
      this.ts_name = ts_name;
      this.file_name = file_name;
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
    * Runs after the superclass has handled the event, so keyboard focus starts on the confirm
    * button once the window first opens.
    */
   public void processWindowEvent (WindowEvent e) {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_OPENED) {
         Confirm_Button.requestFocus();
      }
   }

   private void jbInit() throws Exception {
      this.setName("AlterFileDialog");
      Confirm_Button.setName("ConfirmButton");
      addpages.setName("AddPagesField");
      HelpButton Help_Button = new HelpButton();
         JPanel panel1 = new JPanel(new BorderLayout());
         // Three rows of label and value pairs: tablespace, logical file name and total size.
         JPanel jPanel1 = new JPanel(new GridLayout(3,2,5,5));
         JPanel jPanel3 = new JPanel();
         JPanel jPanel7 = new JPanel();
         JLabel jLabel6 = new JLabel(res.getString("pages"));
         JLabel jLabel8 = new JLabel(res.getString("free_pages"));
         JLabel jLabel9 = new JLabel(res.getString("truncate_desc"));
         JLabel desc_file = new JLabel(res.getString("Logical_Name") + " : "); 
         JLabel desc_name = new JLabel(res.getString ("Tablespace") + " : "); 
         JLabel desc_size = new JLabel(res.getString("Total_size") + " : "); 
         this.setTitle (res.getString ("Alter_File"));
         DbaButton Cancel_Button = new DbaButton (new Dimension(100,24), res.getString ("Cancel"),
                            'C',
                            DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
                            new ReflectionAction (this, "Cancel_Button_actionPerformed"));

       DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "tablespace.info.alterfile", null);      

         add_page_button.setText(res.getString("Add_pages"));
         add_page_button.addActionListener(new ReflectionAction(this, "selection_change_actionPerformed"));
         shrink_button.setText(res.getString("Shrink_File"));
         shrink_button.addActionListener(new ReflectionAction(this, "selection_change_actionPerformed"));
         check_datafile.setText(res.getString("Check_datafile_before"));
         check_datafile.setSelected(true);
         ButtonGroup group = new ButtonGroup();
         group.add(add_page_button);
         group.add(shrink_button);
         add_page_button.setSelected(true);
         // Called by hand because setSelected fires no action event; without it both count fields
         // would stay enabled until the user clicked a radio button. The handler ignores its
         // argument, so null is fine.
         selection_change_actionPerformed(null);

         jPanel7.setPreferredSize(new Dimension(418, 120));
         this.getContentPane().add(panel1);
         panel1.add(jPanel1, BorderLayout.NORTH);
           jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
           jPanel1.add(desc_name);
           jPanel1.add(new JLabel(ts_name));
           jPanel1.add(desc_file);
           jPanel1.add(new JLabel(file_name));
           jPanel1.add(desc_size);
           jPanel1.add(new JLabel(Long.toString(size)));
         panel1.add(jPanel3, BorderLayout.SOUTH);
           jPanel3.add(Confirm_Button, null);
           jPanel3.add(Cancel_Button, null);
           jPanel3.add(Help_Button, null);
         panel1.add(jPanel7, BorderLayout.CENTER);
           jPanel7.setLayout (new VerticalFlowLayout(
                         VerticalFlowLayout.TOP,
                         5,
                         0,
                         true,
                         true));
           JPanel panel71 = new JPanel(new FlowLayout (FlowLayout.LEFT, 0, 0));
           panel71.add(add_page_button);
           panel71.add(addpages);
           panel71.add(jLabel6);
           JPanel panel72 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
           panel72.add(shrink_button);
           panel72.add(jLabel9);
           panel72.add(freepages);
           panel72.add(jLabel8);
           JPanel panel73 = new JPanel(new FlowLayout (FlowLayout.LEFT, 0, 0));
           panel73.add(check_datafile);
           jPanel7.add(panel71);
           jPanel7.add(panel72);
           jPanel7.add(panel73);
   }

   public void Cancel_Button_actionPerformed(ActionEvent e) {
      setVisible(false);
      this.dispose();
   }

   /**
    * Example with file D1, the check ticked, Add pages chosen and 100 entered: the script is CHECK
    * FILE "D1"; then ALTER DATAFILE "D1" ADD 100  PAGES;, each followed by a newline.
    */
   public void Confirm_Button_actionPerformed(ActionEvent e) {
      String query = "";
      if  (check_datafile.isSelected()) {
         query = "CHECK FILE \"" + file_name + "\";\n" ;
      }
      if (add_page_button.isSelected()) {
         String pages = addpages.getText();
         if (!(pages == null || pages.length() == 0)) {
            query += "ALTER DATAFILE \"" + file_name + "\" ADD " + pages + "  PAGES;\n";
         }
         else {
            // An empty add-page count aborts silently: nothing runs, not even the check, and the
            // dialog stays open.
            return;
         }
      }
      else if (shrink_button.isSelected()) {
         String pages = freepages.getText();
         if (!(pages == null || pages.length() == 0)) {
            query += "SHRINK DATAFILE \"" + file_name +   "\" TRUNCATEONLY WITH " + pages + " FREE PAGES;\n";
         }
         else {
            // Without a free-page count the WITH clause is dropped and a plain TRUNCATEONLY shrink
            // is issued instead of aborting.
            query += "SHRINK DATAFILE \"" + file_name +   "\" TRUNCATEONLY;\n";
         }
      }
      // All statements go in one call. On a false result the dialog stays open with its entries
      // intact, so the user can adjust and retry.
      boolean result = _conn.executeMultiSQL(this, query, true);
      if (result) {
         GuiUt.showInformationDlg(this, res.getString("Alter_datafile_success"));
         setVisible(false);
         this.dispose();
      }
      else {
         return;
      }
   }


   /**
    * Enables each count field only while its radio button is selected; the event argument is never
    * read.
    */
   public void selection_change_actionPerformed(ActionEvent e) {
      addpages.setEnabled(add_page_button.isSelected());
      freepages.setEnabled(shrink_button.isSelected());
   }

}
