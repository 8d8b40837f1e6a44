package dalravia.Qbe;

import zenvedex.comp.DbaListChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The column chooser of the query wizard. The left list shows the columns of the table picked
 * last, the right list the columns chosen from any table. A column chosen already is not offered
 * again, and a column taken back goes to the left list only while its table is the one shown.
 */
public class QbeListChooser extends DbaListChooser {
  /**
   * The table shown in the left list. While it is null, removeOtherTables empties the whole left
   * list.
   */
  private TableInfo ti = null;

  public QbeListChooser() {
    super();
    // Every action of the chooser, setRightList included, drops from the left list the columns of
    // other tables.
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeOtherTables();
      }
    });
  }

  /**
   * Names the table whose columns setLeftList brings.
   */
  public void setTableInfo(TableInfo ti) {
    this.ti = ti;
  }

  private static boolean isSameTable(TableInfo a, TableInfo b) {
    // Owner, name and alias must all match, so one table under two aliases counts as two tables.
    return a.getSchemaName().equals(b.getSchemaName()) && a.getTableName().equals(b.getTableName())
        && a.getTableAliasName().equals(b.getTableAliasName());
  }

  private boolean isChosen(ColumnInfo ci) {
    for (int i = 0; i < rightModel.size(); i++) {
      ColumnInfo chosen = (ColumnInfo) rightModel.get(i);
      if (isSameTable(chosen.getTableInfo(), ci.getTableInfo())
          && chosen.getColumnName().equals(ci.getColumnName()))
        return true;
    }
    return false;
  }

  /**
   * Lists the table's columns, leaving out those chosen already. When columns of the table were
   * chosen before, the new ones join their table node, so that the query groups them under one
   * table.
   */
  @Override
  public void setLeftList(Vector items) {
    TableInfo chosenTi = null;
    // Finds the node that columns of this table chosen earlier point to; the first match is kept.
    for (int i = 0; ti != null && i < rightModel.size() && chosenTi == null; i++) {
      TableInfo cti = ((ColumnInfo) rightModel.get(i)).getTableInfo();
      if (isSameTable(cti, ti))
        chosenTi = cti;
    }
    if (chosenTi != null)
      ti = chosenTi;
    Vector v = new Vector();
    for (int i = 0; i < items.size(); i++) {
      ColumnInfo ci = (ColumnInfo) items.elementAt(i);
      if (isChosen(ci))
        continue;
      // Remade on the chosen node, because the test is by identity: every column of one table must
      // share one TableInfo.
      if (chosenTi != null && ci.getTableInfo() != chosenTi)
        ci = new ColumnInfo(chosenTi, ci.getColumnName(), ci.getType(), true);
      v.add(ci);
    }
    super.setLeftList(v);
  }

  /**
   * Takes from the left list the columns of other tables than the one shown.
   */
  private void removeOtherTables() {
    // Runs backwards, so removing index i does not shift the entries still to be checked.
    for (int i = leftModel.size() - 1; i >= 0; i--) {
      ColumnInfo ci = (ColumnInfo) leftModel.get(i);
      if (ti == null || !isSameTable(ci.getTableInfo(), ti))
        leftModel.remove(i);
    }
  }

  /**
   * Replaces the chosen columns, e.g. with their order as adjusted in a later step.
   */
  public void setRightList(Object[] items) {
    rightModel.clear();
    for (int i = 0; i < items.length; i++)
      rightModel.addElement(items[i]);
    // Fired so the listener prunes the left list to the shown table, as after a move in the
    // chooser.
    fireActionPerformed();
  }
}
