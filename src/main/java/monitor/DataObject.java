package monitor;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * One monitored item: a numeric value of the server's runtime catalog (a row of SYSINFO), with
 * its last 60 samples and the line it is drawn with.
 */
public class DataObject {
    String id;
    String info;
    /**
     * The samples, oldest first: update() shifts them left and puts the new value in t[59].
     */
    public long[] t = new long[60];
    public ProportionObject proportion;
    public Color color;
    public int linewidth;

    public DataObject(String id, String info, ProportionObject proportion, Color color, int linewidth) {
        this.id = id;
        this.info = info;
        this.proportion = proportion;
        this.color = color;
        this.linewidth = linewidth;
    }

    /**
     * Reads the item's value from the database of the monitor frame and adds it as a new sample;
     * a value that cannot be read is kept as 0.
     */
    public void update() {
        long value = 0;
        try {
            PreparedStatement ps = MonitorFrame.frame.conn.getDbConnection().prepareStatement("SELECT VALUE FROM SYSTEM.SYSINFO WHERE ID = ?");
            try {
                ps.setString(1, id);
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                    value = Long.parseLong(rs.getString(1).trim());
            } finally {
                // Closing the statement also closes its result set.
                ps.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the oldest sample t[0] and moves the rest left, so the array always holds exactly
        // 60 samples. A failed read still adds a sample, so every tick moves the line one step.
        System.arraycopy(t, 1, t, 0, t.length - 1);
        t[t.length - 1] = value;
    }

    public String toString() {
        return info;
    }
}
