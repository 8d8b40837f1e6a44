/*
 * Offers four recovery options for starting the database (forced start, new journal file, clearing
 * table replication and single user mode), each shown as a check box with a read-only description
 * beneath it. Three check boxes are preset from dio.origkeys, while the new-journal box always
 * starts checked. Next writes the choices into dio.keys as "0"/"1" strings. It then goes to a
 * new-journal page if that box is checked, or straight to a finish page if not. Previous copies
 * the user mode, server address and port number back from origkeys before returning.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Wizard page with startup options for solving database problems.
 */
public class StartDB_SolveProblem extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
    "svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());
  private String title = res.getString("Start_for_problem");

  private StartDBDialog dio = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;
  /**
   * next1 is replaced by a new finish page on every finish; next2 holds the new-journal page,
   * created once and then reused.
   */
  private AbstractWizardPanel next1 = null;
  private AbstractWizardPanel next2 = null;

  private JCheckBox singleUserModeCheckBox = new JCheckBox(res.getString(
    "Single_user_mode"));
  private JCheckBox forceStartCheckBox = new JCheckBox(res.getString(
    "Forced_start_db"));
  private JCheckBox clearTbReplicationCheckBox = new JCheckBox(res.getString(
    "Clear_tb_replication"));
  private JCheckBox newJnlFileCheckBox = new JCheckBox(res.getString(
    "New_jnl_file"));

  public StartDB_SolveProblem(StartDBDialog dio, AbstractWizardPanel previous) {
    try {
      this.dio = dio;
      this.previous = previous;
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    DbaButton back_Button = new DbaButton(new Dimension(100, 24), res.getString("Previous"), 'P',
        DBAImageResource.
        getResource(getClass(), "/dbautimages/previous.gif"),
        new ReflectionAction(this,
                             "back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
        DBAImageResource.
        getResource(getClass(), "/dbautimages/cancel.gif"),
        new ReflectionAction(this,
                             "cancel_Button_actionPerformed"));
    DbaButton next_Button = new DbaButton(new Dimension(100, 24), res.getString("Next"), 'N',
        DBAImageResource.
        getResource(getClass(), "/dbautimages/next.gif"),
        new ReflectionAction(this,
                             "next_Button_actionPerformed"));
    SmHelpButton help_Button = new SmHelpButton();

    JTextArea area1 = new TextArea(res.getString("Single_user_modeallowsonly") +
                                   res.getString("For_problem_soluving"));
    JTextArea area2 = new TextArea(res.getString("Force_a_darabasinf"));
    JTextArea area3 = new TextArea(res.getString("This_set_reset"));
    JTextArea area4 = new TextArea(res.getString("This_option_start"));
    JPanel panel3 = new JPanel(new BorderLayout(10, 0));
    JPanel panel5 = new JPanel(new VerticalFlowLayout());
    JPanel panel1 = new JPanel();
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // 下方 Button Bar
    JPanel panel2 = new JPanel(new VerticalFlowLayout(0));

    JPanel panel6 = new JPanel(new VerticalFlowLayout(
        0, 0, 0, true, false));
    JPanel panel11 = new JPanel();
    WizardTextArea textArea = new WizardTextArea(title,
        res.getString("If_the_dbfiles"));

    // Fixed 80-pixel-wide spacer that separates Next from Cancel in the button bar.
    panel11.setPreferredSize(new Dimension(80, 0));
    panel11.setBorder(null);
    panel11.setPreferredSize(new Dimension(80, 0));

    // Each description is a read-only, word-wrapped text block on the button background color, so
    // it reads as a label under its check box.
    area1.setLineWrap(true);
    area1.setBackground(UIManager.getColor("Button.background"));
    area1.setWrapStyleWord(true);
    area1.setEditable(false);
    area1.setPreferredSize(new Dimension(400, 40));
    area2.setLineWrap(true);
    area2.setBackground(UIManager.getColor("Button.background"));
    area2.setWrapStyleWord(true);
    area2.setEditable(false);
    area2.setPreferredSize(new Dimension(400, 40));
    area3.setLineWrap(true);
    area3.setBackground(UIManager.getColor("Button.background"));
    area3.setWrapStyleWord(true);
    area3.setEditable(false);
    area3.setPreferredSize(new Dimension(400, 40));
    area4.setLineWrap(true);
    area4.setBackground(UIManager.getColor("Button.background"));
    area4.setWrapStyleWord(true);
    area4.setEditable(false);
    area4.setPreferredSize(new Dimension(400, 55));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

    // The 20-pixel left inset places each description under its check box's text; area4 also gets
    // 30 pixels below it, after the new-journal option.
    area1.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
    area2.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
    area3.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
    area4.setBorder(BorderFactory.createEmptyBorder(0, 20, 30, 0));

    // Each check box is added directly before its own description; the display order is forced
    // start, new journal, clear replication, single user.
    panel6.add(forceStartCheckBox);
    panel6.add(area2);
    panel6.add(newJnlFileCheckBox);
    panel6.add(area4);
    panel6.add(clearTbReplicationCheckBox);
    panel6.add(area3);
    panel6.add(singleUserModeCheckBox);
    panel6.add(area1);
    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(panel11);
    panel4.add(cancel_Button);
    panel4.add(help_Button);
    setImage(DBAImageResource.getResource(getClass(),
                                            "/svrmgrimages/StartDB.jpg"));
    setTextArea(textArea);
    setButtonBar(panel4);
    setContent(panel6);

    SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_StartDB_SolveProblem", null);

    // The else belongs to the inner if: a non-null DB_UMODE of "0" checks single user mode, any
    // other non-null value unchecks it, and null leaves the default.
    if(dio.origkeys.DB_UMODE != null)
      if(dio.origkeys.DB_UMODE.equals("0"))
        this.singleUserModeCheckBox.setSelected(true);
      else
        this.singleUserModeCheckBox.setSelected(false);
    // Only "1" and "0" change these two boxes; null or any other value leaves them unchecked as
    // constructed.
    if(dio.origkeys.DB_FORCS != null)
    {
      if(dio.origkeys.DB_FORCS.equals("1"))
        this.forceStartCheckBox.setSelected(true);
      if(dio.origkeys.DB_FORCS.equals("0"))
        this.forceStartCheckBox.setSelected(false);
    }
    if(dio.origkeys.RP_CLEAR != null)
    {
      if(dio.origkeys.RP_CLEAR.equals("1"))
        this.clearTbReplicationCheckBox.setSelected(true);
      if(dio.origkeys.RP_CLEAR.equals("0"))
        this.clearTbReplicationCheckBox.setSelected(false);
    }
    // DB_SMODE "1" maps to the new-journal box unchecked and any other non-null value to checked;
    // when DB_SMODE is null, origkeys.DB_SMODE itself is set to "1".
    if(dio.origkeys.DB_SMODE != null)
      if(dio.origkeys.DB_SMODE.equals("1"))
        this.newJnlFileCheckBox.setSelected(false);
      else
        this.newJnlFileCheckBox.setSelected(true);
    else dio.origkeys.DB_SMODE = "1";
    // Whatever the branches above did, the new-journal box ends up checked each time the page is
    // built.
    newJnlFileCheckBox.setSelected(true);
  }

  // << Previous
  public void back_Button_actionPerformed(ActionEvent e) {
    // Restores only these three keys from origkeys, undoing what Next may have written for single
    // user mode; DB_FORCS and RP_CLEAR keep the last values Next stored.
    dio.keys.DB_UMODE = dio.origkeys.DB_UMODE;
    dio.keys.DB_SVADR = dio.origkeys.DB_SVADR;
    dio.keys.DB_PTNUM = dio.origkeys.DB_PTNUM;
    dio.Next(previous);
  }

  // >> Next
  public void next_Button_actionPerformed(ActionEvent e) {
    // DB_UMODE   0- single user mode
    if (singleUserModeCheckBox.isSelected()) {
      // Single user mode ("0") clears the server address and port number; otherwise ("1") both are
      // copied back from origkeys.
      dio.keys.DB_UMODE = "0";
      dio.keys.DB_SVADR = null;
      dio.keys.DB_PTNUM = null;
    } else {
      dio.keys.DB_UMODE = "1";
      dio.keys.DB_SVADR = dio.origkeys.DB_SVADR;
      dio.keys.DB_PTNUM = dio.origkeys.DB_PTNUM;

    }

    if (forceStartCheckBox.isSelected()) {
      dio.keys.DB_FORCS = "1";
    } else {
      dio.keys.DB_FORCS = "0";
    }
    if (clearTbReplicationCheckBox.isSelected()) {
      dio.keys.RP_CLEAR = "1";
    } else {
      dio.keys.RP_CLEAR = "0";
    }
    // A checked new-journal box leads to the journal page; an unchecked one skips it and goes to
    // the finish page through finish_Button_actionPerformed.
    if (newJnlFileCheckBox.isSelected()) {
      if (next2 == null) {
        next2 = new StartDB_NewJournal(dio, this);
      }
      dio.Next(next2);
    } else {
      // No new journal file requested: go straight to the finish page
      finish_Button_actionPerformed(e);
    }
  }

  // Cancel
  public void cancel_Button_actionPerformed(ActionEvent e) {
    dio.dispose();
  }

  // Finish
  public void finish_Button_actionPerformed(ActionEvent e) {
    // A fresh finish page is built on every call, so it reflects the keys as they are at that
    // moment.
    next1 = new Finish_Startup(dio, this);
    dio.Next(next1);
  }

  public String getTitle() {
    return this.title;
  }

}
