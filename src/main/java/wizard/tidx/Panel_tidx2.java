/*
 * Wizard page where the user picks a table, names a text index, chooses the column to index and,
 * optionally, an order-by column and direction. Picking a table runs getColumnNames, which stores
 * the owner and table and fills the text-index column list. The column handler then runs
 * getOrderColumnNames, which queries with that stored owner and table, so getColumnNames must have
 * run first. The control flag makes the column handler skip events fired while the lists are being
 * cleared, and the parent wizard's Next button is enabled only while the index name is non-empty.
 */
package wizard.tidx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class Panel_tidx2 extends JPanel
{

	CharField textIndexName_TextField = new CharField(128,true);
	JComboBox textIndexColumn_ComboBox = new JComboBox();
	JComboBox orderColumn_ComboBox = new JComboBox();
	JRadioButton ascending_RadioButton = new JRadioButton();
	JRadioButton descending_RadioButton = new JRadioButton();
	JComboBox tableName_ComboBox = new JComboBox();
	/**
	 * Gate for textIndexColumn_ComboBox_actionPerformed, which does nothing while this is false.
	 */
	private boolean control;
	private JLabel jLabel4 = new JLabel();
	JCheckBox userOrderByFeature_CheckBox = new JCheckBox();
	private Wizard_tidx parentWizard = null;
	/**
	 * Table to preselect, as given by the caller. The one-argument constructor passes empty
	 * strings, which selects the first table instead.
	 */
	private String table_owner="";
	private String table_name="";
	/**
	 * ownerName and tableName hold the table last passed to getColumnNames, and
	 * getOrderColumnNames reuses them in its query.
	 */
	private String ownerName;
	private String columnName;
	private String tableName;
	private String tName;
	private String oName;
	private int selectedidx = 0;
	private DatabaseConnection _conn;

	public Panel_tidx2(Wizard_tidx paraWizard,String table_owner, String table_name)
	{
		super();
		try
		{
			parentWizard = paraWizard;
			_conn=paraWizard._conn;
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Panel_tidx2(Wizard_tidx paraWizard)
	{
		this(paraWizard,"","");
	}

	/**
	 * Lists the table's columns whose data type code is one of the four given and whose type name
	 * is not LONG VARBINARY, as ColumnObject entries built from the trimmed name and type. On a
	 * SQL error the message is shown and printed, both JDBC objects are closed, and the combo
	 * keeps whatever it held.
	 */
	private void getColumnNames(TableNameObject total)
	{
		ownerName = total.owner;
		tableName = total.name;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = _conn.getDbConnection().prepareStatement("select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ?"
				+ " and TABLE_OWNER = ?"
				+ " and DATA_TYPE in (1,-1,-4,12) and TYPE_NAME <> 'LONG VARBINARY'");
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			// Set only once the query has run, so a failed query leaves control false and no order
			// columns load until the next table change.
			control = true;
			Vector v = new Vector();
			while(rs.next())
				v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));

			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			textIndexColumn_ComboBox.setModel(cbm);
			rs.close();
			stmt.close();
		}
		catch(SQLException qtne)
		{
			GuiUt.showSQLException(parentWizard, null, qtne);
			System.out.println(qtne.getMessage());
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * The column name is the text before the first "(": for "NAME(CHAR)" indexOf gives 4 and
	 * columnName becomes "NAME". The text must contain "(", since indexOf otherwise returns -1 and
	 * substring(0, -1) throws. The query does not use that column. It lists every column of the
	 * last loaded table except the excluded large-object, long and file types.
	 */
	private void getOrderColumnNames(String selectedCol)
	{
		int start = 0;
		int end = 0;
		start = selectedCol.indexOf("(");
		columnName = selectedCol.substring(0,start);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = _conn.getDbConnection().prepareStatement("select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ?"
								+ " and TABLE_OWNER = ? and TYPE_NAME <> 'CLOB' and TYPE_NAME <> 'BLOB' and TYPE_NAME <> 'NCLOB'"
								+ " and TYPE_NAME <> 'LONG VARBINARY' and TYPE_NAME <> 'LONG VARCHAR' and TYPE_NAME <> 'FILE'");
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			Vector v = new Vector();
			while(rs.next())
				v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));

			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			orderColumn_ComboBox.setModel(cbm);
			rs.close();
			stmt.close();
		}
		catch(SQLException qocne)
		{
			GuiUt.showSQLException(parentWizard, null, qocne);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	private void jbInit() throws Exception
	{
		JLabel jLabel3 = new JLabel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JPanel jPanel1 = new JPanel(new XYLayout());
		JPanel jPanel2 = new JPanel(new XYLayout());
		JPanel jPanel3 = new JPanel();
		JPanel jPanel4 = new JPanel();
		JPanel jPanel5 = new JPanel();
		final JPanel emptyPane = new JPanel();
		final JPanel panel6 = new JPanel(new BorderLayout());
		// narrow empty pane to the right of the description text
		emptyPane.setPreferredSize(new Dimension(5,0));

		final JScrollPane jScrollPane1 = new JScrollPane();

		final WizardTextPane jTextPane1 = new WizardTextPane(18, 14, parentWizard.res.getString("Name_the_text_index"));

		panel6.add(jTextPane1, BorderLayout.CENTER);
		panel6.add(emptyPane, BorderLayout.EAST);

		final JLabel jLabel2 = new JLabel();
		ButtonGroup bg = new ButtonGroup();
		bg.add(ascending_RadioButton);
		bg.add(descending_RadioButton);
		jLabel4.setEnabled(false);
		setLayout(new XYLayout(640,440));
		jScrollPane1.setBorder(null);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel2.setText(parentWizard.res.getString("Text_Index_Name_"));
		textIndexName_TextField.setMaximumSize(new Dimension(4,24));
		// Both key events go to the same handler, typed events only when PlatformUtil allows it
		// and released events every time.
		textIndexName_TextField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled())
					textIndexName_TextField_keyReleased(e);
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
				textIndexName_TextField_keyReleased(e);
			}
		});
		jLabel3.setText(parentWizard.res.getString("Text_Index_Column_"));
		jPanel3.setLayout(new XYLayout());
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jLabel4.setText(parentWizard.res.getString("Order_Column_"));
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setLayout(new XYLayout());
		ascending_RadioButton.setSelected(true);
		ascending_RadioButton.setEnabled(false);
		ascending_RadioButton.setText(parentWizard.res.getString("Ascending"));
		descending_RadioButton.setEnabled(false);
		descending_RadioButton.setText(parentWizard.res.getString("Descending"));
		textIndexColumn_ComboBox.addActionListener(new ReflectionAction(this, "textIndexColumn_ComboBox_actionPerformed"));
		orderColumn_ComboBox.setEnabled(false);
		jLabel5.setText(parentWizard.res.getString("Table_Name_X"));
		jPanel5.setLayout(new XYLayout());
		jPanel5.setBorder(BorderFactory.createEtchedBorder());
		// Registered before the model is set and a row selected below, because selecting a row
		// fires this listener, and that is what loads the column lists.
		tableName_ComboBox.addActionListener(new ReflectionAction(this, "tableName_ComboBox_actionPerformed"));

		Vector v = _conn.getTableNames();
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		tableName_ComboBox.setModel(cbModel);

        // preselect the given table, otherwise the first one
        TableNameObject tableObj = null;

        // A table is preselected only on an exact match of both name and owner. If none matches,
        // no index is set, no event fires, and the column lists stay empty until the user picks a
        // table. With no requested table, the first entry is selected when the list is non-empty.
        if (table_name != null && table_name.length() > 0)
        {
            for (int i = 0; i < v.size(); i++)
            {
                tableObj = (TableNameObject) v.elementAt(i);
                if (table_name.equals(tableObj.name) && table_owner.equals(tableObj.owner))
                {
                    tableName_ComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        else if (v.size() > 0)
        {
            tableName_ComboBox.setSelectedIndex(0);
        }
		userOrderByFeature_CheckBox.setText(parentWizard.res.getString("Use_order_by_feature"));
		userOrderByFeature_CheckBox.addActionListener(new ReflectionAction(this, "userOrderByFeature_CheckBox_actionPerformed"));
		add(jScrollPane1, new XYConstraints(0,150, 250,290));
		add(jPanel1, 		new XYConstraints(250,0, 390,440));
		jPanel1.add(jPanel4,  new XYConstraints(13,355, 361,68));
		jPanel4.add(orderColumn_ComboBox,       new XYConstraints(14,24, 333,20));
		jPanel4.add(jLabel4,       new XYConstraints(13,4, -1,-1));
		jPanel4.add(ascending_RadioButton,  new XYConstraints(15,45, 80,16));
		jPanel4.add(descending_RadioButton,       new XYConstraints(144,44, 88,16));
		jPanel1.add(userOrderByFeature_CheckBox,   new XYConstraints(13,323, 155,-1));
		jPanel1.add(jPanel5,    new XYConstraints(13,124, 361,56));
		jPanel5.add(jLabel5,      new XYConstraints(12,4, -1,-1));
		jPanel5.add(tableName_ComboBox,     new XYConstraints(14,22, 333,20));
		jPanel1.add(jPanel2,    new XYConstraints(13,194, 361,56));
		jPanel2.add(textIndexName_TextField,          new XYConstraints(12,24, 333,17));
		jPanel2.add(jLabel2,      new XYConstraints(12,5, -1,-1));
		jPanel1.add(jPanel3,    new XYConstraints(13,265, 361,56));
		jPanel3.add(textIndexColumn_ComboBox,           new XYConstraints(14,22, 333,20));
		jPanel3.add(jLabel3,       new XYConstraints(12,04, -1,-1));
		add(jLabel1,   new XYConstraints(0,0, 250,150));
		jScrollPane1.getViewport().add(panel6, null);
		// Next starts enabled only if the name field already holds text, and the key handler keeps
		// it in step afterwards.
		parentWizard.next_Button.setEnabled(textIndexName_TextField.getText().length() > 0);
		ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-2.gif");
		jLabel1.setIcon(imgIcon);
	}

	/**
	 * Clears both column lists with control off and reloads the text-index columns for the new
	 * table. It then calls the column handler directly, so the order list follows the new first
	 * column.
	 */
	public void tableName_ComboBox_actionPerformed(ActionEvent e)
	{
		control = false;
		int itemCount = 0;
		itemCount = textIndexColumn_ComboBox.getItemCount();
		textIndexColumn_ComboBox.removeAllItems();
		orderColumn_ComboBox.removeAllItems();
		getColumnNames((TableNameObject)tableName_ComboBox.getSelectedItem());
		textIndexColumn_ComboBox_actionPerformed(null);
	}

	public void textIndexColumn_ComboBox_actionPerformed(ActionEvent e)
	{
		// Skipping work while control is false ignores the events fired as the text-index list is
		// cleared.
		if(control)
		{
			int itemCount = 0;
			itemCount = orderColumn_ComboBox.getItemCount();
			orderColumn_ComboBox.removeAllItems();
			// If the table has no text-capable columns, the selected item is null and no order
			// columns are loaded.
			Object selected = textIndexColumn_ComboBox.getSelectedItem();
			// The null check covers a table with no text-capable columns.
			if(selected != null)
				getOrderColumnNames(selected.toString().trim());
		}
	}

	/**
	 * Ticking the box enables the order controls and reloads the order columns for the current
	 * text-index column. Unticking only disables them, keeping the loaded list and the chosen
	 * direction.
	 */
	public void userOrderByFeature_CheckBox_actionPerformed(ActionEvent e)
	{
		if(userOrderByFeature_CheckBox.isSelected())
		{
			orderColumn_ComboBox.setEnabled(true);
			ascending_RadioButton.setEnabled(true);
			descending_RadioButton.setEnabled(true);
			jLabel4.setEnabled(true);
			textIndexColumn_ComboBox_actionPerformed(null);
		}
		else
		{
			orderColumn_ComboBox.setEnabled(false);
			ascending_RadioButton.setEnabled(false);
			descending_RadioButton.setEnabled(false);
			jLabel4.setEnabled(false);
		}
	}

	void textIndexName_TextField_keyReleased(KeyEvent e)
	{
		// Next is enabled only while the name is non-empty. Enter also advances the wizard while
		// Next is enabled.
		if(textIndexName_TextField.getText().equalsIgnoreCase(""))
			parentWizard.next_Button.setEnabled(false);
		else
			parentWizard.next_Button.setEnabled(true);
		// Key-typed events carry no key code, so only the released Enter key advances the wizard,
		// once per press.
		if(e.getKeyCode() == KeyEvent.VK_ENTER && parentWizard.next_Button.isEnabled())
			parentWizard.next_Button_actionPerformed(null);
	}

}
