/*
 * Draws two usage bars side by side from the total and free counts given to the constructor. The
 * constructor only stores the four counts and sets the panel size. paintComponent recomputes both
 * percentages on every repaint, picks a fill colour by threshold and writes a rounded "Used" label
 * under each bar.
 */
package dalravia.Tablespace;

import dalravia.DbFrame;

import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class PercentPanel extends JPanel {
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    private float dataTotal = 0, blobTotal = 0;
    private float dataFree = 0, blobFree = 0;
    private final int DEFAULT_WIDTH = 150;
    private final int DEFAULT_HEIGTH = 20;

    public PercentPanel(int dtot, int dfre, int btot, int bfre) {
        dataTotal = dtot;
        dataFree = dfre;
        blobTotal = btot;
        blobFree = bfre;
        this.setMaximumSize(new Dimension(480, 200));
        this.setPreferredSize(new Dimension(480, 160));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Gap between the bars, so the second bar starts at x = 20 + 150 + 90 = 260.
        int space = 90;
        Point origin = new Point(20, 20);
        g.setFont(new Font("Dialog", Font.BOLD, 15));
        g.drawString(res.getString("Pages_Graphic"), origin.x, origin.y);
        g.drawString(res.getString("Frames_Graphic"), origin.x + DEFAULT_WIDTH + space, origin.y);

        g.drawRect(origin.x, origin.y + 5, DEFAULT_WIDTH, DEFAULT_HEIGTH);
        g.drawRect(origin.x + DEFAULT_WIDTH + space, origin.y + 5, DEFAULT_WIDTH, DEFAULT_HEIGTH);

        // Used share in percent: total 1000 and free 250 give (1000 - 250) / 1000 * 100 = 75. A
        // total of zero or less yields 0 instead of dividing by zero, and the clamp keeps odd
        // counts inside 0..100.
        float dataRatio = dataTotal <= 0 ? 0 : (dataTotal - dataFree) / dataTotal * 100;
        dataRatio = Math.max(0, Math.min(100, dataRatio));
        Color col = null;
        // 80 and above is red, 60 up to 80 is orange, above 0 up to 60 is green, and exactly 0
        // uses the panel foreground colour.
        if (dataRatio >= 80)
            col = Color.RED;
        else if (dataRatio >= 60)
            col = Color.ORANGE;
        else if (0 < dataRatio && dataRatio < 60)
            col = Color.GREEN;
        else
            col = UIManager.getColor("Panel.foreground");
        g.setColor(col);
        // The fill sits one pixel inside the outline and is one pixel narrower and shorter. At 75%
        // it is 75 * 150 / 100 - 1 = 111 pixels wide.
        g.fillRect(origin.x + 1, origin.y + 1 + 5, Math.max(0, (int) (dataRatio * DEFAULT_WIDTH / 100) - 1), DEFAULT_HEIGTH - 1);

        g.setColor(UIManager.getColor("Panel.foreground"));
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Two decimals, e.g. 66.6667 becomes 66.67.
        float dataRounded = Math.round(dataRatio * 100) / 100f;
        g.drawString(res.getString("Used") + ":" + dataRounded + "%", origin.x, 58);

        float blobRatio = blobTotal <= 0 ? 0 : (blobTotal - blobFree) / blobTotal * 100;
        blobRatio = Math.max(0, Math.min(100, blobRatio));

        if (blobRatio >= 80)
            col = Color.RED;
        else if (blobRatio >= 60)
            col = Color.ORANGE;
        else if (0 < blobRatio && blobRatio < 60)
            col = Color.GREEN;
        else
            col = UIManager.getColor("Panel.foreground");
        g.setColor(col);
        g.fillRect(origin.x + DEFAULT_WIDTH + space + 1, origin.y + 1 + 5, Math.max(0, (int) (blobRatio * DEFAULT_WIDTH / 100) - 1), DEFAULT_HEIGTH - 1);
        g.setColor(UIManager.getColor("Panel.foreground"));
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        float blobRounded = Math.round(blobRatio * 100) / 100f;
        g.drawString(res.getString("Used") + ":" + blobRounded + "%", origin.x + DEFAULT_WIDTH + space, 58);
    }
}
