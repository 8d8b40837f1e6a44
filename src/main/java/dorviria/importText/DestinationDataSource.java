/*
 * Shows the wizard page where the user picks a destination database from the configured list and
 * enters a user name and password. Next opens a SyscomCommonDatabaseConnection stored on the
 * shared ImTextDialog, records the database, user ID and password there, and builds the
 * TransferSetting page. That page is cached and reused as long as the three entries still match
 * what was recorded; any change closes the connection and forces a rebuild. The Next button is
 * enabled by the combo box handler and by the key listeners. Pressing Enter in either text field
 * can also trigger Next.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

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

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DestinationDataSource extends AbstractWizardPanel {

    private DBAResourceBundle res =
                  DBAResourceBundle.getDBAResourceBundle ("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale ());

    private String title=res.getString("Page_title_ChooseaDestination");

    private  ImTextDialog imt=null;
    private AbstractWizardPanel nextPanel=null;
    private AbstractWizardPanel previous=null;


    /**
     * Kept as a field because the combo box handler and the key handlers enable or disable it.
     */
    private DbaButton  next_Button = null;

    private SteppedComboBox databaseName_ComboBox =  new SteppedComboBox();
    private CharField userName_TextField = new CharField(128);
    private CharPasswordField password_TextField = new CharPasswordField(16);

    public DestinationDataSource(ImTextDialog imt, AbstractWizardPanel previous) {
        try  {
           this.imt = imt;
           this.previous=previous;
           jbInit();
        }  catch (Exception e)  {
           e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
       DbaButton  back_Button = new DbaButton(new Dimension(100, 24),false,res.getString("Previous"),'P',
                                              DBAImageResource.getResource (getClass(), "/dbautimages/previous.gif"),
                                              new ReflectionAction(this, "back_Button_actionPerformed"));

       DbaButton cancel_Button = new DbaButton(new Dimension(100, 24),false,res.getString("Cancel"),'C',
                                               DBAImageResource.getResource (getClass(), "/dbautimages/cancel.gif"),
                                               new ReflectionAction(this, "cancel_Button_actionPerformed"));

       next_Button = new DbaButton(new Dimension(100, 24),false,res.getString("Next"),'N',
                                             DBAImageResource.getResource (getClass(), "/dbautimages/next.gif"),
                                             new ReflectionAction( this, "next_Button_actionPerformed"));

       HelpButton help_Button = new HelpButton();

       JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       JPanel contentPanel = new JPanel(new VerticalFlowLayout());

       JPanel databasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));


       JPanel spacerPanel = new JPanel();

       WizardTextArea textArea = new WizardTextArea(title,
                                                    res.getString("To_where_do"));

       JLabel databaseLabel = new JLabel();
       databaseLabel = new JLabel(res.getString("Database"));

       JLabel userNameLabel = new JLabel(res.getString("User_name"));
       JLabel passwordLabel = new JLabel(res.getString("Password"));


       next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
       spacerPanel.setPreferredSize(new Dimension(80,0));
       spacerPanel.setBorder(null);

       databaseLabel.setPreferredSize(new Dimension(80,24));
       userNameLabel.setPreferredSize(new Dimension(80,24));
       passwordLabel.setPreferredSize(new Dimension(80,24));


       userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
       password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

       GuiUt.setFieldWidth(databaseName_ComboBox, 253);
       GuiUt.setFieldWidth(userName_TextField, 253);
       GuiUt.setFieldWidth(password_TextField, 253);

       // Database names come from "dmconfig.ini"; a two-space entry is put first as the "nothing
       // chosen" choice, and the combo box handler compares the selection against that exact
       // string.
       Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
       dataSource.insertElementAt(new String("  "), 0);
       DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
       databaseName_ComboBox.setModel(comboModel);
       databaseName_ComboBox.setMaximumRowCount(6);

        // Picking a database fills the user name from the configuration and updates the Next
        // button.
        databaseName_ComboBox.addActionListener(new ReflectionAction( this, "databaseName_ComboBox_actionPerformed"));
        // keyTyped forwards only when PlatformUtil.isKeyTypedEnabled() is true, while keyReleased
        // always forwards, so on such platforms one keystroke can run the handler twice.
        userName_TextField.addKeyListener(new KeyAdapter()  {
            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled())
                    userName_TextField_keyReleased(e);
            }
            
            public void keyReleased(KeyEvent e)  {
                userName_TextField_keyReleased(e);
            }
       });

        password_TextField.addKeyListener(new KeyAdapter()  {
            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled())
                    password_TextField_keyReleased(e);
            }
            
            public void keyReleased(KeyEvent e)  {
                password_TextField_keyReleased(e);
            }
        });

       buttonPanel.add(back_Button);
       buttonPanel.add(next_Button);
       buttonPanel.add(spacerPanel);
       buttonPanel.add(cancel_Button);
       buttonPanel.add(help_Button);

       databasePanel.add(databaseLabel);
       databasePanel.add(databaseName_ComboBox);

       userPanel.add(userNameLabel);
       userPanel.add(userName_TextField);

       passwordPanel.add(passwordLabel);
       passwordPanel.add(password_TextField);

       contentPanel.add(databasePanel);
       contentPanel.add(userPanel);
       contentPanel.add(passwordPanel);

       setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
       setButtonBar(buttonPanel);
       setTextArea(textArea);
       setContent(contentPanel);
       DataTransferFrame.enableDialogHelp(this,help_Button,
                                         "wizard_ImportText_DestinationDataSource",null);

       // Next stays off until a database with a configured user ID is chosen or a user name is
       // typed.
       next_Button.setEnabled(false);

    }
    
    public void back_Button_actionPerformed(ActionEvent e){
            imt.Next(previous);
    }

    public void next_Button_actionPerformed(ActionEvent e){
            // imt.dbName, imt.userID and imt.passwd must be non-null here because equals is called
            // on them. The typed user name is upper-cased before comparing when the open
            // connection stores IDs in upper case, matching how userID was saved. Any mismatch
            // drops the cached page and closes and clears the connection.
            if (imt.dbName.equals(databaseName_ComboBox.getSelectedItem().toString()) == false ||
                imt.userID.equals(imt.connection != null && imt.connection.isIDCAP() ?
                                  userName_TextField.getText().toUpperCase() :
                                  userName_TextField.getText()) == false ||
                imt.passwd.equals(new String(password_TextField.getPassword())) == false )
            {
                nextPanel = null;
                if (imt.connection != null && imt.connection.isConnected) {
                    imt.connection.disconnect();
                    imt.connection = null;
                }
            }

            // An open connection is reused; otherwise a new one is made from the raw field text. A
            // failed connect clears imt.connection and keeps the user on this page.
            if (nextPanel == null) {
               setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
               if (imt.connection == null || !imt.connection.isConnected)
                   imt.connection = new SyscomCommonDatabaseConnection(
                                            databaseName_ComboBox.getSelectedItem().toString(),
                                            userName_TextField.getText(),
                                            new String(password_TextField.getPassword()),
                                            imt
                                            );
               if (imt.connection.isConnected == false) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    imt.connection = null;
                    return;
               }
               
               // These stored values are what the next Next compares against to decide whether the
               // cached page is still valid.
               imt.dbName = databaseName_ComboBox.getSelectedItem().toString();
               String userName = userName_TextField.getText();

               // the connection tells whether user IDs are stored in upper case
               if (imt.connection.isIDCAP()) {
                   // For example, "scott" is stored as "SCOTT", and a later Next compares this
                   // stored value against the field text in upper case.
                   imt.userID = userName.toUpperCase();
               }
               else
                   imt.userID = userName;

               imt.passwd = new String(password_TextField.getPassword());
            
               setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
               // Building TransferSetting can take a while, hence the wait cursor. If its
               // initResult is false the page is discarded and the user stays here, with the
               // connection still open.
               nextPanel = new TransferSetting(imt, this);
               setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               
               if (((TransferSetting)nextPanel).initResult == false){
                    
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               
                    nextPanel = null;
                    return;
               }
            }            
            // Also restores the cursor on the path that reuses the cached page without
            // reconnecting.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            imt.Next(nextPanel);
    }

    public void cancel_Button_actionPerformed(ActionEvent e){
           imt.dispose();
    }

    public String getTitle(){
        return title;
    }

    /**
     * The blank entry disables Next and clears both fields. Any other entry clears the password
     * and, when the configuration has a non-empty user ID for it, fills that ID and enables Next;
     * without one, the user name and the Next button's state are left as they were.
     */
    public void databaseName_ComboBox_actionPerformed(ActionEvent e) {
        String name=(String) databaseName_ComboBox.getSelectedItem ();
        if (name.equals("  ")) {
            next_Button.setEnabled(false);
            userName_TextField.setText("");
            password_TextField.setText("");
        } else {
            String username  = JdmConfig.getUserId(name);
            if(username != null && username.length() > 0){
                userName_TextField.setText(username);
                next_Button.setEnabled(true);
            }
            password_TextField.setText("");
        }
    }

    /**
     * Next is enabled exactly when the user name is non-empty, and Enter then acts as Next; the
     * handler is called with a null event, which it does not read.
     */
    void userName_TextField_keyReleased(KeyEvent e) {
        if (userName_TextField.getText().length() > 0) {
            next_Button.setEnabled(true);
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
                next_Button_actionPerformed(null);
        } else 
            next_Button.setEnabled(false);
    }

    /**
     * Enter in the password field acts as Next only if a user name is present; typing here never
     * changes whether Next is enabled.
     */
    void password_TextField_keyReleased(KeyEvent e) 
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER &&
          userName_TextField.getText().length() > 0)
        next_Button_actionPerformed(null);
    }

}
