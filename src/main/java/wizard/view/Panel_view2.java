/*
 * Builds the wizard step where the user picks a schema, types a view name, and chooses between
 * continuing with the wizard and editing the SQL directly. The constructor takes the wizard's
 * connection and then runs jbInit. jbInit lays out the fields, fills the schema combo box from a
 * query on SYSSCHEMA and preselects the connection's user name. A key listener on the name field
 * keeps the wizard's Next button enabled only while the name is non-empty, and lets Enter act as
 * Next.
 */
package wizard.view;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class Panel_view2 extends WizardPanel
{
   private static final long serialVersionUID = -9155305282523879398L;

   JRadioButton continueByWizard_RadioButton = new JRadioButton();

   JRadioButton editSqlDirect_RadioButton = new JRadioButton();

   private Wizard_view parentWizard = null;

   CharField viewName_TextField = new CharField(128, true);

   SteppedComboBox schemaComboBox = new SteppedComboBox();  

   private DatabaseConnection _conn;
   public Panel_view2(Wizard_view paraWizard)
   {
      super(1);
      // The connection is taken before jbInit because getSchemaNames, called from jbInit, queries
      // through _conn.
      _conn = paraWizard._conn;
      try
      {
         parentWizard = paraWizard;
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return;
   }

   private void jbInit() throws Exception
   {
      setName("NameViewPanel");

      viewName_TextField.setName("ViewNameField");
      continueByWizard_RadioButton.setName("ByWizardRadioButton");
      editSqlDirect_RadioButton.setName("BySqlRadioButton");

      setTextPanel(new WizardTextPane(20, 14, parentWizard.res.getString("Name_the_view_nPlease")));
      setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/viewwizard-2.gif")));

      JPanel PanelAboutInfo = new PanelWithVerticalLayout();
      PanelAboutInfo.add(new JLabel(parentWizard.res.getString("Schema_name_b")));
      PanelAboutInfo.add(schemaComboBox);
      PanelAboutInfo.add(new JLabel(parentWizard.res.getString("View_Name_")));
      PanelAboutInfo.add(viewName_TextField);	
	  
      JPanel panel1 = new PanelWithVerticalLayout();
      panel1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));
      
      JTextArea description = GuiUt.getDescriptionJTextArea();
      description.setWrapStyleWord(true);
      description.setText(parentWizard.res.getString("Do_you_want_to"));
      description.setBorder(null);
      panel1.add(description);
      panel1.add(continueByWizard_RadioButton);
      panel1.add(editSqlDirect_RadioButton);    
      PanelAboutInfo.add(panel1);
      
      setContent(PanelAboutInfo);

      // The group makes the two radio buttons mutually exclusive. The wizard path is then
      // preselected below.
      ButtonGroup bg = new ButtonGroup();
      bg.add(continueByWizard_RadioButton);
      bg.add(editSqlDirect_RadioButton);

      viewName_TextField.addKeyListener(new KeyAdapter()
      {
         public void keyTyped(KeyEvent e)
         {
            // keyTyped events carry the key code VK_UNDEFINED. A call from here can therefore
            // update the Next button but never trigger the Enter branch, so only keyReleased can
            // advance the wizard.
            if (PlatformUtil.isKeyTypedEnabled())
               Panel_view2.this.viewName_TextField_keyReleased(e);
         }

         public void keyReleased(KeyEvent e)
         {
            Panel_view2.this.viewName_TextField_keyReleased(e);
         }
      });
      continueByWizard_RadioButton.setSelected(true);
   
      continueByWizard_RadioButton.setText(parentWizard.res.getString("Continue_with_Wizard"));
  
      editSqlDirect_RadioButton.setText(parentWizard.res.getString("Edit_sql_directly"));
      getSchemaNames(schemaComboBox);
      // For a non-editable JComboBox, selecting an item that is not in the model is ignored. If
      // the user name is not among the listed schemas, the box keeps its default selection.
      schemaComboBox.setSelectedItem(parentWizard._conn.username);
      // The name field starts empty, so Next normally starts disabled until a character is typed.
      parentWizard.Next_Button.setEnabled(viewName_TextField.getText().length() > 0);
   }

   void viewName_TextField_keyReleased(KeyEvent e)
   {
      // The state is recomputed on every key, so deleting the last character disables Next again.
      parentWizard.Next_Button.setEnabled(viewName_TextField.getText().length() > 0);
      // Enter advances the wizard as if Next were pressed, while Next is enabled.
      if (e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled())
         parentWizard.Next_Button_actionPerformed(null);
      return;
   }
   
   /**
    * Replaces the combo's model with the schema names read from SYSSCHEMA, sorted by name and
    * excluding SYSTEM-owned schemas. On SQLException the error is shown to the user and the
    * statement and result set are closed. The combo then keeps whatever model it had before. On
    * success both are closed inside the try block.
    */
   private void getSchemaNames(JComboBox combo)
   {
	 Statement stmt = null;	 
	 ResultSet rs = null;
     Vector<String> v = new Vector<>();

	 try
	 {
		 stmt = _conn.getDbConnection().createStatement();
         // schemas owned by SYSTEM are not listed
		 rs = stmt.executeQuery("select SCHEMA_NAME from SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
		 String s = null;
		 while(rs.next())
		 {
			s = rs.getString(1);
			// Names are right-trimmed only when something remains. For example "SALES   " becomes
			// "SALES", while an all-blank value is kept as it was read.
			if(GuiUt.rightTrim(s).length() > 0)
				s = GuiUt.rightTrim(s);
                   
            v.add(s);
		 }
		 ComboBoxModel cbm = new DefaultComboBoxModel<>(v);
         combo.setModel(cbm);
		 rs.close();
		 stmt.close();
   }
   catch (SQLException qune)
   {
	  GuiUt.showSQLException(parentWizard,null,qune);
	  DbaObject.close(rs);
	  DbaObject.close(stmt);
   }

  }
}
