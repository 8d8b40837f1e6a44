/*
 * Runs CHECK TABLESPACE <name> EXPRESS for each tablespace name listed in column 1 of a table
 * model that it takes from the dialog. It records each outcome in columns 0 and 2 of that model.
 * The dialog's autorepiar and repairoption fields decide, row by row, whether to check first, ask
 * the user, skip, or run the check in repair mode. A repair-mode failure is followed by a normal
 * check to decide the outcome. When the run finishes without exception, a 10-unit alarm calls
 * wakeUp, which moves on to a RepairStatus panel as if Next had been clicked. Every button handler
 * cancels that alarm.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.alarm.Alarm2;
import zenvedex.alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CheckRelatedTablespace extends AbstractWizardPanel implements ProcessPanel, Sleeper {
  private DBAResourceBundle res =
      DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
                                             LocaleManager.getLocale());

  private String title = res.getString("wizard_title5");
  private RepairTableDialog redlg = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next1 = null;
  private JPanel panel6 = new JPanel(new BorderLayout());
  /**
   * Taken from redlg.checkcatalog_model in jbInit, so this panel and the dialog share one model.
   * The panel reads names from column 1 and writes only columns 0 and 2.
   */
  private ColumnTableModel model = null;
  private JTable jtable = null;
  /**
   * Drives the automatic move to the next panel after procStart finishes. It is cancelled before
   * any manual navigation, so the timer and a click do not both switch panels.
   */
  private Alarm2 clock = new Alarm2();
  private DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
                                                  new ReflectionAction(this, "cancel_Button_actionPerformed"));
  private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
                                                new ReflectionAction(this, "next_Button_actionPerformed"));

  public CheckRelatedTablespace(RepairTableDialog redlg, AbstractWizardPanel previous) {
    try {
      this.redlg = redlg;
      this.previous = previous;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setName("CheckRelatedTablespacePanel");
    next_Button.setName("NextButton");

    DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
                                          new ReflectionAction(this, "back_Button_actionPerformed"));
    SmHelpButton help_Button = new SmHelpButton();

    WizardTextArea area1 = new WizardTextArea(title,
                                              res.getString("Checking_each_related_tablespace"));
    model = redlg.checkcatalog_model;
    jtable = new JTable(model);
    JScrollPane jscroll2 = new JScrollPane(jtable);
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    back_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                                                     "/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                                                     "/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                                                       "/dbautimages/cancel.gif"));

    jtable.setBorder(null);
    jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel6.add(jscroll2, BorderLayout.CENTER);

    this.setImage(DBAImageResource.getResource(this.getClass(),
                                               "/svrmgrimages/DiagnoseDB.jpg"));
    this.setButtonBar(panel4);
    this.setTextArea(area1);
    this.setContent(panel6);
    next_Button.setEnabled(false);
    cancel_Button.setEnabled(false);

    SmFrame.frame.enableDialogHelp(this, help_Button,
                                   "wizard_DiagnoseDB_CheckRelatedTablespace",
                                   null);

    TableColumnModel tcmodel = jtable.getColumnModel();
    TableColumn col = tcmodel.getColumn(0);
    col.setPreferredWidth(5);
    col.setCellRenderer(new CheckingStatusRenderer());
    tcmodel.getColumn(1).setPreferredWidth(150);
    tcmodel.getColumn(2).setPreferredWidth(250);
  }

  /**
   * Changes the session's repair option only when redlg.isRepairOn differs from the wanted mode.
   * If setRepairOption fails, a plain Exception is thrown, which aborts procStart's whole loop
   * rather than marking a single row. SQL failures return the space-joined messages of the
   * exception chain, and success returns null.
   */
  private String executeSQL(Statement stmt, String query, boolean repairon) throws
      Exception {
    redlg.log.append(query);
    if (repairon) {
      redlg.log.append(" (repair) ");
    }

    try {
      if (redlg.isRepairOn != repairon) {
        if (!redlg.setRepairOption(redlg.conn, stmt, repairon)) {
          throw new Exception("error set repair on");
        }
      }
      stmt.execute(query);
      redlg.log.append(" --> OK " + redlg.endline);
      return null;
    } catch (SQLException sqle) {
      redlg.log.append(" --> FAIL " + redlg.endline);
      String msg = "";
      for (SQLException e = sqle; e != null; e = e.getNextException()) {
        redlg.log.append(e.getMessage() + redlg.endline);
        msg = msg + " " + e.getMessage();
      }
      return msg;
    }
  }

  private void setStatus(final int status, final int row) {
    GuiUt.runOnEDT(new Runnable() {
      @Override
      public void run() {
        model.setValueAt(new Integer(status), row, 0);
        model.fireTableChanged(new TableModelEvent(model));
      }
    });
  }

  private void setMessage(final int row, final String text) {
    GuiUt.runOnEDT(new Runnable() {
      @Override
      public void run() {
        model.setValueAt(text, row, 2);
      }
    });
  }

  @Override
  public void procStart() {
    String query = null;
    Statement stmt = null;
    ResultSet rs = null;
    String name = null;
    int i = 0;
    try {
      stmt = redlg.conn.getDbConnection().createStatement();
    } catch (final SQLException fsqle) {
      GuiUt.runOnEDT(new Runnable() {
        @Override
        public void run() {
          GuiUt.showSQLException(redlg, res.getString("CreateStatement_error"),
                                 fsqle);
          cancel_Button.setEnabled(true);
        }
      });
      return;
    }

    String errormsg = null;

    int size = model.getRowCount();
    try {
      for (i = 0; i < size; ++i) {
        setStatus(1, i);
        name = (String) model.getValueAt(i, 1);
        query = "CHECK TABLESPACE " + name + " EXPRESS";
        // With autorepiar set, or with repairoption 2, the normal check and the prompt are skipped
        // and the row goes directly to the repair-mode run.
        if (redlg.autorepiar || redlg.repairoption == 2) {
          ; //skip to repair
        } else {
          errormsg = executeSQL(stmt, query, false);
          if (errormsg == null) {
            setMessage(i, res.getString("Check_ok"));
            setStatus(2, i);
            continue;
          } else {
            // The modal dialog runs on the event thread, and this thread waits for it. Its result
            // is stored in redlg.repairoption, so it also governs later rows. Once the result is
            // 4, no further prompts appear.
            if (redlg.repairoption != 4) {
              final String fname = name;
              final String ferrormsg = errormsg;
              GuiUt.runOnEDTAndWait(new Runnable() {
                @Override
                public void run() {
                  RepairOptionsDlg dlg = new RepairOptionsDlg(redlg,
                      res.getString("Repair_option"), true,
                      res.getString("Errors_found_when") + " " + fname + " " +
                      res.getString("Do_you_wnat_to_repair"), ferrormsg);
                  GuiUt.setCenterLocation(redlg, dlg);
                  dlg.show();
                  redlg.repairoption = dlg.result;
                }
              });
            }

            // A result of 3 or 4 marks the row with status 4 and skips its repair. Any other
            // result falls through to the repair-mode run.
            if (redlg.repairoption == 4 || redlg.repairoption == 3) {
              setMessage(i, res.getString("Error_found"));
              setStatus(4, i);
              continue;
            }

          }
        }

        //repair
        errormsg = executeSQL(stmt, query, true);
        // A repair-mode run that succeeds at once is shown as a plain Check_ok with status 2, the
        // same as a clean row.
        if (errormsg == null) {
          setMessage(i, res.getString("Check_ok"));
          setStatus(2, i);
        }
        //repair done
        else {
          // After a repair-mode failure, a normal check decides whether the repair took effect.
          errormsg = executeSQL(stmt, query, false);
          if (errormsg == null) {
            // This is the only place in the panel that sets redlg.repaired, which records that at
            // least one tablespace was fixed.
            redlg.repaired = true;
            setMessage(i, res.getString("Error_found_repair_ok"));
            setStatus(3, i);
          } else {
            setMessage(i, res.getString("Error_found_repair_fail"));
            setStatus(5, i);
          }
        }
      } //end for each tablespace
    } catch (Exception e) {
      // This catches any Exception, including a failed repair-option switch. Rows after the
      // current one keep their old status, only Cancel is enabled, and no alarm is set.
      System.out.println(e.getMessage());
      DbaObject.close(stmt);
      GuiUt.runOnEDT(new Runnable() {
        @Override
        public void run() {
          cancel_Button.setEnabled(true);
        }
      });
      return;
    }

    DbaObject.close(stmt);
    GuiUt.runOnEDT(new Runnable() {
      @Override
      public void run() {
        next_Button.setEnabled(true);
        cancel_Button.setEnabled(true);
        // The notice label is added after layout, so validate and repaint on the dialog are needed
        // for it to appear.
        panel6.add(new JLabel(res.getString("Going_to_the_next")),
                   BorderLayout.SOUTH);
        redlg.validate();
        redlg.repaint();
      }
    });
    // Starts the countdown of 10 in Alarm2's units, after which wakeUp advances the wizard unless
    // a button handler cancels the alarm first.
    clock.setAlarm(this, 10);
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    clock.cancelAlarm(this);
    redlg.Next(previous);
  }

  /**
   * The alarm is cancelled first, so clicking Next before the timeout does not lead to a second
   * navigation from wakeUp. The RepairStatus panel is created once and reused.
   */
  public void next_Button_actionPerformed(ActionEvent e) {
    clock.cancelAlarm(this);
    if (next1 == null) {
      next1 = new RepairStatus(redlg, this);
    }
    redlg.Next(next1);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    clock.cancelAlarm(this);
    redlg.dispose();
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public synchronized void wakeUp() {
    // Reuses the Next handler with a null event, which that handler never reads.
    next_Button_actionPerformed(null);
  }

}
