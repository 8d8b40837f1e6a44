/*
 * Draws a usage pie chart, with a title above, a filled slice for the used share, the remainder in
 * a second color, and the total and used texts beside the circle. The constructor turns the
 * percentage into an arc extent in degrees. paintComponent reads every color from UIManager on
 * each paint, so the chart follows the current look and feel.
 */
package dalravia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class GraphicPanel extends JPanel {
  private int start = 0;
  private int extent = 0;
  private String used ="";
  private String title ="";
  private String total ="";

  public GraphicPanel(String title,String total,String used,float percent) {
    try {
      this.title =title;
      this.total =total;
      this.used=used;
      // Converts a percentage to degrees and truncates it. For example, 25 becomes 90, and 12.9
      // becomes 46.44, which is stored as 46.
      Float temp = new Float(360 * percent / 100);
      extent = temp.intValue();
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setMaximumSize(new Dimension(400, 400));
    this.setPreferredSize(new Dimension(240, 160));
    this.setLayout(new FlowLayout());
    this.setOpaque(true);

    this.setBackground(UIManager.getColor("Panel.background"));
  }

  @Override
  protected void paintComponent(Graphics g) {
    // follow the current look and feel background
    Color theBgColor = UIManager.getColor("Panel.background");
    if (null != theBgColor) {
      this.setBackground(theBgColor);
    }

    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;

    Color textColor = UIManager.getColor("Panel.foreground");
    if (textColor == null) {
      textColor = UIManager.getColor("textForeground");
    }
    Color fillColor = UIManager.getColor("nimbusSelectionBackground");
    if (fillColor == null) {
      fillColor = Color.BLUE;
    }
      Color fillColor2 = UIManager.getColor("controlHighlight");
      if (fillColor2 == null) {
          fillColor2 = Color.LIGHT_GRAY;
      }

    // A zero extent is raised to 1 degree, so even 0 % shows a sliver. The change is written to
    // the field and lasts.
    if (extent == 0) {
      this.extent = 1;
    }
   
    
    g2.setColor(textColor);
    g.drawString(title, 10, 30);//draw title

    g2.setColor(fillColor);
    // Both arcs share a 90 px circle at (10, 40) and begin at 0 degrees, which Arc2D places at
    // three o'clock and measures counter-clockwise. The second arc covers the remaining 360 -
    // extent degrees.
    g2.fill(new Arc2D.Double(10, 40, 90, 90, start, extent, Arc2D.PIE));
    g2.setColor(fillColor2);
    g2.fill(new Arc2D.Double(10, 40, 90, 90, start + extent, 360 - extent, Arc2D.PIE));

    g2.setStroke(new BasicStroke(2.0f));
    g2.setColor(textColor);
    g2.draw(new Arc2D.Double(10, 40, 90, 90, start, extent, Arc2D.PIE));
    g2.draw(new Arc2D.Double(10, 40, 90, 90, start + extent, 360 - extent, Arc2D.PIE));
    g.drawString(total, 100, 65);//draw text
    // Keeps one digit after the first dot; "12.345" shows as "12.3 %". A value without a dot is
    // shown whole.
    int dot = used.indexOf(".");
    g.drawString(used.substring(0, dot < 0 ? used.length() : Math.min(dot + 2, used.length()))+" %", 100, 85);//draw text
  }
}
