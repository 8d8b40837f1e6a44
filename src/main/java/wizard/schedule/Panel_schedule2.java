/*
 * A wizard page that picks the remote database and login for a replication schedule. The remote
 * database comes from one of two groups of controls, and userCheckBox decides which group is
 * active. One group is a list of ODBC data source names found on this machine, minus any name
 * already stored as SVRNAME in SYSTEM.SYSTRPDEST. The other group takes a name typed by hand plus
 * a chosen type. Every handler writes to the same two pieces of wizard state: the isDBMaker flag
 * and whether Next_Button is enabled. The express option is only enabled while the chosen type
 * equals DB_BRAND.
 */
package wizard.schedule;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DataSource;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.LinuxLib;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;
import zenvedex.winlib;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wizard.WizardPanel;

public class Panel_schedule2 extends WizardPanel
{
   private static final long serialVersionUID = 619741505426025111L;
   /**
    * Owning wizard. It supplies the resource bundle, the database connection, Next_Button,
    * Next_Button_actionPerformed and the isDBMaker flag that this page keeps updated.
    */
   private Wizard_schedule parentWizard = null;
   private JLabel remoteDBNameLabel = null;
   private JLabel remoteDBKindLabel = null;
   private JLabel userRemoteDBKindLabel = null;
   private JLabel userRemoteDBNameLabel = null;
   /**
    * Server names read from SYSTEM.SYSTRPDEST. They are trimmed and cleared and refilled on each
    * call to checkScheduleSvrName.
    */
   private Vector<String> existsSvrs = new Vector<String>();
   /**
    * List-mode controls: a data source picked from the filtered DSN list, and the type derived
    * from its description.
    */
   JComboBox remoteDBNameComboBox = new JComboBox();
   JComboBox remoteDBTypeComboBox = new JComboBox();
   CharPasswordField Password = new CharPasswordField(16, true);
   JTextField userName_TextField = new TextField();
   JCheckBox expressCheckBox = new JCheckBox();
   /**
    * Manual-mode controls, enabled only while userCheckBox is selected.
    */
   JComboBox userRemoteDBTypeComboBox = new JComboBox();
   JTextField userRemoteDBNameTextField = new TextField();
   JCheckBox userCheckBox = new JCheckBox();
   /**
    * First entry of both type lists, and the value every handler compares against to set
    * isDBMaker. The constructor switches it to the other brand string when LocaleManager reports
    * it should.
    */
   private String DB_BRAND = "DBMaker";
   private DatabaseConnection _conn;

   public Panel_schedule2(final Wizard_schedule paraWizard)
   {
      super(1);
      try
      {
         parentWizard = paraWizard;
         // Must be set before jbInit, because jbInit reaches checkScheduleSvrName, which queries
         // this connection.
         _conn = paraWizard._conn;
         if (!LocaleManager.getIsDBMaker())
            DB_BRAND = "DBMaster";
         // Runs after DB_BRAND is settled, since the type lists are filled from it. A failure
         // inside is only printed, leaving whatever components were added before it.
         jbInit();
      }
      catch (final Exception ex)
      {
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception
   {
      setName("SelectRemoteDBPanel");
      userCheckBox.setName("UserCheckBox");
      userRemoteDBNameTextField.setName("RemoteDBNameField");
      userRemoteDBTypeComboBox.setName("RemoteDBTypeComboBox");
      userName_TextField.setName("UserNameField");
      setTextPanel(new WizardTextPane(
            20,
            14,
            parentWizard.res.getString("Select_the_Remote_Database_Name")
                  + parentWizard.res.getString("You_can_choice_typing_the_remote_database")
                  + parentWizard.res
                        .getString("That_might_get_poor_performance_in_a_WAN_environment")
                  + parentWizard.res
                        .getString("Since_other_DBMSs_does_not_support_this_protocol")));
      setImage(new JLabel(DBAImageResource.getResource(getClass(),
            "/jdbaimages/schedulewizard-2.gif")));

      JPanel panel0 = new PanelWithVerticalLayout();
      panel0.add(userCheckBox);

      // Each bordered box is a four-row, one-column grid: a label, its field, a second label, its
      // field.
      JPanel panel1 = new JPanel(new GridLayout(4, 1, 0, 0));
      panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(
            4, 4, 4, 4)));
      panel1.add(userRemoteDBNameLabel = new JLabel(parentWizard.res
            .getString("Remote_Database_Name")));
      panel1.add(userRemoteDBNameTextField);
      panel1.add(userRemoteDBKindLabel = new JLabel(parentWizard.res
            .getString("Remote_Database_Type")));
      panel1.add(userRemoteDBTypeComboBox);
      panel0.add(panel1);

      panel1 = new JPanel(new GridLayout(4, 1, 0, 0));
      panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(
            4, 4, 4, 4)));
      panel1.add(remoteDBNameLabel = new JLabel(parentWizard.res
            .getString("Remote_Database_Name")));
      panel1.add(remoteDBNameComboBox);
      panel1.add(remoteDBKindLabel = new JLabel(parentWizard.res
            .getString("Remote_Database_Type")));
      panel1.add(remoteDBTypeComboBox);
      panel0.add(panel1);

      panel1 = new JPanel(new GridLayout(4, 1, 0, 0));
      panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(
            4, 4, 4, 4)));
      panel1.add(new JLabel(parentWizard.res.getString("Remote_User_ID")));
      panel1.add(userName_TextField);
      panel1.add(new JLabel(parentWizard.res.getString("Password")));
      panel1.add(Password);
      panel0.add(panel1);

      panel0.add(expressCheckBox);
      setContent(panel0);

      remoteDBNameLabel.setText(parentWizard.res.getString("Remote_Database_Name"));
      remoteDBKindLabel.setText(parentWizard.res.getString("Remote_Database_Type"));

      // Handlers are passed by name as strings, so each string has to match the public method of
      // that name below.
      remoteDBNameComboBox.addActionListener(new ReflectionAction(this,
            "remoteDBNameComboBox_actionPerformed"));
      remoteDBTypeComboBox.addActionListener(new ReflectionAction(this,
            "remoteDBTypeComboBox_actionPerformed"));

      // keyTyped is forwarded only when the platform flag allows it, while keyReleased always is.
      // Typed events carry VK_UNDEFINED as their key code, so the Enter shortcut in the handler
      // fires only on release.
      userName_TextField.addKeyListener(new KeyAdapter()
      {
         @Override
         public void keyTyped(final KeyEvent e)
         {
            if (PlatformUtil.isKeyTypedEnabled())
               userName_TextField_keyReleased(e);
         }

         @Override
         public void keyReleased(final KeyEvent e)
         {
            userName_TextField_keyReleased(e);
         }
      });

      expressCheckBox.setText(parentWizard.res.getString("Express"));
      userRemoteDBKindLabel.setText(parentWizard.res.getString("Remote_Database_Type"));
      userRemoteDBNameLabel.setText(parentWizard.res.getString("Remote_Database_Name"));

      userRemoteDBTypeComboBox.addActionListener(new ReflectionAction(this,
            "userRemoteDBTypeComboBox_actionPerformed"));

      userRemoteDBNameTextField.addKeyListener(new KeyAdapter()
      {
         @Override
         public void keyTyped(final KeyEvent e)
         {
            if (PlatformUtil.isKeyTypedEnabled())
               userRemoteDBNameTextField_keyReleased(e);
         }

         @Override
         public void keyReleased(final KeyEvent e)
         {
            userRemoteDBNameTextField_keyReleased(e);
         }
      });

      userCheckBox.setText(parentWizard.res.getString("Enter_Data_Manualy"));
      userCheckBox
            .addActionListener(new ReflectionAction(this, "userCheckBox_actionPerformed"));
      // Sets the starting state of Next before any list is built. An empty user name disables it.
      if (userName_TextField.getText().equalsIgnoreCase(""))
         parentWizard.Next_Button.setEnabled(false);
      else
         parentWizard.Next_Button.setEnabled(true);

      // Comes last because it fills both type lists and calls userCheckBox_actionPerformed, which
      // touches every label, field and combo box created above.
      assignRemoteDBInfo();
   }

   /**
    * Next is enabled only when the active mode's required fields are filled. List mode needs the
    * user name; manual mode also needs the typed database name.
    */
   void userName_TextField_keyReleased(final KeyEvent e)
   {
      if (!userCheckBox.isSelected())
      {
         if (userName_TextField.getText().equalsIgnoreCase(""))
            parentWizard.Next_Button.setEnabled(false);
         else
            parentWizard.Next_Button.setEnabled(true);
         // Enter advances through the wizard's own Next handler, and only while the button is
         // enabled, so the rule above also gates the shortcut.
         if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
         {
            parentWizard.Next_Button_actionPerformed(null);
         }
      }
      else
      {
         if (userName_TextField.getText().equalsIgnoreCase("")
               || userRemoteDBNameTextField.getText().equalsIgnoreCase(""))
            parentWizard.Next_Button.setEnabled(false);
         else
            parentWizard.Next_Button.setEnabled(true);
         // In manual mode the Enter shortcut checks both fields directly rather than the button
         // state.
         if (e.getKeyCode() == KeyEvent.VK_ENTER
               && !userRemoteDBNameTextField.getText().equalsIgnoreCase("")
               && !userName_TextField.getText().equalsIgnoreCase(""))
         {
            parentWizard.Next_Button_actionPerformed(null);
         }
      }
   }

   // 读取 SYSTEM.SYSTRPDEST 中已有的 SVRNAME
   private void checkScheduleSvrName(final Vector v)
   {
      Statement stmt = null;
      ResultSet rs = null;
      /*
       * 从 v中移除"已存在" remove "existed" item
       */
      try
      {
         // Lists every destination server name already registered, so those names can be removed
         // from the choices offered.
         stmt = _conn.getDbConnection().createStatement();
         rs = stmt.executeQuery("select SVRNAME from SYSTEM.SYSTRPDEST order by SVRNAME");
         existsSvrs.removeAllElements();
         while (rs.next())
         {
            final String svrname = rs.getString(1).trim();
            existsSvrs.addElement(svrname);
            // Walks backwards so that removing an element does not shift the next one to be
            // checked. The match is case-insensitive and trimmed, so every duplicate is removed.
            // For example, v = [A, b, C] and a stored name B gives [A, C].
            for (int i = v.size() - 1; i >= 0; i--)
            {
               if (v.elementAt(i).toString().trim().equalsIgnoreCase(svrname))
                  v.removeElementAt(i);
            }
         }
         // Closed here on success. The catch path closes through DbaObject instead.
         rs.close();
         stmt.close();
      }
      catch (final SQLException que)
      {
         // On a database error the message is shown and the method returns. v and existsSvrs keep
         // only what was processed before the failure.
         GuiUt.showSQLException(parentWizard, null, que);
         DbaObject.close(rs);
         DbaObject.close(stmt);
      }
   }

   private void assignRemoteDBInfo()
   {
      // The second entry is DB_BRAND plus a suffix, so it never equals DB_BRAND. Selecting it sets
      // isDBMaker false and disables express.
      String[] dbtypes =
      { DB_BRAND, DB_BRAND + "X" + parentWizard.res.getString("diff_edition"), "Oracle",
            "Microsoft SQL Server", "Sybase", "Informix", "DB2", "MySQL", "PostgreSQL",
            "ODBCX" };
      // The action listeners are already attached, so the first item added to each empty combo box
      // becomes its selection and runs the matching type handler.
      for (String type : dbtypes)
      {
         remoteDBTypeComboBox.addItem(type);
      }
      for (String type : dbtypes)
      {
         userRemoteDBTypeComboBox.addItem(type);
      }

      DbFrame frame = DbFrame.frame;
      // Data source names come from the Windows library on Windows and from the unixODBC list
      // everywhere else. Both lists are filtered the same way and placed in a fresh model.
      if (DbFrame.isWindows())
      {
         winlib lib = new winlib();
         Vector v = new Vector();
         lib.getDataSourceNames(v);
         checkScheduleSvrName(v);
         DefaultComboBoxModel aComboModel = new DefaultComboBoxModel(v);
         remoteDBNameComboBox.setModel(aComboModel);
         // setSelected fires no ActionEvent, so the handler is called directly. This makes list
         // mode the active state and syncs isDBMaker, express and Next with it.
         userCheckBox.setSelected(false);
         userCheckBox_actionPerformed(null);
      }
      else
      {
         Vector linuxDSNs = LinuxLib.getUnixOdbcDSNNames();
         checkScheduleSvrName(linuxDSNs);
         DefaultComboBoxModel aComboModel = new DefaultComboBoxModel(linuxDSNs);
         remoteDBNameComboBox.setModel(aComboModel);
         userCheckBox.setSelected(false);
         userCheckBox_actionPerformed(null);
      }
   }

   // 此function假定欲搜寻的是DSN name, 输入的字串两头皆把空格去掉
   private int searchInDSN(final String inStr)
   {
      // Returns 0 when nothing matches. The scan starts at index 1, so position 0 is never
      // compared and a match there also yields 0.
      int item_position = 0;
      final int itemCount = remoteDBNameComboBox.getItemCount();

      for (int i = 1; i < itemCount; i++)
      {
         if (inStr.equalsIgnoreCase(remoteDBNameComboBox.getItemAt(i).toString().trim()))
         {
            item_position = i;
            break;
         }
         else
         {
            item_position = 0;
         }
      }
      return item_position;
   }

   public void remoteDBNameComboBox_actionPerformed(final ActionEvent e)
   {
      // getSelectedIndex is -1 when the list is empty or nothing is selected. In that case the
      // type and flags are left untouched.
      final int pos = remoteDBNameComboBox.getSelectedIndex();
      if (pos >= 0)
      {
         // Each list item is treated as a DataSource. Its description is tested against the
         // branches in order, and the first match picks the type.
         final DataSource ds = (DataSource) remoteDBNameComboBox.getItemAt(pos);
         final String desc = ds.getDescription();
         // idx is the length of whichever brand string the same LocaleManager test put in DB_BRAND
         // (7 or 8 characters). The test therefore asks whether the description starts with
         // exactly that brand.
         int idx = 7;
         if (!LocaleManager.getIsDBMaker())
            idx = 8;

         // regionMatches is case-sensitive and returns false when the description is shorter than
         // idx.
         if (desc.regionMatches(0, DB_BRAND, 0, idx))
         {
            remoteDBTypeComboBox.setSelectedItem(DB_BRAND);
            parentWizard.isDBMaker = true;
            expressCheckBox.setEnabled(true);
         }
         else if (desc.indexOf("Oracle") >= 0)
         {
            remoteDBTypeComboBox.setSelectedItem("Oracle");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else if (desc.regionMatches(0, "SQL Server", 0, 10))
         {
            remoteDBTypeComboBox.setSelectedItem("Microsoft SQL Server");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else if (desc.indexOf("INFORMIX") >= 0)
         {
            remoteDBTypeComboBox.setSelectedItem("Informix");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else if (desc.indexOf("Sybase") >= 0)
         {
            remoteDBTypeComboBox.setSelectedItem("Sybase");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else if (desc.indexOf("DB2") >= 0)
         {
            remoteDBTypeComboBox.setSelectedItem("DB2");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else if (desc.indexOf("MySQL") >= 0)
         {
            remoteDBTypeComboBox.setSelectedItem("MySQL");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else if (desc.indexOf("PostgreSQL") >= 0)
         {
            remoteDBTypeComboBox.setSelectedItem("PostgreSQL");
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }
         else
         {
            // A description that matches no known type falls back to DB_BRAND, which sets
            // isDBMaker and enables express.
            remoteDBTypeComboBox.setSelectedItem(DB_BRAND);
            parentWizard.isDBMaker = true;
            expressCheckBox.setEnabled(true);
         }
      }
   }

   /**
    * Enables one group and disables the other. It then recomputes isDBMaker and express from
    * whichever type combo box has become active.
    */
   public void userCheckBox_actionPerformed(final ActionEvent e)
   {
      if (userCheckBox.isSelected())
      {
         userRemoteDBNameLabel.setEnabled(true);
         userRemoteDBNameTextField.setEnabled(true);
         userRemoteDBKindLabel.setEnabled(true);
         userRemoteDBTypeComboBox.setEnabled(true);

         remoteDBNameLabel.setEnabled(false);
         remoteDBNameComboBox.setEnabled(false);
         remoteDBKindLabel.setEnabled(false);
         remoteDBTypeComboBox.setEnabled(false);

         if (userRemoteDBTypeComboBox.getSelectedItem().toString().trim()
               .equalsIgnoreCase(DB_BRAND))
         {
            parentWizard.isDBMaker = true;
            expressCheckBox.setEnabled(true);
         }
         else
         {
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }

         // In manual mode Next is only ever disabled here. Enabling it is left to the key
         // handlers, once both fields hold text.
         if ((userRemoteDBNameTextField.getText().length() == 0)
               || (userName_TextField.getText().length() == 0))
         {
            parentWizard.Next_Button.setEnabled(false);
         }
      }
      else
      {
         userRemoteDBNameLabel.setEnabled(false);
         userRemoteDBNameTextField.setEnabled(false);
         userRemoteDBKindLabel.setEnabled(false);
         userRemoteDBTypeComboBox.setEnabled(false);

         remoteDBNameLabel.setEnabled(true);
         remoteDBNameComboBox.setEnabled(true);
         remoteDBKindLabel.setEnabled(true);
         remoteDBTypeComboBox.setEnabled(true);

         if (remoteDBTypeComboBox.getSelectedItem().toString().trim()
               .equalsIgnoreCase(DB_BRAND))
         {
            parentWizard.isDBMaker = true;
            expressCheckBox.setEnabled(true);
         }
         else
         {
            parentWizard.isDBMaker = false;
            expressCheckBox.setEnabled(false);
         }

         // In list mode only the user name decides Next, because the list always supplies the
         // database name.
         if (userName_TextField.getText().length() == 0)
         {
            parentWizard.Next_Button.setEnabled(false);
         }
         else
         {
            parentWizard.Next_Button.setEnabled(true);
         }
      }
   }

   /**
    * Both fields must be non-empty for Next, and the same condition gates the Enter shortcut.
    */
   void userRemoteDBNameTextField_keyReleased(final KeyEvent e)
   {
      if (!userName_TextField.getText().equalsIgnoreCase("")
            && !userRemoteDBNameTextField.getText().equalsIgnoreCase(""))
         parentWizard.Next_Button.setEnabled(true);
      else
         parentWizard.Next_Button.setEnabled(false);

      if (e.getKeyCode() == KeyEvent.VK_ENTER
            && !userRemoteDBNameTextField.getText().equalsIgnoreCase("")
            && !userName_TextField.getText().equalsIgnoreCase(""))
      {
         parentWizard.Next_Button_actionPerformed(null);
      }
   }

   public void userRemoteDBTypeComboBox_actionPerformed(final ActionEvent e)
   {
      final String s = userRemoteDBTypeComboBox.getSelectedItem().toString().trim();
      if (s.equalsIgnoreCase(DB_BRAND))
      {
         parentWizard.isDBMaker = true;
         expressCheckBox.setEnabled(true);
      }
      else
      {
         parentWizard.isDBMaker = false;
         expressCheckBox.setEnabled(false);
         // Clearing the selection stops a disabled express option from staying checked.
         // userCheckBox_actionPerformed only disables it and leaves any selection in place.
         expressCheckBox.setSelected(false);
      }
   }

   public void remoteDBTypeComboBox_actionPerformed(final ActionEvent e)
   {
      final String s = remoteDBTypeComboBox.getSelectedItem().toString().trim();
      if (s.equalsIgnoreCase(DB_BRAND))
      {
         parentWizard.isDBMaker = true;
         expressCheckBox.setEnabled(true);
      }
      else
      {
         parentWizard.isDBMaker = false;
         expressCheckBox.setEnabled(false);
         expressCheckBox.setSelected(false);
      }
   }

}
