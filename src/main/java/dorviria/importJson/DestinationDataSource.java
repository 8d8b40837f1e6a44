/*
 * Wizard page where the user picks a configured database and enters a user name and password for
 * the JSON import target. The combo box lists names read from dmconfig.ini behind a blank first
 * entry, and choosing an entry can fill in a stored user id. Typing in either field can enable
 * Next or, on Enter, act like pressing it. Pressing Next compares the login with the one held on
 * the ImJsonDialog and reconnects through SyscomCommonDatabaseConnection when it differs or no
 * connection is open. It then stores the new login on the dialog and builds the TransferSetting
 * page, which is kept and reused while the login stays the same.
 */
package dorviria.importJson;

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

import java.awt.Component;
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

/**
 * user-defined database connection information
 */
public class DestinationDataSource extends AbstractWizardPanel {
     private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	        "dttproperties.Import.dtt_ImportTextRes", LocaleManager
	                .getLocale());
     private String title = res.getString("Page_title_ChooseaDestination");
     /**
      * Owning dialog; it holds the shared connection, the login values and the navigation used by
      * the handlers here.
      */
     private ImJsonDialog imt = null;
     /**
      * Cached TransferSetting page; null means it must be rebuilt on the next press of Next.
      */
     private AbstractWizardPanel next = null;
     /**
      * Page shown by the Previous button, as passed in by the caller.
      */
     private AbstractWizardPanel previous = null;
     private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
     private CharField userName_TextField = new CharField(128);
     private CharPasswordField password_TextField = new CharPasswordField(16);

     /**
      * Kept as a field, unlike the other buttons, because the combo box and key handlers enable
      * and disable it.
      */
     private DbaButton next_Button = new DbaButton(new Dimension(100, 24) ,
             false , res.getString("Next"), 'N', DBAImageResource.getResource(
                     getClass(), "/dbautimages/next.gif"),
             new ReflectionAction(
             this, "next_Button_actionPerformed"));

     /**
      * The default constructor.
      *@param imt the main panel
      *@param previous the previous panel
      */
    public DestinationDataSource(ImJsonDialog imt, AbstractWizardPanel previous) {
        // Any exception while building the layout is printed and not rethrown, so the page may be
        // left partly built.
        try {
            this.imt = imt;
            this.previous = previous;

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the combo box as the component that should receive focus on this page.
     */
    public Component getFocusComponent(){
        return databaseName_ComboBox;
    }

    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(new Dimension(100, 24) ,
                false,
                res.getString("Previous"), 'P', DBAImageResource.getResource(
                        getClass(), "/dbautimages/previous.gif"),
                new ReflectionAction(this
                , "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(100, 24) ,
                false,
                res.getString("Cancel"), 'C', DBAImageResource.getResource(
                        getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction(this
                , "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel10 = new JPanel();
        WizardTextArea area1 = new WizardTextArea(title,
                res.getString("To_where_do"));

        JLabel jlabel1 = new JLabel();
        JLabel jlabel3 = new JLabel(res.getString("Database"));
        JLabel jlabel4 = new JLabel(res.getString("User_name"));
        JLabel jlabel5 = new JLabel(res.getString("Password"));

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        // An 80-pixel spacer that separates Cancel and Help from Previous and Next in the button
        // bar.
        panel10.setPreferredSize(new Dimension(80 , 0));
        panel10.setBorder(null);

        jlabel3.setPreferredSize(new Dimension(80 , 24));
        jlabel4.setPreferredSize(new Dimension(80 , 24));
        jlabel5.setPreferredSize(new Dimension(80 , 24));
        userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

        password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        // All three inputs share a width of 253 so they line up after the 80-pixel labels.
        GuiUt.setFieldWidth(databaseName_ComboBox, 253);
        GuiUt.setFieldWidth(userName_TextField, 253);
        GuiUt.setFieldWidth(password_TextField, 253);

        Vector<String> dataSource=JdmConfig.getDatabaseNames("dmconfig.ini", false);
        // A two-space placeholder goes first so that no database is chosen at start; the combo
        // handler tests for exactly this string.
        dataSource.insertElementAt(new String("  "), 0);
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
        this.databaseName_ComboBox.setModel(comboModel);

        this.databaseName_ComboBox.setMaximumRowCount(6);
        databaseName_ComboBox.addActionListener(new
                ReflectionAction(this ,
                                 "databaseName_ComboBox_actionPerformed"));

        // keyTyped is forwarded only where PlatformUtil allows it, while keyReleased always is. A
        // typed event carries no key code, so an Enter press reaches the Next action through the
        // release.
        userName_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    userName_TextField_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                userName_TextField_keyReleased(e);
            }
        });

        // Same forwarding as for the user name field.
        password_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    password_TextField_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                password_TextField_keyReleased(e);
            }
        });

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel10);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel7.add(jlabel3);
        panel7.add(databaseName_ComboBox);

        panel8.add(jlabel4);
        panel8.add(userName_TextField);

        panel9.add(jlabel5);
        panel9.add(password_TextField);

        panel6.add(panel7);
        panel6.add(panel8);
        panel6.add(panel9);

        setImage(DBAImageResource.getResource(
                getClass(), "/dttimages/ImportJson.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);

        DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button,
				"wizard_ImportText_DestinationDataSource", null);
		// Next starts disabled until a database with a stored user id is chosen or a user name is
		// typed.
		next_Button.setEnabled(false);

    }

    /**
     * Goes back without closing the connection or clearing the cached next page.
     */
    public void back_Button_actionPerformed(ActionEvent e) {
        imt.Next(previous);
    }

     public void next_Button_actionPerformed(ActionEvent e) {
        // Any difference from the stored database, user id or password drops the cached page and
        // closes an open connection. The user id is upper-cased before comparing only when a
        // connection exists and reports isIDCAP. The stored dbName, userID and passwd must be
        // non-null, because equals is called on them. Example: going back and pressing Next again
        // with all three unchanged skips straight to the cached TransferSetting without
        // reconnecting.
        if(!imt.dbName.equals(databaseName_ComboBox.getSelectedItem().toString())
                ||!imt.userID.equals(imt.connection != null && imt.connection.isIDCAP() ?
                        userName_TextField.getText().toUpperCase() : userName_TextField.getText())
                ||!imt.passwd.equals(new String(password_TextField.getPassword())))
        {
            (this).next=null;
            if(imt.connection!=null&&imt.connection.isConnected)
            {
                imt.connection.disconnect();
                imt.connection=null;
            }
        }
        if(next==null){
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Opens a connection unless one with this login is still open; on failure it returns
            // with the cursor reset and no connection kept, and the user stays on this page.
            if(imt.connection==null||!imt.connection.isConnected)
                imt.connection = new SyscomCommonDatabaseConnection(databaseName_ComboBox.getSelectedItem().toString(),userName_TextField.getText(),
                    new String(password_TextField.getPassword()),imt);

            if(!imt.connection.isConnected){     //connection failed
            	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            	imt.connection = null;
            	return;
            }

             // The login is stored only after a connection succeeded, so a failed attempt leaves
             // the last good values for the next compare.
             imt.dbName=databaseName_ComboBox.getSelectedItem().toString();

            String userName = userName_TextField.getText();

                     // When the connection reports isIDCAP, the user id is stored in upper case,
                     // and the change test above compares it with the typed text in upper case.
                     if(imt.connection.isIDCAP())
                         imt.userID=userName.toUpperCase();
                     else
                         imt.userID=userName;
                     imt.passwd=new String(password_TextField.getPassword());

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // TransferSetting reports its own setup through initResult. When that is false, the
            // page is dropped and the user stays here, with the connection left open.
            next = new TransferSetting(imt, this);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if(!((TransferSetting)next).initResult){
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                next = null;
                return;
            }
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Reached either with a freshly built page or with the cached one when the login is
        // unchanged.
        imt.Next(next);
    }

     /**
      * Closes the whole wizard dialog.
      */
     public void cancel_Button_actionPerformed(ActionEvent e) {
        imt.dispose();
    }

     public String getTitle(){
         return title;
     }

     /**
      * Choosing the placeholder disables Next and clears both fields. Any other entry looks up its
      * stored user id. A non-empty id fills the user name and enables Next; otherwise the user
      * name and the state of Next stay as they were. The password is cleared in both branches, so
      * no password is carried from one database to another.
      */
     public void databaseName_ComboBox_actionPerformed(ActionEvent e){
        String name=(String)databaseName_ComboBox.getSelectedItem();
        if(name.equals("  "))
        {
            next_Button.setEnabled(false);
            userName_TextField.setText("");
            password_TextField.setText("");
        }
        else
        {
            String username=JdmConfig.getUserId(name);
            if(username!=null&&username.length()>0)
            {
                userName_TextField.setText(username);
                next_Button.setEnabled(true);
            }
            password_TextField.setText("");
        }
    }

     /**
      * A non-empty user name enables Next, and Enter then triggers it; clearing the field disables
      * Next. The event passed on is null, and next_Button_actionPerformed does not read it.
      */
     void userName_TextField_keyReleased(KeyEvent e) {
         if (userName_TextField.getText().length() > 0) {
            next_Button.setEnabled(true);
            if(e.getKeyCode()==KeyEvent.VK_ENTER) next_Button_actionPerformed(null);
        } else {
            next_Button.setEnabled(false);
        }
    }

     /**
      * Enter in the password field submits only when a user name is present. It does not change
      * whether Next is enabled.
      */
     void password_TextField_keyReleased(KeyEvent e) {
         if (e.getKeyCode() == KeyEvent.VK_ENTER && userName_TextField.getText().length() > 0) {
            next_Button_actionPerformed(null);
        }
    }

}
