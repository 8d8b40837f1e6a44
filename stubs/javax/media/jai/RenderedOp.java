// Stands in for the imaging library's rendered image: a decoded image.
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Unlike JAI's, a BufferedImage.
 */
public class RenderedOp extends BufferedImage
{
    RenderedOp(BufferedImage image)
    {
        super(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
    }
}
