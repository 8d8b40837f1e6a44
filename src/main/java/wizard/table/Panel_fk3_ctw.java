/*
 * Offers the unique indexes that could serve as the referenced key of a new foreign key, and shows
 * the columns of the chosen one. The constructor takes the wizard's connection and the earlier
 * panel holding the chosen foreign key columns; jbInit builds the layout and then calls
 * getRefTableNames. That method reads the chosen columns, types and lengths from fk2, lists
 * non-SYSTEM unique indexes with the same column count, and compares their columns in order
 * through JDBC metadata. Domain types are resolved through SYSTEM.SYSDOMAIN, and each full match
 * becomes a ReferenceKey in the combo box, whose selection fills jList1.
 */
package wizard.table;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

public class Panel_fk3_ctw extends WizardPanel {
  /**
   * Holds ReferenceKey items once getRefTableNames finds at least one match; otherwise it stays
   * empty.
   */
  JComboBox ReferencedTableNames_ComboBox = new SteppedComboBox();
  /**
   * Shows the columnsStr of the ReferenceKey selected in the combo box.
   */
  JList jList1 = new JList();
  private Wizard_fk_ctw parentWizard = null;
  /**
   * Source of the chosen foreign key columns; it is read only while the constructor runs jbInit,
   * so it must already hold the user's choice.
   */
  Panel_fk2_ctw fk2 = null;
  private DatabaseConnection _conn;
    /**
     * Constructor.
     * @param paraWizard The parent wizard.
     * @param paraFk2 The panel holding the chosen foreign key columns.
     */
    public Panel_fk3_ctw(Wizard_fk_ctw paraWizard,Panel_fk2_ctw paraFk2) {
        super(1);
        try {
          parentWizard = paraWizard;
          // Every query in getRefTableNames goes through this connection.
          _conn = paraWizard._conn;
          fk2 = paraFk2;
          jbInit();
        } catch(Exception ex) {
          ex.printStackTrace();
        }
    }
  /**
   * Case-insensitive linear search on each element's toString; returns the first matching index,
   * or -1 when nothing matches, including for an empty vector. Example: for [INTEGER, CHAR] and
   * "char" it returns 1.
   */
  private int getObjectInVectorPosition(Vector paraVector,String paraString){
    boolean finded = false;
    int pos = 0;
    for(int i =0; i < paraVector.size();i++){
      if(paraVector.elementAt(i).toString().equalsIgnoreCase(paraString)){
        finded = true;
        pos = i;
        break;
      }else if(i == paraVector.size()){
        finded = false;
        pos = -1;
        break;
      }
    }
    if(finded){
      return pos;
    }else{
      return -1;
    }
  }
  /*
   * Collects the unique indexes whose columns match the chosen foreign key
   * columns in type and length, and offers them as referenced keys.
   */
  private void getRefTableNames(){
      // Clears earlier candidates so an index that no longer matches does not stay listed when no
      // new model is set.
      if( (ReferencedTableNames_ComboBox != null ) && ( ReferencedTableNames_ComboBox.getItemCount() > 0 ) )
          ReferencedTableNames_ComboBox.removeAllItems();

      // Parallel vectors: entry i of each holds the i-th chosen column, its type and its length,
      // so count below can index all three at once.
      Vector userChoiced = new Vector();
      Vector userChoiceDataType = new Vector();
      Vector userChoiceTypeLen = new Vector();
      Vector myVector = new Vector();
      // Assumes dataTypeVector and dataTypeLenVector have at least as many entries as selectedFk.
      for(int i =0; i < fk2.selectedFk.size();i++){
        userChoiced.addElement(fk2.selectedFk.elementAt(i));
        userChoiceDataType.addElement(fk2.selectedFk.dataTypeVector.elementAt(i));
        userChoiceTypeLen.addElement(fk2.selectedFk.dataTypeLenVector.elementAt(i));
      }
        int itemCount = 0;
        itemCount = ReferencedTableNames_ComboBox.getItemCount();
        Statement stmt = null;
        ResultSet rs = null;
        Statement stmt_scan = null;
        ResultSet rs_scan = null;
        PreparedStatement stmt_domain = null;
        ResultSet rs_domain = null;
        PreparedStatement stmt_domain_ord = null;
        ResultSet rs_domain_ord = null;          try {
          stmt_scan = _conn.getDbConnection().createStatement();
          // Two statements with the same SQL: the first resolves the foreign key column's domain,
          // the second the index column's domain.
          stmt_domain = _conn.getDbConnection().prepareStatement("select TYPE_NAME, DATA_LEN from SYSTEM.SYSDOMAIN where DOMAIN_NAME = ?");
          stmt_domain_ord = _conn.getDbConnection().prepareStatement("select TYPE_NAME, DATA_LEN from SYSTEM.SYSDOMAIN where DOMAIN_NAME = ?");
            stmt = _conn.getDbConnection().createStatement();
            int col_count = userChoiced.size();
            // Only unique indexes whose column count equals the number of chosen columns can
            // qualify; with 2 chosen columns the filter is NUM_COL = 2.
            rs = stmt.executeQuery("select TABLE_NAME, TABLE_OWNER, INDEX_NAME from SYSTEM.SYSINDEX where UNIQUE != 0 and TABLE_OWNER != 'SYSTEM' and NUM_COL ="+col_count);
            Vector columns = null;
            String myStr = null;
            String ordColName = null;
            String ordTypeName = null;
            String ordLength = null;
            String dataType = null;
            String typeLen = null;
            int count = 0;
            while(rs.next()){
              // Trailing padding is trimmed so the names work as metadata filters and in
              // equalsIgnoreCase checks.
              String tName = GuiUt.rightTrim(rs.getString(1));
              String oName = GuiUt.rightTrim(rs.getString(2));
              String iName = GuiUt.rightTrim(rs.getString(3));
              // A fresh list per index; it collects the index columns that match, in order.
              columns = new Vector();
              // unique=false returns rows for every index on the table, so rows are filtered by
              // INDEX_NAME below.
              rs_scan = getIndexInfo(_conn.getDbConnection(), null, oName,tName , false, false);
              count = 0;
              // count is both the number of matches so far and the position of the chosen column
              // to compare next. A mismatch leaves count unchanged. Because the index has exactly
              // as many columns as were chosen, any mismatch leaves columns short, and the check
              // after the loop drops the index.
              while(rs_scan.next() && count < userChoiced.size()){
                ordColName = rs_scan.getString("COLUMN_NAME");
                String index_Name = rs_scan.getString("INDEX_NAME");
                if(index_Name != null && index_Name.equalsIgnoreCase(iName) ){
                  // A "D" flag gives DESC; any other value, null included, gives ASC.
                  if("D".equals(rs_scan.getString("ASC_OR_DESC"))){
                    myStr = "DESC";
                  }else{
                    myStr = "ASC";
                  }
                  DatabaseMetaData dbmd = _conn.getDbConnection().getMetaData();
                  // Looks up the type name and COLUMN_SIZE of this index column; only the first
                  // returned row is used.
                  ResultSet rs_columns = dbmd.getColumns(null, oName, tName, ordColName);
                  if(rs_columns.next()){
                    ordTypeName = GuiUt.rightTrim(rs_columns.getString("TYPE_NAME"));
                    ordLength = GuiUt.rightTrim(rs_columns.getString("COLUMN_SIZE"));
                    dataType = (String)userChoiceDataType.elementAt(count);
                    typeLen = (String)userChoiceTypeLen.elementAt(count);
                    // Types not known to the wizard are domains; resolve them to their base type.
                    if(getObjectInVectorPosition(parentWizard.typeVector,dataType)< 0){
                      // The chosen type is replaced by the domain's base type and length. The
                      // first row is read without checking whether it exists.
                      stmt_domain.setString(1, dataType);
                      rs_domain = stmt_domain.executeQuery();
                      rs_domain.next();
                      dataType = GuiUt.rightTrim(rs_domain.getString(1));
                      typeLen = GuiUt.rightTrim(rs_domain.getString(2));
                      rs_domain.close();
                    }
                    // The index column's type is resolved the same way when the wizard's type list
                    // does not contain it.
                    if(getObjectInVectorPosition(parentWizard.typeVector,ordTypeName)< 0){
                      stmt_domain_ord.setString(1, ordTypeName);
                      rs_domain_ord = stmt_domain_ord.executeQuery();
                      rs_domain_ord.next();
                      ordTypeName = GuiUt.rightTrim(rs_domain_ord.getString(1));
                      ordLength = GuiUt.rightTrim(rs_domain_ord.getString(2));
                      rs_domain_ord.close();
                    }
                    /*
                     * Only specify length on these types:
                     * CHAR, NUMERIC, DECIMAL, FLOAT, VARCHAR, LONG VARCHAR,
                     * LONG VARBINARY, VARBINARY.
                     */
                    if(ordTypeName.equalsIgnoreCase("serial")
                    || ordTypeName.equalsIgnoreCase("bigint")
                    || ordTypeName.equalsIgnoreCase("bigserial")
                    || ordTypeName.equalsIgnoreCase("integer")
                    || ordTypeName.equalsIgnoreCase("smallint")
                    || ordTypeName.equalsIgnoreCase("real")
                    || ordTypeName.equalsIgnoreCase("double")
                    || ordTypeName.equalsIgnoreCase("date")
                    || ordTypeName.equalsIgnoreCase("time")
                    || ordTypeName.equalsIgnoreCase("oid")
                    || ordTypeName.equalsIgnoreCase("timestamp")
                    || ordTypeName.equalsIgnoreCase("file")
                    || ordTypeName.equalsIgnoreCase("long varbinary")
                    || ordTypeName.equalsIgnoreCase("long varchar")
                    || ordTypeName.equalsIgnoreCase("clob")
                    || ordTypeName.equalsIgnoreCase("blob")
                    || ordTypeName.equalsIgnoreCase("nclob")){
                      // Blanking the length makes these types compare equal whatever size the
                      // metadata reports. Example: an INTEGER index column with COLUMN_SIZE 10
                      // against an INTEGER foreign key column with length 4 becomes "" and "", so
                      // they match.
                      ordLength = "";
                    }
                    if(dataType.equalsIgnoreCase("serial")
                    || dataType.equalsIgnoreCase("bigint")
                    || dataType.equalsIgnoreCase("bigserial")
                    || dataType.equalsIgnoreCase("integer")
                    || dataType.equalsIgnoreCase("smallint")
                    || dataType.equalsIgnoreCase("real")
                    || dataType.equalsIgnoreCase("double")
                    || dataType.equalsIgnoreCase("date")
                    || dataType.equalsIgnoreCase("time")
                    || dataType.equalsIgnoreCase("oid")
                    || dataType.equalsIgnoreCase("timestamp")
                    || dataType.equalsIgnoreCase("file")
                    || dataType.equalsIgnoreCase("long varbinary")
                    || dataType.equalsIgnoreCase("long varchar")
                    || dataType.equalsIgnoreCase("clob")
                    || dataType.equalsIgnoreCase("blob")
                    || dataType.equalsIgnoreCase("nclob")){
                      // The same length blanking for the foreign key side, so both lengths are ""
                      // for these types.
                      typeLen = "";
                    }
                    // Exact match on both type and length, ignoring case.
                    if(ordTypeName.equalsIgnoreCase(dataType) && ordLength.equalsIgnoreCase(typeLen)){
                      // The stored entry describes the index column (name, type, length, order),
                      // not the foreign key column.
                      String[] one_column = {ordColName,ordTypeName,ordLength,myStr};
                      columns.addElement(one_column);
                      count++;
                    }else if(ordTypeName.equalsIgnoreCase("INTEGER") && dataType.equalsIgnoreCase("SERIAL")
                                      || ordTypeName.equalsIgnoreCase("SERIAL") && dataType.equalsIgnoreCase("INTEGER")){
                      // SERIAL and INTEGER are treated as interchangeable in either direction;
                      // both have blank lengths at this point.
                      String[] one_column = {ordColName,ordTypeName,ordLength,myStr};
                      columns.addElement(one_column);
                      count++;
                    }else if(ordTypeName.equalsIgnoreCase("BIGINT") && dataType.equalsIgnoreCase("BIGSERIAL")
                                      || ordTypeName.equalsIgnoreCase("BIGSERIAL") && dataType.equalsIgnoreCase("BIGINT")){
                      // BIGSERIAL and BIGINT are likewise interchangeable in either direction.
                      String[] one_column = {ordColName,ordTypeName,ordLength,myStr};
                      columns.addElement(one_column);
                      count++;
                    }
                    }
                  // Closed on each pass because a new column result set is opened for every row
                  // that belongs to the index.
                  rs_columns.close();
                }
              }//end while
              rs_scan.close();
              // A partial match, meaning fewer matched columns than chosen ones, leaves this index
              // out of the candidates.
              if(columns.size() < userChoiced.size()) continue;
              myVector.addElement(new ReferenceKey( parentWizard._conn,oName, tName, iName, columns));
            }//end while
            // Statements and result sets are closed on the normal path; the catch block below
            // closes them when a query fails.
            rs.close();
            stmt.close();
            DbaObject.close(stmt_scan);
            DbaObject.close(stmt_domain);
            DbaObject.close(stmt_domain_ord);

            // With no candidates the combo box stays empty and the list is not refreshed here.
            if(myVector.size() > 0){
              // DefaultComboBoxModel built from a non-empty vector selects its first element, so
              // the handler call below shows that key's columns.
              DefaultComboBoxModel model = new DefaultComboBoxModel(myVector);
              ReferencedTableNames_ComboBox.setModel(model);
              ReferencedTableNames_ComboBox_actionPerformed(null);
            }

        } catch (SQLException qfke){
            // The error is shown to the user, everything opened is closed, and the combo box stays
            // as it was cleared above.
            GuiUt.showSQLException(parentWizard, null, qfke);

            DbaObject.close(stmt);
            DbaObject.close(rs);
            DbaObject.close(stmt_scan);
            DbaObject.close(rs_scan);
            DbaObject.close(stmt_domain);
            DbaObject.close(rs_domain);
            DbaObject.close(stmt_domain_ord);
            DbaObject.close(rs_domain_ord);

            return;
        }
  }
    /*
     * Init the display.
     */
    private void jbInit() throws Exception {
        JPanel jPanel1 = new JPanel(new BorderLayout());
         JScrollPane jScrollPane2 = new JScrollPane();
        // The instruction text joins two resource strings with no separator.
        setTextPanel(new WizardTextPane(16, 14,
          new String(
          parentWizard.res.getString("Choose_the_primary_ctw")
          + parentWizard.res.getString("Please_select_the")
          )));
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
          JPanel panel0 = new PanelWithVerticalLayout();
            panel0.add(new JLabel(parentWizard.res.getString("Referenced_Table_")));
			panel0.add(ReferencedTableNames_ComboBox);
			panel0.add(new JLabel(parentWizard.res.getString("Referenced_Columns_")));
			// Registered before getRefTableNames fills the box; the handler's instanceof check
			// lets it ignore a null selection while the box is being cleared.
			ReferencedTableNames_ComboBox.addActionListener(new ReflectionAction(this,"ReferencedTableNames_ComboBox_actionPerformed"));

			jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			jScrollPane2.getViewport().add(jList1, null);


				// add 2 panel to a panel
				 jPanel1.add(panel0, BorderLayout.NORTH);
				 jPanel1.add(jScrollPane2, BorderLayout.CENTER);

        this.add(jPanel1, BorderLayout.CENTER);

        // Fill the referenced key choices and show the columns of the selected one.
       getRefTableNames();
       this.ReferencedTableNames_ComboBox_actionPerformed(null);

    }
	/**
	 * Updates the list only when a ReferenceKey is selected. With no selection the list keeps its
	 * previous contents.
	 */
	public void ReferencedTableNames_ComboBox_actionPerformed(ActionEvent e) {
		Object obj = this.ReferencedTableNames_ComboBox.getSelectedItem();
		if (obj instanceof ReferenceKey) {
			this.jList1.setListData(((ReferenceKey)obj).columnsStr);
		}
	}

  /**
   * Thin wrapper over DatabaseMetaData.getIndexInfo that rethrows any SQLException. The caller
   * owns and closes the returned result set.
   */
  private ResultSet getIndexInfo(Connection dbConnection, String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    ResultSet result = null;
    try {
      DatabaseMetaData dbmd = dbConnection.getMetaData();
      result = dbmd.getIndexInfo(catalog, schema, table, unique, approximate);
      return result;
    }
    catch (SQLException ex) {
      throw ex;
    }
  }


} //end class
