/*
 * Starts the database tool's main window. The constructor sends System.out and System.err to a new
 * temp log file and applies look and feel and language from CorePreferences. It shows a splash
 * while building DbFrame and places the frame at its saved location or centered on screen. Finally
 * it either opens the connect dialog or connects directly with the given credentials, which main
 * reads from fixed argument positions.
 */
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.SplashWindow;
import zenvedex.Stopwatch;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class jdba {
  public boolean packFrame = false;
  private SplashWindow sw;

  /**
   * Construct the frame and main components.
   */
  public jdba() {
    // A null database name makes the main constructor end by opening the connect dialog.
    this(null, null, null);
  }

  /**
   * Construct the frame and main components, then connect to the given
   * database or show the connect dialog when no database is given.
   */
  public jdba(String dbname, String usrname, String password) {
    // Initialized logstream
    try {
      // Each run creates a new file named javatool...log in the default temp directory, and the
      // stream flushes on every println. If the file cannot be created, output stays on the
      // console.
      File f = File.createTempFile("javatool", ".log");
      PrintStream ps = new PrintStream(new FileOutputStream(f), true);
      System.setOut(ps);
      System.setErr(ps);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    System.out.println("init * -> " + new Date());
    CorePreferences cp = CorePreferences.getCorePreferences();
    GuiUt.initLookAndFeel(cp.isDarkWindows(),cp);

    Stopwatch watch = new Stopwatch();
    watch.reset().start();
    LocaleManager.getLocaleManager(cp.getLanguageChoice())
            .localeChanged(new LocaleChangeEvent(this,LocaleManager.getLocale()));

    System.out.println("jdba Preferences.initialPreferences() = " + watch.stop().getElapsedTime());
    watch.reset().start();

    System.out.println("initFont() = " + watch.stop().getElapsedTime());
    //Get the size of the default screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout

    watch.reset().start();
    sw = new SplashWindow(0);
    DbFrame frame = new DbFrame();
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension frameSize = frame.getSize();
    // Clamping keeps the centering offsets non-negative: a 1920x1080 screen and an 800x600 frame
    // give (560, 240), while an oversized frame is pinned to 0.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setDefaultCenterLocation(new Point((screenSize.width - frameSize.width) / 2,
                                             (screenSize.height - frameSize.height) / 2));
    // A saved location of exactly (0, 0) on frame.px counts as none, so the computed center is
    // used; any other saved point is restored.
    if (frame.px.getLocation().getX() == 0 && frame.px.getLocation().getY() == 0) {
      frame.setLocation(frame.getDefaultCenterLocation());
    } else {
      frame.setLocation(frame.px.getLocation());
    }
    sw.setVisible(false);
    sw.dispose();
    frame.setVisible(true);

    System.out.println("finish * -> " + new Date());
    System.out.println("DbFrame() = " + watch.stop().getElapsedTime());
    // dbname is null only through the no-argument constructor; from main with -d it is non-empty,
    // while usrname or password may be "".
    if (dbname == null) {
      frame.Connect_MenuItem_actionPerformed(null);
    } else {
      frame.autoConnect(dbname, usrname, password);
    }
    frame.validate();
    frame.repaint();
  }
  /**
   * Main method
   */
  public static void main(String[] args) {
    String dbname = "";
    String usrname = "";
    String password = "";
    try {
      for (int i = 0; i < args.length; i++) {
        // Options are recognized only at fixed positions, "-d name -u user -p pass", with each
        // flag matched ignoring case. A flag with no value after it, such as a lone "-d", throws
        // ArrayIndexOutOfBoundsException; the catch below prints it and no window opens.
        if (i == 0 && args[i].equalsIgnoreCase("-d")) {
          dbname = args[i + 1];
        }
        if (i == 2 && args[i].equalsIgnoreCase("-u")) {
          usrname = args[i + 1];
        }
        if (i == 4 && args[i].equalsIgnoreCase("-p")) {
          password = args[i + 1];
        }
      }
      // Without a -d value, the no-argument constructor passes null and the connect dialog
      // appears.
      if (dbname.length() > 0) {
        new jdba(dbname, usrname, password);
      } else {
        new jdba();
      }
    }
    catch (OutOfMemoryError oome){
      oome.printStackTrace();
    }
    catch (Exception e){
      e.printStackTrace();
    }
  }
}
