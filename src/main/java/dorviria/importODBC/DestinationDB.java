/*
 * Lets the user pick a destination database from odbcdlg.dataSource, enter a user name and
 * password, and choose a target schema. connect0 keeps one connection in
 * odbcdlg.destinationConnection, drops it when the selected database or user no longer matches the
 * recorded ones, and records the names after a successful connect. connect calls it and then fills
 * the schema list from SYSSCHEMA; it runs when the schema list is clicked or Enter is pressed in
 * the password field. Next connects if needed, stores the target schema, falling back to the
 * connection's user name, and moves on to a new CopyQuery page. Choosing a database fills the user
 * name from JdmConfig and enables Next.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DestinationDB extends AbstractWizardPanel
{
  private static final long                 serialVersionUID = 3746980280395358564L;
  
  private DBAResourceBundle res      = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
  private String            title     = res.getString("Page_title_Choose_destisource");

  /**
   * Shared wizard state: the destination connection, database name, user, password and destSchema
   * set here are read by the later pages.
   */
  private odbcDialog        odbcdlg   = null;

  // Views
  private AbstractWizardPanel previous = null;
  /**
   * Set to a new page on every Next and cleared when connect0 finds a different database or user.
   */
  private AbstractWizardPanel next1   = null;

  //Components
  private DbaButton  next_Button = new DbaButton(res.getString("Next"),'N', new ReflectionAction(this, "next_Button_actionPerformed"));
  /**
   * The database list, the schema list filled by connect, and the credential fields used to open
   * the connection.
   */
  private SteppedComboBox databaseName_ComboBox  = new SteppedComboBox();
  private SteppedComboBox schemaCombo = new SteppedComboBox();
  private CharField userName_Field     = new CharField(128);
  private CharPasswordField password_Field = new CharPasswordField(16);

  public DestinationDB(odbcDialog odbcdlg, AbstractWizardPanel previous)
  {
    try
    {
      this.odbcdlg = odbcdlg;
      this.previous = previous;

      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    DbaButton back_Button = new DbaButton(res.getString("Previous"),'P', new ReflectionAction(this, "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();

    javax.swing.JPanel panel4 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
    javax.swing.JPanel panel6 = new javax.swing.JPanel(new com.borland.jbcl.layout.VerticalFlowLayout());
    javax.swing.JPanel panel7 = new javax.swing.JPanel();
    javax.swing.JPanel panel8 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    javax.swing.JPanel panel9 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    javax.swing.JPanel panel10 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    javax.swing.JPanel panel11 = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
    WizardTextArea area1 = new WizardTextArea(title,res.getString("Please_choose_destidb"));
    javax.swing.JLabel jlabel3 = new JLabel(res.getString("Database"));
    javax.swing.JLabel jlabel4 = new JLabel(res.getString("User_name"));
    javax.swing.JLabel jlabel5 = new JLabel(res.getString("Password"));
    javax.swing.JLabel jlabel6 = new JLabel(res.getString("Schema"));
    
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT );

    //set Icon
    back_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));

    panel7.setPreferredSize(new Dimension(80,0));
    panel7.setBorder(null);
    
    jlabel3.setPreferredSize(new Dimension(100,24));
    jlabel4.setPreferredSize(new Dimension(100,24));
    jlabel5.setPreferredSize(new Dimension(100,24));
    jlabel6.setPreferredSize(new Dimension(100,24));
    
    GuiUt.setFieldWidth(databaseName_ComboBox,253);
    userName_Field.setBorder(BorderFactory.createLoweredBevelBorder());
    password_Field.setBorder(BorderFactory.createLoweredBevelBorder());
    
    GuiUt.setFieldWidth(userName_Field,253);
    GuiUt.setFieldWidth(password_Field,253);
    
    schemaCombo.setPreferredSize(new Dimension(253, 24));
    
    // The database choices come straight from the dialog's dataSource vector.
    DefaultComboBoxModel databaseName_ComboBoxModel = new DefaultComboBoxModel(odbcdlg.dataSource);
    databaseName_ComboBox.setModel(databaseName_ComboBoxModel);
    databaseName_ComboBox.setMaximumRowCount(6);
    
    //add listener
    databaseName_ComboBox.addActionListener(new ReflectionAction(this, "databaseName_ComboBox_actionPerformed"));
    // keyTyped forwards only when the platform setting allows it, keyReleased always does; since
    // AWT typed events carry no key code, only the released Enter passes the handler's check.
    userName_Field.addKeyListener(new KeyAdapter() 
    { public void keyTyped(KeyEvent e)
      { if(PlatformUtil.isKeyTypedEnabled())
        { userName_Field_keyReleased(e);
        }
      }
      public void keyReleased(KeyEvent e)
      { userName_Field_keyReleased(e);
      }
    });
    
    password_Field.addKeyListener(new KeyAdapter() 
    { public void keyTyped(KeyEvent e)
      { if(PlatformUtil.isKeyTypedEnabled())
        { password_Field_keyReleased(e);
        }
      }
      public void keyReleased(KeyEvent e)
      { password_Field_keyReleased(e);
      }
    });
    schemaCombo.addActionListener(new ReflectionAction(this, "schemaCombo_actionPerformed"));

    // A click always connects and refreshes the list before opening it; a press does so only while
    // the list is still empty.
    MouseAdapter ma = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        connect();
        
        schemaCombo.showPopup();
      }
      
      public void mousePressed(MouseEvent e)
      {
        if (schemaCombo.getModel().getSize() == 0)
        {
          connect();
          
          schemaCombo.showPopup();          
        }
      }
    };
    
    schemaCombo.addMouseListener(ma);
    // The listener is also added to the combo box's child components, such as its arrow button,
    // since clicks on them do not reach the combo box's own listener.
    Component[] comps = schemaCombo.getComponents();
    int cnt = comps.length;
    for (int i = 0; i < cnt; i++)
      comps[i].addMouseListener(ma);
    
    // add to panel
    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(panel7);
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel8.add(jlabel3);
    panel8.add(databaseName_ComboBox);
    panel9.add(jlabel4);
    panel9.add(userName_Field);
    panel10.add(jlabel5);
    panel10.add(password_Field);
    panel11.add(jlabel6);
    panel11.add(schemaCombo);

    panel6.add(panel8);
    panel6.add(panel9);
    panel6.add(panel10);
    panel6.add(panel11);

    this.setImage(DBAImageResource.getResource(this.getClass(),"/dttimages/ImportODBC.jpg"));
    this.setButtonBar(panel4);
    this.setTextArea(area1);
    this.setContent(panel6);

    //Help
    DataTransferFrame frame = DataTransferFrame.frame;
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_DestinationDB", null);

    // Next starts disabled until a database with a configured user or a schema is selected.
    next_Button.setEnabled(false);
  }

  private void connect0()
  {
    // Calls equals on the recorded name and user, so both must already be non-null, and a database
    // must be selected.
    if (!odbcdlg.destinationDbName.equals(databaseName_ComboBox.getSelectedItem().toString()) || !odbcdlg.destinationUserID.equals(userName_Field.getText()))
    {
      // A different database or user makes the cached page, the listed schemas and the open
      // connection stale, so all three are discarded.
      next1 = null;
      // the schemas listed belong to the earlier database
      schemaCombo.setModel(new DefaultComboBoxModel());
      
      if (odbcdlg.destinationConnection != null && odbcdlg.destinationConnection.isConnected())
      {
        odbcdlg.destinationConnection.disconnect();
        odbcdlg.destinationConnection = null;
      }
    }
    // An existing connection that still matches is reused as it is.
    if (odbcdlg.destinationConnection != null)
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    
    odbcdlg.destinationConnection = new SyscomCommonDatabaseConnection(databaseName_ComboBox.getSelectedItem().toString(),userName_Field.getText(),new String(password_Field.getPassword()),odbcdlg);
    // A failed attempt leaves the shared field null, which is how next_Button_actionPerformed sees
    // that it must stay on this page.
    if (!odbcdlg.destinationConnection.isConnected())
    {
      odbcdlg.destinationConnection = null;
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    
    //connection information is right.
    odbcdlg.destinationDbName = databaseName_ComboBox.getSelectedItem().toString();
    odbcdlg.destinationUserID = odbcdlg.destinationConnection.getUserName();
    odbcdlg.destinationPasswd = new String(password_Field.getPassword());
  }
  
  private void connect()
  {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    connect0();
    
    try
    {
      // If connect0 left no connection, this line throws and the catch below prints it, leaving
      // the schema list as it was.
      Connection conn = odbcdlg.destinationConnection.getDbConnection();

      Statement  stmt = conn.createStatement();

      // Lists schemas not owned by SYSTEM, sorted by name.
      String query = "SELECT SCHEMA_NAME FROM SYSSCHEMA ";
      query = query + "where SCHEMA_OWNER != 'SYSTEM' ";
      query = query + "ORDER BY SCHEMA_NAME";

      ResultSet rs = stmt.executeQuery(query);

      Vector<String> v = new Vector<String>();
      while (rs.next())
      {
        v.add(rs.getString(1).trim());
      }

      // An empty result keeps the current model, which connect0 has already emptied when the
      // database or user changed.
      if (v.size() > 0)
        schemaCombo.setModel(new DefaultComboBoxModel(v));

      rs.close();
    }
    catch (Exception e2)
    {
      e2.printStackTrace();
    }
    
    // Re-evaluates whether Next may be enabled from the schema now selected.
    schemaCombo_actionPerformed(null);
    
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  public void next_Button_actionPerformed(ActionEvent e)
  {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
    connect0();
    
    // Stay on this page when the connection could not be made.
    if (odbcdlg.destinationConnection == null)
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    
    // With a schema selected it becomes destSchema; otherwise destSchema and destinationUserID
    // both take the connection's user name, e.g. an empty schema list and user "ADMIN" give
    // destSchema "ADMIN".
    if (schemaCombo.getModel().getSize() > 0 && schemaCombo.getSelectedItem() != null)
      odbcdlg.destSchema = schemaCombo.getSelectedItem().toString();
    else
      odbcdlg.destSchema = odbcdlg.destinationUserID = odbcdlg.destinationConnection.getUserName();
    
    // A new CopyQuery is built on every forward pass, so its cached pages and choices start over.
    next1 = new CopyQuery(odbcdlg, this);
    odbcdlg.Next(next1);
    
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    odbcdlg.dispose();
  }

  public void back_Button_actionPerformed(ActionEvent e)
  {
    odbcdlg.Next(previous);
  }

  public String getTitle()
  {
    return title;
  }

//Components ActionPerformed
  public void databaseName_ComboBox_actionPerformed(ActionEvent e)
  { String name         = (String) databaseName_ComboBox.getSelectedItem();
    //get database name 
    if (name.equals("  "))
    { next_Button.setEnabled(false);
      // The entry of two spaces stands for no database: Next is disabled and both credential
      // fields are emptied.
      userName_Field.setText("");
      password_Field.setText("");
    }
    else
    { String username = JdmConfig.getUserId(name);
      // Only a non-empty configured user ID fills the field and enables Next; otherwise the field
      // and the button keep their current state.
      if (username != null && username.length() > 0)
      { userName_Field.setText(username);
        next_Button.setEnabled(true);
      }
    }
  }

  public void schemaCombo_actionPerformed(ActionEvent e)
  {
    // Next is enabled exactly when some schema is selected.
    next_Button.setEnabled(schemaCombo.getSelectedItem() != null);
  }  
  /**
   * Enter moves focus to the password field, but only once a user name has been typed.
   */
  void userName_Field_keyReleased(KeyEvent e)
  { if (userName_Field.getText().length() > 0 && e.getKeyCode() == KeyEvent.VK_ENTER)
    { password_Field.grabFocus();
    }
  }
  
  /**
   * Enter connects only when the selected database index is above 0 and a user name is present;
   * index 0 never triggers it.
   */
  void password_Field_keyReleased(KeyEvent e)
  { if (databaseName_ComboBox.getSelectedIndex ()>0 && userName_Field.getText().length() != 0 && e.getKeyCode() == KeyEvent.VK_ENTER)
    { connect();
    }
  }
}
