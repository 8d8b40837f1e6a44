/*
 * Draws the given rows in a monospaced font, 4 px in from the left, with a red vertical line at
 * each marked character boundary. Mouse clicks toggle the marks, and getData turns them into
 * lengths. Marks sit in a TreeSet, so they stay unique and ascending, which getData relies on when
 * it subtracts each mark from the next.
 */
package dorviria.importText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeSet;

import javax.swing.JComponent;

/**
 * Preview of the first rows of a fixed-length file on which the user marks where columns end: a
 * click between two characters sets or clears a mark. getData gives the column lengths.
 */
public class DataContent extends JComponent {
    private static final long serialVersionUID = 1L;

    private String[] rows = null;
    private int gap = 0;
    private TreeSet<Integer> marks = new TreeSet<Integer>();
    private Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);

    public DataContent(String[] rows, String rowDelimiter, int separateGapNumber) {
        this.rows = rows;
        this.gap = separateGapNumber;
        setFont(font);
        setBackground(Color.white);
        setOpaque(true);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int w = getFontMetrics(font).charWidth('W');
                // Rounds the click to the nearest character boundary after the 4 px margin: with w
                // = 7 and x = 15, (15 - 4 + 3) / 7 = 2.
                int pos = (e.getX() - 4 + w / 2) / w;
                // A mark at 0 or at or past the end of the longest row would give an empty column,
                // so the click is ignored.
                if (pos <= 0 || pos >= longest())
                    return;
                // remove returns false when the mark was absent, so one click sets a mark and a
                // second click clears it.
                if (!marks.remove(pos))
                    marks.add(pos);
                repaint();
            }
        });
    }

    private int longest() {
        int max = 0;
        for (String r : rows)
            max = Math.max(max, r.length());
        return max;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(font);
        // Two spare character widths plus 8 px of margin across, and one line more than there are
        // rows, because each row's baseline is drawn one line below its top.
        return new Dimension(fm.charWidth('W') * (longest() + 2) + 8,
                fm.getHeight() * (rows.length + 1) + 8);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        FontMetrics fm = getFontMetrics(font);
        int w = fm.charWidth('W');
        g.setFont(font);
        g.setColor(Color.black);
        for (int i = 0; i < rows.length; i++)
            g.drawString(rows[i], 4, 4 + fm.getHeight() * (i + 1));
        g.setColor(Color.red);
        for (int m : marks)
            g.drawLine(4 + m * w, 0, 4 + m * w, getHeight());
    }

    /** Lengths of the marked columns: mark to mark, less the gap between columns. */
    public int[] getData() {
        // There is always one length more than there are marks; with no marks, a single column as
        // long as the longest row.
        int[] lengths = new int[marks.size() + 1];
        int start = 0, i = 0;
        for (int m : marks) {
            // With marks {5, 12}, gap 3 and a longest row of 20, this gives 2 and 4, and the last
            // column gives 8, with no gap taken off.
            lengths[i++] = Math.max(m - start - gap, 1);
            start = m;
        }
        lengths[i] = Math.max(longest() - start, 1);
        return lengths;
    }
}
