/*
 * Dialog that asks for a name and creates a new section with it. The OK handler is reached by the
 * button or by Enter in the text field. It rejects an empty name, a name that dbalib.utchkid
 * flags, or one that equals, ignoring case, a name from JdmConfig.getAllDBNames; otherwise it
 * creates the upper-cased section in dmconfig.ini. It then adds a leaf node for the section under
 * MainFrame.frame.dmconfigNode, reloads that subtree, selects the node and disposes the dialog.
 * The help button works only when Preferences.mainHB is set.
 */
package NorviRix;

import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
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
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class NewSectionDlg extends JDialog {
  /**
   * Strings come from the NorviRix bundle for the LocaleManager locale current when the dialog is
   * created.
   */
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private CharField sectionName_TextField = new CharField( 128, true);
  private DbaButton ok_Button = new DbaButton();
  private DbaButton cancel_Button = new DbaButton();
  private DbaButton helpButton = new DbaButton();
  private Component comp = null;
  /**
   * Builds the UI, then packs to the preferred sizes set in jbInit and fixes the dialog's size.
   */
  public NewSectionDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      comp = frame;
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Always modal; the title is left for jbInit to set.
   */
  public NewSectionDlg(Frame frame) {
    super(frame);
    setModal(true);
    try {
      comp = frame;
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * No owner, an empty title that jbInit replaces, and not modal.
   */
  public NewSectionDlg() {
    this( null, "", false);
  }

  void jbInit() throws Exception {
    this.setName("NewSectionDialog");
    sectionName_TextField.setName("SectionNameTextField");
    ok_Button.setName("OKButton");
    cancel_Button.setName("CancelButton");
    helpButton.setName("HelpButton");
    // Registers the help key on the root pane when a help broker exists. An Exception here ends
    // jbInit before any label, button or panel is set up; an ExceptionInInitializerError is only
    // logged and setup continues.
    try{              
      if (Preferences.mainHB != null)
        Preferences.mainHB.enableHelpKey(getRootPane(), Preferences.helpres.getString("home"), null);
    }catch (Exception e) {
      System.out.println("Error Message is : "+ e.getMessage());
      return;
    }catch (ExceptionInInitializerError er) {
      System.err.println("initialization error:");
      er.getException().printStackTrace();
    }
    JLabel jLabel1 = new JLabel();
    this.setTitle(res.getString("New_Database_Section"));
    jLabel1.setText(res.getString("New_Section_Name_"));
    //buttons
    ok_Button.setMnemonic('O');
    ok_Button.setText(res.getString("Ok"));
    ok_Button.addActionListener(
        new ReflectionAction(this, "ok_Button_actionPerformed")
        );
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    cancel_Button.addActionListener(
        new ReflectionAction(this, "cancel_Button_actionPerformed")
        );
    // Key release always reaches the handler, while key typed reaches it only when
    // PlatformUtil.isKeyTypedEnabled() is true.
    sectionName_TextField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        if (PlatformUtil.isKeyTypedEnabled()) {
          sectionName_TextField_keyReleased(e);
        }
      }
      public void keyReleased(KeyEvent e) {
        sectionName_TextField_keyReleased(e);
      }
    });

    helpButton.setText(res.getString("Help"));
    helpButton.setMnemonic('H');

    //images
    ok_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));
    helpButton.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/help.gif"));
    JPanel panel1 = new JPanel(new BorderLayout());
    // This 300 by 130 preferred size is what pack() in the constructors sizes the dialog to.
    panel1.setPreferredSize( new Dimension(300,130));
    getContentPane().add(panel1);
    if (Preferences.mainHB == null){
      helpButton.setEnabled(false);
    }
    else{
      helpButton.addActionListener
          (new CSH.DisplayHelpFromSource(Preferences.mainHB));

    }
    // Two rows with 5-pixel gaps put the label above the text field.
    JPanel panel2 = new JPanel(new GridLayout(2,1,5,5));
    panel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    panel2.add(jLabel1);
    panel2.add(sectionName_TextField);
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel4.add(ok_Button);
    panel4.add(cancel_Button);
    panel4.add(helpButton);
    panel1.add(panel2,BorderLayout.NORTH);
    panel1.add(panel4,BorderLayout.SOUTH);

  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  public void ok_Button_actionPerformed(ActionEvent e) {
    String s = sectionName_TextField.getText();
    // An empty name shows an information message and leaves the dialog open.
    if(s.length() == 0) {
      GuiUt.showInformationDlg(this, res.getString("Please_enter_new"));
      return ;
    }
    dbalib lib = new dbalib();
    // utchkid receives the name's bytes in the default charset and its character count; a result
    // of 1 shows the invalid-name error and keeps the dialog open.
    int rc = lib.utchkid(s.getBytes(), s.length());
    if(rc == 1) {
      GuiUt.showErrorDlg(this,res.getString("Invalid_Database_Name"), null);
    }
    else {
      ArrayList<String> dbNameList = JdmConfig.getAllDBNames();
      if (dbNameList != null && !dbNameList.isEmpty()) {
        // The comparison ignores case, matching how the name is upper-cased below. On a match,
        // mapStringForProperty fills the localized message with the name and nothing is created.
        for (String dbName: dbNameList) {
          if (s.equalsIgnoreCase(dbName)) {
            //show error instead of create
            String s1 = res.getString("Database_section_name_cannot_has_the_same_with");
            String s2 = GuiUt.mapStringForProperty(s1,s,true);
            GuiUt.showErrorDlg(this, s2, null);
            return;
          }
        }
      }
      JdmConfig dmconfig = new JdmConfig();
      // The name is upper-cased both in dmconfig.ini and in the tree node, so typing in lower case
      // still yields an upper-case section.
      dmconfig.create("dmconfig.ini", s.toUpperCase());

      // allowsChildren false makes the node a leaf; MainFrame.frame must already exist, since its
      // tree and model are changed directly.
      DefaultMutableTreeNode selcnode = new DefaultMutableTreeNode(s.toUpperCase(), false);
      MainFrame.frame.dmconfigNode.add(selcnode);
      MainFrame.frame.treeModel.reload(MainFrame.frame.dmconfigNode);
      MainFrame.frame.tree.setSelectionPath(new TreePath(selcnode.getPath()));
      this.dispose();
    }
  }

  /**
   * Acts only on Enter with non-empty text and passes null as the event, which
   * ok_Button_actionPerformed never reads.
   */
  void sectionName_TextField_keyReleased(KeyEvent e) {
    if( e.getKeyCode() == KeyEvent.VK_ENTER && sectionName_TextField.getText().length() > 0)
      this.ok_Button_actionPerformed(null);
  }
}
