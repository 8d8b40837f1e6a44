/*
 * Starts the standalone query tool. It redirects output to a temp log and applies look and feel,
 * toolbar UI, language and font, then shows the application frame and a login dialog. A first
 * QueryFrame without a connection only supplies the centered default location. After a successful
 * login, a second QueryFrame with the connection takes that location and is handed to the
 * application frame; otherwise the application frame is disposed and startup ends.
 */
import dalravia.DatabaseConnection;
import dalravia.Preferences.PreferencesXml;

import zenvedex.GuiUt;
import zenvedex.SplashWindow;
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

import javax.swing.UIManager;

import queryAnalyzer.JsqlAppFrame;
import queryAnalyzer.JsqlLoginDlg;
import queryAnalyzer.QueryFrame;

public class jsql{
  private SplashWindow sw;

  public jsql(){
    //Initialized logstream
    try{
      File lf = File.createTempFile("javatool", ".log");
      PrintStream ps = new PrintStream(new FileOutputStream(lf), true);
      System.setOut(ps);
      System.setErr(ps);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    CorePreferences cp = CorePreferences.getCorePreferences();
    boolean darkWindows = cp.isDarkWindows();
    GuiUt.initLookAndFeel(darkWindows,cp);

    // Registers the class name Swing uses to create toolbar UI delegates, before any frame is
    // built.
    UIManager.put("ToolBarUI","zenvedex.lookandfeel.DmxttToolBarUI");
    LocaleManager.getLocaleManager(cp.getLanguageChoice())
            .localeChanged(new LocaleChangeEvent(this,LocaleManager.getLocale()));

    GuiUt.initFont();
    PreferencesXml px = PreferencesXml.getPreferencesXml();
    QueryFrame frame = new QueryFrame(null, px);
    frame.validate();
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The size is clamped to the screen so the centered point is never negative; the point is
    // stored on the first frame and reused for frame2.
    Dimension frameSize = frame.getSize();
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    frame.setDefaultCenterLocation(new Point((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2));
    JsqlAppFrame mf = new JsqlAppFrame(px, frame);
    mf.setVisible(true);
    JsqlLoginDlg JLoginDlg = new JsqlLoginDlg(mf);
    // showDialog returns the connection or null; both null and a connection that is not connected
    // end startup.
    DatabaseConnection dbconn = JLoginDlg.showDialog();
    //close the application frame when no connection was made
    if(dbconn == null || dbconn.isConnected == false){
      mf.dispose();
      return;
    }
    // The splash is shown only while the connected QueryFrame is built.
    sw = new SplashWindow(6);
    QueryFrame frame2 = new QueryFrame(dbconn, px);
    frame2.setDefaultCenterLocation(frame.getDefaultCenterLocation());
    mf.setQueryFrame(frame2);
    sw.setVisible(false);
    sw.dispose();
    frame2.askFocus();
  }

  /**
   * Main method
   */

  public static void main(String[] args) {
    new jsql();
  }
}
