package executionPlan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Saves what a component paints as an image file; the extension (.png, else JPEG) picks the
 * format. It returns whether the file was written.
 */
public class SaveAsJpg
{
	public static boolean componentToImage(Component comp, String path)
	{
		int w = Math.max(1, Math.max(comp.getWidth(), comp.getPreferredSize().width));
		int h = Math.max(1, Math.max(comp.getHeight(), comp.getPreferredSize().height));
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		comp.setSize(w, h);
		comp.paint(g);
		g.dispose();
		String format = path.toLowerCase().endsWith(".png") ? "png" : "jpg";
		try
		{
			ImageIO.write(image, format, new File(path));
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
