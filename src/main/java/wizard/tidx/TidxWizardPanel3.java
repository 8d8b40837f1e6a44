/*
 * Lets the user pick which columns of the chosen table, filtered by data type code, make up the
 * signature text index. The columns are queried from SYSTEM.SYSCOLUMN into the left list of a list
 * chooser, and the chooser's action callback keeps Next enabled only while something is selected.
 * On Next, the chosen columns are stored in the dialog's selected_columns, and an already built
 * fourth step reloads its order columns, because the table may have changed in step two.
 */
package wizard.tidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel2;

/**
 * Get Column names for selecting signature text index
 *
  */
public class TidxWizardPanel3 extends AbstractWizardPanel2 {

	private static final long serialVersionUID = 8645685888362302757L;

	private TableNameObject tnobj=null;

	DbaListChooser listChooser=new DbaListChooser();
	private DatabaseConnection _conn;

	public TidxWizardPanel3(TidxWizardDlg parent, AbstractWizardPanel2 previous) {
		super(0, previous);
		this._conn=parent._conn;
		try {
			this.parentDlg=parent;
			this.previous=previous;
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("Signature_Step3_title");

		setName("SelectColumnsPanel");
		setTextPanel(new WizardTextPane(20, 14,
			res.getString("Signature_Step3_Description1")));
		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/tidxwizard-2.gif")));

		setContent(listChooser);
		listChooser.addActionListener(new ReflectionAction(this, "setNextButton"));
		// Called once by hand so that Next starts disabled, since the chooser holds no selection
		// yet.
		setNextButton(null);

		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_tidx", null);

		// Reads the table the dialog holds at construction time; TidxWizardPanel2 calls this again
		// with the new table after emptying both lists.
		getColumnNames(((TidxWizardDlg)parentDlg).selectedTableNameObject);
		listChooser.setDataFlavor(ColumnObject.COLUMNOBJECT_FLAVOR);
	}

	@Override
	public void Next_Button_actionPerformed(ActionEvent e) {
		((TidxWizardDlg)parentDlg).selected_columns = listChooser.getSelection();
		if(next==null) {
			next = new TidxWizardPanel4((TidxWizardDlg)parentDlg, this);
		}else {
			((TidxWizardPanel4)next).getOrderColumnNames();
		}
		((TidxWizardDlg)parentDlg).Next(next);
	}

	@Override
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((TidxWizardDlg)parentDlg).Next(previous);
	}

 	// DbaListChooser Callback
	public void setNextButton(ActionEvent e){
		Next_Button.setEnabled(listChooser.isSelection());
	}

 	/**
 	 * Loads the character-type columns of the given table into the left list.
 	 *
 	 * @param total selected table
 	 */
 	public void getColumnNames(TableNameObject total) {
 	    String ownerName = total.owner;
 		String tableName = total.name;
 		PreparedStatement stmt = null;
		ResultSet rs = null;
 		try{
 			// Only columns whose DATA_TYPE code is in the listed set are offered; the name and the
 			// type are both trimmed before being wrapped in a ColumnObject.
 			String s = "select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where "
				+ "TABLE_NAME = ? and TABLE_OWNER = ?"
 				+ " and DATA_TYPE in (1,-1,-4,12,-8,-9,-10)";
 			stmt = _conn.getDbConnection().prepareStatement(s);
 			stmt.setString(1, tableName);
 			stmt.setString(2, ownerName);

 			rs =  stmt.executeQuery();
 			Vector<ColumnObject> v = new Vector<ColumnObject>();
 			while(rs.next()){
 				v.add(new ColumnObject(rs.getString(1).trim(),rs.getString(2).trim()));
 			}
			listChooser.setLeftList(v);
 			rs.close();
 			stmt.close();
 		} catch(SQLException qtne){
 			GuiUt.showSQLException(parentDlg, null, qtne);
 			System.out.println(qtne.getMessage());
 			DbaObject.close(rs);
 			DbaObject.close(stmt);
 		}
 	}

}
