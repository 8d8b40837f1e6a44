/*
 * Builds a general-information tab for the connected database: a two-column label/value table on
 * top and, for users above DBA level, two usage pie charts below. Construction reads the page and
 * frame sizes from the connection, then runs getDatabaseSysInfo once. That method fills
 * databaseTableModel through a series of queries on one Statement: system info rows first, then
 * directory, language code and license count when isVersionLaterOrEqual36 holds, then tablespace
 * totals and the license expiry date for privileged users, and last the database size. byteperpage
 * and byteperframe must be set before it runs, because every size string multiplies by them.
 */
package dalravia.Database;

import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.GraphicPanel;
import dalravia.TreeNode.DBATreeNode;
import dalravia.tableModel.BasicInfoTableModel;
import dalravia.tableModel.FileSize;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;

public class DatabaseInfo extends DbaTabbedPane {
	/**
	 * Resolved at construction from DbFrame.frame, so the frame must exist before a DatabaseInfo
	 * is built.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

	private BasicInfoTableModel databaseTableModel = new BasicInfoTableModel();

	private JTable table = new JTable(databaseTableModel);

	private JPanel jPanel3 = new JPanel();

	/**
	 * Bytes per page and per frame, used to turn page and frame counts into sizes; byteperframe
	 * can be replaced by the FRAME_SIZE value read later.
	 */
	private long byteperpage;

	private long byteperframe;

	public DatabaseInfo(DBATreeNode treeNode) {
		super(treeNode);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("DatabaseInfo");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "home");

		JPanel jPanel2 = new JPanel();

		jPanel2.setBorder(BorderFactory.createLoweredBevelBorder());

		jPanel1.setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel3.setLayout(new BorderLayout());

		jPanel3.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel2.setLayout(new BorderLayout());
		this.add(jPanel1, res.getTitle("General_Information"));
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(table, BorderLayout.CENTER);

		// Here the authority object is consulted only through isAboveDba, which gates the
		// frame-size override, the tablespace rows and the charts.
		authority = DbaAuthorityFactory.create(null);

		byteperpage = _conn.getDbPageSize();
		byteperframe = _conn.getBlobFrameSize();
		getDatabaseSysInfo();

	}

	/**
	 * Reads DB_SVADR for this connection's dbname from dmconfig.ini and returns it with '@'
	 * appended, so that a directory path can follow it. If the file cannot be opened (nonzero rc),
	 * it returns the loopback fallback string instead.
	 */
	private String getServerIP() {
		JdmConfig m_cfg = new JdmConfig();
		DatabaseConnection conn = _treeNode.getConnection();
		int rc = m_cfg.fileOpen("dmconfig.ini", conn.dbname, "r");
		if (rc != 0) {
			m_cfg.fileClose();
			System.out.println("127.0.0.1@");
			return "127.0.0.1@";
		}
		String s = (String) m_cfg.getPara("DB_SVADR", 4096);
		System.out.println(s);
		m_cfg.fileClose();
		return s + '@';
	}

	// get database system infomation
	private void getDatabaseSysInfo() {
		ResultSet rs = null;
		Statement stmt = null;

		try {
			databaseTableModel.removeAll();
			stmt = _conn.getDbConnection().createStatement();
			String query;

			// The TDE_STATUS row is requested only when the connection reports TDE, and
			// res.getString turns each INFO key into the label shown in column 0.
			if (_conn.isDBTDE())
				query = "SELECT INFO, VALUE FROM SYSTEM.SYSINFO WHERE INFO IN ('VERSION','FILE_VERSION','PRODUCT_INFO','BUILD_VERSION','CREATE_DB_TIME','START_DB_TIME','FRAME_SIZE','TDE_STATUS') ";
			else
				query = "SELECT INFO, VALUE FROM SYSTEM.SYSINFO WHERE INFO IN ('VERSION','FILE_VERSION','PRODUCT_INFO','BUILD_VERSION','CREATE_DB_TIME','START_DB_TIME','FRAME_SIZE') ";

			rs = stmt.executeQuery(query);
			Object[] new_row = null;
			String frameSize = null;
			// Rows appear in the order the server returns them, and the FRAME_SIZE value is kept
			// for the override below.
			while (rs.next()) {
				new_row = new Object[2];
				String info = rs.getString(1);
				new_row[0] = res.getString(info);
				new_row[1] = rs.getString(2);
				if ("FRAME_SIZE".equals(info))
					frameSize = (String) new_row[1];
				databaseTableModel.addValue(new_row);
			}
			rs.close();
			rs = null;

			// The FRAME_SIZE row, when present, holds the frame size as a number, which then
			// overrides the frame size read earlier. A non-numeric value throws
			// NumberFormatException, which the SQLException handler does not catch.
			if (authority.isAboveDba() && frameSize != null) {
				Integer objI = new Integer(frameSize);
				_conn.setBlobFrameSize(objI);
				byteperframe = _conn.getBlobFrameSize();
			}

			if (_conn.isVersionLaterOrEqual36()) {
				query = "SELECT GETSYSINFO('DBDIR'), GETSYSINFO('LCODE'), GETSYSINFO('LICENSE') from SYSTEM.SYSINFO";
				rs = stmt.executeQuery(query);
				rs.next();
				new_row = new Object[2];
				new_row[0] = res.getString("DB_DIR");
				String ss = rs.getString(1);
				// On a remote server the directory is prefixed with the host string from
				// getServerIP; host H with directory /d gives H@/d. The same string is stored on
				// the connection as its DB directory.
				new_row[1] = DbFrame.frame.isLocalHost ? ss : getServerIP()
						+ ss;

				databaseTableModel.addValue(new_row);

				_conn.setDBDir(new_row[1].toString());

				new_row = new Object[2];
				new_row[0] = res.getString("Language_Code");
				String lang = rs.getString(2);
				// The trimmed code is parsed as an integer and given a label for codes 0 to 10;
				// any other number, or an empty string, leaves the value empty. Text that is not a
				// number throws NumberFormatException, which the SQLException handler does not
				// catch.
				if (lang.length() > 0) {
					lang = lang.trim();
					int lcode = new Integer(lang).intValue();
					switch (lcode) {
					case 0:
						new_row[1] = new String("0 - ASCII");
						break;
					case 1:
						new_row[1] = new String("1 - Chinese BIG5");
						break;
					case 2:
						new_row[1] = new String("2 - Japanese Shift JIS");
						break;
					case 3:
						new_row[1] = new String("3 - Simplified Chinese GB2312");
						break;
					case 4:
						new_row[1] = new String("4 - Latin ISO-8859-1");
						break;
					case 5:
						new_row[1] = new String("5 - Latin ISO-8859-2");
						break;
					case 6:
						new_row[1] = new String("6 - Cyrillic ISO-8859-5");
						break;
					case 7:
						new_row[1] = new String("7 - Greek ISO-8859-7");
						break;
					case 8:
						new_row[1] = new String("8 - Japanese EUC-JP");
						break;
					case 9:
						new_row[1] = new String("9 - Simplified Chinese GB18030");
						break;
					case 10:
						new_row[1] = new String("10 - UTF-8");
						break;
					default:
						new_row[1] = new String("");
						break;
					}
				} else
					new_row[1] = new String("");
				databaseTableModel.addValue(new_row);

				new_row = new Object[2];
				new_row[0] = res.getString("Num_Licenses");
				new_row[1] = rs.getString(3);
				databaseTableModel.addValue(new_row);
			}
			// rs is only open when the version query above ran
			if (rs != null)
				rs.close();
			rs = null;

			// Counts are summed over all tablespaces, and the used counts are totals minus free.
			// Ratios are percentages: 1000 pages with 250 free gives 750 used and a page_ratio of
			// 75.0. Size strings multiply counts by byteperpage or byteperframe.
			if (authority.isAboveDba()) {
				query = "select SUM( NUM_PAGES ), SUM( NUM_FREE_PAGES ), SUM( NUM_FRAMES ), SUM( NUM_FREE_FRAMES ) from SYSTEM.SYSTABLESPACE ";
				rs = stmt.executeQuery(query);
				rs.next();

				long num_pages = rs.getInt(1);
				int num_free_pages = rs.getInt(2);
				long num_frames = rs.getInt(3);
				int num_free_frames = rs.getInt(4);

				long num_used_frames = num_frames - num_free_frames;
				long num_used_pages = num_pages - num_free_pages;

				float page_ratio = (float) num_used_pages / num_pages * 100;
				float frame_ratio = (float) num_used_frames / num_frames * 100;

				new_row = new Object[2];
				new_row[0] = res.getString("Total_Pages");
				new_row[1] = new String(num_pages + " ( "
						+ FileSize.sizeToStr(num_pages * byteperpage) + " )");
				databaseTableModel.addValue(new_row);

				new_row = new Object[2];
				new_row[0] = res.getString("Used_Pages");
				new_row[1] = new String(num_pages - num_free_pages + " ( "
						+ FileSize.sizeToStr((num_pages - num_free_pages)
								* byteperpage) + " )");
				databaseTableModel.addValue(new_row);

				new_row = new Object[2];
				new_row[0] = res.getString("Total_Frames");
				new_row[1] = new String(num_frames + " ( "
						+ FileSize.sizeToStr(num_frames * byteperframe) + " )");
				databaseTableModel.addValue(new_row);

				new_row = new Object[2];
				new_row[0] = res.getString("Used_Frames");
				new_row[1] = new String((num_frames - num_free_frames) + " ( "
						+ FileSize
								.sizeToStr((num_frames - num_free_frames)
										* byteperframe) + " )");
				databaseTableModel.addValue(new_row);

				// add license expire date
				new_row = new Object[2];
				new_row[0] = res.getString("Expiration_Date");
				// The expiry date comes from a procedure call with one VARCHAR out parameter and
				// is shown exactly as returned; the CallableStatement is closed as soon as the
				// value is read.
				CallableStatement cstmt = _conn.getDbConnection().prepareCall(
						"{call GETSYSTEMOPTION('lic_expiredate',?)}");
				cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
				cstmt.executeQuery();
				String lic_expiredate = cstmt.getString(1);
				cstmt.close();
				new_row[1] = lic_expiredate;

				databaseTableModel.addValue(new_row);

				// This closes the tablespace result set, which stayed open across the procedure
				// call.
				rs.close();
				rs = null;

				// add TDE_STATUS to last line
				databaseTableModel.moveRowWithSpecificValueToLast(res
						.getString("TDE_STATUS"));

				// The frame chart goes in the center of jPanel3 and the page chart on its west
				// side. Each chart gets a title, a caption with the total size, and a "Used"
				// caption with the raw ratio, which is also passed as the value to draw.
				GraphicPanel pie_frame = new GraphicPanel(res
						.getString("Frames_Graphic"), res
						.getString("Total_Frames") + " "
						+ FileSize.sizeToStr(num_frames * byteperframe), res
						.getString("Used")
						+ " " + frame_ratio, frame_ratio);
				GraphicPanel pie_page = new GraphicPanel(res
						.getString("Pages_Graphic"), res
						.getString("Total_Pages") + " "
						+ FileSize.sizeToStr(num_pages * byteperpage), res.getString("Used")
						+ " " + page_ratio, page_ratio);
				jPanel3.add(pie_frame, BorderLayout.CENTER);
				jPanel3.add(pie_page, BorderLayout.WEST);
			}

			// Runs for every user and adds a row only if a result comes back; because it comes
			// after the TDE_STATUS move, for privileged users the size row ends up below
			// TDE_STATUS.
			query = "select FORMAT_BYTES(DBFILE_SIZE('DB_DBDIR')) AS DATABASE_SIZE";

			rs = stmt.executeQuery(query);
			if (rs.next()) {
				new_row = new Object[2];
				new_row[0] = res.getString("DB_SIZE");
				new_row[1] = rs.getString(1);

				databaseTableModel.addValue(new_row);

			}

			rs.close();
			rs = null;

			stmt.close();
			stmt = null;
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}

	}// end of getDatabaseSysInfo

}// end of DatabaseInfo Class
