/*
 * Shows the stored statistics of one database table in a Swing panel and lets the user run a
 * manual statistics update or change the table's automatic update mode and sample setting.
 * initPanel builds the components once, and getTableStatistics builds them on first use, clears
 * both table models and refills them from catalog queries on the same connection. Modify, confirm
 * and cancel form an edit cycle. The enabled state of modifyButton acts as the shared flag that
 * setCompEnabled reads: enabled means view mode and disabled means edit mode. Confirm writes the
 * chosen settings with UPDATE STATISTICS SET, and both confirm and cancel reload the panel from
 * the catalog.
 */
package dalravia.Table;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableModel.BasicInfoTableModel;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;
import zenvedex.textField.IntegerRangeField2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

/** Statistics of table information <br>
 *  表的统计信息类
 */
public class TableStatistics extends DbaPanel implements ComponentPrivilege {

    /**
     * Field initializers run before the constructor body, so the panel titles and the three edit
     * buttons below take their text from this bundle, not from tableinfo.res, which replaces it in
     * the constructor.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());

    /**
     * Owner and name identify the table in every query below; they are copied from tableinfo in
     * the constructor.
     */
    private TableInfo tableinfo = null;
    private String table_owner = null;
    private String table_name = null;

    /**
     * Rows are added to this inner model, but the JTable shows the wrapping model, which is also
     * the one change events are fired on.
     */
    private DbaTableModel columnStatTableModel = null;
    private DalraViaAbstractTableModel absColumnStatTableModel = null;
    private JTable Statistics_Columns = null;

    /**
     * Holds two-cell rows (label, value) for the table-level statistics.
     */
    private BasicInfoTableModel tableStatTableModel = null;
    private JTable Statistics_Table = null;

    /**
     * Created only in initPanel, so both stay null until the panel is built.
     */
    private DbaButton Statistics_Update_Button = null;
    private IntegerField Statistics_Sample_Ratio = null;

    /**
     * Groups the automatic-update controls: the edit buttons, the mode choice and the sample
     * choice.
     */
    private PanelWithTitle daemonPanel = new PanelWithTitle(res.getString("Daemon") );
    private PanelWithTitle modePanel = new PanelWithTitle(res.getString("Mode") );
    private PanelWithTitle samplePanel = new PanelWithTitle(res.getString("Sample"));

    /**
     * ReflectionAction looks up the handler by the string given, so each string must match a
     * public method name below exactly, spelling included.
     */
    private DbaButton modifyButton = new DbaButton( new Dimension(100, 24),
                                                    res.getString("Start_Modify"),
                                                    'M',
                                                    DBAImageResource.getResource(this.getClass(),
                                                                                 "/jdbaimages/start_modify.gif"),
                                                    new ReflectionAction(this, "modifyButtonActionPreformed") );
    private DbaButton confirmButton = new DbaButton( new Dimension(100, 24),
                                                     res.getString("Confirm"),
                                                     'N',
                                                     DBAImageResource.getResource(this.getClass(),
                                                                                  "/jdbaimages/confirm.gif"),
                                                     new ReflectionAction(this, "confirmButtonActionPreformed") );
    private DbaButton cancelButton = new DbaButton( new Dimension(100, 24),
                                                    res.getString("Cancel"),
                                                    'C',
                                                    DBAImageResource.getResource(this.getClass(),
                                                                                 "/jdbaimages/cancel.gif"),
                                                    new ReflectionAction(this, "cancelButtonActionPreformed") );

    /**
     * mode0 and mode1 stand for the stored modes "0" and "1"; sample0, sample1 and sampleRatio
     * stand for the samples "-1", "0" and the number typed into daemonRatioField.
     */
    private JRadioButton mode0 = new JRadioButton();
    private JRadioButton mode1 = new JRadioButton();
    private JRadioButton sample0 = new JRadioButton();
    private JRadioButton sample1 = new JRadioButton();
    private JRadioButton sampleRatio = new JRadioButton();
    /**
     * Holds the sample percentage used when sampleRatio is chosen; initPanel sets it to 100 and
     * getTableStatistics overwrites it with the stored value.
     */
    private IntegerRangeField2 daemonRatioField = new IntegerRangeField2( 1, 100, true );
    private JLabel unitLabel = new JLabel( "%" );

    /**
     * Connection shared with tableinfo; every query and update statement in this panel runs
     * through it.
     */
    private DatabaseConnection _conn;


    /** Constructor, takes owner, name, resources and connection from the given table info
     *  构造方法 */
    public TableStatistics(String helpid, TableInfo tableinfo){
        // tableinfo must not be null, since its fields are read directly; no components are
        // created here, as initPanel builds them later.
        super(DbFrame.helpres,helpid);
        this.tableinfo = tableinfo;
        this.table_owner = tableinfo.table_owner;
        this.table_name = tableinfo.table_name;
        this.res = tableinfo.res;
        this._conn = this.tableinfo._conn;
    }

    /** Initialization panel, add components
     *  初始化该对话框, 加入各个组件 */
    public boolean initPanel() {

        // Rebuild guard: once the panel has children, a second call adds nothing and returns
        // false.
        if( getComponentCount() > 0 ) {
            return false;
        }

        // The header order must match the five slots that getColumnStatRowInfo fills.
        String[] ColumnStatColumnNames = {
            res.getString("Column"),
            res.getString("Number_of_Distinct_Values"),
            res.getString("Average_Length"),
            res.getString("Low_Value"),
            res.getString("High_Value")
        };

        // The data model is wrapped so the JTable, the header mouse listener and the change events
        // all go through the wrapper.
        columnStatTableModel = new DbaTableModel(ColumnStatColumnNames);
        absColumnStatTableModel = new DalraViaAbstractTableModel(columnStatTableModel);
        Statistics_Columns = new JTable(absColumnStatTableModel);
        Statistics_Columns.getTableHeader().setReorderingAllowed( false );

        tableStatTableModel = new BasicInfoTableModel();
        Statistics_Table = new JTable(tableStatTableModel);
        Statistics_Table.getTableHeader().setReorderingAllowed( false );

        Statistics_Update_Button = new DbaButton( new Dimension( 160, 24 ),
                                                  res.getString("Update_Statistics"),
                                                  'U',
                                                  DBAImageResource.getResource(
                                                      this.getClass(),
                                                      "/jdbaimages/update_statistics.gif"),
                                                  new ReflectionAction(this, "Statistics_Update_Button_actionPerformed") );

        // The manual sample ratio defaults to "100" below and is parsed as an integer when the
        // update button is pressed.
        Statistics_Sample_Ratio = new IntegerField( 0, 0, 3 );

        JScrollPane jScrollPane4 = new JScrollPane();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        JLabel jLabel7 = new JLabel();
        JLabel jLabel8 = new JLabel();

        JPanel jPanel15 = new JPanel();
        JPanel jPanel9 = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel jPanel13 = new JPanel();

        jScrollPane4.getViewport().add(Statistics_Columns, null);
        absColumnStatTableModel.addMouseListenerToHeaderInTable(Statistics_Columns);
        jScrollPane4.setPreferredSize(new Dimension(385, 100));
        Statistics_Sample_Ratio.setText("100");
        jLabel7.setText(res.getString("Sample_Ratio"));
        jLabel8.setText("% [1-100%]");

        jLabel6.setText(res.getString("Statistics_Data_for1"));
        Statistics_Table.setBorder(BorderFactory.createEmptyBorder());

        jPanel13.setLayout(new BorderLayout());
        jPanel13.add(jLabel6, BorderLayout.NORTH);
        jPanel13.add(Statistics_Table, BorderLayout.CENTER);

        JLabel nullLabel = new JLabel();
        nullLabel.setPreferredSize( new Dimension(80, 1) );
        // A titled border named from the "Manual" resource frames the manual update button and its
        // sample ratio field.
        jPanel15.setBorder( BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY, 1, true), res.getString("Manual"), 1, 2),
                            BorderFactory.createEmptyBorder( 5, 10, 5, 10 ) ) );
        jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel15.add( Statistics_Update_Button );
        jPanel15.add( nullLabel );
        jPanel15.add( jLabel7 );
        jPanel15.add( Statistics_Sample_Ratio );
        jPanel15.add( jLabel8 );

        JPanel upPanel = new JPanel( new BorderLayout() );

        upPanel.add(jPanel15, BorderLayout.NORTH);

        JPanel bPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        bPanel.add( modifyButton );
        bPanel.add( confirmButton );
        bPanel.add( cancelButton );

        // The edit buttons sit in the daemon panel above the mode and sample groups they control.
        daemonPanel.add( bPanel );

        mode0.setText( res.getString("Use_dmconfig_Setting" ) );
        mode1.setText( res.getString("Every_table_setting" ) );
        // Choosing a mode turns the sample controls on or off through the two handlers below.
        mode0.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mode0ActionPerformed(e);
            }
        } );
        mode1.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mode1ActionPerformed(e);
            }
        } );
        // The ButtonGroups make each choice exclusive; no radio is selected until
        // getTableStatistics selects one from the catalog.
        ButtonGroup bg = new ButtonGroup();
        bg.add( mode0 );
        bg.add( mode1 );
        modePanel.add( mode0 );
        modePanel.add( mode1 );

        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(sample0);
        bg2.add(sample1);
        bg2.add(sampleRatio);
        sample0.setText(res.getString("Smart_sample_ratio"));
        sample1.setText(res.getString("Not_do_update_statistics"));
        sampleRatio.setText(res.getString("Sample_Ratio"));
        // A ChangeListener hears every button model change, including enabled changes, so the
        // ratio field follows sampleRatio both when it is selected and when it is enabled or
        // disabled.
        sampleRatio.addChangeListener( new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                sampleRatioChange();
            }
        } );
        samplePanel.add( sample0 );
        samplePanel.add( sample1 );
        JPanel sspPanel = new JPanel();
        sspPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        sspPanel.add( sampleRatio );
        daemonRatioField.setValue(100);
        sspPanel.add( daemonRatioField );
        sspPanel.add( unitLabel );

        samplePanel.add( sspPanel );

        JPanel panel0 = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        // A one-row, two-column grid puts the mode and sample groups side by side at equal width.
        JPanel panel00 = new JPanel( new GridLayout(1, 2, 0, 0) );
        panel00.add( modePanel );
        panel00.add( samplePanel );
        panel0.add( panel00 );

        daemonPanel.add( panel0 );

        upPanel.add( daemonPanel );

        jPanel9.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel9.setLayout(new BorderLayout());
        jPanel9.add(jPanel13, BorderLayout.CENTER);
        jPanel9.add( upPanel, BorderLayout.NORTH );

        jPanel5.setLayout(new BorderLayout());
        jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jLabel5.setText(res.getString("Statistics_Data_for"));
        jPanel5.add(jLabel5, BorderLayout.NORTH);
        jPanel5.add(jScrollPane4, BorderLayout.CENTER);

        // The manual, automatic and table-level section goes at the top, and the column statistics
        // take the center, so extra height goes to the column list.
        this.setLayout(new BorderLayout());
        this.add(jPanel5, BorderLayout.CENTER);
        this.add(jPanel9, BorderLayout.NORTH);

        // modifyButton is enabled before setCompEnabled runs, so the panel starts in view mode
        // with every edit control disabled.
        modifyButton.setEnabled(true);
        setCompEnabled();
        setNames();

        // Kept after all components exist, because grantOnce dereferences the update button, ratio
        // field and modify button if the authority calls it.
        authority = DbaAuthorityFactory.create(this);
        authority.authoriseOnce( table_owner );

		return true;
    }

    public int getComponentType() {
        return 601;
    }

    /**
     * Turns on or off the manual update controls together with modifyButton, so denying the grant
     * also blocks entry into edit mode.
     */
    public void grantOnce(boolean grant) {
        Statistics_Update_Button.setEnabled(grant);
        Statistics_Sample_Ratio.setEnabled(grant);
        modifyButton.setEnabled(grant);
    }

    public void grant(boolean grant) {
    }

    /**
     * The field is enabled only when sampleRatio is both selected and enabled; unitLabel is left
     * as it is.
     */
    private void sampleRatioChange() {
        daemonRatioField.setEnabled(sampleRatio.isSelected() && sampleRatio.isEnabled());
    }

    /**
     * These fixed component names do not depend on the locale, unlike the displayed texts.
     */
    private void setNames() {
        setName("TableStatisticsPanel");
        modifyButton.setName("ModifyButton");
        confirmButton.setName("ConfirmButton");
        cancelButton.setName("CancelButton");
        mode0.setName("UsedmconfigModeRadioButton");
        mode1.setName("EveryTableSettingRadioButton");
        sample0.setName("SmartSampleRatioRadioButton");
        sample1.setName("NotDoUpdateStatisticsRadioButton");
        sampleRatio.setName("SampleRadioButton");
        daemonRatioField.setName("SampleRatioField");
    }

    /**
     * Mode "0" disables the whole sample group. Nothing happens unless mode0 is selected, which
     * lets modifyButtonActionPreformed call both handlers blindly.
     */
    private void mode0ActionPerformed(ActionEvent e) {
        if( mode0.isSelected() ) {
            sample0.setEnabled(false);
            sample1.setEnabled(false);
            sampleRatio.setEnabled(false);
            daemonRatioField.setEnabled(false);
            unitLabel.setEnabled(false);
        }
    }

    /**
     * Mode "1" enables the sample choices, but the percentage field and its unit only when
     * sampleRatio is the chosen sample.
     */
    private void mode1ActionPerformed(ActionEvent e) {
        if( mode1.isSelected() ) {
            sample0.setEnabled(true);
            sample1.setEnabled(true);
            sampleRatio.setEnabled(true);
            daemonRatioField.setEnabled(sampleRatio.isSelected());
            unitLabel.setEnabled(sampleRatio.isSelected());
        }
    }

    /**
     * Example: modifyButton enabled (view mode) disables confirm, cancel and every radio; disabled
     * (edit mode) enables them, and the ratio field and "%" only when sampleRatio is selected.
     */
    private void setCompEnabled() {
        boolean enabled = modifyButton.isEnabled();
        if( enabled ) {
            confirmButton.setEnabled(false);
            cancelButton.setEnabled(false);
            mode0.setEnabled(false);
            mode1.setEnabled(false);
            sample0.setEnabled(false);
            sample1.setEnabled(false);
            sampleRatio.setEnabled(false);
            daemonRatioField.setEnabled(false);
            unitLabel.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
            cancelButton.setEnabled(true);
            mode0.setEnabled(true);
            mode1.setEnabled(true);
            sample0.setEnabled(true);
            sample1.setEnabled(true);
            sampleRatio.setEnabled(true);
            daemonRatioField.setEnabled(sampleRatio.isSelected());
            unitLabel.setEnabled(sampleRatio.isSelected());
        }
    }

    /*
     *	Get Table Statistics<br>
     *	获取表的统计信息
     */
    public void getTableStatistics() {
        // The first call builds the panel; with no components yet, initPanel passes its guard and
        // returns true.
        if( getComponentCount() == 0 ) {
            if( !initPanel() ) return;
        }
        Statement stmt = null;
        ResultSet rs = null;
        try {
            if( Statistics_Table == null )
                return;
            // Both models are cleared first so a reload replaces the rows instead of appending to
            // them.
            tableStatTableModel.removeAll();
            columnStatTableModel.removeAll();
            System.gc();
            stmt = _conn.getDbConnection().createStatement();
            String query;
            // 1.Column Name.
            query = "select COLUMN_NAME, DISTINCT_VALUE, AVERAGE_LENGTH, ";
            // Newer file versions convert LOW_VALUE and HIGH_VALUE to text on the server with
            // VALUETOSTR, and older ones read the two columns as they are; either way they land in
            // positions 4 and 5.
            if (_conn.isFileVersionLater35() ) {
                query += "VALUETOSTR(LOW_VALUE,RESERVE1,LENGTH), " +
                         "VALUETOSTR(HIGH_VALUE,RESERVE1,LENGTH) ";
            }
            else {
                query += "LOW_VALUE, " +
                         "HIGH_VALUE ";
            }
            // Owner and name go through singleQuoteHandle before being placed inside the quoted
            // literals, and ordering by COLUMN_ORDER lists the columns in table definition order.
            query += "from SYSTEM.SYSCOLUMN " +
                     "where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner) + "' and " +
                     "TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "' order by COLUMN_ORDER";

            rs = stmt.executeQuery(query);
            Object[] newData = null;
            String column_name = null;
            // Each catalog column becomes one five-cell row; no change event is fired until every
            // query has finished.
            while(rs.next()) {
                column_name = rs.getString(1);
                columnStatTableModel.addValue( new DBARowInfo( getColumnStatRowInfo(column_name,
                                                                                   rs.getLong(2),  // 2.Distinct value.
                                                                                   rs.getLong(3),  // 3.Average Length.
                                                                                   rs.getString(4),// 4.Low_Value
                                                                                   rs.getString(5) // 5.High_Value
                                                                                   )) );
            }
            rs.close();
            // Kept outside the loop because the total-size calculation needs them; they stay 0 if
            // SYSTABLE has no row for the table.
            long table_size=0;
            long num_frame=0;
            // Table-level statistics
            query = "select NUM_COL, NUM_INDEX, NUM_PAGE, NUM_ROW, AVERAGE_LENGTH, NUM_TRIG, NUM_TEXTINDEX, NUM_PUBLICATION, DWTOSTR(UPD_STS_TIME), NUM_INDIRECT_ROW, NUM_FRAME "+
                    "from SYSTEM.SYSTABLE "+
                    "where TABLE_OWNER = '"+GuiUt.singleQuoteHandle(table_owner)+"' and TABLE_NAME = '"+
                    GuiUt.singleQuoteHandle(table_name)+"'";
            rs = stmt.executeQuery(query);
            // For the table's row, eleven label/value rows are added in a fixed order; the
            // index-size and total-size rows added later make thirteen.
            while(rs.next()) {
                newData = new Object[2];
                //Columns
                newData[0] = new String( res.getString("Number_of_Columns") );
                // Column and index counts are read as short and shown as they are, without the
                // "Na" mapping the other counts get.
                newData[1] = new String( "" + rs.getShort("NUM_COL") );
                tableStatTableModel.addValue(newData);
                //Indexes
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_Indexes") );
                newData[1] = new String(  "" + rs.getShort("NUM_INDEX") );
                tableStatTableModel.addValue(newData);
                //Pages
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_Pages") );
                table_size = rs.getLong("NUM_PAGE");
                newData[1] = formatStatisticsValue( table_size );
                tableStatTableModel.addValue(newData);
                //Rows
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_Rows") );
                newData[1] = formatStatisticsValue( rs.getLong("NUM_ROW") );
                tableStatTableModel.addValue(newData);
                //Indirect_row
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_indirect_rows") );
                newData[1] = formatStatisticsValue( rs.getLong("NUM_INDIRECT_ROW") );
                tableStatTableModel.addValue(newData);
                //frames
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_blob_frames") );
                num_frame = rs.getLong("NUM_FRAME");
                newData[1] = formatStatisticsValue( num_frame );
                tableStatTableModel.addValue(newData);
                //Average Length
                newData = new Object[2];
                newData[0] = new String( res.getString("Average_Length") );
                newData[1] = formatStatisticsValue( rs.getLong("AVERAGE_LENGTH") );
                tableStatTableModel.addValue(newData);
                //Triggers
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_Triggers") );
                newData[1] = formatStatisticsValue( rs.getLong("NUM_TRIG") );
                tableStatTableModel.addValue(newData);
                //Text
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_Text") );
                newData[1] = formatStatisticsValue( rs.getLong("NUM_TEXTINDEX") );
                tableStatTableModel.addValue(newData);
                //Publication
                newData = new Object[2];
                newData[0] = new String( res.getString("Number_of_Publication") );
                newData[1] = formatStatisticsValue( rs.getLong("NUM_PUBLICATION") );
                tableStatTableModel.addValue(newData);
                //Update_Statistics_Time
                newData = new Object[2];
                newData[0] = new String( res.getString("Update_Statistics_Time") );
                // DWTOSTR returns the last update time as text. A SQL NULL here is shown as an
                // empty string.
                String upd_sts_time = rs.getString(9);
                newData[1] = upd_sts_time != null ? upd_sts_time : "";
                tableStatTableModel.addValue(newData);
            }
            rs.close();
            long indexes_size = 0;
            // SUM over all of the table's indexes returns a single row; if the table has no index
            // the sum is SQL NULL, which getLong reads as 0.
            query = "select SUM( NUM_PAGE ) from SYSTEM.SYSINDEX where TABLE_OWNER = '"+GuiUt.singleQuoteHandle(table_owner)+"' and TABLE_NAME = '"+GuiUt.singleQuoteHandle(table_name)+"'";
            rs = stmt.executeQuery(query);
            while(rs.next()) {
                indexes_size = rs.getLong(1);
            }
            rs.close();
            newData = new Object[2];
            newData[0] = new String( res.getString("Total_indexes_size") );
            // Example: 30 index pages and 120 table pages give "30/120 (0.25)".
            newData[1] = formatIndexSizeStatistics( indexes_size, table_size );
            tableStatTableModel.addValue(newData);
            // DB_PGSIZ
            int db_pgsiz = 8;
            rs = stmt.executeQuery( "select VALUE from SYSCONFIG where KEYWORD = 'DB_PGSIZ'" );
            if( rs.next() ) {
                db_pgsiz = Integer.parseInt( rs.getString(1).trim() );
            }
            rs.close();
            // DB_BFRSZ
            int db_bfrsz = 32768;
            rs = stmt.executeQuery( "select VALUE from SYSCONFIG where KEYWORD = 'DB_BFRSZ'" );
            if( rs.next() ) {
                db_bfrsz = Integer.parseInt( rs.getString(1).trim() );
            }
            rs.close();
            // Pages are multiplied by the page size in KB times 1024, and blob frames by the frame
            // buffer size. Example: 120 table pages, 30 index pages, page size 8 and 10 frames of
            // 32768 give 983040 + 245760 + 327680 = 1556480 bytes.
            long tb_size = table_size * db_pgsiz * 1024 + indexes_size * db_pgsiz * 1024 + num_frame * db_bfrsz;
            newData = new Object[2];
            newData[0] = new String( res.getString("Total_table_size") );
            // Negative counts from the catalog can make the sum negative; that case shows "Na"
            // instead of asking the server to format it.
            if( tb_size < 0 ) {
                newData[1] = "Na";
            } else {
                // The server's FORMAT_BYTES function turns the byte count into display text; if it
                // returns no row, the value cell stays null.
                rs = stmt.executeQuery( "select FORMAT_BYTES(" + tb_size + ")" );
                if( rs.next() ) {
                    newData[1] = rs.getString(1);
                }
                rs.close();
            }
            tableStatTableModel.addValue(newData);
            // Events are fired once after all rows are in place, on the wrapper for the column
            // table and directly on the table-level model.
            absColumnStatTableModel.fireTableChanged( new TableModelEvent( absColumnStatTableModel ) );
            tableStatTableModel.fireTableChanged( new TableModelEvent( tableStatTableModel ) );

            // Reads the stored automatic-update settings; if several rows match, the last one
            // wins.
            String sql = "select UPD_STS_MODE, UPD_STS_SAMPLE from SYSTABLE where TABLE_OWNER like '"+
                                GuiUt.singleQuoteHandle(table_owner)+"' AND TABLE_NAME LIKE '"+GuiUt.singleQuoteHandle(table_name)+"';";

            ResultSet rs3 = stmt.executeQuery( sql );
            String mode=null, sample=null;
            while(rs3.next()) {
                mode = rs3.getString(1);
                sample = rs3.getString(2);
            }
            rs3.close();

            // If no row was found, the radios and the field keep their current state; otherwise
            // "-1" selects smart sampling, "0" selects no update, and any other value selects
            // sampleRatio and goes into the field.
            if( mode != null ) {
                if( mode.equals("0") ) mode0.setSelected(true);
                else if( mode.equals("1") ) mode1.setSelected(true);
                if( sample.equals("-1") ) sample0.setSelected(true);
                else if( sample.equals("0") ) sample1.setSelected(true);
                else {
                    sampleRatio.setSelected(true);
                    daemonRatioField.setValue(sample);
                }
            }
            stmt.close();
        }
        catch(SQLException sqle){
            DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException( DbFrame.frame, null,sqle);
        }
    }

    public void Statistics_Update_Button_actionPerformed( ActionEvent e ) {
        // The update runs only when the dialog returns 0; any other reply leaves the table
        // unchanged.
        int reply = GuiUt.showOptionDlg(DbFrame.frame,
                                                res.getString("Update_Statistics"),
                                                DbFrame.frame.getResourceBundle().getString("Do_you_want_to_update_table_statistics"));

        if(reply != 0) {
            return;
        }

        // The ratio comes from the manual field, or stays 100 when that field has not been built.
        int ratio = 100;
        if (Statistics_Sample_Ratio != null){
            String rangeStr = Statistics_Sample_Ratio.getText();
            ratio = Integer.parseInt(rangeStr);
            if(ratio < 1 || ratio > 100){
                DbFrame.frame.setStatusDisc(res.getString("Sample_ratio_should"));
            }
        }

        boolean result;
        // Example: owner A, table T and ratio 50 build: UPDATE STATISTICS "A"."T" SAMPLE = 50.
        String query = "UPDATE STATISTICS \"" + table_owner + "\".\"" + table_name + "\" SAMPLE = " + ratio;
        // The status bar shows a progress text while the statement runs and is blanked afterwards.
        DbFrame.frame.setStatusDisc(res.getString("Updating_statistics_"));
        result = _conn.executeSQL(query);
        DbFrame.frame.setStatusDisc("  ");

        // On success the panel reloads, so the new statistics and update time appear.
        if(result){
            GuiUt.showInformationDlg(DbFrame.frame, res.getString("Statistics_has_been") );
            DbFrame.frame.setStatusDisc(res.getString("Statistics_has_been") );
            this.getTableStatistics();
            absColumnStatTableModel.fireTableChanged( new TableModelEvent( absColumnStatTableModel ) );
            tableStatTableModel.fireTableChanged( new TableModelEvent( tableStatTableModel ) );
        }
    }

    /*
     * press the button 's actionlistener
     * 修改按钮
     */
    public void modifyButtonActionPreformed(ActionEvent e) {
        // Disabling modifyButton is what switches setCompEnabled into edit mode. The current tab
        // index goes to fixTabbedPanelAt, which is paired with releaseTabbedPanel in confirm and
        // cancel.
        modifyButton.setEnabled(false);
        tableinfo.fixTabbedPanelAt(tableinfo.getSelectedIndex());
        setCompEnabled();
        // Both handlers are called because only the selected one acts; this narrows the sample
        // controls to the stored mode after setCompEnabled enabled them all.
        mode0ActionPerformed(null);
        mode1ActionPerformed(null);
    }

    /*
     * press the button 's actionlistener
     * 确认按钮
     */
    public void confirmButtonActionPreformed(ActionEvent e) {
        // View mode is restored before the settings are read; the radios keep their selection, so
        // disabling them does not change the values read below.
        modifyButton.setEnabled(true);
        setCompEnabled();

        // "0" and "100" are used when no mode or sample radio is selected. Example: mode1 with
        // sampleRatio at 30 gives "MODE=1, SAMPLE=30", with owner and table formatted by
        // getIDString.
        String mode="0";
        String sample="100";
        if( mode0.isSelected() ) {
            mode = "0";
        } else if( mode1.isSelected() ) {
            mode = "1";
        }

        if( sample0.isSelected() ) {
            sample = "-1";
        } else if( sample1.isSelected() ) {
            sample = "0";
        } else if( sampleRatio.isSelected() ) {
            Object o1 = daemonRatioField.getValue();
            if( o1 != null ) {
                sample = o1.toString();
            }
        }

        String sql = "UPDATE STATISTICS SET " +
                        GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name) +
                        " MODE=" + mode + ", SAMPLE=" + sample;
        _conn.executeSQL( DbFrame.frame, sql );

        // The reload re-reads UPD_STS_MODE and UPD_STS_SAMPLE, so the radios then show what the
        // catalog actually holds.
        tableinfo.releaseTabbedPanel();

        this.getTableStatistics();

        absColumnStatTableModel.fireTableChanged( new TableModelEvent( absColumnStatTableModel ) );
        tableStatTableModel.fireTableChanged( new TableModelEvent( tableStatTableModel ) );
    }

    /*
     * press the button 's actionlistener
     * 取消按钮
     */
    public void cancelButtonActionPreformed(ActionEvent e) {
        // Leaves edit mode without writing anything; the reload sets the radios back to the stored
        // settings, which discards any unconfirmed changes.
        modifyButton.setEnabled(true);
        setCompEnabled();
        tableinfo.releaseTabbedPanel();
        this.getTableStatistics();

        absColumnStatTableModel.fireTableChanged( new TableModelEvent( absColumnStatTableModel ) );
        tableStatTableModel.fireTableChanged( new TableModelEvent( tableStatTableModel ) );
    }

    /*
     * get the rows info
     * 取得各行的信息
     */
    private Object[] getColumnStatRowInfo(String name, long distinct_value, long average_length, String low_value, String high_value){
        // Slots follow the header order: name, distinct count, average length, low value, high
        // value. A null low or high value shows as an empty string, and a negative count shows as
        // "Na".
        Object[] data = new Object[5];
        data[0] = name.trim();
        data[1] = formatStatisticsValue( distinct_value );
        data[3] = low_value != null ? low_value.trim() : "";
        data[4] = high_value != null ? high_value.trim() : "";
        data[2] = formatStatisticsValue( average_length );
        return data;
    }

    /**
     * Negative catalog values mean no statistic is available: -1 becomes "Na" and 0 becomes "0".
     */
    private String formatStatisticsValue( long value ) {
        return value < 0 ? "Na" : Long.toString( value );
    }

    private String formatIndexSizeStatistics( long indexesSize, long tableSize ) {
        // A table size of zero or less returns "Na", which also keeps the ratio below from
        // dividing by zero.
        if( indexesSize < 0 || tableSize <= 0 ) {
            return "Na";
        }
        else {
            return indexesSize + "/" + tableSize + " (" + (((float)indexesSize) / (float)tableSize) + ")";
        }
    }
}
