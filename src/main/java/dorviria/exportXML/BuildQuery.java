/*
 * Wizard page that lists the tables and views the connected user may read, lets the user pick one
 * and choose its columns, and then passes the choice to the XML file-name page. During
 * construction it queries SYSTABLE according to the user's authority level and places the rows
 * after a blank placeholder entry. If the dialog already names an owner and table, that entry is
 * selected and locked. Picking a table clears the column chooser and fills its left list from
 * SYSTEM.SYSCOLUMN, and the Next button follows whether any column is selected. Next writes the
 * table, owner and chosen columns into the shared dialog and reuses the following page unless the
 * column selection changed.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.syscom.dm.dtt.sca.DataTransferAuthority;
import com.syscom.dm.dtt.sca.DefaultDataTransferAuthority;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BuildQuery extends AbstractWizardPanel {
    private static final long serialVersionUID = 3038489580058780311L;
    private DBAResourceBundle res = DBAResourceBundle
            .getDBAResourceBundle(
                    "dttproperties.Export.dtt_ExportXmlRes",
                    LocaleManager.getLocale());
    private String title = res.getString("Page_title_TableExport");
    /**
     * Shared wizard dialog: this page reads the connection, user and preset table from it and
     * writes the chosen table, owner, row tag and columns back to it.
     */
    private ExXmlDialog exx = null;
    /**
     * Cached following page, kept so that pressing Next again reuses it; it is dropped when there
     * is no stored selection yet or when the column selection changed.
     */
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    private JComboBox<Object> tableName_ComboBox = new JComboBox<Object>();
    private DbaListChooser listChooser = new DbaListChooser();
    /**
     * Despite its name, this holds the combo box index seen at the last selection event, so events
     * that leave the index unchanged are ignored; it starts at 0, the placeholder's index.
     */
    private int previousSelectedItemCount = 0;
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
            new ReflectionAction(this,"next_Button_actionPerformed"));
    public BuildQuery(ExXmlDialog exx, AbstractWizardPanel previous) {
        try {
            this.exx = exx;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the layout and then loads the table list; the list must be filled before the
     * preset-table search at the end, which walks the combo box items.
     */
    void jbInit() throws Exception {
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                new ReflectionAction(this,"back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                new ReflectionAction(this,"cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel contentPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));
        JPanel spacerPanel = new JPanel();
        JPanel tableNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel listPanel = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP));
        JPanel leftListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel rightListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        WizardTextArea textArea = new WizardTextArea(title,
                res.getString("Choose_a_table_and"));
        JLabel tableNameLabel = new JLabel(res.getString("Table_name"));
        JLabel columnLabel = new JLabel(res.getString("Select_column_to_export"));
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource
                .getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(),
                "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
                "/dbautimages/cancel.gif"));
        spacerPanel.setPreferredSize(new Dimension(80, 0));
        spacerPanel.setBorder(null);
        tableNameLabel.setPreferredSize(new Dimension(100,24));
        GuiUt.setFieldWidth(tableName_ComboBox, 250);
        tableName_ComboBox.addActionListener(new ReflectionAction(this,"tableName_ComboBox_actionPerformed"));
        // Every change in the column chooser re-evaluates whether Next may be enabled.
        listChooser.addActionListener(new ReflectionAction(this, "setNextButton"));
        buttonPanel.add(back_Button);
        buttonPanel.add(next_Button);
        buttonPanel.add(spacerPanel);
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        tableNamePanel.add(tableNameLabel);
        tableNamePanel.add(tableName_ComboBox);	
        contentPanel.add(tableNamePanel);
        contentPanel.add(columnLabel);
        contentPanel.add(listChooser);
        setImage(DBAImageResource.getResource(getClass(),"/dttimages/ExportXML.jpg"));
        setButtonBar(buttonPanel);
        setTextArea(textArea);
        setContent(contentPanel);
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_BuildQuery", null);
        // Fills the combo box with the placeholder at index 0, followed by one entry per table or
        // view returned by the query.
        assignTableName();
        previousSelectedItemCount = tableName_ComboBox
        .getSelectedIndex();
        next_Button.setEnabled(false);
        previousSelectedItemCount = tableName_ComboBox
                .getSelectedIndex();
        next_Button.setEnabled(false);
        // When the dialog already names a table, the entry is found by case-insensitive owner and
        // name match, and the choice and the Back button are locked; if nothing matches, the combo
        // box stays on the placeholder and stays enabled.
        if(exx.tbowner != null && exx.tbname != null ){
            TableInfoObject tio = null;
            int count = tableName_ComboBox.getItemCount();
            // The loop starts at 1 because index 0 holds the blank string placeholder, which is
            // not a TableInfoObject and would fail the cast.
            for (int i = 1; i < count; i++) {
                tio = (TableInfoObject) tableName_ComboBox.getItemAt(i);
                if (tio.owner.compareToIgnoreCase(exx.tbowner)==0 && tio.name.compareToIgnoreCase(exx.tbname)==0) {
                    // Selecting the entry notifies the combo box listener, which sees a new index
                    // and loads this table's columns.
                    tableName_ComboBox.setSelectedIndex(i);
                    tableName_ComboBox.setEnabled(false);
                    back_Button.setEnabled(false);
                    break;
                }
            }
        }
    }
    //the next button is only enabled while at least one column is selected
    public void setNextButton(ActionEvent e){
        if(listChooser.isSelection() == false){
            next_Button.setEnabled(false);
        }else{
            next_Button.setEnabled(true);
        }
    }
    /**
     * Next is enabled only through setNextButton once columns are chosen, and columns are loaded
     * only for entries past the placeholder, so the selected item here is a TableInfoObject.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        TableInfoObject tio = (TableInfoObject)tableName_ComboBox.getSelectedItem();
        exx.rowTagName = tio.getName();
        exx.flow1_tableName = tio.getName();
        exx.flow1_ownerName = tio.getOwner();
        // For owner SALES and table ORDERS this yields SALES_ORDERS.xml; the name only seeds a
        // newly created XmlName page.
        String filename = exx.flow1_ownerName + "_" + exx.flow1_tableName + ".xml";
        // The null check comes first, so checkSelectionColumn never reads a missing previous
        // selection; on the first pass or after a column change the cached page is discarded.
        if (exx.objA == null || checkSelectionColumn() == true) next1 = null;
        if(null == next1) next1 = new XmlName(exx, this, filename);
        // The selection is stored only after the comparison above, because checkSelectionColumn
        // compares against this stored array.
        exx.objA = listChooser.getSelection();
        exx.Next(next1);
    }

    /**
     * returns true if selection column is different from previous
     * selection otherwise, returns false.
     * @return true if the column selection has changed
     */
    public boolean checkSelectionColumn(){
        Object[] tmpA = listChooser.getSelection();
        boolean b = false;

        // The comparison is positional: [A, B] against [A] differs by length, and [A, B] against
        // [B, A] differs at index 0, so a reordered selection also counts as a change. It requires
        // exx.objA to be non-null.
        if(exx.objA.length != tmpA.length) b = true;
        else{
            for(int i = 0; i < tmpA.length; i++){
                if(exx.objA[i].equals(tmpA[i]) == false){ 
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        // Closes the whole wizard dialog, not just this page.
        exx.dispose();
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        // Returns to the page that was given to the constructor.
        exx.Next(previous);
    }

    @Override
    public String getTitle() {
        return title;
    }

    // doubles single quotes so the value can be embedded in a SQL string literal
    private static String escapeLiteral(String value) {
        // For example, O'Neil becomes O''Neil, and null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Runs one query chosen by the authority checks, wraps each row in a TableInfoObject and
     * installs the list as a new combo box model; the statement and result set are closed on both
     * the success and the error path.
     */
    private void assignTableName(){
        Statement stmt = null;
        ResultSet rs = null;
        try{
            stmt = exx.connection.getDbConnection().createStatement();
            String dbname = exx.dbName;
            DataTransferAuthority authority = new DefaultDataTransferAuthority(exx.connection);
            String query = null;
            // Authority is tested from highest to lowest. Above DBA sees every table and view.
            // Resource sees its own tables plus those with a SYSAUTHTABLE grant whose SEL_ALL is
            // nonzero. Connect sees only the granted ones.
            if(authority.isAboveDba()){
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE " +
                "WHERE TABLE_TYPE = 'TABLE' OR TABLE_TYPE = 'VIEW' ORDER BY TABLE_TYPE, TABLE_NAME";
            }else if(authority.isResource()){
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE " +
                "WHERE TABLE_OWNER='" + escapeLiteral(exx.userID) + 
                "' OR EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE " +
                "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " +
                "AND SEL_ALL<>0)" +
                "ORDER BY TABLE_TYPE, TABLE_NAME";
            }else if(authority.isConnect()){
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE " +
                "WHERE EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE " +
                "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " +
                "AND SEL_ALL<>0)" +
                "ORDER BY TABLE_TYPE, TABLE_NAME";
            }
            rs = stmt.executeQuery(query);
            // Clears earlier entries so the list reflects only this query's rows.
            if(tableName_ComboBox.getItemCount() > 0){
                tableName_ComboBox.removeAllItems();
            }
            Vector<Object> v = new Vector<Object>();
            TableInfoObject tio = null;
            while(rs.next()){
                // Each value is trimmed before use, so the type test below compares against the
                // bare word TABLE.
                String owner = rs.getString(1).trim();
                String table = rs.getString(2).trim();
                String type  = rs.getString(3).trim();
                // Rows typed TABLE pass false as the third constructor argument, and every other
                // row, such as VIEW, passes true.
                if (type.equals("TABLE")){
                    tio = new TableInfoObject(owner, table, false, true, exx.connection.getUserName());
                } else {
                    tio = new TableInfoObject(owner, table, true, true, exx.connection.getUserName());
                }
                v.add(tio);
                tio = null;
            }
            // The blank string at index 0 is the no-table placeholder that the combo listener and
            // the preset search in jbInit both depend on.
            v.insertElementAt(" ", 0);
            ComboBoxModel<Object> cbm = new DefaultComboBoxModel<Object>(v);
            tableName_ComboBox.setModel(cbm);
            tableName_ComboBox.setSelectedIndex(0);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }catch(SQLException sqle){
            // The error is shown in the dialog and construction goes on, so the page may open with
            // an empty or partial table list.
            GuiUt.showSQLException(exx, null,sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }
    public void tableName_ComboBox_actionPerformed(ActionEvent e) {
        // The method acts only on an index change. Index 0 clears both column lists; any other
        // index clears them and reloads the left list from the database. Next is disabled either
        // way, because the right list is now empty.
        if(previousSelectedItemCount == tableName_ComboBox.getSelectedIndex()){
            previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
        }else{
            if(tableName_ComboBox.getSelectedIndex() == 0){
                listChooser.emptyLeftList();
                listChooser.emptyRightList();
                next_Button.setEnabled(false);
            }else{
                listChooser.emptyLeftList();
                listChooser.emptyRightList();
                getColumnName();
                next_Button.setEnabled(false);
            }
            previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
        }
    }
    /**
     * Loads the selected table's column names, ordered by COLUMN_ORDER, into the chooser's left
     * list; owner and name are escaped before they go into the query text.
     */
    private void getColumnName(){
        Statement stmt = null;
        ResultSet rs = null;
        try{
            /*
             * We get the owner and table name from the tableName_ComboBox
             */
            TableInfoObject tio = (TableInfoObject)tableName_ComboBox.getSelectedItem();
            String tb_owner = tio.getOwner();
            String tb_name = tio.getName();
            stmt = exx.connection.getDbConnection().createStatement();
            String s = "select COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN where TABLE_NAME = '" +
            escapeLiteral(tb_name) + "' " + "and TABLE_OWNER = '" + escapeLiteral(tb_owner) + "' order by COLUMN_ORDER";
            rs = stmt.executeQuery(s);
            Vector<String> v = new Vector<String>();
            boolean isDBTDE = exx.connection.isTDE();
            int reserve5 = 0;
            while(rs.next()){
                String colname = rs.getString(1);
                reserve5 = rs.getInt(2);
                // columns flagged with bit 8 in RESERVE5 are skipped unless the database uses TDE
                if(!isDBTDE){
                    // For example, RESERVE5 = 9 gives 9 & 8 = 8, so the column is hidden, while 5
                    // & 8 = 0 keeps it.
                    if((reserve5 & 8)  != 0 ) continue;
                }
                v.add(colname);
            }
            listChooser.setLeftList(v);
            rs.close();
            stmt.close();
        }catch(SQLException qce){
            // On failure the left list stays as the caller emptied it, and the error is shown in
            // the dialog.
            GuiUt.showSQLException(exx, null, qce);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }
}
