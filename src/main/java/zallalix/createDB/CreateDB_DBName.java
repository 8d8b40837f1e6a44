/*
 * Wizard page for the database name, server address, port, and the multi-user and encryption
 * options. jbInit lays out the controls and loads the section names of dmconfig.ini into subjects.
 * It also wires key, action and focus listeners that keep Next enabled only while the required
 * fields are filled. Typing a name that already exists in dmconfig.ini copies that database's
 * address and port into the form. Next checks the name with dbalib.utchkid. When the name differs
 * from the one the dialog holds, it loads that database's settings from dmconfig.ini or sets
 * default file names, and then shows a new CreateDB_Directory page.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.IniFile;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CreateDB_DBName extends AbstractWizardPanel {
   private DBAResourceBundle res = DBAResourceBundle
         .getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
               LocaleManager.getLocale());
   private String title = res.getString("Create_Database");
   /**
    * Section names read from dmconfig.ini in jbInit and searched by isDbnameExists, so jbInit must
    * run before any name lookup.
    */
   private String[] subjects = null;
   private CreateDBDialog dlg = null;
   private AbstractWizardPanel next = null;
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel previous = null;

   private CharField databaseNameCharField = new CharField(128, true);
   private CharField serverAddressCharField = new CharField(255, true);
   private IntegerRangeField portNumberIntegerRangeField = new IntegerRangeField(
         65535, 1025);

   private JCheckBox multiCheckBox = new JCheckBox(res
         .getString("Multi_user_database"), true);
   private JCheckBox dbTdemdCheckBox = new JCheckBox(
         res.getString("Encrypt_database"), false);
   /**
    * Kept as a field, unlike the other buttons, because several listener methods enable and
    * disable it.
    */
   private DbaButton next_Button = new DbaButton(new Dimension(100, 24), false,
         res.getString("Next"), 'N', DBAImageResource.getResource(getClass(),
               "/dbautimages/next.gif"), new ReflectionAction(this,
               "next_Button_actionPerformed"));

   /**
    * The address and port labels are fields so that multiCheckBox_actionPerformed can grey them
    * out together with their inputs.
    */
   private JLabel jlabel3 = new JLabel(res.getString("IP_address_Server") + " :");
   private JLabel jlabel4 = new JLabel(res.getString("Server_port_number")
         + " :");
   private JLabel jlabel5 = new JLabel("(1025 ~ 65535)");

   /**
    * Exceptions from jbInit are only printed, so the panel is returned even if it is partly built.
    */
   public CreateDB_DBName(CreateDBDialog dlg, AbstractWizardPanel previous) {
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
      this.setName("DBNamePanel");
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

      JPanel panel1 = new JPanel(new VerticalFlowLayout());
      JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      new JPanel(new VerticalFlowLayout());
      JPanel panel8 = new JPanel(new VerticalFlowLayout(
            0, 10, 10, true, true));

      JLabel jlabel2 = new JLabel(res.getString("Database_name_in") + " :");
      WizardTextArea textArea = new WizardTextArea(title, res
            .getString("Please_specify_the")
            + " "
            + res.getString("And_it_must_be_unique")
            + res.getString("Enable_Client_Server")
            + " " + res.getString("For_multi_user"));

      databaseNameCharField.setName("DBNameField");
      databaseNameCharField.setPreferredSize(new Dimension(300, 24));
      serverAddressCharField.setName("ServerAddressField");
      serverAddressCharField.setText("127.0.0.1");
      serverAddressCharField.setPreferredSize(new Dimension(200, 24));

      portNumberIntegerRangeField.setName("PortNumber");
      portNumberIntegerRangeField.setPreferredSize(new Dimension(200, 24));

      jlabel3.setPreferredSize(new Dimension(200, 24));
      jlabel4.setPreferredSize(new Dimension(200, 24));
      serverAddressCharField.setBorder(BorderFactory.createLoweredBevelBorder());
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      multiCheckBox.setName("MutiUserCheckBox");
      multiCheckBox.addActionListener(new ReflectionAction(this,
            "multiCheckBox_actionPerformed"));
      dbTdemdCheckBox.setName("dbTdemdCheckBox");

      JPanel jpanel8 = new JPanel();
      jpanel8.setPreferredSize(new Dimension(80, 0));
      jpanel8.setBorder(null);

      panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createEtchedBorder(Color.white, new Color(148, 145, 140)),
            BorderFactory.createEmptyBorder(10, 10, 10, 10)));

      panel2.add(back_Button);
      panel2.add(next_Button);
      panel2.add(jpanel8);
      panel2.add(cancel_Button);
      panel2.add(help_Button);

      databaseNameCharField.setBorder(BorderFactory.createLoweredBevelBorder());
      panel4.add(jlabel2);
      panel4.add(databaseNameCharField);

      JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      JPanel panel5_1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      panel5.add(jlabel3);
      panel5.add(serverAddressCharField);
      panel5_1.add(jlabel4);
      panel5_1.add(portNumberIntegerRangeField);
      panel5_1.add(jlabel5);

      panel8.add(multiCheckBox);
      panel8.add(dbTdemdCheckBox);
      panel8.add(panel5);
      panel8.add(panel5_1);

      JPanel emptypanel = new JPanel();
      emptypanel.setPreferredSize(new Dimension(630, 2));
      emptypanel.setBorder(BorderFactory.createEtchedBorder());

      panel1.add(panel4);
      panel1.add(emptypanel);
      panel1.add(multiCheckBox);
      panel1.add(dbTdemdCheckBox);
      panel1.add(panel5);
      panel1.add(panel5_1);

      JPanel panel3 = new JPanel(new BorderLayout());
      panel3.add(textArea, BorderLayout.NORTH);
      panel3.add(panel1, BorderLayout.CENTER);

      setImage(DBAImageResource.getResource(getClass(),
            "/svrmgrimages/CreateDB.jpg"));
      setButtonBar(panel2);
      setTextArea(textArea);
      setContent(panel1);
      SmFrame.frame.enableDialogHelp(this, help_Button,
            "wizard_CreateDB_DBName", null);
      // Next starts disabled because the name field starts empty; the listeners below turn it on.
      next_Button.setEnabled(false);

      // database names already configured in dmconfig.ini
      JdmConfig config = new JdmConfig();
      String filename = config.filePath("dmconfig.ini");
      IniFile inifile = new IniFile(filename, true);
      subjects = inifile.getSubjects();

      // Child 1 of the port field gets the Enter handler. Enter can only match on key release,
      // because Java gives key-typed events the key code VK_UNDEFINED.
      portNumberIntegerRangeField.getComponent(1).addKeyListener(new KeyAdapter() {
         @Override
         public void keyTyped(KeyEvent e) {
            // keyTyped forwards only where PlatformUtil allows it, but keyReleased always
            // forwards. A handler may therefore run twice for one key, and the handlers only
            // recompute state.
            if (PlatformUtil.isKeyTypedEnabled()) {
               portNumberIntegerRangeField_keyReleased(e);
            }
         }

         @Override
         public void keyReleased(KeyEvent e) {
            portNumberIntegerRangeField_keyReleased(e);
         }
      });

      // Every change to the name re-runs the known-name lookup and the Next check.
      databaseNameCharField.addKeyListener(new KeyAdapter() {
         @Override
         public void keyTyped(KeyEvent e) {
            if (PlatformUtil.isKeyTypedEnabled()) {
               DBName_keyReleased(e);
            }
         }

         @Override
         public void keyReleased(KeyEvent e) {
            DBName_keyReleased(e);
         }
      });

      // Address edits only recompute whether Next is enabled.
      serverAddressCharField.addKeyListener(new KeyAdapter() {
         @Override
         public void keyTyped(KeyEvent e) {
            if (PlatformUtil.isKeyTypedEnabled()) {
               IPName_keyReleased(e);
            }
         }

         @Override
         public void keyReleased(KeyEvent e) {
            IPName_keyReleased(e);
         }
      });

      // Port changes that arrive by action event or by loss of focus also refresh Next; null is
      // passed because IPName_keyReleased ignores its event.
      portNumberIntegerRangeField.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            IPName_keyReleased(null);
         }
      });

      portNumberIntegerRangeField.Value_Field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
               IPName_keyReleased(null);
            }
      });
   }

   /**
    * Calls next_Button_actionPerformed directly, so the name check and the dmconfig.ini loading
    * run just as they do for a click.
    */
   public void portNumberIntegerRangeField_keyReleased(KeyEvent e) {
      // Enter in the port field acts as Next once all fields are filled
      if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (databaseNameCharField.getText().length() > 0)
            && (serverAddressCharField.getText().length() > 0)
            && !portNumberIntegerRangeField.isEmpty()) {
         next_Button_actionPerformed(null);
      }
   }

   /**
    * Requires a name, an address and a port whatever the multi-user box says; nextButtonaction is
    * the variant that relaxes this in single-user mode.
    */
   void IPName_keyReleased(KeyEvent e) {
      next_Button.setEnabled(databaseNameCharField.getText().length() > 0
            && serverAddressCharField.getText().length() > 0
            && !portNumberIntegerRangeField.isEmpty());
   }

   /**
    * The match ignores case, so typing sales finds a section named SALES; an empty subjects array
    * always gives false.
    */
   private boolean isDbnameExists(String dbname) {
      for (int i = 0; i < subjects.length; i++) {
         if (dbname.compareToIgnoreCase(subjects[i]) == 0)
            return true;
      }
      return false;
   }

   /**
    * In multi-user mode Next needs a name, an address and a port; in single-user mode a non-empty
    * name is enough.
    */
   void nextButtonaction() {
      String DBname = databaseNameCharField.getText();
      String svadr = serverAddressCharField.getText();

      if (multiCheckBox.isSelected()) {
         next_Button.setEnabled(DBname.length() > 0 && svadr.length() > 0
               && !portNumberIntegerRangeField.isEmpty());
      } else
         next_Button.setEnabled(DBname.length() > 0);
   }

   /**
    * Runs on every key in the name field. For a known name it also stores the configured port and
    * address in the dialog. A missing entry puts null there and leaves the matching field's text
    * unchanged.
    */
   synchronized void DBName_keyReleased(KeyEvent e) {
      String dbname = databaseNameCharField.getText();

      // for a known database, fill in its configured server address and port
      if (isDbnameExists(dbname)) {
         // The config file is opened on the section named dbname and is closed at the end of this
         // block.
         JdmConfig config = new JdmConfig();
         config.fileOpen("dmconfig.ini", dbname, "r");
         dlg.DB_PtNum = (String) config.getPara("DB_PTNUM", 4096);
         dlg.DB_Svadr = (String) config.getPara("DB_SVADR", 4096);

         if (dlg.DB_Svadr != null) {
            serverAddressCharField.setText(dlg.DB_Svadr);
         }

         if (dlg.DB_PtNum != null) {
            portNumberIntegerRangeField.setValue(dlg.DB_PtNum);
         }

         config.fileClose();
      }
      // The Next check runs after any address and port have been filled in, so a known name with
      // both configured enables Next at once.
      nextButtonaction();
   }

   public void back_Button_actionPerformed(ActionEvent e) {
      dlg.Next(previous);
   }

   public void cancel_Button_actionPerformed(ActionEvent e) {
      dlg.dispose();
   }

   /**
    * The trimmed name is used for the check and stored; the address and port are saved untrimmed.
    */
   public void next_Button_actionPerformed(ActionEvent e) {
      String dbname = databaseNameCharField.getText().trim();
      dlg.DB_Svadr = serverAddressCharField.getText();
      dlg.DB_PtNum = portNumberIntegerRangeField.getStringValue();

      if (dbTdemdCheckBox.isSelected()) {
         dlg.DB_TDEMD = "1";
      } else
         dlg.DB_TDEMD = "0";

      dbalib lib = new dbalib();
      // A utchkid result of 1 shows the invalid-name error and keeps the user on this page; any
      // other result continues.
      int id_result = lib.utchkid(dbname.getBytes(), dbname.length());

      if (id_result == 1) {
         GuiUt.showErrorDlg(dlg, res.getString("Invalid_Database_Name"), "");
         return;
      }

      // Settings are reloaded only when the name has changed. Going back and pressing Next again
      // with the same name keeps the values edited on later pages.
      if (!dbname.equals(dlg.DBName)) {
         dlg.DBName = dbname;

         if (isDbnameExists(dbname)) {
            System.out.println("get dmconfig info for " + dbname);

            JdmConfig config = new JdmConfig();
            config.fileOpen("dmconfig.ini", dbname, "r");
            dlg.DB_DBDir = (String) config.getPara("DB_DBDIR", 4096);
            dlg.DB_DBFil = (String) config.getPara("DB_DBFIL", 4096);
            dlg.DB_BBFil = (String) config.getPara("DB_BBFIL", 4096);
            dlg.DB_JNLsz = (String) config.getPara("DB_JNLSZ", 4096);
            // The integer entries DB_IDCAP and DB_USRFO are converted to strings, with null kept
            // as null; DB_LCODE stays an Integer.
            Integer idcap = (Integer) config.getPara("DB_IDCAP", 8192);
            dlg.DB_Idcap = idcap == null ? null : idcap.toString();
            dlg.DB_Lcode = (Integer) config.getPara("DB_LCODE", 8192);
            dlg.DB_Order = (String) config.getPara("DB_ORDER", 4096);
            Integer usrfo = (Integer) config.getPara("DB_USRFO", 8192);
            dlg.DB_Usrfo = usrfo == null ? null : usrfo.toString();
            dlg.DB_Fodir = (String) config.getPara("DB_FODIR", 4096);
            dlg.DB_PGSIZ = (String) config.getPara("DB_PGSIZ", 4096);
            dlg.DB_Bfrsz = (String) config.getPara("DB_BFRSZ", 4096);
            dlg.DB_USRID = (String) config.getPara("DB_USRID", 4096);
            dlg.DB_usrBB = (Logical_file) config.getPara("DB_USRBB", 53760);
            dlg.DB_usrDB = (Logical_file) config.getPara("DB_USRDB", 53760);

            // List entries arrive as String_array; only their content is kept, or null when the
            // entry is absent.
            String_array sa_tpfil = (String_array) config.getPara("DB_ITTDIR",
                  53504);
            dlg.DB_ITTDIR = sa_tpfil == null ? null : sa_tpfil.content;

            String_array sa_jnfil = (String_array) config.getPara("DB_JNFIL",
                  53504);
            dlg.DB_JNFil = sa_jnfil == null ? null : sa_jnfil.content;

            config.fileClose();
         } else {
            // A new name gets file names built from it, e.g. sales gives sales.SDB, sales.SBB and
            // the logical files sales.DB and sales.BB.
            dlg.DB_DBFil = dlg.DBName + ".SDB";
            dlg.DB_BBFil = dlg.DBName + ".SBB";
            dlg.DB_usrDB = new Logical_file(dlg.DBName + ".DB", "200");
            dlg.DB_usrBB = new Logical_file(dlg.DBName + ".BB", "3");
         }
      }

      // A new CreateDB_Directory page is built on every Next, so it reads the dialog values that
      // were just set.
      next = null;
      if (next == null) {
         next = new CreateDB_Directory(dlg, this);
      }

      dlg.Next(next);
   }

   /**
    * Turning multi-user off greys out the address and port and makes Next depend on the name
    * alone. Turning it on requires all three again. dlg.multiuser records the choice in the shared
    * dialog.
    */
   public void multiCheckBox_actionPerformed(ActionEvent e) {
      if (multiCheckBox.isSelected()) {

         jlabel3.setEnabled(true);
         jlabel4.setEnabled(true);
         jlabel5.setEnabled(true);
         serverAddressCharField.setEnabled(true);
         portNumberIntegerRangeField.setEnabled(true);
         dlg.multiuser = true;

         if (databaseNameCharField.getText().length() > 0
               && serverAddressCharField.getText().length() > 0
               && !portNumberIntegerRangeField.isEmpty())
            next_Button.setEnabled(true);
         else
            next_Button.setEnabled(false);
      } else {
         jlabel3.setEnabled(false);
         jlabel4.setEnabled(false);
         jlabel5.setEnabled(false);
         serverAddressCharField.setEnabled(false);
         portNumberIntegerRangeField.setEnabled(false);
         dlg.multiuser = false;
         next_Button.setEnabled(databaseNameCharField.getText().length() > 0);

      }
   }

   @Override
   public String getTitle() {
      return title;
   }

   @Override
   public Component getFocusComponent() {
      return databaseNameCharField;
   }
}
