/*
 * Shows one page of a scrollable JDBC result in a table under a paging toolbar, and exports either
 * the loaded page or the whole result to a delimited text file. The constructor reads the total
 * row count, page size and offset from the caller's info array. It also wires selection listeners
 * that report the current record position to QueryFrame.frame. Paging handlers all go through
 * buttonAction, which computes a start/end window, refills the table through executeSql and
 * updates the toolbar states. The ResultSet cursor is shared by executeSql and saveAllAction, so
 * each of them positions it before reading.
 */
package queryAnalyzer;

import dalravia.DatabaseConnection;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.DbaTable;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.JdbcUtil;

import dbmaker.sql.JdbcOdbcBlob;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import dalravia.tableCell.BlobCellObject;

/**
 * <p>Title: jsql SQLtool</p>
 * <p>類別功能描述： 繪製並處理JSQLTool面板...</p>
 * @see QueryFrame class
 */
public class AsQueryPane extends JPanel {
	private static final long serialVersionUID = -6933424279221000621L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool"
            , LocaleManager.getLocale());
	//int[0]:跳頁的起始值
	//int[1]:跳頁的結束值
	//int[2]:跳頁的起始筆數
	public int[] info = new int[3];
	//the information for open and close button
	public boolean [] enable = new boolean[5];
	public String query = null;
	private AsTableModel tableModel = null;
	private DbaTable resultTable = null;
	/**
	 * Parallel lists of column labels and type names: index j describes ResultSet column j+1 and
	 * also table column j.
	 */
	public  ArrayList<String> nameRecord = null,dataTypeRecord = null;
	/** each data column's width of table */
	private int[] columnWidth = null;
	/**
	 * Must be scrollable, because executeSql and saveAllAction call first, relative and
	 * beforeFirst, which JDBC rejects on forward-only results.
	 */
	private ResultSet rs = null;
	private Statement stmt = null;
	/**
	 * Total number of rows in the result, read from info[1] at construction; it bounds page-down
	 * and sets where the last page starts.
	 */
	private int dataSum = 0 ;
	/**
	 * Page size, read from info[0] at construction; pageLAST takes dataSum modulo this value, so
	 * it must not be zero.
	 */
	private int jump = 0;
	/**
	 * Record offset of the current page, copied into info[2] after each page move.
	 */
	private int counter = 0;
	/**
	 * Codes passed to buttonAction to choose the page move; any other code reloads the current
	 * window.
	 */
	public static final int pageUP = 0;
	public static final int pageDOWN = 1;
	public static final int pageFIRST = 2;
	public static final int pageLAST = 3;
	private TableToolBar tableToolBar = new TableToolBar(this);
	
	private DatabaseConnection _conn;
	

	/**
	 * Reports the 1-based absolute record number of the selected cell (page row + 1 + info[2]) to
	 * the frame's row field, together with the page window. For example, page row 2 with offset 20
	 * gives "23".
	 */
	void TableSelectionChanged(ListSelectionEvent e2) {
		// find out which indexes are selected.
		int row = resultTable.getSelectedRow();
		int col = resultTable.getSelectedColumn();

		if (row >= 0 && col >= 0) {
			// make sure we're using the models coords
			if (row < resultTable.getRowCount()
					&& col < resultTable.getColumnCount()) {
				Integer rowPosition = new Integer(row + 1 + info[2]);
				int temp = 0;
				// The start value shown is info[0]+1 only when the offset is positive; on the
				// first page it stays 0.
				if(info[2]>0) temp= info[0]+1;
				QueryFrame.frame.setRowField(rowPosition.toString(), temp, info[1], info[2]);//計算資料筆數
			}
		}
	}

	/**
	 * <p>constructor</p>
	 */
	public AsQueryPane(Statement stmt,ResultSet rs,
			DatabaseConnection conn,
			int[] info, boolean[] enable, String query
			,AsTableModel tableModel, DbaTable resultTable
			,ArrayList<String> nameRecord,ArrayList<String> dataTypeRecord) {
		
		// info and enable are stored rather than copied, so page updates written into them are
		// also seen by the caller that passed them.
		this.info = info;
		this.stmt = stmt;
		this.rs = rs;
		// On entry info carries the page size in [0], the total rows in [1] and the offset in [2].
		// These are copied out before info[0] is reset to 0, so that info[0] can hold the page
		// start from then on.
		dataSum = info[1];
		jump = info[0];
		counter=info[2];
		this.info[0]=0;
		this.enable = enable;
		this.query = query;
		this.tableModel = tableModel;
		this.resultTable = resultTable;
		this.nameRecord = nameRecord;
		this.dataTypeRecord = dataTypeRecord;
		_conn = conn;
		
		// The toolbar buttons start with the states the caller supplied in enable.
		tableToolBar.setToolbarStatus(enable);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(resultTable);
		setLayout(new BorderLayout());
		add(tableToolBar,BorderLayout.NORTH);
		add(scrollPane,BorderLayout.CENTER);

		resultTable.setCellSelectionEnabled(true);
		resultTable.addRowSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					TableSelectionChanged(e);
			}
		});
        
        // A column listener is needed as well, because in cell-selection mode moving across
        // columns within a row does not change the row selection.
        resultTable.addColumnSelectionListener(new TableColumnSelectionListener() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    TableSelectionChanged(e);
            }
            
        });
	}
	
    /**
     * <p>page action</p>
     * 
     * @param act 為頁面的頁次異動量
     */
	public void buttonAction(Integer act) {
		// temp1 and temp2 form the new window [start, end). When act is null, the current window
		// is reloaded: start stays info[0] and end becomes start + jump.
		int temp1 = info[0];// 資料開始
		int temp2 = temp1 + jump;// 資料結束
		if (act != null) {
			switch (act.intValue()) {
			case pageUP:
				counter -= jump;
				// Already on the first page: the method returns without reloading the table or
				// writing info.
				if (temp1 - jump < 0) {
					return;
				}
				temp1 -= jump;
				temp2 = temp1 + jump;
				break;
			case pageDOWN:
				counter += jump;
				// Example: dataSum 25, jump 10, start 10 gives start 20 and end 30, which is then
				// clamped to 25.
				if (temp1 + jump > dataSum) {
					return;
				}
				temp1 += jump;
				temp2 = temp1 + jump;
				if (temp2 > dataSum) {
					temp2 = dataSum;
				}
				
				break;
			case pageFIRST:
				 counter = 0;
				temp1 = 0;
				temp2 = temp1 + jump;
				break;
			case pageLAST:
				// Example: 25 rows with pages of 10 leave remainder 5, so the last page starts at
				// 20 and holds 5 rows. With 30 rows the remainder is 0, so it starts at 30-10 = 20
				// and holds a full page.
				int moduleMax = dataSum % jump;
				if(moduleMax==0){
					temp1 = dataSum - jump ;
				}else{
					temp1 = dataSum - moduleMax;// 有余数:多余的笔数在最后一页
				}
				temp2 = dataSum;
				counter = temp1;
				break;
			default:
				break;
			}
			// info is written only when a move was requested, so an early return above leaves both
			// info and the table unchanged.
			info[0] = temp1;// 資料開始
			info[1] = temp2;// 資料結束
			info[2] = counter;
		}
		executeSql(query,nameRecord,dataTypeRecord,tableModel,temp1,temp2);

		// Indexes 0 and 1 follow whether rows exist before the window, and 2 and 3 whether rows
		// exist after it; index 4 is always enabled.
		enable[0] = enable[1] = (temp1 > 0) ? true : false;
		enable[2] = enable[3] = (temp2 < dataSum) ? true : false;
		// A page holding fewer rows than jump means the cursor ran out of rows, so forward moves
		// are turned off even if dataSum says otherwise.
		if(resultTable.getRowCount()<jump) {
			enable[3] = enable[2] = false;//如果資料比jump值還要小的話此時為最後一頁,所以disabled這兩個buttons
		}
		enable[4] = true;
		int temp = 0;
		// temp is the 1-based number of the first record shown, or 0 for an empty result.
		if (dataSum > 0) {
			temp = temp1 + 1;
		}
		QueryFrame.frame.setRowField("", temp, temp2, dataSum);//計算資料筆數
        // The table model has just been refilled, so the LOB editor is installed again on every
        // blob-type column after each page load.
        for (int col=0;col<nameRecord.size();col++) {  
        	if(QueryFrame.frame.isBlobType(dataTypeRecord.get(col).toString())) {
        		QueryFrame.frame.setUpBlobEditor(resultTable,tableModel,col);
        	}
        }

        // Widths saved earlier are re-applied so that columns the user resized keep their size
        // across page changes. columnWidth needs one entry per column in nameRecord.
        if(columnWidth!=null){
            for(int col=0;col<nameRecord.size();col++){
            	resultTable.getColumnModel().getColumn(col).setPreferredWidth(columnWidth[col]);
            }
        }    
        
		tableToolBar.setToolbarStatus(enable);
	}

    /**
     * <p>讀取指定範圍的資料並放入表格</p>
     * 
     * @param sqlStatement
     * @param nameRecord
     * @param dataTypeRecord
     * @param tableModel
     * @param start 資料開始
     * @param end 資料結束
     */
    private void executeSql(String sqlStatement,ArrayList<String> nameRecord
                    ,ArrayList<String> dataTypeRecord,AsTableModel tableModel
                    ,int start,int end) {
        // Clears the model, then copies ResultSet rows start+1 through end into it as one Object[]
        // per row, and finally notifies the table once.
        try {	    
            // With no ResultSet the method returns before clearing, so the table keeps its
            // previous rows.
            if(rs==null) {
                System.out.println("error,rs is null,this is happend in jsql QueryFrame.java->ExecuteSql.");
                return;
            }
    
            tableModel.removeAll();
     
            Blob blob = null;
            int size = nameRecord.size();
            
            String colType = null;
           
            Object[] rowData=null;
            int i = 0 ;

            // The cursor is put on the first row before the relative move, since other code such
            // as saveAllAction may leave it elsewhere.
            rs.first();
            rs.relative(start);
            
            if(dataSum>0) {//此時表示有查到資料
	            do {
	                i++;//累計資料列
	                // i counts the rows taken; stopping once it exceeds end-start limits the page
	                // to end-start rows, for example 10 for the window 20..30.
	                if(i>(end-start)) break;
	                rowData = new Object[size];
	                
	                for(int j=0;j<size;j++) {
	                	colType = dataTypeRecord.get(j).toString().trim();
	                			
	                	// LOB contents are not read into the cell. Only the length is taken, and a
	                	// BlobCellObject keeps the ResultSet, the page row i and the column index.
	                	if(colType.equalsIgnoreCase("long varchar") ||  
	                			colType.equalsIgnoreCase("clob")||colType.equalsIgnoreCase("nclob")) {
	                	//多媒體類型的欄位每筆只產生一個,不實際去抓出其內容
		                	blob = rs.getBlob(j+1);
		                	long length = blob.length();
		                	// A length of -1 or an SQL NULL leaves the cell null.
		                	if(length!=-1 && !rs.wasNull()) {
		                		rowData[j] = new BlobCellObject(rs, i,j+1,nameRecord.get(j).toString()
			                			,dataTypeRecord.get(j).toString(),length,rs.wasNull());
		                		
		                		((JdbcOdbcBlob)blob).close();
		                	}
				    		// The Blob is freed after each cell, whether or not a cell object was
				    		// created.
				    		JdbcUtil.free(blob);
	                	}else if(colType.equalsIgnoreCase("long varbinary") || 
	                			colType.equalsIgnoreCase("blob") || 
	                			colType.equalsIgnoreCase("file")) {
	                		blob = rs.getBlob(j+1);
	                		long length = blob.length();
		                	if(length!=-1 && !rs.wasNull()) {
		                		rowData[j] = new BlobCellObject(rs, i,j+1,nameRecord.get(j).toString()
		                			,dataTypeRecord.get(j).toString(),length, rs.wasNull());
		                		((JdbcOdbcBlob)blob).close();
		                	}
		                	JdbcUtil.free(blob);
	                	}else {//其它小型別態欄位則抓出其內容
	                		// Every other type is shown in its string form, and SQL NULL becomes a
	                		// null cell.
	                		rowData[j] = rs.getString(j+1);
	                	}	                	
	                } 
	                tableModel.addValue(rowData);
	    	   } while(rs.next());
	   
            }
           
            // A single whole-table change event after all rows, so the view refreshes once per
            // page.
            tableModel.fireTableChanged(new TableModelEvent(tableModel));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }    
    

    /**
     * <p>結束後並關閉Select指令的ResultSet</p>
     */
    public void closeResultSet(){
        // Closes the ResultSet before its Statement; after this, paging and saveAllAction can no
        // longer read rows.
        try{
            if(rs!=null) rs.close();
            if(stmt!=null) stmt.close();
        }catch(SQLException e){
            e.printStackTrace();
        }
        DbaObject.close(rs);
        DbaObject.close(stmt);
	}

    /**
     * <p>儲存表格內容</p>
     * 
     * @param file 指定儲存路徑
     */
	private void saveTableAction(File file){
        // Writes only the rows currently loaded in the table model, that is the visible page,
        // using the platform default charset.
        try {
    		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
    				new FileOutputStream(file)));
            int rowCount = tableModel.getRowCount();
            int colCount = tableModel.getColumnCount();
            
			StringBuffer strColName = new StringBuffer();
            String value = null;
            Object obj = null;
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer sb = new StringBuffer();
            char columnDelimiter = ',' ;
            // 記錄此次存檔的資料是否需要將小數點更換為另一種符號
            boolean[] changeDecimalPoint = new boolean[colCount];
            Arrays.fill(changeDecimalPoint, false) ;
            // 取得預設小數點符號
            char decimalPointChar = '.' ;
            // 只有在系統變數為非美國時才需取得小數點符號
            if(_conn.db_lcdec!=0) {
                DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault()) ;
                decimalPointChar = dfs.getDecimalSeparator() ;
                // 如果小數點符號不為「.」時需將記錄是否為小數點資料的欄位設定為true
                if(decimalPointChar!='.') {
                    String colType = null ;
	                for (int i = 0; i < colCount; i++) {
	                	colType = dataTypeRecord.get(i).toString().trim() ;
	                	if( colType.compareToIgnoreCase("decimal")==0 ) {
	                    	columnDelimiter = ';' ;
	                		changeDecimalPoint[i] = true ;
	                	}
	                }
                }
            }
            
            // The header row holds the column names joined by the delimiter, without quotes.
            for (int i = 0; i < colCount; i++) {
                value = tableModel.getColumnName(i);
            	strColName.append(value);
                if(i+1<colCount) strColName.append(columnDelimiter);
            }//end for

			out.write(strColName.toString());
			out.newLine();

            // 記錄此次存檔的資料是否需要在資料前後加入「"」
            boolean[] addQuote = new boolean[colCount];
            Arrays.fill(addQuote, false) ;
            String colType = null ;
            // Only char, varchar, nchar and nvarchar columns get double quotes around each value.
            for (int i = 0; i < colCount; i++) {
                colType = dataTypeRecord.get(i).toString().trim();
                if( colType.compareToIgnoreCase("char") == 0
                 || colType.compareToIgnoreCase("varchar") == 0
                 || colType.compareToIgnoreCase("nchar") == 0
                 || colType.compareToIgnoreCase("nvarchar") == 0) {
                	addQuote[i] = true ;
                }
            }
            for (int i = 0; i < rowCount; i++) {
    			for (int j = 0; j < colCount; j++) {
                    value = null;
                    obj = tableModel.getValueAt(i, j);
                    // A null cell leaves value null, which StringBuffer appends as the text null
                    // (quoted in character columns).
                    if(obj != null) {
                        value = obj.toString();
                        // 如果是小數點符號不為「.」的資料型態時，需將小數點替換原本小數點
                        if( changeDecimalPoint[j] ) {
                            value = value.replace('.', decimalPointChar);
                        }
                    }

    				if (j != 0) {
    					sb.append(columnDelimiter);
    				}
                    if(addQuote[j])  {
                        sb.append('"');
                        sb.append(value);
                        sb.append('"');
                    }else
    					sb.append(value);
    			}
    			sb.append(lineSeparator);
    		}

    		// All rows are built in one buffer and written at once; the extra newLine leaves an
    		// empty last line in the file.
    		out.write(sb.toString());
    		out.newLine();

    		out.flush();
    		out.close();
    		GuiUt.showInformationDlg(QueryFrame.frame.getDialogParent(),res
    				.getString("Save_table_successful"));
		} catch (Exception e) {
    		GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(),res
    				.getString("Save_table_fail"),"");
			e.printStackTrace();
		}        
	}

    /**
     * <p>儲存所有資料</p>
     * 
     * @param file 指定儲存路徑
     */
    private void saveAllAction(File file){
        // Exports every row of the ResultSet instead of the loaded page, with the same header,
        // delimiter, decimal and quoting rules as saveTableAction.
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(file)));
            
            String colType = null ;
            int size = nameRecord.size() ;
            Blob blob = null ;
            long length = 0 ;
            String str = null;
            StringBuffer strColName = new StringBuffer();
            char columnDelimiter = ',' ;
            // 記錄此次存檔的資料是否需要將小數點更換為另一種符號
            boolean changeDecimalPoint[] = new boolean[size];
            Arrays.fill(changeDecimalPoint, false);
            // 取得預設小數點符號
            char decimalPointChar = '.' ;
            // 只有在系統變數為非美國時才需取得小數點符號
            if(_conn.db_lcdec!=0) {
                DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault()) ;
                decimalPointChar = dfs.getDecimalSeparator() ;
                // 如果小數點符號不為「.」時需將記錄是否為小數點資料的欄位設定為true
                if(decimalPointChar!='.') {
    	            for (int i = 0; i < size; i++) {
                        colType = dataTypeRecord.get(i).toString().trim();
                        if (colType.compareToIgnoreCase("decimal") == 0) {
                            changeDecimalPoint[i] = true ;
                        	columnDelimiter = ';' ;	
                        }
    	            }
        		}
            }
            
            for (int i = 0; i < size; i++) {
            	String value = tableModel.getColumnName(i);
            	strColName.append(value);
                if(i+1<size) strColName.append(columnDelimiter);
            }
            out.write(strColName.toString()) ;
            out.newLine() ;

            // 記錄此次存檔的資料是否需要在資料前後加入「"」
            boolean[] addQuote = new boolean[size];
            Arrays.fill(addQuote, false) ;
            for (int i = 0; i < size; i++) {
                colType = dataTypeRecord.get(i).toString().trim();
                if( colType.compareToIgnoreCase("char") == 0
                 || colType.compareToIgnoreCase("varchar") == 0
                 || colType.compareToIgnoreCase("nchar") == 0
                 || colType.compareToIgnoreCase("nvarchar") == 0) {
                	addQuote[i] = true ;
                }
            }      

    	    String lineSeparator = System.getProperty("line.separator");
            // The cursor is rewound so the export starts at row 1, wherever paging left it.
            rs.beforeFirst();
            while(rs.next()) {
                for(int j=0;j<size;j++) {
                    if(j!=0) out.write(columnDelimiter);
                    colType = dataTypeRecord.get(j).toString().trim();
        			// LOB columns are written as their type name and length, for example
        			// blob(2048), never their contents; SQL NULL is written as null.
        			if(colType.equalsIgnoreCase("long varchar") || 
        					colType.equalsIgnoreCase("clob")||colType.equalsIgnoreCase("nclob") || 
        					colType.equalsIgnoreCase("long varbinary") || 
        					colType.equalsIgnoreCase("blob") || 
        					colType.equalsIgnoreCase("file")){
        					
                            blob = rs.getBlob(j + 1);
                            if (!rs.wasNull()) {
                                length = blob.length();
                                out.write(colType + "(" + length + ")");
                            } else {
                                out.write("null");
                            }
                            JdbcUtil.free(blob);                        

        			} else {
        				// NULL in any other column is written as the bare word null, even in
        				// quoted character columns.
        				str = rs.getString(j+1);
                        if (!rs.wasNull()) {
                            if( changeDecimalPoint[j] ) {
                                str = str.replace('.', decimalPointChar);
                            }
                            
                            if(addQuote[j])  {
                                out.write('"');
                                out.write(str);
                                out.write('"');
                            }else {
                                out.write(str);
                            }
                        } else
                            out.write("null");
        			}
                }
                out.write(lineSeparator);
                
            }
            // The cursor is rewound again after the export; executeSql also repositions it with
            // first() before reading.
            rs.beforeFirst();
            out.flush();
            out.close();
        } catch (Exception e) {
            GuiUt.showErrorDlg(QueryFrame.frame.getDialogParent(), res
                    .getString("Save_table_fail"), "");
            e.printStackTrace();
        }        
    }
	    
    /**
     * <p>table取得焦點時觸發，表格顯示資料</p>
     * 
     * @param e
     */
    public void table_focusGained(FocusEvent e) {
		// With no selected row getSelectedRow returns -1, so the position shown equals info[2].
		Integer rowPosition = new Integer(resultTable.getSelectedRow() + 1 + info[2]);
		int temp = 0;
		if(info[2]>0) temp = info[0]+1;
		QueryFrame.frame.setRowField(rowPosition.toString(),temp,info[1],info[2]);//計算資料筆數
	}

    /**
     * <p>table失去焦點時觸發，表格顯示資料，跟著上一行動作歸零</p>
     * 
     * @param e
     */
    public void table_focusLosted(FocusEvent e) {
		// Clears the position and the window on the row field, keeping only the offset info[2].
		QueryFrame.frame.setRowField("",0,0,info[2]);//計算資料筆數
	}
    
    /**
     * <p>table按鍵觸發(上或下)時，表格顯示資料</p>
     * 
     * @param e
     */
    public void table_keyHandle(KeyEvent e){
		// Uses the same position arithmetic as table_focusGained, so arrow-key moves keep the
		// record number current.
		Integer rowPosition = new Integer(resultTable.getSelectedRow() + 1 + info[2]);
		int temp = 0;
		if(info[2]>0) temp= info[0]+1;
		QueryFrame.frame.setRowField(rowPosition.toString(),temp,info[1],info[2]);//計算資料筆數
	}

    /**
     * <p>table滑鼠動作觸發，表格顯示資料</p>
     * 
     * @param e
     */
    public void table_mouseHandle(MouseEvent e){
		Integer rowPosition = new Integer(resultTable.getSelectedRow() + 1 + info[2]);
		int temp = 0;
		if(info[2]>0) temp= info[0]+1;
		QueryFrame.frame.setRowField(rowPosition.toString(),temp,info[1],info[2]);//計算資料筆數
	} 

    /**
     * <p>儲存Col的width</p>
     */
    public void saveColumnWidth(){
        // Snapshot of the current widths, indexed like nameRecord; it must be taken while the
        // table has that many columns.
        columnWidth = new int[nameRecord.size()];
        for(int i=0;i<nameRecord.size();i++){
        	columnWidth[i]=resultTable.getColumnModel().getColumn(i).getWidth();
        }
    }
    
	/**
	 * <p>show Up Action Button</p>
	 * 
	 * @param e
	 */
	public void pageUp_actionPerformed(ActionEvent e) {
		// Each toolbar handler passes its page code to buttonAction, which does all the bounds
		// checks.
		buttonAction(new Integer(pageUP));
	}

	/**
	 * <p>show Down Action Button</p>
	 * 
	 * @param e
	 */
	public void pageDown_actionPerformed(ActionEvent e) {
		buttonAction(new Integer(pageDOWN));
	}

	/**
	 * <p>show first Page Action Button</p>
	 * 
	 * @param e
	 */
	public void firstPage_actionPerformed(ActionEvent e) {
		buttonAction(new Integer(pageFIRST));
	}

	/**
	 * <p>show last Page Action Button</p>
	 * 
	 * @param e
	 */
	public void lastPage_actionPerformed(ActionEvent e) {
		buttonAction(new Integer(pageLAST));
	}		
	
    /**
     * <p>單獨儲存</p>
     * 
     * @param e
     */
    public void saveTable_actionPerformed(ActionEvent e){
		// The chooser opens in the frame's blob file path. The csv filter is set last, so it is
		// the active one when the dialog opens.
		DbaFileChooser outputFileChooser = new DbaFileChooser(QueryFrame.frame.px.getBlobFilePath());
		outputFileChooser.setFileFilter(new DbaFileFilter("txt"));
	    outputFileChooser.setFileFilter(new DbaFileFilter("csv"));
		int saveResponse = outputFileChooser.showDialog(
				QueryFrame.frame, res.getString("save_as"));//save as

		if (saveResponse == JFileChooser.APPROVE_OPTION) {
			File file = outputFileChooser.getSelectedFile();
        	String filterName = outputFileChooser.getFileFilter().getDescription();
	        // The extension is appended according to the active filter's description, so "report"
	        // with the *.csv filter becomes "report.csv"; a name that already ends with it is
	        // kept.
	        if( filterName!=null && filterName.equalsIgnoreCase("*.txt")
	        && !file.getPath().endsWith(".txt") ){
	            String filePath = file.getPath() + ".txt";
	            file = new File(filePath);
	        } else if( filterName!=null && filterName.equalsIgnoreCase("*.csv") 
	        		&& !file.getPath().endsWith(".csv") ){
	            String filePath = file.getPath() + ".csv";
	            file = new File(filePath);
	        }
        
			// For an existing file, a read-only file aborts with a warning. Otherwise the user is
			// asked to confirm: answer 0 deletes the file before saving, and any other answer
			// cancels.
			if(file.exists()) { // 該save檔案是否存於電腦中
				if (!file.canWrite()) { // 驗證該save檔案是否可以被覆蓋
    	            String template = res.getString("file_cannot_be_written");
                    String message = GuiUt.mapStringForProperty(template, file.toString());
					GuiUt.showWarningDlg(QueryFrame.frame.getDialogParent(), res.getString("Warning"), message);
					return;
				} else {
					String template = res.getString("file_cannot_is_existed");
                    String message = GuiUt.mapStringForProperty(template, file.toString());
					int answer = GuiUt.showOptionDlg(QueryFrame.frame
								.getDialogParent(), res.getString("Warning"),
								message);
					if (answer == 0) {
						file.delete();
						// 直接覆蓋檔案
					} else {
						return;
					}
				}
			}
			
			saveTableAction(file);
		}        
    }

    /**
     * <p>儲存所有資料</p>
     * 
     * @param e
     */
    public void saveAll_actionPerformed(ActionEvent e){
		// Same file selection and overwrite steps as saveTable_actionPerformed, but it exports the
		// whole result through saveAllAction.
		DbaFileChooser outputFileChooser = new DbaFileChooser(QueryFrame.frame.px.getBlobFilePath());
    	outputFileChooser.setFileFilter(new DbaFileFilter("txt"));
    	outputFileChooser.setFileFilter(new DbaFileFilter("csv"));
		int saveResponse = outputFileChooser.showDialog(
				QueryFrame.frame, res.getString("save_as"));//save as

		if (saveResponse == JFileChooser.APPROVE_OPTION) {
			File file = outputFileChooser.getSelectedFile();
        	String filterName = outputFileChooser.getFileFilter().getDescription();
	        if( filterName!=null && filterName.equalsIgnoreCase("*.txt")
	        		&& !file.getPath().endsWith(".txt") ){
	            String filePath = file.getPath() + ".txt";
	            file = new File(filePath);
	        } else if( filterName!=null && filterName.equalsIgnoreCase("*.csv") 
	        		&& !file.getPath().endsWith(".csv") ){
	            String filePath = file.getPath() + ".csv";
	            file = new File(filePath);
	        }
	        
			if(file.exists()) { // 該save檔案是否存於電腦中
				if (!file.canWrite()) { // 驗證該save檔案是否可以被覆蓋
    	            String template = res.getString("file_cannot_be_written");
                    String message = GuiUt.mapStringForProperty(template, file.toString());
					GuiUt.showWarningDlg(QueryFrame.frame.getDialogParent(), res.getString("Warning"), message);
					return;
				} else {
					String template = res.getString("file_cannot_is_existed");
                    String message = GuiUt.mapStringForProperty(template, file.toString());
					int answer = GuiUt.showOptionDlg(QueryFrame.frame
								.getDialogParent(), res.getString("Warning"),
								message);
					if (answer == 0) {
						file.delete();
					} else {
						return;
					}
				}
			}
			saveAllAction(file);
		}        
    }
}
