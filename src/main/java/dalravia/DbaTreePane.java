/*
 * Shows a Swing tree of connected databases inside a scroll pane and keeps its nodes in step with
 * the database catalog. A top "Databases" node holds one RootTreeNode for each added connection.
 * Expanding a category node, or calling one of the refresh or after-create/after-drop methods,
 * runs a catalog query through refreshChildrenFromSql. That method compares the rows with the
 * existing children, drops stale nodes along with their display panels, inserts missing ones,
 * sorts the children and restores the selection. A selection change starts a 400 ms timer that
 * shows the node in the primary area unless a double-click cancels it and opens a new tab instead.
 * A nested TransferHandler accepts drops onto another tablespace of the same database, and
 * moveTableFlag mutes selection handling while a drag is in progress.
 */
package dalravia;

import com.syscom.dm.dba.sca.DbaAuthority;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.Tablespace.MoveTableSpaceDialog;
import dalravia.TreeNode.CommandTreeNode;
import dalravia.TreeNode.DBATreeCellRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.DummyTreeNode;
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
import dalravia.View.ViewDataPanel;
import dalravia.View.ViewInfo;

import zenvedex.GuiUt;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DbaTreePane extends JScrollPane {
	private static final long serialVersionUID = -6396743668952559986L;

	/**
	 * Built by initDatabaseTree(); every listener, renderer and the transfer handler are attached
	 * to this instance.
	 */
	public DbaTree tree = null;
	/**
	 * Assigned only in initDatabaseTree(conn, dbname, user). refreshTree and refreshTableSpaceTree
	 * call isAboveDba on it, so that method must have run before either of them is used.
	 */
	private DbaAuthority authority = null;
	private DefaultTreeModel treeModel = null;
	private TreeSelectionListener tslistener = null;
	private TreeWillExpandListener twelistener = null;
	private MouseAdapter treeMouseAdapter = null;
	
	/**
	 * Top node of the model. switchSqlEditor, removeTree and isDatabaseAlreadyConnected cast its
	 * children to RootTreeNode without checking, so only RootTreeNode instances may be added under
	 * it.
	 */
	private DefaultMutableTreeNode databasesRoot;
	
	/**
	 * Builds the empty tree first, so treeModel and databasesRoot exist before any database root
	 * is inserted into them.
	 */
	public DbaTreePane() {
		
		initDatabaseTree();
	}

	/**
	 * Builds the path with the model's getPathToRoot, which works for any node already inserted
	 * into this model. Scrolling and expanding come before setSelectionPath, so the node is
	 * visible when the selection listener reacts. Returns without doing anything if the node, tree
	 * or model is missing.
	 */
	private void selectExpandAndDisplay(DBATreeNode node) {
		if (node == null || tree == null || tree.getModel() == null) {
			return;
		}
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreePath path = new TreePath(model.getPathToRoot(node));
		tree.scrollPathToVisible(path);
		tree.expandPath(path);
		tree.setSelectionPath(path);
	}
	
	/**
	 * Appends the new root as the last child through the model, so the JTree receives an insertion
	 * event. Selecting it then fires the selection listener, which schedules its display.
	 * authority is replaced on every call with the factory's result for a null argument.
	 */
	public void initDatabaseTree(DatabaseConnection conn, String dbname, String user) {
		RootTreeNode databaseNode = new RootTreeNode(conn, dbname, user);
		this.authority = DbaAuthorityFactory.create(null);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		treeModel.insertNodeInto(databaseNode, databasesRoot, databasesRoot.getChildCount());
		this.selectExpandAndDisplay(databaseNode);	
		
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * Creates a fresh model and tree and wires every listener. It must run before the other
	 * methods, because they all use tree, treeModel and databasesRoot. The custom plus and minus
	 * icons are applied only when the Metal look and feel is active.
	 */
	public void initDatabaseTree() {
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		databasesRoot = new DummyTreeNode("Databases");
		treeModel = new DefaultTreeModel(databasesRoot);
		tree = new DbaTree(treeModel);
		tree.setName("DBATree");
		
		TreeUI tui = tree.getUI();
		if (tui instanceof MetalTreeUI) {
			MetalTreeUI mTreeUI = (MetalTreeUI) tui;
			ImageIcon icon = DBAImageResource.getResource(getClass(), "/jdbaimages/minus.gif");
			mTreeUI.setExpandedIcon(icon);
			icon = DBAImageResource.getResource(getClass(), "/jdbaimages/plus.gif");
			mTreeUI.setCollapsedIcon(icon);
		}
		
		this.tree.putClientProperty("JTree.lineStyle", "Angled");
		this.tree.setShowsRootHandles(true);
		
		// After an expansion, a node that the model now reports as a leaf is collapsed again. This
		// covers the case where the lazy load in treeWillExpand left the node with no children, so
		// no empty node stays expanded.
		TreeExpansionListener telistener = new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) {
			}
			public void treeExpanded(TreeExpansionEvent e) {
				TreePath p = e.getPath();
				if (tree.getModel().isLeaf(p.getLastPathComponent())) {
					tree.collapsePath(p);
				}
			}
		};
		
		// Lazy loading runs here, before the JTree lays out the children, and a wait cursor is
		// shown on the main frame during the load.
		this.twelistener = new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e)
					throws ExpandVetoException {
			}
			public void treeWillExpand(TreeExpansionEvent e)
					throws ExpandVetoException {
				DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				tree_treeWillExpand(e);
				DbFrame.frame.setCursor(Cursor.getDefaultCursor());			
			}
		};
		
		// Selection changes are ignored while moveTableFlag is set. During a drag, JTree's default
		// drop mode moves the selection to the row under the cursor, and canImport reads that
		// selection as the drop target, so these changes must not open panels. The cursor is reset
		// in finally even if handling throws.
		this.tslistener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try{
					if (!moveTableFlag) {
						tree_valueChanged(e);
					}
				}finally{
						DbFrame.frame.setCursor(Cursor.getDefaultCursor());			
				}
			}			
		};
		
		this.treeMouseAdapter = new MouseAdapter() {
			// Popup handling is tried on both press and release because platforms differ on which
			// of the two events reports isPopupTrigger.
			public void mousePressed(MouseEvent e) {
				DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try{
					this.maybeShowPopup(e);
				} finally{
					DbFrame.frame.setCursor(Cursor.getDefaultCursor());
				}
			}
			
			public void mouseReleased(MouseEvent e) {
				DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try{
					this.maybeShowPopup(e);
				} finally{
					DbFrame.frame.setCursor(Cursor.getDefaultCursor());
				}
			}
			// Only a left double-click on a DBATreeNode row acts. The first click of the pair has
			// already scheduled a single-click display through the selection listener, and that
			// display is cancelled here.
			public void mouseClicked(MouseEvent e) {
				if (!tree.isEnabled()) return;
				// 只處理左鍵
				if (!SwingUtilities.isLeftMouseButton(e)) return;

				if (e.getClickCount() == 2) {
					TreePath path = tree.getPathForLocation(e.getX(), e.getY());
					if (path == null) return;

					Object obj = path.getLastPathComponent();
					if (!(obj instanceof DBATreeNode)) return;

					DBATreeNode node = (DBATreeNode) obj;
					// 雙擊一律強制開新 Tab，關閉單擊定時器
					DbaTreePane.this.cancelSingleClickDisplay();
					node.displayInNewTab();
				}
			}
			
			// The selection is moved with setSelectionPathProgrammatically, so the context menu
			// acts on the clicked row while tree_valueChanged ignores the change and schedules no
			// display for it.
			private void maybeShowPopup(MouseEvent e) {
				if (!tree.isEnabled()) return;
				if (!e.isPopupTrigger()) return;
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null) return;
				Object obj = path.getLastPathComponent();
				if (!(obj instanceof DBATreeNode)) return;
				DBATreeNode node = (DBATreeNode) obj;
				// 錨定本次點選（比照 tree_mousePressed 的做法）
				DbaTreePane.this.setSelectionPathProgrammatically(path);
				node.displayMenu(e);
			}
		};
		
		this.tree.addTreeExpansionListener(telistener);
		this.tree.addTreeWillExpandListener(twelistener);
		this.tree.addMouseListener(treeMouseAdapter);
		this.tree.addTreeSelectionListener(tslistener);
		this.tree.setCellRenderer(new DBATreeCellRenderer());				
		// Single selection matches the rest of the class, which reads only getSelectionPath or
		// getLastSelectedPathComponent.
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// setTransferHandler also installs Swing's drop target on the tree, so getDropTarget below
		// returns one to which the extra listener can be attached.
		this.tree.setTransferHandler(new Transfer());		
		
		try {
			this.tree.getDropTarget().addDropTargetListener(new DropTargetAdapter() {  
				// Leaving the tree mid-drag re-enables selection handling and forgets the drag
				// source, so the next drag captures a new source in canImport.
				public void dragExit(DropTargetEvent dte) {
					DbFrame.frame.treePanel.setMoveTableFlag(false);
					((Transfer)tree.getTransferHandler()).setPath(null);
				}
				public void drop(DropTargetDropEvent dtde) {
				}    
			});  
		} catch (TooManyListenersException e) {
			// If another listener already occupies the drop target, the failure is only printed
			// and drag exits will not reset the flag.
			e.printStackTrace();
		}

		this.getViewport().add(this.tree, null);

		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Disabling the tree makes the mouse handlers and tree_valueChanged return early. Every node
	 * is also marked frozen, starting from the model root.
	 */
	public void freezeTreeSelection(boolean isFreeze) {
		tree.setEnabled(!isFreeze);
		this.freezeTreeNode((DBATreeNode) treeModel.getRoot(), isFreeze);
	}
	
	/**
	 * Depth-first over first child and next sibling. Every node reached must be a DBATreeNode, or
	 * the cast fails.
	 */
	private void freezeTreeNode(DBATreeNode object, boolean isFreeze) {
		object.setFreeze(isFreeze);
		if (object.getChildCount() > 0) {
			for (DBATreeNode child = (DBATreeNode) object.getFirstChild(); child != null; child = (DBATreeNode) child
					.getNextSibling())
				this.freezeTreeNode(child, isFreeze);
		}
	}	
	
	/**
	 * Returns the first child whose isFound accepts the three keys, and null for a null parent or
	 * a parent with no children. Table sub-nodes are looked up by their type as a decimal string,
	 * for example "3" for the trigger sub-node used by refreshTriggerTree.
	 */
	private DBATreeNode getTreeNode(DBATreeNode parent, String s1, String s2, String s3) {
		DBATreeNode dtnode = null;
		if (parent == null || parent.getChildCount() <= 0) {
			return dtnode;
		}
		for (DBATreeNode child = (DBATreeNode) parent.getFirstChild(); child != null; child = (DBATreeNode) child
				.getNextSibling())
			if (child.isFound(s1, s2, s3)) {
				dtnode = child;
				break;
			}
		return dtnode;
	}
	
	/**
	 * makeVisible expands all ancestors, so the node can be selected even when it sits inside a
	 * collapsed branch.
	 */
	private void openSelectedTreeNode(DBATreeNode selected) {
		TreePath path = new TreePath(selected.getPath());
		this.tree.makeVisible(path);
		this.tree.scrollPathToVisible(path);
		this.tree.setSelectionPath(path);
	}
	
	/**
	 * A category that has never been loaded is refreshed first, so the lookup has children to
	 * search. The wait cursor is not reset if the load throws.
	 */
	public void openTreeNode(RootTreeNode root, int type, String s1, String s2, String s3) {
		DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		DatabaseTreeNode node = root.getSubTreeNode(type);
		if (!node.isLoaded()) node.refresh();
		this.openTreeNode(node, s1, s2, s3);
		
		DbFrame.frame.setCursor(Cursor.getDefaultCursor());		
	}
	
	/**
	 * When no child matches, the parent itself is selected, so the user still lands on the
	 * category.
	 */
	public void openTreeNode(DBATreeNode parent, String s1, String s2, String s3) {
		DBATreeNode selected = this.getTreeNode(parent, s1, s2, s3);
		if (selected == null) {
			selected = parent;
		}
		this.openSelectedTreeNode(selected);
	}	
	
	/**
	 * Requires a current selection; it jumps to the RootTreeNode that owns the selected node.
	 */
	public void openDatabaseNode() {
		DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
		this.openSelectedTreeNode(node.getRoot());
	}

	
	
	/**
	 * Maps the kind of object just created to the refreshes it needs. Choices 12, 13, 14 and 21
	 * only redisplay a panel that is already open. Choice 15 reloads both the table list and the
	 * trigger list, and choice 20 reloads the tables and the replications. Unlisted choices change
	 * nothing, but n1 is still looked up for them.
	 */
	public void refreshAfterCreation(RootTreeNode root, int choice) {

		DatabaseTreeNode n1 = root.getSubTreeNode(choice);		
		switch (choice) {
		default:
			break;
		case 0:
			refreshTableSpaceTree(root);
			break;
		case 1:
			refreshTableTree(root);
			break;
		case 2:
			refreshViewTree(root);
			break;
		case 8:
			refreshUserTree(root);
			break;
		case 9:
			refreshGroupTree(root);
			break;
		case 12:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 13:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 14:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 15:
			refreshTableTree(root);
			refreshTriggerTree(root);
			break;
		case 16:
			refreshCommandTree(root);
			break;
		case 17:
			refreshProcedureTree(root);
			break;
		case 19:
			refreshScheduleTree(root);
			break;
		case 20:
			refreshTableTree(root);
			refreshReplicationTree(root);
			break;
		case 21:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 27:
			refreshTaskTree(root);
			break;
		case 28:
			refreshFunctionTree(root);
			break;		
		}
	}	
	
	/**
	 * Shorthand for select(node, null).
	 */
	private void select(DBATreeNode node) {
		select(node, null);
	}
	
	/**
	 * Reruns selection handling with a null event, so whatever is selected now is scheduled for
	 * display again, and the result-set close for a previously selected view is skipped. The node
	 * arguments do not steer which node is shown.
	 */
	private void select(DBATreeNode node, DBATreeNode parent) {
		tree_valueChanged(null);
	}	
	
	/**
	 * Requires a selection, because it dereferences the last selected node to find its root.
	 */
	public void refreshTree() {
		DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
		this.refreshTree(node.getRoot());
	}
	
	/**
	 * Requires a selection, because node.getParent() is read before anything else. Tablespace,
	 * schedule and group lists are reloaded only for users above DBA level. The selection is rerun
	 * at the end so the visible panel reflects the new data. An OutOfMemoryError at any step stops
	 * the remaining refreshes and shows a dialog.
	 */
	public void refreshTree(RootTreeNode root) {
		try{
			DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
			DBATreeNode parent = (DBATreeNode) node.getParent();
			if (this.authority.isAboveDba()) {
				refreshTableSpaceTree(root);
				refreshScheduleTree(root);
				refreshGroupTree(root);
			}
			// These four categories have no child lists to reload here; only a panel that is
			// already open is redisplayed.
			int[] indexes = { 12, 13, 21, 14 };
			DatabaseTreeNode n1;
			for (int index : indexes) {
				n1 = root.getSubTreeNode(index);	
				if (n1.getDisplayPanel() != null) n1.display(true);
			}
			refreshTableTree(root);	
			refreshViewTree(root);
			refreshCommandTree(root);
			refreshProcedureTree(root);
			refreshReplicationTree(root);
			refreshTriggerTree(root);
			refreshUserTree(root);
			refreshTaskTree(root);
			refreshFunctionTree(root);
			this.select(node, parent);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}
	
	/**
	 * Tables owned by SYSTEM skip the trigger and replication refresh, which matches
	 * refreshTableSubTreeIncremental giving such tables only sub-node type 0.
	 */
	public void refreshTableSubTree(TableTreeNode parent_node) {
		try{
			refreshTableSubTreeIncremental(parent_node);
			if (!parent_node.getTableOwner().equalsIgnoreCase("SYSTEM")) {
				refreshTriggerTree(parent_node);
				refreshReplicationTree(parent_node);
			}
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}
	
	/**
	 * Command identity is owner plus name, with the module left out of the keys passed to isFound,
	 * while the node itself is built with all four values.
	 */
	public void refreshCommandTree(RootTreeNode root) {
		try{
			DatabaseTreeNode commandNode = root.getSubTreeNode(16);
			// SQL anchored: SELECT MODULENAME, CMDOWNER, CMDNAME, NUM_PARM FROM SYSTEM.SYSCMDINFO
			// WHERE STATUS != 0 AND CMDTYPE = 0 ORDER BY MODULENAME, CMDOWNER, CMDNAME
			this.refreshChildrenFromSql(
				commandNode,
				true,
				"select MODULENAME, CMDOWNER, CMDNAME, NUM_PARM from SYSTEM.SYSCMDINFO where STATUS != 0 and CMDTYPE = 0 order by MODULENAME, CMDOWNER, CMDNAME",
				new String[] { "MODULENAME", "CMDOWNER", "CMDNAME", "NUM_PARM" },
				null,
				new DbFetchUtil.RowMapper<CommandRow>() {
					// Short rows become null fields, and a missing or non-numeric NUM_PARM becomes
					// 0 through parseIntSafe.
					@Override public CommandRow map(String[] r) {
						String module = r.length > 0 ? r[0] : null;
						String owner = r.length > 1 ? r[1] : null;
						String name = r.length > 2 ? r[2] : null;
						int numParm = r.length > 3 ? parseIntSafe(r[3]) : 0;
						return new CommandRow(module, owner, name, numParm);
					}
				},
				new IdentityExtractor<CommandRow>() {
					@Override public String s1(CommandRow t) { return t.owner; }
					@Override public String s2(CommandRow t) { return t.name; }
					@Override public String s3(CommandRow t) { return null; }
				},
				new NodeBuilderT<CommandRow>() {
					@Override public DBATreeNode build(CommandRow t) {
						// CommandTreeNode(module, cmdOwner, cmdName, numParm)
						return new CommandTreeNode(t.module, t.owner, t.name, t.numParm);
					}
				});
			// The loaded flag stops tree_treeWillExpand from reloading this category on later
			// expansions unless the treeview-refresh preference is on.
			commandNode.setLoaded(true);
			if (commandNode.getDisplayPanel() != null) commandNode.display(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}
	
	/**
	 * Procedures are the SYSPROCINFO rows whose module is not FUNCPROC; refreshFunctionTree lists
	 * the FUNCPROC rows, so the two categories split the same table between them.
	 */
	public void refreshProcedureTree(RootTreeNode root) {
		try{
			DatabaseTreeNode procNode = root.getSubTreeNode(17);
			// SQL anchored: SELECT MODULENAME, PROC_OWNER, PROC_NAME FROM SYSTEM.SYSPROCINFO
			// WHERE MODULENAME <> 'FUNCPROC' ORDER BY PROC_OWNER, PROC_NAME
			this.refreshChildrenFromSql(
				procNode,
				true,
				"select MODULENAME, PROC_OWNER, PROC_NAME from SYSTEM.SYSPROCINFO where MODULENAME <> 'FUNCPROC' order by PROC_OWNER, PROC_NAME",
				new String[] { "MODULENAME", "PROC_OWNER", "PROC_NAME" },
				null,
				new DbFetchUtil.RowMapper<Key3>() {
					@Override public Key3 map(String[] r) {
						String module = r.length > 0 ? r[0] : null;
						String owner = r.length > 1 ? r[1] : null;
						String name = r.length > 2 ? r[2] : null;
						return new Key3(module, owner, name);
					}
				},
				new NodeBuilder() {
					// The Key3 holds module, owner and name in s1 to s3, so here the module is
					// part of the identity compared by isFound.
					@Override public DBATreeNode build(Key3 k) {
						return new ProcedureTreeNode(k.s1, k.s2, k.s3);
					}
				});
			procNode.setLoaded(true);
			if (procNode.getDisplayPanel() != null) procNode.display(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}	
	
	public void refreshFunctionTree(RootTreeNode root) {
		try{
			DatabaseTreeNode funcNode = root.getSubTreeNode(28);
			// SQL anchored: SELECT PROC_OWNER, PROC_NAME FROM SYSTEM.SYSPROCINFO
			// WHERE MODULENAME='FUNCPROC' ORDER BY PROC_OWNER, PROC_NAME
			this.refreshChildrenFromSql(
				funcNode,
				true,
				"select PROC_OWNER, PROC_NAME from SYSTEM.SYSPROCINFO where MODULENAME='FUNCPROC' order by PROC_OWNER, PROC_NAME",
				new String[] { "PROC_OWNER", "PROC_NAME" },
				null,
				new DbFetchUtil.RowMapper<Key3>() {
					// Functions have no module column, so the Key3 is (owner, name, null) and
					// FunctionTreeNode receives only the first two.
					@Override public Key3 map(String[] r) {
						String owner = r.length > 0 ? r[0] : null;
						String name = r.length > 1 ? r[1] : null;
						return new Key3(owner, name, null);
					}
				},
				new NodeBuilder() {
					@Override public DBATreeNode build(Key3 k) {
						return new FunctionTreeNode(k.s1, k.s2);
					}
				});
			funcNode.setLoaded(true);
			if (funcNode.getDisplayPanel() != null) funcNode.display(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}	

	
	/**
	 * Mirrors refreshAfterCreation for dropped objects, without the trigger, replication and type
	 * 21 cases. It then reruns the selection so the open panel reflects the drop.
	 */
	public void afterDropObject(RootTreeNode root, int type) {
		DatabaseTreeNode n1 = root.getSubTreeNode(type);		
		switch (type) {
		default:
			break;
		case 0:
			refreshTableSpaceTree(root);
			break;
		case 1:
			refreshTableTree(root);
			break;
		case 2:
			refreshViewTree(root);
			break;
		case 8:
			refreshUserTree(root);
			break;
		case 9:
			refreshGroupTree(root);
			break;
		case 12:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 13:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 14:
			if (n1.getDisplayPanel() != null) n1.display(true);
			break;
		case 16:
			refreshCommandTree(root);
			break;
		case 17:
			refreshProcedureTree(root);
			break;
		case 19:
			refreshScheduleTree(root);
			break;
		case 27:
			refreshTaskTree(root);
			break;
		case 28:
			refreshFunctionTree(root);
			break;			
		}
		
		DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
		this.select(node);
	}
	
	/**
	 * Requires a selection, because its parent is read. The database-wide trigger list is
	 * refreshed, then the owning table's trigger sub-node. If the table is not in the table list,
	 * n is null and refreshTriggerTree returns at once, since getTreeNode treats a null parent as
	 * empty.
	 */
	public void afterDropTrigger(RootTreeNode root, String owner, String name) {
		DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
		DBATreeNode parent = (DBATreeNode) node.getParent();
		refreshTriggerTree(root);
		TableTreeNode n = (TableTreeNode)this.getTreeNode(root.getSubTreeNode(1), owner, name, null);
		refreshTriggerTree(n);
		this.select(node, parent);
	}	

	/**
	 * Unlike afterDropTrigger, this works with no selection. The type 15 panel is redisplayed, and
	 * the table's own replication sub-node is refreshed the same way as in afterDropTrigger.
	 */
	public void afterDropReplication(RootTreeNode root, String owner, String name) {
		DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
		DBATreeNode parent = (node != null ? (DBATreeNode) node.getParent() : null);
		refreshReplicationTree(root);
		DatabaseTreeNode n1 = root.getSubTreeNode(15);		
		if (n1.getDisplayPanel() != null) n1.display(true);
		TableTreeNode n = (TableTreeNode) this.getTreeNode(root.getSubTreeNode(1), owner, name, null);
		refreshReplicationTree(n);
		this.select(node, parent);
	}	


	
	
	/**
	 * Replications are identified by table owner, table name and replication name. The nodes are
	 * built with the replication category itself as their last constructor argument.
	 */
	public void refreshReplicationTree(RootTreeNode root) {
		DatabaseTreeNode replicationNode = root.getSubTreeNode(20);
		// SQL anchored:
		// select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT from SYSTEM.SYSPUBLISH order by REPLICATION_NAME
		this.refreshChildrenFromSql(
			replicationNode,
			true,
			"select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT from SYSTEM.SYSPUBLISH order by REPLICATION_NAME",
			new String[] { "REPLICATION_NAME", "TYPE", "TABLE_OWNER", "TABLE_NAME", "PROJECT" },
			null,
			new DbFetchUtil.RowMapper<ReplicationRow>() {
				@Override
				public ReplicationRow map(String[] r) {
					String replName = r.length > 0 ? r[0] : null;
					String type = r.length > 1 ? r[1] : null;
					String owner = r.length > 2 ? r[2] : null;
					String table = r.length > 3 ? r[3] : null;
					String project = r.length > 4 ? r[4] : null;
					// Owner, table and name are trimmed before they become keys, so they compare
					// the same way as the values already stored in existing nodes.
					if (replName != null) replName = GuiUt.rightTrim(replName);
					if (owner != null) owner = GuiUt.rightTrim(owner);
					if (table != null) table = GuiUt.rightTrim(table);
					return new ReplicationRow(replName, type, owner, table, project);
				}
			},
			new IdentityExtractor<ReplicationRow>() {
				@Override public String s1(ReplicationRow t) { return t.owner; }
				@Override public String s2(ReplicationRow t) { return t.table; }
				@Override public String s3(ReplicationRow t) { return t.replName; }
			},
			new NodeBuilderT<ReplicationRow>() {
				@Override
				public DBATreeNode build(ReplicationRow t) {
					// PROJECT is joined in 128-character pieces by formatProjectChunks before it
					// is shown.
					String projectPretty = formatProjectChunks(t.project, 128);
					return new ReplicationTreeNode(
						t.replName, t.owner, t.table, t.type, projectPretty, replicationNode);
				}
			});
		if (replicationNode.getDisplayPanel() != null) replicationNode.display(true);
		replicationNode.setLoaded(true);
	}
	
	/**
	 * Looks up the table's sub-node keyed "4" and returns when the table has none, for example a
	 * SYSTEM table that only has sub-node 0. The rows are bound to this table's owner and name,
	 * and new nodes receive the table list node, type 1 of the root, as their last constructor
	 * argument.
	 */
	public void refreshReplicationTree(TableTreeNode parent_node) {
		try{
		DBATreeNode replParent = this.getTreeNode(parent_node, Integer.toString(4), null, null);
		if (replParent == null) return;

		String owner = parent_node.getTableOwner();
		String table = parent_node.getTableName();
		DatabaseTreeNode tableNode = parent_node.getRoot().getSubTreeNode(1);

		// anchored: ... where TABLE_OWNER = ? and TABLE_NAME = ? order by REPLICATION_NAME
		this.refreshChildrenFromSql(
			replParent,
			true,
			"select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT from SYSTEM.SYSPUBLISH " +
			"where TABLE_OWNER = ? and TABLE_NAME = ? order by REPLICATION_NAME",
			new String[] { "REPLICATION_NAME", "TYPE", "TABLE_OWNER", "TABLE_NAME", "PROJECT" },
			new Object[] { owner, table },
			new DbFetchUtil.RowMapper<ReplicationRow>() {
				@Override public ReplicationRow map(String[] r) {
					String replName = r.length > 0 ? r[0] : null;
					String type = r.length > 1 ? r[1] : null;
					String o = r.length > 2 ? r[2] : null;
					String t = r.length > 3 ? r[3] : null;
					String project = r.length > 4 ? r[4] : null;
					if (replName != null) replName = GuiUt.rightTrim(replName);
					if (o != null) o = GuiUt.rightTrim(o);
					if (t != null) t = GuiUt.rightTrim(t);
					return new ReplicationRow(replName, type, o, t, project);
				}
			},
			new IdentityExtractor<ReplicationRow>() {
				@Override public String s1(ReplicationRow r) { return r.owner; }
				@Override public String s2(ReplicationRow r) { return r.table; }
				@Override public String s3(ReplicationRow r) { return r.replName; }
			},
			new NodeBuilderT<ReplicationRow>() {
				@Override public DBATreeNode build(ReplicationRow r) {
					// ctor: ReplicationTreeNode(name, tableOwner, tableName, type, project, parent)
					String projectPretty = formatProjectChunks(r.project, 128);
					return new ReplicationTreeNode(r.replName, r.owner, r.table, r.type, projectPretty, tableNode);
				}
			});

		if (replParent.getDisplayPanel() != null) replParent.display(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}	
	
	/**
	 * Groups are identified by name alone, since Key3 carries only s1.
	 */
	public void refreshGroupTree(RootTreeNode root) {
		try{
			DatabaseTreeNode groupNode = root.getSubTreeNode(9);
			this.refreshChildrenFromSql(
					groupNode,
					true,
					"select GROUP_NAME from SYSAUTHGROUP order by GROUP_NAME",
					new String[] { "GROUP_NAME" },
					null,
					new DbFetchUtil.RowMapper<Key3>() {
						@Override
						public Key3 map(String[] r) {
							String name = r.length > 0 ? r[0] : null;
							return new Key3(name, null, null);
						}
					},
					new NodeBuilder() {
						@Override
						public DBATreeNode build(Key3 k) {
							return new GroupTreeNode(k.s1);
						}
					});
			groupNode.setLoaded(true);
			if (groupNode.getDisplayPanel() != null) groupNode.display(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}	
	
	/**
	 * Schedule entries are keyed by server name alone.
	 */
	public void refreshScheduleTree(RootTreeNode root) {
		try{
			DatabaseTreeNode scheduleNode = root.getSubTreeNode(19);
			// SQL anchored:
			// select SVRNAME from SYSTEM.SYSTRPDEST order by SVRNAME
			this.refreshChildrenFromSql(
				scheduleNode,
				true,
				"select SVRNAME from SYSTEM.SYSTRPDEST order by SVRNAME",
				new String[] { "SVRNAME" },
				null,
				new DbFetchUtil.RowMapper<Key3>() {
					@Override
					public Key3 map(String[] r) {
						String name = r.length > 0 ? r[0] : null;
						if (name != null) name = GuiUt.rightTrim(name);
						return new Key3(name, null, null);
					}
				},
				new NodeBuilder() {
					@Override
					public DBATreeNode build(Key3 k) {
						return new ScheduleTreeNode(k.s1);
					}
				});
			scheduleNode.setLoaded(true);
			if (scheduleNode.getDisplayPanel() != null) scheduleNode.display(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}
	
	/**
	 * Guards against re-entry: a call made while a tablespace refresh is running returns at once.
	 * The flag is cleared in finally, so an error does not leave it stuck.
	 */
	private volatile boolean refreshingTablespaces = false;
	public void refreshTableSpaceTree(RootTreeNode root) {
		 
		if (refreshingTablespaces) return;
		refreshingTablespaces = true;

		final DatabaseTreeNode tableSpaceNode = root.getSubTreeNode(0);
		Cursor oldCur = this.getCursor();
		try{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Below DBA level no query runs, but the node is still redisplayed and marked loaded,
			// so an empty list is not queried again on expansion.
			if (this.authority.isAboveDba()) {
				this.refreshChildrenFromSql(
					tableSpaceNode,
					false,
					"select TS_NAME from SYSTEM.SYSTABLESPACE",
					new int[] { 1 },
					null,
					new DbFetchUtil.RowMapper<Key3>() {
						@Override
						public Key3 map(String[] r) {
							String ts = r.length > 0 ? r[0] : null;
							return new Key3(ts, null, null);
						}
					},
					new NodeBuilder() {
						@Override
						public DBATreeNode build(Key3 k) {
							return new TableSpaceTreeNode(k.s1);
						}
					});
			}
			if (tableSpaceNode.getDisplayPanel() != null) tableSpaceNode.display(true);
			tableSpaceNode.setLoaded(true);
		} catch (OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		} finally {
			// The cursor reset is posted with invokeLater so it runs after events already queued
			// during the refresh. The pane, the main frame and the right-hand content panel are
			// all reset, since earlier steps may have set a wait cursor on any of them.
			refreshingTablespaces = false;
			// 延後還原游標
			Cursor old = oldCur;
			SwingUtilities.invokeLater(new Runnable() {
				@Override public void run() {
					DbaTreePane.this.setCursor(old);
					DbFrame.frame.setCursor(Cursor.getDefaultCursor());
					Component rightPanel = DbFrame.frame.getContentPanel();
					if (rightPanel != null) rightPanel.setCursor(Cursor.getDefaultCursor());
				}
			});
		}
	}

	/**
	 * Does nothing when no node is selected.
	 */
	public void refreshTableTree() {
		DBATreeNode node = getLastSelectedTreeNode();
		if (node != null) {
			this.refreshTableTree(node.getRoot());
		}
	}	
	
	/**
	 * Builds the WHERE clause from the table list's owner and name filters as substring LIKE
	 * tests, with single quotes doubled. For example, owner O'B adds TABLE_OWNER like '%O''B%'
	 * and. Every filter ends in "and", which the always-present TABLE_TYPE condition closes.
	 * Including system tables widens the type test to two values.
	 */
	public void refreshTableTree(RootTreeNode root) {
		try{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean insystbl = this.getOption("INSYSTBL");

			String query = "select TABLE_OWNER,TABLE_NAME, TABLE_TYPE from SYSTEM.SYSTABLE where ";

			TableListTreeNode tableNode = (TableListTreeNode) root.getSubTreeNode(1);

			if (tableNode.owner != null) {		
				query += "TABLE_OWNER like '%" + tableNode.owner.replace("'", "''") + "%' and ";
			}
			if (tableNode.name != null) {	
				query += "TABLE_NAME like '%" + tableNode.name.replace("'", "''") + "%' and ";
			}
			if (!insystbl) {
				query += "TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME";
			} else {
				query += " TABLE_TYPE in ('TABLE','SYSTEM TABLE') ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";
			}

			this.refreshChildrenFromSql(
				tableNode,
				false,
				query,
				new int[] { 1, 2, 3 },
				null,
				new DbFetchUtil.RowMapper<Key3>() {
					// Indexes r[0] to r[2] directly, relying on fetchRowsByIndex returning one
					// value for each of the three requested column indexes.
					@Override public Key3 map(String[] r) { return new Key3(r[0], r[1], r[2]); }
				},
				new NodeBuilder() {
					@Override public DBATreeNode build(Key3 k) {
						// The DummyTreeNode child gives each table an expand handle. On the first
						// expansion tree_treeWillExpand sees exactly one child and builds the real
						// sub-nodes.
						TableTreeNode newNode = new TableTreeNode(k.s1, k.s2, k.s3);
						newNode.add(new DummyTreeNode());
						return newNode;
					}
				});
			if (tableNode.getDisplayPanel() != null) tableNode.display(true);
			this.setCursor(Cursor.getDefaultCursor());
			tableNode.setLoaded(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}

	/**
	 * Only redisplays the given table node; its children are left as they are.
	 */
	public void refreshTableTree(TableTreeNode tnode) {
		tnode.display();		
	}
	
	/**
	 * Lists every trigger passing the MODE and RESERVE1 filters, identified by table owner, table
	 * name and trigger name.
	 */
	public void refreshTriggerTree(RootTreeNode root) {
		DatabaseTreeNode triggerNode = root.getSubTreeNode(15);
		// SQL anchored: SELECT TBOWNER, TBNAME, TRIGNAME FROM SYSTEM.SYSTRIGGER
		// WHERE MODE <> 0 AND RESERVE1 <> 1 ORDER BY TRIGNAME
		this.refreshChildrenFromSql(
			triggerNode,
			true,
			"select TBOWNER, TBNAME, TRIGNAME from SYSTEM.SYSTRIGGER where MODE <> 0 and RESERVE1 <> 1 order by TRIGNAME",
			new String[] { "TBOWNER", "TBNAME", "TRIGNAME" },
			null,
			new DbFetchUtil.RowMapper<Key3>() {
				@Override
				public Key3 map(String[] r) {
					String owner = r.length > 0 ? r[0] : null;
					String table = r.length > 1 ? r[1] : null;
					String name = r.length > 2 ? r[2] : null;
					if (owner != null) owner = GuiUt.rightTrim(owner);
					if (table != null) table = GuiUt.rightTrim(table);
					if (name != null) name = GuiUt.rightTrim(name);
					return new Key3(owner, table, name);
				}
			},
			new NodeBuilder() {
				@Override
				public DBATreeNode build(Key3 k) {
					return new TriggerTreeNode(k.s1, k.s2, k.s3);
				}
			});
		if (triggerNode.getDisplayPanel() != null) triggerNode.display(true);
		triggerNode.setLoaded(true);
	}
	
	/**
	 * Targets the table's sub-node keyed "3" and returns when the table has none. The query binds
	 * this table's owner and name as parameters.
	 */
	public void refreshTriggerTree(TableTreeNode parent_node) {
		DBATreeNode triggerParent = this.getTreeNode(parent_node, Integer.toString(3), null, null);
		if (triggerParent == null) return;

		String owner = parent_node.getTableOwner();
		String table = parent_node.getTableName();

		// SQL anchored: SELECT TBOWNER, TBNAME, TRIGNAME FROM SYSTEM.SYSTRIGGER
		// WHERE MODE <> 0 AND RESERVE1 <> 1 AND TBOWNER = ? AND TBNAME = ? ORDER BY TRIGNAME
		this.refreshChildrenFromSql(
			triggerParent,
			true,
			"select TBOWNER, TBNAME, TRIGNAME from SYSTEM.SYSTRIGGER " +
			"where MODE <> 0 and RESERVE1 <> 1 and TBOWNER = ? and TBNAME = ? order by TRIGNAME",
			new String[] { "TBOWNER", "TBNAME", "TRIGNAME" },
			new Object[] { owner, table },
			new DbFetchUtil.RowMapper<Key3>() {
				@Override public Key3 map(String[] r) {
					String o = r.length > 0 ? GuiUt.rightTrim(r[0]) : null;
					String t = r.length > 1 ? GuiUt.rightTrim(r[1]) : null;
					String n = r.length > 2 ? GuiUt.rightTrim(r[2]) : null;
					return new Key3(o, t, n);
				}
			},
			new IdentityExtractor<Key3>() {
				@Override public String s1(Key3 r) { return r.s1; }
				@Override public String s2(Key3 r) { return r.s2; }
				@Override public String s3(Key3 r) { return r.s3; }
			},
			new NodeBuilderT<Key3>() {
				@Override
				public DBATreeNode build(Key3 k) {
					return new TriggerTreeNode(k.s1, k.s2, k.s3);
				}
			});
		if (triggerParent.getDisplayPanel() != null) triggerParent.display(true);
	}
	
	/**
	 * SYSTEM-owned tasks are left out unless the show-system-tables option is on. The option is
	 * read through DbFrame.frame.treePanel rather than through this instance.
	 */
	public void refreshTaskTree(RootTreeNode root) {
		boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
	
		// SQL anchored (var query variant):
		// select TASK_OWNER, TASK_NAME from SYSTEM.SYSTASK [conditional] order by TASK_OWNER, TASK_NAME
		StringBuilder sql = new StringBuilder(160);
		sql.append("select TASK_OWNER, TASK_NAME from SYSTEM.SYSTASK ");
		if (!insystbl) {
			sql.append("where TASK_OWNER <> 'SYSTEM' ");
		}
		sql.append("order by TASK_OWNER, TASK_NAME");
		DatabaseTreeNode taskNode = root.getSubTreeNode(27);
		this.refreshChildrenFromSql(
			taskNode,
			true,
			sql.toString(),
			new String[] { "TASK_OWNER", "TASK_NAME" },
			null,
			new DbFetchUtil.RowMapper<Key3>() {
				@Override
				public Key3 map(String[] r) {
					String owner = r.length > 0 ? r[0] : null;
					String name = r.length > 1 ? r[1] : null;
					if (owner != null) owner = GuiUt.rightTrim(owner);
					if (name != null) name = GuiUt.rightTrim(name);
					return new Key3(owner, name, null);
				}
			},
			new NodeBuilder() {
				@Override
				public DBATreeNode build(Key3 k) {
					return new TaskTreeNode(k.s1, k.s2);
				}
			});
		if (taskNode.getDisplayPanel() != null) taskNode.display(true);
		taskNode.setLoaded(true);
	}
	
	/**
	 * Only the user name is the identity. The DBA column, read as the second index, decides the
	 * sysdba marker.
	 */
	public void refreshUserTree(RootTreeNode root) {
		try{
			// SQL anchored:
			// select USER_NAME, DBA from SYSTEM.SYSAUTHUSER order by USER_NAME
			String sql = "select USER_NAME, DBA from SYSTEM.SYSAUTHUSER order by USER_NAME";
			DatabaseTreeNode userNode = root.getSubTreeNode(8);
			this.refreshChildrenFromSql(
				userNode,
				false,
				"select USER_NAME, DBA from SYSTEM.SYSAUTHUSER order by USER_NAME",
				new int[] { 1, 2 },
				null,
				new DbFetchUtil.RowMapper<UserRow>() {
					@Override
					public UserRow map(String[] r) {
						String name = r.length > 0 ? r[0] : null;
						if (name != null) name = GuiUt.rightTrim(name);
						// A value equal to 2 marks a sysdba. For example, "2" parses to 2, giving
						// true; "1", null or a non-number such as "x" give 0 or 1, giving false.
						short lvl = parseShortSafe(r.length > 1 ? r[1] : null);
						boolean isSysdba = (lvl == 2);
						return new UserRow(name, isSysdba);
					}
				},
				new IdentityExtractor<UserRow>() {
					@Override public String s1(UserRow t) { return t.name; }
					@Override public String s2(UserRow t) { return null; }
					@Override public String s3(UserRow t) { return null; }
				},
				new NodeBuilderT<UserRow>() {
					@Override
					public DBATreeNode build(UserRow t) {
						return new UserTreeNode(t.name, t.isSysdba);
					}
				});
			if (userNode.getDisplayPanel() != null) userNode.display(true);
			userNode.setLoaded(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}

	public void refreshViewTree() {
		DBATreeNode node = getLastSelectedTreeNode();
		if (node != null) {
			this.refreshViewTree(node.getRoot());
		}
	}	
	
	/**
	 * Chooses one of four queries from two switches. The show-system-tables option adds SYSTEM
	 * VIEW to the types. When not all views are shown, the query joins SYSVIEWDATA and keeps only
	 * views whose row there has a nonzero STATUS.
	 */
	public void refreshViewTree(RootTreeNode root) {
		try{
			boolean insystbl = getOption("INSYSTBL");
			boolean showAllViews = DbFrame.frame.px.getShowAllViews();

			String sql;
			if (!insystbl) {
				if (showAllViews) {
					sql = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb "
							+ "where tb.TABLE_TYPE = 'VIEW' "
							+ "order by tb.TABLE_OWNER, tb.TABLE_NAME";
				} else {
					sql = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v "
							+ "where v.STATUS <> 0 and tb.TABLE_TYPE = 'VIEW' and tb.TABLE_NAME = v.VIEW_NAME and tb.TABLE_OWNER = "
							+ "v.VIEW_OWNER "
							+ "order by tb.TABLE_OWNER, tb.TABLE_NAME";
				}
			} else {
				if (showAllViews) {
					sql = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb "
							+ "where tb.TABLE_TYPE in ('VIEW','SYSTEM VIEW') "
							+ "order by tb.TABLE_OWNER, tb.TABLE_NAME";
				} else {
					sql = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v "
							+ "where v.STATUS <> 0 and tb.TABLE_TYPE in ('VIEW','SYSTEM VIEW') and tb.TABLE_NAME = v.VIEW_NAME and tb.TABLE_OWNER = "
							+ "v.VIEW_OWNER "
							+ "order by tb.TABLE_OWNER, tb.TABLE_NAME";
				}
			}
			
			DatabaseTreeNode viewNode = root.getSubTreeNode(2);
			this.refreshChildrenFromSql(
				viewNode,
				true,
				sql,
				new String[] { "TABLE_OWNER", "TABLE_NAME" },
				null,
				new DbFetchUtil.RowMapper<Key3>() {
					@Override
					public Key3 map(String[] r) {
						String owner = r.length > 0 ? r[0] : null;
						String name = r.length > 1 ? r[1] : null;
						if (owner != null) owner = GuiUt.rightTrim(owner);
						if (name != null) name = GuiUt.rightTrim(name);
						return new Key3(owner, name, null);
					}
				},
				new NodeBuilder() {
					@Override
					public DBATreeNode build(Key3 k) {
						return new ViewTreeNode(k.s1, k.s2);
					}
				});
			if (viewNode.getDisplayPanel() != null) viewNode.display(true);
			viewNode.setLoaded(true);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}	
	
	/**
	 * Ensures the table's sub-nodes exist in the fixed order 0, 1, 5, 2, 3, 4, or just 0 for
	 * SYSTEM-owned tables. For example, starting from the placeholder alone, the loop inserts type
	 * 0 at index 0, then 1 at 1, and so on, which pushes the placeholder to the end. Afterwards
	 * only sub-nodes whose panel was already loaded are redisplayed, and any error from that
	 * redisplay is swallowed.
	 */
	public void refreshTableSubTreeIncremental(TableTreeNode parentNode) {
	    if (parentNode == null) return;

	    // 掛到表樹下的類型清單；SYSTEM 擁有的表只掛類型 0
	    List<Integer> required = new ArrayList<>();
	    required.add(0);
	    if (!"SYSTEM".equalsIgnoreCase(parentNode.getTableOwner())) {
	        required.add(1);
	        required.add(5);
	        required.add(2);
	        required.add(3);
	        required.add(4);
	    }

	    // 1) 確保每種類型存在，缺就插入，存在就（必要時）依順序搬到正確位置
	    for (int i = 0; i < required.size(); i++) {
	        int type = required.get(i);
	        String key = Integer.toString(type); // getTreeNode(...) 以字串 type 比對
	        DBATreeNode exist = getTreeNode(parentNode, key, null, null);
	        if (exist == null) {
	            TableSubTreeNode nn = new TableSubTreeNode(type, parentNode);
	            // 插入位置要保證不越界
	            int pos = Math.min(i, parentNode.getChildCount());
	            treeModel.insertNodeInto(nn, parentNode, pos);
	        } else {
	            // insertNodeInto on a node already under parentNode detaches it and reinserts it
	            // at the new index, because DefaultMutableTreeNode.insert removes a child from its
	            // old parent first.
	            int cur = parentNode.getIndex(exist);
	            if (cur != i && cur >= 0) {
	                // 移動到正確順序（插入才會重排）
	                treeModel.insertNodeInto(exist, parentNode, Math.min(i, parentNode.getChildCount()));
	            }
	        }
	    }
	    // the DummyTreeNode placeholder that refreshTableTree put there, pushed last by the inserts above, goes
	    if (parentNode.getLastChild() instanceof DummyTreeNode)
	        treeModel.removeNodeFromParent((DummyTreeNode) parentNode.getLastChild());

	    // 2) TableSubTreeNode：如果「已載入」(hasDisplayPanel()) 就刷新；否則不碰
	    for (int i = 0; i < parentNode.getChildCount(); i++) {
	        DBATreeNode ch = (DBATreeNode) parentNode.getChildAt(i);
	        if (ch instanceof TableSubTreeNode && hasDisplayPanel(ch)) {
	            try { ch.display(true); } catch (Throwable ignore) {}
	        }
	    }
	}

	/** 嘗試以反射/狀態判斷這個子節點是否已被展開載入過 */
	private boolean hasDisplayPanel(DBATreeNode n) {
	    // 優先用節點自己的 hasDisplayPanel()（若有）
	    try {
	        // First probe: a public hasDisplayPanel() on the node's class that returns a Boolean.
	        // A missing method or any failure falls through to the next probe.
	        Method m = n.getClass().getMethod("hasDisplayPanel");
	        Object r = m.invoke(n);
	        if (r instanceof Boolean) return (Boolean) r;
	    } catch (Exception ignore) {}

	    // 次要：如果有 getDisplayPanel() 不為 null 也當作已載入
	    try {
	        // Second probe: getDisplayPanel(), which counts as loaded only when it returns a
	        // Component. A null or non-Component result falls through.
	        Method m = n.getClass().getMethod("getDisplayPanel");
	        Object r = m.invoke(n);
	        if (r instanceof Component) return (r != null);
	    } catch (Exception ignore) {}

	    // 再次要：嘗試私有欄位（若不存在就放棄）
	    try {
	        // Last probe: the private _displayPanel field declared on DBATreeNode, opened with
	        // setAccessible. If it is absent or unreadable, the node counts as not loaded.
	        Field f = DBATreeNode.class.getDeclaredField("_displayPanel");
	        f.setAccessible(true);
	        return (f.get(n) != null);
	    } catch (Exception ignore) {}

	    // 最後：都沒辦法判斷，就保守當作未載入（不刷新）
	    return false;
	}	
	
	private TreePath lastLeadPath = null;	
	/**
	 * Turns a selection change into a delayed display. It returns early for a disabled tree, a
	 * selection set by code, a non-DBATreeNode selection or an empty selection. It also closes the
	 * open result set of a view node the user is leaving before scheduling the new one.
	 */
	public void tree_valueChanged(TreeSelectionEvent e) {
		try{
			// A frozen tree must keep nothing selected, so a selection made during the freeze is
			// cleared rather than acted on.
			if (!tree.isEnabled()) {
				tree.getSelectionModel().clearSelection();
				return;
			}
			
			if (programmaticSelection) {
				// 程式端在顯示右鍵選單前會暫時移動選取，這裡避免造成額外的顯示觸發
				return;
			}

		Object obj = tree.getLastSelectedPathComponent();
		if (!(obj instanceof DBATreeNode))
			return;
		DBATreeNode node = (DBATreeNode) obj;
		TreePath currentPath = tree.getSelectionPath();
		if (currentPath == null) {
			return;
		}
		// The event is null when the method is called from select(). In that case there is no old
		// lead path, so no view result set is closed.
		if (e != null) {
			TreePath prePath = e.getOldLeadSelectionPath();
			if (prePath != null) {
				Object preObj = prePath.getLastPathComponent();
				if (preObj instanceof ViewTreeNode) {
					ViewTreeNode vN = ((ViewTreeNode) preObj);
					ViewInfo vInfo = vN.getContentPanel();
					if (vInfo != null) {
						ViewDataPanel vP = vInfo.getViewDataPanel();
						if (vP != null) {
							vP.closeResultSet();
						}
					}
				}
			}
		}
		
		// 單擊延遲：讓雙擊事件先取消我們的單擊開啟
		scheduleSingleClickDisplay(node, currentPath);
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}

	/**
	 * Lazy loader that runs before the JTree shows the children. A table node with exactly one
	 * child, its placeholder, gets its sub-nodes built. A category node is refreshed by type, and
	 * a status line reports how many children it now has.
	 */
	void tree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		try{
			DBAResourceBundle res = DbFrame.frame.res;
			TreePath path = e.getPath();
			DBATreeNode node = (DBATreeNode) path.getLastPathComponent();
			if (node == null)
				return;
			RootTreeNode root = node.getRoot();
			
			// For a SYSTEM-owned table the built sub-tree also has just one child, so each later
			// expansion of it rebuilds the sub-tree again.
			if (node instanceof TableTreeNode && node.getChildCount() == 1) {
				this.refreshTableSubTree((TableTreeNode) node);
				return;
			}
	
			if (!(node instanceof DatabaseTreeNode)) return;
			int type = ((DatabaseTreeNode)node).getType();
			String s = null;
			boolean isLoaded = node.isLoaded();
			// Every branch follows the same rule: an already loaded category is skipped unless the
			// treeview-refresh preference asks for a reload on every expansion.
			if (type == 1) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshTableTree(root);
				s = res.getString("Tables_in_the_tree");
			} else if (type == 2) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshViewTree(root);
				s = res.getString("Views_in_the_tree");
			} else if (type == 0) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshTableSpaceTree(root);
				s = res.getString("Tablespaces_in_the_tree");
			} else if (type == 15) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshTriggerTree(root);
				s = res.getString("Triggers_in_the_tree");
			} else if (type == 17) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshProcedureTree(root);
				s = res.getString("Stored_procedures_in_the_tree");
			} else if (type == 28) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshFunctionTree(root);
				s = res.getString("Functions_in_the_tree");
			} else if (type == 20) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				// A type 20 node may be a table's replication sub-node, in which case only that
				// table's replications are reloaded; otherwise the database-wide list is reloaded.
				if (node instanceof TableSubTreeNode) {
					refreshReplicationTree((TableTreeNode) ((TableSubTreeNode) node).getParent());
				} else {
					refreshReplicationTree(root);
				}
				s = res.getString("Replications_in_the_tree");
			} else if (type == 19) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshScheduleTree(root);
				s = res.getString("Schedule_in_the_tree");
			} else if (type == 16) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshCommandTree(root);
				s = res.getString("Stored_commands_in_the_tree");
			} else if (type == 27) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshTaskTree(root);
				s = res.getString("Task_in_the_tree");
			} else if (type == 8) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshUserTree(root);
				s = res.getString("Users_in_the_tree");
			} else if (type == 9) {
				if (!DbFrame.frame.px.getTreeviewRefresh() && isLoaded) return;
				refreshGroupTree(root);
				s = res.getString("Groups_in_the_tree");
			}
			if (s != null) {
				// The child count is substituted into the localized message; for example, 12
				// loaded tables yield the "Tables_in_the_tree" text filled with "12".
				s = GuiUt.mapStringForProperty(s, Integer.toString(node.getChildCount()));
				DbFrame.frame.setStatusDisc(s);
			}
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}
	}
	
	/**
	 * Only the keyword "INSYSTBL" is recognized, mapped to the show-system-tables preference; any
	 * other keyword yields false.
	 */
	public boolean getOption(String option_keyword) {
		if (option_keyword.equals("INSYSTBL")) {
			return DbFrame.frame.px.getShowSystemTable();
		}
		return false;
	}
	
	// 在做「右鍵選單錨定」時，避免被 TreeSelectionListener 當成使用者點擊而觸發二次顯示
	private boolean programmaticSelection = false;
	/**
	 * Swing notifies selection listeners synchronously inside setSelectionPath, so
	 * tree_valueChanged sees the flag as true. finally resets it even if a listener throws, so
	 * later user selections are not ignored.
	 */
	private void setSelectionPathProgrammatically(TreePath path) {
		try {
			this.programmaticSelection = true;
			this.tree.setSelectionPath(path);
		} finally {
			this.programmaticSelection = false;
		}
	}

	// 單擊延遲檢查用
	private Timer singleClickTimer;
	/**
	 * Node and path waiting for the single-click timer. They are cleared when the timer fires or
	 * when a double-click cancels it.
	 */
	private DBATreeNode pendingPrimaryNode;
	private TreePath pendingPrimaryPath;

	/**
	 * Anchors the selection on the node under the pointer and shows its menu. A press outside
	 * every row returns, and an OutOfMemoryError raises the dialog instead of propagating.
	 */
	void tree_mousePressed(MouseEvent e) {
		// 雙擊由 MouseListener 處理，這裡只處理右鍵並錨定選取
		if (!tree.isEnabled()) return;
		try{
			if(e.getModifiers() != 4) return;
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				DBATreeNode node = (DBATreeNode) path.getLastPathComponent();
				if (node != null) {
					// 將選取錨定到右鍵命中的節點，避免流程依賴舊的 last-selected
					setSelectionPathProgrammatically(path);
					node.displayMenu(e);
				}
				return;
			}
		}catch(OutOfMemoryError oome) {
			GuiUt.showOutOfMemoryErrorDlg(oome);
		}

	}
	
	/**
	 * Passes the flag to the SQL editor frame of every connected database that has one open.
	 */
	public void switchSqlEditor(boolean enable) {
		Enumeration<RootTreeNode> e = (Enumeration) databasesRoot.children();
		while(e.hasMoreElements()) {
			RootTreeNode child = e.nextElement();
			if (child != null && child.jsqlFrame != null) {
				child.jsqlFrame.switchSqlEditor(enable);
			}
		}
	}	

	/**
	 * For every database root, releases its resources with clean() and closes its JDBC connection.
	 * A failed close is printed and the loop goes on, so the remaining connections are still
	 * closed before all children are detached.
	 */
	public void removeTree() {
		Enumeration<RootTreeNode> e = (Enumeration) databasesRoot.children();
		while (e.hasMoreElements()) {
			RootTreeNode child = e.nextElement();
			child.clean();
			DatabaseConnection conn = child.getConnection();
			try {
				conn.getDbConnection().close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		databasesRoot.removeAllChildren();
	}	
	/**
	 * Set by the transfer handler while a drag hovers the tree, and cleared on drag exit or drop;
	 * while it is true, the selection listener does nothing.
	 */
	private boolean moveTableFlag;
	public void setMoveTableFlag(boolean flag){
		this.moveTableFlag = flag;
	}
	/**
	 * Accepts drops of dragged items onto a different tablespace node of the same database and
	 * runs the move dialog on a worker thread.
	 */
	private class Transfer extends TransferHandler{
		
		private static final long serialVersionUID = -1305582842456388807L;	
		/**
		 * Source of the current drag. It is captured from the selection at the first canImport
		 * call and cleared on drag exit or after an import.
		 */
		private TreePath oldPath = null;
		/**
		 * Label of the source node. It is used both to reject drops back onto the same tablespace
		 * and as the source name passed to the move dialog.
		 */
		private String currentSpaceName;
		
		public void setPath(TreePath oldPath){
			this.oldPath = oldPath;
		}
		/**
		 * Accepts only a tablespace target under the same RootTreeNode as the source, other than
		 * SYSTABLESPACE, TMPTABLESPACE and the source itself. For example, dragging from USERSPACE
		 * onto DATASPACE in the same database returns true, while a target in another database
		 * returns false and hides the drop location.
		 */
		@Override
		public boolean canImport(TransferHandler.TransferSupport support){
			DbFrame.frame.treePanel.setMoveTableFlag(true);
			boolean isTargetNode = false;
			DbaTree tree = (DbaTree)support.getComponent();
			
			if(this.oldPath == null){
				this.oldPath = tree.getSelectionPath();
			}
			
			TreePath dropPath = tree.getSelectionPath();
			
			if(dropPath != null && this.oldPath != null){
				Object srcNode = this.oldPath.getLastPathComponent();
				Object targetNode = dropPath.getLastPathComponent();
				currentSpaceName = srcNode.toString();
				
				RootTreeNode srcRoot = getRootTreeNode(this.oldPath);
				RootTreeNode targetRoot = getRootTreeNode(dropPath);
				
				if(srcRoot !=null && targetRoot != null){
					if(srcRoot != targetRoot){
						support.setShowDropLocation(false);
						return false;
					}else{
						String currentPathName = targetNode.toString();
						if(targetNode instanceof TableSpaceTreeNode && !currentPathName.equals("SYSTABLESPACE") 
								&& !currentPathName.equals("TMPTABLESPACE")){
							
							//首先判断是否是在同一个表空间内拖拽，如果是，则不执行操作。
							if(!currentPathName.equals(currentSpaceName)){
								isTargetNode = true;
							}
						}
						support.setShowDropLocation(true);
						return isTargetNode;
					}
				}
			}
			
			return false;
		}
		/**
		 * Walks from the leaf toward the top, so the nearest RootTreeNode ancestor is returned;
		 * null when the path has none.
		 */
		private RootTreeNode getRootTreeNode(TreePath path){
			if(path == null) return null;
			Object[] objs = path.getPath();
			for(int i = objs.length - 1; i >= 0; i--){
				if(objs[i] instanceof RootTreeNode){
					return (RootTreeNode)objs[i];
				}
			}
			
			return null;
		}
		
		/**
		 * The selection at drop time is the target. The payload is read from the first offered
		 * flavor as a list of String arrays, and the fourth field of the first entry equal to
		 * INDEX, ignoring case, switches the dialog to index mode. The tree is frozen before the
		 * worker starts, and the worker's finally unfreezes it even if the dialog throws.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public boolean importData(JComponent comp,Transferable t){
			
			DbFrame.frame.treePanel.setMoveTableFlag(false);
			
			final TreePath path = ((DbaTree)comp).getSelectionPath();
			
			if(path == null) return false;	
			
			DataFlavor[] df = t.getTransferDataFlavors();			
			
			ArrayList<String[]> data = null;
			try {
				data = (ArrayList<String[]>)t.getTransferData(df[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
			final ArrayList<String[]> data1 = data;
			
			DbaTreePane.this.freezeTreeSelection(true);
			new Thread(){
				public void run() {
					try {
					final RootTreeNode srcRoot = getRootTreeNode(oldPath);
					final RootTreeNode targetRoot = getRootTreeNode(path);
					
					if(srcRoot ==null || targetRoot == null) return;					
					
					boolean isIndex = false;
					
					String[] data0 = null;
					if(data1 != null && (data0 = data1.get(0)) != null){
						if(data0[3].compareToIgnoreCase("INDEX") == 0){
							isIndex = true;
						}
					}
					new MoveTableSpaceDialog(targetRoot.getConnection(),
							DbFrame.frame,currentSpaceName,data1,path.getLastPathComponent().toString(),isIndex);
					
					DbaTreePane.this.freezeTreeSelection(false);
					
					// Both the source and the target tablespace nodes are redisplayed, so their
					// panels show the moved objects.
					Object srcNode = oldPath.getLastPathComponent();
					if(srcNode instanceof DBATreeNode){
						((DBATreeNode)srcNode).display(true);
					}
					
					Object node = path.getLastPathComponent();
					if(node instanceof DBATreeNode){
						((DBATreeNode)node).display(true);
					}
					
					oldPath = null;
					} finally {
						DbaTreePane.this.freezeTreeSelection(false);
					}
					
				}
			}.start();
			
			return true;
		}
	}
	
	// ===== common helpers =====
    private interface NodeBuilder {
        /**
         * Builds a node from a Key3. The Key3 overload of refreshChildrenFromSql adapts it to
         * NodeBuilderT.
         */
        DBATreeNode build(Key3 key);
    }
    /**
     * Builds a new child node from one mapped row; it is called only for rows that no existing
     * child matches.
     */
    private interface NodeBuilderT<T> {
        DBATreeNode build(T t);
    }
    /**
     * Supplies the three keys that isFound compares, both to find stale children and to skip rows
     * that already have a node.
     */
    private interface IdentityExtractor<T> {
        String s1(T t);
        String s2(T t);
        String s3(T t);
    }
    /**
     * Immutable triple of row values, used as both the row object and its identity when no custom
     * extractor is given.
     */
    private static final class Key3 {
        final String s1, s2, s3;
        Key3(String s1, String s2, String s3) { this.s1 = s1; this.s2 = s2; this.s3 = s3; }
    }

    /* ------------------------- */
    /*  Fetch Row --> Object T   */
    /* ------------------------- */
    private <T> void refreshChildrenFromSql(DBATreeNode parent,
            boolean useLabels, // true=用 labels 取值；false=用 column index 取值
            String sql,
            Object colsOrLabels, // String[] labels 或 int[] 索引
            Object[] params,
            DbFetchUtil.RowMapper<T> mapper,
            IdentityExtractor<T> id,
            NodeBuilderT<T> builder) {
    	
    	// Synchronizes a parent's children with a query result. It fetches the rows, maps each one
    	// to T and removes children that no row matches together with their display panels. It
    	// then inserts a node for each unmatched row, sorts all children by label and reselects
    	// the previously selected label. Rows are read by label or by column index depending on
    	// useLabels, with colsOrLabels cast to match.
    	if (parent == null) return;
        RootTreeNode root = parent.getRoot();
        // The selected label is captured before any change, because removing or moving nodes can
        // clear the JTree selection.
        String prevSelected = getSelectedChildToStringUnderParent(parent);

        // 建立最新子節點集合
        List<T> latest;
        try {
            Connection conn = root.getConnection().getDbConnection();
            List<String[]> rows = useLabels
                    ? DbFetchUtil.fetchRowsByLabel(conn, sql, (String[]) colsOrLabels, params)
                    : DbFetchUtil.fetchRowsByIndex(conn, sql, (int[]) colsOrLabels, params);
            latest = new ArrayList<T>(rows.size());
            for (String[] r : rows) latest.add(mapper.map(r));
        } catch (SQLException ex) {
            // On a query failure a dialog is shown and the children are left untouched.
            GuiUt.showSQLException(this, null, ex);
            return;
        }

        // 刪除舊子節點
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            DBATreeNode child = (DBATreeNode) parent.getChildAt(i);
            if (!existsInLatest(child, latest, id)) {
                // The stale node's panel is removed from the right-hand content area before the
                // node leaves the tree.
                DbFrame.frame.getContentPanel().remove(child.getDisplayPanel()); // 右側清掉對應 viewer 
                treeModel.removeNodeFromParent(child); // 左邊從樹移除
            }
        }

        // 加入新子節點
        for (T t : latest) {
            String s1 = id.s1(t), s2 = id.s2(t), s3 = id.s3(t);
            DBATreeNode exist = getTreeNode(parent, s1, s2, s3);
            if (exist == null) {
                DBATreeNode nn = builder.build(t);
                // New nodes go in at their sorted position by label, so most rows need no move in
                // the final reorder.
                int idx = findInsertIndexByToString(parent, nn.toString());
                treeModel.insertNodeInto(nn, parent, idx);
            }
        }

        // The final order is by label, ignoring case, whatever ORDER BY the query used.
        reorderChildrenAlphabetically(parent);
        restoreSelectionByToString(parent, prevSelected);
    }
    /**
     * Linear scan; a child is kept if any row's keys satisfy its isFound.
     */
    private static <T> boolean existsInLatest(DBATreeNode child, Iterable<T> latest, IdentityExtractor<T> id) {
        for (T t : latest) {
            if (child.isFound(id.s1(t), id.s2(t), id.s3(t))) return true;
        }
        return false;
    }
    
	/* ------------------------- */
    /*  (Node List, Table Row )  */
    /* ------------------------- */
	private void refreshChildrenFromSql(DBATreeNode parent,
            boolean useLabels,
            String sql,
            Object colsOrLabels,   // String[] labels 或 int[] index
            Object[] params,
            DbFetchUtil.RowMapper<Key3> toKey3,
            NodeBuilder builder) {
			// Key3 variant of the loader. All three Key3 fields become the identity, and the Key3
			// NodeBuilder is wrapped as a NodeBuilderT.
			refreshChildrenFromSql(parent, useLabels, sql, colsOrLabels, params, toKey3,
			new IdentityExtractor<Key3>() {
			@Override public String s1(Key3 k) { return k.s1; }
			@Override public String s2(Key3 k) { return k.s2; }
			@Override public String s3(Key3 k) { return k.s3; }
			},
			new NodeBuilderT<Key3>() {
			@Override public DBATreeNode build(Key3 k) { return builder.build(k); }
			});
	}

	/**
	 * One stored-command row. The module travels to the node but is not part of its identity keys.
	 */
	private static final class CommandRow {
	    final String module, owner, name;  
	    final int numParm;                  // NUM_PARM
	    CommandRow(String module, String owner, String name, int numParm) {
	        this.module = module; this.owner = owner; this.name = name; this.numParm = numParm;
	    }
	}
	/**
	 * Returns 0 for null, empty or non-numeric text, so a malformed NUM_PARM never aborts a
	 * refresh.
	 */
	private static int parseIntSafe(String s) {
	    try { return Integer.parseInt(s); } catch (Exception e) { return 0; }
	}
	/**
	 * One replication row; owner, table and replication name form its identity.
	 */
	private static final class ReplicationRow {
	    final String replName;   // REPLICATION_NAME
	    final String type;       // TYPE
	    final String owner;      // TABLE_OWNER
	    final String table;      // TABLE_NAME
	    final String project;    // PROJECT

	    ReplicationRow(String replName, String type, String owner,
	                   String table, String project) {
	        this.replName = replName;
	        this.type = type;
	        this.owner = owner;
	        this.table = table;
	        this.project = project;
	    }
	}
	/**
	 * Splits proj into pieces of chunkLen characters, trims each one, drops blank pieces and joins
	 * the rest with ", ". For example, 300 characters with a length of 128 give pieces of 128, 128
	 * and 44. Null or empty text, or a non-positive length, yield an empty string.
	 */
	private static String formatProjectChunks(String proj, int chunkLen) {
	    if (proj == null || proj.length() == 0 || chunkLen <= 0) return "";
	    final int len = proj.length();
	    final StringBuilder sb = new StringBuilder(len + 8);
	    for (int i = 0; i < len; i += chunkLen) {
	        final int end = Math.min(i + chunkLen, len);
	        final String sub = proj.substring(i, end).trim();
	        if (sub.length() == 0) continue;
	        if (sb.length() > 0) sb.append(", ");
	        sb.append(sub);
	    }
	    return sb.toString();
	}
	/**
	 * One user row; name is the identity and isSysdba is true only when the DBA level was 2.
	 */
	private static final class UserRow {
	    final String name;
	    final boolean isSysdba;
	    UserRow(String name, boolean isSysdba) { this.name = name; this.isSysdba = isSysdba; }
	}
	/**
	 * Trims before parsing, and returns 0 for null or unparsable text.
	 */
	private static short parseShortSafe(String s) {
	    if (s == null) return 0;
	    try { return Short.parseShort(s.trim()); } catch (Exception e) { return 0; }
	}
	/**
	 * Returns the index of the first child whose label sorts after s, ignoring case, or the child
	 * count. For example, with children ALPHA and Delta, s = "beta" compares greater than ALPHA
	 * and less than Delta, so the result is 1.
	 */
	private int findInsertIndexByToString(DBATreeNode parent, String s) {
	    // null 視為 ""，其他依 toString() 不分大小寫比較
	    final String target = (s == null ? "" : s);
	    final int count = parent.getChildCount();
	    for (int i = 0; i < count; i++) {
	        DBATreeNode c = (DBATreeNode) parent.getChildAt(i);
	        String cs = String.valueOf(c.toString());
	        if (target.compareToIgnoreCase(cs) < 0) return i;
	    }
	    return count;
	}
	/**
	 * Null when nothing is selected or the selection is not a DBATreeNode.
	 */
	public DBATreeNode getLastSelectedTreeNode() {
		Object obj = tree.getLastSelectedPathComponent();
		if (obj instanceof DBATreeNode)
			return (DBATreeNode) obj;
		return null;
	}
	/**
	 * Returns the selected node's label when parent is the selected node itself or one of its
	 * ancestors, and null otherwise. restoreSelectionByToString later matches that label against
	 * direct children only.
	 */
	private String getSelectedChildToStringUnderParent(DBATreeNode parent) {
	    TreePath sel = tree.getSelectionPath();
	    if (sel == null) return null;
	    Object last = sel.getLastPathComponent();
	    if (!(last instanceof DBATreeNode)) return null;
	    DBATreeNode selNode = (DBATreeNode) last;

	    // 不要假设 child 的 parent 就是这个 tree model 的 parent
	    for (DBATreeNode p = selNode; p != null; p = (DBATreeNode) p.getParent()) {
	        if (p == parent) {
	            return String.valueOf(selNode.toString());
	        }
	    }
	    return null;
	}
	/**
	 * Selects the first direct child whose label equals the given one, ignoring case, and scrolls
	 * to it; a null label does nothing.
	 */
	private void restoreSelectionByToString(DBATreeNode parent, String label) {
	    if (label == null) return;
	    for (int i = 0; i < parent.getChildCount(); i++) {
	        DBATreeNode c = (DBATreeNode) parent.getChildAt(i);
	        if (label.equalsIgnoreCase(String.valueOf(c.toString()))) {
	            TreePath p = new TreePath(treeModel.getPathToRoot(c));
	            tree.setSelectionPath(p);
	            tree.scrollPathToVisible(p);
	            break;
	        }
	    }
	}
	/**
	 * Sorts the children by label, ignoring case, then moves each one into place through the model
	 * so the JTree gets events. For example, [b, A, c] sorts to [A, b, c]: A moves to index 0,
	 * which shifts b to 1, and c is already at 2.
	 */
	private void reorderChildrenAlphabetically(DBATreeNode parent) {
	    final int count = parent.getChildCount();
	    if (count <= 1) return;

	    // 抓出所有子節點
	    List<DBATreeNode> list = new ArrayList<DBATreeNode>(count);
	    for (int i = 0; i < count; i++) {
	        list.add((DBATreeNode) parent.getChildAt(i));
	    }

	    // 依 toString() 排序（大小寫不敏感）
	    Collections.sort(list, new Comparator<DBATreeNode>() {
	        @Override public int compare(DBATreeNode a, DBATreeNode b) {
	            return String.valueOf(a.toString()).compareToIgnoreCase(String.valueOf(b.toString()));
	        }
	    });

	    // 透過 insertNodeInto 按順序重排，讓 TreeModel 發出正確事件
	    for (int i = 0; i < list.size(); i++) {
	        DBATreeNode ch = list.get(i);
	        int cur = parent.getIndex(ch);
	        if (cur != i) {
	            treeModel.insertNodeInto(ch, parent, i);
	        }
	    }
	}
	
	/**
	 * Add a database root node under the top-level Databases node.
	 * @param conn       database connection
	 * @param dbname     database name
	 * @param user       login user name
	 */
	
	public RootTreeNode addDatabase(DatabaseConnection conn, String dbname, String user) {
	    // Rebuilds the top node and model if they are missing. Unlike initDatabaseTree(conn, ...),
	    // this method does not set authority.
	    if (databasesRoot == null) {
	        databasesRoot = new DefaultMutableTreeNode("Databases");
	        if (treeModel != null) {
	            treeModel.setRoot(databasesRoot);
	        } else {
	            treeModel = new DefaultTreeModel(databasesRoot);
	        }
	    }

	    RootTreeNode dbRoot = new RootTreeNode(conn, dbname, user);

	    // 掛到 Databases 根
	    databasesRoot.add(dbRoot);
	    // Reloading the top node refreshes the JTree's view of its structure; the new root is then
	    // expanded and selected.
	    if (treeModel != null) treeModel.reload(databasesRoot);
	    
	    if (tree != null) {
            TreePath path = new TreePath(((DefaultTreeModel)tree.getModel()).getPathToRoot(dbRoot));
            tree.expandPath(path);
            tree.setSelectionPath(path);
        }
	    return dbRoot;
	}
	
	/**
	 * Collects the path of every currently expanded node, visiting the subtree in preorder.
	 */
	private List<TreePath> getExpandedPaths(JTree tree, TreeNode root) {
	    List<TreePath> paths = new ArrayList<TreePath>();
	    @SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) ((DefaultMutableTreeNode) root).preorderEnumeration();
	    while (e.hasMoreElements()) {
	        DefaultMutableTreeNode node = e.nextElement();
	        TreePath path = new TreePath(node.getPath());
	        if (tree.isExpanded(path)) {
	            paths.add(path);
	        }
	    }
	    return paths;
	}
	
	/**
	 * Expands each saved path again; a path whose nodes are no longer in the model has nothing to
	 * expand.
	 */
	private void restoreExpandedPaths(JTree tree, List<TreePath> paths) {
	    for (TreePath path : paths) {
	        tree.expandPath(path);
	    }
	}
	
	/**
	 * Saves the expanded paths first, because reloading the top node collapses the JTree's
	 * expanded branches, and re-expands them after the removal. The SQL editor frame and every
	 * loaded panel under the root are released before the node is detached.
	 */
	public void removeDatabase(RootTreeNode dbRoot) {

	    if (databasesRoot == null || dbRoot == null) return;
	    
	    List<TreePath> expandedPaths = getExpandedPaths(tree, databasesRoot);
	    
	    // 關閉並解除該 root 底下的 JSqlEditFrame（從內容區移除）
		if (dbRoot.jsqlFrame != null) {
			DbFrame.frame.getContentPanel().remove(dbRoot.jsqlFrame);
			dbRoot.jsqlFrame = null;
		}
		disposePanelsUnder(dbRoot);
		// 從 Databases 移除該節點
		databasesRoot.remove(dbRoot);
		if (treeModel != null)
			treeModel.reload(databasesRoot);

		restoreExpandedPaths(tree, expandedPaths);
	}

	
	/**
	 * Walks the subtree in preorder, root included, and calls clean() only on nodes that have a
	 * display panel.
	 */
	@SuppressWarnings("unchecked")
	private void disposePanelsUnder(DBATreeNode root) {
	    if (root == null) return;
	    Enumeration<DBATreeNode> e =
	        (root instanceof DBATreeNode) ? (Enumeration<DBATreeNode>) (Enumeration) root.preorderEnumeration()
	                                      : Collections.enumeration(Collections.singleton(root));
	    while (e.hasMoreElements()) {
	        Object n = e.nextElement();
	        if (n instanceof DBATreeNode) {
	            DBATreeNode dn = (DBATreeNode) n;
	            Component comp = dn.getDisplayPanel();
	            if (comp != null) {
	                // 有顯示面板的節點才釋放資源
	                dn.clean();
	            }
	        }
	    }
	}
	
	/**
	 * Removes the first child whose label equals dbname exactly, then reloads. Unlike
	 * removeDatabase, no panels are cleaned here.
	 */
	public void removeDatabaseByName(String dbname) {

	    if (databasesRoot == null || dbname == null) return;
	    // 走訪 Databases 底下的所有子節點（RootTreeNode）
	    for (int i = 0; i < databasesRoot.getChildCount(); i++) {
	        Object child = databasesRoot.getChildAt(i);
	        if (child == null) continue;

	        if (dbname.equals(child.toString())) {

	            databasesRoot.remove(i);

	            if (treeModel != null)
	                treeModel.reload(databasesRoot);

	            break; // 找到就結束
	        }
	    }

	}
	
	/**
	 * The RootTreeNode of the current selection, or null with no selection.
	 */
	public RootTreeNode getCurrentRoot() {
	    DBATreeNode node = getLastSelectedTreeNode();
	    if (node != null) {
	        return node.getRoot();
	    }
	    return null;
	}

    /**
     * True when no database root is attached.
     */
    public boolean isEmpty() {
        return databasesRoot.getChildCount() == 0;
    }
    
    public List<RootTreeNode> getConnectedDatabases() {
        return getConnectedDatabases(this.databasesRoot);
    }
    
    /**
     * Copies only the RootTreeNode children; a null top node yields an empty list.
     */
    public List<RootTreeNode> getConnectedDatabases(DefaultMutableTreeNode databasesRoot){
    	List<RootTreeNode> list = new ArrayList<RootTreeNode>();
    	if(databasesRoot == null) return list;
		Enumeration<?> e = databasesRoot.children();
    	while(e.hasMoreElements()){
    		Object child = e.nextElement();
    		if(child instanceof RootTreeNode){
    			list.add((RootTreeNode)child);
    		}
    	}
    	
    	return list;
    }

    /**
     * 選擇要操作的資料庫。
     * 如果有多個 database 連線，就會跳出選單讓使用者選。
     */
    public RootTreeNode chooseDatabase(Component parent) {
        // No connection shows a warning and returns null, and a single connection is returned
        // without asking. With several, the user picks one by label, and the first node with that
        // label wins if labels repeat. Cancelling returns null.
        List<RootTreeNode> dbNodes = getConnectedDatabases(this.databasesRoot);

        if (dbNodes.isEmpty()) {
            JOptionPane.showMessageDialog(parent, "No connected databases.", "Warning", JOptionPane.WARNING_MESSAGE);
            return null;
        }

        if (dbNodes.size() == 1) {
            // 只有一個 db，直接使用
            return dbNodes.get(0);
        }

        // 多個 db，讓使用者選擇
        String[] displayNames = new String[dbNodes.size()];
        for (int i = 0; i < dbNodes.size(); i++) {
            displayNames[i] = dbNodes.get(i).toString();
        }
        DBAResourceBundle res = DbFrame.frame.res;
        Object selected = JOptionPane.showInputDialog(
                parent,
                res.getString("Select_database_to_perform"),
                res.getString("Select_Database"),
                JOptionPane.PLAIN_MESSAGE,
                null,
                displayNames,
                displayNames[0]
        );

        if (selected == null) return null; // 使用者取消

        for (RootTreeNode node : dbNodes) {
            if (node.toString().equals(selected.toString())) {
                return node;
            }
        }

        return null;
    }

    /**
     * 選擇資料庫並輸出選擇結果
     */
    public void onToolbarAction(Component parent) {
        // Prints the chosen database's label, or a cancel message when none was chosen.
        RootTreeNode dbNode = chooseDatabase(parent);
        if (dbNode == null) {
            System.out.println("使用者取消選擇。");
            return;
        }

        System.out.println("執行動作於：" + dbNode.toString());
    }
    
    /**
     * 判斷是否已有與指定 dbname/user 對應的 RootTreeNode（host/port 不比對）
     */
    public boolean isDatabaseAlreadyConnected(String host, String port, String dbName, String user) {
        // Database name and user are compared ignoring case, and two nulls count as equal.
        if (databasesRoot == null) {
            return false;
        }

        @SuppressWarnings("unchecked")
		Enumeration<RootTreeNode> e = (Enumeration) databasesRoot.children();
        while (e.hasMoreElements()) {
            RootTreeNode node = e.nextElement();
            DatabaseConnection conn = node.getConnection();

            String nodeDbName = conn.dbname;
            String nodeUser = conn.username;

            // 比對名稱與帳號
            if (equalsIgnoreCaseSafe(dbName, nodeDbName)
                    && equalsIgnoreCaseSafe(user, nodeUser)) {
                return true;
            }
        }

        return false;
    }

    // helper for null-safe string compare
    private boolean equalsIgnoreCaseSafe(String a, String b) {
        // Two nulls are equal, one null is not, and otherwise case is ignored.
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.equalsIgnoreCase(b);
    }
    
    // 將單擊的 primary.display() 延遲執行，若在閾值內偵測到雙擊則由雙擊事件取消
	private void scheduleSingleClickDisplay(DBATreeNode node, TreePath path) {
		// Only one single-click display can be pending. A newer selection replaces the node and
		// path and stops the earlier timer.
		this.pendingPrimaryNode = node;
		this.pendingPrimaryPath = path;
		if (this.singleClickTimer != null && this.singleClickTimer.isRunning()) {
			this.singleClickTimer.stop();
		}
		final Component helpComp = this;
		// Fires once after 400 ms and displays the node only if the selection still equals the
		// path recorded when it was scheduled. The pending fields are cleared in finally, so a
		// later cancel finds nothing left.
		this.singleClickTimer = new Timer(400, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try{
					if (pendingPrimaryNode == null) return;
					// 檢查在這 400ms 內選取路徑是否變更，若已變更則不顯示
					TreePath currentPath = tree.getSelectionPath();
					if (currentPath == null || !currentPath.equals(pendingPrimaryPath)) return;
					DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					DbFrame.frame.setStatusDisc("  ");
					DbFrame.frame.setHelpID(helpComp, pendingPrimaryNode.getHelpID());
					pendingPrimaryNode.displayInPrimary();
				}catch(OutOfMemoryError oome) {
					GuiUt.showOutOfMemoryErrorDlg(oome);
				}finally{
					DbFrame.frame.setCursor(Cursor.getDefaultCursor());
					pendingPrimaryNode = null;
					pendingPrimaryPath = null;
				}
			}
		});
		this.singleClickTimer.setRepeats(false);
		this.singleClickTimer.start();
	}

	/**
	 * Stops any pending timer and clears the node and path; the timer callback also returns early
	 * on a null node.
	 */
	private void cancelSingleClickDisplay() {
		if (this.singleClickTimer != null && this.singleClickTimer.isRunning()) {
			this.singleClickTimer.stop();
		}
		this.pendingPrimaryNode = null;
		this.pendingPrimaryPath = null;
	}

}
