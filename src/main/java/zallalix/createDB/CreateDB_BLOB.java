/*
 * Wizard page that collects the page size, the value labelled BLOB frame size, the file-object
 * directory and the user-file option, all held as strings in the shared CreateDBDialog. jbInit
 * builds the layout and fills each control with a default. It then overrides each control from any
 * value the dialog already holds, such as one an earlier page loaded from dmconfig.ini or one this
 * page stored on a previous pass. Next writes the controls back into the dialog and shows a new
 * CreateDB_Finish page. Previous shows the page that created this one.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CreateDB_BLOB extends AbstractWizardPanel{

   private DBAResourceBundle res = DBAResourceBundle
           .getDBAResourceBundle(
                 "svrmgrproperties.svrmgr.CreateDBRes",
                 LocaleManager.getLocale());

   private String title = res.getString("Create_Database_BLOB");

   /**
    * Shared wizard dialog whose DB_* fields carry values between pages; this page reads them in
    * jbInit and writes them in next_Button_actionPerformed.
    */
   private CreateDBDialog dlg = null;
   private AbstractWizardPanel previous = null;
   private AbstractWizardPanel next = null;
   AbstractWizardPanel next1 = null;

   private JCheckBox userFoCheckBox = new JCheckBox(res
           .getString("Enable_user_file"));
   private JComboBox dbPgsizComboBox = new JComboBox();
   private IntegerRangeField dbBfrszIntegerRangeField = new IntegerRangeField(
         32, 256, 8);
   private FilePathField sysFileObjectDirectoryFilePathField = new FilePathField(
         dlg, null, res.getString("Open_Directory"), true);

   /**
    * Any exception from jbInit is printed and swallowed, so the panel is still constructed but may
    * be only partly laid out.
    */
   public CreateDB_BLOB(CreateDBDialog dlg, AbstractWizardPanel previous) {
      super();
      try {
         this.dlg = dlg;
         this.previous = previous;
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   void jbInit() throws Exception {
      this.setName("BlobFoPanel");
      DbaButton next_Button = new DbaButton(new Dimension(100, 24), false,
            res.getString("Next"), 'N', DBAImageResource.getResource(
                  getClass(), "/dbautimages/next.gif"), new ReflectionAction(
                  this, "next_Button_actionPerformed"));
      next_Button.setName("NextButton");

      DbaButton back_Button = new DbaButton(new Dimension(100, 24), false, res
            .getString("Previous"), 'P', DBAImageResource.getResource(
            getClass(), "/dbautimages/previous.gif"), new ReflectionAction(
            this, "back_Button_actionPerformed"));

      DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), false,
            res.getString("Cancel"), 'C', DBAImageResource.getResource(
                  getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(
                  this, "cancel_Button_actionPerformed"));

      SmHelpButton help_Button = new SmHelpButton();

      JLabel jlabel1 = new JLabel(res.getString("page_size_KB") + " :");
      JLabel jlabel2 = new JLabel(res.getString("BLOB_frame_size_KB_") + " :");
      JLabel jlabel3 = new JLabel(res.getString("System_file_object") + " :");
      JLabel jlabel5 = new JLabel("(8 ~ 256)");

      WizardTextArea textArea = new WizardTextArea(title, res
            .getString("Dabase_page_desc")
            + res.getString("ABLOB_frame_is_the")
            + res.getString("DBMaker_can_store"));
      textArea.setBorder(BorderFactory.createEmptyBorder());
      textArea.setBackground(UIManager.getColor("Button.background"));
      dbBfrszIntegerRangeField.setPreferredSize(new Dimension(200, 24));
      sysFileObjectDirectoryFilePathField.setBorder(BorderFactory
            .createLoweredBevelBorder());
      sysFileObjectDirectoryFilePathField.setPreferredSize(new Dimension(300,
            24));
      jlabel1.setPreferredSize(new Dimension(175, 15));
      jlabel2.setPreferredSize(new Dimension(175, 15));
      jlabel3.setPreferredSize(new Dimension(175, 15));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

      JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      panel2.add(back_Button);
      panel2.add(next_Button);
      panel2.add(new EmptyPanel());
      panel2.add(cancel_Button);
      panel2.add(help_Button);

      JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      // The page sizes are strings so that dlg.DB_PGSIZ, also a string, can be selected directly
      // and read back later with a plain cast.
      Vector<String> v5 = new Vector<>(4);
      v5.add("4");
      v5.add("8");
      v5.add("16");
      v5.add("32");
      ComboBoxModel cbm5 = new DefaultComboBoxModel<>(v5);
      dbPgsizComboBox.setModel(cbm5);
      // 8 stays selected unless a stored DB_PGSIZ replaces it further down.
      dbPgsizComboBox.setSelectedItem("8");
      dbPgsizComboBox.setPreferredSize(new Dimension(100, 24));

      panel9.add(jlabel1);
      panel9.add(dbPgsizComboBox);

      panel10.add(jlabel2);
      panel10.add(dbBfrszIntegerRangeField);
      panel10.add(jlabel5);

      panel11.add(jlabel3);
      panel11.add(sysFileObjectDirectoryFilePathField);

      panel4.add(userFoCheckBox);

      JPanel panel3 = new JPanel(new VerticalFlowLayout());
      panel3.add(panel9);
      panel3.add(panel10);
      panel3.add(panel11);
      panel3.add(panel4);

      setImage(DBAImageResource.getResource(getClass(),
            "/svrmgrimages/CreateDB.jpg"));
      setButtonBar(panel2);
      setTextArea(textArea);
      setContent(panel3);
      // The default directory is the database directory plus a fo subfolder, e.g. DB_DBDir
      // /data/sales gives /data/sales/fo where the separator is /. A stored DB_Fodir overrides it
      // just below, so these two steps must stay in this order.
      sysFileObjectDirectoryFilePathField.setText((dlg.DB_DBDir
            + System.getProperty("file.separator") + "fo"));
      SmFrame.frame.enableDialogHelp(this, help_Button,
            "wizard_CreateDB_BLOB", null);

      if (dlg.DB_Fodir != null) {
         sysFileObjectDirectoryFilePathField.setText(dlg.DB_Fodir);
      }

      // An empty DB_PGSIZ is ignored, which keeps the default 8.
      if (dlg.DB_PGSIZ != null && dlg.DB_PGSIZ.length() > 0) {
         dbPgsizComboBox.setSelectedItem(dlg.DB_PGSIZ);
      }

      if (dlg.DB_Bfrsz != null) {
         dbBfrszIntegerRangeField.setValue(dlg.DB_Bfrsz);
      }

      // Only the string 1 checks the box and any other stored value clears it; null leaves the
      // unchecked default.
      if (dlg.DB_Usrfo != null) {
         if (dlg.DB_Usrfo.equals("1")) {
            userFoCheckBox.setSelected(true);
         } else
            userFoCheckBox.setSelected(false);
      }

   }

   /**
    * Goes back to the same previous page instance, so whatever the user entered there is still
    * shown.
    */
   public void back_Button_actionPerformed(ActionEvent e) {
      dlg.Next(previous);
   }

   public void cancel_Button_actionPerformed(ActionEvent e) {
      dlg.dispose();
   }

   /**
    * Values are saved before the Finish page is built so that it sees the current choices; a fresh
    * Finish page is built on every Next.
    */
   public void next_Button_actionPerformed(ActionEvent e) {
      dlg.DB_PGSIZ = (String) dbPgsizComboBox.getSelectedItem();
      // The range field value is stored as a string, like every other DB_* value this page writes.
      dlg.DB_Bfrsz = (dbBfrszIntegerRangeField.getStringValue());
      dlg.DB_Fodir = sysFileObjectDirectoryFilePathField.getText();

      // The checkbox is encoded as 1 or 0, the same form jbInit reads back.
      if (userFoCheckBox.isSelected()) {
         dlg.DB_Usrfo = "1";
      } else
         dlg.DB_Usrfo = "0";

      next = new CreateDB_Finish(dlg, this);
      dlg.Next(next);
   }

   @Override
   public String getTitle() {
      return title;
   }

   @Override
   public Component getFocusComponent() {
      // Focus goes to child 1 of the range field, the same child that CreateDB_DBName attaches its
      // key listener to on its port field.
      return dbBfrszIntegerRangeField.getComponent(1);
   }

}
