package NorviRix.AllSectionInfo.charset;

import NorviRix.AllSectionInfo.ConfigItem;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The character sets of a connection: of the client's text (clilcode) and of the server's error
 * messages (errlcode). The first entry of each list keeps the database's own character set.
 */
public class CharSetEncodingPanel extends DbaPanel {
  /** the client character sets; the first one keeps the database's */
  public static ArrayList charSetArrayList = new ArrayList(Arrays.asList(new String[] {
      "DEFAULT", "ASCII", "BIG5", "SHIFT-JIS", "GB2312", "ISO-8859-1", "ISO-8859-2",
      "ISO-8859-5", "ISO-8859-7", "EUC-JP", "GB18030", "UTF-8"}));
  /** the character sets of the error messages; the first one keeps the database's */
  public static ArrayList errCharSetArrayList = new ArrayList(charSetArrayList);

  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private JLabel clilcodeLabel = new JLabel();
  private JLabel errlcodeLabel = new JLabel();
  /**
   * The combo boxes copy the lists when the panel is built, so later changes to the lists show
   * only in panels built after them. errCharSetArrayList is a separate copy, so changing one list
   * leaves the other as it is.
   */
  private JComboBox clilcodeComboBox = new JComboBox(charSetArrayList.toArray());
  private JComboBox errlcodeComboBox = new JComboBox(errCharSetArrayList.toArray());

  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public CharSetEncodingPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    super(helpres, helpId);
    clilcodeComboBox.setName("ClilcodeComboBox");
    errlcodeComboBox.setName("ErrlcodeComboBox");
    clilcodeLabel.setText(res.getString("Client_character_set"));
    errlcodeLabel.setText(res.getString("Error_message_character_set"));
    JPanel grid = new JPanel(new GridLayout(2, 2, 5, 5));
    grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    grid.add(clilcodeLabel);
    grid.add(clilcodeComboBox);
    grid.add(errlcodeLabel);
    grid.add(errlcodeComboBox);
    this.setLayout(new BorderLayout());
    this.add(grid, BorderLayout.NORTH);
  }

  /** adds the items of the panel to v */
  public void addComponents(Vector v) {
    // No default: an unset keyword keeps the combo's first entry, which then counts as unchanged.
    v.add(new ConfigItem("clilcode", clilcodeComboBox));
    v.add(new ConfigItem("errlcode", errlcodeComboBox));
  }

  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    // The labels follow the boxes, so a disabled panel greys out completely.
    clilcodeLabel.setEnabled(flag);
    errlcodeLabel.setEnabled(flag);
    clilcodeComboBox.setEnabled(flag);
    errlcodeComboBox.setEnabled(flag);
  }
}
