/*
 * Wizard page for choosing an ODBC source, user name, password and schema before the import moves
 * on to the destination page. assignRemoteDB fills the source combo either from the registered DSN
 * names, with a blank first entry, or from odbcdlg.dataSource, and sets isDSN, which later decides
 * which connection class connect() builds. connect() opens the connection and keeps it on the
 * shared odbcdlg together with the database name, user and password. It then sets odbcdlg's brand
 * from the data source description and fills schemaCombo from the database metadata. Mouse presses
 * on the schema combo, Enter in the password field or a schema action on an empty list all lead to
 * connect(), and Next hands the chosen schema to a new DestinationDB page.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DataSource;
import zenvedex.GuiUt;
import zenvedex.LinuxLib;
import zenvedex.SunCommonDatabaseConnection;
import zenvedex.SyscomCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.util.PlatformUtil;
import zenvedex.winlib;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChooseSource extends AbstractWizardPanel {
	private static final long serialVersionUID = 9160788433803378558L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

	private String title = res.getString("Page_title_Choosesource");

	/**
	 * Shared wizard state: the open source connection, the connected name, user and password, the
	 * brand and the driver flags are all read and written through this dialog.
	 */
	private odbcDialog odbcdlg = null;

	/**
	 * previous is the page Back returns to; next1 is the page built by Next, dropped in connect()
	 * when the database or user changes.
	 */
	private AbstractWizardPanel previous = null, next1 = null;

	private CharField userName_Field = new CharField(128);

	private CharPasswordField password_Field = new CharPasswordField(16);

	private SteppedComboBox odbcCombo = new SteppedComboBox();

	private JComboBox schemaCombo = new JComboBox();

	/**
	 * True when the source combo lists DSN names, false when it falls back to odbcdlg.dataSource;
	 * connect() uses it to pick SunCommonDatabaseConnection or SyscomCommonDatabaseConnection.
	 */
	private boolean isDSN = true;

	/**
	 * Kept as a field because its enabled state is recomputed by the combo action, connect() and
	 * the key handler.
	 */
	private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));

	/**
	 * Any exception from jbInit is only printed, so the page may be left partly built.
	 */
	public ChooseSource(odbcDialog odbcdlg, AbstractWizardPanel previous) {
		try {
			this.odbcdlg = odbcdlg;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void jbInit() throws Exception {

		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));

		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));

		new DbaButton(res.getString("Refresh"), 'R', new ReflectionAction(this, "refresh_Button_actionPerformed"));

		HelpButton help_Button = new HelpButton();

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JPanel panel6 = new JPanel(new VerticalFlowLayout());

		JPanel panel7 = new JPanel();

		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel jlabel3 = new JLabel(res.getString("Database"));
		JLabel jlabel4 = new JLabel(res.getString("User_name"));
		JLabel jlabel5 = new JLabel(res.getString("Password"));
		JLabel jlabel6 = new JLabel(res.getString("Schema"));

		WizardTextArea area1 = new WizardTextArea(title, res.getString("Please_choose_theOdbc"));

		// Editable so a source name not in the list can be typed; odbcCombo_actionPerformed
		// switches this off once a listed entry is picked.
		odbcCombo.setEditable(true);

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));

		panel7.setPreferredSize(new Dimension(80, 0));
		panel7.setBorder(null);

		jlabel3.setPreferredSize(new java.awt.Dimension(100, 24));
		jlabel4.setPreferredSize(new java.awt.Dimension(100, 24));
		jlabel5.setPreferredSize(new java.awt.Dimension(100, 24));
        jlabel6.setPreferredSize(new java.awt.Dimension(100, 24));

		odbcCombo.setPreferredSize(new Dimension(253, 24));
		GuiUt.setFieldWidth(schemaCombo, 253);

		userName_Field.setBorder(BorderFactory.createLoweredBevelBorder());
		password_Field.setBorder(BorderFactory.createLoweredBevelBorder());

		GuiUt.setFieldWidth(userName_Field, 253);
		GuiUt.setFieldWidth(password_Field, 253);

		// The source list is filled here, before the action listener below is attached.
		assignRemoteDB();
		odbcCombo.setMaximumRowCount(6);

		userName_Field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled())
					userName_Field_keyReleased(e);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				userName_Field_keyReleased(e);
			}
		});

		password_Field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled())
					password_Field_keyReleased(e);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				password_Field_keyReleased(e);
			}
		});

		odbcCombo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled())
					odbcCombo_keyPressed(e);
			}

			@Override
			public void keyPressed(KeyEvent e) {
				odbcCombo_keyPressed(e);
			}
		});

		odbcCombo.addActionListener(new ReflectionAction(this, "odbcCombo_actionPerformed"));

		schemaCombo.addActionListener(new ReflectionAction(this, "schemaCombo_actionPerformed"));

		// mousePressed connects only while the schema list is empty, whereas mouseClicked always
		// calls connect(), which returns early when a connection and schema list already exist.
		MouseAdapter ma = new MouseAdapter() {
			@Override
                        public void mouseClicked(MouseEvent e) {
                                            connect();
                                            schemaCombo.showPopup();
                            }//end mouseClicked

			@Override
			public void mousePressed(MouseEvent e) {
				if (schemaCombo.getModel().getSize() == 0) {
					connect();
					schemaCombo.showPopup();
				}
			}// end mousePressed

		}; // end MouseAdapter definition

		schemaCombo.addMouseListener(ma);
		// The listener is also added to the combo's child components, such as its arrow button, so
		// that clicks landing on them reach the same adapter.
		Component[] comps = schemaCombo.getComponents();
		for (Component comp : comps) {
			comp.addMouseListener(ma);
		}// end for

		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);

		panel8.add(jlabel3);
		panel8.add(odbcCombo);

		panel9.add(jlabel4);
		panel9.add(userName_Field);

		panel10.add(jlabel5);
		panel10.add(password_Field);

		panel11.add(jlabel6);
		panel11.add(schemaCombo);

		panel6.add(panel8);
		panel6.add(panel9);
		panel6.add(panel10);
		panel6.add(panel11);

		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));

		setButtonBar(panel4);

		setTextArea(area1);

		setContent(panel6);

		DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_ChooseSource", null);

		// Next starts disabled until a connection yields a schema or a file-based driver is
		// picked.
		next_Button.setEnabled(false);

	}// end jbInit

	public void odbcCombo_actionPerformed(ActionEvent e) {
		// Index 0 is the blank entry (or the first fallback source) and -1 is typed text; both
		// keep the combo editable. The saved index is reselected after editing is switched off.
		int index = odbcCombo.getSelectedIndex();
		if (odbcCombo.getSelectedIndex() <= 0 ) {
			odbcCombo.setEditable(true);
		} else {
			odbcCombo.setEditable(false);
			odbcCombo.setSelectedIndex(index);
		}

		if (DataTransferFrame.isWindows()) {
			// searchInDSN returns 0 when no entry past the first matches, so pos > 0 means a
			// listed source.
			int pos = searchInDSN(odbcCombo.getSelectedItem().toString().trim());
			// Next is enabled here for file-based drivers (Access, dBase, FoxPro, Excel) without a
			// schema step. The FoxPro and Excel flags and the Next button are reset whenever the
			// choice changes.
			odbcdlg.isVFPDriver = false;
			odbcdlg.isExcelDriver = false;
			// Next stays on only for the source the current connection was opened to; for example,
			// switching from source A to source B turns it off until connect() runs again.
			next_Button.setEnabled(odbcdlg.sourceConnection != null && schemaCombo.getSelectedItem() != null
					&& odbcdlg.sourceDbName.equals(odbcCombo.getSelectedItem().toString().trim()));
			if (pos > 0) {
				// The entry at pos is cast to DataSource, so the list must hold DataSource objects
				// there; the description checks below are case-sensitive.
				DataSource ds = (DataSource) odbcCombo.getItemAt(pos);
				String desc = ds.getDescription();
				if (desc.indexOf("Access") >= 0 || desc.indexOf("dBase") >= 0 || desc.indexOf("FoxPro") >= 0 || desc.indexOf("Excel") >= 0) {
					next_Button.setEnabled(true);
				}

				if (desc.indexOf("FoxPro") >= 0)
					odbcdlg.isVFPDriver = true;
				if (desc.indexOf("Excel") >= 0)
					odbcdlg.isExcelDriver = true;

			}
		}

	}

	public void assignRemoteDB() {
		ComboBoxModel cbm = null;

		if (DataTransferFrame.isWindows()) {
			// The blank entry at index 0 stands for "nothing chosen"; searchInDSN skips it by
			// starting at 1.
			Vector<String> v = new Vector<String>();
			int rc = 0;
			winlib lib = new winlib();
			rc = lib.getDataSourceNames(v);
			v.insertElementAt("", 0);
			isDSN = true;
			// A return code of 0 means the names were read; any other code falls back to
			// odbcdlg.dataSource.
			if (rc == 0) {
				cbm = new DefaultComboBoxModel(v);
			} else { // no registered dsn. use syscom connection
				cbm = new DefaultComboBoxModel(odbcdlg.dataSource);
				isDSN = false;
			}

		} else { // Linux, Solaris, AIX, HP...
			Vector linuxDSNs = LinuxLib.getUnixOdbcDSNNames2();
			// With no Unix DSNs no blank entry is inserted, so index 0 of the fallback list is a
			// real source.
			if (linuxDSNs.size() < 1) {
				cbm = new DefaultComboBoxModel(odbcdlg.dataSource);
				isDSN = false;
			} else {
				linuxDSNs.insertElementAt("", 0);
				cbm = new DefaultComboBoxModel(linuxDSNs);
				isDSN = true;
			}
		}
		odbcCombo.setModel(cbm);
	}

	/**
	 * Finds the first entry from index 1 on whose trimmed text equals inStr ignoring case, e.g.
	 * "sales" matches " SALES " at index 3 and returns 3; returns 0 when nothing matches or the
	 * list has one entry.
	 */
	private int searchInDSN(String inStr) {
		int item_position = 0;
		for (int i = 1; i < odbcCombo.getItemCount(); i++) {
			if (inStr.equalsIgnoreCase(odbcCombo.getItemAt(i).toString().trim())) {
				item_position = i;
				break;
			} else
				item_position = 0;
		}
		return item_position;
	}

	/**
	 * Opens or reuses the source connection, records it on odbcdlg, sets the brand, fills the
	 * schema list and updates Next; the cursor is reset on every return path.
	 */
	private void connect() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// A different source name or user ID invalidates both the built next page and the open
		// connection.
		if (!odbcdlg.sourceDbName.equals(odbcCombo.getSelectedItem().toString().trim())
				|| !odbcdlg.sourceUserID.equals(userName_Field.getText())) {
			// other database or ID
			next1 = null;
			if (odbcdlg.sourceConnection != null && odbcdlg.sourceConnection.isConnected()) {
				odbcdlg.sourceConnection.disconnect();
				odbcdlg.sourceConnection = null;
			}
		}

		// Already connected with schemas listed: only Next is refreshed.
		if (odbcdlg.sourceConnection != null && schemaCombo.getModel().getSize() > 0) { // already connected
			next_Button.setEnabled(schemaCombo.getSelectedItem() != null);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// A connection without any listed schemas is closed and opened again below.
		if (odbcdlg.sourceConnection != null && odbcdlg.sourceConnection.isConnected()) {
			odbcdlg.sourceConnection.disconnect();
		}

		if (isDSN) {
			odbcdlg.sourceConnection = new SunCommonDatabaseConnection(odbcCombo.getSelectedItem().toString().trim(),
					userName_Field.getText(), new String(password_Field.getPassword()), odbcdlg);
			// Typed text that matches a listed entry is turned into that entry, so the selection
			// becomes a DataSource and brand detection can use its description.
			if (odbcCombo.getSelectedIndex() <= 0) {
				int pos = 0;
				if ((pos = searchInDSN(odbcCombo.getSelectedItem().toString().trim())) > 0)
					odbcCombo.setSelectedIndex(pos);
			}

			Object item = odbcCombo.getSelectedItem();
			if (item instanceof DataSource) {
				DataSource ds = (DataSource) odbcCombo.getSelectedItem();
				String desc = ds.getDescription();
				// idx is the length of the brand string (7 or 8), so once both are upper-cased the
				// first test is a case-insensitive prefix match; a description that only contains
				// the brand maps to the same brand.
				int idx = 7;
				String dbbrand = "DBMaker";
				if (!LocaleManager.getIsDBMaker()) {
					idx = 8;
					dbbrand = "DBMaster";
				}
				desc = desc.toUpperCase();
				dbbrand = dbbrand.toUpperCase();
				if (desc.regionMatches(0, dbbrand, 0, idx)) {
					odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
				} else if (desc.indexOf(dbbrand) >= 0) {
					odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
				} else if (desc.indexOf("ORACLE") >= 0) {
					odbcdlg.setOdbcSource(odbcDialog.Brand.ORACLE);
				} else if (desc.regionMatches(0, "SQL SERVER", 0, 10)) {
					odbcdlg.setOdbcSource(odbcDialog.Brand.SQLSERVER);
				} else if (desc.indexOf("MYSQL") >= 0 || desc.indexOf("MARIADB") >= 0) {
					odbcdlg.setOdbcSource(odbcDialog.Brand.MYSQL);
				} else {
					odbcdlg.setOdbcSource(odbcDialog.Brand.OTHER);
				}
			} else
				odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);

		} else { // use SyscomCommonDatabaseConnection
			odbcdlg.sourceConnection = new SyscomCommonDatabaseConnection(odbcCombo.getSelectedItem().toString().trim(),
					userName_Field.getText(), new String(password_Field.getPassword()), odbcdlg);
			odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
		}
		// On failure the connection is dropped and Next and the schema list are left as they were.
		if (!odbcdlg.sourceConnection.isConnected()) { // failed
			odbcdlg.sourceConnection = null;
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Stored only after a successful connect; these are the values compared at the top of
		// connect() and in odbcCombo_actionPerformed.
		odbcdlg.sourceDbName = odbcCombo.getSelectedItem().toString().trim();
		odbcdlg.sourceUserID = userName_Field.getText();
		odbcdlg.sourcePasswd = new String(password_Field.getPassword());

		try {
			Connection conn = odbcdlg.sourceConnection.getDbConnection();
			DatabaseMetaData dbmd = conn.getMetaData();
			// Column 1 of getSchemas() is the schema name; null or blank names are skipped, as is
			// SYSTEM for the DBMaker brand.
			ResultSet rs = dbmd.getSchemas();
			Vector v = new Vector();
			String s = null;
			while (rs.next()) {
				s = rs.getString(1);
				if (rs.wasNull() || s == null)
					continue;
				s = s.trim();
				if (s.length() > 0) {
					if (odbcdlg.isDBMaker() && s.equals("SYSTEM")) {
						continue;
					}
					v.add(s);
				}
			}

			// The model is replaced only when something was found, so an empty result keeps the
			// previous list.
			if (v.size() > 0) {
				schemaCombo.setModel(new DefaultComboBoxModel(v));
			}
			rs.close();

			// Only the MYSQL brand gets the catalog fallback and then the INFORMATION_SCHEMA
			// query; other brands with no schemas end with whatever list was there.
			if (v.size() == 0 && odbcdlg.brand == odbcDialog.Brand.MYSQL) {
				// MySQL may report databases as catalogs instead of schemas
				rs = dbmd.getCatalogs();
				while (rs.next()) {
					s = rs.getString(1);
					if (rs.wasNull() || s == null)
						continue;
					s = s.trim();
					if (s.length() > 0) {
						v.add(s);
					}
				}
				if (v.size() > 0) {
					schemaCombo.setModel(new DefaultComboBoxModel(v));
				}
				rs.close();

				if (v.size() == 0) {
					try {
						// The system databases are excluded by name; any SQLException here is only
						// printed.
						Statement stmt = conn.createStatement();
						ResultSet rs0 = stmt
								.executeQuery("select SCHEMA_NAME from INFORMATION_SCHEMA.SCHEMATA where SCHEMA_NAME NOT IN('mysql','information_schema','performance_schema')");
						while (rs0.next()) {
							s = rs0.getString(1);
							if (rs0.wasNull() || s == null)
								continue;
							s = s.trim();
							if (s.length() > 0) {
								v.add(s);
							}
						}
						if (v.size() > 0) {
							schemaCombo.setModel(new DefaultComboBoxModel(v));
						}
						rs0.close();
						stmt.close();

					} catch (SQLException e0) {
							e0.printStackTrace();
					}//end catch

				}
			}

		} catch (Exception ex) {
				ex.printStackTrace();
		}//end catch

		// A DefaultComboBoxModel built from a non-empty vector selects its first element, so a
		// filled list enables Next.
		next_Button.setEnabled(schemaCombo.getSelectedItem() != null);

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Connects only when no schemas are listed yet, so picking a schema from a filled list never
	 * reconnects.
	 */
	public void schemaCombo_actionPerformed(ActionEvent e) {
		if (schemaCombo.getModel().getSize() == 0) {
			connect();
		}
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// File-based drivers may reach here with no schema selected; the source tables are then
		// listed without a schema (null).
		Object schema = schemaCombo.getSelectedItem();
		odbcdlg.sourceSchema = schema == null ? null : schema.toString();

		// A fresh destination page is built on every Next; next1 keeps it so connect() can drop it
		// when the source changes.
		next1 = new DestinationDB(odbcdlg, this);

		odbcdlg.Next(next1);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		odbcdlg.dispose();
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		// The welcome page's title is restored before it is shown again.
		odbcdlg.setTitle(res.getString("Frame_title") + " - " + res.getString("Page_title_Welcome_to_ImportOdbc"));

		odbcdlg.Next(previous);

	}

	@Override
	public String getTitle() {
		return title;
	}

	void userName_Field_keyReleased(KeyEvent e) {

		// Enter in a non-empty user name field moves focus to the password.
		if (userName_Field.getText().length() > 0 && e.getKeyCode() == KeyEvent.VK_ENTER) {
			password_Field.grabFocus();

		}
	}

	void password_Field_keyReleased(KeyEvent e) {
		// Enter connects once a source and a user name are given; an empty password is allowed.
		if (odbcCombo.getSelectedItem().toString().trim().length() != 0 && userName_Field.getText().length() != 0
				&& e.getKeyCode() == KeyEvent.VK_ENTER) {

			connect();
		}
	}

	void odbcCombo_keyPressed(KeyEvent e) {
		String curValue = odbcCombo.getSelectedItem().toString().trim();
		int curLen;
		if (curValue != null)
			curLen = curValue.length();
		else
			curLen = 0;

		// Navigation and deletion keys return here, so they never trigger the prefix completion
		// below.
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT
				|| e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_SHIFT || e.getKeyCode() == KeyEvent.VK_DELETE
				|| e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			return;
		}

		// Selects the first entry whose trimmed text starts with the typed text, case-sensitive;
		// typing "Sa" selects "Sales" when it is the first such entry. The blank entry never
		// matches non-empty text.
		if (curLen > 0) {
			final int max = odbcCombo.getItemCount();

			for (int i = 0; i < max; i++) {
				final String item = odbcCombo.getItemAt(i).toString().trim();
				if (item.startsWith(curValue)) {
					odbcCombo.setSelectedIndex(i);
					break;
				}
			}

		}

		if (odbcCombo.getSelectedItem().toString().trim().length() > 0) {
			if (userName_Field.getText().length() > 0 && e.getKeyCode() == KeyEvent.VK_ENTER && next_Button.isEnabled()) {

				// Enter with both a source and a user name skips the schema step and goes straight
				// to Next, but only while the Next button is enabled.
				next_Button_actionPerformed(null);
			}

		} else {
			// A blank source choice always turns Next off.
			next_Button.setEnabled(false);

		}
	}
}
