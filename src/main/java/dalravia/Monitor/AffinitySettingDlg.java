/*
 * Shows a modal dialog with one checkbox per CPU, where checked boxes mark the CPUs a connection
 * may run on. The constructor stores the connection id, CPU count and current mask. It then builds
 * the checkboxes and ticks them from the mask string. Finally it opens the dialog and blocks until
 * the user closes it. OK rebuilds a mask of '0'/'1' characters from the checkboxes and runs a
 * SETAFFINITY call for the connection, while Cancel or closing the window just disposes it. The
 * mask keeps one character per CPU, with cpu0 as the rightmost character.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Description: set the CPU affinity of a connection
 *
 */
public class AffinitySettingDlg
    extends JDialog {
  /**
   * Field initializers run before the constructor body, so DbFrame.frame must already exist when
   * this dialog is created.
   */
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  /**
   * The handler is named by string, so renaming okButtonActionPerformed must be matched here; the
   * same holds for the Cancel button below.
   */
  private DbaButton okButton = new DbaButton(new Dimension(100, 24),
                                             res.getString("OK"),
                                             'O',
                                             DBAImageResource.getResource(this.getClass(),
                                                 "/dbautimages/ok.gif"),
                                             new ReflectionAction(this,
      "okButtonActionPerformed"));
  private DbaButton cancelButton = new DbaButton(new Dimension(100, 24),
      res.getString("Cancel"),
      'C',
      DBAImageResource.getResource(this.getClass(),
                                   "/dbautimages/cancel.gif"),
      new ReflectionAction(this, "cancelButtonActionPerformed"));
  private HelpButton helpButton = new HelpButton();

  private Frame frame = null;
  private String connectionID = null;
  private int cpunumbers = 1;
  private String affinityMask = null;

  /**
   * Each checkbox sits at the index equal to its CPU number, and both initAffinityMask and
   * okButtonActionPerformed rely on that order.
   */
  private ArrayList<JCheckBox> cpuList = new ArrayList<JCheckBox> ();
  private DatabaseConnection _conn;

  /**
   * Constructor - AffinitySettingDlg
   *
   * @param conn DatabaseConnection
   * @param frame Frame
   * @param connectionID String
   * @param cpunumbers int
   * @param affinityMask String
   */
  public AffinitySettingDlg(DatabaseConnection conn, Frame frame, String connectionID,  int
                         cpunumbers, String affinityMask) {
    // Passing true makes the dialog modal.
    super(frame, true);
    _conn = conn;
    this.frame = frame;
    this.connectionID = connectionID;
    this.cpunumbers = cpunumbers;
    this.affinityMask = affinityMask;
    init();
    setPreferredSize(new Dimension(400, 200));

    this.pack();
    GuiUt.setCenterLocation(frame, this);
    // Because the dialog is modal, this call returns only after OK or Cancel disposes the dialog,
    // so the constructor does not return until then.
    this.setVisible(true);
  }

  /**
   * processWindowEvent
   *
   * @param e WindowEvent
   */
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      okButton.requestFocus();
    }
  }

  /**
   * Initialize
   *
   */
  private void init() {
    this.setName("AffinitySettingDialog");
    okButton.setName("OKButton");
    cancelButton.setName("CancelButton");
    this.setTitle(res.getString("Affinity_Setting"));
    // The window's close control is routed through the listener below to the Cancel handler, so
    // closing the window sends no SQL.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    WindowAdapter closeListener = new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        cancelButtonActionPerformed(null);
      }
    };
    this.addWindowListener(closeListener);
    DbFrame.frame.enableDialogHelp(this.getRootPane(), helpButton,
                                   "AffinitySettingDialog",      null);
    int i;

    JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    contentPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.
        createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY,
          1, true), "", TitledBorder.LEFT, TitledBorder.
                           TOP),
        BorderFactory.createEmptyBorder(5, 10, 5, 10)));

    JCheckBox cpuCheckBox = null;
    // Every box starts unchecked, and initAffinityMask then sets it from the mask; boxes past the
    // mask's length stay unchecked.
    for (i = 0; i < cpunumbers; i++) {
      cpuCheckBox = new JCheckBox("cpu" + i);
      cpuCheckBox.setName("CPU" + i);
      cpuCheckBox.setSelected(false);
      contentPanel.add(cpuCheckBox);
      cpuList.add(cpuCheckBox);
    }

    Container container = this.getContentPane();
    container.add(contentPanel);
    JPanel buttonPanel = new JPanel(new FlowLayout());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);

    container.add(buttonPanel, BorderLayout.SOUTH);

    // This must run after the loop, since it reads checkboxes from cpuList by index.
    initAffinityMask();
  }

  /**
   * initialize all checkbox by the given affinity mask
   */
  private void initAffinityMask() {

    String mask = affinityMask;
    int maskLen = mask.length();
    int len = maskLen;
    JCheckBox cpuCheckBox = null;
    String flag = null;

    // the last character of the mask belongs to cpu0
    for (int i = 0; i < maskLen; i++) {
      // Each pass takes the last remaining character and then drops it. For example, with mask
      // "0101" the passes read 1, 0, 1, 0 and tick cpu0 and cpu2.
      flag = mask.substring(len -1);
      mask = mask.substring(0, len-1);
      len--;

      cpuCheckBox = cpuList.get(i);
      if (flag.equals("1"))
        cpuCheckBox.setSelected(true);
      else
        cpuCheckBox.setSelected(false);
    }
  }

  /**
   * Action at clicking ok button
   *
   * @param e ActionEvent
   */
  public void okButtonActionPerformed(ActionEvent e) {
    String mask = null;
    StringBuffer buf = new StringBuffer();
    // The loop walks from the highest CPU down so cpu0 lands last, matching the parsing order.
    // With cpu0 and cpu2 ticked out of 4, this gives "0101".
    for (int i = cpunumbers-1; i >= 0; i--) {
      if (cpuList.get(i).isSelected()) {
        buf.append("1");
      }
      else {
        buf.append("0");
      }
    }

    mask = buf.toString();

    // The connection id is inserted unquoted and the mask in quotes. For id 12 this gives call
    // SETAFFINITY(12, '0101').
    String sql = "call SETAFFINITY(" + connectionID + ", '" + mask + "')";

    boolean isOK = _conn.executeSQL(DbFrame.frame, sql);
    if (isOK)
      GuiUt.showSuccessDlg(this,
                           res.getString("Set_CPU_affinity_successfully"),
                           null);
    // The dialog closes whether or not the call succeeded; the success message appears only when
    // executeSQL returns true.
    setVisible(false);
    this.dispose();
  }

  /**
   * Action at clicking cancel button
   *
   * @param e ActionEvent
   */
  public void cancelButtonActionPerformed(ActionEvent e) {
    setVisible(false);
    this.dispose();
  }

}
