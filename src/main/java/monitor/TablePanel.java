/*
 * Builds the monitor's item table: a toolbar with add, delete and line-edit buttons and a
 * server-time label, above a single-selection table backed by a DataTableModel over the shared
 * DataSet. The button handlers open dialogs and change the DataSet or the selected DataObject.
 * Each then fires a whole-table change and repaints MonitorFrame.frame. Selection events turn the
 * delete and line buttons on only while a row is selected, and right-clicks open a TablePopupMenu.
 * adjustProportion picks a power-of-ten display factor from an item's 60 samples, and
 * localeChanged relabels the controls when the locale changes.
 */
package monitor;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Panel showing the monitored items in a table,
 * with buttons to add, delete and edit the line of an item
 */
public class TablePanel extends JPanel implements LocaleChangeListener {

    /**
     * Loaded for the locale current at construction; localeChanged replaces it, and the handlers
     * read button texts and the localized "auto" label from it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes",LocaleManager.getLocale());

    /**
     * Must be set before jbInit runs, because the table model is built from it.
     */
    private DataSet dataset = null;

    JScrollPane jScrollPane1 = new JScrollPane();
    DataTableModel model = null;
    /**
     * Static, so every TablePanel shares one table; each construction replaces it, and all
     * handlers act on the most recently built one.
     */
    static JTable table = null;
    static JLabel timeLabel;

    /**
     * The string given to ReflectionAction matches the public handler method of that name below,
     * so renaming a handler means changing this string too.
     */
    DbaButton Object_Button = new DbaButton(new Dimension(100, 24), false, res.getString("TablePanel_Line"), 'O', DBAImageResource.getResource(getClass(), "/monitorimages/line.gif"), new ReflectionAction(this, "Object_Button_actionPerformed"));
    DbaButton Delete_Button = new DbaButton(new Dimension(100, 24), false, res.getString("TablePanel_Delete"), 'D', DBAImageResource.getResource(getClass(), "/monitorimages/delete.gif"), new ReflectionAction(this, "Delete_Button_actionPerformed"));
    DbaButton Add_Button = new DbaButton(new Dimension(100, 24), false, res.getString("TablePanel_Add"), 'A', DBAImageResource.getResource(getClass(), "/monitorimages/add.gif"), new ReflectionAction(this, "Add_Button_actionPerformed"));

    /**
     * Database Time
     */
    JLabel serverTimeLabel = new JLabel();


    /**
     * The instantiation class constructor
     */
    public TablePanel(DataSet dataset) {
        this.dataset = dataset;
        try {
            // Any exception from building the UI is only printed, so the constructor still returns
            // a possibly half-built panel.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the table
     */
    private void jbInit() throws Exception {
    // Registering here makes localeChanged relabel this panel's buttons whenever the locale
    // changes.
    LocaleManager.getLocaleManager().addLocaleChangeListener(this);
    JToolBar jToolBar1 = new JToolBar();
    model = new DataTableModel(dataset);
    table = new JTable(model);
    this.setLayout(new BorderLayout());
    Add_Button.setEnabled(false);

    jToolBar1.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
    // The listener reaches table_valueChanged by its name, so that method must stay public with
    // this exact name.
    table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
    table.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
            table_mousePressed(e);
        }
    });
    // A right-click in the empty area below the last row lands on the scroll pane, not the table,
    // and gets the other popup mode.
    jScrollPane1.addMouseListener(new MouseAdapter(){
        public void mousePressed(MouseEvent e){
            jScrollPane1_mousePressed(e);
        }
    });
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(Add_Button, null);
    jToolBar1.add(Delete_Button, null);
    jToolBar1.add(Object_Button, null);

    JPanel tmpPanel = new JPanel(new BorderLayout());
    JPanel tmpPanelx = new JPanel(new BorderLayout());

    // An empty fixed 145 by 24 panel that pushes the server-time labels away from the buttons.
    JPanel tmpPanely = new JPanel();
    tmpPanely.setMaximumSize(new Dimension(145, 24));
    tmpPanely.setMinimumSize(new Dimension(145, 24));
    tmpPanely.setPreferredSize(new Dimension(145, 24));
    // The trailing space separates the caption from the time value shown in serverTimeLabel.
    timeLabel = new JLabel(res.getString("Server_Time")+" ");
    tmpPanel.add(timeLabel, BorderLayout.WEST);
    tmpPanel.add(serverTimeLabel, BorderLayout.CENTER);
    tmpPanelx.add(tmpPanely, BorderLayout.WEST);
    tmpPanelx.add(tmpPanel, BorderLayout.CENTER);
    jToolBar1.add(tmpPanelx);
    jScrollPane1.getViewport().add(table, null);
      table.getColumnModel().getColumn(0).setCellRenderer(new LineRenderer());
    // The table model must have at least four columns, or getColumn throws here.
    initColumnSizes(table);

    Object_Button.setEnabled(false);
    Delete_Button.setEnabled(false);
    // Single selection lets getSelectedRow stand for the one item that delete and line editing act
    // on.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Add button
     */
    public void Add_Button_actionPerformed(ActionEvent e)
    {
      // On Windows the dialog gets only the frame; elsewhere it gets an empty title and the modal
      // flag true.
      AddItemDialog dlg = null;
      if(GuiUt.isWindows())
        dlg = new AddItemDialog(MonitorFrame.frame);
      else
        dlg = new AddItemDialog(MonitorFrame.frame, "", true);
      GuiUt.setCenterLocation(MonitorFrame.frame, dlg);
      // dlg.result is read right after show(), so the dialog must block until it closes for result
      // to be set in time.
      dlg.show();
  // With no result nothing is added, but the table is still refreshed and the frame repainted
  // below.
  if(dlg.result != null){
      dataset.addItem(dlg.result);
      MonitorFrame.frame.calculateCaptoinSize();
      // adjustProportion reads the item's t samples, so it runs only after the item is added and
      // updated.
      dlg.result.update();
            MonitorFrame.frame.isDataRefresh = true;
      dataset.setTimer();
      // The choice is matched by its text against the localized "auto" string, so both must come
      // from the same bundle.
      if(dlg.result.proportion.toString().equals(res.getString("auto")))
          dlg.result.proportion = adjustProportion(dlg.result, dataset);
    }
    model.fireTableChanged(new TableModelEvent(model));
    MonitorFrame.frame.repaint();
  }

    /**
     * Choose the display proportion of an item so its values fit the data set range
     */
    public ProportionObject adjustProportion(DataObject obj, DataSet dataset){
        // Finds the largest and smallest of the first 60 samples, then picks one of three
        // branches. It shrinks the scale when the values spill mostly above rangehi, enlarges it
        // when min is below rangelow, and otherwise enlarges small positive maxima. It writes the
        // factor into obj.proportion and returns that same object.
        long max, min, tmp;
        min = 0;
        tmp = 0;
        // obj.t must hold at least 60 values; indexes 0 to 59 are read.
        max = obj.t[0];
        min = max;
        for(int i = 1 ; i < 60 ; i++){
            tmp = obj.t[i];
            if(tmp > max)
                max = tmp;
            if(tmp < min)
                min = tmp;
        }

        // The shrink branch runs when max - rangehi > rangelow - min, meaning the overshoot above
        // is larger than any shortfall below.
        if(max > dataset.rangehi && max - dataset.rangehi - (dataset.rangelow - min) > 0){
            int count = 0;
            double trueProportionValue = 1;
            // Each pass divides by ten until max fits. With rangehi 100 and max 5000: 5000 and 500
            // do not fit, then 50 < 100 breaks with count 2, giving 0.01 and " 1 : 0.01 ". If
            // nothing fits, count ends at 4 with 0.0001.
            for(int i = 0 ; i < 4 ; i++){
                if(max * trueProportionValue < dataset.rangehi){
                    break;
                }else{
                    trueProportionValue = Math.pow(0.1, count+1);
                }
                ++count;
            }

            obj.proportion.d = trueProportionValue;
            // count can only be 0 to 4, so one of these labels is always set.
            switch(count){
                case 0: obj.proportion.s = " 1 : 1 ";
                        break;
                case 1: obj.proportion.s = " 1 : 0.1 ";
                        break;
                case 2: obj.proportion.s = " 1 : 0.01 ";
                        break;
                case 3: obj.proportion.s = " 1 : 0.001 ";
                        break;
                case 4: obj.proportion.s = " 1 : 0.0001 ";
                        break;
            }
        }
        else if(min < dataset.rangelow){
            // With a negative minimum, e.g. rangelow -10 and min -500: -500 and -50 fail, then -5
            // >= -10 breaks at count 2, giving 0.01 and " 1 : 0.01 ".
            int count = 0;
            double trueProportionValue = 1;
            for(int i = 0 ; i < 4 ; i++){
                // A negative minimum is divided by ten instead, since multiplying would move it
                // further below rangelow.
                if(min * trueProportionValue >= dataset.rangelow){
                    break;
                }
                // The factor is 10 (or 0.1 for a negative minimum) to the power count, e.g. count 3
                // gives 1000 and the label " 1 : 1000 ".
                trueProportionValue = Math.pow(min < 0 ? 0.1 : 10.0, count+1);
                ++count;
            }
            obj.proportion.d = trueProportionValue;
            switch(count){
                case 0: obj.proportion.s = " 1 : 1 ";
                        break;
                case 1: obj.proportion.s = min < 0 ? " 1 : 0.1 " : " 1 : 10 ";
                        break;
                case 2: obj.proportion.s = min < 0 ? " 1 : 0.01 " : " 1 : 100 ";
                        break;
                case 3: obj.proportion.s = min < 0 ? " 1 : 0.001 " : " 1 : 1000 ";
                        break;
                case 4: obj.proportion.s = min < 0 ? " 1 : 0.0001 " : " 1 : 10000 ";
                        break;
            }
        }else{
            // The largest factor for which max still stays below rangehi wins. With rangehi 100
            // and max 3: 30000, 3000 and 300 fail, and 30 < 100 gives 10 and " 1 : 10 ".
            if(max <= 0){
                obj.proportion.d = 1;
                obj.proportion.s = " 1 : 1 ";
            }
            else if(max * 10000 < dataset.rangehi) {
                obj.proportion.d = 10000;
                obj.proportion.s = " 1 : 10000 ";
            }else if(max * 1000 < dataset.rangehi){
                obj.proportion.d = 1000;
                obj.proportion.s = " 1 : 1000 ";
            }else if(max * 100 < dataset.rangehi){
                obj.proportion.d = 100;
                obj.proportion.s = " 1 : 100 ";
            }else if(max * 10 < dataset.rangehi){
                obj.proportion.d = 10;
                obj.proportion.s = " 1 : 10 ";
            }else{
                obj.proportion.d = 1;
                obj.proportion.s = " 1 : 1 ";
            }
        }
        // Returns the same proportion object it changed, and callers assign it back to the item.
        return obj.proportion;
    }

    /**
     * Table list selection event
     */
    public void table_valueChanged(ListSelectionEvent e) {
        // getSelectedRow is -1 when nothing is selected, which disables both buttons.
        boolean enable = (table.getSelectedRow() >= 0);
        Delete_Button.setEnabled(enable);
        Object_Button.setEnabled(enable);
    }

    /**
     * Delete function
     */
    public void Delete_Button_actionPerformed(ActionEvent e) {
    // The view row is passed straight in as the dataset index; with no sorter on the table, view
    // order and model order match.
    dataset.removeItem(table.getSelectedRow());
       model.fireTableChanged(new TableModelEvent(model));
        // Sets the frame's refresh flag before repainting, the same way the add handler does.
        MonitorFrame.frame.isDataRefresh = true;
    MonitorFrame.frame.repaint();
    }

    /**
     * Show the dialog window, get the dialog window return value
     */
    public void Object_Button_actionPerformed(ActionEvent e) {
        // Column 0 holds the DataObject itself, so the model value can be cast and edited in
        // place.
        DataObject current = (DataObject)model.getValueAt(table.getSelectedRow(), 0);
        LineDialog dlg = null;

        if(GuiUt.isWindows())
          dlg = new LineDialog(MonitorFrame.frame, current);
        else
          dlg = new LineDialog(MonitorFrame.frame, "", true, current);
        GuiUt.setCenterLocation(MonitorFrame.frame, dlg);
        dlg.show();

    if(dlg.result != null){

      // Only color, linewidth and proportion are copied back from the dialog's result.
      current.color		  = dlg.result.color;
       current.linewidth = dlg.result.linewidth;

      if (dlg.result.proportion.toString().equals(res.getString("auto"))) {
        // When "auto" is chosen, the factor is recomputed from the samples instead of taken from
        // the dialog.
        current.proportion = adjustProportion(dlg.current, dataset);
      }else{
       current.proportion = dlg.result.proportion;
      }

    }
        model.fireTableChanged(new TableModelEvent(model));
        MonitorFrame.frame.repaint();
    }

    /**
     * Specify the column widths
     */
    private void initColumnSizes(JTable table) {
        // These are preferred widths only, 640 pixels in total, so the layout may still stretch or
        // shrink the columns.
        TableColumn column = null;

        column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(40);

        column = table.getColumnModel().getColumn(1);
        column.setPreferredWidth(80);

        column = table.getColumnModel().getColumn(2);
        column.setPreferredWidth(420);

        column = table.getColumnModel().getColumn(3);
        column.setPreferredWidth(100);
    }

    void table_mousePressed(MouseEvent e) {
        // The modifiers must equal BUTTON3_MASK exactly, so a right-click held together with a key
        // such as Shift is ignored.
        if(table.isEnabled() && e.getModifiers() == InputEvent.BUTTON3_MASK) {
        int row = table.rowAtPoint(new Point(e.getX(),e.getY()));
        // The clicked row is selected before the popup opens, so the menu's actions apply to it.
        table.setRowSelectionInterval(row,row);
        TablePopupMenu tablePopupMenu = new TablePopupMenu(this, 1);
        tablePopupMenu.show(e.getComponent(),e.getX(),e.getY());
      }
    }

    void jScrollPane1_mousePressed(MouseEvent e) {
      // Mode 2 is the popup for the area outside the rows.
      if(jScrollPane1.isEnabled() && e.getModifiers() == InputEvent.BUTTON3_MASK) {
        TablePopupMenu tablePopupMenu = new TablePopupMenu(this, 2);
        tablePopupMenu.show(e.getComponent(),e.getX(),e.getY());
      }
    }

    public void localeChanged(LocaleChangeEvent e) {
  // A null event falls back to the locale LocaleManager currently holds.
  if (e == null) {
            res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes",LocaleManager.getLocale());
  } else {
      res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes",e.getLocale());
  }
      // serverTimeLabel is not relabeled because it holds a value, not a caption.
      Object_Button.setText(res.getString("TablePanel_Line"));
      Delete_Button.setText(res.getString("TablePanel_Delete"));
      Add_Button.setText(res.getString("TablePanel_Add"));
      timeLabel.setText(res.getString("Server_Time")+" ");
    }

}
