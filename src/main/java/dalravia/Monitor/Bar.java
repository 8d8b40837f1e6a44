package dalravia.Monitor;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * One row of the journal graph: a line of blocks, each standing for an equal part of a journal
 * file (or of the whole journal, for the total bar), coloured free, used, or held by a connection.
 * A held block lists its holders in its tooltip, and its popup menu kills one of them.
 */
public class Bar {
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
      "jdbaproperties.dalravia.MonitorRes", LocaleManager.getLocale());

  /** Free part of the total journal */
  Color tjColor = new Color(200, 230, 200);
  /** Free block of a journal file */
  Color ijColor = Color.white;
  /** Used journal block */
  Color juColor = new Color(90, 140, 220);
  /** Journal block held by a connection with an open transaction */
  Color jhColor = new Color(230, 90, 80);

  private JournalStatus parent = null;
  private JLabel[] blocks = null;
  private JPopupMenu[] popups = null;

  public Bar(JournalStatus parent, int block_number) {
    this.parent = parent;
    blocks = new JLabel[block_number];
    popups = new JPopupMenu[block_number];
    for (int i = 0; i < block_number; i++) {
      // A copy of i for the listener, which cannot capture the changing loop variable.
      final int index = i;
      blocks[i] = new JLabel();
      blocks[i].setOpaque(true);
      blocks[i].setBackground(ijColor);
      blocks[i].setBorder(BorderFactory.createLineBorder(Color.gray));
      blocks[i].setPreferredSize(new Dimension(10, 20));
      blocks[i].setMaximumSize(new Dimension(10, 20));
      blocks[i].addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          // The popup is looked up at release time, so a menu set later by createBlockHJPCML works
          // without a new listener; a null entry means no menu.
          if (popups[index] != null && SwingUtilities.isRightMouseButton(e))
            popups[index].show(e.getComponent(), e.getX(), e.getY());
        }
      });
    }
  }

  public JComponent getBlock(int i) {
    return blocks[i];
  }

  private void setColor(int i, Color c) {
    // Indexes outside the bar are ignored.
    if (i >= 0 && i < blocks.length) {
      blocks[i].setBackground(c);
      // A block that is not held any more loses its holders.
      if (c != jhColor) {
        blocks[i].setToolTipText(null);
        popups[i] = null;
      }
    }
  }

  public void setBlockUsingColor(int i) {
    setColor(i, juColor);
  }

  public void setBlockFreeColor(int i) {
    setColor(i, ijColor);
  }

  public void setTotalBlockFreeColor(int i) {
    setColor(i, tjColor);
  }

  public void setBlockHoldingColor(int i) {
    setColor(i, jhColor);
  }

  /**
   * Lists on the block the connections (rows of the journal user panel: user, connection, first
   * journal file, first journal block, ...) whose first written journal block lies in it, and
   * gives it a menu to kill one of them; the monitor's own connection is not offered.
   */
  public void createBlockHJPCML(int block, ArrayList<ArrayList<String>> data2, int journalNumber,
                                int journalOffset, int block_size, int own_connection_id) {
    if (block < 0 || block >= blocks.length)
      return;
    String tip = "";
    JPopupMenu popup = new JPopupMenu();
    for (ArrayList<String> row : data2) {
      // Rows must hold numbers in columns 1 to 3, and block_size must not be zero. Example:
      // block_size 100 puts first block 250 in block 2.
      if (Integer.parseInt(row.get(2)) != journalNumber
          || Integer.parseInt(row.get(3)) / block_size != journalOffset)
        continue;
      final int connection_id = Integer.parseInt(row.get(1));
      tip += (tip.length() > 0 ? "<br>" : "") + row.get(0) + " (" + res.getString("Connection_ID")
          + " " + connection_id + ")";
      // The monitor's own connection is still named in the tooltip, only not offered for killing.
      if (connection_id == own_connection_id)
        continue;
      JMenuItem item = new JMenuItem(res.getString("kill_conntion") + ": " + connection_id);
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          parent.new JournalAction(2, connection_id);
        }
      });
      popup.add(item);
    }
    blocks[block].setToolTipText(tip.length() > 0 ? "<html>" + tip + "</html>" : null);
    // With no other holders the block gets no menu, so a right click shows nothing.
    popups[block] = (popup.getComponentCount() > 0) ? popup : null;
  }
}
