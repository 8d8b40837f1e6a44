/*
 * Collects the foreign key's name, its table and its columns. Construction fills the table combo
 * box from the connection's table list and preselects the given table, or else the first one. Each
 * selection clears the chosen columns and reloads the column grid from the SYSTEM.SYSCOLUMN
 * catalog through getColNames. The chosen columns are held in selectedFk together with its
 * data-type and length vectors, which are cleared together here and which Panel_fk3 reads index by
 * index. Keystrokes in the name field keep the wizard's Next button enabled only while the name is
 * non-empty.
 */
package wizard.foreignkey;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

/**
 * Panel of the Create Foreign Key wizard where the foreign key is named
 * and its table and columns are chosen.
 * The GUI description is here only.
 **/
public class Panel_fk2 extends WizardPanel {
  FKTableCols jFKTableCols = new FKTableCols(this);
  JTable jTable1 = new JTable( jFKTableCols );
  JComboBox TableName_ComboBox = new JComboBox();
  /**
   * Set by getColNames to the table last loaded, upper-cased when the connection reports isIDCAP.
   */
  String ownerName, tableName;
  /**
   * Disabled in jbInit so the user cannot type in it, and cleared whenever another table is
   * chosen.
   */
  public JTextField columnOrderTextField = new TextField();
  public SelectedFkDescVector selectedFk = new SelectedFkDescVector();
  private Wizard_fk parentWizard = null;
  private String table_owner;
  private String table_name;
  CharField foreignKeyName_TextField = new CharField(128, true);
  private  DatabaseConnection _conn;
  
  /**
   * @param paraWizard: The wizard that owns this WizardPanel
   */
  public Panel_fk2(Wizard_fk paraWizard, String table_owner, String table_name) {
	super(1);
    try {
      this.table_owner = table_owner;
      this.table_name = table_name;
      parentWizard = paraWizard;
      // The connection is taken from the wizard before jbInit, which queries it for the table list
      // and the TDE setting.
      _conn = paraWizard._conn;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Loads the columns of the given table into the column table model.
   */
  public void getColNames(TableNameObject total) {
    ownerName  = total.owner;
    tableName = total.name;
    FkRowInfo newRow = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    // When isIDCAP is true the catalog is searched with upper-cased names, so owner dba and table
    // orders are looked up as DBA and ORDERS.
    if (_conn.isIDCAP())
    {
       ownerName = ownerName.toUpperCase();
       tableName = tableName.toUpperCase();
    }

    try{
      // Both names are bound as parameters. Each returned row becomes one FkRowInfo appended to
      // the grid model without removing existing rows, which is why
      // TableName_ComboBox_actionPerformed clears the model before calling this.
      stmt = _conn.getDbConnection().prepareStatement("select COLUMN_NAME, TYPE_NAME, LENGTH, TABLE_NAME, TABLE_OWNER from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?");
      stmt.setString(1, tableName);
      stmt.setString(2, ownerName);
      rs = stmt.executeQuery();

      while (rs.next()) {
        newRow = new FkRowInfo(rs.getString(1).trim(),
                                                rs.getString(2).trim(),
                                                rs.getString(3).trim(),
                                                rs.getString(4).trim(),
                                                rs.getString(5).trim()
                                                );

        jFKTableCols.addValue(newRow);
      }
      rs.close();
      stmt.close();
    }

    catch( SQLException qtne ){
      // On failure the message is printed and shown in a dialog, and rows added before the error
      // stay in the grid.
      System.out.println (qtne.getMessage());
      GuiUt.showSQLException( parentWizard, null, qtne );
      DbaObject.close(stmt);
      DbaObject.close(rs);
    }
  }

  /**
   * set the Column Width
   */
  public void setColumnWidth() {
    // JTable.getColumn finds a column by its header value, so the model's headers must equal these
    // localized strings, or the call throws IllegalArgumentException.
    TableColumn colName = jTable1.getColumn(parentWizard.res.getString("Column"));
    TableColumn fk = jTable1.getColumn(parentWizard.res.getString("Foreign_Key"));
    colName.setPreferredWidth(300);
    fk.setPreferredWidth(84);
  }

  /**
   *GUI description for this panel
   */
  private void jbInit() throws Exception {
    this.setName("NameForeignKeyPanel");
    foreignKeyName_TextField.setName("ForeignKeyNameField");
    TableName_ComboBox.setName("TableNameComboBox");
    jTable1.setName("ForeignKeyColumnTable");
    setImage(new JLabel(DBAImageResource.getResource(
        this.getClass() , "/jdbaimages/fkwizard-2.gif")));

    setTextPanel(new WizardTextPane(16, 14,
                                     new String( parentWizard.res.getString("Name_the_foreign_key")
                                     + parentWizard.res.getString("Please_enter_the"))));

    JPanel panel0 = new PanelWithVerticalLayout();
	panel0.add(new JLabel(parentWizard.res.getString("Foreign_Key_Name_")));
    panel0.add(foreignKeyName_TextField);
    panel0.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
    panel0.add(TableName_ComboBox);
    panel0.add(new JLabel(parentWizard.res.getString("Column_Order")));
    panel0.add(columnOrderTextField);
    
	
	// The TDE note is added only for connections reporting isDBTDE, in a font two points smaller
	// than the label's default.
	if( _conn.isDBTDE() ){
		JLabel label = new JLabel("<html>You cannot use TDE column encryption to encrypt columns <br>"+
		"used in foreign key constraints.</html>");
		Font currentFont = label.getFont();
		Font newFont = currentFont.deriveFont(currentFont.getSize() - 2f);
		label.setFont(newFont);
		panel0.add(label);
	}
		
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();

    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // The handler is named by a string, so that string must match the public method name below.
    TableName_ComboBox.addActionListener(new ReflectionAction(this,"TableName_ComboBox_actionPerformed"));

    foreignKeyName_TextField.addKeyListener(new KeyAdapter(){
       public void keyTyped( KeyEvent e) {
               // keyTyped forwards only where PlatformUtil enables it. For KEY_TYPED events
               // getKeyCode is VK_UNDEFINED, so the Enter shortcut in the handler can only fire
               // from keyReleased.
               if( PlatformUtil.isKeyTypedEnabled()) {
                       foreignKeyName_TextField_keyReleased(e);
               }
       }

       public void keyReleased( KeyEvent e) {
               foreignKeyName_TextField_keyReleased( e );
       }
   });

    JPanel jPanel1 = new JPanel( new BorderLayout() );
    jPanel1.add( jScrollPane2, BorderLayout.CENTER );
    jPanel1.add( panel0, BorderLayout.NORTH);
    columnOrderTextField.setEnabled(false);
    columnOrderTextField.setBackground(parentWizard.sysColor);

    jScrollPane2.getViewport().add( jTable1, null );

    setColumnWidth();
    // Selecting an index makes JComboBox fire an action event, so the listener registered above
    // loads that table's columns; this is why the listener is added before any selection.
    Vector v = _conn.getTableNames();
    DefaultComboBoxModel cbModel = new DefaultComboBoxModel( v );

    TableName_ComboBox.setModel( cbModel );
    TableNameObject tableObj = null;
    // A preset table must match on both name and owner exactly as given; if no entry matches,
    // nothing is selected here.
    if(table_name != null && table_name.length() > 0) {
        for(int i = 0; i < v.size(); i++) {
            tableObj = (TableNameObject) v.elementAt(i);
            if(table_name.equals(tableObj.name) && table_owner.equals(tableObj.owner)) {
                TableName_ComboBox.setSelectedIndex(i);
                break;
            }
        }
    } else if(v.size() > 0) {
        TableName_ComboBox.setSelectedIndex(0);
    }

    // Next starts enabled only if the name field already holds text.
    if ( foreignKeyName_TextField.getText().equalsIgnoreCase("") ) {
        parentWizard.Next_Button.setEnabled( false );
    } else {
        parentWizard.Next_Button.setEnabled( true );
    }

    this.add( jPanel1, BorderLayout.CENTER );
  }

  /**
   * List the column names according to the table
   * user selected
   */
  public void TableName_ComboBox_actionPerformed(ActionEvent e) {
    // The three selectedFk vectors are cleared together so their indices stay aligned for
    // Panel_fk3, and the column order text is reset along with them.
    selectedFk.removeAllElements();
    selectedFk.dataTypeLenVector.removeAllElements();
    selectedFk.dataTypeVector.removeAllElements();
    columnOrderTextField.setText("");
    jFKTableCols.removeAll();

    // The cast relies on the model holding the TableNameObject entries returned by getTableNames.
    getColNames((TableNameObject) TableName_ComboBox.getSelectedItem());
    jTable1.revalidate();
    jTable1.repaint();
  }

  void foreignKeyName_TextField_keyReleased(KeyEvent e) {
          // equalsIgnoreCase("") is true only for empty text, so a name made only of spaces still
          // enables Next.
          if( foreignKeyName_TextField.getText().equalsIgnoreCase("") ) {
                  parentWizard.Next_Button.setEnabled( false );
          }
          else {
               parentWizard.Next_Button.setEnabled( true );
          }
          // Enter acts like pressing Next, while Next is enabled.
          if( e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled() ) {
                  parentWizard.Next_Button_actionPerformed(null);
          }
  }
}
