package NorviRix.Preferences;

import zenvedex.resource.HelpResourceBundle;

import javax.help.HelpBroker;

/**
 * What the configuration editor's windows share: the help broker and help IDs (null when no help
 * set is installed, and the help buttons are then disabled), and the section of dmconfig.ini
 * being edited.
 */
public class Preferences {
  public static HelpBroker mainHB = null;
  public static HelpResourceBundle helpres = null;
  /**
   * MainDlg sets this while building, so it holds the section of the last dialog opened.
   */
  public static String selectedSection = null;
}
