/*
 * Shows one table's details as tabs, built from a tree node's owner, name and type. All panels are
 * created in the constructor, but most of them load their data only when first selected: the
 * change listener maps the selected index to that panel's init and load calls, so the tab order in
 * jbInit and the case numbers in this_stateChanged must stay in step. The child panels read their
 * resource bundle, owner, name and connection from this object. It also sets the help ID for the
 * selected tab and builds a tab header with a hover close button and a right-click close menu.
 */
package dalravia.Table;

import com.syscom.dm.dba.sca.ComponentPrivilege;
import com.syscom.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import queryAnalyzer.QueryFrame;

/**
 * table information detail panel
 *
 */
public class TableInfo extends DbaTabbedPane implements ComponentPrivilege
{
	/**
	 * This is a field initializer, so it runs before the constructor body and the panels created
	 * in jbInit can read it.
	 */
	public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"jdbaproperties.dalravia.TableRes", LocaleManager.getLocale());
	public TableSchema schemaPanel = null;
	public TableProperties propertiesPanel = null;
	public TablePermission permissionPanel = null;
	public TableStatistics statisticsPanel = null;
	public TableDependency dependencyPanel = null;
	public DataPanel dataPanel = null;
	public TableDependencyGraph dependGraphPanel = null;

	private String table_type = "";
	public String table_owner = "";
	public String table_name = "";

	public boolean isExistSerial = false;

	public TableInfo(TableTreeNode tableNode)
	{
		super(tableNode);
		// Any failure is caught and printed, so panels not yet created stay null.
		try
		{
			// Get table_owner, table_name, table_type
			table_owner = tableNode.getTableOwner();
			table_name = tableNode.getTableName();
			table_type = tableNode.getTableType();

			// new DbaPanel
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("TableInfo failed: " + e.getMessage());
		}
	}

	private void jbInit() throws Exception
	{
		schemaPanel = new TableSchema("table.info.schema", this);
		propertiesPanel = new TableProperties("table.info.properties", this);
		permissionPanel = new TablePermission("table.info.permission", this);
		statisticsPanel = new TableStatistics("table.info.statistics", this);
		dependencyPanel = new TableDependency("table.info.dependecy", this);
		dataPanel = new DataPanel("table.info.editdata", this);
		dependGraphPanel = new TableDependencyGraph("table.info.dependecy",
				this);

		this.setName("TableTabbedPane");

		this.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				TableInfo.this.this_stateChanged(e);
			}

		});

		this.add(res.getTitle("Schema"), schemaPanel);
		this.add(res.getTitle("Properties"), propertiesPanel);
		// On a connection that is not secure, a placeholder fills the Permissions slot;
		// permissionPanel is still created, and case 2 checks isSecure again so it is never
		// loaded.
		if (!_conn.isSecure)
		{
			JPanel panel = new JPanel();
			JLabel label = new JLabel();
			label.setText("Not available");
			panel.add(label, null);

			this.add(res.getTitle("Permissions"), panel);
		}
		else
		{
			this.add(res.getTitle("Permissions"), permissionPanel);
		}
		this.add(res.getTitle("Dependencies"), dependencyPanel);
		this.add(res.getTitle("Dependency_Graph"), dependGraphPanel);
		this.add(res.getTitle("Statistics"), new JScrollPane(statisticsPanel));// statisticsPanel
		this.add(res.getTitle("Edit_Data"), dataPanel);
		// No DefTablePanel has been added yet at this point, so getDefTablePanel creates a new one
		// for the DDL tab.
		this.add("DDL", getDefTablePanel());

		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce(table_owner, table_name);
	}

	public int getComponentType()
	{
		return 101;
	}

	public void grantOnce(boolean enabled)
	{
		// Enables or disables the tab at index 5; case 6 checks that same flag before building the
		// data panel.
		setEnabledAt(5, enabled);
	}

	public void grant(boolean enabled)
	{
	}

	@Override
	public void this_stateChanged(ChangeEvent e)
	{
		int index = this.getSelectedIndex();
		// getSelectedIndex returns -1 when no tab is selected, and this guard ignores that case.
		if (index < 0 || index >= this.getComponentCount())
		{
			return;
		}

		Component panel = this.getComponentAt(index);
		if (panel instanceof DbaPanel)
		{
			String helpid = ((DbaPanel) panel).getHelpIDString();
			DbFrame.frame.setHelpMenuitem(helpid);
			CSH.setHelpIDString(this, helpid);
		}
		else if (panel instanceof QueryFrame)
		{
			String helpid = ((QueryFrame) panel).getHelpIDString();
			DbFrame.frame.setHelpMenuitem(helpid);
			CSH.setHelpIDString(this, helpid);
		}

		// The wait cursor covers the lazy load below and is reset after the switch.
		DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// open new tab
		switch (index)
		{
		// Case numbers are tab positions from jbInit: 0 Schema (nothing to load), 1 Properties, 2
		// Permissions, 3 Dependencies, 4 Dependency_Graph, 5 Statistics, 6 Edit_Data, 7 DDL.
		case 1:
		{
			propertiesPanel.initPanel();
			break;
		}
		case 2: // Permisson
		{
			if (_conn.isSecure && permissionPanel.initPanel())
			{
				permissionPanel.refreshData();
			}
			break;
		}
		case 3: // Dependency
		{
			if (dependencyPanel.initPanel())
			{
				dependencyPanel.getDependencies(table_owner, table_name);
			}
			break;
		}
		case 4: // Dependency_Graph
		{
			// The graph is built only once, and dependencies are fetched first so the lists exist
			// when initPanel constructs the graph pane.
			if (dependGraphPanel.getComponentCount() == 0)
			{
				dependGraphPanel.getDependencies(table_owner, table_name);
				dependGraphPanel.initPanel();
			}
			break;
		}
		case 5: // Statistics
		{
			if (statisticsPanel.initPanel())
			{
				statisticsPanel.getTableStatistics();
			}
			break;
		}
		case 6: // Edit data
			if (dataPanel.getComponentCount() == 0 && isEnabledAt(5))
			{
				dataPanel.initPanel();
			}
			break;
		default:
			break;
		}

		DbFrame.frame.setCursor(Cursor.getDefaultCursor());
	}

	public void clean()
	{
		dataPanel.clean();
	}

	public void rename(ActionEvent e)
	{
		schemaPanel.Rename_Button_actionPerformed(e);
	}

	public void defTable(ActionEvent e)
	{
		// JTabbedPane removes a component that is already present before inserting it again, so an
		// existing DDL panel moves to the end under the new title; the last tab is then selected.
		this.add(DbFrame.frame.res.getString("DefTable"), this.getDefTablePanel());
		this.setSelectedIndex(this.getComponentCount() - 1);
	}

	private DefTablePanel getDefTablePanel()
	{
		DefTablePanel panel = null;
		Component comp = null;
		int count = this.getTabCount();

		// The search goes from the last tab backwards and returns the first DefTablePanel it
		// finds, or a new panel if there is none.
		for (int i = count - 1; i >= 0; i--)
		{
			comp = this.getComponentAt(i);
			if (comp instanceof DefTablePanel)
			{
				panel = (DefTablePanel) comp;
				break;
			}
		}
		if (panel == null)
		{
			panel = new DefTablePanel(this._conn, "table.info.deftable",
					this.table_owner, this.table_name);
		}
		return panel;
	}

	public JPanel createTabHeader(JTabbedPane tabbedPane, final TableInfo panel) {
        JPanel tabHeader = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tabHeader.setOpaque(false);
        // The header text is the tree node's string followed by two spaces, which separate it from
        // the close button.
        JLabel label = new JLabel(_treeNode.toString()+"  ");
        tabHeader.add(label);

        final JButton closeButton = new JButton("X");
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setBorder(BorderFactory.createEmptyBorder());
        closeButton.setFocusable(false);

        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The index is looked up at click time because tab positions shift as other tabs
                // are closed.
                int index = tabbedPane.indexOfComponent(panel);
                if (index != -1)
                    tabbedPane.remove(index);
            }
        });
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                closeButton.setVisible(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Component source = e.getComponent();
                // mouseExited also fires when the cursor moves from the header onto one of its
                // children; converting the point to header coordinates keeps the button visible
                // while the cursor is still inside the header.
                Point mouseLocation = SwingUtilities.convertPoint(source, e.getPoint(), tabHeader);
                if (!tabHeader.contains(mouseLocation))
                    closeButton.setVisible(false);
            }
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    int index = tabbedPane.indexOfComponent(panel);
                    if (index != -1)
                        showPopupMenu(tabbedPane, tabHeader, e, index);
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    // A component with a mouse listener takes the click for itself, so left clicks
                    // select the tab explicitly here.
                    int index = tabbedPane.indexOfTabComponent(tabHeader);
                    if (index != -1)
                        tabbedPane.setSelectedIndex(index);
                }
            }
        };
        tabHeader.addMouseListener(mouseAdapter);
        label.addMouseListener(mouseAdapter);
        // The same adapter is attached to the header, the label and the button, so hover and
        // clicks work whichever of them is under the cursor.
        closeButton.addMouseListener(mouseAdapter);
        // The button stays hidden until the mouse enters the header.
        closeButton.setVisible(false);
        tabHeader.add(closeButton);
        return tabHeader;
	}

	public void showPopupMenu(JTabbedPane tabbedPane,JPanel tabHeader, MouseEvent e, int index) {
        JPopupMenu popupMenu = new JPopupMenu();

        JMenuItem closeItem = new JMenuItem("close");
        closeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // index was captured when the menu opened, so it assumes the tab order has not
                // changed since then.
                tabbedPane.remove(index);
            }
        });

        JMenuItem closeAllItem = new JMenuItem("close all");
        closeAllItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tabbedPane.removeAll();
            }
        });
        JMenuItem closeOthersItem = new JMenuItem("close all but this");
        closeOthersItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The loop runs from the last tab down, so each removal leaves the indexes of tabs
                // not yet visited, including index, unchanged.
                for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--) {
                    if (i != index) {
                        tabbedPane.remove(i);
                    }
                }
            }
        });

        popupMenu.add(closeItem);
        popupMenu.add(closeAllItem);
        popupMenu.add(closeOthersItem);

        popupMenu.show(tabHeader, e.getX(), e.getY());
	}
}
