package monitor;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;

import queryAnalyzer.JsqlLoginDlg;

/**
 * The database monitor: logs in to a database and shows the monitored items of TablePanel, whose
 * values the data set reads from the server's runtime catalog every second, and above them each
 * item's samples as a line over time.
 */
public class MonitorFrame extends JFrame {
    /**
     * The last frame created. DataObject.update and DataSet's timer reach the connection and
     * refreshData through it.
     */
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
    /**
     * Each item's kept samples times its proportion, oldest at the left, rangelow at the bottom
     * and rangehi at the top, in the item's color and width
     */
    JPanel graph = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            // The 1 is subtracted so that the last point lands on the last pixel rather than just
            // past it.
            int w = getWidth() - 1;
            int h = getHeight() - 1;
            for (DataObject obj : dataset.items) {
                int[] x = new int[obj.t.length];
                int[] y = new int[obj.t.length];
                for (int i = 0; i < x.length; i++) {
                    // Spreads the 60 samples over the width. For example, with w = 719, x[1] = 719
                    // / 59 = 12 and x[59] = 719. Multiplying before dividing keeps the last point
                    // on the edge.
                    x[i] = i * w / (x.length - 1);
                    // For example, with a value of 50, d = 1, a range of 0 to 100 and h = 199: (50
                    // * 199 / 100) = 99.5 is cut to 99, so y = 100. Values outside the range are
                    // drawn off the panel.
                    y[i] = h - (int) ((obj.t[i] * obj.proportion.d - dataset.rangelow) * h / (dataset.rangehi - dataset.rangelow));
                }
                g2.setColor(obj.color);
                g2.setStroke(new BasicStroke(obj.linewidth));
                g2.drawPolyline(x, y, x.length);
            }
        }
    };

    public MonitorFrame() {
        // Set before jbInit, so code run while the components are built can already reach this
        // frame.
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
        // Closing only disposes the frame; main exits the program on windowClosed.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        tablePanel = new TablePanel(dataset);
        graph.setName("GraphPanel");
        graph.setBackground(Color.white);
        graph.setPreferredSize(new Dimension(720, 200));
        getContentPane().add(graph, BorderLayout.NORTH);
        getContentPane().add(tablePanel, BorderLayout.CENTER);
        setSize(new Dimension(720, 360));
        // A saved location of (0,0) means none was saved: the frame is centred
        Point p = px.getLocation();
        if (p.x == 0 && p.y == 0) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Math.max keeps the frame on screen when the screen is smaller than 720 by 360.
            p = new Point(Math.max(0, (screenSize.width - 720) / 2), Math.max(0, (screenSize.height - 360) / 2));
        }
        setLocation(p);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                px.save();
                // Sampling stops before the connection is closed.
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
        // A given database name is used with the given user and password, without a dialog.
        if (dbname != null) {
            conn = new DatabaseConnection(dbname, user, password, this);
        } else {
            JsqlLoginDlg dlg = new JsqlLoginDlg(this);
            dlg.setTitle(res.getString("Database_Monitor"));
            conn = dlg.showDialog();
        }
        // Without a live connection nothing is started and false is returned; main then disposes
        // the frame.
        if (conn == null || !conn.isConnected)
            return false;
        setTitle(res.getString("Database_Monitor") + " - " + conn.dbname);
        tablePanel.Add_Button.setEnabled(true);
        // Sampling starts only here, once connected, because every tick reads through conn.
        dataset.setTimer();
        // Refreshes at once rather than waiting one second for the first tick.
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
        // Column 2 is the Item column of DataTableModel.
        TablePanel.table.getColumnModel().getColumn(2).setMinWidth(width);
    }

    /**
     * Shows the server time, the items' last values and their lines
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
            // The flag is cleared first, so one change of the items refits the column once.
            isDataRefresh = false;
            calculateCaptoinSize();
        }
        // Guards against the empty set, which would ask for rows 0 to -1.
        if (dataset.items.size() > 0)
            tablePanel.model.fireTableRowsUpdated(0, dataset.items.size() - 1);
        graph.repaint();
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
                // This also runs when a failed connect disposes the frame.
                System.exit(0);
            }
        });
        f.setVisible(true);
        // The database is used only when all three arguments are given. With fewer, the login
        // dialog asks; further arguments are ignored.
        if (!f.connect(args.length >= 3 ? args[0] : null, args.length >= 3 ? args[1] : null, args.length >= 3 ? args[2] : null))
            f.dispose();
    }
}
