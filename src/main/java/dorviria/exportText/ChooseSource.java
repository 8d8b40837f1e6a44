/*
 * Wizard page of the text export that takes a database name, user name and password and opens the
 * database connection the later pages use. The combo box lists the database names JdmConfig reads
 * from dmconfig.ini, and picking one can fill in its stored user id. The key handlers and the
 * combo handler keep the Next button tied to a non-empty user name, and Enter can act as Next.
 * Pressing Next connects, records the credentials on the shared ExTextDialog, builds the CopyQuery
 * page once and shows it, while Previous and Cancel hand control back to the dialog.
 */
package dorviria.exportText;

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

public class ChooseSource extends AbstractWizardPanel
{
	 /**
	  * Every caption and the panel title come from this bundle under the current locale; Java runs
	  * field initializers in declaration order, so it must stay above the fields that call
	  * res.getString.
	  */
	 private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	            "dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

	    private String title = res.getString("Choose_data_source");

	    /**
	     * Shared wizard dialog: its connection, dbName, userID and passwd fields carry the session
	     * from this page to later pages, and its Next method switches the visible page.
	     */
	    private ExTextDialog ext = null;
	    /**
	     * Cached CopyQuery page, reused on later Next presses while database, user and password
	     * stay the same, and set to null whenever they change.
	     */
	    private AbstractWizardPanel next1 = null;

	    private AbstractWizardPanel previous = null;
	    private CharField userName_TextField = new CharField(128);
	    private CharPasswordField password_TextField = new CharPasswordField(16);
	    private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
	    /**
	     * Kept as a field, unlike the other buttons, because the key and combo handlers enable and
	     * disable it; ReflectionAction calls next_Button_actionPerformed by name, so renaming that
	     * method detaches the button.
	     */
	    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
	                                                  new ReflectionAction(this,
	            "next_Button_actionPerformed"));

	    public ChooseSource(ExTextDialog ext, AbstractWizardPanel previous)
	    {
	        // Errors while building the panel are printed and the constructor still returns, so
	        // the page can appear with only part of its controls set up.
	        try
	        {
	            this.ext = ext;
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

	        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
	                                              new ReflectionAction(this,
	                "back_Button_actionPerformed"));
	        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
	                new ReflectionAction(this, "cancel_Button_actionPerformed"));

	        HelpButton help_Button = new HelpButton();
	        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	        JPanel panel6 = new JPanel(new VerticalFlowLayout());
	        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        JPanel panel10 = new JPanel();
	        WizardTextArea area1 = new WizardTextArea(title,
	                res.getString("Data_source_isone"));

	        JLabel jlabel3 = new JLabel(res.getString("User_name"));
	        JLabel jlabel4 = new JLabel(res.getString("Password"));
	        JLabel jlabel5 = new JLabel(res.getString("Database"));

	        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
	        back_Button.setIcon(DBAImageResource.getResource(getClass(),
	                "/dbautimages/previous.gif"));
	        next_Button.setIcon(DBAImageResource.getResource(getClass(),
	                "/dbautimages/next.gif"));
	        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
	                "/dbautimages/cancel.gif"));

	        panel10.setPreferredSize(new Dimension(80, 0));
	        panel10.setBorder(null);
	        jlabel3.setPreferredSize(new Dimension(80, 24));
	        jlabel4.setPreferredSize(new Dimension(80, 24));
	        jlabel5.setPreferredSize(new Dimension(80, 24));
	        userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
	        password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

	        GuiUt.setFieldWidth(userName_TextField, 253);
	        GuiUt.setFieldWidth(password_TextField, 253);
	        GuiUt.setFieldWidth(databaseName_ComboBox, 253);

	        // A two-space entry is put at index 0 as the empty choice;
	        // databaseName_ComboBox_actionPerformed recognizes it by that exact string, so the two
	        // must change together.
	        Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
	        dataSource.insertElementAt(new String("  "), 0);
	        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
	        databaseName_ComboBox.setModel(comboModel);
	        databaseName_ComboBox.setMaximumRowCount(6);
	        databaseName_ComboBox.addActionListener(new
	                ReflectionAction(this, "databaseName_ComboBox_actionPerformed"));

	        // keyReleased always runs the check, keyTyped runs it too only where
	        // PlatformUtil.isKeyTypedEnabled() allows; AWT gives KEY_TYPED events the key code
	        // VK_UNDEFINED, so Enter is acted on only from keyReleased.
	        userName_TextField.addKeyListener(new KeyAdapter()
	        {
	            public void keyTyped(KeyEvent e)
	            {
	                if (PlatformUtil.isKeyTypedEnabled())
	                    userName_TextField_keyReleased(e);
	            }

	            public void keyReleased(KeyEvent e)
	            {
	                userName_TextField_keyReleased(e);
	            }

	        });

	        password_TextField.addKeyListener(new KeyAdapter()
	        {

	            public void keyTyped(KeyEvent e)
	            {
	                if (PlatformUtil.isKeyTypedEnabled())
	                    password_TextField_keyReleased(e);
	            }

	            public void keyReleased(KeyEvent e)
	            {
	                password_TextField_keyReleased(e);
	            }

	        });

	        panel9.add(jlabel5);
	        panel9.add(databaseName_ComboBox);

	        panel4.add(back_Button);
	        panel4.add(next_Button);
	        panel4.add(panel10);
	        panel4.add(cancel_Button);
	        panel4.add(help_Button);
	        panel7.add(jlabel3);
	        panel7.add(userName_TextField);
	        panel8.add(jlabel4);
	        panel8.add(password_TextField);
	        panel6.add(panel9);
	        panel6.add(panel7);
	        panel6.add(panel8);

	        this.setImage(DBAImageResource.getResource(this.getClass(),
	                                                   "/dttimages/ExportText.jpg"));
	        this.setButtonBar(panel4);
	        this.setTextArea(area1);
	        this.setContent(panel6);

	        DataTransferFrame frame = DataTransferFrame.frame;
	        DataTransferFrame.enableDialogHelp(this, help_Button,
	                                           "wizard_ExportText_ChooseSource",
	                                           null);
	        // Next starts disabled; it is enabled by typing a user name or by picking a database
	        // that has a stored user id.
	        next_Button.setEnabled(false);
	    }

	    public void back_Button_actionPerformed(ActionEvent e)
	    {

	        ext.Next(previous);

	    }

	    /**
	     * Keeps Next enabled exactly while the user name is non-empty after the key, and Enter in
	     * a non-empty field runs the Next handler directly with a null event.
	     */
	    void userName_TextField_keyReleased(KeyEvent e)
	    {

	        if (userName_TextField.getText().length() > 0)
	        {
	            next_Button.setEnabled(true);
	            if (e.getKeyCode() == e.VK_ENTER)
	            {
	                next_Button_actionPerformed(null);
	            }
	        }
	        else
	            next_Button.setEnabled(false);

	    }

	    /**
	     * Enter in the password field submits only when a user name is present, matching the rule
	     * that enables Next; other keys leave the button as it is.
	     */
	    void password_TextField_keyReleased(KeyEvent e)
	    {

	        if (e.getKeyCode() == e.VK_ENTER && userName_TextField.getText().length() >
	            0)
	        {
	            next_Button_actionPerformed(null);
	        }

	    }

	    public void next_Button_actionPerformed(ActionEvent e)
	    {

	        // Any change to database, user name or password since the last successful Next drops
	        // the cached next page and closes the old connection, so the following page is never
	        // built on a session for other credentials. ext.userID may have been stored
	        // upper-cased, so on such a connection the entry is compared in upper case.
	        if (!ext.dbName.equals(databaseName_ComboBox.getSelectedItem().toString()) ||
	            !ext.userID.equals(ext.connection != null && ext.connection.isIDCAP() ?
	                               userName_TextField.getText().toUpperCase() : userName_TextField.getText()) ||
	            !ext.passwd.equals(new String(password_TextField.getPassword())))
	        {
	            next1 = null;
	            if (ext.connection != null && ext.connection.isConnected)
	            {
	                ext.connection.disconnect();
	                ext.connection = null;
	            }
	        }

	        // Connects only when no page is cached, that is on the first Next or after the check
	        // above reset it; a failed connection leaves ext.connection null and returns without
	        // moving, so the user can correct the entries.
	        if (next1 == null)
	        {

	            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	            ext.connection = new SyscomCommonDatabaseConnection(databaseName_ComboBox.
	                    getSelectedItem().toString(),
	                    userName_TextField.getText(),
	                    new String(password_TextField.getPassword()), ext);

	            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	            if (!ext.connection.isConnected)
	            {
	                ext.connection = null;
	                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	                return;
	            }

	            // Credentials are recorded only after a successful connect, so the comparison at
	            // the top of this method is against what this page last connected with.
	            ext.dbName = databaseName_ComboBox.getSelectedItem().toString();

	            String userName = userName_TextField.getText();

	            // With isIDCAP the user id is stored upper-cased; example: typing admin stores
	            // ADMIN, and a later Next with admin is upper-cased to ADMIN, matches, and reuses
	            // the cached page without reconnecting.
	            if (ext.connection.isIDCAP())
	            {
	                ext.userID = userName.toUpperCase();
	            }
	            else
	            {
	                ext.userID = userName;
	            }
	            ext.passwd = new String(password_TextField.getPassword());

	            next1 = new CopyQuery(ext, this);

	        }

	        // Reached both after a fresh connect and when the cached page is reused unchanged.
	        ext.Next(next1);

	    }

	    public void cancel_Button_actionPerformed(ActionEvent e)
	    {

	        ext.dispose();

	    }

	    public String getTitle()
	    {
	        return title;
	    }

	    public void databaseName_ComboBox_actionPerformed(ActionEvent e)
	    {
	        // The blank entry clears both fields and disables Next. Any other entry fills the user
	        // name from JdmConfig.getUserId when a non-empty id is stored; otherwise the typed
	        // name and the button state stay as they were, and the password is cleared either way.
	        String name = (String) databaseName_ComboBox.getSelectedItem();
			if (name.equals("  "))
	        {
	        	next_Button.setEnabled(false);
	        	userName_TextField.setText("");
	        	password_TextField.setText("");
	        } else
	        {
	        	String username = JdmConfig.getUserId(name);
	            if (username != null && username.length() > 0)
	            {
					userName_TextField.setText(username);
					next_Button.setEnabled(true);
	            }
				password_TextField.setText("");
	        }
	    }




}
