/*
 * Wizard page that runs CHECK TABLE for each row of the dialog's shared checktable_model and,
 * depending on settings, repairs the table. It writes a status code to column 0 and a message to
 * column 3 of that same model, which the JTable displays. procStart sends every model and button
 * change through GuiUt.runOnEDT, so it can run outside the Swing event thread. Whether a table is
 * repaired depends on its tablespace's row in checkcatalog_model, on the autorepair flag set on
 * the data source page, and on redlg.repairoption. A RepairOptionsDlg answer updates that option,
 * so it carries over to later tables. Next and Cancel start disabled and are enabled again when
 * procStart finishes.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RepairStatus extends AbstractWizardPanel implements ProcessPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());
  private String           title          = res.getString("wizard_title6");
  private RepairTableDialog redlg       = null;
  private AbstractWizardPanel next1   = null;
  private AbstractWizardPanel previous = null;
  private ColumnTableModel   model      = null;
  private JTable             jtable     = null;
  private DbaButton           cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
  private DbaButton           next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));


  public RepairStatus(RepairTableDialog redlg, AbstractWizardPanel previous) {
    try {
      this.redlg = redlg;
      this.previous = previous;
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Column layout used below: 0 status icon, 1 owner, 2 table name, 3 message, 4 tablespace name.
   */
  void jbInit() throws Exception {
    setName("RepaireStatusPanel");
    next_Button.setName("NextButton");
    DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
    SmHelpButton help_Button = new SmHelpButton();

    JPanel panel3 = new JPanel(new BorderLayout(10, 0));
    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 = new JPanel(new BorderLayout()); // content panel
    WizardTextArea area1 = new WizardTextArea(title, res.getString("It_will_show_repaired"));
    model = redlg.checktable_model;
    jtable = new JTable(model);
    JScrollPane jscroll2 = new JScrollPane(jtable);

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
    jscroll2.setBorder(null);
    jscroll2.setPreferredSize(new Dimension(300, 80));
    jscroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    panel4.add(back_Button);
    panel4.add(next_Button);
    panel4.add(new EmptyPanel());
    panel4.add(cancel_Button);
    panel4.add(help_Button);

    panel6.add(jscroll2, BorderLayout.CENTER);
    setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
    setButtonBar(panel4);
    setTextArea(area1);
    setContent(panel6);
    // Both buttons stay disabled until procStart ends, so the user cannot leave while tables are
    // being checked.
    next_Button.setEnabled(false);
    cancel_Button.setEnabled(false);
    SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_RepairStatus", null);
    TableColumnModel tcmodel = jtable.getColumnModel();

    TableColumn col = tcmodel.getColumn(0);
    col.setPreferredWidth(10);
    col.setCellRenderer(new CheckingStatusRenderer());

    tcmodel.getColumn(1).setPreferredWidth(80);
    tcmodel.getColumn(2).setPreferredWidth(80);
    tcmodel.getColumn(3).setPreferredWidth(200);
  }

   public void back_Button_actionPerformed(ActionEvent e) {
    redlg.Next(previous);
  }

  /**
   * The report page is created on the first Next and then reused.
   */
  public void next_Button_actionPerformed(ActionEvent e) {
    if(next1 == null)
      next1 = new RepairReport(redlg, this);
    
    redlg.Next(next1);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    redlg.dispose();
  }

  public String getTitle() {
    return title;
  }


  /**
   * Scans checkcatalog_model for the first row whose column 1 matches the name, ignoring case. It
   * returns false only if that row's column 0 holds 4. Example: a row ("TS1", 4) makes "ts1"
   * return false. A name with no row returns true.
   */
  private boolean getTablespaceStatus(String ts_name) {
    String tmp = null;
    int size = redlg.checkcatalog_model.getRowCount();
    for(int i=0; i<size; i++) {
      tmp = (String)redlg.checkcatalog_model.getValueAt(i, 1);
      if(tmp.equalsIgnoreCase(ts_name)) {
        Integer status = (Integer)redlg.checkcatalog_model.getValueAt(i, 0);
        switch(status.intValue()) {
        case 4: return false;
          default: return true;
        }
      }
    }
    // not found in check catalog
    return true;
  }



  /**
   * Logs the query to redlg.log and switches the repair option only when redlg.isRepairOn differs
   * from the request. The same CHECK TABLE text serves both checking and repairing; the option
   * decides which happens. Returns null on success, or the messages of the whole SQLException
   * chain, each preceded by a space (for example " A B"). A failed option switch is thrown instead
   * of returned and aborts procStart.
   */
  private String executeSQL(Statement stmt, final String query, boolean repairon) throws Exception {
    redlg.log.append(query);
    if(repairon)
      redlg.log.append(" (repair) ");
    try {
      if(redlg.isRepairOn != repairon )
        if(!redlg.setRepairOption(redlg.conn, stmt, repairon)) {
          throw new Exception("error set repair on");
        }
      stmt.execute(query);
      redlg.log.append(" --> OK " + redlg.endline);
    } catch (SQLException sqle) {
      redlg.log.append(" --> FAIL " + redlg.endline);
      String msg = "";
      SQLException e = sqle;
      while( e != null ) {
        redlg.log.append(e.getMessage() + redlg.endline);
        msg = msg + " " + e.getMessage();
        e = e.getNextException();
      }
      return msg;
    }
    return null;
  }

  /**
   * Fires a whole-table change event so the status renderer redraws. setMessage fires nothing and
   * relies on the setStatus call that follows it in procStart.
   */
  private void setStatus(final int status, final int row) {
    GuiUt.runOnEDT(new Runnable() {
        public void run() {
          model.setValueAt(new Integer(status), row, 0);
          model.fireTableChanged(new TableModelEvent(model));
        }
    });
  }

  private void setMessage(final int row, final int col, final String text) {
    GuiUt.runOnEDT(new Runnable() {
        public void run() {
          model.setValueAt(text, row, col);
        }
    });
  }


  /**
   * Example: a flagged tablespace gives 1, and a healthy one gives 2 when autorepair is on or
   * repairoption is 2, otherwise 1.
   */
  private int getStartStep(boolean ts_status) {
    if(ts_status == false)
      return 1;
    return (redlg.autorepiar || redlg.repairoption == 2) ? 2 : 1;
  }

  public void procStart(){
    String query = null;
    Statement stmt = null;
    ResultSet rs = null;
    String name = null;
    String owner = null;
    String tsname = null;

    int i = 0;

    // If the statement cannot be created, only Cancel is re-enabled, so the user can close the
    // wizard but not go on.
    try {
      stmt = redlg.conn.getDbConnection().createStatement();
    } catch(final SQLException fsqle) {
      GuiUt.runOnEDT(new Runnable() {
          public void run() {
            GuiUt.showSQLException(redlg, res.getString("CreateStatement_error"), fsqle);
            cancel_Button.setEnabled(true);}
      });
      return;
    }


    String errormsg = null;
    int size = model.getRowCount();
    try {
      for(i=0; i<size; i++) {
        setStatus(1, i); //set the status Icon
        owner = (String) model.getValueAt(i, 1);
        name = (String) model.getValueAt(i, 2);
        tsname = (String) model.getValueAt(i, 4);

        //check table
        query = "CHECK TABLE " + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name);
        boolean ts_status = getTablespaceStatus(tsname);
        // A check-only first pass runs when the tablespace is flagged, or when neither autorepair
        // nor option 2 is set. Otherwise the table goes straight to the repair pass. Example:
        // autorepair on with a healthy tablespace skips to the repair pass below.
        if(!ts_status || !redlg.autorepiar && redlg.repairoption != 2) {
          errormsg = executeSQL(stmt, query, false);
          if(errormsg == null) {
            setMessage(i, 3, res.getString("Check_ok"));
            setStatus(2, i);
            continue; // next table
          } else {
            // runOnEDTAndWait blocks this loop until the user answers, and the answer is kept in
            // redlg.repairoption. Choosing 2 sends later tables straight to repair, 4 suppresses
            // further dialogs, and 3 skips only this table, so the user is asked again for the
            // next failing table.
            if(ts_status && redlg.repairoption != 4) {
              final String fquery = query;
              final String ferrormsg = errormsg;
              GuiUt.runOnEDTAndWait(new Runnable() {
                public void run() {
                  RepairOptionsDlg dlg = new RepairOptionsDlg(redlg, res.getString("Repair_option"),
                    true, res.getString("Errors_found_when_check") + "(" + fquery + ")" + res.getString("Do_you_wnat_to_repair"), ferrormsg);
                  GuiUt.setCenterLocation(redlg, dlg);
                  dlg.show();
                  redlg.repairoption = dlg.result;
                }
              });
            }
            // Any other answer falls through to the repair pass for this table.
            if(!ts_status || redlg.repairoption == 4 || redlg.repairoption == 3) {
              // NO is choosen
              setMessage(i, 3, res.getString("Error_found"));
              setStatus(4, i);
              continue; //next table
            }
          }
        }

        //repair table
        errormsg = executeSQL(stmt, query, true);
        // Success with repair on is reported as a plain Check_ok (status 2). Only a failure
        // followed by a clean recheck counts as repaired, sets redlg.repaired and gives status 3.
        if(errormsg == null) {
          setMessage(i, 3, res.getString("Check_ok"));
          setStatus(2, i);
        } else {
          //check again
          errormsg = executeSQL(stmt, query, false);
          if(errormsg == null) {
            redlg.repaired = true;
            setMessage(i, 3, res.getString("Error_found_repair_ok"));
            setStatus(3, i);
          } else {
            setMessage(i, 3, res.getString("Error_found_repair_fail"));
            setStatus(5, i);
          }
        }
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
      DbaObject.close(stmt);
      GuiUt.runOnEDT(new Runnable() {
          public void run() { cancel_Button.setEnabled(true); }
      });
      return;
    }

    DbaObject.close(stmt);
    GuiUt.runOnEDT(new Runnable() {
        public void run() {
          next_Button.setEnabled(true);
          cancel_Button.setEnabled(true);
        }
    });
  }


}
