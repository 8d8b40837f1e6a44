package NorviRix.AllSectionInfo.scheduledaemon;

import NorviRix.AllSectionInfo.ConfigItem;

import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;

/**
 * The schedule daemon, which runs the scheduled jobs of the database: on or off (schsv, off when
 * not set).
 */
public class ScheduleDaemonPanel extends DbaPanel {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle(
      "configproperties.NorviRixRes",
      LocaleManager.getLocale());
  private JCheckBox schsvCheckBox = new JCheckBox();
  private JTextArea noteTextArea = new JTextArea();

  /**
   * @param runtime whether the panel edits the settings of a running database
   */
  public ScheduleDaemonPanel(HelpResourceBundle helpres, String helpId, boolean runtime) {
    super(helpres, helpId);
    try {
      jbInit();
    }
    catch (Exception ex) {
      // A failure while building is only printed, and the panel keeps whatever was built before
      // it.
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    schsvCheckBox.setName("SchsvCheckBox");
    schsvCheckBox.setText(res.getString("Start_schedule_daemon"));
    // The listener names the handler as a string, so renaming schsvCheckBoxActionPerformed means
    // changing this string too.
    schsvCheckBox.addActionListener(new ReflectionAction(this, "schsvCheckBoxActionPerformed"));
    noteTextArea.setText(res.getString("Schedule_daemon_note"));
    noteTextArea.setEditable(false);
    noteTextArea.setLineWrap(true);
    noteTextArea.setWrapStyleWord(true);
    // With the area not opaque, the panel's background shows through and the note reads as text
    // rather than as an input.
    noteTextArea.setOpaque(false);
    this.setLayout(new BorderLayout(5, 5));
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.add(schsvCheckBox, BorderLayout.NORTH);
    this.add(noteTextArea, BorderLayout.CENTER);
  }

  /** adds the items of the panel to v */
  public void addComponents(Vector v) {
    v.add(new ConfigItem("schsv", schsvCheckBox));
  }

  /** the note on the scheduled jobs is greyed while the daemon is off */
  public void schsvCheckBoxActionPerformed(ActionEvent e) {
    // The note follows both the box's enabled state and its selection. After setAllEnabled(false)
    // the note is greyed even while schsv is on.
    noteTextArea.setEnabled(schsvCheckBox.isEnabled() && schsvCheckBox.isSelected());
  }

  public void setAllEnabled(boolean flag) {
    schsvCheckBox.setEnabled(flag);
    // The handler does not read its event, so it is called with null to bring the note in line
    // with the new enabled state.
    schsvCheckBoxActionPerformed(null);
  }
}
