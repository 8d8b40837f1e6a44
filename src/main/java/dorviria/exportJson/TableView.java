/*
 * Wizard page that lists tables from SYSTABLE, lets the user pick one table and some of its
 * columns, and turns that choice into a SELECT statement in ext.queryStr before moving to a
 * JsonName page. The constructor runs jbInit, which builds the layout, fills the table combo
 * through assignTableName and preselects ext.tbowner/ext.tbname when both are set. Picking a table
 * clears the column chooser and refills it through getColumnName, and changes in the chooser's
 * selection enable or disable Next through setNextButton. The following page is cached in next1
 * and rebuilt only when the generated query text changes.
 */
package dorviria.exportJson;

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
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Works through the shared ExtDialog: reads ext.connection, ext.userID, ext.tbowner and
 * ext.tbname, writes ext.queryStr, and switches pages with ext.Next.
 */
public class TableView extends AbstractWizardPanel
{
 
	private static final long serialVersionUID = -615959060432287567L;
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",LocaleManager.getLocale());
	private String title = res.getString("Table_export");
	private ExtDialog ext = null;
	/**
	 * next1 is the cached page shown by Next; previous is the page that Previous returns to.
	 */
	private AbstractWizardPanel next1 = null,previous = null;
	private JComboBox tableName_ComboBox = new JComboBox();
	private DbaListChooser listChooser = new DbaListChooser();
    
	private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
	/**
	 * Holds the combo's last handled selected index (not a count), so that combo action events
	 * that leave the index unchanged are ignored.
	 */
	int previousSelectedItemCount = 0;
	/**
	 * Offset and count feed the LIMIT clause built in next_Button_actionPerformed; leaving a field
	 * empty leaves that bound out.
	 */
	private IntegerField offset_TextField = new IntegerField(10);
	private IntegerField count_TextField = new IntegerField(10);
	
	/**
	 * Exceptions from jbInit are only printed, so a failure can leave the panel partly built.
	 */
	public TableView(ExtDialog ext, AbstractWizardPanel previous) {
        try
		{
            this.ext = ext;
			this.previous = previous;
            jbInit();
    	}catch (Exception e){
        	e.printStackTrace();
		}
    }

    void jbInit() throws Exception
    {
	  
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, true));
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel panel10 = new JPanel();


        WizardTextArea area1 = new WizardTextArea(title, res.getString("Choose_a_table_and"));

        JLabel jlabel3 = new JLabel(res.getString("Table_Name"));
        JLabel jlabel4 = new JLabel(res.getString("Select_column_to"));

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));

        panel10.setPreferredSize(new Dimension(80, 0));
        panel10.setBorder(null);
        jlabel3.setPreferredSize(new Dimension(100, 24));

        GuiUt.setFieldWidth(tableName_ComboBox, 250);
        tableName_ComboBox.addActionListener(new ReflectionAction(this, "tableName_ComboBox_actionPerformed"));
        listChooser.addActionListener(new ReflectionAction(this, "setNextButton"));

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel10);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel7.add(jlabel3);
        panel7.add(tableName_ComboBox);

        panel6.add(panel7);
        panel6.add(jlabel4);
        panel6.add(listChooser);
        
        JPanel limitItems = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        count_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        offset_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
        GuiUt.setFieldWidth(count_TextField, 100);
        GuiUt.setFieldWidth(offset_TextField, 100);
        limitItems.add(new Label(res.getString("Json_row_offset")));
        limitItems.add(offset_TextField);
        limitItems.add(new Label(res.getString("Json_count")));
        limitItems.add(count_TextField);
        JPanel Jpanel_1 = new JPanel(new BorderLayout());
        Jpanel_1.add(panel6,"Center");
        Jpanel_1.add(limitItems,"Last");
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportJson.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(Jpanel_1);
       
        DataTransferFrame frame = DataTransferFrame.frame;

        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_TableView", null);

        // Must run before the selected index is recorded and before the preselect loop, because it
        // replaces the combo model and selects the blank entry at index 0;
        // previousSelectedItemCount is still 0 here, so any action event from selecting index 0
        // matches it and loads no columns.
        assignTableName();

        previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
        next_Button.setEnabled(false);

        // Preselects the table named in ext, comparing owner and name case-insensitively; the loop
        // starts at 1 because index 0 holds a blank String, not a TableInfoObject. On a match,
        // setSelectedIndex triggers the column load, and the combo and Previous are disabled so
        // the user stays on that table; with no match the blank entry stays selected.
        if (ext.tbowner != null && ext.tbname != null) {
            TableInfoObject tio = null;
            int count = tableName_ComboBox.getItemCount();

            for (int i = 1; i < count; i++) {
                tio = (TableInfoObject) tableName_ComboBox.getItemAt(i);

                if ((tio.owner.compareToIgnoreCase(ext.tbowner) == 0) && (tio.name.compareToIgnoreCase(ext.tbname) == 0)) {
                    tableName_ComboBox.setSelectedIndex(i);
                    tableName_ComboBox.setEnabled(false);
                    back_Button.setEnabled(false);
                    return;
                }
            }

            return;
        }
    }

    /**
     * Next is enabled only while the chooser reports a selection, so a query is never built from
     * zero columns.
     */
    public void setNextButton(ActionEvent e)
    {
        if (!listChooser.isSelection())
            next_Button.setEnabled(false);
        else
            next_Button.setEnabled(true);
    }

    public void back_Button_actionPerformed(ActionEvent e)
    {
        ext.Next(previous);
    }

    /**
     * Builds the query from the chooser's current selection. With columns A and B chosen on table
     * T owned by S, it yields "select " + id(A) + ", " + id(B) + " from \"S\".\"T\"", where id is
     * GuiUt.getIDString, plus any LIMIT tail. The suggested file name is "S_T.json". The casts
     * rely on a real table being selected, which holds while Next is enabled because choosing
     * index 0 disables it.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        String tmpStr = "select ";
        Object[] objA = listChooser.getSelection();

        for (int i = 0; i < objA.length; i++)
        {
            // Only the last column is followed by a space instead of a comma, so the list does not
            // end with a trailing comma before "from".
            if ((i + 1) == objA.length)
                tmpStr += GuiUt.getIDString(objA[i].toString().trim()) + " ";
            else
                tmpStr += GuiUt.getIDString(objA[i].toString().trim()) + ", ";
        }
        String filename_1 = ((TableInfoObject) tableName_ComboBox.getSelectedItem()).getOwner()+"_"+
		((TableInfoObject) tableName_ComboBox.getSelectedItem()).getName()+".json";
        tmpStr += "from \"" + ((TableInfoObject) tableName_ComboBox.getSelectedItem()).getOwner() + "\"." +
        "\"" + ((TableInfoObject) tableName_ComboBox.getSelectedItem()).getName() + "\"" ;
        String offset = offset_TextField.getText();
        String offsetCount = count_TextField.getText();
        // Offset and count are appended in the MySQL-style "LIMIT offset,count" form. With offset
        // 20 and count 10 the tail is " LIMIT 20,10"; with only a count of 10 it is " LIMIT 10";
        // with only an offset of 20 it is " LIMIT 20,2147483647", skipping 20 rows and keeping the rest.
        if(!offset.isEmpty()){
        tmpStr += " LIMIT ";
        tmpStr += offset;
        if(offsetCount.isEmpty())
        		tmpStr += "," + Integer.MAX_VALUE;}
        if(!offsetCount.isEmpty()) {
        if(!offset.isEmpty())
        		tmpStr += ",";
        else tmpStr += " LIMIT ";
        tmpStr += offsetCount;}
    
        // A changed query (compared case-insensitively) drops the cached JsonName page so that a
        // new one is created with the new file name; an unchanged query shows the same page
        // instance again.
        if (!tmpStr.equalsIgnoreCase(ext.queryStr))
            next1 = null;

        ext.queryStr = tmpStr;

        if (next1 == null)
			next1 = new JsonName(ext,this,filename_1);
      
        ext.Next(next1);

    }

    /**
     * Cancel closes the whole wizard dialog, not just this page.
     */
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        ext.dispose();
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * Loads the combo with one TableInfoObject per SYSTABLE row. The query depends on the user's
     * authority: above DBA sees every TABLE and VIEW; RESOURCE sees tables it owns plus those
     * where SYSAUTHTABLE has SEL_ALL<>0; CONNECT sees only the latter. Single quotes in the user
     * ID are doubled before it is put into the SQL text.
     */
    private void assignTableName() {

        Statement stmt = null;
        ResultSet rs = null;
        try {

            stmt = ext.connection.getDbConnection().createStatement();
            String query = null;

            DataTransferAuthority authority = new DefaultDataTransferAuthority(ext.connection);

            if (authority.isAboveDba() == true) {
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE " + "WHERE TABLE_TYPE = 'TABLE' OR TABLE_TYPE = 'VIEW' " + "ORDER BY TABLE_TYPE, TABLE_NAME";
            } else if (authority.isResource() == true) {
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE " + "WHERE TABLE_OWNER='" + String.valueOf(ext.userID).replace("'", "''") + "' " + "OR EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
                        + "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER" + " AND TABLE_NAME=SYSTABLE.TABLE_NAME" + " AND SEL_ALL<>0)" + "ORDER BY TABLE_TYPE, TABLE_NAME";
            } else if (authority.isConnect() == true) {
                query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE " + "WHERE EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
                        + "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER" + " AND TABLE_NAME=SYSTABLE.TABLE_NAME" + " AND SEL_ALL<>0)" + "ORDER BY TABLE_TYPE, TABLE_NAME";
            }

            rs = stmt.executeQuery(query);

            // Clears old entries so that repeated calls do not append duplicates.
            if (tableName_ComboBox.getItemCount() > 0) {
                tableName_ComboBox.removeAllItems();
            }

            Vector<Object> v = new Vector<Object>();
            TableInfoObject tio = null;
            String owner = null, table = null, type = null;

            while (rs.next()) {
                owner = rs.getString(1).trim();
                table = rs.getString(2).trim();
                type = rs.getString(3).trim();

                // The third constructor argument is false for rows typed TABLE and true for any
                // other type.
                if (type.equals("TABLE")) {
                    tio = new TableInfoObject(owner, table, false, true, ext.connection.getUserName());
                } else {
                    tio = new TableInfoObject(owner, table, true, true, ext.connection.getUserName());
                }

                v.add(tio);
                tio = null;
            }

            // A blank String at index 0 serves as the "no table" entry; the preselect loop and the
            // combo handler treat index 0 separately.
            v.insertElementAt(" ", 0);

            ComboBoxModel cbm = new DefaultComboBoxModel(v);

            tableName_ComboBox.setModel(cbm);
            tableName_ComboBox.setSelectedIndex(0);

            DbaObject.close(rs);
            DbaObject.close(stmt);
        } catch (SQLException sqle) {
            GuiUt.showSQLException(ext, null, sqle);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * Reacts only when the selected index differs from the last handled one. Index 0 just empties
     * both chooser lists; any other index empties them and reloads columns for the new table. Next
     * is disabled in both cases because the emptied chooser has no selection.
     */
    public void tableName_ComboBox_actionPerformed(ActionEvent e)
    {
        if (previousSelectedItemCount == tableName_ComboBox.getSelectedIndex())
            previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
        else
        {
            if (tableName_ComboBox.getSelectedIndex() == 0)
            {
                listChooser.emptyLeftList();
                listChooser.emptyRightList();
                next_Button.setEnabled(false);
            }
            else
            {
                listChooser.emptyLeftList();
                listChooser.emptyRightList();
                getColumnName();
                next_Button.setEnabled(false);
            }

            previousSelectedItemCount = tableName_ComboBox.getSelectedIndex();
        }
    }

    /**
     * Fills the chooser's left list with the selected table's columns, read from SYSTEM.SYSCOLUMN
     * in COLUMN_ORDER, with single quotes in the owner and name doubled. The caller must make sure
     * a TableInfoObject (not the index 0 entry) is selected, or the cast fails.
     */
    private void getColumnName()
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            TableInfoObject tio = (TableInfoObject)tableName_ComboBox.getSelectedItem();
            String tb_owner = tio.getOwner(), tb_name = tio.getName();

            stmt = ext.connection.getDbConnection().createStatement();

            String s = "select COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN where TABLE_NAME = '" + String.valueOf(tb_name).replace("'", "''") + "' " +
                "and TABLE_OWNER = '" + String.valueOf(tb_owner).replace("'", "''") + "' order by COLUMN_ORDER";

            rs = stmt.executeQuery(s);

            Vector<String> v = new Vector<String>();

            String colname = null;
            int reserve5 = 0;
            // The connection's TDE flag is read once, before the loop, and applied to every column
            // row.
            boolean isDBTDE = ext.connection.isTDE();

            while (rs.next() == true) {
                colname = rs.getString(1);

                reserve5 = rs.getInt(2);
                // columns with RESERVE5 bit 0x08 are listed only when the database uses TDE
                if (!isDBTDE && (reserve5 & 0x08) != 0)
                    continue;

                v.add(colname);
            }

            listChooser.setLeftList(v);

            // On success the result set and statement are closed here; on failure they are closed
            // in the catch block and the left list is left empty.
            rs.close();
            stmt.close();
        }
        catch (SQLException qce)
        {
            GuiUt.showSQLException(ext, null, qce);

            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * Focus goes to the table combo, the first choice the user has to make on this page.
     */
    @Override
    public JComponent getFocusComponent()
    {
        return tableName_ComboBox;
    }

}
