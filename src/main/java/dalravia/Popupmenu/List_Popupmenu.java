/*
 * Builds the right-click popup menu for one node of the database administration tree, choosing
 * entries by the node's class and, for database and table sub-tree nodes, by a numeric sub-type.
 * Each entry is enabled or disabled from the current user's authority, the selected tab of the
 * node's display panel, and whether the object's owner is "SYSTEM". Entries are first gathered in
 * an ArrayList holding menu items and SEPARATOR marker strings. That list is then turned into
 * popup entries in order. The constructor runs everything once through jbInit, which must fetch
 * the authority before any helper reads it.
 */
package dalravia.Popupmenu;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.Function.FunctionInfo;
import dalravia.Group.GroupInfo;
import dalravia.PopupMenuitem.AlterTablespaceMenuitem;
import dalravia.PopupMenuitem.CheckMenuitem;
import dalravia.PopupMenuitem.CopyTableMenuitem;
import dalravia.PopupMenuitem.CreateObjectMenuitem;
import dalravia.PopupMenuitem.CreateReplicationMenuitem;
import dalravia.PopupMenuitem.CreateTableObjectMenuitem;
import dalravia.PopupMenuitem.CreateTriggerMenuitem;
import dalravia.PopupMenuitem.DeleteFromTableMenuitem;
import dalravia.PopupMenuitem.DisableAllIndexMenuitem;
import dalravia.PopupMenuitem.DropCommandMenuitem;
import dalravia.PopupMenuitem.DropFunctionMenuitem;
import dalravia.PopupMenuitem.DropGroupMenuitem;
import dalravia.PopupMenuitem.DropProcedureMenuitem;
import dalravia.PopupMenuitem.DropReplicationMenuitem;
import dalravia.PopupMenuitem.DropScheduleMenuitem;
import dalravia.PopupMenuitem.DropTableMenuitem;
import dalravia.PopupMenuitem.DropTablespaceMenuitem;
import dalravia.PopupMenuitem.DropTaskMenuitem;
import dalravia.PopupMenuitem.DropTriggerMenuitem;
import dalravia.PopupMenuitem.DropUserMenuitem;
import dalravia.PopupMenuitem.DropViewMenuitem;
import dalravia.PopupMenuitem.DuplicateTableMenuitem;
import dalravia.PopupMenuitem.ExportTableMenu;
import dalravia.PopupMenuitem.FilterTableMenuitem;
import dalravia.PopupMenuitem.ImportTableMenu;
import dalravia.PopupMenuitem.ModifyMenuitem;
import dalravia.PopupMenuitem.RebuildAllIndexMenuitem;
import dalravia.PopupMenuitem.RebuildCommandMenuitem;
import dalravia.PopupMenuitem.RefreshAllMenuitem;
import dalravia.PopupMenuitem.RefreshMenuitem;
import dalravia.PopupMenuitem.RemoveFilterMenuitem;
import dalravia.PopupMenuitem.RenameTableMenuitem;
import dalravia.PopupMenuitem.SelectRecords;
import dalravia.PopupMenuitem.TruncateTableMenuitem;
import dalravia.PopupMenuitem.UpdateStatisticsMenuitem;
import dalravia.Schedule.ScheduleInfo;
import dalravia.StoredCommand.StoredCommandInfo;
import dalravia.StoredProcedure.StoredProcedureInfo;
import dalravia.Table.TableInfo;
import dalravia.Tablespace.TableSpaceInfo;
import dalravia.Tablespace.TableSpaceList;
import dalravia.Task.TaskInfo;
import dalravia.TreeNode.CommandTreeNode;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.FunctionTreeNode;
import dalravia.TreeNode.GroupTreeNode;
import dalravia.TreeNode.ProcedureTreeNode;
import dalravia.TreeNode.ReplicationTreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.ScheduleTreeNode;
import dalravia.TreeNode.TableListTreeNode;
import dalravia.TreeNode.TableSpaceTreeNode;
import dalravia.TreeNode.TableSubTreeNode;
import dalravia.TreeNode.TableTreeNode;
import dalravia.TreeNode.TaskTreeNode;
import dalravia.TreeNode.TriggerTreeNode;
import dalravia.TreeNode.UserTreeNode;
import dalravia.TreeNode.ViewTreeNode;
import dalravia.Trigger.TriggerInfo;
import dalravia.User.UserInfo;
import dalravia.View.ViewInfo;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class List_Popupmenu extends JPopupMenu {
	/**
	 * Authority of the connected user, set at the start of jbInit; both helper methods read it, so
	 * they may only run after that assignment.
	 */
	private DbaAuthority authority = null;
	/**
	 * Tree node the menu is built for; the helpers and the Show_All_Views listener read it for its
	 * connection, root and filter state.
	 */
	private DBATreeNode node = null;
	// marker entry in the item lists that becomes a menu separator
	private String SEPARATOR = "SEPARATOR";

	/**
	 * Any exception thrown while building is printed and swallowed, so a failure midway (for
	 * example a failed cast) leaves an empty popup rather than failing the caller.
	 */
	public List_Popupmenu(DBATreeNode node) {
		this.node = node;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the entries for a DatabaseTreeNode of the given sub-type: usually one create item
	 * whose kind number differs per case, then a shared tail of help, separator, refresh-all and
	 * refresh-this-node. Sub-types with no case (such as 3 to 7 or 24 to 26) add nothing, so the
	 * list holds only the tail.
	 */
	private ArrayList getDatabaseTreeNodeMenuItems(int type) {
		ArrayList al = new ArrayList(8);
		CreateObjectMenuitem item = null;

		switch (type) {
		case 0:
			// Unlike most cases, this create item also needs the frame's isLocalHost flag; an
			// above-DBA user on a non-local connection sees it disabled.
			item = new CreateObjectMenuitem(9);
			al.add(item);
			if (DbFrame.frame.isLocalHost && authority.isAboveDba())
				item.setEnabled(true);
			else
				item.setEnabled(false);
			break;

		case 1:
			item = new CreateObjectMenuitem(8);
			al.add(item);
			// Most create items follow this rule: enabled when the user is above DBA or has the
			// resource privilege, disabled only when both are false.
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			// The filter and remove-filter items act on the node itself, not on a new object.
			al.add(new FilterTableMenuitem(node));

			RemoveFilterMenuitem rfmi = new RemoveFilterMenuitem(node);
			al.add(rfmi);
			// Precondition: a database node of sub-type 1 must be a TableListTreeNode, or the cast
			// throws and the constructor's catch leaves the menu empty. Remove-filter stays
			// enabled if either owner or name is set, and is disabled only when both are null.
			TableListTreeNode tltn = (TableListTreeNode) node;
			if (tltn.owner == null && tltn.name == null)
				rfmi.setEnabled(false);
			break;

		case 2:
			item = new CreateObjectMenuitem(12);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			// The check box starts from the stored Show_All_Views setting read through
			// DbFrame.frame.px.
			JCheckBoxMenuItem item4 = new JCheckBoxMenuItem(DbFrame.frame.res
					.getString("Show_All_Views"), DbFrame.frame.px
					.getShowAllViews());
			item4.addItemListener(new ItemListener() {
				// On a toggle, the new state is written as the string "true" or "false" into
				// setting slot 11. The settings are then saved over the node's connection, and the
				// view tree under the node's root is refreshed so the change takes effect at once.
				public void itemStateChanged(ItemEvent e) {
					DbFrame.frame.px.updateVariables(11,
							(e.getStateChange() == ItemEvent.SELECTED ? "true"
									: "false"));
					DbFrame.frame.px.save(node.getConnection());
					DbFrame.frame.treePanel.refreshViewTree(node.getRoot());
				}
			});
			al.add(item4);
			break;

		case 8:
			item = new CreateObjectMenuitem(11);
			al.add(item);
			// Cases 8, 9, 19 and 23 need above-DBA authority alone; the resource privilege is not
			// enough.
			if (authority.isAboveDba())
				item.setEnabled(true);
			else
				item.setEnabled(false);
			break;

		case 9:
			item = new CreateObjectMenuitem(3);
			al.add(item);
			if (authority.isAboveDba())
				item.setEnabled(true);
			else
				item.setEnabled(false);
			break;

		case 10:
			item = new CreateObjectMenuitem(7);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 11:
			item = new CreateObjectMenuitem(2);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 12:
			item = new CreateObjectMenuitem(14);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 13:
			item = new CreateObjectMenuitem(15);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 14:
			item = new CreateObjectMenuitem(13);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 15:
			item = new CreateObjectMenuitem(10);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 16:
			item = new CreateObjectMenuitem(0);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 17:
			item = new CreateObjectMenuitem(4);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 18:
			item = new CreateObjectMenuitem(1);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 19:
			item = new CreateObjectMenuitem(6);
			al.add(item);
			if (authority.isAboveDba())
				item.setEnabled(true);
			else
				item.setEnabled(false);
			break;

		case 20:
			// Two table-object create items share one rule, so both are enabled or both disabled
			// together.
			CreateTableObjectMenuitem item1 = new CreateTableObjectMenuitem(4);
			CreateTableObjectMenuitem item2 = new CreateTableObjectMenuitem(5);
			al.add(item1);
			al.add(item2);
			if (!authority.isAboveDba() && !authority.isResource()) {
				item1.setEnabled(false);
				item2.setEnabled(false);
			} else {
				item1.setEnabled(true);
				item2.setEnabled(true);
			}
			break;

		case 21:
			item = new CreateObjectMenuitem(18);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 22:
			item = new CreateObjectMenuitem(19);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 23:
			item = new CreateObjectMenuitem(20);
			al.add(item);
			if (authority.isAboveDba())
				item.setEnabled(true);
			else
				item.setEnabled(false);
			break;

		case 27:
			item = new CreateObjectMenuitem(22);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		case 28:
			item = new CreateObjectMenuitem(23);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
			break;

		}
		// The separator before help is added only when the switch contributed an item. This keeps
		// an empty case from starting the menu with a separator.
		if (al.size() > 0)
			al.add(SEPARATOR);
		// The same help item from the frame's menu bar is added to every popup. A Swing component
		// has one parent, so adding it here detaches it from any earlier popup.
		al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
		al.add(SEPARATOR);
		al.add(new RefreshAllMenuitem());
		al.add(new RefreshMenuitem(node));

		return al;
	}

	/**
	 * Returns the entries for a node under a table, keyed by sub-type; the table's owner and name
	 * and the parent table node are passed on to the create items. The node parameter shadows the
	 * field and is used only by the refresh item. Sub-types other than 0 to 5 get only the help
	 * and refresh tail.
	 */
	private ArrayList getTableSubTreeMenuItems(int type, String tbowner,
			String tbname, DBATreeNode node, DBATreeNode parent_node) {
		ArrayList al = new ArrayList(7);

		if (type == 0) {
			// Sub-type 0 is the only one with index maintenance entries: one create item plus
			// disable-all and rebuild-all index items, all three sharing the above-DBA-or-resource
			// rule.
			CreateTableObjectMenuitem item = new CreateTableObjectMenuitem(
					1, tbowner, tbname,
					parent_node);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);

			DisableAllIndexMenuitem item1 = new DisableAllIndexMenuitem(tbowner,
					tbname, parent_node);
			al.add(item1);
			if (!authority.isAboveDba() && !authority.isResource())
				item1.setEnabled(false);
			else
				item1.setEnabled(true);

			RebuildAllIndexMenuitem item2 = new RebuildAllIndexMenuitem(tbowner,
					tbname, parent_node);
			al.add(item2);
			if (!authority.isAboveDba() && !authority.isResource())
				item2.setEnabled(false);
			else
				item2.setEnabled(true);
		} else if (type == 1) {
			// Sub-types 1, 5, 2 and 3 each map to a single create item of a different kind (2, 6,
			// 0 and 3 in that order), all enabled by the same rule.
			CreateTableObjectMenuitem item = new CreateTableObjectMenuitem(
					2, tbowner, tbname,
					parent_node);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (type == 5) {
			CreateTableObjectMenuitem item = new CreateTableObjectMenuitem(
					6, tbowner, tbname, parent_node);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (type == 2) {
			CreateTableObjectMenuitem item = new CreateTableObjectMenuitem(
					0, tbowner, tbname,
					parent_node);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (type == 3) {
			CreateTableObjectMenuitem item = new CreateTableObjectMenuitem(
					3, tbowner, tbname,
					parent_node);
			al.add(item);
			if (!authority.isAboveDba() && !authority.isResource())
				item.setEnabled(false);
			else
				item.setEnabled(true);
		} else if (type == 4) {
			// Sub-type 4 offers create kinds 4 and 5 together, matching database sub-type 20 but
			// bound to this table.
			CreateTableObjectMenuitem item1 = new CreateTableObjectMenuitem(
					4, tbowner, tbname,
					parent_node);
			CreateTableObjectMenuitem item2 = new CreateTableObjectMenuitem(
					5, tbowner, tbname,
					parent_node);
			al.add(item1);
			al.add(item2);
			if (!authority.isAboveDba() && !authority.isResource()) {
				item1.setEnabled(false);
				item2.setEnabled(false);
			} else {
				item1.setEnabled(true);
				item2.setEnabled(true);
			}
		}

		// Same tail as the database helper: a separator only after at least one item, then help,
		// separator, refresh-all and refresh.
		if (al.size() > 0)
			al.add(SEPARATOR);
		al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
		al.add(SEPARATOR);
		al.add(new RefreshAllMenuitem());
		al.add(new RefreshMenuitem(node));

		return al;
	}

	/**
	 * Picks a list builder by node class. Root, DatabaseTreeNode and TableSubTreeNode come first,
	 * and the other node classes share the final branch, which starts with a ModifyMenuitem. The
	 * instanceof order matters if one node class extends another, since the first match wins.
	 */
	private void jbInit() throws Exception {
		// Must run before any branch below, since every enable rule and both helpers read this
		// field.
		authority = DbaAuthorityFactory.create(null);

		ArrayList al = null;
		if (node instanceof DatabaseTreeNode) {
			al = getDatabaseTreeNodeMenuItems(((DatabaseTreeNode) node)
					.getType());
		} else if (node instanceof RootTreeNode) {
			// The root menu has two check items, enabled only for above-DBA users, and ends with
			// refresh-this-node but no refresh-all entry.
			al = new ArrayList(6);
			CheckMenuitem checkDB = new CheckMenuitem(
					0, null, null, null);
			CheckMenuitem checkCatalog = new CheckMenuitem(
					1, null, null, null);

			al.add(checkDB);
			al.add(checkCatalog);
			al.add(SEPARATOR);
			al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
			al.add(SEPARATOR);
			al.add(new RefreshMenuitem(node));

			if (authority.isAboveDba()) {
				checkDB.setEnabled(true);
				checkCatalog.setEnabled(true);
			} else {
				checkDB.setEnabled(false);
				checkCatalog.setEnabled(false);
			}

		} else if (node instanceof TableSubTreeNode) {
			// Precondition: a table sub-tree node's parent must be a TableTreeNode; otherwise the
			// cast throws and the menu stays empty.
			TableSubTreeNode tnode = (TableSubTreeNode) node;
			al = getTableSubTreeMenuItems(tnode.getType(), tnode
					.getTableOwner(), tnode.getTableName(), node,
					(TableTreeNode) tnode.getParent());
		} else {
			// For all remaining node classes, index holds the selected tab of the node's display
			// panel, and the modify entry's enabled state depends on it. It stays -1 when the
			// panel is not of the expected info class, which disables modify in every branch that
			// checks it.
			al = new ArrayList(12);
			ModifyMenuitem modify = new ModifyMenuitem(node);
			Component component = node.getDisplayPanel();
			int index = -1;

			if (node instanceof TableSpaceTreeNode) {
				TableSpaceTreeNode tnode = (TableSpaceTreeNode) node;
				if (component instanceof TableSpaceInfo)
					index = ((TableSpaceInfo) component).getSelectedIndex();
				// For a tablespace, modify is disabled unless tab 0 is selected. Otherwise it
				// keeps the state it was constructed with.
				if (index != 0)
					modify.setEnabled(false);

				UpdateStatisticsMenuitem updateStatistics = new UpdateStatisticsMenuitem(
						node);
				CheckMenuitem checkTS = new CheckMenuitem(
						4, tnode.name, null,
						null);
				CreateObjectMenuitem createTS = new CreateObjectMenuitem(
						9);
				AlterTablespaceMenuitem alterTS = new AlterTablespaceMenuitem(
						node, tnode.name);
				DropTablespaceMenuitem dropTS = new DropTablespaceMenuitem(
						tnode, tnode.name);

				al.add(modify);
				al.add(updateStatistics);
				al.add(checkTS);
				al.add(SEPARATOR);
				al.add(createTS);
				al.add(alterTS);
				al.add(dropTS);

				// Creating a tablespace needs both a local-host connection and above-DBA
				// authority, as in database sub-type 0.
				if (DbFrame.frame.isLocalHost && authority.isAboveDba())
					createTS.setEnabled(true);
				else
					createTS.setEnabled(false);

				if (authority.isAboveDba()) {
					updateStatistics.setEnabled(true);
					checkTS.setEnabled(true);
					alterTS.setEnabled(true);

					// Even for above-DBA users, drop is disabled when TableSpaceList.isSystemTS
					// reports the node's display name as a system tablespace. The other entries
					// stay enabled.
					String tsName = tnode.toString();
					if (TableSpaceList.isSystemTS(tsName))
						dropTS.setEnabled(false);
					else
						dropTS.setEnabled(true);
				} else {
					updateStatistics.setEnabled(false);
					checkTS.setEnabled(false);
					alterTS.setEnabled(false);
					dropTS.setEnabled(false);
				}
			} else if (node instanceof TableTreeNode) {
				TableTreeNode tnode = (TableTreeNode) node;
				String tableSchema = tnode.getTableOwner();
				String tableName = tnode.getTableName();

				// Modify is relabelled Alter_Table and enabled only for tabs 0, 1, 2, 5 or 6. For
				// example, tab 3 or the default -1 disables it.
				if (component instanceof TableInfo)
					index = ((TableInfo) component).getSelectedIndex();

				modify.setText(DbFrame.frame.res.getString("Alter_Table"));
				if (index != 0 && index != 1
						&& index != 2 && index != 5
						&& index != 6)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				// Submenu of record queries with limits from 50 to 10000. Each entry's label and
				// its last argument carry the same count. A JMenu is a JMenuItem, so the final
				// loop adds it like any other entry.
				JMenu select = new JMenu(DbFrame.frame.res.getString("Select"));
				select.add(new SelectRecords("Limit to 50", tableSchema,
						tableName, 0, 50));
				select.add(new SelectRecords("Limit to 100", tableSchema,
						tableName, 0, 100));
				select.add(new SelectRecords("Limit to 300", tableSchema,
						tableName, 0, 300));
				select.add(new SelectRecords("Limit to 500", tableSchema,
						tableName, 0, 500));
				select.add(new SelectRecords("Limit to 800", tableSchema,
						tableName, 0, 800));
				select.add(new SelectRecords("Limit to 1000", tableSchema,
						tableName, 0, 1000));
				select.add(new SelectRecords("Limit to 2000", tableSchema,
						tableName, 0, 2000));
				select.add(new SelectRecords("Limit to 5000", tableSchema,
						tableName, 0, 5000));
				select.add(new SelectRecords("Limit to 10000", tableSchema,
						tableName, 0, 10000));

				UpdateStatisticsMenuitem updStsTable = new UpdateStatisticsMenuitem(
						node);
				CheckMenuitem chkTable = new CheckMenuitem(
						2, null, tableSchema,
						tableName);
				CreateObjectMenuitem createTable = new CreateObjectMenuitem(
						8);
				DropTableMenuitem dropTable = new DropTableMenuitem(tnode,
						tnode.getTableOwner(), tnode.getTableName());
				TruncateTableMenuitem truncateTable = new TruncateTableMenuitem(
						tnode.getTableOwner(), tnode.getTableName());
				DeleteFromTableMenuitem deleteFromTable = new DeleteFromTableMenuitem(
						tnode.getTableOwner(), tnode.getTableName());
				DuplicateTableMenuitem duplicateTable = new DuplicateTableMenuitem(
						tnode.getTableOwner(), tnode.getTableName(), tnode);
				CopyTableMenuitem copyTable = new CopyTableMenuitem(tnode
						.getTableOwner(), tnode.getTableName(), tnode);
				RenameTableMenuitem renameTable = new RenameTableMenuitem();
				ExportTableMenu exportTable = new ExportTableMenu(tnode
						.getTableOwner(), tnode.getTableName());
				ImportTableMenu importTable = new ImportTableMenu(tnode
						.getTableOwner(), tnode.getTableName());

				// Menu order for a table: select, check and statistics, create and alter,
				// rename/copy/duplicate, drop/truncate/delete, then export/import, with separators
				// between groups.
				al.add(select);
				al.add(SEPARATOR);
				al.add(chkTable);
				al.add(updStsTable);
				al.add(SEPARATOR);
				al.add(createTable);
				al.add(modify);
				al.add(SEPARATOR);
				al.add(renameTable);
				al.add(copyTable);
				al.add(duplicateTable);
				al.add(SEPARATOR);
				al.add(dropTable);
				al.add(truncateTable);
				al.add(deleteFromTable);
				al.add(SEPARATOR);
				al.add(exportTable);
				al.add(importTable);

				// An owner of exactly "SYSTEM" (case-sensitive compareTo) is handled before any
				// authority check, so even an above-DBA user cannot drop, alter, rename, copy,
				// delete from or import into such a table. Create, truncate, duplicate and export
				// are not touched here. The owner must be non-null for this comparison.
				if (tableSchema.compareTo("SYSTEM") == 0) {
					updStsTable.setEnabled(false);
					chkTable.setEnabled(false);
					dropTable.setEnabled(false);
					modify.setEnabled(false);
					renameTable.setEnabled(false);
					copyTable.setEnabled(false);
					deleteFromTable.setEnabled(false);
					importTable.setEnabled(false);
				} else if (authority.isAboveDba()) {
					updStsTable.setEnabled(true);
					chkTable.setEnabled(true);
					createTable.setEnabled(true);
					dropTable.setEnabled(true);
				} else if (authority.isResource()) {
					if (authority.isOwner(tableSchema)) {
						updStsTable.setEnabled(true);
						chkTable.setEnabled(true);
						dropTable.setEnabled(true);
					} else {
						updStsTable.setEnabled(false);
						chkTable.setEnabled(false);
						dropTable.setEnabled(false);
					}
					createTable.setEnabled(true);
				} else {
					updStsTable.setEnabled(false);
					chkTable.setEnabled(false);
					createTable.setEnabled(false);
					dropTable.setEnabled(false);
				}
			} else if (node instanceof TriggerTreeNode) {
				TriggerTreeNode trgnode = (TriggerTreeNode) node;
				if (component instanceof TriggerInfo)
					index = ((TriggerInfo) component).getSelectedIndex();
				// Trigger modify is allowed only on tab 0.
				if (index == 0)
					modify.setEnabled(true);
				else
					modify.setEnabled(false);

				CreateTriggerMenuitem cTrigger = new CreateTriggerMenuitem(
						trgnode.getTableOwner(), trgnode.getTableName(),
						(DBATreeNode) trgnode.getParent());
				DropTriggerMenuitem dTrigger = new DropTriggerMenuitem(trgnode
						.getTableOwner(), trgnode.getTableName(), trgnode
						.getTriggerName(), (DBATreeNode) trgnode.getParent());

				al.add(modify);
				al.add(cTrigger);
				al.add(dTrigger);

				// Creating a trigger follows the above-DBA-or-resource rule. Dropping one also
				// requires a resource user to own the table the trigger belongs to.
				if (!authority.isAboveDba() && !authority.isResource())
					cTrigger.setEnabled(false);
				else
					cTrigger.setEnabled(true);

				if (authority.isAboveDba())
					dTrigger.setEnabled(true);
				else if (authority.isResource()
						&& authority.isOwner(trgnode.getTableOwner()))
					dTrigger.setEnabled(true);
				else
					dTrigger.setEnabled(false);
			} else if (node instanceof ReplicationTreeNode) {
				ReplicationTreeNode rplnode = (ReplicationTreeNode) node;

				// Both replication entries take the parent node stored on the replication node,
				// and share one rule with no owner check.
				CreateReplicationMenuitem cRep = new CreateReplicationMenuitem(
						rplnode.getTableOwner(), rplnode.getTableName(),
						rplnode.parent_node);
				DropReplicationMenuitem dRep = new DropReplicationMenuitem(
						rplnode.getTableOwner(), rplnode.getTableName(),
						rplnode.getReplicationName(),
						rplnode.parent_node);

				al.add(cRep);
				al.add(dRep);

				if (!authority.isAboveDba() && !authority.isResource()) {
					cRep.setEnabled(false);
					dRep.setEnabled(false);
				} else {
					cRep.setEnabled(true);
					dRep.setEnabled(true);
				}
			} else if (node instanceof ViewTreeNode) {
				ViewTreeNode vnode = (ViewTreeNode) node;
				String viewOwner = vnode.getViewOwner();
				String viewName = vnode.getViewName();

				if (component instanceof ViewInfo)
					index = ((ViewInfo) component).getSelectedIndex();
				// Views allow modify on tabs 0 or 1.
				if (index != 0
						&& index != 1)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				CreateObjectMenuitem cView = new CreateObjectMenuitem(
						12);
				DropViewMenuitem dView = new DropViewMenuitem(vnode, viewOwner,
						viewName);
				al.add(modify);
				al.add(cView);
				al.add(dView);

				// For a "SYSTEM" view, modify and drop are disabled and cView's state is not set
				// here, since the else-if chain is skipped. Otherwise create follows the
				// above-DBA-or-resource rule.
				if (viewOwner.compareTo("SYSTEM") == 0) {
					modify.setEnabled(false);
					dView.setEnabled(false);
				} else if (!authority.isAboveDba() && !authority.isResource())
					cView.setEnabled(false);
				else
					cView.setEnabled(true);

				// Drop for a non-SYSTEM view: above DBA, or resource and owner of the view's
				// schema.
				if (viewOwner.compareTo("SYSTEM") == 0) {
					modify.setEnabled(false);
					dView.setEnabled(false);
				} else if (authority.isAboveDba())
					dView.setEnabled(true);
				else if (authority.isResource() && authority.isOwner(viewOwner))
					dView.setEnabled(true);
				else
					dView.setEnabled(false);
			} else if (node instanceof ScheduleTreeNode) {
				ScheduleTreeNode snode = (ScheduleTreeNode) node;
				if (component instanceof ScheduleInfo)
					index = ((ScheduleInfo) component).getSelectedIndex();
				// Schedule modify is allowed only on tab 0. Create and drop both need above-DBA
				// authority.
				if (index == 0)
					modify.setEnabled(true);
				else
					modify.setEnabled(false);

				CreateObjectMenuitem cSchedule = new CreateObjectMenuitem(
						6);
				DropScheduleMenuitem dSchedule = new DropScheduleMenuitem(snode,
						snode.getRemoteDB());
				al.add(modify);
				al.add(cSchedule);
				al.add(dSchedule);

				if (authority.isAboveDba()) {
					cSchedule.setEnabled(true);
					dSchedule.setEnabled(true);
				} else {
					cSchedule.setEnabled(false);
					dSchedule.setEnabled(false);
				}
			} else if (node instanceof CommandTreeNode) {
				CommandTreeNode cnode = (CommandTreeNode) node;
				if (component instanceof StoredCommandInfo)
					index = ((StoredCommandInfo) component).getSelectedIndex();
				// Stored commands allow modify on tabs 0 or 1. The rebuild entry always gets the
				// same enabled state as drop.
				if (index != 0
						&& index != 1)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				CreateObjectMenuitem cCmd = new CreateObjectMenuitem(
						0);
				DropCommandMenuitem dCmd = new DropCommandMenuitem(cnode, cnode
						.getOwner(), cnode.getName());
				RebuildCommandMenuitem rCmd = new RebuildCommandMenuitem(cnode,
						cnode.getOwner(), cnode.getName());
				al.add(modify);
				al.add(cCmd);
				al.add(dCmd);
				al.add(rCmd);

				if (!authority.isAboveDba() && !authority.isResource())
					cCmd.setEnabled(false);
				else
					cCmd.setEnabled(true);

				// A resource user may drop or rebuild only commands whose owner isOwner accepts.
				if (authority.isAboveDba()) {
					dCmd.setEnabled(true);
					rCmd.setEnabled(true);
				} else if (authority.isResource()
						&& authority.isOwner(cnode.getOwner())) {
					dCmd.setEnabled(true);
					rCmd.setEnabled(true);
				} else {
					dCmd.setEnabled(false);
					rCmd.setEnabled(false);
				}
			} else if (node instanceof TaskTreeNode) {
				TaskTreeNode cnode = (TaskTreeNode) node;
				if (component instanceof TaskInfo)
					index = ((TaskInfo) component).getSelectedIndex();
				// Tasks allow modify on tabs 0 or 1.
				if (index != 0
						&& index != 1)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				CreateObjectMenuitem cCmd = new CreateObjectMenuitem(
						22);
				DropTaskMenuitem dCmd = new DropTaskMenuitem(cnode, cnode
						.getTaskOwner(), cnode.getTaskName());
				al.add(modify);
				al.add(cCmd);
				al.add(dCmd);

				if (!authority.isAboveDba() && !authority.isResource())
					cCmd.setEnabled(false);
				else
					cCmd.setEnabled(true);

				// Task drop is enabled for above-DBA or resource users, with no ownership check.
				if (authority.isAboveDba()) {
					dCmd.setEnabled(true);
				} else if (authority.isResource()) {
					dCmd.setEnabled(true);
				} else {
					dCmd.setEnabled(false);
				}
			} else if (node instanceof ProcedureTreeNode) {
				ProcedureTreeNode pnode = (ProcedureTreeNode) node;
				if (component instanceof StoredProcedureInfo)
					index = ((StoredProcedureInfo) component)
							.getSelectedIndex();
				// Procedures allow modify on tabs 0 or 1, before the SYSTEM-owner rule below can
				// override it.
				if (index != 0
						&& index != 1)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				CreateObjectMenuitem cProc = new CreateObjectMenuitem(
						4);
				DropProcedureMenuitem dProc = new DropProcedureMenuitem(pnode,
						pnode.getModuleName(),
						pnode.getProcOwner(), pnode.getProcName());
				al.add(modify);
				al.add(cProc);
				al.add(dProc);
				// A "SYSTEM" procedure owner disables modify and drop and leaves the create item
				// as constructed. Otherwise create follows the above-DBA-or-resource rule.
				if (pnode.getProcOwner().compareTo("SYSTEM") == 0) {
					modify.setEnabled(false);
					dProc.setEnabled(false);
				} else if (!authority.isAboveDba() && !authority.isResource())
					cProc.setEnabled(false);
				else
					cProc.setEnabled(true);

				// Drop is repeated here for all owners: off for SYSTEM, on for above DBA, and on
				// for resource users only when they own the procedure's schema.
				if (pnode.getProcOwner().compareTo("SYSTEM") == 0)
					dProc.setEnabled(false);
				else if (authority.isAboveDba())
					dProc.setEnabled(true);
				else if (authority.isResource()
						&& authority.isOwner(pnode.getProcOwner()))
					dProc.setEnabled(true);
				else
					dProc.setEnabled(false);
			} else if (node instanceof FunctionTreeNode) {
				FunctionTreeNode pnode = (FunctionTreeNode) node;
				if (component instanceof FunctionInfo)
					index = ((FunctionInfo) component)
							.getSelectedIndex();

				// The function menu lists only create and drop; the modify item built earlier is
				// not added to this list.
				CreateObjectMenuitem cProc = new CreateObjectMenuitem(
						23);
				DropFunctionMenuitem dProc = new DropFunctionMenuitem(pnode,
						pnode.getFuncOwner(),
						pnode.getFuncName());
				al.add(cProc);
				al.add(dProc);
				if (!authority.isAboveDba() && !authority.isResource())
					cProc.setEnabled(false);
				else
					cProc.setEnabled(true);

				// Function drop uses the same SYSTEM, above-DBA and resource-owner rule as
				// procedures.
				if (pnode.getFuncOwner().compareTo("SYSTEM") == 0)
					dProc.setEnabled(false);
				else if (authority.isAboveDba())
					dProc.setEnabled(true);
				else if (authority.isResource()
						&& authority.isOwner(pnode.getFuncOwner()))
					dProc.setEnabled(true);
				else
					dProc.setEnabled(false);
			} else if (node instanceof UserTreeNode) {
				UserTreeNode unode = (UserTreeNode) node;
				if (component instanceof UserInfo)
					index = ((UserInfo) component).getSelectedIndex();
				// Users allow modify on tabs 0 or 1.
				if (index != 0
						&& index != 1)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				CreateObjectMenuitem cUser = new CreateObjectMenuitem(
						11);
				// The drop item is given the user's name and its isSysdba flag. Create and drop
				// both need above-DBA authority.
				DropUserMenuitem dUser = new DropUserMenuitem(unode, unode
						.getName(), unode.isSysdba());
				al.add(modify);
				al.add(cUser);
				al.add(dUser);

				if (authority.isAboveDba()) {
					cUser.setEnabled(true);
					dUser.setEnabled(true);
				} else {
					cUser.setEnabled(false);
					dUser.setEnabled(false);
				}
			} else if (node instanceof GroupTreeNode) {
				GroupTreeNode unode = (GroupTreeNode) node;
				if (component instanceof GroupInfo)
					index = ((GroupInfo) component).getSelectedIndex();
				// Groups allow modify on tabs 0 or 1. Create and drop need above-DBA authority.
				if (index != 0
						&& index != 1)
					modify.setEnabled(false);
				else
					modify.setEnabled(true);

				CreateObjectMenuitem cGroup = new CreateObjectMenuitem(
						3);
				DropGroupMenuitem dGroup = new DropGroupMenuitem(unode, unode
						.getName());
				al.add(modify);
				al.add(cGroup);
				al.add(dGroup);

				if (authority.isAboveDba()) {
					cGroup.setEnabled(true);
					dGroup.setEnabled(true);
				} else {
					cGroup.setEnabled(false);
					dGroup.setEnabled(false);
				}
			}
			// A node class matching no branch leaves the list empty, so no leading separator is
			// added and the menu holds only help and the refresh entries.
			if (al.size() > 0)
				al.add(SEPARATOR);
			al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
			al.add(SEPARATOR);
			al.add(new RefreshAllMenuitem());
			al.add(new RefreshMenuitem(node));
		}

		// Nothing is added to the popup when no list was built or it is empty.
		if (al == null || al.size() == 0)
			return;

		int size = al.size();
		// Turns the list into popup entries in order: menu items, including the select submenu,
		// are added directly; a string equal to SEPARATOR becomes a separator; any other string or
		// object is skipped.
		for (int i = 0; i < size; i++)
			if (al.get(i) instanceof JMenuItem)
				add((JMenuItem) al.get(i));
			else if (al.get(i) instanceof String)
				if (((String) al.get(i)).equals(SEPARATOR))
					addSeparator();
	}

}
