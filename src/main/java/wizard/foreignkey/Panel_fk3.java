/*
 * Lists the unique indexes that the chosen foreign key can reference, and shows the columns of the
 * one picked. getRefTableNames reads the columns chosen on Panel_fk2 with their types and lengths,
 * then queries SYSTEM.SYSINDEX for unique indexes outside the SYSTEM owner that have exactly that
 * many columns. It walks each candidate's columns through JDBC index metadata and keeps an index
 * only when its columns, in index order, match the chosen ones by type and length. Kept indexes
 * become ReferenceKey items in the combo box, and picking one lists its columns in jList1. jbInit
 * runs the search once during construction, so it sees whatever selection Panel_fk2 holds at that
 * moment.
 */
package wizard.foreignkey;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;
import wizard.table.ReferenceKey;

/**
 * Panel of the Create Foreign Key wizard where the referenced
 * primary/unique key is chosen.
 * The GUI description is here only.
 **/
public class Panel_fk3 extends WizardPanel {
  Vector myVector = new Vector();
  JComboBox ReferencedTableNames_ComboBox = new JComboBox();
  JList jList1 = new JList();
  Wizard_fk parentWizard = null;
  /**
   * Source of the chosen foreign key columns; getRefTableNames reads its selectedFk vectors by
   * index.
   */
  Panel_fk2 fk2 = null;
  private  DatabaseConnection _conn;

  /**
   * @param paraWizard: The wizard that owns this WizardPanel
   */
  public Panel_fk3(Wizard_fk paraWizard, Panel_fk2 paraFk2) {
    super(1);
    try {
      fk2 = paraFk2;
      parentWizard = paraWizard;
      _conn = paraWizard._conn;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

   /**
    * Fills the combo box with the unique indexes whose columns match
    * the foreign key columns chosen on the previous panel.
    */
   public void getRefTableNames() {
       // Old candidates are removed so a repeated search does not append to them. If nothing
       // matches, the combo box stays empty, because the model is replaced only when matches
       // exist.
       if( ReferencedTableNames_ComboBox != null
           && ReferencedTableNames_ComboBox.getItemCount() > 0 ) {
           ReferencedTableNames_ComboBox.removeAllItems();
       }
       Vector userChoiced = new Vector();
       Vector userChoiceDataType = new Vector();
       Vector userChoiceTypeLen = new Vector();
       // The three vectors are read at the same index i, which relies on selectedFk and its type
       // and length vectors having equal sizes; element i of each describes the i-th chosen
       // column.
       for(int i = 0; i < fk2.selectedFk.size(); i++) {
           userChoiced.addElement( fk2.selectedFk.elementAt(i) );
           userChoiceDataType.addElement( fk2.selectedFk.dataTypeVector.elementAt(i) );
           userChoiceTypeLen.addElement( fk2.selectedFk.dataTypeLenVector.elementAt(i) );
       }

    int itemCount = 0;
    itemCount = ReferencedTableNames_ComboBox.getItemCount();
    Statement stmt = null,
    stmt_scan = null;
    PreparedStatement stmt_domain = null,
    stmt_domain_ord = null;

    ResultSet rs = null, rs_scan = null, rs_domain= null, rs_domain_ord = null;
    Vector myVector = new Vector();
    Vector columns;
    try {

      stmt_scan = _conn.getDbConnection().createStatement() ;
      stmt_domain = _conn.getDbConnection().prepareStatement("select TYPE_NAME, DATA_LEN from SYSTEM.SYSDOMAIN where DOMAIN_NAME = ?") ;
      stmt_domain_ord = _conn.getDbConnection().prepareStatement("select TYPE_NAME, DATA_LEN from SYSTEM.SYSDOMAIN where DOMAIN_NAME = ?") ;

      stmt = _conn.getDbConnection().createStatement();
      int col_count = userChoiced.size();

       // The NUM_COL filter admits only indexes with as many columns as were chosen; for example,
       // two chosen columns admit only two-column unique indexes.
       rs = stmt.executeQuery("select TABLE_NAME, TABLE_OWNER, INDEX_NAME from SYSTEM.SYSINDEX where UNIQUE != 0 and TABLE_OWNER != 'SYSTEM' and NUM_COL ="
                               + col_count);
      String myStr=null, tName=null,oName=null, iName=null, ordColName=null,ordTypeName=null,ordLength=null, dataType=null, typeLen=null;

      while(rs.next()) {
          tName = GuiUt.rightTrim(rs.getString(1));
          oName = GuiUt.rightTrim(rs.getString(2));
          iName = GuiUt.rightTrim(rs.getString(3));
          columns = new Vector();
          // With unique=false the metadata call returns every index on the table, so rows are
          // filtered by iName below. JDBC orders these rows by index name and then
          // ORDINAL_POSITION, which yields each index's columns in key order.
          rs_scan = getIndexInfo(_conn.getDbConnection(), null, oName, tName, false, false);

          int count = 0; // number of matched columns
          // count also selects which chosen column is compared next. An index column that fails to
          // match is passed over, and the next index column is compared with the same chosen
          // column; the scan ends once every chosen column has matched.
          while (rs_scan.next() && count < userChoiced.size())  {
              // iterate the rs_scan to get the columns in one index
              ordColName = rs_scan.getString("COLUMN_NAME");
              String index_Name = rs_scan.getString("INDEX_NAME");
              // Rows without an INDEX_NAME, such as table statistics rows, fail this check and are
              // ignored.
              if(index_Name != null && index_Name.equalsIgnoreCase(iName) ) {
                  // ASC_OR_DESC is "D" for descending; "A" and a null value both map to ASC.
                  if("D".equals(rs_scan.getString("ASC_OR_DESC")))
                      myStr = "DESC";
                  else
                      myStr = "ASC";
                  DatabaseMetaData dbmd = _conn.getDbConnection().getMetaData();
                  // The type name and size come from getColumns for exactly this owner, table and
                  // column name.
                  ResultSet rs_columns = dbmd.getColumns(null, oName, tName, ordColName);
                  if(rs_columns.next()) {
                      ordTypeName = GuiUt.rightTrim(rs_columns.getString("TYPE_NAME"));
                      ordLength = GuiUt.rightTrim(rs_columns.getString("COLUMN_SIZE"));


                          // The chosen column compared next is the one at position count.
                          dataType = (String)userChoiceDataType.elementAt(count);
                          typeLen =  (String)userChoiceTypeLen.elementAt(count);

                                  // resolve user-defined domains to their base types before the lengths are blanked
                                  if(getObjectInVectorPosition(parentWizard.typeVector, dataType) < 0) {
                                      // A type name not found in the wizard's typeVector is
                                      // treated as a domain and replaced by its base type and
                                      // length from SYSTEM.SYSDOMAIN. The index column's type gets
                                      // the same treatment in the next step.
                                      stmt_domain.setString(1, dataType);
                                      rs_domain = stmt_domain.executeQuery();
                                      rs_domain.next();
                                      dataType = rs_domain.getString(1).trim();
                                      typeLen = rs_domain.getString(2).trim();
                                      rs_domain.close();
                                 }

                                 if(getObjectInVectorPosition(parentWizard.typeVector, ordTypeName) < 0) {
                                      stmt_domain_ord.setString(1, ordTypeName);
                                      rs_domain_ord = stmt_domain_ord.executeQuery();
                                      rs_domain_ord.next();
                                      ordTypeName = rs_domain_ord.getString(1).trim();
                                      ordLength = rs_domain_ord.getString(2).trim();
                                      rs_domain_ord.close();
                                 }

                      // Lengths are blanked for these fixed-size and large-object types so that
                      // only the type name decides the match. For example, INTEGER with size 10
                      // and INTEGER with length 4 both end with an empty length and compare equal.
                      if (ordTypeName.equalsIgnoreCase("serial") || ordTypeName.equalsIgnoreCase("bigint")||
				ordTypeName.equalsIgnoreCase("bigserial") || ordTypeName.equalsIgnoreCase("integer")
				|| ordTypeName.equalsIgnoreCase("smallint") || ordTypeName.equalsIgnoreCase("real")
                        || ordTypeName.equalsIgnoreCase("double") || ordTypeName.equalsIgnoreCase("date") ||
					ordTypeName.equalsIgnoreCase("time") || ordTypeName.equalsIgnoreCase("oid") ||
					ordTypeName.equalsIgnoreCase("timestamp") || ordTypeName.equalsIgnoreCase("file") ||
					ordTypeName.equalsIgnoreCase("long varbinary") || ordTypeName.equalsIgnoreCase("long varchar")||
					ordTypeName.equalsIgnoreCase("clob") || ordTypeName.equalsIgnoreCase("blob") || ordTypeName.equalsIgnoreCase("nclob"))
                          ordLength = "";

                          if (dataType.equalsIgnoreCase("serial") || dataType.equalsIgnoreCase("bigint")||
				    dataType.equalsIgnoreCase("bigserial") || dataType.equalsIgnoreCase("integer")
				|| dataType.equalsIgnoreCase("smallint") || dataType.equalsIgnoreCase("real")
                        || dataType.equalsIgnoreCase("double") || dataType.equalsIgnoreCase("date") ||
					dataType.equalsIgnoreCase("time") || dataType.equalsIgnoreCase("oid") ||
					dataType.equalsIgnoreCase("timestamp") || dataType.equalsIgnoreCase("file") ||
					dataType.equalsIgnoreCase("long varbinary") || dataType.equalsIgnoreCase("long varchar")||
					dataType.equalsIgnoreCase("clob") || dataType.equalsIgnoreCase("blob") || dataType.equalsIgnoreCase("nclob"))
                              typeLen = "";

                                  // Equal type names also need equal lengths, so CHAR 10 against
                                  // CHAR 20 fails. INTEGER pairs with SERIAL and BIGINT with
                                  // BIGSERIAL in either order, with no length check.
                                  if(ordTypeName.equalsIgnoreCase(dataType)) {
                                      if(ordLength.equalsIgnoreCase(typeLen) ) {
                                          // Each matched column is stored as name, type, length
                                          // and ASC or DESC, in index order.
                                          String[] one_column = {ordColName,ordTypeName,ordLength, myStr};
                                          columns.addElement(one_column);
                                          count++;
                                      }
                                  } else if(
                                            (ordTypeName.equalsIgnoreCase("INTEGER") && dataType.equalsIgnoreCase("SERIAL"))
                                             ||
                                             (ordTypeName.equalsIgnoreCase("SERIAL") && dataType.equalsIgnoreCase("INTEGER"))
                                           ) {
                                            String[] one_column = {ordColName,ordTypeName,ordLength, myStr};
                                            columns.addElement(one_column);
                                            count++;
                                  } else if(
                                            (ordTypeName.equalsIgnoreCase("BIGINT") && dataType.equalsIgnoreCase("BIGSERIAL"))
                                             ||
                                             (ordTypeName.equalsIgnoreCase("BIGSERIAL") && dataType.equalsIgnoreCase("BIGINT"))
                                           ) {
                                            String[] one_column = {ordColName,ordTypeName,ordLength, myStr};
                                            columns.addElement(one_column);
                                            count++;
                                  }

                  }
                  rs_columns.close();
              }
          }

          rs_scan.close();
          // count never exceeds the number of chosen columns, so collecting fewer columns than
          // were chosen means some chosen column went unmatched, and the index is skipped.
          if(columns.size() < userChoiced.size())
            continue;

            // Candidates appear in the order SYSTEM.SYSINDEX returns them.
            myVector.addElement(new ReferenceKey(parentWizard._conn, oName, tName, iName, columns));
            columns.removeAllElements();

      }
      rs.close();
      stmt.close();
      DbaObject.close(stmt_scan);
      DbaObject.close(stmt_domain);
      DbaObject.close(stmt_domain_ord);

      // A DefaultComboBoxModel built from a non-empty vector selects its first entry, and the
      // direct handler call then fills the column list for that entry.
      if( myVector.size() > 0 ) {
          DefaultComboBoxModel model = new DefaultComboBoxModel( myVector );

          ReferencedTableNames_ComboBox.setModel( model );
          ReferencedTableNames_ComboBox_actionPerformed(null);
      }
    }
    catch( SQLException qfke ){
       // On a catalog error a dialog shows the exception and each statement and result set that
       // may be open is closed; candidates gathered before the error are not put in the combo box.
       GuiUt.showSQLException( parentWizard, null, qfke );
       DbaObject.close(stmt);
       DbaObject.close(rs);
       DbaObject.close(stmt_scan);
       DbaObject.close(rs_scan);
       DbaObject.close(stmt_domain);
       DbaObject.close(rs_domain);
       DbaObject.close(stmt_domain_ord);
       DbaObject.close(rs_domain_ord);
    }
  }

  /**
   * @param: Vector, String
   * @return: The Object Position of "string"
   * Return the index of object, in vector, and if the object is not in the vector
   * return -1.
   */
  private int getObjectInVectorPosition(Vector paraVector, String paraString) {
     // Compares each element's toString case-insensitively, so "integer" finds "INTEGER". The
     // first match wins, and -1 is returned when nothing matches, including for an empty vector.
     boolean finded = false;
     int pos = 0;
     for(int i = 0; i < paraVector.size(); i++) {
        if(paraVector.elementAt(i).toString().equalsIgnoreCase(paraString)) {
            finded = true;
            pos = i;
            break;
        } else if (i == paraVector.size()) {
            finded = false;
            pos = -1;
        }
     }
    if (finded) {
      return pos;
    } else {
      return -1;
    }
  }

  /**
   *GUI description for this panel
   */
  private void jbInit() throws Exception {
    this.setName("ChoosePrimaryKeyPanel");
    ReferencedTableNames_ComboBox.setName("ReferencedTableNamesComboBox");
    setTextPanel(new WizardTextPane(16, 14,
                                      new String(parentWizard.res.getString("Choose_the_primary")
                                      + parentWizard.res.getString("Please_select_the") )));
    setImage(new JLabel(DBAImageResource.getResource(
        this.getClass() , "/jdbaimages/fkwizard-2.gif")));

    JPanel panel0 = new PanelWithVerticalLayout();
    panel0.add(new JLabel(parentWizard.res.getString("Referenced_Table_")));
    panel0.add(ReferencedTableNames_ComboBox);
    panel0.add(new JLabel(parentWizard.res.getString("Referenced_Columns_")));
    JPanel jPanel1 = new JPanel(new BorderLayout());
    JScrollPane jScrollPane2 = new JScrollPane();

    // The handler is named by a string, so that string must match the public method name below.
    ReferencedTableNames_ComboBox.addActionListener(new ReflectionAction(this,
        "ReferencedTableNames_ComboBox_actionPerformed"));

    add( jPanel1, BorderLayout.CENTER );
    jScrollPane2.getViewport().add( jList1, null );
    // The search runs here during construction, after the list has been placed in its scroll pane.
    getRefTableNames();
    jPanel1.add( panel0, BorderLayout.NORTH);
    jPanel1.add( jScrollPane2, BorderLayout.CENTER );
  }

  /**
   * List the columns of the referenced key
   * user selected
   */
  public void ReferencedTableNames_ComboBox_actionPerformed(ActionEvent e) {
      Object obj = ReferencedTableNames_ComboBox.getSelectedItem();
      if( obj instanceof ReferenceKey ) {
          // The chosen ReferenceKey's columnsStr is shown as is; a null selection, as in an empty
          // combo box, leaves the list unchanged.
          jList1.setListData(( ( ReferenceKey )obj ).columnsStr);
      }
  }
  
	/**
	 * Passes its arguments straight to DatabaseMetaData.getIndexInfo on the given connection and
	 * returns the result set still open, which getRefTableNames closes after scanning. Any
	 * SQLException is rethrown unchanged.
	 */
	private ResultSet getIndexInfo
	  (
		   Connection dbConnection,
		   String catalog,
		   String schema,
		   String table,
		   boolean unique,
		   boolean approximate
	  ) throws SQLException
	{
		ResultSet result = null;
		try
		{
			DatabaseMetaData dbmd = dbConnection.getMetaData();
			result = dbmd.getIndexInfo
			(
				 catalog,
				 schema,
				 table,
				 unique,
				 approximate
			);
		}
		catch( SQLException ex )
		{
			throw ex;
		}
		return result;
	}
}
