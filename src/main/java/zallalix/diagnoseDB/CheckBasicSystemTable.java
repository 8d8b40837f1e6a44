/*
 * Runs a fixed list of four CHECK statements against the database on the dialog's connection and
 * shows each one's progress in a three-column table. procStart takes the statements from column 1
 * of the table in row order. It writes every attempt to redlg.log, and it posts each status and
 * message change to the Swing event thread. If the check on row 2 or row 3 fails, the panel
 * rebuilds an index and checks again. The first failure that cannot be recovered stops the run,
 * closes the statement and shows an error dialog. Next and Cancel stay disabled until the run
 * ends, and Next opens a RepairedTable panel that is created only once.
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CheckBasicSystemTable extends AbstractWizardPanel implements ProcessPanel, Sleeper {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());

    private String title = res.getString("wizard_title3");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    /**
     * Column 0 holds an Integer status for CheckingStatusRenderer, column 1 holds the statement
     * text and column 2 holds a message. The table is both the display and the work list, because
     * procStart reads the statement to run from column 1.
     */
    private ColumnTableModel model = new ColumnTableModel(new String[]{res.getString("Status"), res.getString("Check_statement"), res.getString("Message")});

    private JTable jtable = new JTable(model);
    private Alarm2 clock = null;
    /**
     * Index of the next row that wakeUp will mark. Only wakeUp increments it.
     */
    private int statusCount = 0;
    private DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));

    public CheckBasicSystemTable(RepairTableDialog redlg, AbstractWizardPanel previous) {
        try {
            this.redlg = redlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setName("CheckBasicSystemTablePanel");
        next_Button.setName("NextButton");

        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();

        JPanel panel5 = new JPanel(new BorderLayout(10, 0));
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new BorderLayout());

        WizardTextArea area1 = new WizardTextArea(title, res.getString("Before_any_repair_operation"));
        JScrollPane jscroll2 = new JScrollPane(jtable);
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));

        jscroll2.setBorder(null);
        jscroll2.setPreferredSize(new Dimension(300, 80));
        jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel6.add(jscroll2, BorderLayout.CENTER);

        this.setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        this.setButtonBar(panel4);
        this.setTextArea(area1);
        this.setContent(panel6);
        // Both buttons start disabled. Every exit path of procStart enables Cancel again, but only
        // a complete run enables Next.
        next_Button.setEnabled(false);
        cancel_Button.setEnabled(false);

        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_CheckBasicSystemTable", null);

        TableColumnModel tcmodel = jtable.getColumnModel();
        TableColumn col = tcmodel.getColumn(0);
        col.setPreferredWidth(5);
        col.setCellRenderer(new CheckingStatusRenderer());
        tcmodel.getColumn(1).setPreferredWidth(200);
        tcmodel.getColumn(2).setPreferredWidth(200);

        // Row order matters: procStart picks its repair by row index, rebuilding the tablespace
        // index for row 2 and the table index for row 3. Inserting a row above these would attach
        // the rebuilds to the wrong checks.
        model.addValue(new Object[]{new Integer(0), "CHECK CATALOG BASIC", ""});
        model.addValue(new Object[]{new Integer(0), "CHECK TABLESPACE SYSTABLESPACE EXPRESS", ""});
        model.addValue(new Object[]{new Integer(0), "CHECK TABLE SYSTEM.SYSTABLESPACE", ""});
        model.addValue(new Object[]{new Integer(0), "CHECK TABLE SYSTEM.SYSTABLE", ""});
    }

    /**
     * Returns null on success, otherwise the messages of the whole SQLException chain, each with a
     * leading space; a chain with messages "A" then "B" returns " A B". Each attempt is logged
     * with an OK or FAIL marker. Exceptions other than SQLException are not caught here.
     */
    private String executeSQL(Statement stmt, String query) {
        redlg.log.append(query);
        try {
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

    /**
     * Queued through GuiUt.runOnEDT so that procStart can call it from whatever thread runs the
     * check. The whole-table change event makes the status renderer repaint.
     */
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
        int i = 0;

        try {
            // If no statement can be created, an error is shown and only Cancel is enabled, so the
            // wizard cannot move forward.
            stmt = redlg.conn.getDbConnection().createStatement();
        } catch (final SQLException fsqle) {
            GuiUt.runOnEDT(new Runnable() {
                @Override
                public void run() {
                    GuiUt.showSQLException(redlg, res.getString("CreateStatement_error"), fsqle);
                    cancel_Button.setEnabled(true);
                }
            });
            return;
        }

        String errormsg = null;

        // Rows below the first row that cannot be repaired keep their initial status 0, because
        // the method returns from inside the loop.
        int size = model.getRowCount();
        for (i = 0; i < size; i++) {
            setStatus(1, i);
            query = (String) model.getValueAt(i, 1);
            errormsg = executeSQL(stmt, query);

            if (errormsg == null) {
                setMessage(i, res.getString("Check_ok"));
                setStatus(2, i);
            } else {
                //fix err
                if (i == 2) {
                    errormsg = executeSQL(stmt, "rebuild index TS_NAME for SYSTEM.SYSTABLESPACE");
                    if (errormsg == null) {
                        errormsg = executeSQL(stmt, query);
                    }
                } else if (i == 3) {
                    errormsg = executeSQL(stmt, "rebuild index TABLE_OWNER for SYSTEM.SYSTABLE");
                    if (errormsg == null) {
                        errormsg = executeSQL(stmt, query);
                    }
                }

                //cannot repair
                if (errormsg != null) {
                    setMessage(i, res.getString("Serious_error_found"));
                    setStatus(4, i);
                    // The statement is closed here because the return skips the close after the
                    // loop.
                    DbaObject.close(stmt);

                    final String ferrormsg = errormsg;
                    GuiUt.runOnEDT(new Runnable() {
                        @Override
                        public void run() {
                            GuiUt.showErrorDlg(redlg, res.getString("Serious_found_diagnose_connot"), ferrormsg);
                            cancel_Button.setEnabled(true);
                        }
                    });

                    return;
                }
                //repaired
                else {
                    // A repaired row gets status 2 like a clean row, but its message column is
                    // left empty, while a clean row shows Check_ok.
                    setStatus(2, i);
                }
            }
        }

        // Next is enabled only if closing the statement reported success. Cancel is enabled either
        // way.
        final boolean closed = DbaObject.close(stmt);
        GuiUt.runOnEDT(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    next_Button.setEnabled(true);
                }
                cancel_Button.setEnabled(true);
            }
        });
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        redlg.Next(previous);
    }

    public void next_Button_actionPerformed(ActionEvent e) {
        if (next1 == null) {
            // Created lazily and kept, so going back and forward reuses the same RepairedTable and
            // its state.
            next1 = new RepairedTable(redlg, this);
        }
        redlg.Next(next1);
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        redlg.dispose();
    }

    @Override
    public String getTitle() {
        return title;
    }

    //marks one row as done per timer tick
    @Override
    public synchronized void wakeUp() {
        // Each call sets row statusCount to 2 and re-arms the alarm with setTimer. Once every row
        // is marked, it stops re-arming and enables both buttons instead.
        if (statusCount < model.getRowCount()) {
            model.setValueAt(new Integer(2), statusCount, 0);
            model.fireTableChanged(new TableModelEvent(model));
            ++statusCount;
            setTimer();
        } else {
            next_Button.setEnabled(true);
            cancel_Button.setEnabled(true);
        }
    }

    /**
     * Clears any alarm registered for this panel before scheduling the next wakeUp with a delay of
     * 1 in Alarm2's units.
     */
    public void setTimer() {
        clock.cancelAlarm(this);
        clock.setAlarm(this, 1);
    }

}
