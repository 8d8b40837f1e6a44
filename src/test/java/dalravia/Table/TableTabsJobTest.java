/*
 * Runs end-to-end tests through JdbaTestSupport: setUp creates tables, a user, a domain, a view
 * and one blob row by SQL, then connects. Most tests open an object's info panel from the tree,
 * drive its buttons and grids on the event thread through edt, then check the effect in the SYSTEM
 * catalog with count queries. The support object, frame and root are static and shared by all
 * tests. Tests that change a table each work on their own, so their changes do not overlap. Work
 * that opens modal dialogs is posted with invokeLater and the dialogs are answered through
 * waitDialog.
 */
package dalravia.Table;

import static dalravia.JdbaTestSupport.button;
import static dalravia.JdbaTestSupport.edt;
import static dalravia.JdbaTestSupport.find;
import static dalravia.JdbaTestSupport.grid;
import static dalravia.JdbaTestSupport.rowOf;
import static dalravia.JdbaTestSupport.waitDialog;
import static dalravia.JdbaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dalravia.DbFrame;
import dalravia.JdbaTestSupport;
import dalravia.TreeNode.RootTreeNode;
import dalravia.View.ViewInfo;
import dalravia.View.ViewPermissionTableModel;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BlobEditorButton;
import dalravia.tableModel.BasicInfoTableModel;
import dalravia.tableModel.DalraViaAbstractTableModel;
import zenvedex.textField.IntegerField;
import zenvedex.textField.IntegerRangeField2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grids of a table's tabs as jdba shows them on a stand-in database: granting and revoking
 * on the permission tab, adding a column on the schema tab, keeping the properties, sorting the
 * table list by a header click, keeping the statistics setting and updating the statistics.
 */
public class TableTabsJobTest {
	/**
	 * Set once in setUp, shared by every test and closed in tearDown.
	 */
	static JdbaTestSupport j;
	static DbFrame frame;
	static RootTreeNode root;

	@BeforeClass
	public static void setUp() throws Exception {
		j = new JdbaTestSupport("TABSDB");
		j.sql("create table T_PERM (A int)");
		j.sql("create table T_B (A int)");
		j.sql("create table T_C (A int)");
		j.sql("create table T_STS (A int)");
		j.sql("create user U1 password 'x'");
		j.sql("create domain D_MAIL as varchar(50)");
		j.sql("create table T_DOC (ID int, DOC blob)");
		j.sql("create view V1 as select A from T_C");
		// Gives T_DOC one row with a non-null blob for the data-tab test to clear.
		j.sql("insert into T_DOC values (1, X'68656c6c6f')");
		// Connecting after the SQL lets the tree load with every object created above.
		frame = j.connect().frame;
		root = j.root;
	}

	@AfterClass
	public static void tearDown() throws Exception {
		j.close();
	}

	@Test
	public void grantAndRevokeOnThePermissionTab() throws Exception {
		TableInfo info = tableInfo("T_PERM");
		edt(() -> info.setSelectedIndex(2));
		JTable grid = grid(info.permissionPanel, PermissionTableModel.class);
		// The grid is looked up by its model class, and U1's row is found by the grantee name in
		// column 1.
		int row = rowOf(grid, 1, "U1");
		// Modify puts the tab in edit mode; without it the cell changes below would be ignored.
		edt(() -> info.permissionPanel.Permission_Modify_Button_actionPerformed(null));
		edt(() -> {
			grid.setValueAt(Boolean.TRUE, row, 2);	// select
			grid.setValueAt(Boolean.TRUE, row, 4);	// insert
			info.permissionPanel.Permission_Confirm_Button_actionPerformed(null);
		});
		// One catalog row for U1 on T_PERM must carry both privileges.
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T_PERM' and SEL_ALL = 1 and INS_ALL = 1"));
		// the tab reloads from the catalog and leaves edit mode
		JTable reloaded = grid(info.permissionPanel, PermissionTableModel.class);
		// The row is searched again because the reload may place U1 elsewhere.
		int again = rowOf(reloaded, 1, "U1");
		assertEquals(Boolean.TRUE, reloaded.getValueAt(again, 2));
		// Editing is off after Confirm, so Modify is pressed again before the next change.
		assertTrue(!reloaded.isCellEditable(again, 2));

		edt(() -> info.permissionPanel.Permission_Modify_Button_actionPerformed(null));
		edt(() -> {
			reloaded.setValueAt(Boolean.FALSE, again, 2);
			info.permissionPanel.Permission_Confirm_Button_actionPerformed(null);
		});
		assertEquals(0, j.count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T_PERM' and SEL_ALL = 1"));
		// Revoking select leaves the insert grant from the first round in place.
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'T_PERM' and INS_ALL = 1"));
	}

	@Test
	public void grantSelectOnAView() throws Exception {
		ViewInfo info = j.show(root.getSubTreeNode(2), "V1", ViewInfo.class);
		JTable grid = grid(info, ViewPermissionTableModel.class);
		edt(() -> info.Permission_Modify_Button_actionPerformed(null));
		int row = rowOf(grid, 1, "U1");
		edt(() -> {
			grid.setValueAt(Boolean.TRUE, row, 2);
			info.Permission_Confirm_Button_actionPerformed(null);
		});
		// The view's grant lands in SYSAUTHTABLE, the same catalog table as the table grants
		// above.
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSAUTHTABLE where GRANTEE = 'U1' and TABLE_NAME = 'V1' and SEL_ALL = 1"));
	}

	@Test
	public void addAColumnOnTheSchemaTab() throws Exception {
		TableInfo info = tableInfo("T_B");
		// Modify swaps the read-only SchemaTableModel for a SchemaUpdatableTableModel, which the
		// grid lookup then finds.
		edt(() -> info.schemaPanel.Schema_Modify_Button_actionPerformed(null));
		JTable grid = grid(info.schemaPanel, SchemaUpdatableTableModel.class);
		edt(() -> {
			// An edit in progress is ended first so it does not interfere with the values set
			// directly below.
			if (grid.isEditing())
				grid.getCellEditor().stopCellEditing();
			// The last row is the blank entry row; naming it makes the grid append a new blank row
			// after it.
			int last = grid.getRowCount() - 1;
			grid.setValueAt("B2", last, 0);
			grid.setValueAt("varchar", last, 1);
		});
		assertEquals("a blank row follows the named one", "", grid.getValueAt(grid.getRowCount() - 1, 0));
		// Choosing varchar fills the length column of the named row with 10.
		assertEquals("10", grid.getValueAt(grid.getRowCount() - 2, 2));
		edt(() -> info.schemaPanel.Schema_Confirm_Button_actionPerformed(null));
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSCOLUMN where TABLE_NAME = 'T_B' and COLUMN_NAME = 'B2'"));
		// After Confirm the panel puts its own schemaTableModel back on the grid.
		assertEquals("back to the read-only grid", info.schemaPanel.schemaTableModel, grid(info.schemaPanel, SchemaTableModel.class).getModel());
	}

	@Test
	public void thePropertiesTabKeepsTheLockModeFillFactorAndCache() throws Exception {
		TableInfo info = tableInfo("T_C");
		edt(() -> info.setSelectedIndex(1));
		TableProperties properties = info.propertiesPanel;
		// The panel fills its controls later, so the test waits for the checkbox before touching
		// them.
		waitFor(() -> find(properties, JCheckBox.class) != null);
		edt(() -> {
			properties.Prop_Modify_Button_actionPerformed(null);
			// The radio button is found by its localized label through info.res, so the test does
			// not depend on the language.
			find(properties, JRadioButton.class, b -> b.getText().equals(info.res.getString("Table"))).setSelected(true);
			find(properties, IntegerField.class).setText("80");	// the fill factor comes before the serial value
			find(properties, JCheckBox.class).setSelected(true);	// no cache
			properties.Prop_Confirm_Button_actionPerformed(null);
		});
		// LOCKMODE 'T' matches the chosen radio button and a CACHEMODE other than 'T' the ticked
		// checkbox.
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSTABLE where TABLE_NAME = 'T_C' and LOCKMODE = 'T' and FILLFACTOR = 80 and CACHEMODE <> 'T'"));
		// the tab reads them back from the catalog
		edt(() -> {
			// Checked on the event thread, after the panel has reloaded its controls from the
			// catalog.
			assertTrue(find(properties, JRadioButton.class, b -> b.getText().equals(info.res.getString("Table"))).isSelected());
			assertEquals("80", find(properties, IntegerField.class).getText());
			assertTrue(find(properties, JCheckBox.class).isSelected());
		});
	}

	@Test
	public void theStatisticsTabKeepsItsSettingAndUpdateFillsItsTime() throws Exception {
		TableInfo info = tableInfo("T_STS");
		edt(() -> info.setSelectedIndex(5));
		TableStatistics stats = info.statisticsPanel;
		JTable table = grid(stats, BasicInfoTableModel.class);
		edt(() -> {
			stats.modifyButtonActionPreformed(null);
			// Buttons here are found by component name; these two picks and a sample value of 30
			// are expected below to store UPD_STS_MODE 1 and UPD_STS_SAMPLE 30.
			button(stats, "EveryTableSettingRadioButton").doClick();
			button(stats, "SampleRadioButton").doClick();
			find(stats, IntegerRangeField2.class).setValue(30);
			stats.confirmButtonActionPreformed(null);
		});
		assertEquals(1, j.count("select count(*) from SYSTEM.SYSTABLE where TABLE_NAME = 'T_STS' and UPD_STS_MODE = 1 and UPD_STS_SAMPLE = 30"));
		// the tab reads the setting back from the catalog
		edt(() -> {
			assertTrue(button(stats, "EveryTableSettingRadioButton").isSelected());
			assertTrue(button(stats, "SampleRadioButton").isSelected());
		});
		// Update, answered Yes, then OK: the tab shows when
		SwingUtilities.invokeLater(() -> stats.Statistics_Update_Button_actionPerformed(null));
		// Each pair is the name of the dialog to wait for and the button to press in it: Yes on
		// the question, then OK on the message that follows.
		for (String[] answer : new String[][] { { "ShowOptionDialog", "YesButton" }, { "ShowInformationDialog", "OKButton" } }) {
			JDialog d = waitDialog(w -> answer[0].equals(w.getName()));
			edt(() -> button(d, answer[1]).doClick());
		}
		// The time row is found by its localized label in column 0.
		int time = rowOf(table, 0, info.res.getString("Update_Statistics_Time"));
		// Waits until the value column shows a time shaped like yyyy/MM/dd HH:mm:ss, which shows
		// the update ran and the tab refreshed.
		waitFor(() -> ((String)table.getValueAt(time, 1)).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void theTableListSortsByAClickOnAColumnHeader() throws Exception {
		JTable list = find(j.show(root.getSubTreeNode(1), Container.class), JTable.class);
		// The list must use the DalraViaAbstractTableModel wrapper, which handles header sorting.
		assertTrue(list.getModel() instanceof DalraViaAbstractTableModel);
		JTableHeader header = list.getTableHeader();
		// Clicks land 5 pixels inside the header of column 1, the name column read below.
		int x = header.getHeaderRect(1).x + 5;
		for (int clicks = 0; clicks < 2; clicks++)
			edt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false)));
		// second click: names descending, and the panel's own model holds the same order
		TableModel inner = ((DalraViaAbstractTableModel)list.getModel()).getModel();
		for (int i = 1; i < list.getRowCount(); i++) {
			assertTrue(((String)list.getValueAt(i - 1, 1)).compareTo((String)list.getValueAt(i, 1)) >= 0);
			// Equal values at every index show the wrapper reorders the wrapped model rather than
			// mapping view rows to other model rows.
			assertEquals(list.getValueAt(i, 1), inner.getValueAt(i, 1));
		}
		// Makes sure the loop compared rows at all; setUp creates more than three tables.
		assertTrue(list.getRowCount() >= 3);
	}

	@Test
	public void setALargeObjectCellToNullOnTheDataTab() throws Exception {
		TableInfo info = tableInfo("T_DOC");
		edt(() -> info.setSelectedIndex(6));
		JTable grid = grid(info.dataPanel, DataTableModel.class);
		waitFor(() -> grid.getRowCount() > 0);
		Object cell = grid.getValueAt(0, 2);
		// The grid shows the blob as a BlobCellObject with an isNull flag and a size, here
		// expected to be 5.
		assertTrue(cell instanceof BlobCellObject);
		assertTrue(!((BlobCellObject)cell).isNull);
		assertEquals(5, ((BlobCellObject)cell).size);
		edt(() -> info.dataPanel.Modify_Button_actionPerformed(null));
		assertSame("editing pins the data tab", info.dataPanel, info.getSelectedComponent());
		edt(() -> {
			// Editing the blob cell installs a BlobEditorButton as its editor, whose set-null
			// action marks the cell before Confirm writes it.
			grid.editCellAt(0, 2);
			Component button = grid.getEditorComponent();
			assertTrue(button instanceof BlobEditorButton);
			((BlobEditorButton)button).setnull_actionPerformed(null);
			info.dataPanel.Confirm_Button_actionPerformed(null);
		});
		assertEquals(1, j.count("select count(*) from SYSADM.T_DOC where DOC is null"));
		// The grid reloads after Confirm, so the test waits for row 0 to come back holding a null
		// blob.
		waitFor(() -> grid.getRowCount() > 0 && ((BlobCellObject)grid.getValueAt(0, 2)).isNull);
	}

	@Test
	public void theTypeEditorOffersTheDomainsAsTheirBaseTypes() throws Exception {
		// The type list comes from the connection and holds the user's domains next to the
		// built-in types.
		SchemaType types = root.getConnection().getSchemaType();
		boolean[] listed = { false };
		for (int i = 0; i < types.getItemCount(); i++)
			listed[0] |= "D_MAIL".equalsIgnoreCase((String)types.getItemAt(i));
		assertTrue(listed[0]);
		// the schema grid shows type names lower-cased
		assertTrue(types.isDomainType("d_mail"));
		// getDomainType maps the domain to its base type, and the char and blob checks follow that
		// base type.
		assertEquals("varchar", types.getDomainType("d_mail"));
		assertTrue(types.isCharType("d_mail"));
		assertTrue(!types.isBlobType("d_mail"));
		// LONG VARCHAR is treated as a blob type, unlike varchar.
		assertTrue(types.isBlobType("LONG VARCHAR"));
		assertTrue(!types.isDomainType("varchar"));
	}

	// ---- helpers ----

	static TableInfo tableInfo(String name) throws Exception {
		// Opens the named table's TableInfo from subtree node 1 of the root.
		return j.show(root.getSubTreeNode(1), name, TableInfo.class);
	}
}
