/*
 * Shows an undecorated window holding a single image chosen by the numeric option passed in. The
 * constructor loads the image, packs the window to its size, centres it on the screen and makes it
 * visible straight away, so the caller only needs to create it.
 */
package zenvedex;

import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashWindow extends JWindow {
	private int consoleOption;
    private ImageIcon image = null;

    public SplashWindow(int consoleOption) {
        this.consoleOption = consoleOption;

        // Options 0 to 4 and 6 each pick an image; any other value, such as 5, leaves image null,
        // so the label is empty and the window packs to almost no size. Case 6 has no break but is
        // the last case, so nothing falls through.
        switch (consoleOption) {

            case 0:
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JDBATool_about.jpg");
                break;

            case 1:
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JServer_Manager_about.jpg");
                break;

            case 2:
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JConfiguration_Tool_about.jpg");
                break;

            case 3:
                image = DBAImageResource.getResource(getClass(), "/dbautimages/Data_Transfer_Tool_about.jpg");
                break;

            case 4:
                image = DBAImageResource.getResource(getClass(), "/dbautimages/Database_Monitor_about.jpg");
                break;

            case 6:
                image = DBAImageResource.getResource(getClass(), "/dbautimages/JSQL_about.jpg");
      }

        getContentPane().add(new JLabel(image), BorderLayout.CENTER);
        pack();
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring example: on a 1920x1080 screen a 600x400 window is placed at ((1920-600)/2,
        // (1080-400)/2) = (660, 340).
        setLocation((screenDim.width - getWidth()) / 2, (screenDim.height - getHeight()) / 2);
        setVisible(true);
    }
}
