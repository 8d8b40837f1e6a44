package monitor;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JFrame;

import queryAnalyzer.JsqlLoginDlg;

/**
 * The database monitor: logs in to a database and shows the monitored items of TablePanel, whose
 * values the data set reads from the server's runtime catalog every second.
 */
public class MonitorFrame extends JFrame {
    public static MonitorFrame frame = null;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    /**
     * Set when items were added or removed: the next refresh fits the item column again
     */
    public boolean isDataRefresh = false;
    DatabaseConnection conn = null;
    DataSet dataset = new DataSet();
    TablePanel tablePanel;
    PreferencesXml px = PreferencesXml.getPreferencesXml();

    public MonitorFrame() {
        frame = this;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setName("MonitorFrame");
        setTitle(res.getString("Database_Monitor"));
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        tablePanel = new TablePanel(dataset);
        getContentPane().add(tablePanel, BorderLayout.CENTER);
        setSize(new Dimension(720, 360));
        // A saved location of (0,0) means none was saved: the frame is centred
        Point p = px.getLocation();
        if (p.x == 0 && p.y == 0) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            p = new Point(Math.max(0, (screenSize.width - 720) / 2), Math.max(0, (screenSize.height - 360) / 2));
        }
        setLocation(p);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                px.save();
                dataset.timer.stop();
                if (conn != null)
                    conn.disconnect();
            }
        });
    }

    /**
     * Connects to the given database, or through the login dialog when none is given; once
     * connected, items can be added and the server time is shown every second.
     */
    public boolean connect(String dbname, String user, String password) {
        if (dbname != null) {
            conn = new DatabaseConnection(dbname, user, password, this);
        } else {
            JsqlLoginDlg dlg = new JsqlLoginDlg(this);
            dlg.setTitle(res.getString("Database_Monitor"));
            conn = dlg.showDialog();
        }
        if (conn == null || !conn.isConnected)
            return false;
        setTitle(res.getString("Database_Monitor") + " - " + conn.dbname);
        tablePanel.Add_Button.setEnabled(true);
        dataset.setTimer();
        refreshData();
        return true;
    }

    /**
     * Makes the item column wide enough for the longest item name
     */
    public void calculateCaptoinSize() {
        FontMetrics fm = TablePanel.table.getFontMetrics(TablePanel.table.getFont());
        int width = 0;
        for (DataObject obj : dataset.items)
            width = Math.max(width, fm.stringWidth(obj.info) + 10);
        TablePanel.table.getColumnModel().getColumn(2).setMinWidth(width);
    }

    /**
     * Shows the server time and the items' last values
     */
    void refreshData() {
        try {
            Statement stmt = conn.getDbConnection().createStatement();
            try {
                ResultSet rs = stmt.executeQuery("SELECT CURRENT_TIMESTAMP");
                if (rs.next())
                    tablePanel.serverTimeLabel.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rs.getTimestamp(1)));
            } finally {
                stmt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDataRefresh) {
            isDataRefresh = false;
            calculateCaptoinSize();
        }
        if (dataset.items.size() > 0)
            tablePanel.model.fireTableRowsUpdated(0, dataset.items.size() - 1);
    }

    /**
     * jmonitor [DATABASE USER PASSWORD]: without a database the login dialog asks for one
     */
    public static void main(String[] args) {
        CorePreferences cp = CorePreferences.getCorePreferences();
        GuiUt.initLookAndFeel(cp.isDarkWindows(), cp);
        LocaleManager.getLocaleManager(cp.getLanguageChoice())
                .localeChanged(new LocaleChangeEvent(cp, LocaleManager.getLocale()));
        MonitorFrame f = new MonitorFrame();
        f.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });
        f.setVisible(true);
        if (!f.connect(args.length >= 3 ? args[0] : null, args.length >= 3 ? args[1] : null, args.length >= 3 ? args[2] : null))
            f.dispose();
    }
}
