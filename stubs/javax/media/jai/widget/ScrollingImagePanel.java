// Stands in for the imaging library's image viewer: shows an image in a scroll pane.
package javax.media.jai.widget;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ScrollingImagePanel extends JScrollPane
{
    public ScrollingImagePanel(RenderedImage image, int width, int height)
    {
        // Only a BufferedImage works, unlike JAI.
        super(new JLabel(new ImageIcon((BufferedImage) image)));
        setPreferredSize(new Dimension(width, height));
    }
}
