// Stands in for the imaging library's operation factory: decodes images with javax.imageio.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JAI
{
    /**
     * "fileload" reads the image file that param names; a format name ("BMP", "JPEG", "GIF",
     * "TIFF", ...) decodes the stream that param is. Fails when the data is no image ImageIO reads.
     */
    public static RenderedOp create(String operation, Object param)
    {
        try {
            BufferedImage image;
            // Any other operation decodes the stream with ImageIO regardless of its name, unlike
            // JAI, which chooses the operation by name.
            if ("fileload".equalsIgnoreCase(operation))
                image = ImageIO.read(new File(param.toString()));
            else
                image = ImageIO.read((InputStream) param);
            if (image == null)
                throw new IllegalArgumentException("Not a readable " + operation + " image");
            return new RenderedOp(image);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
