package dalravia.Qbe.treetable;

import dalravia.Qbe.QbeInterfaceWizardPanel3;
import dalravia.Qbe.TableInfo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table whose first column is the tree of the chosen tables and columns of a QbeTableModel; the
 * other columns show the model's values for the node of each row. A row of the table is a row of
 * the tree, and the two share one selection. The wizard panel's Up, Down and Remove buttons follow
 * the selected node.
 */
public class QbeTreeTable extends JTable {
  private TreeTableCellRenderer tree = null;
  private QbeTableModel model = null;
  private QbeInterfaceWizardPanel3 panel = null;

  public QbeTreeTable(QbeTableModel model, QbeInterfaceWizardPanel3 panel) {
    super();
    this.model = model;
    this.panel = panel;
    setName("QbeTreeTable");
    tree = new TreeTableCellRenderer(model);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new QbeTreeRenderer());

    // The table and the tree select the same rows.
    ListToTreeSelectionModel selectionWrapper = new ListToTreeSelectionModel();
    tree.setSelectionModel(selectionWrapper);
    // The table must use the wrapper's own list model; with a separate one the tree's selection
    // would not follow the table's.
    setSelectionModel(selectionWrapper.getListSelectionModel());
    // setButtonStatus reads only one selected row.
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The adapter's constructor registers listeners on tree and model, so both must be set before
    // this.
    super.setModel(new TreeTableModelAdapter());
    setDefaultRenderer(TreeTableCellRenderer.class, tree);
    setDefaultEditor(TreeTableCellRenderer.class, new TreeTableCellEditor());
    setShowGrid(false);
    // Tree rows and table rows must be the same height for the tree's slices to line up with the
    // cells; 18 is used when the tree has no fixed height.
    setRowHeight(tree.getRowHeight() > 0 ? tree.getRowHeight() : 18);
    tree.setRowHeight(getRowHeight());

    // Each table node keeps whether it is open, so a rebuilt tree opens it again.
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        setExpand(e.getPath(), true);
      }

      public void treeCollapsed(TreeExpansionEvent e) {
        setExpand(e.getPath(), false);
      }
    });
    getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        setButtonStatus();
      }
    });
    // Nothing is selected yet, so Up, Down and Remove start disabled.
    setButtonStatus();
  }

  private void setExpand(TreePath tp, boolean b) {
    Object node = tp.getLastPathComponent();
    if (node instanceof TableInfo)
      ((TableInfo) node).setExpand(b);
  }

  /**
   * Up needs a node before the selected one among its siblings, Down one after it; Remove needs a
   * selected node.
   */
  private void setButtonStatus() {
    // Read from the table's row: the tree's selection may follow only after this listener.
    int row = getSelectedRow();
    TreePath tp = (row < 0) ? null : tree.getPathForRow(row);
    DefaultMutableTreeNode node = (tp == null) ? null : (DefaultMutableTreeNode) tp.getLastPathComponent();
    // The first child has no previous sibling and the last no next one, so neither can move past
    // the end.
    panel.up_Button.setEnabled(node != null && node.getPreviousSibling() != null);
    panel.down_Button.setEnabled(node != null && node.getNextSibling() != null);
    panel.remove_Button.setEnabled(node != null);
  }

  public JTree getTree() {
    return tree;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    // JTable's constructor calls updateUI before tree is assigned.
    if (tree != null)
      tree.updateUI();
  }

  /**
   * The tree column is edited only to pass clicks to the tree, so its row stays selected.
   */
  @Override
  public int getEditingRow() {
    return (getColumnClass(editingColumn) == TreeTableCellRenderer.class) ? -1 : editingRow;
  }

  /**
   * The table model seen by the JTable: the rows the tree shows, and the QbeTableModel's values
   * for their nodes.
   */
  class TreeTableModelAdapter extends AbstractTableModel {
    TreeTableModelAdapter() {
      tree.addTreeExpansionListener(new TreeExpansionListener() {
        public void treeExpanded(TreeExpansionEvent event) {
          // Opening or closing a table changes how many rows exist, so all rows are read again.
          fireTableDataChanged();
        }

        public void treeCollapsed(TreeExpansionEvent event) {
          fireTableDataChanged();
        }
      });
      // The tree updates its rows on the same events, so the table follows afterwards.
      model.addTreeModelListener(new TreeModelListener() {
        public void treeNodesChanged(TreeModelEvent e) {
          delayedFireTableDataChanged();
        }

        public void treeNodesInserted(TreeModelEvent e) {
          delayedFireTableDataChanged();
        }

        public void treeNodesRemoved(TreeModelEvent e) {
          delayedFireTableDataChanged();
        }

        public void treeStructureChanged(TreeModelEvent e) {
          delayedFireTableDataChanged();
        }
      });
    }

    private void delayedFireTableDataChanged() {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // fireTableDataChanged clears the selection. The row index, not the node, is selected
          // again, and only if it still exists: with row 4 selected and 4 rows left, nothing stays
          // selected.
          int row = getSelectedRow();
          fireTableDataChanged();
          if (row >= 0 && row < getRowCount())
            getSelectionModel().setSelectionInterval(row, row);
        }
      });
    }

    public int getColumnCount() {
      return model.getColumnCount();
    }

    public String getColumnName(int column) {
      return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
      // Only the NAME column gets the tree's renderer and editor, which are registered under this
      // class.
      return (column == QbeTableModel.NAME) ? TreeTableCellRenderer.class : Object.class;
    }

    public int getRowCount() {
      // Only rows the tree shows count; columns of a closed table are not rows.
      return tree.getRowCount();
    }

    private Object nodeForRow(int row) {
      TreePath tp = tree.getPathForRow(row);
      // A row past the tree's last row has no path and gives null.
      return (tp == null) ? null : tp.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
      Object node = nodeForRow(row);
      return (node == null) ? null : model.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
      Object node = nodeForRow(row);
      return node != null && model.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
      Object node = nodeForRow(row);
      if (node != null)
        model.setValueAt(value, node, column);
    }
  }

  /**
   * The tree, drawn as the first column: each cell shows the tree's row of that table row.
   */
  class TreeTableCellRenderer extends JTree implements TableCellRenderer {
    /**
     * Set for each cell just before it is painted.
     */
    private int visibleRow = 0;

    TreeTableCellRenderer(QbeTableModel model) {
      super(model);
    }

    /**
     * The tree shows each node's own text (a column's alias, a table's name).
     */
    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
                                     int row, boolean hasFocus) {
      if (value instanceof AbstractDmMutableTreeNode)
        return ((AbstractDmMutableTreeNode) value).getText();
      return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
      // The tree is always as tall as the whole table and starts at its top, so each cell shows
      // one slice of it.
      super.setBounds(x, 0, w, QbeTreeTable.this.getHeight());
    }

    @Override
    public void paint(Graphics g) {
      // Moves the wanted tree row into the cell: row 3 at height 18 shifts the drawing up 54
      // pixels.
      g.translate(0, -visibleRow * getRowHeight());
      super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      visibleRow = row;
      return this;
    }
  }

  /**
   * Hands a click on the tree column to the tree (to open or close a table) and edits nothing.
   */
  class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
      return tree;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
      if (e instanceof MouseEvent) {
        MouseEvent me = (MouseEvent) e;
        int column = columnAtPoint(me.getPoint());
        if (column >= 0 && getColumnClass(column) == TreeTableCellRenderer.class) {
          // Only x is moved to the tree's coordinates by the column's left edge; y stays, because
          // the tree starts at the table's top.
          MouseEvent forTree = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
              me.getX() - getCellRect(0, column, true).x, me.getY(), me.getClickCount(),
              me.isPopupTrigger());
          tree.dispatchEvent(forTree);
        }
      }
      // Never starts editing: the tree gets the click and the table stays as it is.
      return false;
    }

    public Object getCellEditorValue() {
      return null;
    }
  }

  /**
   * The tree's selection model, kept in step with the table's list selection.
   */
  class ListToTreeSelectionModel extends DefaultTreeSelectionModel {
    /**
     * resetRowSelection and updateSelectedPathsFromSelectedRows each change the other's model;
     * this flag stops them calling each other without end.
     */
    private boolean updatingListSelectionModel = false;

    ListToTreeSelectionModel() {
      getListSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateSelectedPathsFromSelectedRows();
        }
      });
    }

    ListSelectionModel getListSelectionModel() {
      // The list selection model that DefaultTreeSelectionModel keeps for its rows.
      return listSelectionModel;
    }

    @Override
    public void resetRowSelection() {
      if (!updatingListSelectionModel) {
        updatingListSelectionModel = true;
        try {
          super.resetRowSelection();
        } finally {
          updatingListSelectionModel = false;
        }
      }
    }

    void updateSelectedPathsFromSelectedRows() {
      if (updatingListSelectionModel)
        return;
      updatingListSelectionModel = true;
      try {
        int min = listSelectionModel.getMinSelectionIndex();
        int max = listSelectionModel.getMaxSelectionIndex();
        // The tree's paths are rebuilt from the selected rows; a row with no path is skipped.
        clearSelection();
        if (min != -1 && max != -1) {
          for (int row = min; row <= max; row++) {
            if (listSelectionModel.isSelectedIndex(row)) {
              TreePath tp = tree.getPathForRow(row);
              if (tp != null)
                addSelectionPath(tp);
            }
          }
        }
      } finally {
        updatingListSelectionModel = false;
      }
    }
  }
}
